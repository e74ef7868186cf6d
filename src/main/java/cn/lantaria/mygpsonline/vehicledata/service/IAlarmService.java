/*
 * Contract for marking a vehicle's alarms handled and listing recent alarm messages by type.
 */
package cn.lantaria.mygpsonline.vehicledata.service;

import cn.lantaria.mygpsonline.bean.Msg;

import java.util.Date;
import java.util.List;

public interface IAlarmService {

	void dispose(Date createTime, String disposeWay, int vid);

	List<Msg> query(int dataSize,int type);

}
