/*
 * Result of a login that also carries permission data: data_sql text, a session id, exkey, an
 * array of LimitModel entries and DataBean records. Each getter returns the reference set by its
 * setter, with no copying.
 */
package cn.lantaria.interfacemanager.bean.result;

/**
 * 登陆成功后加载权限信息
 *
 */
public class LoginLimitResult extends Result{
	private String data_sql;
	private String jsessionid;
	private String exkey;
	/**
	 * Declared with the brackets after the name, but typed exactly like LimitModel[] ml.
	 */
	private LimitModel ml[];
	
	private DataBean[] data;
	
	
	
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

	public LimitModel[] getMl() {
		return ml;
	}

	public void setMl(LimitModel[] ml) {
		this.ml = ml;
	}

	public DataBean[] getData() {
		return data;
	}

	public void setData(DataBean[] data) {
		this.data = data;
	}
	
	

}
