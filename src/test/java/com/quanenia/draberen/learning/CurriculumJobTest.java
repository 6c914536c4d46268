/*
 * Opens a subject from the home screen and walks its curriculum: the chapter tree, the lecture
 * player beside it with its rating and video notes, and the phone layout. openPhysics builds
 * LandingPage, calls its onClick for Physics, launches the started RoboCurriculumActivity and
 * waits for the first chapter; ChapterTestJobTest reuses it. The tablet tests then read fragment2
 * for the lecture, play it, and follow rating and note uploads to the service queue and the
 * server. The phone test switches the layout off the tablet first, so the same subject opens a
 * different container and lecture activity.
 */
package com.quanenia.draberen.learning;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.draberen.achariya.Screens;
import com.quanenia.draberen.CourseStructureFragmentContainer;
import com.quanenia.draberen.LandingPage;
import com.quanenia.draberen.R;
import com.quanenia.draberen.learning.fragments.CourseStructureTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.videoview.RoboExoPlayerView;

import static com.quanenia.draberen.learning.LearnFixture.ctx;
import static com.quanenia.draberen.learning.LearnFixture.tap;
import static com.quanenia.draberen.learning.LearnFixture.text;
import static com.quanenia.draberen.HomeFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12: a subject tapped on the home screen opens its curriculum, chapter by chapter. */
@RunWith(RobolectricTestRunner.class)
public class CurriculumJobTest extends SignedInOnATablet {

    /**
     * Returns only after Force and Motion shows in linear_listview and LearnFixture.settle has
     * run.
     */
    static RoboCurriculumActivity openPhysics() throws Exception {
        LandingPage home = Robolectric.buildActivity(LandingPage.class).setup().get();
        // onClick is called directly with the subject code, name, a new unattached TextView, a
        // colour and a letter, instead of tapping a tile.
        home.onClick("PHY", "Physics", new TextView(home), "#1E88E5", "P");
        Intent next = shadowOf(home).getNextStartedActivity();
        // On a tablet the subject opens RoboCurriculumActivity, while the phone test below expects
        // another class.
        assertEquals(RoboCurriculumActivity.class.getName(), next.getComponent().getClassName());
        final RoboCurriculumActivity curriculum = Robolectric.buildActivity(RoboCurriculumActivity.class, next).setup().get();
        waitFor(() -> text(curriculum.findViewById(R.id.linear_listview), "Force and Motion") != null);
        LearnFixture.settle();
        return curriculum;
    }

    @Test
    public void firstChapterOpensToItsModulesAndFolds() throws Exception {
        final RoboCurriculumActivity curriculum = openPhysics();
        final View tree = curriculum.findViewById(R.id.linear_listview);
        waitFor(() -> text(tree, "Inertia") != null);
        // Opening the curriculum stores its first chapter and module as the selected ones: CH-PHY1
        // and M-PHY1.
        assertEquals("CH-PHY1", MTPreferenceUtils.getString("pref_key_selected_chapter_code", "", ctx()));
        assertEquals("M-PHY1", MTPreferenceUtils.getString("pref_key_selected_module_code", "", ctx()));
        assertNotNull(text(tree, "Newton's laws"));
        // Tapping the open chapter folds it, so its module Inertia disappears from the tree.
        tap(text(tree, "Force and Motion"));
        waitFor(() -> text(tree, "Inertia") == null);
    }

