/*
 * One overload encrypts a file by path and reports success as a boolean; the other returns
 * encrypted bytes for the bytes given.
 */
package com.soldevia.security.spi;

import com.soldevia.security.exceptions.SecurityException;

/** Encrypts content, a file in place or a byte array. */
public interface ContentEncryptor {
    void enableReadOnlySupport();

    boolean getEncryptedData(String absoluteFilePath) throws SecurityException;

    byte[] getEncryptedData(byte[] content) throws SecurityException;
}
