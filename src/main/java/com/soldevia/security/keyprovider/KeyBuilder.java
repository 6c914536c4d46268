package com.soldevia.security.keyprovider;

import android.util.Log;

import com.soldevia.security.exceptions.CipherException;
import com.soldevia.security.util.SecurityUtility;

import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.SecretKey;

/**
 * This class is responsible for creating Key for given byte array.
 */
public class KeyBuilder {

    /**
     * Instance of the Log Tag.
     */
    private static final String LOG_TAG = "com.soldevia.security.sam.keyprovider.KeyBuilder";

    /**
     * Constant for AES algorithm.
     */
    private static final String AES_ALGORITHM = "AES";

    /**
     * Constant for RSA algorithm.
     */
    private static final String RSA_ALGORITHM = "RSA";

    /**
     * Builds a SecretKey using AES algorithm.
     *
     * @param keyBytes Bytes for AES SecretKey.
     * @return Key AES key
     * @throws CipherException If data is null
     */
    public SecretKey buildAesKey(final byte[] keyBytes) throws CipherException {
        // Input with a reported length of zero is rejected before a key is built. The message
        // points at a locked module as the cause.
        if (SecurityUtility.safeByteLength(keyBytes) == 0) {
            throw new CipherException("Data can not be null or blank. " +
                    "Check Security Module is locked.");
        }

        // The key length is not checked here. A length other than 16, 24 or 32 bytes only fails
        // later, when a Cipher is initialised with this key.
        return new AesSecretKey(keyBytes, AES_ALGORITHM);
    }

    /**
     * Builds a RSA PublicKey using RSA algorithm.
     *
     * @param keyBytes Bytes for RSA PublicKey.
     * @return RSAPublicKey RSA publicKey
     * @throws CipherException If data is null
     */
    public PublicKey buildRsaPublicKey(final byte[] keyBytes) throws CipherException {

        if (SecurityUtility.safeByteLength(keyBytes) == 0) {
            throw new CipherException("Data can not be null or blank. " +
                    "Check Security Module is locked.");
        }

        try {
            final KeyFactory keyFactory = KeyFactory.getInstance(RSA_ALGORITHM);
            // keyBytes must be an X.509 SubjectPublicKeyInfo (DER) encoding. Other encodings fail
            // in generatePublic.
            final X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            return (RSAPublicKey) keyFactory.generatePublic(keySpec);
        } catch (GeneralSecurityException e) {
            Log.e(LOG_TAG, e.getMessage(), e);
            throw new CipherException(e);
        }
    }
}
