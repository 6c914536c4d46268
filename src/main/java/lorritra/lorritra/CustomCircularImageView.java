/*
 * Draws the image view's content clipped to the largest circle that fits centred in the view. Each
 * onDraw rebuilds the circle from the current size, so a resize needs no extra step.
 */
package lorritra.lorritra;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView that shows its image cut to a circle.
 */
public class CustomCircularImageView extends AppCompatImageView {

    private final Path mClipPath = new Path();

    public CustomCircularImageView(Context context) {
        super(context);
    }

    public CustomCircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Reset comes first because addCircle appends, so circles from earlier draws would
        // otherwise stay in the path.
        mClipPath.reset();
        mClipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save and restore keep the clip from reaching later drawing on the same canvas.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
