/*
 * Base for BlockCipher implementations in this package, in which every operation throws
 * SecurityException until a subclass overrides it. ContentDecryptor overrides encryptRange,
 * decryptRange and generateRandomBytes, so calling hash on it still throws.
 */
package com.soldevia.security.cipher.impl;

import com.soldevia.security.crypto.BlockCipher;
import com.soldevia.security.exceptions.SecurityException;

abstract class AbstractCipherDecryptor implements BlockCipher {
    public AbstractCipherDecryptor() {
    }

    @Override
    public byte[] encryptRange(byte[] bytes, int start, int length) throws SecurityException {
        throw new SecurityException("Not allowed direct calling.");
    }

    @Override
    public byte[] decryptRange(byte[] bytes, int start, int length) throws SecurityException {
        throw new SecurityException("Not allowed direct calling.");
    }

    @Override
    public byte[] hash(byte[] bytes) throws SecurityException {
        throw new SecurityException("Not allowed direct calling.");
    }

    @Override
    public byte[] generateRandomBytes() throws SecurityException {
        throw new SecurityException("Not allowed direct calling.");
    }
}
