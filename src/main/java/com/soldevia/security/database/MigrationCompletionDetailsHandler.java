/*
 * Persists migration progress records in the migrationCompletionDetails table and carries them in
 * ScanTask objects; each row ties an index file hash to a file count, a start and end file number,
 * a status and a createdOn value. The column-to-field mapping uses other names: the hash goes to
 * summary, the file count to startTime, the start file number to duration, the end file number to
 * timeout, and createdOn to hash. Static methods work on a database passed in by the caller and
 * leave it open, while instance methods that open the database through this helper close it when
 * they finish. Batch writes run inside one transaction, so a failure on any row rolls back the
 * whole list.
 */
package com.soldevia.security.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.soldevia.security.model.ScanTask;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.util.SecurityUtility;

import java.util.ArrayList;
import java.util.List;

public class MigrationCompletionDetailsHandler extends SQLiteOpenHelper {
    private static final String TAG = "com.soldevia.security.db.dbhandler.MigrationCompletionDetailsHandler";

    // Database Table
    private static final String TABLE_NAME = "migrationCompletionDetails";

    // Column names
    private static final String ID              = "id";
    private static final String COL_INDEX_FILE_HASH  = "indexFileHash";
    private static final String COL_NO_OF_FILES = "noOfFiles";
    private static final String COL_CREATED_ON  = "createdOn";
    private static final String COL_START_FILE_NO = "startFileNo";
    private static final String COL_END_FILE_NO = "endFileNo";
    private static final String STATUS          = "status";

    /**
     * Created by the first getInstance call; later calls return it unchanged and ignore their
     * arguments.
     */
    private static MigrationCompletionDetailsHandler instance;

    private MigrationCompletionDetailsHandler(Context context, String name,
					      SQLiteDatabase.CursorFactory factory,
					      int version) {
	super(context, name, factory, version);
    }

    /**
     * Reads each column by name through getColumnIndex, so projection order does not matter; this
     * is why it fits both queries here, whose projections list status before the file numbers. The
     * cursor must already be positioned on a row.
     */
    private static ScanTask fromCursor(Cursor cursor) {
        ScanTask task = new ScanTask();
	int idIndex = cursor.getColumnIndex(ID);
	task.setId(cursor.getLong(idIndex));
	int indexFileHashIndex = cursor.getColumnIndex(COL_INDEX_FILE_HASH);
        task.setSummary(cursor.getString(indexFileHashIndex));
	int noOfFilesIndex = cursor.getColumnIndex(COL_NO_OF_FILES);
        task.setStartTime(cursor.getLong(noOfFilesIndex));
	int startFileIndex = cursor.getColumnIndex(COL_START_FILE_NO);
        task.setDuration(cursor.getLong(startFileIndex));
	int endFileIndex = cursor.getColumnIndex(COL_END_FILE_NO);
        task.setTimeout(cursor.getLong(endFileIndex));
	int statusIndex = cursor.getColumnIndex(STATUS);
        task.setStatus(cursor.getInt(statusIndex));
	int createdOnIndex = cursor.getColumnIndex(COL_CREATED_ON);
        task.setHash(cursor.getString(createdOnIndex));
        return task;
    }

    /**
     * updateAll method : called to update multiple rows.
     *
     * @param scanList ScanTask list which includes only values which need to be updated
     * @param db SQLiteDatabase
     * @exception SecurityException any type of exceptions
     *
     */
    public static void updateAll(List scanList, SQLiteDatabase db)
		    throws SecurityException {
        try {
	    int size = scanList.size();
	    // Compiled once and reused for every row: placeholders 1 to 6 take the hash, file count,
	    // start and end file numbers, status and createdOn in that order, and 7 selects the row by
	    // id, so the bind calls below must follow the same numbering.
	    SQLiteStatement updateStatement = db.compileStatement(
		"UPDATE " + TABLE_NAME +
		" SET " + COL_INDEX_FILE_HASH + " = ?," +
		" " + COL_NO_OF_FILES + " = ?," +
		" " + COL_START_FILE_NO + " = ?," +
		" " + COL_END_FILE_NO + " = ?," +
		" " + STATUS + " = ?," +
		" " + COL_CREATED_ON + " = ?" +
		" WHERE " + ID + " = ?"
	    );

	    db.beginTransaction();
	    try {
	    for (int i = 0; i < size; i++) {
		ScanTask task = (ScanTask) scanList.get(i);
		// Clears the previous row's values so nothing carries over into this execution.
		updateStatement.clearBindings();
		// bindString refuses null, so a task without a summary or hash throws here and the whole
		// batch is rolled back.
		updateStatement.bindString(1, task.getSummary());
		updateStatement.bindLong(2, task.getStartTime());
		updateStatement.bindLong(3, task.getDuration());
		updateStatement.bindLong(4, task.getTimeout());
		updateStatement.bindLong(5, task.getStatus());
		updateStatement.bindString(6, task.getHash());
		updateStatement.bindLong(7, task.getId());
		updateStatement.execute();
	    }
	    // Reached only after every row has executed; endTransaction without this mark rolls back
	    // all updates in the list.
	    db.setTransactionSuccessful();
	    } finally {
		db.endTransaction();
	    }
	} catch (Exception e) {
        Log.e(TAG, e.getMessage(), e);
	    // Logged and rethrown wrapped, unlike queryByIndexFileHash, which only logs its errors.
	    throw new SecurityException(e);
	}
    }

