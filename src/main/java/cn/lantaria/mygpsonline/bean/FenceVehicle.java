/*
 * One vehicle's assignment to one fence. It holds the time window, the alarm limits for deviation,
 * stopping and speed, and the region alarm type, all as nullable wrappers.
 */
package cn.lantaria.mygpsonline.bean;

import java.sql.Timestamp;

/**
 * 围栏与车辆的关系. Table FenceVehicle. fromtime2 and totime2 are not stored: the action fills
 * them with fromtime and totime as "yyyy-MM-dd HH:mm:ss" for the client.
 */
public class FenceVehicle implements java.io.Serializable {

	private Integer id;
	private Integer fenceId;//FenceName.id
	private Integer vhcId;//Vehicle.id
	/**
	 * fromtime and totime are java.sql.Timestamp values; either can be null, and nothing here
	 * checks that fromtime comes before totime.
	 */
	private Timestamp fromtime;
	private Timestamp totime;
	private Integer deviateDis;//偏离距离
	private Integer stopAlarmMin;//停留时长报警
	/**
	 * minVeo and maxVeo are separate Doubles, with no check that minVeo is at most maxVeo.
	 */
	private Double minVeo;//最低速度
	private Double maxVeo;//最高速度
	private Integer regionAlarmType;
	/**
	 * The setters are independent: changing fromtime or totime leaves fromtime2 and totime2
	 * unchanged, so the strings must be set again after the Timestamps change.
	 */
	private String fromtime2;
	private String totime2;

	public FenceVehicle() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getFenceId() {
		return fenceId;
	}

	public void setFenceId(Integer fenceId) {
		this.fenceId = fenceId;
	}

	public Integer getVhcId() {
		return vhcId;
	}

	public void setVhcId(Integer vhcId) {
		this.vhcId = vhcId;
	}

	public Timestamp getFromtime() {
		return fromtime;
	}

	public void setFromtime(Timestamp fromtime) {
		this.fromtime = fromtime;
	}

	public Timestamp getTotime() {
		return totime;
	}

	public void setTotime(Timestamp totime) {
		this.totime = totime;
	}

	public Integer getDeviateDis() {
		return deviateDis;
	}

	public void setDeviateDis(Integer deviateDis) {
		this.deviateDis = deviateDis;
	}

	public Integer getStopAlarmMin() {
		return stopAlarmMin;
	}

	public void setStopAlarmMin(Integer stopAlarmMin) {
		this.stopAlarmMin = stopAlarmMin;
	}

	public Double getMinVeo() {
		return minVeo;
	}

	public void setMinVeo(Double minVeo) {
		this.minVeo = minVeo;
	}

	public Double getMaxVeo() {
		return maxVeo;
	}

	public void setMaxVeo(Double maxVeo) {
		this.maxVeo = maxVeo;
	}

	public Integer getRegionAlarmType() {
		return regionAlarmType;
	}

	public void setRegionAlarmType(Integer regionAlarmType) {
		this.regionAlarmType = regionAlarmType;
	}

	public String getFromtime2() {
		return fromtime2;
	}

	public void setFromtime2(String fromtime2) {
		this.fromtime2 = fromtime2;
	}

	public String getTotime2() {
		return totime2;
	}

	public void setTotime2(String totime2) {
		this.totime2 = totime2;
	}
}
