/*
 * Concrete ORMLite DAO for Application rows keyed by Long that adds no queries of its own. Each
 * constructor forwards its arguments unchanged to the shared base, and the generic Dao methods
 * come from BaseDaoImpl.
 */
package com.alvinix.one.he.sql.dao.rule.application;

import com.alvinix.one.he.conf.model.Application;
import com.alvinix.one.he.sql.dao.AbstractCoheSqliteDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

public class CoheApplicationDaoImpl
        extends AbstractCoheSqliteDao<Application, Long>
        implements IApplicationDao {
    public CoheApplicationDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<Application> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    public CoheApplicationDaoImpl(ConnectionSource connectionSource, Class<Application> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Passes no connection source, so one has to be set on the DAO before it is used.
     */
    public CoheApplicationDaoImpl(Class<Application> dataClass) throws SQLException {
        super(dataClass);
    }
}
