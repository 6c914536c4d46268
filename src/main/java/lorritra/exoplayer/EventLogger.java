/*
 * Writes player events to logcat under the tag EventLogger. Loading, play-when-ready and state,
 * timeline, track and position changes are logged at debug level, and playback errors at error
 * level together with the exception. Besides ExoPlayer.EventListener, the class declares the
 * audio, video, metadata and media-source listener interfaces, so one object can be handed to each
 * of those. The track selector is kept only to be printed with track changes.
 */
package lorritra.exoplayer;

import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

/**
 * Logs the player's events for debugging.
 */
public class EventLogger implements ExoPlayer.EventListener, AudioRendererEventListener, VideoRendererEventListener,
        MetadataRenderer.Output, ExtractorMediaSource.EventListener, AdaptiveMediaSourceEventListener {

    private static final String TAG = "EventLogger";

    private final DefaultTrackSelector mTrackSelector;

    public EventLogger(DefaultTrackSelector trackSelector) {
        mTrackSelector = trackSelector;
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Log.d(TAG, "loading [" + isLoading + "]");
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // A player that is ready and set to play logs "state [true, R]".
        Log.d(TAG, "state [" + playWhenReady + ", " + getStateString(playbackState) + "]");
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
        Log.d(TAG, "timelineChanged");
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        // The selector is joined through its toString, so the line shows the selector object, not
        // the chosen tracks.
        Log.d(TAG, "tracksChanged (selector " + mTrackSelector + ")");
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Passing the error as the throwable makes logcat print its stack trace.
        Log.e(TAG, "playerFailed", error);
    }

    @Override
    public void onPositionDiscontinuity() {
        Log.d(TAG, "positionDiscontinuity");
    }

    private static String getStateString(int state) {
        switch (state) {
            case ExoPlayer.STATE_BUFFERING:
                return "B";
            case ExoPlayer.STATE_ENDED:
                return "E";
            case ExoPlayer.STATE_IDLE:
                return "I";
            case ExoPlayer.STATE_READY:
                return "R";
            default:
                return "?";
        }
    }
}
