/*
 * Each of the nine accessors, blockPart0 to blockPart8, always throws IllegalStateException, so no
 * byte is ever returned and a caller fails at its first call. The class holds no state, so any
 * instance behaves like any other.
 */
package com.soldevia.security.sam.keyparts.blocks.second;

/** Where the second bytes of the secure-element key blocks would be read; they are not in this build. */
public class SecondSource {

    /**
     * All nine accessors behave alike; making one of them return a value leaves the other eight
     * still throwing.
     */
    public byte blockPart0() {
        throw new IllegalStateException("Key material that this build does not carry.");
    }

    public byte blockPart1() {
        throw new IllegalStateException("Key material that this build does not carry.");
    }

    public byte blockPart2() {
        throw new IllegalStateException("Key material that this build does not carry.");
    }

    public byte blockPart3() {
        throw new IllegalStateException("Key material that this build does not carry.");
    }

    public byte blockPart4() {
        throw new IllegalStateException("Key material that this build does not carry.");
    }

    public byte blockPart5() {
        throw new IllegalStateException("Key material that this build does not carry.");
    }

    public byte blockPart6() {
        throw new IllegalStateException("Key material that this build does not carry.");
    }

    public byte blockPart7() {
        throw new IllegalStateException("Key material that this build does not carry.");
    }

    public byte blockPart8() {
        throw new IllegalStateException("Key material that this build does not carry.");
    }
}
