/*
 * Tests the fence actions as company user corp, through CompanyUser, which supplies the call and
 * post helpers, the logins, the vehicle ids vhc1 and vhc2, the user id and toolDao. Each test
 * makes fences with addFence, changes them through GET calls and form POSTs, reads them back with
 * fence, and deletes what it made. One test switches to the sub-user and back to check who may
 * change which fences.
 */
package cn.lantaria.mygpsonline.fencedata;

import static cn.lantaria.mygpsonline.groupdata.CompanyUser.call;
import static cn.lantaria.mygpsonline.groupdata.CompanyUser.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import cn.lantaria.mygpsonline.groupdata.CompanyUser;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Fences, their shapes and their vehicles (fenceAction) of company user corp. */
public class FenceTest {

	/**
	 * Path prefix shared by every fence action.
	 */
	static final String F = "/fencedata/fenceAction_";

	@Before
	public void login() throws Exception {
		CompanyUser.login("userName=corp&userPass=admin");
	}

	/**
	 * Without fenceId the action creates a fence and returns it as the first data entry, and the
	 * id is taken from that entry. The name goes into the query string unencoded, so it must need
	 * no escaping.
	 */
	static int addFence(String name, int type) throws Exception {
		return call(F + "addOrUpdateFenceName.action?fenceName=" + name + "&fenceType=" + type).getJSONArray("data")
				.getJSONObject(0).getIntValue("id");
	}

	/**
	 * Scans the user's whole fence list for the id and returns null when it isn't there, which the
	 * deletion checks rely on.
	 */
	static JSONObject fence(int id) throws Exception {
		JSONArray fences = call(F + "getUserFence.action").getJSONArray("data");
		for (int i = 0; i < fences.size(); i++)
			if (fences.getJSONObject(i).getIntValue("id") == id)
				return fences.getJSONObject(i);
		return null;
	}

	/**
	 * Builds the fenceJson form field from lat/lng pairs, numbering points from 1. For example,
	 * points(5, 1, 34.2, 108.9, 34.3, 109.0) gives two points with pointOrder 1 and 2. latlng must
	 * have an even length, or the loop reads past its end.
	 */
	static String points(int fence, int type, double... latlng) {
		StringBuilder sb = new StringBuilder("fenceJson={\"fenceType\":" + type + ",\"fenceId\":" + fence + ",\"latlngs\":[");
		for (int i = 0; i < latlng.length; i += 2)
			sb.append(i == 0 ? "" : ",").append("{\"pointOrder\":" + (i / 2 + 1) + ",\"lat\":" + latlng[i] + ",\"lng\":"
					+ latlng[i + 1] + "}");
		return sb.append("]}").toString();
	}

	@Test
	public void fencesAreAddedRenamedListedAndDeleted() throws Exception {
		// Type 1 fences carry a polygon and type 2 fences a route, as the shapes test reads
		// fencePolygon and renceRoute for them.
		int p = addFence("Yard", 1), r = addFence("Road", 2);
		assertEquals("Yard", fence(p).getString("name"));
		// A fence the user made comes back with competence 1.
		assertEquals(1, fence(p).getIntValue("competence"));
		// Passing fenceId turns the same action into a rename.
		assertTrue(call(F + "addOrUpdateFenceName.action?fenceId=" + r + "&fenceName=Road2&fenceType=2").getBooleanValue("flag"));
		assertEquals("Road2", fence(r).getString("name"));
		// Deleting needs the fence's type along with its id.
		assertTrue(call(F + "delFenceName.action?fenceType=1&fenceId=" + p).getBooleanValue("flag"));
		assertTrue(call(F + "delFenceName.action?fenceType=2&fenceId=" + r).getBooleanValue("flag"));
		assertEquals(null, fence(p));
		assertEquals(null, fence(r));
	}

	@Test
	public void fenceNameMustBeUnique() throws Exception {
		int a = addFence("Gate", 1), b = addFence("Dock", 1);
		// A new fence under a name already in use is refused with msg 10001, even with a different
		// fenceType.
		JSONObject answer = call(F + "addOrUpdateFenceName.action?fenceName=Gate&fenceType=2");
		assertFalse(answer.getBooleanValue("flag"));
		assertEquals("10001", answer.getString("msg"));
		// Renaming b to a name already in use is refused too, and b keeps its name.
		assertFalse(call(F + "addOrUpdateFenceName.action?fenceId=" + b + "&fenceName=Gate&fenceType=1").getBooleanValue("flag"));
		assertEquals("Dock", fence(b).getString("name"));
		call(F + "delFenceName.action?fenceType=1&fenceId=" + a);
		call(F + "delFenceName.action?fenceType=1&fenceId=" + b);
	}

