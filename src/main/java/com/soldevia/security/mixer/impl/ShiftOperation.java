package com.soldevia.security.mixer.impl;

import com.soldevia.security.contract.IntPairMapper;

/**
 * The Class ShiftOperation.
 */
public class ShiftOperation implements IntPairMapper {

    /* (non-Javadoc)
     * @see com.soldevia.security.contract.IntPairMapper#mapFirst(int)
     */
    @Override
    public int mapFirst(final int x) {
        // Shift Left 1-bit
        return x << 1;
    }

    /* (non-Javadoc)
     * @see com.soldevia.security.contract.IntPairMapper#mapSecond(int)
     */
    @Override
    public int mapSecond(final int y) {
        // Shift Right 1-bit
        return y >> 1;
    }

}
