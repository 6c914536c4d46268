/*
 * Text view that, when inflated from XML, reads the customfont value of the FontStyle styleable
 * and applies a matching typeface from FontCache. Only the value "Robo" maps to a font file,
 * Robo.ttf. Any other value, or no value at all, leaves the view's default typeface in place.
 */
package com.quanenia.mtbookshelf.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Log;

import com.quanenia.mtbookshelf.R;

import lorritra.lorritra.FontCache;

public class CustomTextView extends AppCompatTextView
{

    public CustomTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyCustomFont(context, attrs);
    }

    private void applyCustomFont(Context context, AttributeSet attrs)
    {
        TypedArray attributeArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.FontStyle,
                0,
                0);


        String customFont = attributeArray.getString(R.styleable.FontStyle_customfont);


        // A missing attribute gives a null name, which fails the "Robo" check like any other
        // unknown name, so a typeface is set only on a match.
        Typeface customFontTypeface = selectTypeface(context, customFont);
        if (customFontTypeface != null)
        {
            Log.e("Typeface", "Setting");
            setTypeface(customFontTypeface);
        }

        // The TypedArray is recycled only after the font name has been read from it.
        attributeArray.recycle();
    }

    private Typeface selectTypeface(Context context, String fontName)
    {
        if ("Robo".equals(fontName))

        {
            return FontCache.getTypeface("Robo.ttf", context);


        }
        else
        {
            return null;
        }
    }
}
