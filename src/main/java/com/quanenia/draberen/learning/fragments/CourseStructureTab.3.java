package com.quanenia.draberen.learning.fragments;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.youtube.player.YouTubePlayer;
import com.lanvizo.videosdk.Listener.PlayerAsyncListener;
import com.quanenia.mtservicelib.controller.DatabaseController;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.mtservicelib.responses.ResAccessContentUrl;
import com.quanenia.mtservicelib.valueobjects.ProductContentDetailVo;
import com.quanenia.mtservicelib.valueobjects.TestVo;
import com.quanenia.mtservicelib.valueobjects.UserActivityContentDetailVo;
import com.quanenia.roboassessment.interfaces.ITestDisplayClickListener;
import com.quanenia.roboassessment.test.TestDisplayActivity;
import com.quanenia.roboassessment.test.TestWelcomeScreen;
import com.quanenia.draberen.R;
import com.quanenia.draberen.intentservices.MTDataDownlaodService;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import lorritra.RoboApplication;
import lorritra.helpscreen.INextClickListener;
import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;
import lorritra.valueobjects.VNotesVo;
import lorritra.videoview.IRoboExoplayerListners;
import lorritra.videoview.RoboExoPlayerView;

public class CourseStructureTab extends Fragment implements IServiceResponseListener, ITestDisplayClickListener,View.OnClickListener,IRoboExoplayerListners,PlaybackControlView.VisibilityListener,INextClickListener,PlayerAsyncListener,YouTubePlayer.OnInitializedListener {

    boolean mIsHasToken;
    /**
     * One bandwidth meter is shared by all instances. It is passed both to the data source factory
     * and to the player.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    String mAuthorizationUrl;
    RoboExoPlayerView mExoPlayerView;
    /**
     * Saved playback position to resume from in roboexoplayer.
     */
    long mResumePosition;
    int mResumeWindow;


    ScrollView mSrContainer;
    int HELP_TEST;
    int mHelpPosition = 1;
    int mHelpLastPosition = 1;


    String mModuleCode;

    /**
     * Product content code of the AV lecture currently loaded in the player
     */
    String ProductContentCodeAVLecture;

    /**
     * Name : LinearLayout mTestListContainer
     * Use : Create object to hold the Test list layout so that it will be hide/Visible on screen rotation
     */
    LinearLayout mTestListContainer;

    /**
     * Name RelativeLayout mDownloadVideoContainer
     * Use : Create Object to hold the In App Video Downllad screen which will use to attach listener on it
     */
    RelativeLayout mDownloadVideoContainer;
    /**
     * private VideoLoadingAsynchTask mTask;
     * Use: to fetch/ refresh
     */
    VideoLoadingAsynchTask mTask;
    /**
     * private String mAVFileUrlOnline;
     * this object holds the AVFile URL
     */
    String mAVFileUrlOnline;

    /**
     * private String mPlayableURL;
     * this object holds the URL through which actually video is getting play back {offline/online}
     */
    String mPlayableURL;

    /**
     * This is the view count as a string, updated after each recorded play. "1" triggers the
     * rating dialog.
     */
    String mViewCount;

    /**
     * Shows the video view count
     */
    TextView mViews;

    /**
     * Name : DoDataSavingTask mDataSavingTask
     * use : This is task used to save data on background without blocking UI thread
     */
    DoDataSavingTask mDataSavingTask;

    /**
     * Name : Dialog mRatingDialog
     * Use : This dialog is used for Rate Module
     */
    private Dialog mRatingDialog;

    /**
     * Name : RelativeLayout mRatingContaner
     * use : holder for Rate this module option which will be visible just below the AV space
     */
    RelativeLayout mRatingContaner;

    LinearLayout mOfflineIconContainer,mOnlineIconContainer; //it is used to hold the offline Online Video Categhory and its text it should display

    TextView mTvOnline;

    TextView mTvOffline;

    TextView mTvDownloadIcon;

    TextView mTvSampleRate;

    /**
     * Name: private TextView mTvEmptyList;
     * use: this textview is used to display empty screen icon it should display in case data is not available to display
     */
    TextView mTvEmptyList;


