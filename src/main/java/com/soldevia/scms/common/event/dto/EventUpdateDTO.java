/*
 * Mutable holder for one string, written through its setter; no getter is declared.
 */
package com.soldevia.scms.common.event.dto;

/** The events sent in one update, as JSON by event type. */
public class EventUpdateDTO {

    private String eventData;

    public void setEventData(String eventData) {
        this.eventData = eventData;
    }
}
