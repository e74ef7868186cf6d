/*
 * Declares the group and vehicle queries behind groupAction: group lookups by user id or by user
 * with data filters, a groupsql returning a String from the same arguments, and vehicle lookups by
 * group id.
 */
package cn.lantaria.mygpsonline.groupdata.service;

import cn.lantaria.mygpsonline.bean.Group;
import cn.lantaria.mygpsonline.bean.VehicleName;
import cn.lantaria.mygpsonline.bean.loginUser;

import java.util.List;

/**
 * @service 用户分组数据处理模块
 */
public interface groupService {
	
	public List<Group> getGroupName(Integer userid,Integer userType);

	//获取组名集合
	public List<Group> getGroupName(loginUser user,Integer userType,Integer dataType,String[] names,Integer haveClient);

	/**
	 * Takes the same arguments as the five-argument getGroupName but returns a String.
	 */
	public String groupsql(loginUser user,Integer userType,Integer dataType,String[] names,Integer haveClient);

	//根据组ID获取车辆数据
	public List<VehicleName> getVehicleName(Integer groupid);

	List<VehicleName> getVehicleName(Integer groupid, loginUser user);
	
}
