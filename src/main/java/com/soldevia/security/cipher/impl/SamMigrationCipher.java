/*
 * Adapts MigrationSAMCipher, built from the context, device key and secondary-key flag, to the
 * CryptoEngine interface. The engine is reached through reset, which purges the migration key, and
 * through hashData, which migrates the given key data.
 */
package com.soldevia.security.cipher.impl;

import android.content.Context;
import android.util.Log;

import com.soldevia.security.crypto.CryptoEngine;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.exceptions.UnknownSAMResponseException;
import com.soldevia.security.sam.cipher.MigrationSAMCipher;

public class SamMigrationCipher implements CryptoEngine {
    private static final String MIGRATION_TAG = "MigrationError";
    private MigrationSAMCipher engine;

    /**
     * The engine is created once here and used by reset and hashData for the life of this object.
     */
    public SamMigrationCipher(Context context, byte[] deviceKey, boolean secondaryKey) throws SecurityException {
        this.engine = new MigrationSAMCipher(context, deviceKey, secondaryKey);
    }

    @Override
    public byte[] computeMac(byte[] input, byte[] key) throws SecurityException {
        return null;
    }

    @Override
    public byte[] verifyMac(byte[] mac, byte[] input, byte[] key) throws SecurityException {
        return null;
    }

    @Override
    public byte[] encryptWithKey(byte[] bytesToJoin, byte[] deviceKey) throws SecurityException {
        return null;
    }

    @Override
    public byte[] decryptWithKey(byte[] data, byte[] key) throws SecurityException {
        return null;
    }

    @Override
    public byte[] wrapKey(byte[] key, byte[] rsaPrivateKey) throws SecurityException {
        return null;
    }

    @Override
    public void reset() throws SecurityException {
        this.engine.purgeMigrationKey();
    }

    @Override
    public byte[] hashData(byte[] dataToHash) throws SecurityException {
        try {
            return this.engine.migrateKey(dataToHash);
        } catch (UnknownSAMResponseException e) {
            Log.e(MIGRATION_TAG, e.getMessage(), e);
            return new byte[0];
        }
    }

    @Override
    public byte[] compress(byte[] dataToCompress) throws SecurityException {
        return null;
    }

    @Override
    public byte[] pad(byte[] compressedData) throws SecurityException {
        return null;
    }

    @Override
    public byte[] unpad(byte[] encryptedData) throws SecurityException {
        return null;
    }
}
