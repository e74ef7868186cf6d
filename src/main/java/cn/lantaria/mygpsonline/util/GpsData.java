/*
 * Serializable holder for one GPS fix: position, corrected position (lng_xz/lat_xz), speed,
 * direction, GPS and receive times, and sensor readings. The constructors fill most fields; id and
 * av are set only through setters, and posinfo only by the second constructor or setPosinfo. Holds
 * no logic; every accessor reads or writes its field directly.
 */
package cn.lantaria.mygpsonline.util;

import java.io.Serializable;
import java.util.Date;

public class GpsData implements Serializable {

	/**
	 * Set only through setId; no constructor assigns it, so it stays null until then.
	 */
	private Integer id;  			
	private Float oil;  			//油量
	private Float lng;
	private Float lat;
	private Float veo; 				//速度
	private Short dir; 				//方向
	private Date gpst;
	private Date recvt;
	private String state; 			//状态
	private String posinfo; 		//位置
	private Float temp; 			//温度
	private Float lng_xz;
	private Float lat_xz;
	private Float dis;
	/**
	 * Filled only by setAv; both constructors leave it null.
	 */
	private String av;
	private Float totaldistance;

	/**
	 * Empty constructor for bean-style filling through the setters; all fields start null.
	 */
	public GpsData(){}
	
	/**
	 * Leaves posinfo, id and av null. Takes lng_xz and lat_xz before dis, the reverse of the other
	 * constructor.
	 */
	public GpsData(Date gpst,Date recvt,Float lng,Float lat,Float veo,Short dir,String state,Float temp,Float oil,Float lng_xz,Float lat_xz,Float dis,Float totaldistance){
		this.gpst=gpst;
		this.recvt=recvt;
		this.lng=lng;
		this.lat=lat;
		this.veo=veo;
		this.dir=dir;
		this.state=state;
		this.temp=temp;
		this.oil=oil;
		this.lng_xz=lng_xz;
		this.lat_xz=lat_xz;
		this.dis=dis;
		this.totaldistance=totaldistance;
	}
	
	/**
	 * @param gpst
	 * @param recvt
	 * @param lng
	 * @param lat
	 * @param veo
	 * @param direct
	 * @param state
	 * @param posinfo
	 * @param temp
	 * @param oil
	 * @param dis
	 * @param lng_xz
	 * @param lat_xz
	 * @param totaldistance
	 */
	public GpsData(Date gpst,Date recvt,Float lng,Float lat,Float veo,Short direct,String state,String posinfo,Float temp,Float oil,Float dis,Float lng_xz,Float lat_xz,Float totaldistance){
		// Unlike the first constructor, this one sets posinfo and takes dis before lng_xz and
		// lat_xz. Callers must follow this argument order, because both positions are Float and a
		// swap still compiles.
		this.gpst=gpst;
		this.recvt=recvt;
		this.lng=lng;
		this.lat=lat;
		this.veo=veo;
		this.dir=direct;
		this.state=state;
		this.posinfo=posinfo;
		this.temp=temp;
		this.oil=oil;
		this.lng_xz=lng_xz;
		this.lat_xz=lat_xz;
		this.dis=dis;
		this.totaldistance=totaldistance;
	}
	
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Float getOil() {
		return oil;
	}

	public void setOil(Float oil) {
		this.oil = oil;
	}

	public Float getLng() {
		return lng;
	}

	public void setLng(Float lng) {
		this.lng = lng;
	}

	public Float getLat() {
		return lat;
	}

	public void setLat(Float lat) {
		this.lat = lat;
	}

	public Float getVeo() {
		return veo;
	}

	public void setVeo(Float veo) {
		this.veo = veo;
	}

	public Short getDir() {
		return dir;
	}

	public void setDir(Short dir) {
		this.dir = dir;
	}

	public Date getGpst() {
		return gpst;
	}

	public void setGpst(Date gpst) {
		this.gpst = gpst;
	}

	public Date getRecvt() {
		return recvt;
	}

	public void setRecvt(Date recvt) {
		this.recvt = recvt;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getPosinfo() {
		return posinfo;
	}

	public void setPosinfo(String posinfo) {
		this.posinfo = posinfo;
	}

	public Float getTemp() {
		return temp;
	}

	public void setTemp(Float temp) {
		this.temp = temp;
	}

	public Float getLng_xz() {
		return lng_xz;
	}

	public void setLng_xz(Float lng_xz) {
		this.lng_xz = lng_xz;
	}

	public Float getLat_xz() {
		return lat_xz;
	}

	public void setLat_xz(Float lat_xz) {
		this.lat_xz = lat_xz;
	}

	public Float getDis() {
		return dis;
	}

	public void setDis(Float dis) {
		this.dis = dis;
	}

	public Float getTotaldistance() {
		return totaldistance;
	}

	public void setTotaldistance(Float totaldistance) {
		this.totaldistance = totaldistance;
	}

	public String getAv() {
		return av;
	}

	public void setAv(String av) {
		this.av = av;
	}		

}
