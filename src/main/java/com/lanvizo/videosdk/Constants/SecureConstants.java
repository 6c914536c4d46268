/*
 * Non-instantiable holder of one public, mutable static string shared by every class that reads
 * it.
 */
package com.lanvizo.videosdk.Constants;

/** The licence server's base address, set through VideoSDK.SetBaseUrl. */
public final class SecureConstants {
    public static String BASE_URL = "";

    private SecureConstants() {
    }
}
