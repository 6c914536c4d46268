/*
 * Five int operations: add and subtract take two operands, while multiply, mod and divide take
 * three.
 */
package com.soldevia.security.contract;

/** The arithmetic the mixer's program runs on its hidden values. */
public interface OperationSet {
    int add(int x, int y);

    int subtract(int x, int y);

    int multiply(int x, int y, int z);

    int mod(int x, int y, int z);

    int divide(int x, int y, int z);
}
