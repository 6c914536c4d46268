/*
 * Static helpers only; the private constructor stops instances from being made.
 */
package com.quanenia.mtbookshelf.pref;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Bookshelf values kept in the default shared preferences.
 */
public class PrefHelper {

    private PrefHelper() {
    }

    public static void writeLong(Context context, String key, long value) {
        // apply saves the value in memory at once and writes it to disk later, without blocking.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).apply();
    }
}
