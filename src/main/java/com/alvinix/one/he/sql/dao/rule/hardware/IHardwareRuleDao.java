/*
 * Typed DAO contract for HardwareRule records with Long ids, adding nothing.
 */
package com.alvinix.one.he.sql.dao.rule.hardware;

import com.alvinix.one.he.conf.model.HardwareRule;
import com.j256.ormlite.dao.Dao;

public interface IHardwareRuleDao extends Dao<HardwareRule, Long> {

}
