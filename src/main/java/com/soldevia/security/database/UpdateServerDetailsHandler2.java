/*
 * Stores and reads rows of the "serverUpdateDetails" SQLite table: insert, full update by id,
 * status-only update, delete by id, and a query by status ordered by priority with a row limit.
 * getInstance hands out one shared helper, and table creation and upgrades are delegated to
 * DatabaseHelper. Each data method opens the database itself, acquires an extra reference and
 * closes it in finally. Only insert reports failure to its caller, as PersistenceException; the
 * other methods log errors and return normally, so a failed query yields an empty or partial list.
 */
package com.soldevia.security.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.soldevia.security.model.ServerUpdateDetail;
import com.soldevia.security.exceptions.PersistenceException;

import java.util.ArrayList;
import java.util.List;

public class UpdateServerDetailsHandler2 extends SQLiteOpenHelper
{
    /**
     * Set on the first getInstance call and returned by every later call.
     */
    private static UpdateServerDetailsHandler2 updateServerDetailsHandler;

    private static final String TAG =
                    "com.soldevia.security.db.dbhandler.UpdateServerDetailsHandler";


    private UpdateServerDetailsHandler2(Context context, String name,
                    SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
    }


    /**
     * The arguments matter only on the first call; a later call with a different name or version
     * still returns the helper built for the first one.
     */
    public static UpdateServerDetailsHandler2 getInstance(Context context, String name,
                    SQLiteDatabase.CursorFactory factory, int version)
    {
        if(updateServerDetailsHandler == null)
        {
            updateServerDetailsHandler = new UpdateServerDetailsHandler2(context, name, factory, version);
        }
        return updateServerDetailsHandler;
    }


    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // SQLiteOpenHelper calls this when the database file is first created, so the table layout
        // used below comes from DatabaseHelper.
        DatabaseHelper.createDatabaseTables(db);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // SQLiteOpenHelper calls this when the stored schema version is lower than the version
        // given at construction.
        DatabaseHelper.upgradeDatabase(db, oldVersion, newVersion);
    }


    /**
     * insert the ServerUpdateDetail in the database.
     */
    public void insert(ServerUpdateDetail serverUpdateDetail) throws PersistenceException
    {
        SQLiteDatabase database = null;
        try
        {
            database = getWritableDatabase();
            // Android's close() releases one reference, so acquiring one here pairs with the close
            // in finally and leaves the helper's own cached connection open for the next call.
            database.acquireReference();
            ContentValues contentValues = new ContentValues();
            contentValues.put("updateType", serverUpdateDetail.getUpdateType());
            contentValues.put("updateData", serverUpdateDetail.getUpdateData());
            contentValues.put("updatePriority", serverUpdateDetail.getUpdatePriority());
            contentValues.put("updateStatus", serverUpdateDetail.getUpdateStatus());
            contentValues.put("createdOn", serverUpdateDetail.getCreatedOn());
            long rowId = database.insert("serverUpdateDetails", null,
                            contentValues);
            // SQLiteDatabase.insert signals failure by returning -1 rather than throwing, so that
            // case is turned into an exception here.
            if(rowId == -1)
            {
                throw new PersistenceException("Entry not persisted");
            }
            else
            {
                Log.i(TAG, "ServerUpdateDetail is inserted successfully with id : " + rowId);
            }
        }
        catch(PersistenceException persistenceException)
        {
            // Caught separately so the -1 failure is rethrown unchanged instead of being wrapped
            // again by the Throwable branch below.
            Log.e(TAG, persistenceException.getMessage(), persistenceException);
            throw persistenceException;
        }
        catch(Throwable throwable)
        {
            // Any other failure, such as an error opening the database, is logged and wrapped so
            // callers only see PersistenceException.
            Log.e(TAG, throwable.getMessage(), throwable);
            throw new PersistenceException(throwable);
        }
        finally
        {
            if(database != null)
            {
                database.close();
            }
        }
    }


    /**
     * update the ServerUpdateDetail in the database.
     */
    public void updateDetails(ServerUpdateDetail serverUpdateDetail)
    {
        SQLiteDatabase database = null;
        try
        {
            database = getWritableDatabase();
            database.acquireReference();
            ContentValues contentValues = new ContentValues();
            contentValues.put("updateType", serverUpdateDetail.getUpdateType());
            contentValues.put("updateData", serverUpdateDetail.getUpdateData());
            contentValues.put("updatePriority", serverUpdateDetail.getUpdatePriority());
            contentValues.put("updateStatus", serverUpdateDetail.getUpdateStatus());
            contentValues.put("createdOn", serverUpdateDetail.getCreatedOn());
            // The where clause is built from the numeric id, e.g. id 7 gives "id= 7". The
            // affected-row count is not checked, so the log line below appears even when no row
            // matches.
            database.update("serverUpdateDetails", contentValues,
                            "id= " + serverUpdateDetail.getId(), null);
            Log.i(TAG, "Value updated successfully for id : " + serverUpdateDetail.getId());
        }
        catch(Exception e)
        {
            // Errors are logged only; the caller gets no sign that the update did not happen.
            Log.e(TAG, e.getMessage(), e);
        }
        finally
        {
            if(database != null)
            {
                database.close();
            }
        }
    }


    /**
     * fetch the ServerUpdateDetail from database filtered by status, ordered by priority.
     */
    public List getDetailsByStatus(int status, long limit)
    {
        SQLiteDatabase database = null;
        Cursor cursor = null;
        List updateServerDetailsList = new ArrayList();
        try
        {
            database = getReadableDatabase();
            database.acquireReference();
            // Rows whose status equals the argument, sorted by ascending updatePriority, capped at
            // limit rows; e.g. status 0 with limit 10 returns at most ten rows, lowest priority
            // values first.
            cursor = database.query("serverUpdateDetails",
                            new String[]{"id", "updateType", "updateData", "updatePriority", "updateStatus", "createdOn"},
                            "updateStatus= " + status, null, null, null,
                            "updatePriority", String.valueOf(limit));
            // moveToFirst is false for an empty result, so the list is returned empty without
            // logging a count.
            if(cursor.moveToFirst())
            {
                do
                {
                    ServerUpdateDetail serverUpdateDetail = new ServerUpdateDetail();
                    // Column indexes are looked up by name for each row, so the order of the
                    // projection array above does not matter.
                    serverUpdateDetail.setId(
                                    cursor.getLong(cursor.getColumnIndex("id")));
                    serverUpdateDetail.setUpdateType(cursor.getString(
                                    cursor.getColumnIndex("updateType")));
                    serverUpdateDetail.setUpdateData(cursor.getString(
                                    cursor.getColumnIndex("updateData")));
                    serverUpdateDetail.setUpdatePriority(cursor.getInt(
                                    cursor.getColumnIndex("updatePriority")));
                    serverUpdateDetail.setUpdateStatus(cursor.getInt(
                                    cursor.getColumnIndex("updateStatus")));
                    serverUpdateDetail.setCreatedOn(cursor.getLong(
                                    cursor.getColumnIndex("createdOn")));
                    updateServerDetailsList.add(serverUpdateDetail);
                } while(cursor.moveToNext());
                Log.i(TAG, "Data found for ServerUpdateDetail count : "
                                + updateServerDetailsList.size());
            }
        }
        catch(Exception e)
        {
            // On failure the rows already added to the list are still returned.
            Log.e(TAG, e.getMessage(), e);
        }
        finally
        {
            // The cursor is closed before the database it reads from.
            if(cursor != null)
            {
                cursor.close();
            }
            if(database != null)
            {
                database.close();
            }
        }
        return updateServerDetailsList;
    }


    /**
     * update the status of the ServerUpdateDetail in the database.
     */
    public void updateStatus(long id, int updateStatus)
    {
        SQLiteDatabase database = null;
        try
        {
            database = getWritableDatabase();
            database.acquireReference();
            ContentValues contentValues = new ContentValues();
            // Only the status column is written; the other columns of the row keep their values.
            contentValues.put("updateStatus", updateStatus);
            database.update("serverUpdateDetails", contentValues,
                            "id= " + id, null);
            Log.i(TAG, "Value updated successfully for id : " + id);
        }
        catch(Exception e)
        {
            Log.e(TAG, e.getMessage(), e);
        }
        finally
        {
            if(database != null)
            {
                database.close();
            }
        }
    }


    /**
     * delete the ServerUpdateDetail in the database.
     */
    public void deleteById(long id)
    {
        SQLiteDatabase database = null;
        try
        {
            database = getWritableDatabase();
            database.acquireReference();
            // Deleting an id that has no row removes nothing and raises no error, so the success
            // log appears in that case too.
            database.delete("serverUpdateDetails",
                            "id= " + id, null);
            Log.i(TAG, "Server update details deleted successfully for id : " + id);
        }
        catch(Exception e)
        {
            Log.e(TAG, e.getMessage(), e);
        }
        finally
        {
            if(database != null)
            {
                database.close();
            }
        }
    }
}
