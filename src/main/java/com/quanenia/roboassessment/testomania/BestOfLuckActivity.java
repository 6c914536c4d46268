/*
 * Turns the test-details extra into questions and starts the test. onCreate calls setData, which
 * stores the parsed questions in the shared MTGlobalDataManager list and derives total marks, a
 * property id and a duration. The Start button can only be pressed once at least one question was
 * parsed. It passes those derived values as extras to TestDisplayActivity and then finishes this
 * screen.
 */
package com.quanenia.roboassessment.testomania;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quanenia.mtservicelib.MTGlobalDataManager;
import com.quanenia.mtservicelib.valueobjects.ChapterVo;
import com.quanenia.mtservicelib.valueobjects.QuestionVo;
import com.quanenia.roboassessment.R;
import com.quanenia.roboassessment.helper.RoboAssesHelper;
import com.quanenia.roboassessment.test.TestDisplayActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

/**
 * Shown once the server has generated the Testomania test. It puts the generated questions in
 * MTGlobalDataManager and, on Start, opens TestDisplayActivity in Testomania mode.
 */
public class BestOfLuckActivity extends Activity implements View.OnClickListener {

    Button mBtnStart;
    int mDuration;
    String mTotalMarks;
    String mPropertyId;
    String mTestName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testo_best_of_luck);
        // This must follow setContentView because setData writes into the layout's text views. It
        // also fills the global question list that the button check below reads.
        setData();
        mBtnStart = (Button) findViewById(R.id.btnTestoStart);
        mBtnStart.setOnClickListener(this);
        // A test with no parsed questions cannot be started.
        mBtnStart.setEnabled(MTGlobalDataManager.getInstance().getQuestionList().size() > 0);
    }

    /**
     * The questions come under qadd and qupd of strTestDetails; each carries its marks and the
     * property id of this generated test. Duration, when sent, is in minutes; without it the test
     * allows a minute a question.
     */
    private void setData() {
        // getExtras() is not null-checked, so the activity must be started with both the
        // strTestDetails and SelectedChapterList extras.
        String strTestDetails = getIntent().getExtras().getString("strTestDetails");
        ArrayList<QuestionVo> questionList = new RoboAssesHelper().getUserTestomainaQuestionData(strTestDetails, this);
        MTGlobalDataManager.getInstance().setQuestionList(questionList);

        // Each question's getRightAns text is parsed as a float and added, and empty values are
        // skipped. For example "1", "" and "2.5" give 3.5, kept as the string "3.5". Non-numeric
        // text throws NumberFormatException.
        float totalMarks = 0;
        for (QuestionVo questionVo : questionList) {
            if (!TextUtils.isEmpty(questionVo.getRightAns()))
                totalMarks += Float.parseFloat(questionVo.getRightAns());
            // This is overwritten on every pass, so the last question's id is kept. It stays null
            // when the list is empty.
            mPropertyId = questionVo.getStudentTestomaniaPropertyId();
        }
        mTotalMarks = String.valueOf(totalMarks);
        try {
            // Without a Duration key, or when the details are not a JSON object, the duration is
            // the question count. For example, 25 questions and no Duration give 25.
            mDuration = new JSONObject(strTestDetails).optInt("Duration", questionList.size());
        } catch (JSONException e) {
            mDuration = questionList.size();
        }

        // Only the size of this list is used, for the chapter count in the summary.
        ArrayList<ChapterVo> chapterList = (ArrayList<ChapterVo>) getIntent().getExtras().get("SelectedChapterList");
        // The level is 1 until the preference has been saved.
        int level = MTPreferenceUtils.getInt("pref_testomania_level_number", 1, this);
        mTestName = getString(R.string.testo_level_name, level);
        ((TextView) findViewById(R.id.txtTestoLevel)).setText(mTestName);
        ((TextView) findViewById(R.id.txtTestoSummary)).setText(getString(R.string.testo_best_of_luck_summary,
                questionList.size(), chapterList.size(), mDuration));
        Utility.applyOpenSansTypface(this, (TextView) findViewById(R.id.txtTestoSummary), getString(R.string.opensans_regular_2));
    }

    @Override
    public void onClick(View view) {
        if (view == mBtnStart) {
            Intent intent = new Intent(this, TestDisplayActivity.class);
            intent.putExtra("Duration", mDuration);
            intent.putExtra("testDisplayName", mTestName);
            intent.putExtra("TotalMarks", mTotalMarks);
            intent.putExtra("testomaniaPropertyId", mPropertyId);
            startActivity(intent);
            // Finishing removes this screen from the back stack, so leaving the test does not
            // return to Start.
            finish();
        }
    }
}
