package com.quanenia.roboassessment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.quanenia.mtservicelib.valueobjects.DynamicTestVo;
import com.quanenia.roboassessment.dynamicTest.DynamicReportActivity;
import com.quanenia.roboassessment.dynamicTest.fragments.DynamicTestListFragment;
import com.quanenia.roboassessment.test.DynamicTestDisplayActivity;
import com.quanenia.roboassessment.test.TestDisplayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static com.quanenia.roboassessment.AssessFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AssessRulesTest {

    /** When the time is up the paper is submitted by itself, unanswered questions counting as skipped. */
    @Test
    public void theTimerRunningOutSubmitsThePaper() throws Exception {
        signIn();
        syncCourse();
        // Duration is 1, and the idle below advances the clock 61 seconds, by which time the
        // automatic submit is expected. QuestionCode is a quoted, comma-separated list of the two
        // synced questions.
        Intent intent = new Intent(ctx(), TestDisplayActivity.class).putExtra("QuestionCode", "'Q9001','Q9002'")
                .putExtra("Duration", 1).putExtra("TestCode", "TS-PHY1").putExtra("ProductContentCode", "PC102")
                .putExtra("isTest", true).putExtra("testDisplayName", "Inertia test").putExtra("testTypeCode", "02")
                .putExtra("NoofQuestion", "2").putExtra("TotalMarks", "8");
        final TestDisplayActivity test = Robolectric.buildActivity(TestDisplayActivity.class, intent).setup().get();
        Screens.shown((android.support.v4.view.ViewPager) test.findViewById(R.id.question_view_pager));
        // Nothing may start before time passes, so the report below can only come from the timer.
        assertNull(shadowOf(test).peekNextStartedActivity());
        // idleFor advances the main looper's clock and runs every delayed message that falls due
        // on the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        DynamicReportActivity report = next(test, DynamicReportActivity.class);
        // Neither question was answered, so both count as skipped and the marks string is "0.0".
        assertEquals("2", report.getIntent().getStringExtra("skipped"));
        assertEquals("0.0", report.getIntent().getStringExtra("obtained_marks"));
    }

    /** A tap on a section's tab shows that section's first question. */
    @Test
    public void aSectionTabOpensItsFirstQuestion() throws Exception {
        forgetEarlierApp();
        StringBuilder questions = new StringBuilder("{\"qadd\":[");
        // Four questions: 1 and 2 go in section 1 "Part A", and 3 and 4 go in section 2 "Part B",
        // each worth 4 marks with -1 for a wrong answer.
        for (int i = 1; i <= 4; i++)
            questions.append(i > 1 ? "," : "").append("{\"QuestionCode\":\"QS").append(i).append("\",\"QuestionID\":").append(i)
                    .append(",\"QuestionNo\":\"").append(i).append("\",\"PaperSectionID\":\"").append(i < 3 ? 1 : 2)
                    .append("\",\"SectionName\":\"Part ").append(i < 3 ? "A" : "B").append("\",\"SectionSequence\":\"").append(i < 3 ? 1 : 2)
                    .append("\",\"QuestionTypeCode\":\"1\",\"QuestionText\":\"Q").append(i).append("\",\"CorrectMark\":\"4\",\"IncorrectMark\":\"-1\",\"Answer\":\"1\",\"ColumnA\":\"\",\"ColumnB\":\"\",\"Options\":{\"OptionItems\":[]}}");
        new com.quanenia.helper.Robohelper().setUserTestQuestionData(questions.append("]}").toString(), "TS-S", 7,
                lorritra.lorritra.MTConstants.SERVICETYPES.DYNAMIC_TEST_QUESTION_DETAILS, false, ctx());
        // Total marks "16" is four questions at 4 marks each.
        DynamicTestDisplayActivity test = startDynamicTest("TS-S", 7, "16", "Sections");
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) test.findViewById(R.id.question_view_pager);
        Screens.shown(pager);
        // Row 1 is the second tab, Part B; its first question is QS3, at pager index 2.
        Screens.row((RecyclerView) test.findViewById(R.id.recyclerView_subject_tab), 1).findViewById(R.id.btnCourse).performClick();
        assertEquals(2, pager.getCurrentItem());
    }

    /** A picture sent as a bare data URI goes into its question's text, and no question of the paper is lost. */
    @Test
    public void aQuestionWithABareDataUriPictureStaysInThePaper() throws Exception {
        forgetEarlierApp();
        // %1$d fills the code, id and number of a question, and %2$s fills its text.
        String question = "{\"QuestionCode\":\"QI%1$d\",\"QuestionID\":%1$d,\"QuestionNo\":\"%1$d\",\"PaperSectionID\":\"1\",\"SectionName\":\"A\","
                + "\"SectionSequence\":\"1\",\"QuestionTypeCode\":\"1\",\"QuestionText\":\"%2$s\",\"CorrectMark\":\"4\",\"IncorrectMark\":\"-1\","
                + "\"Answer\":\"1\",\"ColumnA\":\"\",\"ColumnB\":\"\",\"Options\":{\"OptionItems\":[]}}";
        // QI1's text refers to fig1.png, and qimgadd supplies that image by name with a data URI;
        // QI2 has no picture.
        new com.quanenia.helper.Robohelper().setUserTestQuestionData("{\"qadd\":[" + String.format(question, 1, "See <img src='fig1.png'>") + ","
                + String.format(question, 2, "Q2") + "],\"qimgadd\":[{\"QuestionCode\":\"QI1\",\"ImageList\":[{\"ImageName\":\"fig1.png\","
                + "\"DataUri\":\"data:image/png;base64,iVBORw0KGgo=\"}]}]}", "TS-I", 8,
                lorritra.lorritra.MTConstants.SERVICETYPES.DYNAMIC_TEST_QUESTION_DETAILS, false, ctx());
        // Total marks "8" is two questions at 4 marks each.
        DynamicTestDisplayActivity test = startDynamicTest("TS-I", 8, "8", "Pictures");
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) test.findViewById(R.id.question_view_pager);
        Screens.shown(pager);
        // Both questions must reach the pager, including the one that carried a picture.
        assertEquals(2, pager.getAdapter().getCount());
        // The img src naming the file must have been replaced by that image's data URI in the
        // stored question text.
        assertEquals("See <img src='data:image/png;base64,iVBORw0KGgo='>",
                com.quanenia.mtservicelib.MTGlobalDataManager.getInstance().getQuestionList().get(0).getQuestionText());
    }

    /** A test past its end date, or with every attempt used, does not open; an open one does. */
    @Test
    public void expiredAndUsedUpTestsAreLocked() throws Exception {
        forgetEarlierApp();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DynamicTestListFragment fragment = new DynamicTestListFragment();
        // commitNow attaches the fragment at once, so its view exists before refresh and the
        // lookup below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ArrayList<DynamicTestVo> tests = new ArrayList<>();
        // The end date is past, with 3 attempts allowed and 1 used.
        tests.add(test("2020-01-01T00:00:00", 3, 1, ""));
        // Both of 2 attempts used and the last one submitted.
        tests.add(test("2099-01-01T00:00:00", 2, 2, "submitted"));
        // Both of 2 attempts used, but the last one only started.
        tests.add(test("2099-01-01T00:00:00", 2, 2, "started"));
        fragment.refresh(tests);
        final RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.dynamic_test_recycler);
        Screens.row(list, 0).findViewById(R.id.txtPlay).performClick();
        // The message shows the date part of the end with the separate end time, "2020-01-01
        // 10:00", not the T00:00:00 of the full string.
        assertEquals(String.format(host.getString(R.string.al_test_enddate_expired), "2020-01-01 10:00"), toast());
        Screens.row(list, 1).findViewById(R.id.txtPlay).performClick();
        assertEquals(host.getString(R.string.al_test_max_attempt_reached), toast());
        // An attempt already started may be finished even when it is the last one allowed.
        ShadowToast.reset();
        Screens.row(list, 2).findViewById(R.id.txtPlay).performClick();
        // No toast at all means the row was let through.
        assertNull(ShadowToast.getLatestToast());
    }

    /**
     * Splits one end string three ways: for example "2099-01-01T00:00:00" gives end date
     * "2099-01-01" by substring(0, 10), the full string as assignment end, and a fixed end time
     * "10:00".
     */
    private static DynamicTestVo test(String end, int attempts, int used, String status) {
        DynamicTestVo vo = new DynamicTestVo();
        vo.setTestName("Mock");
        vo.setEndDate(end.substring(0, 10));
        vo.setmEndTime("10:00");
        vo.setmTestAssignSEndDate(end);
        vo.setNoOfAttempts(attempts);
        vo.setmLastAttemptNumber(used);
        vo.setmTestStatus(status);
        vo.setTestCategoryCode("1");
        return vo;
    }

    /** Starts a dynamic test of the given code, assignment, total marks and name, with the test started on device D<assignment>. */
    private static DynamicTestDisplayActivity startDynamicTest(String code, int assignment, String totalMarks, String name) {
        // Device and paper ids are both "D" plus the assignment, so assignment 7 gives "D7";
        // Duration is 600.
        Intent intent = new Intent(ctx(), DynamicTestDisplayActivity.class).putExtra("isTest", true).putExtra("TestCode", code)
                .putExtra("onlineAssignmentId", assignment).putExtra("testStartedDeviceID", "D" + assignment).putExtra("testStartedPaperID", "D" + assignment)
                .putExtra("Duration", 600).putExtra("TotalMarks", totalMarks).putExtra("testDisplayName", name);
        return Robolectric.buildActivity(DynamicTestDisplayActivity.class, intent).setup().get();
    }

    private static String toast() {
        // Reads the text from the toast's own view by R.id.text, so any toast checked here must
        // use a layout with that id.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }
}
