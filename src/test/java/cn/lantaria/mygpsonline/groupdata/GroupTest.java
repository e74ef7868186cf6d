/*
 * Logs in through CompanyUser, which adds the corp user with its vehicles and groups only once,
 * and reads the group tree and one group's vehicles as JSON, checking order, names and ids. A
 * personal vehicle login (userType -100) must see exactly one group, with id -100, holding its own
 * vehicle.
 */
package cn.lantaria.mygpsonline.groupdata;

import static cn.lantaria.mygpsonline.groupdata.CompanyUser.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** The vehicle group tree (groupAction) of a company user and of a personal (vehicle) login. */
public class GroupTest {

	@Test
	public void groupTreeListsGroupsWithTheirVehicles() throws Exception {
		// CompanyUser.login opens a fresh cookie session, so every call below runs as corp until
		// the next login.
		CompanyUser.login("userName=corp&userPass=admin");
		JSONObject tree = call("/groupdata/groupAction_groupName.action");
		assertTrue(tree.toString(), tree.getBooleanValue("flag"));
		JSONArray groups = tree.getJSONArray("data");
		assertEquals(2, groups.size());
		// Fleet is expected first and Vans second; each group's data array lists its vehicles.
		assertEquals("Fleet", groups.getJSONObject(0).getString("groupName"));
		assertEquals("CV1", groups.getJSONObject(0).getJSONArray("data").getJSONObject(0).getString("vehicleName"));
		assertEquals("Vans", groups.getJSONObject(1).getString("groupName"));
		assertEquals(CompanyUser.vhc2, groups.getJSONObject(1).getJSONArray("data").getJSONObject(0).getIntValue("id"));

		// a personal login sees its own vehicle in one group
		CompanyUser.login("userName=A12345&userPass=123456&userType=-100");
		// The personal login replaced the cookie session, so this tree is the vehicle's own view.
		tree = call("/groupdata/groupAction_groupName.action");
		groups = tree.getJSONArray("data");
		assertEquals(tree.toString(), 1, groups.size());
		assertEquals(-100, groups.getJSONObject(0).getIntValue("id"));
		assertEquals("A12345", groups.getJSONObject(0).getJSONArray("data").getJSONObject(0).getString("vehicleName"));
	}

	@Test
	public void groupDataListsTheVehiclesOfOneGroup() throws Exception {
		CompanyUser.login("userName=corp&userPass=admin");
		// Vans holds only CV2, so totalcount is 1.
		JSONObject answer = call("/groupdata/groupAction_getGroupData.action?groupid=" + CompanyUser.vans);
		assertEquals(answer.toString(), 1, answer.getIntValue("totalcount"));
		assertEquals("CV2", answer.getJSONArray("data").getJSONObject(0).getString("vehicleName"));
		// Without groupid the action answers with flag false.
		assertFalse(call("/groupdata/groupAction_getGroupData.action").getBooleanValue("flag"));
	}
}