    /** J13: the chapter's first lecture plays beside the tree, from the URL the server hands out, and is rated. */
    @Test
    public void lecturePlaysAndIsRated() throws Exception {
        final RoboCurriculumActivity curriculum = openPhysics();
        // The lecture fragment appears in fragment2 later, so the test waits for a
        // CourseStructureTab before reading its player.
        waitFor(() -> curriculum.getFragmentManager().findFragmentById(R.id.fragment2) instanceof CourseStructureTab);
        final View lecture = curriculum.getFragmentManager().findFragmentById(R.id.fragment2).getView();
        final RoboExoPlayerView player = lecture.findViewById(R.id.player_view);
        waitFor(() -> text(player, "Play") != null);
        tap(text(player, "Play"));
        waitFor(() -> player.getPlayer() != null && player.getPlayer().getPlayWhenReady());

        // Tapping Rate pauses the playing video.
        tap(text(lecture, "Rate"));
        assertFalse(player.getPlayer().getPlayWhenReady());
        tap(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Good"));
        // Picking Good shows an overall rating of 3.0.
        assertEquals("3.0", ((TextView) lecture.findViewById(R.id.txtOverallRating)).getText().toString());
        // the rating earns its gamification event, handed to the upload service
        boolean earned = false;
        // Drains every service started on the application and keeps earned true once any action
        // ends in UPLOADGAMIFICATIONDATA, since |= never clears an earlier match.
        for (Intent started; (started = shadowOf(curriculum.getApplication()).getNextStartedService()) != null; )
            earned |= started.getAction() != null && started.getAction().endsWith("UPLOADGAMIFICATIONDATA");
        assertTrue(earned);
        LearnFixture.settle();
        // After settle, the server reports the 3.0 rating for content PC101.
        assertEquals("3.0", com.quanenia.draberen.HomeFixture.call(l -> LearnFixture.api().getUserContentRatingDetailsWithProductContentCode("PC101", "",
                MTConstants.SERVICETYPES.USER_CONTENT_RATING_DETAILS_WITH_PRODUCT_CONTENT_CODE, l)).getMessage());
    }

    /** J13: a video note written at the paused frame is kept and sent to the server; a blank one is refused. */
    @Test
    public void videoNoteIsKeptAndSentForUpload() throws Exception {
        final RoboCurriculumActivity curriculum = openPhysics();
        waitFor(() -> curriculum.getFragmentManager().findFragmentById(R.id.fragment2) instanceof CourseStructureTab);
        final RoboExoPlayerView player = curriculum.getFragmentManager().findFragmentById(R.id.fragment2).getView().findViewById(R.id.player_view);
        waitFor(() -> text(player, "Play") != null);
        tap(text(player, "Play"));
        waitFor(() -> player.getPlayer() != null && player.getPlayer().getPlayWhenReady());
        // Seeks to 30000 ms so the note is written at a paused frame past the start.
        player.getPlayer().seekTo(30000);
        // a tap on the playing video brings its controls back
        player.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Tapping Note pauses the video and opens the note dialog.
        tap(text(player, "Note"));
        assertFalse(player.getPlayer().getPlayWhenReady());
        android.app.Dialog note = ShadowDialog.getLatestDialog();
        // A blank note is refused with a toast, and the dialog stays open.
        assertTrue(Screens.touch(note.findViewById(R.id.add_VNote)));
        assertEquals("Please fill in all the fields.", LearnFixture.toast());
        assertTrue(note.isShowing());
        ((android.widget.EditText) note.findViewById(R.id.vnote)).setText("First law example");
        // With text filled in, the note is saved and the dialog closes.
        assertTrue(Screens.touch(note.findViewById(R.id.add_VNote)));
        assertFalse(note.isShowing());
        // The note is stored locally under PC101 for the signed-in user.
        assertEquals("First law example", LearnFixture.db().getVNoteData("PC101", LearnFixture.USER).get(0).getNoteText());
        // Saving queues MTDataSyncService, which Robolectric leaves unrun until the test starts it
        // below.
        Intent upload = shadowOf(curriculum.getApplication()).getNextStartedService();
        assertEquals(com.quanenia.intentservices.MTDataSyncService.class.getName(), upload.getComponent().getClassName());
        // the server takes the note and answers its id: the note is no longer waiting to be sent
        Robolectric.buildService(com.quanenia.intentservices.MTDataSyncService.class, upload).create().startCommand(0, 1);
        // Once the server has the note, nothing is left waiting for PC101.
        waitFor(() -> LearnFixture.db().getVNoteData("PC101", LearnFixture.USER).isEmpty());
    }

    /** J12/J13 on a phone: the subject opens its tree, a module opens its lecture screen, which plays. */
    @Test
    public void onAPhoneTheModuleOpensItsLectureScreen() throws Exception {
        // Turning the tablet layout off makes the same subject open
        // CourseStructureFragmentContainer.
        LearnFixture.tablet(false);
        LandingPage home = Robolectric.buildActivity(LandingPage.class).setup().get();
        home.onClick("PHY", "Physics", new TextView(home), "#1E88E5", "P");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CourseStructureFragmentContainer.class.getName(), next.getComponent().getClassName());
        final CourseStructureFragmentContainer subject = Robolectric.buildActivity(CourseStructureFragmentContainer.class, next).setup().get();
        final View root = subject.getWindow().getDecorView();
        waitFor(() -> text(root, "Force and Motion") != null);
        LearnFixture.settle();
        // The chapter may already be open, and a tap on an open chapter folds it, as the folding
        // test shows, so the test taps only when Inertia is missing.
        if (text(root, "Inertia") == null)
            tap(text(root, "Force and Motion"));
        waitFor(() -> text(root, "Inertia") != null);
        // Tapping the module starts ActivityCourseStructureMobile, whose player is then played.
        tap(text(root, "Inertia"));

        Intent open = shadowOf(subject).getNextStartedActivity();
        assertEquals(ActivityCourseStructureMobile.class.getName(), open.getComponent().getClassName());
        final ActivityCourseStructureMobile lecture = Robolectric.buildActivity(ActivityCourseStructureMobile.class, open).setup().get();
        final RoboExoPlayerView player = lecture.findViewById(R.id.player_view);
        waitFor(() -> text(player, "Play") != null);
        tap(text(player, "Play"));
        waitFor(() -> player.getPlayer() != null && player.getPlayer().getPlayWhenReady());
    }
}
