/*
 * Turns each public service call into one request object, built from the call's arguments plus the
 * stored Context, and passes it with the caller's listener to setListner. setListner sends the
 * request in one of two ways. If more than fifteen minutes have passed since the last recorded
 * service access and a user name and password are saved, it logs in first and sends the request
 * only after that succeeds. Otherwise it goes through callMainService, which records the caller's
 * listener in mListeners and sends the request with this adapter as its listener. The adapter's
 * own callbacks then look up the listener for the answering request and forward the result to it.
 * An error with code 600 triggers one login with the saved credentials, then one resend of the
 * failed request.
 */
package com.quanenia.mtservicelib.adapter;

import android.content.Context;

import com.quanenia.mtservicelib.R;
import com.quanenia.mtservicelib.interfaces.IDestroyable;
import com.quanenia.mtservicelib.interfaces.IServiceInterFaceAdapter;
import com.quanenia.mtservicelib.interfaces.IServiceRequest;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.mtservicelib.requests.ReqAccessContentUrl;
import com.quanenia.mtservicelib.requests.ReqBookTOCInfo;
import com.quanenia.mtservicelib.requests.ReqBooklist;
import com.quanenia.mtservicelib.requests.ReqChangePassword;
import com.quanenia.mtservicelib.requests.ReqChapterActivation;
import com.quanenia.mtservicelib.requests.ReqContentDownloadStatus;
import com.quanenia.mtservicelib.requests.ReqContentStructure;
import com.quanenia.mtservicelib.requests.ReqCourseList;
import com.quanenia.mtservicelib.requests.ReqDeviceCrashLog;
import com.quanenia.mtservicelib.requests.ReqDeviceRegistration;
import com.quanenia.mtservicelib.requests.ReqDynamicAssignSampleTest;
import com.quanenia.mtservicelib.requests.ReqDynamicTestGetAttemptedTestData;
import com.quanenia.mtservicelib.requests.ReqDynamicTestInfo;
import com.quanenia.mtservicelib.requests.ReqDynamicTestOMRQuestionsDetail;
import com.quanenia.mtservicelib.requests.ReqDynamicTestProductCourseList;
import com.quanenia.mtservicelib.requests.ReqDynamicTestQuestionsDetail;
import com.quanenia.mtservicelib.requests.ReqDynamicTestReport;
import com.quanenia.mtservicelib.requests.ReqDynamicTestSeriesDetails;
import com.quanenia.mtservicelib.requests.ReqDynamicTestTile;
import com.quanenia.mtservicelib.requests.ReqFeatureAccessed;
import com.quanenia.mtservicelib.requests.ReqFetchFreemiumAccessedCourseInfo;
import com.quanenia.mtservicelib.requests.ReqForgetPassword;
import com.quanenia.mtservicelib.requests.ReqGetAppStoreBoardCourse;
import com.quanenia.mtservicelib.requests.ReqGetAppStoreCourseProductList;
import com.quanenia.mtservicelib.requests.ReqGetAppStoreProductPlanDetails;
import com.quanenia.mtservicelib.requests.ReqGetAppStoreUserProductDetails;
import com.quanenia.mtservicelib.requests.ReqGetAppStoreValidateCardDetails;
import com.quanenia.mtservicelib.requests.ReqGetAppStoreVerifyDiscount;
import com.quanenia.mtservicelib.requests.ReqGetConfiguration;
import com.quanenia.mtservicelib.requests.ReqGetCorrectedSubjAnswerSheet;
import com.quanenia.mtservicelib.requests.ReqGetCourseDBPath;
import com.quanenia.mtservicelib.requests.ReqGetMessageList;
import com.quanenia.mtservicelib.requests.ReqGetMessageTypeList;
import com.quanenia.mtservicelib.requests.ReqGetMobileOTPDetails;
import com.quanenia.mtservicelib.requests.ReqGetRecipientList;
import com.quanenia.mtservicelib.requests.ReqGetReferalCode;
import com.quanenia.mtservicelib.requests.ReqGetServiceData;
import com.quanenia.mtservicelib.requests.ReqGetSubjectPaperSolutionHtmlData;
import com.quanenia.mtservicelib.requests.ReqGetTestDetails;
import com.quanenia.mtservicelib.requests.ReqPaymentEndDetails;
import com.quanenia.mtservicelib.requests.ReqPaymentStartDetails;
import com.quanenia.mtservicelib.requests.ReqRoboConnectGetTestPerformance;
import com.quanenia.mtservicelib.requests.ReqRoboConnectGetTestSummaryReport;
import com.quanenia.mtservicelib.requests.ReqRoboConnectSendAbsentReason;
import com.quanenia.mtservicelib.requests.ReqRoboConnectSendUserInfo;
import com.quanenia.mtservicelib.requests.ReqRoboConnectUserRegistration;
import com.quanenia.mtservicelib.requests.ReqRoboConnectValidateMobileNo;
import com.quanenia.mtservicelib.requests.ReqSendAppStoreCartDetails;
import com.quanenia.mtservicelib.requests.ReqSendAppStoreCartDetailsToUpdate;
import com.quanenia.mtservicelib.requests.ReqSendAppStoreMailingAddress;
import com.quanenia.mtservicelib.requests.ReqSendDynamicTestDetails;
import com.quanenia.mtservicelib.requests.ReqSendFreemiumAccessedCourse;
import com.quanenia.mtservicelib.requests.ReqSendGamification;
import com.quanenia.mtservicelib.requests.ReqSendMessage;
import com.quanenia.mtservicelib.requests.ReqSendMessageAttachments;
import com.quanenia.mtservicelib.requests.ReqSendMessageStatus;
import com.quanenia.mtservicelib.requests.ReqSendNotificationAck;
import com.quanenia.mtservicelib.requests.ReqSendOMRDynamicTestDetails;
import com.quanenia.mtservicelib.requests.ReqSendProfilePicData;
import com.quanenia.mtservicelib.requests.ReqSendSubjectivePaperImageDetails;
import com.quanenia.mtservicelib.requests.ReqSendSubjectiveTestCorrectionStatus;
import com.quanenia.mtservicelib.requests.ReqSendSubjectiveTestDetails;
import com.quanenia.mtservicelib.requests.ReqSendTestEventStatus;
import com.quanenia.mtservicelib.requests.ReqSendUserAnalytics;
import com.quanenia.mtservicelib.requests.ReqSendUserContentAccessDetails;
import com.quanenia.mtservicelib.requests.ReqSendUserContentRatingDetails;
import com.quanenia.mtservicelib.requests.ReqSendUserLectureDetails;
import com.quanenia.mtservicelib.requests.ReqSendUserTestDetails;
import com.quanenia.mtservicelib.requests.ReqSendVNoteData;
import com.quanenia.mtservicelib.requests.ReqSendVideoAccessCount;
import com.quanenia.mtservicelib.requests.ReqSubmitTestomaniaQuestionData;
import com.quanenia.mtservicelib.requests.ReqUserAuthentication;
import com.quanenia.mtservicelib.requests.ReqUserBatchDetails;
import com.quanenia.mtservicelib.requests.ReqUserContentRatingDetailsWithProductContentCode;
import com.quanenia.mtservicelib.requests.ReqUserInfo;
import com.quanenia.mtservicelib.requests.ReqUserLectureScheduleDetail;
import com.quanenia.mtservicelib.requests.ReqUserLogOut;
import com.quanenia.mtservicelib.requests.ReqUserProductDetails;
import com.quanenia.mtservicelib.requests.ReqUserRegistration;
import com.quanenia.mtservicelib.requests.ReqUserTestActivationDeails;
import com.quanenia.mtservicelib.requests.ReqUserTestDetails;
import com.quanenia.mtservicelib.requests.ReqUserTestQuestionsDetail;
import com.quanenia.mtservicelib.requests.ReqVerifyOTPDetails;
import com.quanenia.mtservicelib.requests.ReqVersionUpdate;
import com.quanenia.mtservicelib.requests.ReqVideoDownload;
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
import java.util.HashMap;
import java.util.Map;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;
import lorritra.valueobjects.VNotesVo;

