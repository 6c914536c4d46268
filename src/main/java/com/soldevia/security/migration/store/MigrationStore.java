/*
 * Helpers shared by the migration handlers: saving scan progress in the scms.db database, folding
 * batch counters into totals, hashing license keys and parsing version-one headers.
 */
package com.soldevia.security.migration.store;

import android.content.Context;

import com.soldevia.security.database.MigrationCompletionDetailsHandler;
import com.soldevia.security.model.ScanTask;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.migration.model.MigrationCounters;
import com.soldevia.security.parsers.FileHeader2;
import com.soldevia.security.parsers.Ver1FileHeaderParser;
import com.soldevia.security.util.SecurityUtility;

public class MigrationStore {
	private MigrationCompletionDetailsHandler database;

	public MigrationStore(Context ctx) {
		database = MigrationCompletionDetailsHandler.getInstance(ctx,
				"scms.db", null, 4);
	}

	/**
	 * Adds progress to the task's start time and writes the task back, so a later scan skips that
	 * many more index lines; a task at 40 advanced by 50 becomes 90.
	 */
	public void updateProgress(long progress, ScanTask task) {
		task.setStartTime(task.getStartTime() + progress);
		database.update(task);
	}

	/**
	 * Moves each counter from src to dst and zeroes src, so merging the same batch object again
	 * after more work adds only the new counts.
	 */
	public void mergeCounters(MigrationCounters src, MigrationCounters dst) {
		dst.matchedCount += src.matchedCount;
		src.matchedCount = 0;
		dst.successCount += src.successCount;
		src.successCount = 0;
		dst.processedCount += src.processedCount;
		src.processedCount = 0;
		dst.otherFileCount += src.otherFileCount;
		src.otherFileCount = 0;
		dst.scannedCount += src.scannedCount;
		src.scannedCount = 0;
		dst.failedCount += src.failedCount;
		src.failedCount = 0;
		dst.invalidCount += src.invalidCount;
		src.invalidCount = 0;
	}

	/**
	 * Keeps only the first 16 bytes of the SHA-1 digest before hex encoding; the result is
	 * compared with the hex of a header's license key hash.
	 */
	public String hashToString(byte[] data) throws SecurityException {
		byte[] dataHash = SecurityUtility.sha1(data);
		byte[] hashPrefix = SecurityUtility.copyPrefix(dataHash, 16);
		return SecurityUtility.toHexString(hashPrefix);
	}

	public FileHeader2 parseFileHeader(byte[] data) throws SecurityException {
		Ver1FileHeaderParser parser = new Ver1FileHeaderParser();
		return parser.readBytesHeader(data);
	}

}
