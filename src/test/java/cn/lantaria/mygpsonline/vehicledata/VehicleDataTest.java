/*
 * Runs vehicle data endpoints as company user vdadmin, mostly over HTTP through WebApp, with some
 * services and GPSUtil called directly. The @Before starts the web app and builds the fixture once
 * per JVM, guarded by the static toolDao being null. That fixture is not guarded by an existence
 * check, unlike the one in CommandTest. After inserting rows, it sends VHCMODIFY messages to
 * PositionLastThread for each vehicle. Each test then gets a new cookie manager, logs in and loads
 * the group tree, which gives the session its vehicles.
 */
package cn.lantaria.mygpsonline.vehicledata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cn.lantaria.mygpsonline.WebApp;
import cn.lantaria.mygpsonline.bean.PositionLast;
import cn.lantaria.mygpsonline.bean.VhcState;
import cn.lantaria.mygpsonline.dao.ToolDao;
import cn.lantaria.mygpsonline.listener.PositionLastThread;
import cn.lantaria.mygpsonline.util.GPSUtil;
import cn.lantaria.mygpsonline.util.GpsData;
import cn.lantaria.mygpsonline.util.Md5;
import cn.lantaria.mygpsonline.util.MyApplicationContextUtil;
import cn.lantaria.mygpsonline.vehicledata.service.JdbcGjhfManager;
import cn.lantaria.mygpsonline.vehicledata.service.VehicleService;

import org.junit.Before;
import org.junit.Test;

import standins.MapServer;

/**
 * Vehicle data jobs as a company user "vdadmin" runs them: his group "VD fleet" holds vehicles VD-1 (with driver
 * "VD Driver", client, colour, terminal model and vehicle type) and VD-2, both with a last position and an unhandled
 * alarm.
 */
public class VehicleDataTest {

	/**
	 * Path prefix of the endpoints under test.
	 */
	private static final String V = "/vehicledata/";
	private static ToolDao toolDao;
	private static int v1, v2, uid, driver, model;
	/**
	 * The login answer, kept so the alias test can take the interface key from it.
	 */
	private String login;

