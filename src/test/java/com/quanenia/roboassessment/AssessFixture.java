package com.quanenia.roboassessment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import com.quanenia.helper.Robohelper;
import com.quanenia.mtservicelib.controller.ServiceContoller;
import com.quanenia.mtservicelib.interfaces.IServiceInterFaceAdapter;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.mtservicelib.responses.GenericServiceResponse;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import lorritra.lorritra.MTConstants.SERVICETYPES;
import lorritra.lorritra.MTPreferenceUtils;
import standin.server.StandInServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The signed-in student of the stand-in's data, with the course synced the way the app syncs it. */
final class AssessFixture {
    /**
     * The product code differs from the course code: PSCI10 names the database and the product
     * preference, while SCI10 is the course preference and goes to the content-structure call.
     */
    static final String USER = "U1001", PRODUCT = "PSCI10", COURSE = "SCI10";

    static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Looked up on every use, so after forgetEarlierApp clears ServiceContoller's instance field
     * the next call goes through getInstance again, with the current Context.
     */
    static IServiceInterFaceAdapter api() {
        return ServiceContoller.getInstance(ctx()).getServiceAdapter();
    }

    /** Signs in as asha and picks the Class 10 Science product. */
    static void signIn() throws Exception {
        forgetEarlierApp();
        StandInServer.start();
        Context c = ctx();
        MTPreferenceUtils.putString("pref_key_device_code", "D1", c);
        MTPreferenceUtils.putString("pref_uservo_usercode", USER, c);
        MTPreferenceUtils.putString("pref_uservo_firstname", "Asha", c);
        // This key is stored under the user code as a prefix, for example
        // U1001_pref_uservo_productvo_productcode.
        MTPreferenceUtils.putString(USER + "_pref_uservo_productvo_productcode", PRODUCT, c);
        MTPreferenceUtils.putString("pref_uservo_productvo_coursecode", COURSE, c);
        MTPreferenceUtils.putString("pref_uservo_productvo_subjectList", "PHY,CHE", c);
        MTPreferenceUtils.putString("pref_uservo_productvo_dbname", "course_" + PRODUCT + ".db", c);
        // The four help-display flags are stored as false before any screen opens.
        MTPreferenceUtils.putBoolean("pref_key_is_help_show_test", false, c);
        MTPreferenceUtils.putBoolean("pref_key_is_help_show_dynamic_test", false, c);
        MTPreferenceUtils.putBoolean("pref_key_is_help_show_dynamic_test_display_page", false, c);
        MTPreferenceUtils.putBoolean("pref_key_is_help_show_omr", false, c);
        call(new Call() {
            public void run(IServiceResponseListener l) {
                api().autheticateUser("asha", "asha123", SERVICETYPES.USER_AUTHENTICATION_USERNAME_PASSWORD, l);
            }
        });
        // Signing in counts only if the reply left a non-empty token in preferences.
        assertTrue(!TextUtils.isEmpty(MTPreferenceUtils.getString("pref_key_user_token", "", c)));
    }

    /** The course structure, the chapter tests and their questions, stored as the sync stores them. */
    static void syncCourse() throws Exception {
        final Robohelper helper = new Robohelper();
        // The structure is stored before the test details, and the questions are stored last.
        helper.setCourseStructure(call(new Call() {
            public void run(IServiceResponseListener l) {
                api().getContentStructure("", COURSE, PRODUCT, null, SERVICETYPES.USER_CONTENT_STRUCTURE, l);
            }
        }).getMessage(), ctx());
        helper.setUserTestDetails(call(new Call() {
            public void run(IServiceResponseListener l) {
                // The user code passed here is empty.
                api().getTestDetails("", COURSE, null, "", "", SERVICETYPES.USER_TEST_DETAILS, l);
            }
        }).getMessage(), ctx());
        // Only TS-PHY1 has its questions fetched and stored.
        for (final String test : new String[]{"TS-PHY1"}) {
            GenericServiceResponse r = (GenericServiceResponse) call(new Call() {
                public void run(IServiceResponseListener l) {
                    api().getTestQuestionDetails(USER, test, SERVICETYPES.USER_TEST_QUESTION_DETAILS, l);
                }
            });
            // An empty second response message is read as 0: "" becomes "0" and then 0, while "5"
            // gives 5.
            helper.setUserTestQuestionData(r.getMessage(), r.getResponseMessageTypeOne(),
                    Integer.parseInt(TextUtils.isEmpty(r.geResponseMessageTypeTwo()) ? "0" : r.geResponseMessageTypeTwo()),
                    SERVICETYPES.USER_TEST_QUESTION_DETAILS, false, ctx());
        }
    }

