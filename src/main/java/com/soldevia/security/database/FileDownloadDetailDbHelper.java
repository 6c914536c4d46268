/*
 * Reads and writes rows of the fileDownloadDetails table through one shared SQLiteOpenHelper,
 * turning each row into an AppInfo and back. Callers get the helper from getInstance. The two
 * finders query by package name and version code, and one of them also filters by status. insert
 * adds a row, while update and delete find a row by its id. Table creation and upgrades go to
 * DatabaseHelper, which the file migration helper also calls. Row columns sit in AppInfo fields
 * with other names: versionCode in size, apkHash in version, status in signature, createdOn in
 * installTime and updatedOn in updateTime.
 */
package com.soldevia.security.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.soldevia.security.model.AppInfo;
import com.soldevia.security.exceptions.PersistenceException;

import java.util.ArrayList;
import java.util.List;

/**
 * APP Downloaded file details are added in the database handler.
 */
public class FileDownloadDetailDbHelper extends SQLiteOpenHelper {

    /**
     * Log tag shared by every log call in this class.
     */
    private static final String TAG = "com.soldevia.security.db.dbhandler.FileDownloadDetailHandler";

    ////////////////////////////////////////////////////////////////////////////////
    // All Private and instance variables                                        //
    //////////////////////////////////////////////////////////////////////////////
    private static FileDownloadDetailDbHelper instance;

    ////////////////////////////////////////////////////////////////////////////////
    // Constructors                                                              //
    //////////////////////////////////////////////////////////////////////////////

    private FileDownloadDetailDbHelper(Context context, String databaseName,
                                       CursorFactory cursorFactory, int databaseVersion) {
        // Passing null here makes SQLiteOpenHelper use the platform's default cursor factory.
        super(context, databaseName, null, databaseVersion);
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Static Public methods                                                     //
    //////////////////////////////////////////////////////////////////////////////

    public static FileDownloadDetailDbHelper getInstance(Context context, String databaseName,
                                                         CursorFactory cursorFactory, int databaseVersion) {
        // Only the first call builds the helper. Later calls return that same instance and do not
        // use their arguments, so the first caller fixes the database name and version.
        if (instance == null) {
            instance = new FileDownloadDetailDbHelper(context, databaseName, cursorFactory,
                    databaseVersion);
        }
        return instance;
    }

    ////////////////////////////////////////////////////////////////////////////////
    // All implemented and Override                                              //
    //////////////////////////////////////////////////////////////////////////////
    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only when the database file is first created, and the schema
        // itself comes from DatabaseHelper.
        DatabaseHelper.createDatabaseTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper calls this when the stored version is lower than the version given at
        // construction. Both version numbers are passed on to DatabaseHelper.
        DatabaseHelper.upgradeDatabase(db, oldVersion, newVersion);
    }

    ////////////////////////////////////////////////////////////////////////////////
    // All public methods                                                        //
    //////////////////////////////////////////////////////////////////////////////

    /**
     * Method will find all records for a package name and specific version
     *
     * @param packageName Name of the package
     * @param versionCode Version number for the package
     * @return list of AppInfo object
     * @throws PersistenceException
     */
    public List<AppInfo> findByPackageAndVersion(String packageName, long versionCode) throws PersistenceException {
        // Stays empty when no row matches, so callers get an empty list and never null.
        List<AppInfo> result = new ArrayList<>();
        try {
            // The first open of the file runs onCreate or onUpgrade, so schema work happens here
            // and not in the constructor.
            SQLiteDatabase db = getReadableDatabase();
            db.acquireReference();

            // versionCode is bound as its decimal text, so 42 becomes "42" in the selection
            // arguments.
            Cursor cursor = db.query("fileDownloadDetails",
                    new String[]{"id",
                            "packageName",
                            "versionCode",
                            "apkHash",
                            "status",
                            "createdOn",
                            "updatedOn"},
                    "packageName= ? AND versionCode= ?",
                    new String[]{packageName, String.valueOf(versionCode)}, null, null, null);

            // This inner finally closes the cursor even when reading a column throws. The outer
            // catch then wraps that failure.
            try {
            // moveToFirst returns false for an empty result, which skips both the loop and the log
            // line.
            if (cursor.moveToFirst()) {
                do {
                    AppInfo appInfo = new AppInfo();
                    // Each column is looked up by name, so the order of the projection array does
                    // not affect this mapping.
                    appInfo.setId(cursor.getInt(cursor.
                            getColumnIndex("id")));
                    appInfo.setPackageName(cursor.
                            getString(cursor.getColumnIndex("packageName")));
                    // The versionCode column goes into the AppInfo size field. insert and update
                    // read it back through getSize, so all three methods must change together.
                    appInfo.setSize(cursor.
                            getLong(cursor.getColumnIndex("versionCode")));
                    appInfo.setVersion(cursor.
                            getString(cursor.getColumnIndex("apkHash")));
                    // The status column is carried in the AppInfo signature field, and apkHash in
                    // the version field just above.
                    appInfo.setSignature(cursor.
                            getString(cursor.getColumnIndex("status")));
                    appInfo.setInstallTime(cursor.
                            getLong(cursor.getColumnIndex("createdOn")));
                    appInfo.setUpdateTime(cursor.
                            getLong(cursor.getColumnIndex("updatedOn")));

                    result.add(appInfo);
                } while (cursor.moveToNext());
                Log.i(TAG, "Data found for fileDownloadDetail count : " + result.size());
            }
            } finally {
                cursor.close();
            }
            return result;
        } catch (Throwable ex) {
            // Any failure, runtime errors included, is logged and rethrown as
            // PersistenceException, so callers handle one checked exception type.
            Log.e(TAG, ex.getMessage(), ex);
            throw new PersistenceException(ex);
        }
    }

