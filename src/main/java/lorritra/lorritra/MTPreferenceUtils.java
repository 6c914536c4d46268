/*
 * Reads and writes single values in the app's default shared preferences, with one getter and one
 * setter per type. Every call looks the preferences up again through the application context, so
 * any context passed in works and none is held.
 */
package lorritra.lorritra;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class MTPreferenceUtils {

    private static SharedPreferences getPreferences(Context context) {
        // The application context is used, so a passed Activity is not kept by the preferences.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static String getString(String key, String defaultValue, Context context) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void putString(String key, String value, Context context) {
        // apply updates memory at once and writes to disk in the background, so a get right after
        // it already sees the new value.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue, Context context) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value, Context context) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defaultValue, Context context) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static void putInt(String key, int value, Context context) {
        getPreferences(context).edit().putInt(key, value).apply();
    }
}
