/*
 * Checks each stored safe-zone rule against one location fix, stores each rule's new status, and
 * posts the resulting portal notifications as one batch. The no-argument execute loads every rule
 * from the database and hands them to the list overload. The list and single-model overloads reset
 * notifyList, take the location once, run checkSafeZoneRule per rule, then call sendNotification.
 * checkSafeZoneRule feeds addPortalNotification, which queues notifications and then calls
 * updateRuleStatus. currentLocation and notifyList are instance state shared by these steps, and
 * every execute overload returns true.
 */
package com.alvinix.one.he.rule;

import com.alvinix.one.he.App;
import com.alvinix.one.he.R;
import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.conf.model.AbstractModel;
import com.alvinix.one.he.conf.model.PortalNotification;
import com.alvinix.one.he.conf.model.SafeZoneRule;
import com.alvinix.one.he.retro.builder.RetroPortalClient;
import com.alvinix.one.he.retro.listener.IResultListener;
import com.alvinix.one.he.sql.DataBaseHelper;
import com.alvinix.one.he.statistics.beans.Location;
import com.alvinix.one.he.statistics.factories.LocationFactory;
import com.alvinix.one.he.utils.SafeZoneUtil;
import com.alvinix.one.he.utils.SharedPref;
import com.google.android.gms.maps.model.LatLng;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class SafeZoneRuleExecutor implements IRuleExecutor {
   private static final String TAG = "SafeZoneRuleExecutor";
    /**
     * Read by checkSafeZoneRule and set once per execute call, so every rule in a batch is
     * measured from the same fix.
     */
    private Location currentLocation = null;
    /**
     * Filled by addPortalNotification during one run and sent in a single request by
     * sendNotification.
     */
    private List<PortalNotification> notifyList = new ArrayList<>();

    /**
     * If construct() throws, currentLocation keeps its previous value, which is null on the first
     * call. A null fix from construct() is stored, then fails at toString and lands in the catch.
     */
    private void setCurrentLocation () {
        try {
            currentLocation = LocationFactory
                    .getInstance(App
                            .getAppContext())
                    .construct();

            Logger.appendLog(App.getAppContext(),TAG,currentLocation.toString());
        } catch (Exception e) {
            Logger.appendLog(App.getAppContext(), TAG, "setCurrentLocation: " + e);
        }
    }

    /**
     * A rule is skipped, with no status update, when there is no location or no model. isOutOfZone
     * compares the two points against the rule's radius, and getSafeZoneStatus turns that flag
     * plus the rule into one of the SafeZoneRule status codes.
     */
    private void checkSafeZoneRule(AbstractModel object){
        if(currentLocation != null && object != null){

            SafeZoneRule safeZoneRule = (SafeZoneRule) object;
            LatLng currLatLng = SafeZoneUtil.convertLocationToLatLng(currentLocation);
            LatLng safeZoneLatLng = SafeZoneUtil.convertSafeZoneRuleToLatLng(safeZoneRule);
           try {
               int notificationStatus = SafeZoneUtil.getSafeZoneStatus(safeZoneRule,
                       SafeZoneUtil.isOutOfZone(currLatLng,safeZoneLatLng,safeZoneRule.getRadius()));
               addPortalNotification(safeZoneRule,notificationStatus);
               Logger.appendLog(App.getAppContext(), TAG, "Send notification for safe zone");
           }catch (NullPointerException e){
               Logger.appendLog(App.getAppContext(), TAG, "checkSafezone" + e);
           }

        }
    }

    /**
     * Both notifications carry the same api key and rule id. The second one is queued only for
     * STILL_OUT.
     */
    private void addPortalNotification(SafeZoneRule safeZoneRule, int notificationStatus){
        // Recreates the list when it is null, so a notification is never added to a null list.
        if(notifyList == null){
            notifyList = new ArrayList<>();
        }
        // Example: a batch whose rules yield ENTERED, STILL_IN and STILL_OUT queues three
        // notifications (one, zero and two). The second object is used only for STILL_OUT and is
        // otherwise dropped.
        PortalNotification portalNotification = new PortalNotification();
        PortalNotification portalNotification2 = new PortalNotification();
        portalNotification.setApiKey(SharedPref.getString("api.key", App.getAppContext()));
        portalNotification.setMessageKey(safeZoneRule.getId());
        portalNotification2.setApiKey(SharedPref.getString("api.key", App.getAppContext()));
        portalNotification2.setMessageKey(safeZoneRule.getId());

        // Any other status queues nothing but is still stored.
        if(SafeZoneRule.ENTERED == notificationStatus){
            portalNotification.setType(PortalNotification.NOTIFICATION_TYPE_ALERT);
            portalNotification.setReason(PortalNotification.REASON_SAFE_ZONE_ENTERED);
            portalNotification.setMessage(App.getAppContext().getResources().getString(R.string.safe_zone_rule_entered));
            notifyList.add(portalNotification);
            Logger.appendLog(App.getAppContext(), TAG, "addPortalNotification: ENTERED");
        }
        else if(SafeZoneRule.EXITED == notificationStatus){
            portalNotification.setType(PortalNotification.NOTIFICATION_TYPE_MAIL);
            portalNotification.setReason(PortalNotification.REASON_SAFE_ZONE_EXITED);
            portalNotification.setMessage(App.getAppContext().getResources().getString(R.string.safe_zone_rule_exited));
            notifyList.add(portalNotification);
            Logger.appendLog(App.getAppContext(), TAG, "addPortalNotification: EXITED");
        }
        else if(SafeZoneRule.STILL_IN == notificationStatus){
            //no portal notification
            Logger.appendLog(App.getAppContext(),TAG,"no notification: STILL_IN");
        }
        else if(SafeZoneRule.STILL_OUT == notificationStatus){
            portalNotification.setType(PortalNotification.NOTIFICATION_TYPE_MAIL);
            portalNotification.setReason(PortalNotification.REASON_SAFE_ZONE_EXITED);
            portalNotification.setMessage(App.getAppContext().getResources().getString(R.string.safe_zone_rule_exited));
            notifyList.add(portalNotification);

            // STILL_OUT queues two exit notifications that differ only in type.
            portalNotification2.setType(PortalNotification.NOTIFICATION_TYPE_ALERT);
            portalNotification2.setReason(PortalNotification.REASON_SAFE_ZONE_EXITED);
            portalNotification2.setMessage(App.getAppContext().getResources().getString(R.string.safe_zone_rule_exited));
            notifyList.add(portalNotification2);
            Logger.appendLog(App.getAppContext(),TAG,"no notification: STILL_OUT");
        }
        else if(SafeZoneRule.UNKNOWN == notificationStatus){
            Logger.appendLog(App.getAppContext(),TAG,"no notification: UNKNOWN");
        }
        //update rule db col status
        updateRuleStatus(safeZoneRule,notificationStatus);

    }
    //update rule status function
    private void updateRuleStatus(SafeZoneRule rule, int status) {

        // Sets the status column on the row whose id equals the rule's id. The finally block
        // releases the helper whether or not the update throws.
        try {
            UpdateBuilder updateBuilder = DataBaseHelper
                    .getHelper()
                    .getSafeZoneRulesDao()
                    .updateBuilder();
            updateBuilder.where().eq("id",rule.getId());
            updateBuilder.updateColumnValue("status",status);
            // The built string is discarded, but building it calls update(), so the UPDATE already
            // runs here. The log line below runs it again, and the row count it logs comes from
            // that second run.
            new StringBuilder()
                    .append("updateRuleStatus: ")
                    .append(rule.toString())
                    .append(" - effected Rows ")
                    .append(updateBuilder.update());
            Logger.appendLog(App.getAppContext(),TAG,"updateRuleStatus: " + rule.toString() + " - effected Rows " + updateBuilder.update());
        } catch (SQLException e) {
            Logger.appendLog(App.getAppContext(), TAG, "updateRuleStatus: " + e);
        } finally {
            DataBaseHelper.releaseHelper();
        }

    }

    /**
     * Sends the whole queue in one postNotifiesPortal call, and only when it holds at least one
     * entry. The listener only logs the outcome, so a failed post is not retried here.
     */
    private void sendNotification(){
        if(notifyList != null && !notifyList.isEmpty()){
            RetroPortalClient.getInstance().postNotifiesPortal(notifyList, new IResultListener<ResponseBody>() {
                @Override
                public void onSuccess(ResponseBody result) {
                    Logger.appendLog(App.getAppContext(),TAG,"success");
                }

                @Override
                public void onFailure(Throwable e) {
                    Logger.appendLog(App.getAppContext(),TAG,"failed"+e);
                }
            });
        }
    }



    @Override
    public boolean execute() {
        boolean result = true;
        try {
            // The typed query result is copied into a List<AbstractModel> because Java generics do
            // not accept a List<SafeZoneRule> where a List<AbstractModel> is expected.
            List<SafeZoneRule> safeZoneRulesList = DataBaseHelper.getHelper().getSafeZoneRulesDao().
                    queryForAll();
            if (safeZoneRulesList != null && !safeZoneRulesList.isEmpty()) {
                List<AbstractModel> abstractModels = new ArrayList<>();
                for (AbstractModel zoneRule : safeZoneRulesList) {
                    abstractModels.add(zoneRule);
                    Logger.appendLog(App.getAppContext(), TAG,"SAFE ZONE RULE EXISTS");
                }
                execute(abstractModels);
            } else {
                Logger.appendLog(App.getAppContext(), TAG, "NO SAFE ZONE RULE EXISTS");
            }
        } catch (SQLException e) {
            // A database error is only logged; the method still returns true.
            Logger.appendLog(App.getAppContext(), TAG, "execute: " + e);
            return result;
        } finally {
            // Runs on every path, including the early return in the catch, pairing the getHelper
            // call above.
            DataBaseHelper.releaseHelper();
        }

        return result;
    }

    @Override
    public boolean execute(AbstractModel object) {
        boolean result = true;

        if(object != null){
            // A new list is assigned instead of clearing the old one, so a list already handed to
            // postNotifiesPortal is not changed by this run.
            notifyList = new ArrayList<>();
            setCurrentLocation();
            Logger.appendLog(App.getAppContext(), TAG,"setCurrentLocation");
            // Same steps as the list overload, applied to a single rule.
            checkSafeZoneRule(object);
            Logger.appendLog(App.getAppContext(), TAG,"checkSafeZoneRule");
            sendNotification();
            Logger.appendLog(App.getAppContext(),TAG,"sendNotification");
        }

        return result;
    }

    @Override
    public boolean execute(List<AbstractModel> safeZoneRulesList) {
        boolean result = true;

        if(!(safeZoneRulesList == null || safeZoneRulesList.isEmpty())){
            notifyList = new ArrayList<>();
            setCurrentLocation();
            // Null entries are skipped inside checkSafeZoneRule; all rules share the fix taken
            // just above.
            for(AbstractModel zoneRule:safeZoneRulesList) {
                checkSafeZoneRule(zoneRule);
            }
            sendNotification();
        }

        return result;
    }

}
