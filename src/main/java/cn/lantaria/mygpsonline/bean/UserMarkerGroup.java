package cn.lantaria.mygpsonline.bean;

/**
 * 标注组. Table UserMarker_Group. competence is not stored.
 */
public class UserMarkerGroup implements java.io.Serializable {

	private Integer id;
	private String groupName;//组名
	private Integer creater;//创建者 User.id
	private Integer competence;//1:可编辑 0:只读

	public UserMarkerGroup() {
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

	public Integer getCompetence() {
		return competence;
	}

	public void setCompetence(Integer competence) {
		this.competence = competence;
	}
}
