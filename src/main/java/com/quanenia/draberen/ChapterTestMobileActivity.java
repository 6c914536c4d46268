/*
 * Shows the tests of the selected chapter as tabs, loads each tab's test list from the local
 * course database in background tasks, and keeps a pending-sync badge in the action bar up to
 * date. onCreate builds the views from stored preferences. setViewPager then asks the database
 * which test groups exist and builds the tab adapter, after which setTabSelectedListener loads the
 * selected tab through DataLoadingTask and passes the list to that tab's fragment. Sync settings
 * are fetched from the service; requestCompleted passes the reply to DoDataSavingTask, which
 * stores it and then either refreshes the badge count or opens SynchronizeActivity. mTask holds
 * the single list-loading task, and mSelectedTabPosition carries the selected tab between
 * listeners.
 */
package com.quanenia.draberen;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanenia.helper.Robohelper;
import com.quanenia.mtservicelib.controller.DatabaseController;
import com.quanenia.mtservicelib.controller.ServiceContoller;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.mtservicelib.valueobjects.ProductContentDetailVo;
import com.quanenia.mtservicelib.valueobjects.SubjectiveAnswersheetVo;
import com.quanenia.draberen.helper.MTExceptionHandler;
import com.quanenia.draberen.learning.fragments.ChapterTestTabMobile;

import java.util.ArrayList;
import java.util.List;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

/**
 * Implements OnClickListener for the back icon and IServiceResponseListener so that replies to the
 * sync-setting requests arrive in requestCompleted and requestErrorOccured.
 */
public class ChapterTestMobileActivity extends AppCompatActivity implements View.OnClickListener, IServiceResponseListener {
    /**
     * Index of the tab to select when the tabs are built; it starts at 0 and only the tab listener
     * changes it, so the first build opens the first tab.
     */
    int mSelectedTabPosition = 0;
    /**
     * The list-loading task currently in flight; each place that starts a load first cancels a
     * running one and dismisses its dialog, then replaces it.
     */
    DataLoadingTask mTask;
    String mSelectedTabText;
    TextView mBackIcon;
    TextView mTitle;
    TextView mSubTitle;
    TextView mTvSync;
    TextView mTvSyncCount;
    RelativeLayout mSyncContainer;
    /**
     * Request code for SynchronizeActivity, matched in onActivityResult to refresh the sync
     * settings when that screen returns.
     */
    private final int SYNC_ACTIVITY_RESULT = 1001;

    TabLayout mTabLayout;
    ViewPager mViewPager;
    /**
     * Created only when setViewPager finds at least one test group; otherwise it stays null and
     * mViewPager gets no adapter.
     */
    ViewPagerAdapter mViewPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Installed before the layout is set, so a crash while inflating or initialising views
        // also reaches the handler.
        if (getResources().getBoolean(R.bool.is_exception_handler_enabled)) {
            Thread.setDefaultUncaughtExceptionHandler(new MTExceptionHandler(ChapterTestMobileActivity.this));
        }

