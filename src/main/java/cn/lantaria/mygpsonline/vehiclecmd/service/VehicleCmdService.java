package cn.lantaria.mygpsonline.vehiclecmd.service;

import cn.lantaria.mygpsonline.bean.PredictCmd;

import java.util.List;

/**
 * 发送指令
 *
 */
public interface VehicleCmdService {
	/**
	 * 取可以发送的指令
	 * @param userid
	 * @return
	 */
	public List<PredictCmd> cmd(Integer userid);
	
	
	public List<PredictCmd> persoincmd(Integer mobileId);
	/**车辆设防
	 * @param distance 距离
	 * @param lat 纬度
	 * @param lng 经度
	 * @param vid 车辆id
	 */
	public void shefang(int distance,float lat,float lng,int vid);
	/**车辆撤防
	 * @param vid
	 */
	public void chefang(int vid);
	
	/**根据车辆id，取设防车辆列表及设防参数
	 * @param vid
	 * @return
	 */
	public List findShefangVhcs(int vid);

}
