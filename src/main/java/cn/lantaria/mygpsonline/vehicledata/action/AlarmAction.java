/*
 * Handles alarm requests as Struts actions: dispose marks an alarm handled through IAlarmService
 * using the bound createTime, disposeWay and vid, and query fetches up to dataSize alarms of
 * alarmType. Both return the "json" result. Getters marked serialize=false keep the request inputs
 * out of that output, leaving flag, msg and data.
 */
package cn.lantaria.mygpsonline.vehicledata.action;

import cn.lantaria.mygpsonline.vehicledata.service.IAlarmService;

import com.opensymphony.xwork2.ActionSupport;

import java.util.Date;
import java.util.List;

import org.apache.struts2.json.annotations.JSON;
import org.springframework.beans.factory.annotation.Autowired;

public class AlarmAction extends ActionSupport {
	private boolean flag = false;
	private String msg = "";
	private List data;
	private Date createTime; //发生时间
	@Autowired
	IAlarmService alarmService;
	/**
	 * This default applies when the request does not set it, and query passes it straight to the
	 * service as the count limit.
	 */
	private int dataSize = 100; //要显示得信息数量
	private int alarmType = 0;
	
	public String dispose(){
		try {
		alarmService.dispose(createTime, disposeWay, vid);
		flag = true;
		}catch (Exception e) {
			e.printStackTrace();
			msg = getText("mygpsonline.alarm.msg.error");
		}
		return "json";
	}
	
	public String query(){
		try {
		// data stays null if the service throws.
		data = alarmService.query(dataSize, alarmType);
		flag = true;
		}catch (Exception e) {
			e.printStackTrace();
			msg = getText("mygpsonline.alarm.msg.error");
		}
		return "json";
	}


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


	@JSON(serialize=false)
	public Date getCreateTime() {
		return createTime;
	}


	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}


	@JSON(serialize=false)
	public String getDisposeWay() {
		return disposeWay;
	}


	public void setDisposeWay(String disposeWay) {
		this.disposeWay = disposeWay;
	}
	
	@JSON(serialize=false)
	public int getDataSize() {
		return dataSize;
	}


	public void setDataSize(int dataSize) {
		this.dataSize = dataSize;
	}
	
	@JSON(serialize=false)
	public int getVid() {
		return vid;
	}

	public void setVid(int vid) {
		this.vid = vid;
	}
	
	@JSON(serialize=false)
	public int getAlarmType() {
		return alarmType;
	}


	public void setAlarmType(int alarmType) {
		this.alarmType = alarmType;
	}
	






	private String disposeWay; //处理方式
	private int vid;
	

}
