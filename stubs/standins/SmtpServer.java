/*
 * Stands in for the SMTP server that the mail alert (listener/utils/MailSender) sends through, at mail.smtp.host /
 * mail.smtp.port of dbconfig.properties (127.0.0.1:2525). Speaks the SMTP a client needs: EHLO/HELO, AUTH LOGIN and
 * AUTH PLAIN (any account is let in and noted), MAIL FROM, RCPT TO, DATA, RSET, NOOP, QUIT. Each mail it receives is
 * kept (messages) and printed: sender, recipients, and the message as sent.
 */
package standins;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Binds once per process (later start() calls return at once) and gives each accepted connection
 * its own daemon thread running session(). A session builds one Mail: MAIL FROM starts it with the
 * last AUTH login, RCPT TO needs a sender, and DATA needs a recipient, reads dot-unstuffed lines
 * up to a lone "." and appends the mail to messages.
 */
public class SmtpServer {

	/** One mail received. */
	public static class Mail {
		public String login;
		public String from;
		public List<String> to = new ArrayList<String>();
		public String data;
	}

	public static final List<Mail> messages = new CopyOnWriteArrayList<Mail>();

	private static ServerSocket socket;

	public static synchronized void start() throws Exception {
		if (socket != null)
			return;
		Properties p = StandIns.settings();
		socket = new ServerSocket(Integer.parseInt(p.getProperty("mail.smtp.port").trim()), 50,
				InetAddress.getByName(p.getProperty("mail.smtp.host").trim()));
		daemon(() -> {
			while (true) {
				try {
					Socket s = socket.accept();
					daemon(() -> session(s));
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
			}
		});
		System.out.println("SMTP stand-in on " + socket.getLocalSocketAddress());
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r, "smtp");
		t.setDaemon(true);
		t.start();
	}

	private static void session(Socket s) {
		try {
			// ISO-8859-1 keeps every byte of an 8-bit message as one char
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
			OutputStream out = s.getOutputStream();
			reply(out, "220 smtp stand-in ready");
			Mail mail = new Mail();
			String login = null;
			for (String line; (line = in.readLine()) != null;) {
				String cmd = line.length() < 4 ? line.toUpperCase() : line.substring(0, 4).toUpperCase();
				if (cmd.equals("EHLO")) {
					reply(out, "250-smtp stand-in\r\n250-AUTH LOGIN PLAIN\r\n250 8BITMIME");
				} else if (cmd.equals("HELO")) {
					reply(out, "250 smtp stand-in");
				} else if (line.toUpperCase().startsWith("AUTH LOGIN")) {
					reply(out, "334 VXNlcm5hbWU6");
					login = new String(Base64.getDecoder().decode(in.readLine().trim()), "UTF-8");
					reply(out, "334 UGFzc3dvcmQ6");
					in.readLine();
					reply(out, "235 2.7.0 Authentication successful");
				} else if (line.toUpperCase().startsWith("AUTH PLAIN")) {
					String arg = line.length() > 11 ? line.substring(11).trim() : "";
					if (arg.equals("")) {
						reply(out, "334 ");
						arg = in.readLine().trim();
					}
					login = new String(Base64.getDecoder().decode(arg), "UTF-8").split("\0", -1)[1];
					reply(out, "235 2.7.0 Authentication successful");
				} else if (line.toUpperCase().startsWith("MAIL FROM:")) {
					mail = new Mail();
					mail.login = login;
					mail.from = address(line);
					reply(out, "250 OK");
				} else if (line.toUpperCase().startsWith("RCPT TO:")) {
					if (mail.from == null) {
						reply(out, "503 MAIL first");
					} else {
						mail.to.add(address(line));
						reply(out, "250 OK");
					}
				} else if (cmd.equals("DATA")) {
					if (mail.to.isEmpty()) {
						reply(out, "503 RCPT first");
						continue;
					}
					reply(out, "354 End data with <CR><LF>.<CR><LF>");
					StringBuilder data = new StringBuilder();
					for (String l; (l = in.readLine()) != null && !l.equals(".");)
						data.append(l.startsWith(".") ? l.substring(1) : l).append("\r\n");
					mail.data = data.toString();
					messages.add(mail);
					System.out.println("SMTP stand-in: mail from " + mail.from + " to " + mail.to + " (login " + mail.login
							+ ")\n" + mail.data);
					reply(out, "250 OK queued as " + messages.size());
					mail = new Mail();
				} else if (cmd.equals("RSET")) {
					mail = new Mail();
					reply(out, "250 OK");
				} else if (cmd.equals("NOOP")) {
					reply(out, "250 OK");
				} else if (cmd.equals("QUIT")) {
					reply(out, "221 Bye");
					break;
				} else {
					// Unrecognised commands get 502 here; a standard SMTP server answers them with
					// 500 and keeps 502 for known commands it does not implement.
					reply(out, "502 Command not implemented");
				}
			}
			s.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The address inside <...> of "MAIL FROM:<a>" / "RCPT TO:<a>". */
	private static String address(String line) {
		int a = line.indexOf('<'), b = line.indexOf('>');
		return a >= 0 && b > a ? line.substring(a + 1, b) : line.substring(line.indexOf(':') + 1).trim();
	}

	private static void reply(OutputStream out, String text) throws IOException {
		out.write((text + "\r\n").getBytes("ISO-8859-1"));
		out.flush();
	}
}
