/*
 * Opens plain JDBC connections from four static settings and runs parameterised updates. The
 * settings are static, so the instance setters change them for every caller. getConn and
 * getConnDyUrl call loadDriver only while the driver name is null, then pass URL and credentials
 * to DriverManager. executeUpdate opens a connection per call and releases it through closeAll.
 */
package cn.lantaria.mygpsonline.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class BaseDriverConnection {
	
	private static String DRIVER_NAEM = null;

	private static String URL = null;

	private static String USER_NAME = null;

	private static String PWD = null;

	static {
		System.out.println("DRIVER_NAEM" + DRIVER_NAEM);
		System.out.println("URL" + URL);
		System.out.println("USER_NAME" + USER_NAME);
		System.out.println("PWD" + PWD);
	}

	public static synchronized Connection getConn() throws SQLException {
		if (DRIVER_NAEM == null)
			loadDriver();
		return DriverManager.getConnection(URL, USER_NAME, PWD);
	}
	
	// Connects to another database on the same server as URL
	public static Connection getConnDyUrl(String schema) throws SQLException {
		if (DRIVER_NAEM == null)
			loadDriver();
		// For a URL of the form A;databaseName=B;x=y this connects to A;databaseName= plus schema,
		// which drops every other semicolon-separated property. Unlike getConn, this method is not
		// synchronized.
		String[] st=URL.split(";");
		return DriverManager.getConnection(st[0]+";databaseName="+schema, USER_NAME, PWD);
	}

	private static void loadProperties() {
		DRIVER_NAEM = getProperties("DRIVER_NAEM");
		URL = getProperties("URL");
		USER_NAME = getProperties("USER_NAME");
		PWD = getProperties("PWD");
	}

	public List<Object> getMetaData(ResultSet rs) throws SQLException {
		List<Object> list = new ArrayList<Object>();
		ResultSetMetaData rsmd = rs.getMetaData();
		// JDBC column indexes start at 1, so the loop runs from 1 to the column count inclusive
		// and keeps the columns in order.
		for (int i = 1; i <= rsmd.getColumnCount(); i++) {
			list.add(rsmd.getColumnName(i));
		}
		return list;
	}


	// Reads a value from db.properties at the classpath root
	public static String getProperties(String key) {
		// Rereads the file from the classpath root directory on every call. A null key returns
		// null, and an IOException is printed and also yields null.
		String value = null;
		try {
			String path = BaseDriverConnection.class.getClassLoader()
					.getResource("").getFile()
					+ "db.properties";
			FileInputStream in = new FileInputStream(path);
			Properties prop = new Properties();
			prop.load(in);
			in.close();
			if (key != null) {
				value = new String(prop.getProperty(key));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Binds args to placeholders 1..n in order. Returns true only when at least one row changed; a
	 * SQLException is printed and yields false. The statement and connection are closed in finally
	 * in both cases.
	 */
	public synchronized boolean executeUpdate(String sql, Object[] args) {
		boolean sign = false;
		Connection conn = null;
		PreparedStatement state = null;
		try {
			conn = getConn();
			state = conn.prepareStatement(sql);
			if (args != null && args.length > 0) {
				for (int i = 0; i < args.length; i++) {
					state.setObject(i + 1, args[i]);
				}
			}
			sign = state.executeUpdate() > 0 ? true : false;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			BaseDriverConnection.closeAll(null, state, conn);
		}
		return sign;
	}

	private static synchronized void loadDriver() {
		try {
			System.out.println("---DRIVER_NAEM" + DRIVER_NAEM);
			System.out.println("---URL" + URL);
			System.out.println("-- USER_NAME" + USER_NAME);
			System.out.println("---PWD" + (PWD == null ? null : "******"));
			Class.forName(DRIVER_NAEM);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes in reverse order of creation, skipping null arguments and a connection that is
	 * already closed.
	 */
	public static synchronized void closeAll(ResultSet rs, Statement state,
			Connection conn) {
		try {
			if (rs != null)
				rs.close();
			if (state != null)
				state.close();
			if (conn != null && !conn.isClosed()) {
				conn.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public String getDRIVER_NAEM() {
		return DRIVER_NAEM;
	}

	public void setDRIVER_NAEM(String driver_naem) {
		DRIVER_NAEM = driver_naem;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String url) {
		URL = url;
	}

	public String getUSER_NAME() {
		return USER_NAME;
	}

	public void setUSER_NAME(String user_name) {
		USER_NAME = user_name;
	}

	public String getPWD() {
		return PWD;
	}

	public void setPWD(String pwd) {
		PWD = pwd;
	}

}
