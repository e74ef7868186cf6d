/*
 * Implements the user service by calling the injected IToolDao around a shared login routine. Each
 * method reads the stored status from ValidateLogin. If the status shows a login, it calls the DAO
 * and passes the reply to isLogin; when isLogin fails, it logs in once and repeats the call. If
 * there is no login, it logs in before the first call. A failed login yields a fixed JSON failure
 * string, or null in getCode.
 */
package cn.lantaria.interfacemanager.user.manager.impl;

import cn.lantaria.interfacemanager.bean.UserForm;
import cn.lantaria.interfacemanager.bean.UserIncludeGroupForm;
import cn.lantaria.interfacemanager.dao.IToolDao;
import cn.lantaria.interfacemanager.user.manager.IUserManager;
import cn.lantaria.interfacemanager.util.ValidateLogin;
import cn.lantaria.mygpsonline.util.InternationalizationUtil;

import java.io.ByteArrayInputStream;

import javax.annotation.Resource;

public class UserManagerImpl implements IUserManager {

	/**
	 * The same DAO serves both the user operations and ValidateLogin's login and isLogin calls.
	 */
	@Resource
	IToolDao managerDao;
	
	@Override
	public String add(UserForm user) {
		// A null form becomes an empty UserForm, so the DAO always receives an object.
		if(user == null){
			user = new UserForm();
		}
		String data = "";
		if(ValidateLogin.getLoginStatus()){
			data = managerDao.addUser(user);//重新登录
			// The stored status alone is not relied on: isLogin inspects the DAO reply. When
			// isLogin fails, the call is repeated once after a fresh login, and the second reply
			// is returned without another check.
			if(!ValidateLogin.isLogin(managerDao, data)){
				if(ValidateLogin.login(managerDao)){
					data = managerDao.addUser(user);
				}else{
					// Failure reply shared by every String method: flag false, msg taken from the
					// resource key, and empty data.
					data = "{\"flag\":false,\"msg\":\""+InternationalizationUtil.getText("mygpsonline.msg.ljyc")+"\",\"data\":\"\"}";
				}
			}
		}else{//登录
			if(ValidateLogin.login(managerDao)){
				data = managerDao.addUser(user);
			}else{
				data = "{\"flag\":false,\"msg\":\""+InternationalizationUtil.getText("mygpsonline.msg.ljyc")+"\",\"data\":\"\"}";
			}
		}
		return data;
	}

	@Override
	public String delete(int userId) {
		String data = "";
		if(ValidateLogin.getLoginStatus()){
			// Same login and retry routine as add, with the int id passed straight through.
			data = managerDao.deleteUser(userId);//重新登录
			if(!ValidateLogin.isLogin(managerDao, data)){
				if(ValidateLogin.login(managerDao)){
					data = managerDao.deleteUser(userId);
				}else{
					data = "{\"flag\":false,\"msg\":\""+InternationalizationUtil.getText("mygpsonline.msg.ljyc")+"\",\"data\":\"\"}";
				}
			}
		}else{//登录
			if(ValidateLogin.login(managerDao)){
				data = managerDao.deleteUser(userId);
			}else{
				data = "{\"flag\":false,\"msg\":\""+InternationalizationUtil.getText("mygpsonline.msg.ljyc")+"\",\"data\":\"\"}";
			}
		}
		return data;
	}

	/**
	 * form goes to the DAO unchanged, without the null default used by add and update.
	 */
	@Override
	public String query(UserForm form) {
		String data = "";
		if(ValidateLogin.getLoginStatus()){
			data = managerDao.queryUser(form);//重新登录
			if(!ValidateLogin.isLogin(managerDao, data)){
				if(ValidateLogin.login(managerDao)){
					data = managerDao.queryUser(form);
				}else{
					data = "{\"flag\":false,\"msg\":\""+InternationalizationUtil.getText("mygpsonline.msg.ljyc")+"\",\"data\":\"\"}";
				}
			}
		}else{//登录
			if(ValidateLogin.login(managerDao)){
				data = managerDao.queryUser(form);
			}else{
				data = "{\"flag\":false,\"msg\":\""+InternationalizationUtil.getText("mygpsonline.msg.ljyc")+"\",\"data\":\"\"}";
			}
		}
		return data;
	}

