/*
 * Defines the local SQLite schema for course content, timetables, tests, test results, activity
 * tracking, notes and related records, and keeps it current as an Android SQLiteOpenHelper. The
 * column and table name constants are public so query code elsewhere can share them. The
 * constructor assembles the CREATE TABLE statements from those constants, and the framework later
 * runs them through the onCreate and onUpgrade callbacks. onCreate builds every table and index
 * for a new file. onUpgrade runs for any file whose stored version is below DATABASE_VERSION: it
 * adds missing columns through a probe-then-ALTER helper and re-runs the idempotent CREATE
 * statements for all indexes and a subset of tables. Adding a column therefore means editing the
 * table's DDL, adding it to the onUpgrade list and raising the version.
 */
package com.quanenia.mtservicelib.dbhandler;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creating an instance does no database work. The framework opens or creates the file on the first
 * getReadableDatabase or getWritableDatabase call, and that is when onCreate or onUpgrade runs.
 * Each of those callbacks runs inside one transaction together with the version update. If any
 * statement throws, the whole step rolls back, the stored version stays where it was, and the next
 * open tries the same step again.
 */
public class CourseDBHandler extends SQLiteOpenHelper {

    /**
     * This value is written to the file's user_version after a successful create or upgrade. Any
     * increase makes the next open of an older file run onUpgrade. onUpgrade ignores the old and
     * new numbers, so going from 20 to 21 runs exactly the same steps as going from 20 to 25.
     * Opening a file whose stored version is above this value goes through the helper's default
     * downgrade handling, which fails the open.
     */
    private static final int DATABASE_VERSION = 20;

    //directions
    public static final String COL_TEST_TESTdIRECTIONS = "TestDirections";
    /**
     * The directions and difficulty columns are declared apart from the main list, but the Test
     * DDL uses them like the others; only their string values reach SQL.
     */
    public static final String COL_TEST_DIFFICULTYLEVEL = "DifficultyLevel";

