/*
 * Shows an e-book shelf as one tab per book category, each tab backed by a list fragment that
 * receives the books of the selected category. Startup copies the launch extras into preferences
 * and builds the toolbar, drawer and status views. It then either asks a background service to
 * sync and loads the tabs when that service answers, or, when offline, loads them straight from
 * the local database. Categories and books load on AsyncTasks; only one book-loading task is kept
 * in mGetBookShelfListTask, and it is cancelled before each replacement. Subscription state,
 * worked out from stored product dates and a fetched free-course list, sets the subscribe button,
 * its label and mIsSubscriptionExpired, which is handed to the fragment with every book list. A
 * step-by-step help overlay, store and renew flows, and a one-time device registration run from
 * the same screen.
 */
package com.quanenia.mtbookshelf.ui;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TabLayout.OnTabSelectedListener;
import android.support.design.widget.TabLayout.Tab;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.artifex.Model.GlobalRefrence;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.iid.FirebaseInstanceId;
import com.quanenia.mtbookshelf.R;
import com.quanenia.mtbookshelf.db.BookDBHelper;
import com.quanenia.mtbookshelf.db.CategoryDBHelper;
import com.quanenia.mtbookshelf.fragments.NavigationDrawerFragment;
import com.quanenia.mtbookshelf.helper.MTExceptionHandler;
import com.quanenia.mtbookshelf.model.BookCategory;
import com.quanenia.mtbookshelf.model.BookDetail;
import com.quanenia.mtbookshelf.service.BookShelfListService;
import com.quanenia.mtservicelib.controller.ServiceContoller;
import com.quanenia.mtservicelib.controller.UserController;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.mtservicelib.valueobjects.DeviceInfoVo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import lorritra.WebViewActivity;
import lorritra.helpscreen.INextClickListener;
import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the drawer callback, the shared click listener for the toolbar views and the
 * help overlay's listener, so all of those events come back to methods of this class.
 */
