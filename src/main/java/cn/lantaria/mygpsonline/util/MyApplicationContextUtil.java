package cn.lantaria.mygpsonline.util;

import cn.lantaria.interfacemanager.util.HttpRequestIncludeFileUtil;
import cn.lantaria.interfacemanager.util.HttpRequestIncludeFileUtil2;
import cn.lantaria.interfacemanager.util.HttpRequestUtil;
import cn.lantaria.mygpsonline.fileUpload.action.UpImgAction;
import cn.lantaria.utils.fault.impl.MonitorImpl;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 系统参数与 Spring 上下文。
 * 声明为 Spring bean（id myApplicationContextUtil），setApplicationContext 时保存上下文，
 * 并从 WEB-INF 下的 version / params / params2 / dbconfig / sysparm.properties 读入参数
 * （与 SystAction.setup 写回的是同一批文件）。
 */
public class MyApplicationContextUtil implements ApplicationContextAware {

	private static ApplicationContext context;

	/*============================== version.properties ==============================*/
	// version.number
	public static String version;
	// loadingversion
	public static String loadingversion;
	// updateurl：升级服务器地址（以 / 结尾）
	public static String updateurl;
	// update：自动升级
	public static boolean update;
	// useroverduetime：检查用户到期时间
	public static boolean useroverduetime;
	// vehicleoverduetime：检查车辆到期时间
	public static boolean vehicleoverduetime;
	// showlog：输出 out 日志
	public static boolean showlog;
	// server.id / server.name / server.ip / server.reginid：本服务器
	public static Integer serverId;
	public static String serverName;
	public static String serverIp;
	public static Integer serverReginid;

	/*============================== params.properties ==============================*/
	// homeLoadLngLat：首页按地图范围加载车辆
	public static boolean homeLoadLngLat;
	// startloadAlldata：启动时把全部车辆载入缓存
	public static boolean startloadAlldata;
	// NELG：UDP 接收（netty）线程数
	public static int NELG;
	// gpsonline.ports：GPS 服务端口（逗号分隔）
	public static int[] gpsonlinePorts = new int[0];

	/*============================== params2.properties ==============================*/
	// userExperience：允许体验帐号登录
	public static boolean userExperience;
	// map_baidu_key
	public static String map_baidu_key;
	// referer
	public static String referer;
	// latlngUrl：坐标偏移服务
	public static String latlngUrl;
	// geocode.url：地址解析服务（GooglePositionAction）
	public static String geocodeUrl;
	// nldateUpload / nldateUploadUrl1：增加车辆时同步到第三方平台
	public static boolean nldateUpload;
	public static String nldateUploadUrl1;

	/*============================== dbconfig.properties ==============================*/
	// recv.ip / recv.port：GPS 数据接收地址
	public static String ip;
	public static Integer port;
	// recv.tcp.port：GPS 数据接收 TCP 端口（同一 recv.ip）
	public static Integer tcpPort;
	// udpserver.host / udpserver.port：在线记录 UDP 服务（#EXBS）
	public static String udpserverhost;
	public static int udpserverport;
	// mail.smtp.host / mail.smtp.port：报警邮件（MailSender）
	public static String smtpHost;
	public static int smtpPort;
	// mail.smtp.starttls.required：认证前须以 STARTTLS 加密连接（缺省 true）
	public static boolean smtpStarttlsRequired = true;
	// soap.url：forwordtype1.Client 转发 GPS 数据的 SOAP 服务地址
	public static String soapUrl;

	/*============================== sysparm.properties ==============================*/
	// personal.cmdpower：个人用户可发命令
	public static boolean persionSendCmdPermit;

