/*
 * Runs the dynamic-test dashboard. It lists the user's products and shows one tab per test series.
 * onCreate builds the toolbar, drawer and product list, starts a background upload of test results
 * and a one-off device registration, then asks the service for the product course list. Offline,
 * it goes straight to the local database instead. DataLoadingTask saves each server response on a
 * worker thread and then updates the screen. A product response decides between jumping into
 * DynamicTestListActivity and showing the list plus fetching test series. A series response builds
 * ViewPagerAdapter pages of DashboardFragment, which selectTab keeps refreshed.
 * mSelectedTabPosition and isFirstTimeLaunch are state shared across these callbacks.
 */
package com.quanenia.roboassessment.dynamicTest;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.iid.FirebaseInstanceId;
import com.quanenia.intentservices.MTDataSyncService;
import com.quanenia.mtservicelib.controller.RoboAssesDatabaseController;
import com.quanenia.mtservicelib.controller.ServiceContoller;
import com.quanenia.mtservicelib.controller.UserController;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.mtservicelib.valueobjects.DeviceInfoVo;
import com.quanenia.mtservicelib.valueobjects.UserProductVo;
import com.quanenia.roboassessment.R;
import com.quanenia.roboassessment.dynamicTest.adaptors.UserProductAdapter;
import com.quanenia.roboassessment.dynamicTest.fragments.DashboardFragment;
import com.quanenia.roboassessment.dynamicTest.fragments.NavigationDrawerFragment;
import com.quanenia.roboassessment.helper.MTExceptionHandler;
import com.quanenia.roboassessment.helper.RoboAssesHelper;
import com.quanenia.roboassessment.interfaces.IGenericRecycleItemClick;
import com.quanenia.roboassessment.values.TestSeriesVo;

import java.util.ArrayList;
import java.util.List;

import lorritra.listners.OnAlertOkListner;
import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

