/*
 * Runs a timed objective test, or replays a past attempt's solutions, in one screen. All questions
 * live in the list held by the shared MTGlobalDataManager singleton, which this activity reads,
 * mutates and passes to the pager adapter. onCreate picks a layout and then calls Initialization,
 * applysettings and setListeners in that order; Initialization loads the questions on a background
 * task and only then builds the pager, the number strip and the page-change listener. During a
 * test, every navigation path charges elapsed seconds to the question being left and marks it
 * skipped if unanswered; submitting or timer expiry scores the list, stores a TestVo in the course
 * database and opens the report screen. In testomania mode scoring is left to the server: each
 * question is sent on Next or Skip, and the final submit opens the score screen from the reply.
 */
package com.quanenia.roboassessment.test;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldevia.security.exceptions.LicenseExpiredException;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.impl.ContentProviderImpl;
import com.lanvizo.videosdk.Application.VideoSDK;
import com.lanvizo.videosdk.Listener.PlayerAsyncListener;
import com.quanenia.helper.Robohelper;
import com.quanenia.mtbookshelf.helper.MTExceptionHandler;
import com.quanenia.mtservicelib.MTGlobalDataManager;
import com.quanenia.mtservicelib.controller.DatabaseController;
import com.quanenia.mtservicelib.controller.ServiceContoller;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.mtservicelib.responses.GenericServiceResponse;
import com.quanenia.mtservicelib.responses.ResAccessContentUrl;
import com.quanenia.mtservicelib.valueobjects.GamificationVo;
import com.quanenia.mtservicelib.valueobjects.ProductContentDetailVo;
import com.quanenia.mtservicelib.valueobjects.QuestionVo;
import com.quanenia.mtservicelib.valueobjects.TestVo;
import com.quanenia.roboassessment.R;
import com.quanenia.roboassessment.dynamicTest.DynamicReportActivity;
import com.quanenia.roboassessment.interfaces.ITestDisplayClickListener;
import com.quanenia.roboassessment.test.adapters.QuestionNOAdapter;
import com.quanenia.roboassessment.test.adapters.QuestionViewPagerAdapter;
import com.quanenia.roboassessment.test.views.QuestionViewPager;
import com.quanenia.roboassessment.testomania.TestScoreActivity;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import lorritra.helpscreen.INextClickListener;
import lorritra.listners.OnAlertOkListner;
import lorritra.lorritra.HoloCircularProgressBar;
import lorritra.lorritra.MTConstants.QUESTIONTYPE;
import lorritra.lorritra.MTConstants.SERVICETYPES;
import lorritra.lorritra.MTConstants.SwitchToTest;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;
import lorritra.videoview.VideoViewActivity;

/**
 * One activity fills five roles: view clicks, taps on the question-number strip
 * (ITestDisplayClickListener), service replies (IServiceResponseListener), the help walkthrough
 * (INextClickListener) and video player callbacks (PlayerAsyncListener). The question list itself
 * is never held in a field here; every access goes through
 * MTGlobalDataManager.getInstance().getQuestionList(), so any screen that clears or replaces that
 * list changes what these handlers see.
 */
public class TestDisplayActivity extends AppCompatActivity implements View.OnClickListener, ITestDisplayClickListener, IServiceResponseListener, INextClickListener, PlayerAsyncListener {

    /**
     * Formats the attempt date stored with the TestVo in showReportScreen, to minute precision
     * with no seconds; it is used once per report, on the background thread of that task.
     */
    final SimpleDateFormat mFormatYYYYMMDD = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Intent extras, read once in Initialization; the testomania score screen later reads its
     * property id straight from getIntent() instead.
     */
    Bundle extras;
    /**
     * The pager's current page and the strip adapter's selected position are kept equal by the
     * page-change listener and QuestionClick; the Next, Skip and Previous handlers read the
     * adapter's position, not the pager's.
     */
    QuestionViewPager mQuestionViewPager;
    private QuestionNOAdapter mAdapter;
    QuestionViewPagerAdapter mViewPagerAdapter;
    /**
     * isTest true means a live attempt with timer and scoring; false means the read-only solution
     * view. isAvSol and isTexttSol only enable or dim the video and PDF icons. Testomania forces
     * true, false, false.
     */
    Boolean isTest, isAvSol, isTexttSol;
    /**
     * Set from Duration in setTimer, then overwritten on every tick with the remaining
     * milliseconds, so a timer restarted in onResume continues from where the last one stopped.
     * The solution view also uses it, unchanged, as the full test length for its progress ring.
     */
    private long totalTimeCountInMilliseconds;
    /**
     * Below this remaining time (30 s, set in setTimer) the clock text starts blinking.
     */
    private long timeBlinkInMilliseconds;
    /**
     * Flips on each tick under the blink threshold; the text is shown when it is true and hidden
     * when it is false.
     */
    private boolean blink;
    /**
     * Stays null until startTimer runs. The null checks in the help callbacks use it so that
     * finishing or skipping the walkthrough starts only one timer, even if the walkthrough is
     * replayed later.
     */
    private CountDownTimer countDownTimer;
    private TextView mTvShowTime;
    private TextView mTvSubjectName;
    private TextView mTvTestName;
    private TextView mTvCorrectAns;
    private TextView mTvUserAns;
    String mQuestionPaperCode;
    private RecyclerView mRecyclerView;

    /**
     * Test length in minutes from the extras; drives the timer, the "min" label, cancelTimer's
     * total and the gamification total time.
     */
    int Duration;
    /**
     * Start of the time slice still to be charged to the visible question; setQuestionDuration
     * adds the seconds since this moment and then resets it to now.
     */
    long mCurrentTime;
    /**
     * Set once in Initialization; showReportScreen uses it for the seconds the whole screen was
     * open, sent as gamification time spent.
     */
    long mTestStartTime;
    String mProductContentCode;
    LinearLayout mLnrQuestionNoListContainer;
    LinearLayout mBottomTest;
    LinearLayout mBottomAnswer;
    TextView mAttempt;
    Button mBtnSkip;
    Button mBtnSubmit;

    TextView mTimeSpent;
    HoloCircularProgressBar mProgressBar;
    String mTestType;
    String testDisplayName;
    /**
     * Index into the shared question list of the page on screen; the solution panel, the video and
     * PDF handlers and submitQuestionData all read the question at this index.
     */
    int mCurrentPageID;
    /**
     * Page that was on screen before the last selection; the page-change listener marks it skipped
     * and charges its time.
     */
    int mPreviousPageID;
    String mTotalMarks;
    String mNoofQuestion;
    String mTestCode;
    String mTestTypeCode;
    /**
     * First-attempt copies of the questions, filled only in the solution view by
     * getTestSolutionData and indexed in parallel with the shared (last-attempt) list.
     */
    ArrayList<QuestionVo> mArrFirstAttemptedQuestionList;
    String mSolutionStatus;
    private TextView mTvBackButton;
    private TextView mTvPrevious;
    private TextView mTvNext;
    private TextView mTvPDF;
    private TextView mTvVideo;
    TextView mTvHelp;
    private ContentProviderImpl contentProvider;
    /**
     * Current step of the help walkthrough, counted from 1; compared with the HELP_ constants in
     * setHelpBuilder and onHelpNextClick.
     */
    int mHelpPosition = 1;
    /**
     * Help steps in display order. On the tablet landscape layout the walkthrough ends after
     * HELP_SUBMIT, and on every other layout after HELP_NEXT.
     */
    private final int HELP_TEST_NAME = 1;
    private final int HELP_TIMER = 2;
    private final int HELP_QUESTION_NO = 3;
    private final int HELP_SKIP = 4;
    private final int HELP_SUBMIT = 5;
    private final int HELP_NEXT = 6;
    /**
     * Attempts made before this one, from the extras; showReportScreen increments it and uploads
     * gamification data only when the result is 1.
     */
    int mNoOfAttempts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The custom uncaught-exception handler is installed only when the resource flag is set;
        // otherwise the default handler stays.
        if (getResources().getBoolean(R.bool.is_exception_handler_enabled)) {
            Thread.setDefaultUncaughtExceptionHandler(new MTExceptionHandler(TestDisplayActivity.this));
        }
        // With extras, phones and portrait-locked tablets get the mobile layout and other tablets
        // get the wide one; without extras the mobile layout is used.
        if (getIntent().getExtras() != null) {

            if (Utility.IsScreenTypeMobile(TestDisplayActivity.this))
                setContentView(R.layout.activity_test_display_mobile);
            else if (Utility.checkIfPortraitLocked(this))
                setContentView(R.layout.activity_test_display_mobile);
            else
                setContentView(R.layout.activity_test_display);

        } else
            setContentView(R.layout.activity_test_display_mobile);

        // The test type saved in preferences, defaulting to NORMAL, selects between the normal
        // flow and the testomania flow in almost every method below.
        mTestType = MTPreferenceUtils.getString("pref_key_test_type", SwitchToTest.NORMAL.toString(), TestDisplayActivity.this);

