/*
 * Joins chunks from CryptoParams and passes them through a fresh OpCodeCodec, which replaces
 * repeated digits.
 */
package com.soldevia.security.init.arith.impl;

import com.soldevia.security.init.arith.api.StringGenerator;
import com.soldevia.security.init.arith.util.CryptoParams;

public class KeyStringGenerator implements StringGenerator {

    @Override
    public String generate() {
        int nr = CryptoParams.repeatCount();
        StringBuffer buff = new StringBuffer();
        OpCodeCodec codec = new OpCodeCodec();
        int index = 1;
        // Index starts at 1, so a repeatCount of n gives n-1 chunks, and 0 or 1 gives an empty
        // string.
        while (index < nr) {
            buff.append(CryptoParams.nextChunk());
            index = index + 1;
        }
        return codec.encode(buff.toString());
    }
}
