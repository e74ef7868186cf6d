package cn.lantaria.mygpsonline.listener;

import cn.lantaria.mygpsonline.bean.Msg;
import cn.lantaria.mygpsonline.bean.PositionLast;
import cn.lantaria.mygpsonline.bean.Vehicle;
import cn.lantaria.mygpsonline.bean.VehicleLast;
import cn.lantaria.mygpsonline.dao.ToolDao;
import cn.lantaria.mygpsonline.util.MyApplicationContextUtil;
import cn.lantaria.mygpsonline.util.system.out;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 终端数据处理：拆包，把数据帧写入车辆缓存 PositionLastData，UDP 转发，重新加载车辆。
 * 帧格式：
 * 位置 #EXGPS,vid,av,0,lat,lng,ilat,ilng,speed,direct,gpstime,recvtime,state2,memo,oil,oil1,oil2,
 *      distance,totalDistance,temperature,temp1,temp2,temp3,temp4,0,0,oilMN1,state,oilMN1,oilMN2#
 * 报警 #EXMSG,vid,n,n,状态文字,地址
 * 车辆变更 #EX,gprs,VHCMODIFY,vid,type#
 */
public class PositionLastThread {

	/** 报警消息在缓存中保留的时间（毫秒），与 PositionLastData.getMsg2 默认的一小时一致 */
	private static final long MSG_KEEP_MS = 1000L * 60 * 60;

	/**
	 * 拆包：一个数据包可含多帧，每帧从 "#EX" 或 "*EX" 开始到下一帧开始为止（结尾的 # 可有可无）。
	 * 帧头之前的内容丢弃；没有帧时返回空数组，不返回 null。
	 */
	public static String[] sptData(String data) {
		List<String> list = new ArrayList<String>();
		if (data == null) {
			return new String[0];
		}
		int start = nextStart(data, 0);
		while (start >= 0) {
			int next = nextStart(data, start + 1);
			String frame = (next < 0 ? data.substring(start) : data.substring(start, next)).trim();
			if (!frame.equals("")) {
				list.add(frame);
			}
			start = next;
		}
		return list.toArray(new String[0]);
	}

	private static int nextStart(String data, int from) {
		int a = data.indexOf("#EX", from);
		int b = data.indexOf("*EX", from);
		if (a < 0) return b;
		if (b < 0) return a;
		return Math.min(a, b);
	}

	/**
	 * 解析一帧并更新缓存。位置帧更新 PositionLast/VehicleLast，报警帧加入 msgmap，
	 * VHCMODIFY 帧重新加载车辆；其他帧忽略。车辆编号不是数字时抛 NumberFormatException。
	 */
	public static void parseData(String data) throws Exception {
		if (data == null) {
			return;
		}
		String frame = data.trim();
		try {
			if (frame.startsWith("#EXGPS,")) {
				parseGps(body(frame).split(",", -1));
			} else if (frame.startsWith("#EXMSG,")) {
				parseMsg(body(frame).split(",", -1));
			} else if (frame.startsWith("#EX,")) {
				String[] arr = frame.split(",");
				if (arr.length > 3 && arr[2].trim().equals("VHCMODIFY")) {
					updateVehicleData(arr);
				}
			}
		} catch (NumberFormatException e) {
			// 车辆编号不是数字：与车辆不存在一样，跳过该帧
			out.println("车辆编号有误:" + frame);
		}
	}

	/** 去掉开头的 # 和结尾的 # */
	private static String body(String frame) {
		String s = frame.substring(1);
		while (s.endsWith("#")) {
			s = s.substring(0, s.length() - 1);
		}
		return s;
	}

