package com.alvinix.one.he.conf;

import com.alvinix.one.he.conf.handler.AntitheftConfHandler;
import com.alvinix.one.he.conf.handler.HardwareRuleConfHandler;
import com.alvinix.one.he.conf.handler.InstallAppConfHandler;
import com.alvinix.one.he.conf.handler.ParentalRuleConfHandler;
import com.alvinix.one.he.conf.handler.SafeZoneRuleConfHandler;
import com.alvinix.one.he.conf.handler.ScanRuleConfHandler;
import com.alvinix.one.he.conf.handler.UninstallAppConfHandler;
import com.alvinix.one.he.conf.model.Conf;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs every conf handler over one Conf model. It records whether a scan was requested and whether
 * a scan failed.
 */
public class ConfController {

    private Conf model;
    private boolean newScan = false;
    private boolean scanFailed;

    public ConfController(Conf model) {
        this.model = model;
        scanFailed = false;
    }

    /**
     * Method is creating list of handlers
     *
     * @return list
     */
    private List<ConfHandler> initHandlers() {
        // Handlers run in this order, so the scan runs after rule updates and before uninstalls.
        List<ConfHandler> list = new ArrayList<>();

        list.add(new AntitheftConfHandler());
        list.add(new HardwareRuleConfHandler());
        list.add(new InstallAppConfHandler());
        list.add(new ParentalRuleConfHandler());
        list.add(new SafeZoneRuleConfHandler());
        list.add(new ScanRuleConfHandler());
        list.add(new UninstallAppConfHandler());

        return list;
    }

    /**
     * In this method all handlers are called with the configuration
     * model and the scan handler's result is recorded
     */
    public void handleConf() {
        List<ConfHandler> list = initHandlers();
        boolean scanSucceed;
        for (ConfHandler handler : list) {
            scanSucceed = handler.handle(model);

            // Only the scan handler's result is read. The other handlers shown here always return
            // true.
            if (handler instanceof ScanRuleConfHandler) {
                // newScan follows the latest conf. scanFailed is only ever set to true and never
                // cleared for the life of this controller.
                if (handler.isRelated(model)) {
                    newScan = true;
                } else {
                    newScan = false;
                }

                if (!scanSucceed) {
                    scanFailed = true;
                }
            }
        }
    }

    public boolean isNewScan() {
        return newScan;
    }

    public boolean isScanFailed() {
        return scanFailed;
    }

    public void setNewScan(boolean newScan) {
        this.newScan = newScan;
    }
}
