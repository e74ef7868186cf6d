package cn.lantaria.interfacemanager.dao;

import cn.lantaria.interfacemanager.bean.ClientForm;
import cn.lantaria.interfacemanager.bean.GroupForm;
import cn.lantaria.interfacemanager.bean.LoginUserForm;
import cn.lantaria.interfacemanager.bean.UserForm;
import cn.lantaria.interfacemanager.bean.VehicleForm;
import cn.lantaria.interfacemanager.bean.result.Result;

/**
 * Counterpart of IToolDao that returns Result objects instead of String replies. Its query methods
 * take no arguments and return every record. deleteClient takes an int id rather than a String.
 * Vehicles have a single updateVehicel instead of separate basic and detailed updates. It declares
 * fewer operations than IToolDao, so the two are not interchangeable.
 */
public interface IToolDaoBean {
	/**
	 * 用户登陆
	 * @param form
	 * @return
	 */
	public Result loginlimti(LoginUserForm form);
	
	/**
	 * 用户登陆
	 * @param form
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public Result login(LoginUserForm form);
	
	/**
	 * 修改密码
	 * @param form
	 * @return
	 */
	public Result updatePassWord(UserForm form);
	
	/**
	 * 增加客户
	 * @param form
	 * @return
	 */
	public Result addClient(ClientForm form);
	
	/**
	 * 删除客户
	 * @param id
	 * @return
	 */
	public Result deleteClient(int id);
	
	/**
	 * 更新客户
	 * @param form
	 * @return
	 */
	public Result updateClient(ClientForm form);
	
	/**
	 * 查询所有客户
	 * @return
	 */
	public Result queryClient();
	
	/**
	 * 增加组
	 * @param form
	 * @return
	 */
	public Result addGroup(GroupForm form);
	
	/**
	 * 删除组
	 * @param id
	 * @return
	 */
	public Result deleteGroup(int id);
	
	/**
	 * 更新组
	 * @param form
	 * @return
	 */
	public Result updateGroup(GroupForm form);
	
	/**
	 * 查询所有组
	 * @return
	 */
	public Result queryGroup();
	
	/**
	 * 增加车辆
	 * @param form
	 * @return
	 */
	public Result addVehicel(VehicleForm form);
	
	/**
	 * 删除车辆
	 * @param id
	 * @return
	 */
	public Result deleteVehicel(int id);
	
	/**
	 * 更新车辆
	 * @param form
	 * @return
	 */
	public Result updateVehicel(VehicleForm form);
	
	/**
	 * 查询所有车辆
	 * @return
	 */
	public Result queryVehicel();
	
	/**
	 * 增加用户
	 * @param form
	 * @return
	 */
	public Result addUser(UserForm form);
	
	/**
	 * 删除用户
	 * @param id
	 * @return
	 */
	public Result deleteUser(int id);
	
	/**
	 * 更新用户
	 * @param form
	 * @return
	 */
	public Result updateUser(UserForm form);
	
	/**
	 * 查询所有用户
	 * @return
	 */
	public Result queryUser();
}
