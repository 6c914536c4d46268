/*
 * Plays a scale pulse on the view itself: both axes grow to 1.4 and return to 1 together. The
 * length is a fixed base time divided by the speed that was set.
 */
package lorritra.sparkButton;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image button that plays a short burst (a scale-up and back) when asked.
 */
public class SparkButton extends AppCompatImageView {

    private static final long ANIMATION_DURATION = 500;
    private float mAnimationSpeed = 1f;

    public SparkButton(Context context) {
        super(context);
    }

    public SparkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes effect on the next playAnimation; an animation already running keeps its length.
     */
    public void setAnimationSpeed(float animationSpeed) {
        mAnimationSpeed = animationSpeed;
    }

    public void playAnimation() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(this, SCALE_X, 1f, 1.4f, 1f),
                ObjectAnimator.ofFloat(this, SCALE_Y, 1f, 1.4f, 1f));
        // 500 ms divided by the speed, so a speed of 2 gives 250 ms and 0.5 gives 1000 ms.
        set.setDuration((long) (ANIMATION_DURATION / mAnimationSpeed));
        set.start();
    }
}
