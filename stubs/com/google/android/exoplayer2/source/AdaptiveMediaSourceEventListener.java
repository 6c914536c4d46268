// Stand-in for ExoPlayer 2's AdaptiveMediaSourceEventListener: the stand-in HLS source loads nothing to report.
package com.google.android.exoplayer2.source;

public interface AdaptiveMediaSourceEventListener {
}
