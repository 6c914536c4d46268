/*
 * Carries only a message and extends RuntimeException, so catch blocks for the SDK's
 * SecurityException do not see it.
 */
package com.soldevia.security.exceptions;

/** A secure-element status word that refuses the command; unchecked, as checkResponse throws it. */
public class UnknownSAMResponseException extends RuntimeException {

    public UnknownSAMResponseException(String message) {
        super(message);
    }
}