	@Test
	public void shapesAreDrawnAndChanged() throws Exception {
		int p = addFence("Square", 1), r = addFence("Lane", 2);
		// Adding a shape answers with the number of points saved in totalcount, so three points
		// give 3.
		assertEquals(3, post(F + "addFencePolygonOrFenceRoute.action", points(p, 1, 34.2, 108.9, 34.3, 108.9, 34.3, 109.0))
				.getIntValue("totalcount"));
		assertTrue(post(F + "addFencePolygonOrFenceRoute.action", points(r, 2, 34.2, 108.9, 34.25, 108.95)).getBooleanValue("flag"));
		// Updating replaces the whole point list: the polygon now has four points, the last with
		// lng 109.1.
		assertTrue(post(F + "upDateFencePolygonOrFenceRoute.action",
				points(p, 1, 34.1, 108.8, 34.3, 108.8, 34.3, 109.1, 34.1, 109.1)).getBooleanValue("flag"));
		JSONArray polygon = fence(p).getJSONArray("fencePolygon");
		assertEquals(4, polygon.size());
		assertEquals(109.1, polygon.getJSONObject(3).getDoubleValue("lng"), 1e-9);
		// Route points come back under renceRoute, the key as the server spells it; the second
		// point has lat 34.25.
		assertEquals(34.25, fence(r).getJSONArray("renceRoute").getJSONObject(1).getDoubleValue("lat"), 1e-9);
		call(F + "delFenceName.action?fenceType=1&fenceId=" + p);
		call(F + "delFenceName.action?fenceType=2&fenceId=" + r);
	}

	/**
	 * One fence-vehicle link as JSON. With id null it is a new link; with an id it changes that
	 * link. Only stopMin varies; the time window, speed range, deviation and alarm type are fixed.
	 */
	static String link(Integer id, int fence, int vehicle, int stopMin) {
		return (id == null ? "{" : "{\"id\":" + id + ",") + "\"fenceId\":" + fence + ",\"vhcId\":" + vehicle
				+ ",\"fromtime\":\"2024-01-01 00:00:00\",\"totime\":\"2030-01-01 00:00:00\",\"deviateDis\":0,"
				+ "\"stopAlarmMin\":" + stopMin + ",\"minVeo\":0,\"maxVeo\":80,\"regionAlarmType\":1}";
	}

	/** In a batch, an item without its values is refused, the items after it are still saved, and the answer is false. */
	@Test
	public void batchWithABadItemSavesTheRest() throws Exception {
		int p = addFence("Fold", 1);
		// The first item has only fenceId and vhcId and is refused. The second, complete item is
		// still saved, and the answer's flag is false.
		assertFalse(post(F + "addOrUpdateFenceVehicle.action", "fenceJson={\"fenceVehicle\":[{\"fenceId\":" + p + ",\"vhcId\":"
				+ CompanyUser.vhc1 + "}," + link(null, p, CompanyUser.vhc2, 5) + "]}").getBooleanValue("flag"));
		JSONArray links = call(F + "getFenceVehicle.action?fenceVehicleIds=" + CompanyUser.vhc1 + "," + CompanyUser.vhc2)
				.getJSONArray("data");
		// Only vhc2's link exists afterwards.
		assertEquals(1, links.size());
		assertEquals(CompanyUser.vhc2, links.getJSONObject(0).getIntValue("vhcId"));
		call(F + "delFenceName.action?fenceType=1&fenceId=" + p);
	}

