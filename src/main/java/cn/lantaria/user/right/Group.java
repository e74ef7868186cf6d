package cn.lantaria.user.right;

import java.util.ArrayList;
import java.util.List;

/**
 * One vehicle group: id, name and its vehicles in data. data starts as an empty list, so vehicles
 * can be added to a new Group.
 */
class Group {

	private Integer id;
	private String groupName;
	private List<VehicleName> data = new ArrayList<VehicleName>();

	public Group() {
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

	public List<VehicleName> getData() {
		return data;
	}
}
