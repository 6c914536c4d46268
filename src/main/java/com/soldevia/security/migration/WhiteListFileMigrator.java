/*
 * Rewrites the start of a key file using the retailer key stored in the database. The constructor
 * loads that key as hex and chooses a migration cipher based on device capability. migrate reads
 * 16 bytes from the file header, hashes them with that cipher, writes the result over the file's
 * first bytes, then resets the cipher. The retailer key must already be stored before this class
 * is constructed.
 */
package com.soldevia.security.migration;

import android.content.Context;
import android.util.Log;

import com.soldevia.security.crypto.CryptoEngine;
import com.soldevia.security.cipher.impl.ListMigrationCipher;
import com.soldevia.security.cipher.impl.SamMigrationCipher;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.services.DeviceCapabilityChecker;
import com.soldevia.security.database.RetailerKeyDatabase;
import com.soldevia.security.model.KeyRecord;
import com.soldevia.security.util.SecurityUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

/**
 * Migrates a key file by rewriting its header with the cipher's hashed output.
 */

public class WhiteListFileMigrator {

	private static final String TAG = "com.soldevia.security.challengeactivities.WhiteListFileMigrator";
	private Context context = null;
	private List deviceParameters;
	CryptoEngine keyHandler = null;
	/**
	 * Passed to the migration cipher; nothing in this class changes it from false.
	 */
	boolean forceUpdate = false;

	public WhiteListFileMigrator(Context context) throws SecurityException {
		this.context = context;
		byte[] key = loadKeyBytes();
		if (DeviceCapabilityChecker.isCapable()) {
			keyHandler = new SamMigrationCipher(this.context, key, forceUpdate);
		} else {
			keyHandler = new ListMigrationCipher(this.context, key, forceUpdate,
					deviceParameters);
		}
	}

	private boolean migrateFile(String keyPath) throws SecurityException {
		File keyFile = new File(keyPath);

		byte[] keyBits = readKeyHeader(keyFile);

		final byte[] afterHashing = keyHandler.hashData(keyBits);

		return writeFile(keyFile, afterHashing);
	}

	private boolean writeFile(File keyFile, byte[] afterHashing) {
		boolean success = false;

		RandomAccessFile raf = null;
		try {

			raf = new RandomAccessFile(keyFile, "rw");
			// Writing starts at offset 0 and the file is not truncated, so bytes past the written
			// length stay as they were.
			raf.seek(0);
			raf.write(afterHashing, 0, afterHashing.length);
			// An IOException gives false rather than throwing, which lets migrate still reset the
			// cipher.
			success = true;
		} catch (IOException e) {
			Log.e(TAG, e.getMessage(), e);
			success = false;
		} finally {
			if (null != raf) {
				try {
					raf.close();
				} catch (IOException e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}
		}
		return success;
	}

	private byte[] readKeyHeader(File keyFileName) throws SecurityException {
		byte[] keyBits;
		FileInputStream is = null;

		try {
			is = new FileInputStream(keyFileName);
			keyBits = new byte[16];
			byte[] buffer = new byte[70];
			// A single read call fills up to 70 bytes; the key bits are the 16 bytes at offsets 6
			// to 21.
			is.read(buffer, 0, buffer.length);
			System.arraycopy(buffer, 6, keyBits, 0, keyBits.length);

		} catch (IOException e) {
			Log.e(TAG, e.getMessage(), e);
			throw new SecurityException(e.getMessage());
		} finally {
			SecurityUtility.closeQuietly(is);
		}

		return keyBits;
	}

	private byte[] loadKeyBytes() {
		RetailerKeyDatabase retailerKeyDatabase = RetailerKeyDatabase.getInstance(context, "scms.db", null, 4);
		KeyRecord retailerKey = retailerKeyDatabase.getRetailerKey();
		// Expects a retailer key record to exist, since its value is read right away.
		String retailerKeyString = retailerKey.getValue();
		return SecurityUtility.hexToBytes(retailerKeyString);
	}

	private void commitKeys() throws SecurityException {
		keyHandler.reset();
	}

	public boolean migrate(String implementationName) throws SecurityException {

		final boolean successful = migrateFile(implementationName);
		// Runs after a successful or failed write, but not when migrateFile throws.
		commitKeys();
		return successful;
	}

}
