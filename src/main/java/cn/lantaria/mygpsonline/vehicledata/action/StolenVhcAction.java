/*
 * Marks a vehicle as stolen, clears that mark, or lists marked vehicles through IStolenVhcService,
 * each method catching any exception into a fixed message and returning "json". The class does not
 * extend ActionSupport, so its messages are literal strings, not resource lookups.
 */
package cn.lantaria.mygpsonline.vehicledata.action;

import cn.lantaria.mygpsonline.vehicledata.service.IStolenVhcService;

import java.util.List;

import org.apache.struts2.json.annotations.JSON;
import org.springframework.beans.factory.annotation.Autowired;

public class StolenVhcAction {
	@Autowired
	IStolenVhcService stolenVhcService;
	private boolean flag = false;
	private String msg = "";
	private List data;
	
	public String addStolenVhcFlag(){
		try {
			stolenVhcService.addStolenVhcFlag(vhcId);
			flag = true;
		}catch (Exception e) {
			e.printStackTrace();
			msg = "添加失窃设备异常";
		}finally{
			
		}
		return "json";
	}
	
	public String cancleStolenVhcFlag(){
		try {
			stolenVhcService.cancleStolenVhcFlag(vhcId);
			flag = true;
		}catch (Exception e) {
			e.printStackTrace();
			msg = "添加失窃设备异常";
		}finally{
			
		}
		return "json";
	}
	
	public String query(){
		try {
			data = stolenVhcService.query();
			flag = true;
		}catch (Exception e) {
			e.printStackTrace();
			msg = "查询失窃设备异常";
		}finally{
			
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
	public int getVhcId() {
		return vhcId;
	}



	public void setVhcId(int vhcId) {
		this.vhcId = vhcId;
	}





	/**
	 * As a primitive int it stays 0 when the request does not bind it, and the service then
	 * receives 0.
	 */
	private int vhcId;
	
}
