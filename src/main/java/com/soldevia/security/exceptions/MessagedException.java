/*
 * Checked SDK exception built from either a message or a cause; the error code stays 0.
 */
package com.soldevia.security.exceptions;

public class MessagedException extends SecurityException {

    public MessagedException(String message) {
        super(message);
    }

    public MessagedException(Throwable cause) {
        super(cause);
    }
}
