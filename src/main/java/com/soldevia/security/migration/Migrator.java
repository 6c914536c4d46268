/*
 * Drives a resumable, multi-threaded migration of the encrypted files listed in an index file, and
 * reports the outcome to a server. migrateContent first resends unacknowledged server reports. It
 * then builds or decrypts the index into the app's private files, reads a key block from the first
 * eligible file header, and fetches the matching key from the server. The index line count is
 * split into ranges that are stored as ScanTask rows keyed by the index hash, so a later run can
 * resume any range whose processed count is below its size. Each range runs as a MigrationTask on
 * a fixed thread pool, and all tasks share one MigrationCounters. A status row per license name
 * records the result locally, and the server's response code is stored in its retry count.
 */
package com.soldevia.security.migration;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.soldevia.security.crypto.CryptoEngine;
import com.soldevia.security.cipher.impl.ListMigrationCipher;
import com.soldevia.security.cipher.impl.SamMigrationCipher;
import com.soldevia.security.database.AuditDatabaseHelper;
import com.soldevia.security.database.DatabaseHelper;
import com.soldevia.security.database.FileMigrationDbHelper;
import com.soldevia.security.database.MigrationCompletionDetailsHandler;
import com.soldevia.security.database.MigrationStatusDatabase;
import com.soldevia.security.database.RetailerKeyDatabase;
import com.soldevia.security.model.ApiResponse;
import com.soldevia.security.model.KeyRecord;
import com.soldevia.security.model.ScanTask;
import com.soldevia.security.dtos.EncryptedFileInfo;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.helpers.IndexFileHelper;
import com.soldevia.security.network.validate.NetworkUtil;
import com.soldevia.security.services.DeviceCapabilityChecker;
import com.soldevia.security.sw.cipher.helper.SWKeyCipher;
import com.soldevia.security.keyhandler.SWFileKeyHandler;
import com.soldevia.security.migration.model.MigrationCounters;
import com.soldevia.security.migration.model.MigrationRecord;
import com.soldevia.security.util.SecurityUtility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Construct with the nine-argument constructor before calling migrateContent; the five-argument
 * one only supports the index-count queries.
 */
public class Migrator {
    Context context = null;
    CryptoEngine cryptoEngine = null;
    /**
     * Bytes of the hex retailer key read from the config store; it is handed to whichever crypto
     * engine the constructor picks.
     */
    byte[] deviceKey = null;
    boolean hasExistingData = false;
    private RetailerKeyDatabase configDao = null;
    private FileMigrationDbHelper headerDao = null;
    private MigrationStatusDatabase statusDao = null;
    private String tentPassCode = null;
    /**
     * Required to be non-blank; the constructor throws before opening any database otherwise.
     */
    private String sharedFolderPath = null;
    private ArrayList excludeFolderList = null;
    private AuditDatabaseHelper scmsOpenHelper = null;
    private String serverUrl = null;
    private IndexFileHelper indexManager = null;
    private SWFileKeyHandler keyProvider = null;
    private MigrationCompletionDetailsHandler fileRecordDao = null;
    List deviceParameters = null;
    /**
     * When true, runMigration uses two worker threads instead of one, and each MigrationTask
     * receives the same flag.
     */
    private boolean isReadOnly = false;

    /**
     * Reassigned by migrateContent to the name of the copy in the app's private files; the part
     * before its last '.' serves as the key for ScanTask rows.
     */
    String indexFileName;
    /**
     * A value of 0 is replaced by 10000 in migrateContent before being passed to buildIndexFile.
     */
    int fileCountForMigration;

