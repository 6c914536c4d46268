/*
 * Checked SDK exception; the two-argument form also records an error code, otherwise the code
 * stays 0.
 */
package com.soldevia.security.exceptions;

public class EventTypeNotAvailable extends SecurityException {

    public EventTypeNotAvailable(String message) {
        super(message);
    }

    public EventTypeNotAvailable(String message, int errorCode) {
        super(message, errorCode);
    }
}
