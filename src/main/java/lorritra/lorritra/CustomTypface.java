/*
 * Loads typefaces from the app's assets and caches them by asset path for the life of the process,
 * so each font file is read once. The whole lookup holds the lock on the shared cache, so two
 * callers asking for the same path never both load it. A failed load returns null and caches
 * nothing, so the next call tries again.
 */
package lorritra.lorritra;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import com.quanenia.mtservicelib.R;

import java.util.Hashtable;

public class CustomTypface {

    /**
     * Hashtable locks each call, but the explicit block below also makes the check-then-put pair
     * atomic.
     */
    private final static Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

    public static Typeface getTypface(Context context, String typefaceCode) {


        synchronized (cache) {
            if (!cache.containsKey(typefaceCode)) {
                try {
                    Typeface typeface =
                            Typeface.createFromAsset(context.getAssets(), typefaceCode);
                    cache.put(typefaceCode, typeface);
                } catch (Exception e) {
                    // Logging depends on a boolean resource.
                    if (context.getResources().getBoolean(R.bool.is_debug_enabled))
                        Log.e("SAN", "Could not get typeface '" + typefaceCode + "' because " + e.getMessage());
                    return null;
                }
            }
            return cache.get(typefaceCode);
        }
    }
}
