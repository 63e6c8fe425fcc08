package com.alvinix.one.he.statistics.factories;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.statistics.beans.NetworkInfo;
import com.alvinix.one.he.utils.NetUtils;

/**
 * Builds the network section of the statistics: the connection type, an identifier stored in the
 * MAC address field, and netstat data for that type.
 */
public class NetworkInfoFactory extends AbstractFactory<NetworkInfo> {

    public static final String TAG = "NetworkInfoFactory";

    private NetStatFactory netStatFactory;

    public NetworkInfoFactory(Context context) {
        super(context);
        netStatFactory = new NetStatFactory(context);
    }

    @Override
    public NetworkInfo construct() throws Exception {
        NetworkInfo networkInfo = new NetworkInfo();
        // Null when there is no active network or the type is not one of those listed below.
        String connectionType = getConnectionType();
        networkInfo.setConnection_type(connectionType);
        // A null type fails this check, so the "eth0" address is used whenever there is no
        // network.
        if ("WIFI".equalsIgnoreCase(connectionType)) {
            networkInfo.setMac_address(getDeviceId());
        } else {
            networkInfo.setMac_address(NetUtils.getMACAddress("eth0"));
        }

        // The netstat factory gets the same string, which may be null.
        networkInfo.setNetstat(netStatFactory.construct(connectionType));
        return networkInfo;
    }

    @SuppressWarnings({"MissingPermission"})
    private String getDeviceId() {
        String res = null;
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String imei_1 = telephonyManager.getDeviceId(TelephonyManager.PHONE_TYPE_GSM);
            String imei_2 = telephonyManager.getDeviceId(TelephonyManager.PHONE_TYPE_CDMA);
            if (imei_1.equals(imei_2)) {
                res = imei_1;
                Logger.appendLog(context, TAG, imei_1);
            } else {
                res = "IMEI1:" + imei_1 + ",IMEI2:" + imei_2;
                Logger.appendLog(context, TAG, "IMEI1:" + imei_1 + ",IMEI2:" + imei_2);
            }
        } else {
            res = telephonyManager.getDeviceId();
            Logger.appendLog(context, TAG, res);
        }
        return res;
    }

    private String getConnectionType() {
        final ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final android.net.NetworkInfo activeNetwork = conMan.getActiveNetworkInfo();
        if (activeNetwork == null)  {
            return null;
        }

        // Any other type, including newer ConnectivityManager constants, ends up as null below.
        switch (activeNetwork.getType()) {
            case ConnectivityManager.TYPE_WIMAX:
                return "WIMAX";
            case ConnectivityManager.TYPE_WIFI:
                return "WIFI";
            case ConnectivityManager.TYPE_MOBILE:
                return "MOBILE";
            case ConnectivityManager.TYPE_BLUETOOTH:
                return "BLUETOOTH";
            case ConnectivityManager.TYPE_DUMMY:
                return "DUMMY";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ETHERNET";
            case ConnectivityManager.TYPE_MOBILE_DUN:
                return "MOBILE_DUN";
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
                return "MOBILE_HIPRI";
            case ConnectivityManager.TYPE_MOBILE_MMS:
                return "MOBILE_MMS";
            case ConnectivityManager.TYPE_MOBILE_SUPL:
                return "MOBILE_SUPL";
            case ConnectivityManager.TYPE_VPN:
                return "VPN";
        }

        return null;
    }

}
