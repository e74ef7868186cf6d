/*
 * Struts actions that fetch login, permission, backend-module permission and function data through
 * ILoginUserManager. Each result string is kept in data and copied into the request attribute
 * data. login and loginLimit fall back to the current user from GPSUtil when no form is posted.
 * login_Statistics always builds credentials from the name and passworld request values.
 */
package cn.lantaria.interfacemanager.login.action;

import cn.lantaria.interfacemanager.bean.LoginUserForm;
import cn.lantaria.interfacemanager.login.manager.ILoginUserManager;
import cn.lantaria.mygpsonline.util.GPSUtil;

import com.opensymphony.xwork2.ActionSupport;

import javax.annotation.Resource;

import org.apache.struts2.ServletActionContext;

public class LoginAction extends ActionSupport {
	@Resource
	ILoginUserManager interfaceLoginUserManager;
	private LoginUserForm form;
	private String data;
	private String name;
	private String passworld;

	/**
	 * 用户登录
	 */
	public String login() {
		// With no posted form, the credentials are copied from GPSUtil.getLoginUser(). It is
		// called three times, so it must return a non-null user each time.
		if (form == null) {
			form = new LoginUserForm();
			// pt is set to 0 on every form this class builds, including in login_Statistics.
			form.setPt(0);
			form.setServerId(GPSUtil.getLoginUser().getServerId());
			form.setUserName(GPSUtil.getLoginUser().getUserName());
			form.setUserPassword(GPSUtil.getLoginUser().getPassword());
		}
		long beg = System.currentTimeMillis();
		data = interfaceLoginUserManager.login(form);
		long end = System.currentTimeMillis();
		// Elapsed milliseconds are divided by 1000.0 to print seconds, for example 1250 ms prints
		// 1.25.
		System.out.println("登录耗时:" + ((end - beg) / 1000.0) + "秒");
		ServletActionContext.getRequest().setAttribute("data", data);
		return SUCCESS;
	}

	/**
	 * Builds a fresh form every time, replacing any posted one, with server id 1 and the name and
	 * passworld values. Either value is null if it was not sent.
	 */
	public String login_Statistics() {
		form = new LoginUserForm();
		form.setPt(0);
		form.setServerId(1);
		form.setUserName(name);
		form.setUserPassword(passworld);
		data = interfaceLoginUserManager.login(form);
		ServletActionContext.getRequest().setAttribute("data", data);
		return SUCCESS;
	}
	/**
	 * 获取权限
	 */
	public String loginLimit() {
		// Same fallback as login, so a posted form takes precedence over the session user.
		if (form == null) {
			form = new LoginUserForm();
			form.setPt(0);
			form.setServerId(GPSUtil.getLoginUser().getServerId());
			form.setUserName(GPSUtil.getLoginUser().getUserName());
			form.setUserPassword(GPSUtil.getLoginUser().getPassword());
		}
		long beg = System.currentTimeMillis();
		data = interfaceLoginUserManager.loginlimit(form);
		long end = System.currentTimeMillis();
		System.out.println("获取权限耗时:" + ((end - beg) / 1000.0) + "秒");
		ServletActionContext.getRequest().setAttribute("data", data);
		return SUCCESS;
	}
	
	/**
	 * 获取后台管理功能权限
	 */
	public String modelPpermission() {
		long beg = System.currentTimeMillis();
		// No form is used; the manager call takes no arguments from this action.
		data = interfaceLoginUserManager.getModelPremiss();
		long end = System.currentTimeMillis();
		System.out.println("获取后台管理功能权限耗时:" + ((end - beg) / 1000.0) + "秒");
		ServletActionContext.getRequest().setAttribute("data", data);
		return SUCCESS;
	}
	public String funAut(){
		// Unlike the other actions, this one is not timed.
		data = interfaceLoginUserManager.getFunAut();
		ServletActionContext.getRequest().setAttribute("data", data);
		return SUCCESS;
	}
	public LoginUserForm getForm() {
		return form;
	}

	public void setForm(LoginUserForm form) {
		this.form = form;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassworld() {
		return passworld;
	}

	public void setPassworld(String passworld) {
		this.passworld = passworld;
	}

}
