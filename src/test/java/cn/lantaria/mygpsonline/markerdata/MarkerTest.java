/*
 * Drives the marker endpoints over HTTP as company user corp and checks their JSON answers. Each
 * test logs in fresh, builds its own groups, markers or links through the shared helpers, asserts
 * on the answers' flag, msg, data and totalcount fields, and then deletes what it made. Markers
 * are deleted before their group, because a group that still holds markers is refused. Marker
 * names, group names and link settings are chosen per test, so the tests do not read each other's
 * rows.
 */
package cn.lantaria.mygpsonline.markerdata;

import static cn.lantaria.mygpsonline.groupdata.CompanyUser.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import cn.lantaria.mygpsonline.groupdata.CompanyUser;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standins.LatLngOffset;

/** Map markers, marker groups, marker-vehicle links and the client prefix (markerAction) of company user corp. */
public class MarkerTest {

	/**
	 * Every path in this class is this prefix plus an action name, so a renamed action needs only
	 * the suffix changed.
	 */
	static final String M = "/markerdata/markerAction_";

	/**
	 * Runs before every test. It is also called directly to switch back to corp after a sub-user
	 * login, so each test starts as the company user.
	 */
	@Before
	public void login() throws Exception {
		CompanyUser.login("userName=corp&userPass=admin");
	}

	/**
	 * Creates a group, or renames one when groupid is also passed, and returns the id of the first
	 * row in the answer's data array.
	 */
	static int addGroup(String name) throws Exception {
		return call(M + "addOrUpdateUserMarkerGroup.action?groupName=" + name).getJSONArray("data").getJSONObject(0)
				.getIntValue("id");
	}

	/** A marker at 34.26 / 108.94 whose area's right edge lies 0.0012 degrees of longitude east of it. */
	static JSONObject addMarker(String query) throws Exception {
		// The area corners lie 0.0012 degrees on each side of the point (34.2588..34.2612,
		// 108.9388..108.9412). The caller's query is appended last, so it can add id, title,
		// groupid, radius, shareType or mapType to the same request.
		return call(M + "addOrUpdateUserMarker.action?icon=a.png&lat=34.26&lng=108.94"
				+ "&leftLat=34.2588&leftLon=108.9388&rightLat=34.2612&rightLon=108.9412&" + query);
	}

	/**
	 * Reads the new or updated row's id from data[0]. It throws when a refused save answers
	 * without a data array.
	 */
	static int id(JSONObject answer) {
		return answer.getJSONArray("data").getJSONObject(0).getIntValue("id");
	}

	@Test
	public void markersAreAddedListedRenamedAndDeleted() throws Exception {
		// Two groups and two markers make sure both list actions return rows from more than one
		// group.
		int g1 = addGroup("Shops"), g2 = addGroup("Depots");
		int m1 = id(addMarker("title=Shop&groupid=" + g1));
		int m2 = id(addMarker("title=Depot&groupid=" + g2));
		String list = call(M + "getMarker.action").getJSONArray("data").toString();
		assertTrue(list, list.contains("\"Shop\"") && list.contains("\"Depot\""));
		// getAllMarker takes the owning user's id as higherid; corp asks for its own markers here.
		list = call(M + "getAllMarker.action?higherid=" + CompanyUser.id).getJSONArray("data").toString();
		assertTrue(list, list.contains("\"Shop\"") && list.contains("\"Depot\""));

		// Passing an existing id turns the add into an update of that marker; competence 1 on the
		// reread marks the creator's own marker.
		assertTrue(addMarker("id=" + m1 + "&title=Shop2&groupid=" + g1).getBooleanValue("flag"));
		JSONObject one = call(M + "getMarker.action?id=" + m1).getJSONArray("data").getJSONObject(0);
		assertEquals("Shop2", one.getString("title"));
		assertEquals(1, one.getIntValue("competence"));

		assertTrue(call(M + "delMarker.action?markerID=" + m1).getBooleanValue("flag"));
		assertTrue(call(M + "delMarker.action?markerID=" + m2).getBooleanValue("flag"));
		// The whole answer is searched, not just data, so no trace of either title may remain.
		list = call(M + "getMarker.action").toString();
		assertFalse(list, list.contains("Shop") || list.contains("Depot"));
		// Groups are removed only after their markers, since a group that still holds markers is
		// refused.
		call(M + "delUserMarkerGroup.action?groupid=" + g1);
		call(M + "delUserMarkerGroup.action?groupid=" + g2);
	}

