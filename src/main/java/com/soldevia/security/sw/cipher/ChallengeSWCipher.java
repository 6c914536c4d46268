/*
 * Encrypts and decrypts data with AES in ECB mode without padding, using a key read back from
 * storage. Each call derives the seed through SWFileKeyHandler from the device parameters and
 * passes it to SWKeyHandler.getKeyFromStored. It then runs SWKeyCipher with the returned key; both
 * handlers and the cipher calls share one SWKeyCipher instance.
 */
package com.soldevia.security.sw.cipher;

import android.content.Context;

import com.soldevia.security.cipher.impl.CipherHelper;
import com.soldevia.security.exceptions.SAMException;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.keyhandler.SWFileKeyHandler;
import com.soldevia.security.keyhandler.SWKeyHandler;
import com.soldevia.security.sw.cipher.helper.SWKeyCipher;

import java.util.List;

public class ChallengeSWCipher extends CipherHelper {

	private static final String LOG_TAG = ChallengeSWCipher.class.getName();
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
	 * @param deviceParameters
	 *            device parameters used to derive the seed
	 */
	public ChallengeSWCipher(Context context, List deviceParameters) {

		this.deviceParameters = deviceParameters;
		// Created before the two handlers because both are handed this same instance; reversing
		// the order would pass them null.
		swKeyCipher = new SWKeyCipher();
		keyDeriver = new SWKeyHandler(context, swKeyCipher);
		seedSource = new SWFileKeyHandler(context, swKeyCipher,this.deviceParameters);
	}

	public byte[] decrypt(byte[] data) throws SAMException, SecurityException {
		// Nothing is cached, so every call derives the seed and key again. The input length must
		// be a multiple of 16 bytes, for example 32 bytes in gives 32 bytes out.
		byte[] seedData = seedSource.deriveKey();
		byte[] key = keyDeriver.getKeyFromStored(seedData);
		byte[] result =  swKeyCipher.decryptNoPadding(data, key);
		return  result;
	}

	public byte[] encrypt(byte[] data) throws SAMException, SecurityException {

		byte[] seedData = seedSource.deriveKey();
		byte[] key = keyDeriver.getKeyFromStored(seedData);
		
		// Uses the same stored key as decrypt, so data encrypted here decrypts there while the
		// stored key and seed stay unchanged.
		return swKeyCipher.encryptNoPadding(data, key);
	}
}
