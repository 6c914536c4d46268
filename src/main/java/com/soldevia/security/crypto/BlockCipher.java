/*
 * Declares range-based block encryption and decryption, plus hashing and random byte generation,
 * behind one type. Callers pass a whole array with an offset and a length instead of copying the
 * slice first, and they receive the result as a returned array. All four operations report failure
 * as SecurityException.
 */
package com.soldevia.security.crypto;

public interface BlockCipher {

    /**
     * @param input - byte array to be encrypted
     * @param offset - start of the range in input
     * @param len - length of the range
     * @return the encrypted bytes
     * @throws com.soldevia.security.exceptions.SecurityException - if the operation fails
     */
    byte[] encryptRange(byte[] input, int offset, int len) throws com.soldevia.security.exceptions.SecurityException;

    /**
     * @param input - byte array to be decrypted
     * @param offset - start of the range in input
     * @param len - length of the range
     * @return the decrypted bytes
     * @throws com.soldevia.security.exceptions.SecurityException - if the operation fails
     */
    byte[] decryptRange(byte[] input, int offset, int len) throws com.soldevia.security.exceptions.SecurityException;

    /**
     * @param input - bytes to be hashed
     * @return the hash of the input
     * @throws com.soldevia.security.exceptions.SecurityException - if the operation fails
     */
    byte[] hash(byte[] input) throws com.soldevia.security.exceptions.SecurityException;


    /**
     * @return byte array containing random numbers
     * @throws com.soldevia.security.exceptions.SecurityException - if the operation fails
     */
    byte[] generateRandomBytes() throws com.soldevia.security.exceptions.SecurityException;

}