    /**
     * The words totalFile, failedFile and invalidFile are placeholders that formatSummary swaps
     * for numbers.
     */
    private static final String ERROR_MSG = "Total File Count = totalFile. Failed File Count = failedFile. Invalid File Count = invalidFile";
    private static final String TAG = "com.soldevia.security.challengeactivities.Migrator";
    /**
     * Status codes stored on ApiResponse rows: syncPendingServerUpdates resends only rows in
     * PENDING or DONE with a retry count of 0, so IN_PROGRESS rows are never resent.
     */
    private static final int STATUS_PENDING = 0;
    private static final int STATUS_IN_PROGRESS = 1;
    private static final int STATUS_DONE = 2;
    private static final int STATUS_NONE = 0;
    private static final String PERFORMANCE_TEST_PREFIX = "PERFORMANCE_TEST_";
    /**
     * Produces the text stored in each new ScanTask's hash field, e.g. month/day/year_hhmmss.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM/dd/yyyy_HHmmss");

    public Migrator(Context context, String tentPassCode, String sharedFolderPath,
                    ArrayList excludeFolderList, String url, List deviceParameters, boolean isReadOnly, String indexFileName, int fileCountForMigration) throws SecurityException {
        this.deviceParameters = deviceParameters;
        this.isReadOnly = isReadOnly;
        this.tentPassCode = tentPassCode;
        this.indexFileName = indexFileName;
        this.fileCountForMigration = fileCountForMigration;
        // Validation runs before any helper or database is created, so a blank path leaves the
        // object unbuilt.
        if (SecurityUtility.trimmedLength(sharedFolderPath) == 0) {
            throw new SecurityException("Shared Folder path has to be provided.");
        }
        this.keyProvider = new SWFileKeyHandler(context, new SWKeyCipher(), this.deviceParameters);
        this.scmsOpenHelper = AuditDatabaseHelper.getInstance(context, "scms.db", null, 4);
        this.serverUrl = url;
        this.context = context;
        this.sharedFolderPath = sharedFolderPath;
        this.excludeFolderList = excludeFolderList;
        // The shared DatabaseHelper connection is closed before the helper singletons below open
        // the same "scms.db" file.
        DatabaseHelper.getInstance(context).closeDatabase();
        this.headerDao = FileMigrationDbHelper.getInstance(context, "scms.db", null, 4);
        this.configDao = RetailerKeyDatabase.getInstance(context, "scms.db", null, 4);
        this.statusDao = MigrationStatusDatabase.getInstance(context, "scms.db", null, 4);
        this.fileRecordDao = MigrationCompletionDetailsHandler.getInstance(context, "scms.db", null, 4);
        this.hasExistingData = hasExistingRecords();
        this.hasExistingData = false;
        // The retailer key has to be read here, before initDatabase at the end of the constructor
        // deletes it from the config store.
        this.deviceKey = getDeviceKey();

        // Picks SamMigrationCipher when DeviceCapabilityChecker reports support, otherwise
        // ListMigrationCipher; the index helper is built on whichever engine is chosen.
        this.cryptoEngine = DeviceCapabilityChecker.isSamSupported() ? new SamMigrationCipher(this.context, this.deviceKey, this.hasExistingData) : new ListMigrationCipher(this.context, this.deviceKey, this.hasExistingData, this.deviceParameters);
        this.indexManager = new IndexFileHelper(this.cryptoEngine);
        initDatabase();
    }

    /**
     * This constructor only sets what isContentMigrated and countIndexEntries use. migrateContent
     * needs the full constructor, because the crypto engine, index helper and status store stay
     * null here.
     */
    public Migrator(Context context, String tentPassCode, String url, boolean isReadOnly, String indexFileName) throws SecurityException {
        this.context = context;
        this.tentPassCode = tentPassCode;
        this.serverUrl = url;
        this.isReadOnly = isReadOnly;
        this.indexFileName = indexFileName;
        DatabaseHelper.getInstance(context).closeDatabase();
        this.fileRecordDao = MigrationCompletionDetailsHandler.getInstance(context, "scms.db", null, 4);
    }

    /**
     * Byte 5 of a decoded file header; findLicenseKey accepts only headers where it is 0. The
     * header must be at least 6 bytes long.
     */
    private byte readFlagByte(byte[] container) throws SecurityException {
        return container[5];
    }

    /**
     * Checks the network through NetworkUtil, pads the key with the crypto engine, and returns the
     * client's int reply. Callers treat 0 as not acknowledged and store any other value as the
     * row's retry count.
     */
    private int sendMigrationComplete(byte[] key, boolean isMigrationCompleted, String summary, String timeStamp)
            throws SecurityException {
        NetworkUtil.checkNtwkAvailable("com.soldevia.security.challengeactivities.Migrator", this.context);
        MigrationStatusNotifier client = createServerClient();
        key = cryptoEngine.pad(key);
        return client.reportMigrationStatus(key, isMigrationCompleted, summary, timeStamp);
    }

    /**
     * Reuses a row found for the same name by setting it back to IN_PROGRESS with no error and a
     * retry count of 0, persisted by id, so a pending resend is not triggered mid-run.
     */
    private ApiResponse resetRecord(ApiResponse existing) {
        existing.setStatusCode(1);
        existing.setErrorMsg(null);
        existing.setRetryCount(0);
        statusDao.updateStatusById(existing);
        return existing;
    }

    /**
     * Starts a row as IN_PROGRESS with body "0". The url field holds the start time, the token
     * holds the name, and the timestamp field holds the hex value later rewrapped by
     * syncPendingServerUpdates.
     */
    private ApiResponse createRecord(String licKeyHash, String keyToBeEnc, long currentTime) {
        ApiResponse newRecord = new ApiResponse();
        newRecord.setStatusCode(1);
        newRecord.setErrorMsg(null);
        newRecord.setRetryCount(0);
        newRecord.setUrl(String.valueOf(currentTime));
        newRecord.setToken(licKeyHash);
        newRecord.setTimestamp(keyToBeEnc);
        newRecord.setBody(String.valueOf(0));
        return newRecord;
    }