public class BookShelfListActivity extends AppCompatActivity
        implements NavigationDrawerFragment.NavigationDrawerCallbacks, OnClickListener, INextClickListener {
    TextView mTvHelp, mTvBackButton;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    SearchView mSearchView;
    /**
     * The only book-loading task the activity tracks; cancelRunningTask runs before every new
     * assignment so a late result from an older query cannot replace the list shown for the
     * current tab.
     */
    private GetBookShelfListTask mGetBookShelfListTask;
    RelativeLayout mChangeCourseContainer;
    TextView mTvBrowseCourse;
    ImageView mHeaderLogo;
    private String mUserCode;
    TextView mTvTitle;
    TextView mTvAnimatedIcon;
    private NavigationDrawerFragment mNavigationDrawerFragment;
    private String mCourseCode;
    DrawerLayout drawer;
    LinearLayout mBookListContainer;
    TextView mTvIconNoInternet;
    TextView mTvlabelNoInternet, mTvOops;
    /**
     * Title shown in the toolbar; falls back to a string resource when Utility returns an empty
     * name.
     */
    private String mProductName;
    Button mBtnChangeSetting;
    TextView mTvSubscriptionRemaining;
    Button mBtnSubscribe;
    /**
     * Set only by the count-based branches of checkandChangeStartEndProductDate and forwarded to
     * the fragment with every book list; stays false until one of those branches runs.
     */
    boolean mIsSubscriptionExpired;
    //help
    int mHelpPosition = 1;
    /**
     * Step numbers for each help target; a field never assigned keeps 0, which never matches
     * because mHelpPosition starts at 1 and only increases.
     */
    int HELP_SUBJECTS;
    int HELP_SUBSCRIBE;
    int HELP_BROWSE_COURSE;
    int HELP_SEARCH;
    /**
     * Filters the current tab while the user types and restores the full category list when the
     * query is cleared.
     */
    private SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Non-empty text goes to the fragment behind the selected tab; the adapter returns its
            // stored instances, so this reaches the fragment on screen.
            if (!TextUtils.isEmpty(newText)) {
                ((BookListFragment) ((ViewPagerAdapter) mViewPager.getAdapter())
                        .getItem(mTabLayout.getSelectedTabPosition()))
                        .OnQueryTextChanged(newText);
            } else {
                // An empty query reloads the selected category from the database, replacing any
                // filtered result; the first comma-separated field of the tab tag is the category
                // id.
                if (mTabLayout != null && mTabLayout.getTabCount() > 0) {
                    String[] categoryID = mTabLayout
                            .getTabAt(mTabLayout.getSelectedTabPosition())
                            .getTag().toString().split(",");
                    if (categoryID != null && categoryID.length > 0) {
                        cancelRunningTask();
                        mGetBookShelfListTask = new GetBookShelfListTask(false);
                        mGetBookShelfListTask.execute(categoryID[0], mUserCode, mCourseCode);
                    }
                }
            }
            // Returning true marks the change as handled.
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed only when the resource flag enables it, and it replaces the default handler
        // for every thread of the process.
        if (getResources().getBoolean(R.bool.is_exception_handler_enabled)) {
            Thread.setDefaultUncaughtExceptionHandler(new MTExceptionHandler(this));
        }
        setContentView(R.layout.activity_book_shelf_book_list);
        Bundle bundle = getIntent().getExtras();
        // Extras are copied into preferences before any other setup because setUI,
        // addCustomActionbar and the help and subscription code read the standalone flag and codes
        // from there. Without extras the values left by an earlier launch are used, while
        // mCourseCode and mUserCode stay null.
        if (bundle != null) {
            mCourseCode = bundle.getString("courseCode");
            mUserCode = bundle.getString("userCode");
            MTPreferenceUtils.putString("pref_uservo_usercode", bundle.getString("userCode"), this);
            MTPreferenceUtils.putString("pref_key_user_name", bundle.getString("username"), this);
            MTPreferenceUtils.putString("pref_key_user_password", bundle.getString("password"), this);
            // Clearing the refresh flag keeps the first onResume from starting an extra book load.
            MTPreferenceUtils.putBoolean("pref_key_is_book_list_refresh", false, this);
            MTPreferenceUtils.putBoolean("pref_key_standalone_ebook", bundle.getBoolean("is_standalone_ebook"), this);
            MTPreferenceUtils.putString("pref_uservo_productvo_coursecode", mCourseCode, this);
            // Resets the process-wide download flag that blocks clicks and back presses on this
            // screen.
            GlobalRefrence.getInstance().setBookDownloadStarted(false);
        }
        applysettings();
        // Resolved before setUI because addCustomActionbar puts the name into the title view.
        mProductName = Utility.getProductName(this);
        if (TextUtils.isEmpty(mProductName)) {
            mProductName = getResources().getString(R.string.landing_page_icon_my_bag_text);
        }
        setUI();
        // Subscription checks and device registration start here but finish asynchronously,
        // independent of the tab loading below.
        getContentRatingAndTestRanking();
        forcefulRegisterInBacground();
        // Online, the tabs load only after the sync service reports back; offline they load
        // straight from the local database behind a loader dialog.
        if (Utility.isNetworkConnectionAvailable(this))
            syncData();
        else
            setupViewPager(true);
    }

    /**
     * Phones always lock to sensor portrait; tablets lock to sensor landscape unless Utility
     * reports a portrait lock.
     */
    private void applysettings() {

        if (Utility.IsScreenTypeMobile(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            if (Utility.checkIfPortraitLocked(this))
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            else
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        // The status bar colour and system bar flag are available only from API 21, so older
        // devices keep their default status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color:
            window.setStatusBarColor(getResources().getColor(R.color.bag_statusbar));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only standalone mode sets up the drawer in setUI, so only then can an open drawer need
        // closing.
        if (MTPreferenceUtils.getBoolean("pref_key_standalone_ebook", true, this)) {
            if (mNavigationDrawerFragment != null && mNavigationDrawerFragment.isAdded()) {
                if (mNavigationDrawerFragment.isDrawerOpen()) {
                    mNavigationDrawerFragment.closeDrawer();
                }
            }
        }
        // The flag is cleared before reloading so each request causes one reload even if onResume
        // runs again.
        if (MTPreferenceUtils.getBoolean("pref_key_is_book_list_refresh", false, this)) {
            MTPreferenceUtils.putBoolean("pref_key_is_book_list_refresh", false, this);
            // The selected tab's tag gives the category to reload; any running load is cancelled
            // first because the task field is shared.
            if (mTabLayout != null) {
                String[] categoryID = mTabLayout
                        .getTabAt(mTabLayout.getSelectedTabPosition())
                        .getTag().toString().split(",");
                if (categoryID != null && categoryID.length > 0) {
                    cancelRunningTask();
                    mGetBookShelfListTask = new GetBookShelfListTask(false);
                    mGetBookShelfListTask.execute(categoryID[0], mUserCode, mCourseCode);
                }
            }

        }
    }

    /**
     * Numbers the help steps from 1 by what is visible: search is always first, course browsing
     * exists only in standalone mode, and the subscribe step only while the button is visible.
     * Standalone with the button hidden gives search 1, browse 2, subjects 3; non-standalone with
     * the button shown gives search 1, subscribe 2, subjects 3. HELP_SUBJECTS is always the last
     * step, which onHelpNextClick uses to detect the end. Must run after addCustomActionbar has
     * bound mBtnSubscribe.
     */
    private void setHelpPosition() {
        // Restarting at 1 means tapping help again always replays the tour from the search step.
        mHelpPosition = 1;
        if (MTPreferenceUtils.getBoolean("pref_key_standalone_ebook", true, this)) {
            HELP_SEARCH = 1;
            HELP_BROWSE_COURSE = 2;
            if (mBtnSubscribe.getVisibility() == View.VISIBLE) {
                HELP_SUBSCRIBE = 3;
                HELP_SUBJECTS = 4;
            } else {
                HELP_SUBJECTS = 3;
            }

        } else {
            HELP_SEARCH = 1;
            if (mBtnSubscribe.getVisibility() == View.VISIBLE) {
                HELP_SUBSCRIBE = 2;
                HELP_SUBJECTS = 3;
            } else {
                HELP_SUBJECTS = 2;
            }
        }
    }

    /**
     * Picks the title, description and target view for the current step and passes them to
     * Utility.setHelpBuilder with the activity as listener, so the overlay's buttons call back
     * into onHelpNextClick, onSkipClick and onCheckBoxCheckChange.
     */
    private void setHelpBuilder() {
        String title = "";
        String normalText = getResources().getString(R.string.next);
        String detailText = "";
        View view = null;
        int paddingTSearch = 0;
        // Read afresh for every step so a skip or checkbox change made during the tour affects the
        // following steps.
        boolean isHelpShow = MTPreferenceUtils.getBoolean("pref_key_is_help_show_ebook", true, this);

        if (mHelpPosition == HELP_SEARCH) {
            title = getResources().getString(R.string.ebook_search);
            view = mSearchView;
            detailText = getResources().getString(R.string.ebook_search_desc);
            normalText = getResources().getString(R.string.next);
            paddingTSearch = 0;
        } else if (mHelpPosition == HELP_BROWSE_COURSE) {
            title = getResources().getString(R.string.ebook_browse_course);
            view = mTvBrowseCourse;
            detailText = getResources().getString(R.string.ebook_browse_course_desc);
            normalText = getResources().getString(R.string.next);
            paddingTSearch = 0;
        } else if (mHelpPosition == HELP_SUBSCRIBE) {
            title = getResources().getString(R.string.ebook_subscribe);
            view = mBtnSubscribe;
            detailText = getResources().getString(R.string.ebook_subscribe_desc);
            normalText = getResources().getString(R.string.next);
            // The subscribe and subject steps pass padding mode 1, the search and browse steps
            // pass 0; Utility.setHelpBuilder interprets the value.
            paddingTSearch = 1;
        } else if (mHelpPosition == HELP_SUBJECTS) {
            title = getResources().getString(R.string.ebook_subject);
            view = mTabLayout;
            detailText = getResources().getString(R.string.ebook_subject_desc);
            normalText = getResources().getString(R.string.next);
            paddingTSearch = 1;
        }

        Utility.setHelpBuilder(
                this,
                view,
                title,
                normalText,
                detailText,
                false,
                isHelpShow,
                paddingTSearch,
                this,
                MTPreferenceUtils.getBoolean("pref_key_is_help_skip_show_ebook", false, this));


    }

    /**
     * Advances the tour by one step; a skip still advances but first records that help was skipped
     * and turns off automatic help for later category loads.
     */
    @Override
    public void onHelpNextClick(boolean skip) {
        if (skip) {
            MTPreferenceUtils.putBoolean("pref_key_is_help_skip_show_ebook", true, this);
            if (MTPreferenceUtils.getBoolean("pref_key_is_help_show_ebook", true, this)) {
                MTPreferenceUtils.putBoolean("pref_key_is_help_show_ebook", false, this);
            }
        }
        // After the last step mHelpPosition passes HELP_SUBJECTS and no further overlay is built.
        // Example: standalone without the subscribe step makes HELP_SUBJECTS 3, so clicks move 1
        // to 2 to 3, and the next click yields 4, which triggers the block below.
        mHelpPosition = mHelpPosition + 1;
        if (mHelpPosition != 0) {
            if (mHelpPosition <= HELP_SUBJECTS) {
                setHelpBuilder();
            }
        }
        // On tablets in landscape the selected tab is reloaded with the help flag set, so its
        // fragment receives true along with the books; phones and portrait-locked tablets stop
        // here.
        if (mHelpPosition == HELP_SUBJECTS + 1) {
            if (!Utility.IsScreenTypeMobile(this) && !Utility.checkIfPortraitLocked(this)) {
                if (mTabLayout != null) {
                    if (mTabLayout.getTabCount() > 0) {
                        Tab tab = mTabLayout.getTabAt(mTabLayout.getSelectedTabPosition());
                        tab.select();
                        ViewGroup vg = (ViewGroup) mTabLayout.getChildAt(0);
                        if (vg != null) {
                            Utility.setTabsTypface(this, vg, true, 0);
                        }
                        String[] categoryID = tab.getTag().toString().split(",");
                        cancelRunningTask();
                        mGetBookShelfListTask = new GetBookShelfListTask(true);
                        mGetBookShelfListTask.execute(categoryID[0], mUserCode, mCourseCode);
                    }
                }
            }
        }
    }

    /**
     * Checked means help no longer starts automatically; SubjectTabLoadingTask reads the same
     * preference before starting the tour.
     */
    @Override
    public void onCheckBoxCheckChange(boolean isChecked) {
        if (isChecked)
            MTPreferenceUtils.putBoolean("pref_key_is_help_show_ebook", false, this);
        else
            MTPreferenceUtils.putBoolean("pref_key_is_help_show_ebook", true, this);
    }

    /**
     * Turns off automatic help without setting the skip preference that onHelpNextClick records.
     */
    @Override
    public void onSkipClick() {
        MTPreferenceUtils.putBoolean("pref_key_is_help_show_ebook", false, this);
    }

    /**
     * A cancelled AsyncTask does not run onPostExecute, so no fragment update arrives while the
     * activity is stopped. Unlike cancelRunningTask, the field keeps the cancelled task.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mGetBookShelfListTask != null) {
            if (mGetBookShelfListTask.getStatus() != AsyncTask.Status.FINISHED) {
                mGetBookShelfListTask.cancel(true);
            }
        }
    }

    /**
     * An AsyncTask instance can execute only once, so callers always build a fresh task after
     * this; clearing the field keeps it from pointing at a cancelled task.
     */
    private void cancelRunningTask() {
        if (mGetBookShelfListTask != null) {
            if (mGetBookShelfListTask.getStatus() != AsyncTask.Status.FINISHED) {
                mGetBookShelfListTask.cancel(true);
            }
        }

        mGetBookShelfListTask = null;
    }

    /**
     * Binds views and applies layout choices that depend on device type and on the standalone
     * preference, which onCreate has already stored. addCustomActionbar runs first because it
     * binds the search view, help icon and subscribe button used later.
     */
    private void setUI() {
        addCustomActionbar();

        mViewPager = (ViewPager) findViewById(R.id.viewpager_ebook);
        mTabLayout = (TabLayout) findViewById(R.id.tabs_subjects_ebook);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        mTvBackButton = (TextView) findViewById(R.id.backbutton);
        mHeaderLogo = (ImageView) findViewById(R.id.book_actionBarLogo);
        // On tablets in landscape the header logo is centred in its parent; phones and
        // portrait-locked tablets keep the layout position.
        if (!(Utility.IsScreenTypeMobile(this) || Utility.checkIfPortraitLocked(this))) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mHeaderLogo.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            mHeaderLogo.setLayoutParams(layoutParams);
        }
        mBookListContainer = (LinearLayout) findViewById(R.id.book_detail_container);
        mTvBackButton.setOnClickListener(this);
        Utility.applyRoboTypface(this, mTvBackButton, "~", -1, 0, -1);
        // Standalone mode gets a usable navigation drawer and the logo; otherwise the drawer is
        // locked shut and a text title replaces the logo.
        if (MTPreferenceUtils.getBoolean("pref_key_standalone_ebook", true, this)) {
            mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.navigation_drawer);
            mNavigationDrawerFragment.setUp(R.id.navigation_drawer,
                    drawer);
            drawer.closeDrawer(Gravity.LEFT);
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            mHeaderLogo.setVisibility(View.VISIBLE);
            findViewById(R.id.tvEbookTitle).setVisibility(View.GONE);
        } else {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            findViewById(R.id.tvEbookTitle).setVisibility(View.VISIBLE);
            mHeaderLogo.setVisibility(View.GONE);
        }

        FrameLayout containerTransparent = (FrameLayout) findViewById(R.id.book_transparent_pattern);
        if (Utility.IsScreenTypeMobile(this))
            containerTransparent.setBackground(getResources().getDrawable(R.drawable.transprent_pattern_mobile));
        else
            containerTransparent.setBackground(getResources().getDrawable(R.drawable.transprent_pattern));


        mTvIconNoInternet = (TextView) findViewById(R.id.icon_no_internet);
        Utility.applyRoboTypface(this, mTvIconNoInternet, "\u014b", -7233612, 0, -1);
        mTvlabelNoInternet = (TextView) findViewById(R.id.lbl_no_internet);
        mTvOops = (TextView) findViewById(R.id.lbl_oops);
        Utility.applyOpenSansTypface(this, mTvlabelNoInternet, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(this, mTvOops, getString(R.string.opensans_bold_3));
        mBtnChangeSetting = (Button) findViewById(R.id.btn_change_setting);
        Utility.applyOpenSansTypface(this, mBtnChangeSetting, getString(R.string.opensans_regular_2));
        Utility.setSelectorRoundedCorner(this, mBtnChangeSetting, 2, R.color.no_internet_enable_botton_color_primary, R.color.no_internet_enable_botton_color_secondary,
                R.color.no_internet_enable_botton_color_primary, R.color.no_internet_enable_botton_color_secondary, 5);

        // The change-settings button opens Wi-Fi settings only when the named launcher package is
        // absent; when it is installed the button is disabled and cannot take focus.
        if (!Utility.chkApplicationInstalledOrNot("com.soldevia.scms.mdm.launcher", this)) {
            mBtnChangeSetting.setEnabled(true);
            mBtnChangeSetting.setFocusable(true);
            mBtnChangeSetting.setFocusableInTouchMode(true);
            mBtnChangeSetting.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }
            });

        } else {
            mBtnChangeSetting.setEnabled(false);
            mBtnChangeSetting.setFocusable(false);
            mBtnChangeSetting.setFocusableInTouchMode(false);
        }

        mTvAnimatedIcon = (TextView) findViewById(R.id.txtBookAnimationIcon);
        // The shared-element entry effect needs API 21; below that the animated icon is simply
        // hidden.
        if (Build.VERSION.SDK_INT >= 21) {
            mTvAnimatedIcon.setVisibility(View.VISIBLE);
            Utility.applyRoboTypface(this, mTvAnimatedIcon, "b", -1, 0, -1);
            Drawable drawable = Utility.getCircularBorder(getResources().getColor(R.color.book_shelf_header_color), 0, 0);
            mTvAnimatedIcon.setBackground(drawable);
            setupEnterAnimations();
        } else {
            mTvAnimatedIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the arc-motion bounds transition and uses it for shared elements entering the window;
     * when it ends the icon is hidden and the header is revealed. setUI calls it only on API 21 or
     * later.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void setupEnterAnimations() {
        Transition transition = TransitionInflater.from(this).inflateTransition(R.transition.changebounds_with_arcmotion);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setSharedElementEnterTransition(transition);
        }
        transition.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {

            }

            @Override
            public void onTransitionEnd(Transition transition) {
                // The listener removes itself so another run of the same transition object cannot
                // start the reveal again.
                transition.removeListener(this);
                mTvAnimatedIcon.setVisibility(View.GONE);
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
     * Grows a circle from radius 0 up to the larger of the container's width and height, so a 1200
     * by 300 container ends at radius 1200, enough to cover it from its middle. The header colour
     * is applied before the animation starts so the revealed area shows it.
     */
    @TargetApi(21)
    private void animateRevealShow() {
        final RelativeLayout mLinearLayout = (RelativeLayout) findViewById(R.id.bookrevealShowContainer);
        int cx = (mLinearLayout.getLeft() + mLinearLayout.getRight()) / 2;
        int cy = (mLinearLayout.getTop() + mLinearLayout.getBottom()) / 2;
        int finalRadius = Math.max(mLinearLayout.getWidth(), mLinearLayout.getHeight());
        Animator anim = ViewAnimationUtils.createCircularReveal(mLinearLayout, cx, cy, 0, finalRadius);
        mLinearLayout.setBackgroundColor(getResources().getColor(R.color.book_shelf_header_color));
        anim.setDuration(getResources().getInteger(R.integer.anim_duration_long));
        anim.setInterpolator(new AccelerateInterpolator());
        anim.start();

        // The icon loses the circular background set in setUI; onBackPressed restores that
        // background before the return transition.
        Utility.applyRoboTypface(this, mTvAnimatedIcon, "b", 0, 0, -1);
        mTvAnimatedIcon.setBackground(null);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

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
     * Starts BookShelfListService with the course and user codes and a ResultReceiver; result code
     * 1000 loads the tabs without a second loader, and SubjectTabLoadingTask.onPostExecute
     * dismisses the dialog opened here. Nothing is requested when either code is null, which is
     * the case when the activity was started without extras.
     */
    private void syncData() {
        if (mCourseCode == null || mUserCode == null)
            return;

        Utility.showProgressDialog(getResources().getString(R.string.al_please_wait), BookShelfListActivity.this);
        Intent msgIntent = new Intent(this, BookShelfListService.class);
        msgIntent.putExtra("courseCode", mCourseCode);
        msgIntent.putExtra("userCode", mUserCode);
        // With a null Handler, onReceiveResult runs on whatever thread sends the result;
        // setupViewPager only posts to the tab layout, which moves the real work onto the UI
        // thread.
        msgIntent.putExtra(BookShelfListService.class.getName(), new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                if (resultCode == 1000)
                    setupViewPager(false);
            }
        });
        this.startService(msgIntent);
    }

    /**
     * Drawer selections need no handling on this screen.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position, String title) {

    }

    /**
     * In non-standalone mode the toolbar home item closes the activity; in standalone mode it
     * falls through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (!MTPreferenceUtils.getBoolean("pref_key_standalone_ebook", true, this)) {
            if (id == android.R.id.home) {
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Installs the toolbar as the action bar and binds the toolbar widgets; in non-standalone mode
     * the up arrow goes through onBackPressed, so the download check and return transition apply
     * to it.
     */
    private void addCustomActionbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (MTPreferenceUtils.getBoolean("pref_key_standalone_ebook", true, this)) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
        } else {
            actionBar.setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            toolbar.setNavigationOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        mTvTitle = (TextView) findViewById(R.id.tvBookCourseName);
        mTvBrowseCourse = (TextView) findViewById(R.id.tvCourseChageIcon);
        mChangeCourseContainer = (RelativeLayout) findViewById(R.id.bcourseheader_container);
        mTvHelp = (TextView) findViewById(R.id.txt_help);
        mSearchView = (SearchView) findViewById(R.id.search_view);
        mTvSubscriptionRemaining = (TextView) findViewById(R.id.tv_book_subscription_days);
        mBtnSubscribe = (Button) findViewById(R.id.btn_subscribe);
        // The SearchView's inner text field is found by its appcompat id so its text can be white,
        // and on phones its background matches the header.
        int searchImgId = android.support.v7.appcompat.R.id.search_src_text;
        EditText et = (EditText) mSearchView.findViewById(searchImgId);
        et.setTextColor(Color.WHITE);
        if (Utility.IsScreenTypeMobile(this)) {
            mSearchView.findViewById(android.support.v7.appcompat.R.id.search_src_text).setBackgroundColor(getResources().getColor(R.color.book_shelf_header_color));
        }
        mSearchView.setOnQueryTextListener(queryTextListener);
        mTvTitle.setText(mProductName);
        //Course
        Utility.applyRoboTypface(this, mTvBrowseCourse, "\u0194", getResources().getColor(R.color.course_change_icon_color), 0, -1);
        Utility.applyRoboTypface(this, mTvHelp, "\u0169", -1, 0, -1);
        Utility.setSelector(this, mChangeCourseContainer, 0
                , R.color.landing_header_color, R.color.login_focused,
                R.color.landing_header_color, R.color.landing_header_color);
        mTvHelp.setOnClickListener(this);
        mChangeCourseContainer.setOnClickListener(this);

        if (MTPreferenceUtils.getBoolean("pref_key_standalone_ebook", true, this)) {
            mTvBrowseCourse.setVisibility(View.VISIBLE);
            mChangeCourseContainer.setVisibility(View.VISIBLE);
        } else {
            mTvBrowseCourse.setVisibility(View.GONE);
            mChangeCourseContainer.setVisibility(View.GONE);
        }

        // When the stored course code equals the product code the label reads as freemium;
        // otherwise the product subscription type picks the text.
        if (Utility.getCourseCode(this).equalsIgnoreCase(Utility.getProductCode(this))) {
            mTvSubscriptionRemaining.setText(getResources().getString(R.string.user_subscription_type_freemium));
        } else {
            mTvSubscriptionRemaining.setText(Utility.getSubscriptionType(Utility.getProductSubscriptionType(this), this));
        }

        // The button always starts hidden; checkandChangeStartEndProductDate may show it later,
        // and setHelpPosition counts the subscribe step only while it is visible.
        if (mBtnSubscribe != null) {
            mBtnSubscribe.setVisibility(View.GONE);
            Utility.setSelectorRoundedCorner(this, mBtnSubscribe, 1, R.color.transparent_bg, R.color.login_focused,
                    R.color.subscribe_btn_border, R.color.subscribe_btn_border, 5);
            mBtnSubscribe.setOnClickListener(this);
        }

    }

    /**
     * Defers category loading by 600 ms through the tab layout's message queue, so the task is
     * created and executed on the UI thread even when called from the service result callback.
     */
    private void setupViewPager(boolean isShowLoader) {
        mTabLayout.postDelayed(new Runnable() {
            public void run() {
                SubjectTabLoadingTask subjectTabLoadingTask = new SubjectTabLoadingTask(isShowLoader);
                subjectTabLoadingTask.execute();
            }
        }, 600);
    }

    @Override
    public void onClick(View v) {
        // Every click is refused with a toast while the global download flag is set, so course
        // switching, help, back and subscribe cannot run during a download.
        if (GlobalRefrence.getInstance().IsBookDownloadStarted()) {
            Utility.showToast(this, getResources().getString(R.string.ebook_book_download_started), Toast.LENGTH_SHORT, Gravity.CENTER);
            return;
        }

        if (v == mChangeCourseContainer) {


            Intent intent = new Intent(this, RoboCourseActivity.class);
            startActivity(intent);
        } else if (v == mTvHelp) {
            setHelpPosition();
            setHelpBuilder();

        } else if (v == mTvBackButton) {
            onBackPressed();
        } else if (v == mBtnSubscribe) {
            if (Utility.isNetworkConnectionAvailable(this)) {
                // The label picks the flow: "Subscribe" in any letter case opens the store;
                // anything else, such as the "Renew" label set in
                // checkandChangeStartEndProductDate, re-authenticates and opens the renew page.
                if (mBtnSubscribe.getText().toString().trim().equalsIgnoreCase("Subscribe")) {
                    HashMap<String, Object> cleverTapData = new HashMap<>();
                    cleverTapData.put("Action_performed", R.string.btn_text_buy);
                    Utility.sendCleverTapEvents(this, cleverTapData, "General_Action");
                    checkAndOpenStorePage();
                } else {
                    HashMap<String, Object> cleverTapData = new HashMap<>();
                    cleverTapData.put("Action_performed", "renew");
                    Utility.sendCleverTapEvents(this, cleverTapData, "General_Action");
                    renewClick();
                }

            } else
                Utility.showToast(this, getResources().getString(R.string.al_no_internet_msg), Toast.LENGTH_LONG, Gravity.CENTER);
        }
    }

    /**
     * With the native store preference set, which is the default, only the event is recorded here.
     * Otherwise the store URL template from preferences, falling back to a string resource, is
     * filled with the user token and course code and opened in WebViewActivity with back
     * navigation disabled and an empty header value.
     */
    private void checkAndOpenStorePage() {
        if (MTPreferenceUtils.getBoolean("pref_estore_native", true, this)) {
            HashMap<String, Object> cleverTapData = new HashMap<>();
            cleverTapData.put("Action_performed", "native_store");
            Utility.sendCleverTapEvents(this, cleverTapData, "General_Action");

        } else {
            HashMap<String, Object> cleverTapData = new HashMap<>();
            cleverTapData.put("Action_performed", "online_store");
            Utility.sendCleverTapEvents(this, cleverTapData, "General_Action");

            Intent intent = new Intent(this, WebViewActivity.class);
            String token = MTPreferenceUtils.getString("pref_key_user_token", "", this);
            // The template takes its two arguments in this order; extra arguments are ignored by
            // String.format, while a template with more placeholders throws
            // MissingFormatArgumentException.
            String url = String.format(MTPreferenceUtils.getString("pref_store_url", getResources().getString(R.string.store_url), this)
                    , token, Utility.getCourseCode(this));

            intent.putExtra("url", url);
            intent.putExtra("isbackEnabled", false);
            intent.putExtra("statusbartype", "ST");
            intent.putExtra("showLoader", true);
            intent.putExtra("showHeader", "");
            startActivity(intent);
            if (getResources().getBoolean(R.bool.is_debug_enabled)) {
                // The user token is masked so that it does not end up in the log
                Log.d("StoreUrl", TextUtils.isEmpty(token) ? url : url.replace(token, "***"));
            }
        }
    }

    /**
     * Chains two requests: authenticate with the stored user name and password, then fetch the
     * app-store product details, and only then build the renew URL from the token, course code and
     * product code read at that moment. Either failure dismisses the progress dialog; an
     * authentication failure also shows the server message when it is not empty.
     */
    private void renewClick() {
        if (Utility.isNetworkConnectionAvailable(this)) {
            String strUserName = MTPreferenceUtils.getString("pref_key_user_name", "", this);
            String strPassword = MTPreferenceUtils.getString("pref_key_user_password", "", this);
            Utility.showProgressDialog(getResources().getString(R.string.please_wait), BookShelfListActivity.this);
            ServiceContoller.getInstance(this).getServiceAdapter().autheticateUser(strUserName, strPassword
                    , MTConstants.SERVICETYPES.USER_AUTHENTICATION_TOKEN_GENERATION, new IServiceResponseListener() {
                        @Override
                        public void requestCompleted(IServiceResponse mServiceResponse) {
                            ServiceContoller.getInstance(BookShelfListActivity.this).getServiceAdapter().getAppStoreUserProductDetails(MTConstants.SERVICETYPES.APP_STORE_USER_PRODUCT_DETAILS
                                    , new IServiceResponseListener() {
                                        @Override
                                        public void requestCompleted(IServiceResponse mServiceResponse) {
                                            // The web renew page opens only for the non-native
                                            // store; with the native store preference set, this
                                            // callback does nothing more.
                                            if (!MTPreferenceUtils.getBoolean("pref_estore_native", true, BookShelfListActivity.this)) {
                                                Utility.dismissDialog();
                                                Intent intentWebActivity = new Intent(BookShelfListActivity.this, WebViewActivity.class);

                                                String token = MTPreferenceUtils.getString("pref_key_user_token", "", BookShelfListActivity.this);
                                                // The renew template takes three arguments in this
                                                // order: token, course code, product code.
                                                String url = String.format(MTPreferenceUtils.getString("pref_store_url_renew", getResources().getString(R.string.store_url_renew), BookShelfListActivity.this)
                                                        , token, Utility.getCourseCode(BookShelfListActivity.this), Utility.getProductCode(BookShelfListActivity.this));
                                                intentWebActivity.putExtra("url", url);
                                                intentWebActivity.putExtra("isbackEnabled", false);
                                                intentWebActivity.putExtra("statusbartype", "ST");
                                                intentWebActivity.putExtra("showLoader", true);
                                                intentWebActivity.putExtra("showHeader", "");
                                                startActivity(intentWebActivity);
                                                if (getResources().getBoolean(R.bool.is_debug_enabled)) {
                                                    // The user token is masked so that it does not end up in the log
                                                    Log.d("StoreUrl", TextUtils.isEmpty(token) ? url : url.replace(token, "***"));
                                                }
                                            }
                                        }

                                        @Override
                                        public void requestErrorOccured(IServiceResponse mServiceResponse) {
                                            Utility.dismissDialog();
                                        }
                                    });
                        }

                        @Override
                        public void requestErrorOccured(IServiceResponse mServiceResponse) {
                            Utility.dismissDialog();
                            if (mServiceResponse != null && mServiceResponse.getMessage() != null && !mServiceResponse.getMessage().equals(""))
                                Utility.showToast(BookShelfListActivity.this, mServiceResponse.getMessage(), Toast.LENGTH_SHORT, Gravity.CENTER);
                        }
                    });
        } else
            Utility.showToast(this, getResources().getString(R.string.al_no_internet_msg), Toast.LENGTH_LONG, Gravity.CENTER);

    }

    /**
     * Sets up the subscription state and sends the product selection event according to
     * connectivity and subscription type. Online premium products fetch the free-course list and
     * pass it on through preferences; other non-classroom products only parse the stored validity
     * end date; classroom products just send the event.
     */
    private void getContentRatingAndTestRanking() {


        if (Utility.isNetworkConnectionAvailable(this)) {
            if (!Utility.getProductSubscriptionType(this).equals(MTConstants.SubScriptionType.MTCLASSROOM.toString())) {
                if (Utility.getProductSubscriptionType(this).equals(MTConstants.SubScriptionType.PRIMIUM.toString())) {
                    ServiceContoller.getInstance(this).getServiceAdapter()
                            .fetchFreemiumAccessedCourse(Utility.getUserCode(this),
                                    MTConstants.SERVICETYPES.USER_FREE_COURSE_LIST, new IServiceResponseListener() {

                                        @Override
                                        public void requestErrorOccured(IServiceResponse mServiceResponse) {

                                        }

                                        @Override
                                        public void requestCompleted(IServiceResponse mServiceResponse) {
                                            // The raw response is stored first because
                                            // checkandChangeStartEndProductDate reads it back from
                                            // preferences rather than taking it as an argument.
                                            String strResponse = mServiceResponse
                                                    .getMessage();
                                            MTPreferenceUtils.putString("pref_key_free_course_data", strResponse, BookShelfListActivity.this);
                                            checkandChangeStartEndProductDate();
                                            String dateEndDate = MTPreferenceUtils.getString("pref_uservo_productvo_validityenddate", "", BookShelfListActivity.this);

                                            sendProductSelectionEvent(dateEndDate);
                                        }
                                    });
                } else {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                            "yyyy-MM-dd", Locale.ENGLISH);
                    SimpleDateFormat input = new SimpleDateFormat(
                            "yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

                    String ToDay = simpleDateFormat.format(new Date());

                    try {

                        // The stored end date must match yyyy-MM-dd'T'HH:mm:ss; when it is empty
                        // or in another form, parse throws, the catch logs it, and the selection
                        // event below is never sent.
                        Date date = (Date) input
                                .parse(MTPreferenceUtils
                                        .getString(
                                                "pref_uservo_productvo_validityenddate"
                                                , "", BookShelfListActivity.this));
                        sendProductSelectionEvent(MTPreferenceUtils
                                .getString(
                                        "pref_uservo_productvo_validityenddate"
                                        , "", BookShelfListActivity.this));


                        Utility.getDateDiff(
                                ToDay, simpleDateFormat.format(date),
                                "yyyy-MM-dd");
                        mBtnSubscribe.setVisibility(View.VISIBLE);
                        mBtnSubscribe.setVisibility(View.GONE);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                sendProductSelectionEvent(MTPreferenceUtils
                        .getString(
                                "pref_uservo_productvo_validityenddate"
                                , "", BookShelfListActivity.this));
            }
        } else {
            // Offline, a monthly-subscribed product whose saved-video count exceeds the stored
            // limit gets the no-internet panel instead of the book list. Example: a limit of 3
            // with a count of 4 shows the panel, while a count of 3 is not over the limit and the
            // date path runs.
            if (!Utility.getProductSubscriptionType(this).equals(MTConstants.SubScriptionType.MTCLASSROOM.toString())) {

                // The limit comes from preferences with a resource default; the count defaults to
                // 0.
                int iSavedVideoViewPlayedCountWithOutLogin = MTPreferenceUtils.getInt("pref_config_saved_video_total_count", getResources().getInteger(R.integer.saved_video_view_played_count_without_login), this);
                int iSavedVideoViewPlayedCount = MTPreferenceUtils.getInt("pref_config_saved_video_count", 0, this);
                if (!(Utility.isProductMonthlySubscribe(this) && iSavedVideoViewPlayedCount > iSavedVideoViewPlayedCountWithOutLogin)) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                    String ToDay = simpleDateFormat.format(new Date());

                    try {
                        Date dateValidityEndDate = (Date) input.parse(
                                MTPreferenceUtils.getString("pref_uservo_productvo_validityenddate", "", BookShelfListActivity.this));
                        Utility.getDateDiff(
                                ToDay, simpleDateFormat.format(dateValidityEndDate),
                                "yyyy-MM-dd");
                        mBtnSubscribe.setVisibility(View.VISIBLE);
                        mBtnSubscribe.setVisibility(View.GONE);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else {
                    findViewById(R.id.no_internet_container).setVisibility(View.VISIBLE);
                    mBookListContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Reads the free-course JSON saved under pref_key_free_course_data: an object with a courses
     * array and an optional ToDay string. The first entry whose courseCode equals the product code
     * wins: its free test and video counts go into per-user, per-product preferences, and its
     * start date, end date and ValidateOn value are stored. ValidateOn "D" selects date-based
     * handling; any other value lets the remaining free videos and tests decide the expired flag
     * and label.
     */
    private void checkandChangeStartEndProductDate() {

        String mProductStartDate = null;
        String mProductEndDate = null;
        int iFreeVideo = 0;
        int iFreeTestCount = 0;
        boolean isCourseMatched = false;
        // Entries without a ValidateOn key get date-based handling from this starting value.
        String mValidityFilter = "D";

        String strFreeCourseData = MTPreferenceUtils.getString("pref_key_free_course_data", "", this);

        // An empty stored string skips everything, leaving the button and label as
        // addCustomActionbar set them.
        if (!strFreeCourseData.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(strFreeCourseData);
                JSONArray jsonArray = jsonObject.getJSONArray("courses");
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                String ToDay = simpleDateFormat.format(new Date());
                // A ToDay value in the response replaces the device date in the date calculations
                // below.
                if (Utility.checkKeyExists(jsonObject, "ToDay"))
                    ToDay = jsonObject.getString("ToDay");
                if (jsonArray.length() > 0) {
                    // The counts and ValidateOn live outside the loop, so an entry missing one of
                    // those keys keeps the value read from an earlier entry; the code and dates
                    // are reset for every entry.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObjectService = jsonArray.getJSONObject(i);
                        String strCourseCode = null, strEndDate = null, strStartDate = null;
                        if (Utility.checkKeyExists(jsonObjectService, "courseCode"))
                            strCourseCode = jsonObjectService.getString("courseCode");
                        if (Utility.checkKeyExists(jsonObjectService, "endDate"))
                            strEndDate = jsonObjectService.getString("endDate");
                        if (Utility.checkKeyExists(jsonObjectService, "startDate"))
                            strStartDate = jsonObjectService.getString("startDate");
                        if (Utility.checkKeyExists(jsonObjectService, "FreeVideo"))
                            iFreeVideo = jsonObjectService.getInt("FreeVideo");
                        if (Utility.checkKeyExists(jsonObjectService, "FreeTest"))
                            iFreeTestCount = jsonObjectService.getInt("FreeTest");
                        if (Utility.checkKeyExists(jsonObjectService, "ValidateOn"))
                            mValidityFilter = jsonObjectService.getString("ValidateOn");

                        // Matching compares against the product code, not the course code; an
                        // entry without courseCode never matches.
                        if (!TextUtils.isEmpty(strCourseCode) && Utility.getProductCode(this).equals(strCourseCode)) {

                            isCourseMatched = true;
                            // Keys join user code, product code and a suffix; user U1 with product
                            // P9 gives U1_P9_key_user_test_count.
                            MTPreferenceUtils.putInt(String.format("%1$s_%2$s_key_user_test_count", Utility.getUserCode(this), Utility.getProductCode(this)), iFreeTestCount, this);
                            MTPreferenceUtils.putInt(String.format("%1$s_%2$s_key_user_video_view_count", Utility.getUserCode(this), Utility.getProductCode(this)), iFreeVideo, this);

                            mProductStartDate = strStartDate;
                            mProductEndDate = strEndDate;

                            MTPreferenceUtils.putString("productstartdate", mProductStartDate, this);
                            MTPreferenceUtils.putString("productenddate", mProductEndDate, this);
                            MTPreferenceUtils.putString("validityfilter", mValidityFilter, this);


                            if (mValidityFilter.equalsIgnoreCase("D")) {

                                // With no end date the button hides and the label falls back to
                                // freemium or the subscription type, as in addCustomActionbar.
                                if (TextUtils.isEmpty(mProductEndDate)) {
                                    mBtnSubscribe.setVisibility(View.GONE);
                                    if (Utility.getCourseCode(this).equalsIgnoreCase(Utility.getProductCode(this))) {
                                        mTvSubscriptionRemaining.setText(getResources().getString(R.string.user_subscription_type_freemium));
                                    } else {
                                        mTvSubscriptionRemaining.setText(Utility.getSubscriptionType(Utility.getProductSubscriptionType(this).toString(), this));
                                    }

                                } else {
                                    Utility.getDateDiff(
                                            ToDay, strEndDate,
                                            "yyyy-MM-dd");

                                    mBtnSubscribe.setVisibility(View.VISIBLE);
                                    mBtnSubscribe.setVisibility(View.GONE);
                                    mBtnSubscribe.setText(R.string.btn_text_buy);
                                }
                            } else {
                                // Count-based mode always shows the button. Example: 2 free videos
                                // and 0 free tests keep mIsSubscriptionExpired false and fill the
                                // remaining message with "2" and "0"; 0 and 0 mark the product
                                // expired.
                                mBtnSubscribe.setVisibility(View.VISIBLE);
                                if (iFreeVideo <= 0 && iFreeTestCount <= 0) {
                                    mIsSubscriptionExpired = true;
                                    mTvSubscriptionRemaining.setText(getResources().getString(R.string.free_video_test_expired_popup_message));
                                } else {
                                    mIsSubscriptionExpired = false;
                                    mTvSubscriptionRemaining.setText(String.format(getResources().getString(R.string.free_video_remaining_message), iFreeVideo + "", iFreeTestCount + ""));
                                }

                            }
                            // Only the first matching course is used.
                            break;
                        }
                    }
                    // No entry matched the product: classroom products stop here, and the rest
                    // fall back to the stored product validity dates in date mode.
                    if (!isCourseMatched) {

                        if (Utility.getProductSubscriptionType(this).equals(MTConstants.SubScriptionType.MTCLASSROOM.toString())) {

                            return;
                        }

                        // In this fallback only monthly subscriptions show the button.
                        if (!Utility.isProductMonthlySubscribe(this)) {

                            mBtnSubscribe.setVisibility(View.GONE);
                        } else {
                            mBtnSubscribe.setVisibility(View.VISIBLE);
                        }
                        mValidityFilter = "D";
                        MTPreferenceUtils.putString("validityfilter", "D", this);

                        if (mValidityFilter.equalsIgnoreCase("D")) {


                            SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

                            try {

                                // An empty stored end date returns early with the plain
                                // subscription label, skipping the parse below.
                                if (MTPreferenceUtils.getString("pref_uservo_productvo_validityenddate", "", this).isEmpty()) {

                                    mBtnSubscribe.setVisibility(View.GONE);
                                    if (Utility.getCourseCode(this).equalsIgnoreCase(Utility.getProductCode(this))) {
                                        mTvSubscriptionRemaining.setText(getResources().getString(R.string.user_subscription_type_freemium));
                                    } else {
                                        mTvSubscriptionRemaining.setText(Utility.getSubscriptionType(Utility.getProductSubscriptionType(this).toString(), this));
                                    }
                                    return;
                                }

                                Date date = (Date) input
                                        .parse(MTPreferenceUtils
                                                .getString(
                                                        "pref_uservo_productvo_validityenddate"
                                                        , "", this));
                                input.parse(MTPreferenceUtils
                                        .getString(
                                                "pref_uservo_productvo_validitystartdate"
                                                , "", this));


                                Utility.getDateDiff(
                                        ToDay, simpleDateFormat.format(date),
                                        "yyyy-MM-dd");

                                mBtnSubscribe.setVisibility(View.GONE);
                                // The "Renew" label makes onClick take the renew path instead of
                                // the store path.
                                mBtnSubscribe.setText("Renew");

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                        } else {
                            if (iFreeVideo <= 0 && iFreeTestCount <= 0) {
                                mIsSubscriptionExpired = true;
                                mTvSubscriptionRemaining.setText(getResources().getString(R.string.free_video_test_expired_popup_message));
                            } else {
                                mIsSubscriptionExpired = false;
                                mTvSubscriptionRemaining.setText(String.format(getResources().getString(R.string.free_video_remaining_message), iFreeVideo + "", iFreeTestCount + ""));
                            }

                        }
                    }

                } else {
                    // An empty courses array means no entry ran, so mValidityFilter still holds
                    // its initial "D" and the date branch below applies to non-classroom products.
                    if (!Utility.getProductSubscriptionType(this).equals(MTConstants.SubScriptionType.MTCLASSROOM.toString())) {


                        if (!Utility.isProductMonthlySubscribe(this)) {

                            mBtnSubscribe.setVisibility(View.GONE);
                        } else {
                            mBtnSubscribe.setVisibility(View.VISIBLE);
                        }
                        MTPreferenceUtils.putString("validityfilter", "D", this);

                        if (mValidityFilter.equalsIgnoreCase("D")) {


                            SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

                            try {

                                String productValidityEndDate = MTPreferenceUtils.getString("pref_uservo_productvo_validityenddate", "", this);
                                // Unlike the no-match fallback, this branch shows the subscription
                                // type label even when the course and product codes are equal.
                                if (productValidityEndDate.isEmpty()) {
                                    mBtnSubscribe.setVisibility(View.GONE);
                                    mTvSubscriptionRemaining.setText(Utility.getSubscriptionType(Utility.getProductSubscriptionType(this).toString(), this));

                                } else {
                                    Date date = (Date) input.parse(productValidityEndDate);
                                    input.parse(MTPreferenceUtils.getString("pref_uservo_productvo_validitystartdate", "", this));
                                    Utility.getDateDiff(ToDay, simpleDateFormat.format(date), "yyyy-MM-dd");

                                    mBtnSubscribe.setVisibility(View.GONE);
                                    mBtnSubscribe.setText("Renew");
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                        } else {
                            mIsSubscriptionExpired = true;
                            mTvSubscriptionRemaining.setText(getResources().getString(R.string.free_video_test_expired_popup_message));

                        }
                    }
                }


            } catch (JSONException e) {
                // A missing courses key or malformed JSON ends up here and leaves the views as
                // they were.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a course selection event with the category name, product name and given end date.
     * notification_show is true only on the first call for each user and product pair: the
     * per-pair preference defaults to true and is switched to false once it has been read as true.
     */
    private void sendProductSelectionEvent(String strDateEndDate) {

        HashMap<String, Object> cleverTapData = new HashMap<>();
        cleverTapData.put("Action_performed", "course_select");
        cleverTapData.put("Product_Category", MTPreferenceUtils.getString("pref_key_user_course_category_name", "", this));
        cleverTapData.put("Product_Package", Utility.getProductName(BookShelfListActivity.this));

        cleverTapData.put("Product_EndDate", strDateEndDate);


        boolean isNotificationShow = MTPreferenceUtils.getBoolean(String.format("%1$s_%2$s_pref_clevertap_notfn_course_select",
                Utility.getUserCode(this), Utility.getProductCode(this)), true, this);
        if (isNotificationShow) {
            MTPreferenceUtils.putBoolean(String.format("%1$s_%2$s_pref_clevertap_notfn_course_select",
                    Utility.getUserCode(this), Utility.getProductCode(this)), false, this);
        }
        cleverTapData.put("notification_show", isNotificationShow);

        Utility.sendCleverTapEvents(this, cleverTapData, "Product_Selection");

    }

    /**
     * Loads the books of the selected tab, then installs the listener that reloads on tab changes;
     * with no tabs it does nothing. Must run after the tab tags are set, since every load reads
     * the category id from a tag.
     */
    private void setTabSelectedListener() {
        if (mTabLayout == null) return;
        if (mTabLayout.getTabCount() > 0) {

            Tab tab = mTabLayout.getTabAt(mTabLayout.getSelectedTabPosition());
            tab.select();
            ViewGroup vg = (ViewGroup) mTabLayout.getChildAt(0);
            if (vg != null) {
                Utility.setTabsTypface(this, vg, true, 0);
            }
            String[] categoryID = tab.getTag()
                    .toString().split(",");

            cancelRunningTask();
            mGetBookShelfListTask = new GetBookShelfListTask(false);
            mGetBookShelfListTask.execute(categoryID[0], mUserCode, mCourseCode);

            // A selection restyles the tabs for the new position and reloads that category; the
            // first reselection of any tab also reloads, after which the listener is replaced by
            // one that ignores reselections.
            mTabLayout.setOnTabSelectedListener(new OnTabSelectedListener() {
                @Override
                public void onTabSelected(Tab tab) {
                    selectTab(tab);
                }

                @Override
                public void onTabUnselected(Tab tab) {

                }

                private void selectTab(Tab tab) {
                    // Tabs without a tag start no load.
                    if (tab.getTag() != null) {
                        ViewGroup vg = (ViewGroup) mTabLayout.getChildAt(0);
                        if (vg != null) {
                            Utility.setTabsTypface(BookShelfListActivity.this, vg, true, tab.getPosition());
                        }
                        String[] categoryID = tab.getTag().toString().split(",");
                        cancelRunningTask();
                        mGetBookShelfListTask = new GetBookShelfListTask(false);
                        mGetBookShelfListTask.execute(categoryID[0], mUserCode, mCourseCode);
                    }
                }

                @Override
                public void onTabReselected(Tab tab) {
                    selectTab(tab);

                    mTabLayout.setOnTabSelectedListener(new OnTabSelectedListener() {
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
            });
        }
    }

    /**
     * Back is refused while a download runs. Standalone mode asks for confirmation in a snackbar,
     * and finishAffinity closes this activity and those below it in the task. Otherwise the
     * animated icon gets its circular background back before the activity finishes with its return
     * transition.
     */
    @Override
    public void onBackPressed() {
        if (GlobalRefrence.getInstance().IsBookDownloadStarted()) {
            Utility.showToast(this, getResources().getString(R.string.ebook_book_download_started), Toast.LENGTH_SHORT, Gravity.CENTER);

            return;
        }

        if (MTPreferenceUtils.getBoolean("pref_key_standalone_ebook", true, this)) {

            Snackbar.make(mTabLayout, getResources().getString(R.string.al_exit_app),
                    Snackbar.LENGTH_LONG)
                    .setAction(getResources().getString(R.string.yes), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishAffinity();
                        }
                    }).show();

        } else {
            Utility.applyRoboTypface(this, mTvAnimatedIcon, "b", -1, 0, -1);
            Drawable drawable = Utility.getCircularBorder(getResources().getColor(R.color.book_shelf_header_color), 0, 0);
            mTvAnimatedIcon.setBackground(drawable);
            supportFinishAfterTransition();
        }
    }

    /**
     * Registers the device with the service when online and the stored flag is set; the flag's
     * default comes from a resource. The messaging token and advertising ID are fetched off the UI
     * thread; device details are then written into the object from UserController and sent.
     * Success and error both clear the flag, so later launches skip registration once any response
     * has arrived.
     */
    private void forcefulRegisterInBacground() {
        boolean defaultForcefulRegisterNew = MTPreferenceUtils.getBoolean("pref_key_is_forceful_register_new", getResources().getBoolean(R.bool.is_forceful_register), this);
        if (Utility.isNetworkConnectionAvailable(this) && defaultForcefulRegisterNew) {
            new AsyncTask<Void, Void, String[]>() {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected String[] doInBackground(Void... params) {
                    // Both slots start empty so a failed lookup still yields a usable array; a
                    // token found with an advertising ID call that throws gives the token and an
                    // empty string.
                    String[] googleIds = new String[2];

                    googleIds[0] = "";
                    googleIds[1] = "";

                    try {
                        // The token is kept only when non-empty; otherwise its slot stays empty.
                        String gcmToken = FirebaseInstanceId.getInstance().getToken();
                        if (!TextUtils.isEmpty(gcmToken))
                            googleIds[0] = gcmToken;

                        // getAdvertisingIdInfo blocks and may not be called on the main thread,
                        // which is why the lookup runs in doInBackground.
                        AdvertisingIdClient.Info googleAddInfo = AdvertisingIdClient.getAdvertisingIdInfo(BookShelfListActivity.this);
                        googleIds[1] = googleAddInfo.getId();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return googleIds;
                }

                @Override
                protected void onPostExecute(String[] googleCredentials) {
                    // The token is also kept in preferences; an empty string is stored when none
                    // was obtained.
                    MTPreferenceUtils.putString("pref_key_gcm_id", googleCredentials[0], BookShelfListActivity.this);
                    DeviceInfo().setDeviceID(Utility.getDeviceID(BookShelfListActivity.this));
                    DeviceInfo().setDeviceImeiNo(Utility.getDeviceImeiNo(BookShelfListActivity.this));
                    DeviceInfo().setGcmID(googleCredentials[0]);
                    DeviceInfo().setManufaturer(Utility.getManufacturer());
                    DeviceInfo().setModel(Utility.getDevicetModel());
                    DeviceInfo().setVersion(Utility.getAppVersion(BookShelfListActivity.this));
                    DeviceInfo().setWifiMacID(Utility.getDeviceWifiMacAddress(BookShelfListActivity.this));
                    DeviceInfo().setDeviceSerialNo(Utility.getSerialNumber());
                    DeviceInfo().setDeviceOS(Utility.getOSVersion());
                    DeviceInfo().setmGoogleAdvertisingID(googleCredentials[1]);
                    // User name and password are passed as empty strings; the device details
                    // travel in the DeviceInfoVo filled above.
                    ServiceContoller.getInstance(BookShelfListActivity.this).getServiceAdapter().setDeviceRegistration(
                            "", "",
                            UserController.getInstance(BookShelfListActivity.this).getDeviceInfo(),
                            MTConstants.SERVICETYPES.USER_DEVICE_REGISTRATION, new IServiceResponseListener() {

                                @Override
                                public void requestErrorOccured(IServiceResponse mServiceResponse) {
                                    MTPreferenceUtils.putBoolean("pref_key_is_forceful_register_new", false, BookShelfListActivity.this);
                                }

                                @Override
                                public void requestCompleted(IServiceResponse mServiceResponse) {
                                    MTPreferenceUtils.putBoolean("pref_key_is_forceful_register_new", false, BookShelfListActivity.this);
                                }
                            });
                }
            }.execute();
        }
    }

    /**
     * Shorthand the registration code uses to reach the controller's device info object.
     */
    private DeviceInfoVo DeviceInfo() {
        return UserController.getInstance(this).getDeviceInfo();
    }


    /**
     * Reads the books of one category from the local database off the UI thread and passes them to
     * the fragment of the tab selected when the result arrives. Parameters are category id, user
     * code and course code in that order; the id must be integer text or Integer.parseInt throws
     * in the background.
     */
    private class GetBookShelfListTask extends AsyncTask<String, Void,
            CopyOnWriteArrayList<BookDetail>> {

        /**
         * Forwarded to the fragment's refresh; true only for the reload started after the last
         * help step.
         */
        boolean mIsShowHelp;

        public GetBookShelfListTask(boolean mIsShowHelp) {
            this.mIsShowHelp = mIsShowHelp;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected CopyOnWriteArrayList<BookDetail> doInBackground(String... params) {
            return BookDBHelper.getAllBooksDetail(BookShelfListActivity.this,
                    Integer.parseInt(params[0]), params[1], params[2]);
        }

        @Override
        protected void onPostExecute(CopyOnWriteArrayList<BookDetail> listBookDetail) {
            // Runs only if the task was not cancelled; the target fragment is looked up from the
            // selection at delivery time, not from the one at start.
            super.onPostExecute(listBookDetail);

            ((BookListFragment) ((ViewPagerAdapter) mViewPager.getAdapter())
                    .getItem(mTabLayout.getSelectedTabPosition()))
                    .refresh(listBookDetail, mIsShowHelp, mIsSubscriptionExpired);
        }
    }


    /**
     * Holds ready-made fragments and their titles in two lists that addFragment keeps
     * index-aligned; getItem returns the stored instance, so the activity can cast it and call
     * BookListFragment methods directly.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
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

        @Override
        public int getItemPosition(Object object) {
            // Delegates to the default, which reports every page as unchanged.
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // TabLayout.setupWithViewPager takes these titles as tab labels.
            return mFragmentTitleList.get(position);
        }
    }


    /**
     * Loads the book categories for the current user and course from the local database and
     * rebuilds the pager and tabs from them; an empty result shows the no-ebook message instead.
     */
    public class SubjectTabLoadingTask extends AsyncTask<String, Void, Object> {

        boolean mIsShowLoader;

        public SubjectTabLoadingTask(boolean mIsShowLoader) {
            this.mIsShowLoader = mIsShowLoader;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // When false, the dialog opened by syncData may still be showing; onPostExecute
            // dismisses it in either case.
            if (mIsShowLoader)
                Utility.showProgressDialog(getResources().getString(R.string.al_please_wait), BookShelfListActivity.this);
        }

        @Override
        protected Object doInBackground(String... params) {

            return CategoryDBHelper.getAllBookCategory(BookShelfListActivity.this, mUserCode, mCourseCode);

        }

        @Override
        protected void onPostExecute(Object response) {
            Utility.dismissDialog();
            // doInBackground returns the category helper's result as Object, so the cast expects a
            // CopyOnWriteArrayList of BookCategory or null.
            CopyOnWriteArrayList<BookCategory> listCategory = (CopyOnWriteArrayList<BookCategory>) response;
            if (listCategory != null && listCategory.size() > 0) {
                findViewById(R.id.tv_no_ebook).setVisibility(View.GONE);
                mViewPager.setVisibility(View.VISIBLE);
                // A new adapter and new fragments are created on every load, one per category in
                // list order, so tab index i matches category i.
                ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
                for (int iCounter = 0; iCounter < listCategory.size(); iCounter++) {
                    adapter.addFragment(new BookListFragment(), listCategory.get(iCounter).getName());
                }
                mViewPager.setAdapter(adapter);
                // setupWithViewPager recreates the tabs from the adapter, so tags can only be
                // attached after it.
                mTabLayout.setupWithViewPager(mViewPager);
                // Each tab tag holds "categoryId,categoryCode,booksCount"
                for (int iCountTab = 0; iCountTab < listCategory.size(); iCountTab++) {
                    mTabLayout.getTabAt(iCountTab).setTag(listCategory.get(iCountTab).getId() + ","
                            + listCategory.get(iCountTab).getCode() + "," + listCategory.get(iCountTab).getBooksCount());
                }
                ViewGroup vg = (ViewGroup) mTabLayout.getChildAt(0);
                if (vg != null) {
                    Utility.setTabsTypface(BookShelfListActivity.this, vg, false, 0);
                }
                // The tags are set by now, so the first book load can read the category id.
                setTabSelectedListener();
                mTvHelp.setVisibility(View.VISIBLE);
                mSearchView.setVisibility(View.VISIBLE);
                mTabLayout.setVisibility(View.VISIBLE);
                // Automatic help starts only while the help preference is on; setHelpPosition runs
                // first so the step numbers reflect the current button visibility.
                if (MTPreferenceUtils.getBoolean("pref_key_is_help_show_ebook", true, BookShelfListActivity.this)) {
                    setHelpPosition();
                    setHelpBuilder();
                }
            } else {
                // Null or empty categories hide the pager, tabs, search and help icon.
                findViewById(R.id.tv_no_ebook).setVisibility(View.VISIBLE);
                mViewPager.setVisibility(View.GONE);
                mTvHelp.setVisibility(View.GONE);
                mSearchView.setVisibility(View.GONE);
                mTabLayout.setVisibility(View.GONE);
            }

        }
    }

}
