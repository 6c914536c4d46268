/*
 * Thin wrapper over one SWKeyCipher: decrypt converts the hex session key to bytes and passes it,
 * with the data, to decryptEcb.
 */
package com.soldevia.security.helpers;

import android.content.Context;

import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.sw.cipher.helper.SWKeyCipher;
import com.soldevia.security.util.SecurityUtility;

/** Decrypts what the device-management app shares, under the session key (hex) agreed with it. */
public class KeyEncryptor {

    private final SWKeyCipher cipher = new SWKeyCipher();

    public KeyEncryptor(Context context) {
    }

    public byte[] decrypt(String sessionKeyHex, byte[] data) throws SecurityException {
        // A malformed hex key fails inside hexToBytes before any decryption starts.
        return cipher.decryptEcb(data, SecurityUtility.hexToBytes(sessionKeyHex));
    }
}