    /**
     * Name View mDivider;
     * use: on rotating the screen the page will be changed with changing the orientation
     * in porttrait we will display two panel horizontal
     * on logecape we will display two panel Vertical in that case this divider
     */
    private View mDivider;//this is simple line which helps to identify the different section in screen

    private RelativeLayout mVideoContainer;//it will use to hold the Video within in it and we will resize this via this
    // object according to the display we need

    private LinearLayout mVideoDetailContainer;//in case of mobile we are not getting more space than we will remove all description from
    // header section and will display in this AV description container

    /**
     * Name ArrayList<VNotesVo> mVNoteVO;
     * use } used for vnotes data which will be displayed
     */
    ArrayList<VNotesVo> mVNoteVO;

    /**
     * This is passed as the seconds value in the gamification upload.
     */
    int mTotalSeconds = 0;

    /**
     * VideoCompletedListner interface listener {@link #mListner}
     */
    IVideoCompletedListner mListner;

    public interface IVideoCompletedListner {

        /**
         * Video Completed : Called when user has completed one module at one time
         * @param moduleCode
         */
        public void onVideoComplete(String moduleCode);

        /**
         * Call when the download state of the video changes
         * @param state --> State of video downloading At The Moment
         * @param data --> Resonse Data send by the service
         */
        public void onVideoDownloadStateChanged(int state, String data);
    }

    @Override
    public void onHelpNextClick(boolean skipShow) {

        if (skipShow) {
            // Skipping stores the skip flag and turns off the curriculum help if it is still on.
            MTPreferenceUtils.putBoolean("pref_key_is_help_skip_show_curriculum", true, getActivity());
            if (MTPreferenceUtils.getBoolean("pref_key_is_help_show_curriculum", true, getActivity())) {
                MTPreferenceUtils.putBoolean("pref_key_is_help_show_curriculum", false, getActivity());
            }

        }
        // The position is advanced before the check. Past mHelpLastPosition nothing more is shown.
        mHelpPosition++;
        if (mHelpPosition != 0 && mHelpPosition <= mHelpLastPosition) {
            setHelpBuilder();
            // The HELP_TEST step scrolls to the bottom, where the test list is. Every other step
            // scrolls to the top.
            if (mHelpPosition == HELP_TEST) {
                mSrContainer.fullScroll(ScrollView.FOCUS_DOWN);
            } else
                mSrContainer.fullScroll(ScrollView.FOCUS_UP);
        }
    }

    @Override
    public void onCheckBoxCheckChange(boolean isChecked) {
        // A checked box means the curriculum help is not shown again.
        if (isChecked) {
            MTPreferenceUtils.putBoolean("pref_key_is_help_show_curriculum", false, getActivity());
        } else {
            MTPreferenceUtils.putBoolean("pref_key_is_help_show_curriculum", true, getActivity());
        }
    }

    @Override
    public void onSkipClick() {
        MTPreferenceUtils.putBoolean("pref_key_is_help_show_curriculum", false, getActivity());

    }

    private boolean mIsDestroyed = false;

    private boolean mIsDownloadstarted = false;

    /**
     * Name : setListeners()
     * Use : Listeners which should be initiated on create may be differet or changes according to screen size but overall will apply for all
     */
    private void setListeners() {

        // The fragment handles these clicks itself through onClick.
        mDownloadVideoContainer.setOnClickListener(this);

        mRatingContaner.setOnClickListener(this);

        mOfflineIconContainer.setOnClickListener(this);
        mOnlineIconContainer.setOnClickListener(this);

    }