    /**
     * Method will find records of packages with version and download status eater equal or unequal to passed status
     *
     * @param packageName Name of the package
     * @param versionCode Version number for the package
     * @param status      Status flag
     * @param negate      If true it will find  status which are unequal to passed status
     * @return List of records
     * @throws PersistenceException
     */
    public List<AppInfo> findByPackageVersionAndStatus(String packageName, long versionCode,
                                                       String status, boolean negate) throws PersistenceException {
        List<AppInfo> result = new ArrayList<>();
        try {
            SQLiteDatabase db = getReadableDatabase();
            db.acquireReference();

            // negate changes only the status test. With negate true the clause reads "packageName=
            // ? AND versionCode= ? AND status<> ?", which matches every other status for that
            // package and version.
            String selection = "packageName= ? AND versionCode= ? AND status" + (negate ? "<> ?" : "= ?");

            // String.valueOf(status) turns a null status into the text "null" and not into a null
            // argument. A null status is therefore compared against that literal text.
            Cursor cursor = db.query("fileDownloadDetails",
                    new String[]{"id",
                            "packageName",
                            "versionCode",
                            "apkHash",
                            "status",
                            "createdOn",
                            "updatedOn"},
                    selection, new String[]{packageName, String.valueOf(versionCode), String.valueOf(status)},
                    null, null, null);

            try {
            if (cursor.moveToFirst()) {
                do {
                    AppInfo appInfo = new AppInfo();
                    appInfo.setId(cursor.getInt(cursor
                            .getColumnIndex("id")));
                    appInfo.setPackageName(cursor
                            .getString(cursor.getColumnIndex("packageName")));
                    appInfo.setSize(cursor
                            .getLong(cursor.getColumnIndex("versionCode")));
                    appInfo.setVersion(cursor
                            .getString(cursor.getColumnIndex("apkHash")));
                    appInfo.setSignature(cursor
                            .getString(cursor.getColumnIndex("status")));
                    appInfo.setInstallTime(cursor
                            .getLong(cursor.getColumnIndex("createdOn")));
                    appInfo.setUpdateTime(cursor
                            .getLong(cursor.getColumnIndex("updatedOn")));

                    result.add(appInfo);

                } while (cursor.moveToNext());
                Log.i(TAG, "Data found for fileDownloadDetail" + " count : " + result.size());
            }
            } finally {
                cursor.close();
            }
            return result;
        } catch (Throwable ex) {
            Log.e(TAG, ex.getMessage(), ex);
            throw new PersistenceException(ex);
        }
    }

    /**
     * No id is supplied, so the table definition in DatabaseHelper decides the new id. That id is
     * only logged and is not written back into appInfo.
     */
    public void insert(AppInfo appInfo) throws PersistenceException {
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.acquireReference();

            ContentValues contentValues = new ContentValues();
            contentValues.put("packageName", appInfo.getPackageName());
            contentValues.put("versionCode", appInfo.getSize());
            contentValues.put("apkHash", appInfo.getVersion());
            contentValues.put("status", appInfo.getSignature());
            contentValues.put("createdOn", appInfo.getInstallTime());
            contentValues.put("updatedOn", appInfo.getUpdateTime());
            long id = db.insert("fileDownloadDetails", null, contentValues);
            // SQLiteDatabase.insert returns -1 instead of throwing when the row is not stored, so
            // that case is turned into a PersistenceException here.
            if (id == -1) {
                throw new PersistenceException("Entry not persisted");
            }
            Log.i(TAG, "FileDownloadDetail is inserted successfully with id : " + id);
        } catch (PersistenceException persistence) {
            Log.e(TAG, persistence.getMessage(), persistence);
            throw persistence;
        } catch (Throwable ex) {
            Log.e(TAG, ex.getMessage(), ex);
            throw new PersistenceException(ex);
        }
    }

    /**
     * Errors are logged and not rethrown, and the count of changed rows is not returned, so a
     * caller cannot tell whether any row matched.
     */
    public void update(AppInfo appInfo) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.acquireReference();

            ContentValues contentValues = new ContentValues();
            // The id is written as well, but it equals the id in the where clause, so its value
            // stays the same.
            contentValues.put("id", appInfo.getId());
            contentValues.put("packageName", appInfo.getPackageName());
            contentValues.put("versionCode", appInfo.getSize());
            contentValues.put("apkHash", appInfo.getVersion());
            contentValues.put("status", appInfo.getSignature());
            contentValues.put("createdOn", appInfo.getInstallTime());
            contentValues.put("updatedOn", appInfo.getUpdateTime());

            // The int id is joined into the clause as text, so id 7 gives "id= 7".
            String where = "id= " + appInfo.getId();

            db.update("fileDownloadDetails", contentValues, where, null);
            Log.i(TAG, "Value updated successfully for id : " + appInfo.getId());
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        }
    }

    /**
     * Removes the row with this id. Like update, it logs errors instead of throwing, and an id
     * with no row changes nothing.
     */
    public void delete(int id) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.acquireReference();
            String where = "id= " + id;

            db.delete("fileDownloadDetails", where, null);
            Log.i(TAG, "File download detail deleted successfully for id : " + id);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        }
    }
}
