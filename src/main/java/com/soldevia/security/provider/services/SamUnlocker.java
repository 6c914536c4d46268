/*
 * Refuses a serial number that has no visible characters, then passes its bytes to UnlockSAMKey
 * and returns that boolean unchanged.
 */
package com.soldevia.security.provider.services;

import android.content.Context;

import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.sam.cipher.UnlockSAMKey;
import com.soldevia.security.util.SecurityUtility;

/** Unlocks the secure element's key with the device's serial number. */
public class SamUnlocker {

    private final UnlockSAMKey unlockKey;

    public SamUnlocker(Context context) {
        unlockKey = new UnlockSAMKey(context);
    }

    public boolean unlock(String serialNumber) throws SecurityException {
        // Null, empty and whitespace-only serials are all refused here, before the secure element
        // is touched.
        if (SecurityUtility.trimmedLength(serialNumber) == 0) {
            throw new SecurityException("Serial number can not be null or blank.");
        }
        // getBytes uses the platform's default charset, so the bytes of a non-ASCII serial depend
        // on it.
        return unlockKey.unlockKey(serialNumber.getBytes());
    }
}
