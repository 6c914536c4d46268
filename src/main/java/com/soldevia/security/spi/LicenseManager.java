/*
 * Contract for the license lifecycle: checking whether a license is active, renewing it, reading
 * or generating a license key, and configuring device parameters and the server URL. Activity
 * checks may throw NoSuchAlgorithmException.
 */
package com.soldevia.security.spi;

import com.soldevia.security.exceptions.SecurityException;

import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * The interface for license management
 *
 */
public interface LicenseManager {
    boolean isLicenseActive() throws SecurityException, NoSuchAlgorithmException;

    void renewLicense() throws SecurityException, Exception;

    String getLicenseKey() throws SecurityException;

    String generateLicenseKey() throws SecurityException, Exception;

    @SuppressWarnings("unchecked")
    void setDeviceParameters(List deviceParameters);

    void setServerUrl(String serverUrl);
}
