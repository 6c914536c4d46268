package com.soldevia.security.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.soldevia.security.model.ServerCommandDetail;
import com.soldevia.security.exceptions.PersistenceException;

import java.util.ArrayList;
import java.util.List;

/**
 * @description This Class contain subModule Services , which provides ability of {@link ServerCommandDetail} CRUD operations.
 * SQLiteOpenHelper
 */
public class UpdateServerDetailsHandler extends SQLiteOpenHelper {

    private static final String TAG = UpdateServerDetailsHandler.class.getName();
    private static UpdateServerDetailsHandler instance;


    private UpdateServerDetailsHandler(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);

    }

    /**
     * Reads columns by name, so the cursor must project all nine columns used here. It reads only
     * the current row and does not move the cursor.
     */
    private ServerCommandDetail parseCursor(Cursor cursor) {

        ServerCommandDetail serverUpdateDetail = new ServerCommandDetail();
        serverUpdateDetail.setId(cursor.getLong(cursor.getColumnIndex("id")));
        serverUpdateDetail.setMessageId(cursor.getString(cursor.getColumnIndex("messageId")));
        serverUpdateDetail.setCommandId(cursor.getLong(cursor.getColumnIndex("commandId")));
        serverUpdateDetail.setCommandType(cursor.getString(cursor.getColumnIndex("commandType")));
        serverUpdateDetail.setCommandData(cursor.getString(cursor.getColumnIndex("commandData")));
        serverUpdateDetail.setCommandPriority(cursor.getInt(cursor.getColumnIndex("commandPriority")));
        serverUpdateDetail.setCommandStatus(cursor.getInt(cursor.getColumnIndex("commandStatus")));
        serverUpdateDetail.setCreatedOn(cursor.getLong(cursor.getColumnIndex("createdOn")));
        // internetRequired is stored as 1 or 0, matching insertCommand and updateCommand. Any
        // value other than 1 reads as false.
        if (cursor.getInt(cursor.getColumnIndex("internetRequired")) == 1){
            serverUpdateDetail.setInternetRequired(true);
        } else {
            serverUpdateDetail.setInternetRequired(false);
        }
        return serverUpdateDetail;
    }

    /**
     * To get the selection string for database operations .
     *
     * @param commandStatus The commandStatus to be Filtered.
     * @param internetState The required internet state filter.
     * @return {@link String}
     */
    private String buildStatusFilter(int commandStatus, boolean internetState) {
        // For example, (2, false) gives "commandStatus= 2 AND internetRequired= 0". With true,
        // rows are returned whatever their internetRequired value.
        String selection = "commandStatus" + "= " + commandStatus;
        if (internetState)
            return selection;
        else
            return selection + " AND " + "internetRequired" + "= " + 0;
    }

    /**
     * To get the singleton instance of type {@link UpdateServerDetailsHandler}
     *
     * @param context Android application context.
     * @param name    database name.
     * @param factory Cursor factory. If the Cursor creation is needed or any custom operation.
     * @param version Database version.
     * @return Instance of {@link UpdateServerDetailsHandler}
     */
    public static UpdateServerDetailsHandler getInstance(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // The first call's arguments fix the instance, and later arguments are ignored.
        if (instance == null) {
            instance = new UpdateServerDetailsHandler(context, name, factory, version);
        }
        return instance;
    }

    /**
     * To get the total count of server details with the filter of command id , status list.
     *
     * @param commandId  The commandId to filter data.
     * @param firstState The first state filter.
     * @param secondState The second state filter.
     * @return long - The count.
     */
    public long countCommandsByStatus(long commandId, int firstState, int secondState) {

        SQLiteDatabase db = null;
        Cursor cursor = null;
        long resultCount = 0;

        try {

            db = this.getReadableDatabase();
            db.acquireReference();

            // The two states can appear in either order because IN tests set membership. commandId
            // must stay third to bind to the last placeholder.
            cursor = db.rawQuery("SELECT COUNT (*) FROM " + "serverCommandDetails" + " WHERE " + "commandStatus" + " IN " +
                    "(?,?) AND " + "commandId" + "=?", new String[]{String.valueOf(secondState),String.valueOf(firstState),String.valueOf(commandId)});

            // COUNT always yields exactly one row, so this check only matters if the query fails.
            if (cursor.moveToFirst())
                resultCount = cursor.getLong(0);

        } catch (Exception exception) {
            android.util.Log.e(TAG, exception.getMessage(), exception);
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null) {
                db.close();
            }
        }
        return resultCount;
    }

    /**
     * To get server details with respect to the filters of command status and internet state.
     *
     * @param commandStatus       The command Status filter to be used.
     * @param internetRequirement The required internet state filter.
     * @param limit               The max number of data.
     * @return List -  The list of {@link ServerCommandDetail}
     */
    public List getCommands(int commandStatus, boolean internetRequirement, long limit) {

        List<ServerCommandDetail> serverCommandDetails = new ArrayList<ServerCommandDetail>();
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {

            db = this.getReadableDatabase();
            db.acquireReference();

            // Rows are sorted by commandPriority in ascending order, so lower values come first.
            // The limit caps how many rows are returned.
            cursor = db.query("serverCommandDetails", new String[]{ "id",
                    "messageId","commandId","commandType","commandData",
                    "commandPriority","commandStatus","createdOn",
                    "internetRequired"},  buildStatusFilter(commandStatus,internetRequirement),
                    null, null, null, "commandPriority", String.valueOf(limit));

            if (cursor.moveToFirst()) {
                do {
                    serverCommandDetails.add(parseCursor(cursor));
                } while (cursor.moveToNext());
                android.util.Log.i(TAG, "Data found for ServerUpdateDetail count : " + serverCommandDetails.size());
            }
        } catch (Exception e) {
            android.util.Log.e(TAG, e.getMessage(), e);
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null) {
                db.close();
            }
        }
        return serverCommandDetails;
    }

    /**
     * To insert the {@link ServerCommandDetail}
     *
     * @param serverCommandDetail The entity to be inserted
     *
     * @throws PersistenceException
     *
     */
    public void insertCommand(ServerCommandDetail serverCommandDetail) throws PersistenceException {

        SQLiteDatabase db = null;

        try {

            db = this.getWritableDatabase();
            db.acquireReference();
            ContentValues values = new ContentValues();
            // id is not set here, so the database assigns it. The new id is the value insert
            // returns.
            values.put("messageId", serverCommandDetail.getMessageId());
            values.put("commandId", serverCommandDetail.getCommandId());
            values.put("commandType", serverCommandDetail.getCommandType());
            values.put("commandData", serverCommandDetail.getCommandData());
            values.put("commandPriority", serverCommandDetail.getCommandPriority());
            values.put("commandStatus", serverCommandDetail.getCommandStatus());


            // Stored as 1 or 0 so that parseCursor's comparison with 1 reads it back.
            int internetRequired;
            if (serverCommandDetail.isInternetRequired())
                internetRequired = 1;
            else
                internetRequired = 0;

            values.put("internetRequired", internetRequired);
            values.put("createdOn", serverCommandDetail.getCreatedOn());
            long count = db.insert("serverCommandDetails", null, values);
            // insert reports failure by returning -1 rather than throwing. That result is turned
            // into a PersistenceException.
            if (count == -1)
                throw new PersistenceException("Entry not persisted");
            else
                Log.i(TAG, "ServerCommandDetail is inserted successfully with id : " + count);

        } catch (PersistenceException e) {
            Log.e(TAG, e.getMessage(), e);
            throw e;
        } catch (Throwable e) {
            Log.e(TAG, e.getMessage(), e);
            throw new PersistenceException(e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * To update {@link ServerCommandDetail}
     *
     * @param serverCommandDetail The entity to be updated
     */
    public void updateCommand(ServerCommandDetail serverCommandDetail) {

        SQLiteDatabase db = null;

        try {
            db = this.getWritableDatabase();
            db.acquireReference();

            ContentValues values = new ContentValues();
            values.put("messageId", serverCommandDetail.getMessageId());
            values.put("commandId", serverCommandDetail.getCommandId());
            values.put("commandType", serverCommandDetail.getCommandType());
            values.put("commandData", serverCommandDetail.getCommandData());
            values.put("commandPriority", serverCommandDetail.getCommandPriority());
            values.put("commandStatus", serverCommandDetail.getCommandStatus());


            int internetRequired;

            if (serverCommandDetail.isInternetRequired())
                internetRequired = 1;
            else
                internetRequired = 0;

            values.put("internetRequired", internetRequired);
            values.put("createdOn", serverCommandDetail.getCreatedOn());

            db.update("serverCommandDetails", values, "id" + "= " + serverCommandDetail.getId(), null);
            Log.i(TAG, "Value updated successfully for id : " + serverCommandDetail.getId());

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * To update command status with the id
     *
     * @param id          the id for command detail table.
     * @param commandStatus the status to be updated.
     */
    public void updateStatusById(long id, int commandStatus) {

        SQLiteDatabase db = null;

        try {
            db = this.getWritableDatabase();
            db.acquireReference();

            ContentValues values = new ContentValues();
            values.put("commandStatus", commandStatus);
            db.update("serverCommandDetails", values, "id" + "= " + id, null);
            Log.i(TAG, "Value updated successfully for id : " + id);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * To update command status with the command id.
     *
     * @param commandId The command id.
     * @param commandStatus The status to be updated.
     */
    public void updateStatusByCommandId(long commandId, int commandStatus) {

        SQLiteDatabase db = null;

        try {
            db = this.getWritableDatabase();
            db.acquireReference();

            ContentValues values = new ContentValues();
            values.put("commandStatus", commandStatus);
            db.update("serverCommandDetails", values, "commandId" + "= " + commandId, null);
            Log.i(TAG, "Value updated successfully for id : " + commandId);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * To delete the {@link ServerCommandDetail} with the id.
     *
     * @param id the id to be deleted.
     */
    public void deleteCommand(long id) {

        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();

            db.acquireReference();

            db.delete("serverCommandDetails",
                    "id" + "= " + id, null);
            android.util.Log.i(TAG, "Server update details deleted successfully for id : " + id);
        } catch (Exception exception) {
            android.util.Log.e(TAG, exception.getMessage(), exception);
        } finally {

            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Uses the same table setup as SecurityConfigurationHandler.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        DatabaseHelper.createDatabaseTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DatabaseHelper.upgradeDatabase(db, oldVersion, newVersion);
    }


}
