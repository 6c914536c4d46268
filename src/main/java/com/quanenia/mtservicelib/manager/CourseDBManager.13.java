package com.quanenia.mtservicelib.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import com.quanenia.mtservicelib.interfaces.ICourseDb;
import com.quanenia.mtservicelib.valueobjects.ChapterVo;
import com.quanenia.mtservicelib.valueobjects.ProductContentDetailVo;
import com.quanenia.mtservicelib.valueobjects.QuestionVo;
import com.quanenia.mtservicelib.valueobjects.SubjectiveAnswersheetVo;
import com.quanenia.mtservicelib.valueobjects.SubjectiveTestSummaryVo;
import com.quanenia.mtservicelib.valueobjects.UserActivityTestDetailVo;

import java.util.ArrayList;
import lorritra.lorritra.Utility;

/**
 * This class provides operations on the course database and acts as interaction point between application and database.
 * Contains functions to insert, select, delete and update.
 */

public class CourseDBManager implements ICourseDb {

    @Override
    public void updateSyncStatusOfObjectiveTest(UserActivityTestDetailVo testDetailVo, String TestSummaryDetailID) {
        String testTableName = null;
        String testQuestionName = null;
        // The test type is read before the try block, so a null type throws to the caller. Code
        // "02" selects the EOM tables, "04" the EOL objective tables, and "05" or "06" the EOC
        // objective tables.
        if (testDetailVo.getTestType().equalsIgnoreCase("02")) {
            testTableName = "EOMTestResultDetails";
            testQuestionName = "EOMTestResultDetailsId";
        } else if (testDetailVo.getTestType().equalsIgnoreCase("04")) {
            testTableName = "EOLObjTestResultDetails";
            testQuestionName = "EOLObjTestResultDetailsId";
        } else if (testDetailVo.getTestType().equalsIgnoreCase("06") || testDetailVo.getTestType().equalsIgnoreCase("05")) {
            testTableName = "EOCObjTestResultDetails";
            testQuestionName = "EOCObjTestResultDetailsId";
        }
        SQLiteDatabase db = getDatabase(1);
        try {
            ContentValues contentValues = new ContentValues();
            // One ContentValues is shared by every update below, so each row touched here gets
            // IsSync set to 1.
            contentValues.put("IsSync", 1);
            ArrayList<QuestionVo> questionVos = testDetailVo.getQuestionList();
            for (int i = 0; i < questionVos.size(); i++) {
                QuestionVo cursor = questionVos.get(i);
                // Each question row is matched by its question activity ID in the type-specific
                // result table. CONFLICT_IGNORE means a row that would violate a constraint is
                // skipped and the loop goes on.
                db.updateWithOnConflict(testTableName, contentValues, testQuestionName + " = ?", new String[]{String.valueOf(cursor.getQuestionActivityID())}, SQLiteDatabase.CONFLICT_IGNORE);
            }

            // This marks the individual score row as synced after all of its question rows are
            // done.
            db.updateWithOnConflict("TestScoreIndividualDetails", contentValues, "TestScoreIndividualDetailsId" + " = ?", new String[]{String.valueOf(testDetailVo.getTestScoreIndividualID())}, SQLiteDatabase.CONFLICT_IGNORE);
            if (!TextUtils.isEmpty(TestSummaryDetailID)) {
                // The summary ID is added only after the question and individual updates, so those
                // updates never write this column. The summary row is found by the value object's
                // own summary ID and given the ID passed in, along with IsSync = 1.
                contentValues.put("TestScoreSummaryDetailsId", TestSummaryDetailID);
                db.updateWithOnConflict("TestScoreSummaryDetails", contentValues, "TestScoreSummaryDetailsId" + " = ?", new String[]{String.valueOf(testDetailVo.getTestSummeryDetailID())}, SQLiteDatabase.CONFLICT_IGNORE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    @Override
    public SubjectiveTestSummaryVo getSubjectiveAnswerSummeryVo(String testcode, String uSerCode) {
        Cursor cursor2 = null;
        SubjectiveTestSummaryVo testSummaryVo = new SubjectiveTestSummaryVo();
        String SlectQuery = "select * from SubjectiveTestScoreSummaryDetails where TestCode = ? and StudentUserCode = ?;";
        try {
            SQLiteDatabase mDatabase = getDatabase(2);
            // String.valueOf turns a null argument into the text "null", which is then bound
            // literally and matches no row.
            cursor2 = mDatabase.rawQuery(SlectQuery, new String[]{String.valueOf(testcode), String.valueOf(uSerCode)});
            if (cursor2.moveToFirst()) {
                // If several rows match, the last row's values overwrite the earlier ones. If none
                // match, the empty value object is returned.
                do {
                    testSummaryVo.setSubjPaperCorrectionSummaryId(cursor2.getString(cursor2.getColumnIndex("SubjPaperCorrectionSummaryId")));
                    testSummaryVo.setTotalMarksScored(cursor2.getString(cursor2.getColumnIndex("TotalMarksScored")));
                    testSummaryVo.setCenterCode(cursor2.getString(cursor2.getColumnIndex("CenterCode")));
                    testSummaryVo.setBatchCode(cursor2.getString(cursor2.getColumnIndex("BatchCode")));
                    testSummaryVo.setProductCode(cursor2.getString(cursor2.getColumnIndex("ProductCode")));
                    testSummaryVo.setProductContentCode(cursor2.getString(cursor2.getColumnIndex("ProductContentCode")));
                    testSummaryVo.setTestCode(cursor2.getString(cursor2.getColumnIndex("TestCode")));
                    testSummaryVo.setTestTypeCode(cursor2.getString(cursor2.getColumnIndex("TestTypeCode")));
                    testSummaryVo.setStudentUserCode(cursor2.getString(cursor2.getColumnIndex("StudentUserCode")));
                    testSummaryVo.setSubmissionDate(cursor2.getString(cursor2.getColumnIndex("SubmissionDate")));
                    testSummaryVo.setCorrectionDate(cursor2.getString(cursor2.getColumnIndex("CorrectionStartup")));
                    testSummaryVo.setTotalPaperMark(cursor2.getString(cursor2.getColumnIndex("TotalPaperMark")));
                    testSummaryVo.setCorrectBy(cursor2.getString(cursor2.getColumnIndex("CorrectBy")));
                    testSummaryVo.setCorrectionDate(cursor2.getString(cursor2.getColumnIndex("CorrectionDate")));
                    testSummaryVo.setCreatedOn(cursor2.getString(cursor2.getColumnIndex("CreatedOn")));
                    testSummaryVo.setCreatedBy(cursor2.getString(cursor2.getColumnIndex("CreatedBy")));
                    testSummaryVo.setModifiedOn(cursor2.getString(cursor2.getColumnIndex("ModifiedOn")));
                    testSummaryVo.setModifiedBy(cursor2.getString(cursor2.getColumnIndex("ModifiedBy")));
                    testSummaryVo.setIsDeleted(cursor2.getInt(cursor2.getColumnIndex("IsDeleted")));
                } while (cursor2.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor2 != null && !cursor2.isClosed()) {
                cursor2.close();
            }
            closeDatabase();
        }
        return testSummaryVo;
    }

    @Override
    public void insertSubjAnsCorrectionDetails(SubjectiveTestSummaryVo testSummaryVo, boolean isupdate) {
        SQLiteDatabase db = getDatabase(1);
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("TotalMarksScored", testSummaryVo.getTotalMarksScored());
            // The returned row count decides everything else. If no summary row has this
            // correction summary ID, no answer sheet is updated.
            long updateRow = db.updateWithOnConflict("SubjectiveTestScoreSummaryDetails", contentValues, "SubjPaperCorrectionSummaryId = ?", new String[]{String.valueOf(testSummaryVo.getSubjPaperCorrectionSummaryId())}, SQLiteDatabase.CONFLICT_IGNORE);
            if (updateRow > 0) {
                if (!isupdate) {
                    ArrayList<SubjectiveAnswersheetVo> AnswersheetVoList = testSummaryVo.getAnswersheetList();
                    String tableName = "";
                    for (SubjectiveAnswersheetVo subjectiveAnswersheetVo : AnswersheetVoList) {
                        // When isupdate is false, the table is picked per answer sheet. A server
                        // ID already present in EOLSubjAnswersheetDetails goes there, and any
                        // other ID goes to EOCSubAnswersheetDetails.
                        if (isRecordExists("EOLSubjAnswersheetDetails", "SubjAnswersheetServerId", "SubjAnswersheetServerId =" + DatabaseUtils.sqlEscapeString(String.valueOf(subjectiveAnswersheetVo.getSubjAnswerSheetServerID())))) {
                            tableName = "EOLSubjAnswersheetDetails";
                        } else {
                            tableName = "EOCSubAnswersheetDetails";
                        }
                        if (!tableName.isEmpty()) {
                            ContentValues contentValues1 = new ContentValues();
                            contentValues1.put("CorrectionDetails", subjectiveAnswersheetVo.getCorrectionDetails());
                            db.updateWithOnConflict(tableName, contentValues1, "SubjAnswersheetServerId = ?", new String[]{String.valueOf(subjectiveAnswersheetVo.getSubjAnswerSheetServerID())}, SQLiteDatabase.CONFLICT_IGNORE);
                        }
                    }
                } else {
                    ArrayList<SubjectiveAnswersheetVo> AnswersheetVoList = testSummaryVo.getAnswersheetList();
                    // This is declared outside the loop and chosen only by the summary's test type
                    // code. A code other than "04", "05" or "06" leaves it empty, so no answer
                    // sheet is updated.
                    String tableName = "";
                    for (SubjectiveAnswersheetVo subjectiveAnswersheetVo : AnswersheetVoList) {
                        ContentValues contentValues1 = new ContentValues();
                        contentValues1.put("CorrectionDetails", subjectiveAnswersheetVo.getCorrectionDetails());
                        if (testSummaryVo.getTestTypeCode().equalsIgnoreCase("04"))
                            tableName = "EOLSubjAnswersheetDetails";
                        else if (testSummaryVo.getTestTypeCode().equalsIgnoreCase("06") || testSummaryVo.getTestTypeCode().equalsIgnoreCase("05"))
                            tableName = "EOCSubAnswersheetDetails";

                        if (!tableName.isEmpty()) {
                            db.updateWithOnConflict(tableName, contentValues1, "SubjAnswersheetServerId = ?", new String[]{String.valueOf(subjectiveAnswersheetVo.getSubjAnswerSheetServerID())}, SQLiteDatabase.CONFLICT_IGNORE);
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

    @Override
    public String getTimeTableIdforTest(String testCode) {
        // The argument is matched against c.ProductContentCode, not against a test code column.
        // DISTINCT removes repeated timetable IDs produced by the joins.
        String SlectQuery = "select distinct t.TimeTableId from TimeTable t " +
                "inner join ContentStructure c on c.LessonPlanCode = t.LessonPlanCode " +
                "inner join Test te on te.TestCode= c.TestCode  " +
                "where c.ProductContentCode = ?;";
        Cursor cursor2 = null;
        String timeTableID = "";
        try {
            SQLiteDatabase mDatabase = getDatabase(2);
            cursor2 = mDatabase.rawQuery(SlectQuery, new String[]{String.valueOf(testCode)});
            if (cursor2.moveToFirst()) {
                do {
                    // The last row read wins. An empty string is returned when nothing matches or
                    // the query fails.
                    timeTableID = cursor2.getString(0);
                } while (cursor2.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor2 != null && !cursor2.isClosed()) {
                cursor2.close();
            }
            closeDatabase();
        }
        return timeTableID;
    }

    private String checkNullValues(String value) {
        // Both null and empty input become "".
        return TextUtils.isEmpty(value) ? "" : value;
    }

    @Override
    public void updateSolutionViwedCount(String studentUserCode, String testCode, String testType) {
        int cnt = 0;
        String SlectQuery = "";
        // A null or empty test type does nothing at all, not even a database open or close.
        if (!TextUtils.isEmpty(testType)) {
            // Only "Objective", ignoring case, reads the objective summary by ProductContentCode.
            // Any other type reads the subjective summary by TestCode.
            if (testType.equalsIgnoreCase("Objective"))
                SlectQuery = "select " + "IsSolutionViewed" + " from " + "TestScoreSummaryDetails" + "  " + "where ProductContentCode = ?" + " and StudentUserCode =  ? ;";
            else
                SlectQuery = "select " + "CorrectionDate" + " from " + "SubjectiveTestScoreSummaryDetails" + "  " + "where TestCode = ?" + " and StudentUserCode =  ? ;";

            try {
                Cursor cursor = getDatabase(2).rawQuery(SlectQuery, new String[]{String.valueOf(testCode), String.valueOf(studentUserCode)});
                String cntValue = null;
                // If no row matches, cntValue stays null before the null check below.
                if (cursor.moveToFirst()) {
                    if (testType.equalsIgnoreCase("Objective"))
                        cntValue = cursor.getString(0) == null ? "" : cursor.getString(0);
                    else
                        // a subjective test that has a correction date counts as viewed zero times so far
                        cntValue = cursor.getString(0) == null ? "" : "0";
                }
                cnt = Utility.Donullcheck(cntValue);
                // The stored value is raised by one and written back, so each call records one
                // more view.
                cnt += 1;

                // The read above and this write use separate getDatabase calls, and both are
                // closed once in the finally block.
                SQLiteDatabase mDatabase = getDatabase(1);
                ContentValues cv = new ContentValues();
                cv.put("IsSolutionViewed", cnt);

                if (testType.equalsIgnoreCase("Objective"))
                    mDatabase.updateWithOnConflict("TestScoreSummaryDetails", cv, " ProductContentCode" + " = ?" + " and StudentUserCode = ? ",
                            new String[]{String.valueOf(testCode), String.valueOf(studentUserCode)}, SQLiteDatabase.CONFLICT_IGNORE);
                else
                    mDatabase.updateWithOnConflict("TestScoreSummaryDetails", cv, " TestCode" + " = ?" + " and StudentUserCode = ? ",
                            new String[]{String.valueOf(testCode), String.valueOf(studentUserCode)}, SQLiteDatabase.CONFLICT_IGNORE);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeDatabase();
            }
        }
    }

    @Override
    public void insertColumnIfNotAvailableinTable(String tablename, String columnname, String datatype) {
        SQLiteDatabase mDatabase = getDatabase(1);
        try {
            // Selecting the column fails when the column does not exist. The catch block treats
            // that failure as the signal to add the column with the given type.
            mDatabase.rawQuery("SELECT " + columnname + " FROM " + tablename + ";", null);
        } catch (Exception e) {
            e.printStackTrace();
            mDatabase.execSQL("ALTER TABLE " + tablename + " ADD COLUMN " + columnname + " " + datatype + ";");
        }
    }

    @Override
    public ArrayList<Boolean> getStudentActivityDataUploadStatus(String userCode, String vNoteUserCode) {
        String contentActivityQuery = "select count(1) from StudentContentActivityIndividualDetails where IsSync = 0 and StudentUserCode = ?;";
        String testActivityQuery = "select count(1) from TestScoreIndividualDetails where IsSync = 0 and StudentUserCode = ?;";
        String attendanceQuery = "select count(1) from StudentLectureAttendanceDetails where StudentUserCode = ? and IsSync = 0;";
        String vNoteActivityQuery = "select count(1) from VNote where VNoteUserCode = ? and VNoteIsSynced = 0;";
        // Every count query below is bound with userCode.
        String[] userArgs = new String[]{String.valueOf(userCode)};
        Cursor cursor1 = null;
        ArrayList<Boolean> dataStatus = new ArrayList<>();
        try {
            SQLiteDatabase mDatabase = getDatabase(2);
            cursor1 = mDatabase.rawQuery(contentActivityQuery, userArgs);
            // A count(1) query returns exactly one row, so each query adds one entry. The order is
            // content activity, test activity, attendance and then VNote.
            if (cursor1.moveToFirst()) {
                do {
                    int count = cursor1.getInt(0);
                    if (count > 0) {
                        dataStatus.add(true);
                    } else {
                        dataStatus.add(false);
                    }
                } while (cursor1.moveToNext());
            }
            cursor1 = getDatabase(2).rawQuery(testActivityQuery, userArgs);
            if (cursor1.moveToFirst()) {
                do {
                    int count = cursor1.getInt(0);
                    if (count > 0) {
                        dataStatus.add(true);
                    } else {
                        dataStatus.add(false);
                    }
                } while (cursor1.moveToNext());
            }

            cursor1 = getDatabase(2).rawQuery(attendanceQuery, userArgs);
            if (cursor1.moveToFirst()) {
                do {
                    int count = cursor1.getInt(0);
                    if (count > 0) {
                        dataStatus.add(true);
                    } else {
                        dataStatus.add(false);
                    }
                } while (cursor1.moveToNext());
            }

            cursor1 = getDatabase(2).rawQuery(vNoteActivityQuery, userArgs);
            if (cursor1.moveToFirst()) {
                do {
                    int count = cursor1.getInt(0);
                    if (count > 0) {
                        dataStatus.add(true);
                    } else {
                        dataStatus.add(false);
                    }
                } while (cursor1.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor1 != null && !cursor1.isClosed()) {
                cursor1.close();
            }
            closeDatabase();
        }

        // If the first query fails before anything is added, four false entries are returned
        // instead, so callers still get a list of the usual size.
        if (dataStatus.size() == 0) {
            dataStatus.add(false);
            dataStatus.add(false);
            dataStatus.add(false);
            dataStatus.add(false);
        }
        return dataStatus;
    }

    @Override
    public ProductContentDetailVo getTestDetailsToViewSolution(String testCode, String userCode) {
        ProductContentDetailVo productContentDetailVo = new ProductContentDetailVo();
        // The left joins keep the content row even when this user has no summary row or the test
        // has no Test row. In that case TestStatus, SolutionStatus and the Test columns read as
        // null.
        String testSolutionQuery = " SELECT c.*, t.TestStatus,t.SolutionStatus, te.PaperTotalMarks,t.TestAttemptedCount, te.IsTextSolution, te.IsAVSolution ," +
                " te.PaperQuestionCode,te.TestUpdateStatus " +
                " FROM ContentStructure c " +
                " left outer join TestScoreSummaryDetails t on c.ProductContentCode =  t.ProductContentCode and t.StudentUserCode = ? " +
                " left outer join Test te on te.TestCode = c.TestCode" +
                " WHERE c.TestCode= ?" + " and c.IsDeleted ='0'";
        // Only rows whose IsDeleted is '0' are read, and the last matching row wins.
        Cursor cursor = null;
        try {
            SQLiteDatabase mDatabase = getDatabase(2);
            cursor = mDatabase.rawQuery(testSolutionQuery, new String[]{String.valueOf(userCode), String.valueOf(testCode)});
            if (cursor.moveToFirst()) {
                do {
                    productContentDetailVo.setModuleCode(cursor.getString(cursor.getColumnIndex("ModuleCode")));
                    productContentDetailVo.setIsAssessment(cursor.getString(cursor.getColumnIndex("IsAssessment")));
                    productContentDetailVo.setProductContentDisplayName(cursor.getString(cursor.getColumnIndex("ProductContentDisplayName")));
                    productContentDetailVo.setmTestCode(cursor.getString(cursor.getColumnIndex("TestCode")));
                    productContentDetailVo.setmContentTypeCode(cursor.getString(cursor.getColumnIndex("ContentTypeCode")));
                    productContentDetailVo.setChapterCode(cursor.getString(cursor.getColumnIndex("ChapterCode")));
                    productContentDetailVo.setProductContentFileUrl(cursor.getString(cursor.getColumnIndex("ProductContentFileUrl")));
                    productContentDetailVo.setProductConentCode(cursor.getString(cursor.getColumnIndex("ProductContentCode")));
                    productContentDetailVo.setmDimension2(cursor.getString(cursor.getColumnIndex("Dimension2")));
                    productContentDetailVo.setmDimension2Value(cursor.getString(cursor.getColumnIndex("Dimension2Value")));
                    productContentDetailVo.setmDimension2Unit(cursor.getString(cursor.getColumnIndex("Dimension2Unit")));
                    productContentDetailVo.setmDimension3(cursor.getString(cursor.getColumnIndex("Dimension3")));
                    productContentDetailVo.setmDimension3Value(cursor.getString(cursor.getColumnIndex("Dimension3Value")));
                    productContentDetailVo.setmDimension3Unit(cursor.getString(cursor.getColumnIndex("Dimension3Unit")));
                    productContentDetailVo.setmContentStatus(cursor.getString(cursor.getColumnIndex("TestStatus")));
                    productContentDetailVo.setmSolutionStatus(cursor.getString(cursor.getColumnIndex("SolutionStatus")));
                    productContentDetailVo.setTestCategoryName(cursor.getString(cursor.getColumnIndex("TestCategoryName")));
                    productContentDetailVo.setTotalMarks(cursor.getString(cursor.getColumnIndex("PaperTotalMarks")));
                    productContentDetailVo.setTestAttemptCount(cursor.getString(cursor.getColumnIndex("TestAttemptedCount")));
                    productContentDetailVo.setTotalRating(cursor.getString(cursor.getColumnIndex("ProductContentTotalRating")));

                    // Boolean.parseBoolean gives true only for the text "true", ignoring case. Any
                    // other stored value, "1" included, gives false.
                    productContentDetailVo.setIsTextSolution(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("IsTextSolution"))));
                    productContentDetailVo.setIsAvSolution(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("IsAVSolution"))));
                    productContentDetailVo.setIsQuestionUpdated(getBoolValueOfInteger(cursor.getInt(cursor.getColumnIndex("TestUpdateStatus"))));
                    productContentDetailVo.setmQuestionPaperCode(cursor.getString(cursor.getColumnIndex("PaperQuestionCode")));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // on failure the value object is returned as filled so far
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            closeDatabase();
        }
        return productContentDetailVo;
    }

    //FOR removing unwanted activity data.
    @Override
    public boolean checkAndClearUnwantedActivityData(String userCode) {
        // Individual activity rows whose Accessduration, cast to a number, is over 10000 are
        // removed. Summary rows whose ContentAccessCount is '0' are also removed.
        String deleteQuery = " Delete from StudentContentActivityIndividualDetails where cast(Accessduration  as number)>10000;";
        String deleteQuery2 = " Delete from StudentContentActivitySummaryDetails  where ContentAccessCount ='0'";
        try {
            getDatabase(1).execSQL(deleteQuery);
            getDatabase(1).execSQL(deleteQuery2);
        } catch (Exception ex) {
            // Every path returns true, whether the deletes succeed or throw.
            return true;
        } catch (Throwable ex) {
            return true;
        } finally {
            closeDatabase();
        }
        return true;
    }

    @Override
    public String getDummyTestCodeForTestomania(ArrayList<ChapterVo> arrSelectedChaptersNames) {
        // At most one test code is returned, taken from content rows of type '02' in the chosen
        // chapter.
        String SlectQuery = "select Testcode from COntentStructure where chaptercode = ? and ContentTypeCode ='02' limit 1;";
        // Only the first chapter in the list is used. The list must not be empty, because get(0)
        // runs before the try block and its exception reaches the caller.
        String[] queryArgs = new String[]{String.valueOf(arrSelectedChaptersNames.get(0).getChapterCode())};
        Cursor cursor = null;
        String testcode = "";
        try {
            SQLiteDatabase mDatabase = getDatabase(2);
            cursor = mDatabase.rawQuery(SlectQuery, queryArgs);
            if (cursor.moveToFirst()) {
                do {
                    testcode = cursor.getString(0);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            closeDatabase();
        }
        // An empty string is returned when the chapter has no matching content or the query fails.
        return testcode;
    }

}
