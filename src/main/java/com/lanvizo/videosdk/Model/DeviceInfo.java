package com.lanvizo.videosdk.Model;

/** The device and product the video SDK works for, shared by all its calls. */
public final class DeviceInfo {
    public static String MacId;
    public static int MacIdLength;
    public static String SerialID;
    public static int SerialIdLength;
    public static String ProductCode;
    public static String UPCCode;
    public static String UserCode;
    public static String WifiMacAddress;
    public static String appPackageName;

    private DeviceInfo() {
    }
}
