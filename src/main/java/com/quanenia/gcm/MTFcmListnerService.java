/*
 * Handles incoming Firebase data messages: payloads recognised by CleverTap are handed to
 * CleverTap, and the rest are read from the JSON string under the "data" key into a
 * NotificationVo. Marketing, deep-link and banner types become a notification at once. APP types
 * addressed to the signed-in user start a service request with this service as listener. The
 * response goes through requestCompleted to DoDataSavingTask, which saves it with Robohelper off
 * the main thread, then posts a notification and sends an ack for the notification id. mHelper is
 * replaced on every parsed message and must be set before any response arrives; mTestListSize
 * counts the question-detail responses still outstanding.
 */
package com.quanenia.gcm;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.clevertap.android.sdk.CleverTapAPI;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.quanenia.helper.Robohelper;
import com.quanenia.mtservicelib.R;
import com.quanenia.mtservicelib.controller.DatabaseController;
import com.quanenia.mtservicelib.controller.ServiceContoller;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.mtservicelib.responses.GenericServiceResponse;
import com.quanenia.mtservicelib.valueobjects.ChapterVo;
import com.quanenia.mtservicelib.valueobjects.NotificationVo;
import com.quanenia.mtservicelib.valueobjects.TestVo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTConstants.SERVICETYPES;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

import org.json.JSONObject;

public class MTFcmListnerService extends FirebaseMessagingService implements IServiceResponseListener {


    private static final String TAG = "MyGcmListenerService";
    /**
     * Set in onMessageReceived for each parsed message and read by DoDataSavingTask and
     * requestCompleted, so responses use whichever helper the latest message created.
     */
    private Robohelper mHelper;
    /**
     * Set to the number of tests when question-detail requests go out, and decremented once per
     * response, success or error. For example, 3 tests give 3 requests, and the third response
     * brings it to 0 and runs the completion step.
     */
    private int mTestListSize;

