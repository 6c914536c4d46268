package com.soldevia.security.crypto;

/**
 * Interface for defining a cryptographic engine.
 */
public interface CryptoEngine {

    /**
     * Calculates the MAC of the given data using the given Message Authentication Key.
     * 
     * @param input
     *            data.
     * @param macKey
     *            Message Authentication Key.
     * @return Message Authentication Code.
     * @throws com.soldevia.security.exceptions.SecurityException
     *             if the underlying cryptographic cipher fails.
     */
    byte[] computeMac(byte[] input, byte[] macKey) throws com.soldevia.security.exceptions.SecurityException;

    /**
     * Verifies the MAC of the given data with the given MAC using the Message Authentication Key.
     * 
     * @param input
     *            data.
     * @param macKey
     *            Message Authentication Key.
     * @param mac
     *            MAC of the given data using the given Message Authentication Key.
     * @return result of the verification.
     * @throws com.soldevia.security.exceptions.SecurityException
     *             if the underlying cryptographic cipher fails.
     */
    byte[] verifyMac(byte[] input, byte[] macKey, byte[] mac) throws com.soldevia.security.exceptions.SecurityException;

    /**
     * Encrypts given data using the given encryption key.
     * 
     * @param input
     *            data.
     * @param encKey
     *            encryption key.
     * @return the encrypted data.
     * @throws com.soldevia.security.exceptions.SecurityException
     *             if the underlying cryptographic cipher fails.
     */
    byte[] encryptWithKey(byte[] input, byte[] encKey) throws com.soldevia.security.exceptions.SecurityException;

    /**
     * Decrypts given data using the given decryption key.
     * 
     * @param input
     *            data.
     * @param decKey
     *            decryption key.
     * @return the decrypted data.
     * @throws com.soldevia.security.exceptions.SecurityException
     *             if the underlying cryptographic cipher fails.
     */
    byte[] decryptWithKey(byte[] input, byte[] decKey) throws com.soldevia.security.exceptions.SecurityException;

    /**
     * Wraps the given key together with the given data.
     * 
     * @param input
     *            data.
     * @param wrappingKey
     *            key to be wrapped.
     * @return the wrapped data.
     * @throws com.soldevia.security.exceptions.SecurityException
     *             if the underlying cryptographic cipher fails.
     */
    byte[] wrapKey(byte[] input, byte[] wrappingKey) throws com.soldevia.security.exceptions.SecurityException;

    /**
     * Resets the cryptographic context.
     * 
     * @throws com.soldevia.security.exceptions.SecurityException
     *             if the cyptographic context could not be reset.
     */

    void reset() throws com.soldevia.security.exceptions.SecurityException;

    /**
     * Hashes the given data.
     * 
     * @param data
     *            data to be hashed.
     * @return the hashed data.
     * @throws com.soldevia.security.exceptions.SecurityException
     *             if the underlying cryptographic cipher fails.
     */

    byte[] hashData(byte[] data) throws com.soldevia.security.exceptions.SecurityException;

    /**
     * Compresses the given data.
     * 
     * @param data
     *            data to be compressed.
     * @return the compressed data.
     * @throws com.soldevia.security.exceptions.SecurityException
     *             if the underlying compression fails.
     */

    byte[] compress(byte[] data) throws com.soldevia.security.exceptions.SecurityException;

    /**
     * pad the given with empty bytes.
     * 
     * @param data
     *            data to be padded.
     * @return the padded data.
     * @throws com.soldevia.security.exceptions.SecurityException
     *             if the underlying padding fails.
     */

    byte[] pad(byte[] data) throws com.soldevia.security.exceptions.SecurityException;
    /**
     * unpad the given data.
     *
     * @param data
     *            data to be unpadded.
     * @return the unpadded data.
     * @throws com.soldevia.security.exceptions.SecurityException
     *             if the underlying unpadding fails.
     */

    byte[] unpad(byte[] data) throws com.soldevia.security.exceptions.SecurityException;

}
