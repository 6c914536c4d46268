/*
 * Packs a generated digit sequence, the result of evaluating it over two values drawn from
 * CryptoParams, and those two values into one byte array.
 */
package com.soldevia.security.init.arith.impl;

import com.soldevia.security.init.arith.api.BytesProvider;
import com.soldevia.security.init.arith.util.CryptoParams;

public class KeyBytesProvider implements BytesProvider {

    @Override
    public byte[] generateBytes() {

        int a = CryptoParams.nextValue();
        int b = CryptoParams.nextValue();
        String seq_p = new KeyStringGenerator().generate();
        int eval_p = new OpSequenceEvaluator().evaluate(a, b, seq_p);

        byte[] r1 = CryptoParams.concat(CryptoParams.intToBytes(b), CryptoParams.intToBytes(a));
        byte[] r2 = CryptoParams.concat(CryptoParams.intToBytes(eval_p), r1);

        // Byte order is sequence bytes, then result, then b, then a; getBytes uses the platform
        // default charset.
        return CryptoParams.concat(seq_p.getBytes(), r2);
    }
}
