/*
 * Serializable record of one stored photo: its id, creation time, visit count, owning vhcid, path,
 * lat/lng, states and posinfo text, and an isDel value. Neither constructor takes id, so it stays
 * null until setId is called; the shorter constructor also leaves isDel null. All getters return
 * the stored field unchanged, nulls included.
 */
package cn.lantaria.mygpsonline.bean;

import java.io.Serializable;
import java.util.Date;

public class VhcPhoto implements Serializable{
	private Integer id;
	/**
	 * getCreatetime returns this same mutable Date, so changing the returned object also changes
	 * this record.
	 */
	private Date createtime;
	private Integer visitcount;
	private Integer vhcid;
	private String path;
	private Float lat;
	private Float lng;
	private String states;
	private String posinfo;
	private Integer isDel;
	
	public VhcPhoto(){
		
	}

	public VhcPhoto(Date createtime, Integer visitcount, Integer vhcid,
			String path, Float lat, Float lng, String states, String posinfo) {
		super();
		this.createtime = createtime;
		this.visitcount = visitcount;
		this.vhcid = vhcid;
		this.path = path;
		this.lat = lat;
		this.lng = lng;
		this.states = states;
		this.posinfo = posinfo;
	}

	/**
	 * Same as the constructor above, plus isDel.
	 */
	public VhcPhoto(Date createtime, Integer visitcount, Integer vhcid,
			String path, Float lat, Float lng, String states, String posinfo,
			Integer isDel) {
		super();
		this.createtime = createtime;
		this.visitcount = visitcount;
		this.vhcid = vhcid;
		this.path = path;
		this.lat = lat;
		this.lng = lng;
		this.states = states;
		this.posinfo = posinfo;
		this.isDel = isDel;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Date getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}

	public Integer getVisitcount() {
		return visitcount;
	}

	public void setVisitcount(Integer visitcount) {
		this.visitcount = visitcount;
	}

	public Integer getVhcid() {
		return vhcid;
	}

	public void setVhcid(Integer vhcid) {
		this.vhcid = vhcid;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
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

	public String getStates() {
		return states;
	}

	public void setStates(String states) {
		this.states = states;
	}

	public String getPosinfo() {
		return posinfo;
	}

	public void setPosinfo(String posinfo) {
		this.posinfo = posinfo;
	}

	public Integer getIsDel() {
		return isDel;
	}

	public void setIsDel(Integer isDel) {
		this.isDel = isDel;
	}
	
	
}
