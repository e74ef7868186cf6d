/*
 * Runs a loop that receives UDP strings while MyApplicationContextUtil.UdpFlag stays set. Each
 * string is parsed into an OnlineRecord and saved through ToolDao. When PositionLastData.map is
 * null, the loop closes the socket and ends the process instead.
 */
package cn.lantaria.mygpsonline.listener;

import cn.lantaria.mygpsonline.bean.OnlineRecord;
import cn.lantaria.mygpsonline.dao.ToolDao;
import cn.lantaria.mygpsonline.util.MyApplicationContextUtil;
import cn.lantaria.mygpsonline.util.UdpServerSocket;
import cn.lantaria.mygpsonline.util.system.out;

import java.util.Date;

/**
 * 在线状态分析配置端线程
 */
public class OnlineThread extends Thread {

	private UdpServerSocket udpServerSocket = null;

	public OnlineThread(UdpServerSocket udpServerSocket) {
		this.udpServerSocket = udpServerSocket;
	}

	public void run() {
		while (MyApplicationContextUtil.UdpFlag) {
			// 系统关闭接收队列线程
			if (PositionLastData.map == null) {
				out.println("系统正在关闭...");
				try {
					if (udpServerSocket != null) {
						udpServerSocket.close();
					}
					// System.exit stops the whole JVM, not only this thread. The break is reached
					// only if exit throws.
					System.exit(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			} else {
				try {
					String data = udpServerSocket.receive();// 接收客户端数据
					if (data != null) {
						out.println("接收到BS数据：[" + data + "]");
						parseData(data);// 解析数据并保存在线记录
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Fetched once from the Spring context on first save, then reused by every later call.
	 */
	private static ToolDao toolDao = null;

	/**
	 * Expected layout after removing every "#": EXBS, userId, appType, userType, lat, lng,
	 * mobileType, serverId, isOnline, receive time in epoch milliseconds, date, and an optional
	 * ip. Any other first field is ignored.
	 */
	public static void parseData(String data) throws Exception {
		String realData = data.replaceAll("#", "");
		
		String[] dataArr = realData.split(",");

		if(dataArr!=null){
			if (dataArr[0].equals("EXBS")) {
				// A missing field or a non-numeric field throws inside this try, so the stack
				// trace is printed and the record is not saved.
				try {
					OnlineRecord or = new OnlineRecord();
					or.setUserId(Integer.parseInt(dataArr[1]));
					or.setAppType(Integer.parseInt(dataArr[2]));
					or.setUserType(Integer.parseInt(dataArr[3]));
					or.setLat(Float.parseFloat(dataArr[4]));
					or.setLng(Float.parseFloat(dataArr[5]));
					or.setMobileType(Integer.parseInt(dataArr[6]));
					or.setServerId(Integer.parseInt(dataArr[7]));
					or.setIsOnline(Integer.parseInt(dataArr[8]));
					or.setReceiveTime(new Date(Long.parseLong(dataArr[9])));
					or.setDate(dataArr[10]);
					if(dataArr.length>11){
						or.setIp(dataArr[11]);
					}
					if (toolDao == null)
						toolDao = (ToolDao) MyApplicationContextUtil
								.getBean("toolDao");
					toolDao.save(or);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
