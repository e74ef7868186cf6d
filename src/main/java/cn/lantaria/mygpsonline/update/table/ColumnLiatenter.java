/*
 * Applies one-off SQL Server schema changes after the Spring context is ready, using the injected
 * ToolDao that the inner thread reaches through the outer instance. Each context refresh starts a
 * new background thread. That thread first adds the alarm-handling columns to vhcAlarm and then
 * drops the foreign keys on veh_Itemize_ids. Each step catches and prints its own errors, so a
 * failure in the first step does not stop the second.
 */
package cn.lantaria.mygpsonline.update.table;

import cn.lantaria.mygpsonline.dao.ToolDao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;

public class ColumnLiatenter implements ApplicationListener {
	@Autowired
	private ToolDao toolDao;

	/**
	 * The raw listener type receives every event type, so the instanceof check filters them. A
	 * context refreshed more than once starts one thread per refresh.
	 */
	public void onApplicationEvent(ApplicationEvent event) {
		if (event instanceof ContextRefreshedEvent) {
			try {
				ColumnThread ct = new ColumnThread();
				ct.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// Upgrades the database schema in the background once the context is ready
	private class ColumnThread extends Thread {

		public void run() {
			vhcAlarmUpdate();
			delVehItemizeIdsTableForeignKey();
		}

		// Adds the alarm handling columns to vhcAlarm if they are missing
		private void vhcAlarmUpdate() {
			System.out.println("----------vhcAlarm表字段检测");
			// The whole batch is guarded only by the presence of doAlarmPeople, so if that one
			// column exists, none of the seven ADD statements run. The NOT NULL columns need their
			// defaults so that rows already in the table get a value.
			String sql = "if not exists(select * from syscolumns where id=object_id('vhcAlarm') and name='doAlarmPeople') "
					+ " begin "
					+ " ALTER TABLE vhcAlarm ADD doAlarmPeople varchar(20) NOT NULL default ' ' "
					+ " ALTER TABLE vhcAlarm ADD doAlarmTime datetime NOT NULL default '1900-01-01 00:00:00.000' "
					+ "ALTER TABLE vhcAlarm ADD doAlarmWay varchar(50) NOT NULL default ' ' "
					+ " ALTER TABLE vhcAlarm ADD AlarmContent varchar(150) NOT NULL default ' ' "
					+ " ALTER TABLE vhcAlarm ADD doAlarmResult varchar(50) NOT NULL default ' ' "
					+ " ALTER TABLE vhcAlarm ADD doAlarmStatus int NOT NULL default 1 "
					+ " ALTER TABLE vhcAlarm ADD remark varchar(150) NOT NULL default ' ' "
					+ " end ";
			try {
				ColumnLiatenter.this.toolDao.doSql(sql);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Drops every foreign key constraint defined on veh_Itemize_ids
		private void delVehItemizeIdsTableForeignKey() {
			try {
				// Finds the names of constraints whose parent table is veh_Itemize_ids. Each name
				// found is then appended to a drop statement and run on its own.
				String sqlquery = "select name from "
						+ " sys.foreign_key_columns f"
						+ " join sys.objects o on f.constraint_object_id=o.object_id"
						+ " where f.parent_object_id=object_id('veh_Itemize_ids')";
				List<String> foreighKeys = ColumnLiatenter.this.toolDao
						.findSQL(sqlquery);
				if (foreighKeys != null && foreighKeys.size() > 0) {
					for (String fk : foreighKeys) {
						ColumnLiatenter.this.toolDao
								.doSql(new StringBuilder(
										"alter table veh_Itemize_ids drop constraint ")
										.append(fk).toString());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
