/*
 * Checks Wi-Fi and then mobile connectivity each time it is triggered. If either network is both
 * available and connected, it sends an INTERNET_AVAILABLE broadcast limited to this app's own
 * package. When neither is connected it does nothing, so loss of connectivity is never announced.
 */
package com.soldevia.security.receivers;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

public class NetworkStateChangeReceiver extends WakefulBroadcastReceiver {
    private static final String TAG =  NetworkStateChangeReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "NetworkStateChangeReceiver onReceive() called");
        ConnectivityManager conMgr = (ConnectivityManager)context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo can return null for a network type the device lacks, which is why each
        // result is null-checked before use.
        NetworkInfo wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean isAnyInternetAvailable = false;
        if(wifi != null) {
            if (wifi.isAvailable() && wifi.isConnected()) {
                isAnyInternetAvailable = true;
            }
        }
        // Mobile is consulted only when Wi-Fi did not already count as connected.
        if(mobile != null && !isAnyInternetAvailable) {
            if (mobile.isAvailable() && mobile.isConnected()) {
                isAnyInternetAvailable = true;
            }
        }
        if(isAnyInternetAvailable) {
            sendInternetAvailableBroadcast(context);
        }
    }

    private void sendInternetAvailableBroadcast(Context context){
        Log.i(TAG, "Internet is available so broacasting intent");
        sendBroadcast(context, "com.soldevia.security.actions.INTERNET_AVAILABLE");
    }

    private void sendBroadcast(Context context, String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        // Setting the package restricts delivery to receivers inside this app.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
