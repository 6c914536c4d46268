/*
 * Contract for obtaining an auth token from a settable server URL, or setting one directly.
 */
package com.soldevia.security.spi;

import com.soldevia.security.exceptions.SecurityException;

public interface AuthTokenProvider {
    String fetchAuthToken() throws SecurityException;

    void setServerUrl(String serverUrl);

    void setAuthToken(String authToken);
}
