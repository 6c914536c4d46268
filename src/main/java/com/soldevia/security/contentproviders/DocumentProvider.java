/*
 * Serves cache files and a small row table through Android's ContentProvider. onCreate takes a
 * writable database from DatabaseHelper, insert adds rows to pdfDummyTable, and query reads back
 * row 1. openFile returns a read-only descriptor for a cache file named by the URI path. It also
 * records that name in a static field so deleteCacheFiles can remove the file later. delete and
 * update change nothing and report zero rows.
 */
package com.soldevia.security.contentproviders;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.soldevia.security.database.DatabaseHelper;

import com.soldevia.security.util.SecurityUtility;

import java.io.File;
import java.io.FileNotFoundException;

public class DocumentProvider extends ContentProvider {

    private static final String LOG_TAG = DocumentProvider.class.getName();

    /**
     * Static, so all provider instances share it. It holds only the most recently opened name, and
     * files opened earlier are not tracked.
     */
    private static String openedCacheFileName;
    private SQLiteDatabase db;

    public static void deleteCacheFiles(final Context ctx) {

        if (null != openedCacheFileName) {
            File file = SecurityUtility.getCacheFile(ctx, openedCacheFileName);
            if (file.exists()) {
                file.delete();
            }
            // Cleared after deletion, so a second call does nothing until openFile records a new
            // name.
            openedCacheFileName = null;
        }
    }

    static final String PROVIDER_NAME = "com.example.provider.College";
    static final String URL = "content://" + PROVIDER_NAME + "/students";
    static final Uri CONTENT_URI = Uri.parse(URL);
    static final String _ID = "_id";
    static final String _DISPALY_NAME = "_display_name";
    static final String _DATA = "_data";

    static final String DATABASE_NAME = "scms-cp.db";
    static final int DATABASE_VERSION = 1;
    static final String CREATE_DB_TABLE = "CREATE TABLE pdfDummyTable" + " (_id INTEGER PRIMARY KEY AUTOINCREMENT," + "_data TEXT," + " _display_name TEXT);";

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        Log.i(LOG_TAG, " delete() method");

        return 0;
    }

    @Override
    public String getType(Uri uri) {

        Log.i(LOG_TAG, " getType() method");

        return "";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        Log.i(LOG_TAG, " insert() method ->   uri : " + uri.toString() + " values : " + values.toString() + " values length : " + values.size());

        // SQLiteDatabase.insert returns -1 on failure, so only a positive row id produces a
        // content URI such as CONTENT_URI/5; any other result throws SQLException.
        long rowID = db.insert("pdfDummyTable", "", values);

        if (rowID > 0) {
            Uri _uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
            getContext().getContentResolver().notifyChange(_uri, null);
            return _uri;
        }

        throw new SQLException("Failed to add a record into " + uri);
    }

    @Override
    public boolean onCreate() {

        Log.i(LOG_TAG, "DocumentProvider : onCreate() method.");

        Context context = getContext();
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        db = dbHelper.getWritableDatabase();
        return (db != null);
    }

    /** Opens the cache file named by the URI path for reading. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {

        // split with a limit of 2 removes only the leading slash: "/docs/a.pdf" gives ["",
        // "docs/a.pdf"], and index 1 keeps any inner slashes.
        openedCacheFileName = uri.getPath().split("/", 2)[1];
        File cacheFile = null;
        try {
            cacheFile = SecurityUtility.getCacheFile(getContext(), openedCacheFileName);
        } catch (Throwable exception) {
            Log.e(LOG_TAG, exception.getMessage(), exception);
        }

        return ParcelFileDescriptor.open(cacheFile, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        Log.i(LOG_TAG, "query() method ");
        // The projection, selection and sort arguments are ignored; the cursor always holds the
        // _data column of the row whose _id is 1.
        Cursor c = db.query("pdfDummyTable", new String[] { "_data" }, "_id=?", new String[] { "1" }, null, null, "_data");
        // Registers the URI so that change notifications, like the one sent from insert, can
        // refresh observers of this cursor.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        Log.i(LOG_TAG, "Count of Cursor" + String.valueOf(c.getCount()));

        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        Log.i(LOG_TAG, " update() method");
        return 0;
    }
}
