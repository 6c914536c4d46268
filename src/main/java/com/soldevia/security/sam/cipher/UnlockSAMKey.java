/*
 * Sends unlock data to the secure element applet and reports whether it was accepted. It follows
 * the same steps as InstallSAMKey but uses the KeyParts block 7 prefix. A private session and
 * logical channel are opened, the wrapped command is sent, and the whole reply must equal 9000 to
 * return true. An I/O error becomes SAMException.
 */
package com.soldevia.security.sam.cipher;

import android.content.Context;
import android.util.Log;

import com.soldevia.security.exceptions.SAMException;
import com.soldevia.security.keyparts.builder.KeyParts;
import com.soldevia.security.services.impl.SCServiceHolder;
import com.soldevia.security.util.SecurityUtility;
import com.mobilesecuritycard.openmobileapi.Channel;
import com.mobilesecuritycard.openmobileapi.SEService;
import com.mobilesecuritycard.openmobileapi.Session;

import java.io.IOException;

public class UnlockSAMKey {

    private static final String TAG = "com.soldevia.security.sam.cipher.UnlockSAMKey";

    private static final String SW_SUCCESS = "9000";

    private SEService seService = null;

    public UnlockSAMKey(Context context) {
        seService = (SEService) SCServiceHolder.getInstance(context);
    }

    public boolean unlockKey(byte[] data) throws SAMException {
        Session session = null;
        Channel channel = null;
        try {
            // openSession reuses SAMCipherHelper's cached reader when one is set, so this session
            // can come from the same reader as the shared channel.
            session = SAMCipherHelper.openSession(seService);
            channel = session.openLogicalChannel(SAMCipherHelper.getAppletAid());
            return SW_SUCCESS.equals(SecurityUtility.toHexString(channel.transmit(SAMCipherHelper
                    .wrapCommand(data, KeyParts.buildBlock7()))));
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
            throw new SAMException("Not able to decrypt challenge in SAM.", e);
        } finally {
            if (channel != null) {
                channel.close();
            }
            // Besides closing this session, closeSession calls closeSessions on the reader and
            // clears the cached reader, so the next openSession fetches readers again.
            SAMCipherHelper.closeSession(session);
        }
    }

}
