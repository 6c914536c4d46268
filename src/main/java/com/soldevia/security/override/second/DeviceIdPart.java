/*
 * getDeviceId always throws IllegalStateException, so no second-part device ID value is ever
 * returned to a caller.
 */
package com.soldevia.security.override.second;

/** Where the second part of an overriding device value would be read; overrides are not in this build. */
public final class DeviceIdPart {

    private DeviceIdPart() {
    }

    public static String getDeviceId() {
        throw new IllegalStateException("Device value overrides are not part of this build.");
    }
}
