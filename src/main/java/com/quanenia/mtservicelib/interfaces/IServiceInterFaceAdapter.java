/*
 * Declares the network service calls the library offers. Every method takes an
 * IServiceResponseListener as its last parameter, whose two methods separate completion from
 * error. Each method also takes a SERVICETYPES value passed as requestMethodType, usually just
 * before the listener. sendUserAnalyticsdata puts it first, and one getVidDownloadData overload
 * places an int between it and the listener. Domain arguments come first, as Strings, value
 * objects or ArrayLists of them. Several calls take a NotificationVo under the name productPlanVo.
 */
package com.quanenia.mtservicelib.interfaces;

import com.quanenia.mtservicelib.valueobjects.AppStoreProductPlanVo;
import com.quanenia.mtservicelib.valueobjects.DeviceInfoVo;
import com.quanenia.mtservicelib.valueobjects.DynamicTestIndividualVo;
import com.quanenia.mtservicelib.valueobjects.DynamicTestQuestionDeatilVo;
import com.quanenia.mtservicelib.valueobjects.GamificationVo;
import com.quanenia.mtservicelib.valueobjects.NotificationVo;
import com.quanenia.mtservicelib.valueobjects.PaymentResponseDetailsVO;
import com.quanenia.mtservicelib.valueobjects.QuestionVo;
import com.quanenia.mtservicelib.valueobjects.SubjectiveAnswersheetVo;
import com.quanenia.mtservicelib.valueobjects.SubjectiveTestSummaryVo;
import com.quanenia.mtservicelib.valueobjects.UserActivityContentDetailVo;
import com.quanenia.mtservicelib.valueobjects.UserActivityLectureDetailVo;
import com.quanenia.mtservicelib.valueobjects.UserActivityTestDetailVo;
import com.quanenia.mtservicelib.valueobjects.UserAnalyticsVo;
import com.quanenia.mtservicelib.valueobjects.UserMessageVo;
import com.quanenia.mtservicelib.valueobjects.UserVo;

import java.util.ArrayList;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTConstants.SERVICETYPES;
import lorritra.valueobjects.VNotesVo;

/**
 * <p>Interface for the service calls made by the calling platform.
 * <pre>
 *     All service methods return void. Results are delivered through the callback.
 * </pre>
 * </p>
 * */
public interface IServiceInterFaceAdapter {

    /**
     * <p>Service method for getting course list.
     * </p>
     * @param userID
     * @param requestMethodType
     * @param callback
     * */
    public void getCourseList(String userID, SERVICETYPES requestMethodType, IServiceResponseListener callback);

