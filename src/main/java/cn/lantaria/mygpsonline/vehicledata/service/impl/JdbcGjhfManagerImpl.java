/*
 * Loads a vehicle's GPS track for one day and finds vehicles seen inside a map rectangle. Track
 * rows come from a per-day table named gps_ plus the yyyyMMdd digits of the start time, in a
 * per-month database named gserver_ plus yyyyMM, queried through JdbcDaoTool. Each result row is
 * an Object array mapped by position into GpsData or MnGpsData. The track variants differ in how
 * they thin rows: marker-based filtering with stop-time de-duplication, minute-bucket sampling,
 * the full track, or stop-oriented filtering. The MnGpsData variants first probe syscolumns for
 * optional columns, and those probe results fix both the SELECT list and the array indexes read
 * afterwards.
 */
package cn.lantaria.mygpsonline.vehicledata.service.impl;

import cn.lantaria.mygpsonline.dao.JdbcDaoTool;
import cn.lantaria.mygpsonline.dao.ToolDao;
import cn.lantaria.mygpsonline.util.GpsData;
import cn.lantaria.mygpsonline.util.MnGpsData;
import cn.lantaria.mygpsonline.vehicledata.service.JdbcGjhfManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.annotation.Resource;

import org.apache.struts2.ServletActionContext;
import org.springframework.beans.factory.InitializingBean;

/**
 * Spring bean behind JdbcGjhfManager; apart from the static cversion, nothing is kept between
 * calls, so each method builds its SQL and result list from its own arguments.
 */
