package com.quanenia.mtservicelib.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import com.quanenia.mtservicelib.interfaces.ICourseDb;
import com.quanenia.mtservicelib.valueobjects.ActivityChildVo;
import com.quanenia.mtservicelib.valueobjects.TestVo;

import java.util.ArrayList;
import lorritra.lorritra.Utility;

/**
 * Reads and writes course, activity and test records in the local SQLite database. Each public
 * method closes the database in its finally block, so callers get a fresh handle per call.
 */
public class CourseDBManager implements ICourseDb {

    @Override
    public ArrayList<ActivityChildVo> getPerformanceChildData(String subjectcode, String chaptercode, String studentUserCode, String FromDate, String ToDate) {

        Cursor objCursor = null;
        ArrayList<ActivityChildVo> activityChildVos = new ArrayList<>();
        try {
                String sql;
                String[] args;
                // Without a date range all activity is taken; otherwise every part of the query is limited to it
                if (TextUtils.isEmpty(FromDate) && TextUtils.isEmpty(ToDate)) {
                    // The numbered parameters ?1, ?2 and ?3 are reused across every union part.
                    // The args array must stay in the order student, subject, chapter.
                    sql = " select ModuleCode,ModuleDisplayName,ContentAccessCount, MarksObtained,TestTotalMarks, " +
                            " ContentTypeCode,TestCategoryName,TestName,TestCode,SolutionStatus,AvDate, TestDate " +
                            " from (  " +
                            " SELECT A.ModuleCode, A.ModuleDisplayName, A.ContentAccessCount, B.MarksObtained,B.TestTotalMarks," +
                            "    A.ContentTypeCode,B.TestCategoryName, B.TestName,B.TestCode,B.SolutionStatus, A.AvDate, B.TestDate" +
                            "   FROM  " +
                            " (select  m.ModuleCode,m.ModuleDisplayName,tsc.ContentAccessCount, cs.ContentTypeCode,  " +
                            " sca.AccessDateTime as AvDate " +
                            " from ContentStructure cs   " +
                            " inner join Module m on m.ModuleCode = cs.ModuleCode    " +
                            " LEFT join  StudentContentActivitySummaryDetails tsc on tsc.ProductContentCode = cs.ProductContentCode " +
                            " and tsc.studentusercode = ?1 " +
                            " LEFT join StudentContentActivityIndividualDetails sca " +
                            " on tsc.ProductContentCode = sca.ProductContentCode " +
                            "  where cs.ContentTypeCode in ('01') " +
                            "  and  cs.SubjectCode =  ?2 and cs.ChapterCode = ?3      " +
                            " )A " +
                            "  left join  (select m.ModuleCode,m.ModuleDisplayName,tsi.MarksObtained,tsi.TestTotalMarks,cs.ContentTypeCode," +
                            " cs.TestCategoryName, t.TestName,t.TestCode,tsc.SolutionStatus, tsi.AttemptedTestDate as TestDate " +
                            "    from ContentStructure cs  " +
                            " inner join Module m on m.ModuleCode = cs.ModuleCode  " +
                            " LEFT join TestScoreSummaryDetails tsc on tsc.ProductContentCode = cs.ProductContentCode " +
                            " and tsc.studentusercode = ?1 " +
                            " LEFT join TestScoreIndividualDetails tsi  " +
                            " on tsi.TestScoreIndividualDetailsId = tsc.FirstTestScoreIndividualDetailsId  " +
                            " LEFT join Test t on t.TestCode = cs.TestCode    " +
                            " where  cs.SubjectCode =  ?2 and cs.ChapterCode = ?3 and cs.ContentTypeCode in ('02')) B ON A.ModuleCode = B.ModuleCode   " +
                            " group by A.ModuleCode   " +
                            " union   " +
                            " select  l.LessonPlanCode, l.LessonPlanDisplayName,null, tsi.MarksObtained,tsi.TestTotalMarks,cs.ContentTypeCode," +
                            "    cs.TestCategoryName, t.TestName,t.TestCode,tsc.SolutionStatus, null as AvDate, tsi.AttemptedTestDate as TestDate" +
                            "    from ContentStructure cs  " +
                            " inner join TestScoreSummaryDetails tsc on tsc.ProductContentCode = cs.ProductContentCode" +
                            " and tsc.studentusercode = ?1 " +
                            " inner join TestScoreIndividualDetails tsi on tsi.TestScoreIndividualDetailsId = tsc.FirstTestScoreIndividualDetailsId " +
                            "  inner join LessonPLan l on l.LessonPlanCode = cs.LessonPlanCode  " +
                            " inner join Test t on t.TestCode = cs.TestCode  " +
                            " and cs.ContentTypeCode in ('04')  " +
                            " where  cs.SubjectCode = ?2 and cs.ChapterCode = ?3   " +
                            " union   " +
                            " select  c.ChapterCode, c.ChapterDisplayName,null, tsi.MarksObtained,tsi.TestTotalMarks,cs.ContentTypeCode," +
                            "    cs.TestCategoryName, t.TestName,t.TestCode,tsc.SolutionStatus, null as AvDate, tsi.AttemptedTestDate as TestDate" +
                            "    from ContentStructure cs  " +
                            " inner join TestScoreSummaryDetails tsc on tsc.ProductContentCode = cs.ProductContentCode" +
                            " and tsc.studentusercode = ?1 " +
                            " inner join TestScoreIndividualDetails tsi on tsi.TestScoreIndividualDetailsId = tsc.FirstTestScoreIndividualDetailsId " +
                            "  inner join Chapter c on c.ChapterCode = cs.ChapterCode  " +
                            " inner join Test t on t.TestCode = cs.TestCode  " +
                            " and cs.ContentTypeCode in ('05','06')  " +
                            " where  cs.SubjectCode = ?2 and cs.ChapterCode = ?3   " +
                            " union  " +
                            " select  l.LessonPlanCode, l.LessonPlanDisplayName,null,sts.TotalMarksScored,sts.TotalPaperMark,  " +
                            " cs.ContentTypeCode , cs.TestCategoryName, t.TestName,t.TestCode,'L', null as AvDate, sts.CreatedOn as TestDate" +
                            "    from ContentStructure cs  " +
                            " inner JOIN  SubjectiveTestScoreSummaryDetails sts on cs.ProductContentCode = sts.ProductContentCode" +
                            " and sts.studentusercode = ?1 " +
                            " inner join LessonPLan l on l.LessonPlanCode = cs.LessonPlanCode  " +
                            " inner join Test t on t.TestCode = cs.TestCode  " +
                            " and cs.ContentTypeCode in ('04')  " +
                            " where  cs.SubjectCode = ?2 and cs.ChapterCode = ?3  " +
                            " union  " +
                            " select  c.ChapterCode, c.ChapterDisplayName,null,sts.TotalMarksScored,sts.TotalPaperMark,  " +
                            " cs.ContentTypeCode , cs.TestCategoryName, t.TestName,t.TestCode,'L', null as AvDate, sts.CreatedOn as TestDate  " +
                            " from ContentStructure cs  " +
                            " inner JOIN  SubjectiveTestScoreSummaryDetails sts on cs.ProductContentCode = sts.ProductContentCode" +
                            " and sts.studentusercode = ?1 " +
                            " inner join Chapter c on c.ChapterCode = cs.ChapterCode  " +
                            " inner join Test t on t.TestCode = cs.TestCode  " +
                            " and cs.ContentTypeCode in ('05','06')  " +
                            " where  cs.SubjectCode = ?2 and cs.ChapterCode = ?3 ) order by ContentTypeCode";
                    // A null argument becomes the text "null" through String.valueOf and matches
                    // nothing.
                    args = new String[]{String.valueOf(studentUserCode), String.valueOf(subjectcode), String.valueOf(chaptercode)};
                } else {

                    // Here the date limits sit in the LEFT join conditions, so a module with
                    // out-of-range activity still yields a row with null dates. The WHERE after
                    // the A/B join then keeps only modules whose AV date or test date falls in the
                    // range. BETWEEN includes both ends. If only one bound is given this branch
                    // still runs, with the other bound passed as it comes.
                    sql = " select ModuleCode,ModuleDisplayName,ContentAccessCount, MarksObtained,TestTotalMarks, " +
                            " ContentTypeCode,TestCategoryName,TestName,TestCode,SolutionStatus,AvDate, TestDate " +
                            " from (  " +
                            " SELECT A.ModuleCode, A.ModuleDisplayName, A.ContentAccessCount, B.MarksObtained,B.TestTotalMarks," +
                            "    A.ContentTypeCode,B.TestCategoryName, B.TestName,B.TestCode,B.SolutionStatus, A.AvDate, B.TestDate" +
                            "   FROM  " +
                            " (select  m.ModuleCode,m.ModuleDisplayName,tsc.ContentAccessCount, cs.ContentTypeCode," +
                            " sca.AccessDateTime as AvDate " +
                            " from ContentStructure cs   " +
                            " inner join Module m on m.ModuleCode = cs.ModuleCode    " +
                            " LEFT join  StudentContentActivitySummaryDetails tsc on tsc.ProductContentCode = cs.ProductContentCode " +
                            " and tsc.studentusercode = ?1 " +
                            " LEFT join StudentContentActivityIndividualDetails sca " +
                            " on tsc.ProductContentCode = sca.ProductContentCode and sca.AccessDateTime between   ?4 and ?5  " +
                            "  where cs.ContentTypeCode in ('01') " +
                            "  and  cs.SubjectCode =  ?2 and cs.ChapterCode = ?3      " +
                            " )A " +
                            "  left join  (select m.ModuleCode,m.ModuleDisplayName,tsi.MarksObtained,tsi.TestTotalMarks,cs.ContentTypeCode," +
                            " cs.TestCategoryName, t.TestName,t.TestCode,tsc.SolutionStatus, tsi.AttemptedTestDate as TestDate " +
                            "    from ContentStructure cs  " +
                            " inner join Module m on m.ModuleCode = cs.ModuleCode  " +
                            " LEFT join TestScoreSummaryDetails tsc on tsc.ProductContentCode = cs.ProductContentCode " +
                            " and tsc.studentusercode = ?1 " +
                            " LEFT join TestScoreIndividualDetails tsi" +
                            " on tsi.TestScoreIndividualDetailsId = tsc.FirstTestScoreIndividualDetailsId and tsi.AttemptedTestDate between   ?4 and ?5  " +
                            " LEFT join Test t on t.TestCode = cs.TestCode    " +
                            " where  cs.SubjectCode =  ?2 and cs.ChapterCode = ?3 and cs.ContentTypeCode in ('02')) B ON A.ModuleCode = B.ModuleCode  " +
                            " WHERE A.AvDate between   ?4 and ?5 OR B.TestDate between   ?4 and ?5 " +
                            " group by A.ModuleCode   " +
                            " union   " +
                            " select  l.LessonPlanCode, l.LessonPlanDisplayName,null, tsi.MarksObtained,tsi.TestTotalMarks,cs.ContentTypeCode," +
                            "    cs.TestCategoryName, t.TestName,t.TestCode,tsc.SolutionStatus, null as AvDate, tsi.AttemptedTestDate as TestDate" +
                            "    from ContentStructure cs  " +
                            " inner join TestScoreSummaryDetails tsc on tsc.ProductContentCode = cs.ProductContentCode" +
                            " and tsc.studentusercode = ?1 " +
                            " inner join TestScoreIndividualDetails tsi on tsi.TestScoreIndividualDetailsId = tsc.FirstTestScoreIndividualDetailsId " +
                            "  inner join LessonPLan l on l.LessonPlanCode = cs.LessonPlanCode  " +
                            " inner join Test t on t.TestCode = cs.TestCode   and tsi.AttemptedTestDate between ?4 and ?5" +
                            "  and cs.ContentTypeCode in ('04')  " +
                            " where  cs.SubjectCode = ?2 and cs.ChapterCode = ?3   " +
                            " union   " +
                            " select  c.ChapterCode, c.ChapterDisplayName,null, tsi.MarksObtained,tsi.TestTotalMarks,cs.ContentTypeCode," +
                            "    cs.TestCategoryName, t.TestName,t.TestCode,tsc.SolutionStatus, null as AvDate, tsi.AttemptedTestDate as TestDate" +
                            "    from ContentStructure cs  " +
                            " inner join TestScoreSummaryDetails tsc on tsc.ProductContentCode = cs.ProductContentCode" +
                            " and tsc.studentusercode = ?1 " +
                            " inner join TestScoreIndividualDetails tsi on tsi.TestScoreIndividualDetailsId = tsc.FirstTestScoreIndividualDetailsId " +
                            "  inner join Chapter c on c.ChapterCode = cs.ChapterCode  " +
                            " inner join Test t on t.TestCode = cs.TestCode  " +
                            " and tsi.AttemptedTestDate between ?4 and ?5  and cs.ContentTypeCode in ('05','06')  " +
                            " where  cs.SubjectCode = ?2 and cs.ChapterCode = ?3   " +
                            " union  " +
                            " select  l.LessonPlanCode, l.LessonPlanDisplayName,null,sts.TotalMarksScored,sts.TotalPaperMark,  " +
                            " cs.ContentTypeCode , cs.TestCategoryName, t.TestName,t.TestCode,'L', null as AvDate, sts.CreatedOn as TestDate" +
                            "    from ContentStructure cs  " +
                            " inner JOIN  SubjectiveTestScoreSummaryDetails sts on cs.ProductContentCode = sts.ProductContentCode" +
                            " and sts.studentusercode = ?1 " +
                            " inner join LessonPLan l on l.LessonPlanCode = cs.LessonPlanCode  " +
                            " inner join Test t on t.TestCode = cs.TestCode  " +
                            " and cs.ContentTypeCode in ('04')  and sts.CreatedOn between   ?4 and ?5  " +
                            " where  cs.SubjectCode = ?2 and cs.ChapterCode = ?3  " +
                            " union  " +
                            " select  c.ChapterCode, c.ChapterDisplayName,null,sts.TotalMarksScored,sts.TotalPaperMark,  " +
                            " cs.ContentTypeCode , cs.TestCategoryName, t.TestName,t.TestCode,'L', null as AvDate, sts.CreatedOn as TestDate  " +
                            " from ContentStructure cs  " +
                            " inner JOIN  SubjectiveTestScoreSummaryDetails sts on cs.ProductContentCode = sts.ProductContentCode" +
                            " and sts.studentusercode = ?1 " +
                            " inner join Chapter c on c.ChapterCode = cs.ChapterCode  " +
                            " inner join Test t on t.TestCode = cs.TestCode  " +
                            " and cs.ContentTypeCode in ('05','06')  and sts.CreatedOn between   ?4 and ?5  " +
                            " where  cs.SubjectCode = ?2 and cs.ChapterCode = ?3 ) order by ContentTypeCode";
                    // ?4 and ?5 follow the first three arguments, so FromDate and ToDate must stay
                    // at positions 4 and 5.
                    args = new String[]{String.valueOf(studentUserCode), String.valueOf(subjectcode), String.valueOf(chaptercode),
                            String.valueOf(FromDate), String.valueOf(ToDate)};

                }

            // The select list fixes the column positions read below. Reordering the twelve
            // selected columns breaks the index mapping.
            objCursor = getDatabase(2).rawQuery(sql.toString(), args);
            // An empty result leaves the list empty; no row is added.
            if (objCursor.moveToFirst()) {
                do {
                    ActivityChildVo objActivityChildVo = new ActivityChildVo();
                    // Column 1 is the display name and column 0 the code. In the union parts these
                    // hold lesson-plan or chapter values rather than module values.
                    objActivityChildVo.setModuleName(objCursor.getString(1));
                    objActivityChildVo.setModuleCode(objCursor.getString(0));
                    objActivityChildVo.setAVLEctureCount(objCursor.getString(2));
                    objActivityChildVo.setObtainedMarks(objCursor.getString(3));
                    objActivityChildVo.setTotalMarks(objCursor.getString(4));
                    objActivityChildVo.setTestName(objCursor.getString(7));
                    objActivityChildVo.setmTestCode(objCursor.getString(8));
                    objActivityChildVo.setmTestCategoryName(objCursor.getString(6));
                    // Subjective test rows always carry the literal 'L' in this column.
                    objActivityChildVo.setmTestSolutionStatus(objCursor.getString(9));
                    objActivityChildVo.setAvDate(objCursor.getString(10));
                    objActivityChildVo.setTestDate(objCursor.getString(11));
                    String percentage = "";

                    // A percentage is only computed when both marks are present; otherwise it
                    // stays an empty string. Example: 7 obtained of 20 total gives 35.0%. A total
                    // of 0 gives Infinity or NaN rather than an exception.
                    if (!TextUtils.isEmpty(objActivityChildVo.getTotalMarks()) && !TextUtils.isEmpty(objActivityChildVo.getObtainedMarks())) {

                        String obtainedMark = TextUtils.isEmpty(objActivityChildVo.getObtainedMarks()) ? "0" : objActivityChildVo.getObtainedMarks();

                        // A non-numeric mark throws NumberFormatException. That ends the loop, and
                        // the rows gathered so far are returned.
                        float per = (Float.parseFloat(obtainedMark) / (Float.parseFloat(objActivityChildVo.getTotalMarks()))) * 100;

                        // %.1f uses the default locale, so the decimal separator follows the
                        // device setting.
                        percentage = String.format("%.1f", per) + "%";
                    }
                    objActivityChildVo.setPercentage(percentage);
                    objActivityChildVo.setContentTypeCode(objCursor.getString(5));
                    // This filter is what removes modules that have no activity and no test score.
                    if (!TextUtils.isEmpty(objActivityChildVo.getAVLEctureCount())
                            || !TextUtils.isEmpty(objActivityChildVo.getObtainedMarks())) {
                        activityChildVos.add(objActivityChildVo);
                    }
                } while (objCursor.moveToNext());
            }
        } catch (Exception e) {
            // Any failure is only logged, and the partly filled list is still returned.
            e.printStackTrace();
        } finally {
            // The cursor is closed before the database so nothing reads from a closed handle.
            if (objCursor != null && !objCursor.isClosed()) {
                objCursor.close();
            }
            closeDatabase();
        }

        return activityChildVos;
    }


