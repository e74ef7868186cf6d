/*
 * Declares client lookups: those reachable through a user's groups, and those named by an id
 * string.
 */
package cn.lantaria.mygpsonline.clientdata.manager;

import cn.lantaria.mygpsonline.bean.loginUser;

import java.util.List;

public abstract interface ClientManager {

	public abstract List client(loginUser user, Integer userType,
			Integer dataType, String[] language);

	public abstract List list(String ids);
}
