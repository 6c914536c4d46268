/*
 * Checked SDK exception carrying only a message, so getErrorCode returns 0.
 */
package com.soldevia.security.exceptions;

public class RetireDeviceFailedException extends SecurityException {

    public RetireDeviceFailedException(String message) {
        super(message);
    }
}
