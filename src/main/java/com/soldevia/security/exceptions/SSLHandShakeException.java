/*
 * Checked SDK exception whose only constructor takes a message and a cause.
 */
package com.soldevia.security.exceptions;

public class SSLHandShakeException extends SecurityException {

    public SSLHandShakeException(String message, Throwable cause) {
        super(message, cause);
    }
}
