/*
 * Wraps a SQLite file opened directly from a given path and offers lookups and updates on two
 * tables. It creates DeviceDetails if that table is absent. FileDetails is only read and updated
 * here, so it has to exist in the file already. The constructor opens the file read-write and
 * keeps the handle in the database field that every query uses; the SQLiteOpenHelper callbacks are
 * empty. Every query binds its selection values as arguments, most methods first call
 * ChkTableExists, and nearly all catch and log exceptions, returning empty, null or false.
 */
package com.lanvizo.videosdk.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.common.logging.util.AppLogger;
import com.lanvizo.videosdk.Model.DeviceDetails;
import com.lanvizo.videosdk.Model.FileDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used for SQLite values
 */
public final class SQLiteDB extends SQLiteOpenHelper {

	/**
	 * Static, so the path from the most recent getInstance call is the one openDatabase uses.
	 */
	private static String databasePath = "";
	/**
	 * Passed to the SQLiteOpenHelper constructor; the file actually opened comes from databasePath
	 * instead.
	 */
	public static String DATABASE_NAME = "";
	public static final String TABLE_FILE = "FileDetails";
	public static final String TABLE_DEVICE = "DeviceDetails";
	/**
	 * Null when opening failed; calls made through it then throw, and most methods catch that and
	 * return their empty or false result.
	 */
	SQLiteDatabase database;
	private static SQLiteDB instance;

	// create table sql creation
	String createDeviceTableSql = "CREATE TABLE IF NOT EXISTS DeviceDetails(DId TEXT,MacId TEXT,IMEI TEXT,WFMacAddr TEXT,DSMId TEXT,DSerialNo TEXT,UPC TEXT,PRDC TEXT,ExpDt TEXT,LAT TEXT,R1 TEXT,R2 TEXT,R3 TEXT,R4 TEXT,R5 TEXT)";
	
	private Context context;

	private SQLiteDB(Context context, String dbPath) {
		super(context, DATABASE_NAME, null, 1);
		// databasePath must be set before createDataBase, which opens that path; the context is
		// stored only afterwards and the open does not use it.
		databasePath = dbPath;
		createDataBase();
		this.context = context;
	}

	private boolean openDatabase() {
		SQLiteDatabase checkDB = null;
		try {
			// OPEN_READWRITE without a create flag, so a path with no existing database file fails
			// here and the failure is only logged.
			checkDB = SQLiteDatabase.openDatabase(databasePath, null,
					SQLiteDatabase.OPEN_READWRITE);

		} catch (Exception e) {
			AppLogger.logError("Error", e);
		}
		if (checkDB != null) {
			database = checkDB;
			// Runs CREATE TABLE IF NOT EXISTS each time a connection opens, so an existing
			// DeviceDetails table keeps its rows.
			createDevicedetailTable();
		}

		return checkDB != null ? true : false;
	}

	private boolean isNullOrEmpty(String strData) {
		boolean boolcheck = false;

		if (strData == null || strData.isEmpty()) {
			boolcheck = true;
		} else {
			boolcheck = false;
		}

		return boolcheck;
	}

	// get single instance of class object()
	public static SQLiteDB getInstance(Context context, String dbPath) {
		// Creates a new helper and connection on every call; the static instance only remembers
		// the latest one.
		instance = new SQLiteDB(context, dbPath);
		return instance;
	}

