/*
 * Holds a driver's id, name, mobile number and idCard. Name and mobile are kept non-null by
 * turning null into an empty string on both set and get, while idCard is stored and returned
 * exactly as given.
 */
package cn.lantaria.mygpsonline.bean;

import java.io.Serializable;

public class VehicleDriver  implements Serializable {
	private Integer id;
	private String driverName;

	private String mobilephone;
	private String idCard;
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getDriverName() {
		if(driverName==null){
			// Writes the empty string back into the field, so later reads skip this branch.
			driverName = "";
		}
		return driverName;
	}

	public void setDriverName(String driverName) {
		if(driverName==null){
			this.driverName = "";
		}else
			this.driverName = driverName;
	}

	public String getMobilephone() {
		if(mobilephone==null){
			mobilephone = "";
		}
		return mobilephone;
	}

	public void setMobilephone(String mobilephone) {
		if(mobilephone==null){
			this.mobilephone = "";
		}else
			this.mobilephone = mobilephone;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

}