    /**
     * Looks the row up by the record name; when it is missing, a new row is created and inserted,
     * otherwise the existing row is reset. Either way the row is in IN_PROGRESS on return.
     */
    private ApiResponse getOrCreateRecord(byte[] licKeyHash, String keyToBeEnc, long currentTime)
            throws SecurityException {
        ApiResponse statusRecord = null;
        String encyptedLicenseKey = generateHash(licKeyHash);
        ApiResponse dbStatusRecord =
                statusDao.getStatusByLicKeyHash(keyToBeEnc);
        if (dbStatusRecord == null) {
            statusRecord = createRecord(keyToBeEnc, encyptedLicenseKey, currentTime);
            statusDao.insertStatus(statusRecord);
        } else {
            statusRecord = resetRecord(dbStatusRecord);
        }
        return statusRecord;
    }

    /**
     * The order is fixed: the key block comes from the index, the server key is fetched with it,
     * and then the name is derived. The iv is the byte form of that hex name.
     */
    private MigrationRecord buildFileEntry(File scanPath, long startTime)
            throws SecurityException, IOException {
        MigrationRecord record = new MigrationRecord();
        record.directory = scanPath;
        record.licenseKeyHash = findLicenseKey(scanPath);
        record.key = fetchDecryptedKey(record.licenseKeyHash, startTime);
        record.name =
                getLicenseHash(record.licenseKeyHash, startTime);
        record.iv = SecurityUtility.hexToBytes(record.name);
        return record;
    }

    /**
     * Splits fileCount entries into lock ranges starting at offset, where processedCount is a
     * range's start and totalCount its end. For example, 11 files, 2 threads and offset 0 give a
     * per-range size of 11/2 = 5, so the ranges are 0..5 and 5..11.
     */
    private List splitRanges(long fileCount, long lock, long offset) {
        List taskPlanner = new ArrayList();
        long distributedFileCount = Math.round(fileCount / lock);
        int i = 0;
        for (; i < lock - 1; i++) {
            MigrationProgress threadProgress = new MigrationProgress(this);
            threadProgress.processedCount = (offset + i * distributedFileCount);
            threadProgress.totalCount = (threadProgress.processedCount + distributedFileCount);
            taskPlanner.add(threadProgress);
        }
        // the last range runs to the end and takes the remainder
        MigrationProgress threadProgress = new MigrationProgress(this);

        threadProgress.processedCount = (offset + i * distributedFileCount);
        threadProgress.totalCount = (offset + fileCount);
        taskPlanner.add(threadProgress);
        return taskPlanner;
    }

    /**
     * Stores one ScanTask per range, with startTime set to 0 as its processed count, duration as
     * the range start and timeout as the range end. It then returns every row stored for the index
     * hash, including rows from earlier runs.
     */
    private List createCompletionRecords(String indexFileHash, List taskPlanner)
            throws SecurityException {
        List records = new ArrayList();
        String dateTime = DATE_FORMAT.format(new Date());
        for (MigrationProgress threadProgress : (List<MigrationProgress>) taskPlanner) {
            ScanTask record = new ScanTask();
            record.setSummary(indexFileHash);
            record.setStartTime(0L);
            record.setDuration(threadProgress.processedCount);
            record.setTimeout(threadProgress.totalCount);
            record.setHash(dateTime);
            records.add(record);
        }
        this.fileRecordDao.insertAll(records);
        records = this.fileRecordDao.getByIndexFileHash(indexFileHash);
        return records;
    }

    /**
     * Creates one MigrationTask per row. All tasks share the same record and counters, so the
     * counters collect totals across threads.
     */
    private Set createMigrationTasks(String indexFileName, MigrationRecord scanPath, List migrationCompletionRecords, boolean isReadOnly, MigrationCounters counters)
            throws SecurityException {
        Set tasks = new HashSet();
        for (Object obj : migrationCompletionRecords) {
            ScanTask migrationCompletionDetails = (ScanTask) obj;
            SecurityUtility.logDebug("com.soldevia.security.challengeactivities.Migrator", "migrationCompletionDetails " + migrationCompletionDetails.getDuration() + " " + migrationCompletionDetails.getTimeout());
            MigrationTask task = new MigrationTask(this, scanPath, migrationCompletionDetails, isReadOnly, counters);
            tasks.add(task);
        }
        return tasks;
    }

    /**
     * Copies the outcome onto the row and persists it by its token. The retryCount argument
     * carries either 0 or the server's reply, and keyLength is stored as text in the body.
     */
    private void updateRecord(ApiResponse record, int status, int retryCount, String msg, String method, long keyLength)
            throws SecurityException {
        record.setStatusCode(status);
        record.setRetryCount(retryCount);
        record.setErrorMsg(msg);
        record.setMethod(method);
        record.setBody(String.valueOf(keyLength));
        this.statusDao.updateStatusByLicKeyHash(
                record, record.getToken());
    }

