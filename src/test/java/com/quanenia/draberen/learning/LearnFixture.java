/*
 * Builds the signed-in state the learning tests share. signIn clears the service library's static
 * singletons by reflection, starts StandInServer, authenticates, and hands each service reply to
 * Robohelper. It also writes the user, product, course and subject choices into preferences. ctx,
 * api and db look up the application and the library controllers on every call instead of caching
 * them, so they always reach whatever instances exist after signIn's reset. tablet switches the
 * user agent and the portrait preference together. The remaining helpers act on screens that are
 * already built: they report the latest toast, wait out pending work, tap a view and find a view
 * by its text.
 */
package com.quanenia.draberen.learning;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanenia.helper.Robohelper;
import com.quanenia.mtservicelib.controller.DatabaseController;
import com.quanenia.mtservicelib.controller.ServiceContoller;
import com.quanenia.mtservicelib.interfaces.ICourseDb;
import com.quanenia.mtservicelib.interfaces.IServiceInterFaceAdapter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboWebSettings;


import lorritra.lorritra.MTConstants.SERVICETYPES;
import lorritra.lorritra.MTPreferenceUtils;
import standin.server.StandInServer;

import static com.quanenia.draberen.HomeFixture.call;
import static com.quanenia.draberen.HomeFixture.waitFor;

/** The stand-in's student asha signed in on Class 10 Science, its course synced, Physics chosen. */
final class LearnFixture {
    /**
     * The user code, stored under "pref_uservo_usercode" and used as the prefix of per-user keys
     * such as "U1001_pref_uservo_productvo_productcode".
     */
    static final String USER = "U1001";
    /**
     * PRODUCT names the course database file "course_PSCI10.db" and prefixes per-product keys;
     * COURSE is passed with the content structure and lecture schedule requests.
     */
    static final String PRODUCT = "PSCI10", COURSE = "SCI10";

    static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    static IServiceInterFaceAdapter api() {
        return ServiceContoller.getInstance(ctx()).getServiceAdapter();
    }

    static ICourseDb db() {
        // The file name is built the same way signIn stores it under
        // "pref_uservo_productvo_dbname", so both refer to one database.
        return DatabaseController.getInstance(ctx()).getCourseDBManager("course_" + PRODUCT + ".db", false);
    }

    /** Logs in through the service chain the login screen runs, keeps the product and syncs its course. */
    static void signIn() throws Exception {
        // singletons of an earlier test hold its (now deleted) databases and request queue
        String lib = "com.quanenia.mtservicelib.";
        // Each entry is a class path below lib followed by a static field name, split at the last
        // dot. For example, "manager.VolleyReqManager.instance" gives class
        // com.quanenia.mtservicelib.manager.VolleyReqManager and field instance. A wrong class or
        // field name throws ClassNotFoundException or NoSuchFieldException and aborts signIn.
        for (String f : new String[]{"manager.CourseDBManager.mCourseManagerInstance", "manager.StudentDBManager.mStudentManagerInstance",
                "manager.RoboAssessDBManager.mStudentManagerInstance", "manager.VolleyReqManager.instance", "controller.ServiceContoller.mServiceControllerInstance",
                "controller.DatabaseController.mDatabaseController", "controller.RoboAssesDatabaseController.mRoboAssesDatabaseController",
                "controller.UserController.mInstance", "MTGlobalDataManager.mInstance"}) {
            int dot = f.lastIndexOf('.');
            java.lang.reflect.Field field = Class.forName(lib + f.substring(0, dot)).getDeclaredField(f.substring(dot + 1));
            field.setAccessible(true);
            // For a static field the first argument to set is ignored, so null is passed as the
            // receiver.
            field.set(null, null);
        }
        // Started after the reset and before the first request, because every api() call below is
        // answered by it.
        StandInServer.start();
        Context c = ctx();
        Robohelper helper = new Robohelper();
        MTPreferenceUtils.putString("pref_key_device_code", "D1", c);
        // The login reply is not kept; for the requests after it, only getMessage of the reply is
        // handed to Robohelper.
        call(l -> api().autheticateUser("asha", "asha123", SERVICETYPES.USER_AUTHENTICATION_USERNAME_PASSWORD, l));
        helper.setUserInfoData(call(l -> api().getUserInfo("", null, SERVICETYPES.USER_INFO, l)).getMessage(), c);
        // These writes come after setUserInfoData, so they replace any value the user info reply
        // stored under the same keys.
        MTPreferenceUtils.putString("pref_uservo_usercode", USER, c);
        MTPreferenceUtils.putString(USER + "_pref_uservo_productvo_productcode", PRODUCT, c);
        MTPreferenceUtils.putString("pref_uservo_productvo_coursecode", COURSE, c);
        // A comma-separated list of subject codes; "PHY" here matches the subject code chosen at
        // the end of signIn.
        MTPreferenceUtils.putString("pref_uservo_productvo_subjectList", "PHY,CHE", c);
        MTPreferenceUtils.putString("pref_uservo_productvo_dbname", "course_" + PRODUCT + ".db", c);
        // The product details reply is saved after the product preferences above are written, in
        // the same order the login screen runs them.
        helper.setUserProductDetails(call(l -> api().getUserProductDetails("", null, SERVICETYPES.USER_PRODUCT_DETAILS, l)).getMessage(), c);
        helper.setCourseStructure(call(l -> api().getContentStructure("", COURSE, PRODUCT, null, SERVICETYPES.USER_CONTENT_STRUCTURE, l)).getMessage(), c);
        helper.setUserLectureDetails(call(l -> api().getUserLectureScheduleDetails(USER, PRODUCT, COURSE, null, SERVICETYPES.USER_LECTURE_SCHEDULE_DETAILS, l)).getMessage(), c);
        MTPreferenceUtils.putBoolean("pref_key_is_help_show_curriculum", false, c);
        MTPreferenceUtils.putString("pref_key_course_structure_subject_code", "PHY", c);
    }