	/**
	 * 位置帧。缺失、空或 "null" 的数值项保留缓存原值；state2（状态）与 memo（地址）属于本次定位，按帧内容写入；
	 * temp1-temp4 为 127 表示无此传感器，记为 null。坐标取原始坐标 ilat/ilng（为 0 或缺失时取 lat/lng），
	 * 再按车辆的偏移量修正，与 PositionLastData 加载时相同。
	 */
	private static void parseGps(String[] f) {
		Integer vid = Integer.valueOf(f[1].trim());
		Vehicle v = cachedVehicle(vid);
		if (v == null) {
			out.println("位置数据车辆不存在:" + vid);
			return;
		}
		synchronized (v) {
			PositionLast pl = v.getPositionLast();
			if (pl == null) {
				pl = new PositionLast();
				pl.setVehicleId(vid);
				pl.setVehicle(v);
				v.setPositionLast(pl);
			}
			VehicleLast vl = v.getVehicleLast();

			// 原始坐标
			Float lat = toFloat(field(f, 6));
			Float lng = toFloat(field(f, 7));
			if (lat == null || lng == null || (Math.abs(lat) < 0.000001f && Math.abs(lng) < 0.000001f)) {
				lat = toFloat(field(f, 4));
				lng = toFloat(field(f, 5));
			}
			Date recvtime = toDate(field(f, 11));
			if (recvtime == null) {
				recvtime = new Date();
			}
			Date gpstime = toDate(field(f, 10));
			if (gpstime == null) {
				gpstime = recvtime;
			}
			Float speed = toFloat(field(f, 8));

			if (lat != null && lng != null) {
				// 修正坐标
				Float newLat = vl != null && vl.getLatXz() != null ? lat + vl.getLatXz() : lat;
				Float newLng = vl != null && vl.getLngXz() != null ? lng + vl.getLngXz() : lng;
				// 覆盖前记录上一个点
				if (pl.getLat() != null && pl.getLng() != null && pl.getRecvtime() != null) {
					pl.loadPre(newLat, newLng, recvtime.getTime(), speed == null ? 0F : speed);
				}
				pl.setIlat(lat);
				pl.setIlng(lng);
				pl.setBlat(vl != null && vl.getLat3() != null ? lat + vl.getLat3() : 0F);
				pl.setBlng(vl != null && vl.getLng3() != null ? lng + vl.getLng3() : 0F);
				pl.setLat(newLat);
				pl.setLng(newLng);
			}
			pl.setGpstime(gpstime);
			pl.setRecvtime(recvtime);
			if (speed != null) {
				pl.setSpeed(speed);
			}
			Float direct = toFloat(field(f, 9));
			if (direct != null) {
				pl.setDirect(direct.shortValue());
			}
			String av = text(field(f, 2));
			if (av != null) {
				pl.setAv(av);
			}
			Float state = toFloat(field(f, 27));
			if (state != null) {
				pl.setState(state.intValue());
			}
			if (f.length > 12) {
				pl.setState2(text(field(f, 12)));
			}
			if (f.length > 13) {
				pl.setMemo(text(field(f, 13)));
			}
			Float value = toFloat(field(f, 17));
			if (value != null) pl.setDistance(value);
			value = toFloat(field(f, 18));
			if (value != null) pl.setTotalDistance(value);
			value = toFloat(field(f, 19));
			if (value != null) pl.setTemperature(value);
			if (f.length > 20) pl.setTemp1(temp(field(f, 20)));
			if (f.length > 21) pl.setTemp2(temp(field(f, 21)));
			if (f.length > 22) pl.setTemp3(temp(field(f, 22)));
			if (f.length > 23) pl.setTemp4(temp(field(f, 23)));
			value = toFloat(field(f, 26));
			if (value != null) pl.setOilMN1(value);
			value = toFloat(field(f, 29));
			if (value != null) pl.setOilMN2(value);
			if (vl != null) {
				value = toFloat(field(f, 14));
				if (value != null) vl.setOil(value);
				value = toFloat(field(f, 15));
				if (value != null) vl.setOil1(value);
				value = toFloat(field(f, 16));
				if (value != null) vl.setOil2(value);
			}
		}
	}

	/**
	 * 报警帧：状态文字作为消息内容，创建时间为当前时间，加入该车的消息列表；同时清除一小时前的消息。
	 */
	private static void parseMsg(String[] f) {
		Integer vid = Integer.valueOf(f[1].trim());
		String content = text(field(f, 4));
		if (content == null) {
			return;
		}
		if (cachedVehicle(vid) == null) {
			out.println("报警数据车辆不存在:" + vid);
			return;
		}
		Msg msg = new Msg();
		msg.setVhcId(vid);
		msg.setContent(content);
		msg.setCreatetime(new Date());

		List<Msg> list = (List<Msg>) PositionLastData.msgmap.get(vid);
		if (list == null) {
			PositionLastData.msgmap.putIfAbsent(vid, new CopyOnWriteArrayList<Msg>());
			list = (List<Msg>) PositionLastData.msgmap.get(vid);
		}
		list.add(msg);
		long limit = System.currentTimeMillis() - MSG_KEEP_MS;
		for (Iterator<Msg> it = list.iterator(); it.hasNext();) {
			Msg m = it.next();
			if (m.getCreatetime() == null || m.getCreatetime().getTime() < limit) {
				list.remove(m);
			}
		}
	}

