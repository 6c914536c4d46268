/*
 * id always throws IllegalStateException, so every caller asking for this byte fails at that call.
 */
package com.soldevia.security.sam.keyparts.blocks.first;

/** Where the first byte of a secure-element key block would be read; it is not in this build. */
public class FirstSource {

    public byte id() {
        throw new IllegalStateException("Key material that this build does not carry.");
    }
}
