package com.soldevia.security.exceptions;

public class SSLHandShakeException extends SecurityException {
    public SSLHandShakeException(String message) {
        super(message);
    }

    public SSLHandShakeException(String message, Throwable cause) {
        super(message, cause);
    }

    public SSLHandShakeException(Throwable cause) {
        super(cause);
    }
}
