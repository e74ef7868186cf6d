/*
 * Stand-in for the SMS gateway: the UDP server to which util/Msg.send sends one GBK datagram per text,
 * "*EXCMD,SMS,<serverId>,<userId>,0,<sign>,<mobile>,<text>#", and from which it then reads one reply on the same socket
 * (60 s timeout). Listens at sms.host:sms.port (WEB-INF/dbconfig.properties). It prints the number and the text and
 * answers the sender from its socket:
 *   *EXCMD,SMS,OK,<mobile>#
 * or *EXCMD,SMS,ERROR,<reason># for a datagram that is not such a message (the photo notices of UpImgAction share the
 * port). The code does not parse the reply (it only prints it), so its form is this stand-in's own. Each text is kept
 * in texts, in order, as "<mobile>:<text>".
 */
package standins;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public class SmsServer {

	/** The texts received, as "<mobile>:<text>". */
	public static final List<String> texts = Collections.synchronizedList(new ArrayList<String>());

	private static DatagramSocket socket;

	public static synchronized void start() throws Exception {
		if (socket != null)
			return;
		Properties p = StandIns.settings();
		socket = new DatagramSocket(Integer.parseInt(p.getProperty("sms.port").trim()),
				InetAddress.getByName(p.getProperty("sms.host").trim()));
		Thread t = new Thread(SmsServer::serve, "SmsServer");
		t.setDaemon(true);
		t.start();
		System.out.println("SMS gateway stand-in on UDP " + socket.getLocalSocketAddress());
	}

	private static void serve() {
		byte[] buf = new byte[65535];
		while (true) {
			try {
				DatagramPacket in = new DatagramPacket(buf, buf.length);
				socket.receive(in);
				byte[] out = answer(new String(in.getData(), 0, in.getLength(), "GBK")).getBytes("GBK");
				socket.send(new DatagramPacket(out, out.length, in.getSocketAddress()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	static String answer(String message) {
		// *EXCMD,SMS,<serverId>,<userId>,0,<sign>,<mobile>,<text (may hold commas)>#
		String[] f = message.split(",", 8);
		if (f.length < 8 || !f[0].equals("*EXCMD") || !f[1].equals("SMS") || !message.endsWith("#")) {
			System.out.println("SMS gateway: not an SMS message: " + message);
			return "*EXCMD,SMS,ERROR,not an SMS message#";
		}
		String mobile = f[6].trim();
		String text = f[7].substring(0, f[7].length() - 1);
		if (mobile.isEmpty())
			return "*EXCMD,SMS,ERROR,no number#";
		texts.add(mobile + ":" + text);
		System.out.println("SMS to " + mobile + ": " + text);
		return "*EXCMD,SMS,OK," + mobile + "#";
	}
}
