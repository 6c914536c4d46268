/*
 * Runs one sitting of a dynamic test, or replays its questions with answers and timings in
 * solution mode, depending on the isTest extra. onCreate picks the layout and reads the intent
 * extras. A background task then loads sections and questions from the assessment database into
 * the shared question list held by MTGlobalDataManager, which the pager, the question-number
 * strip, the drawer and the scoring code all read and change. In test mode a countdown runs, time
 * per question is added up whenever the page changes or the activity stops, and the question being
 * left is written back through updateQuestionDetailData. Submitting, or the countdown running out,
 * scores every question, stores the totals and opens DynamicReportActivity.
 */
package com.quanenia.roboassessment.test;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanenia.mtbookshelf.helper.MTExceptionHandler;
import com.quanenia.mtservicelib.MTGlobalDataManager;
import com.quanenia.mtservicelib.controller.RoboAssesDatabaseController;
import com.quanenia.mtservicelib.controller.ServiceContoller;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.mtservicelib.valueobjects.DynamicTestQuestionDeatilVo;
import com.quanenia.mtservicelib.valueobjects.ProductContentDetailVo;
import com.quanenia.mtservicelib.valueobjects.QuestionVo;
import com.quanenia.roboassessment.R;
import com.quanenia.roboassessment.dynamicTest.DynamicReportActivity;
import com.quanenia.roboassessment.dynamicTest.adaptors.SectionTabAdapter;
import com.quanenia.roboassessment.dynamicTest.fragments.TestTemplateFragment;
import com.quanenia.roboassessment.interfaces.ISectionHeaderClickListner;
import com.quanenia.roboassessment.interfaces.ITestDisplayClickListener;
import com.quanenia.roboassessment.test.adapters.QuestionNOAdapter;
import com.quanenia.roboassessment.test.adapters.QuestionViewPagerAdapter;
import com.nshmura.snappysmoothscroller.LinearLayoutScrollVectorDetector;
import com.nshmura.snappysmoothscroller.SnapType;
import com.nshmura.snappysmoothscroller.SnappySmoothScroller;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import lorritra.helpscreen.INextClickListener;
import lorritra.listners.SingleClickListner;
import lorritra.lorritra.HoloCircularProgressBar;
import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

public class DynamicTestDisplayActivity extends AppCompatActivity implements View.OnClickListener, ITestDisplayClickListener, IServiceResponseListener, ISectionHeaderClickListner, TestTemplateFragment.ITestTemplateNavigation, INextClickListener {
    /**
     * Fixed step numbers of the help tour for its first two steps, the title and the timer; the
     * later steps shift and are assigned in setHelpPosition.
     */
    private final int HELP_TEST_NAME = 1, HELP_TIMER = 2;
    /**
     * Formats the completion time that updateDynamicTestData stores with the test result.
     */
    final SimpleDateFormat mFormatYYYYMMDD = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Gates focus-change reports: cleared in onPause and set again in onResume, so focus changes
     * while the activity is paused are not sent to the event service.
     */
    boolean mIsSendStatusBarNotifcation = true;
    LinearLayout mLnrQuestionNoListContainer, mBottomAnswer, mBottomTest;
    TextView mTimeSpent, mTvCorrectMark, mTvNegativeMark;
    HoloCircularProgressBar mProgressBar;
    Button mBtnMarkForReview, mBtnSubmit, mBtnSkip;
    TextView mTvAns, mTvUnAns, mTvNotVisit, mTvMFReview, mTvHelp;
    /**
     * Duration is the test length in seconds, since setTimer multiplies it by 1000 and the display
     * splits it by 60. mCurrentPageID and mPreviousPageID are pager positions used to charge time
     * to, and save, the page being left.
     */
    int Duration, mOnlineAssignmentId, mCurrentPageID, mPreviousPageID, mAttempts;
    Boolean isTest, isAvSol, isTexttSol, isAppliedTemplate;
    /**
     * Wall-clock start of the current question's timing window; setQuestionDuration adds the
     * seconds since this value to a question and then resets it to now.
     */
    long mCurrentTime;
    /**
     * Remaining countdown in milliseconds, overwritten on every tick so that a replacement timer
     * made in onResume continues from what is left; the blink threshold is the last 30 seconds.
     */
    private long totalTimeCountInMilliseconds, timeBlinkInMilliseconds;
    Bundle extras;
    String mQuestionPaperCode, mProductContentCode, mTestCode, mNoofQuestion, mTotalMarks, mTestTypeCode, mSolutionStatus, mDeviceUniqueId, mTestStudentAssignemntPaperID;
    String testDisplayName;
    RelativeLayout mMarksIconContainer;
    DrawerLayout drawer;
    RecyclerView mRecyclerSectionTab;
    protected SectionTabAdapter mAdapter_tab;
    ViewPager mQuestionViewPager;
    QuestionViewPagerAdapter mViewPagerAdapter;

