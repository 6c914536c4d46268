package com.quanenia.draberen.learning;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.draberen.achariya.Screens;
import com.quanenia.draberen.LandingPage;
import com.quanenia.draberen.R;
import com.quanenia.draberen.SynchronizeActivity;
import com.quanenia.draberen.learning.fragments.CourseStructureTab;
import com.quanenia.helper.Robohelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import lorritra.lorritra.MTConstants.SERVICETYPES;
import lorritra.videoview.RoboExoPlayerView;

import static com.quanenia.draberen.learning.LearnFixture.text;
import static com.quanenia.draberen.learning.LearnFixture.tap;
import static com.quanenia.draberen.HomeFixture.call;
import static com.quanenia.draberen.HomeFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17: a lecture watched to its end counts in the subject's performance: one of Physics' two items done; a test's solution asked for there opens nothing once the user has left. */
@RunWith(RobolectricTestRunner.class)
public class PerformanceJobTest extends SignedInOnATablet {

    /** Plays Physics' first lecture until the stream ends at endMs, then opens the performance screen from home. */
    static PerformanceActivity watchThenOpenPerformance(long endMs) throws Exception {
        final RoboCurriculumActivity curriculum = CurriculumJobTest.openPhysics();
        waitFor(() -> curriculum.getFragmentManager().findFragmentById(R.id.fragment2) instanceof CourseStructureTab);
        final RoboExoPlayerView player = curriculum.getFragmentManager().findFragmentById(R.id.fragment2).getView().findViewById(R.id.player_view);
        waitFor(() -> text(player, "Play") != null);
        tap(text(player, "Play"));
        waitFor(() -> player.getPlayer() != null && player.getPlayer().getPlayWhenReady());
        // the stream ends there (the stand-in player cannot tell an HLS stream's length itself)
        player.getPlayer().seekTo(endMs);
        player.onPlayerStateChanged(true, com.google.android.exoplayer2.ExoPlayer.STATE_ENDED);
        LearnFixture.settle();
        curriculum.finish();
        return openPerformance().get();
    }

    /** Opens the performance screen from home. */
    static ActivityController<PerformanceActivity> openPerformance() throws Exception {
        LandingPage home = Robolectric.buildActivity(LandingPage.class).setup().get();
        home.findViewById(R.id.landing_tile_performance).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        Intent next = started.intent;
        assertEquals(PerformanceActivity.class.getName(), next.getComponent().getClassName());
        // started with a scene transition, whose end the system reports as endEnterTransition does
        assertNotNull(started.options);
        ActivityController<PerformanceActivity> performance = Robolectric.buildActivity(PerformanceActivity.class, next).setup();
        LearnFixture.endEnterTransition(performance.get());
        return performance;
    }

    @Test
    public void watchedLectureCountsInPerformance() throws Exception {
        PerformanceActivity performance = watchThenOpenPerformance(600000);
        final TextView covered = performance.findViewById(R.id.subjectProgresstext);
        // the lecture is one of the subject's three items, beside its two tests
        waitFor(() -> "33.3%".contentEquals(covered.getText()));
        assertNotNull(text(performance.findViewById(R.id.tabs_subjects_performance), "Physics"));
    }

    /** Rule: a lecture left within its first five seconds is not counted as watched. */
    @Test
    public void lectureEndedWithinFiveSecondsDoesNotCount() throws Exception {
        PerformanceActivity performance = watchThenOpenPerformance(3000);
        final TextView covered = performance.findViewById(R.id.subjectProgresstext);
        waitFor(() -> covered.getText().length() > 0);
        LearnFixture.settle();
        assertEquals("0.0%", covered.getText().toString());
    }

    /** A test's solution asked for from the subject's activities, its details coming once the user has left the screen: nothing opens, and the app goes on. */
    @Test
    public void solutionArrivingAfterLeavingOpensNothing() throws Exception {
        // the course's tests as the sync stores them, and the test taken on an earlier device (the stand-in's record), brought back by Sync's Restore
        new Robohelper().setUserTestDetails(call(l -> LearnFixture.api().getTestDetails("", LearnFixture.COURSE, null, "", "",
                SERVICETYPES.USER_TEST_DETAILS, l)).getMessage(), LearnFixture.ctx());
        SynchronizeActivity sync = Robolectric.buildActivity(SynchronizeActivity.class).setup().get();
        assertTrue(Screens.tapText(sync, sync.getString(R.string.sync_restore_activity)));
        waitFor(() -> "Your data has been successfully updated.".equals(Screens.latestToastText()));
        sync.finish();

        ActivityController<PerformanceActivity> performance = openPerformance();
        final View screen = performance.get().getWindow().getDecorView();
        waitFor(() -> text(screen, "Force and Motion") != null);
        assertTrue(Screens.touch(text(screen, "Force and Motion")));
        waitFor(() -> screen.findViewById(R.id.linkToSolution) != null && screen.findViewById(R.id.linkToSolution).isShown());
        while (shadowOf(performance.get()).getNextStartedActivity() != null) ;
        // the details are looked up in the background; they come back after the user has pressed back
        PausedExecutorService lookups = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(lookups);
        assertTrue(Screens.touch(screen.findViewById(R.id.linkToSolution)));
        assertEquals(1, lookups.runAll());
        performance.get().onBackPressed();
        performance.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(performance.get()).getNextStartedActivity());
    }
}
