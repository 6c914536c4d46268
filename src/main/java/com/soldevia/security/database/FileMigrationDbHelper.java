/*
 * Keeps file paths with a status and a date in the filemigrations table, with methods to insert,
 * update, delete, count and list them by status. A single helper is shared through getInstance,
 * and schema creation and upgrades go to DatabaseHelper, as in the download detail helper. Status
 * is handled as the text values '1', '0' and '-1', and each value has its own delete, count and
 * list method. isFilePathPending and getStatusOneFilePaths look only at status '1'. Every method
 * except insert opens the database itself and closes it on its normal path, while insert writes
 * through a database the caller supplies and leaves it open.
 */
package com.soldevia.security.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.soldevia.security.model.FileRecord;
import com.soldevia.security.exceptions.SecurityException;

import java.util.ArrayList;
import java.util.List;

/**
 * Class is use for capture the Migrated file path with status in the database.
 */
public class FileMigrationDbHelper extends SQLiteOpenHelper {


    /**
     * Column and table names used by the query builder calls. The raw SQL strings further down
     * spell out the table and the status column directly, so a rename must touch both.
     */
    private static final String ID = "id";
    private static final String COLUMN_FILE_PATH = "filePath";

    private static final String STATUS = "status";
    private static final String TABLE_NAME = "filemigrations";
    private static final String DATE = "createdDate";

    private static FileMigrationDbHelper instance;

    private FileMigrationDbHelper(Context context, String databaseName,
                                  CursorFactory cursorFactory, int databaseVersion) {
        // The cursor factory is passed on to SQLiteOpenHelper, unlike in the download detail
        // helper.
        super(context, databaseName, cursorFactory,
                databaseVersion);
    }

    public static FileMigrationDbHelper getInstance(Context context, String databaseName,
                                                    CursorFactory cursorFactory, int databaseVersion) {
        // As in the download detail helper, the first call fixes the name and version, and later
        // arguments are not used.
        if (instance == null) {
            instance = new FileMigrationDbHelper(context, databaseName, cursorFactory, databaseVersion);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs when the database file is first created, using the same DatabaseHelper schema
        // routine as the download detail helper.
        DatabaseHelper.createDatabaseTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Passes both version numbers to DatabaseHelper, the same routine the download detail
        // helper uses.
        DatabaseHelper.upgradeDatabase(db, oldVersion, newVersion);
    }

    /**
     * Overwrites every column of the row whose id equals fileRecord's id, binding that id as a
     * string argument. If no row has that id, nothing changes.
     */
    public void update(FileRecord fileRecord) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(ID, fileRecord.getId());
        values.put(DATE, fileRecord.getDate());
        values.put(STATUS, fileRecord.getStatus());
        values.put(COLUMN_FILE_PATH, fileRecord.getFilePath());

        db.update(TABLE_NAME, values, ID + " = ?",
                new String[]{String.valueOf(fileRecord.getId())});
        // This closes the connection held by the shared helper, and the next getWritableDatabase
        // call on it opens a fresh one.
        db.close();
    }


    /**
     * Insert a record of the file that is successfully migrated.
     *
     * @param fileRecord is a FileRecord that is migrated successfully.
     */
    public void insert(final FileRecord fileRecord, SQLiteDatabase db) {

        // The id is left out so the table assigns it. The caller owns db, so this method neither
        // opens nor closes it.
        ContentValues contentValues = new ContentValues();
        contentValues.put(DATE, fileRecord.getDate());
        contentValues.put(STATUS, fileRecord.getStatus());
        contentValues.put(COLUMN_FILE_PATH, fileRecord.getFilePath());

        db.insert(TABLE_NAME, null, contentValues);
        contentValues.clear();

    }


    /**
     * @param file Path of the migrated file
     * @return boolean
     * @throws SecurityException
     */

