package com.quanenia.draberen.learning.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldevia.security.exceptions.LicenseExpiredException;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.youtube.player.YouTubePlayer;
import com.lanvizo.videosdk.Listener.PlayerAsyncListener;
import com.quanenia.mtservicelib.controller.ServiceContoller;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.mtservicelib.responses.ResAccessContentUrl;
import com.quanenia.roboassessment.interfaces.ITestDisplayClickListener;
import com.quanenia.draberen.R;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import lorritra.helpscreen.INextClickListener;
import lorritra.listners.OnAlertYesNoListner;
import lorritra.lorritra.HoloCircularProgressBar;
import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;
import lorritra.valueobjects.VNotesVo;
import lorritra.videoview.IRoboExoplayerListners;
import lorritra.videoview.RoboExoPlayerView;
import lorritra.videoview.VideoViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that plays one lecture video online or from local storage, hands it to a full-screen
 * activity, collects a rating, counts watched seconds and starts or aborts an offline download.
 */
public class CourseStructureTab extends Fragment implements IServiceResponseListener, ITestDisplayClickListener, View.OnClickListener, IRoboExoplayerListners, PlaybackControlView.VisibilityListener, INextClickListener, PlayerAsyncListener, YouTubePlayer.OnInitializedListener {
    TextView mTitle, mTvDownloadIcon, mTvDownloadText, mTvDownloadProgressText;
    String mPlayableURL, mAVFileUrlOnline, mViewCount, mAVFileUrlOffline, ProductContentCodeAVLecture;
    ArrayList<VNotesVo> mVNoteVO;
    LinearLayout mOfflineIconContainer, mOnlineIconContainer;
    RoboExoPlayerView mExoPlayerView;
    private boolean mIsonline;
    RelativeLayout mDownloadVideoContainer;
    HoloCircularProgressBar mDownloadProgressBar;
    long mResumePosition;
    int mResumeWindow;
    RelativeLayout mRatingContaner;
    String mModuleCode;
    boolean mIsRevisionAdded = false;
    private int mDownloadStatus;
    String mAuthorizationUrl;
    boolean mIsHasToken;
    /**
     * Seconds counted by the Timer from callTimer; it is incremented on the Timer's own thread,
     * not the UI thread.
     */
    int mTotalSeconds = 0;
    Timer mTimer;
    /**
     * Download progress counters; they are set back to zero both when a download starts and when
     * it is aborted.
     */
    private int mChunksDownloaded;
    private int mManifest1Size;
    private int mManifest2Size;
    private int mManifest3Size;
    private boolean mIsDownloadstarted = false;
    /**
     * Told the new download status together with mModuleCode whenever a download starts or the
     * access URL turns out not to be downloadable.
     */
    IVideoCompletedListner mListner;

    /**
     * Releases the inline player and reopens the same video in VideoViewActivity, at the same
     * window and position.
     */
    @Override
    public void clickOnFullScreen(boolean isHidden) {

        // Only a true value triggers the hand-over; false does nothing here.
        if (isHidden) {
            // Position and window are read before releasePlayer so the full-screen player can
            // resume where the inline one stopped.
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
            // Only offline playback passes the original local path; online playback relies on
            // "path" alone.
            if (!mIsonline) {
                intent.putExtra("isOnline", false);
                intent.putExtra("videoOffOrgPath", mAVFileUrlOffline);
            } else {
                intent.putExtra("isOnline", true);
            }
            // With a token, the key URL travels as "authtoken" and the stream is flagged
            // encrypted; otherwise an empty token and false are sent.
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
            // Started from the activity, so the result for request code 1887 arrives in the
            // activity's onActivityResult, not in this fragment's.
            getActivity().startActivityForResult(intent, 1887);
        }
    }

    /**
     * Starts or stops the watch-time counter from the play/pause label, and on a real click also
     * starts playback.
     */
    @Override
    public void onVideoPlayClick(boolean isClick) {
        if (mExoPlayerView != null && mExoPlayerView.getPlayer() != null) {
            // While the control shows the play label, counting stops and the total so far is
            // logged; otherwise a counter is started.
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
            // Offline products still stream when the local file is missing; if the file exists,
            // nothing is played from here.
            if (Utility.isProductOnline(getActivity())) {
                playOnlineVideo(isClick);
            } else {
                final String mSdcardPath = MTPreferenceUtils.getString("pref_key_sdcard_location", "", getActivity());
                // Local file is sdcard location / product code / offline file name, e.g. "/sd" +
                // "/" + "P1" + "/" + "v.mp4" gives "/sd/P1/v.mp4".
                File mOfflineVideo = new File(mSdcardPath + File.separator + Utility.getProductCode(getActivity()) + File.separator + mAVFileUrlOffline);
                if (!mOfflineVideo.exists()) {
                    playOnlineVideo(isClick);
                }
            }
        }
    }

