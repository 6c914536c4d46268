package com.soldevia.security.exceptions;

public class SAMLockedException extends SecurityException {
    public SAMLockedException(String message) {
        super(message);
    }

    public SAMLockedException(String message, Throwable cause) {
        super(message, cause);
    }

    public SAMLockedException(Throwable cause) {
        super(cause);
    }
}
