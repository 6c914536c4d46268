// Stand-in for ExoPlayer 2's AudioRendererEventListener: the stand-in player has no audio renderer to report.
package com.google.android.exoplayer2.audio;

public interface AudioRendererEventListener {
}