	@Override
	public String update(UserForm user) {
		if(user == null){
			user = new UserForm();
		}
		String data = "";
		if(ValidateLogin.getLoginStatus()){
			data = managerDao.updateUser(user);//重新登录
			if(!ValidateLogin.isLogin(managerDao, data)){
				if(ValidateLogin.login(managerDao)){
					data = managerDao.updateUser(user);
				}else{
					data = "{\"flag\":false,\"msg\":\""+InternationalizationUtil.getText("mygpsonline.msg.ljyc")+"\",\"data\":\"\"}";
				}
			}
		}else{//登录
			if(ValidateLogin.login(managerDao)){
				data = managerDao.updateUser(user);
			}else{
				data = "{\"flag\":false,\"msg\":\""+InternationalizationUtil.getText("mygpsonline.msg.ljyc")+"\",\"data\":\"\"}";
			}
		}
		return data;
	}

	@Override
	public String getUserGroup(String id) {
		String data = "";
		if(ValidateLogin.getLoginStatus()){
			data = managerDao.getUserGroup(id);//重新登录
			if(!ValidateLogin.isLogin(managerDao, data)){
				if(ValidateLogin.login(managerDao)){
					data = managerDao.getUserGroup(id);
				}else{
					data = "{\"flag\":false,\"msg\":\""+InternationalizationUtil.getText("mygpsonline.msg.ljyc")+"\",\"data\":\"\"}";
				}
			}
		}else{//登录
			if(ValidateLogin.login(managerDao)){
				data = managerDao.getUserGroup(id);
			}else{
				data = "{\"flag\":false,\"msg\":\""+InternationalizationUtil.getText("mygpsonline.msg.ljyc")+"\",\"data\":\"\"}";
			}
		}
		
		return data;
	}

	@Override
	public String addUserIncludeGroup(UserIncludeGroupForm userGroup) {
		String data = "";
		if(ValidateLogin.getLoginStatus()){
			data = managerDao.addUserIncludeGroup(userGroup);//重新登录
			if(!ValidateLogin.isLogin(managerDao, data)){
				if(ValidateLogin.login(managerDao)){
					data = managerDao.addUserIncludeGroup(userGroup);
				}else{
					data = "{\"flag\":false,\"msg\":\""+InternationalizationUtil.getText("mygpsonline.msg.ljyc")+"\",\"data\":\"\"}";
				}
			}
		}else{//登录
			if(ValidateLogin.login(managerDao)){
				data = managerDao.addUserIncludeGroup(userGroup);
			}else{
				data = "{\"flag\":false,\"msg\":\""+InternationalizationUtil.getText("mygpsonline.msg.ljyc")+"\",\"data\":\"\"}";
			}
		}
		
		return data;
	}

	/**
	 * Same routine as the String methods, but the DAO reply is held as an Object: a
	 * ByteArrayInputStream means the code was returned.
	 */
	@Override
	public ByteArrayInputStream getCode(int userId) {
		Object data = "";
		if(ValidateLogin.getLoginStatus()){
			data = managerDao.getUserCode(userId);//重新登录
			// A stream reply skips the login check. Any other reply is cast to String for isLogin,
			// so a non-String, non-stream result would throw ClassCastException here.
			if(!(data instanceof ByteArrayInputStream)){
				if(!ValidateLogin.isLogin(managerDao, (String) data)){
					if(ValidateLogin.login(managerDao)){
						data = managerDao.getUserCode(userId);
					}else{
						data = null;
					}
				}
			}
		}else{//登录
			if(ValidateLogin.login(managerDao)){
				data = managerDao.getUserCode(userId);
			}else{
				data = null;
			}
		}
		// Anything that is not a stream, such as a string left after the retry or the null from a
		// failed login, comes back as null.
		return data instanceof ByteArrayInputStream ? (ByteArrayInputStream)data : null;
	}

	@Override
	public String resetPwd(int userId) {
		String data = "";
		if(ValidateLogin.getLoginStatus()){
			data = managerDao.resetUserPwd(userId);//重新登录
			if(!ValidateLogin.isLogin(managerDao, data)){
				if(ValidateLogin.login(managerDao)){
					data = managerDao.resetUserPwd(userId);
				}else{
					data = "{\"flag\":false,\"msg\":\""+InternationalizationUtil.getText("mygpsonline.msg.ljyc")+"\",\"data\":\"\"}";
				}
			}
		}else{//登录
			if(ValidateLogin.login(managerDao)){
				data = managerDao.resetUserPwd(userId);
			}else{
				data = "{\"flag\":false,\"msg\":\""+InternationalizationUtil.getText("mygpsonline.msg.ljyc")+"\",\"data\":\"\"}";
			}
		}
		return data;
	}

}
