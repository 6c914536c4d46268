// Stand-in for the stream proxy library's Logger: writes to the Android log.
package com.stream.proxy.server;

import android.util.Log;

public final class Logger {
    private static final String TAG = "StreamProxy";

    private Logger() {
    }

    public static void log(String tag, String message) {
        Log.d(TAG, tag + ": " + message);
    }

    public static void log(String tag, Throwable t) {
        Log.e(TAG, tag, t);
    }

    public static void log(String tag, String message, Throwable t) {
        Log.e(TAG, tag + ": " + message, t);
    }

    public static void debug(String tag, String message) {
        Log.d(TAG, tag + ": " + message);
    }
}
