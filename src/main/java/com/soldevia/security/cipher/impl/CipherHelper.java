/*
 * Static wrappers around javax.crypto.Cipher that create and initialise ciphers and run the final
 * step, turning checked JCE exceptions into CipherException after logging them. ContentDecryptor
 * creates its cipher through createCipher, then calls update for streamed chunks and one of the
 * doFinal forms to finish.
 */
package com.soldevia.security.cipher.impl;

import android.util.Log;

import com.soldevia.security.exceptions.CipherException;

import java.security.GeneralSecurityException;
import java.security.Key;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;

public class CipherHelper {
    private static final String CIPHER_TAG = "com.soldevia.security.cipher.impl.CipherHelper";

    /**
     * A null ivBytes initialises the cipher without parameters, as ECB needs; otherwise the bytes
     * become an IvParameterSpec for modes such as CBC. Unknown transformations, bad keys and bad
     * IVs all arrive as GeneralSecurityException and are rethrown with the message only, so the
     * cause is kept only in the log.
     */
    public static Cipher createCipher(String transformation, Key key, byte[] ivBytes, int mode) throws CipherException {
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            if (ivBytes == null) {
                cipher.init(mode, key);
                return cipher;
            }
            cipher.init(mode, key, new IvParameterSpec(ivBytes));
            return cipher;
        } catch (GeneralSecurityException ex) {
            Log.e(CIPHER_TAG, ex.getMessage(), ex);
            throw new CipherException(ex.getMessage());
        }
    }

    /**
     * Flushes buffered input and strips padding; afterwards the cipher returns to its initialised
     * state and can start a new message.
     */
    protected static byte[] doFinal(Cipher cipher) throws CipherException {
        try {
            return cipher.doFinal();
        } catch (IllegalBlockSizeException ex) {
            Log.e(CIPHER_TAG, ex.getMessage(), ex);
            throw new CipherException(ex.getMessage());
        } catch (BadPaddingException ex2) {
            Log.e(CIPHER_TAG, ex2.getMessage(), ex2);
            throw new CipherException(ex2.getMessage());
        }
    }

    /**
     * Whole-array form; data must not be null, because its length is read.
     */
    protected static byte[] doFinal(Cipher cipher, byte[] data) throws CipherException {
        try {
            return cipher.doFinal(data, 0, data.length);
        } catch (IllegalBlockSizeException ex) {
            Log.e(CIPHER_TAG, ex.getMessage(), ex);
            throw new CipherException(ex.getMessage());
        } catch (BadPaddingException ex2) {
            Log.e(CIPHER_TAG, ex2.getMessage(), ex2);
            throw new CipherException(ex2.getMessage());
        }
    }

    protected static byte[] doFinal(Cipher cipher, byte[] data, int offset, int length) throws CipherException {
        try {
            return cipher.doFinal(data, offset, length);
        } catch (IllegalBlockSizeException ex) {
            Log.e(CIPHER_TAG, ex.getMessage(), ex);
            throw new CipherException(ex.getMessage());
        } catch (BadPaddingException ex2) {
            Log.e(CIPHER_TAG, ex2.getMessage(), ex2);
            throw new CipherException(ex2.getMessage());
        }
    }

    /**
     * Unlike the doFinal wrappers, nothing is caught here; Cipher.update returns null when the
     * input is too short to complete a block.
     */
    protected static byte[] update(Cipher cipher, byte[] data, int offset, int length) throws CipherException {
        return cipher.update(data, offset, length);
    }
}
