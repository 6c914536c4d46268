package com.quanenia.mtservicelib.manager;

import android.database.Cursor;
import android.text.TextUtils;
import com.quanenia.mtservicelib.interfaces.ICourseDb;
import com.quanenia.mtservicelib.valueobjects.LectureVo;
import com.quanenia.mtservicelib.valueobjects.LessonPlanVo;
import com.quanenia.mtservicelib.valueobjects.ProductContentDetailVo;
import com.quanenia.mtservicelib.valueobjects.QuestionVo;

import java.util.ArrayList;
import lorritra.lorritra.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseDBManager implements ICourseDb {


    /**
     * Builds one QuestionVo per row of the given query. The query must return every column read
     * below. Image names inside the text fields are swapped for their sources from
     * QuestionImageTable.
     */
    ArrayList<QuestionVo> getQuestionAttemptList(String query) {
        ArrayList<QuestionVo> questionVos = null;
        Cursor cursor = null;
        try {
            cursor = getDatabase(2).rawQuery(query, null);
            // The list stays null when the query returns no rows, so callers get null rather than
            // an empty list.
            if (cursor != null && cursor.getCount() > 0) {
                questionVos = new ArrayList<>();
            }
            if (cursor.moveToFirst()) {
                do {
                    QuestionVo quesDet = new QuestionVo();
                    quesDet.setQuestionCode(cursor.getString(cursor.getColumnIndex("QuestionCode")));
                    quesDet.setQuestionText(cursor.getString(cursor.getColumnIndex("QuestionText")));
                    quesDet.setQuestionType(cursor.getString(cursor.getColumnIndex("QuestionType")));
                    quesDet.setOption1(checkNullValues(cursor.getString(cursor.getColumnIndex("Option1"))));
                    quesDet.setOption2(checkNullValues(cursor.getString(cursor.getColumnIndex("Option2"))));
                    quesDet.setOption3(checkNullValues(cursor.getString(cursor.getColumnIndex("Option3"))));
                    quesDet.setOption4(checkNullValues(cursor.getString(cursor.getColumnIndex("Option4"))));
                    quesDet.setOption5(checkNullValues(cursor.getString(cursor.getColumnIndex("Option5"))));
                    quesDet.setOption6(checkNullValues(cursor.getString(cursor.getColumnIndex("Option6"))));
                    quesDet.setAnswerText(cursor.getString(cursor.getColumnIndex("AnswerText")));
                    quesDet.setRightAns(cursor.getString(cursor.getColumnIndex("RightAns")));
                    quesDet.setSelectedOptionNo(checkNullValues(cursor.getString(cursor.getColumnIndex("AttemptedAnswer"))));
                    quesDet.setQuestionDuration(Utility.Donullcheck(cursor.getString(cursor.getColumnIndex("QuestionDuration"))));
                    quesDet.setUserAnswerOrder(cursor.getString(cursor.getColumnIndex("AnswerOrderSeq")));
                    quesDet.setIsSkip(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("IsQuestionSkipped"))));
                    quesDet.setProductContentCodeAV(cursor.getString(cursor.getColumnIndex("ProductContentCodeAV")));
                    quesDet.setStartTime(cursor.getString(cursor.getColumnIndex("StartTime")));
                    quesDet.setEndTime(cursor.getString(cursor.getColumnIndex("EndTime")));
                    quesDet.setExplanation(checkNullValues(cursor.getString(cursor.getColumnIndex("Explanation"))));
                    quesDet.setParagraphText(checkNullValues(cursor.getString(cursor.getColumnIndex("ParagraphText"))));
                    quesDet.setInstructions(checkNullValues(cursor.getString(cursor.getColumnIndex("Instructions"))));
                    quesDet.setMatchA(checkNullValues(cursor.getString(cursor.getColumnIndex("MatchA"))));
                    quesDet.setMatchB(checkNullValues(cursor.getString(cursor.getColumnIndex("MatchB"))));
                    quesDet.setMatchC(checkNullValues(cursor.getString(cursor.getColumnIndex("MatchC"))));

                    if (!TextUtils.isEmpty(quesDet.getSelectedOptionNo())) {
                        quesDet.setIsSubmit(true);
                    } else {
                        quesDet.setIsSkip(true);
                    }

                    Cursor quesImageCursor = null;
                    String quesImageQuery = "select ImageName,DataUri from QuestionImageTable where QuestionCode = ? ";
                    // The images are looked up per question, so each question adds one extra query
                    // for its QuestionCode.
                    quesImageCursor = getDatabase(2).rawQuery(quesImageQuery, new String[]{String.valueOf(quesDet.getQuestionCode())});
                    if (quesImageCursor.moveToFirst()) {
                        do {
                            String imageName = quesImageCursor.getString(quesImageCursor.getColumnIndex("ImageName"));
                            String dataUri = quesImageCursor.getString(quesImageCursor.getColumnIndex("DataUri"));

                            if (quesDet.getParagraphText() != null && quesDet.getParagraphText().contains(imageName)) {
                                // Each image name is replaced by the text between the first two
                                // double quotes of DataUri. For example, a DataUri of <img
                                // src="a.png"> splits into "<img src=", "a.png" and ">", so
                                // srcText[1] is "a.png". A DataUri with no double quote throws
                                // here, and the outer catch then returns only the questions added
                                // before this one.
                                String[] srcText = dataUri.split("\"");
                                quesDet.setParagraphText(quesDet.getParagraphText().replace(imageName, srcText[1]));
                            }
                            if (quesDet.getQuestionText() != null && quesDet.getQuestionText().contains(imageName)) {
                                String[] srcText = dataUri.split("\"");
                                quesDet.setQuestionText(quesDet.getQuestionText().replace(imageName, srcText[1]));
                            }
                            if (quesDet.getOption1() != null && quesDet.getOption1().contains(imageName)) {
                                String[] srcText = dataUri.split("\"");
                                quesDet.setOption1(quesDet.getOption1().replace(imageName, srcText[1]));
                            }
                            if (quesDet.getOption2() != null && quesDet.getOption2().contains(imageName)) {
                                String[] srcText = dataUri.split("\"");
                                quesDet.setOption2(quesDet.getOption2().replace(imageName, srcText[1]));
                            }
                            if (quesDet.getOption3() != null && quesDet.getOption3().contains(imageName)) {
                                String[] srcText = dataUri.split("\"");
                                quesDet.setOption3(quesDet.getOption3().replace(imageName, srcText[1]));
                            }
                            if (quesDet.getOption4() != null && quesDet.getOption4().contains(imageName)) {
                                String[] srcText = dataUri.split("\"");
                                quesDet.setOption4(quesDet.getOption4().replace(imageName, srcText[1]));
                            }
                            if (quesDet.getOption5() != null && quesDet.getOption5().contains(imageName)) {
                                String[] srcText = dataUri.split("\"");
                                quesDet.setOption5(quesDet.getOption5().replace(imageName, srcText[1]));
                            }
                            if (quesDet.getOption6() != null && quesDet.getOption6().contains(imageName)) {
                                String[] srcText = dataUri.split("\"");
                                quesDet.setOption6(quesDet.getOption6().replace(imageName, srcText[1]));
                            }
                            if (quesDet.getExplanation() != null && quesDet.getExplanation().contains(imageName)) {
                                String[] srcText = dataUri.split("\"");
                                quesDet.setExplanation(quesDet.getExplanation().replace(imageName, srcText[1]));
                            }
                            if (quesDet.getMatchA() != null && quesDet.getMatchA().contains(imageName)) {
                                String[] srcText = dataUri.split("\"");
                                quesDet.setMatchA(quesDet.getMatchA().replace(imageName, srcText[1]));
                            }
                            if (quesDet.getMatchB() != null && quesDet.getMatchB().contains(imageName)) {
                                String[] srcText = dataUri.split("\"");
                                quesDet.setMatchB(quesDet.getMatchB().replace(imageName, srcText[1]));
                            }
                            if (quesDet.getMatchC() != null && quesDet.getMatchC().contains(imageName)) {
                                String[] srcText = dataUri.split("\"");
                                quesDet.setMatchC(quesDet.getMatchC().replace(imageName, srcText[1]));
                            }
                        } while (quesImageCursor.moveToNext());
                    }
                    // A question is added only after all its image replacements, so the list never
                    // holds a half-replaced question.
                    questionVos.add(quesDet);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            // errors leave the questions read so far
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            // This runs even when reading throws, after the cursor is closed.
            closeDatabase();
        }
        return questionVos;
    }


    @Override
    public ArrayList<LectureVo> getDateWiseLectureDetails(String tableDate, int appType) {
        String query = "";
        String[] queryArgs;
        if (appType == 1) {
            query = " select distinct t.TeacherName, t.TeacherCode," +
                    "t.StartTime, t.StopTime,t.TimeTableId,t.IsCancelled, s.SubjectDisplayName," +
                    "s.SubjectName, s.SubjectCode, l.LessonPlanCode ," +
                    "l.LessonPlanName, l.LessonPlanDisplayName , l.LessonPlanDesc, l.IsEOC , l.IsDeleted ,c.ChapterDisplayName " +
                    "from TimeTable t  " +
                    "inner join Subject  s on t.SubjectCode = s.SubjectCode " +
                    "inner join Chapter  c on t.ChapterCode = c.ChapterCode " +
                    "inner join LESSONPLAN l on t.LessonPlanCode = l.LessonPlanCode " +
                    "where StartTime LIKE '%' || ? || '%' and t.IsDeleted= '0'  order by StartTime";
            queryArgs = new String[]{String.valueOf(tableDate)};
        } else if (appType == 2) {
            query = "select distinct t.TeacherName, t.TeacherCode," +
                    "t.StartTime, t.StopTime,t.TimeTableId,t.IsCancelled, s.SubjectDisplayName,s.SubjectName," +
                    "s.SubjectCode, clp.LPCode as LessonPlanCode , clp.LPName as LessonPlanName," +
                    " clp.LPDisplayName as LessonPlanDisplayName , clp.LPDescription as LessonPlanDesc , clp.ModuleJSON as IsEOC, null as IsDeleted,c.ChapterDisplayName " +
                    "from TimeTable t  inner join Subject  s on t.SubjectCode = s.SubjectCode inner join Chapter  c on t.ChapterCode = c.ChapterCode " +
                    "inner join CustomLessonPlan clp on t.LessonPlanCode = clp.LPCode " +
                    "where StartTime LIKE '%' || ? || '%' and t.IsDeleted= '0'  order by StartTime";
            queryArgs = new String[]{String.valueOf(tableDate)};
        } else {
            // The outer select exists so that one ORDER BY applies to the whole union. The second
            // branch needs no aliases because a union takes its column names from the first
            // select.
            query = "select TeacherName,TeacherCode,StartTime,StopTime,TimeTableId,IsCancelled,SubjectDisplayName,SubjectName,SubjectCode,LessonPlanCode,LessonPlanName,LessonPlanDisplayName,LessonPlanDesc,IsEOC,IsDeleted,ChapterDisplayName from (" +
                    "select distinct t.TeacherName, t.TeacherCode," +
                    "t.StartTime, t.StopTime,t.TimeTableId,t.IsCancelled, s.SubjectDisplayName," +
                    "s.SubjectName, s.SubjectCode, l.LessonPlanCode ," +
                    "l.LessonPlanName, l.LessonPlanDisplayName , l.LessonPlanDesc, l.IsEOC , l.IsDeleted ,c.ChapterDisplayName " +
                    "from TimeTable t  " +
                    "inner join Subject  s on t.SubjectCode = s.SubjectCode " +
                    "inner join Chapter  c on t.ChapterCode = c.ChapterCode " +
                    "inner join LESSONPLAN l on t.LessonPlanCode = l.LessonPlanCode " +
                    "where StartTime LIKE '%' || ? || '%' and t.IsDeleted= '0' " +
                    "union " +
                    "select distinct t.TeacherName, t.TeacherCode," +
                    "t.StartTime, t.StopTime,t.TimeTableId,t.IsCancelled, s.SubjectDisplayName,s.SubjectName," +
                    "s.SubjectCode, clp.LPCode , clp.LPName," +
                    " clp.LPDisplayName , clp.LPDescription, clp.ModuleJSON , null as IsDeleted,c.ChapterDisplayName " +
                    "from TimeTable t  inner join Subject  s on t.SubjectCode = s.SubjectCode inner join Chapter  c on t.ChapterCode = c.ChapterCode " +
                    "inner join CustomLessonPlan clp on t.LessonPlanCode = clp.LPCode " +
                    "where StartTime LIKE '%' || ? || '%' and t.IsDeleted= '0'  ) " +
                    "order by StartTime";
            // The union query has two placeholders, so the date is bound twice in order.
            queryArgs = new String[]{String.valueOf(tableDate), String.valueOf(tableDate)};
        }
        ArrayList<LectureVo> lectureVoArrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getDatabase(2).rawQuery(query, queryArgs);
            if (cursor.moveToFirst()) {
                do {
                    LectureVo lectureVo = new LectureVo();
                    lectureVo.setTeacherCode(cursor.getString(cursor.getColumnIndex("TeacherCode")));
                    lectureVo.setTeacherName(cursor.getString(cursor.getColumnIndex("TeacherName")));
                    lectureVo.setSubjectCode(cursor.getString(cursor.getColumnIndex("SubjectCode")));
                    lectureVo.setSubjectDisplayName(cursor.getString(cursor.getColumnIndex("SubjectDisplayName")));
                    lectureVo.setSubjectName(cursor.getString(cursor.getColumnIndex("SubjectName")));
                    lectureVo.setStartTime(cursor.getString(cursor.getColumnIndex("StartTime")));
                    lectureVo.setStopTime(cursor.getString(cursor.getColumnIndex("StopTime")));
                    lectureVo.setLectureCode(cursor.getString(cursor.getColumnIndex("TimeTableId")));
                    lectureVo.setIsCancelled(cursor.getString(cursor.getColumnIndex("IsCancelled")).equalsIgnoreCase("true") ? true : false);
                    lectureVo.setChapterName(cursor.getString(cursor.getColumnIndex("ChapterDisplayName")));
                    LessonPlanVo lessonPlanVo = new LessonPlanVo();
                    lessonPlanVo.setLessonPlanCode((cursor.getString(cursor.getColumnIndex("LessonPlanCode"))));
                    lessonPlanVo.setLessonPlanName(cursor.getString(cursor.getColumnIndex("LessonPlanName")));
                    lessonPlanVo.setLessonPlanDisplayName(cursor.getString(cursor.getColumnIndex("LessonPlanDisplayName")));
                    lessonPlanVo.setLessonPlanDesc(cursor.getString(cursor.getColumnIndex("LessonPlanDesc")));
                    // IsEOC holds either a boolean flag or, for custom lesson plans, the module JSON
                    if (cursor.getString(cursor.getColumnIndex("IsEOC")).length() > 1) {
                        lessonPlanVo.setModuleJson(cursor.getString(cursor.getColumnIndex("IsEOC")));
                        // The same JSON is split twice: entries at location CLOC01 go to the home
                        // list, and those at CLOC02 go to the class list.
                        lessonPlanVo.setHomeModuleList(parseModuleJson(lessonPlanVo.getModuleJson(), "CLOC01"));
                        lessonPlanVo.setClassModuleList(parseModuleJson(lessonPlanVo.getModuleJson(), "CLOC02"));
                    } else
                        lessonPlanVo.setIsEoc(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("IsEOC"))));
                    lectureVo.setLessonPlanVo(lessonPlanVo);
                    lectureVoArrayList.add(lectureVo);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            // errors leave the lectures read so far
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            closeDatabase();
        }
        return lectureVoArrayList;
    }

    /**
     * Returns the entries whose LocationCode equals methodType and whose ContentTypeCode is not
     * "02". Malformed JSON is logged, and the entries collected before the error are still
     * returned.
     */
    private ArrayList<ProductContentDetailVo> parseModuleJson(String moduleJson, String methodType) {
        ArrayList<ProductContentDetailVo> arrayList = new ArrayList<>();
        try {

            JSONArray jsonArray = new JSONArray(moduleJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                ProductContentDetailVo productContentDetailVo = new ProductContentDetailVo();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (Utility.checkKeyExists(jsonObject, "ModuleCode"))
                    productContentDetailVo.setModuleCode(jsonObject.getString("ModuleCode"));
                if (Utility.checkKeyExists(jsonObject, "ProductContentCode"))
                    productContentDetailVo.setProductConentCode(jsonObject.getString("ProductContentCode"));
                if (Utility.checkKeyExists(jsonObject, "LocationCode"))
                    productContentDetailVo.setContentLocationCode(jsonObject.getString("LocationCode"));
                if (Utility.checkKeyExists(jsonObject, "ContentTypeCode"))
                    productContentDetailVo.setmContentTypeCode(jsonObject.getString("ContentTypeCode"));

                // Entries missing a key keep whatever default ProductContentDetailVo gives that
                // field. Which default that is decides whether they pass this test.
                if (productContentDetailVo.getContentLocationCode().equals(methodType) && !productContentDetailVo.getContentTypeCode().equals("02")) {
                    arrayList.add(productContentDetailVo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    @Override
    public String isLectureScheduled(String lectureDate, int appType) {
        String query = "";
        String stopTime = "";
        if (appType == 1) {
            query = "select t.StopTime " +
                    " from TimeTable t " +
                    " inner join LESSONPLAN l on t.LessonPlanCode = l.LessonPlanCode " +
                    " where t.StartTime LIKE '%' || ? || '%' and t.IsDeleted= '0' order by t.StopTIme desc";
        } else if (appType == 2) {
            query = "select t.StopTime " +
                    " from TimeTable t  " +
                    "inner join CustomLessonPlan l on t.LessonPlanCode = l.LPCode  " +
                    "where t.StartTime LIKE '%' || ? || '%' and t.IsDeleted= '0' order by t.StopTIme desc";
        } else {
            // With left joins, every non-deleted timetable row on the date counts, whether or not
            // it has a lesson plan of either kind.
            query = "select t.StopTime  " +
                    "from TimeTable t  " +
                    "left join LESSONPLAN l on t.LessonPlanCode = l.LessonPlanCode  " +
                    "left join CustomLessonPlan l on t.LessonPlanCode = l.LPCode  " +
                    "where t.StartTime LIKE '%' || ? || '%' and t.IsDeleted= '0' order by t.StopTIme desc";
        }
        Cursor cursor = null;
        try {
            cursor = getDatabase(2).rawQuery(query, new String[]{String.valueOf(lectureDate)});
            // If there are no rows, stopTime keeps its empty-string default.
            if (cursor.getCount() != 0) {
                if (cursor.moveToFirst()) {
                    stopTime = cursor.getString(0);
                }
            }
        } catch (Exception ex) {
            // errors leave the stop time empty
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            closeDatabase();
        }
        return stopTime;
    }

    @Override
    public LectureVo getStudentLectureDetails(String lectureDetailCode) {

        LectureVo lectureVo = new LectureVo();

        String loadStudent = "select a.InTime, a.OutTime, a.Reason, a.CreatedOn, a.Status " +
                " from StudentLectureAttendanceDetails a where LectureDetailsCode = ? ;";

        Cursor cursor = null;
        try {
            cursor = getDatabase(2).rawQuery(loadStudent, new String[]{String.valueOf(lectureDetailCode)});
            if (cursor.moveToFirst()) {
                // Each row overwrites the same fields, so with several attendance rows the last
                // row read wins.
                do {
                    lectureVo.setInTime(cursor.getString(cursor.getColumnIndex("InTime")));
                    lectureVo.setOutTime(cursor.getString(cursor.getColumnIndex("OutTime")));
                    lectureVo.setFeedback(cursor.getString(cursor.getColumnIndex("Reason")));
                    lectureVo.setCreatedOn(cursor.getString(cursor.getColumnIndex("CreatedOn")));


                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // errors leave the details read so far
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            closeDatabase();
        }
        return lectureVo;
    }


}