	@Before
	public void loginVdadmin() throws Exception {
		WebApp.start();
		// toolDao is null only before the first test of this JVM, so the fixture below is inserted
		// once.
		if (toolDao == null) {
			toolDao = (ToolDao) MyApplicationContextUtil.getBean("toolDao");
			// The current time is used as gpstime and recvtime, so the inserted positions and
			// alarms are recent.
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			toolDao.doSql("insert into [User] ([监控员名称], userPwd, userType, isenable, overduetime, serverId, creater) "
					+ "values ('vdadmin', '21232f297a57a5a743894a0e4a801fc3', 0, 1, '2030-01-01 00:00:00', 1, 0); "
					+ "insert into Driver (name, mobile) values ('VD Driver', '13911112222'); "
					+ "insert into Client (Compyname) values ('VD Client'); insert into Color ([颜色]) values ('VD Red'); "
					+ "insert into MobileType (name) values ('VD-GT'); insert into VehicleType ([用途]) values ('VD Van')");
			uid = id("select id from [User] where [监控员名称]='vdadmin'");
			driver = id("select id from Driver where name='VD Driver'");
			model = id("select ID from MobileType where name='VD-GT'");
			// Only VD-1 gets a driver, client, colour, vehicle type and terminal model; the driver
			// test relies on VD-2 having none. The PredictCmd row gives that model mask 7 with
			// password vd-pass.
			toolDao.doSql("insert into Vehicle ([车牌号码], [GPRS号码], [车机号码], MobileID, DriverID, ClientId, ColorID, "
					+ "VehicleTypeID, creater, serverId) values ('VD-1', '13700000001', '1390001', " + model + ", " + driver
					+ ", " + id("select id from Client where Compyname='VD Client'") + ", "
					+ id("select id from Color where [颜色]='VD Red'") + ", "
					+ id("select ID from VehicleType where [用途]='VD Van'") + ", " + uid + ", 1); "
					+ "insert into Vehicle ([车牌号码], [GPRS号码], creater, serverId) values ('VD-2', '13700000002', " + uid
					+ ", 1); insert into [Group] ([组名], creater, serverId, seeNext, del) values ('VD fleet', " + uid
					+ ", 1, 0, 0); insert into PredictCmd (MobileID, [掩码], pass) values (" + model + ", 7, 'vd-pass')");
			v1 = id("select id from Vehicle where [车牌号码]='VD-1'");
			v2 = id("select id from Vehicle where [车牌号码]='VD-2'");
			int group = id("select id from [Group] where [组名]='VD fleet'");
			// Each vehicle joins the group and gets a last position, a Vehicle_Last row with a 10
			// minute offline limit, and one unhandled alarm. VD-1 gets 超速报警 and VD-2 gets 防劫报警, so
			// the alarm types can be told apart.
			for (int v : new int[] { v1, v2 }) {
				toolDao.doSql("insert into VehicleGroup (VehicleID, GroupID) values (" + v + ", " + group + "); "
						+ "insert into PositionLast (vehicleId, gpstime, recvtime, lng, lat, speed, direct, av) values (" + v
						+ ", '" + now + "', '" + now + "', 108.94, 34.26, 30, 90, 'A'); "
						+ "insert into Vehicle_Last (vhcid, latXz, lngXz, vhcofflinemin) values (" + v + ", 0, 0, 10); "
						+ "insert into VhcAlarm (VehicleID, gpstime, recvtime, cstate) values (" + v + ", '" + now + "', '"
						+ now + "', '" + (v == v1 ? "超速报警" : "防劫报警") + "')");
				// The message splits into "#EX", "", "VHCMODIFY", the id and "1#". It is handed to
				// PositionLastThread as a vehicle-modified message for this vehicle.
				PositionLastThread.updateVehicleData(("#EX,,VHCMODIFY," + v + ",1#").split(","));
			}
		}
		// A new cookie manager drops the previous test's session, so every test starts from its
		// own login.
		CookieHandler.setDefault(new CookieManager());
		login = WebApp.call("/login/loginAction_login.action?userName=vdadmin&userPass=admin");
		assertTrue(login, login.contains("\"flag\":true"));
		// the group tree, as the home page loads it, gives the session user his vehicles
		assertTrue(WebApp.call("/groupdata/groupAction_groupName.action").contains("VD-2"));
	}

	/**
	 * Returns the first column of the first row as an int. Going through Number accepts whatever
	 * numeric type the driver returns; a query with no rows throws from get(0).
	 */
	private static int id(String sql) {
		return ((Number) toolDao.findSQL(sql).get(0)).intValue();
	}

	@Test
	public void driverInfoBaseInfoAndCommandPassword() throws Exception {
		// Driver info can be looked up by driverid or by vhcid; VD-2 has no driver, so its lookup
		// gives flag false.
		String byDriver = WebApp.call(V + "driverAction_info.action?driverid=" + driver);
		assertTrue(byDriver, byDriver.contains("\"name\":\"VD Driver\"") && byDriver.contains("\"flag\":true"));
		assertTrue(WebApp.call(V + "driverAction_info.action?vhcid=" + v1).contains("\"mobile\":\"13911112222\""));
		String noDriver = WebApp.call(V + "driverAction_info.action?vhcid=" + v2);
		assertTrue(noDriver, noDriver.contains("\"flag\":false") && noDriver.contains("无此信息"));
		String base = WebApp.call(V + "driverAction_vhcBaseinfo.action?vhcid=" + v1);
		assertTrue(base, base.contains("\"clientName\":\"VD Client\"") && base.contains("\"color\":\"VD Red\"")
				&& base.contains("\"mobileType\":\"VD-GT\"") && base.contains("\"carType\":\"VD Van\""));
		assertTrue(WebApp.call(V + "driverAction_getCmdPass.action?mobileid=" + model + "&mask=7").contains("\"pass\":\"vd-pass\""));
		// No PredictCmd row has mask 8, so the answer is flag false with empty data.
		String noCmd = WebApp.call(V + "driverAction_getCmdPass.action?mobileid=" + model + "&mask=8");
		assertTrue(noCmd, noCmd.contains("\"flag\":false") && noCmd.contains("\"data\":[]"));
	}

