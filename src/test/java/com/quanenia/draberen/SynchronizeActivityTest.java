package com.quanenia.draberen;

import android.app.Dialog;
import android.widget.Button;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.draberen.achariya.Screens;
import com.quanenia.mtservicelib.controller.DatabaseController;
import com.quanenia.mtservicelib.interfaces.ICourseDb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;

import lorritra.lorritra.MTPreferenceUtils;
import lorritra.valueobjects.VNotesVo;
import standin.server.StandInServer;

import static com.quanenia.draberen.HomeFixture.ctx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sync from the drawer: what it downloads is stored, its row marked done, and the home screen shows it on return; the course data brought up to the course's version. */
@RunWith(RobolectricTestRunner.class)
public class SynchronizeActivityTest {

    private ActivityController<LandingPage> home;

    @Before
    public void signIn() throws Exception {
        HomeFixture.signIn("asha", "asha123", "U1001");
        HomeFixture.syncCourse();
    }

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    /** The sync screen as the home screen's drawer opens it (the home screen pauses below it). */
    private SynchronizeActivity openSync() throws Exception {
        home = Robolectric.buildActivity(LandingPage.class).setup();
        ListView drawer = home.get().findViewById(R.id.drawerlistview);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++)
            if (drawer.getAdapter().getItem(i).toString().equals(home.get().getString(R.string.title_section_sync)))
                drawer.performItemClick(null, i, i);
        SynchronizeActivity sync = (SynchronizeActivity) Screens.launch(shadowOf(home.get()).getNextStartedActivity());
        home.pause();
        return sync;
    }

    /** Syncs the lecture schedule, then goes back to the home screen. */
    private void syncLectures() throws Exception {
        MTPreferenceUtils.putInt("U1001_PSCI10_pref_key_lecture_schedule_download_diff", 1, ctx());
        // the product list stores the chosen product's subscription type (the stand-in's: "1"); premium ones hide the lecture row
        MTPreferenceUtils.putString("pref_uservo_productvo_subscriptiontype", "1", ctx());
        SynchronizeActivity sync = openSync();
        assertTrue(Screens.tapText(sync, sync.getString(R.string.sync_row_lectures)));
        final TextView lastUpdate = sync.findViewById(R.id.txtSubLecture);
        HomeFixture.waitFor(() -> lastUpdate.getText().toString().startsWith("Last Update"));
        sync.finish();
        home.resume();
    }

    @Test
    public void lectureScheduleIsDownloadedFromTheSyncScreen() throws Exception {
        syncLectures();
        assertFalse(MTPreferenceUtils.getString("U1001_PSCI10_lecture_schedule", "", ctx()).isEmpty());
        assertEquals(0, MTPreferenceUtils.getInt("U1001_PSCI10_pref_key_lecture_schedule_download_diff", -5, ctx()));
    }

    /** A product of its own offers its details on the sync screen; the flags they bring show its tiles back home. */
    @Test
    public void productDetailsFromTheSyncScreenShowTheirTilesBackHome() throws Exception {
        // the device knows the product from before it enabled books and the test series
        MTPreferenceUtils.putBoolean("U1001_PSCI10_pref_config_book_show", false, ctx());
        MTPreferenceUtils.putBoolean("U1001_PSCI10_pref_config_dynamic_test_show", false, ctx());
        SynchronizeActivity sync = openSync();
        assertEquals(View.GONE, home.get().findViewById(R.id.landing_tile_books).getVisibility());
        View row = sync.findViewById(R.id.userProductDetailContainer);
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        HomeFixture.waitFor(() -> MTPreferenceUtils.getBoolean("U1001_PSCI10_pref_config_book_show", false, ctx()));
        sync.finish();
        home.resume();
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.landing_tile_books).getVisibility());
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.landing_tile_test_series).getVisibility());
    }

    /** After a sync from the home screen a subject's curriculum opens with its subjects as tabs. */
    @Test
    public void curriculumOpensAfterASync() throws Exception {
        syncLectures();
        final RecyclerView subjects = home.get().findViewById(R.id.landing_subject_list);
        HomeFixture.waitFor(() -> subjects.getAdapter().getItemCount() == 2);
        subjects.measure(1000, 1000);
        subjects.layout(0, 0, 1000, 1000);
        subjects.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.container).performClick();
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(CourseStructureFragmentContainer.class.getName(), next.getComponent().getClassName());
        final android.app.Activity curriculum = Screens.launch(next);
        final android.support.design.widget.TabLayout tabs = curriculum.findViewById(R.id.tabs_subjects_performance);
        HomeFixture.waitFor(() -> tabs.getTabCount() == 2);
        HomeFixture.waitFor(() -> Screens.visibleTexts(curriculum.getWindow().getDecorView(), false).contains("Newton's laws"));
    }

    /** Video notes the server could not take stay to be sent: the upload row stays active. */
    @Test
    public void videoNotesNotSentKeepTheUploadRowActive() throws Exception {
        VNotesVo note = new VNotesVo();
        note.setID("VN1");
        note.setMode("add");
        note.setNoteText("First law example");
        note.setProductContentCode("PC101");
        DatabaseController.getInstance(ctx()).getCourseDBManager("course_PSCI10.db", false).manipulateStudenVNoteActivityData(note, "U1001", "PC101");
        MTPreferenceUtils.putInt("U1001_PSCI10_pref_key_activity_upload_diff", 1, ctx());
        SynchronizeActivity sync = openSync();
        // the screen's stored rows load in the background, one task after another
        AsyncTask<Void, Void, Void> loaded = new AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... none) {
                return null;
            }
        }.execute();
        HomeFixture.waitFor(() -> loaded.getStatus() == AsyncTask.Status.FINISHED);
        StandInServer.stop();
        assertTrue(Screens.touchText(sync, sync.getString(R.string.sync_row_activity)));
        String failed = sync.getString(R.string.generic_error);
        HomeFixture.waitFor(() -> failed.equals(Screens.latestToastText()) || "Your data has been successfully uploaded.".equals(Screens.latestToastText()));
        assertEquals(failed, Screens.latestToastText());
        assertEquals(1, MTPreferenceUtils.getInt("U1001_PSCI10_pref_key_activity_upload_diff", 0, ctx()));
    }

    @Test
    public void courseDataIsDownloadedThroughTheUpdatePopup() throws Exception {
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
        ICourseDb course = DatabaseController.getInstance(ctx()).getCourseDBManager("course_PSCI10.db", false);
        assertEquals("1", course.getDBVersion());
        assertEquals(2, course.getSubjectList("", "U1001", false).size());
        assertNotNull(course.getTestCodeWiseTestList("TS-PHY1"));
        assertNotNull(course.getTestCodeWiseTestList("TS-CHE1"));
    }

    /** Restore on a new device: the lecture watched and the test taken on an earlier one (the stand-in's record) come back through the restore's steps. */
    @Test
    public void restoreBringsBackTheLearningActivityOfAnEarlierDevice() throws Exception {
        SynchronizeActivity sync = openSync();
        assertTrue(Screens.tapText(sync, sync.getString(R.string.sync_restore_activity)));
        HomeFixture.waitFor(() -> "Your data has been successfully updated.".equals(Screens.latestToastText()));
        // the test's row in the chapter's tests tab counts the attempt
        ICourseDb course = DatabaseController.getInstance(ctx()).getCourseDBManager("course_PSCI10.db", false);
        assertEquals("1", course.getContentChapterWiseTestList("CH-PHY1", "02", HomeFixture.PRODUCT, "U1001", "C1", "B1").get(0).getTestAttemptCount());
        // back home, Physics' coverage counts the lecture and the test: two of its three items
        sync.finish();
        home.resume();
        final View subjects = home.get().findViewById(R.id.landing_subject_list);
        HomeFixture.waitFor(() -> {
            java.util.List<String> shown = Screens.visibleTexts(subjects, false);
            return shown.indexOf("66.7%") == shown.indexOf("Physics") + 1;
        });
    }

    /** A note the server holds without its importance flag can't be read: the restore still ends, its dialog closed. */
    @Test
    public void restoreEndsWhenAStepsReplyCannotBeRead() throws Exception {
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(StandInServer.ROOT + "api/send_vnote").openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Token", MTPreferenceUtils.getString("pref_key_user_token", "", ctx()));
        post.getOutputStream().write("{\"VNoteList\":[{\"VNoteText\":\"Second law\",\"IsImportant\":null,\"UserCode\":\"U1001\",\"CourseCode\":\"SCI10\"}]}".getBytes("UTF-8"));
        assertEquals(200, post.getResponseCode());
        SynchronizeActivity sync = openSync();
        assertTrue(Screens.tapText(sync, sync.getString(R.string.sync_restore_activity)));
        Dialog progress = ShadowDialog.getLatestDialog();
        HomeFixture.waitFor(() -> "Your data has been successfully updated.".equals(Screens.latestToastText()));
        assertFalse(progress.isShowing());
    }
}