    // Counts watched seconds while the video plays
    private void callTimer() {
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                mTotalSeconds = mTotalSeconds + 1;
            }
        };
        mTimer = new Timer();
        // Fixed-rate schedule with no initial delay, so the first tick counts at once and then one
        // per 1000 ms.
        mTimer.scheduleAtFixedRate(timerTask, 0, 1000);
    }

    @Override
    public void onClick(View view) {
        // Rating: stop counting, maybe report watch time, then pause and show the rating dialog.
        if (view == mRatingContaner) {
            if (mExoPlayerView != null && mExoPlayerView.getPlayer() != null) {
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                    Log.d("Video spent time :", String.valueOf(mTotalSeconds));
                }
                // Reported only for a first view watched longer than 5 seconds; duration is ms
                // rounded to whole seconds, e.g. 125400 ms gives 125.
                if (mViewCount.equals("0") && mTotalSeconds > 5)
                    uploadGamificationData("Video", 0, Math.round(mExoPlayerView.getPlayer().getDuration() / 1000f), mTotalSeconds, "0", false);
            }
            pauseVideo();
            showRatingDialog();

        } else if (view == mOfflineIconContainer) {
            // Mode is set before playing so a later full-screen switch passes isOnline=false and
            // the offline path.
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
            mIsonline = true;
            playOnlineVideo(false);
        } else if (view == mDownloadVideoContainer) {
            // The same container toggles: with no download running it asks to start one, otherwise
            // it asks to abort the running one.
            if (!mIsDownloadstarted) {
                if (Utility.isNetworkConnectionAvailable(getActivity())) {
                    Utility.showYesNoAlert(mDownloadVideoContainer, getActivity(), getResources().getString(R.string.download_confirmation_title), getResources().getString(R.string.download_confirmation_desc),
                            new OnAlertYesNoListner() {
                                @Override
                                public void onPositiveButtonClick(Object obj) {

                                    String userCode = Utility.getUserCode(getActivity());

                                    // Status 1 is sent to the server first; the download only
                                    // starts if the reply has both isSuccess and AllowDownload
                                    // true.
                                    ServiceContoller.getInstance(getActivity()).getServiceAdapter().assignVideoDownloadStatus(userCode, ProductContentCodeAVLecture, 1, MTConstants.SERVICETYPES.USER_VIDEO_DOWNLOAD_STATUS, new IServiceResponseListener() {
                                        @Override
                                        public void requestCompleted(IServiceResponse response) {
                                            String responsemsg = response.getMessage();
                                            boolean isSuccess = false;
                                            boolean allowDownload = false;
                                            String message = "";

                                            // An empty reply, or a reply without isSuccess or
                                            // AllowDownload (JSONException), ends with the generic
                                            // unable-to-download toast.
                                            if (!TextUtils.isEmpty(responsemsg)) {
                                                try {
                                                    JSONObject jsonObject = new JSONObject(responsemsg);
                                                    isSuccess = jsonObject.getBoolean("isSuccess");
                                                    allowDownload = jsonObject.getBoolean("AllowDownload");
                                                    // "Message" is optional; without it the local
                                                    // unable-to-download text is shown when the server
                                                    // refuses.
                                                    if (jsonObject.has("Message"))
                                                        message = jsonObject.getString("Message");
                                                    else
                                                        message = getResources().getString(R.string.message_unable_to_download_video);

                                                    if (isSuccess && allowDownload) {

                                                        // Only status 0 (never downloaded) or 1 (in
                                                        // progress) can start a download; other statuses are
                                                        // ignored silently.
                                                        if (mDownloadStatus == 1 || mDownloadStatus == 0) {

                                                            HashMap<String, Object> eventProperty = new HashMap<>();
                                                            eventProperty.put("Action_performed", "video_downloaded");
                                                            // This "completed" value is always replaced below,
                                                            // since put overwrites: status 0 sends "started", 1
                                                            // sends "resume".
                                                            eventProperty.put("status", "completed");
                                                            eventProperty.put("course_name", Utility.getProductName(getActivity()));
                                                            eventProperty.put("subject_name", MTPreferenceUtils.getString("pref_key_course_structure_subject_display_name", "", getActivity()));

                                                            if (mDownloadStatus == 0)
                                                                eventProperty.put("status", "started");
                                                            else
                                                                eventProperty.put("status", "resume");

                                                            Utility.sendCleverTapEvents(getActivity(), eventProperty, "Content_View");

                                                            // Counters restart from zero so progress is computed
                                                            // for this attempt only.
                                                            mChunksDownloaded = 0;
                                                            mManifest1Size = 0;
                                                            mManifest2Size = 0;
                                                            mManifest3Size = 0;
                                                            mIsDownloadstarted = true;
                                                            // Status 1 is stored per module under
                                                            // "<moduleCode>_pref_key_video_state", and the
                                                            // global changed flag tells other screens to reload.
                                                            mDownloadStatus = 1;

                                                            MTPreferenceUtils.putBoolean("pref_key_video_state_changed", true, getActivity());
                                                            MTPreferenceUtils.putInt(String.format("%1$s_pref_key_video_state", mModuleCode), mDownloadStatus, getActivity());
                                                            mListner.onVideoDownloadStateChanged(mDownloadStatus, mModuleCode);
                                                            mTvDownloadIcon.setVisibility(View.INVISIBLE);
                                                            mTvDownloadProgressText.setVisibility(View.VISIBLE);
                                                            mDownloadProgressBar.setVisibility(View.VISIBLE);
                                                            // Queued on the view with zero delay, so the reset
                                                            // runs after the current callback, once the bar has
                                                            // been made visible.
                                                            mDownloadProgressBar.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    mDownloadProgressBar.setProgress(0.0f);
                                                                }
                                                            }, 0);
                                                            mTvDownloadText.setText(getResources().getString(R.string.saving_offline));

                                                            // Without a playable URL the access URL must be
                                                            // fetched first; that reply also supplies the token
                                                            // flag and key URL.
                                                            if (TextUtils.isEmpty(mPlayableURL)) {
                                                                ServiceContoller.getInstance(getActivity()).getServiceAdapter().getContentAccessUrl(mAVFileUrlOffline, ProductContentCodeAVLecture, MTConstants.SERVICETYPES.USER_ACCESS_CONTENT_URL_EXTERNAL, new IServiceResponseListener() {
                                                                    @Override
                                                                    public void requestCompleted(IServiceResponse response) {
                                                                        ResAccessContentUrl resAccesContentUrl = (ResAccessContentUrl) response;

                                                                        // An access URL containing ".mp4" is treated as not
                                                                        // downloadable: status goes back to 0 and the
                                                                        // download UI is reset.
                                                                        if (resAccesContentUrl.getMessage().toLowerCase().contains(".mp4")) {
                                                                            mDownloadStatus = 0;
                                                                            mListner.onVideoDownloadStateChanged(mDownloadStatus, mModuleCode);
                                                                            Utility.showToast(getActivity(), getResources().getString(R.string.video_not_available_for_download), Toast.LENGTH_SHORT, Gravity.CENTER);
                                                                            setVideoDownloadStatus();
                                                                        } else {
                                                                            mAVFileUrlOnline = resAccesContentUrl.getMessage();
                                                                            mPlayableURL = resAccesContentUrl.getMessage();
                                                                            mIsHasToken = resAccesContentUrl.HasToken();
                                                                            // Key URL = API root from preferences (or the
                                                                            // library's default root) + the video-key path
                                                                            // formatted with the content code.
                                                                            mAuthorizationUrl = MTPreferenceUtils.getString("pref_api_root_url", getActivity().getResources().getString(com.quanenia.mtservicelib.R.string.service_url_root), getActivity())
                                                                                    + String.format(getActivity().getResources().getString(R.string.service_url_get_video_key), ProductContentCodeAVLecture);
                                                                            // Files are saved under product code / subject code
                                                                            // / content code.
                                                                            String destinationFolder = Utility.getProductCode(getActivity()) + File.separator + MTPreferenceUtils.getString("pref_key_course_structure_subject_code", "", getActivity()) + File.separator + ProductContentCodeAVLecture;
                                                                            // This fragment receives the manifest download
                                                                            // responses as their listener.
                                                                            ServiceContoller.getInstance(getActivity()).getServiceAdapter().getVidDownloadData(mPlayableURL, mAuthorizationUrl, destinationFolder, MTConstants.SERVICETYPES.APP_DOWNLOAD_MANIFEST, CourseStructureTab.this);
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void requestErrorOccured(IServiceResponse response) {
                                                                        // The tag is null only when the response is null,
                                                                        // and the switch is only reached with a non-null
                                                                        // response.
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
                                                                        // Every error path restores the download UI from the
                                                                        // stored status.
                                                                        setVideoDownloadStatus();
                                                                    }
                                                                });

                                                            } else {
                                                                String destinationFolder = Utility.getProductCode(getActivity()) + File.separator + MTPreferenceUtils.getString("pref_key_course_structure_subject_code", "", getActivity()) + File.separator + ProductContentCodeAVLecture;
                                                                // Reuses the URL and key URL already held from
                                                                // playback, with the same destination layout as
                                                                // above.
                                                                ServiceContoller.getInstance(getActivity()).getServiceAdapter().getVidDownloadData(mPlayableURL, mAuthorizationUrl, destinationFolder, MTConstants.SERVICETYPES.APP_DOWNLOAD_MANIFEST, CourseStructureTab.this);
                                                            }
                                                        }
                                                    } else {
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
     * Does nothing unless a download is running; the saving task is cancelled before the UI is
     * refreshed from the status.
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
}
