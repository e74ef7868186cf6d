/*
 * Drives the management server's user actions through AdminFront, logging in before each test.
 * Each test makes its own user with the helper user, then checks the result through the user
 * query, the two login actions, the user's group list or the code image. find and user wrap
 * AdminFront.json and AdminFront.added, so each check reads a flag, a data array or an id from the
 * server's JSON answer.
 */
package cn.lantaria.interfacemanager;

import static cn.lantaria.interfacemanager.AdminFront.added;
import static cn.lantaria.interfacemanager.AdminFront.json;
import static cn.lantaria.interfacemanager.AdminFront.name;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;

/** userAction: users of the management server. */
public class UserTest {

	@Before
	public void start() throws Exception {
		AdminFront.login();
	}

	/**
	 * Queries users by name and returns the answer's data array. delete relies on this array being
	 * empty once the user is gone.
	 */
	private static JSONArray find(String name) throws Exception {
		return json("user/userAction_query.action", "form.userName", name).getJSONArray("data");
	}

	/**
	 * Sends the add form with the name, the same password in both password fields, userType 1 and
	 * a fixed expiry, then appends the extra pairs in more, which must keep the same name, value
	 * layout. For example, user(n, "form.groupArrId", "3,4") sends the 10 base strings plus 2, so
	 * 12 strings; the new id comes back from added.
	 */
	private static int user(String name, String... more) throws Exception {
		String[] form = { "form.userName", name, "form.userPassword", "pw", "form.rePassWord", "pw", "form.userType", "1",
				"form.overTime", "2031-01-01 18:00:00" };
		String[] all = new String[form.length + more.length];
		System.arraycopy(form, 0, all, 0, form.length);
		System.arraycopy(more, 0, all, form.length, more.length);
		return added("user/userAction_add.action", all);
	}

	/** The new user can log in (the password typed twice is the one kept), in the admin front and the monitoring. */
	@Test
	public void add() throws Exception {
		String name = name("u");
		int id = user(name);
		// The expiry typed in the form comes back unchanged in the overduetime field of the first
		// match.
		assertEquals("2031-01-01 18:00:00", find(name).getJSONObject(0).getString("overduetime"));
		// The statistics login takes its password under the parameter spelled passworld; its flag
		// must be true for the new name and password.
		assertTrue(json("login/loginAction_login_Statistics.action", "name", name, "passworld", "pw").getBooleanValue("flag"));
		// The admin-front login answer must carry the new user's id, which ties the session to
		// this user.
		assertTrue(AdminFront.loginAs(name, "pw").contains("\"id\":" + id));
	}

	@Test
	public void update() throws Exception {
		String name = name("u");
		int id = user(name);
		// Renames the user and changes type and vehicle count in one call. The lookup that follows
		// uses the new name, so find returns a row only if the rename was saved.
		assertTrue(json("user/userAction_update.action", "form.id", "" + id, "form.userName", name + "x",
				"form.userType", "2", "form.vhcCount", "5").getBooleanValue("flag"));
		JSONObject u = find(name + "x").getJSONObject(0);
		assertEquals(2, u.getIntValue("userType"));
		assertEquals(5, u.getIntValue("vhcCount"));
	}

	@Test
	public void delete() throws Exception {
		String name = name("u");
		int id = user(name);
		assertTrue(json("user/userAction_delete.action", "form.id", "" + id).getBooleanValue("flag"));
		assertEquals(0, find(name).size());
	}

	@Test
	public void userGroup() throws Exception {
		int g1 = added("group/groupAction_add.action", "form.groupName", name("g"));
		int g2 = added("group/groupAction_add.action", "form.groupName", name("g"));
		// Groups go in as a comma-joined id list, and userGroup must list them in the same order:
		// ids 7 and 8 give [7,8].
		int id = user(name("u"), "form.groupArrId", g1 + "," + g2);
		assertEquals("[" + g1 + "," + g2 + "]",
				json("user/userAction_userGroup.action", "form.id", "" + id).getJSONArray("data").toJSONString());
	}

	@Test
	public void addUserIncludeGroup() throws Exception {
		int g1 = added("group/groupAction_add.action", "form.groupName", name("g"));
		int g2 = added("group/groupAction_add.action", "form.groupName", name("g"));
		int id = user(name("u"), "form.groupArrId", "" + g1);
		// Setting groups through addUserIncludeGroup replaces the earlier group g1 instead of
		// adding to it, so only g2 is left.
		assertTrue(json("user/userAction_addUserIncludeGroup.action", "groupform.userId", "" + id, "groupform.groupArr",
				"" + g2).getBooleanValue("flag"));
		assertEquals("[" + g2 + "]",
				json("user/userAction_userGroup.action", "form.id", "" + id).getJSONArray("data").toJSONString());
	}

	@Test
	public void resetPwd() throws Exception {
		String name = name("u");
		int id = user(name);
		assertTrue(json("user/userAction_resetPwd.action", "form.id", "" + id).getBooleanValue("flag"));
		// After the reset the user logs in with 123456, not with the password given at creation.
		assertTrue(AdminFront.loginAs(name, "123456").contains("\"flag\":true"));
	}

	@Test
	public void code() throws Exception {
		int id = user(name("u"));
		byte[] jpeg = AdminFront.image("user/userAction_code.action?form.id=" + id + "&form.fileName=u.jpg");
		assertNotNull(jpeg);
		// The answer must be over 100 bytes and start with 0xFF 0xD8, the JPEG start-of-image
		// marker.
		assertTrue(jpeg.length > 100 && (jpeg[0] & 0xff) == 0xff && (jpeg[1] & 0xff) == 0xd8);
	}
}