    /**
     * @param message FCM message received.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onMessageReceived(RemoteMessage message) {


        try {
            // Messages with no data payload are ignored.
            if (message.getData().size() > 0) {
                String data = "";
                // Every data pair is copied into a Bundle for the CleverTap calls. The "data" key
                // is matched ignoring case; if several keys match, the last one iterated wins.
                Bundle bundle = new Bundle();
                for (Map.Entry<String, String> entry : message.getData().entrySet()) {
                    bundle.putString(entry.getKey(), entry.getValue());
                    if (entry.getKey().equalsIgnoreCase("data")) {
                        data = entry.getValue();
                    }
                }

                // The CleverTap check comes first, so its payloads never reach the app's own
                // parsing even when they carry a "data" key.
                if (CleverTapAPI.getNotificationInfo(bundle).fromCleverTap) {
                    CleverTapAPI.createNotification(getApplicationContext(), bundle);
                } else if (!TextUtils.isEmpty(data)) {
                    // The "data" value is itself a JSON string whose own "data" object holds the
                    // payload fields.
                    JSONObject jsonObject = new JSONObject(data);
                    final JSONObject obj = jsonObject.getJSONObject("data");
                    try {
                        NotificationVo notificationVo = new Gson().fromJson(obj.toString(), NotificationVo.class);
                        // A fresh helper for each message; later responses and saving tasks use
                        // this instance.
                        mHelper = new Robohelper();
                        // If the type is missing, switching on a null enum throws a
                        // NullPointerException; the catch below only prints it.
                        switch (notificationVo.getType()) {
                            case MARKETTING:
                            case DEEPLINK:
                            case BANNER:
                                String message1 = "";
                                // Optional keys are read case-sensitively from a reparsed copy.
                                // Title falls back to the app name, and Image and Message fall
                                // back to empty.
                                JSONObject jsonObject1 = new JSONObject(obj.toString());

                                String title = getApplicationContext().getResources().getString(R.string.custom_app_name);
                                if (jsonObject1.has("Title")) {
                                    title = jsonObject1.getString("Title");
                                }

                                String imgUrl = "";
                                if (jsonObject1.has("Image")) {
                                    imgUrl = jsonObject1.getString("Image");
                                }
                                if (jsonObject1.has("Message")) {
                                    message1 = jsonObject1.getString("Message");
                                }
                                // No notification is posted when Message is absent or empty.
                                if (!message1.isEmpty()) {

                                    String pkgName = MTFcmListnerService.this.getPackageName();
                                    String deepLink = getApplicationContext().getResources().getString(R.string.app_scheme_name) + "://" + pkgName + "?data=" + obj.toString();
                                    // With an image URL, the picture is downloaded asynchronously
                                    // and the deep link travels in the task's allMessage field.
                                    if (!imgUrl.isEmpty()) {
                                        generatePictureNotification(getApplicationContext(), title, deepLink, message1, imgUrl);
                                    } else {
                                        generateNotification(getApplicationContext(), message1, title, deepLink);
                                    }
                                }

                                break;
                            case APP:
                                // Product-scoped features need a stored user code and product code
                                // that both equal the payload's codes, ignoring case.
                                if (!Utility.getUserCode(this).isEmpty() && !Utility.getProductCode(this).isEmpty() && notificationVo.getmProductCode() != null && notificationVo.getStudentCode() != null && (notificationVo.getStudentCode().equalsIgnoreCase(Utility.getUserCode(this))
                                        && notificationVo.getmProductCode().equalsIgnoreCase(Utility.getProductCode(this)))) {
                                    Log.d("SAN", String.valueOf(notificationVo.getFeature()));
                                    switch (notificationVo.getFeature()) {

                                        case MTConstants.TESTACTIVATIONDETAILS: // test activation
                                            // Each request passes a value stored under a key built
                                            // as student_product_suffix, for example
                                            // "S1_P1_test_activation", with "" as the default. The
                                            // NotificationVo goes with it, so requestCompleted can
                                            // read it back from the response.
                                            ServiceContoller.getInstance(MTFcmListnerService.this).getServiceAdapter().getTestActivation(MTPreferenceUtils.getString(String.format("%1$s_%2$s_test_activation", notificationVo.getStudentCode(), notificationVo.getmProductCode()), "", this),
                                                    notificationVo.getStudentCode(), notificationVo.getCourseCode(), notificationVo, SERVICETYPES.USER_TEST_ACTIVATION_DETAILS, this);
                                            break;
                                        case MTConstants.PRODUCTTEST: // test details
                                            ServiceContoller.getInstance(this).getServiceAdapter().getTestDetails(MTPreferenceUtils.getString(String.format("%1$s_%2$s_test", notificationVo.getStudentCode(), notificationVo.getmProductCode()), "", this)
                                                    , notificationVo.getCourseCode(), notificationVo, "", "", SERVICETYPES.USER_TEST_DETAILS, this);
                                            break;
                                        case MTConstants.PRODUCTCONTENTMASTER: // content structure
                                            ServiceContoller.getInstance(MTFcmListnerService.this).getServiceAdapter().getContentStructure(MTPreferenceUtils.getString(String.format("%1$s_%2$s_content_structure", notificationVo.getStudentCode(), notificationVo.getmProductCode()), "", this),
                                                    notificationVo.getCourseCode(), notificationVo.getmProductCode(), notificationVo, SERVICETYPES.USER_CONTENT_STRUCTURE, this);
                                            break;
                                        case MTConstants.LECTUREDETAILS: // lecture schedule
                                            ServiceContoller.getInstance(MTFcmListnerService.this).getServiceAdapter().getUserLectureScheduleDetails(MTPreferenceUtils.getString(String.format("%1$s_%2$s_lecture_schedule", notificationVo.getStudentCode(), notificationVo.getmProductCode()), "", this),
                                                    notificationVo.getStudentCode(), notificationVo.getCourseCode(), notificationVo, SERVICETYPES.USER_LECTURE_SCHEDULE_DETAILS, this);
                                            break;
                                        case MTConstants.SUBJECTIVE_PAPER_CORRECTION: // paper correction
                                            // No service call is made for paper correction; the
                                            // notification and ack happen here, and only when the
                                            // summary id is non-empty.
                                            if (!TextUtils.isEmpty(notificationVo.getmSubPaperSummeryID())) {
                                                generateNotification(getApplicationContext(), "Paper Corrected.", "Correction", "");
                                                ServiceContoller.getInstance(getApplicationContext()).getServiceAdapter().sendUserNotificationAck(notificationVo.getNotificationId(), SERVICETYPES.USER_SEND_NOTIFICATION_ACK, MTFcmListnerService.this);
                                            }

                                            break;
                                        case MTConstants.CHAPTER_UNLOCKING: // chapter activation
                                            // The local user and product codes are used here; they
                                            // equal the payload's codes, because the condition
                                            // above matched.
                                            String mLastChapterDate = MTPreferenceUtils.getString(String.format("%1$s_%2$s_pref_last_chapter_activation_date",
                                                    Utility.getUserCode(this), Utility.getProductCode(this)), "", this);
                                            ServiceContoller.getInstance(getApplicationContext()).getServiceAdapter()
                                                    .getChapterActivation(Utility.getUserCode(this),
                                                            Utility.getProductCode(this), mLastChapterDate, notificationVo, SERVICETYPES.CHAPTER_ACTIVATION, this);
                                            break;

                                    }
                                } else if (!Utility.getUserCode(this).isEmpty() && notificationVo.getStudentCode() != null && (notificationVo.getStudentCode().equalsIgnoreCase(Utility.getUserCode(this)))) {
                                    switch (notificationVo.getFeature()) {

                                        case MTConstants.USER_INFO: // user info
                                            ServiceContoller.getInstance(this).getServiceAdapter().getUserInfo(notificationVo.getStudentCode(), notificationVo, SERVICETYPES.USER_INFO, this);

                                            break;
                                        case MTConstants.USER_PRODUCT: // product details
                                            ServiceContoller.getInstance(this).getServiceAdapter().getUserProductDetails(notificationVo.getStudentCode(), notificationVo, SERVICETYPES.USER_PRODUCT_DETAILS, this);

                                            break;
                                        case MTConstants.USERBATCH: // batch details
                                            ServiceContoller.getInstance(this).getServiceAdapter().getUserBatchDetails(notificationVo.getStudentCode(), "", notificationVo, SERVICETYPES.USER_BATCH_DETAILS, this);
                                            break;

                                        case MTConstants.LOGOUT: // logout
                                            performLogoutActivity();
                                            break;

                                        case MTConstants.DATABASE_VERSION_UPDATE: // database version update
                                            // This issues the same request as USER_PRODUCT, but
                                            // the DATABASE_VERSION_UPDATE tag sends the response
                                            // down that type's save and notification path.
                                            ServiceContoller.getInstance(this).getServiceAdapter().getUserProductDetails(notificationVo.getStudentCode(), notificationVo, SERVICETYPES.DATABASE_VERSION_UPDATE, this);
                                            break;

                                    }
                                } else {

                                    // This applies to a payload for another user, or when no user
                                    // code is stored. A generic notification is shown, with text
                                    // from getTitle and getMessage, and the ack is sent only when
                                    // a notification id is present.
                                    generateNotification(getApplicationContext(), getMessage(notificationVo.getFeature()), getTitle(notificationVo.getFeature()), "");

                                    if (!TextUtils.isEmpty(notificationVo.getNotificationId())) {
                                        ServiceContoller.getInstance(getApplicationContext()).getServiceAdapter().sendUserNotificationAck(notificationVo.getNotificationId(), SERVICETYPES.USER_SEND_NOTIFICATION_ACK, MTFcmListnerService.this);
                                    }
                                }
                                break;

                        }
                    } catch (Exception s) {
                        s.printStackTrace();
                    }
                }
            }
        } catch (Throwable t) {
            Log.d("MYFCMLIST", "Error parsing FCM message", t);
        }
    }

    /**
     * Only CHAPTER_UNLOCKING and TESTACTIVATIONDETAILS have their own titles; every other feature
     * gets the app name.
     */
    private String getTitle(int feature) {
        switch (feature) {
            case MTConstants.CHAPTER_UNLOCKING:
                return "New Chapter & Test Unlocked";
            case MTConstants.TESTACTIVATIONDETAILS:
                return "New Test/Solution Unlocked";
            default:
                return getResources().getString(R.string.custom_app_name);
        }

    }

