/*
 * Group create, delete, update and query operations, each returning the service reply as a string.
 */
package cn.lantaria.interfacemanager.group.manager;

import cn.lantaria.interfacemanager.bean.GroupForm;

public interface IGroupManager {
	public String add(GroupForm group);

	public String delete(int groupId);

	public String update(GroupForm group);

	public String query(GroupForm form);
}
