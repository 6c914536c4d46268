/*
 * Enum naming each licence call, so one response listener can tell the answers apart.
 */
package com.lanvizo.videosdk.Constants;

/** The licence calls of the video SDK. */
public enum ServiceType {
    PRODUCTREGISTER, EXPIRYEXTEND, GETUNBLOCKKEY
}