    private void logCounts(MigrationCounters counters) {
        Log.i("com.soldevia.security.challengeactivities.Migrator", "Total fileCount-->" + counters.totalFileCount);
        Log.i("com.soldevia.security.challengeactivities.Migrator", "Processed fileCount-->" + counters.processedFileCount);
        Log.i("com.soldevia.security.challengeactivities.Migrator", "Success fileCount-->" + counters.successFileCount);
        Log.i("com.soldevia.security.challengeactivities.Migrator", "Failed fileCount-->" + counters.failedFileCount);
        Log.i("com.soldevia.security.challengeactivities.Migrator", "Invalid fileCount-->" + counters.invalidFileCount);
        Log.i("com.soldevia.security.challengeactivities.Migrator", "OtherFileCount-->" + counters.otherFileCount);
    }

    /**
     * Plans the ranges, then blocks in invokeAll until every task ends. Each Future yields the
     * task's error or null; the first non-null error is logged and rethrown. The pool is shut down
     * in finally even when this throws.
     */
    private void runMigration(MigrationRecord enrolment, boolean isReadOnly, MigrationCounters counters) throws IOException, SecurityException {
        int numberOfThreads = !isReadOnly ? 1 : 2;
        ExecutorService workers = Executors.newFixedThreadPool(numberOfThreads);
        List records = loadPendingFiles(indexFileName, numberOfThreads, counters);
        Set tasks = createMigrationTasks(indexFileName, enrolment, records, isReadOnly, counters);
        Log.i("com.soldevia.security.challengeactivities.Migrator", "Starting " + numberOfThreads + " Migration threads, with " + tasks.size() + " tasks");
        SecurityUtility.logWithTimestamp("com.soldevia.security.challengeactivities.Migrator", "Multithreading started");
        try {
            List results = workers.invokeAll(tasks);
            for (Object resultObj : results) {
                Future result = (Future) resultObj;
                // each task returns the error it hit, or null on success
                Throwable ex = (Throwable) result.get();
                if (ex != null) {
                    Log.e("com.soldevia.security.challengeactivities.Migrator", ex.getLocalizedMessage(), ex);
                    throw new SecurityException(ex);
                }
            }
        } catch (InterruptedException e) {
            Log.e("com.soldevia.security.challengeactivities.Migrator", e.getLocalizedMessage(), e);
            throw new SecurityException(e);
        } catch (ExecutionException e) {
            Log.e("com.soldevia.security.challengeactivities.Migrator", e.getLocalizedMessage(), e);
            throw new SecurityException(e);
        } finally {
            workers.shutdown();
        }
    }

    /**
     * Replaces each placeholder in ERROR_MSG; for example, 12, 2 and 0 give "Total File Count =
     * 12. Failed File Count = 2. Invalid File Count = 0".
     */
    private String formatSummary(String totalFile, String failedFile, String invalidFile) {
        String summary = ERROR_MSG;
        summary = summary.replaceAll("totalFile", totalFile);
        summary = summary.replaceAll("failedFile", failedFile);
        summary = summary.replaceAll("invalidFile", invalidFile);
        return summary;
    }

    /**
     * Takes the value returned by extractIv from the header and 16 header bytes at offset 22, and
     * passes both to computeMac. The header must therefore hold at least 38 bytes.
     */
    private byte[] decryptKeyBlock(byte[] srcBuf)
            throws SecurityException {
        byte[] iv = new byte['\020'];
        byte[] AesKeyWrap = indexManager.extractIv(srcBuf);
        // 16 bytes starting at offset 22 of the file header
        System.arraycopy(srcBuf, 22, iv, 0, iv.length);
        iv = cryptoEngine.computeMac(iv, AesKeyWrap);
        return (iv);
    }

    /**
     * Pads the key block, sends it with the start time to the server through a fresh client, and
     * passes the reply through the engine's compress step. migrateContent later parses the result
     * as decimal text.
     */
    private byte[] fetchDecryptedKey(byte[] wrappedKey, long startTime) throws SecurityException {
        MigrationStatusNotifier client = createServerClient();
        wrappedKey = cryptoEngine.pad(wrappedKey);
        wrappedKey = client.fetchMigrationData(wrappedKey, startTime);
        return cryptoEngine.compress(wrappedKey);
    }

    /**
     * Decrypts the given bytes with a key from SWFileKeyHandler.deriveKey and returns the clear
     * bytes as hex. The same value is stored in the status row's timestamp field.
     */
    private String generateHash(byte[] initialKey) throws SecurityException {
        byte[] derivedKey = keyProvider.deriveKey();
        byte[] clearKey = cryptoEngine.decryptWithKey(derivedKey, initialKey);
        String hexLicenseKey = SecurityUtility.toHexString(clearKey);
        return hexLicenseKey;
    }

