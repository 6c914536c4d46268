/*
 * Sets up a signed-in session for Robolectric tests by driving the app's own service adapter
 * against StandInServer and writing the preferences the login and product screens would leave.
 * signIn first clears the service-layer singletons and starts the server. It then chains
 * authentication, user info and product details through call, which blocks by pumping the main
 * looper in waitFor until a listener fires. Every helper uses the same application from ctx, so
 * the preferences written here are the ones the code under test reads. syncCourse needs a
 * completed signIn, and standInRows reads the server's private store by reflection.
 */
package com.quanenia.draberen;

import android.content.Context;
import android.os.Looper;

import com.quanenia.helper.Robohelper;
import com.quanenia.mtservicelib.controller.DatabaseController;
import com.quanenia.mtservicelib.controller.ServiceContoller;
import com.quanenia.mtservicelib.controller.UserController;
import com.quanenia.mtservicelib.manager.VolleyReqManager;
import com.quanenia.mtservicelib.interfaces.IServiceInterFaceAdapter;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import lorritra.lorritra.MTConstants.SERVICETYPES;
import lorritra.lorritra.MTPreferenceUtils;
import standin.server.StandInServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A user of the stand-in's data signed in, with the Class 10 Science product chosen as the product list leaves it. */
public final class HomeFixture {
    /**
     * Product and course codes the session selects; preference keys used by the tests join the
     * user code and PRODUCT, as in U1001_PSCI10_pref_key_activity_upload_diff.
     */
    static final String PRODUCT = "PSCI10", COURSE = "SCI10";

    public static android.app.Application ctx() {
        return RuntimeEnvironment.getApplication();
    }

    public static IServiceInterFaceAdapter api() {
        // Looked up on every call rather than cached, so it follows whatever instance
        // ServiceContoller holds after freshProcess has cleared it.
        return ServiceContoller.getInstance(ctx()).getServiceAdapter();
    }

    /** Logs in through the service chain the login screen runs and picks the product. */
    public static void signIn(String userName, String password, String userCode) throws Exception {
        // Runs before the server starts so no service object left by an earlier test is used for
        // this session.
        freshProcess();
        StandInServer.start();
        Context c = ctx();
        final Robohelper helper = new Robohelper();
        // Stored before the first request, so the device code is already present when
        // authentication runs.
        MTPreferenceUtils.putString("pref_key_device_code", "D1", c);
        // The authentication reply is not inspected; success is asserted only at the end, through
        // the stored user token.
        call(l -> api().autheticateUser(userName, password, SERVICETYPES.USER_AUTHENTICATION_USERNAME_PASSWORD, l));
        // The reply's message body is stored through Robohelper, which is how the user's info
        // reaches preferences.
        helper.setUserInfoData(call(l -> api().getUserInfo("", null, SERVICETYPES.USER_INFO, l)).getMessage(), c);
        MTPreferenceUtils.putString("pref_uservo_usercode", userCode, c);
        MTPreferenceUtils.putBoolean("pref_key_user_logout", false, c);
        // Product keys are prefixed with the user code, so they match only when userCode agrees
        // with the value stored above; with U1001 the key is
        // U1001_pref_uservo_productvo_productcode.
        MTPreferenceUtils.putString(userCode + "_pref_uservo_productvo_productcode", PRODUCT, c);
        MTPreferenceUtils.putString(userCode + "_pref_uservo_productvo_productname", "Class_10 Science", c);
        MTPreferenceUtils.putString("pref_uservo_productvo_coursecode", COURSE, c);
        MTPreferenceUtils.putString("pref_uservo_productvo_subjectList", "PHY,CHE", c);
        // Derived from PRODUCT as course_PSCI10.db, the database name the sync tests open through
        // DatabaseController.
        MTPreferenceUtils.putString("pref_uservo_productvo_dbname", "course_" + PRODUCT + ".db", c);
        // Fetched only after the product selection is stored; its reply goes through Robohelper
        // like the user info.
        helper.setUserProductDetails(call(l -> api().getUserProductDetails("", null, SERVICETYPES.USER_PRODUCT_DETAILS, l)).getMessage(), c);
        for (String key : new String[]{"pref_key_is_help_show_message", "pref_key_is_help_show_curriculum"})
            MTPreferenceUtils.putBoolean(key, false, c);
        // call accepts error replies as well, so an empty token is the only sign here that the
        // login chain failed.
        assertFalse(MTPreferenceUtils.getString("pref_key_user_token", "", c).isEmpty());
    }

    /** Each test's app is a new process: the singletons that keep the first Context start empty. */
    public static void freshProcess() throws Exception {
        // Each pair names a class and its static instance field. Setting a static field to null
        // through reflection leaves no instance from an earlier test, and a renamed field fails
        // here with NoSuchFieldException.
        Object[][] singletons = {{ServiceContoller.class, "mServiceControllerInstance"}, {DatabaseController.class, "mDatabaseController"},
                {VolleyReqManager.class, "instance"}, {UserController.class, "mInstance"},
                {com.quanenia.mtservicelib.manager.StudentDBManager.class, "mStudentManagerInstance"}};
        for (Object[] s : singletons) {
            Field f = ((Class<?>) s[0]).getDeclaredField((String) s[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** The course structure stored as the sync stores it. */
    public static void syncCourse() throws Exception {
        // Needs signIn first: the request runs on the signed-in adapter with COURSE and PRODUCT,
        // and Robohelper stores the returned structure.
        new Robohelper().setCourseStructure(call(l -> api().getContentStructure("", COURSE, PRODUCT, null,
                SERVICETYPES.USER_CONTENT_STRUCTURE, l)).getMessage(), ctx());
    }

    /** The stand-in's stored rows of a table, as the server's own store holds them (e.g. its SMS gateway's OTPs). */
    public static JsonArray standInRows(String table) throws Exception {
        // sData is private and static, so it is read by reflection with a null target.
        Field data = StandInServer.class.getDeclaredField("sData");
        data.setAccessible(true);
        JsonObject all = (JsonObject) data.get(null);
        // Locks the same object the store is guarded by, so the copy is never taken halfway
        // through a write.
        synchronized (all) {
            // The deep copy keeps later server writes out of the returned array. A missing table
            // yields an empty array, so callers can loop without a null check.
            return all.has(table) ? all.getAsJsonArray(table).deepCopy() : new JsonArray();
        }
    }

    /**
     * One adapter request, written as a lambda that receives the listener supplied by call.
     */
    public interface Call {
        void run(IServiceResponseListener l);
    }

    /** One service call through the app's adapter; the reply, or the error reply. */
    public static IServiceResponse call(Call call) throws Exception {
        // One-slot array so the anonymous listener can hand back its result. Success and error
        // both fill the same slot, so callers must inspect the reply themselves.
        final IServiceResponse[] out = new IServiceResponse[1];
        call.run(new IServiceResponseListener() {
            public void requestCompleted(IServiceResponse r) {
                out[0] = r;
            }

            public void requestErrorOccured(IServiceResponse r) {
                out[0] = r;
            }
        });
        // If no reply ever arrives, waitFor ends the test with its timeout AssertionError.
        waitFor(() -> out[0] != null);
        assertNotNull(out[0]);
        return out[0];
    }

    /** Runs the main looper, where replies and background results arrive, until done holds. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        // Allows up to 300 rounds of 100 ms looper time plus 20 ms real sleep, about 30 s
        // simulated and at least 6 s of wall time. The real sleep lets work on other threads move
        // forward between rounds.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Checked only after each idle, so even a condition that is already true first
            // advances the looper by 100 ms.
            if (done.call())
                return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
