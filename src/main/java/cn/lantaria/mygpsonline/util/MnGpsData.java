/*
 * Serializable holder for one GPS record: raw and corrected coordinates, speed, direction, oil,
 * temperatures, GPS and receive times, per-packet and total distance, and a few extra values. Its
 * three constructors fill progressively more of these fields, and any field a constructor does not
 * take, such as id, stays null until its setter is called. All fields are wrapper types, so unset
 * values are null, and unboxing one into a primitive throws NullPointerException.
 */
package cn.lantaria.mygpsonline.util;

import java.io.Serializable;
import java.util.Date;

public class MnGpsData implements Serializable{
	private Integer id;        //唯一标识
	private Float oil;         //油量
	private Float lng;         //经度
	private Float lat;         //纬度
	private Float veo;         //速度
	private Short dir;         //方向
	private Date gpst;         //GPS时间
	private Date recvt;        //GPS入库时间
	private String state;       //状态
	private String posinfo;   // GPS有效、可用性
	
	private Float temp;        //车辆温度
	private Float lng_xz;      //修正过的经度
	private Float lat_xz;      //修正过的纬度
	/**
	 * lng_bi and lat_bi are filled only through their setters; no constructor takes them.
	 */
	private Float lng_bi;
	private Float lat_bi;
 	
	/**
	 * Nothing in this class derives totaldistance from dis; each is stored exactly as given.
	 */
	private Float dis;       //GPS里程（每包数据的里程）
	
	private String av;
	
	private Float totaldistance;   //总里程
	
	/**
	 * p1, p2 and photo are likewise reachable only through setters.
	 */
	private Integer p1;
	private String temp1;   //温度
	private String temp2;
	private String temp3;
	private String temp4;
	private Integer p2;
	
	private String photo;
	
	public Float getLng_bi() {
		return lng_bi;
	}

	public void setLng_bi(Float lngBi) {
		lng_bi = lngBi;
	}

	public Float getLat_bi() {
		return lat_bi;
	}

	public void setLat_bi(Float latBi) {
		lat_bi = latBi;
	}

	public String getTemp1() {
		return temp1;
	}

	public void setTemp1(String temp1) {
		this.temp1 = temp1;
	}

	public String getTemp2() {
		return temp2;
	}

	public void setTemp2(String temp2) {
		this.temp2 = temp2;
	}

	public String getTemp3() {
		return temp3;
	}

	public void setTemp3(String temp3) {
		this.temp3 = temp3;
	}

	public String getTemp4() {
		return temp4;
	}

	public void setTemp4(String temp4) {
		this.temp4 = temp4;
	}

	public Integer getP1() {
		return p1;
	}

	public void setP1(Integer p1) {
		this.p1 = p1;
	}

	public Integer getP2() {
		return p2;
	}

	public void setP2(Integer p2) {
		this.p2 = p2;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	/**
	 * Leaves every field null; values then come only from the setters.
	 */
	public MnGpsData() {
		super();
	}
	
	/**
	 * Takes oil after temp, then lng_xz, lat_xz and dis, while the other two constructors take dis
	 * before lng_xz. Because these are all Float, a call with swapped arguments still compiles, so
	 * match each argument to the constructor actually called. posinfo stays null here.
	 */
	public MnGpsData(Date gpst, Date recvt, Float lng, Float lat, Float veo,
			Short dir, String state, Float temp, Float oil,
			Float lng_xz, Float lat_xz, Float dis, Float totaldistance) {
		super();
		this.gpst = gpst;
		this.recvt = recvt;
		this.lng = lng;
		this.lat = lat;
		this.veo = veo;
		this.dir = dir;
		this.state = state;
		this.temp = temp;
		this.oil = oil;
		this.lng_xz = lng_xz;
		this.lat_xz = lat_xz;
		this.dis = dis;
		this.totaldistance = totaldistance;
	}

	/**
	 * Takes the same fields as the first constructor plus posinfo, with dis moved ahead of lng_xz
	 * and lat_xz; direct fills the dir field.
	 */
	public MnGpsData(Date gpst, Date recvt, Float lng, Float lat, Float veo,
			Short direct, String state, String posinfo, Float temp, Float oil, Float dis,
			Float lng_xz, Float lat_xz, Float totaldistance) {
		super();
		this.gpst = gpst;
		this.recvt = recvt;
		this.lng = lng;
		this.lat = lat;
		this.veo = veo;
		this.dir = direct;
		this.state = state;
		this.posinfo = posinfo;
		this.temp = temp;
		this.oil = oil;
		this.lng_xz = lng_xz;
		this.lat_xz = lat_xz;
		this.dis = dis;
		this.totaldistance = totaldistance;
	}
	
	/**
	 * Extends the previous constructor with the four string temperature readings, keeping the same
	 * order for the shared parameters.
	 */
	public MnGpsData(Date gpst, Date recvt, Float lng, Float lat, Float veo,
			Short direct, String state, String posinfo, Float temp, Float oil, Float dis,
			Float lng_xz, Float lat_xz, Float totaldistance,
			String temp1,String temp2,String temp3,String temp4) {
		super();
		this.gpst = gpst;
		this.recvt = recvt;
		this.lng = lng;
		this.lat = lat;
		this.veo = veo;
		this.dir = direct;
		this.state = state;
		this.posinfo = posinfo;
		this.temp = temp;
		this.oil = oil;
		this.lng_xz = lng_xz;
		this.lat_xz = lat_xz;
		this.dis = dis;
		this.totaldistance = totaldistance;
		this.temp1 = temp1;
		this.temp2 = temp2;
		this.temp3 = temp3;
		this.temp4 = temp4;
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

	/**
	 * av has no constructor parameter, so getAv returns null unless setAv has run.
	 */
	public String getAv() {
		return av;
	}

	public void setAv(String av) {
		this.av = av;
	}

}
