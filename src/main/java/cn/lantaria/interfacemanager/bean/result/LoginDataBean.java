/*
 * Login user data: DataBean's id plus user name, permission and server id. The ints read 0 until
 * set, so an unset userType never equals the superuser value 1000.
 */
package cn.lantaria.interfacemanager.bean.result;

/**
 * 登陆用户资料,键名与提交的puser.*参数相同
 *
 */
public class LoginDataBean extends DataBean {
	
	private String userName;
	private int userType;//用户权限,1000为超级用户
	private int serverId;//服务器id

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

	public int getServerId() {
		return serverId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

}