	@Test
	public void alarmsAreListedByMaskUntilHandled() throws Exception {
		String both = WebApp.call(V + "alarmAction_query.action?alarmType=5");
		// The closing brace after the id makes the match exact, so an id such as 12 cannot match
		// inside 123.
		assertTrue(both, both.contains("\"vhcId\":" + v1 + "}") && both.contains("\"vhcId\":" + v2 + "}"));
		String sosOnly = WebApp.call(V + "alarmAction_query.action?alarmType=4");
		assertFalse(sosOnly, sosOnly.contains("\"vhcId\":" + v1 + "}"));
		// Disposing VD-1's alarm records the session user as doAlarmPeople and removes it from the
		// list, while VD-2's alarm stays.
		assertTrue(WebApp.call(V + "alarmAction_dispose.action?vid=" + v1
				+ "&disposeWay=called&createTime=2099-01-01%2000:00:00").contains("\"flag\":true"));
		String left = WebApp.call(V + "alarmAction_query.action?alarmType=5");
		assertTrue(left, !left.contains("\"vhcId\":" + v1 + "}") && left.contains("\"vhcId\":" + v2 + "}"));
		assertEquals("vdadmin", toolDao.findSQL("select doAlarmPeople from VhcAlarm where VehicleID=" + v1).get(0));
	}

	@Test
	public void stolenFlagIsSetListedAndCleared() throws Exception {
		String mark = "\"vhcId\":" + v2 + "}";
		// The flag is set twice; the listing must still hold the vehicle exactly once.
		WebApp.call(V + "stolenVhcAction_addStolenVhcFlag.action?vhcId=" + v2);
		WebApp.call(V + "stolenVhcAction_addStolenVhcFlag.action?vhcId=" + v2);
		String listed = WebApp.call(V + "stolenVhcAction_query.action");
		assertEquals(listed, listed.indexOf(mark), listed.lastIndexOf(mark));
		assertTrue(listed, listed.contains(mark));
		assertTrue(WebApp.call(V + "stolenVhcAction_cancleStolenVhcFlag.action?vhcId=" + v2).contains("\"flag\":true"));
		assertFalse(WebApp.call(V + "stolenVhcAction_query.action").contains(mark));
	}

	@Test
	public void aliasesAreRenamedOnlyWithTheKey() throws Exception {
		// the interface key the login hands out
		String key = login.replaceAll(".*\"key\":\"(\\w+)\".*", "$1");
		// A key with an extra leading x must be refused, and Aliases must stay null.
		String wrong = WebApp.call(V + "vhcParamAction_aliases.action?userid=" + uid + "&serverid=1&key=x" + key
				+ "&sid=" + v1 + "&sname=Hacked");
		assertTrue(wrong, wrong.contains("\"flag\":false"));
		assertEquals(null, toolDao.findSQL("select Aliases from Vehicle where id=" + v1).get(0));
		// Repeated sid and sname values pair by order, so v1 gets "Van One" and v2 gets "Van Two".
		// vehicleIAction then shows the alias in parentheses after the plate.
		String ok = WebApp.call(V + "vhcParamAction_aliases.action?userid=" + uid + "&serverid=1&key=" + key + "&sid=" + v1
				+ "&sid=" + v2 + "&sname=Van%20One&sname=Van%20Two");
		assertTrue(ok, ok.contains("\"flag\":true"));
		String vehicles = WebApp.call(V + "vehicleIAction_vehicles.action?vehicleIds=" + v1 + "," + v2);
		assertTrue(vehicles, vehicles.contains("\"vhcCode\":\"VD-1(Van One)\"") && vehicles.contains("\"aliases\":\"Van Two\""));
		assertEquals("Van One", toolDao.findSQL("select Aliases from Vehicle where id=" + v1).get(0));
	}

