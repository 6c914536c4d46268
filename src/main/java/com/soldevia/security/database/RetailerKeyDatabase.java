/*
 * Keeps named single values in the `retailerKeys` table, where the `identifier` column holds a
 * fixed name such as "retailer_key" or "server_date" and `identifierValue` holds the value.
 * `insertKey` adds a row. Each getter returns the first row carrying its fixed identifier as a
 * `KeyRecord`, and each delete method removes all rows with its identifier. Every method brackets
 * its work with `acquireReference` and `close`, so the helper's cached database stays open between
 * calls. Schema creation and upgrades go through `DatabaseHelper`, the same as
 * `MigrationStatusDatabase`.
 */
package com.soldevia.security.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.soldevia.security.model.KeyRecord;

public class RetailerKeyDatabase extends SQLiteOpenHelper {

    private static final String RETAILER_KEYS_TABLE_NAME = "retailerKeys";
    private static final String ID = "id";
    private static final String IDENTIFIER_VALUE_COLUMN = "identifierValue";
    private static final String DATE = "createdDate";
    private static final String IDENTIFIER_COLUMN = "identifier";

    /**
     * Process-wide instance, built on the first `getInstance` call.
     */
    private static RetailerKeyDatabase instance;

    private RetailerKeyDatabase(Context context, String name,
                                SQLiteDatabase.CursorFactory factory, int version) {
        // The factory argument is not passed on. Null is used, so queries get the default cursor.
        super(context, name, null, version);
    }

    /**
     * Later calls return the existing instance and ignore their arguments.
     */
    public static RetailerKeyDatabase getInstance(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        if (instance == null) {
            instance = new RetailerKeyDatabase(context, name, factory, version);
        }
        return instance;
    }

    /**
     * Always adds a new row, even if one with the same identifier exists. The getters then return
     * only the first such row, so replacing a value needs the matching delete first.
     */
    public void insertKey(KeyRecord key) {
        SQLiteDatabase db = this.getWritableDatabase();
        // `close` releases one reference. Taking one here first means the final `close` cancels
        // this acquire instead of closing the connection that `SQLiteOpenHelper` caches.
        db.acquireReference();
        ContentValues values = new ContentValues();
        values.put(DATE, key.getCreatedDate());
        values.put(IDENTIFIER_VALUE_COLUMN, key.getIdentifierValue());
        values.put(IDENTIFIER_COLUMN, key.getIdentifier());

        db.insert(RETAILER_KEYS_TABLE_NAME, null, values);

        db.close();

    }

