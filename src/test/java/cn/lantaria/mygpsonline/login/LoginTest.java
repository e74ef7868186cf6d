/*
 * Exercises user and vehicle logins, the captcha, the login filter's key login, logout, online
 * records and the super-administrator online statistics against the running web app. start adds
 * five users and five vehicles with MD5 passwords and varied expiry, enable and userType values;
 * the tests look them up by name. login first opens a fresh cookie session, so later calls run as
 * whoever logged in last. Tests that switch static settings on MyApplicationContextUtil restore
 * them in finally.
 */
package cn.lantaria.mygpsonline.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import cn.lantaria.mygpsonline.WebApp;
import cn.lantaria.mygpsonline.dao.ToolDao;
import cn.lantaria.mygpsonline.util.MyApplicationContextUtil;
import standins.SynthSystem;

/** Logins, captcha, the login filter with its key login, online records and the online statistics. */
public class LoginTest {

	static ToolDao toolDao;

	@BeforeClass
	public static void start() throws Exception {
		WebApp.start();
		toolDao = (ToolDao) MyApplicationContextUtil.getBean("toolDao");
		String user = "insert into [User] ([监控员名称], userPwd, userType, isenable, overduetime, serverId, creater) values ";
		String vhc = "insert into Vehicle ([车牌号码], [GPRS号码], MobileID, creater, serverId, overduetime, loginpass, loginenable, isenable) values ";
		// The single count on lton guards the whole insert, and all rows go in one doSql, so they
		// are added only when lton is missing.
		if (toolDao.getnewSQLCount("select count(*) from [User] where [监控员名称]='lton'") == 0)
			toolDao.doSql(user + "('lton', '" + md5("pw1") + "', 0, 1, '2030-01-01 00:00:00', 1, 0), "
					+ "('ltold', '" + md5("pw1") + "', 0, 1, '2001-01-01 00:00:00', 1, 0), "
					+ "('ltpw', '" + md5("pw1") + "', 0, 1, '2030-01-01 00:00:00', 1, 0), "
					+ "('ltsuper', '" + md5("pw1") + "', 1000, 1, '2030-01-01 00:00:00', 1, 0), "
					+ "('张三', '" + md5("pw1") + "', 0, 1, '2030-01-01 00:00:00', 1, 0); "
					+ vhc + "('LT-ON', '13900000031', 1, 1, 1, '2030-01-01 00:00:00', '" + md5("123456") + "', 1, 1), "
					+ "('LT-OLD', '13900000032', 1, 1, 1, '2001-01-01 00:00:00', '" + md5("123456") + "', 1, 1), "
					+ "('LT-OFF', '13900000033', 1, 1, 1, '2030-01-01 00:00:00', '" + md5("123456") + "', 1, 0), "
					+ "('LT-PW', '13900000034', 1, 1, 1, '2030-01-01 00:00:00', '" + md5("123456") + "', 1, 1), "
					+ "('陕A-LT', '13900000035', 1, 1, 1, '2030-01-01 00:00:00', '" + md5("123456") + "', 1, 1)");
	}

	static String md5(String s) throws Exception {
		// Lowercase hex MD5 of the UTF-8 bytes, padded to 32 digits because BigInteger drops
		// leading zeros: a digest starting with byte 0x0a would otherwise print one digit short.
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
	}

	static int id(String sql) {
		// Takes the first column of the first row; it throws if no row matches or the value is not
		// an Integer.
		return (Integer) toolDao.findSQL(sql).get(0);
	}

	static JSONObject json(String path) throws Exception {
		return JSON.parseObject(WebApp.call(path));
	}

	static void newSession() {
		// A new default CookieManager drops the session cookie, so the next call starts with no
		// login.
		CookieHandler.setDefault(new CookieManager());
	}

	static JSONObject login(String name, String pass, String more) throws Exception {
		newSession();
		return json("/login/loginAction_login.action?userName=" + name + "&userPass=" + pass + more);
	}

