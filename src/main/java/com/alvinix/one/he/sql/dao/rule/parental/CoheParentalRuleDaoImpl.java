/*
 * Parental rule DAO that looks up rules by a String id column and by type through ORMLite equality
 * queries. findMinuteById builds on queryForId. Failed queries and missing rows come back as null,
 * or as 0 for minutes, instead of exceptions.
 */
package com.alvinix.one.he.sql.dao.rule.parental;

import com.alvinix.one.he.conf.model.Rule;
import com.alvinix.one.he.sql.dao.AbstractCoheSqliteDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.List;

public class CoheParentalRuleDaoImpl
        extends AbstractCoheSqliteDao<Rule, Long>
        implements IParentalRuleDao {
    private static final String TAG = "CoheParentalRuleDaoImpl";

    public CoheParentalRuleDaoImpl(
            ConnectionSource connectionSource,
            DatabaseTableConfig<Rule> tableConfig)
            throws SQLException {
        super(connectionSource, tableConfig);
    }

    public CoheParentalRuleDaoImpl(ConnectionSource connectionSource, Class<Rule> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public CoheParentalRuleDaoImpl(Class<Rule> dataClass) throws SQLException {
        super(dataClass);
    }

    @Override
    public Rule queryForId(String ruleId) {
        try {
            List<Rule> rules = queryForEq(Rule.COLUMN_ID, ruleId);
            if (rules != null && !rules.isEmpty()) {
                return rules.get(0);
            }
        } catch (SQLException ignored) {
        }
        return null;
    }

    @Override
    public int findMinuteById(String ruleId) {
        Rule rule = queryForId(ruleId);
        // 0 stands both for a missing rule and for a rule whose minute is 0, so callers cannot
        // tell them apart.
        return rule != null ? rule.getMinute() : 0;
    }

    @Override
    public List<Rule> queryForType(int type) {
        try {
            // Gives an empty list when no rule has that type, but null when the query throws.
            return queryForEq(Rule.COLUMN_TYPE, type);
        } catch (SQLException e) {
            return null;
        }
    }

}
