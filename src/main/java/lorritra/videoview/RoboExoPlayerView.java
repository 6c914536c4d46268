/*
 * Extends ExoPlayer's SimpleExoPlayerView with an inflated overlay that holds play/pause, note,
 * revision, speed, mute and fullscreen buttons, a strip of note markers and a moving watermark. A
 * caller sets the listener, activity and properties, then calls initializePlayer with URIs, which
 * builds the player and its media source. Player callbacks (onPlayerStateChanged to stopLoading)
 * swap the loading spinner for the controls, and onClick either changes playback itself or hands
 * the action to IRoboExoplayerListners. The resume window, position and speed are saved by
 * updateResumePosition or releasePlayer and fed back through setResumeWindowAndPosition before the
 * next initializePlayer. setListener and setActivity must run first, since the click, player-event
 * and watermark paths use them directly.
 */
package lorritra.videoview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;
import com.quanenia.mtservicelib.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import lorritra.exoplayer.EventLogger;
import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;
import lorritra.lorritra.VNotesDialog;
import lorritra.valueobjects.VNotesVo;

public class RoboExoPlayerView extends SimpleExoPlayerView implements View.OnClickListener, VNotesDialog.UpdateListner, ExoPlayer.EventListener {

    /**
     * Public widget references taken from the overlay in initView; they stay bound to that single
     * inflated layout for the life of the view.
     */
    public LinearLayout mPlayContainer;
    public LinearLayout mVnoteContainer;
    public LinearLayout mRevisionContainer;
    private LinearLayout mVNotesIconContainer;
    public ProgressBar mProgressBar;
    public TextView mTvNoVideoAvailable;
    public TextView mTvfullscreen;
    public TextView mTvAudioIcon;
    public TextView mTvVNotesPlay;
    public TextView mTvNormalSpeed;
    public TextView mTvMediumSpeed;
    public TextView mTvFastSpped;
    public LinearLayout mVideoSpeedContainer;
    public TextView mTvVNotes;
    public TextView mTvRevisionListIcon;
    public TextView mTvRevisionText;
    public TextView mTvPlayPauseText;
    public TextView mWaterMarkTextView;
    public ImageView mThumbImage;
    TextView mTvVideoLimit;
    String mUserCode;
    ArrayList<VNotesVo> mVNoteVoList;
    FrameLayout mVNoteCueContainer;
    Context mContext;
    /**
     * Player volume read right after the player is built; unmuting restores this value, because
     * muting sets the volume to 0.
     */
    float currentVolume = 0;
    /**
     * One-shot flags: each analytics-style event below is sent at most once per view instance, the
     * first time its action happens.
     */
    boolean mIsAVPlayEvent = false;
    boolean mIsRevisionAdded = false;
    boolean mIsVNoteOpenedEvent = false;
    boolean mIsVNoteCreatedEvent = false;
    boolean mIsRevisionVisible = true;
    /**
     * Set by setVideoSolutionMod and not cleared anywhere in this class, so once on, the
     * chronometer check stays active.
     */
    boolean mIsInSegmentWiseSolutionMode = false;
    protected Timer mCustomTimer;
    /**
     * Candidate watermark delays in milliseconds and the two watermark slots, both filled by
     * startTimerTaskForShowingWaterMark.
     */
    protected ArrayList<Integer> mArrDurations;
    protected ArrayList<Integer> mArrPositions;
    Chronometer mChronometer;
    String mProductContentCode;
    /**
     * Sources from the last initializePlayer call; one URI plays directly and several are
     * concatenated into one playlist.
     */
    Uri[] uris;
    private boolean isInFullScreenMdoe = false;
    private boolean mIsAudioMute = true;
    /**
     * Stored as the speed enum's string form and turned back into the enum by getSpeedEnumValue
     * when a new player is built.
     */
    private String mSelectedSpeed = MTConstants.VIDEOSPEED.DEFAULT.toString();
    private boolean mIsVNoteVisible = true;
    private boolean mIsSpeedContainer = true;
    private boolean mIsSeekbarVisible = true;
    private boolean mIsFullscreenIconVisible = true;
    private EventLogger eventLogger;
    private DataSource.Factory mediaDataSourceFactory;
    private DefaultTrackSelector trackSelector;
    private Handler mainHandler;
    private Activity mActivity;
    private View mVideoContainer;
    protected CustomTimerTask mTimerTask;
    /**
     * Last values returned by getRandomPosition and getRandomDuration, used so that neither
     * repeats the previous pick.
     */
    private int mPreviousPosition;
    private int mPreviousDuration;
    private String mSubTitleUrl;
    private boolean mIsAudioVisible;
    private String mTitle;
    /**
     * Restore point for the next initializePlayer. resumeWindow starts at 0, so a seek runs unless
     * a caller stores C.INDEX_UNSET.
     */
    private int resumeWindow;
    private long resumePosition;
    IRoboExoplayerListners mListner;

    /**
     * Every constructor inflates the overlay, wires the clicks and disables the action buttons;
     * setProperties enables them again once content details are known.
     */
    public RoboExoPlayerView(Context context) {
        super(context);
        this.mContext = context;
        initView();
        setListners();
        togleButtonState(false);
    }

