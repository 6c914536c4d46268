/*
 * Shared steps for the bookshelf tests. waitFor advances both Robolectric's main-thread clock and
 * real time until a condition holds, and signIn logs asha in on the launcher screen. openShelf,
 * started and classOf turn recorded intents into running screens and services. The tests call
 * signIn before any of the others.
 */
package com.quanenia.mtbookshelf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.quanenia.draberen.RoboLauncherActivity;
import com.quanenia.mtbookshelf.ui.BookShelfListActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps of the bookshelf tests: the user's sign-in and the screens' background work, run as the app runs them. */
final class Shelf {
    static final String COURSE = "SCI10";

    /** Runs the main thread and lets background work go on, in step with the clock, until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 1500 rounds of 10 ms, about 15 seconds of both looper clock and wall time;
        // idling runs posted main-thread work while the sleep gives real background threads time
        // to finish.
        for (int i = 0; i < 1500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // Checks once more after the loop, so a condition met in the last round passes and one
        // still false fails with timed out.
        assertTrue("timed out", condition.call());
    }

    /** Signs in on the launcher as the user types it; the login keeps the user's products. */
    static void signIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RoboLauncherActivity launcher = Robolectric.buildActivity(RoboLauncherActivity.class).setup().get();
        // Two seconds of main-thread time pass before the fields are filled, so the launcher's
        // delayed work runs first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((EditText) launcher.findViewById(com.quanenia.draberen.R.id.robo_launcher_edt_user_name)).setText("asha");
        ((EditText) launcher.findViewById(com.quanenia.draberen.R.id.robo_launcher_edt_password)).setText("asha123");
        launcher.findViewById(com.quanenia.draberen.R.id.robo_launcher_btn_login).performClick();
        // After the launcher finishes, every activity start the login recorded is drained, so
        // later getNextStartedActivity calls see only what the tests start.
        waitFor(() -> launcher.isFinishing());
        while (shadowOf(app).getNextStartedActivity() != null) ;
    }

    /** Opens the shelf as the course screen does and runs the list service it starts. */
    static BookShelfListActivity openShelf(Intent fromCourseScreen) throws Exception {
        BookShelfListActivity shelf = Robolectric.buildActivity(BookShelfListActivity.class, fromCourseScreen).setup().get();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The shelf's list service is run synchronously through handleIntent, so its work is done
        // before the shelf is returned.
        Robolectric.buildIntentService(com.quanenia.mtbookshelf.service.BookShelfListService.class, service).create().handleIntent();
        return shelf;
    }

    static Activity started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Returns null when nothing was started; otherwise creates and sets up the activity the
        // intent names.
        return next == null ? null : (Activity) Robolectric.buildActivity(classOf(next), next).setup().get();
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A class named in an intent that cannot be loaded fails the test as an assertion
            // error.
            throw new AssertionError(e);
        }
    }
}
