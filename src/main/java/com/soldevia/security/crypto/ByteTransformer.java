/*
 * Declares a two-way byte transformation: encrypt and decrypt each take a whole array and return
 * the transformed bytes, and either fails with SecurityException.
 */
package com.soldevia.security.crypto;

public interface ByteTransformer {

    /**
     * @param input - input bytes
     * @return - transformed bytes
     * @throws com.soldevia.security.exceptions.SecurityException - if the transformation fails
     */
    byte[] encrypt(byte[] input) throws com.soldevia.security.exceptions.SecurityException;

    /**
     * @param input - input bytes
     * @return - transformed bytes
     * @throws com.soldevia.security.exceptions.SecurityException - if the transformation fails
     */
    byte[] decrypt(byte[] input) throws com.soldevia.security.exceptions.SecurityException;

}
