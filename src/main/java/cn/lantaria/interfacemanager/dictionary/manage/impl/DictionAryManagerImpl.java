/*
 * Returns the dictionary string from the injected IToolDao unchanged, with no login check or retry
 * around the call.
 */
package cn.lantaria.interfacemanager.dictionary.manage.impl;

import cn.lantaria.interfacemanager.dao.IToolDao;
import cn.lantaria.interfacemanager.dictionary.manager.IDictionAryManager;

import javax.annotation.Resource;

public class DictionAryManagerImpl implements IDictionAryManager {
	@Resource
	IToolDao managerDao;
	@Override
	public String getDictionary() {
		return managerDao.getDictionary();
	}

}
