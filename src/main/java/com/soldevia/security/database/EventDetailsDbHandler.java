/*
 * Reads and writes rows of the eventDetails table through a single SQLiteOpenHelper instance.
 * Document2 fields map onto its columns: title to eventType, author to eventData, year to
 * eventPriority, pageCount to serverUpdateStatus, startTime to createdOn and endTime to updatedOn.
 * Creating and upgrading the file is left to DatabaseHelper, so a file opened here gets the full
 * schema. Rows are added with insert, fetched by status in eventPriority order, changed by id, and
 * removed singly, as a batch or oldest first by createdOn. queryByServerUpdateStatus, both update
 * methods, delete and deleteOldest log failures and return normally, while insert and deleteAll
 * rethrow them.
 */
package com.soldevia.security.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.soldevia.security.model.Document2;
import com.soldevia.security.exceptions.PersistenceException;
import com.soldevia.security.exceptions.SecurityException;

import java.util.ArrayList;
import java.util.List;

public class EventDetailsDbHandler extends SQLiteOpenHelper {

    private static final String TAG = "com.soldevia.security.db.dbhandler.EventDetailsDbHandler";
    private static EventDetailsDbHandler eventDetailsDbHandler;

    /**
     * The factory argument is not passed on, so the default cursor factory is always used.
     */
    private EventDetailsDbHandler(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, null, version);
    }

    /**
     * name and version take effect only on the first call; later calls return the existing
     * instance whatever they pass.
     */
    public static EventDetailsDbHandler getInstance(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        if (eventDetailsDbHandler == null) {
            eventDetailsDbHandler = new EventDetailsDbHandler(context, name, factory, version);
        }
        return eventDetailsDbHandler;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DatabaseHelper.createDatabaseTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DatabaseHelper.upgradeDatabase(db, oldVersion, newVersion);
    }

    /**
     * db.insert returns -1 instead of throwing when the row is not stored, so that case is turned
     * into a PersistenceException here. A PersistenceException is rethrown unchanged and any other
     * Throwable is wrapped in one, so callers see a single exception type.
     */
    public void insert(Document2 eventDetailsDAO) throws PersistenceException {

        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            db.acquireReference();
            ContentValues values = new ContentValues();
            values.put("eventType", eventDetailsDAO.getTitle());
            values.put("eventData", eventDetailsDAO.getAuthor());
            values.put("eventPriority", eventDetailsDAO.getYear());
            values.put("serverUpdateStatus", eventDetailsDAO.getPageCount());
            values.put("createdOn", eventDetailsDAO.getStartTime());
            values.put("updatedOn", eventDetailsDAO.getEndTime());
            long id = db.insert("eventDetails", null, values);
            if (id == -1) {
                throw new PersistenceException("Entry not persisted");
            }
            Log.i(TAG, "Document2 is inserted successfully with id : " + id);
        } catch (PersistenceException pe) {
            Log.e(TAG, pe.getMessage(), pe);
            throw pe;
        } catch (Throwable e1) {
            Log.e(TAG, e1.getMessage(), e1);
            throw new PersistenceException(e1);
        }
    }

    /**
     * Returns up to limit rows whose serverUpdateStatus equals the argument, ordered by
     * eventPriority ascending. If the query or a row fails, the error is logged and the rows read
     * so far are returned, possibly none; the cursor is closed in either case.
     */
    public List queryByServerUpdateStatus(int serverUpdateStatus, long limit) {

        List<Document2> eventDetailsList = new ArrayList<>();
        SQLiteDatabase db;
        Cursor cursor = null;
        try {
            db = this.getReadableDatabase();
            db.acquireReference();
            cursor = db.query("eventDetails",
                    new String[]{"id", "eventType", "eventData", "eventPriority", "serverUpdateStatus", "createdOn", "updatedOn"},
                    "serverUpdateStatus= " + serverUpdateStatus, null, null, null, "eventPriority", String.valueOf(limit));
            // moveToFirst is false for an empty result, so no row is read and the empty list is
            // returned.
            if (cursor.moveToFirst()) {
                do {
                    Document2 eventDetailsDAO = new Document2();
                    eventDetailsDAO.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    eventDetailsDAO.setTitle(cursor.getString(cursor.getColumnIndex("eventType")));
                    eventDetailsDAO.setAuthor(cursor.getString(cursor.getColumnIndex("eventData")));
                    eventDetailsDAO.setYear(cursor.getInt(cursor.getColumnIndex("eventPriority")));
                    eventDetailsDAO.setPageCount(cursor.getInt(cursor.getColumnIndex("serverUpdateStatus")));
                    eventDetailsDAO.setStartTime(cursor.getLong(cursor.getColumnIndex("createdOn")));
                    eventDetailsDAO.setEndTime(cursor.getLong(cursor.getColumnIndex("updatedOn")));
                    eventDetailsList.add(eventDetailsDAO);
                } while (cursor.moveToNext());
                Log.i(TAG, "Data found for EventDetails count : " + eventDetailsList.size());
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (null != cursor)
                cursor.close();
        }
        return eventDetailsList;
    }

    /**
     * Changes only serverUpdateStatus. An id that matches no row changes nothing and raises no
     * error.
     */
    public void updateServerUpdateStatus(long id, int status) {

        SQLiteDatabase db;
        try {
            db = this.getWritableDatabase();
            db.acquireReference();
            ContentValues values = new ContentValues();
            values.put("serverUpdateStatus", status);
            db.update("eventDetails", values, "id= " + id, null);
            Log.i(TAG, "Value updated successfully for id : " + id);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Overwrites all six data columns of the row whose id is getId(); the id itself is never
     * changed. Failures are only logged.
     */
    public void update(Document2 eventDetailsDAO) {

        SQLiteDatabase db;
        try {
            db = this.getWritableDatabase();
            db.acquireReference();
            ContentValues values = new ContentValues();
            values.put("eventType", eventDetailsDAO.getTitle());
            values.put("eventData", eventDetailsDAO.getAuthor());
            values.put("eventPriority", eventDetailsDAO.getYear());
            values.put("serverUpdateStatus", eventDetailsDAO.getPageCount());
            values.put("createdOn", eventDetailsDAO.getStartTime());
            values.put("updatedOn", eventDetailsDAO.getEndTime());
            db.update("eventDetails", values, "id= " + eventDetailsDAO.getId(), null);
            Log.i(TAG, "Value updated successfully for id : " + eventDetailsDAO.getId());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Deletes the count rows with the smallest createdOn, chosen by a subquery. With createdOn
     * values 100, 200 and 300 and count 2, the rows at 100 and 200 go. A count of 0 deletes
     * nothing, and a negative count gives SQLite no limit, so every row is deleted. The log
     * reports the requested count, not the number of rows removed.
     */
    public void deleteOldest(int count) {
        StringBuilder query = new StringBuilder();
        query.append("DELETE FROM ")
                .append("eventDetails")
                .append(" WHERE ")
                .append("id")
                .append(" IN (SELECT ")
                .append("id")

                .append(" FROM ")
                .append("eventDetails")
                .append(" ORDER BY ")
                .append("createdOn")
                .append(" LIMIT ")
                .append(count)
                .append(" );");

        SQLiteDatabase db;
        try {
            db = this.getWritableDatabase();
            db.acquireReference();

            db.execSQL(query.toString());
            Log.i(TAG, "Event Details records deleted successfully. No. Of Records : " + count);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    public void delete(int id) {

        SQLiteDatabase db;
        try {
            db = this.getWritableDatabase();
            db.acquireReference();
            db.delete("eventDetails", "id= " + id, null);
            Log.i(TAG, "Server update details deleted successfully for id : " + id);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Deletes all listed rows in one transaction, so they are committed together. Each element
     * must be a Document2. Any failure, including a wrong element type, is rethrown as
     * SecurityException.
     */
    public void deleteAll(List eventDetailsList) throws SecurityException {

        SQLiteDatabase db;
        try {
            int size = eventDetailsList.size();
            db = this.getWritableDatabase();
            // One compiled statement is reused for every id, and clearBindings resets it before
            // each bind.
            SQLiteStatement stmt = db.compileStatement("DELETE FROM eventDetails WHERE id = ?");
            db.beginTransaction();
            try {
            for (int i = 0; i < size; i++) {
                Document2 eventDetailsDAO = (Document2) eventDetailsList.get(i);
                stmt.clearBindings();
                stmt.bindLong(1, eventDetailsDAO.getId());
                stmt.execute();
            }
            db.setTransactionSuccessful();
            } finally {
                // endTransaction rolls back unless setTransactionSuccessful was reached, so a
                // failure on any element leaves every row in place.
                db.endTransaction();
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            throw new SecurityException(e);
        }
    }

    /**
     * Counts rows by opening a cursor over the whole table; the count is taken before the finally
     * block closes the cursor. Only NumberFormatException is caught, and in that case 0 is
     * returned.
     */
    public int getCount() {
        Cursor cursor = null;
        try {
            cursor = this.getWritableDatabase().query("eventDetails", null, null, null, null, null, null);
            return cursor.getCount();
        } catch (NumberFormatException ex) {
            Log.d(TAG, ex.getMessage(), ex);
        }finally {
            cursor.close();
        }
        return 0;
    }
}
