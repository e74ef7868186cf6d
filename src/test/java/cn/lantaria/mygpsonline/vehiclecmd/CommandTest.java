package cn.lantaria.mygpsonline.vehiclecmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import cn.lantaria.mygpsonline.WebApp;
import cn.lantaria.mygpsonline.dao.ToolDao;
import cn.lantaria.mygpsonline.groupdata.CompanyUser;
import cn.lantaria.mygpsonline.util.MyApplicationContextUtil;
import standins.CmdServer;

/**
 * Commands to vehicles, fortify and vehicle lock, on terminal type 9701 and vehicle CMD9701 (GPRS 13800009701,
 * personal login CMD9701 / 123456, in admin's group CMD-Fleet); admin may send 7001 (password 000000: none or the
 * command's own) and 7002 (password 8888), not 7003.
 */
public class CommandTest {

	/**
	 * Raw SQL access, used both to build the fixture and to read state that the endpoints should
	 * have changed.
	 */
	static ToolDao toolDao;
	/**
	 * Database id of CMD9701, used by the fortify tests; the send tests pass the GPRS number as
	 * vid instead.
	 */
	static int vid;

	@BeforeClass
	public static void data() throws Exception {
		WebApp.loginAdmin();
		// CmdServer.received keeps every command from every test in this run, so the assertions
		// look for a message with contains rather than comparing the whole list.
		CmdServer.start();
		toolDao = (ToolDao) MyApplicationContextUtil.getBean("toolDao");
		// All inserts run as one batch behind this check, so the whole fixture is skipped when the
		// vehicle row already exists.
		if (toolDao.getnewSQLCount("select count(*) from Vehicle where [车牌号码]='CMD9701'") == 0) {
			// Inserts three PredictCmd rows for terminal type 9701, each with the own password
			// 123456 and its params markup. right_user_mobile_cmd grants user 1 only 7001 and
			// 7002, so 7003 has no right row and must be refused. The Vehicle_Last row holds the
			// fortify state that the fortify tests read back.
			toolDao.doSql("insert into Vehicle ([车牌号码], [GPRS号码], MobileID, creater, serverId, overduetime, loginpass, loginenable) "
					+ "values ('CMD9701', '13800009701', 9701, 1, 1, '2030-01-01 00:00:00', 'e10adc3949ba59abbe56e057f20f883e', 1); "
					+ "insert into Vehicle_Last (vhcid) select id from Vehicle where [车牌号码]='CMD9701'; "
					+ "insert into [Group] (组名, creater, serverId) values ('CMD-Fleet', 1, 1); "
					+ "insert into VehicleGroup (VehicleID, GroupID) select v.id, g.id from Vehicle v, [Group] g "
					+ "where v.[车牌号码]='CMD9701' and g.组名='CMD-Fleet'; "
					+ "insert into PredictCmd (MobileID, [掩码], meaning, meaningEN, pass, params) values "
					+ "(9701, 7001, '断油电', 'Cut fuel', '123456', '<param type=\"select\" value=\"restore,cut\">action</param>"
					+ "<param type=\"password\" size=\"6\">password</param>'), "
					+ "(9701, 7002, '上报间隔', 'Interval', '123456', '<param size=\"5\">seconds</param>"
					+ "<param type=\"password\" size=\"6\">password</param>'), "
					+ "(9701, 7003, '重启', 'Restart', '123456', ''); "
					+ "insert into right_user_mobile_cmd (userid, mobileid, cmdid, cmdpass) values (1, 9701, 7001, '000000'), "
					+ "(1, 9701, 7002, '8888')");
		}
		// findSQL returns plain objects, and this id is cast straight to Integer; the other test
		// file reads ids through Number instead.
		vid = (Integer) toolDao.findSQL("select id from Vehicle where [车牌号码]='CMD9701'").get(0);
	}

