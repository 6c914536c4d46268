/*
 * Interprets a digit string as a program over two ints. Each digit selects an operation that
 * updates a running result, which starts at 0. Digits 1, 7, 8 and 9 add their computed value to
 * the result, while 0, 2, 3, 4, 5 and 6 replace it. Several operations take b before a, so
 * swapping the inputs changes the outcome.
 */
package com.soldevia.security.init.arith.impl;

import com.soldevia.security.init.arith.api.AndOperator;
import com.soldevia.security.init.arith.api.ArithmeticOperations;
import com.soldevia.security.init.arith.api.OrOperator;
import com.soldevia.security.init.arith.api.ShiftOperator;
import com.soldevia.security.init.arith.util.CryptoParams;

public class OpSequenceEvaluator {

    /**
     * Parses one character as an int, so any non-digit throws NumberFormatException.
     */
    private int digitAt(String string_p, int digit_p) {
        return Integer.parseInt(string_p.substring(digit_p, digit_p + 1));
    }

    /**
     * Applies, in order, the operation encoded by each digit of the sequence.
     */
    public int evaluate(int a, int b, String s) {
        // Because the result starts at 0, leading 5s or 6s leave it at 0.
        int result = 0;
        int value = 0;
        ArithmeticOperations op = new ArithmeticOperationsImpl();
        AndOperator andOperator = new AndOperatorImpl();
        OrOperator orOperator = new OrOperatorImpl();
        ShiftOperator sytshiftOperator = new ShiftOperatorImpl();
        // Example with a=6, b=3 and s="87": digit 8 adds 3|6|0 = 7, then digit 7 adds 6&3&7 = 2,
        // so the method returns 9.
        for (int i = 0; i < s.length(); i++) {
            int digit = digitAt(s, i);
            if (digit == 0) {
                result = op.add(a, b);
            } else if (digit == 1) {
                value = op.subtract(b, a);
                result = result + value;
            } else if (digit == 9) {
                value = CryptoParams.digitSum(result);
                result = result + value;
            } else if (digit == 4) {
                result = op.multiply(a, b, result);
            } else if (digit == 7) {
                value = andOperator.and(a, b, result);
                result = result + value;
            } else if (digit == 2) {
                result = op.mod(b, a, result);
            } else if (digit == 5) {
                result = sytshiftOperator.shiftLeft(result);
            } else if (digit == 6) {
                result = sytshiftOperator.shiftRight(result);
            } else if (digit == 3) {
                result = op.divide(a, b, result);
            } else if (digit == 8) {
                value = orOperator.or(b, a, result);
                result = result + value;
            }
        }
        return result;
    }
}