	public String CheckHashvalue(String Path) {

		String Hashvalue = "";
		Cursor cursor = null;

		try {
			String querry = "select FHash from FileDetails where FPath=?";
			// String.valueOf turns a null path into the text null, which is then matched
			// literally. If several rows share the path, the loop leaves the last row's hash; no
			// row or an error gives an empty string.
			cursor = database.rawQuery(querry, new String[] { String.valueOf(Path) });
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {

						Hashvalue = cursor.getString(cursor.getColumnIndexOrThrow("FHash"));

					} while (cursor.moveToNext());
				}

			}

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

		} catch (Exception ex) {
			AppLogger.log("Exception", ex.getMessage());
		}
		return Hashvalue;
	}

	// This API will check the device info details
	public boolean ChkDeviceInfoDetails(String macId, String strUPC, String strPrdc, String strSerialNo) {
		boolean boolstatus = false;
		Cursor cursor = null;

		String sqlcommand = "";
		String[] selectionArgs;

		try {
			// A non-empty serial number adds a DSerialNo match; when it is null or empty, a device
			// row matches on MAC, UPC and product code alone.
			if (strSerialNo != null && !strSerialNo.isEmpty()) {
				sqlcommand = "Select * from " + TABLE_DEVICE + " where "
						+ "MacId = ? AND "
						+ "UPC = ? AND "
						+ "PRDC = ?" + " AND "
						+ "DSerialNo=?";
				selectionArgs = new String[] { String.valueOf(macId), String.valueOf(strUPC),
						String.valueOf(strPrdc), strSerialNo };
			} else {
				sqlcommand = "Select * from " + TABLE_DEVICE + " where "
						+ "MacId = ? AND "
						+ "UPC = ? AND "
						+ "PRDC = ?";
				selectionArgs = new String[] { String.valueOf(macId), String.valueOf(strUPC),
						String.valueOf(strPrdc) };
			}

			cursor = database.rawQuery(sqlcommand, selectionArgs);

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						boolstatus = true;

					} while (cursor.moveToNext());
				}
			}

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		} catch (Exception ex) {
		}

		// Exceptions are swallowed without logging, so a failed query reads as no match.
		return boolstatus;

	}
		
	public boolean ChkTableExists(String tablename) {
		tablename = (tablename == null || tablename.isEmpty()) ? TABLE_DEVICE : tablename;
		// on Samsung devices the device table is queried directly
		if(Build.MANUFACTURER.equalsIgnoreCase("samsung")){
			// This branch ignores the name argument and counts DeviceDetails rows directly; an
			// SQLException, such as from a missing table, gives false.
			try {
				  Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM " + TABLE_DEVICE, null);
				  if (cursor.moveToFirst()) {
				    cursor.getInt(0);
				    cursor.close();
				    return true; 
				  }
				 cursor.close();
				} catch (SQLException e) {
				  return false; 
				}
		}else{
		 // Asks sqlite_master for an entry of type table with the given name, with both values
		 // bound.
		 String sql = "SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?";
		    SQLiteDatabase mDatabase = database;
		    String[] selectionArgs = new String[]{"table", tablename};
		    Cursor mCursor = mDatabase.rawQuery(sql, selectionArgs);

		    if (mCursor.moveToFirst()) {
		      mCursor.getInt(0);
		      mCursor.close();
		      return true;
		    }

		    mCursor.close();
		}
		return false;
		
	}

	//This API use to get the details of the device information from device SQLite DB.
	public List<DeviceDetails> GetDeviceDetails( String deviceid, String custnid) {

		List<DeviceDetails> lstDeviceDetails = new ArrayList<DeviceDetails>();
		Cursor cursor = null;

		try {
			if(ChkTableExists("")){
				String sql = "";
				String[] selectionArgs = null;
				// There are four filter cases. Both ids empty lists every row, only deviceid
				// filters by DId, only custnid filters by DSerialNo, and both filter by DId and
				// DSerialNo. For example, deviceid D1 with a null custnid runs the DId=? query
				// bound to D1.
				if (isNullOrEmpty(deviceid) && isNullOrEmpty(custnid)) {
					sql = "select * from " + TABLE_DEVICE;
				} else if ((!isNullOrEmpty(deviceid))
						&& isNullOrEmpty(custnid)) {
					sql = "Select * from " + TABLE_DEVICE + " where "
							+ "DId=?";
					selectionArgs = new String[] { deviceid };
				} else if (isNullOrEmpty(deviceid)
						&& (!isNullOrEmpty(custnid))) {
					sql = "Select * from " + TABLE_DEVICE + " where "
							+ "DSerialNo=?";
					selectionArgs = new String[] { custnid };
				} else {
					sql = "Select * from " + TABLE_DEVICE + " where "
							+ "DId=?" + " AND "
							+ "DSerialNo=?";
					selectionArgs = new String[] { deviceid, custnid };
				}

				cursor = database.rawQuery(sql, selectionArgs);

				if (cursor != null) {
					if (cursor.moveToFirst()) {
						do {
							DeviceDetails DeviceDt = new DeviceDetails();

							DeviceDt.setDeviceId(cursor
									.getString(cursor
											.getColumnIndexOrThrow("DId")));
							DeviceDt.setMacId(cursor
									.getString(cursor
											.getColumnIndexOrThrow("MacId")));
							DeviceDt.setIMEI(cursor.getString(cursor
									.getColumnIndexOrThrow("IMEI")));
							DeviceDt.setWifiMacAddress(cursor
									.getString(cursor
											.getColumnIndexOrThrow("WFMacAddr")));
							DeviceDt.setDeviceStorageMediaId(cursor
									.getString(cursor
											.getColumnIndexOrThrow("DSMId")));
							DeviceDt.setDeviceSerialNo(cursor
									.getString(cursor
											.getColumnIndexOrThrow("DSerialNo")));
							DeviceDt.setUPC(cursor.getString(cursor
									.getColumnIndexOrThrow("UPC")));
							DeviceDt.setProductCode(cursor
									.getString(cursor
											.getColumnIndexOrThrow("PRDC")));
							DeviceDt.setExpiryDate(cursor.getString(cursor
									.getColumnIndexOrThrow("ExpDt")));
							DeviceDt.setLAT(cursor.getString(cursor
									.getColumnIndexOrThrow("LAT")));
							DeviceDt.setReserved1(cursor.getString(cursor
									.getColumnIndexOrThrow("R1")));
							DeviceDt.setReserved2(cursor.getString(cursor
									.getColumnIndexOrThrow("R2")));
							DeviceDt.setReserved3(cursor.getString(cursor
									.getColumnIndexOrThrow("R3")));
							DeviceDt.setReserved4(cursor.getString(cursor
									.getColumnIndexOrThrow("R4")));
							DeviceDt.setReserved5(cursor.getString(cursor
									.getColumnIndexOrThrow("R5")));

							lstDeviceDetails.add(DeviceDt);

						} while (cursor.moveToNext());
					}
				}

				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
		} catch (Exception ex) {

			AppLogger.log("Exception", ex.getMessage());

		}
		// Empty, not null, when the table check fails, nothing matches or the query throws.
		return lstDeviceDetails;

	}

	public DeviceDetails GetDeviceMacSerialID() {

		DeviceDetails DeviceDt = null;
		Cursor cursor = null;

		try {
			if(ChkTableExists("")){
				String sql = "select * from " + TABLE_DEVICE;

				cursor = database.rawQuery(sql, null);

				if (cursor != null) {
					// Only the first row is read, and only MacId and R1 are set; other fields keep
					// their DeviceDetails defaults, and no rows leaves the result null.
					if (cursor.moveToFirst()) {
						DeviceDt = new DeviceDetails();

						DeviceDt.setMacId(cursor
								.getString(cursor
										.getColumnIndexOrThrow("MacId")));

						DeviceDt.setReserved1(cursor.getString(cursor
								.getColumnIndexOrThrow("R1")));
					}
				}

				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
		} catch (Exception ex) {

			AppLogger.log("Exception", ex.getMessage());

		}
		return DeviceDt;

	}
	
	
	// This API will get the file details for the given path
	public FileDetails GetFileDetails(String strfilePath) {

		// Created up front, so callers always get an object; with no matching row its fields stay
		// unset, and with several rows the last one wins.
		FileDetails filedetails = new FileDetails();
		Cursor cursor = null;

		try {
			if(ChkTableExists(TABLE_FILE)){
			String sqlcommand = "select FExpDate,FHash,P0 from "+TABLE_FILE+" where FPath=?";
			cursor = database.rawQuery(sqlcommand, new String[] { String.valueOf(strfilePath) });

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						filedetails.setExpiryDate(cursor.getString(cursor
								.getColumnIndexOrThrow("FExpDate")));
						filedetails.setFileHash(cursor.getString(cursor
								.getColumnIndexOrThrow("FHash")));
						filedetails.setP0(cursor.getString(cursor
								.getColumnIndexOrThrow("P0")));

					} while (cursor.moveToNext());
				}
			}

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			}
		} catch (Exception ex) {

			AppLogger.log("Exception", ex.getMessage());

		}
		return filedetails;

	}	

	

	public boolean InsProductRegisterDetails(DeviceDetails deviceDetails) {
		boolean boolstatus = false;
		Cursor cursor = null;
		Boolean isrowexists = false;

		try {
			if(ChkTableExists("")){
				String sql = "select * from " + TABLE_DEVICE + " where DId=?";

				// Existence is decided by device id alone; a row with the same DId blocks the
				// insert even if other fields differ.
				cursor = database.rawQuery(sql, new String[] { String.valueOf(deviceDetails.getDeviceId()) });

				if (cursor != null) {
					if (cursor.moveToFirst()) {
						do {
							isrowexists = true;
						} while (cursor.moveToNext());
					}
				}

				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}

				if (isrowexists == false) {

					ContentValues cv = new ContentValues();
					cv.put("DId", deviceDetails.getDeviceId());
					cv.put("MacId", deviceDetails.getMacId());
					cv.put("IMEI", deviceDetails.getIMEI());
					cv.put("WFMacAddr", deviceDetails.getWifiMacAddress());
					cv.put("DSMId", deviceDetails.getDeviceStorageMediaId());
					cv.put("DSerialNo", deviceDetails.getDeviceSerialNo());
					cv.put("UPC", deviceDetails.getUPC());
					cv.put("PRDC", deviceDetails.getProductCode());
					cv.put("ExpDt", deviceDetails.getExpiryDate());
					cv.put("LAT", deviceDetails.getLAT());
					// A null or empty reserved value is left out, so R1 stays NULL in the new row.
					if (!isNullOrEmpty(deviceDetails.getReserved1())) {
						cv.put("R1", deviceDetails.getReserved1());
					}

					// insert returns -1 on failure instead of throwing; that value is only logged
					// and does not change the result.
					long Rowstatus = database.insert(TABLE_DEVICE, null, cv);
					AppLogger.log("Row Inserted", "" + Rowstatus);
				}
				// True both when a row was inserted and when one with this DId already existed;
				// false only if the table check fails or something throws.
				boolstatus = true;
			}

		} catch (Exception ex) {
			AppLogger.log("Exception", ex.getMessage());
		}

		return boolstatus;

	}
	
	//This API will check is there any rows with in Device Details table.
	public boolean IsDeviceInfoDetailsExists() {
		boolean boolstatus = false;
		Cursor cursor = null;

		// Not inside a try block, so a null database or a failing query throws to the caller.
		String sqlcommand = "select * from " + TABLE_DEVICE;
		cursor = database.rawQuery(sqlcommand, null);

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					boolstatus = true;

				} while (cursor.moveToNext());
			}
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return boolstatus;

	}

	
	public boolean UpdExpiryDate(String deviceid,String deviceStoragemediaid,String Serialno,String upc,String expirydate) {
		boolean boolstatus = false;
		Cursor cursor = null;

		// The table check sits outside the try, so an exception from it reaches the caller.
		if(ChkTableExists("")){
		try {	
			String sql = "Select * from " + TABLE_DEVICE + " where "
					+ "DId=?" + " AND "
					+ "DSerialNo=?";

			// The presence check matches only DId and DSerialNo, but the update below also
			// requires DSMId and UPC, so it can change zero device rows while the method still
			// returns true.
			cursor = database.rawQuery(sql, new String[] { String.valueOf(deviceid), String.valueOf(Serialno) });

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					/** Update the Expiry date in the device table based on new date */
					ContentValues cv = new ContentValues();
					cv.put("ExpDt", expirydate);

					int rowCount = database.update(TABLE_DEVICE, cv, 
							"DId=? AND "
							+ "DSMId=? AND "
							+ "DSerialNo=? AND "
							+ "UPC=?",
							new String[] { deviceid, deviceStoragemediaid,
							Serialno, upc });
					AppLogger.log("UpdateExpiry", "Device Expiry row "+ rowCount + " updated");
									
					/** Expiry date updation to all files in FileDetails table **/
					ContentValues fileexpiry = new ContentValues();
					fileexpiry.put("FExpDate", expirydate);

					// A null where clause writes the new expiry date to every FileDetails row, not
					// just files tied to this device.
					rowCount = database.update(TABLE_FILE,fileexpiry, null,null);
					
					AppLogger.log("UpdateExpiry", "File Expiry row "+ rowCount + " updated");
					
					boolstatus =true;
				}
			}

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		} catch (Exception ex) {
			AppLogger.logError("DB error", ex);
		}
		}

		return boolstatus;

	}
	
	
	public boolean UpdFileExpiryDate(String deviceid,String deviceStoragemediaid,String Serialno,String upc,String expirydate) {
		boolean boolstatus = false;
		Cursor cursor = null;

		try {	
			if(ChkTableExists("")){
			String sql = "Select * from " + TABLE_DEVICE + " where "
					+ "DId=?" + " AND "
					+ "DSerialNo=?" + " AND "
					+ "DSMId=?" + " AND "
					+ "UPC=?";
					
			// Arguments follow the placeholder order: DId, DSerialNo, DSMId, UPC, which differs
			// from the parameter order.
			cursor = database.rawQuery(sql, new String[] { String.valueOf(deviceid), String.valueOf(Serialno),
					String.valueOf(deviceStoragemediaid), String.valueOf(upc) });

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					/** Expiry date updation to all files in FileDetails table **/
					ContentValues fileexpiry = new ContentValues();
					fileexpiry.put("FExpDate", expirydate);

					// Like UpdExpiryDate this sets FExpDate on all file rows, but it leaves the
					// device row's ExpDt untouched.
					int rowCount = database.update(TABLE_FILE,fileexpiry, null,null);
					
					AppLogger.log("UpdateExpiry", "File Expiry row "+ rowCount + " updated");
					
					boolstatus =true;
				}
			}

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			}
		} catch (Exception ex) {
			AppLogger.logError("DB error", ex);
		}

		return boolstatus;

	}
	
	
	public boolean UpdLATDetails(String deviceid,String deviceStoragemediaid,String Serialno,String latitude) {
		boolean boolstatus = false;
		Cursor cursor = null;

		if(ChkTableExists("")){
		try {
			String sql = "Select * from " + TABLE_DEVICE + " where "
					+ "DId=?" + " AND "
					+ "DSMId=?" + " AND "
					+ "DSerialNo=?";

			// LAT is overwritten only when a row matches all three ids.
			cursor = database.rawQuery(sql, new String[] { String.valueOf(deviceid),
					String.valueOf(deviceStoragemediaid), String.valueOf(Serialno) });

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					/** Update the LAT date in the device table based on new data */
					ContentValues LATint = new ContentValues();
					LATint.put("LAT", latitude);

					
					int rowCount = database.update(TABLE_DEVICE, LATint,
												"DId=? AND "
												+ "DSMId=? AND "
												+ "DSerialNo=?",
												new String[] { deviceid, deviceStoragemediaid, Serialno });
				
					AppLogger.log("UpdateLAT", "LAT row "+ rowCount + " updated");
					
					boolstatus =true;
				}
			}

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		} catch (Exception ex) {
			AppLogger.logError("DB error", ex);
		}
		}

		return boolstatus;

	}
	
	/**
	 * Only opens the file at databasePath; nothing beyond the DeviceDetails table is created.
	 */
	public void createDataBase() {
		
		openDatabase();
	}

	public boolean createDevicedetailTable() {
		boolean blReturn = false;

		try {
			// A null database makes this throw, which is caught and reported as false.
			database.execSQL(createDeviceTableSql);
			blReturn = true;
		}catch (Exception ex) {
			blReturn = false;
		}

		return blReturn;

	}

	/**
	 * Empty; the helper's open methods that would call it are not used in this class.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	
	public String getExpirydateforFile(String Path) {

		String expirydate = "";
		Cursor cursor = null;

		try {
			String querry = "select FExpDate from FileDetails where FPath=?";
			// Same lookup pattern as CheckHashvalue: a null path becomes the text null, the last
			// matching row wins, and no row gives an empty string.
			cursor = database.rawQuery(querry, new String[] { String.valueOf(Path) });
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {

						expirydate = cursor.getString(cursor.getColumnIndexOrThrow("FExpDate"));

					} while (cursor.moveToNext());
				}

			}

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

		} catch (Exception ex) {
			AppLogger.log("Exception", ex.getMessage());
		}
		return expirydate;
	}


}
