/*
 * Declares the storage contract for course data, keyed mostly by string codes such as user,
 * product, subject, chapter and test codes. Its groups cover questions and tests, lectures and
 * attendance, and the subject, chapter and topic tree. They also cover content details and
 * performance data, revisions, activity and rating tracking, subjective answer sheets, VNotes and
 * gamification, plus version and schema upkeep. Several write methods take a sync flag or a status
 * string alongside the data. Some report a boolean or a returned code, while others are void and
 * give no result to the caller.
 */
package com.quanenia.mtservicelib.interfaces;

import com.quanenia.mtservicelib.valueobjects.ActivityChildVo;
import com.quanenia.mtservicelib.valueobjects.AttendenceSummaryVo;
import com.quanenia.mtservicelib.valueobjects.ChapterVo;
import com.quanenia.mtservicelib.valueobjects.GamificationVo;
import com.quanenia.mtservicelib.valueobjects.GraphChapterVo;
import com.quanenia.mtservicelib.valueobjects.LMSVo;
import com.quanenia.mtservicelib.valueobjects.LectureVo;
import com.quanenia.mtservicelib.valueobjects.LessonPlanVo;
import com.quanenia.mtservicelib.valueobjects.ModuleVo;
import com.quanenia.mtservicelib.valueobjects.ProductContentDetailVo;
import com.quanenia.mtservicelib.valueobjects.QuestionImageVo;
import com.quanenia.mtservicelib.valueobjects.QuestionVo;
import com.quanenia.mtservicelib.valueobjects.RevisionVo;
import com.quanenia.mtservicelib.valueobjects.SavedVideoVo;
import com.quanenia.mtservicelib.valueobjects.SubTopicVo;
import com.quanenia.mtservicelib.valueobjects.SubjectVo;
import com.quanenia.mtservicelib.valueobjects.SubjectiveAnswersheetVo;
import com.quanenia.mtservicelib.valueobjects.SubjectiveTestDeleteSummaryVo;
import com.quanenia.mtservicelib.valueobjects.SubjectiveTestSummaryVo;
import com.quanenia.mtservicelib.valueobjects.TestVo;
import com.quanenia.mtservicelib.valueobjects.TopicVo;
import com.quanenia.mtservicelib.valueobjects.UserActivityContentDetailVo;
import com.quanenia.mtservicelib.valueobjects.UserActivityLectureDetailVo;
import com.quanenia.mtservicelib.valueobjects.UserActivityTestDetailVo;

import java.util.ArrayList;

import lorritra.lorritra.MTConstants;
import lorritra.valueobjects.VNotesVo;

public interface ICourseDb {

    /**
     * Returns the questions of one objective test, looked up by its code.
     */
    ArrayList<QuestionVo> getQuestionList(String objectiveTestCode);

    void deleteQuestionDetails(String testCode);

    /**
     * Takes an assigned product code, not a test code, so the deletion is scoped to a product.
     */
    void deleteTestDetails(String assignedProductCode);

    TestVo getTestCodeWiseTestList(String testCode);

    /**
     * Takes lecture and lesson plan lists together in one call and reports the outcome as a
     * boolean.
     */
    boolean insertUserLectureDetails(ArrayList<LectureVo> lectureVos, ArrayList<LessonPlanVo> lessonPlanVos);

    /**
     * Two deletion paths: by product code here, or by a single lecture code in the custom lecture
     * variant that follows.
     */
    void deleteLectureDetails(String productCode);

    void deleteCustomLectureDetails(String lectureCode);

    void closeCurrentDatabase();

    /**
     * The version is a String in both the setter and getDBVersion, so comparisons are textual
     * unless the caller parses it.
     */
    void updateDatabaseVersion(String newVersion);

    String getDBVersion();

    LectureVo getStudentLectureDetails(String lectureCode);

    /**
     * Updates attendance for one user and lecture with a single details string; the full record is
     * written by the insert call that follows.
     */
    void updateStudentLectureAttendenceDetails(String userCode, String lectureCode,
                                               String details);

    /**
     * Inserts one attendance record from twelve values ending with an int sync status; all times,
     * codes and names are passed as strings.
     */
    void insertStudentLectureAttendenceDetails(String userCode, String timeTableId,
                                               String lectureCode, String subjectCode,
                                               String startTime, String endTime, String teacherCode,
                                               String teacherName, String classRoomNo, String slotNo,
                                               String details, int syncStatus);

