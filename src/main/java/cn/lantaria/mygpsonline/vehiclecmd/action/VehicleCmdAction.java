/*
 * Struts actions for a user's command list and for the shefang/chefang vehicle operations, each
 * answering with the "json" result. Request parameters come in through the setters. msg, data and
 * flag form the reply, while the @JSON(serialize = false) getters keep the input fields out of it.
 * flag starts false and becomes true only when an operation finishes without an exception;
 * exceptions are printed and swallowed, so the client sees flag false.
 */
package cn.lantaria.mygpsonline.vehiclecmd.action;

import cn.lantaria.mygpsonline.bean.PredictCmd;
import cn.lantaria.mygpsonline.bean.loginUser;
import cn.lantaria.mygpsonline.util.GPSUtil;
import cn.lantaria.mygpsonline.vehiclecmd.service.VehicleCmdService;
import cn.lantaria.mygpsonline.vehiclecmd.service.impl.VehicleCmdServiceImpl;
import cn.lantaria.mygpsonline.vehicledata.service.IStolenVhcService;

import com.opensymphony.xwork2.ActionSupport;

import java.util.List;

import javax.annotation.Resource;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.json.annotations.JSON;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 指令链接
 * 
 */
public class VehicleCmdAction extends ActionSupport {
	@Resource
	private VehicleCmdService vehiclecmdservice;
	@Autowired
	IStolenVhcService stolenVhcService;

	private String msg = "";
	private boolean flag = false;
	private List data;
	/**
	 * Also picks whether shefang/chefang change the stolen-vehicle flag.
	 */
	private int type=0;//type 0:正常用车 1:盗抢车
	private int distance;
	private int vid;
	private float lat;
	private float lng;
	/**
	 * 个性指令
	 * 
	 * @return
	 */
	public String cmdbyUserId() {
		// Requires a loginUser in the session attribute "user"; this method has no try block, so a
		// missing user throws out of the action.
		loginUser user = (loginUser) ServletActionContext.getRequest().getSession().getAttribute("user");
		List<PredictCmd> list = vehiclecmdservice.cmd(user.getId());
		int length = list.size();
		for (int i = 0; i < length; i++)
		{
			PredictCmd pc = list.get(i);
			// Parses each command's params XML into CmdParam entries, so the client gets
			// structured fields in cp instead of raw XML.
			pc.setCp(VehicleCmdServiceImpl.jxXml(pc.getParams(),""));
		}

		data = list;
		flag = true;
		return "json";
	}

	/**取得设防的车辆列表
	 * @return
	 */
	public String shefangVhcs(){
		try{
			// The service itself limits the rows to vehicles in the logged-in user's vid list.
			data = vehiclecmdservice.findShefangVhcs(vid);
			flag = true;
		}catch(Exception e){
			e.printStackTrace();
		}
		return "json";
	}

	/**设防
	 * @return
	 */
	public String shefang(){
		try{
			//只能操作本用户看得到的车辆（会话中的车辆）
			if(!(","+GPSUtil.getLoginUser().getVids()+",").contains(","+vid+",")) return "json";
			vehiclecmdservice.shefang(distance,lat,lng,vid);
			// The stolen flag is set only after the position update succeeds, because an exception
			// there skips this step.
			if(type==1){
				stolenVhcService.addStolenVhcFlag(vid);
			}
			flag = true;
		}catch(Exception e){
			e.printStackTrace();
		}
		return "json";
	}
	/**撤防
	 * @return
	 */
	public String chefang(){
		try{
			//只能操作本用户看得到的车辆（会话中的车辆）
			if(!(","+GPSUtil.getLoginUser().getVids()+",").contains(","+vid+",")) return "json";
			vehiclecmdservice.chefang(vid);
			if(type==1){
				stolenVhcService.cancleStolenVhcFlag(vid);
			}			
			flag = true;
		}catch(Exception e){
			e.printStackTrace();
		}
		return "json";
	}

	@JSON(serialize = false)
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	@JSON(serialize = false)
	public int getDistance() {
		return distance;
	}
	public void setDistance(int distance) {
		this.distance = distance;
	}
	@JSON(serialize = false)
	public int getVid() {
		return vid;
	}
	public void setVid(int vid) {
		this.vid = vid;
	}
	@JSON(serialize = false)
	public float getLat() {
		return lat;
	}
	public void setLat(float lat) {
		this.lat = lat;
	}
	@JSON(serialize = false)
	public float getLng() {
		return lng;
	}
	public void setLng(float lng) {
		this.lng = lng;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List getData() {
		return data;
	}

	public void setData(List data) {
		this.data = data;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}


}
