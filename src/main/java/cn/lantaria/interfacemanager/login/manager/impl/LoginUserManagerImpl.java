/*
 * Forwards each ILoginUserManager call straight to the injected IToolDao with no login guard or
 * retry, unlike the group manager. The DAO call for loginlimit is named loginlimti.
 */
package cn.lantaria.interfacemanager.login.manager.impl;

import cn.lantaria.interfacemanager.bean.LoginUserForm;
import cn.lantaria.interfacemanager.dao.IToolDao;
import cn.lantaria.interfacemanager.login.manager.ILoginUserManager;

import javax.annotation.Resource;

public class LoginUserManagerImpl implements ILoginUserManager {
	@Resource
	IToolDao dao;

	@Override
	public String login(LoginUserForm user) {
		return dao.login(user);
	}

	@Override
	public String loginlimit(LoginUserForm user) {
		return dao.loginlimti(user);
	}
	@Override
	public String getModelPremiss() {
		return dao.getModelPremiss();
	}
	@Override
	public String getFunAut() {
		return dao.getFunAut();
	}
}
