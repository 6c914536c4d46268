/*
 * Drives one objective chapter test from start to finish through the app's activities under
 * Robolectric. The welcome screen starts the test, and two questions are answered through the
 * question page's script bridge. The test is then submitted and confirmed, and the score report
 * opens a review of the solutions. Each screen is reached with the fixture's next, called on the
 * screen before it. The question list held in MTGlobalDataManager is read to check the size of the
 * paper.
 */
package com.quanenia.roboassessment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.quanenia.mtservicelib.MTGlobalDataManager;
import com.quanenia.roboassessment.dynamicTest.DynamicReportActivity;
import com.quanenia.roboassessment.test.TestDisplayActivity;
import com.quanenia.roboassessment.test.TestWelcomeScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static com.quanenia.roboassessment.AssessFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChapterTestJobTest {

    /** Welcome, two timed questions (one right, one wrong), submit, score report, text solution. */
    @Test
    public void aChapterTestIsTakenScoredAndReviewed() throws Exception {
        // Both run before any screen is built, so the welcome screen below starts with a signed-in
        // user and a synced course.
        signIn();
        syncCourse();
        // The extras the chapter-test tab puts for an objective test.
        Intent intent = new Intent(ctx(), TestWelcomeScreen.class)
                .putExtra("NoofQuestion", "2").putExtra("TestCategory", "Objective").putExtra("ChapterCode", "CH-PHY1")
                .putExtra("testDisplayName", "Inertia test").putExtra("ContentTypeCode", "02").putExtra("TestCode", "TS-PHY1")
                .putExtra("ProductContentCode", "PC102").putExtra("Duration", 10).putExtra("isTest", true)
                .putExtra("testTypeCode", "02").putExtra("solutionStatus", "1").putExtra("isquestionChanged", false);
        final TestWelcomeScreen welcome = Robolectric.buildActivity(TestWelcomeScreen.class, intent).setup().get();
        // The screen enables Start only some time after setup returns, so the test polls for it
        // before clicking rather than asserting at once.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return welcome.findViewById(R.id.btnWelcomeStart).isEnabled();
            }
        });
        welcome.findViewById(R.id.btnWelcomeStart).performClick();

        final TestDisplayActivity test = next(welcome, TestDisplayActivity.class);
        final ViewPager pager = (ViewPager) test.findViewById(R.id.question_view_pager);
        Screens.shown(pager);
        // The paper holds the two questions asked for by the NoofQuestion extra. answer then
        // reports option "2" to the page at the pager's current item.
        assertEquals(2, MTGlobalDataManager.getInstance().getQuestionList().size());
        Screens.answer(pager, "2");
        // Next moves the pager on. The wait is needed because answer targets the page at the
        // current item, so without it the second option could land on the first question.
        test.findViewById(R.id.txtNext).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getCurrentItem() == 1;
            }
        });
        Screens.answer(pager, "1");
        // Submit opens a confirmation dialog. confirm runs the main looper forward two seconds,
        // then presses Yes.
        test.findViewById(R.id.btnSubmit).performClick();
        Screens.confirm(R.id.btnYes);

        DynamicReportActivity report = next(test, DynamicReportActivity.class);
        // 4 for the right answer, less 1 for the wrong one.
        assertEquals("3.0", report.getIntent().getStringExtra("obtained_marks"));
        assertEquals("1", report.getIntent().getStringExtra("right_ans_count"));
        assertEquals("1", report.getIntent().getStringExtra("wrong_ans_count"));

        // View Solution reopens the same paper in TestDisplayActivity. The isTest extra, now
        // false, marks this as a review and not a live attempt.
        report.findViewById(R.id.btnViewSolution).performClick();
        final TestDisplayActivity review = next(report, TestDisplayActivity.class);
        assertFalse(review.getIntent().getBooleanExtra("isTest", true));
        Screens.shown((ViewPager) review.findViewById(R.id.question_view_pager));
        // The PDF button shows the text explanation in a dialog, whose WebView must exist. The
        // video button stays disabled.
        review.findViewById(R.id.txtPDF).performClick();
        WebView solution = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.textexplwebview);
        assertTrue(solution != null);
        assertFalse(review.findViewById(R.id.txtVideo).isEnabled());
    }
}
