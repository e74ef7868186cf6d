/*
 * Runs Client.main against the local SOAP server and checks both the answer main prints and the
 * record the server received. It then calls Client.send directly with one GpsInfo and checks that
 * its plate reaches the server.
 */
package cn.lantaria.mygpsonline.forwordtype1;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;

import org.junit.Test;

import cn.lantaria.mygpsonline.WebApp;
import cn.lantaria.mygpsonline.util.MyApplicationContextUtil;
import standins.SoapServer;

/** Forwarding positions to the SOAP service of the settings. */
public class ClientTest {

	@Test
	public void mainAndSendReachTheServiceAndGetItsAnswer() throws Exception {
		WebApp.start();
		SoapServer.start();
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Client.main writes the service's answer to standard output, so output goes into a UTF-8
		// buffer; the finally restores the real stream even when main throws.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			Client.main(new String[0]);
		} finally {
			System.setOut(stdout);
		}
		String answer = printed.toString("UTF-8");
		assertTrue(answer, answer.contains("<state_code>1</state_code><state_desc>3 rows received</state_desc>")
				&& answer.contains("<ws_mark>CYZY_ESB_ZW_GpsOrder</ws_mark>"));
		assertTrue(SoapServer.received.toString(), SoapServer.received.toString().contains("truck_num=渝A54321;tran_org_name=示例运输"));

		GpsInfo gi = new GpsInfo();
		gi.setTruck_num("陕H-CT1");
		gi.setLongitude("108.9");
		// The list holds one GpsInfo with only a plate and longitude set; the received text must
		// contain that plate.
		Client.send(Collections.singletonList(gi), MyApplicationContextUtil.soapUrl, "http://tobacco/ind/cyzy/proxyESB/Service",
				"transServices", "reqXml", "CT");
		assertTrue(SoapServer.received.toString(), SoapServer.received.toString().contains("truck_num=陕H-CT1"));
	}
}
