package com.soldevia.security.keyhandler;

import android.content.Context;
import android.util.Log;

import com.soldevia.security.db.helper.ServerDateHelper;
import com.soldevia.security.exceptions.LicenseExpiredException;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.keyderivation.DerivedKeyGenerator;
import com.soldevia.security.sw.cipher.helper.SWKeyCipher;
import com.soldevia.security.util.LicenseType;
import com.soldevia.security.util.SecurityUtility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SWKeyHandler
{
    private SWKeyCipher swKeyCipher = null;
    private static final String LOG_TAG = "com.soldevia.security.sw.cipher.keyhandler.SWKeyHandler";

    private Context context;

    public SWKeyHandler( Context context, SWKeyCipher swKeyCipher )
    {
        this.context = context;
	    this.swKeyCipher = swKeyCipher;
    }

    /**
     * The license check and the last-access update run before derivation, so deriving a key can
     * rewrite the key file.
     */
    public byte[] deriveKey( byte[] keyFile, List deviceParameters, LicenseType licenseType ) throws SecurityException
    {
        byte[] keyValue = getLicensedKey( keyFile, licenseType );

        byte[] derivedKey = DerivedKeyGenerator.deriveKey( context, keyValue, deviceParameters );
        return derivedKey;
    }

    private byte[] copyInto(byte[] dst, byte[] src, int pos, int len)
    {
        System.arraycopy( src, 0, dst, pos, len );
        return dst;
    }

    private byte[] decryptSwKey(byte[] keyFile)
            throws SecurityException
    {
        // The keyFile argument is the secret used for the checksum and the cipher, not file
        // content. The file itself is always read from the application files directory.
        byte[] content = SWFileHandler.readKeyFile( context.getFilesDir().getPath() );
        byte[] payload = SWFileHandler.getPayload(content);
        byte[] iv = SWFileHandler.getIv(content);
        // The stored checksum must equal SHA-256 of keyFile, which is the hash storeWithTimestamp
        // writes. A wrong keyFile fails here with SecurityException before any decryption is
        // tried. A file under 48 bytes has already thrown in getPayload.
        if( !SWFileHandler.verifyChecksum( keyFile, content ) )
            throw new SecurityException( "SW File Key is not valid" );
        byte[] keyBuffer = swKeyCipher.decryptCbc(payload, iv, keyFile);
        return keyBuffer;
    }

    // Decrypted key layout: 16 bytes key, 6 bytes creation time, 6 bytes last access time
    private byte[] getKeyBytes(byte[] keyWithTimes)
    {
        return sliceBytes(keyWithTimes, 0, 16);
    }

    private byte[] getCreationBytes(byte[] keyWithTimes)
    {
        return sliceBytes(keyWithTimes, 16, 6);
    }

    private byte[] getLastAccessBytes(byte[] keyWithTimes)
    {
        // The last access time is at bytes 22..27, so the buffer must be at least 28 bytes long.
        return sliceBytes(keyWithTimes, 22, 6);
    }

    private void checkDeviceTime(byte[] keyBuffer, LicenseType licenseType) throws SecurityException
    {
        byte[] lastAccessTimeBytes = getLastAccessBytes( keyBuffer );
        long lastAccessTime = SecurityUtility.bytesToLong( lastAccessTimeBytes );

        long currentTime = SecurityUtility.currentMinutes();
        // Only a clock that reads earlier than the recorded last access fails; equal times pass.
        // The stored value and currentMinutes must use the same unit.
        if (currentTime < lastAccessTime)
            throw new LicenseExpiredException("The device time is inconsistent.");
    }

    private byte[] sliceBytes( byte[] src, int pos, int len )
    {
        byte[] res = new byte[ len ];
        System.arraycopy( src, pos, res, 0, len );
        return res;
    }

    private void writeEncryptedKey( byte[] keyBuffer, byte[] timeBytes, byte[] keyFile )
            throws SecurityException
    {
        byte[] readyToCryptKey = buildKeyWithDate( keyBuffer, timeBytes );
        byte[] content = SWFileHandler.readKeyFile(context.getFilesDir().getPath());
        byte[] iv = SWFileHandler.getIv( content );
        byte[] encryptedPayload = swKeyCipher.encryptCbc(readyToCryptKey, iv, keyFile);

        SWFileHandler.savePayload( encryptedPayload, context.getFilesDir().getPath() );
    }

    private void updateLastAccess( byte[] keyBuffer, byte[] currentTimeBytes, byte[] keyFile )
            throws SecurityException
    {
        long lastAccessTime = SecurityUtility.bytesToLong( getLastAccessBytes( keyBuffer ) );
        long currentTime = SecurityUtility.bytesToLong( currentTimeBytes );
        // Equal times skip the rewrite. A stored time ahead of the clock is only logged, so this
        // path never moves the last access time backwards.
        if( lastAccessTime == currentTime )
        {
            return;
        }
        if( lastAccessTime > currentTime )
        {
            Log.w( LOG_TAG, "The lastAccsesTime is greator than the currentTime" );
            return;
        }
        writeLastAccess( keyBuffer, currentTimeBytes, keyFile );
    }

    private void writeLastAccess( byte[] keyBuffer, byte[] lastAccessTimeBytes, byte[] keyFile )
            throws SecurityException
    {
        byte[] readyToCryptKey = embedAccessTime( keyBuffer, lastAccessTimeBytes);
        byte[] content = SWFileHandler.readKeyFile( context.getFilesDir().getPath() );
        // The IV in the file is reused, and only the payload is rewritten. The checksum stays
        // valid because keyFile does not change.
        byte[] iv = SWFileHandler.getIv( content );
        byte[] encryptedPayload = swKeyCipher.encryptCbc(readyToCryptKey, iv, keyFile);
        SWFileHandler.savePayload( encryptedPayload, context.getFilesDir().getPath() );
    }

    private byte[] buildKeyWithDate(byte[] keyBuffer, byte[] timeBytes)
    {
        // 28 bytes hold the 16-byte key, 6 bytes of creation time and 6 bytes of last access time.
        // keyBuffer is copied whole from index 0, so it must not exceed 28 bytes. Its bytes 16..21
        // are then replaced by timeBytes, and bytes 22..27 keep whatever keyBuffer held there.
        byte[] keyWithTime = new byte[28];
        System.arraycopy( keyBuffer, 0, keyWithTime, 0, keyBuffer.length );
        return copyInto(keyWithTime, timeBytes, 16, 6);
    }

    private byte[] embedAccessTime(byte[] keyBuffer, byte[] lastAccessTimeBytes)
    {
        // This writes into keyBuffer in place and returns the same array, so the caller's
        // decrypted buffer is changed too.
        return copyInto(keyBuffer, lastAccessTimeBytes, 22, 6);
    }


    public byte[] getKeyFromStored(byte[] keyFile) throws SecurityException
    {
        // Each getter reads, verifies and decrypts the file again.
        byte[] keyWithTimes = decryptSwKey(keyFile);
        return getKeyBytes(keyWithTimes);
    }


    public byte[] getCreationFromStored(byte[] keyFile)
            throws SecurityException
    {
        byte[] keyWithTimes = decryptSwKey(keyFile);
        return getCreationBytes(keyWithTimes);
    }


    public byte[] getLastAccessFromStored(byte[] keyFile)
            throws SecurityException
    {
        byte[] keyWithTimes = decryptSwKey(keyFile);
        return getLastAccessBytes(keyWithTimes);
    }


    public byte[] getLicensedKey(byte[] keyFile, LicenseType licenseType) throws SecurityException
    {
        byte[] keyBuffer = decryptSwKey(keyFile);

        // Only LIMITED_LICENSE enforces the clock check. UNKNOWN_LICENSE also skips the
        // last-access update, so for it the key file is never rewritten.
        if( licenseType == LicenseType.LIMITED_LICENSE )
            checkDeviceTime(keyBuffer, licenseType);
        if( licenseType != LicenseType.UNKNOWN_LICENSE )
        {
            byte[] lastAccessTimeBytes = SecurityUtility.currentTimeBytes();
            updateLastAccess( keyBuffer, lastAccessTimeBytes, keyFile );
        }
        return getKeyBytes(keyBuffer);
    }


    public byte[] readChecksum() throws SecurityException
    {
        byte[] checksum = null;
        byte[] content = SWFileHandler.readKeyFile( context.getFilesDir().getPath() );
        checksum = SWFileHandler.getChecksum( content );
        return checksum;
    }

    public byte[] rekeyStoredKey( byte[] keyFile, byte[] timeBytes) throws SecurityException
    {
        byte[] keyBuffer = decryptSwKey(keyFile);

        // The key bytes and the last access time are kept from the decrypted buffer; only the
        // creation time is replaced.
        writeEncryptedKey( keyBuffer, timeBytes, keyFile );

        return getKeyBytes( keyBuffer );
    }

    public void storeWithTimestamp(byte[] keyFile, byte[] keyValue) throws SecurityException
    {
        byte[] keyBuffer = decryptSwKey(keyFile);
        byte[] content = SWFileHandler.readKeyFile( context.getFilesDir().getPath() );
        byte[] iv = SWFileHandler.getIv( content );

	byte[] readyToCryptKey = buildKeyWithDate(keyBuffer, ServerDateHelper.parseDateToBytes( new SimpleDateFormat( "dd-mm-yyyy HH:mm:ss" ).format( new Date() ) ));
        readyToCryptKey = embedAccessTime(readyToCryptKey, SecurityUtility.currentTimeBytes());

        byte[] encryptedPayload = swKeyCipher.encryptCbc(readyToCryptKey, iv, keyValue);
        byte[] checksum = SecurityUtility.sha256( keyValue );

        // The payload is saved before the checksum. Both writes must succeed for later reads with
        // keyValue to pass verifyChecksum.
        SWFileHandler.savePayload( encryptedPayload, context.getFilesDir().getPath() );
        SWFileHandler.saveChecksum( checksum, context.getFilesDir().getPath() );
    }

    public void updateLastAccessTime( byte[] keyFile, byte[] lastAccessBytes ) throws SecurityException
    {
        byte[] keyBuffer = decryptSwKey(keyFile);
        // This writes unconditionally, unlike updateLastAccess, so it can move the stored last
        // access time backwards.
        writeLastAccess(keyBuffer, lastAccessBytes, keyFile);
    }
}
