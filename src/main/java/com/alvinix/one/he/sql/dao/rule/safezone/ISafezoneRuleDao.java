/*
 * Typed DAO contract for SafeZoneRule records with Long ids, adding nothing.
 */
package com.alvinix.one.he.sql.dao.rule.safezone;

import com.alvinix.one.he.conf.model.SafeZoneRule;
import com.j256.ormlite.dao.Dao;

public interface ISafezoneRuleDao extends Dao<SafeZoneRule, Long> {

}
