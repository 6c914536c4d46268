/*
 * Checked SDK exception whose only constructor requires both a message and an error code.
 */
package com.soldevia.security.exceptions;

public class NetworkNotAvailableException extends SecurityException {

    public NetworkNotAvailableException(String message, int errorCode) {
        super(message, errorCode);
    }
}
