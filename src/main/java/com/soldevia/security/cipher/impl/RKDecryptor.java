/*
 * Decrypts AES/ECB/NoPadding data with a root key that the SAM recovers. The constructor does all
 * the key work up front. loadAesKey sends a hex-decoded ciphertext through SAMCipher.decryptInSam
 * and wraps the returned bytes as an AES key, and one decrypt-mode cipher is built from that key.
 * decrypt then reuses the same cipher on every call. If the SAM exchange fails, construction
 * throws SecurityException, so no instance exists without a key.
 */
package com.soldevia.security.cipher.impl;

import android.content.Context;
import android.util.Log;

import com.soldevia.security.exceptions.CipherException;
import com.soldevia.security.util.SecurityUtility;
import com.mobilesecuritycard.openmobileapi.SEService;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts 'AES/ECB/NoPadding' data with a root key that is decrypted in the SAM.
 */

public class RKDecryptor {

    private static final String LOG_TAG = RKDecryptor.class.getName();

    private Context context = null;

    private Cipher cipher = null;

    private static final String CIPHER_TRANSFORMATION = "AES/ECB/NoPadding";

    private static final String EMPTY_STRING = "";

    private static final String ALGORITHM_AES = "AES";

    /**
     * Creates the decryptor and initializes its cipher in decrypt mode.
     * 
     * @param seService
     *            SEService associated with the SAM.
     * @throws com.soldevia.security.exceptions.SecurityException
     *             if the underlying cryptographic cipher could not be initialized.
     */
    protected RKDecryptor(final Context context, final SEService seService) throws com.soldevia.security.exceptions.SecurityException {
        this.context = context;
        Key rootKey = loadAesKey(seService);
        cipher = CipherHelper.createCipher(CIPHER_TRANSFORMATION, rootKey, null, Cipher.DECRYPT_MODE);
    }

    /**
     * This method will retrieve the RK from the SAM
     * 
     * @param seService
     *            SEService associated with the SAM.
     * @return Key to be used
     * @throws com.soldevia.security.exceptions.SecurityException
     *             if the key could not be retrieved from the SAM.
     */
    private Key loadAesKey(final SEService seService) throws com.soldevia.security.exceptions.SecurityException {

        byte[] aesCipherText = SecurityUtility.hexToBytes(EMPTY_STRING);
        SAMCipher samCipher = new SAMCipher(context, seService);
        byte[] aesClearText = samCipher.decryptInSam(aesCipherText);
        // The key length, and with it the AES variant, follows the number of bytes the SAM
        // returns. SecretKeySpec does not check that count against the AES key sizes.
        Key clearKey = new SecretKeySpec(aesClearText, ALGORITHM_AES);
        return clearKey;
    }

    /**
     * Decrypts the given AES/ECB/No Padding encrypted data.
     * 
     * @param encData
     *            AES/ECB/No Padding encrypted data.
     * @return decrypted data.
     * @throws CipherException
     *             if the data is null or the decryption fails.
     */
    protected byte[] decrypt(final byte[] encData) throws CipherException {

        if (null == encData) {
            Log.e(LOG_TAG, "Encrypted data cannot be null.");
            throw new CipherException("Encrypted data cannot be null.");
        }

        // With NoPadding the input length must be a whole multiple of the 16-byte AES block, for
        // example 32 or 48 bytes, and the output has the same length.
        byte[] decryptedData = CipherHelper.doFinal(cipher, encData, 0, encData.length);
        return decryptedData;
    }
}
