/*
 * Builds vehicle report data for a chosen time window from SQL Server tables, by string-built SQL.
 * There are four report kinds: daily mileage, trips, overspeed events and alarm records. The list
 * methods return raw query rows. Each export variant runs the same query, reduces every row to a
 * small Object array, and hands it with localized headers to ExportUtil.exportExcel, returning the
 * workbook bytes as a stream. The remaining methods look up one vehicle by id, plate or terminal
 * code and return fastjson strings. Query failures there are caught, so the JSON keeps its default
 * values.
 */
package cn.lantaria.mygpsonline.reports.manager.impl;

import cn.lantaria.interfacemanager.util.ToolUtil;
import cn.lantaria.mygpsonline.bean.loginUser;
import cn.lantaria.mygpsonline.dao.JdbcDaoTool;
import cn.lantaria.mygpsonline.dao.ToolDao;
import cn.lantaria.mygpsonline.reports.manager.ReportsManager;
import cn.lantaria.mygpsonline.util.DateUtil;
import cn.lantaria.mygpsonline.util.ExportUtil;
import cn.lantaria.mygpsonline.util.GPSUtil;
import cn.lantaria.mygpsonline.util.InternationalizationUtil;
import cn.lantaria.mygpsonline.util.ReportsForm;
import cn.lantaria.mygpsonline.util.StatusConvert;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Resource;

