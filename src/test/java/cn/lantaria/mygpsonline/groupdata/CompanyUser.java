package cn.lantaria.mygpsonline.groupdata;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.List;

import cn.lantaria.mygpsonline.WebApp;
import cn.lantaria.mygpsonline.dao.ToolDao;
import cn.lantaria.mygpsonline.util.MyApplicationContextUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * The rows of the marker, fence and group tests, added once: company user corp / admin (userType 1, made by the
 * admin), its vehicles CV1 and CV2 and its vehicle groups Fleet (CV1) and Vans (CV2).
 */
public class CompanyUser {

	public static int id, vhc1, vhc2, fleet, vans;
	public static ToolDao toolDao;

	public static synchronized void create() throws Exception {
		if (id != 0)
			return;
		WebApp.loginAdmin();
		toolDao = (ToolDao) MyApplicationContextUtil.getBean("toolDao");
		toolDao.doSql("insert into [User] ([监控员名称], userPwd, userType, isenable, overduetime, serverId, creater, del) "
				+ "values ('corp', '21232f297a57a5a743894a0e4a801fc3', 1, 1, '2030-01-01 00:00:00', 1, 1, 0)");
		id = idOf("select id from [User] where [监控员名称]='corp'");
		for (String v : new String[] { "CV1", "CV2" })
			toolDao.doSql("insert into Vehicle ([车牌号码], [GPRS号码], MobileID, creater, serverId, overduetime, isenable, del) "
					+ "values ('" + v + "', '1390000" + v + "', 1, " + id + ", 1, '2030-01-01 00:00:00', 1, 0)");
		vhc1 = idOf("select id from Vehicle where [车牌号码]='CV1'");
		vhc2 = idOf("select id from Vehicle where [车牌号码]='CV2'");
		for (String g : new String[] { "Fleet", "Vans" })
			toolDao.doSql("insert into [Group] (组名, creater, serverId, del, seeNext) values ('" + g + "', " + id + ", 1, 0, 1)");
		fleet = idOf("select id from [Group] where 组名='Fleet'");
		vans = idOf("select id from [Group] where 组名='Vans'");
		toolDao.doSql("insert into VehicleGroup (VehicleID, GroupID) values (" + vhc1 + ", " + fleet + "); "
				+ "insert into VehicleGroup (VehicleID, GroupID) values (" + vhc2 + ", " + vans + ")");
	}

	private static int idOf(String sql) {
		List l = toolDao.findSQL(sql);
		return ((Number) l.get(0)).intValue();
	}

	/** A fresh session logged in as the given user; returns the login's answer. */
	public static String login(String query) throws Exception {
		create();
		CookieHandler.setDefault(new CookieManager());
		return WebApp.call("/login/loginAction_login.action?" + query);
	}

	/** A fresh session as corpsub / admin (userType -1, made by corp; added at the first call). */
	public static synchronized void loginSub() throws Exception {
		create();
		if (toolDao.getnewSQLCount("select count(*) from [User] where [监控员名称]='corpsub'") == 0)
			toolDao.doSql("insert into [User] ([监控员名称], userPwd, userType, isenable, overduetime, serverId, creater, del) "
					+ "values ('corpsub', '21232f297a57a5a743894a0e4a801fc3', -1, 1, '2030-01-01 00:00:00', 1, " + id + ", 0)");
		login("userName=corpsub&userPass=admin");
	}

	/** The answer of a call (GET, or POST of a form) as JSON. */
	public static JSONObject call(String path) throws Exception {
		return JSON.parseObject(WebApp.call(path));
	}

	public static JSONObject post(String path, String form) throws Exception {
		return JSON.parseObject(WebApp.call(path, form));
	}
}
