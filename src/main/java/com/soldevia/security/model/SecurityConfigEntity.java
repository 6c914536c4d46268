/*
 * Mutable holder for one stored configuration string and its timestamp; fields start null or 0 and
 * are filled by setters.
 */
package com.soldevia.security.model;

/** The security configuration received from the server, with the time it was stored. */
public class SecurityConfigEntity {

    private int id;
    private String config;
    private String timeStamp;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    /**
     * Alias pair for config: getConfig and getSecurityConfiguration read the same field that
     * setConfig and setSecurityConfiguration write.
     */
    public String getSecurityConfiguration() {
        return config;
    }

    public void setSecurityConfiguration(String config) {
        this.config = config;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Reads timeStamp, which setTimeStamp and setDate both write.
     */
    public String getDate() {
        return timeStamp;
    }

    public void setDate(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
