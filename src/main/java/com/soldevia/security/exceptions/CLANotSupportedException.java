package com.soldevia.security.exceptions;

public class CLANotSupportedException extends SecurityException {
    public CLANotSupportedException(String message) {
        super(message);
    }

    public CLANotSupportedException(String message, Throwable cause) {
        super(message, cause);
    }

    public CLANotSupportedException(Throwable cause) {
        super(cause);
    }
}
