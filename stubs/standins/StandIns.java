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
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.function.Function;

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

	/**
	 * Starts a UDP stand-in at the settings' address hostKey:portKey, on a daemon thread: each datagram, decoded in
	 * charset, gets answer's text back (in charset) at the sender's address. Returns the socket.
	 */
	public static DatagramSocket udp(String name, String hostKey, String portKey, final Charset charset,
			final Function<String, String> answer) throws IOException {
		Properties p = settings();
		final DatagramSocket socket = new DatagramSocket(Integer.parseInt(p.getProperty(portKey).trim()),
				InetAddress.getByName(p.getProperty(hostKey).trim()));
		Thread t = new Thread(() -> {
			byte[] buf = new byte[65535];
			while (true) {
				try {
					DatagramPacket in = new DatagramPacket(buf, buf.length);
					socket.receive(in);
					byte[] out = answer.apply(new String(in.getData(), 0, in.getLength(), charset)).getBytes(charset);
					socket.send(new DatagramPacket(out, out.length, in.getSocketAddress()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, name);
		t.setDaemon(true);
		t.start();
		System.out.println(name + " stand-in on UDP " + socket.getLocalSocketAddress());
		return socket;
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
