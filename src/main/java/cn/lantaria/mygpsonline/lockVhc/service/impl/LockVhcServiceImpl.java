/*
 * Stores vehicle locks as LockVhc rows. Locking first deletes any rows for the same ids and then
 * saves the new records, so each id keeps one current lock. Id strings are pasted into HQL or SQL
 * only after checkIds accepts them.
 */
package cn.lantaria.mygpsonline.lockVhc.service.impl;

import cn.lantaria.mygpsonline.bean.LockVhc;
import cn.lantaria.mygpsonline.dao.ToolDao;
import cn.lantaria.mygpsonline.lockVhc.service.ILockVhcService;

import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import javax.annotation.Resource;

@SuppressWarnings("unchecked")
public class LockVhcServiceImpl implements ILockVhcService {
	/**
	 * Accepts digits, minus signs, commas and whitespace in any amount, including the empty
	 * string.
	 */
	private static final Pattern ID_LIST = Pattern.compile("[-0-9,\\s]*");

	@Resource
	ToolDao toolDao;
	
	// 只允许由数字和逗号组成的id列表，防止拼接语句注入
	private static void checkIds(String vhcIds) {
		// A null id string skips the check.
		if (vhcIds != null && !ID_LIST.matcher(vhcIds).matches()) {
			throw new IllegalArgumentException("invalid vhcIds");
		}
	}
	
	@Override
	public List<LockVhc> findById (String vhcIds) {
		checkIds(vhcIds);
		return toolDao.find("from LockVhc where vhcId in ( "+vhcIds+" )");
	}
	
	@Override
	public void lockVhcs(List<LockVhc> lockVhcs) {
		StringBuffer buf = new StringBuffer();
		for(LockVhc lockVhc : lockVhcs){
			buf.append(lockVhc.getVhcId()).append(",");
			lockVhc.setCreateTime(new Date());
		}
		// For ids 3 and 7 the buffer holds "3,7," and the substring drops the last comma to give
		// "3,7". An empty list makes the substring end -1, which throws before anything is deleted
		// or saved.
		unLockVhc(buf.substring(0,buf.length()-1));
		toolDao.saveOrUpdateAll(lockVhcs);
	}
	@Override
	public void unLockVhc(String vhcIds) {
		System.out.println(vhcIds);
		checkIds(vhcIds);
		toolDao.doSql("delete from lock_vhc where vhcId in("+vhcIds+")");
	}	
}
