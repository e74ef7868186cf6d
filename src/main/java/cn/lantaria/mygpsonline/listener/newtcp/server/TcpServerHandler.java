/*
 * A Netty inbound handler for a TCP data server. It decodes each message, either a ByteBuf read as
 * GBK or a String, and replies "ok" before any processing. It then splits the text with
 * PositionLastThread.sptData. Each non-blank piece is sent over UDP to local port 6266 and then
 * parsed. An exception that reaches exceptionCaught closes the connection.
 */
package cn.lantaria.mygpsonline.listener.newtcp.server;

import cn.lantaria.mygpsonline.listener.PositionLastThread;
import cn.lantaria.mygpsonline.util.system.out;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

import org.apache.log4j.Logger;

/**
 * Handler for the TCP data server: answers "ok" and forwards the received data.
 */
public class TcpServerHandler extends ChannelInboundHandlerAdapter {
	
	private static final Logger logger = Logger.getLogger(TcpServerHandler.class);
	/**
	 * Static, so it is shared by every handler instance, and it is only incremented on the String
	 * path.
	 */
	public static long count=0;
	
	/**
	 * The lock is on this handler instance, not the class.
	 */
	public synchronized void addct(){
		count++;
	}
	
    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
    	ByteBuf result = null;
        if(msg instanceof ByteBuf){
        	try{
        		result = (ByteBuf) msg;
        	    // The array is sized to all readable bytes, and readBytes advances the reader
        	    // index past them.
        	    byte[] bytes = new byte[result.readableBytes()];
        	    // msg中存储的是ByteBuf类型的数据，把数据读取到byte[]中
        	    result.readBytes(bytes);
        	    String data = new String(bytes,"GBK");
        	    // 释放资源
        	    result.release();
                 // 返回服务器响应的消息
                String response  = "ok"; 
                // 在当前场景下，发送的数据必须转换成ByteBuf数组  
                ByteBuf encoded = ctx.alloc().buffer(4 * response.length()); 
                encoded.writeBytes(response.getBytes());  
                // The reply is flushed before parsing, so the client gets "ok" even when parsing
                // later fails.
                ctx.write(encoded);  
                ctx.flush();
                try {
                			out.println("接收到数据[TCP]：[" + data + "]");	
                            String[] stra = PositionLastThread.sptData(data);
                            if (stra != null) {
                                for (int i = 0; i < stra.length; i++) {
                                    if (stra[i] != null && !stra[i].trim().equals("")) {
                                        // Each piece is forwarded to the local UDP listener first
                                        // and then parsed in this thread. A failure in either one
                                        // stops the remaining pieces.
                                        PositionLastThread.sendUDPXml(stra[i], "127.0.0.1", 6266);
                                        PositionLastThread.parseData(stra[i]);
                                    }
                                }
                            }
                } catch (Exception e) {
                	e.printStackTrace();
                }
        	}catch(Exception e){
        		e.printStackTrace();
        		if(result!=null)
        			try{result.release();}catch(Exception e1){}
        	}
        	
        }else if(msg instanceof java.lang.String){
        	String data = (String) msg;
        	// Blank strings return without any reply or count.
        	if(data!=null && data.trim().equals(""))return;
        	String response  = "ok"; 
        	// 在当前场景下，发送的数据必须转换成ByteBuf数组  
            ByteBuf encoded = ctx.alloc().buffer(4 * response.length()); 
            encoded.writeBytes(response.getBytes());  
            ctx.write(encoded);  
            ctx.flush();
            try {
            	addct();
            	System.out.println("count:"+count);
    			out.println("接收到数据[String:TCP]：[" + data + "]");	
                String[] stra = PositionLastThread.sptData(data);
                if (stra != null) {
                    for (int i = 0; i < stra.length; i++) {
                        if (stra[i] != null && !stra[i].trim().equals("")) {
                            PositionLastThread.sendUDPXml(stra[i], "127.0.0.1", 6266);
                            PositionLastThread.parseData(stra[i]);
                        }
                    }
                }
        } catch (Exception e) {
        	e.printStackTrace();
        }
        	
        }else{
        	// Messages of any other type get no reply and are only printed.
        	System.out.println("other:"+msg);
        }
                
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        // Close the connection when an exception is raised.
        logger.warn(
                "Unexpected exception from downstream.", cause);
        ctx.close();
    }
}
