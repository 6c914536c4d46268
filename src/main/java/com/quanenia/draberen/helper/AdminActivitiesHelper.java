/*
 * Wraps a security library's certificate install, device initialization, content migration and
 * license extension for one tenant pass code. Each public step builds a new library object from
 * the context and pass code, and where the library accepts them, the server URL and device
 * parameters too, then runs it. The server URL is read from preferences on every use and also
 * pushed into a library-wide setting. initializeDevice and migrateContent skip their work when a
 * local check reports it already done.
 */
package com.quanenia.draberen.helper;

import android.content.Context;
import android.util.Log;

import com.quanenia.draberen.R;
import com.soldevia.security.dao.LicenseDetails;
import com.soldevia.security.deviceparametershandlers.DeviceParameters;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.impl.ContentMigratorImpl;
import com.soldevia.security.impl.LicenseExtenderImpl;
import com.soldevia.security.impl.SecurityInitializerImpl;
import com.soldevia.security.init.impl.ChallengeValidatorImpl;
import com.soldevia.security.spi.ContentMigrator;
import com.soldevia.security.spi.LicenseExtender;
import com.soldevia.security.util.SecurityUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import lorritra.lorritra.MTPreferenceUtils;

public class AdminActivitiesHelper {
    /**
     * Looked up in the app's private files directory through openFileInput.
     */
    private static final String SOFTWARE_KEY_FILE_NAME = "SWKey.key";
    /**
     * An absolute external-storage path, checked separately from the private file.
     */
    private static final String SWKEY_FILE_PATH = "/mnt/sdcard/SWKey.key";
    private static final String TAG = "AdminActivitiesHelper";
    private static final String PREF_LICENCE_SERVER_URL = "pref_licence_server_url";

    /**
     * Context and pass code are passed into every library object this helper creates.
     */
    private Context context;
    private String tenantPassCode;


    public AdminActivitiesHelper(Context context, String tenantPassCode) {
        this.context = context;
        this.tenantPassCode = tenantPassCode;
    }

    /**
     * Independent of initializeDevice: it only runs the library's certificate installation.
     */
    public void installCertificate() throws SecurityException {
        SecurityInitializerImpl securityInitializer = new SecurityInitializerImpl(context);
        securityInitializer.installCertificate();
    }


    /**
     * Two distinct SecurityException types can escape: one from the security package and one from
     * its init subpackage, thrown by challenge validation.
     */
    public void initializeDevice(final String challenge) throws SecurityException, com.soldevia.security.init.exceptions.SecurityException {
        boolean isSWKeyFileAvailable = isSWKeyFileAvailable();

        // Runs only while the private key file is missing. If the external file exists, challenge
        // validation is skipped but the library's initialize step still runs. Example: on a device
        // with neither file, the challenge is validated and then initialize runs.
        if (!isSWKeyFileAvailable) {

            Log.i(TAG, "Starting device initialization");
            if (!isFileExist(SWKEY_FILE_PATH)) {
                initialise(context, tenantPassCode, challenge);
            }

            // Later calls take the else branch only once isSWKeyFileAvailable finds the private
            // file.
            createSWKeyFileInContext(context);
            Log.i(TAG, "Initialization done");
        } else {
            Log.i(TAG, "Initialization already done");

        }
    }

    public boolean migrateContent(final String contentKey, List<DeviceParameters> deviceParameters, final String challenge, boolean readOnly) throws SecurityException, IOException {
        // Already migrated returns true without any server contact. Otherwise enrollment with the
        // device parameters runs first, and the result is whatever startMigration reports.
        if (isContentMigrated(context, tenantPassCode, contentKey, readOnly)) {
            Log.i(TAG, "Content is already migrated");


        } else {
            Log.i(TAG, "Starting Content Migration");
            enroll(context, tenantPassCode, deviceParameters, challenge);
            boolean isMigrationDone = migrate(context, tenantPassCode, contentKey, deviceParameters, readOnly);
            return isMigrationDone;
        }
        return true;
    }

    /**
     * readOnly switches on read-only support before the extension request is made. The server URL
     * is read fresh from preferences.
     */
    public void extendLicense(final String contentKey, String challengeOTP, boolean readOnly, List<DeviceParameters> deviceParameters) throws SecurityException {
        LicenseExtender licenseExtender = new LicenseExtenderImpl(context, tenantPassCode);
        licenseExtender.setDeviceParameters(deviceParameters);
        licenseExtender.setServerUrl(getServerURL());
        if (readOnly) {
            licenseExtender.enableReadOnlySupport();
        }
        licenseExtender.extendLicense(contentKey, challengeOTP);
    }

