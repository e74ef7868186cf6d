/*
 * Contract for login and permission lookups; each method returns the service reply as a string.
 */
package cn.lantaria.interfacemanager.login.manager;

import cn.lantaria.interfacemanager.bean.LoginUserForm;

public interface ILoginUserManager {
	public String login(LoginUserForm user);

	public String loginlimit(LoginUserForm user);
	
	public String getModelPremiss();
	public String getFunAut();
}