    /**
     * If a status row already exists for this key's hex form with the given query values, its
     * token is reused as the name, so repeated runs keep the same name. Otherwise a new name is
     * built from the key and the start time.
     */
    private String getLicenseHash(byte[] derivedFileKey, long startTime)
            throws SecurityException {
        String encyptedLicenseKey = generateHash(derivedFileKey);
        ApiResponse fileStatusRecord = statusDao.getStatusByEncryptedKeyStatusServer(encyptedLicenseKey,
                String.valueOf(1),
                String.valueOf(0));
        return fileStatusRecord == null ? buildFileHash(derivedFileKey, startTime) : fileStatusRecord.getToken();
    }

    /**
     * Reads the index copy line by line and skips entries whose file no longer exists under
     * scanPath, whose header is not version one, or whose flag byte is non-zero. It stops at the
     * first header with flag 0 and decrypts its key block. Reaching the end without a match throws
     * "All files are already migrated."
     */
    private byte[] findLicenseKey(File scanPath)
            throws SecurityException, IOException {
        byte[] key = null;
        FileInputStream fileIs = null;
        BufferedReader bufReader = null;
        try {
            fileIs = context.openFileInput(indexFileName);
            bufReader = new BufferedReader(new InputStreamReader(fileIs));

            String line = null;

            do {
                if ((line = bufReader.readLine()) == null) {
                    throw new SecurityException("All files are already migrated.");
                }
                EncryptedFileInfo encryptedFileInfo = SecurityUtility.parseEncryptedFileInfo(line);

                String fileName = scanPath + "/" + encryptedFileInfo.getFilePath();
                fileName = SecurityUtility.getCanonicalPathOf(fileName);
                if (!new File(fileName).exists()) {
                    Log.e("com.soldevia.security.challengeactivities.Migrator", "File not found during retriving license key from file. File Name: " + fileName);
                    continue;
                }
                byte[] binFileHeader = SecurityUtility.hexToBytes(encryptedFileInfo.getFileHeader());
                if (!SecurityUtility.isVersionOne(binFileHeader)) continue;
                byte flags = readFlagByte(binFileHeader);

                if (flags == 0) {
                    key = decryptKeyBlock(binFileHeader);
                    break;
                }
            } while (key == null);

        } catch (FileNotFoundException e) {
            Log.e("com.soldevia.security.challengeactivities.Migrator", "File Not found in application context for file Name : " + indexFileName, e);
            throw new SecurityException(e.getMessage(), e);
        } catch (IOException e) {
            Log.e("com.soldevia.security.challengeactivities.Migrator", e.getMessage(), e);
            throw new SecurityException(e.getMessage(), e);
        } finally {
            // Both readers are closed even when the loop throws; a failure while closing
            // propagates as an IOException.
            if (bufReader != null) {
                bufReader.close();
            }
            if (fileIs != null) {
                fileIs.close();
            }
        }

        return key;
    }

    /**
     * Wraps the clear value with a key from deriveKey, preparing it for sendMigrationComplete
     * during a resend.
     */
    private byte[] encryptData(byte[] clearLicKeyHash) throws SecurityException {
        byte[] roundTripKey = this.keyProvider.deriveKey();
        return this.cryptoEngine.wrapKey(roundTripKey, clearLicKeyHash);
    }

    /**
     * Hashes a value built from the hex key, "-" and the start time with SecurityUtility.sha1,
     * keeps the first 16 bytes, and returns them as hex.
     */
    private String buildFileHash(byte[] encKey, long startTime)
            throws SecurityException {
        byte[] hash = SecurityUtility.sha1(
                SecurityUtility.hexToBytes(SecurityUtility.toHexString(encKey) + "-" + String.valueOf(startTime)));
        hash = SecurityUtility.copyPrefix(hash, 16);
        return SecurityUtility.toHexString(hash);
    }

    /**
     * Keeps rows whose processed count, held in startTime, is below their range size, timeout
     * minus duration. For example, range 50..100 with 30 processed is kept; with 50 processed it
     * is dropped.
     */
    private List filterIncomplete(List migrationCompletionRecords) {
        List activeTaskList = new ArrayList();
        for (Object migrationCompletionObj : migrationCompletionRecords) {
            ScanTask migrationCompletionDetails = (ScanTask) migrationCompletionObj;
            long totalTasks = migrationCompletionDetails.getTimeout() - migrationCompletionDetails.getDuration();
            if (migrationCompletionDetails.getStartTime() < totalTasks) activeTaskList.add(migrationCompletionDetails);
        }
        return activeTaskList;
    }

    /**
     * Reads the retailer key value from the config store and converts it from hex to bytes.
     */
    private byte[] getDeviceKey() {
        return SecurityUtility.hexToBytes(this.configDao.getRetailerKey().getValue());
    }

    /**
     * Deletes the stored retailer key. It runs at the end of the constructor and again after a
     * successful migration.
     */
    private void initDatabase() {
        this.configDao.deleteRetailerKey();
    }

    private void flushDatabase() {
        this.configDao.deleteServerDateKey();
    }

