/*
 * Every capability query goes through isCapable, which fetches the shared SEService from
 * SCServiceHolder anew on each call. The four hardware-related queries therefore always agree with
 * one another, and isOfflineSupported always gives their opposite. The singleton holds no state,
 * and all queries are static.
 */
package com.soldevia.security.services;

import com.mobilesecuritycard.openmobileapi.SEService;
import com.soldevia.security.services.impl.SCServiceHolder;

/**
 * Tells whether the device has a secure element (SAM) the SDK can keep its keys in. Without one
 * the SDK works with its software key file, offline.
 */
public final class DeviceCapabilityChecker {

    private static final DeviceCapabilityChecker INSTANCE = new DeviceCapabilityChecker();

    private DeviceCapabilityChecker() {
    }

    public static DeviceCapabilityChecker getInstance() {
        return INSTANCE;
    }

    /** True when the Open Mobile API service is connected and offers a reader. */
    public static boolean isCapable() {
        SEService service = (SEService) SCServiceHolder.getInstance(null);
        // A null service, a disconnected one or one offering no readers all count as incapable;
        // because this is worked out on every call, the answer can change once the service
        // connects.
        return service != null && service.isConnected() && service.getReaders().length > 0;
    }

    public static boolean isSamSupported() {
        return isCapable();
    }

    public static boolean isSupported() {
        return isCapable();
    }

    public static boolean isHardwareBased() {
        return isCapable();
    }

    public static boolean isNewCipherSupported() {
        return isCapable();
    }

    /** Software keys, read from the key file, work offline. */
    public static boolean isOfflineSupported() {
        return !isCapable();
    }
}
