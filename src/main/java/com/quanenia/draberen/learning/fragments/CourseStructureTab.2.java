package com.quanenia.draberen.learning.fragments;
import android.app.Fragment;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.soldevia.security.impl.ContentProviderImpl;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.lanvizo.videosdk.Application.VideoSDK;
import com.lanvizo.videosdk.Listener.PlayerAsyncListener;
import com.quanenia.mtservicelib.controller.ServiceContoller;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.roboassessment.interfaces.ITestDisplayClickListener;
import com.quanenia.draberen.R;
import java.io.File;
import java.io.IOException;
import lorritra.RoboApplication;
import lorritra.helpscreen.INextClickListener;
import lorritra.lorritra.HoloCircularProgressBar;
import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;
import lorritra.videoview.IRoboExoplayerListners;
import lorritra.videoview.RoboExoPlayerView;

/**
 * Course structure screen: plays lecture video online, from a finished download, through the video
 * SDK, from an encrypted file or on YouTube. It also shows download state and runs the numbered
 * help tour.
 */
public class CourseStructureTab extends Fragment implements IServiceResponseListener,
        ITestDisplayClickListener, View.OnClickListener,
        IRoboExoplayerListners, PlaybackControlView.VisibilityListener,
        INextClickListener, PlayerAsyncListener, YouTubePlayer.OnInitializedListener {


    String mAuthorizationUrl;

    boolean mIsHasToken;
    String mPlayableURL;
    String mAVFileUrlOffline;
    String mProductContentType;
    String ProductContentCodeAVLecture;
    ContentProviderImpl contentProvider;
    TextView mTitle, mDuration, mViews;
    private View mDivider;
    private LinearLayout mVideoDetailContainer;
    RoboExoPlayerView mExoPlayerView;
    private RelativeLayout mVideoContainer;
    ScrollView mSrContainer;
    LinearLayout mTestListContainer;
    TextView mTvMyRatng, mTvEmptyList, mTvCourseStructureNoData, mTvNoModule, mTvOverallRating;
    TextView mTitleTest;
    RecyclerView mRecyclerViewTest;
    ProgressBar mProgressbar;
    TextView mTvOnline, mTvOffline;
    LinearLayout mOnlineIconContainer, mOfflineIconContainer;
    TextView mTvOnlineOfflineDesc;
    LinearLayout mOnlineOfflineMainConatner;
    TextView mTvSampleRate;
    private int mDownloadStatus;
    TextView mTvDownloadIcon, mTvDownloadProgressText;
    TextView mTvDownloadText;
    RelativeLayout mRatingContaner;
    HoloCircularProgressBar mDownloadProgressBar;
    RelativeLayout mDownloadVideoContainer;
    /**
     * Static, so every instance of this fragment shares one bandwidth estimate across plays.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    private boolean mIsResumePlay = false;
    YouTubePlayerView mYoutubePlayerView;
    RelativeLayout mHtmlContentContainer;
    WebView mHtmlWebview;

    private RelativeLayout mCoinContainer;
    ImageView mCoin, mCoinCopy;
    private RelativeLayout mFlipCoinContainer;


    int HELP_PLAY, HELP_VNOTE, HELP_REVISION, HELP_VIDEO_SPEED_CONTAINER, HELP_RATING, HELP_TEST, mHelpPosition = 1, mHelpLastPosition = 1;


    /**
     * Plays a URL handed in from outside without authorization, resuming according to the flag
     * last set by playOfflineVideoSDKLanvizo.
     */
    @Override
    public void playVideoFile(String mPlayableUrl) {

        mPlayableURL = mPlayableUrl;

        Uri[] uris = new Uri[1];
        uris[0] = Uri.parse(mPlayableURL);

        DataSource.Factory mediaDataSourceFactory = ((RoboApplication) getActivity().getApplication())
                .buildDataSourceFactory(true, BANDWIDTH_METER);
        // Mode 1 turns on extension renderers when the application allows them; otherwise 0.
        int extensionRendererMode = ((RoboApplication) getActivity().getApplication())
                .useExtensionRenderers()
                ? 1
                : 0;

        mExoPlayerView.initializePlayer(uris,
                "",
                false,
                extensionRendererMode, mediaDataSourceFactory, BANDWIDTH_METER, mIsResumePlay);
    }


    @Override
    public void onError(String error) {
        // Hide the spinner first so the error text is not covered by a loading indicator.
        mProgressbar.setVisibility(View.GONE);
        mExoPlayerView.showTextMessage(error);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
        // The boolean is the YouTube API's "was restored" flag. Only a fresh player gets the video
        // cued, and cueVideo loads it without starting playback.
        if (!b) {

            youTubePlayer.cueVideo(mAVFileUrlOffline);
            // Fullscreen is hidden on phones and when portrait is locked. The same check in
            // Initialization sets the ExoPlayer controller visibility.
            if (Utility.IsScreenTypeMobile(getActivity()) || Utility.checkIfPortraitLocked(getActivity())) {
                youTubePlayer.setShowFullscreenButton(false);
            }
        }
    }

    private void setVideoDownloadStatus() {
        mDownloadProgressBar.setVisibility(View.VISIBLE);
        mTvDownloadIcon.setVisibility(View.VISIBLE);
        mTvDownloadProgressText.setVisibility(View.GONE);

        // Download status 1 means a paused download: the container stays enabled so the download
        // can be resumed.
        if (mDownloadStatus == 1) {
            Utility.applyRoboTypface(getActivity(), mTvDownloadIcon, "\u01a3",
                    getResources().getColor(R.color.white), 0, -1.0F);

            mTvDownloadIcon.setBackground(Utility.getCircularBorder(getResources().getColor(R.color.video_download_resume_color),
                    getResources().getColor(R.color.video_download_resume_color), 1));
            mTvDownloadText.setText(getResources().getString(R.string.resume_download));
            mDownloadVideoContainer.setEnabled(true);
            mDownloadProgressBar.setVisibility(View.GONE);

        } else if (mDownloadStatus == 2) {
            Utility.applyRoboTypface(getActivity(), mTvDownloadIcon, "\u01a0",
                    getResources().getColor(R.color.white), 0, -1.0F);
            mTvDownloadIcon.setBackground(Utility.getCircularBorder(getResources().getColor(R.color.video_download_compeleted_color),
                    getResources().getColor(R.color.video_download_compeleted_color), 1));
            mTvDownloadText.setText(getResources().getString(R.string.saved));
            mDownloadProgressBar.setVisibility(View.GONE);
            mDownloadVideoContainer.setEnabled(false);

        } else {
            mDownloadProgressBar.setProgress(0f);
            Utility.applyRoboTypface(getActivity(), mTvDownloadIcon, "D",
                    getResources().getColor(R.color.offline_color), 0, -1.0F);
            mTvDownloadIcon.setBackground(Utility.getCircularBorder(0, getResources().getColor(R.color.video_download_start_color), 1));
            mTvDownloadText.setText(getResources().getString(R.string.save_offline));
            mDownloadVideoContainer.setEnabled(true);
        }

        // The limit falls back to an integer resource when no config value is stored, and the
        // played count starts at 0. Example: a limit of 5 with 5 saved plays shows the limit
        // message, whatever the download status.
        int mMaxSavedVideoCount = MTPreferenceUtils.getInt("pref_config_saved_video_total_count",
                getResources().getInteger(R.integer.saved_video_view_played_count_without_login), getActivity());

        int mPlayedSavedVideoCount = MTPreferenceUtils.getInt("pref_config_saved_video_count", 0, getActivity());

        if (mPlayedSavedVideoCount >= mMaxSavedVideoCount) {
            mExoPlayerView.showTextMessage(getResources().getString(R.string.saved_video_offline_view_limit_reached));
        }

    }

    /*
       this method is use play online video file
       input : boolean whether increment counter on useage of saved video online
       output : NA
    * */
    private void playOnlineVideo(boolean isIncrementSavedVideoCount) {
        // Controls and speed buttons stay hidden and the spinner is shown until the chosen source
        // is set up.
        mExoPlayerView.setVisibility(View.VISIBLE);
        mExoPlayerView.mProgressBar.setVisibility(View.VISIBLE);
        mExoPlayerView.mPlayContainer.setVisibility(View.GONE);
        mExoPlayerView.mVnoteContainer.setVisibility(View.GONE);
        mExoPlayerView.mRevisionContainer.setVisibility(View.GONE);
        mExoPlayerView.mTvNormalSpeed.setVisibility(View.GONE);
        mExoPlayerView.mTvMediumSpeed.setVisibility(View.GONE);
        mExoPlayerView.mTvFastSpped.setVisibility(View.GONE);

        mTvOnlineOfflineDesc.setVisibility(View.GONE);
        mOnlineOfflineMainConatner.setVisibility(View.GONE);

        if (mProductContentType.equalsIgnoreCase("09")) {
            if (Utility.isNetworkConnectionAvailable(getActivity())) {
                // Content type "09" streams mAVFileUrlOffline directly, so it needs a network
                // connection and never looks for a downloaded copy.
                mPlayableURL = mAVFileUrlOffline;
                Uri[] uris = new Uri[1];
                uris[0] = Uri.parse(mPlayableURL);

                DataSource.Factory mediaDataSourceFactory = ((RoboApplication) getActivity().getApplication())
                        .buildDataSourceFactory(true, BANDWIDTH_METER);
                int extensionRendererMode = ((RoboApplication) getActivity().getApplication())
                        .useExtensionRenderers()
                        ? 1
                        : 0;

                // Online paths pass the authorization URL and token flag and always resume. The
                // offline and playVideoFile paths pass neither.
                mExoPlayerView.initializePlayer(uris,
                        mAuthorizationUrl,
                        mIsHasToken,
                        extensionRendererMode, mediaDataSourceFactory, BANDWIDTH_METER, true);
            } else {
                mExoPlayerView.showTextMessage(getResources().getString(R.string.al_no_internet_msg));
            }
        } else {
            // Local manifest path: external files dir / product code / subject code / lecture
            // content code / "manifest(format=m3u8-aapl)". An unset subject-code preference leaves
            // an empty segment, giving "//" in the path.
            String mVodUniqueCodePath = getActivity()
                    .getExternalFilesDir(null) +
                    File.separator + Utility.getProductCode(getActivity()) +
                    File.separator + MTPreferenceUtils.getString("pref_key_course_structure_subject_code", "", getActivity()) +
                    File.separator + ProductContentCodeAVLecture + File.separator + "manifest(format=m3u8-aapl)";

            //play the downloaded file only when it exists and its download has completed;
            //such a play may be counted as a saved video play
            if (new File(mVodUniqueCodePath).exists() && (mDownloadStatus == 2)) {
                // The saved-video play counter rises only when the caller asks for it, so replays
                // that pass false don't use up the allowance checked in setVideoDownloadStatus.
                if (isIncrementSavedVideoCount) {
                    MTPreferenceUtils.putInt("pref_config_saved_video_count",
                            MTPreferenceUtils.getInt("pref_config_saved_video_count", 0, getActivity()) + 1, getActivity());
                }
                mPlayableURL = mVodUniqueCodePath;
                Uri[] uris = new Uri[1];
                uris[0] = Uri.parse(mPlayableURL);

                DataSource.Factory mediaDataSourceFactory = ((RoboApplication) getActivity().getApplication())
                        .buildDataSourceFactory(true, BANDWIDTH_METER);
                int extensionRendererMode = ((RoboApplication) getActivity().getApplication())
                        .useExtensionRenderers()
                        ? 1
                        : 0;

                mExoPlayerView.initializePlayer(uris,
                        mAuthorizationUrl,
                        mIsHasToken,
                        extensionRendererMode, mediaDataSourceFactory, BANDWIDTH_METER, true);
            } else {
                // With no finished local copy, the playable URL is requested from the service,
                // passing this fragment as the IServiceResponseListener; without a network the
                // request is skipped and a message is shown instead.
                if (Utility.isNetworkConnectionAvailable(getActivity())) {
                    ServiceContoller controller = ServiceContoller.getInstance(getActivity());
                    controller.getServiceAdapter().getContentAccessUrl(mAVFileUrlOffline, ProductContentCodeAVLecture,
                            MTConstants.SERVICETYPES.USER_ACCESS_CONTENT_URL_EXTERNAL, this);
                } else {
                    mExoPlayerView.showTextMessage(getResources().getString(R.string.al_no_internet_msg));
                }
            }
        }

    }

    /*
        this method use play offline video file using lanvizo Video sdk
        input : boolean isResumePlay whether playback resumes
        output : NA
   * */
    private void playOfflineVideoSDKLanvizo(boolean isResumePlay)
            throws com.soldevia.security.exceptions.SecurityException, IOException {

        // playVideoFile reads this flag when it starts the player, so it has to be set before the
        // SDK is asked to play.
        this.mIsResumePlay = isResumePlay;
        String mSDCardLocation = MTPreferenceUtils.getString("pref_key_sdcard_location", "", getActivity());

        // Two different paths: the SDK instance is keyed by SD location / product / course name,
        // while the content to play is SD location / product / mAVFileUrlOffline.
        String mVodUniqueCodePath = mSDCardLocation
                + File.separator + Utility.getProductCode(getActivity())
                + File.separator + Utility.getCourseName(getActivity());

        mExoPlayerView.setVisibility(View.VISIBLE);
        mExoPlayerView.stopLoading(false);

        mTvOnlineOfflineDesc.setVisibility(View.GONE);
        mOnlineOfflineMainConatner.setVisibility(View.GONE);

        String mFilePath = mSDCardLocation
                + File.separator + Utility.getProductCode(getActivity())
                + File.separator + mAVFileUrlOffline;

        // Logs the encrypted-file path only when the debug resource flag is set.
        if (getResources().getBoolean(R.bool.is_debug_enabled)) {
            Log.d("SAN after Decryption", mFilePath);
        }

        try {
            com.lanvizo.videosdk.Application.VideoSDK.getInstance(getActivity(), mVodUniqueCodePath,
                    Utility.getProductCode(getActivity()), Utility.getUserProductCode(getActivity()),
                    Utility.getAppPackageName(getActivity())).PlayContent(mFilePath);
        } catch (Exception ex) {
            // Only an exception whose message contains this code leads to an unblock request on
            // the SDK instance. Any other failure is shown on the player, and a null message shows
            // as "Unknown error".
            if (ex.getMessage() != null && ex.getMessage().contains("EDBI003")) {

                try {
                    VideoSDK videoSDK = com.lanvizo.videosdk.Application.VideoSDK.getInstance(getActivity(), mVodUniqueCodePath, Utility.getProductCode(getActivity()),
                            Utility.getUserProductCode(getActivity()), Utility.getAppPackageName(getActivity()));

                    String mRequest = "";
                    videoSDK.UnblockRequest(2, mRequest);
                } catch (Exception exUnblock) {
                    mExoPlayerView.showTextMessage(exUnblock.getMessage() == null ? "Unknown error" : exUnblock.getMessage());
                }
            } else {
                mExoPlayerView.showTextMessage(ex.getMessage() == null ? "Unknown error" : ex.getMessage());
            }
        }
    }

    /*
        this method use play offline video file
        input : NA
        output : NA
    * */
    private void playOfflineVideo() throws com.soldevia.security.exceptions.SecurityException, IOException {

        String mSDCardLocation = MTPreferenceUtils.getString("pref_key_sdcard_location", "", getActivity());

        mExoPlayerView.setVisibility(View.VISIBLE);
        mExoPlayerView.stopLoading(false);

        mTvOnlineOfflineDesc.setVisibility(View.GONE);

        mOnlineOfflineMainConatner.setVisibility(View.GONE);



        // A new provider is built for each offline play. It returns a playable path for the
        // encrypted file, and that path goes to ExoPlayer and is kept in mPlayableURL.
        contentProvider = new ContentProviderImpl(getActivity());
        contentProvider.enableReadOnlySupport();
        contentProvider.setSharedFolderPath("/mnt/sdcard/shared");
        contentProvider.setSharedFolderConstant("/mnt/sdcard/shared");
        String mInputEncryptedFilePath =
                mSDCardLocation + File.separator + Utility.getProductCode(getActivity()) + File.separator + mAVFileUrlOffline;

        String mFilePath = contentProvider.getPlayableContent(mInputEncryptedFilePath);

        this.mPlayableURL = mFilePath;

        if (getResources().getBoolean(R.bool.is_debug_enabled))
            Log.d("SAN after Decryption", mFilePath);

        Uri[] uris = new Uri[1];
        uris[0] = Uri.parse(mFilePath);

        DataSource.Factory mediaDataSourceFactory = ((RoboApplication) getActivity().getApplication())
                .buildDataSourceFactory(true, BANDWIDTH_METER);
        int extensionRendererMode = ((RoboApplication) getActivity().getApplication())
                .useExtensionRenderers()
                ? 1
                : 0;

        // Local content needs no authorization URL or token, and playback never resumes on this
        // path.
        mExoPlayerView.initializePlayer(uris,
                "",
                false,
                extensionRendererMode, mediaDataSourceFactory, BANDWIDTH_METER, false);
    }


    private void Initialization(View view) {
        mTitle = (TextView) view.findViewById(R.id.txtTitle);
        mDuration = (TextView) view.findViewById(R.id.txtDuration);
        mViews = (TextView) view.findViewById(R.id.txtView);
        mDivider = view.findViewById(R.id.divider);
        mVideoDetailContainer = (LinearLayout) view.findViewById(R.id.video_detail_container);
        mVideoContainer = (RelativeLayout) view.findViewById(R.id.fragmentVideo);
        mSrContainer = (ScrollView) view.findViewById(R.id.coursestructure_sr);
        mTvMyRatng = (TextView) view.findViewById(R.id.txtMyRating);
        mTvOverallRating = (TextView) view.findViewById(R.id.txtOverallRating);
        mTvEmptyList = (TextView) view.findViewById(R.id.img_empty);
        mTvNoModule = (TextView) view.findViewById(R.id.txt_no_module);
        mTvCourseStructureNoData = (TextView) view.findViewById(R.id.coursestructurenodatatv);
        mTestListContainer = (LinearLayout) view.findViewById(R.id.testlist_container);
        mExoPlayerView = (RoboExoPlayerView) view.findViewById(R.id.player_view);
        mExoPlayerView.setControllerVisibilityListener(this);
        mExoPlayerView.requestFocus();
        mExoPlayerView.setActivity(getActivity());
        mExoPlayerView.setFullscreenMode(false);

        if (Utility.IsScreenTypeMobile(getActivity()) || Utility.checkIfPortraitLocked(getActivity())) {
            mExoPlayerView.setControllerVisibility(true, false);
        }
        mTitleTest = (TextView) view.findViewById(R.id.txtHeader);
        mRecyclerViewTest = (RecyclerView) view.findViewById(R.id.recyclerView);
        mProgressbar = (ProgressBar) view.findViewById(R.id.avcontainer_progressbar);
        // -65536 is 0xFFFF0000, an opaque red tint for the indeterminate spinner.
        mProgressbar.getIndeterminateDrawable()
                .setColorFilter(-65536, PorterDuff.Mode.SRC_IN);

        mTvOnline = (TextView) view.findViewById(R.id.online_play_icon);
        mTvOffline = (TextView) view.findViewById(R.id.offline_play_icon);

        mOfflineIconContainer = (LinearLayout) view.findViewById(R.id.offline_container);
        mOnlineIconContainer = (LinearLayout) view.findViewById(R.id.online_container);
        mTvOnlineOfflineDesc = (TextView) view.findViewById(R.id.tv_user_hint);

        mOnlineOfflineMainConatner = (LinearLayout) view.findViewById(R.id.online_offline_icon_container);

        Utility.setSelectorRoundedCorner(getActivity(), mOnlineIconContainer, 1,
                R.color.transparent_bg, R.color.online_pressed_color,
                R.color.online_color, R.color.online_color,
                getResources().getInteger(R.integer.video_play_online_radius));

        Utility.setSelectorRoundedCorner(getActivity(), mOfflineIconContainer, 1,
                R.color.transparent_bg, R.color.offline_pressed_color,
                R.color.offline_color, R.color.offline_color,
                getResources().getInteger(R.integer.video_play_online_radius));


        mTvSampleRate = (TextView) view.findViewById(R.id.txtSampleRate);

        mTvDownloadIcon = (TextView) view.findViewById(R.id.txtDownloadIcon);
        mTvDownloadProgressText = (TextView) view.findViewById(R.id.tv_progress);
        mTvDownloadText = (TextView) view.findViewById(R.id.txtDownload);
        mRatingContaner = (RelativeLayout) view.findViewById(R.id.RatingContainer);
        mDownloadVideoContainer = (RelativeLayout) view.findViewById(R.id.downloadContainer);
        mDownloadProgressBar = (HoloCircularProgressBar) view.findViewById(R.id.video_download_status);
        mYoutubePlayerView = (YouTubePlayerView) view.findViewById(R.id.youtube_view);
        mHtmlContentContainer = (RelativeLayout) view.findViewById(R.id.html_container);
        mHtmlWebview = (WebView) view.findViewById(R.id.courseStructurewebview);

        mCoinContainer = (RelativeLayout) view.findViewById(R.id.coin_container);
        mCoin = (ImageView) view.findViewById(R.id.coin);
        mCoinCopy = (ImageView) view.findViewById(R.id.coinCopy);
        mFlipCoinContainer = (RelativeLayout) view.findViewById(R.id.container_flip);
    }

    /**
     * Numbers the help steps from 1 in the order they are shown. Rating is always step 1. With a
     * video available, play, vNote, revision and speed are 2 to 5, and tests become 6 if the test
     * list is visible. With no video but tests visible, tests are 2 and the video steps are set to
     * 0. Help positions start at 1, so a step set to 0 never matches.
     */
    public void setHelpPosition() {
        mHelpPosition = 1;
        HELP_RATING = 1;
        mHelpLastPosition = 1;

        if (mExoPlayerView.mTvNoVideoAvailable.getVisibility() == View.GONE) {
            HELP_PLAY = 2;
            HELP_VNOTE = 3;
            HELP_REVISION = 4;
            HELP_VIDEO_SPEED_CONTAINER = 5;
            // Example: video present and tests hidden gives a last position of 5, so the speed
            // step ends the tour; with tests shown the last position is 6.
            mHelpLastPosition = 5;

            if (mRecyclerViewTest.getVisibility() == View.VISIBLE) {
                HELP_TEST = 6;
                mHelpLastPosition = 6;

            }
        } else {
            if (mRecyclerViewTest.getVisibility() == View.VISIBLE) {
                HELP_TEST = 2;
                mHelpLastPosition = 2;

                HELP_PLAY = 0;
                HELP_VNOTE = 0;
                HELP_REVISION = 0;
                HELP_VIDEO_SPEED_CONTAINER = 0;
            }

        }
    }

    public void setHelpBuilder() {

        String msg = "";
        String title = "";
        String positiveButton = "";
        int shape = 0;
        ViewGroup view = null;
        boolean isLast = false;
        // The tour can be disabled unless the curriculum-help preference is stored as false; the
        // last step always turns this off.
        boolean canDisable = MTPreferenceUtils.getBoolean("pref_key_is_help_show_curriculum", true, getActivity());
        positiveButton = getResources().getString(R.string.next);


        // Steps are matched in this order. Play, vNote and revision carry no last-step handling
        // because the speed step always follows them.
        if (mHelpPosition == HELP_PLAY) {

            view = mExoPlayerView.mPlayContainer;
            title = getResources().getString(R.string.play);
            msg = getResources().getString(R.string.video_play_desc);
            shape = 0;

        } else if (mHelpPosition == HELP_VNOTE) {

            view = mExoPlayerView.mVnoteContainer;
            title = getResources().getString(R.string.vnote);
            msg = getResources().getString(R.string.vnote_desc);
            shape = 0;

        } else if (mHelpPosition == HELP_REVISION) {

            view = mExoPlayerView.mRevisionContainer;
            title = getResources().getString(R.string.revision);
            msg = getResources().getString(R.string.revision_desc);
            shape = 0;

        } else if (mHelpPosition == HELP_VIDEO_SPEED_CONTAINER) {

            view = mExoPlayerView.mVideoSpeedContainer;
            title = getResources().getString(R.string.help_video_speed_title);
            msg = getResources().getString(R.string.help_video_speed_desc);
            shape = 1;

            // The last step shows "got it" instead of "next" and can't offer the disable option.
            if (mHelpPosition == mHelpLastPosition) {
                positiveButton = getResources().getString(R.string.gotit);
                isLast = true;
                canDisable = false;
            }


        } else if (mHelpPosition == HELP_RATING) {

            view = mRatingContaner;
            title = getResources().getString(R.string.rating);
            msg = getResources().getString(R.string.rating_desc);
            shape = 0;

            // Rating is the last step only when it is the only one, that is, mHelpLastPosition
            // stays 1.
            if (mHelpPosition == mHelpLastPosition) {
                positiveButton = getResources().getString(R.string.gotit);
                isLast = true;
                canDisable = false;
            }

        } else if (mHelpPosition == HELP_TEST) {

            view = mRecyclerViewTest;
            title = getResources().getString(R.string.test_tile);
            msg = getResources().getString(R.string.test_tile_desc);
            shape = 1;

            if (mHelpPosition == mHelpLastPosition) {
                positiveButton = getResources().getString(R.string.gotit);
                isLast = true;
                canDisable = false;
            }
        }

        Utility.setHelpBuilder(getActivity(), view, title, positiveButton, msg, isLast, canDisable, shape, this,
                MTPreferenceUtils.getBoolean("pref_key_is_help_skip_show_curriculum", false, getActivity()));
    }
}
