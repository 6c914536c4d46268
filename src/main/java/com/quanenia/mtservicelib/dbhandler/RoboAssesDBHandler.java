/*
 * Defines the SQLite schema for a local store of user details, products, analytics events,
 * assigned tests, their questions and question images, per-attempt results, per-question answers
 * and a random question order. It creates and migrates that schema through Android's
 * SQLiteOpenHelper. The public string constants hold the table and column names, and the private
 * CREATE strings are built from those same constants, so a value changed in one place reaches both
 * the schema and any query that uses the constant. SQLiteOpenHelper calls onCreate for a new
 * database file and onUpgrade when the file's stored version is below DATABASE_VERSION. onCreate
 * runs every CREATE string, while onUpgrade adds any missing later column one at a time through
 * insertColumnIfNotAvailableinTable and creates the random-sequence table.
 */
package com.quanenia.mtservicelib.dbhandler;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Each instance manages one database file, named by the caller. SQLiteOpenHelper opens it lazily
 * on the first getReadableDatabase or getWritableDatabase call. Before returning, it runs onCreate
 * or onUpgrade inside a transaction, so a statement that throws in either method rolls back the
 * whole step, leaves the stored version unchanged, and makes the open call itself throw.
 */
public class RoboAssesDBHandler extends SQLiteOpenHelper {

    /**
     * On a successful create or upgrade, SQLiteOpenHelper writes this number into the file's
     * user_version. Raising it makes the next open of an existing file run onUpgrade; for example,
     * a file stored at 9 gets onUpgrade(db, 9, 10). A file whose stored version is above this
     * value reaches onDowngrade, which this class does not override, and the default
     * implementation throws an SQLiteException.
     */
    private static final int DATABASE_VERSION = 10;

    // DATABASE TABLES
    public static final String TABLE_USER_DETAILS = "UserDetails";
    /**
     * Table and column names are joined into the SQL strings without quotes, so each must stay a
     * plain identifier. SQLite matches identifiers without regard to case, so names that differ
     * only in case refer to the same table or column.
     */
    public static final String TABLE_USER_ROBOASSES_PRODUCT_DETAILS = "UserProductDetails";
    public static final String TABLE_DYNAMIC_TEST = "DynamicTestDetails";
    public static final String TABLE_DYNAMIC_QUESTION_IMAGE = "QuestionImageTable";
    public static final String TABLE_USER_ANALYTICS = "UserAnalytics";
    public static final String TABLE_DYNAMIC_QUESTION = "DynamicQuestionTable";
    public static final String TABLE_DYNAMIC_TEST_SUMMERYDETAILS =
            "DynamicTestSummeryDetails";
    public static final String TABLE_DYNAMIC_TEST_INDIVIDUALDETAILS =
            "DynamicTestIndividualDetails";
    public static final String TABLE_DYNAMIC_TEST_QUESTIONDETAILS =
            "DynamicTestQuestionDetails";

    /**
     * Of all the tables, this is the only one that onUpgrade creates. An older database gains it
     * on upgrade, while every other table is created only in onCreate.
     */
    public static final String TABLE_DYNAMIC_TEST_RANDOM_SEQUENCE =
            "DynamicTestRandomSeq";

    // USER_ROBOASSES_PRODUCT_DETAILS TABLE CATEGORY
    public static final String COL_USER_ROBOASSES_PRODUCT_DETAILS_USERCODE = "UserCode";
    /**
     * Together with the UserCode column above, each product row stores its user code as plain
     * text. The table has no key or unique constraint, so the same user and product code pair can
     * appear in several rows.
     */
    public static final String COL_USER_ROBOASSES_PRODUCT_DETAILS_PRODUCTCODE = "ProductCode";
    public static final String COL_USER_ROBOASSES_PRODUCT_DETAILS_PRODUCTNAME = "ProductName";
    public static final String COL_USER_ROBOASSES_PRODUCT_DETAILS_PRODUCTVALIDITY =
            "ProductValidity";
    /**
     * In the CREATE string this column comes before ProductValidity, so the physical column order
     * of a fresh table differs from the order of these constants.
     */
    public static final String COL_USER_ROBOASSES_PRODUCT_DETAILS_TYPE =
            "ProductType";

    // QUESTION IMAGE TABLE
    public static final String COL_DYNAMIC_QUESTION_IMAGE_CODE = "QuestionCode";
    /**
     * Image rows hold a question code, an image name and a data URI string, all TEXT, with no key.
     * Only the shared column name QuestionCode relates these rows to DynamicQuestionTable; no
     * constraint links them.
     */
    public static final String COL_DYNAMIC_QUESTION_IMAGE_NAME = "ImageName";
    public static final String COL_DYNAMIC_QUESTION_IMAGE_DATA_URI = "DataUri";


    //USER_ANALYTICS TABLE CATEGORY
    public static final String COL_USER_ANALYTICS_ID = "id";
    /**
     * The AUTOINCREMENT id here is the only declared key in the whole schema. Every other table
     * relies on SQLite's implicit rowid and accepts duplicate rows. AUTOINCREMENT also stops
     * SQLite from reusing the id of a deleted row.
     */
    public static final String COL_USER_ANALYTICS_ACTIVITYNAME = "activityName";
    public static final String COL_USER_ANALYTICS_EVENTNAME = "eventName";
    public static final String COL_USER_ANALYTICS_PROPERTIES = "eventProperties";
    public static final String COL_USER_ANALYTICS_SCREENNAME = "screenName";
    /**
     * This column is INTEGER with no default, so a row inserted without it reads NULL rather than
     * 0. A filter such as isSynced = 0 does not match such a row.
     */
    public static final String COL_USER_ANALYTICS_ISSYNCED = "isSynced";


    //USER_DETAILS TABLE CATEGORY
    public static final String COL_USER_DETAILS_CUSTOMERCODE = "CustomerCode";
    /**
     * The analytics CREATE string reuses this constant for its user column, so UserDetails and
     * UserAnalytics share the column name UserCode. UserProductDetails has the same name through
     * its own constant.
     */
    public static final String COL_USER_DETAILS_USERCODE = "UserCode";
    public static final String COL_USER_DETAILS_CURRENTCENTER = "CurrentCenter";
    public static final String COL_USER_DETAILS_DATEOFASMISSION = "DateOfAdmission";
    public static final String COL_USER_DETAILS_TOTALFEES = "TotalFees";
    public static final String COL_USER_DETAILS_PAYMENTMADE = "PaymentMade";
    public static final String COL_USER_DETAILS_PAYMENTPENDING = "PaymentPending";
    public static final String COL_USER_DETAILS_JOININGCENTER = "JoiningCenter";
    public static final String COL_USER_DETAILS_FNAME = "FName";
    public static final String COL_USER_DETAILS_MNAME = "MName";
    public static final String COL_USER_DETAILS_LNAME = "LName";
    public static final String COL_USER_DETAILS_EMAILID = "EmailId";
    public static final String COL_USER_DETAILS_ADDRESS = "Address";
    public static final String COL_USER_DETAILS_CONTACTNO1 = "ContactNo1";
    public static final String COL_USER_DETAILS_CONTACTNO2 = "ContactNo2";
    public static final String COL_USER_DETAILS_LOCATION = "Location";
    public static final String COL_USER_DETAILS_PINCODE = "Pincode";
    public static final String COL_USER_DETAILS_CITYCODE = "CityCode";
    public static final String COL_USER_DETAILS_CITYNAME = "CityName";
    public static final String COL_USER_DETAILS_STATECODE = "StateCode";
    public static final String COL_USER_DETAILS_STATENAME = "StateName";
    public static final String COL_USER_DETAILS_COUNTRYCODE = "CountryCode";
    public static final String COL_USER_DETAILS_COUNTRYNAME = "CountryName";
    public static final String COL_USER_DETAILS_SBENTRYCODE = "SBEntryCode";
    public static final String COL_USER_DETAILS_STUDENTCODE = "StudentCode";
    public static final String COL_USER_DETAILS_LOGINID = "LoginId";
    public static final String COL_USER_DETAILS_PASSWORD = "Password";
    public static final String COL_USER_DETAILS_DEVICEOS = "DeviceOS";
    public static final String COL_USER_DETAILS_DEVICEMACID = "DeviceMacId";
    public static final String COL_USER_DETAILS_DEVICENAME = "DeviceName";
    public static final String COL_USER_DETAILS_DEVICEMODEL = "DeviceModel";
    public static final String COL_USER_DETAILS_DEVICEPLATFORM = "DevicePlatform";
    public static final String COL_USER_DETAILS_DEVICESERIALNO =
            "DeviceSerialNo";
    public static final String COL_USER_DETAILS_DEVICEVERSION = "DeviceVersion";
    public static final String COL_USER_DETAILS_DEVICEWIFYMAC = "DeviceWifiMac";
    public static final String COL_USER_DETAILS_ACADEMICYEAR = "AcademicYear";
    /**
     * IsLoggedIn is the only INTEGER column in UserDetails. Every other column there is TEXT,
     * including fees and payment amounts, so those values compare and sort as text unless a query
     * casts them.
     */
    public static final String COL_USER_DETAILS_LOGGEDIN = "IsLoggedIn";


