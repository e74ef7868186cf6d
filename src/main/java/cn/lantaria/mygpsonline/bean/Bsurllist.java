/*
 * Serializable row with an Integer id, an ip and a port held as text, a Timestamp activtime and an
 * Integer dmnnm. The port is a String, so no numeric range check applies here; "70000", for
 * example, is accepted as it is.
 */
package cn.lantaria.mygpsonline.bean;

import java.io.Serializable;
import java.sql.Timestamp;

public class Bsurllist implements Serializable {

	private Integer id;
	private String ip;
	private String port;
	private Timestamp activtime;
	private Integer dmnnm;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public Timestamp getActivtime() {
		return activtime;
	}

	public void setActivtime(Timestamp activtime) {
		this.activtime = activtime;
	}

	public Integer getDmnnm() {
		return dmnnm;
	}

	public void setDmnnm(Integer dmnnm) {
		this.dmnnm = dmnnm;
	}

}