	@Test
	public void catalogueListsCommandsWithTheirParameters() throws Exception {
		WebApp.loginAdmin();
		// Each param element of the markup should come back as an object with size, text, type and
		// value, using "" for a missing attribute. For example, the first param of 7001 has no
		// size, so it gives "size":"" and "value":"restore,cut".
		String answer = WebApp.call("/pub/mobileAction_cmd.action");
		assertTrue(answer, answer.contains("\"flag\":true") && answer.contains("\"mask\":7001,\"meaning\":\"断油电\"")
				&& answer.contains("{\"size\":\"\",\"text\":\"action\",\"type\":\"select\",\"value\":\"restore,cut\"},"
						+ "{\"size\":\"6\",\"text\":\"password\",\"type\":\"password\",\"value\":\"\"}"));
	}

	@Test
	public void sendBuildsTheCommandAndTheCommandServerGetsIt() throws Exception {
		WebApp.loginAdmin();
		// The cp values are the params in order. cp=1 picks entry 1 of "restore,cut", so the
		// description reads "cut" while the param itself stays 1. The admin's command password
		// 000000 lets the command's own password 123456 through. The answer must not echo that
		// password.
		String answer = WebApp.call("/vehicledata/cmdAction_send.action?vid=13800009701&mtid=9701&cmdid=7001&cp=1&cp=123456");
		assertTrue(answer, answer.contains("\"flag\":true") && !answer.contains("123456"));
		assertTrue(CmdServer.received.toString(), CmdServer.received.contains("*EXCMD,XML2,13800009701,<cmd><id>7001</id>"
				+ "<param type=\"select\">1</param><param >123456</param><description>cut,123456</description></cmd>,1"));
		// For 7002 the password is the admin's 8888 from the right row. A param without a type is
		// sent as "<param >" with a space, and the description is the raw values joined by commas.
		answer = WebApp.call("/vehicledata/cmdAction_send.action?vid=13800009701&mtid=9701&cmdid=7002&cp=30&cp=8888");
		assertTrue(answer, answer.contains("\"flag\":true"));
		assertTrue(CmdServer.received.toString(), CmdServer.received.contains("*EXCMD,XML2,13800009701,<cmd><id>7002</id>"
				+ "<param >30</param><param >8888</param><description>30,8888</description></cmd>,1"));
	}

	@Test
	public void ttsSendReachesTheCommandServer() throws Exception {
		WebApp.loginAdmin();
		// 7020 has no PredictCmd row in the fixture, yet the TTS call still builds and sends it,
		// carrying the content and the pass as params.
		String answer = WebApp.call("/vehicledata/cmdAction_ttsSend.action?terCode=13800009701&content=hello&pass=123456");
		assertTrue(answer, answer.contains("\"flag\":true"));
		assertTrue(CmdServer.received.toString(), CmdServer.received.contains("*EXCMD,XML2,13800009701,<cmd><id>7020</id>"
				+ "<param type=\"select\">2</param><param>hello</param><param>123456</param></cmd>,1"));
	}

	@Test
	public void sendRefusesWrongPasswordMissingRightAndPersonalUsers() throws Exception {
		WebApp.loginAdmin();
		// 7002 requires the admin's 8888, so 1111 is refused with the password error message.
		String answer = WebApp.call("/vehicledata/cmdAction_send.action?vid=13800009701&mtid=9701&cmdid=7002&cp=31&cp=1111");
		assertTrue(answer, answer.contains("\"flag\":false") && answer.contains("命令密码错误"));
		// 654321 is neither 000000 nor the command's own 123456, so 7001 is refused too.
		answer = WebApp.call("/vehicledata/cmdAction_send.action?vid=13800009701&mtid=9701&cmdid=7001&cp=1&cp=654321");
		assertTrue(answer, answer.contains("\"flag\":false") && answer.contains("命令密码错误"));
		// Without a right row, 7003 is refused even though no password is given.
		answer = WebApp.call("/vehicledata/cmdAction_send.action?vid=13800009701&mtid=9701&cmdid=7003");
		assertTrue(answer, answer.contains("\"flag\":false"));
		// None of the three refused commands may have reached the command server.
		assertFalse(CmdServer.received.toString(), CmdServer.received.toString().contains("<param >1111</param>")
				|| CmdServer.received.toString().contains("654321") || CmdServer.received.toString().contains("<id>7003</id>"));

		// This is a precondition for the next steps: with the flag set, a personal user could send
		// and the refusal below would not hold.
		assertFalse(MyApplicationContextUtil.persionSendCmdPermit);
		// userType -100 logs in with the vehicle's own plate and loginpass, replacing the admin
		// session.
		answer = WebApp.call("/login/loginAction_login.action?userType=-100&userName=CMD9701&userPass=123456");
		assertTrue(answer, answer.contains("\"userType\":-100"));
		answer = WebApp.call("/vehicledata/cmdAction_send.action?vid=13800009701&mtid=9701&cmdid=7001&cp=1&cp=123456");
		assertTrue(answer, answer.contains("\"flag\":false") && answer.contains("无权发送命令"));
		// A personal user gets an empty command list as well.
		answer = WebApp.call("/vehiclecmd/vehicleCmdAction_cmdbyUserId.action");
		assertTrue(answer, answer.contains("\"data\":[]"));
	}

