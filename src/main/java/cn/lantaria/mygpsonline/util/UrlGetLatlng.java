package cn.lantaria.mygpsonline.util;

/**
 * 坐标偏移服务客户端。地址为 MyApplicationContextUtil.latlngUrl；
 * 请求 GET latlngUrl?lng=..&lat=..&type=..（type 0 谷歌，1 百度：MarkerThread 把所给坐标在 type 0 时存为谷歌坐标，1 时存为百度坐标），
 * 应答 "lng,lat,dlng,dlat"：第3、4项为两个坐标的偏移量。
 */
public class UrlGetLatlng {

	/**
	 * 根据经度纬度取偏移，返回服务应答文本；失败时返回空串（不返回 null）
	 */
	public String Latlng(Double lng, Double lat, Integer type) {
		try {
			String param = "lng=" + lng + "&lat=" + lat + "&type=" + type;
			String url = MyApplicationContextUtil.latlngUrl;
			if (url == null || url.trim().equals("")) {
				return "";
			}
			String str = HttpRequest.sendGet(url.trim(), param);
			return str == null ? "" : str.trim();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
