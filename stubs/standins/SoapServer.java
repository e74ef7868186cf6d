/*
 * Stands in for the SOAP service that forwordtype1.Client forwards vehicle positions to (the ESB proxy service,
 * operation transServices, one string parameter reqXml holding a <dataset> with a <head> and <datalist><data>
 * rows), at soap.url of dbconfig.properties (http://127.0.0.1:8093/esb/services/CYZY_ProxyESB_Service).
 * It reads the request envelope and the dataset in it, keeps the rows (received) and prints them, and answers as an
 * RPC-style string return: a <dataset> whose head repeats msg_id, ws_mark and ws_method and gives state_code 1 and
 * state_desc with the number of rows taken; an unreadable dataset gets state_code 0, a request that is no SOAP call a
 * SOAP fault.
 */
package standins;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class SoapServer {

	/** The <data> rows received, each as its child elements' text: truck_num=..;longitude=..;... */
	public static final List<String> received = new CopyOnWriteArrayList<String>();

	private static HttpServer server;

	public static synchronized void start() throws Exception {
		if (server != null)
			return;
		URI uri = URI.create(StandIns.settings().getProperty("soap.url").trim());
		server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "soap");
			t.setDaemon(true);
			return t;
		}));
		server.createContext(uri.getPath(), SoapServer::handle);
		server.start();
		System.out.println("SOAP stand-in on " + uri);
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			Element body = child(parse(ex.getRequestBody()).getDocumentElement(), "Body");
			Element call = body == null ? null : child(body, null);
			Element param = call == null ? null : child(call, null);
			if (param == null) {
				answer(ex, 500, "<soapenv:Fault><faultcode>soapenv:Client</faultcode>"
						+ "<faultstring>no operation with a parameter in the SOAP body</faultstring></soapenv:Fault>");
				return;
			}
			String ns = call.getNamespaceURI() == null ? "" : call.getNamespaceURI();
			String op = call.getLocalName();
			System.out.println("SOAP stand-in: {" + ns + "}" + op + " " + param.getLocalName());
			String result = dataset(param.getTextContent());
			answer(ex, 200, "<ns1:" + op + "Response xmlns:ns1=\"" + escape(ns) + "\"><" + op
					+ "Return xsi:type=\"xsd:string\">" + escape(result) + "</" + op + "Return></ns1:" + op + "Response>");
		} catch (Exception e) {
			e.printStackTrace();
			answer(ex, 500, "<soapenv:Fault><faultcode>soapenv:Client</faultcode><faultstring>" + escape(String.valueOf(e))
					+ "</faultstring></soapenv:Fault>");
		}
	}

	/** Takes the rows of the dataset and writes the answering dataset. */
	private static String dataset(String xml) {
		String msgId = "", mark = "", method = "", code, desc;
		try {
			Element root = parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
			Element head = child(root, "head");
			msgId = text(head, "msg_id");
			mark = text(head, "ws_mark");
			method = text(head, "ws_method");
			Element list = child(root, "datalist");
			NodeList rows = list == null ? null : list.getElementsByTagName("data");
			int n = rows == null ? 0 : rows.getLength();
			for (int i = 0; i < n; i++) {
				StringBuilder row = new StringBuilder();
				for (Node c = rows.item(i).getFirstChild(); c != null; c = c.getNextSibling())
					if (c instanceof Element)
						row.append(row.length() == 0 ? "" : ";").append(c.getNodeName()).append('=').append(c.getTextContent());
				received.add(row.toString());
				System.out.println("SOAP stand-in: " + msgId + " " + row);
			}
			code = "1";
			desc = n + " rows received";
		} catch (Exception e) {
			code = "0";
			desc = "dataset not readable: " + e.getMessage();
		}
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><dataset><head><msg_id>" + escape(msgId) + "</msg_id><state_code>"
				+ code + "</state_code><state_desc>" + escape(desc) + "</state_desc><ws_mark>" + escape(mark)
				+ "</ws_mark><ws_method>" + escape(method) + "</ws_method><curr_time>"
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "</curr_time></head></dataset>";
	}

	private static Document parse(InputStream in) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		DocumentBuilder b = f.newDocumentBuilder();
		return b.parse(in);
	}

	/** The first child element, with that local name unless name is null. */
	private static Element child(Element e, String name) {
		if (e == null)
			return null;
		for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling())
			if (c instanceof Element && (name == null || name.equals(c.getLocalName())))
				return (Element) c;
		return null;
	}

	private static String text(Element e, String name) {
		Element c = child(e, name);
		return c == null ? "" : c.getTextContent();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void answer(HttpExchange ex, int status, String bodyXml) throws IOException {
		byte[] b = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope"
				+ " xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
				+ "<soapenv:Body>" + bodyXml + "</soapenv:Body></soapenv:Envelope>").getBytes("UTF-8");
		StandIns.answer(ex, status, "text/xml; charset=utf-8", b);
	}
}
