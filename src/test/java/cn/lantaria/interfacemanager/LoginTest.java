package cn.lantaria.interfacemanager;

import static cn.lantaria.interfacemanager.AdminFront.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.CookieHandler;
import java.net.CookieManager;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;

import standins.SynthServer;

/** loginAction of the admin front: logins and permissions on the management server; its session lapsing. */
public class LoginTest {

	@Before
	public void start() throws Exception {
		AdminFront.login();
	}

	@Test
	public void login() throws Exception {
		JSONObject ok = json("login/loginAction_login.action", "form.userName", "admin", "form.userPassword", "admin",
				"form.serverId", "1");
		assertEquals(0, ok.getJSONArray("data").getJSONObject(0).getIntValue("userType"));
	}

	@Test
	public void loginStatistics() throws Exception {
		CookieHandler.setDefault(new CookieManager());
		assertTrue(json("login/loginAction_login_Statistics.action", "name", "admin", "passworld", "admin")
				.getBooleanValue("flag"));
	}

	/** Without a form: the logged-in user, with the password the application keeps; answers his modules. */
	@Test
	public void loginLimit() throws Exception {
		JSONObject answer = json("login/loginAction_loginLimit.action");
		assertEquals("admin", answer.getJSONArray("data").getJSONObject(0).getString("userName"));
		assertEquals(4, answer.getJSONArray("ml").size());
	}

	@Test
	public void modelPpermission() throws Exception {
		json("login/loginAction_loginLimit.action");
		assertTrue(AdminFront.call("login/loginAction_modelPpermission.action").contains("车辆管理"));
	}

	@Test
	public void funAut() throws Exception {
		json("login/loginAction_loginLimit.action");
		assertEquals(1, json("login/loginAction_funAut.action").getJSONObject("data").getIntValue("id"));
	}

	/** The management server forgets the session: the next call logs in again and is answered. */
	@Test
	public void loginAgainWhenTheSessionLapsed() throws Exception {
		assertTrue(json("group/groupAction_query.action").getBooleanValue("flag"));
		SynthServer.expireSessions();
		assertTrue(json("group/groupAction_query.action").getBooleanValue("flag"));
	}
}
