/*
 * Typed DAO contract for Application records with Long ids, adding nothing.
 */
package com.alvinix.one.he.sql.dao.rule.application;

import com.alvinix.one.he.conf.model.Application;
import com.j256.ormlite.dao.Dao;

public interface IApplicationDao extends Dao<Application, Long> {

}
