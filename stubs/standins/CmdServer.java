/*
 * Stand-in for the vehicle command server: the UDP server to which MobileManagerImpl.sendUDPXml sends one datagram per
 * command (CmdAction.send and ttsSend), "*EXCMD,XML2,<terminal>,<cmd><id>mask</id><param>..</param>..</cmd>,<userId>",
 * and from which it then reads one reply on the same socket (3 s timeout). Listens at cmd.ip:cmd.port
 * (WEB-INF/dbconfig.properties). It reads the frame and the command XML and answers the sender from its socket:
 *   *EXCMD,XML2,<terminal>,<command id>,<number of params>,OK,<userId>#
 * or *EXCMD,XML2,ERROR,<reason># for a frame it cannot read. The code does not parse the reply (it only logs it), so
 * its form is this stand-in's own. Every frame received is kept in received, in order.
 */
package standins;

import java.io.StringReader;
import java.net.DatagramSocket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class CmdServer {

	/** The frames received, as text. */
	public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());

	private static DatagramSocket socket;

	public static synchronized void start() throws Exception {
		if (socket == null)
			socket = StandIns.udp("command server", "cmd.ip", "cmd.port", Charset.defaultCharset(), frame -> {
				received.add(frame);
				System.out.println("command server got: " + frame);
				return answer(frame);
			});
	}

	static String answer(String frame) {
		// *EXCMD,XML2,<terminal>,<xml (may hold commas)>,<userId>
		String[] head = frame.split(",", 4);
		int last = frame.lastIndexOf(',');
		if (head.length < 4 || !head[0].equals("*EXCMD") || !head[1].equals("XML2") || last <= frame.indexOf("<cmd>"))
			return "*EXCMD,XML2,ERROR,not an XML2 command frame#";
		String terminal = head[2].trim();
		String xml = frame.substring(head[0].length() + head[1].length() + head[2].length() + 3, last);
		String userId = frame.substring(last + 1).trim();
		if (terminal.isEmpty())
			return "*EXCMD,XML2,ERROR,no terminal#";
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document doc = f.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
			String id = doc.getElementsByTagName("id").getLength() == 0 ? ""
					: doc.getElementsByTagName("id").item(0).getTextContent().trim();
			if (!id.matches("\\d+"))
				return "*EXCMD,XML2,ERROR,no command id#";
			return "*EXCMD,XML2," + terminal + "," + id + "," + doc.getElementsByTagName("param").getLength() + ",OK,"
					+ userId + "#";
		} catch (Exception e) {
			return "*EXCMD,XML2,ERROR,bad command XML#";
		}
	}
}
