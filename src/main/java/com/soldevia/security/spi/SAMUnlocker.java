/*
 * One call takes a serial number and reports unlocking as a boolean.
 */
package com.soldevia.security.spi;

import com.soldevia.security.exceptions.SecurityException;

/** Unlocks the secure element. */
public interface SAMUnlocker {
    boolean unlock(String serialNumber) throws SecurityException;
}
