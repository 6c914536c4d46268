/*
 * Carries only a message and extends RuntimeException rather than SecurityException, so handlers
 * of that base never see it.
 */
package com.soldevia.security.exceptions;

/** A secure-element status word that refuses the command; unchecked, as checkResponse throws it. */
public class SAMLockedException extends RuntimeException {

    public SAMLockedException(String message) {
        super(message);
    }
}
