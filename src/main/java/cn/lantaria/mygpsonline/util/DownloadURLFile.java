/*
 * Fetches web content and keeps a server list in a text file. updateToVersion returns a URL's body
 * as one string, downloadFromUrl saves a URL to a file named by getFileNameFromUrl, and
 * writeFwqOnline and readFwqOnline copy MyApplicationContextUtil.updateServer to and from
 * fwq_online.txt, four directories above the classpath root. readFwqOnline fills that shared map
 * at most once successfully per process, guarded by the static FWQ_IS_READ flag.
 */
package cn.lantaria.mygpsonline.util;

import java.io.DataInputStream;
import java.io.File;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.io.FileUtils;

public class DownloadURLFile {

	public static void main(String[] args) {
		String s = DownloadURLFile
				.updateToVersion(
				 "http://vip4.tracker.example/synthReports/loginGpsAction_home.action");
		System.out.println(s);
	}

	/**
	 * 
	 * 读给定URL中的数据
	 * 
	 */
	public static String updateToVersion(String urlstr) {
		// s stays null until a first line arrives, so an empty body and any failure both yield
		// null; lines are joined with no separator, so "ab" and "cd" become "abcd".
		String s = null;
		URL url = null;
		try {
			url = new URL(urlstr);
			URLConnection conn = url.openConnection();
			// Connecting may wait up to 5 s and each read up to 15 s before the catch below turns
			// the timeout into a null result.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(15000);
			DataInputStream input = new DataInputStream(conn.getInputStream());
			String line = "";
			while ((line = input.readLine()) != null) {
				if (s == null)
					s = "";
				s += line ;
			}
			input.close();
		} catch (Exception e) {
			System.err.println("MalformedURLException:" + e);
			s = null;
		}

		return s;
	}

	/** 
	 * 从网络Url中下载文件 
	 * @param urlStr 
	 * @param savePath 
	 */
	public static String downloadFromUrl(String urlStr, String savePath) {
		try {
			URL httpurl = new URL(urlStr);
			String fileName = getFileNameFromUrl(urlStr);
			System.out.println(fileName);
			// savePath is prefixed as is, so it must already end with a path separator.
			File f = new File(savePath + fileName);
			FileUtils.copyURLToFile(httpurl, f);
			
			return "Successful!";
		} catch (Exception e) {
			e.printStackTrace();
			return "Fault!";
		}
	}

	/** 
	 * 从网络Url中获取文件名字 
	 * @param url 
	 * @return 
	 */
	public static String getFileNameFromUrl(String url) {
		// 现有时间迟表示文件名
		String fileName = new Long(System.currentTimeMillis()).toString() + ".X";
		// The timestamp-based default is kept only when no slash appears past position 0;
		// otherwise the text after the last slash is used, so "a/b/f.zip" gives "f.zip".
		int index = url.lastIndexOf("/");
		if(index>0)
		{
			fileName = url.substring(index + 1);
			if (fileName.trim().length() > 0) {
				return fileName;
			}
		}
		return fileName;
	}
	
	public static void writeFwqOnline()
	{
		FileOperate fileOperate = new FileOperate();
		String fileName = fileOperate.getClass().getResource("/").getPath();
		
		Iterator iter =  MyApplicationContextUtil.updateServer.entrySet().iterator();
		String content = "";
		while(iter.hasNext())
		{
			Map.Entry entry = (Map.Entry) iter.next();
			// Each value must hold at least six strings; a seventh and an eighth are written only
			// when present, giving one comma-separated line per entry.
			String[] val = (String[])entry.getValue();
			content += val[0] + "," + val[1]+ "," + val[2]+ "," + val[3]+ "," + val[4]+ "," + val[5] +
					(val.length > 6 ? "," + val[6] : "") +
					(val.length > 7 ? "," + val[7] : "") + "\n";
		}
		fileOperate.createFile(fileName+"../../../../fwq_online.txt", content);
	}
	
	/**
	 * Set only after a complete successful read, so a failed read leaves it false and the next
	 * call tries again.
	 */
	public static boolean FWQ_IS_READ = false;
	
	public static void readFwqOnline()
	{
		if(!FWQ_IS_READ){
			FileOperate fileOperate = new FileOperate();
			String fileName = fileOperate.getClass().getResource("/").getPath();
			/* 读取fwq_online.txt */
			try {
				String txt = fileOperate.readTxt(fileName+"../../../../fwq_online.txt","GBK");
				System.out.println(txt);
				String[] s1 = txt.split("\n");
				for (int i = 0; i < s1.length; i++) {
					// 数据完整才放入缓存
					if (s1[i].split(",").length > 2) {
						MyApplicationContextUtil.updateServer.put(
								s1[i].split(",")[1], s1[i].split(","));
					}
				}
				FWQ_IS_READ = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
}
