/*
 * onCreate fills the header from the launching Intent's extras, then loads the TestVo for the
 * TestCode extra from the course database on a background thread. Start stays disabled until that
 * load returns a paper, so startTest can rely on mTestVo. On Start, the isquestionChanged extra
 * plus a live connection leads to downloadQuestions, which stores fresh questions off the main
 * thread and then starts the test in either outcome; otherwise startTest runs at once. startTest
 * copies the extras, with marks and question code from mTestVo, into the TestDisplayActivity
 * Intent and closes this screen.
 */
package com.quanenia.roboassessment.test;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quanenia.helper.Robohelper;
import com.quanenia.mtservicelib.controller.DatabaseController;
import com.quanenia.mtservicelib.controller.ServiceContoller;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.mtservicelib.responses.GenericServiceResponse;
import com.quanenia.mtservicelib.valueobjects.TestVo;
import com.quanenia.roboassessment.R;
import com.quanenia.roboassessment.helper.MTExceptionHandler;

import lorritra.lorritra.MTConstants.SERVICETYPES;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

/**
 * Welcome page of a chapter test: shows the paper's details and instructions and, on Start, opens
 * TestDisplayActivity on the paper's questions. Questions the server has changed since they were
 * stored are fetched again first.
 */
public class TestWelcomeScreen extends AppCompatActivity implements View.OnClickListener {

    Bundle extras;
    TestVo mTestVo;
    Button mBtnStart;
    TextView mTvBackButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is installed only when the resource flag enables it, and it replaces the
        // default for the whole process, not just this screen.
        if (getResources().getBoolean(R.bool.is_exception_handler_enabled)) {
            Thread.setDefaultUncaughtExceptionHandler(new MTExceptionHandler(this));
        }
        setContentView(R.layout.activity_test_welcome);
        // The header fields and startTest all read these extras; Duration is read as an int and
        // NoofQuestion as a string.
        extras = getIntent().getExtras();

        mBtnStart = (Button) findViewById(R.id.btnWelcomeStart);
        mTvBackButton = (TextView) findViewById(R.id.backbutton);
        ((TextView) findViewById(R.id.title)).setText(extras.getString("testDisplayName"));
        ((TextView) findViewById(R.id.subtitle)).setText(MTPreferenceUtils.getString("pref_key_course_structure_subject_display_name", "", this));
        ((TextView) findViewById(R.id.txtWelcomeQuestions)).setText(getString(R.string.test_welcome_questions, extras.getString("NoofQuestion")));
        ((TextView) findViewById(R.id.txtWelcomeDuration)).setText(getString(R.string.test_welcome_duration, extras.getInt("Duration")));
        ((TextView) findViewById(R.id.txtWelcomeCategory)).setText(extras.getString("TestCategory"));
        Utility.applyOpenSansTypface(this, mBtnStart, getString(R.string.opensans_regular_2));
        // Start is enabled in onPostExecute only after a paper is found, so the Start button can
        // never reach startTest while mTestVo is null.
        mBtnStart.setEnabled(false);
        mBtnStart.setOnClickListener(this);
        mTvBackButton.setOnClickListener(this);

