/*
 * Drives a Robolectric screen as a user would. waitUntil advances the main looper in small steps
 * until a condition holds, and the other helpers are conditions and actions built on it. Texts are
 * gathered from the view tree in child order, skipping any view that is not VISIBLE together with
 * its subtree. tap sends a click to the view or to an ancestor, while touch sends a real down and
 * up through the root, so the views' own touch handling decides. touchText first draws a frame,
 * then drops matches whose centre lies outside the window and prefers one that no later sibling
 * covers.
 */
package com.draberen.achariya;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/** What the start tests and the StartApp runner share: running the main looper, the screens the app starts, their texts. */
public final class Screens {

    /**
     * No instances; every member is static.
     */
    private Screens() {
    }

    /** Runs the main looper (advancing its clock) until the condition holds; false after timeoutMs of real time. */
    public static boolean waitUntil(Callable<Boolean> condition, long timeoutMs) throws Exception {
        // The deadline is wall-clock time, but each round moves the looper clock 100 ms, so
        // delayed messages fire sooner than in real time: with timeoutMs 5000 and a 20 ms sleep
        // per round there are at most 250 rounds, up to 25 s of looper time.
        long until = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The condition is checked only after idling, so even a condition that already holds
            // costs one 100 ms step; an exception from it leaves waitUntil.
            if (condition.call()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    /** The next activity the app started (from any screen), or null after timeoutMs. */
    public static Intent nextStartedActivity(long timeoutMs) throws Exception {
        // A one-element array lets the anonymous callable hand back the intent it polled.
        final Intent[] next = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes the intent it returns, so each started activity
                // is reported once, to whichever caller polls first.
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return next[0] != null;
            }
        }, timeoutMs);
        // On timeout this is null, since the last poll found nothing; the result of waitUntil
        // itself is not needed.
        return next[0];
    }

    /** Creates, starts and resumes the activity the intent names, as Android does. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component, so an intent without one throws here; setup
        // creates, starts and resumes the activity and makes it visible.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The text of the last toast shown (the app's toasts have their own view), or null. */
    public static String latestToastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        // A toast without its own view was made from plain text, which the shadow records; one
        // with a custom view yields the first text shown in it.
        if (toast.getView() == null) return ShadowToast.getTextOfLatestToast();
        List<String> texts = visibleTexts(toast.getView(), false);
        return texts.isEmpty() ? null : texts.get(0);
    }

    /** The texts of the shown text views under root, in layout order; empty fields give their hint in brackets. */
    public static List<String> visibleTexts(View root, boolean withHints) {
        List<String> texts = new ArrayList<>();
        collect(root, texts, withHints);
        return texts;
    }

    private static void collect(View view, List<String> texts, boolean withHints) {
        // A hidden or gone view is skipped along with all its children, even children marked
        // visible themselves.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Text that is only blank counts as empty, so a field holding spaces shows its hint
            // instead.
            if (text != null && text.toString().trim().length() > 0) {
                // Password fields print as four dots whatever their length, so printed screens
                // never carry a typed password.
                texts.add(view instanceof EditText && isPassword((EditText) view) ? "••••" : text.toString().trim());
            } else if (withHints && ((TextView) view).getHint() != null) {
                texts.add("[" + ((TextView) view).getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts, withHints);
        }
    }

    private static boolean isPassword(EditText view) {
        // This is a bit test, so any input type whose variation includes the password bit counts,
        // whatever its class bits.
        return (view.getInputType() & android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0;
    }

    /** Clicks the shown view whose text is the given one, or its nearest clickable ancestor; false when none shows it. */
    public static boolean tapText(Activity activity, String text) {
        return tapText(activity.getWindow().getDecorView(), text);
    }

    /** The same within a part of a screen. */
    public static boolean tapText(View root, String text) {
        // Only the first match in tree order is tapped; tap returns false when no view has the
        // text.
        return tap(find(root, text));
    }

    /** Clicks the shown view, or its nearest clickable ancestor, as a finger on it would; false when it is not shown. */
    public static boolean tap(View view) {
        // isShown needs the view and all its ancestors to be visible and attached to a window.
        View target = view == null || !view.isShown() ? null : view;
        // Climbs to the nearest clickable ancestor, as a touch would bubble up; the climb stops at
        // the root, whose parent is not a View.
        while (target != null && !target.isClickable() && target.getParent() instanceof View) {
            if (target.getParent() instanceof AdapterView) {
                // a row of a list: the list takes the tap and hands it to its item listener
                AdapterView<?> list = (AdapterView<?>) target.getParent();
                int position = list.getPositionForView(target);
                // Returns what performItemClick reports, which is true only when the list has an
                // item click listener.
                return list.performItemClick(target, position, list.getItemIdAtPosition(position));
            }
            target = (View) target.getParent();
        }
        // performClick on a view with no listener returns false, so the result tells whether
        // something took the click.
        return target != null && target.performClick();
    }

    /** Touches the shown view at its centre as a finger does, down and up through its screen's views; false when it is not shown. */
    public static boolean touch(View view) {
        if (view == null || !view.isShown()) return false;
        // Idling first runs pending layout passes, so the centre is read from the view's current
        // position.
        shadowOf(Looper.getMainLooper()).idle();
        float[] centre = centre(view);
        float x = centre[0], y = centre[1];
        long t = SystemClock.uptimeMillis();
        // Both events share the down time t and go to the root view, so hit testing picks the
        // receiver; only the down event's result is returned, because a view that refuses the down
        // gets no further events.
        boolean handled = view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        return handled;
    }

    /**
     * A finger's touch at the centre of the shown view whose text is the given one (a disabled view takes it and does
     * nothing), the first that no view drawn over it (a help's veil, say) covers, or with "[n]" after the text the n-th
     * that shows; false when no such view shows on the screen.
     */
    public static boolean touchText(Activity activity, String text) {
        // When a dialog of this activity shows, matches are looked for in it and not under it.
        View root = topWindow(activity);
        // the screen draws a frame first, as the display does, so a sliding page moves on
        root.draw(new Canvas(Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888)));
        // For "Next[2]", group 1 is "Next" and group 2 is "2", so the second shown match is
        // touched; text without a bracketed number is matched whole.
        Matcher nth = Pattern.compile("(.+)\\[(\\d+)]").matcher(text);
        List<View> found = new ArrayList<>();
        findAll(root, nth.matches() ? nth.group(1) : text, found);
        // Drops matches whose centre lies outside the window's bounds, such as rows of a page that
        // has slid out of view.
        found.removeIf(view -> {
            float[] centre = centre(view);
            return centre[0] < 0 || centre[1] < 0 || centre[0] >= root.getWidth() || centre[1] >= root.getHeight();
        });
        View view = null;
        if (nth.matches()) {
            int n = Integer.parseInt(nth.group(2));
            // With fewer than n matches no view is picked, and the call returns false.
            if (found.size() >= n) view = found.get(n - 1);
        } else if (!found.isEmpty()) {
            // If every match is covered, the first one is still touched.
            view = found.get(0);
            for (View each : found) {
                if (!covered(each)) {
                    view = each;
                    break;
                }
            }
        }
        // A view that ignores the touch still counts while it stays shown, so a touch on a
        // disabled view reports true.
        return view != null && (touch(view) || view.isShown());
    }

    /** The window on top of the screen: the dialog of this activity that shows last, else the activity's own. */
    public static View topWindow(Activity activity) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Context context = dialogs.get(i).getContext();
            while (context instanceof ContextWrapper && context != activity) context = ((ContextWrapper) context).getBaseContext();
            // Only a dialog still showing counts, and because the loop runs from the end, the
            // newest such dialog wins.
            if (context == activity && dialogs.get(i).isShowing()) return dialogs.get(i).getWindow().getDecorView();
        }
        return activity.getWindow().getDecorView();
    }

    private static void findAll(View view, String text, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) return;
        // The trimmed text must match exactly and case-sensitively; a view that is not a TextView
        // is never matched, but its children are still searched.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) findAll(((ViewGroup) view).getChildAt(i), text, found);
        }
    }

    /** Whether a shown view drawn after the given one, in one of its parents, holds its centre. */
    private static boolean covered(View view) {
        float[] centre = centre(view);
        int[] at = new int[2];
        // Walks from the view up through each ancestor, comparing it at every level with the
        // siblings after it, because later children draw on top of earlier ones.
        for (View child = view; child.getParent() instanceof ViewGroup; child = (View) child.getParent()) {
            ViewGroup group = (ViewGroup) child.getParent();
            for (int i = group.indexOfChild(child) + 1; i < group.getChildCount(); i++) {
                View over = group.getChildAt(i);
                over.getLocationInWindow(at);
                // Both sides use window coordinates, so views in different parents compare
                // directly; the right and bottom edges are exclusive.
                if (over.isShown() && centre[0] >= at[0] && centre[0] < at[0] + over.getWidth() && centre[1] >= at[1] && centre[1] < at[1] + over.getHeight()) return true;
            }
        }
        return false;
    }

    /** The view's centre in its window. */
    private static float[] centre(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Uses float division, so a view 101 px wide at x 10 has its centre at 60.5.
        return new float[]{at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    private static View find(View view, String text) {
        List<View> found = new ArrayList<>();
        findAll(view, text, found);
        // Returns the first match in depth-first order, or null when nothing shown has the text.
        return found.isEmpty() ? null : found.get(0);
    }
}