	/*============================== 运行时 ==============================*/
	// 发送在线记录的 UDP 客户端（OnlineRecord 首次使用时创建）
	public static UdpClientSocket client;
	// 接收在线记录的 UDP 端口（关闭时由 GpsSpringListener 释放）
	public static UdpServerSocket serverSocket;
	// 在线记录接收线程运行标记
	public static volatile boolean UdpFlag = true;
	// 已因内存不足运行过 gc 的标记
	public static volatile boolean gc = false;
	// fwq_online.txt 中的服务器列表
	public static Map<String, String[]> updateServer = new HashMap<String, String[]>();

	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		context = applicationContext;
		loadSettings();
	}

	public static Object getBean(String name) {
		return context.getBean(name);
	}

	private static Properties read(String file) {
		MyGpsOnlineProperties mgop = new MyGpsOnlineProperties();
		if (MyApplicationContextUtil.class.getResource("/") == null) {
			return new Properties();
		}
		mgop.readProperties(MyApplicationContextUtil.class.getResource("/").getPath() + "../" + file);
		return mgop.getProp();
	}

	private static String str(Properties p, String key, String def) {
		String v = p.getProperty(key);
		return v == null ? def : v.trim();
	}

	private static boolean bool(Properties p, String key, boolean def) {
		String v = p.getProperty(key);
		return v == null || v.trim().equals("") ? def : Boolean.parseBoolean(v.trim());
	}

	private static Integer integer(Properties p, String key, Integer def) {
		String v = p.getProperty(key);
		if (v == null || v.trim().equals("")) {
			return def;
		}
		try {
			return Integer.valueOf(v.trim());
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return def;
		}
	}

	/**
	 * 读入五个参数文件；文件或键缺失时保留原值。不经 Spring 运行的 main 先调用它
	 */
	public static void loadSettings() {
		Properties v = read("version.properties");
		version = str(v, "version.number", version);
		loadingversion = str(v, "loadingversion", loadingversion);
		updateurl = str(v, "updateurl", updateurl);
		update = bool(v, "update", update);
		useroverduetime = bool(v, "useroverduetime", useroverduetime);
		vehicleoverduetime = bool(v, "vehicleoverduetime", vehicleoverduetime);
		showlog = bool(v, "showlog", showlog);
		serverId = integer(v, "server.id", serverId);
		serverName = str(v, "server.name", serverName);
		serverIp = str(v, "server.ip", serverIp);
		serverReginid = integer(v, "server.reginid", serverReginid);

		Properties p = read("params.properties");
		homeLoadLngLat = bool(p, "homeLoadLngLat", homeLoadLngLat);
		startloadAlldata = bool(p, "startloadAlldata", startloadAlldata);
		NELG = integer(p, "NELG", NELG);
		String ports = str(p, "gpsonline.ports", null);
		if (ports != null) {
			String[] s = ports.split(",");
			int n = 0;
			int[] arr = new int[s.length];
			for (int i = 0; i < s.length; i++) {
				try {
					if (!s[i].trim().equals("")) {
						arr[n++] = Integer.parseInt(s[i].trim());
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			gpsonlinePorts = new int[n];
			System.arraycopy(arr, 0, gpsonlinePorts, 0, n);
		}

		Properties p2 = read("params2.properties");
		userExperience = bool(p2, "userExperience", userExperience);
		map_baidu_key = str(p2, "map_baidu_key", map_baidu_key);
		referer = str(p2, "referer", referer);
		latlngUrl = str(p2, "latlngUrl", latlngUrl);
		geocodeUrl = str(p2, "geocode.url", geocodeUrl);
		nldateUpload = bool(p2, "nldateUpload", nldateUpload);
		nldateUploadUrl1 = str(p2, "nldateUploadUrl1", nldateUploadUrl1);

		Properties db = read("dbconfig.properties");
		ip = str(db, "recv.ip", ip);
		port = integer(db, "recv.port", port);
		tcpPort = integer(db, "recv.tcp.port", tcpPort);
		udpserverhost = str(db, "udpserver.host", udpserverhost);
		udpserverport = integer(db, "udpserver.port", udpserverport);
		smtpHost = str(db, "mail.smtp.host", smtpHost);
		smtpPort = integer(db, "mail.smtp.port", smtpPort);
		smtpStarttlsRequired = bool(db, "mail.smtp.starttls.required", smtpStarttlsRequired);
		soapUrl = str(db, "soap.url", soapUrl);

		Properties sys = read("sysparm.properties");
		persionSendCmdPermit = bool(sys, "personal.cmdpower", persionSendCmdPermit);

		// 其他类中以静态字段保存的外部地址
		String synth = str(db, "synth.url", null);
		if (synth != null) {
			// the addresses they are given start with "/"
			HttpRequestIncludeFileUtil.urlPrefix = synth;
			HttpRequestIncludeFileUtil2.urlPrefix = synth;
			HttpRequestUtil.urlPrefix = synth + "/synthReports";
			MonitorImpl.url = synth + "/synthReports/keepalived/urllist.jsp";
		}
		Msg.host = str(db, "sms.host", Msg.host);
		Msg.port = integer(db, "sms.port", Msg.port);
		UpImgAction.noticeHost = str(db, "photo.ip", UpImgAction.noticeHost);
		UpImgAction.noticePort = integer(db, "photo.port", UpImgAction.noticePort);
	}
}