    /**
     * True when the header table holds any row.
     */
    private boolean hasExistingRecords()
            throws SecurityException {
        boolean dbEntriesExists = this.headerDao.countAll() > 0;
        return dbEntriesExists;
    }

    /**
     * Resets the crypto engine; migrateContent calls it only after a successful migration.
     */
    private void clearCryptoState()
            throws SecurityException {
        this.cryptoEngine.reset();
    }

    /**
     * Inserts the "migration_fully_done" marker only when no marker with a non-blank value exists,
     * so repeated successes add a single row.
     */
    private void markMigrationDone() {
        KeyRecord key = new KeyRecord("1", "migration_fully_done");
        KeyRecord rec = this.configDao.getMigrationDoneKey();
        if (rec == null || rec.getValue() == null || rec.getValue().trim().length() <= 0)
            this.configDao.insertKey(key);
    }

    /**
     * Creates a new client on each call with the pass code, server URL and audit database helper.
     */
    private MigrationStatusNotifier createServerClient() {
        return new MigrationStatusNotifier(
                this.context, this.tentPassCode, this.serverUrl, this.scmsOpenHelper);
    }

    /**
     * Resends reports that a run stored but the server did not acknowledge. It returns at once
     * when no status rows exist.
     */
    private void syncPendingServerUpdates()
            throws SecurityException {
        List statusRecords = this.statusDao.getAllStatuses();
        if ((statusRecords == null) || (statusRecords.size() == 0)) return;
        for (Object obj : statusRecords) {
            int httpCodeRespFromServer = 0;
            ApiResponse updatedStatusRecord = (ApiResponse) obj;
            // Only PENDING or DONE rows with retry count 0 are resent; a DONE row is reported as
            // complete.
            if (((updatedStatusRecord.getStatusCode() != 2) && (updatedStatusRecord.getStatusCode() != 0)) || (updatedStatusRecord.getRetryCount() != 0))
                continue;
            httpCodeRespFromServer = sendMigrationComplete(
                    encryptData(SecurityUtility.hexToBytes(updatedStatusRecord.getTimestamp())),
                    updatedStatusRecord.getStatusCode() == STATUS_DONE,
                    updatedStatusRecord.getErrorMsg(),
                    updatedStatusRecord.getMethod());
            // A non-zero reply is written into the retry count, which keeps the row out of later
            // resends. A zero reply is only logged, so the row is tried again next time.
            if (httpCodeRespFromServer != 0) {
                updateRecord(updatedStatusRecord, updatedStatusRecord.getStatusCode(),
                        httpCodeRespFromServer, updatedStatusRecord.getErrorMsg(),
                        updatedStatusRecord.getMethod(), Long.valueOf(updatedStatusRecord.getBody()));
            } else {
                Log.i("com.soldevia.security.challengeactivities.Migrator", "An attempt to update migration complete in the server failed for license Key Hash: " + updatedStatusRecord.getToken());
            }
        }
    }


    /**
     * Compares the file count stored for the index hash with the index's line count and throws
     * when they match. A count of 0 means no earlier run, so nothing is checked. The index name
     * must contain a '.'.
     */
    private void checkPreviousMigration()
            throws SecurityException {
        String indexFileHash = indexFileName.substring(0, indexFileName.lastIndexOf("."));
        int totalFiles = fileRecordDao.getTotalFileCount(indexFileHash);
        if (totalFiles == 0) {
            return;
        }
        int indexFileFileCount = countIndexEntries(indexFileName);
        if (totalFiles == indexFileFileCount) {
            Log.i(TAG, "All files are already migrated");
            throw new SecurityException("All files are already migrated.");
        } else {
            Log.i(TAG, "Files are not migrated previously");
        }

    }


