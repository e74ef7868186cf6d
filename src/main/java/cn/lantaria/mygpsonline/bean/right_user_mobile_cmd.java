package cn.lantaria.mygpsonline.bean;

import java.io.Serializable;

public class right_user_mobile_cmd implements Serializable {

	private Integer id;
	private Integer userid;
	private Integer mobileid;
	private Integer cmdid;
	private String cmdpass;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getUserid() {
		return userid;
	}

	public void setUserid(Integer userid) {
		this.userid = userid;
	}

	public Integer getMobileid() {
		return mobileid;
	}

	public void setMobileid(Integer mobileid) {
		this.mobileid = mobileid;
	}

	public Integer getCmdid() {
		return cmdid;
	}

	public void setCmdid(Integer cmdid) {
		this.cmdid = cmdid;
	}

	public String getCmdpass() {
		return cmdpass;
	}

	public void setCmdpass(String cmdpass) {
		this.cmdpass = cmdpass;
	}

}
