/*
 * Stand-in for the parts of the remote management server "synthReports" that the login, settings and suggestion pages
 * call (at synth.url, dbconfig.properties):
 * - the update server of SystAction.findsetup / updatetolast: GET /version/update.jsp?v=<version>&... answers the
 *   versions it holds that are newer than v, '|'-separated, and GET /version/mygpsonline/mygpsonline_<v>.zip serves
 *   them, both from the folder update.dir (version.properties);
 * - SuggestAction.saveSuggest: multipart POST /manager/suggestionAction_saveSuggestion.action (form.title,
 *   form.content, ...), kept in memory and answered with its number.
 * The logins and password changes these pages call are SynthServer's, whose server register(...) joins.
 */
package standins;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SynthSystem {

	/** the suggestions received, in order */
	public static final List<Map<String, String>> suggestions = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	/** These paths run on the management server stand-in (SynthServer). */
	public static void start() throws Exception {
		SynthServer.start();
	}

	/** The update server and the suggestion endpoint. */
	public static void register(HttpServer server) {
		server.createContext("/version/", ex -> answer(ex, SynthSystem::version));
		server.createContext("/manager/suggestionAction_saveSuggestion.action", ex -> answer(ex, SynthSystem::suggestion));
	}

	private interface Handler {
		Object handle(HttpExchange ex, Map<String, String> p) throws Exception;
	}

	/** Reads the parameters, runs the handler, writes its answer: a File as a zip, else text (JSON) in UTF-8. */
	private static void answer(HttpExchange ex, Handler h) throws IOException {
		int status = 200;
		byte[] out;
		String type = "text/plain;charset=UTF-8";
		try {
			Object a = h.handle(ex, params(ex));
			if (a == null) {
				status = 404;
				a = "not found: " + ex.getRequestURI().getPath();
			}
			if (a instanceof File) {
				out = Files.readAllBytes(((File) a).toPath());
				type = "application/zip";
			} else {
				out = a.toString().getBytes("UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			out = e.toString().getBytes("UTF-8");
		}
		StandIns.answer(ex, status, type, out);
	}

	/* ============================== update server ============================== */

	private static final Pattern ZIP = Pattern.compile("mygpsonline_([^/\\\\]+)\\.zip");

	private static Object version(HttpExchange ex, Map<String, String> p) throws Exception {
		File dir = new File(StandIns.settings().getProperty("update.dir", "updates"));
		String path = ex.getRequestURI().getPath();
		if (path.equals("/version/update.jsp")) {
			List<String> newer = new ArrayList<String>();
			String[] names = dir.list();
			for (String name : names == null ? new String[0] : names) {
				Matcher m = ZIP.matcher(name);
				if (m.matches() && compare(m.group(1), p.get("v")) > 0)
					newer.add(m.group(1));
			}
			newer.sort(SynthSystem::compare);
			return String.join("|", newer);
		}
		String name = path.substring(path.lastIndexOf('/') + 1);
		File zip = new File(dir, name);
		return path.equals("/version/mygpsonline/" + name) && ZIP.matcher(name).matches() && zip.isFile() ? zip : null;
	}

	/** Versions compared by their numbers in turn ("1.10R" after "1.9R"), then as text. */
	private static int compare(String a, String b) {
		if (b == null)
			return 1;
		String[] x = a.split("\\D+"), y = b.split("\\D+");
		for (int i = 0; i < Math.min(x.length, y.length); i++) {
			if (!x[i].isEmpty() && !y[i].isEmpty() && Long.parseLong(x[i]) != Long.parseLong(y[i]))
				return Long.compare(Long.parseLong(x[i]), Long.parseLong(y[i]));
		}
		return x.length != y.length ? x.length - y.length : a.compareTo(b);
	}

	/* ============================== suggestions ============================== */

	private static Object suggestion(HttpExchange ex, Map<String, String> p) {
		String content = p.get("form.content");
		if (content == null || content.trim().isEmpty())
			return SynthServer.reply(false, "意见内容不能为空", "").toJSONString();
		Map<String, String> s = new LinkedHashMap<String, String>();
		for (String k : Arrays.asList("title", "content", "phone", "qq", "code", "type", "serverId", "userId", "vehicleId"))
			s.put(k, p.get("form." + k));
		s.put("time", new Timestamp(System.currentTimeMillis()).toString());
		int id;
		synchronized (suggestions) {
			suggestions.add(s);
			id = suggestions.size();
		}
		System.out.println("suggestion " + id + ": " + s);
		JSONObject data = new JSONObject();
		data.put("id", id);
		return SynthServer.reply(true, "提交成功", data).toJSONString();
	}

	/** The query and body parameters, read as the management server stand-in reads them (first value of each). */
	private static Map<String, String> params(HttpExchange ex) throws Exception {
		SynthServer.Req r = new SynthServer.Req();
		SynthServer.read(ex, r);
		Map<String, String> p = new HashMap<String, String>();
		for (Map.Entry<String, List<String>> e : r.params.entrySet())
			p.put(e.getKey(), e.getValue().get(0));
		return p;
	}
}
