/*
 * Declares a storage contract for users, products, dynamic tests, their questions and answers, and
 * subjective paper data. Unlike the service adapter, none of its methods take a callback. Each
 * returns its result directly as a boolean, String, ArrayList or nothing. Only
 * manipulateDynamicTestQuestionData and getDynamicQuestionList also need an Android Context. Tests
 * are identified by a String code in some methods and by an int id in others, so callers must pass
 * the form each signature asks for.
 */
package com.quanenia.mtservicelib.interfaces;

import android.content.Context;

import com.quanenia.mtservicelib.valueobjects.DynamicTestIndividualVo;
import com.quanenia.mtservicelib.valueobjects.DynamicTestQuestionDeatilVo;
import com.quanenia.mtservicelib.valueobjects.DynamicTestSummaryVo;
import com.quanenia.mtservicelib.valueobjects.DynamicTestVo;
import com.quanenia.mtservicelib.valueobjects.ProductVo;
import com.quanenia.mtservicelib.valueobjects.QuestionImageVo;
import com.quanenia.mtservicelib.valueobjects.QuestionVo;
import com.quanenia.mtservicelib.valueobjects.SubjectVo;
import com.quanenia.mtservicelib.valueobjects.UserDynamicTestActivityVo;
import com.quanenia.mtservicelib.valueobjects.UserProductVo;
import com.quanenia.mtservicelib.valueobjects.UserVo;

import java.util.ArrayList;

public interface IRoboAssesDb {
    boolean insertUserDetails(UserVo userVo);
    boolean insertUserProductDetails(ArrayList<ProductVo> productVoList, String userId);
    ArrayList<DynamicTestVo> getDynamicTestList(String productCode, String userId, String testTypeCode,String testTypeName, String testCategoryCode, String paperName);
    ArrayList<UserProductVo> getUserProductDetail(String userId);
    void insertDynamicTestTileData(ArrayList<DynamicTestVo> dynamicTestList);
    /**
     * Takes one summary object plus two lists, individual answer records and per-question detail
     * records, in a single call.
     */
    void insertDynamicTestData(DynamicTestSummaryVo dynamicTestVo, ArrayList<DynamicTestIndividualVo> response, ArrayList<DynamicTestQuestionDeatilVo> dynamicTestQuestionDeatilVoArrayList);
    /**
     * The same isOmrPaper flag also appears on updateDynamicTestData and
     * manipulateDynamicTestRandomSeqData, and as isOMR on insertDynTestDetailIfRecordNotExists.
     */
    void upadteDynamicTestQuestionDetails(DynamicTestQuestionDeatilVo dynamicTestQuestionDeatilVo,String testId, boolean isOmrPaper);
    void manipulateDynamicTestQuestionData(ArrayList<QuestionVo> questionList, String paperCode, int sectionCode, String userId, boolean incrementCounter,Context context);
    ArrayList<QuestionVo> getDynamicQuestionList(String paperCode, String userId, int sectionId, boolean checkStatus, boolean isOmr,Context context);
    ArrayList<QuestionVo> getDynamicSectionList(int TestId, boolean shuffleSection);
    void updateSyncStatus(DynamicTestIndividualVo answerdet);
    /**
     * Takes twelve arguments of mixed types: negMarks, endTime and startTime are Strings, while
     * zeroMarks and rawScore are ints, so callers convert each value to the expected type.
     */
    void updateDynamicTestData(int testID, int testTotalAttempted, float testPercentage, int zeroMarks, String negMarks, int rawScore, String status, String UserId, int manId, String endTime, String startTime, boolean isOmrPaper);
    ArrayList<SubjectVo> getDynamicSubjectList(String userId, String testId);
    boolean checkIfSolutionAvailableOrNot (String TestId);
    boolean updateUserMobileAndAddressDetails(String mobileNo, String address, String pincode, String userId);
    UserVo getUserDetails(String userId, String password);
    ArrayList<DynamicTestQuestionDeatilVo> getDynamicQuestionDetailList(String paperCode,String userId,String status);
    /**
     * Both this and the forceful-submit variant take an int limit and return
     * UserDynamicTestActivityVo lists.
     */
    ArrayList<UserDynamicTestActivityVo> getDynamicTestActivityDataForSync(int limit);
    ArrayList<UserDynamicTestActivityVo> getDynamicTestActivityDataForSyncForForcefulSubmit(int limit);
    ArrayList<QuestionVo> getDynamicQuestionListForSubmitNow(String paperCode, String userId, int sectionId);
    void insertDynTestDetailIfRecordNotExists(ArrayList<QuestionVo> questionListFromZip, String paperCode,String userId,boolean isOMR);

    String getQuestionProperties(String questionCode);
    boolean updateTestStatus(String testCode, int status);
    void updateReportSolutionViewStatus(DynamicTestVo dynamicTestVo);

    void manipulateQuestionImageData(ArrayList<QuestionImageVo> questionList);
    String checkAnyStartedTest(int source);

    /**
     * The sequence is read back as a single String per int testId.
     */
    String getRandomQuestionSequence(int testId);
    void manipulateDynamicTestRandomSeqData(ArrayList<QuestionVo> questionList, int testId, boolean isOmrPaper);

    void generateRandomOrder(int testId, boolean isRandomQue);

    String getCompletedTestAssignmentPaperID(int testId, int userID);

    /**
     * Subjective paper and solution data are read and written as Strings keyed by paperCode, and
     * the insert methods take the JSON text as a String.
     */
    String getSubjectiveSolutionData(String paperCode);
    String getSubjectivePaperData(String paperCode);
    void insertSubjectiveSolutionData(String paperCode,String solutionJson);
    void insertSubjectivePaperData(String paperCode,String paperJson);

    String getCompletedTestuniqueID(int testId, int userID);
    void deleteQuestionDetails( String paperCode);
    /**
     * Download state comes in getter and update pairs keyed by the int testId.
     */
    boolean getIsDownloadQuestions(int testId);
    void updateIsDownloadQuestionState(int testId);
    boolean getIsDownloadOmrPdf(int testId);
    void updateIsDownloadOmrPdf(int testId);

    void updateTestStatedStatus(String testCode);

    boolean getIsReportSolutionView(int testId, String testTypeCode);
    /**
     * Has the same parameter types (String, boolean) as deleteAllUserProduct in IStudentDb, but
     * different parameter names.
     */
    boolean deleteAllUserProduct(String currentAppCode, boolean isDeleted);
}
