/*
 * Checks the ToolDao and JdbcDaoTool beans of the running application on a fresh database. WebApp
 * is started once for the class. One test saves OnlineRecord rows and reads them back through HQL,
 * paged HQL and native SQL. The other creates a per-month schema and runs native SQL inside it.
 * Each test works on its own date or schema, so their rows don't mix.
 */
package cn.lantaria.mygpsonline.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import cn.lantaria.mygpsonline.WebApp;

import cn.lantaria.mygpsonline.bean.OnlineRecord;
import cn.lantaria.mygpsonline.util.MyApplicationContextUtil;

/** The data layer in the application's Spring context, on a fresh database. */
public class DataLayerTest {

	/**
	 * Set once in start and shared by both tests.
	 */
	static ToolDao toolDao;

	@BeforeClass
	public static void start() throws Exception {
		WebApp.start();
		toolDao = (ToolDao) MyApplicationContextUtil.getBean("toolDao");
	}

	@Test
	public void hqlNativeAndPagedQueriesSeeWhatIsSaved() {
		for (int i = 0; i < 3; i++) {
			// Three records with userIds 100, 101 and 102, all on the same date string that the
			// queries below filter on.
			OnlineRecord r = new OnlineRecord(100 + i, 1, 34.2f, 108.9f, new Date(), "2001-01-01");
			assertTrue(toolDao.save(r));
			assertNotNull(r.getId());
		}
		// HQL with a positional parameter bound from the Object array.
		List found = toolDao.find("from OnlineRecord where appType=10 and mobileType=10 and date=? order by receiveTime",
				new Object[] { "2001-01-01" });
		assertEquals(3, found.size());
		assertEquals(Integer.valueOf(100), ((OnlineRecord) found.get(0)).getUserId());
		// Paged find with offset 1 and page size 2: of the userIds 100, 101 and 102 in order, it
		// returns 101 and 102.
		assertEquals(2, toolDao.find("from OnlineRecord where date='2001-01-01' order by userId", 1, 2).size());
		assertEquals(Integer.valueOf(101),
				((OnlineRecord) toolDao.find("from OnlineRecord where date='2001-01-01' order by userId", 1, 2).get(0)).getUserId());

		// Native SQL with two columns returns each row as an Object[]; the third row, at index 2,
		// holds 102.
		List rows = toolDao.findSQL("select userID, user_type from OnlineRecord where date='2001-01-01' order by userID");
		assertEquals(Integer.valueOf(102), ((Object[]) rows.get(2))[0]);
		// A single-column native query returns the bare values, not arrays.
		assertEquals(Integer.valueOf(102), toolDao.findSQL("select max(userID) from OnlineRecord where date='2001-01-01'").get(0));
		assertEquals(3, toolDao.getnewSQLCount("select count(*) from OnlineRecord where date='2001-01-01'"));
	}

	@Test
	public void jdbcDaoToolRunsInTheMonthDatabase() {
		// Creates the schema, a GPS table and one row in a single batch. "if not exists" lets the
		// create statements run again when the schema or table is already there.
		toolDao.doSql("create schema if not exists gserver_202612; "
				+ "create table if not exists gserver_202612.gps_20261217 (id int identity(1,1) primary key, VehicleID int, "
				+ "gpstime datetime, lat real, lng real, photo varchar(100)); "
				+ "insert into gserver_202612.gps_20261217 (VehicleID, gpstime, lat, lng) values (7, '2026-12-17 08:01:00', 34.2, 108.9)");
		JdbcDaoTool jdbcDaoTool = (JdbcDaoTool) MyApplicationContextUtil.getBean("jdbcDaoTool");
		// JdbcDaoTool takes the schema as its second argument and runs the query there, so the
		// bare table name resolves.
		List rows = jdbcDaoTool.findSQL("select VehicleID from gps_20261217 with(nolock) where gpstime>'2026-12-17 00:00:00'",
				"gserver_202612");
		assertEquals(1, rows.size());
		assertEquals(Integer.valueOf(7), ((Object[]) rows.get(0))[0]);
		// Checks column existence through syscolumns: photo exists, so the count is 1; temp4
		// doesn't, so the count is 0.
		assertEquals(1, jdbcDaoTool.getSQLCount(
				"select count(id) as ct from syscolumns where id=object_id('gps_20261217') and name='photo'", "gserver_202612"));
		assertEquals(0, jdbcDaoTool.getSQLCount(
				"select count(id) as ct from syscolumns where id=object_id('gps_20261217') and name='temp4'", "gserver_202612"));
		// a month with no database gives no rows
		assertTrue(jdbcDaoTool.findSQL("select VehicleID from gps_20990101", "gserver_209901").isEmpty());
	}
}
