package com.soldevia.security.network.validate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.soldevia.security.exceptions.NetworkNotAvailableException;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;

/**
 * The Class NetworkUtil.
 */
public class NetworkUtil {

    /**
     * <p>
     * Checks whether network is available.
     * </p>
     * .
     *
     * @param logtag  This parameter (instance of String ) is used to incorporate
     *                log description.
     * @param context This parameter (instance of Context) is used to incorporate
     *                the Context of the calling activity or service.
     * @throws NetworkNotAvailableException The Network Not Available Exception
     */
    public static void checkNtwkAvailable(final String logtag,
                                          final Context context)
            throws NetworkNotAvailableException {
        // Only a connected WIFI or MOBILE network counts. Any other active type throws here as
        // well.
        if (getConnectivityStatus(context).equals(
                ConnectivityType.TYPE_NOT_CONNECTED)) {
            final String mConnectionAlert =
                    "Network connection is not available. "
                            + "Please check and try again.";
            final int mErrorCode = 101;
            Log.e(logtag, "Network connection not available");
            throw new NetworkNotAvailableException(mConnectionAlert, mErrorCode);
        }
    }

    /**
     * This method is used to returns the status of the device connectivity.
     *
     * @param context The Context of the calling service or activity
     * @return Connectivity Type    which will be one of the following
     * ConnectivityType.TYPE_WIFI   provided the device is connected
     * to WIFI ConnectivityType.TYPE_MOBILE provided the device is
     * connected to the mobile network.
     * ConnectivityType.TYPE_NOT_CONNECTED   provided the device is
     * not connected to either network.
     */
    private static ConnectivityType getConnectivityStatus(final Context context) {
        // context must be non-null, since getSystemService is called on it directly.
        final ConnectivityManager mConnectivityManager =
                (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means there is no default network. A connected network of another
        // type (for example Ethernet or VPN) also falls through to TYPE_NOT_CONNECTED.
        final NetworkInfo mActiveNetwork = mConnectivityManager
                .getActiveNetworkInfo();
        if (null != mActiveNetwork) {
            if (mActiveNetwork.isConnected()) {
                if (mActiveNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    return ConnectivityType.TYPE_WIFI;
                } else if (mActiveNetwork.getType()
                        == ConnectivityManager.TYPE_MOBILE) {
                    return ConnectivityType.TYPE_MOBILE;
                }
            }
        }
        return ConnectivityType.TYPE_NOT_CONNECTED;
    }

    /**
     * Check server reachable.
     *
     * @param urlString      the url string
     * @param timeOutMillis  the time out millis
     * @return true, if successful
     */
    public static boolean isServerReachable(final String urlString, final int timeOutMillis) {
        try {
            // MalformedURLException and UnknownHostException are both IOExceptions, so a bad URL
            // or an unresolvable host returns false instead of throwing.
            URL url = new URL(urlString);
            String host = url.getHost();
            // getPort returns -1 when the URL has no explicit port.
            int port = url.getPort();

            if (port == -1) {
                port = url.getDefaultPort(); // Default to HTTP (80) or HTTPS (443)
                if (port == -1) {
                    // getDefaultPort is -1 only for protocols that have no known default port.
                    return false; // Can't determine the port
                }
            }

            // The DNS lookup in getByName is not covered by timeOutMillis.
            InetSocketAddress socketAddress = new InetSocketAddress(InetAddress.getByName(host), port);
            Socket socket = new Socket();
            int timeout = timeOutMillis;

            // A timeout of 0 waits indefinitely. A negative value throws IllegalArgumentException,
            // which is not caught here.
            socket.connect(socketAddress, timeout);
            socket.close();

            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Checks that the url is well formed and that a port can be determined for it.
     *
     * @param urlString the url string
     * @throws com.soldevia.security.exceptions.SecurityException if the url is not valid
     */
    public static void validateUrl(String urlString) throws com.soldevia.security.exceptions.SecurityException {
        // This only checks the syntax and that a port can be determined. The host is neither
        // resolved nor contacted.
        try {
            URL url = new URL(urlString);
            String host = url.getHost();
            int port = url.getPort();
            if (port == -1) {
                port = url.getDefaultPort(); // Default to HTTP (80) or HTTPS (443)
                if (port == -1) {
                    throw new com.soldevia.security.exceptions.SecurityException("Url is not Proper Format");
                }
            }

        } catch (MalformedURLException e) {
            throw new com.soldevia.security.exceptions.SecurityException("Url is not Proper Format");
        }
    }


}
