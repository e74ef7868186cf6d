/*
 * Records one online event for a user, with position, type codes and a server id, and can send
 * itself to a UDP server. The six- and seven-argument constructors fix appType and mobileType at
 * 10 and isOnline at 0, and copy serverId from the static MyApplicationContextUtil.serverId, so
 * that static must hold the right value before they run. sendUDP joins the fields into a
 * comma-separated frame. It sends the frame through a UDP client kept in a static field of
 * MyApplicationContextUtil, creating that client on first use.
 */
package cn.lantaria.mygpsonline.bean;

import cn.lantaria.mygpsonline.util.MyApplicationContextUtil;
import cn.lantaria.mygpsonline.util.UdpClientSocket;
import cn.lantaria.mygpsonline.util.system.out;

import java.io.Serializable;
import java.util.Date;

public class OnlineRecord implements Serializable  {
	private Integer id;
	private Integer userId;
	private Integer appType;
	private Integer userType;
	private Float lat;
	private Float lng;
	private Integer mobileType;
	private Integer serverId;
	private Integer isOnline;
	private Date receiveTime;
	private String date;//year month date hour minute
	private String ip;
	
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public OnlineRecord() {
	}
	/**
	 * No constructor sets id, so it stays null until setId is called.
	 */
	public OnlineRecord(Integer userId,Integer appType,Integer userType, Float lat, Float lng,
			Integer mobileType, Integer serverId,Integer isOnline, Date receiveTime,String date) {
		this.userId = userId;
		this.appType = appType;
		this.userType = userType;
		this.lat = lat;
		this.lng = lng;
		this.mobileType = mobileType;
		this.serverId = serverId;
		this.isOnline = isOnline;
		this.receiveTime = receiveTime;
		this.date = date;
	}
	
	public OnlineRecord(Integer userId,Integer appType,Integer userType, Float lat, Float lng,
			Integer mobileType, Integer serverId,Integer isOnline, Date receiveTime,String date,String ip) {
		this.userId = userId;
		this.appType = appType;
		this.userType = userType;
		this.lat = lat;
		this.lng = lng;
		this.mobileType = mobileType;
		this.serverId = serverId;
		this.isOnline = isOnline;
		this.receiveTime = receiveTime;
		this.date = date;
		this.ip = ip;
	}
	
	/**
	 * 设备上线
	 * @param userId
	 * @param userType
	 * @param lat
	 * @param lng
	 * @param receiveTime
	 * @param date
	 */
	public OnlineRecord(Integer userId,Integer userType, Float lat, Float lng,Date receiveTime,String date) {
		this.userId = userId;
		this.appType = 10;
		this.userType = userType;
		this.lat = lat;
		this.lng = lng;
		this.mobileType = 10;
		// The value is read once here, so a later change to MyApplicationContextUtil.serverId does
		// not affect records already built.
		this.serverId = MyApplicationContextUtil.serverId;
		this.isOnline = 0;
		this.receiveTime = receiveTime;
		this.date = date;
	}
	
	/**
	 * Same defaults as the constructor above, plus ip; without ip, sendUDP writes the text null in
	 * the last field.
	 */
	public OnlineRecord(Integer userId,Integer userType, Float lat, Float lng,Date receiveTime,String date,String ip) {
		this.userId = userId;
		this.appType = 10;
		this.userType = userType;
		this.lat = lat;
		this.lng = lng;
		this.mobileType = 10;
		this.serverId = MyApplicationContextUtil.serverId;
		this.isOnline = 0;
		this.receiveTime = receiveTime;
		this.date = date;
		this.ip = ip;
	}
	
	/**
	 * Sends this record to the UDP server as "#EXBS,field,...,field#".
	 */
	public void sendUDP(){
		// Null Integer, Float or String fields append as the text null. A null receiveTime,
		// however, throws NullPointerException at getTime before the try block, so the exception
		// reaches the caller. Example: userId 7, appType 10, userType 1, lat 30.5, lng 120.25,
		// mobileType 10, serverId 2, isOnline 0, receiveTime at 1000 ms, date "d" and ip null give
		// #EXBS,7,10,1,30.5,120.25,10,2,0,1000,d,null#.
		String strudp = new StringBuilder().append("#EXBS").append(",")
					.append(userId).append(",")
			        .append(appType).append(",")
			        .append(userType).append(",")
			        .append(lat).append(",")
			        .append(lng).append(",")
			        .append(mobileType).append(",")
			        .append(serverId).append(",")
			        .append(isOnline).append(",")
			        .append(receiveTime.getTime()).append(",")
			        .append(date).append(",")
			        .append(ip)
			        .append("#").toString();
		try {
			// The client is built once and shared by later sends; setSoTimeout(2000) runs only at
			// that first creation.
			if (MyApplicationContextUtil.client == null){
				MyApplicationContextUtil.client = new UdpClientSocket();
				MyApplicationContextUtil.client.setSoTimeout(2000);
			}
			
			// getBytes() uses the platform default charset, so any non-ASCII text in date or ip
			// may be encoded differently on different machines.
			MyApplicationContextUtil.client.send(MyApplicationContextUtil.udpserverhost, MyApplicationContextUtil.udpserverport, strudp.getBytes());
			
			out.println(new StringBuilder().append(MyApplicationContextUtil.udpserverhost).append(":")
										   .append(MyApplicationContextUtil.udpserverport).append("<- UDP:")
										   .append(strudp).toString() );
		} catch (Exception e) {
			// Any failure in creating the client or sending is printed and not rethrown, so the
			// caller gets no sign that the frame was not sent.
			e.printStackTrace();
		}  
	}
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getUserId() {
		return userId;
	}
	public void setUserId(Integer userId) {
		this.userId = userId;
	}
	public Integer getAppType() {
		return appType;
	}
	public void setAppType(Integer appType) {
		this.appType = appType;
	}
	public Integer getUserType() {
		return userType;
	}
	public void setUserType(Integer userType) {
		this.userType = userType;
	}
	public Float getLat() {
		return lat;
	}
	public void setLat(Float lat) {
		this.lat = lat;
	}
	public Float getLng() {
		return lng;
	}
	public void setLng(Float lng) {
		this.lng = lng;
	}
	public Integer getMobileType() {
		return mobileType;
	}
	public void setMobileType(Integer mobileType) {
		this.mobileType = mobileType;
	}
	public Integer getServerId() {
		return serverId;
	}
	/**
	 * Overrides the serverId that the short constructors copied from MyApplicationContextUtil.
	 */
	public void setServerId(Integer serverId) {
		this.serverId = serverId;
	}
	public Integer getIsOnline() {
		return isOnline;
	}
	public void setIsOnline(Integer isOnline) {
		this.isOnline = isOnline;
	}
	public Date getReceiveTime() {
		return receiveTime;
	}
	public void setReceiveTime(Date receiveTime) {
		this.receiveTime = receiveTime;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	
	
}
