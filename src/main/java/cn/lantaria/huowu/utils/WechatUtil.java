/*
 * Sends a "signed for" WeChat template message to every follower, using an access token and
 * follower list cached in a shared application map under "ACCESS_TOKEN" and "UserList". Each
 * getter returns the cached value when it is present and non-empty; otherwise it fetches it
 * through WeixinUtil and stores it. Sending clears the token first, so each send starts with a
 * fresh token while the follower list stays cached.
 */
package cn.lantaria.huowu.utils;

import cn.lantaria.mygpsonline.bean.GenZongDesc;

import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class WechatUtil {
	public static void main(String[] args) {

	}

	/**
	 * 发送微信模板消息
	 * 
	 * @param code
	 *            服务单号
	 */
	public String sendMsg(Map application, String code, GenZongDesc gzd) {
		WeixinUtil wu = new WeixinUtil();
		// 清除缓存的access_token，强制重新获取
		application.put("ACCESS_TOKEN", null);
		String ACCESS_TOKEN = getACCESS_TOKEN(application);
		Properties properties = PrasePropertiesUtil.getInstance("wechat4j.properties");
		String templateid=properties.getProperty("wechat.templateid");
		// The user list is cached in the application map; the subscribe and unsubscribe events
		// (WechatProcess) add and remove followers there.
		List list = getUserList(application, ACCESS_TOKEN);
		for (int i = 0; i < list.size(); i++) {
			JSONObject json = new JSONObject();
			json.put("touser", list.get(i));
			json.put("template_id", templateid);
			json.put("url", "");
			JSONObject data = new JSONObject();
			JSONObject first = new JSONObject();
			first.put("value", "区域：" + gzd.getQuyu() + "\n客户名：" + gzd.getShouhuodanwei()+"\n货物已成功签收。");
			first.put("color", "#173177");
			JSONObject waybillNo = new JSONObject();
			waybillNo.put("value", code);// 服务单号
			waybillNo.put("color", "#173177");
			JSONObject remark = new JSONObject();
			remark.put("value", "111111111111111");
			remark.put("color", "#173177");
			data.put("first", first);
			data.put("waybillNo", waybillNo);
			json.put("data", data);
			System.out.println("-------------");
			System.out.println(json.toJSONString());
			try {
				// The UTF-8 bytes are reread as ISO-8859-1, one char per byte, so writing the
				// string back out as ISO-8859-1 gives the original UTF-8 bytes.
				wu.sendTemplateMsg(ACCESS_TOKEN, new String(json
						.toJSONString().getBytes("utf-8"), "ISO-8859-1"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * If the first fetch returns null, the token is cleared and the fetch is retried once. The
	 * result is cached even if it is still null, and a cached null fails the check, so the next
	 * call fetches again.
	 */
	public List getUserList(Map application, String ACCESS_TOKEN) {
		List list;
		if (application.get("UserList") != null
				&& !"".equals(application.get("UserList"))) {
			list = (List) application.get("UserList");
		} else {
			WeixinUtil wu = new WeixinUtil();
			list = wu.getUserList(ACCESS_TOKEN);
			if (list == null) {
				application.put("ACCESS_TOKEN", null);
				list = wu.getUserList(getACCESS_TOKEN(application));
			}
			application.put("UserList", list);
		}
		return list;
	}

	/**
	 * On a cache miss, the app id and secret are read from wechat4j.properties, and the new token
	 * is stored for later calls.
	 */
	public String getACCESS_TOKEN(Map application) {
		String ACCESS_TOKEN = "";
		if (application.get("ACCESS_TOKEN") != null
				&& !"".equals(application.get("ACCESS_TOKEN"))) {
			ACCESS_TOKEN = application.get("ACCESS_TOKEN").toString();
		} else {
			WeixinUtil wu = new WeixinUtil();
			Properties properties = PrasePropertiesUtil
					.getInstance("wechat4j.properties");
			String APPID = properties.getProperty("wechat.appid");
			String APPSECRET = properties.getProperty("wechat.appsecret");
			ACCESS_TOKEN = wu.getAccess_Token(APPID, APPSECRET);
			application.put("ACCESS_TOKEN", ACCESS_TOKEN);
		}
		return ACCESS_TOKEN;
	}

}