	@Test
	public void positionIsTheGeocodersAddressForTheCoordinates() throws Exception {
		// MapServer stands in for the geocoder. The answer passes formatted_address through and
		// carries no "position" field.
		MapServer.start();
		String answer = WebApp.call(V + "googlePositionAction_getPosition.action?latlng=34.30,108.99");
		assertTrue(answer, answer.contains("\"formatted_address\":\"6.5 km SE of Xi'an, Shaanxi, China\"")
				&& answer.contains("\"flag\":true") && !answer.contains("\"position\""));
	}

	@Test
	public void weChatInterfaceAnswersOnlyToTheKey() throws Exception {
		String ids = v1 + "," + v2;
		// The interface key is the md5 hex of the vehicle id list followed by the interface key
		// string, and it must match the server's. The vehicles are found by key alone, with no
		// login involved.
		String key = new Md5().md5String(ids + "YOUR_INTERFACE_KEY");
		String info = WebApp.call(V + "weChatVehicleAction_info.action?form.vehicleId=" + ids + "&form.key=" + key);
		assertTrue(info, info.contains("\"code\":1000") && info.contains("\"total\":2"));
		String refresh = WebApp.call(V + "weChatVehicleAction_refresh.action?form.vehicleId=" + ids + "&form.key=" + key);
		assertTrue(refresh, refresh.contains("\"code\":1000") && refresh.contains("\"vhcname\":\"VD-2"));
		String group = WebApp.call(V + "weChatVehicleAction_vhe_group.action?form.vehicleId=" + v1 + "&form.key="
				+ new Md5().md5String(v1 + "YOUR_INTERFACE_KEY"));
		assertTrue(group, group.contains("\"groupName\":\"VD fleet\""));
		// The same key in upper case gives 1004 and empty data, so the comparison is
		// case-sensitive.
		String wrong = WebApp.call(V + "weChatVehicleAction_info.action?form.vehicleId=" + ids + "&form.key="
				+ key.toUpperCase());
		assertTrue(wrong, wrong.contains("\"code\":1004") && wrong.contains("\"data\":[]"));
		// A call with neither ids nor key gives code 1001.
		assertTrue(WebApp.call(V + "weChatVehicleAction_vhe_group.action").contains("\"code\":1001"));
	}

	/** A track file of a stopped vehicle: a plain point, then one with the given state. */
	private static String trackFile(String state) throws Exception {
		// The temp file is removed when the JVM exits.
		File f = File.createTempFile("track", ".txt");
		f.deleteOnExit();
		// The %s slots are two time fields and the state field. Only the state differs between the
		// two points; the first point is always ACC关.
		String line = "1,108.9,34.2,0,0,0,0,90,%s,%s,A,0,0,0,0,0,0,0,0,0,%s,Road,,127,127,127,127";
		Files.write(f.toPath(), (String.format(line, "43000.1", "43000.1", "ACC关") + "\n"
				+ String.format(line, "43000.2", "43000.2", state)).getBytes("UTF-8"));
		return f.getPath();
	}

	@Test
	public void trackFileShowsLbsAndResentPointsUnlessHidden() throws Exception {
		String lbs = trackFile("Lbs定位"), resent = trackFile("补发");
		// By default both points are kept, whatever the second point's state.
		assertEquals(2, GPSUtil.trafileToOjbect(lbs, "UTF-8").size());
		assertEquals(2, GPSUtil.trafileToOjbect(resent, "UTF-8").size());
		// The seventh and eighth arguments control the two kinds of point: "0" in the seventh
		// drops the Lbs定位 point, and "0" in the eighth drops the 补发 point. Each case leaves only
		// the plain point.
		assertEquals(1, GPSUtil.trafileToOjbect(lbs, "UTF-8", null, null, null, null, "0", "1").size());
		assertEquals(1, GPSUtil.trafileToOjbect(resent, "UTF-8", null, null, null, null, "1", "0").size());
	}

