package cn.lantaria.mygpsonline;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import cn.lantaria.mygpsonline.dao.ToolDao;
import cn.lantaria.mygpsonline.listener.PositionLastThread;
import cn.lantaria.mygpsonline.util.MyApplicationContextUtil;

import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The application as it runs: web.xml, the login filter, Struts and Spring on src/main/webapp, started once for all
 * tests on a fresh database (the tests run in target/test-run). Calls keep their session cookie.
 */
public class WebApp {

	public static final String BASE = "http://localhost:18080/mygpsonline";

	private static Server server;

	public static synchronized void start() throws Exception {
		if (server != null)
			return;
		org.h2.store.fs.FileUtils.deleteRecursive("data", false);
		// the receipt photos' folder (photo.dir), with the placeholder the project ships there
		new File("data/huidan").mkdirs();
		Files.copy(Paths.get("../../data/huidan/none.jpg"), Paths.get("data/huidan/none.jpg"));
		CookieHandler.setDefault(new CookieManager());
		server = new Server(18080);
		WebAppContext app = new WebAppContext("../../src/main/webapp", "/mygpsonline");
		app.setParentLoaderPriority(true);
		Configuration.ClassList.setServerDefault(server).addBefore(
				"org.eclipse.jetty.webapp.JettyWebXmlConfiguration", AnnotationConfiguration.class.getName());
		// the JSP compiler, and the Struts tag library the pages use
		app.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern",
				".*/apache-jsp-[^/]*\\.jar$|.*/struts2-core-[^/]*\\.jar$");
		server.setHandler(app);
		server.start();
	}

	/**
	 * A fresh session logged in as the company user admin / admin (id 1, userType 0), who sees vehicle 1 (A12345, GPRS
	 * 13800000001, personal login A12345 / 123456, MobileID 1), both added to the database and the vehicle cache at the
	 * first call. Returns the login's answer.
	 */
	public static String loginAdmin() throws Exception {
		start();
		ToolDao toolDao = (ToolDao) MyApplicationContextUtil.getBean("toolDao");
		if (toolDao.getnewSQLCount("select count(*) from [User] where id=1") == 0) {
			toolDao.doSql("insert into [User] ([监控员名称], userPwd, userType, isenable, overduetime, serverId, creater) "
					+ "values ('admin', '21232f297a57a5a743894a0e4a801fc3', 0, 1, '2030-01-01 00:00:00', 1, 0); "
					+ "insert into Vehicle ([车牌号码], [GPRS号码], MobileID, creater, serverId, overduetime, loginpass, loginenable) "
					+ "values ('A12345', '13800000001', 1, 1, 1, '2030-01-01 00:00:00', 'e10adc3949ba59abbe56e057f20f883e', 1); "
					+ "insert into UserVehicle (userId, vhcId) values (1, 1)");
			PositionLastThread.updateVehicleData("#EX,13800000001,VHCMODIFY,1,1#".split(","));
		}
		CookieHandler.setDefault(new CookieManager());
		return call("/login/loginAction_login.action?userName=admin&userPass=admin");
	}

	/** GET (post == null) or POST of a form body; returns the answer's text, whatever its status. */
	public static String call(String path, String post) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(BASE + path).openConnection();
		if (post != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = c.getOutputStream();
			out.write(post.getBytes("UTF-8"));
			out.close();
		}
		InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;)
				body.write(buf, 0, n);
			in.close();
		}
		return body.toString("UTF-8");
	}

	public static String call(String path) throws IOException {
		return call(path, null);
	}
}
