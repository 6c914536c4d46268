/*
 * Stores and reads the data of one SQLite database: users, their products, assigned dynamic tests,
 * downloaded questions and their images, answer records per attempt, and a question order per
 * assignment. One shared instance hands out a single database handle through getDatabase and
 * closeDatabase, which count nested opens so that helpers called inside an outer operation reuse
 * the same handle and only the outermost close releases it. Most writers first probe with
 * isRecordExists and then insert or update, so each table behaves as an upsert keyed on a few
 * columns. Question text is encrypted on the way in and decrypted on the way out with the same key
 * and IV rule, and the random order built by generateRandomOrder feeds getDynamicQuestionList and
 * getRandomQuestionSequence. Attempt results flow from updateDynamicTestData, which marks a row
 * unsynced, to the sync readers, and back through updateSyncStatus.
 */
package com.quanenia.mtservicelib.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.quanenia.mtservicelib.R;
import com.quanenia.mtservicelib.dbhandler.RoboAssesDBHandler;
import com.quanenia.mtservicelib.interfaces.IRoboAssesDb;
import com.quanenia.mtservicelib.valueobjects.DynamicTestIndividualVo;
import com.quanenia.mtservicelib.valueobjects.DynamicTestQuestionDeatilVo;
import com.quanenia.mtservicelib.valueobjects.DynamicTestSummaryVo;
import com.quanenia.mtservicelib.valueobjects.DynamicTestVo;
import com.quanenia.mtservicelib.valueobjects.ProductVo;
import com.quanenia.mtservicelib.valueobjects.QuestionImageVo;
import com.quanenia.mtservicelib.valueobjects.QuestionVo;
import com.quanenia.mtservicelib.valueobjects.SubjectVo;
import com.quanenia.mtservicelib.valueobjects.UserDynamicTestActivityVo;
import com.quanenia.mtservicelib.valueobjects.UserProductVo;
import com.quanenia.mtservicelib.valueobjects.UserVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import lorritra.lorritra.Base64;
import lorritra.lorritra.EncryptionManager;
import lorritra.lorritra.MTConstants;

/**
 * SQLite access for RoboAssess users, products, dynamic tests and their questions.
 */
public class RoboAssessDBManager implements IRoboAssesDb {

    /**
     * Single shared instance created by getInstance; every caller in the process reaches the same
     * open counter and database field through it.
     */
    private static RoboAssessDBManager mStudentManagerInstance;

    /**
     * Helper built from the context and database name of the first getInstance call; it supplies
     * the readable and writable SQLiteDatabase handles that getDatabase caches in mDatabase.
     */
    private RoboAssesDBHandler mStudentDBHandler;
    /**
     * Number of getDatabase calls not yet matched by closeDatabase. Only the step from 0 to 1 asks
     * the helper for a handle, and only the step from 1 to 0 closes it, so code that runs inside
     * an outer operation shares that operation's handle.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();
    /**
     * Handle shared by every method while the counter is above zero. It is not cleared when
     * closed; the next open from a count of zero replaces it.
     */
    private SQLiteDatabase mDatabase = null;
    /**
     * Open modes understood by getDatabase. Any other value skips the switch, so getDatabase
     * returns whatever mDatabase already holds, which is null before the first open.
     */
    private final int DATABASE_OPEN_MODE_WRITABLE = 1;
    private final int DATABASE_OPEN_MODE_READABLE = 2;


    /**
     * Gates most of the printStackTrace calls in the catch blocks; a few catch blocks print
     * without checking it.
     */
    final boolean LOG_ENABLED = true;

    /**
     * Private so that instances come only from getInstance. The constructor only builds the
     * helper; asking it for a handle is left to the first getDatabase call.
     */
    private RoboAssessDBManager(Context context, String databaseName) {
        mStudentDBHandler = new RoboAssesDBHandler(context, databaseName);
    }

    /**
     * Lazily creates the shared instance under the class lock. The arguments matter only on the
     * first call: a later call with another database name still returns the manager bound to the
     * first name.
     */
    public static synchronized RoboAssessDBManager getInstance(Context context, String databaseName) {
        if (mStudentManagerInstance == null) {
            mStudentManagerInstance = new RoboAssessDBManager(context, databaseName);
        }
        return mStudentManagerInstance;
    }

