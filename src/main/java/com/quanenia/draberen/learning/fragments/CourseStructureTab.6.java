package com.quanenia.draberen.learning.fragments;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.youtube.player.YouTubePlayer;
import com.lanvizo.videosdk.Listener.PlayerAsyncListener;
import com.quanenia.intentservices.MTDataSyncService;
import com.quanenia.mtservicelib.controller.DatabaseController;
import com.quanenia.mtservicelib.controller.ServiceContoller;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.mtservicelib.manager.VolleyReqManager;
import com.quanenia.mtservicelib.valueobjects.ProductContentDetailVo;
import com.quanenia.roboassessment.interfaces.ITestDisplayClickListener;
import com.quanenia.roboassessment.test.adapters.TestListAdapter;
import com.quanenia.draberen.R;
import com.quanenia.draberen.learning.ActivityCourseStructureMobile;
import com.quanenia.draberen.learning.RoboCurriculumActivity;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lorritra.FlyingToCart.CircleAnimationUtil;
import lorritra.helpscreen.INextClickListener;
import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;
import lorritra.sparkButton.SparkButton;
import lorritra.valueobjects.VNotesVo;
import lorritra.videoview.IRoboExoplayerListners;
import lorritra.videoview.RoboExoPlayerView;

public class CourseStructureTab extends Fragment implements IServiceResponseListener, ITestDisplayClickListener,
        View.OnClickListener, IRoboExoplayerListners, PlaybackControlView.VisibilityListener, INextClickListener,
        PlayerAsyncListener, YouTubePlayer.OnInitializedListener {

    TestListAdapter mAdapterTest;
    int mTotalSeconds = 0;
    /**
     * Async callbacks check this flag to drop responses that arrive after the fragment is gone.
     */
    private boolean mIsDestroyed = false;
    boolean mIsVideoPlayed = false;
    String mViewCount, mAVFileUrlOnline, ProductContentCodeAVLecture;
    boolean mIsRevisionAdded;
    ArrayList<VNotesVo> mVNoteVO;
    DoDataSavingTask mDataSavingTask;
    TextView mTvOverallRating, mTvMyRatng, mTvSampleRate;
    RoboExoPlayerView mExoPlayerView;
    ImageView mCoin;
    ImageView mCoinCopy;
    private RelativeLayout mCoinContainer;
    private RelativeLayout mFlipCoinContainer;

    @Override
    public void onResume() {
        super.onResume();
        // The watched-seconds counter starts again at 0 on every resume, so the threshold in
        // onPause covers only the current visit.
        mTotalSeconds = 0;
        // The flag is cleared before the list is refreshed, so a finished test refreshes the list
        // once and not on every later resume.
        if (MTPreferenceUtils.getBoolean("pref_key_test_done", false, getActivity())) {
            MTPreferenceUtils.putBoolean("pref_key_test_done", false, getActivity());
            if (mAdapterTest != null) {
                String databaseName = Utility.getProductDatabaseName(getActivity());
                ArrayList<ProductContentDetailVo> mTestContentDetails = DatabaseController.getInstance(getActivity())
                        .getCourseDBManager(databaseName, false)
                        .getContentList(MTPreferenceUtils.getString("pref_key_selected_module_code", "", getActivity()),
                                "02", Utility.getUserCode(getActivity()));
                if (mTestContentDetails != null && mTestContentDetails.size() > 0) {
                    // Only the first test in the list gets status "R"; an empty or null list
                    // leaves the adapter unchanged.
                    mTestContentDetails.get(0).setmContentStatus("R");
                    mAdapterTest.setData(mTestContentDetails);
                    mAdapterTest.notifyDataSetChanged();
                }
            }
        }

        // The playlist is rebuilt only after onPause or onStop has set this flag. Playback resumes
        // at the saved position and window with the previous speed and subtitles.
        if (mIsVideoPlayed == true) {
            reloadPlayList(mAVFileUrlOnline, false, mResumePosition, mResumeWindow, mVNoteVO, mIsRevisionAdded, 0, 0,
                    mIsonline, mExoPlayerView.getSelectedVideoSpeed(), mExoPlayerView.getSubTitleUrl());
        }
    }

    private void popupRateClick(int rate) {
        // Gamification is uploaded only while the overall rating is hidden. A rating given after
        // the circle is already visible does not earn it again.
        if (mTvOverallRating.getVisibility() == View.GONE) {
            uploadGamificationData("Rate", rate, 0, 0, "0", false);
        }
        mTvSampleRate.setVisibility(View.GONE);
        mTvOverallRating.setVisibility(View.VISIBLE);
        mTvMyRatng.setVisibility(View.VISIBLE);
        DecimalFormat df = new DecimalFormat("#.0");
        // One decimal is always shown, so a rating of 4 is displayed as "4.0".
        mTvOverallRating.setText(df.format((float) rate).toString());
        mTvOverallRating.setTextColor(getResources().getColor(R.color.rating_fill_color));
        mTvOverallRating.setBackground(Utility.getCircularBorder(0, getResources().getColor(R.color.rating_fill_color), 1));
        mTvOverallRating.setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.my_rate_container).setBackground(Utility.getCircularBorder(Color.WHITE, Color.WHITE, 1));
        getActivity().findViewById(R.id.my_rate_container).setVisibility(View.VISIBLE);
        mTvMyRatng.setBackground(Utility.getCircularBorder(getResources().getColor(R.color.rating_fill_color), Color.TRANSPARENT, 0));
        // Only ratings 1 to 5 change the glyph; any other value keeps the previous glyph but is
        // still stored in the tag.
        if (rate == 1)
            Utility.applyRoboTypface(getActivity(), mTvMyRatng, "\u011e", getResources().getColor(R.color.rating_fill_color), 0, -1f);
        else if (rate == 2)
            Utility.applyRoboTypface(getActivity(), mTvMyRatng, "\u0122", getResources().getColor(R.color.rating_fill_color), 0, -1f);
        else if (rate == 3)
            Utility.applyRoboTypface(getActivity(), mTvMyRatng, "\u012d", getResources().getColor(R.color.rating_fill_color), 0, -1f);
        else if (rate == 4)
            Utility.applyRoboTypface(getActivity(), mTvMyRatng, "\u012b", getResources().getColor(R.color.rating_fill_color), 0, -1f);
        else if (rate == 5)
            Utility.applyRoboTypface(getActivity(), mTvMyRatng, "\u0128", getResources().getColor(R.color.rating_fill_color), 0, -1f);
        mTvMyRatng.setTag(rate);
        final String databaseName = Utility.getProductDatabaseName(getActivity());
        // The content code is stored before the request so the callbacks below can tell whether
        // the rating they answer is still the current one.
        MTPreferenceUtils.putString("pref_product_content_code_for_rating", ProductContentCodeAVLecture, getActivity());
        DatabaseController.getInstance(getActivity()).getCourseDBManager(databaseName, false)
                .updateRatingInStudentContentActivitySummaryDetails(Utility.getProductCode(getActivity()),
                ProductContentCodeAVLecture, String.valueOf(rate), Utility.getUserCode(getActivity()));
        ServiceContoller.getInstance(getActivity()).getServiceAdapter().sendUserContentRatingDetails(
                Utility.getUserCode(getActivity()), ProductContentCodeAVLecture, rate + "",
                MTConstants.SERVICETYPES.USER_SEND_CONTENT_RATING_DETAILS, new IServiceResponseListener() {
                    @Override
                    public void requestCompleted(IServiceResponse response) {
                        // Each rating callback checks that the fragment is still attached and that
                        // the stored content code still matches this lecture. Late responses for a
                        // lecture the user has left are ignored so they do not touch the database
                        // or the views.
                        if (getActivity() == null || !isAdded() || mIsDestroyed
                                                        || !MTPreferenceUtils.getString("pref_product_content_code_for_rating"
                                        , "", getActivity())
                                        .equalsIgnoreCase(ProductContentCodeAVLecture)) {
                        } else {
                            // The rating is marked synced only when the send succeeded. On failure
                            // the local rating stays unsynced, and the overall rating is still
                            // fetched below.
                            DatabaseController.getInstance(getActivity()).getCourseDBManager(databaseName, false)
                                    .updateSyncStatus("StudentContentActivitySummaryDetails", "ProductContentCode"
                                            , ProductContentCodeAVLecture
                                            , "isRatingSync");
                        }
                        // The overall rating is fetched after the send whether it succeeded or
                        // not, so the circle shows the server's aggregate rather than the user's
                        // own value.
                        ServiceContoller.getInstance(getActivity()).getServiceAdapter()
                                .getUserContentRatingDetailsWithProductContentCode(ProductContentCodeAVLecture, "",
                                        MTConstants.SERVICETYPES.USER_CONTENT_RATING_DETAILS_WITH_PRODUCT_CONTENT_CODE,
                                        new IServiceResponseListener() {
                                            @Override
                                            public void requestCompleted(IServiceResponse response) {
                                                if (getActivity() == null || !isAdded() || mIsDestroyed
                                                                || !MTPreferenceUtils.getString("pref_product_content_code_for_rating"
                                                                , "", getActivity())
                                                                .equalsIgnoreCase(ProductContentCodeAVLecture)) {
                                                    return;
                                                }
                                                String[] data = new String[]{ProductContentCodeAVLecture, response.getMessage()};
                                                ArrayList<String[]> mRatingDatas = new ArrayList<String[]>();
                                                mRatingDatas.add(data);
                                                DatabaseController.getInstance(getActivity()).getCourseDBManager(databaseName, false)
                                                        .insertContentRatingDetails(mRatingDatas);
                                                mTvOverallRating.setText(response.getMessage());
                                                mTvOverallRating.setTextColor(getResources().getColor(R.color.rating_fill_color));
                                            }

                                            @Override
                                            public void requestErrorOccured(IServiceResponse response) {
                                                if (getActivity() == null || !isAdded() || mIsDestroyed
                                                                || !MTPreferenceUtils.getString("pref_product_content_code_for_rating"
                                                                , "", getActivity())
                                                                .equalsIgnoreCase(ProductContentCodeAVLecture)) {
                                                    return;
                                                } else {
                                                    mTvOverallRating.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        });
                    }

                    @Override
                    public void requestErrorOccured(IServiceResponse response) {
                        if (getActivity() == null || !isAdded() || mIsDestroyed
                                                        || !MTPreferenceUtils.getString("pref_product_content_code_for_rating"
                                , "", getActivity())
                                .equalsIgnoreCase(ProductContentCodeAVLecture)) {
                            return;
                        } else {
                            ServiceContoller.getInstance(getActivity()).getServiceAdapter()
                                    .getUserContentRatingDetailsWithProductContentCode(ProductContentCodeAVLecture, "",
                                            MTConstants.SERVICETYPES.USER_CONTENT_RATING_DETAILS_WITH_PRODUCT_CONTENT_CODE,
                                            new IServiceResponseListener() {
                                                @Override
                                                public void requestCompleted(IServiceResponse response) {
                                                    if (getActivity() == null || !isAdded() || mIsDestroyed) {
                                                        return;
                                                    }
                                                    String[] data = new String[]{ProductContentCodeAVLecture, response.getMessage()};
                                                    ArrayList<String[]> mRatingDatas = new ArrayList<String[]>();
                                                    mRatingDatas.add(data);
                                                    DatabaseController.getInstance(getActivity()).getCourseDBManager(databaseName, false)
                                                            .insertContentRatingDetails(mRatingDatas);
                                                    mTvOverallRating.setText(response.getMessage());
                                                    mTvOverallRating.setTextColor(getResources().getColor(R.color.rating_fill_color));
                                                }

                                                @Override
                                                public void requestErrorOccured(IServiceResponse response) {
                                                    if (getActivity() == null || !isAdded() || mIsDestroyed
                                                                    || !MTPreferenceUtils.getString("pref_product_content_code_for_rating"
                                                                    , "", getActivity())
                                                                    .equalsIgnoreCase(ProductContentCodeAVLecture)) {
                                                        return;
                                                    } else {
                                                        mTvOverallRating.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                            });
                        }
                    }
                });
    }

    private void cancelDataSavingTask() {

        if (mDataSavingTask != null &&
                mDataSavingTask.getStatus() != AsyncTask.Status.FINISHED) {
            // cancel(false) does not interrupt a task that is already running, so a save in
            // progress finishes. The reference is cleared in every case, so a later call starts
            // fresh.
            mDataSavingTask.cancel(false);
        }
        mDataSavingTask = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsVideoPlayed = true;
        if (mExoPlayerView != null && mExoPlayerView.getPlayer() != null) {

            // The position and window are saved to the database, and in these fields for onResume,
            // before the player is released.
            mResumePosition = mExoPlayerView.getPlayer().getCurrentPosition();
            mResumeWindow = mExoPlayerView.getPlayer().getCurrentWindowIndex();

            final String databaseName = Utility.getProductDatabaseName(getActivity());
            DatabaseController.getInstance(getActivity())
                    .getCourseDBManager(databaseName, false)
                    .updateVideoPlayedDuration(ProductContentCodeAVLecture, mResumePosition, mResumeWindow);

            mExoPlayerView.releasePlayer();

            // Video gamification is uploaded only on the first view ("0") and only when more than
            // 5 seconds were counted in this visit.
            if (mViewCount.equals("0") && mTotalSeconds > 5) {

                // The duration is in milliseconds and is rounded to whole seconds; 125400 ms gives
                // 125.
                long totalTimeInSeconds = Math.round(mExoPlayerView.getPlayer().getDuration() / 1000f);
                uploadGamificationData("Video", 0, (int) totalTimeInSeconds, mTotalSeconds, "0", false);
            }
        }

        // Any pending request for the external content URL is cancelled, so its response cannot
        // arrive while the fragment is paused.
        VolleyReqManager.getInstance(getActivity()).cancelRunningServiceReq(MTConstants.SERVICETYPES.USER_ACCESS_CONTENT_URL_EXTERNAL.toString());
    }

    @Override
    public void onStop() {
        super.onStop();
        mIsVideoPlayed = true;
        if (mExoPlayerView != null && mExoPlayerView.getPlayer() != null) {

            // The position is refreshed only when a player exists. Otherwise the values last saved
            // in onPause are written again.
            mResumePosition = mExoPlayerView.getPlayer().getCurrentPosition();
            mResumeWindow = mExoPlayerView.getPlayer().getCurrentWindowIndex();
        }

        final String databaseName = Utility.getProductDatabaseName(getActivity());
        DatabaseController.getInstance(getActivity())
                .getCourseDBManager(databaseName, false)
                .updateVideoPlayedDuration(ProductContentCodeAVLecture, mResumePosition, mResumeWindow);

        mExoPlayerView.releasePlayer();

        VolleyReqManager.getInstance(getActivity()).cancelRunningServiceReq(MTConstants.SERVICETYPES.USER_ACCESS_CONTENT_URL_EXTERNAL.toString());
    }

    @Override
    public void onVnoteAddUpdate(ArrayList<VNotesVo> vNoteVOS, VNotesVo currentVNote, boolean isAdded,
                                 String categoryKey, String actionKey) {
        // Only added or updated notes are handled here. The local list is replaced only when the
        // database write succeeded.
        if (isAdded) {
            final String databaseName = Utility.getProductDatabaseName(getActivity());
            boolean status = DatabaseController.getInstance(getActivity()).getCourseDBManager(databaseName, false).manipulateStudenVNoteActivityData(currentVNote, Utility.getUserCode(getActivity()), actionKey);
            if (status) {
                mVNoteVO = vNoteVOS;
                // Without a network connection the note stays only in the local database.
                if (Utility.isNetworkConnectionAvailable(getActivity())) {
                    MTDataSyncService.startActionUploadVNoteData(getActivity(),
                            Utility.getCourseCode(getActivity()),
                            Utility.getUserCode(getActivity()),
                            ProductContentCodeAVLecture);
                }
            }
        }
    }

    @Override
    public void sendVideoViewStatusToServer(long timestampInSeconds) {

        // This runs only when the validity filter is "v" (the default is "D"), only once per flag
        // reset, and only after more than 20 seconds of playback.
        if (MTPreferenceUtils.getString("validityfilter", "D", getActivity()).equalsIgnoreCase("v")
                && !MTPreferenceUtils.getBoolean("isVideoAccessServiceCalled", false, getActivity())
                && timestampInSeconds > 20) {

            // The flag is set before the request, so later progress ticks do not send a second
            // access count while this one is in flight.
            MTPreferenceUtils.putBoolean("isVideoAccessServiceCalled", true, getActivity());
            ServiceContoller.getInstance(getActivity()).getServiceAdapter()
                    .sendVideoAccessCountDetails(Utility.getUserCode(getActivity()),
                            Utility.getProductCode(getActivity()), true,
                            MTConstants.SERVICETYPES.PREMIUM_USER_VIDEO_ACCESS_COUNT, new IServiceResponseListener() {
                                @Override
                                public void requestCompleted(IServiceResponse response) {

                                    // The key is built per user and product; for user "U1" and
                                    // product "P1" it is "U1_P1_key_user_video_view_count".
                                    int remaningCount = MTPreferenceUtils.getInt(String.format("%1$s_%2$s_key_user_video_view_count", Utility.getUserCode(getActivity()), Utility.getProductCode(getActivity())), 0, getActivity());

                                    // The free-view count is lowered on success and on error
                                    // alike, and never goes below zero; at 0 nothing is written
                                    // and no message is shown.
                                    if (remaningCount > 0) {

                                        remaningCount = remaningCount - 1;
                                        MTPreferenceUtils.putInt(String.format("%1$s_%2$s_key_user_video_view_count", Utility.getUserCode(getActivity()), Utility.getProductCode(getActivity())),
                                                remaningCount, getActivity());

                                        mExoPlayerView.showVedioLimitMessage(String.format(getResources().getString(R.string.free_video_remaining_message_inner), String.valueOf(remaningCount)));
                                    }
                                }

                                @Override
                                public void requestErrorOccured(IServiceResponse response) {

                                    int remaningCount = MTPreferenceUtils.getInt(String.format("%1$s_%2$s_key_user_video_view_count",
                                            Utility.getUserCode(getActivity()), Utility.getProductCode(getActivity())), 0, getActivity());


                                    if (remaningCount > 0) {

                                        remaningCount = remaningCount - 1;
                                        MTPreferenceUtils.putInt(String.format("%1$s_%2$s_key_user_video_view_count", Utility.getUserCode(getActivity()), Utility.getProductCode(getActivity())), remaningCount, getActivity());

                                        mExoPlayerView.showVedioLimitMessage(String.format(getResources().getString(R.string.free_video_remaining_message_inner), String.valueOf(remaningCount)));
                                    }
                                }
                            });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    private void downloadVideoChunks(String[] vidDataUrl, int length, MTConstants.SERVICETYPES
                                                                              serviceTypes) {
        // vidDataUrl must hold at least two entries: [0] is passed as the source and [1] names the
        // file. The path is product/subject/content/file, for example "P1/S1/C1/part1".
        final String localPath = Utility.getProductCode(getActivity()) + File.separator + MTPreferenceUtils.getString
                ("pref_key_course_structure_subject_code", "", getActivity()) + File
                .separator + ProductContentCodeAVLecture + File.separator + vidDataUrl[1];
        ServiceContoller.getInstance(getActivity()).getServiceAdapter()
                .getVidDownloadData(vidDataUrl[0], vidDataUrl[1], localPath
                        , serviceTypes, length, this);
    }

    /*
     * Returns the first capture group of the pattern found in the line, or null if there is no match.
     */
    private String parseOptionalStringAttr(String line, Pattern pattern) {
        // find() matches anywhere in the line, and the pattern must define capture group 1.
        Matcher matcher = pattern.matcher(line);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }


    @SuppressLint("JavascriptInterface")
    private void setProperties(WebView wv) {
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        wv.setFocusable(true);
        wv.setFocusableInTouchMode(true);
        // Pages loaded from file URLs may read other local files and cross-origin content, which
        // local course content that references sibling files relies on.
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.getJavaScriptCanOpenWindowsAutomatically();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Content is always loaded from the network or disk and never from the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        wv.setWebChromeClient(new WebChromeClient());
    }


    private boolean mIsonline;
    /**
     * This is the playback position in milliseconds and the window index, kept between onPause or
     * onStop and onResume.
     */
    long mResumePosition;
    int mResumeWindow;

    private void coinAddingAnimation() {
        mCoinContainer.setVisibility(View.VISIBLE);
        // The coin container turns one full turn around the Y axis in 1 second before the coins
        // fly off.
        ObjectAnimator flipAnim = ObjectAnimator.ofFloat(mFlipCoinContainer, "rotationY", 0f, 360f);
        flipAnim.setDuration(1000);
        flipAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        flipAnim.start();
        // The listener is attached right after start(). The end event fires a second later, so it
        // is still received.
        flipAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                final SparkButton destView;

                // The destination is a static view on the hosting activity, chosen by screen type,
                // so the matching activity must have set it.
                if (Utility.IsScreenTypeMobile(getActivity())) {
                    destView = ActivityCourseStructureMobile.mCoinContainer;
                } else {
                    destView = RoboCurriculumActivity.mCoinContainer;
                }

                // The sound starts 800 ms after the flip ends, while the copies are still moving.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        audioPlayer();
                    }
                }, 800);

                // After 2.5 seconds the coin container is hidden and the destination plays its own
                // animation. This is later than the slowest copy, which takes 1100 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCoinContainer.setVisibility(View.GONE);
                        destView.setAnimationSpeed(0.8f);
                        destView.playAnimation();
                    }
                }, 2500);

                // Eight copies fly with durations from 400 ms to 1100 ms in 100 ms steps, so they
                // arrive one after another instead of all together.
                for (int i = 0; i < 8; i++) {

                    final CircleAnimationUtil circleAnimationUtil = new CircleAnimationUtil();
                    circleAnimationUtil.attachActivity(getActivity()).setTargetView(mCoinCopy).setMoveDuration(400 + i * 100)
                            .setDestView(destView).setAnimationListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // The original coin is hidden as soon as a copy starts moving, so only
                            // the flying copies are visible.
                            mCoin.setVisibility(View.GONE);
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
                    }).startAnimation();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

}