/**
 * The class is both the outward service API and the listener handed to every request sent through
 * callMainService. Each of those responses reaches requestCompleted or requestErrorOccured here
 * before any caller sees it.
 */
public class MTServiceAdapter implements IServiceInterFaceAdapter, IDestroyable, IServiceResponseListener
{
    /**
     * Overwritten by every setListner call, so it always holds the listener of the most recent
     * call. takeListener uses it as a fallback when a response's request has no entry in
     * mListeners.
     */
    private IServiceResponseListener mResponseListener;
    /**
     * Maps each pending request to the listener passed with it. Entries are added only by
     * callMainService and removed only by takeListener, with keys matched through the request's
     * equals and hashCode. Requests sent on a setListner login path or resent after code 600 never
     * get an entry here.
     */
    private final Map<IServiceRequest, IServiceResponseListener> mListeners = new HashMap<>();
    /**
     * Passed to every makeRequest call this adapter makes, including the automatic logins and
     * resends, so all of them share one logging setting.
     */
    boolean mIsLogEnabled;
    /**
     * Used for two things: building every request object and reading the saved credentials and
     * last-access time from preferences.
     */
    Context mContext;
    /**
     * The context must be non-null and have resources, because the constructor reads the debug
     * boolean from it straight away. The flag is read once here and never refreshed.
     */
    public MTServiceAdapter(Context context)
    {
        mContext = context;
        mIsLogEnabled = mContext.getResources().getBoolean(R.bool.is_debug_enabled);
    }


    /**
     * Every public service method below follows this shape. It builds one request and hands it to
     * setListner, returns nothing, and the result arrives later at responseListener through
     * requestCompleted or requestErrorOccured.
     */
    @Override
    public void getConfiguration(String productId, String appVersion, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        IServiceRequest request = new ReqGetConfiguration(productId, appVersion, mContext);
        setListner(responseListener, requestServiceTypes, request);
    }

    @Override
    public void setDeviceRegistration(String deviceId, String gcmRegId, DeviceInfoVo deviceInfo, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        // The device id, the registration id and the DeviceInfoVo are forwarded unchanged, with
        // the context last.
        IServiceRequest request = new ReqDeviceRegistration(deviceId, gcmRegId, deviceInfo, mContext);
        setListner(responseListener, requestServiceTypes, request);
    }

    @Override
    public void registerUser(UserVo user, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        IServiceRequest request = new ReqUserRegistration(user, mContext);
        setListner(responseListener, requestServiceTypes, request);
    }

    /**
     * The request gets false as its first argument and an empty fourth argument. This is the same
     * shape setListner and requestErrorOccured use when they log in again with the saved user name
     * and password.
     */
    @Override
    public void autheticateUser(String userId, String password, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        IServiceRequest request = new ReqUserAuthentication(false, userId, password, "", mContext);
        setListner(responseListener, requestServiceTypes, request);
    }

