/*
 * Contract for combining three ints, which OpSequenceEvaluator calls for digit 8.
 */
package com.soldevia.security.init.arith.api;

public interface OrOperator {

    int or(int a, int b, int c);
}
