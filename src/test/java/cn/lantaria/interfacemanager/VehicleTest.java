/*
 * Exercises the vehicle and dictionary actions of the management server through AdminFront. It
 * checks their effects in the running application through WebApp.call, the live vehicle cache
 * PositionLastData.map and direct SQL on the toolDao bean. The helper vehicle gives each vehicle
 * its own GPRS number and SIM from a shared counter, so vehicles added in one run don't share
 * those fields. Some tests insert rows straight into tables and then expect an action to return
 * them.
 */
package cn.lantaria.interfacemanager;

import static cn.lantaria.interfacemanager.AdminFront.added;
import static cn.lantaria.interfacemanager.AdminFront.call;
import static cn.lantaria.interfacemanager.AdminFront.json;
import static cn.lantaria.interfacemanager.AdminFront.name;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import cn.lantaria.mygpsonline.WebApp;
import cn.lantaria.mygpsonline.bean.Vehicle;
import cn.lantaria.mygpsonline.dao.ToolDao;
import cn.lantaria.mygpsonline.listener.PositionLastData;
import cn.lantaria.mygpsonline.listener.PositionLastThread;
import cn.lantaria.mygpsonline.util.MyApplicationContextUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;

/** vehicleAction and dictionaryAction: vehicles of the management server, and their pages in the application. */
public class VehicleTest {

	/**
	 * Counter shared by all tests in the JVM. Each vehicle call increments it first, so the first
	 * vehicle gets GPRS 139551 and SIM S1.
	 */
	private static int gprs = 0;

	@Before
	public void start() throws Exception {
		AdminFront.login();
	}

	/** Adds a vehicle of that plate (and a GPRS number of its own) with the form given; returns its id. */
	private static int vehicle(String plate, String... more) throws Exception {
		// The increment happens inside the GPRS entry, and the SIM then reuses the already
		// incremented value, so both carry the same number.
		String[] form = { "form.carName", plate, "form.gprs", "13955" + (++gprs), "form.sim", "S" + gprs };
		String[] all = new String[form.length + more.length];
		System.arraycopy(form, 0, all, 0, form.length);
		System.arraycopy(more, 0, all, form.length, more.length);
		return added("vehicle/vehicleAction_add.action", all);
	}

	private static JSONArray find(String... form) throws Exception {
		return json("vehicle/vehicleAction_query.action", form).getJSONArray("data");
	}

	/**
	 * The DAO from the application's Spring context. The tests use it to read and write columns
	 * and tables directly.
	 */
	private static ToolDao db() {
		return (ToolDao) MyApplicationContextUtil.getBean("toolDao");
	}

	/**
	 * "12" months of service end a year from now (24-hour clock); the monitoring sees the vehicle in its group, and the
	 * live readers (here the shipments' query) take it before its first frame.
	 */
	@Test
	public void add() throws Exception {
		String plate = name("V");
		int group = added("group/groupAction_add.action", "form.groupName", name("g"));
		// overTime is a count of months here, not a date. goupListPage is the group field as the
		// server spells it.
		int id = vehicle(plate, "form.overTime", "12", "form.goupListPage", "" + group);
		Calendar year = Calendar.getInstance();
		year.add(Calendar.YEAR, 1);
		String expiry = find("form.carName", plate).getJSONObject(0).getString("overduetime");
		// The check covers only date and hour, because yyyy-MM-dd HH is 13 characters; minutes and
		// seconds are left out.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH").format(year.getTime()), expiry.substring(0, 13));
		assertTrue(WebApp.call("/groupdata/groupAction_getGroupData.action?groupid=" + group).contains(plate));
		// Polls up to 50 times at 100 ms, about five seconds, until the vehicle appears in the
		// live cache. If it never appears the loop ends quietly, and the assertion below fails
		// instead.
		for (int i = 0; i < 50 && PositionLastData.map.get(id) == null; i++) // the VHCMODIFY notice, by UDP
			Thread.sleep(100);
		WebApp.call("/groupdata/groupAction_groupName.action");
		String open = WebApp.call("/wechat/huowuAction_findVhcHuoWu.action");
		// A vehicle with no shipments yet appears under its id with an empty list.
		assertTrue(open, open.contains("\"" + id + "\":[]"));
	}

