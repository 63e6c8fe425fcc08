/*
 * Links an Application to a usage allowance in minutes and to a Schedule, and the TYPE constants
 * name two values of its int type. Gson fills the whole graph from JSON, including the nested
 * application and schedule. ORMLite keeps it in the rules table, storing only the ids of the
 * application and the schedule in this row. Because of foreignAutoRefresh, reading a rule also
 * loads its application and schedule, so those rows must already be saved for the references to
 * resolve.
 */
package com.alvinix.one.he.conf.model;

import com.alvinix.one.he.sql.dao.rule.parental.CoheParentalRuleDaoImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Entity class, that containing rule data for {@link Application}
 * It contains information about Application, minutes for usage, {@link Schedule} and actual rule type
 */
@DatabaseTable (daoClass = CoheParentalRuleDaoImpl.class, tableName = "rules")
public class Rule extends AbstractModel {

    @SerializedName("id")
    @DatabaseField (id = true)
    private String id;
    @SerializedName("type")
    @DatabaseField
    private int type;
    @SerializedName("minute")
    @DatabaseField
    private int minute;
    // Stored as the application's id; without foreignAutoRefresh only that id would be filled in
    // after a query.
    @SerializedName("application")
    @DatabaseField (foreign = true, foreignAutoRefresh = true)
    private Application application;
    @SerializedName("schedule")
    @DatabaseField (foreign = true, foreignAutoRefresh = true)
    private Schedule schedule;

    // These column names equal the field names, which is ORMLite's default, so queries can use the
    // constants directly; being static, they are ignored by Gson.
    @Expose
    public static final String COLUMN_ID = "id";
    @Expose
    public static final String COLUMN_TYPE = "type";
    @Expose
    public static final String COLUMN_MINUTE = "minute";
    @Expose
    public static final String COLUMN_APPLICATION = "application";
    @Expose
    public static final String COLUMN_SCHEDULE = "schedule";

    // Only these two values of type are named here.
    @Expose
    public static final int TYPE_APP_UPDATE = 1;
    @Expose
    public static final int TYPE_APP_RESTRICTION = 3;

    public Application getApplication () {
        return application;
    }

    public String getId () {
        return id;
    }

    public int getMinute () {
        return minute;
    }

    public Schedule getSchedule () {
        return schedule;
    }

    public int getType () {
        return type;
    }

    public void setApplication (Application application) {
        this.application = application;
    }

    public void setId (String id) {
        this.id = id;
    }

    public void setMinute (int minute) {
        this.minute = minute;
    }

    public void setSchedule (Schedule schedule) {
        this.schedule = schedule;
    }

    public void setType (int type) {
        this.type = type;
    }

    @Override
    public String toString () {
        return "Rule{" +
               "id='" + id + '\'' +
               ", type=" + type +
               ", minute=" + minute +
               ", application=" + application +
               ", schedule=" + schedule +
               '}';
    }
}
