package com.soldevia.security.exceptions;

public class ServerNotReachableException extends SecurityException {
    public ServerNotReachableException(String message) {
        super(message);
    }

    public ServerNotReachableException(String message, Throwable cause) {
        super(message, cause);
    }

    public ServerNotReachableException(Throwable cause) {
        super(cause);
    }
}
