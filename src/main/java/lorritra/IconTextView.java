/*
 * A text view that replaces icon markup on every setText through Iconify.compute. Outside edit
 * mode it also applies the icon typeface named by a string resource. Every constructor runs init
 * after super. setIconTypeFace switches the font afterwards.
 */
package lorritra;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.quanenia.mtservicelib.R;

public class IconTextView extends AppCompatTextView
{
    public IconTextView(Context context)
    {
        super(context);
        init();
    }

    public IconTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private void init()
    {
        // In the layout editor only the text is recomputed, since no font is loaded there.
        if (!isInEditMode())
        {
            Iconify.addIcons(getResources().getString(R.string.robomate_ttf_file_name), this);
        }
        else
        {
            setText(getText());
        }
    }

    @Override
    public void setText(final CharSequence text, final BufferType type)
    {
        super.setText(Iconify.compute(text), type);
    }

    public IconTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    public void setIconTypeFace(String strTypeface)
    {
        Iconify.addIcons(strTypeface, this);
    }
}
