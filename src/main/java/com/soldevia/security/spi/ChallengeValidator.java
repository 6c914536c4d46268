/*
 * Implementations receive device parameters and the server URL through the setters, then validate
 * returns the outcome or throws.
 */
package com.soldevia.security.spi;

import com.soldevia.security.exceptions.SecurityException;

import java.util.List;

/** Enrols the device with the licence server before migration. */
public interface ChallengeValidator {
    void setDeviceParameters(List deviceParameters);

    void setServerUrl(String serverUrl);

    boolean validate() throws SecurityException;
}
