/*
 * Shows one course module: a lecture video with its tests, rating, revision bookmark and video
 * notes, or an HTML summary, or a jump straight into a test. onActivityCreated reads the selected
 * module code and, unless it is empty or contains "lock", runs VideoLoadingAsynchTask, whose
 * onPostExecute fills the views and picks the playback route. Watch position, view count and
 * Timer-counted seconds go to the course database on pause, stop and completion, and the host
 * activity must implement IVideoCompletedListner. Saving offline chains service responses (master
 * manifest, child manifests, segments, verify), each handled by a new DoDataSavingTask that feeds
 * the next stage back through requestCompleted.
 */
package com.quanenia.draberen.learning.fragments;
import android.app.Dialog;
import android.app.Fragment;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.soldevia.security.impl.ContentProviderImpl;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.lanvizo.videosdk.Application.VideoSDK;
import com.lanvizo.videosdk.Listener.PlayerAsyncListener;
import com.quanenia.mtservicelib.controller.DatabaseController;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.mtservicelib.valueobjects.RevisionVo;
import com.quanenia.roboassessment.interfaces.ITestDisplayClickListener;
import com.quanenia.roboassessment.test.adapters.TestListAdapter;
import com.quanenia.draberen.R;
import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import lorritra.RoboApplication;
import lorritra.helpscreen.INextClickListener;
import lorritra.listners.OnAlertYesNoListner;
import lorritra.lorritra.HoloCircularProgressBar;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;
import lorritra.valueobjects.VNotesVo;
import lorritra.videoview.IRoboExoplayerListners;
import lorritra.videoview.RoboExoPlayerView;
import android.graphics.PorterDuff;
import com.quanenia.mtservicelib.controller.ServiceContoller;
import java.io.IOException;
import lorritra.lorritra.MTConstants;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.util.DisplayMetrics;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.responses.ResAccessContentUrl;
import com.quanenia.mtservicelib.valueobjects.ProductContentDetailVo;
import com.quanenia.mtservicelib.valueobjects.TestVo;
import com.quanenia.mtservicelib.valueobjects.UserActivityContentDetailVo;
import com.quanenia.roboassessment.test.TestDisplayActivity;
import com.quanenia.roboassessment.test.TestWelcomeScreen;
import com.quanenia.draberen.intentservices.MTDataDownlaodService;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import com.soldevia.security.exceptions.LicenseExpiredException;
import java.util.TimerTask;
import lorritra.videoview.VideoViewActivity;
import org.json.JSONException;
import org.json.JSONObject;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import com.quanenia.intentservices.MTDataSyncService;
import com.quanenia.mtservicelib.manager.VolleyReqManager;
import com.quanenia.draberen.learning.ActivityCourseStructureMobile;
import com.quanenia.draberen.learning.RoboCurriculumActivity;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import lorritra.FlyingToCart.CircleAnimationUtil;
import lorritra.sparkButton.SparkButton;
import android.app.PendingIntent;
import android.media.MediaPlayer;
import android.support.annotation.Nullable;
import android.support.v4.app.TaskStackBuilder;
import com.google.android.exoplayer2.util.Util;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.quanenia.mtservicelib.responses.ResVideoDownload;
import com.quanenia.mtservicelib.valueobjects.GamificationVo;
import com.quanenia.draberen.LandingPage;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.Queue;
import java.io.BufferedWriter;
import java.io.FileWriter;
import android.support.v7.widget.LinearLayoutManager;
import android.webkit.WebViewClient;

/**
 * Receives service responses, test-list clicks, view clicks, player callbacks from
 * RoboExoPlayerView, help-walkthrough steps, VideoSDK playback callbacks and YouTube
 * initialization results, so most of its state is changed from listener methods rather than in one
 * straight flow.
 */
