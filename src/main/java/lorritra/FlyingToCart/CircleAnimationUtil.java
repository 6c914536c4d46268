/*
 * Snapshots a view into a bitmap and floats that copy over the activity's decor view, from the
 * view's window position to the centre of a destination view. The copy shrinks on the way and is
 * removed when the animation ends. The setters return this so calls can chain. attachActivity,
 * setTargetView and setDestView must all be called before startAnimation, which reads the
 * activity, both views and the duration at the moment it runs.
 */
package lorritra.FlyingToCart;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Flies a picture of a target view to a destination view over the activity, shrinking it on the way.
 */
public class CircleAnimationUtil {

    private Activity mActivity;
    private View mTargetView;
    private View mDestView;
    private int mMoveDuration = 1000;
    private Animator.AnimatorListener mAnimationListener;

    public CircleAnimationUtil attachActivity(Activity activity) {
        mActivity = activity;
        return this;
    }

    public CircleAnimationUtil setTargetView(View view) {
        mTargetView = view;
        return this;
    }

    public CircleAnimationUtil setDestView(View view) {
        mDestView = view;
        return this;
    }

    public CircleAnimationUtil setMoveDuration(int duration) {
        mMoveDuration = duration;
        return this;
    }

    public CircleAnimationUtil setAnimationListener(Animator.AnimatorListener listener) {
        mAnimationListener = listener;
        return this;
    }

    public void startAnimation() {
        // Each size is clamped to at least 1 because Bitmap.createBitmap rejects a zero width or
        // height, so a view that has not been laid out still yields a 1x1 copy.
        int width = Math.max(1, mTargetView.getWidth());
        int height = Math.max(1, mTargetView.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mTargetView.draw(new Canvas(bitmap));
        final ImageView copy = new ImageView(mActivity);
        copy.setImageBitmap(bitmap);
        // The copy goes straight into the window's decor view, so its X and Y are in the same
        // window coordinates that getLocationInWindow returns below.
        final ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        int[] from = new int[2];
        int[] to = new int[2];
        mTargetView.getLocationInWindow(from);
        mDestView.getLocationInWindow(to);
        decor.addView(copy, new FrameLayout.LayoutParams(width, height));
        copy.setX(from[0]);
        copy.setY(from[1]);

        // The scale shrinks the copy to the destination's width but never enlarges it: a 200-wide
        // copy aimed at a 50-wide view ends at 0.25, a 30-wide copy stays at 1, and a destination
        // with no width yet gives 0.5.
        float scale = mDestView.getWidth() > 0 ? Math.min(1f, (float) mDestView.getWidth() / width) : 0.5f;
        AnimatorSet set = new AnimatorSet();
        // Scaling pivots on the copy's centre by default, so offsetting the end by half the size
        // difference lands the shrunken copy's centre on the destination's centre; for a
        // destination at x 300 that is 40 wide, a 100-wide copy ends at X 300 + (40 - 100) / 2 =
        // 270.
        set.playTogether(
                ObjectAnimator.ofFloat(copy, View.X, from[0], to[0] + (mDestView.getWidth() - width) / 2f),
                ObjectAnimator.ofFloat(copy, View.Y, from[1], to[1] + (mDestView.getHeight() - height) / 2f),
                ObjectAnimator.ofFloat(copy, View.SCALE_X, 1f, scale),
                ObjectAnimator.ofFloat(copy, View.SCALE_Y, 1f, scale));
        set.setDuration(mMoveDuration);
        if (mAnimationListener != null) set.addListener(mAnimationListener);
        // The caller's listener is added first and this one second; this one takes the copy back
        // out of the decor view so it does not stay on screen after the flight.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                decor.removeView(copy);
            }
        });
        set.start();
    }
}
