/*
 * Returns the locale string stored in the session under WW_TRANS_I18N_LOCALE, or "zh_CN" when it
 * is absent or the lookup throws.
 */
package cn.lantaria.mygpsonline.util;

import org.apache.struts2.ServletActionContext;

public class Struts2Utils {
	public static String getGJH() {
		try {
			String wtil = (String) ServletActionContext.getRequest().getSession().getAttribute("WW_TRANS_I18N_LOCALE");
			if (wtil != null) {
				return wtil;
			} else {
				return "zh_CN";
			}
		} catch (Exception e) {
			return "zh_CN";
		}
	};
}