    /**
     * Name onConfigurationChanged(Configuration newConfig)
     * Use : Tracks orientation changes and calls scaleVideoContainer()
     * on handsets or when the screen is locked to portrait
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only handsets and portrait-locked screens resize the video on rotation. Other screens
        // keep their layout.
        if(Utility.IsScreenTypeMobile(getActivity()) || Utility.checkIfPortraitLocked(getActivity())) {//if Screen type is handset or marchmellow the lock the screen on portrait then it will work this method
            Log.d("SAN", "CourseStructureTab-->" + newConfig.orientation);
            scaleVideoContainer(newConfig.orientation);
        }
    }

    /**
     * scaleVideoContainer(int position)
     * use : Method use in case of phone and tablet which helps to change the video size as per as device
     * In landscape the video is made full screen, otherwise it gets its default size
     * @param position
     */
    private void scaleVideoContainer(int position) {

        // Checks the orientation of the screen for landscape and portrait

        if (position == Configuration.ORIENTATION_LANDSCAPE) {
            // A rating dialog that is showing is dismissed and rebuilt so it fits the new
            // orientation. In landscape it is rebuilt at once, and in portrait after 2 seconds.
            if(mRatingDialog!=null && mRatingDialog.isShowing())
            {
                mRatingDialog.dismiss();
                mRatingDialog= null;
                showRatingDialog();;
            }
            mTestListContainer.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
            mVideoDetailContainer.setVisibility(View.GONE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // In landscape the container and the player take the full display size in pixels.
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mVideoContainer.getLayoutParams();
            params.width = displayMetrics.widthPixels;
            params.height = displayMetrics.heightPixels;

            mVideoContainer.getLayoutParams().width = params.width;


            mExoPlayerView.getLayoutParams().height = params.height;
            mExoPlayerView.getLayoutParams().width = params.width;
            mExoPlayerView.getLayoutParams().height = params.height;
            mExoPlayerView.setFullscreenMode(true);

        } else {

            if(mRatingDialog!=null && mRatingDialog.isShowing())
            {
                mRatingDialog.dismiss();
                mRatingDialog= null;
                Handler handler;
                handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        showRatingDialog();
                    }
                }, 2000);

            }

            mTestListContainer.setVisibility(View.VISIBLE);
            mDivider.setVisibility(View.VISIBLE);
            mVideoDetailContainer.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams rlVideoParams = (LinearLayout.LayoutParams) mVideoContainer.getLayoutParams();

            // Portrait restores the default size from the dimension resources.
            rlVideoParams.width = (int) getResources().getDimension(R.dimen.video_container_width);
            rlVideoParams.height = (int) getResources().getDimension(R.dimen.video_container_height);

            mVideoContainer.getLayoutParams().width = rlVideoParams.width;
            mVideoContainer.getLayoutParams().height = rlVideoParams.height;

