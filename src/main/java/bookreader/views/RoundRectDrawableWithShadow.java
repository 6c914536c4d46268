/*
 * Draws a filled rounded rectangle surrounded by a band of gradient shadow. A change of bounds or
 * corner radius marks the drawable dirty. The next draw then rebuilds the content rectangle (the
 * bounds inset by the shadow size), the corner path and both shaders. It paints the four corner
 * and edge shadows before the rectangle itself. The rectangle is painted through the static
 * sRoundRectHelper, which is null until a subclass's initStatic sets it, so drawing before that
 * throws a NullPointerException.
 */
package bookreader.views;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.quanenia.mtbookshelf.R;

/**
 * A rounded rectangle drawable which also includes a shadow around.
 */
@SuppressWarnings("deprecation")
class RoundRectDrawableWithShadow extends Drawable {
    /**
     * Applied to the shadow dimension read from resources; for example, a 2px resource gives an
     * mShadowSize of 3.
     */
    static final float SHADOW_MULTIPLIER = 1.5f;

    /**
     * Content rectangle: the bounds inset by mShadowSize on every side; draw widens it for a
     * moment and restores it afterwards.
     */
    final RectF mPreShadowBounds;

    private final int mShadowStartColor;

    private final int mShadowEndColor;

    float mCornerRadius;

    Path mCornerShadowPath;

    // shadow size scaled by SHADOW_MULTIPLIER.
    float mShadowSize;

    Paint mPaint;

    Paint mCornerShadowPaint;

    Paint mEdgeShadowPaint;

    /**
     * Starts true, so the first draw builds everything; bounds and radius changes set it again and
     * draw clears it after rebuilding.
     */
    private boolean mDirty = true;

    /**
     * Shared by every instance, so assigning it changes how all of them paint their content.
     */
    static RoundRectHelper sRoundRectHelper;

    RoundRectDrawableWithShadow(Resources resources, int backgroundColor,
            float radius) {
        mShadowStartColor = resources
                .getColor(R.color.cardview_shadow_start_color);
        mShadowEndColor = resources
                .getColor(R.color.cardview_shadow_end_color);
        mShadowSize = resources.getDimension(R.dimen.cardview_shadow_size)
                * SHADOW_MULTIPLIER;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mPaint.setColor(backgroundColor);
        mCornerShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mCornerShadowPaint.setStyle(Paint.Style.FILL);
        mCornerShadowPaint.setDither(true);
        mCornerRadius = radius;
        mPreShadowBounds = new RectF();
        // Copies the corner paint's flags and fill style; its own shader is assigned later in
        // buildShadowCorners.
        mEdgeShadowPaint = new Paint(mCornerShadowPaint);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        mDirty = true;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        // Reported as opaque whatever is drawn; setAlpha and setColorFilter ignore their
        // arguments.
        return PixelFormat.OPAQUE;
    }

    @Override
    public boolean getPadding(Rect padding) {
        // The top gets a third of the shadow, the sides the rest, and the bottom all of it; with
        // mShadowSize 3 the padding is left 2, top 1, right 2, bottom 3.
        final int vOffset = (int) Math.ceil(mShadowSize * (1 / 3f));
        final int hOffset = (int) Math.ceil(mShadowSize - vOffset);
         padding.set(hOffset, vOffset, hOffset, (int) Math.ceil(mShadowSize));
        return true;
    }

    void setCornerRadius(float radius) {
        // An unchanged radius returns early, so nothing is rebuilt or redrawn.
        if (mCornerRadius == radius) {
            return;
        }
        mCornerRadius = radius;
        mDirty = true;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (mDirty) {
            buildComponents(getBounds());
            mDirty = false;
        }
        drawShadow(canvas);
        // The content is shifted up by about two thirds of the shadow, grown downward by the same
        // amount and widened by the remainder, so it overlaps part of the shadow band; with size
        // 3, offsetX is 2 and offsetY is 1.
        float offsetX = mShadowSize * 0.6666666f;
        float offsetY = mShadowSize - offsetX;
        canvas.translate(0, -offsetX);
        mPreShadowBounds.bottom += offsetX;
        mPreShadowBounds.left -= offsetY;
        mPreShadowBounds.right += offsetY;
        sRoundRectHelper.drawRoundRect(canvas, mPreShadowBounds, mCornerRadius,
                mPaint);
        // Undoes the widening and the translation so mPreShadowBounds stays the inset rectangle
        // for the next draw.
        mPreShadowBounds.bottom -= offsetX;
        mPreShadowBounds.left += offsetY;
        mPreShadowBounds.right -= offsetY;
        canvas.translate(0, offsetX);
    }