    /**
     * Takes the user code with an int offSet and returns lecture value objects; the check that
     * follows takes the same pair.
     */
    ArrayList<LectureVo> getDateWiseLectureDetails(String userCode, int offSet);

    /**
     * Returns a String rather than a boolean for the scheduled check.
     */
    String isLectureScheduled(String userCode, int offSet);

    /**
     * Counts accesses across four codes, with the lesson plan code as the narrowest.
     */
    int getStudentActivityAccessCount(String userCode, String productCode, String chapterCode, String lessonPlanCode);

    ArrayList<AttendenceSummaryVo> getAttendenceSummaryList(String userCode,
                                                            String productCode,
                                                            String subjectCode, int offSet);

    ArrayList<UserActivityLectureDetailVo> getLectureDetails(String userCode, String productCode);

    /**
     * Takes codes from user and product down to topic level and returns module value objects.
     */
    ArrayList<ModuleVo> getModuleList(String userCode, String productCode, String subjectCode, String chapterCode, String topicCode);

    /**
     * showRevision is the only switch on the subject list; its effect is up to the implementation.
     */
    ArrayList<SubjectVo> getSubjectList(String userCode, String productCode, boolean showRevision);

    /**
     * Derives a single test code String from a list of chapters.
     */
    String getDummyTestCodeForTestomania(ArrayList<ChapterVo> chapterVos);

    ArrayList<ChapterVo> getChapterList(String productCode, String subjectCode);

    ArrayList<TopicVo> getTopicList(String productCode, String subjectCode, String chapterCode);

    ArrayList<SubTopicVo> getSubTopicList(String productCode, String subjectCode, String chapterCode, String topicCode);

    /**
     * Returns the summary as one String, not a value object.
     */
    String getTestSummaryDetails(String testCode, String userCode);

    /**
     * Returns a list of Boolean flags for a test; what each index means is set by the
     * implementation.
     */
    ArrayList<Boolean> getTestTabStatus(String testCode);

    /**
     * Looks up a test with its solutions from four codes and returns a TestVo.
     */
    TestVo getQuestionListWithSoln(String userCode,
                                   String productCode,
                                   String documentCode,
                                   String testCode);

    ProductContentDetailVo getTestDetailsToViewSolution(String testCode,
                                                        String questionCode);

    /**
     * Keyed by user, product and test code and takes no count argument, so the size of the change
     * is set by the implementation.
     */
    void updateSolutionViwedCount(String userCode, String productCode, String testCode);

    ArrayList<ProductContentDetailVo> getContentList(String location,
                                                     String bookCode,
                                                     String partCode);

    /**
     * Takes an existing content detail list along with a location mode and codes, and returns a
     * list of the same type.
     */
    ArrayList<ProductContentDetailVo> getLectureProductDetails(String pContentDetail,
                                                               MTConstants.ContentLocation mode,
                                                               String chapterCode,
                                                               String lessonPlanCode,
                                                               String userCode,
                                                               ArrayList<ProductContentDetailVo> productContentDetailVos);

    ArrayList<ProductContentDetailVo> getSubjectWiseNotes(String subjectLocation);

    ArrayList<ProductContentDetailVo> getSubjectWiseQuestionSets(String subjectLocation);

    String getProductContentFileUrl(String productContentCode);

    /**
     * Returns a String array for one product content code; its length and element order are fixed
     * by the implementation.
     */
    String[] getContentTypeCode(String productContentCode);

    String getTimeTableIdforTest(String subjectiveTestCode);

    ArrayList<ProductContentDetailVo> getContentChapterWiseTestList(String userCode,
                                                                    String productCode,
                                                                    String contentType,
                                                                    String subjectCode,
                                                                    String chapterCode,
                                                                    String pContentDetailId);

    /**
     * Performance data comes in three shapes from overlapping codes: child activity rows here,
     * parent chapters and graph points below.
     */
    ArrayList<ActivityChildVo> getPerformanceChildData(String userCode,
                                                       String productCode,
                                                       String subjectCode,
                                                       String productContentDetailId,
                                                       String contentType);

    /**
     * Returns a float percentage for one chapter content detail id.
     */
    float getPercentageForSelectedChapter(String userCode, String productCode, String productContentDetailId);

