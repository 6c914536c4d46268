/*
 * Animates a view's height between zero and its natural height by writing each animated value into
 * the view's layout params. expand makes the view visible, measures the size it wants and grows it
 * from 0 to that height. collapse shrinks the view from its current height to 0 and then hides it.
 * Both share slideAnimator for the per-frame height updates.
 */
package lorritra;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class ExpandCollapseAnimation
{

    public static void expand(final View view)
    {
        view.setVisibility(View.VISIBLE);
        // Measuring with UNSPECIFIED specs on both axes gives the height the content wants with no
        // parent limit. That height becomes the target, so content needing 240 px animates from 0
        // to 240 and ends with a fixed 240 px height rather than wrap_content.
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        ValueAnimator mAnimator = slideAnimator(view,0, view.getMeasuredHeight());
        mAnimator.start();
    }

    public static void collapse(final View view)
    {
        // getHeight is the laid-out height, so a view that has not been laid out yet reports 0 and
        // the animation runs from 0 to 0.
        int finalHeight = view.getHeight();
        ValueAnimator mAnimator = slideAnimator(view, finalHeight, 0);

        mAnimator.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationEnd(Animator animator)
            {
                // Setting GONE once the height reaches 0 removes the view from layout so it takes
                // no space.
                view.setVisibility(View.GONE);
            }
            @Override
            public void onAnimationStart(Animator animation) {}
            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        mAnimator.start();
    }

    private static ValueAnimator slideAnimator(final View view,int start, int end)
    {

        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator)
            {
                //Update Height
                int value = (Integer) valueAnimator.getAnimatedValue();
                // The existing params object is changed in place and passed back through
                // setLayoutParams, which asks for a new layout so each frame's height is applied.
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }
}
