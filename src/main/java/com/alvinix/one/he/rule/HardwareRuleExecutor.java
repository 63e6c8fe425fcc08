/*
 * Checks stored battery and storage hardware rules against current device readings and reports
 * newly crossed thresholds to the portal in one batch. execute() loads every rule from the
 * database and passes them to the list overload, which resets the run lists, reads battery and
 * storage status once, lets each rule queue a RuleExecution, and then sendNotification turns the
 * queue into notifications and posts them together. Per-rule notified flags in the database
 * (battery, internal, external) keep a crossed threshold from being reported twice: they are set
 * only after the portal accepts the batch, and cleared once a reading is back at or above the
 * threshold.
 */
package com.alvinix.one.he.rule;

import com.alvinix.one.he.App;
import com.alvinix.one.he.R;
import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.conf.model.AbstractModel;
import com.alvinix.one.he.conf.model.HardwareRule;
import com.alvinix.one.he.conf.model.PortalNotification;
import com.alvinix.one.he.retro.builder.RetroPortalClient;
import com.alvinix.one.he.retro.listener.IResultListener;
import com.alvinix.one.he.sql.DataBaseHelper;
import com.alvinix.one.he.sql.dao.rule.hardware.IHardwareRuleDao;
import com.alvinix.one.he.statistics.beans.AbstractBeanModel;
import com.alvinix.one.he.statistics.beans.BatteryStatus;
import com.alvinix.one.he.statistics.beans.StorageStatus;
import com.alvinix.one.he.statistics.factories.BatteryStatusFactory;
import com.alvinix.one.he.statistics.factories.StorageStatusFactory;
import com.alvinix.one.he.utils.SharedPref;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * The type Hardware rule executor.
 */
public class HardwareRuleExecutor implements IRuleExecutor {
    private static final String TAG = HardwareRuleExecutor.class.getSimpleName();

    /**
     * Notifications built during the current run; replaced by a new list at the start of each
     * execute(model) or execute(list) call.
     */
    private List<PortalNotification> notifyList = new ArrayList<>();

    /**
     * Battery reading for the current run. If the factory throws, the assignment is skipped, so
     * this keeps the previous run's value, or null on the first run, and a null value makes
     * battery rules do nothing.
     */
    private AbstractBeanModel currentBatteryStatus;
    /**
     * Storage readings for the current run, with the same keep-on-failure behaviour as the battery
     * reading; null or empty makes storage rules do nothing.
     */
    private List<AbstractBeanModel> currentStorageStatusList;

    /**
     * Rules hit during this run, each paired with its storage label; the success callback uses it
     * to decide which notified flags to set.
     */
    private List<RuleExecution> executionList = new ArrayList<>();

    /**
         * set and add portal notification
     */
    private void addPortalNotification(RuleExecution execution) {
        if (notifyList == null) {
            notifyList = new ArrayList<>();
        }

        // The message key is the rule id; the notification type comes from the rule's own
        // notification type in both branches.
        PortalNotification notification = new PortalNotification();
        notification.setApiKey(
                SharedPref.getString("api.key", App.getAppContext()));
        notification.setMessageKey(execution.getHardwareRule().getId());

        // BATTERY_RULE gets the battery reason and text; any other rule type is treated as storage
        // and its text also takes the execution label. Example: a rule with gradation 20 formats
        // its message with the string "20".
        if (execution.getHardwareRule().getType().equals(
                "BATTERY_RULE")) {
            notification.setType(execution.getHardwareRule().getNotificationType());
            notification.setReason(PortalNotification.REASON_BATTERY_STATUS_CHANGED);
            notification.setMessage(App.getAppContext().getResources()
                    .getString(R.string.hardware_rules_battery_lower_than,
                            String.valueOf(execution.getHardwareRule().getGradationAsNumber())));
        } else {
            notification.setType(execution.getHardwareRule().getNotificationType());
            notification.setReason(PortalNotification.REASON_STORAGE_STATUS_CHANGED);
            notification.setMessage(App.getAppContext().getResources()
                    .getString(R.string.hardware_rules_storage_lower_than,
                            execution.getLabel(),
                            String.valueOf(execution.getHardwareRule().getGradationAsNumber())));
        }

        notifyList.add(notification);
    }

