package cn.lantaria.mygpsonline.dao;

import java.util.List;

public abstract interface JdbcDaoTool {

	public abstract List findSQL(String sql, String db);

	public abstract int getSQLCount(String sql, String db);
}
