package com.soldevia.security.spi;

import com.soldevia.security.exceptions.RetireDeviceFailedException;

import java.util.List;

/**
 * The interface to retire the device
 *
 */
public interface RetireDevice {
    /**
     * The method shares the interface name. It returns a String and signals failure with
     * RetireDeviceFailedException.
     */
    String RetireDevice(List deviceParameters) throws RetireDeviceFailedException;
}
