/*
 * Contract for setting, clearing and listing the stolen flag kept per vehicle id.
 */
package cn.lantaria.mygpsonline.vehicledata.service;

import cn.lantaria.mygpsonline.bean.StolenVhc;

import java.util.List;

public interface IStolenVhcService {

	void addStolenVhcFlag(int vhcId);

	void cancleStolenVhcFlag(int vhcId);

	List<StolenVhc> query();

}
