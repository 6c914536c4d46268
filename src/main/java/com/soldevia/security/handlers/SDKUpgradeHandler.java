package com.soldevia.security.handlers;

import android.content.Context;
import android.util.Log;

import com.soldevia.security.exceptions.MessagedException;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.services.KeyValueManagementService;
import com.soldevia.security.sw.cipher.helper.SWKeyCipher;
import com.soldevia.security.keyhandler.SWFileKeyHandler;
import com.soldevia.security.keyhandler.SWKeyHandler;
import com.soldevia.security.util.DebugInfo;
import com.soldevia.security.util.SecurityUtility;

import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Compares the stored SDK version with the running one and runs upgrade steps on a background
 * thread, at most once per process once upgradeHandled is set.
 */
public class SDKUpgradeHandler {

    private static SDKUpgradeHandler instance = null;
    private static final int DEFAULT_INDEX = 0;
    private static final String SDK_VERSION = "2.0.18";
    private static final String LOG_TAG = "com.soldevia.security.handlers.SDKUpgradeHandler";
    private static final String VERSION_PATTERN = "(^[0-9]+\\.[0-9]+\\.[0-9]+-SNAPSHOT$)|(^[0-9]+\\.[0-9]+\\.[0-9]+$)";
    private Context context;
    private SWKeyCipher swKeyCipher;
    private SWKeyHandler swKeyFile;
    private SWFileKeyHandler swKeyData;
    /**
     * Written only by SDKUpgradeTask while it holds its lock. Once true, startUpgradeThread starts
     * nothing.
     */
    static boolean upgradeHandled;

    /**
     * Constructor to initialize handler
     *
     * @param context context of calling activity
     * @param keys    list passed to the SW file key handler
     */
    private SDKUpgradeHandler(final Context context, final List keys) {
        this.context = context;
        swKeyCipher = new SWKeyCipher();
        swKeyFile = new SWKeyHandler(this.context, swKeyCipher);
        swKeyData = new SWFileKeyHandler(this.context, swKeyCipher, keys);
    }

    /**
     * Splits the version at the literal delimiter and right-aligns every part to the given width.
     */
    public static String padParts(final String version, final String delimiter, int segmentLength) {
        // The delimiter is matched literally. For example, padParts("2.0.18", ".", 3) gives "  2
        // 0 18", so equal-length results compare numerically as text. This holds only while every
        // part fits the width.
        final String[] parts = Pattern.compile(delimiter, Pattern.LITERAL).split(version);
        final StringBuilder sb = new StringBuilder();
        for (String partOfVersion : parts) {
            sb.append(String.format("%" + segmentLength + "s", partOfVersion));
        }
        return sb.toString();
    }

    /**
     * This method initializes the SDKUpgradeHandler for the first time and starts the upgrade process.
     * If upgrade handling is already done, no upgrade thread is started.
     *
     * @param context context of calling activity
     * @param keys    list passed to the SW file key handler
     */
    public static void initialize(final Context context, final List keys) {
        // Only the first call's context and keys are kept. Later calls reuse that instance but may
        // still start a thread.
        if (instance == null) {
            instance = new SDKUpgradeHandler(context, keys);
        }
        instance.startUpgradeThread();
    }

    /**
     * This function extracts a short value from the input byte array starting from the given index.
     *
     * @param swKeyInfo        SW kay information read from the storage
     * @param increamentLength index to translate bites in short
     * @return short value of extracted byets
     */
    private short readShort(final byte[] swKeyInfo,
                            final int increamentLength) throws MessagedException {

        try {
            final byte[] shortProperty = new byte[2];
            // Reads two bytes at the offset. A short array or null input surfaces as
            // MessagedException.
            System.arraycopy(swKeyInfo, increamentLength, shortProperty, 0, shortProperty.length);
            return SecurityUtility.bytesToShort(shortProperty);
        } catch (final Throwable e) {
            throw new MessagedException(e);
        }
    }

    final void validateVersionFormat(final String currentVersion) throws SecurityException {

        // Accepts only digits in x.y.z or x.y.z-SNAPSHOT form. A null version throws
        // NullPointerException, not SecurityException.
        if (!currentVersion.matches(VERSION_PATTERN)) {
            throw new SecurityException("SDK version format is invalid");
        }
    }

    final void updateStoredVersion(final String currentVersion) throws SecurityException {

        final KeyValueManagementService keyValueManagementService = new KeyValueManagementService(context);
        keyValueManagementService.storeValue("SDKVersion", currentVersion);

        // Reads the value back to confirm that the overwrite took effect.
        final String storedVersion = keyValueManagementService.getValue("SDKVersion");

        if (SecurityUtility.trimmedLength(storedVersion) == 0 || !storedVersion.equals(currentVersion)) {
            throw new SecurityException("SDK version update failed");
        }
    }

    /**
     * Inserts the SDK version into the key value store.
     *
     * @param versionToStore version to insert
     * @throws SecurityException if the version could not be read back
     */
    private void insertStoredVersion(final String versionToStore) throws SecurityException {
        final KeyValueManagementService keyValueManagementService = new KeyValueManagementService(context);
        // Used only when nothing is stored yet. The readback only checks that something non-blank
        // is present.
        keyValueManagementService.saveValue("SDKVersion", versionToStore);

        final String storedVersion = keyValueManagementService.getValue("SDKVersion");

        if (SecurityUtility.trimmedLength(storedVersion) == 0) {
            throw new SecurityException("SDK version insert failed");
        }
    }

