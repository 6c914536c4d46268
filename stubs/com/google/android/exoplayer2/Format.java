// Stand-in for ExoPlayer 2's Format (a text sample format for subtitles; the stand-in player decodes no samples).
package com.google.android.exoplayer2;

public final class Format {
    public static final int NO_VALUE = -1;

    private Format() {
    }

    public static Format createTextSampleFormat(String id, String sampleMimeType, String codecs, int bitrate,
                                                int selectionFlags, String language, Object drmInitData) {
        // Keeps none of its arguments, unlike ExoPlayer's Format.
        return new Format();
    }
}
