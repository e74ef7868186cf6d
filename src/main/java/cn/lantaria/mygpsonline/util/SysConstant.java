/*
 * Status codes for JSON replies; LoginFilter sends SYS_LOGIN_NO when no login is found.
 */
package cn.lantaria.mygpsonline.util;

public class SysConstant {
	/**
	 * 未登录
	 */
	public static final Integer SYS_LOGIN_NO = 10000;
	public static final Integer SYS_LOGIN_KEYOUT = 10001;
}
