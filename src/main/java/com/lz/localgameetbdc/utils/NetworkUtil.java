/*
 * Reports whether the device has a connected WiFi or mobile network, by scanning every entry
 * ConnectivityManager returns from getAllNetworkInfo.
 */
package com.lz.localgameetbdc.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Function:判断网络状态
 */
public class NetworkUtil {

    /**
     * Description:是否有网络
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean isNetworkAvailable = false;
        boolean wifiConnected = false;
        boolean mobileConnected = false;
        NetworkInfo[] info = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getAllNetworkInfo();

        // Type names are compared ignoring case, and one connected entry of either type is enough;
        // other network types such as ethernet never make the result true.
        for (NetworkInfo networkInfo : info) {
            String name = networkInfo.getTypeName();
            if (name.equalsIgnoreCase("WIFI") && networkInfo.isConnected()) {
                wifiConnected = true;
            }
            if (name.equalsIgnoreCase("MOBILE") && networkInfo.isConnected()) {
                mobileConnected = true;
            }
        }
        if (wifiConnected || mobileConnected) {
            isNetworkAvailable = true;
        }
        return isNetworkAvailable;
    }
}
