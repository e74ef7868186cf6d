/*
 * One user row: DataBean's id plus client id, name, permission, group, user and vehicle counts,
 * and the expiry time. Every int reads 0 until set. overduetime stays text, so its format is
 * whatever the sender used, and nothing here parses or compares it.
 */
package cn.lantaria.interfacemanager.bean.result;

/**
 * 用户资料,键名与提交的u.*参数相同
 *
 */
public class UserDataBean extends DataBean {
	
	/**
	 * The property name is clientID with a capital ID, following getClientID.
	 */
	private int clientID;//客户ID
	private String userName;
	private int userType;//用户权限
	private int groupCount;//组个数
	private int userCount;//接口个数
	private int vhcCount;//车辆个数
	private String overduetime;//到期时间

	public int getClientID() {
		return clientID;
	}

	public void setClientID(int clientID) {
		this.clientID = clientID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public int getGroupCount() {
		return groupCount;
	}

	public void setGroupCount(int groupCount) {
		this.groupCount = groupCount;
	}

	public int getUserCount() {
		return userCount;
	}

	public void setUserCount(int userCount) {
		this.userCount = userCount;
	}

	public int getVhcCount() {
		return vhcCount;
	}

	public void setVhcCount(int vhcCount) {
		this.vhcCount = vhcCount;
	}

	public String getOverduetime() {
		return overduetime;
	}

	public void setOverduetime(String overduetime) {
		this.overduetime = overduetime;
	}

}
