package com.quanenia.mtservicelib.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import com.quanenia.mtservicelib.interfaces.ICourseDb;
import com.quanenia.mtservicelib.valueobjects.QuestionImageVo;
import com.quanenia.mtservicelib.valueobjects.QuestionVo;
import com.quanenia.mtservicelib.valueobjects.UserActivityContentDetailVo;
import com.quanenia.mtservicelib.valueobjects.UserActivityLectureDetailVo;
import com.quanenia.mtservicelib.valueobjects.UserActivityTestDetailVo;

import java.util.ArrayList;
import lorritra.valueobjects.VNotesVo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each method opens its database through getDatabase and releases it through closeDatabase in a
 * finally block, so the release runs on both the normal and the exception path. Exceptions are
 * never rethrown. The list readers return an empty or partly filled list instead, never null.
 */
public class CourseDBManager implements ICourseDb {

    /**
     * Upserts each question, keyed on QuestionCode. An exception partway stops the loop and is
     * only printed, so the caller cannot tell how many questions were stored.
     */
    @Override
    public void manipulateTestQuestionData(ArrayList<QuestionVo> questionVOs) {
        SQLiteDatabase db = getDatabase(1);
        try {

            // A null list throws here. The exception is printed and nothing is written.
            for (QuestionVo questionVo : questionVOs) {

                ContentValues contentValues = new ContentValues();

                contentValues.put("QuestionCode", questionVo.getQuestionCode());
                contentValues.put("QuestionType", questionVo.getQuestionType());
                contentValues.put("QuestionText", questionVo.getQuestionText());
                contentValues.put("Option1", questionVo.getOption1());
                contentValues.put("Option2", questionVo.getOption2());
                contentValues.put("Option3", questionVo.getOption3());
                contentValues.put("Option4", questionVo.getOption4());
                contentValues.put("Option5", questionVo.getOption5());
                contentValues.put("Option6", questionVo.getOption6());
                contentValues.put("RightAns", questionVo.getRightAns());
                contentValues.put("WrongAns", questionVo.getWrongAns());
                contentValues.put("SkipMarks", questionVo.getSkipMarks());
                contentValues.put("IsTextualExpl", questionVo.IsTextualExpl());
                contentValues.put("IsAVExpl", questionVo.IsAVExpl());
                contentValues.put("AnswerText", questionVo.getAnswerText());
                contentValues.put("Explanation", questionVo.getExplanation());
                contentValues.put("ProductContentCodeAV",
                        questionVo.getProductContentCodeAV());
                contentValues.put("ProductContentCodeTAT",
                        questionVo.getProductContentCodeTAT());
                contentValues.put("StartTime", questionVo.getStartTime());
                contentValues.put("EndTime", questionVo.getEndTime());
                contentValues.put("ParagraphText", questionVo.getParagraphText());
                contentValues.put("Instructions", questionVo.getInstructions());

                contentValues.put("MatchA", questionVo.getMatchA());
                contentValues.put("MatchB", questionVo.getMatchB());
                contentValues.put("MatchC", questionVo.getMatchC());

                // Count-then-write acts as an upsert: a new QuestionCode is inserted, and an
                // existing one has every listed column overwritten. CONFLICT_IGNORE makes a write
                // that breaks a table constraint skip that row silently instead of failing the
                // batch.
                if (DatabaseUtils.queryNumEntries(db, "Question", "QuestionCode = ?",
                        new String[]{String.valueOf(questionVo.getQuestionCode())}) <= 0)
                    db.insertWithOnConflict("Question", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
                else
                    db.updateWithOnConflict("Question", contentValues, "QuestionCode = ?",
                            new String[]{String.valueOf(questionVo.getQuestionCode())}, SQLiteDatabase.CONFLICT_IGNORE);
            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * Uses the same upsert pattern as the question writer, keyed on the pair QuestionCode and
     * ImageName. One question can hold several images, and re-sending an image overwrites its
     * DataUri.
     */
    @Override
    public void manipulateQuestionImageData(ArrayList<QuestionImageVo> questionImageVoArrayList) {
        SQLiteDatabase db = getDatabase(1);
        try {

            for (QuestionImageVo questionImageVo : questionImageVoArrayList) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("QuestionCode",
                        questionImageVo.getQuestionCode());
                contentValues.put("ImageName",
                        questionImageVo.getQuestionImageName());
                contentValues.put("DataUri",
                        questionImageVo.getQuestionImageDataUri());

                if (DatabaseUtils.queryNumEntries(db, "QuestionImageTable",
                        "QuestionCode = ? AND ImageName = ?",
                        new String[]{String.valueOf(questionImageVo.getQuestionCode()),
                                String.valueOf(questionImageVo.getQuestionImageName())}) <= 0)
                    db.insertWithOnConflict("QuestionImageTable", null, contentValues,
                            SQLiteDatabase.CONFLICT_IGNORE);
                else
                    db.updateWithOnConflict("QuestionImageTable", contentValues,
                            "QuestionCode = ? AND ImageName = ?",
                            new String[]{String.valueOf(questionImageVo.getQuestionCode()),
                                    String.valueOf(questionImageVo.getQuestionImageName())},
                            SQLiteDatabase.CONFLICT_IGNORE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }

    }

    /**
     * Returns unsynced (IsSync = 0) content-access rows for one student. An empty or null
     * productContentCode widens the query to all of the student's content; otherwise only that
     * content code is read.
     */
    @Override
    public ArrayList<UserActivityContentDetailVo> getStudentActivityDetails(String studentUserCode, String productContentCode) {
        Cursor cursor = null;
        ArrayList<UserActivityContentDetailVo> userActivityContentDetailList = new ArrayList<>();
        // The left outer join is keyed on ProductContentCode, so a detail row without a summary
        // row is still returned, with a null summary id.
        String contentReportQuery = "select i.*, s.StudentContentActivitySummaryId from StudentContentActivityIndividualDetails i left outer join StudentContentActivitySummaryDetails s  on " +
                "i.ProductContentCode = s.ProductContentCode where i.IsSync = 0 and i.StudentUserCode = ?";
        // Rows whose duration casts to 10000 or more are left out. Text that does not read as a
        // number casts to 0 and stays in.
        contentReportQuery += " and i.ProductContentCode = ? and cast(i.Accessduration  as number)<10000;";
        // String.valueOf turns a null student code into the text "null", which is bound as a
        // literal value rather than SQL NULL.
        String[] queryArgs = {String.valueOf(studentUserCode), String.valueOf(productContentCode)};

        // The replacement query also swaps in a one-element argument array, since the placeholder
        // count must match the arguments passed to rawQuery. Here the summary id comes from a
        // scalar subquery, which yields at most one value per detail row.
        if (TextUtils.isEmpty(productContentCode)) {
            contentReportQuery = "select i.*,(select StudentContentActivitySummaryId FROM StudentContentActivitySummaryDetails" +
                    " where StudentContentActivitySummaryDetails.productContentCode = i.productContentCode) from "
                    + "StudentContentActivityIndividualDetails i where i.IsSync = 0 and i.StudentUserCode = ? and cast(i."
                    + "Accessduration  as number)<10000;";
            queryArgs = new String[]{String.valueOf(studentUserCode)};
        }


        SQLiteDatabase db = null;
        try {
            db = getDatabase(2);
            cursor = db.rawQuery(contentReportQuery, queryArgs);
            if (cursor.moveToFirst()) {
                do {
                    UserActivityContentDetailVo userActivityContentDetailVo = new UserActivityContentDetailVo();

                    userActivityContentDetailVo.setUserActivityID(cursor.getString(
                            cursor.getColumnIndex("StudentContentActivityIndividualId")));

                    userActivityContentDetailVo.setUserCode(cursor.getString(cursor.getColumnIndex(
                            "StudentUserCode")));

                    userActivityContentDetailVo.setCenterCode(cursor.getString(
                            cursor.getColumnIndex("CenterCode")));

                    userActivityContentDetailVo.setBatchCode(cursor.getString(
                            cursor.getColumnIndex("BatchCode")));

                    userActivityContentDetailVo.setProductCode(cursor.getString(
                            cursor.getColumnIndex("ProductCode")));

                    userActivityContentDetailVo.setProductContentCode(cursor.getString(
                            cursor.getColumnIndex("ProductContentCode")));

                    userActivityContentDetailVo.setAccessDate(cursor.getString(
                            cursor.getColumnIndex("AccessDateTime")));

                    String accessDuration = cursor.getString(
                            cursor.getColumnIndex("AccessDuration"));

                    // The summary id is read by position. Index 9 is correct only while i.*
                    // expands to exactly nine columns, so adding or removing a column in
                    // StudentContentActivityIndividualDetails shifts it.
                    userActivityContentDetailVo.setAccessDuration(cursor.getString(
                            cursor.getColumnIndex("AccessDuration")));
                    // the summary id is the column selected right after i.*
                    userActivityContentDetailVo.setUSerActivitySummeryID(cursor.getString(9));

                    // Each row is built first and then dropped when its duration is empty or
                    // exactly the text "0". A value such as "0.0" or "00" is still kept.
                    if (!TextUtils.isEmpty(accessDuration) && !accessDuration.equals("0"))
                        userActivityContentDetailList.add(userActivityContentDetailVo);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            closeDatabase();
        }


        // The list is empty when nothing matches. When an exception is thrown, the catch above
        // discards it and rows read before it are kept.
        return userActivityContentDetailList;
    }

    /**
     * Rebuilds every note stored in the student's summary rows. VNotesData holds a JSON array of
     * note objects, and each note is returned as unsynced with mode "add".
     */
    @Override
    public ArrayList<VNotesVo> getAllStudentActivityDetailsForVNoteBackUp(String studentUserCode) {
        Cursor cursor = null;
        ArrayList<VNotesVo> vNotesVoArrayList = new ArrayList<>();
        String contentReportQuery = "select * FROM StudentContentActivitySummaryDetails" +
        " where StudentUserCode = ? ;";


        SQLiteDatabase db = null;
        try {
            db = getDatabase(2);
            cursor = db.rawQuery(contentReportQuery, new String[]{String.valueOf(studentUserCode)});
            if (cursor.moveToFirst()) {
                do {
                    String vNotesData = cursor.getString(cursor.getColumnIndex("VNotesData"));

                    if(!TextUtils.isEmpty(vNotesData)) {
                        // Parsing sits outside the inner try. Malformed JSON in one row ends the
                        // whole scan through the outer catch, returning only notes from earlier
                        // rows.
                        JSONArray vNoteJsonArray = new JSONArray(vNotesData);
                        // A bad element (not an object, or a missing or mistyped key) stops only
                        // the remaining notes of this row. Notes already added stay, and the next
                        // row is still read.
                        try {
                            //EXTRACTING AND SETTING VNOTE DATA IN LIST
                            for (int i = 0; i < vNoteJsonArray.length(); i++) {

                                JSONObject noteObject = (JSONObject) vNoteJsonArray.get(i);

                                VNotesVo noteVo = new VNotesVo();
                                noteVo.setNoteText(noteObject.getString("vNoteText"));
                                noteVo.setCreatedDate(noteObject.getString("vNoteDate"));
                                noteVo.setIsImportant(noteObject.getBoolean("vNoteImp"));
                                noteVo.setPosition(noteObject.getDouble("vNotePosition"));
                                noteVo.setID(noteObject.getString("id"));
                                noteVo.setSeekBarProgress(noteObject.getInt("seekBarProgress"));
                                noteVo.setMode("add");
                                // This is the product of position and progress; for example,
                                // position 12.5 and progress 40 give 500.0.
                                noteVo.setTotalDuration(noteVo.getPosition() * (noteVo.getSeekBarProgress()));
                                noteVo.setSynced(false);
                                // Every note in the array belongs to this row's content code.
                                noteVo.setProductContentCode(cursor.getString(cursor.getColumnIndex("ProductContentCode")));
                                vNotesVoArrayList.add(noteVo);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            closeDatabase();
        }


        return vNotesVoArrayList;
    }

    /**
     * Returns unsynced test attempts for one student, each with its per-question results. An empty
     * or null testCode reads all of the student's tests.
     */
    @Override
    public ArrayList<UserActivityTestDetailVo> getStudentTestDetails(String studentUserCode, String testCode) {
        Cursor cursor = null;
        ArrayList<UserActivityTestDetailVo> userActivityTestDetailVoArrayList = new ArrayList<UserActivityTestDetailVo>();

        // The left outer join is on TestCode, so an attempt without a summary row gets a null
        // TestScoreSummaryDetailsId.
        String testReportQuery = "select i.*, s.TestScoreSummaryDetailsId" +
                " from TestScoreIndividualDetails i left outer join "
                + "TestScoreSummaryDetails s  on i.TestCode = s.TestCode where i."
                + "IsSync = 0 and i.StudentUserCode = ?";
        testReportQuery += " and i.TestCode = ?;";
        String[] queryArgs = {String.valueOf(studentUserCode), String.valueOf(testCode)};

        if (TextUtils.isEmpty(testCode)) {
            testReportQuery = "select i.*, s.TestScoreSummaryDetailsId" +
                    " from TestScoreIndividualDetails i left outer join "
                    + "TestScoreSummaryDetails s  on i.TestCode = s.TestCode where i."
                    + "IsSync = 0 and i.StudentUserCode = ?";
            queryArgs = new String[]{String.valueOf(studentUserCode)};
        }


        SQLiteDatabase db = null;
        try {
            db = getDatabase(2);
            cursor = db.rawQuery(testReportQuery, queryArgs);
            if (cursor.moveToFirst()) {
                do {

                    UserActivityTestDetailVo userActivityTestDetailVo = new UserActivityTestDetailVo();
                    // A null TestTypeCode throws at the first type comparison below and ends the
                    // whole scan through the outer catch.
                    String tesType = cursor.getString(cursor.getColumnIndex("TestTypeCode"));
                    userActivityTestDetailVo.setTestType(tesType);
                    userActivityTestDetailVo.setTestScoreIndividualID(cursor.getString(
                            cursor.getColumnIndex("TestScoreIndividualDetailsId")));
                    userActivityTestDetailVo.setUserCode(cursor.getString(
                            cursor.getColumnIndex("StudentUserCode")));
                    userActivityTestDetailVo.setCenterCode(cursor.getString(
                            cursor.getColumnIndex("CenterCode")));
                    userActivityTestDetailVo.setBatchCode(cursor.getString(
                            cursor.getColumnIndex("BatchCode")));
                    userActivityTestDetailVo.setProductCode(cursor.getString(
                            cursor.getColumnIndex("ProductCode")));
                    userActivityTestDetailVo.setProductContentCode(cursor.getString(
                            cursor.getColumnIndex("ProductContentCode")));
                    userActivityTestDetailVo.setTestCode(cursor.getString(
                            cursor.getColumnIndex("TestCode")));
                    userActivityTestDetailVo.setTestActualDuration(cursor.getString(
                            cursor.getColumnIndex("TestActualDuration")));
                    userActivityTestDetailVo.setTestAttemptedDuration(cursor.getString(
                            cursor.getColumnIndex("TestAttemptedDuration")));
                    userActivityTestDetailVo.setTestTotalMarks(cursor.getString(
                            cursor.getColumnIndex("TestTotalMarks")));
                    userActivityTestDetailVo.setMarksObtained(cursor.getString(
                            cursor.getColumnIndex("MarksObtained")));
                    userActivityTestDetailVo.setTotalQuestion(cursor.getString(
                            cursor.getColumnIndex("TotalQuestion")));
                    userActivityTestDetailVo.setSkipQuestionCount(cursor.getString(
                            cursor.getColumnIndex("SkipQuestionCount")));
                    userActivityTestDetailVo.setRightAnswerCount(cursor.getString(
                            cursor.getColumnIndex("RightAnswerCount")));
                    userActivityTestDetailVo.setWrongAnswerCount(cursor.getString(
                            cursor.getColumnIndex("WrongAnswerCount")));
                    userActivityTestDetailVo.setPercentage(cursor.getString(
                            cursor.getColumnIndex("Percentage")));
                    userActivityTestDetailVo.setAttemptedTestDate(cursor.getString(
                            cursor.getColumnIndex("AttemptedTestDate")));

                    userActivityTestDetailVo.setTestSummeryDetailID(cursor.getString(cursor.getColumnIndex("TestScoreSummaryDetailsId")));
                    String questionReportQuery = "";
                    String[] questionArgs = null;
                    // The type code picks the per-question result table and its id column; "05"
                    // and "06" share one table. This chain and the one inside the loop below must
                    // list the same codes.
                    if (tesType.equalsIgnoreCase("02")) {
                        questionReportQuery = "select * from EOMTestResultDetails"
                                + "  where EOMTestScoreIndividualDetailsId = ?";
                        questionArgs = new String[]{String.valueOf(userActivityTestDetailVo.getTestScoreIndividualID())};
                    } else if (tesType.equalsIgnoreCase("04")) {

                        questionReportQuery = "select * from EOLObjTestResultDetails"
                                + "  where EOLObjTestScoreIndividualDetailsId = ?";
                        questionArgs = new String[]{String.valueOf(userActivityTestDetailVo.getTestScoreIndividualID())};
                    } else if (tesType.equalsIgnoreCase("06") || tesType.equalsIgnoreCase("05")) {
                        questionReportQuery = "select * from EOCObjTestResultDetails"
                                + "   where EOCObjTestScoreIndividualDetailsId = ?";
                        questionArgs = new String[]{String.valueOf(userActivityTestDetailVo.getTestScoreIndividualID())};
                    }

                    // This query runs once per test row while the outer cursor is still open.
                    Cursor cursor2 = getDatabase(2).rawQuery(questionReportQuery, questionArgs);
                    ArrayList<QuestionVo> questionList = new ArrayList<>();

                    try {
                        if (cursor2.moveToFirst()) {
                            do {

                                QuestionVo questionVo = new QuestionVo();
                                if (tesType.equalsIgnoreCase("02")) {
                                    questionVo.setQuestionActivityID(cursor2.getString(cursor2.getColumnIndex(
                                            "EOMTestResultDetailsId")));
                                } else if (tesType.equalsIgnoreCase("04")) {
                                    questionVo.setQuestionActivityID(cursor2.getString(cursor2.getColumnIndex(
                                            "EOLObjTestResultDetailsId")));
                                } else if (tesType.equalsIgnoreCase("06") || tesType.equalsIgnoreCase("05")) {
                                    questionVo.setQuestionActivityID(cursor2.getString(cursor2.getColumnIndex(
                                            "EOCObjTestResultDetailsId")));
                                }
                                questionVo.setQuestionCode(cursor2.getString(cursor2.getColumnIndex(
                                        "QuestionCode")));
                                // Boolean.parseBoolean is true only for the text "true", in any
                                // case; "1" or null read as false.
                                questionVo.setIsSkip(Boolean.parseBoolean(cursor2.getString(cursor2.getColumnIndex(
                                        "IsQuestionSkipped"))));
                                questionVo.setIsAnswerCorrect(Boolean.parseBoolean(cursor2.getString(cursor2.getColumnIndex(
                                        "IsAnsweredCorrect"))));
                                questionVo.setAttemptedAns(cursor2.getString(cursor2.getColumnIndex(
                                        "AttemptedAnswer")));
                                questionVo.setQuestionmarks(cursor2.getString(cursor2.getColumnIndex(
                                        "QuestionMarks")));
                                questionVo.setQuestionMarksObtained(cursor2.getString(cursor2.getColumnIndex(
                                        "QuestionMarksObtained")));
                                questionVo.setAVExpl(Boolean.parseBoolean(cursor2.getString(cursor2.getColumnIndex(
                                        "IsAVSolnViewed"))));
                                questionVo.setTextualExpl(Boolean.parseBoolean(cursor2.getString(cursor2.getColumnIndex(
                                        "IsTextualSolnViewed"))));
                                questionVo.setTATExpl(Boolean.parseBoolean(cursor2.getString(cursor2.getColumnIndex(
                                        "IsTATSolnViewed"))));
                                // Integer.parseInt throws on null or non-integer text. There is no
                                // catch at this level, so one bad duration ends the whole test
                                // scan, returning only the tests added before it.
                                questionVo.setQuestionDuration(Integer.parseInt(cursor2.getString(cursor2.getColumnIndex(
                                        "QuestionDuration"))));
                                questionVo.setUserAnswerOrder(cursor2.getString(cursor2.getColumnIndex(
                                        "AnswerOrderSeq")));

                                questionList.add(questionVo);
                            }
                            while (cursor2.moveToNext());

                        }
                    } finally {
                        // The cursor is closed here even when parsing throws, before the exception
                        // reaches the outer catch.
                        cursor2.close();
                    }


                    userActivityTestDetailVo.setQuestionList(questionList);

                    userActivityTestDetailVoArrayList.add(userActivityTestDetailVo);

                } while (cursor.moveToNext());

            }

        } catch (Exception e) {

        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            closeDatabase();
        }
        return userActivityTestDetailVoArrayList;
    }

    /**
     * Returns unsynced attendance rows for one student. An empty or null lectureDetailsCode reads
     * all of that student's lectures.
     */
    @Override
    public ArrayList<UserActivityLectureDetailVo> getLectureDetails(String studentUserCode, String lectureDetailsCode) {
        Cursor lectureCursor = null;
        ArrayList<UserActivityLectureDetailVo> userActivityLectureDetailVoArrayList = new ArrayList<UserActivityLectureDetailVo>();

        String lectureReportQuery = "select * from StudentLectureAttendanceDetails where StudentUserCode = ?" + " and IsSync = 0";
        lectureReportQuery += " and LectureDetailsCode = ?;";
        String[] queryArgs = {String.valueOf(studentUserCode), String.valueOf(lectureDetailsCode)};

        if (TextUtils.isEmpty(lectureDetailsCode)) {
            lectureReportQuery = "select * from StudentLectureAttendanceDetails where " +
                    "StudentUserCode = ?" + " and IsSync = 0";
            queryArgs = new String[]{String.valueOf(studentUserCode)};

        }

        SQLiteDatabase lectureDb = null;
        try {

            lectureDb = getDatabase(2);
            lectureCursor = lectureDb.rawQuery(lectureReportQuery, queryArgs);
            if (lectureCursor.moveToFirst()) {
                do {
                    UserActivityLectureDetailVo userActivityLectureDetailVo = new UserActivityLectureDetailVo();
                    userActivityLectureDetailVo.setLectureID(lectureCursor.getString(
                            lectureCursor.getColumnIndex("StudentLectureAttendanceDetailsId")));
                    userActivityLectureDetailVo.setUserCode(lectureCursor.getString(
                            lectureCursor.getColumnIndex("StudentUserCode")));
                    userActivityLectureDetailVo.setCenterCode(lectureCursor.getString(
                            lectureCursor.getColumnIndex("CenterCode")));
                    userActivityLectureDetailVo.setBatchCode(lectureCursor.getString(
                            lectureCursor.getColumnIndex("BatchCode")));
                    userActivityLectureDetailVo.setLectureDetailsCode(lectureCursor.getString(
                            lectureCursor.getColumnIndex("LectureDetailsCode")));
                    userActivityLectureDetailVo.setStatus(lectureCursor.getString(
                            lectureCursor.getColumnIndex("Status")));
                    userActivityLectureDetailVo.setInTime(lectureCursor.getString(
                            lectureCursor.getColumnIndex("InTime")));
                    userActivityLectureDetailVo.setOutTime(lectureCursor.getString(
                            lectureCursor.getColumnIndex("OutTime")));
                    userActivityLectureDetailVo.setReason(lectureCursor.getString(
                            lectureCursor.getColumnIndex("Reason")));
                    userActivityLectureDetailVo.setReasonCode(lectureCursor.getString(
                            lectureCursor.getColumnIndex("ReasonCode")));

                    userActivityLectureDetailVoArrayList.add(userActivityLectureDetailVo);
                } while (lectureCursor.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            if (lectureCursor != null && !lectureCursor.isClosed())
                lectureCursor.close();
            closeDatabase();
        }


        return userActivityLectureDetailVoArrayList;
    }

    /**
     * Each element is {StudentUserCode, ProductContentCode, Rating}, in that order. Only ratings
     * with isRatingSync = 0 are read.
     */
    @Override
    public ArrayList<String[]> getContentRatings(String studentUserCode) {
        ArrayList<String[]> contentRatingsList = new ArrayList<>();
        String query = "select StudentUserCode,"
                + "ProductContentCode, "
                + "Rating from "
                + "StudentContentActivitySummaryDetails where "
                + "isRatingSync = 0 and "
                + "StudentUserCode = ?";

        SQLiteDatabase db = null;
        Cursor cursor = null;
        String productContentCode, userCode, rating;
        try {
            db = getDatabase(2);
            cursor = db.rawQuery(query, new String[]{String.valueOf(studentUserCode)});
            if (cursor.moveToFirst()) {
                do {

                    userCode = cursor.getString(cursor.getColumnIndex(
                            "StudentUserCode"));
                    productContentCode = cursor.getString(
                            cursor.getColumnIndex(
                                    "ProductContentCode"));
                    rating = cursor.getString(cursor.getColumnIndex(
                            "Rating"));

                    contentRatingsList.add(new String[]{
                            userCode,
                            productContentCode,
                            rating
                    });

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            closeDatabase();
        }

        return contentRatingsList;
    }

    /**
     * Returns the subjective HTML of a non-deleted test, or "" when no row matches, the column is
     * null, or an exception is thrown.
     */
    @Override
    public String getSubjectiveTest(String testCode) {
        String subjectiveHTML = "";

        String query = "select SubjectiveTestHtml" +
                " from Test" +
                " where TestCode = ?" +
                " and IsDeleted = '0'";

        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = getDatabase(2);
            cursor = db.rawQuery(query, new String[]{String.valueOf(testCode)});

            // If several rows match, the last row's HTML is the one returned.
            if (cursor.moveToFirst()) {
                do {
                    subjectiveHTML = cursor.getString(0) == null? "":cursor.getString(0);
                }while (cursor.moveToNext());
            }

        } catch (Exception e) {
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            closeDatabase();
        }


        return subjectiveHTML;
    }
}
