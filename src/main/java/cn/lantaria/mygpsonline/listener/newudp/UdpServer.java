/*
 * Starts a Netty UDP listener that hands every datagram to a UdpSeverHandler bound to the same
 * port, then blocks the calling thread until that channel closes. Host and port come from a
 * constructor or the setters and must be set before start is called.
 */
package cn.lantaria.mygpsonline.listener.newudp;

import cn.lantaria.mygpsonline.util.MyApplicationContextUtil;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioDatagramChannel;

public class UdpServer {
	public static void main(String[] args) throws InterruptedException {
		// Runs a standalone listener on the loopback address only, port 6262.
		new UdpServer("127.0.0.1",6262).start();
	}

	
	public void start() {
		try {
			Bootstrap b = new Bootstrap(); 
			EventLoopGroup nELG = new NioEventLoopGroup(MyApplicationContextUtil.NELG);
			b.group(nELG) // 注册线程池
					.channel(NioDatagramChannel.class) // 指定使用的channel
					.handler(new UdpSeverHandler(port));
			System.out.println("开始监听:"+port);
			// A null or empty host binds the wildcard address so every interface receives; the
			// port-only constructor leaves host null and lands here.
			if(host!=null&&!host.equals("")){//绑定指定网络网卡
				 // sync waits for the bind to finish and await then blocks until the channel is
				 // closed, so start does not return while listening.
				 b.bind(host, port).sync().channel().closeFuture().await();
			}else{//绑定所有网卡
				b.bind( port).sync().channel().closeFuture().await();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

	private String host;
	private Integer port;


	public UdpServer(String host, Integer port) {
		this.host = host;
		this.port = port;
	}

	public UdpServer(Integer port) {

		this.port = port;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public Integer getPort() {
		return port;
	}

	public void setPort(Integer port) {
		this.port = port;
	}

	
}
