package com.alvinix.one.he.statistics.factories;

import android.content.Context;

import com.alvinix.one.he.statistics.beans.OSInfo;
import com.alvinix.one.he.utils.OSUtils;

/**
 * Builds the operating-system section, e.g. family "Linux x64" and version "Android 9".
 */
public class OSInfoFactory extends AbstractFactory<OSInfo> {

    private static final String TAG = "OSInfoFactory";

    public OSInfoFactory(Context context) {
        super(context);
    }

    @Override
    public OSInfo construct() throws Exception {
        OSInfo osInfo =  new OSInfo();
        osInfo.setOs_family(OSUtils.getOsType());
        osInfo.setOs_version(OSUtils.getOsVersion());

        return osInfo;
    }
}
