/*
 * Rule DAO contract adding lookup by String id, a rule's minute value, and filtering by type.
 */
package com.alvinix.one.he.sql.dao.rule.parental;

import com.alvinix.one.he.conf.model.Rule;
import com.j256.ormlite.dao.Dao;

import java.util.List;

public interface IParentalRuleDao extends Dao<Rule, Long> {
    Rule queryForId(String ruleId);

    int findMinuteById(String ruleId);

    List<Rule> queryForType(int type);
}
