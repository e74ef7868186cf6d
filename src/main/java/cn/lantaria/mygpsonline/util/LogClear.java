/*
 * Deletes old log files on a schedule: the constructor reads the retention minutes and the log
 * folder from log4j.properties, then start runs a Timer task at once and again every retention
 * period. The task removes bs_*.txt files whose names sort at or before the name a file would have
 * been stamped with retention minutes ago.
 */
package cn.lantaria.mygpsonline.util;

import java.io.File;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LogClear {
	/*日志保留时间（分钟）*/
	private int maxCount;
	/*日志路径*/
	private String path="logs";
	/*日志名称格式*/
	private String dateFormat="'bs_'yyyyMMdd-HH-mm'.txt'";
	
	public LogClear() {
		String logfilePath=getClass().getResource("/log4j.properties").getPath();
		maxCount=Integer.parseInt(MyProperties.readValue(logfilePath, "log4j.appender.logfile.maxCount"));
		String path_=MyProperties.readValue(logfilePath, "log4j.appender.logfile.File");
		// Example: a File value of "../logs/bs.txt" splits into three parts, so path becomes
		// "logs"; with two or fewer parts the default "logs" stays.
		String [] paths=path_.split("/");
		if(paths.length>2){
			System.out.println("logs:"+paths[1]);
			path=paths[1];
		}
	}
	
	public void start(){
		// maxCount is also the timer period here, so it must be positive, since Timer.schedule
		// rejects a period of zero or less.
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				
				File fileList=new File(getFilePath(path));
				String minFileName=getMinFileName();
				List<File> deletesFileList=new ArrayList<File>();
				for(File temp:fileList.listFiles()){
					if(temp.getName().startsWith("bs_")&&temp.getName().endsWith(".txt")){
						// Zero-padded names make string order match time order: with minFileName
						// bs_20160526-14-41.txt that file is deleted and bs_20160526-14-42.txt is
						// kept.
						if(minFileName.compareTo(temp.getName())>=0){
							deletesFileList.add(temp);
						}
					}
				}
				
				for (File file : deletesFileList) {
					file.delete();
				}
			}
		}, 0, maxCount*1000*60);//清理日志
		
		System.out.println("=======================》开启了日志定时清理");
		
	}
	
	private String getMinFileName(){
		SimpleDateFormat format=new SimpleDateFormat(dateFormat);
		Calendar calendar=Calendar.getInstance();
		calendar.setTime(new Date());
		// The lenient Calendar normalises a negative minute: 15:11 minus 30 gives minute -19,
		// which is read as 14:41.
		calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE)-maxCount);
		return format.format(calendar.getTime());
	}
	
	private String getFilePath(){
			return getFilePath("logs");
	}
	
	private String getFilePath(String dir){
		try {
			String path=getClass().getResource("/").toURI().getPath()+"../../../../"+dir;
			return path.substring(1, path.length());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		
		return "";
	}
	

	
	
	public static void main(String[] args) {
			System.out.println("bs_20160526-15-11.txt".compareTo("bs_20160526-03-53.txt"));
	}
}
