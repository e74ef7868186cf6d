/*
 * Stand-in for the parts of the remote management server "synthReports" that the login, settings and suggestion pages
 * call (at synth.url, dbconfig.properties):
 * - the update server of SystAction.findsetup / updatetolast: GET /version/update.jsp?v=<version>&... answers the
 *   versions it holds that are newer than v, '|'-separated, and GET /version/mygpsonline/mygpsonline_<v>.zip serves
 *   them, both from the folder update.dir (version.properties);
 * - SuggestAction.saveSuggest: multipart POST /manager/suggestionAction_saveSuggestion.action (form.title,
 *   form.content, ...), kept in memory and answered with its number;
 * - the logins and password changes (the interfacemanager calls these paths too; SynthServer serves them there):
 *   ChartAction's super login and ValidateLogin's login (.../zdyloginAction_autologin.action: [User] by name, the
 *   password as typed or its MD5, server id; opens a session, cookie JSESSIONID), loginAction.update's password change
 *   of a company user (zdyloginAction_editPassword.action, needs that session, else "请登录") and of a vehicle login
 *   (mobileTosynthAction_perEditPassword.action). Like the real server it works on the database the application reads
 *   (db.properties).
 */
package standins;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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

public class SynthSystem {

	private static HttpServer own;
	/** session id -> logged-in user id */
	private static final Map<String, Integer> sessions = new ConcurrentHashMap<String, Integer>();
	/** the suggestions received, in order */
	public static final List<Map<String, String>> suggestions = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	/** Own server on synth.url, unless one runs there already. */
	public static synchronized void start() throws Exception {
		if (own != null)
			return;
		URL url = new URL(StandIns.settings().getProperty("synth.url"));
		HttpServer server;
		try {
			server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
		} catch (BindException e) {
			return;
		}
		register(server);
		registerLogins(server);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "synth-system");
			t.setDaemon(true);
			return t;
		}));
		server.start();
		own = server;
	}

	/** The update server and the suggestion endpoint. */
	public static void register(HttpServer server) {
		server.createContext("/version/", ex -> answer(ex, SynthSystem::version));
		server.createContext("/manager/suggestionAction_saveSuggestion.action", ex -> answer(ex, SynthSystem::suggestion));
	}

	/** The logins and password changes, whose paths the interfacemanager uses too (served there by SynthServer). */
	public static void registerLogins(HttpServer server) {
		server.createContext("/synthReports/mobile_to_synth/zdyloginAction_autologin.action", ex -> answer(ex, SynthSystem::login));
		server.createContext("/synthReports/reports_to_synth/zdyloginAction_autologin.action", ex -> answer(ex, SynthSystem::login));
		server.createContext("/synthReports/mobile_to_synth/zdyloginAction_editPassword.action", ex -> answer(ex, SynthSystem::password));
		server.createContext("/synthReports/mobile_to_synth/mobileTosynthAction_perEditPassword.action", ex -> answer(ex, SynthSystem::vehiclePassword));
	}

	private interface Handler {
		Object handle(HttpExchange ex, Map<String, String> p) throws Exception;
	}

	/** Reads the parameters, runs the handler, writes its answer: a File as a zip, else text (JSON) in UTF-8. */
	private static void answer(HttpExchange ex, Handler h) throws IOException {
		int status = 200;
		byte[] out;
		String type = "text/plain;charset=UTF-8";
		try {
			Object a = h.handle(ex, params(ex));
			if (a == null) {
				status = 404;
				a = "not found: " + ex.getRequestURI().getPath();
			}
			if (a instanceof File) {
				out = Files.readAllBytes(((File) a).toPath());
				type = "application/zip";
			} else {
				out = a.toString().getBytes("UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			out = e.toString().getBytes("UTF-8");
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	/* ============================== update server ============================== */

	private static final Pattern ZIP = Pattern.compile("mygpsonline_([^/\\\\]+)\\.zip");

	private static Object version(HttpExchange ex, Map<String, String> p) throws Exception {
		File dir = new File(StandIns.settings().getProperty("update.dir", "updates"));
		String path = ex.getRequestURI().getPath();
		if (path.equals("/version/update.jsp")) {
			List<String> newer = new ArrayList<String>();
			String[] names = dir.list();
			for (String name : names == null ? new String[0] : names) {
				Matcher m = ZIP.matcher(name);
				if (m.matches() && compare(m.group(1), p.get("v")) > 0)
					newer.add(m.group(1));
			}
			newer.sort(SynthSystem::compare);
			return String.join("|", newer);
		}
		String name = path.substring(path.lastIndexOf('/') + 1);
		File zip = new File(dir, name);
		return path.equals("/version/mygpsonline/" + name) && ZIP.matcher(name).matches() && zip.isFile() ? zip : null;
	}

	/** Versions compared by their numbers in turn ("1.10R" after "1.9R"), then as text. */
	private static int compare(String a, String b) {
		if (b == null)
			return 1;
		String[] x = a.split("\\D+"), y = b.split("\\D+");
		for (int i = 0; i < Math.min(x.length, y.length); i++) {
			if (!x[i].isEmpty() && !y[i].isEmpty() && Long.parseLong(x[i]) != Long.parseLong(y[i]))
				return Long.compare(Long.parseLong(x[i]), Long.parseLong(y[i]));
		}
		return x.length != y.length ? x.length - y.length : a.compareTo(b);
	}

	/* ============================== suggestions ============================== */

	private static Object suggestion(HttpExchange ex, Map<String, String> p) {
		String content = p.get("form.content");
		if (content == null || content.trim().isEmpty())
			return reply(false, "意见内容不能为空", "");
		Map<String, String> s = new LinkedHashMap<String, String>();
		for (String k : Arrays.asList("title", "content", "phone", "qq", "code", "type", "serverId", "userId", "vehicleId"))
			s.put(k, p.get("form." + k));
		s.put("time", new Timestamp(System.currentTimeMillis()).toString());
		int id;
		synchronized (suggestions) {
			suggestions.add(s);
			id = suggestions.size();
		}
		System.out.println("suggestion " + id + ": " + s);
		JSONObject data = new JSONObject();
		data.put("id", id);
		return reply(true, "提交成功", data);
	}

	/* ============================== logins and passwords ============================== */

	private static Object login(HttpExchange ex, Map<String, String> p) throws Exception {
		String pwd = p.get("puser.userPwd");
		try (Connection c = db()) {
			PreparedStatement ps = c.prepareStatement("select id, [监控员名称], userPwd, userType, serverId, overduetime "
					+ "from [User] where [监控员名称]=? and isenable=1 and del=0");
			ps.setString(1, p.get("puser.userName"));
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				String stored = rs.getString("userPwd");
				if (pwd == null || stored == null || !(stored.equals(pwd) || stored.equals(md5(pwd)))
						|| !String.valueOf(rs.getInt("serverId")).equals(p.get("puser.serverId")))
					continue;
				Timestamp overdue = rs.getTimestamp("overduetime");
				if (overdue != null && overdue.getTime() < System.currentTimeMillis())
					return reply(false, "帐号已过期", "");
				String session = UUID.randomUUID().toString().replace("-", "");
				sessions.put(session, rs.getInt("id"));
				ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
				JSONObject u = new JSONObject(true);
				u.put("id", rs.getInt("id"));
				u.put("userName", rs.getString(2));
				u.put("userType", rs.getInt("userType"));
				u.put("serverId", rs.getInt("serverId"));
				return reply(true, "", Collections.singletonList(u));
			}
		}
		return reply(false, "用户名或密码错误", "");
	}

	private static Object password(HttpExchange ex, Map<String, String> p) throws Exception {
		String cookies = ex.getRequestHeaders().getFirst("Cookie");
		Matcher m = Pattern.compile("JSESSIONID=([^;\\s]+)").matcher(cookies == null ? "" : cookies);
		Integer user = m.find() ? sessions.get(m.group(1)) : null;
		if (user == null)
			return reply(false, "请登录", "");
		return changePassword("update [User] set userPwd=? where id=? and del=0 and (userPwd=? or userPwd=?)", user, p);
	}

	private static Object vehiclePassword(HttpExchange ex, Map<String, String> p) throws Exception {
		int id = Integer.parseInt(p.get("puser.id"));
		return changePassword("update Vehicle set loginpass=? where id=? and del=0 and (loginpass=? or loginpass=?)", id, p);
	}

	/** The new password twice and the old one, as typed or its MD5; the new one is stored as MD5. */
	private static Object changePassword(String sql, int id, Map<String, String> p) throws Exception {
		String n1 = p.get("newPwd1"), old = p.get("puser.userPwd");
		if (n1 == null || n1.trim().isEmpty())
			return reply(false, "新密码不能为空", "");
		if (!n1.equals(p.get("newPwd2")))
			return reply(false, "两次输入的新密码不一致", "");
		try (Connection c = db()) {
			PreparedStatement ps = c.prepareStatement(sql);
			ps.setString(1, md5(n1.trim()));
			ps.setInt(2, id);
			ps.setString(3, old);
			ps.setString(4, md5(old));
			return ps.executeUpdate() == 0 ? reply(false, "原密码错误", "") : reply(true, "密码修改成功", "");
		}
	}

	/* ============================== helpers ============================== */

	private static String reply(boolean flag, String msg, Object data) {
		JSONObject j = new JSONObject(true);
		j.put("flag", flag);
		j.put("msg", msg);
		j.put("data", data);
		return j.toJSONString();
	}

	private static Connection db() throws Exception {
		Properties db = new Properties();
		try (InputStream in = SynthSystem.class.getResourceAsStream("/db.properties")) {
			db.load(in);
		}
		Class.forName(db.getProperty("DRIVER_NAEM"));
		return DriverManager.getConnection(db.getProperty("URL"), db.getProperty("USER_NAME"), db.getProperty("PWD"));
	}

	private static String md5(String s) throws Exception {
		if (s == null)
			return null;
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")))
			sb.append(String.format("%02x", b));
		return sb.toString();
	}

	private static final Pattern NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"");

	/** Query string, then a urlencoded or multipart body (each part's text in UTF-8). */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		urlencoded(p, ex.getRequestURI().getRawQuery());
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = ex.getRequestBody().read(buf)) > 0;)
			body.write(buf, 0, n);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.contains("boundary=")) {
			String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0];
			for (String part : new String(body.toByteArray(), "ISO-8859-1").split(Pattern.quote(boundary))) {
				int h = part.indexOf("\r\n\r\n");
				Matcher m = NAME.matcher(h < 0 ? "" : part.substring(0, h));
				if (m.find()) {
					String v = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
					p.put(m.group(1), new String(v.getBytes("ISO-8859-1"), "UTF-8"));
				}
			}
		} else if (type != null && type.contains("urlencoded")) {
			urlencoded(p, body.toString("UTF-8"));
		}
		return p;
	}

	private static void urlencoded(Map<String, String> p, String s) throws IOException {
		if (s == null)
			return;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0)
				p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
	}
}
