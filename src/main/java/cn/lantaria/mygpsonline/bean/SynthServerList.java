/*
 * Holds one server entry: a name, an ip string and an Integer reginid, plus its own id. The
 * three-argument constructor leaves id null; only setId fills it.
 */
package cn.lantaria.mygpsonline.bean;

import java.io.Serializable;

public class SynthServerList implements Serializable {

	private Integer id;
	private String name;
	private String ip;
	private Integer reginid;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public Integer getReginid() {
		return reginid;
	}

	public void setReginid(Integer reginid) {
		this.reginid = reginid;
	}

	public SynthServerList() {
		super();
	}

	/**
	 * Every argument is stored as given, with no check on the ip format or on null.
	 */
	public SynthServerList(String name, String ip, Integer reginid) {
		super();
		this.name = name;
		this.ip = ip;
		this.reginid = reginid;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

}
