/*
 * Wraps one raw data string as a Runnable that passes it to PositionLastThread.parseData and
 * prints any exception; the shared static pool holds 20 worker threads.
 */
package cn.lantaria.mygpsonline.listener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GDataHandler implements Runnable {
	public static ExecutorService pool = Executors.newFixedThreadPool(20);
	private String data = null;

	public GDataHandler(String data) {
		this.data = data;
	}

	public void run() {
		try {
			PositionLastThread.parseData(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