    /**
     * <p>Service method for getting couse database file name.
     * </p>
     * @param courseCode
     * @param requestMethodType
     * @param iServiceResponseListener
     * */
    public void getCouseDatabasePath(String courseCode, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    /**
     * <p>Service method for getting course list structure.
     * </p>
     * @param userId
     * @param courseCode
     * @param subjectCode
     * @param productPlanVo
     * @param requestMethodType
     * @param iServiceResponseListener
     * */
    public void getContentStructure(String userId, String courseCode, String subjectCode, NotificationVo productPlanVo, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    /**
     * <p>Service method for authenticating user credentials.
     * </p>
     * @param userID
     * @param password
     * @param requestMethodType
     * @param iServiceResponseListener
     * */
    public void autheticateUser(String userID, String password, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);


    /**
     * The type argument is a plain String, so the compiler does not check which values are
     * accepted.
     */
    public void getOTPDetails(String mobileNo, String type, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    /**
     * Takes mobileNo in the same String form as getOTPDetails, plus the otp String.
     */
    public void verifyOTP(String mobileNo, String otp, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    /**
     * Sends a whole UserVo, the same single argument taken by roboConnectRegisterUser and
     * roboConnectUpdateUserInfo.
     */
    public void registerUser(UserVo userVo, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    /**
     * The five Strings come in the order productCode and courseCode, then the NotificationVo, then
     * subjectCode and userId; swapping two Strings still compiles.
     */
    public void getTestDetails(String productCode, String courseCode, NotificationVo productPlanVo, String subjectCode, String userId, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    /**
     * Takes only userId besides the request type and listener.
     */
    public void getServiceData(String userId, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);


    /**
     * Takes userID before testID, while getDynamicTestQuestionDetails puts TestCode before UserId.
     */
    public void getTestQuestionDetails(String userID, String testID, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    /**
     * Takes a courseCode and a NotificationVo but no user id argument.
     */
    public void getUserProductDetails(String courseCode, NotificationVo productPlanVo, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    /**
     * Pairs a userId with the same NotificationVo type used by getContentStructure and
     * getTestDetails.
     */
    public void getUserInfo(String userId, NotificationVo productPlanVo, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);


    /**
     * This and sendSubjectiveTestDetails take the same single SubjectiveTestSummaryVo, so only the
     * chosen method tells them apart.
     */
    public void sendSubjectiveTestSummeryStatusDetails(SubjectiveTestSummaryVo subjectiveTestSummaryVo, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    public void sendSubjectiveTestDetails(SubjectiveTestSummaryVo subjectiveTestSummaryVo, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    /**
     * Takes a SubjectiveAnswersheetVo, a different type from the summary object used by the two
     * calls above.
     */
    public void sendSubjectivePaperImageDetails(SubjectiveAnswersheetVo answersheetVo, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    /**
     * Combines a SubjectiveTestSummaryVo with a NotificationVo.
     */
    public void getCorrectedAnswerDetails(SubjectiveTestSummaryVo subjectiveTestSummaryVo, NotificationVo productPlanVo, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    /**
     * The exception is passed as a String, so a Throwable must be turned into text before this
     * call.
     */
    public void sendDeviceCrashReport(String uniquerId, String exception, String appcode, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);


    /**
     * fromDate and toDate are Strings, so the signature enforces no date format; the roboConnect
     * performance and summary calls take dates the same way.
     */
    public void getMessageList(String userId, String fromDate, String toDate, String filterType, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    /**
     * Both the message id and the status are Strings.
     */
    public void sendMessageStatus(String messageId, String statusType, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    /**
     * Takes a whole UserMessageVo rather than separate fields.
     */
    public void sendMessage(UserMessageVo userMessageVo, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    public void getRecipientList(String messageType, String userType, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    public void getMessageTypeList(String userId, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    /**
     * Four String arguments come in a row, userId, messageId, attachmentType and attachmentGUID,
     * and swapping any of them still compiles.
     */
    public void sendMessageAttachments(String userId, String messageId, String attachmentType, String attachmentGUID, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    /**
     * Takes newPassword before userId, the reverse of the userId-first order used by most calls
     * here.
     */
    public void changePassword(String newPassword, String userId, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    /**
     * Takes a UserActivityLectureDetailVo and also separate lectureCode and absentReason Strings.
     */
    public void updateRConnectAbsentReason(UserActivityLectureDetailVo userActivityLectureDetailVo,String lectureCode, String absentReason, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    public void roboConnectRegisterUser(UserVo userVo, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    public void roboConnectUpdateUserInfo(UserVo userVo, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    /**
     * dataName comes before mobileNo, and both are Strings.
     */
    public void roboConnectValidateMobileNo(String dataName, String mobileNo, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    public void roboConnectGetTestPerformance(String userId, String productCode, String fromDate, String toDate, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    /**
     * Takes six Strings before the request type: userId, productCode, testCode, paperCode,
     * fromDate and toDate.
     */
    public void roboConnectGetTestSummaryReport(String userId, String productCode, String testCode, String paperCode, String fromDate, String toDate, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    /**
     * Identifies the caller by deviceId and simNo, not by the user id and password that
     * autheticateUser takes.
     */
    public void authenticateUserByUniqueDeviceID(String deviceId, String simNo, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    /**
     * This and getChapterActivation share one shape: productCode, a code, a name, then a
     * NotificationVo.
     */
    public void getTestActivation(String productCode, String testCode, String testName, NotificationVo productPlanVo, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    public void getChapterActivation(String productCode, String chapterCode, String chapterName, NotificationVo productPlanVo, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    public void getConfiguration(String userId, String deviceId, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    /**
     * versionCode is passed as a String, not a number.
     */
    public void getVersionUpdate(String appCode, String versionCode, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    public void sendUserNotificationAck(String notificationId, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    public void getDynamicTestSeriesDetails(String productCode, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    public void getDynamicTestProductCourseList(String TestCode, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    public void getDynamicTestInfo(String TestCode, String UserId, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    public void getDynamicTestQuestionDetails(String TestCode, String UserId, String paperCode, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    /**
     * Takes userId first, then the product, course and subject codes.
     */
    public void getDynamicTestTile(String userId, String productCode, String courseCode, String subjectCode, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    /**
     * Has the same parameter list as sendOMRDynamicTestDetails, so only the method chosen
     * separates the two paths.
     */
    public void sendDynamicTestDetails(DynamicTestIndividualVo dynamicTestIndividualVo, ArrayList<DynamicTestQuestionDeatilVo> dynamicTestQuestionDeatilVoArrayList, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    public void getUserLectureScheduleDetails(String userId, String productCode, String testCode, NotificationVo productPlanVo, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    /**
     * Takes no payload, only the request type and listener.
     */
    public void sendUserLogoutRequest( SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);
    /**
     * Takes the same UserActivityLectureDetailVo type as updateRConnectAbsentReason, here paired
     * with a productCode.
     */
    public void sendStudentLectureActivityDetails(UserActivityLectureDetailVo userActivityLectureDetailVo,String productCode, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    /**
     * Takes only a UserActivityTestDetailVo.
     */
    public void sendTestActivityDetails(UserActivityTestDetailVo userActivityTestDetailVo, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    /**
     * The address parts and SubmitCart are all Strings, so even SubmitCart is passed as text.
     */
    public void sendAppStoreMailingAddress(String userId, String Address1, String Address2, String City, String State, String SubmitCart, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    public void getAppStoreBoardCourse(String userId, String productCode, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    public void getAppStoreCourseProductList(String userId, String boardCode, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    /**
     * Takes a single AppStoreProductPlanVo, just as sendAppStoreCartDetailsToUpdate does.
     */
    public void sendAppStoreCartDetails(AppStoreProductPlanVo appStoreProductPlanVo, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    /**
     * Like sendUserLogoutRequest, takes no identifiers at all.
     */
    public void getAppStoreUserProductDetails(SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    public void sendAppStoreCartDetailsToUpdate(AppStoreProductPlanVo appStoreProductPlanVo, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    /**
     * Takes userId, productCode and then discountCode, all Strings.
     */
    public void getAppStoreVerifyDiscountCode(String userId, String productCode, String discountCode, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    public void getAppStoreProductPlanDetails(String userId, String productCode, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    /**
     * Takes productPlanCode, not productCode.
     */
    public void getAppStoreProductValidateCardDetails(String userId, String productPlanCode, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    /**
     * Takes separate Strings, including orderID and a productContentCodeList passed as one String;
     * the matching end call takes a PaymentResponseDetailsVO instead.
     */
    public void sendPaymentResponseStartDetails(String courseCode, String productContentCodeList, String productPlanCode, String orderID, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    public void sendPaymentResponseEndDetails(PaymentResponseDetailsVO paymentResponseDetailsVO, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    /**
     * This and getBookTOCList take only productCode.
     */
    public void getBookList(String productCode, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    public void getBookTOCList(String productCode, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    public void getContentAccessUrl(String contentCode, String accessPath, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    public void getReferalCode(String referedBy, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    /**
     * Takes an ArrayList of VNotesVo from the lorritra.valueobjects package, along with
     * DeviceUniqueId and UserId Strings.
     */
    public void sendVNoteList(ArrayList<VNotesVo> notesVoList, String DeviceUniqueId, String UserId, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    public void getUserContentRatingDetailsWithProductContentCode(String productContentCode, String productCode, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    /**
     * isRate is a String, not a boolean.
     */
    public void sendUserContentRatingDetails(String productContentCode, String productCode, String isRate, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    public void sendUserFeatureAck(String productContentCode, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    /**
     * Unlike the other calls, the request type comes first, before the ArrayList of
     * UserAnalyticsVo.
     */
    public void sendUserAnalyticsdata(MTConstants.SERVICETYPES requestMethodType, ArrayList<UserAnalyticsVo> userAnalyticsVoArrayList, IServiceResponseListener iServiceResponseListener);

    public void sendOMRDynamicTestDetails(DynamicTestIndividualVo dynamicTestIndividualVo, ArrayList<DynamicTestQuestionDeatilVo> dynamicTestQuestionDeatilVoArrayList, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    /**
     * Takes UserId before TestCode, the reverse of getDynamicTestQuestionDetails.
     */
    public void getDynamicTestOMRQuestionDetails(String UserId, String TestCode, String paperCode, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    public void getUserBatchDetails(String productCode, String batchCode, NotificationVo productPlanVo, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    /**
     * userRankPercentile and mtScore are passed as Strings, not numbers.
     */
    public void getDynamicTestReport(String userId, String testCode, String userRankPercentile, String paperCode, String mtScore, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    /**
     * This and the solution variant below take only paperCode and differ by method name alone.
     */
    public void getDynamicSubjectiveTestHtml(String paperCode, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    public void getDynamicSubjectiveTestSolutionHtml(String paperCode, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    /**
     * Takes a single QuestionVo.
     */
    public void sendTestomaniaQuestionDetail(QuestionVo questionVo, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    /**
     * imgPath is a String path, not a file or byte array.
     */
    public void sendProfilePicData(String imgPath, String serviceId, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    /**
     * downloadStatus is an int, while the content code and local path are Strings.
     */
    public void assignVideoDownloadStatus(String ProductContentCode, String ContentLocalPath, int downloadStatus, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    public void sendContentAccessDetails(UserActivityContentDetailVo userActivityContentDetailVo, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    /**
     * Besides the two Strings, takes two boolean flags and an int page.
     */
    public void getAttemptedTestData(String productCode, String status, boolean firstFlag, boolean secondFlag, int page, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    /**
     * Five Strings, including val and status, come before the request type.
     */
    public void sendUserTestEventStatus(String productCode, String contentCode, String packageCode, String val, String status, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    /**
     * Has an overload below that adds an int outputDataType between the request type and the
     * listener.
     */
    public void getVidDownloadData(String productCode, String courseCode, String subjectCode, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    /**
     * accessedFlag is a String; fetchFreemiumAccessedCourse takes the course String alone.
     */
    public void sendFreemiumAccessedCourse(String freemuimcourse, String userId, String accessedFlag, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    public void fetchFreemiumAccessedCourse(String freemuimcourse, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    /**
     * Combines userId and deviceName Strings with a DeviceInfoVo.
     */
    public void setDeviceRegistration(String userId, String deviceName, DeviceInfoVo deviceDetails, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    /**
     * Refers to SERVICETYPES through MTConstants, which is the same enum imported directly
     * elsewhere.
     */
    public void uploadUserGamificationData(GamificationVo gamificationVo, MTConstants.SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    /**
     * The listener parameter is named responseListener here, but it has the same type as in the
     * other calls.
     */
    public void assignSampleTest(String requestType, String serviceId, SERVICETYPES requestMethodType, IServiceResponseListener responseListener);

    /**
     * grantAccess is a boolean.
     */
    public void sendVideoAccessCountDetails(String accessUserId, String accessContentUniquePath, boolean grantAccess, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    public void getPassword(String userName, String message, SERVICETYPES requestMethodType, IServiceResponseListener iServiceResponseListener);

    /**
     * Java picks this version when the extra int is supplied after the request type.
     */
    public void getVidDownloadData(String productCode, String courseCode, String subjectCode, SERVICETYPES requestMethodType, int outputDataType, IServiceResponseListener iServiceResponseListener);
}
