package cn.lantaria.interfacemanager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicInteger;

import cn.lantaria.mygpsonline.WebApp;

import com.alibaba.fastjson.JSONObject;

import standins.SynthServer;

/** The admin front's calls, as the browser makes them, against the running application and the management server. */
public class AdminFront {

	private static final AtomicInteger n = new AtomicInteger();

	/** The application with admin logged in (a fresh session), and the management-server stand-in running. */
	public static void login() throws Exception {
		WebApp.loginAdmin();
		SynthServer.start();
	}

	/** A fresh session logged in as the given user (a company user of [User]); returns the login's answer. */
	public static String loginAs(String user, String password) throws Exception {
		CookieHandler.setDefault(new CookieManager());
		return WebApp.call("/login/loginAction_login.action?userName=" + user + "&userPass=" + password);
	}

	/** A name no other test uses. */
	public static String name(String prefix) {
		return prefix + "im" + n.incrementAndGet();
	}

	/** POSTs the form (name, value, name, value, ...) to /mygpsonline/interfacemanager/path; returns the answer. */
	public static String call(String path, String... form) throws IOException {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < form.length; i += 2)
			body.append(i > 0 ? "&" : "").append(URLEncoder.encode(form[i], "UTF-8")).append('=')
					.append(URLEncoder.encode(form[i + 1], "UTF-8"));
		return WebApp.call("/interfacemanager/" + path, body.toString());
	}

	public static JSONObject json(String path, String... form) throws IOException {
		return JSONObject.parseObject(call(path, form));
	}

	/** Adds a row with the action and returns its id. */
	public static int added(String path, String... form) throws IOException {
		JSONObject answer = json(path, form);
		if (!answer.getBooleanValue("flag"))
			throw new AssertionError(answer.toJSONString());
		return answer.getJSONObject("data").getIntValue("id");
	}

	/** The JPEG answered by a "code" action (null if it is no JPEG). */
	public static byte[] image(String path) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(WebApp.BASE + "/interfacemanager/" + path).openConnection();
		if (!"image/jpeg".equals(c.getContentType()))
			return null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		InputStream in = c.getInputStream();
		for (int k; (k = in.read(buf)) > 0;)
			out.write(buf, 0, k);
		return out.toByteArray();
	}
}