public class DashboardActivity extends AppCompatActivity implements
        NavigationDrawerFragment.NavigationDrawerCallbacks, View.OnClickListener,
        IServiceResponseListener, IGenericRecycleItemClick, OnAlertOkListner {
    private NavigationDrawerFragment mNavigationDrawerFragment;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    TextView mTvBackButton, mTvBrowsetest, mTitle;
    DrawerLayout drawer;
    RoboAssesHelper mHelper;
    protected RecyclerView mRecyclerView_Product;
    private UserProductAdapter mProductAdapter;
    LinearLayout mContainer;
    RelativeLayout mLnrSubHeader;
    /**
     * Index of the tab last handled by selectTab; setTabSelectedListener selects it again each
     * time the pager is rebuilt.
     */
    int mSelectedTabPosition = 0;
    /**
     * When true and the user has exactly one product, onPostExecute skips this screen and opens
     * that product's test list. Initialization may overwrite it from the launching intent.
     */
    boolean isFirstTimeLaunch = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Intializing the Exception Handler
        if (getResources().getBoolean(R.bool.is_exception_handler_enabled)) {
            // Replaces the process-wide handler for uncaught exceptions, but only when the
            // resource flag enables it, so every thread's crash goes to MTExceptionHandler.
            Thread.setDefaultUncaughtExceptionHandler(new MTExceptionHandler(this));
        }
        // Records that the app is in dynamic-test mode, before any other setup runs.
        MTPreferenceUtils.putString("pref_key_test_type",
                MTConstants.SwitchToTest.DYNAMICTEST.toString(), this);
        setContentView(R.layout.activity_dashboard);
        // Must run before setListener and applyOpenSans, which use the views (mTvBackButton,
        // mTitle, mTvBrowsetest) that Initialization looks up; calling them first would pass null
        // views.
        Initialization();
        setListener();
        applyOpenSans();
        applySettings();

        startSyncAllTest();
        forcefulRegisterInBacground();

        if (Utility.isNetworkConnectionAvailable(this)) {

            //get user products
            Utility.showProgressDialog(getResources().getString(R.string.al_please_wait), this);
            // The result comes back through requestCompleted or requestErrorOccured with the
            // DYNAMIC_TEST_PRODUCT_COURSE_LIST tag. Those callbacks dismiss the progress dialog
            // shown just above.
            ServiceContoller.getInstance(this)
                    .getServiceAdapter()
                    .getDynamicTestProductCourseList(Utility.getUserCode(this),
                            MTConstants.SERVICETYPES.DYNAMIC_TEST_PRODUCT_COURSE_LIST, this);

        } else {
            //load stored user products
            new DataLoadingTask(MTConstants.SERVICETYPES.DYNAMIC_TEST_PRODUCT_COURSE_LIST).execute("");
            //Display "No-Internet" Screen
            ((TextView) findViewById(R.id.tv_no_course_avl)).setText(getResources().getString(R.string.al_no_internet_msg));
            // This message is shown at once; onPostExecute later shows it again if the database
            // holds products, or replaces the layout if it holds none.
            findViewById(R.id.tv_no_course_avl).setVisibility(View.VISIBLE);

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /*Start upload of all dynamic tests*/
    private void startSyncAllTest() {
        // Offline, no upload is queued; nothing here retries it later except the next onCreate.
        if (Utility.isNetworkConnectionAvailable(this)) {
            // The upload runs in MTDataSyncService, keyed by the current product code and user
            // code, so this activity does not wait for it.
            MTDataSyncService.startActionStudentDynamicTestUpload(this, "0", Utility.getProductCode(this), Utility.getUserCode(this));
        }
    }

    /*Apply screen settings , Kill App POPUp display to true*/
    private void applySettings() {
        // Phones are always locked to portrait. Tablets use portrait only when the portrait-lock
        // setting is on, otherwise landscape; both modes still follow the sensor within that
        // orientation.
        if (Utility.IsScreenTypeMobile(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            /* func: for locking the screen in portrait mode*/
            if (Utility.checkIfPortraitLocked(this)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        //change status bar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Translucent status has to be cleared and system-bar drawing enabled, or the colour
            // set next is not shown.
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.course_selection_action_bar));
        }

        //Setting default popup display to true..
        MTPreferenceUtils.putBoolean("pref_key_killapp_popup_show", true, this);
    }

    private void Initialization() {

        mHelper = new RoboAssesHelper();
        addCustomActionbar();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getBoolean returns false when the key is absent. Any launch with extras but
            // no "isFirstTimeLaunch" key therefore turns the single-product shortcut off; a launch
            // with no extras keeps the default true.
            isFirstTimeLaunch = bundle.getBoolean("isFirstTimeLaunch");
        }
        mTitle = (TextView) findViewById(R.id.subtitle);
        mLnrSubHeader = (RelativeLayout) findViewById(R.id.lnrSubHeader);
        // Phones and tablets get different sub-header backgrounds; the no-products branch of
        // onPostExecute later replaces either with a transparent one.
        if (Utility.IsScreenTypeMobile(this))
            mLnrSubHeader.setBackground(getResources().getDrawable(R.drawable.curriculum_bg_small));
        else
            mLnrSubHeader.setBackground(getResources().getDrawable(R.drawable.tablet_curriculum_bg_big));

        mContainer = (LinearLayout) findViewById(R.id.mainContainer);
        mTvBackButton = (TextView) findViewById(R.id.backbutton);
        Utility.applyRoboTypface(this, mTvBackButton, "~", -1, Typeface.NORMAL, -1.0F);
        mTvBrowsetest = (TextView) findViewById(R.id.browseCourse);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // In standalone mode the navigation drawer is wired up and left closed but swipeable.
        // Otherwise it is locked closed, so it can neither be swiped open nor shown.
        if (getResources().getBoolean(R.bool.is_standalone_dynamic_test)) {
            mNavigationDrawerFragment = (NavigationDrawerFragment)
                    getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
            mNavigationDrawerFragment.setUp(R.id.navigation_drawer, drawer);
            drawer.closeDrawer(Gravity.LEFT);
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        //initialize recyclerview
        mRecyclerView_Product = (RecyclerView) findViewById(R.id.recyclerView_product);
        mRecyclerView_Product.setHasFixedSize(true);
        // Products scroll sideways in one row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView_Product.setLayoutManager(layoutManager);
        mProductAdapter = new UserProductAdapter(this, this, true);
        // The adapter starts empty; onPostExecute fills it with products read from the database.
        mRecyclerView_Product.setAdapter(mProductAdapter);
        mViewPager = (ViewPager) findViewById(R.id.viewpager_test_series);
        mTabLayout = (TabLayout) findViewById(R.id.tablayout_stream);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only outside standalone mode does the Up arrow (android.R.id.home) close the screen; in
        // standalone mode the event just falls through to the superclass.
        if (!getResources().getBoolean(R.bool.is_standalone_dynamic_test)) {
            if (item.getItemId() == android.R.id.home) {
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void addCustomActionbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        // Standalone mode hides the Up arrow. The other mode shows it, and onOptionsItemSelected
        // turns taps on it into finish().
        if (getResources().getBoolean(R.bool.is_standalone_dynamic_test)) {
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(false);
            ab.setDisplayShowTitleEnabled(false);
        } else {
            ab.setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            ab.setDisplayShowTitleEnabled(false);
        }
    }

    private void applyOpenSans() {

        Utility.applyOpenSansTypface(this, mTitle, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(this, mTvBrowsetest, getString(R.string.opensans_regular_2));
    }

    private void setListener() {

        mTvBackButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Only the custom back text view is registered with this listener, in setListener.
        if (v == mTvBackButton) {
            finish();
        }
    }

    @Override
    public void requestCompleted(IServiceResponse iServiceResponse) {


        // Responses are routed by the request tag they were sent with. The product list is passed
        // to DataLoadingTask for saving and display.
        switch (iServiceResponse.getRequestTagName()) {
            case DYNAMIC_TEST_PRODUCT_COURSE_LIST:
                Utility.dismissDialog();
                //Save and display user products
                new DataLoadingTask(MTConstants.SERVICETYPES.DYNAMIC_TEST_PRODUCT_COURSE_LIST).execute(iServiceResponse.getMessage());
                break;
            case USER_DEVICE_REGISTRATION:
                // Clearing the flag makes forcefulRegisterInBacground skip registration on the
                // next onCreate. No progress dialog was shown for this request, so none is
                // dismissed.
                MTPreferenceUtils.putBoolean("pref_key_is_forceful_register_new", false, this);
                break;
            default:
                break;
        }

    }

    @Override
    public void requestErrorOccured(IServiceResponse iServiceResponse) {
        if (iServiceResponse != null && iServiceResponse.getMessage() != null && !iServiceResponse.getMessage().equals("")) {

            // Code 600 only closes the dialog with no message. In that case a failed device
            // registration also leaves the forceful-register flag as it was, so registration is
            // tried again on the next launch.
            if (iServiceResponse.getCode() == 600) {

                Utility.dismissDialog();

            } else {

                // Any other failed registration also clears the flag, so it is not retried, and
                // the user sees nothing.
                if (iServiceResponse.getRequestTagName().equals(MTConstants.SERVICETYPES.USER_DEVICE_REGISTRATION)) {

                    MTPreferenceUtils.putBoolean("pref_key_is_forceful_register_new", false, this);

                } else {
                    Utility.dismissDialog();
                    Utility.showToast(this, iServiceResponse.getMessage(), Toast.LENGTH_SHORT, Gravity.CENTER);
                }
            }

        } else {
            // A null response or a null or empty message gets the generic error toast.
            Utility.dismissDialog();
            Utility.showToast(this, getResources().getString(R.string.generic_error), Toast.LENGTH_SHORT, Gravity.CENTER);
        }
    }

    @Override
    public void onNavigationDrawerItemSelected(int position, String menuTittle) {

        // Drawer items are matched by their title text, ignoring case, against string resources.
        // Only the share entry has an action here.
        if (menuTittle.equalsIgnoreCase(getResources().getString(R.string.title_section_sync))) {

        } else if (menuTittle.equalsIgnoreCase(getResources().getString(R.string.title_section_course))) {

        } else if (menuTittle.equalsIgnoreCase(getResources().getString(R.string.title_section_share))) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            share.setType("text/plain");
            share.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name_robomate));
            // The message template is filled with the stored referral code in upper case, or an
            // empty string if none is stored, and a fixed link is appended.
            share.putExtra(android.content.Intent.EXTRA_TEXT, String.format(getResources().getString(R.string.msg_app_share), MTPreferenceUtils.getString("pref_key_referal_code", "", this).toUpperCase()) + " http://applink.example/share");
            // The chooser lets the user pick which app receives the text.
            startActivity(Intent.createChooser(share, "Share Robomate+"));

        } else if (menuTittle.equalsIgnoreCase(getResources().getString(R.string.title_section_content_setting))) {

        } else if (menuTittle.equalsIgnoreCase(getResources().getString(R.string.title_section_about))) {

        } else if (menuTittle.equalsIgnoreCase(getResources().getString(R.string.title_section_referals))) {

        } else {

        }
    }

    @Override
    public void onRecycleItemClick(Object item) {
        // The adapter's items are assumed to be UserProductVo; any other type throws
        // ClassCastException here.
        UserProductVo userProductVo = (UserProductVo) item;

        // Carries the same three extras as the single-product shortcut in onPostExecute, so
        // DynamicTestListActivity gets the same input from either path.
        Intent intent = new Intent(DashboardActivity.this, DynamicTestListActivity.class);
        intent.putExtra("productCode", userProductVo.getProductCode());
        intent.putExtra("testSeriesName", userProductVo.getProductName());
        intent.putExtra("type", userProductVo.getSubscriptionType());
        startActivity(intent);
        // The dashboard is closed, so Back from the test list does not return here.
        finish();
    }

    @Override
    public void onOKButtonClick(Object item) {
        finish();
    }

    /**
     * Keeps fragments and titles in two parallel lists that addFragment always appends to
     * together, so index i of each describes page i.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance rather than creating a new one, which lets selectTab
            // cast it back and call refresh on the fragment the pager shows.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            // Underscores become spaces for tab titles, e.g. "A_B" becomes "A B".
            if (title.contains("_"))
                title = title.replace("_", " ");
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
     * Each instance handles one service type. It shows the progress dialog before starting, saves
     * or parses the response string on a worker thread, and updates the UI in onPostExecute.
     */
    public class DataLoadingTask extends AsyncTask<String, Void, Object> {
        /**
         * Filled on the worker thread only for DYNAMIC_TEST_SERIES_DETAILS. AsyncTask runs
         * onPostExecute after doInBackground, so setupViewpager reads the finished list; for other
         * types it stays empty.
         */
        ArrayList<TestSeriesVo> testSeriesList = new ArrayList<>();
        MTConstants.SERVICETYPES mServiecType;

        public DataLoadingTask(MTConstants.SERVICETYPES serviecType) {
            mServiecType = serviecType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utility.showProgressDialog(getResources().getString(R.string.al_please_wait), DashboardActivity.this);

        }

        @Override
        protected Object doInBackground(String... voids) {

            // The argument is the raw response message; the offline path in onCreate passes an
            // empty string.
            switch (mServiecType) {

                case DYNAMIC_TEST_PRODUCT_COURSE_LIST:

                    /*Save User Products to SQlite DB*/
                    mHelper.setDynamicTestProductCourseList(DashboardActivity.this, voids[0]);
                    break;

                case DYNAMIC_TEST_SERIES_DETAILS:

                    testSeriesList = mHelper.getDynamicTestSeriesDetails(DashboardActivity.this, voids[0]);
                    break;

                default:
                    break;
            }

            // Results travel through the database or the testSeriesList field, not through this
            // return value.
            return null;
        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);

            switch (mServiecType) {

                case DYNAMIC_TEST_PRODUCT_COURSE_LIST:
                    // Products are always read back from the database for the current user,
                    // whether they were just saved from the server or stored on an earlier run.
                    ArrayList<UserProductVo> userProductVoArrayList = RoboAssesDatabaseController
                            .getInstance(DashboardActivity.this)
                            .getRoboAssesDBManager(getResources().getString(R.string.roboasses_db_name))
                            .getUserProductDetail(Utility.getUserCode(DashboardActivity.this));

                    if (userProductVoArrayList.size() > 0) {

                        // Example: on first launch with one stored product, the dialog is closed
                        // and that product's test list opens at once. With two products, or when
                        // isFirstTimeLaunch is false, the list is shown instead.
                        if (isFirstTimeLaunch && userProductVoArrayList.size() == 1) {
                            UserProductVo userProductVo = userProductVoArrayList.get(0);
                            Utility.dismissDialog();
                            Intent intent = new Intent(DashboardActivity.this, DynamicTestListActivity.class);
                            intent.putExtra("productCode", userProductVo.getProductCode());
                            intent.putExtra("testSeriesName", userProductVo.getProductName());
                            intent.putExtra("type", userProductVo.getSubscriptionType());
                            startActivity(intent);
                            finish();
                        } else {
                            //Display Product List
                            mRecyclerView_Product.setVisibility(View.VISIBLE);
                            mProductAdapter.setData(userProductVoArrayList);
                            mProductAdapter.notifyDataSetChanged();


                            // Test series are fetched only online; the reply starts a second
                            // DataLoadingTask, which shows its own dialog and builds the tabs.
                            if (Utility.isNetworkConnectionAvailable(DashboardActivity.this)) {
                                //get test series details
                                ServiceContoller.getInstance(DashboardActivity.this)
                                        .getServiceAdapter()
                                        .getDynamicTestSeriesDetails(Utility.getUserCode(DashboardActivity.this),
                                                MTConstants.SERVICETYPES.DYNAMIC_TEST_SERIES_DETAILS, new IServiceResponseListener() {
                                                    @Override
                                                    public void requestCompleted(IServiceResponse iServiceResponse) {
                                                        Utility.dismissDialog();
                                                        new DataLoadingTask(MTConstants.SERVICETYPES.DYNAMIC_TEST_SERIES_DETAILS).execute(iServiceResponse.getMessage());
                                                    }

                                                    @Override
                                                    public void requestErrorOccured(IServiceResponse iServiceResponse) {
                                                        // A failed series request leaves the product list
                                                        // visible and shows the no-data message.
                                                        Utility.dismissDialog();
                                                        ((TextView) findViewById(R.id.tv_no_course_avl)).setText(getResources().getString(R.string.dynamic_test_no_data_fount));
                                                        findViewById(R.id.tv_no_course_avl).setVisibility(View.VISIBLE);
                                                    }
                                                });
                            } else {
                                //Display "No-Internet" Screen
                                Utility.dismissDialog();
                                ((TextView) findViewById(R.id.tv_no_course_avl)).setText(getResources().getString(R.string.al_no_internet_msg));
                                findViewById(R.id.tv_no_course_avl).setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        //Hide Product List

                        mLnrSubHeader.setBackground(new ColorDrawable(Color.TRANSPARENT));
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        mLnrSubHeader.setLayoutParams(layoutParams);
                        findViewById(R.id.divider_container).setVisibility(View.GONE);
                        findViewById(R.id.browseCourse).setVisibility(View.GONE);
                        mTitle.setText(getResources().getString(R.string.select_first_test));
                        mRecyclerView_Product.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // The tab strip is re-anchored below the product list container so it sits
                        // directly under the shortened header.
                        param.addRule(RelativeLayout.BELOW, R.id.lnrProductListContainer);
                        mTabLayout.setLayoutParams(param);


                        // Test series are still fetched, so a user without products can pick a
                        // first test from the tabs.
                        if (Utility.isNetworkConnectionAvailable(DashboardActivity.this)) {
                            //get test series details
                            ServiceContoller.getInstance(DashboardActivity.this)
                                    .getServiceAdapter()
                                    .getDynamicTestSeriesDetails(Utility.getUserCode(DashboardActivity.this),
                                            MTConstants.SERVICETYPES.DYNAMIC_TEST_SERIES_DETAILS, new IServiceResponseListener() {
                                                @Override
                                                public void requestCompleted(IServiceResponse iServiceResponse) {
                                                    Utility.dismissDialog();
                                                    new DataLoadingTask(MTConstants.SERVICETYPES.DYNAMIC_TEST_SERIES_DETAILS).execute(iServiceResponse.getMessage());

                                                }

                                                @Override
                                                public void requestErrorOccured(IServiceResponse iServiceResponse) {
                                                    Utility.dismissDialog();
                                                    ((TextView) findViewById(R.id.tv_no_course_avl)).setText(getResources().getString(R.string.dynamic_test_no_data_fount));
                                                    findViewById(R.id.tv_no_course_avl).setVisibility(View.VISIBLE);
                                                }
                                            });
                        } else {
                            //Display "No-Internet" Screen
                            Utility.dismissDialog();
                            ((TextView) findViewById(R.id.tv_no_course_avl)).setText(getResources().getString(R.string.al_no_internet_msg));
                            findViewById(R.id.tv_no_course_avl).setVisibility(View.VISIBLE);
                        }
                    }


                    break;

                case DYNAMIC_TEST_SERIES_DETAILS:
                    // Closes the dialog shown by this task's own onPreExecute.
                    Utility.dismissDialog();
                    //Display test series tabs
                    setupViewpager(testSeriesList);
                    break;

                default:
                    break;

            }

        }
    }

    private void setupViewpager(final ArrayList<TestSeriesVo> testSeriesVoList) {
        // An empty series list only shows the no-course view, keeping whatever text it was last
        // given.
        if (testSeriesVoList.size() > 0) {
            findViewById(R.id.tv_no_course_avl).setVisibility(View.GONE);
            ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
            for (int i = 0; i < testSeriesVoList.size(); i++) {
                // Pages are added in list order, one per series, titled by stream name.
                adapter.addFragment(DashboardFragment.createInstance(testSeriesVoList.get(i).getProductDetailsList()), testSeriesVoList.get(i).getStreamName());
            }
            mViewPager.setAdapter(adapter);
            // setupWithViewPager creates the tabs from the adapter, so tags can only be attached
            // after this call. Tab i matches series i.
            mTabLayout.setupWithViewPager(mViewPager);

            for (int i = 0; i < testSeriesVoList.size(); i++) {
                // The stream code stored as a tag is what selectTab matches against to find the
                // tab's series.
                mTabLayout.getTabAt(i).setTag(testSeriesVoList.get(i).getStreamCode());
            }

            // The tab layout's first child is the strip holding the tab views; the typeface is
            // applied to it when present.
            ViewGroup slidingTabStrip = (ViewGroup) mTabLayout.getChildAt(0);

            if (slidingTabStrip != null)
                Utility.setTabsTypface(this, slidingTabStrip, false, 0);

            setTabSelectedListener(testSeriesVoList);
        } else {
            findViewById(R.id.tv_no_course_avl).setVisibility(View.VISIBLE);
        }

    }

    private void setTabSelectedListener(final ArrayList<TestSeriesVo> testSeriesVoList) {

        if (mTabLayout != null && mTabLayout.getTabCount() > 0) {

            // Reselects the remembered position. selectTab is called directly because the listener
            // is attached only afterwards and would not see this selection.
            TabLayout.Tab tab = mTabLayout.getTabAt(mSelectedTabPosition);
            tab.select();
            selectTab(tab, testSeriesVoList);

            mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    selectTab(tab, testSeriesVoList);

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(final TabLayout.Tab tab) {
                    // Reselecting the first tab refreshes it once and then replaces this listener
                    // with one that ignores reselection, so later taps on an already selected tab
                    // do nothing.
                    if (tab.getPosition() == 0) {
                        selectTab(tab, testSeriesVoList);
                        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                            @Override
                            public void onTabSelected(TabLayout.Tab tab) {
                                selectTab(tab, testSeriesVoList);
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

    private void selectTab(TabLayout.Tab tab, ArrayList<TestSeriesVo> testSeriesVoList) {
        // Untagged tabs are ignored, and mSelectedTabPosition is updated only for tagged ones.
        if (tab.getTag() != null) {
            mSelectedTabPosition = tab.getPosition();
            for (int index = 0; index < testSeriesVoList.size(); index++) {
                // Example: tags "S1" and "S2"; tapping the second tab matches index 1, moves the
                // pager to page 1 and refreshes that page's fragment with series 1's product
                // details.
                if (tab.getTag().toString().equalsIgnoreCase(testSeriesVoList.get(index).getStreamCode())) {
                    mViewPager.setCurrentItem(tab.getPosition());
                    // The fragment is looked up by the tab layout's selected position, which
                    // matches the tab just passed in when it is the selected one.
                    DashboardFragment dashboardFragment = (DashboardFragment) ((ViewPagerAdapter) mViewPager.getAdapter()).getItem(mTabLayout.getSelectedTabPosition());
                    dashboardFragment.refresh(testSeriesVoList.get(index).getProductDetailsList());
                }
            }

        }
    }

    @Override
    public void onBackPressed() {
        // In standalone mode Back never closes the screen on its own; it only offers a snackbar
        // whose Yes action calls finishAffinity, closing this activity and those below it in the
        // task with the same affinity.
        if(getResources().getBoolean(R.bool.is_standalone_dynamic_test)) {
            Snackbar.make(mTitle, getResources().getString(R.string.al_exit_app), Snackbar.LENGTH_LONG)
                    .setAction(getResources().getString(R.string.yes), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finishAffinity();
                        }
                    }).show();
        }
        else
            super.onBackPressed();
    }

    private void forcefulRegisterInBacground() {

        // The flag falls back to a resource default until requestCompleted or requestErrorOccured
        // stores false after a registration reply.
        boolean forceRegisterNew = MTPreferenceUtils.getBoolean("pref_key_is_forceful_register_new", getResources().getBoolean(R.bool.is_forceful_register), this);
        if (Utility.isNetworkConnectionAvailable(this) && forceRegisterNew) {
            new AsyncTask<Void, Void, String[]>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                // The FCM token and advertising ID are fetched here rather than on the main
                // thread, because AdvertisingIdClient must not be called from the main thread.
                @Override
                protected String[] doInBackground(Void... voids) {
                    //get GCM from firebase
                    String[] result = new String[]{"", ""};
                    try {
                        String gcmId = FirebaseInstanceId.getInstance().getToken();
                        if (!TextUtils.isEmpty(gcmId)) {
                            result[0] = gcmId;
                        }

                        //get Google Advertising Id
                        AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(DashboardActivity.this);
                        // If anything above throws, the exception is only printed and any slot not
                        // yet filled keeps its initial value; a token fetched before a failing
                        // advertising-ID call is kept.
                        result[1] = adInfo.getId();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return result;
                }

                @Override
                protected void onPostExecute(String[] result) {
                    // Fills the device info object kept by UserController, stores the token, and
                    // sends the object; the reply comes back tagged USER_DEVICE_REGISTRATION.
                    MTPreferenceUtils.putString("pref_key_gcm_id", result[0], DashboardActivity.this);
                    DeviceInfo().setDeviceID(Utility.getDeviceID(DashboardActivity.this));
                    DeviceInfo().setDeviceImeiNo(Utility.getDeviceImeiNo(DashboardActivity.this));
                    DeviceInfo().setGcmID(result[0]);
                    DeviceInfo().setManufaturer(Utility.getManufacturer());
                    DeviceInfo().setModel(Utility.getDevicetModel());
                    DeviceInfo().setVersion(Utility.getAppVersion(DashboardActivity.this));
                    DeviceInfo().setWifiMacID(Utility.getDeviceWifiMacAddress(DashboardActivity.this));
                    DeviceInfo().setDeviceSerialNo(Utility.getSerialNumber());
                    DeviceInfo().setDeviceOS(Utility.getOSVersion());
                    DeviceInfo().setmGoogleAdvertisingID(result[1]);

                    //save DeviceInfo To Server
                    ServiceContoller.getInstance(DashboardActivity.this)
                            .getServiceAdapter()
                            .setDeviceRegistration("", "", UserController.getInstance(DashboardActivity.this).getDeviceInfo(), MTConstants.SERVICETYPES.USER_DEVICE_REGISTRATION, DashboardActivity.this);
                }
            }.execute();

        }
    }

    /**
     * Fetches the device info object from UserController on each call; the setters above and the
     * registration request both read it through UserController.getDeviceInfo.
     */
    private DeviceInfoVo DeviceInfo() {
        return UserController.getInstance(this).getDeviceInfo();
    }

}
