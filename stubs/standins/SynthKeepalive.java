/*
 * Stands in for the keep-alive part of the management server (synthReports) that the fault monitor
 * (utils/fault/impl/MonitorImpl) reads, under synth.url of dbconfig.properties (http://127.0.0.1:8090):
 *   GET /synthReports/keepalived/keepalived.html   the server's keep-alive page: "ok" while it runs
 *   GET /synthReports/keepalived/urllist.jsp       the list of synthReports servers with the time each was last seen
 *       alive: here the one server there is, this one, alive now:
 *       {"flag":true,"data":[{"id":1,"ip":..,"port":..,"activtime":"yyyy-MM-dd HH:mm:ss","dmnnm":0|1}],"msg":""}
 *       (dmnnm 1 for a host name, 0 for an IP address)
 * register(server) adds these paths to the management server stand-in's HttpServer (SynthServer).
 */
package standins;

import java.io.IOException;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

public class SynthKeepalive {

	/** The keep-alive paths run on the management server stand-in. */
	public static void start() throws Exception {
		SynthServer.start();
	}

	public static void register(HttpServer server) throws IOException {
		URI uri = URI.create(StandIns.settings().getProperty("synth.url").trim());
		server.createContext("/synthReports/keepalived/keepalived.html",
				ex -> StandIns.answer(ex, 200, "text/html; charset=UTF-8", "ok"));
		server.createContext("/synthReports/keepalived/urllist.jsp", ex -> {
			JSONObject self = new JSONObject(true);
			self.put("id", 1);
			self.put("ip", uri.getHost());
			self.put("port", uri.getPort() < 0 ? "" : String.valueOf(uri.getPort()));
			self.put("activtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			self.put("dmnnm", uri.getHost().matches("[0-9.]+|.*:.*") ? 0 : 1);
			JSONArray data = new JSONArray();
			data.add(self);
			JSONObject o = new JSONObject(true);
			o.put("flag", true);
			o.put("data", data);
			o.put("msg", "");
			System.out.println("keep-alive list stand-in: " + o.toJSONString());
			StandIns.answer(ex, 200, "application/json; charset=UTF-8", o.toJSONString());
		});
	}
}
