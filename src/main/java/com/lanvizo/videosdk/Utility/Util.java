/*
 * Stateless static helpers and shared enums: a file's name without its extension, and a date as
 * milliseconds since the epoch.
 */
package com.lanvizo.videosdk.Utility;

import java.io.File;
import java.util.Date;

/** Small helpers of the video SDK. */
public final class Util {

    /** Where content and its licence file are looked for. */
    public enum Drive {
        Removable, Local
    }

    /** What a registration check asks: registered (P) or ready for product registration (PR). */
    public enum CheckType {
        P, PR
    }

    private Util() {
    }

    /** The file's name without its extension. */
    public static String ToFriendlyName(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // The test is dot > 0, so a name whose only dot leads stays whole: ".nomedia" is returned
        // as is, "clip.mp4" gives "clip", and "a.b.c" gives "a.b".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * The result is boxed from Date.getTime(), and a null date throws.
     */
    public static Long GetTotalMillisecondsFrom1970(Date date) {
        return date.getTime();
    }
}
