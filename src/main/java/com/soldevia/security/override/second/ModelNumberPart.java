/*
 * getModelNumber always throws IllegalStateException, so no second-part model number value is ever
 * returned to a caller.
 */
package com.soldevia.security.override.second;

/** Where the second part of an overriding device value would be read; overrides are not in this build. */
public final class ModelNumberPart {

    private ModelNumberPart() {
    }

    public static String getModelNumber() {
        throw new IllegalStateException("Device value overrides are not part of this build.");
    }
}
