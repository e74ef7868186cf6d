/*
 * Holds a vehicle's latest reported fix and sensor readings, and is rendered to JSON through
 * Struts2 JSON annotations. Several getters clean values as they are read: NaN or infinite numeric
 * readings are written back as 0.0, an av of "*" becomes "1", and unset blng/blat fall back to the
 * raw lng/lat. getOnline works out online status on every call from recvtime and the linked
 * vehicle's offline-minutes setting. loadPre copies this object's current lat, lng and recvtime
 * into the pre fields, so it has to run before the setters replace them with a new fix.
 */
package cn.lantaria.mygpsonline.bean;

import cn.lantaria.mygpsonline.vehicledata.service.impl.VehicleServiceImpl;

import java.io.Serializable;
import java.util.Date;

import org.apache.struts2.json.annotations.JSON;

public class PositionLast extends PLatLng implements Serializable{
	
	private Integer vehicleId;
	private Integer userId;
	private Date gpstime;
	private Date recvtime;
	private Float lng;
	private Float lat;
	private Float height;
	private Float speed;
	private Short direct;	
	private String av;
	private Integer state;	
	private String memo;
	private String state2;
	private Float temperature;
	/**
	 * These four readings start at 0.0 rather than null, so their getters return 0.0 on a freshly
	 * built object.
	 */
	private Float oilMN1=0.0F;
	private Float oilMN2=0.0F;
	private Float distance=0.0F;
	private Float totalDistance=0.0F;
	/**
	 * getOnline overwrites this on every call, so the stored value is only the result of the last
	 * read.
	 */
	private Integer online=0;
	/**
	 * The four temp fields are plain pass-throughs, with no NaN or infinity filtering as in
	 * getTemperature.
	 */
	private Float temp1;
	private Float temp2;
	private Float temp3;
	private Float temp4;
	public Float getTemp1() {
		return temp1;
	}

	public void setTemp1(Float temp1) {
		this.temp1 = temp1;
	}

	public Float getTemp2() {
		return temp2;
	}

	public void setTemp2(Float temp2) {
		this.temp2 = temp2;
	}

	public Float getTemp3() {
		return temp3;
	}

	public void setTemp3(Float temp3) {
		this.temp3 = temp3;
	}

	public Float getTemp4() {
		return temp4;
	}

	public void setTemp4(Float temp4) {
		this.temp4 = temp4;
	}

	/**
	 * A value of 0.0 counts as unset: getBlng and getBlat then return lng and lat instead.
	 */
	private Float blng=0.0F;
	private Float blat=0.0F;
	
	private Float ilng=0.0F;
	private Float ilat=0.0F;
	
	/**
	 * Snapshot of an earlier fix, filled only by loadPre; predt holds recvtime as epoch
	 * milliseconds.
	 */
	private Float prelng=0.0F;
	private Float prelat=0.0F;
	private Long predt=0L;
	
	/**
	 * Supplies the offline threshold used by getOnline; it is left out of JSON output.
	 */
	private Vehicle vehicle;
	
	/**
	 * This object's lat, lng and recvtime, and all the arguments, are unboxed here, so any of them
	 * being null throws NullPointerException.
	 */
	public void loadPre(Float lat,Float lng,long t,Float v){
		// Both coordinate differences must be under 0.0005 to skip the snapshot: current lat
		// 30.0000 against 30.0003, with the same lng, is skipped, while 30.0010 differs by 0.001
		// and goes on to the speed test.
		if(Math.abs(this.getLng()-lng)<0.0005&&Math.abs(this.getLat()-lat)<0.0005){
		// do nothing: position barely changed
		}else if(v<1){
		// do nothing: speed too low
		}else{
		// The snapshot takes this object's own values, not the arguments; the arguments only
		// decide whether a snapshot is taken.
		this.setPredt(this.getRecvtime().getTime());
		this.setPrelat(this.getLat());
		this.setPrelng(this.getLng());	
		
		}
		
	}
	
	public Long getPredt() {
		return predt;
	}

	public void setPredt(Long predt) {
		this.predt = predt;
	}

	public Float getPrelng() {
		return prelng;
	}

	public void setPrelng(Float prelng) {
		this.prelng = prelng;
	}

	public Float getPrelat() {
		return prelat;
	}

	public void setPrelat(Float prelat) {
		this.prelat = prelat;
	}

	public Float getIlng() {
		return ilng;
	}

	public void setIlng(Float ilng) {
		this.ilng = ilng;
	}

	public Float getIlat() {
		return ilat;
	}

	public void setIlat(Float ilat) {
		this.ilat = ilat;
	}

	public Float getBlng() {
		// Any stored value below 0.1, including negatives, counts as unset: the default 0.0 or
		// -5.0 returns lng, while 113.5 returns 113.5.
		if(blng==null||blng-0<0.1){
			return this.lng;
		}
		return blng;
	}

	public void setBlng(Float blng) {
		this.blng = blng;
	}

	public Float getBlat() {
		if(blat==null||blat-0<0.1){
			return this.lat;
		}
		return blat;
	}

	public void setBlat(Float blat) {
		this.blat = blat;
	}