    // DYNAMIC_TEST_DETAILS TABLE CATEGORY
    public static final String COL_DYNAMIC_TEST_ONLINESTUDENTASSIGNMENTID =
            "OnlineStudentAssignmentId";
    /**
     * TestId is TEXT, while OnlineStudentAssignmentId above is INTEGER. A comparison against
     * TestId therefore works on text; for example, '10' orders before '9'.
     */
    public static final String COL_DYNAMIC_TEST_TESTID =
            "TestId";
    public static final String COL_DYNAMIC_TEST_ONLINEASSIGNTESTID =
            "OnlineAssignTestId";
    public static final String COL_DYNAMIC_TEST_STUDENTUSERCODE =
            "StudentUserCode";
    public static final String COL_DYNAMIC_TEST_TESTACTUALDURATION =
            "TestActualDuration";
    public static final String COL_DYNAMIC_TEST_MARKSOBTAINED =
            "MarksObtained";
    /**
     * Like the other INTEGER DEFAULT 0 flags in DynamicTestDetails, this one reads 0 for any row
     * inserted without it.
     */
    public static final String COL_DYNAMIC_TEST_ISTESTRESUME =
            "IsTestResume";
    public static final String COL_DYNAMIC_TEST_SUBJECTCODE =
            "SubjectCode";
    public static final String COL_DYNAMIC_TEST_SUBJECTNAME =
            "SubjectName";
    public static final String COL_DYNAMIC_TEST_TESTATTEMPTEDDATE =
            "TestAttemptedDate";
    public static final String COL_DYNAMIC_TEST_TESTASSIGNSTARTDATE =
            "TestAssignStartDate";
    public static final String COL_DYNAMIC_TEST_STARTDATE =
            "StartDate";
    public static final String COL_DYNAMIC_TEST_TESTASSIGNENDDATE =
            "TestAssignEndDate";
    public static final String COL_DYNAMIC_TEST_ENDTIME =
            "Endtime";
    public static final String COL_DYNAMIC_TEST_NOOFATTEMPT =
            "NoOfAttempt";
    public static final String COL_DYNAMIC_TEST_TESTPAPERID =
            "TestPaperId";
    public static final String COL_DYNAMIC_TEST_PAPERID =
            "PaperId";
    public static final String COL_DYNAMIC_TEST_ONLINESTUDENTASSIGNMENTPAPERID =
            "OnlineStudentAssignmentPaperId";
    public static final String COL_DYNAMIC_TEST_ACTIVE =
            "Active";
    public static final String COL_DYNAMIC_TEST_SOLUTIONACTIVE =
            "SolutionActive";
    public static final String COL_DYNAMIC_TEST_FIRSTATTEMPT =
            "Firstattempt";
    public static final String COL_DYNAMIC_TEST_LASTATTEMPT =
            "Lastattempt";
    public static final String COL_DYNAMIC_TEST_BESTATTEMPT =
            "Bestattempt";
    public static final String COL_DYNAMIC_TEST_SUBJECTIVE_PAPER_HTML =
            "SubjPaper";
    public static final String COL_DYNAMIC_TEST_SUBJECTIVE_SOLUTION_HTML =
            "SubjSolution";
    /**
     * In the CREATE string, each of these IsView/IsEmail/IsDownload flags is an INTEGER DEFAULT 0
     * column. Each sits directly before a TEXT column named by the matching constant without the
     * Is prefix, for example IsViewSolution followed by ViewSolution.
     */
    public static final String COL_DYNAMIC_ISVIEW_SOLUTION =
            "IsViewSolution";
    public static final String COL_DYNAMIC_ISVIEW_REPORT =
            "IsViewReport";
    public static final String COL_DYNAMIC_ISVIEW_DIAGNOSTIC =
            "IsViewDiagnostic";
    public static final String COL_DYNAMIC_ISEMAIL_DIAGNOSTIC =
            "IsEmailDiagnostic";
    public static final String COL_DYNAMIC_ISDOWNLOAD_DIAGNOSTIC =
            "IsDownloadDiagnostic";
    public static final String COL_DYNAMIC_VIEW_SOLUTION =
            "ViewSolution";
    public static final String COL_DYNAMIC_VIEW_REPORT =
            "ViewReport";
    public static final String COL_DYNAMIC_VIEW_DIAGNOSTIC =
            "ViewDiagnostic";
    public static final String COL_DYNAMIC_EMAIL_DIAGNOSTIC =
            "EmailDiagnostic";
    public static final String COL_DYNAMIC_DOWNLOAD_DIAGNOSTIC =
            "DownloadDiagnostic";
    /**
     * The value is Isdelete and the type is INTEGER DEFAULT 0 in DynamicTestDetails.
     * DynamicQuestionTable instead has a TEXT column IsDeleted with no default, so the two tables
     * mark deletion with different names and types.
     */
    public static final String COL_DYNAMIC_TEST_ISDELETED =
            "Isdelete";
    /**
     * onUpgrade adds TestStatus as TEXT with no default, so rows that existed before the column
     * was added read NULL for it.
     */
    public static final String COL_DYNAMIC_TEST_STATUS =
            "TestStatus";
    public static final String COL_DYNAMIC_TEST_TOTALQUESTION =
            "TotalQuestion";
    public static final String COL_DYNAMIC_TEST_CHAPTERCODE =
            "ChapterCode";
    public static final String COL_DYNAMIC_TEST_ASSIGNTESTDESCRIPTION =
            "AssignTestDescription";
    public static final String COL_DYNAMIC_TEST_ISDEMO =
            "IsDemo";
    public static final String COL_DYNAMIC_TEST_ISSHOWFEEDBACK =
            "IsShowFeedback";
    public static final String COL_DYNAMIC_TEST_ISSHOWSOLUTIONAFTERTEST =
            "IsShowSolutionAfterTest";
    public static final String COL_DYNAMIC_TEST_ISSHOWSOLUTIONIMMEDIATE =
            "IsShowSolutionImmediate";
    public static final String COL_DYNAMIC_TEST_STARTTIME =
            "Starttime";
    /**
     * Marks and answer counts in DynamicTestDetails are TEXT. Ordering or MAX over them works on
     * text unless cast; for example, '9' sorts after '10'.
     */
    public static final String COL_DYNAMIC_TEST_TESTTOTALMARKS =
            "TestTotalMarks";
    public static final String COL_DYNAMIC_TEST_PRODUCTCODE =
            "ProductCode";
    public static final String COL_DYNAMIC_TEST_TESTCODE =
            "TestCode";
    public static final String COL_DYNAMIC_TEST_TESTCATEGORYNAME =
            "TestCategoryName";
    public static final String COL_DYNAMIC_TEST_TESTCATEGORYID =
            "TestCategoryId";
    public static final String COL_DYNAMIC_TEST_TESTNAME =
            "TestName";
    public static final String COL_DYNAMIC_TEST_RIGHTANSWERCOUNT =
            "RightAnswerCount";
    public static final String COL_DYNAMIC_TEST_INCORRECTANSWERCOUNT =
            "IncorrectAnswerCount";
    public static final String COL_DYNAMIC_TEST_SKIPQUESTIONCOUNT =
            "SkipQuestionCount";
    public static final String COL_DYNAMIC_TEST_ENDDATE =
            "EndDate";
    public static final String COL_DYNAMIC_TEST_TESTCOMPLETEDDATE =
            "TestCompletedDate";
    public static final String COL_DYNAMIC_TEST_TESTATTEMPTEDDURATION =
            "TestAttemptedDuration";
    /**
     * LastAttemptNumber is INTEGER DEFAULT 0, unlike the TEXT attempt columns Firstattempt,
     * Lastattempt and Bestattempt.
     */
    public static final String COL_DYNAMIC_TEST_LASTATTEMPTNUMBER =
            "LastAttemptNumber";
    public static final String COL_DYNAMIC_TEST_APPLIEDTEMPLATE =
            "AppliedTemplate";

    // TABLE DYNAMIC_TEST_SUMMERY_DETAILS

