package com.quanenia.mtservicelib.manager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import com.quanenia.mtservicelib.interfaces.ICourseDb;
import com.quanenia.mtservicelib.valueobjects.ProductContentDetailVo;
import com.quanenia.mtservicelib.valueobjects.QuestionVo;
import com.quanenia.mtservicelib.valueobjects.TestVo;

import java.util.ArrayList;

public class CourseDBManager implements ICourseDb
{

    @Override
    public ArrayList<ProductContentDetailVo> getContentChapterWiseTestList(String chapterCode, String contentTypeCode,String courseCode,String studentCode,String centerCode,String batchCode)
    {

        String query = " SELECT distinct c.*,t.TestStatus,t.SolutionStatus, te.PaperTotalMarks,t.TestAttemptedCount" +
                "  FROM ContentStructure c  left outer join " +
                "(select  ProductContentCode,TestStatus, SolutionStatus, sum(TestAttemptedCount)  'TestAttemptedCount' from TestScoreSummaryDetails  where  StudentuserCode = ? and " +
                "CenterCode = ? and BatchCode = ? group by ProductContentCode  ) t on c.ProductContentCode =  t.ProductContentCode  left outer join Test te on te.TestCode = c.TestCode" +
                "  WHERE c.ChapterCode=? and c.ContentTypeCode in (" + contentTypeCode + ") and c.IsDeleted ='0'";
        String[] args = new String[]{studentCode, centerCode, batchCode, chapterCode};
        if (!TextUtils.isEmpty(contentTypeCode)) {
            if (contentTypeCode.equals("02")) {
                query = " SELECT distinct c.*,t.TestStatus,t.SolutionStatus, te.PaperTotalMarks,t.TestAttemptedCount, m.ModuleDisplayName" +
                        "   FROM ContentStructure c  inner join Module m on c.ModuleCode = m.ModuleCode  left outer join" +
                        " (select  ProductContentCode,TestStatus, SolutionStatus, sum(TestAttemptedCount)  'TestAttemptedCount' from TestScoreSummaryDetails  where  StudentuserCode = ? " +
                        "and CenterCode = ? and BatchCode = ? group by ProductContentCode  ) t on c.ProductContentCode =  t.ProductContentCode  left outer join Test te on te.TestCode = c.TestCode " +
                        " WHERE c.ChapterCode=? and c.ContentTypeCode=? and c.IsDeleted ='0'";
                args = new String[]{studentCode, centerCode, batchCode, chapterCode, contentTypeCode};
            }
        }
        Cursor cur = null;
        ArrayList<ProductContentDetailVo> ChapterList = new ArrayList<ProductContentDetailVo>();
        try {

            cur = getDatabase(2).rawQuery(query, args);
            if (cur.moveToFirst()) {
                do {
                    ProductContentDetailVo mCourseVo = new ProductContentDetailVo();
                    mCourseVo.setModuleCode(cur.getString(cur.getColumnIndex("ModuleCode")));
                    mCourseVo.setIsAssessment(cur.getString(cur.getColumnIndex("IsAssessment")));
                    try {
                    mCourseVo.setProductContentDisplayName(cur.getString(cur.getColumnIndex("ModuleDisplayName")));
                    }
                    catch (Exception e)
                    {
                        mCourseVo.setProductContentDisplayName(cur.getString(cur.getColumnIndex("ProductContentDisplayName")));
                    }
                    mCourseVo.setmTestCode(cur.getString(cur.getColumnIndex("TestCode")));
                    mCourseVo.setmContentTypeCode(cur.getString(cur.getColumnIndex("ContentTypeCode")));
                    mCourseVo.setChapterCode(cur.getString(cur.getColumnIndex("ChapterCode")));
                    mCourseVo.setProductContentFileUrl(cur.getString(cur.getColumnIndex("ProductContentFileUrl")));
                    mCourseVo.setProductConentCode(cur.getString(cur.getColumnIndex("ProductContentCode")));
                    mCourseVo.setmDimension2(cur.getString(cur.getColumnIndex("Dimension2")));
                    mCourseVo.setmDimension2Value(cur.getString(cur.getColumnIndex("Dimension2Value")));
                    mCourseVo.setmDimension2Unit(cur.getString(cur.getColumnIndex("Dimension2Unit")));
                    mCourseVo.setmDimension3(cur.getString(cur.getColumnIndex("Dimension3")));
                    mCourseVo.setmDimension3Value(cur.getString(cur.getColumnIndex("Dimension3Value")));
                    mCourseVo.setmDimension3Unit(cur.getString(cur.getColumnIndex("Dimension3Unit")));
                    mCourseVo.setmContentStatus(cur.getString(cur.getColumnIndex("TestStatus")));
                    mCourseVo.setmSolutionStatus(cur.getString(cur.getColumnIndex("SolutionStatus")));
                    mCourseVo.setTestCategoryName(cur.getString(cur.getColumnIndex("TestCategoryName")));
                    mCourseVo.setTotalMarks(cur.getString(cur.getColumnIndex("PaperTotalMarks")));
                    mCourseVo.setTestAttemptCount(cur.getString(cur.getColumnIndex("TestAttemptedCount")));
                    mCourseVo.setTotalRating(cur.getString(cur.getColumnIndex("ProductContentTotalRating")));


                    ChapterList.add(mCourseVo);

                } while (cur.moveToNext());
            }
        }
        catch (Exception e) {

        } finally {
            if (cur != null && cur.isClosed() == false) {
                cur.close();

            }
            closeDatabase();
        }
        return ChapterList;
    }

