/*
 * Keeps one process-wide SEService connection. On its first call, getInstance creates the holder
 * and, through it, the service, and it returns the service. release closes the SAM cipher
 * channels, shuts the service down and clears both statics, so the next getInstance connects
 * again.
 */
package com.soldevia.security.services.impl;

import android.content.Context;

import com.soldevia.security.sam.cipher.SAMCipherHelper;
import com.mobilesecuritycard.openmobileapi.SEService;

public class SCServiceHolder {

    private static final String SC_SERVICE_TAG = "com.soldevia.security.services.impl.SCService";
    private static SCServiceHolder instance = null;
    private static SEService seService = null;

    private SCServiceHolder(Context context) {
        SCServiceCallback callback = new SCServiceCallback(this);
        seService = new SEService(context, callback);
    }

    public static void closeChannels() {
        SAMCipherHelper.closeChannel();
    }

    public static void release() {
        closeChannels();
        if (null != seService) {
            seService.shutdown();
            seService = null;
        }
        if (null != instance) {
            instance = null;
        }
    }

    public static Object getInstance(Context context) {
        // Locks on the constant tag string so that concurrent first calls create one holder;
        // release does not take this lock.
        synchronized (SC_SERVICE_TAG) {
            if (null == instance) {
                instance = new SCServiceHolder(context);
            }
            return seService;
        }
    }
}
