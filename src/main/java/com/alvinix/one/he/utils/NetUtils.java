package com.alvinix.one.he.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class NetUtils {

    private NetUtils() {
    }

    /**
     * First non-loopback address of the device's interfaces, IPv4 or IPv6 as asked (an IPv6 one
     * without its %zone suffix). Empty when there is none.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    boolean isIPv4 = address instanceof Inet4Address;
                    String hostAddress = address.getHostAddress();
                    if (useIPv4 && isIPv4) {
                        return hostAddress;
                    }
                    if (!useIPv4 && !isIPv4) {
                        int zone = hostAddress.indexOf('%');
                        return zone < 0 ? hostAddress : hostAddress.substring(0, zone);
                    }
                }
            }
        } catch (SocketException ignored) {
        }
        return "";
    }

    /**
     * Hardware address of the named interface as "AA:BB:CC:DD:EE:FF". Empty when the interface
     * does not exist or has no hardware address.
     */
    public static String getMACAddress(String interfaceName) {
        try {
            NetworkInterface networkInterface = NetworkInterface.getByName(interfaceName);
            byte[] mac = networkInterface != null ? networkInterface.getHardwareAddress() : null;
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (SocketException ignored) {
        }
        return "";
    }
}
