/*
 * Checks the system actions through HTTP: writing and reading the settings file, who may change
 * settings, self-update from a versioned zip, the per-user map pop-up fields and sending
 * suggestions. Settings and cookies are shared process state, so tests restore the old value in
 * finally and start a fresh CookieManager when they need no session. The update and suggestion
 * tests start the synthetic management system first, and the update test deletes every file it
 * writes or causes to be written.
 */
package cn.lantaria.mygpsonline.syst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import cn.lantaria.mygpsonline.WebApp;
import cn.lantaria.mygpsonline.groupdata.CompanyUser;
import cn.lantaria.mygpsonline.syst.action.SystAction;
import cn.lantaria.mygpsonline.util.GPSUtil;
import cn.lantaria.mygpsonline.util.MyApplicationContextUtil;
import standins.SynthSystem;

/** System settings, self-update, the map pop-up style and suggestions. */
public class SystTest {

	/**
	 * Sends a request through WebApp and parses the whole answer as a JSON object.
	 */
	static JSONObject json(String path) throws Exception {
		return JSON.parseObject(WebApp.call(path));
	}

	/**
	 * The external key for server id 1: the MD5 of the public key plus the server suffix.
	 */
	static String exkey() {
		return GPSUtil.md5.md5String(GPSUtil.KEY_PUB + "_EX_BS_1");
	}

	@Test
	public void setupWritesTheSettingsFileAndFindsetupShowsIt() throws Exception {
		WebApp.loginAdmin();
		// The current value is kept so the finally block can write it back through the same
		// action.
		String old = MyApplicationContextUtil.map_baidu_key;
		try {
			assertTrue(json("/syst/systAction_setup.action?map_baidu_key=st-key").getBooleanValue("flag"));
			Properties file = new Properties();
			// The settings file is read from one directory above the classes root, so the test
			// checks what was written to disk and not only what the action reports.
			FileInputStream in = new FileInputStream(MyApplicationContextUtil.class.getResource("/").getPath() + "../params2.properties");
			file.load(in);
			in.close();
			assertEquals("st-key", file.getProperty("map_baidu_key"));
			assertEquals("st-key", json("/syst/systAction_findsetup.action").getString("map_baidu_key"));
		} finally {
			json("/syst/systAction_setup.action?map_baidu_key=" + old);
		}
	}

	@Test
	public void setupIsRefusedWithoutAdminOrItsKey() throws Exception {
		String old = MyApplicationContextUtil.map_baidu_key;
		// A new cookie store drops the session, so the first three requests come in with no login.
		// A wrong key is refused, and so is a correct key built for server 2.
		CookieHandler.setDefault(new CookieManager());
		String setup = "/syst/systAction_setup.action?map_baidu_key=st-refused";
		assertEquals("无此权限", json(setup).getString("msg"));
		assertEquals("无此权限", json(setup + "&serverId=1&exkey=abc").getString("msg"));
		assertEquals("无此权限", json(setup + "&serverId=2&exkey=" + GPSUtil.md5.md5String(GPSUtil.KEY_PUB + "_EX_BS_2")).getString("msg"));
		WebApp.loginAdmin();
		// This login replaces the admin session with a different user, which is refused too. The
		// in-memory key must still be the old one.
		json("/login/loginAction_login.action?userName=A12345&userPass=123456&userType=-100");
		assertEquals("无此权限", json(setup).getString("msg"));
		assertEquals(old, MyApplicationContextUtil.map_baidu_key);

		CookieHandler.setDefault(new CookieManager());
		// With no session at all, server 1's correct exkey is enough to read the settings.
		assertTrue(json("/syst/systAction_findsetup.action?serverId=1&exkey=" + exkey()).getBooleanValue("flag"));
	}

