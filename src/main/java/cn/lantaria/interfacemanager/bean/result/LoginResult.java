/*
 * Result of a login with the same data_sql, jsessionid, exkey and LimitModel array as
 * LoginLimitResult. Its payload is LoginDataBean records.
 */
package cn.lantaria.interfacemanager.bean.result;

public class LoginResult extends Result {
	private String data_sql;
	private String jsessionid;
	private String exkey;
	private LimitModel ml[];
	
	/**
	 * Typed LoginDataBean[] rather than the DataBean[] used in LoginLimitResult. The other four
	 * fields match that class.
	 */
	private LoginDataBean[] data;

	
	
	
	public String getData_sql() {
		return data_sql;
	}

	public void setData_sql(String data_sql) {
		this.data_sql = data_sql;
	}

	public String getJsessionid() {
		return jsessionid;
	}

	public void setJsessionid(String jsessionid) {
		this.jsessionid = jsessionid;
	}

	public String getExkey() {
		return exkey;
	}

	public void setExkey(String exkey) {
		this.exkey = exkey;
	}	

	

	public LoginDataBean[] getData() {
		return data;
	}

	public void setData(LoginDataBean[] data) {
		this.data = data;
	}

	public LimitModel[] getMl() {
		return ml;
	}

	public void setMl(LimitModel[] ml) {
		this.ml = ml;
	}	
	
	
	
	

}
