/*
 * Walks the sign-in flow through the screens: the launcher logs in with a user name and password,
 * the category list opens, a category is tapped by its name, then a product in the course pager,
 * and the landing page starts. At each step the test reads the next intent and launches it itself,
 * because Robolectric only records started activities. The final checks show that the chosen
 * product's code and database name were stored and that the user is marked as logged in.
 */
package com.draberen.achariya;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.quanenia.draberen.CategoryListActivity;
import com.quanenia.draberen.LandingPage;
import com.quanenia.draberen.learning.RoboCourseActivity;
import com.quanenia.mtservicelib.controller.UserController;
import com.quanenia.mtservicelib.valueobjects.CourseCategoryVo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone's height: the catalogue shows below the user's own products
public class HomeScreenTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    @After
    public void stopServer() {
        // Stopped after each test, so a failure partway through leaves no server running for the
        // next test.
        StandInServer.stop();
    }

    @Test
    public void pickingACategoryAndAProductOpensTheHomeScreen() throws Exception {
        com.quanenia.draberen.HomeFixture.freshProcess();
        StandInServer.start();
        final Activity launcher = Robolectric.buildActivity(com.quanenia.draberen.RoboLauncherActivity.class).setup().get();
        // The login form appears only after the launcher has started up, so it is polled for up to
        // 5 seconds.
        assertTrue(Screens.waitUntil(() -> launcher.findViewById(R.id.robo_launcher_login_container).getVisibility() == View.VISIBLE, 5000));
        ((EditText) launcher.findViewById(R.id.robo_launcher_edt_user_name)).setText("asha");
        ((EditText) launcher.findViewById(R.id.robo_launcher_edt_password)).setText("asha123");
        launcher.findViewById(R.id.robo_launcher_btn_login).performClick();
        // Login may take a long time, so up to 30 seconds are allowed for the next screen.
        Intent next = Screens.nextStartedActivity(30000);
        assertEquals(CategoryListActivity.class.getName(), next.getComponent().getClassName());

        Activity categories = Screens.launch(next);
        // The first category as the user controller holds it after login, tapped by its displayed
        // name.
        CourseCategoryVo category = UserController.getInstance(mContext).getCourseCategoryVo().get(0);
        assertTrue(Screens.tapText(categories, category.getCategoryName()));
        next = Screens.nextStartedActivity(5000);
        assertEquals(RoboCourseActivity.class.getName(), next.getComponent().getClassName());

        final Activity courses = Screens.launch(next);
        // The first product of the first board in that category.
        final String product = category.getBoardList().get(0).getProductList().get(0).getProductName();
        // the catalogue's course (My courses above it lists the user's own product of the same name)
        assertTrue(Screens.waitUntil(() -> Screens.tapText(courses.findViewById(R.id.viewpager_courses), product), 30000));
        next = Screens.nextStartedActivity(30000);
        assertEquals(LandingPage.class.getName(), next.getComponent().getClassName());
        // The stored product code must be the code of the product that was tapped.
        assertEquals(category.getBoardList().get(0).getProductList().get(0).getProductCode(), Utility.getProductCode(mContext));
        assertFalse(Utility.getProductDatabaseName(mContext).isEmpty());
        // true is the default, so false here means the login cleared the logout flag.
        assertFalse(MTPreferenceUtils.getBoolean("pref_key_user_logout", true, mContext));
    }
}
