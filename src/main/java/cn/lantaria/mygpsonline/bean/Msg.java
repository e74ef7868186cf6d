/*
 * Serializable record of one message tied to a vehicle id, holding a creation Date, content, a
 * dispose result and a type. type is a primitive int, 0 until set, while the ids are Integers that
 * can be null.
 */
package cn.lantaria.mygpsonline.bean;

import java.io.Serializable;
import java.util.Date;

public class Msg implements Serializable {

	private Integer id;
	private Integer vhcId;
	/**
	 * createtime is a mutable Date, stored and returned by reference.
	 */
	private Date createtime;
	private String content;
	private String disposeResult;
	private int type;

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

	public Date getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDisposeResult() {
		return disposeResult;
	}

	public void setDisposeResult(String disposeResult) {
		this.disposeResult = disposeResult;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
