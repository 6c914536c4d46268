package com.soldevia.security.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.soldevia.security.model.AuditEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Lazily created single helper for the audit table. Schema creation and upgrades are passed on to
 * DatabaseHelper.
 */
public class AuditDatabaseHelper extends SQLiteOpenHelper {

    private static final String TABLE_NAME = "audit";
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_CONTEXT = "context";
    private static final String COLUMN_IMEI = "imei";
    private static final String COLUMN_DEVICE_ID = "deviceId";
    private static final String COLUMN_IP = "ip";
    private static final String COLUMN_DATE = "auditdate";

    private static AuditDatabaseHelper instance;

    /**
     * The factory argument is not passed on; super always gets null, so the default cursor factory
     * is used.
     */
    private AuditDatabaseHelper(Context context, String name,SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, null, version);

    }
    public static AuditDatabaseHelper getInstance(Context context,String name,SQLiteDatabase.CursorFactory factory, int version)
    {
        // The first call fixes the context, name and version. Later calls get that same instance,
        // whatever they pass.
        if(instance==null){
            instance = new AuditDatabaseHelper(context,name,factory,version);
        }

        return instance;
    }

    public void insertAudit(AuditEntry audit)
    {
        SQLiteDatabase db = null;
        try {

            // 1. get reference to writable DB
            db = this.getWritableDatabase();
            db.acquireReference();

            // 2. create ContentValues to add key "column"/value
            ContentValues values = new ContentValues();
            values.put(COLUMN_DATE, audit.getAuditDate());
            values.put(COLUMN_DEVICE_ID, audit.getDeviceId());
            values.put(COLUMN_CONTEXT, audit.getContext());
            values.put(COLUMN_IP, audit.getIp());
            values.put(COLUMN_IMEI, audit.getImei());


            // 3. insert
            db.insert(TABLE_NAME, // table
                    null, //nullColumnHack
                    values); // key/value -> keys = column names/ values = column values


        } catch (Exception e) {
            // Failures are only logged, so the caller gets no sign that the row was not written.
            Log.d("audit", e.getMessage(), e);
        }finally {
            db.close();
        }

    }

    // Get audits of a device
    public List getAuditsByDevice(AuditEntry audit) {
        SQLiteDatabase db = null;
        Cursor cursor  = null;
        List<AuditEntry> audits = new ArrayList<AuditEntry>();
        // 1. get reference to writable DB
        try {
            db = this.getWritableDatabase();
            db.acquireReference();

            // The device id is bound as an argument, not concatenated, so quotes in it cannot
            // change the query.
            String selection = COLUMN_DEVICE_ID+"=?";

            // 2. build query
            cursor = db.query(TABLE_NAME, // a. table
                    new String[]{COLUMN_ID,COLUMN_CONTEXT,COLUMN_IMEI,COLUMN_DEVICE_ID,COLUMN_IP,COLUMN_DATE}, // b. column names
                    selection, // c. selections
                    new String[]{String.valueOf(audit.getDeviceId())}, // d. selections args
                    null, // e. group by
                    null, // f. having
                    null, // g. order by
                    null); // h. limit

            // 3. go over each row, build audit and add it to list
            if (cursor.moveToFirst()) {
                do {
                    AuditEntry aud = new AuditEntry();
                    aud.setAuditId(Integer.parseInt(cursor.getString(0)));
                    aud.setContext(cursor.getString(1));
                    aud.setImei(cursor.getString(2));
                    aud.setDeviceId(cursor.getString(3));
                    aud.setIp(cursor.getString(4));
                    aud.setAuditDate(cursor.getString(5));
                    // Add audit to audits
                    audits.add(aud);
                } while (cursor.moveToNext());
            }

        } catch (NumberFormatException e) {
            // Only NumberFormatException is caught here. Other exceptions still propagate once the
            // finally block has run.
            Log.d("audit", e.getMessage(), e);
        }
        finally {
            cursor.close();
            db.close();
        }


        return audits;
    }

    // Updating audits of a device
    public int updateAudit(AuditEntry audit) {

        SQLiteDatabase db = null;

        // 1. get reference to writable DB
        try {
            db = this.getWritableDatabase();
            db.acquireReference();

            // 2. build ContentValues
            ContentValues values = new ContentValues();
            // The where clause matches by audit id, so only that one row gets these values.
            values.put(COLUMN_ID, audit.getAuditId());
            values.put(COLUMN_CONTEXT, audit.getContext());
            values.put(COLUMN_IMEI, audit.getImei());
            values.put(COLUMN_DEVICE_ID, audit.getDeviceId());
            values.put(COLUMN_IP, audit.getIp());
            values.put(COLUMN_DATE, audit.getAuditDate());

            // 3. updating row
            int i = db.update(TABLE_NAME, //table
                    values, // column/value
                    COLUMN_ID+" = ?", // selections

                    new String[]{String.valueOf(audit.getAuditId())}); //selection args

            // Number of rows changed. The catch block also returns 0, so 0 can mean no match or a
            // failure.
            return i;

        }catch(Exception e) {
            Log.d("audit", e.getMessage(), e);
            return 0;
        }finally {
            db.close();
        }

    }

    // Deleting audits of a device
    public void deleteAuditsByDevice(AuditEntry audit) {

        SQLiteDatabase db = null;

        // 1. get reference to writable DB
        try {
            db = this.getWritableDatabase();
            db.acquireReference();

            // 2. delete
            db.delete(TABLE_NAME,
                    COLUMN_DEVICE_ID+" = ?",
                    new String[]{String.valueOf(audit.getDeviceId())});

        }catch(Exception e) {
            Log.d("audit", e.getMessage(), e);

        }finally {
            db.close();
        }


    }

    // Get All Audits
    public List getAllAudits() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        List<AuditEntry> audits = new ArrayList<AuditEntry>();
        // 1. get reference to writable DB
        try {
            db = this.getWritableDatabase();
            db.acquireReference();

            // 2. build query
            cursor = db.rawQuery("SELECT  * FROM " + TABLE_NAME, null);

            // 3. go over each row, build audit and add it to list
            if (cursor.moveToFirst()) {
                do {
                    AuditEntry aud = new AuditEntry();
                    aud.setAuditId(Integer.parseInt(cursor.getString(0)));
                    aud.setContext(cursor.getString(1));
                    aud.setImei(cursor.getString(2));
                    aud.setDeviceId(cursor.getString(3));
                    aud.setIp(cursor.getString(4));
                    aud.setAuditDate(cursor.getString(5));
                    // Add audit to audits
                    audits.add(aud);
                } while (cursor.moveToNext());
            }

        } catch (NumberFormatException e) {
            // As in getAuditsByDevice, only a bad id string is caught and logged.
            Log.d("audit", e.getMessage(), e);
        }
        finally {
            cursor.close();
            db.close();
        }


        return audits;

    }

    public void clearAudits() {

        // 1. get reference to readable DB
        SQLiteDatabase db = null;

        try {
            // The DELETE has no WHERE clause, so it empties the table. Errors are printed, not
            // rethrown.
            db = this.getReadableDatabase();
            db.acquireReference();

            // 2. delete all rows
            db.execSQL("DELETE FROM " + TABLE_NAME);

        }catch(Exception e)
        {
            e.printStackTrace();
        }finally {
            db.close();
        }


    }

    /**
     * Runs when the database file is first created. This class defines no schema of its own; the
     * tables come from DatabaseHelper.
     */
    @Override
    public void onCreate (SQLiteDatabase db){
        // Calling static method of database helper
        DatabaseHelper.createDatabaseTables(db);
    }

    /**
     * Runs when the version given to getInstance is higher than the stored one.
     */
    @Override
    public void onUpgrade (SQLiteDatabase db, int oldVersion, int newVersion){
        // Calling static method of database helper
        DatabaseHelper.upgradeDatabase(db, oldVersion, newVersion);
    }
}
