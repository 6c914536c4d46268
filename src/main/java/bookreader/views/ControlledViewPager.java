package bookreader.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import bookreader.notifier.GlobalDataManager;

/**
 * The reader's page pager. It pages by touch only while the reader allows flinging (not while a
 * page is zoomed in) and turns pages with the transition effect it is given.
 */
public class ControlledViewPager extends ViewPager {

    /** The names of R.array.jazzy_effects. */
    public enum TransitionEffect {
        Standard, Tablet, CubeIn, CubeOut, FlipVertical, FlipHorizontal, Stack, ZoomIn, ZoomOut,
        RotateUp, RotateDown, Accordion
    }

    private TransitionEffect mEffect = TransitionEffect.Standard;

    public ControlledViewPager(Context context) {
        super(context);
    }

    public ControlledViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TransitionEffect getTransitionEffect() {
        return mEffect;
    }

    public void setTransitionEffect(final TransitionEffect effect) {
        mEffect = effect;
        // The pages shown lose the earlier effect's rotation, scale, alpha and offset.
        for (int i = 0; i < getChildCount(); i++) {
            transform(TransitionEffect.Standard, getChildAt(i), 0);
        }
        setPageTransformer(true, effect == TransitionEffect.Standard ? null : new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                transform(effect, page, position);
            }
        });
    }

    /**
     * position is -1 for the page just left of the screen, 0 on screen, 1 just right of it. Each
     * call starts from a plain page, so only the given effect's properties are applied.
     */
    static void transform(TransitionEffect effect, View page, float position) {
        float abs = Math.abs(position);
        int w = page.getWidth(), h = page.getHeight();
        page.setPivotX(w / 2f);
        page.setPivotY(h / 2f);
        page.setRotation(0);
        page.setRotationX(0);
        page.setRotationY(0);
        page.setScaleX(1);
        page.setScaleY(1);
        page.setAlpha(1);
        page.setTranslationX(0);
        switch (effect) {
            case Tablet:
                page.setRotationY(-30 * position);
                break;
            case CubeIn:
                page.setPivotX(position > 0 ? 0 : w);
                page.setRotationY(-90 * position);
                break;
            case CubeOut:
                page.setPivotX(position > 0 ? 0 : w);
                page.setRotationY(90 * position);
                break;
            case FlipVertical:
                page.setRotationX(180 * position);
                page.setAlpha(abs < 0.5f ? 1 : 0);
                break;
            case FlipHorizontal:
                page.setRotationY(180 * position);
                page.setAlpha(abs < 0.5f ? 1 : 0);
                break;
            case Stack:
                page.setTranslationX(position < 0 ? 0 : -w * position);
                break;
            case ZoomIn:
                page.setScaleX(1 - abs / 2);
                page.setScaleY(1 - abs / 2);
                break;
            case ZoomOut:
                page.setScaleX(1 + abs);
                page.setScaleY(1 + abs);
                page.setAlpha(1 - abs);
                break;
            case RotateUp:
                page.setPivotY(0);
                page.setRotation(-15 * position);
                break;
            case RotateDown:
                page.setPivotY(h);
                page.setRotation(15 * position);
                break;
            case Accordion:
                page.setPivotX(position < 0 ? 0 : w);
                page.setScaleX(1 - abs);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return GlobalDataManager.getInstance().isFlingEnabled() && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return GlobalDataManager.getInstance().isFlingEnabled() && super.onTouchEvent(ev);
    }
}
