/*
 * Walks an index file of encrypted-file entries and migrates, in place, the version-one files
 * whose header carries the current license key hash. Each run skips the lines that earlier runs
 * already handled and caps how many lines it reads. Each matching payload is verified with a
 * cipher chosen by device capability, and the result and a migration flag are written back into
 * the file. Outcomes are recorded in the scms.db migration table. Per-file counters and the task's
 * progress are pushed to the shared counters and to the database in batches of maxCount, under a
 * lock shared by all instances.
 */
package com.soldevia.security.migration2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.soldevia.security.crypto.CryptoEngine;
import com.soldevia.security.cipher.impl.ListMigrationCipher;
import com.soldevia.security.cipher.impl.SamMigrationCipher;
import com.soldevia.security.database.FileMigrationDbHelper;
import com.soldevia.security.model.FileRecord;
import com.soldevia.security.model.ScanTask;
import com.soldevia.security.dtos.EncryptedFileInfo;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.callback.SecurityCheck;
import com.soldevia.security.migration.model.MigrationCounters;
import com.soldevia.security.migration.model.MigrationRecord;
import com.soldevia.security.migration.store.MigrationStore;
import com.soldevia.security.parsers.FileHeader2;
import com.soldevia.security.services.DeviceCapabilityChecker;
import com.soldevia.security.util.SecurityUtility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ReadOnlyMigrationHandler implements SecurityCheck {
	private Context context;
	private String indexFileName;
	private MigrationStore migrationStore = null;
	/**
	 * Also used as the monitor for database and progress updates; because it is a string constant,
	 * it is one lock shared by every instance.
	 */
	private static final String LOG_TAG = "com.soldevia.security.migration.impl.ReadOnlyMigrationHandler";
	CryptoEngine cipher;
	private long maxCount;
	private FileMigrationDbHelper migrationDao;
	List deviceParameters;
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"MM/dd/yyyy_HHmmss");

	public ReadOnlyMigrationHandler(Context c, String indexFileName,
			byte[] dataKey, boolean isStrictModeEnabled, List list,
			long maxCount) throws SecurityException {
		this.context = c;
		this.indexFileName = indexFileName;
		this.deviceParameters = list;
		this.maxCount = maxCount;
		migrationStore = new MigrationStore(c);
		migrationDao = FileMigrationDbHelper.getInstance(context,
				"scms.db", null, 4);
		// Devices passing the capability check use SamMigrationCipher; all others use
		// ListMigrationCipher, which also receives the device parameter list.
		if (DeviceCapabilityChecker.isSupported()) {
			cipher = new SamMigrationCipher(this.context, dataKey,
					isStrictModeEnabled);
		} else
			cipher = new ListMigrationCipher(this.context, dataKey,
					isStrictModeEnabled, deviceParameters);
	}

	private boolean migrateFile(File file, FileHeader2 fileHeader,
			MigrationRecord parameters) throws SecurityException {
		// verifyMac runs with the record's key and IV on the payload taken from the index line's
		// header; its output is what gets written back into the file.
		byte[] decryptedFile = this.cipher.verifyMac(fileHeader.getPayload(),
				parameters.key, parameters.iv);
		// Set before writing so that the flag byte stored at offset 5 marks the file as migrated.
		fileHeader.setMigrationFlag(1);
		return this.writeMigratedFile(file, decryptedFile, fileHeader);

	}

	/*
	 * if true then file has been successfully migrated otherwise false
	 */

	private boolean writeMigratedFile(File file, byte[] decryptedFile,
			FileHeader2 fileHeader) {
		RandomAccessFile raf = null;
		// Nothing to write
		if (SecurityUtility.safeByteLength(decryptedFile) == 0)
			return false;
		// Reached only with non-empty data, so the file is opened only when there is something to
		// write.
		try {
			raf = new RandomAccessFile(file, "rw");
			// Offset 5 holds the flag; write(int) stores only its low byte, and the payload
			// follows from offset 6, overwriting the bytes already there.
			raf.seek(5);
			raf.write(fileHeader.getMigrationFlag());
			raf.write(decryptedFile, 0, decryptedFile.length);
			return true;
		} catch (IOException e) {
			Log.e(LOG_TAG, e.getMessage(), e);
			// I/O failures are logged and reported as false, which the caller records as a failed
			// migration.
			return false;
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
					Log.e(LOG_TAG, e.getMessage(), e);
				}
			}
		}
	}

	@Override
	public void inspect(MigrationRecord parameters, ScanTask currentTask,
			MigrationCounters globalCounters) throws SecurityException,
			IOException {
		long numberOfFilesToSkip = currentTask.getDuration() + currentTask.getStartTime();
		long numberOfFilesToSearch = currentTask.getTimeout();

		long numberOfFiles = 0;
		// Holds counts for the current batch only; mergeCounters moves them into globalCounters
		// and resets them.
		MigrationCounters singleItemCounters = new MigrationCounters();

		BufferedReader br = null;
		FileInputStream fileInputStream = null;

		SQLiteDatabase db = null;
		// Reused for every insert; path, date and status are all set again before each one.
		FileRecord fileRecord = new FileRecord();

		// Hex of the first 16 bytes of the SHA-1 of the record's license key hash, compared below
		// with each header's hash in hex.
		String encryptedLicenseKeyHashHex = migrationStore
				.hashToString(parameters.licenseKeyHash);
		Log.i(LOG_TAG,
				"Currently migrating files with license key hash: "
						+ encryptedLicenseKeyHashHex);

		// Opening the writable database is serialised on the shared lock along with the other
		// database work.
		synchronized (LOG_TAG) {
			db = migrationDao.getWritableDatabase();

		}

		try {
			fileInputStream = context.openFileInput(indexFileName);

			br = new BufferedReader(new InputStreamReader(fileInputStream));

			String lineRead = "";

			long migrationSuccessCount = 0;
		

			while (true) {
				lineRead = br.readLine();
				if (lineRead == null) {
					break;
				}

				// Checked before incrementing, so reading stops once the line position reaches the
				// timeout value.
				if (numberOfFiles >= numberOfFilesToSearch) {
					break;
				}
				numberOfFiles++;
				if (numberOfFiles <= numberOfFilesToSkip) {
					continue;
				}

				EncryptedFileInfo encryptedFileInfo = SecurityUtility
						.parseEncryptedFileInfo(lineRead);
				
				// Index paths are resolved against the record's directory. A missing file is
				// skipped before any counter or the bookmark increment is touched.
				String filePath = SecurityUtility.getCanonicalPathOf(parameters.directory + "/"+ encryptedFileInfo.getFilePath());
				File crf = new File(filePath);
				if (!crf.exists()) {
					Log.e(LOG_TAG,
							"File not found during retriving license key from file. File Name: "
									+ filePath);
					continue;
				}

				// The header comes from the index line's hex field, not from the file on disk.
				byte[] fileHeaderBytes = SecurityUtility
						.hexToBytes(encryptedFileInfo.getFileHeader());

				boolean isVersionOneFile = SecurityUtility
						.isVersionOne(fileHeaderBytes);

				if (isVersionOneFile) {
					FileHeader2 fileHeader2 = migrationStore
							.parseFileHeader(fileHeaderBytes);
					int isMigrated = fileHeader2.getMigrationFlag();
					String fileLicenseKeyHash = SecurityUtility
							.toHexString(fileHeader2.getLicenseKeyHash());
					// Headers with another license key are counted as other files and left
					// unchanged.
					if (encryptedLicenseKeyHashHex.equals(fileLicenseKeyHash)) {
						
						singleItemCounters.matchedCount++;
						// Flag 0 means not yet migrated, and flag 1 counts as success without
						// rewriting. Any other value is recorded with status -1 as invalid.
						if (isMigrated == 0) {
							SecurityUtility.logDebug(LOG_TAG,
									"Migration Started for File:"+filePath);
							boolean returnFileStatus = this.migrateFile(crf,
									fileHeader2, parameters);
							fileRecord.setFilePath(crf.getAbsolutePath());
							fileRecord.setDate(dateFormat.format(new Date()));
							if (returnFileStatus) {
								fileRecord.setStatus(String.valueOf(1));
								synchronized (LOG_TAG) {
									// Status 1 records success; status 0 records a failed verify
									// or write.
									migrationDao.insert(fileRecord, db);
								}
								singleItemCounters.successCount++;
								
								SecurityUtility.logDebug(LOG_TAG,
										"Migration Success for File->" + filePath + "  SuccessCount:" +singleItemCounters.successCount);
							} else {
								fileRecord.setStatus(String.valueOf(0));
								synchronized (LOG_TAG) {
									migrationDao.insert(fileRecord, db);
								}
								singleItemCounters.failedCount++;
								SecurityUtility.logDebug(LOG_TAG,
										"Migration Failed for File->" + filePath + "  failedCount:" +singleItemCounters.failedCount);
								
							}
						} else if (isMigrated == 1) {
							singleItemCounters.successCount++;
							SecurityUtility.logDebug(LOG_TAG,
									"Migration Already Done:" + filePath + "  successCount:" +singleItemCounters.successCount);
							synchronized (LOG_TAG) {
								// A status-1 row is added only when isFilePathPending returns
								// false; the check and the insert share one lock, so another
								// handler cannot interleave between them.
								boolean isPendingInDb = migrationDao
										.isFilePathPending(crf
												.getAbsolutePath());
								if (!isPendingInDb) {
									fileRecord.setFilePath(crf
											.getAbsolutePath());
									fileRecord.setDate(dateFormat
											.format(new Date()));
									fileRecord.setStatus(String
											.valueOf(1));
									migrationDao.insert(fileRecord,db);
								}
							}

						} else {
							Log.i(LOG_TAG,
									"Invalid fileCount-->"+crf.getAbsolutePath());
							fileRecord.setFilePath(crf.getAbsolutePath());
							fileRecord.setDate(dateFormat.format(new Date()));
							fileRecord.setStatus(String.valueOf(-1));
							synchronized (LOG_TAG) {
								migrationDao.insert(fileRecord, db);
							}
							singleItemCounters.invalidCount++;
							SecurityUtility.logDebug(LOG_TAG,
									"[MigratedFileList not Contains this File]Invalid File:"+filePath + "  invalidCount:" +singleItemCounters.invalidCount);
							
						}
					} else {

						singleItemCounters.otherFileCount++;
						SecurityUtility.logDebug(LOG_TAG,
								"[CurrentLicKeyHash Not Matched]Other File:"+filePath + "  otherFileCount" +singleItemCounters.otherFileCount);
														
					}
				} else {
					singleItemCounters.otherFileCount++;
					SecurityUtility.logDebug(LOG_TAG,
							"[Version Number Invalid]Other File:"+filePath + "  otherFileCount:" + singleItemCounters.otherFileCount);

					
				}

				// Reached for every existing file whatever its branch, so processed and scanned
				// always move together.
				singleItemCounters.processedCount++;
				singleItemCounters.scannedCount++;

				// Update the bookmark every maxCount files
				migrationSuccessCount++;
				// This is an equality test. With maxCount 50 and 120 handled files, progress is
				// saved at 50 and at 100, and the last 20 are saved after the loop. A maxCount of
				// zero or less never matches, leaving only the final save.
				if (migrationSuccessCount == maxCount) {
					synchronized (LOG_TAG) {
						migrationStore
								.updateProgress(migrationSuccessCount, currentTask);
						migrationStore.mergeCounters(singleItemCounters,
								globalCounters);
					}
					migrationSuccessCount = 0;
				}
			}

			// Store the files counted since the last bookmark update
			if (migrationSuccessCount != 0) {
				migrationStore
						.updateProgress(migrationSuccessCount, currentTask);
				migrationStore.mergeCounters(singleItemCounters,
						globalCounters);
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage(), e);
			// SecurityException and IOException propagate unchanged; any other exception is
			// wrapped in IOException to fit the declared throws.
			if (e instanceof SecurityException) {
				throw (SecurityException) e;
			}
			if (e instanceof IOException) {
				throw (IOException) e;
			}
			throw new IOException(e);
		} finally {
			// close the input stream, it would be opened the next time we are
			// called
			if (br != null) {
				// Closing the reader also closes the underlying stream; the second close below has
				// no further effect.
				br.close();
			}
			if (fileInputStream != null) {
				fileInputStream.close();
			}
		}
	}
}
