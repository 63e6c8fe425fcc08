/*
 * Shared ORMLite base for the SQLite DAOs here; each constructor passes its arguments straight to
 * BaseDaoImpl, and create only delegates to the library insert.
 */
package com.alvinix.one.he.sql.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

public abstract class AbstractCoheSqliteDao<T, ID> extends BaseDaoImpl<T, ID> {
    protected AbstractCoheSqliteDao(ConnectionSource connectionSource, DatabaseTableConfig<T> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    protected AbstractCoheSqliteDao(ConnectionSource connectionSource, Class<T> clazz) throws SQLException {
        super(connectionSource, clazz);
    }

    /**
     * No connection source is given here, so one must be supplied to the DAO before any query
     * runs.
     */
    protected AbstractCoheSqliteDao(Class<T> clazz) throws SQLException {
        super(clazz);
    }

    @Override
    public int create(T data) throws SQLException {
        // Returns the library's count of rows inserted for this object.
        return super.create(data);
    }

}
