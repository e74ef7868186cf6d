package cn.lantaria.mygpsonline.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One vehicle group as sent to the client: id, name, the client id (only when asked for) and the
 * group's vehicles in data. data starts as an empty list, so vehicles can be added to a new Group.
 */
public class Group {

	private Integer id;
	private String groupName;
	private Integer clientid;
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

	public Integer getClientid() {
		return clientid;
	}

	public void setClientid(Integer clientid) {
		this.clientid = clientid;
	}

	public List<VehicleName> getData() {
		return data;
	}

	public void setData(List<VehicleName> data) {
		this.data = data;
	}
}
