/*
 * Struts action that exposes vehicle lock, unlock and lookup as JSON calls. Request parameters
 * fill lockVhcs or vhcIds through the setters, then one action method calls ILockVhcService and
 * returns the "json" result, which serializes flag, msg and data. If the service throws, flag
 * stays false and msg names the step that failed.
 */
package cn.lantaria.mygpsonline.lockVhc.action;

import cn.lantaria.mygpsonline.bean.LockVhc;
import cn.lantaria.mygpsonline.lockVhc.service.ILockVhcService;

import java.util.List;

import javax.annotation.Resource;

import org.apache.struts2.json.annotations.JSON;

public class LockVhcAction {

	/**
	 * Injected by the container; every action method calls it without a null check.
	 */
	@Resource
	ILockVhcService lockVhcService;
	
	private List<LockVhc> lockVhcs;
	private String vhcIds;
	
	private boolean flag=false;
	private String msg="";
    private List data;
	
	// ==========锁车===========//
	public String lockVhcs(){
		try {
			lockVhcService.lockVhcs(lockVhcs);
			flag=true;
		} catch (Exception e) {
			e.printStackTrace();
			msg="锁车失败";
		}
		return "json";
	}
	// ==========解锁===========//
	public String unLockVhcs(){
		try {
			lockVhcService.unLockVhc(vhcIds);
			flag=true;
		} catch (Exception e) {
			e.printStackTrace();
			msg="解锁失败";
		}
		
		
		return "json";
	}
	public String find(){
		try {
			// Lookup results go into data, the only list the response carries.
			data=lockVhcService.findById(vhcIds);
			flag=true;
		} catch (Exception e) {
			e.printStackTrace();
			msg="获取失败";
		}
		return "json";
	}
	
	
	
	
	
	/**
	 * Excluded from the JSON output so the inputs are not echoed back in the response.
	 */
	@JSON(serialize=false)
	public List<LockVhc> getLockVhcs() {
		return lockVhcs;
	}
	public void setLockVhcs(List<LockVhc> lockVhcs) {
		this.lockVhcs = lockVhcs;
	}
	@JSON(serialize=false)
	public String getVhcIds() {
		return vhcIds;
	}
	public void setVhcIds(String vhcIds) {
		this.vhcIds = vhcIds;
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
	
	
	
	
	
	
	
}
