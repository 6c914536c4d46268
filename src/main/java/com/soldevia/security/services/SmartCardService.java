package com.soldevia.security.services;

import android.content.Context;
import android.util.Log;

import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.services.impl.SCServiceHolder;
import com.mobilesecuritycard.openmobileapi.SEService;

/**
 * Static helpers to manage the SEService lifecycle
 */
public final class SmartCardService {
    private static final String SMART_CARD_TAG = "com.soldevia.security.services.SmartCardService";
    /**
     * Ten polls at 1000 ms each, so a caller can block for about ten seconds before getting false.
     */
    private static final int MAX_ITERATION = 10;
    private static final int SLEEP_SECOND = 1000;

    /**
     * Shutdown the SEService
     */
    public static void ShutdownSmartCardService() {
        Log.d(SMART_CARD_TAG, "Stoping SC Service.");
        SCServiceHolder.release();
    }

    /**
     * Polls up to MAX_ITERATION times, one second apart, until the SEService is connected.
     */
    public static boolean checkSmartCardServiceStarted(Context context) throws SecurityException {
        Log.d(SMART_CARD_TAG, "Checking for SC Service started.");
        // The cast fails with ClassCastException unless the holder returns an SEService.
        SEService seService = (SEService) SCServiceHolder.getInstance(context);
        int i = 0;
        // The post-increment runs the body exactly MAX_ITERATION times, with i going from 0 to 9.
        while (i++ < MAX_ITERATION) {
            if (seService.isConnected()) {
                return true;
            } else {
                try {
                    Thread.sleep(SLEEP_SECOND);
                } catch (InterruptedException e) {
                    // An interrupt is only logged, so the polling keeps going.
                    Log.e(SMART_CARD_TAG, e.getMessage());
                }
            }
        }
        return false;
    }

    /**
     * Close opened SmartCard channels
     */
    public static void closeChannels() {
        Log.d(SMART_CARD_TAG, "Close Channels");
        SCServiceHolder.closeChannels();
    }

    /**
     * Starts the smartcard service by requesting its instance from SCServiceHolder.
     */
    public static void startSmartCardService(Context context) throws SecurityException {
        Log.d(SMART_CARD_TAG, "Starting SC Service");
        // The returned instance is discarded; the call is made only for its side effect.
        SCServiceHolder.getInstance(context);
    }
}
