/*
 * Concrete ORMLite DAO for SafeZoneRule rows keyed by Long that adds no queries of its own. Its
 * two-argument constructors forward to the shared base unchanged.
 */
package com.alvinix.one.he.sql.dao.rule.safezone;

import com.alvinix.one.he.conf.model.SafeZoneRule;
import com.alvinix.one.he.sql.DataBaseHelper;
import com.alvinix.one.he.sql.dao.AbstractCoheSqliteDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

public class CoheSafezoneRuleDaoImpl
        extends AbstractCoheSqliteDao<SafeZoneRule, Long>
        implements ISafezoneRuleDao {
    public CoheSafezoneRuleDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<SafeZoneRule> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    public CoheSafezoneRuleDaoImpl(ConnectionSource connectionSource, Class<SafeZoneRule> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Unlike the other DAOs, this constructor takes its connection source from
     * DataBaseHelper.getHelper(), so that helper must be ready before this DAO is built.
     */
    public CoheSafezoneRuleDaoImpl(Class<SafeZoneRule> dataClass) throws SQLException {
        super(DataBaseHelper.getHelper().getConnectionSource(), dataClass);
    }
}
