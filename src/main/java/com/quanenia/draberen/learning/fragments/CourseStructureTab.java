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

/**
 * Course tab fragment that plays a lecture video from a local file or online, manages revision
 * bookmarks with thumbnails, and lists the related tests.
 */
public class CourseStructureTab extends Fragment implements IServiceResponseListener, ITestDisplayClickListener
        , View.OnClickListener, IRoboExoplayerListners, PlaybackControlView.VisibilityListener, INextClickListener,PlayerAsyncListener, YouTubePlayer.OnInitializedListener {

    private RelativeLayout mFlipCoinContainer;
    private static final int CIRCLE_SHAPE = 0;
    private static final int RECTANGLE_SHAPE = 1;
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotifyManager;
    private int mChunksDownloaded;
    RoboExoPlayerView mExoPlayerView;
    HoloCircularProgressBar mDownloadProgressBar;
    private RelativeLayout mVideoContainer;
    LinearLayout mTestListContainer;
    String ProductContentCodeAVLecture;
    String ProductContentCodeTest;
    YouTubePlayerView mYoutubePlayerView;
    String mPlayableURL;
    long mResumePosition;
    int mResumeWindow;
    String mAVFileUrlOffline;
    boolean mIsHasToken;
    String mAVFileUrlOnline, mAuthorizationUrl;
    VideoLoadingAsynchTask mTask;
    private boolean mIsonline;
    ContentProviderImpl contentProvider;
    RecyclerView mRecyclerViewTest;
    TestListAdapter mAdapterTest;
    private View mDivider;
    private int mManifest1Size;
    private int mManifest2Size;
    private int mManifest3Size;
    RelativeLayout mRatingContaner;
    private Dialog mRatingDialog;
    private boolean mIsDownloadCompleted = false;
    private boolean mIsResumePlay = false;
    private boolean mIsDestroyed = false;
    ImageView mCoin;
    ImageView mCoinCopy;
    ImageView mTargetView;
    private RelativeLayout mCoinContainer;
    String mModuleCode, TestCode, TestTypeCode;
    String mProductContentType;
    private boolean mIsDownloadstarted = false;

    ArrayList<VNotesVo> mVNoteVO;
    private LinearLayout mVideoDetailContainer;
    int mTotalSeconds = 0;
    LinearLayout mOfflineIconContainer, mOnlineIconContainer;

    WebView mHtmlWebview;
    ProgressBar mProgressbar;
    boolean mIsVideoPlayed = false;
    boolean loadingFinished = true;
    boolean redirect = false;

    boolean mIsAvChanged;
    /**
     * Callback to the host about video completion and download state changes.
     */
    public interface IVideoCompletedListner {
        public void onVideoComplete(String ProductContentCodeAVLecture);
    public void onVideoDownloadStateChanged(int state,String title);
    }

    int HELP_RATING, HELP_REVISION, HELP_VIDEO_SPEED_CONTAINER, HELP_PLAY, HELP_VNOTE, HELP_TEST;
    /**
     * Help screen positions start at 1.
     */
    int mHelpPosition = 1, mHelpLastPosition = 1;

    IVideoCompletedListner mListner;
    /**
     * Shared by every instance and passed both to the data source factory and to the player.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    boolean mIsRevisionAdded;
    private int mDownloadStatus;
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_course_structure_tab, container, false);

        Initialization(view);
        return view;
    }

    String overall_rating;
    TextView mTitle, mDuration, mViews, mTvMyRatng, mTvOverallRating, mTvOffline, mTvOnline, mTvDownloadIcon, mTvOnlineOfflineDesc, mTvDownloadText, mTvDownloadProgressText, mTvNoModule;
    LinearLayout mOnlineOfflineMainConatner;
    ScrollView mSrContainer;
    TextView mTvCourseStructureNoData, mTvEmptyList, mTitleTest, mTvSampleRate;
    String mViewCount;
    RelativeLayout mHtmlContentContainer, mDownloadVideoContainer;
    Timer mTimer;
    DoDataSavingTask mDataSavingTask;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ApplyOpenSans();
        // Per-view playback tracking is reset each time the activity is created.
        mTotalSeconds = 0;
        mIsVideoPlayed = false;
        mSrContainer.fullScroll(ScrollView.FOCUS_UP);
        String courseCode = MTPreferenceUtils.getString("pref_key_selected_module_code", "", getActivity());
        // An empty stored module code means no module is selected, so only the no-data views are
        // shown.
        if (courseCode.isEmpty()) {
            mSrContainer.setVisibility(View.GONE);
            mTvCourseStructureNoData.setVisibility(View.VISIBLE);
            mTvNoModule.setVisibility(View.VISIBLE);
            mTvEmptyList.setVisibility(View.VISIBLE);
            mProgressbar.setVisibility(View.GONE);
        } else if (courseCode.contains("lock")) {
            // A locked code is expected to hold "_" with the chapter name in the second segment,
            // e.g. "lock_Algebra" shows "Algebra". A locked code with nothing after the first "_"
            // makes chapterName[1] throw.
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
            // Loading starts only while the fragment is still attached and not destroyed.
            if (getActivity() == null || !isAdded() || mIsDestroyed) {
                return;
            }
            // Download counters and manifest sizes are cleared before a new load so earlier values
            // do not carry over.
            mChunksDownloaded = 0;
            mManifest1Size = 0;
            mManifest2Size = 0;
            mManifest3Size = 0;
            mIsDownloadCompleted = false;
            mIsDestroyed = false;
            // The fragment is attached to the SDK before its base URL is set and before loading
            // starts.
            VideoSDK.attach(this);
            String roboPortUrl = MTPreferenceUtils.getString("pref_video_enc_url", getResources().getString(R.string.service_url_video_encryption), getActivity());
            VideoSDK.getInstance(getActivity(), "", "", "", "").SetBaseUrl(roboPortUrl);
            mTask = new VideoLoadingAsynchTask();
            mTask.execute();
        }
    }


    @Override
    public void onAddRevisionClick(boolean isRevisionExists, final String title) {

        // An existing revision is removed only after the user confirms. Declining just brings the
        // player controls back.
        if (isRevisionExists) {
            Utility.showYesNoAlert(mExoPlayerView, getActivity(), getString(R.string.al_remove_title), getString(com.quanenia.roboassessment.R.string.al_remove_msg), new OnAlertYesNoListner() {
                @Override
                public void onPositiveButtonClick(Object object) {
                    String dbName = Utility.getProductDatabaseName(getActivity());
                    DatabaseController.getInstance(getActivity()).getCourseDBManager(dbName, false).deleteRevisionListItem(ProductContentCodeAVLecture, Utility.getUserCode(getActivity()));
                    mIsRevisionAdded = false;
                    mExoPlayerView.setProperties(false, title);
                }

                @Override
                public void onNegativeButtonClick(Object object) {
                    if (mExoPlayerView != null) {
                        mExoPlayerView.showController();
                        mExoPlayerView.showControls();
                    }
                }
            });


        } else {
            showAddRevisionPopup();
        }
    }


    private void showAddRevisionPopup() {
        // Touching outside does not close the dialog, so only the two buttons end it.
        // ADJUST_RESIZE keeps the name field visible above the keyboard.
        final Dialog revisionDialog = new Dialog(getActivity(), R.style.Theme_Dialog_Translucent);
        revisionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        revisionDialog.setContentView(R.layout.add_revision_popup);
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

        // The revision name is prefilled with the lecture title.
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
                // The video download is stopped before the thumbnail is extracted and the revision
                // saved.
                stopVideoDownload();
                progressbar.setVisibility(View.VISIBLE);
                getCreatedThumbnailPath(edtAddName.getText().toString(), revisionDialog);

            }
        });
    }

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
                    if (Utility.isProductOnline(getActivity())) {
                        if (Utility.isNetworkConnectionAvailable(getActivity()))
                            bitmap = Utility.retriveVideoFrameFromVideo(mAVFileUrlOnline);
                    } else {
                        if (!mIsonline) {
                            // Prefer a bundled .jpg thumbnail next to the offline video
                            String thumbFileName = mAVFileUrlOffline.replaceAll("\\.mp4", "\\.jpg");
                            String thumbPath = MTPreferenceUtils.getString("pref_key_sdcard_location", "", getActivity()) + File.separator + Utility.getProductCode(getActivity()) + File.separator + thumbFileName;
                            // A bundled thumbnail is returned as is: no frame is grabbed and
                            // nothing is written under PlThumbnail.
                            if (new File(thumbPath).exists()) {
                                filePath = thumbPath;
                                return filePath;
                            }
                            String playFilePath = (MTPreferenceUtils.getString("pref_key_sdcard_location", "", getActivity()) + File.separator + Utility.getProductCode(getActivity())) + File.separator + mAVFileUrlOffline;
                            // Uses the contentProvider built in reloadPlayList's non-manifest
                            // branch, so this path needs reloadPlayList to have taken that branch
                            // first.
                            bitmap = Utility.retriveVideoFrameFromVideo(contentProvider.getPlayableContent(playFilePath));
                        } else
                            bitmap = Utility.retriveVideoFrameFromVideo(mAVFileUrlOnline);
                    }
                    // When no frame could be read, filePath stays null and the revision is still
                    // saved, with a null thumb path.
                    if (bitmap != null) {
                        filePath = getDestinationFile(ProductContentCodeAVLecture);
                        Utility.copyBitmapToDestn(bitmap, filePath);
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                }

                return filePath;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                // The fragment may have been detached while the frame was extracted, so nothing
                // touches the activity or views after that.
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
                // The revision is keyed by the lecture's content code and the current user code.
                // The returned flag decides which toast is shown and which revision state the
                // player shows.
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
                revisionDialog.dismiss();
                if (mExoPlayerView != null) {
                    mExoPlayerView.showController();
                    mExoPlayerView.showControls();
                }
            }
        }.execute();

    }

    /**
     * Builds "<external files dir>/PlThumbnail/<code>.png", e.g. code "AV12" gives
     * ".../PlThumbnail/AV12.png". Returns null only when the folder was just created and the
     * .nomedia file could not be made.
     */
    private String getDestinationFile(String prDTCODE) {
        String path;
        String imageName = prDTCODE + ".png";

        String prefixString = "PlThumbnail";
        File f = new File(new File(getActivity().getExternalFilesDir(null), prefixString), "");
        // The .nomedia marker keeps media scanners out of the thumbnail folder. It is only
        // attempted when the folder is first created.
        if (!f.exists()) {
            f.mkdirs();
            try {
                File fNoMedia = new File(f, ".nomedia");
                fNoMedia.createNewFile();
            } catch (Exception e) {
                Log.i("SAN", "Can't create \".nomedia\" file in application external cache directory");
                return null;
            }
        }
        path = f + File.separator + imageName;
        return path;
    }

    /**
     * Keeps the player's custom controls in step with the controller's visibility.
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
     * Does nothing if the view or its player does not exist yet.
     */
    public void pauseVideo() {
        if (mExoPlayerView != null && mExoPlayerView.getPlayer() != null) {
            mExoPlayerView.getPlayer().setPlayWhenReady(false);
            mExoPlayerView.setPauseMode();
        }
    }

    /**
     * isAvChanged selects the source. When false, the video is played from local storage, through
     * the .rp manifest if present, else through ContentProviderImpl. When true, offlineVideoPath
     * is played with the stored authorization URL and token flag.
     */
    public void reloadPlayList(String offlineVideoPath, boolean isResumePlay, long mResumePosition, int mResumeWindow, ArrayList<VNotesVo> vNoteVOs, boolean isTypeRevision, long progressDuration, long duration, boolean isAvChanged, String subtitles, String subtitleUrl) {
        // Player controls are hidden behind the progress spinner while a new source loads. Only
        // the empty-path branch below restores them here.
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
        // The SDK is re-attached and given the base URL on every reload, the same as in
        // onActivityCreated.
        VideoSDK.attach(this);
        String roboPortUrl = MTPreferenceUtils.getString("pref_video_enc_url", getResources().getString(R.string.service_url_video_encryption), getActivity());
        VideoSDK.getInstance(getActivity(), "", "", "", "").SetBaseUrl(roboPortUrl);
        mIsVideoPlayed = false;//video is not played when setting url
        DataSource.Factory mediaDataSourceFactory = ((RoboApplication) getActivity().getApplication()).buildDataSourceFactory(true, BANDWIDTH_METER);
        Uri[] uris;
        int extensionRendererMode;
        // The application's renderer choice is passed to initializePlayer as 1 when extension
        // renderers are used, else 0.
        if (((RoboApplication) getActivity().getApplication()).useExtensionRenderers()) {
            extensionRendererMode = 1;
        } else {
            extensionRendererMode = 0;
        }
        mExoPlayerView.setControllerVisibilityListener(CourseStructureTab.this);
        mExoPlayerView.setActivity(getActivity());
        mExoPlayerView.setListener(CourseStructureTab.this);
        mExoPlayerView.setFullscreenMode(false);
        mExoPlayerView.setResumeWindowAndPosition(mResumeWindow, mResumePosition, subtitles);
        mExoPlayerView.setIsRevisionVisible(true);
        mExoPlayerView.setProperties(isTypeRevision, mTitle.getText().toString().trim());
        mExoPlayerView.requestFocus();
        mVNoteVO = vNoteVOs;
        mExoPlayerView.setVNotesData(mVNoteVO, ProductContentCodeAVLecture, Utility.getUserCode(getActivity()));
        // Completion data is only set when both the progress and the total duration are non-zero.
        if (progressDuration != 0 && duration != 0)
            setVideoCompleteData(progressDuration, duration);

        mExoPlayerView.setSubTitleUrl(subtitleUrl);


        if (!isAvChanged) {

            try {
                // Manifest path is "<sdcard location>/<product code>/<course name>/<course
                // name>.rp", e.g. "/s", "P", "C" gives "/s/P/C/C.rp".
                String offlinePath1 = MTPreferenceUtils.getString("pref_key_sdcard_location", "", getActivity()) + File.separator + Utility.getProductCode(getActivity()) + File.separator + Utility.getCourseName(getActivity());
                String manifest1 = (offlinePath1 + File.separator) + Utility.getCourseName(getActivity()) + ".rp";
                // When the manifest exists, playback goes through playOfflineVideoSDKLanvizo and
                // contentProvider is left unchanged.
                if (new File(manifest1).exists()) {

                    playOfflineVideoSDKLanvizo(isResumePlay);
                } else {

                    String offlinePath = (MTPreferenceUtils.getString("pref_key_sdcard_location", "", getActivity()) + File.separator + Utility.getProductCode(getActivity())) + File.separator + mAVFileUrlOffline;
                    try {
                        // A new provider is created on each reload and kept in the field so the
                        // thumbnail task can resolve the same offline file.
                        contentProvider = new ContentProviderImpl(getActivity());
                        contentProvider.enableReadOnlySupport();
                        contentProvider.setSharedFolderPath("/mnt/sdcard/shared");
                        contentProvider.setSharedFolderConstant("/mnt/sdcard/shared");
                        uris = new Uri[]{Uri.parse(contentProvider.getPlayableContent(offlinePath))};
                        // Local content is played with an empty authorization URL and no token.
                        mExoPlayerView.initializePlayer(uris, "", false, extensionRendererMode, mediaDataSourceFactory, BANDWIDTH_METER, isResumePlay);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no path there is nothing to play, so the controls hidden above are shown again
            // and no player is initialised.
            if (!TextUtils.isEmpty(offlineVideoPath)) {
                uris = new Uri[]{Uri.parse(offlineVideoPath)};
                mExoPlayerView.initializePlayer(uris, mAuthorizationUrl, mIsHasToken, extensionRendererMode, mediaDataSourceFactory, BANDWIDTH_METER, isResumePlay);

            } else {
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

}