        new AsyncTask<Void, Void, TestVo>() {
            @Override
            protected TestVo doInBackground(Void... params) {
                return DatabaseController.getInstance(TestWelcomeScreen.this)
                        .getCourseDBManager(Utility.getProductDatabaseName(TestWelcomeScreen.this), false)
                        .getTestCodeWiseTestList(extras.getString("TestCode"));
            }

            @Override
            protected void onPostExecute(TestVo testVo) {
                // Without the paper in the course database there is nothing to start.
                mTestVo = testVo;
                if (testVo == null)
                    return;
                ((TextView) findViewById(R.id.txtWelcomeMarks)).setText(getString(R.string.test_welcome_marks, testVo.getPaperTotalMarks()));
                // When the paper has no instructions, the instructions view keeps the text from
                // its layout.
                if (!TextUtils.isEmpty(testVo.getInstructions()))
                    ((TextView) findViewById(R.id.txtWelcomeInstructions)).setText(Html.fromHtml(testVo.getInstructions()));
                mBtnStart.setEnabled(true);
            }
        }.execute();
    }

    @Override
    public void onClick(View view) {
        if (view == mTvBackButton) {
            finish();
        } else if (view == mBtnStart) {
            // Both conditions must hold; if the flag is set but there is no connection, the test
            // starts at once on the questions already stored.
            if (extras.getBoolean("isquestionChanged") && Utility.isNetworkConnectionAvailable(this))
                downloadQuestions();
            else
                startTest();
        }
    }

    private void downloadQuestions() {
        // The dialog is closed on both the success and the error path before startTest runs.
        Utility.showProgressDialog(getString(R.string.al_please_wait), this);
        ServiceContoller.getInstance(this).getServiceAdapter().getTestQuestionDetails(Utility.getUserCode(this), extras.getString("TestCode"),
                SERVICETYPES.USER_TEST_QUESTION_DETAILS, new IServiceResponseListener() {
                    @Override
                    public void requestCompleted(final IServiceResponse response) {
                        new AsyncTask<Void, Void, Void>() {
                            @Override
                            protected Void doInBackground(Void... params) {
                                GenericServiceResponse genericResponse = (GenericServiceResponse) response;
                                // The response's two extra messages go in the places where the
                                // dynamic-test call passes the test code and the assignment id. An
                                // empty second value becomes 0 ("" gives 0, "17" gives 17), and
                                // the random flag is false here.
                                new Robohelper().setUserTestQuestionData(response.getMessage(), genericResponse.getResponseMessageTypeOne(),
                                        Integer.parseInt(TextUtils.isEmpty(genericResponse.geResponseMessageTypeTwo()) ? "0" : genericResponse.geResponseMessageTypeTwo()),
                                        SERVICETYPES.USER_TEST_QUESTION_DETAILS, false, TestWelcomeScreen.this);
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void result) {
                                Utility.dismissDialog();
                                startTest();
                            }
                        }.execute();
                    }

                    @Override
                    public void requestErrorOccured(IServiceResponse response) {
                        // The stored questions are used when the fresh ones cannot be had.
                        Utility.dismissDialog();
                        startTest();
                    }
                });
    }

    /**
     * Called only after mTestVo is loaded. finish() at the end removes the welcome screen, so Back
     * from the test does not return here.
     */
    private void startTest() {
        Intent intent = new Intent(this, TestDisplayActivity.class);
        intent.putExtra("QuestionCode", mTestVo.getPaperQuestionCode());
        intent.putExtra("Duration", extras.getInt("Duration"));
        intent.putExtra("TestCode", extras.getString("TestCode"));
        intent.putExtra("ProductContentCode", extras.getString("ProductContentCode"));
        intent.putExtra("isTest", extras.getBoolean("isTest"));
        intent.putExtra("testDisplayName", extras.getString("testDisplayName"));
        intent.putExtra("testTypeCode", extras.getString("testTypeCode"));
        intent.putExtra("NoofQuestion", extras.getString("NoofQuestion"));
        // Total marks come from the database paper, while the question count comes from the
        // extras.
        intent.putExtra("TotalMarks", mTestVo.getPaperTotalMarks());
        intent.putExtra("solutionStatus", extras.getString("solutionStatus"));
        // Solution flags from the launching extras take precedence when present; otherwise the
        // paper's own flags are used. For example, with no isAvSolution extra,
        // mTestVo.IsAVSolution() is used.
        intent.putExtra("isAvSolution", extras.containsKey("isAvSolution") ? extras.getBoolean("isAvSolution") : mTestVo.IsAVSolution());
        intent.putExtra("isTextSolution", extras.containsKey("isTextSolution") ? extras.getBoolean("isTextSolution") : mTestVo.IsTextSolution());
        startActivity(intent);
        finish();
    }
}
