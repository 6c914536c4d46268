/*
 * Checks where the app's start leads. LaunchActivity hands on to the launcher and finishes. The
 * launcher shows a login form filled in with the stored user name. For a user marked as logged in
 * it goes straight to the category list, or to the landing page once a product database and a
 * product code are stored.
 */
package com.draberen.achariya;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.quanenia.draberen.CategoryListActivity;
import com.quanenia.draberen.LandingPage;
import com.quanenia.draberen.RoboLauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lorritra.lorritra.MTPreferenceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void launchShowsTheLoginFormPrefilled() throws Exception {
        // The stored user name is what the login form is expected to show.
        MTPreferenceUtils.putString("pref_key_user_name", "asha", mContext);
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The start screen finishes during setup and leaves only the launcher's intent behind.
        assertTrue(launch.isFinishing());
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(RoboLauncherActivity.class.getName(), next.getComponent().getClassName());

        final Activity launcher = Screens.launch(next);
        assertTrue(Screens.waitUntil(() -> launcher.findViewById(R.id.robo_launcher_login_container).getVisibility() == View.VISIBLE, 5000));
        assertEquals("asha", ((EditText) launcher.findViewById(R.id.robo_launcher_edt_user_name)).getText().toString());
    }

    @Test
    public void loggedInUserGoesToTheCategoriesOrToTheChosenProduct() throws Exception {
        // A logout flag of false together with a user code counts as logged in. With no product
        // stored, the launcher goes to the categories.
        MTPreferenceUtils.putBoolean("pref_key_user_logout", false, mContext);
        MTPreferenceUtils.putString("pref_uservo_usercode", "U1001", mContext);
        assertEquals(CategoryListActivity.class.getName(), nextScreenOfTheLauncher());

        MTPreferenceUtils.putString("pref_uservo_productvo_dbname", "course_SCI10.db", mContext);
        // The product-code key begins with the user code U1001, so the code belongs to that user.
        // Both this and the database name are set before the landing page is expected.
        MTPreferenceUtils.putString("U1001_pref_uservo_productvo_productcode", "SCI10", mContext);
        assertEquals(LandingPage.class.getName(), nextScreenOfTheLauncher());
    }

    private String nextScreenOfTheLauncher() throws Exception {
        // A new launcher is built on each call, so each check sees the preferences set up to that
        // point.
        Activity launcher = Robolectric.buildActivity(RoboLauncherActivity.class).setup().get();
        Intent next = Screens.nextStartedActivity(5000);
        // The launcher must be finishing once it has started the next screen.
        assertTrue(launcher.isFinishing());
        return next.getComponent().getClassName();
    }
}
