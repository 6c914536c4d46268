/*
 * Two setup steps share the context given at construction. initialize reads a key file from a
 * fixed external path and hands its bytes to SWFileHelper.saveKeyFile. installCertificate copies a
 * keystore asset into private files under the same name. Failures reach callers as
 * SecurityException.
 */
package com.soldevia.security.impl;

import android.content.Context;

import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.keyhandler.SWFileHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Finishes initialisation on the device: the key file the licence server delivered is taken into
 * the app's private storage, and the SDK's trust store for the server is installed.
 */
public class SecurityInitializerImpl {

    private static final String DELIVERED_KEY_FILE = "/mnt/sdcard/SWKey.key";
    private static final String TRUST_STORE = "contentLockTrustStore.keystore";

    private Context context;

    /**
     * With this constructor the context stays null, and installCertificate passes that null
     * context on to writeCertificatesToTrustStore.
     */
    public SecurityInitializerImpl() {
    }

    public SecurityInitializerImpl(Context context) {
        this.context = context;
    }

    /** Keeps the delivered key file privately; without one, initialisation has not been done. */
    public void initialize() throws SecurityException {
        SWFileHelper.saveKeyFile(context, SWFileHelper.readFile(DELIVERED_KEY_FILE));
    }

    public void installCertificate() throws SecurityException {
        writeCertificatesToTrustStore(context);
    }

    /** Copies the trust store shipped in the assets to the app's files, where the connection opens it. */
    public void writeCertificatesToTrustStore(Context context) throws SecurityException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(TRUST_STORE);
            // MODE_PRIVATE overwrites any earlier copy, so repeated installs keep only the current
            // asset.
            out = context.openFileOutput(TRUST_STORE, Context.MODE_PRIVATE);
            byte[] buffer = new byte[4096];
            int read;
            // Each chunk of up to 4096 bytes is written as it arrives, and the loop ends when read
            // signals the end of the asset.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            throw new SecurityException("Trust store not available: " + e.getMessage(), e);
        } finally {
            // Both streams are closed in finally, so they are released even when the copy fails
            // part way.
            com.soldevia.security.util.SecurityUtility.closeQuietly(in);
            com.soldevia.security.util.SecurityUtility.closeQuietly(out);
        }
    }
}
