/*
 * Keeps local SQLite tables for one user's profile, products, batches, messages with attachments,
 * schedule entries, child accounts and notifications, and implements IStudentDb over them. A
 * single instance, built by getInstance, owns a StudentDBHandler and shares one SQLiteDatabase
 * through getDatabase, which opens it when a reference counter goes from zero to one;
 * closeDatabase lowers the counter and closes the handle when it returns to zero. Most public
 * methods get the handle, build ContentValues or a query with '?' placeholders, and call
 * closeDatabase in a finally block. Writes usually delete or test for existing rows with
 * isRecordExists and then insert or update, and reads copy cursor columns by name onto value
 * objects. toArgs turns arguments into the bound String[] values, and two helpers convert between
 * booleans and the 0/1 integers kept in flag columns.
 */
package com.quanenia.mtservicelib.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.quanenia.mtservicelib.dbhandler.StudentDBHandler;
import com.quanenia.mtservicelib.interfaces.IStudentDb;
import com.quanenia.mtservicelib.valueobjects.LectureVo;
import com.quanenia.mtservicelib.valueobjects.RConnectNotificationVo;
import com.quanenia.mtservicelib.valueobjects.USerBatchVo;
import com.quanenia.mtservicelib.valueobjects.UserAttachmentVo;
import com.quanenia.mtservicelib.valueobjects.UserChildVo;
import com.quanenia.mtservicelib.valueobjects.UserMessageVo;
import com.quanenia.mtservicelib.valueobjects.UserProductVo;
import com.quanenia.mtservicelib.valueobjects.UserVo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import lorritra.lorritra.MTConstants;

/**
 * Singleton implementation of IStudentDb. The private constructor means callers reach it only
 * through getInstance, and every query in the class runs on the handle returned by getDatabase.
 */
public class StudentDBManager implements IStudentDb {

    /**
     * Counts callers currently holding the handle from getDatabase. getDatabase raises it and
     * closeDatabase lowers it, and only the moves from 0 to 1 and from 1 to 0 open or close the
     * database.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();
    /**
     * Shared instance, created on the first getInstance call and reused afterwards.
     */
    private static StudentDBManager mStudentManagerInstance;
    /**
     * Helper built in the constructor from the context and path; getDatabase asks it for a
     * writable or a readable handle.
     */
    private StudentDBHandler mStudentDBHandler;
    /**
     * Handle used by every method. It is null until the first getDatabase call, and after the
     * counter falls to zero it still refers to the closed handle until the next 0-to-1 open
     * replaces it.
     */
    private SQLiteDatabase mDatabase = null;
    /**
     * Mode codes for getDatabase: 1 asks the helper for a writable handle and 2 for a readable
     * one.
     */
    private final int DATABASE_OPEN_MODE_WRITABLE = 1, DATABASE_OPEN_MODE_READABLE = 2;

    /**
     * Only builds the helper; the database is not opened until getDatabase is first called.
     */
    private StudentDBManager(Context context, String dbPath) {
        mStudentDBHandler = new StudentDBHandler(context, dbPath);
    }

    /**
     * Returns the shared instance, building it on the first call. The context and dbPath take
     * effect only then: later calls get the existing instance and their arguments are ignored, so
     * a different path on a later call still returns the manager bound to the first path.
     * Synchronizing on the class keeps two concurrent first callers from creating two instances.
     */
    public static synchronized StudentDBManager getInstance(Context context,
                                                            String dbPath) {
        if (mStudentManagerInstance == null) {
            mStudentManagerInstance = new StudentDBManager(context, dbPath);
        }
        return mStudentManagerInstance;
    }

    /**
     * Hands out the shared handle and counts the caller. Only the call that lifts the counter from
     * 0 to 1 opens a handle in the requested mode; while the counter is above zero the mode is
     * ignored and the handle already open is returned, so a readable request can receive a
     * writable handle and the reverse. A mode other than 1 or 2 on that first call leaves
     * mDatabase as it was.
     */
    public synchronized SQLiteDatabase getDatabase(int mode) {
        if (mOpenCounter.incrementAndGet() == 1) {
            switch (mode) {
                case DATABASE_OPEN_MODE_WRITABLE:
                    mDatabase = mStudentDBHandler.getWritableDatabase();
                    break;
                case DATABASE_OPEN_MODE_READABLE:
                    mDatabase = mStudentDBHandler.getReadableDatabase();
                    break;
            }
        }
        return mDatabase;
    }

    /**
     * Releases one caller's hold. The database is closed only when the decrement brings the
     * counter to exactly 0; with two holders, the first call just lowers the count to 1 and the
     * handle stays usable for the other.
     */
    public synchronized void closeDatabase() {
        if (mOpenCounter.decrementAndGet() == 0) {
            if (mDatabase != null) {
                mDatabase.close();
            }
        }
    }

    /*
     * To check if data exists in table .
     * tableName : Name of the table to check.
     *
     * fields : Name of field on which required operation to carry out
     *
     * filterCriteria : Where clause ex. fieldname in ( value1,value2) and
     * fieldname2 like 'ABC'
     */
    public boolean isRecordExists(String tableName, String fields,
                                  String filterCriteria) {
        // Binds no arguments, so filterCriteria must carry its values inline and contain no '?'
        // placeholders; otherwise the query fails and the private overload reports false.
        return isRecordExists(tableName, fields, filterCriteria, null);
    }

    /**
     * Counts matching rows and reports whether there is at least one. Table, column and filter
     * text are spliced into the SQL as given and only selectionArgs are bound to the placeholders.
     * A count of 3 gives true and 0 gives false; any failure, such as an unknown table or a count
     * that will not parse, is caught and also gives false.
     */
    private boolean isRecordExists(String tableName, String fields,
                                   String filterCriteria, String[] selectionArgs) {
        int num = 0;
        boolean isExists = false;
        String sql = "";

        // For table UserDetails, field UserCode and filter "UserCode = ?" this builds SELECT
        // COUNT(UserCode) FROM UserDetails WHERE UserCode = ?; and COUNT of a named column skips
        // rows where that column is NULL.
        sql = "SELECT COUNT(" + fields + ") FROM " + tableName + " WHERE "
                + filterCriteria + ";";

        Cursor cursor = null;
        try {
            // The readable mode matters only when no other caller holds the handle; otherwise the
            // handle already open is used.
            cursor = getDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(sql, selectionArgs);
            // COUNT returns a single row, so the loop reads one value. A value Integer.parseInt
            // cannot read breaks out with num still 0, and a positive value breaks out at once.
            if (cursor.moveToFirst()) {
                do {
                    try {
                        num = Integer.parseInt(cursor.getString(0));
                    } catch (Exception e) {
                        break;
                    }
                    if (num > 0)
                        break;
                } while (cursor.moveToNext());
            }

            // The cursor is closed as soon as the count is known; the isClosed test makes the
            // second close in finally a no-op.
            if (null != cursor) {
                if (!cursor.isClosed())
                    cursor.close();
            }

            if (num > 0)
                isExists = true;
        } catch (Exception e) {
            // Any exception, including one thrown by rawQuery for a bad table or column name, is
            // reported as "no record".
            isExists = false;
        } finally {
            if (null != cursor) {
                if (!cursor.isClosed())
                    cursor.close();
            }
        }

        return isExists;
    }


