/*
 * Presents a ChallengeSAMCipher, constructed from the context only, as a ByteTransformer. encrypt
 * forwards to encryptChallenge and decrypt to decryptChallenge with no change to input or output,
 * so any exception comes from the engine.
 */
package com.soldevia.security.cipher.impl;

import android.content.Context;

import com.soldevia.security.crypto.ByteTransformer;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.sam.cipher.ChallengeSAMCipher;

public class SecondaryKeyCipherAdapter implements ByteTransformer {
    private ChallengeSAMCipher engine;

    public SecondaryKeyCipherAdapter(Context context) {
        this.engine = new ChallengeSAMCipher(context);
    }

    @Override
    public byte[] encrypt(byte[] byteArray) throws SecurityException {
        return this.engine.encryptChallenge(byteArray);
    }

    @Override
    public byte[] decrypt(byte[] byteArray) throws SecurityException {
        return this.engine.decryptChallenge(byteArray);
    }
}