            mExoPlayerView.getLayoutParams().width = rlVideoParams.width;
            mExoPlayerView.getLayoutParams().height = rlVideoParams.height;
            mExoPlayerView.setFullscreenMode(false);
        }
        // VNotes are applied again after every resize. A null list is passed as an empty list.
        if (mVNoteVO == null) {
            mExoPlayerView.setVNotesData(new ArrayList<VNotesVo>(), ProductContentCodeAVLecture, Utility.getUserCode(getActivity()));
        }
        else {
            mExoPlayerView.setVNotesData(mVNoteVO, ProductContentCodeAVLecture, Utility.getUserCode(getActivity()));
        }

    }


    private void ApplyOpenSans() {
        //used for Applying ROBO font getDimens used as size in case we want to supply in Pixel of DP
        Utility.applyRoboTypface(getActivity(),mTvEmptyList,"ß",getResources().getColor(R.color.no_data_icon_color),0,getResources().getDimension(R.dimen.empty_image_size));
        Utility.applyRoboTypface(getActivity(),mTvOnline,"§",getResources().getColor(R.color.online_color),0,-1);
        Utility.applyRoboTypface(getActivity(),mTvOffline,"v",getResources().getColor(R.color.offline_color),0,-1);
        Utility.applyRoboTypface(getActivity(),mTvDownloadIcon,"D",getResources().getColor(R.color.offline_color),0,-1);
        Utility.applyRoboTypface(getActivity(),mTvSampleRate,"ĩ",getResources().getColor(R.color.offline_color),0,-1);


        mTvDownloadIcon.setBackground(Utility.getCircularBorder(0,getResources().getColor(R.color.video_download_start_color),1));
        mTvSampleRate.setBackground(Utility.getCircularBorder(0,getResources().getColor(R.color.offline_color),1));
        // Sensor orientation lets handsets and portrait-locked screens rotate, which is what
        // triggers the landscape resize.
        if(Utility.IsScreenTypeMobile(getActivity()) || Utility.checkIfPortraitLocked(getActivity())) {//if Screen type is handset or marchmellow the lock the screen on portrait then it will work this method
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }



    /**
     * Name : onAttach(Activity activity)
     * Use : attaches the IVideoCompletedListner of the hosting activity and fails if the activity does not implement it
     * @param activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The host activity must implement IVideoCompletedListner. Any failure of the cast is
            // rethrown as a ClassCastException that names the activity.
            mListner = (IVideoCompletedListner) activity;
        } catch (Exception e1) {
            throw new ClassCastException(activity.toString() + " must implement IVideoCompletedListner");
        }

    }



    @Override
    public void onDetach() {
        super.onDetach();

        // onDestroy repeats this same teardown, so running it twice is harmless.
        mIsDestroyed = true;

        mIsDownloadstarted = false;
        mListner = null;

        if (mTask != null) {

            if (mTask.getStatus() != AsyncTask.Status.FINISHED) {
                // cancel(false) does not interrupt work already running. A cancelled AsyncTask
                // calls onCancelled instead of onPostExecute.
                mTask.cancel(false);
            }
        }


        mTask = null;
        cancelDataSavingTask();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        mIsDestroyed = true;

        mIsDownloadstarted = false;
        mListner = null;
        if (getResources().getBoolean(R.bool.is_debug_enabled))
            Log.i("SAN", "CourseStructre_OnDestroy");

        if (mTask != null) {
            if (mTask.getStatus() != AsyncTask.Status.FINISHED) {
                mTask.cancel(false);
            }
        }


        mTask = null;
        cancelDataSavingTask();
    }


    @Override
    public void requestCompleted(IServiceResponse serviceResponse) {

        MTConstants.SERVICETYPES tempServiceTypes = serviceResponse.getRequestTagName();
        switch (tempServiceTypes) {
            case USER_ACCESS_CONTENT_URL_EXTERNAL:
                try {
                    ResAccessContentUrl res = ((ResAccessContentUrl) serviceResponse);
                    // The response message is the stream URL. It is used both as the online URL
                    // and as the playable URL.
                    mAVFileUrlOnline = res.getMessage();
                    mPlayableURL = res.getMessage();
                    mIsHasToken = res.HasToken();
                    // The authorization URL is the API root from preferences, falling back to the
                    // root in resources, followed by the key path formatted with
                    // ProductContentCodeAVLecture.
                    mAuthorizationUrl = MTPreferenceUtils.getString("pref_api_root_url", (getActivity().getResources().getString(R.string.service_url_root)), getActivity())
                            + String.format(getActivity().getResources().getString(R.string.service_url_get_video_key), ProductContentCodeAVLecture);

                    Uri[] avFileUriList = new Uri[]{Uri.parse(mAVFileUrlOnline)};
                    DataSource.Factory mediaDataSourceFactory = ((RoboApplication) getActivity().getApplication())
                            .buildDataSourceFactory(true, BANDWIDTH_METER);
                    boolean useExtensionRenderers = ((RoboApplication) getActivity().getApplication()).useExtensionRenderers();
                    // The extension renderer mode is 1 when extension renderers are enabled and 0
                    // otherwise.
                    int extensionRendererMode = useExtensionRenderers ? 1 : 0;
                    mExoPlayerView.setSubTitleUrl(res.getSubTitlePath());
                    mExoPlayerView.initializePlayer(avFileUriList, mAuthorizationUrl, mIsHasToken, extensionRendererMode, mediaDataSourceFactory, BANDWIDTH_METER, true);

                } catch (Exception e) {
                    // Any failure while building the player shows the no-video message inside the
                    // player view instead of propagating.
                    e.printStackTrace();
                    mExoPlayerView.showTextMessage(getResources().getString(R.string.al_no_video_avl));
                }
                break;
            case APP_DOWNLOAD_MANIFEST:
            case VIDEO_DOWNLOAD_MANIFEST_1:
            case VIDEO_DOWNLOAD_CHUNKS:
            case VIDEO_DOWNLOAD_VERIFY:
                // Download responses are only saved while a download is running. onDetach and
                // onDestroy clear this flag, so responses that arrive later are dropped.
                if (mIsDownloadstarted) {
                    mDataSavingTask = new DoDataSavingTask(tempServiceTypes);
                    mDataSavingTask.execute(serviceResponse);
                }
                break;
        }
    }




    @Override
    public void requestErrorOccured(IServiceResponse serviceResponse) {
        MTConstants.SERVICETYPES tempServiceTypes = serviceResponse.getRequestTagName();

        if (serviceResponse != null && serviceResponse.getMessage() != null && !serviceResponse.getMessage().equals("")) {
            // Errors from the content URL and token requests block playback, so their message is
            // shown in the player view. All other errors are shown as a toast.
            if (tempServiceTypes != MTConstants.SERVICETYPES.USER_ACCESS_CONTENT_URL_EXTERNAL && tempServiceTypes != MTConstants.SERVICETYPES.USER_AUTHENTICATION_TOKEN_GENERATION) {
                Utility.showToast(getActivity(), serviceResponse.getMessage(), Toast.LENGTH_SHORT, Gravity.CENTER);
            } else {
                mExoPlayerView.showTextMessage(serviceResponse.getMessage());
            }
        } else {
            // With an empty message, only the content URL request shows the generic error in the
            // player view. A token generation error falls through to a toast.
            if (tempServiceTypes == MTConstants.SERVICETYPES.USER_ACCESS_CONTENT_URL_EXTERNAL)
                mExoPlayerView.showTextMessage(getResources().getString(R.string.generic_error));
            else
                Utility.showToast(getActivity(), getResources().getString(R.string.generic_error), Toast.LENGTH_SHORT, Gravity.CENTER);
        }
    }



    @Override
    public void TestClick(ProductContentDetailVo mData, Boolean IsTest,LinearLayout container) {
        MTPreferenceUtils.putString("pref_key_test_type", MTConstants.SwitchToTest.NORMAL.toString(), getActivity());
        String databaseName = Utility.getProductDatabaseName(getActivity());
        // Nothing is launched without a test code. In that case a "test not available" toast is
        // shown and no event is sent.
        if (!TextUtils.isEmpty(mData.getTestCode())) {
            HashMap<String, Object> clevertap = new HashMap<String, Object>();
            clevertap.put("test_name", mData.getProductContentDisplayName());
            if (IsTest) {
                clevertap.put("Action_performed", "test_started");
                // Before the welcome screen opens, the video is paused and any video download is
                // stopped.
                pauseVideo();
                stopVideoDownload();
                MTPreferenceUtils.putBoolean("pref_key_test_soln_viewed", true, getActivity());
                Intent intent = new Intent(getActivity(), TestWelcomeScreen.class);
                intent.putExtra("NoofQuestion", mData.getDimension2Value());
                intent.putExtra("TestCategory", mData.getTestCategoryName());
                intent.putExtra("ChapterCode", mData.getChapterCode());
                intent.putExtra("testDisplayName", mData.getProductContentDisplayName());
                intent.putExtra("ContentTypeCode",mData.getContentTypeCode());
                intent.putExtra("TestCode", mData.getTestCode());
                intent.putExtra("ProductContentCode",mData.getProductConentCode());
                // Duration must be a numeric string, because Integer.parseInt throws otherwise.
                intent.putExtra("Duration",Integer.parseInt(mData.getDimension3Value()));
                intent.putExtra("isTest", IsTest);
                intent.putExtra("testTypeCode", mData.getContentTypeCode());
                intent.putExtra("isAvSolution", mData.getIsAvSolution());
                intent.putExtra("isTextSolution", mData.IsTextSolution());
                intent.putExtra("solutionStatus", mData.getSolutionStatus());
                intent.putExtra("isquestionChanged", mData.IsQuestionUpdated());


                // The transition name must match the one on the shared view in the started screen,
                // or the scene animation cannot pair the two views.
                Pair<View, String> pair = Pair.create((View) container, "testcontainer");

                startActivity(intent, ActivityOptionsCompat.
                        makeSceneTransitionAnimation(getActivity(), pair).toBundle());


            } else {
                clevertap.put("Action_performed", "test_solution_viewed");
                clevertap.put("solution_viewed", "Yes");
                TestVo testVo = DatabaseController.getInstance(getActivity()).getCourseDBManager(databaseName, false).getTestCodeWiseTestList(mData.getTestCode());
                // A solution needs a stored test with a paper question code and a non-empty
                // attempt count. Otherwise a "solution not available" toast is shown.
                if (testVo != null && !TextUtils.isEmpty(testVo.getPaperQuestionCode())) {
                    String questionPaperCode = testVo.getPaperQuestionCode();
                    if (!TextUtils.isEmpty(mData.getTestAttemptCount())) {
                        pauseVideo();
                        MTPreferenceUtils.putBoolean("pref_key_test_soln_viewed", true, getActivity());
                        Intent intent = new Intent(getActivity(), TestDisplayActivity.class);
                        intent.putExtra("QuestionCode", questionPaperCode);
                        intent.putExtra("Duration", Integer.parseInt(mData.getDimension3Value()));
                        intent.putExtra("TestCode", mData.getTestCode());
                        intent.putExtra("ProductContentCode",mData.getProductConentCode());
                        intent.putExtra("isTest", IsTest);
                        intent.putExtra("testTypeCode", mData.getContentTypeCode());
                        intent.putExtra("isAvSolution", mData.getIsAvSolution());
                        intent.putExtra("isTextSolution", mData.IsTextSolution());
                        intent.putExtra("testDisplayName", mData.getProductContentDisplayName());
                        intent.putExtra("solutionStatus", mData.getSolutionStatus());
                        startActivity(intent);
                    } else {
                        Utility.showToast(getActivity(), getActivity().getString(R.string.al_solution_not_available), Toast.LENGTH_LONG, Gravity.CENTER);
                    }
                } else {
                    Utility.showToast(getActivity(), getActivity().getString(R.string.al_solution_not_available), Toast.LENGTH_LONG, Gravity.CENTER);

                }

            }
            // The event is sent for both branches, including when only the "solution not
            // available" toast was shown.
            Utility.sendCleverTapEvents(getActivity(), clevertap, "Test");
        } else {
            Utility.showToast(getActivity(), getActivity().getString(R.string.al_test_not_available), Toast.LENGTH_SHORT, Gravity.CENTER_HORIZONTAL);
        }
    }

    /**
     * Name : setVideoCompleteData(long bufferedPosition, long duration)
     * use : Called by the player to store the watched data of the video when playback stops or completes
     * @param bufferedPosition
     * @param duration
     */
    @Override
    public void setVideoCompleteData(long bufferedPosition, long duration)
    {
        float seconds = (float) bufferedPosition;
        // This holds whole seconds, rounded half up: 12 499 ms gives 12, and 12 500 ms gives 13.
        int millis = (int) Math.round(seconds / 1000f);
        // The product is taken in long before dividing, and the result is truncated. For example,
        // 90 900 of 100 000 ms gives 90, which does not pass the over-90 check below.
        int percent = (int) (100 * bufferedPosition / duration);
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String databaseName = Utility.getProductDatabaseName(getActivity());
        // The resume state is cleared on every call, even when the play is too short to be
        // recorded.
        mResumeWindow = 0;
        mResumePosition = -1L;
        // Plays shorter than 5 rounded seconds are not recorded. For example, 4 400 ms rounds to 4
        // and is skipped, while 4 600 ms rounds to 5 and is stored.
        if (millis >= 5) {
            UserActivityContentDetailVo uservo = new UserActivityContentDetailVo();
            uservo.setUserCode(Utility.getUserCode(getActivity()));
            uservo.setUserActivityID(Utility.getUniqueID(uservo.getUserCode(), "ACT-CONTENT-I-ID"));
            uservo.setAccessDate(dateFormatter.format(new Date()).toString());
            String batchCode = "0", centerCode = "0";
            try {
                batchCode = MTPreferenceUtils.getString("pref_uservo_productvo_batchcode", "0", getActivity());
                centerCode = MTPreferenceUtils.getString("pref_uservo_productvo_centercode", "0", getActivity());
                // A non-empty student batch code overrides the product batch code. Both codes stay
                // "0" if the preferences are missing or reading them throws.
                String studentBatchCode = MTPreferenceUtils.getString("pref_user_batch_code", "", getActivity());
                if (!TextUtils.isEmpty(studentBatchCode))
                    batchCode = studentBatchCode;

            } catch (Exception e) {
                if (getResources().getBoolean(R.bool.is_debug_enabled)) {
                    e.printStackTrace();
                }

            }
            uservo.setCenterCode(centerCode);
            uservo.setBatchCode(batchCode);
            uservo.setAccessDuration(String.valueOf(millis));
            uservo.setProductContentCode(ProductContentCodeAVLecture);
            uservo.setProductCode(Utility.getProductCode(this.getActivity()));
            // The individual activity row is inserted first. Then the stored played duration for
            // this lecture is set back to 0 before the access count is read.
            DatabaseController.getInstance(getActivity()).getCourseDBManager(databaseName, false).insertStudentContentActivityIndividualDetails(uservo, 0);
            DatabaseController.getInstance(getActivity()).
                    getCourseDBManager(databaseName, false)
                    .updateVideoPlayedDuration(ProductContentCodeAVLecture, Long.valueOf("0"), 0);
            int videoViewCount = DatabaseController.getInstance(getActivity()).getCourseDBManager(databaseName, false).getStudentActivityAccessCount(ProductContentCodeAVLecture,
                    Utility.getUserCode(getActivity()), uservo.getBatchCode(), uservo.getCenterCode());


            // More than 90 percent counts as a completed view. The count is incremented, the
            // player is paused and rewound to 0, and the host is notified with mModuleCode.
            if (percent > 90) {
                videoViewCount = videoViewCount + 1;
                DatabaseController.getInstance(getActivity()).
                        getCourseDBManager(databaseName, false).
                        manipulateStudentContentActivitySummaryDetails(uservo, ""
                                + videoViewCount, "");
                mExoPlayerView.getPlayer().setPlayWhenReady(false);
                mExoPlayerView.getPlayer().seekTo(0);
                mListner.onVideoComplete(mModuleCode);
            } else {
                // For a partial play, a count of 0 stays 0 and the summary is written with an
                // empty access duration. Any other count is incremented the same way as a
                // completion.
                if (videoViewCount == 0) {
                    uservo.setAccessDuration("");
                } else {
                    videoViewCount = videoViewCount + 1;
                }
                DatabaseController.getInstance(getActivity()).
                        getCourseDBManager(databaseName, false).
                        manipulateStudentContentActivitySummaryDetails(uservo, "" + videoViewCount, "");
            }
            mViews.setText(String.format(getResources().getString(R.string.video_view_count_label),String.valueOf(videoViewCount)));
            // mViewCount is kept in step with the label, because the check below compares it with
            // "1".
            mViewCount = String.valueOf(videoViewCount);
            if (Utility.isNetworkConnectionAvailable(getActivity())) {
                if (Utility.getUserCode(getActivity()).isEmpty()) {
                } else
                    MTDataDownlaodService.startActionStudentActivityUpload(getActivity(), ProductContentCodeAVLecture, Utility.getProductCode(getActivity()), Utility.getUserCode(getActivity()));
            }
            // The && binds tighter than ||, so the completed flag is set on the first view on a
            // handset, and on every logged view whenever the screen is locked to portrait.
            if((videoViewCount==1 && Utility.IsScreenTypeMobile(getActivity())) || Utility.checkIfPortraitLocked(getActivity())){
                MTPreferenceUtils.putBoolean("pref_key_video_completed", true, getActivity());
            }
        }
        // This check also runs for plays under the 5 second threshold. In that case mViewCount
        // still holds the value from an earlier call. A first view shows the rating dialog after 2
        // seconds and uploads gamification data.
        if (mViewCount.equals("1")) {
            Handler handler;

                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showRatingDialog();
                    }
                }, 2000);

            // The duration is passed in rounded seconds. For example, 185 400 ms gives 185.
            uploadGamificationData("Video", 0, Math.round(mExoPlayerView.getPlayer().getDuration() / 1000F), mTotalSeconds, "0", false);
        }
    }
}
