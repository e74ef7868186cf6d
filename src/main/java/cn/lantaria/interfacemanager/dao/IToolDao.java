package cn.lantaria.interfacemanager.dao;

import cn.lantaria.interfacemanager.bean.ClientForm;
import cn.lantaria.interfacemanager.bean.GroupForm;
import cn.lantaria.interfacemanager.bean.LoginUserForm;
import cn.lantaria.interfacemanager.bean.UploadFileForm;
import cn.lantaria.interfacemanager.bean.UserForm;
import cn.lantaria.interfacemanager.bean.UserIncludeGroupForm;
import cn.lantaria.interfacemanager.bean.VehicleForm;
import cn.lantaria.mygpsonline.bean.CarOwner;
import cn.lantaria.mygpsonline.bean.DriverInfo;
import cn.lantaria.mygpsonline.bean.VehicleDetailedInfo;

/**
 * Operations called by the managers, each returning the service reply as a String.
 * ClientManagerImpl passes every client reply to ValidateLogin.isLogin to tell whether the login
 * lapsed. It also parses the queryClient reply with JSONObject.fromObject and reads its boolean
 * flag, so that reply must be a JSON object with that key. Client ids are Strings here, while
 * group, vehicle and user ids are ints, and resetCarPass takes a boxed Integer. getVehcileCode and
 * getUserCode return Object, so callers must know the concrete type. As their notes say, the
 * form-taking query methods cover both listing all records and fetching one by id.
 */
public interface IToolDao {
	/**
	 * 用户登陆
	 * @param form
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public String loginlimti(LoginUserForm form);
	
	/**
	 * 用户登陆
	 * @param form
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public String login(LoginUserForm form);
	
	/**
	 * 修改密码
	 * @param form
	 * @return
	 */
	public String updatePassWord(UserForm form);
	
	/**
	 * 代理商修改个人密码密码
	 * @param form
	 * @return
	 */
	public String updatePersonPassWord(UserForm form);
	
	/**
	 * 增加客户
	 * @param form
	 * @return
	 */
	public String addClient(ClientForm form);
	
	/**
	 * 删除客户
	 * @param id
	 * @return
	 */
	public String deleteClient(String id);
	
	/**
	 * 更新客户
	 * @param form
	 * @return
	 */
	public String updateClient(ClientForm form);
	
	/**
	 * 查询所有客户or通过id
	 * @param form
	 * @return
	 */
	public String queryClient(ClientForm form);
	
	/**
	 * 增加组
	 * @param form
	 * @return
	 */
	public String addGroup(GroupForm form);
	
	/**
	 * 删除组
	 * @param id
	 * @return
	 */
	public String deleteGroup(int id);
	
	/**
	 * 更新组
	 * @param form
	 * @return
	 */
	public String updateGroup(GroupForm form);
	
	/**
	 * 查询组or通过id
	 * @param form
	 * @return
	 */
	public String queryGroup(GroupForm form);
	
	/**
	 * 增加车辆
	 * @param form
	 * @return
	 */
	public String addVehicel(VehicleForm form);
	
	/**
	 * 删除车辆
	 * @param id
	 * @return
	 */
	public String deleteVehicel(int id);
	
	/**
	 * 更新车辆信息--车辆所有字段会更新，基础信息和辅助信息
	 * @param form
	 * @return
	 */
	public String updateVehicleInfo(VehicleForm form);
	
	/**
	 * 更新车辆基础信息，及主要信息里面的车辆名称，车牌号，车架号，终端类型，程序版号，终端号码，程序版本
	 * @param form
	 * @return
	 */
	public String updateVehicleBasicInfo(VehicleForm form);
	
	/**
	 * 更新车辆辅助信息，主要信息的其它字段、车主信息、驾驶信息
	 * @param detailed
	 * @param upload
	 * @return
	 */
	public String updateVehicleDetailedInfo(VehicleDetailedInfo detailed,UploadFileForm upload);
	
	/**
	 * 更新车辆辅助信息，驾驶信息
	 * @param driver
	 * @param upload
	 * @return
	 */
	public String updateDriverInfo(DriverInfo driver,UploadFileForm upload);
	
	/**
	 * 更新车主信息
	 * @param owner
	 * @return
	 */
	public String updateCarOwner(CarOwner owner);
	
	/**
	 * 查询车辆or通过id
	 * @param form
	 * @return
	 */
	public String queryVehicel(VehicleForm form);
	
	/**
	 * 查询车辆遮断、报警策略的 code，传递车辆id
	 * @param vehicleId
	 * @return
	 */
	public Object getVehcileCode(int vehicleId);
	
	/**
	 * 增加用户
	 * @param form
	 * @return
	 */
	public String addUser(UserForm form);
	
	/**
	 * 添加用户 包括组
	 * @param form
	 * @return
	 */
	public String addUserIncludeGroup(UserIncludeGroupForm form);
	
	/**
	 * 删除用户
	 * @param id
	 * @return
	 */
	public String deleteUser(int id);
	
	/**
	 * 更新用户
	 * @param form
	 * @return
	 */
	public String updateUser(UserForm form);
	
	/**
	 * 重置密码
	 * @param id
	 * @return
	 */
	public String resetUserPwd(int id);
	
	/**
	 * 查询用户
	 * @param form
	 * @return
	 */
	public String queryUser(UserForm form);
	
	/**
	 * 查询用户的所有code，用于创建域
	 * @param id
	 * @return
	 */
	public Object getUserCode(int id);
	
	/**查询权限字典
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public String getDictionary();

	/**
	 * 获取组权限 树形
	 * @param id 父ID
	 * @return
	 */
	public String getVechileGroup(String id);
	
	/**
	 * 获取组权限 树形
	 * @param id 父ID
	 * @return
	 */
	public String getUserGroup(String id);
	
	
	/**获取车辆报警遮断TYPE*/
	public String getvehicleSW_BJ(String vehicleIds);
	
	/**
	 * 查询模块权限
	 * @return
	 */
	public String getModelPremiss();
	
	/**
	 * 查询功能权限
	 * @return
	 */
	public String getFunAut();
	
	/**
	 * 重置车辆密码
	 * @param vehicleId 车辆ID
	 * @return
	 */
	public String resetCarPass(Integer vehicleId);
}