    /**
     * For features other than the two listed, the body text is also just the app name.
     */
    private String getMessage(int feature) {
        switch (feature) {
            case MTConstants.CHAPTER_UNLOCKING:
                return "Please Login to Watch New Videos and Test Your Understanding with Module Tests at the end.";
            case MTConstants.TESTACTIVATIONDETAILS:
                return "Please Login & Attempt the Test to find out how much you remember and what you need to revise.";
            default:
                return getResources().getString(R.string.custom_app_name);
        }
    }

    /**
     * The allMessage argument receives the deep link from onMessageReceived, not the message text.
     */
    private void generatePictureNotification(Context context, String title, String allMessage, String message, String imageUrl) {

        new generatePictureStyleNotification(context, title, allMessage, message, imageUrl).execute();

    }


    /**
     * Saves one service response on a background thread, then, on the main thread, posts a
     * notification and acks the notification id. The single execute parameter is the response
     * body.
     */
    public class DoDataSavingTask extends AsyncTask<String, Void, Object> {

        /**
         * Chooses both the save method in doInBackground and the notification built in
         * onPostExecute.
         */
        SERVICETYPES mServiecType;
        NotificationVo mNotificationVo;

        public DoDataSavingTask(SERVICETYPES _serviceType, NotificationVo notificationVo) {
            mServiecType = _serviceType;
            mNotificationVo = notificationVo;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected Object doInBackground(String... params) {
            // Test activation, test details, content structure and chapter activation return the
            // helper's result. Every other type returns null, and onPostExecute reads the result
            // only for test activation, test details and chapter activation.
            switch (mServiecType) {
               case USER_LECTURE_SCHEDULE_DETAILS:
                    mHelper.setUserLectureDetails(params[0], getApplicationContext());

                    break;
                case USER_TEST_ACTIVATION_DETAILS:
                    return mHelper.setUserTestActivationDetails(params[0], getApplicationContext());
                case USER_TEST_DETAILS:
                    return mHelper.setUserTestDetails(params[0], getApplicationContext());
                case USER_CONTENT_STRUCTURE:
                    return mHelper.setCourseStructure(params[0], getApplicationContext());

                case USER_BATCH_DETAILS:
                    mHelper.setUserBatchDetails(params[0], mNotificationVo.getStudentCode(), getApplicationContext());
                    break;

                case USER_INFO:
                    mHelper.setUserInfoData(params[0], getApplicationContext());
                    break;

                case USER_PRODUCT_DETAILS:
                case DATABASE_VERSION_UPDATE:
                    mHelper.setUserProductDetails(params[0], getApplicationContext());

                    break;

                case CHAPTER_ACTIVATION:
                    return mHelper.setChapterActivation(params[0], getApplicationContext());

            }


            return null;

        }

        @Override
        protected void onPostExecute(Object result) {


            // Runs on the main thread once the save has finished.
            switch (mServiecType) {

                case USER_LECTURE_SCHEDULE_DETAILS:
                    // The "lecture" title makes generateNotification pick the lecture icons.
                    generateNotification(getApplicationContext(), "Lecture Scheduled Updated.", "lecture", "");
                    ServiceContoller.getInstance(getApplicationContext()).getServiceAdapter().sendUserNotificationAck(mNotificationVo.getNotificationId(), SERVICETYPES.USER_SEND_NOTIFICATION_ACK, MTFcmListnerService.this);
                    break;
                case USER_TEST_ACTIVATION_DETAILS:
                    // Each row is read as [1] test type, [2] solution type and [4] subject name,
                    // and "r" in a type column counts as one activation. An empty list produces no
                    // notification and no ack.
                    ArrayList<String[]> activation = (ArrayList<String[]>) result;
                    StringBuilder subjectName = new StringBuilder();
                    if (activation.size() > 0) {
                        int mTestActivationCount = 0;
                        int mSolutionActivationCount = 0;

                        for (int i = 0; i < activation.size(); i++) {
                            String mType = activation.get(i)[1];
                            String mSolutionType = activation.get(i)[2];
                            // Duplicates are detected by substring. For example, "Math" is skipped
                            // once "Mathematics, " is already in the builder.
                            if (!subjectName.toString().contains(activation.get(i)[4])) {
                                subjectName.append(activation.get(i)[4]).append(", ");
                            }
                            if (mType.equalsIgnoreCase("r")) {
                                mTestActivationCount++;
                            }
                            if (mSolutionType.equalsIgnoreCase("r")) {
                                mSolutionActivationCount++;
                            }
                        }
                        String test;

                        // Example: a count of 1 gives "1 Test", while 0 or 2 give "0 Tests" or "2
                        // Tests". Solutions follow the same rule.
                        if (mTestActivationCount > 0 && mTestActivationCount == 1) {
                            test = mTestActivationCount + " Test";
                        } else {
                            test = mTestActivationCount + " Tests";
                        }
                        String solution = "";
                        if (mSolutionActivationCount > 0 && mSolutionActivationCount == 1) {
                            solution = mSolutionActivationCount + " Solution ";
                        } else {
                            solution = mSolutionActivationCount + " Solutions";
                        }
                        String title = "";

                        // Trim drops the trailing space and length minus 1 drops the comma. For
                        // example, "Physics, Chemistry, " (20 chars) trims to 19, and
                        // setLength(18) leaves "Physics, Chemistry".
                        if (mTestActivationCount > 0
                                && mSolutionActivationCount > 0) {
                            subjectName.setLength(subjectName.toString().trim().length() - 1);
                            title = test + " & " + solution + " Activated";

                        }
                        if (mTestActivationCount > 0
                                && mSolutionActivationCount == 0) {
                            // Only one character is removed, so "Physics, " becomes "Physics,".
                            subjectName.setLength(subjectName.length() - 1);
                            title = test + " Activated";

                        }

                        if (mSolutionActivationCount > 0
                                && mTestActivationCount == 0) {
                            subjectName.setLength(subjectName.length() - 1);
                            title = solution + " Activated";
                        }
                        // When rows exist but none is "r", title stays empty and the subject list
                        // keeps its trailing separator, yet the notification and ack still go out.
                        String message = "Your teacher has released Tests and Solutions of " + subjectName.toString() + "\n" +
                                "Happy Learning!";
                        generateCustomNotification(getApplicationContext(), message, title, "");
                        ServiceContoller.getInstance(getApplicationContext()).getServiceAdapter().sendUserNotificationAck(mNotificationVo.getNotificationId(), SERVICETYPES.USER_SEND_NOTIFICATION_ACK, MTFcmListnerService.this);
                    }
                    break;

                case USER_TEST_DETAILS:

                    // Only for a product that is not online. The count is stored, then one
                    // question request is issued per test; the notification and ack come later
                    // from countTestQuestionResponse. An online product or an empty list gets
                    // neither.
                    if (!Utility.isProductOnline(MTFcmListnerService.this)) {
                        ArrayList<TestVo> testVoList = (ArrayList<TestVo>) result;
                        if (testVoList.size() > 0) {
                            mTestListSize = testVoList.size();
                            for (int i = 0; i < testVoList.size(); i++) {
                                // The notification id is the first argument;
                                // countTestQuestionResponse later acks with the response's request
                                // id.
                                ServiceContoller.getInstance(getApplicationContext()).getServiceAdapter().getTestQuestionDetails(mNotificationVo.getNotificationId(), testVoList.get(i).getTestCode(), SERVICETYPES.USER_TEST_QUESTION_DETAILS, MTFcmListnerService.this);
                            }
                        }
                    }
                    break;

                case USER_CONTENT_STRUCTURE:
                    generateNotification(getApplicationContext(), "Content Structure Updated.", "contentstructure", "");
                    ServiceContoller.getInstance(getApplicationContext()).getServiceAdapter().sendUserNotificationAck(mNotificationVo.getNotificationId(), SERVICETYPES.USER_SEND_NOTIFICATION_ACK, MTFcmListnerService.this);
                    break;

                case USER_BATCH_DETAILS:
                    generateNotification(getApplicationContext(), "Batch Details Updated.", getResources().getString(R.string.custom_app_name), "");
                    ServiceContoller.getInstance(getApplicationContext()).getServiceAdapter().sendUserNotificationAck(mNotificationVo.getNotificationId(), SERVICETYPES.USER_SEND_NOTIFICATION_ACK, MTFcmListnerService.this);
                    break;

                case USER_INFO:
                    generateNotification(getApplicationContext(), "User Details Updated.", getResources().getString(R.string.custom_app_name), "");
                    ServiceContoller.getInstance(getApplicationContext()).getServiceAdapter().sendUserNotificationAck(mNotificationVo.getNotificationId(), SERVICETYPES.USER_SEND_NOTIFICATION_ACK, MTFcmListnerService.this);
                    break;

                case USER_PRODUCT_DETAILS:
                    // Stores today's date as day-month-year with a four-digit year.
                    MTPreferenceUtils.putString("pref_key_check_date_for_service_call", new SimpleDateFormat("dd-MM-yyyy").format(new Date()), MTFcmListnerService.this);
                    generateNotification(getApplicationContext(), "Product Details Updated.", getResources().getString(R.string.custom_app_name), "");
                    ServiceContoller.getInstance(getApplicationContext()).getServiceAdapter().sendUserNotificationAck(mNotificationVo.getNotificationId(), SERVICETYPES.USER_SEND_NOTIFICATION_ACK, MTFcmListnerService.this);
                    break;
                case CHAPTER_ACTIVATION:
                    // A chapter whose isLock is true is counted as activated and listed as
                    // "Subject/Chapter, ". A null or empty list gives no notification and no ack.
                    ArrayList<ChapterVo> chapterVoList = (ArrayList<ChapterVo>) result;
                    StringBuilder activatedChapter = new StringBuilder();
                    StringBuilder deactivatedChapter = new StringBuilder();

                    if (chapterVoList != null && chapterVoList.size() > 0) {
                        int mLockedCount = 0;
                        int mUnlockedCount = 0;
                        for (int i = 0; i < chapterVoList.size(); i++) {
                            if (chapterVoList.get(i).isLock()) {
                                mLockedCount++;
                                activatedChapter.append(chapterVoList.get(i).getSubjectDisplayName() + "/" + chapterVoList.get(i).getChapterDisplayName() + ", ");
                            } else {
                                mUnlockedCount++;
                                deactivatedChapter.append(chapterVoList.get(i).getSubjectDisplayName() + "/" + chapterVoList.get(i).getChapterDisplayName() + ", ");
                            }
                        }

                        String title = "";
                        if (mLockedCount > 0) {
                            // Trimming and then cutting one character removes the final ", "
                            // separator.
                            activatedChapter.setLength(activatedChapter.toString().trim().length() - 1);
                            title = "Chapter Activated: " + activatedChapter.toString();
                        }

                        String title1 = "";
                        if (mUnlockedCount > 0)
                        {
                            deactivatedChapter.setLength(deactivatedChapter.toString().trim().length() - 1);
                            title1 = "Chapter Deactivated: " + deactivatedChapter.toString();
                        }
                        String notificationTitle = getResources().getString(R.string.custom_app_name) + " Content Activated/Deactivated";
                        // Three message variants cover activated only, deactivated only or both;
                        // each header says "activated".
                        if (!title.isEmpty()) {
                            if (!title1.isEmpty()) {
                                String message = "Your teacher has activated following content:\n" + title + "\n" + title1 + "\n" + "Happy Learning!";
                                generateCustomNotification(getApplicationContext(), message, notificationTitle, "");
                            } else {
                                String message = "Your teacher has activated following content:\n" + title + "\n" + "Happy Learning!";
                                generateCustomNotification(getApplicationContext(), message, notificationTitle, "");
                            }
                        } else if (!title1.isEmpty()) {
                            String message = "Your teacher has activated following content:\n" + title1 + "\n" + "Happy Learning!";
                            generateCustomNotification(getApplicationContext(), message, notificationTitle, "");
                        }
                        // The ack is sent whenever the list was non-empty, even if neither title
                        // was built.
                        ServiceContoller.getInstance(getApplicationContext()).getServiceAdapter().sendUserNotificationAck(mNotificationVo.getNotificationId(), SERVICETYPES.USER_SEND_NOTIFICATION_ACK, MTFcmListnerService.this);
                    }
                    break;
                case DATABASE_VERSION_UPDATE:
                    MTPreferenceUtils.putString("pref_key_check_date_for_service_call", new SimpleDateFormat("dd-MM-yyyy").format(new Date()), MTFcmListnerService.this);
                    generateNotification(getApplicationContext(), "Product content(s) Changed.", getResources().getString(R.string.custom_app_name), "");
                    ServiceContoller.getInstance(getApplicationContext()).getServiceAdapter().sendUserNotificationAck(mNotificationVo.getNotificationId(), SERVICETYPES.USER_SEND_NOTIFICATION_ACK, MTFcmListnerService.this);
                    break;

            }
        }
    }

