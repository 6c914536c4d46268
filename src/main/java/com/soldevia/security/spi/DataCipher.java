/*
 * Contract for decrypting a data string given a file path, plus a setter for device parameters as
 * a raw List.
 */
package com.soldevia.security.spi;

import com.soldevia.security.exceptions.SecurityException;

import java.util.List;

/**
 * The interface to decrypt data
 *
 */
public interface DataCipher {
    String decryptData(String data, String filePath) throws SecurityException;

    @SuppressWarnings("unchecked")
    void setDeviceParameters(List deviceParameters);
}
