/*
 * Fetches the value stored under a named key by handing the work to NamedDataProviderService,
 * which is built from the saved context, tenant pass code and server URL. setServerUrl must be
 * called before fetchContent. fetchContent rejects a blank URL or a blank key with
 * SecurityException before any service is created.
 */
package com.soldevia.security.cipher.impl;

import android.content.Context;
import android.util.Log;

import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.services.NamedDataProviderService;
import com.soldevia.security.spi.ContentFetcher;
import com.soldevia.security.util.SecurityUtility;

public class NamedDataProviderImpl implements ContentFetcher {

    private static final String LOG_TAG = NamedDataProviderImpl.class.getName();
    private Context context;
    private NamedDataProviderService cipherService;
    private String serverUrl;
    private String tentPassCode;

    /**
     * Creates a provider for the given context and tenant pass code.
     */
    public NamedDataProviderImpl(Context context, String tentPassCode) {
        this.context = context;
        this.tentPassCode = tentPassCode;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String fetchContent(String key) throws Exception {

        Log.i(LOG_TAG, "In getNamedData() Method");

        // trimmedLength is used so that a URL of only whitespace, such as "  ", fails the same way
        // as a missing one.
        if (SecurityUtility.trimmedLength(serverUrl) == 0) {
            Log.e(LOG_TAG, "server url should not null");
            throw new SecurityException("Server url should not be null");
        }

        if (SecurityUtility.trimmedLength(key) == 0) {
            Log.e(LOG_TAG, "Named key should not null");
            throw new SecurityException("Named key should not null");
        }

        // A new service is built on every call, so a URL changed through setServerUrl takes effect
        // on the next fetch.
        cipherService = new NamedDataProviderService(context, tentPassCode, serverUrl);

        String decryptData = cipherService.getNamedData(key);

        return decryptData;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;

    }

}
