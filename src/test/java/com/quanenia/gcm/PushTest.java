/*
 * Feeds MTFcmListnerService messages built the way Firebase delivers them and checks what each
 * feature number leads to. Feature 8 stores the product's lecture schedule and posts one
 * notification. Feature 16 for the signed-in user sets the logout flag and restarts the app at
 * LaunchActivity, while feature 16 for another user code only posts a notification. Each test
 * signs in as U1001 before the service is created, and the StandInServer is stopped after every
 * test.
 */
package com.quanenia.gcm;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.quanenia.draberen.HomeFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lorritra.lorritra.MTPreferenceUtils;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages handed to the service as Firebase hands them: silent syncs, notifications, remote logout. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Context context;
    /**
     * Created only after signIn, so the sign-in state already exists when the service's create()
     * runs.
     */
    private MTFcmListnerService service;

    @Before
    public void signIn() throws Exception {
        HomeFixture.signIn("asha", "asha123", "U1001");
        context = HomeFixture.ctx();
        service = Robolectric.buildService(MTFcmListnerService.class).create().get();
    }

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    /** A push for a user; product-wide features carry the product, user-wide ones (logout, user info) none. */
    private static RemoteMessage push(int feature, String userCode) {
        // Only feature 16 leaves out the course and product codes; any other number, for example
        // 8, gets CourseCode SCI10 and ProductCode PSCI10.
        String product = feature == 16 ? "" : ",\"CourseCode\":\"SCI10\",\"ProductCode\":\"PSCI10\"";
        // The whole payload is one JSON string under the single data key, wrapped in an outer data
        // object; push(8, "U1001") gives NotificationId N8, Feature 8, the two codes and UserCode
        // U1001.
        String data = "{\"data\":{\"NotificationId\":\"N" + feature + "\",\"Type\":\"App\",\"Feature\":" + feature
                + product + ",\"UserCode\":\"" + userCode + "\"}}";
        return new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("data", data).build();
    }

    private NotificationManager notifications() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void lectureScheduleOfThisProductIsSyncedSilently() throws Exception {
        HomeFixture.syncCourse();
        service.onMessageReceived(push(8, "U1001"));
        // the schedule is stored, then the user is told and the server gets the ack
        HomeFixture.waitFor(() -> shadowOf(notifications()).getAllNotifications().size() == 1);
        assertEquals("lecture", shadowOf(shadowOf(notifications()).getAllNotifications().get(0)).getContentTitle().toString());
        // The stored schedule's key joins the push's user code and product code, U1001 and PSCI10,
        // so an empty value means nothing was stored for this user and product.
        assertFalse(MTPreferenceUtils.getString("U1001_PSCI10_lecture_schedule", "", context).isEmpty());
    }

    @Test
    public void remoteLogoutLogsThisUserOutAndRestartsTheApp() throws Exception {
        service.onMessageReceived(push(16, "U1001"));
        assertTrue(MTPreferenceUtils.getBoolean("pref_key_user_logout", false, context));
        // Read from the HomeFixture context's queue of started activities, since the restart is
        // requested by the service and not by an activity under test.
        Intent restart = shadowOf(HomeFixture.ctx()).getNextStartedActivity();
        assertTrue(restart.getBooleanExtra("isLogOut", false));
        assertEquals("com.draberen.achariya.LaunchActivity", restart.getComponent().getClassName());
    }

    @Test
    public void aPushForAnotherUserOnlyNotifies() throws Exception {
        service.onMessageReceived(push(16, "U2001"));
        // U2001 is not the signed-in U1001, so neither the logout flag nor a restart may follow,
        // yet the push still yields exactly one notification.
        assertFalse(MTPreferenceUtils.getBoolean("pref_key_user_logout", false, context));
        assertNull(shadowOf(HomeFixture.ctx()).getNextStartedActivity());
        assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
    }
}
