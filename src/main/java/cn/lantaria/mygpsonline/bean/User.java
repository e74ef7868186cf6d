/*
 * Carries one account's data: login name and password, creation, expiry and activation dates,
 * counts and rights as Integers, and company and contact strings. Only getUserName does any work,
 * trimming the stored name on read. The two full constructors fill every field except id, ugn and
 * serverId, and only the second also sets the password. The no-argument constructor leaves every
 * field null so the object can be filled through setters.
 */
package cn.lantaria.mygpsonline.bean;

import java.io.Serializable;
import java.util.Date;

public class User implements Serializable{

	/**
	 * Neither full constructor sets this; only setId does, so it stays null until assigned.
	 */
	private Integer id;

	private String userName;

	/**
	 * Filled only by the 34-argument constructor or setUserPwd; an object built with the
	 * 33-argument constructor has a null password.
	 */
	private String userPwd;

	/**
	 * Date getters here return the stored object itself, so a caller that changes the returned
	 * Date changes this bean.
	 */
	private Date createtime;

	/**
	 * All Integer fields may be null; comparing one to an int unboxes it and throws
	 * NullPointerException when it is null.
	 */
	private Integer creater;

	private Integer isenable;

	private Date overduetime;

	private Integer userType;

	private Integer groupCount;

	private Integer vhcCount;

	private Integer userCount;

	private Integer groupRight;

	private Integer vhcRight;

	private Integer userRight;

	private Date activetime;

	private Integer state;

	private Integer logincounter;

	private Integer modifyflag;

	private Integer opRight;

	private String companyName;

	private String companyLogo;

	private String companyUrl;

	private String companyAddr;

	private String companyTel;

	private String companyFax;

	private String companyPostcode;

	private String companyCopyright;

	private String qq;

	private String email;

	private String phone;

	private String msn;

	private Integer seeNext;

	private String entcode;

	private Integer clientID;

	private Integer del;
	
	/**
	 * ugn and serverId have no constructor parameter and are set only through their setters.
	 */
	private Integer ugn;
	
	private Integer serverId;

	
	public Integer getServerId() {
		return serverId;
	}

	public void setServerId(Integer serverId) {
		this.serverId = serverId;
	}

	public User() {
		super();
	}

	/**
	 * Takes 33 positional arguments, many of them adjacent Integers or Strings, so two swapped
	 * arguments still compile and silently land in the wrong fields.
	 */
	public User(String userName, Date createtime, Integer creater,
			Integer isenable, Date overduetime, Integer userType,
			Integer groupCount, Integer vhcCount, Integer userCount,
			Integer groupRight, Integer vhcRight, Integer userRight,
			Date activetime, Integer state, Integer logincounter,
			Integer modifyflag, Integer opRight, String companyName,
			String companyLogo, String companyUrl, String companyAddr,
			String companyTel, String companyFax, String companyPostcode,
			String companyCopyright, String qq, String email, String phone,
			String msn, Integer seeNext, String entcode, Integer clientID,
			Integer del) {
		super();
		this.userName = userName;
		this.createtime = createtime;
		this.creater = creater;
		this.isenable = isenable;
		this.overduetime = overduetime;
		this.userType = userType;
		this.groupCount = groupCount;
		this.vhcCount = vhcCount;
		this.userCount = userCount;
		this.groupRight = groupRight;
		this.vhcRight = vhcRight;
		this.userRight = userRight;
		this.activetime = activetime;
		this.state = state;
		this.logincounter = logincounter;
		this.modifyflag = modifyflag;
		this.opRight = opRight;
		this.companyName = companyName;
		this.companyLogo = companyLogo;
		this.companyUrl = companyUrl;
		this.companyAddr = companyAddr;
		this.companyTel = companyTel;
		this.companyFax = companyFax;
		this.companyPostcode = companyPostcode;
		this.companyCopyright = companyCopyright;
		this.qq = qq;
		this.email = email;
		this.phone = phone;
		this.msn = msn;
		this.seeNext = seeNext;
		this.entcode = entcode;
		this.clientID = clientID;
		this.del = del;
	}

