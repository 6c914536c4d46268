/*
 * Adapter that calls the sw.cipher RsaCipher and rewraps its CipherException as the init package's
 * SecurityException, keeping the message and cause. Initialisation code then handles only one
 * exception type.
 */
package com.soldevia.security.init.cipher;

import com.soldevia.security.exceptions.CipherException;
import com.soldevia.security.init.exceptions.SecurityException;

/** RSA encryption under the licence server's public key, for the initialisation request. */
public final class RsaCipher {

    private RsaCipher() {
    }

    public static byte[] rsaEncrypt(byte[] clearText) throws SecurityException {
        try {
            return com.soldevia.security.sw.cipher.RsaCipher.encryptWithRsa(clearText);
        } catch (CipherException e) {
            throw new SecurityException(e.getMessage(), e);
        }
    }
}
