/*
 * Detects not-logged-in replies from the service, logs in again with the stored credentials of the
 * current session user, and records the outcome in the session attribute isLogin. login writes
 * that attribute through setLoginStatus, and getLoginStatus reads it, storing false when the
 * attribute is absent.
 */
package cn.lantaria.interfacemanager.util;

import cn.lantaria.interfacemanager.bean.LoginUserForm;
import cn.lantaria.interfacemanager.dao.IToolDao;
import cn.lantaria.mygpsonline.util.GPSUtil;

import net.sf.json.JSONObject;

import org.apache.struts2.ServletActionContext;

public class ValidateLogin {
	/**
	 * 验证有没有登陆，没有登陆返回false
	 * @param dao
	 * @param data
	 * @return
	 */
	public static boolean isLogin(IToolDao dao, String data) {
		JSONObject jsonObj = JSONObject.fromObject(data);
		boolean loginStatus = true; 
		// The result is false only when flag is present and false and msg equals this exact text;
		// every other reply counts as logged in.
		if (jsonObj != null && jsonObj.get("flag") != null
				&& !jsonObj.getBoolean("flag")) {
			String msg = jsonObj.getString("msg");
			if ("请登录".equals(msg)) {
				loginStatus = false;
			}
		}
		return loginStatus;
	}

	/**
	 * 登陆
	 * @param dao
	 * @return
	 */
	public static boolean login(IToolDao dao) {
	
		boolean loginStatus = false;
		// Makes up to two attempts with the stored user name, password and server id, stopping at
		// the first reply whose flag is true.
		for (int i = 0; i < 2; i++) {
			// 自动登陆
			LoginUserForm loginUser = new LoginUserForm(
					GPSUtil.getLoginUser().getUserName(), 
					GPSUtil.getLoginUser().getPassword(), 
					GPSUtil.getLoginUser().getServerId().intValue());
			String loginData = dao.loginlimti(loginUser);
			JSONObject json = JSONObject.fromObject(loginData);
			if (json != null && json.get("flag") != null
					&& json.getBoolean("flag")) {
				loginStatus = true;
				break;
			} else {
				loginStatus = false;
			}
		}
		// Stores the final outcome in the session so that later calls to getLoginStatus see it.
		setLoginStatus(loginStatus);
		return loginStatus;
	}

	/**
	 * 获得最近登陆状态
	 * @return
	 */
	public static boolean getLoginStatus() {
		boolean isLogin = false;
		Object isLoginObj = ServletActionContext.getRequest().getSession()
				.getAttribute("isLogin");
		if (isLoginObj != null) {
			isLogin = (Boolean) isLoginObj;
		}else{
			// Writes false when the attribute is absent, so the next call finds a stored value.
			ServletActionContext.getRequest().getSession()
			.setAttribute("isLogin", false);
		}
		return isLogin;
	}
	
	/**
	 * 设置登陆状态
	 * @param isLogin
	 */
	public static void setLoginStatus(boolean isLogin){
		ServletActionContext.getRequest().getSession()
				.setAttribute("isLogin", isLogin);
	}

}