    /**
     * Column names come first in this one declaration, then table names. Many constants share a
     * string across tables: COL_MODULE_CODE and COL_USER_TIMETABLE_MODULECODE are both
     * "ModuleCode", and several tables use "IsDeleted", "IsSync" or "UpdatedOn". Pairs such as
     * TABLE_QUESTION_IMAGE and TABLE_QUESTIONIMAGE, or TABLE_LEC_ATTENDENCE_DETAILS and
     * TABLE_USER_lECTUREATTENDANCEDETAILS, name the same table. SQL sees only the string, so a DDL
     * can borrow another group's constant. Changing a string renames the column in every table
     * that uses it, but only on new files unless onUpgrade handles it.
     */
    public static final String COL_USER_TIMETABLE_SLOTNO = "SlotNo",
            COL_USER_TIMETABLE_COURSECODE = "CourseCode",
            COL_USER_TIMETABLE_ACADEMICYEAR = "AcademicYear",
            COL_USER_TIMETABLE_LECTURECODE = "LectureCode",
            COL_USER_TIMETABLE_CLASSROOMNO = "ClassRoomNo",
            COL_USER_TIMETABLE_CLASSROOMNAME = "ClassRoomName",
            COL_USER_TIMETABLE_STARTTIME = "StartTime",
            COL_USER_TIMETABLE_STOPTIME = "StopTime",
            COL_USER_TIMETABLE_TEACHERNAME = "TeacherName",
            COL_USER_TIMETABLE_TEACHERCODE = "TeacherCode",
            COL_USER_TIMETABLE_ID = "TimeTableId",
            COL_TIMETABLE_ISRESCHEDULE = "IsReschedule",
            COL_TIMETABLE_RESCHEDULEDATE = "RescheduleDate",
            COL_TIMETABLE_ISCANCELLED = "IsCancelled",
            COL_TIMETABLE_ISNEW = "IsNew",
            COL_TIMETABLE_ISTEST = "IsTest",
            COL_TIMETABLE_ISDELETED = "IsDeleted",
            COL_TIMETABLE_UPDATEDON = "UpdatedOn",
            COL_USER_TIMETABLE_TOPICCODE = "TopicCode",
            COL_USER_TIMETABLE_SUBTOPICCODE = "SubTopicCode",
            COL_USER_TIMETABLE_CHAPTERCODE = "ChapterCode",
            COL_USER_TIMETABLE_SUBJECTCODE = "SubjectCode",
            COL_USER_TIMETABLEL_LESSONPLANCODE = "LessonPlanCode",
            COL_USER_TIMETABLE_MODULECODE = "ModuleCode",
            COL_LESSONPLAN_CODE = "LessonPlanCode",
            COL_TIMETABLE_CANCELLEDDATE = "CancelledDate",
            COL_MODULE_CODE = "ModuleCode",
            COL_MODULE_NAME = "ModuleName",
            COL_LESSONPLAN_NAME = "LessonPlanName",
            COL_MODULE_DISPLAYNAME = "ModuleDisplayName",
            COL_LESSONPLAN_DISPLAYNAME = "LessonPlanDisplayName",
            COL_MODULE_DESC = "ModuleDesc",
            COL_LESSONPLAN_DESC = "LessonPlanDesc",
            COL_MODULE_SEQNO = "ModuleSequenceNo",
            COL_MODULE_ISDELETED = "IsDeleted",
            COL_TEST_TESTCODE = "TestCode",
            COL_TEST_TESTNAME = "TestName",
            COL_TEST_TESTTYPECODE = "TestTypeCode",
            COL_TEST_TESTTYPENAME = "TestTypeName",
            COL_TEST_TESTCATEGORYCODE = "TestCategoryCode",
            COL_TEST_STARTDATE = "StartDate",
            COL_TEST_ENDDATE = "EndDate",
            COL_TEST_PAPERCODE = "PaperCode",
            COL_TEST_PAPERNAME = "PaperName",
            COL_TEST_PMARKSONRIGHTANS = "PMarksOnRightAnswer",
            COL_TEST_PAPERTOATALDURATION = "PaperTotalDuration",
            COL_TEST_PAPERTOTALQUESTION = "PaperTotalQuestion",
            COL_TEST_PAPERTOTALMARKS = "PaperTotalMarks",
            COL_TEST_INSTRUCTIONS = "Instructions",
            COL_TEST_PAPERQUESTIONCODE = "PaperQuestionCode",
            COL_TEST_PqMARKS = "PQMarks",
            COL_TEST_SUBJECTIVETESTHTML = "SubjectiveTestHtml",
            COL_TEST_ATENDOFTESTS = "AtEndOfTestS",
            COL_TEST_PAPERTEMPLATEMASTERCODE = "PaperTemplateMasterCode",
            COL_TEST_ISTEXTSOLUTION = "IsTextSolution",
            COL_TEST_ISAVSOLUTION = "IsAVSolution",
            COL_TEST_ISPPTSOLUTION = "IsPPTSolution",
            COL_TEST_ISDELETED = "IsDeleted",
            COL_TEST_ISNEW = "IsNew",
            COL_TEST_UPDATEDON = "UpdatedOn",
            COL_TEST_UPDATE_STATUS = "TestUpdateStatus",
            COL_SUBTOPIC_CODE = "SubTopicCode",
            COL_SUBTOPIC_DISPLAYNAME = "SubTopicDisplayName",
            COL_SUBTOPIC_ISDELETED = "IsDeleted",
            COL_SUBTOPIC_NAME = "SubTopicName",
            COL_SUBTOPIC_SEQNO = "SubTopicSequenceNo",
            COL_TOPIC_CODE = "TopicCode",
            COL_TOPIC_DISPLAYNAME = "TopicDisplayName",
            COL_TOPIC_ISDELETED = "IsDeleted",
            COL_TOPIC_NAME = "TopicName",
            COL_TOPIC_SEQNO = "TopicSequenceNo",
            COL_CHAPTER_CODE = "ChapterCode",
            COL_CHAPTER_DISPLAYNAME = "ChapterDisplayName",
            COL_CHAPTER_ISDELETED = "IsDeleted",
            COL_CHAPTER_NAME = "ChapterName",
            COL_CHAPTER_SEQNO = "ChapterSequenceNo",
            COL_SUBJECT_CODE = "SubjectCode",
            COL_SUBJECT_DISPLAYNAME = "SubjectDisplayName",
            COL_SUBJECT_ISDELETED = "IsDeleted",
            COL_SUBJECT_NAME = "SubjectName",
            COL_SUBJECT_SEQNO = "SubjectSequenceNo",
            COL_SUBJECT_BGCOLOR = "SubjectbgColor",
            COL_SUBJECT_TEXT = "SubjectIconText",
            COL_SUBJECT_ISNEW = "IsNew",
            COL_QUESTION_CODE = "QuestionCode",
            COL_QUESTION_TEXT = "QuestionText",
            COL_QUESTION_TYPE = "QuestionType",
            COL_QUESTION_LEVEL = "QuestionLevel",
            COL_QUESTION_MATCH_A = "MatchA",
            COL_QUESTION_MATCH_B = "MatchB",
            COL_QUESTION_MATCH_C = "MatchC",
            COL_QUESTION_OPTION1 = "Option1",
            COL_QUESTION_OPTION2 = "Option2",
            COL_QUESTION_OPTION3 = "Option3",
            COL_QUESTION_OPTION4 = "Option4",
            COL_QUESTION_OPTION5 = "Option5",
            COL_QUESTION_OPTION6 = "Option6",
            COL_QUESTION_SKIPMARKS = "SkipMarks",
            COL_QUESTION_RIGHTANS = "RightAns",
            COL_QUESTION_WRONGANS = "WrongAns",
            COL_QUESTION_PARAGRAPHCODE = "ParagraphCode",
            COL_QUESTION_PARAGRAPHTEXT = "ParagraphText",
            COL_QUESTION_ISTEXTUALEXPL = "IsTextualExpl",
            COL_QUESTION_ISAVEXPL = "IsAVExpl",
            COL_QUESTION_ISTATEXPL = "IsTATExpl",
            COL_QUESTION_ANSWERTEXT = "AnswerText",
            COL_QUESTION_EXPLANATION = "Explanation",
            COL_QUESTION_PRODUCTCONTENTCODEAV = "ProductContentCodeAV",
            COL_QUESTIONPRODUCTCONTENTCODETAT = "ProductContentCodeTAT",
            COL_QUESTION_STARTTIME = "StartTime",
            COL_QUESTION_ENDTIME = "EndTime",
            COL_QUESTION_ISDELETED = "IsDeleted",
            COL_QUESTION_ISNEW = "IsNew",
            COL_QUESTION_ISSYNC = "IsSync",
            COL_QUESTION_UPDATEDON = "UpdatedOn",
            COL_QUESTION_INSTURCTION = "Instructions",
            COL_LESSONPLAN_ISEOC = "IsEOC",
            COL_LESSONPLAN_ISDELETED = "IsDeleted",
            COL_STUD_CONT_ACT_IND_DETAILS_INDIVIDUALID = "StudentContentActivityIndividualId",
            COL_STUD_CONT_ACT_IND_DETAILS_STUD_USERCODE = "StudentUserCode",
            COL_STUD_CONT_ACT_IND_DETAILS_CENTERCODE = "CenterCode",
            COL_STUD_CONT_ACT_IND_DETAILS_BATCHCODE = "BatchCode",
            COL_STUD_CONT_ACT_IND_DETAILS_PRODUCTCODE = "ProductCode",
            COL_STUD_CONT_ACT_IND_DETAILS_PRODCONTENTCODE = "ProductContentCode",
            COL_STUD_CONT_ACT_IND_DETAILS_ACCESSDATETIME = "AccessDateTime",
            COL_STUD_CONT_ACT_IND_DETAILS_ACESSDURATION = "AccessDuration",
            COL_STUD_CONT_ACT_IND_DETAILS_ISSYNC = "IsSync",
            COL_TEST_SUMMARY_TEST_ID = "TestScoreSummaryDetailsId",
            COL_TEST_SUMMARY_TEST_TESTTYPECODE = "TestTypeCode",
            COL_TEST_SUMMARY_TEST_STUDENTUSERCODE = "StudentUserCode",
            COL_TEST_SUMMARY_TEST_CENTERCODE = "CenterCode",
            COL_TEST_SUMMARY_TEST_BATCHCODE = "BatchCode",
            COL_TEST_SUMMARY_TEST_PRODUCTCODE = "ProductCode",
            COL_TEST_SUMMARY_TEST_PRODUCTCONTENTCODE = "ProductContentCode",
            COL_TEST_SUMMARY_TEST_TESTCODE = "TestCode",
            COL_TEST_SUMMARY_ATTEMPT_DURATION = "TestTotalAttemptedDuration",
            COL_TEST_SUMMARY_TEST_TOTAL_MARKS = "TestTotalMarks",
            COL_TEST_SUMMARY_MARKS_OBTAINED = "TotalMarksObtained",
            COL_TEST_SUMMARY_ATTEMPT_COUNT = "TestAttemptedCount",
            COL_TEST_SUMMARY_TEST_TOTAL_QUESTION = "TestTotalQuestion",
            COL_TEST_SUMMARY_SKIP_COUNT = "TotalSkipQuestionCount",
            COL_TEST_SUMMARY_RIGHT_ANS_COUNT = "TotalRightAnswerCount",
            COL_TEST_SUMMARY_WRONG_ANS_COUNT = "TotalWrongAnswerCount",
            COL_TEST_SUMMARY_TEST_FIRST_ATTEMPT_MARKS = "FirstAttemptMarksObtained",
            COL_TEST_SUMMARY_FIRST_INDIVIDUAL_ID = "FirstTestScoreIndividualDetailsId",
            COL_TEST_SUMMARY_LAST_INDIVIDUAL_ID = "LastTestScoreIndividualDetailsId",
            COL_TEST_SUMMARY_TEST_STATUS = "TestStatus",
            COL_TEST_SUMMARY_SOLUTION_STATUS = "SolutionStatus",
            COL_TEST_SUMMARY_TIMETABLE_ID = "TimeTableId",
            COL_TEST_SUMMARY_BEST_SCORE_OBTAINED = "TestBestScoreObtained",
            COL_TEST_SUMMARY_ACTUAL_DURATION = "TestActualDuration",
            COL_TEST_INDIVIDUAL_ID = "TestScoreIndividualDetailsId",
            COL_TEST_INDIVIDUAL_TESTTYPECODE = "TestTypeCode",
            COL_TEST_INDIVIDUAL_STUDENTUSERCODE = "StudentUserCode",
            COL_TEST_INDIVIDUAL_CENTERCODE = "CenterCode",
            COL_TEST_INDIVIDUAL_BATCHCODE = "BatchCode",
            COL_TEST_INDIVIDUAL_PRODUCTCODE = "ProductCode",
            COL_TEST_INDIVIDUAL_PRODUCTCONTENTCODE = "ProductContentCode",
            COL_TEST_INDIVIDUAL_TESTCODE = "TestCode",
            COL_TEST_INDIVIDUAL_ATTEMPTED_DURATION = "TestAttemptedDuration",
            COL_TEST_INDIVIDUAL_ACTUAL_DURATION = "TestActualDuration",
            COL_TEST_INDIVIDUAL_TOTTAL_MARK = "TestTotalMarks",
            COL_TEST_INDIVIDUAL_MARKSOBTAINED = "MarksObtained",
            COL_TEST_INDIVIDUAL_TOTALQUESTION = "TotalQuestion",
            COL_TEST_INDIVIDUAL_SKIPQUESTIONCOUNT = "SkipQuestionCount",
            COL_TEST_INDIVIDUAL_RIGHTANSCOUNT = "RightAnswerCount",
            COL_TEST_INDIVIDUAL_WRONGANSCOUNT = "WrongAnswerCount",
            COL_TEST_INDIVIDUAL_PERCENTAGE = "Percentage",
            COL_TEST_INDIVIDUAL_ATTEMPTEDTESTDATE = "AttemptedTestDate",
            COL_TEST_INDIVIDUAL_ISSYNC = "IsSync",
            COL_QUESTIONIMAGE_CODE = "QuestionCode",
            COL_QUESTIONIMAGE_NAME = "ImageName",
            COL_QUESTIONIMAGE_DATAURI = "DataUri",
            COL_QUESTION_IMAGE_CODE = "QuestionCode",
            COL_QUESTION_IMAGE_NAME = "ImageName",
            COL_QUESTION_IMAGE_DATA_URI = "DataUri",
            COL_LEC_ATTENDENCE_DETAILS_ID = "StudentLectureAttendanceDetailsId",
            COL_LEC_ATTENDENCE_DETAILS_USER_CODE = "StudentUserCode",
            COL_LEC_ATTENDENCE_DETAILS_LECTURE_CODE = "LectureDetailsCode",
            COL_LEC_ATTENDENCE_DETAILS_CENTER_CODE = "CenterCode",
            COL_LEC_ATTENDENCE_DETAILS_BATCH_CODE = "BatchCode",
            COL_LEC_ATTENDENCE_DETAILS_STATUS = "Status",
            COL_LEC_ATTENDENCE_DETAILS_IN_TIME = "InTime",
            COL_LEC_ATTENDENCE_DETAILS_OUT_TIME = "OutTime",
            COL_LEC_ATTENDENCE_DETAILS_REASON = "Reason",
            COL_LEC_ATTENDENCE_DETAILS_REASONCODE = "ReasonCode",
            COL_LEC_ATTENDENCE_DETAILS_CREATED_ON = "CreatedOn",
            COL_LEC_ATTENDENCE_DETAILS_ISSYNC = "IsSync",
            COL_USER_lECTUREATTENDANCEDETAILS_ID = "StudentLectureAttendanceDetailsId",
            COL_USER_lECTUREATTENDANCEDETAILS_CODE = "LectureDetailsCode",
            COL_USER_lECTUREATTENDANCEDETAILS_CENTERCODE = "CenterCode",
            COL_USER_lECTUREATTENDANCEDETAILS_BATCHCODE = "BatchCode",
            COL_USER_lECTUREATTENDANCEDETAILS_STATUS = "Status",
            COL_USER_lECTUREATTENDANCEDETAILS_INTIME = "InTime",
            COL_USER_lECTUREATTENDANCEDETAILS_OUTTIME = "OutTime",
            COL_USER_lECTUREATTENDANCEDETAILS_RATING = "Rating",
            COL_USER_lECTUREATTENDANCEDETAILS_FEEDBACK = "Feedback",
            COL_USER_lECTUREATTENDANCEDETAILS_CREATEDON = "CreatedOn",
            COL_USER_lECTUREATTENDANCEDETAILS_ISSYNC = "IsSync",
            COL_HTML_CONTENTS = "HtmlContent",
            COL_HTMLCONTENTS_PRODUCTCODE = "ProductContentCode",
            COL_CLP_MODULE_JSON = "ModuleJSON",
            COL_CLP_CODE = "LPCode",
            COL_CLP_NAME = "LPName",
            COL_CLP_DISPLAYNAME = "LPDisplayName",
            COL_CLP_DESC = "LPDescription",
            COL_CA_USER_CODE = "UserCode",
            COL_CA_PRODUCT_CODE = "ProductCode",
            COL_CA_CHAPTER_CODE = "ChapterCode",
            COL_CA_STATUS = "Status",
            COL_CONTENT_STRUCTURE_TESTCODE = "TestCode",
            COL_CONTENT_STRUCTURE_CHAPTERCODE = "ChapterCode",
            COL_CONTENT_STRUCTURE_PRODUCTCONTENTCODE = "ProductContentCode",
            COL_CONTENT_STRUCTURE_PRODUCTCONTENTNAME = "ProductContentName",
            COL_CONTENT_STRUCTURE_PRODUCTCONTENTDISPLAYNAME = "ProductContentDisplayName",
            COL_CONTENT_STRUCTURE_PRODUCTCONTENTDESCRIPTION = "ProductContentDescription",
            COL_CONTENT_STRUCTURE_COURSECODE = "CourseCode",
            COL_CONTENT_STRUCTURE_COURSENAME = "CourseName",
            COL_CONTENT_STRUCTURE_SUBJECTCODE = "SubjectCode",
            COL_CONTENT_STRUCTURE_TOPICCODE = "TopicCode",
            COL_CONTENT_STRUCTURE_SUBTOPICCODE = "SubTopicCode",
            COL_CONTENT_STRUCTURE_MODULECODE = "ModuleCode",
            COL_CONTENT_STRUCTURE_LESSONPLANCODE = "LessonPlanCode",
            COL_CONTENT_STRUCTURE_CONTENTLOCATIONCODE = "ContentLocationCode",
            COL_CONTENT_STRUCTURE_CONTENTLOCATIONNAME = "ContentLocationName",
            COL_CONTENT_STRUCTURE_CONTENTTYPECODE = "ContentTypeCode",
            COL_CONTENT_STRUCTURE_CONTENTTYPENAME = "ContentTypeName",
            COL_CONTENT_STRUCTURE_PRODUCTCONTENTFILEURL = "ProductContentFileUrl",
            COL_CONTENT_STRUCTURE_ISASSESMENT = "IsAssessment",
            COL_CONTENT_STRUCTURE_DIMENSION1 = "Dimension1",
            COL_CONTENT_STRUCTURE_DIMENSION1UNIT = "Dimension1Unit",
            COL_CONTENT_STRUCTURE_DIMENSION1VALUE = "Dimension1Value",
            COL_CONTENT_STRUCTURE_DIMENSION2 = "Dimension2",
            COL_CONTENT_STRUCTURE_DIMENSION2UNIT = "Dimension2Unit",
            COL_CONTENT_STRUCTURE_DIMENSION2VALUE = "Dimension2Value",
            COL_CONTENT_STRUCTURE_DIMENSION3 = "Dimension3",
            COL_CONTENT_STRUCTURE_DIMENSION3UNIT = "Dimension3Unit",
            COL_CONTENT_STRUCTURE_DIMENSION3VALUE = "Dimension3Value",
            COL_CONTENT_STRUCTURE_DIMENSION4 = "Dimension4",
            COL_CONTENT_STRUCTURE_DIMENSION4UNIT = "Dimension4Unit",
            COL_CONTENT_STRUCTURE_DIMENSION4VALUE = "Dimension4Value",
            COL_CONTENT_STRUCTURE_DIMENSION5 = "Dimension5",
            COL_CONTENT_STRUCTURE_DIMENSION5UNIT = "Dimension5Unit",
            COL_CONTENT_STRUCTURE_DIMENSION5VALUE = "Dimension5Value",
            COL_CONTENT_STRUCTURE_MODULENO = "ModuleNo",
            COL_CONTENT_STRUCTURE_PRODUCTCODE = "ProductCode",
            COL_CONTENT_STRUCTURE_PRODUCTNAME = "ProductName",
            COL_CONTENT_STRUCTURE_TESTCATEGORYNAME = "TestCategoryName",
            COL_CONTENT_STRUCTURE_ISSTANDARDTEST = "IsStantdardTest",
            COL_CONTENT_STRUCTURE_ISDELETED = "IsDeleted",
            COL_CONTENT_STRUCTURE_UPDATEDON = "UpdatedOn",
            COL_CONTENT_STRUCTURE_ISNEW = "IsNew",
            COL_CONTENT_STRUCTURE_TOTAL_RATING = "ProductContentTotalRating",
            COL_CONTENT_STRUCTURE_AVCHANGED = "ProductContentAVChanged",
            COL_CONTENT_STRUCTURE_DOWNLOAD_STATE = "ProductContentDownloadState",
            COL_CONTENT_STRUCTURE_RELEASEDATE = "ReleasedDate",
            COL_CONTENT_STRUCTURE_VIDEOPLAY_RESUME_POSITION = "ProductContentVidPlayResumePos",
            COL_CONTENT_STRUCTURE_VIDEOPLAY_RESUME_WINDOW = "ProductContentVidPlayResumeWindow",
            COL_USER_OPTION_SELECTED = "AttemptedAnswer",
            COL_IS_QUESTION_SKIP = "IsQuestionSkipped",
            COL_IS_ANSWER_CORRECT = "IsAnsweredCorrect",
            COL_CONTENT_STRUCTURE_TOTALMARKS = "PaperTotalMarks",
            COL_CONTENT_STRUCTURE_ATTEMPTEDCOUNT = "TestAttemptedCount",
            COL_CONTENT_STRUCTURE_TOTALOBTAINEDMARK = "TotalMarksObtained",
            COL_EOMTESTRESULTDETAILS_ID = "EOMTestResultDetailsId",
            COL_EOMTESTRESULTDETAILS_INDIVUDUALDETAIL_ID = "EOMTestScoreIndividualDetailsId",
            COL_EOLTESTRESULTDETAILS_ID = "EOLObjTestResultDetailsId",
            COL_EOLTESTRESULTDETAILS_INDIVUDUALDETAIL_ID = "EOLObjTestScoreIndividualDetailsId",
            COL_EOCTESTRESULTDETAILS_ID = "EOCObjTestResultDetailsId",
            COL_EOCTESTRESULTDETAILS_INDIVUDUALDETAIL_ID = "EOCObjTestScoreIndividualDetailsId",
            COL_TESTRESULTDETAILS_USERCODE = "StudentUserCode",
            COL_TESTRESULTDETAILS_CENTERCODE = "CenterCode",
            COL_TESTRESULTDETAILS_BATCHCODE = "BatchCode",
            COL_TESTRESULTDETAILS_PRODUCTCODE = "ProductCode",
            COL_TESTRESULTDETAILS_PRODUCTCONTENTCODE = "ProductContentCode",
            COL_TESTRESULTDETAILS_TESTCODE = "TestCode",
            COL_TESTRESULTDETAILS_QUESTIONCODE = "QuestionCode",
            COL_TESTRESULTDETAILS_ISQUESTIONSKIPPED = "IsQuestionSkipped",
            COL_TESTRESULTDETAILS_ISANSWEREDCORRECT = "IsAnsweredCorrect",
            COL_TESTRESULTDETAILS_ATTEMPTEDANSWER = "AttemptedAnswer",
            COL_TESTRESULTDETAILS_QUESTIONMARKS = "QuestionMarks",
            COL_TESTRESULTDETAILS_QUESTIONMARKSOBTAINED = "QuestionMarksObtained",
            COL_TESTRESULTDETAILS_ATTEMPTEDTESTDATE = "AttemptedTestDate",
            COL_TESTRESULTDETAILS_ISTEXTUALSOLNVIEWED = "IsTextualSolnViewed",
            COL_TESTRESULTDETAILS_ISAVSOLNVIEWED = "IsAVSolnViewed",
            COL_TESTRESULTDETAILS_ISTATSOLUTIONVIEWED = "IsTATSolnViewed",
            COL_TESTRESULTDETAILS_QUESTIONDURATION = "QuestionDuration",
            COL_TESTRESULTDETAILS_ANSORDERSEQ = "AnswerOrderSeq",
            COL_TESTRESULTDETAILS_ISSYNC = "IsSync",
            COL_EOL_SUBJ_ANSWERSHEET_ID = "EOLSubjPaperCorrectionAnswersheetId",
            COL_EOC_SUBJ_ANSWERSHEET_ID = "EOCSubjPaperCorrectionAnswersheetId",
            COL_STUD_CONT_ACT_SUMMARY_DETAILS_SUMMARYID = "StudentContentActivitySummaryId",
            COL_STUD_CONT_ACT_SUMMARY_DETAILS_STUDENTUSERCODE = "StudentUserCode",
            COL_STUD_CONT_ACT_SUMMARY_DETAILS_CENTERCODE = "CenterCode",
            COL_STUD_CONT_ACT_SUMMARY_DETAILS_BATCHCODE = "BatchCode",
            COL_STUD_CONT_ACT_SUMMARY_DETAILS_PRODUCTCODE = "ProductCode",
            COL_STUD_CONT_ACT_SUMMARY_DETAILS_PRODCONTENTCODE = "ProductContentCode",
            COL_STUD_CONT_ACT_SUMMARY_DETAILS_ACESSCOUNT = "ContentAccessCount",
            COL_STUD_CONT_ACT_SUMMARY_DETAILS_ACESSFIRSTDURATION = "FirstAccessDuration",
            COL_STUD_CONT_ACT_SUMMARY_DETAILS_ACESSLASTDURATION = "LastAccessDuration",
            COL_STUD_CONT_ACT_SUMMARY_DETAILS_CONTENTSTATUS = "ContentStatus",
            COL_STUD_CONT_ACT_SUMMARY_DETAILS_ISSYNC = "IsSync",
            COL_STUD_CONT_ACT_SUMMARY_DETAILS_VNOTESDATA = "VNotesData",
            COL_STUD_CONT_ACT_SUMMARY_DETAILS_RATING = "Rating",
            COL_STUD_CONT_ACT_SUMMARY_DETAILS_ISRATINGSYNC = "isRatingSync",
            COL_SUBJ_SUMMARY_PRODUCTCODE="ProductCode",
            COL_SUBJ_SUMMARY_PRODUCTCONTENTCODE="ProductContentCode",
            COL_SUBJ_SUMMARY_USERCODE="StudentUserCode",
            COL_SUBJ_SUMMARY_CENTERCODE="CenterCode",
            COL_SUBJ_SUMMARY_BATCHCODE="BatchCode",
            COL_SUBJ_SUMMARY_TESTCODE="TestCode",
            COL_SUBJ_SUMMARY_TESTTYPECODE="TestTypeCode",
            COL_SUBJ_SUMMARY_SUBMISSIONDATE="SubmissionDate",
            COL_SUBJ_SUMMARY_CORRECTIONSTATUS="CorrectionStartup",
            COL_SUBJ_SUMMARY_TOTALPAPERMARK="TotalPaperMark",
            COL_SUBJ_SUMMARY_TOTALMARKSSCORED="TotalMarksScored",
            COL_SUBJ_SUMMARY_CORRECTBY="CorrectBy",
            COL_SUBJ_SUMMARY_CORRECTIONDATE="CorrectionDate",
            COL_SUBJ_SUMMARY_CREATEDON="CreatedOn",
            COL_SUBJ_SUMMARY_CREATEDBY="CreatedBy",
            COL_SUBJ_SUMMARY_MODIFIEDON="ModifiedOn",
            COL_SUBJ_SUMMARY_MODIFIEDBY="ModifiedBy",
            COL_SUBJ_SUMMARY_ISDELETED="IsDeleted",
            COL_SUBJ_SUMMARY_ISSYNCED="IsSynced",
            COL_SUBJ_SUMMARY_ID="SubjPaperCorrectionSummaryId",
            COL_SUBJ_ANSWERSHEET_TESTCODE="TestCode",
            COL_SUBJ_ANSWERSHEET_TESTTYPECODE="TestTypeCode",
            COL_SUBJ_ANSWERSHEET_SHEET_SEQUENCE_NO="SheetSequenceNo",
            COL_SUBJ_ANSWERSHEET_SHEET_SEQUENCE_NAME="SheetSequenceName",
            COL_SUBJ_ANSWERSHEET_IMAGE_PATH="AnswersheetImagePath",
            COL_SUBJ_ANSWERSHEET_IMAGE_NAME="AnswersheetImageName",
            COL_SUBJ_ANSWERSHEET_MODIFIED_BY="ModifiedBy",
            COL_SUBJ_ANSWERSHEET_MODIFIED_ON="ModifiedOn",
            COL_SUBJ_ANSWERSHEET_CREATED_ON="CreatedOn",
            COL_SUBJ_ANSWERSHEET_CREATED_BY="CreatedBy",
            COL_SUBJ_ANSWERSHEET_IS_DELETED="IsDeleted",
            COL_SUBJ_ANSWERSHEET_IS_SYNC="IsSynced",
            COL_SUBJ_ANSWERSHEET_SERVER_ID="SubjAnswersheetServerId",
            COL_SUBJ_ANSWERSHEET_CORRECTION_DETAILS="CorrectionDetails",
            COL_REVISION_PRODUCTCONTENTCODE = "ProductContentCode",
            COL_REVISION_USER_CODE = "UserCode",
            COL_REVISION_SUBJECTCODE = "SubjectCode",
            COL_REVISION_NAME = "RevisionName",
            COL_REVISION_SEQUENCE = "Sequence",
            COL_REVISION_THUMBNAIL_PATH = "ThumbPath",
            COL_DB_DELIMETER = "DBDelimeter",
            COL_DB_VERSION = "DBVersion",
            COL_GAMIFICATION_PRODUCTCODE = "GamificationProductCode",
            COL_GAMIFICATION_USERCODE = "GamificationUserCode",
            COL_GAMIFICATION_SUBJECTCODE = "GamificationSubjectCode",
            COL_GAMIFICATION_CHAPTERCODE = "GamificationChapterCode",
            COL_GAMIFICATION_MODULECODE = "GamificationModuleCode",
            COL_GAMIFICATION_PRODUCTCONTETNCODE = "GamificationProductContentCode",
            COL_GAMIFICATION_SESSIONID = "GamificationSessionID",
            COL_GAMIFICATION_EVENTSEQ = "GamificationEventSeq",
            COL_GAMIFICATION_EVENTNAME = "GamificationEventName",
            COL_GAMIFICATION_CREATEDDATETIME = "GamificationCreatedDateTime",
            COL_GAMIFICATION_TESTSCORE = "GamificationTestScore",
            COL_GAMIFICATION_RATING = "GamificationRating",
            COL_GAMIFICATION_SESSIONTIMESPENT = "GamificationSessionTimespent",
            COL_GAMIFICATION_EVENTTIMESPENT = "GamificationEventTimespent",
            COL_GAMIFICATION_EVENTTOTALTIME = "GamificationEventTotalTime",
            COL_GAMIFICATION_ISSYNCED = "GamificationIsSynced",
            COL_VNOTE_DATETIME = "VnoteDatetime",
            COL_VNOTE_ID = "VNoteID",
            COL_VNOTE_PRODUCTCONTENTCODE = "VnoteProductContentCode",
            COL_VNOTE_USERCODE = "VnoteUserCode",
            COL_VNOTE_POSITION = "VnotePosition",
            COL_VNOTE_TEXT = "VNoteText",
            COL_VNOTE_SEEKBAR_PROGRESS = "VnoteSeekBarProgress",
            COL_VNOTE_TOTALDURATION = "VNoteTotalDuraton",
            COL_VNOTE_MODE = "VnoteMode",
            COL_VNOTE_ISIMPORTANT = "VnoteImportant",
            COL_VNOTE_ISSYNCED = "VnoteIsSynced",

