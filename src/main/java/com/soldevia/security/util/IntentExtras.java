/*
 * Returns its single extra name through getKeyExtraName; the class cannot be instantiated.
 */
package com.soldevia.security.util;

/** Names of the extras exchanged with the device-management app. */
public final class IntentExtras {
    private static final String KEY_EXTRA = "key";

    private IntentExtras() {
    }

    public static String getKeyExtraName() {
        return KEY_EXTRA;
    }
}
