/*
 * Reads Struts text resources through one shared ActionSupport, can shorten a text to a length,
 * and maps the current language type to a resource name.
 */
package cn.lantaria.mygpsonline.util;

import cn.lantaria.interfacemanager.util.ToolUtil;

import com.opensymphony.xwork2.ActionSupport;

public class InternationalizationUtil {

	/**
	 * One instance serves every caller; getText resolves keys through it.
	 */
	private static final ActionSupport actionSupport = new ActionSupport();

	public static String getText(String key){
		return actionSupport.getText(key);
	}

	/**
	 * 读取国际化配置文件
	 * @param key
	 * @param maxlength
	 * @return
	 */
	public static String getText(String key, Integer maxlength){
		String str = actionSupport.getText(key);
		if(str == null || "".equals(str.trim())){
			return "";
		}
		
		str = str.trim();
		// A trimmed text of maxlength or more characters is cut to maxlength-2 characters plus
		// "..": "abcdefgh" with 6 gives "abcd..". maxlength must be at least 2.
		if(str.length() >= maxlength){
			return new StringBuilder(str.substring(0, maxlength - 2)).append("..").toString();
		}
		
		return str;
	}
	
	public static String getLanguagePath(){
		
		String languageType = ToolUtil.getLanguageType();
		
		// Any language type other than these three falls back to "gpsonline".
		if(languageType.equals("zh_CN"))
			return "gpsonline";
		else if(languageType.equals("en_US"))
			return "gpsonline_EN";
		else if(languageType.equals("zh_TW"))
			return "gpsonline_TW";
		
		return "gpsonline";
	}
	
}