    /**
     * A tablet's browser (no "Mobile" in its user agent) with the configuration's portrait_mode
     * false, so the curriculum shows tree and lecture side by side; false restores the phone.
     */
    static void tablet(boolean on) {
        // With on false the override is null, which undoes the user agent set by an earlier
        // tablet(true).
        RoboWebSettings.setDefaultUserAgentOverride(on ? "Mozilla/5.0 (Linux; Android 14; Tab) AppleWebKit/537.36 Safari/537.36" : null);
        // The portrait preference is always the inverse of on.
        MTPreferenceUtils.putBoolean("pref_portrait_mode_enabled", !on, ctx());
    }

    /** Tells the screen's shared-element enter transition listeners that it ended, as the system does after running it. */
    static void endEnterTransition(android.app.Activity activity) throws Exception {
        // Transition keeps its listeners in the private field mListeners, so the field is read by
        // reflection.
        android.transition.Transition t = activity.getWindow().getSharedElementEnterTransition();
        java.lang.reflect.Field f = android.transition.Transition.class.getDeclaredField("mListeners");
        f.setAccessible(true);
        // The loop iterates over a copy, so a listener that removes itself during onTransitionEnd
        // does not disturb it. If no listener was ever added, the field can be null and building
        // the copy throws.
        for (Object l : new java.util.ArrayList<>((java.util.List<?>) f.get(t)))
            ((android.transition.Transition.TransitionListener) l).onTransitionEnd(t);
    }

    /** The text of the app's latest toast (its own view), or null. */
    static String toast() {
        // ShadowToast returns the last toast shown in the current test. Its text is read from the
        // R.id.text view inside the toast's own view, so a toast without that view throws
        // NullPointerException.
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        return t == null ? null : String.valueOf(((TextView) t.getView().findViewById(com.quanenia.draberen.R.id.text)).getText());
    }

    /** Lets the screen finish what it started: its delayed tasks, requests and replies. */
    static void settle() throws Exception {
        // The deadline is fixed once, so settle lasts about 1500 ms of wall time however often
        // waitFor polls.
        final long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** A finger's tap on the view: it reaches the view's own listener or its nearest clickable parent's. */
    static void tap(View view) {
        // The loop climbs while the view is not clickable, and stops at the root once the parent
        // is no longer a View. For example, a tap on a label inside a clickable row reaches the
        // row.
        while (!view.isClickable() && view.getParent() instanceof View)
            view = (View) view.getParent();
        // performClick returns false when no click listener handled the click, so tapping an
        // unhandled view fails the test.
        if (!view.performClick())
            throw new AssertionError("nothing takes a tap on " + view);
    }

    /** The shown view under root whose text is text, or null. */
    static TextView text(View root, String text) {
        // The search is depth-first and visits children in index order, returning the first match.
        // isShown requires the view and all its ancestors to be visible, so hidden copies of the
        // same text are skipped. A null text throws.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown())
            return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        // null is returned when neither root nor any of its descendants matches.
        return null;
    }
}