    public static final String COL_DYNAMIC_TEST_SUMMERY_STUDENTASSIGNMENTID =
            "OnlineStudentAssignmentId";
    /**
     * The summary table reuses several column names of DynamicTestDetails:
     * OnlineStudentAssignmentId, TestId, OnlineAssignTestId, TestCode, TestName, StudentUserCode,
     * ProductCode, TestActualDuration, TestTotalMarks and TotalQuestion. A query that joins the
     * two tables must qualify these names with the table.
     */
    public static final String COL_DYNAMIC_TEST_SUMMERY_TESTID =
            "TestId";
    public static final String COL_DYNAMIC_TEST_SUMMERY_ASSIGNMENTTESTID =
            "OnlineAssignTestId";
    public static final String COL_DYNAMIC_TEST_SUMMERY_TESTCODE =
            "TestCode";
    public static final String COL_DYNAMIC_TEST_SUMMERY_TESTNAME =
            "TestName";
    public static final String COL_DYNAMIC_SUBJECT_DISPLAYNAME =
            "SubjectDisplayName";
    public static final String COL_DYNAMIC_TEST_SUMMERY_USERCODE =
            "StudentUserCode";
    public static final String COL_DYNAMIC_TEST_SUMMERY_PRODUCTCODE =
            "ProductCode";
    /**
     * TestActualDuration is TEXT in the summary table but INTEGER in DynamicTestDetails. The same
     * name can therefore hold values with different storage classes in the two tables.
     */
    public static final String COL_DYNAMIC_TEST_SUMMERY_TESTACTUALDURATION =
            "TestActualDuration";
    public static final String COL_DYNAMIC_TEST_SUMMERY_TESTTOTALMARKS =
            "TestTotalMarks";
    public static final String COL_DYNAMIC_TEST_SUMMERY_TESTTOTALQUESTION =
            "TotalQuestion";
    public static final String COL_DYNAMIC_TEST_SUMMERY_FIRSTATTEMPTMARKS =
            "FirstAttemptMarks";
    public static final String COL_DYNAMIC_TEST_SUMMERY_LASTATTEMPMARKS =
            "LastAttemptMarks";
    public static final String COL_DYNAMIC_TEST_SUMMERY_BESTATTEMPTMARKS =
            "BestAttemptMarks";
    public static final String COL_DYNAMIC_TEST_SUMMERY_BESTATTEMPTNUMBER =
            "BestAttemptNumber";
    /**
     * The summary's attempt marks, best attempt number and attempt count are all TEXT. Only
     * OnlineStudentAssignmentId in this table is INTEGER.
     */
    public static final String COL_DYNAMIC_TEST_SUMMERY_ATTEMPTCOUNT =
            "AttemptCount";


    //DYNAMIC_TEST_INDIVIDUAL_DETAILS
    public static final String COL_DYNAMIC_TEST_INDIVIDUAL_DEVICEUNIQUEID =
            "DeviceUniqueID";
    /**
     * DeviceUniqueID has the same string as COL_DYNAMIC_TEST_QUESTION_UNIQUEDEVICEID. Attempt rows
     * and per-question answer rows both carry a device identifier under one name, but no
     * constraint links them.
     */
    public static final String COL_DYNAMIC_TEST_INDIVIDUAL_STUDENTASSIGNMENTID =
            "OnlineStudentAssignmentId";
    public static final String COL_DYNAMIC_TEST_INDIVIDUAL_TESTPAPAPERID =
            "TestPaperId";
    public static final String COL_DYNAMIC_TEST_INDIVIDUAL_ATTEMPTNUMBER =
            "AttemptNumber";
    public static final String COL_DYNAMIC_TEST_INDIVIDUAL_TOTALMARKS =
            "TotalMarks";
    public static final String COL_DYNAMIC_TEST_INDIVIDUAL_MARKSOBTAINED =
            "MarksObtained";
    public static final String COL_DYNAMIC_TEST_INDIVIDUAL_TOTALQUESTION =
            "TotalQuestion";
    public static final String COL_DYNAMIC_TEST_INDIVIDUAL_SKIPQUESTIONCOUNT =
            "SkipQuestionCount";
    public static final String COL_DYNAMIC_TEST_INDIVIDUAL_RIGHTANSWERCOUNT =
            "RightAnswerCount";
    public static final String COL_DYNAMIC_TEST_INDIVIDUAL_WRONGANSWERCOUNT =
            "WrongAnswerCount";
    public static final String COL_DYNAMIC_TEST_INDIVIDUAL_ATTEMPTEDDATE =
            "AttemptedDate";
    public static final String COL_DYNAMIC_TEST_INDIVIDUAL_COMPLETEDDATE =
            "CompletedDate";
    public static final String COL_DYNAMIC_TEST_INDIVIDUAL_SOLUTIONVIEWED =
            "IsSolutionViewed";
    public static final String COL_DYNAMIC_TEST_INDIVIDUAL_TESTSUBMITTED =
            "IsTestSubmitted";
    public static final String COL_DYNAMIC_TEST_INDIVIDUAL_TESTTIME =
            "TestTime";
    public static final String COL_DYNAMIC_TEST_INDIVIDUAL_TOTALTIMECONSUME =
            "TotalTimeConsume";
    public static final String COL_DYNAMIC_TEST_INDIVIDUAL_ISSTARTEDBYUSER =
            "IsStarted";
    /**
     * Unlike the other tables, the individual-details table names its user code column
     * DyTEstIndDetailsUserCode. A query that matches on user code here cannot reuse the UserCode
     * or StudentUserCode constants.
     */
    public static final String COL_DYNAMIC_TEST_INDIVIDUAL_USERCODE =
            "DyTEstIndDetailsUserCode";
    /**
     * IsSync is INTEGER DEFAULT 0, so a new attempt row reads 0 until an update sets it.
     */
    public static final String COL_DYNAMIC_TEST_INDIVIDUAL_ISSYNC =
            "IsSync";
    public static final String COL_DYNAMIC_TEST_INDIVIDUAL_STUDENTASSIGNMENT_PAPER_ID =
            "OnlineStudentAssignmentPaperId";

    /**
     * This has the same string as COL_DYNAMIC_IS_SHOW_QUESTION_SINGLE_PAGE. The two constants name
     * columns of the same name in two tables: this one in DynamicTestIndividualDetails, the other
     * in DynamicTestDetails.
     */
    public static final String COL_DYNAMIC_TEST_INDIVIDUAL_IS_SHOW_QUESTION_SINGLE_PAGE =
            "IsShowQuestionInSinglePage";
    /**
     * onUpgrade adds IsAutoSubmitted before IsShowQuestionInSinglePage, while the CREATE string
     * lists them the other way round. If both are added by an upgrade, their physical order
     * differs from a fresh table, so reads should look columns up by name.
     */
    public static final String COL_DYNAMIC_TEST_INDIVIDUAL_ISTESTAUTOSUBMITTED =
            "IsAutoSubmitted";

    //TABLE DYNAMICTESTQUESTION DETAILS
    public static final String COL_DYNAMIC_TEST_QUESTION_ANSWERSELECTED =
            "AnswerSelected";
    /**
     * The strings AttemptedAnswer, IsAnsweredCorrect and IsQuestionSkipped are also held by
     * COL_DYNAMIC_USER_OPTION_SELECTED, COL_DYNAMIC_IS_ANSWER_CORRECT and
     * COL_DYNAMIC_IS_QUESTION_SKIP. In SQL, either constant of a pair names the same column.
     */
    public static final String COL_DYNAMIC_TEST_QUESTION_ATTEMPEDANSWER =
            "AttemptedAnswer";
    public static final String COL_DYNAMIC_TEST_QUESTION_ANSWEREDCORRECT =
            "IsAnsweredCorrect";
    public static final String COL_DYNAMIC_TEST_QUESTION_BONUSMARK =
            "BonusMark";
    public static final String COL_DYNAMIC_TEST_QUESTION_CORRECTTOINCORRECT =
            "CorrectToIncorrect";
    public static final String COL_DYNAMIC_TEST_QUESTION_CORRECTTOUNANSWERED =
            "CorrectToUnanswered";
    public static final String COL_DYNAMIC_TEST_QUESTION_INCORRECTTOCORRECT =
            "IncorrectToCorrect";
    public static final String COL_DYNAMIC_TEST_QUESTION_INCORRECTTOINCORRECT =
            "IncorrectToIncorrect";
    public static final String COL_DYNAMIC_TEST_QUESTION_INCORRECTTOUNANSWERED =
            "InCorrectToUnanswered";
    public static final String COL_DYNAMIC_TEST_QUESTION_MARKFORREVIEW =
            "MarkforReview";
    public static final String COL_DYNAMIC_TEST_QUESTION_ANSWEREDMARKEDFORREVIEW =
            "AnsweredMarkedforReview";
    public static final String COL_DYNAMIC_TEST_QUESTION_MARKS =
            "QuestionMarks";
    public static final String COL_DYNAMIC_TEST_QUESTION_MARKSOBTAINED =
            "QuestionMarksObtained";
    public static final String COL_DYNAMIC_TEST_QUESTION_SKIPPED =
            "IsQuestionSkipped";
    public static final String COL_DYNAMIC_TEST_QUESTION_STUDENTANSWER =
            "StudentAnswer";
    public static final String COL_DYNAMIC_TEST_QUESTION_TIMESPENT =
            "TimeSpent";
    public static final String COL_DYNAMIC_TEST_QUESTION_QUESTIONSUBMITTED =
            "IsQuestonSubmitted";
    public static final String COL_DYNAMIC_TEST_QUESTION_PAPERSECTIONID =
            "PaperSectionId";
    /**
     * SQLite matches identifiers without case, so PaperQuestionId here and PaperQuestionID in
     * COL_DYNAMIC_PAPER_QUESTIONID are the same name. The same holds for PaperId and PaperID, and
     * for QuestionId and QuestionID.
     */
    public static final String COL_DYNAMIC_TEST_QUESTION_PAPERQUESTIONID =
            "PaperQuestionId";
    public static final String COL_DYNAMIC_TEST_QUESTION_UNIQUEDEVICEID =
            "DeviceUniqueID";
    public static final String COL_DYNAMIC_TEST_QUESTION_TEXTTUALSOLUTIONVIEWED =
            "IsTextualSolnViewed";
    public static final String COL_DYNAMIC_TEST_QUESTION_TATSOLUTIONVIEWED =
            "IsTATSolnViewed";
    public static final String COL_DYNAMIC_TEST_QUESTION_AVSOLUTIONVIEW =
            "IsAVSolnViewed";
    public static final String COL_DYNAMIC_TEST_QUESTION_PAPERID =
            "PaperId";
    public static final String COL_DYNAMIC_TEST_QUESTION_QUESTIONID =
            "QuestionId";