    /**
     * Returns the shared handle and counts one more user of it. The mode matters only when the
     * count goes from 0 to 1, so a nested call asking for a writable handle while a readable one
     * is open receives the same handle. Example: an outer writer calls with mode 1, the count
     * becomes 1 and a writable handle is opened; a probe inside it calls with mode 2, the count
     * becomes 2 and the same handle is returned.
     */
    public synchronized SQLiteDatabase getDatabase(int openMode) {
        if (mOpenCounter.incrementAndGet() == 1) {
            // Opening new database
            switch (openMode) {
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
     * Releases one use counted by getDatabase. Example: a count of 2 drops to 1 and the handle
     * stays open; the step from 1 to 0 closes it. Both methods are synchronized on the instance,
     * so a counter change and the open or close it triggers happen together.
     */
    public synchronized void closeDatabase() {
        // The null check covers a count reaching zero before any handle was ever assigned.
        if (mOpenCounter.decrementAndGet() == 0 && mDatabase != null) {
            mDatabase.close();
        }
    }

    /**
     * Public form of the existence check for callers that put their values directly into the
     * condition text, so no arguments are bound.
     */
    public boolean isRecordExists(String tableName, String columnName,
                                  String condition) {
        return isRecordExists(tableName, columnName, condition, null);
    }

    /**
     * Answers whether at least one row of the table matches the condition by running a COUNT over
     * the given column and binding conditionArgs to the ? marks in order. COUNT(column) counts
     * only rows where that column is not NULL. Any failure, including a bad table or column name,
     * yields false instead of an exception, so callers that choose between insert and update on
     * this result take the insert path on error.
     */
    private boolean isRecordExists(String tableName, String columnName,
                                   String condition, String[] conditionArgs) {
        boolean isExist = false;
        Cursor mCursor = null;
        int rowCount = -1;
        try {
            // Example: table UserProductDetails, column ProductCode and condition "UserCode = ?
            // AND ProductCode = ?" with args {"U1", "P7"} build SELECT COUNT(ProductCode) FROM
            // UserProductDetails WHERE UserCode = ? AND ProductCode = ?; and a count of 1 returns
            // true.
            String liQuery = "SELECT COUNT(" + columnName + ") FROM " + tableName + " WHERE " + condition + ";";
            mCursor = getDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(liQuery, conditionArgs);

            // An aggregate query without GROUP BY returns exactly one row, so the loop body runs
            // once and the break only ends it early.
            if (mCursor.moveToFirst()) {
                do {
                    try {
                        // The count is read as text and parsed; a parse failure sets false here
                        // instead of reaching the outer catch.
                        rowCount = Integer.parseInt(mCursor.getString(0));
                        if (rowCount > 0) {
                            isExist = true;
                            break;
                        }
                    } catch (Exception e) {
                        isExist = false;
                        break;
                    }
                } while (mCursor.moveToNext());
            }
        } catch (Exception lException) {
            // Errors from rawQuery, such as a malformed condition, land here and report the row as
            // absent.
            isExist = false;
        } finally {
            if (mCursor != null && !mCursor.isClosed())
                mCursor.close();
        }
        return isExist;
    }

    /**
     * Replaces the stored profile for this user code with the given one and marks it logged in.
     * The old row is deleted first, so the existence probe that follows normally finds nothing and
     * the insert runs. Exceptions during the insert are printed and not thrown.
     */
    @Override
    public boolean insertUserDetails(UserVo userVoDetails) {
        SQLiteDatabase db = null;
        boolean mIsInserted = true;
        long rowId = -1;

        db = getDatabase(DATABASE_OPEN_MODE_WRITABLE);
        // The delete runs before the try block; a failing delete is swallowed inside
        // deleteUserinfo and the insert still goes ahead.
        deleteUserinfo(userVoDetails.getUserCode());
        try {
            if (!isRecordExists("UserDetails", "UserCode",
                    "UserCode = ?", new String[]{String.valueOf(userVoDetails.getUserCode())})) {
                ContentValues values = new ContentValues();
                values.put("CountryName", userVoDetails.getCountryName());
                values.put("UserCode", userVoDetails.getUserCode());
                values.put("TotalFees", userVoDetails.getTotalFees());
                values.put("CityName", userVoDetails.getCityName());
                values.put("CustomerCode", userVoDetails.getCustomerCode());
                values.put("CityCode", userVoDetails.getCityCode());
                values.put("LName", userVoDetails.getLName());
                values.put("StudentCode", userVoDetails.getStudentCode());
                values.put("LoginId", userVoDetails.getLoginId());
                values.put("StateCode", userVoDetails.getStateCode());
                values.put("StateName", userVoDetails.getStateName());
                values.put("PaymentPending", userVoDetails.getPaymentPending());
                values.put("MName", userVoDetails.getMName());
                values.put("DateOfAdmission", userVoDetails.getDateOfAdmission());
                values.put("FName", userVoDetails.getFName());
                values.put("SBEntryCode", userVoDetails.getSBEntryCode());
                values.put("CountryCode", userVoDetails.getCountryCode());
                values.put("PaymentMade", userVoDetails.getPaymentMade());
                values.put("Password", userVoDetails.getPassword());
                values.put("EmailId", userVoDetails.getEmailId());
                // IsLoggedIn is forced to 1 for the stored user; getUserDetails called with an
                // empty login and an empty password selects the row by this flag.
                values.put("IsLoggedIn", 1);
                values.put("Address", userVoDetails.getAddress());
                values.put("Pincode", userVoDetails.getPincode());
                values.put("ContactNo1", userVoDetails.getContactNo1());
                values.put("ContactNo2", userVoDetails.getContactNo2());

                // CONFLICT_IGNORE makes a constraint violation skip the row and return -1 instead
                // of throwing.
                rowId = db.insertWithOnConflict("UserDetails",
                        null, values, SQLiteDatabase.CONFLICT_IGNORE);
            }
        } catch (Exception lException) {

            if (LOG_ENABLED)
                lException.printStackTrace();
        } finally {
            closeDatabase();
        }
        return mIsInserted;
    }

    /**
     * Deletes user info for RoboAssess
     */
    private boolean deleteUserinfo(String userCode) {
        // Removes every UserDetails row with this user code and reports false only when the delete
        // throws. The code is bound to the ? placeholder, so its characters cannot change the
        // statement.
        boolean bResult = true;
        SQLiteDatabase db = getDatabase(DATABASE_OPEN_MODE_WRITABLE);
        try {
            StringBuilder strBuilder = new StringBuilder();
            strBuilder.append("UserCode");
            strBuilder.append(" = ?");

            db.delete("UserDetails", strBuilder.toString(), new String[]{userCode});
        } catch (Exception exception) {
            bResult = false;
        }
        return bResult;
    }

    /**
     * Deletes all product rows of one user. closeDB lets a caller that already holds the handle,
     * like insertUserProductDetails, keep it open; a standalone caller passes true so the use
     * counted here is released.
     */
    @Override
    public boolean deleteAllUserProduct(String userCode, boolean closeDB) {
        boolean bResult = true;
        SQLiteDatabase db = getDatabase(DATABASE_OPEN_MODE_WRITABLE);
        try {
            StringBuilder strBuilder = new StringBuilder();
            strBuilder.append("UserCode");
            strBuilder.append(" = ?");

            db.delete("UserProductDetails", strBuilder.toString(), new String[]{userCode});
        } catch (Exception exception) {
            bResult = false;
        } finally {
            if (closeDB)
                closeDatabase();
        }
        return bResult;
    }

    /**
     * Rebuilds a user's product list: all existing rows of the user are removed, then each product
     * in the list is inserted unless a row with the same user and product code is already present,
     * which after the delete happens when the list itself repeats a code. An empty list therefore
     * leaves the user with no products. The handle opened here is shared by the delete and the
     * probes and released in finally.
     */
    @Override
    public boolean insertUserProductDetails(ArrayList<ProductVo> userProductDetails, String userCode) {
        SQLiteDatabase db = null;
        boolean mIsInserted = true;
        long rowId;

        db = getDatabase(DATABASE_OPEN_MODE_WRITABLE);

        deleteAllUserProduct(userCode, false);
        try {

            for (ProductVo productVo : userProductDetails) {

                if (!isRecordExists("UserProductDetails",
                        "ProductCode",
                        "UserCode = ? AND ProductCode = ?",
                        new String[]{userCode, String.valueOf(productVo.getProductCode())})) {
                    ContentValues values = new ContentValues();
                    values.put("ProductCode", productVo.getProductCode());
                    values.put("ProductName", productVo.getProductName());
                    // The product's validity end date goes into the ProductValidity column, and
                    // getUserProductDetail maps that column back to setValidityEndDate.
                    values.put("ProductValidity", productVo.getValidityEndDate());
                    values.put("ProductType", productVo.getType());
                    values.put("UserCode", userCode);

                    rowId = db.insertWithOnConflict("UserProductDetails",
                            null, values, SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
        } catch (Exception lException) {

            if (LOG_ENABLED)
                lException.printStackTrace();
        } finally {
            closeDatabase();
        }
        return mIsInserted;
    }

    /**
     * Loads a user profile. With a login id, rows are matched on LoginId ignoring case and
     * surrounding spaces, so " User1 " and "user1" select the same row; the password argument only
     * takes part in choosing the query. When both arguments are empty the row flagged as logged in
     * is returned instead. Null is returned when nothing matches or the query fails.
     */
    @Override
    public UserVo getUserDetails(String userName, String password) {

        UserVo userVoobj = null;
        Cursor mCursor = null;
        SQLiteDatabase db = null;
        String query = "SELECT * FROM UserDetails WHERE trim(lower(LoginId))= trim(lower(?));";
        String[] queryArgs = new String[]{userName};

        // isEmpty on a null argument throws here, before the try block, and the exception reaches
        // the caller.
        if (userName.isEmpty() && password.isEmpty()) {
            query = "SELECT * FROM UserDetails WHERE IsLoggedIn  = 1 ;";
            queryArgs = null;
        }
        try {

            db = getDatabase(DATABASE_OPEN_MODE_READABLE);
            mCursor = db.rawQuery(query, queryArgs);
            if (mCursor != null && mCursor.getCount() > 0) {
                if (mCursor.moveToFirst()) {
                    // Each row builds a new object that replaces the previous one, so with several
                    // matches the value returned comes from the last row in cursor order.
                    do {
                        userVoobj = new UserVo();
                        userVoobj.setCountryName(mCursor.getString(mCursor.getColumnIndex("CountryName")));
                        userVoobj.setUserCode(mCursor.getString(mCursor.getColumnIndex("UserCode")));
                        userVoobj.setLName(mCursor.getString(mCursor.getColumnIndex("LName")));
                        userVoobj.setStudentCode(mCursor.getString(mCursor.getColumnIndex("StudentCode")));
                        userVoobj.setLoginId(mCursor.getString(mCursor.getColumnIndex("LoginId")));
                        userVoobj.setPassword(mCursor.getString(mCursor.getColumnIndex("Password")));
                        userVoobj.setFName(mCursor.getString(mCursor.getColumnIndex("FName")));
                        userVoobj.setMName(mCursor.getString(mCursor.getColumnIndex("MName")));
                        userVoobj.setSBEntryCode(mCursor.getString(mCursor.getColumnIndex("SBEntryCode")));
                        userVoobj.setCurrentCenter(mCursor.getString(mCursor.getColumnIndex("CurrentCenter")));
                        userVoobj.setDateOfAdmission(mCursor.getString(mCursor.getColumnIndex("DateOfAdmission")));
                        userVoobj.setEmailId(mCursor.getString(mCursor.getColumnIndex("EmailId")));
                        userVoobj.setAddress(mCursor.getString(mCursor.getColumnIndex("Address")));
                        userVoobj.setContactNo1(mCursor.getString(mCursor.getColumnIndex("ContactNo1")));
                        userVoobj.setmPincode(mCursor.getString(mCursor.getColumnIndex("Pincode")));

                    } while (mCursor.moveToNext());
                }
            }
        } catch (Exception lException) {
            if (LOG_ENABLED)
                lException.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed())
                mCursor.close();
            closeDatabase();
        }
        return userVoobj;
    }

    /**
     * Returns every product row of the user as UserProductVo objects in cursor order; an unknown
     * user or a failing query gives an empty list, never null.
     */
    @Override
    public ArrayList<UserProductVo> getUserProductDetail(String userCode) {
        ArrayList<UserProductVo> userProductList = new ArrayList<>();
        Cursor mCursor = null;
        SQLiteDatabase db = null;
        String query = "SELECT * FROM UserProductDetails WHERE UserCode = ?;";
        try {
            db = getDatabase(DATABASE_OPEN_MODE_READABLE);
            mCursor = db.rawQuery(query, new String[]{userCode});
            if (mCursor != null && mCursor.getCount() > 0) {
                if (mCursor.moveToFirst()) {
                    do {
                        UserProductVo userProductVoList = new UserProductVo();
                        userProductVoList.setProductCode(mCursor.getString(mCursor.getColumnIndex("ProductCode")));
                        userProductVoList.setProductName(mCursor.getString(mCursor.getColumnIndex("ProductName")));
                        userProductVoList.setValidityEndDate(mCursor.getString(mCursor.getColumnIndex("ProductValidity")));
                        userProductVoList.setSubscriptionType(mCursor.getString(mCursor.getColumnIndex("ProductType")));

                        userProductList.add(userProductVoList);
                    } while (mCursor.moveToNext());
                }
            }
        } catch (Exception lException) {
            lException.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed())
                mCursor.close();
            closeDatabase();
        }
        return userProductList;
    }

    /**
     * Overwrites contact number, address and pincode of the rows with this user code. The result
     * is true whenever updateWithOnConflict returns a non-negative count, which includes 0 when no
     * row matched.
     */
    @Override
    public boolean updateUserMobileAndAddressDetails(String userCode, String mobileNo, String address, String pincode) {
        boolean mIsInsertedOrUpdated = false;

        SQLiteDatabase db = getDatabase(DATABASE_OPEN_MODE_WRITABLE);

        try {

            ContentValues values = new ContentValues();
            values.put("ContactNo1", mobileNo);
            values.put("Address", address);
            values.put("Pincode", pincode);

            long rowID = db.updateWithOnConflict("UserDetails",
                    values, "UserCode = ?",
                    new String[]{userCode}, SQLiteDatabase.CONFLICT_IGNORE);

            if (rowID >= 0)
                mIsInsertedOrUpdated = true;

        } catch (Exception lException) {
            lException.printStackTrace();
        } finally {
            closeDatabase();
        }
        return mIsInsertedOrUpdated;
    }

    /**
     * Upserts test tiles keyed by OnlineStudentAssignmentId: a new id is inserted, an existing one
     * has the listed columns overwritten. Columns set only locally, such as TestStatus, the
     * download flags, SubjPaper, SubjSolution and the report view flags, are not among the values,
     * so they survive a refresh from new tile data.
     */
    @Override
    public void insertDynamicTestTileData(ArrayList<DynamicTestVo> mAryDynamicTestTileData) {
        SQLiteDatabase mDB = null;

        mDB = getDatabase(DATABASE_OPEN_MODE_WRITABLE);

        try {
            for (DynamicTestVo objTestDetails : mAryDynamicTestTileData) {
                ContentValues values = new ContentValues();
                values.put("OnlineStudentAssignmentId", objTestDetails.getmOnlineStudentAssignmentID());
                values.put("TestId", objTestDetails.getmTestID());
                values.put("OnlineAssignTestId", objTestDetails.getmOnlineAssignedTestId());
                values.put("StudentUserCode", objTestDetails.getStudentUserCode());
                values.put("TestActualDuration", objTestDetails.getPaperTotalDuration());
                values.put("TestAttemptedDuration", objTestDetails.getTestAttemptDuration());
                values.put("TestTotalMarks", objTestDetails.getPaperTotalMarks());
                // Marks and counts pass through Float.valueOf and are bound as floating-point
                // values; getDynamicTestList therefore parses the counts with Float.parseFloat,
                // which accepts both "3" and "3.0".
                values.put("MarksObtained", Float.valueOf(objTestDetails.getObtainedMarks()));
                values.put("TotalQuestion", objTestDetails.getPaperTotalQuestion());
                values.put("SkipQuestionCount", Float.valueOf(objTestDetails.getSkipQuestionCount()));
                values.put("RightAnswerCount", Float.valueOf(objTestDetails.getRightAnswerCount()));
                values.put("IncorrectAnswerCount", Float.valueOf(objTestDetails.getWrongAnswerCount()));
                values.put("TestAttemptedDate", objTestDetails.getTestAttemptDate());
                values.put("TestCompletedDate", objTestDetails.getmTestCompletedDate());
                values.put("TestCode", objTestDetails.getTestCode());
                values.put("TestName", objTestDetails.getTestName());
                values.put("AssignTestDescription", objTestDetails.getInstructions());
                values.put("SubjectCode", objTestDetails.getmSubjectCode());
                values.put("SubjectName", objTestDetails.getmSubjectName());
                values.put("ChapterCode", objTestDetails.getmChapterCode());
                values.put("TestAssignStartDate", objTestDetails.getmTestAssignStartDate());
                values.put("StartDate", objTestDetails.getStartDate());
                values.put("Starttime", objTestDetails.getmStartTime());
                values.put("TestAssignEndDate", objTestDetails.getmTestAssignSEndDate());
                values.put("EndDate", objTestDetails.getEndDate());
                values.put("Endtime", objTestDetails.getmEndTime());
                values.put("NoOfAttempt", objTestDetails.getNoOfAttempts());
                values.put("TestPaperId", objTestDetails.getmTestPaperID());
                values.put("TestCategoryId", objTestDetails.getTestCategoryCode());
                values.put("TestCategoryName", objTestDetails.getmCategoryName());
                values.put("PaperId", objTestDetails.getPaperCode());
                values.put("ProductCode", objTestDetails.getProductCode());
                values.put("IsDemo", objTestDetails.IsDemo());
                values.put("IsShowFeedback", objTestDetails.IsShowFeedback());
                values.put("IsShowSolutionImmediate", objTestDetails.IsShowSolutionImmediate());
                values.put("AppliedTemplate", objTestDetails.getmAppliedTemplate());
                values.put("IsShowSolutionAfterTest", objTestDetails.IsShowSolutionAfterTest());
                values.put("IsTestResume", objTestDetails.IsTestResume());
                values.put("OnlineStudentAssignmentPaperId", objTestDetails.getmOnlineStudentAssignmentPaperId());
                values.put("Active", objTestDetails.IsActive());
                values.put("LastAttemptNumber", objTestDetails.getmLastAttemptNumber());
                values.put("SolutionActive", objTestDetails.IsSolutionActive());
                values.put("Firstattempt", objTestDetails.getFirstAttempt());
                values.put("Lastattempt", objTestDetails.getLastAttempt());
                values.put("Bestattempt", objTestDetails.getBestAttempt());
                values.put("Isdelete", objTestDetails.IsDeleted());
                // These three flags are written as 1 or 0 through getIntValueOfBoolean and read
                // back with getBoolValueOfInteger, which treats only 1 as true.
                values.put("IsShowEOMR", getIntValueOfBoolean(objTestDetails.isShowEOMR()));
                values.put("IsShowQuestionInSinglePage", getIntValueOfBoolean(objTestDetails.isShowQuestionInSinglePage()));
                values.put("IsQuestionRandom", getIntValueOfBoolean(objTestDetails.IsRandom()));

                // The assignment id is quoted inside the condition text, and the same text selects
                // the row in the update branch, so probe and update always address the same tile.
                if (!isRecordExists("DynamicTestDetails",
                        "OnlineStudentAssignmentId",
                        "OnlineStudentAssignmentId = '" + objTestDetails.getmOnlineStudentAssignmentID() + "'")) {
                    mDB.insertWithOnConflict("DynamicTestDetails", null,
                            values, SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    mDB.updateWithOnConflict("DynamicTestDetails", values,
                            "OnlineStudentAssignmentId = '" + objTestDetails.getmOnlineStudentAssignmentID() + "'", null,
                            SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
        } catch (Exception lException) {
            lException.printStackTrace();
        } finally {
            closeDatabase();
        }

    }

    /**
     * Lists the non-deleted tiles of one student, subject and product, narrowed by an optional
     * attempt state, category and date window. The WHERE clause is assembled from optional
     * fragments that each end in AND, so the fixed conditions that follow keep the clause well
     * formed. Each row is copied column by column into a DynamicTestVo, a few values being
     * converted or derived on the way, and an empty list is returned on no match or on error.
     */
    @Override
    public ArrayList<DynamicTestVo> getDynamicTestList(String studentUserCode, String subjectCode,
                                                       String productCode, String startDate, String endDate, String testCategory) {

        SQLiteDatabase mDB = null;
        Cursor mCursor = null;
        String mQuery = null;
        DynamicTestVo objTestTileVO = null;
        ArrayList<DynamicTestVo> mAryTestTileVoList = new ArrayList<>();
        String filterQuery = "";
        String dateQuery = "";

        // An empty category text, or one containing the ALL marker, adds no attempt or category
        // condition. Example: text containing the ATTEMPTED and OBJECTIVE markers adds
        // LastAttemptNumber != 0 AND TestCategoryId = '4' And, while text containing both
        // ATTEMPTED and UNATTEMPTED adds no attempt condition, since asking for both equals asking
        // for neither.
        if (testCategory.contains(MTConstants.DynamicTestFilter.ALL.toString()) || TextUtils.isEmpty(testCategory)) {
            filterQuery = "";
        } else {
            if (testCategory.contains(MTConstants.DynamicTestFilter.ATTEMPTED.toString())
                    && testCategory.contains(MTConstants.DynamicTestFilter.UNATTEMPTED.toString())) {
                filterQuery = "";
            } else if (testCategory.contains(MTConstants.DynamicTestFilter.ATTEMPTED.toString()))
                filterQuery += "LastAttemptNumber != 0 AND ";
            else if (testCategory.contains(MTConstants.DynamicTestFilter.UNATTEMPTED.toString())) {
                filterQuery += "LastAttemptNumber = 0 AND ";
            }

            // A category condition is added only when the text names exactly one of OBJECTIVE and
            // SUBJECTIVE; naming both, like naming neither, leaves the category unrestricted.
            if (!testCategory.contains(MTConstants.DynamicTestFilter.OBJECTIVE.toString())
                    || !testCategory.contains(MTConstants.DynamicTestFilter.SUBJECTIVE.toString())) {

                if (testCategory.contains(MTConstants.DynamicTestFilter.OBJECTIVE.toString())) {
                    filterQuery += "TestCategoryId = '4' And ";
                }

                if (testCategory.contains(MTConstants.DynamicTestFilter.SUBJECTIVE.toString())) {
                    filterQuery += "TestCategoryId = '3' AND ";
                }
            }
        }

        // Date bounds are bound as arguments instead of being pasted into the text. A tile
        // qualifies when its assignment start date or its assignment end date falls inside the
        // window, both ends included by BETWEEN, compared by SQLite's rules for the stored values.
        // Both dates must be non-empty, otherwise no date condition is added.
        ArrayList<String> queryArgs = new ArrayList<>();
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            dateQuery = "((TestAssignStartDate between ? and ?) OR ( " +
                    "TestAssignEndDate between ? and ?  )) AND ";
            Collections.addAll(queryArgs, startDate, endDate, startDate, endDate);
        }

        mQuery = "SELECT * FROM DynamicTestDetails WHERE " +
                filterQuery + dateQuery +
                "StudentUserCode =  ? AND " +
                "SubjectCode =  ? AND " +
                "ProductCode =  ? AND " +
                "Isdelete = 0 ";
        // Arguments are appended in the order their ? marks appear: the four date values, if any,
        // come first because dateQuery precedes the fixed conditions, then student, subject and
        // product. Example with a window: {start, end, start, end, student, subject, product}.
        Collections.addAll(queryArgs, studentUserCode, subjectCode, productCode);

        Log.d("san", mQuery);

        try {
            mDB = getDatabase(DATABASE_OPEN_MODE_READABLE);
            mCursor = mDB.rawQuery(mQuery, queryArgs.toArray(new String[0]));
            if (mCursor.moveToFirst()) {
                do {
                    objTestTileVO = new DynamicTestVo();

                    objTestTileVO.setmOnlineStudentAssignmentID(mCursor.getInt(mCursor
                            .getColumnIndex("OnlineStudentAssignmentId")));
                    objTestTileVO.setmTestID(mCursor.getString(mCursor
                            .getColumnIndex("TestId")));

                    objTestTileVO.setmOnlineAssignedTestId(mCursor.getString(mCursor
                            .getColumnIndex("OnlineAssignTestId")));

                    objTestTileVO.setStudentUserCode(mCursor.getString(mCursor
                            .getColumnIndex("StudentUserCode")));

                    objTestTileVO.setPaperTotalDuration(mCursor.getInt(mCursor
                            .getColumnIndex("TestActualDuration")));
                    objTestTileVO.setPaperTotalMarks(mCursor.getString(mCursor
                            .getColumnIndex("TestTotalMarks")));

                    // The attempted duration is read as an integer and turned into decimal text,
                    // so a NULL column becomes "0".
                    objTestTileVO.setTestAttemptDuration(""
                            + mCursor
                            .getInt(mCursor
                                    .getColumnIndex("TestAttemptedDuration")));

                    objTestTileVO.setObtainedMarks(mCursor.getInt(mCursor
                            .getColumnIndex("MarksObtained")));
                    objTestTileVO.setPaperTotalQuestion(mCursor.getString(mCursor
                            .getColumnIndex("TotalQuestion")));

                    // Count columns may be empty, giving 0, or hold the decimal text of the float
                    // values written by insertDynamicTestTileData; Float.parseFloat and a cast
                    // truncate, so "3.0" becomes 3.
                    String strskipCount = mCursor.getString(mCursor
                            .getColumnIndex("SkipQuestionCount"));
                    if (TextUtils.isEmpty(strskipCount))
                        objTestTileVO.setSkipQuestionCount(0);
                    else
                        objTestTileVO.setSkipQuestionCount((int) Float.parseFloat(strskipCount));

                    String strRightAnswerCount = mCursor.getString(mCursor
                            .getColumnIndex("RightAnswerCount"));
                    if (TextUtils.isEmpty(strRightAnswerCount))
                        objTestTileVO.setRightAnswerCount(0);
                    else
                        objTestTileVO
                                .setRightAnswerCount((int) Float.parseFloat(strRightAnswerCount));


                    String strIncorrectAnswerCount = mCursor.getString(mCursor
                            .getColumnIndex("IncorrectAnswerCount"));
                    if (TextUtils.isEmpty(strIncorrectAnswerCount))
                        objTestTileVO.setWrongAnswerCount(0);
                    else
                        objTestTileVO.setWrongAnswerCount((int) Float.parseFloat(strIncorrectAnswerCount));

                    objTestTileVO.setTestAttemptDate(mCursor.getString(mCursor
                            .getColumnIndex("TestAttemptedDate")));

                    objTestTileVO.setmTestCompletedDate(mCursor.getString(mCursor
                            .getColumnIndex("TestCompletedDate")));

                    objTestTileVO.setTestCode(mCursor.getString(mCursor
                            .getColumnIndex("TestCode")));

                    objTestTileVO.setTestName(mCursor.getString(mCursor
                            .getColumnIndex("TestName")));

                    objTestTileVO.setInstructions(mCursor.getString(mCursor
                            .getColumnIndex("AssignTestDescription")));

                    objTestTileVO.setmSubjectCode(mCursor.getString(mCursor
                            .getColumnIndex("SubjectCode")));

                    objTestTileVO.setmSubjectName(mCursor.getString(mCursor
                            .getColumnIndex("SubjectName")));

                    objTestTileVO.setmChapterCode(mCursor.getString(mCursor
                            .getColumnIndex("ChapterCode")));

                    objTestTileVO.setmTestAssignStartDate(mCursor.getString(mCursor
                            .getColumnIndex("TestAssignStartDate")));

                    objTestTileVO.setStartDate(mCursor.getString(mCursor
                            .getColumnIndex("StartDate")));

                    objTestTileVO.setmStartTime(mCursor.getString(mCursor
                            .getColumnIndex("Starttime")));

                    objTestTileVO.setmTestAssignSEndDate(mCursor.getString(mCursor
                            .getColumnIndex("TestAssignEndDate")));

                    objTestTileVO.setEndDate(mCursor.getString(mCursor
                            .getColumnIndex("EndDate")));

                    objTestTileVO.setmEndTime(mCursor.getString(mCursor
                            .getColumnIndex("Endtime")));

                    objTestTileVO.setNoOfAttempts(mCursor.getInt(mCursor
                            .getColumnIndex("NoOfAttempt")));

                    // TestPaperId is parsed from its text; a NULL or non-numeric value throws, and
                    // the catch below ends the listing with the tiles built so far.
                    objTestTileVO.setmTestPaperID(Integer.parseInt(mCursor.getString(mCursor
                            .getColumnIndex("TestPaperId"))));

                    objTestTileVO.setPaperCode(mCursor.getString(mCursor
                            .getColumnIndex("PaperId")));

                    objTestTileVO.setTestCategoryCode(mCursor.getString(mCursor
                            .getColumnIndex("TestCategoryId")));

                    objTestTileVO.setmCategoryName(mCursor.getString(mCursor
                            .getColumnIndex("TestCategoryName")));

                    objTestTileVO.setProductCode(mCursor.getString(mCursor
                            .getColumnIndex("ProductCode")));

                    objTestTileVO.setmOnlineStudentAssignmentPaperId(mCursor.getString(mCursor
                            .getColumnIndex("OnlineStudentAssignmentPaperId")));

                    // SolutionActive and Isdelete count any non-zero value as true, whereas the
                    // columns read through getBoolValueOfInteger below accept only 1.
                    objTestTileVO.setSolutionActive((mCursor
                            .getInt(mCursor.getColumnIndex("SolutionActive")) != 0));

                    objTestTileVO.setFirstAttempt(mCursor.getString(mCursor
                            .getColumnIndex("Firstattempt")));

                    objTestTileVO.setLastAttempt(mCursor.getString(mCursor
                            .getColumnIndex("Lastattempt")));

                    objTestTileVO.setBestAttempt(mCursor.getString(mCursor
                            .getColumnIndex("Bestattempt")));

                    objTestTileVO.setIsDeleted((mCursor
                            .getInt(mCursor.getColumnIndex("Isdelete")) != 0));

                    objTestTileVO.setmLastAttemptNumber(mCursor.getInt(mCursor
                            .getColumnIndex("LastAttemptNumber")));

                    objTestTileVO.setmTestStatus(mCursor.getString(mCursor
                            .getColumnIndex("TestStatus")));

                    objTestTileVO.setIsShowEOMR(getBoolValueOfInteger(mCursor
                            .getInt(mCursor.getColumnIndex("IsShowEOMR"))));

                    objTestTileVO.setIsShowQuestionInSinglePage(getBoolValueOfInteger(mCursor
                            .getInt(mCursor.getColumnIndex("IsShowQuestionInSinglePage"))));

                    objTestTileVO.setIsRandom(getBoolValueOfInteger(mCursor
                            .getInt(mCursor.getColumnIndex("IsQuestionRandom"))));

                    // The category name is read again and decorated for display, replacing the
                    // plain name set above. Example: "Objective" with IsShowEOMR 1 and
                    // IsShowQuestionInSinglePage 1 becomes "Objective (eOMR)"; with single page 0
                    // it becomes "Objective (OMR)"; with IsShowEOMR 0 it stays unchanged.
                    String mStrCategoryName = mCursor.getString(mCursor
                            .getColumnIndex("TestCategoryName"));

                    if (objTestTileVO.isShowEOMR()) {
                        if (objTestTileVO.isShowQuestionInSinglePage())
                            mStrCategoryName += " (eOMR)";
                        else
                            mStrCategoryName += " (OMR)";
                    }
                    objTestTileVO.setmCategoryName(mStrCategoryName);

                    // Both download flags are set by updateIsDownloadQuestionState and
                    // updateIsDownloadOmrPdf and are not part of the tile upsert, so they carry
                    // over across tile refreshes.
                    objTestTileVO.setIsDownloadQuestions(getBoolValueOfInteger(mCursor
                            .getInt(mCursor.getColumnIndex("IsDownloadQuestions"))));

                    objTestTileVO.setIsDownloadOmrPdf(getBoolValueOfInteger(mCursor
                            .getInt(mCursor.getColumnIndex("IsDownloadPdf"))));

                    mAryTestTileVoList.add(objTestTileVO);
                } while (mCursor.moveToNext());
            }
        } catch (Exception lException) {
            lException.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed())
                mCursor.close();
            closeDatabase();
        }
        Log.d("san", "gettestList");
        return mAryTestTileVoList;
    }

    /**
     * Returns the distinct subjects having at least one non-deleted tile for this product and
     * student. GROUP BY SubjectCode yields one row per code, and SQLite takes SubjectName from one
     * of the grouped rows, so differing names under one code collapse to one of them.
     */
    @Override
    public ArrayList<SubjectVo> getDynamicSubjectList(String productCode,
                                                      String studentUserCode) {
        SQLiteDatabase mDB = null;
        Cursor mCursor = null;
        String mQuery = null;
        SubjectVo objSubjectVo = null;
        ArrayList<SubjectVo> mAryTestTileVoList = new ArrayList<>();
        try {

            mQuery = "SELECT SubjectCode,SubjectName FROM DynamicTestDetails WHERE " +
                    "ProductCode =  ? AND " +
                    "Isdelete = 0 AND " +
                    "StudentUserCode = ?" +
                    " group by SubjectCode ;";

            Log.d("san", mQuery);
            mDB = getDatabase(DATABASE_OPEN_MODE_READABLE);
            mCursor = mDB.rawQuery(mQuery, new String[]{productCode, studentUserCode});
            if (mCursor.moveToFirst()) {
                do {
                    objSubjectVo = new SubjectVo();
                    objSubjectVo.setSubjectCode(mCursor.getString(mCursor
                            .getColumnIndex("SubjectCode")));
                    objSubjectVo.setSubjectName(mCursor.getString(mCursor
                            .getColumnIndex("SubjectName")));

                    mAryTestTileVoList.add(objSubjectVo);
                } while (mCursor.moveToNext());
            }
        } catch (Exception lException) {
            lException.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed())
                mCursor.close();
            closeDatabase();
        }
        Log.d("san", "getSubject");
        return mAryTestTileVoList;
    }

    /**
     * Stores downloaded questions of one test and assignment, keyed by question code, test code
     * and assignment id. Text fields are put only when non-empty, so updating an existing question
     * keeps its earlier value for any field the new data leaves empty, while numbers and flags are
     * always overwritten. Question text is stored encrypted with isEncrypted = 1 so
     * getDynamicQuestionList knows to decrypt it. The caller's list is cleared after the loop, and
     * a random order is built when isGenrateOrder is set.
     */
    @Override
    public void manipulateDynamicTestQuestionData(ArrayList<QuestionVo> mAryQuestionData, String mTestCode, int mStudentAssignmentId,
                                                  String mType, boolean isGenrateOrder, final Context context) {
        SQLiteDatabase sqlDB = null;
        sqlDB = getDatabase(DATABASE_OPEN_MODE_WRITABLE);
        try {
            for (QuestionVo question : mAryQuestionData) {
                ContentValues values = new ContentValues();
                if (!TextUtils.isEmpty(mTestCode))
                    values.put("TestCode", mTestCode);
                if (!TextUtils.isEmpty(question.getQuestionText())) {
                    // Key string from resources, passed to EncryptionManager as the password;
                    // getDynamicQuestionList passes the same resource when decrypting.
                    String password = context.getResources().getString(R.string.admin_temp_key);
                    String iv_string = "";
                    // IV rule shared with decryption: a question code of at least 16 characters
                    // supplies its first 16 characters, a shorter or empty code falls back to the
                    // key string. Example: a 20-character code uses characters 0 to 15, a
                    // 10-character code uses the key string. A null question code makes equals
                    // throw, and the catch below stops the whole batch.
                    if (!question.getQuestionCode().equals("") && question.getQuestionCode().length() >= 16) {
                        iv_string = question.getQuestionCode().substring(0, 16);
                    } else {
                        iv_string = password;
                    }
                    // The encrypted bytes are stored as Base64 text so they fit a text column;
                    // getDynamicQuestionList decodes the Base64 before decrypting.
                    byte[] cipherData = EncryptionManager.encrypt(question.getQuestionText().toString()
                            .getBytes(), password, iv_string);
                    values.put("QuestionText",
                            Base64.encodeBytes(cipherData));
                    values.put("isEncrypted", 1);
                }

                if (!TextUtils.isEmpty(question.getQuestionType()))
                    values.put("QuestionType", question.getQuestionType());

                if (!TextUtils.isEmpty(question.getOption1()))
                    values.put("Option1", question.getOption1());
                if (!TextUtils.isEmpty(question.getOption2()))
                    values.put("Option2", question.getOption2());
                if (!TextUtils.isEmpty(question.getOption3()))
                    values.put("Option3", question.getOption3());
                if (!TextUtils.isEmpty(question.getOption4()))
                    values.put("Option4", question.getOption4());
                if (!TextUtils.isEmpty(question.getOption5()))
                    values.put("Option5", question.getOption5());
                if (!TextUtils.isEmpty(question.getOption6()))
                    values.put("Option6", question.getOption6());

                if (!TextUtils.isEmpty(question.getAnswerText()))
                    values.put("AnswerText", question.getAnswerText());
                if (!TextUtils.isEmpty(question.getExplanation()))
                    values.put("Explanation", question.getExplanation());

                if (!TextUtils.isEmpty(question.getProductContentCodeAV()))
                    values.put("ProductContentCodeAV", question.getProductContentCodeAV());

                if (!TextUtils.isEmpty(question.getStartTime()))
                    values.put("StartTime", question.getStartTime());
                if (!TextUtils.isEmpty(question.getEndTime()))
                    values.put("EndTime", question.getEndTime());

                if (!TextUtils.isEmpty(question.getParagraphText()))
                    values.put("ParagraphText", question.getParagraphText());

                if (!TextUtils.isEmpty(question.getParagraphCode()))
                    values.put("ParagraphCode", question.getParagraphCode());

                if (!TextUtils.isEmpty(question.getInstructions()))
                    values.put("Instructions", question.getInstructions());


                if (!TextUtils.isEmpty(question.getMatchA()))
                    values.put("MatchA", question.getMatchA());
                if (!TextUtils.isEmpty(question.getMatchB()))
                    values.put("MatchB", question.getMatchB());
                if (!TextUtils.isEmpty(question.getMatchC()))
                    values.put("MatchC", question.getMatchC());

                // An assignment id of 0 is left out of the values.
                if (mStudentAssignmentId != 0)
                    values.put("DynamicQuestionOnlineassgnID", mStudentAssignmentId);
                values.put("QuestionCode", question.getQuestionCode());
                values.put("IsTextualExpl", question.IsTextualExpl());
                values.put("IsAVExpl", question.IsAVExpl());
                values.put("RightAns", question.getRightAns());
                values.put("WrongAns", question.getWrongAns());
                values.put("SkipMarks", question.getSkipMarks());

                values.put("DynamicQueSectionID", question.getSectionId());
                values.put("DynamicQueSectionName", question.getSectionName());
                values.put("DynamicQueSectionSeq", question.getSectionSequence());
                values.put("DynamicQuestionNum", question.getQuestionNo());
                values.put("QuestionID", question.getQuestionId());
                values.put("PaperQuestionID", question.getPaperQuestionId());
                values.put("PaperID", question.getPaperId());
                values.put("DynamicQuestionFIBType", question.IsFIBInteger() ? 1 : 0);
                // OMR layout counts are written only when a type is given; with an empty mType an
                // update leaves the stored counts as they were.
                if (!TextUtils.isEmpty(mType)) {
                    values.put("OmrOptionCount", question.getOptionCount());
                    values.put("OmrColumnACount", question.getColumnACount());
                    values.put("OmrColumnBCount", question.getColumnBCount());
                    values.put("OmrColumnCCount", question.getColumnCCount());
                }

                // Probe and update share one argument array: question code and test code are
                // bound, and the integer assignment id is appended to the condition text. Example:
                // code Q1, test T1 and id 55 give QuestionCode = ? AND TestCode = ? AND
                // DynamicQuestionOnlineassgnID = 55 with {"Q1", "T1"}.
                String[] questionArgs = new String[]{question.getQuestionCode(), mTestCode};
                if (!isRecordExists("DynamicQuestionTable",
                        "QuestionCode",
                        "QuestionCode = ? AND " +
                                "TestCode = ? AND " +
                                "DynamicQuestionOnlineassgnID = " + mStudentAssignmentId, questionArgs)) {
                    long inserted = sqlDB.insertWithOnConflict("DynamicQuestionTable", null, values, SQLiteDatabase.CONFLICT_IGNORE);
                    Log.d("san", "questiontdate --" + String.valueOf(inserted));
                } else {
                    sqlDB.updateWithOnConflict("DynamicQuestionTable", values,
                            "QuestionCode = ? AND " +
                                    "TestCode = ? AND " +
                                    "DynamicQuestionOnlineassgnID = " + mStudentAssignmentId, questionArgs, SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
            // Empties the caller's list only after the loop finishes; if an exception stops the
            // loop, the catch runs first and the list keeps its contents.
            mAryQuestionData.clear();
            // Runs after every question of the batch is stored, because the order is built by
            // reading the questions back from the table.
            if (isGenrateOrder) {
                generateRandomOrder(mStudentAssignmentId, false);
            }
        } catch (Exception lException) {
            lException.printStackTrace();
        } finally {
            closeDatabase();
        }

    }

    /**
     * Builds a fresh display order for one assignment: sections come in sequence order, questions
     * inside each section are shuffled, and the questions of one paragraph stay together in
     * question-number order. When the assignment has no named section, all its questions are
     * shuffled as one group using the section id -1. Example: a section holding Q1, paragraph P
     * with Q2 and Q3, and Q4 might come out as Q4, Q2, Q3, Q1, stored with sequence numbers 1 to
     * 4.
     */
    @Override
    public void generateRandomOrder(int mStudentAssignmentID, boolean isSetOrder) {
        try {
            // false keeps the handle open after the section query, since the section-wise queries
            // and the sequence writes below reuse it; the finally releases one use.
            ArrayList<QuestionVo> aryQuestionSection = getDynamicSectionList(mStudentAssignmentID, false);

            ArrayList<QuestionVo> aryQuestionRandomOrder = new ArrayList<>();
            if (aryQuestionSection.size() > 0) {
                for (QuestionVo question : aryQuestionSection) {
                    aryQuestionRandomOrder.addAll(getSectionWiseQuestionList(question.getSectionId(), mStudentAssignmentID));
                }
            } else {
                // -1 tells getSectionWiseQuestionList to drop the section condition from its
                // queries.
                aryQuestionRandomOrder.addAll(getSectionWiseQuestionList(-1, mStudentAssignmentID));
            }

            // With isSetOrder true the previous sequence of the assignment is deleted before the
            // new rows are written; with false rows are only added or renumbered.
            manipulateDynamicTestRandomSeqData(aryQuestionRandomOrder, mStudentAssignmentID, isSetOrder);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * Writes the given question codes as the ordered sequence of an assignment. With isValidData
     * true all existing rows of the assignment are deleted first, so the stored sequence equals
     * the list; with false, rows for listed codes are renumbered and rows for codes not in the
     * list remain. Each row is upserted on assignment id and question code, and no closeDatabase
     * call is made here, so the handle stays with the caller.
     */
    @Override
    public void manipulateDynamicTestRandomSeqData(ArrayList<QuestionVo> arySubCatProgrssDetails, int mStudentAssignmentId, boolean isValidData) {

        if (isValidData) {
            String sql = "DELETE FROM DynamicTestRandomSeq WHERE RandomSeqUserAssignmentID = " + mStudentAssignmentId + ";";
            getDatabase(DATABASE_OPEN_MODE_WRITABLE).execSQL(sql);
        }
        for (int i = 0; i < arySubCatProgrssDetails.size(); i++) {
            ContentValues lContentValues = new ContentValues();
            lContentValues
                    .put("RandomSeqUserAssignmentID", mStudentAssignmentId);
            lContentValues.put("RandomSeqQuestionID", arySubCatProgrssDetails.get(i).getQuestionCode());
            // Numbers start at 1: the code at list index 0 gets RandomSeqNo 1, index 4 gets 5.
            lContentValues.put("RandomSeqNo", i + 1);

            String[] seqArgs = new String[]{arySubCatProgrssDetails.get(i).getQuestionCode()};
            // Probe and update use the same condition text, with the assignment id embedded as a
            // number and the question code bound.
            if (!isRecordExists("DynamicTestRandomSeq",
                    "RandomSeqUserAssignmentID",
                    "RandomSeqUserAssignmentID = " + mStudentAssignmentId + " AND RandomSeqQuestionID = ?", seqArgs)) {
                getDatabase(DATABASE_OPEN_MODE_WRITABLE).insertWithOnConflict("DynamicTestRandomSeq", null,
                        lContentValues, SQLiteDatabase.CONFLICT_IGNORE);
            } else {
                getDatabase(DATABASE_OPEN_MODE_WRITABLE).updateWithOnConflict("DynamicTestRandomSeq", lContentValues,
                        "RandomSeqUserAssignmentID = " + mStudentAssignmentId + " AND RandomSeqQuestionID = ?", seqArgs, SQLiteDatabase.CONFLICT_IGNORE);
            }
        }
    }

    /**
     * Returns the question codes of one section in random order, expanding each paragraph into its
     * questions. The inner query collapses rows to one Code per standalone question or per
     * paragraph, so a paragraph is shuffled as a single unit; the outer query adds RANDOM() as the
     * third column and sorts by it. Each paragraph is then replaced by its questions in
     * DynamicQuestionNum order.
     */
    private ArrayList<QuestionVo> getSectionWiseQuestionList(int sectionId, int assignmentId) {
        ArrayList<QuestionVo> aryQuestionOrder = new ArrayList<>();
        // Questions and paragraphs of the section in random order; column 1 tells 'Q'uestion or 'P'aragraph
        String query = "SELECT A.*, RANDOM() FROM (SELECT  DISTINCT (CASE WHEN ParagraphCode is null then QuestionCode else ParagraphCode end) as Code, " +
                " (CASE WHEN ParagraphCode is null then 'Q' else 'P' end) as QType  from " +
                "DynamicQuestionTable where DynamicQueSectionID = " + sectionId + " AND " +
                "DynamicQuestionOnlineassgnID = " + assignmentId + ") A order by 3";

        String questionForSectionMinusOne = "SELECT A.*, RANDOM() FROM (SELECT  DISTINCT (CASE WHEN ParagraphCode is null then QuestionCode else ParagraphCode end) as Code, " +
                " (CASE WHEN ParagraphCode is null then 'Q' else 'P' end) as QType  from " +
                "DynamicQuestionTable WHERE " +
                "DynamicQuestionOnlineassgnID = " + assignmentId + ") A order by 3";

        // Section -1 selects the variant without a section condition, covering every question of
        // the assignment.
        if (sectionId == -1) {
            query = questionForSectionMinusOne;
        }

        try {
            Cursor cursor = getDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(query, null);

            if (cursor.moveToFirst()) {
                do {
                    QuestionVo qdVO = new QuestionVo();
                    // Example: a row ("Q12", "Q") adds Q12 directly, while ("P3", "P") runs a
                    // second query that adds every question of paragraph P3 in this section.
                    if (cursor.getString(1).equals("Q")) {
                        qdVO.setQuestionCode(cursor.getString(0));
                        aryQuestionOrder.add(qdVO);
                    } else {
                        String paragraphCode = cursor.getString(0);
                        String strParaQuestion = "SELECT QuestionCode FROM DynamicQuestionTable WHERE " +
                                " ParagraphCode = ? " +
                                " AND DynamicQueSectionID = " + sectionId +
                                "  AND DynamicQuestionOnlineassgnID = " + assignmentId +
                                " ORDER BY DynamicQuestionNum";

                        // Same -1 rule, so paragraph questions are found across all sections of
                        // the assignment.
                        if (sectionId == -1) {
                            strParaQuestion = "SELECT QuestionCode FROM DynamicQuestionTable WHERE " +
                                    " ParagraphCode = ? " +
                                    " AND DynamicQuestionOnlineassgnID = " + assignmentId +
                                    " ORDER BY DynamicQuestionNum";
                        }

                        try {
                            Cursor cursor1 = getDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(strParaQuestion, new String[]{paragraphCode});
                            if (cursor1.moveToFirst()) {
                                do {
                                    QuestionVo qdVO1 = new QuestionVo();
                                    qdVO1.setQuestionCode(cursor1.getString(0));
                                    aryQuestionOrder.add(qdVO1);
                                } while (cursor1.moveToNext());
                            }

                        } catch (Exception e) {
                            if (LOG_ENABLED)
                                e.printStackTrace();
                        }
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception lException) {
            if (LOG_ENABLED)
                lException.printStackTrace();
        }
        return aryQuestionOrder;
    }

    /**
     * Upserts the summary row of an assignment, keyed by OnlineStudentAssignmentId, holding first,
     * last and best attempt marks, the best attempt number and the attempt count. It writes
     * through the handle passed in by insertDynamicTestData, and failures are only printed.
     */
    private void insertDynamicTestSummaryResults(DynamicTestSummaryVo objTestSummaryDetailsVO, SQLiteDatabase mDB) {

        try {

            ContentValues values = new ContentValues();
            values.put("OnlineStudentAssignmentId", objTestSummaryDetailsVO.getOnlineStudentAssignmentId());
            values.put("TestId", objTestSummaryDetailsVO.getTestId());
            values.put("TestCode", objTestSummaryDetailsVO.getTestCode());
            values.put("TestName", objTestSummaryDetailsVO.getTestName());
            values.put("OnlineAssignTestId", objTestSummaryDetailsVO.getOnlineAssignTestId());
            values.put("StudentUserCode", objTestSummaryDetailsVO.getStudentUserCode());
            values.put("ProductCode", objTestSummaryDetailsVO.getProductCode());
            values.put("TestActualDuration", objTestSummaryDetailsVO.getTestActualDuration());
            values.put("TestTotalMarks", objTestSummaryDetailsVO.getTestTotalMarks());
            values.put("TotalQuestion", objTestSummaryDetailsVO.getTotalQuestion());
            values.put("FirstAttemptMarks", objTestSummaryDetailsVO.getFirstAttemptMarks());
            values.put("LastAttemptMarks", objTestSummaryDetailsVO.getLastAttemptMarks());
            values.put("BestAttemptMarks", objTestSummaryDetailsVO.getBestAttemptMarks());
            values.put("BestAttemptNumber", objTestSummaryDetailsVO.getBestAttemptNumber());
            values.put("AttemptCount", objTestSummaryDetailsVO.getNoOfAttempt());
            // The assignment id is embedded as a number in the condition and reused unchanged for
            // the update.
            if (!isRecordExists("DynamicTestSummeryDetails",
                    "OnlineStudentAssignmentId",
                    "OnlineStudentAssignmentId = " + objTestSummaryDetailsVO.getOnlineStudentAssignmentId())) {
                mDB.insertWithOnConflict("DynamicTestSummeryDetails", null,
                        values, SQLiteDatabase.CONFLICT_IGNORE);
            } else {
                mDB.updateWithOnConflict("DynamicTestSummeryDetails", values,
                        "OnlineStudentAssignmentId = " + objTestSummaryDetailsVO.getOnlineStudentAssignmentId(),
                        null, SQLiteDatabase.CONFLICT_IGNORE);
            }
        } catch (Exception lException) {
            if (LOG_ENABLED)
                lException.printStackTrace();
        }
    }

    /**
     * Upserts per-question answer records, keyed by question id and
     * OnlineStudentAssignmentPaperId, through the handle passed in. A single try wraps the loop,
     * so one exception ends it and the records after the failing one are not written.
     */
    private void insertDynamicTestResults(ArrayList<DynamicTestQuestionDeatilVo> arySubCatProgrssDetailsVO, SQLiteDatabase mDB) {
        try {
            for (DynamicTestQuestionDeatilVo progrssDetails : arySubCatProgrssDetailsVO) {

                ContentValues values = new ContentValues();
                values.put("DeviceUniqueID", progrssDetails.getDeviceUniqueID());
                values.put("OnlineStudentAssignmentPaperId", progrssDetails.getmOnlineStudentAssignmentPaperID());
                values.put("PaperQuestionId", progrssDetails.getPaperQuestionId());
                values.put("PaperId", progrssDetails.getPaperId());
                values.put("TimeSpent", progrssDetails.getTimeSpent());
                values.put("PaperSectionId", progrssDetails.getPaperSectionId());
                values.put("QuestionId", progrssDetails.getQuestionId());
                values.put("StudentAnswer", progrssDetails.getStudentAnswer());
                values.put("AnswerSelected", progrssDetails.getAnswerSelected());
                // A question with a non-empty student answer is stored as not skipped whatever its
                // skipped flag says; only an empty or null answer keeps the flag. Example: answer
                // "2" with skipped true stores 0, answer "" with skipped true stores 1.
                values.put("IsQuestionSkipped", TextUtils.isEmpty(progrssDetails.getStudentAnswer()) ? getIntValueOfBoolean(progrssDetails.getIsQuestionSkipped()) : 0);
                values.put("AttemptedAnswer", progrssDetails.getAttemptedAnswer());
                values.put("IsAnsweredCorrect", getIntValueOfBoolean(progrssDetails.getIsAnsweredCorrect()));
                values.put("QuestionMarks", Float.valueOf(progrssDetails.getQuestionMarks()));
                values.put("QuestionMarksObtained", Float.valueOf(progrssDetails.getQuestionMarksObtained()));
                values.put("IsTextualSolnViewed", progrssDetails.getIsTextualSolnViewed());
                values.put("IsAVSolnViewed", getIntValueOfBoolean(progrssDetails.getIsAVSolnViewed()));
                values.put("IsTATSolnViewed", getIntValueOfBoolean(progrssDetails.getIsTATSolnViewed()));
                values.put("IsQuestonSubmitted", getIntValueOfBoolean(progrssDetails.getIsQuestonSubmitted()));
                values.put("CorrectToIncorrect", progrssDetails.getCorrectToIncorrect());
                values.put("IncorrectToCorrect", progrssDetails.getIncorrectToCorrect());
                values.put("IncorrectToIncorrect", progrssDetails.getIncorrectToIncorrect());
                values.put("CorrectToUnanswered", Integer.valueOf(progrssDetails.getCorrectToUnanswered()));
                values.put("InCorrectToUnanswered", progrssDetails.getInCorrectToUnanswered());
                values.put("MarkforReview", getIntValueOfBoolean(progrssDetails.getMarkforReview()));
                values.put("AnsweredMarkedforReview", getIntValueOfBoolean(progrssDetails.getAnsweredMarkedforReview()));
                values.put("BonusMark", Float.valueOf(progrssDetails.getBonusMark()));

                // Probe and update bind question id then attempt paper id, both turned into text
                // by String.valueOf.
                String[] detailArgs = new String[]{String.valueOf(progrssDetails.getQuestionId()),
                        String.valueOf(progrssDetails.getmOnlineStudentAssignmentPaperID())};
                if (!isRecordExists("DynamicTestQuestionDetails",
                        "QuestionId",
                        "QuestionId = ? AND " +
                                "OnlineStudentAssignmentPaperId = ?", detailArgs)) {
                    mDB.insertWithOnConflict("DynamicTestQuestionDetails", null,
                            values, SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    mDB.updateWithOnConflict("DynamicTestQuestionDetails", values,
                            "QuestionId = ? AND " +
                                    "OnlineStudentAssignmentPaperId = ?",
                            detailArgs, SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
        } catch (Exception e) {
            if (LOG_ENABLED)
                e.printStackTrace();
        }
    }

    /**
     * Upserts per-attempt rows keyed by OnlineStudentAssignmentPaperId and, for an attempt still
     * in progress, restores its saved question order. Each element has its own try, so a failing
     * element is skipped and the rest still run.
     */
    public void insertDynamicTestIndividualResults(ArrayList<DynamicTestIndividualVo> mArySubCatProgrssDetailsVO, SQLiteDatabase mDB) {
        for (DynamicTestIndividualVo objIndidualVO : mArySubCatProgrssDetailsVO) {
            try {

                ContentValues values = new ContentValues();
                values.put("DeviceUniqueID", objIndidualVO.getDeviceUniqueID());
                values.put("OnlineStudentAssignmentPaperId", objIndidualVO.getmOnlineStudentAssignmentPaperID());
                values.put("OnlineStudentAssignmentId", objIndidualVO.getOnlineStudentAssignmentId());
                values.put("TestPaperId", objIndidualVO.getTestPaperId());
                values.put("AttemptNumber", objIndidualVO.getAttemptNumber());
                values.put("TotalMarks", Float.valueOf(objIndidualVO.getTotalMarks()));
                values.put("MarksObtained", Float.valueOf(objIndidualVO.getMarksObtained()));
                values.put("TotalQuestion", objIndidualVO.getTotalQuestion());
                values.put("SkipQuestionCount", objIndidualVO.getSkipQuestionCount());
                values.put("RightAnswerCount", objIndidualVO.getRightAnswerCount());
                values.put("WrongAnswerCount", objIndidualVO.getWrongAnswerCount());
                values.put("AttemptedDate", objIndidualVO.getAttemptedDate());
                values.put("CompletedDate", objIndidualVO.getCompletedDate());
                values.put("IsSolutionViewed", getIntValueOfBoolean(objIndidualVO.getIsSolutionViewed()));
                values.put("IsTestSubmitted", getIntValueOfBoolean(objIndidualVO.getIsTestSubmitted()));
                values.put("TestTime", objIndidualVO.getTestTime());
                values.put("TotalTimeConsume", objIndidualVO.getTotalTimeConsume());
                values.put("IsSync", getIntValueOfBoolean(objIndidualVO.IsSynced()));
                values.put("IsAutoSubmitted", getIntValueOfBoolean(objIndidualVO.getIsAutoSubmitted()));
                values.put("IsShowQuestionInSinglePage", getIntValueOfBoolean(objIndidualVO.getIsShowQuestionInSinglePage()));

                // The attempt paper id is the upsert key, so the table holds one row per attempt
                // paper.
                String[] paperArgs = new String[]{String.valueOf(objIndidualVO.getmOnlineStudentAssignmentPaperID())};
                if (!isRecordExists("DynamicTestIndividualDetails",
                        "OnlineStudentAssignmentPaperId",
                        "OnlineStudentAssignmentPaperId = ?", paperArgs)) {
                    mDB.insertWithOnConflict("DynamicTestIndividualDetails", null,
                            values, SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    mDB.updateWithOnConflict("DynamicTestIndividualDetails",
                            values, "OnlineStudentAssignmentPaperId = ?",
                            paperArgs, SQLiteDatabase.CONFLICT_IGNORE);
                }

                // The saved order is restored only for unsubmitted attempts with a non-empty
                // sequence; a null sequence makes isEmpty throw and this element is skipped.
                if (!objIndidualVO.getIsTestSubmitted() && !objIndidualVO.getRandomSequence().isEmpty()) {
                    // Example: "Q7,Q2,Q9" becomes codes Q7, Q2 and Q9, written with sequence
                    // numbers 1, 2 and 3 after the assignment's old sequence is deleted, because
                    // true is passed below.
                    String[] random = objIndidualVO.getRandomSequence().split(",");
                    ArrayList<QuestionVo> aryRandomQuestionOrder = new ArrayList<>();
                    for (String s : random) {
                        QuestionVo questionVO = new QuestionVo();
                        questionVO.setQuestionCode(s);
                        aryRandomQuestionOrder.add(questionVO);
                    }

                    manipulateDynamicTestRandomSeqData(aryRandomQuestionOrder, objIndidualVO.getOnlineStudentAssignmentId(), true);
                }

            } catch (Exception lException) {
                if (LOG_ENABLED)
                    lException.printStackTrace();
            }
        }
    }

    /**
     * Saves a full attempt snapshot in one transaction: individual attempt rows first, whose
     * handling may also rewrite the question order, then per-question records, then the summary.
     * Running them in one transaction lets the three writes become visible together.
     */
    @Override
    public void insertDynamicTestData(DynamicTestSummaryVo mTestSummaryDetailsVO, ArrayList<DynamicTestIndividualVo> mArySubCatProgrssDetailsVOIndividual, ArrayList<DynamicTestQuestionDeatilVo> mArySubCatProgrssDetailsVO) {
        SQLiteDatabase mDB = getDatabase(DATABASE_OPEN_MODE_WRITABLE);
        try {
            // The transaction starts on the shared handle; nested getDatabase calls inside the
            // helpers return this same handle while the count stays above zero, so their reads and
            // writes join the transaction.
            mDB.beginTransaction();
            mDB.setLockingEnabled(false);

            // Individual rows go first; when they restore a question order,
            // manipulateDynamicTestRandomSeqData runs on the shared handle inside this
            // transaction.
            insertDynamicTestIndividualResults(mArySubCatProgrssDetailsVOIndividual, mDB);

            insertDynamicTestResults(mArySubCatProgrssDetailsVO, mDB);

            insertDynamicTestSummaryResults(mTestSummaryDetailsVO, mDB);

        } catch (Exception e) {
            if (LOG_ENABLED)
                e.printStackTrace();
        } finally {
            if (mDB.inTransaction()) {
                mDB.setTransactionSuccessful();
                mDB.endTransaction();
            }
            closeDatabase();
        }
    }

    /**
     * Deletes the question code from the question table across every test and assignment, since no
     * other condition is applied.
     */
    @Override
    public void deleteQuestionDetails(String mQuestionCode) {

        SQLiteDatabase mDB = null;
        mDB = getDatabase(DATABASE_OPEN_MODE_WRITABLE);
        String query = "Delete from DynamicQuestionTable where QuestionCode = ?";
        try {
            mDB.execSQL(query, new Object[]{mQuestionCode});
            Log.d("shree", query);
        } catch (Exception e) {
            if (LOG_ENABLED)
                e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * Upserts image rows keyed by question code and image name; getDynamicQuestionList later puts
     * each DataUri in place of the image name inside question texts.
     */
    @Override
    public void manipulateQuestionImageData(ArrayList<QuestionImageVo> mAryDynamicTestImageData) {
        SQLiteDatabase mDB = null;

        mDB = getDatabase(DATABASE_OPEN_MODE_WRITABLE);
        try {
            for (QuestionImageVo questionImage : mAryDynamicTestImageData) {
                ContentValues values = new ContentValues();
                values.put("QuestionCode", questionImage.getQuestionCode());
                values.put("ImageName", questionImage.getQuestionImageName());
                values.put("DataUri", questionImage.getQuestionImageDataUri());

                String[] imageArgs = new String[]{String.valueOf(questionImage.getQuestionCode()),
                        String.valueOf(questionImage.getQuestionImageName())};
                if (!isRecordExists("QuestionImageTable",
                        "QuestionCode",
                        "QuestionCode = ? AND " +
                                "ImageName = ?", imageArgs)) {
                    long inserted = mDB.insertWithOnConflict("QuestionImageTable", null, values, SQLiteDatabase.CONFLICT_IGNORE);
                    Log.d("san", "questiontdate --" + String.valueOf(inserted));
                } else {
                    mDB.updateWithOnConflict("QuestionImageTable", values,
                            "QuestionCode = ? AND " +
                                    "ImageName = ?", imageArgs, SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
        } catch (Exception lException) {
            if (LOG_ENABLED)
                lException.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * True when at least one answer record exists for this attempt paper id, judged by a count of
     * non-null QuestionId values.
     */
    @Override
    public boolean checkIfSolutionAvailableOrNot(String assignmentPaperId) {
        boolean solutionAvailable = isRecordExists("DynamicTestQuestionDetails", "QuestionId",
                "OnlineStudentAssignmentPaperId = ?", new String[]{assignmentPaperId});
        return solutionAvailable;
    }

    /**
     * Stores subjective paper data in the tile row of the given assignment id; when no tile
     * matches, nothing is written and no error is raised.
     */
    @Override
    public void insertSubjectivePaperData(String data, String studentAssignmentId) {
        SQLiteDatabase mDB = null;
        mDB = getDatabase(DATABASE_OPEN_MODE_WRITABLE);
        try {

            ContentValues values = new ContentValues();
            values.put("SubjPaper", data);

            mDB.updateWithOnConflict("DynamicTestDetails", values,
                    "OnlineStudentAssignmentId = ?",
                    new String[]{studentAssignmentId}, SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            if (LOG_ENABLED)
                e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * Stores subjective solution data in the tile row of the given assignment id, with the same
     * no-match behaviour as insertSubjectivePaperData.
     */
    @Override
    public void insertSubjectiveSolutionData(String data, String studentAssignmentId) {
        SQLiteDatabase mDB = null;
        mDB = getDatabase(DATABASE_OPEN_MODE_WRITABLE);
        try {

            ContentValues values = new ContentValues();
            values.put("SubjSolution", data);

            mDB.updateWithOnConflict("DynamicTestDetails", values,
                    "OnlineStudentAssignmentId = ?",
                    new String[]{studentAssignmentId}, SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            if (LOG_ENABLED)
                e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }


    //    to get subjPaper for student_assignment from db


    @Override
    public String getSubjectivePaperData(String assignmentPaperId) {
        // Returns the SubjPaper text of the tile: "" when no row matches, and null when the row
        // exists but the column is NULL, since getString yields null for a NULL column.
        String subjPaperData = "";
        String query = "Select SubjPaper from DynamicTestDetails WHERE OnlineStudentAssignmentId = ?;";
        try {
            Cursor cursor = getDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(query, new String[]{assignmentPaperId});
            if (cursor.moveToFirst()) {
                do {
                    subjPaperData = cursor.getString(0);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            if (LOG_ENABLED)
                e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return subjPaperData;
    }


    //    to get subjSolution for student_assignment from db

    @Override
    public String getSubjectiveSolutionData(String assignmentPaperId) {
        // Same lookup for SubjSolution, with the same empty and NULL results.
        String subjPaperData = "";
        String query = "Select SubjSolution from DynamicTestDetails WHERE OnlineStudentAssignmentId = ?;";
        try {
            Cursor cursor = getDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(query, new String[]{assignmentPaperId});
            if (cursor.moveToFirst()) {
                do {
                    subjPaperData = cursor.getString(0);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            if (LOG_ENABLED)
                e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return subjPaperData;
    }

    /**
     * Reads one report permission flag of a tile. The short names viewsolution, viewdiagnostic,
     * email, download and view are mapped to their column names; any other text is used as the
     * column name unchanged. The result is true only when the column holds exactly 1, and false
     * when no tile matches or the query fails.
     */
    @Override
    public boolean getIsReportSolutionView(int assignmentId, String flag) {
        if (flag.equals("viewsolution"))
            flag = "IsViewSolution";
        else if (flag.equals("viewdiagnostic"))
            flag = "IsViewDiagnostic";
        else if (flag.equals("email"))
            flag = "IsEmailDiagnostic";
        else if (flag.equals("download"))
            flag = "IsDownloadDiagnostic";
        else if (flag.equals("view"))
            flag = "IsViewReport";

        boolean isViewSolution = false;
        // The mapped name becomes the selected column, and the assignment id is embedded as a
        // number.
        String query = "Select " + flag + " from DynamicTestDetails WHERE OnlineStudentAssignmentId = " + assignmentId + ";";
        try {
            Cursor cursor = getDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    isViewSolution = getBoolValueOfInteger(cursor.getInt(0));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            if (LOG_ENABLED)
                e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return isViewSolution;
    }

    /**
     * Writes the five report permission flags as 1 or 0 together with their companion values for
     * one assignment; getIsReportSolutionView reads the flags back.
     */
    @Override
    public void updateReportSolutionViewStatus(DynamicTestVo dynamicTestVo) {
        SQLiteDatabase mDB = null;

        mDB = getDatabase(DATABASE_OPEN_MODE_WRITABLE);

        try {
            ContentValues values = new ContentValues();
            values.put("IsViewSolution", getIntValueOfBoolean(dynamicTestVo.isViewSolution()));
            values.put("ViewSolution", dynamicTestVo.getViewSolution());
            values.put("IsViewReport", getIntValueOfBoolean(dynamicTestVo.isViewReport()));
            values.put("ViewReport", dynamicTestVo.getViewReport());
            values.put("IsViewDiagnostic", getIntValueOfBoolean(dynamicTestVo.isViewDiagnostic()));
            values.put("ViewDiagnostic", dynamicTestVo.getViewDiagnostic());
            values.put("IsEmailDiagnostic", getIntValueOfBoolean(dynamicTestVo.isViewEmail()));
            values.put("EmailDiagnostic", dynamicTestVo.getViewEmail());
            values.put("IsDownloadDiagnostic", getIntValueOfBoolean(dynamicTestVo.isViewDownload()));
            values.put("DownloadDiagnostic", dynamicTestVo.getViewDownload());

            // The tile is selected by embedding the assignment id number in the condition.
            mDB.updateWithOnConflict("DynamicTestDetails", values,
                    "OnlineStudentAssignmentId = " + dynamicTestVo.getmOnlineStudentAssignmentID(),
                    null, SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            if (LOG_ENABLED)
                e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * Stores a status text in the tile row of the assignment; getDynamicTestList copies it into
     * each DynamicTestVo it builds.
     */
    @Override
    public boolean updateTestStatus(String testStatus, int assignmentId) {
        SQLiteDatabase mDB = null;
        boolean isExist = false;
        mDB = getDatabase(DATABASE_OPEN_MODE_WRITABLE);
        try {

            ContentValues values = new ContentValues();
            values.put("TestStatus", testStatus);

            mDB.updateWithOnConflict("DynamicTestDetails", values,
                    "OnlineStudentAssignmentId = " + assignmentId,
                    null, SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            if (LOG_ENABLED)
                e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return isExist;
    }

    /**
     * Loads the questions of a test and assignment joined with the answer records of one attempt,
     * matched by device unique id, in question-number order. Unlike getDynamicQuestionList it
     * neither decrypts nor substitutes images, so the question text comes back as stored.
     */
    @Override
    public ArrayList<QuestionVo> getDynamicQuestionListForSubmitNow(String mUniqueId, String mTestCode, int assignmentID) {

        // The device condition sits in the ON clause, not in WHERE, so questions with no answer
        // record for this attempt still appear, with NULL answer columns.
        String q = "SELECT * FROM DynamicQuestionTable a left join DynamicTestQuestionDetails b on a.QuestionID = b.QuestionID " +
                " And b.DeviceUniqueID = ? " +
                " WHERE a.TestCode = ? And a.DynamicQuestionOnlineassgnID = " + assignmentID + " order by a.DynamicQuestionNum; ";

        ArrayList<QuestionVo> ar = new ArrayList<>();

        Cursor c = null;
        try {
            c = getDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(q, new String[]{mUniqueId, mTestCode});

            if (c.moveToFirst()) {
                do {
                    QuestionVo sq = new QuestionVo();

                    sq.setQuestionCode(c.getString(c.getColumnIndex("QuestionCode")));
                    sq.setQuestionText(c.getString(c.getColumnIndex("QuestionText")));
                    sq.setQuestionType(c.getString(c.getColumnIndex("QuestionType")));
                    sq.setOption1(checkNullValues(c.getString(c.getColumnIndex("Option1"))));
                    sq.setOption2(checkNullValues(c.getString(c.getColumnIndex("Option2"))));
                    sq.setOption3(checkNullValues(c.getString(c.getColumnIndex("Option3"))));
                    sq.setOption4(checkNullValues(c.getString(c.getColumnIndex("Option4"))));
                    sq.setOption5(checkNullValues(c.getString(c.getColumnIndex("Option5"))));
                    sq.setOption6(checkNullValues(c.getString(c.getColumnIndex("Option6"))));
                    sq.setAnswerText(c.getString(c.getColumnIndex("AnswerText")));
                    sq.setRightAns(c.getString(c.getColumnIndex("RightAns")));
                    sq.setWrongAns(c.getString(c.getColumnIndex("WrongAns")));
                    sq.setSkipMarks(c.getString(c.getColumnIndex("SkipMarks")));
                    sq.setProductContentCodeAV(c.getString(c.getColumnIndex("ProductContentCodeAV")));
                    sq.setStartTime(c.getString(c.getColumnIndex("StartTime")));
                    sq.setEndTime(c.getString(c.getColumnIndex("EndTime")));
                    sq.setExplanation(checkNullValues(c.getString(c.getColumnIndex("Explanation"))));
                    sq.setParagraphText(checkNullValues(c.getString(c.getColumnIndex("ParagraphText"))));
                    sq.setParagraphCode(checkNullValues(c.getString(c.getColumnIndex("ParagraphCode"))));
                    sq.setInstructions(checkNullValues(c.getString(c.getColumnIndex("Instructions"))));
                    sq.setMatchA(checkNullValues(c.getString(c.getColumnIndex("MatchA"))));
                    sq.setMatchB(checkNullValues(c.getString(c.getColumnIndex("MatchB"))));
                    sq.setMatchC(checkNullValues(c.getString(c.getColumnIndex("MatchC"))));

                    sq.setSectionSequence(c.getInt(c.getColumnIndex("DynamicQueSectionSeq")));

                    sq.setQuestionId(c.getInt(c.getColumnIndex("QuestionID")));
                    sq.setPaperQuestionId(c.getInt(c.getColumnIndex("PaperQuestionID")));
                    sq.setPaperId(c.getInt(c.getColumnIndex("PaperID")));
                    sq.setSectionId(c.getInt(c.getColumnIndex("DynamicQueSectionID")));

                    // Any non-zero IsTextualExpl counts as true here, unlike the rule of
                    // getBoolValueOfInteger, which accepts only 1.
                    if (c.getInt(c.getColumnIndex("IsTextualExpl")) == 0)
                        sq.setTextualExpl(false);
                    else
                        sq.setTextualExpl(true);

                    // StudentAnswer from the joined record becomes the selected option text, ""
                    // when the attempt has no record for this question.
                    String selectedOption = checkNullValues(c.getString(c.getColumnIndex("StudentAnswer")));
                    sq.setSelectedOptionNo(selectedOption);

                    String userAnsOrder = checkNullValues(c.getString(c.getColumnIndex("AnswerSelected")));
                    sq.setUserAnswerOrder(userAnsOrder);

                    sq.setIsSkip(getBoolValueOfInteger(c.getInt(c.getColumnIndex("IsQuestionSkipped"))));

                    sq.setQuestionDuration(c.getInt(c.getColumnIndex("TimeSpent")));

                    sq.setIsAnswerCorrect(getBoolValueOfInteger(c.getInt(c.getColumnIndex("IsAnsweredCorrect"))));

                    sq.setIsMarkForReview(getBoolValueOfInteger(c.getInt(c.getColumnIndex("MarkforReview"))));

                    sq.setIsSubmit(getBoolValueOfInteger(c.getInt(c.getColumnIndex("IsQuestonSubmitted"))));

                    String questionType = sq.getQuestionType();

                    // Multiple-choice answers are stored as comma-separated option numbers.
                    // Example: "1,3" becomes the list ["1", "3"]; an empty answer leaves the list
                    // unset.
                    if (questionType.equalsIgnoreCase(MTConstants.QUESTIONTYPE.MULTICHOICE.toString())) {
                        String options = sq.getSelectedOptionNo();
                        if (!TextUtils.isEmpty(options)) {
                            String[] seletedOptions = options.split(",");
                            ArrayList<String> multipleSelected = new ArrayList<>();

                            Collections.addAll(multipleSelected, seletedOptions);
                            sq.setMultipleSelectedOption(multipleSelected);
                        }
                    }

                    ar.add(sq);

                } while (c.moveToNext());
            }
        } catch (Exception e) {
            if (LOG_ENABLED)
                e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed())
                c.close();
            closeDatabase();
        }

        return ar;
    }

    /**
     * Marks the tile of an assignment as having its questions downloaded; getIsDownloadQuestions
     * and getDynamicTestList read this flag.
     */
    @Override
    public void updateIsDownloadQuestionState(int assignmentId) {
        SQLiteDatabase mDB = null;

        mDB = getDatabase(DATABASE_OPEN_MODE_WRITABLE);
        try {

            ContentValues values = new ContentValues();
            values.put("IsDownloadQuestions", getIntValueOfBoolean(true));

            mDB.updateWithOnConflict("DynamicTestDetails", values,
                    "OnlineStudentAssignmentId = " + assignmentId,
                    null, SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            if (LOG_ENABLED)
                e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * True only when the tile exists and its IsDownloadQuestions column equals 1.
     */
    @Override
    public boolean getIsDownloadQuestions(int assignmentId) {
        if (isRecordExists("DynamicTestDetails",
                "OnlineStudentAssignmentId",
                "OnlineStudentAssignmentId = " + assignmentId + " and IsDownloadQuestions = 1")) {
            return true;
        }
        return false;
    }

    /**
     * Marks the tile of an assignment as having its OMR PDF downloaded; getIsDownloadOmrPdf and
     * getDynamicTestList read this flag.
     */
    @Override
    public void updateIsDownloadOmrPdf(int assignmentId) {
        SQLiteDatabase mDB = null;

        mDB = getDatabase(DATABASE_OPEN_MODE_WRITABLE);
        try {

            ContentValues values = new ContentValues();
            values.put("IsDownloadPdf", getIntValueOfBoolean(true));

            mDB.updateWithOnConflict("DynamicTestDetails", values,
                    "OnlineStudentAssignmentId = " + assignmentId,
                    null, SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            if (LOG_ENABLED)
                e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * True only when the tile exists and its IsDownloadPdf column equals 1.
     */
    @Override
    public boolean getIsDownloadOmrPdf(int assignmentId) {
        if (isRecordExists("DynamicTestDetails",
                "OnlineStudentAssignmentId",
                "OnlineStudentAssignmentId = " + assignmentId + " and IsDownloadPdf = 1")) {
            return true;
        }
        return false;
    }

    /**
     * Returns the stored question order of an assignment as comma-separated question codes, the
     * format that insertDynamicTestIndividualResults splits when restoring an order. Example: rows
     * Q7 and Q2 build "Q7,Q2," and the trailing comma is cut to give "Q7,Q2"; no rows give "".
     */
    @Override
    public String getRandomQuestionSequence(int assignmentId) {
        Cursor c = null;
        String randomSequence = "";
        try {
            String strQuery = "SELECT * FROM DynamicTestRandomSeq WHERE RandomSeqUserAssignmentID = " + assignmentId;

            c = getDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(strQuery, null);

            if (c.moveToFirst()) {
                do {
                    randomSequence += c.getString(c.getColumnIndex("RandomSeqQuestionID")) + ",";

                } while (c.moveToNext());

            }
        } catch (Exception lException) {
            if (LOG_ENABLED)
                lException.printStackTrace();
        } finally {
            if (c != null && !c.isClosed())
                c.close();
            closeDatabase();
        }
        return !randomSequence.isEmpty() ? randomSequence.substring(0, randomSequence.length() - 1) : randomSequence;
    }

    /**
     * Loads the questions of a test and assignment, joined with the answer records of one attempt
     * paper id, ready for display. The order is question number, or the stored sequence when
     * isFromRandomQuestionOrder is set. On the way, encrypted text is decrypted, stored answers
     * are reshaped into the structures each question type uses, and when isSubjestiveType is
     * false, image names inside the texts are replaced by data URIs from QuestionImageTable.
     */
    @Override
    public ArrayList<QuestionVo> getDynamicQuestionList(String mTestCode, String mOnlineStudentAssignmentPaperId, int assignmentID, boolean isSubjestiveType, boolean isFromRandomQuestionOrder, final Context context) {

        String q = "SELECT * FROM DynamicQuestionTable a left join DynamicTestQuestionDetails b on a.QuestionID = b.QuestionID " +
                " And b.OnlineStudentAssignmentPaperId = ? " +
                " WHERE a.TestCode = ? And a.DynamicQuestionOnlineassgnID = " + assignmentID + " order by a.DynamicQuestionNum; ";

        // The sequence join matches on question code and assignment id; a question with no
        // sequence row has a NULL RandomSeqNo, which SQLite sorts before all numbered rows.
        if (isFromRandomQuestionOrder) {
            q = "SELECT * FROM DynamicQuestionTable a left join DynamicTestQuestionDetails b on a.QuestionID = b.QuestionID " +
                    " And b.OnlineStudentAssignmentPaperId = ? " +
                    " left join DynamicTestRandomSeq x ON a.QuestionCode = x.RandomSeqQuestionID AND " +
                    "a.DynamicQuestionOnlineassgnID = x.RandomSeqUserAssignmentID" +
                    " WHERE a.TestCode = ? And a.DynamicQuestionOnlineassgnID = " + assignmentID + " order by x.RandomSeqNo; ";
        }
        // The attempt paper id binds the ? in the ON clause and the test code the ? in WHERE,
        // matching their order in the text.
        String[] queryArgs = new String[]{mOnlineStudentAssignmentPaperId, mTestCode};

        ArrayList<QuestionVo> ar = new ArrayList<>();

        Cursor c = null;
        try {
            c = getDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(q, queryArgs);

            if (c.moveToFirst()) {
                do {
                    QuestionVo sq = new QuestionVo();

                    sq.setQuestionCode(c.getString(c.getColumnIndex("QuestionCode")));
                    sq.setQuestionText(c.getString(c.getColumnIndex("QuestionText")));
                    // Decryption mirrors manipulateDynamicTestQuestionData: the key string from
                    // resources and, as IV, the first 16 characters of a code of at least 16
                    // characters, otherwise the key string. Rows with isEncrypted other than 1, or
                    // with empty text, keep the stored text. The bytes become a String in the
                    // platform default charset, the same charset getBytes used on the write side.
                    if (c.getInt(c.getColumnIndex("isEncrypted")) == 1
                            && !TextUtils.isEmpty(c.getString(c.getColumnIndex("QuestionText")))) {

                        byte[] decipherData = EncryptionManager.decrypt(Base64
                                        .decode(c.getString(c.getColumnIndex("QuestionText"))),
                                context.getResources().getString(R.string.admin_temp_key),
                                (!sq.getQuestionCode().equals("") && sq.getQuestionCode().length() >= 16) ? sq
                                        .getQuestionCode().substring(0, 16)
                                        : context.getResources().getString(R.string.admin_temp_key));
                        sq.setQuestionText(new String(decipherData));
                    }

                    sq.setQuestionType(c.getString(c.getColumnIndex("QuestionType")));
                    sq.setOption1(checkNullValues(c.getString(c
                            .getColumnIndex("Option1"))));
                    sq.setOption2(checkNullValues(c.getString(c
                            .getColumnIndex("Option2"))));
                    sq.setOption3(checkNullValues(c.getString(c
                            .getColumnIndex("Option3"))));
                    sq.setOption4(checkNullValues(c.getString(c
                            .getColumnIndex("Option4"))));
                    sq.setOption5(checkNullValues(c.getString(c
                            .getColumnIndex("Option5"))));
                    sq.setOption6(checkNullValues(c.getString(c
                            .getColumnIndex("Option6"))));
                    sq.setAnswerText(c.getString(c.getColumnIndex("AnswerText")));
                    sq.setRightAns(c.getString(c.getColumnIndex("RightAns")));
                    sq.setWrongAns(c.getString(c.getColumnIndex("WrongAns")));
                    sq.setSkipMarks(c.getString(c.getColumnIndex("SkipMarks")));
                    sq.setProductContentCodeAV(c.getString(c.getColumnIndex("ProductContentCodeAV")));
                    sq.setStartTime(c.getString(c.getColumnIndex("StartTime")));
                    sq.setEndTime(c.getString(c.getColumnIndex("EndTime")));
                    sq.setExplanation(checkNullValues(c.getString(c
                            .getColumnIndex("Explanation"))));
                    sq.setParagraphText(checkNullValues(c.getString(c
                            .getColumnIndex("ParagraphText"))));
                    sq.setParagraphCode(checkNullValues(c.getString(c
                            .getColumnIndex("ParagraphCode"))));

                    sq.setInstructions(checkNullValues(c.getString(c
                            .getColumnIndex("Instructions"))));

                    sq.setMatchA(checkNullValues(c.getString(c
                            .getColumnIndex("MatchA"))));
                    sq.setMatchB(checkNullValues(c.getString(c
                            .getColumnIndex("MatchB"))));
                    sq.setMatchC(checkNullValues(c.getString(c
                            .getColumnIndex("MatchC"))));

                    sq.setSectionSequence(c.getInt(c.getColumnIndex("DynamicQueSectionSeq")));

                    sq.setQuestionId(c.getInt(c.getColumnIndex("QuestionID")));
                    sq.setPaperQuestionId(c.getInt(c.getColumnIndex("PaperQuestionID")));
                    sq.setPaperId(c.getInt(c.getColumnIndex("PaperID")));
                    sq.setSectionId(c.getInt(c.getColumnIndex("DynamicQueSectionID")));
                    // isEncrypted is copied to the object, so it tells whether the stored text was
                    // encrypted even though the object's text is now plain.
                    sq.setIsEncrypted(getBoolValueOfInteger(c.getInt(c.getColumnIndex("isEncrypted"))));
                    sq.setFIBInteger(getBoolValueOfInteger(c.getInt(c.getColumnIndex("DynamicQuestionFIBType"))));

                    if (c.getInt(c.getColumnIndex("IsTextualExpl")) == 0)
                        sq.setTextualExpl(false);
                    else
                        sq.setTextualExpl(true);

                    String selectedOption = "";
                    // For subjective tests a boolean-choice answer is normalised: "1" stays "1",
                    // any other non-empty answer becomes "0", and an empty one stays "".
                    if (isSubjestiveType && sq.getQuestionType().equalsIgnoreCase(MTConstants.QUESTIONTYPE.BOOLEANCHOICE.toString())) {
                        selectedOption = checkNullValues(c.getString(c.getColumnIndex("StudentAnswer")));
                        sq.setSelectedOptionNo(selectedOption);
                        if (!TextUtils.isEmpty(selectedOption)) {
                            if (selectedOption.equals("1")) {
                                sq.setSelectedOptionNo("1");
                            } else {
                                sq.setSelectedOptionNo("0");
                            }
                        }
                    } else {
                        selectedOption = checkNullValues(c.getString(c.getColumnIndex("StudentAnswer")));
                        sq.setSelectedOptionNo(selectedOption);
                    }

                    String userAnsOrder = checkNullValues(c.getString(c.getColumnIndex("AnswerSelected")));
                    sq.setUserAnswerOrder(userAnsOrder);

                    sq.setIsSkip(getBoolValueOfInteger(c.getInt(c.getColumnIndex("IsQuestionSkipped"))));

                    sq.setQuestionDuration(c.getInt(c.getColumnIndex("TimeSpent")));

                    sq.setIsAnswerCorrect(getBoolValueOfInteger(c.getInt(c.getColumnIndex("IsAnsweredCorrect"))));

                    sq.setIsMarkForReview(getBoolValueOfInteger(c.getInt(c.getColumnIndex("MarkforReview"))));

                    sq.setIsSubmit(getBoolValueOfInteger(c.getInt(c.getColumnIndex("IsQuestonSubmitted"))));

                    String questionType = sq.getQuestionType();

                    if (questionType.equalsIgnoreCase(MTConstants.QUESTIONTYPE.MULTICHOICE.toString())) {
                        String options = sq.getSelectedOptionNo();
                        if (!TextUtils.isEmpty(options)) {
                            String[] seletedOptions = options.split(",");
                            ArrayList<String> multipleSelected = new ArrayList<>();

                            Collections.addAll(multipleSelected, seletedOptions);
                            sq.setMultipleSelectedOption(multipleSelected);
                        }
                    }

                    // Subjective fill-in-the-blank answers are comma-separated integers indexed
                    // from 0. Example: "3,5,7" gives the map {0=3, 1=5, 2=7} and the selected text
                    // "357". A piece that is not an integer makes Integer.valueOf throw, and the
                    // outer catch ends the listing with the questions built so far.
                    if (isSubjestiveType && sq.getQuestionType().equalsIgnoreCase(MTConstants.QUESTIONTYPE.FIB.toString())) {
                        String str = sq.getSelectedOptionNo();
                        if (!TextUtils.isEmpty(str)) {
                            String[] options = str.split(",");
                            HashMap<Integer, Integer> fibValues = new HashMap<>();
                            for (int count = 0; count < options.length; count++) {
                                fibValues.put(count, Integer.valueOf(options[count]));
                            }

                            sq.setHashMapFIBValues(fibValues);
                            String strTxtNew = sq.getSelectedOptionNo().replaceAll(",", "");
                            sq.setSelectedOptionNo(strTxtNew);
                        }
                    } else if (isSubjestiveType && sq.getQuestionType().equalsIgnoreCase(MTConstants.QUESTIONTYPE.MATCHCOLUMN.toString())) {
                        String str = sq.getSelectedOptionNo();
                        if (!TextUtils.isEmpty(str)) {
                            String[] selected = str.split(",");
                            HashMap<Integer, ArrayList<String>> matchColumnValues = new HashMap<>();
                            for (int count = 0; count < selected.length; count++) {
                                if (!TextUtils.isEmpty(selected[count])) {
                                    String[] optionValuue = selected[count].split(":");
                                    if (optionValuue != null && optionValuue.length > 0)
                                        matchColumnValues.put(count + 1, new ArrayList<>(Arrays.asList(optionValuue)));
                                }
                            }
                            sq.setHahMapMatchColumnValues(matchColumnValues);
                        }
                    }

                    // OMR counts are read whatever the type; they hold what
                    // manipulateDynamicTestQuestionData last wrote for this question, or the
                    // column default if it never received a type.
                    sq.setOptionCount(c.getInt(c.getColumnIndex("OmrOptionCount")));
                    sq.setColumnACount(c.getInt(c.getColumnIndex("OmrColumnACount")));
                    sq.setColumnBCount(c.getInt(c.getColumnIndex("OmrColumnBCount")));
                    sq.setColumnCCount(c.getInt(c.getColumnIndex("OmrColumnCCount")));

                    if (!isSubjestiveType) {
                        String queryQI = "select ImageName,DataUri from QuestionImageTable where QuestionCode = ? ";


                        // Looks up every image stored for this question code, whichever test it
                        // came from; each image name found in a text field is replaced by its data
                        // URI.
                        Cursor cursorQi = getDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(queryQI, new String[]{sq.getQuestionCode()});
                        if (cursorQi.moveToFirst()) {
                            do {

                                String imageName = cursorQi.getString(cursorQi.getColumnIndex("ImageName"));
                                String dataUri = cursorQi.getString(cursorQi.getColumnIndex("DataUri"));
                                String dataUriParts[] = null;
                                String changedImageName = "";

                                // For each text field containing the image name, every occurrence
                                // is replaced. When the data URI contains double quotes, the part
                                // between the first two quotes is used, otherwise the whole data
                                // URI. Example: a"b"c splits into [a, b, c] and the name becomes
                                // b.
                                if (sq.getParagraphText() != null && sq.getParagraphText().contains(imageName)) {
                                    dataUriParts = dataUri.split("\"");
                                    changedImageName = sq.getParagraphText().replace(imageName, dataUri);
                                    try {
                                        changedImageName = sq.getParagraphText()
                                                .replace(imageName, dataUriParts[1]);
                                    } catch (Exception ae) {
                                        // no quoted part in the data URI: keep the plain replacement
                                    }
                                    sq.setParagraphText(changedImageName);
                                }

                                // Same rule for the question text, options 1 to 6, explanation and
                                // the three match columns, written with a length check instead of
                                // a caught exception.
                                if (sq.getQuestionText() != null && sq.getQuestionText().contains(imageName)) {
                                    dataUriParts = dataUri.split("\"");
                                    changedImageName = sq.getQuestionText().replace(imageName, dataUriParts.length > 1 ? dataUriParts[1] : dataUri);
                                    sq.setQuestionText(changedImageName);
                                }

                                if (sq.getOption1() != null && sq.getOption1().contains(imageName)) {
                                    dataUriParts = dataUri.split("\"");
                                    changedImageName = sq.getOption1().replace(imageName, dataUriParts.length > 1 ? dataUriParts[1] : dataUri);
                                    sq.setOption1(changedImageName);
                                }

                                if (sq.getOption2() != null && sq.getOption2().contains(imageName)) {
                                    dataUriParts = dataUri.split("\"");
                                    changedImageName = sq.getOption2().replace(imageName, dataUriParts.length > 1 ? dataUriParts[1] : dataUri);
                                    sq.setOption2(changedImageName);
                                }

                                if (sq.getOption3() != null && sq.getOption3().contains(imageName)) {
                                    dataUriParts = dataUri.split("\"");
                                    changedImageName = sq.getOption3().replace(imageName, dataUriParts.length > 1 ? dataUriParts[1] : dataUri);
                                    sq.setOption3(changedImageName);
                                }

                                if (sq.getOption4() != null && sq.getOption4().contains(imageName)) {
                                    dataUriParts = dataUri.split("\"");
                                    changedImageName = sq.getOption4().replace(imageName, dataUriParts.length > 1 ? dataUriParts[1] : dataUri);
                                    sq.setOption4(changedImageName);
                                }

                                if (sq.getOption5() != null && sq.getOption5().contains(imageName)) {
                                    dataUriParts = dataUri.split("\"");
                                    changedImageName = sq.getOption5().replace(imageName, dataUriParts.length > 1 ? dataUriParts[1] : dataUri);
                                    sq.setOption5(changedImageName);
                                }

                                if (sq.getOption6() != null && sq.getOption6().contains(imageName)) {
                                    dataUriParts = dataUri.split("\"");
                                    changedImageName = sq.getOption6().replace(imageName, dataUriParts.length > 1 ? dataUriParts[1] : dataUri);
                                    sq.setOption6(changedImageName);
                                }

                                if (sq.getExplanation() != null && sq.getExplanation().contains(imageName)) {
                                    dataUriParts = dataUri.split("\"");
                                    changedImageName = sq.getExplanation().replace(imageName, dataUriParts.length > 1 ? dataUriParts[1] : dataUri);
                                    sq.setExplanation(changedImageName);
                                }

                                if (sq.getMatchA() != null && sq.getMatchA().contains(imageName)) {
                                    dataUriParts = dataUri.split("\"");
                                    changedImageName = sq.getMatchA().replace(imageName, dataUriParts.length > 1 ? dataUriParts[1] : dataUri);
                                    sq.setMatchA(changedImageName);
                                }

                                if (sq.getMatchB() != null && sq.getMatchB().contains(imageName)) {
                                    dataUriParts = dataUri.split("\"");
                                    changedImageName = sq.getMatchB().replace(imageName, dataUriParts.length > 1 ? dataUriParts[1] : dataUri);
                                    sq.setMatchB(changedImageName);
                                }

                                if (sq.getMatchC() != null && sq.getMatchC().contains(imageName)) {
                                    dataUriParts = dataUri.split("\"");
                                    changedImageName = sq.getMatchC().replace(imageName, dataUriParts.length > 1 ? dataUriParts[1] : dataUri);
                                    sq.setMatchC(changedImageName);
                                }
                            } while (cursorQi.moveToNext());
                        }
                    }
                    ar.add(sq);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            if (LOG_ENABLED)
                e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed())
                c.close();
            closeDatabase();
        }

        return ar;
    }

    /**
     * Collects the attempts not yet synced (IsSync = 0) of one assignment, each paired with its
     * per-question records looked up by device unique id. Numeric columns are read as text and
     * parsed, so a NULL or non-numeric value throws and the catch ends the list with the attempts
     * read so far.
     */
    @Override
    public ArrayList<UserDynamicTestActivityVo> getDynamicTestActivityDataForSync(int assignmentId) {

        String strQuery = "SELECT * FROM DynamicTestIndividualDetails WHERE IsSync = 0 AND " +
                "OnlineStudentAssignmentId = " + assignmentId + ";";

        // An assignment id of 0 drops the assignment condition and collects unsynced attempts of
        // every assignment.
        if (assignmentId == 0)
            strQuery = "SELECT * FROM DynamicTestIndividualDetails WHERE IsSync = 0 ;";

        ArrayList<UserDynamicTestActivityVo> aryUserActivityVOData = new ArrayList<>();
        Cursor c = null;

        try {
            c = getDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(strQuery, null);

            Log.d("SAN", "getDynamicTestActivityDataForSync-->cursor count-->" + c.getCount());

            if (c.moveToFirst()) {
                do {
                    UserDynamicTestActivityVo userDynamicTestActivityVo = new UserDynamicTestActivityVo();

                    DynamicTestIndividualVo dynamicIndividialVo = new DynamicTestIndividualVo();
                    dynamicIndividialVo.setDeviceUniqueID(c.getString(c.getColumnIndex("DeviceUniqueID")));
                    dynamicIndividialVo.setAttemptNumber(Integer.parseInt(c.getString(c.getColumnIndex("AttemptNumber"))));
                    dynamicIndividialVo.setTotalMarks(Float.parseFloat(c.getString(c.getColumnIndex("TotalMarks"))));
                    dynamicIndividialVo.setMarksObtained(Float.parseFloat(c.getString(c.getColumnIndex("MarksObtained"))));
                    dynamicIndividialVo.setTotalQuestion(Integer.parseInt(c.getString(c.getColumnIndex("TotalQuestion"))));
                    dynamicIndividialVo.setSkipQuestionCount(Integer.parseInt(c.getString(c.getColumnIndex("SkipQuestionCount"))));
                    dynamicIndividialVo.setRightAnswerCount(Integer.parseInt(c.getString(c.getColumnIndex("RightAnswerCount"))));
                    dynamicIndividialVo.setWrongAnswerCount(Integer.parseInt(c.getString(c.getColumnIndex("WrongAnswerCount"))));
                    dynamicIndividialVo.setAttemptedDate(c.getString(c.getColumnIndex("AttemptedDate")));
                    dynamicIndividialVo.setCompletedDate(c.getString(c.getColumnIndex("CompletedDate")));
                    dynamicIndividialVo.setIsSolutionViewed(getBoolValueOfInteger(c.getInt(c.getColumnIndex("IsSolutionViewed"))));
                    dynamicIndividialVo.setIsTestSubmitted(getBoolValueOfInteger(c.getInt(c.getColumnIndex("IsTestSubmitted"))));
                    dynamicIndividialVo.setTestTime(Integer.parseInt(c.getString(c.getColumnIndex("TestTime"))));
                    dynamicIndividialVo.setTotalTimeConsume(Integer.parseInt(c.getString(c.getColumnIndex("TotalTimeConsume"))));
                    dynamicIndividialVo.setOnlineStudentAssignmentId(Integer.parseInt(c.getString(c.getColumnIndex("OnlineStudentAssignmentId"))));
                    dynamicIndividialVo.setTestPaperId(Integer.parseInt(c.getString(c.getColumnIndex("TestPaperId"))));
                    dynamicIndividialVo.setIsShowQuestionInSinglePage(getBoolValueOfInteger(c.getInt(c.getColumnIndex("IsShowQuestionInSinglePage"))));

                    userDynamicTestActivityVo.setmIndividualVO(dynamicIndividialVo);

                    // Per-question records are fetched while the outer cursor and handle are still
                    // open; the helper closes only its own cursor and leaves the handle to this
                    // method's finally.
                    userDynamicTestActivityVo.setmQuestionList(getUserActivityQuestionList(dynamicIndividialVo.getDeviceUniqueID()));

                    dynamicIndividialVo.setTestPaperId(Integer.parseInt(c.getString(c.getColumnIndex("TestPaperId"))));
                    aryUserActivityVOData.add(userDynamicTestActivityVo);

                    // The object was already added to the list; setting the flag afterwards still
                    // reaches the listed object, because the list holds the same reference.
                    dynamicIndividialVo.setIsAutoSubmitted(getBoolValueOfInteger(c.getInt(c.getColumnIndex("IsAutoSubmitted"))));

                } while (c.moveToNext());
            }
        } catch (Exception lException) {
            lException.printStackTrace();
        } finally {
            if (c != null && !c.isClosed())
                c.close();
            closeDatabase();
        }

        return aryUserActivityVOData;
    }

    /**
     * Same collection as getDynamicTestActivityDataForSync, but selects attempts not yet submitted
     * (IsTestSubmitted = 0) whatever their sync state; IsShowQuestionInSinglePage is not copied
     * here.
     */
    @Override
    public ArrayList<UserDynamicTestActivityVo> getDynamicTestActivityDataForSyncForForcefulSubmit(int assignmentId) {
        String strQuery = "SELECT * FROM DynamicTestIndividualDetails WHERE IsTestSubmitted = 0 AND " +
                "OnlineStudentAssignmentId = " + assignmentId + ";";

        // An assignment id of 0 drops the assignment condition and collects unsubmitted attempts
        // of every assignment.
        if (assignmentId == 0)
            strQuery = "SELECT * FROM DynamicTestIndividualDetails WHERE IsTestSubmitted = 0 ;";

        ArrayList<UserDynamicTestActivityVo> mAryUserActivityVOData = new ArrayList<>();
        Cursor c = null;

        try {
            c = getDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(strQuery, null);

            Log.d("SAN", "getDynamicTestActivityDataForSyncforForcefulsubimt-->cursor count-->" + c.getCount());

            if (c.moveToFirst()) {
                do {
                    UserDynamicTestActivityVo mUserTestActivity = new UserDynamicTestActivityVo();

                    DynamicTestIndividualVo objIndividualvo = new DynamicTestIndividualVo();
                    objIndividualvo.setDeviceUniqueID(c.getString(c.getColumnIndex("DeviceUniqueID")));
                    objIndividualvo.setAttemptNumber(Integer.parseInt(c.getString(c.getColumnIndex("AttemptNumber"))));
                    objIndividualvo.setTotalMarks(Float.parseFloat(c.getString(c.getColumnIndex("TotalMarks"))));
                    objIndividualvo.setMarksObtained(Float.parseFloat(c.getString(c.getColumnIndex("MarksObtained"))));
                    objIndividualvo.setTotalQuestion(Integer.parseInt(c.getString(c.getColumnIndex("TotalQuestion"))));
                    objIndividualvo.setSkipQuestionCount(Integer.parseInt(c.getString(c.getColumnIndex("SkipQuestionCount"))));
                    objIndividualvo.setRightAnswerCount(Integer.parseInt(c.getString(c.getColumnIndex("RightAnswerCount"))));
                    objIndividualvo.setWrongAnswerCount(Integer.parseInt(c.getString(c.getColumnIndex("WrongAnswerCount"))));
                    objIndividualvo.setAttemptedDate(c.getString(c.getColumnIndex("AttemptedDate")));
                    objIndividualvo.setCompletedDate(c.getString(c.getColumnIndex("CompletedDate")));
                    objIndividualvo.setIsSolutionViewed(getBoolValueOfInteger(c.getInt(c.getColumnIndex("IsSolutionViewed"))));
                    objIndividualvo.setIsTestSubmitted(getBoolValueOfInteger(c.getInt(c.getColumnIndex("IsTestSubmitted"))));
                    objIndividualvo.setTestTime(Integer.parseInt(c.getString(c.getColumnIndex("TestTime"))));
                    objIndividualvo.setTotalTimeConsume(Integer.parseInt(c.getString(c.getColumnIndex("TotalTimeConsume"))));
                    objIndividualvo.setOnlineStudentAssignmentId(Integer.parseInt(c.getString(c.getColumnIndex("OnlineStudentAssignmentId"))));
                    objIndividualvo.setTestPaperId(Integer.parseInt(c.getString(c.getColumnIndex("TestPaperId"))));
                    mUserTestActivity.setmIndividualVO(objIndividualvo);

                    mUserTestActivity.setmQuestionList(getUserActivityQuestionList(objIndividualvo.getDeviceUniqueID()));

                    objIndividualvo.setTestPaperId(Integer.parseInt(c.getString(c.getColumnIndex("TestPaperId"))));
                    mAryUserActivityVOData.add(mUserTestActivity);

                    objIndividualvo.setIsAutoSubmitted(getBoolValueOfInteger(c.getInt(c.getColumnIndex("IsAutoSubmitted"))));

                } while (c.moveToNext());
            }
        } catch (Exception e) {
            if (LOG_ENABLED)
                e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed())
                c.close();
            closeDatabase();
        }

        return mAryUserActivityVOData;
    }

    /**
     * Reads every per-question answer record of one attempt device id, leaving the shared handle
     * open for its callers to release. QuestionMarks, QuestionMarksObtained and BonusMark are
     * parsed from text, so a NULL value throws and the rows read until then are returned.
     */
    private ArrayList<DynamicTestQuestionDeatilVo> getUserActivityQuestionList(String mDeviceUniqueCode) {

        String q = "SELECT * FROM DynamicTestQuestionDetails WHERE DeviceUniqueID = ?;";

        ArrayList<DynamicTestQuestionDeatilVo> ar = new ArrayList<>();

        Cursor c = null;
        try {
            c = getDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(q, new String[]{mDeviceUniqueCode});

            if (c.moveToFirst()) {
                do {
                    DynamicTestQuestionDeatilVo dynamicTestQuestionDeatilVo = new DynamicTestQuestionDeatilVo();

                    dynamicTestQuestionDeatilVo.setDeviceUniqueID(c.getString(c.getColumnIndex("DeviceUniqueID")));
                    dynamicTestQuestionDeatilVo.setPaperQuestionId(c.getInt(c.getColumnIndex("PaperQuestionId")));
                    dynamicTestQuestionDeatilVo.setPaperId(c.getInt(c.getColumnIndex("PaperId")));
                    dynamicTestQuestionDeatilVo.setPaperSectionId(c.getInt(c.getColumnIndex("PaperSectionId")));
                    dynamicTestQuestionDeatilVo.setQuestionId(c.getInt(c.getColumnIndex("QuestionId")));
                    dynamicTestQuestionDeatilVo.setStudentAnswer(c.getString(c.getColumnIndex("StudentAnswer")));
                    dynamicTestQuestionDeatilVo.setAnswerSelected(c.getString(c.getColumnIndex("AnswerSelected")));
                    dynamicTestQuestionDeatilVo.setTimeSpent(c.getInt(c.getColumnIndex("TimeSpent")));
                    dynamicTestQuestionDeatilVo.setIsQuestionSkipped(getBoolValueOfInteger(c.getInt(c.getColumnIndex("IsQuestionSkipped"))));
                    // Boolean.parseBoolean gives true only for the text true in any letter case.
                    dynamicTestQuestionDeatilVo.setAttemptedAnswer(Boolean.parseBoolean(c.getString(c.getColumnIndex("AttemptedAnswer"))));
                    dynamicTestQuestionDeatilVo.setIsAnsweredCorrect(getBoolValueOfInteger(c.getInt(c.getColumnIndex("IsAnsweredCorrect"))));
                    dynamicTestQuestionDeatilVo.setQuestionMarks(Float.parseFloat(c.getString(c.getColumnIndex("QuestionMarks"))));
                    dynamicTestQuestionDeatilVo.setQuestionMarksObtained(Float.parseFloat(c.getString(c.getColumnIndex("QuestionMarksObtained"))));
                    dynamicTestQuestionDeatilVo.setIsTextualSolnViewed(getBoolValueOfInteger(c.getInt(c.getColumnIndex("IsTextualSolnViewed"))));
                    dynamicTestQuestionDeatilVo.setIsAVSolnViewed(getBoolValueOfInteger(c.getInt(c.getColumnIndex("IsAVSolnViewed"))));
                    dynamicTestQuestionDeatilVo.setIsTATSolnViewed(getBoolValueOfInteger(c.getInt(c.getColumnIndex("IsTATSolnViewed"))));
                    dynamicTestQuestionDeatilVo.setIsQuestonSubmitted(getBoolValueOfInteger(c.getInt(c.getColumnIndex("IsQuestonSubmitted"))));
                    dynamicTestQuestionDeatilVo.setCorrectToIncorrect(c.getInt(c.getColumnIndex("CorrectToIncorrect")));
                    dynamicTestQuestionDeatilVo.setIncorrectToCorrect(c.getInt(c.getColumnIndex("IncorrectToCorrect")));
                    dynamicTestQuestionDeatilVo.setIncorrectToIncorrect(c.getInt(c.getColumnIndex("IncorrectToIncorrect")));
                    dynamicTestQuestionDeatilVo.setCorrectToUnanswered(c.getInt(c.getColumnIndex("CorrectToUnanswered")));
                    dynamicTestQuestionDeatilVo.setInCorrectToUnanswered(c.getInt(c.getColumnIndex("InCorrectToUnanswered")));
                    dynamicTestQuestionDeatilVo.setMarkforReview(getBoolValueOfInteger(c.getInt(c.getColumnIndex("MarkforReview"))));
                    dynamicTestQuestionDeatilVo.setAnsweredMarkedforReview(getBoolValueOfInteger(c.getInt(c.getColumnIndex("AnsweredMarkedforReview"))));
                    dynamicTestQuestionDeatilVo.setBonusMark(Float.parseFloat(c.getString(c.getColumnIndex("BonusMark"))));

                    ar.add(dynamicTestQuestionDeatilVo);

                } while (c.moveToNext());

            }
        } catch (Exception lException) {
            lException.printStackTrace();
        } finally {
            if (c != null && !c.isClosed())
                c.close();
        }

        return ar;
    }

    /**
     * Returns one entry per section of an assignment in section sequence order; the first-question
     * number is the smallest DynamicQuestionNum among rows sharing the section's sequence value.
     * Rows with section id 0 or an empty name are dropped, so an assignment without named sections
     * yields an empty list, which generateRandomOrder treats as unsectioned.
     */
    @Override
    public ArrayList<QuestionVo> getDynamicSectionList(int assignmentID, boolean isCloseDB) {
        // One row per section, with the number of its first question
        String q = "select  a.DynamicQueSectionID,a.DynamicQueSectionName,a.DynamicQueSectionSeq , ( " +
                "select  DynamicQuestionNum from DynamicQuestionTable " +
                " where DynamicQuestionOnlineassgnID = " + assignmentID + " and DynamicQueSectionSeq = a.DynamicQueSectionSeq " +
                "order by DynamicQuestionNum  LIMIT 1 ) as DynamicQuestionNum " +
                " from DynamicQuestionTable a " +
                " WHERE DynamicQuestionOnlineassgnID = " + assignmentID +
                " group by  DynamicQueSectionID " +
                " order by DynamicQueSectionSeq";

        ArrayList<QuestionVo> dVO = new ArrayList<>();

        Cursor c = null;
        try {
            c = getDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(q, null);

            if (c.moveToFirst()) {
                do {
                    QuestionVo q_list = new QuestionVo();

                    q_list.setSectionId(c.getInt(c.getColumnIndex("DynamicQueSectionID")));
                    q_list.setSectionName(c.getString(c.getColumnIndex("DynamicQueSectionName")));
                    q_list.setSectionSequence(c.getInt(c.getColumnIndex("DynamicQueSectionSeq")));
                    q_list.setQuestionNo(c.getInt(c.getColumnIndex("DynamicQuestionNum")));

                    if (q_list.getSectionId() != 0 && !TextUtils.isEmpty(q_list.getSectionName())) {
                        dVO.add(q_list);
                    }

                } while (c.moveToNext());
            }
        } catch (Exception e) {
            if (LOG_ENABLED)
                e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed())
                c.close();
            // Released only when isCloseDB is true; generateRandomOrder passes false and releases
            // in its own finally.
            if (isCloseDB)
                closeDatabase();
        }

        return dVO;
    }

    /**
     * Updates the answer record of one question in one attempt paper; nothing is inserted, so an
     * absent record stays absent. isCloseDB false keeps the handle for callers that update several
     * questions in a row.
     */
    @Override
    public void upadteDynamicTestQuestionDetails(DynamicTestQuestionDeatilVo progrssDetails, String onlineStudentAssignmentPaperId, boolean isCloseDB) {
        SQLiteDatabase mDB = null;
        ContentValues values;

        mDB = getDatabase(DATABASE_OPEN_MODE_WRITABLE);
        values = new ContentValues();
        try {
            values.put("StudentAnswer", progrssDetails.getStudentAnswer());
            values.put("AnswerSelected", progrssDetails.getAnswerSelected());
            // TimeSpent and QuestionMarks are written as text, which getUserActivityQuestionList
            // parses back.
            values.put("TimeSpent", String.valueOf(progrssDetails.getTimeSpent()));
            // Same skip rule as insertDynamicTestResults: a non-empty answer forces the skipped
            // flag to 0.
            values.put("IsQuestionSkipped", TextUtils.isEmpty(progrssDetails.getStudentAnswer()) ? getIntValueOfBoolean(progrssDetails.getIsQuestionSkipped()) : 0);
            values.put("AttemptedAnswer", progrssDetails.getAttemptedAnswer());
            values.put("IsAnsweredCorrect", getIntValueOfBoolean(progrssDetails.getIsAnsweredCorrect()));
            values.put("QuestionMarks", String.valueOf(progrssDetails.getQuestionMarks()));
            values.put("QuestionMarksObtained", Float.valueOf(progrssDetails.getQuestionMarksObtained()));
            values.put("IsTextualSolnViewed", progrssDetails.getIsTextualSolnViewed());
            values.put("IsAVSolnViewed", progrssDetails.getIsAVSolnViewed());
            values.put("IsTATSolnViewed", progrssDetails.getIsTATSolnViewed());
            values.put("IsQuestonSubmitted", progrssDetails.getIsQuestonSubmitted());
            values.put("CorrectToIncorrect", progrssDetails.getCorrectToIncorrect());
            values.put("IncorrectToCorrect", progrssDetails.getIncorrectToCorrect());
            values.put("IncorrectToIncorrect", progrssDetails.getIncorrectToIncorrect());
            values.put("CorrectToUnanswered", progrssDetails.getCorrectToUnanswered());
            values.put("InCorrectToUnanswered", progrssDetails.getInCorrectToUnanswered());
            values.put("MarkforReview", getIntValueOfBoolean(progrssDetails.getMarkforReview()));
            values.put("AnsweredMarkedforReview", getIntValueOfBoolean(progrssDetails.getAnsweredMarkedforReview()));
            values.put("BonusMark", Float.valueOf(progrssDetails.getBonusMark()));

            // The row is found by question id and the onlineStudentAssignmentPaperId argument, not
            // by the paper id held inside progrssDetails.
            mDB.updateWithOnConflict("DynamicTestQuestionDetails", values,
                    "QuestionId = ? AND " +
                            "OnlineStudentAssignmentPaperId = ?",
                    new String[]{String.valueOf(progrssDetails.getQuestionId()), onlineStudentAssignmentPaperId},
                    SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception lException) {
            if (LOG_ENABLED)
                lException.printStackTrace();
        } finally {
            if (isCloseDB)
                closeDatabase();
        }
    }

    /**
     * Returns the device unique id of the newest unsubmitted attempt of an assignment, the one
     * with the highest AttemptNumber, or "" when every attempt is submitted or none exists.
     */
    @Override
    public String checkAnyStartedTest(int assignmentId) {
        String deviceUniqueCode = "";
        String strQuery = "SELECT DeviceUniqueID FROM DynamicTestIndividualDetails " +
                "WHERE OnlineStudentAssignmentId =" + assignmentId + " AND " +
                "IsTestSubmitted = 0  ORDER BY AttemptNumber DESC LIMIT 1;";
        Cursor c = null;

        try {
            c = getDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(strQuery, null);
            if (c.moveToFirst()) {

                do {
                    deviceUniqueCode = c.getString(0);
                } while (c.moveToNext());
            }
        } catch (Exception lException) {
            lException.printStackTrace();
        } finally {
            if (c != null && !c.isClosed())
                c.close();
            closeDatabase();
        }

        return deviceUniqueCode;
    }

    /**
     * Builds blank answer records for every question of a test, in question-number order, tagged
     * with the given device id and attempt paper id, with empty answers and zero bonus; nothing is
     * written to the database. Only the test code filters the query, so questions of every
     * assignment sharing that code are included.
     */
    @Override
    public ArrayList<DynamicTestQuestionDeatilVo> getDynamicQuestionDetailList(String testCode, String deviceCode, String assignmentPaperId) {
        String q = "select * from DynamicQuestionTable WHERE TestCode = ? order by DynamicQuestionNum; ";

        ArrayList<DynamicTestQuestionDeatilVo> questionDetailList = new ArrayList<>();

        Cursor c = null;
        try {
            c = getDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(q, new String[]{testCode});

            if (c.moveToFirst()) {
                do {
                    DynamicTestQuestionDeatilVo deatilVo = new DynamicTestQuestionDeatilVo();

                    deatilVo.setQuestionId(c.getInt(c.getColumnIndex("QuestionID")));
                    deatilVo.setPaperId(c.getInt(c.getColumnIndex("PaperID")));
                    deatilVo.setPaperQuestionId(c.getInt(c.getColumnIndex("PaperQuestionID")));
                    deatilVo.setPaperSectionId(c.getInt(c.getColumnIndex("DynamicQueSectionID")));
                    deatilVo.setAnswerSelected("");
                    deatilVo.setStudentAnswer("");
                    deatilVo.setDeviceUniqueID(deviceCode);
                    deatilVo.setmOnlineStudentAssignmentPaperID(assignmentPaperId);
                    deatilVo.setBonusMark(0.0f);

                    questionDetailList.add(deatilVo);

                } while (c.moveToNext());

            }
        } catch (Exception lException) {
            if (LOG_ENABLED)
                lException.printStackTrace();
        } finally {
            if (c != null && !c.isClosed())
                c.close();
            closeDatabase();
        }

        return questionDetailList;
    }

    /**
     * Seeds or refreshes the per-question answer records of an attempt from in-memory questions,
     * keyed by question id and device id. An absent record is inserted; an existing one is
     * overwritten only when isOverrideRequired is true, otherwise the stored answers stay.
     */
    @Override
    public void insertDynTestDetailIfRecordNotExists(ArrayList<QuestionVo> arrayListQuestion, String deviceCode, String assignmentPaperId, boolean isOverrideRequired) {
        SQLiteDatabase mDB;
        mDB = getDatabase(DATABASE_OPEN_MODE_WRITABLE);

        // One ContentValues object is reused for every question; each key is put again in every
        // iteration, so nothing carries over from the previous question.
        ContentValues values = new ContentValues();

        try {

            for (int i = 0; i < arrayListQuestion.size(); i++) {
                values.put("DeviceUniqueID", deviceCode);
                values.put("OnlineStudentAssignmentPaperId", assignmentPaperId);
                values.put("PaperQuestionId", arrayListQuestion.get(i).getPaperQuestionId());
                values.put("PaperId", arrayListQuestion.get(i).getPaperId());
                values.put("QuestionId", arrayListQuestion.get(i).getQuestionId());
                values.put("PaperSectionId", arrayListQuestion.get(i).getSectionId());
                values.put("BonusMark", "0");

                values.put("StudentAnswer", arrayListQuestion.get(i).getSelectedOptionNo());
                values.put("AnswerSelected", arrayListQuestion.get(i).getUserAnswerOrder());
                values.put("TimeSpent", arrayListQuestion.get(i).getQuestionDuration());
                values.put("IsQuestionSkipped", arrayListQuestion.get(i).IsSkip());
                values.put("AttemptedAnswer", "0");
                values.put("IsAnsweredCorrect", arrayListQuestion.get(i).isIsAnswerCorrect());
                // QuestionMarks takes the question's RightAns value and QuestionMarksObtained its
                // SkipMarks value; the change counters and viewed flags start at the text "0".
                values.put("QuestionMarks", arrayListQuestion.get(i).getRightAns());
                values.put("QuestionMarksObtained", arrayListQuestion.get(i).getSkipMarks());
                values.put("IsTextualSolnViewed", "0");
                values.put("IsAVSolnViewed", "0");
                values.put("IsTATSolnViewed", "0");
                values.put("IsQuestonSubmitted", "0");
                values.put("CorrectToIncorrect", "0");
                values.put("IncorrectToCorrect", "0");
                values.put("IncorrectToIncorrect", "0");
                values.put("CorrectToUnanswered", "0");
                values.put("InCorrectToUnanswered", "0");
                values.put("MarkforReview", getIntValueOfBoolean(arrayListQuestion.get(i).isMarkForReview()));
                // AnsweredMarkedforReview is true only when isMarkForReview is set and the
                // question has a non-empty selected option; ContentValues stores the boolean as 1
                // or 0.
                if (arrayListQuestion.get(i).isMarkForReview() && !TextUtils.isEmpty(arrayListQuestion.get(i).getSelectedOptionNo()))
                    values.put("AnsweredMarkedforReview", true);
                else
                    values.put("AnsweredMarkedforReview", false);
                values.put("BonusMark", "0");

                // Keyed by question id and device id here, whereas insertDynamicTestResults keys
                // the same table by question id and attempt paper id.
                String[] detailArgs = new String[]{String.valueOf(arrayListQuestion.get(i).getQuestionId()), deviceCode};
                if (!isRecordExists("DynamicTestQuestionDetails",
                        "QuestionId",
                        "QuestionId = ? AND "
                                + "DeviceUniqueID = ?", detailArgs)) {
                    mDB.insertWithOnConflict("DynamicTestQuestionDetails", null,
                            values, SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    if (isOverrideRequired)
                        mDB.updateWithOnConflict("DynamicTestQuestionDetails",
                                values, "QuestionId = ? AND "
                                        + "DeviceUniqueID = ?", detailArgs, SQLiteDatabase.CONFLICT_IGNORE);

                }
            }
        } catch (Exception lException) {
            if (LOG_ENABLED)
                lException.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * Returns the device unique id of the attempt with the given number for an assignment, or ""
     * when none; if several rows match, the last one read wins.
     */
    @Override
    public String getCompletedTestuniqueID(int testCompletedAttempt, int assignmentId) {
        String deviceUniqueCode = "";
        String strQuery = "SELECT DeviceUniqueID FROM DynamicTestIndividualDetails " +
                "WHERE AttemptNumber =" + testCompletedAttempt + "  AND " +
                "OnlineStudentAssignmentId = " + assignmentId + ";";

        Cursor c = null;

        try {
            c = getDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(strQuery, null);
            if (c.moveToFirst()) {
                do {
                    deviceUniqueCode = c.getString(0);
                } while (c.moveToNext());
            }
        } catch (Exception lException) {
            lException.printStackTrace();
        } finally {
            if (c != null && !c.isClosed())
                c.close();
            closeDatabase();
        }

        return deviceUniqueCode;
    }

    /**
     * Same lookup as getCompletedTestuniqueID, returning the attempt paper id instead.
     */
    @Override
    public String getCompletedTestAssignmentPaperID(int testCompletedAttempt, int assignmentId) {
        String deviceUniqueCode = "";
        String strQuery = "SELECT OnlineStudentAssignmentPaperId FROM DynamicTestIndividualDetails " +
                "WHERE AttemptNumber =" + testCompletedAttempt + "  AND " +
                "OnlineStudentAssignmentId = " + assignmentId + ";";

        Cursor c = null;

        try {
            c = getDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(strQuery, null);
            if (c.moveToFirst()) {
                do {
                    deviceUniqueCode = c.getString(0);
                } while (c.moveToNext());
            }
        } catch (Exception lException) {
            lException.printStackTrace();
        } finally {
            if (c != null && !c.isClosed())
                c.close();
            closeDatabase();
        }

        return deviceUniqueCode;
    }

    /**
     * Sets IsStarted to 1 on the attempt row with this device id; updateDynamicTestData sets it
     * back to 0 on submission.
     */
    @Override
    public void updateTestStatedStatus(String deviceCode) {
        SQLiteDatabase mDB = null;
        ContentValues values;

        mDB = getDatabase(DATABASE_OPEN_MODE_WRITABLE);
        try {
            values = new ContentValues();
            values.put("IsStarted", getIntValueOfBoolean(true));

            mDB.updateWithOnConflict("DynamicTestIndividualDetails", values,
                    "DeviceUniqueID = ?", new String[]{deviceCode}, SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception lException) {
            if (LOG_ENABLED)
                lException.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * Sums the time spent and counts answered against unanswered questions over all answer records
     * of one attempt; a record counts as answered when StudentAnswer is neither NULL nor empty.
     * Example: TimeSpent 30, 45 and 0 with answers "2", "" and "1" give 75, 2 answered and 1
     * skipped, returned as "75_2_1"; no records give "0_0_0".
     */
    @Override
    public String getQuestionProperties(String deviceCode) {

        int totalDuration = 0;
        int totalAnswered = 0, totalSkipped = 0;

        String strQuery = "Select * from DynamicTestQuestionDetails WHERE DeviceUniqueID = ?;";

        Cursor c = null;
        try {
            c = getDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(strQuery, new String[]{deviceCode});
            if (c.moveToFirst()) {
                do {
                    String strSelectedAnswer = checkNullValues(c.getString(c
                            .getColumnIndex("StudentAnswer")));

                    totalDuration += c.getInt(c
                            .getColumnIndex("TimeSpent"));

                    if (!strSelectedAnswer.isEmpty())
                        totalAnswered++;
                    else
                        totalSkipped++;

                } while (c.moveToNext());
            }
        } catch (Exception lException) {
            if (LOG_ENABLED)
                lException.printStackTrace();
        } finally {
            if (c != null && !c.isClosed())
                c.close();
            closeDatabase();
        }
        // duration_answered_skipped
        return String.valueOf(totalDuration) + "_" + String.valueOf(totalAnswered) + "_" + String.valueOf(totalSkipped);
    }

    /**
     * Records a submitted attempt in three steps on one handle: the tile gets the attempt number,
     * completion date and its first, last and best marks; the attempt row is marked submitted and
     * unsynced with its counts and time; and every answer record of the attempt with an empty or
     * NULL answer is flagged as skipped. The steps are not in a transaction, so a failure in a
     * later step leaves the earlier ones written.
     */
    @Override
    public void updateDynamicTestData(int rightAnswerCount, int skipedQuestionCount, float marksObtained, int incorrectCount, String testStatus,
                                      int mOnlineStudentAssignmentId, String deviceUniqueId, String bestAttempt, int attemptNumber, String testTime, String testCompleteDate, boolean isAutoSubmitted) {

        String maxMarks = String.valueOf(marksObtained);

        // bestAttempt must parse as a float; a non-numeric value throws before the handle is
        // opened and reaches the caller. Example: marks 12.5 with best "15" keep "15"; marks 18
        // with best "15" give "18.0".
        if (marksObtained < Float.parseFloat(bestAttempt))
            maxMarks = bestAttempt;

        SQLiteDatabase mDB = null;
        ContentValues values;
        mDB = getDatabase(DATABASE_OPEN_MODE_WRITABLE);
        try {
            values = new ContentValues();

            values.put("LastAttemptNumber", attemptNumber);
            values.put("TestCompletedDate", testCompleteDate);
            // An attempt number below 2 sets first, obtained, last and best marks to this
            // attempt's marks; a later attempt updates only last and best, keeping Firstattempt
            // and MarksObtained.
            if (attemptNumber < 2) {
                values.put("Firstattempt", String.valueOf(marksObtained));
                values.put("MarksObtained", String.valueOf(marksObtained));
                values.put("Lastattempt", String.valueOf(marksObtained));
                values.put("Bestattempt", String.valueOf(marksObtained));
            } else {
                values.put("Lastattempt", String.valueOf(marksObtained));
                values.put("Bestattempt", maxMarks);
            }
            mDB.updateWithOnConflict("DynamicTestDetails", values,
                    "OnlineStudentAssignmentId = " + mOnlineStudentAssignmentId,
                    null, SQLiteDatabase.CONFLICT_IGNORE);

            // A fresh ContentValues keeps the tile columns above out of the attempt table update.
            values = new ContentValues();
            values.put("AttemptNumber", attemptNumber);
            values.put("IsTestSubmitted", 1);
            values.put("IsStarted", 0);
            values.put("RightAnswerCount", String.valueOf(rightAnswerCount));
            values.put("SkipQuestionCount", String.valueOf(skipedQuestionCount));
            values.put("WrongAnswerCount", String.valueOf(incorrectCount));
            values.put("MarksObtained", String.valueOf(marksObtained));
            values.put("CompletedDate", testCompleteDate);
            values.put("TotalTimeConsume", testTime);
            // IsSync 0 queues the attempt for getDynamicTestActivityDataForSync; updateSyncStatus
            // sets it to 1.
            values.put("IsSync", 0);
            values.put("IsAutoSubmitted", getIntValueOfBoolean(isAutoSubmitted));

            mDB.updateWithOnConflict("DynamicTestIndividualDetails", values,
                    "DeviceUniqueID = ?",
                    new String[]{deviceUniqueId}, SQLiteDatabase.CONFLICT_IGNORE);

            // The device id is bound; IsQuestionSkipped <> 1 limits the update to rows not yet
            // flagged.
            String notAnsweredSQuery = "UPDATE DynamicTestQuestionDetails SET IsQuestionSkipped = 1" +
                    " WHERE DeviceUniqueID = ?" +
                    " AND (StudentAnswer='' or StudentAnswer is null) " +
                    " AND IsQuestionSkipped <> 1";
            mDB.execSQL(notAnsweredSQuery, new Object[]{deviceUniqueId});

        } catch (Exception lException) {
            if (LOG_ENABLED)
                lException.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * Marks an attempt row as synced and copies the submitted flag from the value object, which
     * sets IsTestSubmitted back to 0 when the object says the test is not submitted.
     */
    @Override
    public void updateSyncStatus(DynamicTestIndividualVo objIndidualVO) {
        SQLiteDatabase mDB = null;
        ContentValues values;
        mDB = getDatabase(DATABASE_OPEN_MODE_WRITABLE);
        try {
            values = new ContentValues();
            values.put("IsSync", 1);
            values.put("IsTestSubmitted", getIntValueOfBoolean(objIndidualVO.getIsTestSubmitted()));

            mDB.updateWithOnConflict("DynamicTestIndividualDetails", values,
                    "DeviceUniqueID = ?",
                    new String[]{String.valueOf(objIndidualVO.getDeviceUniqueID())}, SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception lException) {
            if (LOG_ENABLED)
                lException.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * Turns null into "" so callers can call isEmpty or split without a null check; non-empty text
     * is returned as is.
     */
    private String checkNullValues(String data) {
        if (TextUtils.isEmpty(data))
            data = "";
        return data;
    }

    /**
     * Only exactly 1 counts as true; 0, 2 or -1 give false.
     */
    private boolean getBoolValueOfInteger(int a) {
        return (a == 1);
    }

    /**
     * Maps true to 1 and false to 0 for the integer flag columns.
     */
    private int getIntValueOfBoolean(boolean a) {
        return !a ? 0 : 1;
    }
}
