/*
 * sharedPart always throws IllegalStateException, so no byte is ever returned and every call
 * fails.
 */
package com.soldevia.security.keyparts.holder;

/** Where the shared byte of the secure-element key blocks would be read; it is not in this build. */
public class ThirdSource {

    public byte sharedPart() {
        throw new IllegalStateException("Key material that this build does not carry.");
    }
}
