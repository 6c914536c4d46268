/*
 * Screen hosting the course structure content under a title bar that shows chapter and subject
 * names from preferences, a sync badge and a coin button, all tinted with the stored subject
 * colour. On creation it records which upload categories are flagged and asks the server for sync
 * settings, or shows the stored sync count when offline. Service responses come back to
 * requestCompleted, are stored on a background AsyncTask, and then either refresh the badge or
 * open SynchronizeActivity; returning from that activity fetches the settings again. Results from
 * the full screen video player are forwarded to the CourseStructureTab fragment.
 */
package com.quanenia.draberen.learning;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.quanenia.helper.Robohelper;
import com.quanenia.mtservicelib.controller.ServiceContoller;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.draberen.R;
import com.quanenia.draberen.SynchronizeActivity;
import com.quanenia.draberen.circularslider.FeatureSlideDialog;
import com.quanenia.draberen.helper.MTExceptionHandler;
import com.quanenia.draberen.learning.fragments.CourseStructureTab;

import java.util.ArrayList;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;
import lorritra.sparkButton.SparkButton;

/**
 * Acts as its own service listener, so both sync-setting requests made here report back to
 * requestCompleted or requestErrorOccured with the tag they were sent with.
 */
public class ActivityCourseStructureMobile extends YouTubeBaseActivity implements View.OnClickListener,CourseStructureTab.IVideoCompletedListner, IServiceResponseListener {
    /**
     * Public and static, so reachable without an instance; both are reassigned each time
     * Initialization runs.
     */
    public static RelativeLayout mSyncContainer;
    public static SparkButton mCoinContainer;
    TextView mBack, mSubTitle, mTitle;
    TextView mTvSyncIcon, mTvSyncCount;
    /**
     * Request code for SynchronizeActivity; onActivityResult matches it to fetch sync settings
     * again.
     */
    private final int SYNC_ACTIVITY_RESULT = 1001;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The crash handler is installed only when the resource flag is on, and it replaces the
        // default handler for every thread.
        if (getResources().getBoolean(R.bool.is_exception_handler_enabled)) {
            Thread.setDefaultUncaughtExceptionHandler(new MTExceptionHandler(this));
        }
        // The layout must be set before Initialization looks views up by id, and Initialization
        // must run before the later steps because they use the fields it fills, including
        // mTvSyncCount in the offline branch of callSyncSettingService.
        setContentView(R.layout.activity_course_structure_mobile);
        Initialization();
        setListeners();
        ApplyOpenSans();
        applysettings();
        callSyncSettingService();
    }

    /**
     * Writes a value of 1 under a per-user, per-product preference key for each upload flag that
     * is set, then either requests sync settings from the server or, offline, shows the stored
     * sync count on the badge.
     */
    private void callSyncSettingService() {
        ArrayList<Boolean> isDataUploaded = new Robohelper().getStudentActivityDataUploadStatus(this);
        // The flags are read by index, so fewer than four entries skip every preference write,
        // while the network step below still runs.
        if (isDataUploaded.size() > 3) {

            boolean isProcessActivityLogUploaded = isDataUploaded.get(0);
            boolean isTestScoreUploaded = isDataUploaded.get(1);
            boolean isLectureAccessUploaded = isDataUploaded.get(2);
            boolean isProcessActivityLogsCompare = isDataUploaded.get(3);

            if (isProcessActivityLogUploaded) {
                int size = 1;
                // The key joins user code and product code, so user U1 with product P2 gives
                // U1_P2_pref_key_activity_upload_diff.
                MTPreferenceUtils.putInt(String.format("%1$s_%2$s_pref_key_activity_upload_diff", Utility.getUserCode(this), Utility.getProductCode(this)), size, this);
            }
            if (isTestScoreUploaded) {
                int size = 1;
                MTPreferenceUtils.putInt(String.format("%1$s_%2$s_pref_key_test_score_upload_diff", Utility.getUserCode(this), Utility.getProductCode(this)), size, this);
            }
            if (isLectureAccessUploaded) {
                int size = 1;
                MTPreferenceUtils.putInt(String.format("%1$s_%2$s_pref_key_lecture_upload_diff", Utility.getUserCode(this), Utility.getProductCode(this)), size, this);
            }
            if (isProcessActivityLogsCompare) {
                int size = 1;
                MTPreferenceUtils.putInt(String.format("%1$s_%2$s_pref_key_activity_upload_diff", Utility.getUserCode(this), Utility.getProductCode(this)), size, this);
            }
        }
        // Online, the badge is updated later, when the response tagged USER_GET_SYNC_SETTING has
        // been stored by DoDataSavingTask.
        if (Utility.isNetworkConnectionAvailable(this)) {
            // A stored root URL preference takes precedence over the built-in root; the path
            // template is filled with user code first and product code second.
            String serviceURL = MTPreferenceUtils.getString("pref_api_root_url", getResources().getString(R.string.service_url_root), this) + String.format(getResources().getString(R.string.service_url_user_sync_config), Utility.getUserCode(this), Utility.getProductCode(this));
            ServiceContoller.getInstance(this).getServiceAdapter().getServiceData(serviceURL, MTConstants.SERVICETYPES.USER_GET_SYNC_SETTING, this);
        } else {
            int syncSettings = Utility.getSyncCount(ActivityCourseStructureMobile.this);
            // The badge appears only for a positive count; zero or below hides it with GONE so it
            // takes no layout space.
            if (syncSettings > 0) {
                mTvSyncCount.setVisibility(View.VISIBLE);
                mTvSyncCount.setText(String.valueOf(Utility.getSyncCount(ActivityCourseStructureMobile.this)));
            } else {
                mTvSyncCount.setVisibility(View.GONE);
            }
        }
    }

    private void Initialization() {
        mBack = (TextView) findViewById(R.id.backbutton);
        mSubTitle = (TextView) findViewById(R.id.subtitle);
        mTitle = (TextView) findViewById(R.id.title);
        mTvSyncIcon = (TextView) findViewById(R.id.txt_sync);
        mCoinContainer = (SparkButton) findViewById(R.id.img_coin_container);
        // Title and subtitle come from preferences set before this screen opens; a missing key
        // leaves the text empty.
        mTitle.setText(MTPreferenceUtils.getString("pref_key_selected_chapter_display_name", "", this));
        mSubTitle.setText(MTPreferenceUtils.getString("pref_key_course_structure_subject_display_name", "", this));
        Utility.applyRoboTypface(this, mBack, "~", -1, 0, -1);
        Utility.applyRoboTypface(this, mTvSyncIcon, "S", getResources().getColor(R.color.white), 0, -1);
        mTvSyncCount = (TextView) findViewById(R.id.txt_sync_count);
        mSyncContainer = (RelativeLayout) findViewById(R.id.sync_container);
        // The count badge gets a circular background in the performance header colour.
        mTvSyncCount.setBackground(Utility.getCircularBorder(getResources().getColor(R.color.performance_header_color), 0, 0));
        Utility.setSelector(this, mSyncContainer, 0, R.color.transparent_bg, R.color.back_button_pressed_blue, R.color.transparent_bg, R.color.transparent_bg);

        // Tapping the sync area sends the request with the ACTIONBAR tag, so on success the
        // progress dialog is closed and SynchronizeActivity opens instead of only the badge being
        // refreshed; offline it just shows a toast.
        mSyncContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utility.isNetworkConnectionAvailable(ActivityCourseStructureMobile.this)) {
                    // This progress dialog is closed either in requestErrorOccured or in
                    // DoDataSavingTask.onPostExecute for the ACTIONBAR tag.
                    Utility.showProgressDialog(getString(R.string.please_wait), ActivityCourseStructureMobile.this);
                    String serviceURL = MTPreferenceUtils.getString("pref_api_root_url", getResources().getString(R.string.service_url_root), ActivityCourseStructureMobile.this) + String.format(getResources().getString(R.string.service_url_user_sync_config), Utility.getUserCode(ActivityCourseStructureMobile.this), Utility.getProductCode(ActivityCourseStructureMobile.this));
                    ServiceContoller.getInstance(ActivityCourseStructureMobile.this).getServiceAdapter().getServiceData(serviceURL, MTConstants.SERVICETYPES.USER_GET_SYNC_SETTING_ACTIONBAR, ActivityCourseStructureMobile.this);
                } else {
                    Utility.showToast(ActivityCourseStructureMobile.this, getResources().getString(R.string.al_no_internet_msg), Toast.LENGTH_LONG, Gravity.CENTER);
                }

            }
        });
    }

    private void ApplyOpenSans() {
        Utility.applyOpenSansTypface(this, mSubTitle, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(this, mTitle, getString(R.string.opensans_regular_2));
    }

    /**
     * Sets window flags and paints the status bar and top bar with the subject colour from
     * preferences, falling back to #478fcc when the key is missing or unparsable.
     */
    private void applysettings() {
        Window window = getWindow();
        // FLAG_SECURE blocks screenshots and screen recording of this window unless the debug
        // resource flag is set.
        if (getResources().getBoolean(R.bool.is_debug_enabled) == false) {
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        // The screen stays on while this activity is visible, so video playback is not interrupted
        // by the display timeout.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        String subjectColor = MTPreferenceUtils.getString("pref_key_course_structure_subject_color", "#478fcc", this);

        // set status bar color as per subject color
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor only takes effect with translucent status cleared and system bar
            // backgrounds drawn, so both flag changes come first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            try {
                // Whitespace is stripped before parsing, so " #478f cc" becomes "#478fcc"; a value
                // Color.parseColor cannot read throws and the default colour is used.
                window.setStatusBarColor(Color.parseColor(subjectColor.replaceAll("\\s", "")));

            } catch (Exception ex) {
                window.setStatusBarColor(Color.parseColor("#478fcc"));

            }

        }

        try {
            // Same stripping and fallback as the status bar, applied to the top bar.
            findViewById(R.id.top_container).setBackgroundColor(Color.parseColor(subjectColor.replaceAll("\\s", "")));
        } catch (Exception e) {
            findViewById(R.id.top_container).setBackgroundColor(Color.parseColor("#478fcc"));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the top bar so the content gets the full height; any other orientation
        // shows it again.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById(R.id.top_container).setVisibility(View.GONE);
        } else {
            findViewById(R.id.top_container).setVisibility(View.VISIBLE);
        }
    }

    private void setListeners() {
        mBack.setOnClickListener(this);
        mCoinContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back button closes this screen; the coin button opens the gamification popup.
        if (v == mBack) {
            finish();
        }else if(v==mCoinContainer){
            gamificationDialog();
        }
    }

    /**
     * Builds a popup from the gamification layout with a rounded white border and loads a page
     * whose query carries the current user code and product code into its WebView.
     */
    private void gamificationDialog() {
        ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView().getRootView();
        Dialog mPopupBox = Utility.getDialogBox(ActivityCourseStructureMobile.this,R.layout.gamification_popup,viewGroup);
        RelativeLayout mainLayout = (RelativeLayout)mPopupBox.findViewById(R.id.gamification_pop_container);
        mainLayout.setBackground(Utility.getRectangleBorder(Color.WHITE, new float[]{12,12,12,12,12,12,12,12}, 1, Color.WHITE));
        WebView webView = (WebView) mPopupBox.findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);

        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.getJavaScriptCanOpenWindowsAutomatically();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);
        webSettings.setDefaultTextEncodingName("utf-8");
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());
        String testurl = "http://rewards.example/Student/RewardPoint?uc="+Utility.getUserCode(ActivityCourseStructureMobile.this)+"&pd="+Utility.getProductCode(ActivityCourseStructureMobile.this)+"&type=m";

            Log.d("san", "loading reward points page");
            // An exception from loadUrl is only printed; the popup is not closed.
            try {
                webView.loadUrl(testurl);
            } catch (Exception e) {
                e.printStackTrace();

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // For request code 1002, any non-empty permissions result shows the feature slide dialog
        // exactly once, whatever was granted; other codes go to the superclass.
        switch (requestCode) {
            case 1002: {

                // If request is cancelled, the result arrays are empty.
                if (permissions != null && permissions.length > 0) {

                    for (int i = 0; i < permissions.length; i++) {
                        if (i == permissions.length - 1) {
                            String[] arrData = getResources().getStringArray(R.array.feature_list_messages);
                            FeatureSlideDialog dialogFullVideo = new FeatureSlideDialog(ActivityCourseStructureMobile.this, R.style.CustomDialogTheme);
                            dialogFullVideo.setData(arrData, 5);
                            dialogFullVideo.show();
                        }
                    }

                }
                break;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void requestCompleted(IServiceResponse response) {
        // Both sync tags share the same storing step, and the tag travels with the task so
        // onPostExecute can choose what follows; other tags are ignored.
        MTConstants.SERVICETYPES type = response.getRequestTagName();
        switch (type) {
            case USER_GET_SYNC_SETTING:
            case USER_GET_SYNC_SETTING_ACTIONBAR:
                // A new task is made per response because an AsyncTask instance can execute only
                // once.
                DoDataSavingTask doDataSavingTask = new DoDataSavingTask(type);
                doDataSavingTask.execute(response.getMessage());
                break;
        }

    }

    @Override
    public void requestErrorOccured(IServiceResponse response) {
        // Only the action-bar request opened a progress dialog, so only its failure needs one
        // dismissed; a failed startup request leaves the badge unchanged.
        MTConstants.SERVICETYPES type = response.getRequestTagName();
        switch (type) {
            case USER_GET_SYNC_SETTING_ACTIONBAR:
                Utility.dismissDialog();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1887: result of the full screen video player
        if (requestCode == 1887) {
            // Only a successful result is read; the player's playback state and note list are
            // passed on to reloadPlayList.
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                boolean isResumeVideo = bundle.getBoolean("isResumeVideo");
                long resumePosition = bundle.getLong("resumePosition");
                int resumeWindow = bundle.getInt("resumeWindow");
                String url = bundle.getString("url");
                boolean isRevisionAdded = bundle.getBoolean("isRevisionAdded");
                long currentStatus = bundle.getLong("currentStatus");
                long totalDuration = bundle.getLong("totalDuration");
                boolean isOnline = bundle.getBoolean("isOnline");
                String videospeed = bundle.getString("videospeed");
                String subtitlepath = bundle.getString("subtitlepath");

                ArrayList vNoteList = data.getExtras().getParcelableArrayList("vnotedata");
                // If the fragment is not found, the returned playback state is dropped.
                CourseStructureTab courseVideoFragment = (CourseStructureTab) getFragmentManager().findFragmentById(R.id.course_video_fragment);
                if (courseVideoFragment != null) {
                    courseVideoFragment.reloadPlayList(url, isResumeVideo, resumePosition, resumeWindow, vNoteList, isRevisionAdded,currentStatus,totalDuration,isOnline,videospeed,subtitlepath);
                }
            }
        } else if (requestCode == SYNC_ACTIVITY_RESULT) {
            callSyncSettingService();
        }
    }

    /**
     * Stores a sync-settings response off the main thread, then updates the UI back on the main
     * thread; the tag given at construction selects what both steps do.
     */
    public class DoDataSavingTask extends AsyncTask<String, Void, Object> {

        MTConstants.SERVICETYPES mServiecType;

        public DoDataSavingTask(MTConstants.SERVICETYPES pType) {
            mServiecType = pType;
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
                    Robohelper helper = new Robohelper();
                    // params[0] is the raw response message that requestCompleted passed to
                    // execute.
                    helper.setSyncSetting(params[0],ActivityCourseStructureMobile.this);

                    break;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            switch (mServiecType) {
                // Startup request: the badge is refreshed from the count that was just stored.
                case USER_GET_SYNC_SETTING: {
                    int syncSettings = Utility.getSyncCount(ActivityCourseStructureMobile.this);
                    if (syncSettings > 0) {
                        mTvSyncCount.setVisibility(View.VISIBLE);
                        mTvSyncCount.setText(String.valueOf(Utility.getSyncCount(ActivityCourseStructureMobile.this)));
                    } else {
                        mTvSyncCount.setVisibility(View.GONE);
                    }
                    break;
                }


                // Action-bar request: the progress dialog is closed and SynchronizeActivity opens
                // for a result, which onActivityResult answers by requesting sync settings again.
                case USER_GET_SYNC_SETTING_ACTIONBAR:
                    Utility.dismissDialog();
                    Intent intent = new Intent(ActivityCourseStructureMobile.this, SynchronizeActivity.class);
                    startActivityForResult(intent, SYNC_ACTIVITY_RESULT);
                    break;

            }

        }
    }

    @Override
    public void onVideoComplete(String courseId) {

    }

    @Override
    public void onVideoDownloadStateChanged(int downlaodstate, String courseId) {


    }

}
