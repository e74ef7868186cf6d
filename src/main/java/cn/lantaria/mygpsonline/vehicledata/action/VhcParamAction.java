/*
 * Renames vehicle aliases. aliases proceeds only when GPSUtil.Jiemi accepts userid, serverid and
 * key. It pairs sid[i] with sname[i], loads each VehicleName through ToolDao and sets its alias.
 * It then writes the batch via VehicleService and afterwards updates the copy held in
 * PositionLastData. The outcome goes out in flag, msg, data and totalcount.
 */
package cn.lantaria.mygpsonline.vehicledata.action;

import cn.lantaria.mygpsonline.bean.VehicleName;
import cn.lantaria.mygpsonline.dao.ToolDao;
import cn.lantaria.mygpsonline.listener.PositionLastData;
import cn.lantaria.mygpsonline.util.GPSUtil;
import cn.lantaria.mygpsonline.util.system.out;
import cn.lantaria.mygpsonline.vehicledata.service.VehicleService;

import com.opensymphony.xwork2.ActionSupport;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Resource;

import org.apache.struts2.json.annotations.JSON;

public class VhcParamAction extends ActionSupport {
	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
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

	private boolean flag=false;
	private String msg="";
	private List data;
	
	
	
	
	/**
	 * It is not excluded from JSON and nothing here changes it, so it is sent as 0.
	 */
	private Integer totalcount=0;

	public Integer getTotalcount() {
		return totalcount;
	}

	public void setTotalcount(Integer totalcount) {
		this.totalcount = totalcount;
	}
	
	private List<Integer> sid;
	private List<String> sname;
	private Integer serverid;
	private Integer userid;
	private String key;
	
	@JSON(serialize=false)
	public List<Integer> getSid() {
		return sid;
	}

	public void setSid(List<Integer> sid) {
		this.sid = sid;
	}

	@JSON(serialize=false)
	public List<String> getSname() {
		return sname;
	}

	public void setSname(List<String> sname) {
		this.sname = sname;
	}

	@JSON(serialize=false)
	public Integer getServerid() {
		return serverid;
	}

	public void setServerid(Integer serverid) {
		this.serverid = serverid;
	}

	@JSON(serialize=false)
	public Integer getUserid() {
		return userid;
	}

	public void setUserid(Integer userid) {
		this.userid = userid;
	}
  
	@JSON(serialize=false)
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
	@Resource
	private VehicleService vehicleService;
	@Resource
	private ToolDao toolDao;
	public String aliases(){
		if(GPSUtil.Jiemi(userid, serverid, key)){
			if(sid!=null&&sname!=null){
				VehicleName vn;
				List list=new LinkedList();
				String id_value="";
				for(int i=0;i<sid.size();i++){
					// This is the same as i < sname.size(): with sid [5,6,7] and sname ["a","b"],
					// only 5 and 6 are renamed, and surplus names are ignored.
					if(sname.size()-(i+1)>=0){
						vn = (VehicleName) toolDao.get(VehicleName.class, sid.get(i));
						// Ids with no stored row are skipped silently, so the update list can be
						// shorter than sid.
						if(vn!=null){
						    vn.setId(sid.get(i));
						    vn.setAliases(sname.get(i));
						    // This builds the log line, for example " | 5 <--> a | 6 <--> b".
						    id_value+=" | " + vn.getId()+" <--> "+vn.getAliases();
						    list.add(vn);
						}
					}
				}
				out.println("******************************{数据库}准备修改车辆别名 *******************************************");
				// The database is written first and memory second, so if this update throws, the
				// exception leaves the action before memory is touched.
				vehicleService.update(list);
				out.println(id_value);
				out.println("****************************** {数据库}结束修改车辆别名 *******************************************");
					 try {
							out.println("************************** {内存}准备修改车辆别名*******************************************");
							PositionLastData.upatVhcAliases(list);
							out.println("****************************** {内存}结束修改车辆别名*******************************************");
						} catch (Exception e) {
							e.printStackTrace();
						}
			    
				flag=true;
			}else{
				msg=getText("mygpsonline.msg.tjcsyw");
				// Missing lists return an empty data list with the message, while a failed Jiemi
				// check leaves data null.
				data=new LinkedList();
			}
		}else{
		   msg=getText("mygpsonline.msg.tjcsyw");
		}
		return "json";
	}
	

}
