/*
 * Runs the whole app under Robolectric as a printed walkthrough. The outer loop launches each
 * activity the app starts, and an inner loop keeps acting on the current screen (first logging in
 * once, then using the configured taps in order) until a new activity starts or nothing is left to
 * do. After each step, show prints the visible texts and saves a picture named by screen number,
 * step letter and activity. Activities left behind are kept paused and stopped on a stack, so when
 * a tap finishes the current one, the one below is restarted and the walk goes on there. Started
 * services run inline while waiting, and StandInServer stops even when the walk throws.
 */
package com.draberen.achariya;

import android.app.Activity;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboWebSettings;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.Set;
import java.util.WeakHashMap;

import lorritra.lorritra.MTPreferenceUtils;
import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app here under Robolectric (not a test: its name keeps it out of normal runs):
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.user=asha -Dstart.password=asha123 -Dstart.taps="Class 10,Class 10 Science"]
 * It starts the server stand-in, launches LaunchActivity, follows each activity the app starts, prints each
 * screen's visible texts and saves its picture under target/screens/. With start.user and start.password it logs
 * in on the login form; start.taps are texts to tap (waiting up to 10 s for each to show), one on each later screen that shows it (or #id, a view
 * without words, touched at its centre; a dialog that shows takes them first); start.tablet=true
 * starts it on a tablet held landscape.
 */
