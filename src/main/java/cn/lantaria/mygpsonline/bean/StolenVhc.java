/*
 * Links a vehicle id to a creation Date, with its own id alongside. The three constructors set
 * nothing, the vehicle id, or both; id is filled only through setId.
 */
package cn.lantaria.mygpsonline.bean;

import java.io.Serializable;
import java.util.Date;

public class StolenVhc implements Serializable {
	private Integer id;
	private Integer vhcId;
	private Date createTime;
	public StolenVhc() {
		super();
	}
	public StolenVhc(Integer vhcId) {
		super();
		this.vhcId = vhcId;
	}
	/**
	 * The Date is stored as the passed object, so later changes to it show through getCreateTime.
	 */
	public StolenVhc(Integer vhcId, Date createTime) {
		super();
		this.vhcId = vhcId;
		this.createTime = createTime;
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getVhcId() {
		return vhcId;
	}
	public void setVhcId(Integer vhcId) {
		this.vhcId = vhcId;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