    /**
     * OnlineStudentAssignmentPaperId is also a column of DynamicTestDetails and
     * DynamicTestIndividualDetails. In all three tables it is TEXT, and for the question-details
     * and individual-details tables onUpgrade adds it when missing.
     */
    public static final String COL_DYNAMIC_TEST_QUESRTION_STUDENTASSIGNMENT_PAPER_ID =
            "OnlineStudentAssignmentPaperId";


    //TABLE DYNAMIC_QUESTION
    public static final String COL_DYNAMIC_QUESTION_CODE = "QuestionCode";
    public static final String COL_DYNAMIC_QUESTION_TEXT = "QuestionText";
    public static final String COL_DYNAMIC_QUESTION_TYPE = "QuestionType";
    public static final String COL_DYNAMIC_QUESTION_LEVEL = "QuestionLevel";
    public static final String COL_DYNAMIC_QUESTION_OPTION1 = "Option1";
    public static final String COL_DYNAMIC_QUESTION_OPTION2 = "Option2";
    public static final String COL_DYNAMIC_QUESTION_OPTION3 = "Option3";
    public static final String COL_DYNAMIC_QUESTION_OPTION4 = "Option4";
    public static final String COL_DYNAMIC_QUESTION_OPTION5 = "Option5";
    public static final String COL_DYNAMIC_QUESTION_OPTION6 = "Option6";
    public static final String COL_DYNAMIC_QUESTION_RIGHTANS = "RightAns";
    public static final String COL_DYNAMIC_QUESTION_WRONGANS = "WrongAns";
    public static final String COL_DYNAMIC_QUESTION_SKIPMARKS = "SkipMarks";
    public static final String COL_DYNAMIC_QUESTION_PARAGRAPHCODE= "ParagraphCode";
    public static final String COL_DYNAMIC_QUESTION_PARAGRAPHTEXT = "ParagraphText";
    public static final String COL_DYNAMIC_QUESTION_ISTEXTUALEXPL = "IsTextualExpl";
    public static final String COL_DYNAMIC_QUESTION_ISAVEXPL= "IsAVExpl";
    public static final String COL_DYNAMIC_QUESTION_ISTATEXPL = "IsTATExpl";
    public static final String COL_DYNAMIC_QUESTION_ANSWERTEXT = "AnswerText";
    public static final String COL_DYNAMIC_QUESTION_EXPLANATION = "Explanation";
    public static final String COL_DYNAMIC_QUESTION_PRODUCTCONTENTCODEAV = "ProductContentCodeAV";
    public static final String COL_DYNAMIC_QUESTION_STARTTIME = "StartTime";
    public static final String COL_DYNAMIC_QUESTION_ENDTIME = "EndTime";
    /**
     * This IsSync column is INTEGER DEFAULT 0, while IsDeleted below is TEXT with no default and
     * reads NULL when not set.
     */
    public static final String COL_DYNAMIC_QUESTION_ISSYNC = "IsSync";
    public static final String COL_DYNAMIC_QUESTION_ISDELETED = "IsDeleted";
    /**
     * IsNew is declared TEXT DEFAULT 0. Because of TEXT affinity, a row inserted without it stores
     * the text '0', not the integer 0.
     */
    public static final String COL_DYNAMIC_QUESTION_ISNEW = "IsNew";
    public static final String COL_DYNAMIC_QUESTION_UPDATEDON = "UpdatedOn";
    public static final String COL_DYNAMIC_QUESTION_INSTURCTION = "Instructions";
    public static final String COL_DYNAMIC_QUESTION_MATCH_A = "MatchA";
    public static final String COL_DYNAMIC_QUESTION_MATCH_B = "MatchB";
    public static final String COL_DYNAMIC_QUESTION_MATCH_C = "MatchC";
    public static final String COL_DYNAMIC_QUESTION_SECTIONID
            = "DynamicQueSectionID";
    public static final String COL_DYNAMIC_QUESTION_SECTIONNAME
            = "DynamicQueSectionName";
    public static final String COL_DYNAMIC_QUESTION_SECTIONSEQ
            = "DynamicQueSectionSeq";
    /**
     * The section id, section sequence, question number and fill-in type columns are all INTEGER
     * DEFAULT 0. A question row inserted without section data therefore reads section 0 at
     * position 0.
     */
    public static final String COL_DYNAMIC_QUESTION_NUMBER
            = "DynamicQuestionNum";
    public static final String COL_DYNAMIC_QUESTION_FIBTYPE
            = "DynamicQuestionFIBType";
    /**
     * This column is INTEGER with no default, so question rows inserted without it read NULL.
     */
    public static final String COL_DYNAMIC_QUESTION_ONLINESTUDENTASSIGNMENTID
            = "DynamicQuestionOnlineassgnID";

    public static final String COL_DYNAMIC_QUESTION_TESTCODE = "TestCode";
    public static final String COL_DYNAMIC_QUESTION_ID = "QuestionID";
    public static final String COL_DYNAMIC_USER_OPTION_SELECTED = "AttemptedAnswer";
    public static final String COL_DYNAMIC_IS_ANSWER_CORRECT = "IsAnsweredCorrect";
    public static final String COL_DYNAMIC_IS_QUESTION_SKIP = "IsQuestionSkipped";
    public static final String COL_DYNAMIC_PAPER_QUESTIONID = "PaperQuestionID";
    public static final String COL_DYNAMIC_PAPERID = "PaperID";

    /**
     * These four OMR counts belong to DynamicQuestionTable. onUpgrade adds each one as INTEGER
     * DEFAULT 0, so question rows stored before the upgrade read 0 for every count.
     */
    public static final String COL_DYNAMIC_OPTION_COUNT =
            "OmrOptionCount";
    public static final String COL_DYNAMIC_COLUMN_A_COUNT =
            "OmrColumnACount";

    public static final String COL_DYNAMIC_COLUMN_B_COUNT =
            "OmrColumnBCount";

    public static final String COL_DYNAMIC_COLUMN_C_COUNT =
            "OmrColumnCCount";

    /**
     * IsShowEOMR, IsShowQuestionInSinglePage, IsDownloadQuestions, IsDownloadPdf and
     * IsQuestionRandom are columns of DynamicTestDetails, not of the question table. Each is
     * INTEGER DEFAULT 0 in both the CREATE string and onUpgrade.
     */
    public static final String COL_DYNAMIC_IS_SHOW_OMR =
            "IsShowEOMR";
    public static final String COL_DYNAMIC_IS_SHOW_QUESTION_SINGLE_PAGE =
            "IsShowQuestionInSinglePage";
    public static final String COL_DYNAMIC_IS_DOWNLOAD_QUESTIONS =
            "IsDownloadQuestions";
    //DYNAMIC TEST RANDOM SEQUENCE ;
    public static final String COL_DYNAMIC_TEST_RANDOM_SEQUENCE_ONLINEUSERASSIGNMENTID =
            "RandomSeqUserAssignmentID";
    /**
     * QuestionID in the random-sequence table is TEXT, while the assignment id and RandomSeqNo are
     * INTEGER. A sequence row stores its question id as text, so matching it against an INTEGER
     * question id relies on SQLite's comparison affinity rules.
     */
    public static final String COL_DYNAMIC_TEST_RANDOM_SEQUENCE_QUESTIONID =
            "RandomSeqQuestionID";
    public static final String COL_DYNAMIC_TEST_RANDOM_SEQUENCE_NUMBER =
            "RandomSeqNo";