	/**
	 * Same as the 33-argument form, with userPwd inserted as the second argument; the different
	 * lengths keep the two overloads apart.
	 */
	public User(String userName, String userPwd, Date createtime,
			Integer creater, Integer isenable, Date overduetime,
			Integer userType, Integer groupCount, Integer vhcCount,
			Integer userCount, Integer groupRight, Integer vhcRight,
			Integer userRight, Date activetime, Integer state,
			Integer logincounter, Integer modifyflag, Integer opRight,
			String companyName, String companyLogo, String companyUrl,
			String companyAddr, String companyTel, String companyFax,
			String companyPostcode, String companyCopyright, String qq,
			String email, String phone, String msn, Integer seeNext,
			String entcode, Integer clientID, Integer del) {
		super();
		this.userName = userName;
		this.userPwd = userPwd;
		this.createtime = createtime;
		this.creater = creater;
		this.isenable = isenable;
		this.overduetime = overduetime;
		this.userType = userType;
		this.groupCount = groupCount;
		this.vhcCount = vhcCount;
		this.userCount = userCount;
		this.groupRight = groupRight;
		this.vhcRight = vhcRight;
		this.userRight = userRight;
		this.activetime = activetime;
		this.state = state;
		this.logincounter = logincounter;
		this.modifyflag = modifyflag;
		this.opRight = opRight;
		this.companyName = companyName;
		this.companyLogo = companyLogo;
		this.companyUrl = companyUrl;
		this.companyAddr = companyAddr;
		this.companyTel = companyTel;
		this.companyFax = companyFax;
		this.companyPostcode = companyPostcode;
		this.companyCopyright = companyCopyright;
		this.qq = qq;
		this.email = email;
		this.phone = phone;
		this.msn = msn;
		this.seeNext = seeNext;
		this.entcode = entcode;
		this.clientID = clientID;
		this.del = del;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getUserName() {
		// Trims on every read without changing the field: a stored " admin " comes back as
		// "admin", and null stays null.
		return userName==null?userName:userName.trim();
	}

	public void setUserName(String userName) {
		// Stores the name untrimmed, so comparisons on the name should go through getUserName
		// rather than the field.
		this.userName = userName;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	public Date getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}

	public Integer getCreater() {
		return creater;
	}

	public void setCreater(Integer creater) {
		this.creater = creater;
	}

	public Integer getIsenable() {
		return isenable;
	}

	public void setIsenable(Integer isenable) {
		this.isenable = isenable;
	}

	public Date getOverduetime() {
		return overduetime;
	}

	public void setOverduetime(Date overduetime) {
		this.overduetime = overduetime;
	}

	public Integer getUserType() {
		return userType;
	}

	public void setUserType(Integer userType) {
		this.userType = userType;
	}

	public Integer getGroupCount() {
		return groupCount;
	}

	public void setGroupCount(Integer groupCount) {
		this.groupCount = groupCount;
	}

	public Integer getVhcCount() {
		return vhcCount;
	}

	public void setVhcCount(Integer vhcCount) {
		this.vhcCount = vhcCount;
	}

	public Integer getUserCount() {
		return userCount;
	}

	public void setUserCount(Integer userCount) {
		this.userCount = userCount;
	}

	public Integer getGroupRight() {
		return groupRight;
	}

	public void setGroupRight(Integer groupRight) {
		this.groupRight = groupRight;
	}

	public Integer getVhcRight() {
		return vhcRight;
	}

	public void setVhcRight(Integer vhcRight) {
		this.vhcRight = vhcRight;
	}

	public Integer getUserRight() {
		return userRight;
	}

	public void setUserRight(Integer userRight) {
		this.userRight = userRight;
	}

	public Date getActivetime() {
		return activetime;
	}

	public void setActivetime(Date activetime) {
		this.activetime = activetime;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public Integer getLogincounter() {
		return logincounter;
	}

	public void setLogincounter(Integer logincounter) {
		this.logincounter = logincounter;
	}

	public Integer getModifyflag() {
		return modifyflag;
	}

	public void setModifyflag(Integer modifyflag) {
		this.modifyflag = modifyflag;
	}

	public Integer getOpRight() {
		return opRight;
	}

	public void setOpRight(Integer opRight) {
		this.opRight = opRight;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyLogo() {
		return companyLogo;
	}

	public void setCompanyLogo(String companyLogo) {
		this.companyLogo = companyLogo;
	}

	public String getCompanyUrl() {
		return companyUrl;
	}

	public void setCompanyUrl(String companyUrl) {
		this.companyUrl = companyUrl;
	}

	public String getCompanyAddr() {
		return companyAddr;
	}

	public void setCompanyAddr(String companyAddr) {
		this.companyAddr = companyAddr;
	}

	public String getCompanyTel() {
		return companyTel;
	}

	public void setCompanyTel(String companyTel) {
		this.companyTel = companyTel;
	}

	public String getCompanyFax() {
		return companyFax;
	}

	public void setCompanyFax(String companyFax) {
		this.companyFax = companyFax;
	}

	public String getCompanyPostcode() {
		return companyPostcode;
	}

	public void setCompanyPostcode(String companyPostcode) {
		this.companyPostcode = companyPostcode;
	}

	public String getCompanyCopyright() {
		return companyCopyright;
	}

	public void setCompanyCopyright(String companyCopyright) {
		this.companyCopyright = companyCopyright;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getMsn() {
		return msn;
	}

	public void setMsn(String msn) {
		this.msn = msn;
	}

	public Integer getSeeNext() {
		return seeNext;
	}

	public void setSeeNext(Integer seeNext) {
		this.seeNext = seeNext;
	}

	public String getEntcode() {
		return entcode;
	}

	public void setEntcode(String entcode) {
		this.entcode = entcode;
	}

	public Integer getClientID() {
		return clientID;
	}

	public void setClientID(Integer clientID) {
		this.clientID = clientID;
	}

	/**
	 * Stored and returned as given; no check here ties it to any other field.
	 */
	public Integer getDel() {
		return del;
	}

	public void setDel(Integer del) {
		this.del = del;
	}

	/**
	 * Plain accessor with no constructor support; the value stays null until setUgn is called.
	 */
	public Integer getUgn() {
		return ugn;
	}

	public void setUgn(Integer ugn) {
		this.ugn = ugn;
	}

	

}
