/*
 * Stand-in for the remote management server "synthReports" that the admin front (cn.lantaria.interfacemanager, through
 * HttpRequestIncludeFileUtil) calls, and with it mygpsonline's password change and the super login of ChartAction:
 * multipart POSTs to /synthReports/..., answered with the JSON objects the callers parse ({"flag":..,"msg":..,
 * "data":..}) and QR codes as JPEG. Like the real server it manages the database the application reads (opened through
 * db.properties): a login checks [User] and opens a session (cookie JSESSIONID); without one, every path but the
 * logins, the dictionary and a vehicle login's password change answers {"flag":false,"msg":"请登录"}. Clients, groups,
 * users and vehicles are added, changed, deleted (del=1) and found there, each user seeing what he created.
 * Listens on synth.url (dbconfig.properties).
 */
package standins;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Each request runs through serve(). First read() collapses the path's slashes, gathers the query,
 * urlencoded and multipart parameters (file parts kept apart), and finds the session from the
 * JSESSIONID cookie; then a fresh JDBC connection from db.properties is opened for answer() and
 * closed after it. answer() picks the handler by the last path segment, which must be in ACTIONS
 * under /synthReports/, and for add, update, del and find also by tableName; a null result becomes
 * a 404, a byte array is sent as image/jpeg, and an exception becomes a failure JSON with status
 * 200. start() must run first, since it loads db and settings and registers the SynthKeepalive and
 * SynthSystem contexts on the same server. Sessions live only in memory, keyed by the random id
 * that login() sets as a cookie, and vehicle adds and updates also send a UDP notice to recv.ip /
 * recv.port.
 */
public class SynthServer {

	private static final String LOGIN_FIRST = "{\"flag\":false,\"msg\":\"请登录\",\"data\":\"\"}";

	/** The columns a form part vi.X / di.X may write in Vehicle_Itemize / Driver_Itemize. */
	private static final List<String> ITEMIZE = Arrays.asList("vehcode", "vehBrand", "producer", "vehtype",
			"opLicense", "techLevel", "techLevelvalid", "vin", "capacity", "hkOil", "vehLength", "vehiColor", "fuelType",
			"engineCode", "chassisCode", "singleDistace", "cargoType", "appointTon", "passspace", "dayN", "vehCapacity",
			"companyname", "roadLicN", "roadValid", "vehInsure");
	private static final List<String> DRIVER_ITEMIZE = Arrays.asList("driverCode", "driverNum", "veh", "ggroup",
			"certifDate", "certifValid", "certifValidEnd", "YDriverNum", "YDriveType", "titleLetter", "qualif", "name",
			"birthday", "sex", "idCard", "telhpone", "remark");

	/** The actions answered, by the last part of their path. */
	private static final List<String> ACTIONS = Arrays.asList("zdyloginAction_autologin", "zdyloginAction_editPassword",
			"mobileTosynthAction_perEditPassword", "mobileTosynthAction_zidian", "mobileTosynthAction_add",
			"mobileTosynthAction_update", "mobileTosynthAction_del", "mobileTosynthAction_find", "homeAction_kzgn",
			"publicAction_gnqxall", "barAction_ewm", "yhglAction_addgroup", "yhglAction_pwdinit");

	private static HttpServer server;
	private static Properties db;
	private static Properties settings;
	/** session id -> the logged-in user (id, userName, userType, serverId) */
	private static final Map<String, Map<String, Object>> sessions = new ConcurrentHashMap<String, Map<String, Object>>();