    /**
     * Replaces the stored profile for the user's code. It first deletes the UserDetails row for
     * that code and every UserChildDetails row whose ParentUserCode equals it, so the existence
     * check that follows normally finds nothing and the insert runs. The new row is marked
     * IsLoggedIn = 1, the flag getUserDetails selects on when called with empty credentials.
     * Exceptions are printed and swallowed, and the handle is released in finally.
     */
    @Override
    public boolean insertUserDetails(UserVo mUserDetails) {
        SQLiteDatabase mDb = getDatabase(DATABASE_OPEN_MODE_WRITABLE);
        // Both deletes run before the try block, so children of the user are removed even if the
        // insert below fails.
        deleteUserinfo(mUserDetails.getUserCode());
        deleteAllChildDetails(mUserDetails.getUserCode());
        long response = -1;
        try {
            if (!this.isRecordExists(
                    "UserDetails",
                    "UserCode",
                    "UserCode = ?",
                    toArgs(mUserDetails.getUserCode()))) {


                ContentValues values = new ContentValues();
                values.put("CountryName",
                        mUserDetails.getCountryName());
                values.put("UserCode",
                        mUserDetails.getUserCode());
                values.put("TotalFees",
                        mUserDetails.getTotalFees());
                values.put("CityName",
                        mUserDetails.getCityName());
                values.put("CustomerCode",
                        mUserDetails.getCustomerCode());
                values.put("CityCode",
                        mUserDetails.getCityCode());
                values.put("LName",
                        mUserDetails.getLName());
                values.put("StudentCode",
                        mUserDetails.getStudentCode());
                values.put("LoginId",
                        mUserDetails.getLoginId());
                values.put("StateCode",
                        mUserDetails.getStateCode());
                values.put("StateName",
                        mUserDetails.getStateName());
                values.put("PaymentPending",
                        mUserDetails.getPaymentPending());
                values.put("MName",
                        mUserDetails.getMName());
                values.put("DateOfAdmission",
                        mUserDetails.getDateOfAdmission());
                values.put("FName",
                        mUserDetails.getFName());
                values.put("SBEntryCode",
                        mUserDetails.getSBEntryCode());
                values.put("CountryCode",
                        mUserDetails.getCountryCode());
                values.put("PaymentMade",
                        mUserDetails.getPaymentMade());
                values.put("Password",
                        mUserDetails.getPassword());
                values.put("EmailId",
                        mUserDetails.getEmailId());
                // IsLoggedIn is set to 1 on every insert; getUserDetails with an empty login id
                // and password returns the row carrying this flag.
                values.put("IsLoggedIn", 1);
                values.put("Address", mUserDetails.getAddress());
                values.put("Pincode", mUserDetails.getPincode());
                values.put("ContactNo1", mUserDetails.getContactNo1());
                values.put("ContactNo2", mUserDetails.getContactNo2());


                // ProfilePic is written only when the URL is neither null nor empty; otherwise the
                // column is left out of the insert, and as the old row was deleted above, an
                // earlier picture is not carried over.
                if (!TextUtils.isEmpty(mUserDetails.getProfilePicUrl())) {
                    values.put("ProfilePic", mUserDetails.getProfilePicUrl());
                }

                // CONFLICT_IGNORE makes a constraint clash return -1 instead of throwing, so a
                // rejected row does not reach the catch block.
                response = mDb.insertWithOnConflict("UserDetails",
                        null, values, SQLiteDatabase.CONFLICT_IGNORE);
            }
            int returnValue = (response < 0 ? -1 : response == 0 ? 0 : 1);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return true;
    }

    /**
     * Removes every child of a parent, matching on ParentUserCode, and ignores any error.
     * deleteUserChildInfo instead matches a child by its own UserCode.
     */
    private void deleteAllChildDetails(String userCode) {
        SQLiteDatabase mDb = getDatabase(DATABASE_OPEN_MODE_WRITABLE);
        try {
            String where = "ParentUserCode = ?";

            // A parent with no children deletes zero rows, which is not an error.
            mDb.delete("UserChildDetails", where, toArgs(userCode));

        } catch (Exception e) {
        }
    }

    /**
     * Sets the IsUAT flag on an existing user row; when no row has that code nothing is written or
     * created. getUserDetails reads any non-zero IsUAT as true, so a flag of 1 reads back as true
     * and 0 as false.
     */
    @Override
    public boolean updateUserPropertyIsUat(int isUatFlag, String userCode) {
        SQLiteDatabase mDb = getDatabase(DATABASE_OPEN_MODE_WRITABLE);
        long response = -1;
        try {
            if (this.isRecordExists(
                    "UserDetails",
                    "UserCode",
                    "UserCode = ?",
                    toArgs(userCode))) {
                ContentValues values = new ContentValues();

                // The int flag is stored as given, so values other than 0 and 1 are kept and later
                // read as true.
                values.put("IsUAT", isUatFlag);

                response = mDb.updateWithOnConflict("UserDetails",
                        values, "UserCode = ?", toArgs(userCode), SQLiteDatabase.CONFLICT_IGNORE);
            }
            int returnValue = (response < 0 ? -1 : response == 0 ? 0 : 1);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return true;
    }

    /**
     * Replaces the stored profile picture URL on an existing user row; a missing row is not
     * created. Unlike insertUserDetails, a null or empty URL is written as given rather than
     * skipped.
     */
    @Override
    public boolean updateUserProfilePicData(String userCode, String profileImageUrl) {
        SQLiteDatabase mDb = getDatabase(DATABASE_OPEN_MODE_WRITABLE);
        long response = -1;
        try {
            if (this.isRecordExists(
                    "UserDetails",
                    "UserCode",
                    "UserCode = ?",
                    toArgs(userCode))) {
                ContentValues values = new ContentValues();

                values.put("ProfilePic", profileImageUrl);

                response = mDb.updateWithOnConflict("UserDetails",
                        values, "UserCode = ?", toArgs(userCode), SQLiteDatabase.CONFLICT_IGNORE);
            }
            int returnValue = (response < 0 ? -1 : response == 0 ? 0 : 1);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return true;
    }

    /**
     * Syncs batch rows for a user. It first deletes every UserBatchDetails row for userCode, then
     * walks the list: items in DELETE mode remove their row, and other items are inserted, or
     * updated when a row with the same batch, user and product codes already exists. The per-item
     * key uses each item's own user code, not the userCode argument.
     */
    @Override
    public boolean manipulateUserBatchDetails(ArrayList<USerBatchVo> mUserBatchDetailsList, String userCode) {
        SQLiteDatabase mDb = getDatabase(DATABASE_OPEN_MODE_WRITABLE);
        long response = -1;
        deleteAllUserBatch(userCode);
        try {
            for (USerBatchVo batchVo : mUserBatchDetailsList) {
                ContentValues values = new ContentValues();
                values.put("BatchCode",
                        batchVo.getUserBatchCode());
                values.put("BatchName",
                        batchVo.getUserBatchName());
                values.put("CenterCode",
                        batchVo.getCenterCode());
                values.put("CenterName",
                        batchVo.getCenterName());
                values.put("ClassProductCode",
                        batchVo.getClassRoomProductCode());
                values.put("ProductCode",
                        batchVo.getmProductCode());
                values.put("UserCode",
                        batchVo.getmUserCode());


                // A batch row is identified by its batch, user and product codes; the same where
                // text and arguments serve the delete, the existence check and the update.
                String batchWhere = "BatchCode = ? AND UserCode = ? AND ProductCode = ?";
                String[] batchArgs = toArgs(batchVo.getUserBatchCode(), batchVo.getmUserCode(),
                        batchVo.getmProductCode());

                // Because all rows for userCode were deleted at the top, a DELETE item for that
                // user only removes a row written earlier in this same loop, or a row stored under
                // a different user code.
                if (batchVo.getMode() == MTConstants.RoboDatabaseOperationMode.DELETE) {

                    mDb.delete("UserBatchDetails", batchWhere, batchArgs);
                } else {
                    // A repeated key in the list updates the row written by the earlier item, so
                    // the last item with a given key wins.
                    if (!this.isRecordExists(
                            "UserBatchDetails",
                            "UserCode",
                            batchWhere, batchArgs)) {

                        response = mDb.insertWithOnConflict("UserBatchDetails",
                                null, values, SQLiteDatabase.CONFLICT_IGNORE);
                    } else {
                        response = mDb.updateWithOnConflict("UserBatchDetails",
                                values, batchWhere, batchArgs, SQLiteDatabase.CONFLICT_IGNORE);
                    }
                    int returnValue = (response < 0 ? -1 : response == 0 ? 0 : 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return true;
    }

    /**
     * Deletes every batch row of the user. It returns true when no rows matched and false only
     * when the delete throws.
     */
    private boolean deleteAllUserBatch(String userCode) {
        boolean isDeleted = true;
        SQLiteDatabase mDb = getDatabase(DATABASE_OPEN_MODE_WRITABLE);
        try {
            String where = "UserCode = ?";

            mDb.delete("UserBatchDetails", where,
                    toArgs(userCode));
        } catch (Exception e) {
            isDeleted = false;
        }

        return isDeleted;
    }

    /**
     * Clears the user's UserDetails row so insertUserDetails can write a fresh one; true unless
     * the delete throws.
     */
    private boolean deleteUserinfo(String userCode) {
        boolean isDeleted = true;
        SQLiteDatabase mDb = getDatabase(DATABASE_OPEN_MODE_WRITABLE);
        try {
            String where = "UserCode = ?";
            mDb.delete("UserDetails", where, toArgs(userCode));
        } catch (Exception e) {
            isDeleted = false;
        }

        return isDeleted;
    }


    /**
     * Deletes one child row by the child's own UserCode, used before insertUserChildDetails writes
     * that child again.
     */
    private boolean deleteUserChildInfo(String userCode) {
        boolean isDeleted = true;
        SQLiteDatabase mDb = getDatabase(DATABASE_OPEN_MODE_WRITABLE);
        try {
            String where = "UserCode = ?";
            mDb.delete("UserChildDetails", where, toArgs(userCode));
        } catch (Exception e) {
            isDeleted = false;
        }

        return isDeleted;
    }


    /**
     * Deletes all product rows for the user. bCloseDatabase lets a caller that keeps using the
     * handle skip the close here: insertUserProductDetails passes false and releases the handle in
     * its own finally, while an outside caller passing true releases it at once. Returns false
     * only when the delete throws.
     */
    @Override
    public boolean deleteAllUserProduct(String userCode, boolean bCloseDatabase) {
        boolean isDeleted = true;
        SQLiteDatabase mDb = getDatabase(DATABASE_OPEN_MODE_WRITABLE);
        try {
            String where = "UserCode = ?";

            mDb.delete("UserProductDetails", where, toArgs(userCode));

        } catch (Exception e) {
            isDeleted = false;
        } finally {
            if (bCloseDatabase)
                closeDatabase();
        }

        return isDeleted;
    }

    /**
     * Replaces the product list for userCode. Old rows are removed first without releasing the
     * handle, then each product is inserted unless a row with the same user and product code
     * already exists. As the table was just cleared for userCode, that check skips a product
     * repeated earlier in the list, keeping the first copy, or a row kept under a product's own
     * user code when that differs from userCode.
     */
    @Override
    public boolean insertUserProductDetails(
            ArrayList<UserProductVo> mUserProductDetailsList, String userCode) {

        SQLiteDatabase mDb = getDatabase(DATABASE_OPEN_MODE_WRITABLE);
        long response = -1;
        // Passing false keeps the handle open through the loop below; the single closeDatabase in
        // finally releases it.
        deleteAllUserProduct(userCode, false);
        try {
            for (UserProductVo product : mUserProductDetailsList) {
                // The existence check uses each product's own user code, which is also the
                // UserCode value written into the row.
                if (!this.isRecordExists(
                        "UserProductDetails",
                        "ProductCode",
                        "UserCode = ? AND ProductCode = ?",
                        toArgs(product.getUserCode(), product.getProductCode()))) {
                    ContentValues values = new ContentValues();
                    values.put(
                            "AssignedProductVersionId",
                            product.getAssignedProductVersionID());
                    values.put("ClassProductCode",
                            product.getClassProductCode());
                    values.put("ClassProductName",
                            product.getClassProductName());
                    values.put("CourseCode",
                            product.getCourseCode());
                    values.put("CourseName",
                            product.getCourseName());
                    values.put("CourseDisplayName",
                            product.getCourseDisplayName());
                    values.put("CustomerCode",
                            product.getCustomerCode());
                    values.put("InstallationMedia",
                            product.getInstallationMedia());
                    // IsAssessment, IsOnline and IsMonthlySubs are stored as the text true or
                    // false, not 0/1; getUserProductDetail reads them back with
                    // Boolean.parseBoolean and equalsIgnoreCase.
                    values.put("IsAssessment",
                            String.valueOf(product.IsAssessment()));
                    values.put("IsOnline", product.IsOnline() ? "true"
                            : "false");
                    values.put("IsMonthlySubs", product.ismIsMonthlySubscription() ? "true"
                            : "false");
                    values.put("ProductCode",
                            product.getProductCode());
                    values.put("ProductName",
                            product.getProductName());
                    values.put("SubjectCodes",
                            product.getSubjectList());
                    values.put("ProductPlatformCode",
                            product.getProductPlatformCode());
                    values.put("UserCode",
                            product.getUserCode());
                    values.put("ValidityEndDate",
                            product.getValidityEndDate());
                    values.put("ValidityStartDate",
                            product.getValidityStartDate());
                    values.put("ValidityEndDateInitial",
                            product.getValidityEndDateInitial());
                    values.put("SubscriptionType",
                            product.getSubscriptionType());
                    values.put("DBVersion", product.getDatabaseVersion());
                    values.put("UserProductCode",
                            product.getmUserProductCode());

                    response = mDb.insertWithOnConflict("UserProductDetails",
                            null, values, SQLiteDatabase.CONFLICT_IGNORE);
                }
                int returnValue = (response < 0 ? -1 : response == 0 ? 0 : 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return true;

    }

    /**
     * Finds the stored user by login id, comparing trimmed, lower-cased text on both sides, so "
     * AB12 " matches "ab12". The password is not part of the query and only decides the branch
     * below. Both arguments must be non-null because isEmpty is called on them outside the try.
     * When several rows match, each overwrites userVo and the last row read is returned; with no
     * match the result is null. Once the handle is released, the user's products, each with its
     * batches, are loaded through getUserProductDetail.
     */
    @Override
    public UserVo getUserDetails(String userName, String password) {

        String queryHelper = "trim(lower(LoginId))= trim(lower(?));";
        String[] selectionArgs = {userName};

        UserVo userVo = null;
        Cursor cursor = null;
        String sql;


        // The trailing semicolon comes from queryHelper, so the finished statement ends after the
        // single bound placeholder.
        sql = "SELECT * FROM UserDetails WHERE "
                + queryHelper;

        // Both strings empty means restore the current session: the query returns rows flagged
        // IsLoggedIn = 1 instead and binds no arguments. With only one of them empty the login-id
        // query is still used.
        if (userName.isEmpty() && password.isEmpty()) {
            sql = "SELECT * FROM UserDetails WHERE IsLoggedIn  = 1 ;";
            selectionArgs = null;
        }


        try {
            // A fresh UserVo is built for each row, so fields from one row never mix with another.
            cursor = getDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(sql, selectionArgs);
            if (null != cursor && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        userVo = new UserVo();
                        userVo.setCountryName(cursor.getString(cursor
                                .getColumnIndex("CountryName")));
                        userVo.setUserCode(cursor.getString(cursor
                                .getColumnIndex("UserCode")));
                        userVo.setLName(cursor.getString(cursor
                                .getColumnIndex("LName")));
                        userVo.setStudentCode(cursor.getString(cursor
                                .getColumnIndex("StudentCode")));
                        userVo.setLoginId(cursor.getString(cursor
                                .getColumnIndex("LoginId")));
                        userVo.setPassword(cursor.getString(cursor
                                .getColumnIndex("Password")));
                        userVo.setFName(cursor.getString(cursor
                                .getColumnIndex("FName")));
                        userVo.setMName(cursor.getString(cursor
                                .getColumnIndex("MName")));
                        userVo.setSBEntryCode(cursor.getString(cursor
                                .getColumnIndex("SBEntryCode")));
                        userVo.setCurrentCenter(cursor.getString(cursor
                                .getColumnIndex("CurrentCenter")));
                        userVo.setDateOfAdmission(cursor.getString(cursor
                                .getColumnIndex("DateOfAdmission")));
                        userVo.setEmailId(cursor.getString(cursor
                                .getColumnIndex("EmailId")));
                        userVo.setAddress(cursor.getString(cursor
                                .getColumnIndex("Address")));
                        userVo.setContactNo1(cursor.getString(cursor
                                .getColumnIndex("ContactNo1")));
                        userVo.setmPincode(cursor.getString(cursor.
                                getColumnIndex("Pincode")));
                        // Any non-zero IsUAT counts as true here, a looser rule than
                        // getBoolValueOfInteger, which treats only 1 as true.
                        userVo.setIsUAT(cursor.getInt(cursor.
                                getColumnIndex("IsUAT")) == 0 ? false : true);

                        userVo.setProfilePicUrl(cursor.getString(cursor.getColumnIndex("ProfilePic")));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                if (!cursor.isClosed())
                    cursor.close();
            }
            closeDatabase();
        }
        if (null != userVo) {
            if (null != userVo.getUserCode()) {
                // Products are attached only when the user code is non-null and at least one
                // product row exists; the product query runs once for the size test and again for
                // the list stored on the user.
                if (getUserProductDetail(userVo.getUserCode()).size() > 0) {
                    userVo.setUserProductDetails(getUserProductDetail(userVo.getUserCode()));
                }
            }
        }
        return userVo;
    }

    /**
     * Reads every product row of the user into value objects, then, after the cursor and handle
     * are released, fills each product's batch list with a separate getUserBatchDetails query
     * keyed by user and product code. An empty table or a failed query gives an empty list, not
     * null, and a failure partway keeps the products already read, which still get their batches.
     */
    @Override
    public ArrayList<UserProductVo> getUserProductDetail(
            String userCode) {
        ArrayList<UserProductVo> listUserProductDetails = new ArrayList<UserProductVo>();

        String sql;

        sql = "SELECT * FROM UserProductDetails"
                + " WHERE UserCode"
                + " = ?;";

        Cursor cursor = null;
        try {
            // userCode goes through toArgs, so a null code is bound as the text null.
            cursor = getDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(sql, toArgs(userCode));
            if (null != cursor && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        UserProductVo userProductDetails = new UserProductVo();
                        userProductDetails.setProductCode(cursor.getString(cursor
                                .getColumnIndex("ProductCode")));
                        userProductDetails.setProductName(cursor.getString(cursor
                                .getColumnIndex("ProductName")));
                        userProductDetails.setCustomerCode(cursor.getString(cursor
                                .getColumnIndex("CustomerCode")));
                        userProductDetails.setCourseName(cursor.getString(cursor
                                .getColumnIndex("CourseName")));
                        userProductDetails.setIsAssessment(Boolean
                                .parseBoolean(cursor.getString(cursor
                                        .getColumnIndex("IsAssessment"))));

                        // equalsIgnoreCase is called on the column text, so a NULL IsOnline or
                        // IsMonthlySubs value throws, the catch below ends the read, and the list
                        // holds only the earlier rows.
                        userProductDetails.setIsOnline(cursor.getString(cursor
                                .getColumnIndex("IsOnline")).equalsIgnoreCase("true") ? true
                                : false);

                        userProductDetails.setmIsMonthlySubscription(cursor.getString(cursor
                                .getColumnIndex("IsMonthlySubs")).equalsIgnoreCase("true") ? true
                                : false);

                        userProductDetails.setCourseCode(cursor.getString(cursor
                                .getColumnIndex("CourseCode")));
                        userProductDetails.setCourseDisplayName(cursor.getString(cursor
                                .getColumnIndex("CourseDisplayName")));
                        userProductDetails.setSubjectLists(cursor.getString(cursor
                                .getColumnIndex("SubjectCodes")));
                        userProductDetails.setSubscriptionType(cursor.getString(cursor
                                .getColumnIndex("SubscriptionType")));
                        userProductDetails.setValidityEndDate(cursor.getString(cursor
                                .getColumnIndex("ValidityEndDate")));
                        userProductDetails.setValidityStartDate(cursor.getString(cursor
                                .getColumnIndex("ValidityStartDate")));
                        userProductDetails.setDatabaseVersion(cursor.getString(cursor
                                .getColumnIndex("DBVersion")));
                        userProductDetails.setmUserProductCode(cursor.getString(cursor
                                .getColumnIndex("UserProductCode")));

                        listUserProductDetails.add(userProductDetails);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                if (!cursor.isClosed())
                    cursor.close();
            }
            closeDatabase();
        }

        // Batches are fetched after the product cursor is closed, one query per product; products
        // whose code is null are left without a batch list.
        if (listUserProductDetails.size() > 0) {
            for (UserProductVo userProductVo : listUserProductDetails) {
                if (userProductVo != null) {
                    if (userProductVo.getProductCode() != null) {
                        userProductVo.setUserBatchDetails(getUserBatchDetails(userCode, userProductVo.getProductCode()));
                    }
                }
            }
        }

        return listUserProductDetails;
    }


    /**
     * Returns a fresh fixed table of absent reasons, each a pair of code and label, with a
     * "Select" prompt as the first pair. Nothing is read from the database, and as a new array is
     * built on every call, a caller may change its copy freely.
     */
    @Override
    public String[][] getStudentLectureAbsentReason() {
        String[][] absentReasons = {{"11", "Select"},
                {"12", "Not well"},
                {"13", "Out of town"},
                {"14", "Attending school/college lecture"},
                {"15", "Personal reason"},
                {"06", "Others"}};
        return absentReasons;
    }


    /**
     * Overwrites contact number, address and pincode on the UserDetails row whose UserCode equals
     * studentCode. The result is true whenever the returned count is not negative, so a missing
     * row with 0 rows changed still gives true; it stays false only when an exception is caught.
     */
    @Override
    public boolean updateUserMobileAndAddressDetails(String studentCode, String contact1, String address, String pincode) {

        SQLiteDatabase mDb = getDatabase(DATABASE_OPEN_MODE_WRITABLE);
        boolean flag = false;

        try {
            ContentValues values = new ContentValues();
            values.put("ContactNo1", contact1);
            values.put("Address", address);
            values.put("Pincode", pincode);

            // With CONFLICT_IGNORE a constraint clash does not throw, so this comparison decides
            // the result rather than the catch block.
            if (!(mDb.updateWithOnConflict("UserDetails",
                    values, "UserCode = ?", toArgs(studentCode),
                    SQLiteDatabase.CONFLICT_IGNORE) < 0)) {
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }

        return flag;
    }


    /*
     * Updates the stored database version of a user's product.
     */

    @Override
    public void updateDatabaseVersion(String version, String studentCode,
                                      String productCode) {
        // There is no existence check: when no row matches the user and product pair, nothing
        // changes and no row is created. The value is read back by getUserProductDetail from the
        // DBVersion column.
        SQLiteDatabase mDb = getDatabase(DATABASE_OPEN_MODE_WRITABLE);
        try {

            ContentValues values = new ContentValues();
            values.put("DBVersion",
                    version);

            mDb.updateWithOnConflict(
                    "UserProductDetails", values,
                    "UserCode = ? And ProductCode = ?", toArgs(studentCode, productCode), SQLiteDatabase.CONFLICT_IGNORE);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }


    /**
     * Returns the batches stored for one user and product. Only batch code and name and center
     * code and name are copied, so the product, user and class product codes stay unset on the
     * returned objects. An empty list means no batches or a failed query.
     */
    @Override
    public ArrayList<USerBatchVo> getUserBatchDetails(String studentCode, String productCode) {
        ArrayList<USerBatchVo> listUserBatches = new ArrayList<USerBatchVo>();

        String sql;


        // Rows are filtered on the same user and product codes that manipulateUserBatchDetails
        // writes into each row.
        sql = "SELECT * FROM UserBatchDetails"
                + " WHERE UserCode"
                + " = ? AND ProductCode = ? ;";

        Cursor cursor = null;
        try {
            cursor = getDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(sql, toArgs(studentCode, productCode));
            if (null != cursor && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        USerBatchVo userBatch = new USerBatchVo();
                        userBatch.setUserBatchCode(cursor.getString(cursor
                                .getColumnIndex("BatchCode")));
                        userBatch.setUserBatchName(cursor.getString(cursor
                                .getColumnIndex("BatchName")));
                        userBatch.setCenterCode(cursor.getString(cursor
                                .getColumnIndex("CenterCode")));
                        userBatch.setCenterName(cursor.getString(cursor
                                .getColumnIndex("CenterName")));


                        listUserBatches.add(userBatch);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                if (!cursor.isClosed())
                    cursor.close();
            }
            closeDatabase();
        }

        return listUserBatches;

    }

    /**
     * Upserts each message, keyed by MessageID and UserID, then upserts its attachments, keyed by
     * MessageID and ServerUrl. An exception stops the remaining messages while those already
     * written stay, and the handle is released in finally.
     */
    @Override
    public void manipulateMessageData(
            CopyOnWriteArrayList<UserMessageVo> mUserMessageList) {
        try {
            for (int i = 0; i < mUserMessageList.size(); i++) {
                SQLiteDatabase mDb = getDatabase(DATABASE_OPEN_MODE_WRITABLE);
                ContentValues values = new ContentValues();
                values.put("MessageID",
                        mUserMessageList.get(i).getMessageId());
                values.put("ParentMessageId",
                        mUserMessageList.get(i).getParentMessageId());
                values.put("Title", mUserMessageList
                        .get(i).getTitle());
                values.put("RollName",
                        mUserMessageList.get(i).getRoleName());

                values.put("SubTitle",
                        mUserMessageList.get(i).getmSubTitle());

                values.put("Content", mUserMessageList
                        .get(i).getContent());
                values.put("AttachmentUrl",
                        mUserMessageList.get(i).getAttachmentUrl());
                values.put("DateTime",
                        mUserMessageList.get(i).getDate());
                values.put("ModifiedDateTime",
                        mUserMessageList.get(i).getModifiedDate());
                values.put("UserID",
                        mUserMessageList.get(i).getUserID());
                values.put("MessageUserId",
                        mUserMessageList.get(i).getMessageUserId());
                values.put("IsReply", getIntValueOfBoolean(mUserMessageList
                        .get(i).IsReply()));
                values.put("IsDeleted", getIntValueOfBoolean(mUserMessageList
                        .get(i).IsDeleted()));
                values.put("IsSync", getIntValueOfBoolean(mUserMessageList.get(i).IsSync()));
                // IsRead is written as 0 on updates as well as inserts, so a message the user has
                // read shows as unread again after it is synced a second time.
                values.put("IsRead", getIntValueOfBoolean(false));

                // The same key is used for the existence check and the update, so only the row for
                // this message and user is touched.
                String messageWhere = "MessageID = ?  AND UserID = ?";
                String[] messageArgs = toArgs(mUserMessageList.get(i).getMessageId(),
                        mUserMessageList.get(i).getUserID());
                // Insert when no row has this key, otherwise update every column in values,
                // including the reset IsRead.
                if (!this.isRecordExists(
                        "Message",
                        "MessageID",
                        messageWhere, messageArgs)) {

                    mDb.insertWithOnConflict("Message",
                            null, values, SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    mDb.updateWithOnConflict("Message", values,
                            messageWhere, messageArgs, SQLiteDatabase.CONFLICT_IGNORE);
                }
                ArrayList<UserAttachmentVo> listAttachment = mUserMessageList.get(i).getAttachmentList();
                if (listAttachment != null && listAttachment.size() > 0) {
                    // Attachment Part--------------------
                    values = new ContentValues();
                    for (int j = 0; j < listAttachment.size(); j++) {
                        values.put("MessageID",
                                listAttachment.get(j).getMessageId());
                        values.put("ServerUrl",
                                listAttachment.get(j).getServerUrl());
                        values.put("Size",
                                listAttachment.get(j).getSize());
                        // An attachment is identified by its message and server URL; syncing it
                        // again updates Size rather than adding a second row, and leaves LocalPath
                        // and DownloadState as they were.
                        String attachmentWhere = "MessageID = ?  AND ServerUrl = ?";
                        String[] attachmentArgs = toArgs(listAttachment.get(j).getMessageId(),
                                listAttachment.get(j).getServerUrl());
                        if (!this.isRecordExists(
                                "MessageAttachment",
                                "MessageID",
                                attachmentWhere, attachmentArgs)) {

                            mDb.insertWithOnConflict("MessageAttachment",
                                    null, values, SQLiteDatabase.CONFLICT_IGNORE);
                        } else {
                            mDb.updateWithOnConflict("MessageAttachment", values,
                                    attachmentWhere, attachmentArgs, SQLiteDatabase.CONFLICT_IGNORE);
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }


    /**
     * Lists the top-level messages of a user for one month, newest first. The month filter matches
     * ModifiedDateTime text by prefix, with the month zero-padded to two digits: month 3 gives the
     * year followed by -03 and month 11 gives -11, each followed by %. Top-level means
     * ParentMessageId is '0' or NULL; replies are read by getReplyList. Each message's attachments
     * are loaded with a nested getAttachmentList query while this cursor is still open.
     */
    @Override
    public CopyOnWriteArrayList<UserMessageVo> getMessageList(
            String UserCode, int month, int year) {
        CopyOnWriteArrayList<UserMessageVo> listUserMessage = new CopyOnWriteArrayList<UserMessageVo>();

        // Only UserCode is bound; year and month are ints written into the SQL text, and the Like
        // pattern sits inside single quotes.
        String sql = "select * from Message where UserID = ? and ModifiedDateTime Like '"
                + (month < 10 ? String.valueOf(year) + "-0"
                + String.valueOf(month) : String
                .valueOf(year) + "-" + String.valueOf(month))
                + "%'" + " and (ParentMessageId = '0' or ParentMessageId"
                + " is null) order by "
                + "ModifiedDateTime"
                + " DESC";

        Cursor cursor = null;
        try {
            cursor = getDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(sql, toArgs(UserCode));
            // Each row is copied into a new UserMessageVo; a failure partway returns the messages
            // built before it.
            if (cursor.moveToFirst()) {
                do {
                    UserMessageVo userMessageVo = new UserMessageVo();
                    userMessageVo.setMessageId(cursor.getString(cursor
                            .getColumnIndex("MessageID")));
                    userMessageVo.setParentMessageId(cursor.getString(cursor
                            .getColumnIndex("ParentMessageId")));
                    userMessageVo.setTitle(cursor.getString(cursor
                            .getColumnIndex("Title")));
                    userMessageVo.setRoleName(cursor.getString(cursor
                            .getColumnIndex("RollName")));
                    userMessageVo.setSubTitle(cursor.getString(cursor
                            .getColumnIndex("SubTitle")));
                    userMessageVo.setContent(cursor.getString(cursor
                            .getColumnIndex("Content")));
                    userMessageVo.setDate(cursor.getString(cursor
                            .getColumnIndex("DateTime")));
                    userMessageVo.setModifiedDate(cursor.getString(cursor
                            .getColumnIndex("ModifiedDateTime")));
                    userMessageVo
                            .setAttachmentUrl(cursor
                                    .getString(cursor
                                            .getColumnIndex("AttachmentUrl")));
                    // The attachment lookup uses the message id just read from this row, before
                    // the remaining columns are copied.
                    userMessageVo
                            .setAttachmentList(this.getAttachmentList(userMessageVo.getMessageId()));
                    userMessageVo.setUserID(cursor.getString(cursor
                            .getColumnIndex("UserID")));
                    userMessageVo.setMessageUserId(cursor.getString(cursor
                            .getColumnIndex("MessageUserId")));
                    userMessageVo.setIsReply(getBoolValueOfInteger(cursor
                            .getInt(cursor
                                    .getColumnIndex("IsReply"))));
                    userMessageVo
                            .setIsDeleted(getBoolValueOfInteger(cursor
                                    .getInt(cursor
                                            .getColumnIndex("IsDeleted"))));
                    userMessageVo.setIsSync(getBoolValueOfInteger(cursor.getInt(cursor
                            .getColumnIndex("IsSync"))));
                    userMessageVo.setIsRead(getBoolValueOfInteger(cursor.getInt(cursor
                            .getColumnIndex("IsRead"))));

                    listUserMessage.add(userMessageVo);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                if (!cursor.isClosed())
                    cursor.close();
            }
            closeDatabase();
        }

        return listUserMessage;

    }

    /**
     * Returns the attachments stored for one message id, empty when there are none or the query
     * fails. DownloadState goes through getBoolValueOfInteger, so only 1, the value
     * updateAttachmentDownloadedPath writes, marks an attachment downloaded.
     */
    private ArrayList<UserAttachmentVo> getAttachmentList(String messageId) {
        ArrayList<UserAttachmentVo> mAttachmentList = new ArrayList<UserAttachmentVo>();

        String sql = "select * From MessageAttachment where MessageID = ?";

        Cursor cursor = null;
        try {
            cursor = getDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(sql, toArgs(messageId));
            if (cursor.moveToFirst()) {
                do {
                    UserAttachmentVo userAttachmentVo = new UserAttachmentVo();
                    userAttachmentVo.setAttachmentId(cursor.getInt(cursor
                            .getColumnIndex("AttachmentID")));
                    userAttachmentVo.setMessageId(cursor.getString(cursor
                            .getColumnIndex("MessageID")));
                    userAttachmentVo.setServerUrl(cursor.getString(cursor
                            .getColumnIndex("ServerUrl")));
                    userAttachmentVo.setLocalPath(cursor.getString(cursor
                            .getColumnIndex("LocalPath")));
                    userAttachmentVo.setSize(cursor.getString(cursor
                            .getColumnIndex("Size")));
                    // AttachmentID is read with getInt, so the value is handled as an integer id.
                    userAttachmentVo.setIsDownloaded(getBoolValueOfInteger((cursor
                            .getInt(cursor
                                    .getColumnIndex("DownloadState")))));
                    mAttachmentList.add(userAttachmentVo);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                if (!cursor.isClosed())
                    cursor.close();
            }
            closeDatabase();
        }

        return mAttachmentList;
    }

    /**
     * Lists the replies whose ParentMessageId equals messageId, oldest first by ModifiedDateTime,
     * each with its attachments, copying the same columns as getMessageList. There is no user
     * filter, so replies stored under any UserID are returned.
     */
    @Override
    public CopyOnWriteArrayList<UserMessageVo> getReplyList(
            String messageId) {
        CopyOnWriteArrayList<UserMessageVo> listUserMessage = new CopyOnWriteArrayList<UserMessageVo>();

        // Without DESC the ordering is ascending, the reverse of the top-level list.
        String sql = "select * from Message where ParentMessageId = ?"
                + " order by ModifiedDateTime ";

        Cursor cursor = null;
        try {
            cursor = getDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(sql, toArgs(messageId));
            if (cursor.moveToFirst()) {
                do {
                    UserMessageVo userMessageVo = new UserMessageVo();
                    userMessageVo.setMessageId(cursor.getString(cursor
                            .getColumnIndex("MessageID")));
                    userMessageVo.setParentMessageId(cursor.getString(cursor
                            .getColumnIndex("ParentMessageId")));
                    userMessageVo.setTitle(cursor.getString(cursor
                            .getColumnIndex("Title")));
                    userMessageVo.setRoleName(cursor.getString(cursor
                            .getColumnIndex("RollName")));
                    userMessageVo.setSubTitle(cursor.getString(cursor
                            .getColumnIndex("SubTitle")));
                    userMessageVo.setContent(cursor.getString(cursor
                            .getColumnIndex("Content")));
                    userMessageVo.setDate(cursor.getString(cursor
                            .getColumnIndex("DateTime")));
                    userMessageVo.setModifiedDate(cursor.getString(cursor
                            .getColumnIndex("ModifiedDateTime")));
                    userMessageVo
                            .setAttachmentUrl(cursor
                                    .getString(cursor
                                            .getColumnIndex("AttachmentUrl")));
                    userMessageVo
                            .setAttachmentList(this.getAttachmentList(userMessageVo.getMessageId()));
                    userMessageVo.setUserID(cursor.getString(cursor
                            .getColumnIndex("UserID")));
                    userMessageVo.setMessageUserId(cursor.getString(cursor
                            .getColumnIndex("MessageUserId")));
                    userMessageVo.setIsReply(getBoolValueOfInteger(cursor
                            .getInt(cursor
                                    .getColumnIndex("IsReply"))));
                    userMessageVo
                            .setIsDeleted(getBoolValueOfInteger(cursor
                                    .getInt(cursor
                                            .getColumnIndex("IsDeleted"))));
                    userMessageVo.setIsSync(getBoolValueOfInteger(cursor.getInt(cursor
                            .getColumnIndex("IsSync"))));
                    userMessageVo.setIsRead(getBoolValueOfInteger(cursor.getInt(cursor
                            .getColumnIndex("IsRead"))));

                    listUserMessage.add(userMessageVo);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                if (!cursor.isClosed())
                    cursor.close();
            }
            closeDatabase();
        }
        return listUserMessage;
    }

    /**
     * Writes one message, inserting it or updating the row with the same MessageID and UserID.
     * Unlike manipulateMessageData it also stores SendStatus and AttachmentCount, leaves IsRead
     * unchanged, and writes no attachment rows.
     */
    @Override
    public void updateReplyData(UserMessageVo mUserMessageVo) {
        try {
            SQLiteDatabase mDb = getDatabase(DATABASE_OPEN_MODE_WRITABLE);
            ContentValues values = new ContentValues();
            values.put("MessageID",
                    mUserMessageVo.getMessageId());
            values.put("ParentMessageId",
                    mUserMessageVo.getParentMessageId());
            values.put("Title",
                    mUserMessageVo.getTitle());
            values.put("RollName",
                    mUserMessageVo.getRoleName());

            values.put("SubTitle",
                    mUserMessageVo.getmSubTitle());

            values.put("Content",
                    mUserMessageVo.getContent());
            values.put("AttachmentUrl",
                    mUserMessageVo.getAttachmentUrl());
            values.put("DateTime",
                    mUserMessageVo.getDate());
            // ModifiedDateTime takes getDate(), the same value as DateTime, so this row sorts and
            // filters by its own date in getMessageList and getReplyList.
            values.put("ModifiedDateTime",
                    mUserMessageVo.getDate());
            values.put("UserID",
                    mUserMessageVo.getUserID());
            values.put("MessageUserId",
                    mUserMessageVo.getMessageUserId());
            values.put("IsReply", getIntValueOfBoolean(mUserMessageVo
                    .IsReply()));
            values.put("IsDeleted", getIntValueOfBoolean(mUserMessageVo
                    .IsDeleted()));
            values.put("IsSync", getIntValueOfBoolean(mUserMessageVo.IsSync()));
            values.put("SendStatus", mUserMessageVo.getSendStatus());
            values.put("AttachmentCount", mUserMessageVo.getAttachmentCount());

            // Same key as manipulateMessageData, so a later sync of this message updates this row
            // instead of adding a second one.
            String messageWhere = "MessageID = ?  AND UserID = ?";
            String[] messageArgs = toArgs(mUserMessageVo.getMessageId(),
                    mUserMessageVo.getUserID());
            if (!this.isRecordExists(
                    "Message",
                    "MessageID",
                    messageWhere, messageArgs)) {

                mDb.insertWithOnConflict("Message",
                        null, values, SQLiteDatabase.CONFLICT_IGNORE);
            } else {
                mDb.updateWithOnConflict("Message", values,
                        messageWhere, messageArgs, SQLiteDatabase.CONFLICT_IGNORE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * Records that an attachment's file is on the device: LocalPath and Size are stored and
     * DownloadState is set to 1. The row is found by AttachmentID, whose value is placed inside
     * quotes in the where text rather than bound. If no row has that id, a new row is inserted
     * holding only these three columns, with no MessageID or ServerUrl, so getAttachmentList does
     * not return it for any message.
     */
    @Override
    public void updateAttachmentDownloadedPath(
            UserAttachmentVo mAttachmentVo) {
        try {
            SQLiteDatabase mDb = getDatabase(DATABASE_OPEN_MODE_WRITABLE);
            ContentValues values = new ContentValues();
            values.put("LocalPath",
                    mAttachmentVo.getLocalPath());
            values.put("Size",
                    mAttachmentVo.getSize());
            values.put("DownloadState", 1);

            // The existence check uses the public form of isRecordExists, with the id already
            // inside the filter text and no bound arguments.
            if (!this.isRecordExists(
                    "MessageAttachment",
                    "AttachmentID",
                    "AttachmentID = '"
                            + mAttachmentVo.getAttachmentId() + "' ;")) {

                mDb.insertWithOnConflict("MessageAttachment",
                        null, values, SQLiteDatabase.CONFLICT_IGNORE);
            } else {
                // The update passes null arguments because the filter has no placeholders.
                mDb.updateWithOnConflict("MessageAttachment", values,
                        "AttachmentID = '"
                                + mAttachmentVo.getAttachmentId() + "' ;"
                        , null, SQLiteDatabase.CONFLICT_IGNORE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }


    }

    /**
     * True as soon as any Message row has that id, whatever its user; false when there are none or
     * on an error. The return inside the try still runs finally, so the cursor and handle are
     * released either way.
     */
    @Override
    public boolean isMessageIdAlreadyExists(String messageId) {
        // Column names in SQLite are case-insensitive, so MessageId here refers to the MessageID
        // column used elsewhere.
        String sql = "select MessageId from Message where MessageId = ?";
        Cursor mCursor = null;
        try {
            mCursor = getDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(sql, toArgs(messageId));
            if (mCursor.moveToFirst()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != mCursor) {
                if (!mCursor.isClosed())
                    mCursor.close();
            }
            closeDatabase();
        }


        return false;
    }

    /**
     * Sets IsRead to 1 or 0 on every Message row with that id, whatever its UserID. An id that is
     * not stored is skipped by the existence check, so nothing is inserted.
     */
    @Override
    public void updateMessageReadStatus(String messageId, boolean isRead) {
        try {
            SQLiteDatabase mDb = getDatabase(DATABASE_OPEN_MODE_WRITABLE);
            ContentValues values = new ContentValues();
            values.put("IsRead",
                    getIntValueOfBoolean(isRead));

            if (this.isRecordExists(
                    "Message",
                    "MessageID",
                    "MessageID = ?",
                    toArgs(messageId))) {

                mDb.updateWithOnConflict("Message",
                        values, "MessageID = ?", toArgs(messageId), SQLiteDatabase.CONFLICT_IGNORE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }

    }

    /**
     * Looks up a product name by code across all users' product rows. The loop keeps overwriting,
     * so with several rows the last one read wins, and with none the result is null.
     */
    @Override
    public String getProductName(String productCode) {

        String sql;

        sql = "SELECT ProductName FROM UserProductDetails"
                + " WHERE ProductCode"
                + " = ?;";

        Cursor cursor = null;
        String productName = null;
        try {
            cursor = getDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(sql, toArgs(productCode));
            if (null != cursor && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        productName = cursor.getString(cursor
                                .getColumnIndex("ProductName"));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                if (!cursor.isClosed())
                    cursor.close();
            }
            closeDatabase();
        }
        return productName;
    }

    /**
     * Copies each message's DateTime into ModifiedDateTime across the whole Message table, with no
     * filter; afterwards getMessageList's month filter and ordering go by the original dates.
     */
    @Override
    public void updateMessageModifiedDate() {
        try {
            SQLiteDatabase mDb = getDatabase(DATABASE_OPEN_MODE_WRITABLE);
            String updateQuery = "UPDATE Message SET ModifiedDateTime = DateTime";
            mDb.execSQL(updateQuery);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * Upserts schedule entries into RConnectSchedule under the given user and product codes. Tests
     * and lectures use different keys: a test row is matched on user, TestID, OnlineAssignTestId
     * and OnlineStudentAssignmentId, and a lecture row on user and ScheduleCode. Returns true once
     * the whole list has been processed, including an empty list; an exception partway returns
     * false but keeps the rows already written.
     */
    @Override
    public boolean insertRoboConnectScheduleDetails(
            ArrayList<LectureVo> mLectureDetailsList, String productCode, String userCode) {
        boolean isInserted = false;
        try {

            SQLiteDatabase mDb = getDatabase(DATABASE_OPEN_MODE_WRITABLE);

            // The handle is requested once before the loop and released once in finally.
            for (int index = 0; index < mLectureDetailsList.size(); index++) {
                LectureVo mLectureVo = mLectureDetailsList.get(index);
                ContentValues values = new ContentValues();

                values.put("ScheduleId", mLectureVo.getScheduleId());
                values.put("ScheduleDate", mLectureVo.getScheduleDate());
                values.put("UserCode", userCode);
                values.put("ProductCode", productCode);
                values.put("ScheduleStatus", mLectureVo.getScheduleStatus());
                values.put("StatusCode", mLectureVo.getStatusCode());
                values.put("ScheduleCode", mLectureVo.getLectureCode());
                values.put("SubjectCode", mLectureVo.getSubjectCode());
                values.put("SubjectName", mLectureVo.getSubjectName());
                values.put("TeacherCode", mLectureVo.getTeacherCode());
                values.put("TeacherName", mLectureVo.getTeacherName());

                values.put("StartTime", mLectureVo.getStartTime());
                values.put("StopTime", mLectureVo.getStopTime());
                // ScheduleType holds the text test or lecture; getRoboConnectScheduleList turns it
                // back into IsTest by comparing it with test, ignoring case.
                values.put("ScheduleType", mLectureVo.IsTest() ? "test" : "lecture");
                values.put("ChapterCode", mLectureVo.getChapterCode());
                values.put("ChapterName", mLectureVo.getChapterName());
                values.put("TestCategory", mLectureVo.getTestCategory());
                values.put("AttendanceStatus", mLectureVo.getAttendanceStatus());
                values.put("Reason", mLectureVo.getReason());
                values.put("CenterCode", mLectureVo.getCenterCode());
                values.put("BatchCode", mLectureVo.getBatchCode());
                values.put("TestID", mLectureVo.getTestID());
                values.put("OnlineAssignTestId", mLectureVo.getOnlineAssignTestId());
                values.put("OnlineStudentAssignmentId", mLectureVo.getOnlineStudentAssignmentId());
                values.put("TestName", mLectureVo.getTestName());
                values.put("Duration", mLectureVo.getDuration());
                values.put("MaxMarks", mLectureVo.getMaxMarks());


                if (mLectureVo.IsTest()) {

                    // A test has no single code, so four ids together identify its row; two
                    // entries that share all four update the same row.
                    String testWhere = "UserCode = ? and TestID = ? and OnlineAssignTestId = ?"
                            + " and OnlineStudentAssignmentId = ?";
                    String[] testArgs = toArgs(userCode, mLectureVo.getTestID(),
                            mLectureVo.getOnlineAssignTestId(),
                            mLectureVo.getOnlineStudentAssignmentId());
                    if (!this.isRecordExists(
                            "RConnectSchedule",
                            "TestID",
                            testWhere, testArgs)) {
                        mDb.insertWithOnConflict("RConnectSchedule",
                                null, values, SQLiteDatabase.CONFLICT_IGNORE);
                    } else {

                        mDb.updateWithOnConflict("RConnectSchedule",
                                values, testWhere, testArgs, SQLiteDatabase.CONFLICT_IGNORE);

                    }
                } else {
                    // A lecture is identified by its ScheduleCode within the user; ProductCode is
                    // not part of the key.
                    String lectureWhere = "UserCode = ? and ScheduleCode = ?";
                    String[] lectureArgs = toArgs(userCode, mLectureVo.getLectureCode());
                    if (!this.isRecordExists(
                            "RConnectSchedule",
                            "ScheduleCode",
                            lectureWhere, lectureArgs)) {

                        mDb.insertWithOnConflict("RConnectSchedule",
                                null, values, SQLiteDatabase.CONFLICT_IGNORE);
                    } else {
                        mDb.updateWithOnConflict("RConnectSchedule",
                                values, lectureWhere, lectureArgs, SQLiteDatabase.CONFLICT_IGNORE);
                    }
                }
            }

            // Reached only when every item was processed without an exception.
            isInserted = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }

        return isInserted;
    }


    /**
     * Returns the user's schedule rows whose ScheduleDate text equals date exactly, so date must
     * use the same format the rows were stored with. There is no ORDER BY, so rows come in table
     * order. A NULL ScheduleType makes equalsIgnoreCase throw, which ends the read with the rows
     * built so far.
     */
    @Override
    public ArrayList<LectureVo> getRoboConnectScheduleList(String date, String col, String userCode) {

        String date1 = date;
        ArrayList<LectureVo> scheduleList = new ArrayList<LectureVo>();

        String sql = "";
        // Both the date and the user code are bound, so the match is an exact text comparison.
        sql = "SELECT * FROM RConnectSchedule WHERE ScheduleDate = ? and UserCode = ?;";


        Cursor cursor = null;
        try {
            cursor = getDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(sql, toArgs(date1, userCode));
            if (null != cursor && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        LectureVo mLecture = new LectureVo();
                        mLecture.setScheduleId(cursor.getString(cursor.getColumnIndex("ScheduleId")));
                        mLecture.setScheduleDate(cursor.getString(cursor
                                .getColumnIndex("ScheduleDate")));
                        mLecture.setScheduleStatus(cursor.getString(cursor
                                .getColumnIndex("ScheduleStatus")));
                        mLecture.setStatusCode(cursor.getString(cursor
                                .getColumnIndex("StatusCode")));
                        mLecture.setLectureCode(cursor.getString(cursor
                                .getColumnIndex("ScheduleCode")));
                        mLecture.setSubjectCode(cursor.getString(cursor
                                .getColumnIndex("SubjectCode")));
                        mLecture.setSubjectName(cursor.getString(cursor
                                .getColumnIndex("SubjectName")));
                        mLecture.setTeacherCode(cursor.getString(cursor
                                .getColumnIndex("TeacherCode")));
                        mLecture.setTeacherName(cursor.getString(cursor
                                .getColumnIndex("TeacherName")));
                        mLecture.setStartTime(cursor.getString(cursor
                                .getColumnIndex("StartTime")));
                        mLecture.setStopTime(cursor.getString(cursor
                                .getColumnIndex("StopTime")));
                        mLecture.setIsTest(cursor.getString(cursor.getColumnIndex("ScheduleType")).equalsIgnoreCase("test"));
                        mLecture.setChapterCode(cursor.getString(cursor.getColumnIndex("ChapterCode")));
                        mLecture.setChapterName(cursor.getString(cursor.getColumnIndex("ChapterName")));
                        mLecture.setTestCategory(cursor.getString(cursor.getColumnIndex("TestCategory")));
                        mLecture.setAttendanceStatus(cursor.getString(cursor.getColumnIndex("AttendanceStatus")));
                        mLecture.setReason(cursor.getString(cursor.getColumnIndex("Reason")));
                        mLecture.setCenterCode(cursor.getString(cursor.getColumnIndex("CenterCode")));
                        mLecture.setBatchCode(cursor.getString(cursor.getColumnIndex("BatchCode")));
                        mLecture.setTestID(cursor.getString(cursor.getColumnIndex("TestID")));
                        mLecture.setOnlineAssignTestId(cursor.getString(cursor
                                .getColumnIndex("OnlineAssignTestId")));
                        mLecture.setOnlineStudentAssignmentId(cursor.getString(cursor
                                .getColumnIndex("OnlineStudentAssignmentId")));
                        mLecture.setTestName(cursor.getString(cursor
                                .getColumnIndex("TestName")));
                        mLecture.setDuration(cursor.getString(cursor
                                .getColumnIndex("Duration")));
                        mLecture.setMaxMarks(cursor.getString(cursor
                                .getColumnIndex("MaxMarks")));

                        scheduleList.add(mLecture);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                if (!cursor.isClosed())
                    cursor.close();
            }
            closeDatabase();
        }

        return scheduleList;
    }

    /**
     * Returns the StatusCode of the last row read for that date and user, or -1 when there are
     * none. With rows holding 2 and 5 the loop parses both and returns 5. A value that is not an
     * integer throws NumberFormatException, caught below, so the result is the last code parsed
     * before it, or -1.
     */
    @Override
    public int getRoboConnectScheduleStatusCode(String date, String col, String userCode) {
        int statusCode = -1;
        String date1 = date;


        String sql = "";
        sql = "SELECT StatusCode FROM RConnectSchedule"
                + " WHERE ScheduleDate = ? and UserCode = ?;";
        Cursor cursor = null;

        try {
            // Rows are matched the same way as in getRoboConnectScheduleList, on exact date text
            // and user code.
            cursor = getDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(sql, toArgs(date1, userCode));
            if (null != cursor && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        statusCode = Integer.parseInt(cursor.getString(cursor
                                .getColumnIndex("StatusCode")));

                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                if (!cursor.isClosed())
                    cursor.close();
            }
            closeDatabase();
        }
        return statusCode;
    }

    /**
     * Stores a reason on the schedule rows matching ScheduleCode = lectureCode and ProductCode =
     * id, writing studentId into the ScheduleId column. The result is true unless an exception is
     * thrown, so zero matching rows still gives true.
     */
    @Override
    public boolean updateRoboConnectReason(String lectureCode, String id, String reason, String studentId) {
        boolean isUpdated = true;
        try {

            SQLiteDatabase mDb = getDatabase(DATABASE_OPEN_MODE_WRITABLE);

            ContentValues values = new ContentValues();
            values.put("ScheduleId", studentId);
            values.put("Reason", reason);

            // Every row with that schedule code and product is changed, across all users, since
            // UserCode is not in the filter.
            mDb.updateWithOnConflict("RConnectSchedule",
                    values, "ScheduleCode = ? and ProductCode = ?",
                    toArgs(lectureCode, id), SQLiteDatabase.CONFLICT_IGNORE);
            isUpdated = true;
        } catch (Exception e) {
            isUpdated = false;
            e.printStackTrace();
        } finally {
            closeDatabase();
        }

        return isUpdated;

    }


    /**
     * Replaces one child record. The row with the child's UserCode is deleted first, so the
     * existence check normally passes and a fresh row is inserted with the child's profile,
     * device, product and payment fields. The link to the parent is the ParentUserCode column,
     * which getUserChildDetails filters on and insertUserDetails clears. Exceptions are printed
     * and swallowed.
     */
    @Override
    public boolean insertUserChildDetails(UserChildVo mUserChildVo) {
        SQLiteDatabase mDb = getDatabase(DATABASE_OPEN_MODE_WRITABLE);
        // The delete runs before the try, so the old child row is gone even if the insert fails.
        deleteUserChildInfo(mUserChildVo.getUserCode());
        long response = -1;
        try {
            if (!this.isRecordExists(
                    "UserChildDetails",
                    "UserCode",
                    "UserCode = ?",
                    toArgs(mUserChildVo.getUserCode()))) {


                ContentValues values = new ContentValues();
                values.put("CountryName",
                        mUserChildVo.getCountryName());
                values.put("UserCode",
                        mUserChildVo.getUserCode());
                values.put("UserName",
                        mUserChildVo.getUserName());
                values.put("ParentUserCode",
                        mUserChildVo.getParentUserCode());
                values.put("LastName",
                        mUserChildVo.getLName());
                values.put("FirstName",
                        mUserChildVo.getFName());
                values.put("EmailId",
                        mUserChildVo.getEmailId());
                values.put("Company",
                        mUserChildVo.getCompany());
                values.put("Division",
                        mUserChildVo.getDivision());
                values.put("Center",
                        mUserChildVo.getCenter());
                values.put("AcademicYear",
                        mUserChildVo.getAcademicYear());
                values.put("AdmissionDate",
                        mUserChildVo.getAdmissionDate());
                values.put("ApplicationFormNo",
                        mUserChildVo.getApplicationFormNo());
                values.put("StudentStatus",
                        mUserChildVo.getStudentStatus());
                values.put("SBEntryCode",
                        mUserChildVo.getSBEntryCode());
                values.put("SPID",
                        mUserChildVo.getSPID());

                values.put("Batch",
                        mUserChildVo.getBatch());
                values.put("DeviceMacId",
                        mUserChildVo.getDeviceMacId());
                values.put("DeviceName",
                        mUserChildVo.getDeviceName());
                values.put("DeviceModel",
                        mUserChildVo.getDeviceModel());
                values.put("DeviceSerialNo",
                        mUserChildVo.getDeviceSerialNo());
                values.put("ProfilePic",
                        mUserChildVo.getProfilePic());
                values.put("ProductList",
                        mUserChildVo.getProductList());
                values.put("CityName",
                        mUserChildVo.getCityName());
                values.put("CityCode",
                        mUserChildVo.getCityCode());
                values.put("StateCode",
                        mUserChildVo.getStateCode());
                values.put("StateName",
                        mUserChildVo.getStateName());
                values.put("CountryCode",
                        mUserChildVo.getCountryCode());
                values.put("Address", mUserChildVo.getAddress());
                values.put("Pincode", mUserChildVo.getPincode());
                values.put("ContactNo1", mUserChildVo.getContactNo1());
                values.put("ContactNo2", mUserChildVo.getContactNo2());
                values.put("PaymentList", mUserChildVo.getPaymentList());

                // CONFLICT_IGNORE turns a constraint clash into a -1 result instead of an
                // exception.
                response = mDb.insertWithOnConflict("UserChildDetails",
                        null, values, SQLiteDatabase.CONFLICT_IGNORE);
            }
            int returnValue = (response < 0 ? -1 : response == 0 ? 0 : 1);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return true;
    }


    /**
     * Lists all children of a parent. Only part of the stored columns are copied: names, codes,
     * SPID, center, admission date, e-mail, address, contacts, pincode, product list, picture and
     * payment list. Company, division, academic year, application form number, status, batch and
     * device fields are read only by getSelectedUserChildDetails. An empty list means no children
     * or a failed query.
     */
    @Override
    public ArrayList<UserChildVo> getUserChildDetails(String parentUserCode) {
        ArrayList<UserChildVo> listUserChildVos = new ArrayList<UserChildVo>();

        String sql;


        // ParentUserCode is the link written by insertUserChildDetails.
        sql = "SELECT * FROM UserChildDetails"
                + " WHERE ParentUserCode"
                + " = ? ;";

        Cursor cursor = null;
        try {
            cursor = getDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(sql, toArgs(parentUserCode));
            if (null != cursor && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        UserChildVo mUserChildVo = new UserChildVo();

                        mUserChildVo.setCountryName(cursor.getString(cursor
                                .getColumnIndex("CountryName")));
                        mUserChildVo.setUserCode(cursor.getString(cursor
                                .getColumnIndex("UserCode")));
                        mUserChildVo.setUserName(cursor.getString(cursor
                                .getColumnIndex("UserName")));

                        mUserChildVo.setLName(cursor.getString(cursor
                                .getColumnIndex("LastName")));
                        mUserChildVo.setFName(cursor.getString(cursor
                                .getColumnIndex("FirstName")));

                        mUserChildVo.setSPID(cursor.getString(cursor
                                .getColumnIndex("SPID")));
                        mUserChildVo.setSBEntryCode(cursor.getString(cursor
                                .getColumnIndex("SBEntryCode")));

                        mUserChildVo.setCenter(cursor.getString(cursor
                                .getColumnIndex("Center")));
                        mUserChildVo.setAdmissionDate(cursor.getString(cursor
                                .getColumnIndex("AdmissionDate")));

                        mUserChildVo.setEmailId(cursor.getString(cursor.getColumnIndex
                                ("EmailId")));

                        mUserChildVo.setAddress(cursor.getString(cursor
                                .getColumnIndex("Address")));
                        mUserChildVo.setContactNo1(cursor.getString(cursor
                                .getColumnIndex("ContactNo1")));
                        mUserChildVo.setContactNo2(cursor.getString(cursor.getColumnIndex("ContactNo2")));

                        mUserChildVo.setPincode(cursor.getString(cursor.
                                getColumnIndex("Pincode")));
                        mUserChildVo.setProductList(cursor.getString(cursor
                                .getColumnIndex("ProductList")));

                        mUserChildVo.setProfilePic(cursor.getString(cursor.getColumnIndex("ProfilePic")));

                        mUserChildVo.setPaymentList(cursor.getString(cursor
                                .getColumnIndex("PaymentList")));

                        listUserChildVos.add(mUserChildVo);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                if (!cursor.isClosed())
                    cursor.close();
            }
            closeDatabase();
        }


        return listUserChildVos;

    }

    /**
     * Loads one child by its own UserCode. The result is never null: with no match it is a new
     * UserChildVo with no fields set, and with several matches the same object is overwritten so
     * the last row wins. City, state and country codes are stored by insertUserChildDetails but
     * not read back here.
     */
    @Override
    public UserChildVo getSelectedUserChildDetails(String childUserCode) {
        UserChildVo mUserChildVo = new UserChildVo();
        String sql;

        sql = "SELECT * FROM UserChildDetails"
                + " WHERE UserCode"
                + " = ?;";

        Cursor cursor = null;
        try {
            cursor = getDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(sql, toArgs(childUserCode));
            if (null != cursor && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    // No new object is made per row, so each matching row overwrites the fields
                    // set by the row before.
                    do {

                        mUserChildVo.setCountryName(cursor.getString(cursor
                                .getColumnIndex("CountryName")));
                        mUserChildVo.setUserCode(cursor.getString(cursor
                                .getColumnIndex("UserCode")));
                        mUserChildVo.setUserName(cursor.getString(cursor
                                .getColumnIndex("UserName")));
                        mUserChildVo.setLName(cursor.getString(cursor
                                .getColumnIndex("LastName")));
                        mUserChildVo.setFName(cursor.getString(cursor
                                .getColumnIndex("FirstName")));
                        mUserChildVo.setSBEntryCode(cursor.getString(cursor
                                .getColumnIndex("SBEntryCode")));
                        mUserChildVo.setCenter(cursor.getString(cursor
                                .getColumnIndex("Center")));
                        mUserChildVo.setAdmissionDate(cursor.getString(cursor
                                .getColumnIndex("AdmissionDate")));
                        mUserChildVo.setEmailId(cursor.getString(cursor
                                .getColumnIndex("EmailId")));
                        mUserChildVo.setAddress(cursor.getString(cursor
                                .getColumnIndex("Address")));
                        mUserChildVo.setContactNo1(cursor.getString(cursor
                                .getColumnIndex("ContactNo1")));
                        mUserChildVo.setContactNo2(cursor.getString(cursor
                                .getColumnIndex("ContactNo2")));
                        mUserChildVo.setPincode(cursor.getString(cursor.
                                getColumnIndex("Pincode")));
                        mUserChildVo.setProductList(cursor.getString(cursor
                                .getColumnIndex("ProductList")));
                        mUserChildVo.setProfilePic(cursor.getString(cursor.getColumnIndex("ProfilePic")));
                        mUserChildVo.setCompany(cursor.getString(cursor
                                .getColumnIndex("Company")));
                        mUserChildVo.setDivision(cursor.getString(cursor
                                .getColumnIndex("Division")));
                        mUserChildVo.setAcademicYear(cursor.getString(cursor
                                .getColumnIndex("AcademicYear")));
                        mUserChildVo.setApplicationFormNo(cursor.getString(cursor
                                .getColumnIndex("ApplicationFormNo")));
                        mUserChildVo.setStudentStatus(cursor.getString(cursor
                                .getColumnIndex("StudentStatus")));
                        mUserChildVo.setSPID(cursor.getString(cursor
                                .getColumnIndex("SPID")));
                        mUserChildVo.setBatch(cursor.getString(cursor
                                .getColumnIndex("Batch")));
                        mUserChildVo.setDeviceMacId(cursor.getString(cursor
                                .getColumnIndex("DeviceMacId")));
                        mUserChildVo.setDeviceSerialNo(cursor.getString(cursor
                                .getColumnIndex("DeviceSerialNo")));
                        mUserChildVo.setDeviceName(cursor.getString(cursor
                                .getColumnIndex("DeviceName")));
                        mUserChildVo.setDeviceModel(cursor.getString(cursor
                                .getColumnIndex("DeviceModel")));
                        mUserChildVo.setPaymentList(cursor.getString(cursor
                                .getColumnIndex("PaymentList")));


                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                if (!cursor.isClosed())
                    cursor.close();
            }
            closeDatabase();
        }


        return mUserChildVo;
    }


    /**
     * Upserts notifications, keyed by MessageId, UserCode, ProductCode and FlagValue, where
     * FlagValue is written into the where text and the other three are bound. Each row also gets
     * LocalDate, the device's current time, which getNotificationList sorts on. An exception stops
     * the remaining items while rows already written stay.
     */
    @Override
    public void insertRoboConnectNotifications(ArrayList<RConnectNotificationVo> notificationList) {
        try {
            SQLiteDatabase mDb = getDatabase(DATABASE_OPEN_MODE_WRITABLE);

            for (int index = 0; index < notificationList.size(); index++) {

                ContentValues values = new ContentValues();
                values.put("FlagValue", notificationList.get(index).getFlagValue());
                values.put("NotificationType", notificationList.get(index).getName());
                values.put("ParentUserCode", notificationList.get(index).getParentUserCode());
                values.put("UserCode", notificationList.get(index).getUserCode());
                values.put("MessageId", notificationList.get(index).getMessageId());
                values.put("Title", notificationList.get(index).getTitle());
                values.put("Body", notificationList.get(index).getBody());
                values.put("ScheduleDate", notificationList.get(index).getScheduleDate());
                values.put("SubjectName", notificationList.get(index).getSubjectName());
                values.put("TeacherName", notificationList.get(index).getTeacherName());
                values.put("TestType", notificationList.get(index).getTestType());
                values.put("Link", notificationList.get(index).getLink());
                values.put("IsActionable", getIntValueOfBoolean(notificationList.get(index).getIsActionable()));
                values.put("CreatedOn", notificationList.get(index).getCreatedOn());
                // ExpiresOn arrives as yyyy-MM-dd'T'HH:mm:ss and is stored with a space instead of
                // the T, so it compares as text against currentDate in the queries below. A value
                // that fails to parse is left out of values: an inserted row then has no
                // ExpiresOn, and an updated row keeps its earlier one.
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                    Date d = sdf.parse(notificationList.get(index).getExpiresOn());
                    sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                    values.put("ExpiresOn", sdf.format(d));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                values.put("ProductCode", notificationList.get(index).getProductCode());
                values.put("CenterCode", notificationList.get(index).getCenterCode());
                values.put("BatchCode", notificationList.get(index).getBatchCode());
                values.put("LectureCode", notificationList.get(index).getLectureCode());
                values.put("ScheduleType", notificationList.get(index).getScheduleType());
                values.put("OnlineStudentAssignmentId", notificationList.get(index).getOnlineStudentAssignmentId());
                // LocalDate is formatted with the default locale and time zone, unlike the
                // ExpiresOn formats, which fix Locale.ENGLISH.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                values.put("LocalDate", sdf.format(new Date()));
                values.put("ChapterCode", notificationList.get(index).getChapterCode());
                values.put("ChapterName", notificationList.get(index).getChapterName());
                values.put("Duration", notificationList.get(index).getDuration());
                values.put("MaxMarks", notificationList.get(index).getMaxMarks());

                // A notification is identified by message, user, product and flag together, so the
                // same message under two flag values makes two rows.
                String notificationWhere = "MessageId = ? and UserCode = ? and ProductCode = ? and "
                        + "FlagValue = " + notificationList.get(index).getFlagValue();
                String[] notificationArgs = toArgs(notificationList.get(index).getMessageId(),
                        notificationList.get(index).getUserCode(),
                        notificationList.get(index).getProductCode());
                // Update when a row with this key exists, otherwise insert; since the check runs
                // per item, a repeated key later in the list updates the row from the earlier
                // item.
                if (this.isRecordExists(
                        "Notification",
                        "MessageId",
                        notificationWhere, notificationArgs)) {

                    mDb.updateWithOnConflict("Notification",
                            values, notificationWhere, notificationArgs, SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    mDb.insertWithOnConflict("Notification",
                            null, values, SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * Returns the notifications of one tab: rows for the user and parent with the given FlagValue
     * and ExpiresOn after currentDate, oldest LocalDate first. ExpiresOn > ? compares text, so
     * currentDate should use the stored yyyy-MM-dd HH:mm:ss form; rows with no ExpiresOn fail the
     * test and are left out.
     */
    @Override
    public ArrayList<RConnectNotificationVo> getNotificationList(int flagvalue, String currentDate, String userCode, String parentUserCode) {
        ArrayList<RConnectNotificationVo> listNotification = new ArrayList<RConnectNotificationVo>();

        // flagvalue is an int written straight into the SQL text; the three string filters are
        // bound in the order user, parent, date.
        String sql = "SELECT * FROM Notification"
                + " WHERE "
                + "UserCode = ?"
                + " and "
                + "ParentUserCode = ?"
                + " and "
                + "ExpiresOn > ?" + " and "
                + "FlagValue = " + flagvalue + " order by LocalDate"
                + ";";


        Cursor cursor = null;
        try {
            cursor = getDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(sql,
                    toArgs(userCode, parentUserCode, currentDate));
            // The getCount test skips the mapping loop for an empty result; the list then stays
            // empty.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    RConnectNotificationVo RConnectNotificationModel = new RConnectNotificationVo();

                    RConnectNotificationModel.setName(cursor.getString(cursor.getColumnIndex("NotificationType")));
                    RConnectNotificationModel.setParentUserCode(cursor.getString(cursor.getColumnIndex("ParentUserCode")));
                    RConnectNotificationModel.setUserCode(cursor.getString(cursor.getColumnIndex("UserCode")));
                    RConnectNotificationModel.setMessageId(cursor.getString(cursor.getColumnIndex("MessageId")));
                    RConnectNotificationModel.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
                    RConnectNotificationModel.setBody(cursor.getString(cursor.getColumnIndex("Body")));
                    RConnectNotificationModel.setScheduleDate(cursor.getString(cursor.getColumnIndex("ScheduleDate")));
                    RConnectNotificationModel.setSubjectName(cursor.getString(cursor.getColumnIndex("SubjectName")));
                    RConnectNotificationModel.setTeacherName(cursor.getString(cursor.getColumnIndex("TeacherName")));
                    RConnectNotificationModel.setTestType(cursor.getString(cursor.getColumnIndex("TestType")));
                    RConnectNotificationModel.setLink(cursor.getString(cursor.getColumnIndex("Link")));
                    RConnectNotificationModel.setIsActionable(getBoolValueOfInteger(cursor.getInt(cursor.getColumnIndex("IsActionable"))));
                    RConnectNotificationModel.setCreatedOn(cursor.getString(cursor
                            .getColumnIndex("CreatedOn")));
                    RConnectNotificationModel.setExpiresOn(cursor.getString(cursor
                            .getColumnIndex("ExpiresOn")));
                    RConnectNotificationModel.setIsRead(getBoolValueOfInteger(cursor.getInt(cursor.getColumnIndex("IsRead"))));
                    RConnectNotificationModel.setFlagValue(cursor.getInt(cursor.getColumnIndex("FlagValue")));
                    RConnectNotificationModel.setProductCode(cursor.getString(cursor.getColumnIndex("ProductCode")));
                    RConnectNotificationModel.setCenterCode(cursor.getString(cursor.getColumnIndex("CenterCode")));
                    RConnectNotificationModel.setBatchCode(cursor.getString(cursor.getColumnIndex("BatchCode")));
                    RConnectNotificationModel.setLectureCode(cursor.getString(cursor.getColumnIndex("LectureCode")));
                    RConnectNotificationModel.setScheduleType(cursor.getString(cursor.getColumnIndex("ScheduleType")));
                    RConnectNotificationModel.setOnlineStudentAssignmentId(cursor.getInt(cursor
                            .getColumnIndex("OnlineStudentAssignmentId")));
                    RConnectNotificationModel.setLocalDate(cursor.getString(cursor
                            .getColumnIndex("LocalDate")));
                    RConnectNotificationModel.setChapterCode(cursor.getString(cursor
                            .getColumnIndex("ChapterCode")));
                    RConnectNotificationModel.setChapterName(cursor.getString(cursor
                            .getColumnIndex("ChapterName")));
                    RConnectNotificationModel.setDuration(cursor.getString(cursor
                            .getColumnIndex("Duration")));
                    RConnectNotificationModel.setMaxMarks(cursor.getString(cursor
                            .getColumnIndex("MaxMarks")));

                    listNotification.add(RConnectNotificationModel);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                if (!cursor.isClosed())
                    cursor.close();
            }
            closeDatabase();
        }
        return listNotification;
    }


    /**
     * Returns one entry per distinct NotificationType and FlagValue pair among the user's
     * unexpired notifications, with only the name and flag set. A type stored under two flag
     * values yields two entries, and each flag can then be passed to getNotificationList.
     */
    @Override
    public ArrayList<RConnectNotificationVo> getNotificationTabsLabel(String currentDate, String userCode, String parentUserCode) {

        ArrayList<RConnectNotificationVo> listNotification = new ArrayList<RConnectNotificationVo>();

        // distinct applies to the pair of columns, not to NotificationType alone.
        String sql = "SELECT distinct NotificationType,FlagValue"
                + " FROM Notification WHERE "
                + "UserCode = ?"
                + " and "
                + "ParentUserCode = ?"
                + " and "
                + "ExpiresOn > ?"
                + ";";


        Cursor cursor = null;
        try {
            cursor = getDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(sql,
                    toArgs(userCode, parentUserCode, currentDate));
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    RConnectNotificationVo RConnectNotificationModel = new RConnectNotificationVo();
                    RConnectNotificationModel.setName(cursor.getString(cursor.getColumnIndex("NotificationType")));
                    RConnectNotificationModel.setFlagValue(cursor.getInt(cursor.getColumnIndex("FlagValue")));
                    listNotification.add(RConnectNotificationModel);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                if (!cursor.isClosed())
                    cursor.close();
            }
            closeDatabase();
        }
        return listNotification;


    }


    /**
     * Counts unread, unexpired notifications for a parent across all of its users. Returns 0 when
     * nothing matches or the query fails.
     */
    @Override
    public int getUnReadNotificationCount(String currentDate, String parentUserCode) {
        int unReadCount = 0;

        // count(NotificationType) skips rows whose NotificationType is NULL, and IsRead = 0 leaves
        // out rows whose IsRead is NULL.
        String sql = "SELECT count(NotificationType)"
                + " FROM Notification WHERE "
                + "ParentUserCode = ?"
                + " and "
                + "ExpiresOn > ?"
                + " and IsRead = 0 ;";

        Cursor cursor = null;
        try {
            cursor = getDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(sql,
                    toArgs(parentUserCode, currentDate));
            // An aggregate query returns exactly one row, so reading column 0 of the first row
            // gives the count.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                unReadCount = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                if (!cursor.isClosed())
                    cursor.close();
            }
            closeDatabase();
        }
        return unReadCount;
    }

    /**
     * Sets IsRead = 1 on the rows for each notification's MessageId, UserCode and FlagValue.
     * ProductCode is not part of this key, so rows for the same message under different products
     * are all marked.
     */
    @Override
    public void updateNotificationReadStatus(
            ArrayList<RConnectNotificationVo> mNotificationList) {
        try {
            SQLiteDatabase mDb = getDatabase(DATABASE_OPEN_MODE_WRITABLE);
            for (int i = 0; i < mNotificationList.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("IsRead",
                        1);

                // FlagValue is written into the where text while the message id and user code are
                // bound.
                mDb.updateWithOnConflict("Notification",
                        values, "MessageId = ? and UserCode = ? and "
                                + "FlagValue = " + mNotificationList.get(i).getFlagValue(),
                        toArgs(mNotificationList.get(i).getMessageId(),
                                mNotificationList.get(i).getUserCode()),
                        SQLiteDatabase.CONFLICT_IGNORE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * Deletes the user's notification rows for a message and type; errors are swallowed and the
     * handle is released in finally.
     */
    @Override
    public void deleteNotification(String userCode, String messageId, String notificationType) {
        SQLiteDatabase mDb = getDatabase(DATABASE_OPEN_MODE_WRITABLE);
        try {

            // NotificationType here is the same column getNotificationTabsLabel returns as each
            // tab's name.
            mDb.delete("Notification", "MessageId = ? and UserCode = ? and NotificationType = ?",
                    toArgs(messageId, userCode, notificationType));

        } catch (Exception e) {
        } finally {
            closeDatabase();
        }
    }


    /**
     * Only 1 maps to true; 0, 2 and -1 all give false. The IsUAT read in getUserDetails uses the
     * looser non-zero rule instead.
     */
    private boolean getBoolValueOfInteger(int data) {
        if (data == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Encodes a flag as 1 or 0 for the integer flag columns that getBoolValueOfInteger reads back.
     */
    private int getIntValueOfBoolean(boolean data) {
        return (data == true ? 1 : 0);
    }

    /**
     * Builds the selectionArgs for '?' placeholders, one entry per value in order. String.valueOf
     * turns numbers into their decimal text and a null value into the four-letter text null rather
     * than SQL NULL, so a null code matches only a row holding that text.
     */
    private static String[] toArgs(Object... values) {
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = String.valueOf(values[i]);
        }
        return args;
    }



}
