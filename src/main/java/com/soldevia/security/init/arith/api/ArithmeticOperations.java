/*
 * Five int operations: add and subtract take two operands, while multiply, mod and divide take
 * three.
 */
package com.soldevia.security.init.arith.api;

/** The arithmetic the initialiser's sequence runs on its hidden parameters. */
public interface ArithmeticOperations {
    int add(int a, int b);

    int subtract(int a, int b);

    int multiply(int a, int b, int c);

    int mod(int a, int b, int c);

    int divide(int a, int b, int c);
}