	@Test
	public void eachKindOfLoginAnswersTheUserAndItsKey() throws Exception {
		int uid = id("select id from [User] where [监控员名称]='lton'");
		JSONObject u = login("lton", "pw1", "").getJSONArray("data").getJSONObject(0);
		assertEquals(0, u.getIntValue("userType"));
		// The key is the MD5 of the id followed by the server 1 suffix; for id 7 the hashed text
		// is 7YOUR_KEY_PUB1.
		assertEquals(md5(uid + "YOUR_KEY_PUB1"), u.getString("key"));

		int vid = id("select id from Vehicle where [车牌号码]='LT-ON'");
		// userType -100 logs in by vehicle plate and the vehicle's loginpass.
		u = login("LT-ON", "123456", "&userType=-100").getJSONArray("data").getJSONObject(0);
		assertEquals("LT-ON", u.getString("userName"));
		assertEquals(-100, u.getIntValue("userType"));
		assertEquals(md5(vid + "YOUR_KEY_PUB1"), u.getString("key"));

		// the demo account only while userExperience is on
		assertFalse(login("", "", "&userType=-1000").getBooleanValue("flag"));
		// userExperience is a static switch, and the finally turns it off again so later tests see
		// the demo login refused.
		MyApplicationContextUtil.userExperience = true;
		try {
			assertTrue(login("", "", "&userType=-1000").getBooleanValue("flag"));
		} finally {
			MyApplicationContextUtil.userExperience = false;
		}
	}

	/** A GET query string is read as ISO-8859-1, as the code expects; the logins turn it back into UTF-8. */
	@Test
	public void getLoginsOfChineseNames() throws Exception {
		// The name is sent percent-encoded as UTF-8; the server reads the query as ISO-8859-1, and
		// the login must turn it back.
		JSONObject u = login(URLEncoder.encode("张三", "UTF-8"), "pw1", "").getJSONArray("data").getJSONObject(0);
		assertEquals("张三", u.getString("userName"));

		int vid = id("select id from Vehicle where [车牌号码]='陕A-LT'");
		newSession();
		// login_custtom takes only a plate and answers a page rather than JSON; on success the
		// page holds the vehicle's key.
		String page = WebApp.call("/login/loginAction_login_custtom.action?userName=" + URLEncoder.encode("陕A-LT", "UTF-8"));
		assertTrue(page, page.contains("key: " + md5(vid + "YOUR_KEY_PUB1")));
		page = WebApp.call("/login/loginAction_login_custtom.action?userName=LT-NONE");
		assertTrue(page, page.contains("登录失败"));
	}

	@Test
	public void wrongPasswordExpiredAndDisabledAccountsAreRefused() throws Exception {
		assertEquals("用户名或密码错误", login("lton", "bad", "").getString("msg"));
		assertEquals("用户名或密码错误", login("LT-ON", "bad", "&userType=-100").getString("msg"));
		// ltold and LT-OLD have an overduetime in the past, so only the flag is checked.
		assertFalse(login("ltold", "pw1", "").getBooleanValue("flag"));
		assertFalse(login("LT-OLD", "123456", "&userType=-100").getBooleanValue("flag"));
		assertEquals("帐号已停用", login("LT-OFF", "123456", "&userType=-100").getString("msg"));
		assertEquals("用户名和密码不能为空", login("lton", "", "").getString("msg"));
		// the expiry check is what refuses the expired user
		MyApplicationContextUtil.useroverduetime = false;
		// With useroverduetime off, the same expired user logs in, so the expiry check alone
		// refused it; the finally turns the check back on.
		try {
			assertTrue(login("ltold", "pw1", "").getBooleanValue("flag"));
		} finally {
			MyApplicationContextUtil.useroverduetime = true;
		}
	}

