package cn.lantaria.mygpsonline;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

	/** The application starts whole, and a JSON action answers without a login. */
	@Test
	public void jsonActionAnswers() throws Exception {
		WebApp.start();
		String answer = WebApp.call("/login/loginAction_login.action?userName=nobody&userPass=x");
		assertTrue(answer, answer.startsWith("{") && answer.contains("\"flag\":false"));
		answer = WebApp.loginAdmin();
		assertTrue(answer, answer.contains("\"flag\":true") && answer.contains("\"userName\":\"admin\""));
	}
}
