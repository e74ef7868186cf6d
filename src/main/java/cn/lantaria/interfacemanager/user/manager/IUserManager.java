/*
 * Service contract for user administration. Seven of the eight operations return a response
 * string, while getCode returns the user's code as an in-memory byte stream.
 */
package cn.lantaria.interfacemanager.user.manager;

import cn.lantaria.interfacemanager.bean.UserForm;
import cn.lantaria.interfacemanager.bean.UserIncludeGroupForm;

import java.io.ByteArrayInputStream;

public interface IUserManager {
	
	public String add(UserForm user);
	
	public String delete(int userId);
	
	public String update(UserForm user);
	
	public String query(UserForm user);
	
	public String getUserGroup(String id);
	
	public String addUserIncludeGroup(UserIncludeGroupForm userGroup);
	
	public ByteArrayInputStream getCode(int userId);
	
	public String resetPwd(int userId);
}
