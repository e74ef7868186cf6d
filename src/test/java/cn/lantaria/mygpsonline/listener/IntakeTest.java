package cn.lantaria.mygpsonline.listener;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.event.ApplicationEventMulticaster;

import cn.lantaria.mygpsonline.WebApp;
import cn.lantaria.mygpsonline.bean.Msg;
import cn.lantaria.mygpsonline.bean.PositionLast;
import cn.lantaria.mygpsonline.bean.Vehicle;
import cn.lantaria.mygpsonline.dao.ToolDao;
import cn.lantaria.mygpsonline.util.MyApplicationContextUtil;

/** GPS frames in (UDP receiver, HTTP intake, PositionLastThread) and the vehicle cache they move. */
public class IntakeTest {

	static ToolDao toolDao;

	@BeforeClass
	public static void start() throws Exception {
		WebApp.loginAdmin();
		toolDao = (ToolDao) MyApplicationContextUtil.getBean("toolDao");
	}

	/** A vehicle of this test in the database and the cache; returns its id. */
	static int vehicle(String plate, String sql) {
		toolDao.doSql("insert into Vehicle ([车牌号码], [GPRS号码], MobileID, creater, serverId, overduetime) values ('" + plate
				+ "', '" + plate + "', 1, 1, 1, '2030-01-01 00:00:00')");
		int id = toolDao.getnewSQLCount("select id from Vehicle where [车牌号码]='" + plate + "'");
		if (sql != null)
			toolDao.doSql(sql.replace("$ID", "" + id));
		PositionLastThread.updateVehicleData(("#EX," + plate + ",VHCMODIFY," + id + ",1#").split(","));
		return id;
	}

	/** A position frame as VehicleServiceImpl builds it: corrected lat/lng, then the raw ilat/ilng. */
	static String gps(int id, String lat, String lng, String ilat, String ilng) {
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		return "#EXGPS," + id + ",A,0," + lat + "," + lng + "," + ilat + "," + ilng + ",45.5,90," + now + "," + now
				+ ",ACC开,测试路1号,11,12,13,5,900,20,127,-3.5,127,127,0,0,7,1,7,8#";
	}

	@Test
	public void sptDataSplitsPackets() {
		assertArrayEquals(new String[] { "#EXGPS,1,A#", "#EX,,VHCMODIFY,5,1#", "#EXMSG,5,1,1, 主电关 ,示例路" },
				PositionLastThread.sptData("#EXGPS,1,A#\r\n#EX,,VHCMODIFY,5,1#  #EXMSG,5,1,1, 主电关 ,示例路\r\n"));
		assertArrayEquals(new String[] { "#EXMSG,5,1,1, x ,y", "*EXCMD,1#" }, PositionLastThread.sptData("#EXMSG,5,1,1, x ,y*EXCMD,1#"));
		assertEquals(0, PositionLastThread.sptData("noise").length);
		assertEquals(0, PositionLastThread.sptData(null).length);
	}

	@Test
	public void positionFrameMovesTheCachedVehicleWithItsOffsets() throws Exception {
		int id = vehicle("IT-POS", "insert into Vehicle_Last (vhcid, latXz, lngXz, lat3, lng3) values ($ID, 0.01, 0.02, 0.006, 0.007);"
				+ " insert into PositionLast (vehicleId, gpstime, recvtime, lat, lng, speed) values ($ID, '2026-01-01 00:00:00', '2026-01-01 00:00:00', 30, 100, 0)");
		PositionLastThread.parseData(gps(id, "34.21", "108.92", "34.2", "108.9"));
		Vehicle v = (Vehicle) PositionLastData.map.get(id);
		PositionLast pl = v.getPositionLast();
		assertEquals(34.2f, pl.getIlat(), 1e-4);
		assertEquals(34.21f, pl.getLat(), 1e-4);
		assertEquals(108.92f, pl.getLng(), 1e-4);
		assertEquals(34.206f, pl.getBlat(), 1e-4);
		assertEquals(30.01f, pl.getPrelat(), 1e-4); // loadPre kept the fix before
		assertEquals(45.5f, pl.getSpeed(), 1e-4);
		assertEquals(Short.valueOf((short) 90), pl.getDirect());
		assertEquals("ACC开", pl.getState2());
		assertEquals("测试路1号", pl.getMemo());
		assertEquals(Integer.valueOf(1), pl.getState());
		assertNull(pl.getTemp1()); // 127: no sensor
		assertEquals(-3.5f, pl.getTemp2(), 1e-4);
		assertEquals(11f, v.getVehicleLast().getOil(), 1e-4);
		assertEquals(Integer.valueOf(1), pl.getOnline());
		// a frame with an id that is no vehicle changes nothing and adds nothing
		PositionLastThread.parseData(gps(999999, "1", "1", "1", "1"));
		assertNull(PositionLastData.map.get(999999));
	}

	@Test
	public void messageFrameJoinsTheVehiclesMessages() throws Exception {
		int id = vehicle("IT-MSG", null);
		PositionLastThread.parseData("#EXMSG," + id + ",1,1, 电瓶拆除报警 ACC熄火 ,示例路1号");
		List<Msg> msgs = PositionLastData.getMsg2("" + id, null);
		assertEquals(1, msgs.size());
		assertEquals("电瓶拆除报警 ACC熄火", msgs.get(0).getContent());
		assertEquals(Integer.valueOf(id), msgs.get(0).getVhcId());
		PositionLastThread.parseData("#EXMSG,999998,1,1, 主电关 ,示例路");
		assertNull(PositionLastData.msgmap.get(999998));
	}

