package com.soldevia.security.exceptions;

public class FileInvalidException extends SecurityException {
    public FileInvalidException(String message) {
        super(message);
    }

    public FileInvalidException(String message, Throwable cause) {
        super(message, cause);
    }

    public FileInvalidException(Throwable cause) {
        super(cause);
    }
}
