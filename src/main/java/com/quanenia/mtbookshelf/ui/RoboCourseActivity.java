/*
 * Shows the signed-in user's products in a horizontal header list and the course catalogue as one
 * tab per course category, and opens the bookshelf for the product the user picks. Course data
 * comes from the USER_COURSE_LIST service when online, or from the cached
 * "pref_key_user_course_data" preference when offline. Both paths pass that data to
 * RoboEbookHelper.setCourseData, build a pager with one CourseListFragment per UserController
 * category, tag each tab with its category code, and then call setTabSelectedListener. That method
 * selects the remembered tab and starts FetchCourseStructureTask, whose boards are handed to the
 * fragment of the selected tab. Picking a product stores its details in preferences and starts
 * BookShelfListActivity in a cleared task. When the activity was launched with intent extras, the
 * back paths log the user out. mTask, mSelectedBoardTabPosition and mProductList are shared
 * between the main thread and the AsyncTasks.
 */
package com.quanenia.mtbookshelf.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanenia.mtbookshelf.R;
import com.quanenia.mtbookshelf.adapter.UserProductAdapter;
import com.quanenia.mtbookshelf.fragments.CourseListFragment;
import com.quanenia.mtbookshelf.helper.MTExceptionHandler;
import com.quanenia.mtbookshelf.helper.RoboEbookHelper;
import com.quanenia.mtbookshelf.listners.ICourseHeaderClickListner;
import com.quanenia.mtservicelib.controller.DatabaseController;
import com.quanenia.mtservicelib.controller.ServiceContoller;
import com.quanenia.mtservicelib.controller.UserController;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.mtservicelib.valueobjects.BoardVo;
import com.quanenia.mtservicelib.valueobjects.CourseCategoryVo;
import com.quanenia.mtservicelib.valueobjects.USerBatchVo;
import com.quanenia.mtservicelib.valueobjects.UserProductVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

/**
 * The activity is its own click listener for the back button and its own service listener for the
 * course-list request. It also receives course clicks from CourseListFragment and header clicks
 * from the product list.
 */
public class RoboCourseActivity extends AppCompatActivity implements View.OnClickListener, IServiceResponseListener,  CourseListFragment.OnCourseInteraction, ICourseHeaderClickListner {

    protected RecyclerView mRecyclerView_Product;
    private UserProductAdapter mProductAdapter;
    /**
     * Assigned on a background thread by setProductList. onHeaderClick indexes into it by header
     * position, so it has to stay the same list that was handed to mProductAdapter.
     */
    private ArrayList<UserProductVo> mProductList;
    private TabLayout mTabLayoutSubjectPerformance;
    private ViewPager mViewPagerPerformance;
    /**
     * Index of the category tab to select. It is derived from the saved category code each time
     * the pager is built, and it is updated on every tab selection.
     */
    private int mSelectedBoardTabPosition;
    private TextView mTitle;
    private TextView mSubTitle;
    /**
     * The board fetch that is currently in flight. Each new selection cancels a running fetch
     * before replacing it, and a cancelled AsyncTask skips onPostExecute, so only the latest fetch
     * refreshes a fragment.
     */
    private FetchCourseStructureTask mTask;
    private RoboEbookHelper mRoboHelper;
    private TextView mTvBackButton;
    RelativeLayout mLnrSubHeader;
    /**
     * Set by FetchCourseStructureTask to the course code of the first product of the first board,
     * and only when both exist. Otherwise it keeps its earlier value.
     */
    String mFirstCourseCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The handler is installed before any view is created, so crashes during layout inflation
        // are also caught when the resource flag is on.
        if (getResources().getBoolean(R.bool.is_exception_handler_enabled)) {
            Thread.setDefaultUncaughtExceptionHandler(new MTExceptionHandler(this));
        }
        
        setContentView(R.layout.activity_robo_course);

        applysettings();

        // Initialization has to run before the calls below, because they use the views and the
        // adapter it looks up.
        Initialization();

        ApplyOpenSans();

        // The product header and the course tabs load at the same time: this call starts one
        // AsyncTask, and setCoursedata starts a request or another task.
        setProductList();

        setListeners();

