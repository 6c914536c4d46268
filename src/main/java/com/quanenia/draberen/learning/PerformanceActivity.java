/*
 * Shows a learner's per-subject performance or attendance as subject tabs, with a date filter and
 * a coverage bar chart inside a sliding panel. Start-up runs an enter transition and a header
 * reveal, then mainTabsAnimation(true), which starts SubjectTabLoadingTask. That task builds one
 * fragment per subject and tags each tab, then hands off to setTabSelectedListener and the chart
 * task. DataLoadingTask reads the stored date range, queries the course database for the selected
 * main tab and refreshes the fragment of the selected subject. The filter dialog, subject tabs and
 * chart taps share mSubjectCode, mSelectedTab and the stored dates, and each replaces any running
 * mTask.
 */
package com.quanenia.draberen.learning;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.melnykov.fab.FloatingActionButton;
import com.quanenia.mtservicelib.controller.DatabaseController;
import com.quanenia.mtservicelib.valueobjects.SubjectVo;
import com.quanenia.draberen.R;
import com.quanenia.draberen.helper.MTExceptionHandler;
import com.quanenia.draberen.interfaces.IRecycleViewItemClick;
import com.quanenia.draberen.learning.fragments.PerformanceActivitesTab;
import com.quanenia.draberen.learning.fragments.PerformanceAttendenceTab;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lorritra.helpscreen.INextClickListener;
import lorritra.lorritra.CustomTypface;
import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;
import lorritra.valueobjects.ISetNestedScroll;

/**
 * Handles clicks on its own views itself and receives the help-tour callbacks (next, skip,
 * checkbox) that step through the HELP_* targets; the two-string item click from
 * IRecycleViewItemClick is left empty.
 */
public class PerformanceActivity extends FragmentActivity implements View.OnClickListener, IRecycleViewItemClick, INextClickListener {


    /**
     * Subject queried by DataLoadingTask; set from the top sorted subject on create, and from a
     * tab's tag whenever a subject tab is selected or a chart bar is tapped.
     */
    String mSubjectCode;
    /**
     * Hex color string from the subject record; whitespace is stripped before Color.parseColor
     * tints the performance progress bar in DataLoadingTask.onPostExecute.
     */
    String mSubjectProgressColor;
    /**
     * Coverage of the current subject, shown by the progress bar and its text after a performance
     * load.
     */
    float mSubjectPercentage;
    /**
     * Format for dates shown to the user and kept in pref_from_date and pref_to_date;
     * mFormatYYYYMMDD only turns those into query strings for the database.
     */
    final SimpleDateFormat mFormatDDMMYYYY = new SimpleDateFormat("dd-MM-yyyy");
    final SimpleDateFormat mFormatYYYYMMDD = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Last dates picked in the custom range pickers, kept across dialog openings so the date
     * fields are refilled when the filter dialog opens again.
     */
    String mCustomFromDate, mCustomToDate;
    private TabLayout mTabLayoutSubjectPerformance;
    private ViewPager mViewPagerPerformance;
    /**
     * At most one load runs at a time: each caller cancels a running task, closes the progress
     * dialog and drops this reference before starting a new DataLoadingTask.
     */
    DataLoadingTask mTask;
    private TextView mBackButton, mTvHelp, mTvPerformanceTab, mTvAttendenceTab;
    LinearLayout mTabPerformanceContainer, mTabAttendenceContainer, mTabContainer;
    RelativeLayout mHeaderContainer;
    ProgressBar mProgresbar;
    TextView mProgressText, mTvFilterType, mTvLabel2;
    private FloatingActionButton mFabFilterButton;
    /**
     * 0 for the performance tab, 1 for attendance. It decides which fragment type
     * SubjectTabLoadingTask builds and is passed as text to DataLoadingTask, so the two must agree
     * for the fragment casts in onPostExecute.
     */
    int mSelectedTab = 0;
    int mFilterType = 0; // 0 = All, 1 =  Today, 2 = Weekly 3 = Monthly 4 = custom
    /**
     * Index shared by the subject tabs, mArrSubjectList and the chart's bar x values, since all
     * three are built from the same sorted list in the same order.
     */
    int mSelectedSubjectTabPosition = 0;
    public SlidingUpPanelLayout mLayout;
    /**
     * Filled in SubjectTabLoadingTask's background step and read afterwards on the main thread by
     * the tab setup and the bar chart.
     */
    ArrayList<SubjectVo> mArrSubjectList;
    /**
     * Current help step, starting at 1 and compared against the HELP_* step numbers.
     */
    int mHelpPosition = 1;
    /**
     * Step numbers of the help tour, set in Initialization. Outside the classroom subscription
     * HELP_ATTENDENCE keeps its default 0, which never matches mHelpPosition because that starts
     * at 1 and only grows.
     */
    int HELP_PERFORMANCE, HELP_SUBJECTS, HELP_FILTERS, HELP_FILTER_ICON, HELP_ATTENDENCE;

    HorizontalScrollView mGraphContainer, mChartContainer;
    private BarChart mSubjectLineChart;
    protected CombinedChart mChapterWiseCombinedChart;
    TextView mTvGraphIcon, mTvGraphCloseIcon;
    RelativeLayout mFilterContainer, mProgressContainer, mDetailContainer;
    /**
     * Fragment that last received data; it is given the sliding panel through
     * setNestedScrollToPanel.
     */
    ISetNestedScroll mSlideListener;

