/*
 * Extends the init package's SecurityException, not the one in security.exceptions; it carries a
 * message only and its code is 0.
 */
package com.soldevia.security.init.exceptions;

public class CipherException extends SecurityException {

    public CipherException(String message) {
        super(message);
    }
}
