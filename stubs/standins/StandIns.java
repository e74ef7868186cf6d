/*
 * Starts the stand-ins of the outside servers the code calls (stubs/), each on this machine at the address the
 * shipped settings give (src/main/webapp/WEB-INF/*.properties). Run from the project's root:
 *   mvn -q compile exec:java -Dexec.mainClass=standins.StandIns
 */
package standins;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import com.sun.net.httpserver.HttpExchange;

public class StandIns {

	/** The application's settings files, as shipped, in one Properties (from the project root, or from the tests' folder). */
	public static Properties settings() throws IOException {
		String dir = new File("src/main/webapp/WEB-INF").isDirectory() ? "src/main/webapp/WEB-INF/"
				: "../../src/main/webapp/WEB-INF/";
		Properties p = new Properties();
		for (String f : new String[] { "version", "params", "params2", "dbconfig", "sysparm" }) {
			InputStream in = new FileInputStream(dir + f + ".properties");
			p.load(in);
			in.close();
		}
		return p;
	}

	/** The parameters of a query string or urlencoded body, names and values decoded as UTF-8. */
	public static Map<String, String> query(String raw) throws IOException {
		Map<String, String> m = new HashMap<String, String>();
		if (raw != null)
			for (String kv : raw.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0)
					m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
		return m;
	}

	/** Sends an HTTP answer and ends the exchange. */
	public static void answer(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Sends a text answer in UTF-8. */
	public static void answer(HttpExchange ex, int status, String type, String text) throws IOException {
		answer(ex, status, type, text.getBytes("UTF-8"));
	}

	public static void main(String[] args) throws Exception {
		WechatApiServer.start();
		SmtpServer.start();
		SoapServer.start();
		SynthServer.start();
		CmdServer.start();
		SmsServer.start();
		MapServer.start();
		System.out.println("stand-ins started");
		Thread.currentThread().join();
	}
}
