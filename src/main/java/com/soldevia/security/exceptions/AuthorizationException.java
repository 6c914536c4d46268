/*
 * Checked SDK exception carrying only a message, so getErrorCode returns 0.
 */
package com.soldevia.security.exceptions;

public class AuthorizationException extends SecurityException {

    public AuthorizationException(String message) {
        super(message);
    }
}
