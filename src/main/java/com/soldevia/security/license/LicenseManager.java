/*
 * isOverrideEnabled is a constant false, with no state or input that could change it.
 */
package com.soldevia.security.license;

/** Whether device values may be overridden; this build carries no overrides. */
public final class LicenseManager {

    private LicenseManager() {
    }

    public static boolean isOverrideEnabled() {
        return false;
    }
}
