/*
 * Shows the dynamic tests for a product, one tab per subject, along with a filter dialog and a
 * help walkthrough. On start it asks the service for subject tiles when a network connection
 * exists, and otherwise goes straight to the local database. Either way, SubjectTabLoadingTask
 * passes the response to the helper, reads the subject list back from the database and builds one
 * tab and fragment per subject. Selecting a tab, applying the filter dialog or closing a filter
 * chip cancels any running DataLoadingTask and starts a new one. That task queries the database
 * with the subject code, the product code, the filter string and a date range, then hands the rows
 * to the fragment of the selected tab. The filter is held in mApplicableFilter as a concatenation
 * of filter-constant texts, edited with contains and replace, while the date range is held in two
 * preference keys that the dialog, the chips and the loader all read and write.
 */
package com.quanenia.roboassessment.dynamicTest;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnykov.fab.FloatingActionButton;
import com.quanenia.mtservicelib.controller.RoboAssesDatabaseController;
import com.quanenia.mtservicelib.controller.ServiceContoller;
import com.quanenia.mtservicelib.interfaces.IRoboAssesDb;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.mtservicelib.valueobjects.SubjectVo;
import com.quanenia.roboassessment.R;
import com.quanenia.roboassessment.dynamicTest.fragments.DynamicTestListFragment;
import com.quanenia.roboassessment.helper.RoboAssesHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lorritra.helpscreen.INextClickListener;
import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

/**
 * Acts as its own click listener, service response listener and help-walkthrough listener, so
 * every callback lands on this instance and works on the same fields.
 */
public class DynamicTestListActivity extends AppCompatActivity implements View.OnClickListener, IServiceResponseListener, INextClickListener {
    TextView mTvBackButton, mTvDynamicTest, mTvHelp;
    TabLayout mTabLayout;
    ViewPager mViewPager;
    /**
     * Built only when the subject list is non-empty; DataLoadingTask reads fragments back from it
     * by the selected tab position.
     */
    ViewPagerAdapter mViewPagerAdapter;
    /**
     * Helper that receives the raw tile response before the subject list is read from the
     * database.
     */
    RoboAssesHelper mHelper;
    TextView mTvBrowseTest, mTvBrowseTestText;
    /**
     * mProductCode comes from the launch extras and goes into every service call and query; mType
     * holds c for a course or p for anything else, as mapped in Initialization.
     */
    String mProductCode, mType;
    /**
     * The list-loading task in flight; every place that starts a load first cancels a
     * still-running task and then replaces this reference.
     */
    DataLoadingTask mTask;
    /**
     * Opens the filter dialog and is also the anchor view of the filter help step.
     */
    FloatingActionButton mFabFilterButton;
    /**
     * Chip bar showing the applied filters; it is made visible and its close icons are wired only
     * when the screen is neither a phone nor portrait-locked.
     */
    HorizontalScrollView mFilterContainer;
    TextView mTvFilterText, mTvFilterDuration, mTvDurationClose;
    /**
     * Chip for the duration filter; its text is set to Last Week, Last Month or the custom range
     * when Show is pressed in the dialog.
     */
    LinearLayout mFilterDuration;
    /**
     * Close icons of the type chips; each removes one token from mApplicableFilter and reloads the
     * list.
     */
    TextView mTvCloseAll, mTvCloseAttempted, mTvCloseUnattempted, mTvCloseObjective, mTvCloseSubjective;
    LinearLayout mFilterAll, mFilterAttempted, mFilterUnattempted, mFilterObjective, mFilterSubjective;

    //Date formats for display and for the database query
    final SimpleDateFormat mFormatDDMMYYYY = new SimpleDateFormat("dd-MM-yyyy");
    final SimpleDateFormat mFormatYYYYMMDD = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Last dates chosen in the custom-range pickers, in dd-MM-yyyy form; they are kept across
     * dialog openings so the fields can be refilled, and they are refilled only when both are set.
     */
    String mCustomFromDate, mCustomToDate;
    /**
     * Code of the subject whose tab is selected, read from the tab tag and passed to the database
     * query.
     */
    String mSubjectCode;
    /**
     * Tab that is selected when the tabs are built; it is updated whenever the user picks another
     * tab.
     */
    int mSelectedSubjectTabPosition = 0;
    /**
     * Active filters, stored as the texts of filter constants joined end to end; it starts as ALL,
     * and an empty string is treated as ALL when the dialog opens.
     */
    String mApplicableFilter = MTConstants.DynamicTestFilter.ALL.toString();

    // List header titles
    TextView mTvTitleTest, mTvTitleQuestion, mTvTitleMarks, mTvTitleAtts, mTvTitleSol, mTvTitleView, mTvTitleDetails, mTvTitleEmail, mTvTitleDownload, mTvTitleReport;


    /**
     * Phones and portrait-locked devices share the mobile layout, and all other devices get the
     * wider layout that has column headers and filter chips. The same screen test appears again in
     * applysettings, setListeners and applyOpenSans, so orientation, listeners and fonts match the
     * layout chosen here. Initialization has to run before the typeface and listener steps because
     * it finds every view those steps touch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Utility.IsScreenTypeMobile(DynamicTestListActivity.this)) {
            setContentView(R.layout.activity_dyn_test_list_mobile);
        } else if (Utility.checkIfPortraitLocked(DynamicTestListActivity.this)) {
            setContentView(R.layout.activity_dyn_test_list_mobile);
        } else {
            setContentView(R.layout.activity_dyn_test_list);
        }

        Initialization();
        applysettings();
        applyOpenSans();
        applyRoboTypeface();
        setListeners();
    }

    /**
     * Reads the launch extras, binds the views, clears any saved date range, starts the
     * subject-tile load and numbers the help walkthrough steps.
     */
    private void Initialization() {
        mHelper = new RoboAssesHelper();
        String subjectName = "";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mProductCode = bundle.getString("productCode");
            subjectName = bundle.getString("testSeriesName");
            mType = bundle.getString("type");

            // The type extra is compared ignoring case, so Course and COURSE also become c; every
            // other value is sent as p.
            if (mType.equalsIgnoreCase("course")) {
                mType = "c";
            } else {
                mType = "p";
            }
        }


        mTvBackButton = (TextView) findViewById(R.id.dynamic_backbutton);

        mTvDynamicTest = (TextView) findViewById(R.id.txt_dynamic);
        // The test-series name from the extras is shown as the screen title, and it stays empty
        // when no extras were passed.
        mTvDynamicTest.setText(subjectName);
        mFabFilterButton = (FloatingActionButton) findViewById(R.id.dynamic_filter_fab);

        mViewPager = (ViewPager) findViewById(R.id.viewpager_dynamic_test);
        mTabLayout = (TabLayout) findViewById(R.id.tabs_subjects_dynamic_test);


        mFilterContainer = (HorizontalScrollView) findViewById(R.id.filter_container);

        mFilterDuration = (LinearLayout) findViewById(R.id.filter_duration);
        mTvFilterText = (TextView) findViewById(R.id.txt_filter);
        mTvFilterDuration = (TextView) findViewById(R.id.txt_filter_duration);
        mTvDurationClose = (TextView) findViewById(R.id.txt_filter_duration_icon);


        // Each chip is a container plus a close icon; the containers are hidden or shown in the
        // Show handler, and the icons are wired in setListeners.
        mFilterAll = (LinearLayout) findViewById(R.id.filter_all);
        mTvCloseAll = (TextView) findViewById(R.id.txt_filter_all_close);
        mFilterAttempted = (LinearLayout) findViewById(R.id.filter_attempted);
        mTvCloseAttempted = (TextView) findViewById(R.id.txt_filter_attempted_close);
        mFilterUnattempted = (LinearLayout) findViewById(R.id.filter_unattempted);
        mTvCloseUnattempted = (TextView) findViewById(R.id.txt_filter_unattempted_close);
        mFilterObjective = (LinearLayout) findViewById(R.id.filter_objective);
        mTvCloseObjective = (TextView) findViewById(R.id.txt_filter_objective_close);
        mFilterSubjective = (LinearLayout) findViewById(R.id.filter_subjective);
        mTvCloseSubjective = (TextView) findViewById(R.id.txt_filter_subjective_close);


        mTvHelp = (TextView) findViewById(R.id.txt_help);
        mTvBrowseTest = (TextView) findViewById(R.id.txt_browse_test_series);
        mTvBrowseTestText = (TextView) findViewById(R.id.txt_browse_test_series_text);

