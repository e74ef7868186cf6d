/*
 * Loads one shared set of vehicles, track points, trips, overspeeds, alarms and daily totals once,
 * then calls the report actions and checks their JSON or the .xls files they return. Track points
 * sit in per-day tables in per-month schemas on both sides of a new year, so mileage has to be
 * gathered across two tables. Export tests download the workbook, reopen its first sheet with POI
 * and compare each row as cell texts joined by '|'. Other tests check the share link, lookups by
 * terminal number and the month distance answer, including a vehicle with no client, settings or
 * voice and data numbers.
 */
package cn.lantaria.mygpsonline.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.Test;

import cn.lantaria.mygpsonline.WebApp;
import cn.lantaria.mygpsonline.dao.ToolDao;
import cn.lantaria.mygpsonline.util.ExportUtil;
import cn.lantaria.mygpsonline.util.Md5;
import cn.lantaria.mygpsonline.util.MyApplicationContextUtil;

/** Reports (JSON and .xls) on two vehicles of this test, with track over a new year and a few trips, overspeeds and alarms. */
public class ReportsTest {

	/**
	 * Ids of the three test vehicles, filled once by data() and read by every test.
	 */
	static int v1, v2, v3;
	/**
	 * Query suffix selecting RPT901 and RPT902 only, so the settings-only RPT903 stays out of the
	 * reports.
	 */
	static String ids;

	@BeforeClass
	public static void data() throws Exception {
		// Runs once before all tests. The admin login comes first, then rows are written straight
		// through the DAO bean.
		WebApp.loginAdmin();
		ToolDao dao = (ToolDao) MyApplicationContextUtil.getBean("toolDao");
		dao.doSql("insert into Client (Compyname) values ('RptCo')");
		// The new client's id is taken as the highest id with this company name.
		int client = dao.getnewSQLCount("select max(id) from Client where Compyname='RptCo'");
		// RPT902 has the alias Van, which the mileage reports put in front of the plate
		// (VanRPT902).
		dao.doSql("insert into Vehicle ([车牌号码], [GPRS号码], [语音号码], [数据号码], Aliases, ClientId, icon) values "
				+ "('RPT901', '13990000901', '901', '9901', '', " + client + ", 3), ('RPT902', '13990000902', '902', '9902', 'Van', " + client + ", 5)");
		v1 = dao.getnewSQLCount("select id from Vehicle where [车牌号码]='RPT901'");
		v2 = dao.getnewSQLCount("select id from Vehicle where [车牌号码]='RPT902'");
		// RPT903: no client, no voice or data number; a settings row (RPT902 has none)
		dao.doSql("insert into Vehicle ([车牌号码], [GPRS号码]) values ('RPT903', '13990000933')");
		v3 = dao.getnewSQLCount("select id from Vehicle where [车牌号码]='RPT903'");
		// RPT903 gets a stop alarm time of 20 and RPT901 one of 15. RPT902 has no settings row and
		// is later expected to read 0.
		dao.doSql("insert into VhcSettings (vhcid, stop_alarm_time) values (" + v3 + ", 20)");
		ids = "&rf.ids=" + v1 + "&rf.ids=" + v2;
		dao.doSql("insert into VhcSettings (vhcid, stop_alarm_time) values (" + v1 + ", 15)");
		// Creates schema gserver_yyyyMM (the first six characters of the day) with table
		// gps_yyyyMMdd inside it, for example gserver_201812.gps_20181231.
		for (String day : new String[] { "20181231", "20190101" })
			dao.doSql("create schema if not exists gserver_" + day.substring(0, 6) + "; create table gserver_" + day.substring(0, 6)
					+ ".gps_" + day + " (id int identity(1,1) primary key, VehicleID int, recvtime datetime, totaldistance float)");
		// Mileage is the change in totaldistance per vehicle and day. RPT901 gives 950 − 900 =
		// 50.0 on the 31st and 962.5 − 950 = 12.5 on the 1st; RPT902 gives 130.25 − 100 = 30.25.
		// That makes 92.75 in all.
		dao.doSql("insert into gserver_201812.gps_20181231 (VehicleID, recvtime, totaldistance) values (" + v1
				+ ", '2018-12-31 08:00:00', 900.0), (" + v1 + ", '2018-12-31 20:00:00', 950.0); "
				+ "insert into gserver_201901.gps_20190101 (VehicleID, recvtime, totaldistance) values (" + v1
				+ ", '2019-01-01 08:00:00', 950.0), (" + v1 + ", '2019-01-01 09:00:00', 962.5), (" + v2
				+ ", '2019-01-01 10:00:00', 100.0), (" + v2 + ", '2019-01-01 11:00:00', 130.25)");
		dao.doSql("insert into Traffic (vid, [车牌号码], static_date, begin_time, end_time, maveo, distance, s_oil, begin_addr, end_addr) values ("
				+ v1 + ", 'RPT901', '2019-01-01', '2019-01-01 08:00:00', '2019-01-01 09:00:00', 60, 12.5, 0, 'Depot', 'Harbour'), ("
				+ v2 + ", 'RPT902', '2019-01-01', '2019-01-01 10:00:00', '2019-01-01 11:00:00', 40, 30.25, 0, 'Market', 'Station')");
		// The one overspeed has an average speed of 90, which the chaosu export shows as 90.0.
		dao.doSql("insert into Overspeed_Info (static_date, vhcid, begin_time, end_time, minutes, minoversp, maxoversp, av_sp, overspcount, overspEvDis, posinfo) values "
				+ "('2019-01-01', " + v1 + ", '2019-01-01 08:30:00', '2019-01-01 08:35:00', 5, 82, 98, 90, 3, 7.5, 'Ring road km 12')");
		// RPT902 gets two alarm rows, one cstate text per row. The baojing report is expected to
		// show only the first.
		dao.doSql("insert into VhcAlarm (VehicleID, UserID, gpstime, recvtime, veo, cstate, posinfo) values ("
				+ v2 + ", 1, '2019-01-01 10:30:00', '2019-01-01 10:30:02', 84, '超速报警', 'Airport road'), ("
				+ v2 + ", 1, '2019-01-01 10:40:00', '2019-01-01 10:40:02', 0, 'ACC关', 'Station')");
		// Daily totals for the month view. 120.54 is expected back as 120.5, the negative -3 as
		// 0.0, and RPT902's 30.25 as 30.3 in the wrapped answer.
		dao.doSql("insert into daily_report (vehicleid, createtime, distancecot, static_date) values ("
				+ v1 + ", '2019-01-05 23:50:00', 120.54, '2019-01-05'), (" + v1 + ", '2019-01-06 23:50:00', -3, '2019-01-06'), ("
				+ v2 + ", '2019-01-05 23:50:00', 30.25, '2019-01-05')");
	}

