/*
 * Resumes a read-only migration pass over encrypted files that are listed one per line in an index
 * file in app storage. For each line in the task's window, the stored header is hex-decoded. A
 * header that is version one and carries the current license key hash is handled by its status: a
 * pending file (status 0) has its payload run through the cipher's MAC check and a rebuilt header
 * queued as a FileMeta, while already-migrated or invalid files are written to the per-file table.
 * Queued headers are bulk-written in batches, and task progress and counters are pushed to
 * MigrationStore under a lock on the TAG string.
 */
package com.soldevia.security.migration2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.soldevia.security.crypto.CryptoEngine;
import com.soldevia.security.cipher.impl.ListMigrationCipher;
import com.soldevia.security.cipher.impl.SamMigrationCipher;
import com.soldevia.security.database.FileMigrationDbHelper;
import com.soldevia.security.database.MigrationHeaderDbHelper;
import com.soldevia.security.model.FileMeta;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements SecurityCheck; one instance holds the cipher inputs and database helpers, and each
 * inspect call handles one ScanTask's slice of the index.
 */
public class ReadOnlyMigrationHandler2  implements SecurityCheck {
    /**
     * Passed only to ListMigrationCipher, which is used when DeviceCapabilityChecker reports no
     * new cipher support.
     */
    List deviceParameters;
    private static final String TAG = "com.soldevia.security.migration.impl.ReadOnlyMigrationHandler";
    /**
     * Number of queued headers that triggers a bulk write; it is compared against the list size
     * after each processed line.
     */
    private long batchSize;
    /**
     * Formats the time stamp stored with each per-file record, with date and time joined by an
     * underscore into one token.
     */
    private final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM/dd/yyyy_HHmmss");
    private byte[] key;
    private boolean strictMode;
    private FileMigrationDbHelper migrationDb;
    private Context context;
    /**
     * Parses headers, hashes the license key, and keeps task progress and merged counters.
     */
    private MigrationStore statusManager;
    private String indexFileName;
    private MigrationHeaderDbHelper bulkStore;

    public ReadOnlyMigrationHandler2(final Context context, String indexFileName, byte[] key, final boolean strictMode, List deviceParameters, long batchSize) {
        this.context = context;
        this.indexFileName = indexFileName;
        this.key = key;
        this.deviceParameters = deviceParameters;
        this.strictMode = strictMode;
        this.batchSize = batchSize;

        statusManager = new MigrationStore(context);
        // Both helpers come from getInstance with the same database name and version 4, so
        // per-file records and bulk headers go to one database file.
        migrationDb = FileMigrationDbHelper.getInstance(context, "scms.db", null, 4);
        bulkStore = MigrationHeaderDbHelper.getInstance(context, "scms.db", null, 4);

    }

    /**
     * Writes the whole batch, then advances the task's progress by the number of entries written.
     * Any Throwable, Errors included, is logged and rethrown as SecurityException.
     */
    private void insertBatch(List entries, ScanTask scanTask) throws SecurityException {
        try {
            bulkStore.insertHeaders(entries);
            statusManager.updateProgress(entries.size(), scanTask);
            return;
        } catch (Throwable e) {
            Log.e(TAG, "DB bulk insertion failed", e);
            throw new SecurityException("DB bulk insertion failed", e);
        }
    }

    /**
     * Wraps a path, MIME type and base64 header into a FileMeta, appends it to the caller's batch,
     * and returns true after the add.
     */
    private boolean addEntry(String filePath, String station, String data, List entries) {
        FileMeta fileMeta = new FileMeta();
        fileMeta.setFilePath(filePath);
        fileMeta.setMimeType(station);
        fileMeta.setChecksum(data);
        entries.add(fileMeta);
        return true;
    }

    private boolean migrateFile(File file, FileHeader2 fileHeader2, MigrationRecord record, List entries, CryptoEngine cryptService) throws SecurityException {
        // The stored payload goes through verifyMac with the record's key and IV, and the returned
        // bytes become the new payload. The header state is set to 1 before rebuilding, and the
        // base64 form of the rebuilt header is stored as the entry's checksum.
        byte[] encMacedPayload = cryptService.verifyMac(fileHeader2.getPayload(), record.key, record.iv);
        fileHeader2.setState(1);
        byte[] newHeader = buildHeader(fileHeader2, encMacedPayload);

        String checksum = SecurityUtility.base64Encode(newHeader);
        return addEntry(file.getAbsolutePath(), fileHeader2.getMimeType(), checksum, entries);
    }

