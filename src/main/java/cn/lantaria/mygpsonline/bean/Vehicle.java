/*
 * Serializable, cloneable data holder for one vehicle record, combining its own columns with
 * attached PositionLast, VehicleLast and VehicleDriver objects and a VhcItemize list. Apart from
 * getVhcCode, which builds a display string from the stored code and the alias, each getter
 * returns its field and each setter replaces it. The Struts2 JSON plugin serializes this bean
 * through its getters. As a result, the three annotated Date getters come out as formatted text,
 * and vhcCode comes out in its decorated form rather than the raw stored value.
 */
package cn.lantaria.mygpsonline.bean;

import cn.lantaria.mygpsonline.util.GPSUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.apache.struts2.json.annotations.JSON;

/**
 * Implementing Cloneable lets Object.clone succeed here. The copy is shallow: positionLast,
 * vehicleLast, driver, the vhcItemizes list and the Date fields are shared with the original, so
 * changing them through either object shows in both.
 */
public class Vehicle implements Serializable , Cloneable {
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	private Integer id;
	private Integer mobileId;
	private Integer driverId;
	private Date posavtime;
	private Integer vehicleTypeId;
	private Integer colorId;
	private String vhcCode;
	private String simCode;
	private String gprsCode;
	private String voiceCode;
	private String dataCode;
	private Integer creater;
	private String loginpass;
	private Integer loginenable;
	private Integer isenable;
	private Date overduetime;
	private Integer months;
	private Integer pswstate;
	private Integer oilbox;
	private Integer del;
	/**
	 * These attached objects are filled by neither constructor. They stay null until their setters
	 * run.
	 */
	private PositionLast positionLast;
	private VehicleLast vehicleLast;
	private String driverName;
	private String mobilephone;
	/**
	 * recvtime and gpstime are kept as Strings, so the JSON date pattern applied to the Date
	 * getters does not affect them.
	 */
	private String recvtime;
	private String gpstime;
	private Float temp1;
	private Float temp2;
	private Float temp3;
	private Float temp4;
	private Integer serverId;
	private Integer icon;
	/**
	 * The field name starts with a capital letter, but its accessors are getAliases/setAliases,
	 * and getVhcCode also reads it directly.
	 */
	private String Aliases;
	private String remark;
	private String remark2;
	private Date installtime;
	private VehicleDriver driver;
	private List<VhcItemize> vhcItemizes;
	private Integer clientid;
	private String sccj;
	
	public Integer getClientid() {
		return clientid;
	}
	public void setClientid(Integer clientid) {
		this.clientid = clientid;
	}
	public String getSccj() {
		return sccj;
	}
	public void setSccj(String sccj) {
		this.sccj = sccj;
	}
	/**
	 * The Struts2 JSON plugin writes this Date as text in the given pattern instead of its default
	 * form.
	 */
	@JSON(format="yyyy-MM-dd HH:mm:ss")	
	public Date getInstalltime() {
		return installtime;
	}
	public void setInstalltime(Date installtime) {
		this.installtime = installtime;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getVoiceCode() {
		return voiceCode;
	}
	public void setVoiceCode(String voiceCode) {
		this.voiceCode = voiceCode;
	}
	public String getDataCode() {
		return dataCode;
	}
	public void setDataCode(String dataCode) {
		this.dataCode = dataCode;
	}
	public String getAliases() {
		return Aliases;
	}
	public void setAliases(String aliases) {
		Aliases = aliases;
	}
	public Integer getIcon() {
		return icon;
	}
	public void setIcon(Integer icon) {
		this.icon = icon;
	}
	public Integer getServerId() {
		return serverId;
	}
	public void setServerId(Integer serverId) {
		this.serverId = serverId;
	}
	public Vehicle() {}
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getMobileId() {
		return mobileId;
	}
	public void setMobileId(Integer mobileId) {
		this.mobileId = mobileId;
	}
	public Integer getDriverId() {
		return driverId;
	}
	public void setDriverId(Integer driverId) {
		this.driverId = driverId;
	}
	public Integer getVehicleTypeId() {
		return vehicleTypeId;
	}
	public void setVehicleTypeId(Integer vehicleTypeId) {
		this.vehicleTypeId = vehicleTypeId;
	}
	public Integer getColorId() {
		return colorId;
	}
	public void setColorId(Integer colorId) {
		this.colorId = colorId;
	}
	/**
	 * Returns a display code, not the raw field. Null stays null; otherwise the code is trimmed.
	 * When Aliases holds non-blank text and the trimmed code differs from
	 * GPSUtil.YANSHI_USERTYPE_VHCSTR, the trimmed alias is added in parentheses. Passing the
	 * result back to setVhcCode therefore stores the decorated text, and the next read appends the
	 * alias again.
	 */
	public String getVhcCode() {
		if(vhcCode==null){
			return vhcCode;
		}
		// Example: code " A12 " with alias " van " gives "A12(van)". The same code with a null or
		// blank alias gives "A12", and a code equal to the constant never gets an alias.
		if(Aliases==null||Aliases.trim().equals("")||vhcCode.trim().equals(GPSUtil.YANSHI_USERTYPE_VHCSTR))
			return vhcCode.trim();
		else
			return vhcCode.trim()+"("+Aliases.trim()+")";
	}
	public void setVhcCode(String vhcCode) {
		this.vhcCode = vhcCode;
	}
	public String getSimCode() {
		return simCode;
	}
	public void setSimCode(String simCode) {
		this.simCode = simCode;
	}
	public String getGprsCode() {
		return gprsCode;
	}
	public void setGprsCode(String gprsCode) {
		this.gprsCode = gprsCode;
	}
	public Integer getCreater() {
		return creater;
	}
	public void setCreater(Integer creater) {
		this.creater = creater;
	}
	public String getLoginpass() {
		return loginpass;
	}
	public void setLoginpass(String loginpass) {
		this.loginpass = loginpass;
	}
	public Integer getLoginenable() {
		return loginenable;
	}
	public void setLoginenable(Integer loginenable) {
		this.loginenable = loginenable;
	}
	public Integer getIsenable() {
		return isenable;
	}
	public void setIsenable(Integer isenable) {
		this.isenable = isenable;
	}
	/**
	 * Same JSON date-time pattern as getInstalltime.
	 */
	@JSON(format="yyyy-MM-dd HH:mm:ss")	
	public Date getOverduetime() {
		return overduetime;
	}
	public void setOverduetime(Date overduetime) {
		this.overduetime = overduetime;
	}
	public Integer getMonths() {
		return months;
	}
	public void setMonths(Integer months) {
		this.months = months;
	}
	public Integer getPswstate() {
		return pswstate;
	}
	public void setPswstate(Integer pswstate) {
		this.pswstate = pswstate;
	}
	public Integer getOilbox() {
		return oilbox;
	}
	public void setOilbox(Integer oilbox) {
		this.oilbox = oilbox;
	}
	public Integer getDel() {
		return del;
	}
	public void setDel(Integer del) {
		this.del = del;
	}
	public PositionLast getPositionLast() {
		return positionLast;
	}
	public void setPositionLast(PositionLast positionLast) {
		this.positionLast = positionLast;
	}
	public VehicleLast getVehicleLast() {
		return vehicleLast;
	}
	public void setVehicleLast(VehicleLast vehicleLast) {
		this.vehicleLast = vehicleLast;
	}
	public String getDriverName() {
		return driverName;
	}
	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}
	
