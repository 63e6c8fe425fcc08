/*
 * Contract for finding application statistics by package or rule id and for refreshing a package's
 * last-check time and accumulated uptime.
 */
package com.alvinix.one.he.sql.dao.rule.applicationstatistics;

import com.j256.ormlite.dao.Dao;

import java.util.List;

public interface IApplicationStatisticsDao extends Dao<ApplicationStatistics, Long> {

    ApplicationStatistics findOneByPackageName(String packageName);

    ApplicationStatistics findOneByRuleId(String ruleId);

    List<String> getApplicationsPackageNames();

    void updateLastCheckedByPackageName(String packageName);

    void updateUptimeByPackageName(String packageName);
}
