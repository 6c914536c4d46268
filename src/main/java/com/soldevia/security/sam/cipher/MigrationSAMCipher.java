/*
 * Runs a key migration through the secure element applet over the shared channel from
 * SAMCipherHelper. The constructor reads date bytes from ServerDateHelper. Unless skip is true, it
 * first sends an initialization command built from the device signature, the KeyParts block 3
 * prefix, key prefix, device hash and those date bytes, and it requires a bare 9000 reply. After
 * that, block 4 becomes the prefix that migrateKey puts before each data block. purgeMigrationKey
 * sends a 16-byte block behind block 5.
 */
package com.soldevia.security.sam.cipher;

import android.content.Context;
import android.util.Log;

import com.soldevia.security.db.helper.ServerDateHelper;
import com.soldevia.security.exceptions.SAMException;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.keyparts.builder.KeyParts;
import com.soldevia.security.services.impl.SCServiceHolder;
import com.soldevia.security.util.SecurityUtility;
import com.mobilesecuritycard.openmobileapi.Channel;
import com.mobilesecuritycard.openmobileapi.SEService;

import java.io.IOException;

public class MigrationSAMCipher {
    private static final String TAG = "com.soldevia.security.sam.cipher.MigrationSAMCipher";
    private static final String SW_SUCCESS = "9000";
    /**
     * A 16-byte body for the purge command. Java fills a new array with zeros, and only its length
     * enters the length byte.
     */
    private static final byte[] EMPTY_BLOCK = new byte[16];
    private SEService seService = null;
    private byte[] migrationKey = null;

    public MigrationSAMCipher(Context context, byte[] deviceSignature, boolean skip)
            throws SAMException, SecurityException {
        seService = (SEService) SCServiceHolder.getInstance(context);
        // The date is read even when skip is true, so any exception from ServerDateHelper still
        // aborts construction.
        byte[] dateBytes = ServerDateHelper.getDateBytes(context);
        if (!skip)
            initMigration(deviceSignature, context, dateBytes);
        // This is set only after initMigration returns, so a failed initialization throws out of
        // the constructor and no object is produced.
        migrationKey = KeyParts.buildBlock4();
    }

    private void initMigration(byte[] deviceSignature, Context context, byte[] dateBytes)
            throws SAMException, SecurityException {
        try {
            final Channel channel = SAMCipherHelper.getChannel(seService,
                    SAMCipherHelper.getAppletAid());
            byte[] migrationCommand = SAMCipherHelper.buildMigrationCommand(deviceSignature,
                    KeyParts.buildBlock3(), context, dateBytes);
            byte[] initializationResponse = channel.transmit(migrationCommand);
            // The whole reply must be exactly 90 00; a reply that carries data bytes also counts
            // as failure.
            if (!SW_SUCCESS.equals(SecurityUtility.toHexString(initializationResponse))) {
                throw new SAMException("Unable to initialized.");
            }
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
            throw new SAMException("Not able to initilize migration.", e);
        }
    }

    public byte[] migrateKey(byte[] data) throws SAMException {
        // migrateKey and purgeMigrationKey lock on the same TAG string across all instances, so a
        // purge never interleaves with a migration.
        synchronized (TAG) {
            try {
                final Channel channel = SAMCipherHelper.getChannel(seService,
                        SAMCipherHelper.getAppletAid());
                byte[] _cmd = SAMCipherHelper.wrapCommand(data, migrationKey);
                long _start = System.currentTimeMillis();
                byte[] _response = channel.transmit(_cmd);
                // Logs only the transmit time in milliseconds; it has no effect on the returned
                // bytes.
                Log.i(TAG, "_response-->" + (System.currentTimeMillis() - _start));
                return SAMCipherHelper.checkResponse(_response);
            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
                throw new SAMException("Not able to migrate key.", e);
            }
        }
    }

    public void purgeMigrationKey() throws SAMException {
        synchronized (TAG) {
            try {
                final Channel channel = SAMCipherHelper.getChannel(seService,
                        SAMCipherHelper.getAppletAid());
                byte[] cmd = SAMCipherHelper.wrapCommand(EMPTY_BLOCK, KeyParts.buildBlock5());
                SAMCipherHelper.checkResponse(channel.transmit(cmd));
            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
                throw new SAMException("error purging migrate key.", e);
            }
        }
    }

}
