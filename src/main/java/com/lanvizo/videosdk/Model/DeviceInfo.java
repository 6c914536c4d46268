/*
 * Process-wide static slots for the device's identifiers and the user, product and app codes. The
 * private constructor blocks instances, so every caller reads and writes one shared set of values.
 */
package com.lanvizo.videosdk.Model;

/** The device and product the video SDK works for, shared by all its calls. */
public final class DeviceInfo {
    public static String MacId;
    /** The device part of a product key is 32 characters: the serial id, then the MAC id. */
    public static int MacIdLength = 16;
    public static String SerialID;
    public static int SerialIdLength = 16;
    public static String ProductCode;
    public static String UPCCode;
    public static String UserCode;
    public static String WifiMacAddress;
    public static String appPackageName;

    private DeviceInfo() {
    }
}
