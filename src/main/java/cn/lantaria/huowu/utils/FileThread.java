package cn.lantaria.huowu.utils;

import java.util.TimerTask;

/**
 * The hourly task that InitializationListener schedules. No code of the tree shows what it is meant to do (nothing
 * reads anything it could produce), so it does nothing.
 */
public class FileThread extends TimerTask {

	@Override
	public void run() {
	}
}
