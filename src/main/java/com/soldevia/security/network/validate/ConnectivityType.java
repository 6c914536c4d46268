/*
 * Three mutually exclusive states; ordinals follow declaration order, with Wi-Fi first.
 */
package com.soldevia.security.network.validate;

/** The device's connection, as the network checks read it. */
public enum ConnectivityType {
    TYPE_WIFI, TYPE_MOBILE, TYPE_NOT_CONNECTED
}
