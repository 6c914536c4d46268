/*
 * Checks the profile screen of the test-series mode. After sign-in and a TSJEE purchase, the
 * dashboard runs until it finishes. The user info screen is then built, and its shown name is
 * checked. Its second page must list exactly one row of bought products.
 */
package com.quanenia.roboassessment;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.quanenia.roboassessment.dynamicTest.DashboardActivity;
import com.quanenia.roboassessment.dynamicTest.userinfo.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import standin.server.StandInServer;

import static com.quanenia.roboassessment.AssessFixture.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {

    /** The profile of the test-series mode shows the student and the series bought. */
    @Test
    public void theProfileShowsTheStudentAndTheBoughtSeries() throws Exception {
        signIn();
        StandInServer.markPaid(USER, "TSJEE");
        // The dashboard stores the bought series as it opens.
        final DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // The profile is built only after the dashboard has finished, so it reads what the
        // dashboard stored.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return dashboard.isFinishing();
            }
        });
        final UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("Asha", ((TextView) profile.findViewById(R.id.txtUserName)).getText().toString().trim());
        ((android.support.v4.view.ViewPager) profile.findViewById(R.id.viewpager_user_profile)).setCurrentItem(1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                RecyclerView products = (RecyclerView) profile.findViewById(R.id.recyclerView_product_validity);
                return products != null && products.getChildCount() == 1;
            }
        });
    }
}
