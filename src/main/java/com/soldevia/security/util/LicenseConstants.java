/*
 * Re-exports LicenseType.UNLIMITED_LICENSE as a constant; the private constructor stops
 * instantiation.
 */
package com.soldevia.security.util;

/** Licence types named where the SDK decrypts its own configuration. */
public final class LicenseConstants {
    public static final LicenseType UNLIMITED_LICENSE = LicenseType.UNLIMITED_LICENSE;

    private LicenseConstants() {
    }
}