public class JdbcGjhfManagerImpl implements JdbcGjhfManager,
		InitializingBean {
	/**
	 * Runs raw SQL against a database chosen per call; every call here names gserver_ plus the six
	 * year-month digits of the start date and binds the '?' placeholders in argument order.
	 */
	@Resource
	private JdbcDaoTool jdbcDaoTool;
	/**
	 * Used for Vehicle and User lookups that take no database name.
	 */
	@Resource
	private ToolDao  toolDao;
	private static Float gserver1=3.134034f;
	/**
	 * Static, so one value is shared by every instance of this class.
	 */
	public static Integer cversion=4;
	public Integer getCversion() {
		return cversion;
	}
	/**
	 * Writes the static field through the instance, so a call on any bean changes the value all
	 * instances see.
	 */
	public void setCversion(Integer cversion) {
		this.cversion = cversion;
	}
	/**
	 * Returns a thinned track as GpsData. SQL keeps moving rows and rows with known state markers,
	 * and Java then drops repeated door, rotation, mixing and zone events while the vehicle is
	 * stopped. An empty list comes back when the query yields null.
	 */
	public List<GpsData> JsonVehicles(String start_time, String end_time,
			String vehicleid ,String orderCom) {
		// Takes the text before the first space and strips every non-digit, so a start of the form
		// yyyy-MM-dd HH:mm:ss becomes yyyyMMdd; the table is gps_ plus those eight digits, so the
		// whole range must fall on that day.
		String date = start_time.split(" ")[0].replaceAll("\\D", "");//数据以天为分界不是以月为分界
		// Anything other than recvtime, in any case or spacing, becomes gpstime, so only these two
		// column names are ever pasted into the SQL below.
		orderCom = orderCom.trim().equalsIgnoreCase("recvtime") ? "recvtime" : "gpstime";
		// Counts the rows visited so far, and tells the filter when it has reached the last row.
		int maxId=0;
		// The door, rotation, mixing and stop trackers hold the last kept state, with -1 meaning
		// none seen yet; a row repeating the tracked value is skipped.
		int door_flag=-1;//0开门  1关门
		int rotate_flag=-1;  // 0停转 1正转 2反转
		int jiaoban=-1;//0正常  1搅拌  2卸料
		int tingche=-1;//0停车   1 运动  
		// jqy and cqy are set to 0 when a slow zone-enter or zone-exit row is kept, and reset to
		// -1 by fuel rows or by a stopped row carrying no zone marker.
		int jqy=-1;
		int cqy=-1;
		// Speed of the current row, read once per row and compared against 0.5 to decide stopped
		// versus moving.
		float veo=0;
		// Drops fixes whose lat or lng has absolute value 0.1 or less, then keeps rows that move
		// (veo>0 or distance>0.003), rows whose cstate holds any listed marker, and the highest id
		// of each lastruntime group in the range. with (nolock) lets the reads skip shared locks.
		String sql = " select  id , gpstime as gpst, recvtime "
				+ "as recvt , lng, lat, veo, direct as dir, cstate as state, "
				+ "posinfo, distance as dis, temperature as temp, oil, lng2 "
				+ "as lng_xz, lat2 as lat_xz, totaldistance,  av  from gps_"
				
				+ date
				+ " with (nolock) where abs(lat)>0.1 and abs(lng)>0.1 and  VehicleID=?"
				+ " and "
				+orderCom+ " >?"
				+ " and "
				+ " "+orderCom+ " <?"
				+ "  "
				+ " and  "
				+ " (" 
				+ "veo>0 or "
				+ "distance>0.003 or cstate like '%油%' or cstate like '%报警%'"
				+" or cstate like '%进%' or cstate like '%出%' or cstate like '%转%' or cstate like '%门%'  "
				+" or cstate like '%搅拌%' or cstate like '%卸料%' or cstate like '%加油%' "
				+ " or cstate like '%漏油%' "
				+ " or id in(select max(id) from gps_"
				+date
				+ " with (nolock) where VehicleID=?"
				+ " and "
				+orderCom+" >?"
				+ " and "
				+ " "+orderCom+" <?"
				+ " group by lastruntime)) "
				+" order by "+orderCom+" ";
				// With gpstime ordering, recvtime breaks ties between rows sharing a GPS
				// timestamp, so the order the filter sees is stable.
				if (orderCom.trim().toLowerCase().equals("gpstime".toLowerCase())) {
				sql+=" ,recvtime ";
				}
				
		// Prints the full SQL to standard output on every call.
		System.out.println(" 轨迹回放1  "+sql);
		// Six values fill the six '?' marks in order: vehicle, start and end for the outer range,
		// then the same three for the max-id subquery.
		List<Object[]> list = jdbcDaoTool.findSQL(sql,"gserver_"+date.substring(0, 6),
				vehicleid, start_time, end_time, vehicleid, start_time, end_time);
		List<GpsData> listgps = new ArrayList<GpsData>();
		// A null result is turned into an empty list rather than passed on.
		if (list == null)
			return listgps;
		for (Object[] rs : list) {
			maxId++;
			// A null cstate becomes an empty string so the indexOf checks below never see null;
			// the row object still receives the raw value.
			String str = (String) rs[7];
			if (str == null)
				str = "";
			// Numeric columns may come back as Double or Float depending on column type, and both
			// are narrowed to float.
			if (rs[5] instanceof Double) {
				veo = ((Double) rs[5]).floatValue();
			} else {
				veo = (Float) rs[5];
			}
			
			int idd=(Integer)rs[0];//id 
			//  轨迹合并        省略相应的点
			if (maxId < list.size()) {
				int istate=-1;
				// Fuel-add or fuel-leak rows are always kept and clear both zone trackers. This
				// branch also skips the stopped-flag update, so the flag keeps the value from the
				// previous non-fuel row.
				if(str.indexOf("加油")>=0||str.indexOf("漏油")>=0){
					jqy=-1;
					cqy=-1;
				}else{
					// De-duplication runs only when the row has no zone marker, its speed is under
					// 0.5, and the previous kept non-fuel row was also under 0.5. For example,
					// speeds 0.0 then 0.2 put the second row here, while 0.0 after 3.0 does not.
					if((str.indexOf("进区域")<0)&&(str.indexOf("出区域")<0)&&veo<0.5&&tingche==0)
					{
						//开门刚开  关门 省略
						//正转 停转  反转 省略
						//开始搅拌  正常行驶 卸料 省略
						
						if((str.indexOf("门开启")>=0)||(str.indexOf("门关闭")>=0))
						{
							// Open maps to 0 and closed to 1; if both markers appear, open wins.
							if(str.indexOf("门开启")>=0){
								istate=0;
							}else if(str.indexOf("门关闭")>=0){
								istate=1;
							}
							// A door state equal to the last kept one drops the row via continue,
							// which also skips the stopped-flag update. A different state is
							// recorded and the row goes on to the next checks.
							if(door_flag!=-1){
								if (istate==door_flag) {
									continue;
								}else{
									door_flag=istate;
								}
							}else{
								door_flag=istate;
							}
						}
						//正转 停转  反转 省略
						int istate2=-1;
						// Stop, forward and reverse map to 0, 1 and 2, checked in that order; a
						// repeat of the last kept value drops the row.
						if((str.indexOf("停转")>=0)||(str.indexOf("正转")>=0)||(str.indexOf("反转")>=0)){
							if(str.indexOf("停转")>=0){
								istate2=0;
							}else if(str.indexOf("正转")>=0){
								istate2=1;
							}else if(str.indexOf("反转")>=0){
								istate2=2;
							}
							if(rotate_flag!=-1){
								if (istate2==rotate_flag) {
									continue;
								}else{
									rotate_flag=istate2;
								}
							}else{
								rotate_flag=istate2;
							}
						}
						//开始搅拌  正常行驶 卸料 省略
						//不限搅拌车型
						int istate3=-1;
						// This block runs for every row without the unloading marker, and also
						// when the mixing marker sits after position 0. A row with neither marker
						// gets 0. So when two stopped, marker-free rows follow each other, the
						// second is dropped because 0 equals the tracked value.
						if((str.indexOf("搅拌")>0)||(str.indexOf("卸料")<0)){
							if(str.indexOf("搅拌")>=0){
								istate3=1;
							}else if(str.indexOf("卸料")>=0){
								istate3=2;
							}else{
								istate3=0;
							}
							if(jiaoban!=-1){
								if (istate3==jiaoban) {
									continue;
								}else{
									jiaoban=istate3;
								}
							}else{
								jiaoban=istate3;
							}
						}
						// A stopped row without zone markers that survived all three checks clears
						// both zone trackers, so the next zone event is kept again.
						jqy=-1; 
						cqy=-1; 
						
						 
					}
					else{
							//进区域 出区域 省略 
							
							
						   if ((str.indexOf("进区域") >= 0)&&veo<0.5) 
						   { 
							
						    // A second slow zone-enter while jqy is still 0 is dropped. The first
						    // one sets jqy to 0 and cqy to -1, so a later exit is accepted.
						    if (jqy - 0 == 0)continue; 
						    if (-1 - jqy== 0) 
						    {
						     cqy = -1; 
						     jqy = 0; //更新
						    } 
						   }
						   
						   // Mirrors the enter logic for zone-exit. Rows at speed 0.5 or more pass
						   // both zone checks untouched and leave the trackers as they were.
						   if ((str.indexOf("出区域") >= 0)&&veo<0.5) 
						   { 
						  
						    if (cqy - 0 == 0)continue; 
						    if (-1 - cqy == 0)
						    { 
						     jqy = -1; 
						     cqy = 0;
						    } 
						   }
					}
					
					//重新获取t
					if(veo<0.5){tingche=0;}else{tingche=1;}
				}
			}
			
			
			// Maps result columns by position: 0 id, 1 gpst, 2 recvt, 3 lng, 4 lat, 5 veo, 6 dir,
			// 7 state, 8 posinfo, 9 dis, 10 temp, 11 oil, 12 lng_xz, 13 lat_xz, 14 totaldistance,
			// 15 av. Reordering the SELECT list means changing every index here.
			GpsData gd = new GpsData();
			// direct may arrive as Integer or Short; both are stored as short.
			if (rs[6] instanceof Integer) {
				gd.setDir(((Integer) rs[6]).shortValue());
			} else {
				gd.setDir((Short) rs[6]);
			}
			if (rs[9] instanceof Double) {
				gd.setDis(((Double) rs[9]).floatValue());
			} else {
				gd.setDis((Float) rs[9]);
			}
			gd.setGpst((Date) rs[1]);
			gd.setId((Integer) rs[0]);
			if (rs[4] instanceof Double) {
				gd.setLat(((Double) rs[4]).floatValue());
			} else {
				gd.setLat((Float) rs[4]);
			}
			if (rs[13] instanceof Double) {
				gd.setLat_xz(((Double) rs[13]).floatValue());
			} else {
				gd.setLat_xz((Float) rs[13]);
			}
			if (rs[3] instanceof Double) {
				gd.setLng(((Double) rs[3]).floatValue());
			} else {
				gd.setLng((Float) rs[3]);
			}
			if (rs[12] instanceof Double) {
				gd.setLng_xz(((Double) rs[12]).floatValue());
			} else {
				gd.setLng_xz((Float) rs[12]);
			}
			if (rs[11] instanceof Double) {
				gd.setOil(((Double) rs[11]).floatValue());
			} else {
				gd.setOil((Float) rs[11]);
			}
			// posinfo and state are copied as returned, so the state is null here when cstate was
			// null, unlike the local copy used for filtering.
			gd.setPosinfo((String) rs[8]);
			gd.setRecvt((Date) rs[2]);
			gd.setState((String) rs[7]);
			if (rs[10] instanceof Double) {
				gd.setTemp(((Double) rs[10]).floatValue());
			} else {
				gd.setTemp((Float) rs[10]);
			}
			if (rs[14] instanceof Double) {
				gd.setTotaldistance(((Double) rs[14]).floatValue());
			} else {
				gd.setTotaldistance((Float) rs[14]);
			}
			if (rs[5] instanceof Double) {
				gd.setVeo(((Double) rs[5]).floatValue());
			} else {
				gd.setVeo((Float) rs[5]);
			}
			gd.setAv((String)rs[15]);
			
			listgps.add(gd);
		}
		return listgps;
	}
	
	/**
	 * MnGpsData version of the thinned track with the same Java filter. It adds param1, param2 and
	 * any optional photo, temperature and lat3/lng3 columns, and lets two flags widen the SQL
	 * filter.
	 */
	public List<MnGpsData> JsonVehicles(String start_time, String end_time,
			String vehicleid ,String orderCom ,Float f, String LbsIsShow ,String bfIsShow ) {
		String date = start_time.split(" ")[0].replaceAll("\\D", "");//数据以天为分界不是以月为分界
		orderCom = orderCom.trim().equalsIgnoreCase("recvtime") ? "recvtime" : "gpstime";
		int maxId=0;
		int door_flag=-1;//0开门  1关门
		int rotate_flag=-1;  // 0停转 1正转 2反转
		int jiaoban=-1;//0正常  1搅拌  2卸料
		int tingche=-1;//0停车   1 运动  
		int jqy=-1;
		int cqy=-1;
		float veo=0;
		// Counts matches in syscolumns for a column named photo in today's table; a count above 0
		// means the column exists and is selected.
		String sql_col="select count(id) as ct from syscolumns where id=object_id('gps_"+date+"') and name='photo'";
		int count = jdbcDaoTool.getSQLCount(sql_col,"gserver_"+date.substring(0, 6));
		
		// Same probe for temp4. Its presence is taken to mean that temp1 to temp4 all exist, since
		// all four are selected together.
		String sql_col_temp="select count(id) as ct from syscolumns where id=object_id('gps_"+date+"') and name='temp4'";
		int count_temp = jdbcDaoTool.getSQLCount(sql_col_temp,"gserver_"+date.substring(0, 6));
		// Same probe for lat3, which adds lat3 and lng3 to the select list.
		String sql_col_baidu="select count(id) as ct from syscolumns where id=object_id('gps_"+date+"') and name='lat3'";
		int sql_col_count_baidu = jdbcDaoTool.getSQLCount(sql_col_baidu,"gserver_"+date.substring(0, 6));
		
		
		
		// Optional columns follow param2 in the fixed order photo, temp1 to temp4, lat3, lng3. A
		// LbsIsShow or bfIsShow value of exactly "0" adds another OR condition, so rows carrying
		// those markers are kept too. Unlike the first variant, the max-id subquery also drops
		// near-zero coordinates.
		String sql = " select  id , gpstime as gpst, recvtime "
				+ "as recvt , lng, lat, veo, direct as dir, cstate as state, "
				+ "posinfo, distance as dis, temperature as temp, oil, lng2 "
				+ "as lng_xz, lat2 as lat_xz, totaldistance,  av,  param1,  param2 "
				
				+(count>0?",photo":"")+(count_temp>0?",temp1,temp2,temp3,temp4":"")+(sql_col_count_baidu>0?" , lat3,lng3":"" )+" from gps_"
				
				+date
				+ " with(nolock) where abs(lat)>0.1 and abs(lng)>0.1 and  VehicleID=?"
				+ " and "
				+orderCom+ " >?"
				+ " and "
				+ " "+orderCom+ " <?"
				+ "  "
				+ " and  "
				+ " (" 
				+ "veo>0 or "
				+ "distance>0.003 or cstate like '%油%' or cstate like '%报警%'"
				+" or cstate like '%进%' or cstate like '%出%' or cstate like '%转%' or cstate like '%门%'  "
				+" or cstate like '%搅拌%' or cstate like '%卸料%' or cstate like '%加油%'  or cstate like '%漏油%' "
				+ (LbsIsShow.equals("0")? "or cstate like '%Lbs%'" : "")
				+ (bfIsShow.equals("0")? "or cstate like '%补发%'" : "")
				
				+" or id in(select max(id) from gps_"
				+date
				+ " with (nolock) where abs(lat)>0.1 and abs(lng)>0.1 and  VehicleID=?"
				+ " and "
				+orderCom+" >?"
				+ " and "
				+ " "+orderCom+" <?"
				+ " group by lastruntime)) "
				+" order by "+orderCom+" ";
				// Same gpstime tie-break on recvtime as the GpsData variant.
				if (orderCom.trim().toLowerCase().equals("gpstime".toLowerCase())) {
				sql+=" ,recvtime ";
				}
				
		System.out.println("轨迹回放2:"+sql);
		// Same six bound values as the first variant; the optional columns change only the select
		// list, not the placeholders.
		List<Object[]> list = jdbcDaoTool.findSQL(sql,"gserver_"+date.substring(0, 6),
				vehicleid, start_time, end_time, vehicleid, start_time, end_time);
		List<MnGpsData> listgps = new ArrayList<MnGpsData>();
		if (list == null)
			return listgps;
		for (Object[] rs : list) {
			maxId++;
			// From here to the object mapping, the filtering matches the first JsonVehicles line
			// for line, so a change to one must be made to both.
			String str = (String) rs[7];
			if (str == null)
				str = "";
			if (rs[5] instanceof Double) {
				veo = ((Double) rs[5]).floatValue();
			} else {
				veo = (Float) rs[5];
			}
			
			int idd=(Integer)rs[0];//id 
			//  轨迹合并        省略相应的点
			if (maxId < list.size()) {
				int istate=-1;
				if(str.indexOf("加油")>=0||str.indexOf("漏油")>=0){
					jqy=-1;
					cqy=-1;
				}else{
					if((str.indexOf("进区域")<0)&&(str.indexOf("出区域")<0)&&veo<0.5&&tingche==0)
					{
						//开门刚开  关门 省略
						//正转 停转  反转 省略
						//开始搅拌  正常行驶 卸料 省略
						
						if((str.indexOf("门开启")>=0)||(str.indexOf("门关闭")>=0))
						{
							if(str.indexOf("门开启")>=0){
								istate=0;
							}else if(str.indexOf("门关闭")>=0){
								istate=1;
							}
							if(door_flag!=-1){
								if (istate==door_flag) {
									continue;
								}else{
									door_flag=istate;
								}
							}else{
								door_flag=istate;
							}
						}
						//正转 停转  反转 省略
						int istate2=-1;
						if((str.indexOf("停转")>=0)||(str.indexOf("正转")>=0)||(str.indexOf("反转")>=0)){
							if(str.indexOf("停转")>=0){
								istate2=0;
							}else if(str.indexOf("正转")>=0){
								istate2=1;
							}else if(str.indexOf("反转")>=0){
								istate2=2;
							}
							if(rotate_flag!=-1){
								if (istate2==rotate_flag) {
									continue;
								}else{
									rotate_flag=istate2;
								}
							}else{
								rotate_flag=istate2;
							}
						}
						//开始搅拌  正常行驶 卸料 省略
						//不限搅拌车型
						int istate3=-1;
						// Same mixing-state rule as the GpsData variant: marker-free stopped rows
						// count as state 0 and repeat-drop each other.
						if((str.indexOf("搅拌")>0)||(str.indexOf("卸料")<0)){
							if(str.indexOf("搅拌")>=0){
								istate3=1;
							}else if(str.indexOf("卸料")>=0){
								istate3=2;
							}else{
								istate3=0;
							}
							if(jiaoban!=-1){
								if (istate3==jiaoban) {
									continue;
								}else{
									jiaoban=istate3;
								}
							}else{
								jiaoban=istate3;
							}
						}
						jqy=-1; 
						cqy=-1; 
						
						 
					}
					else{
							//进区域 出区域 省略 
							
							
						   if ((str.indexOf("进区域") >= 0)&&veo<0.5) 
						   { 
							
						    if (jqy - 0 == 0)continue; 
						    if (-1 - jqy== 0) 
						    {
						     cqy = -1; 
						     jqy = 0; //更新
						    } 
						   }
						   
						   if ((str.indexOf("出区域") >= 0)&&veo<0.5) 
						   { 
						  
						    if (cqy - 0 == 0)continue; 
						    if (-1 - cqy == 0)
						    { 
						     jqy = -1; 
						     cqy = 0;
						    } 
						   }
					}
					
					//重新获取t
					if(veo<0.5){tingche=0;}else{tingche=1;}
				}
			}
			
			
			// Columns 0 to 15 map exactly as in the first variant, and 16 and 17 are param1 and
			// param2.
			MnGpsData gd = new MnGpsData();
			if (rs[6] instanceof Integer) {
				gd.setDir(((Integer) rs[6]).shortValue());
			} else {
				gd.setDir((Short) rs[6]);
			}
			if (rs[9] instanceof Double) {
				gd.setDis(((Double) rs[9]).floatValue());
			} else {
				gd.setDis((Float) rs[9]);
			}
			gd.setGpst((Date) rs[1]);
			gd.setId((Integer) rs[0]);
			if (rs[4] instanceof Double) {
				gd.setLat(((Double) rs[4]).floatValue());
			} else {
				gd.setLat((Float) rs[4]);
			}
			if (rs[13] instanceof Double) {
				gd.setLat_xz(((Double) rs[13]).floatValue());
			} else {
				gd.setLat_xz((Float) rs[13]);
			}
			if (rs[3] instanceof Double) {
				gd.setLng(((Double) rs[3]).floatValue());
			} else {
				gd.setLng((Float) rs[3]);
			}
			if (rs[12] instanceof Double) {
				gd.setLng_xz(((Double) rs[12]).floatValue());
			} else {
				gd.setLng_xz((Float) rs[12]);
			}
			if (rs[11] instanceof Double) {
				gd.setOil(((Double) rs[11]).floatValue());
			} else {
				gd.setOil((Float) rs[11]);
			}
			gd.setPosinfo((String) rs[8]);
			gd.setRecvt((Date) rs[2]);
			gd.setState((String) rs[7]);
			if (rs[10] instanceof Double) {
				gd.setTemp(((Double) rs[10]).floatValue());
			} else {
				gd.setTemp((Float) rs[10]);
			}
			if (rs[14] instanceof Double) {
				gd.setTotaldistance(((Double) rs[14]).floatValue());
			} else {
				gd.setTotaldistance((Float) rs[14]);
			}
			if (rs[5] instanceof Double) {
				gd.setVeo(((Double) rs[5]).floatValue());
			} else {
				gd.setVeo((Float) rs[5]);
			}
			gd.setAv((String)rs[15]);
			// param1 and param2 are cast straight to Integer.
			gd.setP1((Integer)rs[16]);
			gd.setP2((Integer)rs[17]);
			// When photo exists it is column 18; a null or absent photo becomes an empty string.
			if(count>0){
				gd.setPhoto(rs[18]!=null?(String)rs[18]:"");
			}else{gd.setPhoto("");}
			// Indexes shift on whether photo exists. With photo, temp1 to temp4 are 19 to 22 and
			// lat3/lng3 are 23 and 24; without it, temps are 18 to 21 and lat3/lng3 are 22 and 23.
			// Each temperature is read as Double and turned into text, and null becomes "".
			if(count_temp>0&&count>0){
				gd.setTemp1(rs[19]!=null?(((Double)rs[19])+""):"");
				gd.setTemp2(rs[20]!=null?(((Double)rs[20])+""):"");
				gd.setTemp3(rs[21]!=null?(((Double)rs[21])+""):"");
				gd.setTemp4(rs[22]!=null?(((Double)rs[22])+""):"");
				// lat3 and lng3 are read only inside the temperature branches. A table with lat3
				// but no temp4 therefore leaves lat_bi and lng_bi unset, and a null value becomes
				// 0.
				if(sql_col_count_baidu>0){
					gd.setLat_bi(rs[23]!=null?(rs[23] instanceof Double?((Double)rs[23]).floatValue():((Float)rs[23]).floatValue()):0);
					gd.setLng_bi(rs[24]!=null?(rs[23] instanceof Double?((Double)rs[24]).floatValue():((Float)rs[24]).floatValue()):0);
				}
			}else if(count_temp>0&&count<1){
				// No photo column, so the temperatures start one position earlier, at 18.
				gd.setTemp1(rs[18]!=null?(((Double)rs[18])+""):"");
				gd.setTemp2(rs[19]!=null?(((Double)rs[19])+""):"");
				gd.setTemp3(rs[20]!=null?(((Double)rs[20])+""):"");
				gd.setTemp4(rs[21]!=null?(((Double)rs[21])+""):"");
				if(sql_col_count_baidu>0){
					gd.setLat_bi(rs[22]!=null?(rs[22] instanceof Double?((Double)rs[22]).floatValue():((Float)rs[22]).floatValue()):0);
					gd.setLng_bi(rs[23]!=null?(rs[23] instanceof Double?((Double)rs[23]).floatValue():((Float)rs[23]).floatValue()):0);
				}
			}else{
				// Without temp4, all four temperatures are empty strings.
				gd.setTemp1("");
				gd.setTemp2("");
				gd.setTemp3("");
				gd.setTemp4("");
			}
			listgps.add(gd);
		}
		return listgps;
	}
	
	/**
	 * Samples the track by time bucket and returns, for each bucket of min minutes, the rows whose
	 * time equals that bucket's earliest time. There is no marker filter and no Java-side
	 * de-duplication.
	 */
	public List<GpsData> JsonVehicles(String start_time, String end_time,
			String vehicleid, Integer min ,String orderCom) {
		// Same yyyyMMdd table and yyyyMM database derivation, and the same two-value ordering
		// column, as the other track methods.
		String date = start_time.split(" ")[0].replaceAll("\\D", "");
		orderCom = orderCom.trim().equalsIgnoreCase("recvtime") ? "recvtime" : "gpstime";

		// The range is applied twice with the same values. The subquery groups on
		// year-month-day-hour plus integer minute divided by min; with min 5, minutes 15 to 19 all
		// give 3 and share one bucket. IN then keeps every row whose time equals a bucket minimum,
		// so rows tied on that time all appear. A min of 0 makes the database divide by zero.
		String sql = " select  id , gpstime as gpst, recvtime as recvt ,"
				+ " lng, lat, veo, direct as dir, cstate as state, posinfo,"
				+ " distance as dis, temperature as temp, oil, lng2 as lng_xz, lat2 as lat_xz,"
				+ " totaldistance,  av  from gps_"
				
			
				+ date
				+ " with (nolock) where abs(lat)>0.1 and abs(lng)>0.1 and  VehicleID=?"
				+ " "
				+ " and "
				+ orderCom + " >?"
				+" and  "
				+orderCom
				+ " <?"
				+" and "
				+orderCom
				+">? and "
				+orderCom +"<? "
				
				+ " and  "+orderCom+" IN ("
				+ " SELECT MIN("+orderCom+") AS 时间 FROM gps_"
				+date
				+ " WHERE  (VehicleID = ?"
				+ ")"
				+ " and "
				+ orderCom+" >?"
				+" and  "
				+orderCom
				+ " <?"
				+ " and "
				+orderCom
				+">? and "
				+orderCom
				+"<? "
				// 按 min 分钟分组，取每组最早的一条
				+ " GROUP BY LTRIM(STR(DATEPART([year], "
				+orderCom+")))"
				+ "+'-'+LTRIM(STR(DATEPART([month], "+orderCom+"))) "
				+"+'-'+LTRIM(STR(DATEPART([day],"+orderCom+")))"
				+"+'-'+LTRIM(STR(DATEPART(hh, "+orderCom+")))"+
				"+'-'+LTRIM(STR(DATEPART(mi, "
				+orderCom+")/"+min+")) "
				+") "
				+"ORDER BY "+orderCom;
		// Ten values in placeholder order: vehicle, then start and end twice for the outer query,
		// then the same five for the subquery.
		List<Object[]> list = jdbcDaoTool.findSQL(sql,"gserver_"+date.substring(0, 6), vehicleid, start_time, end_time,
				start_time, end_time, vehicleid, start_time, end_time, start_time, end_time);
		// The SQL is printed only after the query returns, unlike the other track methods.
		System.out.println(" 轨迹回放3  "+sql);
		
		List<GpsData> listgps = new ArrayList<GpsData>();
		// The result is walked by index and mapped with the same column positions as the first
		// variant.
		for (int i = 0; i < list.size(); i++) {
			Object[] rs = list.get(i);

			GpsData gd = new GpsData();
			if (rs[6] instanceof Integer) {
				gd.setDir(((Integer) rs[6]).shortValue());
			} else {
				gd.setDir((Short) rs[6]);
			}
			if (rs[9] instanceof Double) {
				gd.setDis(((Double) rs[9]).floatValue());
			} else {
				gd.setDis((Float) rs[9]);
			}
			gd.setGpst((Date) rs[1]);
			gd.setId((Integer) rs[0]);
			if (rs[4] instanceof Double) {
				gd.setLat(((Double) rs[4]).floatValue());
			} else {
				gd.setLat((Float) rs[4]);
			}
			if (rs[13] instanceof Double) {
				gd.setLat_xz(((Double) rs[13]).floatValue());
			} else {
				gd.setLat_xz((Float) rs[13]);
			}
			if (rs[3] instanceof Double) {
				gd.setLng(((Double) rs[3]).floatValue());
			} else {
				gd.setLng((Float) rs[3]);
			}
			if (rs[12] instanceof Double) {
				gd.setLng_xz(((Double) rs[12]).floatValue());
			} else {
				gd.setLng_xz((Float) rs[12]);
			}
			if (rs[11] instanceof Double) {
				gd.setOil(((Double) rs[11]).floatValue());
			} else {
				gd.setOil((Float) rs[11]);
			}
			gd.setPosinfo((String) rs[8]);
			gd.setRecvt((Date) rs[2]);
			gd.setState((String) rs[7]);
			if (rs[10] instanceof Double) {
				gd.setTemp(((Double) rs[10]).floatValue());
			} else {
				gd.setTemp((Float) rs[10]);
			}
			if (rs[14] instanceof Double) {
				gd.setTotaldistance(((Double) rs[14]).floatValue());
			} else {
				gd.setTotaldistance((Float) rs[14]);
			}
			if (rs[5] instanceof Double) {
				gd.setVeo(((Double) rs[5]).floatValue());
			} else {
				gd.setVeo((Float) rs[5]);
			}
			gd.setAv((String)rs[15]);
			listgps.add(gd);
		}
		return listgps;
	}
	/**
	 * MnGpsData form of the minute-bucket sample. It probes the same three optional columns and
	 * maps them with the same index rules as the thinned MnGpsData track.
	 */
	public List<MnGpsData> JsonVehicles(String start_time, String end_time,
			String vehicleid, Integer min ,String orderCom,Float f) {
		String date = start_time.split(" ")[0].replaceAll("\\D", "");
		orderCom = orderCom.trim().equalsIgnoreCase("recvtime") ? "recvtime" : "gpstime";
		// The probes must run before the SQL is built, because their counts decide both the select
		// list and the array positions read below.
		String sql_col="select count(id) as ct from syscolumns where id=object_id('gps_"+date+"') and name='photo'";
		int count = jdbcDaoTool.getSQLCount(sql_col,"gserver_"+date.substring(0, 6));
		
		
		String sql_col_temp="select count(id) as ct from syscolumns where id=object_id('gps_"+date+"') and name='temp4'";
		int count_temp = jdbcDaoTool.getSQLCount(sql_col_temp,"gserver_"+date.substring(0, 6));
		
		String sql_col_baidu="select count(id) as ct from syscolumns where id=object_id('gps_"+date+"') and name='lat3'";
		int sql_col_count_baidu = jdbcDaoTool.getSQLCount(sql_col_baidu,"gserver_"+date.substring(0, 6));
		
		
		// Select list order matches the other MnGpsData queries, so the index layout read later is
		// shared across them.
		String sql = " select  id , gpstime as gpst, recvtime as recvt "
				+ ", lng, lat, veo, direct as dir, cstate as state, posinfo"
				+ ", distance as dis, temperature as temp, oil, lng2 as lng_xz, lat2 as lat_xz"
				+ ", totaldistance,  av"
				+ ",  param1,  param2 "
				+ (count>0?" , photo ":"" )
				+ (count_temp>0?" , temp1,temp2,temp3,temp4 ":"" )
				+(sql_col_count_baidu>0?" , lat3,lng3" :"" )	 
				
				+" from gps_"
				
			
				+ date
				+ " with (nolock) where abs(lat)>0.1 and abs(lng)>0.1 and  VehicleID=?"
				+ " "
				+ " and "
				+ orderCom + " >?"
				+" and  "
				+orderCom
				+ " <?"
				+" and "
				+orderCom
				+">? and "
				+orderCom +"<? "
				
				+ " and  "+orderCom+" IN ("
				+ " SELECT MIN("+orderCom+") AS 时间 FROM gps_"
				+date
				+ " WHERE  (VehicleID = ?"
				+ ")"
				+ " and "
				+ orderCom+" >?"
				+" and  "
				+orderCom
				+ " <?"
				+ " and "
				+orderCom
				+">? and "
				+orderCom
				+"<? "
				// 按 min 分钟分组，取每组最早的一条
				+ " GROUP BY LTRIM(STR(DATEPART([year], "
				+orderCom+")))"
				+ "+'-'+LTRIM(STR(DATEPART([month], "+orderCom+"))) "
				+"+'-'+LTRIM(STR(DATEPART([day],"+orderCom+")))"
				+"+'-'+LTRIM(STR(DATEPART(hh, "+orderCom+")))"+
				"+'-'+LTRIM(STR(DATEPART(mi, "
				+orderCom+")/"+min+")) "
				+") "
				+"ORDER BY "+orderCom;
		// Same ten bound values in the same order as the GpsData bucket query.
		List<Object[]> list = jdbcDaoTool.findSQL(sql,"gserver_"+date.substring(0, 6), vehicleid, start_time, end_time,
				start_time, end_time, vehicleid, start_time, end_time, start_time, end_time);
		System.out.println(" 轨迹回放4  "+sql);
		
		List<MnGpsData> listgps = new ArrayList<MnGpsData>();
		for (int i = 0; i < list.size(); i++) {
			Object[] rs = list.get(i);
			

			MnGpsData gd = new MnGpsData();
			if (rs[6] instanceof Integer) {
				gd.setDir(((Integer) rs[6]).shortValue());
			} else {
				gd.setDir((Short) rs[6]);
			}
			if (rs[9] instanceof Double) {
				gd.setDis(((Double) rs[9]).floatValue());
			} else {
				gd.setDis((Float) rs[9]);
			}
			gd.setGpst((Date) rs[1]);
			gd.setId((Integer) rs[0]);
			if (rs[4] instanceof Double) {
				gd.setLat(((Double) rs[4]).floatValue());
			} else {
				gd.setLat((Float) rs[4]);
			}
			if (rs[13] instanceof Double) {
				gd.setLat_xz(((Double) rs[13]).floatValue());
			} else {
				gd.setLat_xz((Float) rs[13]);
			}
			if (rs[3] instanceof Double) {
				gd.setLng(((Double) rs[3]).floatValue());
			} else {
				gd.setLng((Float) rs[3]);
			}
			if (rs[12] instanceof Double) {
				gd.setLng_xz(((Double) rs[12]).floatValue());
			} else {
				gd.setLng_xz((Float) rs[12]);
			}
			if (rs[11] instanceof Double) {
				gd.setOil(((Double) rs[11]).floatValue());
			} else {
				gd.setOil((Float) rs[11]);
			}
			gd.setPosinfo((String) rs[8]);
			gd.setRecvt((Date) rs[2]);
			gd.setState((String) rs[7]);
			if (rs[10] instanceof Double) {
				gd.setTemp(((Double) rs[10]).floatValue());
			} else {
				gd.setTemp((Float) rs[10]);
			}
			if (rs[14] instanceof Double) {
				gd.setTotaldistance(((Double) rs[14]).floatValue());
			} else {
				gd.setTotaldistance((Float) rs[14]);
			}
			if (rs[5] instanceof Double) {
				gd.setVeo(((Double) rs[5]).floatValue());
			} else {
				gd.setVeo((Float) rs[5]);
			}
			gd.setAv((String)rs[15]);
			gd.setP1((Integer)rs[16]);
			gd.setP2((Integer)rs[17]);
			
			// Photo sits at 18 when present; otherwise the field is set to an empty string.
			if(count>0){
				gd.setPhoto(rs[18]!=null?(String)rs[18]:"");
			}else{gd.setPhoto("");}
			// Both probes positive puts the temperatures at 19 to 22 and lat3/lng3 at 23 and 24,
			// each checked for Double or Float by its own index.
			if(count_temp>0&&count>0){
				gd.setTemp1(rs[19]!=null?(((Double)rs[19])+""):"");
				gd.setTemp2(rs[20]!=null?(((Double)rs[20])+""):"");
				gd.setTemp3(rs[21]!=null?(((Double)rs[21])+""):"");
				gd.setTemp4(rs[22]!=null?(((Double)rs[22])+""):"");
				if(sql_col_count_baidu>0){
					gd.setLat_bi(rs[23]!=null?(rs[23] instanceof Double ? ((Double)rs[23]).floatValue():((Float)rs[23]).floatValue()):0);
					gd.setLng_bi(rs[24]!=null?(rs[24] instanceof Double ? ((Double)rs[24]).floatValue():((Float)rs[24]).floatValue()):0);
				}
			}else if(count_temp>0&&count<1){
				gd.setTemp1(rs[18]!=null?(((Double)rs[18])+""):"");
				gd.setTemp2(rs[19]!=null?(((Double)rs[19])+""):"");
				gd.setTemp3(rs[20]!=null?(((Double)rs[20])+""):"");
				gd.setTemp4(rs[21]!=null?(((Double)rs[21])+""):"");
				if(sql_col_count_baidu>0){
					gd.setLat_bi(rs[22]!=null?(rs[22] instanceof Double ? ((Double)rs[22]).floatValue():((Float)rs[22]).floatValue()):0);
					gd.setLng_bi(rs[23]!=null?(rs[23] instanceof Double ? ((Double)rs[23]).floatValue():((Float)rs[23]).floatValue()):0);
				}
			}else{
				gd.setTemp1("");
				gd.setTemp2("");
				gd.setTemp3("");
				gd.setTemp4("");
			}
			listgps.add(gd);
		}
		return listgps;
	}

	/**
	 * Returns every fix in the range with valid coordinates, ordered by the chosen time, and
	 * applies no marker, speed or bucket thinning.
	 */
	public List<GpsData> JsonVehiclesAll(String start_time, String end_time,
			String vehicleid, String orderCom) {
		String date = start_time.split(" ")[0].replaceAll("\\D", "");
		orderCom = orderCom.trim().equalsIgnoreCase("recvtime") ? "recvtime" : "gpstime";

		// Only three placeholders here, filled by vehicle, start and end.
		String sql = " select  id , gpstime as gpst, recvtime "
				+ "as recvt , lng, lat, veo, direct as dir, "
				+ "cstate as state, posinfo, distance as dis, temperature as temp, "
				+ "oil, lng2 as lng_xz, lat2 as lat_xz, totaldistance,  av  from gps_"
				
			
				+ date
				+ " with (nolock)   where abs(lat)>0.1 and abs(lng)>0.1 and  VehicleID=?"
				+ " "
				+ " and "
				+ orderCom+ " >?"
				+" and  "
				+orderCom
				+ " <?"
				+" "
				
				+ " order by "+orderCom;
				// gpstime ordering again gets recvtime as a tie-breaker.
				if (orderCom.trim().toLowerCase().equals("gpstime".toLowerCase())) {
				sql+=" ,recvtime ";
				}
				
				
		System.out.println(" 轨迹回放5  "+sql);
		// The result is used without a null check, so this method expects findSQL to return a
		// list.
		List<Object[]> list = jdbcDaoTool.findSQL(sql,"gserver_"+date.substring(0, 6), vehicleid, start_time, end_time);
		List<GpsData> listgps = new ArrayList<GpsData>();
		// Each row maps with the shared layout of columns 0 to 15.
		for (int i = 0; i < list.size(); i++) {
			Object[] rs = list.get(i);
			GpsData gd = new GpsData();
			if (rs[6] instanceof Integer) {
				gd.setDir(((Integer) rs[6]).shortValue());
			} else {
				gd.setDir((Short) rs[6]);
			}
			if (rs[9] instanceof Double) {
				gd.setDis(((Double) rs[9]).floatValue());
			} else {
				gd.setDis((Float) rs[9]);
			}
			gd.setGpst((Date) rs[1]);
			gd.setId((Integer) rs[0]);
			if (rs[4] instanceof Double) {
				gd.setLat(((Double) rs[4]).floatValue());
			} else {
				gd.setLat((Float) rs[4]);
			}
			if (rs[13] instanceof Double) {
				gd.setLat_xz(((Double) rs[13]).floatValue());
			} else {
				gd.setLat_xz((Float) rs[13]);
			}
			if (rs[3] instanceof Double) {
				gd.setLng(((Double) rs[3]).floatValue());
			} else {
				gd.setLng((Float) rs[3]);
			}
			if (rs[12] instanceof Double) {
				gd.setLng_xz(((Double) rs[12]).floatValue());
			} else {
				gd.setLng_xz((Float) rs[12]);
			}
			if (rs[11] instanceof Double) {
				gd.setOil(((Double) rs[11]).floatValue());
			} else {
				gd.setOil((Float) rs[11]);
			}
			gd.setPosinfo((String) rs[8]);
			gd.setRecvt((Date) rs[2]);
			gd.setState((String) rs[7]);
			if (rs[10] instanceof Double) {
				gd.setTemp(((Double) rs[10]).floatValue());
			} else {
				gd.setTemp((Float) rs[10]);
			}
			if (rs[14] instanceof Double) {
				gd.setTotaldistance(((Double) rs[14]).floatValue());
			} else {
				gd.setTotaldistance((Float) rs[14]);
			}
			if (rs[5] instanceof Double) {
				gd.setVeo(((Double) rs[5]).floatValue());
			} else {
				gd.setVeo((Float) rs[5]);
			}
			gd.setAv((String)rs[15]);
			listgps.add(gd);
		}
		return listgps;
	}
	/**
	 * MnGpsData form of the full track, with param1, param2 and the probed optional columns.
	 */
	public List<MnGpsData> JsonVehiclesAll(String start_time, String end_time,
			String vehicleid,  String orderCom ,Float f) {
		String date = start_time.split(" ")[0].replaceAll("\\D", "");
		orderCom = orderCom.trim().equalsIgnoreCase("recvtime") ? "recvtime" : "gpstime";
		
		// Each probe is a separate query to the same monthly database before the main query runs.
		String sql_col="select count(id) as ct from syscolumns where id=object_id('gps_"+date+"') and name='photo'";
		int count = jdbcDaoTool.getSQLCount(sql_col,"gserver_"+date.substring(0, 6));
		
		String sql_col_temp="select count(id) as ct from syscolumns where id=object_id('gps_"+date+"') and name='temp4'";
		int count_temp = jdbcDaoTool.getSQLCount(sql_col_temp,"gserver_"+date.substring(0, 6));
		String sql_col_baidu="select count(id) as ct from syscolumns where id=object_id('gps_"+date+"') and name='lat3'";
		int sql_col_count_baidu = jdbcDaoTool.getSQLCount(sql_col_baidu,"gserver_"+date.substring(0, 6));

		// Optional columns are added in the fixed photo, temperature, lat3/lng3 order that the
		// index branches below expect.
		String sql = " select  id , gpstime as gpst, recvtime "
				+ "as recvt , lng, lat, veo, direct as dir, "
				+ "cstate as state, posinfo, distance as dis, temperature as temp, "
				+ "oil, lng2 as lng_xz, lat2 as lat_xz, totaldistance,  av"
				+ ",  param1,  param2 "
				+ (count>0?" , photo ":"" )
				+ (count_temp>0?" , temp1,temp2,temp3,temp4 ":"" )
				+(sql_col_count_baidu>0?" , lat3,lng3":"" )
				
				+" from gps_"
				
			
				+ date
				+ " with (nolock)   where abs(lat)>0.1 and abs(lng)>0.1 and  VehicleID=?"
				+ " "
				+ " and "
				+ orderCom + " >?"
				+" and  "
				+orderCom
				+ " <?"
				+" "
				
				+ " order by "+orderCom;
				if (orderCom.trim().toLowerCase().equals("gpstime".toLowerCase())) {
				sql+=" ,recvtime ";
				}
				
				
		System.out.println(" 轨迹回放6  "+sql);
		// Vehicle, start and end fill the three placeholders.
		List<Object[]> list = jdbcDaoTool.findSQL(sql,"gserver_"+date.substring(0, 6), vehicleid, start_time, end_time);
		List<MnGpsData> listgps = new ArrayList<MnGpsData>();
		for (int i = 0; i < list.size(); i++) {
			Object[] rs = list.get(i);
			MnGpsData gd = new MnGpsData();
			if (rs[6] instanceof Integer) {
				gd.setDir(((Integer) rs[6]).shortValue());
			} else {
				gd.setDir((Short) rs[6]);
			}
			if (rs[9] instanceof Double) {
				gd.setDis(((Double) rs[9]).floatValue());
			} else {
				gd.setDis((Float) rs[9]);
			}
			gd.setGpst((Date) rs[1]);
			gd.setId((Integer) rs[0]);
			if (rs[4] instanceof Double) {
				gd.setLat(((Double) rs[4]).floatValue());
			} else {
				gd.setLat((Float) rs[4]);
			}
			if (rs[13] instanceof Double) {
				gd.setLat_xz(((Double) rs[13]).floatValue());
			} else {
				gd.setLat_xz((Float) rs[13]);
			}
			if (rs[3] instanceof Double) {
				gd.setLng(((Double) rs[3]).floatValue());
			} else {
				gd.setLng((Float) rs[3]);
			}
			if (rs[12] instanceof Double) {
				gd.setLng_xz(((Double) rs[12]).floatValue());
			} else {
				gd.setLng_xz((Float) rs[12]);
			}
			if (rs[11] instanceof Double) {
				gd.setOil(((Double) rs[11]).floatValue());
			} else {
				gd.setOil((Float) rs[11]);
			}
			gd.setPosinfo((String) rs[8]);
			gd.setRecvt((Date) rs[2]);
			gd.setState((String) rs[7]);
			if (rs[10] instanceof Double) {
				gd.setTemp(((Double) rs[10]).floatValue());
			} else {
				gd.setTemp((Float) rs[10]);
			}
			if (rs[14] instanceof Double) {
				gd.setTotaldistance(((Double) rs[14]).floatValue());
			} else {
				gd.setTotaldistance((Float) rs[14]);
			}
			if (rs[5] instanceof Double) {
				gd.setVeo(((Double) rs[5]).floatValue());
			} else {
				gd.setVeo((Float) rs[5]);
			}
			gd.setAv((String)rs[15]);
			gd.setP1((Integer)rs[16]);
			gd.setP2((Integer)rs[17]);
			// Optional-column reading matches the other MnGpsData methods: photo at 18, then
			// temperatures and lat3/lng3 shifted by its presence.
			if(count>0){
				gd.setPhoto(rs[18]!=null?(String)rs[18]:"");
			}else{gd.setPhoto("");}
			// With photo present, temp1 to temp4 are 19 to 22; lat3/lng3 are read only when the
			// lat3 probe was positive.
			if(count_temp>0&&count>0){
				gd.setTemp1(rs[19]!=null?(((Double)rs[19])+""):"");
				gd.setTemp2(rs[20]!=null?(((Double)rs[20])+""):"");
				gd.setTemp3(rs[21]!=null?(((Double)rs[21])+""):"");
				gd.setTemp4(rs[22]!=null?(((Double)rs[22])+""):"");
				if(sql_col_count_baidu>0){
					gd.setLat_bi(rs[23]!=null?(rs[23] instanceof Double ? ((Double)rs[23]).floatValue():((Float)rs[23]).floatValue()):0);
					gd.setLng_bi(rs[24]!=null?(rs[24] instanceof Double ? ((Double)rs[24]).floatValue():((Float)rs[24]).floatValue()):0);
				}
			}else if(count_temp>0&&count<1){
				gd.setTemp1(rs[18]!=null?(((Double)rs[18])+""):"");
				gd.setTemp2(rs[19]!=null?(((Double)rs[19])+""):"");
				gd.setTemp3(rs[20]!=null?(((Double)rs[20])+""):"");
				gd.setTemp4(rs[21]!=null?(((Double)rs[21])+""):"");
				if(sql_col_count_baidu>0){
					gd.setLat_bi(rs[22]!=null?(rs[22] instanceof Double ? ((Double)rs[22]).floatValue():((Float)rs[22]).floatValue()):0);
					gd.setLng_bi(rs[23]!=null?(rs[23] instanceof Double ? ((Double)rs[23]).floatValue():((Float)rs[23]).floatValue()):0);
				}
			}else{
				gd.setTemp1("");
				gd.setTemp2("");
				gd.setTemp3("");
				gd.setTemp4("");
			}
			listgps.add(gd);
		}
		return listgps;
	}

	/**
	 * Track aimed at stops. It keeps rows that moved more than 0.01 or carry fuel, alarm, rotation
	 * or door markers, plus the highest id per lastruntime group.
	 */
	public List<GpsData> JsonVehiclesStopInfo(String start_time,
			String end_time, String vehicleid, String orderCom) {
		String date = start_time.split(" ")[0].replaceAll("\\D", "");
		orderCom = orderCom.trim().equalsIgnoreCase("recvtime") ? "recvtime" : "gpstime";

		// The outer query limits both recvtime and gpstime to the same start and end, whatever
		// orderCom says. The max-id subquery limits only recvtime and does not drop near-zero
		// coordinates.
		String sql = " select  id , gpstime as gpst, recvtime "
				+ "as recvt , lng, lat, veo, direct as dir, cstate as state, "
				+ "posinfo, distance as dis, temperature as temp, oil, lng2 as lng_xz, "
				+ "lat2 as lat_xz, totaldistance,  av  from gps_"
				
				+ date
				+ " with (nolock) where abs(lat)>0.1 and abs(lng)>0.1 and  VehicleID=?"
				+ " and recvtime >?"
				+ " and "
				+ " recvtime <?"
				+ " and "
				+" gpstime>? and "
				+"gpstime<?"
				+ " and "
				
				+" (distance>0.01 or cstate like '%油%' or cstate like '%报警%' "
				
				+" or  cstate like '%转%' or cstate like '%门%' or id in(select max(id) from gps_"
				+ date
				+ " with (nolock) where VehicleID=?"
				+ " and recvtime >?"
				+ " and "
				+ " recvtime <?"
				+ " group by lastruntime)) order by "+orderCom;
				// Ordering still follows orderCom, with recvtime as the tie-breaker for gpstime.
				if (orderCom.trim().toLowerCase().equals("gpstime".toLowerCase())) {
				sql+=" ,recvtime ";
				}
				
		System.out.println(" 轨迹回放7  "+sql);
		// Eight values: vehicle, start and end for recvtime, start and end for gpstime, then
		// vehicle, start and end for the subquery.
		List<Object[]> list = jdbcDaoTool.findSQL(sql,"gserver_"+date.substring(0, 6), vehicleid, start_time, end_time,
				start_time, end_time, vehicleid, start_time, end_time);
		List<GpsData> listgps = new ArrayList<GpsData>();
		// Rows map by position exactly as in the first track method.
		for (int i = 0; i < list.size(); i++) {
			Object[] rs = list.get(i);
			GpsData gd = new GpsData();
			if (rs[6] instanceof Integer) {
				gd.setDir(((Integer) rs[6]).shortValue());
			} else {
				gd.setDir((Short) rs[6]);
			}
			if (rs[9] instanceof Double) {
				gd.setDis(((Double) rs[9]).floatValue());
			} else {
				gd.setDis((Float) rs[9]);
			}
			gd.setGpst((Date) rs[1]);
			gd.setId((Integer) rs[0]);
			if (rs[4] instanceof Double) {
				gd.setLat(((Double) rs[4]).floatValue());
			} else {
				gd.setLat((Float) rs[4]);
			}
			if (rs[13] instanceof Double) {
				gd.setLat_xz(((Double) rs[13]).floatValue());
			} else {
				gd.setLat_xz((Float) rs[13]);
			}
			if (rs[3] instanceof Double) {
				gd.setLng(((Double) rs[3]).floatValue());
			} else {
				gd.setLng((Float) rs[3]);
			}
			if (rs[12] instanceof Double) {
				gd.setLng_xz(((Double) rs[12]).floatValue());
			} else {
				gd.setLng_xz((Float) rs[12]);
			}
			if (rs[11] instanceof Double) {
				gd.setOil(((Double) rs[11]).floatValue());
			} else {
				gd.setOil((Float) rs[11]);
			}
			gd.setPosinfo((String) rs[8]);
			gd.setRecvt((Date) rs[2]);
			gd.setState((String) rs[7]);
			if (rs[10] instanceof Double) {
				gd.setTemp(((Double) rs[10]).floatValue());
			} else {
				gd.setTemp((Float) rs[10]);
			}
			if (rs[14] instanceof Double) {
				gd.setTotaldistance(((Double) rs[14]).floatValue());
			} else {
				gd.setTotaldistance((Float) rs[14]);
			}
			if (rs[5] instanceof Double) {
				gd.setVeo(((Double) rs[5]).floatValue());
			} else {
				gd.setVeo((Float) rs[5]);
			}
			gd.setAv((String)rs[15]);
			listgps.add(gd);
		}
		return listgps;	
	}

	/**
	 * MnGpsData stop track. The second time range uses orderCom instead of always gpstime, so
	 * choosing recvtime checks recvtime twice.
	 */
	public List<MnGpsData> JsonVehiclesStopInfo(String start_time,
			String end_time, String vehicleid, Float f ,String orderCom)
	{
		String date = start_time.split(" ")[0].replaceAll("\\D", "");
		orderCom = orderCom.trim().equalsIgnoreCase("recvtime") ? "recvtime" : "gpstime";
		// Optional-column probes, as in the other MnGpsData methods, decide the select list and
		// index layout.
		String sql_col="select count(id) as ct from syscolumns where id=object_id('gps_"+date+"') and name='photo'";
		int count = jdbcDaoTool.getSQLCount(sql_col,"gserver_"+date.substring(0, 6));
		String sql_col_temp="select count(id) as ct from syscolumns where id=object_id('gps_"+date+"') and name='temp4'";
		int count_temp = jdbcDaoTool.getSQLCount(sql_col_temp,"gserver_"+date.substring(0, 6));
		String sql_col_baidu="select count(id) as ct from syscolumns where id=object_id('gps_"+date+"') and name='lat3'";
		int sql_col_count_baidu = jdbcDaoTool.getSQLCount(sql_col_baidu,"gserver_"+date.substring(0, 6));

		// Same filter as the GpsData stop query, with param1, param2 and the optional columns
		// added after av.
		String sql = " select  id , gpstime as gpst, recvtime "
				+ "as recvt , lng, lat, veo, direct as dir, cstate as state, "
				+ "posinfo, distance as dis, temperature as temp, oil, lng2 as lng_xz, "
				+ "lat2 as lat_xz, totaldistance,  av"
				+",  param1,  param2 "
				+ (count>0?" , photo ":"" )
				+ (count_temp>0?" , temp1,temp2,temp3,temp4 ":"" )
				+(sql_col_count_baidu>0?" , lat3,lng3" :"" )	
				+" from gps_"
				
				+ date
				+ " with (nolock) where abs(lat)>0.1 and abs(lng)>0.1 and  VehicleID=?"
				+ " and recvtime >?"
				+ " and "
				+ " recvtime <?"
				+ " and  "
				+orderCom+">? and "
				+orderCom+"<?"
				+ " and "
				
				+" (distance>0.01 or cstate like '%油%' or cstate like '%报警%' "
				
				+" or  cstate like '%转%' or cstate like '%门%' or id in(select max(id) from gps_"
				+ date
				+ " with (nolock) where VehicleID=?"
				+ " and recvtime >?"
				+ " and "
				+ " recvtime <?"
				+ " group by lastruntime)) order by "+orderCom;
				if (orderCom.trim().toLowerCase().equals("gpstime".toLowerCase())) {
				sql+=" ,recvtime ";
				}
				System.out.println(" 轨迹回放8  "+sql);
		// Placeholder order is the same eight values as the GpsData stop query.
		List<Object[]> list = jdbcDaoTool.findSQL(sql,"gserver_"+date.substring(0, 6), vehicleid, start_time, end_time,
				start_time, end_time, vehicleid, start_time, end_time);
		List<MnGpsData> listgps = new ArrayList<MnGpsData>();
		for (int i = 0; i < list.size(); i++) {
			Object[] rs = list.get(i);
			MnGpsData gd = new MnGpsData();
			if (rs[6] instanceof Integer) {
				gd.setDir(((Integer) rs[6]).shortValue());
			} else {
				gd.setDir((Short) rs[6]);
			}
			if (rs[9] instanceof Double) {
				gd.setDis(((Double) rs[9]).floatValue());
			} else {
				gd.setDis((Float) rs[9]);
			}
			gd.setGpst((Date) rs[1]);
			gd.setId((Integer) rs[0]);
			if (rs[4] instanceof Double) {
				gd.setLat(((Double) rs[4]).floatValue());
			} else {
				gd.setLat((Float) rs[4]);
			}
			if (rs[13] instanceof Double) {
				gd.setLat_xz(((Double) rs[13]).floatValue());
			} else {
				gd.setLat_xz((Float) rs[13]);
			}
			if (rs[3] instanceof Double) {
				gd.setLng(((Double) rs[3]).floatValue());
			} else {
				gd.setLng((Float) rs[3]);
			}
			if (rs[12] instanceof Double) {
				gd.setLng_xz(((Double) rs[12]).floatValue());
			} else {
				gd.setLng_xz((Float) rs[12]);
			}
			if (rs[11] instanceof Double) {
				gd.setOil(((Double) rs[11]).floatValue());
			} else {
				gd.setOil((Float) rs[11]);
			}
			gd.setPosinfo((String) rs[8]);
			gd.setRecvt((Date) rs[2]);
			gd.setState((String) rs[7]);
			if (rs[10] instanceof Double) {
				gd.setTemp(((Double) rs[10]).floatValue());
			} else {
				gd.setTemp((Float) rs[10]);
			}
			if (rs[14] instanceof Double) {
				gd.setTotaldistance(((Double) rs[14]).floatValue());
			} else {
				gd.setTotaldistance((Float) rs[14]);
			}
			if (rs[5] instanceof Double) {
				gd.setVeo(((Double) rs[5]).floatValue());
			} else {
				gd.setVeo((Float) rs[5]);
			}
			gd.setAv((String)rs[15]);
			gd.setP1((Integer)rs[16]);
			gd.setP2((Integer)rs[17]);
			
			
			// Photo, temperatures and positions follow the shared MnGpsData index layout.
			if(count>0){
				gd.setPhoto(rs[18]!=null?(String)rs[18]:"");
			}else{gd.setPhoto("");}
			if(count_temp>0&&count>0){
				gd.setTemp1(rs[19]!=null?(((Double)rs[19])+""):"");
				gd.setTemp2(rs[20]!=null?(((Double)rs[20])+""):"");
				gd.setTemp3(rs[21]!=null?(((Double)rs[21])+""):"");
				gd.setTemp4(rs[22]!=null?(((Double)rs[22])+""):"");
				// Here lat3 and lng3 are cast straight to Float, with no Double check.
				if(sql_col_count_baidu>0){
					gd.setLat_bi(rs[23]!=null?((Float)rs[23]).floatValue():0);
					gd.setLng_bi(rs[24]!=null?((Float)rs[24]).floatValue():0);
				}
			}else if(count_temp>0&&count<1){
				gd.setTemp1(rs[18]!=null?(((Double)rs[18])+""):"");
				gd.setTemp2(rs[19]!=null?(((Double)rs[19])+""):"");
				gd.setTemp3(rs[20]!=null?(((Double)rs[20])+""):"");
				gd.setTemp4(rs[21]!=null?(((Double)rs[21])+""):"");
				if(sql_col_count_baidu>0){
					gd.setLat_bi(rs[22]!=null?((Float)rs[22]).floatValue():0);
					gd.setLng_bi(rs[23]!=null?((Float)rs[23]).floatValue():0);
				}
			}else{
				gd.setTemp1("");
				gd.setTemp2("");
				gd.setTemp3("");
				gd.setTemp4("");
			}
			
			listgps.add(gd);
		}
		return listgps;
	}

	/**
	 * Finds vehicles with a fix inside a latitude and longitude box during the range, then returns
	 * id and plate rows for them. The lookup SQL is also left in the HTTP session.
	 */
	public List AreaSearch(String userid, String starttime, String endtime,
			Float left_angle_lat, Float left_angle_lng, Float right_angle_lat,
			Float right_angle_lng) {
		// The table comes from dateStr_fh_ty, so starttime must parse as yyyy-MM-dd HH:mm:ss. The
		// box bounds are pasted in as numbers. lat must lie between left and right latitude, and
		// lng between right longitude (low) and left longitude (high). The corners are not
		// reordered, so swapped corners match nothing.
		String sql="  select  distinct VehicleID from  gps_"+dateStr_fh_ty(starttime)+" where  " +
				"abs(lat)>0.1 and abs(lng)>0.1 and  "
				+" gpstime>? and gpstime< ?"
				
				+" "
				+" and lat>"+left_angle_lat
				+" and lat <"+right_angle_lat
				+" and lng>"+right_angle_lng
				+" and lng<"+left_angle_lng
				+"  ";
		System.out.println(sql);
		// Only the two time placeholders are bound; the box is already in the SQL text.
		List list1=jdbcDaoTool.findSQL(sql,"gserver_"+dateStr_fh_ty(starttime).substring(0, 6), starttime, endtime);
		if(list1==null)return null;
		// The list starts with 0 so IN() is never empty. Found ids 12 and 15 give "0,12,15".
		StringBuffer vehiclestr= new StringBuffer("0");
		for(int i=0;i<list1.size();i++){
			vehiclestr.append(","+((Object[])list1.get(i))[0]);
		}
		String sql_1="select id,车牌号码 from Vehicle where id in("+vehiclestr.toString()+")";
		// Needs a current Struts request, because the session is reached through
		// ServletActionContext.
		ServletActionContext.getRequest().getSession().setAttribute("static_sql",sql_1);
		System.out.println(sql_1);
		return toolDao.findSQL(sql_1);
	}
	/**
	 * Reformats a yyyy-MM-dd HH:mm:ss string as yyyyMMdd for table names. On a ParseException it
	 * prints the stack trace and returns null.
	 */
	public static String dateStr_fh_ty(String date){ 
		String str=null; 
		// A new formatter is made per call, so calls from many threads do not share
		// SimpleDateFormat state.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US); 
		Calendar car=Calendar.getInstance(); 
		try { 
		car.setTime(sdf.parse(date)); 
		SimpleDateFormat sdfsdf=new SimpleDateFormat("yyyyMMdd"); 
		str=sdfsdf.format(car.getTime()); 
		} catch (ParseException e) { 
		e.printStackTrace(); 
		} 
		return str; 
		} 
	/**
	 * Limits the area search to vehicles the user may see. It then finds those with a corrected
	 * position inside the box during the range, and returns id and plate rows.
	 */
	public List<Object[]> VehicleJson(String userid,String starttime, String endtime,
			Float left_angle_lat, Float left_angle_lng, Float right_angle_lat,
			Float right_angle_lng)
	{
		String sql_="" ;
		// userid must be numeric, because Integer.valueOf is applied to it here and again for the
		// vehicle query.
		List utlist = toolDao.find("select userType from User where id=?", new Object[]{Integer.valueOf(userid)});
		// A user whose first userType is -1 also gets vehicles from their groups; others get only
		// created, role and direct vehicles.
		if(utlist!=null&&!utlist.isEmpty()&&((Integer)utlist.get(0)).intValue()==-1){
			sql_="  select id  from  Vehicle  where   creater =:param0 "
			+" or id in( select vhcId from RoleVehicle where roleId in (select uro.roleId from UserRole uro where uro.userId=:param0) )"
			+" or id in( select vhcId from UserVehicle where userId = :param0 )"
			+" or id in(select vehicleid from VehicleGroup where groupId in (select groupId  from  UserGroup  where userId=:param0))";
		}else{
				sql_="  select id  from  Vehicle  where   creater =:param0 "
				+" or id in( select vhcId from RoleVehicle where roleId in (select uro.roleId from UserRole uro where uro.userId=:param0) )"
				+" or id in( select vhcId from UserVehicle where userId = :param0 )";
		}
	
	
		// The single bound value fills every :param0 in the query.
		List list1=toolDao.findObjectSQLIn(sql_, new Object[]{Integer.valueOf(userid)});
		// Prefixing 0 keeps the later IN() list valid when the user has no vehicles.
		StringBuffer vehiclestr=new StringBuffer("0");
		for(int i=0;i<list1.size();i++){
			vehiclestr.append(","+((Integer)list1.get(i)).intValue());
		}
		System.out.println("vehiclestr:"+vehiclestr);
		
		// Reorders the corners so left latitude is the smaller; 31 and 30 become 30 and 31.
		if(left_angle_lat-right_angle_lat>0){
			float temp=left_angle_lat;
			left_angle_lat=right_angle_lat;
			right_angle_lat=temp;
		}
		// Reorders so left longitude is the larger, which matches the lng+lng2 > right and < left
		// test below. Left 120 with right 121 becomes left 121 with right 120.
		if(left_angle_lng-right_angle_lng<0){

			float temp=left_angle_lng;
			left_angle_lng=right_angle_lng;
			right_angle_lng=temp;
		}
		// Compares lat+lat2 and lng+lng2, the same column pairs mapped to lat/lat_xz and
		// lng/lng_xz in the track methods, against the box, and restricts to the user's vehicle
		// list.
		String sql = "  select  distinct VehicleID from  gps_"
				+ dateStr_fh_ty(starttime)
				+ " where abs(lat)>0.1 and abs(lng)>0.1 and  VehicleID in("
				+ vehiclestr + ")  and " + " gpstime>? and gpstime<?"

				+ " " + " and lat+lat2>" + left_angle_lat
				+ " and lat+lat2 <" + right_angle_lat + " and lng+lng2>"
				+ right_angle_lng + " and lng+lng2<" + left_angle_lng + "  ";
		
		
		System.out.println("gserver_"+ dateStr_fh_ty(starttime).substring(0, 6));
		System.out.println(sql);
		// A null result returns null instead of an empty list.
		List list=jdbcDaoTool.findSQL(sql,"gserver_"+ dateStr_fh_ty(starttime).substring(0, 6), starttime, endtime);
		if(list==null)return null;
		// Each returned VehicleID is cast to Integer and appended after the leading 0.
		StringBuffer vehiclestr_=new StringBuffer("0");
		for(int i=0;i<list.size();i++){
			vehiclestr_.append(","+((Integer)((Object[])list.get(i))[0]).intValue());
		}
		System.out.println("vehiclestr_:"+vehiclestr_);
		String sql_1="select id,车牌号码 from Vehicle where id in("+vehiclestr_+")";
		
		// The plate lookup SQL is stored under static_sql in the current HTTP session before being
		// run.
		ServletActionContext.getRequest().getSession().setAttribute("static_sql",sql_1);
		System.out.println(sql_1);
		return toolDao.findSQL(sql_1);
	}
	/**
	 * Passes the query string straight to ToolDao.find and returns its list.
	 */
	public List findHql(String hql)
	{
		return toolDao.find(hql);
	}
	/**
	 * Spring calls this after injection; nothing is initialised here.
	 */
	public void afterPropertiesSet() throws Exception {
		
	}
	/**
	 * Same search as the user-based VehicleJson, but the vehicle ids come from the caller. Each
	 * array element must be non-null, since intValue is called on it.
	 */
	public List<Object[]> VehicleJson(Integer[] vhcId, String starttime,
			String endtime, Float left_angle_lat, Float left_angle_lng,
			Float right_angle_lat, Float right_angle_lng) {	
		// The leading 0 keeps IN() valid when the array is empty.
		StringBuffer vehiclestr=new StringBuffer("0");
		for(int i=0;i<vhcId.length;i++){
			vehiclestr.append(","+vhcId[i].intValue());
		}
		
		
		// Same corner reordering as the user-based version, so either corner order gives the same
		// box.
		if(left_angle_lat-right_angle_lat>0){
			float temp=left_angle_lat;
			left_angle_lat=right_angle_lat;
			right_angle_lat=temp;
		}
		if(left_angle_lng-right_angle_lng<0){

			float temp=left_angle_lng;
			left_angle_lng=right_angle_lng;
			right_angle_lng=temp;
		}
		// Same corrected-position box test and per-day table as the user-based version.
		String sql = "  select  distinct VehicleID from  gps_"
				+ dateStr_fh_ty(starttime)
				+ " where abs(lat)>0.1 and abs(lng)>0.1 and  VehicleID in("
				+ vehiclestr + ")  and " + " gpstime>? and gpstime<?"

				+ " " + " and lat+lat2>" + left_angle_lat
				+ " and lat+lat2 <" + right_angle_lat + " and lng+lng2>"
				+ right_angle_lng + " and lng+lng2<" + left_angle_lng + "  ";
		
		
		
		System.out.println("gserver_"+ dateStr_fh_ty(starttime).substring(0, 6));
		System.out.println(sql);
		List list=jdbcDaoTool.findSQL(sql,"gserver_"+ dateStr_fh_ty(starttime).substring(0, 6), starttime, endtime);
		if(list==null)return null;
		StringBuffer vehiclestr_=new StringBuffer("0");
		for(int i=0;i<list.size();i++){
			vehiclestr_.append(","+((Integer)((Object[])list.get(i))[0]).intValue());
		}
		
		// The plate lookup is built from the matched ids, saved under static_sql in the session,
		// then run.
		String sql_1="select id,车牌号码 from Vehicle where id in("+vehiclestr_+")";
		ServletActionContext.getRequest().getSession().setAttribute("static_sql",sql_1);
		System.out.println(sql_1);
		return toolDao.findSQL(sql_1);	
	}
	
}
