/*
 * Checked SDK exception whose only constructor requires both a message and an error code.
 */
package com.soldevia.security.exceptions;

public class NamedkeyNotAvailable extends SecurityException {

    public NamedkeyNotAvailable(String message, int errorCode) {
        super(message, errorCode);
    }
}
