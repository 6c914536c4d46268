/*
 * Stores and reads migration status rows in the `migrationStatus` SQLite table, using
 * `ApiResponse` objects as the carrier for each row. One shared helper instance comes from
 * `getInstance`. Each method takes the cached writable handle from `SQLiteOpenHelper`, does one
 * insert, update or query, and closes the handle, so the next call opens it again. Writers and
 * readers copy the nine columns to and from `ApiResponse` fields by a fixed mapping. Rows are
 * looked up by the `licKeyHash` column, the `licEncryptedKey` column, a status combination, or
 * `id`. Table creation and upgrades are delegated to `DatabaseHelper`.
 */
package com.soldevia.security.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.soldevia.security.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public class MigrationStatusDatabase extends SQLiteOpenHelper {

    private static final String ID = "id";
    private static final String TABLE_NAME = "migrationStatus";
    private static final String MGRTN_STATUS_COLUMN = "mgrtnStatus";
    private static final String ERROR_MSG = "errorMsg";
    private static final String SERVER_STATUS_COLUMN = "serverStatus";
    private static final String MGRTN_START_TIMESTAMP_COLUMN = "mgrtnStartTimestamp";
    private static final String MGRTN_END_TIMESTAMP_COLUMN = "mgrtnEndTimestamp";
    private static final String LIC_KEY_HASH_COLUMN = "licKeyHash";
    private static final String LIC_ENCRYPTED_KEY_COLUMN = "licEncryptedKey";
    private static final String LIC_EXPIRY_TIMESTAMP_COLUMN = "licExpiryTimeStamp";

    /**
     * The single helper kept for the process, created by the first `getInstance` call.
     */
    private static MigrationStatusDatabase instance;

    private MigrationStatusDatabase(Context context, String name,
                                    SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Later calls return the cached instance and ignore their arguments, so the file name and
     * schema version are fixed by whichever call came first.
     */
    public static MigrationStatusDatabase getInstance(Context context, String name,
                                                      SQLiteDatabase.CursorFactory factory, int version) {
        if (instance == null) {
            instance = new MigrationStatusDatabase(context, name, factory, version);
        }
        return instance;
    }

    /**
     * Overwrites every column except `id` on all rows whose `licKeyHash` equals `keyHash`.
     */
    public void updateStatusByLicKeyHash(ApiResponse response, String keyHash) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            // Each `ApiResponse` field goes to one column: the retry count to `serverStatus`, the
            // URL and method to the two timestamp columns, the token to `licKeyHash`, the
            // timestamp to `licEncryptedKey`, and the body to `licExpiryTimeStamp`.
            values.put(MGRTN_STATUS_COLUMN, response.getStatusCode());
            values.put(ERROR_MSG, response.getErrorMsg());
            values.put(SERVER_STATUS_COLUMN, response.getRetryCount());
            values.put(MGRTN_START_TIMESTAMP_COLUMN, response.getUrl());
            values.put(MGRTN_END_TIMESTAMP_COLUMN, response.getMethod());
            values.put(LIC_KEY_HASH_COLUMN, response.getToken());
            values.put(LIC_ENCRYPTED_KEY_COLUMN, response.getTimestamp());
            values.put(LIC_EXPIRY_TIMESTAMP_COLUMN, response.getBody());

            // The row is matched on the old hash, but `licKeyHash` is rewritten from the token.
            // For example, `keyHash` "a1" with token "b2" leaves the matched row holding "b2", so
            // a later lookup must use "b2".
            db.update(TABLE_NAME, values, LIC_KEY_HASH_COLUMN + " = ?", new String[]{keyHash});
        } catch (Exception e) {
            // Failures are only logged at debug level and not rethrown, so the caller cannot tell
            // whether any row changed.
            Log.d("migrationStatus", e.getMessage(), e);
        } finally {
            db.close();
        }
    }

    /**
     * Returns the first row whose `licKeyHash` matches, or null when none does.
     */
    public ApiResponse getStatusByLicKeyHash(String licKeyHash) {

        ApiResponse response = null;

        SQLiteDatabase db = this.getWritableDatabase();

        // A null projection returns every column in the table's declared order, and the reads
        // below take values by position, so position 4 is set as the token and position 6 as the
        // URL.
        Cursor cursor = db.query(TABLE_NAME, null, LIC_KEY_HASH_COLUMN + " = ?",
                new String[]{licKeyHash}, null, null, null);

        if (cursor.getCount() == 0) {
            return null;
        }

        // Any further matching rows are not read.
        if (cursor.moveToFirst()) {
            response = new ApiResponse();
            response.setId(cursor.getInt(0));
            response.setStatusCode(cursor.getInt(1));
            response.setErrorMsg(cursor.getString(2));
            response.setRetryCount(cursor.getInt(3));
            response.setToken(cursor.getString(4));
            response.setTimestamp(cursor.getString(5));
            response.setUrl(cursor.getString(6));
            response.setMethod(cursor.getString(7));
            response.setBody(cursor.getString(8));
        }

        cursor.close();
        db.close();

        return response;
    }

    /**
     * Collects every row whose `licEncryptedKey` matches, using the same positional reads as
     * `getStatusByLicKeyHash`.
     */
    public List<ApiResponse> getStatusesByEncryptedKey(String encryptedKey) {
        List<ApiResponse> responses = new ArrayList<ApiResponse>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {

            db = this.getWritableDatabase();

            cursor = db.query(TABLE_NAME, null, LIC_ENCRYPTED_KEY_COLUMN + " = ?",
                    new String[]{encryptedKey}, null, null, null);

            // No match yields null rather than an empty list, so callers must check for null. The
            // finally block still runs on this return.
            if (cursor.getCount() == 0) {
                return null;
            }

            if (cursor.moveToFirst()) {

                do {

                    ApiResponse response = new ApiResponse();
                    response.setId(cursor.getInt(0));
                    response.setStatusCode(cursor.getInt(1));
                    response.setErrorMsg(cursor.getString(2));
                    response.setRetryCount(cursor.getInt(3));
                    response.setToken(cursor.getString(4));
                    response.setTimestamp(cursor.getString(5));
                    response.setUrl(cursor.getString(6));
                    response.setMethod(cursor.getString(7));
                    response.setBody(cursor.getString(8));

                    responses.add(response);
                } while (cursor.moveToNext());
            }

        } catch (NumberFormatException nfe) {
            // Only `NumberFormatException` is caught. Any other failure passes through the finally
            // block and then propagates to the caller.
            Log.d("migrationStatus", nfe.getMessage(), nfe);
        } finally {
            cursor.close();
            db.close();
        }

        return responses;
    }

    /**
     * Adds a new row and lets SQLite assign `id`. `SQLiteDatabase.insert` returns the new row id,
     * or -1 on failure, but that value is not used or copied back into the response.
     */
    public void insertStatus(ApiResponse response) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // The column mapping here is the same one the update methods use.
        values.put(MGRTN_STATUS_COLUMN, response.getStatusCode());
        values.put(ERROR_MSG, response.getErrorMsg());
        values.put(SERVER_STATUS_COLUMN, response.getRetryCount());
        values.put(MGRTN_START_TIMESTAMP_COLUMN, response.getUrl());
        values.put(MGRTN_END_TIMESTAMP_COLUMN, response.getMethod());
        values.put(LIC_KEY_HASH_COLUMN, response.getToken());
        values.put(LIC_ENCRYPTED_KEY_COLUMN, response.getTimestamp());
        values.put(LIC_EXPIRY_TIMESTAMP_COLUMN, response.getBody());

        db.insert(TABLE_NAME, null, values);

        db.close();
    }

    /**
     * Sets the expiry column on every row whose `licEncryptedKey` matches. Other columns are left
     * untouched.
     */
    public void updateExpiryTimeByEncryptedKey(String licEncryptedKey, long expiryTime) {

        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            // The time is stored as decimal text. For example, 1500 becomes "1500".
            values.put(LIC_EXPIRY_TIMESTAMP_COLUMN, String.valueOf(expiryTime));

            db.update(TABLE_NAME, values, LIC_ENCRYPTED_KEY_COLUMN + " = ?", new String[]{licEncryptedKey});
        } catch (Exception e) {
            Log.d("migrationStatus", e.getMessage(), e);
        } finally {
            db.close();
        }
    }

    /**
     * Finds the first row where the encrypted key, `mgrtnStatus` and `serverStatus` all equal the
     * given values, which are bound as strings. Returns null when no row matches.
     */
    public ApiResponse getStatusByEncryptedKeyStatusServer(String licEncryptedKey, String statusCode, String serverKey) {

        ApiResponse response = null;

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.query(TABLE_NAME, null,
                LIC_ENCRYPTED_KEY_COLUMN + "= ? AND " + MGRTN_STATUS_COLUMN + "= ? AND " + SERVER_STATUS_COLUMN + "= ?",
                new String[]{licEncryptedKey, statusCode, serverKey}, null, null, null);

        if (cursor.getCount() == 0) {
            return null;
        }

        if (cursor.moveToFirst()) {
            response = new ApiResponse();
            response.setId(cursor.getInt(0));
            response.setStatusCode(cursor.getInt(1));
            response.setErrorMsg(cursor.getString(2));
            response.setRetryCount(cursor.getInt(3));
            response.setToken(cursor.getString(4));
            response.setTimestamp(cursor.getString(5));
            response.setUrl(cursor.getString(6));
            response.setMethod(cursor.getString(7));
            response.setBody(cursor.getString(8));
        }

        cursor.close();
        db.close();

        return response;
    }

    /**
     * Rewrites every column of the row whose `id` equals `response.getId()`. If no row has that
     * id, nothing changes.
     */
    public void updateStatusById(ApiResponse response) {

        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();

            // `id` is written with the same value used in the WHERE clause, so the row keeps its
            // key.
            values.put(ID, response.getId());
            values.put(MGRTN_STATUS_COLUMN, response.getStatusCode());
            values.put(ERROR_MSG, response.getErrorMsg());
            values.put(SERVER_STATUS_COLUMN, response.getRetryCount());
            values.put(MGRTN_START_TIMESTAMP_COLUMN, response.getUrl());
            values.put(MGRTN_END_TIMESTAMP_COLUMN, response.getMethod());
            values.put(LIC_KEY_HASH_COLUMN, response.getToken());
            values.put(LIC_ENCRYPTED_KEY_COLUMN, response.getTimestamp());
            values.put(LIC_EXPIRY_TIMESTAMP_COLUMN, response.getBody());

            db.update(TABLE_NAME, values, ID + " = ?", new String[]{String.valueOf(response.getId())});
        } catch (Exception e) {
            Log.d("migrationStatus", e.getMessage(), e);
        } finally {
            db.close();
        }
    }


    /**
     * Returns whichever row the unordered query yields first, or null for an empty table. Unlike
     * the other readers, it names its columns explicitly.
     */
    public ApiResponse getFirstStatus() {

        ApiResponse response = null;

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.query(TABLE_NAME,
                new String[]{ID, MGRTN_STATUS_COLUMN, ERROR_MSG, SERVER_STATUS_COLUMN,
                        MGRTN_START_TIMESTAMP_COLUMN, MGRTN_END_TIMESTAMP_COLUMN, LIC_KEY_HASH_COLUMN,
                        LIC_ENCRYPTED_KEY_COLUMN, LIC_EXPIRY_TIMESTAMP_COLUMN}, null, null, null, null, null);

        if (cursor.moveToFirst()) {
            response = new ApiResponse();
            response.setId(cursor.getInt(0));
            response.setStatusCode(cursor.getInt(1));
            response.setErrorMsg(cursor.getString(2));
            response.setRetryCount(cursor.getInt(3));
            // Because the projection fixes the positions, position 6 is `licKeyHash` and position
            // 4 is `mgrtnStartTimestamp`. These are the columns `insertStatus` filled from the
            // token and the URL, so the values read back match what was written.
            response.setToken(cursor.getString(6));
            response.setTimestamp(cursor.getString(7));
            response.setUrl(cursor.getString(4));
            response.setMethod(cursor.getString(5));
            response.setBody(cursor.getString(8));
        }

        cursor.close();
        db.close();

        return response;
    }

    /**
     * Returns every row in the table using the positional reads of `getStatusByLicKeyHash`, or
     * null if the table is empty.
     */
    public List<ApiResponse> getAllStatuses() {
        List<ApiResponse> responses = new ArrayList<ApiResponse>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {

            db = this.getWritableDatabase();

            cursor = db.query(TABLE_NAME, null, null,
                    null, null, null, null);

            if (cursor.getCount() == 0) {
                return null;
            }

            if (cursor.moveToFirst()) {

                do {

                    ApiResponse response = new ApiResponse();
                    response.setId(cursor.getInt(0));
                    response.setStatusCode(cursor.getInt(1));
                    response.setErrorMsg(cursor.getString(2));
                    response.setRetryCount(cursor.getInt(3));
                    response.setToken(cursor.getString(4));
                    response.setTimestamp(cursor.getString(5));
                    response.setUrl(cursor.getString(6));
                    response.setMethod(cursor.getString(7));
                    response.setBody(cursor.getString(8));

                    responses.add(response);
                } while (cursor.moveToNext());
            }

        } catch (NumberFormatException nfe) {
            Log.d("migrationStatus", nfe.getMessage(), nfe);
        } finally {
            cursor.close();
            db.close();
        }

        return responses;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created. Table definitions come from
        // `DatabaseHelper`.
        DatabaseHelper.createDatabaseTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs when the stored schema version is lower than the version passed to `getInstance`.
        DatabaseHelper.upgradeDatabase(db, oldVersion, newVersion);
    }

}
