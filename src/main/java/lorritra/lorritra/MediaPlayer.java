/*
 * Wraps a video view and its on-screen controls in one layout: play/pause, close, full-screen
 * toggle, a seek bar and two time labels. Playback starts from either a local file path or an
 * online URL. The constructor inflates the layout, hides the player and wires most listeners.
 * After that, setVideoPath starts a background thread that posts message 100 to the handler, and
 * the handler sets the source, seeks, starts and begins the progress loop. setProgress re-posts
 * itself every 500 ms while playing and hides the controls after 5 s without user action. The
 * fields CURRENT_POSITION, mIsfullScreen, IsTap and mLastActionTime are shared by the tap, seek,
 * pinch and button paths. Close and pinch-zoom cast the context to MTVideoPlayer, so the view must
 * be created by that activity.
 */
package lorritra.lorritra;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quanenia.mtservicelib.R;

import java.io.File;

import lorritra.listners.IMediaPlayerCallback;
import lorritra.listners.VplayerListeners;

/**
 * Registers itself as the click listener of the buttons, the seek bar listener, the completion,
 * error and info listener of the VideoPlayer, and the touch listener of the whole layout.
 */
public class MediaPlayer extends RelativeLayout implements
        View.OnClickListener, SeekBar.OnSeekBarChangeListener, android.media.MediaPlayer.OnCompletionListener,
        android.media.MediaPlayer.OnErrorListener, View.OnTouchListener, android.media.MediaPlayer.OnInfoListener {

    private Context mContext;
    private RelativeLayout mControllerPanel = null;
    private boolean mIsfullScreen = false;
    private Button mPlayPause = null;
    private Button mClose = null;
    private Button mFullScreen = null;
    private SeekBar mSeekBar = null;
    /**
     * Holds the elapsedRealtime of the last user action; while it is 0 the auto-hide check in
     * setProgress never fires.
     */
    private long mLastActionTime = 0;
    /**
     * The idle time in milliseconds after which setProgress hides the controls.
     */
    private int mDefaultTimeOut = 5000;
    private int SHOW_PROGRESS = 0;
    private TextView mVideoTimeProgress;
    private TextView mTotalTime;
    private IMediaPlayerCallback callback;
    private RelativeLayout mContainer;
    private ProgressBar mProgessBar;
    private VideoPlayer mVideoPlayer;
    private TextView mTvMessage;
    /**
     * These hold the pinch span in pixels at the start and at the latest step of a scale gesture;
     * onScaleEnd compares them.
     */
    float startScaleValue = 1.0f;
    float endScaleValue = 1.0f;
    /**
     * Both start at 0; handleMessage asks the activity to resize the player while either one is
     * not positive.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    private Boolean mIsInline;
    private Boolean mIsOnline;
    private Boolean mIsPlaying;
    private String mVideoPath;
    private String mVideoUrl;
    /**
     * The playback position in milliseconds to resume at; -1 means no pending position, and
     * onCompletion sets it back to -1.
     */
    private int CURRENT_POSITION = -1;
    /**
     * The delay in milliseconds used both for each progress refresh and for hiding the loading
     * spinner.
     */
    private final int REFRESH_DURATION = 500;
    /**
     * The duration supplied by the creator; inline mode uses it as the seek bar maximum, and
     * setProgress uses it whenever the player reports -1.
     */
    private int mTotalDuration = -1;
    /**
     * Holds the latest refresh task built by setProgress; playAndPause re-posts it on resume, so
     * it stays null until setProgress has run once.
     */
    private Runnable runnable;
    private ScaleGestureDetector scaleDetector;

    /**
     * mIsInline must be assigned before initVideoView, because that method reads it to size the
     * container and to set the full-screen flag.
     */
    public MediaPlayer(Context context, boolean mbInline, int lDuration) {
        super(context);
        mContext = context;
        mIsInline = mbInline;
        mTotalDuration = lDuration;
        initVideoView();
    }

    public void setCallback(IMediaPlayerCallback callback) {
        this.callback = callback;
    }

    /**
     * The path is kept in mVideoUrl when online and in mVideoPath otherwise. The method starts the
     * single thread field, and a Java Thread can only be started once, so this must be called at
     * most once per instance.
     */
    public void setVideoPath(final String path, Boolean mIsOnline, Boolean mIsInline, int CURRENT_POSITION, Boolean mIsPlaying, Boolean bIsErrorOccured) {
        this.mIsOnline = mIsOnline;
        this.mIsInline = mIsInline;
        this.mIsPlaying = mIsPlaying;
        this.CURRENT_POSITION = CURRENT_POSITION;
        getVideoPlayer().setBackgroundColor(Color.BLACK);
        getProgreesbar().setVisibility(VISIBLE);
        if (this.mIsOnline) {
            mVideoUrl = path;
        } else {
            mVideoPath = path;
        }
        thread.start();
    }

    /**
     * For online sources this copies the URL into mVideoPath so that the handler only reads one
     * field. It then posts message 100, which handleMessage runs on the thread that built this
     * view.
     */
    private Thread thread = new Thread() {
        @Override
        public void run() {
            try {
                if (!mIsOnline) {
                    File mFile = new File(mVideoPath);
                } else {
                    mVideoPath = mVideoUrl;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(100);
        }
    };

    /**
     * Inline instances start with mIsfullScreen true, so the first press of the full-screen button
     * goes down the finishWithResults branch. The full-screen button and the touch listener are
     * not wired here; handleMessage wires them once the video is set.
     */
    private void initializeComponentListeners() {
        IsTap = false;
        if (mIsInline) {
            mIsfullScreen = true;
        } else {
            mIsfullScreen = false;
        }
        mClose.setOnClickListener(this);
        mPlayPause.setOnClickListener(this);
        mSeekBar.setProgress(0);
        mSeekBar.setOnSeekBarChangeListener(this);
        // Video player listeners
        getVideoPlayer().setOnCompletionListener(this);
        getVideoPlayer().setOnErrorListener(this);
        getVideoPlayer().setOnInfoListener(this);
        scaleDetector = new ScaleGestureDetector(this.getContext(), new ScaleListener());
    }

    /**
     * Inflates the controls into this layout, looks up every child view and styles the three
     * buttons through Utility, with each button showing a single glyph character.
     */
    private void initVideoView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.mediaplayercomponents, this);
        mContainer = (RelativeLayout) findViewById(R.id.videoPlayArea);
        // In inline mode the play area is limited to the link_video_minimize_height dimension and
        // centred.
        if (mIsInline) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int) this.getResources().getDimension(R.dimen.link_video_minimize_height));
            params.addRule(CENTER_IN_PARENT, 0);
            mContainer.setLayoutParams(params);
        }
        mProgessBar = (ProgressBar) findViewById(R.id.progressbar);
        mVideoPlayer = (VideoPlayer) findViewById(R.id.videoview);
        mTvMessage = (TextView) findViewById(R.id.tv_mediaplayer_message);
        mControllerPanel = (RelativeLayout) findViewById(R.id.controllayout);
        mPlayPause = (Button) findViewById(R.id.playPause);
        // Elsewhere "L" is set when paused or finished and "k" when playing; the close button uses
        // a translucent black background.
        Utility.applyRoboTypface(mContext, mPlayPause, "L",
                mContext.getResources().getColor(R.color.play_button_color), Color.TRANSPARENT,-1);
        mPlayPause.setAllCaps(false);
        mClose = (Button) findViewById(R.id.btnclose);
        Utility.applyRoboTypface(mContext, mClose, "x",
                mContext.getResources().getColor(R.color.play_button_color), Color.parseColor("#99000000")
                ,-1);
        mClose.setAllCaps(false);
        mFullScreen = (Button) findViewById(R.id.fullscreen);
        Utility.applyRoboTypface(mContext, mFullScreen, ")",
                mContext.getResources().getColor(R.color.play_button_color),Color.TRANSPARENT, -1);
        mFullScreen.setAllCaps(false);
        mSeekBar = (SeekBar) findViewById(R.id.seekbarcontrol);
        mVideoTimeProgress = (TextView) findViewById(R.id.videotimeprogress);
        mTotalTime = (TextView) findViewById(R.id.totaltime);
        //By default videoPlayer set to gone
        mVideoPlayer.setVisibility(GONE);
        mControllerPanel.setVisibility(INVISIBLE);
        mClose.setVisibility(INVISIBLE);
        initializeComponentListeners();
        getVideoPlayer().addTapListener(tapListener);
    }

    /*
   * A private member to handle tap events over a video player.
   *
   * single tap -> toggles the control bars.
   * double tap -> shows the control bars.
   * */
    private VplayerListeners tapListener = new VplayerListeners() {
        // A single tap flips the controls between shown and hidden through toggleControlBars.
        public void singleTapListener(MotionEvent event) {
            toggleControlBars();
        }

        @Override
        public void DoubleTapListener(MotionEvent event) {
            // This shows the controls without changing IsTap. If IsTap was false, the next single
            // tap keeps them visible and only sets IsTap to true.
            mControllerPanel.setVisibility(VISIBLE);
            mClose.setVisibility(VISIBLE);
        }
    };

    /**
     * True while the controls are shown by a tap; setProgress clears it when it auto-hides them.
     */
    private boolean IsTap;

    private void toggleControlBars() {
        // Recording the time restarts the 5 s auto-hide countdown from this tap.
        mLastActionTime = SystemClock.elapsedRealtime();
        if (IsTap) {
            mControllerPanel.setVisibility(INVISIBLE);
            mClose.setVisibility(INVISIBLE);
        } else {
            mControllerPanel.setVisibility(VISIBLE);
            mClose.setVisibility(VISIBLE);
        }
        IsTap = !IsTap;
    }

    /**
     * This method will take Millisecond as argument and returns the time formatted as [hh:]mm:ss
     */
    public String getUpdatedTime(long duration) {
        StringBuffer mDurationString = new StringBuffer();
        // The value is split by integer division. For example, 3,725,000 ms gives 1 hour, then
        // 125,000 ms remain, giving 2 minutes, then 5,000 ms give 5 seconds, which is "01:02:05".
        // 65,000 ms gives "01:05". An input of -1 gives "00:00", because each division truncates
        // to 0.
        int hours = (int) (duration / (3600 * 1000));
        int remaining = (int) (duration % (3600 * 1000));
        int minutes = (int) (remaining / (60 * 1000));
        remaining = (int) (remaining % (60 * 1000));
        int seconds = (int) (remaining / 1000);
        if (hours > 0) {
            mDurationString.append(String.format("%02d", hours));
            mDurationString.append(":");
        }

        mDurationString.append(String.format("%02d", minutes));
        mDurationString.append(":");
        mDurationString.append(String.format("%02d", seconds));
        return mDurationString.toString();
    }

    /**
     * Close finishes the hosting activity. On the full-screen button, inline instances always
     * report the current position and playing state through finishWithResults without a null
     * check, so setCallback must come first. Non-inline instances flip the glyph and the flag and
     * call clickOnZoomInOut(true) in both directions, but only when a callback is set.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.btnclose) {
            ((MTVideoPlayer)mContext).finish();
        } else if (v.getId() == R.id.fullscreen) {
            mLastActionTime = SystemClock.elapsedRealtime();
            if (!mIsfullScreen) {
                if (mIsInline) {
                    //If the fullScreen is false and it is inline video play
                    callback.finishWithResults(getVideoPlayer().getCurrentPosition(), getVideoPlayer().isPlaying());
                } else {
                    if (callback != null) {
                        mFullScreen.setText("(");
                        mIsfullScreen = true;
                        callback.clickOnZoomInOut(true);
                    }
                }
            } else {
                if (mIsInline) {
                    callback.finishWithResults(getVideoPlayer().getCurrentPosition(), getVideoPlayer().isPlaying());
                } else {
                    if (callback != null) {
                        mFullScreen.setText(")");
                        mIsfullScreen = false;
                        callback.clickOnZoomInOut(true);
                    }
                }
            }
        } else if (v.getId() == R.id.playPause) {
            // Passing true keeps the video undimmed after the toggle.
            mLastActionTime = SystemClock.elapsedRealtime();
            playAndPause(true);
        }
    }

    /**
     * Lets the host set the glyph and flag to match its layout without calling back: "(" means
     * full screen and ")" means normal.
     */
    public void setFullScreenIcon(boolean isFullScreen) {
        if (isFullScreen) {
            mFullScreen.setText("(");
            mIsfullScreen = true;
        } else {
            mFullScreen.setText(")");
            mIsfullScreen = false;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Runs the setup that follows the background thread's message 100; any other message code is
     * ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                if (!mIsOnline) {
                    File video = new File(mVideoPath);
                    // Only this app reads the file (its own player opens it), so it is made
                    // readable by the owner alone.
                    video.setReadable(true, true);
                }
                // Use MediaMetadataRetriever class
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                // The retriever is released right away and no metadata is read from it; its
                // exceptions are printed and do not stop the setup below.
                try {
                    retriever.setDataSource(mVideoPath);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception e) {
                    }
                }
                if (videoWidth <= 0 || videoHeight <= 0) {
                    ((MTVideoPlayer) mContext).resizeVideoPlayer();
                }

                getVideoPlayer().setVisibility(VISIBLE);
                getVideoPlayer().requestFocus();
                mLastActionTime = SystemClock.elapsedRealtime();
                if (mIsOnline) {
                    getVideoPlayer().setVideoURI(Uri.parse(mVideoPath));
                } else {
                    getVideoPlayer().setVideoPath(mVideoPath);
                }

                // Inline playback resumes at the passed position, starts only if it was playing
                // before, and takes its seek bar maximum from the supplied total. Other playback
                // starts from 0 with the player's own duration as the maximum.
                if (mIsInline) {
                    getVideoPlayer().seekTo(CURRENT_POSITION);
                    if (mIsPlaying) {
                        getVideoPlayer().start();
                    } else {
                        mPlayPause.setText("L");
                    }
                    mSeekBar.setMax(mTotalDuration);
                    mFullScreen.setText("(");
                } else {
                    getVideoPlayer().seekTo(0);
                    getVideoPlayer().start();
                    mFullScreen.setText(")");
                    mSeekBar.setMax(getVideoPlayer().getDuration());
                }
                // Online sources wait for onPrepared before starting the progress loop and hiding
                // the spinner, while local files do both at once. In both cases the spinner hides
                // 500 ms later.
                if (mIsOnline) {
                    getVideoPlayer().setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
                        public void onPrepared(final android.media.MediaPlayer arg0) {
                            setProgress();
                            Runnable myRunnable = new Runnable() {
                                public void run() {
                                    getProgreesbar().setVisibility(GONE);
                                    getVideoPlayer().setBackgroundColor(Color.TRANSPARENT);
                                    if (mIsPlaying) {
                                        mPlayPause.setText("k");
                                    }
                                }
                            };
                            postDelayed(myRunnable, REFRESH_DURATION);
                        }
                    });
                } else {
                    setProgress();
                    Runnable myRunnable = new Runnable() {
                        public void run() {
                            getProgreesbar().setVisibility(GONE);
                            getVideoPlayer().setBackgroundColor(Color.TRANSPARENT);
                        }
                    };
                    postDelayed(myRunnable, REFRESH_DURATION);
                }
                // Pinch zoom and the full-screen button only take effect from this point on.
                setOnTouchListener(MediaPlayer.this);
                mFullScreen.setOnClickListener(MediaPlayer.this);
            }
        }
    };

    /**
     * Only drags by the user seek. Storing the target in CURRENT_POSITION lets a later resume in
     * playAndPause seek to it.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            int target = progress;
            CURRENT_POSITION = progress;
            getVideoPlayer().seekTo(target);
            mSeekBar.setProgress(target);
            mVideoTimeProgress.setText("" + getUpdatedTime(getVideoPlayer().getCurrentPosition()));
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Ending a drag restarts the countdown, so the controls stay up for 5 s after a seek.
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
        mLastActionTime = SystemClock.elapsedRealtime();
    }

    /**
     * Rewinds and pauses rather than stopping, so play can start again. Setting CURRENT_POSITION
     * to -1 makes setProgress read the player's position. The label becomes "00:00".
     */
    public void onCompletion(android.media.MediaPlayer player) {
        if (getVideoPlayer() != null) {
            getVideoPlayer().seekTo(0);
            getVideoPlayer().pause();
            CURRENT_POSITION = -1;
        }
        mPlayPause.setText("L");
        mSeekBar.setProgress(0);
        mVideoTimeProgress.setText(""
                + getUpdatedTime(0));
    }

    /**
     * This Function will update Video progress and Updates time with this interface
     */
    private void setProgress() {
        // While a resume position is pending and the player still reports 0, the stored position
        // is shown instead. For example, an inline resume at 90,000 ms gives a seek bar at 90,000
        // and the label "01:30". A duration of -1 is treated as unknown, and mTotalDuration is
        // used in its place.
        if (CURRENT_POSITION != -1 && getVideoPlayer().getCurrentPosition() == 0) {
            if (getVideoPlayer().getDuration() == -1) {
                mSeekBar.setMax(mTotalDuration);
            } else {
                mSeekBar.setMax(getVideoPlayer().getDuration());
            }
            mSeekBar.setProgress(CURRENT_POSITION);
            mVideoTimeProgress.setText("" + getUpdatedTime(CURRENT_POSITION));
        } else {
            mSeekBar.setMax(getVideoPlayer().getDuration());
            mSeekBar.setProgress(getVideoPlayer().getCurrentPosition());
            mVideoTimeProgress.setText("" + getUpdatedTime(getVideoPlayer().getCurrentPosition()));
        }
        if (getVideoPlayer().getDuration() == -1) {
            mTotalTime.setText("" + getUpdatedTime(mTotalDuration));
        } else {
            mTotalTime.setText("" + getUpdatedTime(getVideoPlayer().getDuration()));
        }
        // Hide the controls after the timeout
        if (mLastActionTime > 0
                && SystemClock.elapsedRealtime() - mLastActionTime > mDefaultTimeOut) {
            mControllerPanel.setVisibility(INVISIBLE);
            mClose.setVisibility(INVISIBLE);
            IsTap = false;
        }
        // Each call builds a new task, which continues the loop only while the video is playing.
        // Pausing therefore ends the loop, and playAndPause re-posts the latest task to restart
        // it.
        runnable = new Runnable() {
            public void run() {
                if (getVideoPlayer().isPlaying()) {
                    setProgress();
                }
            }
        };
        handler.postDelayed(runnable, REFRESH_DURATION);
    }

    /**
     * Returning true marks the error as handled, which keeps Android's MediaPlayer from also
     * calling the completion listener for it.
     */
    public boolean onError(android.media.MediaPlayer player, int arg1, int arg2) {
        mContainer.setBackgroundColor(Color.TRANSPARENT);
        getVideoPlayer().stopPlayback();
        // Online failures replace the spinner with the white message text, while local failures
        // show a toast.
        if (mIsOnline) {
            getProgreesbar().setVisibility(GONE);
            getTextView().setVisibility(VISIBLE);
            getTextView().setText(getResources().getString(R.string.alert_player_initialisation_error));
        } else {
            Toast.makeText(getContext(), getResources().getString(R.string.alert_player_initialisation_error), Toast.LENGTH_LONG).show();
        }
        return true;
    }


    public boolean onTouch(View arg0, MotionEvent arg1) {
        // Every touch on the layout goes to the pinch detector and is consumed, which is why
        // pinch-to-zoom is the only touch handling here.
        scaleDetector.onTouchEvent(arg1);
        return true;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Each layout change re-syncs the button glyph with mIsfullScreen before applying the new
        // params.
        if (mIsfullScreen) {
            mFullScreen.setText("(");
        } else {
            mFullScreen.setText(")");
        }
        super.setLayoutParams(params);
    }

    public boolean isInfullScreen() {
        return mIsfullScreen;
    }

    public VideoPlayer getVideoPlayer() {
        return mVideoPlayer;
    }

    public RelativeLayout getContainer() {
        return mContainer;
    }

    public int getVideoWidth() {
        return this.videoWidth;
    }

    public int getVideoHeight() {
        return this.videoHeight;
    }

    /**
     * This method will  handle Play and Pause Button in Video Control Panel
     *
     * @param isVisible -> If It is false the video is dimmed
     */
    public void playAndPause(boolean isVisible) {
        // Pausing saves the position so that the next start can seek back to it. Resuming starts
        // playback, seeks to CURRENT_POSITION unless the player reports -1, and re-posts the
        // refresh task.
        if (getVideoPlayer().isPlaying()) {
            getVideoPlayer().pause();
            CURRENT_POSITION = getVideoPlayer().getCurrentPosition();
            mPlayPause.setText("L");
            getVideoPlayer().setBackgroundColor(Color.TRANSPARENT);
            getVideoPlayer().setAlpha(1f);
        } else {
            getVideoPlayer().start();
            if (getVideoPlayer().getCurrentPosition() != -1) {
                getVideoPlayer().seekTo(CURRENT_POSITION);
            }
            handler.postDelayed(runnable, REFRESH_DURATION);
            mPlayPause.setText("k");
            getVideoPlayer().setBackgroundColor(Color.TRANSPARENT);
            getVideoPlayer().setAlpha(1f);
        }
        // With false the video is drawn at half opacity over dark grey, whichever branch ran.
        if (!isVisible) {
            getVideoPlayer().setBackgroundColor(Color.DKGRAY);
            getVideoPlayer().setAlpha(0.5f);
        }
    }

    /**
     * This method will handle zoomIn and zoomOut Actions
     *
     * @param isZoomIn -> If It is true Then The Video will be enlarged to full Screen Mode
     *                 If It is false -> The Video from full screen will be shrinked to normal
     */
    private void zoomVideo(boolean isZoomIn) {
        // A pinch inward, or any pinch while already in full screen, leaves full screen; only an
        // outward pinch from normal size enters it. The activity then resizes the player and
        // reapplies its layout params.
        if (!isZoomIn || mIsfullScreen) {
            mFullScreen.setText(")");
            mIsfullScreen = false;
        } else {
            mFullScreen.setText("(");
            mIsfullScreen = true;
        }
        ((MTVideoPlayer) mContext).resizeVideoPlayer();
        ((MTVideoPlayer) mContext).setLayoutParamsToVideoPlayer();
    }

    public ProgressBar getProgreesbar() {
        return mProgessBar;
    }

    public TextView getTextView() {
        // Every call forces the message text to white before returning it.
        mTvMessage.setTextColor(Color.WHITE);
        return mTvMessage;
    }

    public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
        // The spinner follows the buffering start and end events; true is returned for every info
        // code, including unhandled ones.
        switch (what) {
            case android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START:
                getProgreesbar().setVisibility(VISIBLE);
                break;
            case android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END:
                getProgreesbar().setVisibility(GONE);
                break;
        }
        return true;
    }

    /**
     * Only the final span decides the zoom: a larger span than at the start zooms in, a smaller
     * one zooms out, and an equal span does nothing. For example, a start of 200 px and an end of
     * 350 px calls zoomVideo(true).
     */
    private class ScaleListener extends
            ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            endScaleValue = detector.getCurrentSpan();
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            startScaleValue = detector.getCurrentSpan();
            // Resetting the end value here means a gesture with no onScale steps still compares
            // equal spans and does not zoom.
            endScaleValue = detector.getCurrentSpan();
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            endScaleValue = detector.getCurrentSpan();
            if (startScaleValue > endScaleValue) {
                zoomVideo(false);
            } else if (startScaleValue < endScaleValue) {
                zoomVideo(true);
            }
        }
    }
}