    //user timetable
    TABLE_USER_TIMETABLE = "TimeTable",
            //contentstructure table
            TABLE_CONTENT_STRUCTURE = "ContentStructure",
            TABLE_REVISION = "Revision",
            TABLE_LESSONPLAN = "LESSONPLAN",
            //module table
            TABLE_MODULE = "Module",
            //question table
            TABLE_QUESTION = "Question",

    TABLE_TEST = "Test",

    TABLE_SUBTOPIC = "SubTopic",

    TABLE_TOPIC = "Topic",
            TABLE_SUBJECT = "Subject",
            //chapter table
            TABLE_CHAPTER = "Chapter",
            TABLE_STUD_CONT_ACT_IND_DETAILS = "StudentContentActivityIndividualDetails",
            TABLE_TEST_INDIVIDUAL_DETAILS = "TestScoreIndividualDetails",
            TABLE_TEST_SUMMARY_DETAILS = "TestScoreSummaryDetails",
            TABLE_QUESTION_IMAGE = "QuestionImageTable",
            TABLE_LEC_ATTENDENCE_DETAILS = "StudentLectureAttendanceDetails",
            TABLE_USER_lECTUREATTENDANCEDETAILS = "StudentLectureAttendanceDetails",
            TABLE_HTMLCONTENTS = "HtmlContents",
            TABLE_CUSTOM_LESSON_PLAN = "CustomLessonPlan",
            TABLE_EOMTESTRESULTDETAILS = "EOMTestResultDetails",
            TABLE_EOCTESTRESULTDETAILS = "EOCObjTestResultDetails",
            TABLE_EOLTESTRESULTDETAILS = "EOLObjTestResultDetails",
            TABLE_CHAPTER_ACTIVATION = "ChapterActivation",
            TABLE_DATABASE_VERSION = "DatabaseVersion",
            //AV summery
            TABLE_STUD_CONT_ACT_SUMMARY_DETAILS = "StudentContentActivitySummaryDetails",
            TABLE_EOC_SUBJ_TEST_ANSWERSHEET="EOCSubAnswersheetDetails",
            TABLE_EOL_SUBJ_TEST_ANSWERSHEET="EOLSubjAnswersheetDetails",
            TABLE_SUBJ_TEST_SUMMARY_DETAILS="SubjectiveTestScoreSummaryDetails",
            TABLE_VNOTE = "VNote",
            TABLE_GAMIFICATION = "Gamification",
            //questionimage
            TABLE_QUESTIONIMAGE = "QuestionImageTable";

    /* Creating index */
    public static final String CREATE_INDEX_SUBTOPIC = "create INDEX IF NOT EXISTS subtopicindex ON SubTopic(SubTopicCode)";

