/*
 * One GPS fix of a vehicle: vehicle id, time, latitude, longitude, speed and direction, filled by
 * the six-argument constructor or by the setters. The getter for gpstime carries a Struts2 JSON
 * annotation, so that plugin writes the time as text in the given pattern rather than as a raw
 * Date.
 */
package cn.lantaria.mygpsonline.bean;

import java.io.Serializable;
import java.util.Date;

import org.apache.struts2.json.annotations.JSON;

public class PLatLng implements Serializable, Cloneable {

	private Integer vehicleId;
	private Date gpstime;
	/**
	 * Float keeps about 7 significant digits. Near longitude 116 its step is 2^-17, about 7.6e-6
	 * degrees, which is under a metre on the ground.
	 */
	private Float lat;
	private Float lng;
	private Float speed;
	private Short direct;

	public PLatLng() {
		super();
	}

	public PLatLng(Integer vehicleId, Date gpstime, Float lat, Float lng, Float speed, Short direct) {
		super();
		this.vehicleId = vehicleId;
		this.gpstime = gpstime;
		this.lat = lat;
		this.lng = lng;
		this.speed = speed;
		this.direct = direct;
	}

	public Integer getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(Integer vehicleId) {
		this.vehicleId = vehicleId;
	}

	@JSON(format="yyyy-MM-dd HH:mm:ss")
	public Date getGpstime() {
		return gpstime;
	}

	public void setGpstime(Date gpstime) {
		this.gpstime = gpstime;
	}

	public Float getLat() {
		return lat;
	}

	public void setLat(Float lat) {
		this.lat = lat;
	}

	public Float getLng() {
		return lng;
	}

	public void setLng(Float lng) {
		this.lng = lng;
	}

	public Float getSpeed() {
		return speed;
	}

	public void setSpeed(Float speed) {
		this.speed = speed;
	}

	public Short getDirect() {
		return direct;
	}

	public void setDirect(Short direct) {
		this.direct = direct;
	}

}
