/*
 * Stores string key/value pairs in the keyValuePair table of a SQLite database through one shared
 * helper reached via getInstance. Table creation and upgrades are handed to DatabaseHelper. Each
 * of insert, getByKey, update and delete opens the database through the helper, runs one
 * statement, and logs any exception instead of throwing it, so callers cannot tell a failed write
 * from a successful one.
 */
package com.soldevia.security.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.soldevia.security.model.KeyValueEntry;

public class KeyValueHandler extends SQLiteOpenHelper {
    private static final String TAG = "com.soldevia.security.db.dbhandler.KeyValueHandler";

    // Database Table
    private static final String TABLE_NAME = "keyValuePair";

    // Column names
    private static final String ID    = "id";
    private static final String KEY   = "key";
    private static final String VALUE = "value";

    /**
     * Set on the first getInstance call and reused afterwards; later calls ignore their arguments,
     * so the first caller fixes the database name and version.
     */
    private static KeyValueHandler instance;

    private KeyValueHandler( Context context, String name, SQLiteDatabase.CursorFactory factory,
			    int version) {
	super(context, name, factory, version);
    }

    public static KeyValueHandler getInstance(Context context, String name,
					      SQLiteDatabase.CursorFactory factory, int version) {
	if (instance == null) {
	    instance = new KeyValueHandler(context, name, factory, version);
	}
	return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
	DatabaseHelper.createDatabaseTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	DatabaseHelper.upgradeDatabase(db, oldVersion, newVersion);
    }

    // Adding new key value pair
    public void insert(KeyValueEntry keyValueEntry) {
	try {
	    SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
	    ContentValues contentValues = new ContentValues();
	    contentValues.put(KEY, keyValueEntry.getKey());
	    contentValues.put(VALUE, keyValueEntry.getValue());

	    sqLiteDatabase.insert(TABLE_NAME, null, contentValues);
	    Log.i(TAG, " value is inserted successfully for key : " + keyValueEntry.getKey());
	} catch (Exception e) {
	    Log.e(TAG, e.getMessage(), e);
	}
    }

    // Get details by Key
    public KeyValueEntry getByKey(String key){
	KeyValueEntry keyValueEntry = null;
	Cursor cursor = null;
	try {
	    SQLiteDatabase db = this.getReadableDatabase();

	    String[] columns = {ID, KEY, VALUE};
	    String whereClause = KEY+"= ?";
	    String[] whereArgs = {key};

	    // Only the first matching row is read; other rows sharing the key are ignored, and null is
	    // returned when nothing matches or the query fails.
	    cursor = db.query(TABLE_NAME, columns, whereClause, whereArgs, null, null, null);

	    if (cursor.moveToFirst()) {
		keyValueEntry = new KeyValueEntry();
		keyValueEntry.setId(cursor.getInt(0));
		keyValueEntry.setKey(cursor.getString(1));
		keyValueEntry.setValue(cursor.getString(2));
	    }
	} catch (Exception e) {
	    Log.e(TAG, e.getMessage(), e);
	} finally {
	    if (cursor != null) {
		cursor.close();
	    }
	}
	return keyValueEntry;
    }

    // Update key value pair
    public void update(KeyValueEntry keyValue) {
	try {
	    SQLiteDatabase sqLiteDatabase = getWritableDatabase();
	    ContentValues contentValues = new ContentValues();
	    contentValues.put(KEY, keyValue.getKey());
	    contentValues.put(VALUE, keyValue.getValue());

	    // The key is both the match condition and a written column, so it is rewritten with its
	    // own value; every row with that key gets the new value, and a key with no row changes
	    // nothing rather than inserting one.
	    sqLiteDatabase.update(TABLE_NAME, contentValues, KEY+"= ?", new String[]{keyValue.getKey()});
	    Log.i(TAG, "Value updated successfully for key : " + keyValue.getKey());
	} catch (Exception e) {
	    Log.e(TAG, e.getMessage(), e);
	}
    }

    // Delete inserted entry against key
    public void delete(String key){
	try {
	    SQLiteDatabase db = this.getWritableDatabase();
	    db.delete(TABLE_NAME, KEY+"= ?", new String[]{key});
	    Log.i(TAG, "Key Value details deleted successfully for key : " + key);
	} catch (Exception e) {
	    Log.e(TAG, e.getMessage(), e);
	}
    }

}