    // version bytes | status byte | payload | encoded file length
    private byte[] buildHeader(FileHeader2 fileHeader2, byte[] payload) throws SecurityException {
        // getBytes uses the platform default charset; the status is cast to one byte, so only its
        // low eight bits are kept.
        byte[] header = fileHeader2.getVersion().getBytes();
        header = SecurityUtility.concatBytes(header, new byte[]{(byte) fileHeader2.getStatus()});
        header = SecurityUtility.concatBytes(header, payload);
        return SecurityUtility.concatBytes(header, SecurityUtility.encodeFileSize(fileHeader2.getFileLength()));
    }

    @Override
    public void inspect(MigrationRecord record, ScanTask scanTask, MigrationCounters totalCounters) throws SecurityException, IOException {
        SecurityUtility.logDebug(TAG, "In ReadOnly migrateFiles() Method");
        final long startTime = scanTask.getDuration() + scanTask.getStartTime();
        // Upper line bound: the loop processes lines up to and including this number, so with 1250
        // lines skipped and a limit of 2000, 750 lines are handled.
        final long limit = scanTask.getTimeout();
        List batchList = new ArrayList();
        MigrationCounters counters = new MigrationCounters();
        FileInputStream inputStream = null;
        BufferedReader reader = null;
        String line = null;
        CryptoEngine cryptService;
        // Hashed once so that each header's key hash can be compared with it as a hex string.
        String keyHash = statusManager.hashToString(record.licenseKeyHash);
        Log.i(TAG, "Thread DB Id: " + scanTask.getId() + " will start from " + startTime + " : " + limit + ", Already completed: " + scanTask.getStartTime() + " Lic key hash: " + keyHash);
        SQLiteDatabase db = null;
        // All database work locks on TAG, a string constant shared by every instance, so
        // concurrent handlers serialise their writes.
        synchronized (TAG) {
            db = migrationDb.getWritableDatabase();
        }
        // One record object is reused for every per-file insert; each branch sets path, date and
        // status before inserting it.
        FileRecord fileRec = new FileRecord();
        try {
            inputStream = context.openFileInput(indexFileName);
            reader = new BufferedReader(new InputStreamReader(inputStream));

            if (DeviceCapabilityChecker.isNewCipherSupported()) {
                cryptService = new SamMigrationCipher(context, key, strictMode);
            } else {
                cryptService = new ListMigrationCipher(context, key, strictMode, deviceParameters);
            }

            int lineCount = 0;
            int pendingLines = 0;
            // readLine runs before the limit check, so when the limit ends the loop one extra line
            // is read but not processed.
            while (null != (line = reader.readLine()) && lineCount < limit) {
                lineCount++;
                // skip lines already handled in an earlier run
                if (lineCount <= startTime) {
                    continue;
                }

                EncryptedFileInfo fileInfo = SecurityUtility.parseEncryptedFileInfo(line);
                final String absFilePath = SecurityUtility.getCanonicalPathOf(record.directory + "/" + fileInfo.getFilePath());
                File file = new File(absFilePath);
                byte[] header = SecurityUtility.hexToBytes(fileInfo.getFileHeader());

                // Headers that fail the version-one test, or that carry a different key hash,
                // count as other files and are not written to the database.
                if (SecurityUtility.isVersionOne(header)) {
                    FileHeader2 fileHeader2 = statusManager.parseFileHeader(header);
                    final int fileStatus = fileHeader2.getStatus();
                    if (keyHash.equals(SecurityUtility.toHexString(fileHeader2.getKeyHash()))) {
                        counters.checkedCount++;
                        // Status 0 means the file is not yet migrated; its rebuilt header goes to
                        // the batch list instead of straight to the database.
                        if ((fileStatus == 0)) {
                            SecurityUtility.logDebug(TAG, "Migration Started for File:" + absFilePath);
                            boolean flag = migrateFile(file, fileHeader2, record, batchList, cryptService);

                            if (flag) {
                                counters.successCount++;
                                SecurityUtility.logDebug(TAG, "Migration Success for File->" + absFilePath + "  SuccessCount:" + counters.successCount);
                            } else {
                                fileRec.setFilePath(file.getAbsolutePath());
                                fileRec.setDate(DATE_FORMAT.format(new Date()));
                                fileRec.setStatus(String.valueOf(0));
                                synchronized (TAG) {
                                    migrationDb.insert(fileRec, db);
                                }
                                counters.failedCount++;
                                SecurityUtility.logDebug(TAG, "Migration Failed for File->" + absFilePath + "  failedCount:" + counters.failedCount);
                            }
                        } else if (fileStatus == 1) {
                            // Status 1 counts as success and is recorded with status 1 unless
                            // isFilePathPending already reports the path; the check and the insert
                            // hold the same lock, so no other TAG holder runs between them.
                            counters.successCount++;
                            SecurityUtility.logDebug(TAG, "Migration Already Done:" + absFilePath + "  successCount:" + counters.successCount);
                            synchronized (TAG) {
                                if (!migrationDb.isFilePathPending(file.getAbsolutePath())) {
                                    fileRec.setFilePath(file.getAbsolutePath());
                                    fileRec.setDate(DATE_FORMAT.format(new Date()));
                                    fileRec.setStatus(String.valueOf(1));
                                    migrationDb.insert(fileRec, db);
                                }
                            }
                        } else {
                            // Any other status is recorded with status -1 and counted as invalid.
                            Log.i(TAG, "Invalid fileCount-->" + file.getAbsolutePath());
                            fileRec.setFilePath(file.getAbsolutePath());
                            fileRec.setDate(DATE_FORMAT.format(new Date()));
                            fileRec.setStatus(String.valueOf(-1));

                            synchronized (TAG) {
                                migrationDb.insert(fileRec, db);
                            }
                            counters.invalidCount++;
                            SecurityUtility.logDebug(TAG, "[MigratedFileList not Contains this File]Invalid File:" + absFilePath + "  invalidCount:" + counters.invalidCount);
                        }
                    } else {
                        counters.otherCount++;
                        SecurityUtility.logDebug(TAG, "[CurrentLicKeyHash Not Matched]Other File:" + absFilePath + "  otherFileCount" + counters.otherCount);
                    }
                } else {
                    counters.otherCount++;
                    SecurityUtility.logDebug(TAG, "[Version Number Invalid]Other File:" + absFilePath + "  otherFileCount:" + counters.otherCount);
                }

                // Every processed line, whatever its branch, adds to the total and completed
                // counts and to pendingLines, the lines since the last flush.
                counters.totalCount++;
                counters.completedCount++;
                pendingLines++;

                // Flushes when the batch reaches batchSize. insertBatch has already added the
                // entry count to progress, so the second update adds the lines that queued
                // nothing: with batchSize 3 and 5 lines since the last flush, progress grows by 3,
                // then by 2.
                if (batchList.size() == batchSize) {
                    synchronized (TAG) {
                        insertBatch(batchList, scanTask);
                        statusManager.updateProgress(pendingLines - batchList.size(), scanTask);
                        pendingLines = 0;
                        statusManager.mergeCounters(counters, totalCounters);
                        Log.i(TAG, "Threshold reached. Thread DB Id: " + scanTask.getId() + " Total completed count: " + scanTask.getStartTime());
                    }
                    // A fresh list replaces the flushed one rather than clearing it.
                    batchList = new ArrayList();
                }

            }

            // The final flush writes any partial batch and adds the remaining lines; when the list
            // is empty, all pending lines go to progress in one update.
            synchronized (TAG) {
                if (batchList.size() != 0) {
                    insertBatch(batchList, scanTask);
                }
                statusManager.updateProgress(pendingLines - batchList.size(), scanTask);
                statusManager.mergeCounters(counters, totalCounters);
            }

            Log.i(TAG, "Thread completed. Thread DB Id: " + scanTask.getId() + " Total completed count: " + scanTask.getStartTime());
        } catch (Exception e) {
            // Any Exception from the loop is logged and rethrown wrapped as a SecurityException.
            Log.i(TAG, e.getMessage(), e);
            throw new SecurityException("ReadOnly migration failed", e);
        } finally {
            // The reader is closed first, then the stream; an IOException from closing propagates
            // out of inspect.
            if (reader != null) {
                reader.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

}
