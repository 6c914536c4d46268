package com.soldevia.security.spi;

import com.soldevia.security.exceptions.SecurityException;

/**
 * The interface to check if the license is valid
 *
 */
public interface LicenseValidator {
    /**
     * Reports validity as a boolean; errors surface as SecurityException instead.
     */
    boolean isLicenseValid() throws SecurityException;
}
