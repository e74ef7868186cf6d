package cn.lantaria.mygpsonline.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

/**
 * Native SQL (with ? parameters) in another database of the same server (gserver_yyyyMM), chosen on the connection with setCatalog.
 * A database or table that does not exist gives an empty list.
 */
public class JdbcDaoToolImpl implements JdbcDaoTool {

	private DataSource dataSource;

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	public List findSQL(String sql, String db, Object... params) {
		List<Object[]> rows = new ArrayList<Object[]>();
		Connection conn = null;
		try {
			conn = dataSource.getConnection();
			String main = conn.getCatalog();
			conn.setCatalog(db);
			try {
				PreparedStatement st = conn.prepareStatement(sql);
				for (int i = 0; i < params.length; i++)
					st.setObject(i + 1, params[i]);
				ResultSet rs = st.executeQuery();
				int n = rs.getMetaData().getColumnCount();
				while (rs.next()) {
					Object[] row = new Object[n];
					for (int i = 0; i < n; i++)
						row[i] = rs.getObject(i + 1);
					rows.add(row);
				}
				rs.close();
				st.close();
			} finally {
				conn.setCatalog(main);
			}
		} catch (SQLException e) {
			System.out.println("JdbcDaoTool " + db + ": " + e.getMessage());
		} finally {
			if (conn != null)
				try {
					conn.close();
				} catch (SQLException e) {
				}
		}
		return rows;
	}

	public int getSQLCount(String sql, String db) {
		List<Object[]> rows = findSQL(sql, db);
		return rows.isEmpty() || rows.get(0)[0] == null ? 0 : ((Number) rows.get(0)[0]).intValue();
	}
}
