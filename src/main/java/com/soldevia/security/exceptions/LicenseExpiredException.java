package com.soldevia.security.exceptions;

public class LicenseExpiredException extends SecurityException {
    public LicenseExpiredException(String message) {
        super(message);
    }

    public LicenseExpiredException(String message, Throwable cause) {
        super(message, cause);
    }

    public LicenseExpiredException(Throwable cause) {
        super(cause);
    }
}
