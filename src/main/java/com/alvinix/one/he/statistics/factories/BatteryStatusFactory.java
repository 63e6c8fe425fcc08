package com.alvinix.one.he.statistics.factories;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.statistics.beans.AbstractBeanModel;
import com.alvinix.one.he.statistics.beans.BatteryStatus;

public class BatteryStatusFactory extends AbstractFactory<AbstractBeanModel> {

    public static final String TAG = BatteryStatusFactory.class.getSimpleName();

    public BatteryStatusFactory(Context context) {
        super(context);
    }

    @Override
    public AbstractBeanModel construct() throws Exception {

        // A null receiver returns the current sticky battery intent without registering anything,
        // so nothing has to be unregistered.
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // Level over scale as a percentage, e.g. level 45 of scale 50 gives 90.0.
        float batteryPct = (level / (float) scale) * 100;

        Logger.appendLog(context, TAG, "battery level: " + batteryPct + " %");

        BatteryStatus batteryStatus = new BatteryStatus();
        batteryStatus.setLevel(batteryPct);
        return batteryStatus;
    }
}