public class CourseStructureTab extends Fragment implements IServiceResponseListener, ITestDisplayClickListener
        , View.OnClickListener, IRoboExoplayerListners, PlaybackControlView.VisibilityListener, INextClickListener,PlayerAsyncListener, YouTubePlayer.OnInitializedListener {

    /**
     * Card that coinAddingAnimation turns a full 360 degrees around its Y axis before the coin
     * copies fly off.
     */
    private RelativeLayout mFlipCoinContainer;
    /**
     * Highlight shapes handed to Utility.setHelpBuilder: circles for the play, note and revision
     * buttons and the rating badge, rectangles for the speed bar and the test list.
     */
    private static final int CIRCLE_SHAPE = 0;
    private static final int RECTANGLE_SHAPE = 1;
    /**
     * Shared by every DoDataSavingTask of a download; created lazily in initNotification when the
     * master manifest arrives, and each update is posted under notification id 1, so later stages
     * replace the same notification.
     */
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotifyManager;
    /**
     * Segments whose download task has come back; compared with mTotalChunks in
     * DoDataSavingTask.onPostExecute to decide when to verify. Reset to 0 when a download starts
     * or stops and when the screen is set up again.
     */
    private int mChunksDownloaded;
    RoboExoPlayerView mExoPlayerView;
    HoloCircularProgressBar mDownloadProgressBar;
    private RelativeLayout mVideoContainer;
    LinearLayout mTestListContainer;
    String ProductContentCodeAVLecture;
    String ProductContentCodeTest;
    YouTubePlayerView mYoutubePlayerView;
    /**
     * URL last handed to the player; the offline save takes its base folder from the part before
     * the last slash, and clickOnFullScreen passes it to VideoViewActivity.
     */
    String mPlayableURL;
    /**
     * Player position and window saved on pause, stop and fullscreen hand-off and fed back through
     * reloadPlayList; setVideoCompleteData resets them to position -1 and window 0.
     */
    long mResumePosition;
    int mResumeWindow;
    /**
     * File URL stored for the content in the course database. Depending on the content type it is
     * read as a path relative to the product folder under the SD card location, as a direct stream
     * URL, as a YouTube video id, or as the content key sent to getContentAccessUrl.
     */
    String mAVFileUrlOffline;
    /**
     * Set from the access-URL response; when true the player and the fullscreen activity get
     * mAuthorizationUrl as the key source.
     */
    boolean mIsHasToken;
    /**
     * mAVFileUrlOnline is the stream URL returned by the access-URL service; mAuthorizationUrl is
     * the API root preference plus the formatted video-key path for the current content code.
     */
    String mAVFileUrlOnline, mAuthorizationUrl;
    VideoLoadingAsynchTask mTask;
    /**
     * True when the lecture is streamed and false when it plays from local storage; onResume
     * passes it to reloadPlayList as isAvChanged, so it decides how the player is rebuilt.
     */
    private boolean mIsonline;
    /**
     * Decryptor for local files; created in playOfflineVideo or reloadPlayList and reused by the
     * thumbnail task to read a frame from the local file.
     */
    ContentProviderImpl contentProvider;
    RecyclerView mRecyclerViewTest;
    TestListAdapter mAdapterTest;
    private View mDivider;
    /**
     * Entry counts of the first, second and third child manifests, filled in arrival order; used
     * only to estimate download progress before every manifest is known.
     */
    private int mManifest1Size;
    private int mManifest2Size;
    private int mManifest3Size;
    /**
     * mManifestsExpected is the number of child playlists the master manifest listed and
     * mManifestsReceived how many have been parsed; together with mTotalChunks they decide when
     * the verify step is queued.
     */
    private int mManifestsExpected;
    private int mManifestsReceived;
    /**
     * Sum of the entry counts of all child manifests parsed so far in the current download.
     */
    private int mTotalChunks;
    RelativeLayout mRatingContaner;
    /**
     * Kept so scaleVideoContainer can close and reopen an open rating dialog when the orientation
     * changes.
     */
    private Dialog mRatingDialog;
    /**
     * Set once the verify request has been queued so later segment returns cannot queue it again;
     * cleared only in onActivityCreated.
     */
    private boolean mIsDownloadCompleted = false;
    /**
     * Copied from the isResumePlay argument of playOfflineVideoSDKLanvizo and read later by
     * playVideoFile, when VideoSDK hands back the playable URL.
     */
    private boolean mIsResumePlay = false;
    /**
     * Set in onDetach and onDestroy; async callbacks check it together with getActivity() and
     * isAdded() before touching views.
     */
    private boolean mIsDestroyed = false;
    ImageView mCoin;
    ImageView mCoinCopy;
    ImageView mTargetView;
    private RelativeLayout mCoinContainer;
    String mModuleCode, TestCode, TestTypeCode;
    String mProductContentType;
    /**
     * True from the moment the user's download is allowed until stopVideoDownload, detach or
     * destroy; requestCompleted drops download responses and DoDataSavingTask skips its work while
     * it is false.
     */
    private boolean mIsDownloadstarted = false;

    /**
     * Video notes of the current lecture; handed to the player, replaced when a note is saved, and
     * passed to the fullscreen activity.
     */
    ArrayList<VNotesVo> mVNoteVO;
    private LinearLayout mVideoDetailContainer;
    /**
     * Seconds counted by the Timer in callTimer while the video plays; sent as time spent in
     * gamification events and reset to 0 after each upload, in onActivityCreated and in onResume.
     */
    int mTotalSeconds = 0;
    LinearLayout mOfflineIconContainer, mOnlineIconContainer;

    WebView mHtmlWebview;
    ProgressBar mProgressbar;
    /**
     * Set in onPause and onStop after the player is released, so onResume knows to rebuild it
     * through reloadPlayList; cleared in onActivityCreated and reloadPlayList.
     */
    boolean mIsVideoPlayed = false;
    /**
     * loadingFinished and redirect track the HTML web view: shouldOverrideUrlLoading marks a
     * redirect when a new URL starts before the last one finished, and the progress dialog is
     * dismissed only on a finish that is not a redirect.
     */
    boolean loadingFinished = true;
    boolean redirect = false;

    /**
     * Content flag read from the course database; when set and the product is offline, the player
     * is hidden and the user picks between online and offline playback icons.
     */
    boolean mIsAvChanged;
    /**
     * Callbacks the host activity must implement, since onAttach casts to it: onVideoComplete when
     * more than 90 percent is watched, given the module code, and onVideoDownloadStateChanged with
     * the new status 0, 1 or 2 and the module code.
     */
    public interface IVideoCompletedListner {
        public void onVideoComplete(String ProductContentCodeAVLecture);
    public void onVideoDownloadStateChanged(int state,String title);
    }

    /**
     * Step number of each help-walkthrough target, filled by setHelpPosition; a target whose step
     * is 0 or above mHelpLastPosition is never shown.
     */
    int HELP_RATING, HELP_REVISION, HELP_VIDEO_SPEED_CONTAINER, HELP_PLAY, HELP_VNOTE, HELP_TEST;
    /**
     * mHelpPosition is the step on screen, starting at 1 and raised by onHelpNextClick;
     * mHelpLastPosition is the final step, which gets the got-it button.
     */
    int mHelpPosition = 1, mHelpLastPosition = 1;

    /**
     * Host activity cast in onAttach and cleared on detach and destroy.
     */
    IVideoCompletedListner mListner;
    /**
     * One meter shared by every player and data-source factory built here.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    /**
     * Whether the current lecture is bookmarked for revision; drives the player's revision icon
     * and is passed to the fullscreen activity.
     */
    boolean mIsRevisionAdded;
    /**
     * Offline-save state of the lecture: 0 not saved, 1 started or partly saved (the button offers
     * resume), 2 saved (the button shows saved and is disabled). Loaded from the course database
     * and changed by the download flow.
     */
    private int mDownloadStatus;
    /**
     * Inflates the layout and binds views only; content is loaded in onActivityCreated, once the
     * host activity exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_course_structure_tab, container, false);

        Initialization(view);
        return view;
    }

    /**
     * Overall rating text from the course database, or the default rating resource when that is
     * empty.
     */
    String overall_rating;
    TextView mTitle, mDuration, mViews, mTvMyRatng, mTvOverallRating, mTvOffline, mTvOnline, mTvDownloadIcon, mTvOnlineOfflineDesc, mTvDownloadText, mTvDownloadProgressText, mTvNoModule;
    LinearLayout mOnlineOfflineMainConatner;
    ScrollView mSrContainer;
    TextView mTvCourseStructureNoData, mTvEmptyList, mTitleTest, mTvSampleRate;
    /**
     * View count as text, "0" until the loader fills it; "0" means the first-view Video
     * gamification event is still due and "1" brings up the rating prompt after a play session.
     */
    String mViewCount;
    RelativeLayout mHtmlContentContainer, mDownloadVideoContainer;
    /**
     * Current watch-time timer; replaced by callTimer and cancelled when the play button returns
     * to its play label or the rating badge is tapped.
     */
    Timer mTimer;
    /**
     * Last download task started by requestCompleted; earlier tasks are not tracked, so
     * cancelDataSavingTask reaches only this one.
     */
    DoDataSavingTask mDataSavingTask;

    /**
     * Picks one of three states from the selected module code: empty shows the no-data view, a
     * code containing "lock" shows the locked-chapter message, anything else resets the download
     * counters, points VideoSDK at its base URL and starts the content loader.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ApplyOpenSans();
        mTotalSeconds = 0;
        mIsVideoPlayed = false;
        // Starts at the top in case the scroll view kept an earlier position.
        mSrContainer.fullScroll(ScrollView.FOCUS_UP);
        String courseCode = MTPreferenceUtils.getString("pref_key_selected_module_code", "", getActivity());
        if (courseCode.isEmpty()) {
            mSrContainer.setVisibility(View.GONE);
            mTvCourseStructureNoData.setVisibility(View.VISIBLE);
            mTvNoModule.setVisibility(View.VISIBLE);
            mTvEmptyList.setVisibility(View.VISIBLE);
            mProgressbar.setVisibility(View.GONE);
        } else if (courseCode.contains("lock")) {
            // Expects at least one underscore and shows the second part in quotes as the chapter
            // name; for example M4_Optics_lock shows Optics.
            String chapterName[] = courseCode.split("_");
            mSrContainer.setVisibility(View.GONE);
            mTvCourseStructureNoData.setVisibility(View.VISIBLE);
            mTvNoModule.setVisibility(View.VISIBLE);
            mTvEmptyList.setVisibility(View.VISIBLE);
            mProgressbar.setVisibility(View.GONE);
            Utility.applyRoboTypface(getActivity(), mTvEmptyList, "l", getResources().getColor(R.color.no_data_icon_color), Typeface.NORMAL, getResources().getDimension(R.dimen.lock_image_size));
            mTvNoModule.setText("\"" + chapterName[1] + "\"");
            mTvCourseStructureNoData.setText(getResources().getString(R.string.chapter_lock_message));
        } else {
            // Stops if the fragment was detached while the activity was being created, so no
            // loader or SDK registration starts for a dead view.
            if (getActivity() == null || !isAdded() || mIsDestroyed) {
                return;
            }
            // Fresh progress counters for any download started from this screen.
            mChunksDownloaded = 0;
            mManifest1Size = 0;
            mManifest2Size = 0;
            mManifest3Size = 0;
            mIsDownloadCompleted = false;
            mIsDestroyed = false;
            // Registers this fragment, which implements PlayerAsyncListener, with VideoSDK;
            // getInstance is then called with empty values only to set the base URL from the
            // preference, falling back to the encryption service URL resource.
            VideoSDK.attach(this);
            String roboPortUrl = MTPreferenceUtils.getString("pref_video_enc_url", getResources().getString(R.string.service_url_video_encryption), getActivity());
            VideoSDK.getInstance(getActivity(), "", "", "", "").SetBaseUrl(roboPortUrl);
            // Results are handled in VideoLoadingAsynchTask.onPostExecute; onDetach and onDestroy
            // cancel the task if it is still running.
            mTask = new VideoLoadingAsynchTask();
            mTask.execute();
        }
    }


    /**
     * Toggles the revision bookmark from the player's button: an existing bookmark is removed
     * after a yes/no prompt, otherwise the naming popup opens.
     */
    @Override
    public void onAddRevisionClick(boolean isRevisionExists, final String title) {

        if (isRevisionExists) {
            Utility.showYesNoAlert(mExoPlayerView, getActivity(), getString(R.string.al_remove_title), getString(com.quanenia.roboassessment.R.string.al_remove_msg), new OnAlertYesNoListner() {
                @Override
                public void onPositiveButtonClick(Object object) {
                    String dbName = Utility.getProductDatabaseName(getActivity());
                    // Deletes the row for this content and user from the product database, then
                    // clears the player's revision icon.
                    DatabaseController.getInstance(getActivity()).getCourseDBManager(dbName, false).deleteRevisionListItem(ProductContentCodeAVLecture, Utility.getUserCode(getActivity()));
                    mIsRevisionAdded = false;
                    mExoPlayerView.setProperties(false, title);
                }

                @Override
                public void onNegativeButtonClick(Object object) {
                    // Brings back the player controls that the prompt left hidden.
                    if (mExoPlayerView != null) {
                        mExoPlayerView.showController();
                        mExoPlayerView.showControls();
                    }
                }
            });


        } else {
            // Adding goes through a dialog so the user can name the revision before the thumbnail
            // is made.
            showAddRevisionPopup();
        }
    }


    /**
     * Builds the revision naming dialog: the name field starts with the lecture title, Cancel just
     * closes it, and Add aborts any running offline save, shows the spinner and hands the name to
     * getCreatedThumbnailPath, which saves the revision and closes the dialog.
     */
    private void showAddRevisionPopup() {
        final Dialog revisionDialog = new Dialog(getActivity(), R.style.Theme_Dialog_Translucent);
        revisionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        revisionDialog.setContentView(R.layout.add_revision_popup);
        // Taps outside do not dismiss it, so the dialog closes only through its buttons or the
        // save result.
        revisionDialog.setCanceledOnTouchOutside(false);
        revisionDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        revisionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        revisionDialog.getWindow().getAttributes().windowAnimations = R.style.Theme_Dialog_Translucent;
        revisionDialog.show();

        LinearLayout revisionConatiner = (LinearLayout) revisionDialog.findViewById(R.id.revision_container);
        final TextView addRevisionIcon = (TextView) revisionDialog.findViewById(R.id.add_revision_icon);
        Button btnAddRiision = (Button) revisionDialog.findViewById(R.id.btnAddRevision);
        Button btnCancelRevision = (Button) revisionDialog.findViewById(R.id.btnCancelRevision);
        final EditText edtAddName = (EditText) revisionDialog.findViewById(R.id.edtAdd);
        Utility.disabledCopyPastEditText(edtAddName, getActivity());
        final ProgressBar progressbar = (ProgressBar) revisionDialog.findViewById(R.id.revision_progressbar);

        // Phones get the mobile preloader; on API 21 and above getDrawable takes the theme
        // argument, below it the older overload is used.
        if (Utility.IsScreenTypeMobile(getActivity())) {
            if (Build.VERSION.SDK_INT >= 21) {
                progressbar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.preloader_bg_mobile, null));
                progressbar.setProgressDrawable(getResources().getDrawable(R.drawable.preloader_bg_mobile, null));
            } else {
                progressbar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.preloader_bg_mobile));
                progressbar.setProgressDrawable(getResources().getDrawable(R.drawable.preloader_bg_mobile));
            }
        }
        revisionConatiner.setBackground(Utility.getRectangleBorder(Color.WHITE, new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 2, Color.WHITE));
        edtAddName.setBackground(Utility.getRectangleBorder(Color.WHITE, new float[]{0, 0, 0, 0, 0, 0, 0, 0}, 1, Color.GRAY));
        Utility.applyRoboTypface(getActivity(), addRevisionIcon, "ż", getResources().getColor(R.color.revision_list_text), Typeface.NORMAL, getResources().getDimension(R.dimen.add_revision_icon_size));
        btnAddRiision.setBackground(Utility.getRectangleBorder(getResources().getColor(R.color.rating_fill_color), new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 2, getResources().getColor(R.color.rating_fill_color)));
        btnCancelRevision.setBackground(Utility.getRectangleBorder(Color.TRANSPARENT, new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 2, getResources().getColor(R.color.rating_fill_color)));

        // Prefills the revision name with the lecture title.
        edtAddName.setText(mTitle.getText().toString());

        btnCancelRevision.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                revisionDialog.dismiss();
                if (mExoPlayerView != null) {
                    mExoPlayerView.showController();
                    mExoPlayerView.showControls();
                }
            }
        });

        btnAddRiision.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A running offline save is stopped before the thumbnail work starts;
                // stopVideoDownload does nothing if none is running.
                stopVideoDownload();
                progressbar.setVisibility(View.VISIBLE);
                getCreatedThumbnailPath(edtAddName.getText().toString(), revisionDialog);

            }
        });
    }

    /**
     * Saves the revision in two steps: doInBackground finds or makes a thumbnail and returns its
     * path or null, and onPostExecute writes a RevisionVo with that path to the course database,
     * toasts the result, updates the player's revision icon and dismisses the dialog.
     */
    private void getCreatedThumbnailPath(final String revisionTitle, final Dialog revisionDialog) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected String doInBackground(Void... params) {
                Bitmap bitmap = null;
                String filePath = null;
                try {
                    // Online products take a frame from the stream URL, and only when a network is
                    // available; otherwise the bitmap stays null and the revision is saved with no
                    // thumbnail.
                    if (Utility.isProductOnline(getActivity())) {
                        if (Utility.isNetworkConnectionAvailable(getActivity()))
                            bitmap = Utility.retriveVideoFrameFromVideo(mAVFileUrlOnline);
                    } else {
                        // For offline products played offline, a bundled image is used when
                        // present, else the local file is decrypted through contentProvider and a
                        // frame read from it; played online, the stream URL is used.
                        if (!mIsonline) {
                            // Prefer a bundled .jpg thumbnail next to the offline video
                            String thumbFileName = mAVFileUrlOffline.replaceAll("\\.mp4", "\\.jpg");
                            // replaceAll swaps every ".mp4" for ".jpg", so videos/l1.mp4 becomes
                            // videos/l1.jpg, looked for under the SD card location and the product
                            // code folder.
                            String thumbPath = MTPreferenceUtils.getString("pref_key_sdcard_location", "", getActivity()) + File.separator + Utility.getProductCode(getActivity()) + File.separator + thumbFileName;
                            if (new File(thumbPath).exists()) {
                                filePath = thumbPath;
                                return filePath;
                            }
                            String playFilePath = (MTPreferenceUtils.getString("pref_key_sdcard_location", "", getActivity()) + File.separator + Utility.getProductCode(getActivity())) + File.separator + mAVFileUrlOffline;
                            // contentProvider is set by an earlier offline playback; if that never
                            // happened the exception lands in the Throwable catch and no thumbnail
                            // path is returned.
                            bitmap = Utility.retriveVideoFrameFromVideo(contentProvider.getPlayableContent(playFilePath));
                        } else
                            bitmap = Utility.retriveVideoFrameFromVideo(mAVFileUrlOnline);
                    }
                    if (bitmap != null) {
                        // Frames are written as <content code>.png in the PlThumbnail folder; if
                        // the folder setup fails the path is null and nothing is written.
                        filePath = getDestinationFile(ProductContentCodeAVLecture);
                        Utility.copyBitmapToDestn(bitmap, filePath);
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                }

                // Null when no frame could be taken or any step threw, since every failure is
                // caught above.
                return filePath;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                // The fragment may have gone while the frame was read; nothing is saved then and
                // the dialog is left as it is.
                if (getActivity() == null || !isAdded() || mIsDestroyed) {
                    return;
                }
                RevisionVo revisionVo = new RevisionVo();
                String subjectCode = MTPreferenceUtils.getString("pref_key_course_structure_subject_code", "", getActivity());
                revisionVo.setProductConentCode(ProductContentCodeAVLecture);
                revisionVo.setRevisionName(revisionTitle);
                revisionVo.setSubjectCode(subjectCode);
                revisionVo.setModuleCode(mModuleCode);
                revisionVo.setThumbPath(result);
                String dbName = Utility.getProductDatabaseName(getActivity());
                // manipulateRevisionDetails reports whether the row was stored; the player's
                // revision icon and mIsRevisionAdded follow that result.
                boolean isAdded = DatabaseController.getInstance(getActivity()).getCourseDBManager(dbName, false).manipulateRevisionDetails(revisionVo, Utility.getUserCode(getActivity()));
                if (isAdded) {
                    Utility.showToast(getActivity(), getResources().getString(R.string.revision_add_success), Toast.LENGTH_LONG, Gravity.CENTER);
                    mIsRevisionAdded = true;
                    mExoPlayerView.setProperties(true, mTitle.getText().toString().trim());

                } else {
                    Utility.showToast(getActivity(), getResources().getString(R.string.revision_add_failuer), Toast.LENGTH_LONG, Gravity.CENTER);
                    mIsRevisionAdded = false;
                    mExoPlayerView.setProperties(false, mTitle.getText().toString().trim());

                }
                // The dialog closes on both success and failure, and the player controls are shown
                // again.
                revisionDialog.dismiss();
                if (mExoPlayerView != null) {
                    mExoPlayerView.showController();
                    mExoPlayerView.showControls();
                }
            }
        }.execute();

    }

    /**
     * Returns the thumbnail path <external files dir>/PlThumbnail/<code>.png, for example
     * .../files/PlThumbnail/PC12.png for code PC12. The folder and a .nomedia marker are created
     * on first use; null is returned when the marker cannot be created.
     */
    private String getDestinationFile(String prDTCODE) {
        String path;
        String imageName = prDTCODE + ".png";

        String prefixString = "PlThumbnail";
        // A child named "" resolves to the PlThumbnail folder itself.
        File f = new File(new File(getActivity().getExternalFilesDir(null), prefixString), "");
        if (!f.exists()) {
            f.mkdirs();
            try {
                // A .nomedia file tells the Android media scanner to skip the folder, so the
                // thumbnails stay out of gallery apps.
                File fNoMedia = new File(f, ".nomedia");
                fNoMedia.createNewFile();
            } catch (Exception e) {
                Log.i("SAN", "Can't create \".nomedia\" file in application external cache directory");
                return null;
            }
        }
        // File.toString gives the folder path, so the result is folder, separator, image name.
        path = f + File.separator + imageName;
        return path;
    }

    /**
     * Mirrors the built-in controller's visibility onto the player's custom controls, hiding them
     * with it on GONE and showing them otherwise.
     */
    @Override
    public void onVisibilityChange(int visibility) {
        if (visibility == View.GONE) {
            mExoPlayerView.hideControls();
            mExoPlayerView.hideController();
        } else {
            mExoPlayerView.showControls();
            mExoPlayerView.showController();
        }
    }

    /**
     * Pauses by clearing play-when-ready and switches the player UI to its paused state; does
     * nothing when no player exists.
     */
    public void pauseVideo() {
        if (mExoPlayerView != null && mExoPlayerView.getPlayer() != null) {
            mExoPlayerView.getPlayer().setPlayWhenReady(false);
            mExoPlayerView.setPauseMode();
        }
    }

    /**
     * Rebuilds the player after the fragment comes back. With isAvChanged true the given URL is
     * streamed with the stored authorization data, or, when it is empty, the play controls return
     * so the user can start again; with it false the local file plays, through VideoSDK when the
     * course .rp file exists and through a new ContentProviderImpl otherwise. Callers in this
     * class pass the selected video speed as subtitles, which goes to setResumeWindowAndPosition.
     */
    public void reloadPlayList(String offlineVideoPath, boolean isResumePlay, long mResumePosition, int mResumeWindow, ArrayList<VNotesVo> vNoteVOs, boolean isTypeRevision, long progressDuration, long duration, boolean isAvChanged, String subtitles, String subtitleUrl) {
        // Shows the loading spinner and hides the play, note, revision and speed controls and the
        // online/offline panel until a stream is ready.
        if (isAvChanged) {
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

        }
        // Registers with VideoSDK again, since this path can run without onActivityCreated running
        // first.
        VideoSDK.attach(this);
        String roboPortUrl = MTPreferenceUtils.getString("pref_video_enc_url", getResources().getString(R.string.service_url_video_encryption), getActivity());
        VideoSDK.getInstance(getActivity(), "", "", "", "").SetBaseUrl(roboPortUrl);
        mIsVideoPlayed = false;//video is not played when setting url
        DataSource.Factory mediaDataSourceFactory = ((RoboApplication) getActivity().getApplication()).buildDataSourceFactory(true, BANDWIDTH_METER);
        Uri[] uris;
        int extensionRendererMode;
        // Extension renderer mode is 1 when the application enables extension renderers and 0
        // otherwise.
        if (((RoboApplication) getActivity().getApplication()).useExtensionRenderers()) {
            extensionRendererMode = 1;
        } else {
            extensionRendererMode = 0;
        }
        // Listeners are set again because the rebuilt player must report back to this fragment.
        mExoPlayerView.setControllerVisibilityListener(CourseStructureTab.this);
        mExoPlayerView.setActivity(getActivity());
        mExoPlayerView.setListener(CourseStructureTab.this);
        mExoPlayerView.setFullscreenMode(false);
        mExoPlayerView.setResumeWindowAndPosition(mResumeWindow, mResumePosition, subtitles);
        mExoPlayerView.setIsRevisionVisible(true);
        mExoPlayerView.setProperties(isTypeRevision, mTitle.getText().toString().trim());
        mExoPlayerView.requestFocus();
        // The notes passed in become current for later orientation changes and the fullscreen
        // hand-off.
        mVNoteVO = vNoteVOs;
        mExoPlayerView.setVNotesData(mVNoteVO, ProductContentCodeAVLecture, Utility.getUserCode(getActivity()));
        // Completion is recorded only when both values are non-zero, which also keeps
        // setVideoCompleteData from dividing by a zero duration; onResume passes 0 and 0, so it is
        // skipped there.
        if (progressDuration != 0 && duration != 0)
            setVideoCompleteData(progressDuration, duration);

        mExoPlayerView.setSubTitleUrl(subtitleUrl);


        // Offline route: mAVFileUrlOffline is a path relative to <SD card location>/<product
        // code>.
        if (!isAvChanged) {

            try {
                // Manifest path example: SD card location /s, product P and course name C give
                // /s/P/C/C.rp.
                String offlinePath1 = MTPreferenceUtils.getString("pref_key_sdcard_location", "", getActivity()) + File.separator + Utility.getProductCode(getActivity()) + File.separator + Utility.getCourseName(getActivity());
                String manifest1 = (offlinePath1 + File.separator) + Utility.getCourseName(getActivity()) + ".rp";
                // When the manifest exists, playback goes through playOfflineVideoSDKLanvizo and
                // contentProvider is left unchanged.
                if (new File(manifest1).exists()) {

                    playOfflineVideoSDKLanvizo(isResumePlay);
                } else {

                    // Decrypting route: a new ContentProviderImpl in read-only mode with the
                    // shared folder set turns the encrypted file into a playable source.
                    String offlinePath = (MTPreferenceUtils.getString("pref_key_sdcard_location", "", getActivity()) + File.separator + Utility.getProductCode(getActivity())) + File.separator + mAVFileUrlOffline;
                    try {
                        contentProvider = new ContentProviderImpl(getActivity());
                        contentProvider.enableReadOnlySupport();
                        contentProvider.setSharedFolderPath("/mnt/sdcard/shared");
                        contentProvider.setSharedFolderConstant("/mnt/sdcard/shared");
                        uris = new Uri[]{Uri.parse(contentProvider.getPlayableContent(offlinePath))};
                        // Local files play without an authorization URL and with the token flag
                        // off.
                        mExoPlayerView.initializePlayer(uris, "", false, extensionRendererMode, mediaDataSourceFactory, BANDWIDTH_METER, isResumePlay);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Online route: a non-empty URL starts streaming with the key URL and token flag from
            // the last access-URL response.
            if (!TextUtils.isEmpty(offlineVideoPath)) {
                uris = new Uri[]{Uri.parse(offlineVideoPath)};
                mExoPlayerView.initializePlayer(uris, mAuthorizationUrl, mIsHasToken, extensionRendererMode, mediaDataSourceFactory, BANDWIDTH_METER, isResumePlay);

            } else {
                // No URL yet: the controls come back so a play tap can request one through
                // onVideoPlayClick.
                mExoPlayerView.mProgressBar.setVisibility(View.GONE);
                mExoPlayerView.mPlayContainer.setVisibility(View.VISIBLE);
                mExoPlayerView.mVnoteContainer.setVisibility(View.VISIBLE);
                mExoPlayerView.mRevisionContainer.setVisibility(View.VISIBLE);
                mExoPlayerView.mTvNormalSpeed.setVisibility(View.VISIBLE);
                mExoPlayerView.mTvMediumSpeed.setVisibility(View.VISIBLE);
                mExoPlayerView.mTvFastSpped.setVisibility(View.VISIBLE);

            }
        }
    }


    /**
     * Plays a URL handed in from outside without authorization, resuming according to the flag
     * last set by playOfflineVideoSDKLanvizo.
     */
    @Override
    public void playVideoFile(String mPlayableUrl) {

        // Kept so clickOnFullScreen can pass the same URL on; mIsResumePlay decides whether the
        // player resumes from the stored position.
        mPlayableURL = mPlayableUrl;

        Uri[] uris = new Uri[1];
        uris[0] = Uri.parse(mPlayableURL);

        DataSource.Factory mediaDataSourceFactory = ((RoboApplication) getActivity().getApplication())
                .buildDataSourceFactory(true, BANDWIDTH_METER);
        int extensionRendererMode = ((RoboApplication) getActivity().getApplication())
                .useExtensionRenderers()
                ? 1
                : 0;

        mExoPlayerView.initializePlayer(uris,
                "",
                false,
                extensionRendererMode, mediaDataSourceFactory, BANDWIDTH_METER, mIsResumePlay);
    }


    /**
     * VideoSDK error callback: hides the loading spinner and shows the message in the player.
     */
    @Override
    public void onError(String error) {
        mProgressbar.setVisibility(View.GONE);
        mExoPlayerView.showTextMessage(error);
    }

    /**
     * YouTube player ready: the content's file URL is cued as the video id, which loads it without
     * starting playback. The boolean argument is the library's was-restored flag, so a restored
     * player keeps its own state.
     */
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
        if (!b) {

            youTubePlayer.cueVideo(mAVFileUrlOffline);
            // On phones or when portrait is locked the YouTube fullscreen button is hidden.
            if (Utility.IsScreenTypeMobile(getActivity()) || Utility.checkIfPortraitLocked(getActivity())) {
                youTubePlayer.setShowFullscreenButton(false);
            }
        }
    }

    /**
     * Sets the save-offline button from mDownloadStatus: 1 shows the resume icon and text and
     * stays enabled, 2 shows saved and is disabled, any other value resets the progress ring and
     * shows save offline. It then warns in the player when the saved-video play count has reached
     * its limit.
     */
    private void setVideoDownloadStatus() {
        // The progress ring is shown first; statuses 1 and 2 hide it again, so only other statuses
        // leave it on screen.
        mDownloadProgressBar.setVisibility(View.VISIBLE);
        mTvDownloadIcon.setVisibility(View.VISIBLE);
        mTvDownloadProgressText.setVisibility(View.GONE);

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

        // The limit comes from a preference, falling back to an integer resource; the played count
        // is raised in playOnlineVideo. For example a limit of 3 and a played count of 3 shows the
        // limit message.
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
        // Streams or plays the saved copy. The player is shown with its spinner while controls and
        // the online/offline panel are hidden. Content type 09 streams mAVFileUrlOffline directly;
        // other types play the saved HLS manifest when it exists and the save finished, otherwise
        // they ask the service for an access URL and requestCompleted starts the player when it
        // answers. Without a network the no-internet message shows.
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

        // Type 09 needs no access-URL request: the stored file URL is the stream itself.
        if (mProductContentType.equalsIgnoreCase("09")) {
            if (Utility.isNetworkConnectionAvailable(getActivity())) {
                mPlayableURL = mAVFileUrlOffline;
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
                mExoPlayerView.showTextMessage(getResources().getString(R.string.al_no_internet_msg));
            }
        } else {
            // Same folder layout as the destinationFolder given to getVidDownloadData when saving:
            // <external files>/<product>/<subject>/<content>/manifest(format=m3u8-aapl).
            String mVodUniqueCodePath = getActivity()
                    .getExternalFilesDir(null) +
                    File.separator + Utility.getProductCode(getActivity()) +
                    File.separator + MTPreferenceUtils.getString("pref_key_course_structure_subject_code", "", getActivity()) +
                    File.separator + ProductContentCodeAVLecture + File.separator + "manifest(format=m3u8-aapl)";

            //play the downloaded file only when it exists and its download has completed;
            //such a play may be counted as a saved video play
            if (new File(mVodUniqueCodePath).exists() && (mDownloadStatus == 2)) {
                // Only plays started from the play button, where onVideoPlayClick passes true,
                // count toward the saved-video limit checked in setVideoDownloadStatus; the online
                // icon passes false.
                if (isIncrementSavedVideoCount) {
                    MTPreferenceUtils.putInt("pref_config_saved_video_count",
                            MTPreferenceUtils.getInt("pref_config_saved_video_count", 0, getActivity()) + 1, getActivity());
                }
                // The saved manifest plays with the stored key URL and token flag, the same
                // arguments a stream gets.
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
                // Without a finished saved copy the stream URL is fetched; the answer arrives in
                // requestCompleted under USER_ACCESS_CONTENT_URL_EXTERNAL.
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

        this.mIsResumePlay = isResumePlay;
        String mSDCardLocation = MTPreferenceUtils.getString("pref_key_sdcard_location", "", getActivity());

        String mVodUniqueCodePath = mSDCardLocation
                + File.separator + Utility.getProductCode(getActivity())
                + File.separator + Utility.getCourseName(getActivity());

        mExoPlayerView.setVisibility(View.VISIBLE);
        mExoPlayerView.stopLoading(false);

        mTvOnlineOfflineDesc.setVisibility(View.GONE);
        mOnlineOfflineMainConatner.setVisibility(View.GONE);

        // Content file path, for example /s/P/lec1.mp4 for SD location /s, product P and file
        // lec1.mp4.
        String mFilePath = mSDCardLocation
                + File.separator + Utility.getProductCode(getActivity())
                + File.separator + mAVFileUrlOffline;

        if (getResources().getBoolean(R.bool.is_debug_enabled)) {
            Log.d("SAN after Decryption", mFilePath);
        }

        try {
            com.lanvizo.videosdk.Application.VideoSDK.getInstance(getActivity(), mVodUniqueCodePath,
                    Utility.getProductCode(getActivity()), Utility.getUserProductCode(getActivity()),
                    Utility.getAppPackageName(getActivity())).PlayContent(mFilePath);
        } catch (Exception ex) {
            // The message text picks the branch; a null message goes to the general display below.
            if (ex.getMessage() != null && ex.getMessage().contains("EDBI003")) {

                // A fresh getInstance with the same arguments supplies the SDK object for
                // UnblockRequest; a failure of that call is shown in the player.
                try {
                    VideoSDK videoSDK = (VideoSDK) com.lanvizo.videosdk.Application.VideoSDK.getInstance(getActivity(), mVodUniqueCodePath, Utility.getProductCode(getActivity()),
                            Utility.getUserProductCode(getActivity()), Utility.getAppPackageName(getActivity()));

                    String mRequest = "";
                    videoSDK.UnblockRequest(2, mRequest);
                } catch (Exception exUnblock) {
                    mExoPlayerView.showTextMessage(exUnblock.getMessage() == null ? "Unknown error" : exUnblock.getMessage());
                }
            } else {
                // Shows the message, or "Unknown error" when the exception carries none.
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

        // Decrypts the local file with a new ContentProviderImpl and plays the result without
        // authorization and without resuming. LicenseExpiredException and SecurityException from
        // the provider propagate, and the callers turn them into the expired and migration
        // messages.
        String mSDCardLocation = MTPreferenceUtils.getString("pref_key_sdcard_location", "", getActivity());

        mExoPlayerView.setVisibility(View.VISIBLE);
        mExoPlayerView.stopLoading(false);

        mTvOnlineOfflineDesc.setVisibility(View.GONE);

        mOnlineOfflineMainConatner.setVisibility(View.GONE);



        contentProvider = new ContentProviderImpl(getActivity());
        contentProvider.enableReadOnlySupport();
        contentProvider.setSharedFolderPath("/mnt/sdcard/shared");
        contentProvider.setSharedFolderConstant("/mnt/sdcard/shared");
        String mInputEncryptedFilePath =
                mSDCardLocation + File.separator + Utility.getProductCode(getActivity()) + File.separator + mAVFileUrlOffline;

        String mFilePath = contentProvider.getPlayableContent(mInputEncryptedFilePath);

        // Kept for the fullscreen hand-off in clickOnFullScreen.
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

        mExoPlayerView.initializePlayer(uris,
                "",
                false,
                extensionRendererMode, mediaDataSourceFactory, BANDWIDTH_METER, false);
    }


    /**
     * Looks up every view used later and prepares the player: this fragment hears controller
     * visibility changes, and phones or portrait-locked screens get setControllerVisibility(true,
     * false).
     */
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
        // The YouTube view is used only for content type 10.
        mYoutubePlayerView = (YouTubePlayerView) view.findViewById(R.id.youtube_view);
        mHtmlContentContainer = (RelativeLayout) view.findViewById(R.id.html_container);
        mHtmlWebview = (WebView) view.findViewById(R.id.courseStructurewebview);

        // Coin views animated by coinAddingAnimation.
        mCoinContainer = (RelativeLayout) view.findViewById(R.id.coin_container);
        mCoin = (ImageView) view.findViewById(R.id.coin);
        mCoinCopy = (ImageView) view.findViewById(R.id.coinCopy);
        mFlipCoinContainer = (RelativeLayout) view.findViewById(R.id.container_flip);
    }

    /**
     * Numbers the walkthrough steps from what is on screen. Rating is always step 1. With a video,
     * play, notes, revision and speed follow as 2 to 5 and a visible test list is 6; without one,
     * a visible test list is step 2 and the player steps are set to 0. With neither, step 1 is
     * also the last.
     */
    public void setHelpPosition() {
        mHelpPosition = 1;
        HELP_RATING = 1;
        mHelpLastPosition = 1;

        // The no-video label being GONE means a video is present.
        if (mExoPlayerView.mTvNoVideoAvailable.getVisibility() == View.GONE) {
            HELP_PLAY = 2;
            HELP_VNOTE = 3;
            HELP_REVISION = 4;
            HELP_VIDEO_SPEED_CONTAINER = 5;
            mHelpLastPosition = 5;

            if (mRecyclerViewTest.getVisibility() == View.VISIBLE) {
                HELP_TEST = 6;
                mHelpLastPosition = 6;

            }
        } else {
            if (mRecyclerViewTest.getVisibility() == View.VISIBLE) {
                HELP_TEST = 2;
                mHelpLastPosition = 2;

                // Zero never matches mHelpPosition, which starts at 1 and only grows, so these
                // steps are skipped.
                HELP_PLAY = 0;
                HELP_VNOTE = 0;
                HELP_REVISION = 0;
                HELP_VIDEO_SPEED_CONTAINER = 0;
            }

        }
    }

    /**
     * Shows the walkthrough card for mHelpPosition: the branch whose step number matches picks the
     * target view, title, text and highlight shape. The last step gets the got-it button, is
     * marked last and loses the don't-show-again option; otherwise canDisable follows the
     * curriculum-help preference, and the skip flag comes from its own preference.
     */
    public void setHelpBuilder() {

        String msg = "";
        String title = "";
        String positiveButton = "";
        int shape = CIRCLE_SHAPE;
        ViewGroup view = null;
        boolean isLast = false;
        boolean canDisable = MTPreferenceUtils.getBoolean("pref_key_is_help_show_curriculum", true, getActivity());
        positiveButton = getResources().getString(R.string.next);


        if (mHelpPosition == HELP_PLAY) {

            view = mExoPlayerView.mPlayContainer;
            title = getResources().getString(R.string.play);
            msg = getResources().getString(R.string.video_play_desc);
            shape = CIRCLE_SHAPE;

        } else if (mHelpPosition == HELP_VNOTE) {

            view = mExoPlayerView.mVnoteContainer;
            title = getResources().getString(R.string.vnote);
            msg = getResources().getString(R.string.vnote_desc);
            shape = CIRCLE_SHAPE;

        } else if (mHelpPosition == HELP_REVISION) {

            view = mExoPlayerView.mRevisionContainer;
            title = getResources().getString(R.string.revision);
            msg = getResources().getString(R.string.revision_desc);
            shape = CIRCLE_SHAPE;

        } else if (mHelpPosition == HELP_VIDEO_SPEED_CONTAINER) {

            view = mExoPlayerView.mVideoSpeedContainer;
            title = getResources().getString(R.string.help_video_speed_title);
            msg = getResources().getString(R.string.help_video_speed_desc);
            shape = RECTANGLE_SHAPE;

            // Speed is the last step when no test list is shown, since mHelpLastPosition is then
            // 5.
            if (mHelpPosition == mHelpLastPosition) {
                positiveButton = getResources().getString(R.string.gotit);
                isLast = true;
                canDisable = false;
            }


        } else if (mHelpPosition == HELP_RATING) {

            // Rating is last when neither a video nor tests are shown, since mHelpLastPosition is
            // then 1.
            view = mRatingContaner;
            title = getResources().getString(R.string.rating);
            msg = getResources().getString(R.string.rating_desc);
            shape = CIRCLE_SHAPE;

            if (mHelpPosition == mHelpLastPosition) {
                positiveButton = getResources().getString(R.string.gotit);
                isLast = true;
                canDisable = false;
            }

        } else if (mHelpPosition == HELP_TEST) {

            view = mRecyclerViewTest;
            title = getResources().getString(R.string.test_tile);
            msg = getResources().getString(R.string.test_tile_desc);
            shape = RECTANGLE_SHAPE;

            if (mHelpPosition == mHelpLastPosition) {
                positiveButton = getResources().getString(R.string.gotit);
                isLast = true;
                canDisable = false;
            }
        }

        // this is passed as the INextClickListener, so the card's buttons come back to
        // onHelpNextClick, onCheckBoxCheckChange and onSkipClick.
        Utility.setHelpBuilder(getActivity(), view, title, positiveButton, msg, isLast, canDisable, shape, this,
                MTPreferenceUtils.getBoolean("pref_key_is_help_skip_show_curriculum", false, getActivity()));
    }

    /**
     * Advances the walkthrough. A skip request stores the skip flag and turns the curriculum help
     * preference off; the step is then raised and, while it is within mHelpLastPosition, the next
     * card shows and the scroll view moves to the bottom for the test list or to the top
     * otherwise. Past the last step nothing more is shown.
     */
    @Override
    public void onHelpNextClick(boolean skipShow) {

        if (skipShow) {
            MTPreferenceUtils.putBoolean("pref_key_is_help_skip_show_curriculum", true, getActivity());
            if (MTPreferenceUtils.getBoolean("pref_key_is_help_show_curriculum", true, getActivity())) {
                MTPreferenceUtils.putBoolean("pref_key_is_help_show_curriculum", false, getActivity());
            }

        }
        mHelpPosition++;
        if (mHelpPosition != 0 && mHelpPosition <= mHelpLastPosition) {
            setHelpBuilder();
            if (mHelpPosition == HELP_TEST) {
                mSrContainer.fullScroll(ScrollView.FOCUS_DOWN);
            } else
                mSrContainer.fullScroll(ScrollView.FOCUS_UP);
        }
    }

    /**
     * A checked box turns curriculum help off; unchecking turns it back on.
     */
    @Override
    public void onCheckBoxCheckChange(boolean isChecked) {
        if (isChecked) {
            MTPreferenceUtils.putBoolean("pref_key_is_help_show_curriculum", false, getActivity());
        } else {
            MTPreferenceUtils.putBoolean("pref_key_is_help_show_curriculum", true, getActivity());
        }
    }

    /**
     * Skipping turns curriculum help off without storing the skip flag.
     */
    @Override
    public void onSkipClick() {
        MTPreferenceUtils.putBoolean("pref_key_is_help_show_curriculum", false, getActivity());

    }

    /**
     * Name : setListeners()
     * Use : Listeners which should be initiated on create may be differet or changes according to screen size but overall will apply for all
     */
    private void setListeners() {

        // Set only from the loader once a video entry exists, so these views react to nothing
        // before content loads.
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
        // Only phones and portrait-locked screens resize the player here; other screens keep their
        // layout.
        super.onConfigurationChanged(newConfig);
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
            // showRatingDialog picks its layout from the current orientation, so an open dialog is
            // closed and built again to get the landscape layout.
            if(mRatingDialog!=null && mRatingDialog.isShowing())
            {
                mRatingDialog.dismiss();
                mRatingDialog= null;
                showRatingDialog();;
            }
            // Landscape hides the test list, divider and details and sizes the player to the full
            // display.
            mTestListContainer.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
            mVideoDetailContainer.setVisibility(View.GONE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // These are the container's own layout params, so the changes below alter the live
            // layout; the full height is applied to the player only.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mVideoContainer.getLayoutParams();
            params.width = displayMetrics.widthPixels;
            params.height = displayMetrics.heightPixels;

            mVideoContainer.getLayoutParams().width = params.width;


            mExoPlayerView.getLayoutParams().height = params.height;
            mExoPlayerView.getLayoutParams().width = params.width;
            mExoPlayerView.getLayoutParams().height = params.height;
            mExoPlayerView.setFullscreenMode(true);

        } else {

            // In portrait the dialog is rebuilt after 2000 ms rather than at once.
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

            // Portrait brings back the test list, divider and details and returns the container
            // and player to their dimension-resource sizes.
            mTestListContainer.setVisibility(View.VISIBLE);
            mDivider.setVisibility(View.VISIBLE);
            mVideoDetailContainer.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams rlVideoParams = (LinearLayout.LayoutParams) mVideoContainer.getLayoutParams();

            rlVideoParams.width = (int) getResources().getDimension(R.dimen.video_container_width);
            rlVideoParams.height = (int) getResources().getDimension(R.dimen.video_container_height);

            mVideoContainer.getLayoutParams().width = rlVideoParams.width;
            mVideoContainer.getLayoutParams().height = rlVideoParams.height;

            mExoPlayerView.getLayoutParams().width = rlVideoParams.width;
            mExoPlayerView.getLayoutParams().height = rlVideoParams.height;
            mExoPlayerView.setFullscreenMode(false);
        }
        // Notes are handed to the player again after resizing, with an empty list when none were
        // loaded.
        if (mVNoteVO == null) {
            mExoPlayerView.setVNotesData(new ArrayList<VNotesVo>(), ProductContentCodeAVLecture, Utility.getUserCode(getActivity()));
        }
        else {
            mExoPlayerView.setVNotesData(mVNoteVO, ProductContentCodeAVLecture, Utility.getUserCode(getActivity()));
        }

    }


    /**
     * Sets icon-font glyphs and colours on the empty-state, online, offline, download and
     * sample-rating icons, draws circular borders on the download and sample-rating icons, and on
     * phones or portrait-locked screens lets the activity follow the sensor orientation.
     */
    private void ApplyOpenSans() {
        //used for Applying ROBO font getDimens used as size in case we want to supply in Pixel of DP
        Utility.applyRoboTypface(getActivity(),mTvEmptyList,"ß",getResources().getColor(R.color.no_data_icon_color),0,getResources().getDimension(R.dimen.empty_image_size));
        Utility.applyRoboTypface(getActivity(),mTvOnline,"§",getResources().getColor(R.color.online_color),0,-1);
        Utility.applyRoboTypface(getActivity(),mTvOffline,"v",getResources().getColor(R.color.offline_color),0,-1);
        Utility.applyRoboTypface(getActivity(),mTvDownloadIcon,"D",getResources().getColor(R.color.offline_color),0,-1);
        Utility.applyRoboTypface(getActivity(),mTvSampleRate,"ĩ",getResources().getColor(R.color.offline_color),0,-1);


        mTvDownloadIcon.setBackground(Utility.getCircularBorder(0,getResources().getColor(R.color.video_download_start_color),1));
        mTvSampleRate.setBackground(Utility.getCircularBorder(0,getResources().getColor(R.color.offline_color),1));
        if(Utility.IsScreenTypeMobile(getActivity()) || Utility.checkIfPortraitLocked(getActivity())) {//if Screen type is handset or marchmellow the lock the screen on portrait then it will work this method
            // Lets the activity turn with the device, which is what sends landscape and portrait
            // changes to onConfigurationChanged here.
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

        // A host that does not implement IVideoCompletedListner fails here with a
        // ClassCastException naming the activity.
        try {
            mListner = (IVideoCompletedListner) activity;
        } catch (Exception e1) {
            throw new ClassCastException(activity.toString() + " must implement IVideoCompletedListner");
        }

    }



    /**
     * Marks the fragment as gone for async callbacks, clears the download flag, drops the listener
     * and cancels the loader and the latest download task. cancel(false) lets a running
     * doInBackground finish, but by AsyncTask's contract onPostExecute is then not called.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        mIsDestroyed = true;

        mIsDownloadstarted = false;
        mListner = null;

        if (mTask != null) {

            if (mTask.getStatus() != AsyncTask.Status.FINISHED) {
                mTask.cancel(false);
            }
        }


        mTask = null;
        cancelDataSavingTask();
    }


    /**
     * Same cleanup as onDetach; each step only sets flags or cancels tasks that are not finished,
     * so running both leaves the same state.
     */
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


    /**
     * Handles service answers routed to this fragment. An access-URL answer stores the stream URL,
     * token flag and key URL, sets subtitles and starts the player with resume on; a failure there
     * shows the no-video message. Download-stage answers, including the synthetic ones
     * DoDataSavingTask makes, each start a new DoDataSavingTask while a download is running. Other
     * tags are ignored.
     */
    @Override
    public void requestCompleted(IServiceResponse serviceResponse) {

        MTConstants.SERVICETYPES tempServiceTypes = serviceResponse.getRequestTagName();
        switch (tempServiceTypes) {
            case USER_ACCESS_CONTENT_URL_EXTERNAL:
                try {
                    ResAccessContentUrl res = ((ResAccessContentUrl) serviceResponse);
                    mAVFileUrlOnline = res.getMessage();
                    mPlayableURL = res.getMessage();
                    mIsHasToken = res.HasToken();
                    // Key URL: the API root preference, or the service root resource, plus the
                    // service_url_get_video_key format filled with the content code.
                    mAuthorizationUrl = MTPreferenceUtils.getString("pref_api_root_url", (getActivity().getResources().getString(R.string.service_url_root)), getActivity())
                            + String.format(getActivity().getResources().getString(R.string.service_url_get_video_key), ProductContentCodeAVLecture);

                    Uri[] avFileUriList = new Uri[]{Uri.parse(mAVFileUrlOnline)};
                    DataSource.Factory mediaDataSourceFactory = ((RoboApplication) getActivity().getApplication())
                            .buildDataSourceFactory(true, BANDWIDTH_METER);
                    boolean useExtensionRenderers = ((RoboApplication) getActivity().getApplication()).useExtensionRenderers();
                    int extensionRendererMode = useExtensionRenderers ? 1 : 0;
                    mExoPlayerView.setSubTitleUrl(res.getSubTitlePath());
                    mExoPlayerView.initializePlayer(avFileUriList, mAuthorizationUrl, mIsHasToken, extensionRendererMode, mediaDataSourceFactory, BANDWIDTH_METER, true);

                } catch (Exception e) {
                    e.printStackTrace();
                    mExoPlayerView.showTextMessage(getResources().getString(R.string.al_no_video_avl));
                }
                break;
            case APP_DOWNLOAD_MANIFEST:
            case VIDEO_DOWNLOAD_MANIFEST_1:
            case VIDEO_DOWNLOAD_CHUNKS:
            case VIDEO_DOWNLOAD_VERIFY:
                if (mIsDownloadstarted) {
                    // Only the newest task is kept in mDataSavingTask; earlier ones are not
                    // reached by cancelDataSavingTask.
                    mDataSavingTask = new DoDataSavingTask(tempServiceTypes);
                    mDataSavingTask.execute(serviceResponse);
                }
                break;
        }
    }




    /**
     * A non-empty message is shown in the player for access-URL and token-generation requests and
     * as a toast for others; with no message the access-URL request shows the generic error in the
     * player and other requests toast it.
     */
    @Override
    public void requestErrorOccured(IServiceResponse serviceResponse) {
        MTConstants.SERVICETYPES tempServiceTypes = serviceResponse.getRequestTagName();

        if (serviceResponse != null && serviceResponse.getMessage() != null && !serviceResponse.getMessage().equals("")) {
            if (tempServiceTypes != MTConstants.SERVICETYPES.USER_ACCESS_CONTENT_URL_EXTERNAL && tempServiceTypes != MTConstants.SERVICETYPES.USER_AUTHENTICATION_TOKEN_GENERATION) {
                Utility.showToast(getActivity(), serviceResponse.getMessage(), Toast.LENGTH_SHORT, Gravity.CENTER);
            } else {
                mExoPlayerView.showTextMessage(serviceResponse.getMessage());
            }
        } else {
            if (tempServiceTypes == MTConstants.SERVICETYPES.USER_ACCESS_CONTENT_URL_EXTERNAL)
                mExoPlayerView.showTextMessage(getResources().getString(R.string.generic_error));
            else
                Utility.showToast(getActivity(), getResources().getString(R.string.generic_error), Toast.LENGTH_SHORT, Gravity.CENTER);
        }
    }



    /**
     * Opens a test from the list. With a test code, IsTest true pauses the video, stops any
     * offline save and opens TestWelcomeScreen with a shared-element transition on the tapped
     * card; IsTest false opens the solution in TestDisplayActivity, but only when the test row has
     * a question-paper code and the item has an attempt count. An analytics event goes out in both
     * cases; with no test code a toast shows instead.
     */
    @Override
    public void TestClick(ProductContentDetailVo mData, Boolean IsTest,LinearLayout container) {
        // Marks the launch as a normal test before either screen opens.
        MTPreferenceUtils.putString("pref_key_test_type", MTConstants.SwitchToTest.NORMAL.toString(), getActivity());
        String databaseName = Utility.getProductDatabaseName(getActivity());
        if (!TextUtils.isEmpty(mData.getTestCode())) {
            HashMap<String, Object> clevertap = new HashMap<String, Object>();
            clevertap.put("test_name", mData.getProductContentDisplayName());
            if (IsTest) {
                clevertap.put("Action_performed", "test_started");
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
                // The dimension3 value must be an integer string; Integer.parseInt throws on
                // anything else.
                intent.putExtra("Duration",Integer.parseInt(mData.getDimension3Value()));
                intent.putExtra("isTest", IsTest);
                intent.putExtra("testTypeCode", mData.getContentTypeCode());
                intent.putExtra("isAvSolution", mData.getIsAvSolution());
                intent.putExtra("isTextSolution", mData.IsTextSolution());
                intent.putExtra("solutionStatus", mData.getSolutionStatus());
                intent.putExtra("isquestionChanged", mData.IsQuestionUpdated());


                // The shared element is the tapped card, under the transition name testcontainer.
                Pair<View, String> pair = Pair.create((View) container, "testcontainer");

                startActivity(intent, ActivityOptionsCompat.
                        makeSceneTransitionAnimation(getActivity(), pair).toBundle());


            } else {
                clevertap.put("Action_performed", "test_solution_viewed");
                clevertap.put("solution_viewed", "Yes");
                // The solution view needs the test row from the product database for its
                // question-paper code.
                TestVo testVo = DatabaseController.getInstance(getActivity()).getCourseDBManager(databaseName, false).getTestCodeWiseTestList(mData.getTestCode());
                if (testVo != null && !TextUtils.isEmpty(testVo.getPaperQuestionCode())) {
                    String questionPaperCode = testVo.getPaperQuestionCode();
                    // An empty attempt count leads to the solution-not-available toast.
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
        // Records a play session from millisecond positions; a session under 5 seconds records
        // nothing. Otherwise an activity row is inserted, the stored resume point cleared and the
        // view count updated: more than 90 percent adds one view, pauses and rewinds the player
        // and calls onVideoComplete; a shorter session adds one only if the lecture was viewed
        // before. The count is shown, uploaded when online, and a count of 1 brings the rating
        // prompt and a gamification event.
        float seconds = (float) bufferedPosition;
        // Holds whole seconds: 600400 ms becomes 600.4 and rounds to 600.
        int millis = (int) Math.round(seconds / 1000f);
        // Long arithmetic: 600400 of 620000 ms gives 60040000 / 620000 = 96 percent. Duration must
        // not be 0.
        int percent = (int) (100 * bufferedPosition / duration);
        // Access date to the minute.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String databaseName = Utility.getProductDatabaseName(getActivity());
        // The resume state goes back to window 0 and position -1 whenever this runs, short session
        // or not.
        mResumeWindow = 0;
        mResumePosition = -1L;
        if (millis >= 5) {
            UserActivityContentDetailVo uservo = new UserActivityContentDetailVo();
            uservo.setUserCode(Utility.getUserCode(getActivity()));
            uservo.setUserActivityID(Utility.getUniqueID(uservo.getUserCode(), "ACT-CONTENT-I-ID"));
            uservo.setAccessDate(dateFormatter.format(new Date()).toString());
            // Batch and center codes default to "0"; a student batch code in preferences replaces
            // the product batch code.
            String batchCode = "0", centerCode = "0";
            try {
                batchCode = MTPreferenceUtils.getString("pref_uservo_productvo_batchcode", "0", getActivity());
                centerCode = MTPreferenceUtils.getString("pref_uservo_productvo_centercode", "0", getActivity());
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
            // Each qualifying session gets its own row, with an id from Utility.getUniqueID and
            // its length in seconds.
            DatabaseController.getInstance(getActivity()).getCourseDBManager(databaseName, false).insertStudentContentActivityIndividualDetails(uservo, 0);
            // Stores a zero resume position and window for this content.
            DatabaseController.getInstance(getActivity()).
                    getCourseDBManager(databaseName, false)
                    .updateVideoPlayedDuration(ProductContentCodeAVLecture, Long.valueOf("0"), 0);
            // Current count for this user, batch and center.
            int videoViewCount = DatabaseController.getInstance(getActivity()).getCourseDBManager(databaseName, false).getStudentActivityAccessCount(ProductContentCodeAVLecture,
                    Utility.getUserCode(getActivity()), uservo.getBatchCode(), uservo.getCenterCode());


            // Example: 96 percent with a count of 2 stores 3, pauses, seeks to 0 and reports
            // completion with the module code.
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
                // Example: a 50 percent session with count 0 keeps 0 and blanks the access
                // duration; with count 2 it stores 3.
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
            mViewCount = String.valueOf(videoViewCount);
            // The upload needs a network and a non-empty user code.
            if (Utility.isNetworkConnectionAvailable(getActivity())) {
                if (Utility.getUserCode(getActivity()).isEmpty()) {
                } else
                    MTDataDownlaodService.startActionStudentActivityUpload(getActivity(), ProductContentCodeAVLecture, Utility.getProductCode(getActivity()), Utility.getUserCode(getActivity()));
            }
            // Sets the video-completed preference for the first view on a phone, or for any view
            // when portrait is locked.
            if((videoViewCount==1 && Utility.IsScreenTypeMobile(getActivity())) || Utility.checkIfPortraitLocked(getActivity())){
                MTPreferenceUtils.putBoolean("pref_key_video_completed", true, getActivity());
            }
        }
        // Checked even for sessions under 5 seconds as long as the count text is "1": after 2000
        // ms the rating dialog opens, and a Video gamification event goes out with the total
        // length in seconds and mTotalSeconds.
        if (mViewCount.equals("1")) {
            Handler handler;

                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showRatingDialog();
                    }
                }, 2000);

            uploadGamificationData("Video", 0, Math.round(mExoPlayerView.getPlayer().getDuration() / 1000F), mTotalSeconds, "0", false);
        }
    }

    /**
     * Hands playback to VideoViewActivity when the fullscreen button hides the inline player: the
     * position is saved, the inline player released, and the URL, resume point, revision state,
     * title, speed, online or offline source, key URL, notes and subtitle path are passed. It is
     * started for result with request code 1887 on the host activity, so the result goes to the
     * activity rather than this fragment.
     */
    @Override
    public void clickOnFullScreen(boolean isHidden) {

        if (isHidden) {
            if (mExoPlayerView != null && mExoPlayerView.getPlayer() != null) {
                mResumePosition = mExoPlayerView.getPlayer().getCurrentPosition();
                mResumeWindow = mExoPlayerView.getPlayer().getCurrentWindowIndex();
            }
            mExoPlayerView.releasePlayer();
            final Intent intent = new Intent(getActivity(), VideoViewActivity.class);
            intent.putExtra("path", mPlayableURL);
            intent.putExtra("isLocked", true);
            intent.putExtra("shouldAutoStart", mExoPlayerView.getPlayer().getPlayWhenReady());
            intent.putExtra("resumeWindow", mResumeWindow);
            intent.putExtra("resumePosition", mResumePosition);
            intent.putExtra("isrevisionadded", mIsRevisionAdded);
            intent.putExtra("backEnabled", false);
            intent.putExtra("productContentCode", ProductContentCodeAVLecture);
            intent.putExtra("title", mTitle.getText().toString());
            intent.putExtra("videospeed", mExoPlayerView.getSelectedVideoSpeed());
            if (!mIsonline) {
                intent.putExtra("isOnline", false);
                intent.putExtra("videoOffOrgPath", mAVFileUrlOffline);
            } else {
                intent.putExtra("isOnline", true);
            }
            // The encrypted flag and key URL follow mIsHasToken; an unencrypted source gets an
            // empty key URL.
            if (mIsHasToken) {
                intent.putExtra("authtoken", mAuthorizationUrl);
                intent.putExtra("isEncrypted", true);
            } else {
                intent.putExtra("authtoken", "");
                intent.putExtra("isEncrypted", false);
            }
            intent.putParcelableArrayListExtra("vnotedata", mVNoteVO);
            intent.putExtra("isvnotevisible", true);
            intent.putExtra("subtitlepath", mExoPlayerView.getSubTitleUrl());
            getActivity().startActivityForResult(intent, 1887);
        }
    }

    /**
     * Play-button callback. When a player exists, the play/pause label decides the timer: a label
     * showing the play text means playback just paused, so the timer stops; otherwise counting
     * starts. A real click also starts the timer and streams the lecture for online products, or
     * for offline products whose local file is absent.
     */
    @Override
    public void onVideoPlayClick(boolean isClick) {
        if (mExoPlayerView != null && mExoPlayerView.getPlayer() != null) {
            // Compares the button label with the play string resource, so this check depends on
            // that label text.
            if (mExoPlayerView.mTvPlayPauseText.getText().equals(getResources().getString(R.string.play))) {
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                    Log.d("Video spent time :", String.valueOf(mTotalSeconds));
                }
            } else {

                callTimer();
            }
        }

        if (isClick) {
            callTimer();
            // For offline products with the file present nothing more happens here.
            if (Utility.isProductOnline(getActivity())) {
                playOnlineVideo(isClick);
            } else {
                final String mSdcardPath = MTPreferenceUtils.getString("pref_key_sdcard_location", "", getActivity());
                File mOfflineVideo = new File(mSdcardPath + File.separator + Utility.getProductCode(getActivity()) + File.separator + mAVFileUrlOffline);
                if (!mOfflineVideo.exists()) {
                    playOnlineVideo(isClick);
                }
            }
        }
    }

    // Counts watched seconds while the video plays
    private void callTimer() {
        // Starts counting with a new timer; any running one is cancelled first so two never add at
        // once. The task runs at 0 ms and then every 1000 ms on the Timer's thread, so about 10
        // seconds of play adds 11.
        if (mTimer != null) {
            mTimer.cancel();
        }
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                mTotalSeconds = mTotalSeconds + 1;
            }
        };
        mTimer = new Timer();
        mTimer.scheduleAtFixedRate(timerTask, 0, 1000);
    }

    /**
     * Handles taps on the rating badge, the offline icon, the online icon and the save-offline
     * button.
     */
    @Override
    public void onClick(View view) {
        // Rating: stops the timer, sends the first-view Video event when the count is "0" and more
        // than 5 seconds were watched, pauses and opens the rating dialog.
        if (view == mRatingContaner) {
            if (mExoPlayerView != null && mExoPlayerView.getPlayer() != null) {
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                    Log.d("Video spent time :", String.valueOf(mTotalSeconds));
                }
                if (mViewCount.equals("0") && mTotalSeconds > 5)
                    uploadGamificationData("Video", 0, Math.round(mExoPlayerView.getPlayer().getDuration() / 1000f), mTotalSeconds, "0", false);
            }
            pauseVideo();
            showRatingDialog();

        } else if (view == mOfflineIconContainer) {
            // Offline icon: plays the decrypted local file, mapping an expired licence and a
            // security failure to their messages.
            mIsonline = false;
            try {
                playOfflineVideo();
            } catch (LicenseExpiredException le) {
                if (getResources().getBoolean(R.bool.is_debug_enabled))
                    le.printStackTrace();
                mExoPlayerView.showTextMessage(getResources().getString(R.string.al_content_expired));

            } catch (com.soldevia.security.exceptions.SecurityException se) {
                if (getResources().getBoolean(R.bool.is_debug_enabled))
                    se.printStackTrace();
                mExoPlayerView.showTextMessage(getResources().getString(R.string.al_content_migration_not_done));
            } catch (Exception e) {
                if (getResources().getBoolean(R.bool.is_debug_enabled))
                    e.printStackTrace();
            }
        } else if (view == mOnlineIconContainer) {
            // Online icon: streams without counting a saved-video play.
            mIsonline = true;
            playOnlineVideo(false);
        } else if (view == mDownloadVideoContainer) {
            // Save-offline button. When idle it needs a network, a yes on the prompt and a server
            // answer allowing the download; while a download runs it offers to abort.
            if (!mIsDownloadstarted) {
                if (Utility.isNetworkConnectionAvailable(getActivity())) {
                    Utility.showYesNoAlert(mDownloadVideoContainer, getActivity(), getResources().getString(R.string.download_confirmation_title), getResources().getString(R.string.download_confirmation_desc),
                            new OnAlertYesNoListner() {
                                @Override
                                public void onPositiveButtonClick(Object obj) {

                                    String userCode = Utility.getUserCode(getActivity());

                                    // Status 1 is sent to the server first; its JSON answer must
                                    // carry isSuccess and AllowDownload both true. getBoolean
                                    // throws JSONException when either key is absent, which ends
                                    // in the unable-to-download toast.
                                    ServiceContoller.getInstance(getActivity()).getServiceAdapter().assignVideoDownloadStatus(userCode, ProductContentCodeAVLecture, 1, MTConstants.SERVICETYPES.USER_VIDEO_DOWNLOAD_STATUS, new IServiceResponseListener() {
                                        @Override
                                        public void requestCompleted(IServiceResponse response) {
                                            String responsemsg = response.getMessage();
                                            boolean isSuccess = false;
                                            boolean allowDownload = false;
                                            String message = "";

                                            if (!TextUtils.isEmpty(responsemsg)) {
                                                try {
                                                    JSONObject jsonObject = new JSONObject(responsemsg);
                                                    isSuccess = jsonObject.getBoolean("isSuccess");
                                                    allowDownload = jsonObject.getBoolean("AllowDownload");
                                                    // The message falls back to the unable-to-download
                                                    // string when the server sends none; it is shown
                                                    // only when the download is refused.
                                                    if (jsonObject.has("Message"))
                                                        message = jsonObject.getString("Message");
                                                    else
                                                        message = getResources().getString(R.string.message_unable_to_download_video);

                                                    if (isSuccess && allowDownload) {

                                                        // Starts or resumes only from status 0 or 1; status
                                                        // 2 leaves everything as it is.
                                                        if (mDownloadStatus == 1 || mDownloadStatus == 0) {

                                                            // The "status" property starts as completed and is
                                                            // overwritten below with started for status 0 or
                                                            // resume for status 1.
                                                            HashMap<String, Object> eventProperty = new HashMap<>();
                                                            eventProperty.put("Action_performed", "video_downloaded");
                                                            eventProperty.put("status", "completed");
                                                            eventProperty.put("course_name", Utility.getProductName(getActivity()));
                                                            eventProperty.put("subject_name", MTPreferenceUtils.getString("pref_key_course_structure_subject_display_name", "", getActivity()));

                                                            if (mDownloadStatus == 0)
                                                                eventProperty.put("status", "started");
                                                            else
                                                                eventProperty.put("status", "resume");

                                                            Utility.sendCleverTapEvents(getActivity(), eventProperty, "Content_View");

                                                            // Counters start from zero even on resume; segments
                                                            // already on disk are not fetched again in
                                                            // DoDataSavingTask, yet they are counted again.
                                                            mChunksDownloaded = 0;
                                                            mManifest1Size = 0;
                                                            mManifest2Size = 0;
                                                            mManifest3Size = 0;
                                                            mIsDownloadstarted = true;
                                                            mDownloadStatus = 1;

                                                            MTPreferenceUtils.putBoolean("pref_key_video_state_changed", true, getActivity());
                                                            // State is saved per module under <module
                                                            // code>_pref_key_video_state, for example
                                                            // M7_pref_key_video_state, along with the
                                                            // state-changed flag.
                                                            MTPreferenceUtils.putInt(String.format("%1$s_pref_key_video_state", mModuleCode), mDownloadStatus, getActivity());
                                                            mListner.onVideoDownloadStateChanged(mDownloadStatus, mModuleCode);
                                                            // Swaps the icon for the percentage text and a ring
                                                            // reset to 0; the reset is posted to the ring's
                                                            // queue so it runs after the current callback.
                                                            mTvDownloadIcon.setVisibility(View.INVISIBLE);
                                                            mTvDownloadProgressText.setVisibility(View.VISIBLE);
                                                            mDownloadProgressBar.setVisibility(View.VISIBLE);
                                                            mDownloadProgressBar.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    mDownloadProgressBar.setProgress(0.0f);
                                                                }
                                                            }, 0);
                                                            mTvDownloadText.setText(getResources().getString(R.string.saving_offline));

                                                            // Without a stream URL the access URL is fetched
                                                            // first; with one the master manifest is requested
                                                            // at once.
                                                            if (TextUtils.isEmpty(mPlayableURL)) {
                                                                ServiceContoller.getInstance(getActivity()).getServiceAdapter().getContentAccessUrl(mAVFileUrlOffline, ProductContentCodeAVLecture, MTConstants.SERVICETYPES.USER_ACCESS_CONTENT_URL_EXTERNAL, new IServiceResponseListener() {
                                                                    @Override
                                                                    public void requestCompleted(IServiceResponse response) {
                                                                        ResAccessContentUrl resAccesContentUrl = (ResAccessContentUrl) response;

                                                                        // An access URL containing .mp4, in any case, is
                                                                        // treated as not downloadable: status returns to 0,
                                                                        // the listener is told, a toast shows and the button
                                                                        // is reset.
                                                                        if (resAccesContentUrl.getMessage().toLowerCase().contains(".mp4")) {
                                                                            mDownloadStatus = 0;
                                                                            mListner.onVideoDownloadStateChanged(mDownloadStatus, mModuleCode);
                                                                            Utility.showToast(getActivity(), getResources().getString(R.string.video_not_available_for_download), Toast.LENGTH_SHORT, Gravity.CENTER);
                                                                            setVideoDownloadStatus();
                                                                        } else {
                                                                            // Otherwise the same fields as in requestCompleted
                                                                            // are filled, then the master manifest is requested
                                                                            // under APP_DOWNLOAD_MANIFEST with this fragment as
                                                                            // listener, which starts the DoDataSavingTask chain.
                                                                            mAVFileUrlOnline = resAccesContentUrl.getMessage();
                                                                            mPlayableURL = resAccesContentUrl.getMessage();
                                                                            mIsHasToken = resAccesContentUrl.HasToken();
                                                                            mAuthorizationUrl = MTPreferenceUtils.getString("pref_api_root_url", getActivity().getResources().getString(com.quanenia.mtservicelib.R.string.service_url_root), getActivity())
                                                                                    + String.format(getActivity().getResources().getString(R.string.service_url_get_video_key), ProductContentCodeAVLecture);
                                                                            // Example destination: product P, subject S and
                                                                            // content C give P/S/C.
                                                                            String destinationFolder = Utility.getProductCode(getActivity()) + File.separator + MTPreferenceUtils.getString("pref_key_course_structure_subject_code", "", getActivity()) + File.separator + ProductContentCodeAVLecture;
                                                                            ServiceContoller.getInstance(getActivity()).getServiceAdapter().getVidDownloadData(mPlayableURL, mAuthorizationUrl, destinationFolder, MTConstants.SERVICETYPES.APP_DOWNLOAD_MANIFEST, CourseStructureTab.this);
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void requestErrorOccured(IServiceResponse response) {
                                                                        // Access-URL failures show in the player and others
                                                                        // as a toast, then the button is redrawn from
                                                                        // mDownloadStatus.
                                                                        MTConstants.SERVICETYPES tag = response != null ? response.getRequestTagName() : null;
                                                                        if (response != null && response.getMessage() != null && !response.getMessage().equals("")) {
                                                                            switch (tag) {

                                                                                case USER_ACCESS_CONTENT_URL_EXTERNAL:
                                                                                    if (response.getCode() == 602) {
                                                                                        mExoPlayerView.showTextMessage(response.getMessage());
                                                                                    } else {
                                                                                        mExoPlayerView.showTextMessage(response.getMessage());
                                                                                    }
                                                                                    break;

                                                                                default:
                                                                                    Utility.showToast(getActivity(), (response.getMessage()), Toast.LENGTH_SHORT, Gravity.CENTER);
                                                                                    break;
                                                                            }
                                                                        } else {
                                                                            Utility.showToast(getActivity(), getResources().getString(R.string.generic_error), Toast.LENGTH_SHORT, Gravity.CENTER);
                                                                        }
                                                                        setVideoDownloadStatus();
                                                                    }
                                                                });

                                                            } else {
                                                                String destinationFolder = Utility.getProductCode(getActivity()) + File.separator + MTPreferenceUtils.getString("pref_key_course_structure_subject_code", "", getActivity()) + File.separator + ProductContentCodeAVLecture;
                                                                ServiceContoller.getInstance(getActivity()).getServiceAdapter().getVidDownloadData(mPlayableURL, mAuthorizationUrl, destinationFolder, MTConstants.SERVICETYPES.APP_DOWNLOAD_MANIFEST, CourseStructureTab.this);
                                                            }
                                                        }
                                                    } else {
                                                        // A refused download shows the server's message or
                                                        // the fallback text.
                                                        Utility.showToast(getActivity(), message, Toast.LENGTH_SHORT, Gravity.CENTER);
                                                    }
                                                } catch (JSONException exception) {
                                                    exception.printStackTrace();
                                                    Utility.showToast(getActivity(), getResources().getString(R.string.message_unable_to_download_video), Toast.LENGTH_SHORT, Gravity.CENTER);
                                                }
                                            } else {
                                                Utility.showToast(getActivity(), getResources().getString(R.string.message_unable_to_download_video), Toast.LENGTH_SHORT, Gravity.CENTER);
                                            }
                                        }

                                        // The status request failed: the server message or the
                                        // fallback text is toasted and nothing else changes.
                                        @Override
                                        public void requestErrorOccured(IServiceResponse response) {
                                            if (response != null && response.getMessage() != null && !response.getMessage().equals("")) {
                                                Utility.showToast(getActivity(), (response.getMessage()), Toast.LENGTH_SHORT, Gravity.CENTER);
                                            } else {
                                                Utility.showToast(getActivity(), getResources().getString(R.string.message_unable_to_download_video), Toast.LENGTH_SHORT, Gravity.CENTER);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onNegativeButtonClick(Object obj) {

                                }
                            });
                } else {
                    Utility.showToast(getActivity(), getResources().getString(R.string.al_no_internet_msg), Toast.LENGTH_SHORT, Gravity.CENTER);
                }
            } else {
                // Download running: a yes stops it through stopVideoDownload.
                Utility.showYesNoAlert(mDownloadVideoContainer, getActivity(), getResources().getString(R.string.download_confirmation_title), getResources().getString(R.string.abort_download_desc),
                        new OnAlertYesNoListner() {
                            @Override
                            public void onPositiveButtonClick(Object obj) {
                                stopVideoDownload();
                            }

                            @Override
                            public void onNegativeButtonClick(Object obj) {

                            }
                        });
            }
        }
    }

    /**
     * Aborts the running save: clears the counters and the started flag, cancels the newest task
     * and redraws the button. mDownloadStatus was set to 1 when the save began, so the button now
     * offers resume. Does nothing when no save is running.
     */
    private void stopVideoDownload() {
        if (mIsDownloadstarted) {
            mChunksDownloaded = 0;
            mManifest1Size = 0;
            mManifest2Size = 0;
            mManifest3Size = 0;
            mIsDownloadstarted = false;
            cancelDataSavingTask();
            setVideoDownloadStatus();
        }
    }

    /**
     * Displays the dialog for handling the rating popup
     */
    private void showRatingDialog() {
        // The rating dialog needs a network; without one a toast asks the user to connect.
        if (!Utility.isNetworkConnectionAvailable(getActivity())) {
            Utility.showToast(getActivity(), "To rate this video lecture, please connect to internet.", Toast.LENGTH_LONG, Gravity.CENTER);
        } else {
            // Builds the dialog each time: layout by current orientation, icon glyphs and fonts,
            // then pre-selection from mTvMyRatng's tag. Ratings below the current one are
            // disabled, so a rating can be kept or raised but not lowered. Each option highlights
            // itself, clears the rest, plays the overshoot animation, whose end closes the dialog,
            // and calls popupRateClick with 1 to 5.
            mRatingDialog = new Dialog(getActivity(), R.style.Theme_Dialog_Translucent);
            mRatingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // Determines the screen orientation to change the popup layout accordingly
            int orientation = getActivity().getResources().getConfiguration().orientation;
            // Portrait uses the mobile layout; any other orientation uses the wide one.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                mRatingDialog.setContentView(R.layout.rating_popup_mobile);
            } else {
                mRatingDialog.setContentView(R.layout.rating_popup);
            }

            mRatingDialog.setCanceledOnTouchOutside(false);
            mRatingDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mRatingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
            mRatingDialog.getWindow().getAttributes().windowAnimations = R.style.Theme_Dialog_Translucent;
            mRatingDialog.show();

            LinearLayout llMainContainer = (LinearLayout) mRatingDialog.findViewById(R.id.RatingPopup);
            final LinearLayout llDidntHelp = (LinearLayout) mRatingDialog.findViewById(R.id.DidntHelpContainer);
            final LinearLayout llCanbeBetter = (LinearLayout) mRatingDialog.findViewById(R.id.CanbeBetterContainer);
            final LinearLayout llGood = (LinearLayout) mRatingDialog.findViewById(R.id.GoodContainer);
            final LinearLayout llVeryGood = (LinearLayout) mRatingDialog.findViewById(R.id.VeryGoodContainer);
            final LinearLayout llLoveIt = (LinearLayout) mRatingDialog.findViewById(R.id.IamLovingItContainer);
            TextView txtPopupTitle = (TextView) mRatingDialog.findViewById(R.id.txtPopupTitle);
            final TextView tvIconDidntHelp = (TextView) mRatingDialog.findViewById(R.id.txtIconDidntHelp);
            final TextView tvDidntHelp = (TextView) mRatingDialog.findViewById(R.id.txtDidntHelp);
            final TextView tvIconCanbeBetter = (TextView) mRatingDialog.findViewById(R.id.txtIconCanbeBetter);
            final TextView tvCanbeBetter = (TextView) mRatingDialog.findViewById(R.id.txtCanbeBetter);
            final TextView tvIconGood = (TextView) mRatingDialog.findViewById(R.id.txtIconGood);
            final TextView tvGood = (TextView) mRatingDialog.findViewById(R.id.txtGood);
            final TextView tvIconVeryGood = (TextView) mRatingDialog.findViewById(R.id.txtIconVeryGood);
            final TextView tvVeryGood = (TextView) mRatingDialog.findViewById(R.id.txtVeryGood);
            final TextView tvIconLovingIt = (TextView) mRatingDialog.findViewById(R.id.txtIconIamLovingIt);
            final TextView tvIamLovingIt = (TextView) mRatingDialog.findViewById(R.id.txtIamLovingIt);
            final Button btnRate = (Button) mRatingDialog.findViewById(R.id.btnRate);
            Button btnCancel = (Button) mRatingDialog.findViewById(R.id.btnRateCancel);

            Utility.applyRoboTypface(getActivity(), tvIconDidntHelp, "\u011d", Color.BLACK, 0, getResources().getDimension(R.dimen.rating_icon_size));
            Utility.applyRoboTypface(getActivity(), tvIconCanbeBetter, "\u011f", Color.BLACK, 0, getResources().getDimension(R.dimen.rating_icon_size));
            Utility.applyRoboTypface(getActivity(), tvIconGood, "\u0127", Color.BLACK, 0, getResources().getDimension(R.dimen.rating_icon_size));
            Utility.applyRoboTypface(getActivity(), tvIconVeryGood, "\u012c", Color.BLACK, 0, getResources().getDimension(R.dimen.rating_icon_size));
            Utility.applyRoboTypface(getActivity(), tvIconLovingIt, "\u0129", Color.BLACK, 0, getResources().getDimension(R.dimen.rating_icon_size));
            Utility.applyOpenSansTypface(getActivity(), txtPopupTitle, getString(R.string.opensans_bold_3));
            Utility.applyOpenSansTypface(getActivity(), tvDidntHelp, getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(getActivity(), tvCanbeBetter, getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(getActivity(), tvGood, getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(getActivity(), tvVeryGood, getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(getActivity(), tvIamLovingIt, getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(getActivity(), btnRate, getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(getActivity(), btnCancel, getString(R.string.opensans_regular_2));
            llMainContainer.setBackground(Utility.getRectangleBorder(Color.WHITE, new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 2, Color.WHITE));
            btnRate.setBackground(Utility.getRectangleBorder(getResources().getColor(R.color.rating_fill_color), new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 2, getResources().getColor(R.color.rating_fill_color)));
            btnRate.setTextColor(Color.WHITE);

            btnCancel.setBackground(Utility.getRectangleBorder(getResources().getColor(R.color.transparent_bg), new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 2, getResources().getColor(R.color.rating_fill_color)));
            btnCancel.setTextColor(getResources().getColor(R.color.rating_fill_color));
            // The rate button stays hidden, so the options submit directly.
            btnRate.setVisibility(View.GONE);

            // The tag holds the current rating as text or number, or -1 when there is none; it is
            // set by the loader or popupRateClick and must be present before this dialog opens.
            if (Integer.parseInt(mTvMyRatng.getTag().toString()) == 1) {
                tvIconLovingIt.setTag(0);
                tvIconDidntHelp.setTag(1);
                tvIconCanbeBetter.setTag(0);
                tvIconGood.setTag(0);
                tvIconVeryGood.setTag(0);
                tvIconDidntHelp.setBackground(Utility.getCircularBorder(getResources().getColor(R.color.rating_fill_color), 0, 0));
                Utility.applyRoboTypface(getActivity(), tvIconDidntHelp, "\u011e", getResources().getColor(R.color.rating_fill_color), 0, getResources().getDimension(R.dimen.rating_icon_size));
            } else if (Integer.parseInt(mTvMyRatng.getTag().toString()) == 2) {
                tvIconLovingIt.setTag(0);
                tvIconDidntHelp.setTag(0);
                tvIconCanbeBetter.setTag(1);
                tvIconGood.setTag(0);
                tvIconVeryGood.setTag(0);
                // Example: rating 3 disables the first two options and highlights the third.
                llDidntHelp.setEnabled(false);
                tvIconCanbeBetter.setBackground(Utility.getCircularBorder(getResources().getColor(R.color.rating_fill_color), 0, 0));
                Utility.applyRoboTypface(getActivity(), tvIconCanbeBetter, "\u0122", getResources().getColor(R.color.rating_fill_color), 0, getResources().getDimension(R.dimen.rating_icon_size));
            } else if (Integer.parseInt(mTvMyRatng.getTag().toString()) == 3) {
                tvIconLovingIt.setTag(0);
                tvIconDidntHelp.setTag(0);
                tvIconCanbeBetter.setTag(0);
                tvIconGood.setTag(1);
                tvIconVeryGood.setTag(0);
                llDidntHelp.setEnabled(false);
                llCanbeBetter.setEnabled(false);
                tvIconGood.setBackground(Utility.getCircularBorder(getResources().getColor(R.color.rating_fill_color), 0, 0));
                Utility.applyRoboTypface(getActivity(), tvIconGood, "\u012d", getResources().getColor(R.color.rating_fill_color), 0, getResources().getDimension(R.dimen.rating_icon_size));
            } else if (Integer.parseInt(mTvMyRatng.getTag().toString()) == 4) {
                tvIconLovingIt.setTag(0);
                tvIconDidntHelp.setTag(0);
                tvIconCanbeBetter.setTag(0);
                tvIconGood.setTag(0);
                tvIconVeryGood.setTag(1);
                llDidntHelp.setEnabled(false);
                llCanbeBetter.setEnabled(false);
                llGood.setEnabled(false);
                tvIconVeryGood.setBackground(Utility.getCircularBorder(getResources().getColor(R.color.rating_fill_color), 0, 0));
                Utility.applyRoboTypface(getActivity(), tvIconVeryGood, "\u012b", getResources().getColor(R.color.rating_fill_color), 0, getResources().getDimension(R.dimen.rating_icon_size));
            } else if (Integer.parseInt(mTvMyRatng.getTag().toString()) == 5) {
                tvIconLovingIt.setTag(1);
                tvIconDidntHelp.setTag(0);
                tvIconCanbeBetter.setTag(0);
                tvIconGood.setTag(0);
                tvIconVeryGood.setTag(0);
                llDidntHelp.setEnabled(false);
                llCanbeBetter.setEnabled(false);
                llGood.setEnabled(false);
                llVeryGood.setEnabled(false);
                tvIconLovingIt.setBackground(Utility.getCircularBorder(getResources().getColor(R.color.rating_fill_color), 0, 0));
                Utility.applyRoboTypface(getActivity(), tvIconLovingIt, "\u0128", getResources().getColor(R.color.rating_fill_color), 0, getResources().getDimension(R.dimen.rating_icon_size));
            }

            btnRate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnRate.setBackground(Utility.getRectangleBorder(getResources().getColor(R.color.rating_fill_color), new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 2, getResources().getColor(R.color.rating_fill_color)));
                    btnRate.setTextColor(Color.WHITE);

                    if (mRatingDialog.isShowing()) {
                        mRatingDialog.dismiss();
                    }
                    popupRateClick(5);
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRatingDialog.dismiss();
                }
            });


            // Overshoot animation played on the chosen icon; its end closes the dialog.
            final Animation myAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.overshoot);
            myAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (mRatingDialog.isShowing())
                        mRatingDialog.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });


            // Option 1: marks its icon with tag 1 and the filled style, resets the other four to
            // tag 0 and grey text, then submits 1. The handlers below do the same for 2 to 5.
            llDidntHelp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvIconDidntHelp.setTag(1);
                    tvIconDidntHelp.setBackground(Utility.getCircularBorder(getResources().getColor(R.color.rating_fill_color), 0, 0));
                    tvIconDidntHelp.startAnimation(myAnim);
                    Utility.applyRoboTypface(getActivity(), tvIconDidntHelp, "\u011e", getResources().getColor(R.color.rating_fill_color), 0, getResources().getDimension(R.dimen.rating_icon_size));
                    tvDidntHelp.setTextColor(getResources().getColor(R.color.rating_fill_color));

                    Utility.applyRoboTypface(getActivity(), tvIconCanbeBetter, "\u011f", Color.BLACK, 0, getResources().getDimension(R.dimen.rating_icon_size));
                    tvCanbeBetter.setTextColor(Color.GRAY);
                    tvIconCanbeBetter.setBackground(null);
                    tvIconCanbeBetter.setTag(0);

                    Utility.applyRoboTypface(getActivity(), tvIconGood, "\u0127", Color.BLACK, 0, getResources().getDimension(R.dimen.rating_icon_size));
                    tvGood.setTextColor(Color.GRAY);
                    tvIconGood.setBackground(null);
                    tvIconGood.setTag(0);

                    Utility.applyRoboTypface(getActivity(), tvIconVeryGood, "\u012c", Color.BLACK, 0, getResources().getDimension(R.dimen.rating_icon_size));
                    tvVeryGood.setTextColor(Color.GRAY);
                    tvIconVeryGood.setTag(0);
                    tvIconVeryGood.setBackground(null);

                    Utility.applyRoboTypface(getActivity(), tvIconLovingIt, "\u0129", Color.BLACK, 0, getResources().getDimension(R.dimen.rating_icon_size));
                    tvIamLovingIt.setTextColor(Color.GRAY);
                    tvIconLovingIt.setTag(0);
                    tvIconLovingIt.setBackground(null);

                    popupRateClick(1);
                }
            });

            llCanbeBetter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvIconCanbeBetter.setTag(1);
                    tvIconCanbeBetter.setBackground(Utility.getCircularBorder(getResources().getColor(R.color.rating_fill_color), 0, 0));
                    tvIconCanbeBetter.startAnimation(myAnim);
                    Utility.applyRoboTypface(getActivity(), tvIconCanbeBetter, "\u0122", getResources().getColor(R.color.rating_fill_color), 0, getResources().getDimension(R.dimen.rating_icon_size));
                    tvCanbeBetter.setTextColor(getResources().getColor(R.color.rating_fill_color));


                    Utility.applyRoboTypface(getActivity(), tvIconDidntHelp, "\u011d", Color.BLACK, 0, getResources().getDimension(R.dimen.rating_icon_size));
                    tvDidntHelp.setTextColor(Color.GRAY);
                    tvIconDidntHelp.setBackground(null);
                    tvIconDidntHelp.setTag(0);

                    Utility.applyRoboTypface(getActivity(), tvIconGood, "\u0127", Color.BLACK, 0, getResources().getDimension(R.dimen.rating_icon_size));
                    tvGood.setTextColor(Color.GRAY);
                    tvIconGood.setBackground(null);
                    tvIconGood.setTag(0);

                    Utility.applyRoboTypface(getActivity(), tvIconVeryGood, "\u012c", Color.BLACK, 0, getResources().getDimension(R.dimen.rating_icon_size));
                    tvVeryGood.setTextColor(Color.GRAY);
                    tvIconVeryGood.setTag(0);
                    tvIconVeryGood.setBackground(null);

                    Utility.applyRoboTypface(getActivity(), tvIconLovingIt, "\u0129", Color.BLACK, 0, getResources().getDimension(R.dimen.rating_icon_size));
                    tvIamLovingIt.setTextColor(Color.GRAY);
                    tvIconLovingIt.setTag(0);
                    tvIconLovingIt.setBackground(null);

                    popupRateClick(2);
                }
            });

            llGood.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvIconGood.setTag(1);
                    tvIconGood.setBackground(Utility.getCircularBorder(getResources().getColor(R.color.rating_fill_color), 0, 0));
                    tvIconGood.startAnimation(myAnim);
                    Utility.applyRoboTypface(getActivity(), tvIconGood, "\u012d", getResources().getColor(R.color.rating_fill_color), 0, getResources().getDimension(R.dimen.rating_icon_size));
                    tvGood.setTextColor(getResources().getColor(R.color.rating_fill_color));

                    Utility.applyRoboTypface(getActivity(), tvIconDidntHelp, "\u011d", Color.BLACK, 0, getResources().getDimension(R.dimen.rating_icon_size));
                    tvDidntHelp.setTextColor(Color.GRAY);
                    tvIconDidntHelp.setBackground(null);
                    tvIconDidntHelp.setTag(0);

                    Utility.applyRoboTypface(getActivity(), tvIconCanbeBetter, "\u011f", Color.BLACK, 0, getResources().getDimension(R.dimen.rating_icon_size));
                    tvCanbeBetter.setTextColor(Color.GRAY);
                    tvIconCanbeBetter.setBackground(null);
                    tvIconCanbeBetter.setTag(0);

                    Utility.applyRoboTypface(getActivity(), tvIconVeryGood, "\u012c", Color.BLACK, 0, getResources().getDimension(R.dimen.rating_icon_size));
                    tvVeryGood.setTextColor(Color.GRAY);
                    tvIconVeryGood.setTag(0);
                    tvIconVeryGood.setBackground(null);

                    Utility.applyRoboTypface(getActivity(), tvIconLovingIt, "\u0129", Color.BLACK, 0, getResources().getDimension(R.dimen.rating_icon_size));
                    tvIamLovingIt.setTextColor(Color.GRAY);
                    tvIconLovingIt.setTag(0);
                    tvIconLovingIt.setBackground(null);

                    popupRateClick(3);
                }
            });

            llVeryGood.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvIconVeryGood.setTag(1);
                    tvIconVeryGood.setBackground(Utility.getCircularBorder(getResources().getColor(R.color.rating_fill_color), 0, 0));
                    tvIconVeryGood.startAnimation(myAnim);
                    Utility.applyRoboTypface(getActivity(), tvIconVeryGood, "\u012b", getResources().getColor(R.color.rating_fill_color), 0, getResources().getDimension(R.dimen.rating_icon_size));
                    tvVeryGood.setTextColor(getResources().getColor(R.color.rating_fill_color));

                    Utility.applyRoboTypface(getActivity(), tvIconDidntHelp, "\u011d", Color.BLACK, 0, getResources().getDimension(R.dimen.rating_icon_size));
                    tvDidntHelp.setTextColor(Color.GRAY);
                    tvIconDidntHelp.setBackground(null);
                    tvIconDidntHelp.setTag(0);

                    Utility.applyRoboTypface(getActivity(), tvIconCanbeBetter, "\u011f", Color.BLACK, 0, getResources().getDimension(R.dimen.rating_icon_size));
                    tvCanbeBetter.setTextColor(Color.GRAY);
                    tvIconCanbeBetter.setBackground(null);
                    tvIconCanbeBetter.setTag(0);

                    Utility.applyRoboTypface(getActivity(), tvIconGood, "\u0127", Color.BLACK, 0, getResources().getDimension(R.dimen.rating_icon_size));
                    tvGood.setTextColor(Color.GRAY);
                    tvIconGood.setBackground(null);
                    tvIconGood.setTag(0);

                    Utility.applyRoboTypface(getActivity(), tvIconLovingIt, "\u0129", Color.BLACK, 0, getResources().getDimension(R.dimen.rating_icon_size));
                    tvIamLovingIt.setTextColor(Color.GRAY);
                    tvIconLovingIt.setTag(0);
                    tvIconLovingIt.setBackground(null);

                    popupRateClick(4);
                }
            });

            llLoveIt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvIconLovingIt.setTag(1);
                    tvIconLovingIt.setBackground(Utility.getCircularBorder(getResources().getColor(R.color.rating_fill_color), 0, 0));
                    tvIconLovingIt.startAnimation(myAnim);
                    Utility.applyRoboTypface(getActivity(), tvIconLovingIt, "\u0128", getResources().getColor(R.color.rating_fill_color), 0, getResources().getDimension(R.dimen.rating_icon_size));
                    tvIamLovingIt.setTextColor(getResources().getColor(R.color.rating_fill_color));

                    Utility.applyRoboTypface(getActivity(), tvIconDidntHelp, "\u011d", Color.BLACK, 0, getResources().getDimension(R.dimen.rating_icon_size));
                    tvDidntHelp.setTextColor(Color.GRAY);
                    tvIconDidntHelp.setBackground(null);
                    tvIconDidntHelp.setTag(0);

                    Utility.applyRoboTypface(getActivity(), tvIconCanbeBetter, "\u011f", Color.BLACK, 0, getResources().getDimension(R.dimen.rating_icon_size));
                    tvCanbeBetter.setTextColor(Color.GRAY);
                    tvIconCanbeBetter.setBackground(null);
                    tvIconCanbeBetter.setTag(0);

                    Utility.applyRoboTypface(getActivity(), tvIconGood, "\u0127", Color.BLACK, 0, getResources().getDimension(R.dimen.rating_icon_size));
                    tvGood.setTextColor(Color.GRAY);
                    tvIconGood.setBackground(null);
                    tvIconGood.setTag(0);

                    Utility.applyRoboTypface(getActivity(), tvIconVeryGood, "\u012c", Color.BLACK, 0, getResources().getDimension(R.dimen.rating_icon_size));
                    tvVeryGood.setTextColor(Color.GRAY);
                    tvIconVeryGood.setTag(0);
                    tvIconVeryGood.setBackground(null);

                    popupRateClick(5);
                }
            });
        }
    }

    /**
     * Resets watched seconds. After a finished test, signalled by the test-done preference, the
     * flag is cleared and the test list reloaded from content type 02 with its first item marked
     * R. If pause or stop released the player it is rebuilt through reloadPlayList, streaming
     * mAVFileUrlOnline when mIsonline and reopening the local file otherwise, from the saved
     * resume point.
     */
    @Override
    public void onResume() {
        super.onResume();
        mTotalSeconds = 0;
        if (MTPreferenceUtils.getBoolean("pref_key_test_done", false, getActivity())) {
            MTPreferenceUtils.putBoolean("pref_key_test_done", false, getActivity());
            if (mAdapterTest != null) {
                String databaseName = Utility.getProductDatabaseName(getActivity());
                // Test list of the selected module, type code 02, for this user.
                ArrayList<ProductContentDetailVo> mTestContentDetails = DatabaseController.getInstance(getActivity())
                        .getCourseDBManager(databaseName, false)
                        .getContentList(MTPreferenceUtils.getString("pref_key_selected_module_code", "", getActivity()),
                                "02", Utility.getUserCode(getActivity()));
                if (mTestContentDetails != null && mTestContentDetails.size() > 0) {
                    mTestContentDetails.get(0).setmContentStatus("R");
                    mAdapterTest.setData(mTestContentDetails);
                    mAdapterTest.notifyDataSetChanged();
                }
            }
        }

        if (mIsVideoPlayed == true) {
            reloadPlayList(mAVFileUrlOnline, false, mResumePosition, mResumeWindow, mVNoteVO, mIsRevisionAdded, 0, 0,
                    mIsonline, mExoPlayerView.getSelectedVideoSpeed(), mExoPlayerView.getSubTitleUrl());
        }
    }

    /**
     * Stores and sends the user's rating. A first rating, seen as the overall badge still hidden,
     * sends a Rate gamification event. The badge shows the user's own rating until the server's
     * overall rating arrives, the my-rating icon and tag change, the database is updated and the
     * rating sent; success marks it synced, and both outcomes then fetch the overall rating, store
     * it and show it.
     */
    private void popupRateClick(int rate) {
        if (mTvOverallRating.getVisibility() == View.GONE) {
            uploadGamificationData("Rate", rate, 0, 0, "0", false);
        }
        mTvSampleRate.setVisibility(View.GONE);
        mTvOverallRating.setVisibility(View.VISIBLE);
        mTvMyRatng.setVisibility(View.VISIBLE);
        // Example: rating 4 shows 4.0 in the overall badge.
        DecimalFormat df = new DecimalFormat("#.0");
        mTvOverallRating.setText(df.format((float) rate).toString());
        mTvOverallRating.setTextColor(getResources().getColor(R.color.rating_fill_color));
        mTvOverallRating.setBackground(Utility.getCircularBorder(0, getResources().getColor(R.color.rating_fill_color), 1));
        mTvOverallRating.setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.my_rate_container).setBackground(Utility.getCircularBorder(Color.WHITE, Color.WHITE, 1));
        getActivity().findViewById(R.id.my_rate_container).setVisibility(View.VISIBLE);
        mTvMyRatng.setBackground(Utility.getCircularBorder(getResources().getColor(R.color.rating_fill_color), Color.TRANSPARENT, 0));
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
        // The tag is read by showRatingDialog next time to pre-select and lock lower ratings.
        mTvMyRatng.setTag(rate);
        final String databaseName = Utility.getProductDatabaseName(getActivity());
        // Content code the rating belongs to; the callbacks compare it with
        // ProductContentCodeAVLecture and ignore answers whose stored code no longer matches the
        // current lecture.
        MTPreferenceUtils.putString("pref_product_content_code_for_rating", ProductContentCodeAVLecture, getActivity());
        DatabaseController.getInstance(getActivity()).getCourseDBManager(databaseName, false)
                .updateRatingInStudentContentActivitySummaryDetails(Utility.getProductCode(getActivity()),
                ProductContentCodeAVLecture, String.valueOf(rate), Utility.getUserCode(getActivity()));
        ServiceContoller.getInstance(getActivity()).getServiceAdapter().sendUserContentRatingDetails(
                Utility.getUserCode(getActivity()), ProductContentCodeAVLecture, rate + "",
                MTConstants.SERVICETYPES.USER_SEND_CONTENT_RATING_DETAILS, new IServiceResponseListener() {
                    @Override
                    public void requestCompleted(IServiceResponse response) {
                        // This guard only skips the sync-flag update; the overall-rating request
                        // below runs either way.
                        if (getActivity() == null || !isAdded() || mIsDestroyed
                                                        || !MTPreferenceUtils.getString("pref_product_content_code_for_rating"
                                        , "", getActivity())
                                        .equalsIgnoreCase(ProductContentCodeAVLecture)) {
                        } else {
                            DatabaseController.getInstance(getActivity()).getCourseDBManager(databaseName, false)
                                    .updateSyncStatus("StudentContentActivitySummaryDetails", "ProductContentCode"
                                            , ProductContentCodeAVLecture
                                            , "isRatingSync");
                        }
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
                                                // The row pairs the content code with the overall
                                                // rating text from the server message.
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
                                                    // On failure the badge stays visible with the user's
                                                    // own rating.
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
                                                    // This path checks only the fragment's lifecycle,
                                                    // not the stored content code.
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

    /**
     * Cancels the newest download task without interrupting it; a running doInBackground finishes
     * but onPostExecute is skipped. The field is cleared either way.
     */
    private void cancelDataSavingTask() {

        if (mDataSavingTask != null &&
                mDataSavingTask.getStatus() != AsyncTask.Status.FINISHED) {
            mDataSavingTask.cancel(false);
        }
        mDataSavingTask = null;
    }

    /**
     * Saves the resume point to the database, releases the player and marks it for rebuilding in
     * onResume. A first view with more than 5 seconds watched sends the Video gamification event.
     * Any outstanding access-URL request is cancelled by its tag.
     */
    @Override
    public void onPause() {
        super.onPause();
        mIsVideoPlayed = true;
        if (mExoPlayerView != null && mExoPlayerView.getPlayer() != null) {

            mResumePosition = mExoPlayerView.getPlayer().getCurrentPosition();
            mResumeWindow = mExoPlayerView.getPlayer().getCurrentWindowIndex();

            final String databaseName = Utility.getProductDatabaseName(getActivity());
            DatabaseController.getInstance(getActivity())
                    .getCourseDBManager(databaseName, false)
                    .updateVideoPlayedDuration(ProductContentCodeAVLecture, mResumePosition, mResumeWindow);

            mExoPlayerView.releasePlayer();

            if (mViewCount.equals("0") && mTotalSeconds > 5) {

                long totalTimeInSeconds = Math.round(mExoPlayerView.getPlayer().getDuration() / 1000f);
                uploadGamificationData("Video", 0, (int) totalTimeInSeconds, mTotalSeconds, "0", false);
            }
        }

        VolleyReqManager.getInstance(getActivity()).cancelRunningServiceReq(MTConstants.SERVICETYPES.USER_ACCESS_CONTENT_URL_EXTERNAL.toString());
    }

    /**
     * Repeats the save from onPause: position and window are read again if a player exists,
     * written to the database, and the player released.
     */
    @Override
    public void onStop() {
        super.onStop();
        mIsVideoPlayed = true;
        if (mExoPlayerView != null && mExoPlayerView.getPlayer() != null) {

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

    /**
     * Saves a note added or changed in the player with actionKey, adopts the player's list on
     * success and uploads the notes for this content when online. With isAdded false nothing
     * happens.
     */
    @Override
    public void onVnoteAddUpdate(ArrayList<VNotesVo> vNoteVOS, VNotesVo currentVNote, boolean isAdded,
                                 String categoryKey, String actionKey) {
        if (isAdded) {
            final String databaseName = Utility.getProductDatabaseName(getActivity());
            boolean status = DatabaseController.getInstance(getActivity()).getCourseDBManager(databaseName, false).manipulateStudenVNoteActivityData(currentVNote, Utility.getUserCode(getActivity()), actionKey);
            if (status) {
                mVNoteVO = vNoteVOS;
                if (Utility.isNetworkConnectionAvailable(getActivity())) {
                    MTDataSyncService.startActionUploadVNoteData(getActivity(),
                            Utility.getCourseCode(getActivity()),
                            Utility.getUserCode(getActivity()),
                            ProductContentCodeAVLecture);
                }
            }
        }
    }

    /**
     * Counts a free-video view once: when the validity filter is v in any case, the access count
     * has not been sent yet and more than 20 seconds have played. The flag is set before the
     * request. Success or failure lowers the remaining count stored under
     * <user>_<product>_key_user_video_view_count by one, not below 0, and shows it; for example 3
     * becomes 2.
     */
    @Override
    public void sendVideoViewStatusToServer(long timestampInSeconds) {

        if (MTPreferenceUtils.getString("validityfilter", "D", getActivity()).equalsIgnoreCase("v")
                && !MTPreferenceUtils.getBoolean("isVideoAccessServiceCalled", false, getActivity())
                && timestampInSeconds > 20) {

            MTPreferenceUtils.putBoolean("isVideoAccessServiceCalled", true, getActivity());
            ServiceContoller.getInstance(getActivity()).getServiceAdapter()
                    .sendVideoAccessCountDetails(Utility.getUserCode(getActivity()),
                            Utility.getProductCode(getActivity()), true,
                            MTConstants.SERVICETYPES.PREMIUM_USER_VIDEO_ACCESS_COUNT, new IServiceResponseListener() {
                                @Override
                                public void requestCompleted(IServiceResponse response) {

                                    int remaningCount = MTPreferenceUtils.getInt(String.format("%1$s_%2$s_key_user_video_view_count", Utility.getUserCode(getActivity()), Utility.getProductCode(getActivity())), 0, getActivity());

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

    /**
     * Calls super; the platform Fragment forwards onAttach(Context) to onAttach(Activity), where
     * the listener cast happens.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Requests one child manifest listed by the master. vidDataUrl holds the full URL and the
     * subfolder taken from its path; the local target is
     * <product>/<subject>/<content>/<subfolder>, for example P/S/C/720p, and length carries the
     * 1-based index. The request is tagged with serviceTypes and answered to this fragment.
     */
    private void downloadVideoChunks(String[] vidDataUrl, int length, MTConstants.SERVICETYPES
                                                                              serviceTypes) {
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
        // Example: a line #EXT-X-KEY:METHOD=AES-128,URI="k1.key" with REGEX_URI gives k1.key; the
        // lazy group stops at the first closing quote.
        Matcher matcher = pattern.matcher(line);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }


    /**
     * Prepares the HTML web view: JavaScript, DOM storage and database on, file and content access
     * including universal access from file URLs, no HTTP cache, images loaded automatically, UTF-8
     * text, pinch zoom without on-screen zoom buttons, and a default WebChromeClient.
     */
    @SuppressLint("JavascriptInterface")
    private void setProperties(WebView wv) {
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        wv.setFocusable(true);
        wv.setFocusableInTouchMode(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.getJavaScriptCanOpenWindowsAutomatically();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        wv.setWebChromeClient(new WebChromeClient());
    }

    /**
     * Coin reward: the coin card flips once in 1000 ms, then the coin sound plays after 800 ms,
     * eight copies of the coin fly to the activity's coin button, and after 2500 ms the container
     * hides and the button plays its own animation at 0.8 speed.
     */
    private void coinAddingAnimation() {
        mCoinContainer.setVisibility(View.VISIBLE);
        ObjectAnimator flipAnim = ObjectAnimator.ofFloat(mFlipCoinContainer, "rotationY", 0f, 360f);
        flipAnim.setDuration(1000);
        flipAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        flipAnim.start();
        flipAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                final SparkButton destView;

                // The target button is a static field of the phone or tablet curriculum activity,
                // so that activity must have set it.
                if (Utility.IsScreenTypeMobile(getActivity())) {
                    destView = ActivityCourseStructureMobile.mCoinContainer;
                } else {
                    destView = RoboCurriculumActivity.mCoinContainer;
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        audioPlayer();
                    }
                }, 800);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCoinContainer.setVisibility(View.GONE);
                        destView.setAnimationSpeed(0.8f);
                        destView.playAnimation();
                    }
                }, 2500);

                // Copy i travels for 400 + 100 x i ms: 400 ms for the first and 1100 ms for the
                // eighth, so they land one after another.
                for (int i = 0; i < 8; i++) {

                    final CircleAnimationUtil circleAnimationUtil = new CircleAnimationUtil();
                    circleAnimationUtil.attachActivity(getActivity()).setTargetView(mCoinCopy).setMoveDuration(400 + i * 100)
                            .setDestView(destView).setAnimationListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // The visible coin hides as soon as a copy starts moving.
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
    /**
     * Handles one download-stage response off the UI thread, then schedules the next stage. Master
     * manifest: saved and parsed into child playlists, each requested in onPostExecute. Child
     * manifest: saved with its key URI rewritten and parsed into segments, each fed back as a
     * synthetic VIDEO_DOWNLOAD_CHUNKS response. Segment: downloaded unless present, progress
     * published. Verify: database status 2, then UI, notification and server status.
     */
    public class DoDataSavingTask extends AsyncTask<IServiceResponse, Float, Object> {

        MTConstants.SERVICETYPES mServiecType;

        public DoDataSavingTask(MTConstants.SERVICETYPES pServiceType) {
            mServiecType = pServiceType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The notification is created and shown as started only at the master-manifest stage.
            if (mServiecType == MTConstants.SERVICETYPES.APP_DOWNLOAD_MANIFEST) {
                initNotification();
                setStartedNotification();
            }
        }

        @Override
        protected Object doInBackground(IServiceResponse... params) {
            // Checked again because a stop can come between queuing and running.
            if (mIsDownloadstarted) {
                try {
                    String filepath;
                    ResVideoDownload resVideoDownload;
                    String dbName = Utility.getProductDatabaseName(getActivity());
                    switch (mServiecType) {

                        case APP_DOWNLOAD_MANIFEST:
                            // Sets the in-progress text; it appears with the next notify call.
                            setProgressNotification();

                            resVideoDownload = (ResVideoDownload) params[0];
                            if (getResources().getBoolean(R.bool.is_debug_enabled))
                                Log.d("SAN", "resVideoDownload.getFileName()" + resVideoDownload.getFileName());


                            //Path of the downloaded manifest file on external storage

                            filepath = getActivity().getExternalFilesDir(null) + File.separator + resVideoDownload.getMessage() + File.separator + resVideoDownload.getFileName();
                            // Throws IOException when the resolved path lies outside the external
                            // files folder; the catch below cancels the task and shows the
                            // interrupted notification.
                            checkInsideFilesDir(new File(filepath));


                            // Database status 1 marks the lecture as partly saved from this point.
                            DatabaseController.getInstance(getActivity()).getCourseDBManager(dbName, false).updateVideoDownloadStatus(ProductContentCodeAVLecture, 1);

                            //Save the downloaded manifest to that path
                            Utility.saveFileDestination(new String(resVideoDownload.getDownloadMessage()), filepath, true);
                            // Master manifests are parsed without writing a rewritten copy.
                            Object data = saveManifestFile(resVideoDownload, false, "", "");
                            if (data != null) {
                                return data;
                            }
                            break;
                        case VIDEO_DOWNLOAD_MANIFEST_1:

                            resVideoDownload = (ResVideoDownload) params[0];
                            if (getResources().getBoolean(R.bool.is_debug_enabled))
                                Log.d("SAN", "resVideoDownload.getFileName()" + resVideoDownload.getFileName());


                            //Path of the downloaded manifest file on external storage

                            filepath = getActivity().getExternalFilesDir(null) + File.separator + resVideoDownload.getMessage() + File.separator + resVideoDownload.getFileName();
                            // The rewritten child playlist is first written to temp.txt in the
                            // same folder, then swapped in by parseMasterPlaylist once the key is
                            // stored.
                            String filePathTemp = getActivity().getExternalFilesDir(null) + File.separator + resVideoDownload.getMessage() + File.separator + "temp.txt";
                            checkInsideFilesDir(new File(filepath));
                            checkInsideFilesDir(new File(filePathTemp));


                            //Save the downloaded manifest to that path
                            Utility.saveFileDestination(new String(resVideoDownload.getDownloadMessage()), filepath, true);
                            data = saveManifestFile(resVideoDownload, true, filepath, filePathTemp);
                            if (data != null) {
                                return data;
                            }

                            break;

                        case VIDEO_DOWNLOAD_CHUNKS:
                            resVideoDownload = (ResVideoDownload) params[0];

                            if (getResources().getBoolean(R.bool.is_debug_enabled))
                                Log.d("SAN", "resVideoDownload.getFileName()" + resVideoDownload.getFileName());

                            //Download the video chunk to external storage unless it is already there

                            filepath = getActivity().getExternalFilesDir(null) + File.separator + Utility.getProductCode(getActivity()) + File.separator + MTPreferenceUtils.getString("pref_key_course_structure_subject_code", "", getActivity()) + File.separator + ProductContentCodeAVLecture + File.separator + resVideoDownload.getRequestId() + File.separator;

                            File file = new File(filepath + resVideoDownload.getFileName());
                            checkInsideFilesDir(file);
                            if (!file.exists())
                                Utility.downloadFile(resVideoDownload.getMessage(), resVideoDownload.getFileName(), filepath, "");

                            // Progress estimate before every child manifest is known. One known
                            // with 100 entries assumes 3 x 100 = 300 in total, so 30 done gives
                            // 0.1; two known with 100 and 120 give 100 + 2 x 120 = 340; three
                            // known use their sum.
                            if (mManifest1Size != 0 && mManifest2Size == 0 && mManifest3Size == 0) {
                                int totalChunks = mManifest1Size * 3;
                                publishProgress((float) mChunksDownloaded / totalChunks);
                            }
                            if (mManifest1Size != 0 && mManifest2Size != 0 && mManifest3Size == 0) {
                                int totalChunks = (mManifest1Size + (mManifest2Size * 2));
                                publishProgress((float) mChunksDownloaded / totalChunks);
                            }
                            if (mManifest1Size != 0 && mManifest2Size != 0 && mManifest3Size != 0) {
                                int totalChunks = mManifest1Size + mManifest2Size + mManifest3Size;
                                publishProgress((float) mChunksDownloaded / totalChunks);
                            }

                            break;


                        case VIDEO_DOWNLOAD_VERIFY:
                            // Status 2 marks the lecture as fully saved.
                            DatabaseController.getInstance(getActivity()).getCourseDBManager(dbName, false).updateVideoDownloadStatus(ProductContentCodeAVLecture, 2);
                            break;
                    }
                } catch (Exception e) {
                    // Any failure cancels this task, so onPostExecute is skipped and the chain
                    // stops, and the notification reads interrupted.
                    e.printStackTrace();
                    cancel(true);
                    setCompletedNotification(false);
                }
            }
            return null;
        }

        /**
         * Draws progress on the UI thread through a post on the ring: notification percent, text
         * percent truncated (0.347 shows 34%) and the ring fraction. Skipped when the fragment is
         * gone or the download was stopped.
         */
        @Override
        protected void onProgressUpdate(final Float... values) {
            super.onProgressUpdate(values);
            if (getActivity() != null && isAdded() && !mIsDestroyed) {
                if (mIsDownloadstarted) {
                    mDownloadProgressBar.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (getActivity() != null && isAdded() && !mIsDestroyed) {

                                updateProgressNotification((int) (values[0] * 100));

                                mTvDownloadProgressText.setText((int) (values[0] * 100) + "%");

                                if (getResources().getBoolean(R.bool.is_debug_enabled))
                                    Log.d("SAN", "onProgressUpdate-->" + String.valueOf(values[0]));

                                mDownloadProgressBar.setProgress(values[0]);
                            }

                        }

                    }, 0);
                }
            }

        }

        /**
         * Resolves both paths canonically, removing .. parts and symbolic links, and requires the
         * target to start with the base folder plus a separator. Example: base /x/files accepts
         * /x/files/P/a.m3u8 but rejects /x/files/../cache/a, which resolves to /x/cache/a.
         */
        private void checkInsideFilesDir(File file) throws IOException {
            String base = new File(String.valueOf(getActivity().getExternalFilesDir(null))).getCanonicalPath();
            String target = file.getCanonicalPath();
            if (!target.startsWith(base + File.separator)) {
                throw new IOException("Invalid download path: " + file.getPath());
            }
        }

        /**
         * Reads the response bytes as lines, trims them, drops blanks and parses the rest with
         * parseMasterPlaylist. The base URL is mPlayableURL up to its last slash, plus the
         * request-id folder for child manifests. Returns the entry list, or null when the text is
         * empty or reading fails.
         */
        @Nullable
        private Object saveManifestFile(ResVideoDownload resVideoDownload, boolean isManifest1, String filepath, String filePathTemp) {
            ByteArrayInputStream playlistStream = new ByteArrayInputStream(resVideoDownload.getDownloadMessage());

            BufferedReader hlsMasterPlaylistReader = new BufferedReader(
                    new InputStreamReader(playlistStream));
            Queue<String> extraLines = new LinkedList<>();
            String line;
            try {
                while ((line = hlsMasterPlaylistReader.readLine()) != null) {
                    line = line.trim();
                    if (!line.isEmpty()) {
                        extraLines.add(line);
                    }
                }
                ArrayList<String[]> listFileNameMessage;
                if (extraLines.size() > 0) {
                    try {
                        if (mServiecType == MTConstants.SERVICETYPES.VIDEO_DOWNLOAD_MANIFEST_1) {


                            // Example: master URL .../vod/master.m3u8 and request id 720p give the
                            // base .../vod/720p/.
                            String url = mPlayableURL.substring(0, mPlayableURL.lastIndexOf("/") + 1) + resVideoDownload.getRequestId() + File.separator;
                            listFileNameMessage = parseMasterPlaylist(new LineIterator(extraLines, hlsMasterPlaylistReader), url, resVideoDownload.getRequestId(), isManifest1, filepath, filePathTemp);

                        } else {
                            String url = mPlayableURL.substring(0, mPlayableURL.lastIndexOf("/") + 1);
                            listFileNameMessage = parseMasterPlaylist(new LineIterator(extraLines, hlsMasterPlaylistReader), url, "", isManifest1, filepath, filePathTemp);
                        }
                        // The reader is already used up, so the iterator serves only the queued
                        // lines.
                        return listFileNameMessage;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception ex) {
                return null;
            } finally {
                Util.closeQuietly(hlsMasterPlaylistReader);
            }
            return null;
        }

        /**
         * Moves the chain on, on the UI thread. Master: records how many child manifests to
         * expect, resets counters and requests each with indices 1 to n. Child: fills the next
         * free size slot, counts the manifest and its entries, and passes each entry to
         * requestCompleted as a segment response. Segment: counts it and queues verify once all
         * expected children are in and every entry has come back. Verify: finishes the UI and
         * reports status 2 to the server.
         */
        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (getActivity() != null && isAdded() && !mIsDestroyed) {
                if (mIsDownloadstarted) {
                    IServiceResponse resVideoDownload;
                    switch (mServiecType) {

                        case APP_DOWNLOAD_MANIFEST:
                            ArrayList<String[]> listFileNameMessage = (ArrayList<String[]>) o;
                            // A null list means parsing failed; the chain stops without a message.
                            if (listFileNameMessage == null) {
                                break;
                            }
                            mManifestsExpected = listFileNameMessage.size();
                            mManifestsReceived = 0;
                            mTotalChunks = 0;
                            for (int i = 1; i <= listFileNameMessage.size(); i++) {
                                downloadVideoChunks(listFileNameMessage.get(i - 1), i, MTConstants.SERVICETYPES.VIDEO_DOWNLOAD_MANIFEST_1);
                            }

                            break;
                        case VIDEO_DOWNLOAD_MANIFEST_1:

                            listFileNameMessage = (ArrayList<String[]>) o;
                            if (listFileNameMessage == null) {
                                break;
                            }
                            if (mManifest1Size == 0) {
                                mManifest1Size = listFileNameMessage.size();
                            } else if (mManifest1Size != 0 && mManifest2Size == 0) {
                                mManifest2Size = listFileNameMessage.size();
                            } else if (mManifest1Size != 0 && mManifest2Size != 0 && mManifest3Size == 0) {
                                mManifest3Size = listFileNameMessage.size();
                            }
                            mManifestsReceived = mManifestsReceived + 1;
                            mTotalChunks = mTotalChunks + listFileNameMessage.size();

                            // Each entry is {URL, subfolder, file name}; the code field gets the
                            // 1-based position, and requestCompleted starts a new DoDataSavingTask
                            // per segment.
                            for (int i = 0; i < listFileNameMessage.size(); i++) {
                                resVideoDownload = new ResVideoDownload();
                                ((ResVideoDownload) resVideoDownload).setRequestTagName(MTConstants.SERVICETYPES.VIDEO_DOWNLOAD_CHUNKS);
                                ((ResVideoDownload) resVideoDownload).setMessage(listFileNameMessage.get(i)[0]);
                                ((ResVideoDownload) resVideoDownload).setFileName(listFileNameMessage.get(i)[2]);
                                ((ResVideoDownload) resVideoDownload).setRequestId(listFileNameMessage.get(i)[1]);
                                ((ResVideoDownload) resVideoDownload).setCode(i + 1);
                                requestCompleted(resVideoDownload);
                            }

                            break;
                        case VIDEO_DOWNLOAD_CHUNKS:

                            mChunksDownloaded = mChunksDownloaded + 1;
                            if (getResources().getBoolean(R.bool.is_debug_enabled))
                                Log.d("SAN", "mChunksRemaining-->" + mChunksDownloaded);

                            // Example: two child manifests with 50 and 60 entries; once both
                            // arrive mTotalChunks is 110, and verify is queued when the 110th
                            // segment returns.
                            int totalChunks = mTotalChunks;
                            // Verify runs only after every manifest listed by the master has
                            // arrived and every chunk has returned. The flag keeps it from being
                            // queued twice.
                            if (mManifestsReceived == mManifestsExpected && totalChunks == mChunksDownloaded && !mIsDownloadCompleted) {
                                mIsDownloadCompleted = true;

                                resVideoDownload = new ResVideoDownload();
                                ((ResVideoDownload) resVideoDownload).setRequestTagName(MTConstants.SERVICETYPES.VIDEO_DOWNLOAD_VERIFY);
                                ((ResVideoDownload) resVideoDownload).setMessage("");
                                ((ResVideoDownload) resVideoDownload).setFileName("");
                                ((ResVideoDownload) resVideoDownload).setRequestId("");
                                ((ResVideoDownload) resVideoDownload).setCode(0);
                                requestCompleted(resVideoDownload);
                            }

                            break;
                        case VIDEO_DOWNLOAD_VERIFY:
                            Utility.showToast(getActivity(), getResources().getString(R.string.msg_download_complete), Toast.LENGTH_SHORT, Gravity.CENTER);
                            // 2 = downloaded
                            mDownloadStatus = 2;
                            MTPreferenceUtils.putBoolean("pref_key_video_state_changed", true, getActivity());
                            MTPreferenceUtils.putInt(String.format("%1$s_pref_key_video_state", mModuleCode), mDownloadStatus, getActivity());
                            mListner.onVideoDownloadStateChanged(mDownloadStatus, mModuleCode);

                            setVideoDownloadStatus();
                            setCompletedNotification(true);

                            // Status 2 is sent with this fragment as listener; requestCompleted
                            // has no case for USER_VIDEO_DOWNLOAD_STATUS, so a success is ignored,
                            // while an error is toasted by requestErrorOccured.
                            if (Utility.isNetworkConnectionAvailable(getActivity())) {
                                String userCode = Utility.getUserCode(getActivity());
                                ServiceContoller.getInstance(getActivity()).getServiceAdapter().assignVideoDownloadStatus(userCode, ProductContentCodeAVLecture, 2, MTConstants.SERVICETYPES.USER_VIDEO_DOWNLOAD_STATUS, CourseStructureTab.this);
                            }
                            break;
                    }
                }
            }
        }

        /**
         * Final notification: completed or interrupted text with the progress bar removed;
         * completion also sends an analytics event. A tap opens the app's launch activity over
         * LandingPage's parent stack, and id 1 replaces the progress notification.
         */
        private void setCompletedNotification(boolean isCompleted) {
            if (isCompleted) {
                mBuilder.setSmallIcon(R.mipmap.ic_launcher_robomate).setContentTitle(mTitle.getText().toString()).setContentText("Download Completed.")
                        .setProgress(0, 0, false);


                //CleverTap event
                HashMap<String, Object> item = new HashMap<>();
                item.put("Action_performed", "video_downloaded");
                item.put("status", "completed");
                item.put("course_name", Utility.getProductName(getActivity()));
                item.put("subject_name", MTPreferenceUtils.getString("pref_key_course_structure_subject_display_name", "", getActivity()));

                Utility.sendCleverTapEvents(getActivity(), item, "Content_View");

            } else {
                mBuilder.setSmallIcon(R.mipmap.ic_launcher_robomate).setContentTitle(mTitle.getText().toString()).setContentText("Download Intrrupted/Aborted.")
                        .setProgress(0, 0, false);
            }


            //  Build the pending intent for notification click
            Intent notificationIntent = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());

// This ensures that navigating backward from the Activity leads out of
// your application to the Home screen.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(getActivity());
// Adds the back stack for the Intent (but not the Intent itself)
            stackBuilder.addParentStack(LandingPage.class);

// Adds the Intent that starts the Activity to the top of the stack
            stackBuilder.addNextIntent(notificationIntent);
            PendingIntent resultPendingIntent =
                    stackBuilder.getPendingIntent(
                            0,
                            PendingIntent.FLAG_UPDATE_CURRENT
                    );
            mBuilder.setContentIntent(resultPendingIntent);
            mNotifyManager.notify(1, mBuilder.build());
        }

        private void setProgressNotification() {
            mBuilder.setContentTitle(mTitle.getText().toString())
                    .setContentText("Download in progress").setSmallIcon(R.mipmap.ic_launcher_robomate);
        }

        /**
         * Creates the manager and builder once and reuses them for later downloads.
         */
        private void initNotification() {
            if (mNotifyManager == null)
                mNotifyManager =
                        (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);

            if (mBuilder == null)
                mBuilder = new NotificationCompat.Builder(getActivity());
        }

        /**
         * Indeterminate bar and started text, with the same tap intent as the final notification.
         */
        private void setStartedNotification() {
            mBuilder.setSmallIcon(R.mipmap.ic_launcher_robomate).setContentTitle(mTitle.getText().toString())
                    .setContentText("Started");
            mBuilder.setProgress(0, 0, true);


            //  Build the pending intent for notification click
            Intent notificationIntent = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());

// This ensures that navigating backward from the Activity leads out of
// your application to the Home screen.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(getActivity());
// Adds the back stack for the Intent (but not the Intent itself)
            stackBuilder.addParentStack(LandingPage.class);

// Adds the Intent that starts the Activity to the top of the stack
            stackBuilder.addNextIntent(notificationIntent);
            PendingIntent resultPendingIntent =
                    stackBuilder.getPendingIntent(
                            0,
                            PendingIntent.FLAG_UPDATE_CURRENT
                    );
            mBuilder.setContentIntent(resultPendingIntent);
            mNotifyManager.notify(1, mBuilder.build());
        }


        /**
         * Captures the quoted value of a URI attribute, lazily up to the first closing quote.
         */
        private final Pattern REGEX_URI = Pattern.compile("URI=\"(.+?)\"");

        // Yields the queued lines first, then the remaining non-empty trimmed lines of the reader
        private class LineIterator {
            /**
             * Lines queued by saveManifestFile, served before anything still in the reader.
             */
            private final Queue<String> extraLines;
            private final BufferedReader reader;
            /**
             * One line of look-ahead, filled by hasNext and cleared by next.
             */
            private String next;

            public LineIterator(Queue<String> extraLines, BufferedReader reader) {
                this.extraLines = extraLines;
                this.reader = reader;
            }

            /**
             * Serves the queue first, then reader lines that are non-empty after trimming; false
             * when both are used up.
             */
            public boolean hasNext() throws IOException {
                if (next != null) {
                    return true;
                } else if (!extraLines.isEmpty()) {
                    next = extraLines.poll();
                    return true;
                }
                while ((next = reader.readLine()) != null) {
                    next = next.trim();
                    if (!next.isEmpty()) {
                        return true;
                    }
                }
                return false;
            }

            /**
             * Returns null at the end instead of throwing, so a tag with no following line yields
             * null.
             */
            public String next() throws IOException {
                String result = null;
                if (hasNext()) {
                    result = next;
                    next = null;
                }
                return result;
            }
        }


        /**
         * Updates the notification bar from a percent: 0 is ignored, 1 to 99 shows a determinate
         * bar with N/100 (45 gives 45/100), and 100 or more switches to an indeterminate bar
         * reading Verifying Download. Failures are only logged.
         */
        private void updateProgressNotification(int per) {
            try {
                if (per != 0) {
                    mBuilder.setProgress(100, per, false);
                    if (per < 100)
                        mBuilder.setContentText("Download in progress " + per + "/100");
                    else {
                        mBuilder.setProgress(0, 0, true);
                        mBuilder.setContentText("Verifying Download.");
                    }

                    mNotifyManager.notify(1, mBuilder.build());


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Collects the playlist entries; when saving, writes a local copy with the key URI replaced
        // and swaps it in once the key has been downloaded.
        private ArrayList<String[]> parseMasterPlaylist(LineIterator in, String base, String desc, boolean saveFile, String outFilePath, String tempPath) throws IOException {
            // Parses HLS tags into entries {URL, subfolder, file name}. A stream-inf line pairs
            // with the next line, the child URI; an i-frame line takes its URI attribute; an
            // extinf line pairs with the next line, a segment that keeps the current subfolder; a
            // key line has its URI replaced with <content code in lower case>.key. With saveFile
            // each line or joined pair is written to the temp file.
            String line;
            String line1;
            ArrayList<String[]> children = new ArrayList<>();
            BufferedWriter outHLS = null;
            String key = "";

            if (saveFile) {
                File outPlaylist = new File(tempPath);
                outPlaylist.createNewFile();
                outHLS = new BufferedWriter(new FileWriter(outPlaylist));
            }
            try {
                while (in.hasNext()) {
                    line = in.next();
                    if (line.startsWith("#EXT-X-STREAM-INF")) {
                        line1 = in.next();
                        line += "\n" + line1;
                        // The part before the first slash becomes the subfolder, so
                        // 720p/index.m3u8 gives 720p; a URI without a slash makes substring throw,
                        // the catch below ends parsing and the entries collected so far are
                        // returned.
                        desc = line1.substring(0, line1.indexOf("/"));
                        children.add(new String[]{base + line1, desc, ""});
                    } else if (line.startsWith("#EXT-X-I-FRAME-STREAM-INF")) {
                        String path = parseOptionalStringAttr(line, REGEX_URI);
                        desc = path.substring(0, path.indexOf("/"));
                        children.add(new String[]{base + path, desc, ""});
                    } else if (line.startsWith("#EXTINF")) {
                        line1 = in.next();
                        line += "\n" + line1;
                        children.add(new String[]{base + line1, desc, line1});
                    } else if (line.startsWith("#EXT-X-KEY")) {
                        key = parseOptionalStringAttr(line, REGEX_URI);
                        // Example: content code PC12 turns the key URI into pc12.key, the name the
                        // key is stored under next to the saved playlist.
                        line = line.replace(key, ProductContentCodeAVLecture.toLowerCase() + ".key");
                    }
                    if (saveFile) outHLS.write(line + "\n");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (outHLS != null) {
                    try {
                        outHLS.close();
                    } catch (IOException ignored) {
                    }
                }
            }

            // With a key, it is downloaded from mAuthorizationUrl into the temp file's folder
            // under the rewritten name; unless downloadBinary returns "fail", the downloaded child
            // manifest is deleted and temp.txt renamed over it, so the saved playlist points at
            // the local key. With no key or on failure temp.txt stays beside the downloaded
            // manifest.
            if (saveFile && (!key.isEmpty())) {
                String refFolder = tempPath.substring(0, tempPath.lastIndexOf("/") + 1);
                String keyPath = Utility.downloadBinary(mAuthorizationUrl, ProductContentCodeAVLecture.toLowerCase() + ".key", refFolder);
                if (!keyPath.equals("fail")) {
                    File fSource = new File(outFilePath);
                    fSource.delete();
                    new File(tempPath).renameTo(fSource);
                }
            }

            return children;
        }
    }

    @Override
    public void onSuccess(String response) { }

    /**
     * Queues one gamification record for upload: user, product, subject, chapter, module and
     * content codes, session id, event name, a sequence one above the stored value, a timestamp to
     * the second, score, rating, total length and seconds watched, with session time 0 and the
     * synced flag set. Plays the coin animation when asked, then resets mTotalSeconds so the next
     * event counts from zero.
     */
    private void uploadGamificationData(String eventType, int rating, int totalVideotime, int duration, String pScore, boolean iscoinsget) {
        GamificationVo gamificationObj = new GamificationVo();

        String selectedChpterCode = MTPreferenceUtils.getString("pref_key_selected_chapter_code", "", getActivity());
        String subjectCode = MTPreferenceUtils.getString("pref_key_course_structure_subject_code", "", getActivity());

        gamificationObj.setUserCode(Utility.getUserCode(getActivity()));
        gamificationObj.setProductCode(Utility.getProductCode(getActivity()));
        gamificationObj.setSubjectCode(subjectCode);
        gamificationObj.setChapterCode(selectedChpterCode);
        gamificationObj.setModuleCode(mModuleCode);
        gamificationObj.setProductContentCode(ProductContentCodeAVLecture);
        String sessioId = MTPreferenceUtils.getString("pref_key_gamification_session", "", getActivity());
        gamificationObj.setSessionID(sessioId);
        gamificationObj.setEventName(eventType);

        int eventSeq = MTPreferenceUtils.getInt("pref_key_gamification_event_seq", 0, getActivity());
        eventSeq = eventSeq + 1;

        gamificationObj.setEventSeq(eventSeq);
        String createddatetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        gamificationObj.setCreatedDateTime(createddatetime);
        gamificationObj.setTestScore(pScore);
        gamificationObj.setRating(rating);
        gamificationObj.setSessionTimespent(0);
        gamificationObj.setEventTotalTime(totalVideotime);
        gamificationObj.setEventTimeSpent(duration);
        gamificationObj.setIsSynced(true);

        MTDataDownlaodService.startActionUploadGamificationData(getActivity(), gamificationObj);

        if (iscoinsget)
            coinAddingAnimation();

        mTotalSeconds=0;
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) { }

    /**
     * Plays the coin sound once; MediaPlayer.create prepares the raw resource, so start can follow
     * directly.
     */
    public void audioPlayer(){
        MediaPlayer mp=MediaPlayer.create(getActivity(), R.raw.coinfalling);
        mp.start();}

    @Override
    public void QuestionClick(int position, int testType) { }

    @Override
    public void onViewSolutionFinished() { }

    /**
     * Loads the selected module's content lists from the course database off the UI thread and
     * lays out the screen in onPostExecute.
     */
    public class VideoLoadingAsynchTask extends AsyncTask<Void, Void, ArrayList<ArrayList<ProductContentDetailVo>>> {

        /**
         * True when a type 11 summary has HTML text stored in the database.
         */
        boolean isHtmlContentAvl = false;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressbar.setVisibility(View.VISIBLE);

        }

        /**
         * Walks the module's content type codes in database order. 11: the summary list, with its
         * HTML text put into the file URL, and the loop stops. 12: the list becomes the learning
         * list and the loop stops. 01, 09 and 10: each list is appended. 02: the list becomes the
         * learning list. Unless HTML was found the learning list is appended last. Examples: 01
         * then 02 gives [videos, tests]; 12 alone gives [test]; no codes give an empty result.
         */
        @Override
        protected ArrayList<ArrayList<ProductContentDetailVo>> doInBackground(Void... params) {

            String strProductDBName = Utility.getProductDatabaseName(getActivity());
            String[] strArrContentTypeCode = DatabaseController.getInstance(getActivity()).getCourseDBManager(strProductDBName,false).getContentTypeCode(MTPreferenceUtils.getString("pref_key_selected_module_code", "", getActivity()));
            ArrayList<ProductContentDetailVo> arrLearningContentList = new ArrayList<>();

            ArrayList<ProductContentDetailVo> arrSummaryHTML = new ArrayList<>();

            ArrayList<ArrayList<ProductContentDetailVo>> arrCompleteList = new ArrayList<>();
            if (strArrContentTypeCode.length > 0) {
                for (int i = 0; i < strArrContentTypeCode.length; i++) {
                    Log.d("SAN", "strArrContentTypeCode[" + i + "]--->" + strArrContentTypeCode[i]);

                    if (strArrContentTypeCode[i].equalsIgnoreCase("11")) {
                        arrSummaryHTML = DatabaseController.getInstance(getActivity()).getCourseDBManager(strProductDBName,false).getContentList(MTPreferenceUtils.getString("pref_key_selected_module_code", "", getActivity()), strArrContentTypeCode[i], Utility.getUserCode(getActivity()));
                        String htmlData="";
                        // Expects at least one type 11 item in the summary list.
                        htmlData = DatabaseController.getInstance(getActivity()).getCourseDBManager(strProductDBName,false).getHtmlData(arrSummaryHTML.get(0).getProductConentCode());
                        if(!TextUtils.isEmpty(htmlData))
                        {
                            // HTML text is kept in the file URL field so onPostExecute can load it
                            // as data.
                            arrSummaryHTML.get(0).setProductContentFileUrl(htmlData);
                            isHtmlContentAvl = true;
                        }
                        arrCompleteList.add(arrSummaryHTML);
                        break;
                    }
                    else if (strArrContentTypeCode[i].equalsIgnoreCase("12")) {
                        arrLearningContentList = DatabaseController.getInstance(getActivity()).getCourseDBManager(strProductDBName,false).getContentList(MTPreferenceUtils.getString("pref_key_selected_module_code", "", getActivity()), strArrContentTypeCode[i], Utility.getUserCode(getActivity()));
                        break;
                    } else if (strArrContentTypeCode[i].equalsIgnoreCase("01")
                            ||strArrContentTypeCode[i].equalsIgnoreCase("09")
                            ||strArrContentTypeCode[i].equalsIgnoreCase("10")){
                        ArrayList<ProductContentDetailVo> tempList = DatabaseController.getInstance(getActivity()).getCourseDBManager(strProductDBName,false).getContentList(MTPreferenceUtils.getString("pref_key_selected_module_code", "", getActivity()), strArrContentTypeCode[i], Utility.getUserCode(getActivity()));
                        arrCompleteList.add(tempList);
                    }
                    else if (strArrContentTypeCode[i].equalsIgnoreCase("02")) {
                        arrLearningContentList = DatabaseController.getInstance(getActivity()).getCourseDBManager(strProductDBName,false).getContentList(MTPreferenceUtils.getString("pref_key_selected_module_code", "", getActivity()), strArrContentTypeCode[i], Utility.getUserCode(getActivity()));
                    }

                }
                if(!isHtmlContentAvl) {
                    arrCompleteList.add(arrLearningContentList);
                }
                return arrCompleteList;
            }

            return arrCompleteList;
        }


        /**
         * Lays out the screen from the lists. A single list is judged by its first item's type: 11
         * shows the HTML web view, 12 opens the test welcome screen, anything else the no-data
         * view. Otherwise the first list is the video and the second the tests: title, duration,
         * view count and ratings are shown, the playback route chosen and the test list built.
         * Then the walkthrough steps are numbered and, on phones or portrait-locked screens with
         * help enabled, the first card shown.
         */
        @Override
        protected void onPostExecute(ArrayList<ArrayList<ProductContentDetailVo>> ProductContentList) {

            if (getActivity() != null && isAdded() && !mIsDestroyed) {
                mProgressbar.setVisibility(View.GONE);
                if (ProductContentList.size() == 1) {
                    ArrayList<ProductContentDetailVo> VideoList = ProductContentList.get(0);
                    if (VideoList.get(0).getContentTypeCode().equals("11")) {


                        setProperties(mHtmlWebview);


                        mHtmlContentContainer.setVisibility(View.VISIBLE);
                        mSrContainer.setVisibility(View.GONE);
                        mTvCourseStructureNoData.setVisibility(View.GONE);
                        mTvNoModule.setVisibility(View.GONE);
                        mTvEmptyList.setVisibility(View.GONE);
                        boolean IsMobile = Utility.IsScreenTypeMobile(getActivity());
                        if (!TextUtils.isEmpty(VideoList.get(0).getProductContentFileUrl())) {
                            mHtmlWebview.setWebViewClient(new WebViewClient() {
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {


                                    // A URL that starts before the last page finished counts as a
                                    // redirect.
                                    if (!loadingFinished) {
                                        redirect = true;
                                    }

                                    loadingFinished = false;
                                    view.loadUrl(url);
                                    return true;
                                }

                                @Override
                                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                    loadingFinished = false;
                                    //SHOW LOADING
                                    Utility.showProgressDialog("Please wait..", getActivity());

                                }

                                // A finish during a redirect only clears the redirect flag; the
                                // dialog is dismissed on the finish of a load with no redirect.
                                @Override
                                public void onPageFinished(WebView view, String url) {
                                    if (!redirect) {
                                        loadingFinished = true;
                                    }

                                    if (loadingFinished && !redirect) {
                                        //HIDE LOADING IT HAS FINISHED
                                        Utility.dismissDialog();
                                    } else {
                                        redirect = false;
                                    }

                                }
                            });
                            // Stored HTML goes through Utility.loadData with the phone flag and
                            // loads with no base URL; otherwise the field is loaded as a URL.
                            if (isHtmlContentAvl) {
                                mHtmlWebview.loadDataWithBaseURL(null, Utility.loadData(VideoList.get(0).getProductContentFileUrl(), IsMobile, getActivity()), "text/html", "UTF-8", null);
                            } else {
                                mHtmlWebview.loadUrl(VideoList.get(0).getProductContentFileUrl());
                            }
                        } else {
                            mSrContainer.setVisibility(View.GONE);
                            mTvCourseStructureNoData.setVisibility(View.VISIBLE);
                            mTvNoModule.setVisibility(View.VISIBLE);
                            mTvEmptyList.setVisibility(View.VISIBLE);
                        }

                    } else if (VideoList.get(0).getContentTypeCode().equals("12")) {
                        // Direct test: opens TestWelcomeScreen for the first item with the same
                        // extras as TestClick, finishes the host on phones or portrait-locked
                        // screens and sends an analytics event; with no test code a toast shows
                        // and the host finishes.
                        MTPreferenceUtils.putString("pref_key_test_type", MTConstants.SwitchToTest.NORMAL.toString(), getActivity());
                        Utility.getProductDatabaseName(getActivity());
                        if (!TextUtils.isEmpty(VideoList.get(0).getTestCode())) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("test_name", VideoList.get(0).getProductContentDisplayName());
                            map.put("Action_performed", "test_started");
                            MTPreferenceUtils.putBoolean("pref_key_test_soln_viewed", true, getActivity());
                            Intent intent = new Intent(getActivity(), TestWelcomeScreen.class);

                            intent.putExtra("NoofQuestion", VideoList.get(0).getDimension2Value());
                            intent.putExtra("TestCategory", VideoList.get(0).getTestCategoryName());
                            intent.putExtra("ChapterCode", VideoList.get(0).getChapterCode());
                            intent.putExtra("testDisplayName", VideoList.get(0).getProductContentDisplayName());
                            intent.putExtra("ContentTypeCode", VideoList.get(0).getContentTypeCode());
                            intent.putExtra("TestCode", VideoList.get(0).getTestCode());
                            intent.putExtra("ProductContentCode", VideoList.get(0).getProductConentCode());
                            intent.putExtra("Duration", Integer.parseInt(VideoList.get(0).getDimension3Value()));
                            intent.putExtra("isTest", true);
                            intent.putExtra("testTypeCode", VideoList.get(0).getContentTypeCode());
                            intent.putExtra("isAvSolution", VideoList.get(0).getIsAvSolution());
                            intent.putExtra("isTextSolution", VideoList.get(0).IsTextSolution());
                            intent.putExtra("solutionStatus", VideoList.get(0).getSolutionStatus());
                            intent.putExtra("isquestionChanged", VideoList.get(0).IsQuestionUpdated());

                            startActivity(intent);
                            if (Utility.IsScreenTypeMobile(getActivity()) || Utility.checkIfPortraitLocked(getActivity())) {
                                getActivity().finish();
                            }
                            Utility.sendCleverTapEvents(getActivity(), map, "Test");
                        } else {
                            Utility.showToast(getActivity(), getActivity().getString(R.string.al_test_not_available), Toast.LENGTH_SHORT, 1);
                            getActivity().finish();
                        }
                    } else {
                        mSrContainer.setVisibility(View.GONE);
                        mTvCourseStructureNoData.setVisibility(View.VISIBLE);
                        mTvNoModule.setVisibility(View.VISIBLE);
                        mTvEmptyList.setVisibility(View.VISIBLE);
                    }
                } else {
                    // An empty result yields two empty lists, which lead to the no-data view.
                    ArrayList<ProductContentDetailVo> VideoList = ProductContentList.isEmpty() ? new ArrayList<ProductContentDetailVo>() : ProductContentList.get(0);
                    ArrayList<ProductContentDetailVo> TestList = ProductContentList.isEmpty() ? new ArrayList<ProductContentDetailVo>() : ProductContentList.get(1);
                    if (VideoList.size() > 0) {
                        mProductContentType = VideoList.get(0).getContentTypeCode();
                        mSrContainer.setVisibility(View.VISIBLE);
                        mTvCourseStructureNoData.setVisibility(View.GONE);
                        mTvNoModule.setVisibility(View.GONE);
                        mTvEmptyList.setVisibility(View.GONE);
                        ProductContentDetailVo productContentDetailVo = VideoList.get(0);
                        mTitle.setText(productContentDetailVo.getProductContentDisplayName());
                        if (TextUtils.isEmpty(productContentDetailVo.getDimension2Value())) {
                            mDuration.setVisibility(View.GONE);
                        } else {
                            mDuration.setVisibility(View.VISIBLE);
                            // Tablets show both dimensions on one line joined by " | ", phones and
                            // portrait-locked screens on two lines.
                            if (!Utility.IsScreenTypeMobile(getActivity()) && !Utility.checkIfPortraitLocked(getActivity())) {
                                mDuration.setText(productContentDetailVo.getDimension2()
                                        + ": " + productContentDetailVo.getDimension2Value() +
                                        " " + productContentDetailVo.getDimension2Unit() + " | "
                                        + productContentDetailVo.getDimension3() + ": " +
                                        productContentDetailVo.getDimension3Value()
                                        + " " + productContentDetailVo.getDimension3Unit());
                            } else {
                                mDuration.setText(productContentDetailVo.getDimension2()
                                        + ": " + productContentDetailVo.getDimension2Value() +
                                        " " + productContentDetailVo.getDimension2Unit() + "\n"
                                        + productContentDetailVo.getDimension3() + ": " +
                                        productContentDetailVo.getDimension3Value()
                                        + " " + productContentDetailVo.getDimension3Unit());
                            }
                        }
                        mViewCount = "0";
                        if (!TextUtils.isEmpty(productContentDetailVo.getAccessCount()))
                            mViewCount = productContentDetailVo.getAccessCount();
                        mViews.setText(String.format(getResources().getString(R.string.video_view_count_label), mViewCount));
                        overall_rating = productContentDetailVo.getTotalRating();
                        if (TextUtils.isEmpty(overall_rating))
                            overall_rating = getResources().getString(R.string.default_content_tating);
                        // With a stored own rating both badges show and the tag holds the rating
                        // text; without one the tag is -1 and the overall badge stays hidden,
                        // which popupRateClick later reads as a first rating.
                        if (!TextUtils.isEmpty(productContentDetailVo.getMyRating())) {
                            mTvSampleRate.setVisibility(View.GONE);
                            mTvOverallRating.setVisibility(View.VISIBLE);
                            mTvMyRatng.setVisibility(View.VISIBLE);
                            mTvOverallRating.setText(overall_rating);
                            mTvOverallRating.setTextColor(getResources().getColor(R.color.rating_fill_color));
                            mTvOverallRating.setBackground(Utility.getCircularBorder(Color.TRANSPARENT, getResources().getColor(R.color.rating_fill_color), 2));
                            getActivity().findViewById(R.id.my_rate_container).setBackground(Utility.getCircularBorder(Color.WHITE, Color.WHITE, 1));
                            getActivity().findViewById(R.id.my_rate_container).setVisibility(View.VISIBLE);
                            mTvMyRatng.setTag(productContentDetailVo.getMyRating());
                            mTvMyRatng.setBackground(Utility.getCircularBorder(getResources().getColor(R.color.rating_fill_color), Color.TRANSPARENT, 2));

                            if (productContentDetailVo.getMyRating().equalsIgnoreCase("1")) {
                                Utility.applyRoboTypface(getActivity(), mTvMyRatng, "Ğ", getResources().getColor(R.color.rating_fill_color), Typeface.NORMAL, -1);
                            } else if (productContentDetailVo.getMyRating().equalsIgnoreCase("2")) {
                                Utility.applyRoboTypface(getActivity(), mTvMyRatng, "Ģ", getResources().getColor(R.color.rating_fill_color), Typeface.NORMAL, -1);
                            } else if (productContentDetailVo.getMyRating().equalsIgnoreCase("3")) {
                                Utility.applyRoboTypface(getActivity(), mTvMyRatng, "ĭ", getResources().getColor(R.color.rating_fill_color), Typeface.NORMAL, -1);
                            } else if (productContentDetailVo.getMyRating().equalsIgnoreCase("4")) {
                                Utility.applyRoboTypface(getActivity(), mTvMyRatng, "ī", getResources().getColor(R.color.rating_fill_color), Typeface.NORMAL, -1);
                            } else if (productContentDetailVo.getMyRating().equalsIgnoreCase("5")) {
                                Utility.applyRoboTypface(getActivity(), mTvMyRatng, "Ĩ", getResources().getColor(R.color.rating_fill_color), Typeface.NORMAL, -1);
                            }
                        } else {
                            mTvMyRatng.setTag(-1);
                            mTvOverallRating.setVisibility(View.GONE);
                        }

                        setListeners();


                        // Identity and flags of the current lecture, used by the playback,
                        // download, rating, note and revision code.
                        ProductContentCodeAVLecture = productContentDetailVo.getProductConentCode();
                        mAVFileUrlOffline = productContentDetailVo.getProductContentFileUrl();
                        mIsAvChanged = productContentDetailVo.IsAvChanged();
                        mModuleCode = productContentDetailVo.getModuleCode();
                        mIsRevisionAdded = productContentDetailVo.IsRevisionAdded();
                        mProductContentType = productContentDetailVo.getContentTypeCode();
                        mExoPlayerView.setProperties(productContentDetailVo.IsRevisionAdded(), mTitle.getText().toString());
                        // Resume point from the database; the third argument is the selected video
                        // speed.
                        mExoPlayerView.setResumeWindowAndPosition(productContentDetailVo.getVideoPlayedResumeWindow(),
                                productContentDetailVo.getVideoPlayedResumePosition(), mExoPlayerView.getSelectedVideoSpeed().toString());
                        mExoPlayerView.startTimerTaskForShowingWaterMark();
                        mExoPlayerView.setListener(CourseStructureTab.this);
                        mVNoteVO = VideoList.get(0).getVNotesList();
                        // Download status as stored in the database: 0, 1 or 2.
                        mDownloadStatus = productContentDetailVo.getVidDownloadStatus();
                        if (mVNoteVO == null) {
                            mExoPlayerView.setVNotesData(new ArrayList<VNotesVo>(), ProductContentCodeAVLecture, Utility.getUserCode(getActivity()));
                        } else {
                            mExoPlayerView.setVNotesData(mVNoteVO, ProductContentCodeAVLecture, Utility.getUserCode(getActivity()));
                        }
                        try {
                            // Type 09 streams only: the download button shows and, under validity
                            // filter v, the remaining free views, with the expired message when
                            // fewer than 1 remain.
                            if (mProductContentType.equalsIgnoreCase("09")) {

                                mExoPlayerView.stopLoading(false);
                                mDownloadVideoContainer.setVisibility(View.VISIBLE);
                                mIsonline = true;
                                if (MTPreferenceUtils.getString("validityfilter", "D", getActivity()).equalsIgnoreCase("v")) {
                                    int videoCount = MTPreferenceUtils.getInt(String.format("%1$s_%2$s_key_user_video_view_count",
                                            Utility.getUserCode(getActivity()), Utility.getProductCode(getActivity())), 0, getActivity());
                                    if (videoCount < 1) {
                                        mExoPlayerView.showTextMessage(getResources().getString(R.string.free_video_expired_popup_message));
                                        mExoPlayerView.showVedioLimitMessage(String.format(getResources().getString(R.string.free_video_remaining_message_inner), String.valueOf(videoCount)));
                                    } else {
                                        mExoPlayerView.showVedioLimitMessage(String.format(getResources().getString(R.string.free_video_remaining_message_inner), String.valueOf(videoCount)));
                                    }
                                }


                            } else if (mProductContentType.equalsIgnoreCase("10")) {
                                // Type 10 hides the player and starts the YouTube view, which
                                // answers in onInitializationSuccess.
                                mExoPlayerView.setVisibility(View.GONE);
                                mYoutubePlayerView.setVisibility(View.VISIBLE);
                                mYoutubePlayerView.initialize(getResources().getString(R.string.youtube_developer_key), CourseStructureTab.this);
                            } else {
                                // Online products behave like type 09 and also set the download
                                // button state.
                                if (Utility.isProductOnline(getActivity())) {
                                    mExoPlayerView.stopLoading(false);
                                    mDownloadVideoContainer.setVisibility(View.VISIBLE);
                                    mIsonline = true;
                                    if (MTPreferenceUtils.getString("validityfilter", "D", getActivity()).equalsIgnoreCase("v")) {
                                        int videoCount = MTPreferenceUtils.getInt(String.format("%1$s_%2$s_key_user_video_view_count",
                                                Utility.getUserCode(getActivity()), Utility.getProductCode(getActivity())), 0, getActivity());
                                        if (videoCount < 1) {
                                            mExoPlayerView.showTextMessage(getResources().getString(R.string.free_video_expired_popup_message));
                                            mExoPlayerView.showVedioLimitMessage(String.format(getResources().getString(R.string.free_video_remaining_message_inner), String.valueOf(videoCount)));
                                        } else {
                                            mExoPlayerView.showVedioLimitMessage(String.format(getResources().getString(R.string.free_video_remaining_message_inner), String.valueOf(videoCount)));
                                        }
                                    }
                                    setVideoDownloadStatus();
                                } else {
                                    // Offline products with a local file play offline: with the AV
                                    // flag set the online/offline panel is offered, otherwise
                                    // playback starts at once, through VideoSDK when the course
                                    // .rp file exists and by decryption otherwise.
                                    final String sdCardPath = MTPreferenceUtils.getString("pref_key_sdcard_location", "", getActivity());
                                    final File newFile = new File(sdCardPath + File.separator + Utility.getProductCode(getActivity()) + File.separator + mAVFileUrlOffline);
                                    if (getResources().getBoolean(R.bool.is_debug_enabled))
                                        Log.d("SAN Before Decryption", newFile.getAbsolutePath());
                                    if (newFile.exists()) {
                                        mDownloadVideoContainer.setVisibility(View.GONE);

                                        if (mIsAvChanged) {
                                            mExoPlayerView.setVisibility(View.GONE);
                                            mTvOnlineOfflineDesc.setText(getResources().getString(R.string.video_is_available_in_online__offline_mode));
                                            mTvOnlineOfflineDesc.setVisibility(View.VISIBLE);
                                            mOnlineOfflineMainConatner.setVisibility(View.VISIBLE);
                                            mOfflineIconContainer.setVisibility(View.VISIBLE);
                                        } else {
                                            mIsonline = false;
                                            String DestinationImagePath = sdCardPath + File.separator + Utility.getProductCode(getActivity()) + File.separator + Utility.getCourseName(getActivity());
                                            File file = new File(DestinationImagePath + File.separator + Utility.getCourseName(getActivity()) + ".rp");
                                            if (file.exists()) {
                                                playOfflineVideoSDKLanvizo(false);
                                            } else {
                                                playOfflineVideo();
                                            }
                                        }
                                    } else {
                                        // No local file: the lecture streams on demand with the
                                        // download button shown; with the AV flag set the panel
                                        // offers online only.
                                        mIsonline = true;
                                        mExoPlayerView.stopLoading(false);
                                        mDownloadVideoContainer.setVisibility(View.VISIBLE);
                                        setVideoDownloadStatus();
                                        if (mIsAvChanged) {
                                            mExoPlayerView.setVisibility(View.GONE);
                                            mTvOnlineOfflineDesc.setText(getResources().getString(R.string.video_is_available_in_online_mode_only));
                                            mTvOnlineOfflineDesc.setVisibility(View.VISIBLE);
                                            mOnlineOfflineMainConatner.setVisibility(View.VISIBLE);
                                            mOfflineIconContainer.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        } catch (LicenseExpiredException e) {
                            // Expired licence and security failures from either offline route show
                            // their messages in the player; other errors are logged only when
                            // debugging.
                            e.printStackTrace();
                            mExoPlayerView.showTextMessage(getResources().getString(R.string.al_content_expired));
                        } catch (com.soldevia.security.exceptions.SecurityException e) {
                            e.printStackTrace();
                            mExoPlayerView.showTextMessage(getResources().getString(R.string.al_content_migration_not_done));
                        } catch (Exception ex) {
                            if (getResources().getBoolean(R.bool.is_debug_enabled))
                                ex.printStackTrace();
                        }

                        RecyclerView.LayoutManager lm = null;
                        mRecyclerViewTest.setHasFixedSize(true);

                        // Tests scroll horizontally on tablets and vertically on phones or
                        // portrait-locked screens.
                        if (!Utility.IsScreenTypeMobile(getActivity()) && !Utility.checkIfPortraitLocked(getActivity())) {
                            lm = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

                        } else {
                            lm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                        }
                        mRecyclerViewTest.setLayoutManager(lm);

                        if (TestList.size() > 0) {
                            ProductContentCodeTest = TestList.get(0).getProductConentCode();
                            TestTypeCode = TestList.get(0).getContentTypeCode();
                            TestCode = TestList.get(0).getTestCode();

                            // A lecture viewed at least once marks the first test R.
                            if (!TextUtils.isEmpty(VideoList.get(0).getAccessCount())) {
                                if (Utility.Donullcheck(VideoList.get(0).getAccessCount()) > 0)
                                    TestList.get(0).setmContentStatus("R");
                            }


                            mAdapterTest = new TestListAdapter(getActivity(), CourseStructureTab.this);
                            mAdapterTest.setData(TestList);
                            mRecyclerViewTest.setAdapter(mAdapterTest);
                            mAdapterTest.notifyDataSetChanged();
                            mTitleTest.setText("Test (" + TestList.size() + ")");

                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTestListContainer.getLayoutParams();

                            // Phones size the list to fit all items so the outer ScrollView
                            // scrolls it: item height times count plus 20 px per item, for example
                            // 3 items of 90 px give 270 + 60 = 330 px. Tablets use a fixed height.
                            if (Utility.IsScreenTypeMobile(getActivity()) || Utility.checkIfPortraitLocked(getActivity())) {
                                int divider_height = 20;
                                divider_height = divider_height * mAdapterTest.getItemCount();
                                layoutParams.height = ((int) getResources().getDimension(R.dimen.test_list_Height) * mAdapterTest.getItemCount()) + divider_height;
                                mRecyclerViewTest.setNestedScrollingEnabled(false);
                            } else {
                                layoutParams.height = (int) getResources().getDimension(R.dimen.test_container_height);
                            }
                            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            mTestListContainer.setLayoutParams(layoutParams);
                        } else {
                            // No tests: header and list are hidden, which setHelpPosition reads.
                            mTitleTest.setVisibility(View.GONE);
                            mRecyclerViewTest.setVisibility(View.GONE);
                        }
                    } else {

                        mSrContainer.setVisibility(View.GONE);
                        mTvCourseStructureNoData.setVisibility(View.VISIBLE);
                        mTvNoModule.setVisibility(View.VISIBLE);
                        mTvEmptyList.setVisibility(View.VISIBLE);
                    }
                }
                // Clears the finished loader so later cancellation checks find nothing.
                mTask = null;
            }
            // Walkthrough numbering depends on the visibility set above.
            setHelpPosition();
            if ((Utility.IsScreenTypeMobile(getActivity()) || Utility.checkIfPortraitLocked(getActivity())) &&
                    MTPreferenceUtils.getBoolean("pref_key_is_help_show_curriculum", true, getActivity())) {

                setHelpBuilder();
            }
        }
    }
}
