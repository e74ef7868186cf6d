/*
 * Keeps a verification code in the current HTTP session under a key, stored upper-cased, and later
 * checks submitted text against it without regard to case. Every method goes through
 * ServletActionContext, so it only works while a Struts request is being handled.
 */
package cn.lantaria.mygpsonline.util;

import org.apache.struts2.ServletActionContext;

public class ValidateCodeContext {
	public final static String loginKey = "loginValidateCode";
	//添加验证码
	public static void addValidateCode(String key, String val){
		ServletActionContext.getRequest().getSession().
			setAttribute(key,val.toUpperCase());
	}
	//移除验证码
	public static void removeValidateCode(String key){
		ServletActionContext.getRequest().getSession().
			removeAttribute(key);
	}
	//读取验证码
	public static  String getValidateCode(String key){
		return (String) ServletActionContext.getRequest().getSession().
				getAttribute(key);
	}
	public static boolean equalsCode(String key, String targetVal){
		String sourceVal = getValidateCode(key);
		if(sourceVal==null) return false;
		// A stored empty string never matches; e.g. stored "AB3K" matches input "ab3k", since the
		// input is upper-cased before the compare.
		if(!sourceVal.isEmpty() && sourceVal.equals(targetVal.toUpperCase()))
			return true;
		else 
			return false;
	}
	public static boolean equalsCode(String targetVal){
		return equalsCode(loginKey, targetVal);
	}
	
}
