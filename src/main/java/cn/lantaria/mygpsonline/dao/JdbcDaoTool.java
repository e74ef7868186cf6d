package cn.lantaria.mygpsonline.dao;

import java.util.List;

public abstract interface JdbcDaoTool {

	/** params are bound in order to the ? of sql */
	public abstract List findSQL(String sql, String db, Object... params);

	public abstract int getSQLCount(String sql, String db);
}
