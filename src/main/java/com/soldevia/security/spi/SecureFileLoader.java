/*
 * Contract pairing key generation with decrypting a file from an encrypted key string.
 */
package com.soldevia.security.spi;

import com.soldevia.security.exceptions.SecurityException;

public interface SecureFileLoader {

    String generateKey() throws SecurityException;

    void decryptFile(String encryptedKey) throws SecurityException;
}