        // List header titles
        mTvTitleTest = (TextView) findViewById(R.id.tv_test_name_title);
        mTvTitleQuestion = (TextView) findViewById(R.id.tv_total_question_title);
        mTvTitleMarks = (TextView) findViewById(R.id.tv_max_marks_title);
        mTvTitleAtts = (TextView) findViewById(R.id.tv_attempts_title);
        mTvTitleSol = (TextView) findViewById(R.id.tv_view_solution_title);
        mTvTitleView = (TextView) findViewById(R.id.tv_view_title);
        mTvTitleDetails = (TextView) findViewById(R.id.tv_detail_title);
        mTvTitleEmail = (TextView) findViewById(R.id.tv_email_title);
        mTvTitleDownload = (TextView) findViewById(R.id.tv_download_title);
        mTvTitleReport = (TextView) findViewById(R.id.tv_report_title);


        // Both range preferences are emptied so that a freshly opened screen is not filtered by
        // date; DataLoadingTask reads these keys, and when they are empty it passes empty dates to
        // the query.
        MTPreferenceUtils.putString("pref_dynamic_from_date", "", DynamicTestListActivity.this);
        MTPreferenceUtils.putString("pref_dynamic_to_date", "", DynamicTestListActivity.this);
        mFilterDuration.setVisibility(View.GONE);

        // When online, the tile request is sent with a stored key, and the reply arrives in
        // requestCompleted or requestErrorOccured. When offline, SubjectTabLoadingTask runs at
        // once with an empty response, so the tabs come only from the local database.
        if (Utility.isNetworkConnectionAvailable(DynamicTestListActivity.this)) {
            Utility.showProgressDialog(getResources().getString(R.string.al_please_wait), DynamicTestListActivity.this);
            // The preference name combines the user code and the product code, so each user and
            // product pair keeps its own key; the key defaults to an empty string.
            final String key = MTPreferenceUtils.getString(String.format("%1$s_%2$s_dynamic_test_tile_key", Utility.getUserCode(DynamicTestListActivity.this), mProductCode), "", DynamicTestListActivity.this);
            ServiceContoller.getInstance(DynamicTestListActivity.this).getServiceAdapter().getDynamicTestTile(Utility.getUserCode(DynamicTestListActivity.this), mProductCode, mType, key, MTConstants.SERVICETYPES.DYNAMIC_TEST_TILE, DynamicTestListActivity.this);
        } else {
            new SubjectTabLoadingTask(MTConstants.SERVICETYPES.DYNAMIC_TEST_TILE).execute("");
        }


