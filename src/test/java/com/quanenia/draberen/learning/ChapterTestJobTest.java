/*
 * Exercises the tests tab of a subject's curriculum. Each test opens a curriculum through
 * CurriculumJobTest.openPhysics or StudyNotesJobTest.open, switches tabs through testList and
 * clicks the first rltTop row in the returned list. It then checks the intent that click started,
 * or the dialog it showed. Some tests first store server answers through Robohelper, or write
 * preferences, and this always happens before the curriculum is built so the tab finds the data.
 * Started activities queue on the curriculum's shadow and are taken in order, which is why one
 * test empties the queue before its click.
 */
package com.quanenia.draberen.learning;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quanenia.draberen.R;
import com.quanenia.draberen.HomeFixture;
import com.quanenia.draberen.learning.fragments.ChapterTestTab;
import com.quanenia.helper.Robohelper;
import com.quanenia.mtservicelib.MTGlobalDataManager;
import com.quanenia.roboassessment.test.TestDisplayActivity;
import com.quanenia.roboassessment.test.TestWelcomeScreen;
import com.quanenia.draberen.learning.subjectiveanswer.SubjectiveAnswerViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTConstants.SERVICETYPES;
import lorritra.lorritra.MTPreferenceUtils;

import static com.quanenia.draberen.learning.LearnFixture.ctx;
import static com.quanenia.draberen.learning.LearnFixture.text;
import static com.quanenia.draberen.HomeFixture.call;
import static com.quanenia.draberen.HomeFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19: the tests tab lists the chapter's tests; a test opens for its code, while free tests last; an AV solution opens its module; J20 from the list. */
@RunWith(RobolectricTestRunner.class)
public class ChapterTestJobTest extends SignedInOnATablet {

    /**
     * In the modules list (recyclerView1), Physics' first chapter shows Inertia.
     */
    private static View testsOfFirstChapter(final RoboCurriculumActivity curriculum) throws Exception {
        return testList(curriculum, R.id.recyclerView1, "Inertia");
    }

    /** Opens the tests tab; its list (modules or chapter tests) once it shows the given test. */
    private static View testList(final RoboCurriculumActivity curriculum, int listId, final String test) throws Exception {
        // The tab swaps in its fragment later, so the test waits for a ChapterTestTab in fragment2
        // before reading its view.
        curriculum.findViewById(R.id.lnrTabTest).performClick();
        waitFor(() -> curriculum.getFragmentManager().findFragmentById(R.id.fragment2) instanceof ChapterTestTab);
        // listId picks the list inside the tab: the callers pass recyclerView1 for modules and
        // recyclerView3 for chapter tests.
        final View list = curriculum.getFragmentManager().findFragmentById(R.id.fragment2).getView().findViewById(listId);
        // The list is returned only once the named item shows, so the caller's findViewById finds
        // a filled row.
        waitFor(() -> text(list, test) != null);
        return list;
    }

    @Test
    public void chapterTestOpensForItsCode() throws Exception {
        RoboCurriculumActivity curriculum = CurriculumJobTest.openPhysics();
        View tests = testsOfFirstChapter(curriculum);
        // findViewById returns the first rltTop in the list's view tree, so it clicks the first
        // row.
        tests.findViewById(R.id.rltTop).performClick();
        Intent next = shadowOf(curriculum).getNextStartedActivity();
        // The first row opens test TS-PHY1, passed as the TestCode extra.
        assertEquals("TS-PHY1", next.getStringExtra("TestCode"));
        // its questions have one answer each: the objective test's welcome page
        assertEquals(TestWelcomeScreen.class.getName(), next.getComponent().getClassName());
    }

    /** An objective chapter test of the online product: its row opens the welcome page, which fetches its questions, and the test runs on them. */
    @Test
    public void objectiveChapterTestFetchesItsQuestionsAndRuns() throws Exception {
        // an online product's sync stores its tests without their questions
        new Robohelper().setUserTestDetails(call(l -> LearnFixture.api().getTestDetails("", LearnFixture.COURSE, null, "", "",
                MTConstants.SERVICETYPES.USER_TEST_DETAILS, l)).getMessage(), ctx());
        // The curriculum is opened only after the test details are stored, so its chapter-tests
        // list includes Force objective test.
        final RoboCurriculumActivity curriculum = CurriculumJobTest.openPhysics();
        final View chapterTests = testList(curriculum, R.id.recyclerView3, "Force objective test");
        chapterTests.findViewById(R.id.rltTop).performClick();
        Intent open = shadowOf(curriculum).getNextStartedActivity();
        assertEquals(TestWelcomeScreen.class.getName(), open.getComponent().getClassName());
        final TestWelcomeScreen welcome = Robolectric.buildActivity(TestWelcomeScreen.class, open).setup().get();
        // Start is clicked only once the welcome page has enabled it.
        waitFor(() -> welcome.findViewById(R.id.btnWelcomeStart).isEnabled());
        welcome.findViewById(R.id.btnWelcomeStart).performClick();
        // getNextStartedActivity removes the intent from the queue, so the one found while polling
        // is kept in this one-slot array, which the lambda can write to.
        final Intent[] run = new Intent[1];
        waitFor(() -> (run[0] = shadowOf(welcome).getNextStartedActivity()) != null);
        TestDisplayActivity test = Robolectric.buildActivity(TestDisplayActivity.class, run[0]).setup().get();
        // MTGlobalDataManager's shared question list is polled until it holds the test's two
        // questions.
        waitFor(() -> MTGlobalDataManager.getInstance().getQuestionList() != null && MTGlobalDataManager.getInstance().getQuestionList().size() == 2);
        // With those questions loaded, the test screen stays open.
        assertFalse(test.isFinishing());
    }

