/*
 * Builds a file-key handler and a device-key handler on one shared cipher and lets
 * SecurityUtility.decryptData turn the hex token into text. It then writes that text to the given
 * path, replacing any file already there, and returns the same path. The device list comes from
 * setDeviceParameters; until that is called the field is null, and null is what is passed on.
 */
package com.soldevia.security.services;

import android.content.Context;

import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.keyhandler.SWFileKeyHandler;
import com.soldevia.security.keyhandler.SWKeyHandler;
import com.soldevia.security.sw.cipher.helper.SWKeyCipher;
import com.soldevia.security.util.SecurityUtility;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Opens data shared with another app of the package: the token is decrypted under the device's
 * key and written to the file given, whose path is returned.
 */
public class FileSharingService {

    private final Context context;
    private List deviceParameters;

    public FileSharingService(Context context, String packageName) {
        this.context = context;
    }

    public void setDeviceParameters(List deviceParameters) {
        this.deviceParameters = deviceParameters;
    }

    public String shareFile(String encryptedToken, String filePath) throws SecurityException {
        SWKeyCipher cipher = new SWKeyCipher();
        // Decryption runs before the output file is opened, so a token that fails to decrypt
        // leaves the target path untouched.
        String value = SecurityUtility.decryptData(new SWFileKeyHandler(context, cipher, deviceParameters),
                new SWKeyHandler(context, cipher), cipher, encryptedToken);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filePath);
            // The text was already trimmed inside decryptData and is written in the platform's
            // default charset; an IOException becomes a SecurityException, and the stream is
            // closed in every case.
            out.write(value.getBytes());
            return filePath;
        } catch (IOException e) {
            throw new SecurityException(e.getMessage(), e);
        } finally {
            SecurityUtility.closeQuietly(out);
        }
    }
}