    /**
     * Lapsed time supplied by the caller; it is added to cancelTimer's result to give the attempt
     * time that is saved and passed to the report.
     */
    int mLapsedTime;
    private boolean mIsRandom;
    private GestureDetector mDetector;
    private RecyclerView mRecyclerView;
    /**
     * Flipped on each tick during the final 30 seconds so the time text flashes.
     */
    private boolean blink;
    private QuestionNOAdapter mAdapter;
    private CountDownTimer countDownTimer;
    private TestTemplateFragment mNavigationDrawerFragment;
    private TextView mTvBackButton, mTvPDF, mTvTestName, mTvPrevious, mTvNext, mTvCorrectAns, mTvShowTime;
    /**
     * Current step of the help tour, starting at 1; onHelpNextClick advances it and the help icon
     * resets it.
     */
    int mHelpPosition = 1;
    /**
     * Step numbers of the later help steps; they move by one depending on whether the section tab
     * strip is shown, and HELP_SECTIONS is not assigned when it is hidden.
     */
    private int HELP_SECTIONS, HELP_QUESTION_NO, HELP_MARK_FOR_REVIEW_CONTAINER, HELP_MARKFOR_REVIEW, HELP_SKIP, HELP_SUBMIT;
    /**
     * Chooses the phone layout for phones and portrait-locked tablets and the landscape layout
     * otherwise, then clears the pause preference so that a value left from an earlier run cannot
     * cancel the new countdown on its first tick. Initialization must run before setListeners,
     * because the listeners attach to the views it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app-wide uncaught exception handler is installed only when the resource flag turns
        // it on.
        if (getResources().getBoolean(R.bool.is_exception_handler_enabled)) {
            Thread.setDefaultUncaughtExceptionHandler(new MTExceptionHandler(this));
        }
        if (Utility.IsScreenTypeMobile(DynamicTestDisplayActivity.this)) {
            setContentView(R.layout.activity_test_display_mobile_roboassess);
        } else {
            if (Utility.checkIfPortraitLocked(DynamicTestDisplayActivity.this)) {
                setContentView(R.layout.activity_test_display_mobile_roboassess);
            } else {
                setContentView(R.layout.activity_test_display_roboassess);
            }
        }
        MTPreferenceUtils.putBoolean("pref_pause_test_notification", false, DynamicTestDisplayActivity.this);
        Initialization();
        applysettings();
        setListeners();
    }

    /**
     * Reads the intent extras, binds and styles the views and prepares the timer, then starts a
     * background load whose completion builds the adapters and wires the pager. The activity must
     * be started with extras, because the Bundle is used without a null check.
     */
    private void Initialization() {
        extras = getIntent().getExtras();
        // Read here but forwarded only to the report opened from the confirmation dialog.
        isAppliedTemplate = extras.getBoolean("AppliedTemplate");
        mNavigationDrawerFragment = (TestTemplateFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer_test_template);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout_assess);
        // The drawer fragment is tied to the drawer layout here; the marks icon and
        // checkDrawerState depend on this set-up.
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer_test_template, drawer);
        // Opens the timing window for the first question before any page change can close it.
        mCurrentTime = System.currentTimeMillis();
        mLnrQuestionNoListContainer = (LinearLayout) findViewById(R.id.questionindicatorlist);
        mTimeSpent = (TextView) findViewById(R.id.time_spend);
        mProgressBar = (HoloCircularProgressBar) findViewById(R.id.progress_bar);
        // The keys must match those the caller puts. Missing ints and booleans come back as 0 and
        // false, and missing strings come back as null.
        mQuestionPaperCode = extras.getString("QuestionCode");
        isTest = extras.getBoolean("isTest");
        Duration = extras.getInt("Duration");
        mProductContentCode = extras.getString("ProductContentCode");
        mTestCode = extras.getString("TestCode");
        mNoofQuestion = extras.getString("NoofQuestion");
        mTotalMarks = extras.getString("TotalMarks");
        mTestTypeCode = extras.getString("testTypeCode");
        mSolutionStatus = extras.getString("solutionStatus");
        isAvSol = extras.getBoolean("isAvSolution");
        isTexttSol = extras.getBoolean("isTextSolution");
        testDisplayName = extras.getString("testDisplayName");
        mDeviceUniqueId = extras.getString("testStartedDeviceID");
        mTestStudentAssignemntPaperID = extras.getString("testStartedPaperID");
        mOnlineAssignmentId = extras.getInt("onlineAssignmentId");
        mAttempts = extras.getInt("noofattempts");
        mLapsedTime = extras.getInt("lapsedTime");
        mIsRandom = extras.getBoolean("isRandom");
        mTvHelp = (TextView) findViewById(R.id.txt_help);
        Utility.applyRoboTypface(DynamicTestDisplayActivity.this, mTvHelp, "\u0169", getResources().getColor(R.color.test_display_text_color), Typeface.NORMAL, -1);

        mMarksIconContainer = (RelativeLayout) findViewById(R.id.marks_icon_container);
        mTvAns = (TextView) findViewById(R.id.tv_ans);
        mTvUnAns = (TextView) findViewById(R.id.tv_unans);
        mTvNotVisit = (TextView) findViewById(R.id.tv_notvisit);
        mTvMFReview = (TextView) findViewById(R.id.tv_review);

        // Legend icons are single characters drawn through Utility.applyRoboTypface, and each is
        // coloured to match its answered, unanswered, not-visited or review state.
        Utility.applyRoboTypface(DynamicTestDisplayActivity.this, mTvAns, "\u00f6", Color.parseColor("#63B246"), Typeface.NORMAL, 10);
        Utility.applyRoboTypface(DynamicTestDisplayActivity.this, mTvUnAns, "\u0100", Color.parseColor("#C42B27"), Typeface.NORMAL, 10);
        Utility.applyRoboTypface(DynamicTestDisplayActivity.this, mTvNotVisit, "\u010e", Color.parseColor("#C1C1C1"), Typeface.NORMAL, 10);
        Utility.applyRoboTypface(DynamicTestDisplayActivity.this, mTvMFReview, "\u00c3", Color.parseColor("#FF8F00"), Typeface.NORMAL, 10);

        mTvCorrectMark = (TextView) findViewById(R.id.tv_correct_mark);
        mTvNegativeMark = (TextView) findViewById(R.id.tv_negative_mark);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        // Overrides smoothScrollToPosition so that a move to a question number scrolls the strip
        // with SnappySmoothScroller and snaps the target item to the centre, instead of only
        // bringing it into view.
        LinearLayoutManager lLayout = new LinearLayoutManager(DynamicTestDisplayActivity.this, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                SnappySmoothScroller snappySmoothScroller = new SnappySmoothScroller.Builder()
                        .setPosition(position)
                        .setSnapType(SnapType.CENTER)
                        .setScrollVectorDetector(new LinearLayoutScrollVectorDetector(this))
                        .build(recyclerView.getContext());
                startSmoothScroll(snappySmoothScroller);
            }
        };
        mRecyclerView.setLayoutManager(lLayout);

        mTvShowTime = (TextView) findViewById(R.id.txtTime);
        Utility.applyOpenSansTypface(DynamicTestDisplayActivity.this, mTvShowTime, getString(R.string.opensans_regular_2));
        mRecyclerSectionTab = (RecyclerView) findViewById(R.id.recyclerView_subject_tab);
        // Section tab strip; the activity is passed as listener so that tab taps arrive in
        // onHeaderClick.
        mAdapter_tab = new SectionTabAdapter(DynamicTestDisplayActivity.this, DynamicTestDisplayActivity.this, false);
        mRecyclerSectionTab.setHasFixedSize(true);
        LinearLayoutManager layout_tab = new LinearLayoutManager(DynamicTestDisplayActivity.this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerSectionTab.setLayoutManager(layout_tab);
        mRecyclerSectionTab.setAdapter(mAdapter_tab);

        mBtnSkip = (Button) findViewById(R.id.btnSkip);
        Utility.applyOpenSansTypface(DynamicTestDisplayActivity.this, mBtnSkip, getString(R.string.opensans_regular_2));
        mBtnSubmit = (Button) findViewById(R.id.btnSubmit);
        Utility.applyOpenSansTypface(DynamicTestDisplayActivity.this, mBtnSubmit, getString(R.string.opensans_regular_2));
        mBtnMarkForReview = (Button) findViewById(R.id.btnMarkForReview);
        Utility.applyOpenSansTypface(DynamicTestDisplayActivity.this, mBtnMarkForReview, getString(R.string.opensans_regular_2));

        mTvBackButton = (TextView) findViewById(R.id.backbutton);
        mTvTestName = (TextView) findViewById(R.id.title);
        Utility.applyOpenSansTypface(DynamicTestDisplayActivity.this, mTvTestName, getString(R.string.opensans_regular_2));
        mTvPDF = (TextView) findViewById(R.id.txtPDF);
        mTvCorrectAns = (TextView) findViewById(R.id.txtCorrectAnswer);
        mTvPrevious = (TextView) findViewById(R.id.txtPrevious);
        mTvNext = (TextView) findViewById(R.id.txtNext);
        mBottomTest = (LinearLayout) findViewById(R.id.lnrBottomTest);
        mBottomAnswer = (LinearLayout) findViewById(R.id.lnrBottomAnswer);
        Utility.applyOpenSansTypface(DynamicTestDisplayActivity.this, mTimeSpent, getString(R.string.opensans_regular_2));
        mQuestionViewPager = (ViewPager) findViewById(R.id.question_view_pager);
        mQuestionViewPager.setOffscreenPageLimit(0);

        // Skip and Mark for review get normal and pressed colours from Utility.setSelector. On
        // phones and portrait-locked tablets Next gets the same kind of selector, while landscape
        // tablets restyle it further down.
        Utility.setSelector(this, mBtnSkip, 1, R.color.white, R.color.gray, R.color.test_display_selcted_question_color, R.color.test_display_selcted_question_color);
        Utility.setSelector(this, mBtnMarkForReview, 1, R.color.white, R.color.gray, R.color.test_display_selcted_question_color, R.color.test_display_selcted_question_color);
        if (Utility.IsScreenTypeMobile(DynamicTestDisplayActivity.this)) {
            Utility.setSelector(DynamicTestDisplayActivity.this, mTvNext, 1, R.color.transparent_bg, R.color.gray, R.color.gray, R.color.test_display_selcted_question_color);
        } else {
            if (Utility.checkIfPortraitLocked(DynamicTestDisplayActivity.this)) {
                Utility.setSelector(DynamicTestDisplayActivity.this, mTvNext, 1, R.color.transparent_bg, R.color.gray, R.color.gray, R.color.test_display_selcted_question_color);
            }
        }

        // Submit uses the header colour with its own pressed colour.
        Utility.setSelector(this, mBtnSubmit, 0, R.color.test_display_header_color, R.color.test_display_submit_selector, R.color.transparent_bg, R.color.transparent_bg);
        Utility.applyRoboTypface(this, mTvBackButton, "~", getResources().getColor(R.color.test_display_text_color), Typeface.NORMAL, -1);
        mTvTestName.setText(testDisplayName);

        // On landscape tablets Previous and Next are drawn as large arrow characters. Previous
        // starts hidden because the pager opens on the first question, and
        // setNextPreviousBtnVisibility shows it after a move.
        if (!Utility.IsScreenTypeMobile(this)) {
            if (!Utility.checkIfPortraitLocked(this)) {
                Utility.applyRoboTypface(this, mTvPrevious, "<", Color.BLACK, Typeface.NORMAL, 40);
                Utility.setSelector(this, mTvPrevious, 0, R.color.transparent_bg, R.color.test_next_previous_selected_color, R.color.transparent_bg, R.color.transparent_bg);
                Utility.applyRoboTypface(DynamicTestDisplayActivity.this, mTvNext, ">", Color.BLACK, Typeface.NORMAL, 40);
                Utility.setSelector(this, mTvNext, 0, R.color.transparent_bg, R.color.test_next_previous_selected_color, R.color.transparent_bg, R.color.transparent_bg);

                mTvPrevious.setVisibility(View.INVISIBLE);
            }
        }

        // The explanation icon is a white character on a filled circle in the header colour.
        Utility.applyRoboTypface(this, mTvPDF, "\u00fe", Color.WHITE, Typeface.NORMAL, getResources().getInteger(R.integer.test_pdf_icon_size));
        GradientDrawable shape_pdf = Utility.getCircularBorder(getResources().getColor(R.color.test_display_header_color), 0, 0);
        mTvPDF.setBackground(shape_pdf);

        // With no text solution the explanation icon is disabled and dimmed to 40% opacity.
        if (!isTexttSol) {
            mTvPDF.setEnabled(false);
            mTvPDF.setAlpha(0.4f);
        }

        // The countdown length is stored in both modes because solution mode also uses it, to
        // scale the per-question progress arc in setTestSolutionScreenData.
        setTimer(Duration);
        if (isTest) {
            // Duration is in seconds, so 1800 is shown as "30:00" with "min" on the next line.
            String duration = String.format("%02d", (Duration / 60)) + ":" + String.format("%02d", (Duration % 60));
            mTvShowTime.setText(duration + "\nmin");
            mBottomTest.setVisibility(View.VISIBLE);
            mBottomAnswer.setVisibility(View.GONE);
            // The countdown starts here only when the help tour is switched off; otherwise it
            // starts when the tour ends, in onHelpNextClick or onSkipClick.
            if (!MTPreferenceUtils.getBoolean("pref_key_is_help_show_dynamic_test_display_page", true, this))
                startTimer();
        } else {
            // The help tour is not offered in solution mode.
            mTvHelp.setVisibility(View.GONE);
        }

        // Loads sections and questions off the main thread; every view update waits for
        // onPostExecute.
        new AsyncTask<Void, Void, Void>() {
            ArrayList<QuestionVo> sectionList;

            @Override
            protected void onPreExecute() {
                Utility.showProgressDialog(getResources().getString(R.string.al_please_wait), DynamicTestDisplayActivity.this);
                if (isTest) {
                    mBtnSubmit.setEnabled(false);
                    mBtnSubmit.setAlpha(0.4f);
                }
                mTvCorrectMark.setVisibility(View.GONE);
                mTvNegativeMark.setVisibility(View.GONE);
            }

            @Override
            protected Void doInBackground(Void... param) {
                // Section headers for this assignment feed the tab strip; an empty or null result
                // hides the strip.
                sectionList = RoboAssesDatabaseController.getInstance(DynamicTestDisplayActivity.this).getRoboAssesDBManager(getResources().getString(R.string.roboasses_db_name)).getDynamicSectionList(mOnlineAssignmentId, true);
                if (isTest) {
                    // Test mode stores the question list in the shared MTGlobalDataManager
                    // instance, which every other method here reads by position; the paper ID and
                    // the isRandom extra go into the query.
                    MTGlobalDataManager.getInstance().setQuestionList(RoboAssesDatabaseController.getInstance(DynamicTestDisplayActivity.this).getRoboAssesDBManager(getResources().getString(R.string.roboasses_db_name)).getDynamicQuestionList(String.valueOf(mTestCode), mTestStudentAssignemntPaperID, mOnlineAssignmentId, false, mIsRandom, DynamicTestDisplayActivity.this));
                    ArrayList<QuestionVo> questionVoArrayList = MTGlobalDataManager.getInstance().getQuestionList();

                    // The started status for the device is written only when the paper actually
                    // has questions.
                    if (questionVoArrayList.size() > 0) {
                        RoboAssesDatabaseController.getInstance(DynamicTestDisplayActivity.this).getRoboAssesDBManager(getResources().getString(R.string.roboasses_db_name)).updateTestStatedStatus(mDeviceUniqueId);
                    }

                    // Per-question detail rows are inserted through
                    // insertDynTestDetailIfRecordNotExists before the assignment's status is set
                    // to started, so later calls to upadteDynamicTestQuestionDetails have rows to
                    // work on.
                    RoboAssesDatabaseController.getInstance(DynamicTestDisplayActivity.this).getRoboAssesDBManager(getResources().getString(R.string.roboasses_db_name)).insertDynTestDetailIfRecordNotExists(questionVoArrayList, mDeviceUniqueId, mTestStudentAssignemntPaperID, false);
                    RoboAssesDatabaseController.getInstance(DynamicTestDisplayActivity.this).getRoboAssesDBManager(getResources().getString(R.string.roboasses_db_name)).updateTestStatus("started", mOnlineAssignmentId);
                } else {
                    // Solution mode loads the same question list without writing any status.
                    getTestSolutionData();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                Utility.dismissDialog();
                // The tab strip is shown only when at least one section came back.
                if (sectionList != null && sectionList.size() > 0) {
                    mRecyclerSectionTab.setVisibility(View.VISIBLE);
                    mAdapter_tab.setData(sectionList);
                    mAdapter_tab.notifyDataSetChanged();
                } else {
                    mRecyclerSectionTab.setVisibility(View.GONE);
                }
                if (isTest) {
                    // The tour's step numbers depend on the strip visibility decided just above,
                    // so setHelpPosition has to run after that decision.
                    if (MTPreferenceUtils.getBoolean("pref_key_is_help_show_dynamic_test_display_page", true, DynamicTestDisplayActivity.this)) {
                        setHelpPosition();
                        setHelpBuilder();
                    }

                    // Submit becomes usable once the load has finished.
                    mBtnSubmit.setAlpha(1.0f);
                    mBtnSubmit.setEnabled(true);
                }

                // With no questions the activity finishes; otherwise the number strip and the
                // pager are built over the shared list.
                if (MTGlobalDataManager.getInstance().getQuestionList() != null && MTGlobalDataManager.getInstance().getQuestionList().size() > 0) {
                    mAdapter = new QuestionNOAdapter(DynamicTestDisplayActivity.this, DynamicTestDisplayActivity.this, false, true);
                    mRecyclerView.setAdapter(mAdapter);

                    mViewPagerAdapter = new QuestionViewPagerAdapter(DynamicTestDisplayActivity.this);
                    mViewPagerAdapter.setData(MTGlobalDataManager.getInstance().getQuestionList(), isTest, mTvNext);
                    mQuestionViewPager.setAdapter(mViewPagerAdapter);

                    mViewPagerAdapter.notifyDataSetChanged();

                    // The first page is selected 100 ms later, after the pager has taken its new
                    // adapter.
                    mQuestionViewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mQuestionViewPager.setCurrentItem(0);
                        }
                    }, 100);

                    // getSectionSequence is 1-based, with 0 meaning no section, so sequence 2
                    // selects tab index 1.
                    if (MTGlobalDataManager.getInstance().getQuestionList().get(0).getSectionSequence() != 0) {
                        mAdapter_tab.setSelectedPosition(MTGlobalDataManager.getInstance().getQuestionList().get(0).getSectionSequence() - 1);
                        mRecyclerSectionTab.smoothScrollToPosition(0);
                    }

                    // The mark labels show the current question's values; for example a rightAns
                    // of "4" is placed into the correct-mark format string and wrongAns into the
                    // negative-mark one.
                    mTvCorrectMark.setVisibility(View.VISIBLE);
                    mTvCorrectMark.setText(String.format(getResources().getString(R.string.dyn_test_correct_mark), MTGlobalDataManager.getInstance().getQuestionList().get(0).getRightAns()));
                    mTvNegativeMark.setVisibility(View.VISIBLE);
                    mTvNegativeMark.setText(String.format(getResources().getString(R.string.dyn_test_negative_mark), MTGlobalDataManager.getInstance().getQuestionList().get(0).getWrongAns()));
                    mQuestionViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int i, float v, int i2) {

                        }

                        // Runs on every page change, whether from a swipe, the buttons or a jump.
                        // In test mode it closes the timing window of the page being left, marks
                        // that page skipped when no option is chosen and saves it; it then syncs
                        // the number strip, the review button, the section tab and the mark labels
                        // to the new page.
                        @Override
                        public void onPageSelected(int position) {
                            mPreviousPageID = mCurrentPageID;
                            mCurrentPageID = position;
                            if (isTest) {
                                setQuestionDuration(mPreviousPageID);
                                // An unanswered page is recorded as skipped, not submitted, with
                                // an empty answer order, before it is saved.
                                if (TextUtils.isEmpty(MTGlobalDataManager.getInstance().getQuestionList().get(mPreviousPageID).getSelectedOptionNo())) {
                                    MTGlobalDataManager.getInstance().getQuestionList().get(mPreviousPageID).setIsSkip(true);
                                    MTGlobalDataManager.getInstance().getQuestionList().get(mPreviousPageID).setIsSubmit(false);
                                    MTGlobalDataManager.getInstance().getQuestionList().get(mPreviousPageID).setUserAnswerOrder("");
                                }
                                // Answers are saved on every page change, not only at submit, so
                                // progress survives if the activity is killed.
                                updateQuestionDetailData(mPreviousPageID);
                            }

                            // The number strip's selection follows the pager, and Previous, Next,
                            // Skip and the review button read their position from it.
                            mAdapter.setSelectedPosition(position);
                            mAdapter.notifyDataSetChanged();

                            // The review button shows the unmark text in white on the unmark
                            // colour when the new question is already marked, and the plain
                            // mark-for-review style otherwise.
                            if (MTGlobalDataManager.getInstance().getQuestionList().get(mCurrentPageID).isMarkForReview()) {
                                mBtnMarkForReview.setTextColor(Color.WHITE);
                                mBtnMarkForReview.setText(getResources().getString(R.string.unmark_review));
                                Utility.setSelector(DynamicTestDisplayActivity.this, mBtnMarkForReview, 1, R.color.unmark_review, R.color.gray, R.color.unmark_review, R.color.gray);
                            } else {
                                mBtnMarkForReview.setTextColor(getResources().getColor(R.color.test_display_selcted_question_color));
                                mBtnMarkForReview.setText(getResources().getString(R.string.mark_for_review));
                                Utility.setSelector(DynamicTestDisplayActivity.this, mBtnMarkForReview, 1, R.color.white, R.color.gray, R.color.test_display_selcted_question_color, R.color.test_display_selcted_question_color);
                            }

                            // The section tab follows the section of the question now shown.
                            if (MTGlobalDataManager.getInstance().getQuestionList().get(position).getSectionSequence() != 0) {
                                mAdapter_tab.setSelectedPosition(MTGlobalDataManager.getInstance().getQuestionList().get(position).getSectionSequence() - 1);
                                mRecyclerSectionTab.smoothScrollToPosition(MTGlobalDataManager.getInstance().getQuestionList().get(position).getSectionSequence() - 1);
                            }

                            setNextPreviousBtnVisibility();
                            // Keeps the current question number centred in the strip.
                            mRecyclerView.smoothScrollToPosition(position);
                            mTvCorrectMark.setText(String.format(getResources().getString(R.string.dyn_test_correct_mark), MTGlobalDataManager.getInstance().getQuestionList().get(position).getRightAns()));
                            mTvNegativeMark.setText(String.format(getResources().getString(R.string.dyn_test_negative_mark), MTGlobalDataManager.getInstance().getQuestionList().get(position).getWrongAns()));
                        }

                        // When a drag starts, the current page is recorded as the previous one
                        // before onPageSelected moves both IDs.
                        @Override
                        public void onPageScrollStateChanged(int state) {
                            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                                mPreviousPageID = mCurrentPageID;
                            }
                        }
                    });

                    // Solution mode fills the answer panel for the first page, which is position 0
                    // at this point.
                    if (!isTest)
                        setTestSolutionScreenData();
                } else {
                    finish();
                }
            }
        }.execute();
    }

    /**
     * Numbers the tour steps that follow the fixed title and timer steps. With the section strip
     * visible the steps run 3 to 8, with the section step at 3; without it they run 3 to 7 and
     * there is no section step.
     */
    private void setHelpPosition() {
        if (mRecyclerSectionTab.getVisibility() == View.VISIBLE) {
            HELP_SECTIONS = 3;
            HELP_QUESTION_NO = 4;
            HELP_MARK_FOR_REVIEW_CONTAINER = 5;
            HELP_MARKFOR_REVIEW = 6;
            HELP_SKIP = 7;
            HELP_SUBMIT = 8;
        } else {
            HELP_QUESTION_NO = 3;
            HELP_MARK_FOR_REVIEW_CONTAINER = 4;
            HELP_MARKFOR_REVIEW = 5;
            HELP_SKIP = 6;
            HELP_SUBMIT = 7;
        }
    }

    /**
     * Shows the help step for mHelpPosition by choosing the highlighted view, the title and the
     * description. The timer step keeps pointer position 0 and the others use 1. The submit step
     * is the last: it hides the skip option and uses the got-it label. Every step reports back
     * through onHelpNextClick on this activity.
     */
    private void setHelpBuilder() {
        boolean lastStep = false;
        View view = null;
        int pointerPosition = 0;
        String title = "";
        String text = getResources().getString(R.string.next);
        String buttonText = "";
        // The skip option is offered while the tour preference is on, and the checkbox starts from
        // the stored skip choice.
        boolean isSkipButtonVisible = MTPreferenceUtils.getBoolean("pref_key_is_help_show_dynamic_test_display_page", true, this);
        boolean isSkipChecked = MTPreferenceUtils.getBoolean("pref_key_is_help_skip_show_dynamic_test_display_page", false, this);

        if (mHelpPosition == 1) {
            view = mTvTestName;
            title = getResources().getString(R.string.test_name);
            buttonText = getResources().getString(R.string.test_name_desc);
            pointerPosition = 1;
        } else if (mHelpPosition == 2) {
            view = mProgressBar;
            title = getResources().getString(R.string.timer);
            buttonText = getResources().getString(R.string.timer_desc);
        } else if (mHelpPosition == HELP_SECTIONS) {
            view = mRecyclerSectionTab;
            title = getResources().getString(R.string.help_section);
            buttonText = getResources().getString(R.string.help_section_desc);
            pointerPosition = 1;
        } else if (mHelpPosition == HELP_QUESTION_NO) {
            view = mRecyclerView;
            title = getResources().getString(R.string.question_no);
            buttonText = getResources().getString(R.string.question_no_desc);
            pointerPosition = 1;
        } else if (mHelpPosition == HELP_MARK_FOR_REVIEW_CONTAINER) {
            view = mMarksIconContainer;
            title = getResources().getString(R.string.markreview_cotainer);
            buttonText = getResources().getString(R.string.markreview_cotainer_desc);
            pointerPosition = 1;
        } else if (mHelpPosition == HELP_MARKFOR_REVIEW) {
            view = mBtnMarkForReview;
            title = getResources().getString(R.string.markreview);
            buttonText = getResources().getString(R.string.markreview_desc);
            pointerPosition = 1;
        } else if (mHelpPosition == HELP_SKIP) {
            view = mBtnSkip;
            title = getResources().getString(R.string.skip);
            buttonText = getResources().getString(R.string.skip_desc);
            pointerPosition = 1;
        } else if (mHelpPosition == HELP_SUBMIT) {
            view = mBtnSubmit;
            title = getResources().getString(R.string.submit);
            buttonText = getResources().getString(R.string.submit_desc);
            isSkipButtonVisible = false;
            lastStep = true;
            text = getResources().getString(R.string.gotit);
            pointerPosition = 1;
        }
        Utility.setHelpBuilder(this, view, title, text, buttonText, lastStep, isSkipButtonVisible, pointerPosition, this, isSkipChecked);
    }

    @Override
    public void onHelpNextClick(boolean isSkipChecked) {
        if (isSkipChecked) {
            MTPreferenceUtils.putBoolean("pref_key_is_help_skip_show_dynamic_test_display_page", true, this);
            if (MTPreferenceUtils.getBoolean("pref_key_is_help_show_dynamic_test_display_page", true, this))
                MTPreferenceUtils.putBoolean("pref_key_is_help_show_dynamic_test_display_page", false, this);
        }
        mHelpPosition = mHelpPosition + 1;
        if (mHelpPosition != 0 && mHelpPosition <= HELP_SUBMIT) {
            setHelpBuilder();
        }

        if (mHelpPosition > HELP_SUBMIT && countDownTimer == null) {
            startTimer();
        }
    }

    @Override
    public void onCheckBoxCheckChange(boolean isChecked) {
        if (isChecked)
            MTPreferenceUtils.putBoolean("pref_key_is_help_show_dynamic_test_display_page", false, this);
        else
            MTPreferenceUtils.putBoolean("pref_key_is_help_show_dynamic_test_display_page", true, this);
    }

    @Override
    public void onSkipClick() {
        if (countDownTimer == null) {
            startTimer();
        }
        MTPreferenceUtils.putBoolean("pref_key_is_help_show_dynamic_test_display_page", false, this);
    }

    /**
     * Copies the state of one question from the shared list into a detail record and saves it for
     * this paper and device. rightAns must be a numeric string, because it is parsed as the
     * question's full marks. Marks obtained are computed only for questions that are not skipped.
     * Answered-and-marked-for-review is true only when the review flag is on and an option is
     * selected.
     */
    private void updateQuestionDetailData(int mCurrentPage) {
        DynamicTestQuestionDeatilVo dynamicTestQuestionDeatilVo = new DynamicTestQuestionDeatilVo();
        dynamicTestQuestionDeatilVo.setStudentAnswer(MTGlobalDataManager.getInstance().getQuestionList().get(mCurrentPage).getSelectedOptionNo());
        dynamicTestQuestionDeatilVo.setAnswerSelected(MTGlobalDataManager.getInstance().getQuestionList().get(mCurrentPage).getUserAnswerOrder());
        dynamicTestQuestionDeatilVo.setIsQuestionSkipped(MTGlobalDataManager.getInstance().getQuestionList().get(mCurrentPage).IsSkip());
        dynamicTestQuestionDeatilVo.setIsQuestonSubmitted(MTGlobalDataManager.getInstance().getQuestionList().get(mCurrentPage).IsSubmit());
        dynamicTestQuestionDeatilVo.setTimeSpent(MTGlobalDataManager.getInstance().getQuestionList().get(mCurrentPage).getQuestionDuration());

        dynamicTestQuestionDeatilVo.setQuestionMarks(Float.parseFloat(MTGlobalDataManager.getInstance().getQuestionList().get(mCurrentPage).getRightAns()));
        // A skipped question leaves the obtained marks unset in the record instead of scoring an
        // empty answer.
        if (!dynamicTestQuestionDeatilVo.getIsQuestionSkipped()) {
            dynamicTestQuestionDeatilVo.setQuestionMarksObtained(getQuestionwiseMarks(MTGlobalDataManager.getInstance().getQuestionList().get(mCurrentPage)));
        }

        dynamicTestQuestionDeatilVo.setMarkforReview(MTGlobalDataManager.getInstance().getQuestionList().get(mCurrentPage).isMarkForReview());
        dynamicTestQuestionDeatilVo.setIsAnsweredCorrect(getIsQuestionAttemptRight(MTGlobalDataManager.getInstance().getQuestionList().get(mCurrentPage)));

        if (MTGlobalDataManager.getInstance().getQuestionList().get(mCurrentPage).isMarkForReview() && (!TextUtils.isEmpty(MTGlobalDataManager.getInstance().getQuestionList().get(mCurrentPage).getSelectedOptionNo())))
            dynamicTestQuestionDeatilVo.setAnsweredMarkedforReview(true);
        else
            dynamicTestQuestionDeatilVo.setAnsweredMarkedforReview(false);

        dynamicTestQuestionDeatilVo.setDeviceUniqueID(mDeviceUniqueId);
        dynamicTestQuestionDeatilVo.setmOnlineStudentAssignmentPaperID(mTestStudentAssignemntPaperID);
        // Both the paper question ID and the question ID are stored, so the saved row can be
        // matched to its paper entry.
        dynamicTestQuestionDeatilVo.setPaperQuestionId(MTGlobalDataManager.getInstance().getQuestionList().get(mCurrentPage).getPaperQuestionId());
        dynamicTestQuestionDeatilVo.setQuestionId(MTGlobalDataManager.getInstance().getQuestionList().get(mCurrentPage).getQuestionId());
        RoboAssesDatabaseController.getInstance(this).getRoboAssesDBManager(getResources().getString(R.string.roboasses_db_name)).upadteDynamicTestQuestionDetails(dynamicTestQuestionDeatilVo, mTestStudentAssignemntPaperID, true);
    }

    /**
     * Fills the solution panel for the current page. It swaps the test bar for the answer bar,
     * formats the correct answer by question type, and draws the time spent on that question as a
     * share of the whole test duration.
     */
    private void setTestSolutionScreenData() {
        mTimeSpent.setText(getResources().getString(R.string.time_spend));
        mBottomTest.setVisibility(View.INVISIBLE);
        mBottomAnswer.setVisibility(View.VISIBLE);
        mTvBackButton.setVisibility(View.VISIBLE);

        // Types not listed below, such as fill-in-the-blank, show the stored answer text as it is.
        String correctAnsText = String.format(getResources().getString(R.string.correct_answer_placeholder), MTGlobalDataManager.getInstance().getQuestionList().get(mCurrentPageID).getAnswerText());

        // Single-choice answers are stored as an option number and shown through
        // Utility.getSelectedOptionInABC, so the answer text must parse as an integer; boolean
        // answers are shown as stored.
        if (MTGlobalDataManager.getInstance().getQuestionList().get(mCurrentPageID).getQuestionType().equals(MTConstants.QUESTIONTYPE.SINGLECHOICE.toString())) {
            correctAnsText = String.format(getResources().getString(R.string.correct_answer_placeholder), Utility.getSelectedOptionInABC(Integer.parseInt(MTGlobalDataManager.getInstance().getQuestionList().get(mCurrentPageID).getAnswerText())));
        } else if (MTGlobalDataManager.getInstance().getQuestionList().get(mCurrentPageID).getQuestionType().equals(MTConstants.QUESTIONTYPE.BOOLEANCHOICE.toString())) {
            correctAnsText = String.format(getResources().getString(R.string.correct_answer_placeholder), MTGlobalDataManager.getInstance().getQuestionList().get(mCurrentPageID).getAnswerText());
        } else if (MTGlobalDataManager.getInstance().getQuestionList().get(mCurrentPageID).getQuestionType().equals(MTConstants.QUESTIONTYPE.MULTICHOICE.toString())) {
            // Multiple-choice answers are comma lists of option numbers, so "1,3" is shown as
            // "A,C".
            String temp = MTGlobalDataManager.getInstance().getQuestionList().get(mCurrentPageID).getAnswerText().replaceAll("1", "A").replaceAll("2", "B").replaceAll("3", "C").replaceAll("4", "D").replaceAll("5", "E").replaceAll("6", "F");
            correctAnsText = String.format(getResources().getString(R.string.correct_answer_placeholder), temp);
        } else if (MTGlobalDataManager.getInstance().getQuestionList().get(mCurrentPageID).getQuestionType().equals(MTConstants.QUESTIONTYPE.MATCHCOLUMN.toString())) {
            // Match-column answers hold one comma-separated entry per left-hand item, with ':'
            // between several matches. For "2:3,1" the text becomes " " + label(1) + "->2,3 ; " +
            // label(2) + "->1 ; "; then the final " ; " is cut off and the digits 1 to 6 become P
            // to U, so "2,3" reads "Q,R" and "1" reads "P". Empty entries in the middle are left
            // out.
            correctAnsText = MTGlobalDataManager.getInstance().getQuestionList().get(mCurrentPageID).getAnswerText();
            if (!TextUtils.isEmpty(correctAnsText)) {
                String temp = " ";
                String ansArr[] = correctAnsText.split(",");
                for (int i = 0; i < ansArr.length; i++) {
                    if (!ansArr[i].isEmpty()) {
                        temp = temp + Utility.getSelectedOptionInABC(i + 1) + "->" + ansArr[i].replace(":", ",") + " ; ";
                    }
                }
                correctAnsText = temp.substring(0, (temp.length() - 3)).replace("1", "P").replace("2", "Q").replace("3", "R").replace("4", "S").replace("5", "T").replace("6", "U");
            }
        }

        mTvCorrectAns.setText(correctAnsText);
        // A question with no recorded time shows 00:00 and an empty arc.
        if (MTGlobalDataManager.getInstance().getQuestionList().get(mCurrentPageID).getQuestionDuration() == 0) {
            mTvShowTime.setText("00:00");
            mProgressBar.setProgress(0);
        } else {
            // The stored duration is in seconds, so 150 is shown as "02:30".
            mTvShowTime.setText(String.format("%02d", Long.parseLong(String.valueOf(MTGlobalDataManager.getInstance().getQuestionList().get(mCurrentPageID).getQuestionDuration())) / 60) + ":" + String.format("%02d", Long.parseLong(String.valueOf(MTGlobalDataManager.getInstance().getQuestionList().get(mCurrentPageID).getQuestionDuration())) % 60));
            long seconds = Long.parseLong(String.valueOf(MTGlobalDataManager.getInstance().getQuestionList().get(mCurrentPageID).getQuestionDuration()));
            // Progress is seconds spent divided by the test length in seconds; 150 s of a 600 s
            // test gives 150 × 1/600 = 0.25.
            float rate = 1 / (float) (totalTimeCountInMilliseconds / 1000);
            mProgressBar.setProgress(rate * seconds);
        }
    }

    /**
     * Sets up the explanation WebView. JavaScript is on for the jQuery and MathJax scripts that
     * loadQuestionExplanation embeds, file access is on so that asset and app-file URLs load, and
     * the cache mode is LOAD_NO_CACHE.
     */
    @SuppressLint("JavascriptInterface")
    private void setProperties(WebView mWebView) {
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setScrollbarFadingEnabled(false);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        mWebView.setFocusable(true);
        mWebView.setFocusableInTouchMode(true);

        // Pages loaded from file URLs may not reach other file URLs or other origins, while plain
        // file and content access stay allowed.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);

        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.getJavaScriptCanOpenWindowsAutomatically();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadsImagesAutomatically(true);

        // DOM storage and the database are enabled for the page scripts, with UTF-8 as the default
        // text encoding.
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        mWebView.setWebChromeClient(new WebChromeClient());
    }

    /**
     * Previous gets a listener only on landscape tablets, the one layout where it is shown as an
     * arrow; every other control goes to onClick.
     */
    private void setListeners() {
        if (!Utility.IsScreenTypeMobile(this)) {
            if (!Utility.checkIfPortraitLocked(DynamicTestDisplayActivity.this)) {
                mTvPrevious.setOnClickListener(this);
            }
        }
        mTvNext.setOnClickListener(this);
        mTvBackButton.setOnClickListener(this);
        mTvPDF.setOnClickListener(this);
        mBtnSkip.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        mMarksIconContainer.setOnClickListener(this);
        mBtnMarkForReview.setOnClickListener(this);
        mTvHelp.setOnClickListener(this);
    }

    /**
     * Locks the orientation to sensor portrait on phones and portrait-locked tablets and to sensor
     * landscape otherwise, matching the layout chosen in onCreate. It then colours the status bar
     * on Lollipop and later and makes the window fullscreen.
     */
    private void applysettings() {
        if (Utility.IsScreenTypeMobile(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            if (Utility.checkIfPortraitLocked(DynamicTestDisplayActivity.this)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(this.getResources().getColor(R.color.course_test_statusbar));
        }
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Reports loss and return of focus for the assignment to the event-status service while the
     * activity is resumed. On losing focus it also broadcasts ACTION_CLOSE_SYSTEM_DIALOGS.
     * Exceptions are printed and not passed on, so a failed report or broadcast does not end the
     * test screen.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        try {
            if (!hasFocus) {
                if (mIsSendStatusBarNotifcation)
                    callTestEventService("SCREEN_NOFOCUS");
                // Close every kind of system dialog
                Intent closeDialog = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                sendBroadcast(closeDialog);
            } else {
                if (mIsSendStatusBarNotifcation)
                    callTestEventService("SCREEN_FOCUS");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends one event, such as a focus change, PAUSE or RESUME, tagged with the user code, the
     * assignment ID, "TEST" and the app name. The activity is the response listener, and its
     * response callbacks do nothing.
     */
    private void callTestEventService(String action) {
        ServiceContoller.getInstance(DynamicTestDisplayActivity.this).getServiceAdapter().sendUserTestEventStatus(Utility.getUserCode(DynamicTestDisplayActivity.this), String.valueOf(mOnlineAssignmentId), "TEST", getResources().getString(R.string.app_name), action, MTConstants.SERVICETYPES.DYNAMIC_TEST_EVENT_STATUS, DynamicTestDisplayActivity.this);
    }

    /**
     * Central click handler. Previous and Next move the pager by one, held at the first and last
     * question, and the pager's onPageSelected then does the bookkeeping. Skip clears the current
     * answer and moves on, review toggles the flag and the button style, and submit starts
     * scoring. The other views open the explanation, go back, toggle the drawer or replay the help
     * tour.
     */
    @Override
    public void onClick(View view) {
        if (view == mTvPrevious) {
            if (mAdapter.getSelectedPosition() > -1) {
                // At position 0, Previous stays on 0.
                int selectedQuestion = mAdapter.getSelectedPosition() == 0 ? mAdapter.getSelectedPosition() : mAdapter.getSelectedPosition() - 1;
                mQuestionViewPager.setCurrentItem(selectedQuestion);
                mViewPagerAdapter.notifyDataSetChanged();
            }
        } else if (view == mTvNext) {
            mBtnSkip.setEnabled(true);
            if (mAdapter.getSelectedPosition() < mAdapter.getItemCount()) {
                // On the last question, for example position 9 of 10, Next stays on 9 and Skip is
                // disabled.
                int selectedQuestion = mAdapter.getSelectedPosition() == (mAdapter.getItemCount() - 1) ? mAdapter.getSelectedPosition() : mAdapter.getSelectedPosition() + 1;
                if (mAdapter.getSelectedPosition() == (mAdapter.getItemCount() - 1)) {
                    mBtnSkip.setEnabled(false);
                }
                mQuestionViewPager.setCurrentItem(selectedQuestion);
                mViewPagerAdapter.notifyDataSetChanged();
            }
        } else if (view == mBtnSkip) {
            // Skip acts only before the last question. It marks the question skipped and not
            // submitted, drops its review flag when an answer had been chosen, clears the answer
            // order and both the single and multiple selections, and opens the next page.
            if (mAdapter.getSelectedPosition() < mAdapter.getItemCount() - 1) {
                int selectedQuestion;
                if (mAdapter.getSelectedPosition() == (mAdapter.getItemCount() - 1)) {
                    selectedQuestion = mAdapter.getSelectedPosition();
                } else {
                    MTGlobalDataManager.getInstance().getQuestionList().get(mAdapter.getSelectedPosition()).setIsSkip(true);
                    MTGlobalDataManager.getInstance().getQuestionList().get(mAdapter.getSelectedPosition()).setIsSubmit(false);

                    if (!TextUtils.isEmpty(MTGlobalDataManager.getInstance().getQuestionList().get(mAdapter.getSelectedPosition()).getSelectedOptionNo()))
                        MTGlobalDataManager.getInstance().getQuestionList().get(mAdapter.getSelectedPosition()).setIsMarkForReview(false);

                    MTGlobalDataManager.getInstance().getQuestionList().get(mAdapter.getSelectedPosition()).setUserAnswerOrder("");
                    MTGlobalDataManager.getInstance().getQuestionList().get(mAdapter.getSelectedPosition()).setSelectedOptionNo("");
                    MTGlobalDataManager.getInstance().getQuestionList().get(mAdapter.getSelectedPosition()).setMultipleSelectedOption(null);
                    selectedQuestion = mAdapter.getSelectedPosition() + 1;
                }
                mQuestionViewPager.setCurrentItem(selectedQuestion);
                mViewPagerAdapter.notifyDataSetChanged();
            }
        } else if (view == mBtnMarkForReview) {
            // Toggles the current question's review flag in the shared list; the number strip is
            // then refreshed so its marker shows the new state.
            if (!MTGlobalDataManager.getInstance().getQuestionList().get(mAdapter.getSelectedPosition()).isMarkForReview()) {
                MTGlobalDataManager.getInstance().getQuestionList().get(mAdapter.getSelectedPosition()).setIsMarkForReview(true);
                mBtnMarkForReview.setTextColor(Color.WHITE);
                mBtnMarkForReview.setText(getResources().getString(R.string.unmark_review));
                Utility.setSelector(this, mBtnMarkForReview, 1, R.color.unmark_review, R.color.gray, R.color.unmark_review, R.color.gray);
            } else {
                MTGlobalDataManager.getInstance().getQuestionList().get(mAdapter.getSelectedPosition()).setIsMarkForReview(false);
                mBtnMarkForReview.setTextColor(getResources().getColor(R.color.test_display_selcted_question_color));
                mBtnMarkForReview.setText(getResources().getString(R.string.mark_for_review));
                Utility.setSelector(this, mBtnMarkForReview, 1, R.color.white, R.color.gray, R.color.test_display_selcted_question_color, R.color.test_display_selcted_question_color);
            }
            mAdapter.notifyDataSetChanged();
        } else if (view == mBtnSubmit) {
            // A manual submit asks for confirmation before anything is saved.
            submitQuestionData(true);
        } else if (view == mTvPDF) {

            // An empty explanation shows a toast instead of the dialog. Otherwise an event map
            // with the test name is sent through Utility.sendCleverTapEvents before the dialog
            // opens.
            if (TextUtils.isEmpty(MTGlobalDataManager.getInstance().getQuestionList().get(mCurrentPageID).getExplanation())) {
                Toast.makeText(getApplication(), getResources().getString(R.string.al_no_explanation), Toast.LENGTH_LONG).show();
            } else {
                //cleverTap event for text solution clicked
                HashMap<String, Object> prodValue = new HashMap<String, Object>();
                prodValue.put("Action_performed", "test_solution_viewed");
                prodValue.put("test_name", testDisplayName);
                prodValue.put("Text_solution_clicked", "Yes");
                Utility.sendCleverTapEvents(DynamicTestDisplayActivity.this, prodValue, "Test");

                showTextSolutionDialog();
            }
        } else if (view == mTvBackButton) {
            onBackPressed();
        } else if (view == mMarksIconContainer) {
            // The marks icon opens or closes the right-hand drawer and rotates forward or back by
            // 45 degrees to match.
            if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                drawer.closeDrawer(Gravity.RIGHT);
                mMarksIconContainer.startAnimation(AnimationUtils.loadAnimation(DynamicTestDisplayActivity.this, R.anim.rotate_45_reverse));
            } else {
                drawer.openDrawer(Gravity.RIGHT);
                mMarksIconContainer.startAnimation(AnimationUtils.loadAnimation(DynamicTestDisplayActivity.this, R.anim.rotate_45));
            }
        } else if (view == mTvHelp) {
            // Help restarts at step 1, and the step numbers are worked out again from the current
            // strip visibility.
            mHelpPosition = 1;
            setHelpPosition();
            setHelpBuilder();
        }
    }

    /**
     * Closes the timing window of the current question, marks it skipped if no option is chosen,
     * saves it, refreshes the mark labels and moves on to scoring. shouldDisplayAlert is true for
     * a manual submit, which shows a confirmation dialog, and false when the countdown runs out,
     * which saves at once and opens the report.
     */
    private void submitQuestionData(boolean shouldDisplayAlert) {
        setQuestionDuration(mAdapter.getSelectedPosition());
        if (TextUtils.isEmpty(MTGlobalDataManager.getInstance().getQuestionList().get(mCurrentPageID).getSelectedOptionNo())) {
            MTGlobalDataManager.getInstance().getQuestionList().get(mCurrentPageID).setIsSkip(true);
            MTGlobalDataManager.getInstance().getQuestionList().get(mCurrentPageID).setIsSubmit(false);
            MTGlobalDataManager.getInstance().getQuestionList().get(mCurrentPageID).setUserAnswerOrder("");
        }
        mAdapter.notifyDataSetChanged();

        updateQuestionDetailData(mAdapter.getSelectedPosition());
        mTvCorrectMark.setText(String.format(getResources().getString(R.string.dyn_test_correct_mark), MTGlobalDataManager.getInstance().getQuestionList().get(mAdapter.getSelectedPosition()).getRightAns()));
        mTvNegativeMark.setText(String.format(getResources().getString(R.string.dyn_test_negative_mark), MTGlobalDataManager.getInstance().getQuestionList().get(mAdapter.getSelectedPosition()).getWrongAns()));

        showTestComplettionScreen(shouldDisplayAlert);
    }

    /**
     * Stops focus reports while paused and, during a test, sends a PAUSE event.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mIsSendStatusBarNotifcation = false;
        if (isTest)
            callTestEventService("PAUSE");
    }

    /**
     * Adds the seconds since mCurrentTime to the question's stored duration and restarts the
     * window; for example 40 s stored plus 25 s elapsed gives 65. For multiple choice it also
     * turns the selected options into the sorted comma string that scoring compares, so ["3","1"]
     * becomes "1,3", and an empty or null list gives "". In solution mode nothing changes.
     */
    private void setQuestionDuration(int questionId) {
        if (isTest) {
            int questionTime = MTGlobalDataManager.getInstance().getQuestionList().get(questionId).getQuestionDuration() != 0 ? MTGlobalDataManager.getInstance().getQuestionList().get(questionId).getQuestionDuration() : 0;
            int finalQuestionTime = questionTime + (int) (((System.currentTimeMillis()) - mCurrentTime) / 1000);
            MTGlobalDataManager.getInstance().getQuestionList().get(questionId).setQuestionDuration(finalQuestionTime);

            if (MTGlobalDataManager.getInstance().getQuestionList().get(questionId).getQuestionType().equalsIgnoreCase(MTConstants.QUESTIONTYPE.MULTICHOICE.toString())) {
                ArrayList<String> list = MTGlobalDataManager.getInstance().getQuestionList().get(questionId).getMultipleSelectedOption();

                if (list != null && list.size() > 0) {
                    Collections.sort(list);
                    String selectedOption = "";
                    if (list.size() > 1) {
                        for (int optionPosition = 0; optionPosition < list.size(); optionPosition++) {
                            if (optionPosition == list.size() - 1)
                                selectedOption = selectedOption + list.get(optionPosition);
                            else
                                selectedOption = selectedOption + list.get(optionPosition) + ",";
                        }
                        MTGlobalDataManager.getInstance().getQuestionList().get(questionId).setSelectedOptionNo(selectedOption.trim());
                    } else {
                        MTGlobalDataManager.getInstance().getQuestionList().get(questionId).setSelectedOptionNo("" + list.get(0));
                    }
                } else {
                    MTGlobalDataManager.getInstance().getQuestionList().get(questionId).setSelectedOptionNo("");
                }
            }
            // The window restarts after every charge, so time is never counted twice for two
            // questions.
            mCurrentTime = System.currentTimeMillis();
        }
    }

    /**
     * Converts the length from seconds, so 1800 gives 1,800,000 ms, and sets the flashing
     * threshold to 30 s.
     */
    private void setTimer(int time) {
        totalTimeCountInMilliseconds = time * 1000;
        timeBlinkInMilliseconds = 30 * 1000;
    }

    /**
     * Builds and starts a countdown over the remaining time, ticking every 500 ms. TotalSeconds
     * and progressFactor are fixed when the timer is built, so progress is the elapsed share of
     * that span; 600 s in total with 450 s left gives 150 × 1/600 = 0.25.
     */
    private void startTimer() {
        countDownTimer = new CountDownTimer(totalTimeCountInMilliseconds, 500) {
            long TotalSeconds = totalTimeCountInMilliseconds / 1000;
            float progressFactor = 1 / (float) (totalTimeCountInMilliseconds / 1000);

            @Override
            public void onTick(long left) {
                // The remaining time is saved on each tick for use by onResume.
                totalTimeCountInMilliseconds = left;
                // If the pause preference has been set, the timer cancels itself on the next tick;
                // onResume clears the flag and builds a new timer from the saved remaining time.
                boolean pauseNotification = MTPreferenceUtils.getBoolean("pref_pause_test_notification", false, DynamicTestDisplayActivity.this);
                if (pauseNotification) {
                    if (countDownTimer != null)
                        countDownTimer.cancel();
                } else {
                    long seconds = left / 1000;
                    mProgressBar.setProgress((TotalSeconds - seconds) * progressFactor);

                    mTvShowTime.setTextAppearance(getApplicationContext(), R.style.boldText);
                    // With under 30 s left, the time text switches between visible and invisible
                    // on each 500 ms tick, so it flashes once a second.
                    if (left < timeBlinkInMilliseconds) {
                        mTvShowTime.setTextAppearance(getApplicationContext(), R.style.boldText);
                        if (blink)
                            mTvShowTime.setVisibility(View.VISIBLE);
                        else
                            mTvShowTime.setVisibility(View.INVISIBLE);

                        blink = !blink;
                    }
                    // Remaining time is shown as minutes and seconds; for example 754 s shows
                    // "12:34".
                    mTvShowTime.setText(String.format("%02d", seconds / 60) + ":" + String.format("%02d", seconds % 60));
                }
            }

            // When time runs out the test is submitted without the confirmation dialog, and the
            // flashing text is left visible.
            @Override
            public void onFinish() {
                submitQuestionData(false);
                mTvShowTime.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    /**
     * Cancels the countdown and returns the time spent as a whole-number string, worked out from
     * the test duration and the time text on screen. It returns "0" when no timer was started or
     * when either string fails to parse.
     */
    String cancelTimer() {
        String totatTimeSpend = "0";
        if (countDownTimer != null) {
            countDownTimer.cancel();

            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String totalTime = String.format("%02d", (Duration / 60)) + ":" + String.format("%02d", (Duration % 60));
            String minTime = mTvShowTime.getText().toString();
            Date totalMinDate = null;
            Date mintDate = null;
            try {
                totalMinDate = sdf.parse(totalTime);
                mintDate = sdf.parse(minTime);
                long diff = totalMinDate.getTime() - mintDate.getTime();
                totatTimeSpend = diff / (60 * 1000) + "";
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return totatTimeSpend;
    }

    /**
     * Scores every question in the shared list. A question counts as skipped when its skip flag is
     * set or no option is chosen, and it adds its skip marks if it has any. An answered question
     * that is not skipped adds getQuestionwiseMarks and counts as right when
     * getIsQuestionAttemptRight agrees. Wrong is the remainder; for example 10 questions with 6
     * right and 3 skipped give 1 wrong. Manual submits are confirmed in a dialog, while time-outs
     * save at once and open the report.
     */
    private void showTestComplettionScreen(boolean shouldDisplayAlert) {
        int RightAnswerCount = 0;
        int SkipQuestionCount = 0;
        int wrongAnsCount = 0;
        float obtainedMarks = 0;

        for (int questionCount = 0; questionCount < MTGlobalDataManager.getInstance().getQuestionList().size(); questionCount++) {
            QuestionVo questionVo = MTGlobalDataManager.getInstance().getQuestionList().get(questionCount);
            // The three alternatives come down to "skip flag set or no option selected".
            if (questionVo.IsSkip() || (TextUtils.isEmpty(questionVo.getSelectedOptionNo()) && !questionVo.IsSkip()) || (!TextUtils.isEmpty(questionVo.getSelectedOptionNo()) && questionVo.IsSkip())) {
                SkipQuestionCount = SkipQuestionCount + 1;
                obtainedMarks = obtainedMarks + (!TextUtils.isEmpty(questionVo.getSkipMarks()) ? Float.parseFloat(questionVo.getSkipMarks()) : 0);
            }
            if (!TextUtils.isEmpty(questionVo.getSelectedOptionNo()) && !questionVo.IsSkip()) {
                obtainedMarks = obtainedMarks + getQuestionwiseMarks(questionVo);

                Boolean isAttemptedRight = getIsQuestionAttemptRight(questionVo);
                if (isAttemptedRight) {
                    RightAnswerCount = RightAnswerCount + 1;
                }
            }
        }
        // If the question-count extra is missing, the list size is used; otherwise the extra must
        // parse as an integer.
        if (mNoofQuestion == null)
            mNoofQuestion = String.valueOf(MTGlobalDataManager.getInstance().getQuestionList().size());
        wrongAnsCount = Integer.parseInt(mNoofQuestion) - RightAnswerCount - SkipQuestionCount;

        // In the dialog, No dismisses it and the test goes on; Yes stops the timer and saves
        // through callReportScreen. The subtitle with the skipped count is hidden when nothing was
        // skipped.
        if (shouldDisplayAlert) {
            final Dialog dialogAlert = new Dialog(DynamicTestDisplayActivity.this, R.style.CustomDialogTheme);
            dialogAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogAlert.setContentView(R.layout.test_result_alert_dialog);
            // Tapping outside does not close the dialog, so the user has to choose one of its
            // buttons.
            dialogAlert.setCanceledOnTouchOutside(false);
            dialogAlert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            dialogAlert.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
            dialogAlert.show();

            TextView mTvAlertSubTitle = (TextView) dialogAlert.findViewById(R.id.testAlertSubtitle);
            Button mBtnDiscard = (Button) dialogAlert.findViewById(R.id.btnNo);
            Button mBtnYes = (Button) dialogAlert.findViewById(R.id.btnYes);

            LinearLayout mLnrTestAlertContainer = (LinearLayout) dialogAlert.findViewById(R.id.test_result_alert_dialog);
            GradientDrawable drawableTransparentBackground = Utility.getRectangleBorder(Color.parseColor("#ffffff"), new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 2, Color.parseColor("#ffffff"));
            mLnrTestAlertContainer.setBackground(drawableTransparentBackground);

            Utility.applyOpenSansTypface(DynamicTestDisplayActivity.this, mTvAlertSubTitle, getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(DynamicTestDisplayActivity.this, mBtnDiscard, getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(DynamicTestDisplayActivity.this, mBtnYes, getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(DynamicTestDisplayActivity.this, dialogAlert.findViewById(R.id.testAlertTitle), getString(R.string.opensans_regular_2));

            mBtnDiscard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogAlert.dismiss();
                }
            });

            if (SkipQuestionCount == 0) {
                mTvAlertSubTitle.setVisibility(View.GONE);
            } else {
                mTvAlertSubTitle.setVisibility(View.VISIBLE);
                mTvAlertSubTitle.setText(String.format(getResources().getString(R.string.test_alert_subtitle), String.valueOf(SkipQuestionCount)));
            }

            // The counts are copied into final locals so the Yes listener can use them.
            final int finalRightAnswerCount = RightAnswerCount;
            final int finalSkipQuestionCount = SkipQuestionCount;
            final int finalwrongAnsCount = wrongAnsCount;
            final float finalObtainedMarks = obtainedMarks;
            mBtnYes.setOnClickListener(new SingleClickListner() {
                @Override
                public void onSingleClick(View view) {
                    String duration = cancelTimer();
                    // The attempt time is the caller's lapsed time plus cancelTimer's result,
                    // which is a whole-number string.
                    int totalAttemptTime = mLapsedTime + Integer.parseInt(duration);
                    callReportScreen(totalAttemptTime, finalRightAnswerCount, finalSkipQuestionCount, finalObtainedMarks, finalwrongAnsCount, dialogAlert);
                }
            });
        } else {
            // Time-out path: the test-done preference is set, the result and the finished status
            // are saved on the main thread, and this screen is replaced by the report with the
            // scores and the original test extras.
            MTPreferenceUtils.putBoolean("pref_key_test_done", true, DynamicTestDisplayActivity.this);
            String duration = cancelTimer();
            int totalAttemptTime = mLapsedTime + Integer.parseInt(duration);

            RoboAssesDatabaseController.getInstance(DynamicTestDisplayActivity.this).getRoboAssesDBManager(getResources().getString(R.string.roboasses_db_name)).updateDynamicTestData(RightAnswerCount, SkipQuestionCount, obtainedMarks, wrongAnsCount, mTestCode, mOnlineAssignmentId, mDeviceUniqueId, "0", mAttempts, String.valueOf(totalAttemptTime), mFormatYYYYMMDD.format(new Date()), true);
            RoboAssesDatabaseController.getInstance(DynamicTestDisplayActivity.this).getRoboAssesDBManager(getResources().getString(R.string.roboasses_db_name)).updateTestStatus("finished", mOnlineAssignmentId);

            Intent intent = new Intent(DynamicTestDisplayActivity.this, DynamicReportActivity.class);
            intent.putExtra("total_marks", mTotalMarks);
            intent.putExtra("obtained_marks", String.valueOf(obtainedMarks));
            intent.putExtra("no_of_question", String.valueOf(MTGlobalDataManager.getInstance().getQuestionList().size()));
            intent.putExtra("no_of_attempts", String.valueOf(mAttempts));
            intent.putExtra("skipped", String.valueOf(SkipQuestionCount));
            intent.putExtra("time_spend", String.valueOf(totalAttemptTime));
            intent.putExtra("right_ans_count", String.valueOf(RightAnswerCount));
            intent.putExtra("wrong_ans_count", String.valueOf(wrongAnsCount));
            intent.putExtra("testTypeCode", mTestTypeCode);
            intent.putExtra("testCode", mTestCode);
            intent.putExtra("solutionStatus", mSolutionStatus);
            intent.putExtra("QuestionPaperCode", mQuestionPaperCode);
            intent.putExtra("Duration", Duration);
            intent.putExtra("ProductContentCode", mProductContentCode);
            intent.putExtra("isAvSolution", isAvSol);
            intent.putExtra("isTextSolution", isTexttSol);
            intent.putExtra("testDisplayName", testDisplayName);
            intent.putExtra("testStartedDeviceID", mDeviceUniqueId);
            intent.putExtra("testStartedPaperID", mTestStudentAssignemntPaperID);
            intent.putExtra("onlineAssignmentId", mOnlineAssignmentId);
            intent.putExtra("isRandom", mIsRandom);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Saves the totals and the finished status in the background behind a progress dialog. It then
     * sets the test-done preference, opens the report with the scores and test extras, finishes
     * this activity and dismisses the confirmation dialog. The last argument of
     * updateDynamicTestData is false here and true on the time-out path.
     */
    private void callReportScreen(int totalAttemptTime, final int finalRightAnswerCount, final int finalSkipQuestionCount, final float finalObtainedMarks, final int finalwrongAnsCount, final Dialog dialogAlert) {

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                Utility.showProgressDialog(getResources().getString(R.string.al_please_wait), DynamicTestDisplayActivity.this);
            }

            @Override
            protected Void doInBackground(Void... param) {
                RoboAssesDatabaseController.getInstance(DynamicTestDisplayActivity.this).getRoboAssesDBManager(getResources().getString(R.string.roboasses_db_name)).updateDynamicTestData(finalRightAnswerCount, finalSkipQuestionCount, finalObtainedMarks, finalwrongAnsCount, mTestCode, mOnlineAssignmentId, mDeviceUniqueId, "0", mAttempts, String.valueOf(totalAttemptTime), mFormatYYYYMMDD.format(new Date()), false);
                RoboAssesDatabaseController.getInstance(DynamicTestDisplayActivity.this).getRoboAssesDBManager(getResources().getString(R.string.roboasses_db_name)).updateTestStatus("finished", mOnlineAssignmentId);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                MTPreferenceUtils.putBoolean("pref_key_test_done", true, DynamicTestDisplayActivity.this);
                Utility.dismissDialog();
                Intent intent = new Intent(DynamicTestDisplayActivity.this, DynamicReportActivity.class);
                intent.putExtra("total_marks", mTotalMarks);
                intent.putExtra("obtained_marks", String.valueOf(finalObtainedMarks));
                intent.putExtra("no_of_question", String.valueOf(MTGlobalDataManager.getInstance().getQuestionList().size()));
                intent.putExtra("no_of_attempts", String.valueOf(mAttempts));
                intent.putExtra("skipped", String.valueOf(finalSkipQuestionCount));
                intent.putExtra("time_spend", String.valueOf(totalAttemptTime));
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
                intent.putExtra("AppliedTemplate", isAppliedTemplate);
                intent.putExtra("testStartedDeviceID", mDeviceUniqueId);
                intent.putExtra("testStartedPaperID", mTestStudentAssignemntPaperID);
                intent.putExtra("onlineAssignmentId", mOnlineAssignmentId);
                intent.putExtra("isRandom", mIsRandom);
                startActivity(intent);
                finish();
                dialogAlert.dismiss();
            }
        }.execute();
    }

    /**
     * Decides whether the chosen answer is fully correct, by question type. Single choice compares
     * strings ignoring case. Types not named here, multiple choice among them, fall to the last
     * branch, an exact trimmed match, which is why setQuestionDuration sorts multi-selections into
     * strings such as "1,3".
     */
    private boolean getIsQuestionAttemptRight(QuestionVo questionVo) {
        boolean isRight = false;
        if (questionVo.getQuestionType().equals(MTConstants.QUESTIONTYPE.SINGLECHOICE.toString())) {
            if (questionVo.getSelectedOptionNo().equalsIgnoreCase(questionVo.getAnswerText())) {
                isRight = true;
            } else {
                isRight = false;
            }
        } else if (questionVo.getQuestionType().equals(MTConstants.QUESTIONTYPE.BOOLEANCHOICE.toString())) {
            // Boolean answers are stored as text: "true" in any case maps to "1", anything else
            // maps to "0", and the result must equal the selection exactly.
            String correctAnswer = "1";
            if (questionVo.getAnswerText().equalsIgnoreCase("true"))
                correctAnswer = "1";
            else
                correctAnswer = "0";

            if (correctAnswer.equals(questionVo.getSelectedOptionNo())) {
                isRight = true;
            } else {
                isRight = false;
            }
        } else if (questionVo.getQuestionType().equals(MTConstants.QUESTIONTYPE.MATCHCOLUMN.toString())) {
            // Match column needs every answer entry to equal the selection entry at the same
            // index, trimmed and ignoring case. The -1 limit keeps trailing empty selections, so
            // the positions still line up. One mismatch makes the whole question wrong; for
            // example "1,2,3" against "1,2,4" is false. Selection entries beyond the answer's
            // length are ignored.
            String strStudentAnswer = questionVo.getAnswerText().trim();
            if (!TextUtils.isEmpty(questionVo.getSelectedOptionNo())) {
                if (questionVo.getSelectedOptionNo().length() > 0) {
                    String mSelectedOption = questionVo.getSelectedOptionNo();
                    String[] splitStudentResponse = strStudentAnswer.split(",");
                    String[] splitSelectedOption = mSelectedOption.split("\\,", -1);

                    boolean isMissMatch = false;
                    for (int i = 0; i < splitStudentResponse.length; i++) {
                        if (i < splitSelectedOption.length && splitStudentResponse[i].trim().equalsIgnoreCase(splitSelectedOption[i].trim())) {
                            isRight = true;
                        } else {
                            isMissMatch = true;
                            isRight = false;
                        }
                    }
                    isRight = isMissMatch ? false : isRight;
                } else {
                    isRight = false;
                }
            } else {
                isRight = false;
            }
        } else if (questionVo.getQuestionType().equals(MTConstants.QUESTIONTYPE.FIB.toString())) {
            // Fill-in-the-blank: integer blanks compare parsed integers, so "07" matches "7" and a
            // non-number is wrong; other blanks need an exact trimmed, case-sensitive match. An
            // empty selection or empty answer text is wrong.
            isRight = false;
            if (!TextUtils.isEmpty(questionVo.getSelectedOptionNo()) && !TextUtils.isEmpty(questionVo.getAnswerText())) {
                if (questionVo.IsFIBInteger()) {
                    try {
                        if (Integer.parseInt(questionVo.getSelectedOptionNo().trim()) == Integer.parseInt(questionVo.getAnswerText().trim()))
                            isRight = true;
                        else
                            isRight = false;
                    } catch (Exception e) {
                        isRight = false;
                    }
                } else {
                    if (questionVo.getSelectedOptionNo().trim().equals(questionVo.getAnswerText().trim()))
                        isRight = true;
                    else
                        isRight = false;
                }
            } else {
                isRight = false;
            }
        } else {
            // The fallback compares trimmed strings exactly, so case and option order matter.
            if (questionVo.getAnswerText().trim().equals(questionVo.getSelectedOptionNo().trim()))
                isRight = true;
            else
                isRight = false;
        }
        return isRight;
    }

    /**
     * Computes the marks for one question: the full rightAns when correct, wrongAns when wrong and
     * wrongAns is set, and otherwise 0. Values are read with Float.parseFloat, so they must be
     * numeric strings. Match column instead gives partial credit for each matching pair and
     * applies no wrong-answer marks.
     */
    private float getQuestionwiseMarks(QuestionVo questionVo) {
        float questionScore = 0;
        if (questionVo.getQuestionType().equals(MTConstants.QUESTIONTYPE.SINGLECHOICE.toString())) {
            if (questionVo.getSelectedOptionNo().equalsIgnoreCase(questionVo.getAnswerText()))
                questionScore = questionScore + Float.parseFloat(questionVo.getRightAns());
            else if (!TextUtils.isEmpty(questionVo.getWrongAns()))
                questionScore = Float.parseFloat(questionVo.getWrongAns());
        } else if (questionVo.getQuestionType().equals(MTConstants.QUESTIONTYPE.BOOLEANCHOICE.toString())) {
            String correctAnswer = "1";
            if (questionVo.getAnswerText().equalsIgnoreCase("true"))
                correctAnswer = "1";
            else
                correctAnswer = "0";

            if (correctAnswer.equals(questionVo.getSelectedOptionNo()))
                questionScore = questionScore + Float.parseFloat(questionVo.getRightAns());
            else if (!TextUtils.isEmpty(questionVo.getWrongAns()))
                questionScore = Float.parseFloat(questionVo.getWrongAns());
        } else if (questionVo.getQuestionType().equalsIgnoreCase(MTConstants.QUESTIONTYPE.MULTICHOICE.toString())) {
            if (questionVo.getAnswerText().trim().equals(questionVo.getSelectedOptionNo().trim()))
                questionScore = questionScore + Float.parseFloat(questionVo.getRightAns());
            else if (!TextUtils.isEmpty(questionVo.getWrongAns()))
                questionScore = Float.parseFloat(questionVo.getWrongAns());
        } else if (questionVo.getQuestionType().equalsIgnoreCase(MTConstants.QUESTIONTYPE.MATCHCOLUMN.toString())) {
            String strAns = questionVo.getAnswerText().trim();
            if (!TextUtils.isEmpty(questionVo.getSelectedOptionNo())) {
                String[] splitAnswer = strAns.split(",");
                // Each pair is worth an equal share; with rightAns "4" and 4 pairs, 3 matches give
                // 3 × 1.0 = 3.0.
                float perQuestionMarks = Float.parseFloat(questionVo.getRightAns()) / splitAnswer.length;
                String[] splitSelected = questionVo.getSelectedOptionNo().split("\\,", -1);
                for (int i = 0; i < splitAnswer.length; i++) {
                    if (i < splitSelected.length && splitAnswer[i].trim().equalsIgnoreCase(splitSelected[i].trim()))
                        questionScore = questionScore + perQuestionMarks;
                }
            }
        } else if (questionVo.getQuestionType().equals(MTConstants.QUESTIONTYPE.FIB.toString())) {
            // For fill-in-the-blank, wrongAns is applied even when the selection or the answer
            // text is empty. An integer blank whose answer text is not a number is compared
            // against 0.
            if (!TextUtils.isEmpty(questionVo.getSelectedOptionNo()) && !TextUtils.isEmpty(questionVo.getAnswerText())) {
                String answer = questionVo.getAnswerText().trim();

                if (questionVo.IsFIBInteger()) {
                    int ans = 0;
                    try {
                        ans = Integer.parseInt(answer);
                    } catch (Exception e) {
                        ans = 0;
                    }
                    boolean isMatch;
                    try {
                        isMatch = Integer.parseInt(questionVo.getSelectedOptionNo().trim()) == ans;
                    } catch (Exception e) {
                        isMatch = false;
                    }
                    if (isMatch)
                        questionScore = questionScore + Float.parseFloat(questionVo.getRightAns());
                    else if (!TextUtils.isEmpty(questionVo.getWrongAns()))
                        questionScore = Float.parseFloat(questionVo.getWrongAns());
                } else {
                    if (questionVo.getSelectedOptionNo().trim().equals(answer))
                        questionScore = questionScore + Float.parseFloat(questionVo.getRightAns());
                    else if (!TextUtils.isEmpty(questionVo.getWrongAns()))
                        questionScore = Float.parseFloat(questionVo.getWrongAns());
                }
            } else {
                if (!TextUtils.isEmpty(questionVo.getWrongAns()))
                    questionScore = Float.parseFloat(questionVo.getWrongAns());
            }
        } else {
            // The remaining types score full marks on an exact trimmed match and wrongAns
            // otherwise.
            if (questionVo.getAnswerText().trim().equals(questionVo.getSelectedOptionNo().trim()))
                questionScore = questionScore + Float.parseFloat(questionVo.getRightAns());
            else if (!TextUtils.isEmpty(questionVo.getWrongAns()))
                questionScore = Float.parseFloat(questionVo.getWrongAns());
        }
        return questionScore;
    }

    /**
     * Turns focus reports back on. If the pause preference was set while away, it is cleared and
     * any existing countdown is replaced by a new one built from the remaining time saved on the
     * last tick. During a test it sends a RESUME event.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mIsSendStatusBarNotifcation = true;
        boolean pauseNotification = MTPreferenceUtils.getBoolean("pref_pause_test_notification", false, DynamicTestDisplayActivity.this);
        if (pauseNotification) {
            MTPreferenceUtils.putBoolean("pref_pause_test_notification", false, DynamicTestDisplayActivity.this);
            if (countDownTimer != null) {
                countDownTimer.cancel();
                startTimer();
            }
        }
        if (isTest)
            callTestEventService("RESUME");
    }

    /**
     * Solution mode loads the question list into the shared store; it runs on the worker thread of
     * the initial load task.
     */
    private void getTestSolutionData() {
        MTGlobalDataManager.getInstance().setQuestionList(RoboAssesDatabaseController.getInstance(this).getRoboAssesDBManager(getResources().getString(R.string.roboasses_db_name)).getDynamicQuestionList(String.valueOf(mTestCode), mTestStudentAssignemntPaperID, mOnlineAssignmentId, false, mIsRandom, this));
    }

    /**
     * Opens a bottom-anchored dialog, without background dimming, that shows the current
     * question's explanation in a WebView. The close button's size depends on whether the phone or
     * tablet layout is in use, and the HTML is built off the main thread.
     */
    private void showTextSolutionDialog() {

        boolean isScreenTypeMobile = false;
        if (Utility.IsScreenTypeMobile(DynamicTestDisplayActivity.this)) {
            isScreenTypeMobile = true;
        } else {
            if (Utility.checkIfPortraitLocked(DynamicTestDisplayActivity.this)) {
                isScreenTypeMobile = true;
            } else {
                isScreenTypeMobile = false;
            }
        }

        Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        // Clearing FLAG_DIM_BEHIND keeps the question behind the dialog at full brightness.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.test_textual_solution);
        // Tapping outside the dialog closes it, and so does the round close button.
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        dialog.show();
        RelativeLayout mRlTextexpl = (RelativeLayout) dialog.findViewById(R.id.textexplcontainer);
        final WebView mTextexplwebview = (WebView) dialog.findViewById(R.id.textexplwebview);
        setProperties(mTextexplwebview);
        TextView mTvCloseTextExpl = (TextView) dialog.findViewById(R.id.tvclosetextexpl);
        GradientDrawable shape_close = Utility.getCircularBorder(Color.TRANSPARENT, Color.BLACK, 2);
        mTvCloseTextExpl.setBackground(shape_close);

        if (isScreenTypeMobile) {
            Utility.applyRoboTypface(DynamicTestDisplayActivity.this, mTvCloseTextExpl, "x", Color.BLACK, -1, 15);
        } else {
            Utility.applyRoboTypface(DynamicTestDisplayActivity.this, mTvCloseTextExpl, "x", Color.BLACK, -1, 25);
        }

        GradientDrawable containerDrawable = Utility.getRectangleBorder(Color.parseColor("#ffffff"), new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 2, Color.parseColor("#ffffff"));
        mRlTextexpl.setBackground(containerDrawable);

        final boolean finalIsScreenTypeMobile = isScreenTypeMobile;
        new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... params) {
                String html = loadQuestionExplanation(MTGlobalDataManager.getInstance().getQuestionList().get(mCurrentPageID).getExplanation(), finalIsScreenTypeMobile);
                if (Build.VERSION.SDK_INT < 19)
                    Utility.createTestHtmlFile(DynamicTestDisplayActivity.this, html, getResources().getString(R.string.test_html_file_name));

                return html;
            }

            @Override
            protected void onPostExecute(String html) {
                if (Build.VERSION.SDK_INT < 19) {
                    mTextexplwebview.loadUrl("file:///" + getExternalFilesDir(null) + File.separator + "TEST" + File.separator + getResources().getString(R.string.test_html_file_name));
                } else {
                    mTextexplwebview.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
                }
            }
        }.execute();

        Utility.setSelector(DynamicTestDisplayActivity.this, mTvCloseTextExpl, 1, R.color.transparent_bg, R.color.transparent_bg, R.color.white, R.color.white);
        mTvCloseTextExpl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void requestCompleted(IServiceResponse serviceResponse) {

    }

    @Override
    public void requestErrorOccured(IServiceResponse serviceResponse) {

    }

    /**
     * Jumps from the question-number strip to a position. During a test, the question at pageNo is
     * marked skipped with its answer cleared when it has no selected option. The current page's
     * time is then closed, the pager moves, and the page IDs are updated here as well.
     */
    @Override
    public void QuestionClick(int position, int pageNo) {
        if (TextUtils.isEmpty(MTGlobalDataManager.getInstance().getQuestionList().get(pageNo).getSelectedOptionNo()) && isTest) {
            MTGlobalDataManager.getInstance().getQuestionList().get(pageNo).setIsSkip(true);
            MTGlobalDataManager.getInstance().getQuestionList().get(pageNo).setIsSubmit(false);
            MTGlobalDataManager.getInstance().getQuestionList().get(pageNo).setUserAnswerOrder("");
            MTGlobalDataManager.getInstance().getQuestionList().get(pageNo).setSelectedOptionNo("");
        }
        setQuestionDuration(mCurrentPageID);
        mAdapter.setSelectedPosition(position);
        mQuestionViewPager.setCurrentItem(position);
        mViewPagerAdapter.notifyDataSetChanged();

        mAdapter.notifyDataSetChanged();
        mPreviousPageID = mCurrentPageID;
        mCurrentPageID = position;
        setNextPreviousBtnVisibility();

        mTvCorrectMark.setText(String.format(getResources().getString(R.string.dyn_test_correct_mark), MTGlobalDataManager.getInstance().getQuestionList().get(position).getRightAns()));
        mTvNegativeMark.setText(String.format(getResources().getString(R.string.dyn_test_negative_mark), MTGlobalDataManager.getInstance().getQuestionList().get(position).getWrongAns()));
    }

    /**
     * On landscape tablets Previous is hidden on the first question, and on the last question Next
     * is hidden and Skip is disabled; the other layouts keep Next visible. In solution mode every
     * move also refreshes the answer panel.
     */
    private void setNextPreviousBtnVisibility() {
        if (!Utility.IsScreenTypeMobile(this)) {
            if (Utility.checkIfPortraitLocked(DynamicTestDisplayActivity.this)) {
                mTvNext.setVisibility(View.VISIBLE);
            } else {
                mTvPrevious.setVisibility(View.VISIBLE);
                mBtnSkip.setEnabled(true);

                mTvNext.setVisibility(View.VISIBLE);
                if (mAdapter.getSelectedPosition() == 0) {
                    mTvPrevious.setVisibility(View.INVISIBLE);
                } else if (mAdapter.getSelectedPosition() == (mAdapter.getItemCount() - 1)) {
                    mTvNext.setVisibility(View.INVISIBLE);
                    mBtnSkip.setEnabled(false);
                }
            }
        } else {
            mTvNext.setVisibility(View.VISIBLE);
        }
        if (!isTest)
            setTestSolutionScreenData();
    }

    /**
     * Back does nothing while a test is running. In solution mode it leaves the screen, empties
     * and clears the shared question list, refreshes both adapters and removes the drawer
     * fragment.
     */
    @Override
    public void onBackPressed() {
        if (isTest) {
            // back navigation is blocked while a test is running
        } else {
            super.onBackPressed();
            if (MTGlobalDataManager.getInstance().getQuestionList() != null) {
                MTGlobalDataManager.getInstance().getQuestionList().clear();
                MTGlobalDataManager.getInstance().setQuestionList(null);
                mAdapter.notifyDataSetChanged();
                mViewPagerAdapter.notifyDataSetChanged();
                if (mNavigationDrawerFragment != null)
                    removeFragment(mNavigationDrawerFragment);
            }
        }
    }

    /**
     * Removes the given fragment in its own committed transaction.
     */
    public void removeFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.remove(fragment);
        transaction.commit();
    }

    /**
     * Wraps an explanation in a full HTML page: a phone or tablet stylesheet, embedded font faces
     * when the text names certain font families, jQuery, and the MathJax set-up when the text
     * contains the stored delimiter, with the resource default used if none is stored.
     */
    private String loadQuestionExplanation(String explanation, Boolean isScreenTypeMobile) {
        StringBuilder builder = new StringBuilder();
        builder.append("<!DOCTYPE html>");
        builder.append("<html>");
        builder.append("<head>");
        builder.append("<meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">");

        if (isScreenTypeMobile) {
            builder.append("<link rel=\"stylesheet\" href=\"file:///android_asset/mt_template.css\" type=\"text/css\" />");
        } else {
            builder.append("<link rel=\"stylesheet\" href=\"file:///android_asset/mt_template_tablet.css\" type=\"text/css\" />");
        }

        builder.append("<link rel=\"stylesheet\" href=\"file:///android_asset/style.css\" type=\"text/css\" />");

        String delimeter = MTPreferenceUtils.getString("pref_product_delimeter", getResources().getString(R.string.mathjax_default_dbdelimeter), DynamicTestDisplayActivity.this);
        // The font-family check is done on a lower-cased copy of the explanation.
        if (explanation.toLowerCase().contains("akrutidevnatraj") || explanation.toLowerCase().contains("akruti_marathi")) {
            builder.append("<style type=\"text/css\">\n" +
                    "@font-face {" +
                    "font-family:\"Renfrew\";\n" + "src:url(\"file:///android_asset/fonts/RENFREWN.ttf\");}\n" +
                    "@font-face {" +
                    "font-family:\"Akruti\";\n" +
                    "src: url(\"file:///android_asset/fonts/AakritiRegular.ttf\");}\n" +
                    "@font-face {" +
                    "font-family:\"Akruti_Marathi\";\n" +
                    "src: url(\"file:///android_asset/fonts/AKRUTI_L.ttf\");}\n" +
                    "@font-face {" +
                    "font-family:\"akrutidevnatraj\";" +
                    "src: url(\"file:///android_asset/fonts/akrutidevnatrajnormal.ttf\");}\n");

            String symbol = applySymbolFont();
            builder.append(symbol).append("\n").append("</style>");
        }

        builder.append("<script src=\"file:///android_asset/appjs/jquery-2.2.0.min.js\"></script>");
        //applying mathjax for explanation
        if (explanation.contains(delimeter)) {
            builder.append(Utility.getMathJaxData(delimeter))
                    .append("<script>\n" +
                            "$(document).ready(function(){\n" +
                            "        $(\"#div1\").fadeIn(3000);\n" +
                            "});</script>");
        } else {
            builder.append("<script>\n" +
                    "$(document).ready(function(){\n" +
                    "        $(\"#div1\").fadeIn(0);\n" +
                    "});</script>");
        }

        builder.append("</head>")
                .append("<body>" + "<form id='sampleform'>")
                .append("<h3>")
                .append("<div id=\"div1\" style=\"font-size:" + this.getResources().getDimension(R.dimen.test_display_question_text_size) + ";display:none;\">" + explanation + "</div>")
                .append("</h3>")
                .append("</form>" + "</body>" + "</html>");

        return builder.toString();
    }

    private String applySymbolFont() {
        StringBuilder builder = new StringBuilder();
        builder.append("@font-face {" +
                "font-family:\"symbol\";" +
                "src: url(\"file:///android_asset/fonts/symbol.ttf\");" +
                "}\n");
        builder.append("@font-face {" +
                "font-family:\"Rupee Foradian\";" +
                "src: url(\"file:///android_asset/fonts/Rupee_Foradian_0.ttf\");" +
                "}");
        return builder.toString();
    }

    /**
     * Dismisses any progress dialog left by a background task and stops the countdown, so it
     * cannot tick or auto-submit after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        Utility.dismissDialog();
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * During a test, the current question's time and skip state are saved before the activity
     * stops, so leaving the app mid-question keeps its record. The size check stops a cleared or
     * shorter list from being indexed past its end.
     */
    @Override
    protected void onStop() {
        if (isTest && MTGlobalDataManager.getInstance().getQuestionList() != null && MTGlobalDataManager.getInstance().getQuestionList().size() > mCurrentPageID) {
            setQuestionDuration(mCurrentPageID);
            if (TextUtils.isEmpty(MTGlobalDataManager.getInstance().getQuestionList().get(mCurrentPageID).getSelectedOptionNo())) {
                MTGlobalDataManager.getInstance().getQuestionList().get(mCurrentPageID).setIsSkip(true);
                MTGlobalDataManager.getInstance().getQuestionList().get(mCurrentPageID).setIsSubmit(false);
                MTGlobalDataManager.getInstance().getQuestionList().get(mCurrentPageID).setUserAnswerOrder("");
            }
            updateQuestionDetailData(mCurrentPageID);
        }
        super.onStop();
    }

    /**
     * Selecting a section tab jumps to the header's question. The header QuestionVo carries a
     * 1-based question number, so number 11 opens pager position 10, with a slide-out animation
     * and the number strip scrolled to match.
     */
    @Override
    public void onHeaderClick(Object header, int pos) {
        mAdapter_tab.setSelectedPosition(pos);
        mRecyclerSectionTab.smoothScrollToPosition(pos);

        Animation slide_Left_Anim = AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
        mQuestionViewPager.startAnimation(slide_Left_Anim);
        QuestionVo questionVo = (QuestionVo) header;
        mQuestionViewPager.setCurrentItem(questionVo.getQuestionNo() - 1);
        mViewPagerAdapter.notifyDataSetChanged();
        mAdapter.setSelectedPosition(questionVo.getQuestionNo() - 1);
        mAdapter.notifyDataSetChanged();
        mRecyclerView.smoothScrollToPosition(questionVo.getQuestionNo() - 1);
    }

    /**
     * Part of the click-listener interface; this screen takes no action on it.
     */
    @Override
    public void TestClick(ProductContentDetailVo data, Boolean isCallService, LinearLayout LnrRight) {

    }

    /**
     * Called when the drawer opens or closes; it refreshes the number strip and rotates the marks
     * icon to match.
     */
    @Override
    public void checkDrawerState(boolean isOpen, QuestionNOAdapter adapter) {
        mAdapter.notifyDataSetChanged();
        if (isOpen)
            mMarksIconContainer.startAnimation(AnimationUtils.loadAnimation(DynamicTestDisplayActivity.this, R.anim.rotate_45));
        else
            mMarksIconContainer.startAnimation(AnimationUtils.loadAnimation(DynamicTestDisplayActivity.this, R.anim.rotate_45_reverse));
    }

    /**
     * A question picked in the drawer opens in the pager, and an open drawer closes with the icon
     * rotated back.
     */
    @Override
    public void onQuestionFragmentCLick(int position, int sectionSequence) {
        mQuestionViewPager.setCurrentItem(position);
        mViewPagerAdapter.notifyDataSetChanged();
        if (drawer.isDrawerOpen(Gravity.RIGHT)) {
            drawer.closeDrawer(Gravity.RIGHT);
            mMarksIconContainer.startAnimation(AnimationUtils.loadAnimation(DynamicTestDisplayActivity.this, R.anim.rotate_45_reverse));
        }
    }
}