    public RoboExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
        setListners();
        togleButtonState(false);
    }

    public RoboExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
        setListners();
        togleButtonState(false);
    }

    /**
     * Routes every overlay button to this view's onClick, which tells them apart by reference.
     */
    private void setListners() {
        mPlayContainer.setOnClickListener(this);
        mVnoteContainer.setOnClickListener(this);
        mRevisionContainer.setOnClickListener(this);
        mTvfullscreen.setOnClickListener(this);
        mTvNormalSpeed.setOnClickListener(this);
        mTvMediumSpeed.setOnClickListener(this);
        mTvFastSpped.setOnClickListener(this);
        mTvAudioIcon.setOnClickListener(this);
    }

    /**
     * The speed buttons are left out here, so they stay clickable; onClick shows a toast when they
     * are pressed with no player.
     */
    private void togleButtonState(boolean isToEnable) {
        mPlayContainer.setEnabled(isToEnable);
        mVnoteContainer.setEnabled(isToEnable);
        mRevisionContainer.setEnabled(isToEnable);
        mTvfullscreen.setEnabled(isToEnable);
        mTvAudioIcon.setEnabled(isToEnable);
    }


    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Inflates the overlay and adds it as a full-size child on top of the player surface, then
     * looks up each control by id.
     */
    private void initView() {
        final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mVideoContainer = inflater.inflate(R.layout.vnotes_icon_container, null);
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mVideoContainer, params);
        mVNotesIconContainer = mVideoContainer.findViewById(R.id.icon_container);
        mTvfullscreen = mVideoContainer.findViewById(R.id.vcv_img_fullscreen);
        mTvfullscreen.setVisibility(View.GONE);
        // Looked up on this view, not on mVideoContainer; this works because the overlay has
        // already been added as a child.
        mTvAudioIcon = findViewById(R.id.vcv_img_audio);
        mTvVNotesPlay = mVideoContainer.findViewById(R.id.vnotes_play_icon);
        mTvVNotes = mVideoContainer.findViewById(R.id.vnotes_stickynote_icon);
        mTvRevisionListIcon = mVideoContainer.findViewById(R.id.vnotes_revision_list);
        Utility.applyRoboTypface(mContext, mTvRevisionListIcon, "ż", mContext.getResources().getColor(R.color.play_button_color), 0, -1);
        // Tag 0 means no revision has been added yet; setProperties switches it to 1, and the
        // revision click turns it into a boolean for the listener.
        mTvRevisionListIcon.setTag(0);
        mTvRevisionText = mVideoContainer.findViewById(R.id.vnotes_revision_text);
        Utility.applyRoboTypface(mContext, mTvfullscreen, ")", mContext.getResources().getColor(R.color.play_button_color), 0, -1);
        Utility.applyRoboTypface(mContext, mTvAudioIcon, "£", mContext.getResources().getColor(R.color.play_button_color), 0, -1);
        mTvVideoLimit = mVideoContainer.findViewById(R.id.tv_video_limit);
        Utility.applyRoboTypface(mContext, mTvVNotesPlay, "Q", mContext.getResources().getColor(R.color.play_button_color), 0, -1);
        Utility.applyRoboTypface(mContext, mTvVNotes, "ž", mContext.getResources().getColor(R.color.play_button_color), 0, -1);
        mTvRevisionText.setText(getResources().getString(R.string.add_revision));
        mTvPlayPauseText = mVideoContainer.findViewById(R.id.vnotes_play_text);
        mWaterMarkTextView = mVideoContainer.findViewById(R.id.tv_watermark);
        mVNoteCueContainer = mVideoContainer.findViewById(R.id.vNotesCueConatiner);
        mPlayContainer = mVideoContainer.findViewById(R.id.play_container);
        mVnoteContainer = mVideoContainer.findViewById(R.id.stickynote_container);
        mRevisionContainer = mVideoContainer.findViewById(R.id.revision_container);
        mTvNoVideoAvailable = mVideoContainer.findViewById(R.id.no_video_avl);
        mProgressBar = mVideoContainer.findViewById(R.id.video_loading_progressbar);
        mChronometer = mVnoteContainer.findViewById(R.id.chronometer);
        // Handler on the constructing thread, passed to the media sources so that their load
        // events reach eventLogger on this thread.
        mainHandler = new Handler();
        mVideoSpeedContainer = mVideoContainer.findViewById(R.id.video_speed_container);
        mTvNormalSpeed = mVideoContainer.findViewById(R.id.default_speed_tv);
        mTvMediumSpeed = mVideoContainer.findViewById(R.id.first_speed_tv);
        mTvFastSpped = mVideoContainer.findViewById(R.id.second_speed_tv);
        mThumbImage = mVideoContainer.findViewById(R.id.thumbImage);

    }


    /**
     * Shows the message, then pulses it with a short zoom animation to draw attention.
     */
    public void showVedioLimitMessage(String msg) {
        mTvVideoLimit.setVisibility(VISIBLE);
        mTvVideoLimit.setText(msg);
        apply_ZoomIn_ZoomOut_Animation();
    }

    /**
     * An empty or null URL falls back to the bundled thumbnail drawable instead of a Glide load.
     */
    public void setVideoTumbnail(String url) {
        mThumbImage.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(url))
            Glide.with(mContext).load(url).into(mThumbImage);
        else
            mThumbImage.setImageDrawable(getResources().getDrawable(R.drawable.video_thumbnail));
    }

    public void setSubTitleUrl(String url) {
        this.mSubTitleUrl = url;
    }

    public String getSubTitleUrl() {
        return mSubTitleUrl;
    }

    /**
     * Stores the notes and their context and redraws the markers after the next layout pass.
     */
    public void setVNotesData(ArrayList<VNotesVo> listData, String productContentCode, String userCode) {
        this.mUserCode = userCode;
        this.mVNoteVoList = listData;
        this.mProductContentCode = productContentCode;
        addVNotesCuePoint();
    }

    /**
     * PlaybackParams needs API 23, so on older devices this does nothing, not even storing the
     * speed. DEFAULT, MEDIUM and FAST map to 1.0x, 1.25x and 1.5x, and the chosen chip is drawn
     * selected with black text.
     */
    public void setVideoSpeed(MTConstants.VIDEOSPEED speed, boolean isAlreadySelected) {
        if (Build.VERSION.SDK_INT >= 23) {
            mSelectedSpeed = speed.toString();
            PlaybackParams params = new PlaybackParams();
            switch (speed) {
                case DEFAULT:
                    params.setSpeed((float) 1.0);
                    mTvNormalSpeed.setBackground(getResources().getDrawable(R.drawable.circle_videospeed_selected));
                    mTvMediumSpeed.setBackground(getResources().getDrawable(R.drawable.circle_videospeed_unselected));
                    mTvFastSpped.setBackground(getResources().getDrawable(R.drawable.circle_videospeed_unselected));
                    mTvNormalSpeed.setTextColor(Color.BLACK);
                    mTvMediumSpeed.setTextColor(Color.WHITE);
                    mTvFastSpped.setTextColor(Color.WHITE);
                    break;
                case MEDIUM:
                    mTvNormalSpeed.setBackground(getResources().getDrawable(R.drawable.circle_videospeed_unselected));
                    mTvMediumSpeed.setBackground(getResources().getDrawable(R.drawable.circle_videospeed_selected));
                    mTvFastSpped.setBackground(getResources().getDrawable(R.drawable.circle_videospeed_unselected));
                    mTvNormalSpeed.setTextColor(Color.WHITE);
                    mTvMediumSpeed.setTextColor(Color.BLACK);
                    mTvFastSpped.setTextColor(Color.WHITE);
                    params.setSpeed((float) 1.25);
                    break;
                case FAST:
                    mTvNormalSpeed.setBackground(getResources().getDrawable(R.drawable.circle_videospeed_unselected));
                    mTvMediumSpeed.setBackground(getResources().getDrawable(R.drawable.circle_videospeed_unselected));
                    mTvFastSpped.setBackground(getResources().getDrawable(R.drawable.circle_videospeed_selected));
                    mTvNormalSpeed.setTextColor(Color.WHITE);
                    mTvMediumSpeed.setTextColor(Color.WHITE);
                    mTvFastSpped.setTextColor(Color.BLACK);
                    params.setSpeed((float) 1.5);
                    break;
            }
            // With no player yet, only the stored speed and the chip styling change;
            // initializePlayer reapplies the speed later.
            if (getPlayer() != null) {
                getPlayer().setPlaybackParams(params);
            }
            // true only for a user tap on a speed chip, which hides the overlay after the choice;
            // the internal call from initializePlayer passes false.
            if (isAlreadySelected) {
                hideControls();
                hideController();
            }
        }
    }

    /**
     * Builds a fresh player and replaces any previous one. With preferExtensionDecoders, the first
     * instance built with an empty extension name is released and rebuilt with ffextensionName.
     */
    public void initializePlayer(Uri[] uris, String ffextensionName, boolean preferExtensionDecoders, int extensionRendererMode, DataSource.Factory mediaDataSourceFactory, BandwidthMeter bandwidthMeter, boolean autoPlay) {
        if (getPlayer() != null)
            getPlayer().release();
        this.mediaDataSourceFactory = mediaDataSourceFactory;
        this.uris = uris;
        AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(adaptiveTrackSelectionFactory);
        SimpleExoPlayer player = ExoPlayerFactory.newSimpleInstance(mContext, "", trackSelector,
                new DefaultLoadControl(), null, extensionRendererMode);
        if (preferExtensionDecoders) {
            player.release();
            player = ExoPlayerFactory.newSimpleInstance(mContext, ffextensionName, trackSelector,
                    new DefaultLoadControl(), null, extensionRendererMode);
        }
        // Autoplay hides the thumbnail at once; otherwise it stays visible until the user presses
        // play.
        if (autoPlay)
            mThumbImage.setVisibility(GONE);
        player.addListener(this);
        eventLogger = new EventLogger(trackSelector);
        player.addListener(eventLogger);
        player.setAudioDebugListener(eventLogger);
        player.setVideoDebugListener(eventLogger);
        player.setMetadataOutput(eventLogger);
        // The player must be attached before setVideoSpeed, which only applies params when
        // getPlayer() is non-null.
        setPlayer(player);
        currentVolume = player.getVolume();
        setVideoSpeed(getSpeedEnumValue(mSelectedSpeed), false);
        player.setPlayWhenReady(autoPlay);
        // If a storage permission request is started, the method returns before preparing, so the
        // player stays attached but idle.
        if (Util.maybeRequestReadExternalStoragePermission(mActivity, this.uris)) {
            return;
        }
        MediaSource[] mediaSources = new MediaSource[this.uris.length];
        for (int i = 0; i < this.uris.length; i++) {
            mediaSources[i] = buildMediaSource(this.uris[i], "");
        }
        // Example: one URI uses its source as is, while three URIs become a
        // ConcatenatingMediaSource with three windows.
        MediaSource mediaSource = mediaSources.length == 1 ? mediaSources[0]
                : new ConcatenatingMediaSource(mediaSources);

        boolean haveResumePosition = resumeWindow != C.INDEX_UNSET;
        if (haveResumePosition) {
            getPlayer().seekTo(resumeWindow, resumePosition);
        }
        // With a saved position, prepare does not reset it, so playback resumes at the seek made
        // just above; otherwise it starts from the beginning.
        getPlayer().prepare(mediaSource, !haveResumePosition, false);
    }

    /**
     * Uses mediaDataSourceFactory and eventLogger, so it needs initializePlayer to have set them
     * first. An empty override infers the type from the URI; otherwise "." plus the extension is
     * inspected, so "m3u8" is treated as HLS.
     */
    public MediaSource buildMediaSource(Uri uri, String overrideExtension) {
        @C.ContentType int type = TextUtils.isEmpty(overrideExtension) ? Util.inferContentType(uri)
                : Util.inferContentType("." + overrideExtension);
        switch (type) {
            case C.TYPE_OTHER:
                return new ExtractorMediaSource(uri, mediaDataSourceFactory, new DefaultExtractorsFactory(),
                        mainHandler, eventLogger);
            case C.TYPE_HLS:
                // For HLS with a subtitle URL set, a TTML sidecar is loaded as one sample and
                // merged with the video so both play as one source.
                if (TextUtils.isEmpty(this.mSubTitleUrl))
                    return new HlsMediaSource(uri, mediaDataSourceFactory, mainHandler, eventLogger);
                else {
                    MediaSource videomediaSource = new HlsMediaSource(uri, mediaDataSourceFactory, mainHandler, eventLogger);
                    Format subtitleFormat = Format.createTextSampleFormat(
                            null,
                            MimeTypes.APPLICATION_TTML, null,
                            Format.NO_VALUE,
                            Format.NO_VALUE,
                            null,
                            null);
                    SingleSampleMediaSource subtitleSource = new SingleSampleMediaSource(Uri.parse(this.mSubTitleUrl),
                            mediaDataSourceFactory,
                            subtitleFormat,
                            C.TIME_UNSET);
                    return new MergingMediaSource(videomediaSource, subtitleSource);
                }

            // SmoothStreaming, DASH and any other type throw, so callers get IllegalStateException
            // for those URIs.
            case C.TYPE_SS:
            case C.TYPE_DASH:
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }


    /**
     * Updates only the fullscreen glyph; the actual layout change is left to the listener's
     * clickOnFullScreen.
     */
    public void setFullscreenMode(boolean isFullScreen) {
        this.isInFullScreenMdoe = isFullScreen;
        if (isInFullScreenMdoe) {
            Utility.applyRoboTypface(mContext, mTvfullscreen, "(", mContext.getResources().getColor(R.color.play_button_color), 0, -1);
        } else
            Utility.applyRoboTypface(mContext, mTvfullscreen, ")", mContext.getResources().getColor(R.color.play_button_color), 0, -1);
    }

    /**
     * When the icon is hidden, the glyph is not updated; only the stored mute and visibility flags
     * change.
     */
    public void setAudioState(boolean isVisible, boolean isMute) {
        this.mIsAudioMute = isMute;
        this.mIsAudioVisible = isVisible;
        mTvAudioIcon.setVisibility(mIsAudioVisible ? VISIBLE : GONE);
        if (mIsAudioVisible) {
            if (mIsAudioMute)
                Utility.applyRoboTypface(mContext, mTvAudioIcon, "£", mContext.getResources().getColor(R.color.play_button_color), 0, -1);
            else
                Utility.applyRoboTypface(mContext, mTvAudioIcon, "¬", mContext.getResources().getColor(R.color.play_button_color), 0, -1);
        }
    }

    /**
     * Saves the resume point before release so that a later initializePlayer can continue from it;
     * the track selector and logger are dropped with the player.
     */
    public void releasePlayer() {
        if (getPlayer() != null) {
            updateResumePosition();
            getPlayer().release();
            trackSelector = null;
            eventLogger = null;
        }
    }

    /**
     * Reverse of the stored speed string: "1", "1.25" and "1.5" give DEFAULT, MEDIUM and FAST, and
     * any other string gives null.
     */
    private MTConstants.VIDEOSPEED getSpeedEnumValue(String speedValue) {
        if (speedValue.equals("1")) {
            return MTConstants.VIDEOSPEED.DEFAULT;
        } else if (speedValue.equals("1.25")) {
            return MTConstants.VIDEOSPEED.MEDIUM;
        } else if (speedValue.equals("1.5")) {
            return MTConstants.VIDEOSPEED.FAST;
        }
        return null;
    }

    /**
     * For a window that cannot be seeked, the position is stored as C.TIME_UNSET; otherwise
     * negative positions are clamped to 0.
     */
    public void updateResumePosition() {
        if (getPlayer() != null) {
            resumeWindow = getPlayer().getCurrentWindowIndex();
            resumePosition = getPlayer().isCurrentWindowSeekable() ? Math.max(0, getPlayer().getCurrentPosition())
                    : C.TIME_UNSET;
        }
    }


    public int getResumeWindow() {
        return this.resumeWindow;
    }

    public long getResumePosition() {
        return this.resumePosition;
    }


    public String getSelectedVideoSpeed() {
        return mSelectedSpeed;
    }

    public void setIsRevisionVisible(boolean mIsRevisionVisible) {
        this.mIsRevisionVisible = mIsRevisionVisible;
    }

    public void setIsVnoteVisible(boolean mIsVNoteVisible) {
        this.mIsVNoteVisible = mIsVNoteVisible;
    }

    /**
     * Also recorded for showControls and stopLoading, which reveal the speed chips only when this
     * flag is true.
     */
    public void setIsSpeedContainerVisible(boolean mIsSpeedContainer) {
        this.mIsSpeedContainer = mIsSpeedContainer;
        if (this.mIsSpeedContainer)
            mVideoSpeedContainer.setVisibility(VISIBLE);
        else
            mVideoSpeedContainer.setVisibility(GONE);
    }

    /**
     * Hiding the seekbar applies now, and the show paths check mIsSeekbarVisible before calling
     * showController again.
     */
    public void setControllerVisibility(boolean mIsSeekbarVisible, boolean mIsFullscreenIconVisible) {
        this.mIsSeekbarVisible = mIsSeekbarVisible;
        this.mIsFullscreenIconVisible = mIsFullscreenIconVisible;
        if (!this.mIsSeekbarVisible)
            hideController();
        if (this.mIsFullscreenIconVisible) {
            mTvfullscreen.setVisibility(VISIBLE);
            setFullscreenVisibility(VISIBLE);
        } else {
            mTvfullscreen.setVisibility(GONE);
            setFullscreenVisibility(GONE);
        }
    }

    /**
     * Each chronometer tick compares the player position in milliseconds with endvideoDuration.
     * Example: end 90000 and position 90500 fire onViewSolutionFinished, and this repeats on every
     * later tick while the chronometer runs.
     */
    public void setVideoSolutionMod(long endvideoDuration) {
        mIsInSegmentWiseSolutionMode = true;
        mChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {

                if (mIsInSegmentWiseSolutionMode && getPlayer().getCurrentPosition() > endvideoDuration) {
                    mListner.onViewSolutionFinished();
                }
            }
        });
    }

    /**
     * Waits for the next global layout so that the strip's width is measured. The listener removes
     * itself, so each call draws the markers once, after clearing the old ones.
     */
    private void addVNotesCuePoint() {
        mVNoteCueContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width;
                mVNoteCueContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                width = mVNoteCueContainer.getWidth();
                mVNoteCueContainer.removeAllViews();
                if (mVNoteVoList != null) {
                    for (int i = 0; i < mVNoteVoList.size(); i++) {
                        TextView cursor = new TextView(mContext);
                        cursor.setTag(mVNoteVoList.get(i).getID());
                        final int finalI = i;
                        cursor.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Tapping a marker pauses playback if it was playing, hides the
                                // overlay and opens that note in the dialog, with this view as the
                                // update listener.
                                if (getPlayer() != null && getPlayer().getPlayWhenReady()) {
                                    getPlayer().setPlayWhenReady(false);
                                    setPauseMode();
                                }
                                RoboExoPlayerView.this.hideControls();
                                RoboExoPlayerView.this.hideController();
                                final VNotesDialog dialog = new VNotesDialog(mContext, R.style.CustomDialogTheme);
                                dialog.setData(mVNoteVoList.get(finalI), mVNoteVoList, RoboExoPlayerView.this);
                                dialog.show();
                            }
                        });
                        Utility.applyRoboTypface(mContext, cursor, "Ë", Color.parseColor("#f9f17d"), 0, mContext.getResources().getDimension(R.dimen.vnotes_cure_points_size));
                        // Notes marked important get a different marker colour from the default
                        // yellow set just above.
                        if (mVNoteVoList.get(i).IsImportant()) {
                            cursor.setTextColor(Color.parseColor("#de5c57"));
                        }
                        // getPosition is the note's fraction of the video length (see the
                        // note-creation click), so 0.25 on an 800 px strip gives a left margin of
                        // 200 px.
                        Double left = (mVNoteVoList.get(i).getPosition() * width);
                        Integer mainleft = left == null ? null : (int) Math.round(left);
                        FrameLayout.LayoutParams relParams = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        relParams.leftMargin = mainleft;
                        mVNoteCueContainer.addView(cursor, relParams);
                        mVNoteCueContainer.requestLayout();
                    }
                }
            }
        });

    }

    /**
     * Scales the limit message to 1.5x on both axes over 500 ms, then reverses once back to normal
     * size, 1000 ms in total.
     */
    private void apply_ZoomIn_ZoomOut_Animation() {
        ObjectAnimator animXAxis = ObjectAnimator.ofFloat(mTvVideoLimit, "scaleX", new float[]{1.5f});
        animXAxis.setRepeatMode(ValueAnimator.REVERSE);
        animXAxis.setRepeatCount(1);
        animXAxis.setDuration(500);

        ObjectAnimator animYAxis = ObjectAnimator.ofFloat(mTvVideoLimit, "scaleY", new float[]{1.5f});
        animYAxis.setRepeatMode(ValueAnimator.REVERSE);
        animYAxis.setRepeatCount(1);
        animYAxis.setDuration(500);

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animXAxis, animYAxis);
        animatorSet.start();
    }

    @Override
    public void onClick(View view) {
        if (view == mPlayContainer) {
            // The first play tap reports a view event once, adding the content code only when it
            // is known.
            if (!mIsAVPlayEvent) {
                mIsAVPlayEvent = true;
                HashMap<String, Object> cleverTapMap = new HashMap<>();
                cleverTapMap.put("Action_performed", "AV_video");
                cleverTapMap.put("status", "viewed");
                cleverTapMap.put("ProductCode", Utility.getProductCode(mContext));
                if (!TextUtils.isEmpty(mProductContentCode))
                    cleverTapMap.put("ProductContentCode", mProductContentCode);

                Utility.sendCleverTapEvents(mContext, cleverTapMap, "Content_View");
            }
            // When a player exists, the tap toggles playWhenReady: pausing shows the overlay (and
            // the seekbar if allowed), while resuming hides both. Without a player, the listener
            // is asked to start playback with true.
            if (getPlayer() != null) {
                if (getPlayer().getPlayWhenReady()) {
                    getPlayer().setPlayWhenReady(false);
                    showControls();
                    if (mIsSeekbarVisible)
                        showController();
                    setPauseMode();
                } else {
                    hideControls();
                    hideController();
                    getPlayer().setPlayWhenReady(true);
                    setPlayMode();
                }
                // Called on every toggle with false, meaning the player already exists; this path
                // requires setListener to have been called.
                mListner.onVideoPlayClick(false);
            } else {
                if (mListner != null) {
                    mThumbImage.setVisibility(GONE);
                    mListner.onVideoPlayClick(true);
                }
            }
        } else if (view == mVnoteContainer) {
            if (!mIsVNoteOpenedEvent) {
                mIsVNoteOpenedEvent = true;
                HashMap<String, Object> cleverTapMap = new HashMap<>();
                cleverTapMap.put("Action_performed", "vnote");
                cleverTapMap.put("status", "started");
                cleverTapMap.put("ProductCode", Utility.getProductCode(mContext));
                if (!TextUtils.isEmpty(mProductContentCode))
                    cleverTapMap.put("ProductContentCode", mProductContentCode);

                Utility.sendCleverTapEvents(mContext, cleverTapMap, "Content_View");
            }
            // Notes can only be opened with a player, since the current position and duration are
            // needed; without one a toast is shown.
            if (getPlayer() != null) {
                if (getPlayer().getPlayWhenReady()) {
                    getPlayer().setPlayWhenReady(false);
                    setPauseMode();
                }
                RoboExoPlayerView.this.hideControls();
                RoboExoPlayerView.this.hideController();
                // Reuses an existing note if its saved position lies within this tolerance (ms) of
                // now. Example: now 60000 and tolerance 5000 give the window 55000..65000, so a
                // note at 58000 opens; the first match in list order wins.
                int minPostion = MTPreferenceUtils.getInt("pref_vnotes_minimum_position", mContext.getResources().
                        getInteger(R.integer.vnotes_minimum_position), mContext);
                long minposition = getPlayer().getCurrentPosition() - minPostion;
                long maxposition = getPlayer().getCurrentPosition() + minPostion;
                int indexOfFetchedVnoteVo = -1;
                if (mVNoteVoList != null && mVNoteVoList.size() > 0) {
                    for (int i = 0; i < mVNoteVoList.size(); i++) {
                        if (mVNoteVoList.get(i).getSeekBarProgress() >= minposition && mVNoteVoList.get(i).getSeekBarProgress() <= maxposition) {
                            indexOfFetchedVnoteVo = i;
                            break;
                        }
                    }
                }
                final VNotesDialog dialog = new VNotesDialog(mContext, R.style.CustomDialogTheme);
                // No nearby note, so a new one is prepared at the current position with a
                // generated ID. Its position fraction is current/duration, for example
                // 30000/120000 = 0.25, which addVNotesCuePoint uses for the marker.
                if (indexOfFetchedVnoteVo == -1) {

                    VNotesVo vo = new VNotesVo();
                    vo.setID(Utility.getUniqueID(mUserCode, "VNOTES_ID"));
                    vo.setSeekBarProgress(getPlayer().getCurrentPosition());
                    vo.setTotalDuration(getPlayer().getDuration());
                    vo.setProductContentCode(mProductContentCode);
                    vo.setIsImportant(false);
                    vo.setPosition(((double) getPlayer().getCurrentPosition()) / getPlayer().getDuration());
                    dialog.setData(vo, mVNoteVoList, this);
                } else {
                    dialog.setData(mVNoteVoList.get(indexOfFetchedVnoteVo), mVNoteVoList, this);
                }
                dialog.show();

            } else
                Utility.showToast(mContext, mContext.getResources().getString(R.string.vnote_can_not_add), Toast.LENGTH_SHORT, Gravity.CENTER);

        } else if (view == mRevisionContainer) {
            // Pauses and hides the overlay when a player exists, then always passes the revision
            // state (tag 1 = added) and the title to the listener.
            if (getPlayer() != null) {
                if (getPlayer().getPlayWhenReady()) {
                    getPlayer().setPlayWhenReady(false);
                    setPauseMode();
                }
                RoboExoPlayerView.this.hideControls();
                RoboExoPlayerView.this.hideController();
            }
            mListner.onAddRevisionClick(Utility.getBoolValueOfInteger((Integer) mTvRevisionListIcon.getTag()), mTitle);
        } else if (view == mTvfullscreen) {
            // The resume point is captured before the listener switches fullscreen, so it can read
            // getResumeWindow and getResumePosition to continue playback.
            if (getPlayer() != null) {
                updateResumePosition();
                if (isInFullScreenMdoe) {
                    isInFullScreenMdoe = false;
                    mListner.clickOnFullScreen(false);
                } else {
                    isInFullScreenMdoe = true;
                    mListner.clickOnFullScreen(true);
                }

            }
        } else if (view == mTvAudioIcon) {
            if (getPlayer() != null) {
                // Unmuting restores the volume captured at player creation; muting sets the volume
                // to 0. setAudioState then redraws the icon.
                if (mIsAudioMute) {
                    getPlayer().setVolume(currentVolume);
                    mIsAudioMute = false;
                    setAudioState(mIsAudioVisible, false);
                } else {
                    getPlayer().setVolume(0);
                    mIsAudioMute = true;
                    setAudioState(mIsAudioVisible, true);
                }
            }
        } else if (view == mTvNormalSpeed) {
            // Each speed chip needs API 23 and an existing player; otherwise a toast explains
            // which condition failed.
            if (Build.VERSION.SDK_INT >= 23)
                if (getPlayer() != null) {
                    setVideoSpeed(MTConstants.VIDEOSPEED.DEFAULT, true);
                } else {
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.video_can_not_increase_speed), Toast.LENGTH_SHORT, Gravity.CENTER);
                }
            else
                Utility.showToast(mContext, mContext.getResources().getString(R.string.video_speed_feature_not_supported), Toast.LENGTH_SHORT, Gravity.CENTER);
        } else if (view == mTvMediumSpeed) {
            if (Build.VERSION.SDK_INT >= 23)
                if (getPlayer() != null) {
                    setVideoSpeed(MTConstants.VIDEOSPEED.MEDIUM, true);
                } else {
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.video_can_not_increase_speed), Toast.LENGTH_SHORT, Gravity.CENTER);
                }
            else
                Utility.showToast(mContext, mContext.getResources().getString(R.string.video_speed_feature_not_supported), Toast.LENGTH_SHORT, Gravity.CENTER);
        } else if (view == mTvFastSpped) {
            if (Build.VERSION.SDK_INT >= 23)
                if (getPlayer() != null) {
                    setVideoSpeed(MTConstants.VIDEOSPEED.FAST, true);
                } else {
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.video_can_not_increase_speed), Toast.LENGTH_SHORT, Gravity.CENTER);
                }
            else
                Utility.showToast(mContext, mContext.getResources().getString(R.string.video_speed_feature_not_supported), Toast.LENGTH_SHORT, Gravity.CENTER);
        }

    }

    /**
     * In pause mode the button offers Play, and in play mode it offers Pause, so the icon and
     * label show what the next tap will do.
     */
    public void setPauseMode() {
        Utility.applyRoboTypface(mContext, mTvVNotesPlay, "Q", mContext.getResources().getColor(R.color.play_button_color), 0, -1);
        mTvPlayPauseText.setText(mContext.getResources().getString(R.string.play));
    }

    public void setPlayMode() {
        Utility.applyRoboTypface(mContext, mTvVNotesPlay, "k", mContext.getResources().getColor(R.color.play_button_color), 0, -1);
        mTvPlayPauseText.setText(mContext.getResources().getString(R.string.pause));
    }

    /**
     * While the spinner is visible, all touches are consumed so the controller cannot appear.
     * Otherwise the base class handles the touch, and true is returned only for ACTION_DOWN with a
     * player, so that the rest of the gesture is delivered here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (mProgressBar.getVisibility() == VISIBLE) {
            return true;
        }
        super.onTouchEvent(event);
        if (getPlayer() == null || (event.getActionMasked() != MotionEvent.ACTION_DOWN)) {
            return false;
        }
        return true;
    }

    /**
     * Cue markers are made INVISIBLE rather than GONE, so the strip keeps its laid-out width for
     * marker placement.
     */
    public void hideControls() {
        if (getResources().getBoolean(R.bool.is_debug_enabled)) {

            Log.d("SAN", "hideControls");
        }
        if (mVNotesIconContainer != null) {
            mVNotesIconContainer.setVisibility(INVISIBLE);
            mVideoSpeedContainer.setVisibility(GONE);
            mTvfullscreen.setVisibility(GONE);
            mVNoteCueContainer.setVisibility(INVISIBLE);
            if (getPlayer() != null)
                findViewById(R.id.bottom_vnote_container).setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * The fullscreen icon and speed chips come back only when their visibility flags allow it.
     */
    public void showControls() {
        if (getResources().getBoolean(R.bool.is_debug_enabled)) {
            Log.d("SAN", "showControls");
        }
        if (mVNotesIconContainer != null) {
            mVNotesIconContainer.setVisibility(VISIBLE);
            if (mIsFullscreenIconVisible) {
                mTvfullscreen.setVisibility(VISIBLE);
                setFullscreenVisibility(VISIBLE);
            }
            if (getPlayer() != null && findViewById(R.id.bottom_vnote_container) != null)
                findViewById(R.id.bottom_vnote_container).setBackgroundColor(Color.TRANSPARENT);
            mVNoteCueContainer.setBackgroundColor(Color.TRANSPARENT);
            mVNoteCueContainer.setVisibility(VISIBLE);
            if (mIsSpeedContainer)
                mVideoSpeedContainer.setVisibility(VISIBLE);

        }
    }

    /**
     * Callback from VNotesDialog after a note changes. The first update with a non-empty status is
     * reported once, then the list is replaced, the markers redrawn, the controls restored and the
     * change forwarded with the content code.
     */
    @Override
    public void onVNoteUpdate(ArrayList<VNotesVo> vNotesVoList, VNotesVo notesVo, boolean requestForMerge, String status) {

        if (!mIsVNoteCreatedEvent && !TextUtils.isEmpty(status)) {
            mIsVNoteCreatedEvent = true;
            HashMap<String, Object> cleverTapMap = new HashMap<>();
            cleverTapMap.put("Action_performed", "vnote");
            cleverTapMap.put("status", status);
            cleverTapMap.put("ProductCode", Utility.getProductCode(mContext));
            if (!TextUtils.isEmpty(mProductContentCode))
                cleverTapMap.put("ProductContentCode", mProductContentCode);

            Utility.sendCleverTapEvents(mContext, cleverTapMap, "Content_View");
        }
        this.mVNoteVoList = vNotesVoList;
        addVNotesCuePoint();

        if (mIsSeekbarVisible)
            showController();
        RoboExoPlayerView.this.showControls();
        mListner.onVnoteAddUpdate(vNotesVoList, notesVo, requestForMerge, mProductContentCode, status);
    }

    public void setListener(IRoboExoplayerListners listener) {
        this.mListner = listener;
    }

    /**
     * Reaching the end while set to play reports the final position and duration. Every READY
     * state runs stopLoading, which swaps the spinner for either the playing or the paused
     * overlay.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playWhenReady && playbackState == ExoPlayer.STATE_ENDED) {
            mListner.setVideoCompleteData(getPlayer().getCurrentPosition(), getPlayer().getDuration());
        }
        if (playbackState == ExoPlayer.STATE_READY) {
            stopLoading(playWhenReady);
        }
    }

    /**
     * The remaining listener callbacks are required by ExoPlayer.EventListener and intentionally
     * do nothing here.
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onPositionDiscontinuity() {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    /**
     * Restores the state read from getResumeWindow, getResumePosition and getSelectedVideoSpeed;
     * it only takes effect on the next initializePlayer call.
     */
    public void setResumeWindowAndPosition(int resumeWindow, long resumePositionTime, String mSelectedVideoSpeed) {
        this.resumeWindow = resumeWindow;
        this.resumePosition = resumePositionTime;
        this.mSelectedSpeed = mSelectedVideoSpeed;
    }

    /**
     * Enables the buttons disabled at construction and sets the revision label, glyph and tag (1
     * added, 0 not) that the revision click reports.
     */
    public void setProperties(boolean mIsRevisionAdded, String title) {
        this.mIsRevisionAdded = mIsRevisionAdded;
        this.mTitle = title;
        togleButtonState(true);
        Log.d("SAN", "mIsRevisionAdded-->" + mIsRevisionAdded);
        if (mIsRevisionAdded) {
            mTvRevisionText.setText(getResources().getString(R.string.remove_revision));
            Utility.applyRoboTypface(mContext, mTvRevisionListIcon, "ƌ", mContext.getResources().getColor(R.color.play_button_color), 0, -1);
            mTvRevisionListIcon.setTag(1);
        } else {
            mTvRevisionText.setText(getResources().getString(R.string.add_revision));
            Utility.applyRoboTypface(mContext, mTvRevisionListIcon, "ż", mContext.getResources().getColor(R.color.play_button_color), 0, -1);
            mTvRevisionListIcon.setTag(0);
        }
    }


    /**
     * Alternates between the two slots: since mPreviousPosition starts at 0, the calls return 1,
     * 0, 1 and so on.
     */
    private int getRandomPosition() {
        if (mPreviousPosition == mArrPositions.get(0)) {
            mPreviousPosition = mArrPositions.get(1);
        } else {
            mPreviousPosition = mArrPositions.get(0);
        }
        return mPreviousPosition;
    }

    /**
     * Shuffles and takes the first delay, or the second if the first equals the previous pick, so
     * the same delay never comes twice in a row. Example: previous 45000 and shuffled [45000,
     * 180000, ...] return 180000.
     */
    private int getRandomDuration() {
        Collections.shuffle(mArrDurations);
        if (mPreviousDuration == mArrDurations.get(0)) {
            mPreviousDuration = mArrDurations.get(1);
        } else {
            mPreviousDuration = mArrDurations.get(0);
        }
        return mPreviousDuration;
    }


    /**
     * Cases 0 to 3 pin the watermark to a corner with 10 px margins; 4 and 5 pin it to the left or
     * right edge only. Any other value leaves it at the default top-left position.
     */
    private void setWaterMarkPosition(int position) {

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        switch (position) {
            case 0:
                params.setMargins(10, 10, 10, 10);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case 1:
                params.setMargins(10, 10, 10, 10);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case 2:
                params.setMargins(10, 10, 10, 10);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case 3:
                params.setMargins(10, 10, 10, 10);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case 4:
                params.setMarginStart(10);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case 5:
                params.setMarginEnd(10);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
        }

        mWaterMarkTextView.setLayoutParams(params);
    }


    /**
     * The watermark text is the stored user name, falling back to the stored email; if both are
     * empty, the text is left unchanged.
     */
    public void startTimerTaskForShowingWaterMark() {
        String username = MTPreferenceUtils.getString("pref_key_user_name", "", mContext);
        if (TextUtils.isEmpty(username)) {
            username = MTPreferenceUtils.getString("pref_key_udefault_email_id", "", mContext);
        }
        if (!TextUtils.isEmpty(username)) {
            mWaterMarkTextView.setText(username);
        }
        mWaterMarkTextView.setTextColor(Color.parseColor("#f2f2f2"));
        getResources().getBoolean(R.bool.is_debug_enabled);
        // A cancelled Timer cannot take new tasks, so any old timer is stopped and a new Timer and
        // task are built on every start.
        if (mCustomTimer != null)
            mCustomTimer.cancel();
        this.mTimerTask = new CustomTimerTask();
        this.mCustomTimer = new Timer();

        mArrDurations = new ArrayList<>(4);
        mArrDurations.add(135000);
        mArrDurations.add(45000);
        mArrDurations.add(180000);
        mArrDurations.add(90000);

        mArrPositions = new ArrayList<>(2);
        mArrPositions.add(0);
        mArrPositions.add(1);
        // The first watermark appears 2000 ms after start, and later ones follow newly chosen
        // delays.
        mCustomTimer.schedule(mTimerTask, 2000, getRandomDuration());
    }

    /**
     * Restarts the watermark only if it had been started before detaching, since
     * onDetachedFromWindow cancels the timer.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mCustomTimer != null)
            startTimerTaskForShowingWaterMark();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mCustomTimer != null)
            mCustomTimer.cancel();
    }


    /**
     * Replaces the controls with a white message and hides the spinner, speed chips and markers,
     * while keeping the fullscreen button usable if it is allowed.
     */
    public void showTextMessage(String message) {
        mVNotesIconContainer.setVisibility(GONE);
        mProgressBar.setVisibility(GONE);
        mTvNoVideoAvailable.setText(message);
        mTvNoVideoAvailable.setTextColor(Color.WHITE);
        mTvNoVideoAvailable.setVisibility(VISIBLE);
        mVideoSpeedContainer.setVisibility(GONE);
        if (mIsFullscreenIconVisible) {
            mTvfullscreen.setVisibility(VISIBLE);
            mTvfullscreen.setEnabled(true);
            setFullscreenVisibility(VISIBLE);
        } else {
            mTvfullscreen.setVisibility(GONE);
            setFullscreenVisibility(GONE);
        }
        mVNoteCueContainer.setVisibility(INVISIBLE);

    }

    /**
     * Ends the loading state: it shows the action buttons allowed by their flags and the speed
     * chips. Then it either hides the overlay in play mode or shows it with the seekbar in pause
     * mode.
     */
    public void stopLoading(boolean isPlayVideo) {
        Log.d("SAN", "isPlayVideo-->" + isPlayVideo);
        mProgressBar.setVisibility(GONE);
        mPlayContainer.setVisibility(VISIBLE);
        if (mIsVNoteVisible)
            mVnoteContainer.setVisibility(VISIBLE);
        if (mIsRevisionVisible)
            mRevisionContainer.setVisibility(VISIBLE);
        mTvNoVideoAvailable.setVisibility(GONE);
        mTvNormalSpeed.setVisibility(VISIBLE);
        mTvMediumSpeed.setVisibility(VISIBLE);
        mTvFastSpped.setVisibility(VISIBLE);
        if (isPlayVideo) {
            mVNotesIconContainer.setVisibility(GONE);
            mVideoSpeedContainer.setVisibility(GONE);
            hideControls();
            hideController();
            setPlayMode();
            if (mIsFullscreenIconVisible) {
                mTvfullscreen.setVisibility(VISIBLE);
                setFullscreenVisibility(VISIBLE);
            } else {
                mTvfullscreen.setVisibility(GONE);
                setFullscreenVisibility(GONE);
            }
            mVNoteCueContainer.setVisibility(INVISIBLE);
        } else {
            mVNotesIconContainer.setVisibility(VISIBLE);
            if (mIsSpeedContainer)
                mVideoSpeedContainer.setVisibility(VISIBLE);
            showControls();
            if (mIsSeekbarVisible)
                showController();
            setPauseMode();
            if (mIsFullscreenIconVisible) {
                mTvfullscreen.setVisibility(VISIBLE);
                setFullscreenVisibility(VISIBLE);
            } else {
                mTvfullscreen.setVisibility(GONE);
                setFullscreenVisibility(GONE);
            }
            mVNoteCueContainer.setVisibility(VISIBLE);
        }
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Runs on the Timer thread, so all view work is posted to the UI thread through mActivity,
     * which setActivity must have set.
     */
    class CustomTimerTask extends TimerTask {

        @Override
        public void run() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.video_watermak_anim);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // Removes cancelled tasks from the timer queue, then moves the
                            // watermark to the other slot and shows it for the animation.
                            mCustomTimer.purge();
                            setWaterMarkPosition(getRandomPosition());
                            mWaterMarkTextView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Each cycle ends its own task and schedules a fresh one-shot task
                            // with a newly picked delay once the animation ends, so the gap
                            // between watermark showings varies.
                            CustomTimerTask.this.cancel();
                            mCustomTimer.schedule(new CustomTimerTask(), getRandomDuration());
                            mWaterMarkTextView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    mWaterMarkTextView.startAnimation(animation);
                }
            });
        }
    }


}
