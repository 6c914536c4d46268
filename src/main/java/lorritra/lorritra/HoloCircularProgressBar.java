/*
 * Draws a light grey full ring with a blue arc over it. The arc starts at the top and runs
 * clockwise through the stored progress times 360 degrees. setProgress clamps the value and asks
 * for a redraw, and onDraw works out the ring from the current size each time.
 */
package lorritra.lorritra;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circular progress bar: a ring whose arc shows the progress, from 0 to 1.
 */
public class HoloCircularProgressBar extends View {

    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mCircleBounds = new RectF();
    private float mProgress;

    public HoloCircularProgressBar(Context context) {
        this(context, null);
    }

    public HoloCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 4 dp, so the ring keeps the same physical thickness on every screen
        // density.
        float strokeWidth = 4 * getResources().getDisplayMetrics().density;
        mBackgroundPaint.setStyle(Paint.Style.STROKE);
        mBackgroundPaint.setStrokeWidth(strokeWidth);
        mBackgroundPaint.setColor(Color.LTGRAY);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(strokeWidth);
        mProgressPaint.setColor(Color.rgb(0x21, 0x96, 0xF3));
    }

    public void setProgress(float progress) {
        // The value is clamped to 0..1, so 1.3 becomes 1 and -0.2 becomes 0, and the arc never
        // sweeps past a full turn.
        mProgress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public float getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring is inset by half the stroke, because the stroke is centred on the path and
        // would otherwise be cut at the edges. In a view that is not square, the ring sits in the
        // top-left square.
        float inset = mProgressPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        mCircleBounds.set(inset, inset, size - inset, size - inset);
        canvas.drawArc(mCircleBounds, 0, 360, false, mBackgroundPaint);
        // -90 degrees is twelve o'clock, so 0.25 gives a quarter arc from the top to three
        // o'clock.
        canvas.drawArc(mCircleBounds, -90, 360 * mProgress, false, mProgressPaint);
    }
}
