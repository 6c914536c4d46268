/*
 * Wraps one SecureFileHandler created at construction and forwards calls to it: decryptFile loads
 * the named encrypted file and generateKey returns a session key. Any SecurityException from the
 * handler passes through unchanged.
 */
package com.soldevia.security.impl;

import android.content.Context;

import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.services.SecureFileHandler;
import com.soldevia.security.spi.SecureFileLoader;

public class StorageImpl implements SecureFileLoader {

	private SecureFileHandler storageService = null;

	public StorageImpl(Context ctx) {
		this.storageService = new SecureFileHandler(ctx);
	}

	@Override
	public void decryptFile(String encryptedFile) throws SecurityException {
		this.storageService.loadEncryptedFile(encryptedFile);
	}

	@Override
	public String generateKey() throws SecurityException {
		return this.storageService.generateSessionKey();
	}
}