public class ReportsManagerImpl implements ReportsManager {
	/**
	 * Used only by the daily mileage queries, whose findSQL also receives a database name derived
	 * from the interval end date.
	 */
	@Resource
	private JdbcDaoTool jdbcDaoTool;
	/**
	 * Runs every other query. With findObjectSQLIn, the Object array passed alongside the SQL
	 * holds the values for :param0, :param1 in that order.
	 */
	@Resource
	private ToolDao toolDao;
	/**
	 * Returns one row per vehicle per day interval: [id, vhcCode, rq, totaldistance]. rf.dayjg()
	 * yields boundary dates, and each consecutive pair is one interval, so three boundaries give
	 * two queries. Fewer than two boundaries give an empty list.
	 */
	@Override
	public List licheng(ReportsForm rf, loginUser user) {
		
		List re=new LinkedList();
		
		//得到每天的开始时间和结束时间 精确到秒
		List<Date> list_day =rf.dayjg();
	
		// Stopping at size()-1 keeps list_day.get(i+1) in range; i walks pairs (0,1), (1,2) and so
		// on.
		for(int i=0;i<list_day.size()-1;i++){
			Date st=list_day.get(i);
			Date ed=list_day.get(i+1);
			// Each interval has its own try, so a failing query for one day is printed and skipped
			// while the other days still contribute rows.
			try{
			// When getUserType() equals 10, the GPSUtil constant is emitted as a literal in place
			// of the plate. Otherwise a nonblank alias is concatenated before the plate. Distance
			// is the spread of the cumulative odometer inside the interval: max 1520.4 and min
			// 1498.1 give 22.3. The strict > and < comparisons exclude readings exactly on a
			// boundary.
			String sql=
				"select vehicleId as id,"+(user.getUserType() - 10 == 0? "'"+GPSUtil.YANSHI_USERTYPE_VHCSTR+"'" : "CASE WHEN max(v.Aliases) IS NULL OR max(v.Aliases) = '' THEN  max(v.车牌号码)  ELSE  max(v.Aliases)+''+max(v.车牌号码) END")+" as vhcCode,'"+
			   DateUtil.convetDateToString(ed)+"' as rq, " +
			"(max(totaldistance)-min(totaldistance)) as totaldistance from gps_"+
			    DateUtil.DataBaseDayName(ed) +
			"  as gs,[gserver_synth].dbo.Vehicle v"+
			" where v.del=0 and v.id=gs.vehicleID and "+
			      " VehicleID in( "+rf.idsstr()+" )"+
			      " and recvtime >'"+DateUtil.convetDateToString(st,"yyyy-MM-dd HH:mm:ss")+"'"+
			      " and recvtime <'"+DateUtil.convetDateToString(ed,"yyyy-MM-dd HH:mm:ss")+"'"+
			" GROUP BY vehicleId";
			System.out.println(sql);
				// Both the table suffix and the database name come from ed, not st, and rq is
				// labelled with ed as well.
				re.addAll(jdbcDaoTool.findSQL(sql,DateUtil.DataBaseMonthName(ed)));
			}catch(Exception e){
				System.out.println("cn.lantaria.mygpsonline.reports.manager.impl.ReportsManagerImpl.licheng 方法出错----");
				e.printStackTrace();
			}
		}
		// Rows appear in interval order, each interval contributing its rows grouped by vehicleId.
		return re;
	}
	/**
	 * Returns Traffic rows for the selected vehicles whose begin and end lie strictly inside the
	 * window. Rows where both distance and s_oil are zero are dropped, and the rest are ordered by
	 * vid then begin time. Column indexes are: 0 vid, 1 plate or constant, 5 begin_time, 6
	 * end_time, 8 distance, 10 begin_addr, 11 end_addr; exportXingshi depends on these.
	 */
	@Override
	public List xingshi(ReportsForm rf,loginUser user) {		
		String beginTime=DateUtil.convetDateToString(rf.getSt(),"yyyy-MM-dd HH:mm:ss");
		String endTime=DateUtil.convetDateToString(rf.getEd(),"yyyy-MM-dd HH:mm:ss");
	
		
		
		// The user type 10 substitution matches licheng, so a plate never reaches that user type
		// in this report.
		String sql="select [vid] ,"+(user.getUserType() - 10 == 0? "'"+GPSUtil.YANSHI_USERTYPE_VHCSTR+"'" : "车牌号码 ")+",[设备ID],[SIM卡号码],[static_date],[begin_time],[end_time],[maveo],[distance],[s_oil],[begin_addr],[end_addr]  from Traffic t"+
		" where vid in("+rf.idsstr()+" ) and   t.begin_Time>'"+beginTime+"' and t.end_Time<'"+endTime+"' and (t.distance<>0 or t.s_oil <>0)  "+
		"  order by t.vid,t.begin_Time";
		
		System.out.println(sql);
		return  toolDao.findSQL(sql);
	}
	/**
	 * Returns Overspeed_Info rows whose begin and end fall inside the window, with both bounds
	 * inclusive here, unlike xingshi. The join with vehicle keeps only events whose vhcid has a
	 * vehicle row. Index 2 is begin_time, 7 av_sp and 10 posinfo, as exportChaosu reads them.
	 */
	@Override
	public List chaosu(ReportsForm rf,loginUser user) {
		String beginTime=DateUtil.convetDateToString(rf.getSt(),"yyyy-MM-dd HH:mm:ss");
		String endTime=DateUtil.convetDateToString(rf.getEd(),"yyyy-MM-dd HH:mm:ss");
	
		
		String sql="select [static_date],[vhcid],[begin_time],[end_time],[minutes],[minoversp],[maxoversp],[av_sp],[overspcount],"+
		"[overspEvDis],[posinfo] "+
		"from Overspeed_Info oi,vehicle vhc where vhc.id=oi.vhcid and  vhcid in("+rf.idsstr()+" ) and  "+
		"oi.begin_Time>='"+beginTime+"' and oi.end_Time<='"+endTime+"' ";
		System.out.println(sql);
		return  toolDao.findSQL(sql);
	}
	/**
	 * Returns VhcAlarm rows in the window (both bounds inclusive) for the selected vehicles,
	 * narrowed by a cstate substring filter and ordered by vehicle then receive time. Index 2 is
	 * gpstime and 11 is cstate.
	 */
	@Override
	public List baojing(ReportsForm rf,loginUser user) {
		String beginTime=DateUtil.convetDateToString(rf.getSt(),"yyyy-MM-dd HH:mm:ss");
		String endTime=DateUtil.convetDateToString(rf.getEd(),"yyyy-MM-dd HH:mm:ss");
	
		String where="";
		 String subhql="";
		 int type=0;
			// type picks one cstate LIKE filter. With the value assigned above, the first branch
			// applies and keeps rows whose cstate contains 报警.
			if(type==0){
				// This fragment has no leading space; it relies on the trailing space after the
				// endTime literal in the SQL below.
				subhql="and vm.cstate like '%报警%'";
			}
			if(type==1){
				subhql=" and (vm.cstate like '%触发%' or vm.cstate like '%紧急%' or vm.cstate like '%防劫%' or vm.cstate like '%求救%')";
			}
			if(type==2){
				subhql=" and (vm.cstate like '%超速%' )";
			}
			if(type==3){
				subhql=" and (vm.cstate like '%电瓶拆除%'  or vm.cstate like '%断电%' or vm.cstate like '%掉电%' )";
			}
			if(type==4){
				subhql=" and (vm.cstate like '%进区域%' or vm.cstate like '%越区%' or vm.cstate like '%出区域%' )";
			}
			if(type==5){
				subhql=" and (vm.cstate like '%偏离路线%')";
			}
			if(type==6){
				subhql=" and (vm.cstate like '%疲劳驾驶%')";
			}
			if(type==7){
				subhql=" and (vm.cstate like '%设备故障%')";
			}
			if(type==8){
				subhql=" and (vm.cstate like '%电瓶低电压%' or vm.cstate like '%低电压急%' or vm.cstate like '%欠压%' )";
			}
			if(type==9){
				subhql=" and (vm.cstate like '%油量信号开路报警%'  )";
			}	
		where+=" and vm.vehicleId in ("+rf.idsstr()+")";
		String sql="select [VehicleID],[UserID],[gpstime],[recvtime],[lng],"+
		"[lat],[alt],[veo],[direct],[av],[istate],[cstate],[posinfo],[distance],[differencetime],"+
		"[temperature],[oil],[lastruntime],[lng2],[lat2],[totaldistance]  from VhcAlarm vm ,vehicle vhc"+
		" where  vm.recvtime >= '"+beginTime+"' "+where+
		" and vm.recvtime <= '"+endTime+"' "
		+subhql+"  and vm.VehicleID=vhc.id order by vm.vehicleId,vm.recvtime";
		System.out.println(sql);
		return  toolDao.findSQL(sql);
	}

