/*
 * Stands in for the wechat4j library (org.sword.wechat4j), which no registry serves.
 * Creates the account menu through the WeChat API at wechat.api.url (wechat4j.properties):
 * GET  {wechat.api.url}/cgi-bin/token?grant_type=client_credential&appid=..&secret=..  -> {"access_token":..}
 * POST {wechat.api.url}/cgi-bin/menu/create?access_token=..  (menu JSON)               -> {"errcode":0,..}
 */
package org.sword.wechat4j.menu;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.sword.wechat4j.common.Config;
import org.sword.wechat4j.exception.WeChatException;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Creates the menu with two HTTP calls per create: a GET for an access token built from the
 * configured appid and secret, then a POST of the buttons as JSON. A missing access_token or a
 * non-zero errcode is thrown as WeChatException. A new token is fetched on every call.
 */
public class MenuManager {

	/**
	 * Replaces the account's menu with the given one.
	 */
	public void create(Menu menu) throws WeChatException {
		String apiUrl = Config.get("wechat.api.url");
		JSONObject token = call(apiUrl + "/cgi-bin/token?grant_type=client_credential&appid="
				+ encode(Config.get("wechat.appid")) + "&secret=" + encode(Config.get("wechat.appsecret")), null);
		String accessToken = token.getString("access_token");
		if (accessToken == null) {
			throw new WeChatException("access_token: " + token.toJSONString());
		}
		JSONObject body = new JSONObject();
		body.put("button", toJson(menu.getButton()));
		JSONObject result = call(apiUrl + "/cgi-bin/menu/create?access_token=" + encode(accessToken),
				body.toJSONString());
		if (result.getIntValue("errcode") != 0) {
			throw new WeChatException("menu/create: " + result.toJSONString());
		}
	}

	private static JSONArray toJson(List<MenuButton> buttons) {
		JSONArray array = new JSONArray();
		if (buttons == null) {
			return array;
		}
		for (MenuButton b : buttons) {
			JSONObject o = new JSONObject(true);
			if (b.getType() != null) {
				o.put("type", b.getType().name());
			}
			o.put("name", b.getName());
			if (b.getKey() != null) {
				o.put("key", b.getKey());
			}
			if (b.getMediaId() != null) {
				o.put("media_id", b.getMediaId());
			}
			if (b.getSubButton() != null) {
				o.put("sub_button", toJson(b.getSubButton()));
			}
			array.add(o);
		}
		return array;
	}

	private static String encode(String s) throws WeChatException {
		try {
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (IOException e) {
			throw new WeChatException("encode", e);
		}
	}

	/**
	 * GET when body is null, else POST of body as UTF-8 JSON; the answer is parsed as JSON.
	 * Messages name only the path, as the query holds the secret or the token.
	 */
	private static JSONObject call(String url, String body) throws WeChatException {
		String path = url.indexOf('?') < 0 ? url : url.substring(0, url.indexOf('?'));
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(15000);
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
				OutputStream os = conn.getOutputStream();
				os.write(body.getBytes("UTF-8"));
				os.close();
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new WeChatException(path + ": HTTP " + conn.getResponseCode());
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = is.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			is.close();
			JSONObject json = JSONObject.parseObject(new String(bos.toByteArray(), "UTF-8"));
			if (json == null) {
				throw new WeChatException(path + ": empty answer");
			}
			return json;
		} catch (WeChatException e) {
			throw e;
		} catch (Exception e) {
			throw new WeChatException(path + ": " + e.getClass().getName());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