	/** Sub-user corpsub reads the company's shared markers but changes none of them nor their links, and reads neither a
	 * marker it is not shown nor another user's list; the company changes the sub-user's markers. */
	@Test
	public void othersMarkersAreLeftAlone() throws Exception {
		int g = addGroup("Towns");
		// shareType 0 is the marker the sub-user later reads, with competence 0; shareType 1 is
		// the one it is refused.
		int m = id(addMarker("title=Town&shareType=0&groupid=" + g)), hidden = id(addMarker("title=Vault&shareType=1&groupid=" + g));
		// Type 0 in markerVehicleJson adds a link. The link's id is then read back so that the
		// sub-user can try to remove it.
		CompanyUser.post(M + "addOrUpdateMarkerVehicle.action", "markerVehicleJson=[{\"type\":0," + link(m, CompanyUser.vhc1, 5) + "}]");
		int l = call(M + "getMarkerVehicle.action?markId=" + m).getJSONArray("data").getJSONObject(0).getIntValue("id");
		// Even corp is refused the marker list of user 1.
		assertFalse(call(M + "getAllMarker.action?higherid=1").getBooleanValue("flag"));

		// From here every request runs as the sub-user until login() switches back. Each refused
		// attempt (rename, delete, unlink, type-1 delete) must leave the marker and its link as
		// they were.
		CompanyUser.loginSub();
		assertEquals(0, call(M + "getMarker.action?id=" + m).getJSONArray("data").getJSONObject(0).getIntValue("competence"));
		assertFalse(call(M + "getMarker.action?id=" + hidden).getBooleanValue("flag"));
		assertFalse(call(M + "getAllMarker.action?higherid=" + CompanyUser.id).getBooleanValue("flag"));
		assertFalse(addMarker("id=" + m + "&title=Mine&groupid=" + g).getBooleanValue("flag"));
		assertFalse(call(M + "delMarker.action?markerID=" + m).getBooleanValue("flag"));
		assertFalse(call(M + "delMarkerVehicle.action?id=" + l).getBooleanValue("flag"));
		assertFalse(CompanyUser.post(M + "addOrUpdateMarkerVehicle.action", "markerVehicleJson=[{\"type\":1,\"id\":" + l + "}]")
				.getBooleanValue("flag"));
		// The sub-user can still create a marker of its own in the company's group; the company
		// later renames and deletes it.
		int s = id(addMarker("title=Hut&groupid=" + g));

		// Back as corp, the title, creator and single link show that none of the sub-user's
		// attempts took effect.
		login();
		JSONObject one = call(M + "getMarker.action?id=" + m).getJSONArray("data").getJSONObject(0);
		assertEquals("Town", one.getString("title"));
		assertEquals(CompanyUser.id, one.getIntValue("creater"));
		assertEquals(1, call(M + "getMarkerVehicle.action?markId=" + m).getIntValue("totalcount"));
		assertTrue(addMarker("id=" + s + "&title=Hut2&groupid=" + g).getBooleanValue("flag"));
		// All three markers, the sub-user's one included, are deletable by the company, which
		// frees the group for deletion.
		for (int x : new int[] { m, hidden, s })
			assertTrue(call(M + "delMarker.action?markerID=" + x).getBooleanValue("flag"));
		call(M + "delUserMarkerGroup.action?groupid=" + g);
	}

	/** A save that fails half-way (a radius but no area edge to work it from) answers the failure. */
	@Test
	public void failedSaveIsAnswered() throws Exception {
		// A radius is given but no leftLat/rightLon, so the save is expected to fail.
		assertFalse(call(M + "addOrUpdateUserMarker.action?icon=a.png&lat=34.26&lng=108.94&radius=100&title=Half&groupid=0")
				.getBooleanValue("flag"));
		// Any marker titled Half that the failed save may still have stored is deleted, so later
		// list checks stay clean.
		JSONArray list = call(M + "getMarker.action").getJSONArray("data");
		for (int i = 0; i < list.size(); i++)
			if ("Half".equals(list.getJSONObject(i).getString("title")))
				call(M + "delMarker.action?markerID=" + list.getJSONObject(i).getIntValue("id"));
	}

	/** The radius is the right edge's distance east of the marker (85.567 km a degree of longitude): kept when one is
	 * given, worked out at reading when the marker has none (0). */
	@Test
	public void markerRadiusIsTheRightEdgesDistanceEast() throws Exception {
		int g = addGroup("Rings");
		// One marker is saved with radius 100 and one without any radius.
		int given = id(addMarker("title=Ring&radius=100&groupid=" + g)), none = id(addMarker("title=Dot&groupid=" + g));
		for (int m : new int[] { given, none }) {
			JSONObject area = call(M + "getMarker.action?id=" + m).getJSONArray("data").getJSONObject(0)
					.getJSONObject("userMarkerArea");
			// Both are expected at about 103 m within 0.5: the right edge is 108.9412 − 108.94 =
			// 0.0012 degrees east, and 0.0012 × 85567 m ≈ 102.7 m.
			assertEquals(area.toString(), 103, area.getDoubleValue("markerRadius"), 0.5);
			call(M + "delMarker.action?markerID=" + m);
		}
		call(M + "delUserMarkerGroup.action?groupid=" + g);
	}

