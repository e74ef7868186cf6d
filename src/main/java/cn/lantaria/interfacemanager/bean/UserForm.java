/*
 * Carries user account data in one mutable object: client id, group and jiekou counts, name,
 * password and its repeat, permission type, vehicle count, group list text, expiry and server id.
 * It also has fields for a password change and for paging. Which fields are filled depends on the
 * constructor used: the full user set, the same set without id, or only the three password fields.
 * Every other field stays null or 0 until a setter is called. Nothing here validates or compares
 * the values.
 */
package cn.lantaria.interfacemanager.bean;

/**
 * 用户表单
 *
 */
public class UserForm {
	
	//////////////客户资料///////////////////////
	private int id;
	private int clientId;
	private int groupCount;
	private String userName;
	private int jiekouCount;
	private String userPassword;
	/**
	 * Repeat of userPassword. This class stores both as given and does not compare them.
	 */
	private String rePassWord;
	private int userType;//用户权限
	private int vhcCount; //车辆个数
	/**
	 * Kept as one string; its format is not parsed here.
	 */
	private String groupArrId;//所属组织列表
	
	/**
	 * Stored as text rather than a date type, so no format is enforced.
	 */
	private String overTime;//到期时间
	
	private int serverId;
	
	///////////修改密码///////////
	private String newPassword;
	/**
	 * Repeat of newPassword, filled together with userPassword and newPassword by the
	 * three-argument constructor.
	 */
	private String reNewPassword;
	
	////////////////排序分页///////////////////
	private int pageOffset;
	/**
	 * Stored as given. Nothing here keeps pageOffset or pageSize non-negative, so a pageSize of 0
	 * reaches callers unchanged.
	 */
	private int pageSize;
	private String fileName;
	
	

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getClientId() {
		return clientId;
	}

	public void setClientId(int clientId) {
		this.clientId = clientId;
	}

	public int getGroupCount() {
		return groupCount;
	}

	public void setGroupCount(int groupCount) {
		this.groupCount = groupCount;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getJiekouCount() {
		return jiekouCount;
	}

	public void setJiekouCount(int jiekouCount) {
		this.jiekouCount = jiekouCount;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public String getRePassWord() {
		return rePassWord;
	}

	public void setRePassWord(String rePassWord) {
		this.rePassWord = rePassWord;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public int getVhcCount() {
		return vhcCount;
	}

	public void setVhcCount(int vhcCount) {
		this.vhcCount = vhcCount;
	}

	public String getGroupArrId() {
		return groupArrId;
	}

	public void setGroupArrId(String groupArrId) {
		this.groupArrId = groupArrId;
	}

	

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public String getReNewPassword() {
		return reNewPassword;
	}

	public void setReNewPassword(String reNewPassword) {
		this.reNewPassword = reNewPassword;
	}

	public int getPageOffset() {
		return pageOffset;
	}

	public void setPageOffset(int pageOffset) {
		this.pageOffset = pageOffset;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getServerId() {
		return serverId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}
	

	public String getOverTime() {
		return overTime;
	}

	public void setOverTime(String overTime) {
		this.overTime = overTime;
	}



	/**
	 * Full user constructor. serverId, overTime, fileName, the password-change fields and the
	 * paging fields are not set and keep their defaults.
	 */
	public UserForm(int id,int clientId,int groupCount,String userName,int jiekouCount,String userPassword,
			String rePassWord,int userType,int vhcCount,String groupArrId){
		this.id = id;
		this.clientId = clientId;
		this.groupCount = groupCount;
		this.userName = userName;
		this.jiekouCount = jiekouCount;
		this.userPassword = userPassword;
		this.rePassWord = rePassWord;
		this.userType = userType;
		this.vhcCount = vhcCount;
		this.groupArrId = groupArrId;
	}
	/**
	 * Same as the full constructor but without id, so id stays 0.
	 */
	public UserForm(int clientId,int groupCount,String userName,int jiekouCount,String userPassword,
			String rePassWord,int userType,int vhcCount,String groupArrId){
		this.clientId = clientId;
		this.groupCount = groupCount;
		this.userName = userName;
		this.jiekouCount = jiekouCount;
		this.userPassword = userPassword;
		this.rePassWord = rePassWord;
		this.userType = userType;
		this.vhcCount = vhcCount;
		this.groupArrId = groupArrId;
	}
	
	/**
	 * Sets only the three password fields. Every other field keeps its default of null or 0.
	 */
	public UserForm(String userPassword,String newPassword,String reNewPassword){
		this.userPassword = userPassword;
		this.newPassword = newPassword;
		this.reNewPassword = reNewPassword;
	}
	
	/**
	 * Lets a form be created empty and filled through the setters.
	 */
	public UserForm(){
		
	}
	
	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	

}
