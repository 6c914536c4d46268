/*
 * A text view that applies a regular-weight font when inflated, loaded through CustomTypface from
 * the name in the opensans_regular_2 string resource. Only the two-argument constructor used by
 * XML inflation exists.
 */
package lorritra;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.quanenia.mtservicelib.R;

import lorritra.lorritra.CustomTypface;

public class OpenSansTextView extends AppCompatTextView {
    public OpenSansTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface face = CustomTypface.getTypface(context, context.getString(R.string.opensans_regular_2));
        setTypeface(face);
    }
}