    private long buildTimestamp(final short day, final short month, final short year) {

        final Calendar calendar = Calendar.getInstance();
        // The month goes straight to Calendar, which counts January as 0. Milliseconds are not
        // reset and keep their current value.
        calendar.set(year, month, day, 0, 0, 0);

        return calendar.getTimeInMillis();
    }

    final boolean isSameVersion(final String storedVersion, final String currentVersion) {
        // Exact, case-sensitive match. Both values are trimmed by the callers.
        if (currentVersion.equals(storedVersion)) {
            return true;
        }
        return false;
    }

    /**
     * Returns true when the current version is older than the stored one; a snapshot of the
     * same release as a stored non-snapshot version counts as older.
     */
    final boolean isDowngrade (final String storedVersion,
                               final String currentVersion) throws SecurityException {
        // Removes any -SNAPSHOT suffix before padding. For example, stored "2.0.18" and current
        // "2.0.9" pad to "  2  0 18" and "  2  0  9"; the stored string sorts higher, so this
        // counts as a downgrade.
        final String[] storedVersionSnapshotSplitted = storedVersion.split("-SNAPSHOT");
        final String[] currentVersionSnapshotSplitted = currentVersion.split("-SNAPSHOT");
        final String prefixStoredVersion = padParts(storedVersionSnapshotSplitted[0], ".", 3);
        final String prefixCurrentVersion = padParts(currentVersionSnapshotSplitted[0], ".", 3);
        int comparisonResult = prefixStoredVersion.compareTo(prefixCurrentVersion);

        // Same numbers with only the current version a snapshot counts as a downgrade. A stored
        // snapshot followed by its release counts as an upgrade.
        if ((comparisonResult == 0) && (currentVersion.endsWith("-SNAPSHOT")) && (!storedVersion.endsWith("-SNAPSHOT"))) {
            return true;
        }
        if (comparisonResult > 0) {
            return true;
        }
        return false;
    }

    /**
     * Executes upgrade tasks to transform existing data structures to the current version
     *
     * @param oldVersion old version details
     * @param newVersion new version details
     * @throws SecurityException
     */
    final void handleVersionUpgrade(final String oldVersion, final String newVersion) throws SecurityException {
        // The upgrade step runs only when the stored version is exactly SDK_VERSION.
        if (SDK_VERSION.equals(oldVersion)) {
            updateLastAccessTime();
            Log.d(LOG_TAG, "Last access time upgrade successfull");
        }
    }

    private void startUpgradeThread() {
        // Every call made before the flag is set starts a thread. The task rechecks the flag under
        // its lock, so extra threads exit early.
        if (upgradeHandled) {
            return;
        }

        final SDKUpgradeTask upgradeTask = new SDKUpgradeTask(this);
        new Thread(upgradeTask).start();
    }

    final String getStoredVersionOrDefault() throws SecurityException {

        String storedVersion = readStoredVersion();

        // On first run SDK_VERSION is stored as the baseline, so a current version equal to it
        // counts as unchanged.
        if (storedVersion == null) {
            insertStoredVersion(SDK_VERSION);
            storedVersion = SDK_VERSION;
        }
        validateVersionFormat(storedVersion.trim());
        return storedVersion.trim();
    }

    final String getCurrentSdkVersion() throws SecurityException {
        final String currentSdkVersion = DebugInfo.getVersion();
        validateVersionFormat(currentSdkVersion.trim());
        return currentSdkVersion.trim();
    }

    private void updateLastAccessTime() throws SecurityException {

        // Order matters: the stored last-access date is validated before the new timestamp
        // overwrites it.
        final byte[] obtainedKeyData = swKeyData.deriveKey();

        validateLastAccessDate(swKeyFile.getLastAccessFromStored(obtainedKeyData));

        final byte[] storeCurrentTimeStamp = SecurityUtility.currentTimeBytes();

        swKeyFile.updateLastAccessTime(obtainedKeyData, storeCurrentTimeStamp);
    }

    private String readStoredVersion() {
        final KeyValueManagementService keyValueManagementService = new KeyValueManagementService(context);
        final String clientsdkversion = keyValueManagementService.getValue("SDKVersion");
        // A blank or missing value becomes null, which getStoredVersionOrDefault treats as a first
        // run.
        return SecurityUtility.trimmedLength(clientsdkversion) == 0
                ? null :
                clientsdkversion;
    }

    private void validateLastAccessDate(final byte[] storedLastAccessDate)
            throws MessagedException {

        // Layout is three 2-byte shorts at offsets 0, 2 and 4: day, month, year.
        final short day = readShort(storedLastAccessDate, DEFAULT_INDEX);
        final short month = readShort(storedLastAccessDate, DEFAULT_INDEX + 2);
        final short year = readShort(storedLastAccessDate, DEFAULT_INDEX + 2 + 2);
        final long lastAccessTime = buildTimestamp(day, month, year);
        final long currentTime = SecurityUtility.currentTimeMillis();

        // Only upper bounds are checked, so zero or negative values pass. The timestamp was
        // already built by a lenient Calendar, which rolls such values over.
        if (day > 31 || month > 12) {
            throw new MessagedException("The Last access data found in SWKey file is not a valid date. " +
                    day + " " + month);
        }

        // A last access later than now rejects the upgrade with MessagedException.
        if (currentTime < lastAccessTime) {
            throw new MessagedException("The Last access data found in SWKey file is greater than the " +
                    "current date");
        }

    }
}
