/*
 * Static pass-throughs to SecurityUtility for AES keys, random bytes, hex conversion,
 * concatenation and trimmed length, plus a device ID read from the DeviceInfo2 instance for the
 * given context; no state is kept and no instance can be made.
 */
package com.soldevia.security.init.util;

import android.content.Context;

import com.soldevia.security.util.DeviceInfo2;
import com.soldevia.security.util.SecurityUtility;

/** Byte, hex and random helpers of the initialiser. */
public final class HexCodec {

    private HexCodec() {
    }

    public static byte[] generateAesKey(int bits) {
        return SecurityUtility.generateAesKey(bits);
    }

    public static byte[] randomBytes(int length) {
        return SecurityUtility.generateRandomBytes(length);
    }

    public static String toHex(byte[] data) {
        return SecurityUtility.toHexString(data);
    }

    public static byte[] hexToBytes(String hex) {
        return SecurityUtility.hexToBytes(hex);
    }

    /**
     * Joins in two calls, first with second and then that result with third, so lengths 2, 3 and 4
     * give 9 bytes in argument order.
     */
    public static byte[] concatBytes(byte[] first, byte[] second, byte[] third) {
        return SecurityUtility.concatBytes(SecurityUtility.concatBytes(first, second), third);
    }

    public static int trimmedLength(String value) {
        return SecurityUtility.trimmedLength(value);
    }

    public static String getDeviceId2(Context context) {
        return DeviceInfo2.getInstance(context).getDeviceId();
    }
}
