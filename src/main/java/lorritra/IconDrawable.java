/*
 * Draws one string of an icon font, loaded through CustomTypface from a typeface path, centred in
 * the drawable's bounds with a text size equal to the smaller side. Until actionBarSize is called,
 * the intrinsic size stays -1, so the host's bounds alone decide the size. color, setAlpha and
 * setColorFilter all change the one shared Paint.
 */
package lorritra;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import lorritra.lorritra.CustomTypface;

/**
 * A drawable showing one icon of an icon font (the icon's character in that font), centred in its bounds.
 */
public class IconDrawable extends Drawable {

    private static final int ACTION_BAR_SIZE_DP = 24;

    private final Context mContext;
    private final String mIcon;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 tells hosts there is no intrinsic size.
     */
    private int mSize = -1;

    public IconDrawable(Context context, String icon, String typefacePath) {
        mContext = context;
        mIcon = icon;
        mPaint.setTypeface(CustomTypface.getTypface(context, typefacePath));
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(Color.BLACK);
    }

    public IconDrawable actionBarSize() {
        // At density 2.0 this gives 48 px, which also becomes the square bounds.
        mSize = (int) (ACTION_BAR_SIZE_DP * mContext.getResources().getDisplayMetrics().density);
        setBounds(0, 0, mSize, mSize);
        invalidateSelf();
        return this;
    }

    public IconDrawable color(int color) {
        mPaint.setColor(color);
        invalidateSelf();
        return this;
    }

    @Override
    public int getIntrinsicWidth() {
        return mSize;
    }

    @Override
    public int getIntrinsicHeight() {
        return mSize;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The text size follows the smaller side so the glyph fits; in 48x30 bounds it is 30.
        mPaint.setTextSize(Math.min(bounds.width(), bounds.height()));
        Rect textBounds = new Rect();
        mPaint.getTextBounds(mIcon, 0, mIcon.length(), textBounds);
        // Horizontal centring comes from Align.CENTER. For the vertical baseline, the glyph's
        // measured centre lies textBounds.exactCenterY() below the baseline (negative means
        // above), so subtracting it centres the glyph: a bounds centre of 24 and text bounds from
        // -20 to 0 give a baseline of 24 - (-10) = 34.
        canvas.drawText(mIcon, bounds.exactCenterX(), bounds.exactCenterY() - textBounds.exactCenterY(), mPaint);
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
        // Only the glyph's pixels are painted, so the rest of the bounds stays see-through.
        return PixelFormat.TRANSLUCENT;
    }
}
