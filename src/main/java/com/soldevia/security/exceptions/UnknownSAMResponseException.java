package com.soldevia.security.exceptions;

public class UnknownSAMResponseException extends SecurityException {
    public UnknownSAMResponseException(String message) {
        super(message);
    }

    public UnknownSAMResponseException(String message, Throwable cause) {
        super(message, cause);
    }

    public UnknownSAMResponseException(Throwable cause) {
        super(cause);
    }
}
