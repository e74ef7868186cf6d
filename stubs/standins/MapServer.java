/*
 * Stand-in for the map services the application calls over HTTP:
 *  - Google's reverse geocoding (GooglePositionAction.getPosition, setting geocode.url in params2.properties):
 *    GET <geocode.url>?latlng=<lat>,<lng>&key=..&language=.. answers Google's JSON shape
 *    {"results":[{"formatted_address":..,"address_components":[..],"geometry":{"location":{"lat":..,"lng":..}}}],
 *    "status":"OK"}; the address is worked out from the coordinates sent: distance and compass direction from the
 *    nearest city of a small built-in table ("12.3 km NE of Xi'an, Shaanxi, China").
 *  - The coordinate offset service behind util/UrlGetLatlng (setting latlngUrl): LatLngOffset.
 * Both on the port of those settings (127.0.0.1:8092 as shipped).
 */
package standins;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Locale;
import java.util.Properties;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Serves the geocoding path and the coordinate offset path on one HTTP server. The server is bound
 * at the host and port of geocode.url, so the host and port of latlngUrl are not used.
 */
public class MapServer {

	private static HttpServer server;

	/** name, region, country, lat, lng */
	private static final Object[][] PLACES = {
			{ "Beijing", "Beijing", "China", 39.9042, 116.4074 }, { "Shanghai", "Shanghai", "China", 31.2304, 121.4737 },
			{ "Guangzhou", "Guangdong", "China", 23.1291, 113.2644 }, { "Shenzhen", "Guangdong", "China", 22.5431, 114.0579 },
			{ "Tianjin", "Tianjin", "China", 39.3434, 117.3616 }, { "Chongqing", "Chongqing", "China", 29.5630, 106.5516 },
			{ "Chengdu", "Sichuan", "China", 30.5728, 104.0668 }, { "Xi'an", "Shaanxi", "China", 34.3416, 108.9398 },
			{ "Wuhan", "Hubei", "China", 30.5928, 114.3055 }, { "Nanjing", "Jiangsu", "China", 32.0603, 118.7969 },
			{ "Hangzhou", "Zhejiang", "China", 30.2741, 120.1551 }, { "Shenyang", "Liaoning", "China", 41.8057, 123.4315 },
			{ "Harbin", "Heilongjiang", "China", 45.8038, 126.5350 }, { "Zhengzhou", "Henan", "China", 34.7466, 113.6254 },
			{ "Jinan", "Shandong", "China", 36.6512, 117.1201 }, { "Changsha", "Hunan", "China", 28.2282, 112.9388 },
			{ "Kunming", "Yunnan", "China", 24.8801, 102.8329 }, { "Lanzhou", "Gansu", "China", 36.0611, 103.8343 },
			{ "Urumqi", "Xinjiang", "China", 43.8256, 87.6168 }, { "Lhasa", "Tibet", "China", 29.6520, 91.1721 },
			{ "Fuzhou", "Fujian", "China", 26.0745, 119.2965 }, { "Nanning", "Guangxi", "China", 22.8170, 108.3669 },
			{ "Hohhot", "Inner Mongolia", "China", 40.8415, 111.7519 }, { "Taiyuan", "Shanxi", "China", 37.8706, 112.5489 },
			{ "Hong Kong", "Hong Kong", "China", 22.3193, 114.1694 }, { "Taipei", "Taiwan", "China", 25.0330, 121.5654 },
			{ "Tokyo", "Tokyo", "Japan", 35.6762, 139.6503 }, { "Seoul", "Seoul", "South Korea", 37.5665, 126.9780 },
			{ "Singapore", "Singapore", "Singapore", 1.3521, 103.8198 }, { "Moscow", "Moscow", "Russia", 55.7558, 37.6173 },
			{ "London", "England", "United Kingdom", 51.5074, -0.1278 }, { "New York", "New York", "United States", 40.7128, -74.0060 },
			{ "Sydney", "New South Wales", "Australia", -33.8688, 151.2093 } };

