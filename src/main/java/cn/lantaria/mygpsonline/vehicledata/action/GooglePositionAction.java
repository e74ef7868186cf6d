/*
 * Reverse-geocodes a coordinate. getPosition sends latlng, with a fixed key and language, to the
 * configured geocode URL by HTTP GET and exposes the parsed JSON reply as data, with flag marking
 * success.
 */
package cn.lantaria.mygpsonline.vehicledata.action;

import cn.lantaria.mygpsonline.util.HttpRequest;
import cn.lantaria.mygpsonline.util.MyApplicationContextUtil;

import com.opensymphony.xwork2.ActionSupport;

import net.sf.json.JSONObject;

import org.apache.struts2.json.annotations.JSON;

public class GooglePositionAction extends ActionSupport {
	private String latlng="";

	@JSON(serialize=false)
	public String getLatlng() {
		return latlng;
	}

	public void setLatlng(String latlng) {
		this.latlng = latlng;
	}
	private boolean flag = false;
	private String msg = "";
	private JSONObject data;

	public String getPosition() {
		String str = "";
		try {
			StringBuffer params = new StringBuffer();
			// For latlng "1.2,3.4" the query reads latlng=1.2,3.4&key=...&language=en-US, with
			// latlng appended exactly as given.
			params.append("latlng").append("=").append(latlng).append("&")
					.append("key").append("=").append("YOUR_GOOGLE_MAPS_API_KEY")
					.append("&").append("language").append("=")
					.append("en-US");
			str = HttpRequest.sendGet(MyApplicationContextUtil.geocodeUrl,
					params.toString());
			System.out.println(str);
			// flag is set before parsing, so a reply that is not JSON falls into the catch and
			// clears it again; msg stays empty either way.
			flag = true;
			data = JSONObject.fromObject(str);
		} catch (Exception e) {
			flag = false;
		}
		return "json";
	}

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

	public JSONObject getData() {
		return data;
	}

	public void setData(JSONObject data) {
		this.data = data;
	}

}
