/*
 * Sends url-encoded form POSTs through Commons HttpClient 3 to a fixed report service and returns
 * the reply as a JSON string. execute reuses one client per logged-in user id from clientMap,
 * builds the URL from urlPrefix plus a request_locale parameter, and follows one 301 or 302
 * redirect. It then maps the result to a string: the body for 200, a localized error JSON for 404,
 * 500, HTML replies or exceptions, and null for any other status. convertStreamToString reads the
 * body as UTF-8 text.
 */
package cn.lantaria.interfacemanager.util;

import cn.lantaria.mygpsonline.bean.loginUser;
import cn.lantaria.mygpsonline.util.GPSUtil;
import cn.lantaria.mygpsonline.util.InternationalizationUtil;
import cn.lantaria.mygpsonline.util.system.out;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;

public class HttpRequestUtil {
	static public String urlPrefix = "http://www.tracking-service.example/synthReports";
	/**
	 * Access is guarded by synchronized(clientMap) in execute, and entries are only added there.
	 */
	private static Map<Integer, HttpClient> clientMap = new HashMap<Integer, HttpClient>();

	/**
	 * parms may be null and is treated as an empty form.
	 */
	public static String execute(String address, NameValuePair[] parms) {
		loginUser user = GPSUtil.getLoginUser();
		HttpClient client = null;
		// Holding the lock across the get and the put means that concurrent calls for one user
		// share a single client.
		synchronized (clientMap) {
			if (user != null) {
				client = clientMap.get(user.getId());
			}
			if (client == null) {
				MultiThreadedHttpConnectionManager connectionManager = new MultiThreadedHttpConnectionManager();
				client = new HttpClient(connectionManager);
				if (user != null) {
					clientMap.put(GPSUtil.getLoginUser().getId(), client);
				}
			}
		}
		client.getParams().setParameter("http.protocol.content-charset",
				"UTF-8");
		// For example, with locale zh_CN, "list.action" becomes urlPrefix +
		// "list.action?request_locale=zh_CN"; an address that already has "?" gets
		// "&request_locale=..." instead.
		PostMethod post = new PostMethod(urlPrefix
				+ address
				+ (address.indexOf("?") >= 0 ? "&" : "?")
				+ "request_locale="
				+ ToolUtil.getLanguageType());
		HttpMethodParams params = post.getParams();
		params.setContentCharset("UTF-8");

		// These 60000 ms timeouts are set on the connection manager at each call, so they apply to
		// every request made through this client.
		client.getHttpConnectionManager().getParams().setConnectionTimeout(
				60000);
		client.getHttpConnectionManager().getParams().setSoTimeout(60000);

		HostConfiguration hostConfig = new HostConfiguration();

		if (parms == null) {
			parms = new NameValuePair[0];
		}
		try {
			post.setRequestBody(parms);
			int status = client.executeMethod(post);
			// Only one redirect is followed. It goes as a new POST without the form values, and
			// only when a location header exists; otherwise the 301 or 302 status falls through to
			// the final return of null.
			if (status == HttpStatus.SC_MOVED_PERMANENTLY
					|| status == HttpStatus.SC_MOVED_TEMPORARILY) {
				post.abort();
				Header locationHeader = post
						.getResponseHeader("location");
				String location = null;
				if (locationHeader != null) {
					location = locationHeader.getValue();
					post = new PostMethod(location);
					status = client.executeMethod(post);
				}

			}
			if (status == HttpStatus.SC_OK) {
				InputStream is = post.getResponseBodyAsStream();
				String json = convertStreamToString(is);
				// A body ending in </html> is treated as a server-side page rather than JSON and
				// is replaced by the error JSON.
				if (json.trim().endsWith("</html>")) {
					json = "{\"flag\":false,\"msg\":\""
							+ InternationalizationUtil
									.getText("mygpsonline.msg.fwqcc")
							+ "\",\"data\":\"\"}";
				}
				return json;
			} else if (status == HttpStatus.SC_NOT_FOUND) {
				out.println(post.getResponseBodyAsString());
				return "{\"flag\":false,\"msg\":\""
						+ InternationalizationUtil
								.getText("mygpsonline.msg.zbdzddfw")
						+ "\",\"data\":\"\"}";
			} else if (status == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
				out.println(post.getResponseBodyAsString());
				return "{\"flag\":false,\"msg\":\""
						+ InternationalizationUtil
								.getText("mygpsonline.msg.fwqcc") + "\",\"data\":\"\"}";
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "{\"flag\":false,\"msg\":\""
					+ InternationalizationUtil.getText("mygpsonline.msg.chsi")
					+ "\",\"data\":\"\"}";
		} finally {
			// Runs on every path, including the early returns, so the connection goes back to the
			// manager.
			post.releaseConnection();
		}

		// Reached for any status other than 200, 404 or 500, including an unfollowed redirect.
		return null;
	}

	private static String convertStreamToString(InputStream is)
			throws UnsupportedEncodingException {
		// Appends "\n" after each UTF-8 line, so "a\r\nb" becomes "a\nb\n". A read error is
		// printed and the partial text is returned, and the stream is closed in finally.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is,
				"UTF-8"));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
}
