/*
 * Checks three rules: attendance marking on ClassScheduleActivity, the free-view gate in the
 * curriculum, and the refusal of offline lecture files that lack protection. Every test starts
 * with LearnFixture.signIn and ends by restoring the phone settings and stopping StandInServer.
 * schedule builds the class schedule for lecture L1, timed relative to the current clock. This
 * lets one lecture be in progress, a day old or a week old. After a tap, the tests read the
 * student's L1 row back through LearnFixture.db to see what the screen stored.
 */
package com.quanenia.draberen.learning;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quanenia.draberen.R;
import com.quanenia.draberen.learning.fragments.CourseStructureTab;
import com.quanenia.mtservicelib.valueobjects.LectureVo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lorritra.lorritra.MTPreferenceUtils;
import lorritra.videoview.RoboExoPlayerView;
import standin.server.StandInServer;

import static com.quanenia.draberen.learning.LearnFixture.ctx;
import static com.quanenia.draberen.learning.LearnFixture.text;
import static com.quanenia.draberen.learning.LearnFixture.tap;
import static com.quanenia.draberen.HomeFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the learning jobs rest on: attendance marking, the free-view gate and protected content. */
@RunWith(RobolectricTestRunner.class)
public class LearningRulesTest {
    /**
     * The free-view counter key, prefixed with the user and product codes used by LearnFixture;
     * the gate test seeds it and always reads it with a default of 2.
     */
    private static final String VIEWS = "U1001_PSCI10_key_user_video_view_count";

    @Before
    public void signIn() throws Exception {
        LearnFixture.signIn();
    }

    @After
    public void stopServer() {
        // Runs after every test, including those that never called tablet(true), so the next test
        // always starts on phone settings.
        LearnFixture.tablet(false);
        StandInServer.stop();
    }

    /** The class schedule of lecture L1 as the lesson plan opens it, the lecture starting minutesFromNow. */
    private static ClassScheduleActivity schedule(long minutesFromNow) {
        // Locale.ENGLISH keeps the digits of the formatted dates in ASCII whatever the default
        // locale is.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        // A negative minutesFromNow puts the start in the past. For example, -10 gives a start ten
        // minutes ago and a stop fifty minutes ahead, because stop is start plus 3600000 ms.
        long start = System.currentTimeMillis() + minutesFromNow * 60000;
        // The empty in, out and feedback extras open a lecture with no attendance recorded yet.
        Intent intent = new Intent(ctx(), ClassScheduleActivity.class)
                .putExtra("type", "Class").putExtra("title", "Week 1").putExtra("lessonPlanCode", "LPC1")
                .putExtra("ContentTypeCode", "CLOC02").putExtra("LectureCode", "L1").putExtra("subject", "Physics")
                .putExtra("teacher", "Ravi Kumar").putExtra("location", "Pune Centre")
                .putExtra("startdate", f.format(new Date(start))).putExtra("stopdate", f.format(new Date(start + 3600000)))
                .putExtra("StudentInTime", "").putExtra("StudentOutTime", "").putExtra("StudentFeedBack", "");
        // setup takes the activity through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(ClassScheduleActivity.class, intent).setup().get();
    }

    @Test
    public void attendanceIsMarkedInThenOutDuringTheLecture() throws Exception {
        // With the start ten minutes back, the current time falls inside the lecture's hour.
        ClassScheduleActivity schedule = schedule(-10);
        View in = schedule.findViewById(R.id.InContainer), out = schedule.findViewById(R.id.OutContainer);
        // Out must be disabled until the student has checked in.
        assertFalse(out.isEnabled());
        tap(text(schedule.getWindow().getDecorView(), "In"));
        assertFalse(in.isEnabled());
        assertEquals(View.GONE, schedule.findViewById(R.id.UnableContainer).getVisibility());
        // The row is read right after the tap, so the in time must already be stored in the course
        // database when the tap returns.
        LectureVo row = LearnFixture.db().getStudentLectureDetails("L1");
        assertFalse(row.getInTime().isEmpty());
        assertTrue(out.isEnabled());
        tap(text(schedule.getWindow().getDecorView(), "Out"));
        assertFalse(LearnFixture.db().getStudentLectureDetails("L1").getOutTime().isEmpty());
    }

    /** Opened again after check-in alone, the schedule shows no out time yet. */
    @Test
    public void checkInAloneShowsNoOutTimeWhenTheLectureOpensAgain() throws Exception {
        ClassScheduleActivity schedule = schedule(-10);
        tap(text(schedule.getWindow().getDecorView(), "In"));
        LectureVo row = LearnFixture.db().getStudentLectureDetails("L1");
        // The copy keeps every extra of the first opening but replaces the attendance extras with
        // the stored row's values, as the lesson plan would pass them.
        Intent again = new Intent(schedule.getIntent()).putExtra("StudentInTime", row.getInTime()).putExtra("StudentOutTime", row.getOutTime());
        ClassScheduleActivity reopened = Robolectric.buildActivity(ClassScheduleActivity.class, again).setup().get();
        assertEquals("", ((TextView) reopened.findViewById(R.id.txtOutTime)).getText().toString());
    }

