/*
 * Returns a new four-byte array assembled from four fixed private static bytes. Each byte is read
 * through its own private accessor, in order from first to fourth, and KeyPrefixBuilder places the
 * result at offsets 4 to 7 of the key prefix.
 */
package com.soldevia.security.keyderivation;

/**
 * <p><b>Description:</b><br>
 * The KeyBytes class provides the 4 key bytes used in deriving the encryption key.<br>
 *
 */
public class KeyBytes {

	private static byte keyByte1 = (byte) 0x9b;

	private static byte keyByte2 = (byte) 0x95;

	private static byte keyByte3 = (byte) 0xea;

	private static byte keyByte4 = (byte) 0x81;


	private static byte fourthKeyByte() {
		return keyByte4;
	}

	//-----------------------------------------------------------------------------------------------------
	public static byte[] getKeyBytes()	{
		// A new array is built on every call, so a caller that modifies it cannot alter the stored
		// bytes.
		byte [] key = new byte[4];
		key[0]= firstKeyByte();
		key[1] =secondKeyByte();
		key[2]= thirdKeyByte();
		key[3] =fourthKeyByte();
		return key;
	}//-----------------------------------------------------------------------------------------------------

	private static byte firstKeyByte() {
		return keyByte1;
	}


	private static byte secondKeyByte() {
		return keyByte2;
	}

	private static byte thirdKeyByte() {
		return keyByte3;
	}


}//End of the class
