package com.quanenia.mtservicelib.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import com.quanenia.mtservicelib.interfaces.ICourseDb;
import com.quanenia.mtservicelib.valueobjects.ChapterVo;
import com.quanenia.mtservicelib.valueobjects.QuestionVo;
import com.quanenia.mtservicelib.valueobjects.RevisionVo;
import com.quanenia.mtservicelib.valueobjects.TestVo;
import com.quanenia.mtservicelib.valueobjects.UserActivityTestDetailVo;

import java.util.ArrayList;
import lorritra.lorritra.Utility;

/**
 * Stores course data in local SQLite tables. This covers chapter lock states, test attempts
 * received from the server with their per-question rows and per-test summary, revision entries,
 * and the database version and delimiter row. Errors are caught and printed or ignored rather than
 * passed to callers.
 */
public class CourseDBManager implements ICourseDb {

    /**
     * Inserts or updates one ChapterActivation row per chapter for this user and product, storing
     * the chapter's lock flag as Status. An empty list writes nothing.
     */
    @Override
    public void manipulateChapterActivation(ArrayList<ChapterVo> chapterList, String userCode, String productCode) {
        SQLiteDatabase sqLiteDatabase = getDatabase(1);
        try {
            ChapterVo chapterVo;
            ContentValues contentValues;
            for (int i = 0; i < chapterList.size(); i++) {
                chapterVo = chapterList.get(i);
                contentValues = new ContentValues();
                contentValues.put("UserCode", userCode);
                contentValues.put("ProductCode", productCode);
                contentValues.put("ChapterCode", chapterVo.getChapterCode());
                contentValues.put("Status", getIntValueOfBoolean(chapterVo.isLock()));

                // isRecordExists takes a raw selection string, so each value is quoted and escaped
                // through sqlLiteral. The update below passes the same values as bound arguments
                // instead.
                if (!isRecordExists("ChapterActivation", "ChapterCode"
                        , "ChapterCode = " + sqlLiteral(chapterVo.getChapterCode()) + " And "
                                + "UserCode = " + sqlLiteral(userCode) + " And "
                                + "ProductCode = " + sqlLiteral(productCode))) {
                    sqLiteDatabase.insertWithOnConflict("ChapterActivation", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    sqLiteDatabase.updateWithOnConflict("ChapterActivation", contentValues, "ChapterCode = ? And "
                            + "UserCode = ? And " + "ProductCode = ?",
                            new String[]{chapterVo.getChapterCode(), userCode, productCode}, SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * Records one server attempt inside a single transaction. The individual attempt row comes
     * first, then its question rows, then the summary, which reads the stored attempt count and
     * best score.
     */
    @Override
    public void insertStudentTestActivityDetails(UserActivityTestDetailVo userActivityTestVO) {
        SQLiteDatabase sqLiteDatabase = getDatabase(1);
        float updateMarks = 0.0f;
        try {
            sqLiteDatabase.beginTransaction();
            sqLiteDatabase.setLockingEnabled(false);
            boolean isInserted = insertTestIndividualFromServer(userActivityTestVO, sqLiteDatabase);

            // The later steps run only when the individual attempt row was new. Receiving the same
            // TestScoreIndividualID again adds no question rows and does not raise the attempt
            // count.
            if (isInserted) {
                insertTestQuestionFromServer(userActivityTestVO, sqLiteDatabase);

                String[] getTestSummeryDetails = isExistTestSummaryResults(userActivityTestVO.getmProductContentCode(), userActivityTestVO.getUserCode(), userActivityTestVO.getBatchCode(), userActivityTestVO.getCenterCode());
                if (getTestSummeryDetails != null) {
                    // The attempt count is the stored count plus one, e.g. a stored "2" is written
                    // as "3".
                    int testAttemptedCount = Utility.Donullcheck(getTestSummeryDetails[0]) + 1;
                    // The best score is the larger of this attempt's marks and the stored value,
                    // with an empty stored value read as 0.0. For example, stored "12.5" with new
                    // "10" keeps 12.5, and new "15" replaces it. A non-numeric marks string throws
                    // here.
                    float marksObtained = Float.parseFloat(getTestSummeryDetails[1].equals("") ? "0.0" : getTestSummeryDetails[1]);
                    if (Float.parseFloat(userActivityTestVO.getMarksObtained()) > marksObtained) {
                        updateMarks = Float.parseFloat(userActivityTestVO.getMarksObtained());
                    } else {
                        updateMarks = Float.parseFloat(getTestSummeryDetails[1].equals("") ? "0.0" : getTestSummeryDetails[1]);
                    }

                    // When the summary's third value is non-empty, it replaces the marks on the
                    // passed-in object. TotalMarksObtained in the update then comes from that
                    // value, not from this attempt.
                    if (!TextUtils.isEmpty(getTestSummeryDetails[2])) {
                        userActivityTestVO.setMarksObtained(getTestSummeryDetails[2].equals("") ? "0.0" : getTestSummeryDetails[2]);
                    }

                    updateTestSummaryFromServer(userActivityTestVO, String.valueOf(testAttemptedCount), String.valueOf(updateMarks), sqLiteDatabase);
                } else {
                    // With no summary row yet this is the first attempt, so the count is "1" and
                    // the best score is this attempt's marks.
                    updateTestSummaryFromServer(userActivityTestVO, "1", userActivityTestVO.getMarksObtained(), sqLiteDatabase);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The transaction is marked successful even when the try block threw. Rows written
            // before a failure therefore stay committed instead of being rolled back. One case is
            // the individual row when the marks later fail to parse.
            if (sqLiteDatabase.inTransaction()) {
                sqLiteDatabase.setTransactionSuccessful();
                sqLiteDatabase.endTransaction();
            }
            closeDatabase();
        }
    }

    /**
     * Writes one result row per question into the table for the test type. Each row carries the
     * attempt's individual id as its parent and IsSync set to 1. Exceptions stop the loop and are
     * swallowed, so the caller still goes on to the summary.
     */
    public void insertTestQuestionFromServer(UserActivityTestDetailVo userActivityTestVO, SQLiteDatabase sqLiteDatabase) {
        try {
            ContentValues contentValues;
            for (int count = 0; count < userActivityTestVO.getQuestionList().size(); count++) {
                contentValues = new ContentValues();
                QuestionVo questionVo = (QuestionVo) userActivityTestVO.getQuestionList().get(count);
                // The id columns chosen here must match the table chosen for the same type further
                // down. Test types other than "02", "04" and "05" build values but insert nothing.
                if (userActivityTestVO.getTestType().equalsIgnoreCase("02")) {
                    contentValues.put("EOMTestResultDetailsId", questionVo.getQuestionActivityID());
                    contentValues.put("EOMTestScoreIndividualDetailsId", userActivityTestVO.getTestScoreIndividualID());
                } else if (userActivityTestVO.getTestType().equalsIgnoreCase("04")) {
                    contentValues.put("EOLObjTestResultDetailsId", questionVo.getQuestionActivityID());
                    contentValues.put("EOLObjTestScoreIndividualDetailsId", userActivityTestVO.getTestScoreIndividualID());
                } else if (userActivityTestVO.getTestType().equalsIgnoreCase("05")) {
                    contentValues.put("EOCObjTestResultDetailsId", questionVo.getQuestionActivityID());
                    contentValues.put("EOCObjTestScoreIndividualDetailsId", userActivityTestVO.getTestScoreIndividualID());
                }

                contentValues.put("StudentUserCode", userActivityTestVO.getUserCode());
                contentValues.put("CenterCode", userActivityTestVO.getCenterCode());
                contentValues.put("BatchCode", userActivityTestVO.getBatchCode());
                contentValues.put("ProductCode", userActivityTestVO.getProductCode());
                contentValues.put("ProductContentCode", userActivityTestVO.getmProductContentCode());
                contentValues.put("TestCode", userActivityTestVO.getTestCode());
                contentValues.put("QuestionCode", ((QuestionVo) userActivityTestVO.getQuestionList().get(count)).getQuestionCode());
                contentValues.put("IsQuestionSkipped", getIntValueOfBoolean(questionVo.IsSkip()));
                contentValues.put("IsAnsweredCorrect", getIntValueOfBoolean(questionVo.isIsAnswerCorrect()));
                contentValues.put("AttemptedAnswer", questionVo.getAttemptedAns());
                contentValues.put("QuestionMarks", ((QuestionVo) userActivityTestVO.getQuestionList().get(count)).getRightAns());
                contentValues.put("QuestionMarksObtained", userActivityTestVO.getMarksObtained());
                contentValues.put("QuestionDuration", ((QuestionVo) userActivityTestVO.getQuestionList().get(count)).getQuestionDuration());
                contentValues.put("AnswerOrderSeq", ((QuestionVo) userActivityTestVO.getQuestionList().get(count)).getUserAnswerOrder());
                contentValues.put("AttemptedTestDate", userActivityTestVO.getAttemptedTestDate());
                contentValues.put("IsSync", 1);

                if (userActivityTestVO.getTestType().equalsIgnoreCase("02")) {
                    // Checking the result-details id first keeps a re-sent question row from being
                    // inserted twice.
                    if (!isRecordExists("EOMTestResultDetails", "EOMTestResultDetailsId",
                            "EOMTestResultDetailsId = " + sqlLiteral(questionVo.getQuestionActivityID()) + ";")) {
                        sqLiteDatabase.insertWithOnConflict("EOMTestResultDetails", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
                    }
                } else if (userActivityTestVO.getTestType().equalsIgnoreCase("04")) {
                    if (!isRecordExists("EOLObjTestResultDetails", "EOLObjTestResultDetailsId",
                            "EOLObjTestResultDetailsId = " + sqlLiteral(questionVo.getQuestionActivityID()) + ";")) {
                        sqLiteDatabase.insertWithOnConflict("EOLObjTestResultDetails", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
                    }
                } else if (userActivityTestVO.getTestType().equalsIgnoreCase("05")) {
                    if (!isRecordExists("EOCObjTestResultDetails", "EOCObjTestResultDetailsId",
                            "EOCObjTestResultDetailsId = " + sqlLiteral(questionVo.getQuestionActivityID()) + ";")) {
                        sqLiteDatabase.insertWithOnConflict("EOCObjTestResultDetails", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when no row with this TestScoreIndividualDetailsId existed beforehand. The
     * result of the insert itself is not checked. Any exception yields false.
     */
    public boolean insertTestIndividualFromServer(UserActivityTestDetailVo userActivityTestVO, SQLiteDatabase sqLiteDatabase) {
        boolean isRecordAdded = false;
        try {
            if (!isRecordExists("TestScoreIndividualDetails", "TestScoreIndividualDetailsId",
                    "TestScoreIndividualDetailsId = " + sqlLiteral(userActivityTestVO.getTestScoreIndividualID()) + ";")) {

                ContentValues contentValues = new ContentValues();
                contentValues.put("TestScoreIndividualDetailsId", userActivityTestVO.getTestScoreIndividualID());
                contentValues.put("ProductContentCode", userActivityTestVO.getmProductContentCode());
                contentValues.put("StudentUserCode", userActivityTestVO.getUserCode());
                contentValues.put("CenterCode", userActivityTestVO.getCenterCode());
                contentValues.put("BatchCode", userActivityTestVO.getBatchCode());
                contentValues.put("ProductCode", userActivityTestVO.getProductCode());
                contentValues.put("TestCode", userActivityTestVO.getTestCode());
                contentValues.put("TestActualDuration", userActivityTestVO.getTestActualDuration());
                contentValues.put("TestAttemptedDuration", userActivityTestVO.getTestAttemptedDuration());
                contentValues.put("TestTotalMarks", userActivityTestVO.getTestTotalMarks());
                contentValues.put("MarksObtained", userActivityTestVO.getMarksObtained());
                contentValues.put("TotalQuestion", userActivityTestVO.getTotalQuestion());
                contentValues.put("SkipQuestionCount", String.valueOf(userActivityTestVO.getSkipQuestionCount()));
                contentValues.put("RightAnswerCount", String.valueOf(userActivityTestVO.getRightAnswerCount()));
                contentValues.put("WrongAnswerCount", String.valueOf(userActivityTestVO.getWrongAnswerCount()));
                contentValues.put("Percentage", String.valueOf(userActivityTestVO.getPercentage()));
                contentValues.put("AttemptedTestDate", userActivityTestVO.getAttemptedTestDate());
                contentValues.put("IsSync", 1);
                sqLiteDatabase.insertWithOnConflict("TestScoreIndividualDetails", null,
                        contentValues, SQLiteDatabase.CONFLICT_IGNORE);
                isRecordAdded = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isRecordAdded;
    }

    /**
     * The summary is keyed by ProductContentCode, StudentUserCode, BatchCode and CenterCode. A new
     * row takes the first and last individual ids and the first and best marks from this attempt.
     * An existing row keeps its own id and First* fields, and takes the count, best score and
     * last-attempt values passed in.
     */
    public void updateTestSummaryFromServer(UserActivityTestDetailVo userActivityTestVO, String AttempetedTestCount, String updateMarks, SQLiteDatabase sqLiteDatabase) {
        try {
            // This key must stay identical to the where clause of the update below, or the
            // existence check and the update would address different rows.
            if (!isRecordExists("TestScoreSummaryDetails", "TestScoreSummaryDetailsId",
                    "ProductContentCode =" + sqlLiteral(userActivityTestVO.getmProductContentCode()) + " and "
                            + "StudentUserCode = " + sqlLiteral(userActivityTestVO.getUserCode())
                            + " and " + "BatchCode =  " + sqlLiteral(userActivityTestVO.getBatchCode()) + " and "
                            + "CenterCode = " + sqlLiteral(userActivityTestVO.getCenterCode()) + ";")) {

                ContentValues contentValues = new ContentValues();
                contentValues.put("TestScoreSummaryDetailsId", userActivityTestVO.getTestSummeryDetailID());
                contentValues.put("StudentUserCode", userActivityTestVO.getUserCode());
                contentValues.put("CenterCode", userActivityTestVO.getCenterCode());
                contentValues.put("BatchCode", userActivityTestVO.getBatchCode());
                contentValues.put("ProductCode", userActivityTestVO.getProductCode());
                contentValues.put("ProductContentCode", userActivityTestVO.getmProductContentCode());
                contentValues.put("TestCode", userActivityTestVO.getTestCode());
                contentValues.put("TestActualDuration", userActivityTestVO.getTestActualDuration());
                contentValues.put("TestTotalAttemptedDuration", userActivityTestVO.getTestAttemptedDuration());
                contentValues.put("TestTotalMarks", userActivityTestVO.getTestTotalMarks());
                contentValues.put("TotalMarksObtained", userActivityTestVO.getMarksObtained());
                contentValues.put("TestAttemptedCount", AttempetedTestCount);
                contentValues.put("TestTotalQuestion", userActivityTestVO.getTotalQuestion());
                contentValues.put("TotalSkipQuestionCount", userActivityTestVO.getSkipQuestionCount());
                contentValues.put("TotalRightAnswerCount", userActivityTestVO.getRightAnswerCount());
                contentValues.put("TotalWrongAnswerCount", userActivityTestVO.getWrongAnswerCount());
                contentValues.put("FirstAttemptMarksObtained", userActivityTestVO.getMarksObtained());
                contentValues.put("LastTestScoreIndividualDetailsId", userActivityTestVO.getTestScoreIndividualID());
                contentValues.put("FirstTestScoreIndividualDetailsId", userActivityTestVO.getTestScoreIndividualID());
                contentValues.put("TestBestScoreObtained", userActivityTestVO.getMarksObtained());
                sqLiteDatabase.insertWithOnConflict("TestScoreSummaryDetails", null,
                        contentValues, SQLiteDatabase.CONFLICT_IGNORE);
            } else {
                ContentValues contentValues = new ContentValues();
                contentValues.put("TestTotalAttemptedDuration", userActivityTestVO.getTestAttemptedDuration());
                contentValues.put("TotalMarksObtained", userActivityTestVO.getMarksObtained());
                contentValues.put("TestAttemptedCount", AttempetedTestCount);
                contentValues.put("TotalSkipQuestionCount", userActivityTestVO.getSkipQuestionCount());
                contentValues.put("TotalRightAnswerCount", userActivityTestVO.getRightAnswerCount());
                contentValues.put("TotalWrongAnswerCount", userActivityTestVO.getWrongAnswerCount());
                contentValues.put("LastTestScoreIndividualDetailsId", userActivityTestVO.getTestScoreIndividualID());
                contentValues.put("TestBestScoreObtained", updateMarks);
                sqLiteDatabase.updateWithOnConflict("TestScoreSummaryDetails", contentValues, "ProductContentCode = ? and "
                                + "StudentUserCode = ? "
                                + "and " + "BatchCode = ? and "
                                + "CenterCode = ?",
                        new String[]{userActivityTestVO.getmProductContentCode(), userActivityTestVO.getUserCode(),
                                userActivityTestVO.getBatchCode(), userActivityTestVO.getCenterCode()},
                        SQLiteDatabase.CONFLICT_IGNORE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateTestDetails(TestVo testVO) {
        SQLiteDatabase sqLiteDatabase = getDatabase(1);
        try {
            manipulateTestDetails(sqLiteDatabase, testVO);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }

    }

    @Override
    public void deleteCustomLectureDetails(String TimeTableId) {
        // If no TimeTable row has this id, the subquery yields NULL and "= NULL" matches nothing,
        // so no lesson plan rows are deleted. Any failure is ignored silently.
        String strQuery = "Delete from "
                + "CustomLessonPlan"
                + " where  "
                + "LPCode"
                + " =           (select "
                + "LessonPlanCode"
                + " from "
                + "TimeTable"
                + " where "
                + "TimeTableId"
                + " = ?)";
        try {
            SQLiteDatabase sqLiteDatabase = getDatabase(1);
            sqLiteDatabase.execSQL(strQuery, new Object[]{TimeTableId});
        } catch (Exception e) {

        } finally {
            closeDatabase();
        }
    }

    @Override
    public void updateDatabaseVersion(String dbVersion) {
        try {

            SQLiteDatabase sqLiteDatabase = getDatabase(1);
            ContentValues contentValues = new ContentValues();
            contentValues.put("DBVersion", dbVersion);

            // A row counts as present only when its DBVersion is neither NULL nor empty; otherwise
            // a further row is inserted. The update has no where clause, so it rewrites every row
            // in the table.
            if (!isRecordExists("DatabaseVersion", "DBVersion",
                    "DBVersion != '';")) {
                sqLiteDatabase.insertWithOnConflict("DatabaseVersion", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
            } else {
                sqLiteDatabase.updateWithOnConflict("DatabaseVersion", contentValues, null, null, SQLiteDatabase.CONFLICT_IGNORE);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getDBVersion() {
        // "1.0" is returned when the table is empty or the query fails. With several rows the last
        // one read wins.
        String strVersion = "1.0";
        Cursor cursor = null;
        try {
            String strQuery = "select * From DatabaseVersion;";
            SQLiteDatabase sqLiteDatabase = getDatabase(2);
            cursor = sqLiteDatabase.rawQuery(strQuery, null);
            if (cursor.moveToFirst()) {

                do {
                    int index = cursor.getColumnIndex("DBVersion");
                    strVersion = cursor.getString(index);

                } while (cursor.moveToNext());

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            closeDatabase();
        }
        return strVersion;
    }

    @Override
    public String getMathJaxDelimeterType() {
        // "$$" is kept only when no row is read or the query fails. A NULL DBDelimeter in the last
        // row makes this return null.
        String strVersion = "$$";
        Cursor cursor = null;
        try {
            String strQuery = "select * From DatabaseVersion;";
            SQLiteDatabase sqLiteDatabase = getDatabase(2);
            cursor = sqLiteDatabase.rawQuery(strQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    int index = cursor.getColumnIndex("DBDelimeter");
                    strVersion = cursor.getString(index);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            closeDatabase();
        }
        return strVersion;
    }

    @Override
    public boolean manipulateRevisionDetails(RevisionVo revisionVo, String userCode) {
        // Returns false only when an exception was thrown. An insert or update that affects no row
        // still reports success.
        boolean isSuccess = true;
        try {

            SQLiteDatabase sqLiteDatabase = getDatabase(1);
            ContentValues contentValues = new ContentValues();
            contentValues.put("RevisionName", revisionVo.getRevisionName());
            contentValues.put("ProductContentCode", revisionVo.getProductConentCode());
            contentValues.put("SubjectCode", revisionVo.getmSubjectCode());
            contentValues.put("UserCode", userCode);
            contentValues.put("ThumbPath", revisionVo.getThumbPath());

            // There is one revision row per ProductContentCode and UserCode. A repeat call
            // overwrites the name, subject and thumbnail.
            if (!isRecordExists("Revision", "ProductContentCode",
                    "ProductContentCode = " + sqlLiteral(revisionVo.getProductConentCode())
                            + "  AND " + "UserCode = " + sqlLiteral(userCode) + " ;")) {
                sqLiteDatabase.insertWithOnConflict("Revision", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
            } else {

                sqLiteDatabase.updateWithOnConflict("Revision", contentValues, "ProductContentCode = ?  AND " + "UserCode = ?",
                        new String[]{revisionVo.getProductConentCode(), userCode}, SQLiteDatabase.CONFLICT_IGNORE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        } finally {
            closeDatabase();
        }
        return isSuccess;

    }

    @Override
    public ArrayList<RevisionVo> getRevisionList(String studentUserCode, String subjectCode) {
        ArrayList<RevisionVo> revisionVoArrayList = new ArrayList<RevisionVo>();
        // Left joins keep revisions that have no ContentStructure, activation or activity rows,
        // with those columns NULL. ContentAccessCount is summed per content item over this
        // student's activity rows.
        String strQuery =
                "Select r.*, c.*,s.ContentAccessCount,s.VNotesData "
                        + ",ca.status"
                        + " from Revision r left join ContentStructure c on "
                        + "c.ProductContentCode = "
                        + "r.ProductContentCode  "
                        + " left join ChapterActivation ca on ca.ChapterCode = c.ChapterCode "
                        + " and " + "ca.UserCode = ?" + " "
                        + "left outer join ( select "
                        + "ProductContentCode,"
                        + " sum(ContentAccessCount) '"
                        + "ContentAccessCount', " +
                        "Rating, VNotesData from "
                        + "StudentContentActivitySummaryDetails " +
                        "where StudentuserCode = ?"
                        + " group by "
                        + "ProductContentCode) s" + " on " + "c.ProductContentCode = "
                        + "s.ProductContentCode  where r.UserCode = ? "
                        + "and r.SubjectCode = ?" + " order by r.Sequence";
        Cursor cursor = null;
        try {

            SQLiteDatabase sqLiteDatabase = getDatabase(2);
            // Bind order follows the placeholders: ca.UserCode, StudentuserCode in the subquery,
            // r.UserCode, then r.SubjectCode. That is why the student code appears three times.
            cursor = sqLiteDatabase.rawQuery(strQuery, new String[]{studentUserCode, studentUserCode, studentUserCode, subjectCode});

            if (cursor.moveToFirst()) {
                do {
                    RevisionVo revisionVo = new RevisionVo();
                    revisionVo.setRevisionName(cursor.getString(cursor.getColumnIndex("RevisionName")));
                    revisionVo.setProductConentCode(cursor.getString(cursor.getColumnIndex("ProductContentCode")));
                    revisionVo.setSubjectCode(cursor.getString(cursor.getColumnIndex("SubjectCode")));
                    revisionVo.setContentAccessCount(cursor.getString(cursor.getColumnIndex("ContentAccessCount")));
                    revisionVo.setModuleCode(cursor.getString(cursor.getColumnIndex("ModuleCode")));
                    revisionVo.setProductContentFileUrl(cursor.getString(cursor.getColumnIndex("ProductContentFileUrl")));
                    revisionVo.setThumbPath(cursor.getString(cursor.getColumnIndex("ThumbPath")));
                    revisionVo.setProductConentCode(cursor.getString(cursor.getColumnIndex("ProductContentCode")));
                    revisionVo.setmDimension2(cursor.getString(cursor.getColumnIndex("Dimension2")));
                    revisionVo.setmDimension2Value(cursor.getString(cursor.getColumnIndex("Dimension2Value")));
                    revisionVo.setmDimension2Unit(cursor.getString(cursor.getColumnIndex("Dimension2Unit")));
                    revisionVo.setmDimension3(cursor.getString(cursor.getColumnIndex("Dimension3")));
                    revisionVo.setmDimension3Value(cursor.getString(cursor.getColumnIndex("Dimension3Value")));
                    revisionVo.setmDimension3Unit(cursor.getString(cursor.getColumnIndex("Dimension3Unit")));
                    revisionVo.setIsAvChanged(getBoolValueOfInteger(cursor.getInt(cursor.getColumnIndex("ProductContentAVChanged"))));
                    revisionVo.setVidDownloadStatus(cursor.getInt(cursor.getColumnIndex("ProductContentDownloadState")));
                    // A NULL resume position makes Long.parseLong throw. The catch below then
                    // returns only the rows built before this one.
                    revisionVo.setVideoPlayedResumePosition(Long.parseLong(cursor.getString(cursor.getColumnIndex("ProductContentVidPlayResumePos"))));
                    revisionVo.setVideoPlayedResumeWindow(cursor.getInt(cursor.getColumnIndex("ProductContentVidPlayResumeWindow")));
                    revisionVo.setVNotesList(getVNoteList(revisionVo.getProductConentCode(), studentUserCode));
                    revisionVo.setIsRevisionAdded(isRevisionAdded(revisionVo.getProductConentCode(), false));

                    // Column 2 is the third column of r.*, so this check follows the Revision
                    // table's column order. An empty or NULL value there leaves the chapter
                    // unlocked without reading the ChapterActivation status.
                    if (TextUtils.isEmpty(cursor.getString(2))) {
                        revisionVo.setChapterLocked(false);
                    } else {
                        revisionVo.setChapterLocked(getBoolValueOfInteger(cursor.getInt(cursor.getColumnIndex("Status"))));
                    }

                    revisionVoArrayList.add(revisionVo);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            closeDatabase();
        }
        return revisionVoArrayList;
    }

    /**
     * Wraps the value in single quotes and doubles embedded ones, e.g. it's becomes 'it''s'. A
     * null value turns into the text 'null' through String.valueOf, not SQL NULL, so it only
     * matches a stored "null" string.
     */
    private static String sqlLiteral(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }
}
