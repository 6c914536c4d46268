/*
 * Plays Physics' first lecture up to a chosen end point, then opens the performance screen from
 * the landing page and reads the subject's coverage. watchThenOpenPerformance drives the player
 * view by hand: tap Play, seek to endMs, report the ended state, settle, and finish the
 * curriculum. It then checks that the performance tile starts PerformanceActivity for a result
 * with transition options, builds that activity and fires its enter transition end. The two tests
 * differ only in endMs: 600000 ms counts as watched, 3000 ms does not.
 */
package com.quanenia.draberen.learning;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quanenia.draberen.LandingPage;
import com.quanenia.draberen.R;
import com.quanenia.draberen.learning.fragments.CourseStructureTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lorritra.videoview.RoboExoPlayerView;

import static com.quanenia.draberen.learning.LearnFixture.text;
import static com.quanenia.draberen.learning.LearnFixture.tap;
import static com.quanenia.draberen.HomeFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** J17: a lecture watched to its end counts in the subject's performance: one of Physics' two items done. */
@RunWith(RobolectricTestRunner.class)
public class PerformanceJobTest extends SignedInOnATablet {

    /** Plays Physics' first lecture until the stream ends at endMs, then opens the performance screen from home. */
    static PerformanceActivity watchThenOpenPerformance(long endMs) throws Exception {
        final RoboCurriculumActivity curriculum = CurriculumJobTest.openPhysics();
        waitFor(() -> curriculum.getFragmentManager().findFragmentById(R.id.fragment2) instanceof CourseStructureTab);
        final RoboExoPlayerView player = curriculum.getFragmentManager().findFragmentById(R.id.fragment2).getView().findViewById(R.id.player_view);
        waitFor(() -> text(player, "Play") != null);
        tap(text(player, "Play"));
        // Seeking and ending are only meaningful once a player exists and is set to play.
        waitFor(() -> player.getPlayer() != null && player.getPlayer().getPlayWhenReady());
        // the stream ends there (the stand-in player cannot tell an HLS stream's length itself)
        player.getPlayer().seekTo(endMs);
        // The ended state is reported by calling the view's listener directly, with playWhenReady
        // true as during playback.
        player.onPlayerStateChanged(true, com.google.android.exoplayer2.ExoPlayer.STATE_ENDED);
        // settle gives the ended lecture's status time to be sent and stored before the curriculum
        // closes.
        LearnFixture.settle();
        curriculum.finish();

        LandingPage home = Robolectric.buildActivity(LandingPage.class).setup().get();
        home.findViewById(R.id.landing_tile_performance).performClick();
        // getNextStartedActivityForResult returns the next activity started for a result, and with
        // it the options bundle.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        Intent next = started.intent;
        assertEquals(PerformanceActivity.class.getName(), next.getComponent().getClassName());
        // started with a scene transition, whose end the system reports as endEnterTransition does
        assertNotNull(started.options);
        // The performance screen is built from the recorded intent, since no real activity start
        // takes place.
        PerformanceActivity performance = Robolectric.buildActivity(PerformanceActivity.class, next).setup().get();
        // Fired before returning, so anything the screen runs at its transition's end has happened
        // when the tests read its views.
        LearnFixture.endEnterTransition(performance);
        return performance;
    }

    @Test
    public void watchedLectureCountsInPerformance() throws Exception {
        // 600000 ms is ten minutes of watching, well past the five-second rule.
        PerformanceActivity performance = watchThenOpenPerformance(600000);
        final TextView covered = performance.findViewById(R.id.subjectProgresstext);
        // the lecture is one of the subject's three items, beside its two tests
        waitFor(() -> "33.3%".contentEquals(covered.getText()));
        // The subject tabs must include a Physics tab.
        assertNotNull(text(performance.findViewById(R.id.tabs_subjects_performance), "Physics"));
    }

    /** Rule: a lecture left within its first five seconds is not counted as watched. */
    @Test
    public void lectureEndedWithinFiveSecondsDoesNotCount() throws Exception {
        // 3000 ms ends the lecture inside its first five seconds.
        PerformanceActivity performance = watchThenOpenPerformance(3000);
        final TextView covered = performance.findViewById(R.id.subjectProgresstext);
        // The test waits for any text, then settles so that a late update would still show up
        // before asserting "0.0%".
        waitFor(() -> covered.getText().length() > 0);
        LearnFixture.settle();
        assertEquals("0.0%", covered.getText().toString());
    }
}