	@Test
	public void cmdbyUserIdListsTheUsersCommandsInTheirLanguage() throws Exception {
		WebApp.loginAdmin();
		String answer = WebApp.call("/vehiclecmd/vehicleCmdAction_cmdbyUserId.action");
		// 7003 (重启) is missing because the admin has no right to it, while its params are still
		// parsed, as "seconds" from 7002 shows.
		assertTrue(answer, answer.contains("\"meaning\":\"断油电\"") && answer.contains("\"meaning\":\"上报间隔\"")
				&& !answer.contains("重启") && answer.contains("\"text\":\"seconds\""));
		// request_locale=en_US switches meaning to the meaningEN column.
		answer = WebApp.call("/vehiclecmd/vehicleCmdAction_cmdbyUserId.action?request_locale=en_US");
		assertTrue(answer, answer.contains("\"meaning\":\"Cut fuel\"") && !answer.contains("断油电"));
	}

	@Test
	public void fortifyListsTheVehicleAndUnfortifyClearsIt() throws Exception {
		WebApp.loginAdmin();
		// Loads the session's vehicles; without this the fortify calls would not see CMD9701.
		WebApp.call("/groupdata/groupAction_groupName.action");
		// The vhcmodify count is taken first because earlier runs leave rows. The fortify and
		// unfortify calls each add one row, which gives the +2 at the end.
		int modified = toolDao.getnewSQLCount("select count(*) from vhcmodify where vhcid=" + vid);
		// Fortifies with a 200 radius at 34.5, 108.5; type=1 also adds the StolenVhc row that is
		// counted below.
		String answer = WebApp.call("/vehiclecmd/vehicleCmdAction_shefang.action?vid=" + vid + "&distance=200&lat=34.5&lng=108.5&type=1");
		assertTrue(answer, answer.contains("\"flag\":true"));
		answer = WebApp.call("/vehiclecmd/vehicleCmdAction_shefangVhcs.action?vid=" + vid);
		assertTrue(answer, answer.contains("\"stopDefDistance\":200,\"stopDefLat\":34.5,\"stopDefLng\":108.5")
				&& answer.contains("\"vhcId\":" + vid));
		assertEquals(1, toolDao.getnewSQLCount("select count(*) from StolenVhc where vhcId=" + vid));

		answer = WebApp.call("/vehiclecmd/vehicleCmdAction_chefang.action?vid=" + vid + "&type=1");
		assertTrue(answer, answer.contains("\"flag\":true"));
		answer = WebApp.call("/vehiclecmd/vehicleCmdAction_shefangVhcs.action?vid=" + vid);
		assertTrue(answer, answer.contains("\"data\":[]"));
		assertEquals(0, toolDao.getnewSQLCount("select count(*) from StolenVhc where vhcId=" + vid));
		assertEquals(modified + 2, toolDao.getnewSQLCount("select count(*) from vhcmodify where vhcid=" + vid));
	}

