/*
 * Immutable pair fixed at construction, with no getters. toString prints the hash followed by the
 * status in parentheses, for example "abc (migration status 2)".
 */
package com.soldevia.security.dao;

/** The licence a migrated content set is held under on this device, and its migration status. */
public class LicenseDetails {

    private final String licenseKeyHash;
    private final int migrationStatus;

    public LicenseDetails(String licenseKeyHash, int migrationStatus) {
        this.licenseKeyHash = licenseKeyHash;
        this.migrationStatus = migrationStatus;
    }

    @Override
    public String toString() {
        return licenseKeyHash + " (migration status " + migrationStatus + ")";
    }
}
