/*
 * Helpers that read per-request state from the current Struts request session, keep a dictionary
 * JSONObject per user and language, and test string membership in an array. Every method except
 * isIn needs an active Struts request, because each one reaches the session through
 * ServletActionContext.
 */
package cn.lantaria.interfacemanager.util;

import cn.lantaria.mygpsonline.util.GPSUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpSession;

import net.sf.json.JSONObject;

import org.apache.struts2.ServletActionContext;

public class ToolUtil {
	/**
	 * Synchronized so that concurrent requests can read and write it. The keys are the user id
	 * concatenated with the language, for example id 42 and "en_US" give "42en_US".
	 */
	private static Map<String, JSONObject> dictionaryMap = Collections.synchronizedMap(new HashMap<String, JSONObject>());
	
	
	public static HttpSession getSession() {
		return ServletActionContext.getRequest().getSession();
	}
	/**
	 * 获得客户端浏览器的语言类型
	 *
	 * @return String
	 */
	public static String getLanguageType() {
		// Falls back to "zh_CN" when the session has no locale; otherwise it uses Locale.toString,
		// for example "en_US".
		String type = "";
		Object localeObj = ServletActionContext.getRequest().getSession()
				.getAttribute("WW_TRANS_I18N_LOCALE");
		if (localeObj == null) {
			type = "zh_CN";
		} else {
			Locale locale = (Locale) localeObj;
			type = locale.toString();
		}
		return type;
	}
	
	public static JSONObject getDictionary() {
		// Returns null with no logged-in user, and also when nothing is stored for the current
		// user and language.
		if (GPSUtil.getLoginUser() == null) {
			return null;
		}
		
		if (dictionaryMap.get(GPSUtil.getLoginUser().getId() + ToolUtil.getLanguageType()) == null) {
			return null;
		} else {
			return dictionaryMap.get(GPSUtil.getLoginUser().getId() + ToolUtil.getLanguageType());
		}
	}

	public static void setDictionary(JSONObject dictionary) {
		// Requires a logged-in user, since it calls getId on the current user to build the key.
		dictionaryMap.put(GPSUtil.getLoginUser().getId() + ToolUtil.getLanguageType(), dictionary);
	}
	/**
	 * 判断是否在集合中
	 * @param substring
	 * @param source
	 * @return
	 */
	public static boolean isIn(String substring,String[] source) { 
        // Matching is exact and case-sensitive via equals; a null or empty array gives false.
        if (source == null || source.length == 0) { 
            return false; 
        } 
        for (int i = 0; i < source.length; i++) { 
            String aSource = source[i]; 
            if (aSource.equals(substring)) {
                return true; 
            }
        } 
        return false; 
    } 
}
