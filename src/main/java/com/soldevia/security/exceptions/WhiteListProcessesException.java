/*
 * Carries only a message and extends RuntimeException, so callers need not declare or catch it.
 */
package com.soldevia.security.exceptions;

/** A white-list request without a list; unchecked, as the monitoring service throws it. */
public class WhiteListProcessesException extends RuntimeException {

    public WhiteListProcessesException(String message) {
        super(message);
    }
}
