/*
 * A group's stored data: name, creating user, server id, and the seeNext and del flags. All are
 * nullable wrappers with plain accessors.
 */
package cn.lantaria.mygpsonline.bean;

/**
 * 车辆分组的基本资料, a row of table [Group] (groupName is column 组名).
 */
public class GroupBasicInfo implements java.io.Serializable {

	private Integer id;
	private String groupName;//组名
	private Integer creater;//创建者 User.id
	private Integer serverId;
	private Integer seeNext;//1:上级可查看
	/**
	 * These are Integer flags, so a null del or seeNext is neither 0 nor 1, and unboxing it for an
	 * int comparison throws NullPointerException.
	 */
	private Integer del;//0:正常

	public GroupBasicInfo() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public Integer getCreater() {
		return creater;
	}

	public void setCreater(Integer creater) {
		this.creater = creater;
	}

	public Integer getServerId() {
		return serverId;
	}

	public void setServerId(Integer serverId) {
		this.serverId = serverId;
	}

	public Integer getSeeNext() {
		return seeNext;
	}

	public void setSeeNext(Integer seeNext) {
		this.seeNext = seeNext;
	}

	public Integer getDel() {
		return del;
	}

	public void setDel(Integer del) {
		this.del = del;
	}
}
