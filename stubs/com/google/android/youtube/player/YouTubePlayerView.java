// Stand-in for the YouTube Android Player API's YouTubePlayerView: its player shows the id of the cued video in place of the video.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Hands a fresh player to the listener on the main thread, after this call returns. */
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        // The developer key is ignored and initialization always succeeds without the YouTube app,
        // whereas the real view can report a failure.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, new YouTubePlayer() {
                    public void cueVideo(String videoId) {
                        TextView cued = new TextView(getContext());
                        cued.setText(videoId);
                        removeAllViews();
                        addView(cued);
                    }

                    public void setShowFullscreenButton(boolean show) {
                        // this stand-in draws no fullscreen button
                    }
                }, false);
            }
        });
    }
}
