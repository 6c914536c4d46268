/*
 * Every static method ignores its arguments and throws IllegalStateException, so no sequence size,
 * operation code, value or byte array is ever produced.
 */
package com.soldevia.security.mixer.engine.util;

/**
 * Where the mixer's hidden program and values would be read. They are not part of this build, so
 * every call fails and nothing is mixed.
 */
public final class MixUtils {

    private MixUtils() {
    }

    /**
     * Returns a new exception for the caller to throw, so its stack trace records whichever method
     * reached it.
     */
    private static IllegalStateException missing() {
        return new IllegalStateException("Key material that this build does not carry.");
    }

    public static int sequenceSize() {
        throw missing();
    }

    public static int nextOperationCode() {
        throw missing();
    }

    public static int nextValue() {
        throw missing();
    }

    public static int sum(int value) {
        throw missing();
    }

    public static byte[] toBytes(int value) {
        throw missing();
    }

    public static byte[] merge(byte[] first, byte[] second) {
        throw missing();
    }
}
