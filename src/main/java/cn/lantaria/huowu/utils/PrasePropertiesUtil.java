/*
 * Loads classpath properties files as UTF-8 and reads single values as strings or integers; each
 * getter reloads the file on every call.
 */
package cn.lantaria.huowu.utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class PrasePropertiesUtil {
	/**
	 * Reading through a UTF-8 reader keeps non-ASCII values intact. A missing file makes the
	 * reader fail; that is caught and printed, and an empty Properties is returned.
	 */
	public static Properties getInstance(String filename) {
		Properties props = new Properties();
		try {
			InputStream in = PrasePropertiesUtil.class.getClassLoader()
					.getResourceAsStream(filename);
			BufferedReader bf = new BufferedReader(new InputStreamReader(in,
					"utf-8"));
			props.load(bf);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return props;
	}

	/**
	 * 返回String类型的property
	 * 
	 * @param filename
	 *            配置文件名
	 * @param key
	 *            配置项
	 * @return String类型的property
	 */
	public static String getString(String filename, String key) {
		// A missing key yields null from getProperty, so "" is only kept if the lookup itself
		// throws.
		String val = "";
		try {
			Properties properties = PrasePropertiesUtil.getInstance(filename);
			val = properties.getProperty(key);
		} catch (Exception e) {
		}
		return val;
	}

	/**
	 * 返回Integer类型的property
	 * 
	 * @param filename
	 *            配置文件名
	 * @param key
	 *            配置项
	 * @return Integer类型的property
	 */
	public static Integer getInteger(String filename, String key) {
		// A missing or non-numeric value, such as "12a", fails to parse and leaves the default 0.
		Integer val = 0;
		try {
			Properties properties = PrasePropertiesUtil.getInstance(filename);
			val = Integer.parseInt(properties.getProperty(key));
		} catch (Exception e) {
		}
		return val;
	}
}
