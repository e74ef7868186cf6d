/*
 * Saves and loads the logged-in user's map style through ISystManager, returning flag, msg and
 * data as the JSON reply, and allows a user to store only a style that carries their own id.
 */
package cn.lantaria.mygpsonline.syst.action;

import cn.lantaria.mygpsonline.bean.UserStyle;
import cn.lantaria.mygpsonline.bean.loginUser;
import cn.lantaria.mygpsonline.syst.manager.ISystManager;
import cn.lantaria.mygpsonline.util.GPSUtil;

import com.opensymphony.xwork2.ActionSupport;

import javax.annotation.Resource;

import org.apache.struts2.json.annotations.JSON;

public class UserStyleAction extends ActionSupport{
	
	@Resource
	ISystManager systManager;
	
	private UserStyle userStyle;
	private Object data;
	private boolean flag;
	private String msg;
	
	/**
	 * When the save succeeds, the stored style is echoed back in data so the caller sees exactly
	 * what was saved; otherwise data stays as it was.
	 */
	@JSON(serialize = false)
	public String settingUserMapPopuWinItem(){
		loginUser user = GPSUtil.getLoginUser();
		if(user!=null){
			//只能存自己的样式
			flag = userStyle != null && user.getId().equals(userStyle.getUserId()) && systManager.updateUserStyle(userStyle);
			if(flag){
				data=userStyle;
			}
		}else{
			flag = false;
			msg="未登录";
		}
		return "json";
	}
	
	/**
	 * Excluded from serialization because its get prefix would otherwise make the JSON serializer
	 * treat it as a property and call it while writing the reply.
	 */
	@JSON(serialize = false)
	public String getUserMapPopuWinItem(){
		loginUser user = GPSUtil.getLoginUser();
		if(user!=null){
			data = systManager.getUserStyle(user.getId());
			flag = true;
		}else{
			flag = false;
			msg="未登录";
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

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
	
	@JSON(serialize = false)
	public UserStyle getUserStyle() {
		return userStyle;
	}
	public void setUserStyle(UserStyle userStyle) {
		this.userStyle = userStyle;
	}
	
}