    /**
     * queryByIndexFileHash method : to get the list of all rows for corresponded index file hash.
     *
     * @param cond contains index file hash
     * @param db SQLiteDatabase
     * @return List returns the list of object queried on the basis of support parameter.
     *
     */
    public static List queryByIndexFileHash(String cond, SQLiteDatabase db) {
	// Raw List of ScanTask objects ordered by id; it stays empty when no row matches or the query
	// fails, since errors are only logged.
	List scanList = new ArrayList();
	Cursor curs = null;
	String whereClause = COL_INDEX_FILE_HASH + "= ?";
	String orderBy = ID;
	try {
	    db.acquireReference();
	    // String.valueOf turns a null hash into the text "null", which is then matched literally
	    // instead of failing the bind.
	    curs = db.query(
		TABLE_NAME, new String[]{
		    ID, COL_INDEX_FILE_HASH, COL_NO_OF_FILES, STATUS, COL_START_FILE_NO,
		    COL_END_FILE_NO, COL_CREATED_ON
		}, whereClause, new String[]{String.valueOf(cond)}, null, null, orderBy, null
	    );
	    if (curs.moveToFirst()) {
		do {
		    ScanTask task = fromCursor(curs);
		    scanList.add(task);
		} while (curs.moveToNext());
		Log.i(TAG, "Data found for MigrationCompletionDetails, count : " + scanList.size());
	    }
	} catch (Exception e) {
        Log.e(TAG, e.getMessage(), e);
	} finally {
	    if (curs != null) {
		curs.close();
	    }
	}
	return scanList;
    }

    public static MigrationCompletionDetailsHandler getInstance(Context context, String name,
								SQLiteDatabase.CursorFactory factory, int version) {
	if (instance == null) {
	    instance = new MigrationCompletionDetailsHandler(context, name, factory, version);
	}
	return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
	DatabaseHelper.createDatabaseTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
	DatabaseHelper.upgradeDatabase(db, i, i1);
    }

