/*
 * Checked SDK exception built from a message or from an underlying cause; the error code stays 0.
 */
package com.soldevia.security.exceptions;

public class PersistenceException extends SecurityException {

    public PersistenceException(String message) {
        super(message);
    }

    public PersistenceException(Throwable cause) {
        super(cause);
    }
}
