/*
 * Runs background sync work for a learning product on the IntentService worker thread, one queued
 * intent at a time. The static start methods pack up to three codes (or a gamification object)
 * into an intent tagged with an action string, and onHandleIntent routes each action to a handler.
 * Download handlers read a last-sync time from preferences keyed by user and product, call the
 * service adapter, and pass a successful response to DoDataSavingTask. That task parses and stores
 * the response off the main thread, then resets the matching per-user, per-product "diff"
 * preference. Upload handlers load local rows from the course database in an AsyncTask, send each
 * row, and mark the rows synced when the server confirms. For offline products, a test-details
 * download fans out into one question download per test, counted down in mTestListSize until the
 * stored test sync time can be advanced.
 */
package com.quanenia.draberen.intentservices;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.quanenia.helper.Robohelper;
import com.quanenia.mtservicelib.controller.DatabaseController;
import com.quanenia.mtservicelib.controller.ServiceContoller;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.mtservicelib.responses.GenericServiceResponse;
import com.quanenia.mtservicelib.responses.ResSendUserTestDetails;
import com.quanenia.mtservicelib.valueobjects.GamificationVo;
import com.quanenia.mtservicelib.valueobjects.TestVo;
import com.quanenia.mtservicelib.valueobjects.UserActivityContentDetailVo;
import com.quanenia.mtservicelib.valueobjects.UserActivityLectureDetailVo;
import com.quanenia.mtservicelib.valueobjects.UserActivityTestDetailVo;

