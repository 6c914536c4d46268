package com.soldevia.security.mixer.impl;

import com.soldevia.security.contract.IntPairMapper;
import com.soldevia.security.contract.IntTripleOperation;
import com.soldevia.security.contract.IntTripleReducer;
import com.soldevia.security.contract.OperationSet;
import com.soldevia.security.mixer.engine.util.MixUtils;

/**
 * The Class ProgramEvaluator.
 */
public class ProgramEvaluator {

    /**
     * Returns the digit at the given index as an Integer token which will map an
     * Operation Code.
     *
     * @param word A string of digits.
     * @param index the index
     * @return the integer value
     */
    private int digitAt(final String word, final int index) {
        int selectedInteger = 0;
        // Throws NumberFormatException for a non-digit character and
        // StringIndexOutOfBoundsException past the end of word.
        selectedInteger = Integer.parseInt(word.substring(index, index + 1));
        return selectedInteger;
    }

    /**
     * Evaluate program.
     *
     * @param x      First initial value.
     * @param y      Second initial value.
     * @param sequence the sequence
     * @return int
     */
    public int evaluate(final int x, final int y, final String sequence) {

        // Selection of Operations Set between
        // simple Arithmetic Operations or
        // Bitwise operations
        final OperationSet alu = new ArithmeticOperations();
        final IntTripleOperation andOper = new AndOperation();
        final IntTripleReducer orOper = new OrOperation();
        final IntPairMapper shiftOper = new ShiftOperation();

        // -------------------------------------//
        // Operation Sequence Evaluation

        // z is the value accumulated during processing
        int z = 0;

        // Code Sequence is a String of digits, read from the first one
        int index = 0;

        // z starts at 0, so an empty sequence returns 0. Digit order matters, because opcodes 0,
        // 2, 3, 4, 5 and 6 replace z while 1, 7, 8 and 9 add to it.
        while (index < sequence.length()) {
            final int opCode = digitAt(sequence, index);

            if (opCode == 0) {
                z = alu.add(x, y);
            } else if (opCode == 1) {
                z = z + alu.subtract(y, x);
            } else if (opCode == 9) {
                z = z + MixUtils.sum(z);
            } else if (opCode == 4) {
                z = alu.multiply(x, y, z);
            } else if (opCode == 7) {
                // Example: with x=6, y=3, z=7 the new z is 7 + (6 & 3 & 7) = 9.
                z = z + andOper.compute(x, y, z);
            } else if (opCode == 2) {
                z = alu.mod(y, x, z);
            } else if (opCode == 5) {
                // Shifting left can overflow and wrap. Shifting right (opcode 6) keeps the sign.
                z = shiftOper.mapFirst(z);
            } else if (opCode == 6) {
                z = shiftOper.mapSecond(z);
            } else if (opCode == 3) {
                z = alu.divide(x, y, z);
            } else if (opCode == 8) {
                // The addition can overflow and wrap silently, like the other accumulating steps.
                z = z + orOper.reduce(y, x, z);
            }
            index = index + 1;
        }

        return z;
    }

}
