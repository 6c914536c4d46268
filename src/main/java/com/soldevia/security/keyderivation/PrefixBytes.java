/*
 * getPrefixBytes always throws IllegalStateException, so it never yields bytes and any key
 * derivation calling it fails there.
 */
package com.soldevia.security.keyderivation;

/** Where the key prefix would be read; it is not in this build, so no key is derived with it. */
final class PrefixBytes {

    private PrefixBytes() {
    }

    static byte[] getPrefixBytes() {
        throw new IllegalStateException("Key material that this build does not carry.");
    }
}