import java.util.ArrayList;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class MTDataDownlaodService extends IntentService {

    /**
     * Count of outstanding per-test question downloads, shared by every DoDataSavingTask of this
     * service instance. It is set to the test count when an offline test list arrives, and drops
     * by one on each question download result, success or error. When it reaches zero or below,
     * the temporary test sync value is promoted. Example: three tests set it to 3, and the third
     * result brings it to 0 and triggers the promotion.
     */
    private int mTestListSize;

    /**
     * Test Details download Action
     */
    private static final String ACTION_TEST_DETAIL = "com.quanenia.mtrobomateplus.intentservices.action.TESTDETAILS";

    /**
     * The three extras are positional and their meaning depends on the action. Test detail carries
     * testCode, userCode, productCode. Uploads carry item code, productCode, userCode. Downloads
     * carry userCode, productCode, usergroup. Gamification puts its object in PARAM1 only.
     * onHandleIntent forwards them in the same order, so reordering a starter breaks its handler.
     */
    private static final String EXTRA_PARAM1 = "com.quanenia.mtrobomateplus.intentservices.extra.PARAM1";
    private static final String EXTRA_PARAM2 = "com.quanenia.mtrobomateplus.intentservices.extra.PARAM2";
    private static final String EXTRA_PARAM3 = "com.quanenia.mtrobomateplus.intentservices.extra.PARAM3";

    /**
     * User Activity Upload action
     */
    private static final String ACTION_UPLOAD_USER_ACTIVITY = "com.quanenia.mtrobomateplus.intentservices.action.UPLOADUSERACTIVITY";


    /**
     * User Test Upload Action
     */
    private static final String ACTION_UPLOAD_USER_TEST = "com.quanenia.mtrobomateplus.intentservices.action.UPLOADUSERTEST";

    /**
     * User Content Stucture download Action
     */
    private static final String ACTION_DOWNLOAD_USER_CONTENTSTRUCTURE = "com.quanenia.mtrobomateplus.intentservices.action.DOWNLOADUSERCONTENTSTRUCTURE";

    /**
     * User Lecture Schedule download Action
     */
    private static final String ACTION_DOWNLOAD_USER_LECTURE_SCHEDULE = "com.quanenia.mtrobomateplus.intentservices.action.DOWNLOADLECTURESCHEDULE";

    /**
     * User Test download Action
     */
    private static final String ACTION_DOWNLOAD_USER_TEST = "com.quanenia.mtrobomateplus.intentservices.action.DOWNLOADTEST";

    /**
     * User Test Activation download Action
     */
    private static final String ACTION_DOWNLOAD_USER_TEST_ACTIVATION = "com.quanenia.mtrobomateplus.intentservices.action.DOWNLOADTESTACTIVATION";

    /**
     * User Lecture upload Action
     */
    private static final String ACTION_UPLOAD_USER_LECTURE = "com.quanenia.mtrobomateplus.intentservices.action.UPLOADUSERLECTURE";

    /**
     * Gamification data upload Action
     */
    private static final String ACTION_UPLOAD_GAMIFICATION_DATA = "com.quanenia.mtrobomateplus.intentservices.action.UPLOADGAMIFICATIONDATA";
    

    public MTDataDownlaodService() {
        // The string names the IntentService worker thread that onHandleIntent runs on.
        super("MTDataSyncService");
    }

    /**
     * Test Details Download service
     */
    public static void startActionTestDetailDownload(Context context, String testCode, String userCode, String productCode) {
        // Unlike the download starters, userCode goes in the second slot and productCode in the
        // third, matching handleActionTest's parameter order.
        Intent intent = new Intent(context, MTDataDownlaodService.class);
        intent.setAction(ACTION_TEST_DETAIL);
        intent.putExtra(EXTRA_PARAM1, testCode);
        intent.putExtra(EXTRA_PARAM2, userCode);
        intent.putExtra(EXTRA_PARAM3, productCode);
        context.startService(intent);
    }

    /**
     * User Activity Upload service
     */
    public static void startActionStudentActivityUpload(Context context, String contentCode, String productCode, String userCode) {
        // productCode and userCode travel in the second and third slots; the upload reads local
        // rows by userCode and contentCode.
        Intent intent = new Intent(context, MTDataDownlaodService.class);
        intent.setAction(ACTION_UPLOAD_USER_ACTIVITY);
        intent.putExtra(EXTRA_PARAM1, contentCode);
        intent.putExtra(EXTRA_PARAM2, productCode);
        intent.putExtra(EXTRA_PARAM3, userCode);
        context.startService(intent);
    }

    /**
     * User Test Upload Service
     */
    public static void startActionStudentTestUpload(Context context, String testCode, String productCode, String userCode) {
        // The upload handler selects the local test rows with userCode and testCode.
        Intent intent = new Intent(context, MTDataDownlaodService.class);
        intent.setAction(ACTION_UPLOAD_USER_TEST);
        intent.putExtra(EXTRA_PARAM1, testCode);
        intent.putExtra(EXTRA_PARAM2, productCode);
        intent.putExtra(EXTRA_PARAM3, userCode);
        context.startService(intent);
    }

    /**
     * User Content Structure Download Service
     */
    public static void startActionStudentContentStuctureDownload(Context context, String userCode, String productCode, String usergroup) {
        // The handler sends usergroup and productCode to the server, and uses userCode with
        // productCode only to build the sync-time preference key.
        Intent intent = new Intent(context, MTDataDownlaodService.class);
        intent.setAction(ACTION_DOWNLOAD_USER_CONTENTSTRUCTURE);
        intent.putExtra(EXTRA_PARAM1, userCode);
        intent.putExtra(EXTRA_PARAM2, productCode);
        intent.putExtra(EXTRA_PARAM3, usergroup);
        context.startService(intent);
    }


    /**
     * User Test Download Service
     */
    public static void startActionStudentTestDownload(Context context, String userCode, String productCode, String usergroup) {
        // userCode and productCode only shape the preference key here; the request itself carries
        // usergroup.
        Intent intent = new Intent(context, MTDataDownlaodService.class);
        intent.setAction(ACTION_DOWNLOAD_USER_TEST);
        intent.putExtra(EXTRA_PARAM1, userCode);
        intent.putExtra(EXTRA_PARAM2, productCode);
        intent.putExtra(EXTRA_PARAM3, usergroup);
        context.startService(intent);
    }

    /**
     * User Lecture Schedule Download Service
     */
    public static void startActionStudentLectureDownload(Context context, String userCode, String productCode, String usergroup) {
        // userCode and usergroup go to the server; productCode is used only in the preference key.
        Intent intent = new Intent(context, MTDataDownlaodService.class);
        intent.setAction(ACTION_DOWNLOAD_USER_LECTURE_SCHEDULE);
        intent.putExtra(EXTRA_PARAM1, userCode);
        intent.putExtra(EXTRA_PARAM2, productCode);
        intent.putExtra(EXTRA_PARAM3, usergroup);
        context.startService(intent);
    }

    /**
     * User Test Activation Details
     */
    public static void startActionStudentTestActivationDownload(Context context, String userCode, String productCode, String usergroup) {
        // Same extras layout as the other downloads; userCode and usergroup are sent, and
        // productCode only names the preference key.
        Intent intent = new Intent(context, MTDataDownlaodService.class);
        intent.setAction(ACTION_DOWNLOAD_USER_TEST_ACTIVATION);
        intent.putExtra(EXTRA_PARAM1, userCode);
        intent.putExtra(EXTRA_PARAM2, productCode);
        intent.putExtra(EXTRA_PARAM3, usergroup);
        context.startService(intent);
    }

    /**
     * User Lecture attendance upload
     */
    public static void startActionStudentLectureUpload(Context context, String lectureCode, String productCode, String userCode) {
        // Unlike the other uploads, productCode is passed on to the server call together with each
        // lecture row.
        Intent intent = new Intent(context, MTDataDownlaodService.class);
        intent.setAction(ACTION_UPLOAD_USER_LECTURE);
        intent.putExtra(EXTRA_PARAM1, lectureCode);
        intent.putExtra(EXTRA_PARAM2, productCode);
        intent.putExtra(EXTRA_PARAM3, userCode);
        context.startService(intent);
    }

    /**
     * The object goes into the intent as a single extra, and onHandleIntent reads it back with
     * getSerializableExtra.
     */
    public static void startActionUploadGamificationData(Context context, GamificationVo vo) {
        Intent intent = new Intent(context, MTDataDownlaodService.class);
        intent.setAction(ACTION_UPLOAD_GAMIFICATION_DATA);
        intent.putExtra(EXTRA_PARAM1, vo);
        context.startService(intent);
    }
    

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or an action with no branch below does nothing. Each handler starts a
        // request or an AsyncTask and returns, so the outcome arrives later through the listeners.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_TEST_DETAIL.equals(action)) {
                final String param1 = intent.getStringExtra(EXTRA_PARAM1);
                final String param2 = intent.getStringExtra(EXTRA_PARAM2);
                final String param3 = intent.getStringExtra(EXTRA_PARAM3);
                handleActionTest(param1, param2, param3);
            } else if (ACTION_UPLOAD_USER_ACTIVITY.equals(action)) {
                final String param1 = intent.getStringExtra(EXTRA_PARAM1);
                final String param2 = intent.getStringExtra(EXTRA_PARAM2);
                final String param3 = intent.getStringExtra(EXTRA_PARAM3);
                handleActionUploadUserActivity(param1, param2, param3);

            } else if (ACTION_UPLOAD_USER_LECTURE.equals(action)) {
                final String param1 = intent.getStringExtra(EXTRA_PARAM1);
                final String param2 = intent.getStringExtra(EXTRA_PARAM2);
                final String param3 = intent.getStringExtra(EXTRA_PARAM3);
                handleActionUploadUserLecture(param1, param2, param3);
            } else if (ACTION_UPLOAD_USER_TEST.equals(action)) {
                final String param1 = intent.getStringExtra(EXTRA_PARAM1);
                final String param2 = intent.getStringExtra(EXTRA_PARAM2);
                final String param3 = intent.getStringExtra(EXTRA_PARAM3);
                handleActionUploadUserTest(param1, param2, param3);
            } else if (ACTION_DOWNLOAD_USER_CONTENTSTRUCTURE.equals(action)) {
                final String param1 = intent.getStringExtra(EXTRA_PARAM1);
                final String param2 = intent.getStringExtra(EXTRA_PARAM2);
                final String param3 = intent.getStringExtra(EXTRA_PARAM3);
                handleActionDownloadContentStructure(param1, param2, param3);
            } else if (ACTION_DOWNLOAD_USER_LECTURE_SCHEDULE.equals(action)) {
                final String param1 = intent.getStringExtra(EXTRA_PARAM1);
                final String param2 = intent.getStringExtra(EXTRA_PARAM2);
                final String param3 = intent.getStringExtra(EXTRA_PARAM3);
                handleActionDownloadLectureSchedule(param1, param2, param3);
            } else if (ACTION_DOWNLOAD_USER_TEST.equals(action)) {
                final String param1 = intent.getStringExtra(EXTRA_PARAM1);
                final String param2 = intent.getStringExtra(EXTRA_PARAM2);
                final String param3 = intent.getStringExtra(EXTRA_PARAM3);
                handleActionDownloadTest(param1, param2, param3);
            } else if (ACTION_DOWNLOAD_USER_TEST_ACTIVATION.equals(action)) {
                final String param1 = intent.getStringExtra(EXTRA_PARAM1);
                final String param2 = intent.getStringExtra(EXTRA_PARAM2);
                final String param3 = intent.getStringExtra(EXTRA_PARAM3);
                handleActionTestActivation(param1, param2, param3);
            } else if (ACTION_UPLOAD_GAMIFICATION_DATA.equals(action)) {
                // getSerializableExtra returns null if the extra is absent, and the cast needs the
                // stored value to be a GamificationVo.
                GamificationVo vo = (GamificationVo) intent.getSerializableExtra(EXTRA_PARAM1);
                handleActionGamification(vo);
            }

        }
    }
    

    /**
     * Whichever way the request ends, the object is written to the course database and its event
     * sequence saved. The only difference is the IsSynced flag, so a failed upload still leaves a
     * local record marked unsynced.
     */
    private void handleActionGamification(final GamificationVo vo) {
        ServiceContoller.getInstance(MTDataDownlaodService.this).getServiceAdapter().uploadUserGamificationData(vo, MTConstants.SERVICETYPES.UPLOAD_GAMIFICTAION_DATA, new IServiceResponseListener() {
            @Override
            public void requestCompleted(IServiceResponse serviceResponse) {
                // The flag is set before the insert so that the stored row records the successful
                // upload.
                vo.setIsSynced(true);
                String mProductDatabaseName = Utility.getProductDatabaseName(getApplicationContext());
                DatabaseController.getInstance(getApplicationContext()).getCourseDBManager(mProductDatabaseName, false).insertGamificationData(vo);
                // Stores the last handled event sequence under a fixed key that does not depend on
                // user or product.
                MTPreferenceUtils.putInt("pref_key_gamification_event_seq", vo.getEventSeq(), getApplicationContext());
            }

            @Override
            public void requestErrorOccured(IServiceResponse serviceResponse) {
                // A failed upload is still persisted, flagged as unsynced.
                vo.setIsSynced(false);
                String mProductDatabaseName = Utility.getProductDatabaseName(getApplicationContext());
                DatabaseController.getInstance(getApplicationContext()).getCourseDBManager(mProductDatabaseName, false).insertGamificationData(vo);
                MTPreferenceUtils.putInt("pref_key_gamification_event_seq", vo.getEventSeq(), getApplicationContext());
            }
        });
    }

    private void handleActionTestActivation(String userCode, String productCode, String usergroup) {
        // Builds the key from userCode and productCode; for example "U1" and "P9" give
        // "U1_P9_test_activation". The value is "" when nothing has been stored yet.
        String lastSyncTime = MTPreferenceUtils.getString(String.format("%1$s_%2$s_test_activation", userCode, productCode),
                "", this);

        // The request receives the stored sync time, userCode and usergroup; productCode is not
        // sent.
        ServiceContoller.getInstance(this).getServiceAdapter().getTestActivation(lastSyncTime, userCode, usergroup, null, MTConstants.SERVICETYPES.USER_TEST_ACTIVATION_DETAILS,
                new IServiceResponseListener() {
                    @Override
                    public void requestCompleted(IServiceResponse iServiceResponse) {
                        // Errors below are ignored, so the test-activation diff preference is
                        // reset only after a successful response has been saved.
                        new DoDataSavingTask(MTConstants.SERVICETYPES.USER_TEST_ACTIVATION_DETAILS).execute(iServiceResponse);
                    }

                    @Override
                    public void requestErrorOccured(IServiceResponse iServiceResponse) {
                    }
                });
    }

    private void handleActionDownloadTest(String userCode, String productCode, String usergroup) {
        // Same key as handleActionTest, for example "U1_P9_test". In this class it is written only
        // when the temporary test value is promoted in DoDataSavingTask.onPostExecute.
        String lastSyncTime = MTPreferenceUtils.getString(String.format("%1$s_%2$s_test", userCode, productCode), "", this);
        // Passes usergroup in the second slot and empty strings for the user and product slots.
        // handleActionTest instead fills those slots with testCode, userCode and productCode.
        ServiceContoller.getInstance(this).getServiceAdapter().getTestDetails(lastSyncTime, usergroup, null, "", "", MTConstants.SERVICETYPES.USER_TEST_DETAILS, new IServiceResponseListener() {
            @Override
            public void requestCompleted(IServiceResponse iServiceResponse) {
                new DoDataSavingTask(MTConstants.SERVICETYPES.USER_TEST_DETAILS).execute(iServiceResponse);
            }

            @Override
            public void requestErrorOccured(IServiceResponse iServiceResponse) {
            }
        });

    }

    private void handleActionDownloadLectureSchedule(String userCode, String productCode, String usergroup) {
        // Key form "<user>_<product>_lecture_schedule", read with "" as the default.
        String lastSyncTime = MTPreferenceUtils.getString(String.format("%1$s_%2$s_lecture_schedule", userCode, productCode), "", this);

        ServiceContoller.getInstance(this).getServiceAdapter().getUserLectureScheduleDetails(lastSyncTime, userCode, usergroup, null, MTConstants.SERVICETYPES.USER_LECTURE_SCHEDULE_DETAILS,
                new IServiceResponseListener() {
                    @Override
                    public void requestCompleted(IServiceResponse iServiceResponse) {
                        // The saved schedule result is ignored afterwards; onPostExecute only
                        // resets the lecture-schedule diff preference.
                        new DoDataSavingTask(MTConstants.SERVICETYPES.USER_LECTURE_SCHEDULE_DETAILS).execute(iServiceResponse);
                    }

                    @Override
                    public void requestErrorOccured(IServiceResponse iServiceResponse) {

                    }
                });
    }

    private void handleActionDownloadContentStructure(String userCode, String productCode, String usergroup) {
        // Key form "<user>_<product>_content_structure", read with "" as the default.
        String lastSyncTime = MTPreferenceUtils.getString(String.format("%1$s_%2$s_content_structure", userCode, productCode), "", this);
        // With no stored sync time the method returns without making a request.
        if (!lastSyncTime.isEmpty()) {
            ServiceContoller.getInstance(this).getServiceAdapter().getContentStructure(lastSyncTime, usergroup, productCode, null, MTConstants.SERVICETYPES.USER_CONTENT_STRUCTURE,
                    new IServiceResponseListener() {
                        @Override
                        public void requestCompleted(IServiceResponse iServiceResponse) {
                            // productCode is sent along with usergroup and the sync time, unlike
                            // the lecture and activation downloads.
                            new DoDataSavingTask(MTConstants.SERVICETYPES.USER_CONTENT_STRUCTURE).execute(iServiceResponse);
                        }

                        @Override
                        public void requestErrorOccured(IServiceResponse iServiceResponse) {

                        }
                    });
        }
    }

    /**
     * Reads the pending test rows off the main thread, then sends each row as a separate request.
     * Each success gets its own DoDataSavingTask, which marks that row synced.
     */
    private void handleActionUploadUserTest(final String testCode, final String productCode, final String userCode) {

        new AsyncTask<Void, Void, ArrayList<UserActivityTestDetailVo>>() {

            @Override
            protected ArrayList<UserActivityTestDetailVo> doInBackground(Void... voids) {
                String mProductDatabaseName = Utility.getProductDatabaseName(getApplicationContext());
                // The database name comes from the application context, while the controller is
                // obtained with the base context.
                return DatabaseController.getInstance(getBaseContext()).getCourseDBManager(mProductDatabaseName, false).getStudentTestDetails(userCode, testCode);
            }

            @Override
            protected void onPostExecute(ArrayList<UserActivityTestDetailVo> userActivityTestDetailVos) {
                super.onPostExecute(userActivityTestDetailVos);
                // One request per row; an empty list sends nothing and leaves the test-score diff
                // preference as it is.
                for (UserActivityTestDetailVo vo : userActivityTestDetailVos) {
                    // The row goes with the request. DoDataSavingTask later casts the response to
                    // ResSendUserTestDetails to get this same row back for the sync-status update.
                    ServiceContoller.getInstance(getBaseContext()).getServiceAdapter().sendTestActivityDetails(vo, MTConstants.SERVICETYPES.USER_SEND_TEST_DETAILS,
                            new IServiceResponseListener() {
                                @Override
                                public void requestCompleted(IServiceResponse iServiceResponse) {
                                    new DoDataSavingTask(MTConstants.SERVICETYPES.USER_SEND_TEST_DETAILS).execute(iServiceResponse);
                                }

                                @Override
                                public void requestErrorOccured(IServiceResponse iServiceResponse) {
                                }
                            });
                }
            }
        }.execute();
    }

    /**
     * Same shape as the test upload: rows are loaded in the background and each is sent on its
     * own, with productCode added to every request.
     */
    private void handleActionUploadUserLecture(final String lectureCode, final String productCode, final String userCode) {

        new AsyncTask<Void, Void, ArrayList<UserActivityLectureDetailVo>>() {

            @Override
            protected ArrayList<UserActivityLectureDetailVo> doInBackground(Void... voids) {
                String mProductDatabaseName = Utility.getProductDatabaseName(getApplicationContext());
                return DatabaseController.getInstance(getBaseContext()).getCourseDBManager(mProductDatabaseName, false).getLectureDetails(userCode, lectureCode);
            }

            @Override
            protected void onPostExecute(ArrayList<UserActivityLectureDetailVo> userActivityLectureDetailVos) {
                super.onPostExecute(userActivityLectureDetailVos);
                for (UserActivityLectureDetailVo vo : userActivityLectureDetailVos) {
                    // DoDataSavingTask marks the attendance row synced using the response's
                    // request id.
                    ServiceContoller.getInstance(getBaseContext()).getServiceAdapter().sendStudentLectureActivityDetails(vo, productCode, MTConstants.SERVICETYPES.USER_SEND_LECTURE_ATTENDANCE_DETAILS,
                            new IServiceResponseListener() {
                                @Override
                                public void requestCompleted(IServiceResponse iServiceResponse) {
                                    new DoDataSavingTask(MTConstants.SERVICETYPES.USER_SEND_LECTURE_ATTENDANCE_DETAILS).execute(iServiceResponse);
                                }

                                @Override
                                public void requestErrorOccured(IServiceResponse iServiceResponse) {

                                }
                            });
                }
            }
        }.execute();
    }

    /**
     * Downloads details for one test. It shares the "<user>_<product>_test" sync key and the
     * USER_TEST_DETAILS saving path with handleActionDownloadTest, so in an offline product it
     * also starts question downloads for the returned tests.
     */
    private void handleActionTest(String testCode, String userCode, String productCode) {
        String lastSyncTime = MTPreferenceUtils.getString(String.format("%1$s_%2$s_test", userCode, productCode), "", this);
        ServiceContoller.getInstance(this).getServiceAdapter().getTestDetails(lastSyncTime, testCode, null, userCode, productCode, MTConstants.SERVICETYPES.USER_TEST_DETAILS, new IServiceResponseListener() {
            @Override
            public void requestCompleted(IServiceResponse iServiceResponse) {
                new DoDataSavingTask(MTConstants.SERVICETYPES.USER_TEST_DETAILS).execute(iServiceResponse);
            }

            @Override
            public void requestErrorOccured(IServiceResponse iServiceResponse) {

            }
        });

    }



    /**
     * Loads the content-access rows for userCode and contentCode in the background, then sends
     * each as a separate request whose success marks that row synced.
     */
    private void handleActionUploadUserActivity(final String contentCode, final String productCode, final String userCode) {

        new AsyncTask<Void, Void, ArrayList<UserActivityContentDetailVo>>() {

            @Override
            protected ArrayList<UserActivityContentDetailVo> doInBackground(Void... voids) {
                String mProductDatabaseName = Utility.getProductDatabaseName(getApplicationContext());
                return DatabaseController.getInstance(getBaseContext()).getCourseDBManager(mProductDatabaseName, false)
                        .getStudentActivityDetails(userCode, contentCode);
            }

            @Override
            protected void onPostExecute(ArrayList<UserActivityContentDetailVo> userActivityContentDetailVos) {
                super.onPostExecute(userActivityContentDetailVos);
                // An empty result sends nothing, so the activity-upload diff preference is not
                // reset.
                if (userActivityContentDetailVos.size() > 0) {
                    for (UserActivityContentDetailVo vo : userActivityContentDetailVos) {

                        ServiceContoller.getInstance(getBaseContext()).getServiceAdapter().sendContentAccessDetails(vo, MTConstants.SERVICETYPES.USER_SEND_CONTENT_ACCESS_DETAILS, new IServiceResponseListener() {
                            @Override
                            public void requestCompleted(IServiceResponse iServiceResponse) {
                                new DoDataSavingTask(MTConstants.SERVICETYPES.USER_SEND_CONTENT_ACCESS_DETAILS).execute(iServiceResponse);
                            }

                            @Override
                            public void requestErrorOccured(IServiceResponse iServiceResponse) {

                            }
                        });

                    }
                }

            }
        }.execute();
    }


    /**
     * Returns true only when the object is a JSONObject that has the key. Any other type,
     * including null, fails instanceof and yields false.
     */
    private boolean checkKeyExists(Object object, String key) {

        if (object instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) object;
            return jsonObject.has(key);
        }
        return false;

    }

    /**
     * One instance per server response. doInBackground stores or applies the response according to
     * mServiecType, and onPostExecute then updates preferences for that same type. As an inner
     * class it reads and writes the service's mTestListSize and uses the service's contexts.
     */
    public class DoDataSavingTask extends AsyncTask<IServiceResponse, Void, Object> {

        /**
         * Chooses both the background branch and the follow-up branch, so a type missing from
         * either switch skips that stage.
         */
        MTConstants.SERVICETYPES mServiecType;
        String mResponse;

        public DoDataSavingTask(MTConstants.SERVICETYPES type) {
            mServiecType = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(IServiceResponse... params) {
            // Looked up once per task, even by the branches that do not touch the course database.
            String mProductDatabaseName = Utility.getProductDatabaseName(getApplicationContext());
            switch (mServiecType) {
                case USER_TEST_DETAILS:
                    // In an offline product, onPostExecute casts this return value to
                    // ArrayList<TestVo>, so it must stay a list of that type.
                    return new Robohelper().setUserTestDetails(params[0].getMessage(), getBaseContext());
                case USER_SEND_CONTENT_ACCESS_DETAILS:
                    try {
                        // The message is parsed as JSON. isNull is true both when "Success" is
                        // missing and when it is JSON null. For example
                        // {"Success":true,"OldSummaryID":"42"} marks the row synced and rewrites
                        // the summary id, while {"Success":null} changes nothing.
                        JSONObject innerObj = new JSONObject(params[0].getMessage());
                        if (!(innerObj.isNull("Success"))) {
                            // The cast needs the adapter to return a GenericServiceResponse for
                            // this service type; its third message value is passed to the summary
                            // update below.
                            GenericServiceResponse response = (GenericServiceResponse) params[0];
                            String summaryID = "";
                            summaryID = Utility.checkKeyExists(innerObj, "OldSummaryID") ? innerObj.getString("OldSummaryID") : "";

                            // Sets IsSync on the individual activity row whose id equals the
                            // response's request id, which ties the reply to the row that was
                            // sent.
                            DatabaseController.getInstance(getBaseContext()).getCourseDBManager(mProductDatabaseName, false)
                                    .updateSyncStatus("StudentContentActivityIndividualDetails", "StudentContentActivityIndividualId", params[0].getRequestId(), "IsSync");
                            // The summary id is rewritten only when the reply carried a non-empty
                            // OldSummaryID.
                            if (!summaryID.isEmpty()) {
                                DatabaseController.getInstance(getBaseContext()).getCourseDBManager(mProductDatabaseName, false)
                                        .updateSummeryID("StudentContentActivitySummaryDetails", "StudentContentActivitySummaryId", response.getResponseMessageTypeThree(), "StudentContentActivitySummaryId", summaryID);

                            }
                        }
                    } catch (JSONException ex) {
                        // After a parse failure the method still returns null, and onPostExecute
                        // still resets the activity-upload diff preference.
                        ex.printStackTrace();
                    }
                    break;
                case USER_SEND_TEST_DETAILS:
                    // The response type carries the row that was sent, so the sync update applies
                    // to exactly that row.
                    ResSendUserTestDetails responseMTUser = (ResSendUserTestDetails) params[0];
                    UserActivityTestDetailVo vo = responseMTUser.getUserActivityTestDetail();
                    try {
                        JSONObject innerObj = new JSONObject(responseMTUser.getMessage());
                        if (!(innerObj.isNull("Success"))) {
                            String summaryID = "";
                            summaryID = Utility.checkKeyExists(innerObj, "OldSummaryID") ? innerObj.getString("OldSummaryID") : "";
                            // summaryID is "" when the reply had no OldSummaryID, and it is passed
                            // through unchanged.
                            DatabaseController.getInstance(getBaseContext()).getCourseDBManager(mProductDatabaseName, false).updateSyncStatusOfObjectiveTest(vo, summaryID);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case USER_SEND_LECTURE_ATTENDANCE_DETAILS:
                    // Declared at switch level. It does not clash with the innerObj variables of
                    // the earlier cases because those are scoped to their own try blocks.
                    JSONObject innerObj = null;
                    try {
                        innerObj = new JSONObject(params[0].getMessage());
                        if (!(innerObj.isNull("Success"))) {
                            // Marks the attendance row whose id equals the response's request id,
                            // in its IsSync column.
                            DatabaseController.getInstance(getBaseContext()).getCourseDBManager(mProductDatabaseName, false).
                                    updateSyncStatus("StudentLectureAttendanceDetails", "StudentLectureAttendanceDetailsId", params[0].getRequestId(), "IsSync");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case USER_CONTENT_STRUCTURE:
                    // The download cases below return Robohelper's result, but onPostExecute
                    // ignores it for these types and only resets their diff preferences.
                    return new Robohelper().setCourseStructure(params[0].getMessage(), getBaseContext());
                case USER_LECTURE_SCHEDULE_DETAILS:
                    return new Robohelper().setUserLectureDetails(params[0].getMessage(), getBaseContext());
                case USER_TEST_ACTIVATION_DETAILS:
                    return new Robohelper().setUserTestActivationDetails(params[0].getMessage(), getBaseContext());
                case USER_TEST_QUESTION_DETAILS:
                    // Stores the questions of one test without returning a result. The matching
                    // onPostExecute branch then counts this test as finished.
                    new Robohelper().setUserTestQuestionData(params[0].getMessage(), "", 0, MTConstants.SERVICETYPES.USER_TEST_QUESTION_DETAILS, false, getBaseContext());
                    break;
            }
            // Reached by the upload and question branches, and by any type with no case above.
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // Runs after every doInBackground return, including the null returns from failed
            // parses, so the preference updates below do not depend on whether the database was
            // changed.
            switch (mServiecType) {
                case USER_TEST_DETAILS:
                    // The branch depends on whether the current product is online.
                    if (!Utility.isProductOnline(getBaseContext())) {
                        // Offline product: fetch the questions of every downloaded test
                        ArrayList<TestVo> mTestList = (ArrayList<TestVo>) o;
                        // With an empty list no question downloads start and the sync key is not
                        // promoted.
                        if (mTestList.size() > 0) {
                            // The counter is set before any request starts, so early results
                            // decrement from the full count.
                            mTestListSize = mTestList.size();
                            for (int i = 0; i < mTestList.size(); i++) {
                                // The first argument is a progress label. For i = 1 of 3 it reads
                                // "Downloading Test  2 of 3", with two spaces kept after "Test".
                                ServiceContoller.getInstance(getBaseContext()).getServiceAdapter().getTestQuestionDetails("Downloading Test  " + (i + 1) + " of " + mTestList.size(),
                                        mTestList.get(i).getTestCode(),
                                        MTConstants.SERVICETYPES.USER_TEST_QUESTION_DETAILS, new IServiceResponseListener() {
                                            @Override
                                            public void requestCompleted(IServiceResponse iServiceResponse) {
                                                // The nested task stores the questions and then
                                                // decrements the counter in its own onPostExecute.
                                                new DoDataSavingTask(MTConstants.SERVICETYPES.USER_TEST_QUESTION_DETAILS).execute(iServiceResponse);
                                            }

                                            @Override
                                            public void requestErrorOccured(IServiceResponse iServiceResponse) {
                                                // A failed test download still counts down, so one
                                                // error does not hold back the promotion once the
                                                // other results are in.
                                                mTestListSize--;
                                                if (mTestListSize <= 0) {
                                                    // The "<user>_<product>_temp_test" value becomes the
                                                    // real test sync time, and the test-download diff
                                                    // resets to 0. An empty temp value leaves both
                                                    // preferences unchanged.
                                                    String temp_key = MTPreferenceUtils.getString(String.format("%1$s_%2$s_temp_test", Utility.getUserCode(getBaseContext()), Utility.getProductCode(getBaseContext())), "", getBaseContext());
                                                    if (!temp_key.isEmpty()) {
                                                        MTPreferenceUtils.putString(String.format("%1$s_%2$s_test", Utility.getUserCode(getBaseContext()), Utility.getProductCode(getBaseContext())), temp_key, getBaseContext());
                                                        MTPreferenceUtils.putInt(String.format("%1$s_%2$s_pref_key_test_download_diff", Utility.getUserCode(getBaseContext()), Utility.getProductCode(getBaseContext())), 0, getBaseContext());
                                                    }
                                                }
                                            }
                                        });

                            }
                        }
                    } else {
                        // Online products download no questions. From an initial 0 the counter
                        // goes to -1, which meets the condition at once, so the temp value is
                        // promoted right away.
                        mTestListSize--;
                        if (mTestListSize <= 0) {
                            String temp_key = MTPreferenceUtils.getString(String.format("%1$s_%2$s_temp_test", Utility.getUserCode(getBaseContext()), Utility.getProductCode(getBaseContext())), "", getBaseContext());
                            if (!temp_key.isEmpty()) {
                                MTPreferenceUtils.putString(String.format("%1$s_%2$s_test", Utility.getUserCode(getBaseContext()), Utility.getProductCode(getBaseContext())), temp_key, getBaseContext());
                                MTPreferenceUtils.putInt(String.format("%1$s_%2$s_pref_key_test_download_diff", Utility.getUserCode(getBaseContext()), Utility.getProductCode(getBaseContext())), 0, getBaseContext());
                            }
                        }
                    }
                    break;
                case USER_SEND_CONTENT_ACCESS_DETAILS:
                    // Each upload and download type resets its own diff preference. These keys use
                    // the user and product codes from Utility, not the codes that came with the
                    // intent.
                    MTPreferenceUtils.putInt(String.format("%1$s_%2$s_pref_key_activity_upload_diff", Utility.getUserCode(getBaseContext()), Utility.getProductCode(getBaseContext())), 0, getBaseContext());
                    break;
                case USER_SEND_TEST_DETAILS:
                    // Reset once for every successful test-row response, including the responses
                    // where no row was marked synced.
                    MTPreferenceUtils.putInt(String.format("%1$s_%2$s_pref_key_test_score_upload_diff", Utility.getUserCode(getBaseContext()), Utility.getProductCode(getBaseContext())), 0, getBaseContext());
                    break;
                case USER_SEND_LECTURE_ATTENDANCE_DETAILS:
                    MTPreferenceUtils.putInt(String.format("%1$s_%2$s_pref_key_lecture_upload_diff", Utility.getUserCode(getBaseContext()), Utility.getProductCode(getBaseContext())), 0, getBaseContext());
                    break;
                case USER_CONTENT_STRUCTURE:
                    // Reached only after a content-structure request succeeded, which itself
                    // requires an existing sync time.
                    MTPreferenceUtils.putInt(String.format("%1$s_%2$s_pref_key_content_structure_download_diff", Utility.getUserCode(getBaseContext()), Utility.getProductCode(getBaseContext())), 0, getBaseContext());
                    break;
                case USER_LECTURE_SCHEDULE_DETAILS:
                    MTPreferenceUtils.putInt(String.format("%1$s_%2$s_pref_key_lecture_schedule_download_diff", Utility.getUserCode(getBaseContext()), Utility.getProductCode(getBaseContext())), 0, getBaseContext());
                    break;
                case USER_TEST_ACTIVATION_DETAILS:
                    MTPreferenceUtils.putInt(String.format("%1$s_%2$s_pref_key_test_activation_download_diff", Utility.getUserCode(getBaseContext()), Utility.getProductCode(getBaseContext())), 0, getBaseContext());
                    break;
                case USER_TEST_QUESTION_DETAILS:
                    // Counts one finished question download. The result that brings the counter to
                    // zero or below promotes the temp value, in the same way as the error path
                    // above.
                    mTestListSize--;
                    if (mTestListSize <= 0) {
                        String temp_key = MTPreferenceUtils.getString(String.format("%1$s_%2$s_temp_test", Utility.getUserCode(getBaseContext()), Utility.getProductCode(getBaseContext())), "", getBaseContext());
                        if (!temp_key.isEmpty()) {
                            MTPreferenceUtils.putString(String.format("%1$s_%2$s_test", Utility.getUserCode(getBaseContext()), Utility.getProductCode(getBaseContext())), temp_key, getBaseContext());
                            MTPreferenceUtils.putInt(String.format("%1$s_%2$s_pref_key_test_download_diff", Utility.getUserCode(getBaseContext()), Utility.getProductCode(getBaseContext())), 0, getBaseContext());
                        }
                    }
                    break;
            }

        }
    }

}
