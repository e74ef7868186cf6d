/*
 * Holds one vehicle row's fields as UserRights fills them, and builds the name to show from the
 * stored plate name and alias.
 */
package cn.lantaria.user.right;

import cn.lantaria.mygpsonline.util.GPSUtil;

class VehicleName {

	private Integer id;
	private String vehicleName;
	private String Aliases;
	
	//车辆显示头像
	private Integer icon;
	//车辆的simCode
	private String simCode;
	//车辆的gprs号码
	private String gprsCode;
	//车辆mobile手机号码
	private Integer mobileId;
	//车辆类型
	private Integer vehicleTypeId;
	
	public VehicleName() {
	}

	public VehicleName(Integer id, String vehicleName) {
		this.id = id;
		this.vehicleName = vehicleName;
	}
	
	
	public VehicleName(Integer id, String vehicleName, String aliases) {
		super();
		this.id = id;
		this.vehicleName = vehicleName;
		Aliases = aliases;
	}

	public VehicleName(Integer id, String vehicleName, String aliases,
			Integer icon, String simCode, String gprsCode) {
		super();
		this.id = id;
		this.vehicleName = vehicleName;
		Aliases = aliases;
		this.icon = icon;
		this.simCode = simCode;
		this.gprsCode = gprsCode;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getVehicleName() {
		// A null name is returned as is. Otherwise the trimmed name is returned, with the trimmed
		// alias appended in parentheses when the alias is non-blank and the trimmed name differs
		// from GPSUtil.YANSHI_USERTYPE_VHCSTR. For example, name " A1 " with alias "Van" gives
		// "A1(Van)", and a blank alias gives "A1". The setter stores the raw value, so the
		// getter's result can differ from what was set.
		if(vehicleName == null) {
			return vehicleName;
		}
		if(Aliases != null && !Aliases.trim().equals("") && !vehicleName.trim().equals(GPSUtil.YANSHI_USERTYPE_VHCSTR)) {
			return vehicleName.trim()+"("+Aliases.trim()+")";
		}
		return vehicleName.trim();
	}

	public void setVehicleName(String vehicleName) {
		this.vehicleName = vehicleName;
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

	public Integer getMobileId() {
		return mobileId;
	}

	public void setMobileId(Integer mobileId) {
		this.mobileId = mobileId;
	}

	public Integer getVehicleTypeId() {
		return vehicleTypeId;
	}

	public void setVehicleTypeId(Integer vehicleTypeId) {
		this.vehicleTypeId = vehicleTypeId;
	}
	
	
	
	
}