    /**
     * Closes the product database if its name is known, sets the logout flag and restarts the
     * launch activity in a cleared task with an isLogOut extra. FLAG_ACTIVITY_NEW_TASK is required
     * to start an activity from a service context.
     */
    private void performLogoutActivity() {
        String mDatabaseName = Utility.getProductDatabaseName(getApplicationContext());
        if (!mDatabaseName.isEmpty()) {
            DatabaseController.getInstance(getApplicationContext()).getCourseDBManager(mDatabaseName, false).closeCurrentDatabase();
        }
        MTPreferenceUtils.putBoolean("pref_key_user_logout", true, getApplicationContext());
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("isLogOut", true);
        getApplicationContext().startActivity(intent);
    }

    /**
     * Titles "test", "lecture", "contentstructure" and "testunlocked", compared ignoring case,
     * pick matching icons; any other title keeps the launcher icons. The "Test" title from
     * countTestQuestionResponse selects the test pair.
     */
    private static void generateNotification(Context context, String message, String title, String deepLink) {
        int resId = R.drawable.notification_launcher;
        Bitmap mBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher_robomate);
        if (title.equalsIgnoreCase("test")) {
            resId = R.drawable.notification_test;
            mBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.producttest);
        }
        if (title.equalsIgnoreCase("lecture")) {
            resId = R.drawable.notification_lectureschedule;
            mBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.lecturedetails);
        }
        if (title.equalsIgnoreCase("contentstructure")) {
            resId = R.drawable.notification_contentstructure;
            mBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.productcontentmaster);
        }
        if (title.equalsIgnoreCase("testunlocked")) {
            resId = R.drawable.notification_testactivate;
            mBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.testactivationdetails);
        }
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent notificationIntent = null;

        // An empty deep link opens the app's launch activity; otherwise a VIEW intent on the link
        // is used.
        if (TextUtils.isEmpty(deepLink)) {
            notificationIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        } else {
            notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
        }
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

        // Build notification
        Notification mNotification = new NotificationCompat.Builder(context)
                .setSmallIcon(resId)
                .setTicker(title)
                .setWhen(0)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(message))
                .setContentIntent(contentIntent)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setLargeIcon(mBitmap)
                .setContentText(message).build();

        // Notification id 0 is shared with generateCustomNotification, so each new one replaces
        // the last one posted with that id.
        mNotificationManager.notify(0, mNotification);
    }

    /**
     * Handles successful responses. The response is cast and its tag read before the null check,
     * and only non-empty bodies are processed. Data types go to DoDataSavingTask along with the
     * NotificationVo carried in the response.
     */
    @Override
    public void requestCompleted(IServiceResponse serviceResponse) {

        GenericServiceResponse mResponse = (GenericServiceResponse) serviceResponse;
        SERVICETYPES mServiecType = mResponse.getRequestTagName();

        if (serviceResponse != null && serviceResponse.getMessage() != null && !serviceResponse.getMessage().equals("")) {

            switch (mServiecType) {
                case USER_LECTURE_SCHEDULE_DETAILS:
                case USER_TEST_ACTIVATION_DETAILS:
                case USER_TEST_DETAILS:
                case USER_CONTENT_STRUCTURE:
                case USER_BATCH_DETAILS:
                case USER_INFO:
                case USER_PRODUCT_DETAILS:
                case CHAPTER_ACTIVATION:
                case DATABASE_VERSION_UPDATE:
                    new DoDataSavingTask(mServiecType, mResponse.getNotificationVo()).execute(serviceResponse.getMessage());
                    break;
                case USER_TEST_QUESTION_DETAILS:
                    // Counting comes before saving. For the last response, the completion step,
                    // which copies the temp test value, shows the notification and acks, runs
                    // before the next line saves that response's questions on this thread.
                    countTestQuestionResponse(serviceResponse);
                    mHelper.setUserTestQuestionData(serviceResponse.getMessage(), "", 0, SERVICETYPES.USER_TEST_QUESTION_DETAILS, false, MTFcmListnerService.this);
                    break;


            }


        }
    }

    /**
     * Errors for other service types are ignored, with no notification or ack.
     */
    @Override
    public void requestErrorOccured(IServiceResponse serviceResponse) {
        if (serviceResponse != null && serviceResponse.getMessage() != null && !serviceResponse.getMessage().equals("")) {
            // Every question-detail error is counted, whatever its code, and the completion step
            // runs when the last outstanding response is an error.
            if (serviceResponse.getRequestTagName() == SERVICETYPES.USER_TEST_QUESTION_DETAILS) {
                countTestQuestionResponse(serviceResponse);
            }
        }
    }

    /**
     * Counts one question-detail response, success or error. When the last outstanding one
     * arrives, the temporary test value is copied over the stored test value, the "Test"
     * notification is shown and the ack is sent.
     */
    private void countTestQuestionResponse(IServiceResponse serviceResponse) {
        // Example: mTestListSize 2 becomes 1 on the first response and 0 on the second, and only
        // the second runs the block. The <= test also lets any extra response repeat the
        // completion step.
        mTestListSize--;
        if (mTestListSize <= 0) {
            if (!Utility.getUserCode(this).isEmpty() && !Utility.getProductCode(this).isEmpty()) {
                // The temp value is copied to the student_product "test" key, the same key the
                // PRODUCTTEST handler reads when it requests test details. An empty temp value
                // leaves the stored one untouched.
                String userRequests = MTPreferenceUtils.getString(String.format("%1$s_%2$s_temp_test", Utility.getUserCode(this), Utility.getProductCode(this)), "", getApplicationContext());
                if (!userRequests.isEmpty()) {
                    MTPreferenceUtils.putString(String.format("%1$s_%2$s_test", Utility.getUserCode(this), Utility.getProductCode(this)), userRequests, getApplicationContext());
                }
            }
            generateNotification(getApplicationContext(), "Test/Questions Updated.", "Test", "");
            ServiceContoller.getInstance(getApplicationContext()).getServiceAdapter().sendUserNotificationAck(serviceResponse.getRequestId(), SERVICETYPES.USER_SEND_NOTIFICATION_ACK, MTFcmListnerService.this);
        }
    }

    /**
     * Same as generateNotification, except the launcher icons are always used whatever the title;
     * it posts with the same id 0.
     */
    private static void generateCustomNotification(Context context, String message, String title, String deepLink) {
        int resId = R.drawable.notification_launcher;
        Bitmap mBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher_robomate);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent notificationIntent = null;

        if (TextUtils.isEmpty(deepLink)) {
            notificationIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        } else {
            notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
        }
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

        // Build notification
        Notification mNotification = new NotificationCompat.Builder(context)
                .setSmallIcon(resId)
                .setTicker(title)
                .setWhen(0)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(message))
                .setContentIntent(contentIntent)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setLargeIcon(mBitmap)
                .setContentText(message).build();

        mNotificationManager.notify(0, mNotification);
    }

    /**
     * Downloads the banner image in the background, then posts a big-picture notification with id
     * 1, so it does not replace the id-0 notifications.
     */
    public class generatePictureStyleNotification extends AsyncTask<String, Void, Bitmap> {

        private String imageUrl, message, mAllMessage, mTitle;
        private Context mContext;

        public generatePictureStyleNotification(Context context, String title, String allMessage, String message, String imageUrl) {
            super();
            this.mContext = context;
            this.mAllMessage = allMessage;
            this.message = message;
            this.imageUrl = imageUrl;
            this.mTitle = title;
        }

        @Override
        protected Bitmap doInBackground(String... params) {

            InputStream in;
            try {

                // Any failure, such as a bad URL, a network error or an I/O error, is printed and
                // returns null. The notification is still posted, with a null picture.
                URL url = new URL(this.imageUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                in = connection.getInputStream();
                Bitmap myBitmap = BitmapFactory.decodeStream(in);
                return myBitmap;

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);

            Intent intent;
            // mAllMessage holds the deep link; when it is empty, the launch activity is opened
            // instead.
            if (TextUtils.isEmpty(mAllMessage)) {
                intent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mAllMessage));
            }
            int resId = R.drawable.notification_launcher;
            Bitmap mBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher_robomate);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 100 with FLAG_ONE_SHOT makes this PendingIntent usable only once.
            PendingIntent contentIntent = PendingIntent.getActivity(mContext, 100, intent, PendingIntent.FLAG_ONE_SHOT);

            NotificationManager notificationManager =
                    (NotificationManager) mContext.getSystemService(mContext.NOTIFICATION_SERVICE);


            Notification mNotification = new Notification.Builder(mContext)
                    .setContentIntent(contentIntent)
                    .setContentTitle(mTitle)
                    .setContentText(message)
                    .setSmallIcon(resId)
                    .setLargeIcon(mBitmap)
                    .setStyle(new Notification.BigPictureStyle().bigPicture(result))
                    .build();

            // The framework builder here does not set auto-cancel, so the flag is added directly
            // to make a tap dismiss the notification.
            mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(1, mNotification);

        }
    }
}
