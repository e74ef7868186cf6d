/*
 * Loads the properties file anew on each call and returns one key's value, or null if the key is
 * absent or the file can't be read.
 */
package cn.lantaria.mygpsonline.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 读取 properties 文件中的单个值
 */
public class MyProperties {

	/**
	 * 读取文件 filePath 中 key 的值，文件不可读或无此项时返回 null
	 */
	public static String readValue(String filePath, String key) {
		Properties props = new Properties();
		InputStream in = null;
		try {
			in = new FileInputStream(filePath.replaceAll("%20", " "));
			props.load(in);
			return props.getProperty(key);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