    @Override
    public void insertContentRatingDetails(ArrayList<String[]> alContentRatingData) {

        SQLiteDatabase myDb = getDatabase(1);
        try {

            String sProductContentCode = "";

            for (String[] strings : alContentRatingData) {
                ContentValues values = new ContentValues();
                sProductContentCode = strings[0];
                values.put("ProductContentTotalRating", strings[1]);
                // CONFLICT_IGNORE makes a constraint conflict skip this row instead of aborting
                // the call. An exception still stops the remaining entries.
                myDb.updateWithOnConflict("ContentStructure", values, "ProductContentCode = ?", new String[]{String.valueOf(sProductContentCode)}, SQLiteDatabase.CONFLICT_IGNORE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }


    @Override
    public void insertTestActivationData(ArrayList<String[]> alTestActivationData, String studentUsercode, String productCode) {

        SQLiteDatabase myDb = getDatabase(1);

        String sProductContentCode;
        Cursor cursor = null;
        try {
            for (String[] strings : alTestActivationData) {
                sProductContentCode = strings[0];

                // This where clause is raw text, so every value goes through sqlText to be quoted
                // and escaped.
                if (isRecordExists("TestScoreSummaryDetails", "ProductContentCode", "ProductContentCode = " + sqlText(sProductContentCode) + " and StudentUserCode = " + sqlText(studentUsercode) + " and CenterCode = " + sqlText(strings[6]) + " and BatchCode = " + sqlText(strings[5]))) {

                    ContentValues values = new ContentValues();
                    values.put("TestStatus", strings[1]);
                    values.put("SolutionStatus", strings[2]);
                    // The update keys must match the existence check above. Otherwise an existing
                    // row could be missed and a duplicate inserted.
                    myDb.updateWithOnConflict("TestScoreSummaryDetails", values, "ProductContentCode = ? and StudentUserCode = ? and CenterCode = ? and BatchCode = ?",
                            new String[]{String.valueOf(sProductContentCode), String.valueOf(studentUsercode), String.valueOf(strings[6]), String.valueOf(strings[5])}, SQLiteDatabase.CONFLICT_IGNORE);

                } else {

                    ContentValues values = new ContentValues();
                    String sql = " SELECT ContentTypeCode,TestCode,ProductCode  FROM ContentStructure WHERE ProductContentCode = ? ";
                    // The test type and test code come from ContentStructure. If the content code
                    // is not there, this entry is skipped and no summary row is written.
                    cursor = getDatabase(2).rawQuery(sql.toString(), new String[]{String.valueOf(sProductContentCode)});
                    if (cursor.moveToFirst()) {

                        // The new id is generated from the student code and the "ACT-TEST-S-ID"
                        // key.
                        values.put("TestScoreSummaryDetailsId", Utility.getUniqueID(studentUsercode, "ACT-TEST-S-ID"));
                        values.put("ProductContentCode", sProductContentCode);
                        values.put("StudentUserCode", studentUsercode);
                        // The content type of the structure row is stored as the test type.
                        values.put("TestTypeCode", cursor.getString(cursor.getColumnIndex("ContentTypeCode")));
                        values.put("CenterCode", strings[6]);
                        values.put("BatchCode", strings[5]);
                        values.put("ProductCode", productCode);
                        values.put("TestCode", cursor.getString(cursor.getColumnIndex("TestCode")));
                        values.put("TestStatus", strings[1]);
                        values.put("SolutionStatus", strings[2]);

                        // CONFLICT_IGNORE leaves any row that already holds this key untouched.
                        myDb.insertWithOnConflict("TestScoreSummaryDetails", null, values, SQLiteDatabase.CONFLICT_IGNORE);

                    }

                }
            }
        } catch (Exception e) {
            // errors are ignored; the cursor and database are still closed below
        } finally {
            // Only the cursor still held here is closed. The database is released afterwards in
            // every case.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            closeDatabase();
        }
    }

    @Override
    public void manipulateTestData(ArrayList<TestVo> lstTest) {
        SQLiteDatabase database = getDatabase(1);
        try {
            for (TestVo tempTestVo : lstTest) {
                manipulateTestDetails(database,tempTestVo);
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }finally {
            closeDatabase();
        }
    }

    /**
     * Writes one test row keyed by TestCode. The same values are used for both insert and update.
     */
    private void manipulateTestDetails(SQLiteDatabase database, TestVo tempTestVo) {
        ContentValues values = new ContentValues();
        values.put("TestCode", tempTestVo.getTestCode());
        values.put("TestName", tempTestVo.getTestName());
        values.put("TestTypeCode", tempTestVo.getTestTypeCode());
        values.put("TestTypeName", tempTestVo.getTestTypeName());
        values.put("TestCategoryCode", tempTestVo.getTestCategoryCode());
        values.put("DifficultyLevel", tempTestVo.getDifficultyLevel());
        values.put("TestDirections", tempTestVo.getTestDirections());
        values.put("PaperCode", tempTestVo.getPaperCode());
        values.put("PaperName", tempTestVo.getPaperName());
        values.put("PaperTotalDuration", Integer.valueOf(tempTestVo.getPaperTotalDuration()));
        values.put("PaperTotalQuestion", tempTestVo.getPaperTotalQuestion());
        values.put("PaperTotalMarks", tempTestVo.getPaperTotalMarks());
        values.put("Instructions", tempTestVo.getInstructions());
        values.put("PaperQuestionCode", tempTestVo.getPaperQuestionCode());
        values.put("PQMarks", tempTestVo.getPQMarks());
        values.put("SubjectiveTestHtml",tempTestVo.getSubjectiveTestHtml());
        values.put("IsTextSolution",String.valueOf(tempTestVo.IsTextSolution()));
        values.put("IsAVSolution",String.valueOf(tempTestVo.IsAVSolution()));
        // Every write marks the test as not deleted, so a re-sent test is restored.
        values.put("IsDeleted","0");
        // The boolean flag is stored as 1 or 0.
        values.put("TestUpdateStatus",tempTestVo.IsQuestionUpdate()?1:0);

        // Insert when the TestCode is absent, otherwise update all columns in place.
        if (!isRecordExists("Test","TestCode","TestCode = "+sqlText(tempTestVo.getTestCode()))) {
            database.insertWithOnConflict("Test", null, values,
                    SQLiteDatabase.CONFLICT_IGNORE);
        } else {
            database.updateWithOnConflict("Test",values,"TestCode = ?",new String[]{String.valueOf(tempTestVo.getTestCode())},SQLiteDatabase.CONFLICT_IGNORE);
        }
    }

    /**
     * Quotes a value as an SQL string literal for the raw where clauses passed to isRecordExists.
     * For example, O'Neil becomes 'O''Neil'. A null value becomes the literal 'null', not SQL
     * NULL.
     */
    private static String sqlText(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

}
