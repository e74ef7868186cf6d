/*
 * Declares the persistence operations the actions and managers call. These are entity get, save,
 * update and delete, with booleans for the writes; HQL find with optional positional values and
 * offset/pagesize paging; native SQL findSQL, optionally given a bean such as new Client();
 * counts; and raw statements.
 */
package cn.lantaria.mygpsonline.dao;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

public abstract interface ToolDao {

    public abstract Object get(Class entityClass, Serializable id);

    public abstract List find(String queryString, Object[] values);

    public abstract boolean save(Object entity);

    public abstract boolean saveOrUpdate(Object entity);

    public abstract boolean update(Object entity);

    public abstract boolean delete(Object entity);

    public abstract List find(String queryString);

    public abstract List find(String queryString, int offset, int pagesize);

    /**
     * values fill the query's ? parameters in order; olxx passes one value for its single ?.
     */
    public abstract List find(String queryString, int offset, int pagesize, Object[] values);

    public abstract List findSQL(String sql);

    public abstract List findSQL(String sql, int offset, int pagesize);

    public abstract List findSQL(String sql, Object bean);

    public abstract List findSQL(String sql, Object bean, int offset, int pagesize);

    public abstract int getnewCount(String queryString);

    public abstract int getnewSQLCount(String sql);

    public abstract void doSql(String sql);

    public abstract void saveOrUpdateAll(Collection entities);

    public abstract List<Object[]> findObjectSQLIn(String sql,Object[] values);
}
