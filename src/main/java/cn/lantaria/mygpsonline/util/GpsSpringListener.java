/*
 * Reacts to Spring context events to start and stop the server's network listeners. On refresh it
 * opens the online-record UDP socket and serves it on a daemon OnlineThread, calls
 * DownloadURLFile.readFwqOnline(), and starts separate UDP and TCP GPS receivers on their own
 * threads. On close it releases the online-record socket. The socket is shared through
 * MyApplicationContextUtil.serverSocket between the two branches.
 */
package cn.lantaria.mygpsonline.util;

import cn.lantaria.mygpsonline.listener.newtcp.server.TcpServer;
import cn.lantaria.mygpsonline.listener.newudp.UdpServer;
import cn.lantaria.mygpsonline.util.system.out;

import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextClosedEvent;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.context.event.ContextStartedEvent;
import org.springframework.web.context.support.RequestHandledEvent;

import cn.lantaria.mygpsonline.listener.OnlineThread;

public class GpsSpringListener implements ApplicationListener {
	public void onApplicationEvent(ApplicationEvent event) {  
		 // Runs only if the refresh branch created the socket; close errors are ignored.
		 if(event instanceof ContextClosedEvent){    
			 out.println("------------------spring 关闭");
			 if(MyApplicationContextUtil.serverSocket!=null){
				try {
					// The flag is cleared before the socket is closed.
					MyApplicationContextUtil.UdpFlag=false;//释放 UDP 端口
					MyApplicationContextUtil.serverSocket.close();
					out.println("------------------UDP 端口已关闭");
				} catch (Exception e) {
				}
			 }
		 }else if(event instanceof ContextRefreshedEvent){    
			 out.println("------------------spring 初始化---------------------------");
			 try {// 在线记录（#EXBS）接收
				// A failure here is printed, and the GPS receivers below still start.
				MyApplicationContextUtil.serverSocket = new UdpServerSocket(MyApplicationContextUtil.udpserverhost, MyApplicationContextUtil.udpserverport);
				OnlineThread online = new OnlineThread(MyApplicationContextUtil.serverSocket);
				online.setDaemon(true);
				online.start();
			 } catch (Exception e) {
				e.printStackTrace();
			 }
			 DownloadURLFile.readFwqOnline();
			 // GPS 数据接收（UDP、TCP），各在自己的线程上阻塞监听
			 new Thread(new Runnable() {
				public void run() {
					new UdpServer(MyApplicationContextUtil.ip, MyApplicationContextUtil.port).start();
				}
			 }, "gps-udp").start();
			 new Thread(new Runnable() {
				public void run() {
					new TcpServer(MyApplicationContextUtil.ip, MyApplicationContextUtil.tcpPort).start();
				}
			 }, "gps-tcp").start();
		 }else if(event instanceof RequestHandledEvent){   
			 // The remaining branches only log.
			 out.println("------------------spring 在Web应用中，当一个http请求（request）结束触发该事件");
        }else if(event instanceof ContextStartedEvent){    
        	out.println("------------------spring 当容器调用ConfigurableApplicationContext的Start()方法开始/重新开始容器时触发该事件");
        }else if(event instanceof ContextRefreshedEvent){   
        	out.println("------------------spring 当容器调用ConfigurableApplicationContext的Stop()方法停止容器时触发该事件");
        }
}  

}