    public boolean isFilePathPending(final String file) throws SecurityException {
        // Returns true when at least one row has exactly this path and status "1", the text that
        // String.valueOf(1) gives.
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            Cursor cursor = db.query(TABLE_NAME, new String[]{ID, COLUMN_FILE_PATH, STATUS, DATE},
                    COLUMN_FILE_PATH
                            + "= ? AND " +
                            STATUS + "=?",
                    new String[]{file, String.valueOf(1)}, null,
                    null, null);
            // A null cursor or a result with zero rows falls through to false.
            if (cursor != null && cursor.getCount() > 0) {
                return true;
            }
            cursor.close();
            return false;
        } catch (Exception e) {
            throw new SecurityException(e.getMessage(), e);
        } finally {
            // This runs after the return value has been chosen in the try block.
            db.close();
        }
    }

    /**
     * Method to delete all rows from table.
     *
     * @throws SecurityException
     */
    public void deleteAll() throws SecurityException {
        SQLiteDatabase db = null;

        try {
            db = getWritableDatabase();
            Cursor cursor = db.rawQuery("DELETE FROM filemigrations", null);
            // Android runs a rawQuery statement only when the cursor is first read, and getCount
            // is that read. Without it the DELETE would not run. A DELETE yields no rows, so the
            // logged count is 0.
            Log.i(TABLE_NAME, cursor.getCount() + "<--");
            cursor.close();

        } catch (Exception e) {
            throw new SecurityException(e.getMessage(), e);
        } finally {
            db.close();
        }
    }

    /**
     * Method to delete the rows from table which have status 0.
     *
     * @throws SecurityException
     */
    public void deleteStatusZero() throws SecurityException {
        SQLiteDatabase db = null;

        try {
            db = getWritableDatabase();
            // Matches the text '0', the same form that countStatusZero and getStatusZeroMigrations
            // use. As in deleteAll, getCount below is what runs the statement.
            Cursor cursor = db.rawQuery("DELETE FROM filemigrations WHERE status= '0'", null);
            Log.i(TABLE_NAME, cursor.getCount() + "<--");
            cursor.close();

        } catch (Exception e) {
            throw new SecurityException(e.getMessage(), e);
        } finally {
            db.close();
        }
    }

    /**
     * Method to delete the rows from table which have status -1.
     *
     * @throws SecurityException
     */
    public void deleteStatusMinusOne() throws SecurityException {
        SQLiteDatabase db = null;

        try {
            db = getWritableDatabase();
            // Matches the text '-1'. As in deleteAll, the getCount call is what runs the DELETE.
            Cursor cursor = db.rawQuery("DELETE FROM filemigrations WHERE status= '-1'", null);
            Log.i(TABLE_NAME, cursor.getCount() + "<--");
            cursor.close();

        } catch (Exception e) {
            throw new SecurityException(e.getMessage(), e);
        } finally {
            db.close();
        }
    }

    public int countAll() throws SecurityException {

        int counter = 0;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        String countQuery = null;
        try {
            db = getWritableDatabase();
            countQuery = "Select count(*) from filemigrations";
            cursor = db.rawQuery(countQuery, null);
            if (cursor.moveToFirst()) {
                // count(*) always returns exactly one row. Its text, for example "12", is parsed
                // to 12, and an empty table gives 0.
                counter = Integer.parseInt(cursor.getString(0));
            }
        } catch (Exception e) {
            throw new SecurityException(e.getMessage(), e);
        } finally {
            cursor.close();
            db.close();
        }

        return counter;
    }

    /**
     * Counts only rows with status '1'. countAll equals the sum of the three status counts only
     * when no row holds any other status.
     */
    public int countStatusOne() throws SecurityException {

        int counter = 0;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        String countQuery = null;
        try {
            db = getWritableDatabase();
            countQuery = "Select count(*) from filemigrations WHERE status= '1'";
            cursor = db.rawQuery(countQuery, null);
            if (cursor.moveToFirst()) {
                counter = Integer.parseInt(cursor.getString(0));
            }
        } catch (Exception e) {
            throw new SecurityException(e.getMessage(), e);
        } finally {
            cursor.close();
            db.close();
        }

        return counter;
    }

    /**
     * Counts only rows with status '0', using the same parse as countAll.
     */
    public int countStatusZero() throws SecurityException {

        SQLiteDatabase db = null;
        Cursor cursor = null;
        String countQuery = null;
        int counter = 0;
        try {
            db = getWritableDatabase();
            countQuery = "Select count(*) from filemigrations WHERE status= '0'";
            cursor = db.rawQuery(countQuery, null);
            if (cursor.moveToFirst()) {
                counter = Integer.parseInt(cursor.getString(0));
            }
        } catch (Exception e) {
            throw new SecurityException(e.getMessage(), e);
        } finally {
            cursor.close();
            db.close();
        }

        return counter;
    }

    /**
     * Counts only rows with status '-1', using the same parse as countAll.
     */
    public int countStatusMinusOne() throws SecurityException {

        SQLiteDatabase db = null;
        Cursor cursor = null;
        String countQuery = null;
        int counter = 0;
        try {
            db = getWritableDatabase();
            countQuery = "Select count(*) from filemigrations WHERE status= '-1'";
            cursor = db.rawQuery(countQuery, null);
            if (cursor.moveToFirst()) {
                counter = Integer.parseInt(cursor.getString(0));
            }
        } catch (Exception e) {
            throw new SecurityException(e.getMessage(), e);
        } finally {
            cursor.close();
            db.close();
        }

        return counter;
    }

    /**
     * Method to get the rows from table which have status 0.
     *
     * @return List<FileRecord> is the list of the records which have status 0.
     */
    public List getStatusZeroMigrations() {
        List<FileRecord> list = new ArrayList<>();
        FileRecord fileRecord;
        // String.valueOf(0) gives "0", which is bound as the status argument.
        String status = String.valueOf(0);

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query(TABLE_NAME, new String[]{ID, COLUMN_FILE_PATH, STATUS, DATE},
                STATUS + "=?",
                new String[]{status}, null, null, null, null);


        if (cursor.moveToFirst()) {
            do {

                fileRecord = new FileRecord();
                // Columns are read by position, following the projection order ID,
                // COLUMN_FILE_PATH, STATUS, DATE. Reordering that array would shift every setter
                // here. The id text, for example "5", is parsed to 5.
                fileRecord.setId(Integer.parseInt(cursor.getString(0)));
                fileRecord.setFilePath(cursor.getString(1));
                fileRecord.setStatus(cursor.getString(2));
                fileRecord.setDate(cursor.getString(3));

                list.add(fileRecord);
            } while (cursor.moveToNext());
        }
        // An empty result skips the loop, so an empty list is returned after the cursor and
        // database are closed.
        cursor.close();
        db.close();

        return list;
    }

    /**
     * Method to get the rows from table which have status 1.
     *
     * @return List<FileRecord> is the list of the records which have status 1.
     */
    public List getStatusOneMigrations() {
        List<FileRecord> list = new ArrayList<>();
        FileRecord fileRecord;
        // String.valueOf(1) gives "1". The mapping below matches getStatusZeroMigrations.
        String status = String.valueOf(1);

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query(TABLE_NAME, new String[]{ID, COLUMN_FILE_PATH, STATUS, DATE},
                STATUS + "=?",
                new String[]{status}, null, null, null, null);


        if (cursor.moveToFirst()) {
            do {

                fileRecord = new FileRecord();
                fileRecord.setId(Integer.parseInt(cursor.getString(0)));
                fileRecord.setFilePath(cursor.getString(1));
                fileRecord.setStatus(cursor.getString(2));
                fileRecord.setDate(cursor.getString(3));

                list.add(fileRecord);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return list;
    }

    /**
     * Method to get the rows from table which have status -1.
     *
     * @return List<FileRecord> is the list of the records which have status -1.
     */
    public List getStatusMinusOneMigrations() {
        List<FileRecord> list = new ArrayList<>();
        FileRecord fileRecord;
        // String.valueOf(-1) gives "-1". The mapping below matches getStatusZeroMigrations.
        String status = String.valueOf(-1);

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query(TABLE_NAME, new String[]{ID, COLUMN_FILE_PATH, STATUS, DATE},
                STATUS + "=?",
                new String[]{status}, null, null, null, null);


        if (cursor.moveToFirst()) {
            do {

                fileRecord = new FileRecord();
                fileRecord.setId(Integer.parseInt(cursor.getString(0)));
                fileRecord.setFilePath(cursor.getString(1));
                fileRecord.setStatus(cursor.getString(2));
                fileRecord.setDate(cursor.getString(3));

                list.add(fileRecord);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return list;
    }

    /**
     * Method to get the file paths from table which have status 1.
     *
     * @return List<String> is the list of the file paths which have status 1.
     */
    public List getStatusOneFilePaths() {
        // Returns only the paths of rows with status "1", in query order. A path stored twice
        // appears twice.
        List<String> list = new ArrayList<>();
        String status = String.valueOf(1);

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query(TABLE_NAME, new String[]{ID, COLUMN_FILE_PATH, STATUS, DATE},
                STATUS + "=?",
                new String[]{status}, null, null, null, null);


        if (cursor.moveToFirst()) {
            do {
                // Only column index 1, the file path, is read, although the projection selects all
                // four columns.
                list.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return list;
    }


}
