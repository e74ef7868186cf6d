/*
 * Marks alarms handled and lists unhandled alarm messages for the logged-in user, building query
 * strings that ToolDao runs. Both methods read the login user from GPSUtil, so a logged-in user is
 * needed.
 */
package cn.lantaria.mygpsonline.vehicledata.service.impl;

import cn.lantaria.mygpsonline.bean.Msg;
import cn.lantaria.mygpsonline.dao.ToolDao;
import cn.lantaria.mygpsonline.util.AlarmType;
import cn.lantaria.mygpsonline.util.DateUtil;
import cn.lantaria.mygpsonline.util.GPSUtil;
import cn.lantaria.mygpsonline.vehicledata.service.IAlarmService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class AlarmServiceImpl implements IAlarmService {
	@Autowired
	ToolDao toolDao;
	@Override
	public void dispose(Date createTime, String disposeWay, int vid) {
		// Marks every open alarm of vid received up to createTime as handled, in one update;
		// disposeWay fills both doAlarmWay and AlarmContent.
		StringBuilder sb = new StringBuilder();
		sb.append("update VhcAlarm  set  doAlarmPeople = '")
		.append(escapeSql(GPSUtil.getLoginUser().getUserName())).append("', ")
		.append("doAlarmTime = '")
		.append(DateUtil.convetDateToString_ymd(new Date())).append("', ")
		.append("doAlarmWay = '")
		.append(escapeSql(disposeWay)).append("', ")
		.append("AlarmContent = '")
		.append(escapeSql(disposeWay)).append("', ")
		.append("doAlarmResult = '已处理' ")
		.append("where recvtime <= '")
		.append(DateUtil.convetDateToString_ymd(createTime)).append("' ")
		.append("and VehicleID = ").append(vid)
		.append(" and doAlarmResult = ''")
		;
		toolDao.doSql(sb.toString());
		
	}

	// 转义字符串字面量中的单引号
	private static String escapeSql(String value) {
		// For example, O'Neil becomes O''Neil; null stays null, which StringBuilder appends as the
		// text null.
		return value == null ? null : value.replace("'", "''");
	}

	@Override
	public List<Msg> query(int dataSize,int type) {
		// Sets the lower bound to three days before now, so only alarms created after it are
		// fetched.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -3);
		List<Msg> resultList = new ArrayList<Msg>();
		// Rows come newest first, starting at offset 0 with at most dataSize rows, limited to the
		// user's vids.
		List<Msg> list =  toolDao.find(new StringBuilder()
		.append("from Msg where createtime > '")
		.append(DateUtil.convetDateToString_ymd(c.getTime()))
		.append("' and disposeResult = '' and vhcId in (")
		.append(GPSUtil.getLoginUser().getVids())
		.append(") order by createtime desc").toString(),0, dataSize);
		
		if(list!=null && list.size()>0){
			for(Msg msg:list){
				// Keeps only messages whose content AlarmType.outAlam accepts for type; each kept
				// one gets type 1.
				if(!AlarmType.outAlam(msg.getContent(), type))
					continue;
				msg.setType(1);
				resultList.add(msg);
			}
			return resultList;
		}
		return resultList;
	}

	

}
