/*
 * Decrypts content with AES in ECB mode without padding. The key is derived from the device seed,
 * the device parameters and a license type. The constructor wires one SWKeyCipher into
 * SWKeyHandler and SWFileKeyHandler; decryptContent then derives the seed, turns it into the key
 * and decrypts, with no state kept between calls.
 */
package com.soldevia.security.sw.cipher;

import android.content.Context;

import com.soldevia.security.cipher.impl.CipherHelper;
import com.soldevia.security.exceptions.SAMException;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.keyhandler.SWFileKeyHandler;
import com.soldevia.security.keyhandler.SWKeyHandler;
import com.soldevia.security.sw.cipher.helper.SWKeyCipher;
import com.soldevia.security.util.LicenseType;

import java.util.List;

/**
 * Software cipher class.<br>
 * Decrypts content with an AES key derived from the device seed.
 */
public class ContentSWCipher extends CipherHelper {

	private static final String LOG_TAG = ContentSWCipher.class.getName();
	/**
	 * Context passed at creation
	 */
	private Context context = null;
	/**
	 * Content key bytes
	 */
	private byte[] contentKey = null;
	/**
	 * Key handler deriving the AES keys from the seed
	 */
	private SWKeyHandler keyDeriver = null;

	/**
	 * AES encryption and decryption in software
	 */
	private SWKeyCipher swKeyCipher = null;

	/**
	 * Seed provider class
	 */
	private SWFileKeyHandler seedSource = null;

	private List deviceParameters;

	/**
	 * Creates the context for software cipher operations.<br>
	 * 
	 * @param context
	 *            context used by the key handlers
	 * @param contentKey
	 *            content key bytes
	 * @param deviceParameters
	 *            device parameters used to derive the keys
	 */
	public ContentSWCipher(Context context, byte[] contentKey, List deviceParameters) {
		this.context = context;
		this.contentKey = contentKey;

		// Must exist before the two handlers, which are handed this same instance.
		swKeyCipher = new SWKeyCipher();
		keyDeriver = new SWKeyHandler(context, swKeyCipher);
		seedSource = new SWFileKeyHandler(context, swKeyCipher, deviceParameters);
		this.deviceParameters = deviceParameters;
	}

	public byte[] decryptContent(byte[] encryptedData ,LicenseType licensetype) throws SAMException, SecurityException {
		byte[] seedData = seedSource.deriveKey();
		// The caller's license type is an input to the derivation, alongside the device parameters
		// given at construction.
		byte[] key = keyDeriver.deriveKey(seedData, deviceParameters, licensetype);
		// No padding is stripped: a 48-byte input yields 48 bytes, and an input whose length is
		// not a multiple of 16 fails.
		return swKeyCipher.decryptNoPadding(encryptedData, key);
	}

}
