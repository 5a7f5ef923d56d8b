/*
 * Answers whether the device has a connected active network right now.
 */
package com.example.quraanapp.Helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetChecker {

    /**
     * True when the active network is connected; false with no active network.
     */
    public static boolean validateNetworkConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a ConnectivityManager the device is reported offline rather than failing.
        if (connectivityManager == null) return false;
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that exists but is not yet connected still counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }
}
