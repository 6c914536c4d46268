/*
 * Derives a 16-byte key. It SHA-1 hashes the concatenation of a device hash, the 8-byte prefix
 * from KeyPrefixBuilder and the caller's content key, then keeps the first 16 of the 20 digest
 * bytes. The device hash comes from DeviceInfo2's device ID and serial number when no device
 * parameters are given; otherwise it comes from the values SecurityUtility reads for the listed
 * parameters. The result depends only on these inputs, so the same content key on the same device
 * with the same parameters always yields the same key.
 */
package com.soldevia.security.keyderivation;

import android.content.Context;
import android.util.Log;

import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.util.DeviceInfo2;
import com.soldevia.security.util.SecurityUtility;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * <p><b>Description:</b><br>
 * This class Generating the key which is used for encryption
 *
 *
 */
public class DerivedKeyGenerator {

	private static final String SERIAL_LABEL = "Serial";

	private static final String LOG_TAG = "com.soldevia.security.keyderivations.DerivedKeys";

	//-----------------------------------------------------------------------------------------------------
	/**<b>Description :</b><br>
	 * This method will return the first 16 bytes of the derived key which is used to encrypt the data
	 *@param  context - Context
	 *@param  content_Key -  Content Key
	 *@param  deviceParameters - Device Parameters List
	 *@return  key
	 *@throws  SecurityException
	 */
	public static byte[] deriveKey(Context context, byte [] content_Key, List deviceParameters) throws SecurityException 	{

		byte [] secondaryKey = null;
		StringBuilder sb = new StringBuilder();
		// A null list and an empty list are treated alike and both fall back to the device ID and
		// serial hash.
		if( (deviceParameters == null) || (deviceParameters.size() == 0) ) {
			//SHA-1 hash of device id and serial number
			secondaryKey = getDeviceHash(context);
		}
		else 	{
			String str = SecurityUtility.getDeviceParameterValues(context, deviceParameters);
			try {
				// getBytes() uses the platform default charset, so the digest depends on that
				// encoding of the parameter string.
				secondaryKey = MessageDigest.getInstance("SHA-1").digest(str.getBytes());
			} catch (NoSuchAlgorithmException nsae) {
				Log.e(LOG_TAG, "Error generating hash.", nsae);
				throw new SecurityException("Error generating hash.");
			}
		}

		byte[] key2 = KeyPrefixBuilder.buildKeyPrefix(context);

		// The device hash is always 20 bytes, since it is a SHA-1 digest, and the prefix is 8
		// bytes. For a 16-byte content key the buffer is 20 + 8 + 16 = 44 bytes.
		int totLength =secondaryKey.length+key2.length+content_Key.length;

		byte [] bytes = new byte[totLength];

		int currentPpsition = 0;
		//Device Feature
		System.arraycopy(secondaryKey, 0, bytes, 0, secondaryKey.length);
		// The layout is: device hash at 0..19, prefix at 20..27, then the content key from 28
		// onward.
		currentPpsition = secondaryKey.length;

		System.arraycopy(key2, 0, bytes, currentPpsition, key2.length);
		currentPpsition += key2.length;

		System.arraycopy(content_Key, 0, bytes, currentPpsition, content_Key.length);

		byte [] result = sha1Hash(bytes);

		byte[] key = new byte[16];

		// Keeps bytes 0..15 of the 20-byte SHA-1 result and drops the last 4.
		System.arraycopy(result, 0, key, 0, 16);

		return key;
	}//-----------------------------------------------------------------------------------------------------


	 /**<b>Description :</b><br>
	  * This method will return the SHA1 Hash bytes of the input bytes
		 *@param  bytes -  Input bytes
		 *@return  hash bytes
		 *@throws  SecurityException
		 */
	private static byte[] sha1Hash(byte [] bytes) throws SecurityException {
		byte[] result = null;
		try {
			result = MessageDigest.getInstance("SHA-1").digest(bytes);
		} catch (NoSuchAlgorithmException nsae) {
			Log.e(LOG_TAG, "Error generating hash.", nsae);
			throw new SecurityException("Error generating hash.");
		}

		return result;
	}//-----------------------------------------------------------------------------------------------------



	 /**<b>Description :</b><br>
	  * This method will return the SHA-1 hash of the device id and serial number
		 *@param  contetx -  Context
		 *@return  hash 
		 *@throws  SecurityException
		 */
	public static byte[]  getDeviceHash(Context contetx) throws SecurityException {
		byte [] hash = null;
		String toHash = null;
		// The ID and serial are joined with no separator before hashing, so only their combined
		// text matters.
		toHash = DeviceInfo2.getInstance(contetx).getDeviceId() + DeviceInfo2.getInstance(contetx).getSerialNumber();
		try {
			hash = MessageDigest.getInstance("SHA-1").digest(toHash.getBytes());
		} catch (NoSuchAlgorithmException nsae) {
			Log.e(LOG_TAG, "Error generating hash.", nsae);
			throw new com.soldevia.security.exceptions.SecurityException("Error generating hash.");
		}


		return hash;
	}//-----------------------------------------------------------------------------------------------------
}//End of the class