    public static List getDistinctIndexFileHashes(SQLiteDatabase db)
												throws SecurityException {
		List indexFileHashesList = new ArrayList();
		Cursor cursor = null;
		try {
			// Each stored hash appears once; with no ORDER BY, the list follows whatever order
			// SQLite returns.
			String query = "SELECT DISTINCT("+COL_INDEX_FILE_HASH+") FROM "+TABLE_NAME+";";
			cursor = db.rawQuery(query, null);
			if (cursor.moveToFirst()) {
				do {
					indexFileHashesList.add(cursor.getString(0));
				} while (cursor.moveToNext());
			}
		} catch (Exception ex) {
			throw new SecurityException(ex.getMessage(), ex);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return indexFileHashesList;
	}

    /**
     * insert method : called to insert a row.
     *
     * @param scanTask row to insert
     *
     */
    public void insert(ScanTask scanTask) {
	// No try block here: an exception while opening the database reaches the caller, while
	// SQLiteDatabase.insert reports a failed insert by returning -1, which is discarded.
	SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
	ContentValues contentValues = new ContentValues();
	contentValues.put(COL_INDEX_FILE_HASH, scanTask.getSummary());
	contentValues.put(COL_NO_OF_FILES, scanTask.getStartTime());
	contentValues.put(COL_START_FILE_NO, scanTask.getDuration());
	contentValues.put(COL_END_FILE_NO, scanTask.getTimeout());
	contentValues.put(STATUS, scanTask.getStatus());
	contentValues.put(COL_CREATED_ON, scanTask.getHash());

	sqLiteDatabase.insert(TABLE_NAME, null, contentValues);
	sqLiteDatabase.close();
    }

    public int getTotalFileCount(String indexFileHash)
				    throws SecurityException {
	Cursor cursor = null;
	SQLiteDatabase sqLiteDatabase = null;
	try {
	    sqLiteDatabase = this.getWritableDatabase();
	    // SUM over no matching rows yields NULL, read as null and mapped to 0; rows with file
	    // counts 10 and 25 give "35", parsed to 35. A value Integer.valueOf cannot parse throws
	    // NumberFormatException, which is rethrown as SecurityException.
	    String query = "SELECT SUM("+COL_NO_OF_FILES+") FROM "+
		TABLE_NAME+" WHERE "+COL_INDEX_FILE_HASH+" = ?";
	    cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(indexFileHash)});

	    if (cursor.moveToFirst()) {
		String result = cursor.getString(0);
		return result != null ? Integer.valueOf(result) : 0;
	    }
	} catch (Exception e) {
	    throw new SecurityException(e.getMessage(), e);
	} finally {
	    if (cursor != null) {
		cursor.close();
	    }
	    if (sqLiteDatabase != null) {
		sqLiteDatabase.close();
	    }
	}
	// Fallback for a cursor with no row; SUM without GROUP BY returns one row, so no matches
	// normally yield 0 through the null branch above.
	return 0;
    }

    /**
     * Runs the same query as queryByIndexFileHash, but on this helper's own database, which it
     * closes afterwards; errors are logged, and an empty or partly filled list is returned.
     */
    public List getByIndexFileHash(String indexFileHash){
        List<ScanTask> list = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            String selection = COL_INDEX_FILE_HASH + "= ?";
            String sortBy = ID;
            db = this.getReadableDatabase();
            db.acquireReference();
            cursor = db.query(
                TABLE_NAME,
                new String[] {
                    ID, COL_INDEX_FILE_HASH, COL_NO_OF_FILES, STATUS, COL_START_FILE_NO,
                    COL_END_FILE_NO, COL_CREATED_ON
                },
                selection, new String[]{String.valueOf(indexFileHash)}, null, null, sortBy, null
            );
            if (cursor.moveToFirst()) {
                do {
                    ScanTask task = fromCursor(cursor);
                    list.add(task);
                } while (cursor.moveToNext());
                SecurityUtility.logDebug(
                		TAG, "Data found for MigrationCompletionDetails, count : "+list.size()
				);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
		    if (db != null) {
			    db.close();
		    }
        }
	return list;
    }

    public int getMaxEndFileNo(String indexFileHash) throws SecurityException {
	Cursor cursor = null;
	SQLiteDatabase sqLiteDatabase = null;
	try {
	    sqLiteDatabase = this.getWritableDatabase();
	    // Gives the highest end file number recorded for the hash; for example, rows ending at 100
	    // and 250 give 250, and with no rows MAX is NULL and 0 is returned.
	    String query = "SELECT MAX("+COL_END_FILE_NO+") FROM "+
				TABLE_NAME+" WHERE "+COL_INDEX_FILE_HASH+" = ?";
	    cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(indexFileHash)});
	    if (cursor.moveToFirst()) {
		String result = cursor.getString(0);
		return result != null ? Integer.valueOf(result) : 0;
	    }
	} catch (Exception e) {
	    throw new SecurityException(e.getMessage(), e);
	} finally {
	    if (cursor != null) {
		cursor.close();
	    }
	    if (sqLiteDatabase != null) {
		sqLiteDatabase.close();
	    }
	}
	return 0;
    }


    /**
     * Matches the row by id and rewrites the hash, file count, start and end file numbers and
     * status; createdOn is not among the values, so its stored value is kept. Errors are logged,
     * not thrown.
     */
    public void update(ScanTask scanTask) {
		SQLiteDatabase sqLiteDatabase = null;
		try {
			sqLiteDatabase = getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put(COL_INDEX_FILE_HASH, scanTask.getSummary());
			contentValues.put(COL_NO_OF_FILES, scanTask.getStartTime());
			contentValues.put(COL_START_FILE_NO, scanTask.getDuration());
			contentValues.put(COL_END_FILE_NO, scanTask.getTimeout());
			contentValues.put(STATUS, scanTask.getStatus());

			sqLiteDatabase.update(
					TABLE_NAME,
					contentValues,
					ID + "= ?",
					new String[]{String.valueOf(scanTask.getId())}
			);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}
		}
	}

    public void insertAll(List scanList) throws SecurityException {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            int size = scanList.size();
            // The id column is left out, so each row's id comes from the table definition;
            // placeholder order is hash, file count, start and end file numbers, status,
            // createdOn, matching the binds below.
            SQLiteStatement insertStatement = db.compileStatement(
			    "INSERT INTO " + TABLE_NAME + "(" + COL_INDEX_FILE_HASH + "," + COL_NO_OF_FILES + "," + COL_START_FILE_NO + "," + COL_END_FILE_NO + "," + STATUS + "," + COL_CREATED_ON + ") "
				    + "VALUES (?,?,?,?,?,?);");
            db.beginTransaction();
            try {
            for (int i = 0; i < size; i++) {
                ScanTask task = (ScanTask) scanList.get(i);
                insertStatement.clearBindings();
                insertStatement.bindString(1, task.getSummary());
                insertStatement.bindLong(2, task.getStartTime());
                insertStatement.bindLong(3, task.getDuration());
                insertStatement.bindLong(4, task.getTimeout());
                insertStatement.bindLong(5, task.getStatus());
                insertStatement.bindString(6, task.getHash());
                insertStatement.execute();
            }
            // Marks the batch for commit only after every row has executed; an exception skips
            // this, so endTransaction rolls back all rows inserted so far.
            db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            throw new SecurityException(e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
}
