/*
 * A text view that sets a bold font at construction, loaded through CustomTypface from the asset
 * name in the opensans_bold_3 string resource. Only the XML-inflation constructor is declared.
 */
package lorritra;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.quanenia.mtservicelib.R;

import lorritra.lorritra.CustomTypface;

public class OpenSansBoldTextView extends AppCompatTextView
{
    public OpenSansBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface face = CustomTypface.getTypface(context, context.getString(R.string.opensans_bold_3));
        setTypeface(face);
    }
}
