/*
 * Embeds a video player for one page asset inside a book page. Every constructor runs initView,
 * which inflates the layout into this view and sets up the RoboExoPlayerView for inline use: not
 * fullscreen, no autoplay, and with the revision, note and speed panels hidden. setData resolves
 * the asset's source, preparing the player or showing a no-video message, and registers the player
 * through GlobalDataManager.addInlinePlayerView. setZoomScale sizes the view from the asset's
 * dimensions, and the fullscreen callback pauses inline playback and opens VideoViewActivity on
 * the same resolved path.
 */
package bookreader.views.link;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bookreader.notifier.GlobalDataManager;

import com.artifex.IResouceView;
import com.artifex.Model.GlobalRefrence;
import com.artifex.Model.PageAsset;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.quanenia.mtbookshelf.R;

import java.io.File;
import java.util.ArrayList;

import lorritra.RoboApplication;
import lorritra.lorritra.Utility;
import lorritra.valueobjects.VNotesVo;
import lorritra.videoview.IRoboExoplayerListners;
import lorritra.videoview.RoboExoPlayerView;
import lorritra.videoview.VideoViewActivity;

public class InLineVideoView extends FrameLayout implements IResouceView, IRoboExoplayerListners, PlaybackControlView.VisibilityListener {
    FrameLayout mVideoContainer;
    RoboExoPlayerView mVideoView;
    private float mZoom;
    private PageAsset mVo;
    private View mMainView;

    /**
     * Static, so all instances share one meter, and it is passed both to the data source factory
     * and to initializePlayer.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    private TextView mTvPlay; //Label added to use new ROBOTYPEFACE

    /**
     * Cast to Activity in initView and setData, so the view must be built with an Activity context
     * or those casts throw ClassCastException.
     */
    Context mContext;

