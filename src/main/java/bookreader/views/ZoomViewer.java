/*
 * Pans and zooms its first child, a page, inside this frame, using pinch, double tap, drag and
 * fling. Gesture callbacks and the fling runnable only change mScale and add to a pending offset
 * (mXScroll, mYScroll), then request a layout. onMeasure sizes the child to fit the frame,
 * multiplied by mScale. onLayout applies the offset, resets it, and clamps the page so it covers
 * the frame or is centred in it. When motion stops, onSettle runs on a later UI-thread message,
 * and every layout calls onLayoutChanging; both are hooks for subclasses. Flags in
 * GlobalDataManager gate touch handling and record zoom and fling state.
 */
package bookreader.views;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import bookreader.notifier.GlobalDataManager;

import java.util.NoSuchElementException;

public class ZoomViewer extends FrameLayout implements GestureDetector.OnGestureListener,
        GestureDetector.OnDoubleTapListener, ScaleGestureDetector.OnScaleGestureListener, Runnable {

    /** Move in no particular direction across the whole page */
    private static final int MOVING_DIAGONALLY = 0;
    /** Moving leftwards across the page */
    private static final int MOVING_LEFT = 1;
    /** Moving rightwards across the page */
    private static final int MOVING_RIGHT = 2;
    /** Moving upwards across the page */
    private static final int MOVING_UP = 3;
    /** Moving downwards across the page */
    private static final int MOVING_DOWN = 4;
    /** The border around the page we allow things to fling off */
    private static final int FLING_MARGIN = 100;

    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 3.0f;

    /**
     * Zoom factor applied on top of the fit-to-frame size; zoomToPoint keeps it within
     * MIN_SCALE..MAX_SCALE. It is volatile because the double-tap animation thread reads it while
     * the UI thread changes it.
     */
    private volatile float mScale = 1;

    private final GestureDetector mGestureDetector;

    private final ScaleGestureDetector mScaleGestureDetector;
    private final Scroller mScroller;

    /**
     * Last Scroller position seen by run(). Each fling starts at 0,0, so onFling resets these to 0
     * and run() adds only the distance moved since the previous frame.
     */
    private int mScrollerLastX;
    private int mScrollerLastY;

    /**
     * Pending pan in pixels, not yet applied to the child. onScroll, run() and zoomToPoint add to
     * it; onLayout adds it to the child's position and resets it to 0.
     */
    private int mXScroll;
    private int mYScroll;

    /**
     * Set during a pinch and during the double-tap animation so that onScroll and onFling ignore
     * panning. processOnSettle clears it, and so does the end of the animation.
     */
    private boolean mScrollDisabled;
    private boolean mUserInteracting; // Whether the user is interacting

    /**
     * Time of the previous touch counted by isDoubleTouched, or -1 after a pair has been detected.
     */
    private long lastTouchTime = -1;

    /**
     * Copy of the last double-tap event, replayed as ACTION_UP when the double-tap animation ends.
     */
    public MotionEvent _lastEvent;

    private MyThread myThread;
    /**
     * Asks a running MyThread loop to stop before its next zoom step.
     */
    private boolean stopMyThread = false;
    /**
     * Set by a fling, or by a scroll while zoomed in. On the next ACTION_UP, onTouchEvent runs
     * processOnSettle and clears it.
     */
    private boolean isFlingTap = false;

    /**
     * 
     * state of links
     */

    public enum LinkState {
        DEFAULT,
        HIGHLIGHT,
        INHIBIT
    }

    public ZoomViewer(final Context context) {
        super(context);
        mGestureDetector = new GestureDetector(context, this);
        mScaleGestureDetector = new ScaleGestureDetector(context, this);
        mScroller = new Scroller(context);
    }

    public ZoomViewer(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, this);
        mScaleGestureDetector = new ScaleGestureDetector(context, this);
        mScroller = new Scroller(context);
    }

    public ZoomViewer(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        mGestureDetector = new GestureDetector(context, this);
        mScaleGestureDetector = new ScaleGestureDetector(context, this);
        mScroller = new Scroller(context);
    }

    /**
     * @return Float : current scale value
     */
    public float getmScale() {
        return mScale;
    }

    /**
     * Stores the value as given, without clamping to MIN_SCALE..MAX_SCALE and without requesting a
     * layout.
     */
    public void setmScale(final float value) {
        mScale = value;
    }

    /**
     * Called after a fling or programmatic scroll
     */
    @Override
    public void run() {

        // One animation frame. While the Scroller is still moving, the pending offset grows by the
        // distance travelled since the last frame, a layout is requested, and this runnable posts
        // itself for the next frame.
        if (!mScroller.isFinished()) {
            mScroller.computeScrollOffset();
            final int x = mScroller.getCurrX();
            final int y = mScroller.getCurrY();
            // Example: if the Scroller moved from x=40 to x=55, the page is panned 15 more pixels
            // this frame.
            mXScroll += (x - mScrollerLastX);
            mYScroll += (y - mScrollerLastY);
            mScrollerLastX = x;
            mScrollerLastY = y;
            requestLayout();
            post(this);
        } else if (!mUserInteracting) {
            // Once the fling has ended and the interaction flag is clear, the subclass is asked to
            // refresh the settled page.
            final View v = getChildAt(0);
            if (v != null)
                postSettle(v);
        }
    }

    /**
     * @see android.view.GestureDetector.OnGestureListener#onDown(android.view.MotionEvent)
     */
    @Override
    public boolean onDown(final MotionEvent e) {
        // Stops any fling in progress as soon as a finger touches. Returning true lets the
        // detector go on to report scroll, fling and taps for this gesture.
        mScroller.forceFinished(true);
        return true;
    }

    /**
     * Called when the user uses a 'fling' gesture, for example by swiping their finger across the screen quickly and
     * letting it go.
     * 
     * @see android.view.GestureDetector.OnGestureListener#onFling(android.view.MotionEvent, android.view.MotionEvent,
     *      float, float)
     */
    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
        // Recorded even when panning is blocked, so the following ACTION_UP still runs
        // processOnSettle.
        isFlingTap = true;

        if (mScrollDisabled || !GlobalDataManager.getInstance().isZoomEnabled()) {
            return true;
        }

        final View view = getChildAt(0);
        if (view != null) {
            final Rect bounds = getScrollBounds(view);
            // The fling runs in offset space, starting at 0,0 and limited by the scroll bounds, so
            // run() can add Scroller positions straight to the pending pan.
            mScrollerLastX = mScrollerLastY = 0;
            final Rect expandedBounds = new Rect(bounds);
            // A fling starts only if the page is no more than FLING_MARGIN pixels past its allowed
            // range and still has room to move in the fling's main direction; otherwise no fling
            // is started.
            expandedBounds.inset(-FLING_MARGIN, -FLING_MARGIN);
            if (withinBoundsInDirectionOfTravel(bounds, velocityX, velocityY)
                    && expandedBounds.contains(0, 0)) {
                mScroller
                        .fling(0, 0, (int) velocityX, (int) velocityY, bounds.left, bounds.right, bounds.top,
                                bounds.bottom);
                post(this);
            }
        }
        return true;
    }

    /**
     * Tests a point in screen coordinates against the view's on-screen rectangle. Points lying
     * exactly on an edge count as outside.
     */
    private boolean isPointInsideView(final float x, final float y, final View view) {
        final int location[] = new int[2];
        view.getLocationOnScreen(location);
        final int viewX = location[0];
        final int viewY = location[1];

        // point is inside view bounds
        if ((x > viewX && x < (viewX + view.getWidth())) && (y > viewY && y < (viewY + view.getHeight())))
            return true;
        else
            return false;
    }

    /**
     * @see android.view.GestureDetector.OnGestureListener#onScroll(android.view.MotionEvent, android.view.MotionEvent,
     *      float, float)
     */
    @Override
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
        if (mScrollDisabled || !GlobalDataManager.getInstance().isZoomEnabled()) {
            return true;
        }
        // distanceX and distanceY are the finger's movement reversed, so subtracting them moves
        // the page with the finger.
        mXScroll -= distanceX;
        mYScroll -= distanceY;

        // Only a drag on a zoomed-in page marks the gesture for settling on release.
        if (getmScale() > 1)
            isFlingTap = true;

        // Ensure the next layout of this View pans appropriately
        requestLayout();
        return true;
    }

    /**
     * @see android.view.ScaleGestureDetector.OnScaleGestureListener#onScale(android.view.ScaleGestureDetector)
     */

    @Override
    public boolean onScale(final ScaleGestureDetector detector) {
        // Returning false while zoom is disabled or pages are loading means no zoom is applied for
        // this event.
        if (!GlobalDataManager.getInstance().isZoomEnabled() || GlobalDataManager.getInstance().arePagesLoading())
            return false;
        zoomToPoint(detector.getScaleFactor(), new Point((int) detector.getFocusX(), (int) detector.getFocusY()));
        return true;
    }

    /**
     * Scales by the given factor, clamped to the allowed range, keeping the given point in place.
     */

    private void zoomToPoint(final float scaleFactor, final Point point) {
        final float prev_scale = mScale;
        // The new scale is clamped first, and the factor actually applied is then derived from it.
        // Example: at 2.9, a factor of 1.1 gives 3.19, which is clamped to 3.0, so
        // actualScaleFactor is about 1.034. At a limit the factor is 1 and the page does not
        // shift.
        mScale = Math.min(Math.max(mScale * scaleFactor, MIN_SCALE), MAX_SCALE);
        final float actualScaleFactor = mScale / prev_scale;
        // Get the view on which to zoom

        final View view = getChildAt(0);

        if (view != null) {
            // Focus position relative to the page's current top-left corner, including pan that
            // has not yet been laid out.
            final int focusX = point.x - (view.getLeft() + mXScroll);
            final int focusY = point.y - (view.getTop() + mYScroll);
            // Shifts the page so the focus point stays where it was on screen; the result is
            // truncated to int. Example: with focusX 200 and a factor of 1.5, that point ends up
            // 300 px from the page edge, so the page moves by 200 - 300 = -100 px.
            mXScroll += (focusX - focusX * actualScaleFactor);
            mYScroll += (focusY - focusY * actualScaleFactor);
            // Layout for good measure
            postDelayed(new Runnable() {

                // The delayed layout applies the new size and offset even when no touch event
                // follows, as happens during the double-tap animation.
                @Override
                public void run() {
                    requestLayout();
                }
            }, 100);
        }
    }

    /**
     * Runs zoomToPoint on the UI thread. MyThread uses this so that scale and offsets are changed
     * only there.
     */
    private void postZoomToPoint(final float scaleFactor, final Point point) {
        post(new Runnable() {

            @Override
            public void run() {
                zoomToPoint(scaleFactor, point);
            }
        });
    }

    /**
     * @see android.view.ScaleGestureDetector.OnScaleGestureListener#onScaleBegin(android.view.ScaleGestureDetector)
     */
    @Override
    public boolean onScaleBegin(final ScaleGestureDetector detector) {
        // Drops any pan not yet laid out, because zoomToPoint measures the focus from the laid-out
        // page. It also blocks panning and fling for the duration of the pinch.
        mXScroll = mYScroll = 0;
        mScrollDisabled = true;
        GlobalDataManager.getInstance().setFlingEnabled(false);
        GlobalDataManager.getInstance().setZoomInProgress(true);
        return true;
    }

    /**
     * @see android.view.ScaleGestureDetector.OnScaleGestureListener#onScaleEnd(android.view.ScaleGestureDetector)
     */
    @Override
    public void onScaleEnd(final ScaleGestureDetector detector) {
        GlobalDataManager.getInstance().setZoomInProgress(false);
        // Fling is turned back on only when the pinch ends at exactly scale 1, for example when
        // clamped by MIN_SCALE.
        GlobalDataManager.getInstance().setFlingEnabled(mScale == 1.0);
        processOnSettle();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {

        // Outside the default mode the view takes no touches at all, so none of the gestures below
        // run.
        if (!GlobalDataManager.getInstance().isInDefaultMode()) {
            return false;
        }
        // Scale first
        if (!GlobalDataManager.getInstance().arePagesLoading())
            try {
                // The scale detector sees each event first. An exception from it is logged, so the
                // gesture detector below still runs.
                mScaleGestureDetector.onTouchEvent(ev);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        // While a pinch or double-tap zoom is in progress, scroll, fling and tap callbacks are
        // held back.
        if (!GlobalDataManager.getInstance().isZoomInProgress()
                && !GlobalDataManager.getInstance().arePagesLoading())
            mGestureDetector.onTouchEvent(ev);
        // For tracking our own state on scroll and zoom
        final int action = ev.getActionMasked();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            // Marks a touch in progress, so run() does not settle the page while this flag is set.
            mUserInteracting = true;
            break;
        }

        // should enableFling
        if (ev.getAction()==MotionEvent.ACTION_UP && isFlingTap) {
           // End of a fling or of a zoomed drag. Panning is re-enabled, and the page is settled if
           // no fling is still moving; a running fling settles from run() instead.
           processOnSettle();
           isFlingTap = false;
        }
        
        // Every event leads to a layout, so onLayout's correction is applied even when no gesture
        // moved the page.
        post(new Runnable() {

            @Override
            public void run() {
                requestLayout();
            }
        });

        return true;
    }

    /**
     * Clears the gesture flags, and posts onSettle only when no fling is in motion.
     */
    private void processOnSettle() {
        mScrollDisabled = false;
        mUserInteracting = false;
        final View v = getChildAt(0);
        if (v != null && mScroller.isFinished())
            postSettle(v);
    }

    @Override
    protected void onMeasure(final int wSpec, final int hSpec) {
        // Each child is sized by measureView, which replaces the size the frame gave it.
        super.onMeasure(wSpec, hSpec);
        final int n = getChildCount();
        for (int i = 0; i < n; i++) {
            final View v = getChildAt(i);
            measureView(v);
        }
    }

    /**
     * Positions only child 0, which must exist. It adds the pending pan, clears it, clamps the
     * result with getCorrection, lays out the child and calls onLayoutChanging.
     */
    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        // Perform the layout on the current child
        final View cv = getChildAt(0);
        // Take into account pending adjustment of this view's origin
        // by adding in mXScroll etc.
        int left = cv.getLeft() + mXScroll;
        int top = cv.getTop() + mYScroll;
        // The offset is consumed here, so each pan or zoom shift moves the page exactly once.
        mYScroll = mXScroll = 0;
        int right = left + cv.getMeasuredWidth();
        int bot = top + cv.getMeasuredHeight();
        // Adjust if required, pulling the top left of the
        // page on screen if it's gone too far off screen
        final Point correction = getCorrection(getScrollBounds(left, top, right, bot));
        // Example: a 1500 px wide page dragged to left=100 in a 1000 px frame has bounds
        // -600..-100, so the correction is -100 and the page goes back to left=0.
        left += correction.x;
        top += correction.y;
        right += correction.x;
        bot += correction.y;
        cv.layout(left, top, right, bot);
        onLayoutChanging(cv);
    }

    private void measureView(final View v) {
        // This first pass, with no constraint, reports the page's natural size.
        v.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        final float pageWidth = v.getMeasuredWidth();
        final float pageHeight = v.getMeasuredHeight();
        // Fit factor: the largest uniform scale at which the whole page fits in the frame, later
        // multiplied by mScale. Example: a 540x960 page in a 1080x1920 frame gives 2, so at mScale
        // 1.5 it is measured as 1620x2880.
        final float scale = Math.min(getMeasuredWidth() / pageWidth, getMeasuredHeight() / pageHeight);
        final int measuredWidth = (int) (pageWidth * scale * mScale);
        final int measuredHeight = (int) (pageHeight * scale * mScale);
        // OR-ing EXACTLY with the size builds the measure spec directly, because the size occupies
        // the low bits.
        v.measure(MeasureSpec.EXACTLY | measuredWidth, MeasureSpec.EXACTLY | measuredHeight);
    }

    /**
     * Converts a page rectangle into the range of extra offsets that keep the page covering the
     * frame. onFling uses the range as Scroller limits, and getCorrection uses it to clamp.
     */
    private Rect getScrollBounds(int left, int top, int right, int bottom) {
        // There can be scroll, and the offsets are needed to make sure the
        // bounding box is shifted to the same coord system as the screen
        // (i.e. 0,0 is top left) for calculating how much we can drag the view.
        final int xmin = getWidth() - right;
        // xmin is the offset that brings the page's right edge to the frame's right edge; xmax is
        // the offset that brings its left edge to 0.
        final int xmax = -left;
        final int ymin = getHeight() - bottom;
        final int ymax = -top;
        // In either dimension, if the page is smaller than the screen,
        // collapse the range to its midpoint
        if (xmin > xmax) {
            // When the page is narrower than the frame, the range shrinks to a single offset that
            // centres it. Example: a 1000 px frame and a page at 0..800 give xmin 200 and xmax 0,
            // so the offset is 100 and the page sits at 100..900.
            final int xmid = (xmin + xmax) / 2;
            left = xmid;
            right = xmid;
        } else {
            left = xmin;
            right = xmax;
        }
        if (ymin > ymax) {
            final int ymid = (ymin + ymax) / 2;
            top = ymid;
            bottom = ymid;
        } else {
            top = ymin;
            bottom = ymax;
        }
        return new Rect(left, top, right, bottom);
    }

    private Rect getScrollBounds(final View v) {
        return getScrollBounds(v.getLeft() + mXScroll, v.getTop() + mYScroll, v.getLeft() + v.getMeasuredWidth()
                + mXScroll, v.getTop() + v.getMeasuredHeight() + mYScroll);
    }

    /**
     * Returns the smallest shift that moves offset 0 into the bounds: 0 when the page is already
     * in range, and the centring offset when the range has collapsed.
     */
    private Point getCorrection(final Rect bounds) {
        return new Point(Math.min(Math.max(0, bounds.left), bounds.right), Math.min(Math.max(0, bounds.top),
                bounds
                        .bottom));
    }

    /**
     * This is called immediately after any manual/fling scroll has finished
     * 
     * @param view
     */

    protected void onSettle(final View view) {
        // onSettle method will be overriden in ZoomablePage
    }

    /**
     * Run the {@link #onSettle(View)} method for a view.
     * 
     * @param v
     */

    private void postSettle(final View v) {
        // Posted rather than called directly, so onSettle runs in a later UI-thread message and
        // not inside the caller.
        post(new Runnable() {

            @Override
            public void run() {
                onSettle(v);
            }
        });
    }

    /**
     * No-op by default, like the other bodiless hooks below. onSettle and onLayoutChanging are the
     * only hooks this class calls.
     */
    protected void onUnsettle(final View view) {

    }

    /**
     * Called at the end of every onLayout with the child that was just placed.
     */
    protected void onLayoutChanging(final View cv) {

    }

    protected void onNotInUse(final View view) {
        // Do nothing -- subclasses can override
    }

    protected void onChildSetup(final int index, final View view) {

    }

    protected void onMoveToChild(final int index) {

    }

    private static int directionOfTravel(final float vx, final float vy) {
        // One axis counts as the direction only if its speed is more than twice the other's.
        // Example: vx 300 and vy 100 give MOVING_RIGHT; vx 300 and vy 200 give MOVING_DIAGONALLY.
        if (Math.abs(vx) > 2 * Math.abs(vy)) {
            return (vx > 0) ? MOVING_RIGHT : MOVING_LEFT;
        } else if (Math.abs(vy) > 2 * Math.abs(vx)) {
            return (vy > 0) ? MOVING_DOWN : MOVING_UP;
        } else {
            return MOVING_DIAGONALLY;
        }
    }

    private static boolean withinBoundsInDirectionOfTravel(final Rect bounds, final float sx, final float sy) {
        switch (directionOfTravel(sx, sy)) {
            case MOVING_DIAGONALLY:
                // Offset 0 is the current position, so each case asks whether the range still
                // allows movement from there in that direction. A diagonal fling requires the page
                // to be in range on both axes.
                return bounds.contains(0, 0);
            case MOVING_LEFT:
                return bounds.left <= 0;
            case MOVING_RIGHT:
                return bounds.right >= 0;
            case MOVING_UP:
                return bounds.top <= 0;
            case MOVING_DOWN:
                return bounds.bottom >= 0;
            default:
                // directionOfTravel returns only the five values above, so this line is not
                // reached.
                throw new NoSuchElementException();
        }
    }

    @Override
    public boolean onDoubleTap(final MotionEvent event) {

        // Ignored while pages are loading. The method returns false in every case.
        if (GlobalDataManager.getInstance().arePagesLoading())
            return false;

        // Copied because the event may be recycled after this callback; the copy is replayed later
        // by MyThread.
        _lastEvent = MotionEvent.obtain(event);
        // A previous animation that is still running is asked to stop.
        if (myThread != null) {
            if (myThread.isAlive()) {
                stopMyThread = true;
            }
        }
        if (GlobalDataManager.getInstance().isZoomEnabled()) {
            GlobalDataManager.getInstance().setZoomInProgress(true);
            stopMyThread = false;
            // The direction is chosen from the scale at the moment of the tap: zoom in from scale
            // 1 or below, zoom out otherwise.
            myThread = new MyThread(event.getX(), event.getY(), mScale);
            myThread.setDaemon(true);
            myThread.start();
        }
        return false;
    }

    /**
     * Private class is used to animate zoom to and out animation
     * 
     */

    private class MyThread extends Thread {
        /**
         * Tap position in view coordinates, and the scale at the time of the tap.
         */
        float x, y;
        float scale;

        public MyThread(final float x, final float y, final float scale) {
            this.x = x;
            this.y = y;
            this.scale = scale;
        }

        @Override
        public void run() {
            super.run();
            mScrollDisabled = true;
            mUserInteracting = true;
            final AccelerateInterpolator in = new AccelerateInterpolator();
            PointF mPos = new PointF(x, y);
            float localScale = 0;
            // Per-step factor: 1.01 to zoom in, 0.98 to zoom out.
            if (scale <= 1) {
                localScale = 1.01f;
            } else {
                localScale = 0.98f;
            }
            if (localScale > 1) {
                // Loops until the UI thread has applied enough steps; from scale 1 this takes
                // about 111 steps, since 1.01^111 is about 3.02. Because mScale changes only when
                // a posted step runs, extra steps may already be queued, and zoomToPoint's clamp
                // turns them into no-ops.
                while (mScale < 3) {
                    try {
                        // A 1 ms pause between posted steps; the pace seen on screen also depends
                        // on how quickly the UI thread runs them.
                        Thread.sleep(1);
                    } catch (final InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (stopMyThread) {
                        break;
                    }
                    postZoomToPoint(localScale, new Point(Math.round(mPos.x), Math.round(mPos.y)));
                }
            } else {
                // Zooms out to 1 from any scale above it. From 3 this takes about 55 steps: 3 ×
                // 0.98^55 is about 0.99, which is clamped to 1.
                while (mScale > 1) {
                    try {
                        Thread.sleep(1);
                    } catch (final InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (stopMyThread) {
                        break;
                    }
                    postZoomToPoint(localScale, new Point(Math.round(mPos.x), Math.round(mPos.y)));
                }
            }
            // Posted after all the zoom steps, so it runs once they have been applied on the UI
            // thread.
            post(new Runnable() {

                @Override
                public void run() {
                    // Restores the state set by onDoubleTap and MyThread. Fling is re-enabled only
                    // if the animation ended at scale 1.
                    GlobalDataManager.getInstance().setFlingEnabled(mScale == 1);
                    GlobalDataManager.getInstance().setZoomInProgress(false);
                    mScrollDisabled = false;
                    mUserInteracting = false;
                    // A copy of the double-tap event is reused as an ACTION_UP so onTouchEvent
                    // runs its end-of-gesture handling.
                    _lastEvent.setAction(MotionEvent.ACTION_UP);
                    onTouchEvent(_lastEvent);
                }
            });

            // Posted twice over so that ZoomViewer.run() is queued behind whatever the previous
            // runnable posted. If the Scroller is idle and the interaction flag is clear, run()
            // then posts onSettle for the new zoom.
            post(new Runnable() {

                @Override
                public void run() {
                    post(ZoomViewer.this);
                }
            });
        }
    }

    @Override
    public boolean onSingleTapConfirmed(final MotionEvent paramMotionEvent) {
        // Toggles the toolbar on a confirmed single tap, but only once book data is loaded. The
        // method returns false in every case.
        if ((GlobalDataManager.getInstance() != null) && (GlobalDataManager.getInstance().getLocalBookData() != null)) {
            GlobalDataManager.getInstance().setToolbarOpen(!GlobalDataManager.getInstance().isToolbarOpen());
        }
        return false;
    }

    /**
     * Check whether the user has double touched the screen.
     */

    public boolean isDoubleTouched(final MotionEvent paramMotionEvent) {
        // A timing check separate from the gesture detector: it returns true when this call comes
        // within 250 ms of the previous counted call.
        boolean isDoubleTouched = false;
        final long now = System.currentTimeMillis();
        if (now - lastTouchTime < 250) {
            isDoubleTouched = true;
            // Resetting to -1 makes the next call start a new pair. Example: calls at t and t+200
            // ms return false, then true; a third call at t+300 returns false.
            lastTouchTime = -1;
        } else {
            isDoubleTouched = false;
            lastTouchTime = now;
        }
        return isDoubleTouched;
    }

    /**
     * The remaining gesture callbacks do nothing, and return false where a result is required.
     */
    @Override
    public void onLongPress(final MotionEvent paramMotionEvent) {

    }

    @Override
    public void onShowPress(final MotionEvent paramMotionEvent) {

    }

    @Override
    public boolean onSingleTapUp(final MotionEvent paramMotionEvent) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(final MotionEvent paramMotionEvent) {
        return false;
    }
}