	@Test
	public void captchaImageAndAWrongCode() throws Exception {
		newSession();
		InputStream in = new URL(WebApp.BASE + "/validate/validateCodeAction_loginCode.action").openStream();
		ByteArrayOutputStream img = new ByteArrayOutputStream();
		for (int b; (b = in.read()) >= 0;)
			img.write(b);
		in.close();
		byte[] b = img.toByteArray();
		// A JPEG starts with bytes 0xFF 0xD8, and more than 100 bytes rules out an empty answer.
		assertTrue(b.length > 100 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8);
		// same session: the code is checked against the one the image shows
		JSONObject a = json("/login/loginAction_login.action?userName=lton&userPass=pw1&yzm=1111");
		// The image request and this login share one session, so 1111 is checked against the code
		// held for it; the assertion expects the generated code to differ.
		assertEquals("验证码错误", a.getString("msg"));
	}

	@Test
	public void loginFilterKeyLoginAndLogout() throws Exception {
		String url = "/groupdata/groupAction_groupName.action?dataType=1";
		int uid = id("select id from [User] where [监控员名称]='lton'");
		newSession();
		// With no session and no key, the filter answers statecode 10000.
		assertEquals("{\"flag\":false,\"msg\":\"请先登录\",\"statecode\":10000}", WebApp.call(url));
		// A wrong key is refused, and so is a key built with the PUB2 suffix for serverid 2.
		assertEquals(10000, json(url + "&userid=" + uid + "&serverid=1&key=abc").getIntValue("statecode"));
		assertEquals(10000, json(url + "&userid=" + uid + "&serverid=2&key=" + md5(uid + "YOUR_KEY_PUB2")).getIntValue("statecode"));
		String records = "select count(*) from OnlineRecord where userID=" + uid + " and user_type=1";
		int before = toolDao.getnewSQLCount(records);
		// The right key passes the filter and leaves a logged-in session, so the next call without
		// a key passes too.
		assertTrue(json(url + "&userid=" + uid + "&serverid=1&key=" + md5(uid + "YOUR_KEY_PUB1")).getBooleanValue("flag"));
		assertTrue(json(url).getBooleanValue("flag"));
		// The online record may appear after the answer, so the count is polled for about five
		// seconds before exactly one new row is expected.
		for (int i = 0; i < 50 && toolDao.getnewSQLCount(records) == before; i++)
			Thread.sleep(100);
		assertEquals("the key login's online record", before + 1, toolDao.getnewSQLCount(records));

		assertTrue(login("lton", "pw1", "").getBooleanValue("flag"));
		assertTrue(json(url).getBooleanValue("flag"));
		// Logout ends the session, so the filter refuses the next call again.
		assertTrue(json("/login/loginAction_out.action").getBooleanValue("flag"));
		assertEquals(10000, json(url).getIntValue("statecode"));
	}

	/** Records of today's date for that user and user type, listed by olxx to the super administrator. */
	static boolean listed(int userId, int userType) throws Exception {
		SynthSystem.start();
		// The chart view login as ltsuper lets this session call olxx.
		WebApp.call("/chart/chartAction_view.action?lu.userName=ltsuper&lu.password=pw1");
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// Records may land after the login answered, so today's olxx list is read up to 50 times,
		// 100 ms apart; the first row matching both userId and userType returns true.
		for (int i = 0; i < 50; i++) {
			for (Object o : json("/chart/chartAction_olxx.action?date=" + today).getJSONArray("data")) {
				JSONObject r = (JSONObject) o;
				if (r.getIntValue("userId") == userId && r.getIntValue("userType") == userType)
					return true;
			}
			Thread.sleep(100);
		}
		return false;
	}

	@Test
	public void loginsAreRecordedOnlineAndListed() throws Exception {
		int vid = id("select id from Vehicle where [车牌号码]='LT-ON'");
		int uid = id("select id from [User] where [监控员名称]='lton'");
		login("LT-ON", "123456", "&userType=-100");
		login("lton", "pw1", "");
		// Vehicle logins are listed with userType 1, user logins with userType 0.
		assertTrue(listed(vid, 1));
		assertTrue(listed(uid, 0));
	}

