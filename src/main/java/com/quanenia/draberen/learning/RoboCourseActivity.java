/*
 * Lists the current user's products in a horizontal strip and the course catalogue as one tab per
 * category, then prepares a chosen product's course database and opens LandingPage. Course data
 * comes from the service when online, or from a string saved in preferences when offline. Both
 * paths build the tabs, tag each tab with its category code and call setTabSelectedListener, which
 * fetches boards for the selected category. Selecting a product stores its details in preferences,
 * then reuses, downloads or decrypts its database. The tab listeners share mTask and
 * mSelectedBoardTabPosition, and each new fetch cancels one that is still running.
 */
package com.quanenia.draberen.learning;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TabLayout.OnTabSelectedListener;
import android.support.design.widget.TabLayout.Tab;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanenia.helper.Robohelper;
import com.quanenia.mtservicelib.controller.DatabaseController;
import com.quanenia.mtservicelib.controller.ServiceContoller;
import com.quanenia.mtservicelib.controller.UserController;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.mtservicelib.responses.ResGetCourseDBPath;
import com.quanenia.mtservicelib.valueobjects.BoardVo;
import com.quanenia.mtservicelib.valueobjects.USerBatchVo;
import com.quanenia.mtservicelib.valueobjects.UserProductVo;
import com.quanenia.draberen.LandingPage;
import com.quanenia.draberen.R;
import com.quanenia.draberen.adapter.UserProductAdapter;
import com.quanenia.draberen.helper.MTExceptionHandler;
import com.quanenia.draberen.interfaces.ICourseHeaderClickListner;
import com.quanenia.draberen.learning.fragments.CourseListFragment;
import com.nononsenseapps.filepicker.FilePickerActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lorritra.lorritra.DataBaseCopy;
import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

/**
 * The activity is its own listener for several sources: the back button click, service replies
 * (course list, content structure and database path), free-course taps coming from
 * CourseListFragment, and product header taps coming from UserProductAdapter.
 */