	@Test
	public void update() throws Exception {
		String plate = name("V");
		int g1 = added("group/groupAction_add.action", "form.groupName", name("g"));
		int g2 = added("group/groupAction_add.action", "form.groupName", name("g"));
		int id = vehicle(plate, "form.goupListPage", "" + g1);
		// Moving the vehicle to g2 replaces its group rather than adding one, as the vechileGroup
		// check below shows.
		assertTrue(json("vehicle/vehicleAction_update.action", "form.id", "" + id, "form.carName", plate + "x",
				"form.goupListPage", "" + g2, "form.colorId", "3").getBooleanValue("flag"));
		JSONObject v = find("form.carName", plate + "x").getJSONObject(0);
		assertEquals(3, v.getIntValue("colorId"));
		assertEquals("[" + g2 + "]", json("vehicle/vehicleAction_vechileGroup.action", "form.id", "" + id)
				.getJSONArray("data").toJSONString());
	}

	/** The basic data change reaches the database and the live vehicle cache. */
	@Test
	public void updateBasicInfo() throws Exception {
		String plate = name("V");
		int id = vehicle(plate);
		// Puts the vehicle into the live cache first by feeding the comma-split notice the
		// monitoring reads, so updateBasicInfo has a cache entry to change. The split gives five
		// parts, with an empty GPRS part, then VHCMODIFY and the id.
		PositionLastThread.updateVehicleData(("#EX,,VHCMODIFY," + id + ",1#").split(","));
		assertTrue(json("vehicle/vehicleAction_updateBasicInfo.action", "form.id", "" + id, "form.carName", plate,
				"form.remark", "备注1", "form.number", "13700000001").getBooleanValue("flag"));
		assertEquals("备注1", ((Vehicle) PositionLastData.map.get(id)).getRemark());
		// The number field is read back with raw SQL from the column it is saved to.
		assertEquals("13700000001", db().findSQL("select [数据号码] from Vehicle where id=" + id).get(0));
	}

	@Test
	public void resetCarPass() throws Exception {
		int id = vehicle(name("V"));
		// Runs the vehicle query with no filter and ignores the result before the reset call.
		find();
		// The reset goes through the application's own path, with the parameter vhcid, and its
		// flag must be true.
		assertTrue(WebApp.call("/interfacemanager/vehicle/vehicleAction_resetCarPass.action?vhcid=" + id)
				.contains("\"flag\":true"));
		// Afterwards the stored login password must equal this fixed value.
		assertEquals("670b14728ad9902aecba32e22fa4f6bd", db().findSQL("select loginpass from Vehicle where id=" + id).get(0));
	}

	@Test
	public void query() throws Exception {
		String plate = name("V");
		vehicle(plate + "a");
		int b = vehicle(plate + "b");
		// The name filter matches both plate+"a" and plate+"b", so total is 2. This needs the name
		// from name to be a prefix that no other vehicle shares.
		assertEquals(2, json("vehicle/vehicleAction_query.action", "form.carName", plate).getIntValue("total"));
		String sim = find("form.carName", plate + "b").getJSONObject(0).getString("sim");
		// The SIM filter narrows the result to exactly b, because each vehicle gets its own SIM
		// from the counter.
		JSONArray bySim = find("form.sim", sim);
		assertEquals(1, bySim.size());
		assertEquals(b, bySim.getJSONObject(0).getIntValue("id"));
	}

	@Test
	public void delete() throws Exception {
		String plate = name("V");
		int group = added("group/groupAction_add.action", "form.groupName", name("g"));
		int id = vehicle(plate, "form.goupListPage", "" + group);
		assertTrue(json("vehicle/vehicleAction_delete.action", "form.id", "" + id).getBooleanValue("flag"));
		assertEquals(0, find("form.carName", plate).size());
		// Deleting also removes the vehicle from its group's data in the application.
		assertFalse(WebApp.call("/groupdata/groupAction_getGroupData.action?groupid=" + group).contains(plate));
	}

