/*
 * Checked SDK exception carrying only a message, so getErrorCode returns 0.
 */
package com.soldevia.security.exceptions;

public class FileInvalidException extends SecurityException {

    public FileInvalidException(String message) {
        super(message);
    }
}
