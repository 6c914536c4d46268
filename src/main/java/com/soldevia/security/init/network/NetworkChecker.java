/*
 * Fails fast with a SecurityException carrying code 401 when no connected Wi-Fi or mobile network
 * is reported. The failure is logged under the caller's tag before the exception is thrown.
 */
package com.soldevia.security.init.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.soldevia.security.network.validate.ConnectivityType;

/**
 * Network connectivity
 */
public class NetworkChecker {
    public static void checkConnection(String logTag, Context context) throws com.soldevia.security.init.exceptions.SecurityException {
        // getNetworkType never returns null, so calling equals on its result cannot throw.
        if (getNetworkType(context).equals(ConnectivityType.TYPE_NOT_CONNECTED)) {
            Log.e(logTag, "Network connection not available");
            throw new com.soldevia.security.init.exceptions.SecurityException("Network connection is not available. Please check and try again.", 401);
        }
    }

    /**
     * Only Wi-Fi and mobile count as connected. Other connected types such as Ethernet fall
     * through to not connected, as do a null or disconnected active network.
     */
    private static ConnectivityType getNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (null != networkInfo && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return ConnectivityType.TYPE_WIFI;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return ConnectivityType.TYPE_MOBILE;
            }
        }
        return ConnectivityType.TYPE_NOT_CONNECTED;
    }
}
