/*
 * Contract for combining three ints, which OpSequenceEvaluator calls for digit 7.
 */
package com.soldevia.security.init.arith.api;

public interface AndOperator {

    int and(int a, int b, int c);
}
