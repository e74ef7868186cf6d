/*
 * Binds one DatagramSocket to a local address and port and returns each received datagram as GBK
 * text. receive is synchronized because all calls share one buffer.
 */
package cn.lantaria.mygpsonline.util;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;

/**
 * UDP 服务端：绑定本机地址端口，逐个接收数据报
 */
public class UdpServerSocket {
	private DatagramSocket ds;
	private byte[] buffer = new byte[65507];

	/**
	 * 绑定 host:port（host 为空时绑定所有地址）
	 */
	public UdpServerSocket(String host, int port) throws SocketException {
		// A null or blank host gives the wildcard address, so datagrams to any local interface
		// arrive.
		InetSocketAddress address = (host == null || host.trim().equals("")) ? new InetSocketAddress(port)
				: new InetSocketAddress(host.trim(), port);
		ds = new DatagramSocket(address);
	}

	/**
	 * 阻塞接收一个数据报，按 GBK 解码返回
	 */
	public synchronized String receive() throws IOException {
		DatagramPacket dp = new DatagramPacket(buffer, buffer.length);
		ds.receive(dp);
		return new String(dp.getData(), 0, dp.getLength(), "GBK");
	}

	public void close() {
		ds.close();
	}
}