@RunWith(StartApp.Runner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class StartApp {

    /** Draws real pictures (native graphics) where Robolectric has them for this machine. */
    public static class Runner extends RobolectricTestRunner {
        /**
         * The argument is computed before super runs, so the graphics property is set before the
         * base runner is constructed.
         */
        public Runner(Class<?> testClass) throws InitializationError {
            super(withNativeGraphics(testClass));
        }

        private static Class<?> withNativeGraphics(Class<?> testClass) {
            String arch = System.getProperty("os.arch");
            // An explicit robolectric.graphicsMode wins; other architectures keep the default
            // mode, in which case save writes no pictures.
            if (System.getProperty("robolectric.graphicsMode") == null && ("amd64".equals(arch) || "x86_64".equals(arch))) {
                System.setProperty("robolectric.graphicsMode", "NATIVE");
            }
            return testClass;
        }
    }

    /**
     * How long a login or tap may take to start another screen before the step counts as staying
     * on this one.
     */
    private static final long WAIT_MS = 30000;

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        StandInServer.start();
        try {
            String user = System.getProperty("start.user", "");
            String password = System.getProperty("start.password", "");
            Deque<String> taps = new ArrayDeque<>();
            // Because the list is split on commas, a tap text cannot itself contain one; blank
            // entries, such as after a trailing comma, are dropped.
            for (String tap : System.getProperty("start.taps", "").split(",")) {
                if (!tap.trim().isEmpty()) taps.add(tap.trim());
            }
            if (Boolean.getBoolean("start.tablet")) {
                // a tablet held landscape: its browser's user agent names no "Mobile", and portrait is not locked
                RuntimeEnvironment.setQualifiers("w1280dp-h800dp-land");
                RoboWebSettings.setDefaultUserAgentOverride("Mozilla/5.0 (Linux; Android 14; Tab) AppleWebKit/537.36 Safari/537.36");
                MTPreferenceUtils.putBoolean("pref_portrait_mode_enabled", false, RuntimeEnvironment.getApplication());
            }
            File dir = new File("target/screens");
            dir.mkdirs();
            // The first intent names LaunchActivity with ACTION_MAIN, as the launcher would start
            // it.
            Intent next = new Intent(Intent.ACTION_MAIN).setClassName("com.draberen.achariya", LaunchActivity.class.getName());
            Activity activity = null;
            // the screens below the shown one, stopped, as Android keeps them
            Deque<ActivityController<? extends Activity>> below = new ArrayDeque<>();
            ActivityController<? extends Activity> shown = null;
            for (int n = 1; next != null; n++) {
                // The activity being left is paused and stopped and kept below; one that is
                // finishing is not kept, so back never returns to it.
                if (shown != null && !activity.isFinishing()) below.push(shown.pause().stop());
                shown = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup();
                activity = shown.get();
                // Let the screen settle: the splash, its requests and their replies.
                next = nextStartedActivity(activity.isFinishing() ? 500 : 3000);
                show(n, activity, dir, "");
                // Taps that open no other screen (tabs, dialogs, rows) go on on this one.
                for (char step = 'b'; next == null; step++) {
                    // Copied to a final local for the lambda below, since activity changes inside
                    // the loop.
                    final Activity on = activity;
                    View login = activity.findViewById(R.id.robo_launcher_btn_login);
                    if (login != null && login.isShown() && !user.isEmpty()) {
                        ((EditText) activity.findViewById(R.id.robo_launcher_edt_user_name)).setText(user);
                        ((EditText) activity.findViewById(R.id.robo_launcher_edt_password)).setText(password);
                        System.out.println("-> log in as " + user);
                        login.performClick();
                        // Cleared so the login happens at most once, even if the form shows again.
                        user = "";
                    } else if (!taps.isEmpty() && Screens.waitUntil(() -> touch(on, taps.peek()), 10000)) {
                        System.out.println("-> tap \"" + taps.poll() + "\"");
                    } else {
                        // Breaking with next still null also ends the outer loop.
                        break;
                    }
                    next = nextStartedActivity(WAIT_MS);
                    // Read after every step, but printed only when no screen started.
                    String toast = Screens.latestToastText();
                    if (next == null) {
                        if (toast != null) System.out.println("toast: " + toast);
                        if (activity.isFinishing() && !below.isEmpty()) {
                            // a tap that closed the screen (its back arrow) goes on on the one below
                            shown.pause().stop().destroy();
                            shown = below.pop().restart().resume();
                            activity = shown.get();
                            next = nextStartedActivity(3000);
                        }
                        // The step picture is taken of whichever screen is now shown, including a
                        // restored one.
                        show(n, activity, dir, String.valueOf(step));
                    }
                }
            }
            // Names the last activity the walk reached.
            System.out.println("The app waits on " + (activity == null ? "nothing" : activity.getClass().getName()) + ".");
        } finally {
            StandInServer.stop();
        }
    }

    /** Touches the text or the #id on the window on top, once it shows. */
    private static boolean touch(Activity activity, String tap) {
        // Page loads are completed first, so a page's finished callback can bring up the text
        // being waited for.
        finishPageLoads(activity.getWindow().getDecorView());
        // "#name" is resolved as an id resource of the app's package; when no view is found,
        // Screens.touch returns false and the wait keeps trying.
        return tap.startsWith("#") ? Screens.touch(Screens.topWindow(activity).findViewById(
                activity.getResources().getIdentifier(tap.substring(1), "id", activity.getPackageName())))
                : Screens.touchText(activity, tap);
    }

    /** The web views that loaded a page report its end once, as a browser does (Robolectric's web view loads none). */
    private static void finishPageLoads(View view) {
        if (view instanceof WebView) {
            ShadowWebView web = shadowOf((WebView) view);
            // A page counts as loaded if any of the three load calls was made; the URL reported is
            // the last loaded URL, which is null when the page came as data.
            boolean loaded = web.getLastLoadedUrl() != null || web.getLastLoadDataWithBaseURL() != null || web.getLastLoadData() != null;
            // FINISHED.add is false for a view already reported, so each web view gets
            // onPageFinished once, whether the call comes from show or from a tap.
            if (loaded && web.getWebViewClient() != null && FINISHED.add(view)) web.getWebViewClient().onPageFinished((WebView) view, web.getLastLoadedUrl());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) finishPageLoads(((ViewGroup) view).getChildAt(i));
        }
    }

    /**
     * Weak keys let the web views of destroyed screens be collected, while the set still remembers
     * the live ones.
     */
    private static final Set<View> FINISHED = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    /** The next activity the app starts, or null after timeoutMs; meanwhile each service it starts runs, as Android runs it. */
    private static Intent nextStartedActivity(long timeoutMs) throws Exception {
        final Intent[] next = new Intent[1];
        Screens.waitUntil(() -> {
            // Drains every service started so far before looking for an activity, so work the app
            // hands to services runs before each round checks for a new screen.
            for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
                System.out.println("-> run " + type.getSimpleName());
                try {
                    if (IntentService.class.isAssignableFrom(type)) {
                        // An IntentService handles its intent on this thread through handleIntent,
                        // not on a worker thread.
                        Robolectric.buildIntentService(type.asSubclass(IntentService.class), service).create().handleIntent();
                    } else {
                        // Any other service gets one onStartCommand with flags 0 and start id 1.
                        Robolectric.buildService(type, service).create().startCommand(0, 1);
                    }
                } catch (RuntimeException e) {
                    // A failing service is printed and skipped, so one broken service does not end
                    // the walk.
                    System.out.println("   " + type.getSimpleName() + " failed: " + e);
                }
            }
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next[0] != null;
        }, timeoutMs);
        return next[0];
    }

    private static void show(int n, Activity activity, File dir, String step) throws Exception {
        // For n 2 and step "b" on a LandingPage this gives "02b-LandingPage".
        String name = String.format("%02d%s-%s", n, step, activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        finishPageLoads(root);
        // Idling after finishing the page loads lets the callbacks they post run before the texts
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + name + (activity.isFinishing() ? " (finished)" : ""));
        System.out.println("   " + Arrays.toString(Screens.visibleTexts(root, true).toArray()));
        save(root, new File(dir, name + ".png"));
        View dialog = Screens.topWindow(activity);
        if (dialog != root) {
            // a dialog over the screen: its window's size, its texts and its own picture
            float dp = activity.getResources().getDisplayMetrics().density;
            // Sizes print in dp: a dialog 900 px wide at density 2 prints as 450.
            System.out.println("   dialog " + Math.round(dialog.getWidth() / dp) + "x" + Math.round(dialog.getHeight() / dp) + " dp: "
                    + Arrays.toString(Screens.visibleTexts(dialog, true).toArray()));
            save(dialog, new File(dir, name + "-dialog.png"));
        }
    }

    private static void save(View root, File file) throws Exception {
        // Without native graphics the drawing gives no real picture, so nothing is saved.
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) return;
        // A view not yet laid out has zero size, which createBitmap refuses.
        if (root.getWidth() == 0 || root.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            // The stream is closed even when compress throws.
            out.close();
        }
        System.out.println("   picture: " + file.getPath());
    }
}
