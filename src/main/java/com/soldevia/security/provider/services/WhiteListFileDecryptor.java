/*
 * Derives the device's file key, uses it to recover the stored key, reads the list file from the
 * app's private files directory and decrypts its bytes in ECB mode with that stored key. One
 * SWKeyCipher, made fresh for each call, serves both the key handler and the decryption, and the
 * plain bytes are returned to the caller.
 */
package com.soldevia.security.provider.services;

import android.content.Context;

import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.keyhandler.SWFileHelper;
import com.soldevia.security.keyhandler.SWFileKeyHandler;
import com.soldevia.security.keyhandler.SWKeyHandler;
import com.soldevia.security.services.DeviceCapabilityChecker;
import com.soldevia.security.sw.cipher.helper.SWKeyCipher;

/** Reads the white list of processes, which is kept encrypted under the device's key. */
public class WhiteListFileDecryptor {

    private static final String LIST_FILE = "processesList.txt";

    private final Context context;

    public WhiteListFileDecryptor(Context context, DeviceCapabilityChecker capability) {
        this.context = context;
    }

    public byte[] decryptWhiteList() throws SecurityException {
        SWKeyCipher cipher = new SWKeyCipher();
        byte[] key = new SWKeyHandler(context, cipher).getKeyFromStored(new SWFileKeyHandler(context).deriveKey());
        // getFileStreamPath resolves the name inside the app's files directory, so only the file
        // name is fixed here.
        byte[] data = SWFileHelper.readFile(context.getFileStreamPath(LIST_FILE).getPath());
        return cipher.decryptEcb(data, key);
    }
}
