// Stand-in for ExoPlayer 2's DefaultHttpDataSourceFactory: the stand-in player reads nothing through it.
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {
    public DefaultHttpDataSourceFactory(String userAgent, BandwidthMeter bandwidthMeter) {
    }
}
