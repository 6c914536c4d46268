/*
 * Bitwise AND of all three operands; the grouping does not change the result.
 */
package com.soldevia.security.init.arith.impl;

import com.soldevia.security.init.arith.api.AndOperator;

public class AndOperatorImpl implements AndOperator {

    @Override
    public int and(int a, int b, int c) {
        return a & (b & c);
    }
}
