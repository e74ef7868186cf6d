/*
 * Serializable holder that pairs one fence (markId) with one vehicle (vhcId) for a user, together
 * with its alarm flags and a pair of timestamps. Each accessor simply reads or replaces its field,
 * and the full constructor sets every field except id.
 */
package cn.lantaria.mygpsonline.bean;

/**
 * UserMarkerVehicle entity.
 * 
 */

public class UserMarkerVehicle implements java.io.Serializable {

	// Fields

	private Integer id;
	/**
	 * Timestamps are stored by reference, so changing a passed-in java.sql.Timestamp afterwards
	 * also changes what this object holds.
	 */
	private java.sql.Timestamp createtime;
	private Integer userId;
	private Integer markId;
	private Integer vhcId;
	/**
	 * The flag fields are boxed Integers, so each can be null. Nothing here limits them to
	 * particular values.
	 */
	private Integer inalarm;//进入围栏报警
	private Integer outalarm;//离开围栏报警
	private Integer recregion;//是否记录停留时间
	/**
	 * fromtime and totime are independent fields. No check keeps fromtime before totime or
	 * requires both to be set.
	 */
	private java.sql.Timestamp fromtime;
	private java.sql.Timestamp totime;
	/**
	 * Boxed Integer: zero, negative or null values are stored without any check.
	 */
	private Integer stopalarmmin;//停留时长报警
	
	// Constructors

	/** default constructor */
	public UserMarkerVehicle() {
	}

	/** full constructor */
	public UserMarkerVehicle(java.sql.Timestamp createtime, Integer userId,
			Integer markId, Integer vhcId, Integer inalarm, Integer outalarm,
			Integer recregion, java.sql.Timestamp fromtime,
			java.sql.Timestamp totime, Integer stopalarmmin) {
		// id is not among the parameters, so it remains null until setId is called.
		this.createtime = createtime;
		this.userId = userId;
		this.markId = markId;
		this.vhcId = vhcId;
		this.inalarm = inalarm;
		this.outalarm = outalarm;
		this.recregion = recregion;
		this.fromtime = fromtime;
		this.totime = totime;
		this.stopalarmmin = stopalarmmin;
	}

	// Property accessors

	public Integer getId() {
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public java.sql.Timestamp getCreatetime() {
		return this.createtime;
	}

	public void setCreatetime(java.sql.Timestamp createtime) {
		this.createtime = createtime;
	}

	public Integer getUserId() {
		return this.userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public Integer getMarkId() {
		return this.markId;
	}

	public void setMarkId(Integer markId) {
		this.markId = markId;
	}

	public Integer getVhcId() {
		return this.vhcId;
	}

	public void setVhcId(Integer vhcId) {
		this.vhcId = vhcId;
	}

	public Integer getInalarm() {
		return this.inalarm;
	}

	public void setInalarm(Integer inalarm) {
		this.inalarm = inalarm;
	}

	public Integer getOutalarm() {
		return this.outalarm;
	}

	public void setOutalarm(Integer outalarm) {
		this.outalarm = outalarm;
	}

	public Integer getRecregion() {
		return this.recregion;
	}

	public void setRecregion(Integer recregion) {
		this.recregion = recregion;
	}

	public java.sql.Timestamp getFromtime() {
		return this.fromtime;
	}

	public void setFromtime(java.sql.Timestamp fromtime) {
		this.fromtime = fromtime;
	}

	public java.sql.Timestamp getTotime() {
		return this.totime;
	}

	public void setTotime(java.sql.Timestamp totime) {
		this.totime = totime;
	}

	public Integer getStopalarmmin() {
		return this.stopalarmmin;
	}

	/**
	 * Like every setter in this class, it assigns the argument directly with no validation.
	 */
	public void setStopalarmmin(Integer stopalarmmin) {
		this.stopalarmmin = stopalarmmin;
	}


}
