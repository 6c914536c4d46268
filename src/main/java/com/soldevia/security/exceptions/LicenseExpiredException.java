/*
 * Checked SDK exception carrying only a message, so getErrorCode returns 0.
 */
package com.soldevia.security.exceptions;

public class LicenseExpiredException extends SecurityException {

    public LicenseExpiredException(String message) {
        super(message);
    }
}