	public static synchronized void start() throws Exception {
		if (server != null)
			return;
		settings = StandIns.settings();
		db = new Properties();
		InputStream in = SynthServer.class.getResourceAsStream("/db.properties");
		db.load(in);
		in.close();
		Class.forName(db.getProperty("DRIVER_NAEM"));
		URL url = new URL(settings.getProperty("synth.url"));
		server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
		// every path of the management server the admin front calls; handlers of more specific paths of the same
		// server may be added here (the longest matching context wins)
		server.createContext("/", ex -> serve(ex));
		SynthKeepalive.register(server);
		SynthSystem.register(server);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "synth-server");
			t.setDaemon(true);
			return t;
		}));
		server.start();
	}

	/** Lets every session lapse, as the server's session timeout does: the next call of each client gets "请登录". */
	public static void expireSessions() {
		sessions.clear();
	}

	/** One request: its path (slashes collapsed), its parameters (query string and form parts), files and session. */
	static class Req {
		String path;
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		Map<String, byte[]> files = new HashMap<String, byte[]>();
		Map<String, String> fileNames = new HashMap<String, String>();
		Map<String, Object> user;
		String newSession;
		Connection c;

		String get(String name) {
			List<String> v = params.get(name);
			return v == null ? null : v.get(0);
		}

		List<String> all(String name) {
			List<String> v = params.get(name);
			return v == null ? Collections.<String>emptyList() : v;
		}

		void add(String name, String value) {
			if (!params.containsKey(name))
				params.put(name, new ArrayList<String>());
			params.get(name).add(value);
		}

		int me() {
			return (Integer) user.get("id");
		}
	}

	private static void serve(HttpExchange ex) throws IOException {
		byte[] out;
		String type = "application/json;charset=UTF-8";
		int status = 200;
		Req r = new Req();
		try {
			read(ex, r);
			Object answer;
			try {
				r.c = DriverManager.getConnection(db.getProperty("URL"), db.getProperty("USER_NAME"), db.getProperty("PWD"));
				answer = answer(r);
			} finally {
				if (r.c != null)
					r.c.close();
			}
			if (answer == null) {
				status = 404;
				answer = fail("no such path: " + r.path);
			}
			if (answer instanceof byte[]) {
				out = (byte[]) answer;
				type = "image/jpeg";
			} else {
				out = answer.toString().getBytes("UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
			out = fail(e.toString()).getBytes("UTF-8");
		}
		if (r.newSession != null)
			ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + r.newSession + "; Path=/");
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	private static Object answer(Req r) throws Exception {
		String action = r.path.substring(r.path.lastIndexOf('/') + 1);
		if (!r.path.startsWith("/synthReports/") || !ACTIONS.contains(action.replace(".action", "")))
			return null;
		String table = r.get("tableName");
		if (action.equals("zdyloginAction_autologin.action"))
			return login(r);
		if (action.equals("mobileTosynthAction_zidian.action"))
			return dictionary(r);
		if (action.equals("mobileTosynthAction_perEditPassword.action"))
			return vehiclePassword(r);
		if (r.user == null)
			return LOGIN_FIRST;
		if (action.equals("zdyloginAction_editPassword.action"))
			return password(r);
		if (action.equals("homeAction_kzgn.action"))
			return ok(modules(r.user));
		if (action.equals("publicAction_gnqxall.action")) {
			List<Map<String, Object>> u = rows(r.c, "select id, userType, groupCount, vhcCount, userCount, groupRight, "
					+ "vhcRight, userRight, opRight from [User] where id=? and del=0", num(r.get("id")));
			return u.isEmpty() ? fail("用户不存在") : ok(u.get(0));
		}
		if (action.equals("barAction_ewm.action"))
			return qrCode(r);
		if (action.equals("yhglAction_addgroup.action"))
			return userGroups(r, num(r.get("userID")), r.all("u.groupArr"));
		if (action.equals("yhglAction_pwdinit.action"))
			return exec(r.c, "update [User] set userPwd=? where id=? and creater=? and del=0", md5("123456"),
					num(r.get("u.id")), r.me()) == 0 ? fail("用户不存在") : ok("密码已重置为123456");
		if (action.equals("mobileTosynthAction_add.action")) {
			if ("client".equals(table))
				return addClient(r);
			if ("group".equals(table))
				return addGroup(r);
			if ("user".equals(table))
				return addUser(r);
			if ("vehicle".equals(table))
				return addVehicle(r);
		}
		if (action.equals("mobileTosynthAction_update.action")) {
			if ("client".equals(table))
				return updateClient(r);
			if ("group".equals(table))
				return updateGroup(r);
			if ("user".equals(table))
				return updateUser(r);
			if ("vehicle".equals(table) || "ptjky".equals(table))
				return updateVehicle(r, "ptjky".equals(table));
			if ("resetvhcpass".equals(table))
				return exec(r.c, "update Vehicle set loginpass=? where id=? and creater=? and del=0",
						md5(r.get("vehicel.loginpass")), num(r.get("vehicel.id")), r.me()) == 0 ? fail("车辆不存在")
								: ok("密码已重置为" + r.get("vehicel.loginpass"));
			if ("vehicleItemize".equals(table))
				return itemize(r, "vi.", ITEMIZE, "Vehicle_Itemize", "veh_Itemize_ids", "veh_Itemize", "uploadfile");
			if ("driveritemize".equals(table))
				return itemize(r, "di.", DRIVER_ITEMIZE, "Driver_Itemize", "veh_driver_ids", "veh_driver_id",
						"jsyuploadfile");
			if ("driver".equals(table))
				return carOwner(r);
		}
		if (action.equals("mobileTosynthAction_del.action")) {
			if ("client".equals(table))
				return deleteClients(r);
			if ("group".equals(table))
				return delete(r, "update [Group] set del=1 where id=? and del=0 and " + visibleGroup(r), "组不存在",
						num(r.get("group.id")), "delete from VehicleGroup where GroupID=?",
						"delete from UserGroup where GroupID=?");
			if ("user".equals(table))
				return delete(r, "update [User] set del=1 where id=? and del=0 and creater=" + r.me(), "用户不存在",
						num(r.get("u.id")), "delete from UserGroup where UserID=?", "delete from UserVehicle where userId=?");
			if ("vehicle".equals(table))
				return delete(r, "update Vehicle set del=1 where id=? and del=0 and creater=" + r.me(), "车辆不存在",
						num(r.get("vehicel.id")), "delete from VehicleGroup where VehicleID=?",
						"delete from UserVehicle where vhcId=?");
		}
		if (action.equals("mobileTosynthAction_find.action")) {
			if ("client".equals(table))
				return findClients(r);
			if ("group".equals(table))
				return page(r, rows(r.c, "select g.id, g.组名 as groupName, g.creater as userId, g.seeNext, "
						+ "(select count(*) from UserGroup ug where ug.GroupID=g.id) as userCount, "
						+ "(select count(*) from VehicleGroup vg where vg.GroupID=g.id) as vhcCount from [Group] g "
						+ "where g.del=0 and " + visibleGroup(r) + " and g.组名 like ? order by g.id",
						like(r.get("group.groupName"))));
			if ("user".equals(table))
				return page(r, rows(r.c, "select id, [监控员名称] as userName, userType, clientID, groupCount, "
						+ "userCount, vhcCount, overduetime from [User] where del=0 and creater=? "
						+ "and [监控员名称] like ? order by id", r.me(), like(r.get("user.userName"))));
			if ("vehicle".equals(table))
				return findVehicles(r);
			if ("vehiclegroup".equals(table))
				return ok(ids(r.c, "select GroupID from VehicleGroup where VehicleID=? order by GroupID",
						num(r.get("vehiclegroup.vehicleId"))));
			if ("usergroup".equals(table))
				return ok(ids(r.c, "select GroupID from UserGroup where UserID=? order by GroupID",
						num(r.get("usergroup.userId"))));
			if ("vehiclelast".equals(table))
				return vehicleLast(r);
		}
		return null;
	}

	/* ============================== logins and passwords ============================== */

	/** Both login paths: the user name, the password (as typed, or the MD5 the application keeps) and server id. */
	private static String login(Req r) throws Exception {
		String pwd = r.get("puser.userPwd");
		Integer serverId = num(r.get("puser.serverId"));
		for (Map<String, Object> u : rows(r.c, "select id, [监控员名称] as userName, userPwd, userType, serverId, "
				+ "clientID, overduetime from [User] where [监控员名称]=? and isenable=1 and del=0",
				r.get("puser.userName"))) {
			Object stored = u.remove("userPwd");
			if (pwd == null || stored == null || !(stored.equals(pwd) || stored.equals(md5(pwd)))
					|| (serverId != null && !serverId.equals(u.get("serverId"))))
				continue;
			if (u.get("overduetime") != null && u.get("overduetime").toString().compareTo(now()) < 0)
				return fail("帐号已过期");
			r.newSession = UUID.randomUUID().toString().replace("-", "");
			Map<String, Object> session = new HashMap<String, Object>(u);
			sessions.put(r.newSession, session);
			JSONObject j = reply(true, "", Collections.singletonList(u));
			j.put("ml", modules(session));
			j.put("jsessionid", r.newSession);
			return j.toJSONString();
		}
		return fail("用户名或密码错误");
	}

	/** The management modules a user may open: company and super users (type 0, 1000) all, others groups and vehicles. */
	private static List<Map<String, Object>> modules(Map<String, Object> user) {
		Object type = user.get("userType");
		boolean admin = type != null && (((Integer) type) == 0 || ((Integer) type) == 1000);
		List<Map<String, Object>> ml = new ArrayList<Map<String, Object>>();
		String[] names = { "客户管理", "组管理", "用户管理", "车辆管理" };
		for (int i = 0; i < names.length; i++) {
			if (admin || i == 1 || i == 3) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("id", i + 1);
				m.put("name", names[i]);
				ml.add(m);
			}
		}
		return ml;
	}

	private static String password(Req r) throws Exception {
		String fault = newPassword(r);
		if (fault != null)
			return fail(fault);
		String old = r.get("puser.userPwd");
		return exec(r.c, "update [User] set userPwd=? where id=? and (userPwd=? or userPwd=?)", md5(r.get("newPwd1")),
				r.me(), old, md5(old)) == 0 ? fail("原密码错误") : ok("密码修改成功");
	}

	/** The password change of a vehicle's own login (puser.id = the vehicle), checked by its old password. */
	private static String vehiclePassword(Req r) throws Exception {
		String fault = newPassword(r);
		if (fault != null)
			return fail(fault);
		String old = r.get("puser.userPwd");
		return exec(r.c, "update Vehicle set loginpass=? where id=? and del=0 and (loginpass=? or loginpass=?)",
				md5(r.get("newPwd1")), num(r.get("puser.id")), old, md5(old)) == 0 ? fail("原密码错误") : ok("密码修改成功");
	}

	private static String newPassword(Req r) {
		String n1 = r.get("newPwd1");
		if (n1 == null || n1.trim().length() == 0)
			return "新密码不能为空";
		return n1.equals(r.get("newPwd2")) ? null : "两次输入的新密码不一致";
	}

	/* ============================== clients ============================== */

	private static String addClient(Req r) throws Exception {
		String name = text(r.get("client.compyname"));
		if (name == null)
			return fail("客户名称不能为空");
		if (!rows(r.c, "select id from Client where Compyname=? and del=0 and serverid=?", name, serverId(r)).isEmpty())
			return fail("客户名称已存在");
		return ok(id(insert(r.c, "insert into Client (Compyname, phone, officeaddrs, serverid, del) values (?,?,?,?,0)",
				name, text(r.get("client.phone")), text(r.get("client.officeaddrs")), serverId(r))));
	}

	private static String updateClient(Req r) throws Exception {
		return exec(r.c, "update Client set Compyname=coalesce(?, Compyname), phone=?, officeaddrs=? where id=? "
				+ "and del=0 and serverid=?", text(r.get("client.compyname")), text(r.get("client.phone")),
				text(r.get("client.officeaddrs")), num(r.get("client.id")), serverId(r)) == 0 ? fail("客户不存在")
						: ok("修改成功");
	}

	/** Each client.id part; refused as a whole while a user of one of them is still there. */
	private static String deleteClients(Req r) throws Exception {
		for (String id : r.all("client.id"))
			if (!rows(r.c, "select id from [User] where clientID=? and del=0", num(id)).isEmpty())
				return fail("请删除客户绑定的监控员");
		int n = 0;
		for (String id : r.all("client.id"))
			n += exec(r.c, "update Client set del=1 where id=? and del=0 and serverid=?", num(id), serverId(r));
		return n == 0 ? fail("客户不存在") : ok("删除成功");
	}

	/** pro = the property to filter by (compyname, phone, officeaddrs), pva = the text it contains. */
	private static String findClients(Req r) throws Exception {
		String pro = r.get("pro");
		String column = Arrays.asList("compyname", "phone", "officeaddrs").contains(pro) ? pro : "Compyname";
		return page(r, rows(r.c, "select id, Compyname as compyname, phone, officeaddrs from Client where del=0 "
				+ "and serverid=? and coalesce(" + column + ", '') like ? order by id", serverId(r), like(r.get("pva"))));
	}

	/* ============================== groups ============================== */

	/** The groups a user sees: his own, those of the users he created, and those linked to him. */
	private static String visibleGroup(Req r) {
		int me = r.me();
		return "(creater=" + me + " or creater in (select id from [User] where creater=" + me + " and del=0)"
				+ " or id in (select GroupID from UserGroup where UserID=" + me + "))";
	}

	/** userId: the user the group belongs to (0: the logged-in user). */
	private static String addGroup(Req r) throws Exception {
		String name = text(r.get("group.groupName"));
		if (name == null)
			return fail("组名不能为空");
		Integer owner = num(r.get("userId"));
		return ok(id(insert(r.c, "insert into [Group] (组名, creater, serverId, del, seeNext) values (?,?,?,0,?)", name,
				owner == null || owner == 0 ? r.me() : owner, serverId(r), zero(num(r.get("group.seeNext"))))));
	}

	private static String updateGroup(Req r) throws Exception {
		Integer owner = num(r.get("userId"));
		return exec(r.c, "update [Group] set 组名=coalesce(?, 组名), seeNext=?, creater=coalesce(?, creater) "
				+ "where id=? and del=0 and " + visibleGroup(r), text(r.get("group.groupName")),
				zero(num(r.get("group.seeNext"))), owner == null || owner == 0 ? null : owner,
				num(r.get("group.id"))) == 0 ? fail("组不存在") : ok("修改成功");
	}

	/* ============================== users ============================== */

	private static String addUser(Req r) throws Exception {
		String name = text(r.get("u.userName"));
		String pwd = r.get("u.userPwd");
		if (name == null || pwd == null || pwd.length() == 0)
			return fail("用户名和密码不能为空");
		if (!pwd.equals(r.get("u.rePwd")))
			return fail("两次输入的密码不一致");
		if (!rows(r.c, "select id from [User] where [监控员名称]=? and del=0", name).isEmpty())
			return fail("用户名已存在");
		int id = insert(r.c, "insert into [User] ([监控员名称], userPwd, userType, groupCount, vhcCount, userCount, "
				+ "clientID, overduetime, creater, serverId, createtime, isenable, del) values (?,?,?,?,?,?,?,?,?,?,?,1,0)",
				name, md5(pwd), num(r.get("u.userType")), num(r.get("u.groupCount")), num(r.get("u.vhcCount")),
				num(r.get("u.userCount")), num(r.get("u.clientID")), time(r.get("u.overduetime")), r.me(), serverId(r),
				new Timestamp(System.currentTimeMillis()));
		userGroups(r, id, r.all("u.groupArr"));
		return ok(id(id));
	}

	private static String updateUser(Req r) throws Exception {
		Integer id = num(r.get("u.id"));
		String name = text(r.get("u.userName"));
		if (!rows(r.c, "select id from [User] where [监控员名称]=? and del=0 and id<>?", name, id).isEmpty())
			return fail("用户名已存在");
		if (exec(r.c, "update [User] set [监控员名称]=coalesce(?, [监控员名称]), userType=?, groupCount=?, vhcCount=?, "
				+ "userCount=?, clientID=?, overduetime=coalesce(?, overduetime) where id=? and del=0 and creater=?",
				name, num(r.get("u.userType")), num(r.get("u.groupCount")), num(r.get("u.vhcCount")),
				num(r.get("u.userCount")), num(r.get("u.clientID")), time(r.get("u.overduetime")), id, r.me()) == 0)
			return fail("用户不存在");
		return userGroups(r, id, r.all("u.groupArr"));
	}

	/** The user's groups become the given ones (blank ids skipped); the user must be one the caller created. */
	private static String userGroups(Req r, Integer userId, List<String> groups) throws Exception {
		if (rows(r.c, "select id from [User] where id=? and del=0 and creater=?", userId, r.me()).isEmpty())
			return fail("用户不存在");
		exec(r.c, "delete from UserGroup where UserID=?", userId);
		for (String g : groups)
			if (num(g) != null && num(g) != 0)
				exec(r.c, "merge into UserGroup (UserID, GroupID) key (UserID, GroupID) values (?,?)", userId, num(g));
		return ok("保存成功");
	}

	/* ============================== vehicles ============================== */

	private static String addVehicle(Req r) throws Exception {
		String plate = text(r.get("vehicel.carName"));
		if (plate == null)
			return fail("车牌号码不能为空");
		if (!rows(r.c, "select id from Vehicle where [车牌号码]=? and del=0", plate).isEmpty())
			return fail("车牌号码已存在");
		String gprs = text(r.get("vehicel.gprs"));
		if (gprs != null && !rows(r.c, "select id from Vehicle where [GPRS号码]=? and del=0", gprs).isEmpty())
			return fail("GPRS号码已存在");
		int id = insert(r.c, "insert into Vehicle ([车牌号码], [GPRS号码], [车机号码], MobileID, VehicleTypeID, ClientId, "
				+ "icon, overduetime, creater, serverId, loginpass, installtime, isenable, del) "
				+ "values (?,?,?,?,?,?,?,?,?,?,?,?,1,0)", plate, gprs, text(r.get("vehicel.sim")),
				num(r.get("vehicel.mobileId")), num(r.get("vehicel.vehicleTypeId")), num(r.get("vehicel.clientID")),
				zero(num(r.get("icon"))), time(r.get("vehicel.overduetime")), r.me(), serverId(r), md5("123456"),
				new Timestamp(System.currentTimeMillis()));
		vehicleParts(r, id);
		// its last-position row, as for every vehicle: offline at (0, 0) until its first frame
		exec(r.c, "insert into PositionLast (vehicleId, gpstime, recvtime, lat, lng, state2) values (?,?,?,0,0,?)", id,
				new Timestamp(System.currentTimeMillis()), new Timestamp(System.currentTimeMillis()), "不在线");
		notice(gprs, id);
		JSONObject j = reply(true, "添加成功", id(id));
		j.put("vhcid", id);
		return j.toJSONString();
	}

	/** ptjky: plate, terminal, GPRS, bound SIM (number), voice (vedio) and remark; else the vehicle form. */
	private static String updateVehicle(Req r, boolean ptjky) throws Exception {
		Integer id = num(r.get("vehicel.id"));
		String plate = text(r.get("vehicel.carName"));
		if (plate != null && !rows(r.c, "select id from Vehicle where [车牌号码]=? and del=0 and id<>?", plate, id).isEmpty())
			return fail("车牌号码已存在");
		String mine = " where id=? and del=0 and creater=?";
		int n = ptjky
				? exec(r.c, "update Vehicle set [车牌号码]=coalesce(?, [车牌号码]), [车机号码]=coalesce(?, [车机号码]), "
						+ "[GPRS号码]=coalesce(?, [GPRS号码]), [数据号码]=coalesce(?, [数据号码]), "
						+ "[语音号码]=coalesce(?, [语音号码]), remark=coalesce(?, remark)" + mine, plate,
						text(r.get("vehicel.sim")), text(r.get("vehicel.gprs")), text(r.get("vehicel.number")),
						text(r.get("vehicel.vedio")), text(r.get("vehicel.remark")), id, r.me())
				: exec(r.c, "update Vehicle set [车牌号码]=coalesce(?, [车牌号码]), [GPRS号码]=coalesce(?, [GPRS号码]), "
						+ "[车机号码]=coalesce(?, [车机号码]), ClientId=?, ColorID=?, MobileID=?, VehicleTypeID=?, icon=?"
						+ mine, plate, text(r.get("vehicel.gprs")), text(r.get("vehicel.sim")),
						num(r.get("vehicel.clientID")), num(r.get("vehicel.colorId")), num(r.get("vehicel.mobileId")),
						num(r.get("vehicel.vehicleTypeId")), zero(num(r.get("icon"))), id, r.me());
		if (n == 0)
			return fail("车辆不存在");
		if (!ptjky) {
			exec(r.c, "delete from VehicleGroup where VehicleID=?", id);
			vehicleParts(r, id);
		}
		notice(String.valueOf(rows(r.c, "select [GPRS号码] as g from Vehicle where id=?", id).get(0).get("g")), id);
		return ok("修改成功");
	}

	/** The groups (goupListPage, "0" = none), forward type and shielded / alarm type lists of a vehicle form. */
	private static void vehicleParts(Req r, int id) throws Exception {
		for (String g : r.all("goupListPage"))
			if (num(g) != null && num(g) != 0)
				exec(r.c, "merge into VehicleGroup (VehicleID, GroupID) key (VehicleID, GroupID) values (?,?)", id, num(g));
		if (exec(r.c, "update Vehicle_Last set forwardType=? where vhcid=?", text(r.get("vehicleLast.forwardType")), id) == 0)
			exec(r.c, "insert into Vehicle_Last (vhcid, forwardType) values (?,?)", id, text(r.get("vehicleLast.forwardType")));
		exec(r.c, "merge into VehicleSwBj (vhcid, perList, perList2, policeList, policeList2) key (vhcid) "
				+ "values (?,?,?,?,?)", id, list(r, "perListPage"), list(r, "perListPage2"), list(r, "policeListPage"),
				list(r, "policeListPage2"));
	}

	private static String list(Req r, String name) {
		StringBuilder s = new StringBuilder();
		for (String v : r.all(name))
			if (text(v) != null)
				s.append(s.length() > 0 ? "," : "").append(v.trim());
		return s.toString();
	}

	/** vehicle.carName / gprs / sim: text contained; ot=1: only the vehicles past their expiry time. */
	private static String findVehicles(Req r) throws Exception {
		return page(r, rows(r.c, "select v.id, v.[车牌号码] as carName, v.[GPRS号码] as gprs, v.[车机号码] as sim, "
				+ "v.[数据号码] as number, v.[语音号码] as vedio, v.MobileID as mobileId, v.VehicleTypeID as vehicleTypeId, "
				+ "v.ColorID as colorId, v.ClientId as clientID, v.icon, v.overduetime, v.remark, l.forwardType "
				+ "from Vehicle v left join Vehicle_Last l on l.vhcid=v.id where v.del=0 and v.creater=? "
				+ "and coalesce(v.[车牌号码], '') like ? and coalesce(v.[GPRS号码], '') like ? "
				+ "and coalesce(v.[车机号码], '') like ? and (?<>1 or v.overduetime<?) order by v.id", r.me(),
				like(r.get("vehicle.carName")), like(r.get("vehicle.gprs")), like(r.get("vehicle.sim")),
				zero(num(r.get("ot"))), new Timestamp(System.currentTimeMillis())));
	}

	/** vhcids: comma-separated vehicle ids; their forward types, stop-defence values and shielded / alarm types. */
	private static String vehicleLast(Req r) throws Exception {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (String id : String.valueOf(r.get("vhcids")).split(","))
			data.addAll(rows(r.c, "select v.id as vhcid, l.forwardType, l.forwardType2, l.stopDefDistance, "
					+ "s.perList as perListPage, s.perList2 as perListPage2, s.policeList as policeListPage, "
					+ "s.policeList2 as policeListPage2 from Vehicle v left join Vehicle_Last l on l.vhcid=v.id "
					+ "left join VehicleSwBj s on s.vhcid=v.id where v.id=? and v.del=0 and v.creater=?", num(id), r.me()));
		return ok(data);
	}

	/**
	 * Vehicle or driver details of vehicel.id, in the details row the link table names (added with the link when
	 * there is none); an uploaded file is kept under data/synth-files and its path stored in column image.
	 */
	private static String itemize(Req r, String prefix, List<String> columns, String table, String link,
			String linkColumn, String file) throws Exception {
		Integer vid = num(r.get("vehicel.id"));
		if (rows(r.c, "select id from Vehicle where id=? and del=0 and creater=?", vid, r.me()).isEmpty())
			return fail("车辆不存在");
		List<String> names = new ArrayList<String>();
		List<Object> values = new ArrayList<Object>();
		for (String column : columns) {
			if (r.params.containsKey(prefix + column)) {
				names.add(column);
				values.add(text(r.get(prefix + column)));
			}
		}
		if (r.files.containsKey(file)) {
			File dir = new File("data/synth-files");
			dir.mkdirs();
			File f = new File(dir, System.currentTimeMillis() + "_" + new File(r.fileNames.get(file)).getName());
			FileOutputStream out = new FileOutputStream(f);
			out.write(r.files.get(file));
			out.close();
			names.add("image");
			values.add(f.getPath());
		}
		List<Integer> ids = ids(r.c, "select " + linkColumn + " from " + link + " where vehicleid=?", vid);
		if (ids.isEmpty()) {
			StringBuilder marks = new StringBuilder();
			for (int i = 0; i < names.size(); i++)
				marks.append(i > 0 ? "," : "").append("?");
			int id = insert(r.c, "insert into " + table + " (" + String.join(",", names) + ") values (" + marks + ")",
					values.toArray());
			exec(r.c, "insert into " + link + " (vehicleid, " + linkColumn + ") values (?,?)", vid, id);
		} else if (!names.isEmpty()) {
			values.add(ids.get(0));
			exec(r.c, "update " + table + " set " + String.join("=?,", names) + "=? where id=?", values.toArray());
		}
		return ok("保存成功");
	}

	/**
	 * The owner (table Driver, Vehicle.DriverID) of vehicel.id. driver.mobile goes to column phone and driver.seatNO to
	 * column mobile: ToolDaoImpl.updateCarOwner sends CarOwner.phone and CarOwner.mobile under those names.
	 */
	private static String carOwner(Req r) throws Exception {
		Integer vid = num(r.get("vehicel.id"));
		List<Map<String, Object>> v = rows(r.c, "select DriverID as d from Vehicle where id=? and del=0 and creater=?",
				vid, r.me());
		if (v.isEmpty())
			return fail("车辆不存在");
		Object[] values = { text(r.get("driver.name")), text(r.get("driver.sex")), text(r.get("driver.card")),
				text(r.get("driver.mobile")), text(r.get("driver.seatNO")), text(r.get("driver.email")) };
		Integer owner = (Integer) v.get(0).get("d");
		if (owner == null || owner == 0 || exec(r.c, "update Driver set name=?, sex=?, idCard=?, phone=?, mobile=?, "
				+ "email=? where id=" + owner, values) == 0) {
			owner = insert(r.c, "insert into Driver (name, sex, idCard, phone, mobile, email) values (?,?,?,?,?,?)", values);
			exec(r.c, "update Vehicle set DriverID=? where id=?", owner, vid);
		}
		return ok("保存成功");
	}

	/** Tells the application's GPS receiver (recv.ip / recv.port) to reload the vehicle, as after any change. */
	private static void notice(String gprs, int id) {
		try {
			byte[] b = ("#EX," + (gprs == null ? "" : gprs) + ",VHCMODIFY," + id + ",1#").getBytes("GBK");
			DatagramSocket s = new DatagramSocket();
			s.send(new DatagramPacket(b, b.length, InetAddress.getByName(settings.getProperty("recv.ip")),
					Integer.parseInt(settings.getProperty("recv.port").trim())));
			s.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* ============================== dictionary, QR codes ============================== */

	/** The lookup tables of the vehicle forms: colours, vehicle types, terminal types, forward types. */
	private static String dictionary(Req r) throws Exception {
		JSONObject j = reply(true, "", "");
		j.put("color", rows(r.c, "select id, [颜色] as name from Color order by id"));
		j.put("vehicleType", rows(r.c, "select ID as id, [用途] as name from VehicleType order by ID"));
		j.put("mobileType", rows(r.c, "select ID as id, name from MobileType order by ID"));
		j.put("forwardType", rows(r.c, "select type, name from ForwardTypeList order by type"));
		return j.toJSONString();
	}

	/** t=1: a user's QR code, t=2: a vehicle's, each naming its login; only of what the caller created (or himself). */
	private static Object qrCode(Req r) throws Exception {
		boolean user = "1".equals(r.get("t"));
		List<Map<String, Object>> row = user
				? rows(r.c, "select id, [监控员名称] as name, serverId from [User] where id=? and del=0 and (creater=? or id=?)",
						num(r.get("id")), r.me(), r.me())
				: rows(r.c, "select id, [车牌号码] as name, serverId from Vehicle where id=? and del=0 and creater=?",
						num(r.get("id")), r.me());
		if (row.isEmpty())
			return fail(user ? "用户不存在" : "车辆不存在");
		row.get(0).put("t", user ? 1 : 2);
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		BitMatrix m = new QRCodeWriter().encode(JSONObject.toJSONString(row.get(0)), BarcodeFormat.QR_CODE, 240, 240, hints);
		BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < m.getWidth(); x++)
			for (int y = 0; y < m.getHeight(); y++)
				img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "jpg", out);
		return out.toByteArray();
	}

	/* ============================== common ============================== */

	private static String delete(Req r, String sql, String missing, Integer id, String... links) throws Exception {
		if (exec(r.c, sql, id) == 0)
			return fail(missing);
		for (String link : links)
			exec(r.c, link, id);
		return ok("删除成功");
	}

	/** pager.offset (first row) and pageSize (0: all) over the rows; total = all rows. */
	private static String page(Req r, List<Map<String, Object>> all) {
		int from = Math.min(Math.max(zero(num(r.get("pager.offset"))), 0), all.size());
		int size = zero(num(r.get("pageSize")));
		JSONObject j = reply(true, "", all.subList(from, size > 0 ? Math.min(all.size(), from + size) : all.size()));
		j.put("total", all.size());
		return j.toJSONString();
	}

	static void read(HttpExchange ex, Req r) throws Exception {
		URI u = ex.getRequestURI();
		// "//synthReports/x" is read as a URI with authority "synthReports"
		r.path = ((u.getRawAuthority() != null ? "/" + u.getRawAuthority() : "") + u.getRawPath()).replaceAll("/+", "/");
		form(r, u.getRawQuery());
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			body.write(buf, 0, n);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/")) {
			Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
			if (m.find())
				multipart(r, body.toByteArray(), m.group(1));
		} else if (type != null && type.contains("urlencoded")) {
			form(r, body.toString("UTF-8"));
		}
		String cookies = ex.getRequestHeaders().getFirst("Cookie");
		Matcher m = Pattern.compile("JSESSIONID=([^;\\s]+)").matcher(cookies == null ? "" : cookies);
		if (m.find())
			r.user = sessions.get(m.group(1));
	}

	private static void form(Req r, String query) throws Exception {
		if (query == null)
			return;
		for (String pair : query.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0)
				r.add(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
	}

	private static void multipart(Req r, byte[] b, String boundary) throws Exception {
		byte[] delim = ("--" + boundary).getBytes("ISO-8859-1");
		byte[] next = ("\r\n--" + boundary).getBytes("ISO-8859-1");
		int i = indexOf(b, delim, 0);
		while (i >= 0 && i + delim.length + 1 < b.length && b[i + delim.length] != '-') {
			int head = i + delim.length + 2;
			int start = indexOf(b, "\r\n\r\n".getBytes("ISO-8859-1"), head) + 4;
			int end = indexOf(b, next, start);
			if (start < 4 || end < 0)
				return;
			String headers = new String(b, head, start - 4 - head, "UTF-8");
			Matcher name = Pattern.compile("[;\\s]name=\"([^\"]*)\"").matcher(headers);
			Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
			if (name.find()) {
				if (file.find()) {
					r.files.put(name.group(1), Arrays.copyOfRange(b, start, end));
					r.fileNames.put(name.group(1), file.group(1));
				} else {
					r.add(name.group(1), new String(b, start, end - start, "UTF-8"));
				}
			}
			i = end + 2;
		}
	}

	private static int indexOf(byte[] b, byte[] what, int from) {
		outer: for (int i = Math.max(from, 0); i <= b.length - what.length; i++) {
			for (int j = 0; j < what.length; j++)
				if (b[i + j] != what[j])
					continue outer;
			return i;
		}
		return -1;
	}

	private static List<Map<String, Object>> rows(Connection c, String sql, Object... args) throws Exception {
		PreparedStatement ps = prepare(c, sql, Statement.NO_GENERATED_KEYS, args);
		ResultSet rs = ps.executeQuery();
		ResultSetMetaData md = rs.getMetaData();
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		while (rs.next()) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			for (int i = 1; i <= md.getColumnCount(); i++) {
				Object v = rs.getObject(i);
				row.put(md.getColumnLabel(i), v instanceof Date ? format((Date) v) : v);
			}
			rows.add(row);
		}
		ps.close();
		return rows;
	}

	private static List<Integer> ids(Connection c, String sql, Object... args) throws Exception {
		List<Integer> ids = new ArrayList<Integer>();
		for (Map<String, Object> row : rows(c, sql, args))
			ids.add(((Number) row.values().iterator().next()).intValue());
		return ids;
	}

	private static int exec(Connection c, String sql, Object... args) throws Exception {
		PreparedStatement ps = prepare(c, sql, Statement.NO_GENERATED_KEYS, args);
		int n = ps.executeUpdate();
		ps.close();
		return n;
	}

	/** Inserts one row and returns its generated id. */
	private static int insert(Connection c, String sql, Object... args) throws Exception {
		PreparedStatement ps = prepare(c, sql, Statement.RETURN_GENERATED_KEYS, args);
		ps.executeUpdate();
		ResultSet keys = ps.getGeneratedKeys();
		keys.next();
		int id = keys.getInt(1);
		ps.close();
		return id;
	}

	private static PreparedStatement prepare(Connection c, String sql, int keys, Object... args) throws Exception {
		PreparedStatement ps = c.prepareStatement(sql, keys);
		for (int i = 0; i < args.length; i++)
			ps.setObject(i + 1, args[i]);
		return ps;
	}

	static JSONObject reply(boolean flag, String msg, Object data) {
		JSONObject j = new JSONObject(true);
		j.put("flag", flag);
		j.put("msg", msg);
		j.put("data", data);
		return j;
	}

	private static String ok(Object data) {
		return data instanceof String ? reply(true, (String) data, "").toJSONString() : reply(true, "", data).toJSONString();
	}

	private static String fail(String msg) {
		return reply(false, msg, "").toJSONString();
	}

	private static Map<String, Object> id(int id) {
		return Collections.<String, Object>singletonMap("id", id);
	}

	private static Integer serverId(Req r) {
		return (Integer) r.user.get("serverId");
	}

	/** A form value: blank and the text "null" (of a null sent by the caller) are no value. */
	private static String text(String v) {
		return v == null || v.trim().length() == 0 || v.trim().equals("null") ? null : v.trim();
	}

	private static Integer num(String v) {
		return text(v) == null ? null : Integer.valueOf(text(v));
	}

	private static int zero(Integer v) {
		return v == null ? 0 : v;
	}

	private static String like(String v) {
		return "%" + (text(v) == null ? "" : text(v)) + "%";
	}

	private static String format(Date d) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
	}

	private static String now() {
		return format(new Date());
	}

	/** "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd"; blank is no value. */
	private static Timestamp time(String v) throws Exception {
		if (text(v) == null)
			return null;
		String f = text(v).length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
		return new Timestamp(new SimpleDateFormat(f).parse(text(v)).getTime());
	}

	private static String md5(String s) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(String.valueOf(s).getBytes("UTF-8")))
			hex.append(String.format("%02x", b & 0xff));
		return hex.toString();
	}
}
