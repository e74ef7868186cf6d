/*
 * Serializable record linking a vehicle id to a creation time. createTime is a mutable
 * java.util.Date that the setter stores and the getter returns by reference, so changing it
 * outside this class changes this record.
 */
package cn.lantaria.mygpsonline.bean;

import java.io.Serializable;
import java.util.Date;

public class LockVhc implements Serializable {

	private Integer id;
	private Integer vhcId;
	private Date createTime;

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
