/*
 * Stand-in for the coordinate offset service that util/UrlGetLatlng calls (setting latlngUrl in params2.properties):
 * GET <latlngUrl>?lng=..&lat=..&type=0|1 answers "lng,lat,dlng,dlat", the point moved from WGS-84 into the map datum
 * of type and the offsets of that datum there. The types are as listener/MarkerThread uses them: it stores the
 * point it is given as the Google one for type 0 and as the Baidu one for type 1, so 0 is Google in China (GCJ-02)
 * and 1 is Baidu (BD-09). Points outside China have no GCJ-02 offset. A point or type that is missing or not a
 * number is answered 400.
 */
package standins;

import java.util.Map;

import com.sun.net.httpserver.HttpExchange;

public class LatLngOffset {

	/** Runs on the map services stand-in (MapServer), at the port of latlngUrl. */
	public static void start() throws Exception {
		MapServer.start();
	}

	static void handle(HttpExchange ex) throws java.io.IOException {
		Map<String, String> q = StandIns.query(ex.getRequestURI().getRawQuery());
		String body;
		int status = 200;
		try {
			double lng = Double.parseDouble(q.get("lng")), lat = Double.parseDouble(q.get("lat"));
			int type = Integer.parseInt(q.get("type"));
			double[] p = toGcj(lng, lat);
			if (type == 1)
				p = gcjToBd(p[0], p[1]);
			else if (type != 0)
				throw new IllegalArgumentException("type " + type);
			body = p[0] + "," + p[1] + "," + (p[0] - lng) + "," + (p[1] - lat);
		} catch (RuntimeException e) {
			status = 400;
			body = "bad request: " + e;
		}
		StandIns.answer(ex, status, "text/plain; charset=UTF-8", body);
	}

	// WGS-84 -> GCJ-02 (the published approximation of the Chinese datum shift)
	static double[] toGcj(double lng, double lat) {
		if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271)
			return new double[] { lng, lat };
		double a = 6378245.0, ee = 0.00669342162296594323;
		double x = lng - 105.0, y = lat - 35.0;
		double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
				+ wave(x, y, 160.0, 320.0);
		double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
				+ wave(x, x, 150.0, 300.0);
		double radLat = lat / 180.0 * Math.PI;
		double magic = 1 - ee * Math.sin(radLat) * Math.sin(radLat);
		double sqrtMagic = Math.sqrt(magic);
		dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * Math.PI);
		dLng = (dLng * 180.0) / (a / sqrtMagic * Math.cos(radLat) * Math.PI);
		return new double[] { lng + dLng, lat + dLat };
	}

	private static double wave(double x, double v, double c1, double c2) {
		return (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
				+ (20.0 * Math.sin(v * Math.PI) + 40.0 * Math.sin(v / 3.0 * Math.PI)) * 2.0 / 3.0
				+ (c1 * Math.sin(v / 12.0 * Math.PI) + c2 * Math.sin(v * Math.PI / 30.0)) * 2.0 / 3.0;
	}

	// GCJ-02 -> BD-09
	static double[] gcjToBd(double lng, double lat) {
		double xPi = Math.PI * 3000.0 / 180.0;
		double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * xPi);
		double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * xPi);
		return new double[] { z * Math.cos(theta) + 0.0065, z * Math.sin(theta) + 0.006 };
	}
}