	/** 缓存中的车辆，没有时从数据库加载 */
	private static Vehicle cachedVehicle(Integer vid) {
		Vehicle v = (Vehicle) PositionLastData.map.get(vid);
		if (v == null) {
			updateVehicleData(("#EX,,VHCMODIFY," + vid + ",1#").split(","));
			v = (Vehicle) PositionLastData.map.get(vid);
		}
		return v;
	}

	/**
	 * 发送一个 UDP 数据报（GBK 编码），失败时只打印异常
	 */
	public static void sendUDPXml(String data, String host, int port) {
		if (data == null) {
			return;
		}
		DatagramSocket ds = null;
		try {
			byte[] b = data.getBytes("GBK");
			ds = new DatagramSocket();
			ds.send(new DatagramPacket(b, b.length, InetAddress.getByName(host), port));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (ds != null) {
				ds.close();
			}
		}
	}

	/**
	 * 立即从数据库重新加载车辆（"#EX,gprs,VHCMODIFY,vid,type#".split(",")，vid 在第4项），
	 * 坐标修正与 PositionLastData 加载时相同，放入缓存；数据库中已没有该车时从缓存移除。
	 */
	public static void updateVehicleData(String[] arr) {
		if (arr == null || arr.length < 4) {
			return;
		}
		Integer vid;
		try {
			vid = Integer.valueOf(arr[3].replace("#", "").trim());
		} catch (NumberFormatException e) {
			out.println("车辆编号错误:" + arr[3]);
			return;
		}
		try {
			ToolDao toolDao = (ToolDao) MyApplicationContextUtil.getBean("toolDao");
			Vehicle v_ = (Vehicle) toolDao.get(Vehicle.class, vid);
			if (v_ == null) {
				PositionLastData.map.remove(vid);
				return;
			}
			PositionLast pl = v_.getPositionLast();
			VehicleLast vl = v_.getVehicleLast();
			if (vl != null && pl != null) {
				// 矫正加密数据情况，先保存原始数据再修正
				if (pl.getLat() != null) {
					pl.setIlat(pl.getLat());
				}
				if (pl.getLng() != null) {
					pl.setIlng(pl.getLng());
				}
				if (pl.getLat() != null && vl.getLat3() != null) {
					pl.setBlat(pl.getLat() + vl.getLat3());
				}
				if (pl.getLng() != null && vl.getLng3() != null) {
					pl.setBlng(pl.getLng() + vl.getLng3());
				}
				if (pl.getLat() != null && vl.getLatXz() != null) {
					pl.setLat(pl.getLat() + vl.getLatXz());
				}
				if (pl.getLng() != null && vl.getLngXz() != null) {
					pl.setLng(pl.getLng() + vl.getLngXz());
				}
			}
			PositionLastData.map.put(v_.getId(), v_);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static String field(String[] f, int i) {
		return i < f.length ? f[i].trim() : null;
	}

	/** 空串和 "null" 记为 null */
	private static String text(String s) {
		if (s == null || s.equals("") || s.equals("null")) {
			return null;
		}
		return s;
	}

	private static Float toFloat(String s) {
		s = text(s);
		if (s == null) {
			return null;
		}
		try {
			return Float.valueOf(s);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** 温度 127 表示没有该传感器 */
	private static Float temp(String s) {
		Float t = toFloat(s);
		if (t == null || t.floatValue() == 127F) {
			return null;
		}
		return t;
	}

	/**
	 * 时间：13位毫秒数、yyyyMMddHHmmss、yyyy-MM-dd HH:mm:ss（或 /）、Date.toString() 的格式；无法识别时返回 null
	 */
	private static Date toDate(String s) {
		s = text(s);
		if (s == null) {
			return null;
		}
		try {
			if (s.matches("\\d{13}")) {
				return new Date(Long.parseLong(s));
			}
			SimpleDateFormat sdf;
			if (s.matches("\\d{14}")) {
				sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			} else if (s.matches("\\d{4}[-/]\\d{1,2}[-/]\\d{1,2} \\d{1,2}:\\d{1,2}:\\d{1,2}(\\.\\d+)?")) {
				s = s.replace('/', '-');
				if (s.indexOf('.') > 0) {
					s = s.substring(0, s.indexOf('.'));
				}
				sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			} else {
				sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
			}
			sdf.setLenient(false);
			return sdf.parse(s);
		} catch (ParseException e) {
			return null;
		}
	}
}
