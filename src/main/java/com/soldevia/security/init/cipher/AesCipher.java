/*
 * Both public methods delegate to run, which creates a new Cipher on each call and keeps no
 * fields. Instances therefore share no cipher state between calls or threads. Any JCA error
 * reaches callers as the init package's SecurityException, with the original as cause.
 */
package com.soldevia.security.init.cipher;

import com.soldevia.security.init.exceptions.SecurityException;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AES in CBC mode with PKCS5 padding, for the initialisation exchange. */
public class AesCipher {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public byte[] encryptCbc(byte[] data, byte[] iv, byte[] key) throws SecurityException {
        return run(Cipher.ENCRYPT_MODE, data, iv, key);
    }

    public byte[] decryptCbc(byte[] data, byte[] iv, byte[] key) throws SecurityException {
        return run(Cipher.DECRYPT_MODE, data, iv, key);
    }

    private static byte[] run(int mode, byte[] data, byte[] iv, byte[] key) throws SecurityException {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // AES needs a key of 16, 24 or 32 bytes and a 16-byte IV. Other sizes fail here with a
            // GeneralSecurityException subclass, which is caught below.
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            // PKCS5 padding rounds up to whole 16-byte blocks, so 20 bytes encrypt to 32.
            // Decrypting with the wrong key usually fails here with BadPaddingException.
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new SecurityException(e.getMessage(), e);
        }
    }
}