        // A normal test needs a product code; with an empty one the activity finishes before any
        // view is bound or any listener is set.
        if (mTestType.equalsIgnoreCase(SwitchToTest.NORMAL.toString())) {
            if (!Utility.getProductCode(TestDisplayActivity.this).isEmpty()) {
                // Clears the pause flag before the timer can exist, because onTick cancels the
                // timer whenever this flag is true and a leftover value would stop the new test's
                // clock on its first tick.
                MTPreferenceUtils.putBoolean("pref_pause_test_notification", false, TestDisplayActivity.this);
                Initialization();
                applysettings();
                setListeners();
            } else {
                finish();
            }
        } else {
            // Non-normal types skip the product-code check and leave the pause flag as it is.
            Initialization();
            applysettings();
            setListeners();
        }

    }

    /**
     * Reads the extras, binds and styles the views, sets the timer length, and then loads the
     * questions on a background task. The pager, strip and listeners are built only in that task's
     * onPostExecute, so nothing that touches mAdapter can run safely before the load finishes.
     */
    private void Initialization() {
        // Both clocks start at the same instant: the per-question slice and the whole-screen time
        // used for gamification.
        mTestStartTime = mCurrentTime = System.currentTimeMillis();

        mLnrQuestionNoListContainer = (LinearLayout) findViewById(R.id.questionindicatorlist);
        mTimeSpent = (TextView) findViewById(R.id.time_spend);
        mProgressBar = (HoloCircularProgressBar) findViewById(R.id.progress_bar);

        extras = getIntent().getExtras();
        Duration = extras.getInt("Duration");
        testDisplayName = extras.getString("testDisplayName");
        mTotalMarks = extras.getString("TotalMarks");

        // Outside testomania every code and flag comes from the extras. Testomania forces test
        // mode with no AV or text solution and hides the time-spent label.
        if (!mTestType.equalsIgnoreCase(SwitchToTest.TESTOMANIA.toString())) {

            mQuestionPaperCode = extras.getString("QuestionCode");
            isTest = extras.getBoolean("isTest");
            mProductContentCode = extras.getString("ProductContentCode");
            mTestCode = extras.getString("TestCode");
            mNoofQuestion = extras.getString("NoofQuestion");
            mTestTypeCode = extras.getString("testTypeCode");
            mSolutionStatus = extras.getString("solutionStatus");
            isAvSol = extras.getBoolean("isAvSolution");
            isTexttSol = extras.getBoolean("isTextSolution");
            mNoOfAttempts = extras.getInt("noofattempts");

        } else {
            isTest = true;
            isAvSol = false;
            isTexttSol = false;
            // For testomania this container is hidden again further down, so the later GONE is
            // what shows.
            mLnrQuestionNoListContainer.setVisibility(View.VISIBLE);
            mTimeSpent.setVisibility(View.GONE);

        }

        // Horizontal strip of question numbers whose size does not depend on its content.
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        mTvShowTime = (TextView) findViewById(R.id.txtTime);
        Utility.applyOpenSansTypface(this, mTvShowTime, getString(R.string.opensans_regular_2));

        mBtnSkip = (Button) findViewById(R.id.btnSkip);
        Utility.applyOpenSansTypface(this, mBtnSkip, getString(R.string.opensans_regular_2));
        mBtnSubmit = (Button) findViewById(R.id.btnSubmit);
        Utility.applyOpenSansTypface(this, mBtnSubmit, getString(R.string.opensans_regular_2));
        mTvBackButton = (TextView) findViewById(R.id.backbutton);
        mTvSubjectName = (TextView) findViewById(R.id.subtitle);
        Utility.applyOpenSansTypface(this, mTvSubjectName, getString(R.string.opensans_regular_2));

        mTvTestName = (TextView) findViewById(R.id.title);
        Utility.applyOpenSansTypface(this, mTvTestName, getString(R.string.opensans_regular_2));
        mAttempt = (TextView) findViewById(R.id.txtAttempt);
        mTvPDF = (TextView) findViewById(R.id.txtPDF);
        mTvVideo = (TextView) findViewById(R.id.txtVideo);
        mTvCorrectAns = (TextView) findViewById(R.id.txtCorrectAnswer);
        // Same view id as mAttempt, so both fields refer to one TextView; the solution panel
        // writes the first-attempt text through this one.
        mTvUserAns = (TextView) findViewById(R.id.txtAttempt);
        mTvPrevious = (TextView) findViewById(R.id.txtPrevious);
        mTvNext = (TextView) findViewById(R.id.txtNext);
        Utility.applyOpenSansTypface(this, mTvNext, getString(R.string.opensans_regular_2));
        mBottomTest = (LinearLayout) findViewById(R.id.lnrBottomTest);
        mBottomAnswer = (LinearLayout) findViewById(R.id.lnrBottomAnswer);
        mTvHelp = (TextView) findViewById(R.id.txt_help);
        // Draws the help view's icon text through Utility.applyRoboTypface in the shared text
        // colour.
        Utility.applyRoboTypface(this, mTvHelp, "Ũ", getResources().getColor(R.color.test_display_text_color), Typeface.NORMAL, -1);

        Utility.applyOpenSansTypface(this, mTimeSpent, getString(R.string.opensans_regular_2));
        mQuestionViewPager = (QuestionViewPager) findViewById(R.id.question_view_pager);
        // ViewPager does not accept a limit below 1 and keeps its default of one page on each
        // side, so neighbouring questions are still built.
        mQuestionViewPager.setOffscreenPageLimit(0);

        // Testomania turns off swiping and hides the number list, so the user moves forward only
        // through Next or Skip after the server replies; on the wide tablet layout the top divider
        // is hidden as well.
        if (mTestType.equalsIgnoreCase(SwitchToTest.TESTOMANIA.toString())) {
            mQuestionViewPager.setPagingEnabled(false);
            mLnrQuestionNoListContainer.setVisibility(View.GONE);
            if (!Utility.IsScreenTypeMobile(TestDisplayActivity.this) && !Utility.checkIfPortraitLocked(this))
                findViewById(R.id.top_divider).setVisibility(View.GONE);
        } else {
            mQuestionViewPager.setPagingEnabled(true);
        }

        // Skip and Submit get pressed-state selectors; Next gets a text-style selector only on the
        // mobile layout, on portrait-locked tablets, or in testomania.
        Utility.setSelector(TestDisplayActivity.this, mBtnSkip, 1, R.color.white, R.color.gray, R.color.test_display_selcted_question_color, R.color.test_display_selcted_question_color);
        if (Utility.IsScreenTypeMobile(TestDisplayActivity.this) || Utility.checkIfPortraitLocked(this) || mTestType.equalsIgnoreCase(SwitchToTest.TESTOMANIA.toString()))
            Utility.setSelector(TestDisplayActivity.this, mTvNext, 1, R.color.transparent_bg, R.color.gray, R.color.gray, R.color.test_display_selcted_question_color);
        Utility.setSelector(TestDisplayActivity.this, mBtnSubmit, 0, R.color.test_display_header_color, R.color.test_display_submit_selector, R.color.transparent_bg, R.color.transparent_bg);
        Utility.applyRoboTypface(this, mTvBackButton, "~", getResources().getColor(R.color.test_display_text_color), Typeface.NORMAL, -1);
        mTvSubjectName
                .setText(MTPreferenceUtils.getString("pref_key_course_structure_subject_display_name", "", TestDisplayActivity.this));

        mTvTestName.setText(testDisplayName);

        // On the wide tablet layout Previous and Next become large arrow-style text at size 40
        // with their own selectors; testomania keeps Previous invisible because that mode never
        // goes back.
        if (!Utility.IsScreenTypeMobile(TestDisplayActivity.this) && !Utility.checkIfPortraitLocked(TestDisplayActivity.this)) {
            Utility.applyRoboTypface(this, mTvPrevious, "<", Color.BLACK, Typeface.NORMAL, 40);
            Utility.setSelector(TestDisplayActivity.this, mTvPrevious, 0, R.color.transparent_bg, R.color.test_next_previous_selected_color, R.color.transparent_bg, R.color.transparent_bg);
            Utility.applyRoboTypface(this, mTvNext, ">", Color.BLACK, Typeface.NORMAL, 40);
            Utility.setSelector(TestDisplayActivity.this, mTvNext, 0, R.color.transparent_bg, R.color.test_next_previous_selected_color, R.color.transparent_bg, R.color.transparent_bg);
            if (mTestType.equalsIgnoreCase(SwitchToTest.TESTOMANIA.toString()))
                mTvPrevious.setVisibility(View.INVISIBLE);
        }
        // The PDF and video buttons share one icon size from resources and a circular background
        // in the header colour.
        Utility.applyRoboTypface(this, mTvPDF, "þ", Color.WHITE, Typeface.NORMAL, getResources().getInteger(R.integer.test_pdf_icon_size));
        Utility.applyRoboTypface(this, mTvVideo, "j", Color.WHITE, Typeface.NORMAL, getResources().getInteger(R.integer.test_pdf_icon_size));

        mTvPDF.setBackground(Utility.getCircularBorder(getResources().getColor(R.color.test_display_header_color), 0, 0));
        mTvVideo.setBackground(Utility.getCircularBorder(getResources().getColor(R.color.test_display_header_color), 0, 0));
        // Without an AV solution the video button is disabled and dimmed to 40 % opacity; the PDF
        // button below follows the same rule for text solutions.
        if (!isAvSol) {
            mTvVideo.setEnabled(false);
            mTvVideo.setAlpha(0.4f);
        }
        if (!isTexttSol) {
            mTvPDF.setEnabled(false);
            mTvPDF.setAlpha(0.4f);
        }

        // Only stores the length in milliseconds; counting starts in startTimer.
        setTimer(Duration);

        // Test mode shows the length as "<minutes>\nmin" until the first tick replaces it with
        // mm:ss. The timer starts here only when the help walkthrough is turned off; otherwise
        // onHelpNextClick or onSkipClick starts it once the walkthrough ends or is skipped.
        if (isTest) {
            mTvShowTime.setText(String.valueOf(Duration) + "\nmin");
            mBottomTest.setVisibility(View.VISIBLE);
            mBottomAnswer.setVisibility(View.GONE);


            if (!MTPreferenceUtils.getBoolean("pref_key_is_help_show_test", true, TestDisplayActivity.this)) {
                startTimer();
            }
        } else
            mTvHelp.setVisibility(View.GONE);

        // Loads the questions off the main thread behind a progress dialog and builds the paging
        // UI once they are available.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {

                Utility.showProgressDialog(getResources().getString(R.string.al_please_wait), TestDisplayActivity.this);
            }

            @Override
            protected Void doInBackground(Void... params) {

                String strDatabaseName = Utility
                        .getProductDatabaseName(TestDisplayActivity.this);

                // With no question paper code this task sets nothing, and onPostExecute judges by
                // whatever the shared list already holds.
                if (!TextUtils.isEmpty(mQuestionPaperCode)) {

                    // Test mode reads the paper's questions from the course database; the solution
                    // view goes through getTestSolutionData, which also fills the first-attempt
                    // list.
                    if (isTest)
                        MTGlobalDataManager.getInstance()
                                .setQuestionList(
                                        DatabaseController
                                                .getInstance(
                                                        TestDisplayActivity.this)
                                                .getCourseDBManager(
                                                        strDatabaseName, false)
                                                .getQuestionList(mQuestionPaperCode));
                    else
                        getTestSolutionData();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                Utility.dismissDialog();

                // The help walkthrough opens only after loading, and only in test mode while the
                // help preference is still true.
                if (isTest) {
                    if (MTPreferenceUtils.getBoolean("pref_key_is_help_show_test", true, TestDisplayActivity.this))
                        setHelpBuilder();
                }
                // A non-empty list builds the UI. An empty one ends a test at once, while the
                // solution view tries to download the attempt from the server.
                if (MTGlobalDataManager.getInstance()
                        .getQuestionList() != null
                        && MTGlobalDataManager.getInstance()
                        .getQuestionList().size() > 0) {
                    // Testomania gets no question count in the extras, so the count is taken from
                    // the loaded list for use in the completion code.
                    if (mTestType.equalsIgnoreCase(SwitchToTest.TESTOMANIA
                            .toString())) {
                        mNoofQuestion = String.valueOf(MTGlobalDataManager
                                .getInstance().getQuestionList().size());
                        mAdapter = new QuestionNOAdapter(
                                TestDisplayActivity.this,
                                TestDisplayActivity.this, false, false);
                    } else {
                        mAdapter = new QuestionNOAdapter(
                                TestDisplayActivity.this,
                                TestDisplayActivity.this, false, true);
                    }

                    mRecyclerView.setAdapter(mAdapter);

                    // The pager adapter gets the shared list, the mode flag and the Next button.
                    mViewPagerAdapter = new QuestionViewPagerAdapter(
                            TestDisplayActivity.this);
                    mViewPagerAdapter.setData(MTGlobalDataManager.getInstance()
                            .getQuestionList(), isTest, mTvNext);
                    mQuestionViewPager.setAdapter(mViewPagerAdapter);

                    // Runs 100 ms after the adapter is set: it selects the first page and updates
                    // the Previous, Next and Skip states, which in the solution view also fills
                    // the answer panel for question 0.
                    mQuestionViewPager.postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            mQuestionViewPager.setCurrentItem(0);

                            setNextPreviousBtnVisibility();
                        }
                    }, 100);

                    // Handles every page change from a swipe or setCurrentItem. The question being
                    // left is marked skipped when it has no selected option; for example, leaving
                    // question 3 unanswered sets its skip flag, clears its submit flag and empties
                    // its answer order. Its time is charged, and the strip is moved to the new
                    // page.
                    mQuestionViewPager
                            .addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                                @Override
                                public void onPageSelected(final int position) {

                                    mPreviousPageID = mCurrentPageID;
                                    mCurrentPageID = position;

                                    if (TextUtils.isEmpty(MTGlobalDataManager
                                            .getInstance()
                                            .getQuestionList()
                                            .get(mPreviousPageID)
                                            .getSelectedOptionNo())) {
                                        MTGlobalDataManager
                                                .getInstance()
                                                .getQuestionList()
                                                .get(mPreviousPageID)
                                                .setIsSkip(true);
                                        MTGlobalDataManager
                                                .getInstance()
                                                .getQuestionList()
                                                .get(mPreviousPageID)
                                                .setIsSubmit(false);
                                        MTGlobalDataManager
                                                .getInstance()
                                                .getQuestionList()
                                                .get(mPreviousPageID)
                                                .setUserAnswerOrder("");
                                    }

                                    // Charges the seconds since the last reset to the page being
                                    // left; in the solution view this call does nothing because
                                    // isTest is false.
                                    setQuestionDuration(mPreviousPageID);

                                    mAdapter.setSelectedPosition(position);
                                    mAdapter.notifyDataSetChanged();
                                    mRecyclerView.smoothScrollToPosition(position);
                                    setNextPreviousBtnVisibility();


                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {

                                    // State 1 is ViewPager's dragging state, so the previous page
                                    // is recorded as soon as the user starts to drag.
                                    if (state == 1) {

                                        mPreviousPageID = mCurrentPageID;
                                    }
                                }

                                @Override
                                public void onPageScrolled(int position,
                                                           float positionOffset,
                                                           int positionOffsetPixels) {

                                }

                            });
                    // In the solution view, fills the answer panel for the first page right away.
                    if (!isTest)
                        setTestSolutionScreenData();

                } else {
                    // An empty list in test mode closes the screen; in the solution view, with a
                    // connection, the attempt's questions are requested by test code.
                    if (isTest)
                        finish();
                    else {
                        if (Utility
                                .isNetworkConnectionAvailable(TestDisplayActivity.this)) {

                            Utility.showProgressDialog(
                                    getResources()
                                            .getString(
                                                    R.string.msg_question_download),
                                    TestDisplayActivity.this);

                            // The reply is stored by DoDataSavingTask, which then reruns
                            // getTestSolutionData and builds the same UI as above.
                            ServiceContoller
                                    .getInstance(TestDisplayActivity.this)
                                    .getServiceAdapter()
                                    .getTestQuestionDetails(
                                            "",
                                            String.valueOf(mTestCode),
                                            SERVICETYPES.USER_TEST_QUESTION_DETAILS,
                                            new IServiceResponseListener() {

                                                @Override
                                                public void requestCompleted(
                                                        IServiceResponse response) {

                                                    new DoDataSavingTask(
                                                            SERVICETYPES.USER_TEST_QUESTION_DETAILS)
                                                            .execute(response);
                                                }

                                                // A failed download dismisses the dialog and shows
                                                // the no-internet alert; the screen closes when OK
                                                // is pressed.
                                                @Override
                                                public void requestErrorOccured(
                                                        IServiceResponse response) {

                                                    Utility.dismissDialog();

                                                    Utility.showOkAlert(
                                                            mTvBackButton,
                                                            TestDisplayActivity.this,
                                                            getResources().getString(R.string.al_no_internet_title),
                                                            getResources().getString(R.string.al_no_internet_msg),
                                                            new OnAlertOkListner() {

                                                                @Override
                                                                public void onOKButtonClick(
                                                                        Object object) {

                                                                    finish();
                                                                }
                                                            });
                                                }
                                            });

                        } else {

                            // With no connection the solution view cannot be filled, so the same
                            // alert is shown and OK closes the screen.
                            Utility.showOkAlert(mTvBackButton,
                                    TestDisplayActivity.this,
                                    getResources().getString(R.string.al_no_internet_title),
                                    getResources().getString(R.string.al_no_internet_msg),
                                    new OnAlertOkListner() {

                                        @Override
                                        public void onOKButtonClick(
                                                Object object) {

                                            finish();
                                        }
                                    });
                        }

                    }

                }

            }
        }.execute();
    }

    /**
     * Picks the target view, title and description for the current help step and hands them to
     * Utility.setHelpBuilder, with this activity as the INextClickListener for the walkthrough
     * buttons. The timer step passes size 0 and every other step passes 1. The last step for the
     * layout (Submit on the wide tablet layout, Next elsewhere) shows the "got it" text, sets
     * isNextVisible and hides the checkbox.
     */
    private void setHelpBuilder() {

        String buttonText = getResources().getString(R.string.next);
        View view = null;
        int size = 0;
        boolean isNextVisible = false;
        String description = "";
        String title = "";
        // The "don't show again" checkbox is shown as long as help is still enabled, except on the
        // last step.
        boolean checkbocIsVisible = MTPreferenceUtils.getBoolean("pref_key_is_help_show_test", true, TestDisplayActivity.this);
        if (mHelpPosition == HELP_TEST_NAME) {
            view = mTvTestName;
            size = 1;
            title = getResources().getString(R.string.test_name);
            description = getResources().getString(R.string.test_name_desc);
        } else if (mHelpPosition == HELP_TIMER) {
            view = mProgressBar;
            title = getResources().getString(R.string.timer);
            description = getResources().getString(R.string.timer_desc);
        } else if (mHelpPosition == HELP_QUESTION_NO) {
            view = mRecyclerView;
            size = 1;
            title = getResources().getString(R.string.question_no);
            description = getResources().getString(R.string.question_no_desc);
        } else if (mHelpPosition == HELP_SKIP) {
            view = mBtnSkip;
            size = 1;
            title = getResources().getString(R.string.skip);
            description = getResources().getString(R.string.skip_desc);
        } else if (mHelpPosition == HELP_SUBMIT) {
            view = mBtnSubmit;
            size = 1;
            title = getResources().getString(R.string.submit);
            description = getResources().getString(R.string.submit_desc);
            if (!Utility.IsScreenTypeMobile(TestDisplayActivity.this) && !Utility.checkIfPortraitLocked(this)) {
                isNextVisible = true;
                checkbocIsVisible = false;

                buttonText = getResources().getString(R.string.gotit);
            }
        } else if (mHelpPosition == HELP_NEXT) {
            view = mTvNext;
            size = 1;
            title = getResources().getString(R.string.next);
            description = getResources().getString(R.string.next_desc);
            buttonText = getResources().getString(R.string.gotit);
            isNextVisible = true;
            checkbocIsVisible = false;

        }
        Utility.setHelpBuilder(
                TestDisplayActivity.this,
                view,
                title,
                buttonText,
                description,
                isNextVisible, checkbocIsVisible, size, this, MTPreferenceUtils.getBoolean("pref_key_is_help_skip_show_test", false, TestDisplayActivity.this));
    }

    /**
     * Called when a help step is confirmed. A checked box records that help was skipped and turns
     * help off for later tests. The step then advances, and the next step is shown while one
     * remains for the layout. Past the last step the timer starts if it is not running: on a
     * phone, step 6 becomes 7, which is greater than HELP_NEXT, so counting begins. A walkthrough
     * replayed from the help button finds the timer already set and starts no second one.
     */
    @Override
    public void onHelpNextClick(boolean isCheckbocIsChecked) {

        if (isCheckbocIsChecked) {
            MTPreferenceUtils.putBoolean("pref_key_is_help_skip_show_test", true, TestDisplayActivity.this);
            if (MTPreferenceUtils.getBoolean("pref_key_is_help_show_test", true, TestDisplayActivity.this))
                MTPreferenceUtils.putBoolean("pref_key_is_help_show_test", false, TestDisplayActivity.this);
        }
        mHelpPosition++;
        if (!Utility.IsScreenTypeMobile(TestDisplayActivity.this) && !Utility.checkIfPortraitLocked(this)) {
            if (mHelpPosition != 0 && mHelpPosition <= HELP_SUBMIT) {
                setHelpBuilder();
            }
            if (mHelpPosition > HELP_SUBMIT && countDownTimer == null)
                startTimer();
        } else {
            if (mHelpPosition != 0 && mHelpPosition <= HELP_NEXT) {
                setHelpBuilder();
            }
            if (mHelpPosition > HELP_NEXT && countDownTimer == null)
                startTimer();
        }

    }

    /**
     * Mirrors the checkbox into the help preference: checked turns later walkthroughs off,
     * unchecked keeps them on.
     */
    @Override
    public void onCheckBoxCheckChange(boolean isChecked) {

        if (isChecked)
            MTPreferenceUtils.putBoolean("pref_key_is_help_show_test", false, TestDisplayActivity.this);
        else
            MTPreferenceUtils.putBoolean("pref_key_is_help_show_test", true, TestDisplayActivity.this);
    }

    /**
     * Skipping the walkthrough starts the clock once and turns help off for later tests.
     */
    @Override
    public void onSkipClick() {

        if (countDownTimer == null)
            startTimer();
        MTPreferenceUtils.putBoolean("pref_key_is_help_show_test", false, TestDisplayActivity.this);
    }

    /**
     * Fills the solution panel for the question at mCurrentPageID: the correct answer, the user's
     * first attempt, and the time spent with its share of the test length. It runs after loading
     * and on every page change through setNextPreviousBtnVisibility.
     */
    private void setTestSolutionScreenData() {

        mTimeSpent.setText(getResources().getString(R.string.time_spend));
        mBottomTest.setVisibility(View.INVISIBLE);
        mBottomAnswer.setVisibility(View.VISIBLE);
        mTvBackButton.setVisibility(View.VISIBLE);

        // Correct answer
        String strCorrectAns = String
                .format(getResources().getString(
                        R.string.correct_answer_placeholder), MTGlobalDataManager
                        .getInstance().getQuestionList().get(mCurrentPageID)
                        .getAnswerText());
        // The raw answer text is the default, and each question type below replaces it with its
        // own formatting.
        if (MTGlobalDataManager.getInstance().getQuestionList()
                .get(mCurrentPageID).getQuestionType()
                .equals(QUESTIONTYPE.SINGLECHOICE.toString())) {

            // Single-choice answers are stored as an option number and turned into a display label
            // by Utility.getSelectedOptionInABC; a non-numeric answer text would throw
            // NumberFormatException here.
            strCorrectAns = String
                    .format(getResources().getString(
                            R.string.correct_answer_placeholder),
                            Utility.getSelectedOptionInABC(Integer
                                    .parseInt(MTGlobalDataManager.getInstance()
                                            .getQuestionList()
                                            .get(mCurrentPageID)
                                            .getAnswerText())));

        } else if (MTGlobalDataManager.getInstance().getQuestionList()
                .get(mCurrentPageID).getQuestionType()
                .equals(QUESTIONTYPE.BOOLEANCHOICE.toString())) {

            strCorrectAns = String
                    .format(getResources().getString(
                            R.string.correct_answer_placeholder), MTGlobalDataManager
                            .getInstance().getQuestionList()
                            .get(mCurrentPageID).getAnswerText());
        } else if (MTGlobalDataManager.getInstance().getQuestionList()
                .get(mCurrentPageID).getQuestionType()
                .equals(QUESTIONTYPE.MULTICHOICE.toString())
                || MTGlobalDataManager.getInstance().getQuestionList()
                .get(mCurrentPageID).getQuestionType()
                .equals(QUESTIONTYPE.ORDER.toString())) {
            // Multi-choice and order answers are taken from the first-attempt copy, and each digit
            // 1 to 6 becomes a letter A to F, so "1,3" becomes "A,C". Digits above 6 are left
            // unchanged.
            String strText = mArrFirstAttemptedQuestionList
                    .get(mCurrentPageID).getAnswerText();

            strText = strText.replaceAll("1", "A");
            strText = strText.replaceAll("2", "B");
            strText = strText.replaceAll("3", "C");
            strText = strText.replaceAll("4", "D");
            strText = strText.replaceAll("5", "E");
            strText = strText.replaceAll("6", "F");
            strCorrectAns = String.format(getResources().getString(
                    R.string.correct_answer_placeholder), strText);
        } else if (MTGlobalDataManager.getInstance().getQuestionList()
                .get(mCurrentPageID).getQuestionType()
                .equals(QUESTIONTYPE.MATCHCOLUMN.toString())) {
            // Match-column answers hold one comma-separated entry per left-hand item, and a ':'
            // inside an entry joins several right-hand items. Each non-empty entry i becomes
            // "<label of i+1>-><entry with ':' as ','> ; ".
            strCorrectAns = MTGlobalDataManager.getInstance()
                    .getQuestionList().get(mCurrentPageID).getAnswerText();
            if (!TextUtils.isEmpty(strCorrectAns)) {
                String[] arrAnswers = strCorrectAns.split(",");
                String strFinalAnswer = " ";

                for (int mCounter = 0; mCounter < arrAnswers.length; mCounter++) {
                    if (!arrAnswers[mCounter].isEmpty())
                        strFinalAnswer = strFinalAnswer
                                + Utility
                                .getSelectedOptionInABC(mCounter + 1)
                                + "->"
                                + arrAnswers[mCounter].replace(":", ",")
                                + " ; ";
                }
                // Cuts the trailing " ; " (3 characters) and then maps digits 1 to 6 to P to U.
                // For entries "2" and "1:3" the text ends as " <first label>->Q ; <second
                // label>->P,R", keeping the leading space.
                strFinalAnswer = strFinalAnswer.substring(0,
                        strFinalAnswer.length() - 3);

                strFinalAnswer = strFinalAnswer.replace("1", "P");
                strFinalAnswer = strFinalAnswer.replace("2", "Q");
                strFinalAnswer = strFinalAnswer.replace("3", "R");
                strFinalAnswer = strFinalAnswer.replace("4", "S");
                strFinalAnswer = strFinalAnswer.replace("5", "T");
                strFinalAnswer = strFinalAnswer.replace("6", "U");
                strCorrectAns = String
                        .format(getResources().getString(
                                R.string.correct_answer_placeholder),
                                strFinalAnswer);

            }

        }

        mTvCorrectAns.setText(strCorrectAns);

        // User attempted availability
        if (!TextUtils.isEmpty(mArrFirstAttemptedQuestionList.get(
                mCurrentPageID).getSelectedOptionNo())) {
            String strAttempt = String
                    .format(getResources()
                                    .getString(
                                            R.string.user_first_attempt_answer_placeholder),

                            mArrFirstAttemptedQuestionList
                                    .get(mCurrentPageID).getSelectedOptionNo());
            if (MTGlobalDataManager.getInstance().getQuestionList()
                    .get(mCurrentPageID).getQuestionType()
                    .equals(QUESTIONTYPE.SINGLECHOICE.toString())) {

                strAttempt = String
                        .format(getResources()
                                        .getString(
                                                R.string.user_first_attempt_answer_placeholder),
                                Utility.getSelectedOptionInABC(Integer
                                        .parseInt(mArrFirstAttemptedQuestionList
                                                .get(mCurrentPageID)
                                                .getSelectedOptionNo())));

            } else if (MTGlobalDataManager.getInstance().getQuestionList()
                    .get(mCurrentPageID).getQuestionType()
                    .equals(QUESTIONTYPE.BOOLEANCHOICE.toString())) {

                // Boolean selections are stored as a number, and Utility.getBooleanSelectedOption
                // turns that number into the display text.
                strAttempt = String
                        .format(getResources()
                                        .getString(
                                                R.string.user_first_attempt_answer_placeholder),
                                Utility.getBooleanSelectedOption(Integer
                                        .parseInt(mArrFirstAttemptedQuestionList
                                                .get(mCurrentPageID)
                                                .getSelectedOptionNo())));
            } else if (MTGlobalDataManager.getInstance().getQuestionList()
                    .get(mCurrentPageID).getQuestionType()
                    .equals(QUESTIONTYPE.MULTICHOICE.toString())
                    || MTGlobalDataManager.getInstance().getQuestionList()
                    .get(mCurrentPageID).getQuestionType()
                    .equals(QUESTIONTYPE.ORDER.toString())) {
                strAttempt = mArrFirstAttemptedQuestionList
                        .get(mCurrentPageID).getSelectedOptionNo();

                // Same digit-to-letter mapping as the correct-answer line, so both lines read
                // alike.
                strAttempt = strAttempt.replaceAll("1", "A");
                strAttempt = strAttempt.replaceAll("2", "B");
                strAttempt = strAttempt.replaceAll("3", "C");
                strAttempt = strAttempt.replaceAll("4", "D");
                strAttempt = strAttempt.replaceAll("5", "E");
                strAttempt = strAttempt.replaceAll("6", "F");
                strAttempt = String
                        .format(getResources()
                                        .getString(
                                                R.string.user_first_attempt_answer_placeholder),
                                strAttempt);

            } else if (MTGlobalDataManager.getInstance().getQuestionList()
                    .get(mCurrentPageID).getQuestionType()
                    .equals(QUESTIONTYPE.MATCHCOLUMN.toString())) {
                // Same entry-to-label formatting as for the correct match-column answer, applied
                // to the first-attempt selection.
                String strText = mArrFirstAttemptedQuestionList.get(
                        mCurrentPageID).getSelectedOptionNo();
                if (!TextUtils.isEmpty(strText)) {
                    String[] arrAnswers = strText.split(",");
                    String strFinalAnswer = " ";

                    for (int mCounter = 0; mCounter < arrAnswers.length; mCounter++) {
                        if (!arrAnswers[mCounter].isEmpty())
                            strFinalAnswer = strFinalAnswer
                                    + Utility
                                    .getSelectedOptionInABC(mCounter + 1)
                                    + "->"
                                    + arrAnswers[mCounter].replace(":", ",")
                                    + " ; ";

                    }
                    strFinalAnswer = strFinalAnswer.substring(0,
                            strFinalAnswer.length() - 3);
                    strFinalAnswer = strFinalAnswer.replace("1", "P");
                    strFinalAnswer = strFinalAnswer.replace("2", "Q");
                    strFinalAnswer = strFinalAnswer.replace("3", "R");
                    strFinalAnswer = strFinalAnswer.replace("4", "S");
                    strFinalAnswer = strFinalAnswer.replace("5", "T");
                    strFinalAnswer = strFinalAnswer.replace("6", "U");
                    strAttempt = String
                            .format(getResources()
                                            .getString(
                                                    R.string.user_first_attempt_answer_placeholder),
                                    strFinalAnswer);
                }
            }
            mTvUserAns.setText(strAttempt);
        } else if (mArrFirstAttemptedQuestionList.get(mCurrentPageID).IsSkip()) {
            mTvUserAns.setText("Your first attempt: Skipped");
        } else if (!mArrFirstAttemptedQuestionList.get(mCurrentPageID).IsSkip()
                && !mArrFirstAttemptedQuestionList.get(mCurrentPageID).IsSubmit()
                && TextUtils.isEmpty(mArrFirstAttemptedQuestionList.get(
                mCurrentPageID).getSelectedOptionNo())) {
            mTvUserAns.setText("Your first attempt: Not Answered");
        }

        // Time
        if (MTGlobalDataManager.getInstance().getQuestionList()
                .get(mCurrentPageID).getQuestionDuration() == 0) {
            mTvShowTime.setText("00:00");
            mProgressBar.setProgress(0);
        } else {

            // Splits seconds into mm:ss, so 135 s reads "02:15".
            mTvShowTime
                    .setText(String
                            .format("%02d",
                                    Long.parseLong(String
                                            .valueOf(MTGlobalDataManager
                                                    .getInstance()
                                                    .getQuestionList()
                                                    .get(mCurrentPageID)
                                                    .getQuestionDuration())) / 60)
                            + ":"
                            + String
                            .format("%02d",
                                    Long.parseLong(String
                                            .valueOf(MTGlobalDataManager
                                                    .getInstance()
                                                    .getQuestionList()
                                                    .get(mCurrentPageID)
                                                    .getQuestionDuration())) % 60));

            long totalSeconds = Long.parseLong(String
                    .valueOf(MTGlobalDataManager.getInstance()
                            .getQuestionList().get(mCurrentPageID)
                            .getQuestionDuration()));

            // The ring shows this question's share of the whole test length; the timer never runs
            // in this view, so the field still holds the full length. 135 s in a 10-minute test
            // gives 135 × (1/600) = 0.225.
            float progressFactor = 1.0F / (totalTimeCountInMilliseconds / 1000);
            float progress = totalSeconds * progressFactor;
            mProgressBar.setProgress(progress);

        }
    }

    /**
     * Prepares the explanation WebView. JavaScript must be on for the jQuery and MathJax scripts
     * that loadQuestionExplanation puts in the page, and file access must be on for the asset CSS,
     * fonts and the pre-KitKat HTML file. File URLs cannot read other file or universal origins,
     * nothing is cached, and zoom works by pinch with the on-screen controls hidden.
     */
    @SuppressLint("JavascriptInterface")
    private void setProperties(WebView mWebView) {

        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setScrollbarFadingEnabled(false);
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);

        mWebSettings.setLoadWithOverviewMode(true);

        mWebView.setFocusable(true);
        mWebView.setFocusableInTouchMode(true);

        mWebSettings.setAllowFileAccessFromFileURLs(false);
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);

        mWebSettings.setAllowContentAccess(true);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setPluginState(WebSettings.PluginState.ON);
        mWebSettings.getJavaScriptCanOpenWindowsAutomatically();
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebSettings.setLoadsImagesAutomatically(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setDatabaseEnabled(true);
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setDefaultTextEncodingName("utf-8");

        mWebView.setWebChromeClient(new WebChromeClient());
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setDisplayZoomControls(false);
    }

    /**
     * The Previous arrow gets a listener only on the wide tablet layout outside testomania; on
     * other layouts it gets none here. Every other control is routed to onClick.
     */
    private void setListeners() {

        if (!Utility.IsScreenTypeMobile(TestDisplayActivity.this) && !Utility.checkIfPortraitLocked(this) && !mTestType.equalsIgnoreCase(SwitchToTest.TESTOMANIA.toString()))
            mTvPrevious.setOnClickListener(TestDisplayActivity.this);
        mTvNext.setOnClickListener(TestDisplayActivity.this);
        mTvBackButton.setOnClickListener(TestDisplayActivity.this);
        mTvPDF.setOnClickListener(TestDisplayActivity.this);
        mTvVideo.setOnClickListener(TestDisplayActivity.this);
        mBtnSkip.setOnClickListener(TestDisplayActivity.this);
        mBtnSubmit.setOnClickListener(TestDisplayActivity.this);
        mTvHelp.setOnClickListener(TestDisplayActivity.this);
    }

    /**
     * Locks the wide tablet layout to sensor landscape and every other case to sensor portrait,
     * colours the status bar on API 21 and later, and attaches the video SDK with the encryption
     * base URL from preferences, falling back to the resource default.
     */
    private void applysettings() {

        if (!Utility.IsScreenTypeMobile(TestDisplayActivity.this) && !Utility.checkIfPortraitLocked(this)) {
            if (Utility.checkIfPortraitLocked(TestDisplayActivity.this))
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            else
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.course_test_statusbar));
        }

        VideoSDK.attach(TestDisplayActivity.this);
        String videoEncUrl = MTPreferenceUtils.getString("pref_video_enc_url", getResources().getString(R.string.service_url_video_encryption),
                TestDisplayActivity.this);

        // This SDK call passes empty strings and only sets the base URL; playOfflineVideo later
        // calls getInstance again with the real folder and codes.
        VideoSDK.getInstance(TestDisplayActivity.this, "", "", "", "").SetBaseUrl(videoEncUrl);

    }

    /**
     * Dispatches by comparing the clicked view with each field. Page changes made here go through
     * the pager's listener, which does the skip marking and time charging.
     */
    @Override
    public void onClick(final View v) {


        // Moves back one question and stays on question 0 when already there; the -1 guard covers
        // a strip with nothing selected.
        if (v == mTvPrevious) {

            if (mAdapter.getSelectedPosition() > -1) {
                int nextQuestion = 0;
                if (mAdapter.getSelectedPosition() == 0)
                    nextQuestion = mAdapter.getSelectedPosition();
                else
                    nextQuestion = mAdapter.getSelectedPosition() - 1;

                mQuestionViewPager.setCurrentItem(nextQuestion);
                mViewPagerAdapter.notifyDataSetChanged();
            }
        } else if (v == mTvNext) {
            // In testomania, Next with a connection charges the time and sends the current
            // question to the server. The move forward happens only in requestCompleted for
            // USER_TESTOMANIA_QUESTION_NEXT_SUBMIT, and without a connection nothing happens.
            if (mTestType.equalsIgnoreCase(SwitchToTest.TESTOMANIA.toString())) {
                if (Utility.isNetworkConnectionAvailable(TestDisplayActivity.this)) {
                    setQuestionDuration(mAdapter.getSelectedPosition());
                    ServiceContoller
                            .getInstance(TestDisplayActivity.this)
                            .getServiceAdapter()
                            .sendTestomaniaQuestionDetail(
                                    MTGlobalDataManager
                                            .getInstance()
                                            .getQuestionList()
                                            .get(mAdapter
                                                    .getSelectedPosition()),
                                    SERVICETYPES.USER_TESTOMANIA_QUESTION_NEXT_SUBMIT,
                                    TestDisplayActivity.this);
                }
            } else {
                // Normal Next re-enables Skip and advances one question. On the last question it
                // stays in place and disables Skip, since there is nothing left to skip to.
                mBtnSkip.setEnabled(true);
                if (mAdapter.getSelectedPosition() < mAdapter.getItemCount()) {
                    int nextQuestion = 0;

                    if (mAdapter.getSelectedPosition() == mAdapter
                            .getItemCount() - 1) {
                        nextQuestion = mAdapter.getSelectedPosition();
                        mBtnSkip.setEnabled(false);

                    } else
                        nextQuestion = mAdapter.getSelectedPosition() + 1;

                    mQuestionViewPager.setCurrentItem(nextQuestion);
                    mViewPagerAdapter.notifyDataSetChanged();
                }
            }

        } else if (v == mBtnSkip) {

            // Testomania Skip sends the current question exactly as Next does, without clearing
            // its answer and without the connection check.
            if (mTestType.equalsIgnoreCase(SwitchToTest.TESTOMANIA.toString())) {
                setQuestionDuration(mAdapter.getSelectedPosition());
                ServiceContoller
                        .getInstance(TestDisplayActivity.this)
                        .getServiceAdapter()
                        .sendTestomaniaQuestionDetail(
                                MTGlobalDataManager
                                        .getInstance()
                                        .getQuestionList()
                                        .get(mAdapter
                                                .getSelectedPosition()),
                                SERVICETYPES.USER_TESTOMANIA_QUESTION_NEXT_SUBMIT,
                                TestDisplayActivity.this);
            } else {
                // Normal Skip acts only before the last question. It wipes the current answer
                // (skip flag on, submit off, order, selected option and multiple selection
                // cleared) and then moves one question forward.
                if (mAdapter.getSelectedPosition() < mAdapter.getItemCount() - 1) {
                    int nextQuestion = 0;
                    if (mAdapter.getSelectedPosition() == mAdapter
                            .getItemCount() - 1)
                        nextQuestion = mAdapter.getSelectedPosition();
                    else {

                        MTGlobalDataManager.getInstance()
                                .getQuestionList()
                                .get(mAdapter
                                        .getSelectedPosition())
                                .setIsSkip(true);
                        MTGlobalDataManager.getInstance()
                                .getQuestionList()
                                .get(mAdapter
                                        .getSelectedPosition())
                                .setIsSubmit(false);
                        MTGlobalDataManager.getInstance()
                                .getQuestionList()
                                .get(mAdapter
                                        .getSelectedPosition())
                                .setUserAnswerOrder("");
                        MTGlobalDataManager.getInstance()
                                .getQuestionList()
                                .get(mAdapter
                                        .getSelectedPosition())
                                .setSelectedOptionNo("");
                        MTGlobalDataManager.getInstance()
                                .getQuestionList()
                                .get(mAdapter
                                        .getSelectedPosition())
                                .setMultipleSelectedOption(null);

                        nextQuestion = mAdapter.getSelectedPosition() + 1;
                    }

                    mQuestionViewPager.setCurrentItem(nextQuestion);
                    mViewPagerAdapter.notifyDataSetChanged();
                }
            }

        } else if (v == mBtnSubmit) {

            // Submit from the button always asks for confirmation; the timer's onFinish submits
            // without asking.
            submitQuestionData(true);

        } else if (v == mTvVideo) {

            // Plays the current question's AV solution. The external path is built by formatting
            // the preference pattern with course name, subject and the question code twice. Online
            // products request a streaming URL: by that external path when the question has no AV
            // content code, or by the content's file URL from the database when it has one. The
            // reply arrives in requestCompleted.
            String productDatabaseName = Utility.getProductDatabaseName(TestDisplayActivity.this);

            String sdcardLocation = MTPreferenceUtils.getString("pref_key_sdcard_location", "", TestDisplayActivity.this);
            String subjectName = MTPreferenceUtils.getString("pref_key_course_structure_subject_name", "", TestDisplayActivity.this).trim();
            String strBaseUrl = MTPreferenceUtils.getString("pref_external_test_solution_path",
                    getResources().getString(R.string.external_test_solution_path), TestDisplayActivity.this);

            String strFileToDownloadURL = String.format(strBaseUrl, Utility.getCourseName(TestDisplayActivity.this), subjectName,
                    MTGlobalDataManager.getInstance().getQuestionList().get(mCurrentPageID).getQuestionCode(), MTGlobalDataManager.getInstance()
                            .getQuestionList().get(mCurrentPageID).getQuestionCode());

            if (Utility.isProductOnline(TestDisplayActivity.this)) {

                if (Utility.isNetworkConnectionAvailable(TestDisplayActivity.this)) {

                    String strProductContentCode = MTGlobalDataManager.getInstance()
                            .getQuestionList().get(mCurrentPageID).getProductContentCodeAV();

                    if (TextUtils.isEmpty(strProductContentCode)) {
                        Utility.showProgressDialog(getResources().getString(R.string.al_please_wait), TestDisplayActivity.this);
                        ServiceContoller.getInstance(TestDisplayActivity.this).getServiceAdapter()
                                .getContentAccessUrl(strFileToDownloadURL,
                                        MTGlobalDataManager.getInstance().getQuestionList().get(mCurrentPageID).getQuestionCode(),
                                        SERVICETYPES.USER_ACCESS_CONTENT_URL_EXTERNAL, TestDisplayActivity.this);
                    } else {
                        String strFileUrl = DatabaseController.getInstance(TestDisplayActivity.this)
                                .getCourseDBManager(productDatabaseName, false).getProductContentFileUrl(MTGlobalDataManager.getInstance()
                                        .getQuestionList().get(mCurrentPageID).getProductContentCodeAV());

                        if (!TextUtils.isEmpty(strFileUrl)) {
                            Utility.showProgressDialog(getResources().getString(R.string.al_please_wait), TestDisplayActivity.this);
                            ServiceContoller.getInstance(TestDisplayActivity.this).getServiceAdapter()
                                    .getContentAccessUrl(strFileUrl,
                                            strProductContentCode,
                                            SERVICETYPES.USER_ACCESS_CONTENT_URL_INTERNAL, TestDisplayActivity.this);
                        }

                    }

                } else {
                    Utility.showToast(TestDisplayActivity.this,
                            getResources().getString(R.string.al_no_internet_msg), 1, Gravity.CENTER);
                }
            } else {

                // Offline products first look for the external file under <sdcard
                // location>/<product code>/ and, if it is there, play it whole from position 0.
                String strFileLocation = sdcardLocation + File.separator + Utility.getProductCode(TestDisplayActivity.this) + File.separator + strFileToDownloadURL;
                File objFile = new File(strFileLocation);

                if (objFile.exists()) {
                    try {
                        playOfflineVideo(strFileToDownloadURL, 0, 0);

                    } catch (LicenseExpiredException exception) {
                        exception.printStackTrace();
                        Utility.showToast(TestDisplayActivity.this, getResources().getString(R.string.al_content_expired), 0, Gravity.CENTER);
                    } catch (SecurityException securityException) {
                        securityException.printStackTrace();
                        Utility.showToast(TestDisplayActivity.this,
                                getResources().getString(R.string.al_content_migration_not_done), 0, Gravity.CENTER);
                    } catch (Exception exception) {
                        if (getResources().getBoolean(R.bool.is_debug_enabled))
                            exception.printStackTrace();

                    }
                } else {
                    // Without the external file, the question's AV content is looked up in the
                    // database; if that local file exists it plays from the question's start time
                    // to its end time, and otherwise the online requests above are tried.
                    String strFileUrl = DatabaseController.getInstance(TestDisplayActivity.this)
                            .getCourseDBManager(productDatabaseName, false).getProductContentFileUrl(MTGlobalDataManager.getInstance()
                                    .getQuestionList().get(mCurrentPageID).getProductContentCodeAV());

                    if (!TextUtils.isEmpty(strFileUrl)) {

                        String strFileLocation1 = sdcardLocation + File.separator + Utility.getProductCode(TestDisplayActivity.this) + File.separator + strFileUrl;

                        File objFile1 = new File(strFileLocation1);

                        if (objFile1.exists()) {

                            // Sends an analytics event through Utility before local playback of
                            // database content; the external-file path sends none, and online
                            // playback sends its event in requestCompleted.
                            HashMap<String, Object> Properties = new HashMap<String, Object>();
                            Properties.put("Action_performed", "test_solution_viewed");
                            Properties.put("test_name", testDisplayName);
                            Properties.put("Av_solution_clicked", "Yes");
                            Utility.sendCleverTapEvents(TestDisplayActivity.this, Properties, "Test");

                            try {

                                // Start and end times are converted by
                                // Utility.getDurationInMilliSec before they reach the player.
                                long starttime = Utility.getDurationInMilliSec(MTGlobalDataManager.getInstance()
                                        .getQuestionList().get(mCurrentPageID).getStartTime());
                                long endTime = Utility.getDurationInMilliSec(MTGlobalDataManager.getInstance()
                                        .getQuestionList().get(mCurrentPageID).getEndTime());

                                playOfflineVideo(strFileUrl, starttime, endTime);
                            } catch (LicenseExpiredException exception) {
                                exception.printStackTrace();
                                Utility.showToast(TestDisplayActivity.this, getResources().getString(R.string.al_content_expired), 0, Gravity.CENTER);
                            } catch (SecurityException securityException) {
                                securityException.printStackTrace();
                                Utility.showToast(TestDisplayActivity.this,
                                        getResources().getString(R.string.al_content_migration_not_done), 0, Gravity.CENTER);
                            } catch (Exception exception) {
                                if (getResources().getBoolean(R.bool.is_debug_enabled))
                                    exception.printStackTrace();

                            }

                        } else {

                            if (Utility
                                    .isNetworkConnectionAvailable(TestDisplayActivity.this)) {

                                String strProductContentCode = MTGlobalDataManager
                                        .getInstance().getQuestionList()
                                        .get(mCurrentPageID)
                                        .getProductContentCodeAV();

                                if (TextUtils.isEmpty(strProductContentCode)) {
                                    Utility.showProgressDialog(
                                            getResources()
                                                    .getString(
                                                            R.string.al_please_wait),
                                            TestDisplayActivity.this);
                                    ServiceContoller
                                            .getInstance(TestDisplayActivity.this)
                                            .getServiceAdapter()
                                            .getContentAccessUrl(
                                                    strFileToDownloadURL,
                                                    MTGlobalDataManager
                                                            .getInstance()
                                                            .getQuestionList()
                                                            .get(mCurrentPageID)
                                                            .getQuestionCode(),
                                                    SERVICETYPES.USER_ACCESS_CONTENT_URL_EXTERNAL,
                                                    TestDisplayActivity.this);
                                } else {
                                    String strFileUrl1 = DatabaseController
                                            .getInstance(TestDisplayActivity.this)
                                            .getCourseDBManager(
                                                    productDatabaseName, false)
                                            .getProductContentFileUrl(
                                                    MTGlobalDataManager
                                                            .getInstance()
                                                            .getQuestionList()
                                                            .get(mCurrentPageID)
                                                            .getProductContentCodeAV());

                                    if (!TextUtils.isEmpty(strFileUrl1)) {
                                        Utility.showProgressDialog(
                                                getResources()
                                                        .getString(
                                                                R.string.al_please_wait),
                                                TestDisplayActivity.this);
                                        ServiceContoller
                                                .getInstance(TestDisplayActivity.this)
                                                .getServiceAdapter()
                                                .getContentAccessUrl(
                                                        strFileUrl1,
                                                        strProductContentCode,
                                                        SERVICETYPES.USER_ACCESS_CONTENT_URL_INTERNAL,
                                                        TestDisplayActivity.this);
                                    }

                                }

                            } else {
                                Utility.showToast(
                                        TestDisplayActivity.this,
                                        getResources()
                                                .getString(
                                                        R.string.al_no_internet_msg),
                                        1, Gravity.CENTER);
                            }
                        }

                    } else {
                        if (Utility
                                .isNetworkConnectionAvailable(TestDisplayActivity.this)) {

                            String strProductContentCode = MTGlobalDataManager
                                    .getInstance().getQuestionList()
                                    .get(mCurrentPageID)
                                    .getProductContentCodeAV();

                            if (TextUtils.isEmpty(strProductContentCode)) {
                                Utility.showProgressDialog(
                                        getResources()
                                                .getString(
                                                        R.string.al_please_wait),
                                        TestDisplayActivity.this);
                                ServiceContoller
                                        .getInstance(TestDisplayActivity.this)
                                        .getServiceAdapter()
                                        .getContentAccessUrl(
                                                strFileToDownloadURL,
                                                MTGlobalDataManager
                                                        .getInstance()
                                                        .getQuestionList()
                                                        .get(mCurrentPageID)
                                                        .getQuestionCode(),
                                                SERVICETYPES.USER_ACCESS_CONTENT_URL_EXTERNAL,
                                                TestDisplayActivity.this);
                            } else {
                                String strFileUrl1 = DatabaseController
                                        .getInstance(TestDisplayActivity.this)
                                        .getCourseDBManager(
                                                productDatabaseName, false)
                                        .getProductContentFileUrl(
                                                MTGlobalDataManager
                                                        .getInstance()
                                                        .getQuestionList()
                                                        .get(mCurrentPageID)
                                                        .getProductContentCodeAV());

                                if (!TextUtils.isEmpty(strFileUrl1)) {
                                    Utility.showProgressDialog(
                                            getResources()
                                                    .getString(
                                                            R.string.al_please_wait),
                                            TestDisplayActivity.this);
                                    ServiceContoller
                                            .getInstance(TestDisplayActivity.this)
                                            .getServiceAdapter()
                                            .getContentAccessUrl(
                                                    strFileUrl1,
                                                    strProductContentCode,
                                                    SERVICETYPES.USER_ACCESS_CONTENT_URL_INTERNAL,
                                                    TestDisplayActivity.this);
                                }

                            }

                        } else {
                            Utility.showToast(
                                    TestDisplayActivity.this,
                                    getResources().getString(
                                            R.string.al_no_internet_msg), 1,
                                    Gravity.CENTER);
                        }
                    }

                }
            }
        } else if (v == mTvPDF) {

            // With no explanation text only a toast appears; otherwise an analytics event is sent
            // and the explanation dialog opens.
            if (TextUtils.isEmpty(MTGlobalDataManager.getInstance().getQuestionList().get(mCurrentPageID).getExplanation())) {
                Utility.showToast(getApplication(), getResources().getString(R.string.al_no_explanation), Toast.LENGTH_LONG, Gravity.BOTTOM);
            } else {
                HashMap<String, Object> Properties = new HashMap<String, Object>();
                Properties.put("Action_performed", "test_solution_viewed");
                Properties.put("test_name", testDisplayName);
                Properties.put("Text_solution_clicked", "Yes");
                Utility.sendCleverTapEvents(TestDisplayActivity.this, Properties, "Test");

                showTextSolutionDialog();
            }


        } else if (v == mTvBackButton) {

            // The on-screen back button finishes the screen in any mode, unlike the system back
            // key, which onBackPressed ignores during a test.
            finish();
        } else if (v == mTvHelp) {
            // Replays the walkthrough from its first step; because the timer is already set by
            // then, finishing it again does not start another timer.
            mHelpPosition = 1;
            setHelpBuilder();
        }

    }

    /**
     * Plays a local encrypted video. When the course package file
     * <sdcard>/<product>/<course>/<course>.rp exists, the video SDK plays the path directly and
     * the start and end times are not used; any failure there becomes a toast with the exception
     * message or "Unknown error". Otherwise ContentProviderImpl decrypts the file into a playable
     * path, and VideoViewActivity opens it from starttime to endTime. Exceptions from the
     * decryption route reach the caller, which is onClick and its catch blocks.
     */
    private void playOfflineVideo(String path, long starttime, long endTime) throws SecurityException, IOException {

        String sdcardLocation = MTPreferenceUtils.getString("pref_key_sdcard_location", "", TestDisplayActivity.this);
        String strRpktPathDst = sdcardLocation + File.separator + Utility.getProductCode(TestDisplayActivity.this) + File.separator + Utility.getCourseName(TestDisplayActivity.this);
        File objFile = new File(strRpktPathDst + File.separator + Utility.getCourseName(TestDisplayActivity.this) + ".rp");
        if (objFile.exists()) {

            try {
                VideoSDK.getInstance(TestDisplayActivity.this, strRpktPathDst, Utility.getProductCode(TestDisplayActivity.this),
                        Utility.getUserProductCode(TestDisplayActivity.this), Utility.getAppPackageName(TestDisplayActivity.this)).PlayContent(path);
            } catch (Exception exception) {
                Utility.showToast(getApplication(), (exception.getMessage() == null ? "Unknown error"
                        : exception.getMessage()), Toast.LENGTH_LONG, Gravity.BOTTOM);
            }
        } else {
            contentProvider = new ContentProviderImpl(TestDisplayActivity.this);
            contentProvider.enableReadOnlySupport();
            contentProvider.setSharedFolderPath("/mnt/sdcard/shared");
            contentProvider.setSharedFolderConstant("/mnt/sdcard/shared");
            String filePath = sdcardLocation + File.separator + Utility.getProductCode(TestDisplayActivity.this) + File.separator + path;
            String decryptFile = contentProvider.getPlayableContent(filePath);
            if (getResources().getBoolean(R.bool.is_debug_enabled))
                Log.d("SAN after Decryption", decryptFile);

            Intent videoActivityIntent = new Intent(TestDisplayActivity.this, VideoViewActivity.class);
            videoActivityIntent.putExtra("isLocked", true);

            videoActivityIntent.putExtra("path", decryptFile);
            videoActivityIntent.putExtra("shouldAutoStart", true);
            videoActivityIntent.putExtra("resumeWindow", 0);
            videoActivityIntent.putExtra("resumePosition", starttime);
            videoActivityIntent.putExtra("backEnabled", true);
            videoActivityIntent.putExtra("isOnline", true);
            videoActivityIntent.putExtra("isrevisionvisible", false);
            videoActivityIntent.putExtra("authtoken", "");
            videoActivityIntent.putExtra("isEncrypted", false);
            videoActivityIntent.putExtra("productContentCode", "");

            videoActivityIntent.putExtra("endtime", endTime);
            videoActivityIntent.putExtra("videospeed", "1");
            videoActivityIntent.putParcelableArrayListExtra("vnotedata", new ArrayList<>());
            startActivityForResult(videoActivityIntent, 1887);
        }
    }

    /**
     * Nothing is stopped here, so the CountDownTimer keeps ticking while the screen is paused;
     * only the pause-notification flag stops it.
     */
    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Test mode only. Adds the whole seconds since mCurrentTime to the given question and resets
     * mCurrentTime. If a question already had 40 s and the user stayed 12.7 s more, (12700 / 1000)
     * = 12 gives 52, and the 0.7 s is lost because the slice restarts at now.
     */
    private void setQuestionDuration(int previousPage) {

        if (isTest) {
            int userDuratioin = MTGlobalDataManager.getInstance().getQuestionList().get(previousPage).getQuestionDuration() != 0 ? MTGlobalDataManager.getInstance().getQuestionList().get(previousPage).getQuestionDuration() : 0;
            MTGlobalDataManager.getInstance().getQuestionList().get(previousPage).setQuestionDuration(userDuratioin + (int) ((System.currentTimeMillis() - mCurrentTime) / 1000));


            // Multi-choice selections are sorted and joined with commas into the selected option,
            // so ["3","1"] becomes "1,3" and can be compared with the stored answer text. The sort
            // is by string, so "10" sorts before "2".
            if (MTGlobalDataManager.getInstance().getQuestionList().get(previousPage).getQuestionType()
                    .equalsIgnoreCase(QUESTIONTYPE.MULTICHOICE.toString())) {
                ArrayList<String> arrSelectedOrder = MTGlobalDataManager.getInstance().getQuestionList().get(previousPage).getMultipleSelectedOption();

                if (arrSelectedOrder != null && arrSelectedOrder.size() > 0) {
                    Collections.sort(arrSelectedOrder);

                    String strSelectedOrder = "";
                    if (arrSelectedOrder.size() > 1) {
                        for (int mCounter = 0; mCounter < arrSelectedOrder.size(); mCounter++) {
                            if (mCounter == arrSelectedOrder.size() - 1)
                                strSelectedOrder = strSelectedOrder + arrSelectedOrder.get(mCounter);
                            else
                                strSelectedOrder = strSelectedOrder + arrSelectedOrder.get(mCounter) + ",";

                        }
                        MTGlobalDataManager.getInstance().getQuestionList().get(previousPage).setSelectedOptionNo(strSelectedOrder.trim());
                    } else {
                        // A single selection is stored as it is, with no comma.
                        MTGlobalDataManager.getInstance().getQuestionList().get(previousPage).setSelectedOptionNo("" + arrSelectedOrder.get(0));
                    }
                }
            }
            mCurrentTime = System.currentTimeMillis();
        }
    }

    /**
     * Converts minutes to milliseconds (30 min gives 1,800,000 ms) and sets the 30 s blink
     * threshold.
     */
    private void setTimer(int pTestDuration) {

        this.totalTimeCountInMilliseconds = pTestDuration * 60 * 1000;
        this.timeBlinkInMilliseconds = 30 * 1000;

    }

    /**
     * Counts down in 500 ms ticks from the current remaining time. TotalSeconds and progressFactor
     * are fixed when this timer is created, so after a restart the ring is measured against the
     * remaining time at restart.
     */
    private void startTimer() {
        this.countDownTimer = new CountDownTimer(totalTimeCountInMilliseconds, 500) {

            long TotalSeconds = totalTimeCountInMilliseconds / 1000;
            float progressFactor = 1.0F / (totalTimeCountInMilliseconds / 1000);

            @Override
            public void onTick(long millisUntilFinished) {

                // Storing the remaining time on every tick is what lets onResume start a new timer
                // that continues from here.
                totalTimeCountInMilliseconds = millisUntilFinished;
                // While the pause flag is set the timer cancels itself and skips the UI update;
                // onResume clears the flag and starts a new timer.
                if (MTPreferenceUtils.getBoolean("pref_pause_test_notification", false, TestDisplayActivity.this)) {
                    if (countDownTimer != null)
                        countDownTimer.cancel();
                    return;
                }

                long totalSeconds = millisUntilFinished / 1000;

                // Elapsed share of this timer's length: in a 10-minute run with 450 s left, (600 −
                // 450) × (1/600) = 0.25.
                float progress = (TotalSeconds - totalSeconds) * progressFactor;
                mProgressBar.setProgress(progress);

                mTvShowTime.setTextAppearance(getApplicationContext(),
                        R.style.boldText);

                // Under 30 s the text alternates between visible and hidden on every 500 ms tick,
                // so it flashes once a second.
                if (millisUntilFinished < timeBlinkInMilliseconds) {

                    mTvShowTime.setTextAppearance(getApplicationContext(),
                            R.style.boldText);
                    if (blink)
                        mTvShowTime.setVisibility(View.VISIBLE);
                    else
                        mTvShowTime.setVisibility(View.INVISIBLE);

                    blink = !blink;
                }

                // Remaining time as mm:ss, for example 125 s as "02:05". cancelTimer later reads
                // this text back.
                mTvShowTime.setText(String.format("%02d", totalSeconds / 60) + ":"
                        + String.format("%02d", totalSeconds % 60));

            }

            @Override
            public void onFinish() {
                // Time-out submits without the confirmation dialog. The text is made visible
                // because blinking may have left it hidden.
                submitQuestionData(false);
                mTvShowTime.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    /**
     * Sets flags for other screens to refresh (the screen refresh only on phone and portrait
     * layouts), marks the current question skipped if it has no selection, charges its last time
     * slice, and then scores or submits.
     */
    private void submitQuestionData(boolean isAlertVisible) {

        MTPreferenceUtils.putBoolean("pref_key_refresh_chapter", true, TestDisplayActivity.this);
        MTPreferenceUtils.putBoolean("pref_key_test_done", true, TestDisplayActivity.this);
        MTPreferenceUtils.putString("pref_key_test_type_done", mTestTypeCode, TestDisplayActivity.this);
        if (Utility.IsScreenTypeMobile(TestDisplayActivity.this) || Utility.checkIfPortraitLocked(this))
            MTPreferenceUtils.putBoolean("pref_key_refresh_screen", true, TestDisplayActivity.this);

        if (TextUtils.isEmpty(MTGlobalDataManager.getInstance().getQuestionList().get(mCurrentPageID)
                .getSelectedOptionNo())) {
            MTGlobalDataManager.getInstance().getQuestionList().get(mCurrentPageID)
                    .setIsSkip(true);
            MTGlobalDataManager.getInstance().getQuestionList().get(mCurrentPageID)
                    .setIsSubmit(false);
            MTGlobalDataManager.getInstance().getQuestionList().get(mCurrentPageID)
                    .setUserAnswerOrder("");
        }
        mAdapter.notifyDataSetChanged();
        setQuestionDuration(mAdapter.getSelectedPosition());
        showTestComplettionScreen(isAlertVisible);

    }

    /**
     * Marks for one answered question. A right answer adds getRightAns. A wrong answer replaces
     * the running total with getWrongAns when that is set, which is the same as assigning it
     * because each branch starts from 0. Single choice compares ignoring case. Boolean turns the
     * answer "true" (any case) into "1" and anything else into "0" before comparing. Multi-choice,
     * order and other types compare trimmed text exactly, so multi-choice relies on the sorted
     * join from setQuestionDuration.
     */
    private float getQuestionwiseMarks(QuestionVo mObjQuestionVo) {
        float marks = 0f;
        if (mObjQuestionVo.getQuestionType().equals(
                QUESTIONTYPE.SINGLECHOICE.toString())) {

            if (mObjQuestionVo.getSelectedOptionNo()
                    .equalsIgnoreCase(mObjQuestionVo.getAnswerText())) {
                marks = marks + Float.parseFloat(mObjQuestionVo.getRightAns());
            } else {

                if (!TextUtils.isEmpty(mObjQuestionVo.getWrongAns()))
                    marks = Float.parseFloat(mObjQuestionVo.getWrongAns());
            }

        } else if (mObjQuestionVo.getQuestionType().equals(
                QUESTIONTYPE.BOOLEANCHOICE.toString())) {
            String answer = mObjQuestionVo.getAnswerText()
                    .equalsIgnoreCase("true") ? "1" : "0";
            if (answer.equals(mObjQuestionVo.getSelectedOptionNo())) {
                marks = marks + Float.parseFloat(mObjQuestionVo.getRightAns());
            } else {

                if (!TextUtils.isEmpty(mObjQuestionVo.getWrongAns()))
                    marks = Float.parseFloat(mObjQuestionVo.getWrongAns());
            }

        } else if (mObjQuestionVo.getQuestionType().equalsIgnoreCase(
                QUESTIONTYPE.MULTICHOICE.toString())) {

            if (mObjQuestionVo.getAnswerText().trim()
                    .equals(mObjQuestionVo.getSelectedOptionNo().trim())) {
                marks += Float.parseFloat(mObjQuestionVo.getRightAns());
            } else {

                if (!TextUtils.isEmpty(mObjQuestionVo.getWrongAns()))
                    marks = Float.parseFloat(mObjQuestionVo.getWrongAns());
            }

        } else if (mObjQuestionVo.getQuestionType().equalsIgnoreCase(
                QUESTIONTYPE.MATCHCOLUMN.toString())) {

            // Match column gives partial credit with no wrong marks: the right marks are split
            // evenly over the answer entries, and each position whose trimmed entries match
            // ignoring case earns one share.
            String answer = mObjQuestionVo.getAnswerText().trim();

            if (!TextUtils.isEmpty(mObjQuestionVo.getSelectedOptionNo())) {
                String[] arrAnswers = answer.split(",");
                float marksperAnswer = Float.parseFloat(mObjQuestionVo.getRightAns())
                        / arrAnswers.length;
                String strSelectedAnswer = mObjQuestionVo.getSelectedOptionNo();
                // The -1 limit keeps empty trailing entries, so "2,," splits into three and
                // positions stay aligned with the answer. With right marks 4, answer "2,1,3" and
                // selection "2,3,3", each share is 4/3 and positions 0 and 2 match, giving about
                // 2.67.
                String[] arrSelectedAnswers = strSelectedAnswer.split("\\,", -1);

                for (int mCounter = 0; mCounter < arrAnswers.length; mCounter++) {
                    if (mCounter < arrSelectedAnswers.length) {
                        if (arrAnswers[mCounter].trim().equalsIgnoreCase(
                                arrSelectedAnswers[mCounter].trim())) {
                            marks = marks + marksperAnswer;
                        }
                    }
                }
            }

        } else if (mObjQuestionVo.getQuestionType().equals(
                QUESTIONTYPE.FIB.toString())) {

            if (!TextUtils.isEmpty(mObjQuestionVo.getSelectedOptionNo())
                    && !TextUtils.isEmpty(mObjQuestionVo.getAnswerText())) {
                String answer = mObjQuestionVo.getAnswerText().trim();
                // Integer fill-in-the-blank compares parsed numbers, so "007" matches "7". An
                // unparsable answer counts as 0 and an unparsable selection never matches. Text
                // mode compares trimmed text exactly, case included.
                if (mObjQuestionVo.IsFIBInteger()) {
                    int intAnswer = 0;
                    try {
                        intAnswer = Integer.parseInt(answer);
                    } catch (Exception e) {

                    }

                    boolean isMatch = false;
                    try {
                        isMatch = Integer.parseInt(mObjQuestionVo.getSelectedOptionNo().trim()) == intAnswer;
                    } catch (Exception e) {

                    }
                    if (isMatch) {
                        marks = marks + Float.parseFloat(mObjQuestionVo.getRightAns());
                    } else {
                        if (!TextUtils.isEmpty(mObjQuestionVo.getWrongAns()))
                            marks = Float.parseFloat(mObjQuestionVo.getWrongAns());
                    }

                } else {
                    if (mObjQuestionVo.getSelectedOptionNo().trim().equals(answer)) {
                        marks += Float.parseFloat(mObjQuestionVo.getRightAns());
                    } else {

                        if (!TextUtils.isEmpty(mObjQuestionVo.getWrongAns()))
                            marks = Float.parseFloat(mObjQuestionVo.getWrongAns());
                    }
                }

            } else {

                // An empty selection or an empty answer text earns the wrong marks, if any.
                if (!TextUtils.isEmpty(mObjQuestionVo.getWrongAns()))
                    marks = Float.parseFloat(mObjQuestionVo.getWrongAns());
            }
        } else {


            if (mObjQuestionVo.getAnswerText().trim()
                    .equals(mObjQuestionVo.getSelectedOptionNo().trim())) {
                marks = marks + Float.parseFloat(mObjQuestionVo.getRightAns());
            } else {

                if (!TextUtils.isEmpty(mObjQuestionVo.getWrongAns()))
                    marks = Float.parseFloat(mObjQuestionVo.getWrongAns());
            }


        }
        return marks;
    }

    /**
     * Normal tests are scored locally here; testomania only sends the last question and waits for
     * the server.
     */
    private void showTestComplettionScreen(boolean isAlertVisible) {

        if (!mTestType.equalsIgnoreCase(SwitchToTest.TESTOMANIA.toString())) {

            float obtainedMarks = 0;
            int skipQuestionCount = 0;
            int rightAnswerCount = 0;

            for (int mCounter = 0; mCounter < MTGlobalDataManager.getInstance()
                    .getQuestionList().size(); mCounter++) {
                QuestionVo objQuestion = MTGlobalDataManager.getInstance()
                        .getQuestionList().get(mCounter);

                // The three clauses together count a question as skipped when its skip flag is set
                // or it has no selection; each such question adds its skip marks when they are
                // set.
                if (objQuestion.IsSkip()
                        || (TextUtils.isEmpty(objQuestion.getSelectedOptionNo()) && !objQuestion
                        .IsSkip())
                        || (!TextUtils.isEmpty(objQuestion.getSelectedOptionNo()) && objQuestion
                        .IsSkip())) {
                    skipQuestionCount = skipQuestionCount + 1;

                    obtainedMarks += !TextUtils.isEmpty(objQuestion.getSkipMarks()) ? Float
                            .parseFloat(objQuestion.getSkipMarks()) : 0f;
                }
                // Only answered, non-skipped questions are scored, and each right one is counted.
                if (!TextUtils.isEmpty(objQuestion.getSelectedOptionNo())
                        && !objQuestion.IsSkip()) {

                    obtainedMarks += getQuestionwiseMarks(objQuestion);

                    if (getIsQuestionAttemptRight(objQuestion)) {
                        rightAnswerCount++;
                    }

                }
            }
            // Wrong means everything neither right nor skipped, from the question count in the
            // extras: 10 questions with 6 right and 2 skipped give 2 wrong, and partly correct
            // match-column answers fall here too.
            int finalwrongAnsCount = Integer.parseInt(mNoofQuestion)
                    - rightAnswerCount - skipQuestionCount;

            // Copies into variables that are never reassigned, so the anonymous click listener
            // below may capture them; the originals are changed in the loop.
            int finalRightAnswerCount = rightAnswerCount;
            int finalSkipQuestionCount = skipQuestionCount;
            float finalObtainedMarks = obtainedMarks;

            // The confirm dialog names the skipped count when there is one. No only closes it, and
            // the test and its timer go on; Yes opens the report, which closes this dialog at the
            // end.
            if (isAlertVisible) {

                final Dialog dialogAlert = new Dialog(TestDisplayActivity.this,
                        R.style.CustomDialogTheme);
                dialogAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogAlert.setContentView(R.layout.test_result_alert_dialog);
                dialogAlert.setCanceledOnTouchOutside(false);
                dialogAlert
                        .getWindow()
                        .setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                dialogAlert
                        .getWindow()
                        .setBackgroundDrawable(
                                new ColorDrawable(
                                        getResources()
                                                .getColor(
                                                        android.R.color.transparent)));
                dialogAlert.show();

                TextView mTvAlertSubtitle = (TextView) dialogAlert
                        .findViewById(R.id.testAlertSubtitle);
                Button mBtnNo = (Button) dialogAlert.findViewById(R.id.btnNo);
                Button mBtnYes = (Button) dialogAlert.findViewById(R.id.btnYes);
                LinearLayout mRlTestResultAlert = (LinearLayout) dialogAlert
                        .findViewById(R.id.test_result_alert_dialog);
                mRlTestResultAlert.setBackground(Utility.getRectangleBorder(
                        Color.parseColor("#ffffff"), new float[]{8, 8, 8, 8,
                                8, 8, 8, 8}, 2, Color.parseColor("#ffffff")));

                Utility.applyOpenSansTypface(TestDisplayActivity.this,
                        mTvAlertSubtitle, getString(R.string.opensans_regular_2));
                Utility.applyOpenSansTypface(TestDisplayActivity.this, mBtnNo,
                        getString(R.string.opensans_regular_2));
                Utility.applyOpenSansTypface(TestDisplayActivity.this, mBtnYes,
                        getString(R.string.opensans_regular_2));

                Utility.applyOpenSansTypface(
                        TestDisplayActivity.this,
                        dialogAlert.findViewById(R.id.testAlertTitle),
                        getString(R.string.opensans_regular_2));

                mBtnNo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        dialogAlert.dismiss();

                    }
                });

                // A missing question count falls back to the list size.
                if (mNoofQuestion == null)
                    mNoofQuestion = String.valueOf(MTGlobalDataManager
                            .getInstance().getQuestionList().size());

                if (skipQuestionCount == 0)
                    mTvAlertSubtitle.setVisibility(View.GONE);
                else {
                    mTvAlertSubtitle.setVisibility(View.VISIBLE);
                    mTvAlertSubtitle.setText(String.format(getResources()
                            .getString(R.string.test_alert_subtitle), String
                            .valueOf(skipQuestionCount)));
                }
                mBtnYes.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        showReportScreen(finalSkipQuestionCount,
                                finalRightAnswerCount, finalObtainedMarks,
                                finalObtainedMarks, finalSkipQuestionCount,
                                finalRightAnswerCount, finalwrongAnsCount,
                                dialogAlert);

                    }

                });
            } else
                showReportScreen(finalSkipQuestionCount, finalRightAnswerCount,
                        finalObtainedMarks, finalObtainedMarks,
                        finalSkipQuestionCount, finalRightAnswerCount,
                        finalwrongAnsCount, null);
        } else {
            // Testomania's confirm dialog never shows a skipped count. Yes, or a time-out, sends
            // the current question as the final submit when online; offline, a toast is shown and
            // the screen closes without submitting.
            if (isAlertVisible) {
                final Dialog dialogAlert = new Dialog(TestDisplayActivity.this,
                        R.style.CustomDialogTheme);
                dialogAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogAlert.setContentView(R.layout.test_result_alert_dialog);
                dialogAlert.setCanceledOnTouchOutside(false);
                dialogAlert
                        .getWindow()
                        .setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                dialogAlert
                        .getWindow()
                        .setBackgroundDrawable(
                                new ColorDrawable(
                                        getResources()
                                                .getColor(
                                                        android.R.color.transparent)));
                dialogAlert.show();

                TextView mTvAlertSubtitle = (TextView) dialogAlert
                        .findViewById(R.id.testAlertSubtitle);
                Button mBtnNo = (Button) dialogAlert.findViewById(R.id.btnNo);
                Button mBtnYes = (Button) dialogAlert.findViewById(R.id.btnYes);
                LinearLayout mRlTestResultAlert = (LinearLayout) dialogAlert
                        .findViewById(R.id.test_result_alert_dialog);
                mRlTestResultAlert.setBackground(Utility.getRectangleBorder(
                        Color.parseColor("#ffffff"), new float[]{8, 8, 8, 8,
                                8, 8, 8, 8}, 2, Color.parseColor("#ffffff")));

                Utility.applyOpenSansTypface(TestDisplayActivity.this,
                        mTvAlertSubtitle, getString(R.string.opensans_regular_2));
                Utility.applyOpenSansTypface(TestDisplayActivity.this, mBtnNo,
                        getString(R.string.opensans_regular_2));
                Utility.applyOpenSansTypface(TestDisplayActivity.this, mBtnYes,
                        getString(R.string.opensans_regular_2));

                Utility.applyOpenSansTypface(
                        TestDisplayActivity.this,
                        dialogAlert.findViewById(R.id.testAlertTitle),
                        getString(R.string.opensans_regular_2));

                mBtnNo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        dialogAlert.dismiss();

                    }
                });

                if (mNoofQuestion == null)
                    mNoofQuestion = String.valueOf(MTGlobalDataManager
                            .getInstance().getQuestionList().size());

                mTvAlertSubtitle.setVisibility(View.GONE);

                mBtnYes.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        if (Utility.isNetworkConnectionAvailable(TestDisplayActivity.this)) {
                            dialogAlert.dismiss();
                            Utility.showProgressDialog(
                                    getResources().getString(
                                            R.string.please_wait),
                                    TestDisplayActivity.this);
                            ServiceContoller
                                    .getInstance(TestDisplayActivity.this)
                                    .getServiceAdapter()
                                    .sendTestomaniaQuestionDetail(
                                            MTGlobalDataManager
                                                    .getInstance()
                                                    .getQuestionList()
                                                    .get(mAdapter
                                                            .getSelectedPosition()),
                                            SERVICETYPES.USER_TESTOMANIA_QUESTION_SUBMIT,
                                            TestDisplayActivity.this);
                        } else {
                            Utility.showToast(TestDisplayActivity.this, getResources().getString(R.string.al_no_internet_msg), 1, Gravity.CENTER);
                            finish();
                        }

                    }

                });
            } else {
                if (Utility.isNetworkConnectionAvailable(TestDisplayActivity.this)) {
                    Utility.showProgressDialog(
                            getResources().getString(
                                    R.string.please_wait),
                            TestDisplayActivity.this);
                    ServiceContoller
                            .getInstance(TestDisplayActivity.this)
                            .getServiceAdapter()
                            .sendTestomaniaQuestionDetail(
                                    MTGlobalDataManager
                                            .getInstance()
                                            .getQuestionList()
                                            .get(mAdapter
                                                    .getSelectedPosition()),
                                    SERVICETYPES.USER_TESTOMANIA_QUESTION_SUBMIT,
                                    TestDisplayActivity.this);
                } else {
                    Utility.showToast(TestDisplayActivity.this, getResources().getString(R.string.al_no_internet_msg), 1, Gravity.CENTER);
                    finish();
                }
            }
        }
    }

    /**
     * Cancels the timer first so cancelTimer can read the time spent from the clock text. A
     * background task then saves the attempt as a TestVo. The main thread afterwards counts the
     * attempt, uploads gamification data on a first attempt and opens DynamicReportActivity. The
     * first three count parameters go into the TestVo and the last ones into the report intent;
     * both callers pass the same values.
     */
    private void showReportScreen(final int finalSkipQuestionCount1,
                                  final int finalRightAnswerCount1,
                                  final float finalObtainedMarks1,
                                  final float finalObtainedMarks,
                                  final int finalSkipQuestionCount,
                                  final int finalRightAnswerCount,
                                  final int finalwrongAnsCount, final Dialog dialogAlert) {
        final String strTimeSpend = cancelTimer();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                Utility.showProgressDialog(getResources().getString(R.string.al_please_wait), TestDisplayActivity.this);
            }

            @Override
            protected Void doInBackground(Void... params) {
                // The "0" defaults survive only if reading preferences throws; otherwise missing
                // values become "". A stored user batch code replaces the product batch code.
                String strBatchCode = "0";
                String strCenterCode = "0";
                String strDatabaseName = Utility.getProductDatabaseName(TestDisplayActivity.this);
                try {
                    strBatchCode = MTPreferenceUtils.getString("pref_uservo_productvo_batchcode", "", TestDisplayActivity.this);
                    strCenterCode = MTPreferenceUtils.getString("pref_uservo_productvo_centercode", "", TestDisplayActivity.this);
                    String strUserBatchCode = MTPreferenceUtils.getString("pref_user_batch_code", "", TestDisplayActivity.this);
                    if (!TextUtils.isEmpty(strUserBatchCode))
                        strBatchCode = strUserBatchCode;

                } catch (Exception e) {

                    if (getResources().getBoolean(R.bool.is_debug_enabled))
                        e.printStackTrace();
                }

                // The time-table id is looked up by product content code and saved with the
                // attempt.
                String strTimeTableId = DatabaseController.getInstance(TestDisplayActivity.this)
                        .getCourseDBManager(strDatabaseName, false)
                        .getTimeTableIdforTest(mProductContentCode);
                TestVo objTestVo = new TestVo();
                objTestVo.setTestCode(mTestCode);
                objTestVo.setTestTypeCode(mTestTypeCode);
                objTestVo.setStudentUserCode(Utility.getUserCode(TestDisplayActivity.this));
                objTestVo.setCenterCode(strCenterCode);
                objTestVo.setBatchCode(strBatchCode);
                objTestVo.setProductCode(Utility.getProductCode(TestDisplayActivity.this));
                objTestVo.setProductContentCode(mProductContentCode);
                objTestVo.setPaperTotalQuestion(mNoofQuestion);
                objTestVo.setPaperTotalMarks(mTotalMarks);
                objTestVo.setPaperTotalDuration(Duration);
                objTestVo.setTestAttemptDuration(strTimeSpend);
                objTestVo.setTestAttemptDate(mFormatYYYYMMDD.format(new Date()));
                objTestVo.setSkipQuestionCount(finalSkipQuestionCount1);
                objTestVo.setRightAnswerCount(finalRightAnswerCount1);
                objTestVo.setObtainedMarks(finalObtainedMarks1);
                objTestVo.setQuestionList(MTGlobalDataManager.getInstance()
                        .getQuestionList());
                objTestVo.setTimeTableId(strTimeTableId);
                objTestVo.setWrongAnswerCount(Integer.parseInt(mNoofQuestion)
                        - finalRightAnswerCount1 - finalSkipQuestionCount1);
                // Share of the paper's total marks as a percentage: 18 of 25 gives 72.0.
                float percentage = ((finalObtainedMarks1 / (Float
                        .parseFloat(mTotalMarks))) * 100);
                objTestVo.setPercentage(percentage);
                DatabaseController.getInstance(TestDisplayActivity.this).getCourseDBManager(strDatabaseName,
                        false).insertTestData(objTestVo);

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                MTPreferenceUtils.putBoolean("pref_key_test_done", true, TestDisplayActivity.this);
                MTPreferenceUtils.putString("pref_key_test_type_done", mTestTypeCode, TestDisplayActivity.this);
                Utility.dismissDialog();
                mNoOfAttempts = mNoOfAttempts + 1;
                // Event total is the full length in seconds. Time spent counts from the moment the
                // screen opened and is rounded: 754,600 ms becomes 755 s.
                int intEventTotalTime = Duration * 60;

                int intSlideSeenTime = Math.round(((float) (System.currentTimeMillis() - mTestStartTime) / 1000));
                // Gamification is sent only when this attempt is the first one, so retakes do not
                // report again.
                if (mNoOfAttempts == 1)
                    uploadGamificationData("Test", 0, intEventTotalTime, intSlideSeenTime, String.valueOf(finalObtainedMarks));
                Intent intent = new Intent(TestDisplayActivity.this, DynamicReportActivity.class);
                intent.putExtra("total_marks", mTotalMarks);
                intent.putExtra("obtained_marks", String.valueOf(finalObtainedMarks));
                intent.putExtra("no_of_question", String.valueOf(MTGlobalDataManager.getInstance().getQuestionList().size()));
                intent.putExtra("no_of_attempts", String.valueOf(mNoOfAttempts));
                intent.putExtra("skipped", String.valueOf(finalSkipQuestionCount));
                intent.putExtra("time_spend", strTimeSpend);
                intent.putExtra("right_ans_count", String.valueOf(finalRightAnswerCount));
                intent.putExtra("wrong_ans_count", String.valueOf(finalwrongAnsCount));
                intent.putExtra("testTypeCode", mTestTypeCode);
                intent.putExtra("testCode", mTestCode);
                intent.putExtra("solutionStatus", mSolutionStatus);
                intent.putExtra("QuestionPaperCode", mQuestionPaperCode);
                intent.putExtra("Duration", Duration);
                intent.putExtra("ProductContentCode", mProductContentCode);
                intent.putExtra("isAvSolution", isAvSol);
                intent.putExtra("isTextSolution", isTexttSol);
                intent.putExtra("testDisplayName", testDisplayName);


                // The report replaces this screen. The confirm dialog, if one was passed in, is
                // closed after finish().
                startActivity(intent);
                finish();
                if (dialogAlert != null)
                    dialogAlert.dismiss();
            }
        }.execute();
    }


    /**
     * Builds a gamification record from the stored chapter, subject and module codes and the
     * session id, and uploads it in the background. On success and on failure alike, the record is
     * saved locally with its synced flag set to match, and the event sequence is stored, so the
     * sequence advances either way.
     */
    private void uploadGamificationData(final String strEventName,
                                        final int intRating, final int intEventTotalTime,
                                        final int intSlideSeenTime, final String strTestScore) {
        new AsyncTask<Void, Void, Void>() {


            @Override
            protected Void doInBackground(Void... params) {

                final GamificationVo objGamificationVo = new GamificationVo();
                String strChapterCode = MTPreferenceUtils
                        .getString("pref_key_selected_chapter_code", "",
                                TestDisplayActivity.this);
                String strSubjectCode = MTPreferenceUtils.getString(
                        "pref_key_course_structure_subject_code", "",
                        TestDisplayActivity.this);
                String strModuleCode = MTPreferenceUtils
                        .getString("pref_key_selected_module_code", "",
                                TestDisplayActivity.this);
                // Setting Vo parameter

                objGamificationVo.setUserCode(Utility.getUserCode(TestDisplayActivity.this));
                objGamificationVo.setProductCode(Utility.getProductCode(TestDisplayActivity.this));
                objGamificationVo.setSubjectCode(strSubjectCode);
                objGamificationVo.setChapterCode(strChapterCode);
                objGamificationVo.setModuleCode(strModuleCode);
                objGamificationVo.setProductContentCode(mProductContentCode);
                objGamificationVo.setSessionID(MTPreferenceUtils.getString("pref_key_gamification_session", "", TestDisplayActivity.this));
                objGamificationVo.setEventName(strEventName);
                // The next sequence number is the stored one plus 1; it is saved back only in the
                // reply callbacks.
                final int event_seq = MTPreferenceUtils.getInt("pref_key_gamification_event_seq", 0, TestDisplayActivity.this) + 1;
                objGamificationVo.setEventSeq(event_seq);
                objGamificationVo.setCreatedDateTime(new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss").format(new Date()));
                objGamificationVo.setTestScore(strTestScore);
                objGamificationVo.setRating(intRating);
                objGamificationVo.setSessionTimespent(0);
                objGamificationVo.setEventTotalTime(intEventTotalTime);
                objGamificationVo.setEventTimeSpent(intSlideSeenTime);

                objGamificationVo.setIsSynced(true);
                ServiceContoller
                        .getInstance(TestDisplayActivity.this)
                        .getServiceAdapter()
                        .uploadUserGamificationData(objGamificationVo,
                                SERVICETYPES.UPLOAD_GAMIFICTAION_DATA,
                                new IServiceResponseListener() {
                                    @Override
                                    public void requestCompleted(
                                            IServiceResponse objServiceResponse) {
                                        objGamificationVo.setIsSynced(true);
                                        String strDatabaseName = Utility
                                                .getProductDatabaseName(TestDisplayActivity.this);
                                        DatabaseController
                                                .getInstance(
                                                        TestDisplayActivity.this)
                                                .getCourseDBManager(strDatabaseName, false)
                                                .insertGamificationData(
                                                        objGamificationVo);
                                        MTPreferenceUtils.putInt("pref_key_gamification_event_seq", event_seq, TestDisplayActivity.this);
                                    }

                                    @Override
                                    public void requestErrorOccured(
                                            IServiceResponse objServiceResponse) {
                                        objGamificationVo.setIsSynced(false);
                                        String strDatabaseName = Utility
                                                .getProductDatabaseName(TestDisplayActivity.this);
                                        DatabaseController
                                                .getInstance(
                                                        TestDisplayActivity.this)
                                                .getCourseDBManager(strDatabaseName, false)
                                                .insertGamificationData(
                                                        objGamificationVo);
                                        MTPreferenceUtils.putInt("pref_key_gamification_event_seq", event_seq, TestDisplayActivity.this);
                                    }
                                });
                return null;
            }
        }.execute();
    }

    /**
     * Whether an answered question counts as right, using the same comparisons as
     * getQuestionwiseMarks, except that a match-column answer must match at every position:
     * "2,1,3" against "2,3,3" gives false, because any mismatch sets isAllOptionIncorrect. Integer
     * fill-in-the-blank returns false when either value cannot be parsed.
     */
    private boolean getIsQuestionAttemptRight(QuestionVo mObjQuestionVo) {
        boolean isRight = false;
        if (mObjQuestionVo.getQuestionType().equals(
                QUESTIONTYPE.SINGLECHOICE.toString())) {

            if (mObjQuestionVo.getSelectedOptionNo()
                    .equalsIgnoreCase(mObjQuestionVo.getAnswerText())) {
                isRight = true;
            } else {
                isRight = false;
            }

        } else if (mObjQuestionVo.getQuestionType().equals(
                QUESTIONTYPE.BOOLEANCHOICE.toString())) {
            String answer = mObjQuestionVo.getAnswerText()
                    .equalsIgnoreCase("true") ? "1" : "0";
            if (answer.equals(mObjQuestionVo.getSelectedOptionNo())) {
                isRight = true;
            } else {
                isRight = false;
            }

        } else if (mObjQuestionVo.getQuestionType().equals(
                QUESTIONTYPE.MATCHCOLUMN.toString())) {
            String answer = mObjQuestionVo.getAnswerText().trim();

            if (!TextUtils.isEmpty(mObjQuestionVo.getSelectedOptionNo())) {
                if (mObjQuestionVo.getSelectedOptionNo().length() > 0) {
                    String strSelectedOptionNo = mObjQuestionVo.getSelectedOptionNo();
                    String[] arrAnswers = answer.split(",");
                    String[] arrSelectedAnswers = strSelectedOptionNo.split("\\,", -1);
                    boolean isAllOptionIncorrect = false;
                    for (int mCounter = 0; mCounter < arrAnswers.length; mCounter++) {
                        if (mCounter < arrSelectedAnswers.length
                                && arrAnswers[mCounter].trim().equalsIgnoreCase(
                                arrSelectedAnswers[mCounter].trim())) {
                            isRight = true;
                        } else {
                            isAllOptionIncorrect = true;
                            isRight = false;
                        }
                    }
                    if (isAllOptionIncorrect) {
                        isRight = false;
                    }
                }

            }

        } else if (mObjQuestionVo.getQuestionType().equals(
                QUESTIONTYPE.FIB.toString())) {

            if (!TextUtils.isEmpty(mObjQuestionVo.getSelectedOptionNo())
                    && !TextUtils.isEmpty(mObjQuestionVo.getAnswerText())) {
                String answer = mObjQuestionVo.getAnswerText().trim();
                if (mObjQuestionVo.IsFIBInteger()) {
                    int intSelectedAnswer;
                    int intAnswer;
                    try {
                        intSelectedAnswer = Integer.parseInt(mObjQuestionVo.getSelectedOptionNo().trim());
                        intAnswer = Integer.parseInt(answer);
                    } catch (Exception e) {
                        return false;
                    }

                    if (intSelectedAnswer == intAnswer) {
                        isRight = true;
                    } else {
                        isRight = false;
                    }

                } else {
                    if (mObjQuestionVo.getSelectedOptionNo().trim().equals(answer)) {
                        isRight = true;
                    } else {
                        isRight = false;
                    }
                }

            } else {
                isRight = false;
            }
        } else {

            if (mObjQuestionVo.getAnswerText().trim()
                    .equals(mObjQuestionVo.getSelectedOptionNo().trim())) {
                isRight = true;
            } else {
                isRight = false;
            }
        }
        return isRight;
    }

    /**
     * Returns the time spent as a string and stops the timer; with no timer it returns "0". Both
     * the full length "<minutes>:00" and the displayed "mm:ss" are parsed with an "HH:mm" pattern,
     * so minutes are read as hours and seconds as minutes. The difference divided by 60,000 is
     * therefore elapsed seconds: a 30-minute test showing "12:45" gives 1800 − 765 = 1035.
     */
    String cancelTimer() {
        String strTimeSpend = "0";
        if (countDownTimer != null) {
            countDownTimer.cancel();

            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            String TotalTime = String.format("%02d", (Duration * 60) / 60) + ":"
                    + String.format("%02d", (Duration * 60) % 60);
            String remaingTime = mTvShowTime.getText().toString();
            try {

                Date date1 = formatter.parse(TotalTime);
                Date date2 = formatter.parse(remaingTime);
                long different = date1.getTime() - date2.getTime();
                strTimeSpend = String.valueOf((different / (60 * 1000)));

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        return strTimeSpend;

    }

    /**
     * Once a pause flag was set, onTick has cancelled the timer. Here the flag is cleared and, if
     * a timer was ever started, a new one starts from the remaining time saved by the last tick: a
     * 10-minute test paused with 6:20 left restarts as a 380,000 ms timer.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (MTPreferenceUtils.getBoolean("pref_pause_test_notification", false, TestDisplayActivity.this)) {
            MTPreferenceUtils.putBoolean("pref_pause_test_notification", false, TestDisplayActivity.this);
            if (countDownTimer != null) {

                this.countDownTimer.cancel();
                startTimer();
            }
        }

    }


    /**
     * Runs on a background thread. It reads the user's summary row for this content as
     * comma-separated text, passes fields 4 and 5 with the paper and test type codes to load both
     * attempts, and makes the last attempt the shared list. When both lists are non-empty it
     * increments the objective solution-viewed count.
     */
    private void getTestSolutionData() {
        String strDatabaseName = Utility.getProductDatabaseName(TestDisplayActivity.this);

        String strPendingTest = DatabaseController
                .getInstance(TestDisplayActivity.this).getCourseDBManager(strDatabaseName, false)
                .getTestSummaryDetails(mProductContentCode,
                        Utility.getUserCode(TestDisplayActivity.this));

        if (!TextUtils.isEmpty(strPendingTest)) {
            String[] arrPending = strPendingTest.split(",");
            TestVo objTestVo = DatabaseController.getInstance(TestDisplayActivity.this).getCourseDBManager(strDatabaseName, false)
                    .getQuestionListWithSoln(arrPending[4], arrPending[5], mQuestionPaperCode, mTestTypeCode);

            MTGlobalDataManager.getInstance().setQuestionList(objTestVo.getQuestionLastAttemptList());
            mArrFirstAttemptedQuestionList = objTestVo.getQuestionFirstAttemptList();

            if (mArrFirstAttemptedQuestionList != null && MTGlobalDataManager.getInstance().getQuestionList() != null
                    && MTGlobalDataManager.getInstance().getQuestionList().size() > 0 && mArrFirstAttemptedQuestionList.size() > 0) {
                DatabaseController.getInstance(TestDisplayActivity.this).getCourseDBManager(strDatabaseName, false)
                        .updateSolutionViwedCount(Utility.getUserCode(TestDisplayActivity.this),
                                mProductContentCode, "Objective");

            }

        }

    }

    /**
     * Opens the explanation in a bottom-anchored dialog with no dim, which a tap outside closes.
     * The mobile stylesheet is used on phones and portrait-locked tablets. The close button text
     * is 25 on tablets outside testomania and 15 otherwise.
     */
    private void showTextSolutionDialog() {
        Boolean screenTypeMobile = Utility.IsScreenTypeMobile(TestDisplayActivity.this);
        if (!screenTypeMobile) {
            screenTypeMobile = Utility.checkIfPortraitLocked(this);
        }
        final Boolean finalScreenTypeMobile = screenTypeMobile;
        final Dialog dialogAlert = new Dialog(TestDisplayActivity.this, R.style.CustomDialogTheme);
        Window window = dialogAlert.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        dialogAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogAlert.setContentView(R.layout.test_textual_solution);
        dialogAlert.setCanceledOnTouchOutside(true);
        dialogAlert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialogAlert.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        dialogAlert.show();

        final RelativeLayout mRlTextualSolutionContainer = (RelativeLayout) dialogAlert.findViewById(R.id.textexplcontainer);
        final WebView mWebViewTextExplanation = (WebView) dialogAlert.findViewById(R.id.textexplwebview);
        setProperties(mWebViewTextExplanation);

        TextView tvClose = (TextView) dialogAlert.findViewById(R.id.tvclosetextexpl);
        tvClose.setBackground(Utility.getCircularBorder(Color.TRANSPARENT, Color.BLACK, 2));
        if (!Utility.IsScreenTypeMobile(TestDisplayActivity.this) && !mTestType.equalsIgnoreCase(SwitchToTest.TESTOMANIA.toString()))
            Utility.applyRoboTypface(TestDisplayActivity.this, tvClose, "x", Color.BLACK, Color.WHITE, 25);
        else
            Utility.applyRoboTypface(TestDisplayActivity.this, tvClose, "x", Color.BLACK, Color.WHITE, 15);

        mRlTextualSolutionContainer.setBackground(Utility.getRectangleBorder(
                Color.parseColor("#ffffff"), new float[]{8, 8, 8, 8, 8, 8, 8,
                        8}, 2, Color.parseColor("#ffffff")));

        // The HTML is built in the background. Below KitKat it is written to a file and loaded by
        // file URL from the external files folder's TEST directory; newer versions load the string
        // directly with the asset folder as base URL, so asset links in the page resolve.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... params) {
                String strData = loadQuestionExplanation(MTGlobalDataManager.getInstance()
                        .getQuestionList().get(mCurrentPageID).getExplanation(), finalScreenTypeMobile);

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
                    Utility.createTestHtmlFile(TestDisplayActivity.this, strData, getResources().getString(R.string.test_html_file_name));
                return strData;
            }

            @Override
            protected void onPostExecute(String strData) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
                    mWebViewTextExplanation.loadUrl("file:///" + getExternalFilesDir(null)
                            + File.separator + "TEST" + File.separator + getResources().getString(R.string.test_html_file_name));
                else
                    mWebViewTextExplanation.loadDataWithBaseURL("file:///android_asset/", strData, "text/html", "UTF-8", null);
            }
        }.execute();

        Utility.setSelector(TestDisplayActivity.this, tvClose,
                1, R.color.transparent_bg,
                R.color.transparent_bg, R.color.white, R.color.white);

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogAlert.dismiss();
            }
        });
    }

    /**
     * Called when a number in the strip is tapped; testomania ignores it. During a test, an
     * unanswered question being left is marked skipped and its selection cleared, and its time is
     * charged before the jump. Moving the pager also fires the page listener, whose own charge
     * adds almost nothing because mCurrentTime was just reset.
     */
    @Override
    public void QuestionClick(int position, int lastpos) {

        if (!mTestType.equalsIgnoreCase(SwitchToTest.TESTOMANIA.toString())) {
            if (TextUtils.isEmpty(MTGlobalDataManager.getInstance()
                    .getQuestionList().get(lastpos).getSelectedOptionNo()) && isTest) {
                MTGlobalDataManager.getInstance()
                        .getQuestionList()
                        .get(lastpos)
                        .setIsSkip(true);
                MTGlobalDataManager.getInstance()
                        .getQuestionList()
                        .get(lastpos)
                        .setIsSubmit(false);
                MTGlobalDataManager.getInstance()
                        .getQuestionList()
                        .get(lastpos)
                        .setUserAnswerOrder("");
                MTGlobalDataManager.getInstance()
                        .getQuestionList()
                        .get(lastpos)
                        .setSelectedOptionNo("");
            }
            setQuestionDuration(lastpos);
            mAdapter.setSelectedPosition(position);
            mQuestionViewPager.setCurrentItem(position);
            mViewPagerAdapter.notifyDataSetChanged();
            mAdapter.notifyDataSetChanged();
            mPreviousPageID = mCurrentPageID;
            mCurrentPageID = position;
            setNextPreviousBtnVisibility();

        }
    }

    /**
     * Enables all three controls and then disables Previous on question 0, or Next and Skip on the
     * last question. With a single question only Previous is disabled, since position 0 takes the
     * first branch. In the solution view every call also refreshes the answer panel.
     */
    private void setNextPreviousBtnVisibility() {

        if (mTvPrevious != null) {
            mTvPrevious.setEnabled(true);
            mTvPrevious.setAlpha(1f);
        }
        mBtnSkip.setEnabled(true);
        mBtnSkip.setAlpha(1f);
        mTvNext.setEnabled(true);
        mTvNext.setAlpha(1f);

        if (mAdapter.getSelectedPosition() == 0) {
            if (mTvPrevious != null) {
                mTvPrevious.setEnabled(false);
                mTvPrevious.setAlpha(.5f);
            }
        } else if (mAdapter.getSelectedPosition() == mAdapter.getItemCount() - 1) {

            mTvNext.setEnabled(false);
            mTvNext.setAlpha(.5f);

            mBtnSkip.setEnabled(false);
            mBtnSkip.setAlpha(.5f);
        }

        if (!isTest)
            setTestSolutionScreenData();

    }

    /**
     * Stores a downloaded attempt and then rebuilds the solution UI. The background step hands the
     * reply's message and its two message fields (the second defaulting to "0") to Robohelper. The
     * post step reloads with getTestSolutionData on another background task. Other service types
     * pass through both switches unchanged.
     */
    public class DoDataSavingTask extends
            AsyncTask<IServiceResponse, Void, Object> {
        SERVICETYPES mServiecType;

        public DoDataSavingTask(SERVICETYPES serviceType) {
            this.mServiecType = serviceType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(final IServiceResponse... params) {

            switch (mServiecType) {

                case USER_TEST_QUESTION_DETAILS: {
                    // The reply is cast to GenericServiceResponse for its two extra message
                    // fields.
                    GenericServiceResponse objGenericResponse = ((GenericServiceResponse) params[0]);
                    Robohelper helper = new Robohelper();
                    helper.setUserTestQuestionData(
                            params[0].getMessage(),
                            objGenericResponse.getResponseMessageTypeOne(),
                            Integer.parseInt(TextUtils.isEmpty(objGenericResponse.geResponseMessageTypeTwo()) ? "0" : objGenericResponse.geResponseMessageTypeTwo()),
                            mServiecType, false, TestDisplayActivity.this);
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {

            switch (mServiecType) {

                case USER_TEST_QUESTION_DETAILS:
                    new AsyncTask<Void, Void, Void>() {

                        @Override
                        protected void onPreExecute() {

                        }

                        @Override
                        protected Void doInBackground(Void... params) {

                            // Reruns the same load as the solution view's first attempt, now that
                            // the downloaded data is stored.
                            if (!TextUtils.isEmpty(mQuestionPaperCode))
                                getTestSolutionData();
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            super.onPostExecute(result);
                            Utility.dismissDialog();

                            // Same UI build as Initialization, except that this listener charges
                            // time and marks skips only during a test, so in the solution view
                            // page changes only move the strip and refresh the panel.
                            if (MTGlobalDataManager.getInstance()
                                    .getQuestionList() != null
                                    && MTGlobalDataManager.getInstance()
                                    .getQuestionList().size() > 0) {
                                if (mTestType.equalsIgnoreCase(SwitchToTest.TESTOMANIA
                                        .toString())) {
                                    mNoofQuestion = String.valueOf(MTGlobalDataManager
                                            .getInstance().getQuestionList().size());
                                    mAdapter = new QuestionNOAdapter(TestDisplayActivity.this,
                                            TestDisplayActivity.this, false, false);
                                } else {
                                    mAdapter = new QuestionNOAdapter(TestDisplayActivity.this,
                                            TestDisplayActivity.this, false, true);
                                }

                                mRecyclerView.setAdapter(mAdapter);

                                mViewPagerAdapter = new QuestionViewPagerAdapter(
                                        TestDisplayActivity.this);
                                mViewPagerAdapter.setData(MTGlobalDataManager.getInstance()
                                        .getQuestionList(), isTest, mTvNext);
                                mQuestionViewPager.setAdapter(mViewPagerAdapter);

                                mQuestionViewPager
                                        .addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                                            @Override
                                            public void onPageSelected(final int position) {

                                                mPreviousPageID = mCurrentPageID;
                                                mCurrentPageID = position;
                                                if (isTest) {
                                                    setQuestionDuration(mPreviousPageID);
                                                    if (TextUtils.isEmpty(MTGlobalDataManager
                                                            .getInstance()
                                                            .getQuestionList()
                                                            .get(mPreviousPageID)
                                                            .getSelectedOptionNo())) {
                                                        MTGlobalDataManager
                                                                .getInstance()
                                                                .getQuestionList()
                                                                .get(mPreviousPageID)
                                                                .setIsSkip(true);
                                                        MTGlobalDataManager
                                                                .getInstance()
                                                                .getQuestionList()
                                                                .get(mPreviousPageID)
                                                                .setIsSubmit(false);
                                                        MTGlobalDataManager
                                                                .getInstance()
                                                                .getQuestionList()
                                                                .get(mPreviousPageID)
                                                                .setUserAnswerOrder("");
                                                    }
                                                }
                                                mAdapter.setSelectedPosition(position);
                                                mAdapter.notifyDataSetChanged();
                                                mRecyclerView.smoothScrollToPosition(position);
                                                setNextPreviousBtnVisibility();

                                            }

                                            @Override
                                            public void onPageScrollStateChanged(int state) {

                                                if (state == 1) {

                                                    mPreviousPageID = mCurrentPageID;
                                                }
                                            }

                                            @Override
                                            public void onPageScrolled(int position,
                                                                       float positionOffset,
                                                                       int positionOffsetPixels) {

                                            }

                                        });
                                if (!isTest)
                                    setTestSolutionScreenData();

                            } else {
                                // If the download still yields no questions, the user is told and
                                // the screen closes on OK.
                                Utility.showOkAlert(mTvBackButton,
                                        TestDisplayActivity.this, " View Solution",
                                        "Solution not available. Please try after some time.",
                                        new OnAlertOkListner() {

                                            @Override
                                            public void onOKButtonClick(Object object) {

                                                finish();
                                            }
                                        });
                            }

                        }

                    }.execute();

                    break;

            }

        }

    }

    /**
     * During a test the system back key does nothing, so a test ends only by submit, time-out or
     * the on-screen back button. Elsewhere the shared list is emptied and set to null before the
     * adapters are told, so the next screen cannot see this attempt's questions.
     */
    @Override
    public void onBackPressed() {

        if (isTest) {
            return;
        }
        super.onBackPressed();
        if (MTGlobalDataManager.getInstance().getQuestionList() != null) {
            MTGlobalDataManager.getInstance().getQuestionList().clear();
            MTGlobalDataManager.getInstance().setQuestionList(null);
            mAdapter.notifyDataSetChanged();
            mViewPagerAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Wraps the explanation in a full HTML page: the mobile or tablet stylesheet, the Indic font
     * faces when the text names those fonts (checked in lowercase), jQuery, and MathJax when the
     * product delimiter appears. The text sits in a div hidden by display:none that jQuery fades
     * in on document ready, over 3000 ms with MathJax and at once without it. The explanation is
     * inserted as raw HTML.
     */
    private String loadQuestionExplanation(String strTemplate, Boolean isMobile) {

        StringBuilder objStringBuilder = new StringBuilder();
        objStringBuilder.append("<!DOCTYPE html>");
        objStringBuilder.append("<html>");
        objStringBuilder.append("<head>");

        objStringBuilder
                .append("<meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">");
        if (isMobile)
            objStringBuilder
                    .append("<link rel=\"stylesheet\" href=\"file:///android_asset/mt_template.css\" type=\"text/css\" />");
        else
            objStringBuilder
                    .append("<link rel=\"stylesheet\" href=\"file:///android_asset/mt_template_tablet.css\" type=\"text/css\" />");

        objStringBuilder
                .append("<link rel=\"stylesheet\" href=\"file:///android_asset/style.css\" type=\"text/css\" />");
        // The math delimiter comes from preferences, with the resource value as default, and
        // decides whether MathJax is loaded.
        String strDelimeter = MTPreferenceUtils.getString("pref_product_delimeter",
                getResources().getString(R.string.mathjax_default_dbdelimeter), TestDisplayActivity.this);
        if (strTemplate.toLowerCase().contains("akrutidevnatraj") || strTemplate.toLowerCase().contains("akruti_marathi")) {
            objStringBuilder
                    .append("<style type=\"text/css\">\n"
                            + "@font-face {font-family:\"Renfrew\";\n"
                            + "src:url(\"file:///android_asset/fonts/RENFREWN.ttf\");}\n"
                            + "@font-face {font-family:\"Akruti\";\n"
                            + "src: url(\"file:///android_asset/fonts/AakritiRegular.ttf\");}\n"
                            + "@font-face {font-family:\"Akruti_Marathi\";\n"
                            + "src: url(\"file:///android_asset/fonts/AKRUTI_L.ttf\");}\n"
                            + "@font-face {font-family:\"akrutidevnatraj\";"
                            + "src: url(\"file:///android_asset/fonts/akrutidevnatrajnormal.ttf\");}\n");
            objStringBuilder.append(applySymbolFont());
            objStringBuilder.append("\n");
            objStringBuilder.append("</style>");
        }

        objStringBuilder
                .append("<script src=\"file:///android_asset/appjs/jquery-2.2.0.min.js\"></script>");
        if (strTemplate.contains(strDelimeter)) {
            objStringBuilder.append(Utility.getMathJaxData(strDelimeter));
            objStringBuilder
                    .append("<script>\n"
                            + "$(document).ready(function(){\n"
                            + "        $(\"#div1\").fadeIn(3000);\n" + "});"
                            + "</script>");

        } else {
            objStringBuilder
                    .append("<script>\n"
                            + "$(document).ready(function(){\n"
                            + "        $(\"#div1\").fadeIn(0);\n" + "});"
                            + "</script>");
        }

        objStringBuilder.append("</head>");
        objStringBuilder.append("<body>");

        objStringBuilder.append("<form id='sampleform'>");
        objStringBuilder.append("<h3>");
        // Font size is the dimension resource in pixels, written into the style with no unit.
        objStringBuilder.append("<div id=\"div1\"" + " style=\"font-size:"
                + getResources().getDimension(R.dimen.test_display_question_text_size)
                + ";display:none;\">" + strTemplate + "</div>");
        objStringBuilder.append("</h3>");
        objStringBuilder.append("</form>");

        objStringBuilder.append("</body>");
        objStringBuilder.append("</html>");

        return objStringBuilder.toString();
    }

    /**
     * Adds two more font faces inside the same style block as the Indic fonts, so they exist only
     * when that block is written.
     */
    private String applySymbolFont() {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("@font-face {font-family:\"symbol\";"
                + "src: url(\"file:///android_asset/fonts/symbol.ttf\");}\n");

        strBuilder.append("@font-face {font-family:\"Rupee Foradian\";"
                + "src: url(\"file:///android_asset/fonts/Rupee_Foradian_0.ttf\");}"
        );
        return strBuilder.toString();
    }

    /**
     * Dispatches service replies by request tag.
     */
    @Override
    public void requestCompleted(IServiceResponse objIServiceResponse) {

        switch (objIServiceResponse.getRequestTagName()) {

            case USER_TEST_QUESTION_DETAILS:
                new DoDataSavingTask(SERVICETYPES.USER_TEST_QUESTION_DETAILS).execute(objIServiceResponse);
                break;
            // Testomania's move forward after the server accepted a question: the same step as
            // normal Next, staying on the last question and disabling Skip there.
            case USER_TESTOMANIA_QUESTION_NEXT_SUBMIT:

                mBtnSkip.setEnabled(true);
                if (mAdapter.getSelectedPosition() < mAdapter.getItemCount()) {
                    int nextQuestion = 0;

                    if (mAdapter.getSelectedPosition() == mAdapter
                            .getItemCount() - 1) {
                        nextQuestion = mAdapter.getSelectedPosition();
                        mBtnSkip.setEnabled(false);

                    } else
                        nextQuestion = mAdapter.getSelectedPosition() + 1;

                    mQuestionViewPager.setCurrentItem(nextQuestion);
                    mViewPagerAdapter.notifyDataSetChanged();
                }
                break;

            // The server has the final answers, so this screen is replaced by the score screen
            // with the total marks and the property id from the intent.
            case USER_TESTOMANIA_QUESTION_SUBMIT:

                Utility.dismissDialog();
                Intent intent = new Intent(TestDisplayActivity.this, TestScoreActivity.class);
                intent.putExtra("totalMarks", mTotalMarks);
                intent.putExtra("testomaniaPropertyId", getIntent().getExtras().getString("testomaniaPropertyId"));
                startActivity(intent);
                finish();

                break;
            // External AV solutions play the URL returned in the reply's message from position 0;
            // a returned token is passed on, and the video is marked encrypted.
            case USER_ACCESS_CONTENT_URL_EXTERNAL:

                Utility.dismissDialog();
                HashMap<String, Object> Properties = new HashMap<String, Object>();
                Properties.put("Action_performed", "test_solution_viewed");
                Properties.put("test_name", testDisplayName);
                Properties.put("Av_solution_clicked", "Yes");
                Utility.sendCleverTapEvents(TestDisplayActivity.this, Properties, "Test");

                final ResAccessContentUrl objResAccessUrl = (ResAccessContentUrl) objIServiceResponse;
                final String strReturnMessage = objResAccessUrl.getMessage();
                boolean isToken = objResAccessUrl.HasToken();
                final String strToken = objResAccessUrl.getToken();

                Intent videoActivityIntent = new Intent(TestDisplayActivity.this, VideoViewActivity.class);
                videoActivityIntent.putExtra("isLocked", true);

                videoActivityIntent.putExtra("path", strReturnMessage);
                videoActivityIntent.putExtra("shouldAutoStart", true);
                videoActivityIntent.putExtra("resumeWindow", 0);
                videoActivityIntent.putExtra("resumePosition", 0);
                videoActivityIntent.putExtra("backEnabled", true);
                videoActivityIntent.putExtra("isOnline", true);
                videoActivityIntent.putExtra("isrevisionvisible", false);
                if (isToken) {
                    videoActivityIntent.putExtra("authtoken", strToken);
                    videoActivityIntent.putExtra("isEncrypted", true);
                } else {
                    videoActivityIntent.putExtra("authtoken", "");
                    videoActivityIntent.putExtra("isEncrypted", false);
                }
                videoActivityIntent.putExtra("videospeed", "1");
                videoActivityIntent.putParcelableArrayListExtra("vnotedata", new ArrayList<>());
                startActivity(videoActivityIntent);

                break;
            // Same player setup as the external case, using the question's content URL.
            case USER_ACCESS_CONTENT_URL_INTERNAL:

                Utility.dismissDialog();

                HashMap<String, Object> hmProperties = new HashMap<String, Object>();
                hmProperties.put("Action_performed", "test_solution_viewed");
                hmProperties.put("test_name", testDisplayName);
                hmProperties.put("Av_solution_clicked", "Yes");
                Utility.sendCleverTapEvents(TestDisplayActivity.this, hmProperties, "Test");

                final ResAccessContentUrl objResAccessContentUrl = (ResAccessContentUrl) objIServiceResponse;
                final String strReturnMsg = objResAccessContentUrl.getMessage();
                boolean isTokenAvail = objResAccessContentUrl.HasToken();
                final String strCurrentToken = objResAccessContentUrl.getToken();

                Intent intentInternelContent = new Intent(TestDisplayActivity.this, VideoViewActivity.class);
                intentInternelContent.putExtra("isLocked", true);

                intentInternelContent.putExtra("path", strReturnMsg);
                intentInternelContent.putExtra("shouldAutoStart", true);
                intentInternelContent.putExtra("resumeWindow", 0);
                intentInternelContent.putExtra("resumePosition", 0);
                intentInternelContent.putExtra("backEnabled", true);
                intentInternelContent.putExtra("isOnline", true);
                intentInternelContent.putExtra("isrevisionvisible", false);
                if (isTokenAvail) {
                    intentInternelContent.putExtra("authtoken", strCurrentToken);
                    intentInternelContent.putExtra("isEncrypted", true);
                } else {
                    intentInternelContent.putExtra("authtoken", "");
                    intentInternelContent.putExtra("isEncrypted", false);
                }
                intentInternelContent.putParcelableArrayListExtra("vnotedata", new ArrayList<>());
                // Internal content plays the question's part, from its start to its end time, in
                // milliseconds as the player reads them. The external case starts from position 0.
                intentInternelContent.putExtra("resumePosition", Utility.getDurationInMilliSec(MTGlobalDataManager
                        .getInstance().getQuestionList().get(mCurrentPageID).getStartTime()));
                intentInternelContent.putExtra("endtime", Utility.getDurationInMilliSec(MTGlobalDataManager
                        .getInstance().getQuestionList().get(mCurrentPageID).getEndTime()));
                intentInternelContent.putExtra("isOnline", true);
                intentInternelContent.putExtra("isrevisionvisible", false);
                intentInternelContent.putExtra("videospeed", "1");

                startActivity(intentInternelContent);
                break;
        }

    }

    /**
     * Testomania submits show the server's message centred, or a generic error at the bottom when
     * there is none; any other failed request shows the AV-solution-not-found toast. A null
     * response only closes the progress dialog.
     */
    @Override
    public void requestErrorOccured(IServiceResponse objIServiceResponse) {

        Utility.dismissDialog();
        if (objIServiceResponse != null) {
            if (objIServiceResponse.getRequestTagName() == SERVICETYPES.USER_TESTOMANIA_QUESTION_SUBMIT
                    || objIServiceResponse.getRequestTagName() == SERVICETYPES.USER_TESTOMANIA_QUESTION_NEXT_SUBMIT) {
                if (objIServiceResponse.getMessage() != null
                        && !objIServiceResponse.getMessage().equals(""))
                    Utility.showToast(TestDisplayActivity.this, objIServiceResponse.getMessage(), 0, Gravity.CENTER);
                else
                    Utility.showToast(TestDisplayActivity.this, getResources().getString(
                            R.string.server_unknown_error), 0, Gravity.BOTTOM);
            } else {
                Utility.showToast(TestDisplayActivity.this, getResources()
                        .getString(R.string.al_content_AVSolution_Not_Fount), 0,
                        Gravity.BOTTOM);
            }
        }
    }

    /**
     * Cancelling here keeps onFinish from submitting the test after the screen is gone; the
     * progress dialog is dismissed first so it is not left open.
     */
    @Override
    protected void onDestroy() {

        Utility.dismissDialog();
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * PlayerAsyncListener callback: plays the given path in VideoViewActivity, unencrypted, from
     * the current question's start time to its end time.
     */
    @Override
    public void playVideoFile(String path) {
        long starttime = Utility.getDurationInMilliSec(MTGlobalDataManager.getInstance()
                .getQuestionList().get(mCurrentPageID).getStartTime());
        long endTime = Utility.getDurationInMilliSec(MTGlobalDataManager.getInstance()
                .getQuestionList().get(mCurrentPageID).getEndTime());
        Intent videoActivityIntent = new Intent(TestDisplayActivity.this, VideoViewActivity.class);
        videoActivityIntent.putExtra("isLocked", true);

        videoActivityIntent.putExtra("path", path);
        videoActivityIntent.putExtra("shouldAutoStart", true);
        videoActivityIntent.putExtra("resumeWindow", 0);
        videoActivityIntent.putExtra("resumePosition", starttime);
        videoActivityIntent.putExtra("backEnabled", true);
        videoActivityIntent.putExtra("isOnline", true);
        videoActivityIntent.putExtra("isrevisionvisible", false);
        videoActivityIntent.putExtra("authtoken", "");
        videoActivityIntent.putExtra("isEncrypted", false);
        videoActivityIntent.putExtra("productContentCode", "");

        videoActivityIntent.putExtra("endtime", endTime);
        videoActivityIntent.putExtra("videospeed", "1");
        videoActivityIntent.putParcelableArrayListExtra("vnotedata", new ArrayList<>());
        startActivityForResult(videoActivityIntent, 1887);
    }

    /**
     * Strip taps arrive through QuestionClick; this callback of the same interface does nothing
     * here.
     */
    @Override
    public void TestClick(ProductContentDetailVo mObjProductContentDetailVo, Boolean isTest, LinearLayout llIcon) {

    }

    @Override
    public void onSuccess(String mStrMessage) {

    }

    /**
     * Player errors are only shown as a centred toast.
     */
    @Override
    public void onError(String mStrError) {
        Utility.showToast(TestDisplayActivity.this, mStrError, 0, Gravity.CENTER);
    }
}
