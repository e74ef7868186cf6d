/*
 * Turns a service JSON reply into a Result bean, first dropping empty data, msg and ml fields. Any
 * reply that contains a success key becomes an UnLoginResult.
 */
package cn.lantaria.interfacemanager.util;

import cn.lantaria.interfacemanager.bean.result.Result;
import cn.lantaria.interfacemanager.bean.result.UnLoginResult;

import net.sf.json.JSONObject;

public class ParseJSONUtil {
	/**
	 * Values for the type argument of getResultBean. Both branches there convert the same way, so
	 * type does not change the result.
	 */
	public static final int Query = 0;
	public static final int ADD_DEL_UPDATE = 1;
	public static final int LOGIN = -1;

	public static Result getResultBean(String data, Class className, int type) {
		// A null or empty reply gives null rather than a bean.
		if (data == null || data.length() == 0) {
			return null;
		}
		JSONObject jsonObj = JSONObject.fromObject(data);
		// 去除空属性

		if (jsonObj.get("data") == null || "".equals(jsonObj.get("data"))) {
			jsonObj.remove("data");
		}
		if (jsonObj.get("msg") == null || "".equals(jsonObj.get("msg"))) {
			jsonObj.remove("msg");
		}
		if (jsonObj.get("ml") == null || "".equals(jsonObj.get("ml"))) {
			jsonObj.remove("ml");
		}

		// This check comes before type and className are consulted, so any reply with a success
		// key is always returned as UnLoginResult.
		if (jsonObj.containsKey("success")) {// 没有登录的时候的返回数据
			return (Result) JSONObject.toBean(jsonObj, UnLoginResult.class);
		}
		if (type == Query || type == LOGIN) {
			return (Result) JSONObject.toBean(jsonObj, className);
		} else {
			return (Result) JSONObject.toBean(jsonObj, className);
		}
	}
}
