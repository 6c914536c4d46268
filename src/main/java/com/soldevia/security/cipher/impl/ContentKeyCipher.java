/*
 * Recovers a plaintext content key from its encrypted form by handing it to a SamCipher key engine
 * chosen once in the constructor.
 */
package com.soldevia.security.cipher.impl;

import android.content.Context;
import android.util.Log;

import com.soldevia.security.sam.adapter.SamCipherAdapter;
import com.soldevia.security.sam.adapter.SamDelegateAdapter;
import com.soldevia.security.sam.contract.SamCipher;
import com.soldevia.security.exceptions.CipherException;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.util.LicenseType;
import com.soldevia.security.util.SecurityUtility;

import java.util.List;

class ContentKeyCipher {
    private static final String TAG = "com.soldevia.security.cipher.impl.ContentKeyCipher";
    private Context context;
    private SamCipher keyEngine;

    /**
     * With secondaryKey true, a SamCipherAdapter gets only the device key; otherwise a
     * SamDelegateAdapter also receives deviceParameters.
     */
    protected ContentKeyCipher(Context context, byte[] deviceKey, boolean secondaryKey, List deviceParameters) throws SecurityException {
        this.context = context;
        if (secondaryKey) {
            this.keyEngine = new SamCipherAdapter(context, deviceKey);
        } else {
            this.keyEngine = new SamDelegateAdapter(context, deviceKey, deviceParameters);
        }
    }

    /**
     * Refuses input for which SecurityUtility.safeByteLength is zero, logging it and throwing
     * CipherException; otherwise the engine's process result for the given licenseType becomes the
     * content key.
     */
    public byte[] decryptKey(byte[] encryptedCEK, LicenseType licenseType) throws SecurityException {
        if (SecurityUtility.safeByteLength(encryptedCEK) != 0) {
            return this.keyEngine.process(encryptedCEK, licenseType);
        }
        Log.e(TAG, "Encrypted data cannot be null.");
        throw new CipherException("Encrypted data cannot be null.");
    }
}
