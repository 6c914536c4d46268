/*
 * Keeps one security configuration record (a configuration string plus a date) in a SQLite table
 * through a lazily created singleton helper. Callers obtain the helper with getInstance, then
 * insert with saveConfiguration, change an existing row with updateConfiguration using the id read
 * back by getConfiguration, or read the record. Each operation logs and swallows its exceptions
 * instead of passing them to the caller. Table creation and upgrades are handed to DatabaseHelper,
 * the same calls UpdateServerDetailsHandler makes.
 */
package com.soldevia.security.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.soldevia.security.model.SecurityConfigEntity;

public class SecurityConfigurationHandler extends SQLiteOpenHelper {
    private static final String TAG = SecurityConfigurationHandler.class.getName();
    /**
     * Built on the first getInstance call; the arguments of any later call are ignored and the
     * cached helper is returned.
     */
    private static SecurityConfigurationHandler instance;
    private static final String ID = "id";
    private static final String DETAILS_TABLE = "securityConfigurationDetails";
    private static final String CONFIGURATION_COLUMN = "securityConfiguration";
    private static final String DATE_COLUMN = "date";

    private SecurityConfigurationHandler(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public static SecurityConfigurationHandler getInstance(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        if (instance == null) {
            instance = new SecurityConfigurationHandler(context, name, factory, version);
        }
        return instance;
    }

    /**
     * Every call inserts a new row rather than replacing one, so the row getConfiguration returns
     * may not be this one once several saves exist.
     */
    public void saveConfiguration(SecurityConfigEntity securityConfigEntity) {

        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(CONFIGURATION_COLUMN, securityConfigEntity.getSecurityConfiguration());
            values.put(DATE_COLUMN, securityConfigEntity.getDate());
            db.insert(DETAILS_TABLE, null, values);

        } catch (Exception e) {
            android.util.Log.e(TAG, e.getMessage(), e);
        } finally {
            // Closing in finally releases the connection even when the insert throws.
            if (null != db)
                db.close();
        }
    }

    public void updateConfiguration(SecurityConfigEntity securityConfigEntity) {

        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(CONFIGURATION_COLUMN, securityConfigEntity.getSecurityConfiguration());
            values.put(DATE_COLUMN, securityConfigEntity.getDate());
            // The id is bound as a parameter, so an entity with id 3 updates only the row matching
            // "id= ?" with "3"; an id not in the table changes nothing.
            db.update(DETAILS_TABLE, values, ID + "= ?", new String[]{String.valueOf(securityConfigEntity.getId())});

        } catch (Exception e) {
            android.util.Log.e(TAG, e.getMessage(), e);
        } finally {
            if (null != db)
                db.close();
        }
    }

    /**
     * Returns null when the table is empty or the query fails; otherwise only the first row the
     * unordered query yields.
     */
    public SecurityConfigEntity getConfiguration() {

        SecurityConfigEntity securityConfigEntity = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.query(DETAILS_TABLE, new String[]{ID, CONFIGURATION_COLUMN, DATE_COLUMN}, null, null, null, null, null);

            if (cursor.moveToFirst()) {
                securityConfigEntity = new SecurityConfigEntity();
                // Indexes 0, 1 and 2 follow the projection order ID, CONFIGURATION_COLUMN,
                // DATE_COLUMN given to the query.
                securityConfigEntity.setId(cursor.getInt(0));
                securityConfigEntity.setSecurityConfiguration(cursor.getString(1));
                securityConfigEntity.setDate(cursor.getString(2));
            }

        } catch (Exception e) {
            android.util.Log.e(TAG, e.getMessage(), e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return securityConfigEntity;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DatabaseHelper.createDatabaseTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DatabaseHelper.upgradeDatabase(db, oldVersion, newVersion);
    }
}
