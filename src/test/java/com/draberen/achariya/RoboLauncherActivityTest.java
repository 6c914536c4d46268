/*
 * Drives the login screen end to end under Robolectric against StandInServer: each test starts
 * from the login form that the setup waits for, fills it through logIn, then follows the
 * activities the app starts using the Screens helpers. Results are checked in what the app leaves
 * behind: the started intents, its stored preferences and user data, and its toasts. The server
 * starts before the launcher is built and stops after every test, so no test leans on another's
 * session.
 */
package com.draberen.achariya;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.quanenia.draberen.CategoryListActivity;
import com.quanenia.draberen.ChapterTestMobileActivity;
import com.quanenia.draberen.HomeFixture;
import com.quanenia.draberen.LandingPage;
import com.quanenia.draberen.RoboLauncherActivity;
import com.quanenia.helper.Robohelper;
import com.quanenia.mtservicelib.controller.ServiceContoller;
import com.quanenia.mtservicelib.controller.UserController;
import com.quanenia.roboassessment.test.TestWelcomeScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RoboLauncherActivityTest {

    /**
     * The application context, used to read the preferences the app writes and to resolve string
     * resources.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();
    private Activity mLauncher;

    @Before
    public void showLoginForm() throws Exception {
        // HomeFixture.freshProcess runs before the server starts and before the activity is built,
        // so every test begins from it.
        HomeFixture.freshProcess();
        StandInServer.start();
        mLauncher = Robolectric.buildActivity(RoboLauncherActivity.class).setup().get();
        // The form may show only after the main looper runs, so the looper is idled for up to 5 s;
        // a false here fails every test before its body runs.
        assertTrue(Screens.waitUntil(() -> mLauncher.findViewById(R.id.robo_launcher_login_container).getVisibility() == View.VISIBLE, 5000));
    }

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    /**
     * Types both fields and clicks login without waiting; callers wait for the result themselves,
     * through the started activity or the toast.
     */
    private void logIn(String userName, String password) {
        ((EditText) mLauncher.findViewById(R.id.robo_launcher_edt_user_name)).setText(userName);
        ((EditText) mLauncher.findViewById(R.id.robo_launcher_edt_password)).setText(password);
        mLauncher.findViewById(R.id.robo_launcher_btn_login).performClick();
    }

    @Test
    public void userOfTheServerLogsInAndGoesToTheCategories() throws Exception {
        logIn("asha", "asha123");
        // The login reply comes from the server, so up to 30 s of real time is allowed; a null
        // intent here makes the next line throw.
        Intent next = Screens.nextStartedActivity(30000);
        assertEquals(CategoryListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("U1001", Utility.getUserCode(mContext));
        assertEquals("Asha", MTPreferenceUtils.getString("pref_uservo_firstname", "", mContext));
        assertEquals("asha", MTPreferenceUtils.getString("pref_key_user_name", "", mContext));
        // Only presence is checked for the device code and the token, whose values cannot be fixed
        // in advance.
        assertFalse(MTPreferenceUtils.getString("pref_key_device_code", "", mContext).isEmpty());
        assertFalse(MTPreferenceUtils.getString("pref_key_user_token", "", mContext).isEmpty());
        assertFalse(UserController.getInstance(mContext).getCourseCategoryVo().isEmpty());
    }

    /**
     * The login keeps the user's products and batches: "My courses" lists Class 10 Science, and picked there its home
     * shows its books and test series; once the sync brings the test activation of the user's batch, a chapter test opens.
     */
    @Test
    public void myCoursesListTheUsersProductWhoseHomeShowsItsTiles() throws Exception {
        logIn("asha", "asha123");
        // The categories screen is launched from the very intent the login started, as Android
        // would launch it.
        Activity categories = Screens.launch(Screens.nextStartedActivity(30000));
        assertTrue(Screens.tapText(categories, "School"));
        Activity courses = Screens.launch(Screens.nextStartedActivity(5000));
        final RecyclerView mine = courses.findViewById(R.id.recyclerView_product);
        assertTrue(Screens.waitUntil(() -> mine.getAdapter().getItemCount() == 1, 5000));
        // The recycler view makes no row views until it is measured and laid out; without them
        // findViewHolderForAdapterPosition returns null and visibleTexts finds no title.
        mine.measure(1000, 1000);
        mine.layout(0, 0, 1000, 1000);
        assertTrue(Screens.visibleTexts(mine, false).contains("Class 10 Science"));
        mine.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.course_header_container).performClick();

        Intent home = Screens.nextStartedActivity(30000);
        assertEquals(LandingPage.class.getName(), home.getComponent().getClassName());
        // The expected code begins with the logged-in user's code U1001, which ties the picked
        // product to this user.
        assertEquals("U1001-PSCI10", Utility.getUserProductCode(mContext));
        Activity landing = Screens.launch(home);
        assertEquals(View.VISIBLE, landing.findViewById(R.id.landing_tile_books).getVisibility());
        assertEquals(View.VISIBLE, landing.findViewById(R.id.landing_tile_test_series).getVisibility());
        final RecyclerView subjects = landing.findViewById(R.id.landing_subject_list);
        assertTrue(Screens.waitUntil(() -> subjects.getAdapter().getItemCount() == 2, 5000));

        // Fetches the user's test activation for SCI10 from the server and stores it through
        // Robohelper, so the details are in place before the chapter tests screen is launched.
        new Robohelper().setUserTestActivationDetails(HomeFixture.call(l -> ServiceContoller.getInstance(mContext).getServiceAdapter().getTestActivation("",
                "U1001", "SCI10", null, MTConstants.SERVICETYPES.USER_TEST_ACTIVATION_DETAILS, l)).getMessage(), mContext);
        // Set before the launch below, so the screen is created with this chapter already
        // selected.
        MTPreferenceUtils.putString("pref_key_selected_chapter_code", "CH-PHY1", mContext);
        Activity tests = Screens.launch(new Intent(mContext, ChapterTestMobileActivity.class));
        assertTrue(Screens.tapText(tests, "Chapter tests"));
        // the tab's page slides in; the row takes a touch once it shows
        assertTrue(Screens.waitUntil(() -> Screens.touchText(tests, "Force objective test"), 5000));
        // Touching the test's row must start the assessment's welcome screen within 5 s.
        assertEquals(TestWelcomeScreen.class.getName(), Screens.nextStartedActivity(5000).getComponent().getClassName());
    }

    @Test
    public void emptyFieldsOrAWrongPasswordShowTheirMessages() throws Exception {
        logIn("asha", "");
        // There is no wait here: the toast for an empty password must already show when
        // performClick returns, so this case is settled without any server reply.
        assertEquals(mContext.getString(R.string.alert_invalid_username_password), Screens.latestToastText());

        logIn("asha", "wrong");
        // The refusal comes from the server, so the toast is polled for up to 30 s; its wording
        // differs from the resource used for empty fields.
        assertTrue(Screens.waitUntil(() -> "Invalid user name or password".equals(Screens.latestToastText()), 30000));
        // Half a second with no started activity, together with an empty stored user code, shows
        // that the refused login left the user signed out.
        assertNull(Screens.nextStartedActivity(500));
        assertEquals("", Utility.getUserCode(mContext));
    }

    @Test
    public void forgotPasswordSendsTheMailOfTheUser() throws Exception {
        ((EditText) mLauncher.findViewById(R.id.robo_launcher_edt_user_name)).setText("asha@example.com");
        // The user name field holds a mail address; the dialog's positive button sends the
        // request, and the toast must name the same address.
        mLauncher.findViewById(R.id.robo_launcher_txt_forgot_password).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.waitUntil(() -> "Your password has been sent to asha@example.com".equals(Screens.latestToastText()), 30000));
    }
}
