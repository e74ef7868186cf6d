package cn.lantaria.huowu.utils;

import java.util.TimerTask;

/**
 * The hourly task that InitializationListener schedules. It does nothing.
 */
public class FileThread extends TimerTask {

	@Override
	public void run() {
	}
}
