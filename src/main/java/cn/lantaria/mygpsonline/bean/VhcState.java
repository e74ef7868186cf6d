package cn.lantaria.mygpsonline.bean;

import java.io.Serializable;
import java.util.Date;

import org.apache.struts2.json.annotations.JSON;

public class VhcState implements Serializable {

	private Integer id;
	private boolean online;
	private Date t;
	private Float v;
	private String vhcname;
	private String remark;
	private boolean p;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	@JSON(format="yyyy-MM-dd HH:mm:ss")
	public Date getT() {
		return t;
	}

	public void setT(Date t) {
		this.t = t;
	}

	public Float getV() {
		return v;
	}

	public void setV(Float v) {
		this.v = v;
	}

	public String getVhcname() {
		return vhcname;
	}

	public void setVhcname(String vhcname) {
		this.vhcname = vhcname;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public boolean isP() {
		return p;
	}

	public void setP(boolean p) {
		this.p = p;
	}

}
