package com.alvinix.one.he.conf.handler;

import com.alvinix.one.he.conf.ConfHandler;
import com.alvinix.one.he.conf.model.Conf;
import com.alvinix.one.he.conf.model.SafeZoneRule;
import com.alvinix.one.he.sql.DataBaseHelper;
import com.alvinix.one.he.sql.dao.rule.safezone.ISafezoneRuleDao;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * Stores the conf's safe zone rule. A null rule deletes every stored one.
 */
public class SafeZoneRuleConfHandler implements ConfHandler {

    private final static String TAG = "SafeZoneHandler";

    private int newRules = 0;
    private int updatedRules = 0;
    private int deletedRules = 0;

    @Override
    public boolean handle(Conf model) {
        SafeZoneRule zoneRule = model.getSafeZoneRule();

        try {
            ISafezoneRuleDao mDao = DataBaseHelper.getHelper().getSafeZoneRulesDao();

            List<SafeZoneRule> oldRuleList = mDao.queryForAll();
            if (isRelated(model)) {

                // The stored status survives a new conf: the first stored row's status is copied
                // onto the incoming rule.
                if (oldRuleList != null && !oldRuleList.isEmpty()) {
                    zoneRule.setStatus(oldRuleList.get(0).getStatus());
                }

                Dao.CreateOrUpdateStatus status = mDao.createOrUpdate(zoneRule);
                if (status.isCreated()) {
                    newRules++;
                } else if (status.isUpdated()) {
                    updatedRules++;
                }

            } else {
                // delete all rules from table
                if (oldRuleList != null && !oldRuleList.isEmpty()) {
                    for (SafeZoneRule rule : oldRuleList) {
                        mDao.delete(rule);
                        deletedRules++;
                    }
                }
            }

        } catch (SQLException e) {

        } finally {
            // The helper is released even when a query fails.
            DataBaseHelper.releaseHelper();
            new StringBuilder("SAFE ZONE RULES | NEW[").append(newRules).append("] ")
                    .append("UPDATED[").append(updatedRules).append("] ")
                    .append("DELETED[").append(deletedRules).append("]");
        }
        return true;
    }

    @Override
    public boolean isRelated(Conf model) {
        return model.getSafeZoneRule() != null;
    }
}