        setContentView(R.layout.chapter_test_mobile_activity);
        // Order matters: Initialization assigns the views that setListeners and
        // callSyncSettingService use, and setViewPager's background result later touches
        // mTabLayout and mViewPager.
        Initialization();
        applysettings();
        setListeners();
        setViewPager();
        callSyncSettingService();
    }

    /*
    * This method is to initialize all the components used in current activity
    * */
    private void Initialization() {

        mBackIcon = (TextView) findViewById(R.id.backbutton);
        mTitle = (TextView) findViewById(R.id.title);
        mSubTitle = (TextView) findViewById(R.id.subtitle);

        String courseDisplayName = MTPreferenceUtils.getString("pref_uservo_productvo_coursedisplayname", "", this);

        // An empty stored name leaves the subtitle text from the layout unchanged.
        if (!TextUtils.isEmpty(courseDisplayName)) {
            mSubTitle.setText(courseDisplayName);
        }

        mViewPager = (ViewPager) findViewById(R.id.viewpager_chapter_test);
        mTabLayout = (TabLayout) findViewById(R.id.tabs_chapter_test);

        String subjectColor = MTPreferenceUtils.getString("pref_key_course_structure_subject_color", "#478fcc", this);

        try {

            // Whitespace is stripped before parsing, so a stored " #478fcc " becomes "#478fcc"; a
            // value Color.parseColor cannot read throws, and the catch applies the same default to
            // both the tab strip and the action bar.
            mTabLayout.setBackgroundColor(Color.parseColor(subjectColor.replaceAll("\\s", "")));
            findViewById(R.id.actionbar_container).setBackgroundColor(Color.parseColor(subjectColor.replaceAll("\\s", "")));

        } catch (Exception e) {
            mTabLayout.setBackgroundColor(Color.parseColor("#478fcc"));
            findViewById(R.id.actionbar_container).setBackgroundColor(Color.parseColor("#478fcc"));
        }

        mTitle.setText(MTPreferenceUtils.getString("pref_key_course_structure_subject_display_name", "", this));

        Utility.applyRoboTypface(this, mBackIcon, "~", -1, 0, -1.0F);

        mTvSync = (TextView) findViewById(R.id.txt_sync);

        Utility.applyRoboTypface(this, mTvSync, "S", -1, 0, -1.0F);

        mTvSyncCount = (TextView) findViewById(R.id.txt_sync_count);

        mSyncContainer = (RelativeLayout) findViewById(R.id.sync_container);

        // Gives the sync count badge a circular background in the performance header color.
        mTvSyncCount.setBackground(Utility.getCircularBorder(getResources().getColor(R.color.performance_header_color),
                0, 0));

        Utility.setSelector(this, mSyncContainer, 0, R.color.transparent_bg, R.color.action_bar_button_pressed, R.color.transparent_bg, R.color.transparent_bg);

        // Tapping sync needs a network. It shows a progress dialog and requests the sync config
        // tagged USER_GET_SYNC_SETTING_ACTIONBAR, so the reply opens SynchronizeActivity instead
        // of only refreshing the badge. The dialog is dismissed in DoDataSavingTask or
        // requestErrorOccured.
        mSyncContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utility.isNetworkConnectionAvailable(ChapterTestMobileActivity.this)) {
                    Utility.showProgressDialog(ChapterTestMobileActivity.this.getString(R.string.please_wait), ChapterTestMobileActivity.this);

                    // The URL is the stored API root, or the resource default when none is stored,
                    // followed by the sync-config path formatted with the user code and then the
                    // product code.
                    String url = MTPreferenceUtils.getString("pref_api_root_url", ChapterTestMobileActivity.this.getResources().getString(R.string.service_url_root), ChapterTestMobileActivity.this) +
                            String.format(ChapterTestMobileActivity.this.getResources().getString(R.string.service_url_user_sync_config),
                                    Utility.getUserCode(ChapterTestMobileActivity.this),
                                    Utility.getProductCode(ChapterTestMobileActivity.this));

                    ServiceContoller.getInstance(ChapterTestMobileActivity.this).getServiceAdapter().getServiceData(url, MTConstants.SERVICETYPES.USER_GET_SYNC_SETTING_ACTIONBAR, ChapterTestMobileActivity.this);
                } else {
                    Utility.showToast(ChapterTestMobileActivity.this, ChapterTestMobileActivity.this.getResources().getString(R.string.al_no_internet_msg), Toast.LENGTH_LONG, Gravity.CENTER);
                }
            }
        });
    }

    /**
     * Records finished uploads in preferences, then refreshes the badge. Online, it requests the
     * sync settings and the badge updates when DoDataSavingTask finishes; offline, it shows the
     * stored count at once. It is called from onCreate, from onResume when a refresh is flagged,
     * and after SynchronizeActivity returns.
     */
    private void callSyncSettingService() {

        /*  Check if test data upload or student activity upload has been completed. If so update preference*/
        ArrayList<Boolean> studentActivityDataUploadStatus = new Robohelper().getStudentActivityDataUploadStatus(this);
        // The list needs at least four flags, read by position 0 to 3; a shorter list skips all
        // the writes below.
        if (studentActivityDataUploadStatus.size() > 3) {
            boolean isProtocolAlloted = studentActivityDataUploadStatus.get(0);
            boolean isTestUploaded = studentActivityDataUploadStatus.get(1);
            boolean isContentRead = studentActivityDataUploadStatus.get(2);
            boolean isContentAccess = studentActivityDataUploadStatus.get(3);

            // Each true flag writes 1 under a key prefixed with the user and product codes; for
            // example user "U1" and product "P1" give "U1_P1_pref_key_test_score_upload_diff".
            // Flags 0 and 3 both write the activity upload key.
            if (isProtocolAlloted) {
                MTPreferenceUtils.putInt(String.format("%1$s_%2$s_pref_key_activity_upload_diff", Utility.getUserCode(this), Utility.getProductCode(this)), 1, this);
            }

            if (isTestUploaded) {
                MTPreferenceUtils.putInt(String.format("%1$s_%2$s_pref_key_test_score_upload_diff", Utility.getUserCode(this), Utility.getProductCode(this)), 1, this);
            }

            if (isContentRead) {
                MTPreferenceUtils.putInt(String.format("%1$s_%2$s_pref_key_lecture_upload_diff", Utility.getUserCode(this), Utility.getProductCode(this)), 1, this);
            }

            if (isContentAccess) {
                MTPreferenceUtils.putInt(String.format("%1$s_%2$s_pref_key_activity_upload_diff", Utility.getUserCode(this), Utility.getProductCode(this)), 1, this);
            }
        }

        if (Utility.isNetworkConnectionAvailable(this)) {

            String serviceUrl = MTPreferenceUtils.getString("pref_api_root_url", getResources().getString(R.string.service_url_root), this) +
                    String.format(getResources().getString(R.string.service_url_user_sync_config),
                            Utility.getUserCode(this),
                            Utility.getProductCode(this));

            ServiceContoller.getInstance(this).getServiceAdapter().getServiceData(serviceUrl, MTConstants.SERVICETYPES.USER_GET_SYNC_SETTING
                    , this);
        } else {
            // Offline, a stored count of 3 shows "3" on the badge, while 0 or less hides the
            // badge.
            if (Utility.getSyncCount(this) > 0) {
                mTvSyncCount.setVisibility(View.VISIBLE);
                mTvSyncCount.setText(String.valueOf(Utility.getSyncCount(this)));
            } else {
                mTvSyncCount.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The background query returns one flag per test group for the chapter code stored in
     * preferences. onPostExecute builds a tab only for each flagged group and shows the no-data
     * view when none is flagged.
     */
    private void setViewPager() {

        new AsyncTask<Void, Void, ArrayList<Boolean>>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected ArrayList<Boolean> doInBackground(Void... params) {

                String productDatabaseName = Utility.getProductDatabaseName(ChapterTestMobileActivity.this);

                return DatabaseController.getInstance(ChapterTestMobileActivity.this).getCourseDBManager(productDatabaseName, false).getTestTabStatus(MTPreferenceUtils
                        .getString("pref_key_selected_chapter_code", "", ChapterTestMobileActivity.this));
            }

            @Override
            protected void onPostExecute(ArrayList<Boolean> status) {

                // A list with fewer than three flags is treated the same as a chapter with no
                // tests.
                if (status.size() > 2) {

                    // Flag 0 maps to module tests, 1 to lecture tests and 2 to chapter tests, as
                    // the tab additions below show.
                    if (!status.get(0) && !status.get(1) && !status.get(2)) {

                        mTabLayout.setVisibility(View.GONE);
                        mViewPager.setVisibility(View.GONE);
                        findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);

                    } else {

                        mTabLayout.setVisibility(View.VISIBLE);
                        mViewPager.setVisibility(View.VISIBLE);
                        findViewById(R.id.tv_no_data).setVisibility(View.GONE);

                        mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

                        // Premium and premium-plus never get a lecture-tests tab, even when flag 1
                        // is set. For example, flags [true, true, false] give only a module-tests
                        // tab for premium, but module-tests and lecture-tests tabs for other
                        // types. The order of the addFragment calls sets the tab order.
                        if (Utility.getProductSubscriptionType(ChapterTestMobileActivity.this).equalsIgnoreCase(MTConstants.SubScriptionType.PRIMIUM.toString())
                                || Utility.getProductSubscriptionType(ChapterTestMobileActivity.this).equalsIgnoreCase(MTConstants.SubScriptionType.PRIMIUMPLUS.toString())) {
                            if (status.get(0)) {
                                mViewPagerAdapter.addFragment(new ChapterTestTabMobile(), getResources().getString(R.string.module_tests));
                            }

                            if (status.get(2)) {
                                mViewPagerAdapter.addFragment(new ChapterTestTabMobile(), getResources().getString(R.string.chapter_tests));
                            }
                        } else {
                            if (status.get(0)) {
                                mViewPagerAdapter.addFragment(new ChapterTestTabMobile(), getResources().getString(R.string.module_tests));
                            }

                            if (status.get(1)) {
                                mViewPagerAdapter.addFragment(new ChapterTestTabMobile(), getResources().getString(R.string.lecture_tests));
                            }

                            if (status.get(2)) {
                                mViewPagerAdapter.addFragment(new ChapterTestTabMobile(), getResources().getString(R.string.chapter_tests));
                            }
                        }

                        // The tabs are created here from the adapter's page titles, so every
                        // fragment must already be added before this call.
                        mViewPager.setAdapter(mViewPagerAdapter);
                        mTabLayout.setupWithViewPager(mViewPager);

                        // Each tab's tag is its index; selectTab ignores tabs without a tag.
                        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                            mTabLayout.getTabAt(i).setTag(i);
                        }

                        setTabSelectedListener();
                    }

                } else {

                    mTabLayout.setVisibility(View.GONE);
                    mViewPager.setVisibility(View.GONE);
                    findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);

                }
            }
        }.execute();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // pref_key_refresh_screen is a one-shot flag, cleared before use so each time it is set
        // causes only one reload. The reload uses the selected tab's title, which DataLoadingTask
        // matches to pick its query.
        if (MTPreferenceUtils.getBoolean("pref_key_refresh_screen", false, this)) {
            MTPreferenceUtils.putBoolean("pref_key_refresh_screen", false, this);
            callSyncSettingService();

            if (mTabLayout != null && mTabLayout.getTabCount() > 0) {
                String tabTitle = mTabLayout.getTabAt(mTabLayout.getSelectedTabPosition()).getText().toString();
                if (mTask != null) {
                    // A cancelled AsyncTask does not run onPostExecute, so the progress dialog it
                    // opened is dismissed here instead.
                    if (mTask.getStatus() == AsyncTask.Status.RUNNING) {
                        mTask.cancel(true);
                        Utility.dismissDialog();
                    }
                    mTask = null;
                }

                mTask = new DataLoadingTask();
                mTask.execute(tabTitle);
            }
        }
    }

    @Override
    public void requestCompleted(IServiceResponse response) {

        MTConstants.SERVICETYPES serviceType = response
                .getRequestTagName();

        // Both sync tags go through the same saving task, which keeps the tag to decide whether to
        // update the badge or open the sync screen; any other tag is ignored.
        switch (serviceType) {

            case USER_GET_SYNC_SETTING:
            case USER_GET_SYNC_SETTING_ACTIONBAR:

                new DoDataSavingTask(serviceType).execute(response.getMessage());
                break;
        }
    }

    @Override
    public void requestErrorOccured(IServiceResponse response) {
        MTConstants.SERVICETYPES tag = response
                .getRequestTagName();

        // Only the action-bar request opened a progress dialog, so only that tag dismisses one; a
        // non-empty error message is shown as a toast for any tag.
        switch (tag) {
            case USER_GET_SYNC_SETTING_ACTIONBAR:
                Utility.dismissDialog();
                break;
            default:
                break;
        }
        if (response != null) {
            if (response.getMessage() != null && !response.getMessage().equals("")) {
                Utility.showToast(this, response.getMessage(), Toast.LENGTH_SHORT, Gravity.CENTER);
            }
        }
    }

    /*
    * This method is to set listeners for all the interactive components(i.e. Buttons etc.) in the current activity
    * */
    private void setListeners() {
        mBackIcon.setOnClickListener(this);
    }

    /*
    * This method is to check device category, its orientation lock and apply settings accordingly
    * */
    private void applysettings() {

        // Phones are held in sensor portrait; other devices use portrait only when
        // checkIfPortraitLocked reports a lock, and sensor landscape otherwise.
        if (Utility.IsScreenTypeMobile(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            if (Utility.checkIfPortraitLocked(this))
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            else
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        Window window = getWindow();
        String colorValue = MTPreferenceUtils.getString("pref_key_course_structure_subject_color", "#478fcc", this);
        // setStatusBarColor exists from API 21. Clearing the translucent flag and adding the
        // system-bar-backgrounds flag lets the color show. The same whitespace strip and default
        // fallback apply as for the action bar.
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            try {
                //Subject Theme Color
                window.setStatusBarColor(Color.parseColor(colorValue.replaceAll("\\s", "")));
            } catch (Exception e) {
                window.setStatusBarColor(Color.parseColor("#478fcc"));
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back icon is registered with this listener, and it closes the screen.
        if (view == mBackIcon) {
            finish();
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
     * Selects the saved tab, styles its title through setTabsTypface, starts the load for it, and
     * only then attaches the listener. Because the listener is not yet attached during this
     * select, the initial selection starts just the one load made here.
     */
    private void setTabSelectedListener() {
        if (mTabLayout != null && mTabLayout.getTabCount() > 0) {
            TabLayout.Tab tabSelected = mTabLayout.getTabAt(mSelectedTabPosition);
            tabSelected.select();

            ViewGroup vg = (ViewGroup) mTabLayout.getChildAt(0);
            if (vg != null) {
                Utility.setTabsTypface(ChapterTestMobileActivity.this, vg, true, mSelectedTabPosition);
            }

            mSelectedTabText = tabSelected.getText().toString();

            if (mTask != null) {
                if (mTask.getStatus() == AsyncTask.Status.RUNNING) {
                    mTask.cancel(true);
                    Utility.dismissDialog();
                }
                mTask = null;
            }

            mTask = new DataLoadingTask();
            mTask.execute(mSelectedTabText);

            mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    selectTab(tab);
                }

                // Updates mSelectedTabPosition first so the typeface highlight and later loads
                // follow the new tab, then replaces any running load with one for this tab's
                // title.
                private void selectTab(TabLayout.Tab tab) {
                    if (tab.getTag() != null) {

                        mSelectedTabPosition = tab.getPosition();

                        ViewGroup vg = (ViewGroup) mTabLayout.getChildAt(0);
                        if (vg != null) {
                            Utility.setTabsTypface(ChapterTestMobileActivity.this, vg, true, mSelectedTabPosition);
                        }

                        mSelectedTabText = tab.getText().toString();

                        if (mTask != null) {
                            if (mTask.getStatus() == AsyncTask.Status.RUNNING) {
                                mTask.cancel(true);
                                Utility.dismissDialog();
                            }
                            mTask = null;
                        }

                        mTask = new DataLoadingTask();
                        mTask.execute(mSelectedTabText);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                // Reselecting the first tab reloads it once and then installs a listener whose
                // reselect does nothing, so later reselects start no load; selecting a different
                // tab still loads it.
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
     * Takes the tab title as its only parameter and picks the query by matching it against the
     * same string resources used when the tabs were added; a title matching none returns an empty
     * list. onPreExecute opens a progress dialog that onPostExecute closes.
     */
    public class DataLoadingTask extends AsyncTask<String, Void, Object> {
        String selectedTab;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utility.showProgressDialog(ChapterTestMobileActivity.this.getResources().getString(R.string.al_please_wait), ChapterTestMobileActivity.this);
        }

        @Override
        protected Object doInBackground(String... params) {

            selectedTab = (String) params[0];

            String productDatabaseName = Utility.getProductDatabaseName(ChapterTestMobileActivity.this);
            ArrayList<ProductContentDetailVo> productContentDetailList = new ArrayList<>();

            // Center and batch codes default to "0". A non-empty pref_user_batch_code replaces the
            // product batch code: product batch "B1" with user batch "B2" gives "B2", while an
            // empty user batch keeps "B1". An exception keeps whatever values were read before it.
            String user_centercode = "0";
            String user_batchcode = "0";

            try {

                user_batchcode = MTPreferenceUtils.getString("pref_uservo_productvo_batchcode", "0", ChapterTestMobileActivity.this);
                user_centercode = MTPreferenceUtils.getString("pref_uservo_productvo_centercode", "0", ChapterTestMobileActivity.this);

                String temp_user_batchcode = MTPreferenceUtils.getString("pref_user_batch_code", "", ChapterTestMobileActivity.this);

                if (!TextUtils.isEmpty(temp_user_batchcode)) {

                    user_batchcode = temp_user_batchcode;
                }

            } catch (Exception e) {
                if (ChapterTestMobileActivity.this.getResources().getBoolean(R.bool.is_debug_enabled))
                    e.printStackTrace();
            }

            // Each branch passes the stored chapter code, a content-type filter string, and the
            // product, user, center and batch codes; only the filter string differs between tabs.
            if (selectedTab.equals(getResources().getString(R.string.module_tests))) {

                productContentDetailList = DatabaseController.getInstance(ChapterTestMobileActivity.this).getCourseDBManager(productDatabaseName, false).getContentChapterWiseTestList(MTPreferenceUtils.getString("pref_key_selected_chapter_code", "", ChapterTestMobileActivity.this)
                        , "02", Utility.getProductCode(ChapterTestMobileActivity.this), Utility.getUserCode(ChapterTestMobileActivity.this), user_centercode, user_batchcode);

            } else if (selectedTab.equals(getResources().getString(R.string.lecture_tests))) {

                productContentDetailList = DatabaseController.getInstance(ChapterTestMobileActivity.this).getCourseDBManager(productDatabaseName, false).getContentChapterWiseTestList(MTPreferenceUtils.getString(
                        "pref_key_selected_chapter_code", "", ChapterTestMobileActivity.this),
                        "'04'", Utility.getProductCode(ChapterTestMobileActivity.this), Utility.getUserCode(ChapterTestMobileActivity.this), user_centercode, user_batchcode);

                // Subjective tests with an uploaded answer sheet count as attempted
                if (productContentDetailList != null && productContentDetailList.size() > 0) {
                    // Each subjective test costs one more database query for its answer sheets,
                    // keyed by content type code, test code and user code.
                    for (ProductContentDetailVo vo : productContentDetailList) {
                        if (vo.getTestCategoryName() != null && vo.getTestCategoryName().equalsIgnoreCase("subjective")) {

                            ArrayList<SubjectiveAnswersheetVo> list = DatabaseController.getInstance(ChapterTestMobileActivity.this).getCourseDBManager(productDatabaseName, false).
                                    getSubjectiveAnswersheetList(vo.getContentTypeCode(), vo.getTestCode(), Utility.getUserCode(ChapterTestMobileActivity.this));

                            if (list != null && list.size() > 0) {
                                vo.setTestAttemptCount("1");
                            }
                        }
                    }
                }

            } else if (selectedTab.equals(getResources().getString(R.string.chapter_tests))) {

                productContentDetailList = DatabaseController.getInstance(ChapterTestMobileActivity.this).getCourseDBManager(productDatabaseName, false).getContentChapterWiseTestList(MTPreferenceUtils.getString(
                        "pref_key_selected_chapter_code", "", ChapterTestMobileActivity.this), "'05','06'",
                        Utility.getProductCode(ChapterTestMobileActivity.this), Utility.getUserCode(ChapterTestMobileActivity.this), user_centercode, user_batchcode);

                // Subjective tests with an uploaded answer sheet are marked for review and attempted
                if (productContentDetailList != null && productContentDetailList.size() > 0) {
                    for (ProductContentDetailVo vo : productContentDetailList) {
                        if (vo.getTestCategoryName() != null && vo.getTestCategoryName().equalsIgnoreCase("subjective")) {

                            ArrayList<SubjectiveAnswersheetVo> list = DatabaseController.getInstance(ChapterTestMobileActivity.this).getCourseDBManager(productDatabaseName, false).
                                    getSubjectiveAnswersheetList(vo.getContentTypeCode(), vo.getTestCode(), Utility.getUserCode(ChapterTestMobileActivity.this));

                            if (list != null && list.size() > 0) {
                                // The chapter-tests tab also sets the solution status, which the
                                // lecture-tests branch leaves as it is.
                                vo.setmSolutionStatus("R");
                                vo.setTestAttemptCount("1");
                            }
                        }
                    }
                }
            }
            return productContentDetailList;
        }

        @Override
        protected void onPostExecute(Object productContentDetailList) {
            super.onPostExecute(productContentDetailList);
            Utility.dismissDialog();

            try {
                // The list goes to the fragment at the currently selected position, taken from the
                // adapter's own list. Any cast or lookup failure, such as no adapter being set, is
                // caught and printed, leaving the fragment unchanged.
                ArrayList<ProductContentDetailVo> productContentDetailVoArrayList = (ArrayList<ProductContentDetailVo>) productContentDetailList;
                ViewPagerAdapter vp_adapter = (ViewPagerAdapter) mViewPager.getAdapter();
                ChapterTestTabMobile pageFragment = (ChapterTestTabMobile) vp_adapter.getItem(mTabLayout.getSelectedTabPosition());
                pageFragment.refresh(productContentDetailVoArrayList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps two parallel lists where index i holds a tab's fragment and its title. getItem returns
     * the stored instance instead of a new one, which lets DataLoadingTask reach the live
     * fragment. addFragment does not notify the adapter, so every fragment is added before
     * setAdapter.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<Fragment>();
        private final List<String> mFragmentTitleList = new ArrayList<String>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Throws IndexOutOfBoundsException for a position outside the added fragments.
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
     * Stores a sync-settings reply off the main thread, then updates the screen in onPostExecute
     * according to the tag given to the constructor.
     */
    public class DoDataSavingTask extends AsyncTask<String, Void, Object> {
        MTConstants.SERVICETYPES mServiecType;


        public DoDataSavingTask(MTConstants.SERVICETYPES serviceType) {
            mServiecType = serviceType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(String... params) {
            switch (mServiecType) {
                case USER_GET_SYNC_SETTING:
                case USER_GET_SYNC_SETTING_ACTIONBAR:
                    // params[0] is the response message passed in by requestCompleted.
                    new Robohelper().setSyncSetting(params[0], ChapterTestMobileActivity.this);
                    break;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object results) {
            switch (mServiecType) {
                case USER_GET_SYNC_SETTING:
                    // Same badge rule as the offline path: a positive stored count is shown, and
                    // anything else hides the badge.
                    if (Utility.getSyncCount(ChapterTestMobileActivity.this) > 0) {
                        mTvSyncCount.setVisibility(View.VISIBLE);
                        mTvSyncCount.setText(String.valueOf(Utility.getSyncCount(ChapterTestMobileActivity.this)));
                    } else {
                        mTvSyncCount.setVisibility(View.GONE);
                    }
                    break;
                case USER_GET_SYNC_SETTING_ACTIONBAR:
                    // Closes the dialog opened by the sync tap, then opens SynchronizeActivity for
                    // a result so the badge can be refreshed when it returns.
                    Utility.dismissDialog();
                    Intent intent = new Intent(ChapterTestMobileActivity.this, SynchronizeActivity.class);
                    startActivityForResult(intent, SYNC_ACTIVITY_RESULT);
                    break;

            }
        }
    }

    /* When synchronize activity finishes, refresh the sync settings and count */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result code triggers the refresh, so the badge is updated even when the sync screen
        // is left without syncing.
        if (requestCode == SYNC_ACTIVITY_RESULT) {

            callSyncSettingService();
        }
    }
}
