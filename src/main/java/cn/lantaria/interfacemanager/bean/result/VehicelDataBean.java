/*
 * Vehicle record used inside a query result. It adds name, expiry, sim, vedio text, bound number,
 * gprs and colour id to the fields of DataBean.
 */
package cn.lantaria.interfacemanager.bean.result;

public class VehicelDataBean extends DataBean {

	private String carName;
	/**
	 * Expiry kept as text, like overTime in VehicleForm, so its format is not checked here.
	 */
	private String overduetime;
	private String sim;
	private String vedio;
	
	private String number;	//车辆绑定SIM卡号	
 	/**
 	 * An int here, while VehicleForm keeps gprs as a String, so values moving between the two must
 	 * be converted.
 	 */
 	private int gprs;
 	private int colorId;//车辆颜色ID
 	
	public String getCarName() {
		return carName;
	}
	public void setCarName(String carName) {
		this.carName = carName;
	}
	public String getOverduetime() {
		return overduetime;
	}
	public void setOverduetime(String overduetime) {
		this.overduetime = overduetime;
	}
	public String getSim() {
		return sim;
	}
	public void setSim(String sim) {
		this.sim = sim;
	}
	public String getVedio() {
		return vedio;
	}
	public void setVedio(String vedio) {
		this.vedio = vedio;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public int getGprs() {
		return gprs;
	}
	public void setGprs(int gprs) {
		this.gprs = gprs;
	}
	public int getColorId() {
		return colorId;
	}
	public void setColorId(int colorId) {
		this.colorId = colorId;
	} 
 	
	
}
