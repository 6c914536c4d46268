package com.soldevia.security.mixer.impl;

import com.soldevia.security.contract.IntTripleOperation;

/**
 * The Class AndOperation.
 */
public class AndOperation implements IntTripleOperation {
    /**
     * Instantiates a new and operation.
     */

    // Bitwise AND
    public AndOperation() {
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
    public int compute(final int a, final int b, final int c) {
        // Keeps only the bits set in all three operands. Example: 6, 3, 7 gives 2.
        return a & (b & c);
    }

}
