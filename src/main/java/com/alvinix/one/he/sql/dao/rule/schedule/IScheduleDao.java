/*
 * Declares the ORMLite DAO type for Schedule rows keyed by Long, adding no methods of its own.
 */
package com.alvinix.one.he.sql.dao.rule.schedule;

import com.alvinix.one.he.conf.model.Schedule;
import com.j256.ormlite.dao.Dao;

public interface IScheduleDao extends Dao<Schedule, Long> {
}
