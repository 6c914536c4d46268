/*
 * Robolectric tests that walk the app's screens to the review of a submitted chapter test and tap
 * its question's video-solution control. review() signs in, syncs the course and stores batch,
 * centre and activation details. It then passes through the list, welcome screen, test, score
 * report and review, taking each screen from the one before through next(). The online test checks
 * the video activity's extras and waits for its player. The offline test rewrites product
 * preferences only after review() returns, so just the final tap sees the card copy.
 */
package com.quanenia.roboassessment;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.quanenia.draberen.ChapterTestMobileActivity;
import com.quanenia.helper.Robohelper;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.roboassessment.dynamicTest.DynamicReportActivity;
import com.quanenia.roboassessment.test.TestDisplayActivity;
import com.quanenia.roboassessment.test.TestWelcomeScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import lorritra.lorritra.MTConstants.SERVICETYPES;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.videoview.RoboExoPlayerView;
import lorritra.videoview.VideoViewActivity;
import standin.server.StandInServer;

import static com.quanenia.roboassessment.AssessFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class VideoSolutionJobTest {

    /** A chapter test with video solutions, reached from its list: taken, submitted, and its first question's solution played from the lecture. */
    @Test
    public void aQuestionsVideoSolutionPlaysItsPartOfTheLecture() throws Exception {
        TestDisplayActivity review = review();
        assertTrue(com.draberen.achariya.Screens.touch(review.findViewById(R.id.txtVideo)));

        // The lecture the solution points at streams from the server, from 0:05 to 0:30, and plays.
        VideoViewActivity video = next(review, VideoViewActivity.class);
        assertEquals(StandInServer.ROOT + "files/content/che/litmus/manifest(format=m3u8-aapl)", video.getIntent().getStringExtra("path"));
        // Both extras are read with -1 as the default, so a missing extra fails the comparison
        // instead of matching. Both values are milliseconds.
        assertEquals(5000L, video.getIntent().getLongExtra("resumePosition", -1));
        assertEquals(30000L, video.getIntent().getLongExtra("endtime", -1));
        final RoboExoPlayerView player = (RoboExoPlayerView) video.findViewById(R.id.videoviewsoln);
        // getPlayer() is checked for null first, since the view may have no player yet.
        // getPlayWhenReady() being true means playback was asked for, not that frames are shown.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return player.getPlayer() != null && player.getPlayer().getPlayWhenReady();
            }
        });
    }

    /** On an offline product the lecture's protected copy on the card is opened, and the content SDK's check refuses it. */
    @Test
    public void anOfflineVideoSolutionStopsAtTheLicenceCheck() throws Exception {
        TestDisplayActivity review = review();
        // Cleared only after review(), so the tap's licence check starts with no SDK database
        // helper kept from earlier in the process.
        com.soldevia.security.SdkDatabases.reset();
        // The card folder is made under the app's files directory, and its path is stored under
        // the SD card location key.
        File card = new File(ctx().getFilesDir(), "card");
        MTPreferenceUtils.putString("pref_key_sdcard_location", card.getPath(), ctx());
        MTPreferenceUtils.putBoolean("pref_uservo_productvo_isonline", false, ctx());
        // Placed at PRODUCT/che/litmus.m3u8, which repeats the che/litmus segments of the online
        // manifest. mkdirs is needed because FileOutputStream does not create missing folders.
        File lecture = new File(card, PRODUCT + "/che/litmus.m3u8");
        lecture.getParentFile().mkdirs();
        // One day ahead, so the copy is not out of date when the tap reaches the check.
        protect(lecture, System.currentTimeMillis() + 86400000L);
        review.findViewById(R.id.txtVideo).performClick();
        assertEquals(ctx().getString(R.string.al_content_migration_not_done), toast());
        assertNull(shadowOf(review).getNextStartedActivity());
    }

    /** A protected file as the content SDK reads it: version-one header (migrated, expiry) and a body. */
    private static void protect(File file, long expiry) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        // Writes 5 ASCII bytes, one flag byte, 48 zero bytes, the expiry as 16 zero-padded digits
        // and 256 zero bytes, 326 in all. An expiry of 86400000 is written as 0000000086400000.
        out.write("VER_1".getBytes("UTF-8"));
        // write(int) keeps only the low 8 bits, so this is the single byte 1.
        out.write(1);
        out.write(new byte[48]);
        out.write(String.format("%016d", expiry).getBytes("UTF-8"));
        out.write(new byte[256]);
        out.close();
    }

    /** Opens the acids objective test from the chapter's list, as it is served, answers one question and opens its review from the score report. */
    private static TestDisplayActivity review() throws Exception {
        signIn();
        syncCourse();
        // the sync's test activation opens the chapter's tests to the student's batch
        MTPreferenceUtils.putString("pref_uservo_productvo_batchcode", "B1", ctx());
        MTPreferenceUtils.putString("pref_uservo_productvo_centercode", "C1", ctx());
        new Robohelper().setUserTestActivationDetails(call(new Call() {
            public void run(IServiceResponseListener l) {
                api().getTestActivation("", USER, COURSE, null, SERVICETYPES.USER_TEST_ACTIVATION_DETAILS, l);
            }
        }).getMessage(), ctx());
        // All preferences are in place before setup(), which runs the list's create, start and
        // resume callbacks at once.
        MTPreferenceUtils.putString("pref_key_selected_chapter_code", "CH-CHE1", ctx());
        final ChapterTestMobileActivity list = Robolectric.buildActivity(ChapterTestMobileActivity.class).setup().get();
        // The test's row is looked for only after 'Chapter tests' has been touched. touchText's
        // boolean is the wait condition.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return com.draberen.achariya.Screens.touchText(list, "Chapter tests");
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return com.draberen.achariya.Screens.touchText(list, "Acids objective test");
            }
        });
        final TestWelcomeScreen welcome = next(list, TestWelcomeScreen.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return welcome.findViewById(R.id.btnWelcomeStart).isEnabled();
            }
        });
        welcome.findViewById(R.id.btnWelcomeStart).performClick();
        TestDisplayActivity test = next(welcome, TestDisplayActivity.class);
        ViewPager pager = (ViewPager) test.findViewById(R.id.question_view_pager);
        Screens.shown(pager);
        Screens.answer(pager, "1");
        test.findViewById(R.id.btnSubmit).performClick();
        Screens.confirm(R.id.btnYes);
        DynamicReportActivity report = next(test, DynamicReportActivity.class);

        report.findViewById(R.id.btnViewSolution).performClick();
        TestDisplayActivity review = next(report, TestDisplayActivity.class);
        Screens.shown((ViewPager) review.findViewById(R.id.question_view_pager));
        assertTrue(review.findViewById(R.id.txtVideo).isEnabled());
        return review;
    }

    /**
     * With no toast shown, getLatestToast() gives null and this line throws, failing the test.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }
}
