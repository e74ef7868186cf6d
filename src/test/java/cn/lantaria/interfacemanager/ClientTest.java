/*
 * Tests the client pages of the admin front by posting forms through AdminFront, each after a
 * fresh admin login and management-server start. Every test builds a unique company name with
 * name(), so rows left by other tests don't disturb find(), which looks clients up by that name.
 * exportAnswersTheFailure switches the default CookieHandler between two sessions and sets a new
 * one at the end.
 */
package cn.lantaria.interfacemanager;

import static cn.lantaria.interfacemanager.AdminFront.added;
import static cn.lantaria.interfacemanager.AdminFront.json;
import static cn.lantaria.interfacemanager.AdminFront.name;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.URL;

import cn.lantaria.mygpsonline.WebApp;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Before;
import org.junit.Test;

/** clientAction: clients of the management server. */
public class ClientTest {

	@Before
	public void start() throws Exception {
		AdminFront.login();
	}

	private static JSONArray find(String name) throws Exception {
		// The query matches names containing the value: in deleteIsRefusedWhileAUserIsBound,
		// find(name) returns both name+"a" and name+"b".
		return json("client/clientAction_query.action", "form.queryValue", name).getJSONArray("data");
	}

	@Test
	public void add() throws Exception {
		String name = name("c");
		// The form posts officeaddres; the JSON answers it as officeaddrs.
		added("client/clientAction_add.action", "form.companyName", name, "form.phone", "029-1", "form.officeaddres", "路1");
		JSONObject c = find(name).getJSONObject(0);
		assertEquals("029-1", c.getString("phone"));
		assertEquals("路1", c.getString("officeaddrs"));
	}

	@Test
	public void update() throws Exception {
		String name = name("c");
		int id = added("client/clientAction_add.action", "form.companyName", name, "form.phone", "1");
		assertTrue(json("client/clientAction_update.action", "form.id", "" + id, "form.companyName", name + "x",
				"form.phone", "2", "form.officeaddres", "路2").getBooleanValue("flag"));
		JSONObject c = find(name + "x").getJSONObject(0);
		// The same id after the rename shows update changed the row in place instead of adding
		// one.
		assertEquals(id, c.getIntValue("id"));
		assertEquals("2", c.getString("phone"));
	}

	@Test
	public void deleteIsRefusedWhileAUserIsBound() throws Exception {
		String name = name("c");
		int a = added("client/clientAction_add.action", "form.companyName", name + "a");
		int b = added("client/clientAction_add.action", "form.companyName", name + "b");
		int user = added("user/userAction_add.action", "form.userName", name("u"), "form.userPassword", "p",
				"form.rePassWord", "p", "form.clientId", "" + a);
		// Deleting both ids at once is refused as a whole: a has a bound user, and b stays too, as
		// the count of 2 shows.
		JSONObject refused = json("client/clientAction_delete.action", "form.id", a + "," + b);
		assertEquals("Pls. delete the relative client first.", refused.getString("msg"));
		assertEquals(2, find(name).size());
		// Once the user is deleted, the same two-id delete succeeds.
		json("user/userAction_delete.action", "form.id", "" + user);
		assertTrue(json("client/clientAction_delete.action", "form.id", a + "," + b).getBooleanValue("flag"));
		assertEquals(0, find(name).size());
	}

	@Test
	public void export() throws Exception {
		String name = name("c");
		added("client/clientAction_add.action", "form.companyName", name, "form.phone", "029-9", "form.officeaddres", "路9");
		// The export answers an XLS workbook: row 0 holds the headers, and row 1 holds the
		// matching client in columns 1 to 3.
		HSSFSheet sheet = new HSSFWorkbook(new URL(WebApp.BASE
				+ "/interfacemanager/client/clientAction_export.action?form.queryValue=" + name).openStream()).getSheetAt(0);
		assertEquals("客户", sheet.getRow(0).getCell(1).getStringCellValue());
		assertEquals(name, sheet.getRow(1).getCell(1).getStringCellValue());
		assertEquals("029-9", sheet.getRow(1).getCell(2).getStringCellValue());
		assertEquals("路9", sheet.getRow(1).getCell(3).getStringCellValue());
	}

	/** A user whose password was reset after he logged in can't log in to the management server: export says so. */
	@Test
	public void exportAnswersTheFailure() throws Exception {
		String user = name("u");
		int id = added("user/userAction_add.action", "form.userName", user, "form.userPassword", "pw",
				"form.rePassWord", "pw", "form.userType", "1", "form.overTime", "2031-01-01");
		// Logs in as the new user in a fresh cookie session and keeps that session aside.
		AdminFront.loginAs(user, "pw");
		CookieHandler userSession = CookieHandler.getDefault();
		// Admin, in a new session, resets the user's password while the user's session still
		// stands.
		WebApp.loginAdmin();
		json("user/userAction_resetPwd.action", "form.id", "" + id);
		// Back in the user's session, export reaches the management server with the old password
		// and answers 连接异常.
		CookieHandler.setDefault(userSession);
		JSONObject answer = json("client/clientAction_export.action");
		assertEquals("连接异常", answer.getString("msg"));
		// A fresh CookieManager, so later tests don't reuse the user's session.
		CookieHandler.setDefault(new CookieManager());
	}
}