    /**
     * Inflates the arc-motion bounds transition and, on API 21 and above, uses it for the shared
     * element entering this window. When it ends, the listener removes itself and starts the
     * header reveal, which continues the start-up chain.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void setupEnterAnimations() {
        Transition transition = TransitionInflater.from(this).inflateTransition(com.quanenia.mtbookshelf.R.transition.changebounds_with_arcmotion);
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            getWindow().setSharedElementEnterTransition(transition);
        }
        transition.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                // Removing the listener before revealing keeps a later run of the same transition
                // object from starting the reveal a second time.
                transition.removeListener(this);
                animateRevealShow();
            }

            @Override
            public void onTransitionCancel(Transition transition) {
            }

            @Override
            public void onTransitionPause(Transition transition) {
            }

            @Override
            public void onTransitionResume(Transition transition) {
            }
        });
    }

    /**
     * Grows a circle from the header's centre until it covers the header, then calls
     * mainTabsAnimation(true), which shows the tabs and starts loading subjects. Example: a header
     * at left 0, right 1080, top 0, bottom 300 gives centre (540, 150) and final radius max(1080,
     * 300) = 1080.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void animateRevealShow() {
        int cx = (mHeaderContainer.getLeft() + mHeaderContainer.getRight()) / 2;
        int cy = (mHeaderContainer.getTop() + mHeaderContainer.getBottom()) / 2;
        int finalRadius = Math.max(mHeaderContainer.getWidth(), mHeaderContainer.getHeight());
        Animator mAnimator = ViewAnimationUtils.createCircularReveal(mHeaderContainer, cx, cy, 0, finalRadius);
        mHeaderContainer.setBackgroundColor(getResources().getColor(
                R.color.performance_header_color_before_animation));
        mAnimator.setDuration(getResources().getInteger(com.quanenia.mtbookshelf.R.integer.anim_duration_long));
        mAnimator.setInterpolator(new AccelerateInterpolator());
        mAnimator.start();

        // The end listener is added after start(); it still fires because the animation finishes
        // on a later frame.
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mainTabsAnimation(true);

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }


    /**
     * Builds the screen in a fixed order: theme, crash handler, layout, view lookup, listeners,
     * orientation and window flags, then the background subject query and fonts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A non-zero theme extra is applied before super.onCreate and setContentView so the views
        // inflated below use it; 0 or a missing extra keeps the manifest theme.
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                int theme = bundle.getInt("theme");
                if (theme != 0)
                    setTheme(theme);
            }
        }
        super.onCreate(savedInstanceState);

        // The global crash handler is installed only when the is_exception_handler_enabled
        // resource is true.
        if (getResources().getBoolean((R.bool.is_exception_handler_enabled)))
            Thread.setDefaultUncaughtExceptionHandler(new MTExceptionHandler(this));

        // Phones, and tablets locked to portrait, get the mobile layout; other tablets get the
        // wide one. applysettings picks the matching orientation with the same test.
        if (Utility.IsScreenTypeMobile(this))
            setContentView(R.layout.activity_performance_mobile);
        else {
            if (Utility.checkIfPortraitLocked(this))
                setContentView(R.layout.activity_performance_mobile);
            else
                setContentView(R.layout.activity_performance);
        }
        // Initialization must run first, because setListener, applysettings and applyOpenSans use
        // the views it looks up.
        Initialization();
        setListener();
        applysettings();

        Initialize_Dates_SubjectCode();
        applyOpenSans();

    }

    /**
     * Rebuilds the date-range label from the stored filter dates each time the screen returns.
     * Both dates must be non-empty, otherwise the label is cleared, matching what DataLoadingTask
     * writes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String fromdate = MTPreferenceUtils.getString("pref_from_date", "", this);
        String todate = MTPreferenceUtils.getString("pref_to_date", "", this);
        if (!TextUtils.isEmpty(fromdate) && !TextUtils.isEmpty(todate)) {
            mTvLabel2.setText("From : " + fromdate + "    To : " + todate);
        } else
            mTvLabel2.setText("");
    }


    /**
     * Locks orientation with the same phone and portrait-lock test used to pick the layout, so the
     * mobile layout always runs in portrait.
     */
    private void applysettings() {

        if (Utility.IsScreenTypeMobile(PerformanceActivity.this))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        else {
            if (Utility.checkIfPortraitLocked(PerformanceActivity.this))
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
             else
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        }

        // Clearing the translucent flag and enabling system bar backgrounds lets the
        // setStatusBarColor calls made later take effect.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }


    /**
     * Looks up every view the activity keeps, numbers the help steps by subscription type,
     * prepares the chart icons and the sliding panel, and finally starts the entry animation
     * chain.
     */
    private void Initialization() {

        mBackButton = (TextView) findViewById(R.id.backbutton);
        mTvHelp = (TextView) findViewById(R.id.txt_help);
        mTvPerformanceTab = (TextView) findViewById(R.id.txtPerformanceTab);
        mTvAttendenceTab = (TextView) findViewById(R.id.txtAttendenceTab);
        mTabContainer = (LinearLayout) findViewById(R.id.tabLayoutContainer);
        mTabPerformanceContainer = (LinearLayout) findViewById(R.id.tabPerformanceContainer);
        mTabAttendenceContainer = (LinearLayout) findViewById(R.id.tabAttendenceContainer);
        mHeaderContainer = (RelativeLayout) findViewById(R.id.title_container);
        mTvLabel2 = (TextView) findViewById(R.id.txtHeader2);
        mFilterContainer = (RelativeLayout) findViewById(R.id.filter_container);
        mProgresbar = (ProgressBar) findViewById(R.id.subjectProgressbar);
        mProgressText = (TextView) findViewById(R.id.subjectProgresstext);
        // Doubles the bar's drawn height without changing the space it takes in the layout.
        mProgresbar.setScaleY(2f);
        mProgressContainer = (RelativeLayout) findViewById(R.id.progress_container);

        // Without the classroom subscription there is no attendance step, so the tour has four
        // steps. With it, attendance is step 2 and the tour has five.
        if (!Utility.getProductSubscriptionType(PerformanceActivity.this).equalsIgnoreCase(MTConstants.SubScriptionType.MTCLASSROOM.toString())) {
            HELP_PERFORMANCE = 1; // Performance
            HELP_SUBJECTS = 2; // Subjects
            HELP_FILTERS = 3; // Filter
            HELP_FILTER_ICON = 4; // Filter Icon
        } else {
            HELP_PERFORMANCE = 1; // Performance
            HELP_ATTENDENCE = 2; // Attendence
            HELP_SUBJECTS = 3; // Subjects
            HELP_FILTERS = 4; // Filter
            HELP_FILTER_ICON = 5; // Filter Icon
        }
        mFabFilterButton = (FloatingActionButton) findViewById(R.id.performance_fab_button);
        mTvFilterType = (TextView) findViewById(R.id.txtFilterType);
        // Matches the initial mFilterType of 0, the All filter.
        mTvFilterType.setText("Till Date");
        mViewPagerPerformance = (ViewPager) findViewById(R.id.viewpager_performance);
        mTabLayoutSubjectPerformance = (TabLayout) findViewById(R.id.tabs_subjects_performance);

        // The help icon stays hidden, so the tour starts only through paths that call
        // setHelpBuilder directly.
        mTvHelp.setVisibility(View.GONE);


        /*For Bar Graph */
        mSubjectLineChart = (BarChart) findViewById(R.id.subject_line_chart);
        mChartContainer = (HorizontalScrollView) findViewById(R.id.graph_container);
        mDetailContainer = (RelativeLayout) findViewById(R.id.detail_container);


        mChapterWiseCombinedChart = (CombinedChart) findViewById(R.id.subjectwise_bar_chart);
        mTvGraphIcon = (TextView) findViewById(R.id.graph_icon);
        mGraphContainer = (HorizontalScrollView) findViewById(R.id.bar_graph_container);
        mTvGraphCloseIcon = (TextView) findViewById(R.id.tv_close_icon);

        // icon font glyphs
        Utility.applyRoboTypface(PerformanceActivity.this, mTvGraphIcon, "p"
                , -1, 0, -1);
        // Gives the graph icon a circular background filled and bordered in the header color.
        mTvGraphIcon.setBackground(Utility.getCircularBorder(getResources().getColor(R.color.performance_header_color), getResources()
                .getColor(R.color.performance_header_color), 1));

        Utility.applyRoboTypface(PerformanceActivity.this, mTvGraphCloseIcon, "x"
                , getResources().getColor(R.color.black), 0, -1);

        mLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        // When the panel opens fully, the graph icon pulses. On every state change the header and
        // tabs are recolored through mainTabsAnimation(false), which never rebuilds the pager.
        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                Log.i("SAN", "onPanelSlide, offset " + slideOffset);
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                Log.i("SAN", "onPanelStateChanged " + newState);
                if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    apply_ZoomIn_ZoomOut_Animation_graph_icon();
                    mainTabsAnimation(false);

                } else {
                    mainTabsAnimation(false);

                }
            }
        });

        // Tapping the faded area outside the open panel collapses it.
        mLayout.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });

        // Starting collapsed means the first mainTabsAnimation call uses the before-animation
        // palette.
        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor(getResources().getColor(R.color.performance_main_tab_before_animation));

        // On API 21 and above, the back button and tabs stay hidden until the reveal ends and
        // mainTabsAnimation shows them. Older versions skip the animation, showing the tabs and
        // starting the load at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBackButton.setVisibility(View.GONE);
            mTabContainer.setVisibility(View.GONE);
            setupEnterAnimations();
        } else
            mainTabsAnimation(true);
    }

    /**
     * Picks the target view, title and text for the step in mHelpPosition and passes them to
     * Utility.setHelpBuilder with this activity as listener, so its next, skip and checkbox
     * callbacks drive the tour. The HELP_FILTER_ICON step uses the got-it label, marks itself last
     * and passes mIsShow false. A position matching no step passes a null target.
     */
    private void setHelpBuilder() {
        View mTargetView = null;
        String mTarget = "";
        String mNext_OK = getResources().getString(R.string.next);
        String mBodyDesc = "";
        boolean mIsLastHelp = false;
        int mHelpArrowType = 0;
        // By default the tour shows and skip stays hidden; skip becomes visible once a skip has
        // been recorded.
        boolean mIsShow = MTPreferenceUtils.getBoolean(
                "pref_key_is_help_show_performance", true, PerformanceActivity.this);
        boolean mIsSkipVisible = MTPreferenceUtils.getBoolean(
                "pref_key_is_help_skip_show_performance", false, PerformanceActivity.this);

        if (mHelpPosition == HELP_PERFORMANCE) {

            mTargetView = (mTabPerformanceContainer);
            mTarget = getResources().getString(R.string.performance);
            mBodyDesc = getResources().getString(R.string.performance_desc);
            mHelpArrowType = 1;

        } else if (mHelpPosition == HELP_ATTENDENCE) {

            mTargetView = (mTabAttendenceContainer);
            mTarget = getResources().getString(R.string.attendence);
            mBodyDesc = getResources().getString(R.string.attendence_desc);
            mHelpArrowType = 1;
        } else if (mHelpPosition == HELP_SUBJECTS) {

            mTargetView = (mTabLayoutSubjectPerformance);
            mTarget = getResources().getString(R.string.subjects);
            mBodyDesc = getResources().getString(R.string.performance_subjects_desc);
            mHelpArrowType = 1;

        } else if (mHelpPosition == HELP_FILTERS) {

            mTargetView = (mFilterContainer);
            mTarget = getResources().getString(R.string.filter);
            mBodyDesc = getResources().getString(R.string.filter_desc);
            mHelpArrowType = 1;

        } else if (mHelpPosition == HELP_FILTER_ICON) {

            mTargetView = (mFabFilterButton);
            mTarget = getResources().getString(R.string.filter_icon);
            mNext_OK = getResources().getString(R.string.gotit);
            mBodyDesc = getResources().getString(R.string.filter_icon_desc);
            mIsLastHelp = true;
            mIsShow = false;


        }

        Utility.setHelpBuilder(PerformanceActivity.this, mTargetView, mTarget, mNext_OK, mBodyDesc, mIsLastHelp,
                mIsShow, mHelpArrowType, this, mIsSkipVisible);

    }

    /**
     * A skip records that skip was used and turns the tour off for later visits. Either way the
     * position advances, and the next step shows only while it is not past HELP_FILTER_ICON.
     * Example without classroom: after step 4 the position becomes 5, above HELP_FILTER_ICON = 4,
     * so the tour ends.
     */
    @Override
    public void onHelpNextClick(boolean isSkipClicked) {

        if (isSkipClicked) {

            MTPreferenceUtils.putBoolean(
                    "pref_key_is_help_skip_show_performance", true, PerformanceActivity.this);
            if (MTPreferenceUtils.getBoolean(
                    "pref_key_is_help_show_performance", true, PerformanceActivity.this)) {

                MTPreferenceUtils.putBoolean(
                        "pref_key_is_help_show_performance", false, PerformanceActivity.this);
            }

        }
        mHelpPosition += 1;

        if (mHelpPosition != 0 && mHelpPosition <= HELP_FILTER_ICON)
            setHelpBuilder();

    }

    /**
     * A checked box means do not show again, so it is stored inverted in
     * pref_key_is_help_show_performance.
     */
    @Override
    public void onCheckBoxCheckChange(boolean isChecked) {

        if (isChecked)
            MTPreferenceUtils.putBoolean(
                    "pref_key_is_help_show_performance", false, PerformanceActivity.this);
        else
            MTPreferenceUtils.putBoolean(
                    "pref_key_is_help_show_performance", true, PerformanceActivity.this);
    }

    /**
     * Skipping from the dialog only turns the tour off; unlike onHelpNextClick it does not move to
     * another step.
     */
    @Override
    public void onSkipClick() {
        MTPreferenceUtils.putBoolean(
                "pref_key_is_help_show_performance", false, PerformanceActivity.this);
    }

    private void applyOpenSans() {
        Utility.applyOpenSansTypface(this, mTvLabel2, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(this, mTvAttendenceTab, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(this, mTvPerformanceTab, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(this, mTvFilterType, getString(R.string.opensans_regular_2));
        // The vertical label is looked up here only and is not kept in a field.
        Utility.applyOpenSansTypface(this, findViewById(R.id.tvVerticale), getString(R.string.opensans_regular_2));

    }

    /**
     * The performance tab gets a click handler only with the classroom subscription; otherwise
     * mainTabsAnimation hides the attendance tab, leaving performance as the only main tab.
     */
    private void setListener() {
        mBackButton.setOnClickListener(this);
        mFabFilterButton.setOnClickListener(this);
        mTabAttendenceContainer.setOnClickListener(this);
        if (Utility.getProductSubscriptionType(PerformanceActivity.this).equalsIgnoreCase(MTConstants.SubScriptionType.MTCLASSROOM.toString())) {
            mTabPerformanceContainer.setOnClickListener(this);
        }
        mTvHelp.setOnClickListener(this);
        mTvGraphIcon.setOnClickListener(this);
        mTvGraphCloseIcon.setOnClickListener(this);


    }

    /**
     * Loads the subject list sorted by coverage and stores the top subject's
     * details in preferences, clearing the date filter.
     */

    private void Initialize_Dates_SubjectCode() {
        // The subject query runs off the main thread; onPostExecute then sets the fields and
        // preferences on the main thread.
        new AsyncTask<Void, Void, ArrayList<SubjectVo>>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected ArrayList<SubjectVo> doInBackground(Void... voids) {

                String mProductCode = Utility.getProductDatabaseName(PerformanceActivity.this);
                String mSubjectlist = MTPreferenceUtils.getString("pref_uservo_productvo_subjectList", "", PerformanceActivity.this);
                DatabaseController mDbController = DatabaseController.getInstance(PerformanceActivity.this);
                ArrayList<SubjectVo> mArrLstSubject = mDbController.getCourseDBManager(mProductCode, false).getSubjectList(mSubjectlist, Utility.getUserCode(PerformanceActivity.this), true);
                // Sorts by percentage covered, highest first. Example: obj1 at 80 and obj2 at 50
                // gives -1, so obj1 comes first; equal values give 0 and keep their order because
                // Collections.sort is stable.
                Collections.sort(mArrLstSubject, new Comparator<SubjectVo>() {
                    public int compare(SubjectVo obj1, SubjectVo obj2) {
                        // ## Descending order
                        Float per1 = obj1.getPercentageCovered();
                        Float per2 = obj2.getPercentageCovered();
                        return per2 < per1 ? -1 : per2.floatValue() == per1.floatValue() ? 0 : 1; // compare by value

                    }
                });

                return mArrLstSubject;
            }

            @Override
            protected void onPostExecute(ArrayList<SubjectVo> result) {


                // With no subjects nothing is stored, and mSubjectCode keeps its earlier value
                // until a subject tab is selected.
                if (result.size() > 0) {
                    mSubjectCode = result.get(0).getSubjectCode();
                    String tabtext = result.get(0).getSubjectDisplayName();
                    mSubjectProgressColor = result.get(0).getSubjectTextColor();
                    mSubjectPercentage = result.get(0).getPercentageCovered();
                    MTPreferenceUtils.putString("key_performance_subject_code", mSubjectCode, PerformanceActivity.this);
                    MTPreferenceUtils.putString("pref_key_course_structure_subject_name", result.get(0).getSubjectName(), PerformanceActivity.this);
                    MTPreferenceUtils.putString("pref_key_course_structure_subject_display_name", tabtext, PerformanceActivity.this);
                    // Empty dates reset the filter to all dates for the next load.
                    MTPreferenceUtils.putString("pref_from_date", "", PerformanceActivity.this);
                    MTPreferenceUtils.putString("pref_to_date", "", PerformanceActivity.this);

                }
            }
        }.execute();
    }

    /**
     * Shows the back button and tabs and restyles the header from two inputs: whether the panel is
     * collapsed, which gives pre-animation colors, or open, which gives header and selected
     * colors; and which main tab is selected, which gets bold text, bottom padding and, for
     * performance only, the progress bar. Passing flag true also rebuilds the subject pager; the
     * panel listener passes false to only recolor.
     */
    private void mainTabsAnimation(boolean flag) {

        mBackButton.setVisibility(View.VISIBLE);
        mTabContainer.setVisibility(View.VISIBLE);

        // A collapsed panel uses the lighter pre-animation palette for the header, tab texts, icon
        // glyphs and status bar.
        if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            mHeaderContainer.setBackgroundColor(getResources().getColor(
                    R.color.performance_header_color_before_animation));
            mTvPerformanceTab.setBackgroundColor(getResources().getColor(R.color.performance_header_color_before_animation));
            mTvAttendenceTab.setBackgroundColor(getResources().getColor(R.color.performance_header_color_before_animation));
            mTabPerformanceContainer.setBackgroundColor(getResources().getColor(R.color.performance_main_tab_before_animation));
            mTabAttendenceContainer.setBackgroundColor(getResources().getColor(R.color.performance_main_tab_before_animation));
            Utility.applyRoboTypface(PerformanceActivity.this, mBackButton, "~"
                    , getResources().getColor(R.color.performance_main_tab_before_animation), 0, -1);
            Utility.applyRoboTypface(PerformanceActivity.this, mTvHelp, "\u0169", getResources().getColor(R.color.performance_main_tab_before_animation), 0, -1);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                getWindow().setStatusBarColor(getResources().getColor(R.color.performance_main_tab_before_animation));
        } else {
            mHeaderContainer.setBackgroundColor(getResources().getColor(R.color.performance_header_color));
            mTvPerformanceTab.setBackgroundColor(getResources().getColor(R.color.performance_header_color));
            mTvAttendenceTab.setBackgroundColor(getResources().getColor(R.color.performance_header_color));
            mTabPerformanceContainer.setBackgroundColor(getResources().getColor(R.color.performance_tab_selected_color));
            mTabAttendenceContainer.setBackgroundColor(getResources().getColor(R.color.performance_tab_selected_color));
            Utility.applyRoboTypface(PerformanceActivity.this, mBackButton, "~", -1, 0, -1);
            Utility.applyRoboTypface(PerformanceActivity.this, mTvHelp, "\u0169", -1, 0, -1);


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                getWindow().setStatusBarColor(getResources().getColor(R.color.performance_statusbar));


        }

        if (mSelectedTab == 0) {
            mTabAttendenceContainer.setPadding(0, 0, 0, 0);
            mTvAttendenceTab.setTypeface(Typeface.DEFAULT);
            // The 5 px bottom padding exposes the container's background below the tab text, whose
            // own background differs, as an underline under the selected tab.
            mTabPerformanceContainer.setPadding(0, 0, 0, 5);
            mTvPerformanceTab.setTypeface(Typeface.DEFAULT_BOLD);
            mProgresbar.setVisibility(View.VISIBLE);
            mProgressText.setVisibility(View.VISIBLE);

            if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                mTvPerformanceTab.setTextColor(getResources().getColor(
                        R.color.performance_main_tab_before_animation));
                mTvAttendenceTab.setTextColor(getResources().getColor(
                        R.color.performance_main_tab_before_animation));

            } else {
                mTvPerformanceTab.setTextColor(getResources()
                        .getColor(R.color.performance_tab_selected_color));
                mTvAttendenceTab.setTextColor(getResources().getColor(R.color.white));
            }

        } else {
            mTabAttendenceContainer.setPadding(0, 0, 0, 5);
            mTvAttendenceTab.setTypeface(Typeface.DEFAULT_BOLD);
            mTabPerformanceContainer.setPadding(0, 0, 0, 0);
            mTvPerformanceTab.setTypeface(Typeface.DEFAULT);
            // The progress bar and its text belong only to the performance view.
            mProgresbar.setVisibility(View.GONE);
            mProgressText.setVisibility(View.GONE);
            if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                mTvPerformanceTab.setTextColor(getResources().getColor(
                        R.color.performance_main_tab_before_animation));

                mTvAttendenceTab.setTextColor(getResources().getColor(
                        R.color.performance_main_tab_before_animation));
            } else {

                mTvPerformanceTab.setTextColor(getResources().getColor(R.color.white));
                mTvAttendenceTab.setTextColor(getResources().getColor(
                        R.color.performance_tab_selected_color));
            }
        }

        // Runs after the tab styling above so that, without the classroom subscription, its hidden
        // attendance tab and plain performance styling take precedence.
        if (!Utility.getProductSubscriptionType(PerformanceActivity.this).equalsIgnoreCase(MTConstants.SubScriptionType.MTCLASSROOM.toString())) {

            mTabAttendenceContainer.setVisibility(View.GONE);
            mTabContainer.setGravity(Gravity.NO_GRAVITY);
            mTabPerformanceContainer.setPadding(0, 0, 0, 0);
            mTvPerformanceTab.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.text_appearence_medium));

            if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                mTvPerformanceTab.setTextColor(getResources().getColor(
                        R.color.performance_main_tab_before_animation));

            } else
                mTvPerformanceTab.setTextColor(getResources().getColor(R.color.white));
        }

        // Only flag true rebuilds the pager, which reloads subjects, tabs and data.
        if (flag)
            setupViewPager();


    }

    /**
     * Dispatches clicks on the activity's own views. Switching main tab sets mSelectedTab before
     * calling mainTabsAnimation(true), so the rebuilt pager and the load that follows both use the
     * new tab.
     */
    @Override
    public void onClick(View v) {

        if (v == mBackButton) {
            onBackPressed();

        } else if (v == mTvHelp) {
            // Restarts the tour from step 1.
            mHelpPosition = 1;
            setHelpBuilder();
        } else if (v == mTabAttendenceContainer) {
            mSelectedTab = 1; // for attendence
            mainTabsAnimation(true);
            mProgressContainer.setVisibility(View.GONE);
        } else if (v == mTabPerformanceContainer) {
            mSelectedTab = 0; // for performance
            mainTabsAnimation(true);
            mProgressContainer.setVisibility(View.VISIBLE);
        } else if (v == mFabFilterButton) {
            // Builds a new filter dialog on each tap. Radio listeners apply a choice at once to
            // mFilterType, the header label and the stored dates. Show validates custom ranges and
            // starts the load, while Cancel only closes the dialog and leaves any radio change
            // already applied.
            final Dialog dialogAlert = new Dialog(PerformanceActivity.this, R.style.CustomDialogTheme);
            dialogAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (Utility.IsScreenTypeMobile(PerformanceActivity.this))
                dialogAlert.setContentView(R.layout.performance_activity_filter_mobile);
            else {
                if (Utility.checkIfPortraitLocked(this))
                    dialogAlert.setContentView(R.layout.performance_activity_filter_mobile);
                else
                    dialogAlert.setContentView(R.layout.performance_activity_filter);
            }
            // The dialog closes only through Show or Cancel, not by tapping outside it.
            dialogAlert.setCanceledOnTouchOutside(false);
            dialogAlert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            dialogAlert.getWindow().setBackgroundDrawable(
                    new ColorDrawable(getResources().getColor(android.R.color.transparent)));
            dialogAlert.show();

            TextView txtFilterby = (TextView) dialogAlert.findViewById(R.id.txtFilterby);
            TextView txtFrom = (TextView) dialogAlert.findViewById(R.id.txtFrom);
            TextView txtTo = (TextView) dialogAlert.findViewById(R.id.txtTo);
            LinearLayout performanceFilter = (LinearLayout) dialogAlert.findViewById(R.id.performanceFilter);
            performanceFilter.setBackground(Utility.getRectangleBorder(Color.parseColor("#ffffff"),
                    new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 2, Color.parseColor("#ffffff")));

            final Button btnShow = (Button) dialogAlert.findViewById(R.id.performanceBtnShow);
            Button btnCancel = (Button) dialogAlert.findViewById(R.id.performanceBtnCancel);
            btnShow.setBackground(Utility.getRectangleBorder(getResources().getColor(R.color.performance_sumbit_back_color),
                    new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 2, 0));

            Utility.setSelector(PerformanceActivity.this, btnCancel, 1, R.color.transparent_bg, R.color
                    .transparent_bg, R.color.white, R.color.white);

            final RadioButton rdAll = (RadioButton) dialogAlert.findViewById(R.id.rdAll);
            final RadioButton rdToday = (RadioButton) dialogAlert.findViewById(R.id.rdToday);
            final RadioButton rdWeek = (RadioButton) dialogAlert.findViewById(R.id.rdWeek);
            final RadioButton rdMonth = (RadioButton) dialogAlert.findViewById(R.id.rdMonth);
            final RadioButton rdCustom = (RadioButton) dialogAlert.findViewById(R.id.rdCustom);

            final LinearLayout fromContainer = (LinearLayout) dialogAlert.findViewById(R.id.from_container);
            final LinearLayout toContainer = (LinearLayout) dialogAlert.findViewById(R.id.to_container);

            final EditText edtFromDate = (EditText) dialogAlert.findViewById(R.id.etxt_fromdate);
            final EditText edtToDate = (EditText) dialogAlert.findViewById(R.id.etxt_todate);
            Utility.disabledCopyPastEditText(edtFromDate, PerformanceActivity.this);
            Utility.disabledCopyPastEditText(edtToDate, PerformanceActivity.this);
            edtFromDate.getBackground().mutate().setColorFilter(
                    getResources().getColor(R.color.performance_filter_selected_text), PorterDuff.Mode.SRC_ATOP);
            edtToDate.getBackground().mutate().setColorFilter(
                    getResources().getColor(R.color.performance_filter_selected_text), PorterDuff.Mode.SRC_ATOP);

            Utility.applyOpenSansTypface(this, btnShow, getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(this, btnCancel, getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(this, txtFilterby, getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(this, txtFrom, getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(this, txtTo, getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(this, edtFromDate, getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(this, edtToDate, getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(this, rdToday, getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(this, rdWeek, getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(this, rdMonth, getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(this, rdCustom, getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(this, rdAll, getString(R.string.opensans_regular_2));


            // TYPE_NULL keeps the keyboard from opening, so the date fields are filled only
            // through the pickers opened by their click handlers.
            edtFromDate.setInputType(InputType.TYPE_NULL);
            edtFromDate.requestFocus();
            edtToDate.setInputType(InputType.TYPE_NULL);

            // The date fields start dimmed and disabled; only the custom choice enables them.
            fromContainer.setAlpha(0.5f);
            toContainer.setAlpha(0.5f);
            edtFromDate.setEnabled(false);
            edtToDate.setEnabled(false);

            if (!TextUtils.isEmpty(mCustomFromDate))
                edtFromDate.setText(mCustomFromDate);
            if (!TextUtils.isEmpty(mCustomToDate))
                edtToDate.setText(mCustomToDate);


            // Pre-checks the radio for the current mFilterType before the listeners below are
            // attached, so this setChecked does not fire them and the stored dates stay unchanged.
            if (mFilterType == 0) {
                rdAll.setChecked(true);
                btnShow.setEnabled(true);
                mTvFilterType.setText("Till Date");

                rdAll.setTextColor(getResources().getColor(R.color.performance_filter_selected_text));
                rdToday.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                rdWeek.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                rdMonth.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                rdCustom.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));


            } else if (mFilterType == 1) {
                rdToday.setChecked(true);
                btnShow.setEnabled(true);
                mTvFilterType.setText("Today");

                rdToday.setTextColor(getResources().getColor(R.color.performance_filter_selected_text));
                rdWeek.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                rdMonth.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                rdCustom.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                rdAll.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));

            } else if (mFilterType == 2) {
                rdWeek.setChecked(true);
                btnShow.setEnabled(true);
                mTvFilterType.setText("Weekly");

                rdToday.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                rdWeek.setTextColor(getResources().getColor(R.color.performance_filter_selected_text));
                rdMonth.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                rdCustom.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                rdAll.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));

            } else if (mFilterType == 3) {
                rdMonth.setChecked(true);
                btnShow.setEnabled(true);
                mTvFilterType.setText("Monthly");

                rdToday.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                rdWeek.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                rdMonth.setTextColor(getResources().getColor(R.color.performance_filter_selected_text));
                rdCustom.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                rdAll.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));

            } else {
                rdCustom.setChecked(true);
                edtFromDate.setEnabled(true);
                edtToDate.setEnabled(true);
                fromContainer.setAlpha(1);
                toContainer.setAlpha(1);

                // With a custom filter and both fields empty, Show starts disabled; picking a date
                // enables it once the other field also has text.
                if (TextUtils.isEmpty(edtFromDate.getText().toString()) && TextUtils.isEmpty(edtToDate.getText().toString()))
                    btnShow.setEnabled(false);
                else
                    btnShow.setEnabled(true);

                mTvFilterType.setText("Custom");

                rdToday.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                rdWeek.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                rdMonth.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                rdCustom.setTextColor(getResources().getColor(R.color.performance_filter_selected_text));
                rdAll.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));

            }


            // All clears both stored dates, which DataLoadingTask reads as no date limit.
            rdAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    if (b) {
                        mFilterType = 0;
                        fromContainer.setAlpha(0.5f);
                        toContainer.setAlpha(0.5f);
                        edtFromDate.setEnabled(false);
                        edtToDate.setEnabled(false);

                        MTPreferenceUtils.putString("pref_from_date", "", PerformanceActivity.this);
                        MTPreferenceUtils.putString("pref_to_date", "", PerformanceActivity.this);

                        mTvFilterType.setText("Till Date");

                        rdAll.setTextColor(getResources().getColor(R.color.performance_filter_selected_text));
                        rdToday.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                        rdWeek.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                        rdMonth.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                        rdCustom.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                    }

                }
            });

            rdToday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    if (b == true) {
                        mFilterType = 1;
                        fromContainer.setAlpha(0.5f);
                        toContainer.setAlpha(0.5f);
                        edtFromDate.setEnabled(false);
                        edtToDate.setEnabled(false);

                        // Today stores the same day as both ends of the range.
                        MTPreferenceUtils.putString("pref_from_date",
                                mFormatDDMMYYYY.format(new Date()), PerformanceActivity.this);
                        MTPreferenceUtils.putString("pref_to_date",
                                mFormatDDMMYYYY.format(new Date()), PerformanceActivity.this);

                        mTvFilterType.setText("Today");

                        rdToday.setTextColor(getResources().getColor(R.color.performance_filter_selected_text));
                        rdWeek.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                        rdMonth.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                        rdCustom.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                        rdAll.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));

                    }

                }
            });

            rdWeek.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    if (b == true) {
                        mFilterType = 2;
                        fromContainer.setAlpha(0.5f);
                        toContainer.setAlpha(0.5f);
                        edtFromDate.setEnabled(false);
                        edtToDate.setEnabled(false);

                        // Weekly covers the last 7 days up to today: on day D the from date is D
                        // minus 7 and the to date is D, both as dd-MM-yyyy.
                        Calendar calDate = Calendar.getInstance();
                        calDate.add(Calendar.DATE, -7);
                        MTPreferenceUtils.putString("pref_from_date",
                                mFormatDDMMYYYY.format(calDate.getTime()), PerformanceActivity.this);
                        MTPreferenceUtils.putString("pref_to_date",
                                mFormatDDMMYYYY.format(new Date()), PerformanceActivity.this);

                        mTvFilterType.setText("Weekly");

                        rdToday.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                        rdWeek.setTextColor(getResources().getColor(R.color.performance_filter_selected_text));
                        rdMonth.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                        rdCustom.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                        rdAll.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));

                    }

                }
            });


            rdMonth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    if (b == true) {
                        mFilterType = 3;
                        fromContainer.setAlpha(0.5f);
                        toContainer.setAlpha(0.5f);
                        edtFromDate.setEnabled(false);
                        edtToDate.setEnabled(false);

                        Calendar calDate = Calendar.getInstance();
                        // Monthly is a fixed 30-day span ending today, not a calendar month.
                        calDate.add(Calendar.DATE, -30);
                        MTPreferenceUtils.putString("pref_from_date",
                                mFormatDDMMYYYY.format(calDate.getTime()), PerformanceActivity.this);
                        MTPreferenceUtils.putString("pref_to_date",
                                mFormatDDMMYYYY.format(new Date()), PerformanceActivity.this);

                        mTvFilterType.setText("Monthly");

                        rdToday.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                        rdWeek.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                        rdMonth.setTextColor(getResources().getColor(R.color.performance_filter_selected_text));
                        rdCustom.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                        rdAll.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));

                    }


                }
            });


            // Custom stores no dates here; they are stored only when Show passes validation.
            rdCustom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    if (b == true) {
                        mFilterType = 4;
                        edtFromDate.setEnabled(true);
                        edtToDate.setEnabled(true);
                        fromContainer.setAlpha(1);
                        toContainer.setAlpha(1);

                        mTvFilterType.setText("Custom");

                        rdToday.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                        rdWeek.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                        rdMonth.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                        rdCustom.setTextColor(getResources().getColor(R.color.performance_filter_selected_text));
                        rdAll.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));

                    }


                }
            });


            // Both pickers open on today's date.
            Calendar myCalendar = Calendar.getInstance();
            final DatePickerDialog fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();

                    // monthOfYear is 0-based, as Calendar.set expects; the time of day stays at
                    // now, but only the day reaches the text.
                    newDate.set(year, monthOfYear, dayOfMonth);

                    mCustomFromDate = mFormatDDMMYYYY.format(newDate.getTime());
                    edtFromDate.setText(mCustomFromDate);

                    // Show is enabled once both date fields have text.
                    if (!TextUtils.isEmpty(edtToDate.getText().toString()))
                        btnShow.setEnabled(true);


                }


            }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar
                    .get(Calendar.DAY_OF_MONTH));

            final DatePickerDialog toDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();

                    newDate.set(year, monthOfYear, dayOfMonth);
                    mCustomToDate = mFormatDDMMYYYY.format(newDate.getTime());
                    edtToDate.setText(mCustomToDate);

                    if (!TextUtils.isEmpty(edtFromDate.getText().toString()))
                        btnShow.setEnabled(true);
                }


            }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar
                    .get(Calendar.DAY_OF_MONTH));


            edtFromDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fromDatePickerDialog.show();
                }
            });

            edtToDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toDatePickerDialog.show();
                }
            });


            btnShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A custom range needs both dates. An end before the start, or a gap over 3
                    // months by Utility.getMonthsDifference, shows a toast and keeps the dialog
                    // open. Only a valid range is stored and loaded. If either field is empty, the
                    // tap does nothing.
                    if (mFilterType == 4) {
                        String strFromdate = edtFromDate.getText().toString();
                        String strTodate = edtToDate.getText().toString();

                        if (!TextUtils.isEmpty(strFromdate) && !TextUtils.isEmpty(strTodate)) {



                            try {
                                // Compares parsed dates rather than text, since dd-MM-yyyy strings
                                // do not sort by date.
                                if (mFormatDDMMYYYY.parse(strTodate).compareTo(mFormatDDMMYYYY.parse(strFromdate)) < 0) {

                                    Utility.showToast(PerformanceActivity.this, getString(R.string.msg_todate_not_bigger_fromdate),
                                            Toast.LENGTH_SHORT, 1);
                                } else {
                                    if (Utility.getMonthsDifference(strFromdate, strTodate) > 3) {
                                        Utility.showToast(PerformanceActivity.this, getString(R.string.msg_date_range_not_bigger_three_month),
                                                Toast.LENGTH_SHORT, 1);
                                    } else {

                                        // Cancels and drops a running load and closes its dialog;
                                        // a cancelled AsyncTask does not reach onPostExecute, so
                                        // the older result is not shown.
                                        if (mTask != null) {
                                            if (mTask.getStatus() == AsyncTask.Status.RUNNING) {
                                                mTask.cancel(true);
                                                Utility.dismissDialog();
                                            }
                                            mTask = null;
                                        }
                                        MTPreferenceUtils.putString("pref_from_date", strFromdate, PerformanceActivity.this);
                                        MTPreferenceUtils.putString("pref_to_date", strTodate, PerformanceActivity.this);
                                        dialogAlert.dismiss();
                                        mTask = new DataLoadingTask();
                                        mTask.execute(String.valueOf(mSelectedTab));
                                    }
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {

                        // Other filters already stored their dates when they were picked, so Show
                        // only reloads.
                        if (mTask != null) {
                            if (mTask.getStatus() == AsyncTask.Status.RUNNING) {
                                mTask.cancel(true);
                                Utility.dismissDialog();
                            }
                            mTask = null;
                        }
                        dialogAlert.dismiss();
                        mTask = new DataLoadingTask();
                        mTask.execute(String.valueOf(mSelectedTab));
                    }
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogAlert.dismiss();
                }
            });

        } else if (v == mTvGraphIcon) {

            // The graph icon toggles the panel between expanded and collapsed.
            if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED)
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

            else
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);

        } else if (v == mTvGraphCloseIcon) {

            // The close icon hides the bar-graph container with the slide-down animation.
            Animation slideDown = AnimationUtils.loadAnimation(PerformanceActivity.this, R.anim.slide_down);
            mGraphContainer.startAnimation(slideDown);
            mGraphContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Required by IRecycleViewItemClick; nothing here reacts to it.
     */
    @Override
    public void onClick(String firstArg, String secondArg) {

    }

    /**
     * Finishes through super first, then cancels a running load and closes its dialog so nothing
     * is delivered to the finished screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (mTask != null) {
            if (mTask.getStatus() == AsyncTask.Status.RUNNING) {
                mTask.cancel(true);
                Utility.dismissDialog();
            }
            mTask = null;
        }
    }

    /**
     * Loads rows for one main tab. The parameter is mSelectedTab as text, and the date range comes
     * from the stored preferences. Returns the database result as an Object for onPostExecute to
     * cast, or null for an index other than 0 and 1.
     */
    public class DataLoadingTask extends AsyncTask<String, Void, Object> {
        /**
         * Set in doInBackground and read again in onPostExecute, so the label shows the exact
         * range this load used.
         */
        String strFromdate = "";
        String strTodate = "";
        int selectedTabPosition;

        @Override
        protected void onPreExecute() {//PreLoading Task
            super.onPreExecute();
            // Every load shows the shared progress dialog, which onPostExecute or a cancelling
            // caller closes.
            Utility.showProgressDialog(getResources().getString(R.string.al_please_wait), PerformanceActivity.this);
        }

        @Override
        protected Object doInBackground(String... params) {
            strFromdate = MTPreferenceUtils.getString("pref_from_date", "", PerformanceActivity.this);
            strTodate = MTPreferenceUtils.getString("pref_to_date", "", PerformanceActivity.this);
            selectedTabPosition = Integer.parseInt(params[0]);
            String mProductCode = Utility.getProductDatabaseName(PerformanceActivity.this);

            switch (selectedTabPosition) {
                case 0://Performance tab
                    try {
                        String mFromDate, mToDate;
                        // Both dates empty means the All filter, so empty strings are passed as
                        // the range.
                        if (TextUtils.isEmpty(strFromdate) && TextUtils.isEmpty(strTodate)) {
                            mFromDate = "";
                            mToDate = "";
                        } else {
                            // Converts to yyyy-MM-dd with a midnight time and moves the end to the
                            // following day's midnight, so the bound reaches past the whole chosen
                            // end day. Example: from day X to day Y becomes "X 00:00" and "Y+1
                            // 00:00".
                            mFromDate = mFormatYYYYMMDD.format(mFormatDDMMYYYY.parse(strFromdate)) + " 00:00";
                            Date mTodate = mFormatDDMMYYYY.parse(strTodate);
                            Calendar c = Calendar.getInstance();
                            c.setTime(mTodate);
                            c.add(Calendar.DATE, 1);
                            mToDate = mFormatYYYYMMDD.format(c.getTime()) + " 00:00";
                        }
                        return DatabaseController.getInstance(PerformanceActivity.this).getCourseDBManager(mProductCode, false)
                                .getPerformanceParentData(mSubjectCode, Utility.getUserCode(PerformanceActivity.this), mFromDate, mToDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                case 1://Attendence tab

                    try {
                        // The lecture schedule type comes from a preference keyed by user and
                        // product code, defaulting to the lecture_schedule_type resource.
                        int mLectureScheduleType = MTPreferenceUtils.getInt(String.format("%1$s_%2$s_pref_config_lecture_schedule_type",
                                Utility.getUserCode(PerformanceActivity.this),
                                Utility.getProductCode(PerformanceActivity.this)),
                                PerformanceActivity.this.getResources().getInteger(R.integer.lecture_schedule_type),
                                PerformanceActivity.this);

                        String mFromDate, mToDate;
                        if (TextUtils.isEmpty(strFromdate) && TextUtils.isEmpty(strTodate)) {
                            mFromDate = "";
                            mToDate = "";
                        } else {
                            // Attendance uses plain yyyy-MM-dd dates, with no time and no extra
                            // day.
                            mFromDate = mFormatYYYYMMDD.format(mFormatDDMMYYYY.parse(strFromdate));
                            mToDate = mFormatYYYYMMDD.format(mFormatDDMMYYYY.parse(strTodate));
                        }
                        return DatabaseController.getInstance(PerformanceActivity.this).getCourseDBManager(mProductCode, false)
                                .getAttendenceSummaryList(mSubjectCode, mFromDate, mToDate, mLectureScheduleType);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                default:
                    break;

            }


            return null;

        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the main thread. It closes the dialog, updates the range label from the
            // dates this task read, then hands the result to the fragment at the selected subject
            // tab. Any exception is printed rather than thrown.
            Utility.dismissDialog();
            super.onPostExecute(result);

            try {

                if (!TextUtils.isEmpty(strFromdate) && !TextUtils.isEmpty(strTodate)) {

                    mTvLabel2.setText("From : " + strFromdate + "    To : " + strTodate);
                } else
                    mTvLabel2.setText("");

                switch (selectedTabPosition) {

                    case 0:
                        // Treats the bar's progress drawable as three layers (background,
                        // secondary progress, progress); only the progress layer takes the subject
                        // color, the other two take the shared back color.
                        LayerDrawable progressDrawable = (LayerDrawable) mProgresbar.getProgressDrawable();


                        Drawable background = ((LayerDrawable) progressDrawable).getDrawable(0);
                        Drawable secondaryProgress = ((LayerDrawable) progressDrawable)
                                .getDrawable(1);
                        Drawable progress = ((LayerDrawable) progressDrawable).getDrawable(2);

                        progress.setColorFilter(Color.parseColor(mSubjectProgressColor.replaceAll("\\s", "")), PorterDuff.Mode.SRC_IN);
                        secondaryProgress.setColorFilter(getResources().getColor(R.color.robo_connect_progress_back_colo), PorterDuff.Mode.SRC_IN);
                        background.setColorFilter(getResources().getColor(R.color.robo_connect_progress_back_colo), PorterDuff.Mode.SRC_IN);

                        // Drops a trailing ".0": 72.0 formats as "72.0" and becomes "72", while
                        // 72.5 stays "72.5". Locale.US keeps the dot as separator, which
                        // lastIndexOf relies on.
                        String per = String.format(Locale.US, "%.1f", mSubjectPercentage);

                        String strRightSide = per.substring(per.lastIndexOf(".") + 1, per.length());
                        if (strRightSide.equalsIgnoreCase("0"))
                            per = per.substring(0, per.lastIndexOf("."));
                        // The bar gets the rounded whole value and the text the one-decimal value;
                        // 72.5 gives a bar of 73 and text 72.5.
                        Utility.setProgressAnimate(mProgresbar, Math.round(mSubjectPercentage), mProgressText, Float.parseFloat(per));
                        ArrayList mArrayListParent = (ArrayList) result;


                        ((PerformanceActivitesTab) ((ViewPagerAdapterPerformance) mViewPagerPerformance.getAdapter())
                                .getItem(mTabLayoutSubjectPerformance.getSelectedTabPosition())).refresh(mArrayListParent, mSubjectProgressColor, mSubjectCode);

                        // getItem returns the stored fragment, so the same instance that was
                        // refreshed becomes mSlideListener and receives the panel.
                        mSlideListener = ((PerformanceActivitesTab) ((ViewPagerAdapterPerformance) mViewPagerPerformance.getAdapter())
                                .getItem(mTabLayoutSubjectPerformance.getSelectedTabPosition()));
                        mSlideListener.setNestedScrollToPanel(mLayout);
                        break;

                    case 1:
                        // Same flow as the performance case but without the progress bar; the
                        // adapter holds attendance fragments when mSelectedTab is 1.
                        ArrayList mArrayList = (ArrayList) result;

                        ((PerformanceAttendenceTab) ((ViewPagerAdapterPerformance) mViewPagerPerformance.getAdapter())
                                .getItem(mTabLayoutSubjectPerformance.getSelectedTabPosition())).refresh(mArrayList);

                        mSlideListener = ((PerformanceAttendenceTab) ((ViewPagerAdapterPerformance) mViewPagerPerformance.getAdapter())
                                .getItem(mTabLayoutSubjectPerformance.getSelectedTabPosition()));
                        mSlideListener.setNestedScrollToPanel(mLayout);

                        break;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles a chart tap. It selects the subject tab at mSelectedSubjectTabPosition, reads that
     * subject's fields from the tab tag, stores them and restarts the load. The select call can
     * itself fire the tab listener, which starts a load; the code below then cancels that load and
     * starts its own.
     */
    private void lineChartSubjectClick() {
        if (mTabLayoutSubjectPerformance != null && mTabLayoutSubjectPerformance.getTabCount() > 0) {

            TabLayout.Tab tab = mTabLayoutSubjectPerformance.getTabAt(mSelectedSubjectTabPosition);
            tab.select();
            ViewGroup vg = (ViewGroup) mTabLayoutSubjectPerformance.getChildAt(0);
            if (vg != null)
                Utility.setTabsTypface(PerformanceActivity.this, vg, true, mSelectedSubjectTabPosition);

            // The tag layout is code,color,percentage,name, as written by SubjectTabLoadingTask;
            // no field may contain a comma or these indexes shift. Example:
            // "S1,#ff0000,72.5,Physics" gives code S1, color #ff0000 and 72.5.
            String tag = tab.getTag().toString();
            mSubjectCode = tag.split(",")[0];
            mSubjectProgressColor = tag.split(",")[1];
            mSubjectPercentage = Float.parseFloat(tag.split(",")[2]);
            String strTabText = tab.getText().toString();

            // The key is written first with the whole tag and then overwritten with the bare code,
            // so the bare code is what stays stored.
            MTPreferenceUtils.putString("key_performance_subject_code",
                    tab.getTag().toString(), PerformanceActivity.this);
            MTPreferenceUtils.putString("key_performance_subject_name",
                    tab.getText().toString(), PerformanceActivity.this);
            MTPreferenceUtils.putString("key_performance_subject_code", mSubjectCode, PerformanceActivity.this);
            MTPreferenceUtils.putString("pref_key_course_structure_subject_display_name", strTabText,
                    PerformanceActivity.this);
            MTPreferenceUtils.putString("pref_key_course_structure_subject_name", tag.split(",")[3],
                    PerformanceActivity.this);


            if (mTask != null) {
                if (mTask.getStatus() == AsyncTask.Status.RUNNING) {
                    mTask.cancel(true);
                    Utility.dismissDialog();
                }
                mTask = null;
            }
            mTask = new DataLoadingTask();
            mTask.execute(String.valueOf(mSelectedTab));

        }
    }


    /**
     * Each call queries the subjects again and replaces the whole pager.
     */
    private void setupViewPager() {
        new SubjectTabLoadingTask().execute();
    }

    /**
     * Holds one fragment instance per subject in tab order. getItem returns the stored instance
     * instead of creating a new one, which lets the loading task reach the shown fragment through
     * the adapter.
     */
    class ViewPagerAdapterPerformance extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapterPerformance(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }


        /**
         * Keeps the default position handling, so existing pages are not recreated on
         * notifyDataSetChanged.
         */
        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);

        }


        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }


    /**
     * Queries and sorts the subject list in the background. Then, on the main thread, it builds a
     * new adapter whose fragment type follows mSelectedTab, binds the tabs and tags each one. It
     * continues with setTabSelectedListener and the chart task.
     */
    public class SubjectTabLoadingTask extends AsyncTask<String, Void, Object> {
        @Override
        protected void onPreExecute() {//PreLoading Task
            super.onPreExecute();
            Utility.showProgressDialog(getResources().getString(R.string.al_please_wait), PerformanceActivity.this);
        }

        @Override
        protected Object doInBackground(String... params) {

            String mProductCode = Utility.getProductDatabaseName(PerformanceActivity.this);
            String mSubjectlist = MTPreferenceUtils.getString("pref_uservo_productvo_subjectList", "", PerformanceActivity.this);
            DatabaseController mDbController = DatabaseController.getInstance(PerformanceActivity.this);
            mArrSubjectList = mDbController.getCourseDBManager(mProductCode, false)
                    .getSubjectList(mSubjectlist, Utility.getUserCode(PerformanceActivity.this), true);

            Collections.sort(mArrSubjectList, new Comparator<SubjectVo>() {
                public int compare(SubjectVo obj1, SubjectVo obj2) {
                    // ## Descending order
                    Float per1 = obj1.getPercentageCovered();
                    Float per2 = obj2.getPercentageCovered();
                    return per2 < per1 ? -1 : per2.floatValue() == per1.floatValue() ? 0 : 1; // compare by value

                }
            });

            return mArrSubjectList;
        }

        @Override
        protected void onPostExecute(Object result) {
            Utility.dismissDialog();

            ViewPagerAdapterPerformance adapterperformance = new ViewPagerAdapterPerformance(getSupportFragmentManager());

            if (mSelectedTab == 0) {
                for (int i = 0; i < mArrSubjectList.size(); i++) {
                    // Underscores in display names become spaces in the tab titles; the chart
                    // labels use the names unchanged.
                    String title = mArrSubjectList.get(i).getSubjectDisplayName().contains("_") ? mArrSubjectList.get(i).getSubjectDisplayName().replace("_", " ") : mArrSubjectList.get(i).getSubjectDisplayName();
                    adapterperformance.addFragment(new PerformanceActivitesTab(), title);
                }



            } else {
                for (int i = 0; i < mArrSubjectList.size(); i++) {
                    String title = mArrSubjectList.get(i).getSubjectDisplayName().contains("_") ? mArrSubjectList.get(i).getSubjectDisplayName().replace("_", " ") : mArrSubjectList.get(i).getSubjectDisplayName();
                    adapterperformance.addFragment(new PerformanceAttendenceTab(), title);

                }

            }
            // A new adapter each time replaces the previous set of subject fragments.
            mViewPagerPerformance.setAdapter(adapterperformance);

            mTabLayoutSubjectPerformance.setupWithViewPager(mViewPagerPerformance);

            // Each tab's tag packs the subject fields separated by commas; its readers split it by
            // position.
            for (int i = 0; i < mArrSubjectList.size(); i++) {

                mTabLayoutSubjectPerformance.getTabAt(i).setTag(

                        mArrSubjectList.get(i).getSubjectCode() + "," +
                                mArrSubjectList.get(i).getSubjectTextColor() + "," +
                                mArrSubjectList.get(i).getPercentageCovered() + "," +
                                mArrSubjectList.get(i).getSubjectName());
            }

            ViewGroup vg = (ViewGroup) mTabLayoutSubjectPerformance.getChildAt(0);
            if (vg != null)
                Utility.setTabsTypface(PerformanceActivity.this, vg, false, 0);

            // A limit equal to the subject count keeps every page alive, so the fragment returned
            // by getItem stays attached while other tabs are shown.
            mViewPagerPerformance.setOffscreenPageLimit(mArrSubjectList.size());
            setTabSelectedListener();
            // Started after the tabs exist so the chart reads the same sorted mArrSubjectList, and
            // its bar indexes match the tab positions.
            new SubjectWiseGraphLoading().execute();



        }
    }

    /**
     * Selects the remembered subject tab, reads its tag into the shared fields, stores them and
     * starts the first load, and only then installs the listener, so this initial selection does
     * not go through it.
     */
    private void setTabSelectedListener() {

        if (mTabLayoutSubjectPerformance != null && mTabLayoutSubjectPerformance.getTabCount() > 0) {
            TabLayout.Tab tab = mTabLayoutSubjectPerformance.getTabAt(mSelectedSubjectTabPosition);
            tab.select();
            ViewGroup vg = (ViewGroup) mTabLayoutSubjectPerformance.getChildAt(0);
            if (vg != null)
                Utility.setTabsTypface(PerformanceActivity.this, vg, true, mSelectedSubjectTabPosition);

            String tag = tab.getTag().toString();
            mSubjectCode = tag.split(",")[0];
            mSubjectProgressColor = tag.split(",")[1];
            mSubjectPercentage = Float.parseFloat(tag.split(",")[2]);
            String strTabText = tab.getText().toString();

            MTPreferenceUtils.putString("key_performance_subject_code",
                    tab.getTag().toString(), PerformanceActivity.this);
            MTPreferenceUtils.putString("key_performance_subject_name",
                    tab.getText().toString(), PerformanceActivity.this);
            MTPreferenceUtils.putString("key_performance_subject_code", mSubjectCode, PerformanceActivity.this);
            MTPreferenceUtils.putString("pref_key_course_structure_subject_display_name", strTabText,
                    PerformanceActivity.this);
            MTPreferenceUtils.putString("pref_key_course_structure_subject_name", tag.split(",")[3],
                    PerformanceActivity.this);


            if (mTask != null) {
                if (mTask.getStatus() == AsyncTask.Status.RUNNING) {
                    mTask.cancel(true);
                    Utility.dismissDialog();
                }
                mTask = null;
            }
            mTask = new DataLoadingTask();
            mTask.execute(String.valueOf(mSelectedTab));


            mTabLayoutSubjectPerformance.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    selectTab(tab);
                }

                private void selectTab(TabLayout.Tab tab) {
                    // Tabs without a tag are ignored.
                    if (tab.getTag() != null) {

                        mSelectedSubjectTabPosition = tab.getPosition();
                        ViewGroup vg = (ViewGroup) mTabLayoutSubjectPerformance.getChildAt(0);
                        if (vg != null)
                            Utility.setTabsTypface(PerformanceActivity.this, vg, true, mSelectedSubjectTabPosition);

                        String tag = tab.getTag().toString();
                        mSubjectCode = tag.split(",")[0];
                        mSubjectProgressColor = tag.split(",")[1];
                        mSubjectPercentage = Float.parseFloat(tag.split(",")[2]);
                        String strTabText = tab.getText().toString();

                        MTPreferenceUtils.putString("key_performance_subject_code",
                                tab.getTag().toString(), PerformanceActivity.this);
                        MTPreferenceUtils.putString("key_performance_subject_name",
                                tab.getText().toString(), PerformanceActivity.this);
                        MTPreferenceUtils.putString("key_performance_subject_code", mSubjectCode, PerformanceActivity.this);
                        MTPreferenceUtils.putString("pref_key_course_structure_subject_display_name", strTabText,
                                PerformanceActivity.this);
                        MTPreferenceUtils.putString("pref_key_course_structure_subject_name", tag.split(",")[3],
                                PerformanceActivity.this);


                        if (mTask != null) {
                            if (mTask.getStatus() == AsyncTask.Status.RUNNING) {
                                mTask.cancel(true);
                                Utility.dismissDialog();
                            }
                            mTask = null;
                        }
                        mTask = new DataLoadingTask();
                        mTask.execute(String.valueOf(mSelectedTab));


                    }

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                // A reselection reloads the subject, then swaps in a listener whose reselect
                // handler does nothing. Only the first reselection reloads, while selecting a
                // different tab still does.
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    selectTab(tab);

                    mTabLayoutSubjectPerformance.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            selectTab(tab);
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {
                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {

                        }

                    });

                }
            });
        }

    }

    /**
     * Closes the shared progress dialog the loading tasks open, before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        Utility.dismissDialog();
        super.onDestroy();
    }

    /**
     * >>>>>>>>>>>>>> Bar Chart Code <<<<<<<<<<<<<
     */


    public class SubjectWiseGraphLoading extends AsyncTask<String, Void, Object> implements
            OnChartValueSelectedListener {

        /**
         * All chart work runs on the main thread: onPreExecute configures the chart,
         * doInBackground returns null at once, and onPostExecute fills the bars. The task also
         * serves as the chart's selection listener.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utility.showProgressDialog(getResources().getString(R.string.al_please_wait), PerformanceActivity.this);
            initializeChart();
        }


        @Override
        protected Object doInBackground(String... strings) {

            return null;
        }

        @Override
        protected void onPostExecute(Object chapterlist) {
            Utility.dismissDialog();
            setData();
        }

        /**
         * Sizes the chart to one bar width per subject, but never narrower than the device width
         * minus 50 px, inside its horizontal scroller. It then sets up a tap-only chart with index
         * labels on the bottom axis, a left axis from 0, and no right axis or legend. Example: 5
         * subjects at 100 px give 500, which is under a 1080 px device, so the width becomes 1030.
         */
        private void initializeChart() {

            if (mArrSubjectList != null && mArrSubjectList.size() > 0) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.width = (int) (mArrSubjectList.size() * getResources().getDimension(R.dimen.performance_bar_width));
                if (layoutParams.width < Utility.getDeviceWidth(PerformanceActivity.this))
                    layoutParams.width = Utility.getDeviceWidth(PerformanceActivity.this) - 50;
                mSubjectLineChart.setLayoutParams(layoutParams);
            }
            Typeface tf = CustomTypface.getTypface(PerformanceActivity.this, getString(com.quanenia.roboassessment.R.string.opensans_regular_2));


            mSubjectLineChart.setOnChartValueSelectedListener(this);
            mSubjectLineChart.setDrawGridBackground(false);
            mSubjectLineChart.getDescription().setEnabled(false);
            mSubjectLineChart.setTouchEnabled(true);
            mSubjectLineChart.setDragEnabled(false);
            mSubjectLineChart.setScaleEnabled(false);
            mSubjectLineChart.setPinchZoom(false);

            XAxis xl = mSubjectLineChart.getXAxis();
            xl.enableGridDashedLine(5f, 5f, 0f);
            // One label per subject with granularity 1, matching the bar entries whose x values
            // are the list indexes 0, 1, 2 and so on.
            xl.setLabelCount(mArrSubjectList.size());
            xl.setGranularity(1f);
            xl.setTypeface(tf);
            xl.setTextSize(getResources().getDimension(R.dimen.performance_xy_labels_textsize));

            xl.setPosition(XAxis.XAxisPosition.BOTTOM);
            xl.setValueFormatter(new IndexAxisValueFormatter(getLabel()));
            xl.setDrawLimitLinesBehindData(true);
            // Rotating the labels by -60 degrees, together with the extra bottom offset, leaves
            // room for long subject names.
            xl.setLabelRotationAngle(-60f);


            YAxis leftAxis = mSubjectLineChart.getAxisLeft();
            leftAxis.removeAllLimitLines();
            leftAxis.setAxisMinimum(0f);
            leftAxis.enableGridDashedLine(5f, 5f, 0f);
            leftAxis.setTypeface(tf);
            leftAxis.setTextSize(getResources().getDimension(R.dimen.performance_xy_labels_textsize));
            leftAxis.setValueFormatter(new MyYAxisValueFormatter());
            mSubjectLineChart.setExtraBottomOffset(20f);
            mSubjectLineChart.setExtraRightOffset(10f);
            mSubjectLineChart.setExtraLeftOffset(10f);

            YAxis rightAxis = mSubjectLineChart.getAxisRight();
            rightAxis.setEnabled(false);

            // Bars grow in over 2500 ms on both axes.
            mSubjectLineChart.animateXY(2500, 2500);

            Legend l = mSubjectLineChart.getLegend();
            l.setForm(Legend.LegendForm.LINE);
            l.setEnabled(false);
        }


        /**
         * A tapped bar's x is its index in mArrSubjectList, so it becomes the subject tab
         * position. The panel expands 500 ms later through a Handler on the current looper.
         */
        @Override
        public void onValueSelected(Entry e, Highlight h) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
            }, 500);
            mSelectedSubjectTabPosition = (int) e.getX();
            lineChartSubjectClick();


        }

        @Override
        public void onNothingSelected() {

        }

        /**
         * Names longer than 20 characters are cut to the first 6, "..." and the last 8. Example: a
         * 25-character name becomes 17 characters; names of 20 or fewer, and empty ones, are kept
         * as they are.
         */
        private String[] getLabel() {
            String[] values = new String[mArrSubjectList.size()];
            for (int i = 0; i < mArrSubjectList.size(); i++) {
                values[i] = mArrSubjectList.get(i).getSubjectDisplayName();
                if (!TextUtils.isEmpty(values[i]))
                    if (values[i].length() > 20) {

                        String mLeftStr = values[i].substring(0, 6);
                        String mRightStr = values[i].substring(values[i].length() - 8, values[i].length());
                        mRightStr = mLeftStr + "..." + mRightStr;
                        values[i] = mRightStr;
                    }

            }
            return values;
        }

        /**
         * Builds one bar per subject at x = index, with coverage rounded half-up to one decimal.
         * Each bar takes the subject's text color, or the generic subject color when that fails to
         * parse. Example: 66.666 becomes 66.7.
         */
        private void setData() {

            ArrayList<BarEntry> yVals1 = new ArrayList<>();
            ArrayList<Integer> colors = new ArrayList<>();

            for (int i = 0; i < mArrSubjectList.size(); i++) {

                // Starts at 0.0, so a failing conversion yields a zero-height bar.
                BigDecimal bigDecimal = BigDecimal.valueOf(0.0);
                try {
                    bigDecimal = new BigDecimal(mArrSubjectList.get(i).getPercentageCovered());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bigDecimal = bigDecimal.setScale(1, RoundingMode.HALF_UP);
                float val = Float.parseFloat(String.valueOf(bigDecimal));
                yVals1.add(new BarEntry(i, val));
                String colorHex = mArrSubjectList.get(i).getSubjectTextColor().toString().trim();
                try {
                    colors.add(Color.parseColor(colorHex.replaceAll("\\s", "")));
                } catch (Exception e) {
                    colors.add(Color.parseColor(getResources().getString(R.string.generic_subject_color)));
                }
            }

            // When the chart already holds a data set, only its values are replaced; colors,
            // formatter and bar width from the first build stay.
            if (mSubjectLineChart.getData() != null && mSubjectLineChart.getData().getDataSetCount() > 0) {

                BarDataSet set1 = (BarDataSet) mSubjectLineChart.getData().getDataSetByIndex(0);
                set1.setValues(yVals1);
                mSubjectLineChart.getData().notifyDataChanged();
                mSubjectLineChart.notifyDataSetChanged();

            } else {

                BarDataSet set1;
                set1 = new BarDataSet(yVals1, "");
                set1.setDrawIcons(false);
                set1.setColors(colors);
                set1.setValueTextSize(12f);
                set1.setFormLineWidth(1f);
                set1.setFormLineDashEffect(new DashPathEffect(new float[]{5f, 5f}, 0f));
                set1.setFormSize(15.f);

                set1.setValueFormatter(new myValueFormattor());

                BarData data = new BarData(set1);

                // With fewer than 3 subjects, bars are narrowed to 0.2 of an x unit, so one or two
                // bars do not fill the whole chart.
                if (mArrSubjectList.size() < 3)
                    data.setBarWidth(.2f);
                mSubjectLineChart.setData(data);
                mSubjectLineChart.getData().notifyDataChanged();
                mSubjectLineChart.notifyDataSetChanged();
            }


        }


        /**
         * Labels a bar with its value at one decimal, rounded half-up, and leaves zero bars
         * unlabelled. Example: 45.25 prints "45.3".
         */
        private class myValueFormattor implements IValueFormatter {
            BigDecimal bigDecimal;

            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {


                if (value != 0) {
                    bigDecimal = new BigDecimal(value);
                    bigDecimal = bigDecimal.setScale(1, RoundingMode.HALF_UP);
                    return bigDecimal.toString();
                } else
                    return "";

            }
        }

        /**
         * Prints axis values with two decimals, rounded half-up, and zero as "0.0". Example: 20
         * prints "20.00".
         */
        private class MyYAxisValueFormatter implements IAxisValueFormatter {
            BigDecimal bigDecimal;

            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                if (value != 0) {
                    bigDecimal = new BigDecimal(value);
                    bigDecimal = bigDecimal.setScale(2, RoundingMode.HALF_UP);
                    return bigDecimal.toString();
                } else
                    return "0.0";

            }
        }

    }

    /**
     * Scales the graph icon to 1.5 on both axes over 500 ms; the single reverse repeat returns it
     * to its start size over the next 500 ms, with both axes animated together.
     */
    private void apply_ZoomIn_ZoomOut_Animation_graph_icon() {
        final ObjectAnimator scalex = ObjectAnimator.ofFloat(mTvGraphIcon, "scaleX", 1.5f);
        scalex.setRepeatMode(ValueAnimator.REVERSE);
        scalex.setRepeatCount(1);
        scalex.setDuration(500);
        final ObjectAnimator scaley = ObjectAnimator.ofFloat(mTvGraphIcon, "scaleY", 1.5f);
        scaley.setRepeatMode(ValueAnimator.REVERSE);
        scaley.setRepeatCount(1);
        scaley.setDuration(500);
        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.playTogether(scalex, scaley);
        scaleDown.start();
    }
}
