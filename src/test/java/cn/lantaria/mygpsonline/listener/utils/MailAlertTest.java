/*
 * Submits an EmailHandler to its shared pool, using the subject and body that the UDP receiver
 * builds. It then polls the messages captured by the local SMTP server until one with that subject
 * reaches the given address. The parsed mail's sender and first body part are checked last.
 */
package cn.lantaria.mygpsonline.listener.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Properties;

import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import org.junit.Test;

import cn.lantaria.mygpsonline.WebApp;
import cn.lantaria.mygpsonline.util.MyApplicationContextUtil;
import standins.SmtpServer;

/** The mail alert of the UDP receiver, through the SMTP server of the settings. */
public class MailAlertTest {

	@Test
	public void alertOnTheHandlersPoolIsDelivered() throws Exception {
		WebApp.start();
		SmtpServer.start();
		// as UdpSeverHandler sends it on an OutOfMemoryError
		String ip = MyApplicationContextUtil.serverIp;
		String appname = "BS接收UDP数据异常";
		String name = MyApplicationContextUtil.serverName + "(" + appname + ")";
		EmailHandler.pool.execute(new EmailHandler("ops@mail.example", name, name, ip + "|" + appname, "text/html;charset=gb2312"));
		MimeMessage mail = null;
		// 100 rounds of 100 ms give the pool about ten seconds; every captured message is parsed
		// again in each round.
		for (int i = 0; i < 100 && mail == null; i++) {
			Thread.sleep(100);
			for (SmtpServer.Mail m : SmtpServer.messages) {
				MimeMessage mm = new MimeMessage(Session.getInstance(new Properties()),
						new ByteArrayInputStream(m.data.getBytes("ISO-8859-1")));
				if (name.equals(mm.getSubject()) && m.to.contains("ops@mail.example"))
					mail = mm;
			}
		}
		assertNotNull(String.valueOf(SmtpServer.messages.size()), mail);
		assertEquals("sender@mail.example", ((javax.mail.internet.InternetAddress) mail.getFrom()[0]).getAddress());
		String body = (String) ((Multipart) mail.getContent()).getBodyPart(0).getContent();
		assertTrue(body, body.equals("127.0.0.1|BS接收UDP数据异常"));
	}
}