    /** An item of the module-test type that is no assessment (Chemistry's AV solution) opens its module's lecture screen. */
    @Test
    public void avSolutionOpensItsModule() throws Exception {
        // Chemistry's modules list contains Litmus test, which the click below opens.
        final RoboCurriculumActivity curriculum = StudyNotesJobTest.open("CHE", "Chemistry");
        final View modules = testList(curriculum, R.id.recyclerView1, "Litmus test");
        modules.findViewById(R.id.rltTop).performClick();
        Intent next = shadowOf(curriculum).getNextStartedActivity();
        assertEquals(CourseStructureTabMobileActivity.class.getName(), next.getComponent().getClassName());
        // The click also stores M-CHE1 as the selected module.
        assertEquals("M-CHE1", MTPreferenceUtils.getString("pref_key_selected_module_code", "", ctx()));
        final CourseStructureTabMobileActivity video = Robolectric.buildActivity(CourseStructureTabMobileActivity.class, next).setup().get();
        waitFor(() -> text(video.getWindow().getDecorView(), "Litmus test") != null);
    }

    /** A written test whose uploaded sheets the teacher marked is released by the sync: its solution strip opens the marks. */
    @Test
    public void markedWrittenTestOpensTheTeachersMarks() throws Exception {
        // The written test's answer sheets are photographed and submitted through
        // SubjectiveAnswerJobTest's helpers before anything else.
        AnswerUploadActivity upload = SubjectiveAnswerJobTest.openUpload().get();
        SubjectiveAnswerJobTest.photograph(upload);
        SubjectiveAnswerJobTest.submit(upload);
        // the sync's test activation, for the batch the product's pick keeps
        MTPreferenceUtils.putString("pref_uservo_productvo_batchcode", "B1", ctx());
        MTPreferenceUtils.putString("pref_uservo_productvo_centercode", "C1", ctx());
        new Robohelper().setUserTestActivationDetails(HomeFixture.call(l -> LearnFixture.api().getTestActivation("", LearnFixture.USER,
                LearnFixture.COURSE, null, SERVICETYPES.USER_TEST_ACTIVATION_DETAILS, l)).getMessage(), ctx());

        // Chemistry is opened after the activation is stored, so its tab reads the released test.
        final RoboCurriculumActivity curriculum = StudyNotesJobTest.open("CHE", "Chemistry");
        // the tablet's row of chapter tests lays out each of them, the objective one beside the written one
        final View chapterTests = testList(curriculum, R.id.recyclerView3, "Acids objective test");
        // the written test's card shows the test's question count and duration
        assertEquals("Questions 2 Duration: 10 min", ((TextView) chapterTests.findViewById(R.id.txtQuestions)).getText() + " "
                + ((TextView) chapterTests.findViewById(R.id.txtQuestionsValue)).getText() + " " + ((TextView) chapterTests.findViewById(R.id.txtDuration)).getText());
        // The solution strip is enabled only for the released, marked test.
        View solution = chapterTests.findViewById(R.id.lnrSolution);
        assertTrue(solution.isEnabled());
        while (shadowOf(curriculum).getNextStartedActivity() != null) ;
        // The empty loop just above drains earlier started activities, so the intent taken after
        // this click is the one the click starts.
        solution.performClick();
        // peekNextStartedActivity waits without consuming, so the intent is still there for the
        // get that follows.
        waitFor(() -> shadowOf(curriculum).peekNextStartedActivity() != null);
        Intent marks = shadowOf(curriculum).getNextStartedActivity();
        assertEquals(SubjectiveAnswerViewActivity.class.getName(), marks.getComponent().getClassName());
        // The teacher's marks travel as the Marks extra, here 3/8.
        assertEquals("3/8", marks.getStringExtra("Marks"));
    }

    @Test
    public void freeTestsGateTheTests() throws Exception {
        // With validityfilter set and one video already viewed, the row click below starts no
        // test.
        MTPreferenceUtils.putString("validityfilter", "v", ctx());
        MTPreferenceUtils.putInt("U1001_PSCI10_key_user_video_view_count", 1, ctx());
        RoboCurriculumActivity curriculum = CurriculumJobTest.openPhysics();
        View tests = testsOfFirstChapter(curriculum);
        tests.findViewById(R.id.rltTop).performClick();
        // Instead of an activity, a popup with a subscribe button shows.
        assertNull(shadowOf(curriculum).getNextStartedActivity());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_popup_subscribe));

        // Once the stored test count is 1, the same row opens TS-PHY1.
        MTPreferenceUtils.putInt("U1001_PSCI10_key_user_test_count", 1, ctx());
        tests.findViewById(R.id.rltTop).performClick();
        assertEquals("TS-PHY1", shadowOf(curriculum).getNextStartedActivity().getStringExtra("TestCode"));
    }
}
