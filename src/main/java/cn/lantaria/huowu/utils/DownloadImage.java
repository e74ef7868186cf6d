/*
 * Downloads the body of urlString into the file filename inside savePath, creating that directory
 * first when it is missing. The name check runs before any connection is made. Both streams are
 * closed in nested finally blocks, even when copying fails.
 */
package cn.lantaria.huowu.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadImage {

	/**
	 * 下载图片并保存到 savePath 目录下的 filename
	 * 
	 * @param urlString
	 *            图片地址
	 * @param filename
	 *            保存的文件名
	 * @param savePath
	 *            保存的目录，不存在时创建
	 */
	public static void download(String urlString, String filename,
			String savePath) throws Exception {
		// 文件名中不允许含目录
		if (filename.contains("..") || filename.contains("/")
				|| filename.contains("\\")) {
			throw new IllegalArgumentException("文件名不合法：" + filename);
		}
		URL url = new URL(urlString);
		URLConnection con = url.openConnection();
		con.setConnectTimeout(5000);
		con.setReadTimeout(15000);
		File sf = new File(savePath);
		if (!sf.exists()) {
			sf.mkdirs();
		}
		// The connection is made here, so a bad host or a timeout throws at this point, after the
		// directory may exist but before any file is created.
		InputStream is = con.getInputStream();
		try {
			// FileOutputStream truncates an existing file of the same name, so a repeated download
			// overwrites it.
			OutputStream os = new FileOutputStream(new File(sf, filename));
			try {
				byte[] bs = new byte[1024];
				int len;
				while ((len = is.read(bs)) != -1) {
					os.write(bs, 0, len);
				}
			} finally {
				os.close();
			}
		} finally {
			is.close();
		}
	}
}
