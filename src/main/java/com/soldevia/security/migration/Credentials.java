/*
 * Holds one mutable auth token, null until setAuthToken runs; ContentProviderService hands a fresh
 * instance to each authorized stream server.
 */
package com.soldevia.security.migration;

/** The auth token a stream request carries to the content server. */
public class Credentials {

    private String authToken;

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }
}
