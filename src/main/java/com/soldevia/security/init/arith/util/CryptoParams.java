/*
 * Static-only utility whose every method throws a fresh IllegalStateException, so none returns.
 * Reads of values, chunks, counts or byte conversions all fail at run time. The private
 * constructor prevents instances.
 */
package com.soldevia.security.init.arith.util;

/**
 * Where the initialiser's hidden parameters would be read. They are not part of this build, so
 * every call fails and nothing is derived from them.
 */
public final class CryptoParams {

    private CryptoParams() {
    }

    /**
     * The exception is unchecked, so the public signatures declare nothing.
     */
    private static IllegalStateException missing() {
        return new IllegalStateException("Key material that this build does not carry.");
    }

    public static int nextValue() {
        throw missing();
    }

    public static int repeatCount() {
        throw missing();
    }

    public static String nextChunk() {
        throw missing();
    }

    public static int digitSum(int value) {
        throw missing();
    }

    public static byte[] intToBytes(int value) {
        throw missing();
    }

    public static byte[] concat(byte[] first, byte[] second) {
        throw missing();
    }
}
