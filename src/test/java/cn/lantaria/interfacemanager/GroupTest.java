/*
 * Tests adding, renaming and deleting vehicle groups through groupAction, each after a fresh admin
 * login. Names from name() keep each test's group apart, and find() looks groups up by name.
 */
package cn.lantaria.interfacemanager;

import static cn.lantaria.interfacemanager.AdminFront.added;
import static cn.lantaria.interfacemanager.AdminFront.json;
import static cn.lantaria.interfacemanager.AdminFront.name;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;

/** groupAction: vehicle groups of the management server. */
public class GroupTest {

	@Before
	public void start() throws Exception {
		AdminFront.login();
	}

	private static JSONArray find(String name) throws Exception {
		return json("group/groupAction_query.action", "form.groupName", name).getJSONArray("data");
	}

	@Test
	public void add() throws Exception {
		String name = name("g");
		// seeNext is posted as the string 1 and read back as the int 1.
		int id = added("group/groupAction_add.action", "form.groupName", name, "form.seeNext", "1");
		JSONObject g = find(name).getJSONObject(0);
		assertEquals(id, g.getIntValue("id"));
		assertEquals(1, g.getIntValue("seeNext"));
	}

	@Test
	public void update() throws Exception {
		String name = name("g");
		int id = added("group/groupAction_add.action", "form.groupName", name);
		// Renaming keeps the id: the group found under the new name is the one added.
		assertTrue(json("group/groupAction_update.action", "form.id", "" + id, "form.groupName", name + "x")
				.getBooleanValue("flag"));
		assertEquals(id, find(name + "x").getJSONObject(0).getIntValue("id"));
	}

	@Test
	public void delete() throws Exception {
		String name = name("g");
		int id = added("group/groupAction_add.action", "form.groupName", name);
		// After the delete, the name matches no group, so the query answers an empty list.
		assertTrue(json("group/groupAction_delete.action", "form.id", "" + id).getBooleanValue("flag"));
		assertEquals(0, find(name).size());
	}
}