	@Test
	public void updatetolastUnpacksTheNewerZipIntoTheWebApplication() throws Exception {
		SynthSystem.start();
		// The zip's name carries version 1.0.1R, and its one text entry holds that version so its
		// unpacked copy can be checked.
		File zip = new File("updates/mygpsonline_1.0.1R.zip");
		zip.getParentFile().mkdirs();
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry("st-update-check.txt"));
		out.write("1.0.1R".getBytes("UTF-8"));
		out.close();
		String classes = SystAction.class.getResource("/").getPath();
		// The entry is expected two directories above the classes root. The downloaded zip copy is
		// expected four directories above it.
		File unpacked = new File(classes + "../../st-update-check.txt");
		File downloaded = new File(classes + "../../../../mygpsonline_1.0.1R.zip");
		File damaged = new File("updates/mygpsonline_1.0.2R.zip");
		try {
			WebApp.loginAdmin();
			assertEquals("1.0.1R", json("/syst/systAction_findsetup.action").getString("lastversion"));
			JSONObject a = json("/syst/systAction_updatetolast.action");
			assertTrue(a.getBooleanValue("flag"));
			assertEquals("1.0.1R", a.getString("version"));
			assertEquals("1.0.1R", new String(Files.readAllBytes(unpacked.toPath()), "UTF-8"));

			// a zip cut short: not unpacked whole, so the update is not reported done
			byte[] noise = new byte[4000];
			// A fixed seed keeps the noise the same on every run. Random bytes barely compress, so
			// keeping the first 2000 bytes cuts into the entry's data and also removes the zip's
			// closing directory.
			new Random(1).nextBytes(noise);
			ByteArrayOutputStream full = new ByteArrayOutputStream();
			out = new ZipOutputStream(full);
			out.putNextEntry(new ZipEntry("st-update-check2.txt"));
			out.write(noise);
			out.close();
			Files.write(damaged.toPath(), Arrays.copyOf(full.toByteArray(), 2000));
			// The damaged 1.0.2R zip makes the update fail, and the reported version stays 1.0.1R.
			a = json("/syst/systAction_updatetolast.action");
			assertFalse(a.getBooleanValue("flag"));
			assertEquals("1.0.1R", a.getString("version"));
		} finally {
			unpacked.delete();
			downloaded.delete();
			zip.delete();
			damaged.delete();
			new File(classes + "../../../../mygpsonline_1.0.2R.zip").delete();
			new File(classes + "../../st-update-check2.txt").delete();
		}
	}

	@Test
	public void userPopupStyleIsSavedAndReadBack() throws Exception {
		WebApp.loginAdmin();
		// Sets user 1's pop-up fields while logged in as admin, then reads them back.
		JSONObject a = json("/syst/userStyleAction_settingUserMapPopuWinItem.action?userStyle.userId=1&userStyle.popuWinItem=st,speed");
		assertTrue(a.getBooleanValue("flag"));
		assertEquals("st,speed", json("/syst/userStyleAction_getUserMapPopuWinItem.action").getJSONObject("data").getString("popuWinItem"));
		// another user may not write it
		CompanyUser.login("userName=corp&userPass=admin");
		// corp's attempt to write user 1's fields is refused, and admin still reads the saved
		// value.
		assertFalse(json("/syst/userStyleAction_settingUserMapPopuWinItem.action?userStyle.userId=1&userStyle.popuWinItem=st-other").getBooleanValue("flag"));
		WebApp.loginAdmin();
		assertEquals("st,speed", json("/syst/userStyleAction_getUserMapPopuWinItem.action").getJSONObject("data").getString("popuWinItem"));
	}

	@Test
	public void suggestionReachesTheManagementServerAndItsAnswerComesBack() throws Exception {
		SynthSystem.start();
		WebApp.loginAdmin();
		JSONObject a = JSON.parseObject(WebApp.call("/pub/suggestAction_saveSuggest.action", "title=st&content="
				+ URLEncoder.encode("st 地图太慢", "UTF-8") + "&phone=13900000041&qq=41"));
		assertTrue(a.getBooleanValue("flag"));
		// The synthetic system keeps the suggestions it receives in a list, and the returned id
		// minus one is used as the index into it. Its userId and type must arrive as 1 and 7.
		Map<String, String> s = SynthSystem.suggestions.get(a.getJSONObject("data").getIntValue("id") - 1);
		assertEquals("st 地图太慢", s.get("content"));
		assertEquals("1", s.get("userId"));
		assertEquals("7", s.get("type"));
	}
}
