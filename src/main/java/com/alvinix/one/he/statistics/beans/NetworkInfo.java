/*
 * Describes one network connection by its connection type, IP address and MAC address strings plus
 * an optional nested NetStat, and converts them to and from org.json objects with JSONUtil. read
 * and write mirror each other: the three strings are flat keys, and the NetStat sits under the
 * netstat key and is handled by NetStat's own read. No equals or hashCode is defined in this
 * class.
 */
package com.alvinix.one.he.statistics.beans;

import com.alvinix.one.he.utils.JSONUtil;

import org.json.JSONObject;

public class NetworkInfo extends AbstractBeanModel {

    /**
     * Values meant for connection_type; nothing here checks that the field holds one of them.
     */
    public static final String ETHERNET = "Ethernet";

    public static final String IEEE80211 = "IEEE 802.11";

    private static final String TAG = NetworkInfo.class.getSimpleName();

    private String KEY_IP_ADDRESS = "ip_address";
    private String KEY_CONNECTION_TYPE = "connection_type";
    private String KEY_MAC_ADDRESS = "mac_address";
    private String KEY_NETSTAT = "netstat";

    private String connection_type;
    private String ip_address;
    private String mac_address;
    private NetStat netstat;

    public NetworkInfo() {
    }

    public String getConnection_type() {
        return connection_type;
    }

    public String getIp_address() {
        return ip_address;
    }

    public String getMac_address() {
        return mac_address;
    }

    public NetStat getNetstat() {
        return netstat;
    }

    @Override
    public boolean isValid() {
        // Returns true whatever the fields hold, including a null netstat.
        return true;
    }

    @Override
    public void read(JSONObject source) {
        setIp_address(JSONUtil.readStringFromJson(source, KEY_IP_ADDRESS));
        setConnection_type(JSONUtil.readStringFromJson(source, KEY_CONNECTION_TYPE));
        setMac_address(JSONUtil.readStringFromJson(source, KEY_MAC_ADDRESS));

        // optJSONObject yields null when the key is missing or holds no object, so in that case an
        // earlier netstat is kept rather than cleared.
        JSONObject json_netstat = source.optJSONObject(KEY_NETSTAT);

        if (json_netstat != null) {
            netstat = new NetStat();
            netstat.read(json_netstat);
        }
    }

    public void setConnection_type(String connection_type) {
        this.connection_type = connection_type;
    }

    public void setIp_address(String ip_address) {
        this.ip_address = ip_address;
    }

    public void setMac_address(String mac_address) {
        this.mac_address = mac_address;
    }

    public void setNetstat(NetStat netstat) {
        this.netstat = netstat;
    }

    @Override
    public void write(JSONObject target) {
        JSONUtil.writeIfNotEmpty(target, KEY_IP_ADDRESS, ip_address);
        JSONUtil.writeIfNotEmpty(target, KEY_CONNECTION_TYPE, connection_type);
        JSONUtil.writeIfNotEmpty(target, KEY_MAC_ADDRESS, mac_address);
        // netstat is still null when none was read or set, and it is passed to writeAsJsonObject
        // as it is.
        JSONUtil.writeAsJsonObject(target, KEY_NETSTAT, netstat);
    }
}
