/*
 * Checked SDK exception taking a message and a cause; it is a separate class from
 * java.net.UnknownHostException.
 */
package com.soldevia.security.exceptions;

public class UnknownHostException extends SecurityException {

    public UnknownHostException(String message, Throwable cause) {
        super(message, cause);
    }
}