    /** What the stand-in now holds for a call, read as the signed-in student. */
    static String serverGet(String path) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(StandInServer.ROOT + "api/" + path).openConnection();
        // Sends the token stored at sign-in in the Token header, so the read is made as that
        // student.
        c.setRequestProperty("Token", MTPreferenceUtils.getString("pref_key_user_token", "", ctx()));
        // With "\\A" as the delimiter, the whole stream comes back as one token; an empty body
        // gives no token and the method returns "".
        java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
        return in.hasNext() ? in.next() : "";
    }

    /** The app's singletons keep the context of the test that made them; each test starts afresh. */
    static void forgetEarlierApp() throws Exception {
        // an earlier test's background task delivers its result first, while its data still stands
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        // Waits up to 250 rounds of 20 ms, about 5 seconds, while any background task is active or
        // queued, then goes on either way.
        for (int i = 0; i < 250 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++)
            Thread.sleep(20);
        // Delivers those tasks' results on the main looper before their singletons are cleared.
        shadowOf(Looper.getMainLooper()).idle();
        for (Class<?> c : new Class<?>[]{ServiceContoller.class, com.quanenia.mtservicelib.manager.VolleyReqManager.class,
                com.quanenia.mtservicelib.controller.DatabaseController.class, com.quanenia.mtservicelib.controller.RoboAssesDatabaseController.class,
                com.quanenia.mtservicelib.manager.RoboAssessDBManager.class, com.quanenia.mtservicelib.manager.CourseDBManager.class,
                com.quanenia.mtservicelib.manager.StudentDBManager.class, com.quanenia.mtservicelib.MTGlobalDataManager.class})
            for (java.lang.reflect.Field f : c.getDeclaredFields())
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    // Only static fields typed as their own class are nulled, which drops each
                    // singleton instance and leaves other fields as they are.
                    f.setAccessible(true);
                    f.set(null, null);
                }
    }

    /**
     * Takes the place of a lambda: it receives the listener built in call and makes the adapter
     * call with it.
     */
    interface Call {
        void run(IServiceResponseListener l);
    }

    /** Makes one service call through the app's adapter and waits for its reply. */
    static IServiceResponse call(Call call) throws Exception {
        final IServiceResponse[] out = new IServiceResponse[1];
        // One-element arrays let the anonymous listener write results the enclosing method reads
        // after the wait.
        final boolean[] failed = {false};
        call.run(new IServiceResponseListener() {
            public void requestCompleted(IServiceResponse r) {
                out[0] = r;
            }

            public void requestErrorOccured(IServiceResponse r) {
                out[0] = r;
                // An error reply is stored like a success, so the wait below ends either way.
                failed[0] = true;
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return out[0] != null;
            }
        });
        // Any error reply fails the test with the reply's message; this helper has no
        // expected-error form.
        assertTrue(out[0].getMessage(), !failed[0]);
        return out[0];
    }

    /** Runs the main looper, where replies and background results arrive, until done holds. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 500 rounds of 20 ms sleep, about 10 seconds plus the idling, before timing out.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Checked right after idling, so a result posted during the first idle ends the wait
            // without a sleep.
            if (done.call())
                return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** The screen the given one started, once it has been started, brought up. */
    static <T extends Activity> T next(final Activity from, Class<T> cls) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // getNextStartedActivity removes the intent it returns, so each poll consumes what
                // it finds.
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        // Compares class names and shows the started one on failure.
        assertTrue(started[0].getComponent().getClassName(), started[0].getComponent().getClassName().equals(cls.getName()));
        // setup takes the new activity through its create-to-resume steps with the captured
        // intent.
        T activity = Robolectric.buildActivity(cls, started[0]).setup().get();
        assertNotNull(activity);
        return activity;
    }
}