	@Test
	public void fortifyRefusesAVehicleTheUserDoesNotSee() throws Exception {
		WebApp.loginAdmin();
		WebApp.call("/groupdata/groupAction_groupName.action");
		// The admin fortifies with 300 first, so the stored distance is a known baseline the corp
		// user must not change.
		WebApp.call("/vehiclecmd/vehicleCmdAction_shefang.action?vid=" + vid + "&distance=300&lat=34.5&lng=108.5");
		// getnewSQLCount returns the single int value of the query, so here it reads a distance
		// rather than a count.
		String distance = "select stopDefDistance from Vehicle_Last where vhcid=" + vid;
		try {
			// The corp user does not see CMD9701, so the list is empty and both fortify and
			// unfortify are refused.
			CompanyUser.login("userName=corp&userPass=admin");
			WebApp.call("/groupdata/groupAction_groupName.action");
			String answer = WebApp.call("/vehiclecmd/vehicleCmdAction_shefangVhcs.action?vid=" + vid);
			assertTrue(answer, answer.contains("\"data\":[]"));
			answer = WebApp.call("/vehiclecmd/vehicleCmdAction_shefang.action?vid=" + vid + "&distance=900&lat=1&lng=1&type=1");
			assertTrue(answer, answer.contains("\"flag\":false"));
			answer = WebApp.call("/vehiclecmd/vehicleCmdAction_chefang.action?vid=" + vid);
			assertTrue(answer, answer.contains("\"flag\":false"));
			assertEquals(300, toolDao.getnewSQLCount(distance));
			// The admin's fortify above had no type=1, so a count of 0 here also shows that it
			// added no StolenVhc row.
			assertEquals(0, toolDao.getnewSQLCount("select count(*) from StolenVhc where vhcId=" + vid));
		} finally {
			// Runs even when an assertion fails: it restores the admin session and unfortifies, so
			// later tests start from an unfortified vehicle.
			WebApp.loginAdmin();
			WebApp.call("/groupdata/groupAction_groupName.action");
			WebApp.call("/vehiclecmd/vehicleCmdAction_chefang.action?vid=" + vid);
		}
	}

	@Test
	public void lockFindAndUnlockRoundTrip() throws Exception {
		WebApp.loginAdmin();
		// %5B and %5D encode the brackets of lockVhcs[0].vhcId, the indexed form binding.
		String answer = WebApp.call("/lockVhc/lockVhcAction_lockVhcs.action?lockVhcs%5B0%5D.vhcId=970001&lockVhcs%5B1%5D.vhcId=970002");
		assertTrue(answer, answer.contains("\"flag\":true"));
		// locking again keeps one row per vehicle
		WebApp.call("/lockVhc/lockVhcAction_lockVhcs.action?lockVhcs%5B0%5D.vhcId=970002");
		answer = WebApp.call("/lockVhc/lockVhcAction_find.action?vhcIds=970001,970002");
		// indexOf equal to lastIndexOf means 970002 appears exactly once.
		assertTrue(answer, answer.contains("\"vhcId\":970001") && answer.indexOf("\"vhcId\":970002") == answer.lastIndexOf("\"vhcId\":970002"));

		answer = WebApp.call("/lockVhc/lockVhcAction_unLockVhcs.action?vhcIds=970001");
		assertTrue(answer, answer.contains("\"flag\":true"));
		answer = WebApp.call("/lockVhc/lockVhcAction_find.action?vhcIds=970001,970002");
		assertTrue(answer, !answer.contains("970001") && answer.contains("\"vhcId\":970002"));
		// an id list that is not one is refused
		answer = WebApp.call("/lockVhc/lockVhcAction_unLockVhcs.action?vhcIds=970002)%20or%20(1=1");
		assertTrue(answer, answer.contains("\"flag\":false"));
		// Unlocks 970002 so the lock rows are gone before the next run.
		WebApp.call("/lockVhc/lockVhcAction_unLockVhcs.action?vhcIds=970002");
	}
}