	@Test
	public void savedMarkerGetsTheCoordinatesOfTheOtherMap() throws Exception {
		// Starts the coordinate-offset service that the saved marker's converted coordinates are
		// expected to come from.
		LatLngOffset.start();
		int g = addGroup("Sites");
		int m = id(addMarker("title=Site&mapType=0&groupid=" + g));
		JSONObject um = null;
		// The conversion is not in the save's answer, so the marker is polled up to 50 times at
		// 200 ms (about 10 s). It stops once zlat differs from the 34.26 that was given.
		for (int i = 0; i < 50; i++) {
			Thread.sleep(200);
			um = call(M + "getMarker.action?id=" + m).getJSONArray("data").getJSONObject(0);
			if (um.getDoubleValue("zlat") != 34.26)
				break;
		}
		// mapType 0: the point given is kept as the Google (GCJ-02) one; the true and the Baidu points are worked out
		assertEquals(34.26, um.getDoubleValue("lat2"), 1e-9);
		assertEquals(108.94, um.getDoubleValue("lng2"), 1e-9);
		// Each converted coordinate is checked only to within 2e-4 degrees.
		assertEquals(34.2616, um.getDoubleValue("zlat"), 2e-4);
		assertEquals(108.9354, um.getDoubleValue("zlng"), 2e-4);
		assertEquals(34.2660, um.getDoubleValue("blat"), 2e-4);
		assertEquals(108.9465, um.getDoubleValue("blng"), 2e-4);
		call(M + "delMarker.action?markerID=" + m);
		call(M + "delUserMarkerGroup.action?groupid=" + g);
	}

	@Test
	public void markerGroupsAreListedAndRenamed() throws Exception {
		int g = addGroup("Woods");
		assertTrue(call(M + "getUserMarkerGroup.action").getJSONArray("data").toString().contains("\"Woods\""));
		assertTrue(call(M + "addOrUpdateUserMarkerGroup.action?groupid=" + g + "&groupName=Forests").getBooleanValue("flag"));
		JSONObject one = call(M + "getUserMarkerGroup.action?groupid=" + g).getJSONArray("data").getJSONObject(0);
		assertEquals("Forests", one.getString("groupName"));
		// competence 1: corp owns the group it created.
		assertEquals(1, one.getIntValue("competence"));

		// the map's list: the default group first, then the groups holding the user's markers (none yet)
		assertEquals(0, call(M + "getMarkerGroup.action").getJSONArray("data").getJSONObject(0).getIntValue("id"));
		int m = id(addMarker("title=Oak&groupid=" + g));
		JSONArray groups = call(M + "getMarkerGroup.action").getJSONArray("data");
		assertTrue(groups.toString(), groups.toString().contains("\"Forests\""));
		call(M + "delMarker.action?markerID=" + m);
		call(M + "delUserMarkerGroup.action?groupid=" + g);
	}

	@Test
	public void duplicateNamesAreRefused() throws Exception {
		int g1 = addGroup("Parks"), g2 = addGroup("Lakes");
		// A second group named Parks is refused with msg 10000. The same code comes back when
		// Lakes is renamed to Parks.
		JSONObject answer = call(M + "addOrUpdateUserMarkerGroup.action?groupName=Parks");
		assertFalse(answer.getBooleanValue("flag"));
		assertEquals("10000", answer.getString("msg"));
		assertEquals("10000", call(M + "addOrUpdateUserMarkerGroup.action?groupid=" + g2 + "&groupName=Parks").getString("msg"));

		int m1 = id(addMarker("title=Park&groupid=" + g1)), m2 = id(addMarker("title=Lake&groupid=" + g2));
		// A marker titled Park is refused in g2 with msg 10001, whether it is added there or an
		// existing marker there is renamed. A Park marker already sits in g1, so the check is not
		// keyed on the group.
		answer = addMarker("title=Park&groupid=" + g2);
		assertFalse(answer.getBooleanValue("flag"));
		assertEquals("10001", answer.getString("msg"));
		assertEquals("10001", addMarker("id=" + m2 + "&title=Park&groupid=" + g2).getString("msg"));
		for (int m : new int[] { m1, m2 })
			call(M + "delMarker.action?markerID=" + m);
		for (int g : new int[] { g1, g2 })
			call(M + "delUserMarkerGroup.action?groupid=" + g);
	}