    ArrayList<ChapterVo> getPerformanceParentData(String userCode,
                                                  String productCode,
                                                  String subjectCode,
                                                  String productContentDetailId);

    /**
     * Takes two content detail ids, productContentDetailId and pContentDetailId, as separate
     * arguments.
     */
    ArrayList<GraphChapterVo> getPerformanceGraphData(String userCode,
                                                      String productCode,
                                                      String subjectCode,
                                                      String productContentDetailId,
                                                      String pContentDetailId);


    /**
     * Functions related to Revision
     */

    ArrayList<RevisionVo> getRevisionList(String userCode,
                                          String productCode);

    boolean isRevisionAdded(String refNumber, boolean isSyncFalse);

    /**
     * The deleted state is passed as a String, not a boolean, together with the revision value
     * object.
     */
    boolean manipulateRevisionDetails(RevisionVo revisionVo, String deleted);

    void deleteRevisionListItem(String revisionCode, String userCode);


    /**
     * Functions used to get details of activation and student content activity details
     */
    boolean isContentStructureAvailable(String productCode);

    boolean insertContentStructure(LMSVo productContentLMSVo);

    /**
     * duration is a long and videoStatus an int, both recorded against one content reference code.
     */
    boolean updateVideoPlayedDuration(String contentReferenceCode,
                                      long duration,
                                      int videoStatus);

    boolean updateVideoDownloadStatus(String contentReferenceCode, int downloadStatus);

    /**
     * Takes the full chapter list with user and product codes so activation is applied in one
     * call.
     */
    void manipulateChapterActivation(ArrayList<ChapterVo> allCouseData, String userCode, String productCode);

    /**
     * Activation rows, like the rating rows in the next call, arrive as String arrays, so column
     * order is a contract with the implementation.
     */
    void insertTestActivationData(ArrayList<String[]> testActivationList,
                                  String userCode, String productCode);

    void insertContentRatingDetails(ArrayList<String[]> contentRatingsList);

    /**
     * The summary variant is keyed by user and product; the individual variant that follows takes
     * an int sync flag instead.
     */
    boolean manipulateStudentContentActivitySummaryDetails(UserActivityContentDetailVo contentDetailVo, String userCode, String productCode);

    boolean insertStudentContentActivityIndividualDetails(UserActivityContentDetailVo contentDetailVo, int isSync);

    /**
     * Identifies records by product and content session ids plus the user code; the new status is
     * a String.
     */
    void updateSyncStatus(String productSessionId, String contentSessionId, String userCode, String updatedStatus);

    void updateRatingInStudentContentActivitySummaryDetails(String userCode,
                                                            String contentReferenceCode,
                                                            String contentCode,
                                                            String productCode);

    ArrayList<UserActivityContentDetailVo> getStudentActivityDetails(String userCode, String productCode);

    /**
     * Returns Boolean upload-status flags for one user and product.
     */
    ArrayList<Boolean> getStudentActivityDataUploadStatus(String userCode, String productCode);

    ArrayList<String[]> getContentRatings(String productCode);

    boolean checkAndClearUnwantedActivityData(String productCode);

    /**
     * Functions Related to Test Data
     */
    void manipulateTestQuestionData(ArrayList<QuestionVo> test);

    /**
     * Like the other manipulate methods for test data, it takes a whole list and returns nothing,
     * so no per-item result reaches the caller.
     */
    void manipulateQuestionImageData(ArrayList<QuestionImageVo> questionImages);

    void manipulateTestData(ArrayList<TestVo> test);

    /**
     * Update and insert are separate calls on one TestVo; the caller picks which one applies.
     */
    void updateTestDetails(TestVo testVo);

    void insertTestData(TestVo testVo);

    /**
     * Returns the MathJax delimiter setting as a String.
     */
    String getMathJaxDelimeterType();

    /**
     * Takes a delete summary value object and reports the outcome as a boolean.
     */
    boolean deleteSubjectivePaperDetails(SubjectiveTestDeleteSummaryVo subjectiveTestDeleteSummaryVo);

    /**
     * Functions related to Test Attempt
     */

    void insertStudentTestActivityDetails(UserActivityTestDetailVo userActivityTestDetailVo);

