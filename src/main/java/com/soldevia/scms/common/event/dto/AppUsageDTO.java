/*
 * Mutable holder for a single long, written through its setter; no getter is declared here.
 */
package com.soldevia.scms.common.event.dto;

/** An app usage event: when content was last played. */
public class AppUsageDTO {

    private long lastPlayedTimestamp;

    public void setLastPlayedTimestamp(long lastPlayedTimestamp) {
        this.lastPlayedTimestamp = lastPlayedTimestamp;
    }
}
