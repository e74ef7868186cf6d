/*
 * Holds vehicle data as a mutable form: name, client, gprs and sim text, mobile and type ids,
 * group list text, colour, expiry, image, remark, bound number, voice fields and display names,
 * plus paging values and four permission arrays. The arrays wso, wst, bjo and bjt are filled by
 * setters that take one comma-separated string and split it, while the getters return the arrays.
 * Three constructors set growing subsets of the fields. The widest also takes the four arrays
 * directly, with no splitting.
 */
package cn.lantaria.interfacemanager.bean;

public class VehicleForm {
	private int id;
	private String carName;
	private int clientID;
	private String gprs;
	private String sim;
	private int mobileId;
	private int vehicleTypeId;
	private String goupListPage;
	private int colorId;
	
	private String overTime;//到期时间
	private String imgSrc;
	
	/////////排序分页///////////////
	private int pageOffset;
	private int pageSize;
	private int ot;
	
	////////权限/////////////////////////////////////
	public String  wso[];
	public String  wst[];
	public String  bjo[];
	public String  bjt[];
	/**
	 * Kept as one string as given, unlike the four arrays above, which are split.
	 */
	private String checkboxGroupListPage;//复选框字符
	
	private String fileName;
	
	private String remark;
	
	
	private String number;	//车辆绑定SIM卡号
	private String voice;	//语音链接
	private String forwardType;//转发语音条数
	
	private String clientName;
	private String vehicleTypeName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCarName() {
		return carName;
	}

	public void setCarName(String carName) {
		this.carName = carName;
	}

	public int getClientID() {
		return clientID;
	}

	public void setClientID(int clientID) {
		this.clientID = clientID;
	}

	public String getGprs() {
		return gprs;
	}

	public void setGprs(String gprs) {
		this.gprs = gprs;
	}

	public String getSim() {
		return sim;
	}

	public void setSim(String sim) {
		this.sim = sim;
	}

	public int getMobileId() {
		return mobileId;
	}

	public void setMobileId(int mobileId) {
		this.mobileId = mobileId;
	}

	public int getVehicleTypeId() {
		return vehicleTypeId;
	}

	public void setVehicleTypeId(int vehicleTypeId) {
		this.vehicleTypeId = vehicleTypeId;
	}

	public String getGoupListPage() {
		return goupListPage;
	}

	public void setGoupListPage(String goupListPage) {
		this.goupListPage = goupListPage;
	}

	public int getColorId() {
		return colorId;
	}

	public void setColorId(int colorId) {
		this.colorId = colorId;
	}

	

	public int getPageOffset() {
		return pageOffset;
	}

