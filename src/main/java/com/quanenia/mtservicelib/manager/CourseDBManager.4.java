package com.quanenia.mtservicelib.manager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import com.quanenia.mtservicelib.interfaces.ICourseDb;
import com.quanenia.mtservicelib.valueobjects.ProductContentDetailVo;
import com.quanenia.mtservicelib.valueobjects.SubjectVo;

import java.util.ArrayList;
import lorritra.lorritra.Utility;
import lorritra.valueobjects.VNotesVo;

/**
 * Reads course data from the local SQLite database. Every public query opens it with
 * getDatabase(2) and calls closeDatabase() in its finally block, on both success and failure.
 * Exceptions are swallowed and the rows collected so far are returned, so an empty list can mean
 * either no rows or a failed query.
 */
public class CourseDBManager implements ICourseDb{

    @Override
    public ArrayList<SubjectVo> getSubjectList(String subjectCodeList, String studentUserCode, boolean isCalPercentage) {
        Cursor cursor = null;
        String sql;
        String[] selectionArgs = null;
        // A null or empty code list selects every subject rather than none.
        if (TextUtils.isEmpty(subjectCodeList)) {
            sql = "SELECT * FROM Subject;";
        } else {
            // The list is split on every comma, so a single code cannot contain a comma. For
            // example "'S1', 'S2'" becomes the two bind values S1 and S2.
            String[] codes = subjectCodeList.split(",");
            selectionArgs = new String[codes.length];
            StringBuilder placeholders = new StringBuilder();
            for (int i = 0; i < codes.length; i++) {
                // Codes are bound as parameters, not spliced into the SQL, so quotes inside a code
                // cannot change the statement.
                selectionArgs[i] = unquoteCode(codes[i]);
                if (i > 0) {
                    placeholders.append(",");
                }
                placeholders.append("?");
            }
            // There is one "?" per code, so the placeholder count always equals
            // selectionArgs.length. Two codes give "in (?,?)".
            sql = "SELECT * FROM Subject where SubjectCode in (" + placeholders + ");";
        }
        ArrayList<SubjectVo> subList = new ArrayList<>();
        try {

            SQLiteDatabase db = getDatabase(2);
            cursor = db.rawQuery(sql, selectionArgs);
            if (cursor.moveToFirst()) {
                do {
                    SubjectVo subject = new SubjectVo();
                    subject.setSubjectCode(cursor.getString(cursor.getColumnIndex("SubjectCode")));
                    subject.setSubjectName(cursor.getString(cursor.getColumnIndex("SubjectName")));
                    subject.setSubjectDisplayName(cursor.getString(cursor.getColumnIndex("SubjectDisplayName")));
                    subject.setSubjectSeqNumber(cursor.getInt(cursor.getColumnIndex("SubjectSequenceNo")) + "");
                    subject.setmSubjectIconText(cursor.getString(cursor.getColumnIndex("SubjectIconText")));
                    // This default is replaced only when SubjectbgColor is non-empty. A NULL or ""
                    // column keeps it.
                    subject.setSubjecTextColor("#478fcc");
                    if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("SubjectbgColor")))) {
                        subject.setSubjecTextColor(cursor.getString(cursor.getColumnIndex("SubjectbgColor")));
                    }
                    // Each subject costs one extra query when percentages are requested.
                    if (isCalPercentage) {
                        subject.setPercentageCovered(getPercentageCovered(subject.getSubjectCode(),studentUserCode));
                    }
                    subject.setIsNew(cursor.getString(cursor.getColumnIndex("IsNew")));
                    subList.add(subject);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                closeDatabase();
            } else {
                closeDatabase();
            }
        }
        return subList;
    }

    /**
     * Trims the code and strips one matching pair of surrounding single or double quotes. A
     * doubled quote of the same kind inside is turned back into one.
     */
    private static String unquoteCode(String code) {
        String value = code.trim();
        if (value.length() >= 2) {
            char first = value.charAt(0);
            char last = value.charAt(value.length() - 1);
            if (first == '\'' && last == '\'') {
                // For example " 'AB''C' " becomes AB'C.
                return value.substring(1, value.length() - 1).replace("''", "'");
            }
            if (first == '"' && last == '"') {
                return value.substring(1, value.length() - 1).replace("\"\"", "\"");
            }
        }
        // Values shorter than two characters, or whose first and last characters are not the same
        // quote, come back trimmed but otherwise unchanged.
        return value;
    }

    /**
     * Share of a subject's AV and quiz content the student has touched, from 0 when nothing
     * matches. AV means type codes 01, 09, 10 and 11. Quiz means 02, 04, 05, 06 and 12. Touched
     * means an activity row or a test score with non-null TestTotalMarks.
     */
    private float getPercentageCovered(String subCode, String userCode) {
        Cursor cursor = null;
        float percentageCovered = 0.0F;
        String query = "select  SUM(CASE WHEN c.ContentTypeCode = '01'  or c.ContentTypeCode = '09'   or c.ContentTypeCode = '10'   or c.ContentTypeCode = '11' THEN 1 else 0 end) 'AV Lecture',  SUM( CASE WHEN c.ContentTypeCode = '02'  or c.ContentTypeCode = '04' or c.ContentTypeCode = '05'  or c.ContentTypeCode = '06' or c.ContentTypeCode = '12' THEN 1 else 0 end) 'EOM',  count(s.ProductContentCode) , count(t.ProductContentCode) from ContentStructure  c   left outer join StudentContentActivitySummaryDetails s on c.ProductContentCode = s.ProductContentCode and s.studentusercode = ? " +
                "left outer join TestScoreSummaryDetails t on c.ProductContentCode =  t.ProductContentCode  and t.TestTotalMarks is not null  and t.studentusercode = ? " +
                "where c.SubjectCode = ? and c.ContentTypeCode in('01','02','04','05','06','09','10','11','12') ";
        try {

            SQLiteDatabase db = getDatabase(2);
            // Bind values must follow placeholder order: user, user, subject. String.valueOf turns
            // a null code into the text "null", so rawQuery gets a string, not a null argument.
            cursor = db.rawQuery(query, new String[]{String.valueOf(userCode), String.valueOf(userCode), String.valueOf(subCode)});
            if (cursor.moveToFirst()) {
                int totalEachStatusCountForAV = cursor.getInt(0); // count of the av
                int totalEachStatusCountForQuiz = cursor.getInt(1); // count of the quiz
                int totalVisitedContentForAV = cursor.getInt(2);  // count of the visited content
                int totalAssesmentMark = cursor.getInt(3);  // count of the get test marks

                // For example 6 AV plus 4 quiz items make 10. 3 visited plus 2 marked make 5,
                // giving 50.0.
                int totalAVQuiz = totalEachStatusCountForAV + totalEachStatusCountForQuiz;
                int visitedContent = totalVisitedContentForAV + totalAssesmentMark;
                // With no matching content the result stays 0 instead of dividing by zero.
                if (totalAVQuiz != 0) {
                    // The float cast makes this a float division. Integer division would give 0
                    // for any share below the whole.
                    percentageCovered = ((visitedContent) / (float) (totalAVQuiz) * 100);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                closeDatabase();
            } else {
                closeDatabase();
            }
        }
        return percentageCovered;
    }

    /**
     * Same calculation as getPercentageCovered, narrowed to one chapter. Bind order is user, user,
     * subject, chapter.
     */
    private float getPercentageCoveredChapterwise(String subjectCode, String chapterCode, String userCode) {
        Cursor cursor = null;
        float percentageCovered = 0.0F;
        String query = "select  SUM( CASE WHEN c.ContentTypeCode = '01'  or c.ContentTypeCode = '09'   or c.ContentTypeCode = '10'   or c.ContentTypeCode = '11' THEN 1 else 0 end) 'AV Lecture',  SUM( CASE WHEN c.ContentTypeCode = '02'  or c.ContentTypeCode = '04' or c.ContentTypeCode = '05'  or c.ContentTypeCode = '06' or c.ContentTypeCode = '12' THEN 1 else 0 end) 'EOM',  count(s.ProductContentCode) , count(t.ProductContentCode) from ContentStructure  c   left outer join StudentContentActivitySummaryDetails s on c.ProductContentCode = s.ProductContentCode and s.studentusercode = ? " +
                "left outer join TestScoreSummaryDetails t on c.ProductContentCode =  t.ProductContentCode  and t.TestTotalMarks is not null  and t.studentusercode = ? " +
                "where c.SubjectCode = ? and c.ContentTypeCode in('01','02','04','05','06','09','10','11','12') and c.ChapterCode = ?  ";
        try {

            SQLiteDatabase db = getDatabase(2);
            cursor = db.rawQuery(query, new String[]{String.valueOf(userCode), String.valueOf(userCode), String.valueOf(subjectCode), String.valueOf(chapterCode)});
            if (cursor.moveToFirst()) {
                int totalEachStatusCountForAV = cursor.getInt(0); // count of the av
                int totalEachStatusCountForQuiz = cursor.getInt(1); // count of the quiz
                int totalVisitedContentForAV = cursor.getInt(2);  // count of the visited content
                int totalAssesmentMark = cursor.getInt(3);  // count of the get test marks
                // The sums are held as floats here, so the division below needs no cast.
                float  totalAVQuiz= ( totalEachStatusCountForAV+ totalEachStatusCountForQuiz);
                float visitedContent = ( totalVisitedContentForAV+ totalAssesmentMark);
                if(totalAVQuiz != 0)
                percentageCovered = (visitedContent) / totalAVQuiz * 100;


            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                closeDatabase();
            } else {
                closeDatabase();
            }
        }
        return percentageCovered;
    }

    @Override
    public ArrayList<ProductContentDetailVo> getSubjectWiseNotes(String subCode) {
        ArrayList<ProductContentDetailVo> NotesList = new ArrayList<>();
        Cursor cursor = null;
        // Only non-deleted content of type 07 is listed.
        String sql = "SELECT * FROM ContentStructure WHERE SubjectCode= ? and ContentTypeCode='07' and IsDeleted ='0'";
        try {

            SQLiteDatabase db = getDatabase(2);
            cursor = db.rawQuery(sql, new String[]{String.valueOf(subCode)});
            if (cursor.moveToFirst()) {
                do {
                    ProductContentDetailVo content = new ProductContentDetailVo();
                    content.setProductContentDisplayName(cursor.getString(cursor.getColumnIndex("ProductContentDisplayName")));
                    content.setProductContentFileUrl(cursor.getString(cursor.getColumnIndex("ProductContentFileUrl")));
                    content.setProductConentCode(cursor.getString(cursor.getColumnIndex("ProductContentCode")));
                    NotesList.add(content);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                closeDatabase();
            } else {
                closeDatabase();
            }
        }
        return NotesList;
    }

    @Override
    public ArrayList<ProductContentDetailVo> getSubjectWiseQuestionSets(String subCode) {
        ArrayList<ProductContentDetailVo> QuesSetList = new ArrayList<>();
        // Only non-deleted content of type 08 is listed.
        String sql = "SELECT * FROM ContentStructure WHERE SubjectCode= ? and ContentTypeCode='08' and IsDeleted ='0'";
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDatabase(2);
            cursor = db.rawQuery(sql, new String[]{String.valueOf(subCode)});
            if (cursor.moveToFirst()) {
                do {
                    ProductContentDetailVo content = new ProductContentDetailVo();
                    content.setProductContentDisplayName(cursor.getString(cursor.getColumnIndex("ProductContentDisplayName")));
                    content.setProductContentFileUrl(cursor.getString(cursor.getColumnIndex("ProductContentFileUrl")));
                    content.setProductConentCode(cursor.getString(cursor.getColumnIndex("ProductContentCode")));
                    QuesSetList.add(content);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                closeDatabase();
            } else {
                closeDatabase();
            }
        }
        return QuesSetList;
    }

    @Override
    public ArrayList<ProductContentDetailVo> getContentList(String chapterCode, String contentTypeCode, String studentUserCode) {
        ArrayList<ProductContentDetailVo> ContentList = new ArrayList<>();
        Cursor cursor = null;

        // The inner join drops content whose ModuleCode has no Module row. Both subqueries group
        // by ProductContentCode, so each content row joins at most one activity row and one test
        // row. The access and attempt counts are summed per group. Rating, VNotesData, TestStatus
        // and SolutionStatus come from one row of that group.
        String sql = " SELECT distinct c.*, s.ContentAccessCount,s.Rating,s.VNotesData, t.TestStatus,t.SolutionStatus, te.PaperTotalMarks,t.TestAttemptedCount, te.IsTextSolution, te.IsAVSolution ,te.TestUpdateStatus, m.ModuleDisplayName  FROM ContentStructure c  " +
                "inner join Module m on c.ModuleCode = m.ModuleCode  " +
                "left outer join ( select ProductContentCode, sum(ContentAccessCount) 'ContentAccessCount', Rating, VNotesData from StudentContentActivitySummaryDetails where StudentuserCode = ? group by ProductContentCode) s on c.ProductContentCode = s.ProductContentCode" +
                " left outer join (select  ProductContentCode,TestStatus, SolutionStatus, sum(TestAttemptedCount)  'TestAttemptedCount'  from TestScoreSummaryDetails  where  StudentuserCode = ? group by ProductContentCode  ) t on c.ProductContentCode =  t.ProductContentCode " +
                " left outer join Test te on te.TestCode = c.TestCode   WHERE c.ModuleCode= ? and c.ContentTypeCode= ? and c.IsDeleted ='0'";
        try {
            SQLiteDatabase db = getDatabase(2);
            // Bind order must match the query: user, user, then the chapterCode argument, which is
            // compared with c.ModuleCode, then the content type.
            cursor = db.rawQuery(sql, new String[]{String.valueOf(studentUserCode), String.valueOf(studentUserCode), String.valueOf(chapterCode), String.valueOf(contentTypeCode)});
            if (cursor.moveToFirst()) {
                do {
                    ProductContentDetailVo content = new ProductContentDetailVo();
                    content.setModuleCode(cursor.getString(cursor.getColumnIndex("ModuleCode")));
                    content.setIsAssessment(cursor.getString(cursor.getColumnIndex("IsAssessment")));
                    // The display name comes from the module, not from the content row.
                    content.setProductContentDisplayName(cursor.getString(cursor.getColumnIndex("ModuleDisplayName")));
                    content.setmTestCode(cursor.getString(cursor.getColumnIndex("TestCode")));
                    content.setmContentTypeCode(cursor.getString(cursor.getColumnIndex("ContentTypeCode")));
                    content.setChapterCode(cursor.getString(cursor.getColumnIndex("ChapterCode")));
                    content.setProductContentFileUrl(cursor.getString(cursor.getColumnIndex("ProductContentFileUrl")));
                    content.setProductConentCode(cursor.getString(cursor.getColumnIndex("ProductContentCode")));
                    content.setmDimension2(cursor.getString(cursor.getColumnIndex("Dimension2")));
                    content.setmDimension2Value(cursor.getString(cursor.getColumnIndex("Dimension2Value")));
                    content.setmDimension2Unit(cursor.getString(cursor.getColumnIndex("Dimension2Unit")));
                    content.setmDimension3(cursor.getString(cursor.getColumnIndex("Dimension3")));
                    content.setmDimension3Value(cursor.getString(cursor.getColumnIndex("Dimension3Value")));
                    content.setmDimension3Unit(cursor.getString(cursor.getColumnIndex("Dimension3Unit")));
                    content.setmContentStatus(cursor.getString(cursor.getColumnIndex("TestStatus")));
                    content.setmSolutionStatus(cursor.getString(cursor.getColumnIndex("SolutionStatus")));
                    content.setTestCategoryName(cursor.getString(cursor.getColumnIndex("TestCategoryName")));
                    content.setContentAccessCount(cursor.getString(cursor.getColumnIndex("ContentAccessCount")));
                    content.setTotalMarks(cursor.getString(cursor.getColumnIndex("PaperTotalMarks")));
                    content.setTestAttemptCount(cursor.getString(cursor.getColumnIndex("TestAttemptedCount")));
                    content.setTotalRating(cursor.getString(cursor.getColumnIndex("ProductContentTotalRating")));

                    content.setMyRating(cursor.getString(cursor.getColumnIndex("Rating")));
                    // Boolean.parseBoolean is true only for the text "true" in any case. NULL or
                    // "1" gives false.
                    content.setIsTextSolution(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("IsTextSolution"))));
                    content.setIsAvSolution(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("IsAVSolution"))));
                    content.setIsQuestionUpdated(getBoolValueOfInteger(cursor.getInt(cursor.getColumnIndex("TestUpdateStatus"))));
                    content.setIsAvChanged(getBoolValueOfInteger(cursor.getInt(cursor.getColumnIndex("ProductContentAVChanged"))));
                    String downloadState = Utility.Donullcheck(cursor.getInt(cursor.getColumnIndex("ProductContentDownloadState")) + "");
                    content.setVidDownloadStatus(downloadState);
                    // The NULL check comes first because parsing a null string throws. The catch
                    // below would then end the whole list at this row.
                    if (cursor.isNull(cursor.getColumnIndex("ProductContentVidPlayResumePos"))) {
                        content.setVideoPlayedResumePosition(0L);
                    } else {
                        content.setVideoPlayedResumePosition(Long.parseLong(cursor.getString(cursor.getColumnIndex("ProductContentVidPlayResumePos"))));
                    }
                    content.setVideoPlayedResumeWindow(Utility.Donullcheck(cursor.getInt(cursor.getColumnIndex("ProductContentVidPlayResumeWindow")) + ""));
                    // Each row runs two more queries. getVNoteList leaves the database open, and
                    // the finally block here closes it.
                    ArrayList<VNotesVo> vNoteList = getVNoteList(content.getProductConentCode(), studentUserCode);
                    content.setVNotesList(vNoteList);

                    content.setIsRevisionAdded(isRevisionAdded(content.getProductConentCode(),false));
                    ContentList.add(content);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                closeDatabase();
            } else {
                closeDatabase();
            }
        }
        return ContentList;
    }

    private ArrayList<VNotesVo> getVNoteList(String productContentCode, String userCode) {
        ArrayList<VNotesVo> VNoteList = new ArrayList<>();
        Cursor cursor = null;
        // Rows with a NULL VnoteMode are also excluded, because NULL <> 'del' is not true in SQL.
        String sql = "SELECT * FROM VNote WHERE VnoteProductContentCode = ? AND VnoteUserCode = ? AND VnoteMode <> 'del' ;";
        try {
            SQLiteDatabase db = getDatabase(2);
            cursor = db.rawQuery(sql, new String[]{String.valueOf(productContentCode), String.valueOf(userCode)});
            if (cursor.moveToFirst()) {
                do {
                    VNotesVo vnote = new VNotesVo();
                    vnote.setID(cursor.getString(cursor.getColumnIndex("VNoteID")));
                    vnote.setNoteText(cursor.getString(cursor.getColumnIndex("VNoteText")));
                    vnote.setCreatedDate(cursor.getString(cursor.getColumnIndex("VnoteDatetime")));
                    // A NULL or non-numeric value here throws. Notes read before it are returned
                    // and the rest are skipped.
                    vnote.setSeekBarProgress(Double.parseDouble(cursor.getString(cursor.getColumnIndex("VnoteSeekBarProgress"))));
                    vnote.setProductContentCode(cursor.getString(cursor.getColumnIndex("VnoteProductContentCode")));
                    // Only the stored value 1 counts as true. NULL or any other number is false.
                    vnote.setIsImportant(cursor.getInt(cursor.getColumnIndex("VnoteImportant"))==1);
                    vnote.setPosition(Double.parseDouble(cursor.getString(cursor.getColumnIndex("VnotePosition"))));
                    vnote.setTotalDuration(Double.parseDouble(cursor.getString(cursor.getColumnIndex("VNoteTotalDuraton"))));
                    vnote.setMode(cursor.getString(cursor.getColumnIndex("VnoteMode")));
                    vnote.setSynced(cursor.getInt(cursor.getColumnIndex("VnoteIsSynced"))==1);
                    VNoteList.add(vnote);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            // the database stays open here; callers close it
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return VNoteList;
    }
}
