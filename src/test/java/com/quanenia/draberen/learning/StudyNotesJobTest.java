/*
 * Drives the study-notes flow for a product on an SD card. signInOnCard sets the preferences and
 * the card folder, open launches the landing page and builds the curriculum activity it starts,
 * and notesTab switches to the notes fragment and returns the single note's row. The main test
 * copies the served PDF into the card folder before opening any screen, because the tapped row
 * looks for its file there. StudyNotesRulesTest reuses the static helpers and the shared card
 * field, so signInOnCard must run before card is read.
 */
package com.quanenia.draberen.learning;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quanenia.draberen.LandingPage;
import com.quanenia.draberen.R;
import com.quanenia.draberen.learning.fragments.Subjectwise_Study_Notes;
import com.soldevia.security.database.EventDetailsDbHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import lorritra.lorritra.MTPreferenceUtils;
import standin.server.StandInServer;

import static com.quanenia.draberen.learning.LearnFixture.ctx;
import static com.quanenia.draberen.learning.LearnFixture.text;
import static com.quanenia.draberen.HomeFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * J15: on an SD-card product, Chemistry's notes tab lists the server's study notes (PC203); a tap
 * hands the note's file on the card to the content-protection SDK, which refuses it here (no
 * licence), so the app says it cannot open the PDF, starts no reader and lets the user tap again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class StudyNotesJobTest {
    /**
     * Folder the app is told holds the card's content; signInOnCard sets it, and the test places
     * the note file under it.
     */
    static File card;

    /** Signed in on a tablet, the product marked as one on an SD card (what picking it stores), the card's folder set. */
    @Before
    public void signIn() throws Exception {
        signInOnCard();
    }

    static void signInOnCard() throws Exception {
        // Runs before sign-in, so the SDK's databases are reset before this test's app touches
        // them.
        com.soldevia.security.SdkDatabases.reset();
        LearnFixture.signIn();
        LearnFixture.tablet(true);
        MTPreferenceUtils.putBoolean("pref_uservo_productvo_isonline", false, ctx());
        // The path is the root folder's name under files/card; storing it as
        // pref_key_sdcard_location makes the app resolve notes inside this folder.
        card = new File(ctx().getFilesDir(), "card/" + ctx().getString(R.string.root_folder_name));
        MTPreferenceUtils.putString("pref_key_sdcard_location", card.getPath(), ctx());
    }

    @After
    public void stopServer() {
        LearnFixture.tablet(false);
        StandInServer.stop();
    }

    /** The subject's curriculum, opened from the home screen. */
    static RoboCurriculumActivity open(String code, String name) throws Exception {
        LandingPage home = Robolectric.buildActivity(LandingPage.class).setup().get();
        // Plays a tap on the subject tile; the colour and the name's first letter are the tile's
        // display values, for example "C" for Chemistry.
        home.onClick(code, name, new TextView(home), "#43A047", name.substring(0, 1));
        // The landing page only records the intent it starts, so the curriculum activity is built
        // by hand from that intent.
        RoboCurriculumActivity curriculum = Robolectric.buildActivity(RoboCurriculumActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        LearnFixture.settle();
        return curriculum;
    }

    /** Chemistry's notes tab, once it lists the server's note; returns the note's row. */
    static View notesTab(final RoboCurriculumActivity curriculum) throws Exception {
        curriculum.findViewById(R.id.lnrTabNotes).performClick();
        // The tab click swaps fragment2 asynchronously, so this polls until the notes fragment is
        // in place before its view is read.
        waitFor(() -> curriculum.getFragmentManager().findFragmentById(R.id.fragment2) instanceof Subjectwise_Study_Notes);
        final View notes = curriculum.getFragmentManager().findFragmentById(R.id.fragment2).getView();
        waitFor(() -> text(notes, "Acids notes") != null);
        RecyclerView list = notes.findViewById(R.id.recyclerView_StudyNotes);
        assertEquals(1, list.getAdapter().getItemCount());
        // Returns the title's parent, the row that takes the click, not the TextView itself.
        return (View) text(notes, "Acids notes").getParent();
    }

    @Test
    public void theCardsNoteStopsAtTheContentProtection() throws Exception {
        File notes = new File(card, LearnFixture.PRODUCT + "/che/acids-notes.pdf");
        // mkdirs creates the product and subject folders so the copy below has somewhere to write.
        notes.getParentFile().mkdirs();
        try (InputStream in = new URL(StandInServer.ROOT + "files/content/che/acids-notes.pdf").openStream()) {
            Files.copy(in, notes.toPath());
        }
        RoboCurriculumActivity curriculum = open("CHE", "Chemistry");
        notesTab(curriculum).performClick();
        waitFor(() -> LearnFixture.toast() != null);
        assertEquals(ctx().getString(R.string.al_unable_to_open_pdf), LearnFixture.toast());
        assertNull(shadowOf(curriculum).getNextStartedActivity());
        // bookOpen is cleared after the refusal, which is what lets a later tap be handled.
        assertFalse(MTPreferenceUtils.getBoolean("bookOpen", true, ctx()));
        // the card's file did reach the SDK, which records each use before it checks the file
        assertEquals(1, EventDetailsDbHandler.getInstance(ctx(), "scms.db", null, 4).queryByServerUpdateStatus(0, 10).size());
    }
}
