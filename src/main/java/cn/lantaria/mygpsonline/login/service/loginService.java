/*
 * Login service contract used by loginAction: lookups return a loginUser or null, password changes
 * return JSON text whose flag the action reads, and pt controls whether the password is hashed.
 */
package cn.lantaria.mygpsonline.login.service;

import cn.lantaria.interfacemanager.bean.UserForm;
import cn.lantaria.mygpsonline.bean.loginUser;

public interface loginService {
	public loginUser loginApprove(String userName,String passWord);
	public loginUser loginApprove(String userName,String passWord,Integer pt);
	public loginUser loginPer(String loginName,String passWord);
	public loginUser loginPer(String loginName,String passWord,Integer pt);
	public String updatePasswd(UserForm u);
	public String updatePersonPassWord(UserForm u);
	public loginUser loginPerCustom(String userName);
}
