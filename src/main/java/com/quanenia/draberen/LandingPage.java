/*
 * Builds the product home screen once in onCreate. On every resume it re-reads per-user,
 * per-product preference flags to show or hide the five tiles, and reloads the subject grid from
 * the product's course database on a background task. Taps come back through three routes: subject
 * cards through IHomeSubjectListener, tiles through View.OnClickListener and drawer entries
 * through the drawer callback. The referral entry is the only network call; its answer arrives in
 * requestCompleted or requestErrorOccured, and on success a dialog opens whose row tap copies the
 * code. Preferences are the shared state: user and product codes key most lookups, and the chosen
 * subject is written here for the curriculum screen.
 */
package com.quanenia.draberen;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quanenia.draberen.adapter.ReferalPromocodeAdapter;
import com.quanenia.draberen.datamodels.Sample;
import com.quanenia.draberen.datamodels.TransitionHelper;
import com.quanenia.draberen.interfaces.IHomeSubjectListener;
import com.quanenia.draberen.interfaces.IPromoCodeClick;
import com.quanenia.draberen.intentservices.MTDataDownlaodService;
import com.quanenia.draberen.learning.PerformanceActivity;
import com.quanenia.draberen.learning.RoboCurriculumActivity;
import com.quanenia.draberen.learning.fragments.ShortLessonPlan;
import com.quanenia.messages.MessageListActivity;
import com.quanenia.mtservicelib.controller.DatabaseController;
import com.quanenia.mtservicelib.controller.ServiceContoller;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.mtservicelib.valueobjects.SubjectVo;
import com.quanenia.roboassessment.dynamicTest.DashboardActivity;
import com.quanenia.roboassessment.testomania.TestomaniaWelcomeActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import lorritra.WebViewActivity;
import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

/**
 * The home screen of the chosen product: its subjects with their coverage, the day's lessons, the
 * tiles the product enables and the drawer. A subject opens its curriculum.
 */