	/**
	 * Covers both track days, 2018-12-31 00:00:00 to 2019-01-01 23:59:59, with the spaces
	 * URL-encoded.
	 */
	static final String ALL = "?rf.st=2018-12-31%2000:00:00&rf.ed=2019-01-01%2023:59:59";

	@Test
	public void lichengGivesMileagePerVehicleAndDayAcrossTheNewYear() throws Exception {
		String a = WebApp.call("/reports/reportsAction_licheng.action" + ALL + ids);
		// Each row is [vehicle id, name, day, km]. RPT901 has one row per day, and RPT902 is named
		// with its alias prefix.
		assertTrue(a, a.contains("[" + v1 + ",\"RPT901\",\"2018-12-31\",50.0]") && a.contains("[" + v1 + ",\"RPT901\",\"2019-01-01\",12.5]")
				&& a.contains("[" + v2 + ",\"VanRPT902\",\"2019-01-01\",30.25]") && a.contains("\"flag\":true"));
	}

	@Test
	public void xingshiGivesTrips() throws Exception {
		String a = WebApp.call("/reports/reportsAction_xingshi.action" + ALL + ids);
		assertTrue(a, a.contains("\"RPT901\"") && a.contains("12.5") && a.contains("\"Market\",\"Station\"]"));
	}

	@Test
	public void chaosuGivesOverspeeds() throws Exception {
		String a = WebApp.call("/reports/reportsAction_chaosu.action" + ALL + ids);
		assertTrue(a, a.contains("[\"2019-01-01\"," + v1 + ",\"2019-01-01T08:30:00\"") && a.contains("Ring road km 12"));
	}

	@Test
	public void baojingGivesAlarmsOnly() throws Exception {
		String a = WebApp.call("/reports/reportsAction_baojing.action" + ALL + ids);
		assertTrue(a, a.contains("超速报警") && !a.contains("ACC关"));
	}

