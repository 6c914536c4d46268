/*
 * Contract for the shifts that OpSequenceEvaluator applies for digits 5 and 6.
 */
package com.soldevia.security.init.arith.api;

public interface ShiftOperator {

    int shiftLeft(int a);

    int shiftRight(int a);
}
