package com.soldevia.security.exceptions;

public class UnknownHostException extends SecurityException {
    public UnknownHostException(String message) {
        super(message);
    }

    public UnknownHostException(String message, Throwable cause) {
        super(message, cause);
    }

    public UnknownHostException(Throwable cause) {
        super(cause);
    }
}
