/*
 * Plain enum whose constants carry nothing beyond their name and order.
 */
package com.soldevia.security.deviceparametershandlers;

/** The device values a licence can be bound to. */
public enum DeviceParameters {
    IMEI, CPU_ID, SERIAL_NO, MAC_ADDRESS, BLUETOOTH_MAC_ADDRESS, ANDROID_ID, MODEL_NUMBER, CUSTOM_ID
}
