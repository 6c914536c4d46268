package com.soldevia.security.exceptions;

public class MessagedException extends SecurityException {
    public MessagedException(String message) {
        super(message);
    }

    public MessagedException(String message, Throwable cause) {
        super(message, cause);
    }

    public MessagedException(Throwable cause) {
        super(cause);
    }
}
