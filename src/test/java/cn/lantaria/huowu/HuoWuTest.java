/*
 * Drives the WeChat shipment service over HTTP against the running application. shipments() runs
 * once before all tests: it inserts four shipments of vehicle A12345, two contact rows, an admin
 * group holding the vehicle and one position report, and starts the WeChat API server. Tests post
 * XML callbacks through wechat() and post(), or call huowuAction pages. They then check the
 * replies and what the SMS and WeChat API servers recorded. All tests share these rows, so a
 * status change made by one test holds for any test run after it.
 */
package cn.lantaria.huowu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import cn.lantaria.mygpsonline.WebApp;
import cn.lantaria.mygpsonline.dao.ToolDao;
import cn.lantaria.mygpsonline.util.MyApplicationContextUtil;
import standins.SmsServer;
import standins.WechatApiServer;

/** WeChat shipment tracking: the WeChat callback, the menu and huowuAction, on shipments HWT-1..4 of vehicle A12345. */
public class HuoWuTest {

	/** signature of token "token" (wechat4j.properties), timestamp 1, nonce 1 */
	static final String SIGNED = "signature=74fa2420b718af62bd92e3f84a32ffa09127027c&timestamp=1&nonce=1";

	/**
	 * Runs once for the class, so every test sees the same inserted rows.
	 */
	@BeforeClass
	public static void shipments() throws Exception {
		WebApp.loginAdmin();
		WechatApiServer.start();
		ToolDao toolDao = (ToolDao) MyApplicationContextUtil.getBean("toolDao");
		// The column list is repeated before each row, so one doSql call runs four separate
		// inserts.
		String cols = "insert into GenZongDesc (fahuodanhao, zhuangzaichehao, qiyundi, shouhuodanwei, pinzhong, pihao, "
				+ "shifazhongliang, xiadanriqi, huowuweizhi, jingbanren, quyu) values ";
		toolDao.doSql(cols + "('HWT-1', 'A12345', '西安', '示例商贸', '钢材', 'HWP1', 12.5, '2026-12-16 08:00:00', '在途', '王五', '西北'); "
				+ cols + "('HWT-2', 'A12345', '咸阳', '示例物流', '水泥', 'HWP2', 30, '2026-12-16 09:00:00', '等待装货', '王五', '西北'); "
				+ cols + "('HWT-3', 'A12345', '宝鸡', '示例建材', '玻璃', 'HWP3', 8, '2026-12-16 10:00:00', '在途', '赵六', '西北'); "
				+ cols + "('HWT-4', 'A12345', '渭南', '示例粮油', '面粉', 'HWP4', 5, '2026-12-16 11:00:00', '在途', '赵六', '西北'); "
				+ "insert into [天虹业务联系表] ([姓名], [联系电话]) values ('王五', '13900000011'), ('王五', '13900000012'); "
				// the vehicle in a group of admin: the group tree gives a session its vehicles
				+ "insert into [Group] ([组名], creater, serverId) values ('HWT', 1, 1); "
				+ "insert into VehicleGroup (VehicleID, GroupID) select 1, id from [Group] where [组名] = 'HWT'");
		// a position of vehicle A12345 through the HTTP intake: only vehicles with a position are listed
		WebApp.call("/pub/onlineAction_data.action", "d=" + URLEncoder.encode(
				"#EXGPS,1,1,0,34.2,108.9,34.2,108.9,30,90,,,0,addr,0,0,0,0,0,0,127,127,127,127,0,0,0,0,0,0#", "UTF-8"));
	}

	/** admin's session, with the vehicles of its group tree, as the monitoring page opens it */
	static void login() throws Exception {
		// groupName must follow the login, because it fills the session just opened with that
		// group tree's vehicles.
		WebApp.loginAdmin();
		WebApp.call("/groupdata/groupAction_groupName.action");
	}

	/**
	 * Wraps the inner XML in a message from the given openid to account gh_acc and posts it with
	 * the fixed valid signature.
	 */
	static String wechat(String from, String inner) throws Exception {
		return post("/wechat/wechatAction_process.action?" + SIGNED, "<xml><ToUserName>gh_acc</ToUserName><FromUserName>"
				+ from + "</FromUserName><CreateTime>1</CreateTime>" + inner + "</xml>");
	}

	static String post(String path, String xml) throws Exception {
		// Writing to the output stream after setDoOutput makes HttpURLConnection send a POST.
		HttpURLConnection c = (HttpURLConnection) new URL(WebApp.BASE + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
		OutputStream out = c.getOutputStream();
		out.write(xml.getBytes("UTF-8"));
		out.close();
		return new String(read(c.getInputStream()), "UTF-8");
	}

	static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		// Reads until read returns -1, then closes the stream, so the whole body is held in
		// memory.
		for (int n; (n = in.read(buf)) > 0;)
			b.write(buf, 0, n);
		in.close();
		return b.toByteArray();
	}