	@Test
	public void groupHoldingMarkersIsNotDeleted() throws Exception {
		int g = addGroup("Farms");
		int m = id(addMarker("title=Farm&groupid=" + g));
		// The group still holds Farm, so the delete is refused with msg 10002. Once the marker is
		// gone the same delete succeeds and the group reads back with totalcount 0.
		JSONObject answer = call(M + "delUserMarkerGroup.action?groupid=" + g);
		assertFalse(answer.getBooleanValue("flag"));
		assertEquals("10002", answer.getString("msg"));
		call(M + "delMarker.action?markerID=" + m);
		assertTrue(call(M + "delUserMarkerGroup.action?groupid=" + g).getBooleanValue("flag"));
		assertEquals(0, call(M + "getUserMarkerGroup.action?groupid=" + g).getIntValue("totalcount"));
	}

	@Test
	public void markerVehicleLinksAreAddedChangedAndDeleted() throws Exception {
		int g = addGroup("Docks");
		int m = id(addMarker("title=Dock&groupid=" + g));
		// Counts the notice rows kept for corp and the two test vehicles, before and after the
		// links are added.
		String notices = "select count(*) from vhcmodify where userid=" + CompanyUser.id + " and vhcid in (" + CompanyUser.vhc1
				+ "," + CompanyUser.vhc2 + ")";
		int before = CompanyUser.toolDao.getnewSQLCount(notices);
		// Two type-0 entries add one link per vehicle in a single post.
		String json = "markerVehicleJson=[{\"type\":0,%s},{\"type\":0,%s}]";
		assertTrue(CompanyUser.post(M + "addOrUpdateMarkerVehicle.action",
				String.format(json, link(m, CompanyUser.vhc1, 5), link(m, CompanyUser.vhc2, 5))).getBooleanValue("flag"));
		// one notice per vehicle of the marker after each link: 1, then 2
		assertEquals(before + 3, CompanyUser.toolDao.getnewSQLCount(notices));
		JSONArray links = call(M + "getMarkerVehicle.action?markId=" + m).getJSONArray("data");
		assertEquals(2, links.size());
		int l1 = links.getJSONObject(0).getIntValue("id"), l2 = links.getJSONObject(1).getIntValue("id");

		// In one post, type 2 with l1's id updates that link to a stop alarm of 9 minutes, and
		// type 1 with l2's id deletes the other link.
		json = "markerVehicleJson=[{\"type\":2,\"id\":" + l1 + ",%s},{\"type\":1,\"id\":" + l2 + "}]";
		assertTrue(CompanyUser.post(M + "addOrUpdateMarkerVehicle.action", String.format(json, link(m, CompanyUser.vhc1, 9)))
				.getBooleanValue("flag"));
		links = call(M + "getMarkerVehicle.action?markId=" + m).getJSONArray("data");
		assertEquals(1, links.size());
		assertEquals(9, links.getJSONObject(0).getIntValue("stopalarmmin"));

		// delMarkerVehicle removes a link by its own id, leaving the marker with no links.
		assertTrue(call(M + "delMarkerVehicle.action?id=" + l1).getBooleanValue("flag"));
		assertEquals(0, call(M + "getMarkerVehicle.action?markId=" + m).getIntValue("totalcount"));
		call(M + "delMarker.action?markerID=" + m);
		call(M + "delUserMarkerGroup.action?groupid=" + g);
	}

	/**
	 * Builds the fields of one link without braces or a type, so callers can put it into an object
	 * next to "type" and "id". Entry and exit alarms are on, recregion is 0, and the stop alarm
	 * time is given in minutes.
	 */
	static String link(int marker, int vehicle, int stopMin) {
		return "\"markId\":" + marker + ",\"vhcId\":" + vehicle + ",\"inalarm\":1,\"outalarm\":1,\"recregion\":0,"
				+ "\"stopalarmmin\":" + stopMin;
	}

	@Test
	public void clientPrefixIsOneRowPerUser() throws Exception {
		JSONObject prefix = call(M + "getClientPrefix.action").getJSONObject("data");
		// An id of -1 with corp's userId is expected while no prefix is saved, so this check needs
		// corp to have no stored prefix when the test starts.
		assertEquals(-1, prefix.getIntValue("id"));
		assertEquals(CompanyUser.id, prefix.getIntValue("userId"));
		assertTrue(call(M + "saveOrUpdateClientPrefix.action?form.prefix=KH").getBooleanValue("flag"));
		int id = call(M + "getClientPrefix.action").getJSONObject("data").getIntValue("id");
		// The second save must overwrite the first row (same id, prefix KX) rather than add one.
		assertTrue(call(M + "saveOrUpdateClientPrefix.action?form.prefix=KX").getBooleanValue("flag"));
		prefix = call(M + "getClientPrefix.action").getJSONObject("data");
		assertEquals("KX", prefix.getString("prefix"));
		assertEquals(id, prefix.getIntValue("id"));
	}
}