public class RoboCourseActivity extends AppCompatActivity implements
        OnClickListener,
        IServiceResponseListener,
        CourseListFragment.OnCourseInteraction,
        ICourseHeaderClickListner
{
    /**
     * Request code handed to the file picker and checked in onActivityResult. Other request codes,
     * such as the 1001 used when LandingPage is started, get only the superclass handling there.
     */
    private static final int REQUEST_CHOOSER = 1234;
    private Robohelper mRoboHelper;
    private ViewPager mViewPagerPerformance;
    private TabLayout mTabLayoutSubjectPerformance;
    /**
     * Index of the category tab to select. It is set from the saved category code when the tabs
     * are built, and selectTab updates it on every tab selection.
     */
    private int mSelectedBoardTabPosition;
    /**
     * Most recent FetchCourseStructureTask. Before it is replaced, a running instance is cancelled
     * and its progress dialog is closed.
     */
    private FetchCourseStructureTask mTask;
    private TextView mTvBackButton;
    /**
     * Written on a worker thread by setProductList and read on the main thread after that task
     * completes. onHeaderClick indexes into it by adapter position.
     */
    private ArrayList<UserProductVo> mProductList;
    private UserProductAdapter mProductAdapter;
    protected RecyclerView mRecyclerView_Product;
    private TextView mTitle;
    private TextView mSubTitle;
    RelativeLayout mLnrSubHeader;
    String mFirstCourseCode;
    /**
     * Dialog created by showCustomAlert. onActivityResult dismisses it after a picked SD card path
     * has been saved.
     */
    Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The exception handler is controlled by a boolean resource and is installed before any
        // layout work, so failures during the rest of setup also reach it.
        if (this.getResources().getBoolean(R.bool.is_exception_handler_enabled)) {
            Thread.setDefaultUncaughtExceptionHandler(
                    new MTExceptionHandler(RoboCourseActivity.this));
        }
        setContentView(R.layout.activity_robo_course);
        // Initialization must come before ApplyOpenSans, setProductList, setListeners and
        // setCoursedata, because all of them use the views and adapter it looks up.
        applysettings();
        Initialization();
        ApplyOpenSans();
        // setProductList and setCoursedata both start asynchronous work, so the product strip and
        // the category tabs may fill in either order.
        setProductList();
        setListeners();
        setCoursedata();
    }

    /**
     * Looks up the header views, picks a header background by screen type, and attaches
     * UserProductAdapter to a horizontal RecyclerView. setProductList supplies the adapter's data
     * later.
     */
    private void Initialization() {
        mRoboHelper = new Robohelper();
        mLnrSubHeader  = (RelativeLayout) findViewById(R.id.lnrSubHeader);
        mSubTitle = (TextView) findViewById(R.id.subtitle);
        mTitle = (TextView) findViewById(R.id.title);
        mTvBackButton = (TextView) findViewById(R.id.backbutton);
        // Phones get the small curriculum background and other screens the large tablet one.
        // setProductList swaps this for a transparent background when the user has no products.
        if (Utility.IsScreenTypeMobile(this)) {
            mLnrSubHeader.setBackground(getResources().getDrawable(R.drawable.curriculum_bg_small));
        } else {
            mLnrSubHeader.setBackground(getResources().getDrawable(R.drawable.tablet_curriculum_bg_big));
        }
        mRecyclerView_Product = (RecyclerView) findViewById(R.id.recyclerView_product);
        // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own size,
        // so it can skip a relayout of its container when the product list is updated.
        mRecyclerView_Product.setHasFixedSize(true);
        // Horizontal and not reversed, so the products scroll left to right in one row.
        LinearLayoutManager linearLayoutmanager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        mRecyclerView_Product.setLayoutManager(linearLayoutmanager);
        // RecyclerView Item click listener
        mProductAdapter = new UserProductAdapter(this,this,true);
        mRecyclerView_Product.setAdapter(mProductAdapter);
        // The ViewPager and TabLayout stay without an adapter until course data arrives.
        // setupWithViewPager is called only once an adapter has been set.
        mViewPagerPerformance = (ViewPager) findViewById(R.id.viewpager_courses);
        mTabLayoutSubjectPerformance = (TabLayout) findViewById(R.id.tabs_boards);
    }

    /**
     * The title uses the bold face and the subtitle and browse label use the regular face. The two
     * icon views get glyph strings drawn in white through applyRoboTypface.
     */
    private void ApplyOpenSans(){
        Utility.applyOpenSansTypface(this,mTitle, getString(R.string.opensans_bold_3));
        Utility.applyOpenSansTypface(this, mSubTitle,getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(this, findViewById(R.id.browseCourse),getString(R.string.opensans_regular_2));
        Utility.applyRoboTypface(this, findViewById(R.id.tvsticon), "ŝ",Color.WHITE,0,-1f);
        Utility.applyRoboTypface(this,mTvBackButton,"~",Color.WHITE,0,-1f);
    }

    /**
     * Only the back button is wired here. The tab listener is attached later in
     * setTabSelectedListener, once tabs exist.
     */
    private void setListeners() {
        mTvBackButton.setOnClickListener(this);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    /**
     * Reads the user's products from the student database off the main thread. On completion it
     * either shows them in the horizontal list or, when the list is empty, collapses the header
     * into a prompt to pick a first course.
     */
    private void setProductList() {
        AsyncTask<Void, Void, String> mAsyncSetProductList = new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... voids) {
                // The student database name comes from a string resource and the rows are filtered
                // by the current user code. The result is assigned straight to the shared field,
                // which onPostExecute then reads on the main thread.
                mProductList = DatabaseController.getInstance(
                        RoboCourseActivity.this).
                        getStudentDBManager(RoboCourseActivity.this.getResources().getString(R.string.student_db_name))
                        .getUserProductDetail(Utility.getUserCode(RoboCourseActivity.this));
                return "";
            }

            @Override
            protected void onPostExecute(String s) {
                // Only a non-null, empty list takes the no-products layout. A null list falls to
                // the else branch, which shows the RecyclerView and passes the null list to the
                // adapter.
                if (mProductList != null && mProductList.size() == 0) {
                    // With no products the header drops its background and wraps its content, the
                    // divider and browse label are hidden, and the subtitle switches to the
                    // select-first-course text.
                    mLnrSubHeader.setBackground(new ColorDrawable(Color.TRANSPARENT));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    mLnrSubHeader.setLayoutParams(params);

                    findViewById(R.id.divider_container).setVisibility(View.GONE);
                    findViewById(R.id.browseCourse).setVisibility(View.GONE);
                    mSubTitle.setText(getResources().getString(R.string.select_first_course));
                    mRecyclerView_Product.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams boardParam = new RelativeLayout
                            .LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // The category tabs are re-anchored directly below the product list container,
                    // so they stay placed under it after the product row is hidden.
                    boardParam.addRule(RelativeLayout.BELOW, R.id.lnrProductListContainer);
                    mTabLayoutSubjectPerformance.setLayoutParams(boardParam);
                } else {
                    mRecyclerView_Product.setVisibility(View.VISIBLE);
                    // notifyDataSetChanged follows setData so that the RecyclerView rebinds every
                    // row with the new list.
                    mProductAdapter.setData(mProductList);
                    mProductAdapter.notifyDataSetChanged();
                }
            }
        };
        mAsyncSetProductList.execute();
    }

    /**
     * Shows a progress dialog, then loads the course list. Online, the service is asked and its
     * answer arrives in requestCompleted under USER_COURSE_LIST. Offline, the tabs are rebuilt
     * from the course data string stored in preferences. Whichever path finishes closes the
     * dialog, including requestErrorOccured on a service error.
     */
    private void setCoursedata() {
        Utility.showProgressDialog(getResources().getString(R.string.al_please_wait), this);
        if (Utility.isNetworkConnectionAvailable(this)) {
            // This activity is passed as the listener, so the reply comes back through
            // requestCompleted or requestErrorOccured with the USER_COURSE_LIST tag.
            ServiceContoller.getInstance(this).getServiceAdapter().getCourseList("",
                    MTConstants.SERVICETYPES.USER_COURSE_LIST, this);
        } else {
            // The offline path needs a string previously stored under pref_key_user_course_data.
            // If that string is empty, the else branch closes the dialog and shows the no-course
            // text.
            final String courseData = MTPreferenceUtils.getString("pref_key_user_course_data","",this);
            if(!courseData.isEmpty()){
                findViewById(R.id.tv_no_course_avl).setVisibility(View.GONE);
                AsyncTask<Void, Void, ViewPagerAdapterPerformance> task = new AsyncTask<Void, Void, ViewPagerAdapterPerformance>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected ViewPagerAdapterPerformance doInBackground(Void... voids) {
                        ViewPagerAdapterPerformance adapter=null;
                        // Here the parsing, the category lookups and the creation of the fragments
                        // all run on the worker thread. Only attaching the adapter and building
                        // the tabs happen in onPostExecute.
                        mRoboHelper.setCourseData(courseData, RoboCourseActivity.this);
                        String selectedCategoryCode = MTPreferenceUtils
                                .getString("pref_key_user_course_category_code", "", RoboCourseActivity.this);

                        // With no saved category code, the first category's code is used, so a
                        // first visit opens on the first tab.
                        if (selectedCategoryCode.isEmpty()) {
                            selectedCategoryCode=UserController.getInstance(RoboCourseActivity.this).getCourseCategoryVo().get(0).getCategoryCode();
                        }
                        // Converts the category code into the tab index that
                        // setTabSelectedListener will select.
                        mSelectedBoardTabPosition=UserController.getInstance(RoboCourseActivity.this).getCategoryPositioninHeader(selectedCategoryCode);

                        adapter=new ViewPagerAdapterPerformance
                                (getSupportFragmentManager());

                        for (int i = 0; i < UserController.getInstance(RoboCourseActivity.this).getCourseCategoryVo().size(); i++)
                        {
                            // One CourseListFragment is added per category, in category order, so
                            // tab i matches category i. addFragment turns underscores in the
                            // category name into spaces for the tab title.
                            adapter.addFragment(new CourseListFragment(), UserController.getInstance(RoboCourseActivity.this).getCourseCategoryVo().get(i).getCategoryName());
                        }
                        return adapter;
                    }

                    @Override
                    protected void onPostExecute(ViewPagerAdapterPerformance result) {
                        Utility.dismissDialog();
                        mViewPagerPerformance.setAdapter(result);
                        mTabLayoutSubjectPerformance.setupWithViewPager(mViewPagerPerformance);
                        // setupWithViewPager creates the tabs from getPageTitle, so tags can only
                        // be set after it. Each tag holds the category code that is later passed
                        // to FetchCourseStructureTask.
                        for (int i = 0; i < UserController.getInstance(RoboCourseActivity.this).getCourseCategoryVo().size(); i++) {
                            mTabLayoutSubjectPerformance.getTabAt(i).setTag(UserController.getInstance(RoboCourseActivity.this).getCourseCategoryVo().get(i).getCategoryCode());
                        }
                        // Child 0 of the TabLayout is its strip of tab views. Typefaces are first
                        // applied with the flag off and index 0, and setTabSelectedListener then
                        // reapplies them with the flag on and the chosen index.
                        ViewGroup vg = (ViewGroup) mTabLayoutSubjectPerformance.getChildAt(0);
                        if (vg != null) {
                            Utility.setTabsTypface(RoboCourseActivity.this,vg, false, 0);
                        }
                        // Selecting the saved tab and starting the first structure fetch both
                        // happen inside setTabSelectedListener.
                        setTabSelectedListener();
                    }
                };
                task.execute();
            }else {
                // There is no stored course data and no network, so the dialog is closed and the
                // no-course text is shown.
                Utility.dismissDialog();
                findViewById(R.id.tv_no_course_avl).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCourseInteraction(final UserProductVo vo) {
        if (!vo.ismIsMonthlySubscription()) {
            if (Utility.isNetworkConnectionAvailable(RoboCourseActivity.this)) {
                // If no device code was stored, an empty device code is sent.
                String deviceCode = MTPreferenceUtils.getString("pref_key_device_code", "", this);
                ServiceContoller.getInstance(this).getServiceAdapter().
                        sendFreemiumAccessedCourse(Utility.getUserCode(this),
                                vo.getCourseCode(), deviceCode,
                                MTConstants.SERVICETYPES.USER_ASSIGN_FREE_COURSE,
                                new IServiceResponseListener() {
                                    @Override
                                    public void requestCompleted(IServiceResponse response) {
                                        onProductSelected(vo);
                                    }

                                    @Override
                                    public void requestErrorOccured(IServiceResponse response) {
                                        Utility.showToast(RoboCourseActivity.this, response.getMessage(),Toast.LENGTH_LONG, Gravity.CENTER);
                                    }
                                });
            }else {
                // Without a network, no request is made and only the no-internet toast appears.
                Utility.showToast(this,getResources().getString(R.string.al_no_internet_msg), Toast.LENGTH_LONG, Gravity.CENTER);
            }
        }
    }

    @Override
    public void onHeaderClick(View view, int position) {
        onProductSelected(mProductList.get(position));
    }

    /**
     * Loads the boards for one category code (params[0], a tab tag) from UserController off the
     * main thread and hands them to the fragment of the selected tab. A progress dialog is shown
     * for the duration of the load. Cancelling the task skips onPostExecute, which is how a newer
     * fetch replaces an older one.
     */
    private class FetchCourseStructureTask extends AsyncTask<String, Void, ArrayList<BoardVo>>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utility.showProgressDialog(getResources().getString(R.string.al_please_wait), RoboCourseActivity.this);
        }

        @Override
        protected ArrayList<BoardVo> doInBackground(String... params) {
            return UserController.getInstance(RoboCourseActivity.this).getBoardVoFromCategory(params[0]);
        }

        @Override
        protected void onPostExecute(ArrayList<BoardVo> vos) {
            super.onPostExecute(vos);
            Utility.dismissDialog();
            if(vos.size()>0 && vos.get(0).getProductList().size()>0){
                mFirstCourseCode=vos.get(0).getProductList().get(0).getCourseCode();
            }
            // The fragment is looked up by the selected tab position at completion time. getItem
            // returns the instance stored in the adapter's list, which is the same fragment
            // created when the tabs were built, so refresh updates the visible page.
            CourseListFragment fragment= (CourseListFragment) ((ViewPagerAdapterPerformance) mViewPagerPerformance
                    .getAdapter()).getItem(
                    mTabLayoutSubjectPerformance.getSelectedTabPosition());
            fragment.refresh(vos);
        }
    }

    /**
     * Does nothing when there are no tabs. Otherwise it selects the saved tab, starts a structure
     * fetch for that tab's category, and then attaches the tab listener. The listener is attached
     * only after tab.select(), so the programmatic selection does not also run selectTab; the
     * fetch is started explicitly instead.
     */
    private void setTabSelectedListener() {
        if (mTabLayoutSubjectPerformance != null
                && mTabLayoutSubjectPerformance.getTabCount() > 0) {
            // Example: if the saved category code maps to position 2, tab 2 is selected, and its
            // tag (that category's code) starts the fetch below.
            TabLayout.Tab tab = mTabLayoutSubjectPerformance
                    .getTabAt(mSelectedBoardTabPosition);
            tab.select();
            String tag = tab.getTag().toString();
            ViewGroup vg = (ViewGroup) mTabLayoutSubjectPerformance.getChildAt(0);
            if (vg != null) {
                Utility.setTabsTypface(this,vg, true, mSelectedBoardTabPosition);
            }
            // A fetch that is still running is cancelled and its dialog closed before the new one
            // starts. A cancelled AsyncTask calls onCancelled instead of onPostExecute, so only
            // the newest category's boards reach the fragment.
            if(mTask!=null){
                if(mTask.getStatus()== AsyncTask.Status.RUNNING){
                    mTask.cancel(true);
                    Utility.dismissDialog();
                }
                mTask=null;
            }
            mTask=new FetchCourseStructureTask();
            mTask.execute(tag);
            // setOnTabSelectedListener replaces any listener set by an earlier call, so rebuilding
            // the tabs does not stack listeners.
            mTabLayoutSubjectPerformance.setOnTabSelectedListener(new OnTabSelectedListener() {
                @Override
                public void onTabSelected(Tab tab) {
                    selectTab(tab);
                }

                @Override
                public void onTabUnselected(Tab tab) {
                }

                @Override
                public void onTabReselected(Tab tab) {
                    if(tab.getPosition()==0) {
                        selectTab(tab);
                        mTabLayoutSubjectPerformance.setOnTabSelectedListener(new OnTabSelectedListener() {
                            @Override
                            public void onTabSelected(Tab tab) {
                                selectTab(tab);
                            }

                            @Override
                            public void onTabUnselected(Tab tab) {
                            }

                            @Override
                            public void onTabReselected(Tab tab) {

                            }
                        });
                    }
                }

                // Tabs without a tag are ignored. Otherwise it stores the position, restyles the
                // tabs, and saves the category code and trimmed title to preferences, which
                // setCoursedata and requestCompleted read to choose the tab next time. It then
                // starts a fresh structure fetch for the code, after cancelling one that is still
                // running.
                private void selectTab(Tab tab) {
                    if(tab.getTag()!=null) {
                        mSelectedBoardTabPosition = tab.getPosition();
                        ViewGroup vg = (ViewGroup) mTabLayoutSubjectPerformance.getChildAt(0);
                        if (vg != null) {
                            Utility.setTabsTypface(RoboCourseActivity.this, vg, true, mSelectedBoardTabPosition);
                        }
                        String tag = String.valueOf(tab.getTag());
                        MTPreferenceUtils.putString("pref_key_user_course_category_code",tag,RoboCourseActivity.this);
                        MTPreferenceUtils.putString("pref_key_user_course_category_name",
                                tab.getText().toString().trim(),
                                RoboCourseActivity.this);
                        if(mTask!=null){
                            if(mTask.getStatus()== AsyncTask.Status.RUNNING){
                                mTask.cancel(true);
                                Utility.dismissDialog();
                            }
                            mTask=null;
                        }
                        mTask=new FetchCourseStructureTask();
                        mTask.execute(tag);
                    }
                }
            });
        }
    }

    private void applysettings() {
        // Phones are held in sensor portrait. Other screens use sensor portrait when
        // checkIfPortraitLocked returns true, and sensor landscape otherwise.
        if (Utility.IsScreenTypeMobile(RoboCourseActivity.this)) {
            RoboCourseActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            if (Utility.checkIfPortraitLocked(RoboCourseActivity.this)) {
                RoboCourseActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                RoboCourseActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        // The translucent-status flag is cleared and drawing of the system bar background is
        // enabled, so the colour passed to setStatusBarColor shows. That method exists only from
        // API 21, hence the version check.
        Window window = this.getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(getResources().getColor(R.color.homepage_statusbar));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled, and it closes this activity.
        if (v == mTvBackButton) {
            finish();
        }
    }

    /**
     * Updates the current product's course database in the background and opens LandingPage with
     * request code 1001 when the product's content structure is present; otherwise it shows the
     * course-not-available toast. onPostExecute closes the progress dialog in both cases.
     */
    private void startLandingpageActivity(){
        AsyncTask<Void, Void, Boolean>
                mStartLandingPageAsyncTask = new AsyncTask<Void, Void, Boolean>(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                boolean result = true;
                String courseDatabaseName = Utility.getProductDatabaseName(RoboCourseActivity.this);
                // The content structure check gates all the writes below. Without content
                // structure for the product code, no table or preference is changed and the task
                // returns false.
                if (DatabaseController.getInstance(RoboCourseActivity.this).
                        getCourseDBManager(courseDatabaseName, true).
                        isContentStructureAvailable(Utility.getProductCode(RoboCourseActivity.this)))
                {
                    // Each call names a table, a column and the raw SQL type text. All four
                    // ContentStructure columns carry DEFAULT clauses.
                    DatabaseController.getInstance(RoboCourseActivity.this).
                            getCourseDBManager(courseDatabaseName, true).
                            insertColumnIfNotAvailableinTable("Question","Instructions","text");
                    //for match the following
                    DatabaseController.getInstance(RoboCourseActivity.this).
                            getCourseDBManager(courseDatabaseName, true).
                            insertColumnIfNotAvailableinTable("Question","MatchA","text");
                    DatabaseController.getInstance(RoboCourseActivity.this).
                            getCourseDBManager(courseDatabaseName, true).
                            insertColumnIfNotAvailableinTable("Question","MatchB","text");
                    DatabaseController.getInstance(RoboCourseActivity.this).
                            getCourseDBManager(courseDatabaseName, true).
                            insertColumnIfNotAvailableinTable("Question","MatchC","text");
                    DatabaseController.getInstance(RoboCourseActivity.this).
                            getCourseDBManager(courseDatabaseName, true).
                            insertColumnIfNotAvailableinTable("EOLSubjAnswersheetDetails","SheetSequenceName","text");
                    DatabaseController.getInstance(RoboCourseActivity.this).
                            getCourseDBManager(courseDatabaseName, true).
                            insertColumnIfNotAvailableinTable("EOCSubAnswersheetDetails","SheetSequenceName","text");
                    DatabaseController.getInstance(RoboCourseActivity.this).
                            getCourseDBManager(courseDatabaseName, true).
                            insertColumnIfNotAvailableinTable("Test","TestUpdateStatus","INTEGER");
                    // add AV changed column to content structure table
                    DatabaseController.getInstance(RoboCourseActivity.this).
                            getCourseDBManager(courseDatabaseName, true).
                            insertColumnIfNotAvailableinTable("ContentStructure","ProductContentAVChanged","INTEGER  DEFAULT 0");
                    DatabaseController.getInstance(RoboCourseActivity.this).
                            getCourseDBManager(courseDatabaseName, true).
                            insertColumnIfNotAvailableinTable("Subject", "IsNew", "TEXT");
                    //add new content download state column in content structure table
                    DatabaseController.getInstance(RoboCourseActivity.this).
                            getCourseDBManager(courseDatabaseName, true).
                            insertColumnIfNotAvailableinTable("ContentStructure","ProductContentDownloadState","INTEGER  DEFAULT 0");

                    //add new column based on resume watching video
                    DatabaseController.getInstance(RoboCourseActivity.this).
                            getCourseDBManager(courseDatabaseName, true).
                            insertColumnIfNotAvailableinTable("ContentStructure","ProductContentVidPlayResumePos","TEXT  DEFAULT '0'");
                    DatabaseController.getInstance(RoboCourseActivity.this).
                            getCourseDBManager(courseDatabaseName, true).
                            insertColumnIfNotAvailableinTable("ContentStructure","ProductContentVidPlayResumeWindow","INTEGER  DEFAULT 0");

                    // for product dbversion in preference
                    MTPreferenceUtils.putString("pref_product_dbversion",
                            DatabaseController.getInstance(RoboCourseActivity.this).
                                    getCourseDBManager(courseDatabaseName,false).
                                    getDBVersion(),RoboCourseActivity.this);

                    // for get math-jax delimiter type  from course structure and save it in preference
                    MTPreferenceUtils.putString("pref_product_delimeter",
                            DatabaseController.getInstance(RoboCourseActivity.this).
                                    getCourseDBManager(courseDatabaseName,false).
                                    getMathJaxDelimeterType(),RoboCourseActivity.this);

                    // Both flags are cleared just before the landing page opens.
                    MTPreferenceUtils.putBoolean("pref_key_user_logout",false,RoboCourseActivity.this);

                    MTPreferenceUtils.putBoolean("pref_key_refresh_screen",false,RoboCourseActivity.this);

                } else {
                    result = false;
                }
                return result;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                Utility.dismissDialog();
                if(result){
                    Intent intent = new Intent(RoboCourseActivity.this, LandingPage.class);
                    // onActivityResult gives request code 1001 only the superclass handling.
                    startActivityForResult(intent,1001);
                }else {
                    Utility.showToast(RoboCourseActivity.this,
                            getResources().getString(R.string.course_not_avl),
                            Toast.LENGTH_LONG, Gravity.CENTER);
                }
            }
        };
        mStartLandingPageAsyncTask.execute();
    }

    @Override
    public void requestCompleted(IServiceResponse response) {
        MTConstants.SERVICETYPES requestType =
                response.getRequestTagName();
        switch (requestType) {
            case USER_COURSE_LIST:
                // An empty message closes the dialog and shows the no-course text instead of
                // building tabs.
                if (!response.getMessage().isEmpty()) {
                    findViewById(R.id.tv_no_course_avl).setVisibility(View.GONE);
                    AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                        }

                        @Override
                        protected String doInBackground(Void... voids) {
                            // Only the parsing runs off the main thread on this path. Unlike the
                            // offline path in setCoursedata, the adapter and fragments are built
                            // in onPostExecute.
                            mRoboHelper.setCourseData(response.getMessage(),RoboCourseActivity.this);
                            return "";
                        }

                        @Override
                        protected void onPostExecute(String result) {
                            Utility.dismissDialog();
                            // The default is the same as on the offline path: the saved category
                            // code, or the first category's code when none is saved, converted
                            // into a tab index.
                            String selectedCategoryCode = MTPreferenceUtils
                                    .getString("pref_key_user_course_category_code", "", RoboCourseActivity.this);

                            if (selectedCategoryCode.isEmpty()) {
                                selectedCategoryCode=UserController.getInstance(RoboCourseActivity.this).getCourseCategoryVo().get(0).getCategoryCode();
                            }

                            mSelectedBoardTabPosition=UserController.getInstance(RoboCourseActivity.this).getCategoryPositioninHeader(selectedCategoryCode);
                            ViewPagerAdapterPerformance adapter=new ViewPagerAdapterPerformance
                                    (getSupportFragmentManager());
                            for (int i = 0; i < UserController.getInstance(RoboCourseActivity.this).getCourseCategoryVo().size(); i++) {
                                adapter.addFragment(new CourseListFragment(),
                                        UserController.getInstance(RoboCourseActivity.this).getCourseCategoryVo().get(i).getCategoryName());
                            }
                            // From here the steps match the offline path: set the adapter, create
                            // the tabs, tag them with category codes, style them, then select a
                            // tab and fetch.
                            mViewPagerPerformance.setAdapter(adapter);
                            mTabLayoutSubjectPerformance.setupWithViewPager(mViewPagerPerformance);
                            for(int i=0;i<UserController.getInstance(RoboCourseActivity.this).getCourseCategoryVo().size();i++) {
                                mTabLayoutSubjectPerformance.getTabAt(i).setTag(UserController.getInstance(RoboCourseActivity.this).getCourseCategoryVo().get(i).getCategoryCode());
                            }
                            ViewGroup vg = (ViewGroup) mTabLayoutSubjectPerformance.getChildAt(0);
                            if (vg != null) {
                                Utility.setTabsTypface(RoboCourseActivity.this,vg, false, 0);
                            }
                            setTabSelectedListener();
                        }
                    };
                    task.execute();
                }else {
                    Utility.dismissDialog();
                    findViewById(R.id.tv_no_course_avl).setVisibility(View.VISIBLE);
                }
                break;
            case USER_CONTENT_STRUCTURE:
                AsyncTask<Void, Void, String>
                        mReadHtmlTask = new AsyncTask<Void, Void, String>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected String doInBackground(Void... voids) {
                        // The parsing runs off the main thread, and startLandingpageActivity is
                        // called once it completes.
                        return mRoboHelper.setCourseStructure(
                                response.getMessage(), RoboCourseActivity.this);
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        startLandingpageActivity();
                    }
                };
                mReadHtmlTask.execute();
                break;
            case USER_DOWNLOAD_COURSE_DB:
                // The reply for this tag is cast to ResGetCourseDBPath to reach the download path,
                // course code and last update time.
                final ResGetCourseDBPath resCourseDB = (ResGetCourseDBPath) response;
                // An empty path skips the download and only closes the progress dialog, leaving
                // the user on this screen.
                if(!TextUtils.isEmpty(resCourseDB.getCourseDbPath())) {
                    new AsyncTask<Void, Void, Boolean>() {
                        @Override
                        protected void onPreExecute() {

                        }

                        @Override
                        protected Boolean doInBackground(Void... params) {

                            // The file is downloaded into a temp folder under the app's external
                            // files directory. A returned location equal to "fail" skips straight
                            // to returning false.
                            String downloadFileLoc = Utility.downloadFile(resCourseDB.getCourseDbPath()
                                    , getExternalFilesDir(null) + File.separator + "temp" + File.separator);
                            if (!downloadFileLoc.equals("fail")) {
                                try {
                                    // A download path containing "db" anywhere is copied as a
                                    // ready database, named with the student_course_db format
                                    // applied to the course code. Any other path is treated as a
                                    // zip archive.
                                    if (downloadFileLoc.contains("db")) {
                                        return Utility.copyFileFromSourceToDestn(downloadFileLoc
                                                , getDatabasePath(String.format(getResources().getString(R.string.student_course_db),
                                                        resCourseDB.getCourseCode())).getAbsolutePath(), true);
                                    } else {
                                        // For an archive, the contents are unzipped into an
                                        // unziptemp folder, and the database is read from
                                        // unziptemp/<course code>/<name>, where name is the last
                                        // segment of the server path with "zip" replaced by "db".
                                        // Example: for course C12 and a path ending in /C12.zip,
                                        // the source is unziptemp/C12/C12.db.
                                        File sourceFile = new File(downloadFileLoc);
                                        String destnLoc = getExternalFilesDir(null) + File.separator + "unziptemp" + File.separator;
                                        if (Utility.unZipFile(sourceFile, destnLoc)) {
                                            String fileName = resCourseDB.getCourseDbPath().substring(resCourseDB.getCourseDbPath().lastIndexOf("/") + 1)
                                                    .replace("zip", "db");
                                            String productDBName =
                                                    String.format(getResources().getString(R.string.student_course_db),
                                                            resCourseDB.getCourseCode());
                                            File file = getDatabasePath(productDBName);
                                            String destnPath = file.getAbsolutePath();
                                            // The path is rebuilt from its parent folder plus the
                                            // file name. The copy target is the student_course_db
                                            // name formatted with the course code.
                                            destnPath = destnPath.substring(0, destnPath.lastIndexOf("/") + 1) + file.getName();
                                            return Utility.copyFileFromSourceToDestn(destnLoc + resCourseDB.getCourseCode() +
                                                            File.separator + fileName
                                                    , destnPath, true);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            return false;
                        }

                        @Override
                        protected void onPostExecute(Boolean result) {
                            // On success, the product is flagged as having its database copied,
                            // and the content-structure and test timestamps for this user and
                            // product are both set to the server's last update time.
                            if(result){
                                //after successfully copy file
                                MTPreferenceUtils.putBoolean(String.format("%1$s_database_copy", Utility.getProductCode(RoboCourseActivity.this)), true, RoboCourseActivity.this);
                                MTPreferenceUtils.putString(String.format("%1$s_%2$s_content_structure",
                                        Utility.getUserCode(RoboCourseActivity.this), Utility.getProductCode(RoboCourseActivity.this))
                                        , resCourseDB.getLastUpateTime(), RoboCourseActivity.this);
                                MTPreferenceUtils.putString(String.format("%1$s_%2$s_test",
                                        Utility.getUserCode(RoboCourseActivity.this), Utility.getProductCode(RoboCourseActivity.this))
                                        , resCourseDB.getLastUpateTime(), RoboCourseActivity.this);
                            }
                            // This runs whatever the copy result. After a failed copy,
                            // startLandingpageActivity finds no content structure and shows the
                            // course-not-available toast.
                            startLandingpageActivity();
                        }
                    }.execute();
                }else {
                    Utility.dismissDialog();
                }
                break;
        }
    }

    @Override
    public void requestErrorOccured(IServiceResponse response) {
        Utility.dismissDialog();
        if(response!=null && response.getMessage()!=null && !response.getMessage().equals("")
                && !response.getMessage().equals(getResources().getString(R.string.generic_error))){
            Utility.showToast(RoboCourseActivity.this,response.getMessage(),Toast.LENGTH_SHORT,Gravity.CENTER);
        }
    }

    /**
     * Closes the open course database, writes the product's details to preferences, then gets the
     * product's database in one of three ways. An online product reuses a copied database that has
     * content structure, or otherwise requests a download path. An offline product runs DoTask to
     * decrypt its database from the SD card.
     */
    private void onProductSelected(UserProductVo vo) {
        // The database name is looked up before fillUserProductInformationInPreference writes the
        // new product's details.
        String productDBName = Utility.getProductDatabaseName(this);
        DatabaseController.getInstance(RoboCourseActivity.this).
                getCourseDBManager(productDBName,false).closeCurrentDatabase();
        fillUserProductInformationInPreference(vo);
        if (Utility.isProductOnline(this)) {
            // For online products, the per-product _database_copy flag, set after a successful
            // copy, decides whether the local database is tried first.
            if (MTPreferenceUtils.getBoolean(String.format("%1$s_database_copy",
                    Utility.getProductCode(RoboCourseActivity.this)), false, this)) {

                //check data is avl or not
                String productDB = Utility.getProductDatabaseName(this);

                // A copied database without content structure for this product is handled like a
                // missing one: a download path is requested when a network is available.
                if (DatabaseController.getInstance(RoboCourseActivity.this).getCourseDBManager(productDB,true)
                        .isContentStructureAvailable(Utility.getProductCode(this))) {
                    Utility.showProgressDialog(getResources().getString(R.string.al_please_wait), RoboCourseActivity.this);
                    startLandingpageActivity();
                } else {
                    if (Utility.isNetworkConnectionAvailable(RoboCourseActivity.this)) {
                        Utility.showProgressDialog(getResources().getString(R.string.al_please_wait), RoboCourseActivity.this);
                        ServiceContoller.getInstance(RoboCourseActivity.this).getServiceAdapter().getCouseDatabasePath(Utility.getProductCode(RoboCourseActivity.this),
                                MTConstants.SERVICETYPES.USER_DOWNLOAD_COURSE_DB, RoboCourseActivity.this);
                    } else {
                        Utility.showToast(RoboCourseActivity.this, getResources().getString(R.string.al_no_internet_msg),
                                Toast.LENGTH_LONG
                                , Gravity.CENTER);
                    }
                }
            } else {
                // With no copied database, a network is required. The reply arrives in
                // requestCompleted under USER_DOWNLOAD_COURSE_DB.
                if (Utility.isNetworkConnectionAvailable(RoboCourseActivity.this)) {
                    Utility.showProgressDialog(getResources().getString(R.string.al_please_wait), RoboCourseActivity.this);
                    ServiceContoller.getInstance(RoboCourseActivity.this).getServiceAdapter().getCouseDatabasePath(Utility.getProductCode(RoboCourseActivity.this),
                            MTConstants.SERVICETYPES.USER_DOWNLOAD_COURSE_DB, RoboCourseActivity.this);
                } else {
                    Utility.showToast(RoboCourseActivity.this, getResources().getString(R.string.al_no_internet_msg),
                            Toast.LENGTH_LONG
                            , Gravity.CENTER);
                }
            }
        } else {
            // copy the offline course database from the SD card in an asynctask
            new DoTask().execute();
        }
    }

    /**
     * Some keys are prefixed with the user code and others are global, so each global key holds
     * only the most recently selected product's value. Example: user code U1 and product code P9
     * give the key U1_P9_pref_user_product_dbversion.
     */
    private void fillUserProductInformationInPreference(UserProductVo vo) {
        MTPreferenceUtils.putString(String.format("%1$s_%2$s_pref_user_product_dbversion", Utility.getUserCode(this), vo.getProductCode()),
                vo.getDatabaseVersion(), this);
        MTPreferenceUtils.putString("pref_uservo_productvo_validitystartdate", vo.getValidityStartDate(), this);
        MTPreferenceUtils.putString("pref_uservo_productvo_validityenddate", vo.getValidityEndDate(), this);
        MTPreferenceUtils.putString(String.format("%1$s_pref_uservo_productvo_productcode", Utility.getUserCode(this)),
                vo.getProductCode(), this);
        MTPreferenceUtils.putString(String.format("%1$s_pref_uservo_productvo_userproductcode", Utility.getUserCode(this)),
                vo.getmUserProductCode(), this);
        MTPreferenceUtils.putString(String.format("%1$s_pref_uservo_productvo_productname", Utility.getUserCode(this)),
                vo.getProductName(), this);
        MTPreferenceUtils.putString("pref_uservo_productvo_coursecode", vo.getCourseCode(), this);
        MTPreferenceUtils.putString("pref_uservo_productvo_coursename", vo.getCourseName(), this);
        MTPreferenceUtils.putString("pref_uservo_productvo_coursedisplayname", vo.getCourseDisplayName(), this);
        MTPreferenceUtils.putBoolean("pref_uservo_productvo_isonline", vo.IsOnline(), this);
        MTPreferenceUtils.putString("pref_uservo_productvo_subscriptiontype", vo.getSubscriptionType(), this);
        MTPreferenceUtils.putString("pref_uservo_productvo_subjectList", vo.getSubjectList(), this);
        // whether the product is free or paid
        MTPreferenceUtils.putBoolean("pref_productvo_monthly_subscription", vo.ismIsMonthlySubscription(), this);

        // for batch detail
        if(vo.getuserBatchDetails() != null && vo.getuserBatchDetails().size()>=1) {
            USerBatchVo uSerBatchVo = null;
            String strBatchName = "";
            for (Iterator<USerBatchVo> batchVoIterator = vo.getuserBatchDetails().iterator(); batchVoIterator.hasNext(); ) {
                uSerBatchVo = batchVoIterator.next();
                strBatchName = strBatchName + uSerBatchVo.getUserBatchName() + ",";
            }
            MTPreferenceUtils.putString("pref_uservo_productvo_batchname", (strBatchName.length() > 0 ? strBatchName.substring(0, strBatchName.length() - 1) : strBatchName)
                    , this);
            MTPreferenceUtils.putString("pref_uservo_productvo_batchcode", vo.getuserBatchDetails().get(0).getUserBatchCode(), this);
            MTPreferenceUtils.putString("pref_uservo_productvo_centercode", vo.getuserBatchDetails().get(0).getCenterCode(), this);
            MTPreferenceUtils.putString("pref_uservo_productvo_centername", vo.getuserBatchDetails().get(0).getCenterName(), this);
        }else
        {
            // With a null or empty batch list, the names are stored as empty strings and the codes
            // as "0".
            MTPreferenceUtils.putString("pref_uservo_productvo_batchname", ""
                    , this);
            MTPreferenceUtils.putString("pref_uservo_productvo_batchcode", "0", this);
            MTPreferenceUtils.putString("pref_uservo_productvo_centercode", "0", this);
            MTPreferenceUtils.putString("pref_uservo_productvo_centername", "", this);
        }


        // The stored database name is the student_course_db format applied to the product code.
        MTPreferenceUtils.putString("pref_uservo_productvo_dbname",
                String.format(getResources().getString(R.string.student_course_db), vo.getProductCode()), this);
    }

    /**
     * Pager adapter backed by two parallel lists of fragments and titles. getItem returns the
     * stored instance rather than creating a new one, so callers such as FetchCourseStructureTask
     * get back the fragment that was added.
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

        /**
         * The fragment and its title are appended together, which keeps both lists aligned by
         * index. Underscores in the title become spaces, so "Class_10" is shown as "Class 10".
         */
        public void addFragment(Fragment fragment, String title) {
            String modifiedTitle = title;
            if (title.contains("_")) {
                modifiedTitle = title.replace("_"," ");
            }
            mFragmentList.add(fragment);
            mFragmentTitleList.add(modifiedTitle);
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
     * DoTask shows this cancelable alert when no database could be prepared and no SD card
     * location has been saved for this user and product. The online button requests a download
     * path, the offline button opens a file picker, and the close button only dismisses the alert.
     */
    private void showCustomAlert() {
        mDialog = new Dialog(RoboCourseActivity.this, R.style.CustomDialogTheme);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.custom_sd_card_alert);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                getResources().getColor(android.R.color.transparent)));
        mDialog.show();
        Utility.applyOpenSansTypface(RoboCourseActivity.this, mDialog.findViewById(R.id.btnonline), getString(R.string.opensans_bold_3));
        Utility.applyOpenSansTypface(RoboCourseActivity.this, mDialog.findViewById(R.id.btnoffline),  getString(R.string.opensans_bold_3));
        Utility.setSelector(this, mDialog.findViewById(R.id.btnonline), 0, R.color.transparent_bg, R.color.all_selection_color, R.color.transparent_bg, R.color.transparent_bg);
        Utility.setSelector(this, mDialog.findViewById(R.id.btnoffline), 0, R.color.transparent_bg, R.color.all_selection_color, R.color.transparent_bg, R.color.transparent_bg);
        // The message is the sdcard-not-detected string formatted with the app name.
        final String strMessage = String.format(getString(R.string.al_sdcard_notdetected_message),
        getString(R.string.custom_app_name));
        final TextView tvMessage = (TextView) mDialog.findViewById(R.id.tv_sd_card_message);
        final TextView tvCancel = (TextView) mDialog.findViewById(R.id.tv_sd_card_close);
        Utility.applyRoboTypface(this, tvCancel, "x", Color.BLACK,0,-1f);
        Utility.setSelectorRoundedCorner(this,tvCancel,0,R.color.transparent_bg,R.color.all_selection_color,R.color.transparent_bg,R.color.transparent_bg,0);
        tvMessage.setText(strMessage);
        /*..online option: download the course database..*/
            mDialog.findViewById(R.id.btnonline).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The alert is dismissed first. Without a network, the progress dialog is also
                    // closed and a toast is shown.
                    mDialog.dismiss();
                    if (Utility.isNetworkConnectionAvailable(RoboCourseActivity.this)) {
                        Utility.showProgressDialog(getResources().getString(R.string.al_please_wait), RoboCourseActivity.this);
                        ServiceContoller.getInstance(RoboCourseActivity.this).getServiceAdapter().getCouseDatabasePath(Utility.getProductCode(RoboCourseActivity.this),
                                MTConstants.SERVICETYPES.USER_DOWNLOAD_COURSE_DB, RoboCourseActivity.this);
                    } else {
                        Utility.dismissDialog();
                        Utility.showToast(RoboCourseActivity.this, getResources().getString(R.string.al_no_internet_msg), Toast.LENGTH_LONG, Gravity.CENTER);
                    }

                }
            });

        /*.. offline option: pick the SD card location .. */
            mDialog.findViewById(R.id.btnoffline).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Utility.dismissDialog();
                    Intent intent = new Intent(RoboCourseActivity.this,FilePickerActivity.class);
                    // The extras limit the picker to a single choice with no folder creation,
                    // starting at the app's external files directory. The result returns through
                    // onActivityResult under REQUEST_CHOOSER.
                    intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
                    intent.putExtra("nononsense.intent.ALLOW_CREATE_DIR", false);
                    intent.putExtra("nononsense.intent.MODE", 0);
                    intent.putExtra("nononsense.intent.START_PATH", getExternalFilesDir(null).getPath());
                    startActivityForResult(intent, REQUEST_CHOOSER);
                }

            });
            tvCancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
    }

    @Override
    protected void onDestroy() {
        // Closes any progress dialog still showing before the activity is destroyed.
        Utility.dismissDialog();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int requestResult, Intent resultIntent) {
        super.onActivityResult(requestCode, requestResult, resultIntent);
        if (requestCode == REQUEST_CHOOSER && requestResult == RESULT_OK) {
            Uri sdCard = resultIntent.getData();
            if (sdCard != null) {
                File root = new File(sdCard.getPath());
                String path = root.getAbsolutePath();
                if (!TextUtils.isEmpty(path)) {
                    if (path.contains(getResources().getString(R.string.external_sdcard_loc_name))) {
                        MTPreferenceUtils.putString("pref_key_sdcard_location",
                                path.substring(0, path.lastIndexOf("/")).trim() + File.separator +
                                        getString(R.string.root_folder_name), this);
                        // With this per-user, per-product flag set, DoTask requests a server
                        // download instead of showing the alert again when it still cannot produce
                        // the database.
                        MTPreferenceUtils.putBoolean(String.format("%1$s_%2$s_pref_key_sdcard_location_set",
                                Utility.getUserCode(this), Utility.getProductCode(this)), true, this);
                        Utility.showToast(RoboCourseActivity.this, "Your SD card path has been successfully updated.", Toast.LENGTH_SHORT, Gravity.CENTER);
                        mDialog.dismiss();
                    } else {
                        Utility.showToast(RoboCourseActivity.this, "Unable to find sdcard location.", Toast.LENGTH_LONG, Gravity.CENTER);
                    }
                } else {
                    Utility.showToast(RoboCourseActivity.this, "Unable to find sdcard location.", Toast.LENGTH_LONG, Gravity.CENTER);
                }
            } else {
                Utility.showToast(RoboCourseActivity.this, "Unable to find sdcard location.", Toast.LENGTH_LONG, Gravity.CENTER);
            }
        }
    }

    /**
     * Builds an offline product's database by decrypting it from <sdcard location>/<product
     * code>/<course name>/ into the app's database folder. It returns "success" when the copy flag
     * is set and the database file exists, and the source file path after decrypting. It returns
     * "" when the product code is empty or the source folder is missing.
     */
    public class DoTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utility.showProgressDialog(getResources().getString(R.string.al_please_wait), RoboCourseActivity.this);
        }

        @Override
        protected String doInBackground(String... fileName) {
            if (!Utility.getProductCode(RoboCourseActivity.this).isEmpty()) {
                String strFilename = Utility.getProductDatabaseName(RoboCourseActivity.this);
                File file = getDatabasePath(strFilename);
                DataBaseCopy dataBaseCopy = new DataBaseCopy(RoboCourseActivity.this);
                // get sdcard file location
                String strLocation =
                        MTPreferenceUtils.getString("pref_key_sdcard_location", "", RoboCourseActivity.this);
                String strDecryptPath = Utility.getCourseName(RoboCourseActivity.this);
                String decryptdestloc = strLocation + File.separator + Utility.getProductCode(RoboCourseActivity.this)+File.separator + strDecryptPath + File.separator;
                // Without the copy flag, any existing database file is deleted before the source
                // folder is checked.
                if (!MTPreferenceUtils.getBoolean(String.format("%1$s_database_copy", Utility.getProductCode(RoboCourseActivity.this)),
                        false, RoboCourseActivity.this)) {
                    if (file.exists())
                        file.delete();
                    if (!TextUtils.isEmpty(decryptdestloc) &&
                        new File(decryptdestloc).exists())
                    {
                        String destFile = file.getAbsolutePath();
                        // decryptDB receives the database file name, the source folder, the target
                        // folder (the database path up to its last slash) and the password
                        // resource. The copy flag is set right after, so later selections skip
                        // decryption while the file exists.
                        dataBaseCopy.decryptDB(file.getName(), decryptdestloc, destFile.substring(0, destFile.lastIndexOf("/") + 1)
                        , RoboCourseActivity.this.getResources().getString(R.string.database_password));
                        MTPreferenceUtils.putBoolean(String.format("%1$s_database_copy", Utility.getProductCode(RoboCourseActivity.this)), true, RoboCourseActivity.this);
                        // The returned path points at the file inside the SD card folder, and
                        // onPostExecute reads that file's last-modified time.
                        return decryptdestloc + file.getName();
                    }

                } else {
                    // With the copy flag set, an existing database file short-circuits to
                    // "success", and a missing one is decrypted again from the card.
                    if (file.exists()) {
                        return  "success";
                    } else {
                        if (!TextUtils.isEmpty(decryptdestloc) &&
                                new File(decryptdestloc).exists()) {
                            String destFile = file.getAbsolutePath();
                            dataBaseCopy.decryptDB(file.getName(), decryptdestloc,
                                    destFile.substring(0, destFile.lastIndexOf("/") + 1)
                                    , getResources().getString(R.string.database_password));
                            MTPreferenceUtils.putBoolean(String.format("%1$s_database_copy",
                                    Utility.getProductCode(RoboCourseActivity.this)), true, RoboCourseActivity.this);
                            return decryptdestloc + file.getName();
                        }
                    }
                }
            }
            return "";
        }
        @Override
        protected void onPostExecute(String result) {
            // Any non-empty result goes on to the landing page. For a decrypted file, its
            // last-modified time formatted as yyyy-MM-dd HH:mm:ss becomes both the
            // content-structure and the test timestamp for this user and product.
            if(!TextUtils.isEmpty(result)) {
                if(!result.equalsIgnoreCase("success")){
                    File file = new File(result);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String formatedLastModDate = sdf.format(file.lastModified());
                    if (formatedLastModDate != null && !formatedLastModDate.isEmpty()) {
                        MTPreferenceUtils.putString(String.format("%1$s_%2$s_content_structure",
                                Utility.getUserCode(RoboCourseActivity.this), Utility.getProductCode(RoboCourseActivity.this)),
                                formatedLastModDate, RoboCourseActivity.this);
                        MTPreferenceUtils.putString(String.format("%1$s_%2$s_test",
                                        Utility.getUserCode(RoboCourseActivity.this),Utility.getProductCode(RoboCourseActivity.this)),
                                formatedLastModDate,RoboCourseActivity.this);
                    }
                }
                startLandingpageActivity();
            }else {
                // An empty result either asks the server for a download path, when an SD card
                // location has already been chosen, or closes the progress dialog and shows the
                // alert so the user can pick a folder or download.
                if (MTPreferenceUtils.getBoolean(String.format("%1$s_%2$s_pref_key_sdcard_location_set", Utility.getUserCode(RoboCourseActivity.this),
                        Utility.getProductCode(RoboCourseActivity.this)), false, RoboCourseActivity.this)
                        ) {
                    ServiceContoller.getInstance(RoboCourseActivity.this).getServiceAdapter().getCouseDatabasePath(Utility.getProductCode(RoboCourseActivity.this),
                            MTConstants.SERVICETYPES.USER_DOWNLOAD_COURSE_DB, RoboCourseActivity.this);
                } else {
                    Utility.dismissDialog();
                    showCustomAlert();
                }
            }
        }
    }
}
