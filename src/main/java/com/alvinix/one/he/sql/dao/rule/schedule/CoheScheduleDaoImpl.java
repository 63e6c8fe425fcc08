/*
 * Binds the Schedule model to the IScheduleDao contract with Long keys. Each of the three
 * constructors passes its arguments unchanged to the shared SQLite DAO base, so any table setup or
 * connection handling lives in that base.
 */
package com.alvinix.one.he.sql.dao.rule.schedule;

import com.alvinix.one.he.conf.model.Schedule;
import com.alvinix.one.he.sql.dao.AbstractCoheSqliteDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

public class CoheScheduleDaoImpl extends AbstractCoheSqliteDao<Schedule, Long> implements IScheduleDao {

    public CoheScheduleDaoImpl(final ConnectionSource connectionSource, final DatabaseTableConfig<Schedule> config) throws SQLException {
        super(connectionSource, config);
    }

    public CoheScheduleDaoImpl(ConnectionSource connectionSource, Class<Schedule> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public CoheScheduleDaoImpl(Class<Schedule> dataClass) throws SQLException {
        super(dataClass);
    }
}
