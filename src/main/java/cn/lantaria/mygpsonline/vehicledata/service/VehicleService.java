package cn.lantaria.mygpsonline.vehicledata.service;

import cn.lantaria.mygpsonline.bean.BroadcastMsg;
import cn.lantaria.mygpsonline.bean.Driver;
import cn.lantaria.mygpsonline.bean.GroupBasicInfo;
import cn.lantaria.mygpsonline.bean.VhcState;
import cn.lantaria.mygpsonline.bean.loginUser;
import cn.lantaria.mygpsonline.util.GPS;

import com.alibaba.fastjson.JSONObject;

import java.util.Date;
import java.util.List;

/**
 * 
 * <p>功能描述: 根据用户所属组织，查询车辆密码在内的详细信息用于在车辆分组右侧列表显示 + 刷新车辆信息操作 + 查询获取车辆生成的隐式组</p>
 */

public interface VehicleService {
	
	/**
	 * 根据车辆号码获取车辆ID
	 * @param vehicleNumber
	 * @return
	 */
	String vnumbertovid(String vehicleNumber);

	boolean update(List params);

	/**
	 * This is the single-argument form. The WeChat action uses the three-argument form with null
	 * filters.
	 */
	List vids(String vids);
	
	/**
	 * 根据条件查询车辆信息
	 * @param ids 车辆Id
	 * @param onlines 在线车辆Id
	 * @param unonlines 离线车辆Id
	 * @return List<Map>
	 */
	List vids(String ids, List<Integer> onlines, List<Integer> unonlines);
	
	/**
	 * 根据条件查询车辆信息
	 * @param ids 车辆Id
	 * @param onlines 在线车辆Id
	 * @param unonlines 离线车辆Id
	 * @param logUser
	 * @return List<Map>
	 */
	List vids(String ids, List<Integer> onlines, List<Integer> unonlines ,loginUser logUser);
	
	/**
	 * 根据条件查询车辆电子围栏信息
	 * @param userType
	 * @param logUser
	 * @param offset
	 * @param pagesize
	 * @param w 车牌号码的查询字
	 * @return List<Map>
	 */
	List svhcs(Integer userType,loginUser logUser, int offset,int pagesize, String w);

	/**
	 * The WeChat action passes its vehicleId parameter here, and an empty list there becomes
	 * VEHICLE_GROUP_NOT_FOUNT.
	 */
	List<GroupBasicInfo> getVehicleGroup(String vehicleId);
	
	/**
	 * 根据车辆ID查询OBD数据
	 * @param vid
	 * @return List
	 */
	List getObdData(int vid);
	/**
	 * 根据车辆ID查询扫描数据
	 * @param vid
	 * @return List
	 */
	List getISCANData(int vid);
	/**
	 * 根据车辆ID查询类CAN数据
	 * @param vid
	 * @return List
	 */
	List getCANData(int vid);
	
	List getVhcwlObd(int vid);
	
	/**
	 * Generic lookup by entity class and ID.
	 */
	Object byId(Class clazz,Integer id);

	List getVhcYCAoshuData(int vid);
	
	List vhcdetailed(int vehicleId);
	
	/**
	 * 通过车辆ID Driver表返回对象
	 * @param clazz
	 * @param vehicleId
	 * @return Driver
	 */
	public Object driverByVhcId(Class<Driver> clazz ,Integer vehicleId);
	
	public void trackExcel(JSONObject jsonObject);
	public String vhcBaseInfo(Integer vehicleId);
	public List<BroadcastMsg> getNotice(Integer userid, Date noticeTime);
	/**
	 * 修改车辆字段
	 * */
	public boolean updateVehicel(String ids,String remark1,String remark2);
	/**
	 * 更新车辆密码
	 * */
	public String getCmdPass(Integer mobileid,Integer mask);
	public List terInfoRefresh(int vhcid,List<VhcState> vhcStates);
	
	public JSONObject getDriverMov(String ids,Date msgTime,String id);
	
	
	public JSONObject lostfound(Date startTime ,Date endTime,String vehicleIds, Float lng, Float lat, Integer radius);
	public List qyccByDate(Date startTime, Date endTime, String ids,GPS gps, Integer maptype);

	
}
