/*
 * Each constant fixes an int priority when constructed; AppUsage has priority 1, read through
 * getPriority.
 */
package com.soldevia.scms.common.event.enums;

/** The kinds of usage event the SDK records, each with the priority it is sent by. */
public enum EventType {
    AppUsage(1);

    private final int priority;

    EventType(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }
}
