package com.alvinix.one.he.statistics.factories;

import android.content.Context;
import android.net.TrafficStats;
import android.net.wifi.WifiManager;

import com.alvinix.one.he.statistics.beans.NetStat;
import com.alvinix.one.he.utils.SharedPref;

public class NetStatFactory extends AbstractFactory<NetStat> {

    public static final String TAG = NetStatFactory.class.getSimpleName();

    public static final String TYPE_MOBILE_DUN = "MOBILE_DUN";
    public static final String TYPE_BLUETOOTH = "BLUETOOTH";
    public static final String TYPE_MOBILE_MMS = "MOBILE_MMS";
    public static final String TYPE_MOBILE = "MOBILE";
    public static final String TYPE_MOBILE_HIPRI = "MOBILE_HIPRI";
    public static final String TYPE_ETHERNET = "ETHERNET";
    public static final String TYPE_VPN = "VPN";
    public static final String TYPE_MOBILE_SUPL = "MOBILE_SUPL";
    public static final String TYPE_WIMAX = "WIMAX";
    public static final String TYPE_DUMMY = "DUMMY";
    public static final String TYPE_WIFI = "WIFI";

    public NetStatFactory(Context context) {
        super(context);
    }

    /**
     * Returns the bytes sent and received since the previous call and stores the new total. The
     * stored value starts at 0, so the first call returns the whole counter. For example, totals
     * of 5,000,000 then 5,200,000 give 200,000 on the second call. A counter that drops below the
     * stored total gives a negative value.
     */
    private long getCountBytesByLastRequest() {
        long lastStat = SharedPref.getLong("traffic.last.total_bytes", 0L, context);

        long received = TrafficStats.getTotalRxBytes();
        long sent = TrafficStats.getTotalTxBytes();

        long newStat = received + sent;

        SharedPref.setLong("traffic.last.total_bytes", newStat, context);

        return (newStat - lastStat);
    }

    @Override
    public NetStat construct() throws Exception {
        NetStat netStat = new NetStat();
        netStat.setTotal_bytes(getCountBytesByLastRequest());
        return netStat;
    }

    /**
     * Link speed is added only for WIFI, matched case-insensitively. The traffic counter still
     * advances for every type.
     */
    public NetStat construct(String type) throws Exception {

        NetStat netStat = construct();

        if (TYPE_WIFI.equalsIgnoreCase(type)) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            netStat.setLink_speed(wifiManager.getConnectionInfo().getLinkSpeed());
        }

        return netStat;
    }
}
