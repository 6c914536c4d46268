/*
 * getSerialNumber always throws IllegalStateException, so no first-part serial number value is
 * ever returned to a caller.
 */
package com.soldevia.security.override.first;

/** Where the first part of an overriding device value would be read; overrides are not in this build. */
public final class SerialNumberPart {

    private SerialNumberPart() {
    }

    public static String getSerialNumber() {
        throw new IllegalStateException("Device value overrides are not part of this build.");
    }
}
