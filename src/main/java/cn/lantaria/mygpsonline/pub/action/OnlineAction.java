package cn.lantaria.mygpsonline.pub.action;

import cn.lantaria.mygpsonline.bean.PLatLng;
import cn.lantaria.mygpsonline.listener.PositionLastData;
import cn.lantaria.mygpsonline.listener.PositionLastThread;
import cn.lantaria.mygpsonline.util.GPS;
import cn.lantaria.mygpsonline.util.GPSUtil;
import cn.lantaria.mygpsonline.util.MyApplicationContextUtil;
import cn.lantaria.mygpsonline.util.system.out;

import com.opensymphony.xwork2.ActionSupport;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Resource;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.json.annotations.JSON;

/**
 * 在线用户
 * 
 */
public class OnlineAction extends ActionSupport {
	private GPS p;

	/**
	 * p is the request-side filter, so it is kept out of the serialized response.
	 */
	@JSON(serialize = false)
	public GPS getP() {
		return p;
	}

	public void setP(GPS p) {
		this.p = p;
	}

	private boolean flag = false;

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<PLatLng> getData() {
		return data;
	}

	private String msg = "";

	private List<PLatLng> data;

	@Resource
	private PositionLastData positionLastData;

	public void setData(List<PLatLng> data) {
		this.data = data;
	}

	/**
	 * 在线车辆
	 * 
	 * @return
	 */
	public String latlng() {
		try {
			// When home loading is off, the caller still gets flag true with an empty list rather
			// than an error.
			if (MyApplicationContextUtil.homeLoadLngLat) {
				data = PositionLastData.getVids(null, p);
			} else {
				data = new LinkedList<PLatLng>();
			}
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
			// On failure flag stays false and data keeps whatever it held before.
			msg = "获取异常";
		}
		return "json";
	}

	/**
	 * HTTP接收数据
	 * 
	 * @return
	 */
	public String data() {
		String method = GPSUtil.getWebMethod();
		String data = ServletActionContext.getRequest().getParameter("d");

		// Only GET values are re-decoded: the bytes are taken as ISO-8859-1 and rebuilt as UTF-8.
		// If that fails, the original string is used.
		if (method.equalsIgnoreCase("GET") && null != data) {
			try {
				data = new String(data.getBytes("ISO-8859-1"), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		try {
			if (data != null) {
				String[] stra = PositionLastThread.sptData(data);

				out.println("接收到数据[HTTP]：[" + data + "]:" + stra.length);
				if (stra != null) {
					for (int i = 0; i < stra.length; i++) {
						// Null or blank segments are skipped. For example, a split of ["A", " ",
						// "B"] relays and parses only A and B.
						if (null != stra[i] && !stra[i].trim().equals("")) {
							out.println("接收到数据[HTTP][" + i + "][" + stra[i] + "]");
							// Each segment is forwarded over UDP before it is parsed locally, so a
							// parse failure still leaves the segment sent.
							PositionLastThread.sendUDPXml(stra[i], "127.0.0.1",
									6266);
							PositionLastThread.parseData(stra[i]);
						}
					}
				}
				// Set whenever "d" was present, even if every segment was blank. A missing "d"
				// returns with flag false and no message.
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "json";
	}

}
