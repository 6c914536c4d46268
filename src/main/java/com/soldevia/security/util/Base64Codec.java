/*
 * encode always throws IllegalStateException whatever bytes it is given, so every caller fails at
 * that call; the private constructor prevents instances.
 */
package com.soldevia.security.util;

/**
 * The encoding of the rotating device tokens (token.TokenRotator, its only user). The tokens
 * belong to the values this build does not carry, so none is encoded.
 */
public final class Base64Codec {

    private Base64Codec() {
    }

    public static String encode(byte[] data) {
        throw new IllegalStateException("Device tokens are not part of this build.");
    }
}