	/**
	 * Returns the daily distances for one vehicle id in a period, plus its company name and stop
	 * alarm time, as JSON. A non-empty msg only switches the output to jsonpCallback(...); its
	 * content is not used.
	 */
	@Override
	public String getCurrentMonthDis(String ymd, String vhcid,String msg) {
		// Negative daily distances are reported as 0 and the rest rounded to one decimal. The day
		// number is taken from createtime, while the period match uses static_date.
		String sql = "SELECT DATEPART(dd,createtime) as days,"
				+ "case when ROUND(distancecot,1) <0 then 0 else ROUND(distancecot,1) end as distancecot from daily_report where "
				+ "vehicleid = :param0 and static_date like :param1";
		System.out.println(sql);
		List<Object[]> list = null;
		JSONArray arr = new JSONArray();
		JSONObject json = new JSONObject();
		boolean flag = false;
		try {
			// Wrapping ymd in % makes it a substring match, so a year-month prefix of static_date
			// selects a whole month. flag becomes true only when at least one row comes back.
			list = toolDao.findObjectSQLIn(sql, new Object[]{vhcid, "%"+ymd+"%"});
			if(list != null && list.size() > 0) {
				flag = true;
				for (Object[] object : list) {
					JSONObject jo = new JSONObject();
					jo.put("day", object[0]);
					jo.put("dis", object[1]);
					arr.add(jo);
				}
			}
		}catch (Exception e) {
		}
		
		//查询车辆所属公司名称和停车报警时间
		String companyname = "";
		// Stays "" when the vehicle has no settings row or the value is null, whereas
		// getCurrentMonthDis2 and getCurrentMonthDis3 default to "0".
		String stop_alarm_time = "";
			
		try {
			String sql2 = "select vhc.id,vhc.[车牌号码] as vhcCode,cli.compyname,vss.stop_alarm_time"
					+ " from vehicle vhc LEFT JOIN client cli on vhc.clientid=cli.id "
					+ "LEFT JOIN VhcSettings vss on vhc.id = vss.vhcid where "
					+ "vhc.id=:param0 and vhc.del=0 ";
			// The LEFT JOINs keep the vehicle even without a client or settings row, so columns 2
			// and 3 may be null. Only the first row is read.
			List<Object[]> list2 = toolDao.findObjectSQLIn(sql2, new Object[]{vhcid});
			if(list2 != null && list2.size() > 0) {
				companyname = list2.get(0)[2] == null ? "" : list2.get(0)[2].toString();
				stop_alarm_time = list2.get(0)[3] == null ? stop_alarm_time : list2.get(0)[3].toString();
			}
		}catch(Exception e) {
		}
		
		json.put("companyname", companyname);
		json.put("stop_alarm_time", stop_alarm_time);
      json.put("flag", flag);
      json.put("data", arr);
		if(msg != null && !msg.equals("")) {
			return "jsonpCallback(" + json.toString() + ")";
		}else {
			return json.toString();
		}
	}


	
	@Override
	public String getCurrentMonthDis3(String ymd, String terCode) {
		String sql = "SELECT DATEPART(dd,dr.createtime) as days,ROUND(dr.distancecot,1) as distancecot from daily_report dr LEFT JOIN vehicle vhc "
				+ "on dr.vehicleid = vhc.id where "
				+ "vhc.[GPRS号码] = :param0 and dr.static_date like :param1";
		List<Object[]> list = null;
		JSONArray arr = new JSONArray();
		JSONObject json = new JSONObject();
		boolean flag = false;
		try {
			list = toolDao.findObjectSQLIn(sql, new Object[]{terCode, "%"+ymd+"%"});
			if(list != null && list.size() > 0) {
				flag = true;
				for (Object[] object : list) {
					JSONObject jo = new JSONObject();
					jo.put("day", object[0]);
					jo.put("dis", object[1]);
					arr.add(jo);
				}
			}
		}catch (Exception e) {
		}
		
		String companyname = "";
		String stop_alarm_time = "0";
		String icon = "0";
		Integer id = 0;
		String carname = "";
			
		try {
			String sql2 = "select vhc.id,vhc.[车牌号码] as vhcCode,cli.compyname,vss.stop_alarm_time,vhc.icon"
					+ " from vehicle vhc LEFT JOIN client cli on vhc.clientid=cli.id "
					+ "LEFT JOIN VhcSettings vss on vhc.id = vss.vhcid where "
					+ "vhc.[GPRS号码] = :param0 and vhc.del=0 ";
			List<Object[]> list2 = toolDao.findObjectSQLIn(sql2, new Object[]{terCode});
			if(list2 != null && list2.size() > 0) {
				companyname = list2.get(0)[2] == null ? "" : list2.get(0)[2].toString();
				stop_alarm_time = list2.get(0)[3] == null ? stop_alarm_time : list2.get(0)[3].toString();
				// Columns 4, 0 and 1 are read without null checks. A null there throws into the
				// catch, so companyname and stop_alarm_time keep their new values while the later
				// fields stay at their defaults.
				icon = list2.get(0)[4].toString();
				// The id goes through toString and Integer.valueOf. A non-integer value throws and
				// is caught like the null case, leaving id and carname at 0 and "".
				id = Integer.valueOf(list2.get(0)[0].toString());
				carname = list2.get(0)[1].toString();
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		json.put("companyname", companyname);
		json.put("stop_alarm_time", stop_alarm_time);
		 json.put("icon", icon);
		 json.put("id", id);
		 json.put("carname", carname);
      json.put("flag", flag);
      json.put("data", arr);
      return json.toString();
	}
	
	@Override
	public String getVhcVideoInfo(String terCode) {
		String sql = "SELECT vhc.id,vhc.[车牌号码] as vhcName,vhc.[GPRS号码] as terCode,[语音号码],[数据号码] from Vehicle vhc where [GPRS号码] = :param0 and vhc.del = 0";
		List<Object[]> list = null;
		// The true argument asks fastjson for an insertion-ordered object, so the keys serialize
		// in the order they are put.
		JSONObject json = new JSONObject(true);
		boolean flag = false;
		try {
			list = toolDao.findObjectSQLIn(sql, new Object[]{terCode});
			if(list != null && list.size() > 0) {
				flag = true;
				json.put("id", list.get(0)[0].toString());
				json.put("vhcName", list.get(0)[1].toString());
				json.put("terCode", list.get(0)[2].toString());
				// Null phone columns become empty strings, but id, vhcName and terCode are read
				// without checks; a null there throws and leaves a partly filled object.
				json.put("yyNum", list.get(0)[3] == null ? "" : list.get(0)[3].toString());
				json.put("dtNum", list.get(0)[4] == null ? "" : list.get(0)[4].toString());
				json.put("flag",flag);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return json.toJSONString();
	}

	@Override
	public String getCurrentMonthDis2(String ymd, String vhcid, String msg, String vhcCode) {
		String sql = "SELECT DATEPART(dd,dr.createtime) as days,ROUND(dr.distancecot,1) as distancecot from daily_report dr LEFT JOIN vehicle vhc "
				+ "on dr.vehicleid = vhc.id where "
				+ "vhc.[车牌号码] = :param0 and dr.static_date like :param1";
		List<Object[]> list = null;
		JSONArray arr = new JSONArray();
		JSONObject json = new JSONObject();
		boolean flag = false;
		try {
			list = toolDao.findObjectSQLIn(sql, new Object[]{vhcCode, "%"+ymd+"%"});
			if(list != null && list.size() > 0) {
				flag = true;
				for (Object[] object : list) {
					JSONObject jo = new JSONObject();
					jo.put("day", object[0]);
					jo.put("dis", object[1]);
					arr.add(jo);
				}
			}
		}catch (Exception e) {
		}
		
		//查询车辆所属公司名称和停车报警时间
		String companyname = "";
		String stop_alarm_time = "0";
			
		try {
			String sql2 = "select vhc.id,vhc.[车牌号码] as vhcCode,cli.compyname,vss.stop_alarm_time"
					+ " from vehicle vhc LEFT JOIN client cli on vhc.clientid=cli.id "
					+ "LEFT JOIN VhcSettings vss on vhc.id = vss.vhcid where "
					+ "vhc.[车牌号码] = :param0 and vhc.del=0 ";
			List<Object[]> list2 = toolDao.findObjectSQLIn(sql2, new Object[]{vhcCode});
			if(list2 != null && list2.size() > 0) {
				companyname = list2.get(0)[2] == null ? "" : list2.get(0)[2].toString();
				stop_alarm_time = list2.get(0)[3] == null ? stop_alarm_time : list2.get(0)[3].toString();
			}
		}catch(Exception e) {
		}
		
		json.put("companyname", companyname);
		json.put("stop_alarm_time", stop_alarm_time);
   json.put("flag", flag);
   json.put("data", arr);
		// As in getCurrentMonthDis, any non-empty msg selects the fixed jsonpCallback wrapper.
		if(msg != null && !msg.equals("")) {
			return "jsonpCallback(" + json.toString() + ")";
		}else {
			return json.toString();
		}
	}
	
	@Override
	public String CarIdByTerCode(String terCode) {
		JSONObject json = new JSONObject();
		List<Object[]> list = null;
		try {
			String sql = "select vhc.id,vhc.[车牌号码] as vhcCode,vhc.icon"
					+ " from vehicle vhc where "
					+ "vhc.[GPRS号码] = :param0 and vhc.del=0 ";
			list = toolDao.findObjectSQLIn(sql, new Object[]{terCode});
		}catch(Exception e) {
			e.printStackTrace();
		}
		if(list != null && list.size() > 0) {
			json.put("flag", true);
			json.put("icon", list.get(0)[2]);
			json.put("vhcCode", list.get(0)[1]);
			json.put("id", list.get(0)[0]);
		}else {
			json.put("flag", false);
			json.put("msg", "车辆不存在!");
		}
		return json.toJSONString();
		
	}
	
	@Override
	public String getVehicleData(String vhcid,String msg) {
		JSONObject json = new JSONObject();
		List<Object[]> list = null;
		try {
			String sql = "select vhc.id,vhc.[车牌号码] as vhcCode,vhc.icon"
					+ " from vehicle vhc where "
					+ "vhc.id =:param0 and vhc.del=0 ";
			list = toolDao.findObjectSQLIn(sql, new Object[]{vhcid});
		}catch(Exception e) {
			e.printStackTrace();
		}
		if(list != null && list.size() > 0) {
			json.put("flag", true);
			json.put("icon", list.get(0)[2]);
			json.put("vhcCode", list.get(0)[1]);
		}else {
			json.put("flag", false);
			json.put("msg", "车辆不存在!");
		}
		return json.toJSONString();
		
	}

	@Override
	public InputStream exportLicheng(ReportsForm rf, loginUser user) {
		List re=new LinkedList();
		
		//得到每天的开始时间和结束时间 精确到秒
		List<Date> list_day =rf.dayjg();
	
		for(int i=0;i<list_day.size()-1;i++){
			Date st=list_day.get(i);
			Date ed=list_day.get(i+1);
			try{
			String sql=
				"select vehicleId as id,"+(user.getUserType() - 10 == 0? "'"+GPSUtil.YANSHI_USERTYPE_VHCSTR+"'" : "CASE WHEN max(v.Aliases) IS NULL OR max(v.Aliases) = '' THEN  max(v.车牌号码)  ELSE  max(v.Aliases)+''+max(v.车牌号码) END")+" as vhcCode,'"+
			   DateUtil.convetDateToString(ed)+"' as rq, " +
			"(max(totaldistance)-min(totaldistance)) as totaldistance from gps_"+
			    DateUtil.DataBaseDayName(ed) +
			"  as gs,[gserver_synth].dbo.Vehicle v"+
			" where v.del=0 and v.id=gs.vehicleID and "+
			      " VehicleID in( "+rf.idsstr()+" )"+
			      " and recvtime >'"+DateUtil.convetDateToString(st,"yyyy-MM-dd HH:mm:ss")+"'"+
			      " and recvtime <'"+DateUtil.convetDateToString(ed,"yyyy-MM-dd HH:mm:ss")+"'"+
			" GROUP BY vehicleId";
			System.out.println(sql);
				re.addAll(jdbcDaoTool.findSQL(sql,DateUtil.DataBaseMonthName(ed)));
			}catch(Exception e){
				System.out.println("cn.lantaria.mygpsonline.reports.manager.impl.ReportsManagerImpl.licheng 方法出错----");
				e.printStackTrace();
			}
		}
		List<Object[]> list = new ArrayList<Object[]>();
		for(Object objectList : re) {
			Object[] curobjectList = (Object[]) objectList;
			Object[] objarr = new Object[3];
			objarr[0] = curobjectList[1];
			objarr[1] = curobjectList[2];
			// Casting the Object to double requires a Double value; null or another numeric type
			// throws here, and that is not caught. Rounding keeps two decimals: 22.3456 gives
			// round(2234.56) = 2235, then 22.35.
			double mil = Math.round((double)curobjectList[3] * 100) / 100.0;
			objarr[2] = mil;
			list.add(objarr);
		}
		String[] tableHeader = {
				InternationalizationUtil.getText("mygpsonline.export.xh"),
				InternationalizationUtil.getText("mygpsonline.export.sbmc"),
				InternationalizationUtil.getText("mygpsonline.export.riqi"),
				InternationalizationUtil.getText("mygpsonline.export.lc") };
		byte[] workbook = ExportUtil.exportExcel(tableHeader, list, ExportUtil.LICHENG);
		return new ByteArrayInputStream(workbook);
	}

	@Override
	public InputStream exportXingshi(ReportsForm rf, loginUser user) {
		String beginTime = DateUtil.convetDateToString(rf.getSt(),"yyyy-MM-dd HH:mm:ss");
		String endTime = DateUtil.convetDateToString(rf.getEd(),"yyyy-MM-dd HH:mm:ss");
		String sql="select [vid] ,"+(user.getUserType() - 10 == 0? "'"+GPSUtil.YANSHI_USERTYPE_VHCSTR+"'" : "车牌号码 ")+",[设备ID],[SIM卡号码],[static_date],[begin_time],[end_time],[maveo],[distance],[s_oil],[begin_addr],[end_addr]  from Traffic t"+
		" where vid in("+rf.idsstr()+" ) and   t.begin_Time>'"+beginTime+"' and t.end_Time<'"+endTime+"' and (t.distance<>0 or t.s_oil <>0)  "+
		"  order by t.vid,t.begin_Time";
		
		System.out.println(sql);
		List<Object[]> list = new ArrayList<Object[]>();
		// t is shared across rows and both columns. When a time is null, the last formatted time,
		// possibly from an earlier row or the begin column, is written instead.
		String t = "";
		for(Object objectList : toolDao.findSQL(sql)) {
			Object[] curobjectList = (Object[]) objectList;
			Object[] objarr = new Object[4];
			objarr[0] = curobjectList[1];
			if(curobjectList[5] != null) {
				// Timestamp.toString ends in a fractional part such as ".0"; cutting at the last
				// '.' leaves whole seconds, so "…08:15:30.0" becomes "…08:15:30".
				t = ((Timestamp)curobjectList[5]).toString().replace("T", " ");
				t = t.substring(0,t.lastIndexOf("."));
			}
			objarr[1] = t+"("+curobjectList[10]+")";
			if(curobjectList[6] != null) {
				t = ((Timestamp)curobjectList[6]).toString().replace("T", " ");
				t = t.substring(0,t.lastIndexOf("."));
			}
			objarr[2] = t+"("+curobjectList[11]+")";
			double mil = Math.round((double)curobjectList[8] * 100) / 100.0;
			objarr[3] = mil;
			list.add(objarr);
		}
		
		String[] tableHeader = {
				InternationalizationUtil.getText("mygpsonline.export.xh"),
				InternationalizationUtil.getText("mygpsonline.export.sbmc"),
				InternationalizationUtil.getText("mygpsonline.export.qssj"),
				InternationalizationUtil.getText("mygpsonline.export.jssj"),
				InternationalizationUtil.getText("mygpsonline.export.lc") };
		byte[] workbook = ExportUtil.exportExcel(tableHeader, list, ExportUtil.XINGSHI);
		return new ByteArrayInputStream(workbook);
	}

	@Override
	public InputStream exportChaosu(ReportsForm rf, loginUser user) {
		String beginTime=DateUtil.convetDateToString(rf.getSt(),"yyyy-MM-dd HH:mm:ss");
		String endTime=DateUtil.convetDateToString(rf.getEd(),"yyyy-MM-dd HH:mm:ss");
	
		
		String sql="select [static_date],[vhcid],[begin_time],[end_time],[minutes],[minoversp],[maxoversp],[av_sp],[overspcount],"+
		"[overspEvDis],[posinfo] "+
		"from Overspeed_Info oi,vehicle vhc where vhc.id=oi.vhcid and  vhcid in("+rf.idsstr()+" ) and  "+
		"oi.begin_Time>='"+beginTime+"' and oi.end_Time<='"+endTime+"' ";
		System.out.println(sql);
		// Like exportXingshi, a null begin_time repeats the previous row's formatted time.
		String t = "";
		List<Object[]> list = new ArrayList<Object[]>();
		for(Object objectList : toolDao.findSQL(sql)) {
			Object[] curobjectList = (Object[]) objectList;
			Object[] objarr = new Object[3];
			if(curobjectList[2] != null) {
				t = ((Timestamp)curobjectList[2]).toString().replace("T", " ");
				t = t.substring(0,t.lastIndexOf("."));
			}
			objarr[0] = t;
			objarr[1] = curobjectList[7];
			objarr[2] = curobjectList[10];
			list.add(objarr);
		}
		
		String[] tableHeader = {
				InternationalizationUtil.getText("mygpsonline.export.xh"),
				InternationalizationUtil.getText("mygpsonline.export.dwsj"),
				InternationalizationUtil.getText("mygpsonline.export.sd"),
				InternationalizationUtil.getText("mygpsonline.export.dd")};
		byte[] workbook = ExportUtil.exportExcel(tableHeader, list, "");
		return new ByteArrayInputStream(workbook);
	}

	/**
	 * Exports each alarm as [gpstime, cstate] using the same filter as baojing. The same shared-t
	 * rule applies when gpstime is null.
	 */
	@Override
	public InputStream exportBaojing(ReportsForm rf, loginUser user) {
		String beginTime=DateUtil.convetDateToString(rf.getSt(),"yyyy-MM-dd HH:mm:ss");
		String endTime=DateUtil.convetDateToString(rf.getEd(),"yyyy-MM-dd HH:mm:ss");
	
		String where="";
		 String subhql="";
		 int type=0;
			if(type==0){
				subhql="and vm.cstate like '%报警%'";
			}
			if(type==1){
				subhql=" and (vm.cstate like '%触发%' or vm.cstate like '%紧急%' or vm.cstate like '%防劫%' or vm.cstate like '%求救%')";
			}
			if(type==2){
				subhql=" and (vm.cstate like '%超速%' )";
			}
			if(type==3){
				subhql=" and (vm.cstate like '%电瓶拆除%'  or vm.cstate like '%断电%' or vm.cstate like '%掉电%' )";
			}
			if(type==4){
				subhql=" and (vm.cstate like '%进区域%' or vm.cstate like '%越区%' or vm.cstate like '%出区域%' )";
			}
			if(type==5){
				subhql=" and (vm.cstate like '%偏离路线%')";
			}
			if(type==6){
				subhql=" and (vm.cstate like '%疲劳驾驶%')";
			}
			if(type==7){
				subhql=" and (vm.cstate like '%设备故障%')";
			}
			if(type==8){
				subhql=" and (vm.cstate like '%电瓶低电压%' or vm.cstate like '%低电压急%' or vm.cstate like '%欠压%' )";
			}
			if(type==9){
				subhql=" and (vm.cstate like '%油量信号开路报警%'  )";
			}	
		where+=" and vm.vehicleId in ("+rf.idsstr()+")";
		String sql="select [VehicleID],[UserID],[gpstime],[recvtime],[lng],"+
		"[lat],[alt],[veo],[direct],[av],[istate],[cstate],[posinfo],[distance],[differencetime],"+
		"[temperature],[oil],[lastruntime],[lng2],[lat2],[totaldistance]  from VhcAlarm vm ,vehicle vhc"+
		" where  vm.recvtime >= '"+beginTime+"' "+where+
		" and vm.recvtime <= '"+endTime+"' "
		+subhql+"  and vm.VehicleID=vhc.id order by vm.vehicleId,vm.recvtime";
		System.out.println(sql);
		String t = "";
		List<Object[]> list = new ArrayList<Object[]>();
		for(Object objectList : toolDao.findSQL(sql)) {
			Object[] curobjectList = (Object[]) objectList;
			Object[] objarr = new Object[2];
			if(curobjectList[2] != null) {
				t = ((Timestamp)curobjectList[2]).toString().replace("T", " ");
				t = t.substring(0,t.lastIndexOf("."));
			}
			objarr[0] = t;
			objarr[1] = curobjectList[11];
			// Only when the language type is exactly en_US is the cstate text passed through
			// StatusConvert.convertTus. A null cstate is passed to it as null.
			if(ToolUtil.getLanguageType().equals("en_US")) {
				objarr[1] = StatusConvert.convertTus((String)objarr[1]);
			}
			list.add(objarr);
		}
		
		String[] tableHeader = {
				InternationalizationUtil.getText("mygpsonline.export.xh"),
				InternationalizationUtil.getText("mygpsonline.export.riqi"),
				InternationalizationUtil.getText("mygpsonline.export.bjlx")};
		byte[] workbook = ExportUtil.exportExcel(tableHeader, list, "");
		return new ByteArrayInputStream(workbook);
	}


}
