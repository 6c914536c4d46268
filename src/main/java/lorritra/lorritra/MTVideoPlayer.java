/*
 * Hosts a video player view in its own activity, taking the playback settings from the launching
 * intent's extras. It builds the player, starts playback, and registers itself as the player's
 * callback. On a configuration change it either finishes, when orientation is locked, or
 * recomputes a target size and animates the player's container toward it. Zoom callbacks from the
 * player replay that animation using the last computed size.
 */
package lorritra.lorritra;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import com.quanenia.mtservicelib.R;

import lorritra.listners.IMediaPlayerCallback;

public class MTVideoPlayer extends Activity implements
        IMediaPlayerCallback {
    /**
     * Created only when the intent carries extras; the lifecycle and resize methods dereference it
     * without checks.
     */
    private MediaPlayer mMediaPlayer = null;
    private String mUrl;
    private Boolean mIsOnline = false;
    private Boolean mIsInline = false;
    private int mTotalVideoDuration;
    private Boolean mIsPlaying = false;
    private int mCurrentVideoDuration;
    private Boolean mIsBookShelfLaunch= false;

    /**
     * Written by resizeVideoPlayer and read by ResizeAnimation, which uses mResizedHeight directly
     * as the video height in full screen.
     */
    private int mResizedWidth, mResizedHeight;
    private boolean mIsOriantationLocked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent videoPlayerIntent = getIntent();
        initialisation(videoPlayerIntent);
    }

    private void initialisation(Intent videoPlayerIntent) {
        Bundle bundle = videoPlayerIntent.getExtras();

        // Without extras no content view or player is created.
        if (null != bundle) {
            // isInline and totalduration must be read before setContentView, because
            // initializePlayer passes them to the player constructor; the remaining extras are
            // only needed by playVideoByType.
            mIsInline = bundle.getBoolean("isInline");
            mTotalVideoDuration = bundle.getInt("totalduration");
            setContentView(initializePlayer());
            mIsOriantationLocked = bundle.getBoolean("isOriantationLocked");
            mUrl = bundle.getString("videopath");
            mIsOnline = bundle.getBoolean("isOnline");
            mCurrentVideoDuration = bundle.getInt("duration");
            mIsPlaying = bundle.getBoolean("isPlaying");

            mIsBookShelfLaunch = bundle.getBoolean("isBookshelfLaunch");
            // Depends on mMediaPlayer having been set by the setContentView call above.
            playVideoByType();
        }
    }

    private void playVideoByType() {
        // The saved position and playing flag let playback resume where the launching screen left
        // it.
        mMediaPlayer.setVideoPath(mUrl, mIsOnline, mIsInline,
                mCurrentVideoDuration, mIsPlaying,mIsBookShelfLaunch);
        // Registers this activity so the player can call clickOnZoomInOut and finishWithResults.
        mMediaPlayer.setCallback(this);

    }

    private RelativeLayout initializePlayer(){
        mMediaPlayer = new MediaPlayer(this, mIsInline, mTotalVideoDuration);
        return mMediaPlayer;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // playAndPause is called only when the video is actually playing.
        if (mMediaPlayer.getVideoPlayer().isPlaying()) {
            mMediaPlayer.playAndPause(false);
        }
    }

    private Display dislay() {
        // "window" is the value of Context.WINDOW_SERVICE.
        WindowManager mvWindowManager = (WindowManager) getSystemService("window");
        return mvWindowManager.getDefaultDisplay();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mIsOriantationLocked) {
            finish();
        } else {
            resizeVideoPlayer();
            // Must run after resizeVideoPlayer, since the animation reads the freshly computed
            // mResizedWidth and mResizedHeight.
            setLayoutParamsToVideoPlayer();
        }

    }

    private int mScreenWidth;
    private int mScreenHeight;

    // Computes the player size for the current orientation, never below 75% of the screen
    public void resizeVideoPlayer() {


        int videoWidth = mMediaPlayer.getVideoWidth();
        int videoHeight = mMediaPlayer.getVideoHeight();

        mResizedWidth = videoWidth;
        mResizedHeight = videoHeight;

        DisplayMetrics metrics = new DisplayMetrics();
        dislay().getMetrics(metrics);
        mScreenHeight = metrics.heightPixels;
        mScreenWidth = metrics.widthPixels;

        // A non-positive video size falls back to the screen size, which also keeps the divisions
        // below from dividing by zero.
        videoWidth = videoWidth > 0 ? videoWidth : mScreenWidth;
        videoHeight = videoHeight > 0 ? videoHeight : mScreenHeight;

        // Portrait fits the width, e.g. a 1280x720 video on a 1080x1920 screen gives 1080 by
        // 1080*720/1280 = 607.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mResizedWidth = mScreenWidth;
            mResizedHeight = (int) (((float) mResizedWidth * (float) videoHeight / (float) videoWidth) * 1);
        } else {
            // Landscape fits the height, e.g. 1280x720 on 1920x1080 gives 1080*1280/720 = 1920 by
            // 1080.
            mResizedHeight = mScreenHeight;
            mResizedWidth = (int) (((float) mResizedHeight * (float) videoWidth / (float) videoHeight) * 1);
        }

        if (mMediaPlayer.isInfullScreen()) {
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                mResizedWidth = (int) ((mResizedWidth) * 1.0f);
                mResizedHeight = (int) ((mResizedHeight) * 1.0f);

            }

            mMediaPlayer.setFullScreenIcon(true);
        } else {
            // Outside full screen, a video smaller than the screen in both dimensions keeps its
            // native size, e.g. 640x360 on 1080x1920.
            if (videoWidth < (int) ((mScreenWidth) * 1.0f)
                    && videoHeight < (int) (mScreenHeight * 1)) {
                mResizedWidth = videoWidth;
                mResizedHeight = videoHeight;
            } else {

                mResizedWidth = (int) ((mResizedWidth) * 1.0f);
                mResizedHeight = (int) ((mResizedHeight) * 1.0f);
            }
            mMediaPlayer.setFullScreenIcon(false);
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait floor: for the 640x360 video above, 640 is below 810 (75% of 1080), so the
            // width becomes 810 and the height 810*360/640 = 455.
            if (mResizedWidth < (int) ((mScreenWidth) * 0.75)) {
                mResizedWidth = (int) ((mScreenWidth) * 0.75);
                mResizedHeight = (int) (((float) mResizedWidth * (float) videoHeight / (float) videoWidth) * 1);

            }
        } else {
            // Landscape floor: for 640x360 on 1920x1080, 360 is below 810, so the height becomes
            // 810 and the width 810*640/360 = 1440.
            if (mResizedHeight < (int) (((mScreenHeight) * 0.75))) {
                mResizedHeight = (int) ((mScreenHeight) * 0.75);
                mResizedWidth = (int) (((float) mResizedHeight * (float) videoWidth / (float) videoHeight) * 1);
            }

        }
    }

    public void setLayoutParamsToVideoPlayer() {
        // Starts from the container's current on-screen size, which the animation captures at
        // construction.
        ResizeAnimation mvRA = new ResizeAnimation(
                mMediaPlayer.getContainer(),
                mMediaPlayer.getVideoPlayer(), mResizedWidth, mResizedHeight);
        mvRA.setDuration(500);
        mvRA.setInterpolator(new AccelerateInterpolator());
        mMediaPlayer.getContainer().startAnimation(mvRA);
    }

    public int getResizedWidth() {
        return mResizedWidth;
    }

    public int getResizedHeight() {
        return mResizedHeight;
    }

    /**
     * Only the width is interpolated per frame; the heights are set directly, so they jump rather
     * than animate.
     */
    public class ResizeAnimation extends Animation {
        View containerView, videoView;
        int startWidth = 0, targetWidth = 0, startHeight = 0, targetHeight = 0;

        public ResizeAnimation(View containerview, View videoview,
                               int targetWidth, int targetHeight) {
            this.containerView = containerview;
            this.videoView = videoview;
            this.targetWidth = targetWidth;
            this.targetHeight = targetHeight;
            startWidth = containerview.getWidth();
            startHeight = containerview.getHeight();
        }

        @Override
        protected void applyTransformation(float interpolatedTime,
                                           Transformation t) {
            // For example, with a start of 640, a target of 1080 and interpolatedTime 0.5, the
            // width is 640 + 440*0.5 = 860.
            int newWidth = (int) (startWidth + (float) (targetWidth - startWidth)
                    * (interpolatedTime));

            // The full-screen state is read on every frame, so a toggle during the animation
            // switches branches immediately.
            if (mMediaPlayer.isInfullScreen()) {
                containerView.getLayoutParams().width = newWidth;
                containerView.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                containerView.setPadding(2, 0, 2, 0);

                videoView.getLayoutParams().width = LayoutParams.MATCH_PARENT;
                videoView.getLayoutParams().height = mResizedHeight;

            } else {
                // In minimized mode the interpolated width is ignored and the container takes
                // fixed sizes from dimension resources.
                containerView
                        .getLayoutParams().width = (int) getResources()
                        .getDimension(R.dimen.link_video_minimize_width);

                containerView.getLayoutParams().height = (int) getResources()
                        .getDimension(R.dimen.link_video_minimize_height);

                videoView.getLayoutParams().width = LayoutParams.MATCH_PARENT;
                videoView.getLayoutParams().height = LayoutParams.MATCH_PARENT;
            }

            // Without these layout requests, the modified layout params would not be applied on
            // this frame.
            containerView.requestLayout();
            videoView.requestLayout();

        }

        @Override
        public void initialize(int width, int height, int parentWidth,
                               int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

    @Override
    public void clickOnZoomInOut(boolean isFullScreen) {
        // isFullScreen is not used here; the animation asks the player for its state and reuses
        // the last resized dimensions without recomputing them.
        setLayoutParamsToVideoPlayer();
    }

    @Override
    public void finishWithResults(int mVideoDuration, boolean mIsCompleted) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back navigation always reports RESULT_OK with an empty extras bundle.
        Bundle data = new Bundle();
        Intent intent = new Intent();
        intent.putExtras(data);
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }
}