    /**
     * Counts the lines of the index copy kept in the app's private files, one line per file entry.
     * Errors while reading or closing are rethrown as SecurityException.
     */
    public int countIndexEntries(String indexFileName) throws SecurityException {
        FileInputStream fis = null;
        BufferedReader bufReader = null;
        int migrationFileCount = 0;
        try {
            fis = context.openFileInput(this.indexFileName);
            bufReader = new BufferedReader(new InputStreamReader(fis));
            while (bufReader.readLine() != null) {
                migrationFileCount++;
            }
        } catch (IOException e) {
            throw new SecurityException(e.getMessage(), e);
        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    throw new SecurityException(e.getMessage(), e);
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    throw new SecurityException(e.getMessage(), e);
                }
            }
        }
        return migrationFileCount;
    }

    /**
     * Works with the five-argument constructor because it needs only fileRecordDao. Its hash comes
     * from the same SHA-256 of the index file that migrateContent uses to name the private copy,
     * so it finds the rows that run created.
     */
    public boolean isContentMigrated(String migrationFilePath) throws SecurityException {
        Log.i(TAG, "isContentMigrated() method called. migrationFilePath : " + migrationFilePath);

        // An empty index name falls back to "CLE_file_index.cl", the same default migrateContent
        // applies.
        indexFileName = (SecurityUtility.trimmedLength(indexFileName) == 0) ? "CLE_file_index.cl" : indexFileName;
        String indexFilePath = migrationFilePath + '/'
                + indexFileName;

        if (!SecurityUtility.fileExists(SecurityUtility.getCanonicalPathOf(indexFilePath))) {
            Log.e("com.soldevia.security.challengeactivities.Migrator", "Index file not found. File Path : " + indexFilePath);
            throw new SecurityException("Index file not found. File Path : " + indexFilePath);
        }

        String indexFileHash = SecurityUtility.toHexString(
                SecurityUtility.sha256FileDigest(indexFilePath));

        // A maximum range end of 0 means no ranges were ever planned for this index, so nothing
        // counts as migrated.
        int numberOfFilesToBeMigrated = fileRecordDao.getMaxEndFileNo(indexFileHash);
        if (numberOfFilesToBeMigrated == 0) {
            Log.i(TAG, "Content is not migrated. Number of files to be migrated : " + numberOfFilesToBeMigrated);
            return false;
        }

        int migratedFileCount = fileRecordDao.getTotalFileCount(indexFileHash);

        // Fully migrated only when the stored file count equals the highest planned range end; for
        // example, 100 against 100 gives true and 80 against 100 gives false.
        if (numberOfFilesToBeMigrated == migratedFileCount) {
            Log.i(TAG, "Content is fully migrated. numberOfFilesToBeMigrated : "
                    + numberOfFilesToBeMigrated + " :: migratedFileCount : " + migratedFileCount);
            return true;
        } else {
            Log.i(TAG, "Content is partially migrated. numberOfFilesToBeMigrated : "
                    + numberOfFilesToBeMigrated + " :: migratedFileCount : " + migratedFileCount);
            return false;
        }
    }

    /**
     * Returns the ranges still to run for the current index. On a first run it plans and stores
     * fresh ranges. On a later run it restarts the incomplete ranges and adds ranges for any
     * entries beyond those already planned.
     */
    List loadPendingFiles(String indexFileName, long numberOfThreads, MigrationCounters counters)
            throws SecurityException {
        String indexFileHash = this.indexFileName.substring(0, this.indexFileName.lastIndexOf("."));
        List migrationCompletionRecords = fileRecordDao.getByIndexFileHash(indexFileHash);
        long numberOfFilesInCurrIndexFile = countIndexEntries(this.indexFileName);
        Log.i(TAG, "Total file count from index file: " + numberOfFilesInCurrIndexFile);

        // No stored rows exist for this hash, so the whole index is split among the threads
        // starting at entry 0.
        if (migrationCompletionRecords.size() == 0) {
            List threadProgresses = splitRanges(numberOfFilesInCurrIndexFile, numberOfThreads, 0);
            return createCompletionRecords(indexFileHash, threadProgresses);
        }

        Log.i(TAG, "Migration of files based on this indexFile was not completed " +
                "successfully before, so starting it from there again");
        long sumFileCount = 0L;
        long totalProcessedCount = 0L;
        List activeTaskList = new ArrayList();
        // Sums the planned range sizes and the processed counts. For example, rows 0..50 with 50
        // processed and 50..100 with 30 processed give 100 planned and 80 processed, and only the
        // second row stays active.
        for (Object migrationCompletionObj : migrationCompletionRecords) {
            ScanTask migrationCompletionDetails = (ScanTask) migrationCompletionObj;
            long count = migrationCompletionDetails.getTimeout() - migrationCompletionDetails.getDuration();
            sumFileCount += count;
            totalProcessedCount += migrationCompletionDetails.getStartTime();
            if (migrationCompletionDetails.getStartTime() < count) {
                activeTaskList.add(migrationCompletionDetails);
            }
        }

        // Seeds the counters with work already done earlier, so the success check in
        // migrateContent covers the whole index and not just this run.
        counters.totalFileCount = totalProcessedCount;
        counters.processedFileCount = totalProcessedCount;
        counters.successFileCount = totalProcessedCount;
        counters.migratedFileCount = totalProcessedCount;

        // If the index still has as many lines as the planned ranges cover, only the unfinished
        // ranges are rerun.
        if (numberOfFilesInCurrIndexFile == sumFileCount) {
            return activeTaskList;
        } else {
            Log.i(TAG, "Migration done with db version1 was not fully completed, so resuming");
            // New ranges cover only the added entries. With 100 planned and 120 lines on 2
            // threads, this gives 100..110 and 110..120, and they are filtered together with the
            // older rows read back.
            List threadProgresses = splitRanges(numberOfFilesInCurrIndexFile - sumFileCount, numberOfThreads, sumFileCount);
            return filterIncomplete(createCompletionRecords(indexFileHash, threadProgresses));
        }
    }

    /**
     * Runs one full migration of scanPath and returns whether every file succeeded. It needs the
     * nine-argument constructor, because the crypto engine, index helper and status store are used
     * here.
     */
    public boolean migrateContent(File scanPath)
            throws SecurityException, IOException {
        // Unacknowledged reports from earlier runs are resent before any new work starts.
        this.syncPendingServerUpdates();
        long startTime = System.currentTimeMillis();
        indexFileName = (SecurityUtility.trimmedLength(indexFileName) == 0) ? "CLE_file_index.cl" : indexFileName;
        fileCountForMigration = (fileCountForMigration == 0) ? 10000 : fileCountForMigration;
        // Any stale private copy of the index is removed before it is rebuilt or decrypted again.
        indexManager.deleteIndexFile(context, indexFileName);
        String indexFilePath = scanPath + "/"
                + indexFileName;
        // Without an index in scanPath, one is built from the folder contents. When an index
        // exists, its private copy is named with the file's SHA-256 hex plus ".cl", and that hash
        // keys the ScanTask rows.
        if (!new File(indexFilePath).exists()) {
            Log.i(TAG, "Index file is not available for read only configuration. Index File Name : " + indexFilePath + " So creating the index file context");
            indexFileName = indexManager.buildIndexFile(scanPath, context, indexFileName, fileCountForMigration);
        } else {
            Log.i(TAG, "Index file is available for readonly configuration so decrypting it copying in context. File Name: " + indexFilePath);
            indexFileName =
                    SecurityUtility.toHexString(SecurityUtility.sha256FileDigest(indexFilePath))
                            + ".cl";
            indexManager.decryptIndexTo(context, indexFilePath, indexFileName);
        }
        // Throws if every entry of this index was already counted, which ends the run before any
        // server call.
        checkPreviousMigration();

        MigrationRecord enrolment = buildFileEntry(scanPath, startTime);
        // The server key is expected to be decimal text; it is stored later as the row's body.
        long keyToBeMslSent = Long.valueOf(new String(enrolment.key));

        ApiResponse statusRecord = getOrCreateRecord(
                enrolment.licenseKeyHash, enrolment.name, startTime);

        MigrationCounters migrationFileCountersnew = new MigrationCounters();
        // Counters start at 0 and may be preset by loadPendingFiles when the run resumes.
        runMigration(enrolment, isReadOnly, migrationFileCountersnew);

        String summary = null;
        int taskStatus = STATUS_PENDING;
        boolean migrationSuccessful = newMigrationSuccessful(migrationFileCountersnew);
        // On success the crypto state is reset, the done marker is set, and the retailer and
        // server date keys are deleted. On failure a summary of the counts is kept for the report.
        if (migrationSuccessful) {
            clearCryptoState();
            markMigrationDone();
            initDatabase();
            flushDatabase();
            summary = null;
            taskStatus = STATUS_DONE;
        } else {
            summary = formatSummary(String.valueOf(migrationFileCountersnew.totalFileCount),
                    String.valueOf(migrationFileCountersnew.failedFileCount), String.valueOf(migrationFileCountersnew.invalidFileCount));
            taskStatus = STATUS_PENDING;
        }


        String timeStamp = String.valueOf(SecurityUtility.currentTimeMillis());
        // The outcome is first stored with retry count 0, so if the next server call throws, the
        // row stays eligible for syncPendingServerUpdates.
        updateRecord(statusRecord, taskStatus, 0, summary, timeStamp, 0L);
        // The second update stores the server's reply as the retry count, along with the parsed
        // server key.
        updateRecord(
                statusRecord, taskStatus,
                sendMigrationComplete(enrolment.licenseKeyHash, migrationSuccessful, summary,
                        timeStamp), summary, timeStamp, keyToBeMslSent);

        logCounts(migrationFileCountersnew);
        // Closes the shared "scms.db" connection through the header helper once reporting is done.
        SQLiteDatabase db = this.headerDao.getWritableDatabase();
        db.close();
        long delta = System.currentTimeMillis() - startTime;
        Log.i(PERFORMANCE_TEST_PREFIX + "TOTAL_TIME_TOOK->", "" + delta);
        migrationFileCountersnew.totalFileCount = 0;
        // The private index copy is deleted after the run whether or not it succeeded.
        indexManager.deleteIndexFile(context, indexFileName);
        flushDatabase();
        return migrationSuccessful;
    }


    /**
     * Success needs no failed or invalid files, the four outcome counts to add up to the total,
     * and success to equal migrated. For example, total 100 with 98 success, 2 other and 98
     * migrated gives true, while any failed file gives false.
     */
    private boolean newMigrationSuccessful(MigrationCounters counters) {
        boolean successful = false;
        long sumFileCount = counters.successFileCount + counters.invalidFileCount + counters.failedFileCount + counters.otherFileCount;
        if (counters.failedFileCount == 0 && counters.invalidFileCount == 0 && sumFileCount == counters.totalFileCount &&
                counters.successFileCount == counters.migratedFileCount) {
            successful = true;
        }
        return successful;
    }

}
