/*
 * Helpers the job tests share for acting on test screens. They answer the current question through
 * its script bridge, wait for the paper and for list rows, press dialog buttons, and check where
 * the report's marks chart hangs. Each one waits through AssessFixture.waitFor or runs the main
 * looper forward. That way, a call made right after an action sees the action's result.
 */
package com.quanenia.roboassessment;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.quanenia.roboassessment.test.views.QuestionView;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a student does on a question page and in the test's dialogs. */
final class Screens {

    /** The page's script reports the option the student tapped, as the question page does. */
    static void answer(ViewPager pager, String option) throws Exception {
        // mPosition is read by reflection because a ViewPager's children need not be in page
        // order. The child whose position equals the current item is the question on screen.
        Field position = QuestionView.class.getDeclaredField("mPosition");
        position.setAccessible(true);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page instanceof QuestionView && position.getInt(page) == pager.getCurrentItem()) {
                // The page's JavaScript bridge is registered under the name Android. getUserOption
                // is called on it the way the page's script would call it, with the option as a
                // string such as "2".
                Object script = shadowOf((WebView) page).getJavascriptInterface("Android");
                Method tap = script.getClass().getMethod("getUserOption", String.class);
                tap.setAccessible(true);
                tap.invoke(script, option);
                return;
            }
        }
        // No child has the current position, so that page has not been created yet.
        throw new AssertionError("no page " + pager.getCurrentItem());
    }

    /** Waits until the paper's first page is shown and the screen has settled on it. */
    static void shown(final ViewPager pager) throws Exception {
        AssessFixture.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getChildCount() > 0;
            }
        });
        // After the first page appears, 300 ms of main-looper time lets posted layout and loading
        // settle.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
    }

    /** The list's row at the position, scrolled into view. */
    static View row(final RecyclerView list, final int position) throws Exception {
        // Rows off screen have no view holder, so the list scrolls first and then polls until the
        // holder for that position exists.
        list.scrollToPosition(position);
        AssessFixture.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.findViewHolderForAdapterPosition(position) != null;
            }
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Presses the given button of the dialog on top. */
    static void confirm(int buttonId) {
        // The student reads the dialog first; its buttons ignore a tap that comes too soon.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(buttonId).performClick();
    }

    /** The marks' half pie, hung below its box as the screen hangs it: its centre, where its Marks text stands, lies inside the box. */
    static void marksShown(Activity screen) throws Exception {
        final View chart = screen.findViewById(R.id.arc_progress_chart), box = (View) chart.getParent();
        AssessFixture.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // First waits until the chart has been laid out taller than its parent box. The
                // chart's middle is its top plus half its height. For example, top 100 and height
                // 300 give 250, which passes inside a box 280 high.
                return chart.getHeight() > box.getHeight();
            }
        });
        assertTrue("the half pie's centre inside its box", chart.getTop() + chart.getHeight() / 2 < box.getHeight());
    }
}
