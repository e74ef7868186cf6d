/*
 * Calls WeChat's HTTP API. Each public method builds a URL from apiUrl plus a path, URL-encodes
 * its parameters and sends it through httpRequest, which returns the reply text or null. Network
 * errors, HTTP error statuses and unparsable JSON all end as null rather than an exception, so
 * callers must check for null.
 */
package cn.lantaria.huowu.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 调用微信接口：access_token、关注者列表、模板消息。接口地址为 wechat4j.properties 的 wechat.api.url
 */
public class WeixinUtil {
	private String apiUrl;

	public WeixinUtil() {
		// Read once in the constructor; every request URL starts with this value.
		apiUrl = PrasePropertiesUtil.getInstance("wechat4j.properties")
				.getProperty("wechat.api.url");
	}

	/**
	 * 获取access_token，失败返回null
	 */
	public String getAccess_Token(String appid, String appsecret) {
		JSONObject json = toJson(httpRequest(apiUrl
				+ "/cgi-bin/token?grant_type=client_credential&appid="
				+ encode(appid) + "&secret=" + encode(appsecret), null));
		if (json == null) {
			return null;
		}
		return json.getString("access_token");
	}

	/**
	 * 获取全部关注者的openid，调用失败（如access_token无效）返回null
	 */
	public List getUserList(String accessToken) {
		List list = new ArrayList();
		// Paging cursor: the first call sends an empty next_openid, and each reply's next_openid
		// drives the next call. For example, a reply with count 3 and next_openid "c" adds three
		// ids; a call with next_openid=c that returns count 0 then ends the loop with three ids.
		String nextOpenid = "";
		while (true) {
			JSONObject json = toJson(httpRequest(apiUrl
					+ "/cgi-bin/user/get?access_token=" + encode(accessToken)
					+ "&next_openid=" + encode(nextOpenid), null));
			// getIntValue gives 0 for a missing errcode, so a normal reply passes; a nonzero
			// errcode on any page drops the ids already collected and returns null.
			if (json == null || json.getIntValue("errcode") != 0) {
				return null;
			}
			JSONObject data = json.getJSONObject("data");
			if (json.getIntValue("count") == 0 || data == null) {
				break;
			}
			JSONArray openids = data.getJSONArray("openid");
			for (int i = 0; i < openids.size(); i++) {
				list.add(openids.getString(i));
			}
			nextOpenid = json.getString("next_openid");
			if (nextOpenid == null || "".equals(nextOpenid)) {
				break;
			}
		}
		return list;
	}

	/**
	 * 发送模板消息，json 的每个字符为一个字节（调用方已把UTF-8字节转为ISO-8859-1字符）。返回接口的应答
	 */
	public String sendTemplateMsg(String accessToken, String json) {
		try {
			// ISO-8859-1 maps each char from 0 to 255 to one byte, so the caller's packed UTF-8
			// bytes go out unchanged. An empty json still gives a non-null body and therefore a
			// POST.
			return httpRequest(apiUrl
					+ "/cgi-bin/message/template/send?access_token="
					+ encode(accessToken), json.getBytes("ISO-8859-1"));
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support ISO-8859-1 and UTF-8, so this catch and the one in
			// encode are not reached in practice.
			e.printStackTrace();
			return null;
		}
	}

	private static String encode(String s) {
		if (s == null) {
			// A null parameter becomes empty, as with next_openid= on the first page.
			return "";
		}
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	private static JSONObject toJson(String text) {
		if (text == null) {
			return null;
		}
		try {
			return JSONObject.parseObject(text);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * body为null时GET，否则POST。返回应答正文(UTF-8)，失败返回null
	 */
	private static String httpRequest(String requestUrl, byte[] body) {
		// 日志中只写路径，参数中有appsecret和access_token
		String path = requestUrl.indexOf('?') < 0 ? requestUrl : requestUrl
				.substring(0, requestUrl.indexOf('?'));
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(requestUrl).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(15000);
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type",
						"application/json;charset=UTF-8");
				OutputStream os = conn.getOutputStream();
				os.write(body);
				os.close();
			}
			// HttpURLConnection throws an IOException here for HTTP status 400 and above, and the
			// catch below turns it into null.
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] bs = new byte[1024];
			int len;
			while ((len = is.read(bs)) != -1) {
				bos.write(bs, 0, len);
			}
			is.close();
			// Decoded as UTF-8 whatever charset the reply declares.
			return new String(bos.toByteArray(), "UTF-8");
		} catch (Exception e) {
			System.err.println("微信接口调用失败：" + path + " " + e.getClass().getName());
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
