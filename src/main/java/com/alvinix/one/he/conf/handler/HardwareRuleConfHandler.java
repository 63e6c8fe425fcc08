package com.alvinix.one.he.conf.handler;

import com.alvinix.one.he.conf.ConfHandler;
import com.alvinix.one.he.conf.model.Conf;
import com.alvinix.one.he.conf.model.HardwareRule;
import com.alvinix.one.he.sql.DataBaseHelper;
import com.alvinix.one.he.sql.dao.rule.hardware.IHardwareRuleDao;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Syncs stored hardware rules with the conf. A non-empty list replaces the table's contents, and a
 * null or empty list deletes every stored rule.
 */
public class HardwareRuleConfHandler implements ConfHandler {

    private final static String TAG = "HardwareRuleHandler";

    private int newRules = 0;
    private int updatedRules = 0;
    private int deletedRules = 0;

    @Override
    public boolean handle(Conf model) {

        List<HardwareRule> ruleList = model.getHardwareRules();
        try {
            IHardwareRuleDao mHardwareRuleDao = DataBaseHelper.getHelper().getHardwareRuleDao();
            List<HardwareRule> oldRuleList = mHardwareRuleDao.queryForAll();
            //check for empty conf
            if (isRelated(model)) {

                // Rules are keyed by id, so for a duplicate id in the conf only the last rule is
                // kept.
                Map<String, HardwareRule> newListMap = new HashMap<>();
                for (HardwareRule rule : ruleList) {
                    newListMap.put(rule.getId(), rule);
                }

                for (HardwareRule oldRule : oldRuleList) {
                    HardwareRule newRule = newListMap.get(oldRule.getId());


                    // Stored rules whose id is not in the conf are deleted.
                    if (newRule == null) {
                        mHardwareRuleDao.delete(oldRule);
                        deletedRules++;
                    } else {
                        // The conf does not set the notified flags. They are copied from the
                        // stored row so that re-saving the rule keeps them.
                        newRule.setNotifiedInternal(oldRule.isNotifiedInternal());
                        newRule.setNotifiedExternal(oldRule.isNotifiedExternal());
                        newRule.setNotifiedBattery(oldRule.isNotifiedBattery());
                    }
                }

                Collection<HardwareRule> ruleCollection = newListMap.values();
                for (HardwareRule rule : ruleCollection) {
                    // createOrUpdate reports whether the row was inserted or changed, and the
                    // counters track each case.
                    Dao.CreateOrUpdateStatus status = mHardwareRuleDao.createOrUpdate(rule);
                    if (status.isCreated()) {
                        newRules++;
                    } else if (status.isUpdated()) {
                        updatedRules++;
                    }
                }

            } else {
                // delete all rules from table
                if (!oldRuleList.isEmpty()) {
                    for (HardwareRule rule : oldRuleList) {
                        mHardwareRuleDao.delete(rule);
                        deletedRules++;
                    }
                }
            }

        } catch (SQLException e) {

        } finally {
            // This runs even after an SQLException, so the helper taken by getHelper is always
            // released.
            DataBaseHelper.releaseHelper();
            new StringBuilder("HARDWARE RULES | NEW[").append(newRules).append("] ")
                    .append("UPDATED[").append(updatedRules).append("] ")
                    .append("DELETED[").append(deletedRules).append("]");

        }
        return true;
    }

    @Override
    public boolean isRelated(Conf model) {
        return model.getHardwareRules() != null && !model.getHardwareRules().isEmpty();
    }
}
