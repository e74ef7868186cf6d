/*
 * Holds one vehicle position record with eight string fields and a getter/setter pair for each,
 * including longitude, latitude, speed, position, direction and time; no value is parsed, checked
 * or converted.
 */
package cn.lantaria.mygpsonline.forwordtype1;

public class GpsInfo {

	private String truck_num;
	private String tran_org_name;
	private String longitude;
	private String latitude;
	private String curr_speed;
	private String curr_pos;
	private String direction;
	private String gps_time;
	/**
	 * Bean-style introspection reads the property name "truck_num" from this getter, so the
	 * underscore names are what such tools expose.
	 */
	public String getTruck_num() {
		return truck_num;
	}
	/**
	 * The parameter name differs from the field, so this assignment needs no "this." qualifier.
	 */
	public void setTruck_num(String truckNum) {
		truck_num = truckNum;
	}
	public String getTran_org_name() {
		return tran_org_name;
	}
	public void setTran_org_name(String tranOrgName) {
		tran_org_name = tranOrgName;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getCurr_speed() {
		return curr_speed;
	}
	public void setCurr_speed(String currSpeed) {
		curr_speed = currSpeed;
	}
	public String getCurr_pos() {
		return curr_pos;
	}
	public void setCurr_pos(String currPos) {
		curr_pos = currPos;
	}
	public String getDirection() {
		return direction;
	}
	public void setDirection(String direction) {
		this.direction = direction;
	}
	public String getGps_time() {
		return gps_time;
	}
	public void setGps_time(String gpsTime) {
		gps_time = gpsTime;
	}
	
}