    @Override
    public ArrayList<QuestionVo> getQuestionList(String testQCodes) {
        String query = "select distinct QuestionCode,QuestionText,QuestionType," +
                "Option1,Option2,Option3,Option4,Option5,Option6," +
                "RightAns,WrongAns,SkipMarks,ParagraphText,IsTextualExpl,IsAVExpl,AnswerText,Explanation," +
                "ProductContentCodeAV,ProductContentCodeTAT,StartTime,EndTime,Instructions," +
                "MatchA,MatchB,MatchC from Question where QuestionCode in (  " + testQCodes + " )";

        ArrayList<QuestionVo> mQuestionVos = new ArrayList<QuestionVo>();
        Cursor cursor = null;
        try {
            cursor = getDatabase(2).rawQuery(query, null);

            if (cursor.moveToFirst()) {
                do {
                    QuestionVo mQuestionVo = new QuestionVo();
                    mQuestionVo.setQuestionCode(cursor.getString(cursor.getColumnIndex("QuestionCode")));
                    mQuestionVo.setQuestionText(cursor.getString(cursor.getColumnIndex("QuestionText")));
                    mQuestionVo.setQuestionType(cursor.getString(cursor.getColumnIndex("QuestionType")));
                    mQuestionVo.setOption1(checkNullValues(cursor.getString(cursor.getColumnIndex("Option1"))));
                    mQuestionVo.setOption2(checkNullValues(cursor.getString(cursor.getColumnIndex("Option2"))));
                    mQuestionVo.setOption3(checkNullValues(cursor.getString(cursor.getColumnIndex("Option3"))));
                    mQuestionVo.setOption4(checkNullValues(cursor.getString(cursor.getColumnIndex("Option4"))));
                    mQuestionVo.setOption5(checkNullValues(cursor.getString(cursor.getColumnIndex("Option5"))));
                    mQuestionVo.setOption6(checkNullValues(cursor.getString(cursor.getColumnIndex("Option6"))));
                    mQuestionVo.setAnswerText(checkNullValues(cursor.getString(cursor.getColumnIndex("AnswerText"))));
                    mQuestionVo.setRightAns(checkNullValues(cursor.getString(cursor.getColumnIndex("RightAns"))));
                    mQuestionVo.setWrongAns(checkNullValues(cursor.getString(cursor.getColumnIndex("WrongAns"))));
                    mQuestionVo.setSkipMarks(checkNullValues(cursor.getString(cursor.getColumnIndex("SkipMarks"))));
                    mQuestionVo.setProductContentCodeAV(cursor.getString(cursor.getColumnIndex("ProductContentCodeAV")));
                    mQuestionVo.setStartTime(cursor.getString(cursor.getColumnIndex("StartTime")));
                    mQuestionVo.setEndTime(cursor.getString(cursor.getColumnIndex("EndTime")));
                    mQuestionVo.setExplanation(checkNullValues(cursor.getString(cursor.getColumnIndex("Explanation"))));
                    mQuestionVo.setParagraphText(checkNullValues(cursor.getString(cursor.getColumnIndex("ParagraphText"))));
                    mQuestionVo.setInstructions(checkNullValues(cursor.getString(cursor.getColumnIndex("Instructions"))));
                    mQuestionVo.setMatchA(checkNullValues(cursor.getString(cursor.getColumnIndex("MatchA"))));
                    mQuestionVo.setMatchB(checkNullValues(cursor.getString(cursor.getColumnIndex("MatchB"))));
                    mQuestionVo.setMatchC(checkNullValues(cursor.getString(cursor.getColumnIndex("MatchC"))));
                    int textualExplanationFlag = cursor.getInt(cursor.getColumnIndex("IsTextualExpl"));
                    if (textualExplanationFlag == 0) {
                        mQuestionVo.setTextualExpl(false);
                    } else {
                        mQuestionVo.setTextualExpl(true);
                    }

                    String imageQuery = "select ImageName,DataUri from QuestionImageTable where QuestionCode = ? ";
                    Cursor imageCursor = getDatabase(2).rawQuery(imageQuery, new String[]{mQuestionVo.getQuestionCode()});
                    if (imageCursor.moveToFirst()) {
                        do {
                            String imageName = imageCursor.getString(imageCursor.getColumnIndex("ImageName"));
                            String dataUri = imageCursor.getString(imageCursor.getColumnIndex("DataUri"));
                            String handleString[] = null;
                            // Image names in the texts are replaced by the quoted part of the data URI
                            if (mQuestionVo.getParagraphText() != null && mQuestionVo.getParagraphText().contains(imageName)) {
                                handleString = dataUri.split("\"");
                                // Falls back to the whole data URI when it has no quoted part
                                String replacedText = mQuestionVo.getParagraphText().replace(imageName, dataUri);
                                try {
                                    replacedText = mQuestionVo.getParagraphText().replace(imageName, handleString[1]);
                                } catch (Exception e) {
                                }
                                mQuestionVo.setParagraphText(replacedText);
                            }

                            if (mQuestionVo.getQuestionText() != null && mQuestionVo.getQuestionText().contains(imageName)) {
                                handleString = dataUri.split("\"");
                                mQuestionVo.setQuestionText(
                                        mQuestionVo.getQuestionText().replace(imageName, handleString[1]));
                            }


                            if (mQuestionVo.getOption1() != null && mQuestionVo.getOption1().contains(imageName)) {
                                handleString = dataUri.split("\"");
                                mQuestionVo.setOption1(
                                        mQuestionVo.getOption1().replace(imageName, handleString[1]));
                            }

                            if (mQuestionVo.getOption2() != null && mQuestionVo.getOption2().contains(imageName)) {
                                handleString = dataUri.split("\"");
                                mQuestionVo.setOption2(
                                        mQuestionVo.getOption2().replace(imageName, handleString[1]));
                            }


                            if (mQuestionVo.getOption3() != null && mQuestionVo.getOption3().contains(imageName)) {
                                handleString = dataUri.split("\"");
                                mQuestionVo.setOption3(
                                        mQuestionVo.getOption3().replace(imageName, handleString[1]));
                            }
                            if (mQuestionVo.getOption4() != null && mQuestionVo.getOption4().contains(imageName)) {
                                handleString = dataUri.split("\"");
                                mQuestionVo.setOption4(
                                        mQuestionVo.getOption4().replace(imageName, handleString[1]));
                            }
                            if (mQuestionVo.getOption5() != null && mQuestionVo.getOption5().contains(imageName)) {
                                handleString = dataUri.split("\"");
                                mQuestionVo.setOption5(
                                        mQuestionVo.getOption5().replace(imageName, handleString[1]));
                            }
                            if (mQuestionVo.getOption6() != null && mQuestionVo.getOption6().contains(imageName)) {
                                handleString = dataUri.split("\"");
                                mQuestionVo.setOption6(
                                        mQuestionVo.getOption6().replace(imageName, handleString[1]));
                            }
                            if (mQuestionVo.getExplanation() != null && mQuestionVo.getExplanation().contains(imageName)) {
                                handleString = dataUri.split("\"");
                                mQuestionVo.setExplanation(
                                        mQuestionVo.getExplanation().replace(imageName, handleString[1]));
                            }
                            if (mQuestionVo.getMatchA() != null && mQuestionVo.getMatchA().contains(imageName)) {
                                handleString = dataUri.split("\"");
                                mQuestionVo.setMatchA(
                                        mQuestionVo.getMatchA().replace(imageName, handleString[1]));
                            }
                            if (mQuestionVo.getMatchB() != null && mQuestionVo.getMatchB().contains(imageName)) {
                                handleString = dataUri.split("\"");
                                mQuestionVo.setMatchB(
                                        mQuestionVo.getMatchB().replace(imageName, handleString[1]));
                            }
                            if (mQuestionVo.getMatchC() != null && mQuestionVo.getMatchC().contains(imageName)) {
                                handleString = dataUri.split("\"");
                                mQuestionVo.setMatchC(
                                        mQuestionVo.getMatchC().replace(imageName, handleString[1]));
                            }
                        } while (imageCursor.moveToNext());
                    }
                    imageCursor.close();
                    mQuestionVos.add(mQuestionVo);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
        } finally {
            if (cursor != null && cursor.isClosed() == false) {
                cursor.close();
            }

            closeDatabase();
        }
        return mQuestionVos;

    }


    @Override
    public TestVo getQuestionListWithSoln(String attemptid, String lastAttemptId, String question_codes, String examTypeCode)
    {
        String withQuestionFirstAttempt = "";
        String withQuestionLastAttempt = "";
        TestVo mQuestionVo = new TestVo();

        if(examTypeCode.equalsIgnoreCase("02"))
        {
            withQuestionFirstAttempt = "select distinct Q.QuestionCode,Q.QuestionText,Q.QuestionType,Q.Option1,Q.Option2,Q.Option3,Q.Option4,Q.Option5,Q.Option6," + "" +
                    "Q.RightAns,Q.WrongAns,Q.SkipMarks,Q.ParagraphText,Q.IsTextualExpl,Q.IsAVExpl,Q.AnswerText,Q.Explanation,Q.ProductContentCodeAV,Q." +
                    "ProductContentCodeTAT,Q.StartTime,Q.EndTime,Q.Instructions,Q.MatchA,Q.MatchB,Q.MatchC, T.* from  Question Q Left Outer join EOMTestResultDetails T on Q.QuestionCode = T.QuestionCode and T.EOMTestScoreIndividualDetailsId = " + DatabaseUtils.sqlEscapeString(attemptid) + "  where Q.QuestionCode in (" + question_codes + ")";

            withQuestionLastAttempt = "select distinct Q.QuestionCode,Q.QuestionText,Q.QuestionType,Q.Option1,Q.Option2,Q.Option3,Q.Option4,Q.Option5,Q.Option6," +
                    "Q.RightAns,Q.WrongAns,Q.SkipMarks,Q.ParagraphText,Q.IsTextualExpl,Q.IsAVExpl,Q.AnswerText,Q.Explanation,Q.ProductContentCodeAV,Q." +
                    "ProductContentCodeTAT,Q.StartTime,Q.EndTime,Q.Instructions,Q.MatchA,Q.MatchB,Q.MatchC, T.* from  Question Q Left Outer join EOMTestResultDetails T on Q.QuestionCode = T.QuestionCode AND  T.EOMTestScoreIndividualDetailsId =" + DatabaseUtils.sqlEscapeString(lastAttemptId) + "  where Q.QuestionCode in (  " + question_codes + ")";

        }
        else if(examTypeCode.equalsIgnoreCase("04"))
        {
            withQuestionFirstAttempt = "select distinct Q.QuestionCode,Q.QuestionText,Q.QuestionType,Q.Option1,Q.Option2,Q.Option3,Q.Option4,Q.Option5,Q.Option6," +
                    "Q.RightAns,Q.WrongAns,Q.SkipMarks,Q.ParagraphText,Q.IsTextualExpl,Q.IsAVExpl,Q.AnswerText,Q.Explanation,Q.ProductContentCodeAV,Q." +
                    "ProductContentCodeTAT,Q.StartTime,Q.EndTime,Q.Instructions,Q.MatchA,Q.MatchB,Q.MatchC, T.* from  Question Q Left Outer join EOLObjTestResultDetails T on Q.QuestionCode = T.QuestionCode AND  T.EOLObjTestScoreIndividualDetailsId = " + DatabaseUtils.sqlEscapeString(attemptid) + "  where Q.QuestionCode in (  " + question_codes + ")";

            withQuestionLastAttempt = "select distinct Q.QuestionCode,Q.QuestionText,Q.QuestionType,Q.Option1,Q.Option2,Q.Option3,Q.Option4,Q.Option5,Q.Option6," +
                    "Q.RightAns,Q.WrongAns,Q.ParagraphText,Q.IsTextualExpl,Q.IsAVExpl,Q.AnswerText,Q.Explanation,Q.ProductContentCodeAV,Q." +
                    "ProductContentCodeTAT,Q.StartTime,Q.EndTime,Q.Instructions,Q.MatchA,Q.MatchB,Q.MatchC, T.* from  Question Q Left Outer join EOLObjTestResultDetails T on Q.QuestionCode = T.QuestionCode AND  T.EOLObjTestScoreIndividualDetailsId = " + DatabaseUtils.sqlEscapeString(lastAttemptId) + "  where Q.QuestionCode in (  " + question_codes + ")";

        }
        else if(examTypeCode.equalsIgnoreCase("06") || examTypeCode.equalsIgnoreCase("05"))
        {
            withQuestionFirstAttempt = "select distinct Q.QuestionCode,Q.QuestionText,Q.QuestionType,Q.Option1,Q.Option2,Q.Option3,Q.Option4,Q.Option5,Q.Option6," +
                    "Q.RightAns,Q.WrongAns,Q.SkipMarks,Q.ParagraphText,Q.IsTextualExpl,Q.IsAVExpl,Q.AnswerText,Q.Explanation,Q.ProductContentCodeAV,Q." +
                    "ProductContentCodeTAT,Q.StartTime,Q.EndTime,Q.Instructions,Q.MatchA,Q.MatchB,Q.MatchC, T.* from  Question Q Left Outer join EOCObjTestResultDetails T on Q.QuestionCode = T.QuestionCode AND  T.EOCObjTestScoreIndividualDetailsId =" + DatabaseUtils.sqlEscapeString(attemptid) + "  where Q.QuestionCode in (  " + question_codes + ")";

            withQuestionLastAttempt = "select distinct Q.QuestionCode,Q.QuestionText,Q.QuestionType,Q.Option1,Q.Option2,Q.Option3,Q.Option4,Q.Option5,Q.Option6," +
                    "Q.RightAns,Q.WrongAns,Q.SkipMarks,Q.ParagraphText,Q.IsTextualExpl,Q.IsAVExpl,Q.AnswerText,Q.Explanation,Q.ProductContentCodeAV,Q." +
                    "ProductContentCodeTAT,Q.StartTime,Q.EndTime,Q.Instructions,Q.MatchA,Q.MatchB,Q.MatchC, T.* from  Question Q Left Outer join EOCObjTestResultDetails T on Q.QuestionCode = T.QuestionCode AND  T.EOCObjTestScoreIndividualDetailsId =" + DatabaseUtils.sqlEscapeString(lastAttemptId) + "  where Q.QuestionCode in (  " + question_codes + ")";

        }
        mQuestionVo.setQuestionFirstAttemptList(getQuestionAttemptList(withQuestionFirstAttempt));
        mQuestionVo.setQuestionLastAttemptList(getQuestionAttemptList(withQuestionLastAttempt));
        return mQuestionVo;
    }


}