    /**
     * Removes every row whose identifier is "server_date". Deleting when no such row exists does
     * nothing.
     */
    public void deleteServerDateKey() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.acquireReference();
        db.delete(RETAILER_KEYS_TABLE_NAME, IDENTIFIER_COLUMN + " = ?",
                new String[]{String.valueOf("server_date")});
        db.close();
    }

    /**
     * Returns the first "retailer_key" row, or null if there is none.
     */
    public KeyRecord getRetailerKey() {
        KeyRecord record = null;

        SQLiteDatabase db = this.getWritableDatabase();
        db.acquireReference();
        // Selects four columns, but only the first three are copied. The returned record's
        // identifier is left unset.
        Cursor cursor = db.query(RETAILER_KEYS_TABLE_NAME, new String[]{ID, IDENTIFIER_VALUE_COLUMN,
                        DATE, IDENTIFIER_COLUMN}, IDENTIFIER_COLUMN + "=?",
                new String[]{"retailer_key"}, null, null, null, null);

        if (cursor.moveToFirst()) {
            record = new KeyRecord();
            // The id is read as text and parsed. For example, a stored id of 7 reads as "7" and
            // becomes 7.
            record.setId(Integer.parseInt(cursor.getString(0)));
            record.setIdentifierValue(cursor.getString(1));
            record.setCreatedDate(cursor.getString(2));
        }

        cursor.close();
        db.close();

        return record;
    }

    /**
     * Same lookup as `getRetailerKey`, for the "server_date" identifier.
     */
    public KeyRecord getServerDateKey() {
        KeyRecord record = null;

        SQLiteDatabase db = this.getWritableDatabase();
        db.acquireReference();
        Cursor cursor = db.query(RETAILER_KEYS_TABLE_NAME, new String[]{ID, IDENTIFIER_VALUE_COLUMN,
                        DATE, IDENTIFIER_COLUMN}, IDENTIFIER_COLUMN + "=?",
                new String[]{"server_date"}, null, null, null, null);

        if (cursor.moveToFirst()) {
            record = new KeyRecord();
            record.setId(Integer.parseInt(cursor.getString(0)));
            record.setIdentifierValue(cursor.getString(1));
            record.setCreatedDate(cursor.getString(2));
        }

        cursor.close();
        db.close();

        return record;
    }

    /**
     * Same lookup, for the "random_number" identifier. Returns null when absent.
     */
    public KeyRecord getRandomNumberKey() {
        KeyRecord record = null;

        SQLiteDatabase db = this.getWritableDatabase();
        db.acquireReference();
        Cursor cursor = db.query(RETAILER_KEYS_TABLE_NAME, new String[]{ID, IDENTIFIER_VALUE_COLUMN,
                        DATE, IDENTIFIER_COLUMN}, IDENTIFIER_COLUMN + "=?",
                new String[]{"random_number"}, null, null, null, null);

        if (cursor.moveToFirst()) {
            record = new KeyRecord();
            record.setId(Integer.parseInt(cursor.getString(0)));
            record.setIdentifierValue(cursor.getString(1));
            record.setCreatedDate(cursor.getString(2));
        }

        cursor.close();
        db.close();

        return record;
    }

    /**
     * Same lookup, for the "client_code" identifier.
     */
    public KeyRecord getClientCodeKey() {
        KeyRecord record = null;

        SQLiteDatabase db = this.getWritableDatabase();
        db.acquireReference();
        Cursor cursor = db.query(RETAILER_KEYS_TABLE_NAME, new String[]{ID, IDENTIFIER_VALUE_COLUMN,
                        DATE, IDENTIFIER_COLUMN}, IDENTIFIER_COLUMN + "=?",
                new String[]{"client_code"}, null, null, null, null);

        if (cursor.moveToFirst()) {
            record = new KeyRecord();
            record.setId(Integer.parseInt(cursor.getString(0)));
            record.setIdentifierValue(cursor.getString(1));
            record.setCreatedDate(cursor.getString(2));
        }

        cursor.close();
        db.close();

        return record;
    }

    /**
     * Same lookup, for the "sw_file_key" identifier.
     */
    public KeyRecord getSwFileKey() {
        KeyRecord record = null;

        SQLiteDatabase db = this.getWritableDatabase();
        db.acquireReference();
        Cursor cursor = db.query(RETAILER_KEYS_TABLE_NAME, new String[]{ID, IDENTIFIER_VALUE_COLUMN,
                        DATE, IDENTIFIER_COLUMN}, IDENTIFIER_COLUMN + "=?",
                new String[]{"sw_file_key"}, null, null, null, null);

        if (cursor.moveToFirst()) {
            record = new KeyRecord();
            record.setId(Integer.parseInt(cursor.getString(0)));
            record.setIdentifierValue(cursor.getString(1));
            record.setCreatedDate(cursor.getString(2));
        }

        cursor.close();
        db.close();

        return record;
    }

    /**
     * Deletes all "sw_file_key" rows. `String.valueOf` on a literal returns the same text.
     */
    public void deleteSwFileKey() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.acquireReference();
        db.delete(RETAILER_KEYS_TABLE_NAME, IDENTIFIER_COLUMN + " = ?",
                new String[]{String.valueOf("sw_file_key")});
        db.close();
    }

    /**
     * Deletes all "retailer_key" rows, so a later `getRetailerKey` returns null until `insertKey`
     * adds one again.
     */
    public void deleteRetailerKey() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.acquireReference();
        db.delete(RETAILER_KEYS_TABLE_NAME, IDENTIFIER_COLUMN + " = ?",
                new String[]{String.valueOf("retailer_key")});
        db.close();
    }

    /**
     * Deletes all "random_number" rows.
     */
    public void deleteRandomNumberKey() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.acquireReference();
        db.delete(RETAILER_KEYS_TABLE_NAME, IDENTIFIER_COLUMN + " = ?",
                new String[]{String.valueOf("random_number")});
        db.close();
    }

    /**
     * Deletes all "client_code" rows.
     */
    public void deleteClientCodeKey() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.acquireReference();
        db.delete(RETAILER_KEYS_TABLE_NAME, IDENTIFIER_COLUMN + " = ?",
                new String[]{String.valueOf("client_code")});
        db.close();
    }

    /**
     * Returns the first "migration_fully_done" row, or null. No delete method for this identifier
     * appears in this class.
     */
    public KeyRecord getMigrationDoneKey() {
        KeyRecord record = null;

        SQLiteDatabase db = this.getWritableDatabase();
        db.acquireReference();
        Cursor cursor = db.query(RETAILER_KEYS_TABLE_NAME, new String[]{ID, IDENTIFIER_VALUE_COLUMN,
                        DATE, IDENTIFIER_COLUMN}, IDENTIFIER_COLUMN + "=?",
                new String[]{"migration_fully_done"}, null, null, null, null);

        if (cursor.moveToFirst()) {
            record = new KeyRecord();
            record.setId(Integer.parseInt(cursor.getString(0)));
            record.setIdentifierValue(cursor.getString(1));
            record.setCreatedDate(cursor.getString(2));
        }

        cursor.close();
        db.close();

        return record;
    }

    /**
     * Returns the first "isDeviceRooted" row, or null. The stored value is returned as text,
     * exactly as it was inserted.
     */
    public KeyRecord getDeviceRootedKey() {
        KeyRecord record = null;

        SQLiteDatabase db = this.getWritableDatabase();
        db.acquireReference();
        Cursor cursor = db.query(RETAILER_KEYS_TABLE_NAME, new String[]{ID, IDENTIFIER_VALUE_COLUMN,
                        DATE, IDENTIFIER_COLUMN}, IDENTIFIER_COLUMN + "=?",
                new String[]{"isDeviceRooted"}, null, null, null, null);

        if (cursor.moveToFirst()) {
            record = new KeyRecord();
            record.setId(Integer.parseInt(cursor.getString(0)));
            record.setIdentifierValue(cursor.getString(1));
            record.setCreatedDate(cursor.getString(2));
        }

        cursor.close();
        db.close();

        return record;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Called only when the database file does not yet exist.
        DatabaseHelper.createDatabaseTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Called when the version given to `getInstance` is higher than the stored one.
        DatabaseHelper.upgradeDatabase(db, oldVersion, newVersion);
    }

}
