/*
 * Maps one row of the application_statistics table, keyed by a String rule id and holding a
 * package name, an accumulated uptime, the time of the last check and an active flag. ORMLite
 * reads and writes the annotated fields by column name. CoheApplicationStatisticsDaoImpl reuses
 * the column constants to build its queries and updates.
 */
package com.alvinix.one.he.sql.dao.rule.applicationstatistics;

import com.alvinix.one.he.conf.model.AbstractModel;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * daoClass makes ORMLite's DAO factory build CoheApplicationStatisticsDaoImpl for this entity.
 */
@DatabaseTable(tableName = "application_statistics", daoClass = CoheApplicationStatisticsDaoImpl.class)
public class ApplicationStatistics extends AbstractModel {

    public static final String COLUMN_RULE_ID = "ruleId";
    public static final String COLUMN_PACKAGE_NAME = "packageName";
    public static final String COLUMN_UPTIME = "uptime";
    public static final String COLUMN_LAST_CHECKED_AT = "lastCheckedAt";
    public static final String COLUMN_ACTIVE = "activated";

    /**
     * The rule id is the primary key, so each rule has at most one statistics row.
     */
    @DatabaseField(columnName = COLUMN_RULE_ID, id = true)
    private String ruleId;

    @DatabaseField(columnName = COLUMN_PACKAGE_NAME)
    private String packageName;

    /**
     * Accumulated in whatever unit DateUtils.getDiff returns while checks fall on the same day of
     * month, and set back to 0 when that day changes.
     */
    @DatabaseField(columnName = COLUMN_UPTIME)
    private int uptime;

    /**
     * Stored as a DATE; the uptime update reads it with no null check, so it must be set before
     * that update runs.
     */
    @DatabaseField(columnName = COLUMN_LAST_CHECKED_AT, dataType = DataType.DATE)
    private Date lastCheckedAt;

    @DatabaseField(columnName = COLUMN_ACTIVE)
    private boolean activated;

    public Date getLastCheckedAt() {
        return lastCheckedAt;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getRuleId() {
        return ruleId;
    }

    public int getUptime() {
        return uptime;
    }

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public void setLastCheckedAt(Date lastCheckedAt) {
        this.lastCheckedAt = lastCheckedAt;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public void setUptime(int uptime) {
        this.uptime = uptime;
    }

    @Override
    public String toString() {
        return "ApplicationStatistics{" +
                "ruleId='" + ruleId + '\'' +
                ", packageName='" + packageName + '\'' +
                ", uptime=" + uptime +
                ", lastCheckedAt=" + lastCheckedAt +
                ", activated=" + activated +
                '}';
    }
}
