/*
 * Static-only helper: debug writes the message at debug level under the SecurityLauncher tag, and
 * the private constructor prevents instances.
 */
package com.soldevia.security.common.log.codec;

import android.util.Log;

/** Debug log of the SDK's white-list monitoring. */
public final class KeyFileCodec {

    private static final String TAG = "SecurityLauncher";

    private KeyFileCodec() {
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }
}
