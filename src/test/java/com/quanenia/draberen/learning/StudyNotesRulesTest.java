/*
 * Checks when the notes tab is offered and what tapping a note does when its file is absent from
 * the card. It reuses StudyNotesJobTest's sign-in and screen helpers, so each test starts as a
 * card product with no note file copied. Teardown turns tablet mode off and stops the server in
 * the same way.
 */
package com.quanenia.draberen.learning;

import android.view.View;

import com.quanenia.draberen.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import lorritra.lorritra.MTPreferenceUtils;
import standin.server.StandInServer;

import static com.quanenia.draberen.learning.LearnFixture.ctx;
import static com.quanenia.draberen.learning.StudyNotesJobTest.notesTab;
import static com.quanenia.draberen.learning.StudyNotesJobTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J15's rules: which products and subjects show the notes tab, and a note that is not on the card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class StudyNotesRulesTest {

    @Before
    public void signIn() throws Exception {
        StudyNotesJobTest.signInOnCard();
    }

    @After
    public void stopServer() {
        LearnFixture.tablet(false);
        StandInServer.stop();
    }

    @Test
    public void onlyCardProductsShowTheTabForSubjectsWithNotes() throws Exception {
        assertEquals(View.VISIBLE, open("CHE", "Chemistry").findViewById(R.id.lnrTabNotes).getVisibility());
        // Physics has neither notes nor question sets
        assertEquals(View.GONE, open("PHY", "Physics").findViewById(R.id.lnrTabNotes).getVisibility());
        // Switching the product to online after the first two opens shows the tab also depends on
        // the product type, not only on the subject's content.
        MTPreferenceUtils.putBoolean("pref_uservo_productvo_isonline", true, ctx());
        assertEquals(View.GONE, open("CHE", "Chemistry").findViewById(R.id.lnrTabNotes).getVisibility());
    }

    @Test
    public void aNoteMissingFromTheCardIsReported() throws Exception {
        RoboCurriculumActivity curriculum = open("CHE", "Chemistry");
        View note = notesTab(curriculum);
        // while a note is being opened, taps are ignored
        MTPreferenceUtils.putBoolean("bookOpen", true, ctx());
        note.performClick();
        // No toast shows the tap returned before any lookup of the file.
        assertNull(ShadowToast.getLatestToast());
        MTPreferenceUtils.putBoolean("bookOpen", false, ctx());
        note.performClick();
        // No file was copied to the card in this test, so the tap ends with the missing-PDF
        // message rather than the SDK's refusal.
        assertEquals(ctx().getString(R.string.al_no_pdf_exists), LearnFixture.toast());
        assertFalse(MTPreferenceUtils.getBoolean("bookOpen", true, ctx()));
        assertNull(shadowOf(curriculum).getNextStartedActivity());
    }
}
