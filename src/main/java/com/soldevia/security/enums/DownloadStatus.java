/*
 * fromString is valueOf, so the text must match a constant name exactly; any other text throws
 * IllegalArgumentException.
 */
package com.soldevia.security.enums;

/** The state of a file download, stored by name. */
public enum DownloadStatus {
    PENDING, INPROGRESS;

    public static DownloadStatus fromString(String value) {
        return valueOf(value);
    }
}
