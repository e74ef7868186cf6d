/*
 * Declares the report service used by the export action. Four query methods return report rows as
 * raw Lists, and four export counterparts return the same report kinds as an InputStream, each
 * taking the form and the logged-in user. The remaining methods return per-vehicle distance,
 * driving and video-alarm data as Strings, keyed by vehicle id, ymd or terminal code.
 */
package cn.lantaria.mygpsonline.reports.manager;

import cn.lantaria.mygpsonline.bean.loginUser;
import cn.lantaria.mygpsonline.util.ReportsForm;

import java.io.InputStream;
import java.util.List;

public interface ReportsManager
{

	List licheng(ReportsForm rf, loginUser loginuser);

	List xingshi(ReportsForm rf, loginUser loginuser);

	List chaosu(ReportsForm rf, loginUser loginuser);

	List baojing(ReportsForm rf, loginUser loginuser);

	/**
	 * ReportsExportAction calls one of these per report and stores the result as its download
	 * stream.
	 */
	InputStream exportLicheng(ReportsForm rf, loginUser loginUser);

	InputStream exportXingshi(ReportsForm rf, loginUser loginUser);

	InputStream exportChaosu(ReportsForm rf, loginUser loginUser);

	InputStream exportBaojing(ReportsForm rf, loginUser loginUser);

	String getCurrentMonthDis(String ymd,String vhcid,String msg);
	
	/**
	 * 根据车辆识别取得按照一定格式汇总出来得行车数据
	 * 
	 * @param vehicleId
	 * @param msg
	 */
	String getVehicleData(String vehicleId, String msg);	

	
	/**
	 * 根据车辆识别取得行车数据
	 * @param ymd
	 * @param vhcid
	 * @param msg
	 * @param vhcCode
	 */
	String getCurrentMonthDis2(String ymd, String vhcid,String msg,String vhcCode);
	/**
	 * 根据车辆识别取得行车数据
	 * @param ymd
	 * @param terCode
	 */
	String getCurrentMonthDis3(String ymd,String terCode);

	//根据终端编号查找对应车辆编号
	String CarIdByTerCode(String terCode);

	/**
	 * 根据车轿识别码取得推荐使用视频报警信息
	 * 
	 * @param vhcId
	 */
	String getVhcVideoInfo(String vhcId);
}
