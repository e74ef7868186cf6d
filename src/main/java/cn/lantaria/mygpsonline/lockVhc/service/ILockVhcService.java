/*
 * Locks vehicles from a list of records, and unlocks or looks them up by comma-separated ids.
 */
package cn.lantaria.mygpsonline.lockVhc.service;

import cn.lantaria.mygpsonline.bean.LockVhc;

import java.util.List;

public interface ILockVhcService {
	
	public void lockVhcs(List<LockVhc> lockVhcs);
	
	public void unLockVhc(String vhcIds);
	
	public List<LockVhc> findById (String vhcIds);
	

	

}