	static byte[] get(String url) throws Exception {
		return read(new URL(url).openStream());
	}

	@Test
	public void textMessageAnswersWithTheShipmentAndRefusesBadSignatures() throws Exception {
		// A text holding a shipment number is answered with that shipment's fields, addressed back
		// to the sender.
		String reply = wechat("oHwText", "<MsgType>text</MsgType><Content>HWT-1</Content>");
		assertTrue(reply, reply.contains("<ToUserName>oHwText</ToUserName>") && reply.contains("<MsgType>text</MsgType>")
				&& reply.contains("单号：HWT-1") && reply.contains("起运地:西安") && reply.contains("装载车号:A12345"));
		reply = wechat("oHwText", "<MsgType>text</MsgType><Content>HWT-404</Content>");
		assertTrue(reply, reply.contains("<Content>输入的货物单号不存在。</Content>"));
		// With a wrong signature the service answers with an empty body and does not process the
		// message.
		reply = post("/wechat/wechatAction_process.action?signature=0&timestamp=1&nonce=1",
				"<xml><FromUserName>oHwText</FromUserName><MsgType>text</MsgType><Content>HWT-1</Content></xml>");
		assertEquals("", reply.trim());
		// WeChat's check of the callback URL
		assertEquals("abc", WebApp.call("/wechat/wechatAction_process.action?" + SIGNED + "&echostr=abc").trim());
	}

	@Test
	public void menuClickAnswersWithNews() throws Exception {
		String reply = wechat("oHwClick", "<MsgType>event</MsgType><Event>CLICK</Event><EventKey>guanyu_women_jianjie</EventKey>");
		assertTrue(reply, reply.contains("<MsgType>news</MsgType>") && reply.contains("<Title>公司简介</Title>")
				&& reply.contains("<Url>http://127.0.0.1:8080/mygpsonline/gpsonline_GX_264/jsp/wx/jianjie/jianjie.html</Url>"));
	}

	@Test
	public void scanThenPhotoStoresTheReceiptPhotoShownByCodeImg() throws Exception {
		// An image from a sender who has not scanned first is refused.
		String reply = wechat("oHwNoScan", "<MsgType>image</MsgType><PicUrl>http://127.0.0.1:8091/pic/1</PicUrl>");
		assertTrue(reply, reply.contains("请先点击扫描回单按钮"));
		// The scan event with key xinxi_huichuan ties HWT-2 to sender oHwScan for that sender's
		// next image.
		reply = wechat("oHwScan", "<MsgType>event</MsgType><Event>scancode_waitmsg</Event><EventKey>xinxi_huichuan</EventKey>"
				+ "<ScanCodeInfo><ScanType>qrcode</ScanType><ScanResult>HWT-2</ScanResult></ScanCodeInfo>");
		assertTrue(reply, reply.contains("扫描成功"));
		// Arbitrary bytes that codeImg must later serve back unchanged.
		byte[] photo = { (byte) 0xff, (byte) 0xd8, (byte) 0xff, 'H', 'W', 'T', '2' };
		// POSTing the bytes to the picture server on port 8091 answers the URL the image message
		// then points to.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8091/pic").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(photo);
		String picUrl = new String(read(c.getInputStream()), "UTF-8");
		reply = wechat("oHwScan", "<MsgType>image</MsgType><PicUrl>" + picUrl + "</PicUrl>");
		// The reply is a four-article news message whose links include marking HWT-2 with status
		// 3.
		assertTrue(reply, reply.contains("<ArticleCount>4</ArticleCount>")
				&& reply.contains("/mygpsonline/wechat/huowuAction_updateStatus.action?ids=HWT-2&amp;status=3"));
		assertArrayEquals(photo, get(WebApp.BASE + "/wechat/huowuAction_codeImg.action?ids=HWT-2"));
		// a number reaching out of the photo folder gets the shipped placeholder none.jpg
		new File("data/HWT-x.jpg").createNewFile();
		assertArrayEquals(Files.readAllBytes(new File("data/huidan/none.jpg").toPath()),
				get(WebApp.BASE + "/wechat/huowuAction_codeImg.action?ids=../HWT-x"));
	}

