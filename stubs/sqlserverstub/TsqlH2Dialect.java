/*
 * Stand-in for SQL Server (stubs/): the Hibernate dialect for the H2 database behind TsqlH2Driver.
 * H2Dialect pages with "limit ? offset ?", which H2's MSSQLServer mode rejects; this pages with
 * "offset ? rows fetch next ? rows only", and inserts into identity columns with "default" (H2 2 refuses null).
 * SQL Server's COUNT gives int, so BIGINT results of native queries map to Integer; its float comes back as a Double
 * (H2 reports a FLOAT column as Types.FLOAT, which Hibernate would read as Float).
 */
package sqlserverstub;

import java.sql.Types;

import org.hibernate.dialect.H2Dialect;
import org.hibernate.dialect.identity.H2IdentityColumnSupport;
import org.hibernate.dialect.identity.IdentityColumnSupport;
import org.hibernate.dialect.pagination.LimitHandler;
import org.hibernate.dialect.pagination.SQL2008StandardLimitHandler;
import org.hibernate.type.StandardBasicTypes;

public class TsqlH2Dialect extends H2Dialect {

	public TsqlH2Dialect() {
		registerHibernateType(Types.BIGINT, StandardBasicTypes.INTEGER.getName());
		registerHibernateType(Types.FLOAT, StandardBasicTypes.DOUBLE.getName());
	}

	@Override
	public LimitHandler getLimitHandler() {
		return SQL2008StandardLimitHandler.INSTANCE;
	}

	@Override
	public IdentityColumnSupport getIdentityColumnSupport() {
		return new H2IdentityColumnSupport() {
			@Override
			public String getIdentityInsertString() {
				return "default";
			}
		};
	}
}
