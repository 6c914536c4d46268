package com.soldevia.security.exceptions;

public class WhiteListProcessesException extends SecurityException {
    public WhiteListProcessesException(String message) {
        super(message);
    }

    public WhiteListProcessesException(String message, Throwable cause) {
        super(message, cause);
    }

    public WhiteListProcessesException(Throwable cause) {
        super(cause);
    }
}
