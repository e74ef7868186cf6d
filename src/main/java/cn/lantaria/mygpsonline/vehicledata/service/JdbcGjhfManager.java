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
	 * @param vehicleIds 车辆
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @return gps数据 
	 */
	public List<GpsData> JsonVehiclesAll(String vehicleIds,String startTime,String endTime,String order);
	/**
	 * 获得（分页）所有车辆行驶轨迹记录，根据车辆和时间段
	 * @param vehicleIds 车辆
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @return gps数据 
	 */
	public List<MnGpsData> JsonVehiclesAll(String vehicleIds,String startTime,String endTime,String order,Float cutdis);
	/**
	 * 获得（分页）所有车辆行驶轨迹记录，根据车辆和时间段
	 * @param vehicleIds 车辆
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @return gps数据 
	 */
	public List<GpsData> JsonVehicles(String vehicleIds,String startTime, String endTime,String order);
	
	
	/**
	 * This overload adds a distance filter and cut and speed ranges, with the ranges passed as
	 * strings.
	 */
	public List<MnGpsData> JsonVehicles(String vehicleIds,String startTime, String endTime,String order,Float diatance ,String cutRange,String speedRange);
	/**
	 * 获得（分页）所有车辆行驶轨迹记录，根据车辆和时间段
	 * @param vehicleIds 车辆
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @return gps数据 
	 */
	public List<GpsData> JsonVehicles(String vehicleIds,String startTime,String endTime,Integer start,String limit);
	
	/**
	 * 获得（分页）所有车辆行驶轨迹记录，根据车辆和时间段
	 * @param vehicleIds 车辆
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @param speed 速度过滤
	 * @return gps数据 
	 */
	public List<MnGpsData> JsonVehicles(String vehicleIds,String startTime,String endTime,Integer start,String limit,Float speed);
	
	/**
	 * 获得所有车辆停车记录
	 * @param vehicleIds 车辆
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @return gps数据 
	 */
	public List<GpsData> JsonVehiclesStopInfo(String vehicleIds,String startTime,String endTime,String order);
	/**
	 * 获得所有车辆停车记录
	 * @param vehicleIds 车辆
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @param speed 速度过滤
	 * @return gps数据 
	 */
	public List<MnGpsData> JsonVehiclesStopInfo(String vehicleIds,String startTime,String endTime,Float speed,String order);
	/**
	 * 
	 * @param vehicleIds
	 * @param startTime
	 * @param endTime
	 * @param raduis
	 * @param lng
	 * @param lat
	 * @param speed
	 * @return
	 */
	public List AreaSearch(String vehicleIds, String startTime, String endTime,
			Float raduis, Float lng, Float lat,Float speed);
	
	/**
	 * 获得（分页）所有车辆行驶轨迹记录，根据车辆和时间段
	 * @param vehicleIds 车辆
	 * @param beginTime 开始时间
	 * @param endTime 结束时间
	 * @return gps数据 
	 */
	public List VehicleJson(String vehicleIds,String beginTime,String endTime,Float lng,Float lat,Float acr,Float speed);
	
	/**
	 * This is the array form of VehicleJson, taking vehicle IDs as Integer[] instead of a string.
	 */
	public List VehicleJson(Integer vehicleIds[],String beginTime,String endTime,Float lng,Float lat,Float acr,Float speed);

	/**
	 * Takes a complete HQL query string.
	 */
	public List findHql(String Hql);


}