    /**
     * isEncrypted is a DynamicQuestionTable column, INTEGER DEFAULT 0. After onUpgrade adds it,
     * every question row stored before the upgrade reads 0.
     */
    public static final String COL_DYNAMIC_IS_ENCRYPTED =
            "isEncrypted";


    public static final String COL_DYNAMIC_IS_DOWNLOAD_OMR_PDF =
            "IsDownloadPdf";
    public static final String COL_DYNAMIC_IS_QUESTION_RANDOM =
            "IsQuestionRandom";

    /**
     * Six columns of UserDetails have no constant and appear only as literals here: AppVersion,
     * DistributedDomainName, DistributedPortNo, CloudDomainName, IsDeleted and LastSyncDT. Code
     * reading them must use the same literal names. Address is placed last, after IsLoggedIn.
     */
    private final String CREATE_USERINFO_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_USER_DETAILS + "(" +
            COL_USER_DETAILS_CUSTOMERCODE + " TEXT ," + COL_USER_DETAILS_USERCODE + " TEXT ," + COL_USER_DETAILS_CURRENTCENTER + " TEXT ," +
            COL_USER_DETAILS_DATEOFASMISSION + " TEXT ," + COL_USER_DETAILS_TOTALFEES + " TEXT ," + COL_USER_DETAILS_PAYMENTMADE + " TEXT ," + COL_USER_DETAILS_PAYMENTPENDING + " TEXT ," +
            COL_USER_DETAILS_JOININGCENTER + " TEXT ," + COL_USER_DETAILS_FNAME + "  TEXT ," + COL_USER_DETAILS_MNAME + " TEXT ," + COL_USER_DETAILS_LNAME + " TEXT ," +
            COL_USER_DETAILS_EMAILID + " TEXT ," + COL_USER_DETAILS_CONTACTNO1 + " TEXT ," + COL_USER_DETAILS_CONTACTNO2 + " TEXT ," + COL_USER_DETAILS_LOCATION + " TEXT ," +
            COL_USER_DETAILS_PINCODE + " TEXT ," + COL_USER_DETAILS_CITYCODE + " TEXT ," + COL_USER_DETAILS_CITYNAME + " TEXT ," + COL_USER_DETAILS_STATECODE + " TEXT ," +
            COL_USER_DETAILS_STATENAME + " TEXT ," + COL_USER_DETAILS_COUNTRYCODE + " TEXT ," + COL_USER_DETAILS_COUNTRYNAME + " TEXT ," + COL_USER_DETAILS_SBENTRYCODE + " TEXT ," +
            COL_USER_DETAILS_STUDENTCODE + " TEXT ," + COL_USER_DETAILS_LOGINID + " TEXT ," + COL_USER_DETAILS_PASSWORD + " TEXT ," + COL_USER_DETAILS_DEVICEOS + " TEXT ," +
            COL_USER_DETAILS_DEVICEMACID + " TEXT ," + COL_USER_DETAILS_DEVICENAME + " TEXT ," + COL_USER_DETAILS_DEVICEMODEL + " TEXT ," + COL_USER_DETAILS_DEVICEPLATFORM + " TEXT ," +
            COL_USER_DETAILS_DEVICESERIALNO + " TEXT ," + COL_USER_DETAILS_DEVICEVERSION + " TEXT ," + COL_USER_DETAILS_DEVICEWIFYMAC + " TEXT ," + "AppVersion" + " TEXT ," +
            COL_USER_DETAILS_ACADEMICYEAR + " TEXT ," + "DistributedDomainName" + " TEXT ," + "DistributedPortNo" + " TEXT ," + "CloudDomainName" + " TEXT ," +
            "IsDeleted" + " TEXT ," + "LastSyncDT" + " TEXT ," + COL_USER_DETAILS_LOGGEDIN + " INTEGER ," + COL_USER_DETAILS_ADDRESS + " TEXT" + ");";

    /**
     * The product table has five TEXT columns and no key. In the table, ProductType sits before
     * ProductValidity.
     */
    private final String CREATE_USER_PRODUCT_DETAILS = "CREATE TABLE IF NOT EXISTS " + TABLE_USER_ROBOASSES_PRODUCT_DETAILS + "(" +
            COL_USER_ROBOASSES_PRODUCT_DETAILS_USERCODE + " TEXT ," +
            COL_USER_ROBOASSES_PRODUCT_DETAILS_PRODUCTCODE + " TEXT," +
            COL_USER_ROBOASSES_PRODUCT_DETAILS_PRODUCTNAME + " TEXT," +
            COL_USER_ROBOASSES_PRODUCT_DETAILS_TYPE + " TEXT," +
            COL_USER_ROBOASSES_PRODUCT_DETAILS_PRODUCTVALIDITY + " TEXT);";


    //QUESTION IMAGE TABLE CREATION QUERY;
    private final String CREATE_TABLE_DYNAMIC_QUESTION_IMAGE = "CREATE TABLE if not exists " + TABLE_DYNAMIC_QUESTION_IMAGE + "(" +
            COL_DYNAMIC_QUESTION_IMAGE_CODE + " TEXT ," +
            COL_DYNAMIC_QUESTION_IMAGE_NAME + " TEXT ," +
            COL_DYNAMIC_QUESTION_IMAGE_DATA_URI + " TEXT " +
            " );";

    //USER ANALYTICS TABLE CREATION QUERY;
    private final String CREATE_USER_ANALYTICS_DETAILS = "CREATE TABLE IF NOT EXISTS " + TABLE_USER_ANALYTICS + "(" +
            COL_USER_ANALYTICS_ID + " INTEGER  PRIMARY KEY AUTOINCREMENT," + COL_USER_DETAILS_USERCODE + " TEXT ," +
            COL_USER_ANALYTICS_ACTIVITYNAME + " TEXT ," +
            COL_USER_ANALYTICS_EVENTNAME + " TEXT ," +
            COL_USER_ANALYTICS_PROPERTIES + " TEXT ," +
            COL_USER_ANALYTICS_SCREENNAME + " TEXT ," +
            COL_USER_ANALYTICS_ISSYNCED + " INTEGER  );";

