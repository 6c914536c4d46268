/*
 * combine ignores both arguments, null or not, and always throws IllegalStateException, so no
 * combined device value is ever returned.
 */
package com.soldevia.security.override;

/**
 * Where two override parts of a device value would be combined. Overrides are not part of this
 * build (LicenseManager.isOverrideEnabled is false), so there is nothing to combine.
 */
public final class ValueCombiner {

    private ValueCombiner() {
    }

    public static String combine(String first, String second) {
        throw new IllegalStateException("Device value overrides are not part of this build.");
    }
}
