/*
 * Plain serializable holder of per-vehicle values keyed by vhcId: coordinate pairs (latXz/lngXz,
 * stopDefLat/stopDefLng, lat3/lng3), temperature, three oil values, two acc values,
 * stopDefDistance, distance and lastdaydistance, plus a link to a Vehicle. Every getter returns
 * its field exactly as stored, so unset values come back as null, and callers that unbox them to
 * primitives get a NullPointerException.
 */
package cn.lantaria.mygpsonline.bean;

import java.io.Serializable;

public class VehicleLast implements Serializable{
	private Integer vhcId;
	private Float latXz;
	private Float lngXz;
	private Integer vhcofflinemin;
	private Float temperature;
	private Float oil;
	private Float oil1;
	private Float oil2;
	/**
	 * Boxed Integer, so besides its numeric values it can also be null when never set.
	 */
	private Integer acc;
	private Integer acc2;
	private Integer stopDefDistance;
	private Float stopDefLat;
	private Float stopDefLng;
	private Float distance;
	private Float lastdaydistance;
	/**
	 * When non-null, this reference is serialized along with the object, so Vehicle must itself be
	 * Serializable or writing fails with NotSerializableException.
	 */
	private Vehicle vehicle;
	private Float lat3;
	private Float lng3;
	public Float getLat3() {
		return lat3;
	}
	public void setLat3(Float lat3) {
		this.lat3 = lat3;
	}
	public Float getLng3() {
		return lng3;
	}
	public void setLng3(Float lng3) {
		this.lng3 = lng3;
	}
	
	public Float getLatXz() {
		return latXz;
	}
	public void setLatXz(Float latXz) {
		this.latXz = latXz;
	}
	public Float getLngXz() {
		return lngXz;
	}
	public void setLngXz(Float lngXz) {
		this.lngXz = lngXz;
	}
	public Integer getVhcofflinemin() {
		return vhcofflinemin;
	}
	public void setVhcofflinemin(Integer vhcofflinemin) {
		this.vhcofflinemin = vhcofflinemin;
	}
	
	public Float getTemperature() {
		return temperature;
	}
	public void setTemperature(Float temperature) {
		this.temperature = temperature;
	}
	public Float getOil() {
		return oil;
	}
	public void setOil(Float oil) {
		this.oil = oil;
	}
	public Float getOil1() {
		return oil1;
	}
	public void setOil1(Float oil1) {
		this.oil1 = oil1;
	}
	public Float getOil2() {
		return oil2;
	}
	public void setOil2(Float oil2) {
		this.oil2 = oil2;
	}
	public Integer getAcc() {
		return acc;
	}
	public void setAcc(Integer acc) {
		this.acc = acc;
	}
	public Integer getAcc2() {
		return acc2;
	}
	public void setAcc2(Integer acc2) {
		this.acc2 = acc2;
	}
	public Integer getStopDefDistance() {
		return stopDefDistance;
	}
	public void setStopDefDistance(Integer stopDefDistance) {
		this.stopDefDistance = stopDefDistance;
	}
	public Float getStopDefLat() {
		return stopDefLat;
	}
	public void setStopDefLat(Float stopDefLat) {
		this.stopDefLat = stopDefLat;
	}
	public Float getStopDefLng() {
		return stopDefLng;
	}
	public void setStopDefLng(Float stopDefLng) {
		this.stopDefLng = stopDefLng;
	}
	public Vehicle getVehicle() {
		return vehicle;
	}
	public void setVehicle(Vehicle vehicle) {
		this.vehicle = vehicle;
	}
	public Integer getVhcId() {
		return vhcId;
	}
	public void setVhcId(Integer vhcId) {
		this.vhcId = vhcId;
	}
	public Float getDistance() {
		return distance;
	}
	public void setDistance(Float distance) {
		this.distance = distance;
	}
	public Float getLastdaydistance() {
		return lastdaydistance;
	}
	public void setLastdaydistance(Float lastdaydistance) {
		this.lastdaydistance = lastdaydistance;
	}
	
	
	
}
