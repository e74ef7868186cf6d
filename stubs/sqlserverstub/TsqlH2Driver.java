/*
 * Stand-in for the SQL Server database (stubs/): a JDBC driver for URLs "jdbc:tsql-h2:<H2 URL without jdbc:h2:>"
 * that opens an H2 database in MSSQLServer mode, gives it the SQL Server functions and catalog view the code uses
 * (DATEPART, STR, OBJECT_ID, syscolumns, dbo.fn_GetDistance) and rewrites the few T-SQL forms H2 cannot parse.
 * A catalog (Connection.setCatalog, SQL Server's database) is an H2 schema; the main database's own name is schema dbo.
 */
package sqlserverstub;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Opens the H2 database named by the tsql-h2 URL and returns a proxy connection whose statements
 * pass their SQL through rewrite. The dbo aliases and the syscolumns view are created the first
 * time each H2 URL enters the static prepared set.
 */
public class TsqlH2Driver implements Driver {

	private static final String PREFIX = "jdbc:tsql-h2:";

	private static final Set<String> prepared = new HashSet<String>();

	private static final String[] FUNCTIONS = {
		"CREATE SCHEMA IF NOT EXISTS dbo",
		"CREATE ALIAS IF NOT EXISTS dbo.DATEPART FOR 'sqlserverstub.TsqlH2Driver.datepart'",
		"CREATE ALIAS IF NOT EXISTS dbo.STR FOR 'sqlserverstub.TsqlH2Driver.str'",
		"CREATE ALIAS IF NOT EXISTS dbo.OBJECT_ID FOR 'sqlserverstub.TsqlH2Driver.objectId'",
		"CREATE ALIAS IF NOT EXISTS dbo.fn_GetDistance FOR 'sqlserverstub.TsqlH2Driver.distance'",
		"CREATE OR REPLACE VIEW dbo.syscolumns AS SELECT dbo.OBJECT_ID(TABLE_NAME) id, COLUMN_NAME name FROM INFORMATION_SCHEMA.COLUMNS" };

	private static final Pattern CONVERT_120 = Pattern.compile(
			"(?i)convert\\s*\\(\\s*varchar\\s*(\\(\\s*\\d+\\s*\\))?\\s*,\\s*([\\w.\\[\\]]+)\\s*,\\s*120\\s*\\)");

	private static final Pattern DATEPART = Pattern.compile("(?i)datepart\\s*\\(\\s*\\[?(\\w+)\\]?\\s*,");

	private static final Pattern JOINED_INSERT = Pattern.compile("(?i)(?<=[^;\\s])\\s+(?=insert\\s+into\\s)");

	static {
		try {
			DriverManager.registerDriver(new TsqlH2Driver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url))
			return null;
		String h2url = "jdbc:h2:" + url.substring(PREFIX.length());
		final Connection conn = org.h2.Driver.load().connect(h2url, info);
		synchronized (prepared) {
			if (prepared.add(h2url)) {
				Statement st = conn.createStatement();
				for (String f : FUNCTIONS)
					st.execute(f);
				st.close();
			}
		}
		return (Connection) wrap(conn, Connection.class, conn);
	}

	/** T-SQL → H2: CONVERT(varchar, x, 120), DATEPART(dd, x), INSERTs joined without separator. */
	public static String rewrite(String sql) {
		if (sql == null)
			return null;
		// SQL Server cuts CONVERT(varchar(10), d, 120) to 'yyyy-mm-dd'; here the varchar length is
		// dropped, so the full date and time always comes back.
		String s = CONVERT_120.matcher(sql).replaceAll("FORMATDATETIME($2,'yyyy-MM-dd HH:mm:ss')");
		s = DATEPART.matcher(s).replaceAll("DATEPART('$1',");
		return JOINED_INSERT.matcher(s).replaceAll("; ");
	}

	private static Object wrap(final Object target, Class<?> type, final Connection conn) {
		return Proxy.newProxyInstance(TsqlH2Driver.class.getClassLoader(), new Class<?>[] { type },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
						String name = m.getName();
						if (target == conn && name.equals("setCatalog")) {
							Statement st = conn.createStatement();
							String schema = String.valueOf(args[0]);
							st.execute("USE " + (schema.equalsIgnoreCase(conn.getCatalog()) ? "dbo" : schema));
							st.close();
							return null;
						}
						if (args != null && args.length > 0 && args[0] instanceof String
								&& (name.startsWith("prepare") || name.startsWith("execute") || name.equals("addBatch")
										|| name.equals("nativeSQL")))
							args[0] = rewrite((String) args[0]);
						try {
							Object r = m.invoke(target, args);
							if (r instanceof Statement && m.getReturnType().isInterface())
								return wrap(r, m.getReturnType(), conn);
							return r;
						} catch (InvocationTargetException e) {
							throw e.getCause();
						}
					}
				});
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}

	// ---- SQL Server functions for H2 aliases ----

	public static Integer datepart(String part, Timestamp t) {
		if (t == null)
			return null;
		Calendar c = Calendar.getInstance();
		c.setTime(t);
		String p = part.toLowerCase();
		if (p.equals("year") || p.equals("yy") || p.equals("yyyy"))
			return c.get(Calendar.YEAR);
		if (p.equals("month") || p.equals("mm") || p.equals("m"))
			return c.get(Calendar.MONTH) + 1;
		if (p.equals("day") || p.equals("dd") || p.equals("d"))
			return c.get(Calendar.DAY_OF_MONTH);
		if (p.equals("hour") || p.equals("hh"))
			return c.get(Calendar.HOUR_OF_DAY);
		if (p.equals("minute") || p.equals("mi") || p.equals("n"))
			return c.get(Calendar.MINUTE);
		if (p.equals("second") || p.equals("ss") || p.equals("s"))
			return c.get(Calendar.SECOND);
		throw new IllegalArgumentException("DATEPART " + part);
	}

	/** STR(x): x rounded to a whole number, right-justified in 10 characters. */
	public static String str(Double x) {
		return x == null ? null : String.format("%10d", Math.round(x));
	}

	/**
	 * SQL Server gives NULL for a name that names no object; this gives a number for any non-null
	 * name, so an OBJECT_ID(...) IS NULL test is never true.
	 */
	public static Integer objectId(String name) {
		return name == null ? null : name.toLowerCase().hashCode();
	}

	/** Great-circle distance in km between two lng/lat points. */
	public static Double distance(Double lng1, Double lat1, Double lng2, Double lat2) {
		if (lng1 == null || lat1 == null || lng2 == null || lat2 == null)
			return null;
		double r1 = Math.toRadians(lat1), r2 = Math.toRadians(lat2);
		double a = Math.pow(Math.sin((r2 - r1) / 2), 2)
				+ Math.cos(r1) * Math.cos(r2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 6378.137 * 2 * Math.asin(Math.sqrt(a));
	}
}
