/*
 * Serves driver and vehicle data. info finds one driver, either by driver id or by vehicle id, and
 * wraps it in a one-element data list for the "json" result. vhcBaseinfo and getCmdPass return
 * nothing and write the VehicleService reply directly through DateUtil.backJson.
 */
package cn.lantaria.mygpsonline.vehicledata.action;

import cn.lantaria.mygpsonline.bean.Driver;
import cn.lantaria.mygpsonline.util.DateUtil;
import cn.lantaria.mygpsonline.vehicledata.service.VehicleService;

import com.opensymphony.xwork2.ActionSupport;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Resource;

public class DriverAction extends ActionSupport {
	private String msg = "";
	private List data;
	private Integer vhcid;
	private Integer driverid;
	private Integer mobileid;
	private Integer mask;


	private boolean flag = false;
	@Resource
	private VehicleService vehicleService;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public List getData() {
		return data;
	}

	public void setData(List data) {
		this.data = data;
	}

	public Integer getVhcid() {
		return vhcid;
	}

	public void setVhcid(Integer vhcid) {
		this.vhcid = vhcid;
	}

	public Integer getDriverid() {
		return driverid;
	}

	public void setDriverid(Integer driverid) {
		this.driverid = driverid;
	}
	
	public void vhcBaseinfo(){
		DateUtil.backJson(vehicleService.vhcBaseInfo(vhcid));
	}
	
	public void getCmdPass(){
		// mobileid and mask are passed on unchecked, and either may be null when the request does
		// not bind it.
		DateUtil.backJson(vehicleService.getCmdPass(mobileid,mask));
	}
	
	

	public String info() {

		// A driverid of 0 counts as absent, so driverid=0 with vhcid=3 looks the driver up by
		// vehicle 3.
		if (driverid != null && driverid != 0) {
			Object d = vehicleService.byId(Driver.class, driverid);
			if (d != null) {
				data = new LinkedList();
				data.add(d);
				flag = true;
			} else {
				msg = "无此信息";
			}
		} else if (vhcid != null) {
			Object d = vehicleService.driverByVhcId(Driver.class, vhcid);
			if (d != null) {
				data = new LinkedList();
				data.add(d);
				flag = true;
			} else {
				msg = "无此信息";
			}
		} else {
			// When neither id is supplied, flag stays false and data stays null.
			msg = "请检查，参数有误";
		}

		return "json";
	}

	public Integer getMobileid() {
		return mobileid;
	}

	public void setMobileid(Integer mobileid) {
		this.mobileid = mobileid;
	}

	public Integer getMask() {
		return mask;
	}

	public void setMask(Integer mask) {
		this.mask = mask;
	}
	
}
