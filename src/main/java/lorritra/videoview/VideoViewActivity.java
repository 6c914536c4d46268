/*
 * Plays one video from the launching Intent in a full-screen player view (RoboExoPlayerView, built
 * on ExoPlayer), then hands the playback state back to the caller through setResult. onCreate
 * reads the extras, sets up the view and picks a source: an online URL or file, or one of two
 * offline decryption routes chosen by whether a course ".rp" file exists. onPause and onStop save
 * the current window and position to the course database and release the player; onResume then
 * rebuilds it through reloadPlayList. Callbacks from the player view add or remove revision
 * bookmarks with thumbnails, store and upload notes, toggle an animated resize and report
 * completion. All these paths share mResumePosition and mResumeWindow, and a position of -1 marks
 * a finished video.
 */
package lorritra.videoview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldevia.security.exceptions.LicenseExpiredException;
import com.soldevia.security.impl.ContentProviderImpl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.lanvizo.videosdk.Application.VideoSDK;
import com.lanvizo.videosdk.Listener.PlayerAsyncListener;
import com.quanenia.intentservices.MTDataSyncService;
import com.quanenia.mtservicelib.R;
import com.quanenia.mtservicelib.controller.DatabaseController;
import com.quanenia.mtservicelib.valueobjects.RevisionVo;

import java.io.File;
import java.util.ArrayList;

import lorritra.RoboApplication;
import lorritra.listners.OnAlertYesNoListner;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;
import lorritra.valueobjects.VNotesVo;