	/** The WeChat refresh judges each vehicle by its own offline limit (10 minutes when it has none). */
	@Test
	public void weChatRefreshJudgesEachVehicleByItsOwnOfflineLimit() throws Exception {
		// The last position is 30 minutes old. That is within VD-LIMIT's 600 minute limit, so it
		// is online, but past the 10 minute default that VD-DEFAULT falls back to with a null
		// limit, so it is offline.
		String ago = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 30 * 60000));
		toolDao.doSql("insert into Vehicle ([车牌号码], creater, serverId) values ('VD-LIMIT', " + uid + ", 1), ('VD-DEFAULT', " + uid + ", 1)");
		int limit = id("select id from Vehicle where [车牌号码]='VD-LIMIT'"), def = id("select id from Vehicle where [车牌号码]='VD-DEFAULT'");
		toolDao.doSql("insert into PositionLast (vehicleId, gpstime, recvtime, lng, lat) values (" + limit + ", '" + ago + "', '" + ago
				+ "', 108.9, 34.2), (" + def + ", '" + ago + "', '" + ago + "', 108.9, 34.2); "
				+ "insert into Vehicle_Last (vhcid, vhcofflinemin) values (" + limit + ", 600), (" + def + ", null)");
		for (int v : new int[] { limit, def })
			PositionLastThread.updateVehicleData(("#EX,,VHCMODIFY," + v + ",1#").split(","));
		String ids = limit + "," + def;
		String st = WebApp.call(V + "weChatVehicleAction_refresh.action?form.vehicleId=" + ids + "&form.key="
				+ new Md5().md5String(ids + "YOUR_INTERFACE_KEY"));
		assertTrue(st, st.contains("{\"id\":" + limit + ",\"online\":true") && st.contains("{\"id\":" + def + ",\"online\":false"));
	}

	/**
	 * Day table for 2001-02-03: schema gserver_200102 for the month and table gps_20010203 for the
	 * day. "if not exists" lets both track tests run it, and they use different VehicleIDs (5 and
	 * 6, then 7) so their rows do not mix.
	 */
	static final String DAY_TABLE = "create schema if not exists gserver_200102; create table if not exists gserver_200102.gps_20010203 "
			+ "(id int identity(1,1) primary key, VehicleID int, gpstime datetime, recvtime datetime, lng real, lat real, "
			+ "veo real, direct smallint, av varchar(10), cstate varchar(500), posinfo varchar(500), distance real, "
			+ "temperature real, oil real, lastruntime int, lng2 real, lat2 real, totaldistance float); ";

	@Test
	public void trackHistoryIsReadFromTheDayTable() {
		toolDao.doSql(DAY_TABLE
				+ "insert into gserver_200102.gps_20010203 (VehicleID, gpstime, recvtime, lng, lat, veo, direct, av, cstate, "
				+ "distance, lastruntime, totaldistance) values (5, '2001-02-03 08:00:00', '2001-02-03 08:00:05', 108.90, 34.20, "
				+ "30, 90, 'A', 'ACC开', 0.5, 1, 100.5), (5, '2001-02-03 08:01:00', '2001-02-03 08:01:05', 108.91, 34.21, 0, 90, "
				+ "'A', 'ACC关', 0, 2, 101.0), (6, '2001-02-03 08:01:00', '2001-02-03 08:01:05', 108.0, 34.0, 9, 0, 'A', '', "
				+ "1, 1, 1)");
		JdbcGjhfManager track = (JdbcGjhfManager) MyApplicationContextUtil.getBean("jdbcGjhfManager");
		// Only vehicle 5's two rows come back, ordered by gpstime. A day without its table gives
		// an empty list rather than an error.
		List<GpsData> rows = track.JsonVehicles("2001-02-03 00:00:00", "2001-02-03 23:59:59", "5", "gpstime");
		assertEquals(2, rows.size());
		assertEquals(30f, rows.get(0).getVeo(), 0.01);
		assertEquals("ACC关", rows.get(1).getState());
		assertTrue(track.JsonVehicles("2001-02-04 00:00:00", "2001-02-04 23:59:59", "5", "gpstime").isEmpty());
	}

	@Test
	public void trackSampledEveryFiveMinutesKeepsEachInterval() {
		// 01:55 is hour 1, interval 11; 11:05 is hour 11, interval 1
		toolDao.doSql(DAY_TABLE + "insert into gserver_200102.gps_20010203 (VehicleID, gpstime, recvtime, lng, lat, veo, "
				+ "direct, av, cstate, posinfo, distance, temperature, oil, lastruntime, lng2, lat2, totaldistance) values "
				+ "(7, '2001-02-03 01:55:00', '2001-02-03 01:55:05', 108.9, 34.2, 20, 0, 'A', '', '', 1, 0, 0, 1, 0, 0, 10), "
				+ "(7, '2001-02-03 11:05:00', '2001-02-03 11:05:05', 108.8, 34.3, 20, 0, 'A', '', '', 1, 0, 0, 2, 0, 0, 20)");
		JdbcGjhfManager track = (JdbcGjhfManager) MyApplicationContextUtil.getBean("jdbcGjhfManager");
		// With 5-minute sampling, the two rows fall into different intervals, so both are kept and
		// the later one carries totaldistance 20.
		List<GpsData> rows = track.JsonVehicles("2001-02-03 00:00:00", "2001-02-03 23:59:59", "7", 5, "gpstime");
		assertEquals(2, rows.size());
		assertEquals(20f, rows.get(1).getTotaldistance(), 0.01);
	}

	@Test
	public void remarksAndGroupsOfSeveralVehicles() throws Exception {
		VehicleService service = (VehicleService) MyApplicationContextUtil.getBean("vehicleService");
		// The count of 2 assumes that no other vehicle in the database already has remark
		// 'checked'.
		assertTrue(service.updateVehicel(v1 + "," + v2, "checked", "r2"));
		assertEquals(2, toolDao.getnewSQLCount("select count(*) from Vehicle where remark='checked'"));
		String ids = v1 + "," + v2;
		String group = WebApp.call(V + "weChatVehicleAction_vhe_group.action?form.vehicleId=" + ids + "&form.key="
				+ new Md5().md5String(ids + "YOUR_INTERFACE_KEY"));
		assertTrue(group, group.contains("\"code\":1000") && group.contains("\"groupName\":\"VD fleet\""));
	}

	@Test
	public void terminalRefreshKeepsTheCorrectedPosition() throws Exception {
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		toolDao.doSql("insert into Vehicle ([车牌号码], [GPRS号码], serverId) values ('VD-3', '13700000003', 1)");
		int v3 = id("select id from Vehicle where [车牌号码]='VD-3'");
		toolDao.doSql("insert into PositionLast (vehicleId, gpstime, recvtime, lng, lat, speed, direct, av) values (" + v3
				+ ", '" + now + "', '" + now + "', 108.94, 34.26, 0, 0, 'A'); "
				+ "insert into Vehicle_Last (vhcid, latXz, lngXz) values (" + v3 + ", 0.5, 0.5)");
		PositionLastThread.updateVehicleData(("#EX,,VHCMODIFY," + v3 + ",1#").split(","));
		VehicleService service = (VehicleService) MyApplicationContextUtil.getBean("vehicleService");
		PositionLast p = (PositionLast) service.terInfoRefresh(v3, new ArrayList<VhcState>()).get(0);
		assertEquals(34.76f, p.getLat(), 0.001);
	}
}
