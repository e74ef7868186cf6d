/*
 * Backs the vehicle data service with SQL Server style native SQL and HQL run through toolDao, and
 * per-day GPS tables run through jdbcDaoTool. Vehicle objects are shared across requests in the
 * PositionLastData.map cache, keyed by vehicle id; several methods read that cache, refill it from
 * the database on a miss, and carry its latest position over onto freshly loaded vehicles. The
 * id-list arguments are comma-separated strings, where "-1" means the logged-in user's vehicles.
 * Online status comes from comparing GPS and receive times with an offline threshold in minutes.
 * Results go back as raw row lists, entity lists or fastjson objects with flag/data/msg style
 * fields.
 */
package cn.lantaria.mygpsonline.vehicledata.service.impl;

import cn.lantaria.mygpsonline.bean.BroadcastMsg;
import cn.lantaria.mygpsonline.bean.Driver;
import cn.lantaria.mygpsonline.bean.GroupBasicInfo;
import cn.lantaria.mygpsonline.bean.PositionLast;
import cn.lantaria.mygpsonline.bean.Vehicle;
import cn.lantaria.mygpsonline.bean.VehicleLast;
import cn.lantaria.mygpsonline.bean.VhcState;
import cn.lantaria.mygpsonline.bean.loginUser;
import cn.lantaria.mygpsonline.dao.JdbcDaoTool;
import cn.lantaria.mygpsonline.dao.ToolDao;
import cn.lantaria.mygpsonline.listener.PositionLastData;
import cn.lantaria.mygpsonline.listener.PositionLastThread;
import cn.lantaria.mygpsonline.util.DateUtil;
import cn.lantaria.mygpsonline.util.GPS;
import cn.lantaria.mygpsonline.util.GPSUtil;
import cn.lantaria.mygpsonline.util.MyApplicationContextUtil;
import cn.lantaria.mygpsonline.util.system.out;
import cn.lantaria.mygpsonline.vehicledata.service.VehicleService;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

/**
 * Most query methods catch their own exceptions and return null, an empty list or a JSON object
 * instead of throwing, so callers must check for null or empty results.
 */
