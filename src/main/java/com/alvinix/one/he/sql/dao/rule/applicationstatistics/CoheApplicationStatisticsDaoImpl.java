/*
 * Adds lookups by package and by rule id, plus uptime tracking, to ORMLite's generic DAO for
 * application statistics. Lookups go through fetchWithQueryBuilder, an equality query on one
 * column, and use the first row found. updateUptimeByPackageName needs lastCheckedAt to be set on
 * the row first, for example by updateLastCheckedByPackageName. It either resets or accumulates
 * uptime, then moves lastCheckedAt to now. Database errors are caught here and come back as null
 * results or no-ops rather than exceptions.
 */
package com.alvinix.one.he.sql.dao.rule.applicationstatistics;

import static com.alvinix.one.he.sql.dao.rule.applicationstatistics.ApplicationStatistics.COLUMN_LAST_CHECKED_AT;
import static com.alvinix.one.he.sql.dao.rule.applicationstatistics.ApplicationStatistics.COLUMN_PACKAGE_NAME;
import static com.alvinix.one.he.sql.dao.rule.applicationstatistics.ApplicationStatistics.COLUMN_RULE_ID;
import static com.alvinix.one.he.sql.dao.rule.applicationstatistics.ApplicationStatistics.COLUMN_UPTIME;

import com.alvinix.one.he.sql.dao.AbstractCoheSqliteDao;
import com.alvinix.one.he.utils.DateUtils;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CoheApplicationStatisticsDaoImpl
        extends AbstractCoheSqliteDao<ApplicationStatistics, Long>
        implements IApplicationStatisticsDao {

    private static final String TAG = "CoheApplicationDao";

    public CoheApplicationStatisticsDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<ApplicationStatistics> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    public CoheApplicationStatisticsDaoImpl(ConnectionSource connectionSource, Class<ApplicationStatistics> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public CoheApplicationStatisticsDaoImpl(Class<ApplicationStatistics> dataClass) throws SQLException {
        super(dataClass);
    }

    @Override
    public ApplicationStatistics findOneByPackageName(String packageName) {
        List<ApplicationStatistics> applications = fetchWithQueryBuilder(COLUMN_PACKAGE_NAME, packageName);
        return applications != null && !applications.isEmpty() ? applications.get(0) : null;
    }

    @Override
    public ApplicationStatistics findOneByRuleId(String ruleId) {
        List<ApplicationStatistics> applications = fetchWithQueryBuilder(COLUMN_RULE_ID, ruleId);
        return applications != null && !applications.isEmpty() ? applications.get(0) : null;
    }

    @Override
    public List<String> getApplicationsPackageNames() {
        try {
            List<ApplicationStatistics> applications = queryForAll();
            List<String> applicationsName = new ArrayList<>();
            for (ApplicationStatistics application : applications) {
                applicationsName.add(application.getPackageName());
            }
            return applicationsName;
        } catch (SQLException e) {
            return null;
        }
    }

    @Override
    public void updateLastCheckedByPackageName(String packageName) {
        try {
            UpdateBuilder<ApplicationStatistics, Long> updateBuilder = updateBuilder();
            Where<ApplicationStatistics, Long> where = updateBuilder.where();
            where.eq(COLUMN_PACKAGE_NAME, packageName);
            updateBuilder.updateColumnValue(COLUMN_LAST_CHECKED_AT, new Date());
            updateBuilder.update();
        } catch (SQLException e) {

        }
    }

    @Override
    public void updateUptimeByPackageName(String packageName) {
        List<ApplicationStatistics> applications = fetchWithQueryBuilder(COLUMN_PACKAGE_NAME, packageName);

        if (applications != null && !applications.isEmpty()) {
            ApplicationStatistics application = applications.get(0);

            try {
                Date currentDate = new Date();

                UpdateBuilder<ApplicationStatistics, Long> updateBuilder = updateBuilder();
                Where<ApplicationStatistics, Long> where = updateBuilder.where();
                where.eq(COLUMN_PACKAGE_NAME, packageName);

                // getDate compares only the day of month, so two checks exactly one month apart on
                // the same day take the accumulate branch; a null lastCheckedAt throws
                // NullPointerException, which the catch below does not handle.
                if (currentDate.getDate() != application.getLastCheckedAt().getDate()) {
                    // Reset uptime when the day of month has changed since the last check
                    updateBuilder.updateColumnValue(COLUMN_UPTIME, 0);
                } else {
                    int currentUptime = application.getUptime();
                    // Adds the time elapsed since the last check to the stored total; for example,
                    // a stored 40 plus a diff of 15 writes 55.
                    int newUptime = DateUtils.getDiff(currentDate, application.getLastCheckedAt());
                    updateBuilder.updateColumnValue(COLUMN_UPTIME,  currentUptime + newUptime);
                }
                // Moves lastCheckedAt to now in both branches, so the next call measures only the
                // time since this one.
                updateBuilder.updateColumnValue(COLUMN_LAST_CHECKED_AT,  currentDate);
                updateBuilder.update();
            } catch (SQLException e) {

            }
        }
    }

    /**
     * Runs WHERE column = value as a prepared query and returns null instead of throwing on
     * SQLException; callers treat null the same as no match.
     */
    private List<ApplicationStatistics> fetchWithQueryBuilder(String columnName, String value) {
        List<ApplicationStatistics> applications = null;
        try {
            QueryBuilder<ApplicationStatistics, Long> queryBuilder = queryBuilder();
            Where<ApplicationStatistics, Long> where = queryBuilder.where();
            where.eq(columnName, value);
            PreparedQuery<ApplicationStatistics> preparedQuery = queryBuilder.prepare();

            applications = query(preparedQuery);
        } catch (SQLException ignored) {
        }
        return applications;
    }

}
