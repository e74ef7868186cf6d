package cn.lantaria.interfacemanager.vehicle.manager;

import cn.lantaria.interfacemanager.bean.UploadFileForm;
import cn.lantaria.interfacemanager.bean.VehicleForm;
import cn.lantaria.interfacemanager.bean.result.ForwardTypeList;
import cn.lantaria.mygpsonline.bean.CarOwner;
import cn.lantaria.mygpsonline.bean.DriverInfo;
import cn.lantaria.mygpsonline.bean.VehicleDetailedInfo;

import java.io.ByteArrayInputStream;
import java.util.List;

public interface IVehicleManager {
	/**
	 * 添加车辆
	 * 
	 * @param 车辆表单
	 *            包含车辆信息|u_name|vhc_name|sim_num|icon_name|device_type_id|
	 * @return string{flag:,vhcid:}true为添加成功,且返回vhcid 无则false
	 * */
	public String add(VehicleForm form);

	/**
	 * 删除车辆
	 * */
	public String delete(int vhcId);

	/**
	 * 更新车辆资料
	 * 
	 * @param VehicleInfo
	 *            车辆资料
	 * @return string{flag:}true为更新成功 无则false
	 * */
	public String update(VehicleForm form);

	/**
	 * 根据条件查找车辆的车辆资料||可根据车辆id查找车辆||可根据infoId查找车辆||可根据车辆名称模糊查询车辆信息
	 * 
	 * @param VehicleForm
	 *            包含id
	 * @return string包含车辆资料
	 * */

	public String query(VehicleForm form);

	/**
	 * 显示改车的车组
	 * */
	public String vechileGroup(String vhcId);

	/**
	 * 获取单个车辆的设防撤防信息
	 * */
	public String getvehicleSW_BJ(String vhcId);

	/**
	 * 根据设备ID查询设备参数信息
	 * 
	 * @param vehicleId
	 *            设备id
	 * @return VehicleDetailedInfo
	 */
	public VehicleDetailedInfo getVehicleDetailedInfo(int vehicleId);

	/**
	 * 更新车辆资料
	 * 
	 * @param vehicle
	 *            车辆资料
	 * @return int 1成功；0失败
	 */
	public Object updateVehicleDetailedInfo(
			VehicleDetailedInfo vehicleDetailedInfo, UploadFileForm fileForm);

	/**
	 * 获取该设备的司机信息
	 * 
	 * @param vehicleId
	 *            设备id
	 */
	public DriverInfo getDriverInfo(int vehicleId);

	/**
	 * 修改司机资料
	 * 
	 * @param driver
	 *            司机资料
	 * @param fileForm
	 *            文件
	 * @return JSONString
	 */
	public Object updateDriverInfo(DriverInfo driver, UploadFileForm fileForm);

	/**
	 * 获取车辆名称
	 * 
	 * @param vehicleId
	 */
	public String getVehicleName(int vehicleId);

	/**
	 * 更新该车辆基本资料
	 * 
	 * @param vehicleForm
	 *            车辆表单
	 * @param infoId
	 *            车辆基本资料id
	 * @return string{flag:,} true为更新成功,无则为false
	 * */
	public String updateVehicleInfo(VehicleForm form);
	
	/**
	 * 获取车辆中断恢复代码
	 * @param vhcid 车辆id
	 */
	public ByteArrayInputStream getCode(int vhcid);
	
	
	/**
	 * 获取车主资料
	 * 
	 * @param vhcId
	 *            车辆id
	 * @return CarOwner 车主资料
	 */
	public CarOwner getCarOwner(int vhcId);

	/**
	 * 修改车主资料
	 * 
	 * @param carOwner
	 *            车主资料
	 * @return string{"flag"}!=false成功 否则失败
	 */
	public String updateCarOwner(CarOwner carOwner);
	
	
	public List<ForwardTypeList> findForwardTypes();
	
	public List findForwardTypeByVhcId(int vhcId);
	
	public String resetCarPass(Integer vhcId);
	
}