    /**
     * Only device parameters are set here, with no server URL, before the migrated license details
     * are queried.
     */
    public List<LicenseDetails> getMigratedLicenseDetails(List<DeviceParameters> deviceParameters) throws SecurityException {
        LicenseExtender licenseExtender = new LicenseExtenderImpl(context, tenantPassCode);
        licenseExtender.setDeviceParameters(deviceParameters);
        return licenseExtender.getMigratedLicenseDetails();
    }

    // --------------------------- Utility ------------------------------------

    /**
     * The licence server's address: the "pref_licence_server_url" setting, or the bundled default.
     * The SDK's background event updates use the same server.
     */
    private String getServerURL() {
        String url = MTPreferenceUtils.getString(PREF_LICENCE_SERVER_URL, context.getString(R.string.licence_server_url), context);
        // The library-wide setting is overwritten on every call, so a changed preference reaches
        // it the next time any step runs.
        SecurityUtility.setServerURL(url);
        return url;
    }

    private void createSWKeyFileInContext(Context context) throws SecurityException {
        SecurityInitializerImpl securityInitializer = new SecurityInitializerImpl(context);
        securityInitializer.initialize();
    }

    /**
     * Uses the init-package ChallengeValidatorImpl without device parameters. enroll uses the
     * same-named class from the impl package and does pass device parameters.
     */
    private void initialise(Context context, String tenantPassCode, final String challenge) throws com.soldevia.security.init.exceptions.SecurityException {
        ChallengeValidatorImpl challengeValidator = new ChallengeValidatorImpl(context, tenantPassCode, challenge);
        challengeValidator.setServerUrl(getServerURL());
        challengeValidator.validate();
    }

    private void enroll(Context context, String tenantPassCode, List<DeviceParameters> deviceParameters, final String challenge) throws SecurityException {
        com.soldevia.security.impl.ChallengeValidatorImpl challengeValidator = new com.soldevia.security.impl.ChallengeValidatorImpl(context, tenantPassCode, challenge);
        challengeValidator.setServerUrl(getServerURL());
        challengeValidator.setDeviceParameters(deviceParameters);
        challengeValidator.validate();
    }

    private boolean migrate(Context context, String tenantPassCode, String contentKey, List<DeviceParameters> deviceParameters, boolean readOnly) throws SecurityException, IOException {
        ContentMigrator contentMigrator = new ContentMigratorImpl(context, tenantPassCode, contentKey);
        // A fixed external-storage path is used as the shared folder for every migration.
        contentMigrator.setSharedFolderPath("/mnt/sdcard/dummy");
        if (readOnly) {
            contentMigrator.enableReadOnlySupport();
        }

        contentMigrator.setServerUrl(getServerURL());
        contentMigrator.setDeviceParameters(deviceParameters);
        return contentMigrator.startMigration();
    }

    /**
     * Only the migration status is queried. Neither the server URL nor device parameters are set,
     * and readOnly does not affect this check.
     */
    private boolean isContentMigrated(Context context, String tenantPassCode, String contentKey, boolean readOnly) throws SecurityException, IOException {
        ContentMigrator contentMigrator = new ContentMigratorImpl(context, tenantPassCode, contentKey);
        boolean isMigrated = contentMigrator.isContentMigrated();
        return isMigrated;
    }

    /**
     * Opening the file is the whole test. The stream is closed at once, and a close failure is
     * only logged, with the file still counted as available.
     */
    private boolean isSWKeyFileAvailable() {
        FileInputStream fis = null;
        try {
            fis = context.openFileInput(SOFTWARE_KEY_FILE_NAME);
        } catch (FileNotFoundException e) {
            return false;
        }
        if (null != fis) {
            try {
                fis.close();
            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
        return true;
    }

    /**
     * A null, empty or whitespace-only path returns false without touching the file system.
     * Example: "  " trims to length 0 and gives false.
     */
    public boolean isFileExist(String filePath) {
        boolean result;
        if (length(filePath) == 0) {
            return false;
        }
        File file = new File(filePath);
        result = file.exists();
        return result;
    }

    /**
     * Trimmed length, with null counted as 0. Example: " ab " gives 2.
     */
    public int length(String value) {
        int length = 0;
        if (null == value) {
            return length;
        }
        String s = value.trim();
        length = s.length();
        return length;
    }
}
