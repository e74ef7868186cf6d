/*
 * Keeps a StolenVhc record per vehicle as its stolen flag. Add saves only when getStolenVhc finds
 * none, and cancel deletes the record it finds.
 */
package cn.lantaria.mygpsonline.vehicledata.service.impl;

import cn.lantaria.mygpsonline.bean.StolenVhc;
import cn.lantaria.mygpsonline.dao.ToolDao;
import cn.lantaria.mygpsonline.vehicledata.service.IStolenVhcService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class StolenVhcServiceImpl implements IStolenVhcService{
	@Autowired
	ToolDao toolDao;
	@Override
	public void addStolenVhcFlag(int vhcId){
		StolenVhc stolenVhc = getStolenVhc(vhcId);
		// Repeating an add for an already-flagged vehicle does nothing, so createTime keeps its
		// first value.
		if(stolenVhc==null){
			stolenVhc = new StolenVhc(vhcId,new Date());
			toolDao.save(stolenVhc);
		}
	}
	@Override
	public void cancleStolenVhcFlag(int vhcId){
		StolenVhc stolenVhc = getStolenVhc(vhcId);
		if(stolenVhc!=null){
			toolDao.delete(stolenVhc);
		}
	}
	
	private StolenVhc getStolenVhc(int vhcId){
		List<StolenVhc> svhcs = toolDao
		.find("from StolenVhc where vhcId = ?",new Object[]{vhcId});
		// Returns the first matching record, or null on a null or empty result.
		return (svhcs!=null && svhcs.size()>0)? svhcs.get(0) : null;
	}
	@Override
	public List<StolenVhc> query() {
		return toolDao.find("from StolenVhc");
	}
	
}
