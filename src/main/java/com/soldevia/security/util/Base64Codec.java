package com.soldevia.security.util;

import android.util.Base64;

/** Base64 without line breaks. */
public final class Base64Codec {

    private Base64Codec() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
