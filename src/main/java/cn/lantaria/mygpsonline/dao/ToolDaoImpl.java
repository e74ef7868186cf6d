package cn.lantaria.mygpsonline.dao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.query.NativeQuery;
import org.hibernate.query.Query;
import org.hibernate.transform.Transformers;

/**
 * ToolDao on Hibernate: each call runs in a session and transaction of its own, so what it returns is detached.
 */
public class ToolDaoImpl implements ToolDao {

	private SessionFactory sessionFactory;

	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	private interface Work {
		Object run(Session session);
	}

	private Object execute(Work work) {
		Session session = sessionFactory.openSession();
		Transaction tx = session.beginTransaction();
		try {
			Object result = work.run(session);
			tx.commit();
			return result;
		} catch (RuntimeException e) {
			if (tx.isActive())
				tx.rollback();
			throw e;
		} finally {
			session.close();
		}
	}

	private boolean write(Work work) {
		try {
			execute(work);
			return true;
		} catch (RuntimeException e) {
			e.printStackTrace();
			return false;
		}
	}

	private static List page(Query query, Object[] values, int offset, int pagesize) {
		if (values != null)
			for (int i = 0; i < values.length; i++)
				query.setParameter(i, values[i]);
		if (offset >= 0 && pagesize > 0) {
			query.setFirstResult(offset);
			query.setMaxResults(pagesize);
		}
		return query.list();
	}

	public Object get(final Class entityClass, final Serializable id) {
		return execute(new Work() {
			public Object run(Session session) {
				return session.get(entityClass, id);
			}
		});
	}

	public List find(String queryString) {
		return find(queryString, -1, 0, null);
	}

	public List find(String queryString, Object[] values) {
		return find(queryString, -1, 0, values);
	}

	public List find(String queryString, int offset, int pagesize) {
		return find(queryString, offset, pagesize, null);
	}

	public List find(final String queryString, final int offset, final int pagesize, final Object[] values) {
		return (List) execute(new Work() {
			public Object run(Session session) {
				return page(session.createQuery(queryString), values, offset, pagesize);
			}
		});
	}

	public boolean save(final Object entity) {
		return write(new Work() {
			public Object run(Session session) {
				return session.save(entity);
			}
		});
	}

	public boolean saveOrUpdate(final Object entity) {
		return write(new Work() {
			public Object run(Session session) {
				session.saveOrUpdate(entity);
				return null;
			}
		});
	}

	public boolean update(final Object entity) {
		return write(new Work() {
			public Object run(Session session) {
				session.update(entity);
				return null;
			}
		});
	}

	public boolean delete(final Object entity) {
		return write(new Work() {
			public Object run(Session session) {
				session.delete(entity);
				return null;
			}
		});
	}

	public void saveOrUpdateAll(final Collection entities) {
		execute(new Work() {
			public Object run(Session session) {
				for (Object entity : entities)
					session.saveOrUpdate(entity);
				return null;
			}
		});
	}

	public List findSQL(String sql) {
		return findSQL(sql, -1, 0);
	}

	public List findSQL(final String sql, final int offset, final int pagesize) {
		return (List) execute(new Work() {
			public Object run(Session session) {
				return page(session.createNativeQuery(sql), null, offset, pagesize);
			}
		});
	}

	public List findSQL(String sql, Object bean) {
		return findSQL(sql, bean, -1, 0);
	}

	/** Rows as instances of the bean's class, each column label set on the property of that name. */
	public List findSQL(final String sql, final Object bean, final int offset, final int pagesize) {
		return (List) execute(new Work() {
			public Object run(Session session) {
				NativeQuery query = session.createNativeQuery(sql);
				query.setResultTransformer(Transformers.aliasToBean(bean.getClass()));
				return page(query, null, offset, pagesize);
			}
		});
	}

	/** Native SQL with the named parameters :param0, :param1 ... bound from the array. */
	public List<Object[]> findObjectSQLIn(final String sql, final Object[] values) {
		return (List<Object[]>) execute(new Work() {
			public Object run(Session session) {
				NativeQuery query = session.createNativeQuery(sql);
				for (int i = 0; i < values.length; i++)
					query.setParameter("param" + i, values[i]);
				return new ArrayList<Object[]>(query.list());
			}
		});
	}

	public int getnewCount(final String queryString) {
		return count(find(queryString));
	}

	public int getnewSQLCount(String sql) {
		return count(findSQL(sql));
	}

	private static int count(List list) {
		return list.isEmpty() || list.get(0) == null ? 0 : ((Number) list.get(0)).intValue();
	}

	public void doSql(final String sql) {
		execute(new Work() {
			public Object run(Session session) {
				return session.createNativeQuery(sql).executeUpdate();
			}
		});
	}
}
