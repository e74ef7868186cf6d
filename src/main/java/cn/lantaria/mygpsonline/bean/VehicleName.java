/*
 * Holds a vehicle's id, name, optional alias, icon, SIM and GPRS codes, mobileId, overdue time and
 * type id, with several constructors covering different subsets of these. The one computed value
 * is the display name from getVehicleName. It trims the stored name and appends the alias in
 * parentheses unless the alias is blank or the name equals GPSUtil.YANSHI_USERTYPE_VHCSTR.
 */
package cn.lantaria.mygpsonline.bean;

import cn.lantaria.mygpsonline.util.GPSUtil;

public class VehicleName {
	private Integer id;
	private String vehicleName;
	/**
	 * The capitalised field name means plain Aliases assignments reach the field only where no
	 * parameter of the same name shadows it.
	 */
	private String Aliases;
	private Integer icon;
	private String simCode;
	private String gprsCode;
	private Integer mobileId;
	private String overduetime;
	private Integer vehicleTypeId;
	public Integer getIcon() {
		return icon;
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

	public String getAliases() {
		return Aliases;
	}

	public void setAliases(String aliases) {
		Aliases = aliases;
	}

	public VehicleName(){
		
	}
	public VehicleName(Integer id, String vehicleName) {
		super();
		this.id = id;
		this.vehicleName = vehicleName;
	}
	
	public VehicleName(Integer id, String vehicleName, String simCode,
			String overduetime) {
		super();
		this.id = id;
		this.vehicleName = vehicleName;
		this.simCode = simCode;
		this.overduetime = overduetime;
	}

	public VehicleName(Integer id, String vehicleName, String Aliases) {
		super();
		this.id = id;
		this.vehicleName = vehicleName;
		// Here the parameter shadows the field, so this. is required; without it, the parameter
		// would just be assigned to itself.
		this.Aliases = Aliases;
	}

	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getVehicleName() {
		// A null name is returned as null, without looking at the alias.
		if(vehicleName==null){
			return vehicleName;
		}
		// Example: name " Truck1 " with alias " A " gives "Truck1(A)", while a null or all-space
		// alias gives just "Truck1".
		if(Aliases==null||Aliases.trim().equals("")||vehicleName.trim().equals(GPSUtil.YANSHI_USERTYPE_VHCSTR)){
			return vehicleName.trim();
		}else{
			return vehicleName.trim()+"("+Aliases.trim()+")";
		}
	}
	public void setVehicleName(String vehicleName) {
		this.vehicleName = vehicleName;
	}

	public String getOverduetime() {
		return overduetime;
	}

	public void setOverduetime(String overduetime) {
		this.overduetime = overduetime;
	}

	
	
}
