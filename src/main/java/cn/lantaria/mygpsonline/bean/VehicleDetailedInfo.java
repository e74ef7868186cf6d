/*
 * Mutable serializable record of one vehicle's descriptive fields, filled either through one of
 * two positional constructors or through setters. Most getters return the field as stored. The
 * getters for capacity, hkOil, vehLength, singleDistace, cargoType, appointTon and vehCapacity
 * replace null with a default: 0 for all of them except cargoType, which gets 1. The four Integer
 * blj fields have no such default and can come back null.
 */
package cn.lantaria.mygpsonline.bean;

import java.io.Serializable;

public class VehicleDetailedInfo implements Serializable{

	private Integer id;
	private String vehcode;
	private String vehBrand;
	private String producer;
	private String vehtype;
	private String opLicense;
	private String techLevel;
	private String techLevelvalid;
	private String vin;
	/**
	 * The numeric fields are boxed, so an absent value is stored as null; only some of their
	 * getters turn that null into a number.
	 */
	private Integer capacity;
	private Float hkOil;
	private Float vehLength;
	private String vehiColor;
	private String fuelType;
	private String engineCode;
	private String chassisCode;
	private Float singleDistace;
	/**
	 * Held as a Float; unlike the other numeric fields, its getter falls back to 1 rather than 0.
	 */
	private Float cargoType;
	private Float appointTon;
	private String passspace;
	private String dayN;
	private Float vehCapacity;
	private String image;
	private String companyname;
	private String roadLicN;
	private String roadValid;
	private String vehInsure;
	private String bljcjd;
	private String bljqyqc;
	/**
	 * These four Integer fields are set only by the longer constructor or by their setters, and
	 * their getters return null as stored.
	 */
	private Integer bljyyqy;
	private Integer bljcllx;
	private Integer bljyshylb;
	private Integer bljcyryzglb;
	/**
	 * Taken as the last argument of both constructors.
	 */
	private String vehCjh;
	/**
	 * Leaves every field null, yet the defaulting getters still report numbers, e.g.
	 * getCargoType() gives 1.0 on a fresh instance.
	 */
	public VehicleDetailedInfo(){
		
	}
	
	/**
	 * Fills every field except bljyyqy, bljcllx, bljyshylb and bljcyryzglb, which stay null.
	 * Arguments are positional and many share a type, so swapping two Strings or Floats still
	 * compiles; vehCjh comes right after bljqyqc here.
	 */
	public VehicleDetailedInfo(Integer id, String vehcode, String vehBrand,
			String producer, String vehtype, String opLicense,
			String techLevel, String techLevelvalid, String vin,
			Integer capacity, Float hkOil, Float vehLength, String vehiColor,
			String fuelType, String engineCode, String chassisCode,
			Float singleDistace, Float cargoType, Float appointTon,
			String passspace, String dayN, Float vehCapacity, String image,
			String companyname, String roadLicN, String roadValid,
			String vehInsure, String bljcjd, String bljqyqc,String vehCjh) {
		super();
		this.id = id;
		this.vehcode = vehcode;
		this.vehBrand = vehBrand;
		this.producer = producer;
		this.vehtype = vehtype;
		this.opLicense = opLicense;
		this.techLevel = techLevel;
		this.techLevelvalid = techLevelvalid;
		this.vin = vin;
		this.capacity = capacity;
		this.hkOil = hkOil;
		this.vehLength = vehLength;
		this.vehiColor = vehiColor;
		this.fuelType = fuelType;
		this.engineCode = engineCode;
		this.chassisCode = chassisCode;
		this.singleDistace = singleDistace;
		this.cargoType = cargoType;
		this.appointTon = appointTon;
		this.passspace = passspace;
		this.dayN = dayN;
		this.vehCapacity = vehCapacity;
		this.image = image;
		this.companyname = companyname;
		this.roadLicN = roadLicN;
		this.roadValid = roadValid;
		this.vehInsure = vehInsure;
		this.bljcjd = bljcjd;
		this.bljqyqc = bljqyqc;
		this.vehCjh=vehCjh;
	}