    @Override
    public void authenticateUserByUniqueDeviceID(String userId, String uniqueDeviceID, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        // Unlike autheticateUser, this passes true, an empty password and the device id in the
        // fourth position. The automatic logins in this class never use this form.
        IServiceRequest request = new ReqUserAuthentication(true, userId, "", uniqueDeviceID, mContext);
        setListner(responseListener, requestServiceTypes, request);
    }

    @Override
    public void getUserInfo(String userId, NotificationVo notificationVO, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {

        // The NotificationVo is forwarded as given, together with the user id. Several other fetch
        // calls below follow this same pattern.
        IServiceRequest request = new ReqUserInfo(userId, notificationVO, mContext);
        setListner(responseListener, requestServiceTypes, request);
    }

    @Override
    public void getUserProductDetails(String userId, NotificationVo notificationVO, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        IServiceRequest request = new ReqUserProductDetails(userId, notificationVO, mContext);
        setListner(responseListener, requestServiceTypes, request);
    }

    @Override
    public void getUserBatchDetails(String userId, String productCode, NotificationVo notificationVO, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        // The product code sits between the user id and the NotificationVo. The lecture schedule,
        // content structure and chapter activation calls repeat this order and add a course code.
        IServiceRequest request = new ReqUserBatchDetails(userId, productCode, notificationVO, mContext);
        setListner(responseListener, requestServiceTypes, request);
    }

    @Override
    public void getUserLectureScheduleDetails(String userId, String productCode, String courseCode, NotificationVo notificationVO, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        IServiceRequest request = new ReqUserLectureScheduleDetail(userId, productCode, courseCode, notificationVO, mContext);
        setListner(responseListener, requestServiceTypes, request);
    }

    @Override
    public void getContentStructure(String userId, String productCode, String courseCode, NotificationVo notificationVO, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        IServiceRequest request = new ReqContentStructure(userId, productCode, courseCode, notificationVO,mContext);
        setListner(responseListener, requestServiceTypes, request);
    }

    @Override
    public void getCourseList(String userId, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        IServiceRequest request = new ReqCourseList(userId, mContext);
        setListner(responseListener, requestServiceTypes, request);
    }

    @Override
    public void getPassword(String userId, String emailId, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        IServiceRequest request = new ReqForgetPassword(userId, emailId, mContext);
        setListner(responseListener, requestServiceTypes, request);
    }

    @Override
    public void changePassword(String userId, String oldPassword, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        IServiceRequest request = new ReqChangePassword(userId, oldPassword, mContext);
        setListner(responseListener, requestServiceTypes, request);

    }

    @Override
    public void getContentAccessUrl(String userId, String contentCode, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        IServiceRequest request = new ReqAccessContentUrl(userId, contentCode, mContext);
        setListner(responseListener, requestServiceTypes, request);
    }

    @Override
    public void getTestDetails(String userId, String testCode,NotificationVo notificationVO, String productCode, String courseCode, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        // The constructor takes testCode before userId, the reverse of this method's parameter
        // order, with productCode and courseCode after the NotificationVo. Keep this order if the
        // signature changes.
        IServiceRequest request = new ReqUserTestDetails(testCode, userId, notificationVO, productCode, courseCode, mContext);
        setListner(responseListener, requestServiceTypes, request);
    }

    @Override
    public void getTestQuestionDetails(String userId, String testCode, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        // The arguments are swapped here too: testCode comes first, then userId.
        IServiceRequest request = new ReqUserTestQuestionsDetail(testCode,userId, mContext);
        setListner(responseListener, requestServiceTypes, request);
    }

    @Override
    public void getDynamicTestQuestionDetails(String userId, String testCode, String productCode, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        // The request receives testCode, then productCode, then userId. The user id moves from
        // first to last.
        IServiceRequest request = new ReqDynamicTestQuestionsDetail(testCode, productCode, userId, mContext);
        setListner(responseListener, requestServiceTypes, request);
    }

    @Override
    public void getTestActivation(String userId, String productCode, String testCode, NotificationVo notificationVO, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        // The order becomes productCode, testCode, userId, then the NotificationVo. This differs
        // from the parameter order of the method.
        IServiceRequest request = new ReqUserTestActivationDeails(productCode, testCode, userId, notificationVO, mContext);
        setListner(responseListener, requestServiceTypes, request);
    }

    @Override
    public void sendContentAccessDetails(UserActivityContentDetailVo userActivityContentDetailVo, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        // Forwards the caller's activity VO unchanged. The send methods that follow do the same
        // with their own VO types.
        IServiceRequest request = new ReqSendUserContentAccessDetails(userActivityContentDetailVo, mContext);
        setListner(responseListener, requestServiceTypes, request);
    }

    @Override
    public void sendTestActivityDetails(UserActivityTestDetailVo userActivityTestDetailVo, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        IServiceRequest request = new ReqSendUserTestDetails(userActivityTestDetailVo, mContext);
        setListner(responseListener, requestServiceTypes, request);
    }

    @Override
    public void sendStudentLectureActivityDetails(UserActivityLectureDetailVo userActivityLectureDetailVo,String userCode, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        // The user code travels beside the lecture VO as a separate constructor argument.
        IServiceRequest request = new ReqSendUserLectureDetails(userActivityLectureDetailVo,userCode, mContext);
        setListner(responseListener, requestServiceTypes, request);
    }

    @Override
    public void getUserContentRatingDetailsWithProductContentCode(String userCode, String productContentVOCodes, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        // The codes arrive as one String, exactly as the caller supplied them.
        IServiceRequest request = new ReqUserContentRatingDetailsWithProductContentCode(userCode, productContentVOCodes, mContext);
        setListner(responseListener, requestServiceTypes, request);
    }

    @Override
    public void sendUserContentRatingDetails(String userCode, String productContentCode, String contentRate, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        // The rating is passed as a String, with no parsing or range check in this adapter.
        IServiceRequest request = new ReqSendUserContentRatingDetails(userCode, productContentCode, contentRate, mContext);
        setListner(responseListener, requestServiceTypes, request);
    }

    @Override
    public void sendSubjectiveTestDetails(SubjectiveTestSummaryVo subjectiveTestSummaryVo, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        IServiceRequest request = new ReqSendSubjectiveTestDetails(subjectiveTestSummaryVo, mContext);
        setListner(responseListener, requestServiceTypes, request);
    }

    @Override
    public void sendSubjectiveTestSummeryStatusDetails(SubjectiveTestSummaryVo subjectiveTestSummaryVo, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        // Takes the same VO type as sendSubjectiveTestDetails but builds a different request
        // class, so the two calls must not be swapped.
        IServiceRequest request = new ReqSendSubjectiveTestCorrectionStatus(subjectiveTestSummaryVo, mContext);
        setListner(responseListener, requestServiceTypes, request);
    }

    @Override
    public void sendSubjectivePaperImageDetails(SubjectiveAnswersheetVo subjectiveAnswersheetVO, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        IServiceRequest request = new ReqSendSubjectivePaperImageDetails(subjectiveAnswersheetVO, mContext);
        setListner(responseListener, requestServiceTypes, request);
    }

    @Override
    public void getCorrectedAnswerDetails(SubjectiveTestSummaryVo subjectiveTestSummaryVO,NotificationVo notificationVO, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        IServiceRequest request = new ReqGetCorrectedSubjAnswerSheet(subjectiveTestSummaryVO,notificationVO, mContext);
        setListner(responseListener, requestServiceTypes, request);
    }

    @Override
    public void sendUserNotificationAck(String notificationCode, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        IServiceRequest request = new ReqSendNotificationAck(notificationCode, mContext);
        setListner(responseListener, requestServiceTypes, request);
    }

    @Override
    public void sendUserFeatureAck(String featureCodes, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        // featureCodes is a single String; any joining of several codes happens before this call.
        IServiceRequest request = new ReqFeatureAccessed(featureCodes,mContext);
        setListner(responseListener,requestServiceTypes,request);
    }

    @Override
    public void getCouseDatabasePath(String productCode, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        IServiceRequest request = new ReqGetCourseDBPath(productCode, mContext);
        setListner(responseListener, requestServiceTypes, request);
    }

    @Override
    public void getOTPDetails(String userCode, String mobileNum, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        IServiceRequest request = new ReqGetMobileOTPDetails(userCode, mobileNum, mContext);
        setListner(responseListener, requestServiceTypes, request);
    }

    @Override
    public void verifyOTP(String userCode, String otpCode, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        IServiceRequest request = new ReqVerifyOTPDetails(userCode, otpCode, mContext);
        setListner(responseListener, requestServiceTypes, request);
    }


    @Override
    public void sendDeviceCrashReport(String userCode, String deviceInfo, String exceptionLog, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        // This constructor takes the Context first, then userCode, deviceInfo and exceptionLog.
        // Most constructors here take it last.
        IServiceRequest request = new ReqDeviceCrashLog(mContext, userCode, deviceInfo, exceptionLog);
        setListner(responseListener, requestServiceTypes, request);
    }

    @Override
    public void getBookList(String productCode, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        // Declared with the concrete request type rather than IServiceRequest. setListner accepts
        // it as IServiceRequest, so the flow is the same as for the other calls.
        ReqBooklist request=new ReqBooklist(productCode,mContext);
        setListner(responseListener,requestServiceTypes,request);
    }

    @Override
    public void getBookTOCList(String bookCode, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        ReqBookTOCInfo request=new ReqBookTOCInfo(bookCode,mContext);
        setListner(responseListener,requestServiceTypes,request);
    }

    @Override
    public void sendUserLogoutRequest(MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        // Needs nothing but the context. Like every call it goes through setListner, so if the
        // last access is stale and credentials are saved, a login is sent before the logout.
        ReqUserLogOut request =new ReqUserLogOut(mContext);
        setListner(responseListener,requestServiceTypes,request);
    }

    @Override
    public void sendFreemiumAccessedCourse(String userCode, String productCode, String courseCode, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        IServiceRequest request = new ReqSendFreemiumAccessedCourse(userCode, productCode, courseCode, mContext);
        setListner(responseListener, requestServiceTypes, request);
    }

    @Override
    public void fetchFreemiumAccessedCourse(String productCode, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        IServiceRequest request = new ReqFetchFreemiumAccessedCourseInfo(productCode, mContext);
        setListner(responseListener, requestServiceTypes, request);
    }

    @Override
    public void getReferalCode(String userCode, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        IServiceRequest request = new ReqGetReferalCode(userCode, mContext);
        setListner(responseListener, requestServiceTypes, request);
    }

    @Override
    public void sendUserAnalyticsdata(MTConstants.SERVICETYPES requestServiceTypes, ArrayList<UserAnalyticsVo> userAnalyticslList, IServiceResponseListener responseListener) {
        // The service type comes before the list in this method's parameters, unlike the other
        // methods. The request itself receives only the list and the context.
        IServiceRequest request = new ReqSendUserAnalytics(userAnalyticslList, mContext);
        setListner(responseListener, requestServiceTypes, request);
    }
    
    @Override
    public void getAppStoreBoardCourse(String userInfoCode, String boardName, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        IServiceRequest request = new ReqGetAppStoreBoardCourse(userInfoCode, boardName, mContext);
        setListner(responseListener, requestServiceTypes, request);
    }

    @Override
    public void getAppStoreCourseProductList(String boardName, String standardName, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        IServiceRequest request = new ReqGetAppStoreCourseProductList(boardName, standardName, mContext);
        setListner(responseListener, requestServiceTypes, request);
    }

    @Override
    public void getAppStoreProductPlanDetails(String userInfoCode, String productInfoCode, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        IServiceRequest request = new ReqGetAppStoreProductPlanDetails(userInfoCode, productInfoCode, mContext);
        setListner(responseListener, requestServiceTypes, request);
    }

    @Override
    public void sendAppStoreCartDetails(AppStoreProductPlanVo cartDetailsVo, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        IServiceRequest request = new ReqSendAppStoreCartDetails(cartDetailsVo, mContext);
        setListner(responseListener, requestServiceTypes, request);
    }

    @Override
    public void sendAppStoreMailingAddress(String userInfoCode, String address1, String address2, String city, String state, String pinCode, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        // All six address strings are forwarded in parameter order, with no validation here.
        IServiceRequest request = new ReqSendAppStoreMailingAddress(userInfoCode, address1, address2, city, state, pinCode, mContext);
        setListner(responseListener, requestServiceTypes, request);
    }

    @Override
    public void getAppStoreProductValidateCardDetails(String paymentResp, String userInfoCode, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        // The payment response string is forwarded as it is, before the user code.
        IServiceRequest request =new ReqGetAppStoreValidateCardDetails(paymentResp, userInfoCode, mContext);
        setListner(responseListener,requestServiceTypes,request);
    }

    @Override
    public void getAppStoreVerifyDiscountCode(String discountCode, String discountProductInfoCode, String userInfoCode, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        // Three codes are forwarded in parameter order: discount code, discount product code, user
        // code.
        IServiceRequest request = new ReqGetAppStoreVerifyDiscount(discountCode, discountProductInfoCode, userInfoCode, mContext);
        setListner(responseListener, requestServiceTypes, request);
    }
    @Override
    public void sendAppStoreCartDetailsToUpdate(AppStoreProductPlanVo cartDetailsToUpdate, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        IServiceRequest request = new ReqSendAppStoreCartDetailsToUpdate(cartDetailsToUpdate,mContext);
        setListner(responseListener,requestServiceTypes,request);
    }

    @Override
    public void sendPaymentResponseStartDetails(String userInfoCode, String email, String contactNo, String orderNo, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        // Email, contact number and order number follow the user code, matching the parameter
        // order.
        IServiceRequest request = new ReqPaymentStartDetails(userInfoCode, email, contactNo, orderNo, mContext);
        setListner(responseListener, requestServiceTypes, request);
    }

    @Override
    public void sendPaymentResponseEndDetails(PaymentResponseDetailsVO paymentDetailsVO, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        IServiceRequest request = new ReqPaymentEndDetails(paymentDetailsVO, mContext);
        setListner(responseListener, requestServiceTypes, request);
    }

    @Override
    public void getAppStoreUserProductDetails(MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        // Built from the context alone; this method takes no user code.
        IServiceRequest request = new ReqGetAppStoreUserProductDetails(mContext);
        setListner(responseListener,requestServiceTypes,request);
    }

    @Override
    public void sendVideoAccessCountDetails(String userCode, String videoCode, boolean userInitiation, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        // The boolean is forwarded between the video code and the context.
        IServiceRequest request = new ReqSendVideoAccessCount(userCode, videoCode, userInitiation,mContext);
        setListner(responseListener,requestServiceTypes,request);
    }

    @Override
    public void getDynamicTestTile(String userInfoCode, String productInfoCode, String courseInfoCode, String tileState, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        // The tile state string goes last, after the user, product and course codes.
        IServiceRequest request = new ReqDynamicTestTile(userInfoCode, productInfoCode, courseInfoCode, tileState, mContext);
        setListner(responseListener,requestServiceTypes,request);
    }

    @Override
    public void getDynamicTestProductCourseList(String userInfoCode, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        IServiceRequest request = new ReqDynamicTestProductCourseList(userInfoCode,mContext);
        setListner(responseListener,requestServiceTypes,request);
    }

    @Override
    public void getAttemptedTestData(String testInfoCode, String userInfoCode, boolean isPaperCode, boolean groupCode, int subjectCode, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        // Two booleans and an int subject code follow the two string codes, all in parameter
        // order.
        IServiceRequest request = new ReqDynamicTestGetAttemptedTestData(testInfoCode, userInfoCode, isPaperCode, groupCode, subjectCode, mContext);
        setListner(responseListener,requestServiceTypes,request);
    }

    @Override
    public void getDynamicTestSeriesDetails(String userInfoCode, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        IServiceRequest request = new ReqDynamicTestSeriesDetails(userInfoCode, mContext);
        setListner(responseListener,requestServiceTypes,request);
    }

    @Override
    public void assignSampleTest(String userInfoCode, String testCode, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        IServiceRequest request = new ReqDynamicAssignSampleTest(userInfoCode, testCode, mContext);
        setListner(responseListener,requestServiceTypes,request);
    }

    @Override
    public void sendDynamicTestDetails(DynamicTestIndividualVo dynamicTestIndividualVo, ArrayList<DynamicTestQuestionDeatilVo> questionsDetailList, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        // The test VO and the question list are both forwarded. Any assumption about the list
        // being empty or non-null sits in the request class, not here.
        IServiceRequest request = new ReqSendDynamicTestDetails(dynamicTestIndividualVo, questionsDetailList, mContext);
        setListner(responseListener, requestServiceTypes, request);
    }

    @Override
    public void sendOMRDynamicTestDetails(DynamicTestIndividualVo dynamicTestIndividualVo, ArrayList<DynamicTestQuestionDeatilVo> questionsDetailList, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        // Same arguments as sendDynamicTestDetails, but a different request class builds the OMR
        // variant.
        IServiceRequest request = new ReqSendOMRDynamicTestDetails(dynamicTestIndividualVo, questionsDetailList, mContext);
        setListner(responseListener, requestServiceTypes, request);
    }

    @Override
    public void getDynamicTestReport(String userInfoCode, String testCode, String productCode, String courseCode, String packageCode, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        IServiceRequest request = new ReqDynamicTestReport(userInfoCode, testCode, productCode, courseCode, packageCode, mContext);
        setListner(responseListener, requestServiceTypes, request);
    }

    @Override
    public void getDynamicSubjectiveTestSolutionHtml(String testURL, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        // The Context comes first here, followed by the URL.
        IServiceRequest request = new ReqGetSubjectPaperSolutionHtmlData(mContext, testURL);
        setListner(responseListener, requestServiceTypes, request);
    }

    @Override
    public void getDynamicSubjectiveTestHtml(String testURL, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        // Same argument shape as the solution call above, but the request class differs. One
        // fetches the test, the other its solution.
        IServiceRequest request = new ReqGetTestDetails(mContext, testURL);
        setListner(responseListener, requestServiceTypes, request);
    }

    @Override
    public void sendUserTestEventStatus(String testCode, String userCode,String eventType,String eventCode, String status, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        // The Context comes first, then the five strings in the method's parameter order.
        IServiceRequest request = new ReqSendTestEventStatus(mContext, testCode,userCode,eventType,eventCode,status);
        setListner(responseListener, requestServiceTypes, request);
    }

    @Override
    public void getDynamicTestInfo(String userInfoCode, String testCode, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        // The Context is first again, then user code and test code.
        IServiceRequest request=new ReqDynamicTestInfo(mContext, userInfoCode, testCode);
        setListner(responseListener,requestServiceTypes,request);
    }

    @Override
    public void getChapterActivation(String userCode, String productCode, String courseCode,NotificationVo notificationVO, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        IServiceRequest request = new ReqChapterActivation(userCode, productCode, courseCode, notificationVO,mContext);
        setListner(responseListener, requestServiceTypes, request);
    }

    @Override
    public void getVersionUpdate(String deviceId, String appVersion, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        // Only the device id and app version are sent; there is no user code.
        IServiceRequest request = new ReqVersionUpdate(deviceId, appVersion,mContext);
        setListner(responseListener, requestServiceTypes, request);
    }

    @Override
    public void getVidDownloadData(String productCode, String userCode, String videoCode, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        // This overload does not pass a task id. The overload further down adds asyncTaskId before
        // the context.
        IServiceRequest request = new ReqVideoDownload(productCode, userCode, videoCode, mContext);
        setListner(responseListener, requestServiceTypes, request);
    }

    @Override
    public void getDynamicTestOMRQuestionDetails(String userInfoCode, String testInfoCode, String productCode, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        // The request receives testInfoCode, productCode, userInfoCode, so the user code moves
        // from first to last.
        IServiceRequest request = new ReqDynamicTestOMRQuestionsDetail(testInfoCode, productCode, userInfoCode, mContext);
        setListner(responseListener, requestServiceTypes, request);
    }

    @Override
    public void getVidDownloadData(String productCode, String userCode, String videoCode, MTConstants.SERVICETYPES requestServiceTypes, int asyncTaskId, IServiceResponseListener responseListener) {
        // This overload differs from the one above only by asyncTaskId. Both build the same
        // request class.
        IServiceRequest request = new ReqVideoDownload(productCode, userCode, videoCode, asyncTaskId, mContext);
        setListner(responseListener, requestServiceTypes, request);
    }

    @Override
    public void assignVideoDownloadStatus(String productCode, String videoCode, int status, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        // The int status is forwarded unchanged. Its meaning belongs to the request class.
        IServiceRequest request = new ReqContentDownloadStatus(productCode, videoCode, status, mContext);
        setListner(responseListener, requestServiceTypes, request);
    }

    @Override
    public void sendMessage(UserMessageVo userMessageVo, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        IServiceRequest request = new ReqSendMessage(userMessageVo,mContext);
        setListner(responseListener, requestServiceTypes, request);
    }

    @Override
    public void sendMessageAttachments(String resourceName, String resourceType, String resourceString, String fileExtension, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        // The four attachment strings are forwarded in parameter order.
        IServiceRequest request = new ReqSendMessageAttachments(resourceName, resourceType, resourceString, fileExtension, mContext);
        setListner(responseListener, requestServiceTypes, request);
    }

    @Override
    public void sendMessageStatus(String messageId, String ackTypeId, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        IServiceRequest request = new ReqSendMessageStatus(messageId, ackTypeId,mContext);
        setListner(responseListener, requestServiceTypes, request);
    }

    @Override
    public void getMessageList(String userInfoCode, String messagePageId, String messageSectionId, String productInfoCodes, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        // The Context comes first, then the user code, page id, section id and product codes.
        IServiceRequest request = new ReqGetMessageList(mContext, userInfoCode, messagePageId, messageSectionId, productInfoCodes);
        setListner(responseListener, requestServiceTypes, request);
    }

    @Override
    public void getRecipientList(String userInfoCode, String productInfoCodes, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        IServiceRequest request=new ReqGetRecipientList(mContext, userInfoCode, productInfoCodes);
        // The Context comes first, then the user code and product codes.
        setListner(responseListener,requestServiceTypes,request);

    }

    @Override
    public void getMessageTypeList(String userInfoCodes, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        IServiceRequest request=new ReqGetMessageTypeList(mContext, userInfoCodes);
        setListner(responseListener,requestServiceTypes,request);
    }

    @Override
    public void sendVNoteList(ArrayList<VNotesVo> vNotesList, String productCode, String userInfoCode, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        // The VNotesVo list comes first, then the product code and the user code.
        IServiceRequest request=new ReqSendVNoteData(vNotesList,productCode,userInfoCode,mContext);
        setListner(responseListener,requestServiceTypes,request);
    }

    @Override
    public void sendTestomaniaQuestionDetail(QuestionVo questionVo, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        IServiceRequest request = new ReqSubmitTestomaniaQuestionData(questionVo, mContext);
        setListner(responseListener,requestServiceTypes,request);
    }

    @Override
    public void roboConnectValidateMobileNo(String userInfoCode, String mobileNo, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        IServiceRequest request = new ReqRoboConnectValidateMobileNo(userInfoCode, mobileNo, mContext);
        setListner(responseListener,requestServiceTypes,request);
    }

    @Override
    public void roboConnectRegisterUser(UserVo user, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        IServiceRequest request = new ReqRoboConnectUserRegistration(user, mContext);
        setListner(responseListener,requestServiceTypes,request);
    }

    @Override
    public void roboConnectUpdateUserInfo(UserVo user, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        IServiceRequest request = new ReqRoboConnectSendUserInfo(user, mContext);
        setListner(responseListener,requestServiceTypes,request);
    }

    @Override
    public void sendProfilePicData(String profilePicData, String userInfoCode, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        // userInfoCode goes before profilePicData, the reverse of this method's parameters.
        IServiceRequest request = new ReqSendProfilePicData(userInfoCode, profilePicData, mContext);
        setListner(responseListener,requestServiceTypes,request);
    }

    @Override
    public void updateRConnectAbsentReason(UserActivityLectureDetailVo userActivityLectureDetailVo, String userInfoCode, String absentReason, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        // The lecture VO, the user code and the reason string are forwarded in parameter order.
        IServiceRequest request = new ReqRoboConnectSendAbsentReason(userActivityLectureDetailVo, userInfoCode, absentReason, mContext);
        setListner(responseListener,requestServiceTypes,request);
    }

    @Override
    public void roboConnectGetTestPerformance(String testInfoCode, String userInfoCode, String productInfoCode, String courseInfoCode, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        IServiceRequest request = new ReqRoboConnectGetTestPerformance(testInfoCode, userInfoCode, productInfoCode, courseInfoCode, mContext);
        setListner(responseListener,requestServiceTypes,request);
    }

    @Override
    public void roboConnectGetTestSummaryReport(String testInfoCode, String productInfoCode, String courseInfoCode, String packageCode, String subjectId, String userInfoCode, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        // The six codes are passed in exactly the method's parameter order, followed by the
        // context.
        IServiceRequest request = new ReqRoboConnectGetTestSummaryReport(testInfoCode, productInfoCode, courseInfoCode, packageCode, subjectId, userInfoCode, mContext);
        setListner(responseListener,requestServiceTypes,request);
    }

    @Override
    public void uploadUserGamificationData(GamificationVo gamificationVO, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        IServiceRequest request=new ReqSendGamification(gamificationVO,mContext);
        setListner(responseListener,requestServiceTypes,request);
    }

    @Override
    public void getServiceData(String userInfoCod, MTConstants.SERVICETYPES requestServiceTypes, IServiceResponseListener responseListener) {
        // The last service call follows the same pattern: one request, then setListner.
        IServiceRequest request=new ReqGetServiceData(userInfoCod,mContext);
        setListner(responseListener,requestServiceTypes,request);
    }

    /**
     * Reached only when setListner decides no login is needed first. This is the only path that
     * records a listener in mListeners.
     */
    private void callMainService(MTConstants.SERVICETYPES requestServiceTypes, IServiceRequest request) {
        // The tag is set before makeRequest, so it is in place before anything the send starts.
        request.setRequestTagName(requestServiceTypes);
        // setListner has just set mResponseListener to this call's listener, so that listener is
        // paired with the request. The entry is stored before sending so that even an immediate
        // callback finds it.
        mListeners.put(request, mResponseListener);
        // Passing this routes both outcomes through requestCompleted and requestErrorOccured,
        // where the pairing from mListeners is resolved.
        request.makeRequest(mIsLogEnabled, this);
    }

    @Override
    public void requestCompleted(IServiceResponse response) {
        // Forwards to the listener passed with the request that this response belongs to.
        takeListener(response).requestCompleted(response);
    }

    /**
     * Removing the entry means each request's listener is used once and the map does not grow with
     * finished requests. Example: A is sent with listener LA, then B with LB, so mResponseListener
     * is LB. When A answers, removal finds LA and the result goes there, not to LB.
     */
    private IServiceResponseListener takeListener(IServiceResponse response) {
        IServiceResponseListener listener = mListeners.remove(response.getIServiceRequest());
        // The fallback is the most recent caller's listener. It applies when the response's
        // request is not a key, for example because it was already removed.
        return listener != null ? listener : mResponseListener;
    }

    /**
     * On error code 600 the user is authenticated again with the saved credentials
     * and the failed request is then repeated.
     */
    @Override
    public void requestErrorOccured(IServiceResponse error) {
        // The listener is taken before the branch, so the map entry is cleared even when the
        // request is about to be resent. The resend's callbacks then go straight to this captured
        // listener and never come back through the adapter.
        final IServiceResponseListener listener = takeListener(error);
        // Only code 600 gets the login-and-resend handling. Every other code goes to the caller
        // unchanged in the else branch.
        if (error.getCode() == 600) {
            // These are the same preference keys setListner reads. If nothing is saved, the empty
            // default is what gets sent.
            String email = MTPreferenceUtils.getString("pref_key_user_name","", mContext);
            String password = MTPreferenceUtils.getString("pref_key_user_password", "", mContext);
            ReqUserAuthentication request = new ReqUserAuthentication(false, email, password, "", mContext);
            // This login is tagged with the fixed token-generation type, not with the failed
            // request's service type.
            request.setRequestTagName(MTConstants.SERVICETYPES.USER_AUTHENTICATION_TOKEN_GENERATION);
            // The login's own success response is not forwarded to anyone. Only the outcome of the
            // resend reaches the caller.
            request.makeRequest(mIsLogEnabled, new IServiceResponseListener() {
                @Override
                public void requestCompleted(IServiceResponse response) {
                    // The same request object is sent again. Its errors go straight to the
                    // listener, so even a second 600 is not retried, and there is at most one
                    // resend per error.
                    error.getIServiceRequest().makeRequest(mIsLogEnabled, new IServiceResponseListener() {
                        @Override
                        public void requestCompleted(IServiceResponse response) {
                            listener.requestCompleted(response);
                        }

                        @Override
                        public void requestErrorOccured(IServiceResponse response) {
                            listener.requestErrorOccured(response);
                        }
                    });

                }

                @Override
                public void requestErrorOccured(IServiceResponse response) {
                    // If the login fails, the caller receives the login's error in place of the
                    // original 600 error, and the failed request is not resent.
                    listener.requestErrorOccured(response);

                }
            });
        } else {
            listener.requestErrorOccured(error);
        }
    }

    /**
     * Stores the listener and sends the request; if the last service access was more than
     * 15 minutes ago and credentials are saved, the user is authenticated first.
     */
    private void setListner(IServiceResponseListener responseListener, MTConstants.SERVICETYPES requestServiceTypes, final IServiceRequest request) {
        // Responses are delivered to the listener passed with their own request, even when
        // several requests are pending at the same time.
        this.mResponseListener = responseListener;
        // The seconds between the stored last-access time and now, as computed by Utility. When no
        // time is stored, the default is the current time, so both timestamps come from
        // back-to-back calls and the difference stays near zero, so no login happens.
        int timediff = (int) Utility.getTimeSpentInSecond(MTPreferenceUtils.getString("key_last_time_service_accessed",Utility.getDateTime(),mContext), Utility.getDateTime());
        // The threshold is 60*15 = 900 seconds. A gap of 901 seconds (just over fifteen minutes)
        // triggers the login; exactly 900 does not.
        if (timediff > 60*15) {
            final String un = MTPreferenceUtils.getString("pref_key_user_name","",mContext);
            final String pw = MTPreferenceUtils.getString("pref_key_user_password","",mContext);
            // Both values must be non-empty for a login. If either is missing, a stale request is
            // still sent directly without one.
            if (!un.isEmpty() && !pw.isEmpty()) {
                ReqUserAuthentication userObj = new ReqUserAuthentication(false,un, pw, "",mContext);
                // Unlike the 600 path, this login carries the caller's service type as its tag.
                userObj.setRequestTagName(requestServiceTypes);
                userObj.makeRequest(mIsLogEnabled, new IServiceResponseListener() {
                    @Override
                    public void requestCompleted(IServiceResponse response) {
                        // The original request is tagged and sent only after the login succeeds,
                        // so a failed login means it is never sent.
                        request.setRequestTagName(requestServiceTypes);
                        // This wrapping listener forwards straight to the caller's listener. No
                        // mListeners entry is made, and a code 600 on this request does not go
                        // through requestErrorOccured's retry.
                        request.makeRequest(mIsLogEnabled, new IServiceResponseListener() {
                            @Override
                            public void requestCompleted(IServiceResponse response) {
                                responseListener.requestCompleted(response);
                            }

                            @Override
                            public void requestErrorOccured(IServiceResponse error) {
                                responseListener.requestErrorOccured(error);
                            }
                        });
                    }

                    @Override
                    public void requestErrorOccured(IServiceResponse error) {
                        // The caller receives the login's error, not an error from its own
                        // request.
                        responseListener.requestErrorOccured(error);
                    }
                });
            } else {
                // A stale gap but no saved credentials: the request is sent and tracked as usual.
                callMainService(requestServiceTypes, request);
            }
        } else {
            // A recent access, so the request is sent and tracked without a login.
            callMainService(requestServiceTypes, request);
        }
    }


    /**
     * Releases nothing. Pending mListeners entries and mResponseListener stay in place, so
     * responses that arrive later are still forwarded.
     */
    @Override
    public void destory() {

    }
}
