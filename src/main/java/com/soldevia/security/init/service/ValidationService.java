/*
 * Guards provisioning against repetition: validate refuses with SecurityException once the key
 * file exists, otherwise runs Initializer with the stored server URL, passcode and token and
 * returns its result.
 */
package com.soldevia.security.init.service;

import android.content.Context;
import android.util.Log;

import com.soldevia.security.init.exceptions.SecurityException;

import java.io.File;
import java.security.NoSuchAlgorithmException;

public class ValidationService {
    private static final String TAG = "ValidationService";
    private Context context = null;
    private String serverUrl = null;
    private String tenantPassCode = null;
    private String initializeToken = null;

    public ValidationService(Context context, String serverUrl, String tenantPassCode, String initializeToken, boolean isDotNet) {
        this.context = context;
        this.serverUrl = serverUrl;
        this.tenantPassCode = tenantPassCode;
        this.initializeToken = initializeToken;
    }

    private boolean hasKeyFile() {
        // Existence alone counts; an empty or damaged file at the fixed path still blocks
        // re-initialisation.
        return new File("/mnt/sdcard/SWKey.key").exists();
    }

    private boolean initialize() throws SecurityException {
        Initializer initializer = new Initializer(this.context, this.tenantPassCode, this.initializeToken, this.serverUrl);
        try {
            return initializer.initialize();
        } catch (NoSuchAlgorithmException nsae) {
            // Only the message is kept; the original exception is not attached as a cause.
            throw new SecurityException(nsae.getMessage());
        }
    }

    public boolean validate() throws SecurityException {
        if (hasKeyFile()) {
            String msg = "Initialization is already done.";
            Log.i(TAG, msg);
            throw new SecurityException(msg);
        } else if (!initialize()) {
            return false;
        } else {
            return true;
        }
    }
}
