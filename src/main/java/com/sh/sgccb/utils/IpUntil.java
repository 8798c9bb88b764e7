/*
 * Walks the device's network interfaces in the order the platform lists them and returns the first
 * IPv4 address that is not loopback. IPv6 addresses are skipped entirely.
 */
package com.sh.sgccb.utils;

import android.content.Context;
import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class IpUntil {

    /**
     * 本机第一个非回环的 IPv4 地址，没有时为 ""。
     */
    public static String getIPAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        // Returns at the first match, so with several active interfaces the result
                        // depends on the interface order.
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            Log.e("IpUntil", "获取IP失败", e);
        }
        // Reached both when nothing matched and after a SocketException.
        return "";
    }
}