	/**
	 * Delegates to the superclass clone; if that throws CloneNotSupportedException, the stack
	 * trace is printed and null is returned, so callers must check for null.
	 */
	public Object superClone(){
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return null;
	}

	public Integer getOnline() {
		// The default threshold in minutes is used unless the vehicle, its last record and its
		// offline-minutes value are all non-null.
		Integer online_temp=VehicleServiceImpl.ONLINE_M_2;
		if(vehicle!=null&&vehicle.getVehicleLast()!=null&&vehicle.getVehicleLast().getVhcofflinemin()!=null){
			online_temp=vehicle.getVehicleLast().getVhcofflinemin();
		}
		// The window is the threshold plus one minute: with a threshold of 5 the limit is
		// 6*60*1000 = 360000 ms, so a fix received 330000 ms ago gives 1. A null recvtime always
		// gives 0.
		if(recvtime!=null&&(new Date().getTime()-recvtime.getTime())<(online_temp+1)*60*1000){
			online=1;
		}else{
			online=0;
		}
		return online;
	}

	public void setOnline(Integer online) {
		this.online = online;
	}

	
	
	
	
	/**
	 * These overrides make PLatLng-typed callers read and write this class's own fields.
	 */
	@Override
	public Integer getVehicleId() {
		return vehicleId;
	}

	@Override
	public void setVehicleId(Integer vehicleId) {
		this.vehicleId = vehicleId;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}
	/**
	 * Struts2 JSON writes the date as year-month-day hour:minute:second text instead of the
	 * default Date form.
	 */
	@Override
	@JSON(format="yyyy-MM-dd HH:mm:ss")
	public Date getGpstime() {
		return gpstime;
	}

	@Override
	public void setGpstime(Date gpstime) {
		this.gpstime = gpstime;
	}
	@JSON(format="yyyy-MM-dd HH:mm:ss")
	public Date getRecvtime() {
		return recvtime;
	}

	public void setRecvtime(Date recvtime) {
		this.recvtime = recvtime;
	}

	@Override
	public Float getLng() {
		return lng;
	}

	@Override
	public void setLng(Float lng) {
		this.lng = lng;
	}

	@Override
	public Float getLat() {
		return lat;
	}

	@Override
	public void setLat(Float lat) {
		this.lat = lat;
	}

	public Float getHeight() {
		return height;
	}

	public void setHeight(Float height) {
		this.height = height;
	}
	
	


	@Override
	public Float getSpeed() {
		return speed;
	}

	@Override
	public void setSpeed(Float speed) {
		// Null and finite values are kept as given; NaN or infinity is stored as 0.0.
		if(speed==null||(!speed.isInfinite() && !speed.isNaN())){
			
		}else{
			speed=0.0F;
		}
		this.speed = speed;
	}

	@Override
	public Short getDirect() {
		return direct;
	}

	@Override
	public void setDirect(Short direct) {
		this.direct = direct;
	}

	public String getAv() {
		
		// A value that trims to "*" is rewritten to "1" in the field itself; any other value, null
		// included, is returned untrimmed and unchanged.
		if(av!=null && av.trim().equals("*")){
			av="1";
		}
		return av;
	}

	public void setAv(String av) {
		this.av = av;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	

	public String getState2() {
		return state2;
	}

	public void setState2(String state2) {
		this.state2 = state2;
	}

	public Float getTemperature() {
		// Like the oil and distance getters, this writes 0.0 back into the field when it finds NaN
		// or infinity, so the bad value is gone after the first read.
		if(temperature==null||( !temperature.isInfinite() && !temperature.isNaN()) ){
			
		}else{
			temperature=0.0F;
		}
		return temperature;
	}

	public void setTemperature(Float temperature) {
		this.temperature = temperature;
	}

	public Float getOilMN1() {
		if(oilMN1==null||( !oilMN1.isInfinite() && !oilMN1.isNaN())){
			
		}else{
			oilMN1=0.0F;
		}
		return oilMN1;
	}

	public void setOilMN1(Float oilMN1) {
		this.oilMN1 = oilMN1;
	}

	public Float getOilMN2() {
		if(oilMN2==null||( !oilMN2.isInfinite() && !oilMN2.isNaN())){
			
		}else{
			oilMN2=0.0F;
		}
		return oilMN2;
	}

	public void setOilMN2(Float oilMN2) {
		this.oilMN2 = oilMN2;
	}

	public Float getDistance() {
		if(distance==null||(!distance.isInfinite() && !distance.isNaN())){
			
		}else{
			distance=0.0F;
		}
		return distance;
	}

	public void setDistance(Float distance) {
		this.distance = distance;
	}

	public Float getTotalDistance() {
		if(totalDistance==null||( !totalDistance.isInfinite() && !totalDistance.isNaN()) ){
			
		}else{
			totalDistance=0.0F;
		}
		return totalDistance;
	}

	public void setTotalDistance(Float totalDistance) {
		this.totalDistance = totalDistance;
	}
    /**
     * Kept out of JSON output, so the linked vehicle is not serialized with the position.
     */
    @JSON(serialize=false)
	public Vehicle getVehicle() {
		return vehicle;
	}

	public void setVehicle(Vehicle vehicle) {
		this.vehicle = vehicle;
	}
	
	

}
