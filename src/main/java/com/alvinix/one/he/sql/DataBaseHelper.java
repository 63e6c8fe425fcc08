package com.alvinix.one.he.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alvinix.one.he.App;
import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.conf.model.Application;
import com.alvinix.one.he.conf.model.HardwareRule;
import com.alvinix.one.he.conf.model.Rule;
import com.alvinix.one.he.conf.model.SafeZoneRule;
import com.alvinix.one.he.conf.model.Schedule;
import com.alvinix.one.he.sql.dao.rule.application.IApplicationDao;
import com.alvinix.one.he.sql.dao.rule.applicationstatistics.ApplicationStatistics;
import com.alvinix.one.he.sql.dao.rule.applicationstatistics.IApplicationStatisticsDao;
import com.alvinix.one.he.sql.dao.rule.hardware.IHardwareRuleDao;
import com.alvinix.one.he.sql.dao.rule.parental.IParentalRuleDao;
import com.alvinix.one.he.sql.dao.rule.safezone.ISafezoneRuleDao;
import com.alvinix.one.he.sql.dao.rule.schedule.IScheduleDao;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The app's database. Each getHelper() must be paired with a releaseHelper(); the helper is closed
 * when the last user releases it. The DAOs are the classes named by the entities' daoClass.
 */
public class DataBaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String TAG = "DataBaseHelper";

    public static final String DATABASE_NAME = "cohe.db";
    private static final int DATABASE_VERSION = 1;

    private static final Class<?>[] TABLES = {
            Rule.class,
            Schedule.class,
            Application.class,
            HardwareRule.class,
            SafeZoneRule.class,
            ApplicationStatistics.class
    };

    public DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static DataBaseHelper getHelper() {
        return OpenHelperManager.getHelper(App.getAppContext(), DataBaseHelper.class);
    }

    public static void releaseHelper() {
        OpenHelperManager.releaseHelper();
    }

    /**
     * Empties every table. The rows are deleted rather than the file, because another user may
     * still hold the open helper, and its connection would keep the deleted file.
     */
    public static void deleteDatabase(Context context) throws SQLException {
        DataBaseHelper helper = OpenHelperManager.getHelper(context, DataBaseHelper.class);
        try {
            for (Class<?> table : TABLES) {
                TableUtils.clearTable(helper.getConnectionSource(), table);
            }
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.createTable(connectionSource, table);
            }
        } catch (SQLException e) {
            Logger.appendLog(App.getAppContext(), TAG, "onCreate: " + e);
            throw new RuntimeException(e);
        }
    }

    /**
     * No data is carried over: the tables are dropped and created again.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            Logger.appendLog(App.getAppContext(), TAG, "onUpgrade: " + e);
            throw new RuntimeException(e);
        }
        onCreate(database, connectionSource);
    }

    public IApplicationDao getApplicationDao() throws SQLException {
        return getDao(Application.class);
    }

    public IApplicationStatisticsDao getApplicationStatisticsDao() throws SQLException {
        return getDao(ApplicationStatistics.class);
    }

    public IHardwareRuleDao getHardwareRuleDao() throws SQLException {
        return getDao(HardwareRule.class);
    }

    public IParentalRuleDao getRuleDao() throws SQLException {
        return getDao(Rule.class);
    }

    public ISafezoneRuleDao getSafeZoneRulesDao() throws SQLException {
        return getDao(SafeZoneRule.class);
    }

    public IScheduleDao getScheduleDao() throws SQLException {
        return getDao(Schedule.class);
    }
}