    ArrayList<UserActivityTestDetailVo> getStudentTestDetails(String userCode, String productCode);

    /**
     * Applies a new sync status, given as a String, to one test detail record.
     */
    void updateSyncStatusOfObjectiveTest(UserActivityTestDetailVo testDetailVo, String updateStatus);

    /**
     * Functions related to Save Video
     */

    ArrayList<SavedVideoVo> getSavedVideoList(String userCode, String productCode);

    /**
     * Functions related to SubjectiveTest Attempt
     */

    String manipulateSubjectiveTestSummaryDetails(SubjectiveTestSummaryVo summaryVo);

    /**
     * Looked up by paper code and user code, returning one summary.
     */
    SubjectiveTestSummaryVo getSubjectiveAnswerSummeryVo(String paperCode, String userCode);

    /**
     * Returns a long, unlike the String results of the summary calls around it.
     */
    long manipulateIndSubjectiveAnswersheetPaper(SubjectiveAnswersheetVo subjectiveAnswersheetVo);

    /**
     * This call and the next both return a String and take test, user and paper codes; this one
     * links a summary id, the next a server answer sheet id.
     */
    String updateSummaryIdToPaperAnswersheet(String testCode, String userCode, String paperCode, String summaryID);

    String updateServerAnswersheetIdToPaper(String testCode, String userCode, String paperCode, String answersheetID);

    ArrayList<SubjectiveTestDeleteSummaryVo> getSubjectiveTestDeleteSummaryDetails(String testCode);

    ArrayList<SubjectiveAnswersheetVo> getSubjectivePaperImageDetails(String testCode, String userCode);

    /**
     * Narrows the answer sheet list by summary id as well as by test and user.
     */
    ArrayList<SubjectiveAnswersheetVo> getSubjectiveAnswersheetList(String testCode, String userCode, String summaryID);

    ArrayList<SubjectiveTestSummaryVo> getSubjectiveTestSummaryDetails(String testCode, String userCode);

    SubjectiveTestSummaryVo getSummaryIdWiseSubjectiveTestSummaryDetails(String summarID);

    /**
     * Boxed Boolean results, here and in the next call; unboxing throws if an implementation
     * returns null.
     */
    Boolean isSubjectiveTestUploadComplete(String testCode, String userCode);

    Boolean isSubjectiveTestUploaded(String testCode, String userCode);

    /**
     * setSync is passed as a boolean with the correction summary.
     */
    void insertSubjAnsCorrectionDetails(SubjectiveTestSummaryVo answerSummeryVo, boolean setSync);

    /**
     * Replaces oldSummaryId with newSummeryId for one test, user and paper.
     */
    void updateSummeryID(String testCode, String userCode, String oldSummaryId, String newSummeryId, String ParperCode);

    String getSubjectiveTest(String subjectiveTestCode);


    /**
     * Functions related to VNote
     */

    boolean manipulateStudenVNoteActivityData(VNotesVo vNotesVo, String productCode, String contentCode);

    ArrayList<VNotesVo> getVNoteData(String userCode, String contentCode);

    /**
     * Takes only a content code, with no user or status argument.
     */
    void updatevNoteSyncStatus(String contentCode);

    ArrayList<VNotesVo> getAllStudentActivityDetailsForVNoteBackUp(String productCode);


    /**
     * Functions related to Gamification
     */

    boolean insertGamificationData(GamificationVo vo);

    /**
     * Gamification records are fetched per user for syncing, then deleted by user and int sequence
     * number.
     */
    ArrayList<GamificationVo> getGamificationDataForSyncing(String userCode);

    boolean deleteGamificationDataAfterSyncing(String userCode, int sequenceNo);

    GamificationVo getGamificationData(String productCode, String userCode, String subjectCode);

    /**
     * Stores an int sequence against a revision code.
     */
    void setRevisionSequence(int sequence, String revisionCode);

    /**
     * Schema helper: table, column and column type are all passed as strings.
     */
    void insertColumnIfNotAvailableinTable(String tableName, String columnName, String columnType);

    /**
     * This call and the next return String arrays keyed by a single test or chapter code.
     */
    String[] getSubjectNameOfTest(String testCode);

    String[] getSubjectNameOfChapter(String chapterCode);

    /**
     * Returns HTML content for a product as a String.
     */
    String getHtmlData(String productCode);
}