    //DYNAMIC TEST TABLE CREATION QUERY;
    private final String CREATE_TABLE_DYNAMIC_TEST_TILE = "create table if not exists " + TABLE_DYNAMIC_TEST + "(" +
            COL_DYNAMIC_TEST_ONLINESTUDENTASSIGNMENTID + " INTEGER ," +
            COL_DYNAMIC_TEST_TESTID + " TEXT ," +
            COL_DYNAMIC_TEST_ONLINEASSIGNTESTID + " TEXT ," +
            COL_DYNAMIC_TEST_STUDENTUSERCODE + " TEXT ," +
            COL_DYNAMIC_TEST_TESTACTUALDURATION + " INTEGER ," +
            COL_DYNAMIC_TEST_TESTATTEMPTEDDURATION + " INTEGER ," +
            COL_DYNAMIC_TEST_TESTTOTALMARKS + " TEXT ," +
            COL_DYNAMIC_TEST_MARKSOBTAINED + " TEXT ," +
            COL_DYNAMIC_TEST_TOTALQUESTION + " TEXT ," +
            COL_DYNAMIC_TEST_SKIPQUESTIONCOUNT + " TEXT ," +
            COL_DYNAMIC_TEST_RIGHTANSWERCOUNT + " TEXT ," +
            COL_DYNAMIC_TEST_INCORRECTANSWERCOUNT + " TEXT ," +
            COL_DYNAMIC_TEST_TESTATTEMPTEDDATE + " TEXT ," +
            COL_DYNAMIC_TEST_TESTCOMPLETEDDATE + " TEXT ," +
            COL_DYNAMIC_TEST_TESTCODE + " TEXT ," +
            COL_DYNAMIC_TEST_TESTNAME + " TEXT ," +
            COL_DYNAMIC_TEST_ASSIGNTESTDESCRIPTION + " TEXT ," +
            COL_DYNAMIC_TEST_SUBJECTCODE + " TEXT ," +
            COL_DYNAMIC_TEST_SUBJECTNAME + " TEXT ," +
            COL_DYNAMIC_TEST_CHAPTERCODE + " TEXT ," +
            COL_DYNAMIC_TEST_TESTASSIGNSTARTDATE + " TEXT ," +
            COL_DYNAMIC_TEST_STARTDATE + " TEXT ," +
            COL_DYNAMIC_TEST_STARTTIME + " TEXT ," +
            COL_DYNAMIC_TEST_TESTASSIGNENDDATE + " TEXT ," +
            COL_DYNAMIC_TEST_ENDDATE + " TEXT ," +
            COL_DYNAMIC_TEST_ENDTIME + " TEXT," +
            COL_DYNAMIC_TEST_NOOFATTEMPT + " TEXT ," +
            COL_DYNAMIC_TEST_TESTPAPERID + " TEXT ," +
            COL_DYNAMIC_TEST_TESTCATEGORYID + " TEXT ," +
            COL_DYNAMIC_TEST_TESTCATEGORYNAME + " TEXT ," +
            COL_DYNAMIC_TEST_PAPERID + " TEXT ," +
            COL_DYNAMIC_TEST_PRODUCTCODE + " TEXT ," +
            COL_DYNAMIC_TEST_ISDEMO + " INTEGER DEFAULT 0 ," +
            COL_DYNAMIC_TEST_ISSHOWFEEDBACK + " INTEGER DEFAULT 0 ," +
            COL_DYNAMIC_TEST_ISSHOWSOLUTIONIMMEDIATE + " INTEGER DEFAULT 0 ," +
            COL_DYNAMIC_TEST_APPLIEDTEMPLATE + " TEXT ," +
            COL_DYNAMIC_TEST_ISSHOWSOLUTIONAFTERTEST + " INTEGER DEFAULT 0 ," +
            COL_DYNAMIC_TEST_ISTESTRESUME + " INTEGER DEFAULT 0 ," +
            COL_DYNAMIC_TEST_ONLINESTUDENTASSIGNMENTPAPERID + " TEXT," +
            COL_DYNAMIC_TEST_ACTIVE + " INTEGER DEFAULT 0 ," +
            COL_DYNAMIC_TEST_LASTATTEMPTNUMBER + " INTEGER DEFAULT 0," +
            COL_DYNAMIC_TEST_SOLUTIONACTIVE + " INTEGER DEFAULT 0 ," +
            COL_DYNAMIC_TEST_FIRSTATTEMPT + " TEXT ," +
            COL_DYNAMIC_TEST_LASTATTEMPT + " TEXT ," +
            COL_DYNAMIC_TEST_BESTATTEMPT + " TEXT ," +
            COL_DYNAMIC_TEST_SUBJECTIVE_PAPER_HTML +
            " TEXT ," +
            COL_DYNAMIC_TEST_SUBJECTIVE_SOLUTION_HTML +
            " TEXT ," +
            COL_DYNAMIC_ISVIEW_SOLUTION +
            " INTEGER DEFAULT 0 ," +
            COL_DYNAMIC_VIEW_SOLUTION +
            " TEXT ," +
            COL_DYNAMIC_ISVIEW_REPORT +
            " INTEGER DEFAULT 0 ," +
            COL_DYNAMIC_VIEW_REPORT +
            " TEXT ," +
            COL_DYNAMIC_ISVIEW_DIAGNOSTIC +
            " INTEGER DEFAULT 0 ," +
            COL_DYNAMIC_VIEW_DIAGNOSTIC +
            " TEXT ," +
            COL_DYNAMIC_ISEMAIL_DIAGNOSTIC +
            " INTEGER DEFAULT 0 ," +
            COL_DYNAMIC_EMAIL_DIAGNOSTIC +
            " TEXT ," +
            COL_DYNAMIC_ISDOWNLOAD_DIAGNOSTIC +
            " INTEGER DEFAULT 0 ," +
            COL_DYNAMIC_DOWNLOAD_DIAGNOSTIC +
            " TEXT ," +
            COL_DYNAMIC_TEST_ISDELETED +
            " INTEGER DEFAULT 0, " +
            COL_DYNAMIC_TEST_STATUS +
            " TEXT, " +
            COL_DYNAMIC_IS_SHOW_OMR +
            " INTEGER DEFAULT 0, " +
            COL_DYNAMIC_IS_SHOW_QUESTION_SINGLE_PAGE +
            " INTEGER DEFAULT 0, " +
            COL_DYNAMIC_IS_DOWNLOAD_QUESTIONS +
            " INTEGER DEFAULT 0, " +
            COL_DYNAMIC_IS_DOWNLOAD_OMR_PDF +
            " INTEGER DEFAULT 0, " +
            COL_DYNAMIC_IS_QUESTION_RANDOM +
            " INTEGER DEFAULT 0" +
            ")";


    //DYNAMIC QUESTION TABLE CREATION QUERY;
    private final String CREATE_TABLE_DYNAMIC_QUESTION = "CREATE TABLE if not exists " + TABLE_DYNAMIC_QUESTION + "(" +
            COL_DYNAMIC_QUESTION_CODE + " TEXT ," +
            COL_DYNAMIC_QUESTION_TEXT + " TEXT ," +
            COL_DYNAMIC_QUESTION_TYPE + " TEXT ," +
            COL_DYNAMIC_QUESTION_LEVEL + " TEXT ," +
            COL_DYNAMIC_QUESTION_OPTION1 + " TEXT ," +
            COL_DYNAMIC_QUESTION_OPTION2 + " TEXT ," +
            COL_DYNAMIC_QUESTION_OPTION3 + " TEXT ," +
            COL_DYNAMIC_QUESTION_OPTION4 + " TEXT ," +
            COL_DYNAMIC_QUESTION_OPTION5 + " TEXT ," +
            COL_DYNAMIC_QUESTION_OPTION6 + " TEXT ," +
            COL_DYNAMIC_QUESTION_RIGHTANS + " TEXT ," +
            COL_DYNAMIC_QUESTION_WRONGANS + " TEXT ," +
            COL_DYNAMIC_QUESTION_SKIPMARKS + " TEXT ," +
            COL_DYNAMIC_QUESTION_PARAGRAPHCODE + " TEXT ," +
            COL_DYNAMIC_QUESTION_PARAGRAPHTEXT + " TEXT ," +
            COL_DYNAMIC_QUESTION_ISTEXTUALEXPL + " NUMERIC ," +
            COL_DYNAMIC_QUESTION_ISAVEXPL + " NUMERIC ," +
            COL_DYNAMIC_QUESTION_ISTATEXPL + " NUMERIC ," +
            COL_DYNAMIC_QUESTION_ANSWERTEXT + " TEXT ," +
            COL_DYNAMIC_QUESTION_EXPLANATION + " TEXT ," +
            COL_DYNAMIC_QUESTION_PRODUCTCONTENTCODEAV + " TEXT ," +
            COL_DYNAMIC_QUESTION_STARTTIME + " TEXT ," +
            COL_DYNAMIC_QUESTION_ENDTIME + " TEXT ," +
            COL_DYNAMIC_QUESTION_ISSYNC + " INTEGER DEFAULT 0," +
            COL_DYNAMIC_QUESTION_ISDELETED + " TEXT ," +
            COL_DYNAMIC_QUESTION_ISNEW + " TEXT DEFAULT 0," +
            COL_DYNAMIC_QUESTION_UPDATEDON + " TEXT, " +
            COL_DYNAMIC_QUESTION_INSTURCTION + " TEXT, " +
            COL_DYNAMIC_QUESTION_MATCH_A + " TEXT, " +
            COL_DYNAMIC_QUESTION_MATCH_B + " TEXT, " +
            COL_DYNAMIC_QUESTION_MATCH_C + " TEXT, " +
            COL_DYNAMIC_QUESTION_SECTIONID + " INTEGER DEFAULT 0, " +
            COL_DYNAMIC_QUESTION_SECTIONNAME + " TEXT, " +
            COL_DYNAMIC_QUESTION_SECTIONSEQ + " INTEGER DEFAULT 0, " +
            COL_DYNAMIC_QUESTION_NUMBER + " INTEGER DEFAULT 0, " +
            COL_DYNAMIC_QUESTION_FIBTYPE + " INTEGER DEFAULT 0, " +
            COL_DYNAMIC_QUESTION_ONLINESTUDENTASSIGNMENTID + " INTEGER ," +
            COL_DYNAMIC_QUESTION_TESTCODE + " TEXT, " +
            COL_DYNAMIC_QUESTION_ID + " INTEGER DEFAULT 0," +
            COL_DYNAMIC_PAPER_QUESTIONID + " INTEGER DEFAULT 0," +
            COL_DYNAMIC_PAPERID + " INTEGER DEFAULT 0," +
            COL_DYNAMIC_OPTION_COUNT + " INTEGER DEFAULT 0, " +
            COL_DYNAMIC_COLUMN_A_COUNT + " INTEGER DEFAULT 0, " +
            COL_DYNAMIC_COLUMN_B_COUNT + " INTEGER DEFAULT 0, " +
            COL_DYNAMIC_COLUMN_C_COUNT + " INTEGER DEFAULT 0, " +
            COL_DYNAMIC_IS_ENCRYPTED + " INTEGER DEFAULT 0 " +
            ")";

