/*
 * Static helpers: one reads the screen orientation and one checks whether a book's database file
 * exists in either of two storage places.
 */
package bookreader.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import java.io.File;

import lorritra.lorritra.MTPreferenceUtils;

/**
 * Small helpers of the reader and the bookshelf.
 */
public class Utils {

    /**
     * Any orientation other than landscape, including an undefined one, is reported as portrait.
     */
    public static int getDeviceOrientation(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * A book counts as downloaded when its database is on the device: in the app's ".Books" folder,
     * where a downloaded package is unzipped, or, for a book that is not online, in the "Books"
     * folder of the configured card location.
     */
    public static boolean checkPhysicalBookFile(String bookWebId, boolean isOnline, Context context) {
        // For book id 42 the path is <app external files>/.Books/42/42.db; this place is checked
        // first for every book.
        File downloaded = new File(context.getExternalFilesDir(null) + File.separator + ".Books"
                + File.separator + bookWebId + File.separator + bookWebId + ".db");
        if (downloaded.exists())
            return true;
        // Online books are looked for only in the app's own folder.
        if (isOnline)
            return false;
        // The card location comes from the shared preferences and is used as the path prefix
        // exactly as stored.
        String sdcardLocation = MTPreferenceUtils.getString("pref_key_sdcard_location", "", context);
        return new File(sdcardLocation + File.separator + "Books" + File.separator + bookWebId
                + File.separator + bookWebId + ".db").exists();
    }
}