public class LandingPage extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks,
        IHomeSubjectListener, View.OnClickListener, IServiceResponseListener, IPromoCodeClick {

    /**
     * Set in onCreate. onBackPressed asks it whether the drawer is open before it lets back leave
     * the screen.
     */
    private NavigationDrawerFragment mNavigationDrawerFragment;
    /**
     * Starts with an empty list in onCreate and is refilled by SubjectLoadingTask on every resume.
     */
    private SubjectListAdapter mSubjectAdapter;
    private TextView mTvNoSubject;
    /**
     * Kept so that onClick can match the tapped view by identity and onResume can toggle each
     * tile's visibility.
     */
    private TextView mTvPerformance, mTvBooks, mTvTestSeries, mTvStore, mTvGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing_page);
        setTitle(Utility.getProductName(this).replace("_", " "));

        mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        // setUp ties the drawer fragment to this layout's DrawerLayout; its selections then arrive
        // in onNavigationDrawerItemSelected.
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.landing_drawer_layout));

        RecyclerView subjectList = (RecyclerView) findViewById(R.id.landing_subject_list);
        // Two columns on a phone-sized screen, four otherwise.
        subjectList.setLayoutManager(new GridLayoutManager(this, Utility.IsScreenTypeMobile(this) ? 2 : 4));
        // The empty list keeps the grid valid until the first load finishes; the last argument
        // makes this activity the listener for subject taps.
        mSubjectAdapter = new SubjectListAdapter(this, new ArrayList<SubjectVo>(), this);
        subjectList.setAdapter(mSubjectAdapter);
        mTvNoSubject = (TextView) findViewById(R.id.landing_no_subject);

        mTvPerformance = initTile(R.id.landing_tile_performance);
        mTvBooks = initTile(R.id.landing_tile_books);
        mTvTestSeries = initTile(R.id.landing_tile_test_series);
        mTvStore = initTile(R.id.landing_tile_store);
        mTvGroup = initTile(R.id.landing_tile_group);

        // Only on a fresh start. After a recreation the fragment manager restores the lesson-plan
        // fragment by itself, and the downloads are not started again on every rotation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.landing_lesson_plan_container, new ShortLessonPlan()).commit();
            startDueDownloads();
        }
    }

    /**
     * Fetches in the background what the server has newer, for each kind the product downloads
     * by itself. A diff above 0, or -1, marks newer data, as on the sync screen.
     */
    private void startDueDownloads() {
        // The three codes are read once and passed to each download. isDownloadDue reads the user
        // and product codes again to build its keys.
        String userCode = Utility.getUserCode(this), productCode = Utility.getProductCode(this), courseCode = Utility.getCourseCode(this);
        // Each kind is checked on its own, so any combination of the four downloads may start,
        // each as its own service action.
        if (isDownloadDue(MTConstants.KEY_CONFIG_DOWNLOAD_CONTENTSTRUCTURE, "%1$s_%2$s_pref_key_content_structure_download_diff"))
            MTDataDownlaodService.startActionStudentContentStuctureDownload(this, userCode, productCode, courseCode);
        if (isDownloadDue(MTConstants.KEY_CONFIG_DOWNLOAD_TEST, "%1$s_%2$s_pref_key_test_download_diff"))
            MTDataDownlaodService.startActionStudentTestDownload(this, userCode, productCode, courseCode);
        if (isDownloadDue(MTConstants.KEY_CONFIG_DOWNLOAD_LECTURE, "%1$s_%2$s_pref_key_lecture_schedule_download_diff"))
            MTDataDownlaodService.startActionStudentLectureDownload(this, userCode, productCode, courseCode);
        if (isDownloadDue(MTConstants.KEY_CONFIG_DOWNLOAD_TEST_ACTIVATION, "%1$s_%2$s_pref_key_test_activation_download_diff"))
            MTDataDownlaodService.startActionStudentTestActivationDownload(this, userCode, productCode, courseCode);
    }

    /**
     * Both keys are format patterns filled with the user code and then the product code; for user
     * U1 and product P2 the diff key becomes "U1_P2_pref_key_test_download_diff". A kind is due
     * only when its flag is true and its diff is above 0 or exactly -1. So diff 3 or -1 starts a
     * download, while diff 0 (also the value when unset) or -2 does not.
     */
    private boolean isDownloadDue(String flagKey, String diffKey) {
        String userCode = Utility.getUserCode(this), productCode = Utility.getProductCode(this);
        int diff = MTPreferenceUtils.getInt(String.format(diffKey, userCode, productCode), 0, this);
        return MTPreferenceUtils.getBoolean(String.format(flagKey, userCode, productCode), false, this) && (diff > 0 || diff == -1);
    }

    /**
     * Finds a tile, routes its taps to onClick(View) and sets its typeface. onCreate keeps the
     * returned view so later identity checks work.
     */
    private TextView initTile(int id) {
        TextView tile = (TextView) findViewById(id);
        tile.setOnClickListener(this);
        Utility.applyOpenSansTypface(this, tile, getString(R.string.opensans_regular_2));
        return tile;
    }

    /**
     * A tile shows only when its per-user, per-product flag, written from the product details, is
     * set; an absent flag takes the given default.
     */
    private void showTile(TextView tile, String flagKey, boolean defaultValue) {
        boolean show = MTPreferenceUtils.getBoolean(String.format(flagKey, Utility.getUserCode(this), Utility.getProductCode(this)), defaultValue, this);
        // GONE rather than INVISIBLE, so a hidden tile takes no room in the layout.
        tile.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Back from a sync, the product's tiles and subjects are read again. The sync's refresh flag
     * is for the screen that opened it; this one has now refreshed, so no later screen takes it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MTPreferenceUtils.putBoolean(MTConstants.KEY_REFRESH_SCREEN, false, this);
        // Performance shows when its flag is unset; every other tile stays hidden unless its flag
        // is true.
        showTile(mTvPerformance, MTConstants.KEY_CONFIG_PERFORMANCE_SHOW, true);
        showTile(mTvBooks, MTConstants.KEY_CONFIG_BOOKS_SHOW, false);
        showTile(mTvTestSeries, MTConstants.KEY_CONFIG_DYNAMIC_TEST_SHOW, false);
        showTile(mTvStore, MTConstants.KEY_USER_IS_STORE_ENABLED, false);
        showTile(mTvGroup, MTConstants.KEY_USER_IS_GROUP_ENABLED, false);
        // A new task on every resume, so coming back from any screen, the sync included, reloads
        // the subject grid.
        new SubjectLoadingTask().execute();
    }

    /**
     * Resolves the stored subject list against the product's course database off the main thread;
     * the list comes back on the UI thread in onPostExecute.
     */
    private class SubjectLoadingTask extends AsyncTask<Void, Void, ArrayList<SubjectVo>> {
        @Override
        protected ArrayList<SubjectVo> doInBackground(Void... voids) {
            // An unset preference gives an empty string, which is passed on as is.
            String subjectList = MTPreferenceUtils.getString("pref_uservo_productvo_subjectList", "", LandingPage.this);
            return DatabaseController.getInstance(LandingPage.this).getCourseDBManager(Utility.getProductDatabaseName(LandingPage.this), false)
                    .getSubjectList(subjectList, Utility.getUserCode(LandingPage.this), true);
        }

        @Override
        protected void onPostExecute(ArrayList<SubjectVo> subjects) {
            // The activity may have closed while the query ran; its views are then left alone.
            if (isFinishing()) {
                return;
            }
            mSubjectAdapter.setData(subjects);
            mSubjectAdapter.notifyDataSetChanged();
            // An empty result shows the no-subject message instead of a blank grid.
            mTvNoSubject.setVisibility(subjects.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Opens the subject's curriculum: RoboCurriculumActivity on a tablet, the fragment container on
     * a phone or a portrait-locked device. Both read the subject code stored here and the "sample"
     * extra (icon glyph and colour).
     */
    @Override
    public void onClick(String id, String name, TextView tvName, String subjectColor, String base64) {
        // Written before the start, so the curriculum screen finds this subject's code and display
        // name in preferences.
        MTPreferenceUtils.putString("pref_key_course_structure_subject_code", id, this);
        MTPreferenceUtils.putString("pref_key_course_structure_subject_display_name", name, this);
        Intent intent = new Intent(this, Utility.IsScreenTypeMobile(this) || Utility.checkIfPortraitLocked(this) ? CourseStructureFragmentContainer.class : RoboCurriculumActivity.class);
        intent.putExtra("sample", new Sample(subjectColor, base64));
        // The shared-element animation needs the name view's transition name; without one the
        // screen opens with no animation.
        if (!TextUtils.isEmpty(tvName.getTransitionName())) {
            startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this, tvName, tvName.getTransitionName()).toBundle());
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // Tiles are matched by identity against the views kept from initTile.
        if (v == mTvPerformance) {
            // The screen loads its tabs once its shared-element enter transition ends.
            startActivity(new Intent(this, PerformanceActivity.class), ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                    TransitionHelper.createSafeTransitionParticipants(this, true)).toBundle());
        } else if (v == mTvBooks) {
            startActivity(new Intent(this, com.quanenia.mtbookshelf.ui.RoboCourseActivity.class));
        } else if (v == mTvTestSeries) {
            startActivity(new Intent(this, DashboardActivity.class));
        } else if (v == mTvStore) {
            // The store URL is a format pattern, taken from preferences or the built-in default,
            // and filled with the user token and then the course code. Only the store passes the
            // "ST" status-bar type.
            openWebPage(String.format(MTPreferenceUtils.getString("pref_store_url", getString(R.string.store_url), this),
                    MTPreferenceUtils.getString("pref_key_user_token", "", this), Utility.getCourseCode(this)), "ST");
        } else if (v == mTvGroup) {
            // The group page has no pattern to fill; an unset URL gives an empty string.
            openWebPage(MTPreferenceUtils.getString("pref_group_url", "", this), "");
        }
    }

    /**
     * Every web page opens with back navigation off, a loader shown and an empty header value;
     * only the URL and the status-bar type change.
     */
    private void openWebPage(String url, String statusBarType) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isbackEnabled", false);
        intent.putExtra("statusbartype", statusBarType);
        intent.putExtra("showLoader", true);
        intent.putExtra("showHeader", "");
        startActivity(intent);
    }

    /**
     * Drawer entries are told apart by their titles, since which entries show depends on the
     * product's flags.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position, String message) {
        // Titles are compared with localized string resources, so changing one of those strings
        // changes which branch matches; a title that matches none does nothing.
        if (message.equals(getString(R.string.title_section_sync))) {
            startActivity(new Intent(this, SynchronizeActivity.class));
        } else if (message.equals(getString(R.string.title_section_course))) {
            // The product list started this screen and is still below it.
            finish();
        } else if (message.equals(getString(R.string.title_section_share))) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name_robomate));
            // The stored referral code, upper-cased, fills the share message; before any referral
            // lookup it is empty.
            share.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.msg_app_share),
                    MTPreferenceUtils.getString("pref_key_referal_code", "", this).toUpperCase()));
            startActivity(Intent.createChooser(share, getString(R.string.title_section_share)));
        } else if (message.equals(getString(R.string.title_section_content_setting))) {
            Intent intent = new Intent(this, AdminSettingActivity.class);
            // Tells the settings screen which activity opened it.
            intent.putExtra("ActivityName", "LandingPage");
            startActivity(intent);
        } else if (message.equals(getString(R.string.title_section_messages))) {
            startActivity(new Intent(this, MessageListActivity.class));
        } else if (message.equals(getString(R.string.title_section_testomania))) {
            startActivity(new Intent(this, TestomaniaWelcomeActivity.class));
        } else if (message.equals(getString(R.string.title_section_referals))) {
            // The progress dialog stays until requestCompleted or requestErrorOccured dismisses
            // it.
            Utility.showProgressDialog(getString(R.string.al_please_wait), this);
            ServiceContoller.getInstance(this).getServiceAdapter().getReferalCode(Utility.getUserCode(this), MTConstants.SERVICETYPES.USER_GET_REFERALCODE, this);
        }
    }

    /**
     * The user's referral code: kept for sharing and shown with a copy action.
     */
    @Override
    public void requestCompleted(IServiceResponse response) {
        Utility.dismissDialog();
        String code = "";
        // A body that is not JSON is logged and leaves the code empty, so no dialog shows;
        // optString also gives an empty string when the key is absent.
        try {
            code = new JSONObject(response.getMessage()).optString("ReferalCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returning here means a dialog is never shown for an empty code or over a closing
        // activity, and nothing is stored.
        if (TextUtils.isEmpty(code) || isFinishing()) {
            return;
        }
        MTPreferenceUtils.putString("pref_key_referal_code", code, this);
        // The adapter takes a list of maps; this one row holds the code and an empty validity
        // date.
        HashMap<String, String> item = new HashMap<>();
        item.put("promocode", code);
        item.put("validitydate", "");
        ArrayList<HashMap<String, String>> items = new ArrayList<>();
        items.add(item);
        Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.landing_referal_dialog);
        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.landing_referal_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // This activity is the row's click listener, so a tap reaches onPromoCodeClick.
        list.setAdapter(new ReferalPromocodeAdapter(this, items, this));
        dialog.show();
    }

    @Override
    public void requestErrorOccured(IServiceResponse response) {
        Utility.dismissDialog();
        // Shows the server's message when there is one, else the generic error text.
        Utility.showToast(this, response != null && !TextUtils.isEmpty(response.getMessage()) ? response.getMessage() : getString(R.string.generic_error), Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    @Override
    public void onPromoCodeClick(String productCode) {
        ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(getString(R.string.title_section_referals), productCode));
        Utility.showToast(this, productCode, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, and only the next back press leaves the screen.
        if (mNavigationDrawerFragment.isDrawerOpen()) {
            mNavigationDrawerFragment.closeDrawer();
        } else {
            super.onBackPressed();
        }
    }
}