    /**
     * A hit needs the level strictly below the gradation. Example with gradation 20: level 19
     * queues an execution unless already flagged; level 20 is not a hit and clears the battery
     * flag if it was set.
     */
    private void checkBatteryRule(HardwareRule rule) {
        if (currentBatteryStatus != null) {
            BatteryStatus batteryStatus = (BatteryStatus) currentBatteryStatus;
            if (batteryStatus.getLevel() < rule.getGradationAsNumber()) {
                // Only unflagged rules are queued; the flag stays unset until the portal accepts
                // the batch, so a failed post lets the rule be queued again on the next run.
                if (!rule.isNotifiedBattery()) {
                    executionList.add(new RuleExecution(rule, ""));
                    Logger.appendLog(App.getAppContext(),
                            TAG, "Rule hit " + rule.toString() + " for " + batteryStatus.toString());
                } else {
                    Logger.appendLog(App.getAppContext(),
                            TAG, "Rule hit bu already notified " + rule.toString() + " for " + batteryStatus.toString());
                }
            } else {
                // Clearing happens in the database right away, so the next dip below the threshold
                // is reported again.
                if (rule.isNotifiedBattery()) {
                    setAsNotNotified(new RuleExecution(rule, ""));
                }
            }
        }
    }

    /**
     * Compares each storage volume's calculated percentage with the rule's gradation. Only the
     * exact label "internal" uses the internal flag; every other label uses the single external
     * flag. The rule object is not updated during the run, so several non-internal volumes below
     * the threshold each queue an external execution.
     */
    private void checkStorageRule(HardwareRule rule) {
        if (currentStorageStatusList != null && !currentStorageStatusList.isEmpty()) {
            for (AbstractBeanModel abstractBeanModel : currentStorageStatusList) {
                StorageStatus storage = (StorageStatus) abstractBeanModel;

                if (storage.calculatePercentage() < (rule.getGradationAsNumber())) {
                    // rule is hitting
                    if ("internal".equals(storage.getLabel())) {
                        if (!rule.isNotifiedInternal()) {
                            executionList.add(new RuleExecution(rule, "internal"));
                            Logger.appendLog(App.getAppContext(),
                                    TAG, "Rule hit " + rule.toString() + " for " + storage.toString());
                        } else {
                            Logger.appendLog(App.getAppContext(),
                                    TAG, "Rule hit bu already notified " + rule.toString() + " for " + storage.toString());
                        }
                    } else {
                        if (!rule.isNotifiedExternal()) {
                            executionList.add(new RuleExecution(rule, "external"));
                            Logger.appendLog(App.getAppContext(),
                                    TAG, "Rule hit " + rule.toString() + " for " + storage.toString());
                        } else {
                            Logger.appendLog(App.getAppContext(),
                                    TAG, "Rule hit bu already notified " + rule.toString() + " for " + storage.toString());
                        }
                    }
                } else {
                    if ("internal".equals(storage.getLabel())) {
                        if (rule.isNotifiedInternal()) {
                            setAsNotNotified(new RuleExecution(rule, "internal"));
                        }
                    } else {
                        if (rule.isNotifiedExternal()) {
                            setAsNotNotified(new RuleExecution(rule, "external"));
                        }
                    }
                }
            }
        }
    }

    /**
         * find correct hardware executor
     */
    private void findCorrectHardware(HardwareRule rule) {
        // Rule types other than BATTERY_RULE and STORAGE_RULE are ignored; the type must be
        // non-null for the String switch.
        switch (rule.getType()) {
            case "BATTERY_RULE":
                checkBatteryRule(rule);
                break;
            case "STORAGE_RULE":
                checkStorageRule(rule);
                break;
        }
    }