public class VideoViewActivity extends AppCompatActivity implements IRoboExoplayerListners,
        PlaybackControlView.VisibilityListener, PlayerAsyncListener, View.OnClickListener {
    /**
     * Whether the player view shows its notes feature; it is overwritten from the "isvnotevisible"
     * extra in onCreate.
     */
    boolean mIsVoteVisible = true;
    /**
     * Source passed in the "path" extra: a URL or file path when online. It is reused by
     * reloadPlayList, by thumbnail capture and in the result bundle under "url".
     */
    String path="";
    private boolean mIsEncrypted;
    private boolean mIsonline;
    private ContentProviderImpl contentProvider;
    /**
     * Path of the offline video relative to "<sdcard location>/<product code>"; both offline
     * playback routes and thumbnail lookup build file paths from it.
     */
    private String mOfflineOriginalPath;
    private String mProductContentCode;
    private String mAuthToken = "";
    /**
     * Current note list; it starts from the "vnotedata" extra, is replaced after a successful
     * insert or a reload, and is returned to the caller in finishWithResult.
     */
    ArrayList<VNotesVo> vNoteList;
    private RoboExoPlayerView videoLayout;
    private boolean mIsAutoPlay;
    private boolean mIsBackEnabled;
    /**
     * Set to true by onPause and onStop so that the next onResume rebuilds the released player;
     * reloadPlayList sets it back to false.
     */
    private boolean mIsVideoPlayed;
    private String userAgent;
    FrameLayout mVideoPlayArea;
    /**
     * True means the container is drawn at the minimized size from dimension resources; false
     * means it fills the display (see scaleVideoContainer).
     */
    boolean mIsFullscreen = true;
    boolean mIsVideoResizeEnabled = false;
    TextView mTvClose;


    private String mTitle;

    boolean mIsRevisionAdded;

    /**
     * A single static meter shared by every data source factory and by initializePlayer, so
     * bandwidth estimates carry across instances of this activity.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();

    int mResumeWindow;
    /**
     * Last known playback position in milliseconds; -1 is set by setVideoCompleteData to mark a
     * finished video, which makes onPause and onStop store 0 instead of reading the player.
     */
    long mResumePosition;


    /**
     * End time from the "endtime" extra; a non-zero value puts the player view into its solution
     * mode, which ends playback through onViewSolutionFinished.
     */
    long mEndDuration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user agent must be set before buildHttpDataSourceFactory runs, because every HTTP
        // data source built in this class is created with it.
        userAgent = Util.getUserAgent(VideoViewActivity.this, "ExoPlayerDemo");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_view_container);

        mVideoPlayArea = (FrameLayout) findViewById(R.id.video_play_area);
        mTvClose = (TextView) findViewById(R.id.tv_close);
        mTvClose.setOnClickListener(this);
        Utility.applyRoboTypface(VideoViewActivity.this, mTvClose, "x",
                getResources().getColor(
                        R.color.play_button_color),
                0, -1.0F);

        Window window = getWindow();
        //Do Not Set Flag if in Debug Mode to See Screenshot
        if (!getResources().getBoolean(R.bool.is_debug_enabled))
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        //Initialize VideoSDK before using it
        VideoSDK.attach(VideoViewActivity.this);
        // The encryption server URL comes from preferences, falling back to the string resource
        // when no preference value is stored.
        String vdServer = MTPreferenceUtils.getString("pref_video_enc_url", getResources().getString(R.string.service_url_video_encryption), this);
        // Only the base URL is set here. Course path, product code, user product code and package
        // name are passed in playOfflineVideoSDKLanvizo.
        VideoSDK.getInstance(VideoViewActivity.this, "", "", "", "").SetBaseUrl(vdServer);


        // Keeps the display awake for the whole time the activity is in front, so a long video is
        // not interrupted by the screen timeout.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Bundle bundle = getIntent().getExtras();

        // Forces landscape in either direction; onConfigurationChanged still reacts if a mobile or
        // portrait-locked device reports portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // All extras are read from the bundle without a null check on the bundle itself, so the
        // launcher must supply them; absent booleans and numbers fall back to false and 0.
        path = bundle.getString("path");
        mIsonline = bundle.getBoolean("isOnline");
        mIsAutoPlay = bundle.getBoolean("shouldAutoStart");
        mIsBackEnabled = bundle.getBoolean("backEnabled");
        mResumeWindow = bundle.getInt("resumeWindow");
        mResumePosition = bundle.getLong("resumePosition");
        String videoSpeed = bundle.getString("videospeed");
        mProductContentCode = bundle.getString("productContentCode");
        mAuthToken = bundle.getString("authtoken");
        mIsEncrypted = bundle.getBoolean("isEncrypted");
        mEndDuration = bundle.getLong("endtime");
        mIsFullscreen = bundle.getBoolean("isfullscreen");
        mIsVideoResizeEnabled = bundle.getBoolean("isvideoresize");
        mIsVoteVisible = bundle.getBoolean("isvnotevisible");
        String subTitle="";
        // A subtitle is attached only when the key is present and the value is non-empty.
        if(bundle.containsKey("subtitlepath")) {
            subTitle = bundle.getString("subtitlepath");
        }
        videoLayout = (RoboExoPlayerView) findViewById(R.id.videoviewsoln);
        videoLayout.setControllerVisibilityListener(this);

        if (subTitle != null && !subTitle.isEmpty())
            videoLayout.setSubTitleUrl(subTitle);


        // Resume window, position and speed must reach the view before initializePlayer, so the
        // new player starts where the last session ended.
        videoLayout.setResumeWindowAndPosition(mResumeWindow, mResumePosition,videoSpeed);

        // With resize disabled, the container is set to the full display size without animation
        // and the view is put in fullscreen mode. With resize enabled, the close button is shown;
        // phones and portrait-locked devices take the same full-display layout with the controller
        // visible, and other devices keep the layout's own size in non-fullscreen mode.
        if (!mIsVideoResizeEnabled) {
            mIsFullscreen = false;
            scaleVideoContainer(false);
            videoLayout.setFullscreenMode(true);
        } else {
            mTvClose.setVisibility(View.VISIBLE);
            if (Utility.IsScreenTypeMobile(this) || Utility.checkIfPortraitLocked(this)) {
                mIsFullscreen = false;
                scaleVideoContainer(false);
                videoLayout.setFullscreenMode(true);
                videoLayout.setControllerVisibility(true, false);
            } else {
                videoLayout.setFullscreenMode(false);
            }
        }

        // Optional extras are read only when present, so mIsRevisionAdded, mOfflineOriginalPath
        // and mTitle keep their defaults (false, null, null) otherwise.
        if (getIntent().hasExtra("isrevisionadded")) {
            mIsRevisionAdded = bundle.getBoolean("isrevisionadded");
        }
        if (getIntent().hasExtra("videoOffOrgPath")) {
            mOfflineOriginalPath = bundle.getString("videoOffOrgPath");
        }
        if (getIntent().hasExtra("title")) {
            mTitle = bundle.getString("title");
        }

        if (getIntent().hasExtra("isrevisionvisible")) {
            videoLayout.setIsRevisionVisible(bundle.getBoolean("isrevisionvisible"));
        }

        if (mEndDuration != 0)
            videoLayout.setVideoSolutionMod(mEndDuration);

        // Passes the current revision state and title so the view can show the matching add or
        // remove control.
        videoLayout.setProperties(mIsRevisionAdded, mTitle);

        videoLayout.requestFocus();
        videoLayout.setActivity(this);
        // The watermark timer starts before any player exists; it runs on the view regardless of
        // which playback route is taken below.
        videoLayout.startTimerTaskForShowingWaterMark();
        videoLayout.setListener(this);

        videoLayout.setIsVnoteVisible(mIsVoteVisible);

        // The view always receives a list, empty when no notes were passed, so it never has to
        // deal with a missing list.
        if (getIntent().hasExtra("vnotedata")) {
            vNoteList = getIntent().getExtras().getParcelableArrayList("vnotedata");
            videoLayout.setVNotesData(vNoteList, mProductContentCode, Utility.getUserCode(this));
        } else {
            videoLayout.setVNotesData(new ArrayList<VNotesVo>(), mProductContentCode, Utility.getUserCode(this));
        }

        try {

            DataSource.Factory mediaDataSourceFactory = null;
            boolean useExtensionRenderers = false;

            mediaDataSourceFactory = buildDataSourceFactory(true);
            useExtensionRenderers = useExtensionRenderers();

            if (mIsonline) {

                Uri uri = Uri.parse(path);
                String remoteschem = uri.getScheme();
                Log.d("SAN", "remoteschem-->" + remoteschem);
                //Path with a scheme is played directly
                if (!TextUtils.isEmpty(remoteschem)) {
                    Uri[] arrayUri = {Uri.parse(path)};
                    videoLayout.initializePlayer(arrayUri, mAuthToken, mIsEncrypted,
                            useExtensionRenderers ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON
                                    : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF,
                            mediaDataSourceFactory, BANDWIDTH_METER, mIsAutoPlay);
                } else {
                    File file = new File(path);

                    if (file.exists()) {
                        Uri[] arrayUri = {Uri.parse(path)};
                        videoLayout.initializePlayer(arrayUri, mAuthToken, mIsEncrypted,
                                useExtensionRenderers ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON
                                        : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF,
                                mediaDataSourceFactory, BANDWIDTH_METER, mIsAutoPlay);
                    } else
                        videoLayout.showTextMessage(getResources().getString(R.string.al_no_video_avl));
                }
            } else {

                // Offline: the route depends on "<sdcard>/<product>/<course>/<course>.rp". For
                // sdcard "/x", product "P1" and course "C" that is "/x/P1/C/C.rp"; if it exists
                // the VideoSDK route is used, otherwise ContentProviderImpl.
                String strLocalPath = MTPreferenceUtils.getString("pref_key_sdcard_location", "", this) + File.separator + Utility.getProductCode(this) + File.separator + Utility.getCourseName(this);
                String strDBPathConcrn = strLocalPath + File.separator + Utility.getCourseName(this) + ".rp";

                if ((new File(strDBPathConcrn)).exists()) {
                    playOfflineVideoSDKLanvizo();

                } else {
                    playOfflineVideoSoldevia();
                }
            }
        } catch (LicenseExpiredException e) {
            e.printStackTrace();
        } catch (com.soldevia.security.exceptions.SecurityException e) {
            e.printStackTrace();
            videoLayout.showTextMessage(getResources().getString(R.string.al_content_migration_not_done));
        } catch (Exception e) {
            if (getResources().getBoolean(R.bool.is_debug_enabled))
                e.printStackTrace();
        }

    }

    /**
     * Decrypts the offline file through ContentProviderImpl in read-only mode and plays the
     * playable URL it returns, with no auth token and encryption off, since the content is already
     * playable. contentProvider is assigned only here, and thumbnail capture for offline products
     * depends on it.
     */
    private void playOfflineVideoSoldevia() throws com.soldevia.security.exceptions.SecurityException {
        DataSource.Factory mediaDataSourceFactory = buildDataSourceFactory(true);
        boolean useExtensionRenderers = useExtensionRenderers();
        contentProvider =
                new ContentProviderImpl(this);
        contentProvider.enableReadOnlySupport();
        contentProvider.setSharedFolderPath("/mnt/sdcard/shared");
        contentProvider.setSharedFolderConstant("/mnt/sdcard/shared");
        // Builds "<sdcard location>/<product code>/<mOfflineOriginalPath>"; a null
        // mOfflineOriginalPath becomes the text "null" in the path.
        String downloadPath = MTPreferenceUtils.getString("pref_key_sdcard_location", "", this)
                + File.separator + Utility.getProductCode(this) + File.separator + mOfflineOriginalPath;

        String url = contentProvider.getPlayableContent(downloadPath);
        Uri[] arrayUri = {Uri.parse(url)};

        videoLayout.initializePlayer(arrayUri, "", false,
                useExtensionRenderers ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON
                        : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF,
                mediaDataSourceFactory, BANDWIDTH_METER, mIsAutoPlay);
    }

    /**
     * Offline route for courses that have a ".rp" file: VideoSDK is re-obtained with the course
     * folder, product code, user product code and package name, then asked to play the video file.
     * Any failure is shown on the view as the exception message, or "Unknown error" when the
     * message is null.
     */
    private void playOfflineVideoSDKLanvizo() {
        String sdcardLocation = MTPreferenceUtils.getString("pref_key_sdcard_location", "", this);
        String strLocalPath = sdcardLocation + File.separator + Utility.getProductCode(this) + File.separator + Utility.getCourseName(this);
        String videoFilePath = sdcardLocation + File.separator + Utility.getProductCode(this) + File.separator + mOfflineOriginalPath;
        if (getResources().getBoolean(R.bool.is_debug_enabled))
            Log.d("SAN after Decryption", videoFilePath);

        try {
            //Initialize VideoSDK with the course path, product code, user product code and package name
            VideoSDK.getInstance(VideoViewActivity.this, strLocalPath, Utility.getProductCode(VideoViewActivity.this)
                    , Utility.getUserProductCode(VideoViewActivity.this)
                    , Utility.getAppPackageName(VideoViewActivity.this)
            ).PlayContent(videoFilePath);
        } catch (Exception e) {
            e.printStackTrace();
            videoLayout.showTextMessage(e.getMessage() == null ? "Unknown error" : e.getMessage());
        }
    }

    /**
     * Skipped on the first resume after onCreate because the player already exists; after a pause
     * or stop the SDK is reattached and the player rebuilt at the saved position with autoplay
     * off.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mIsVideoPlayed) {
            VideoSDK.attach(VideoViewActivity.this);

            Log.d("SAN-->onResume", "mResumePosition-->" + mResumePosition + "/mResumeWindow-->" + mResumeWindow);
            reloadPlayList(path, false, mResumePosition, mResumeWindow, vNoteList);
        }
    }

    /**
     * Saves the position before the player is released, so that onResume and the course database
     * both see it. After completion (-1) the stored values become window 0, position 0, so the
     * video restarts from the beginning next time.
     */
    @Override
    public void onPause() {
        super.onPause();
        mIsVideoPlayed = true;
        if (mResumePosition != -1L) {
            if (videoLayout != null && videoLayout.getPlayer() != null) {
                mResumePosition = videoLayout.getPlayer().getCurrentPosition();
                mResumeWindow = videoLayout.getPlayer().getCurrentWindowIndex();
            }
        } else {
            mResumePosition = 0;
            mResumeWindow = 0;
        }
        Log.d("SAN-->onPause", "mResumePosition-->" + mResumePosition + "/mResumeWindow-->" + mResumeWindow);
        String coursedbname = Utility.getProductDatabaseName(this);
        // The stored duration is keyed by mProductContentCode in the product database; this write
        // happens on each pause.
        DatabaseController.getInstance(VideoViewActivity.this).getCourseDBManager(coursedbname, false).updateVideoPlayedDuration(mProductContentCode, mResumePosition,mResumeWindow);
        // The player is released on each pause; reloadPlayList in onResume must build a new one.
        videoLayout.releasePlayer();
    }

    /**
     * Repeats the save-and-release steps of onPause. Because onPause has already released the
     * player, getPlayer may give no player here, and the position read in onPause is written
     * again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mIsVideoPlayed = true;
        if (mResumePosition != -1L) {
            if (videoLayout != null && videoLayout.getPlayer() != null) {
                mResumePosition = videoLayout.getPlayer().getCurrentPosition();
                mResumeWindow = videoLayout.getPlayer().getCurrentWindowIndex();
            }
        } else {
            mResumePosition = 0;
            mResumeWindow = 0;
        }
        Log.d("SAN-->onStop", "mResumePosition-->" + mResumePosition + "/mResumeWindow-->" + mResumeWindow);
        String coursedbname = Utility.getProductDatabaseName(this);
        DatabaseController.getInstance(VideoViewActivity.this).getCourseDBManager(coursedbname, false).updateVideoPlayedDuration(mProductContentCode, mResumePosition,mResumeWindow);
        videoLayout.releasePlayer();
    }

    /**
     * Toggles the revision bookmark. If one exists, a yes/no alert confirms removal; otherwise the
     * add-revision dialog opens prefilled with the title.
     */
    @Override
    public void onAddRevisionClick(boolean isRevisionAdded, final String definedTitle) {
        if (isRevisionAdded) {
            Utility.showYesNoAlert(videoLayout, VideoViewActivity.this, getString(R.string.al_remove_title),
                    getString(R.string.al_remove_msg), new OnAlertYesNoListner() {
                        @Override
                        public void onPositiveButtonClick(Object data) {
                            // Removal deletes the bookmark for this content and user, then the
                            // view switches back to its "add" state.
                            String coursedbname = Utility.getProductDatabaseName(VideoViewActivity.this);
                            DatabaseController.getInstance(VideoViewActivity.this)
                                    .getCourseDBManager(coursedbname, false)
                                    .deleteRevisionListItem(mProductContentCode, Utility.getUserCode(VideoViewActivity.this));
                            mIsRevisionAdded = false;
                            videoLayout.setProperties(false, definedTitle);
                        }

                        @Override
                        public void onNegativeButtonClick(Object data) {
                            // Cancelling brings back the controller and controls that the alert
                            // left hidden.
                            if (videoLayout != null) {
                                videoLayout.showController();
                                videoLayout.showControls();
                            }
                        }
                    });
        } else
            showAddRevisionPopup(definedTitle);

    }

    /**
     * Builds the add-revision dialog. Cancel dismisses it and restores the controls; Add shows the
     * progress bar and hands the entered name to getCreatedThumbnailPath, which saves the bookmark
     * and closes the dialog when done.
     */
    private void showAddRevisionPopup(String definedTitle) {
        final Dialog dialog = new Dialog(VideoViewActivity.this, R.style.Theme_Dialog_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_revision_popup);
        // Touches outside do not close the dialog; only the two buttons do, so the controls are
        // always restored.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        dialog.getWindow().getAttributes().windowAnimations = R.style.Theme_Dialog_Translucent;
        dialog.show();
        LinearLayout revisionContainer = (LinearLayout) dialog.findViewById(R.id.revision_container);

        TextView addRevisionIcon = (TextView) dialog.findViewById(R.id.add_revision_icon);
        Button btnAddRevision = (Button) dialog.findViewById(R.id.btnAddRevision);
        Button btnCancelRevision = (Button) dialog.findViewById(R.id.btnCancelRevision);
        final EditText edtAdd = (EditText) dialog.findViewById(R.id.edtAdd);
        // Copy and paste are turned off in the name field through a Utility helper.
        Utility.disabledCopyPastEditText(edtAdd, this);

        final ProgressBar revisionProgressBar = (ProgressBar) dialog.findViewById(R.id.revision_progressbar);
        if (Utility.IsScreenTypeMobile(this)) {
            // The two-argument getDrawable with a theme exists from API 21; older devices use the
            // deprecated one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                revisionProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.preloader_bg_mobile, null));
                revisionProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.preloader_bg_mobile, null));
            } else {
                revisionProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.preloader_bg_mobile));
                revisionProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.preloader_bg_mobile));
            }
        }
        // The eight values are corner radii for four corners, each as an x/y pair, so 8 rounds
        // every corner and 0 keeps it square.
        revisionContainer.setBackground(Utility.getRectangleBorder(Color.WHITE, new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 2, Color.WHITE));
        edtAdd.setBackground(Utility.getRectangleBorder(Color.WHITE, new float[]{0, 0, 0, 0, 0, 0, 0, 0}, 1, Color.GRAY));
        int fontColor = getResources().getColor(R.color.revision_list_text);
        float fontSize = getResources().getDimension(R.dimen.add_revision_icon_size);
        Utility.applyRoboTypface(this, addRevisionIcon, "\u017c", fontColor, 0, fontSize);

        btnAddRevision.setBackground(Utility.getRectangleBorder(getResources().getColor(R.color.rating_fill_color), new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 2, getResources().getColor(R.color.rating_fill_color)));
        btnCancelRevision.setBackground(Utility.getRectangleBorder(Color.TRANSPARENT, new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 2, getResources().getColor(R.color.rating_fill_color)));

        edtAdd.setText(definedTitle);

        btnCancelRevision.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (videoLayout != null) {
                    videoLayout.showController();
                    videoLayout.showControls();
                }
            }
        });

        btnAddRevision.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                revisionProgressBar.setVisibility(View.VISIBLE);
                // The entered name is read when Add is clicked, not when the dialog opens, so
                // edits to the prefilled title are kept.
                getCreatedThumbnailPath(edtAdd.getText().toString(), dialog);
            }
        });
    }

    /**
     * Runs thumbnail capture off the main thread, then saves the revision on the main thread.
     * Online products grab a frame from path only when a network is available. Offline products
     * first look for a ready ".jpg" beside the video and return that path as is; otherwise they
     * decrypt through contentProvider and grab a frame. Any Throwable is logged and the result is
     * null, and the revision is still saved with that null thumbnail path.
     */
    private void getCreatedThumbnailPath(final String revisionname, final Dialog dialog) {
        // Creates the thumbnail in the background, then saves the revision item
        @SuppressLint("StaticFieldLeak") AsyncTask asyncTask = new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... params) {
                String destinationAbsolutePath = null;
                try {
                    Bitmap bmp = null;

                    if (Utility.isProductOnline(VideoViewActivity.this)) {
                        if (Utility.isNetworkConnectionAvailable(VideoViewActivity.this)) {
                            bmp = Utility.retriveVideoFrameFromVideo(path);
                        }
                    } else {
                        // Every ".mp4" in the relative path becomes ".jpg", so "lessons/a.mp4" is
                        // looked up as "lessons/a.jpg" under the product folder.
                        String thumbInfo = mOfflineOriginalPath.replaceAll("\\.mp4", "\\.jpg");
                        String sdcardLocation = MTPreferenceUtils.getString("pref_key_sdcard_location", "", VideoViewActivity.this);
                        String thumbnailPath = sdcardLocation + File.separator + Utility.getProductCode(VideoViewActivity.this) + File.separator + thumbInfo;
                        if ((new File(thumbnailPath)).exists()) {
                            return thumbnailPath;
                        } else {
                            String videoFilePath = sdcardLocation + File.separator + Utility.getProductCode(VideoViewActivity.this) + File.separator + mOfflineOriginalPath;
                            // contentProvider is only assigned in playOfflineVideoSoldevia; if
                            // playback took the VideoSDK route, this call throws and the catch
                            // below yields a null path.
                            String url = contentProvider.getPlayableContent(videoFilePath);
                            bmp = Utility.retriveVideoFrameFromVideo(url);
                        }
                    }
                    // A captured frame is written as "<product content code>.png" in the thumbnail
                    // folder; if no frame was captured the result stays null.
                    if (bmp != null) {
                        destinationAbsolutePath = getDestinationFile(mProductContentCode);
                        Utility.copyBitmapToDestn(bmp, destinationAbsolutePath);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return destinationAbsolutePath;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                //Add Code to add revision List item
                RevisionVo revisionVo = new RevisionVo();
                String subjectCode =
                        MTPreferenceUtils.getString("pref_key_course_structure_subject_code", "", VideoViewActivity.this);
                revisionVo.setProductConentCode(mProductContentCode);
                revisionVo.setRevisionName(revisionname);
                revisionVo.setSubjectCode(subjectCode);
                revisionVo.setThumbPath(result);

                //Add code to manipulate revisiion data
                String coursedbname = Utility.getProductDatabaseName(VideoViewActivity.this);
                if (DatabaseController.getInstance(VideoViewActivity.this)
                        .getCourseDBManager(coursedbname, false)
                        .manipulateRevisionDetails(revisionVo, Utility.getUserCode(VideoViewActivity.this))) {
                    Utility.showToast(VideoViewActivity.this, getResources().getString(R.string.revision_add_success), Toast.LENGTH_LONG, Gravity.CENTER);
                    mIsRevisionAdded = true;
                    // The view is refreshed with mTitle rather than the typed revision name, so
                    // its label stays the video title.
                    videoLayout.setProperties(true, mTitle);

                } else {
                    Utility.showToast(VideoViewActivity.this, getResources().getString(R.string.revision_add_failuer), Toast.LENGTH_LONG, Gravity.CENTER);
                    mIsRevisionAdded = false;
                    videoLayout.setProperties(false, mTitle);
                }
                // The dialog is closed and the controls restored whether the save succeeded or
                // failed.
                dialog.dismiss();
                if (videoLayout != null) {
                    videoLayout.showController();
                    videoLayout.showControls();
                }
            }
        }.execute();
    }

    /**
     * Returns "<app external files dir>/PlThumbnail/<code>.png". On first use it creates the
     * folder and a ".nomedia" marker so gallery scanners skip the thumbnails; if creating the
     * marker throws, the method returns null and no file is written for that call.
     */
    private String getDestinationFile(String productContentCode) {
        String thumbnail_name = productContentCode + ".png";
        File dir = new File(getExternalFilesDir(null), "PlThumbnail");

        File thumbnailFolder = new File(dir, "");
        String pathName;
        if (!thumbnailFolder.exists()) {
            thumbnailFolder.mkdirs();

            try {
                File file = new File(thumbnailFolder, ".nomedia");
                file.createNewFile();
            } catch (Exception e) {
                Log.i("SAN", "Can't create \".nomedia\" file in application external cache directory");
                return null; // Oops! fail
            }
        }
        pathName = thumbnailFolder + File.separator + thumbnail_name;
        return pathName;
    }


    /**
     * Only inserts are stored; updates are ignored here. After a successful save the list is kept
     * for the result bundle, and an upload for this course, user and content is started only when
     * a network is available. When offline, the note stays only in the local database.
     */
    @Override
    public void onVnoteAddUpdate(ArrayList<VNotesVo> vNoteList, VNotesVo vnoteTosave, boolean isInsert,
                                 String productContentCode, String subjectCode) {

        if (isInsert) {
            String coursedbname = Utility.getProductDatabaseName(VideoViewActivity.this);

            if (DatabaseController.getInstance(VideoViewActivity.this).getCourseDBManager(coursedbname, false).manipulateStudenVNoteActivityData(vnoteTosave,
                    Utility.getUserCode(VideoViewActivity.this), subjectCode)) {
                this.vNoteList = vNoteList;
                if (Utility.isNetworkConnectionAvailable(VideoViewActivity.this))
                    MTDataSyncService.startActionUploadVNoteData(VideoViewActivity.this, Utility.getCourseCode(VideoViewActivity.this),
                            Utility.getUserCode(VideoViewActivity.this), productContentCode);
            }
        }
    }

    /**
     * Shows a player or SDK failure as text on the view instead of a toast, so it stays on the
     * video area.
     */
    @Override
    public void onError(String errorMsg) {
        videoLayout.showTextMessage(errorMsg);
    }

    @Override
    public void onSuccess(String strUniqueTime) {
        //Nothing to do here at the moment
    }

    @Override
    public void sendVideoViewStatusToServer(long startTime) {

    }

    /**
     * Called when solution mode reaches its end time; the player is released before the activity
     * closes. No result is set here.
     */
    @Override
    public void onViewSolutionFinished() {
        if (videoLayout != null) {
            videoLayout.releasePlayer();
            this.finish();
        }
    }

    @Override
    public void onVideoPlayClick(boolean isVideoPlaying) {
        // nothing to here at the moment
    }

    /**
     * Playback reached the end. The -1 marker makes later onPause and onStop store 0, the database
     * row is reset to 0/0, and the caller receives the final status and total duration with
     * position 0 and no resume.
     */
    @Override
    public void setVideoCompleteData(long currentStatus, long totalDuration) {
        mResumeWindow = 0;
        mResumePosition = -1L;
        String coursedbname = Utility.getProductDatabaseName(VideoViewActivity.this);
        DatabaseController.getInstance(VideoViewActivity.this).getCourseDBManager(coursedbname, false).updateVideoPlayedDuration(mProductContentCode, 0,0);
        finishWithResult(false, currentStatus, totalDuration, 0);
    }

    /**
     * With resize enabled, each click flips mIsFullscreen and animates the container to the other
     * size. With resize disabled, leaving fullscreen (fullscreen == false) closes the activity and
     * reports whether the video was playing and where, so the caller can continue inline.
     */
    @Override
    public void clickOnFullScreen(boolean fullscreen) {
        if (mIsVideoResizeEnabled) {
            if (mIsFullscreen) {
                mIsFullscreen = false;
            } else {
                mIsFullscreen = true;
            }
            scaleVideoContainer(true);
        } else {
            if (!fullscreen) {
                boolean isVideoPLaying = false;
                if (videoLayout != null && videoLayout.getPlayer() != null)
                    isVideoPLaying = videoLayout.getPlayer().getPlayWhenReady();

                // The position must be read before releasePlayer, because releasing drops the
                // player that holds it.
                mResumePosition = videoLayout.getResumePosition();
                videoLayout.releasePlayer();
                finishWithResult(isVideoPLaying, 0, 0, mResumePosition);
            }
        }
    }

    /**
     * Keeps the view's own controls in step with the controller. The close button follows them
     * only when resize is enabled, since that is the only mode that shows it.
     */
    @Override
    public void onVisibilityChange(int visibility) {
        if (visibility == View.GONE) {
            videoLayout.hideControls();
            videoLayout.hideController();

            if (mIsVideoResizeEnabled) {
                mTvClose.setVisibility(View.GONE);
            }
        } else {
            videoLayout.showControls();
            videoLayout.showController();

            if (mIsVideoResizeEnabled) {
                mTvClose.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Combines local and content URIs with HTTP through a DefaultHttpDataSourceFactory using
     * userAgent. The meter is passed to the HTTP layer only when useBandwidthMeter is true; every
     * caller in this class passes true.
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        return new DefaultDataSourceFactory(this, BANDWIDTH_METER,
                buildHttpDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null));
    }

    public HttpDataSource.Factory buildHttpDataSourceFactory(
            DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter);
    }

    /**
     * Callers in this class map the result to EXTENSION_RENDERER_MODE_ON or OFF when building the
     * player; it compares two constant literals.
     */
    public boolean useExtensionRenderers() {
        return "".equals("withExtensions");
    }


    /**
     * Callback that receives a ready-to-play URL and starts the player on it, using the
     * application's data source factory and renderer setting instead of this activity's. No token
     * and no encryption are passed.
     */
    @Override
    public void playVideoFile(String urlPlayingPath) {
        Uri[] arrayUri = {Uri.parse(urlPlayingPath)};

        DataSource.Factory mediaDataSourceFactory = null;
        boolean useExtensionRenderers = false;
        mediaDataSourceFactory = ((RoboApplication) getApplication())
                .buildDataSourceFactory(true, BANDWIDTH_METER);
        useExtensionRenderers = ((RoboApplication) getApplication()).useExtensionRenderers();

        videoLayout.initializePlayer(arrayUri, "", false,
                useExtensionRenderers ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON
                        : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF, mediaDataSourceFactory, BANDWIDTH_METER, mIsAutoPlay);
    }


    /**
     * When back is disabled, the press is ignored entirely, since super is not called. When
     * enabled, the live window and position are saved to the database and returned together with
     * the video duration, or 0 if there is no player.
     */
    @Override
    public void onBackPressed() {
        if (mIsBackEnabled) {
            if (videoLayout != null && videoLayout.getPlayer() != null) {
                mResumeWindow = videoLayout.getPlayer().getCurrentWindowIndex();
                mResumePosition = videoLayout.getPlayer().getCurrentPosition();
            }
            String coursedbname = Utility.getProductDatabaseName(this);
            DatabaseController.getInstance(this).getCourseDBManager(coursedbname, false).updateVideoPlayedDuration(mProductContentCode, mResumePosition,mResumeWindow);
            finishWithResult(false, 0, (videoLayout != null && videoLayout.getPlayer() != null) ? videoLayout.getPlayer().getDuration() : 0, mResumePosition);

        }
    }


    /**
     * Packs the playback state into the result Intent and finishes. The window and speed are read
     * from the view before releasePlayer, and "isOnline" mirrors mIsonline so the caller can
     * relaunch the same way. shouldResumeVideo tells the caller whether to keep playing.
     */
    private void finishWithResult(boolean shouldResumeVideo, long currentStatus, long totalDuration, long videoPosition) {
        Bundle conData = new Bundle();
        conData.putBoolean("isResumeVideo", shouldResumeVideo);
        conData.putInt("resumeWindow", videoLayout.getResumeWindow());
        conData.putLong("resumePosition", videoPosition);
        conData.putString("url", path);
        conData.putParcelableArrayList("vnotedata", vNoteList);
        conData.putBoolean("isRevisionAdded", mIsRevisionAdded);
        conData.putLong("currentStatus", currentStatus);
        conData.putLong("totalDuration", totalDuration);
        conData.putString("videospeed", videoLayout.getSelectedVideoSpeed());
        conData.putString("subtitlepath", videoLayout.getSubTitleUrl());
        if (!mIsonline) {
            conData.putBoolean("isOnline", false);
        } else {
            conData.putBoolean("isOnline", true);
        }

        videoLayout.releasePlayer();
        Intent intent = new Intent();
        intent.putExtras(conData);
        setResult(RESULT_OK, intent);
        this.finish();
    }

    /**
     * Rebuilds the released player after a pause. The resume point and the listeners are set on
     * the view again, then the source is picked as in onCreate: offline by the ".rp" check, online
     * by fileURL with the saved token and encryption flag. Unlike onCreate, online paths are not
     * checked for a scheme or for file existence, and all offline exceptions are only printed.
     */
    public void reloadPlayList(String fileURL, boolean autoPlay, long videoLastPlayedPos, int resumeWindow, ArrayList<VNotesVo> vNoteList) {


        mIsVideoPlayed = false;
        mResumeWindow = resumeWindow;
        mResumePosition = videoLastPlayedPos;
        videoLayout.setResumeWindowAndPosition(resumeWindow,
                videoLastPlayedPos, videoLayout.getSelectedVideoSpeed());

        videoLayout.setControllerVisibilityListener(this);

        videoLayout.setActivity(this);
        videoLayout.setListener(this);

        if (!mIsVideoResizeEnabled) {
            videoLayout.setFullscreenMode(true);
        } else {
            videoLayout.setFullscreenMode(false);
        }

        // Resize mode 3 is passed as a raw number to the view's setResizeMode.
        videoLayout.setResizeMode(3);

        videoLayout.requestFocus();

        this.vNoteList = vNoteList;

        videoLayout.setVNotesData(vNoteList, mProductContentCode, Utility.getUserCode(this));


        if (!mIsonline) {
            try {
                String strLocalPath = MTPreferenceUtils.getString("pref_key_sdcard_location", "", this) + File.separator + Utility.getProductCode(this) + File.separator + Utility.getCourseName(this);
                String strDBPathConcrn = strLocalPath + File.separator + Utility.getCourseName(this) + ".rp";

                if ((new File(strDBPathConcrn)).exists()) {
                    playOfflineVideoSDKLanvizo();

                } else {
                    playOfflineVideoSoldevia();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Uri[] arrayUri = {Uri.parse(fileURL)};


            DataSource.Factory mediaDataSourceFactory = null;
            boolean useExtensionRenderers = false;
            mediaDataSourceFactory = buildDataSourceFactory(true);
            useExtensionRenderers = ((RoboApplication) getApplication()).useExtensionRenderers();
            videoLayout.initializePlayer(arrayUri, mAuthToken, mIsEncrypted,
                    useExtensionRenderers ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON
                            : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF,
                    mediaDataSourceFactory, BANDWIDTH_METER, autoPlay);
        }
    }

    /**
     * Resizes the video container. When mIsFullscreen is true it uses the minimized size: the
     * dimension resource is multiplied by the display density, so 200 at density 2.0 gives 400 px.
     * Otherwise it uses the full display size. With animate, playback pauses for the 500 ms
     * ResizeAnimation, resumes at the end, and the note markers are set again for the new size;
     * without animate the layout params are simply set.
     */
    private void scaleVideoContainer(boolean animate) {

        if (mIsFullscreen) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) mVideoPlayArea.getLayoutParams();
            int width = (int) (getResources().getDimension(R.dimen.link_video_minimize_width) * displayMetrics.density);
            int height = (int) (getResources().getDimension(R.dimen.link_video_minimize_height) * displayMetrics.density);

            // These writes change the container's current layout params before the animation is
            // built. ResizeAnimation reads its start size from the view's measured width and
            // height, so the animation still starts from the size on screen.
            layoutParams.width = width;
            layoutParams.height = height;

            if (animate) {

                mVideoPlayArea.setBackgroundColor(Color.TRANSPARENT);
                ResizeAnimation a = new ResizeAnimation(mVideoPlayArea, width, height);
                a.setDuration(500);
                a.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        if (videoLayout != null && videoLayout.getPlayer() != null)
                            videoLayout.getPlayer().setPlayWhenReady(false);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (videoLayout != null && videoLayout.getPlayer() != null)
                            videoLayout.getPlayer().setPlayWhenReady(true);

                        // A null or empty list is replaced with an empty one, so the view always
                        // gets a list.
                        if (vNoteList != null && vNoteList.size() > 0)
                            videoLayout.setVNotesData(vNoteList, mProductContentCode, Utility.getUserCode(VideoViewActivity.this));
                        else
                            videoLayout.setVNotesData(new ArrayList<VNotesVo>(), mProductContentCode, Utility.getUserCode(VideoViewActivity.this));

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                mVideoPlayArea.startAnimation(a);

            } else {
                mVideoPlayArea.getLayoutParams().width = width;
                mVideoPlayArea.getLayoutParams().height = height;
            }
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) mVideoPlayArea.getLayoutParams();
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;

            layoutParams.width = width;
            layoutParams.height = height;


            if (animate) {

                mVideoPlayArea.setBackgroundColor(Color.TRANSPARENT);
                ResizeAnimation a = new ResizeAnimation(mVideoPlayArea, width, height);
                a.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        if (videoLayout != null && videoLayout.getPlayer() != null)
                            videoLayout.getPlayer().setPlayWhenReady(false);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (videoLayout != null && videoLayout.getPlayer() != null)
                            videoLayout.getPlayer().setPlayWhenReady(true);


                        if (vNoteList != null && vNoteList.size() > 0)
                            videoLayout.setVNotesData(vNoteList, mProductContentCode, Utility.getUserCode(VideoViewActivity.this));
                        else
                            videoLayout.setVNotesData(new ArrayList<VNotesVo>(), mProductContentCode, Utility.getUserCode(VideoViewActivity.this));
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                a.setDuration(500);
                mVideoPlayArea.startAnimation(a);
            } else {
                mVideoPlayArea.getLayoutParams().width = width;
                mVideoPlayArea.getLayoutParams().height = height;
            }
        }
    }


    /**
     * Animates a view's layout params from its current size to a target size. When the width
     * reaches the target, the player view is switched to the mode that matches mIsFullscreen, and
     * the container background is set to black.
     */
    public class ResizeAnimation extends Animation {
        View containerView;
        int startWidth = 0;
        int targetWidth = 0;
        int startHeight = 0;
        int targetHeight = 0;

        /**
         * The start size is read from the view's current width and height when the animation is
         * built, so the view must already be laid out for the start size to be non-zero.
         */
        public ResizeAnimation(View view, int targetWidth, int targetHeight) {
            containerView = view;
            this.targetWidth = targetWidth;
            this.targetHeight = targetHeight;
            startWidth = view.getWidth();
            startHeight = view.getHeight();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear blend between start and target: with start width 1920, target 400 and time
            // 0.5, the width is 1920 + (400 - 1920) * 0.5 = 1160. At time 1.0 it equals the target
            // exactly, which triggers the mode switch below.
            int newWidth = (int) (startWidth + (targetWidth - startWidth) * interpolatedTime);
            int newHeight = (int) (startHeight + (targetHeight - startHeight) * interpolatedTime);
            containerView.getLayoutParams().width = newWidth;
            containerView.getLayoutParams().height = newHeight;
            containerView.requestLayout();
            if (containerView.getLayoutParams().width == targetWidth) {

                // mIsFullscreen false means the container now fills the display, so the player
                // view is put in fullscreen mode; true means it is minimized, so that mode is
                // turned off.
                if (!mIsFullscreen) {
                    videoLayout.setFullscreenMode(true);
                    containerView.setBackgroundColor(getResources().getColor(android.R.color.black));
                } else {
                    videoLayout.setFullscreenMode(false);
                    containerView.setBackgroundColor(getResources().getColor(android.R.color.black));
                }
            }
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        /**
         * Returning true marks this animation as changing the view's bounds, which matches the
         * layout param updates above.
         */
        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

    @Override
    public void onClick(View view) {
        // The close button forces back to be enabled, so it exits through onBackPressed and saves
        // the position even when the hardware back key is disabled.
        if (view == mTvClose) {
            mIsBackEnabled = true;
            onBackPressed();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Applies only on phones or portrait-locked devices: a rotation to portrait closes the
        // activity and returns the position, and whether playback continues depends on the
        // player's play-when-ready flag.
        if (Utility.IsScreenTypeMobile(this) || Utility.checkIfPortraitLocked(this)) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (videoLayout != null && videoLayout.getPlayer() != null) {
                    // The position is read before releasePlayer, because releasing drops the
                    // player that holds it.
                    mResumePosition = videoLayout.getResumePosition();
                    videoLayout.releasePlayer();
                    finishWithResult(videoLayout.getPlayer().getPlayWhenReady(), 0, 0, mResumePosition);
                }
            }
        }
    }
}
