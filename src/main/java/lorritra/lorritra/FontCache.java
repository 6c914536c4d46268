/*
 * Puts the assets' fonts folder in front of the font file name and passes the path to the
 * inherited getTypface.
 */
package lorritra.lorritra;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The typeface cache of CustomTypface under the name its bookshelf callers use: fonts by file name in assets/fonts.
 */
public class FontCache extends CustomTypface {

    public static Typeface getTypeface(String fontName, Context context) {
        return getTypface(context, "fonts/" + fontName);
    }
}