    /**
     * Single-column indexes like this one, and the SubTopic one above it, let lookups by code
     * avoid a full table scan. IF NOT EXISTS lets the same statement run in onCreate and again on
     * every upgrade without error.
     */
    public static final String CREATE_INDEX_TOPIC = "create INDEX IF NOT EXISTS topicindex ON Topic(TopicCode)";

    /**
     * The table is written here as LESSONPLAN, matching TABLE_LESSONPLAN. SQLite matches table and
     * column names without regard to case, so only the spelling has to agree.
     */
    public static final String CREATE_INDEX_LESSONPLAN = "create INDEX IF NOT EXISTS lessonplanindex ON LESSONPLAN(LessonPlanCode)";

    /**
     * This composite index is led by ProductContentCode. SQLite uses a multi-column index only
     * from its leftmost columns onward. A filter on ProductContentCode, or on it plus the next
     * columns in order, can use the index; a filter on ChapterCode alone cannot. Every insert or
     * update of ContentStructure also maintains this wide index.
     */
    private static final String CREATE_INDEX_CONTENTSTRUCTURE = "create INDEX IF NOT EXISTS contentstructureindex ON ContentStructure(ProductContentCode,SubjectCode,ChapterCode,SubjectCode,TopicCode,SubTopicCode,ModuleCode,LessonPlanCode,ContentLocationCode,ContentTypeCode,TestCode,IsDeleted)";

    /**
     * IF NOT EXISTS checks only the index name, not its definition. To change the columns of an
     * existing index, give it a new name or drop the old one first; otherwise upgraded files keep
     * the old definition.
     */
    public static final String CREATE_INDEX_MODULE = "create INDEX IF NOT EXISTS moduleindex  ON Module(ModuleCode)";

    /**
     * Question has no uniqueness constraint. This index speeds lookups by QuestionCode but does
     * not stop two rows from having the same code.
     */
    public static final String CREATE_INDEX_QUESTION = "create INDEX IF NOT EXISTS questionindex ON Question(QuestionCode)";

    /**
     * Lookups of a test by TestCode use this index. Like the others, it names its table and column
     * by literal strings that must match TABLE_TEST and COL_TEST_TESTCODE.
     */
    public static final String CREATE_INDEX_TEST = "create INDEX IF NOT EXISTS testindex ON Test(TestCode)";

    /**
     * These DDL strings are final instance fields because they are assembled in the constructor;
     * they hold no per-instance data. The constructor always fills them before the framework can
     * call onCreate or onUpgrade, because the helper does not open the file until later.
     */
    private final String CREATE_TABLE_SUBJECTS, CREATE_TABLE_CHAPTERS, CREATE_TABLE_TOPICS, CREATE_TABLE_SUBTOPICS,
            CREATE_TABLE_MODULES, CREATE_TABLE_TIMETABLE, CREATE_TABLE_TEST, CREATE_TABLE_STUD_LECTURE_DETAILS,
            CREATE_TABLE_STUD_ACT_AV_SUMMMERY_DETAILS,CREATE_TABLE_STUD_ACT_AV_INDIVIDUAL_DETAILS,
            CREATE_TABLE_QUESTION_IMAGE, CREATE_TABLE_QUESTION, CREATE_TABLE_LESSONPLAN,
            CREATE_TABLE_STUD_ACT_OBJ_TEST_SUMMERY_DETAIL, CREATE_TABLE_STUD_ACT_OBJ_TEST_INDIVIDUAL_DETAIL,
            CREATE_TABLE_STUD_ACT_EOM_OBJ_TEST_QUESTION_DETAIL,
            CREATE_TABLE_STUD_ACT_EOL_OBJ_TEST_QUESTION_DETAIL,
            CREATE_TABLE_STUD_ACT_EOC_OBJ_TEST_QUESTION_DETAIL, CREATE_TABLE_CONTENT_STRUCTURE,
            CREATE_TABLE_CHAPTER_ACTIVATION, CREATE_TABLE_CUSTOM_LESSON_PLAN,
            CREATE_TABLE_DATABASE_VERSION,
            CREATE_TABLE_VNOTE,CREATE_TABLE_REVISION,CREATE_TABLE_GAMIFICATION,CREATE_TABLE_HTML_CONTENTS;

    /**
     * These three fields play the same role as the final DDL fields above, for the two subjective
     * answersheet tables and the subjective summary table. They are also assigned only in the
     * constructor.
     */
    private String CREATE_TABLE_EOC_SUBJECTIVE_ANSWERSHEET_DETAILS,
            CREATE_TABLE_EOL_SUBJECTIVE_ANSWERSHEET_DETAILS,
            CREATE_TABLESUBJECTIVE_SUMMERY_DETAILS;


