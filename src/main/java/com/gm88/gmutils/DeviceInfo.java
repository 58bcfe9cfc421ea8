/*
 * Reads two device facts: the ANDROID_ID setting and a local IPv4 address. Each is given as ""
 * rather than null when it is absent.
 */
package com.gm88.gmutils;

import android.content.Context;
import android.provider.Settings;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class DeviceInfo {

    private static final String TAG = DeviceInfo.class.toString();

    private DeviceInfo() {
    }

    /**
     * The device's ANDROID_ID, "" when it has none.
     */
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Null is mapped to "" so callers never receive null.
        return androidId == null ? "" : androidId;
    }

    /**
     * The first IPv4 address that is not a loopback one, "" when there is none.
     */
    public static String getIPAddress(Context context) {
        try {
            // Interfaces and their addresses are scanned in the order the system lists them, and
            // the first match wins, so on a device with several networks that order decides which
            // address is returned.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // A failed interface lookup is logged and ends in "".
            SDKLog.e(TAG, "read ip address failed", e);
        }
        return "";
    }
}
