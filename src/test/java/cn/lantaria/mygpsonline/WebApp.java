package cn.lantaria.mygpsonline;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;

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
		CookieHandler.setDefault(new CookieManager());
		server = new Server(18080);
		WebAppContext app = new WebAppContext("../../src/main/webapp", "/mygpsonline");
		app.setParentLoaderPriority(true);
		Configuration.ClassList.setServerDefault(server).addBefore(
				"org.eclipse.jetty.webapp.JettyWebXmlConfiguration", AnnotationConfiguration.class.getName());
		app.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/apache-jsp-[^/]*\\.jar$");
		server.setHandler(app);
		server.start();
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