        setCoursedata();
    }

    /**
     * Looks up the header, title and pager views, and chooses the header background by screen
     * type. It also wires the product RecyclerView to its adapter, so that setProductList only has
     * to supply data.
     */
    private void Initialization() {
        mRoboHelper = new RoboEbookHelper();
        mLnrSubHeader = findViewById(R.id.lnrSubHeader);
        mSubTitle = findViewById(R.id.subtitle);
        mTitle = findViewById(R.id.title);
        mTvBackButton = findViewById(R.id.backbutton);

        // setProductList may later replace this background with a transparent one when the user
        // has no products.
        if(Utility.IsScreenTypeMobile(this))
            mLnrSubHeader.setBackground(getResources().getDrawable(R.drawable.curriculum_bg_small));
        else
            mLnrSubHeader.setBackground(getResources().getDrawable(R.drawable.tablet_curriculum_bg_big));

        mRecyclerView_Product = findViewById(R.id.recyclerView_product);
        // use a linear layout manager
        mRecyclerView_Product.setHasFixedSize(true);
        // A horizontal, non-reversed list, so products scroll sideways across the header.
        LinearLayoutManager layoutManager = new LinearLayoutManager(RoboCourseActivity.this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView_Product.setLayoutManager(layoutManager);
        mProductAdapter = new UserProductAdapter(this, RoboCourseActivity.this, true);
        mRecyclerView_Product.setAdapter(mProductAdapter);

        mViewPagerPerformance = findViewById(R.id.viewpager_courses);
        mTabLayoutSubjectPerformance = findViewById(R.id.tabs_boards);
    }

    /**
     * Applies the named OpenSans styles to the title, subtitle and browse label, and a Robo
     * typeface to the back button.
     */
    private void ApplyOpenSans() {
        Utility.applyOpenSansTypface(this, mTitle, getString(R.string.opensans_bold_3));
        Utility.applyOpenSansTypface(this, mSubTitle, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(this, findViewById(R.id.browseCourse), getString(R.string.opensans_regular_2));
        Utility.applyRoboTypface(this, mTvBackButton,"~",-1, Typeface.NORMAL,-1.0F);
    }

    private void setListeners() {
        mTvBackButton.setOnClickListener(this);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();

    }

    /**
     * Set Products in the header part
     */
    private void setProductList() {

        // Reads the user's products from the student database off the main thread, then shows or
        // collapses the header on the main thread.
        AsyncTask<Void, Void, String> productTask = new AsyncTask<Void, Void, String>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected String doInBackground(Void... voids) {

                    // Runs on the worker thread and writes the field directly. onPostExecute reads
                    // the field rather than the unused String result.
                    mProductList = DatabaseController.getInstance(RoboCourseActivity.this).getStudentDBManager(
                            RoboCourseActivity.this.getResources().getString(R.string.student_db_name))
                            .getUserProductDetail(Utility.getUserCode(RoboCourseActivity.this));

                    return "";
                }

                @Override
                protected void onPostExecute(String results) {

                    // Only an empty, non-null list collapses the header. Any other value goes to
                    // the adapter.
                    if(mProductList != null && mProductList.size() == 0)
                    {
                        mLnrSubHeader.setBackground(new ColorDrawable(Color.TRANSPARENT));
                        // The new params replace those from the layout, so the sub-header wraps
                        // its content instead of keeping its inflated size. The params type has to
                        // match the container that holds lnrSubHeader.
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        mLnrSubHeader.setLayoutParams(lp);
                        findViewById(R.id.divider_container).setVisibility(View.GONE);
                        findViewById(R.id.browseCourse).setVisibility(View.GONE);
                        mSubTitle.setText(getResources().getString(R.string.select_first_course));

                        mRecyclerView_Product.setVisibility(View.GONE);
                        // With the product list hidden, the tabs are re-anchored directly below
                        // lnrProductListContainer.
                        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        rlp.addRule(RelativeLayout.BELOW, R.id.lnrProductListContainer);
                        mTabLayoutSubjectPerformance.setLayoutParams(rlp);
                    }
                    else
                    {
                        mRecyclerView_Product.setVisibility(View.VISIBLE);
                        mProductAdapter.setData(mProductList);
                        // The adapter is given the same list object that onHeaderClick indexes, so
                        // header positions stay aligned with it.
                        mProductAdapter.notifyDataSetChanged();
                    }

                }
            };

        productTask.execute();
    }

    /**
     * Get and Set Course data
     */
    private void setCoursedata() {
        // The dialog shown here is dismissed by whichever path finishes: the offline task,
        // requestCompleted, or requestErrorOccured.
        Utility.showProgressDialog(getResources().getString(R.string.al_please_wait), RoboCourseActivity.this);

        if (Utility.isNetworkConnectionAvailable(this)) {
            // The result comes back through requestCompleted or requestErrorOccured on this
            // activity, under the USER_COURSE_LIST tag.
            ServiceContoller.getInstance(this).getServiceAdapter()
                    .getCourseList("", MTConstants.SERVICETYPES.USER_COURSE_LIST, this);
        }
        else
        {
            // Offline fallback to the cached course data. An empty value means nothing is cached,
            // and the "no course" message is shown.
            final String courseData = MTPreferenceUtils.getString("pref_key_user_course_data", "", RoboCourseActivity.this);

            if (!courseData.isEmpty()) {
                findViewById(R.id.tv_no_course_avl).setVisibility(View.GONE);
                AsyncTask<Void, Void, ViewPagerAdapterPerformance> courseTask = new AsyncTask<Void, Void, ViewPagerAdapterPerformance>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected ViewPagerAdapterPerformance doInBackground(Void... voids) {
                        // Must run before the UserController category reads below, which are
                        // expected to reflect the data just set.
                        mRoboHelper.setCourseData(courseData, RoboCourseActivity.this);
                        String prevCategoryCode = MTPreferenceUtils.getString("pref_key_user_course_category_code", "", RoboCourseActivity.this);
                        // The saved category wins. Otherwise the first category is used, and
                        // get(0) throws if there are no categories.
                        String categoryCode  = prevCategoryCode.isEmpty() ?  UserController.getInstance(RoboCourseActivity.this).getCourseCategoryVo().get(0).getCategoryCode() : prevCategoryCode;
                        mSelectedBoardTabPosition = UserController.getInstance(RoboCourseActivity.this).getCategoryPositioninHeader(categoryCode);

                        // One fragment is built per category, in category order, so page index,
                        // tab index and category index all match.
                        ViewPagerAdapterPerformance adapterPerformance = new ViewPagerAdapterPerformance(getSupportFragmentManager());
                        for (int count = 0; count < UserController.getInstance(RoboCourseActivity.this).getCourseCategoryVo().size(); count++) {
                            CourseListFragment courseListFragment = new CourseListFragment();
                            adapterPerformance.addFragment(courseListFragment, UserController.getInstance(RoboCourseActivity.this).getCourseCategoryVo().get(count).getCategoryName());
                        }
                        return adapterPerformance;
                    }

                    @Override
                    protected void onPostExecute(ViewPagerAdapterPerformance adapter) {
                        Utility.dismissDialog();
                        mViewPagerPerformance.setAdapter(adapter);
                        mTabLayoutSubjectPerformance.setupWithViewPager(mViewPagerPerformance);
                        for (int count = 0; count < UserController.getInstance(RoboCourseActivity.this).getCourseCategoryVo().size(); count++) {
                            // setupWithViewPager creates one tab per page. Tagging them in the
                            // same loop order gives each tab its category code, which selectTab
                            // and setTabSelectedListener read back.
                            mTabLayoutSubjectPerformance.getTabAt(count).setTag(UserController.getInstance(RoboCourseActivity.this).getCourseCategoryVo().get(count).getCategoryCode());
                        }

                        // Child 0 of the TabLayout is the strip that holds the tab views. Passing
                        // false with index 0 styles every tab as unselected before the selected
                        // one is highlighted.
                        ViewGroup mainTabStrip = (ViewGroup) mTabLayoutSubjectPerformance.getChildAt(0);
                        if (mainTabStrip != null) {
                            Utility.setTabsTypface(RoboCourseActivity.this, mainTabStrip, false, 0);
                        }
                        // Must come after the tags are set, because it reads the tag of the
                        // selected tab.
                        setTabSelectedListener();
                    }
                };
                courseTask.execute();
            }
            else
            {
                Utility.dismissDialog();
                findViewById(R.id.tv_no_course_avl).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only products without a monthly subscription are handled here. For monthly ones this
     * callback does nothing.
     */
    @Override
    public void onCourseInteraction(UserProductVo productVo) {
        if(!productVo.ismIsMonthlySubscription())
        {
            if(Utility.isNetworkConnectionAvailable(this))
            {
                String deviceCode = MTPreferenceUtils.getString("pref_key_device_code", "", RoboCourseActivity.this);
                // Registers the free course for this user and device first. Only a successful
                // response continues to the bookshelf.
                ServiceContoller.getInstance(this).getServiceAdapter()
                        .sendFreemiumAccessedCourse(
                                Utility.getUserCode(RoboCourseActivity.this),
                                productVo.getCourseCode(),
                                deviceCode,
                                MTConstants.SERVICETYPES.USER_ASSIGN_FREE_COURSE,
                                new IServiceResponseListener() {
                                    @Override
                                    public void requestCompleted(IServiceResponse IServiceResponse) {
                                        onProductSelected(productVo);
                                    }

                                    @Override
                                    public void requestErrorOccured(IServiceResponse IServiceResponse) {
                                        // On failure the server's message is shown and the user
                                        // stays on this screen.
                                        Utility.showToast(RoboCourseActivity.this, IServiceResponse.getMessage(), Toast.LENGTH_LONG, Gravity.CENTER);
                                    }
                                });
            }
            else
            {
                Utility.showToast(this, getResources().getString(R.string.al_no_internet_msg), Toast.LENGTH_LONG, Gravity.CENTER);
            }
        }
    }

    @Override
    public void onHeaderClick(View view, int position) {
        // The position comes from the header list, and it maps one-to-one onto mProductList
        // because that list backs the adapter.
        onProductSelected(mProductList.get(position));
    }

    /**
     * Keeps fragments and titles in parallel lists, in insertion order. getItem returns the
     * prebuilt instance at that index rather than creating a new one.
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
            // Underscores in category names are shown as spaces, so "CLASS_10" becomes the tab
            // title "CLASS 10".
            if(title.contains("_"))
                title = title.replace("_"," ");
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
     * Selects the remembered tab, highlights it, starts the board fetch for its category, and then
     * attaches the listener that repeats those steps on later tab changes. The guard skips all of
     * this when there are no tabs.
     */
    private void setTabSelectedListener() {

        if (mTabLayoutSubjectPerformance != null && mTabLayoutSubjectPerformance.getTabCount() > 0) {

            // The position comes from getCategoryPositioninHeader. getTabAt returns null for an
            // out-of-range index, and the next line would then throw.
            TabLayout.Tab tab = mTabLayoutSubjectPerformance.getTabAt(mSelectedBoardTabPosition);
            tab.select();
            // The tag is the category code stored when the tabs were created.
            final String categoryCode = tab.getTag().toString();

            ViewGroup firstMainTabStrip = (ViewGroup) mTabLayoutSubjectPerformance.getChildAt(0);
            if (firstMainTabStrip != null) {
                Utility.setTabsTypface(RoboCourseActivity.this, firstMainTabStrip, true, mSelectedBoardTabPosition);
            }

            // Cancels a fetch that is still running and closes its dialog, so a slower earlier
            // result cannot overwrite the new selection.
            if (mTask!=null) {
                if (mTask.getStatus() == AsyncTask.Status.RUNNING) {
                    mTask.cancel(true);
                    Utility.dismissDialog();
                }
                mTask = null;
            }
            mTask = new FetchCourseStructureTask();
            mTask.execute(categoryCode);

            //Add tab selected listener
            TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    selectTab(tab);
                }

                private void selectTab(TabLayout.Tab tab) {
                    // Tabs without a category tag are ignored.
                    if (tab.getTag() != null) {
                        mSelectedBoardTabPosition = tab.getPosition();

                        ViewGroup firstMainTabStrip = (ViewGroup) mTabLayoutSubjectPerformance.getChildAt(0);
                        if (firstMainTabStrip != null) {
                            Utility.setTabsTypface(RoboCourseActivity.this, firstMainTabStrip, true, mSelectedBoardTabPosition);
                        }

                        String categoryCode = tab.getTag().toString();
                        // The code and the name are both saved, so the next load, online or
                        // offline, reopens this same category.
                        MTPreferenceUtils.putString("pref_key_user_course_category_code", categoryCode, RoboCourseActivity.this);
                        MTPreferenceUtils.putString("pref_key_user_course_category_name", tab.getText().toString().trim(), RoboCourseActivity.this);

                        if(mTask!=null) {
                            if(mTask.getStatus() == AsyncTask.Status.RUNNING)
                            {
                                mTask.cancel(true);
                                Utility.dismissDialog();
                            }
                            mTask = null;
                        }
                        mTask = new FetchCourseStructureTask();
                        mTask.execute(categoryCode);
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                    // When the saved position is 0, tab 0 is already selected as the listener is
                    // attached, so a tap on it arrives as a reselect. That tap is handled once as
                    // a selection. A replacement listener is then installed that ignores further
                    // reselects.
                    if(tab.getPosition() == 0){
                        selectTab(tab);
                        mTabLayoutSubjectPerformance.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                            @Override
                            public void onTabSelected(TabLayout.Tab tab) { selectTab(tab); }

                            @Override
                            public void onTabUnselected(TabLayout.Tab tab) { }

                            @Override
                            public void onTabReselected(TabLayout.Tab tab) { }
                        });
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }
            };

            // This replaces any listener installed by an earlier call, so rebuilding the pager
            // does not stack handlers.
            mTabLayoutSubjectPerformance.setOnTabSelectedListener(onTabSelectedListener);
        }
    }

    /**
     * Apply locked screen orientation for the Activity
     */
    private void applysettings() {
        // Phones are locked to portrait. Tablets use portrait only when Utility reports a portrait
        // lock, and landscape otherwise.
        if (Utility.IsScreenTypeMobile(this)) {
            RoboCourseActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {

            if (Utility.checkIfPortraitLocked(this)) {
                RoboCourseActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                RoboCourseActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }

        Window window = getWindow();

// clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Drawing the system bar background is needed for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // setStatusBarColor exists only from Lollipop onwards, so older devices keep the default
        // colour.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
// finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.homepage_statusbar));
        }
    }

    @Override
    public void onClick(View view) {
        if(view == mTvBackButton)
        {
            // Any intent extras mark the screen as opened right after login, so back means log
            // out. With no extras it just closes.
            if(getIntent().getExtras()!=null)
                performLogoutActivity();
            else
                finish();
        }
    }

    @Override
    public void requestCompleted(IServiceResponse iServiceResponse) {

        MTConstants.SERVICETYPES serviceTypes = iServiceResponse.getRequestTagName();
        // Only USER_COURSE_LIST is handled. Responses with any other tag are ignored.
        switch (serviceTypes) {
            case USER_COURSE_LIST:
                // An empty message means the user has no courses, so the empty-state text is shown
                // instead of tabs.
                if (!iServiceResponse.getMessage().isEmpty()) {
                    findViewById(R.id.tv_no_course_avl).setVisibility(View.GONE);
                    AsyncTask<Void, Void, String> courseTask = new AsyncTask<Void, Void, String>() {
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                        }

                        @Override
                        protected String doInBackground(Void... voids) {
                            // Only the parsing runs in the background here. The pager is built in
                            // onPostExecute on the main thread, unlike the offline path, which
                            // builds it in doInBackground.
                            mRoboHelper.setCourseData(iServiceResponse.getMessage(), RoboCourseActivity.this);
                            return "";
                        }

                        @Override
                        protected void onPostExecute(String results) {
                            Utility.dismissDialog();
                            String prevCategoryCode = MTPreferenceUtils.getString("pref_key_user_course_category_code", "", RoboCourseActivity.this);
                            // Same category choice as the offline path: the saved code, or else
                            // the first category.
                            String categoryCode  = prevCategoryCode.isEmpty() ?  UserController.getInstance(RoboCourseActivity.this).getCourseCategoryVo().get(0).getCategoryCode() : prevCategoryCode;
                            mSelectedBoardTabPosition = UserController.getInstance(RoboCourseActivity.this).getCategoryPositioninHeader(categoryCode);

                            ViewPagerAdapterPerformance adapterPerformance = new ViewPagerAdapterPerformance(getSupportFragmentManager());
                            for (int count = 0; count < UserController.getInstance(RoboCourseActivity.this).getCourseCategoryVo().size(); count++) {
                                CourseListFragment courseListFragment = new CourseListFragment();
                                adapterPerformance.addFragment(courseListFragment, UserController.getInstance(RoboCourseActivity.this).getCourseCategoryVo().get(count).getCategoryName());
                            }
                            mViewPagerPerformance.setAdapter(adapterPerformance);
                            mTabLayoutSubjectPerformance.setupWithViewPager(mViewPagerPerformance);
                            for (int count = 0; count < UserController.getInstance(RoboCourseActivity.this).getCourseCategoryVo().size(); count++) {
                                // Tags have to be set before setTabSelectedListener, which reads
                                // the selected tab's tag.
                                mTabLayoutSubjectPerformance.getTabAt(count).setTag(UserController.getInstance(RoboCourseActivity.this).getCourseCategoryVo().get(count).getCategoryCode());
                            }

                            ViewGroup mainTabStrip = (ViewGroup) mTabLayoutSubjectPerformance.getChildAt(0);
                            if (mainTabStrip != null) {
                                Utility.setTabsTypface(RoboCourseActivity.this, mainTabStrip, false, 0);
                            }
                            setTabSelectedListener();
                        }
                    };
                    courseTask.execute();
                }
                else
                {
                    Utility.dismissDialog();
                    findViewById(R.id.tv_no_course_avl).setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void requestErrorOccured(IServiceResponse iServiceResponse) {
        Utility.dismissDialog();
        // A toast is shown only for a message that is non-null, non-empty and different from the
        // generic error text. Otherwise the dialog closes silently.
        if (iServiceResponse != null && iServiceResponse.getMessage() != null && !iServiceResponse.getMessage().equals("")
                && !iServiceResponse.getMessage().equals(getResources().getString(R.string.generic_error))) {
            Utility.showToast(RoboCourseActivity.this, iServiceResponse.getMessage(), Toast.LENGTH_SHORT, Gravity.CENTER);
        }
    }

    /**
     * Called on selection of one product/course
     *
     * @param productVo
     */
    private void onProductSelected(UserProductVo productVo) {
        // Preferences are written before the launch, so they are already stored when
        // BookShelfListActivity starts.
        fillUserProductInformationInPreference(productVo);

        // Clears the logout flag that performLogoutActivity sets to true.
        MTPreferenceUtils.putBoolean("pref_key_user_logout", false, this);

        Intent intent = new Intent(RoboCourseActivity.this, BookShelfListActivity.class);
        // NEW_TASK together with CLEAR_TASK removes this activity and everything beneath it, so
        // back from the bookshelf does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("userCode", Utility.getUserCode(this));
        intent.putExtra("courseCode", productVo.getCourseCode());
        String userName = MTPreferenceUtils.getString("pref_key_user_name", "", RoboCourseActivity.this);
        String userPwd = MTPreferenceUtils.getString("pref_key_user_password", "", RoboCourseActivity.this);
        intent.putExtra("username", userName);
        intent.putExtra("password", userPwd);
        // The flag defaults to true when the preference was never stored.
        intent.putExtra("is_standalone_ebook", MTPreferenceUtils.getBoolean("pref_key_standalone_ebook", true, RoboCourseActivity.this));

        startActivityForResult(intent, 1001);
    }

    /**
     * To save the information of the selected product to the Preference
     *
     * @param productVo
     */
    private void fillUserProductInformationInPreference(UserProductVo productVo) {

        // The key is built from user code and product code, so user "U1" with product "P7" writes
        // "U1_P7_pref_user_product_dbversion". The next keys are either global or prefixed with
        // the user code alone.
        MTPreferenceUtils.putString(String.format("%1$s_%2$s_pref_user_product_dbversion", Utility.getUserCode(this), productVo.getProductCode()), productVo.getDatabaseVersion(), this);
        MTPreferenceUtils.putString("pref_uservo_productvo_validitystartdate", productVo.getValidityStartDate(), this);
        MTPreferenceUtils.putString("pref_uservo_productvo_validityenddate", productVo.getValidityEndDate(), this);
        MTPreferenceUtils.putString(String.format("%1$s_pref_uservo_productvo_productcode", Utility.getUserCode(this)), productVo.getProductCode(), this);
        MTPreferenceUtils.putString(String.format("%1$s_pref_uservo_productvo_userproductcode", Utility.getUserCode(this)), productVo.getmUserProductCode(), this);
        MTPreferenceUtils.putString(String.format("%1$s_pref_uservo_productvo_productname", Utility.getUserCode(this)), productVo.getProductName(), this);
        MTPreferenceUtils.putString("pref_uservo_productvo_coursecode", productVo.getCourseCode(), this);
        MTPreferenceUtils.putString("pref_uservo_productvo_coursename", productVo.getCourseName(), this);
        MTPreferenceUtils.putString("pref_uservo_productvo_coursedisplayname", productVo.getCourseDisplayName(), this);
        MTPreferenceUtils.putBoolean("pref_uservo_productvo_isonline", productVo.IsOnline(), this);
        MTPreferenceUtils.putString("pref_uservo_productvo_subscriptiontype", productVo.getSubscriptionType(), this);
        MTPreferenceUtils.putString("pref_uservo_productvo_subjectList", productVo.getSubjectList(), this);

        MTPreferenceUtils.putBoolean("pref_productvo_monthly_subscription", productVo.ismIsMonthlySubscription(), this);
        //Fill batch information in the preference
        if (productVo.getuserBatchDetails() != null && productVo.getuserBatchDetails().size() >= 1) {
            //Concate All BatchName in one
            String batchName = "";
            // Joins every batch name with a trailing comma. Batches "A" and "B" give "A,B,", which
            // the next line trims to "A,B".
            for (USerBatchVo vo : productVo.getuserBatchDetails()) {
                batchName += vo.getUserBatchName() + ",";
            }
            // Batch, centre code and centre name below are taken from the first batch only.
            MTPreferenceUtils.putString("pref_uservo_productvo_batchname", batchName.length() > 0 ? batchName = batchName.substring(0, batchName.length() - 1) : batchName, this);
            MTPreferenceUtils.putString("pref_uservo_productvo_batchcode", productVo.getuserBatchDetails().get(0).getUserBatchCode(), this);
            MTPreferenceUtils.putString("pref_uservo_productvo_centercode", productVo.getuserBatchDetails().get(0).getCenterCode(), this);
            MTPreferenceUtils.putString("pref_uservo_productvo_centername", productVo.getuserBatchDetails().get(0).getCenterName(), this);

        } else {
            MTPreferenceUtils.putString("pref_uservo_productvo_batchname", "", this);
            // With no batches, the codes default to "0" and the names to empty strings.
            MTPreferenceUtils.putString("pref_uservo_productvo_batchcode", "0", this);
            MTPreferenceUtils.putString("pref_uservo_productvo_centercode", "0", this);
            MTPreferenceUtils.putString("pref_uservo_productvo_centername", "", this);
        }
        // The course database name comes from the student_course_db format resource filled with
        // the product code.
        MTPreferenceUtils.putString("pref_uservo_productvo_dbname", String.format(this.getResources().getString(R.string.student_course_db), productVo.getProductCode()), this);
    }

    @Override
    protected void onDestroy() {
        // Closes a progress dialog left open by a pending load, so it is not still attached to a
        // destroyed activity.
        Utility.dismissDialog();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // super finishes the activity first. The logout afterwards still runs, because finish does
        // not stop the method.
        super.onBackPressed();

        if(getIntent().getExtras()!=null)
            performLogoutActivity();
    }

    /**
     * Perform logout action when user logs out the app
     */
    private void performLogoutActivity() {

        if (Utility.isNetworkConnectionAvailable(this)) {
            // The logout request is fire-and-forget: both callbacks are empty. When offline it is
            // skipped and the local logout goes on anyway.
            ServiceContoller.getInstance(this).getServiceAdapter()
                    .sendUserLogoutRequest(MTConstants.SERVICETYPES.USER_LOG_OUT, new IServiceResponseListener() {
                        @Override
                        public void requestCompleted(IServiceResponse IServiceResponse) {
                        }

                        @Override
                        public void requestErrorOccured(IServiceResponse IServiceResponse) {
                        }
                    });
        }

        // An empty name means no product database is recorded, so there is nothing to close.
        final String dbName = Utility.getProductDatabaseName(RoboCourseActivity.this);


        if(!dbName.isEmpty()) {
            DatabaseController.getInstance(RoboCourseActivity.this).getCourseDBManager(dbName, false).closeCurrentDatabase();
        }

        MTPreferenceUtils.putInt("pref_app_process_id", 0, RoboCourseActivity.this);
        //raise and event to clevertap
        HashMap<String, Object> action_performed = new HashMap<String, Object>();
        action_performed.put("Action_performed", "log_out");
        // Sends an event named "General_Action" with Action_performed set to "log_out".
        Utility.sendCleverTapEvents(RoboCourseActivity.this, action_performed, "General_Action");

        // The flag is set before the profile is cleared. onProductSelected resets it on the next
        // product choice.
        MTPreferenceUtils.putBoolean("pref_key_user_logout", true, RoboCourseActivity.this);
        clearUserInformationInPreference();
        // Restarts the app's launcher activity in a cleared task. The isLogOut extra tells it this
        // start follows a logout.
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        launchIntent.putExtra("isLogOut", true);
        startActivity(launchIntent);
        finish();
    }

    /**
     * Blanks the profile strings and resets the UAT flag. The product keys written by
     * fillUserProductInformationInPreference are not touched here.
     */
    private void clearUserInformationInPreference() {
        //Clear basic information in the preference
        MTPreferenceUtils.putString("pref_uservo_usercode", "", this);
        MTPreferenceUtils.putString("pref_key_user_spicode", "", this);
        MTPreferenceUtils.putString("pref_uservo_firstname", "", this);
        MTPreferenceUtils.putString("pref_uservo_lastname", "", this);
        MTPreferenceUtils.putString("pref_uservo_doa", "", this);
        MTPreferenceUtils.putString("pref_uservo_contact1", "", this);
        MTPreferenceUtils.putString("pref_uservo_contact2", "", this);
        MTPreferenceUtils.putString("pref_uservo_emailid", "", this);
        MTPreferenceUtils.putString("pref_uservo_address", "", this);
        MTPreferenceUtils.putString("pref_uservo_pincode", "", this);
        MTPreferenceUtils.putString("pref_uservo_country", "", this);
        MTPreferenceUtils.putBoolean("pref_uservo_isuat", false, this);
        MTPreferenceUtils.putString("pref_key_profile_image", "", this);
    }

    /**
     * Loads the boards of one category code, passed as the single argument, in the background with
     * a progress dialog. It then hands them to the fragment of the tab that is selected when it
     * finishes.
     */
    private class FetchCourseStructureTask extends AsyncTask<String, Void, ArrayList<BoardVo>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utility.showProgressDialog(
                    RoboCourseActivity.this.getResources().getString(R.string.al_please_wait),
                    RoboCourseActivity.this);
        }

        @Override
        protected ArrayList<BoardVo> doInBackground(String... strings) {
            // Only strings[0] is read, so each execute is expected to pass exactly one category
            // code.
            ArrayList<BoardVo> boardVos = UserController.getInstance(RoboCourseActivity.this).getBoardVoFromCategory(strings[0]);
            return boardVos;
        }

        @Override
        protected void onPostExecute(ArrayList<BoardVo> boardArray) {
            super.onPostExecute(boardArray);
            Utility.dismissDialog();

            // Both checks are needed: an empty board list, or a first board with no products,
            // leaves mFirstCourseCode unchanged.
            if(boardArray.size() > 0 && boardArray.get(0).getProductList().size() > 0)
                mFirstCourseCode = boardArray.get(0).getProductList().get(0).getCourseCode();

            // Uses the tab selected at completion time, not when the task started. The cast relies
            // on every page being a CourseListFragment, as both pager builders create them.
            CourseListFragment selectedCourseFrag = ((CourseListFragment)((ViewPagerAdapterPerformance)mViewPagerPerformance.getAdapter()).getItem(mTabLayoutSubjectPerformance.getSelectedTabPosition()));
            selectedCourseFrag.refresh(boardArray);
        }
    }
}
