/*
 * Checked SDK exception carrying only a message, so getErrorCode returns 0.
 */
package com.soldevia.security.exceptions;

public class ServerNotReachableException extends SecurityException {

    public ServerNotReachableException(String message) {
        super(message);
    }
}
