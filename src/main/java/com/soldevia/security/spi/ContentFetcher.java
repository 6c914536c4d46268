/*
 * Contract for fetching content by key from a configured server URL.
 */
package com.soldevia.security.spi;

public interface ContentFetcher {
    void setServerUrl(String serverUrl);

    String fetchContent(String key) throws Exception;
}
