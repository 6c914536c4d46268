package com.soldevia.security.mixer.impl;

import com.soldevia.security.contract.LabelProvider;
import com.soldevia.security.contract.PayloadProvider;
import com.soldevia.security.mixer.engine.util.MixUtils;

/**
 * The Class ByteGenerator.
 */
public class ByteGenerator implements PayloadProvider {

    /* (non-Javadoc)
     * @see com.soldevia.security.contract.PayloadProvider#getPayload()
     */
    @Override
    public byte[] getPayload() {
        // aValue is drawn first and bValue second. Swapping these two calls changes both the
        // evaluated value and the byte layout.
        final int aValue = MixUtils.nextValue();
        final int bValue = MixUtils.nextValue();

        // Label is the String representation of the operation Sequence
        final LabelProvider label = new SequenceGenerator();
        final String mixingCode = label.getLabel();

        // This engine will generate an integer value
        final ProgramEvaluator c = new ProgramEvaluator();

        final int cValue = c.evaluate(aValue, bValue, mixingCode);

        // Computing the first block from 'b' and 'a'
        final byte[] byteToMix =
                MixUtils.merge(MixUtils.toBytes(bValue), MixUtils.toBytes(aValue));

        // Computing the second block with 'c'
        final byte[] mixedByteToMix =
                MixUtils.merge(MixUtils.toBytes(cValue), byteToMix);

        // getBytes() uses the platform default charset. Because the label's length varies, the
        // payload length varies with it.
        final byte[] labelAsByte = MixUtils.merge(mixingCode.getBytes(),
                mixedByteToMix);

        return labelAsByte;
    }
}
