/*
 * Holds the input of one login: user name, password, server id and an int pt, filled through the
 * setters or one of three constructors.
 */
package cn.lantaria.interfacemanager.bean;

public class LoginUserForm {
	
	private String userName;	//用户名
	private String userPassword;//密码
	private int serverId;//服务器id
	private int pt;
	
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserPassword() {
		return userPassword;
	}
	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}
	public int getServerId() {
		return serverId;
	}
	public void setServerId(int serverId) {
		this.serverId = serverId;
	}
	public int getPt() {
		return pt;
	}

	public void setPt(int pt) {
		this.pt = pt;
	}


	

	/**
	 * Leaves pt at its int default of 0. Use the four-argument constructor when pt must be set.
	 */
	public LoginUserForm(String userName,String userPassword,int serverId){
		this.userName = userName;
		this.userPassword = userPassword;
		this.serverId = serverId;
	}
	public LoginUserForm(String userName,String userPassword,int serverId,int pt){
		this.userName = userName;
		this.userPassword = userPassword;
		this.serverId = serverId;
		this.pt = pt;
	}
	/**
	 * Needed so a form can be made empty and then filled field by field through the setters.
	 */
	public LoginUserForm(){
		
	}
	
	

}
