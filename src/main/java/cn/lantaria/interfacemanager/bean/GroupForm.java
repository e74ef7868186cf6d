/*
 * Form bean for one group and its paging values, with no query field and no validation. Every
 * field except groupName is a primitive int, so an unset id, count, flag or user id reads as 0,
 * the same as an explicit 0.
 */
package cn.lantaria.interfacemanager.bean;

/**
 * 组表单
 *
 */
public class GroupForm {
	
	//////////////组资料///////////////////////
	private int id;
	private String groupName;//组名称
	private int userCount;//用户个数
	private int vhcCount;//车辆个数
	/**
	 * seeNext is an int here but a nullable Integer in GroupBasicInfo, so a null copied from there
	 * needs a default first.
	 */
	private int seeNext;//查看下级
	private int userId;//所属用户ID
	
	////////////////查询分页///////////////////
	private int pageOffset;
	private int pageSize;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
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

	public int getSeeNext() {
		return seeNext;
	}

	public void setSeeNext(int seeNext) {
		this.seeNext = seeNext;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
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

}