    @Test
    public void unableBlocksCheckOutAndAsksForAReason() throws Exception {
        ClassScheduleActivity schedule = schedule(-10);
        tap(text(schedule.getWindow().getDecorView(), "Unable to attend"));
        // Choosing to be absent shows the reason spinner and keeps Out disabled.
        assertEquals(View.VISIBLE, schedule.findViewById(R.id.spn_reason).getVisibility());
        assertFalse(schedule.findViewById(R.id.OutContainer).isEnabled());
    }

    @Test
    public void pastLecturesAllowOnlyAbsenceWithinTheAllowedDays() throws Exception {
        // -24 * 60 = -1440 minutes puts the start a day back. There In is disabled but Unable to
        // attend is still enabled.
        ClassScheduleActivity yesterday = schedule(-24 * 60);
        assertFalse(yesterday.findViewById(R.id.InContainer).isEnabled());
        assertTrue(yesterday.findViewById(R.id.UnableContainer).isEnabled());
        // -7 * 24 * 60 = -10080 minutes puts the start a week back; there Unable to attend is
        // disabled too.
        ClassScheduleActivity lastWeek = schedule(-7 * 24 * 60);
        assertFalse(lastWeek.findViewById(R.id.UnableContainer).isEnabled());
    }

    @Test
    public void freeViewsGateTheLecturesAndAreSpent() throws Exception {
        // The tablet layout puts the lecture fragment in fragment2 beside the tree, which is where
        // the gate is checked.
        LearnFixture.tablet(true);
        MTPreferenceUtils.putString("validityfilter", "v", ctx());
        // With VIEWS not yet stored, opening Physics shows the subscribe popup and no lecture
        // fragment.
        RoboCurriculumActivity spent = CurriculumJobTest.openPhysics();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertNotNull(popup.findViewById(R.id.btn_popup_subscribe));
        assertNull(spent.getFragmentManager().findFragmentById(R.id.fragment2));
        // Finished so that the next opening builds a fresh curriculum that reads the seeded count.
        spent.finish();

        // With two views stored, the lecture opens in fragment2.
        MTPreferenceUtils.putInt(VIEWS, 2, ctx());
        final RoboCurriculumActivity free = CurriculumJobTest.openPhysics();
        waitFor(() -> free.getFragmentManager().findFragmentById(R.id.fragment2) instanceof CourseStructureTab);
        CourseStructureTab lecture = (CourseStructureTab) free.getFragmentManager().findFragmentById(R.id.fragment2);
        // The test requires the calls with 15 and 21 together to bring the counter from 2 to 1.
        lecture.sendVideoViewStatusToServer(15);
        lecture.sendVideoViewStatusToServer(21);
        waitFor(() -> MTPreferenceUtils.getInt(VIEWS, 2, ctx()) == 1);
        lecture.sendVideoViewStatusToServer(40);
        // settle gives any work started by the call with 40 time to change the counter, and the
        // assertion requires that it did not.
        LearnFixture.settle();
        assertEquals(1, MTPreferenceUtils.getInt(VIEWS, 2, ctx()));
    }

    @Test
    public void protectedLectureTheContentGuardRefusesIsNotPlayed() throws Exception {
        // an offline product's lecture file that is no protected content (no header)
        LearnFixture.tablet(true);
        // The card directory sits under the app's external files, and the lecture path below it
        // starts with the product code.
        File card = new File(ctx().getExternalFilesDir(null), "card");
        File lecture = new File(card, "PSCI10/phy/inertia.m3u8");
        lecture.getParentFile().mkdirs();
        // Opening and closing the stream leaves an empty file, which therefore has no header.
        new FileOutputStream(lecture).close();
        // The card location and the offline flag make the curriculum look for the lecture on the
        // card rather than online.
        MTPreferenceUtils.putString("pref_key_sdcard_location", card.getPath(), ctx());
        MTPreferenceUtils.putBoolean("pref_uservo_productvo_isonline", false, ctx());
        final RoboCurriculumActivity curriculum = CurriculumJobTest.openPhysics();
        waitFor(() -> curriculum.getFragmentManager().findFragmentById(R.id.fragment2) instanceof CourseStructureTab);
        final TextView message = curriculum.getFragmentManager().findFragmentById(R.id.fragment2).getView().findViewById(R.id.no_video_avl);
        // The message is filled later than the fragment appears, so the test waits for non-empty
        // text before comparing.
        waitFor(() -> message.getText().length() > 0);
        assertEquals(ctx().getString(R.string.al_content_migration_not_done), message.getText().toString());
        // No player is attached to the view, so the refused file is never played.
        assertNull(((RoboExoPlayerView) curriculum.findViewById(R.id.player_view)).getPlayer());
    }
}
