package cn.lantaria.mygpsonline.vehicledata.service;

import cn.lantaria.mygpsonline.util.GpsData;
import cn.lantaria.mygpsonline.util.MnGpsData;

import java.util.List;

/**
 * GPS record queries by vehicle IDs and time range. Overloads with a Float filter return MnGpsData
 * and those without one return GpsData, while AreaSearch and VehicleJson return plain lists. In
 * JsonVehiclesStopInfo, speed comes before order, but in JsonVehicles the Float comes after order.
 */
public interface JdbcGjhfManager {
  
	/**
	 * 获得（分页）所有车辆行驶轨迹记录，根据车辆和时间段
	 * @param vehicleId 车辆
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @return gps数据 
	 */
	public List<GpsData> JsonVehiclesAll(String startTime,String endTime,String vehicleId,String order);
	/**
	 * 获得（分页）所有车辆行驶轨迹记录，根据车辆和时间段
	 * @param vehicleId 车辆
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @return gps数据 
	 */
	public List<MnGpsData> JsonVehiclesAll(String startTime,String endTime,String vehicleId,String order,Float cutdis);
	/**
	 * 获得（分页）所有车辆行驶轨迹记录，根据车辆和时间段
	 * @param vehicleId 车辆
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @return gps数据 
	 */
	public List<GpsData> JsonVehicles(String startTime, String endTime,String vehicleId,String order);
	
	
	/**
	 * This overload adds a distance filter and the show flags of Lbs and resent points, passed as
	 * strings.
	 */
	public List<MnGpsData> JsonVehicles(String startTime, String endTime,String vehicleId,String order,Float diatance ,String LbsIsShow,String bfIsShow);
	/**
	 * 获得（分页）所有车辆行驶轨迹记录，根据车辆和时间段
	 * @param vehicleId 车辆
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @return gps数据 
	 */
	public List<GpsData> JsonVehicles(String startTime,String endTime,String vehicleId,Integer min,String order);
	
	/**
	 * 获得（分页）所有车辆行驶轨迹记录，根据车辆和时间段
	 * @param vehicleId 车辆
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @param speed 速度过滤
	 * @return gps数据 
	 */
	public List<MnGpsData> JsonVehicles(String startTime,String endTime,String vehicleId,Integer min,String order,Float speed);
	
	/**
	 * 获得所有车辆停车记录
	 * @param vehicleId 车辆
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @return gps数据 
	 */
	public List<GpsData> JsonVehiclesStopInfo(String startTime,String endTime,String vehicleId,String order);
	/**
	 * 获得所有车辆停车记录
	 * @param vehicleId 车辆
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @param speed 速度过滤
	 * @return gps数据 
	 */
	public List<MnGpsData> JsonVehiclesStopInfo(String startTime,String endTime,String vehicleId,Float speed,String order);
	/**
	 * 
	 * @param vehicleIds
	 * @param startTime
	 * @param endTime
	 * @param left_angle_lat
	 * @param left_angle_lng
	 * @param right_angle_lat
	 * @param right_angle_lng
	 * @return
	 */
	public List AreaSearch(String vehicleIds, String startTime, String endTime,
			Float left_angle_lat, Float left_angle_lng, Float right_angle_lat,Float right_angle_lng);
	
	/**
	 * 获得（分页）所有车辆行驶轨迹记录，根据车辆和时间段
	 * @param userid 用户
	 * @param beginTime 开始时间
	 * @param endTime 结束时间
	 * @return gps数据 
	 */
	public List VehicleJson(String userid,String beginTime,String endTime,Float left_angle_lat,Float left_angle_lng,Float right_angle_lat,Float right_angle_lng);
	
	/**
	 * This is the array form of VehicleJson, taking vehicle IDs as Integer[] instead of a user ID.
	 */
	public List VehicleJson(Integer vehicleIds[],String beginTime,String endTime,Float left_angle_lat,Float left_angle_lng,Float right_angle_lat,Float right_angle_lng);

	/**
	 * Takes a complete HQL query string.
	 */
	public List findHql(String Hql);


}
