package com.soldevia.security.exceptions;

public class RetireDeviceFailedException extends SecurityException {
    public RetireDeviceFailedException(String message) {
        super(message);
    }

    public RetireDeviceFailedException(String message, Throwable cause) {
        super(message, cause);
    }

    public RetireDeviceFailedException(Throwable cause) {
        super(cause);
    }
}
