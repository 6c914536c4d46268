/*
 * Plain enum with two constants and no fields or methods.
 */
package com.soldevia.security.enums;

/** The keys of the security configuration's white lists. */
public enum SecurityPolicies {
    WhitelistedPackages, WhitelistedDeviceApps
}
