/*
 * Keeps the context, pass code and token given at construction, plus a server address supplied
 * later. validate checks that address and then passes everything to a new ValidationService,
 * returning its result. setServerUrl must be called before validate, or validate throws.
 */
package com.soldevia.security.init.impl;

import android.content.Context;

import com.soldevia.security.init.exceptions.SecurityException;
import com.soldevia.security.init.service.ValidationService;

/**
 * Initialises the device with the licence server, once, with the tenant pass code and the
 * initialisation token (challenge) given.
 */
public class ChallengeValidatorImpl {

    private final Context context;
    private final String tenantPassCode;
    private final String initializeToken;
    private String serverUrl;

    public ChallengeValidatorImpl(Context context, String tenantPassCode, String initializeToken) {
        this.context = context;
        this.tenantPassCode = tenantPassCode;
        this.initializeToken = initializeToken;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public boolean validate() throws SecurityException {
        // An address made only of spaces, such as "  ", is rejected too, because trim leaves it
        // empty.
        if (serverUrl == null || serverUrl.trim().length() == 0) {
            throw new SecurityException("Server URL has to be provided.");
        }
        // A fresh ValidationService is built on every call, and the final argument is always false
        // here.
        return new ValidationService(context, serverUrl, tenantPassCode, initializeToken, false).validate();
    }
}
