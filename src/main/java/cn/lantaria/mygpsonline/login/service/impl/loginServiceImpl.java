/*
 * Login and password-change service: credential lookups run HQL through ToolDao and return the
 * first matching row as a loginUser, or null, while password updates go through the IToolDao
 * manager DAO. Passwords are MD5-hashed before comparison unless pt is non-zero. Which query runs
 * depends on the expiry switches in MyApplicationContextUtil, read on each call.
 */
package cn.lantaria.mygpsonline.login.service.impl;

import cn.lantaria.interfacemanager.bean.UserForm;
import cn.lantaria.interfacemanager.dao.IToolDao;
import cn.lantaria.interfacemanager.util.ValidateLogin;
import cn.lantaria.mygpsonline.bean.loginUser;
import cn.lantaria.mygpsonline.dao.ToolDao;
import cn.lantaria.mygpsonline.login.service.loginService;
import cn.lantaria.mygpsonline.util.GPSUtil;
import cn.lantaria.mygpsonline.util.InternationalizationUtil;
import cn.lantaria.mygpsonline.util.MyApplicationContextUtil;

import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

public class loginServiceImpl implements loginService{
	@Resource
	private ToolDao toolDao;
	@Resource
	private IToolDao managerDao;
	/**
	 * Passing a null pt means the password is always hashed.
	 */
	public loginUser loginApprove(String userName,String passWord){
		return loginApprove( userName, passWord, null);
	}
	@Override
	public loginUser loginApprove(String userName, String passWord, Integer pt) {
		// For example pt 1 compares the raw text with the stored password, while pt null or 0
		// compares its MD5 hash.
		String pass = pt != null && (pt - 0) != 0?passWord:GPSUtil.md5.md5String(passWord);
		if(MyApplicationContextUtil.useroverduetime){//到期时间有效
		Object[] params = {userName,pass,new Date()};
		// The overduetime>? bound to now drops expired accounts, and under SQL comparison rules
		// also rows whose overduetime is null.
		String hql = "select new loginUser(id,userName,userPwd,userType,serverId,overduetime,isenable) from User where  isenable=1 and userName=? and userPwd=? and  overduetime>?";
		List<loginUser> lv = toolDao.find(hql, params);
		if(lv==null||lv.isEmpty()) return null;
		// When several rows match, only the first is used.
		return lv.get(0);
		}else{//到期时间无效
			Object[] params = {userName,pass};
			String hql = "select new loginUser(id,userName,userPwd,userType,serverId,overduetime,isenable) from User where  isenable=1 and userName=? and userPwd=?";
			List<loginUser> lv = toolDao.find(hql, params);
			if(lv==null||lv.isEmpty()) return null;
			return lv.get(0);
		}
	}
	public loginUser loginPer(String loginName,String passWord){
		return loginPer( loginName, passWord,null);
	}
	@Override
	public loginUser loginPer(String loginName, String passWord, Integer pt) {
		String pass = pt != null && (pt - 0) != 0?passWord:GPSUtil.md5.md5String(passWord);
		if(MyApplicationContextUtil.vehicleoverduetime){//到期时间有效
		Object[] params = {loginName,pass,new Date()}; 
		// The selected constant -100 becomes userType, the value loginAction uses to recognize
		// vehicle users.
		String hql = "select new loginUser(id,vhcCode,loginpass,-100,serverId,overduetime,isenable) from Vehicle where  loginenable=1 and vhcCode=? and loginpass=? and  overduetime>?";
		List<loginUser> lv = toolDao.find(hql, params);
		if(lv==null||lv.isEmpty()) return null;
		return lv.get(0);
		}else{//到期时间无效
			// loginName is bound twice so it can match either vhcCode or gprsCode.
			Object[] params = {loginName,loginName,pass}; 
			String hql = "select new loginUser(id,vhcCode,loginpass,-100,serverId,overduetime,isenable) "
					+ "from Vehicle where loginenable=1 and (vhcCode=? or gprsCode=?) and loginpass=? ";
			List<loginUser> lv = null;
			try {
				// In this branch a query failure is printed and treated as no match.
				lv = toolDao.find(hql, params);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(lv==null||lv.isEmpty()) return null;
			return lv.get(0);
		}
	}
	@Override
	public loginUser loginPerCustom(String userName) {
		Object[] params = {userName,new Date()};
		// No password is bound: a login-enabled, unexpired vehicle with this vhcCode is enough.
		String hql = "select new loginUser(id,vhcCode,loginpass,-100,serverId,overduetime,isenable) from Vehicle where  loginenable=1 and vhcCode=? and  overduetime>?";
		List<loginUser> lv = toolDao.find(hql, params);
		if(lv==null||lv.isEmpty()) return null;
		return lv.get(0);
	}
	@Override
	public String updatePasswd(UserForm u) {
		String data = "";
		// When already logged in, the update is tried once; if isLogin rejects the reply, the DAO
		// logs in and the second reply is returned as it is.
		if(ValidateLogin.getLoginStatus()){
			data = managerDao.updatePassWord(u);
			if(!ValidateLogin.isLogin(managerDao, data)){
				if(ValidateLogin.login(managerDao)){
					data = managerDao.updatePassWord(u);
				}else{
					// flag false here makes loginAction.update skip its password refresh.
					data = "{\"flag\":false,\"msg\":\""+InternationalizationUtil.getText("mygpsonline.msg.ljyc")+"\",\"data\":\"\",\"ml\":[]}";
				}
			}
		}else{
			if(ValidateLogin.login(managerDao)){
				data = managerDao.updatePassWord(u);
			}else{
				data = "{\"flag\":false,\"msg\":\""+InternationalizationUtil.getText("mygpsonline.msg.ljyc")+"\",\"data\":\"\",\"ml\":[]}";
			}
		}
		return data;
	}
	@Override
	public String updatePersonPassWord(UserForm user) {
		// Needs a current login user, since getLoginUser's result is dereferenced; name and id
		// come from it, not from client input.
		user.setUserName(GPSUtil.getLoginUser().getUserName());
		user.setId(GPSUtil.getLoginUser().getId());
		user.setServerId(MyApplicationContextUtil.serverId);
		return managerDao.updatePersonPassWord(user);
	}
}