	@Test
	public void getvehicleSW_BJ() throws Exception {
		// wso and bjo come back as perListPage and policeListPage, so the answer's names differ
		// from the form's names.
		int id = vehicle(name("V"), "form.forwardType", "F1", "form.wso", "1,2", "form.bjo", "3");
		JSONObject v = json("vehicle/vehicleAction_getvehicleSW_BJ.action", "form.id", "" + id).getJSONArray("data")
				.getJSONObject(0);
		assertEquals("F1", v.getString("forwardType"));
		assertEquals("1,2", v.getString("perListPage"));
		assertEquals("3", v.getString("policeListPage"));
	}

	@Test
	public void vehicleDetailedInfo() throws Exception {
		String plate = name("V");
		int id = vehicle(plate);
		assertTrue(json("vehicle/vehicleAction_vehicleDetailedInfoUpdate.action", "vehicleDetailedInfo.id", "" + id,
				"vehicleDetailedInfo.vehBrand", "解放", "vehicleDetailedInfo.vin", "VIN" + id,
				"vehicleDetailedInfo.cargoType", "1").getBooleanValue("flag"));
		// call returns the window's page text rather than JSON, so the check looks for the saved
		// values inside it.
		String page = call("vehicle/vehicleAction_vehicleDetailedInfoWin.action", "vehicleDetailedInfo.id", "" + id);
		assertTrue(page, page.contains(plate) && page.contains("解放") && page.contains("VIN" + id));
	}

	@Test
	public void driverInfo() throws Exception {
		String plate = name("V");
		int id = vehicle(plate);
		assertTrue(json("vehicle/vehicleAction_driverInfoUpdate.action", "driver.id", "" + id, "driver.name", "李四",
				"driver.telhpone", "13511112222").getBooleanValue("flag"));
		String page = call("vehicle/vehicleAction_driverInfoWin.action", "driver.id", "" + id);
		assertTrue(page, page.contains(plate) && page.contains("李四") && page.contains("13511112222"));
	}

	/** The landline and the mobile stay where they were typed. */
	@Test
	public void carOwner() throws Exception {
		int id = vehicle(name("V"));
		assertTrue(json("vehicle/vehicleAction_carOwnerUpdate.action", "carOwner.id", "" + id, "carOwner.name", "王五",
				"carOwner.phone", "029-88886666", "carOwner.mobile", "13622223333").getBooleanValue("flag"));
		String page = call("vehicle/vehicleAction_carOwnerWin.action", "form.id", "" + id);
		// Both numbers must appear together after the label in the page text, landline first.
		assertTrue(page, page.contains("王五") && page.contains("电话：029-88886666 13622223333"));
	}

	@Test
	public void vhc_data_forward_types() throws Exception {
		String type = name("T");
		// The forward type goes into ForwardTypeList by SQL only. The action's answer must then
		// list both its type and its name.
		db().doSql("insert into ForwardTypeList (type, name) values ('" + type + "', '转发" + type + "')");
		String types = call("vehicle/vehicleAction_vhc_data_forward_types.action");
		assertTrue(types, types.contains("\"type\":\"" + type + "\"") && types.contains("转发" + type));
	}

	@Test
	public void forward_by_vhcId() throws Exception {
		int id = vehicle(name("V"), "form.forwardType", "F7");
		// For a vehicle added with only forwardType, the answer is a two-entry array whose second
		// entry is null.
		assertEquals("[\"F7\",null]", call("vehicle/vehicleAction_forward_by_vhcId.action", "form.id", "" + id));
	}

	@Test
	public void code() throws Exception {
		int id = vehicle(name("V"));
		byte[] jpeg = AdminFront.image("vehicle/vehicleAction_code.action?form.id=" + id + "&form.fileName=v.jpg");
		// Same JPEG start-of-image check as in the user test.
		assertTrue(jpeg != null && jpeg.length > 100 && (jpeg[0] & 0xff) == 0xff && (jpeg[1] & 0xff) == 0xd8);
	}

	@Test
	public void dictionary() throws Exception {
		String color = name("色");
		// A colour inserted by SQL must appear by name in the dictionary answer.
		db().doSql("insert into Color ([颜色]) values ('" + color + "')");
		assertTrue(call("dictionary/dictionaryAction_dictionary.action").contains("\"name\":\"" + color + "\""));
	}
}
