package cn.lantaria.mygpsonline.listener.newtcp.server;

import cn.lantaria.mygpsonline.util.MyApplicationContextUtil;
import cn.lantaria.mygpsonline.util.system.out;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;

/**
 * TCP 数据接收：每个连接一个 TcpServerHandler，收到的字节（ByteBuf）原样交给它。
 * start() 阻塞到端口关闭，需在自己的线程上运行。
 */
public class TcpServer {

	private String host;
	private Integer port;

	public TcpServer(String host, Integer port) {
		this.host = host;
		this.port = port;
	}

	public void start() {
		try {
			ServerBootstrap b = new ServerBootstrap();
			b.group(new NioEventLoopGroup(1), new NioEventLoopGroup(MyApplicationContextUtil.NELG))
					.channel(NioServerSocketChannel.class)
					.childHandler(new ChannelInitializer<SocketChannel>() {
						protected void initChannel(SocketChannel ch) {
							ch.pipeline().addLast(new TcpServerHandler());
						}
					});
			out.println("开始监听TCP:" + port);
			ChannelFuture f = host != null && !host.equals("") ? b.bind(host, port) : b.bind(port);
			f.sync().channel().closeFuture().await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
