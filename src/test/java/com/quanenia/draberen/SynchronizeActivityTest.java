package com.quanenia.draberen;

import android.app.Dialog;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.draberen.achariya.Screens;
import com.quanenia.mtservicelib.controller.DatabaseController;
import com.quanenia.mtservicelib.interfaces.ICourseDb;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import lorritra.lorritra.MTPreferenceUtils;
import standin.server.StandInServer;

import static com.quanenia.draberen.HomeFixture.ctx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sync from the drawer: the lecture schedule downloaded and stored, its row marked done; the course data brought up to the course's version. */
@RunWith(RobolectricTestRunner.class)
public class SynchronizeActivityTest {

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void lectureScheduleIsDownloadedFromTheSyncScreen() throws Exception {
        HomeFixture.signIn("asha", "asha123", "U1001");
        HomeFixture.syncCourse();
        MTPreferenceUtils.putInt("U1001_SCI10_pref_key_lecture_schedule_download_diff", 1, ctx());
        // the product list stores the chosen product's subscription type (the stand-in's: "1"); premium ones hide the lecture row
        MTPreferenceUtils.putString("pref_uservo_productvo_subscriptiontype", "1", ctx());
        LandingPage home = Robolectric.buildActivity(LandingPage.class).setup().get();
        ListView drawer = home.findViewById(R.id.drawerlistview);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++)
            if (drawer.getAdapter().getItem(i).toString().equals(home.getString(R.string.title_section_sync)))
                drawer.performItemClick(null, i, i);
        SynchronizeActivity sync = (SynchronizeActivity) Screens.launch(shadowOf(home).getNextStartedActivity());

        assertTrue(Screens.tapText(sync, sync.getString(R.string.sync_row_lectures)));
        final TextView lastUpdate = sync.findViewById(R.id.txtSubLecture);
        HomeFixture.waitFor(() -> lastUpdate.getText().toString().startsWith("Last Update"));
        assertFalse(MTPreferenceUtils.getString("U1001_SCI10_lecture_schedule", "", ctx()).isEmpty());
        assertEquals(0, MTPreferenceUtils.getInt("U1001_SCI10_pref_key_lecture_schedule_download_diff", -5, ctx()));
    }

    @Test
    public void courseDataIsDownloadedThroughTheUpdatePopup() throws Exception {
        HomeFixture.signIn("asha", "asha123", "U1001");
        // the product choice stores the course copy's version: this device's predates the stand-in's course (version 1)
        MTPreferenceUtils.putString("pref_product_dbversion", "0.9", ctx());
        SynchronizeActivity sync = Robolectric.buildActivity(SynchronizeActivity.class).setup().get();

        assertTrue(Screens.tapText(sync, sync.getString(R.string.sync_row_course)));
        Dialog popup = ShadowDialog.getLatestDialog();
        final Button ok = popup.findViewById(R.id.btnDBDownloadOK);
        HomeFixture.waitFor(ok::isEnabled);
        assertEquals("2", ((TextView) popup.findViewById(R.id.txt_subject_update)).getText().toString());
        assertEquals("4", ((TextView) popup.findViewById(R.id.txt_test_update)).getText().toString());
        assertTrue(Screens.tap(ok));
        assertFalse(popup.isShowing());
        ICourseDb course = DatabaseController.getInstance(ctx()).getCourseDBManager("course_SCI10.db", false);
        assertEquals("1", course.getDBVersion());
        assertEquals(2, course.getSubjectList("", "U1001", false).size());
        assertNotNull(course.getTestCodeWiseTestList("TS-PHY1"));
        assertNotNull(course.getTestCodeWiseTestList("TS-CHE1"));
    }
}
