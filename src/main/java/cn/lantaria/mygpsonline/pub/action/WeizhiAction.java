/*
 * JSON endpoint for app clients. It requires ids, serverid, userid and key, and checks key with
 * GPSUtil.Jiemi against the parsed user and server ids. It then loads vehicle data for ids, from
 * VehicleService or from PositionLastData depending on t. The onlines and unonlines lists are
 * passed to the loader and returned alongside data, totalcount, flag and msg.
 */
package cn.lantaria.mygpsonline.pub.action;

import cn.lantaria.mygpsonline.listener.PositionLastData;
import cn.lantaria.mygpsonline.util.GPSUtil;
import cn.lantaria.mygpsonline.vehicledata.service.VehicleService;

import com.opensymphony.xwork2.ActionSupport;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Resource;

import org.apache.struts2.json.annotations.JSON;

/**
 * 返回APP数据
 * 
 */
public class WeizhiAction extends ActionSupport {

	/**
	 * 车辆ID
	 */
	private String ids;

	/**
	 * The four request parameters are marked not to serialize, so they stay out of the JSON reply.
	 */
	@JSON(serialize = false)
	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	private String serverid;

	@JSON(serialize = false)
	public String getServerid() {
		return serverid;
	}

	public void setServerid(String serverid) {
		this.serverid = serverid;
	}

	private String userid;

	@JSON(serialize = false)
	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	private String key;

	@JSON(serialize = false)
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	private String msg;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	private List data;

	public List getData() {
		return data;
	}

	public void setData(List data) {
		this.data = data;
	}

	private boolean flag = false;

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	/**
	 * 传值类型 0:APP 1：调度
	 */
	private Integer t;

	public Integer getT() {
		return t;
	}

	public void setT(Integer t) {
		this.t = t;
	}

	/**
	 * 总长度
	 */
	private Integer totalcount = 0;

	public Integer getTotalcount() {
		return totalcount;
	}

	public void setTotalcount(Integer totalcount) {
		this.totalcount = totalcount;
	}

	@Resource
	private VehicleService vehicleService;
	@Resource
	private PositionLastData positionLastData;

	public String weizhiDataByids() {
		System.out.println("userid--serverid" + userid + "," + serverid);
		// If any of the four parameters is null, the reply carries the parameter-error text, an
		// empty list and flag false.
		if (null != ids && null != serverid && null != userid && null != key) {
			// If any parameter trims to "0", the reply is an empty success: blank msg, empty list,
			// flag true, and no key check.
			if (!ids.trim().equals("0") && !serverid.trim().equals("0")
					&& !userid.trim().equals("0") && !key.trim().equals("0")) {
				// Parsing uses the untrimmed strings, so a value like " 12" passes the check above
				// but fails here with the parameter-error text.
				Integer serverId = 0, uid = 0;
				try {
					serverId = Integer.parseInt(serverid);
					uid = Integer.parseInt(userid);
				} catch (Exception e) {
					msg = getText("mygpsonline.msg.tjcsyw");
					return "json";
				}
				// A false result from Jiemi stops the request with the verification-error text.
				boolean f = GPSUtil.Jiemi(uid, serverId, key);
				if (!f) {
					msg = getText("mygpsonline.msg.yzmcw");
					return "json";
				}
				try {
					// Only t equal to 1 reads from PositionLastData. A null t, 0 or any other
					// value such as 2 goes to vehicleService.vids.
					if (null == t || t - 0 == 0) {
						data = vehicleService.vids(ids, onlines, unonlines);
					} else if ((t - 1) == 0) {
						data = PositionLastData.getVehicleByids(ids, null,
								null, onlines, unonlines, null);
					} else {
						data = vehicleService.vids(ids, onlines, unonlines);
					}
					// totalcount mirrors the size of the returned list. A failure in either source
					// instead sets the hqyc text and leaves flag false.
					totalcount = data.size();
					flag = true;
				} catch (Exception e) {
					msg = getText("mygpsonline.msg.hqyc");
				}
				return "json";
			} else {
				msg = "";
				data = new LinkedList();
				flag = true;
				return "json";
			}

		} else {
			msg = getText("mygpsonline.msg.tjcsyw");
			data = new LinkedList();
			return "json";
		}
	}

	/**
	 * 在线的车id
	 */
	private List<Integer> onlines = new LinkedList<Integer>();

	public List<Integer> getOnlines() {
		return onlines;
	}

	public void setOnlines(List<Integer> onlines) {
		this.onlines = onlines;
	}

	/**
	 * 下线车id
	 */
	private List<Integer> unonlines = new LinkedList<Integer>();

	public List<Integer> getUnonlines() {
		return unonlines;
	}

	public void setUnonlines(List<Integer> unonlines) {
		this.unonlines = unonlines;
	}

	/**
	 * 简约轨迹
	 */
	private List st;

	public List getSt() {
		return st;
	}

	public void setSt(List st) {
		this.st = st;
	}
}
