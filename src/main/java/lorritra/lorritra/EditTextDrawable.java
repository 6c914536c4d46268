/*
 * Draws one fixed string in dark grey at a 40 px text size, so that it can sit inside a text
 * field. The bounds start at the text's measured size, and the text is centred vertically in
 * whatever bounds it is given later.
 */
package lorritra.lorritra;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * A drawable that shows a fixed text, such as a prefix drawn inside an EditText.
 */
public class EditTextDrawable extends Drawable {

    private final String mText;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public EditTextDrawable(String text) {
        mText = text;
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextSize(40f);
        mPaint.setTextAlign(Paint.Align.LEFT);
        // This must come after the paint setup, because the intrinsic size is measured with this
        // paint's text size.
        setBounds(0, 0, getIntrinsicWidth(), getIntrinsicHeight());
    }

    @Override
    public void draw(Canvas canvas) {
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        // ascent is negative, so this puts the middle of the glyphs on the bounds' centre. With
        // ascent -37, descent 10 and centreY 20, the baseline is 20 - (-27)/2 = 33.5.
        float baseline = getBounds().centerY() - (metrics.ascent + metrics.descent) / 2;
        canvas.drawText(mText, getBounds().left, baseline, mPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) mPaint.measureText(mText);
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) mPaint.getTextSize();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because only the glyphs are painted and the rest of the bounds stays clear.
        return PixelFormat.TRANSLUCENT;
    }
}