	/**
	 * Same as the shorter constructor plus the four Integer blj values, which sit between bljqyqc
	 * and vehCjh; use this one when those fields must be filled.
	 */
	public VehicleDetailedInfo(Integer id, String vehcode, String vehBrand,
			String producer, String vehtype, String opLicense,
			String techLevel, String techLevelvalid, String vin,
			Integer capacity, Float hkOil, Float vehLength, String vehiColor,
			String fuelType, String engineCode, String chassisCode,
			Float singleDistace, Float cargoType, Float appointTon,
			String passspace, String dayN, Float vehCapacity, String image,
			String companyname, String roadLicN, String roadValid,
			String vehInsure, String bljcjd, String bljqyqc, Integer bljyyqy,
			Integer bljcllx, Integer bljyshylb, Integer bljcyryzglb,String vehCjh) {
		super();
		this.id = id;
		this.vehcode = vehcode;
		this.vehBrand = vehBrand;
		this.producer = producer;
		this.vehtype = vehtype;
		this.opLicense = opLicense;
		this.techLevel = techLevel;
		this.techLevelvalid = techLevelvalid;
		this.vin = vin;
		this.capacity = capacity;
		this.hkOil = hkOil;
		this.vehLength = vehLength;
		this.vehiColor = vehiColor;
		this.fuelType = fuelType;
		this.engineCode = engineCode;
		this.chassisCode = chassisCode;
		this.singleDistace = singleDistace;
		this.cargoType = cargoType;
		this.appointTon = appointTon;
		this.passspace = passspace;
		this.dayN = dayN;
		this.vehCapacity = vehCapacity;
		this.image = image;
		this.companyname = companyname;
		this.roadLicN = roadLicN;
		this.roadValid = roadValid;
		this.vehInsure = vehInsure;
		this.bljcjd = bljcjd;
		this.bljqyqc = bljqyqc;
		this.bljyyqy = bljyyqy;
		this.bljcllx = bljcllx;
		this.bljyshylb = bljyshylb;
		this.bljcyryzglb = bljcyryzglb;
		this.vehCjh=vehCjh;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getVehcode() {
		return vehcode;
	}

	public void setVehcode(String vehcode) {
		this.vehcode = vehcode;
	}

	public String getVehBrand() {
		return vehBrand;
	}

	public void setVehBrand(String vehBrand) {
		this.vehBrand = vehBrand;
	}

	public String getProducer() {
		return producer;
	}

	public void setProducer(String producer) {
		this.producer = producer;
	}

	public String getVehtype() {
		return vehtype;
	}

	public void setVehtype(String vehtype) {
		this.vehtype = vehtype;
	}

	public String getOpLicense() {
		return opLicense;
	}

	public void setOpLicense(String opLicense) {
		this.opLicense = opLicense;
	}

	public String getTechLevel() {
		return techLevel;
	}

	public void setTechLevel(String techLevel) {
		this.techLevel = techLevel;
	}

	public String getTechLevelvalid() {
		return techLevelvalid;
	}

	public void setTechLevelvalid(String techLevelvalid) {
		this.techLevelvalid = techLevelvalid;
	}

	public String getVin() {
		return vin;
	}

	public void setVin(String vin) {
		this.vin = vin;
	}

	public Integer getCapacity() {
		// Null maps to 0, so through this getter an unset capacity looks the same as a stored
		// zero, while the field itself keeps its null.
		return capacity==null?0:capacity;
	}

	public void setCapacity(Integer capacity) {
		this.capacity = capacity;
	}

	public Float getHkOil() {
		// The conditional mixes int 0 with Float, so it is evaluated as float: null yields 0.0f,
		// and a stored 12.5f is unboxed and reboxed as 12.5f.
		return hkOil==null?0:hkOil;
	}

	public void setHkOil(Float hkOil) {
		this.hkOil = hkOil;
	}

	public Float getVehLength() {
		// Same null-to-0.0f fallback as getHkOil.
		return vehLength==null?0:vehLength;
	}

	public void setVehLength(Float vehLength) {
		this.vehLength = vehLength;
	}

	public String getVehiColor() {
		return vehiColor;
	}

	public void setVehiColor(String vehiColor) {
		this.vehiColor = vehiColor;
	}

	public String getFuelType() {
		return fuelType;
	}

	public void setFuelType(String fuelType) {
		this.fuelType = fuelType;
	}

	public String getEngineCode() {
		return engineCode;
	}

	public void setEngineCode(String engineCode) {
		this.engineCode = engineCode;
	}

	public String getChassisCode() {
		return chassisCode;
	}

	public void setChassisCode(String chassisCode) {
		this.chassisCode = chassisCode;
	}

	public Float getSingleDistace() {
		// Same null-to-0.0f fallback as getHkOil.
		return singleDistace==null?0:singleDistace;
	}

	public void setSingleDistace(Float singleDistace) {
		this.singleDistace = singleDistace;
	}

	public Float getCargoType() {
		// Falls back to 1.0f, not 0 like the other defaulting getters.
		return cargoType==null?1:cargoType;
	}

	public void setCargoType(Float cargoType) {
		this.cargoType = cargoType;
	}

	public Float getAppointTon() {
		// Same null-to-0.0f fallback as getHkOil.
		return appointTon==null?0:appointTon;
	}

	public void setAppointTon(Float appointTon) {
		this.appointTon = appointTon;
	}

	public String getPassspace() {
		return passspace;
	}

	public void setPassspace(String passspace) {
		this.passspace = passspace;
	}

	public String getDayN() {
		return dayN;
	}

	public void setDayN(String dayN) {
		this.dayN = dayN;
	}

	public Float getVehCapacity() {
		// Same null-to-0.0f fallback as getHkOil.
		return vehCapacity==null?0:vehCapacity;
	}

	public void setVehCapacity(Float vehCapacity) {
		this.vehCapacity = vehCapacity;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public String getRoadLicN() {
		return roadLicN;
	}

	public void setRoadLicN(String roadLicN) {
		this.roadLicN = roadLicN;
	}

	public String getRoadValid() {
		return roadValid;
	}

	public void setRoadValid(String roadValid) {
		this.roadValid = roadValid;
	}

	public String getVehInsure() {
		return vehInsure;
	}

	public void setVehInsure(String vehInsure) {
		this.vehInsure = vehInsure;
	}

	public String getBljcjd() {
		return bljcjd;
	}

	public void setBljcjd(String bljcjd) {
		this.bljcjd = bljcjd;
	}

	public String getBljqyqc() {
		return bljqyqc;
	}

	public void setBljqyqc(String bljqyqc) {
		this.bljqyqc = bljqyqc;
	}

	public Integer getBljyyqy() {
		// Unlike the numeric getters above, the blj getters return null when the value is unset.
		return bljyyqy;
	}

	public void setBljyyqy(Integer bljyyqy) {
		this.bljyyqy = bljyyqy;
	}

	public Integer getBljcllx() {
		return bljcllx;
	}

	public void setBljcllx(Integer bljcllx) {
		this.bljcllx = bljcllx;
	}

	public Integer getBljyshylb() {
		return bljyshylb;
	}

	public void setBljyshylb(Integer bljyshylb) {
		this.bljyshylb = bljyshylb;
	}

	public Integer getBljcyryzglb() {
		return bljcyryzglb;
	}

	public void setBljcyryzglb(Integer bljcyryzglb) {
		this.bljcyryzglb = bljcyryzglb;
	}

	public String getVehCjh() {
		return vehCjh;
	}

	public void setVehCjh(String vehCjh) {
		this.vehCjh = vehCjh;
	}

	
}
