/*
 * Unwraps a file delivered through a content URI using a session AES key. generateSessionKey
 * creates and keeps a hex key, and loadEncryptedFile later uses it to decrypt first the file's URI
 * and then the file's bytes. The decrypted bytes are split into a tail block, which goes to the
 * key store, and the remainder, which is written out as a key file. generateSessionKey must run
 * first on the same instance, since sessionKey starts unset.
 */
package com.soldevia.security.services;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.helpers.KeyEncryptor;
import com.soldevia.security.keyhandler.SWFileHelper;
import com.soldevia.security.keyhandler.SWFileKeyHandler;
import com.soldevia.security.util.SecurityUtility;

public class SecureFileHandler {

    private static final int KEY_LENGTH_BITS = 128;
    private KeyEncryptor aesCipher;
    /**
     * Hex form of the last key from generateSessionKey; every decrypt call in loadEncryptedFile
     * uses it.
     */
    private String sessionKey;
    private SWFileKeyHandler keyStorage;
    private Context context;

    public SecureFileHandler(Context context) {
        this.context = context;
        keyStorage = new SWFileKeyHandler(context);
        aesCipher = new KeyEncryptor(context);
    }

    public void loadEncryptedFile(String encryptedKeyHex) throws SecurityException {
        ParcelFileDescriptor fileDescriptor;
        final byte[] decryptedFileName;
        try {
            decryptedFileName =
                    aesCipher.decrypt(sessionKey,
                            SecurityUtility.hexToBytes(encryptedKeyHex));
            fileDescriptor =
                    context.getContentResolver()
                            .openFileDescriptor(
                                    Uri.parse(new String(decryptedFileName)), "r");
        } catch (Exception e) {
            throw new SecurityException(e.getMessage(), e);
        }
        byte[] encryptedData = SWFileHelper.readKeyFromDescriptor(fileDescriptor.getFileDescriptor());
        byte[] aesKey = aesCipher.decrypt(sessionKey, encryptedData);
        // The tail block goes to key storage, and stripTrailer16 yields the part saved as the key
        // file.
        byte[] key1 = SWFileHelper.getTailBlock(aesKey);
        keyStorage.storeKey(key1);
        byte[] fileContent = SWFileHelper.stripTrailer16(aesKey);
        SWFileHelper.saveKeyFile(context, fileContent);
    }


    public String generateSessionKey() {
        byte[] sessionKeyBytes = SecurityUtility.generateAesKey(KEY_LENGTH_BITS);
        sessionKey = SecurityUtility.toHexString(sessionKeyBytes);
        return sessionKey;
    }


}