	private static final String[] DIRS = { "N", "NE", "E", "SE", "S", "SW", "W", "NW" };

	public static synchronized void start() throws Exception {
		if (server != null)
			return;
		Properties p = StandIns.settings();
		URL geocode = new URL(p.getProperty("geocode.url").trim());
		URL latlng = new URL(p.getProperty("latlngUrl").trim());
		server = HttpServer.create(new InetSocketAddress(geocode.getHost(), geocode.getPort()), 0);
		server.createContext(geocode.getPath(), MapServer::geocode);
		server.createContext(latlng.getPath(), LatLngOffset::handle);
		// the dispatcher thread takes its daemon flag from the thread that starts it
		Thread t = new Thread(server::start);
		t.setDaemon(true);
		t.start();
		t.join();
		System.out.println("map services stand-in on " + geocode + " and " + latlng);
	}

	private static String q(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	/**
	 * Google answers REQUEST_DENIED for a missing or bad key and localizes names by language. Here
	 * both parameters are ignored, and every valid point gets status OK with an address made up
	 * from the nearest city in PLACES.
	 */
	private static void geocode(HttpExchange ex) throws IOException {
		double lat, lng;
		try {
			String[] ll = StandIns.query(ex.getRequestURI().getRawQuery()).get("latlng").split(",");
			lat = Double.parseDouble(ll[0].trim());
			lng = Double.parseDouble(ll[1].trim());
			if (Math.abs(lat) > 90 || Math.abs(lng) > 180)
				throw new IllegalArgumentException();
		} catch (Exception e) {
			StandIns.answer(ex, 200, "application/json; charset=UTF-8", "{\"error_message\":\"Invalid request. Invalid 'latlng' parameter.\","
					+ "\"results\":[],\"status\":\"INVALID_REQUEST\"}");
			return;
		}
		Object[] best = null;
		double bestKm = Double.MAX_VALUE;
		for (Object[] c : PLACES) {
			double km = km(lat, lng, (Double) c[3], (Double) c[4]);
			if (km < bestKm) {
				bestKm = km;
				best = c;
			}
		}
		double cl = (Double) best[3], cg = (Double) best[4];
		double y = Math.sin(Math.toRadians(lng - cg)) * Math.cos(Math.toRadians(lat));
		double x = Math.cos(Math.toRadians(cl)) * Math.sin(Math.toRadians(lat))
				- Math.sin(Math.toRadians(cl)) * Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lng - cg));
		double bearing = (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
		String where = best[0] + ", " + best[1] + ", " + best[2];
		String address = bestKm < 0.05 ? where
				: String.format(Locale.ROOT, "%.1f km %s of %s", bestKm, DIRS[(int) Math.round(bearing / 45) % 8], where);
		String body = "{\"results\":[{\"address_components\":["
				+ "{\"long_name\":" + q((String) best[0]) + ",\"short_name\":" + q((String) best[0]) + ",\"types\":[\"locality\",\"political\"]},"
				+ "{\"long_name\":" + q((String) best[1]) + ",\"short_name\":" + q((String) best[1]) + ",\"types\":[\"administrative_area_level_1\",\"political\"]},"
				+ "{\"long_name\":" + q((String) best[2]) + ",\"short_name\":" + q((String) best[2]) + ",\"types\":[\"country\",\"political\"]}],"
				+ "\"formatted_address\":" + q(address) + ","
				+ "\"geometry\":{\"location\":{\"lat\":" + lat + ",\"lng\":" + lng + "},\"location_type\":\"APPROXIMATE\"},"
				+ "\"types\":[\"street_address\"]}],\"status\":\"OK\"}";
		StandIns.answer(ex, 200, "application/json; charset=UTF-8", body);
	}

	/** great-circle distance in km */
	private static double km(double lat1, double lng1, double lat2, double lng2) {
		double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 6371.0088 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
