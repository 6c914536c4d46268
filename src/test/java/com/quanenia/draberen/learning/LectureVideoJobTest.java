/*
 * Covers lectures that do not go through the app's ExoPlayer view, running under
 * SignedInOnATablet. The first test writes a YouTube module straight into the synced course
 * database, then expects its video id in youtube_view and player_view gone. The second lays out an
 * offline card holding an empty .rp database and an empty lecture file, sets a fixed ANDROID_ID
 * and offline preferences. It then expects the SDK's refusal text in no_video_avl and no player
 * attached.
 */
package com.quanenia.draberen.learning;

import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.quanenia.draberen.R;
import com.quanenia.draberen.learning.fragments.CourseStructureTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import lorritra.lorritra.MTPreferenceUtils;
import lorritra.videoview.RoboExoPlayerView;

import static com.quanenia.draberen.learning.LearnFixture.ctx;
import static com.quanenia.draberen.learning.LearnFixture.text;
import static com.quanenia.draberen.learning.LearnFixture.tap;
import static com.quanenia.draberen.HomeFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** J13: lectures that do not play in the app's own player, or not at all. */
@RunWith(RobolectricTestRunner.class)
public class LectureVideoJobTest extends SignedInOnATablet {

    /** A YouTube lecture's module opens its video, cued by id in the YouTube player in place of the app's player. */
    @Test
    public void youTubeLectureIsCuedInTheYouTubePlayer() throws Exception {
        // the synced course gains a module whose lecture is a YouTube video, as a later sync would bring
        SQLiteDatabase db = SQLiteDatabase.openDatabase(ctx().getDatabasePath("course_PSCI10.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // The module gets sequence number 2, so it is listed after the course's existing module.
        db.execSQL("INSERT INTO Module (ModuleCode, ModuleName, ModuleDisplayName, ModuleSequenceNo) VALUES (?, ?, ?, ?)",
                new Object[]{"M-PHY2", "Inertia around us", "Inertia around us", 2});
        // Copying PC101's whole row fills every column the table requires without naming them.
        db.execSQL("INSERT INTO ContentStructure SELECT * FROM ContentStructure WHERE ProductContentCode = ?", new Object[]{"PC101"});
        // last_insert_rowid() selects the copy just inserted, so PC101 itself stays unchanged. The
        // copy gets a new code, the new module, its own content type code, and the video id in its
        // file URL column.
        db.execSQL("UPDATE ContentStructure SET ProductContentCode = ?, ModuleCode = ?, ContentTypeCode = ?, ProductContentFileUrl = ? WHERE rowid = last_insert_rowid()",
                new Object[]{"PC103", "M-PHY2", "10", "yT3inertia0"});
        // Closed before the curriculum opens, so the new rows are in the database file when the
        // app reads it.
        db.close();
        final RoboCurriculumActivity curriculum = CurriculumJobTest.openPhysics();
        final View tree = curriculum.findViewById(R.id.linear_listview);
        // The tree is filled asynchronously, so the test waits until the module's name is shown
        // before tapping it.
        waitFor(() -> text(tree, "Inertia around us") != null);
        tap(text(tree, "Inertia around us"));
        // The video id appears as text in the YouTube view, and player_view is gone.
        waitFor(() -> text(curriculum.findViewById(R.id.youtube_view), "yT3inertia0") != null);
        assertEquals(View.GONE, curriculum.findViewById(R.id.player_view).getVisibility());
    }

    /**
     * An offline course whose card holds the video SDK's licence database (.rp) plays through that SDK,
     * which refuses a device that never registered the product; the player shows its refusal.
     */
    @Test
    public void offlineLectureOfAnUnregisteredVideoSdkCourseShowsTheSdkRefusal() throws Exception {
        // A fixed device id makes the device identity the SDK checks the same on every run.
        Settings.Secure.putString(ctx().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // what choosing the course keeps
        MTPreferenceUtils.putString("pref_uservo_productvo_coursename", "Class 10 Science", ctx());
        // A per-user key: the user code prefixes it, and the value joins the user and product
        // codes.
        MTPreferenceUtils.putString("U1001_pref_uservo_productvo_userproductcode", "U1001-PSCI10", ctx());
        File card = new File(ctx().getExternalFilesDir(null), "card");
        File course = new File(card, "PSCI10/Class 10 Science");
        // The folder is named after the course name stored above, and the licence file inside it
        // carries that name with the .rp extension.
        course.mkdirs();
        // openOrCreateDatabase leaves an empty but valid SQLite file, which the SDK then reads as
        // its licence database.
        SQLiteDatabase.openOrCreateDatabase(new File(course, "Class 10 Science.rp"), null).close();
        File lecture = new File(card, "PSCI10/phy/inertia.m3u8");
        lecture.getParentFile().mkdirs();
        new FileOutputStream(lecture).close();
        MTPreferenceUtils.putString("pref_key_sdcard_location", card.getPath(), ctx());
        MTPreferenceUtils.putBoolean("pref_uservo_productvo_isonline", false, ctx());

        final RoboCurriculumActivity curriculum = CurriculumJobTest.openPhysics();
        waitFor(() -> curriculum.getFragmentManager().findFragmentById(R.id.fragment2) instanceof CourseStructureTab);
        final TextView message = curriculum.getFragmentManager().findFragmentById(R.id.fragment2).getView().findViewById(R.id.no_video_avl);
        // The test waits for the "EDBI" prefix first, because the message may be filled in steps,
        // and only then compares the full text.
        waitFor(() -> message.getText().toString().startsWith("EDBI"));
        assertEquals("EDBI004:Failed to validate storage content.", message.getText().toString());
        assertNull(((RoboExoPlayerView) curriculum.findViewById(R.id.player_view)).getPlayer());
    }
}
