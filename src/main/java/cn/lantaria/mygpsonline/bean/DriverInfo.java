/*
 * Holds one driver record as nineteen mutable fields, each with a getter and setter, plus a
 * no-argument, an id-only and an all-fields constructor. Every value except the Integer id is a
 * String, including date-like fields such as certifDate, birthday and certifValidEnd. So nothing
 * here parses or checks formats, and whoever fills and reads the record must agree on them. It
 * implements Serializable without a serialVersionUID, so the JVM derives one from the class shape,
 * and adding, removing or retyping a field breaks reading of instances serialized before.
 */
package cn.lantaria.mygpsonline.bean;

import java.io.Serializable;

public class DriverInfo implements Serializable  {
	/**
	 * The only non-String field; it stays null unless the id-only constructor, the full
	 * constructor or setId sets it.
	 */
	private Integer id;
    private String driverCode;
    private String driverNum;
    private String veh;
    private String group;
    private String certifDate;
    private String certifValid;
    private String YDriverNum;
    private String YDriveType;
    private String titleLetter;
    private String qualif;
    private String name;
    private String sex;
    private String birthday;
    private String idCard;
    private String telhpone;
    private String remark;
    private String image;
    private String certifValidEnd;

	/**
	 * Leaves all nineteen fields null, so each getter returns null until its setter runs.
	 */
	public DriverInfo() {
    }

    /**
     * Sets just the id; the other eighteen fields stay null.
     */
    public DriverInfo(Integer id) {
        this.id = id;
    }

    /**
     * Takes all nineteen values in field declaration order. Eighteen of them are Strings, so
     * swapping two arguments still compiles and quietly puts data in the wrong field.
     */
    public DriverInfo(Integer id, String driverCode, String driverNum, String veh, String group, String certifDate, String certifValid, String YDriverNum, String YDriveType, String titleLetter, String qualif, String name, String sex, String birthday, String idCard, String telhpone, String remark, String image, String certifValidEnd) {
        this.id = id;
        this.driverCode = driverCode;
        this.driverNum = driverNum;
        this.veh = veh;
        this.group = group;
        this.certifDate = certifDate;
        this.certifValid = certifValid;
        this.YDriverNum = YDriverNum;
        this.YDriveType = YDriveType;
        this.titleLetter = titleLetter;
        this.qualif = qualif;
        this.name = name;
        this.sex = sex;
        this.birthday = birthday;
        this.idCard = idCard;
        this.telhpone = telhpone;
        this.remark = remark;
        this.image = image;
        this.certifValidEnd = certifValidEnd;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDriverCode() {
        return driverCode;
    }

    public void setDriverCode(String driverCode) {
        this.driverCode = driverCode;
    }

    public String getDriverNum() {
        return driverNum;
    }

    public void setDriverNum(String driverNum) {
        this.driverNum = driverNum;
    }

    public String getVeh() {
        return veh;
    }

    public void setVeh(String veh) {
        this.veh = veh;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getCertifDate() {
        return certifDate;
    }

    public void setCertifDate(String certifDate) {
        this.certifDate = certifDate;
    }

    public String getCertifValid() {
        return certifValid;
    }

    public void setCertifValid(String certifValid) {
        this.certifValid = certifValid;
    }

    /**
     * The part after get begins with two capitals, so standard JavaBeans introspection names this
     * property YDriverNum, not yDriverNum, and any binding by property name must use that form.
     */
    public String getYDriverNum() {
        return YDriverNum;
    }

    public void setYDriverNum(String YDriverNum) {
        this.YDriverNum = YDriverNum;
    }

    /**
     * The same rule as YDriverNum applies: the bean property name is YDriveType, with its leading
     * capital kept.
     */
    public String getYDriveType() {
        return YDriveType;
    }

    public void setYDriveType(String YDriveType) {
        this.YDriveType = YDriveType;
    }

    public String getTitleLetter() {
        return titleLetter;
    }

    public void setTitleLetter(String titleLetter) {
        this.titleLetter = titleLetter;
    }

    public String getQualif() {
        return qualif;
    }

    public void setQualif(String qualif) {
        this.qualif = qualif;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getTelhpone() {
        return telhpone;
    }

    public void setTelhpone(String telhpone) {
        this.telhpone = telhpone;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
    
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

	/**
	 * Pairs with the full constructor's last argument; like the other date-like fields, it is
	 * stored exactly as given.
	 */
	public String getCertifValidEnd() {
		return certifValidEnd;
	}

	public void setCertifValidEnd(String certifValidEnd) {
		this.certifValidEnd = certifValidEnd;
	}
}
