/*
 * Stands in for the wechat4j library (org.sword.wechat4j), which no registry serves.
 * Settings of the stand-in, read from wechat4j.properties at the classpath root (UTF-8):
 * wechat.token (callback signature), wechat.appid, wechat.appsecret, wechat.api.url (WeChat API base URL).
 */
package org.sword.wechat4j.common;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class Config {

	public static String get(String key) {
		Properties props = new Properties();
		try {
			InputStream in = Config.class.getClassLoader().getResourceAsStream("wechat4j.properties");
			if (in != null) {
				try {
					props.load(new InputStreamReader(in, "UTF-8"));
				} finally {
					in.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return props.getProperty(key);
	}
}
