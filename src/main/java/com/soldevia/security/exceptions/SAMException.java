/*
 * Checked SDK exception built from a message, optionally with its cause; the error code stays 0.
 */
package com.soldevia.security.exceptions;

public class SAMException extends SecurityException {

    public SAMException(String message) {
        super(message);
    }

    public SAMException(String message, Throwable cause) {
        super(message, cause);
    }
}
