/*
 * Rewrites icon markup in text and applies one shared icon typeface to TextViews. compute passes
 * text through Utils.replaceIcons, first round-tripping styled text through HTML. addIcons and
 * setIcon both take their font from getTypeface. getTypeface keeps the last typeface and its path
 * in static fields and asks Typefaces only when the path changes.
 */
package lorritra;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.text.Spanned;
import android.widget.TextView;

public final class Iconify {
    public static final String TAG = "Iconify";

    /**
     * These two fields form a pair: the last loaded typeface and the path it came from. They are
     * always reassigned together.
     */
    private static Typeface typeface;
    private static String typefacePath;

    private Iconify() {
    }

    public static final void addIcons(String strTypeface, TextView... views) {
        // Each view gets the font, has all-caps turned off and has its current text recomputed.
        for (TextView view : views) {

            Typeface typeface = getTypeface(view.getContext(), strTypeface);
            view.setTypeface(typeface);
            view.setAllCaps(false);
            CharSequence itemText = view.getText();
            view.setText(compute(itemText));

        }
    }

    public static CharSequence compute(final CharSequence text)
    {
        // Styled text is turned into HTML so that replacement works on plain markup, then
        // Html.fromHtml rebuilds the spans. Null text becomes an empty string in the other branch.
        if (text instanceof Spanned) {
            String html = Html.toHtml((Spanned) text);
            StringBuilder builder = new StringBuilder(html);

            final String newstring = Utils.replaceIcons(builder).toString();
            return Html.fromHtml(newstring);
        } else {
            StringBuilder builder = new StringBuilder(text == null ? "" : text.toString());
            return Utils.replaceIcons(builder);
        }
    }

    public static final void setIcon(String strTypeface, TextView view, String text) {

        Typeface typeface = getTypeface(view.getContext(), strTypeface);
        view.setTypeface(typeface);
        view.setAllCaps(false);
        // Unlike addIcons, the text is set without compute, so a plain TextView shows it exactly
        // as given.
        view.setText(text);
    }

    public static final Typeface getTypeface(Context context, String strTypefacePath) {
        // A reload happens when nothing is held or the path differs. TextUtils.equals treats two
        // nulls as equal. If Typefaces returns null, typeface stays null and the next call tries
        // again. Alternating between paths A and B reloads every time, but each reload is answered
        // from the Typefaces cache.
        if (typeface == null || !TextUtils.equals(typefacePath, strTypefacePath)) {
            typeface = Typefaces.get(context, strTypefacePath);
            typefacePath = strTypefacePath;
        }
        return typeface;
    }
}
