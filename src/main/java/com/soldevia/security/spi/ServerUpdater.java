/*
 * Contract for sending data to a server at a settable URL.
 */
package com.soldevia.security.spi;

public interface ServerUpdater {
    void updateServer2(String data) throws Exception;

    void setServerUrl(String serverUrl);
}