    /**
     * In the summary table every column is TEXT except OnlineStudentAssignmentId, which is
     * INTEGER. No key is declared, so more than one summary row per assignment is allowed.
     */
    private final String CREATE_TABLE_DYNAMIC_TEST_SUMMERY_DETAILS = "create table if not exists " + TABLE_DYNAMIC_TEST_SUMMERYDETAILS + "(" +
            COL_DYNAMIC_TEST_SUMMERY_STUDENTASSIGNMENTID + " INTEGER ," +
            COL_DYNAMIC_TEST_SUMMERY_TESTID + " TEXT ," +
            COL_DYNAMIC_SUBJECT_DISPLAYNAME + " TEXT ," +
            COL_DYNAMIC_TEST_SUMMERY_TESTCODE + " TEXT ," +
            COL_DYNAMIC_TEST_SUMMERY_TESTNAME + " TEXT ," +
            COL_DYNAMIC_TEST_SUMMERY_ASSIGNMENTTESTID + " TEXT ," +
            COL_DYNAMIC_TEST_SUMMERY_USERCODE + " TEXT ," +
            COL_DYNAMIC_TEST_SUMMERY_PRODUCTCODE + " TEXT ," +
            COL_DYNAMIC_TEST_SUMMERY_TESTACTUALDURATION + " TEXT ," +
            COL_DYNAMIC_TEST_SUMMERY_TESTTOTALMARKS + " TEXT ," +
            COL_DYNAMIC_TEST_SUMMERY_TESTTOTALQUESTION + " TEXT ," +
            COL_DYNAMIC_TEST_SUMMERY_FIRSTATTEMPTMARKS + " TEXT ," +
            COL_DYNAMIC_TEST_SUMMERY_LASTATTEMPMARKS + " TEXT ," +
            COL_DYNAMIC_TEST_SUMMERY_BESTATTEMPTMARKS + " TEXT ," +
            COL_DYNAMIC_TEST_SUMMERY_BESTATTEMPTNUMBER + " TEXT ," +
            COL_DYNAMIC_TEST_SUMMERY_ATTEMPTCOUNT + " TEXT" +
            ")";

    /**
     * On a fresh install, the last three columns are OnlineStudentAssignmentPaperId,
     * IsShowQuestionInSinglePage and IsAutoSubmitted. If an upgrade adds all three, onUpgrade
     * appends them as PaperId, then IsAutoSubmitted, then IsShowQuestionInSinglePage.
     */
    private final String CREATE_TABLE_DYNAMIC_TEST_INDIVIDUAL_DETAILS = "create table if not exists " + TABLE_DYNAMIC_TEST_INDIVIDUALDETAILS + "(" +
            COL_DYNAMIC_TEST_INDIVIDUAL_DEVICEUNIQUEID + " TEXT ," +
            COL_DYNAMIC_TEST_INDIVIDUAL_STUDENTASSIGNMENTID + " INTEGER ," +
            COL_DYNAMIC_TEST_INDIVIDUAL_TESTPAPAPERID + " TEXT ," +
            COL_DYNAMIC_TEST_INDIVIDUAL_ATTEMPTNUMBER + " INTEGER ," +
            COL_DYNAMIC_TEST_INDIVIDUAL_TOTALMARKS + " TEXT ," +
            COL_DYNAMIC_TEST_INDIVIDUAL_MARKSOBTAINED + " TEXT ," +
            COL_DYNAMIC_TEST_INDIVIDUAL_TOTALQUESTION + " TEXT ," +
            COL_DYNAMIC_TEST_INDIVIDUAL_SKIPQUESTIONCOUNT + " TEXT ," +
            COL_DYNAMIC_TEST_INDIVIDUAL_RIGHTANSWERCOUNT + " TEXT ," +
            COL_DYNAMIC_TEST_INDIVIDUAL_WRONGANSWERCOUNT + " TEXT ," +
            COL_DYNAMIC_TEST_INDIVIDUAL_ATTEMPTEDDATE + " TEXT ," +
            COL_DYNAMIC_TEST_INDIVIDUAL_COMPLETEDDATE + " TEXT ," +
            COL_DYNAMIC_TEST_INDIVIDUAL_SOLUTIONVIEWED + " TEXT ," +
            COL_DYNAMIC_TEST_INDIVIDUAL_TESTSUBMITTED + " INTEGER ," +
            COL_DYNAMIC_TEST_INDIVIDUAL_TESTTIME + " TEXT ," +
            COL_DYNAMIC_TEST_INDIVIDUAL_TOTALTIMECONSUME + " TEXT ," +
            COL_DYNAMIC_TEST_INDIVIDUAL_ISSTARTEDBYUSER + " INTEGER DEFAULT 0 ," +
            COL_DYNAMIC_TEST_INDIVIDUAL_USERCODE + " TEXT ," +
            COL_DYNAMIC_TEST_INDIVIDUAL_ISSYNC + " INTEGER DEFAULT 0 ," +
            COL_DYNAMIC_TEST_INDIVIDUAL_STUDENTASSIGNMENT_PAPER_ID + " TEXT, " +
            COL_DYNAMIC_TEST_INDIVIDUAL_IS_SHOW_QUESTION_SINGLE_PAGE + " INTEGER DEFAULT 0 ," +
            COL_DYNAMIC_TEST_INDIVIDUAL_ISTESTAUTOSUBMITTED + " INTEGER DEFAULT 0 " +
            ")";

    /**
     * In the per-question answer table, the review flags MarkforReview and AnsweredMarkedforReview
     * and the IsQuestionSkipped column are INTEGER without a default and read NULL when not set.
     * The viewed and transition counters default to 0.
     */
    private final String CREATE_TABLE_DYNAMIC_TEST_QUESTION_DETAILS = "create table if not exists " + TABLE_DYNAMIC_TEST_QUESTIONDETAILS + "(" +
            COL_DYNAMIC_TEST_QUESTION_UNIQUEDEVICEID + " TEXT ," +
            COL_DYNAMIC_TEST_QUESTION_PAPERQUESTIONID + " INTEGER ," +
            COL_DYNAMIC_TEST_QUESTION_PAPERID + " INTEGER DEFAULT 0," +
            COL_DYNAMIC_TEST_QUESTION_PAPERSECTIONID + " INTEGER DEFAULT 0," +
            COL_DYNAMIC_TEST_QUESTION_QUESTIONID + " INTEGER DEFAULT 0," +
            COL_DYNAMIC_TEST_QUESTION_STUDENTANSWER + " TEXT ," +
            COL_DYNAMIC_TEST_QUESTION_ANSWERSELECTED + " TEXT ," +
            COL_DYNAMIC_TEST_QUESTION_TIMESPENT + " INTEGER DEFAULT 0 ," +
            COL_DYNAMIC_TEST_QUESTION_SKIPPED + " INTEGER ," +
            COL_DYNAMIC_TEST_QUESTION_ATTEMPEDANSWER + " TEXT ," +
            COL_DYNAMIC_TEST_QUESTION_ANSWEREDCORRECT + " INTEGER DEFAULT 0," +
            COL_DYNAMIC_TEST_QUESTION_MARKS + " TEXT ," +
            COL_DYNAMIC_TEST_QUESTION_MARKSOBTAINED + " TEXT ," +
            COL_DYNAMIC_TEST_QUESTION_TEXTTUALSOLUTIONVIEWED + " INTEGER DEFAULT 0 ," +
            COL_DYNAMIC_TEST_QUESTION_AVSOLUTIONVIEW + " INTEGER DEFAULT 0 ," +
            COL_DYNAMIC_TEST_QUESTION_TATSOLUTIONVIEWED + " INTEGER DEFAULT 0 ," +
            COL_DYNAMIC_TEST_QUESTION_QUESTIONSUBMITTED + " INTEGER DEFAULT 0 ," +
            COL_DYNAMIC_TEST_QUESTION_CORRECTTOINCORRECT + " INTEGER DEFAULT 0 ," +
            COL_DYNAMIC_TEST_QUESTION_INCORRECTTOCORRECT + " INTEGER DEFAULT 0 ," +
            COL_DYNAMIC_TEST_QUESTION_INCORRECTTOINCORRECT + " INTEGER DEFAULT 0 ," +
            COL_DYNAMIC_TEST_QUESTION_CORRECTTOUNANSWERED + " INTEGER DEFAULT 0 ," +
            COL_DYNAMIC_TEST_QUESTION_INCORRECTTOUNANSWERED + " INTEGER DEFAULT 0 ," +
            COL_DYNAMIC_TEST_QUESTION_MARKFORREVIEW + " INTEGER ," +
            COL_DYNAMIC_TEST_QUESTION_ANSWEREDMARKEDFORREVIEW + " INTEGER ," +
            COL_DYNAMIC_TEST_QUESTION_BONUSMARK + " TEXT ," +
            COL_DYNAMIC_TEST_QUESRTION_STUDENTASSIGNMENT_PAPER_ID + " TEXT " +
            ")";

