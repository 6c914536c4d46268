/*
 * Builds the 8-byte prefix that DerivedKeyGenerator mixes into the key hash. PrefixBytes supplies
 * the leading bytes and KeyBytes' four bytes fill offsets 4 to 7. The context argument is not
 * read.
 */
package com.soldevia.security.keyderivation;

import android.content.Context;

/**
 * <p><b>Description:</b><br>
 * The KeyPrefixBuilder class provides 4 prefix bytes followed by the 4 bytes of KeyBytes.<br>
 *This value use in the deriving the key 
 */
public class KeyPrefixBuilder {

	/********************************************************************************************************************
	 *<p><b>Description:</b><br>
         *Method to build 8 byte prefix which is used in encryption key deriver.
	 ********************************************************************************************************************/
	public static byte[] buildKeyPrefix(Context context)  {
		byte [] bytes = new byte[8];

		// Copies as many bytes as getPrefixBytes returns. If that exceeds 4, the overlap is
		// overwritten by the key bytes below, and more than 8 would make arraycopy throw.
		System.arraycopy(PrefixBytes.getPrefixBytes(), 0, bytes, 0, PrefixBytes.getPrefixBytes().length);

		//Key bytes always start at offset 4
		byte[] key= KeyBytes.getKeyBytes();
		System.arraycopy(key, 0, bytes, 4, key.length);

		return bytes;

	}//End of the method
	/********************************************************************************************************************/

}//End of the class
