package com.quanenia.roboassessment;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.quanenia.intentservices.MTDataSyncService;
import com.quanenia.roboassessment.dynamicTest.DynamicReportActivity;
import com.quanenia.roboassessment.test.TestDisplayActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static com.quanenia.roboassessment.AssessFixture.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChapterSubmitRulesTest {

    /** The submitted chapter test reaches the server with each chosen option, the wrong one costing the paper's negative mark. */
    @Test
    public void theSubmittedAnswersReachTheServerWithTheirMarks() throws Exception {
        signIn();
        syncCourse();
        // Taken a second before the test opens, so the dated query below can include this attempt.
        String begun = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() - 1000));
        Intent intent = new Intent(ctx(), TestDisplayActivity.class).putExtra("QuestionCode", "'Q9001','Q9002'")
                .putExtra("Duration", 10).putExtra("TestCode", "TS-PHY1").putExtra("ProductContentCode", "PC102")
                .putExtra("isTest", true).putExtra("testDisplayName", "Inertia test").putExtra("testTypeCode", "02")
                .putExtra("NoofQuestion", "2").putExtra("TotalMarks", "8");
        final TestDisplayActivity test = Robolectric.buildActivity(TestDisplayActivity.class, intent).setup().get();
        final ViewPager pager = (ViewPager) test.findViewById(R.id.question_view_pager);
        Screens.shown(pager);
        // Option 2 on Q9001, which the checks below treat as the right answer.
        Screens.answer(pager, "2");
        test.findViewById(R.id.txtNext).performClick();
        // The Next tap moves the pager asynchronously, so the second answer waits until the pager
        // is on index 1.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getCurrentItem() == 1;
            }
        });
        // Option 4 on Q9002, expected to count as wrong.
        Screens.answer(pager, "4");
        test.findViewById(R.id.btnSubmit).performClick();
        // Submitting needs a tap on the confirmation dialog's Yes button.
        Screens.confirm(R.id.btnYes);
        next(test, DynamicReportActivity.class);

        // The report hands the attempt to the upload service; 4 for the right answer, less 1 for the wrong one.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // handleIntent runs the service's work right here with the intent the report started;
        // without it nothing would be uploaded.
        Robolectric.buildIntentService(MTDataSyncService.class, upload).handleIntent();
        // the attempts the server holds from after the test began, as the app asks for them from a date: the user's earlier one left aside
        final String sent = "get_testdetails_with_date/EOM/" + USER + "/" + PRODUCT + "/" + java.net.URLEncoder.encode(begun, "UTF-8");
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // TestData stays null until the upload has been stored, which is why the call is
                // polled.
                return !new JSONObject(serverGet(sent)).isNull("TestData");
            }
        });
        JSONObject attempt = new JSONObject(serverGet(sent)).getJSONArray("TestData").getJSONObject(0);
        assertEquals("TS-PHY1", attempt.getString("TestCode"));
        assertEquals(3.0, attempt.getDouble("MarksObtained"), 0);
        assertEquals(1, attempt.getInt("RightAnswerCount"));
        assertEquals(1, attempt.getInt("WrongAnswerCount"));
        // the stored percentage: marks obtained over total marks, times 100
        assertEquals(37.5, attempt.getDouble("Percentage"), 0.001);
        JSONArray questions = attempt.getJSONArray("Question");
        assertEquals(2, questions.length());
        for (int i = 0; i < 2; i++) {
            JSONObject q = questions.getJSONObject(i);
            // Q9001 must hold "2" and Q9002 must hold "4", in whichever order they come back.
            assertEquals(q.getString("QuestionCode").equals("Q9001") ? "2" : "4", q.getString("AttemptedAnswer"));
            assertEquals(false, q.getBoolean("IsQuestionSkipped"));
            // Only Q9001 was answered correctly.
            assertEquals(q.getString("QuestionCode").equals("Q9001"), q.getBoolean("IsAnsweredCorrect"));
        }
    }
}
