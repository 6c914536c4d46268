/*
 * Exposes a ChallengeSWCipher, built from the context and device parameters, through the
 * ByteTransformer interface. encrypt and decrypt forward unchanged to the engine's methods of the
 * same names, so their behaviour and exceptions are the engine's.
 */
package com.soldevia.security.cipher.impl;

import android.content.Context;

import com.soldevia.security.crypto.ByteTransformer;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.sw.cipher.ChallengeSWCipher;

import java.util.List;

public class ListKeyCipherAdapter implements ByteTransformer {
    private ChallengeSWCipher engine;

    public ListKeyCipherAdapter(Context context, List deviceParameters) {
        this.engine = new ChallengeSWCipher(context, deviceParameters);
    }

    @Override
    public byte[] encrypt(byte[] byteArray) throws SecurityException {
        return this.engine.encrypt(byteArray);
    }

    @Override
    public byte[] decrypt(byte[] byteArray) throws SecurityException {
        return this.engine.decrypt(byteArray);
    }
}
