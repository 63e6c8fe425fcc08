/*
 * Answers JSON statistics requests. A request string is parsed into a Command, and its cmd id
 * picks a factory from a map filled once in the constructor. The factory's construct() result goes
 * into the same Command's value, which is then serialized back as the reply. Problems found after
 * parsing are reported through the Command's error field rather than thrown, while null, empty or
 * unparseable input gives null instead of a reply. One Gson instance and the factory map are
 * shared by all later calls.
 */
package com.alvinix.one.he.statistics;

import android.content.Context;

import com.alvinix.one.he.statistics.beans.Command;
import com.alvinix.one.he.statistics.factories.AbstractFactory;
import com.alvinix.one.he.statistics.factories.AntivirLogsFactory;
import com.alvinix.one.he.statistics.factories.ApplicationsInfoFactory;
import com.alvinix.one.he.statistics.factories.BatteryStatusFactory;
import com.alvinix.one.he.statistics.factories.EventLogsFactory;
import com.alvinix.one.he.statistics.factories.LocationFactory;
import com.alvinix.one.he.statistics.factories.NetworkInfoFactory;
import com.alvinix.one.he.statistics.factories.RAMStatusFactory;
import com.alvinix.one.he.statistics.factories.RunningAppsCountFactory;
import com.alvinix.one.he.statistics.factories.SelfApplicationInfoFactory;
import com.alvinix.one.he.statistics.factories.StorageStatusFactory;
import com.alvinix.one.he.statistics.factories.SystemInfoFactory;
import com.alvinix.one.he.utils.ProtoIpc;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class StatisticsProvider {

    public static final String TAG = "StatisticsProvider";
    /**
     * Keyed by ProtoIpc.Shell command ids; a cmd with no entry here is answered as MALFORMED.
     */
    private Map<Integer, AbstractFactory> factories;
    private Gson gson;

    public StatisticsProvider(Context pContext) {
        factories = new HashMap<Integer, AbstractFactory>();

        factories.put(ProtoIpc.Shell.RUNNING_APPS_COUNT, new RunningAppsCountFactory(pContext));
        factories.put(ProtoIpc.Shell.BATTERY_STATUS, new BatteryStatusFactory(pContext));
        factories.put(ProtoIpc.Shell.RAM_STATUS, new RAMStatusFactory(pContext));
        factories.put(ProtoIpc.Shell.STORAGE_STATUS, new StorageStatusFactory(pContext));
        factories.put(ProtoIpc.Shell.NETWORK_INFO, new NetworkInfoFactory(pContext));
        factories.put(ProtoIpc.Shell.SYSTEM_INFO, new SystemInfoFactory(pContext));
        factories.put(ProtoIpc.Shell.APPLICATIONS, new ApplicationsInfoFactory(pContext));
        // The location factory comes from getInstance rather than new, unlike every other entry.
        factories.put(ProtoIpc.Shell.DEVICE_LOCATION, LocationFactory.getInstance(pContext));
        factories.put(ProtoIpc.Shell.EVENT_LOGS, new EventLogsFactory(pContext));
        factories.put(ProtoIpc.Shell.SELF_APP_INFO, new SelfApplicationInfoFactory(pContext));
        factories.put(ProtoIpc.Shell.ANTIVIR_LOGS, new AntivirLogsFactory(pContext));

        gson = new Gson();
    }

    /**
     * Returns null instead of throwing when the text cannot be parsed as a Command, so provide
     * treats bad input the same as empty input.
     */
    private Command commandFromJson(String pJson) {
        Command pCmd = null;

        try {
            pCmd = this.gson.fromJson(pJson, Command.class);
        } catch (Exception ex) {
            pCmd = null;
        }

        return pCmd;
    }

    private String commandToJson(Command pCmd) {
        return this.gson.toJson(pCmd);
    }

    /**
     * Returns the request echoed back as JSON with error set, and value too on success. Returns
     * null for null, empty or unparseable input, since there is then no Command to answer in.
     */
    public String provide(String pCmd) {
        String pResponse = null;

        if ((pCmd == null) || ("".equals(pCmd))) return pResponse;

        Command pCommand = this.commandFromJson(pCmd);

        if (pCommand == null) return pResponse;

        Integer pId = pCommand.getCmd();

        // A request without a cmd field still parses, so it is answered as MALFORMED with its
        // other fields echoed back.
        if (pId == null) {
            pCommand.setError(ProtoIpc.Shell.Err.MALFORMED);
            pResponse = this.commandToJson(pCommand);
        } else {
            AbstractFactory pFactory = this.factories.get(pId);

            if (pFactory == null) {
                pCommand.setError(ProtoIpc.Shell.Err.MALFORMED);
                pResponse = this.commandToJson(pCommand);
            } else {
                Object pValue = null;
                try {
                    // the applications info factory returns null until it is ready
                    if (ProtoIpc.Shell.APPLICATIONS==pId.intValue()){
                      pValue = pFactory.construct();

                        if (pValue==null){
                            // Error 6 goes back with no value. For the other ids a null result is
                            // not checked and falls through to SUCCESS with a null value.
                            pCommand.setError(6);

                            return this.commandToJson(pCommand);
                        }
                    }else{
                        pValue = pFactory.construct();
                    }

                    pCommand.setValue(pValue);
                } catch (Exception ex) {
                    // Any exception from a factory shares the MALFORMED code with a missing or
                    // unknown cmd.
                    pCommand.setError(ProtoIpc.Shell.Err.MALFORMED);

                    return this.commandToJson(pCommand);
                }

                // Reached only after construct returned normally, and for the applications id only
                // with a non-null value.
                pCommand.setError(ProtoIpc.Shell.Err.SUCCESS);

                pResponse = this.commandToJson(pCommand);
            }

        }

        return pResponse;
    }
}
