/*
 * Carries one set of vehicle readings as a plain bean, with a getter and setter for each field.
 * Every reading except drivetime is a String, so units and numeric parsing are left to whoever
 * fills and reads it. Unlike DriverInfo, FenceName, GenZongDesc and OnlineRecord, it does not
 * implement Serializable, so Java object serialization of it throws NotSerializableException.
 */
package cn.lantaria.mygpsonline.bean;

import java.sql.Timestamp;

public class ObdInfo {

	private Integer id;

	private String distanct;// 行驶里程

	private String currentOil;// 瞬时油耗

	private String avoil;// 百公里油耗

	/**
	 * drivetime is a java.sql.Timestamp, a point in time, while the other readings are Strings.
	 */
	private Timestamp drivetime;// 行驶时间

	private String vhcveo;// 车速

	private String loadvalue;// 负荷值

	private String enginetemp;// 冷却液温度

	private String batteryvoltage;// 电瓶电压

	private String site;// 节气门位置

	private String enginecount;// 发动机载荷

	/**
	 * faultcode is a single String; nothing here splits or validates its contents.
	 */
	private String faultcode;// 故障代码

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getDistanct() {
		return distanct;
	}

	public void setDistanct(String distanct) {
		this.distanct = distanct;
	}

	public String getCurrentOil() {
		return currentOil;
	}

	public void setCurrentOil(String currentOil) {
		this.currentOil = currentOil;
	}

	public String getAvoil() {
		return avoil;
	}

	public void setAvoil(String avoil) {
		this.avoil = avoil;
	}

	public Timestamp getDrivetime() {
		return drivetime;
	}

	public void setDrivetime(Timestamp drivetime) {
		this.drivetime = drivetime;
	}

	public String getVhcveo() {
		return vhcveo;
	}

	public void setVhcveo(String vhcveo) {
		this.vhcveo = vhcveo;
	}

	public String getLoadvalue() {
		return loadvalue;
	}

	public void setLoadvalue(String loadvalue) {
		this.loadvalue = loadvalue;
	}

	public String getEnginetemp() {
		return enginetemp;
	}

	public void setEnginetemp(String enginetemp) {
		this.enginetemp = enginetemp;
	}

	public String getBatteryvoltage() {
		return batteryvoltage;
	}

	public void setBatteryvoltage(String batteryvoltage) {
		this.batteryvoltage = batteryvoltage;
	}

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public String getEnginecount() {
		return enginecount;
	}

	public void setEnginecount(String enginecount) {
		this.enginecount = enginecount;
	}

	public String getFaultcode() {
		return faultcode;
	}

	public void setFaultcode(String faultcode) {
		this.faultcode = faultcode;
	}

}
