/*
 * Contract for extending a device's license on a configurable server, with optional read-only
 * support and a way to list the licenses that were migrated.
 */
package com.soldevia.security.spi;

import com.soldevia.security.exceptions.SecurityException;

import java.util.List;

/**
 * The interface for extending the license
 *
 */
public interface LicenseExtender {
    @SuppressWarnings("unchecked")
    void setDeviceParameters(List deviceParameters);

    void extendLicense(String deviceKey, String license) throws SecurityException;

    void setServerUrl(String serverUrl);

    void enableReadOnlySupport();

    @SuppressWarnings("unchecked")
    List getMigratedLicenseDetails() throws SecurityException;
}
