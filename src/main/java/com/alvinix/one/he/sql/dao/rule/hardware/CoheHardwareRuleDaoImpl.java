/*
 * Concrete ORMLite DAO for HardwareRule rows keyed by Long that adds no queries of its own. Each
 * constructor forwards its arguments unchanged to the shared base, and the generic Dao methods
 * come from BaseDaoImpl.
 */
package com.alvinix.one.he.sql.dao.rule.hardware;

import com.alvinix.one.he.conf.model.HardwareRule;
import com.alvinix.one.he.sql.dao.AbstractCoheSqliteDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

public class CoheHardwareRuleDaoImpl
        extends AbstractCoheSqliteDao<HardwareRule, Long>
        implements IHardwareRuleDao {
    public CoheHardwareRuleDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<HardwareRule> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    public CoheHardwareRuleDaoImpl(ConnectionSource connectionSource, Class<HardwareRule> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Passes no connection source, so one has to be set on the DAO before it is used.
     */
    public CoheHardwareRuleDaoImpl(Class<HardwareRule> dataClass) throws SQLException {
        super(dataClass);
    }
}
