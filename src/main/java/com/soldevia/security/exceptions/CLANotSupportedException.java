/*
 * Carries only a message and sits outside the SecurityException hierarchy, so catch blocks for
 * that base miss it.
 */
package com.soldevia.security.exceptions;

/** A secure-element status word that refuses the command; unchecked, as checkResponse throws it. */
public class CLANotSupportedException extends RuntimeException {

    public CLANotSupportedException(String message) {
        super(message);
    }
}
