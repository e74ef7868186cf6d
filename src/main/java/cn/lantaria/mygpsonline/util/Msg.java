/*
 * Sends SMS requests over UDP to the host and port held in the static fields. The two-argument
 * send queues the work on a 50-thread pool with userId and serverId "0". The four-argument send
 * builds a "*EXCMD,SMS,..." line carrying an Md5 digest of a salt, serverId and mobile, sends it
 * GBK-encoded, waits up to 60 seconds for a reply and returns it, or "" on any exception.
 */
package cn.lantaria.mygpsonline.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Msg {
	private static Executor executor=Executors.newFixedThreadPool(50);
	
	public static String host="203.0.113.10";
	public static int port=6767;
	
	public static void send(final String mobile,final String con){


		Runnable task=new Runnable() {
			public void run() {
				send(mobile, con, "0", "0");
			}
		};
		executor.execute(task);
		

	

	}
	
	public static String send(String mobile,String con,String userId,String serverId){
		String recive = "";
			try {
				String s = new String(con.getBytes("GBK"), "GBK");  
				UdpClientSocket  ucs=new UdpClientSocket();
				ucs.setSoTimeout(60*1000);
				String md5str=new Md5().md5String2("SMS_SIGN_SALT"+serverId+mobile);
				String sendContent= "*EXCMD,SMS,"+serverId+","+userId+","+0+","+md5str+","+mobile+","+s+"#";
				System.out.println(sendContent);
				ucs.send(host,port,sendContent.getBytes("GBK"));
				recive = ucs.receive(host, port);
				System.out.println(recive);
				
			} catch (RuntimeException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		return recive;
	}
	
	public static void main(String[] args){
		new Msg();
		Msg.send("13000000000", "测试", "0", "1");
		
	}
	
}