    /**
     * The caller supplies the file name, so one handler class can serve several files. Each file
     * keeps its own stored version and goes through onCreate or onUpgrade on its own. A null name
     * gives an in-memory database that is created fresh on each open.
     */
    public CourseDBHandler(Context context, String databaseFile) {
        // Passing null for the cursor factory gives the default cursors. This call only records
        // the name and version and touches no file, which is why the DDL fields can safely be
        // filled after it.
        super(context, databaseFile, null, DATABASE_VERSION);
        // The last five columns, ProductContentAVChanged through
        // ProductContentVidPlayResumeWindow, are also added by onUpgrade with the same type
        // strings. Keep both places in step so fresh and upgraded files agree. The resume position
        // is TEXT with default '0'; the resume window is INTEGER with default 0.
        CREATE_TABLE_CONTENT_STRUCTURE = "create table if not exists ContentStructure "
                + "(" + COL_CONTENT_STRUCTURE_PRODUCTCONTENTCODE + " TEXT,"
                + COL_CONTENT_STRUCTURE_PRODUCTCONTENTNAME + " TEXT,"
                + COL_CONTENT_STRUCTURE_PRODUCTCONTENTDISPLAYNAME + " TEXT,"
                + COL_CONTENT_STRUCTURE_PRODUCTCONTENTDESCRIPTION + " TEXT,"
                + COL_CONTENT_STRUCTURE_COURSECODE + " TEXT,"
                + COL_CONTENT_STRUCTURE_COURSENAME + " TEXT,"
                + COL_CONTENT_STRUCTURE_SUBJECTCODE + " TEXT,"
                + COL_CONTENT_STRUCTURE_CHAPTERCODE + " TEXT,"
                + COL_CONTENT_STRUCTURE_TOPICCODE + " TEXT,"
                + COL_CONTENT_STRUCTURE_SUBTOPICCODE + " TEXT,"
                + COL_CONTENT_STRUCTURE_MODULECODE + " TEXT,"
                + COL_CONTENT_STRUCTURE_LESSONPLANCODE + " TEXT,"
                + COL_CONTENT_STRUCTURE_CONTENTLOCATIONCODE + " TEXT,"
                + COL_CONTENT_STRUCTURE_CONTENTLOCATIONNAME + " TEXT,"
                + COL_CONTENT_STRUCTURE_CONTENTTYPECODE + " TEXT,"
                + COL_CONTENT_STRUCTURE_CONTENTTYPENAME + " TEXT,"
                + COL_CONTENT_STRUCTURE_PRODUCTCONTENTFILEURL + " TEXT,"
                + COL_CONTENT_STRUCTURE_ISASSESMENT + " TEXT,"
                + COL_CONTENT_STRUCTURE_TESTCODE + " TEXT,"
                + COL_CONTENT_STRUCTURE_DIMENSION1 + " TEXT,"
                + COL_CONTENT_STRUCTURE_DIMENSION1UNIT + " TEXT,"
                + COL_CONTENT_STRUCTURE_DIMENSION1VALUE + " TEXT,"
                + COL_CONTENT_STRUCTURE_DIMENSION2 + " TEXT,"
                + COL_CONTENT_STRUCTURE_DIMENSION2UNIT + " TEXT,"
                + COL_CONTENT_STRUCTURE_DIMENSION2VALUE + " TEXT,"
                + COL_CONTENT_STRUCTURE_DIMENSION3 + " TEXT,"
                + COL_CONTENT_STRUCTURE_DIMENSION3UNIT + " TEXT,"
                + COL_CONTENT_STRUCTURE_DIMENSION3VALUE + " TEXT,"
                + COL_CONTENT_STRUCTURE_DIMENSION4 + " TEXT,"
                + COL_CONTENT_STRUCTURE_DIMENSION4UNIT + " TEXT,"
                + COL_CONTENT_STRUCTURE_DIMENSION4VALUE + " TEXT,"
                + COL_CONTENT_STRUCTURE_DIMENSION5 + " TEXT,"
                + COL_CONTENT_STRUCTURE_DIMENSION5UNIT + " TEXT,"
                + COL_CONTENT_STRUCTURE_DIMENSION5VALUE + " TEXT,"
                + COL_CONTENT_STRUCTURE_MODULENO + " TEXT,"
                + COL_CONTENT_STRUCTURE_PRODUCTCODE + " TEXT,"
                + COL_CONTENT_STRUCTURE_PRODUCTNAME + " TEXT,"
                + COL_CONTENT_STRUCTURE_TESTCATEGORYNAME + " TEXT,"
                + COL_CONTENT_STRUCTURE_ISSTANDARDTEST + " TEXT,"
                + COL_CONTENT_STRUCTURE_ISDELETED + " TEXT,"
                + COL_CONTENT_STRUCTURE_UPDATEDON + " TEXT,"
                + COL_CONTENT_STRUCTURE_ISNEW + " TEXT,"
                + COL_CONTENT_STRUCTURE_TOTAL_RATING + " TEXT,"
                + COL_CONTENT_STRUCTURE_AVCHANGED + " INTEGER DEFAULT 0,"
                + COL_CONTENT_STRUCTURE_DOWNLOAD_STATE + " INTEGER DEFAULT 0,"
                + COL_CONTENT_STRUCTURE_RELEASEDATE + " TEXT,"
                + COL_CONTENT_STRUCTURE_VIDEOPLAY_RESUME_POSITION + " TEXT DEFAULT '0',"
                + COL_CONTENT_STRUCTURE_VIDEOPLAY_RESUME_WINDOW + " INTEGER DEFAULT 0)";
        // Subject rows get fixed text defaults for the icon text and background colour columns
        // when an insert leaves them out. SubjectSequenceNo is INTEGER, so ordering by it is
        // numeric. onUpgrade adds IsNew to older files as plain text, matching this declaration.
        CREATE_TABLE_SUBJECTS = "create table if not exists Subject"
                + "(" + COL_SUBJECT_CODE + " TEXT ,"
                + COL_SUBJECT_NAME + " TEXT ,"
                + COL_SUBJECT_DISPLAYNAME + " TEXT ,"
                + COL_SUBJECT_SEQNO + " INTEGER ,"
                + COL_SUBJECT_TEXT + " TEXT DEFAULT('±'),"
                + COL_SUBJECT_BGCOLOR + " TEXT DEFAULT('#478fcc'),"
                + COL_SUBJECT_ISNEW + " TEXT,"
                + COL_SUBJECT_ISDELETED + " TEXT)";
        // Chapter has the same shape as Subject, Topic and SubTopic: code, name, display name, an
        // INTEGER sequence number and a TEXT IsDeleted flag. With TEXT affinity, a flag written as
        // the integer 1 is stored as the text '1'. A comparison such as IsDeleted = 1 turns the
        // literal into text before comparing, so the two still match.
        CREATE_TABLE_CHAPTERS = "create table if not exists Chapter"
                + "(" + COL_CHAPTER_CODE + " TEXT ,"
                + COL_CHAPTER_NAME + " TEXT ,"
                + COL_CHAPTER_DISPLAYNAME + " TEXT ,"
                + COL_CHAPTER_SEQNO + " INTEGER ,"
                + COL_CHAPTER_ISDELETED + " TEXT)";
        // Topic uses the same columns as Chapter under Topic names. The topicindex on TopicCode is
        // created separately, in both onCreate and onUpgrade.
        CREATE_TABLE_TOPICS = "create table if not exists Topic"
                + "(" + COL_TOPIC_CODE + " TEXT ,"
                + COL_TOPIC_NAME + " TEXT ,"
                + COL_TOPIC_DISPLAYNAME + " TEXT ,"
                + COL_TOPIC_SEQNO + " INTEGER ,"
                + COL_TOPIC_ISDELETED + " TEXT)";
        // SubTopic follows the same layout. Its sequence column is INTEGER, so ordering by it puts
        // 9 before 10, while ordering a TEXT number column puts '10' before '9'.
        CREATE_TABLE_SUBTOPICS = "create table if not exists SubTopic"
                + "(" + COL_SUBTOPIC_CODE + " TEXT ,"
                + COL_SUBTOPIC_NAME + " TEXT ,"
                + COL_SUBTOPIC_DISPLAYNAME + " TEXT ,"
                + COL_SUBTOPIC_SEQNO + " INTEGER ,"
                + COL_SUBTOPIC_ISDELETED + " TEXT)";
        // Module adds a description column to the common layout. ModuleSequenceNo sorts
        // numerically, while the ModuleNo column in ContentStructure is TEXT and sorts as text.
        CREATE_TABLE_MODULES = "create table if not exists Module"
                + "(" + COL_MODULE_CODE + " TEXT ,"
                + COL_MODULE_NAME + " TEXT ,"
                + COL_MODULE_DISPLAYNAME + " TEXT ,"
                + COL_MODULE_DESC + " TEXT ,"
                + COL_MODULE_SEQNO + " INTEGER ,"
                + COL_MODULE_ISDELETED + " TEXT)";
        // Every TimeTable column is TEXT, including the start and stop times, dates and the
        // reschedule, cancelled and test flags. Ordering by a date or time works only if the
        // stored strings sort correctly as text. IsDeleted and UpdatedOn come from
        // ContentStructure constants whose strings equal the timetable ones. There is no key, so
        // the schema accepts several rows with the same TimeTableId.
        CREATE_TABLE_TIMETABLE = "CREATE TABLE if not exists TimeTable"
                + "(" + COL_USER_TIMETABLE_ID + " TEXT ,"
                + COL_USER_TIMETABLE_COURSECODE + " TEXT ,"
                + COL_USER_TIMETABLE_ACADEMICYEAR + " TEXT ,"
                + COL_USER_TIMETABLE_LECTURECODE + " TEXT ,"
                + COL_USER_TIMETABLE_CLASSROOMNO + " TEXT ,"
                + COL_USER_TIMETABLE_CLASSROOMNAME + " TEXT,"
                + COL_USER_TIMETABLE_SLOTNO + " TEXT ,"
                + COL_USER_TIMETABLE_STARTTIME + " TEXT ,"
                + COL_USER_TIMETABLE_STOPTIME + " TEXT ,"
                + COL_USER_TIMETABLE_SUBJECTCODE + " TEXT ,"
                + COL_USER_TIMETABLE_CHAPTERCODE + " TEXT ,"
                + COL_USER_TIMETABLE_TOPICCODE + " TEXT ,"
                + COL_USER_TIMETABLE_SUBTOPICCODE + " TEXT ,"
                + COL_USER_TIMETABLE_MODULECODE + " TEXT ,"
                + COL_USER_TIMETABLE_TEACHERCODE + " TEXT ,"
                + COL_USER_TIMETABLE_TEACHERNAME + " TEXT ,"
                + COL_USER_TIMETABLEL_LESSONPLANCODE + " TEXT ,"
                + COL_TIMETABLE_ISRESCHEDULE + " TEXT ,"
                + COL_TIMETABLE_RESCHEDULEDATE + " TEXT ,"
                + COL_TIMETABLE_ISCANCELLED + " TEXT ,"
                + COL_TIMETABLE_ISTEST + " TEXT ,"
                + COL_TIMETABLE_CANCELLEDDATE + " TEXT ,"
                + COL_CONTENT_STRUCTURE_ISDELETED + " TEXT ,"
                + COL_TIMETABLE_ISNEW + " TEXT ,"
                + COL_CONTENT_STRUCTURE_UPDATEDON + " TEXT)";
        // Test keeps paper and scheduling data, with durations, question counts and marks all
        // stored as TEXT. TestUpdateStatus is the only INTEGER column and defaults to 0. onUpgrade
        // adds it to older files with the same INTEGER DEFAULT 0, so rows that existed before the
        // upgrade also read 0.
        CREATE_TABLE_TEST = "CREATE TABLE if not exists Test"
                + "(" + COL_TEST_TESTCODE + " TEXT ,"
                + COL_TEST_TESTNAME + " TEXT ,"
                + COL_TEST_TESTTYPECODE + " TEXT ,"
                + COL_TEST_TESTTYPENAME + " TEXT ,"
                + COL_TEST_TESTCATEGORYCODE + " TEXT ,"
                + COL_TEST_DIFFICULTYLEVEL + " TEXT ,"
                + COL_TEST_TESTdIRECTIONS + " TEXT ,"
                + COL_TEST_STARTDATE + " TEXT ,"
                + COL_TEST_ENDDATE + " TEXT ,"
                + COL_TEST_PAPERCODE + " TEXT ,"
                + COL_TEST_PAPERNAME + " TEXT ,"
                + COL_TEST_PMARKSONRIGHTANS + " TEXT ,"
                + COL_TEST_PAPERTOATALDURATION + " TEXT ,"
                + COL_TEST_PAPERTOTALQUESTION + " TEXT ,"
                + COL_TEST_PAPERTOTALMARKS + " TEXT ,"
                + COL_TEST_INSTRUCTIONS + " TEXT ,"
                + COL_TEST_PAPERQUESTIONCODE + " TEXT ,"
                + COL_TEST_PqMARKS + " TEXT ,"
                + COL_TEST_ATENDOFTESTS + " TEXT ,"
                + COL_TEST_SUBJECTIVETESTHTML + " TEXT ,"
                + COL_TEST_PAPERTEMPLATEMASTERCODE + " TEXT ,"
                + COL_TEST_ISTEXTSOLUTION + " TEXT ,"
                + COL_TEST_ISAVSOLUTION + " TEXT ,"
                + COL_TEST_ISPPTSOLUTION + " TEXT ,"
                + COL_TEST_ISDELETED + " TEXT ,"
                + COL_TEST_ISNEW + " TEXT ,"
                + COL_TEST_UPDATEDON + " TEXT ,"
                + COL_TEST_UPDATE_STATUS + " INTEGER DEFAULT 0 )";
        // In lecture attendance rows, IsSync defaults to 0, so rows inserted without the flag read
        // 0. The Rating column is named through the COL_USER_lECTUREATTENDANCEDETAILS group, which
        // refers to this same table and shares its strings.
        CREATE_TABLE_STUD_LECTURE_DETAILS = "CREATE TABLE if not exists StudentLectureAttendanceDetails"
                + "(" + COL_LEC_ATTENDENCE_DETAILS_ID + " TEXT ,"
                + COL_LEC_ATTENDENCE_DETAILS_USER_CODE + " TEXT ,"
                + COL_LEC_ATTENDENCE_DETAILS_LECTURE_CODE + " TEXT ,"
                + COL_LEC_ATTENDENCE_DETAILS_CENTER_CODE + " TEXT ,"
                + COL_LEC_ATTENDENCE_DETAILS_BATCH_CODE + " TEXT ,"
                + COL_LEC_ATTENDENCE_DETAILS_STATUS + " TEXT ,"
                + COL_LEC_ATTENDENCE_DETAILS_IN_TIME + " TEXT ,"
                + COL_LEC_ATTENDENCE_DETAILS_OUT_TIME + " TEXT ,"
                + COL_USER_lECTUREATTENDANCEDETAILS_RATING + " TEXT ,"
                + COL_LEC_ATTENDENCE_DETAILS_REASON + " TEXT ,"
                + COL_LEC_ATTENDENCE_DETAILS_REASONCODE + " TEXT ,"
                + COL_LEC_ATTENDENCE_DETAILS_CREATED_ON + " TEXT ,"
                + COL_LEC_ATTENDENCE_DETAILS_ISSYNC + " INTEGER DEFAULT 0)";

        // ContentTotalAccessDuration is a literal with no constant, so queries must spell it
        // exactly the same way. The StudentContentActivityIndividualId column borrows the
        // individual-details constant, so summary rows carry a column named like the individual
        // table's id. The tabs before INTEGER and TEXT are ordinary whitespace to SQLite.
        // ContentStatus and Rating have no default, so they stay NULL unless written.
        CREATE_TABLE_STUD_ACT_AV_SUMMMERY_DETAILS = "CREATE TABLE if not exists StudentContentActivitySummaryDetails"
                + "(" + COL_STUD_CONT_ACT_SUMMARY_DETAILS_SUMMARYID + " TEXT,"
                + COL_STUD_CONT_ACT_SUMMARY_DETAILS_STUDENTUSERCODE + " TEXT,"
                + COL_STUD_CONT_ACT_SUMMARY_DETAILS_CENTERCODE + " TEXT,"
                + COL_STUD_CONT_ACT_SUMMARY_DETAILS_BATCHCODE + " TEXT,"
                + COL_STUD_CONT_ACT_SUMMARY_DETAILS_PRODUCTCODE + " TEXT,"
                + COL_STUD_CONT_ACT_SUMMARY_DETAILS_PRODCONTENTCODE + " TEXT,"
                + COL_STUD_CONT_ACT_SUMMARY_DETAILS_ACESSCOUNT + " TEXT,"
                + "ContentTotalAccessDuration TEXT,"
                + COL_STUD_CONT_ACT_SUMMARY_DETAILS_ACESSFIRSTDURATION + " TEXT,"
                + COL_STUD_CONT_ACT_SUMMARY_DETAILS_ACESSLASTDURATION + " TEXT,"
                + COL_STUD_CONT_ACT_IND_DETAILS_INDIVIDUALID + " TEXT,"
                + COL_STUD_CONT_ACT_SUMMARY_DETAILS_ISSYNC + " INTEGER DEFAULT 0,"
                + COL_STUD_CONT_ACT_SUMMARY_DETAILS_CONTENTSTATUS + " INTEGER,"
                + COL_STUD_CONT_ACT_SUMMARY_DETAILS_RATING + " TEXT,"
                + COL_STUD_CONT_ACT_SUMMARY_DETAILS_ISRATINGSYNC + "\tINTEGER,"
                + COL_STUD_CONT_ACT_SUMMARY_DETAILS_VNOTESDATA + "\tTEXT);";
        // Individual activity rows keep the access date-time and duration as TEXT, and IsSync
        // defaults to 0. execSQL accepts the trailing semicolon as the end of its single
        // statement.
        CREATE_TABLE_STUD_ACT_AV_INDIVIDUAL_DETAILS = "CREATE TABLE if not exists StudentContentActivityIndividualDetails"
                + "(" + COL_STUD_CONT_ACT_IND_DETAILS_INDIVIDUALID + " TEXT ,"
                + COL_STUD_CONT_ACT_IND_DETAILS_STUD_USERCODE + " TEXT ,"
                + COL_STUD_CONT_ACT_IND_DETAILS_CENTERCODE + " TEXT ,"
                + COL_STUD_CONT_ACT_IND_DETAILS_BATCHCODE + " TEXT ,"
                + COL_STUD_CONT_ACT_IND_DETAILS_PRODUCTCODE + " TEXT ,"
                + COL_STUD_CONT_ACT_IND_DETAILS_PRODCONTENTCODE + " TEXT ,"
                + COL_STUD_CONT_ACT_IND_DETAILS_ACCESSDATETIME + " TEXT ,"
                + COL_STUD_CONT_ACT_IND_DETAILS_ACESSDURATION + " TEXT ,"
                + COL_STUD_CONT_ACT_IND_DETAILS_ISSYNC + " INTEGER DEFAULT 0 );";
        // Image rows carry QuestionCode, an image name and a data URI, all as TEXT. Nothing in the
        // schema limits a question to one image or ties the code to a Question row; no table here
        // declares foreign keys.
        CREATE_TABLE_QUESTION_IMAGE = "CREATE TABLE if not exists QuestionImageTable"
                + "(" + COL_QUESTION_IMAGE_CODE + " TEXT ,"
                + COL_QUESTION_IMAGE_NAME + " TEXT ,"
                + COL_QUESTION_IMAGE_DATA_URI + " TEXT  );";
        // Question stores up to six options, the match columns, and marks as TEXT. The three
        // explanation flags have NUMERIC affinity, so a text value like '1' is stored as the
        // integer 1. IsNew is TEXT with a numeric default, so an omitted value is stored as '0'.
        // Instructions and MatchA to MatchC are the four columns onUpgrade adds to older Question
        // tables, as plain text.
        CREATE_TABLE_QUESTION = "CREATE TABLE if not exists Question"
                + "(" + COL_QUESTION_CODE + " TEXT ,"
                + COL_QUESTION_TEXT + " TEXT ,"
                + COL_QUESTION_TYPE + " TEXT ,"
                + COL_QUESTION_LEVEL + " TEXT ,"
                + COL_QUESTION_OPTION1 + " TEXT ,"
                + COL_QUESTION_OPTION2 + " TEXT ,"
                + COL_QUESTION_OPTION3 + " TEXT ,"
                + COL_QUESTION_OPTION4 + " TEXT ,"
                + COL_QUESTION_OPTION5 + " TEXT ,"
                + COL_QUESTION_OPTION6 + " TEXT ,"
                + COL_QUESTION_RIGHTANS + " TEXT ,"
                + COL_QUESTION_WRONGANS + " TEXT ,"
                + COL_QUESTION_SKIPMARKS + " TEXT ,"
                + COL_QUESTION_PARAGRAPHCODE + " TEXT ,"
                + COL_QUESTION_PARAGRAPHTEXT + " TEXT ,"
                + COL_QUESTION_ISTEXTUALEXPL + " NUMERIC ,"
                + COL_QUESTION_ISAVEXPL + " NUMERIC ,"
                + COL_QUESTION_ISTATEXPL + " NUMERIC ,"
                + COL_QUESTION_ANSWERTEXT + " TEXT ,"
                + COL_QUESTION_EXPLANATION + " TEXT ,"
                + COL_QUESTION_PRODUCTCONTENTCODEAV + " TEXT ,"
                + COL_QUESTIONPRODUCTCONTENTCODETAT + " TEXT ,"
                + COL_QUESTION_STARTTIME + " TEXT ,"
                + COL_QUESTION_ENDTIME + " TEXT ,"
                + COL_QUESTION_ISSYNC + " INTEGER DEFAULT 0,"
                + COL_QUESTION_ISDELETED + " TEXT ,"
                + COL_QUESTION_ISNEW + " TEXT DEFAULT 0,"
                + COL_QUESTION_UPDATEDON + " TEXT, "
                + COL_QUESTION_INSTURCTION + " TEXT, "
                + COL_QUESTION_MATCH_A + " TEXT, "
                + COL_QUESTION_MATCH_B + " TEXT, "
                + COL_QUESTION_MATCH_C + " TEXT );";
        // Lesson plan rows carry a TEXT IsEOC flag next to IsDeleted. Lookups by LessonPlanCode
        // use lessonplanindex.
        CREATE_TABLE_LESSONPLAN = "CREATE TABLE if not exists LESSONPLAN"
                + "(" + COL_LESSONPLAN_CODE + " TEXT ,"
                + COL_LESSONPLAN_NAME + " TEXT ,"
                + COL_LESSONPLAN_DISPLAYNAME + " TEXT ,"
                + COL_LESSONPLAN_DESC + " TEXT ,"
                + COL_LESSONPLAN_ISEOC + " TEXT ,"
                + COL_LESSONPLAN_ISDELETED + " TEXT  );";
        // The summary row for a test holds totals, first-attempt and last-attempt marks, the best
        // score and four rank columns, all as TEXT. TestStatus, SolutionStatus and the IsSync flag
        // are the exceptions. LastAttemptMarksObtained, the rank columns and IsSolutionViewed are
        // literals without constants. The first and last individual id columns hold
        // TestScoreIndividualDetails ids, but no constraint checks that those rows exist.
        CREATE_TABLE_STUD_ACT_OBJ_TEST_SUMMERY_DETAIL = "CREATE TABLE if not exists TestScoreSummaryDetails"
                + "(" + COL_TEST_SUMMARY_TEST_ID + " TEXT, "
                + COL_TEST_SUMMARY_TEST_TESTTYPECODE + " TEXT, "
                + COL_TEST_SUMMARY_TEST_STUDENTUSERCODE + " TEXT, "
                + COL_TEST_SUMMARY_TEST_CENTERCODE + " TEXT, "
                + COL_TEST_SUMMARY_TEST_BATCHCODE + " TEXT, "
                + COL_TEST_SUMMARY_TEST_PRODUCTCODE + " TEXT, "
                + COL_TEST_SUMMARY_TEST_PRODUCTCONTENTCODE + " TEXT, "
                + COL_TEST_SUMMARY_TEST_TESTCODE + " TEXT, "
                + COL_TEST_SUMMARY_ACTUAL_DURATION + " TEXT, "
                + COL_TEST_SUMMARY_ATTEMPT_DURATION + " TEXT, "
                + COL_TEST_SUMMARY_TEST_TOTAL_MARKS + " TEXT, "
                + COL_TEST_SUMMARY_MARKS_OBTAINED + " TEXT, "
                + COL_TEST_SUMMARY_ATTEMPT_COUNT + " TEXT, "
                + COL_TEST_SUMMARY_TEST_TOTAL_QUESTION + " TEXT, "
                + COL_TEST_SUMMARY_SKIP_COUNT + " TEXT, "
                + COL_TEST_SUMMARY_RIGHT_ANS_COUNT + " TEXT, "
                + COL_TEST_SUMMARY_WRONG_ANS_COUNT + " TEXT, "
                + COL_TEST_SUMMARY_TEST_FIRST_ATTEMPT_MARKS + " TEXT, "
                + "LastAttemptMarksObtained TEXT, "
                + "TestRank TEXT, "
                + "TestRankBatch TEXT, "
                + "TestRankCenter TEXT, "
                + "TestRankAllCenter TEXT, "
                + COL_TEST_SUMMARY_FIRST_INDIVIDUAL_ID + " TEXT, "
                + COL_TEST_SUMMARY_LAST_INDIVIDUAL_ID + " TEXT, "
                + "IsSolutionViewed TEXT, "
                + COL_TEST_SUMMARY_TEST_STATUS + " INTEGER, "
                + COL_TEST_SUMMARY_SOLUTION_STATUS + " INTEGER, "
                + COL_TEST_INDIVIDUAL_ISSYNC + " INTEGER DEFAULT 0, "
                + COL_TEST_SUMMARY_TIMETABLE_ID + " TEXT , "
                + COL_TEST_SUMMARY_BEST_SCORE_OBTAINED + " TEXT);";

        // The summary table's first and last individual id columns are named after this table's id
        // column. TestTypeCode is named through the summary constant, whose string equals
        // COL_TEST_INDIVIDUAL_TESTTYPECODE. Marks and Percentage are TEXT, so numeric comparison
        // in SQL relies on SQLite converting numeric-looking text.
        CREATE_TABLE_STUD_ACT_OBJ_TEST_INDIVIDUAL_DETAIL = "CREATE TABLE if not exists TestScoreIndividualDetails"
                + "(" + COL_TEST_INDIVIDUAL_ID + " TEXT ,"
                + COL_TEST_SUMMARY_TEST_TESTTYPECODE + " TEXT, "
                + COL_TEST_INDIVIDUAL_STUDENTUSERCODE + " TEXT ,"
                + COL_TEST_INDIVIDUAL_CENTERCODE + " TEXT ,"
                + COL_TEST_INDIVIDUAL_BATCHCODE + " TEXT ,"
                + COL_TEST_INDIVIDUAL_PRODUCTCODE + " TEXT ,"
                + COL_TEST_INDIVIDUAL_PRODUCTCONTENTCODE + " TEXT ,"
                + COL_TEST_INDIVIDUAL_TESTCODE + " TEXT ,"
                + COL_TEST_INDIVIDUAL_ACTUAL_DURATION + " TEXT ,"
                + COL_TEST_INDIVIDUAL_ATTEMPTED_DURATION + " TEXT ,"
                + COL_TEST_INDIVIDUAL_TOTTAL_MARK + " TEXT ,"
                + COL_TEST_INDIVIDUAL_MARKSOBTAINED + " TEXT ,"
                + COL_TEST_INDIVIDUAL_TOTALQUESTION + " TEXT ,"
                + COL_TEST_INDIVIDUAL_SKIPQUESTIONCOUNT + " TEXT ,"
                + COL_TEST_INDIVIDUAL_RIGHTANSCOUNT + " TEXT ,"
                + COL_TEST_INDIVIDUAL_WRONGANSCOUNT + " TEXT ,"
                + COL_TEST_INDIVIDUAL_PERCENTAGE + " TEXT ,"
                + COL_TEST_INDIVIDUAL_ATTEMPTEDTESTDATE + " TEXT ,"
                + COL_TEST_INDIVIDUAL_ISSYNC + " INTEGER DEFAULT 0 )";


        // Each row is one question's result within an attempt, and the second column carries that
        // attempt's individual-details id. The EOM, EOL and EOC tables share most column names but
        // list them in different orders and use different id names. Code that reads by column name
        // works on all three; code that reads by column index does not.
        CREATE_TABLE_STUD_ACT_EOM_OBJ_TEST_QUESTION_DETAIL = "CREATE TABLE if not exists EOMTestResultDetails"
                + "(" + COL_EOMTESTRESULTDETAILS_ID + " TEXT,"
                + COL_EOMTESTRESULTDETAILS_INDIVUDUALDETAIL_ID + " TEXT,"
                + COL_TESTRESULTDETAILS_USERCODE + " TEXT,"
                + COL_TESTRESULTDETAILS_CENTERCODE + " TEXT,"
                + COL_TESTRESULTDETAILS_BATCHCODE + " TEXT,"
                + COL_TESTRESULTDETAILS_PRODUCTCODE + " TEXT,"
                + COL_TESTRESULTDETAILS_PRODUCTCONTENTCODE + " TEXT,"
                + COL_TESTRESULTDETAILS_TESTCODE + " TEXT,"
                + COL_TESTRESULTDETAILS_QUESTIONCODE + " TEXT,"
                + COL_TESTRESULTDETAILS_ISQUESTIONSKIPPED + " TEXT,"
                + COL_TESTRESULTDETAILS_ISANSWEREDCORRECT + " TEXT,"
                + COL_TESTRESULTDETAILS_ATTEMPTEDANSWER + " TEXT,"
                + COL_TESTRESULTDETAILS_QUESTIONMARKS + " TEXT,"
                + COL_TESTRESULTDETAILS_QUESTIONMARKSOBTAINED + " TEXT,"
                + COL_TESTRESULTDETAILS_ATTEMPTEDTESTDATE + " TEXT,"
                + COL_TESTRESULTDETAILS_ISTEXTUALSOLNVIEWED + " TEXT,"
                + COL_TESTRESULTDETAILS_ISAVSOLNVIEWED + " TEXT,"
                + COL_TESTRESULTDETAILS_ISTATSOLUTIONVIEWED + " TEXT,"
                + COL_TESTRESULTDETAILS_QUESTIONDURATION + " TEXT,"
                + COL_TESTRESULTDETAILS_ANSORDERSEQ + " TEXT,"
                + COL_TESTRESULTDETAILS_ISSYNC + " INTEGER DEFAULT 0)";

        // The EOL columns match EOM apart from the two id names. Here IsSync comes before
        // QuestionDuration and AttemptedTestDate, which matters only to positional access, such as
        // an INSERT without a column list.
        CREATE_TABLE_STUD_ACT_EOL_OBJ_TEST_QUESTION_DETAIL = "CREATE TABLE if not exists EOLObjTestResultDetails"
                + "(" + COL_EOLTESTRESULTDETAILS_ID + " TEXT,"
                + COL_EOLTESTRESULTDETAILS_INDIVUDUALDETAIL_ID + " TEXT,"
                + COL_TESTRESULTDETAILS_USERCODE + " TEXT,"
                + COL_TESTRESULTDETAILS_CENTERCODE + " TEXT,"
                + COL_TESTRESULTDETAILS_BATCHCODE + " TEXT,"
                + COL_TESTRESULTDETAILS_PRODUCTCODE + " TEXT,"
                + COL_TESTRESULTDETAILS_PRODUCTCONTENTCODE + " TEXT,"
                + COL_TESTRESULTDETAILS_TESTCODE + " TEXT,"
                + COL_TESTRESULTDETAILS_QUESTIONCODE + " TEXT,"
                + COL_TESTRESULTDETAILS_ISQUESTIONSKIPPED + " TEXT,"
                + COL_TESTRESULTDETAILS_ISANSWEREDCORRECT + " TEXT,"
                + COL_TESTRESULTDETAILS_ATTEMPTEDANSWER + " TEXT,"
                + COL_TESTRESULTDETAILS_QUESTIONMARKS + " TEXT,"
                + COL_TESTRESULTDETAILS_QUESTIONMARKSOBTAINED + " TEXT,"
                + COL_TESTRESULTDETAILS_ISTEXTUALSOLNVIEWED + " TEXT,"
                + COL_TESTRESULTDETAILS_ISAVSOLNVIEWED + " TEXT,"
                + COL_TESTRESULTDETAILS_ISTATSOLUTIONVIEWED + " TEXT,"
                + COL_TESTRESULTDETAILS_ISSYNC + " INTEGER DEFAULT 0,"
                + COL_TESTRESULTDETAILS_QUESTIONDURATION + " TEXT,"
                + COL_TESTRESULTDETAILS_ATTEMPTEDTESTDATE + " TEXT,"
                + COL_TESTRESULTDETAILS_ANSORDERSEQ + " TEXT);";

        // In the EOC table, the AV and TAT solution-viewed flags are INTEGER rather than TEXT. A
        // flag written as the text '1' is stored here as the integer 1, while the EOM and EOL
        // tables keep it as text.
        CREATE_TABLE_STUD_ACT_EOC_OBJ_TEST_QUESTION_DETAIL = "CREATE TABLE if not exists EOCObjTestResultDetails"
                + "(" + COL_EOCTESTRESULTDETAILS_ID + " TEXT, "
                + COL_EOCTESTRESULTDETAILS_INDIVUDUALDETAIL_ID + " TEXT, "
                + COL_TESTRESULTDETAILS_USERCODE + " TEXT, "
                + COL_TESTRESULTDETAILS_CENTERCODE + " TEXT, "
                + COL_TESTRESULTDETAILS_BATCHCODE + " TEXT, "
                + COL_TESTRESULTDETAILS_PRODUCTCODE + " TEXT, "
                + COL_TESTRESULTDETAILS_PRODUCTCONTENTCODE + " TEXT, "
                + COL_TESTRESULTDETAILS_TESTCODE + " TEXT, "
                + COL_TESTRESULTDETAILS_QUESTIONCODE + " TEXT, "
                + COL_TESTRESULTDETAILS_ISQUESTIONSKIPPED + " TEXT, "
                + COL_TESTRESULTDETAILS_ISANSWEREDCORRECT + " TEXT, "
                + COL_TESTRESULTDETAILS_ATTEMPTEDANSWER + " TEXT, "
                + COL_TESTRESULTDETAILS_QUESTIONMARKS + " TEXT, "
                + COL_TESTRESULTDETAILS_QUESTIONMARKSOBTAINED + " TEXT, "
                + COL_TESTRESULTDETAILS_ISTEXTUALSOLNVIEWED + " TEXT, "
                + COL_TESTRESULTDETAILS_ISAVSOLNVIEWED + " INTEGER, "
                + COL_TESTRESULTDETAILS_ISTATSOLUTIONVIEWED + " INTEGER, "
                + COL_TESTRESULTDETAILS_QUESTIONDURATION + " TEXT, "
                + COL_TESTRESULTDETAILS_ANSORDERSEQ + " TEXT, "
                + COL_TESTRESULTDETAILS_ISSYNC + " INTEGER DEFAULT 0, "
                + COL_TESTRESULTDETAILS_ATTEMPTEDTESTDATE + " TEXT);";

        // The local id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns it on insert and
        // never reuses a value, even after deletes. The server id is a separate TEXT column.
        // SubjPaperCorrectionSummaryId matches a SubjectiveTestScoreSummaryDetails row by value
        // only. onUpgrade names this table by a literal string that must equal
        // EOCSubAnswersheetDetails exactly.
        CREATE_TABLE_EOC_SUBJECTIVE_ANSWERSHEET_DETAILS = "CREATE TABLE if not exists EOCSubAnswersheetDetails "
                + "(" + COL_EOC_SUBJ_ANSWERSHEET_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COL_SUBJ_ANSWERSHEET_SERVER_ID + " TEXT,"
                + COL_SUBJ_SUMMARY_ID + " TEXT,"
                + COL_SUBJ_ANSWERSHEET_IMAGE_PATH + " TEXT,"
                + COL_SUBJ_ANSWERSHEET_IMAGE_NAME + " TEXT,"
                + COL_SUBJ_ANSWERSHEET_CORRECTION_DETAILS + " TEXT,"
                + COL_SUBJ_ANSWERSHEET_SHEET_SEQUENCE_NO + " TEXT,"
                + COL_SUBJ_ANSWERSHEET_SHEET_SEQUENCE_NAME + " TEXT,"
                + COL_SUBJ_ANSWERSHEET_CREATED_ON + " TEXT,"
                + COL_SUBJ_ANSWERSHEET_CREATED_BY + " TEXT,"
                + COL_SUBJ_ANSWERSHEET_MODIFIED_ON + " TEXT,"
                + COL_SUBJ_ANSWERSHEET_MODIFIED_BY + " TEXT,"
                + COL_SUBJ_ANSWERSHEET_IS_DELETED + " INTEGER DEFAULT 0,"
                + COL_SUBJ_ANSWERSHEET_IS_SYNC + " INTEGER DEFAULT 0,"
                + COL_SUBJ_ANSWERSHEET_TESTCODE + " TEXT,"
                + COL_SUBJ_ANSWERSHEET_TESTTYPECODE + " TEXT);";

        // The EOL answersheet table has the same columns as the EOC one, with its own
        // autoincrement id. SQLite keeps a separate counter per table in sqlite_sequence, so the
        // two tables number their rows independently and their ids can coincide. IsDeleted and
        // IsSynced default to 0.
        CREATE_TABLE_EOL_SUBJECTIVE_ANSWERSHEET_DETAILS = "CREATE TABLE if not exists EOLSubjAnswersheetDetails "
                + "(" + COL_EOL_SUBJ_ANSWERSHEET_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COL_SUBJ_ANSWERSHEET_SERVER_ID + " TEXT,"
                + COL_SUBJ_SUMMARY_ID + " TEXT,"
                + COL_SUBJ_ANSWERSHEET_IMAGE_PATH + " TEXT,"
                + COL_SUBJ_ANSWERSHEET_IMAGE_NAME + " TEXT,"
                + COL_SUBJ_ANSWERSHEET_CORRECTION_DETAILS + " TEXT,"
                + COL_SUBJ_ANSWERSHEET_SHEET_SEQUENCE_NO + " TEXT,"
                + COL_SUBJ_ANSWERSHEET_SHEET_SEQUENCE_NAME + " TEXT,"
                + COL_SUBJ_ANSWERSHEET_CREATED_ON + " TEXT,"
                + COL_SUBJ_ANSWERSHEET_CREATED_BY + " TEXT,"
                + COL_SUBJ_ANSWERSHEET_MODIFIED_ON + " TEXT,"
                + COL_SUBJ_ANSWERSHEET_MODIFIED_BY + " TEXT,"
                + COL_SUBJ_ANSWERSHEET_IS_DELETED + " INTEGER DEFAULT 0,"
                + COL_SUBJ_ANSWERSHEET_IS_SYNC + " INTEGER DEFAULT 0,"
                + COL_SUBJ_ANSWERSHEET_TESTCODE + " TEXT,"
                + COL_SUBJ_ANSWERSHEET_TESTTYPECODE + " TEXT);";

        // SubjPaperCorrectionSummaryId is the same column name both answersheet tables carry.
        // TotalMarksScored is TEXT with a numeric default, so an omitted value is stored as '0'.
        // IsDeleted and IsSynced are INTEGER flags defaulting to 0. This table and the two
        // answersheet tables are created only in onCreate.
        CREATE_TABLESUBJECTIVE_SUMMERY_DETAILS = "CREATE TABLE if not exists SubjectiveTestScoreSummaryDetails"
                + "(" + COL_SUBJ_SUMMARY_ID + " TEXT ,"
                + COL_SUBJ_SUMMARY_TESTCODE + " TEXT," +
                COL_SUBJ_SUMMARY_TESTTYPECODE+ " TEXT," +
                COL_SUBJ_SUMMARY_USERCODE+ " TEXT," +
                COL_SUBJ_SUMMARY_CENTERCODE+ " TEXT," +
                COL_SUBJ_SUMMARY_BATCHCODE+ " TEXT," +
                COL_SUBJ_SUMMARY_PRODUCTCODE+ " TEXT," +
                COL_SUBJ_SUMMARY_PRODUCTCONTENTCODE+ " TEXT," +
                COL_SUBJ_SUMMARY_SUBMISSIONDATE+ " TEXT," +
                COL_SUBJ_SUMMARY_CORRECTIONSTATUS+ " TEXT," +
                COL_SUBJ_SUMMARY_TOTALPAPERMARK+ " TEXT," +
                COL_SUBJ_SUMMARY_TOTALMARKSSCORED+ " TEXT DEFAULT 0," +
                COL_SUBJ_SUMMARY_CORRECTBY+ " TEXT," +
                COL_SUBJ_SUMMARY_CORRECTIONDATE+ " TEXT," +
                COL_SUBJ_SUMMARY_CREATEDON+ " TEXT," +
                COL_SUBJ_SUMMARY_CREATEDBY+ " TEXT," +
                COL_SUBJ_SUMMARY_MODIFIEDON+ " TEXT," +
                COL_SUBJ_SUMMARY_MODIFIEDBY+ " TEXT," +
                COL_SUBJ_SUMMARY_ISDELETED + " INTEGER DEFAULT 0,"
                + COL_SUBJ_SUMMARY_ISSYNCED + " INTEGER DEFAULT 0);";


        // Each row pairs a user, product and chapter code with an INTEGER Status that defaults to
        // 0. Nothing stops two rows for the same triple, so a reader may find more than one.
        // onUpgrade also runs this statement, so older files gain the table and files that already
        // have it keep their rows.
        CREATE_TABLE_CHAPTER_ACTIVATION = "create table if not exists ChapterActivation"
                + "(" + COL_CA_USER_CODE + " TEXT ,"
                + COL_CA_PRODUCT_CODE + " TEXT ,"
                + COL_CA_CHAPTER_CODE + " TEXT ,"
                + COL_CA_STATUS + " INTEGER  DEFAULT 0 )";

        // Modules are stored as one JSON text column, ModuleJSON. SQLite does not parse it, so its
        // structure is defined only by the code that writes and reads it.
        CREATE_TABLE_CUSTOM_LESSON_PLAN = "create table if not exists CustomLessonPlan"
                + "(" + COL_CLP_CODE + " TEXT ,"
                + COL_CLP_NAME + " TEXT ,"
                + COL_CLP_DISPLAYNAME + " TEXT ,"
                + COL_CLP_DESC + " TEXT ,"
                + COL_CLP_MODULE_JSON + " TEXT )";

        // Holds a version text and a delimiter that defaults to '$$' when an insert omits it. This
        // table is separate from the SQLite user_version set from DATABASE_VERSION. Creating the
        // table adds no row.
        CREATE_TABLE_DATABASE_VERSION = "create table if not exists DatabaseVersion"
                + "(" + COL_DB_VERSION + " TEXT ,"
                + COL_DB_DELIMETER + " TEXT DEFAULT('$$'))";

        // Revision entries carry content, user and subject codes, a thumbnail path and an INTEGER
        // Sequence that defaults to 0. Rows inserted without a sequence therefore tie at 0 when
        // ordered by it.
        CREATE_TABLE_REVISION = "create table if not exists Revision"
                + "(" + COL_REVISION_PRODUCTCONTENTCODE + " TEXT ,"
                + COL_REVISION_NAME + " TEXT ,"
                + COL_REVISION_USER_CODE + " TEXT ,"
                + COL_REVISION_SUBJECTCODE + " TEXT ,"
                + COL_REVISION_THUMBNAIL_PATH + " TEXT ,"
                + COL_REVISION_SEQUENCE + " INTEGER  DEFAULT 0 )";

        //vnote
        CREATE_TABLE_VNOTE = "create table if not exists VNote"
                + "(" + COL_VNOTE_ID + " TEXT ,"
                + COL_VNOTE_PRODUCTCONTENTCODE + " TEXT ,"
                + COL_VNOTE_USERCODE + " TEXT ,"
                + COL_VNOTE_POSITION + " TEXT ,"
                + COL_VNOTE_TEXT + " TEXT ,"
                + COL_VNOTE_SEEKBAR_PROGRESS + " TEXT ,"
                + COL_VNOTE_TOTALDURATION + " TEXT ,"
                + COL_VNOTE_DATETIME + " TEXT ,"
                + COL_VNOTE_MODE + " TEXT DEFAULT 'add',"
                + COL_VNOTE_ISIMPORTANT + " INTEGER  DEFAULT 0,"
                + COL_VNOTE_ISSYNCED + " INTEGER DEFAULT 0 )";

        // Each row is one HTML text with its ProductContentCode. There is no key, so a second
        // insert for the same code adds a row rather than replacing the first.
        CREATE_TABLE_HTML_CONTENTS = "create table if not exists HtmlContents"
                + "(" + COL_HTMLCONTENTS_PRODUCTCODE + " TEXT ,"
                + COL_HTML_CONTENTS + " TEXT )";

        // Gamification rows store codes and the session id as TEXT, the event sequence, rating and
        // three time values as INTEGER, and the test score as TEXT. GamificationIsSynced defaults
        // to 0. The schema gives the time columns no unit, so writers and readers must agree on
        // one.
        CREATE_TABLE_GAMIFICATION = "create table if not exists Gamification"
                + "(" + COL_GAMIFICATION_PRODUCTCODE + " TEXT ,"
                + COL_GAMIFICATION_USERCODE + " TEXT ,"
                + COL_GAMIFICATION_SUBJECTCODE + " TEXT ,"
                + COL_GAMIFICATION_CHAPTERCODE + " TEXT ,"
                + COL_GAMIFICATION_MODULECODE + " TEXT ,"
                + COL_GAMIFICATION_PRODUCTCONTETNCODE + " TEXT ,"
                + COL_GAMIFICATION_SESSIONID + " TEXT ,"
                + COL_GAMIFICATION_EVENTNAME + " TEXT ,"
                + COL_GAMIFICATION_EVENTSEQ + " INTEGER ,"
                + COL_GAMIFICATION_CREATEDDATETIME + " TEXT ,"
                + COL_GAMIFICATION_TESTSCORE + " TEXT ,"
                + COL_GAMIFICATION_RATING + " INTEGER ,"
                + COL_GAMIFICATION_SESSIONTIMESPENT + " INTEGER ,"
                + COL_GAMIFICATION_EVENTTIMESPENT + " INTEGER ,"
                + COL_GAMIFICATION_EVENTTOTALTIME + " INTEGER ,"
                + COL_GAMIFICATION_ISSYNCED + " INTEGER  DEFAULT 0 )";


    }

