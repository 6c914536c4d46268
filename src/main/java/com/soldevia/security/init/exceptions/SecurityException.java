/*
 * Checked base for the initialisation package. It is separate from
 * com.soldevia.security.exceptions.SecurityException, so catching one never catches the other.
 * Only the message-and-code constructor sets errorCode; otherwise getErrorCode returns 0.
 */
package com.soldevia.security.init.exceptions;

/**
 * Base of the SDK's checked exceptions: the message is the one shown to the user.
 */
public class SecurityException extends Exception {

    private int errorCode;

    public SecurityException(String message) {
        super(message);
    }

    public SecurityException(String message, Throwable cause) {
        super(message, cause);
    }

    public SecurityException(Throwable cause) {
        super(cause);
    }

    /** A refusal from the licence server: its message and error code. */
    public SecurityException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
