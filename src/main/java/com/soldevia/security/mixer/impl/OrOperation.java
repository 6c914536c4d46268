package com.soldevia.security.mixer.impl;

import com.soldevia.security.contract.IntTripleReducer;

/**
 * The Class OrOperation.
 */
public class OrOperation implements IntTripleReducer {
    /**
     * Instantiates a new or operation.
     */

    // Bitwise OR
    public OrOperation() {
    }

    // It is a Bitwise Operation so we don't use a,b,c assignment

    /**
     * Compute.
     *
     * @param a the first operand
     * @param b the second operand
     * @param c the third operand
     * @return the int
     */
    @Override
    public int reduce(final int a, final int b, final int c) {

        // Keeps every bit set in any operand; operand order does not matter. Example: 4, 1, 2
        // gives 7.
        return a | (b | c);

    }

}
