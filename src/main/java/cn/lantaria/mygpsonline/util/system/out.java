/*
 * Sends messages to the log4j root logger, println at INFO and print at DEBUG, only while the
 * global showlog switch is on.
 */
package cn.lantaria.mygpsonline.util.system;

import cn.lantaria.mygpsonline.util.MyApplicationContextUtil;

import org.apache.log4j.Logger;

/**
 * 输出日志
 */
public class out {
	private static Logger logger = Logger.getRootLogger();
	public static void println(Object obj){
		if(MyApplicationContextUtil.showlog){
			logger.info(obj);
		}
	}
	public static void print(Object obj){
		if(MyApplicationContextUtil.showlog){
			logger.debug(obj);
		}
	}
}