	@Test
	public void superLoginOpensTheOnlineStatistics() throws Exception {
		SynthSystem.start();
		login("lton", "pw1", "");
		// An ordinary user's session may not open olxx or ollist_huiYuan, and with no session at
		// all ollist is refused.
		assertFalse(json("/chart/chartAction_olxx.action").getBooleanValue("flag"));
		assertFalse(json("/chart/chartAction_ollist_huiYuan.action?rf.serverId=1").getBooleanValue("flag"));
		newSession();
		assertFalse(json("/chart/chartAction_ollist.action").getBooleanValue("flag"));
		assertTrue(WebApp.call("/chart/chartAction_view.action?lu.userName=ltsuper&lu.password=bad").contains("用户名或密码错误"));
		// The right password without the super user type gives the no-permission page.
		assertTrue(WebApp.call("/chart/chartAction_view.action?lu.userName=lton&lu.password=pw1").contains("对不起，您无此权限。"));
		String page = WebApp.call("/chart/chartAction_view.action?lu.userName=ltsuper&lu.password=pw1");
		assertTrue(page, page.contains("<p>ltsuper") && page.contains("chartAction_ollist.action"));

		int uid = id("select id from [User] where [监控员名称]='lton'");
		// This login keeps the chart session's cookies, and the lists below still answer in it.
		json("/login/loginAction_login.action?userName=lton&userPass=pw1");
		assertTrue(listed(uid, 0));
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		for (String list : new String[] { "ollist", "ollist_huiYuan" }) {
			JSONArray days = json("/chart/chartAction_" + list + ".action?rf.serverId=1").getJSONArray("data");
			JSONArray last = days.getJSONArray(days.size() - 1);
			// Each day is an array with the date at index 2; the last day must be today, with the
			// values at 1 and 3 at least 1 after lton's login.
			assertEquals(today, last.getString(2));
			assertTrue(last.toString(), last.getIntValue(1) >= 1 && last.getIntValue(3) >= 1);
		}
		// ollist_huiYuan also answers without rf.serverId.
		assertTrue(json("/chart/chartAction_ollist_huiYuan.action").getBooleanValue("flag"));
		// %% keeps the percent of %20 through String.format, and %s sets the start day: a start
		// equal to the end gives one all-zero day, and a later start gives an empty list.
		String days = "/chart/chartAction_ollist.action?rf.st=2025-03-%s%%2000:00:00&rf.ed=2025-03-10%%2000:00:00";
		assertEquals("[[0,0,\"2025-03-10\",0]]", json(String.format(days, "10")).getString("data"));
		assertEquals("[]", json(String.format(days, "11")).getString("data"));
		// Chart logout answers the login form, which holds the lu.password field, and the lists
		// are refused after it.
		assertTrue(WebApp.call("/chart/chartAction_out.action").contains("lu.password"));
		assertFalse(json("/chart/chartAction_ollist.action").getBooleanValue("flag"));
	}

	@Test
	public void passwordChangeGoesToTheManagementServer() throws Exception {
		SynthSystem.start();
		login("LT-PW", "123456", "&userType=-100");
		String change = "/login/loginAction_update.action?userPass=%s&newUserPass=%s&renewUserPass=%s";
		// The vehicle's password changes and is confirmed by logging in with the new one.
		assertTrue(json(String.format(change, "123456", "654321", "654321")).getBooleanValue("flag"));
		assertTrue(login("LT-PW", "654321", "&userType=-100").getBooleanValue("flag"));

		login("ltpw", "pw1", "");
		assertTrue(json(String.format(change, "pw1", "pw2", "pw2")).getBooleanValue("flag"));
		assertTrue(login("ltpw", "pw2", "").getBooleanValue("flag"));
		// After the user's change the old password is refused, so the new one replaced it rather
		// than being added.
		assertFalse(login("ltpw", "pw1", "").getBooleanValue("flag"));
	}
}