	/** The HTTP intake: a VHCMODIFY frame reloads the vehicle after a change in the database. */
	@Test
	public void vhcModifyOverHttpReloadsTheVehicle() throws Exception {
		int id = vehicle("IT-MOD", null);
		toolDao.doSql("update Vehicle set [车牌号码]='IT-MOD2' where id=" + id);
		String read = "/vehicledata/vehicleIAction_vehicle.action?vehicleId=" + id;
		assertTrue(WebApp.call(read).contains("\"vhcCode\":\"IT-MOD\""));
		String answer = WebApp.call("/pub/onlineAction_data.action", "d=" + URLEncoder.encode("#EX,IT-MOD,VHCMODIFY," + id + ",1#", "UTF-8"));
		assertEquals("{\"data\":null,\"flag\":true,\"msg\":\"\"}", answer);
		assertTrue(WebApp.call(read).contains("\"vhcCode\":\"IT-MOD2\""));
	}

	/** The app's vehicle data by key, read from the cache (t=1): a vehicle without a last position is counted in neither list. */
	@Test
	public void vehicleDataByKeyCopesWithAVehicleWithoutPosition() throws Exception {
		int fix = vehicle("IT-FIX", "insert into PositionLast (vehicleId, gpstime, recvtime, lat, lng) values ($ID, current_timestamp, current_timestamp, 30, 100)");
		int none = vehicle("IT-NONE", null);
		String key = WebApp.loginAdmin().replaceAll(".*\"key\":\"(\\w+)\".*", "$1");
		String answer = WebApp.call("/pub/weizhiAction_weizhiDataByids.action?ids=" + fix + "," + none + "&userid=1&serverid=1&key=" + key + "&t=1");
		assertTrue(answer, answer.contains("\"flag\":true") && answer.contains("\"onlines\":[" + fix + "],\"st\":null,\"t\":1,\"totalcount\":1,\"unonlines\":[]"));
	}

	/** The home map's online vehicles: each vehicle is judged by its own offline limit (10 minutes when it has none). */
	@Test
	public void homeMapJudgesEachVehicleByItsOwnOfflineLimit() throws Exception {
		String ago = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 30 * 60000));
		String row = "insert into PositionLast (vehicleId, gpstime, recvtime, lat, lng, speed) values ($ID, '" + ago + "', '" + ago + "', 45.1, 125.1, 20);";
		int limit = vehicle("IT-LIMIT", row + " insert into Vehicle_Last (vhcid, vhcofflinemin) values ($ID, 600)");
		vehicle("IT-DEFAULT", row + " insert into Vehicle_Last (vhcid) values ($ID)");
		boolean old = MyApplicationContextUtil.homeLoadLngLat;
		MyApplicationContextUtil.homeLoadLngLat = true;
		try {
			String answer = WebApp.call("/pub/onlineAction_latlng.action?p.leftLat=45&p.rightLat=45.2&p.leftLng=125&p.rightLng=125.2");
			assertTrue(answer, answer.contains("\"vehicleId\":" + limit + "}],\"flag\":true") && answer.split("vehicleId").length == 2);
		} finally {
			MyApplicationContextUtil.homeLoadLngLat = old;
		}
	}

	/** The hourly task starts with the application; other application events start no further timer. */
	@Test
	public void timerStartsOnlyAtStart() {
		int timers = timers();
		assertTrue(timers > 0);
		((ApplicationEventMulticaster) MyApplicationContextUtil.getBean("applicationEventMulticaster")).multicastEvent(new ApplicationEvent("IT") {
		});
		assertEquals(timers, timers());
	}

	static int timers() {
		int n = 0;
		for (Thread t : Thread.getAllStackTraces().keySet())
			n += t.getName().startsWith("Timer-") ? 1 : 0;
		return n;
	}

	/** A frame whose vehicle id is no number is skipped; the next frame of the datagram still applies. */
	@Test
	public void udpDatagramMovesTheVehicle() throws Exception {
		int id = vehicle("IT-UDP", null);
		byte[] frame = ("#EXGPS,x,A,0,1,1,1,1#" + gps(id, "34.5", "108.5", "34.5", "108.5")).getBytes("GBK");
		DatagramSocket s = new DatagramSocket();
		s.setSoTimeout(2000);
		DatagramPacket reply = new DatagramPacket(new byte[64], 64);
		for (int i = 0; i < 15; i++) { // the receiver starts on its own thread: retry until it answers
			s.send(new DatagramPacket(frame, frame.length, InetAddress.getByName(MyApplicationContextUtil.ip), MyApplicationContextUtil.port));
			try {
				s.receive(reply);
				break;
			} catch (java.net.SocketTimeoutException e) {
			}
		}
		s.close();
		assertTrue(new String(reply.getData(), 0, reply.getLength(), "ISO-8859-1").startsWith("ok:"));
		String answer = WebApp.call("/vehicledata/vehicleIAction_vehicle.action?vehicleId=" + id);
		assertTrue(answer, answer.contains("\"lat\":34.5") && answer.contains("\"memo\":\"测试路1号\""));
	}
}
