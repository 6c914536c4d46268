/*
 * Defines the SQLite schema of the scms.db file and the steps that bring older files up to version
 * 4. The CREATE statements are built from the column constants. createDatabaseTables runs all of
 * them for a new file, while upgradeDatabase picks one version-specific routine by the old version
 * number. Both entry points are static, so EventDetailsDbHandler's onCreate and onUpgrade call
 * them as well, and both helpers give a file the same tables. The upgrade from version 1 also
 * fills file number ranges in migrationCompletionDetails through
 * MigrationCompletionDetailsHandler. One instance is kept through getInstance, and its context is
 * kept in a static field so upgrade errors can be shown.
 */
package com.soldevia.security.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.soldevia.security.model.ScanTask;
import com.soldevia.security.exceptions.SecurityException;

import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {


    private static final String LOG_TAG = "com.soldevia.security.db.dbhandler.DataBaseHandler";
    //Database and Table Names
    private static final String MIGRATION_STATUS_KEY = "migrationStatus";
    /**
     * The *_KEY constants name tables, not keys: MIGRATION_STATUS_KEY,
     * MIGRATION_HEADER_DETAILS_KEY and SECURITY_CONFIGURATION_DETAILS_KEY follow CREATE TABLE in
     * the statements below.
     */
    private static final String MIGRATION_HEADER_DETAILS_KEY = "migrationHeaderDetails";
    private static final String MGRTN_STATUS_COLUMN = "mgrtnStatus";
    private static final String SERVER_STATUS_COLUMN = "serverStatus";
    private static final String MGRTN_START_TIMESTAMP_COLUMN = "mgrtnStartTimestamp";
    private static final String MGRTN_END_TIMESTAMP_COLUMN = "mgrtnEndTimestamp";
    private static final String LIC_EXPIRY_TIME_STAMP_COLUMN = "licExpiryTimeStamp";
    private static final String LIC_KEY_HASH_COLUMN = "licKeyHash";
    private static final String LIC_ENCRYPTED_KEY_COLUMN = "licEncryptedKey";
    private static final String ERROR_MSG = "errorMsg";
    private static final String PRE_MIGRATION_HEADER_HASH_COLUMN = "preMigrationHeaderHash";
    private static final String POST_MIGRATION_HEADER_COLUMN = "postMigrationHeader";
    private static final String SECURITY_CONFIGURATION_DETAILS_KEY = "securityConfigurationDetails";
    private static final String SECURITY_CONFIGURATION_COLUMN = "securityConfiguration";
    private static final String DATE_VALUE_COLUMN = "date";
    private static final String KEY_VALUE_PAIR_TABLE = "keyValuePair";
    private static final String MIGRATION_COMPLETION_DETAILS_TABLE = "migrationCompletionDetails";
    private static final String INDEX_FILE_HASH_COLUMN = "indexFileHash";
    private static final String NO_OF_FILES_COLUMN = "noOfFiles";
    private static final String CREATED_ON_COLUMN = "createdOn";
    private static final String START_FILE_NO_COLUMN = "startFileNo";
    private static final String END_FILE_NO_COLUMN = "endFileNo";
    private static final String KEY = "key";
    private static final String VALUE = "value";
    /**
     * ID, AUDIT_ID_COLUMN, RETAILER_KEYS_ID_COLUMN and FILE_MIGRATIONS_ID_COLUMN all hold "id".
     * Each table's INTEGER PRIMARY KEY is named id, so SQLite fills it from the rowid when an
     * insert leaves it out.
     */
    private static final String ID = "id";
    private static final String AUDIT_TABLE = "audit";
    private static final String AUDIT_ID_COLUMN = "id";
    private static final String AUDIT_CONTEXT_COLUMN = "context";
    private static final String AUDIT_IMEI_COLUMN = "imei";
    private static final String AUDIT_DEVICE_ID_COLUMN = "deviceId";
    private static final String AUDIT_IP_COLUMN = "ip";
    private static final String DATE = "auditdate";
    private static final String RETAILER_KEYS_TABLE = "retailerKeys";
    private static final String RETAILER_KEYS_ID_COLUMN = "id";
    private static final String RETAILER_IDENTIFIER_VALUE_COLUMN = "identifierValue";
    private static final String RETAILER_CREATED_DATE_COLUMN = "createdDate";
    private static final String RETAILER_IDENTIFIER_COLUMN = "identifier";
    private static final String FILE_MIGRATIONS_TABLE = "filemigrations";
    private static final String FILE_MIGRATIONS_ID_COLUMN = "id";
    private static final String FILE_MIGRATIONS_FILE_PATH_COLUMN = "filePath";
    private static final String FILE_MIGRATIONS_CREATED_DATE_COLUMN = "createdDate";
    /**
     * STATUS is shared by the filemigrations and migrationCompletionDetails tables.
     */
    private static final String STATUS = "status";
    // Audit Table create statement
    private static final String CREATE_AUDIT_TABLE = "CREATE TABLE "
            + AUDIT_TABLE + "("
            + AUDIT_ID_COLUMN + " INTEGER PRIMARY KEY ,"
            + AUDIT_CONTEXT_COLUMN + " varchar(300), "
            + AUDIT_IMEI_COLUMN + " varchar(30), "
            + AUDIT_DEVICE_ID_COLUMN + " varchar(30), "
            + AUDIT_IP_COLUMN + " varchar(30), "
            + DATE + " varchar(30) )";
    // Retailer keys table create statement
    private static final String CREATE_RETAILER_KEYS_TABLE = "CREATE TABLE "
            + RETAILER_KEYS_TABLE + "("
            + RETAILER_KEYS_ID_COLUMN + " INTEGER PRIMARY KEY ,"
            + RETAILER_IDENTIFIER_VALUE_COLUMN + " varchar(50), "
            + RETAILER_CREATED_DATE_COLUMN + " varchar(30),"
            + RETAILER_IDENTIFIER_COLUMN + " varchar(15))";
    private static final String CREATE_FILE_MIGRATIONS_TABLE = "CREATE TABLE "
            + FILE_MIGRATIONS_TABLE + "("
            + FILE_MIGRATIONS_ID_COLUMN + " INTEGER PRIMARY KEY ,"
            + FILE_MIGRATIONS_FILE_PATH_COLUMN + " varchar(500), "
            + STATUS + " varchar(10), "
            + FILE_MIGRATIONS_CREATED_DATE_COLUMN + " varchar(30) )";
    private static final String CREATE_MIGRATION_STATUS_TABLE = "CREATE TABLE "
            + MIGRATION_STATUS_KEY + "("
            + ID + " INTEGER PRIMARY KEY ,"
            + MGRTN_STATUS_COLUMN + " varchar(10),"
            + ERROR_MSG + " varchar(100),"
            + SERVER_STATUS_COLUMN + " varchar(10),"
            + LIC_KEY_HASH_COLUMN + " varchar(100),"
            + LIC_ENCRYPTED_KEY_COLUMN + " varchar(100),"
            + MGRTN_START_TIMESTAMP_COLUMN + " varchar(10),"
            + MGRTN_END_TIMESTAMP_COLUMN + " varchar(10),"
            + LIC_EXPIRY_TIME_STAMP_COLUMN + " varchar(10) )";
    private static final String CREATE_MIGRATION_HEADER_DETAILS_TABLE = "CREATE TABLE "
            + MIGRATION_HEADER_DETAILS_KEY + "("
            + ID + " INTEGER PRIMARY KEY ,"
            + FILE_MIGRATIONS_FILE_PATH_COLUMN + " varchar(500), "
            + PRE_MIGRATION_HEADER_HASH_COLUMN + " varchar(500), "
            + POST_MIGRATION_HEADER_COLUMN + " varchar(500))";
    private static final String CREATE_SECURITY_CONFIGURATION_DETAILS_TABLE = "CREATE TABLE "
            + SECURITY_CONFIGURATION_DETAILS_KEY + "("
            + ID + " INTEGER PRIMARY KEY ,"
            + SECURITY_CONFIGURATION_COLUMN + " varchar(1000), "
            + DATE_VALUE_COLUMN + " varchar(30) )";
    /**
     * UNIQUE(key) ON CONFLICT REPLACE turns an insert of an existing key into a replacement: the
     * old row is deleted and the new one stored. Each key therefore has at most one row, and the
     * value from the last write wins.
     */
    private static final String CREATE_KEY_VALUE_PAIR_TABLE = "CREATE TABLE "
            + KEY_VALUE_PAIR_TABLE + "("
            + ID + " INTEGER PRIMARY KEY ,"
            + KEY + " varchar(500), "
            + VALUE + " varchar(1000), "
            + "UNIQUE(" + KEY + ")" + " ON CONFLICT REPLACE )";
    private static final String CREATE_SERVER_UPDATE_DETAILS_TABLE = "CREATE TABLE serverUpdateDetails(id INTEGER PRIMARY KEY ,updateType varchar(100), updateData TEXT, updatePriority INTEGER, updateStatus INTEGER, createdOn INTEGER)";
    private static final String CREATE_SERVER_COMMAND_DETAILS_TABLE = "CREATE TABLE serverCommandDetails(id INTEGER PRIMARY KEY ,messageId varchar(250), commandId INTEGER, commandType varchar(100), commandData TEXT, commandPriority INTEGER, commandStatus INTEGER, internetRequired INTEGER, createdOn INTEGER)";
    /**
     * A fresh file gets startFileNo and endFileNo here directly; files at version 1 receive them
     * through the two ALTER statements below instead.
     */
    private static final String CREATE_MIGRATION_COMPLETION_DETAILS_TABLE = "CREATE TABLE "
            + MIGRATION_COMPLETION_DETAILS_TABLE + "("
            + ID + " INTEGER PRIMARY KEY ,"
            + INDEX_FILE_HASH_COLUMN + " varchar(500), "
            + START_FILE_NO_COLUMN + " INTEGER, "
            + END_FILE_NO_COLUMN + " INTEGER, "
            + NO_OF_FILES_COLUMN + " INTEGER, "
            + STATUS + " varchar(10), "
            + CREATED_ON_COLUMN + " varchar(200) )";
    /**
     * The eventDetails table and column names are written inline here and read and written by the
     * same literal names in EventDetailsDbHandler, so a rename must change both.
     */
    private static final String CREATE_EVENT_DETAILS_TABLE = "CREATE TABLE eventDetails(id INTEGER PRIMARY KEY ,eventType varchar(250), eventData varchar(250), eventPriority INTEGER, serverUpdateStatus INTEGER, createdOn INTEGER, updatedOn INTEGER)";
    /**
     * Used only by upgradeFromVersion1. DEFAULT 0 gives each row already in the table a 0 instead
     * of NULL for the new column.
     */
    private static final String ALTER_MIGRATION_COMPLETION_ADD_START_FILE_NO = "ALTER TABLE "
            + MIGRATION_COMPLETION_DETAILS_TABLE + " ADD "
            + START_FILE_NO_COLUMN + " INTEGER DEFAULT 0";
    private static final String ALTER_MIGRATION_COMPLETION_ADD_END_FILE_NO = "ALTER TABLE "
            + MIGRATION_COMPLETION_DETAILS_TABLE + " ADD "
            + END_FILE_NO_COLUMN + " INTEGER DEFAULT 0";
    private static final String CREATE_FILE_DOWNLOAD_DETAILS_TABLE = "CREATE TABLE fileDownloadDetails(id INTEGER PRIMARY KEY ,packageName varchar(250), versionCode INTEGER, apkHash varchar(250), status varchar(250), createdOn INTEGER, updatedOn INTEGER)";
    /**
     * Both are set once by the constructor through getInstance. The context is static so that the
     * static upgrade code can reach it.
     */
    private static DatabaseHelper instance;
    private static Context context;

    private DatabaseHelper(Context context) {
        // Fixed file name and schema version 4. SQLiteOpenHelper calls onCreate for a file with no
        // version and onUpgrade when the stored version is lower, so raising this number needs
        // matching steps in upgradeDatabase.
        super(context, "scms.db", null, 4);
        DatabaseHelper.context = context;
    }

    /**
     * Each case does every step from that version up to 4 by itself, since the cases do not fall
     * through. Case 1 therefore repeats the table creation done by cases 2 and 3. A new version
     * needs its steps appended to every branch. An oldVersion outside 1 to 3 does nothing. Errors
     * are logged and shown when a context is known, not rethrown, so onUpgrade returns normally
     * and SQLiteOpenHelper records newVersion anyway.
     */
    public static void upgradeDatabase(SQLiteDatabase db, int oldVersion, int newVersion) {

        Log.i(LOG_TAG, "DB on upgrade called OLD: " + oldVersion + " New: " + newVersion);

        try {
            switch (oldVersion) {
                case 1:
                    upgradeFromVersion1(db);
                    break;
                case 2:
                    upgradeFromVersion2(db);
                    break;
                case 3:
                    upgradeFromVersion3(db);
                    break;
                default:
                    break;
            }
        } catch (SQLException dbException) {
            Log.e(LOG_TAG, dbException.getLocalizedMessage(), dbException);
            showUpgradeFailure(dbException);
        } catch (SecurityException e) {
            Log.e(LOG_TAG, e.getLocalizedMessage(), e);
            showUpgradeFailure(e);
        }
    }

    /**
     * The Toast uses the context stored by the DatabaseHelper constructor, even when the upgrade
     * was started by another helper, so nothing is shown before that constructor has run. It is
     * posted to the main thread, since the upgrade may run on a thread without a looper.
     */
    private static void showUpgradeFailure(final Exception e) {
        if (context != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "DB upgrade Failed, Error: " + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Numbers the files of one index file hash consecutively across its rows, in the order
     * queryByIndexFileHash returns them. Each row's getStartTime value is added to the running
     * start; setDuration gets the range start, setTimeout gets the range end, and that end becomes
     * the next start. For values 3 and 5 the rows get 0 to 3 and 3 to 8. If any row already has a
     * non-zero getTimeout, the method returns before updateAll, so no row of that hash is written,
     * including rows changed earlier in the loop.
     */
    private static void assignFileNumberRanges(String indexFileHash, SQLiteDatabase db) throws SecurityException {

        List<ScanTask> migrationCompletionDetailsList = MigrationCompletionDetailsHandler.queryByIndexFileHash(indexFileHash, db);
        long startingFileNo = 0;
        for (ScanTask migrationCompletionDetailsDAO : migrationCompletionDetailsList) {
            if (migrationCompletionDetailsDAO.getTimeout() != 0) {
                Log.i(LOG_TAG, "This indexFileHash endFileNo is not zero, so it is not required to upgrade. " + indexFileHash);
                //File numbers are already assigned, no need to assign them again.
                return;
            } else {
                long endingfileNo = startingFileNo + migrationCompletionDetailsDAO.getStartTime();
                migrationCompletionDetailsDAO.setDuration(startingFileNo);
                migrationCompletionDetailsDAO.setTimeout(endingfileNo);
                startingFileNo = endingfileNo;
            }
        }
        // Rows are written only after every row of the hash has been numbered, in one updateAll
        // call.
        MigrationCompletionDetailsHandler.updateAll(migrationCompletionDetailsList, db);
    }

    /**
     * Runs every CREATE statement in a fixed order. A failing statement skips the rest; the
     * SQLException is logged and not rethrown, so onCreate returns normally and the file is still
     * stamped with the helper's version.
     */
    public static void createDatabaseTables(SQLiteDatabase db) {
        try {
            Log.i(LOG_TAG, "createDatabaseTables called ");
            db.execSQL(CREATE_AUDIT_TABLE);
            db.execSQL(CREATE_RETAILER_KEYS_TABLE);
            db.execSQL(CREATE_FILE_MIGRATIONS_TABLE);
            db.execSQL(CREATE_MIGRATION_STATUS_TABLE);
            db.execSQL(CREATE_MIGRATION_HEADER_DETAILS_TABLE);
            db.execSQL(CREATE_SECURITY_CONFIGURATION_DETAILS_TABLE);
            db.execSQL(CREATE_KEY_VALUE_PAIR_TABLE);
            db.execSQL(CREATE_SERVER_UPDATE_DETAILS_TABLE);
            db.execSQL(CREATE_SERVER_COMMAND_DETAILS_TABLE);
            db.execSQL(CREATE_MIGRATION_COMPLETION_DETAILS_TABLE);
            db.execSQL(CREATE_EVENT_DETAILS_TABLE);
            db.execSQL(CREATE_FILE_DOWNLOAD_DETAILS_TABLE);
        } catch (SQLException dbException) {
            Log.e(LOG_TAG, dbException.getLocalizedMessage(), dbException);
        }
    }

    /**
     * The ALTERs come first so migrationCompletionDetails has both new columns before file ranges
     * are assigned. The numbering then runs once per distinct index file hash and restarts at 0
     * for each.
     */
    private static void upgradeFromVersion1(SQLiteDatabase db) throws SecurityException {

        db.execSQL(ALTER_MIGRATION_COMPLETION_ADD_START_FILE_NO);
        db.execSQL(ALTER_MIGRATION_COMPLETION_ADD_END_FILE_NO);
        db.execSQL(CREATE_EVENT_DETAILS_TABLE);
        db.execSQL(CREATE_FILE_DOWNLOAD_DETAILS_TABLE);
        List<String> distinctIndexFileHashes = MigrationCompletionDetailsHandler.getDistinctIndexFileHashes(db);
        for (String distinctIndexFileHash : distinctIndexFileHashes) {
            assignFileNumberRanges(distinctIndexFileHash, db);
        }
        Log.i(LOG_TAG, "DB upgraded successfully from version 1");
    }

    /**
     * These are plain CREATE TABLE statements without IF NOT EXISTS, so a table that already
     * exists raises SQLException. upgradeDatabase logs and shows that error, and the remaining
     * statements of this routine are skipped.
     */
    private static void upgradeFromVersion2(SQLiteDatabase db) throws SecurityException {

        db.execSQL(CREATE_EVENT_DETAILS_TABLE);
        db.execSQL(CREATE_FILE_DOWNLOAD_DETAILS_TABLE);
        Log.i(LOG_TAG, "DB upgraded successfully from version 2");
    }

    /**
     * Version 3 files already have eventDetails, so only fileDownloadDetails is created.
     */
    private static void upgradeFromVersion3(SQLiteDatabase db) throws SecurityException {

        db.execSQL(CREATE_FILE_DOWNLOAD_DETAILS_TABLE);
        Log.i(LOG_TAG, "DB upgraded successfully from version 3");
    }

    /**
     * The context and the instance come from the first call. Later calls return that instance and
     * ignore their argument.
     */
    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    public void closeDatabase() {
        // getWritableDatabase opens the file first if it is not open, running onCreate or
        // onUpgrade as needed, and only then is it closed. A later get call on the helper opens it
        // again.
        this.getWritableDatabase().close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createDatabaseTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        upgradeDatabase(db, oldVersion, newVersion);
    }
}
