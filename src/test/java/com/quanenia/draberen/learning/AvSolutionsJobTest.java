/*
 * Covers the lecture screen reached from the class schedule and the full-screen player it hands
 * off to. Setup signs in and stores a subscription type and a lecture-schedule type in preferences
 * before any screen is built. playScheduledHomeLecture walks from the schedule's lecture row to
 * CourseStructureTabMobileActivity and presses Play, and the full-screen test reuses it. The two
 * full-screen tests build VideoViewActivity directly: once from the lecture's for-result request,
 * and once from a hand-made intent whose file is missing.
 */
package com.quanenia.draberen.learning;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.draberen.achariya.Screens;
import com.quanenia.draberen.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lorritra.lorritra.MTPreferenceUtils;
import lorritra.videoview.RoboExoPlayerView;
import standin.server.StandInServer;

import static com.quanenia.draberen.learning.LearnFixture.ctx;
import static com.quanenia.draberen.learning.LearnFixture.text;
import static com.quanenia.draberen.learning.LearnFixture.tap;
import static com.quanenia.draberen.HomeFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16/J19: a home lecture of the class schedule opens its AV lecture screen, which plays the server's lecture. */
@RunWith(RobolectricTestRunner.class)
public class AvSolutionsJobTest {

    @Before
    public void signIn() throws Exception {
        LearnFixture.signIn();
        // Both values are stored before any screen is built, so every screen these tests open
        // finds them.
        MTPreferenceUtils.putString("pref_uservo_productvo_subscriptiontype", "1", ctx());
        MTPreferenceUtils.putInt("U1001_PSCI10_pref_config_lecture_schedule_type", 3, ctx());
    }

    @After
    public void stopServer() {
        // Stopped after every test, even a failed one, as @After guarantees.
        StandInServer.stop();
    }

    /** The lecture screen, its lecture playing. */
    static CourseStructureTabMobileActivity playScheduledHomeLecture() throws Exception {
        // Builds the lecture schedule through ScheduleJobTest's helpers, with the arguments this
        // scenario needs.
        ClassScheduleActivity schedule = ScheduleJobTest.lectureSchedule(ScheduleJobTest.calendar(), "17", false);
        // This schedule hides its attendance container.
        assertEquals(View.GONE, schedule.findViewById(R.id.attendence_container).getVisibility());
        final RecyclerView content = schedule.findViewById(R.id.recyclerView);
        // The adapter may be attached later, so the wait checks for null first and then for
        // exactly one row.
        waitFor(() -> content.getAdapter() != null && content.getAdapter().getItemCount() == 1);
        // The list is laid out before its rows are searched by text.
        ScheduleJobTest.layout(content);
        assertNotNull(text(content, "Litmus test")); // the lecture's module
        tap(text(content, "Litmus test"));

        // The row tap must have started the lecture screen, and its intent is taken from the
        // schedule's queue.
        Intent open = shadowOf(schedule).getNextStartedActivity();
        assertEquals(CourseStructureTabMobileActivity.class.getName(), open.getComponent().getClassName());
        final CourseStructureTabMobileActivity video = Robolectric.buildActivity(CourseStructureTabMobileActivity.class, open).setup().get();
        // The module name can show anywhere in the window, so the whole decor view is searched.
        waitFor(() -> text(video.getWindow().getDecorView(), "Litmus test") != null);
        final RoboExoPlayerView player = video.findViewById(R.id.player_view);
        // The Play control appears only after a delay, so the test waits before tapping it.
        waitFor(() -> text(player, "Play") != null);
        tap(text(player, "Play"));
        // getPlayWhenReady being true is what counts as playing, and the player may be null until
        // loading starts.
        waitFor(() -> player.getPlayer() != null && player.getPlayer().getPlayWhenReady());
        return video;
    }

    @Test
    public void scheduledHomeLectureOpensItsVideoAndPlays() throws Exception {
        playScheduledHomeLecture();
    }

    /** Back from the full-screen player, the lecture screen takes up the lecture where full screen left it. */
    @Test
    public void fullScreenHandsItsPositionBack() throws Exception {
        CourseStructureTabMobileActivity video = playScheduledHomeLecture();
        RoboExoPlayerView player = video.findViewById(R.id.player_view);
        // The full-screen button starts an activity for a result, and its request code is checked
        // next.
        player.findViewById(R.id.vcv_img_fullscreen).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult full = shadowOf(video).getNextStartedActivityForResult();
        assertEquals(1887, full.requestCode);
        // The full-screen screen is built from the very intent that was requested, so it carries
        // the lecture's extras.
        final lorritra.videoview.VideoViewActivity screen = Robolectric.buildActivity(lorritra.videoview.VideoViewActivity.class, full.intent).setup().get();
        final RoboExoPlayerView big = screen.findViewById(R.id.videoviewsoln);
        waitFor(() -> big.getPlayer() != null);
        // Seeks to 45000 ms, the position the lecture screen must take back.
        big.getPlayer().seekTo(45000);
        // Closing sets the screen's result, which the next line reads.
        screen.findViewById(R.id.tv_close).performClick();
        // Robolectric does not deliver results by itself, so the screen's result intent is handed
        // to the lecture screen with RESULT_OK.
        shadowOf(video).receiveResult(full.intent, android.app.Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        // The lecture player's resume position equals the 45000 ms sought in full screen.
        assertEquals(45000, player.getResumePosition());
    }

    /** A full-screen video whose file is gone says so, and its close button still closes the player. */
    @Test
    public void fullScreenWithoutItsVideoStillCloses() throws Exception {
        // The intent names a file path that does not exist, together with the online, resize,
        // speed and content-code extras the screen reads.
        Intent intent = new Intent(ctx(), lorritra.videoview.VideoViewActivity.class).putExtra("path", "/sdcard/gone.mp4")
                .putExtra("isOnline", true).putExtra("isvideoresize", true).putExtra("videospeed", "1").putExtra("productContentCode", "");
        lorritra.videoview.VideoViewActivity screen = Robolectric.buildActivity(lorritra.videoview.VideoViewActivity.class, intent).setup().get();
        // With no file, the al_no_video_avl message is shown in the window.
        assertNotNull(text(screen.getWindow().getDecorView(), ctx().getString(R.string.al_no_video_avl)));
        // The close button still takes the touch, and the screen finishes.
        assertTrue(Screens.touch(screen.findViewById(R.id.tv_close)));
        assertTrue(screen.isFinishing());
    }
}
