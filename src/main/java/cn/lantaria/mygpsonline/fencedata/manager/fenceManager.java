/*
 * Declares the data operations for geofences: the fence name record, the geometry attached to it
 * as polygon points, route points or area records, and the link records that tie fences to
 * vehicles. Geometry and link lookups take a fence id, so the name record is the parent that the
 * other records point to. Two methods write vehicle refresh records for a user.
 */
package cn.lantaria.mygpsonline.fencedata.manager;

import cn.lantaria.mygpsonline.bean.FenceArea;
import cn.lantaria.mygpsonline.bean.FenceName;
import cn.lantaria.mygpsonline.bean.FencePolygon;
import cn.lantaria.mygpsonline.bean.FenceRoute;
import cn.lantaria.mygpsonline.bean.FenceVehicle;

import java.util.List;

public interface fenceManager {
	
	public	List<FenceName> getAllFence(Integer userid);//获取所有围栏
	/**
	 * In the shown implementation, type -1 and type 1 or 2 are the handled values. Any other type
	 * gives an empty list.
	 */
	public	List<FenceName> getUserFence(Integer userid,Integer type);//获取指定用户的所有围栏

	public	List<FencePolygon> findFencePolygon(Integer fenceId);//加载所有多边形
	public	List<FenceRoute> findFenceRoute(Integer fenceId);//加载所有路线围栏
	public	List<FenceArea> findFenceArea(Integer fenceId);//加载所有区域围栏

	public	FenceName addFenceName(FenceName fenceName);//添加围栏名字
	
	public FenceName updateFenceName(FenceName fenceName);//修改围栏名字
	
	

	public	Boolean addFencePolygon(List<FencePolygon> fencePolygon);//添加多边形围栏
	public	Boolean addFenceRoute(List<FenceRoute> renceRoute);//添加路线围栏
	public	Boolean addFenceArea(FenceArea fenceArea);//添加区域集合
	
	/**
	 * When id is not null, that fence is excluded from the match, so a rename does not clash with
	 * the fence's own current name.
	 */
	public	List<FenceName> findFenceName(String fenceName,Integer id);//根据名字查询围栏

	public	List<FenceName> findFenceName(Integer id);//根据ID查询围栏
	
	public Boolean delFencePolygon(List<FencePolygon> fpList);//删除多边形
	public Boolean delFenceRoute(List<FenceRoute> renceRoute);//删除路线
	public Boolean delFenceArea(List<FenceArea> fenceAreas);//删除区域集合
	public Boolean delFenceName(FenceName fn);//删除围栏名称
	
	public void delFenceVehicle(Integer fenceid);//删除围栏中的车辆
	/**
	 * fenceVehicleIds is a comma-separated list of numeric vehicle ids, for example "2,5".
	 */
	public void delFenceVehicle(Integer fenceid,String fenceVehicleIds);//删除围栏中的车辆

	public FenceVehicle addFenceVehicle(FenceVehicle fenceVehicle);//添加围栏与车辆的关系
	public FenceVehicle updateFenceVehicle(FenceVehicle fenceVehicle);//修改围栏与车辆的关系
	
	public List<FenceVehicle> findFenceVehicle(Integer id); //根据关系ID拿到围栏与车辆关系记录
	/**
	 * Both arguments are comma-separated numeric id lists. Every part must parse as a long,
	 * otherwise the lookup fails before any query runs.
	 */
	public List<FenceVehicle> findFenceVehicle(String fenceNameIds,String fenceVehicleIds); //根据选中的围栏与车辆找到关系记录
	
	public Boolean InsertVhcmodifyData(Integer userid,Integer id);  //向vhcmodify中插入车辆信息刷新记录
	public Boolean InsertFenceVehicle_Vehicle(Integer userid,Integer id); //为与此围栏关联的所有车辆向vhcmodify中插入刷新记录
}
