/*
 * One-bit shifts: shiftRight keeps the sign, so -3 becomes -2, and shiftLeft discards the top bit.
 */
package com.soldevia.security.init.arith.impl;

import com.soldevia.security.init.arith.api.ShiftOperator;

public class ShiftOperatorImpl implements ShiftOperator {


    @Override
    public int shiftLeft(int a) {
        return a << 1;
    }

    @Override
    public int shiftRight(int a) {
        return a >> 1;
    }
}
