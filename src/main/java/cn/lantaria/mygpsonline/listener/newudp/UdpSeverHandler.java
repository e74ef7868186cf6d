/*
 * Decodes each incoming datagram as GBK text and splits it into records with PositionLastThread.
 * Each non-blank record is forwarded to a local UDP port and parsed, then the sender gets an "ok:"
 * reply with a timestamp. If copying the datagram runs out of memory, the handler sends one alert
 * email and requests garbage collection. The shared MyApplicationContextUtil.gc flag stops
 * repeated failures from resending until a datagram is read successfully again.
 */
package cn.lantaria.mygpsonline.listener.newudp;

import cn.lantaria.mygpsonline.listener.PositionLastThread;
import cn.lantaria.mygpsonline.listener.utils.EmailHandler;
import cn.lantaria.mygpsonline.util.MyApplicationContextUtil;
import cn.lantaria.mygpsonline.util.system.out;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.DatagramPacket;
import io.netty.util.CharsetUtil;

public class UdpSeverHandler extends SimpleChannelInboundHandler<DatagramPacket> {
	private Integer port;

	public UdpSeverHandler(Integer port) {
		this.port = port;
	}

	@Override
	protected void channelRead0(ChannelHandlerContext ctx, DatagramPacket packet) throws Exception {
		String data = "";
		ByteBuf buf = null;
		try {
			// Reads from a copy so the packet's own buffer stays untouched; the copy is released
			// in the finally block, while SimpleChannelInboundHandler releases the original after
			// channelRead0 returns.
			buf = packet.copy().content();
			byte[] req = new byte[buf.readableBytes()];
			buf.readBytes(req);
			data = new String(req, "GBK");

		}catch (java.lang.OutOfMemoryError e) {
			out.println("/*********************************************java.lang.OutOfMemoryError********************************************/");
			e.printStackTrace();
			if(!MyApplicationContextUtil.gc){
				String ip = MyApplicationContextUtil.serverIp;
				String appname="BS接收UDP数据异常";
				String name = MyApplicationContextUtil.serverName+"("+appname+")";
				EmailHandler.pool.execute(new EmailHandler("ops@mail.example",name,name,ip+"|"+appname,"text/html;charset=gb2312"));
				out.println("/*********************************************垃圾回收启动********************************************/");
				System.gc();
				MyApplicationContextUtil.gc = true;//标记已运行gc，避免重复
			}
			// A datagram that could not be copied gets no reply.
			return;
		} finally {
			if (buf != null) {
				buf.release();
			}
		}
		try {
			MyApplicationContextUtil.gc=false;//数据正常接收，重置gc标记
			try {
				String[] stra = PositionLastThread.sptData(data);
				if (stra != null) {
					for (int i = 0; i < stra.length; i++) {
						if(stra[i]!=null&&!stra[i].trim().equals("")) {
							out.println("接收到数据[UDP:"+port+"][" + i + "][" + stra[i] + "]");
							PositionLastThread.sendUDPXml(stra[i], "127.0.0.1", 6266);
							PositionLastThread.parseData(stra[i]);
						}
					}
				}
			} catch (Exception e) {
			}

			String msg = "ok:";
			// The reply is "ok:" followed by the current time in milliseconds, and sync blocks
			// this event loop thread until it has been written.
			ctx.writeAndFlush(new DatagramPacket(Unpooled.copiedBuffer(	msg + System.currentTimeMillis(), CharsetUtil.ISO_8859_1),packet.sender())).sync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