	@Test
	public void initMenuPushesTheThreeButtonMenu() throws Exception {
		// Logs in first so initMenu runs in an admin session.
		WebApp.loginAdmin();
		WebApp.call("/wechat/wechatAction_initMenu.action");
		// The pushed menu has three buttons: the first scans a code, the second takes a photo, and
		// the third's submenu carries the contact key.
		JSONArray buttons = WechatApiServer.menu.getJSONArray("button");
		assertEquals(3, buttons.size());
		assertEquals("scancode_waitmsg", buttons.getJSONObject(0).getString("type"));
		assertEquals("pic_sysphoto", buttons.getJSONObject(1).getString("type"));
		assertEquals("guanyu_women_lianxi", buttons.getJSONObject(2).getJSONArray("sub_button").getJSONObject(2).getString("key"));
	}

	@Test
	public void shipmentQueries() throws Exception {
		// login() loads the group tree, so the session holds vehicle 1 and its shipments.
		login();
		JSONArray found = JSONObject.parseObject(WebApp.call("/wechat/huowuAction_findByDanHao.action?ids=HWT-1,HWT-3"))
				.getJSONArray("data");
		assertEquals(2, found.size());
		// Index 1 is HWT-3, the second of the numbers asked for.
		assertEquals("宝鸡", found.getJSONObject(1).getString("qiyundi"));
		// isExist is true when at least one listed number exists.
		assertTrue(WebApp.call("/wechat/huowuAction_isExist.action?ids=HWT-404,HWT-3").contains("\"flag\":true"));
		assertTrue(WebApp.call("/wechat/huowuAction_isExist.action?ids=HWT-404").contains("\"flag\":false"));
		String open = WebApp.call("/wechat/huowuAction_findVhcHuoWu.action");
		// findVhcHuoWu maps vehicle id 1 to a text of its shipments, which includes HWT-4.
		assertTrue(open, JSONObject.parseObject(open).getJSONObject("data").getString("1").contains("HWT-4"));
		// The search term matches only HWT-4's consignee, not HWT-3's.
		String q = WebApp.call("/wechat/huowuAction_query.action", "searchVal=" + URLEncoder.encode("粮油", "UTF-8"));
		assertTrue(q, q.contains("HWT-4") && !q.contains("HWT-3"));
	}

	@Test
	public void signingTextsTheContactsNotifiesFollowersAndRefusesASecondSigning() throws Exception {
		get("http://127.0.0.1:8091/follow?openid=oHwFollower");
		// The follow call and this subscribe event make oHwFollower a follower, who should get the
		// template message when HWT-1 is signed.
		wechat("oHwFollower", "<MsgType>event</MsgType><Event>subscribe</Event>");
		SmsServer.start();
		// texts is cleared so only this signing's messages are counted.
		SmsServer.texts.clear();
		// Status 2 signs HWT-1 and texts each contact row whose name matches the shipment's
		// jingbanren.
		String page = WebApp.call("/wechat/huowuAction_updateStatus.action?ids=HWT-1&status=2");
		assertTrue(page, page.contains("货单状态已更新"));
		// each contact's text, readable as GBK, with the shipment's values in it
		String text = "您2026-12-16从西安发的12.5T货物示例商贸已签收;品种钢材";
		// Two texts, one for each contact row inserted in shipments().
		assertEquals(2, SmsServer.texts.size());
		assertTrue(SmsServer.texts.get(0), SmsServer.texts.get(0).startsWith("13900000011:") && SmsServer.texts.get(0).endsWith(text));
		assertTrue(SmsServer.texts.get(1), SmsServer.texts.get(1).startsWith("13900000012:") && SmsServer.texts.get(1).endsWith(text));
		JSONObject notice = null;
		// The template message can arrive after updateStatus answers, so this polls up to 50 times
		// at 100 ms, about five seconds.
		for (int i = 0; i < 50 && notice == null; i++) {
			Thread.sleep(100);
			for (JSONObject m : WechatApiServer.templateMessages)
				if ("oHwFollower".equals(m.getString("touser")) && m.toJSONString().contains("HWT-1"))
					notice = m;
		}
		assertTrue(String.valueOf(WechatApiServer.templateMessages), notice != null
				&& notice.getJSONObject("data").getJSONObject("first").getString("value").contains("示例商贸"));

		// A second status change on the already signed HWT-1 is refused.
		assertTrue(WebApp.call("/wechat/huowuAction_updateStatus.action?ids=HWT-1&status=3").contains("该货单已经被签收"));
		// login() again, so the queries below run with the session's vehicles loaded.
		login();
		String signed = WebApp.call("/wechat/huowuAction_findByDanHao.action?ids=HWT-1");
		// The earlier status 2 is stored as the arrival condition 破损.
		assertTrue(signed, signed.contains("\"daohuoqingkuang\":\"破损\""));
		String recent = WebApp.call("/wechat/huowuAction_query12huodan.action");
		// query12huodan lists the signed HWT-1 but not the unsigned HWT-3.
		assertTrue(recent, recent.contains("HWT-1") && !recent.contains("HWT-3"));
	}
}
