/*
 * Reads a date from the secure element applet. readServerDate sends a 16-byte block behind the
 * KeyParts block 8 prefix on the shared channel from SAMCipherHelper, and it logs how long the
 * exchange took. It returns the reply with its status word removed by checkResponse, which throws
 * on the known error words.
 */
package com.soldevia.security.sam.cipher;

import android.content.Context;
import android.util.Log;

import com.soldevia.security.exceptions.SAMException;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.keyparts.builder.KeyParts;
import com.soldevia.security.services.impl.SCServiceHolder;
import com.mobilesecuritycard.openmobileapi.SEService;

import java.io.IOException;

public class SAMServerDateReader {

    private static final String TAG = "com.soldevia.security.sam.cipher.SAMServerDateReader";

    private SEService seService = null;

    public SAMServerDateReader(Context context) {
        seService = (SEService) SCServiceHolder.getInstance(context);
    }

    public byte[] readServerDate() throws SAMException, SecurityException {
        try {
            long dstart = System.currentTimeMillis();
            byte[] actual = SAMCipherHelper.getChannel(seService, SAMCipherHelper.getAppletAid())
                    .transmit(SAMCipherHelper.wrapCommand(new byte[16], KeyParts.buildBlock8()));
            Log.i("SERVER_DATE_TIME--->", (System.currentTimeMillis() - dstart) + "");
            return SAMCipherHelper.checkResponse(actual);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
            throw new SAMException("Not able to get Server Date.", e);
        }
    }

}
