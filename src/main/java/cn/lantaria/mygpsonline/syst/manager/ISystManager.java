/*
 * Service contract for reading and replacing a user's stored display style.
 */
package cn.lantaria.mygpsonline.syst.manager;

import cn.lantaria.mygpsonline.bean.UserStyle;

public interface ISystManager {

	public UserStyle getUserStyle(int userid);
	
	public boolean updateUserStyle(UserStyle us);
	
}
