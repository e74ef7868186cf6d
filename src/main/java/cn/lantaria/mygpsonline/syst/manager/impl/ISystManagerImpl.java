/*
 * Implements the style service on ToolDao. It looks a style up by user id and replaces a style by
 * deleting it and then saving it.
 */
package cn.lantaria.mygpsonline.syst.manager.impl;

import cn.lantaria.mygpsonline.bean.UserStyle;
import cn.lantaria.mygpsonline.dao.ToolDao;
import cn.lantaria.mygpsonline.syst.manager.ISystManager;

import javax.annotation.Resource;

public class ISystManagerImpl implements ISystManager {
	@Resource
	ToolDao toolDao;

	@Override
	public UserStyle getUserStyle(int userid) {
		return (UserStyle) toolDao.get(UserStyle.class, userid);
	}

	@Override
	public boolean updateUserStyle(UserStyle us) {
		toolDao.delete(us);
		// Only the save's outcome is returned; whatever the delete reports is ignored.
		return toolDao.save(us);
	}

}