    /**
     * Runs once, for a file with no stored version, inside the helper's transaction. Tables are
     * created before the indexes because CREATE INDEX fails on a missing table. Gamification and
     * HtmlContents come after the indexes, which is fine because no index refers to them. If any
     * statement throws, the whole creation rolls back and runs again on the next open.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // Every DDL uses IF NOT EXISTS, so running it against a file that already holds the table
        // leaves that table and its rows as they are, old columns included.
        db.execSQL(CREATE_TABLE_CONTENT_STRUCTURE);
        db.execSQL(CREATE_TABLE_SUBJECTS);
        db.execSQL(CREATE_TABLE_CHAPTERS);
        db.execSQL(CREATE_TABLE_TOPICS);
        db.execSQL(CREATE_TABLE_SUBTOPICS);
        db.execSQL(CREATE_TABLE_MODULES);
        db.execSQL(CREATE_TABLE_TIMETABLE);
        db.execSQL(CREATE_TABLE_TEST);
        db.execSQL(CREATE_TABLE_QUESTION);
        db.execSQL(CREATE_TABLE_QUESTION_IMAGE);
        db.execSQL(CREATE_TABLE_LESSONPLAN);
        db.execSQL(CREATE_TABLE_STUD_LECTURE_DETAILS);
        // No table declares foreign keys, so the individual and summary tables can be created in
        // either order.
        db.execSQL(CREATE_TABLE_STUD_ACT_AV_INDIVIDUAL_DETAILS);
        db.execSQL(CREATE_TABLE_STUD_ACT_AV_SUMMMERY_DETAILS);
        db.execSQL(CREATE_TABLE_STUD_ACT_OBJ_TEST_INDIVIDUAL_DETAIL);
        db.execSQL(CREATE_TABLE_STUD_ACT_OBJ_TEST_SUMMERY_DETAIL);
        db.execSQL(CREATE_TABLE_STUD_ACT_EOM_OBJ_TEST_QUESTION_DETAIL);
        db.execSQL(CREATE_TABLE_STUD_ACT_EOL_OBJ_TEST_QUESTION_DETAIL);
        db.execSQL(CREATE_TABLE_STUD_ACT_EOC_OBJ_TEST_QUESTION_DETAIL);

        // The two subjective answersheet tables and the subjective summary table are created only
        // here. onUpgrade adds SheetSequenceName to the answersheet tables, so it needs them to
        // exist already in older files.
        db.execSQL(CREATE_TABLE_EOL_SUBJECTIVE_ANSWERSHEET_DETAILS);
        db.execSQL(CREATE_TABLE_EOC_SUBJECTIVE_ANSWERSHEET_DETAILS);
        db.execSQL(CREATE_TABLESUBJECTIVE_SUMMERY_DETAILS);

        // The tables from here through VNote, plus Gamification and HtmlContents, are also created
        // by onUpgrade, so an upgraded file gains any of them it lacks.
        db.execSQL(CREATE_TABLE_CHAPTER_ACTIVATION);
        db.execSQL(CREATE_TABLE_CUSTOM_LESSON_PLAN);
        db.execSQL(CREATE_TABLE_DATABASE_VERSION);
        db.execSQL(CREATE_TABLE_REVISION);
        // VNote rows default VnoteMode to 'add' and both INTEGER flags to 0 when an insert omits
        // them.
        db.execSQL(CREATE_TABLE_VNOTE);
        // On a new file each index is built over empty tables, so creating it costs little. From
        // then on, SQLite keeps it current on every write.
        db.execSQL(CREATE_INDEX_CONTENTSTRUCTURE);
        db.execSQL(CREATE_INDEX_MODULE);
        db.execSQL(CREATE_INDEX_LESSONPLAN);
        db.execSQL(CREATE_INDEX_QUESTION);
        db.execSQL(CREATE_INDEX_TEST);
        db.execSQL(CREATE_INDEX_SUBTOPIC);
        db.execSQL(CREATE_INDEX_TOPIC);
        // Gamification and HtmlContents have no index, so lookups by their code columns scan the
        // table.
        db.execSQL(CREATE_TABLE_GAMIFICATION);
        db.execSQL(CREATE_TABLE_HTML_CONTENTS);
    }

    /**
     * oldVersion and newVersion are never read, so every upgrade runs the full list whatever
     * version the file is at. Each step is harmless if already applied. Columns are added only to
     * tables that are assumed to exist. Question, Test, Subject, ContentStructure and the
     * answersheet tables are created only in onCreate and must already be in the file. Column
     * additions run first, then the indexes, then the CREATE TABLE statements.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Each call probes one column and adds it only if the probe fails, so running this block
        // again changes nothing. If the Question table itself is absent, the helper's ALTER fails
        // too, and its exception ends the upgrade and rolls it back.
        insertColumnIfNotAvailableinTable(db, TABLE_QUESTION, COL_QUESTION_INSTURCTION, "text");
        insertColumnIfNotAvailableinTable(db, TABLE_QUESTION, COL_QUESTION_MATCH_A, "text");
        insertColumnIfNotAvailableinTable(db, TABLE_QUESTION, COL_QUESTION_MATCH_B, "text");
        insertColumnIfNotAvailableinTable(db, TABLE_QUESTION, COL_QUESTION_MATCH_C, "text");
        // These two calls use literal table names equal to TABLE_EOL_SUBJ_TEST_ANSWERSHEET and
        // TABLE_EOC_SUBJ_TEST_ANSWERSHEET. The two spellings differ from each other and must be
        // kept exactly as written.
        insertColumnIfNotAvailableinTable(db, "EOLSubjAnswersheetDetails", COL_SUBJ_ANSWERSHEET_SHEET_SEQUENCE_NAME, "text");
        insertColumnIfNotAvailableinTable(db, "EOCSubAnswersheetDetails", COL_SUBJ_ANSWERSHEET_SHEET_SEQUENCE_NAME, "text");
        // The type string is passed to ALTER TABLE unchanged. With a DEFAULT clause, SQLite gives
        // every existing row the default, so old tests read TestUpdateStatus as 0 rather than
        // NULL.
        insertColumnIfNotAvailableinTable(db, TABLE_TEST, COL_TEST_UPDATE_STATUS, "INTEGER DEFAULT 0");
        // Subject.IsNew is added without a default, so subjects that existed before the upgrade
        // read NULL until something writes the column.
        insertColumnIfNotAvailableinTable(db, TABLE_SUBJECT, COL_SUBJECT_ISNEW, "text");
        // These type strings must match the ContentStructure DDL. With them, existing rows read 0,
        // or '0' for the resume position and NULL for the release date, the same as newly inserted
        // rows.
        insertColumnIfNotAvailableinTable(db, TABLE_CONTENT_STRUCTURE, COL_CONTENT_STRUCTURE_AVCHANGED, "INTEGER DEFAULT 0");
        insertColumnIfNotAvailableinTable(db, TABLE_CONTENT_STRUCTURE, COL_CONTENT_STRUCTURE_DOWNLOAD_STATE, "INTEGER DEFAULT 0");
        insertColumnIfNotAvailableinTable(db, TABLE_CONTENT_STRUCTURE, COL_CONTENT_STRUCTURE_RELEASEDATE, "TEXT");
        insertColumnIfNotAvailableinTable(db, TABLE_CONTENT_STRUCTURE, COL_CONTENT_STRUCTURE_VIDEOPLAY_RESUME_POSITION, "TEXT DEFAULT '0'");
        insertColumnIfNotAvailableinTable(db, TABLE_CONTENT_STRUCTURE, COL_CONTENT_STRUCTURE_VIDEOPLAY_RESUME_WINDOW, "INTEGER DEFAULT 0");

        // Indexes are re-run after the column additions. IF NOT EXISTS checks only the name, so a
        // ContentStructure index that already exists keeps its current definition.
        db.execSQL(CREATE_INDEX_CONTENTSTRUCTURE);
        db.execSQL(CREATE_INDEX_MODULE);
        db.execSQL(CREATE_INDEX_LESSONPLAN);
        db.execSQL(CREATE_INDEX_QUESTION);
        db.execSQL(CREATE_INDEX_TEST);
        db.execSQL(CREATE_INDEX_SUBTOPIC);
        db.execSQL(CREATE_INDEX_TOPIC);
        // Existing tables keep their rows and their original columns here. A column added later to
        // one of these DDLs also needs its own insertColumnIfNotAvailableinTable call, or upgraded
        // files will not get it.
        db.execSQL(CREATE_TABLE_CHAPTER_ACTIVATION);
        db.execSQL(CREATE_TABLE_CUSTOM_LESSON_PLAN);
        db.execSQL(CREATE_TABLE_DATABASE_VERSION);
        db.execSQL(CREATE_TABLE_REVISION);
        // VNote is created with its defaults for mode and flags; an existing VNote table is left
        // as it is.
        db.execSQL(CREATE_TABLE_VNOTE);
        db.execSQL(CREATE_TABLE_GAMIFICATION);
        // HtmlContents is the last table this upgrade creates; after it, the stored version is set
        // to DATABASE_VERSION when the transaction commits.
        db.execSQL(CREATE_TABLE_HTML_CONTENTS);
    }

    /**
     * Adds a column to a table if selecting that column fails.
     *
     * @param tableName      Name of the database table in which the column should be checked for.
     * @param columnToInsert Name of the column which should be checked for.
     * @param type           Datatype of the column which should be checked for.
     */
    void insertColumnIfNotAvailableinTable(SQLiteDatabase db, String tableName, String columnToInsert, String type) {

        // Table and column names go into the SQL unquoted, so they must be valid identifiers, as
        // the class constants are. The type string follows the column name as written, which is
        // how a value like INTEGER DEFAULT 0 becomes part of the column definition.
        try {
            // rawQuery compiles the statement when it is called, so an unknown column raises an
            // SQLiteException here, before any row is read. Only whether this call throws matters;
            // its result is not used.
            db.rawQuery("SELECT " + columnToInsert + " FROM " + tableName + ";", null);
        } catch (Exception e) {
            // A stack trace is printed for every column that gets added, so trace output during an
            // upgrade is expected and does not by itself mean the upgrade failed.
            e.printStackTrace();
            // This runs for any exception from the probe, not only a missing column. If the table
            // is missing, this statement also fails, and its exception leaves the method and
            // aborts onUpgrade. Example: a Question table without MatchA fails the probe with no
            // such column. Then ALTER TABLE Question ADD COLUMN MatchA text; runs, and existing
            // rows read NULL in the new column.
            db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnToInsert + " " + type + ";");
        }
    }

}
