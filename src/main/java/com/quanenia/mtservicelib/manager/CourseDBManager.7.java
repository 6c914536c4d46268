package com.quanenia.mtservicelib.manager;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.quanenia.mtservicelib.interfaces.ICourseDb;
import com.quanenia.mtservicelib.valueobjects.ProductContentDetailVo;
import com.quanenia.mtservicelib.valueobjects.SubjectiveAnswersheetVo;
import com.quanenia.mtservicelib.valueobjects.TestVo;

import java.util.ArrayList;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.Utility;

/**
 * Reads course content, test, answer sheet and activity data. Each method closes its cursor and
 * then calls closeDatabase() in a finally block, so the database is released even when the query
 * throws.
 */
public class CourseDBManager implements ICourseDb {

    /**
     * Builds the content list for a lesson plan. The query depends on where the content is used
     * (HOME or CLASS) and on the kind of lesson plan code. Returns an empty list, or only
     * placeholders, rather than null when nothing is read.
     */
    @Override
    public ArrayList<ProductContentDetailVo> getLectureProductDetails(String lessonPlanCode, MTConstants.ContentLocation contentLocation, String studentUserCode,
                                                                      String accessType, String centerCode, ArrayList<ProductContentDetailVo> mPdpContentList) {
        String query = "";
        String[] queryArgs = null;
        if (contentLocation == MTConstants.ContentLocation.HOME) {
            // This is a substring test, not a prefix test, so a code containing both "LPC" and
            // "DLP" takes the LPC branch.
            if (lessonPlanCode.contains("LPC")) {
                query = "select c.*," +
                        " t.TestStatus,t.SolutionStatus," +
                        " t.TestAttemptedCount, test.PaperTotalMarks, m.ModuleDisplayName, test.IsTextSolution, test.IsAVSolution ,test.TestUpdateStatus" +
                        " from ContentStructure  c " +
                        " inner join Module m on c.ModuleCode = m.ModuleCode" +

                        " left outer join TestScoreSummaryDetails t on c.ProductContentCode = t.ProductContentCode" +
                        "" +
                        " left outer join Test test on c.TestCode = test.TestCode" +
                        " " +
                        " where c.LessonPlanCode = ? and ContentTypeCode in ('01', '05') " +
                        "order by ContentTypeCode,ProductContentDisplayName;";
                // The LPC queries bind the plan code as a parameter. The DLP queries inline an IN
                // list instead, because its length varies, and leave queryArgs null.
                queryArgs = new String[]{lessonPlanCode};

            } else if (lessonPlanCode.contains("DLP")) {

                // DLP content is chosen by the caller's list, not by lesson plan code. A null or
                // empty list leaves the query unset.
                if (mPdpContentList != null && mPdpContentList.size() > 0) {
                    String productContentCode = "";

                    for (int i = 0; i < mPdpContentList.size(); i++) {
                        if (i == mPdpContentList.size() - 1) {
                            // sqlEscapeString wraps each code in single quotes and doubles any
                            // embedded quote. No comma follows the last item, so codes A and B'C
                            // give 'A','B''C'. A null code becomes the literal 'null'.
                            productContentCode = productContentCode + DatabaseUtils.sqlEscapeString(String.valueOf(mPdpContentList.get(i).getProductConentCode()));
                        } else {
                            productContentCode = productContentCode + DatabaseUtils.sqlEscapeString(String.valueOf(mPdpContentList.get(i).getProductConentCode())) + ",";
                        }
                    }

                    // This is always true once the list is non-empty, since each escaped item is
                    // at least two quote characters.
                    if (!TextUtils.isEmpty(productContentCode)) {

                        // This uses a left join on Module, where the LPC query uses an inner join,
                        // so tests without a module still appear. The name comes from the test
                        // name in that case.
                        query = "select c.*," +
                                " t.TestStatus,t.SolutionStatus," +
                                " t.TestAttemptedCount, test.PaperTotalMarks," +
                                " case when m.ModuleDisplayName is null then test.testname else m.ModuleDisplayName end ModuleDisplayName, test.IsTextSolution, test.IsAVSolution, test.TestUpdateStatus" +
                                " from ContentStructure  c  " +
                                "  left join Module m on c.ModuleCode = m.ModuleCode" +
                                "  left outer join TestScoreSummaryDetails t on c.ProductContentCode = t.ProductContentCode" +
                                " left outer join Test test on c.TestCode = test.TestCode  " +
                                " where  ContentTypeCode in ('01', '05') and" +
                                "   c.ProductContentCode in (" + productContentCode + ") " +
                                " order by ContentTypeCode,ProductContentDisplayName";
                    }
                }
            }
        } else if (contentLocation == MTConstants.ContentLocation.CLASS) {

            if (lessonPlanCode.contains("LPC")) {


                // Unlike the HOME queries, the CLASS queries select no ModuleDisplayName and are
                // filtered to ContentLocationCode 'CLOC02'.
                query = "select c.*," +
                        " t.TestStatus,t.SolutionStatus," +
                        " t.TestAttemptedCount, test.PaperTotalMarks,  test.IsTextSolution, test.IsAVSolution,test.TestUpdateStatus" +
                        " from ContentStructure  c" +

                        " left outer join  TestScoreSummaryDetails t on c.ProductContentCode = t.ProductContentCode" +
                        "" +
                        " left outer join Test test on c.TestCode = test.TestCode" +
                        "  " +
                        " where c.LessonPlanCode = ? and  ContentLocationCode = 'CLOC02'";
                queryArgs = new String[]{lessonPlanCode};
            } else if (lessonPlanCode.contains("DLP")) {

                if (mPdpContentList != null && mPdpContentList.size() > 0) {

                    String productContentCode = "";

                    for (int i = 0; i < mPdpContentList.size(); i++) {
                        if (i == mPdpContentList.size() - 1) {
                            productContentCode = productContentCode + DatabaseUtils.sqlEscapeString(String.valueOf(mPdpContentList.get(i).getProductConentCode()));
                        } else {
                            productContentCode = productContentCode + DatabaseUtils.sqlEscapeString(String.valueOf(mPdpContentList.get(i).getProductConentCode())) + ",";
                        }
                    }

                    if (!TextUtils.isEmpty(productContentCode)) {

                        query = "select c.*," +
                                " t.TestStatus,t.SolutionStatus," +
                                " t.TestAttemptedCount, test.PaperTotalMarks,  test.IsTextSolution, test.IsAVSolution,test.TestUpdateStatus" +
                                " from ContentStructure  c " +

                                " left outer join TestScoreSummaryDetails t on c.ProductContentCode = t.ProductContentCode" +
                                "" +
                                " left outer join Test test on c.TestCode = test.TestCode" +
                                "  " +
                                " where c.ProductContentCode in (" + productContentCode + ") and  ContentLocationCode = 'CLOC02'";
                    }
                }
            }
        }

        Cursor cursor = null;
        ArrayList<ProductContentDetailVo> mProductList = new ArrayList<>();
        try {
            cursor = getDatabase(2).rawQuery(query, queryArgs);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ProductContentDetailVo mProductDetail = new ProductContentDetailVo();
                    try {
                        // The CLASS queries have no ModuleDisplayName column, so this lookup fails
                        // and the catch falls back to ProductContentDisplayName.
                        mProductDetail.setProductContentDisplayName(cursor.getString(cursor.getColumnIndex("ModuleDisplayName")));
                    } catch (Exception e) {
                        mProductDetail.setProductContentDisplayName(cursor.getString(cursor.getColumnIndex("ProductContentDisplayName")));
                    }


                    mProductDetail.setModuleCode(cursor.getString(cursor.getColumnIndex("ModuleCode")));
                    mProductDetail.setmTestCode(cursor.getString(cursor.getColumnIndex("TestCode")));
                    mProductDetail.setmContentTypeCode(cursor.getString(cursor.getColumnIndex("ContentTypeCode")));
                    mProductDetail.setChapterCode(cursor.getString(cursor.getColumnIndex("ChapterCode")));
                    mProductDetail.setProductConentCode(cursor.getString(cursor.getColumnIndex("ProductContentCode")));
                    mProductDetail.setmDimension2(cursor.getString(cursor.getColumnIndex("Dimension2")));
                    mProductDetail.setmDimension2Value(cursor.getString(cursor.getColumnIndex("Dimension2Value")));
                    mProductDetail.setmDimension2Unit(cursor.getString(cursor.getColumnIndex("Dimension2Unit")));
                    mProductDetail.setmDimension3(cursor.getString(cursor.getColumnIndex("Dimension3")));
                    mProductDetail.setmDimension3Value(cursor.getString(cursor.getColumnIndex("Dimension3Value")));
                    mProductDetail.setmDimension3Unit(cursor.getString(cursor.getColumnIndex("Dimension3Unit")));
                    mProductDetail.setTestCategoryName(cursor.getString(cursor.getColumnIndex("TestCategoryName")));
                    mProductDetail.setProductContentFileUrl(cursor.getString(cursor.getColumnIndex("ProductContentFileUrl")));

                    // These come from outer joins and are null when the content has no score
                    // summary or test row. One content can produce several rows if it has several
                    // summary rows.
                    mProductDetail.setTestAttemptCount(cursor.getString(cursor.getColumnIndex("TestAttemptedCount")));
                    mProductDetail.setTotalMarks(cursor.getString(cursor.getColumnIndex("PaperTotalMarks")));

                    mProductDetail.setIsAssessment(cursor.getString(cursor.getColumnIndex("IsAssessment")));
                    mProductDetail.setmContentStatus(cursor.getString(cursor.getColumnIndex("TestStatus")));
                    mProductDetail.setmSolutionStatus(cursor.getString(cursor.getColumnIndex("SolutionStatus")));

                    // parseBoolean is true only for "true" in any case. A null, "1" or any other
                    // text reads as false.
                    mProductDetail.setIsTextSolution(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("IsTextSolution"))));
                    mProductDetail.setIsAvSolution(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("IsAVSolution"))));
                    // A NULL TestUpdateStatus from the outer join is read by getInt as 0.
                    mProductDetail.setIsQuestionUpdated(getBoolValueOfInteger(cursor.getInt(cursor.getColumnIndex("TestUpdateStatus"))));

                    mProductList.add(mProductDetail);
                } while (cursor.moveToNext());
            }

            // Pad with placeholder entries for requested content that was not found locally
            if (mPdpContentList != null) {
                if (mPdpContentList.size() != mProductList.size()) {
                    // Pads only when fewer rows came back than were requested. For example, 5
                    // requested and 3 found adds 2 entries with code "NotAvailable". If more rows
                    // came back, the count is negative and nothing is added.
                    int totalCount = mPdpContentList.size() - mProductList.size();
                    for (int i = 1; i <= totalCount; i++) {
                        ProductContentDetailVo mProductDetail = new ProductContentDetailVo();
                        mProductDetail.setProductConentCode("NotAvailable");
                        // Placeholders are marked "0" for HOME and "1" for any other location.
                        if (contentLocation == MTConstants.ContentLocation.HOME) {
                            mProductDetail.setIsAssessment("0");
                        } else {
                            mProductDetail.setIsAssessment("1");
                        }
                        mProductList.add(mProductDetail);
                    }
                }
            }

        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            closeDatabase();
        }
        return mProductList;
    }


    /**
     * Returns the test with this code that is not marked deleted, or null if there is none. When
     * several rows match, each pass overwrites mTestVo, so the last row wins.
     */
    @Override
    public TestVo getTestCodeWiseTestList(String testCode) {
        Cursor cursor = null;
        String query = "select * from Test where TestCode = ? and IsDeleted = '0'";
        TestVo mTestVo = null;
        try {
            cursor = getDatabase(2).rawQuery(query, new String[]{String.valueOf(testCode)});
            if (cursor != null && cursor.moveToFirst()) {

                do {
                    mTestVo = new TestVo();
                    mTestVo.setSubjectiveTestHtml(cursor.getString(cursor.getColumnIndex("SubjectiveTestHtml")));
                    mTestVo.setTestCode(cursor.getString(cursor.getColumnIndex("TestCode")));
                    mTestVo.setPaperQuestionCode(cursor.getString(cursor.getColumnIndex("PaperQuestionCode")));
                    mTestVo.setPaperTotalMarks(cursor.getString(cursor.getColumnIndex("PaperTotalMarks")));

                    mTestVo.setTextSolution(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("IsTextSolution"))));
                    mTestVo.setAVSolution(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("IsAVSolution"))));
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            closeDatabase();
        }
        return mTestVo;
    }

    /**
     * Lists the student's answer sheets for a test, ordered by SheetSequenceNo.
     */
    @Override
    public ArrayList<SubjectiveAnswersheetVo> getSubjectiveAnswersheetList(String mMode, String testCode, String studentUsercode) {

        Cursor cursor = null;

        String correctionSummaryId = "";
        String tableName = null;
        // Mode "04" reads the EOL sheet table. Modes "05" and "06" share the EOC table, each with
        // its own id column.
        if (mMode.equalsIgnoreCase("04")) {
            tableName = "EOLSubjAnswersheetDetails";
            correctionSummaryId = "EOLSubjPaperCorrectionAnswersheetId";
        } else if (mMode.equalsIgnoreCase("06") ||
                mMode.equalsIgnoreCase("05")) {
            tableName = "EOCSubAnswersheetDetails";
            correctionSummaryId = "EOCSubjPaperCorrectionAnswersheetId";
        }

        // The condition on s.StudentUserCode drops sheets with no matching summary row, so this
        // outer join acts as an inner join.
        String query = "select c.* from " + tableName + " c " +
                " left outer join SubjectiveTestScoreSummaryDetails s on c.SubjPaperCorrectionSummaryId = s.SubjPaperCorrectionSummaryId" +
                " where c.TestCode =? and s.StudentUserCode =? ORDER BY c.SheetSequenceNo;";
        ArrayList<SubjectiveAnswersheetVo> mSubjectiveAnswersheetVo = new ArrayList<>();
        try {
            cursor = getDatabase(2).rawQuery(query, new String[]{String.valueOf(testCode), String.valueOf(studentUsercode)});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    SubjectiveAnswersheetVo mObject = new SubjectiveAnswersheetVo();
                    // The id is read as an int and stored as text, so a NULL id becomes "0".
                    mObject.setAnswersheetId("" + cursor.getInt(cursor.getColumnIndex(correctionSummaryId)));
                    mObject.setAnswersheetImagePath(cursor.getString(cursor.getColumnIndex("AnswersheetImagePath")));
                    mObject.setAnswersheetImageName(cursor.getString(cursor.getColumnIndex("AnswersheetImageName")));
                    mObject.setTestCode(cursor.getString(cursor.getColumnIndex("TestCode")));
                    mObject.setTestTypeCode(cursor.getString(cursor.getColumnIndex("TestTypeCode")));
                    // parseInt throws on a null or non-numeric value. The outer catch then ends
                    // the loop, and only the sheets read so far are returned.
                    mObject.setSheetSequenceNo(Integer.parseInt(cursor.getString(cursor.getColumnIndex("SheetSequenceNo"))));
                    mObject.setSheetSequenceName(Integer.parseInt(cursor.getString(cursor.getColumnIndex("SheetSequenceName"))));
                    mObject.setSubjPaperCorrectionSummaryId(cursor.getString(cursor.getColumnIndex("SubjPaperCorrectionSummaryId")));
                    mObject.setCorrectionDetails(cursor.getString(cursor.getColumnIndex("CorrectionDetails")));
                    mObject.setIsSynced(cursor.getInt(cursor.getColumnIndex("IsSynced")));
                    mObject.setCreatedOn(cursor.getString(cursor.getColumnIndex("CreatedOn")));
                    mObject.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
                    mObject.setModifiedOn(cursor.getString(cursor.getColumnIndex("ModifiedOn")));
                    mObject.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
                    mSubjectiveAnswersheetVo.add(mObject);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            closeDatabase();
        }
        return mSubjectiveAnswersheetVo;
    }

    /**
     * Returns the access count from the first matching summary row, or 0 when there is no row or
     * the query fails.
     */
    @Override
    public int getStudentActivityAccessCount(String mProductContentCode, String mStudentUserCode, String mBatchCode, String mCenterCode) {
        Cursor cursor = null;
        int contentAccessCount = 0;
        String query = "select ContentAccessCount from StudentContentActivitySummaryDetails where ProductContentCode = ? "
                + "and StudentUserCode = ? "
                + " and BatchCode = ? "
                + " and CenterCode = ? ;";
        try {
            // String.valueOf turns a null argument into the text "null", which then matches only
            // rows holding that literal.
            cursor = getDatabase(2).rawQuery(query, new String[]{String.valueOf(mProductContentCode), String.valueOf(mStudentUserCode),
                    String.valueOf(mBatchCode), String.valueOf(mCenterCode)});
            if (cursor != null && cursor.moveToFirst()) {
                contentAccessCount = Utility.Donullcheck(cursor.getString(cursor.getColumnIndex("ContentAccessCount")));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            closeDatabase();
        }
        return contentAccessCount;
    }

}
