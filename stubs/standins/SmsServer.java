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

import java.net.DatagramSocket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SmsServer {

	/** The texts received, as "<mobile>:<text>". */
	public static final List<String> texts = Collections.synchronizedList(new ArrayList<String>());

	private static DatagramSocket socket;

	public static synchronized void start() throws Exception {
		if (socket == null)
			socket = StandIns.udp("SMS gateway", "sms.host", "sms.port", Charset.forName("GBK"), SmsServer::answer);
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