        // Help step numbers are set here. Embedded builds leave HELP_BROWSE_COURSE at 0 and make
        // the filter button the only step, numbered 1. Standalone builds show the browse step as 1
        // and the filter step as 2. Embedded builds also hide the browse controls and copy the
        // subject name into the header view when that view exists. On phones or portrait-locked
        // screens they hide the title text as well.
        if (!getResources().getBoolean(R.bool.is_standalone_dynamic_test)) {
            HELP_FILTER = 1;
            if (findViewById(R.id.txt_dynamic_header) != null) {
                findViewById(R.id.txt_dynamic_header).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.txt_dynamic_header)).setText(subjectName);
            }
            mTvBrowseTest.setVisibility(View.GONE);
            mTvBrowseTestText.setVisibility(View.GONE);

            if (Utility.IsScreenTypeMobile(DynamicTestListActivity.this) || Utility.checkIfPortraitLocked(DynamicTestListActivity.this)) {
                mTvDynamicTest.setVisibility(View.GONE);
            }

        } else {
            HELP_BROWSE_COURSE = 1;
            HELP_FILTER = 2;
        }

        // The walkthrough starts by itself only while the show-help preference is true, which is
        // its default value.
        if (MTPreferenceUtils.getBoolean("pref_key_is_help_show_dynamic_test", true, DynamicTestListActivity.this))
            setHelpBuilder();
    }

    /**
     * Current walkthrough step, starting at 1; a value above HELP_FILTER means the walkthrough has
     * ended.
     */
    int mHelpPosition = 1;
    private int HELP_BROWSE_COURSE;
    private int HELP_FILTER;

    /**
     * Shows the help bubble for the step in mHelpPosition. The filter step is always the last one,
     * so it gets the got-it label, isNext set to true and isShow set to false. The browse step
     * keeps the next label and the stored show-help value. When the position matches neither step,
     * the anchor view stays null and the texts stay empty. The stored skip flag is passed as the
     * last argument.
     */
    private void setHelpBuilder() {
        boolean isShow = MTPreferenceUtils.getBoolean("pref_key_is_help_show_dynamic_test", true, DynamicTestListActivity.this);
        boolean isNext = false;
        String title = "";
        String buttonText = getResources().getString(R.string.next);
        String message = "";
        View v = null;
        if (mHelpPosition == HELP_BROWSE_COURSE) {
            v = mTvBrowseTest;
            title = getResources().getString(R.string.browse_course);
            message = getResources().getString(R.string.browse_course_desc);
        } else if (mHelpPosition == HELP_FILTER) {
            v = mFabFilterButton;
            title = getResources().getString(R.string.filter_dynamic_test);
            message = getResources().getString(R.string.filter_dynamic_test_desc);
            isNext = true;
            buttonText = getResources().getString(R.string.gotit);
            isShow = false;
        }
        int locationX = 0;

        Utility.setHelpBuilder(DynamicTestListActivity.this, v, title, buttonText, message, isNext, isShow, locationX, DynamicTestListActivity.this, MTPreferenceUtils.getBoolean("pref_key_is_help_skip_show_dynamic_test", false, DynamicTestListActivity.this));

    }

    /**
     * Runs when the user moves past a help bubble. A checked skip box saves the skip flag and
     * turns off automatic help. The step then advances by one. In a standalone build, step 1
     * becomes 2 and shows the filter bubble, and step 2 becomes 3, which is above HELP_FILTER and
     * ends the walkthrough. In an embedded build, step 1 becomes 2 and ends it at once.
     */
    @Override
    public void onHelpNextClick(boolean isChecked) {
        if (isChecked) {//skip selected
            MTPreferenceUtils.putBoolean("pref_key_is_help_skip_show_dynamic_test", true, DynamicTestListActivity.this);
            if (MTPreferenceUtils.getBoolean("pref_key_is_help_show_dynamic_test", true, DynamicTestListActivity.this))
                MTPreferenceUtils.putBoolean("pref_key_is_help_show_dynamic_test", false, DynamicTestListActivity.this);

        }

        mHelpPosition++;

        // The walkthrough stops once the counter has gone past the last step, and nothing further
        // is shown.
        if (mHelpPosition == 0 || mHelpPosition > HELP_FILTER) {
            return;
        }

        setHelpBuilder();

    }

    /**
     * Mirrors the bubble checkbox: checked stops automatic help on later launches, and unchecked
     * turns it back on.
     */
    @Override
    public void onCheckBoxCheckChange(boolean isCheck) {
        if (isCheck)
            MTPreferenceUtils.putBoolean("pref_key_is_help_show_dynamic_test", false, DynamicTestListActivity.this);
        else
            MTPreferenceUtils.putBoolean("pref_key_is_help_show_dynamic_test", true, DynamicTestListActivity.this);

    }

    /**
     * Skipping only turns off automatic help; the step counter is left alone, and the help icon
     * resets it to 1 before showing a bubble.
     */
    @Override
    public void onSkipClick() {
        MTPreferenceUtils.putBoolean("pref_key_is_help_show_dynamic_test", false, DynamicTestListActivity.this);
    }

    /**
     * Builds the subject tabs from the list read by SubjectTabLoadingTask, or shows the no-data
     * message when that list is empty.
     */
    private void showTestTile(ArrayList<SubjectVo> arrayList) {
        TextView txtNoDataAvailable = (TextView) findViewById(R.id.txt_no_data_available);
        if (arrayList.size() > 0) {
            mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
            for (int i = 0; i < arrayList.size(); i++) {
                // Underscores become spaces for display only, so Social_Studies shows as Social
                // Studies; the queries use the subject code, not this name.
                String subjectName = arrayList.get(i).getSubjectName().contains("_") ? arrayList.get(i).getSubjectName().replace("_", " ") : arrayList.get(i).getSubjectName();
                // Each subject gets its own fragment, which starts empty; DataLoadingTask later
                // pushes rows into it through refresh.
                DynamicTestListFragment testSeriesListActivity = new DynamicTestListFragment();
                mViewPagerAdapter.addFragment(testSeriesListActivity, subjectName);
            }
            mViewPager.setAdapter(mViewPagerAdapter);
            mTabLayout.setupWithViewPager(mViewPager);

            // Tags are set after setupWithViewPager because that call creates the tabs. Each tag
            // is the subject code at the same list index, and both setTabSelectedListener and the
            // tab listener read it to choose the subject to query.
            for (int i = 0; i < arrayList.size(); i++) {
                mTabLayout.getTabAt(i).setTag(arrayList.get(i).getSubjectCode());
            }
            // The first child of the TabLayout holds the tab views; fonts are applied to it with
            // no tab highlighted, and the selected tab is highlighted in setTabSelectedListener.
            ViewGroup viewGroup = (ViewGroup) mTabLayout.getChildAt(0);
            if (viewGroup != null) {
                Utility.setTabsTypface(DynamicTestListActivity.this, viewGroup, false, 0);
            }
            // Installs the tab listener and starts the first list load for the saved tab position.
            setTabSelectedListener();
        } else {
            // With no subjects, the pager gets no adapter and the tabs are hidden in favour of the
            // no-data text.
            mTabLayout.setVisibility(View.GONE);
            txtNoDataAvailable.setVisibility(View.VISIBLE);
        }

    }

    /**
     * When the test-done preference is set, it is cleared first so that the reload runs once for
     * each time the flag is set. The subject tiles are then fetched again, online or from the
     * database, in the same way as in Initialization.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (MTPreferenceUtils.getBoolean("pref_key_test_done", false, DynamicTestListActivity.this)) {
            MTPreferenceUtils.putBoolean("pref_key_test_done", false, DynamicTestListActivity.this);
            if (Utility.isNetworkConnectionAvailable(DynamicTestListActivity.this)) {
                Utility.showProgressDialog(getResources().getString(R.string.al_please_wait), DynamicTestListActivity.this);
                final String key = MTPreferenceUtils.getString(String.format("%1$s_%2$s_dynamic_test_tile_key", Utility.getUserCode(DynamicTestListActivity.this), mProductCode), "", DynamicTestListActivity.this);
                ServiceContoller.getInstance(DynamicTestListActivity.this).getServiceAdapter().getDynamicTestTile(Utility.getUserCode(DynamicTestListActivity.this), mProductCode, mType, key, MTConstants.SERVICETYPES.DYNAMIC_TEST_TILE, DynamicTestListActivity.this);
            } else {
                new SubjectTabLoadingTask(MTConstants.SERVICETYPES.DYNAMIC_TEST_TILE).execute("");
            }

        }

    }

    /**
     * Opens the database manager under the name held in a string resource; both background tasks
     * call this, so it runs off the main thread.
     */
    private IRoboAssesDb getRoboAssesDBInstance() {
        RoboAssesDatabaseController databaseController = RoboAssesDatabaseController.getInstance(DynamicTestListActivity.this);
        IRoboAssesDb roboAssesDB = databaseController.getRoboAssesDBManager(getResources().getString(R.string.roboasses_db_name));
        return roboAssesDB;
    }

    /**
     * Back, filter, help and browse route to onClick here. The chip close icons are wired only on
     * screens that are neither phones nor portrait-locked, which is also the only case in which
     * the Show handler makes chips visible.
     */
    private void setListeners() {

        mTvBackButton.setOnClickListener(DynamicTestListActivity.this);
        mFabFilterButton.setOnClickListener(DynamicTestListActivity.this);

        mTvHelp.setOnClickListener(this);

        mTvBrowseTest.setOnClickListener(this);
        mTvBrowseTestText.setOnClickListener(this);
        if (!Utility.IsScreenTypeMobile(DynamicTestListActivity.this) && !Utility.checkIfPortraitLocked(DynamicTestListActivity.this)) {
            mTvCloseAll.setOnClickListener(this);
            mTvCloseAttempted.setOnClickListener(this);
            mTvCloseUnattempted.setOnClickListener(this);
            mTvCloseObjective.setOnClickListener(this);
            mTvCloseSubjective.setOnClickListener(this);
            mTvDurationClose.setOnClickListener(this);
        }

    }

    /**
     * Applies the same regular font to the title and the filter texts; the column headers are
     * styled only on the wide layout, using the same screen test that chose the layout.
     */
    private void applyOpenSans() {
        Utility.applyOpenSansTypface(DynamicTestListActivity.this, mTvDynamicTest, getResources().getString(R.string.opensans_regular_2));

        Utility.applyOpenSansTypface(DynamicTestListActivity.this, mTvFilterText, getResources().getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(DynamicTestListActivity.this, mTvFilterDuration, getResources().getString(R.string.opensans_regular_2));

        if (!Utility.IsScreenTypeMobile(DynamicTestListActivity.this) && !Utility.checkIfPortraitLocked(DynamicTestListActivity.this)) {
            Utility.applyOpenSansTypface(DynamicTestListActivity.this, mTvTitleTest, getResources().getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(DynamicTestListActivity.this, mTvTitleQuestion, getResources().getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(DynamicTestListActivity.this, mTvTitleMarks, getResources().getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(DynamicTestListActivity.this, mTvTitleAtts, getResources().getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(DynamicTestListActivity.this, mTvTitleSol, getResources().getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(DynamicTestListActivity.this, mTvTitleView, getResources().getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(DynamicTestListActivity.this, mTvTitleDetails, getResources().getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(DynamicTestListActivity.this, mTvTitleEmail, getResources().getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(DynamicTestListActivity.this, mTvTitleDownload, getResources().getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(DynamicTestListActivity.this, mTvTitleReport, getResources().getString(R.string.opensans_regular_2));
        }
    }

    /**
     * Each control shows a single glyph drawn in the icon typeface; all the chip close icons show
     * x, tinted with the filter text color.
     */
    private void applyRoboTypeface() {
        Utility.applyRoboTypface(DynamicTestListActivity.this, mTvBackButton, "~", -1, Typeface.NORMAL, -1);
        Utility.applyRoboTypface(DynamicTestListActivity.this, mTvHelp, "ũ", -1, Typeface.NORMAL, -1);

        Utility.applyRoboTypface(DynamicTestListActivity.this, mTvBrowseTest, "Ɣ", -1, Typeface.NORMAL, -1);


        Utility.applyRoboTypface(DynamicTestListActivity.this, mTvCloseAll, "x", getResources().getColor(R.color.dyn_filter_by_text), Typeface.NORMAL, -1);
        Utility.applyRoboTypface(DynamicTestListActivity.this, mTvCloseAttempted, "x", getResources().getColor(R.color.dyn_filter_by_text), Typeface.NORMAL, -1);
        Utility.applyRoboTypface(DynamicTestListActivity.this, mTvCloseUnattempted, "x", getResources().getColor(R.color.dyn_filter_by_text), Typeface.NORMAL, -1);
        Utility.applyRoboTypface(DynamicTestListActivity.this, mTvCloseObjective, "x", getResources().getColor(R.color.dyn_filter_by_text), Typeface.NORMAL, -1);
        Utility.applyRoboTypface(DynamicTestListActivity.this, mTvCloseSubjective, "x", getResources().getColor(R.color.dyn_filter_by_text), Typeface.NORMAL, -1);
        Utility.applyRoboTypface(DynamicTestListActivity.this, mTvDurationClose, "x", getResources().getColor(R.color.dyn_filter_by_text), Typeface.NORMAL, -1);
    }

    /**
     * Locks the orientation to match the layout chosen in onCreate: portrait for phones and
     * portrait-locked devices, landscape for the rest. On Lollipop and later, the translucent
     * status flag is cleared and system bar background drawing is enabled, which setStatusBarColor
     * needs before it takes effect.
     */
    private void applysettings() {

        if (Utility.IsScreenTypeMobile(DynamicTestListActivity.this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else if (Utility.checkIfPortraitLocked(DynamicTestListActivity.this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = DynamicTestListActivity.this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.test_list_status_bar));

        }
    }

    /**
     * Handles the clicks wired in setListeners. Closing a chip hides it, removes its token from
     * mApplicableFilter and reloads the list with the smaller filter, and the filter button builds
     * the dialog anew.
     */
    @Override
    public void onClick(View v) {
        if (v == mTvHelp) {
            // Resets the walkthrough to its first step and shows that bubble again.
            mHelpPosition = 1;
            setHelpBuilder();
        } else if (v == mTvBrowseTest || v == mTvBrowseTestText) {
            // Browse opens the dashboard with the first-launch extra set to false, then finishes
            // this screen so it does not stay on the back stack.
            Intent intent = new Intent(DynamicTestListActivity.this, DashboardActivity.class);
            intent.putExtra("isFirstTimeLaunch", false);
            startActivity(intent);
            finish();
        } else if (v == mTvBackButton) {
            // In a standalone build, back leads to the dashboard; in an embedded build it only
            // finishes, which returns to the screen that started this one.
            if (getResources().getBoolean(R.bool.is_standalone_dynamic_test)) {
                Intent intent = new Intent(DynamicTestListActivity.this, DashboardActivity.class);
                intent.putExtra("isFirstTimeLaunch", false);
                startActivity(intent);
            }
            finish();
        } else if (v == mTvCloseAttempted) {
            // Closing the attempted chip removes the attempted token only if present; the
            // unattempted, objective and subjective branches below follow the same steps with
            // their own tokens.
            mFilterAttempted.setVisibility(View.GONE);
            if (mApplicableFilter.contains(MTConstants.DynamicTestFilter.ATTEMPTED.toString()))
                mApplicableFilter = mApplicableFilter.replace(MTConstants.DynamicTestFilter.ATTEMPTED.toString(), "");      //remove ATTEMPTED filter
            // A running task is cancelled and its progress dialog dismissed here, because a
            // cancelled AsyncTask skips onPostExecute, where the dialog would otherwise be closed.
            // A new task object is needed because an AsyncTask instance can be executed only once.
            if (mTask != null) {
                if (mTask.getStatus() == AsyncTask.Status.RUNNING) {
                    mTask.cancel(true);
                    Utility.dismissDialog();
                }
                mTask = null;
            }
            mTask = new DataLoadingTask();
            mTask.execute(mApplicableFilter);
        } else if (v == mTvCloseUnattempted) {
            mFilterUnattempted.setVisibility(View.GONE);
            if (mApplicableFilter.contains(MTConstants.DynamicTestFilter.UNATTEMPTED.toString()))
                mApplicableFilter = mApplicableFilter.replace(MTConstants.DynamicTestFilter.UNATTEMPTED.toString(), "");      //remove UNATTEMPTED filter
            if (mTask != null) {
                if (mTask.getStatus() == AsyncTask.Status.RUNNING) {
                    mTask.cancel(true);
                    Utility.dismissDialog();
                }
                mTask = null;
            }
            mTask = new DataLoadingTask();
            mTask.execute(mApplicableFilter);
        } else if (v == mTvCloseObjective) {
            mFilterObjective.setVisibility(View.GONE);
            if (mApplicableFilter.contains(MTConstants.DynamicTestFilter.OBJECTIVE.toString()))
                mApplicableFilter = mApplicableFilter.replace(MTConstants.DynamicTestFilter.OBJECTIVE.toString(), "");      //remove OBJECTIVE filter
            if (mTask != null) {
                if (mTask.getStatus() == AsyncTask.Status.RUNNING) {
                    mTask.cancel(true);
                    Utility.dismissDialog();
                }
                mTask = null;
            }
            mTask = new DataLoadingTask();
            mTask.execute(mApplicableFilter);
        } else if (v == mTvCloseSubjective) {
            mFilterSubjective.setVisibility(View.GONE);
            if (mApplicableFilter.contains(MTConstants.DynamicTestFilter.SUBJECTIVE.toString()))
                mApplicableFilter = mApplicableFilter.replace(MTConstants.DynamicTestFilter.SUBJECTIVE.toString(), "");      //remove SUBJECTIVE filter

            if (mTask != null) {
                if (mTask.getStatus() == AsyncTask.Status.RUNNING) {
                    mTask.cancel(true);
                    Utility.dismissDialog();
                }
                mTask = null;
            }
            mTask = new DataLoadingTask();
            mTask.execute(mApplicableFilter);
        } else if (v == mTvDurationClose) {
            // Only one duration token is removed, looked for in week, month and custom order. The
            // range preferences are then cleared so that the next query carries no dates.
            mFilterDuration.setVisibility(View.GONE);
            if (mApplicableFilter.contains(MTConstants.DynamicTestFilter.LASTWEEK.toString()))
                mApplicableFilter = mApplicableFilter.replace(MTConstants.DynamicTestFilter.LASTWEEK.toString(), "");      //remove LASTWEEK filter
            else if (mApplicableFilter.contains(MTConstants.DynamicTestFilter.LASTMONTH.toString()))
                mApplicableFilter = mApplicableFilter.replace(MTConstants.DynamicTestFilter.LASTMONTH.toString(), "");      //remove LASTMONTH filter
            else if (mApplicableFilter.contains(MTConstants.DynamicTestFilter.CUSTOM.toString()))
                mApplicableFilter = mApplicableFilter.replace(MTConstants.DynamicTestFilter.CUSTOM.toString(), "");      //remove CUSTOM filter

            MTPreferenceUtils.putString("pref_dynamic_from_date", "", DynamicTestListActivity.this);
            MTPreferenceUtils.putString("pref_dynamic_to_date", "", DynamicTestListActivity.this);

            if (mTask != null) {
                if (mTask.getStatus() == AsyncTask.Status.RUNNING) {
                    mTask.cancel(true);
                    Utility.dismissDialog();
                }
                mTask = null;
            }
            mTask = new DataLoadingTask();
            mTask.execute(mApplicableFilter);
        } else if (v == mFabFilterButton) {
            // Builds the filter dialog from scratch on each tap; touching outside does not close
            // it, so it ends only through Show or Cancel.
            final Dialog dialogAlert = new Dialog(DynamicTestListActivity.this, R.style.CustomDialogTheme);
            dialogAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogAlert.setContentView(R.layout.dynamic_test_filter);
            dialogAlert.setCanceledOnTouchOutside(false);
            dialogAlert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // The transparent window background lets the rounded border set on the ScrollView
            // below define the visible shape of the dialog.
            dialogAlert.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
            dialogAlert.show();

            final TextView txtFilterBy = (TextView) dialogAlert.findViewById(R.id.txtFilterby);
            final TextView txtFrom = (TextView) dialogAlert.findViewById(R.id.txtFrom);
            final TextView txtTo = (TextView) dialogAlert.findViewById(R.id.txtTo);

            ScrollView scrollview = (ScrollView) dialogAlert.findViewById(R.id.dyn_filter_scroll_container);
            scrollview.setBackground(Utility.getRectangleBorder(Color.parseColor("#ffffff"), new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 2, Color.parseColor("#ffffff")));
            final Button btnShow = (Button) dialogAlert.findViewById(R.id.performanceBtnShow);
            final Button btnCancel = (Button) dialogAlert.findViewById(R.id.performanceBtnCancel);

            btnShow.setBackground(Utility.getRectangleBorder(getResources().getColor(R.color.performance_sumbit_back_color), new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 2, 0));
            Utility.setSelector(DynamicTestListActivity.this, btnCancel, 1, R.color.transparent_bg, R.color.transparent_bg, R.color.white, R.color.white);

            final CheckBox chkAll = (CheckBox) dialogAlert.findViewById(R.id.chkAll);
            final CheckBox chkAttempted = (CheckBox) dialogAlert.findViewById(R.id.chkAttempted);
            final CheckBox chkUnAttempted = (CheckBox) dialogAlert.findViewById(R.id.chkUnAttempted);
            final CheckBox chkObjective = (CheckBox) dialogAlert.findViewById(R.id.chkObjective);
            final CheckBox chkSubjective = (CheckBox) dialogAlert.findViewById(R.id.chkSubjective);

            final RadioButton rdWeek = (RadioButton) dialogAlert.findViewById(R.id.rdWeek);
            final RadioButton rdMonth = (RadioButton) dialogAlert.findViewById(R.id.rdMonth);
            final RadioButton rdCustom = (RadioButton) dialogAlert.findViewById(R.id.rdCustom);

            final EditText edtFromDate = (EditText) dialogAlert.findViewById(R.id.etxt_fromdate);
            final EditText edtToDate = (EditText) dialogAlert.findViewById(R.id.etxt_todate);

            // Copy and paste are blocked on the date fields, and their input type is set to none
            // below, so dates can enter only through the pickers.
            Utility.disabledCopyPastEditText(edtFromDate, DynamicTestListActivity.this);
            Utility.disabledCopyPastEditText(edtToDate, DynamicTestListActivity.this);


            edtFromDate.getBackground().mutate().setColorFilter(getResources().getColor(R.color.performance_filter_selected_text), PorterDuff.Mode.SRC_ATOP);
            edtToDate.getBackground().mutate().setColorFilter(getResources().getColor(R.color.performance_filter_selected_text), PorterDuff.Mode.SRC_ATOP);

            final LinearLayout fromContainer = (LinearLayout) dialogAlert.findViewById(R.id.from_container);
            final LinearLayout toContainer = (LinearLayout) dialogAlert.findViewById(R.id.to_container);


            Utility.applyOpenSansTypface(DynamicTestListActivity.this, btnShow, getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(DynamicTestListActivity.this, btnCancel, getString(R.string.opensans_regular_2));

            Utility.applyOpenSansTypface(DynamicTestListActivity.this, txtFilterBy, getString(R.string.opensans_regular_2));

            Utility.applyOpenSansTypface(DynamicTestListActivity.this, txtFrom, getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(DynamicTestListActivity.this, txtTo, getString(R.string.opensans_regular_2));

            Utility.applyOpenSansTypface(DynamicTestListActivity.this, edtFromDate, getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(DynamicTestListActivity.this, edtToDate, getString(R.string.opensans_regular_2));

            Utility.applyOpenSansTypface(DynamicTestListActivity.this, chkAll, getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(DynamicTestListActivity.this, chkAttempted, getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(DynamicTestListActivity.this, chkUnAttempted, getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(DynamicTestListActivity.this, chkObjective, getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(DynamicTestListActivity.this, chkSubjective, getString(R.string.opensans_regular_2));

            Utility.applyOpenSansTypface(DynamicTestListActivity.this, rdWeek, getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(DynamicTestListActivity.this, rdMonth, getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(DynamicTestListActivity.this, rdCustom, getString(R.string.opensans_regular_2));


            // The date fields start disabled and at half opacity; they are enabled only while the
            // custom range option is selected.
            edtFromDate.setInputType(InputType.TYPE_NULL);
            edtFromDate.requestFocus();
            edtToDate.setInputType(InputType.TYPE_NULL);

            fromContainer.setAlpha((float) 0.5);
            toContainer.setAlpha((float) 0.5);
            edtFromDate.setEnabled(false);
            edtToDate.setEnabled(false);

            // Previously picked custom dates are refilled only when both exist, so a half-finished
            // range is never shown.
            if (!TextUtils.isEmpty(mCustomFromDate) && !TextUtils.isEmpty(mCustomToDate)) {
                edtFromDate.setText(mCustomFromDate);
                edtToDate.setText(mCustomToDate);
            }

            //set selected filter
            final String currentFilter = mApplicableFilter;

            // currentFilter is captured before the string is expanded below, so Cancel restores
            // exactly what was active when the dialog opened. An empty filter is treated as ALL.
            if (TextUtils.isEmpty(mApplicableFilter))
                mApplicableFilter += MTConstants.DynamicTestFilter.ALL.toString();
            // ALL is expanded with all four type tokens so that the contains checks below and the
            // type listeners treat every type as selected. Every setChecked call in this setup
            // runs before any listener is attached, so it only sets the starting state and leaves
            // mApplicableFilter unchanged.
            if (mApplicableFilter.contains(MTConstants.DynamicTestFilter.ALL.toString())) {     //to select all filter
                mApplicableFilter += MTConstants.DynamicTestFilter.ATTEMPTED.toString() + MTConstants.DynamicTestFilter.UNATTEMPTED.toString() + MTConstants.DynamicTestFilter.OBJECTIVE.toString() + MTConstants.DynamicTestFilter.SUBJECTIVE.toString();
                chkAll.setChecked(true);
                chkAll.setTextColor(getResources().getColor(R.color.performance_filter_selected_text));
                //check all filters
                chkAttempted.setChecked(true);
                chkUnAttempted.setChecked(true);
                chkObjective.setChecked(true);
                chkSubjective.setChecked(true);
                //set color of text filter
                chkAttempted.setTextColor(getResources().getColor(R.color.performance_filter_selected_text));
                chkUnAttempted.setTextColor(getResources().getColor(R.color.performance_filter_selected_text));
                chkObjective.setTextColor(getResources().getColor(R.color.performance_filter_selected_text));
                chkSubjective.setTextColor(getResources().getColor(R.color.performance_filter_selected_text));
                //uncheck duration filter
                rdWeek.setChecked(false);
                rdMonth.setChecked(false);
                rdCustom.setChecked(false);
                edtFromDate.setEnabled(false);
                edtToDate.setEnabled(false);
                fromContainer.setAlpha((float) 0.5);
                toContainer.setAlpha((float) 0.5);
            }
            // Each of these checks ticks and colours the control whose token appears in the
            // string; a control whose token is missing keeps the state given by the layout.
            if (mApplicableFilter.contains(MTConstants.DynamicTestFilter.ATTEMPTED.toString())) {
                chkAttempted.setChecked(true);     //to select attempted filter
                chkAttempted.setTextColor(getResources().getColor(R.color.performance_filter_selected_text));
            }
            if (mApplicableFilter.contains(MTConstants.DynamicTestFilter.UNATTEMPTED.toString())) {
                chkUnAttempted.setChecked(true);     //to select unattempted filter
                chkUnAttempted.setTextColor(getResources().getColor(R.color.performance_filter_selected_text));
            }
            if (mApplicableFilter.contains(MTConstants.DynamicTestFilter.OBJECTIVE.toString())) {
                chkObjective.setChecked(true);     //to select objective filter
                chkObjective.setTextColor(getResources().getColor(R.color.performance_filter_selected_text));
            }
            if (mApplicableFilter.contains(MTConstants.DynamicTestFilter.SUBJECTIVE.toString())) {
                chkSubjective.setChecked(true);     //to select subjective filter
                chkSubjective.setTextColor(getResources().getColor(R.color.performance_filter_selected_text));

            }
            if (mApplicableFilter.contains(MTConstants.DynamicTestFilter.LASTWEEK.toString())) {
                rdWeek.setChecked(true);     //to select lastweek filter
                rdWeek.setTextColor(getResources().getColor(R.color.performance_filter_selected_text));
            }
            if (mApplicableFilter.contains(MTConstants.DynamicTestFilter.LASTMONTH.toString())) {
                rdMonth.setChecked(true);     //to select lastmonth filter
                rdMonth.setTextColor(getResources().getColor(R.color.performance_filter_selected_text));
            }
            // When the custom range is active, the date fields are enabled, and Show is disabled
            // only when both fields are empty. The chip text is rebuilt from the saved range
            // preferences.
            if (mApplicableFilter.contains(MTConstants.DynamicTestFilter.CUSTOM.toString())) {
                rdCustom.setChecked(true);     //to select custom filter
                rdCustom.setTextColor(getResources().getColor(R.color.performance_filter_selected_text));
                edtFromDate.setEnabled(true);
                edtToDate.setEnabled(true);
                fromContainer.setAlpha((float) 1);
                toContainer.setAlpha((float) 1);

                //enable submit button
                if (TextUtils.isEmpty(edtFromDate.getText().toString()) && TextUtils.isEmpty(edtToDate.getText().toString()))
                    btnShow.setEnabled(false);
                else
                    btnShow.setEnabled(true);

                // The two stored dates are joined by the word to; when both preferences are empty,
                // the text is just that word surrounded by spaces.
                String customRange = MTPreferenceUtils.getString("pref_dynamic_from_date", "", DynamicTestListActivity.this) + " to " + MTPreferenceUtils.getString("pref_dynamic_to_date", "", DynamicTestListActivity.this);

                mTvFilterDuration.setText(customRange);
            }

            //test type filter listeners
            chkAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                // Ticking All resets the filter to ALL alone, unless ALL is already present, which
                // drops any duration token. The setChecked(true) calls that follow fire each type
                // listener, and each appends its own token, so the string ends up holding ALL plus
                // the four type tokens. The duration options are unticked and the date preferences
                // cleared along with them.
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {       //if all button is checked
                        if (!mApplicableFilter.contains(MTConstants.DynamicTestFilter.ALL.toString()))     //if sub filter filter are not selected then select all filter and other sub filter
                            mApplicableFilter = MTConstants.DynamicTestFilter.ALL.toString();
                        chkAll.setTextColor(getResources().getColor(R.color.performance_filter_selected_text));
                        chkAttempted.setChecked(true);
                        chkUnAttempted.setChecked(true);
                        chkObjective.setChecked(true);
                        chkSubjective.setChecked(true);
                        chkAttempted.setTextColor(getResources().getColor(R.color.performance_filter_selected_text));
                        chkUnAttempted.setTextColor(getResources().getColor(R.color.performance_filter_selected_text));
                        chkObjective.setTextColor(getResources().getColor(R.color.performance_filter_selected_text));
                        chkSubjective.setTextColor(getResources().getColor(R.color.performance_filter_selected_text));
                        rdWeek.setChecked(false);
                        rdMonth.setChecked(false);
                        rdCustom.setChecked(false);
                        edtFromDate.setEnabled(false);
                        edtToDate.setEnabled(false);
                        fromContainer.setAlpha((float) 0.5);
                        toContainer.setAlpha((float) 0.5);
                        MTPreferenceUtils.putString("pref_dynamic_from_date", "", DynamicTestListActivity.this);
                        MTPreferenceUtils.putString("pref_dynamic_to_date", "", DynamicTestListActivity.this);
                    } else {
                        // Unticking All spreads to the other boxes only while ALL is still in the
                        // string, which means the user unticked All itself. When a type box is
                        // unticked instead, its listener removes ALL before calling
                        // chkAll.setChecked(false), so this branch finds no ALL and leaves the
                        // other boxes as they are.
                        chkAll.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                        if (mApplicableFilter.contains(MTConstants.DynamicTestFilter.ALL.toString())) {
                            // Each uncheck here fires that box's listener, which removes its
                            // token. The first one also removes ALL and calls
                            // chkAll.setChecked(false), which raises no event because All is
                            // already unticked.
                            chkAttempted.setChecked(false);
                            chkUnAttempted.setChecked(false);
                            chkObjective.setChecked(false);
                            chkSubjective.setChecked(false);
                            chkAttempted.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                            chkUnAttempted.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                            chkObjective.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                            chkSubjective.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));

                            rdWeek.setChecked(false);
                            rdMonth.setChecked(false);
                            rdCustom.setChecked(false);
                            rdWeek.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                            rdMonth.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                            rdCustom.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                            edtFromDate.setEnabled(false);
                            edtToDate.setEnabled(false);
                            fromContainer.setAlpha((float) 0.5);
                            toContainer.setAlpha((float) 0.5);
                        }
                    }
                }
            });

            // Ticking appends the attempted token once. Unticking removes it and, if ALL was
            // present, drops ALL and unticks the All box. ALL is removed before setChecked(false)
            // so that the All listener does not spread the uncheck to every other box.
            chkAttempted.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        if (!mApplicableFilter.contains(MTConstants.DynamicTestFilter.ATTEMPTED.toString()))
                            mApplicableFilter += MTConstants.DynamicTestFilter.ATTEMPTED.toString();      //selected attempted filter if not then append ATTEMPTED filter
                        chkAttempted.setTextColor(getResources().getColor(R.color.performance_filter_selected_text));
                    } else {
                        mApplicableFilter = mApplicableFilter.replace(MTConstants.DynamicTestFilter.ATTEMPTED.toString(), "");      //remove ATTEMPTED filter
                        if (mApplicableFilter.contains(MTConstants.DynamicTestFilter.ALL.toString())) {     //if all filter was applied
                            mApplicableFilter = mApplicableFilter.replace(MTConstants.DynamicTestFilter.ALL.toString(), "");      //remove ALL filter
                            chkAll.setChecked(false);
                            chkAll.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                        }
                        chkAttempted.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                    }
                }
            });
            // Same steps as the attempted box, applied to the unattempted token.
            chkUnAttempted.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        if (!mApplicableFilter.contains(MTConstants.DynamicTestFilter.UNATTEMPTED.toString()))
                            mApplicableFilter += MTConstants.DynamicTestFilter.UNATTEMPTED.toString();      //selected unattempted filter if not then append UNATTEMPTED filter
                        chkUnAttempted.setTextColor(getResources().getColor(R.color.performance_filter_selected_text));
                    } else {
                        mApplicableFilter = mApplicableFilter.replace(MTConstants.DynamicTestFilter.UNATTEMPTED.toString(), "");      //remove UNATTEMPTED filter
                        if (mApplicableFilter.contains(MTConstants.DynamicTestFilter.ALL.toString())) {     //if all filter was applied
                            mApplicableFilter = mApplicableFilter.replace(MTConstants.DynamicTestFilter.ALL.toString(), "");      //remove ALL filter
                            chkAll.setChecked(false);
                            chkAll.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                        }
                        chkUnAttempted.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                    }
                }
            });
            // Same steps applied to the objective token, except that ALL is dealt with before the
            // objective token is removed; either order leaves All unticked without affecting the
            // other boxes.
            chkObjective.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        if (!mApplicableFilter.contains(MTConstants.DynamicTestFilter.OBJECTIVE.toString()))
                            mApplicableFilter += MTConstants.DynamicTestFilter.OBJECTIVE.toString();      //selected objective filter if not then append OBJECTIVE filter
                        chkObjective.setTextColor(getResources().getColor(R.color.performance_filter_selected_text));
                    } else {
                        if (mApplicableFilter.contains(MTConstants.DynamicTestFilter.ALL.toString())) {     //if all filter was applied
                            mApplicableFilter = mApplicableFilter.replace(MTConstants.DynamicTestFilter.ALL.toString(), "");      //remove ALL filter
                            chkAll.setChecked(false);
                            chkAll.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                        }
                        mApplicableFilter = mApplicableFilter.replace(MTConstants.DynamicTestFilter.OBJECTIVE.toString(), "");      //remove OBJECTIVE filter
                        chkObjective.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                    }

                }
            });
            // Same steps applied to the subjective token, with ALL dealt with before the token is
            // removed.
            chkSubjective.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                    if (isChecked) {
                        if (!mApplicableFilter.contains(MTConstants.DynamicTestFilter.SUBJECTIVE.toString()))
                            mApplicableFilter += MTConstants.DynamicTestFilter.SUBJECTIVE.toString();      //selected subjective filter if not then append SUBJECTIVE filter
                        chkSubjective.setTextColor(getResources().getColor(R.color.performance_filter_selected_text));
                    } else {
                        if (mApplicableFilter.contains(MTConstants.DynamicTestFilter.ALL.toString())) {     //if all filter was applied
                            mApplicableFilter = mApplicableFilter.replace(MTConstants.DynamicTestFilter.ALL.toString(), "");      //remove ALL filter
                            chkAll.setChecked(false);
                            chkAll.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                        }
                        mApplicableFilter = mApplicableFilter.replace(MTConstants.DynamicTestFilter.SUBJECTIVE.toString(), "");
                        chkSubjective.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                    }

                }
            });

            //duration filter listener
            rdWeek.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                // Choosing a duration appends its token and drops ALL, unticking the All box
                // without affecting the others, so the type boxes keep their state. For example,
                // with All ticked, choosing last week leaves the four type tokens plus the week
                // token. Unchecking a duration removes only its own token.
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        if (!mApplicableFilter.contains(MTConstants.DynamicTestFilter.LASTWEEK.toString()))
                            mApplicableFilter += MTConstants.DynamicTestFilter.LASTWEEK.toString();      //selected last week filter if not then append LASTWEEK filter
                        rdWeek.setTextColor(getResources().getColor(R.color.performance_filter_selected_text));
                        if (mApplicableFilter.contains(MTConstants.DynamicTestFilter.ALL.toString())) {     //if all filter was applied
                            mApplicableFilter = mApplicableFilter.replace(MTConstants.DynamicTestFilter.ALL.toString(), "");      //remove ALL filter
                            chkAll.setChecked(false);
                            chkAll.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                        }

                    } else {
                        mApplicableFilter = mApplicableFilter.replace(MTConstants.DynamicTestFilter.LASTWEEK.toString(), "");
                        rdWeek.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                    }
                }
            });
            // Same steps as last week, applied to the last-month token.
            rdMonth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        if (!mApplicableFilter.contains(MTConstants.DynamicTestFilter.LASTMONTH.toString()))
                            mApplicableFilter += MTConstants.DynamicTestFilter.LASTMONTH.toString();      //selected last month filter if not then append LASTMONTH filter
                        rdMonth.setTextColor(getResources().getColor(R.color.performance_filter_selected_text));
                        if (mApplicableFilter.contains(MTConstants.DynamicTestFilter.ALL.toString())) {     //if all filter was applied
                            mApplicableFilter = mApplicableFilter.replace(MTConstants.DynamicTestFilter.ALL.toString(), "");      //remove ALL filter
                            chkAll.setChecked(false);
                            chkAll.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                        }

                    } else {
                        mApplicableFilter = mApplicableFilter.replace(MTConstants.DynamicTestFilter.LASTMONTH.toString(), "");
                        rdMonth.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                    }
                }
            });
            // Custom also enables the date fields and disables Show while both dates are empty.
            // Leaving custom dims the fields again and turns Show back on, because no dates are
            // needed then.
            rdCustom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {    //enable/disable custom start date and end date if selected/unselected
                    if (isChecked) {
                        if (!mApplicableFilter.contains(MTConstants.DynamicTestFilter.CUSTOM.toString()))
                            mApplicableFilter += MTConstants.DynamicTestFilter.CUSTOM.toString();      //selected custom filter if not then append CUSTOM filter
                        rdCustom.setTextColor(getResources().getColor(R.color.performance_filter_selected_text));
                        edtFromDate.setEnabled(true);
                        edtToDate.setEnabled(true);
                        fromContainer.setAlpha((float) 1);
                        toContainer.setAlpha((float) 1);
                        if (mApplicableFilter.contains(MTConstants.DynamicTestFilter.ALL.toString())) {     //if all filter was applied
                            mApplicableFilter = mApplicableFilter.replace(MTConstants.DynamicTestFilter.ALL.toString(), "");      //remove ALL filter
                            chkAll.setChecked(false);
                            chkAll.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                        }
                        //enable submit button
                        if (TextUtils.isEmpty(edtFromDate.getText().toString()) && TextUtils.isEmpty(edtToDate.getText().toString())) {
                            btnShow.setEnabled(false);
                        } else {
                            btnShow.setEnabled(true);
                        }
                    } else {
                        mApplicableFilter = mApplicableFilter.replace(MTConstants.DynamicTestFilter.CUSTOM.toString(), "");
                        rdCustom.setTextColor(getResources().getColor(R.color.performance_filter_non_selected_text));
                        edtFromDate.setEnabled(false);
                        edtToDate.setEnabled(false);
                        fromContainer.setAlpha((float) 0.5);
                        toContainer.setAlpha((float) 0.5);
                        btnShow.setEnabled(true);
                    }
                }
            });

            //open datepicker on click of start date and end date
            Calendar calendar = Calendar.getInstance();
            // Both pickers open on today's date. A picked date is formatted as dd-MM-yyyy and
            // written to the field, the preference and the text box, and Show is enabled once the
            // other date is filled in too. DatePicker months and Calendar.set both count from
            // zero, so monthOfYear passes through unchanged.
            final DatePickerDialog fromDatePickerDialog = new DatePickerDialog(DynamicTestListActivity.this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(year, monthOfYear, dayOfMonth);
                    mCustomFromDate = mFormatDDMMYYYY.format(newDate.getTime());
                    MTPreferenceUtils.putString("pref_dynamic_from_date", mCustomFromDate, DynamicTestListActivity.this);
                    edtFromDate.setText(mCustomFromDate);
                    if (!TextUtils.isEmpty(edtToDate.getText().toString())) {   //if to date is entered then enable button
                        btnShow.setEnabled(true);
                    }
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            // Mirror of the from picker, for the end date of the custom range.
            final DatePickerDialog toDatePickerDialog = new DatePickerDialog(DynamicTestListActivity.this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(year, monthOfYear, dayOfMonth);
                    mCustomToDate = mFormatDDMMYYYY.format(newDate.getTime());
                    MTPreferenceUtils.putString("pref_dynamic_to_date", mCustomToDate, DynamicTestListActivity.this);
                    edtToDate.setText(mCustomToDate);
                    if (!TextUtils.isEmpty(edtFromDate.getText().toString())) {   //if from date is entered then enable button
                        btnShow.setEnabled(true);
                    }
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

            // Tapping a date field opens its picker; the fields accept no typed input because
            // their input type is none.
            edtFromDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fromDatePickerDialog.show();
                }
            });
            edtToDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toDatePickerDialog.show();
                }
            });

            // Checks and records the chosen range, then updates the chips and reloads the list.
            // Duration tokens are checked in custom, month and week order, so custom takes
            // priority when several are present.
            btnShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean check = true;
                    if (mApplicableFilter.contains(MTConstants.DynamicTestFilter.CUSTOM.toString())) {     //check for custom filter
                        String fromDate = edtFromDate.getText().toString();
                        String toDate = edtToDate.getText().toString();
                        try {
                            // A custom range needs both dates, and the end date may equal the
                            // start date but not come before it, because before is a strict
                            // comparison; either failure sets check to false and leads to the
                            // toast below.
                            if (TextUtils.isEmpty(fromDate) || TextUtils.isEmpty(toDate)) {
                                check = false;
                            } else {
                                if (mFormatDDMMYYYY.parse(toDate).before(mFormatDDMMYYYY.parse(fromDate))) {
                                    check = false;
                                } else {
                                    String customRange = fromDate + " to " + toDate;
                                    mTvFilterDuration.setText(customRange);
                                    // The checked range is saved in display form; DataLoadingTask
                                    // converts it to the query form before running the query.
                                    MTPreferenceUtils.putString("pref_dynamic_from_date", fromDate, DynamicTestListActivity.this);
                                    MTPreferenceUtils.putString("pref_dynamic_to_date", toDate, DynamicTestListActivity.this);
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else if (mApplicableFilter.contains(MTConstants.DynamicTestFilter.LASTMONTH.toString())) {
                        // Last month means the 30 days up to today rather than a calendar month;
                        // both ends are saved in dd-MM-yyyy form, exactly as a custom range would
                        // be.
                        Calendar lastMonthCal = Calendar.getInstance();
                        lastMonthCal.add(Calendar.DAY_OF_MONTH, -30);
                        String lastMonth = mFormatDDMMYYYY.format(lastMonthCal.getTime());
                        String today = mFormatDDMMYYYY.format(new Date());
                        MTPreferenceUtils.putString("pref_dynamic_from_date", lastMonth, DynamicTestListActivity.this);
                        MTPreferenceUtils.putString("pref_dynamic_to_date", today, DynamicTestListActivity.this);

                        mTvFilterDuration.setText("Last Month");
                    } else if (mApplicableFilter.contains(MTConstants.DynamicTestFilter.LASTWEEK.toString())) {
                        // Last week covers the seven days up to today, and it is saved the same
                        // way.
                        Calendar lastWeekCal = Calendar.getInstance();
                        lastWeekCal.add(Calendar.DAY_OF_MONTH, -7);
                        String lastWeek = mFormatDDMMYYYY.format(lastWeekCal.getTime());
                        String today = mFormatDDMMYYYY.format(new Date());
                        MTPreferenceUtils.putString("pref_dynamic_from_date", lastWeek, DynamicTestListActivity.this);
                        MTPreferenceUtils.putString("pref_dynamic_to_date", today, DynamicTestListActivity.this);

                        mTvFilterDuration.setText("Last Week");
                    }
                    if (check) {
                        //show the applied filter chips
                        if (!Utility.IsScreenTypeMobile(DynamicTestListActivity.this) && !Utility.checkIfPortraitLocked(DynamicTestListActivity.this)) {
                            // Chips appear only on the wide layout. With ALL present, only the All
                            // chip shows; otherwise each type chip follows its own token. A single
                            // duration chip shows when any duration token is present, with the
                            // text set above.
                            mFilterContainer.setVisibility(View.VISIBLE);

                            if (mApplicableFilter.contains(MTConstants.DynamicTestFilter.ALL.toString())) {
                                mFilterAll.setVisibility(View.VISIBLE);
                                mFilterAttempted.setVisibility(View.GONE);
                                mFilterUnattempted.setVisibility(View.GONE);
                                mFilterObjective.setVisibility(View.GONE);
                                mFilterSubjective.setVisibility(View.GONE);
                            } else {        //set visibility according to selected if all filter are not selected
                                if (mApplicableFilter.contains(MTConstants.DynamicTestFilter.ATTEMPTED.toString()))
                                    mFilterAttempted.setVisibility(View.VISIBLE);
                                else
                                    mFilterAttempted.setVisibility(View.GONE);
                                if (mApplicableFilter.contains(MTConstants.DynamicTestFilter.UNATTEMPTED.toString()))
                                    mFilterUnattempted.setVisibility(View.VISIBLE);
                                else
                                    mFilterUnattempted.setVisibility(View.GONE);
                                if (mApplicableFilter.contains(MTConstants.DynamicTestFilter.OBJECTIVE.toString()))
                                    mFilterObjective.setVisibility(View.VISIBLE);
                                else
                                    mFilterObjective.setVisibility(View.GONE);
                                if (mApplicableFilter.contains(MTConstants.DynamicTestFilter.SUBJECTIVE.toString()))
                                    mFilterSubjective.setVisibility(View.VISIBLE);
                                else
                                    mFilterSubjective.setVisibility(View.GONE);
                            }
                            if (mApplicableFilter.contains(MTConstants.DynamicTestFilter.LASTWEEK.toString())) {  //if last week filter selected then no need to check for others
                                mFilterDuration.setVisibility(View.VISIBLE);
                            } else if (mApplicableFilter.contains(MTConstants.DynamicTestFilter.LASTMONTH.toString())) {
                                mFilterDuration.setVisibility(View.VISIBLE);
                            } else if (mApplicableFilter.contains(MTConstants.DynamicTestFilter.CUSTOM.toString())) {
                                mFilterDuration.setVisibility(View.VISIBLE);
                            } else {
                                mFilterDuration.setVisibility(View.GONE);
                            }
                        }

                        // Same cancel-then-restart step as the chip closes; the dialog is
                        // dismissed before the new task opens its own progress dialog.
                        if (mTask != null) {
                            if (mTask.getStatus() == AsyncTask.Status.RUNNING) {
                                mTask.cancel(true);
                                Utility.dismissDialog();
                            }
                            mTask = null;
                        }
                        dialogAlert.dismiss();
                        mTask = new DataLoadingTask();
                        mTask.execute(mApplicableFilter);
                    } else {
                        // When the check fails, the dialog stays open so the dates can be
                        // corrected; the same message is shown whether the dates are missing or
                        // reversed.
                        Utility.showToast(DynamicTestListActivity.this, getResources().getString(R.string.msg_todate_not_bigger_fromdate), Toast.LENGTH_SHORT, Gravity.CENTER_HORIZONTAL);
                    }
                }
            });
            // The listeners change mApplicableFilter as the boxes are ticked, so Cancel puts back
            // the string captured when the dialog opened.
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogAlert.dismiss();
                    mApplicableFilter = currentFilter;
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * super.onBackPressed finishes this screen first; a standalone build then also opens the
     * dashboard with the first-launch extra set to false.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (getResources().getBoolean(R.bool.is_standalone_dynamic_test)) {
            Intent intent = new Intent(DynamicTestListActivity.this, DashboardActivity.class);
            intent.putExtra("isFirstTimeLaunch", false);
            startActivity(intent);
            finish();
        }

    }

    /**
     * Selects the saved tab, highlights it, reads its subject code and starts the first load, all
     * before any listener is attached, so the select call does not cause a second load. It relies
     * on the tags set in showTestTile.
     */
    private void setTabSelectedListener() {
        if (mTabLayout != null && mTabLayout.getTabCount() > 0) {
            TabLayout.Tab tab = mTabLayout.getTabAt(mSelectedSubjectTabPosition);
            tab.select();
            ViewGroup viewGroup = (ViewGroup) mTabLayout.getChildAt(0);
            if (viewGroup != null) {
                Utility.setTabsTypface(DynamicTestListActivity.this, viewGroup, true, mSelectedSubjectTabPosition);
            }
            mSubjectCode = tab.getTag().toString();
            if (mTask != null) {
                if (mTask.getStatus() == AsyncTask.Status.RUNNING) {
                    mTask.cancel(true);
                    Utility.dismissDialog();
                }
                mTask = null;
            }
            mTask = new DataLoadingTask();
            mTask.execute(mApplicableFilter);
            mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    selectTab(tab);
                }

                // Ignores tabs that have no tag. Otherwise it saves the position, moves the
                // highlight, switches the subject code and restarts the load with the current
                // filter.
                private void selectTab(TabLayout.Tab tab) {
                    if (tab.getTag() != null) {
                        mSelectedSubjectTabPosition = tab.getPosition();
                        ViewGroup viewGroup = (ViewGroup) mTabLayout.getChildAt(0);
                        if (viewGroup != null) {
                            Utility.setTabsTypface(DynamicTestListActivity.this, viewGroup, true, mSelectedSubjectTabPosition);
                        }
                        mSubjectCode = tab.getTag().toString();
                        if (mTask != null) {
                            if (mTask.getStatus() == AsyncTask.Status.RUNNING) {
                                mTask.cancel(true);
                                Utility.dismissDialog();
                            }
                            mTask = null;
                        }
                        mTask = new DataLoadingTask();
                        mTask.execute(mApplicableFilter);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                // Only a reselect of the first tab loads data. After that load, the listener is
                // replaced by one whose reselect does nothing, so this path loads at most once.
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    if (tab.getPosition() == 0) {
                        selectTab(tab);
                        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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

                }
            });
        }
    }

    /**
     * A successful tile response closes the progress dialog and passes the response message to
     * SubjectTabLoadingTask, which hands it to the helper and rebuilds the tabs from the database.
     */
    @Override
    public void requestCompleted(IServiceResponse response) {
        MTConstants.SERVICETYPES requestTagName = response.getRequestTagName();
        switch (requestTagName) {

            case DYNAMIC_TEST_TILE:
                Utility.dismissDialog();
                new SubjectTabLoadingTask(MTConstants.SERVICETYPES.DYNAMIC_TEST_TILE).execute(response.getMessage());
                break;

            default:
                break;
        }

    }

    /**
     * Shows a generic message when the response has no text, closes the dialog without a message
     * for code 600, and otherwise shows the server message. The tile case then still runs
     * SubjectTabLoadingTask with an empty response, so the tabs are built from whatever the
     * database already holds.
     */
    @Override
    public void requestErrorOccured(IServiceResponse response) {
        MTConstants.SERVICETYPES requestTagName = response.getRequestTagName();
        if (response == null || response.getMessage() == null || response.getMessage().equals("")) {
            Utility.dismissDialog();
            Utility.showToast(DynamicTestListActivity.this, getResources().getString(R.string.generic_error), Toast.LENGTH_SHORT, Gravity.CENTER);
        } else {
            if (response.getCode() == 600) {
                Utility.dismissDialog();
            } else {
                Utility.dismissDialog();
                Utility.showToast(DynamicTestListActivity.this, response.getMessage(), Toast.LENGTH_SHORT, Gravity.CENTER);
            }
        }

        switch (requestTagName) {

            case DYNAMIC_TEST_TILE:
                Utility.dismissDialog();
                new SubjectTabLoadingTask(MTConstants.SERVICETYPES.DYNAMIC_TEST_TILE).execute("");
                break;

            default:
                break;
        }

    }

    /**
     * Keeps fragments and titles in two parallel lists, so index i of each refers to the same
     * subject, and all fragments are added before setAdapter is called. getItem returns the stored
     * instance, which DataLoadingTask casts back in order to call refresh.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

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
         * Defers to the default, which keeps existing pages at their positions when the adapter is
         * told its data changed.
         */
        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        public ViewPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }
    }


    /**
     * Loads the test rows for the selected subject, using the filter string given as the only
     * parameter, and shows a progress dialog while it runs.
     */
    public class DataLoadingTask extends AsyncTask<String, Void, Object> {
        String strFilter;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utility.showProgressDialog(getResources().getString(R.string.al_please_wait), DynamicTestListActivity.this);
        }

        @Override
        protected Object doInBackground(String... params) {
            // Dates come from the preferences rather than from any field, so every caller shares
            // the range last saved by the dialog or cleared by a chip.
            strFilter = params[0];
            String fromDate = MTPreferenceUtils.getString("pref_dynamic_from_date", "", DynamicTestListActivity.this);
            String toDate = MTPreferenceUtils.getString("pref_dynamic_to_date", "", DynamicTestListActivity.this);

            // Stored dd-MM-yyyy dates are rewritten in the yyyy-MM-dd query form. When no range is
            // saved, the first parse throws, and both dates reach the query as empty strings.
            try {
                fromDate = mFormatYYYYMMDD.format(mFormatDDMMYYYY.parse(fromDate));
                Date toDateObj = mFormatDDMMYYYY.parse(toDate);
                Calendar calToDate = Calendar.getInstance();
                calToDate.setTime(toDateObj);
                calToDate.add(Calendar.DATE, 1);   //to include the whole of the to date
                toDate = mFormatYYYYMMDD.format(calToDate.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The query runs on the background thread, using the subject code and product code
            // held at that moment.
            IRoboAssesDb roboAssesDB = getRoboAssesDBInstance();

            return roboAssesDB.getDynamicTestList(Utility.getUserCode(DynamicTestListActivity.this), mSubjectCode, mProductCode, fromDate, toDate, strFilter);
        }

        @Override
        protected void onPostExecute(Object o) {
            // The rows go to the fragment of the currently selected tab, found by its position in
            // the adapter, and the no-data text shows when the list is empty. Any exception in
            // this step is logged, and the screen stays as it was.
            super.onPostExecute(o);
            Utility.dismissDialog();
            try {
                ArrayList list = (ArrayList) o;
                DynamicTestListFragment frg = (DynamicTestListFragment) mViewPagerAdapter.getItem(mTabLayout.getSelectedTabPosition());
                frg.refresh(list);
                TextView txtNoData = (TextView) findViewById(R.id.txt_no_data_available);
                if (list.size() < 1) {
                    txtNoData.setVisibility(View.VISIBLE);
                } else {
                    txtNoData.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Passes a tile response to the helper and then reads the subject list for the current product
     * and user. The service type given to the constructor chooses the branch, and only
     * DYNAMIC_TEST_TILE is handled.
     */
    public class SubjectTabLoadingTask extends AsyncTask<String, Void, Object> {
        MTConstants.SERVICETYPES mServiecType;

        public SubjectTabLoadingTask(MTConstants.SERVICETYPES type) {
            mServiecType = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utility.showProgressDialog(getResources().getString(R.string.al_please_wait), DynamicTestListActivity.this);
        }

        @Override
        protected Object doInBackground(String... params) {

            switch (mServiecType) {
                case DYNAMIC_TEST_TILE:
                    // The response text, which is an empty string when offline or after an error,
                    // is handed to the helper before the database is read, so the list returned
                    // reflects what the helper did with it.
                    mHelper.setDynamicTestTile(DynamicTestListActivity.this, params[0], mProductCode);
                    IRoboAssesDb roboAssesDB = getRoboAssesDBInstance();
                    ArrayList<SubjectVo> list = roboAssesDB.getDynamicSubjectList(mProductCode, Utility.getUserCode(DynamicTestListActivity.this));
                    return list;
            }
            // Any other service type returns null to onPostExecute.
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // Closes the progress dialog and builds the tabs from the returned list on the main
            // thread.
            Utility.dismissDialog();
            ArrayList<SubjectVo> list = (ArrayList<SubjectVo>) o;
            showTestTile(list);
        }
    }
}
