/*
 * Sends the same alarm-style text 100,000 times as a UDP datagram to a fixed LAN host and port,
 * opening a new socket for each send. A failed send is printed and the loop goes on.
 */
package cn.lantaria.user.right;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * 功能测试
 * 
 * 
 */
public class TestDemo {

	public static void main(String[] args) {
		for (int i = 0;i<100000;i++) {
			
		
		try {
			DatagramSocket ds = new DatagramSocket();
			String msg="#EXMSG,5649187,1,1, 电瓶拆除报警 主电关 ACC熄火 停车超时(18日18时20分) ,示例省 示例市 样本区 测试路 样例大厦(测试路１号)东北8米";
			// getBytes uses the platform default charset, so the packet length is the encoded byte
			// count, not the character count of msg.
			byte[] buf = msg.getBytes();
			DatagramPacket dp = new DatagramPacket(buf, buf.length, InetAddress.getByName("192.168.1.99"), 6263);
			ds.send(dp);
			ds.close();
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		}
	}
	
}
