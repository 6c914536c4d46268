package com.soldevia.security.mixer.impl;

import com.soldevia.security.contract.LabelProvider;
import com.soldevia.security.mixer.engine.util.MixUtils;

/**
 * The Class SequenceGenerator.
 */
public class SequenceGenerator implements LabelProvider {

    /* (non-Javadoc)
     * @see com.soldevia.security.contract.LabelProvider#getLabel()
     */
    @Override
    public String getLabel() {
        int nbSequenceElement = MixUtils.sequenceSize();
        final StringBuffer operationCode = new StringBuffer();
        // A fresh CodeTable is created on every call, so encoding starts with an empty
        // previousCode.
        final CodeTable encode = new CodeTable();

        // The loop starts at 1, so it appends sequenceSize() - 1 codes. A size of 1 or less gives
        // an empty label.
        int indexSequence = 1;

        while (indexSequence < nbSequenceElement) {
            final int index = MixUtils.nextOperationCode();
            operationCode.append(index);
            indexSequence = indexSequence + 1;
        }
        // At this point, the List of Operation Code is encoded as a digit
        // label without repeated tokens
        final String sequenceCode = encode.encode(operationCode.toString());

        return sequenceCode;
    }
}
