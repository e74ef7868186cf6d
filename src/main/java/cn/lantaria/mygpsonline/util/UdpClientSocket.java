/*
 * Sends datagrams from one socket bound to a free local port and waits on that same socket for a
 * reply from a chosen host and port. receive loops until a matching datagram arrives and drops
 * every other one, so setSoTimeout bounds the wait.
 */
package cn.lantaria.mygpsonline.util;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * UDP 客户端：发送数据报，并等待指定地址的应答
 */
public class UdpClientSocket {
	private DatagramSocket ds;
	/**
	 * 65507 bytes is the largest UDP payload over IPv4, so no datagram is cut short.
	 */
	private byte[] buffer = new byte[65507];

	public UdpClientSocket() throws SocketException {
		ds = new DatagramSocket();
	}

	/**
	 * 接收超时（毫秒），0 为一直等待
	 */
	public void setSoTimeout(int timeout) throws SocketException {
		ds.setSoTimeout(timeout);
	}

	public void send(String host, int port, byte[] data) throws IOException {
		DatagramPacket dp = new DatagramPacket(data, data.length, InetAddress.getByName(host), port);
		ds.send(dp);
	}

	/**
	 * 等待来自 host:port 的一个数据报，按 GBK 解码返回；其他来源的数据报丢弃；超时抛 SocketTimeoutException
	 */
	public synchronized String receive(String host, int port) throws IOException {
		InetAddress addr = InetAddress.getByName(host);
		while (true) {
			DatagramPacket dp = new DatagramPacket(buffer, buffer.length);
			ds.receive(dp);
			if (dp.getPort() == port && (addr.equals(dp.getAddress()) || (addr.isLoopbackAddress() && dp.getAddress().isLoopbackAddress()))) {
				return new String(dp.getData(), 0, dp.getLength(), "GBK");
			}
		}
	}
}
