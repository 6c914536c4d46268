/*
 * Follows a lecture from the curriculum into the offline store and into the revision list, and
 * then back into play. One test taps save offline, confirms the dialog, waits for the saved label
 * and checks both the file under external files and the module's video state. The other test shows
 * the player's controls while the lecture plays and adds a named revision bookmark. Each test then
 * switches to the downloads or revision tab and reads the grid's single item through its adapter.
 * assertDimensions checks the same level and duration line on the lecture, on the saved item and
 * on the revision item.
 */
package com.quanenia.draberen.learning;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quanenia.draberen.R;
import com.quanenia.draberen.learning.fragments.CourseStructureTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import lorritra.videoview.RoboExoPlayerView;
import lorritra.videoview.VideoViewActivity;

import static com.quanenia.draberen.learning.LearnFixture.ctx;
import static com.quanenia.draberen.learning.LearnFixture.text;
import static com.quanenia.draberen.learning.LearnFixture.tap;
import static com.quanenia.draberen.HomeFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14: a lecture saved for offline from the server's HLS files, then listed and played from the downloads tab. */
@RunWith(RobolectricTestRunner.class)
public class SavedVideoJobTest extends SignedInOnATablet {

    @Test
    public void lectureIsSavedForOfflineAndListed() throws Exception {
        final RoboCurriculumActivity curriculum = CurriculumJobTest.openPhysics();
        waitFor(() -> curriculum.getFragmentManager().findFragmentById(R.id.fragment2) instanceof CourseStructureTab);
        final View lecture = curriculum.getFragmentManager().findFragmentById(R.id.fragment2).getView();
        final TextView state = lecture.findViewById(R.id.txtDownload);
        // The label reads save_offline only once the lecture's download state is known, so tapping
        // earlier could hit a different state.
        waitFor(() -> ctx().getString(R.string.save_offline).contentEquals(state.getText()));
        assertDimensions(((TextView) lecture.findViewById(R.id.txtDuration)).getText().toString());

        tap(state);
        // The positive button confirms the save in the alert the tap opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> ctx().getString(R.string.saved).contentEquals(state.getText()));
        // The saved manifest lies below the product, subject and content codes, and keeps the
        // manifest's name as requested from the server.
        File saved = new File(ctx().getExternalFilesDir(null), "PSCI10/PHY/PC101/manifest(format=m3u8-aapl)");
        assertTrue(saved.getPath(), saved.exists());
        // The per-module key for M-PHY1 must hold 2 once saving has finished.
        assertEquals(2, lorritra.lorritra.MTPreferenceUtils.getInt("M-PHY1_pref_key_video_state", 0, ctx()));

        curriculum.findViewById(R.id.lnrTabDownloads).performClick();
        waitFor(() -> curriculum.findViewById(R.id.dynamic_grid_savedvideo) != null);
        final AdapterView<?> grid = curriculum.findViewById(R.id.dynamic_grid_savedvideo);
        // The downloads grid must hold exactly one item, the lecture just saved.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        // getView with a null convertView builds a fresh item view from the adapter, so it can be
        // read without the grid laying out its children.
        assertDimensions(((TextView) grid.getAdapter().getView(0, null, (ViewGroup) grid).findViewById(R.id.item_duration)).getText().toString());
    }

    /** A lecture's card names both its dimensions, as the server gives them. */
    private static void assertDimensions(String line) {
        // A missing level or duration joined into the line would print "null", so that word must
        // not appear.
        assertTrue(line, line.startsWith("Level: Basic") && line.contains("Duration: 1 min") && !line.contains("null"));
    }

    /** J13/J14: a revision bookmark added while watching shows in the revision list. */
    @Test
    public void bookmarkedLectureShowsInTheRevisionList() throws Exception {
        final RoboCurriculumActivity curriculum = CurriculumJobTest.openPhysics();
        waitFor(() -> curriculum.getFragmentManager().findFragmentById(R.id.fragment2) instanceof CourseStructureTab);
        final RoboExoPlayerView player = curriculum.getFragmentManager().findFragmentById(R.id.fragment2).getView().findViewById(R.id.player_view);
        waitFor(() -> text(player, "Play") != null);
        tap(text(player, "Play"));
        waitFor(() -> player.getPlayer() != null && player.getPlayer().getPlayWhenReady());
        // A single touch down at (10, 10), with both times 0, is sent before looking for the
        // add_revision control; text() finds that control only while it is shown.
        player.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        tap(text(player, ctx().getString(R.string.add_revision)));
        // The latest dialog is the one the add_revision tap opened.
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.edtAdd)).setText("Inertia again");
        add.findViewById(R.id.btnAddRevision).performClick();
        // The toast's text is read through LearnFixture.toast, which is null until a toast is
        // shown.
        waitFor(() -> ctx().getString(R.string.revision_add_success).equals(LearnFixture.toast()));

        curriculum.findViewById(R.id.lnrTabRevision).performClick();
        waitFor(() -> curriculum.findViewById(R.id.dynamic_grid_revision) != null);
        final AdapterView<?> grid = curriculum.findViewById(R.id.dynamic_grid_revision);
        // The revision list must hold exactly one item, the bookmark just added.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        View item = grid.getAdapter().getView(0, null, (ViewGroup) grid);
        assertEquals("Inertia again", ((TextView) item.findViewById(R.id.item_title)).getText().toString());
        assertDimensions(((TextView) item.findViewById(R.id.item_duration)).getText().toString());

        // played again from the list, full screen
        tap(item.findViewById(R.id.item_title));
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity can take
        // it on the next line.
        waitFor(() -> shadowOf(curriculum).peekNextStartedActivity() != null);
        Intent replay = shadowOf(curriculum).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), replay.getComponent().getClassName());
        VideoViewActivity full = Robolectric.buildActivity(VideoViewActivity.class, replay).setup().get();
        final RoboExoPlayerView fullPlayer = full.findViewById(R.id.videoviewsoln);
        // Replay counts as started once the full-screen player exists and is set to play.
        waitFor(() -> fullPlayer.getPlayer() != null && fullPlayer.getPlayer().getPlayWhenReady());
    }
}