    private void drawShadow(Canvas canvas) {
        // Each edge strip spans the bounds length minus twice this inset, which leaves room for a
        // corner piece at each end.
        final float inset = mCornerRadius + mShadowSize;
        int shadowRestoreCount = canvas.save();
        float actualInset = inset * 2;
        float actualOffset = -inset;
        // Top
        Rect bounds = getBounds();
        // Puts the origin at the centre of the top-left corner arc; each later rotate and
        // translate moves it to the next corner, so one path and one strip shape serve all four
        // sides.
        canvas.translate(mPreShadowBounds.left + mCornerRadius,
                mPreShadowBounds.top + mCornerRadius);
        canvas.drawPath(mCornerShadowPath, mCornerShadowPaint);
        canvas.drawRect(0, actualOffset, bounds.right - actualInset,
                -mCornerRadius, mEdgeShadowPaint);
        // Bottom
        canvas.rotate(180f);
        canvas.translate(-bounds.width() + actualInset, -bounds.height()
                + actualInset);
        canvas.drawPath(mCornerShadowPath, mCornerShadowPaint);
        // Unlike the other three sides, this strip reaches mShadowSize closer to the content.
        canvas.drawRect(0, actualOffset, bounds.right - actualInset,
                -mCornerRadius + mShadowSize, mEdgeShadowPaint);
        // Left
        canvas.rotate(90f);
        canvas.translate(0, -bounds.width() + actualInset);
        canvas.drawPath(mCornerShadowPath, mCornerShadowPaint);
        canvas.drawRect(0, actualOffset, bounds.bottom - actualInset,
                -mCornerRadius, mEdgeShadowPaint);
        // Right
        canvas.rotate(180f);
        canvas.translate(-bounds.height() + actualInset, -bounds.width()
                + actualInset);
        canvas.drawPath(mCornerShadowPath, mCornerShadowPaint);
        canvas.drawRect(0, actualOffset, bounds.bottom - actualInset,
                -mCornerRadius, mEdgeShadowPaint);
        canvas.restoreToCount(shadowRestoreCount);
    }

    /**
     * Builds the corner shadow path and the shadow shaders.
     */
    private void buildShadowCorners() {
        // The path is the quarter ring between the corner radius and the radius plus the shadow
        // size, in the quadrant above and left of the origin.
        RectF innerBounds = new RectF(-mCornerRadius, -mCornerRadius,
                mCornerRadius, mCornerRadius);
        RectF outerBounds = new RectF(innerBounds);
        outerBounds.inset(-mShadowSize, -mShadowSize);
        if (mCornerShadowPath == null) {
            mCornerShadowPath = new Path();
        } else {
            mCornerShadowPath.reset();
        }
        mCornerShadowPath.setFillType(Path.FillType.EVEN_ODD);
        mCornerShadowPath.moveTo(-mCornerRadius, 0);
        mCornerShadowPath.rLineTo(-mShadowSize, 0);
        // outer arc
        // top left
        mCornerShadowPath.arcTo(outerBounds, 180f, 90f, false);
        // inner arc
        // top left
        mCornerShadowPath.arcTo(innerBounds, 270f, -90f, false);
        mCornerShadowPath.close();
        // The start colour holds out to the corner radius and then fades to the end colour at the
        // outer edge; with radius 4 and size 3 the ratio is 4/7, about 0.57.
        float startRatio = mCornerRadius / (mCornerRadius + mShadowSize);
        mCornerShadowPaint.setShader(new RadialGradient(0, 0, mCornerRadius
                + mShadowSize, new int[] { mShadowStartColor,
                mShadowStartColor, mShadowEndColor }, new float[] { 0f,
                startRatio, 1f }, Shader.TileMode.CLAMP));
        // the content is drawn offset upwards, so the edge shadow shader
        // has some extra space, which is used for the bottom edge shadow.
        mEdgeShadowPaint.setShader(new LinearGradient(0, -mCornerRadius
                + mShadowSize, 0, -mCornerRadius - mShadowSize, new int[] {
                mShadowStartColor, mShadowStartColor, mShadowEndColor },
                new float[] { 0f, .5f, 1f }, Shader.TileMode.CLAMP));
    }

    private void buildComponents(Rect bounds) {
        // Assumes the bounds are larger than twice the shadow size on each axis; otherwise the
        // content rectangle inverts.
        mPreShadowBounds.set(bounds.left + mShadowSize, bounds.top
                + mShadowSize, bounds.right - mShadowSize, bounds.bottom
                - mShadowSize);
        buildShadowCorners();
    }

    public float getCornerRadius() {
        return mCornerRadius;
    }

    /**
     * Lets a subclass decide how the content rectangle is filled.
     */
    interface RoundRectHelper {
        void drawRoundRect(Canvas canvas, RectF bounds, float cornerRadius,
                Paint paint);
    }
}
