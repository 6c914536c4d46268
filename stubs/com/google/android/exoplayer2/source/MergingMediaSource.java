// Stand-in for ExoPlayer 2's MergingMediaSource: sources played together (video with its subtitles).
package com.google.android.exoplayer2.source;

public final class MergingMediaSource implements MediaSource {
    public MergingMediaSource(MediaSource... sources) {
    }
}
