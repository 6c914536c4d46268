package com.soldevia.security.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.soldevia.security.model.FileMeta;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * this class enables to store
 * migration headers of encrypted files.
 */
public class MigrationHeaderDbHelper extends SQLiteOpenHelper {

    /**
     * TAG defined for logging purpose
     */
    private static final String TAG = "com.soldevia.security.db.dbhandler.MigrationHeaderForReadOnlyFile";

    /**
     * An object of MigrationHeaderDbHelper
     */
    private static MigrationHeaderDbHelper instance;


    /**
     * Table declaration for migration header details
     */
    private static final String HEADER_TABLE = "migrationHeaderDetails";
    private static final String ID = "id";

    /**
     * Column declaration for migration header details
     */
    private static final String COLUMN_FILE_PATH = "filePath";
    private static final String COLUMN_PRE_MIGRATION_HASH = "preMigrationHeaderHash";
    private static final String COLUMN_POST_MIGRATION_HEADER = "postMigrationHeader";

    private static final String FILE_MIGRATIONS_TABLE = "filemigrations";
    private static final String DATE = "createdDate";
    private static final String STATUS = "status";

    /** The date format. */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
            "MM/dd/yyyy_HHmmss");

    /**
     * Instantiates a new migration header db helper.
     *
     * @param context
     *            the context
     * @param name
     *            the name
     * @param factory
     *            the factory
     * @param version
     *            the version
     */
    private MigrationHeaderDbHelper(final Context context, final String name,
                                    final SQLiteDatabase.CursorFactory factory, final int version) {
        super(context, name, factory, version);
    }

    /**
     * Returns single instance of this class.
     *
     * @param context
     *            context of caller activity
     * @param name
     *            the name
     * @param factory
     *            the factory
     * @param version
     *            the version
     * @return DBHelper object
     */
    public static MigrationHeaderDbHelper getInstance(Context context,
                                                      String name, SQLiteDatabase.CursorFactory factory, int version) {
        // Only the first call creates the helper, so later calls get the same instance and their
        // context, name, factory and version have no effect.
        if (null == instance) {
            instance = new MigrationHeaderDbHelper(context, name, factory, version);
        }

        return instance;
    }

    /**
     * Insert header.
     *
     * @param header
     *            the header
     */
    public void insertHeader(FileMeta header) {
        SQLiteDatabase db = null;

        try {
            db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(COLUMN_FILE_PATH, header.getFilePath());
            // The FileMeta mime type field carries the pre-migration hash and the checksum field
            // carries the post-migration header; every method here keeps this mapping.
            values.put(COLUMN_PRE_MIGRATION_HASH, header.getMimeType());
            values.put(COLUMN_POST_MIGRATION_HEADER, header.getChecksum());

            db.insert(HEADER_TABLE, null, values);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            // The database is closed after every call, so each method opens it again through the
            // helper.
            if (null != db)
                db.close();
        }
    }

    /**
     * Find header by pre migration hash.
     *
     * @param preMigrationHash
     *            the pre migration hash
     * @return the header
     */
    public FileMeta findByPreMigrationHash(final String preMigrationHash) {
        FileMeta header = null;

        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = this.getReadableDatabase();
            cursor = db.query(HEADER_TABLE, new String[] { ID, COLUMN_FILE_PATH,
                                    COLUMN_PRE_MIGRATION_HASH, COLUMN_POST_MIGRATION_HEADER },
                    COLUMN_PRE_MIGRATION_HASH + "= ?",
                    new String[] { preMigrationHash }, null, null, null);

            // Only the first matching row is read; null is returned when nothing matches or the
            // query throws.
            if (cursor.moveToFirst()) {
                header = new FileMeta();
                header.setId(cursor.getInt(0));
                header.setFilePath(cursor.getString(1));
                header.setMimeType(cursor.getString(2));
                header.setChecksum(cursor.getString(3));

            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (null != cursor)
                cursor.close();
            if (null != db)
                db.close();
        }

        return header;
    }

    /**
     * Update header.
     *
     * @param header
     *            the header
     */
    public void updateHeader(final FileMeta header) {
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = this.getWritableDatabase();

            final ContentValues values = new ContentValues();
            values.put(COLUMN_POST_MIGRATION_HEADER, header.getChecksum());

            // Only the post-migration header changes, matched by id, so the FileMeta should carry
            // the id read back by one of the find methods.
            writableDatabase.update(HEADER_TABLE, values, ID + "= ?", new String[] { String
                    .valueOf(header.getId()) });

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);

        } finally {

            if (null != writableDatabase) {
                writableDatabase.close();
            }
        }
    }

    /**
     * Find header by file path and pre migration header hash.
     *
     * @param filePath
     *            the file path
     * @param preMigrationHash
     *            the pre migration hash
     * @return the header
     */
    public FileMeta findByPathAndHash(final String filePath,
                                      final String preMigrationHash) {
        FileMeta header = null;

        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = this.getReadableDatabase();
            cursor = db.query(HEADER_TABLE, new String[] { ID, COLUMN_FILE_PATH,
                                    COLUMN_PRE_MIGRATION_HASH, COLUMN_POST_MIGRATION_HEADER },
                    COLUMN_FILE_PATH + "= ?" + " AND " + COLUMN_PRE_MIGRATION_HASH
                            + "= ?", new String[] { filePath, preMigrationHash },
                    null, null, null);

            // Only the first row matching both path and hash is used; null means no match or a
            // logged failure.
            if (cursor.moveToFirst()) {
                header = new FileMeta();
                header.setId(cursor.getInt(0));
                header.setFilePath(cursor.getString(1));
                header.setMimeType(cursor.getString(2));
                header.setChecksum(cursor.getString(3));

            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (null != cursor)
                cursor.close();
            if (null != db)
                db.close();
        }

        return header;
    }

    /**
     * Gets all headers.
     *
     * @return the all headers, or null if the table is empty
     */
    public List getAllHeaders() {
        List rtList = new ArrayList();
        FileMeta header = null;

        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = this.getReadableDatabase();
            // With a null projection the columns come back in table order, so indexes 0 to 3
            // assume id, file path, pre-migration hash and post-migration header in that order.
            cursor = db.query(HEADER_TABLE, null, null, null, null, null, null);

            // An empty table gives null rather than an empty list, while a failed query logs and
            // returns whatever was collected, so callers must handle both.
            if (cursor.getCount() == 0)
                return null;

            if (cursor.moveToFirst()) {
                do {
                    header = new FileMeta();
                    header.setId(cursor.getInt(0));
                    header.setFilePath(cursor.getString(1));
                    header.setMimeType(cursor.getString(2));
                    header.setChecksum(cursor.getString(3));

                    rtList.add(header);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (null != cursor)
                cursor.close();
            if (null != db)
                db.close();
        }

        return rtList;
    }

    /**
     * Inserts the headers and a migration status row for each file in one transaction.
     *
     * @param fileMeta
     *            the headers to insert
     * @throws Exception
     *             if the insert fails
     */
    public void insertHeaders(List fileMeta) throws Exception {
        SQLiteDatabase db = null;

        SQLiteStatement headerInsertQuery = null;
        SQLiteStatement insertStatement = null;

        try {
            db = this.getWritableDatabase();
            final int fileMetaSize = fileMeta.size();

            // Inserts the migration header details and the migration status
            // of each file.
            headerInsertQuery = db
                    .compileStatement("INSERT INTO " + HEADER_TABLE + "("
                            + COLUMN_FILE_PATH + "," + COLUMN_PRE_MIGRATION_HASH
                            + "," + COLUMN_POST_MIGRATION_HEADER + ")" + " VALUES (?,?,?);");

            // Both statements are compiled once and rebound for every file, with clearBindings
            // dropping the previous row's values.
            insertStatement = db.compileStatement("INSERT INTO "
                    + FILE_MIGRATIONS_TABLE + "(" + DATE + "," + STATUS + ","
                    + COLUMN_FILE_PATH + ") VALUES (?,?,?);");

            // The header row and the status row for every file commit together, so a failure part
            // way leaves neither table partly filled.
            db.beginTransaction();

            for (int psCounter = 0; psCounter < fileMetaSize; psCounter++) {

                final FileMeta fileMetaData = (FileMeta) fileMeta
                        .get(psCounter);
                headerInsertQuery.clearBindings();
                // bindString rejects null, so each FileMeta needs a non-null path, mime type and
                // checksum or the whole batch fails.
                headerInsertQuery.bindString(1, fileMetaData.getFilePath());
                headerInsertQuery.bindString(2, fileMetaData.getMimeType());
                headerInsertQuery.bindString(3, fileMetaData.getChecksum());
                headerInsertQuery.execute();

                insertStatement.clearBindings();
                // The date is taken per file, in the form month/day/year, an underscore, then
                // hours, minutes and seconds with no separators.
                String currentDateString = DATE_FORMAT.format(new Date());

                insertStatement.bindString(1, currentDateString);
                // Every new migration row starts with status 1.
                insertStatement.bindString(2, String.valueOf(1));
                insertStatement.bindString(3, fileMetaData.getFilePath());
                insertStatement.execute();
            }

            // Marking the transaction successful before ending it is what commits the rows; ending
            // it without the mark would roll them back.
            db.setTransactionSuccessful();

        } catch (Exception e) {

            Log.e(TAG, e.getMessage(), e);
            // Unlike the other methods, a failure here is rethrown after logging so the caller
            // knows the batch was not stored.
            throw e;
        } finally {
            if (null != db) {
                if (db.inTransaction()) {
                    db.endTransaction();
                }
                db.close();
            }
        }
    }

    /**
     * Call when database is being used for the fist time
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Table creation and upgrades are delegated to DatabaseHelper, so both tables used here
        // must be defined there.
        DatabaseHelper.createDatabaseTables(db);

    }

    /**
     * Called when version of database used changes
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DatabaseHelper.upgradeDatabase(db, oldVersion, newVersion);
    }


}