	public void setPageOffset(int pageOffset) {
		this.pageOffset = pageOffset;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getOt() {
		return ot;
	}

	public void setOt(int ot) {
		this.ot = ot;
	}

	public String getOverTime() {
		return overTime;
	}

	public void setOverTime(String overTime) {
		this.overTime = overTime;
	}

	

	/**
	 * Returns the stored array itself, so changes a caller makes to it also change this form.
	 */
	public String[] getWso() {
		return wso;
	}

	/**
	 * Splits on commas, so "1,2,3" gives {"1","2","3"}. Null or empty input is ignored and leaves
	 * any earlier array in place, so this setter cannot clear the field. String.split drops
	 * trailing empty entries: "1,2," gives two entries, and "," gives an empty array.
	 */
	public void setWso(String wso) {
		if(wso != null &&  !"".equals(wso)){
			this.wso = wso.split(",");
		}
	}

	public String[] getWst() {
		return wst;
	}

	/**
	 * Same rule as setWso: split on commas, and null or empty input keeps the previous value.
	 */
	public void setWst(String wst) {
		if(wst != null &&  !"".equals(wst)){
			this.wst = wst.split(",");
		}
	}

	public String[] getBjo() {
		return bjo;
	}

	/**
	 * Same rule as setWso: split on commas, and null or empty input keeps the previous value.
	 */
	public void setBjo(String bjo) {
		if(bjo != null &&  !"".equals(bjo)){
			this.bjo = bjo.split(",");
		}
	}

	public String[] getBjt() {
		return bjt;
	}

	/**
	 * Same rule as setWso: split on commas, and null or empty input keeps the previous value.
	 */
	public void setBjt(String bjt) {
		if(bjt != null &&  !"".equals(bjt)){
			this.bjt = bjt.split(",");
		}
	}

	

	public String getImgSrc() {
		return imgSrc;
	}

	public void setImgSrc(String imgSrc) {
		this.imgSrc = imgSrc;
	}

	/**
	 * Sets the eight core fields. Colour, expiry, paging, the arrays and the remaining text fields
	 * keep their defaults.
	 */
	public VehicleForm(int id,String carName,int clientID,String gprs,String sim,int mobileId,int vehicleTypeId,
			String goupListPage){
		this.id = id;
		this.carName = carName;
		this.clientID = clientID;
		this.gprs = gprs;
		this.sim = sim;
		this.mobileId = mobileId;
		this.vehicleTypeId = vehicleTypeId;
		this.goupListPage = goupListPage;
	}
	
	/**
	 * Same fields as the eight-argument constructor plus colorId. The order of assignments does
	 * not matter, because no step reads another field.
	 */
	public VehicleForm(int id,String carName,int clientID,String gprs,String sim,int mobileId,int vehicleTypeId,
			String goupListPage,int colorId){
		
		this.carName = carName;
		this.clientID = clientID;
		this.gprs = gprs;
		this.sim = sim;
		this.mobileId = mobileId;
		this.vehicleTypeId = vehicleTypeId;
		this.goupListPage = goupListPage;
		this.colorId = colorId;
		
		this.id = id;
	}
	
	/**
	 * Widest constructor. It stores the four arrays as passed, without splitting or copying, so
	 * the caller and this form share them. imgSrc, checkboxGroupListPage, fileName, remark,
	 * number, voice and forwardType stay unset.
	 */
	public VehicleForm(int id,String carName,int clientID,String gprs,String sim,int mobileId,
			int vehicleTypeId,String goupListPage,int colorId,String overTime,
			int pageOffset,int pageSize,int ot,
			String[] wso,String[] wst,String[] bjo,String[] bjt,
			String clientName,String vehicleTypeName){
		this.id = id;
		this.carName = carName;
		this.clientID = clientID;
		this.gprs = gprs;
		this.sim = sim;
		this.mobileId = mobileId;
		this.vehicleTypeId = vehicleTypeId;
		this.goupListPage = goupListPage;
		this.colorId = colorId;
		
		this.overTime = overTime;
		
		this.pageOffset = pageOffset;
		this.pageSize = pageSize;
		this.ot = ot;
		this.wso = wso;
		this.wst = wst;
		this.bjo = bjo;
		this.bjt = bjt;
		
		
		this.clientName = clientName;
		this.vehicleTypeName = vehicleTypeName;
	}
	
	/**
	 * Lets a form be created empty and filled through the setters.
	 */
	public VehicleForm(){
		
	}

	public String getCheckboxGroupListPage() {
		return checkboxGroupListPage;
	}

	public void setCheckboxGroupListPage(String checkboxGroupListPage) {
		this.checkboxGroupListPage = checkboxGroupListPage;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getVoice() {
		return voice;
	}

	public void setVoice(String voice) {
		this.voice = voice;
	}

	public String getForwardType() {
		return forwardType;
	}

	public void setForwardType(String forwardType) {
		this.forwardType = forwardType;
	}

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public String getVehicleTypeName() {
		return vehicleTypeName;
	}

	public void setVehicleTypeName(String vehicleTypeName) {
		this.vehicleTypeName = vehicleTypeName;
	}

	
	
	
	
}