	@Test
	public void badDateRangesAreRefused() throws Exception {
		// The checks refuse a missing start date, then missing vehicle ids, then a missing end
		// date. The export action answers these in JSON too, not with a file.
		String a = WebApp.call("/reports/reportsAction_licheng.action?rf.ed=2019-01-01" + ids);
		assertTrue(a, a.contains("\"flag\":false") && a.contains("起始日期不能为空!"));
		a = WebApp.call("/reports/reportsAction_baojing.action" + ALL);
		assertTrue(a, a.contains("\"flag\":false") && a.contains("请选择设备!"));
		a = WebApp.call("/reports/reportsExportAction_xingshi.action?rf.st=2019-01-01" + ids);
		assertTrue(a, a.contains("\"flag\":false") && a.contains("结束日期不能为空!"));
	}

	/**
	 * Exports one report over the standard range and vehicles.
	 */
	static HSSFSheet export(String report) throws Exception {
		return export(report, ALL + ids);
	}

	static HSSFSheet export(String report, String query) throws Exception {
		// The answer must be an .xls attachment. The body is read byte by byte into memory, opened
		// as an HSSF workbook, and its first sheet is returned.
		HttpURLConnection c = (HttpURLConnection) new URL(WebApp.BASE + "/reports/reportsExportAction_" + report + ".action" + query)
				.openConnection();
		assertEquals("application/vnd.ms-excel", c.getContentType());
		assertTrue(c.getHeaderField("Content-Disposition").endsWith(".xls\""));
		InputStream in = c.getInputStream();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int n; (n = in.read()) >= 0;)
			b.write(n);
		return new HSSFWorkbook(new ByteArrayInputStream(b.toByteArray())).getSheetAt(0);
	}

	/**
	 * Joins the texts of a row's cells with a trailing '|' each and treats absent cells as empty.
	 * getStringCellValue throws on numeric cells, so every exported cell is expected to be text.
	 */
	static String row(HSSFSheet s, int r) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < s.getRow(r).getLastCellNum(); i++)
			b.append(s.getRow(r).getCell(i) == null ? "" : s.getRow(r).getCell(i).getStringCellValue()).append('|');
		return b.toString();
	}

	@Test
	public void exportsReopenWithTheReportsRows() throws Exception {
		// Row 0 is the header and rows 1 to 3 are the three day rows. Row 4 is the total 50.0 +
		// 12.5 + 30.25 = 92.75.
		HSSFSheet s = export("licheng");
		assertEquals("序号|设备名称|日期|里程|", row(s, 0));
		assertEquals("1|RPT901|2018-12-31|50.0|", row(s, 1));
		assertEquals("3|VanRPT902|2019-01-01|30.25|", row(s, 3));
		assertEquals("合计|||92.75|", row(s, 4));
		// Two trips give a total of 12.5 + 30.25 = 42.75 in row 3, and each trip's times carry
		// their addresses in brackets.
		s = export("xingshi");
		assertEquals("2|RPT902|2019-01-01 10:00:00(Market)|2019-01-01 11:00:00(Station)|30.25|", row(s, 2));
		assertEquals("合计||||42.75|", row(s, 3));
		assertEquals("1|2019-01-01 08:30:00|90.0|Ring road km 12|", row(export("chaosu"), 1));
		s = export("baojing");
		assertEquals("1|2019-01-01 10:30:00|超速报警|", row(s, 1));
		// getLastRowNum 1 means one header row plus the single overspeed alarm; the other alarm is
		// left out.
		assertEquals(1, s.getLastRowNum());
	}

	@Test
	public void exportsAtTheSameTimeKeepTheirOwnRows() throws Exception {
		// Eight threads alternate between the mileage and trip exports, five times each. Every
		// result, errors included, goes into a synchronized list.
		final List<String> got = Collections.synchronizedList(new ArrayList<String>());
		Thread[] t = new Thread[8];
		for (int i = 0; i < t.length; i++) {
			final String report = i % 2 == 0 ? "licheng" : "xingshi";
			t[i] = new Thread() {
				public void run() {
					for (int n = 0; n < 5; n++)
						try {
							HSSFSheet s = export(report);
							// Row 2 and the last row are recorded together, so a sheet holding
							// rows from the other report would fail the match below.
							got.add(report + ":" + row(s, 2) + row(s, s.getLastRowNum()));
						} catch (Throwable e) {
							got.add(report + ":" + e);
						}
				}
			};
			t[i].start();
		}
		for (Thread x : t)
			x.join();
		for (String g : got)
			assertTrue(g, g.equals("licheng:2|RPT901|2019-01-01|12.5|合计|||92.75|")
					|| g.equals("xingshi:2|RPT902|2019-01-01 10:00:00(Market)|2019-01-01 11:00:00(Station)|30.25|合计||||42.75|"));
		// 8 threads × 5 exports = 40 results, so no export may be lost.
		assertEquals(40, got.size());
	}

	@Test
	public void exportToAFileWritesTheRows() throws Exception {
		File f = File.createTempFile("export", ".xls");
		f.deleteOnExit();
		// The helper is expected to add a numbered first column, so the single data row reads
		// 1|RPT901|12.5.
		ExportUtil.exportExcel(f.getPath(), new String[] { "No.", "Name", "km" }, Arrays.<Object[]>asList(new Object[] { "RPT901", 12.5 }));
		HSSFSheet s = new HSSFWorkbook(new FileInputStream(f)).getSheetAt(0);
		assertEquals("No.|Name|km|", row(s, 0));
		assertEquals("1|RPT901|12.5|", row(s, 1));
	}

	@Test
	public void alarmExportInEnglishTranslatesEachPhrase() throws Exception {
		ToolDao dao = (ToolDao) MyApplicationContextUtil.getBean("toolDao");
		// Adds one more vehicle with plate RPT903 and a different terminal number, for the alarm
		// texts below. The id it reads back is local to this test.
		dao.doSql("insert into Vehicle ([车牌号码], [GPRS号码]) values ('RPT903', '13990000903')");
		int v3 = dao.getnewSQLCount("select id from Vehicle where [车牌号码]='RPT903'");
		// Each string holds several space-separated alarm phrases, one alarm row per string, at
		// 00:00 to 03:00 via '0' + i.
		String[] cstate = { "修改密码 ACC 开 断油状态 高温 紧急报警", "天线开路报警 防劫报警 低温报警(软)", "出区域 出简单区域报警",
				"停车点火 无特定位置 车门关闭 点火工作时间 震动报警" };
		for (int i = 0; i < cstate.length; i++)
			dao.doSql("insert into VhcAlarm (VehicleID, UserID, gpstime, recvtime, cstate) values (" + v3 + ", 1, '2019-01-01 0" + i
					+ ":00:00', '2019-01-01 0" + i + ":00:00', '" + cstate[i] + "')");
		try {
			// request_locale=en_US asks for English text, and each phrase is expected to come out
			// in its English form.
			HSSFSheet s = export("baojing", ALL + "&rf.ids=" + v3 + "&request_locale=en_US");
			assertEquals("1|2019-01-01 00:00:00|change password  ACC ON  Fuel-Cut,  high temperature  SOS Worning|", row(s, 1));
			assertEquals("2|2019-01-01 01:00:00|Anttnna Open Circuit  SOS Warning  Low Temperature Warning (Soft)|", row(s, 2));
			assertEquals("3|2019-01-01 02:00:00|Out Area  Out of Easy Area Warning|", row(s, 3));
			assertEquals("4|2019-01-01 03:00:00|Stop ignition,  No special location  Door Close  ignition time  Vibration Alarm|", row(s, 4));
		} finally {
			// Runs in finally so the locale is set back to zh_CN even on failure, because other
			// tests assert the Chinese messages.
			WebApp.call("/reports/reportsAction_licheng.action?request_locale=zh_CN");
		}
	}

	@Test
	public void shareLinkWorksFor24Hours() throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// One share time is now and the other is 25 hours ago, just past the 24-hour limit.
		String now = f.format(new Date()), old = f.format(new Date(System.currentTimeMillis() - 25 * 3600 * 1000L));
		// The key is the MD5 of a fixed prefix plus the share time. A current time answers with
		// RPT902's plate and icon, an old time is refused as expired, a key built from another
		// time is refused as a mismatch, and an empty key is refused too.
		String a = share(now, new Md5().md5String("elive_play_share_" + now));
		assertEquals("{\"flag\":true,\"vhcCode\":\"RPT902\",\"icon\":5}", a.trim());
		assertTrue(share(old, new Md5().md5String("elive_play_share_" + old)).contains("该次分享已失效!"));
		assertTrue(share(now, new Md5().md5String("elive_play_share_" + old)).contains("key值匹配错误!"));
		assertTrue(share(now, "").contains("key不能为空!"));
	}

	static String share(String time, String key) throws Exception {
		return WebApp.call("/reports/reportsAction_getVehicleData.action?vhcid=" + v2 + "&playTime=1&shareTime="
				+ URLEncoder.encode(time, "UTF-8") + "&key=" + key);
	}

	@Test
	public void carIdByTerCode() throws Exception {
		String a = WebApp.call("/reports/reportsAction_getCarIdByTerCode.action?terCode=13990000901");
		assertEquals("{\"flag\":true,\"vhcCode\":\"RPT901\",\"icon\":3,\"id\":" + v1 + "}", a.trim());
		// Terminal number 0 matches no vehicle, so the answer is the not-found message.
		assertTrue(WebApp.call("/reports/reportsAction_getCarIdByTerCode.action?terCode=0").contains("车辆不存在!"));
	}

	@Test
	public void vehicleVideoInfo() throws Exception {
		String a = WebApp.call("/reports/reportsAction_getVehicleVideoInfo.action?terCode=13990000902");
		assertEquals("{\"id\":\"" + v2 + "\",\"vhcName\":\"RPT902\",\"terCode\":\"13990000902\",\"yyNum\":\"902\",\"dtNum\":\"9902\",\"flag\":true}",
				a.trim());
		// An unknown terminal answers an empty object, with no flag.
		assertEquals("{}", WebApp.call("/reports/reportsAction_getVehicleVideoInfo.action?terCode=0").trim());
	}

	@Test
	public void currentMonthDistancesByIdPlateOrTerminal() throws Exception {
		// ymd names the month. Day 5 shows 120.54 as 120.5 and day 6 shows the negative total as
		// 0.0, next to the company name and RPT901's stop alarm time of 15.
		String a = WebApp.call("/reports/reportsAction_getCurrentMonthDis.action?ymd=2019-01&vhcid=" + v1);
		assertTrue(a, a.contains("\"data\":[{\"day\":5,\"dis\":120.5},{\"day\":6,\"dis\":0.0}]") && a.contains("\"companyname\":\"RptCo\"")
				&& a.contains("\"stop_alarm_time\":\"15\"") && a.startsWith("{"));
		// vhcid=null makes the action find the vehicle by plate instead. msg=1 wraps the answer in
		// jsonpCallback( … ).
		a = WebApp.call("/reports/reportsAction_getCurrentMonthDis.action?ymd=2019-01&vhcid=null&vhcCode=RPT902&msg=1");
		assertTrue(a, a.startsWith("jsonpCallback({") && a.contains("{\"day\":5,\"dis\":30.3}"));
		a = WebApp.call("/reports/reportsAction_getCurrentMonthDis.action?ymd=2019-01&terCode=13990000901");
		assertTrue(a, a.contains("\"carname\":\"RPT901\"") && a.contains("\"id\":" + v1) && a.contains("{\"day\":5,\"dis\":120.5}"));
		// Without ymd the request is refused as a parameter error.
		assertTrue(WebApp.call("/reports/reportsAction_getCurrentMonthDis.action?vhcid=1").contains("参数错误!"));
	}

	@Test
	public void vehicleWithoutClientSettingsOrNumbersKeepsItsOtherFields() throws Exception {
		// RPT903 has no client, so companyname is empty, but its own settings row still gives 20.
		String a = WebApp.call("/reports/reportsAction_getCurrentMonthDis.action?ymd=2019-01&vhcid=" + v3);
		assertTrue(a, a.contains("\"companyname\":\"\"") && a.contains("\"stop_alarm_time\":\"20\""));
		a = WebApp.call("/reports/reportsAction_getCurrentMonthDis.action?ymd=2019-01&vhcid=null&vhcCode=RPT903");
		assertTrue(a, a.contains("\"stop_alarm_time\":\"20\""));
		a = WebApp.call("/reports/reportsAction_getCurrentMonthDis.action?ymd=2019-01&terCode=13990000902");
		// RPT902 has no settings row, so stop_alarm_time reads 0.
		assertTrue(a, a.contains("\"carname\":\"RPT902\"") && a.contains("\"id\":" + v2) && a.contains("\"stop_alarm_time\":\"0\""));
		a = WebApp.call("/reports/reportsAction_getVehicleVideoInfo.action?terCode=13990000933");
		// RPT903's missing voice and data numbers come back as empty strings while the other
		// fields stay filled.
		assertEquals("{\"id\":\"" + v3 + "\",\"vhcName\":\"RPT903\",\"terCode\":\"13990000933\",\"yyNum\":\"\",\"dtNum\":\"\",\"flag\":true}",
				a.trim());
	}
}
