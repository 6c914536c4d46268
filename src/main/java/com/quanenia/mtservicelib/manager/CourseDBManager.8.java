package com.quanenia.mtservicelib.manager;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.quanenia.mtservicelib.interfaces.ICourseDb;
import com.quanenia.mtservicelib.valueobjects.AttendenceSummaryVo;
import com.quanenia.mtservicelib.valueobjects.ModuleVo;

import java.util.ArrayList;
import java.util.List;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.Utility;

public class CourseDBManager implements ICourseDb {

  @Override
    public ArrayList<ModuleVo> getModuleList(String chapterCode, String topicCode, String subTopicCode, String level, String studentUserCode) {
        ArrayList<ModuleVo> moduleList = new ArrayList<ModuleVo>();
        String sql;
        String[] args;
        // level must not be null, because equals is called on it before the try block. Any value
        // other than the three named levels falls through to the module-name search.
        if (level.equals("subtopic")) {
            sql = "select distinct CS.ChapterCode,cs.LessonPlanCode,CS.TopicCode,CS.SubTopicCode,CS.ModuleCode," +
                    "CS.ProductContentAVChanged,CS.ProductContentDownloadState," +
                    "CS.ProductContentVidPlayResumeWindow,CS.ProductContentVidPlayResumePos," +
                    " M.ModuleDisplayName , CS.ContentTypeCode, sa.ContentAccessCount from " +
                    "ContentStructure CS inner join Module M " +
                    " on CS.ModuleCode = M.ModuleCode and (CS.ModuleCode!=null or CS.ModuleCode != '') " +
                    "and CS.ChapterCode = ?  " +
                    "and TopicCode= ? " +
                    "and CS.SubTopicCode = ? " +
                    "and cs.IsDeleted =0 " +
                    "and CS.ContentTypeCode in ('01','09','10','11','12')  " +
                    "left join  StudentContentActivitySummaryDetails sa on sa.ProductContentCode = CS.ProductContentCode " +
                    " and  sa.StudentUserCode = ? " +
                    " group by CS.ChapterCode,CS.TopicCode,CS.SubTopicCode,CS.ModuleCode order by M.ModuleSequenceNo;";
            // String.valueOf turns a null code into the text "null", so a null argument matches
            // nothing rather than being bound as SQL NULL.
            args = new String[]{String.valueOf(chapterCode), String.valueOf(topicCode),
                    String.valueOf(subTopicCode), String.valueOf(studentUserCode)};
        } else if (level.equals("topic")) {
            sql = "select distinct CS.ChapterCode,cs.LessonPlanCode,CS.TopicCode,CS.SubTopicCode," +
                    "CS.ModuleCode,CS.ProductContentAVChanged,CS.ProductContentDownloadState," +
                    "CS.ProductContentVidPlayResumeWindow,CS.ProductContentVidPlayResumePos," +
                    " M.ModuleDisplayName , CS.ContentTypeCode, sa.ContentAccessCount from " +
                    "ContentStructure CS inner join Module M on CS.ModuleCode = M.ModuleCode and " +
                    "(CS.ModuleCode!=null or CS.ModuleCode!='')  and (CS.SubTopicCode=null or CS.SubTopicCode='') " +
                    "and CS.ChapterCode = ? and TopicCode= ? " +
                    "and cs.IsDeleted ='0' " +
                    "and CS.ContentTypeCode in ('01','09','10','11','12')  " +
                    "left join  StudentContentActivitySummaryDetails sa on sa.ProductContentCode = CS.ProductContentCode" +
                    "  and  sa.StudentUserCode = ? " +
                    " group by CS.ChapterCode,CS.TopicCode,CS.ModuleCode order by M.ModuleSequenceNo";
            args = new String[]{String.valueOf(chapterCode), String.valueOf(topicCode),
                    String.valueOf(studentUserCode)};

        } else if (level.equals("chapter")) {
            sql = "select distinct CS.ChapterCode,cs.LessonPlanCode,CS.TopicCode,CS.SubTopicCode,CS.ModuleCode," +
                    "CS.ProductContentAVChanged,CS.ProductContentDownloadState ," +
                    "CS.ProductContentVidPlayResumeWindow,CS.ProductContentVidPlayResumePos," +
                    " M.ModuleDisplayName , CS.ContentTypeCode, sa.ContentAccessCount from ContentStructure CS inner join Module M " +
                    "on CS.ModuleCode = M.ModuleCode and (CS.TopicCode=null or CS.TopicCode='') " +
                    "and (CS.ModuleCode!=null or CS.ModuleCode!='') and CS.ChapterCode = ? " +
                    "and cs.IsDeleted ='0' and CS.ContentTypeCode in ('01','09','10','11','12') " +
                    "left join  StudentContentActivitySummaryDetails sa on sa.ProductContentCode = CS.ProductContentCode " +
                    "and sa.StudentUserCode = ? group by CS.ChapterCode,CS.ModuleCode order by M.ModuleSequenceNo";
            args = new String[]{String.valueOf(chapterCode), String.valueOf(studentUserCode)};
        } else {
            // search by module name within a subject
            sql = "select distinct CS.ChapterCode,cs.LessonPlanCode,CS.TopicCode,CS.SubTopicCode,CS.ModuleCode," +
                    "CS.ProductContentAVChanged,CS.ProductContentDownloadState ," +
                    "CS.ProductContentVidPlayResumeWindow,CS.ProductContentVidPlayResumePos," +
                    " M.ModuleDisplayName, CS.ContentTypeCode, sa.ContentAccessCount from ContentStructure CS inner join Module M " +
                    "on CS.ModuleCode = M.ModuleCode and (CS.ModuleCode!=null or CS.ModuleCode!='') and cs.IsDeleted ='0' " +
                    "and M.ModuleDisplayName like '%' || ? || '%' " +
                    " and CS.SubjectCode =?" +
                    " and CS.ContentTypeCode in ('01','09','10','11','12') " +
                    " left join  StudentContentActivitySummaryDetails sa on sa.ProductContentCode = CS.ProductContentCode" +
                    "  and  sa.StudentUserCode = ? " +
                    " left join ChapterActivation ca on ca.ChapterCode = CS.ChapterCode where ca.ChapterCode is null or ca.Status = 0 " +
                    " group by CS.ChapterCode,CS.ModuleCode order by M.ModuleSequenceNo";
            // In this branch chapterCode is bound as the module-name search text and topicCode as
            // the subject code, matching the order of the two placeholders above; studentUserCode
            // stays last.
            args = new String[]{String.valueOf(chapterCode), String.valueOf(topicCode),
                    String.valueOf(studentUserCode)};
        }
        Cursor cursor = null;

        try {

            cursor = getDatabase(2).rawQuery(sql, args);
            if (cursor.moveToFirst()) {

                do {
                    ModuleVo moduleVo = new ModuleVo();
                    moduleVo.setModuleCode(cursor.getString(cursor.getColumnIndex("ModuleCode")));
                    moduleVo.setModuleDisplayName(cursor.getString(cursor.getColumnIndex("ModuleDisplayName")));
                    // The student filter sits in the left join's ON clause, so modules the student
                    // never opened still appear, with a null count, and count as not completed.
                    String contentAccessCount = cursor.getString(cursor.getColumnIndex("ContentAccessCount"));
                    // A module is completed only when its access count is present and not "0".
                    if (!TextUtils.isEmpty(contentAccessCount) && !contentAccessCount.equals("0")) {
                        moduleVo.setIsCompleted(true);
                    } else {
                        moduleVo.setIsCompleted(false);
                    }
                    moduleVo.setIsNew(getBoolValueOfInteger(Utility.Donullcheck(cursor.getInt(cursor.getColumnIndex("ProductContentAVChanged")) + "")));
                    moduleVo.setVideoDownloadState(Utility.Donullcheck(cursor.getInt(cursor.getColumnIndex("ProductContentDownloadState")) + ""));

                    // A NULL resume position means no playback was saved, so the module starts
                    // from 0.
                    if (cursor.isNull(cursor.getColumnIndex("ProductContentVidPlayResumePos")))
                        moduleVo.setVideoPlayedResumePosition(0L);
                    else
                        moduleVo.setVideoPlayedResumePosition(Long.parseLong(cursor.getString(cursor.getColumnIndex("ProductContentVidPlayResumePos"))));
                    moduleVo.setVideoPlayedResumeWindow(Utility.Donullcheck(cursor.getInt(cursor.getColumnIndex("ProductContentVidPlayResumeWindow")) + ""));
                    moduleVo.setContentCode(cursor.getString(cursor.getColumnIndex("ContentTypeCode")));
                    moduleList.add(moduleVo);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return moduleList;

    }




    /**
     * Values are inlined as quoted literals instead of bound arguments. Returns "" when the
     * content type or page type matches no branch; a null pageType throws at the first equals
     * call.
     */
    private String getQuery(
            MTConstants.ContentType contentCode, MTConstants.PageType pageType, String lessonPlanCode,
            String chapterCode, String subjectCode, String productTypeCode,
            String moduleCode, String productContentCode) {
        String query = "";

        if (contentCode == MTConstants.ContentType.AVLEC
                || contentCode == MTConstants.ContentType.TAT) {
            if (pageType.equals("timetable")){
                query = "select cs.* from  ContentStructure cs  where ContentTypeCode='"
                        + contentCode+ "' and ModuleCode=" + quote(moduleCode)
                        + " and cs.IsDeleted ='0'";
            }
            else if (pageType == MTConstants.PageType.COURSE_STRUCTURE) {
                query = "select cs.* from  ContentStructure cs where cs.ContentTypeCode='"
                        + contentCode + "' and cs.ModuleCode=" + quote(moduleCode)
                        + " and cs.IsDeleted ='0'";
            }
            else if (pageType == MTConstants.PageType.LESSON_PLAN) {
                query = "select cs.*,act.ContentAccessCount from  ContentStructure cs left join StudentContentActivitySummaryDetails act on act.ProductContentCode = cs.ProductContentCode where cs.ContentTypeCode='"
                        + contentCode
                        + "'  and cs.LessonPlanCode="
                        + quote(lessonPlanCode)
                        + "  and cs.ModuleCode="
                        + quote(moduleCode)
                        + " and cs.IsDeleted ='0'";
            }
        } else if (contentCode == MTConstants.ContentType.EOM) {
            if (pageType.equals("timetable")){
                query = "select cs.* , t.* t from ContentStructure cs inner join Test t ON cs.TestCode=t.TestCode where ContentTypeCode='"
                        + contentCode
                        + "' and ModuleCode="
                        + quote(moduleCode) + " and cs.IsDeleted ='0'";
            }
            else if (pageType == MTConstants.PageType.COURSE_STRUCTURE ) {

                query = "select distinct cs.* , t.*,eom.TestAttemptedCount from ContentStructure cs inner join Test t ON cs.TestCode=t.TestCode left join EOmTestScoreSummaryDetails eom on eom.TestCode = cs.TestCode where ContentTypeCode='"
                        + contentCode
                        + "' and ModuleCode="
                        + quote(moduleCode)
                        + " and cs.IsDeleted ='0' Order By cs.ProductContentCode";
            } else if (pageType == MTConstants.PageType.LESSON_PLAN) {
                query = "select distinct cs.* , t.*,eom.TestAttemptedCount from ContentStructure cs inner join Test t ON cs.TestCode=t.TestCode left join EOmTestScoreSummaryDetails eom on eom.TestCode = cs.TestCode where ContentTypeCode='"
                        + contentCode
                        + "' and LessonPlanCode="
                        + quote(lessonPlanCode)
                        + "  and ModuleCode="
                        + quote(moduleCode)
                        + " and cs.IsDeleted ='0' Order By cs.ProductContentCode";
            }
        } else if (contentCode == MTConstants.ContentType.EOCClASS
                || contentCode == MTConstants.ContentType.EOCHOME
                || contentCode == MTConstants.ContentType.EOL) {

            if (pageType.equals("timetable")){
                query = "select cs.* , t.* from ContentStructure cs inner join Test t ON cs.TestCode=t.TestCode  where ContentTypeCode='"
                        + contentCode
                        + "' and cs.IsDeleted ='0' Order By cs.ProductContentCode ";
            }
            else if (pageType == MTConstants.PageType.COURSE_STRUCTURE ) {
                // End-of-lesson and end-of-chapter tests read attempt counts from separate summary
                // tables; both keep the same column name so callers read them the same way.
                if (contentCode == MTConstants.ContentType.EOL)
                    query = "select distinct cs.* , t.*,eol.TestAttemptedCount  from ContentStructure cs inner join Test t ON cs.TestCode=t.TestCode left join EOLObjTestScoreSummaryDetails eol on eol.TestCode = cs.TestCode  where ContentTypeCode='"
                            + contentCode
                            + "' and ChapterCode="
                            + quote(chapterCode)
                            + " and cs.IsDeleted ='0' Order By cs.ProductContentCode";
                else
                    query = "select distinct cs.* , t.*,eoc.TestAttemptedCount  from ContentStructure cs inner join Test t ON cs.TestCode=t.TestCode left join EOCObjTestScoreSummaryDetails eoc on eoc.TestCode = cs.TestCode  where ContentTypeCode='"
                            + contentCode
                            + "' and ChapterCode="
                            + quote(chapterCode)
                            + " and cs.IsDeleted ='0' Order By cs.ProductContentCode";

            } else if (pageType == MTConstants.PageType.LESSON_PLAN) {
                if (contentCode == MTConstants.ContentType.EOL)
                    query = "select distinct cs.* , t.*,eol.TestAttemptedCount  from ContentStructure cs inner join Test t ON cs.TestCode=t.TestCode left join EOLObjTestScoreSummaryDetails eol on eol.TestCode = cs.TestCode  where ContentTypeCode='"
                            + contentCode
                            + "' and LessonPlanCode="
                            + quote(lessonPlanCode)
                            + "  and cs.ProductContentCode="
                            + quote(productContentCode)
                            + " and cs.IsDeleted ='0' Order By cs.ProductContentCode";
                else
                    query = "select distinct cs.* , t.*,eoc.TestAttemptedCount  from ContentStructure cs inner join Test t ON cs.TestCode=t.TestCode left join EOCObjTestScoreSummaryDetails eoc on eoc.TestCode = cs.TestCode  where ContentTypeCode='"
                            + contentCode
                            + "' and LessonPlanCode="
                            + quote(lessonPlanCode)
                            + "  and cs.ProductContentCode="
                            + quote(productContentCode)
                            + " and cs.IsDeleted ='0' Order By cs.ProductContentCode";
            }


        }

        return query;
    }

    /**
     * sqlEscapeString wraps the value in single quotes and doubles any embedded quote, so a module
     * code such as O'Neil becomes 'O''Neil'. A null value becomes the literal 'null'.
     */
    private static String quote(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

   @Override
   public String getProductContentFileUrl(String productContentCode) {
        String contentUrl = "";
        String query = "SELECT ProductContentFileUrl FROM ContentStructure WHERE ProductContentCode = ?";
        Cursor cursor = null;
        try {
            cursor = getDatabase(2).rawQuery(query, new String[]{String.valueOf(productContentCode)});
            // Only the first matching row is used. The method returns "" when nothing matches and
            // null when the stored URL is NULL.
            if (cursor.moveToFirst())
                contentUrl = cursor.getString(cursor.getColumnIndex("ProductContentFileUrl"));

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            // This method releases the database after each lookup.
            closeDatabase();
        }
        return contentUrl;
    }

 @Override
 public String getTestSummaryDetails(String productContentCode, String studentUserCode) {
        String summary = "";
        // The result joins six comma-separated fields: best score, marks of the earliest attempt,
        // marks of the latest attempt, attempt count, then the detail ids of the earliest and
        // latest attempts. With no attempts the inner joins match nothing and the method returns
        // "".
        String sql = "select s.TestBestScoreObtained,i2.MarksObtained, i.MarksObtained, " +
                "s.TestAttemptedCount ,i2.TestScoreIndividualDetailsId,i.TestScoreIndividualDetailsId " +
                "from (select max(Marksobtained) 'TestBestScoreObtained', " +
                "min(AttemptedTestDate) 'Mi', Max(AttemptedTestDate) 'Mx', count(1) 'TestAttemptedCount' " +
                "from TestScoreIndividualDetails where  StudentuserCode = ? " +
                " and ProductContentCode = ?) " +
                "s  inner join TestScoreIndividualDetails i on s.Mx = i.AttemptedTestDate " +
                "and i.StudentuserCode = ? " +
                " and i.ProductContentCode = ? " +
                " inner join TestScoreIndividualDetails i2 on i2.AttemptedTestDate = s.Mi " +
                "and i2.StudentuserCode = ? " +
                " and i2.ProductContentCode = ? ;";
        String user = String.valueOf(studentUserCode);
        String content = String.valueOf(productContentCode);
        Cursor cursor = null;
        try {
            cursor = getDatabase(2).rawQuery(sql, new String[]{user, content, user, content, user, content});
            if (cursor.moveToFirst()) {
                do {
                    // Every matching row overwrites the string, so if several attempts share a
                    // first or latest date, the last row read wins. A NULL column is appended as
                    // the text "null".
                    summary = cursor.getString(0) + "," + cursor.getString(1) + "," + cursor.getString(2) + "," + cursor.getString(3) + "," + cursor.getString(4) + "," + cursor.getString(5);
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
        return summary;
    }

    @Override
    public ArrayList<AttendenceSummaryVo> getAttendenceSummaryList(String userCode, String fromDate, String toDate, int attendanceType) {
        ArrayList<AttendenceSummaryVo> summaryList = new ArrayList<AttendenceSummaryVo>();
        // Both dates are needed to build a per-day list; if either is empty, the whole summary for
        // the attendance type is returned instead.
        if (!TextUtils.isEmpty(fromDate) && !TextUtils.isEmpty(toDate)) {
            // one summary per day in the requested range
            List<String> dates = Utility.getDates(fromDate, toDate);
            // A null or empty date list yields an empty result.
            if (dates != null && dates.size() > 0) {
                for (int index = 0; index < dates.size(); index++) {
                    AttendenceSummaryVo summaryVo = getAttendenceSummaryVo(dates.get(index), attendanceType, userCode);
                    // Days without a summary are left out, so the list can be shorter than the
                    // date range.
                    if (summaryVo != null) {
                        summaryList.add(summaryVo);
                    }
                }
            }
        } else {
            summaryList = getAllAttendenceSummaryList(attendanceType, userCode);
        }
        return summaryList;
    }
}