	/** Sub-user corpsub changes none of the company's fences, shapes or vehicle links; the company changes the sub-user's. */
	@Test
	public void othersFencesAreLeftAlone() throws Exception {
		int p = addFence("Barn", 1);
		// Links vhc1 to the company's fence; the link's id is kept as b for the sub-user's
		// attempts below.
		post(F + "addOrUpdateFenceVehicle.action", "fenceJson={\"fenceVehicle\":[" + link(null, p, CompanyUser.vhc1, 5) + "]}");
		int b = call(F + "getFenceVehicle.action?fenceVehicleIds=" + CompanyUser.vhc1).getJSONArray("data").getJSONObject(0)
				.getIntValue("id");
		// From here the session is the sub-user's, and s is the sub-user's own fence.
		CompanyUser.loginSub();
		int s = addFence("Shed", 1);
		String shape = points(p, 1, 34.2, 108.9, 34.3, 108.9, 34.3, 109.0);
		assertFalse(call(F + "addOrUpdateFenceName.action?fenceId=" + p + "&fenceName=Mine&fenceType=1").getBooleanValue("flag"));
		assertFalse(post(F + "addFencePolygonOrFenceRoute.action", shape).getBooleanValue("flag"));
		assertFalse(post(F + "upDateFencePolygonOrFenceRoute.action", shape).getBooleanValue("flag"));
		assertFalse(post(F + "addOrUpdateFenceVehicle.action", "fenceJson={\"fenceVehicle\":[" + link(null, p, CompanyUser.vhc2, 5) + "]}")
				.getBooleanValue("flag"));
		// Tries to move the company's link b onto the sub-user's fence with a new stopAlarmMin,
		// and is refused.
		assertFalse(post(F + "addOrUpdateFenceVehicle.action", "fenceJson={\"fenceVehicle\":[" + link(b, s, CompanyUser.vhc1, 9) + "]}")
				.getBooleanValue("flag"));
		assertFalse(call(F + "delFenceVehicle.action?fenceId=" + p + "&fenceVehicleIds=" + CompanyUser.vhc1).getBooleanValue("flag"));
		assertFalse(call(F + "delFenceName.action?fenceType=1&fenceId=" + p).getBooleanValue("flag"));

		// Back as corp: the unchanged name, the empty polygon and the single link with
		// stopAlarmMin 5 show that none of the sub-user's calls changed anything.
		login();
		assertEquals("Barn", fence(p).getString("name"));
		assertEquals(0, fence(p).getJSONArray("fencePolygon").size());
		JSONArray links = call(F + "getFenceVehicle.action?fenceVehicleIds=" + CompanyUser.vhc1 + "," + CompanyUser.vhc2)
				.getJSONArray("data");
		assertEquals(1, links.size());
		assertEquals(p, links.getJSONObject(0).getIntValue("fenceId"));
		assertEquals(5, links.getJSONObject(0).getIntValue("stopAlarmMin"));
		// The company may rename the sub-user's fence s; it then deletes both fences.
		assertTrue(call(F + "addOrUpdateFenceName.action?fenceId=" + s + "&fenceName=Shed2&fenceType=1").getBooleanValue("flag"));
		for (int f : new int[] { p, s })
			assertTrue(call(F + "delFenceName.action?fenceType=1&fenceId=" + f).getBooleanValue("flag"));
	}

	@Test
	public void fenceVehicleLinksAreAddedChangedAndDeleted() throws Exception {
		int p = addFence("Pen", 1);
		String vehicles = "fenceVehicleIds=" + CompanyUser.vhc1 + "," + CompanyUser.vhc2;
		assertTrue(post(F + "addOrUpdateFenceVehicle.action", "fenceJson={\"fenceVehicle\":[" + link(null, p, CompanyUser.vhc1, 5)
				+ "," + link(null, p, CompanyUser.vhc2, 5) + "]}").getBooleanValue("flag"));
		JSONObject links = call(F + "getFenceVehicle.action?" + vehicles);
		assertEquals(2, links.getIntValue("totalcount"));
		JSONObject first = links.getJSONArray("data").getJSONObject(0);
		// The link's start time comes back formatted under fromtime2.
		assertEquals("2024-01-01 00:00:00", first.getString("fromtime2"));

		// changing a link keeps it; an item without its values is refused
		assertTrue(post(F + "addOrUpdateFenceVehicle.action", "fenceJson={\"fenceVehicle\":["
				+ link(first.getInteger("id"), p, first.getIntValue("vhcId"), 9) + "]}").getBooleanValue("flag"));
		// Queries by the same vehicle: stopAlarmMin 9 shows the change was saved on the existing
		// link.
		links = call(F + "getFenceVehicle.action?fenceVehicleIds=" + first.getIntValue("vhcId"));
		assertEquals(9, links.getJSONArray("data").getJSONObject(0).getIntValue("stopAlarmMin"));
		assertFalse(post(F + "addOrUpdateFenceVehicle.action", "fenceJson={\"fenceVehicle\":[{\"fenceId\":" + p + ",\"vhcId\":"
				+ CompanyUser.vhc1 + "}]}").getBooleanValue("flag"));

		// Removes only vhc2's link from the fence, which leaves one.
		assertTrue(call(F + "delFenceVehicle.action?fenceId=" + p + "&fenceVehicleIds=" + CompanyUser.vhc2).getBooleanValue("flag"));
		assertEquals(1, call(F + "getFenceVehicle.action?" + vehicles).getIntValue("totalcount"));

		// deleting the fence leaves a change notice for the vehicle still linked to it
		String notices = "select count(*) from vhcmodify where userid=" + CompanyUser.id + " and vhcid=" + CompanyUser.vhc1;
		// Counts vhc1's change notices before the delete, because earlier calls may already have
		// left some.
		int before = CompanyUser.toolDao.getnewSQLCount(notices);
		assertTrue(call(F + "delFenceName.action?fenceType=1&fenceId=" + p).getBooleanValue("flag"));
		// Deleting the fence adds exactly one notice, and its remaining link is gone too.
		assertEquals(before + 1, CompanyUser.toolDao.getnewSQLCount(notices));
		assertEquals(0, call(F + "getFenceVehicle.action?" + vehicles).getIntValue("totalcount"));
	}
}