    /**
         * send notification
     */
    private void sendNotification() {
        // Builds one notification per queued execution and posts them all in a single request; an
        // empty queue sends nothing.
        if (executionList != null && !executionList.isEmpty()) {
            for (RuleExecution execution : executionList) {
                addPortalNotification(execution);
            }

            if (notifyList != null && !notifyList.isEmpty()) {
                // The callback keeps this list rather than reading the field, so it flags the
                // executions of this batch even if a later run has already replaced executionList.
                final List<RuleExecution> executions = executionList;
                RetroPortalClient.getInstance().postNotifiesPortal(notifyList, new IResultListener<ResponseBody>() {
                    @Override
                    public void onFailure(Throwable t) {
                        // On failure no flags are set, so rules still below their threshold are
                        // queued again on the next run.
                        isExecutedSuccessfully = false;
                        Logger.appendLog(App.getAppContext(), TAG, "onFailure: " + t);
                    }

                    @Override
                    public void onSuccess(ResponseBody successResponse) {
                        // Marks every execution of the accepted batch as notified in the database
                        // before recording success.
                        setAsNotified(executions);
                        isExecutedSuccessfully = true;
                    }
                });
            }
        }
    }

    /**
     * Clears one notified column on the row with the rule's id: notifiedBattery for battery rules,
     * otherwise notifiedInternal for the "internal" label and notifiedExternal for any other
     * label. Only the database row changes, not the in-memory rule. SQL errors are logged and
     * swallowed, and the helper is released in finally.
     */
    private void setAsNotNotified(RuleExecution execution) {
        try {
            IHardwareRuleDao dao = DataBaseHelper.getHelper().getHardwareRuleDao();
            HardwareRule rule = execution.getHardwareRule();
            UpdateBuilder updateBuilder = dao.updateBuilder();
            updateBuilder.where().eq("id", rule.getId());

            if ("BATTERY_RULE".equals(rule.getType())) {
                updateBuilder.updateColumnValue("notifiedBattery", false);
            } else {
                if (execution.getLabel().equals("internal")) {
                    updateBuilder.updateColumnValue("notifiedInternal", false);
                } else {
                    updateBuilder.updateColumnValue("notifiedExternal", false);
                }
            }

            int updatedRows = updateBuilder.update();
            Logger.appendLog(App.getAppContext(), TAG, "setAsNotNotified: " + rule.toString() + " - effected Rows " + updatedRows);

        } catch (SQLException exception) {
            Logger.appendLog(App.getAppContext(), TAG, "setAsNotNotified: " + exception);
        } finally {
            DataBaseHelper.releaseHelper();
        }
    }

    /**
     * Uses one helper for all updates and chooses the column per execution by the same rules as
     * setAsNotNotified. An SQLException ends the loop, so later executions stay unflagged and can
     * be reported again.
     */
    private void setAsNotified(List<RuleExecution> executions) {
        try {
            IHardwareRuleDao dao = DataBaseHelper.getHelper().getHardwareRuleDao();
            for (RuleExecution execution : executions) {
                HardwareRule rule = execution.getHardwareRule();
                UpdateBuilder updateBuilder = dao.updateBuilder();
                updateBuilder.where().eq("id", rule.getId());

                if ("BATTERY_RULE".equals(rule.getType())) {
                    updateBuilder.updateColumnValue("notifiedBattery", true);
                } else {
                    if (execution.getLabel().equals("internal")) {
                        updateBuilder.updateColumnValue("notifiedInternal", true);
                    } else {
                        updateBuilder.updateColumnValue("notifiedExternal", true);
                    }
                }

                int updatedRows = updateBuilder.update();
                Logger.appendLog(App.getAppContext(), TAG, "setAsNotified: " + rule.toString() + " - effected Rows " + updatedRows);
            }
        } catch (SQLException exception) {
            Logger.appendLog(App.getAppContext(), TAG, "setAsNotified: " + exception);
        } finally {
            DataBaseHelper.releaseHelper();
        }
    }

