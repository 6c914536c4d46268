/*
 * Contract for synchronising with the server at a given URL.
 */
package com.soldevia.security.spi;

public interface ServerSync {
    void syncServer(String serverUrl) throws Exception;
}
