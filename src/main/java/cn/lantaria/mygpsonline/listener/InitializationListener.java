/*
 * On each Spring context refresh, starts a daemon Timer that first runs FileThread after 30
 * seconds and then repeats it every hour.
 */
package cn.lantaria.mygpsonline.listener;

import cn.lantaria.huowu.utils.FileThread;

import java.util.Timer;

import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;

/**
 * 系统初始化执行的监听器
 */
public class InitializationListener implements ApplicationListener<ContextRefreshedEvent> {
	private Timer timer = null;

	/**
	 * 启动系统时，会自动加载执行onApplicationEvent方法,<br>
	 * 在这里启动定时任务
	 * 
	 * @param event
	 */
	public void onApplicationEvent(ContextRefreshedEvent event) {
		// The daemon flag keeps this timer thread from holding the JVM open at shutdown.
		timer = new Timer(true);
		timer.schedule(new FileThread(), 1000 * 30, 1000 * 60 * 60);// 30秒后开始，每1小时执行一次
	}
}