    /**
     * The two readings are taken in separate try blocks, so a battery failure does not stop the
     * storage reading and the reverse.
     */
    private void setCurrentHardwareStatus() {
        try {
            currentBatteryStatus = new BatteryStatusFactory(App.getAppContext()).construct();
        } catch (Exception e) {
            Logger.appendLog(App.getAppContext(), TAG, "setCurrentHardwareStatus: ERROR on BATTERY STATUS" + e);
        }

        try {
            currentStorageStatusList = new StorageStatusFactory(App.getAppContext()).construct();
        } catch (Exception e) {
            Logger.appendLog(App.getAppContext(), TAG, "setCurrentHardwareStatus: ERROR on STORAGE STATUS" + e);
        }
    }

    /**
     * Copies the rules into a List<AbstractModel> because a List<HardwareRule> cannot be passed
     * where List<AbstractModel> is expected. With no rules only a log entry is written. Returns
     * true even after an SQLException.
     */
    @Override
    public boolean execute() {
        try {
            final IHardwareRuleDao dao = DataBaseHelper.getHelper().getHardwareRuleDao();
            List<HardwareRule> hardwareRuleList = dao.queryForAll();
            if (hardwareRuleList != null && !hardwareRuleList.isEmpty()) {
                List<AbstractModel> abstractModel = new ArrayList<>();
                for (HardwareRule rule : hardwareRuleList) {
                    abstractModel.add(rule);
                }
                execute(abstractModel);
            } else {
                Logger.appendLog(App.getAppContext(), TAG, "NO HARDWARE RULE EXISTS");
            }

        } catch (SQLException e) {
            Logger.appendLog(App.getAppContext(), TAG, "execute: " + e);
        } finally {
            DataBaseHelper.releaseHelper();
        }
        return true;
    }

    /**
     * A null model is ignored; a non-null one must be a HardwareRule or the cast throws. Runs the
     * same reset, read, check and send steps as the list overload for a single rule.
     */
    @Override
    public boolean execute(AbstractModel abstractModel) {
        if (abstractModel != null) {
            notifyList = new ArrayList<>();
            executionList = new ArrayList<>();
            setCurrentHardwareStatus();
            findCorrectHardware((HardwareRule) abstractModel);
            sendNotification();
        }
        return true;
    }

    /**
     * Readings are taken once before the loop, so every rule in the list is checked against the
     * same snapshot, and all hits go out in one notification batch.
     */
    @Override
    public boolean execute(List<AbstractModel> abstractModels) {
        if (abstractModels != null && !abstractModels.isEmpty()) {
            notifyList = new ArrayList<>();
            executionList = new ArrayList<>();
            setCurrentHardwareStatus();
            for (AbstractModel abstractModel : abstractModels) {
                findCorrectHardware((HardwareRule) abstractModel);
            }
            sendNotification();
        }
        return true;
    }

    /**
     * Indicates if the notifications were sent successfully
     */
    boolean isExecutedSuccessfully = false;

    /**
     * Pairs a hit rule with its storage label: "" for battery, "internal" or "external" for
     * storage. The label chooses which notified flag is set or cleared and is inserted into the
     * storage message.
     */
    private class RuleExecution {
        private HardwareRule hardwareRule;
        private String label;

        /**
         * Instantiates a new Rule execution.
         *
         * @param hardwareRule  the hardware rule
         * @param label         the storage label
         */
        RuleExecution(HardwareRule hardwareRule, String label) {
            this.hardwareRule = hardwareRule;
            this.label = label;
        }

        /**
         * Gets hardware rule.
         *
         * @return the hardware rule
         */
        HardwareRule getHardwareRule() {
            return hardwareRule;
        }

        String getLabel() {
            return label;
        }
    }
}
