// Stand-in for ExoPlayer 2's SimpleExoPlayer: renders nothing; keeps play state, position and duration and tells its listeners of state changes.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements ExoPlayer {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private final Runnable endOfMedia = new Runnable() {
        @Override
        public void run() {
            setState(STATE_ENDED);
        }
    };
    private MediaSource source;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private int windowIndex;
    private long positionMs;
    private long clockStartMs;
    private long durationMs = C.TIME_UNSET;
    private float volume = 1f;
    private float speed = 1f;

    SimpleExoPlayer(Context context) {
        this.context = context;
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void setAudioDebugListener(AudioRendererEventListener listener) {
    }

    public void setVideoDebugListener(VideoRendererEventListener listener) {
    }

    public void setMetadataOutput(MetadataRenderer.Output output) {
    }

    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        source = mediaSource;
        if (resetPosition) {
            windowIndex = 0;
            positionMs = 0;
        }
        // This stub knows the duration only for local progressive files, while ExoPlayer takes it
        // from the timeline of any source.
        durationMs = durationOf(mediaSource);
        // This goes straight to STATE_READY with resetState ignored, while ExoPlayer prepares
        // asynchronously through STATE_BUFFERING.
        setState(STATE_READY);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        syncPosition();
        this.playWhenReady = playWhenReady;
        changed();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void seekTo(long positionMs) {
        seekTo(windowIndex, positionMs);
    }

    public void seekTo(int windowIndex, long positionMs) {
        this.windowIndex = windowIndex;
        this.positionMs = positionMs == C.TIME_UNSET ? 0 : positionMs;
        clockStartMs = SystemClock.elapsedRealtime();
        if (state == STATE_ENDED) {
            setState(STATE_READY);
        } else {
            scheduleEnd();
        }
        for (EventListener listener : listeners) {
            listener.onPositionDiscontinuity();
        }
    }

    public long getCurrentPosition() {
        long position = positionMs;
        if (playWhenReady && state == STATE_READY) {
            position += (long) ((SystemClock.elapsedRealtime() - clockStartMs) * speed);
        }
        return durationMs == C.TIME_UNSET ? position : Math.min(position, durationMs);
    }

    public long getDuration() {
        return durationMs;
    }

    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    public boolean isCurrentWindowSeekable() {
        // This stub gives true for any prepared source, whereas ExoPlayer asks the timeline
        // whether the current window is seekable.
        return source != null;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    public void setPlaybackParams(PlaybackParams params) {
        syncPosition();
        // Only the speed is used; the pitch in the params is ignored.
        speed = params.getSpeed();
        scheduleEnd();
    }

    public void release() {
        syncPosition();
        handler.removeCallbacks(endOfMedia);
        listeners.clear();
        source = null;
        state = STATE_IDLE;
    }

    private void setState(int state) {
        syncPosition();
        this.state = state;
        changed();
    }

    private void changed() {
        scheduleEnd();
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    private void syncPosition() {
        positionMs = getCurrentPosition();
        clockStartMs = SystemClock.elapsedRealtime();
    }

    private void scheduleEnd() {
        handler.removeCallbacks(endOfMedia);
        if (playWhenReady && state == STATE_READY && durationMs != C.TIME_UNSET) {
            handler.postDelayed(endOfMedia, (long) ((durationMs - positionMs) / speed));
        }
    }

    /** The duration of a local progressive file, read from its metadata; unknown for anything else. */
    private long durationOf(MediaSource mediaSource) {
        if (!(mediaSource instanceof ExtractorMediaSource)) {
            return C.TIME_UNSET;
        }
        Uri uri = ((ExtractorMediaSource) mediaSource).getUri();
        String scheme = uri.getScheme();
        if (scheme != null && !"file".equals(scheme) && !"content".equals(scheme)) {
            return C.TIME_UNSET;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? C.TIME_UNSET : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return C.TIME_UNSET;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