    public InLineVideoView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public InLineVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public InLineVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with this as the root attaches the layout and returns this view, so mMainView
        // is this view itself and setZoomScale resizes this view.
        mMainView = LayoutInflater.from(getContext()).inflate(R.layout.inline_video_view, this);
        mVideoContainer = (FrameLayout) mMainView.findViewById(R.id.main_video_container);
        mTvPlay = mMainView.findViewById(com.quanenia.mtservicelib.R.id.vnotes_play_icon);
        Utility.applyRoboTypface(mContext, mTvPlay, "Q", mContext.getResources().getColor(com.quanenia.mtservicelib.R.color.play_button_color), 0, -1);
        mMainView.setBackgroundColor(Color.BLACK);
        mVideoView = mMainView.findViewById(R.id.videoview);
        mVideoView.setControllerVisibilityListener(this);
        mVideoView.requestFocus();
        mVideoView.setActivity((Activity) mContext);
        mVideoView.setFullscreenMode(false);
        mVideoView.setProperties(false, "");
        // The watermark timer starts at construction, before setData supplies any source.
        mVideoView.startTimerTaskForShowingWaterMark();
        mVideoView.setListener(this);
        mVideoView.setIsRevisionVisible(false);
        mVideoView.setIsVnoteVisible(false);
        mVideoView.setIsSpeedContainerVisible(false);
    }

    /**
     * Path resolution example: with book folder "/books/12/" and asset url "media/a.mp4", the
     * player uses "/books/12/media/a.mp4" if that file exists. Otherwise it uses base URL + web id
     * + separator + url. The base URL is joined to the web id with nothing between them, so any
     * separator must already end the base URL.
     */
    @Override
    public void setData(PageAsset note) {
        mVo = note;
        boolean isOffline = false;
        String path = GlobalRefrence.getInstance().getBookFolderpath() + mVo.getUrl();
        File file = new File(path);
        if (!file.exists()) {
            path = GlobalDataManager.getInstance().getLocalBookData().getBaseUrl()
                    + GlobalDataManager.getInstance().getLocalBookData().getBookWebId() + File.separator + mVo.getUrl();
            Log.d("SAn", "filepath-->" + path);
            isOffline = true;
        }
        // isOffline is true only when the fallback URL was chosen; local files play without a
        // network check, and a remote source with no connection shows the message instead of a
        // player.
        if (isOffline && !Utility.isNetworkConnectionAvailable(mContext)) {
            mVideoView.showTextMessage(getResources().getString(R.string.al_no_video_avl));
        } else {
            Uri[] uris = new Uri[1];
            uris[0] = Uri.parse(path);
            RoboApplication roboApplication = (RoboApplication) ((Activity) mContext).getApplication();
            DataSource.Factory mediaDataSourceFactory = roboApplication.buildDataSourceFactory(true, BANDWIDTH_METER);
            String offsetTime = "";
            boolean shouldAutoPlay = false;
            // The result of useExtensionRenderers is passed as 1 or 0 in the fourth argument of
            // initializePlayer.
            boolean isNetWorkAvailable = roboApplication.useExtensionRenderers();
            mVideoView.initializePlayer(uris, offsetTime, shouldAutoPlay, isNetWorkAvailable ? 1 : 0
                    , mediaDataSourceFactory, BANDWIDTH_METER, false);
        }
        // Runs in both branches, so the player is registered even when only the no-video message
        // is shown.
        GlobalDataManager.getInstance().addInlinePlayerView(mVideoView);
    }

    @Override
    public PageAsset getData() {
        return mVo;
    }

    /**
     * mVo is read here, so setData must run first. Each side is twice the asset dimension times
     * zoom, truncated to int: a 160x90 asset at zoom 0.5 gives 160x90, and at zoom 1 it gives
     * 320x180. The root gets RelativeLayout parameters and the inner container gets FrameLayout
     * parameters of the same size.
     */
    @Override
    public void setZoomScale(float zoom, boolean isNotifyUpdate) {
        mZoom = zoom;
        if (mMainView != null) {
            float nx, ny;
            nx = mVo.getDimension().getWidth() * 2 * zoom;
            ny = mVo.getDimension().getHeight() * 2 * zoom;
            Log.d("SAN", " Inlinevideo width-->" + nx + " height-->" + ny + " zoom-->" + zoom);
            RelativeLayout.LayoutParams lprms = new RelativeLayout.LayoutParams((int) nx, (int) ny);
            mMainView.setLayoutParams(lprms);
            FrameLayout.LayoutParams videoViewPro = new FrameLayout.LayoutParams((int) nx, (int) ny);
            mVideoContainer.setLayoutParams(videoViewPro);
        }
    }


    @Override
    public boolean isZoomable() {
        return false;
    }

    @Override
    public void setZoomable(boolean z) {

    }

    /**
     * Only a true argument acts. The inline player is paused before the activity starts, and the
     * path is resolved the same way as in setData but with no network check. The extras ask for
     * autostart from window 0 and position 0, speed "1", an empty note list and isOnline true,
     * whichever source was chosen.
     */
    @Override
    public void clickOnFullScreen(boolean isfullscreen) {
        if (isfullscreen) {
            mVideoView.getPlayer().setPlayWhenReady(false);
            Intent intent = new Intent(mContext, VideoViewActivity.class);
            String path = GlobalRefrence.getInstance().getBookFolderpath() + mVo.getUrl();
            File file = new File(path);
            if (!file.exists()) {
                path = GlobalDataManager.getInstance().getLocalBookData().getBaseUrl()
                        + GlobalDataManager.getInstance().getLocalBookData().getBookWebId() + File.separator + mVo.getUrl();
                Log.d("SAn", "filepath-->" + path);
            }
            intent.putExtra("path", path);
            intent.putExtra("shouldAutoStart", true);
            intent.putExtra("resumeWindow", 0);
            intent.putExtra("resumePosition", 0);
            intent.putExtra("backEnabled", false);
            intent.putExtra("isOnline", true);
            intent.putExtra("isrevisionvisible", false);
            intent.putExtra("authtoken", "");
            intent.putExtra("isEncrypted", false);
            intent.putExtra("productContentCode", "");
            intent.putExtra("videospeed", "1");
            ArrayList<VNotesVo> vNotesVos = new ArrayList<>();
            intent.putParcelableArrayListExtra("vnotedata", vNotesVos);
            intent.putExtra("isfullscreen", true);
            intent.putExtra("isvideoresize", true);
            intent.putExtra("isvnotevisible", false);
            mContext.startActivity(intent);
        }
    }

    /**
     * This and the other player callbacks below are empty: the inline player reports no progress
     * or completion and handles no notes, revisions or play clicks.
     */
    @Override
    public void sendVideoViewStatusToServer(long videoplayposition) {
    }

    @Override
    public void setVideoCompleteData(long mPosition, long Totalduration) {
    }

    @Override
    public void onViewSolutionFinished() {

    }

    @Override
    public void onVnoteAddUpdate(ArrayList<VNotesVo> vNotesVos, VNotesVo mLocationVo, boolean isNewNote, String mNotePath, String mNote) {
    }

    @Override
    public void onAddRevisionClick(boolean mIsVideoRevisionEnabled, String revisionPath) {

    }

    @Override
    public void onVideoPlayClick(boolean resign) {
    }

    /**
     * Only GONE hides both the custom controls and the controller. Any other value, including
     * INVISIBLE, shows both.
     */
    @Override
    public void onVisibilityChange(int visibility) {
        if (visibility == View.GONE) {
            mVideoView.hideControls();
            mVideoView.hideController();
        } else {
            mVideoView.showControls();
            mVideoView.showController();
        }
    }
}
