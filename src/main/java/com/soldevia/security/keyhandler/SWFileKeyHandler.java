package com.soldevia.security.keyhandler;

import android.content.Context;

import com.soldevia.security.model.KeyRecord;
import com.soldevia.security.database.RetailerKeyDatabase;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.sw.cipher.helper.SWKeyCipher;
import com.soldevia.security.util.DeviceInfo2;
import com.soldevia.security.util.SecurityUtility;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.Properties;

/**
 * SWFileKeyHandler stores the SW file key in the database and derives
 * a key from the device parameters and the stored SW file key.
 */
public class SWFileKeyHandler
{
    private static final byte[] SEED_BYTES = {
	    0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
	    0x00, 0x00, 0x00, 0x00, 0x00, 0x00
    };

    private RetailerKeyDatabase database = null;

    private SWKeyCipher swKeyCipher = null;
    private static final String LOG_TAG = "com.soldevia.security.sw.cipher.keyhandler.SWFileKeyHandler";

    private Context context;

    private List deviceParameters;

    public SWFileKeyHandler( Context context )
    {
	    this.context = context;
        // Both constructors open the same database name and version, so all handlers see one
        // stored key.
        database = RetailerKeyDatabase.getInstance( context, "scms.db", null, 4 );
    }

    public SWFileKeyHandler( Context context, SWKeyCipher swKeyCipher, List deviceParameters )
    {
        this.context = context;
	    this.swKeyCipher = swKeyCipher;
	    this.deviceParameters = deviceParameters;
        database = RetailerKeyDatabase.getInstance( context, "scms.db", null, 4 );
    }

    private boolean saveKeyIfAbsent(String keyValue)
    {
        if (keyValue == null || keyValue.equals(""))
            return false;
        KeyRecord keyRecord = new KeyRecord(keyValue, "sw_file_key");
        KeyRecord stub = database.getSwFileKey();
        // A stored key that is null or blank after trimming counts as absent. Only the first
        // non-blank key is ever kept, yet true is returned even when nothing is inserted.
        boolean expression = stub == null || stub.getKeyValue() == null || stub.getKeyValue().trim().length() <= 0;
        if (expression)
            database.insertKey( keyRecord );
        return true;
    }

    private byte[] loadStoredKey()
    {
	KeyRecord key = database.getSwFileKey();
	String sKey;
	// With no stored record, this returns an empty array, so the derivation appends nothing for
	// the stored key.
	if (key == null)
		return new byte[0];
	else
	    sKey = key.getKeyValue();
	return SecurityUtility.hexToBytes( sKey );
    }

    private boolean hasPasswordFile()
    {
        File file = new File("/mnt/sdcard/Password.properties");
        return file.exists();
    }

    private String readPasswordFromFile() throws SecurityException
    {
	try {
	    Properties properties = new Properties();
	    properties.load(new FileInputStream("/mnt/sdcard/Password.properties"));
	    // This returns null when the property is missing.
	    return properties.getProperty("SW.KEY.PASSWORD");
	}
        catch (Exception e) {
            throw new SecurityException(e.getMessage());
        }
    }

    private static void deletePasswordFile() {
	File file = new File("/mnt/sdcard/Password.properties");
	if (file.exists())
	    file.delete();
    }

    public void storeKey(byte[] keyValue)
    {
        saveKeyIfAbsent(SecurityUtility.toHexString(keyValue));
    }

    public byte[] deriveKey() throws SecurityException
    {
	StringBuilder sBuilder = new StringBuilder();
        // Configured device parameters replace the hardware id plus device id entirely. The same
        // stored key therefore derives a different value depending on which branch runs.
        if ((deviceParameters != null) && (deviceParameters.size() != 0)) {
		sBuilder.append(SecurityUtility.getDeviceParameterValues(context, deviceParameters));
	} else {
		String deviceId = DeviceInfo2.getInstance(context).getDeviceId();
		sBuilder.append(DeviceInfo2.getInstance(context).getCpuId());
		sBuilder.append(deviceId);
	}
	sBuilder.append(SecurityUtility.toHexString(loadStoredKey()));
	// SHA-1 gives 20 bytes, and the first 16 become the key. The input string is encoded with the
	// platform default charset.
	byte derivedKey[] = SecurityUtility.sha1(sBuilder.toString().getBytes());
	byte[] keyValue = new byte[16];
	System.arraycopy(derivedKey, 0, keyValue, 0, keyValue.length);
	return keyValue;
    }

}
