/*
 * Holds one AES decryption cipher whose key is the content key recovered by ContentKeyCipher and
 * built into an AES key by KeyBuilder. Streaming callers invoke encryptRange once per chunk and
 * then generateRandomBytes once; one-shot callers use decryptRange.
 */
package com.soldevia.security.cipher.impl;

import android.content.Context;
import android.util.Log;

import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.keyprovider.KeyBuilder;
import com.soldevia.security.util.LicenseType;

import java.util.List;

import javax.crypto.Cipher;

public class ContentDecryptor extends AbstractCipherDecryptor {
    private static final String CBC_TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String ECB_TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final String FIXED_KEY_HEX = "YOUR_KEY_HEX";
    private Cipher cipher = null;
    private List deviceParameters;

    /**
     * isNative is passed to ContentKeyCipher as its secondaryKey flag, and an empty encrypted key
     * makes construction throw.
     */
    public ContentDecryptor(Context context, byte[] encryptedCEK, byte[] deviceKey, boolean isNative, List list, LicenseType licenseType) throws SecurityException {
        this.deviceParameters = list;
        // Mode 2 is Cipher.DECRYPT_MODE
        this.cipher = CipherHelper.createCipher(ECB_TRANSFORMATION, new KeyBuilder().buildAesKey(new ContentKeyCipher(context, deviceKey, isNative, this.deviceParameters).decryptKey(encryptedCEK, licenseType)), null, 2);
    }

    @Override
    public byte[] encryptRange(byte[] data, int offset, int limit) throws SecurityException {
        return CipherHelper.update(this.cipher, data, offset, limit);
    }

    @Override
    public byte[] decryptRange(byte[] data, int offset, int limit) throws SecurityException {
        long startTime = System.currentTimeMillis();
        byte[] decryptedData = CipherHelper.doFinal(this.cipher, data, offset, limit);
        Log.i("DATA_DECRYPTION-->", (System.currentTimeMillis() - startTime) + "");
        return decryptedData;
    }

    @Override
    public byte[] generateRandomBytes() throws SecurityException {
        return CipherHelper.doFinal(this.cipher);
    }
}