    /**
     * Both onCreate and onUpgrade run this statement. IF NOT EXISTS makes the second run a no-op
     * when the table is already there.
     */
    private final String CREATE_TABLE_DYNAMIC_TEST_RANDOM_SEQUENCE = "CREATE TABLE if not exists " +
            TABLE_DYNAMIC_TEST_RANDOM_SEQUENCE + "(" +
            COL_DYNAMIC_TEST_RANDOM_SEQUENCE_ONLINEUSERASSIGNMENTID +
            " INTEGER ," + COL_DYNAMIC_TEST_RANDOM_SEQUENCE_QUESTIONID +
            " TEXT ," + COL_DYNAMIC_TEST_RANDOM_SEQUENCE_NUMBER + " INTEGER" +
            " );";


    /**
     * The caller chooses the file name, so different names give separate databases, each with this
     * same schema and version.
     */
    public RoboAssesDBHandler(Context context, String DBName) {
        // A null CursorFactory makes queries return SQLiteDatabase's default cursors. Passing
        // DATABASE_VERSION is what makes SQLiteOpenHelper decide between onCreate and onUpgrade on
        // open.
        super(context, DBName, null, DATABASE_VERSION);
    }

    /**
     * Runs once, for a database file that does not yet exist, inside the helper's transaction.
     * None of the tables declares a foreign key, so the order of these statements does not matter.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each CREATE string uses IF NOT EXISTS, so running a statement against a table that
        // already exists leaves that table and its rows unchanged.
        db.execSQL(CREATE_USERINFO_TABLE);
        db.execSQL(CREATE_USER_PRODUCT_DETAILS);
        db.execSQL(CREATE_USER_ANALYTICS_DETAILS);
        db.execSQL(CREATE_TABLE_DYNAMIC_TEST_TILE);
        db.execSQL(CREATE_TABLE_DYNAMIC_QUESTION);
        db.execSQL(CREATE_TABLE_DYNAMIC_QUESTION_IMAGE);
        db.execSQL(CREATE_TABLE_DYNAMIC_TEST_SUMMERY_DETAILS);
        db.execSQL(CREATE_TABLE_DYNAMIC_TEST_INDIVIDUAL_DETAILS);
        db.execSQL(CREATE_TABLE_DYNAMIC_TEST_QUESTION_DETAILS);
        db.execSQL(CREATE_TABLE_DYNAMIC_TEST_RANDOM_SEQUENCE);
    }


    /**
     * oldVersion and newVersion are not read, so every step below runs on each upgrade from any
     * earlier version. This works because each step checks for its column or table first. For
     * example, a file stored at 9 and opened at 10 skips the columns it already has and gains only
     * the missing ones.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Every column added here also appears, with the same type string, in its table's CREATE
        // statement. Fresh and upgraded databases therefore end with the same column names and
        // types, though not always in the same order.
        insertColumnIfNotAvailableinTable(db, TABLE_DYNAMIC_TEST_INDIVIDUALDETAILS,
                COL_DYNAMIC_TEST_INDIVIDUAL_STUDENTASSIGNMENT_PAPER_ID, "TEXT");

        insertColumnIfNotAvailableinTable(db, TABLE_DYNAMIC_TEST_QUESTIONDETAILS,
                COL_DYNAMIC_TEST_QUESRTION_STUDENTASSIGNMENT_PAPER_ID, "TEXT");

        insertColumnIfNotAvailableinTable(db, TABLE_DYNAMIC_TEST,
                COL_DYNAMIC_TEST_STATUS, "TEXT");

        // An INTEGER DEFAULT 0 type string gives rows that existed before the column was added a
        // value of 0. Plain TEXT, as in the three calls above, leaves those rows NULL.
        insertColumnIfNotAvailableinTable(db, TABLE_DYNAMIC_TEST_INDIVIDUALDETAILS,
                COL_DYNAMIC_TEST_INDIVIDUAL_ISTESTAUTOSUBMITTED, "INTEGER DEFAULT 0");

        insertColumnIfNotAvailableinTable(db, TABLE_DYNAMIC_TEST,
                COL_DYNAMIC_IS_SHOW_OMR, "INTEGER DEFAULT 0");
        insertColumnIfNotAvailableinTable(db, TABLE_DYNAMIC_TEST,
                COL_DYNAMIC_IS_SHOW_QUESTION_SINGLE_PAGE, "INTEGER DEFAULT 0");
        insertColumnIfNotAvailableinTable(db, TABLE_DYNAMIC_TEST,
                COL_DYNAMIC_IS_DOWNLOAD_QUESTIONS, "INTEGER DEFAULT 0");

        // These four calls target DynamicQuestionTable and add the OMR option and column counts.
        // Each call makes its own check, so a database missing only some of the counts gains just
        // those.
        insertColumnIfNotAvailableinTable(db, TABLE_DYNAMIC_QUESTION,
                COL_DYNAMIC_OPTION_COUNT, "INTEGER DEFAULT 0");
        insertColumnIfNotAvailableinTable(db, TABLE_DYNAMIC_QUESTION,
                COL_DYNAMIC_COLUMN_A_COUNT, "INTEGER DEFAULT 0");
        insertColumnIfNotAvailableinTable(db, TABLE_DYNAMIC_QUESTION,
                COL_DYNAMIC_COLUMN_B_COUNT, "INTEGER DEFAULT 0");
        insertColumnIfNotAvailableinTable(db, TABLE_DYNAMIC_QUESTION,
                COL_DYNAMIC_COLUMN_C_COUNT, "INTEGER DEFAULT 0");

        // isEncrypted is added with DEFAULT 0, so every question row stored before the upgrade
        // reads 0 for it.
        insertColumnIfNotAvailableinTable(db, TABLE_DYNAMIC_QUESTION,
                COL_DYNAMIC_IS_ENCRYPTED, "INTEGER DEFAULT 0");

        // This call comes after the autosubmit call at the top, so on an older
        // DynamicTestIndividualDetails table it lands after IsAutoSubmitted.
        insertColumnIfNotAvailableinTable(db, TABLE_DYNAMIC_TEST_INDIVIDUALDETAILS,
                COL_DYNAMIC_TEST_INDIVIDUAL_IS_SHOW_QUESTION_SINGLE_PAGE, "INTEGER DEFAULT 0");

        insertColumnIfNotAvailableinTable(db, TABLE_DYNAMIC_TEST,
                COL_DYNAMIC_IS_DOWNLOAD_OMR_PDF, "INTEGER DEFAULT 0");
        insertColumnIfNotAvailableinTable(db, TABLE_DYNAMIC_TEST,
                COL_DYNAMIC_IS_QUESTION_RANDOM, "INTEGER DEFAULT 0");

        // This is the only table creation in onUpgrade. Any other table absent from an older file
        // stays absent, because those tables are created only in onCreate.
        db.execSQL(CREATE_TABLE_DYNAMIC_TEST_RANDOM_SEQUENCE);

    }

    // Selecting the column fails when it is missing; the column is then added
    // with the given data type (INTEGER, TEXT, ...).
    void insertColumnIfNotAvailableinTable(
            SQLiteDatabase db,
            String tableName,
            String columnName,
            String columnDataType) {

        // Any exception from the probe, not only a missing column, leads to the ALTER TABLE. If
        // the table itself is missing, the ALTER fails too and its exception escapes, aborting
        // onUpgrade and rolling back the upgrade.
        try {
            // SQLite prepares the SELECT when rawQuery is called, and preparation fails with an
            // SQLiteException when columnName is not a column of tableName. No rows need to be
            // read to detect the missing column.
            db.rawQuery("SELECT "+columnName+" FROM "+tableName+";", null);
        } catch(Exception ex) {
            // The stack trace is printed even though a missing column is the expected case on an
            // older database.
            ex.printStackTrace();
            // ADD COLUMN appends the column after the existing ones and inserts columnDataType
            // verbatim, so its default also applies to existing rows; for example, INTEGER DEFAULT
            // 0 makes every old row read 0. SQLite rejects a PRIMARY KEY or UNIQUE constraint in
            // this statement.
            db.execSQL("ALTER TABLE "+tableName+" ADD COLUMN " + columnName + " " +columnDataType+";");
        }

    }


}
