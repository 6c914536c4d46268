/*
 * Package-private implementation in which every operation throws the IllegalStateException built
 * by missing, so no call ever returns a value. Because the exception is unchecked, the interface
 * signatures need no throws clause. Callers must expect a runtime failure from any operation.
 */
package com.soldevia.security.init.arith.impl;

import com.soldevia.security.init.arith.api.ArithmeticOperations;

/**
 * Where the initialiser's hidden values would be combined. They are not part of this build, and the way
 * they are combined belongs with them, so every operation fails.
 */
class ArithmeticOperationsImpl implements ArithmeticOperations {

    /**
     * A new exception is made for every call, so each stack trace records the operation that threw
     * it.
     */
    private static IllegalStateException missing() {
        return new IllegalStateException("Key material that this build does not carry.");
    }

    public int add(int x, int y) {
        throw missing();
    }

    public int subtract(int x, int y) {
        throw missing();
    }

    public int multiply(int x, int y, int z) {
        throw missing();
    }

    public int mod(int x, int y, int z) {
        throw missing();
    }

    public int divide(int x, int y, int z) {
        throw missing();
    }
}
