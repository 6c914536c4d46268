/*
 * Drives the profile screen under Robolectric and checks each of its features against the server's
 * answers. Before every test, setup signs in, opens the landing page's drawer and taps the user
 * name in its header. It then launches the activity that tap started and keeps it in the profile
 * field. The photo test follows the upload intent into MTDataSyncService and polls both
 * preferences and the user-info call. The password test submits the change dialog twice, and the
 * admin test sends five touch-downs and then drives the login dialog it opens.
 */
package com.quanenia.draberen;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.draberen.achariya.Screens;
import com.quanenia.intentservices.MTDataSyncService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import lorritra.lorritra.MTConstants.SERVICETYPES;
import lorritra.lorritra.MTPreferenceUtils;
import standin.server.StandInServer;

import static com.quanenia.draberen.HomeFixture.api;
import static com.quanenia.draberen.HomeFixture.call;
import static com.quanenia.draberen.HomeFixture.ctx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile reached from the drawer's header: photo, password and the hidden admin login. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    /**
     * Rebuilt by openProfile before each test, so no test sees another's profile activity or
     * dialogs.
     */
    private UserInfoActivity profile;

    @Before
    public void openProfile() throws Exception {
        // Sign-in runs before the landing page is built, so the page opens for user U1001, whose
        // id the photo test later expects at the end of the uploaded picture's name.
        HomeFixture.signIn("asha", "asha123", "U1001");
        LandingPage home = Robolectric.buildActivity(LandingPage.class).setup().get();
        // the device has a gallery app
        ResolveInfo gallery = new ResolveInfo();
        // The resolve info needs an activityInfo with a package and class name to stand for a real
        // activity.
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "Gallery";
        // Registered against ACTION_PICK on the external images URI, so package-manager queries
        // for exactly that intent find a handler.
        shadowOf(ctx().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), gallery);
        ((android.support.v4.widget.DrawerLayout) home.findViewById(R.id.landing_drawer_layout)).openDrawer(android.view.Gravity.START, false);
        // Idling the main looper runs the drawer's posted work before the header is tapped.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Screens.tap reports whether the view took the tap, so the test fails here rather than at
        // the cast below if the header ignores it.
        assertTrue(Screens.tap(home.findViewById(R.id.tvusername)));
        // The intent the header tap started is launched, and the cast fails if that tap opened
        // some other screen.
        profile = (UserInfoActivity) Screens.launch(shadowOf(home).getNextStartedActivity());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @After
    public void stopServer() {
        // @After runs even when a test fails, so StandInServer is stopped after every test.
        StandInServer.stop();
    }

    @Test
    public void aNewPhotoIsStoredAndUploaded() throws Exception {
        // Tapping the picture opens a dialog, and the test then clicks txtClearPic in the most
        // recent dialog.
        assertTrue(Screens.tap(profile.findViewById(R.id.profile_pic)));
        ShadowDialog.getLatestDialog().findViewById(R.id.txtClearPic).performClick();
        // The click must have queued a service start, and this takes it off the queue.
        Intent upload = shadowOf(profile).getNextStartedService();
        assertEquals(MTDataSyncService.class.getName(), upload.getComponent().getClassName());
        // Robolectric does not run started services by itself, so the service is built from that
        // intent and its startCommand is called directly.
        Robolectric.buildService(MTDataSyncService.class, upload).create().startCommand(0, 1);
        // Both conditions must hold at once: the profile image preference is non-empty, and the
        // server's user info has a ProfilePic ending in U1001.png.
        HomeFixture.waitFor(() -> !MTPreferenceUtils.getString("pref_key_profile_image", "", ctx()).isEmpty()
                && new JSONObject(call(l -> api().getUserInfo("", null, SERVICETYPES.USER_INFO, l)).getMessage()).optString("ProfilePic").endsWith("U1001.png"));
    }

    @Test
    public void passwordIsChangedOnlyWhenTheNewOneIsConfirmed() throws Exception {
        // New and confirm differ (asha456 against asha789), so the mismatch toast shows and the
        // dialog stays open.
        Dialog dialog = openChangePassword("asha123", "asha456", "asha789");
        assertEquals(profile.getString(R.string.alert_password_mismatch_filed), Screens.latestToastText());
        assertTrue(dialog.isShowing());

        // Dismissed so that the dialog opened next becomes the latest one that the helper fills.
        dialog.dismiss();
        openChangePassword("asha123", "asha456", "asha456");
        // A change whose confirmation matches finishes the profile, and the test polls until it
        // does.
        HomeFixture.waitFor(profile::isFinishing);
        // the server now takes the new password only
        assertFalse(call(l -> api().autheticateUser("asha", "asha456", SERVICETYPES.USER_AUTHENTICATION_USERNAME_PASSWORD, l)).getCode() >= 400);
        // The old password must now be refused with a code of 400 or more.
        assertTrue(call(l -> api().autheticateUser("asha", "asha123", SERVICETYPES.USER_AUTHENTICATION_USERNAME_PASSWORD, l)).getCode() >= 400);
    }

    /**
     * Relies on ShadowDialog.getLatestDialog returning the dialog that the button click just
     * opened; the dialog is returned so the caller can check whether it stayed open.
     */
    private Dialog openChangePassword(String old, String fresh, String confirm) {
        profile.findViewById(R.id.btnChangePassword).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtOldPassword)).setText(old);
        ((EditText) dialog.findViewById(R.id.edtNewPassword)).setText(fresh);
        ((EditText) dialog.findViewById(R.id.edtConfirmPassword)).setText(confirm);
        // Pressed only after all three fields are filled, since the check reads them at click
        // time.
        dialog.findViewById(R.id.btnChange).performClick();
        return dialog;
    }

    @Test
    public void fiveTapsOpenTheAdminLoginAndItsSettings() throws Exception {
        // Each pass stamps an ACTION_DOWN at (0,0) with the current uptime as both its down time
        // and its event time, and five such touch-downs open the login.
        View settings = profile.findViewById(R.id.txtSettingIcon);
        for (int i = 0; i < 5; i++) {
            long now = SystemClock.uptimeMillis();
            settings.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        }
        // After the fifth touch the admin login is the most recent dialog, and both attempts below
        // reuse it.
        Dialog login = ShadowDialog.getLatestDialog();
        ((EditText) login.findViewById(R.id.edtPassword)).setText("wrong");
        // A wrong password shows the invalid-password toast and starts nothing.
        login.findViewById(R.id.btnOk).performClick();
        assertEquals(profile.getString(R.string.alert_invalid_password), Screens.latestToastText());

        ((EditText) login.findViewById(R.id.edtPassword)).setText(profile.getString(R.string.admin_password));
        // The admin_password string resource is the password that passes.
        login.findViewById(R.id.btnOk).performClick();
        Intent admin = shadowOf(profile).getNextStartedActivity();
        assertEquals(AdminSettingActivity.class.getName(), admin.getComponent().getClassName());
        AdminSettingActivity settingsScreen = (AdminSettingActivity) Screens.launch(admin);
        // Opened from the login, the admin screen shows its txtdatabase entry.
        assertEquals(View.VISIBLE, settingsScreen.findViewById(R.id.txtdatabase).getVisibility());
    }
}
