/*
 * Builds nine four-byte arrays from fresh instances of four byte sources. Only the second byte
 * differs between methods: each method takes it from the blockPart accessor on SecondSource whose
 * number matches its own. The first, third and fourth bytes come from the same calls in every
 * method. All methods are static and keep no state, so they can be called in any order.
 */
package com.soldevia.security.keyparts.builder;

import com.soldevia.security.sam.keyparts.blocks.first.FirstSource;
import com.soldevia.security.keyparts.holder.SeedHolder;
import com.soldevia.security.keyparts.holder.ThirdSource;
import com.soldevia.security.sam.keyparts.blocks.second.SecondSource;

/**
 * The Class KeyParts.
 */
public final class KeyParts {

    /**
     * Builds the block0.
     *
     * @return the byte[]
     */
    public static byte[] buildBlock0() {
        // The array layout is fixed as index 0 from FirstSource.id, index 1 from the block part,
        // index 2 from ThirdSource.sharedPart and index 3 from SeedHolder.getId. Any code that
        // reads a position depends on this order.
        byte[] array0 = {new FirstSource().id(),
                new SecondSource().blockPart0(), new ThirdSource().sharedPart(),
                new SeedHolder().getId()

        };
        // A new array is allocated on each call, so a caller that changes the returned bytes does
        // not affect later calls.
        return array0;
    }

    /**
     * Builds the block1.
     *
     * @return the byte[]
     */
    public static byte[] buildBlock1() {
        // Same layout as buildBlock0, with blockPart1 at index 1.
        byte[] array1 = {new FirstSource().id(),
                new SecondSource().blockPart1(), new ThirdSource().sharedPart(),
                new SeedHolder().getId()

        };
        return array1;
    }

    /**
     * Builds the block2.
     *
     * @return the byte[]
     */
    public static byte[] buildBlock2() {
        byte[] array2 = {new FirstSource().id(),
                new SecondSource().blockPart2(), new ThirdSource().sharedPart(),
                new SeedHolder().getId()

        };
        return array2;
    }

    /**
     * Builds the block3.
     *
     * @return the byte[]
     */
    public static byte[] buildBlock3() {
        byte[] array3 = {new FirstSource().id(),
                new SecondSource().blockPart3(), new ThirdSource().sharedPart(),
                new SeedHolder().getId()

        };
        return array3;

    }

    /**
     * Builds the block4.
     *
     * @return the byte[]
     */
    public static byte[] buildBlock4() {
        // The elements are evaluated left to right, so the sources are created and read in array
        // order.
        byte[] array4 = {new FirstSource().id(),
                new SecondSource().blockPart4(), new ThirdSource().sharedPart(),
                new SeedHolder().getId()

        };
        return array4;

    }

    /**
     * Builds the block5.
     *
     * @return the byte[]
     */
    public static byte[] buildBlock5() {
        byte[] array5 = {new FirstSource().id(),
                new SecondSource().blockPart5(), new ThirdSource().sharedPart(),
                new SeedHolder().getId()

        };
        return array5;
    }

    /**
     * Builds the block6.
     *
     * @return the byte[]
     */
    public static byte[] buildBlock6() {

        byte[] array6 = {new FirstSource().id(),
                new SecondSource().blockPart6(), new ThirdSource().sharedPart(),
                new SeedHolder().getId()

        };
        return array6;
    }

    /**
     * Builds the block7.
     *
     * @return the byte[]
     */
    public static byte[] buildBlock7() {
        byte[] array7 = {new FirstSource().id(),
                new SecondSource().blockPart7(), new ThirdSource().sharedPart(),
                new SeedHolder().getId()

        };
        return array7;
    }

    /**
     * Builds the block8.
     *
     * @return the byte[]
     */
    public static byte[] buildBlock8() {
        byte[] array8 = {new FirstSource().id(),
                new SecondSource().blockPart8(), new ThirdSource().sharedPart(),
                new SeedHolder().getId()

        };
        // buildBlock8 is the last of the nine builders, which are numbered 0 through 8 to match
        // blockPart0 to blockPart8.
        return array8;
    }

}