public class VehicleServiceImpl implements
		VehicleService {

	/**
	 * Default offline threshold in minutes. A vehicle counts as online while its timestamps are
	 * under (ONLINE_M_2 + 1) minutes old, which is 11 minutes with the value 10. It is public,
	 * static and not final, so it can be changed at runtime.
	 */
	public  static int  ONLINE_M_2 = 10;
	
	public  static int  ONLINE_HOMT_VHCCOUNT  = 200;
	
	/**
	 * DAO used for native SQL (findSQL), HQL (find), entity loads (get) and updates against the
	 * main database.
	 */
	@Resource
	private ToolDao toolDao;
	
	/**
	 * DAO whose findSQL also takes a schema name, used to reach the per-month databases that hold
	 * the daily gps_ tables.
	 */
	@Resource
	private JdbcDaoTool jdbcDaoTool;

	/**
	 * Normalises a comma-separated id string before it is spliced into an IN list. For example "
	 * 3, ,07" becomes "3,7". Null gives null, and a blank or all-comma string gives "". A part
	 * that is not an integer throws NumberFormatException to the caller.
	 */
	private static String toIdList(String ids) {
		if (ids == null)
			return null;
		StringBuilder sb = new StringBuilder();
		for (String s : ids.split(",")) {
			String t = s.trim();
			if (t.length() == 0)
				continue;
			if (sb.length() > 0)
				sb.append(",");
			// Going through Long.parseLong drops leading zeros and spaces, so only digits and an
			// optional minus sign reach the SQL.
			sb.append(Long.parseLong(t));
		}
		return sb.toString();
	}
 
	/**
	 * Returns the newest vhcwlObd row for the vehicle as a one-element list of column values in
	 * the order selected. The list is empty when no row exists and null when the query throws.
	 */
	@Override
	public List getVhcwlObd(int vid) {
		List li = new ArrayList();
		try {
			li = toolDao.findSQL(
					 new StringBuilder().append("select top 1 distance,totalDistance,instantOil,BGLOil,avOil,sOil,totalOil,totalTime," +
							"totalLLTime,avHVTime,trafficTime,veo,Speed,avVeo,maxVeo,maxSpeed,waterTemp,coolantTemp,engineNous,throttleDegree," +
							"accTimes,impactWarn,vhcFaultCode,batteryVoltage from vhcwlObd where vhcid = ")
					.append(vid)
					.append(" order by recvtime desc")
					.toString()
					);
		} catch (Exception e) {
			li = null;
		}
		return li;
	}

	/**
	 * Polls alarm records for the given vehicles. The caller passes back the returned "id" (or the
	 * last seen time) on the next call so that only newer alarms come back, at most 20 per call
	 * and oldest first.
	 */
	@Override
	public JSONObject getDriverMov(String ids, java.util.Date msgTime,
			String id) {
		// "-1" stands for all vehicles of the logged-in user.
		if(ids!=null&&ids.equals("-1"))
			ids = GPSUtil.getLoginUser().getVids();
			
		List<Object[]> li = new ArrayList<Object[]>();
		try {
			String queryTime = "";
			// With no msgTime, no time filter is added. Otherwise only alarms created strictly
			// after that second are returned.
			if(msgTime != null){
				queryTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(msgTime);
				queryTime = new StringBuilder().append("and arm.createtime > '").append(queryTime).append("'").toString();
			}
			String queryTj = "";
			// The id filter is skipped for null or "0", which is the value a first poll gets back
			// when nothing was found.
			if(id != null && !id.equals("0")){
				queryTj = new StringBuilder().append("and arm.id > ").append(Long.parseLong(id.trim())).toString();
			}
			// Column positions in each row matter: d[0] to d[9] fill the JSON fields below, and
			// d[10] is the alarm id used as the paging cursor.
			li = toolDao.findSQL(
					new StringBuilder()
					.append("SELECT top 20 cle.ID,cle.[车牌号码],CONVERT(varchar(100),arm.createtime,120) as createtime,arm.device_id,")
					.append("DATEDIFF(MINUTE,time_start,time_end) as duration,type,warning_type,alarmdesc,image_urls,video_urls,arm.id as alid from  adsalarm  arm LEFT JOIN vehicle cle on arm.device_id = cle.[数据号码] where cle.ID in (")
					.append(toIdList(ids))
					.append(") ")
					.append(queryTime)
					.append(queryTj)
					.append(" ORDER BY arm.createtime")
					.toString()
					);
		} catch (Exception e) {
			li = null;
		}
		JSONArray arr = new JSONArray();
		JSONObject json = new JSONObject();
		String gid = "0";
		if(li!=null&&li.size()>0){
			for(int i=0;i<li.size();i++){
				Object[] d = li.get(i);
				JSONObject temp = new JSONObject();
				temp.put("id", d[0]);
				temp.put("vhcCode", d[1]);
				temp.put("recvtime", d[2]);
				temp.put("device_id", d[3]);
				temp.put("duration", d[4]);
				temp.put("type", d[5]);
				temp.put("warning_type", d[6]);
				temp.put("alarmdesc", d[7]);
				temp.put("image_urls", d[8]);
				temp.put("video_urls", d[9]);
				arr.add(temp);
				// Rows are ordered by createtime ascending, so the last row's alarm id becomes the
				// cursor. If there are no rows, "id" stays "0".
				if(i == li.size() - 1){
					gid = d[10].toString();
				}
			}
		}
		// flag is true even when the query failed and li became null; in that case data is empty
		// and count is 0.
		json.put("flag", true);
		json.put("data", arr);
		json.put("id", gid);
		json.put("count", arr.size());
		return json;
	}

	/**
	 * Sets both remark columns on every listed vehicle. It returns true only if doSql completed
	 * without an exception; otherwise it prints the stack trace and returns false.
	 */
	@Override
	public boolean updateVehicel(String ids, String remark1, String remark2) {
		boolean fl = false;
			try {
				// Single quotes in the remarks are doubled so they stay inside the SQL string
				// literals.
				toolDao.doSql(
						new StringBuilder()
						.append("UPDATE vehicle set remark = '")
						.append(remark1 == null ? null : remark1.replace("'", "''"))
						.append("',remark2 = '")
						.append(remark2 == null ? null : remark2.replace("'", "''"))
						.append("' where id in (")
						.append(toIdList(ids))
						.append(")")
						.toString()
						);
				fl = true;
			} catch (Exception e) 
			{
				e.printStackTrace();
				return false;
			}
		return fl;
	}

	/**
	 * Refreshes one vehicle: it takes the cached or database copy, refreshes the cache entry,
	 * appends its PositionLast to the returned list and a VhcState to st, then pushes an #EXGPS
	 * line over UDP. Any exception in the main block is printed and the list built so far is
	 * returned.
	 */
	@Override
	public List terInfoRefresh(int vhcid, List<VhcState> st) {
		    //说明：这里代码内容大部分的作用是通过获取到车的id来获取到对应车的信息添加到car这个List集合中
		    //并通过提取数据中的情况去更改集合中其车子状态的数据，例如传输时间，速度，是否在线等等
		
			List list = new LinkedList();
			try {
				//根据vhcid从缓存中获取到Vehicle对象，这个对象是个车子的数据库基础信息
				Vehicle vehicle = (Vehicle) PositionLastData.map.get(vhcid);
				// Unlike the vids methods, this always uses the global threshold and not the
				// vehicle's own vhcofflinemin.
				Integer online_temp = this.ONLINE_M_2;
				if (vehicle == null) {
					vehicle = (Vehicle) toolDao.get(Vehicle.class, vhcid);
					if (vehicle != null) {
						PositionLast pl = vehicle.getPositionLast();
						VehicleLast vl = vehicle.getVehicleLast();
						if (vl != null && pl!=null) {
							// The order matters: the raw lat/lng are copied into ilat/ilng and
							// added to lat3/lng3 for blat/blng before lat/lng are overwritten with
							// the latXz/lngXz corrected values. Each step is skipped if one of its
							// inputs is null.
							if(pl.getLat()!=null)
								pl.setIlat(pl.getLat());
							if(pl.getLng()!=null)
							pl.setIlng(pl.getLng());
							if(pl.getLat()!=null&&vl.getLat3()!=null)
							pl.setBlat(pl.getLat() + vl.getLat3()); // 百度坐标
							if(pl.getLng()!=null&&vl.getLng3()!=null)
							pl.setBlng(pl.getLng()+ vl.getLng3());
							if(pl.getLat()!=null&&vl.getLatXz()!=null)
							pl.setLat(pl.getLat() + vl.getLatXz()); // 修正坐标
							if(pl.getLng()!=null&&vl.getLngXz()!=null)
							pl.setLng(pl.getLng() + vl.getLngXz());
						}
						// Puts the corrected vehicle in the cache, so later calls take the else
						// branch and do not correct it again.
						PositionLastData.map.put(vehicle.getId(), vehicle);
						list.add(vehicle.getPositionLast());
					}
				} else {
						// record read again; the position stays the cached one (current, coordinates corrected)
						Vehicle cached = vehicle;
						vehicle =  (Vehicle) toolDao.get(Vehicle.class, vhcid);
						if(vehicle != null)
						{
						// Only the database record is refreshed. Reusing the cached position keeps
						// the latXz/lngXz correction from being added a second time.
						vehicle.setPositionLast(cached.getPositionLast());
						PositionLastData.map.put(vehicle.getId(), vehicle);
						list.add(vehicle.getPositionLast());
						}
				}
				if (vehicle.getPositionLast() == null
						&& vehicle.getVehicleLast() == null) {
				} else {
					VhcState vs = new VhcState();
					vs.setId(vehicle.getId());
					// Online needs both gpstime and recvtime to be less than (10 + 1) * 60 * 1000
					// = 660000 ms old. A fix received 5 minutes ago but with a GPS time 12 minutes
					// old counts as offline.
					if (new Date().getTime()
							- vehicle.getPositionLast().getGpstime().getTime() < (online_temp + 1) * 60 * 1000 && new Date().getTime()
							- vehicle.getPositionLast().getRecvtime().getTime() < (online_temp +1)* 60 * 1000 ) {
						vs.setOnline(true);
						// Whatever the online state, the flag passed to setP is true when the
						// latitude's absolute value is above 0.1.
						if (Math.abs(vehicle.getPositionLast().getLat().floatValue()) > 0.1) {
							vs.setP(true);
						} else {
							vs.setP(false);
						}
					} else {
						vs.setOnline(false);
						if (Math.abs(vehicle.getPositionLast().getLat().floatValue()) > 0.1) {
							vs.setP(true);
						} else {
							vs.setP(false);
						}
					}
					vs.setT(vehicle.getPositionLast().getRecvtime());
					vs.setV(vehicle.getPositionLast().getSpeed());
					vs.setVhcname(vehicle.getVhcCode());
					vs.setRemark(vehicle.getRemark());

					st.add(vs);
				}

				try {
					// Builds a comma-separated line framed by "#EXGPS," and "#" and sends it to
					// port 6266 on the local host. Field order is fixed: id, av, a literal 0,
					// corrected then raw coordinates, speed, direction, times, state fields, oils,
					// distances, temperatures, two literal zeros and the oil fields. Temp1 to
					// temp4 are written as 127.0 when null, and any failure while building or
					// sending is silently ignored.
					String datastr = new StringBuilder()
							.append("#EXGPS,")
							.append(vehicle.getId() ).append(",") 
							.append(vehicle.getPositionLast().getAv()).append(",0,") 
							.append(vehicle.getPositionLast().getLat()).append(",") 
							.append(vehicle.getPositionLast().getLng()).append(",") 
							.append(vehicle.getPositionLast().getIlat()).append(",") 
							.append(vehicle.getPositionLast().getIlng()).append(",") 
							.append(vehicle.getPositionLast().getSpeed()).append(",")
							.append(vehicle.getPositionLast().getDirect()).append(",")
							.append(vehicle.getPositionLast().getGpstime()).append(",")
							.append(vehicle.getPositionLast().getRecvtime()).append(",")
							.append(vehicle.getPositionLast().getState2()) .append(",")
							.append(vehicle.getPositionLast().getMemo()) .append(",")
							.append(vehicle.getVehicleLast().getOil()) .append(",")
							.append(vehicle.getVehicleLast().getOil1()) .append(",")
							.append(vehicle.getVehicleLast().getOil2()) .append(",")
							.append(vehicle.getPositionLast().getDistance()) .append(",")
							.append(vehicle.getPositionLast().getTotalDistance()) .append(",")
							.append(vehicle.getPositionLast().getTemperature()) .append(",")
							.append(vehicle.getPositionLast().getTemp1()==null?127.0:vehicle.getPositionLast().getTemp1().floatValue()) .append(",")
							.append(vehicle.getPositionLast().getTemp2()==null?127.0:vehicle.getPositionLast().getTemp2().floatValue()) .append(",")
							.append(vehicle.getPositionLast().getTemp3()==null?127.0:vehicle.getPositionLast().getTemp3().floatValue()) .append(",")
							.append(vehicle.getPositionLast().getTemp4()==null?127.0:vehicle.getPositionLast().getTemp4().floatValue()) .append(",")
							.append(0) .append(",")
							.append(0) .append(",")
							.append(vehicle.getPositionLast().getOilMN1()).append(",")
							.append(vehicle.getPositionLast().getState()).append(",")//状态
							.append(vehicle.getPositionLast().getOilMN1()).append(",")
							.append(vehicle.getPositionLast().getOilMN2())
					.append("#")
					.toString();
					//将最新位置数据通过UDP推送给本机的在线服务
					PositionLastThread
							.sendUDPXml(datastr, "127.0.0.1", 6266);
				} catch (Exception E) {
			   }

			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
						
	}

	/**
	 * Returns the newest vhcDaYangElectrombile row for the vehicle as a one-element list. The list
	 * is empty when no row exists and null on an exception.
	 */
	@Override
	public List getCANData(int vid) {
		List li = new ArrayList();
		try {
			li = toolDao.findSQL(
					 new StringBuilder().append("select top 1 soc,vol,MortorTemp,ControlTemp,ElectricityCurrent,KeyPosition,Gears," +
							"HightVolNum,HightVolMonomer,HightVol,LowVolNum,LowVolMonomer,lowVol,HightTempNum,HightTempMonomer,HightTemp," +
							"LowTempNum,LowTempMonomer,lowTemp from vhcDaYangElectrombile where vhcID = ")
					.append(vid)
					.append(" order by createtime desc")
					.toString()
					);
		} catch (Exception e) {
			li = null;
		}
		return li;
	}

	/**
	 * The result is non-empty only when the vehicle exists, is not deleted and its sccj contains
	 * XSDM or CAN, so callers can use emptiness as a yes/no answer. It is null on an exception.
	 */
	@Override
	public List getISCANData(int vid) {
		List li = new ArrayList();
		try {
			li = toolDao.findSQL(
					 new StringBuilder().append("SELECT id from Vehicle WHERE id = ")
					.append(vid)
					.append(" and (sccj LIKE '%XSDM%' or sccj LIKE '%CAN%') and del=0")
					.toString()
					);
		} catch (Exception e) {
			li = null;
		}
		return li;
	}

	/**
	 * Returns the newest VhcObd row for the vehicle as a one-element list. The list is empty when
	 * no row exists and null on an exception.
	 */
	@Override
	public List getObdData(int vid) {  //获得OBD的数据
		List li = new ArrayList();
		try {
			li = toolDao.findSQL(
					 new StringBuilder().append("select top 1 distanct,currentOil,AVOIL,drivetime,vhcveo,loadvalue,enginetemp,site," +
							"enginecount,batteryvoltage,faultcode from VhcObd where vehicleid = ")
					.append(vid)
					.append(" order by createtime desc")
					.toString()
					);
		} catch (Exception e) {
			li = null;
		}
		return li;
	}

	/**
	 * Finds vehicles from the list that had a GPS record inside the lat/lng box of g between
	 * bedate and endate. It queries one daily table per calendar day, gathers the distinct vehicle
	 * ids, then returns id, plate, codes and icon rows from Vehicle. Vehicles with no hits give an
	 * empty list.
	 */
	@Override
	public List qyccByDate(Date bedate, Date endate, String ids, GPS g,
			Integer maptype) {  //区域查车
		if(ids!=null&&ids.equals("-1"))
			ids = GPSUtil.getLoginUser().getVids();
		String starttime = DateUtil.convetDateToString_ymd(bedate);
		String endtime = DateUtil.convetDateToString_ymd(endate);
		Date temp = bedate;
		int i = 0;
		List list = new LinkedList();
		Map map = new HashMap();
		// No day is queried when bedate is not before endate.
		while (temp.getTime() < endate.getTime()
				&& bedate.getTime() < endate.getTime()) {
			// Steps one day at a time from bedate. For a start at 08:00 and an end at 10:00 two
			// days later, i = 0, 1 and 2 query three daily tables, and i = 3 lands past the end on
			// a different day and breaks.
			temp =  new Date(bedate.getTime() + 86400000L * i);
			// A step past endate is still queried if it falls on endate's calendar day. With the
			// end at 06:00, the 08:00 step on that day still runs, and the check after the query
			// then stops the loop.
			if (temp.getTime() > endate.getTime())
				if (!DateUtil.convetDateToString(temp, "yyyyMMdd")
						.equals(DateUtil.convetDateToString(endate, "yyyyMMdd")))
					break;
			
			try {
				String sql = new StringBuilder().append("select distinct VehicleID  from gps_")
						.append(DateUtil.convetDateToString(temp, "yyyyMMdd"))
						.append(" where VehicleID in(").append(toIdList(ids)).append(") and  ")
						.append("recvtime>'").append(starttime).append("' and ")
						.append("recvtime<'").append(endtime).append("' ")
						.toString(); 
				String sql_and = "";
				// maptype 1 compares the box against lat+lat3 / lng+lng3. Any other value,
				// including null, uses lat+lat2 / lng+lng2.
				if(maptype!=null&&maptype-1==0)
				{
					sql_and = new StringBuilder().append(" and lat+lat3>").append(g.getLatArray()[0])
							.append(" and lat+lat3 <").append(g.getLatArray()[1])
							.append(" and lng+lng3>").append(g.getLngArray()[0])
							.append(" and lng+lng3<").append(g.getLngArray()[1])
							.toString();
				}else
				{
					sql_and = new StringBuilder().append(" and lat+lat2>").append(g.getLatArray()[0])
							.append(" and lat+lat2 <").append(g.getLatArray()[1])
							.append(" and lng+lng2>").append(g.getLngArray()[0])
							.append(" and lng+lng2<").append(g.getLngArray()[1])
							.toString();
				}
				sql = new StringBuilder().append(sql).append(" ").append(sql_and).toString();
				out.println(new StringBuilder().append(" 区域查车SQL : ").append(sql).toString());
				// Daily tables live in a per-month schema named gserver_ plus the yyyyMM part of
				// the day being queried.
				String schema = new StringBuilder().append("gserver_").append(DateUtil.convetDateToString(temp, "yyyyMMdd").substring(0, 6)).toString();
				List templist = jdbcDaoTool.findSQL(sql,schema);  //这里是动态查询，所以上面的sql是内部链接得到的变量，而不是主项目里的实体车辆类，原因就在于添加了表名变量
				if ((templist != null) && (!templist.isEmpty()))
				{
					for (int j = 0; j < templist.size(); ++j) {
						// The map works as a set, so a vehicle seen on several days is listed
						// once. A day whose table query throws is only logged and the loop goes
						// on.
						Integer key = (Integer) ((Object[])templist.get(j))[0];
						map.put(key, key);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			i++;
			
			// Stops right after querying the day that contains endate once the step has passed
			// endate.
			if (temp.getTime() > endate.getTime())
				if (DateUtil.convetDateToString(temp, "yyyyMMdd")
						.equals(DateUtil.convetDateToString(endate, "yyyyMMdd")))
					break;
		}
		// The ids come from a HashMap key set, so their order is not guaranteed. The final Vehicle
		// query applies no ORDER BY.
		list.addAll(map.keySet());
		if ((list != null) && (!list.isEmpty())) {
			// The list starts with "0" so every real id can be appended after a comma.
			String ids_ = "0";
			for (int j = 0; j < list.size(); ++j) {
				ids_ = new StringBuilder().append(ids_).append(",").append(((Integer) list.get(j)).intValue()).toString();
			}
            return toolDao.findSQL(new StringBuilder().append("select id,convert(varchar(50),车牌号码) as carName,convert(varchar(50),车机号码) as sim ,convert(varchar(50),GPRS号码) as gprs ,icon as icon  from Vehicle where del=0 and  id in(").append(ids_).append(")").toString());
		}
		return list;
	}
	
	/**
	 * Uses the same day-by-day scan as qyccByDate, but keeps vehicles whose lng+lng3/lat+lat3
	 * point is within radius of (lng, lat) according to dbo.fn_GetDistance scaled by 1000. It
	 * returns fastjson with flag, data and count.
	 */
	@Override
	public JSONObject lostfound(Date bedate, Date endate, String ids, Float lng,
			Float lat, Integer radius) { //查找指定时段内在指定范围内出现过的车辆
		if(ids!=null&&ids.equals("-1"))
			ids = GPSUtil.getLoginUser().getVids();
		String starttime = DateUtil.convetDateToString_ymd(bedate);
		String endtime = DateUtil.convetDateToString_ymd(endate);
		Date temp = bedate;
		int i = 0;
		List list = new LinkedList();
		Map map = new HashMap();
		while (temp.getTime() < endate.getTime()
				&& bedate.getTime() < endate.getTime()) {
			temp =  new Date(bedate.getTime() + 86400000L * i);
			if (temp.getTime() > endate.getTime())
				if (!DateUtil.convetDateToString(temp, "yyyyMMdd")
						.equals(DateUtil.convetDateToString(endate, "yyyyMMdd")))
					break;
			try {
				String sql = new StringBuilder().append("select distinct VehicleID  from gps_")
						.append(DateUtil.convetDateToString(temp, "yyyyMMdd"))
						.append(" where VehicleID in(").append(toIdList(ids)).append(") and  ")
						.append("recvtime>'").append(starttime).append("' and ")
						.append("recvtime<'").append(endtime).append("' ")
						.toString(); 
				String sql_and = "";
				// The distance function's result is multiplied by 1000 before it is compared with
				// radius. GROUP BY vehicleid repeats the de-duplication that distinct already
				// does.
				sql_and = new StringBuilder().append(" and dbo.fn_GetDistance(")
				.append(lng )
				.append(",")
				.append(lat )
				.append(",(lng+lng3),(lat+lat3))*1000 < ")
				.append(radius)
				.append(" GROUP BY vehicleid")
						.toString();
				sql = new StringBuilder().append(sql).append(" ").append(sql_and).toString();
				String schema = new StringBuilder().append("gserver_").append(DateUtil.convetDateToString(temp, "yyyyMMdd").substring(0, 6)).toString();
				List templist = jdbcDaoTool.findSQL(sql,schema);
				if ((templist != null) && (!templist.isEmpty()))
				{
					for (int j = 0; j < templist.size(); ++j) {
						Integer key = (Integer) ((Object[])templist.get(j))[0];
						map.put(key, key);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			i++;
			
			if (temp.getTime() > endate.getTime())
				if (DateUtil.convetDateToString(temp, "yyyyMMdd")
						.equals(DateUtil.convetDateToString(endate, "yyyyMMdd")))
					break;
		}
		list.addAll(map.keySet());
		JSONObject json = new JSONObject();
		
		// When no vehicle matched, an empty JSON object is returned, without flag, data or count
		// keys.
		if ((list != null) && (!list.isEmpty())) {
			String ids_ = "0";
			for (int j = 0; j < list.size(); ++j) {
				ids_ = new StringBuilder().append(ids_).append(",").append(((Integer) list.get(j)).intValue()).toString();
			}
			List<Object[]> li = toolDao.findSQL(new StringBuilder().append("select id,convert(varchar(50),车牌号码) as carName,convert(varchar(50),车机号码) as sim ,convert(varchar(50),GPRS号码) as gprs ,icon as icon  from Vehicle where del=0 and  id in(").append(ids_).append(")").toString());
			JSONArray arr = new JSONArray();
			if(li != null && li.size() > 0){
				for(int j=0;j<li.size();j++){
					Object[] d = li.get(j);
					JSONObject temp2 = new JSONObject();
					temp2.put("id", d[0]);
					temp2.put("vhcCode", d[1]);
					temp2.put("sim", d[2]);
					temp2.put("gprs", d[3]);
					temp2.put("icon", d[4]);
					arr.add(temp2);
				}
			}
			json.put("flag", true);
			json.put("data", arr);
			json.put("count", arr.size());
			return json;
		}
		return json;
	}

	/**
	 * Loads the listed vehicles by HQL and, for any that are already cached, swaps in the cached
	 * latest position and replaces the cache entry with the fresh record. The online flag is set
	 * to 1 when recvtime is recent enough and is never reset here.
	 */
	@Override
	public List vids(String ids) {
		String hql = new StringBuilder().append(" from Vehicle  where id in(").append(toIdList(ids)).append(")").toString();
		List l = toolDao.find(hql);
		for(int i = 0; i < l.size(); i++) {
			Vehicle v = (Vehicle) l.get(i);
			Vehicle obj_v = (Vehicle) PositionLastData.map.get(v.getId());
			if(v != null && obj_v != null){  //用缓存中的最新位置替换
				v.setPositionLast(obj_v.getPositionLast());
				PositionLastData.map.put(v.getId(), v);
			}
			// A per-vehicle vhcofflinemin overrides ONLINE_M_2. With vhcofflinemin 5, recvtime
			// must be under 6 minutes old.
			if(v != null && v.getPositionLast() != null && v.getPositionLast().getRecvtime() != null){
				Integer online_temp = ONLINE_M_2;
				if(v.getVehicleLast() != null && v.getVehicleLast().getVhcofflinemin() != null)
					online_temp = v.getVehicleLast().getVhcofflinemin();
				if(new Date().getTime()
						- v.getPositionLast().getRecvtime().getTime() < (online_temp + 1) * 60 * 1000)
					v.getPositionLast().setOnline(1);
			}
		}
		return l;
	}

	/**
	 * Like vids(ids), but also sorts each vehicle that has a recvtime into onlines or unonlines.
	 * Sorting only happens when both lists are non-null.
	 */
	@Override
	public List vids(String ids, List<Integer> onlines, List<Integer> unonlines) {
		if(ids!=null&&ids.equals("-1"))
			ids = GPSUtil.getLoginUser().getVids();
		String hql = new StringBuilder().append(" from Vehicle  where ")
				.append(GPSUtil.idsInStr(ids, "id")).toString();
		List l = toolDao.find(hql);
		for(int i = 0; i < l.size(); i++) {
			Vehicle v = (Vehicle) l.get(i);
			Vehicle obj_v = (Vehicle) PositionLastData.map.get(v.getId());
			if(v != null && obj_v != null){  //用缓存中的最新位置替换
				v.setPositionLast(obj_v.getPositionLast());
				PositionLastData.map.put(v.getId(), v);
			}
			if(v != null && v.getPositionLast() != null && v.getPositionLast().getRecvtime() != null && onlines != null && unonlines != null){
				// When PositionLastData.checkposStats returns true, the vehicle goes to unonlines
				// whatever its timestamps.
				if (PositionLastData.checkposStats(v)){
					unonlines.add(v.getId());
				}else{
					// Offline needs both gpstime and recvtime to be at least (threshold + 1)
					// minutes old. With a threshold of 5, a GPS time 7 minutes old and a recvtime
					// 2 minutes old still count as online.
					Integer online_temp = ONLINE_M_2;
					if(v.getVehicleLast() != null && v.getVehicleLast().getVhcofflinemin() != null)
						online_temp = v.getVehicleLast().getVhcofflinemin();
					//定位时间和接收时间都超过离线设定时间则判为离线
					if(new Date().getTime()
							- v.getPositionLast().getGpstime().getTime() >= (online_temp + 1) * 60 * 1000 &&
							new Date().getTime()- v.getPositionLast().getRecvtime().getTime() >= (online_temp + 1) * 60 * 1000)
						unonlines.add(v.getId());
					else  {
						v.getPositionLast().setOnline(1);
						onlines.add(v.getId());
					}
				}
			}
		}
		return l;
	}
	
	/**
	 * Returns Vehicle clones taken from the cache, not database entities. Each id selected by HQL
	 * is replaced in the list by its clone, and ids that cannot be cached or cloned are dropped.
	 * Demo users get masked codes, and the online/offline id lists are filled as in the other vids
	 * overload.
	 */
	@Override
	public List vids(String ids,List<Integer> onlines, List<Integer> unonlines,loginUser user) {
		if(ids!=null&&ids.equals("-1"))
			ids = GPSUtil.getLoginUser().getVids();
		// "-2" keeps the first 200 ids of the user's vehicle list. For "4,9,12" all three are
		// kept; for 250 ids, only the first 200 are kept.
		if(ids!=null&&ids.equals("-2")){
			String idsarr = GPSUtil.getLoginUser().getVids();
			if(idsarr!=null&&!idsarr.equals(""))
			{
				//最多取前200辆车
				for(int i=0;i<200 && i<idsarr.split(",").length;i++){
					if(i == 0)
						ids = idsarr.split(",")[i];
					else{
						ids = new StringBuilder().append(ids).append(",").append(idsarr.split(",")[i]).toString();
					}
				}
			}
		}
			// Only ids are selected, so each list element starts as an Integer and is later
			// overwritten with a Vehicle.
			String hql = new StringBuilder().append(" select v.id from Vehicle v  where ")
					.append(GPSUtil.idsInStr(ids, "v.id")).toString();
			List l = toolDao.find(hql); //查询实体车辆的id
			for(int i = 0; i < l.size(); i++) {
				Integer vid = (Integer) l.get(i);
				Vehicle obj_v = (Vehicle) PositionLastData.map.get(vid);  //通过车辆id从缓存中获取车辆及最新位置
				if(obj_v == null){  //缓存中没有则重新加载该车辆
					String str = new StringBuilder().append("#EX,,VHCMODIFY,").append(vid).append(",1#").toString();
					// Passes a VHCMODIFY command split into tokens, asking the position thread to
					// load this vehicle into the cache before the lookup is retried.
					PositionLastThread.updateVehicleData(str.split(","));
					obj_v = (Vehicle) PositionLastData.map.get(vid);
				}
				if(obj_v == null){  //仍然没有则从列表中移除
					// Stepping i back after the removal keeps the next element, which has shifted
					// into slot i, from being skipped.
					l.remove(i);
					i--;
					continue;
				}
				Vehicle v_c = null;
				try {
					v_c = (Vehicle) obj_v.clone();  //复制缓存中的Vehicle，避免修改缓存对象
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}
				if(v_c == null){ //如果没有克隆上
					l.remove(i); //去除列表中的当前序列
					i--;  //移除后下标回退，保证不跳过下一项
					continue;
				}
				if(user != null && user.getUserType() - 10 == 0){ //如果当前为演示客户
					v_c.setVhcCode(GPSUtil.YANSHI_USERTYPE_VHCSTR);  //隐藏车牌号、终端号和SIM卡号，避免数据泄露
					v_c.setGprsCode(GPSUtil.YANSHI_USERTYPE_VHCSTR);
					v_c.setSimCode(GPSUtil.YANSHI_USERTYPE_VHCSTR);
				}
				// Classification here requires a non-null gpstime, while the other overload checks
				// recvtime.
				if(v_c != null && v_c.getPositionLast() != null&&v_c.getPositionLast().getGpstime() != null && onlines != null && unonlines != null){
					if (PositionLastData.checkposStats(v_c)==true){
						unonlines.add(v_c.getId());  //增加id
					}else{
						Integer online_temp = this.ONLINE_M_2;
						if(v_c.getVehicleLast() != null && v_c.getVehicleLast().getVhcofflinemin() != null)
							online_temp = v_c.getVehicleLast().getVhcofflinemin();
						//定位时间和接收时间都超过离线设定时间则判为离线
						if(new Date().getTime()
								- v_c.getPositionLast().getGpstime().getTime() >= (online_temp + 1) * 60 * 1000 &&
								new Date().getTime()- v_c.getPositionLast().getRecvtime().getTime() >= (online_temp + 1) * 60 * 1000)
							unonlines.add(v_c.getId());
						else  {
							v_c.getPositionLast().setOnline(1);  //在线
							onlines.add(v_c.getId());
						}
					}
				}
				//用克隆的车辆对象替换列表中的id
				l.set(i, v_c);
			}
		return l;
	}
	
	/**
	 * Saves or updates every entity in the list in one call. It returns true unless
	 * saveOrUpdateAll throws.
	 */
	@Override
	public boolean update(List list){
		toolDao.saveOrUpdateAll(list);
		return true;
	}

	/**
	 * Turns comma-separated plate numbers into a comma-separated string of vehicle ids, or "0"
	 * when none match.
	 */
	@Override
	public String vnumbertovid(String vehicleNum) {  //根据车牌号码获得车辆的id信息
		String[] s = vehicleNum.split(",");
		String ss = "";
		for(int i=0;i<s.length;i++){
			// "A1,B'2" becomes ",'A1','B''2'", and the replaceFirst below drops the leading comma.
			ss = new StringBuilder().append(ss).append(",'").append(s[i].replace("'", "''")).append("'").toString();
		}
		vehicleNum = ss.replaceFirst(",", "");
		String str = "";
		String sql = new StringBuilder().append("select id  from vehicle where 车牌号码 in(").append(vehicleNum).append(")").toString();
		List<Integer> list = this.toolDao.findSQL(sql);
		for (Integer rs : list) {
			str = new StringBuilder().append(str).append(",").append(rs).toString();
		}
		str = str.replaceFirst(",", "");
		if(str.equals("")){ //判断是否为空
			return "0";
		}
		return str;
	}

	/**
	 * Returns one page of the vehicles a user may see, as Vehicle objects ordered by plate number.
	 * It returns null when user is null; userType is not used.
	 */
	@Override
	public List svhcs(Integer userType, loginUser user, int offset,
			int pagesize,String w) {

		if(user == null)
			return null;
		
		Integer userid = user.getId(); 
		String andSQL = "";
		// Quotes are removed from the search text, and a non-blank w adds a plate-number LIKE
		// filter to each branch of the union.
		if(w!=null)
			w = w.replace("'", "");
		if(w!=null&&!w.trim().equals(""))
			andSQL = new StringBuilder().append(" and v.车牌号码 like '%").append(w.trim()).append("%' ").toString();
		
		// Five sources are combined: vehicles the user created, vehicles assigned directly,
		// vehicles through the user's roles, vehicles in seeNext groups created by users the user
		// created, and vehicles in the user's groups. Each is limited to undeleted vehicles on
		// this serverId.
		String querySqLString = new StringBuilder()
				.append("select distinct id, 车牌号码  from ")
				.append("(select id,车牌号码  from Vehicle v with(nolock) where v.del=0 and  v.serverid=").append(MyApplicationContextUtil.serverId)
				.append(" and  v.creater =").append(userid).append(" ").append(andSQL)
				.append(" union ")
				.append("select v.id, v.车牌号码  from Vehicle v with(nolock) join  UserVehicle uv with(nolock)  on v.id=uv.vhcid and  v.del=0 and v.serverid=").append(MyApplicationContextUtil.serverId).append(" and uv.userid =").append(userid).append("  ").append(andSQL).append("  ")
				.append("   union ")
				.append("select v.id, v.车牌号码  from Vehicle v with(nolock) join  RoleVehicle rv with(nolock)  on v.id=rv.vhcid and  v.del=0 and v.serverid=").append(MyApplicationContextUtil.serverId).append("  ").append(andSQL).append(" ")
				.append("join UserRole ur with(nolock) on ur.userid=").append(userid).append(" and ur.roleId=rv.roleId")
				.append(" union ")
				.append("select v.id, v.车牌号码  from Vehicle v with(nolock) join  VehicleGroup vg with(nolock)  on vg.vehicleid=v.id and v.del=0 and v.serverid=").append(MyApplicationContextUtil.serverId).append("   ").append(andSQL).append(" ")
				.append("join  [group] g with(nolock) on g.id =vg.groupid and  g.del=0 and g.serverid=").append(MyApplicationContextUtil.serverId).append(" and g.seeNext=1")
				.append(" join [User] u  with(nolock) on  u.creater =").append(userid).append(" and u.del=0 and u.serverid=").append(MyApplicationContextUtil.serverId).append(" and u.id=g.creater")
				.append(" union ")
				.append(" select v.id, v.车牌号码   from Vehicle v with(nolock) join  VehicleGroup vg with(nolock)  on vg.vehicleid=v.id and v.del=0 and v.serverid=").append(MyApplicationContextUtil.serverId).append(" ").append(andSQL).append(" ")
				.append(" join  UserGroup ug with(nolock) on ug.userid=").append(userid).append(" and ug.groupid=vg.groupid").append(" ")
				.append(") t  order by t.车牌号码")
				.toString();
		//原生SQL分页查询，每行为Object数组：[id, 车牌号码]
		List list = this.toolDao.findSQL(querySqLString,offset,pagesize);
		//如果有的话，并且开始执行.
		if(list != null && !list.isEmpty()){
			for(int i=0;i<list.size();i++){
			     //这里得到的数据需要在车辆的id转化为变成车辆信息，所以obj[0]存放的就是id数据
				Object[] obj = (Object[]) list.get(i); 
				//根据id获取到缓存数据
				Object v_ = PositionLastData.map.get((Integer) obj[0]); 
					 // On a cache miss the vehicle is loaded and cached. If it is not found, the
					 // row is replaced with null.
					 if(v_ == null){
							v_ = toolDao.get(Vehicle.class, (Integer) obj[0]);
							 if(v_ != null){
									PositionLastData.map.put((Integer) obj[0], v_);
							 }
					}
					//用车辆对象替换该行
				    list.set(i, v_);
			}
			return list;
		}
		return list; 
	}

	/**
	 * Returns the undeleted GroupBasicInfo records for every group that the listed vehicles belong
	 * to, or an immutable empty list when none do.
	 */
	@Override
	public List<GroupBasicInfo> getVehicleGroup(String vehicleId) {
		List<Integer> list = toolDao.findSQL("select GroupID from VehicleGroup where VehicleID in ("+toIdList(vehicleId)+")");
		if (list.size() == 0)
			return Collections.emptyList();
		StringBuffer groupIds = new StringBuffer();  //多线程安全
		for (Integer groupId : list)
			groupIds.append(groupId).append(",");
		// substring drops the trailing comma; "3,8," becomes "3,8".
		return toolDao.find("from GroupBasicInfo where del=0 and id in (" + groupIds.substring(0, groupIds.length() - 1) + ")");
	}

	/**
	 * 根据Id获取实体类
	 * @param c
	 * @param id
	 * @return
	 */
	@Override
	public Object byId(@SuppressWarnings("rawtypes") Class c, Integer id) {
		return toolDao.get(c, id);
	}

	/**
	 * Returns the driver linked through Vehicle.driverid for an undeleted vehicle, or null when
	 * there is none. The query is native SQL, and the result is mapped by the DAO using the Driver
	 * instance passed in.
	 */
	@Override
	public Object driverByVhcId(Class<Driver> clazz, Integer vhcid) {
		String hql = "select dri.* from Vehicle vhc,Driver dri where vhc.driverid = dri.id and vhc.del=0 and vhc.id="+vhcid;
		List list = toolDao.findSQL(hql,new Driver());
		return list.isEmpty() ? null : list.get(0);
	}
	
	//车辆基础数据
		@Override
		public String vhcBaseInfo(Integer vhcid) {
			// Returns a JSON string with flag, data and msg. flag is true and data holds one
			// object when an undeleted vehicle with this id exists. A null or 0 id, or no row,
			// gives flag false with the parameter error message.
			JSONObject json = new JSONObject();
			JSONArray arr = new JSONArray();
			boolean flag = false;
			String Msg = "";
			if(vhcid != null && vhcid != 0){
				String sql = "SELECT vhc.id,vhc.[车牌号码],clt.Compyname,vhc.[GPRS号码],vhc.[车机号码],color.[颜色],mtype.name,vtype.[用途] From " +
						" vehicle  vhc LEFT JOIN client clt on vhc.ClientId = clt.id LEFT JOIN  Color color on vhc.ColorID = color.id LEFT JOIN MobileType mtype on vhc.MobileID = mtype.ID " +
						"LEFT JOIN VehicleType vtype on vhc.VehicleTypeID = vtype.ID where vhc.del=0 and vhc.id ="+vhcid;
				List<Object[]> list = toolDao.findSQL(sql);
				if(list != null && list.size() > 0){
					flag = true;
					Object[] d = list.get(0);
					JSONObject jo = new JSONObject();
					jo.put("id", d[0]);
					// String columns are trimmed and nulls become "". terCode is the only one left
					// untrimmed.
					jo.put("vhcCode", d[1] == null ? "" : d[1].toString().trim());
					jo.put("clientName", d[2] == null ? "" : d[2].toString().trim());
					jo.put("terCode", d[3] == null ? "" : d[3].toString());
					jo.put("SIM", d[4] == null ? "" : d[4].toString().trim());
					jo.put("color", d[5] == null ? "" : d[5].toString().trim());
					jo.put("mobileType", d[6] == null ? "" : d[6].toString().trim());
					jo.put("carType", d[7] == null ? "" : d[7].toString().trim());
					arr.add(jo);
				}else{
					Msg = "请检查，参数有误";
				}
			}else{
				Msg = "请检查，参数有误";
			}
			
			json.put("flag", flag);
			json.put("data", arr);
			json.put("msg", Msg);
			return json.toString();
		}

		/**
		 * Returns the newest VhcYCAoshu row for the vehicle. Unlike the similar methods, an
		 * exception leaves the empty list instead of null.
		 */
		@Override
		public List getVhcYCAoshuData(int vid) {
			List li = new ArrayList();
			try {
				li = toolDao.findSQL(
						 new StringBuilder().append("select top 1 voltage,ampere,maxVol,minVol,hightVolSite,lowVolSite,hightemp,hightTempSite," +
								"lowTempSite,lowtemp,alarmCode,alarmSate ,chargingSate,avTemp,sOC,isolationState,power,QCCurrent,OBCCurrent from VhcYCAoshu " +
								"where vehicleID = ")
						.append(vid)
						.append(" order by createtime desc")
						.toString()
						);
			} catch (Exception e) {
			}
			return li;
		}

		/**
		 * Returns every Vehicle_Itemize row linked to the vehicle through veh_Itemize_ids. It is
		 * an empty list when there are none or when the query throws.
		 */
		@Override
		public List vhcdetailed(int vid) {
			List li = new ArrayList();
			try {
				li = toolDao.findSQL(
						 new StringBuilder().append("SELECT vi.* from Vehicle vhc,Vehicle_Itemize vi,veh_Itemize_ids vii where vhc.ID = vii.vehicleid and vii.veh_Itemize = vi.id and vhc.ID = ")
						.append(vid)
						.toString()
						);
			} catch (Exception e) {
			}
			return li;
		}

		/**
		 * Returns the user's broadcast messages that are still valid and were sent fewer than 3
		 * times, oldest first. When noticeTime is given, only messages created after it are
		 * returned. It is an empty list on an exception.
		 */
		@Override
		public List<BroadcastMsg> getNotice(Integer userid, Date noticeTime) {
			List<BroadcastMsg> li = new ArrayList<BroadcastMsg>();
			String vali = "";
			if(noticeTime != null){ 
				vali = new StringBuilder().append(" and bm.createtime>'").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(noticeTime)).append("'").toString();
			}
			try {
				String sql = new StringBuilder().append("select bm.id,CONVERT(varchar(20),bm.createtime,120) as createtime,CONVERT(varchar(20),bm.validtime,120) as validtime" +
						",bm.title,bm.content,rtrim(ur.[监控员名称]) as username from BroadcastMsg bm LEFT JOIN [User]  ur on bm.creater = ur.id where bm.userid=")
						.append(userid)
						.append(vali)
						.append(" and bm.validtime > GETDATE() and bm.sent_times <3 ORDER BY bm.createtime")
						.toString();
				li =  toolDao.findSQL(sql,new BroadcastMsg());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return li;
		}
		
		@Override
		public void trackExcel(JSONObject json) {
		}

		/**
		 * Looks up the PredictCmd entry for a terminal type and mask and returns a JSON string in
		 * the same flag/data/msg shape as vhcBaseInfo. Both arguments must be non-null and
		 * non-zero, and only the first matching row is used.
		 */
		@Override
		public String getCmdPass(Integer mobileid, Integer mask) {
			JSONObject json = new JSONObject();
			JSONArray arr = new JSONArray();
			boolean flag = false;
			String Msg = "";
			if(mobileid != null && mobileid != 0 && mask != null && mask != 0){
				String sql = "SELECT id,MobileID,[掩码] as mask,pass FROM PredictCmd where MobileID = "
						+ mobileid
						+" and [掩码] =" + mask;
				List<Object[]> list = toolDao.findSQL(sql);
				if(list != null && list.size() > 0){
					flag = true;
					Object[] d = list.get(0);
					JSONObject jo = new JSONObject();
					jo.put("id", d[0]);
					jo.put("mobileID", d[1] == null ? "" : d[1].toString().trim());
					jo.put("mask", d[2] == null ? "" : d[2].toString().trim());
					jo.put("pass", d[3] == null ? "" : d[3].toString());
					arr.add(jo);
				}else{
					Msg = "没有该类型车机命令,请联系技术支持!";
				}
			}else{
				Msg = "请检查，参数有误";
			}
			
			json.put("flag", flag);
			json.put("data", arr);
			json.put("msg", Msg);
			return json.toString();
		}
}