	/**
	 * Sets twenty fields, storing vhcCode raw and the alias as given. voiceCode, dataCode,
	 * posavtime, installtime, remark, remark2, clientid, sccj, driverName, mobilephone, the time
	 * strings, the temp fields, the attached objects and vhcItemizes are all left null.
	 */
	public Vehicle(Integer id, Integer mobileId, Integer driverId,
			Integer vehicleTypeId, Integer colorId, String vhcCode,
			String simCode, String gprsCode, Integer creater,
			String loginpass, Integer loginenable, Integer isenable,
			Date overduetime, Integer months, Integer pswstate,
			Integer oilbox, Integer del, 
			Integer serverId,Integer icon,String aliases) {
		super();
		this.id = id;
		this.mobileId = mobileId;
		this.driverId = driverId;
		this.vehicleTypeId = vehicleTypeId;
		this.colorId = colorId;
		this.vhcCode = vhcCode;
		this.simCode = simCode;
		this.gprsCode = gprsCode;
		this.creater = creater;
		this.loginpass = loginpass;
		this.loginenable = loginenable;
		this.isenable = isenable;
		this.overduetime = overduetime;
		this.months = months;
		this.pswstate = pswstate;
		this.oilbox = oilbox;
		this.del = del;
		this.serverId = serverId;
		this.icon = icon;
		Aliases = aliases;
	}
	public String getMobilephone() {
		return mobilephone;
	}
	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}
	public String getRecvtime() {
		return recvtime;
	}
	public void setRecvtime(String recvtime) {
		this.recvtime = recvtime;
	}
	public String getGpstime() {
		return gpstime;
	}
	public void setGpstime(String gpstime) {
		this.gpstime = gpstime;
	}
	/**
	 * The four temp fields are boxed Floats, so an unset value is null rather than 0.
	 */
	public Float getTemp1() {
		return temp1;
	}
	public void setTemp1(Float temp1) {
		this.temp1 = temp1;
	}
	public Float getTemp2() {
		return temp2;
	}
	public void setTemp2(Float temp2) {
		this.temp2 = temp2;
	}
	public Float getTemp3() {
		return temp3;
	}
	public void setTemp3(Float temp3) {
		this.temp3 = temp3;
	}
	public Float getTemp4() {
		return temp4;
	}
	public void setTemp4(Float temp4) {
		this.temp4 = temp4;
	}
	public VehicleDriver getDriver() {
		return driver;
	}
	public void setDriver(VehicleDriver driver) {
		this.driver = driver;
	}

	/**
	 * Returns the stored list itself, so callers that modify it modify this vehicle's list.
	 */
	public List<VhcItemize> getVhcItemizes() {
		return vhcItemizes;
	}

	public void setVhcItemizes(List<VhcItemize> vhcItemizes) {
		this.vhcItemizes = vhcItemizes;
	}
	/**
	 * posavtime uses the same JSON pattern, and neither constructor sets it.
	 */
	@JSON(format="yyyy-MM-dd HH:mm:ss")
	public Date getPosavtime() {
		return posavtime;
	}
	public void setPosavtime(Date posavtime) {
		this.posavtime = posavtime;
	}
	public String getRemark2() {
		return remark2;
	}
	/**
	 * Stores the value as given; neither constructor touches remark or remark2.
	 */
	public void setRemark2(String remark2) {
		this.remark2 = remark2;
	}
	
}
