/*
 * Checked SDK exception whose only constructor takes a message and a cause.
 */
package com.soldevia.security.exceptions;

public class ConnectException extends SecurityException {

    public ConnectException(String message, Throwable cause) {
        super(message, cause);
    }
}
