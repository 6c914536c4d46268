/*
 * Loads fonts from the app's assets and caches them by path in a static Hashtable, so each file is
 * read once per process. A failed load is logged and returns null without caching, so the next
 * request tries again.
 */
package lorritra;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.Hashtable;

public class Typefaces
{
    private static final String TAG = "Typefaces";

    private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

    public static Typeface get(Context context, String strTypefacePath)
    {
        // The whole check-then-load runs under the cache lock, so two threads asking for the same
        // new path cannot both create it.
        synchronized (cache)
        {
            // A null path throws NullPointerException here, because Hashtable rejects null keys
            // and this check sits outside the try.
            if (!cache.containsKey(strTypefacePath))
            {
                try
                {
                    Typeface t = Typeface.createFromAsset(context.getAssets(), strTypefacePath);
                    cache.put(strTypefacePath, t);
                }
                catch (Exception e)
                {

                    Log.e(TAG, "Could not get typeface '" + strTypefacePath + "' because " + e.getMessage());
                    return null;
                }
            }
            return cache.get(strTypefacePath);
        }
    }
}
