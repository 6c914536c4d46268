/*
 * Holds fixed pieces for building URLs: a default host, HTTPS and HTTP schemes, and path and port
 * separators. They are exposed only through protected getters, and nothing in the class changes
 * them after initialization.
 */
package com.soldevia.security.provider.services;

public class UrlConfig
{


    private String defaultHost = "localhost";
    private String httpsScheme = "https://";
    private String httpScheme = "http://";
    private String pathSeparator = "/";
    private String portSeparator = ":";

    protected String getDefaultHost() {
        return defaultHost;
    }

    protected String getHttpsScheme() {
        return httpsScheme;
    }

    protected String getHttpScheme() {
        return httpScheme;
    }

    protected String getPathSeparator() {
        return pathSeparator;
    }

    protected String getPortSeparator() {
        return portSeparator;
    }


}
