/*
 * Bitwise OR of all three operands; the order and grouping do not affect the result.
 */
package com.soldevia.security.init.arith.impl;

import com.soldevia.security.init.arith.api.OrOperator;

public class OrOperatorImpl implements OrOperator {

    @Override
    public int or(int a, int b, int c) {
        return a | (b | c);
    }
}
