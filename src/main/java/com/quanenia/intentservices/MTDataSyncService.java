/*
 * Queues background sync work as intents and runs each kind on its own path: profile picture
 * upload, VNote upload, objective and dynamic test uploads, and fetching test details. Static
 * start methods put an action string and up to three string extras on an Intent, and
 * onHandleIntent reads the action on the IntentService worker thread and calls the matching
 * handler. Most handlers do their local reading in an AsyncTask, then send data through the
 * ServiceContoller adapter from onPostExecute. Successful replies go to DoDataSavingTask, which
 * switches on its service type to parse the JSON message and update local databases or
 * preferences. Failure callbacks do nothing, so local rows keep their state when a request fails.
 */
package com.quanenia.intentservices;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;

import com.quanenia.mtservicelib.R;
import com.quanenia.mtservicelib.controller.DatabaseController;
import com.quanenia.mtservicelib.controller.RoboAssesDatabaseController;
import com.quanenia.mtservicelib.controller.ServiceContoller;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.mtservicelib.responses.GenericServiceResponse;
import com.quanenia.mtservicelib.responses.ResSendDynamicTestDetails;
import com.quanenia.mtservicelib.responses.ResSendUserTestDetails;
import com.quanenia.mtservicelib.responses.ResUserTestDetails;
import com.quanenia.mtservicelib.valueobjects.DynamicTestIndividualVo;
import com.quanenia.mtservicelib.valueobjects.TestVo;
import com.quanenia.mtservicelib.valueobjects.UserActivityTestDetailVo;
import com.quanenia.mtservicelib.valueobjects.UserDynamicTestActivityVo;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;
import lorritra.valueobjects.VNotesVo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class MTDataSyncService extends IntentService {
    /**
     * Action strings tell onHandleIntent which handler to run; each start method below sets one of
     * them on its intent.
     */
    private static final String ACTION_TEST_DETAIL = "com.quanenia.mtrobomateplus.intentservices.action.TESTDETAILS";
    private static final String ACTION_UPLOAD_USER_TEST = "com.quanenia.mtrobomateplus.intentservices.action.UPLOADUSERTEST";
    private static final String ACTION_UPLOAD_USER_DYNAMIC_TEST = "com.quanenia.mtrobomateplus.intentservices.action.UPLOADUSERDYNAMICTEST";
    private static final String ACTION_UPLOAD_USER_PROFILEPIC = "com.quanenia.mtrobomateplus.intentservices.action.UPLOADUSERPROFILEPIC";
    private static final String ACTION_UPLOAD_USER_VNOTE = "com.quanenia.mtrobomateplus.intentservices.action.UPLOADUSERVNOTE";

    /**
     * The extra keys are positional: what PARAM1 to PARAM3 hold depends on the action, as each
     * start method and the matching branch of onHandleIntent show.
     */
    private static final String EXTRA_PARAM1 = "com.quanenia.mtrobomateplus.intentservices.extra.PARAM1";
    private static final String EXTRA_PARAM2 = "com.quanenia.mtrobomateplus.intentservices.extra.PARAM2";
    private static final String EXTRA_PARAM3 = "com.quanenia.mtrobomateplus.intentservices.extra.PARAM3";

    /**
     * The name passed to super names the worker thread on which the IntentService calls
     * onHandleIntent.
     */
    public MTDataSyncService() {
        super("MTDataSyncService");
    }

    /**
     * Queues a VNote upload; in handleActionVNoteUpload param1 becomes the information code,
     * param2 the user code and param3 the product content code. startService returns at once, and
     * the IntentService handles queued intents one at a time on its worker thread.
     */
    public static void startActionUploadVNoteData(Context context, String param1, String param2, String param3) {
        Intent intent = new Intent(context, MTDataSyncService.class);
        intent.setAction(MTDataSyncService.ACTION_UPLOAD_USER_VNOTE);
        intent.putExtra(MTDataSyncService.EXTRA_PARAM1, param1);
        intent.putExtra(MTDataSyncService.EXTRA_PARAM2, param2);
        intent.putExtra(MTDataSyncService.EXTRA_PARAM3, param3);
        context.startService(intent);
    }

    /**
     * Queues an objective test upload; onHandleIntent hands param1, param2 and param3 to
     * handleActionUploadUserTest as test code, product code and user code, in that order.
     */
    public static void startActionStudentTestUpload(Context context, String param1, String param2, String param3) {
        Intent intent = new Intent(context, MTDataSyncService.class);
        intent.setAction(MTDataSyncService.ACTION_UPLOAD_USER_TEST);
        intent.putExtra(MTDataSyncService.EXTRA_PARAM1, param1);
        intent.putExtra(MTDataSyncService.EXTRA_PARAM2, param2);
        intent.putExtra(MTDataSyncService.EXTRA_PARAM3, param3);
        context.startService(intent);
    }

    /**
     * Queues a dynamic test upload; the dispatcher reads back only param1, which must be a decimal
     * integer string because the handler parses it with Integer.parseInt as the online student
     * assignment id.
     */
    public static void startActionStudentDynamicTestUpload(Context context, String param1, String param2, String param3) {
        Intent intent = new Intent(context, MTDataSyncService.class);
        intent.setAction(MTDataSyncService.ACTION_UPLOAD_USER_DYNAMIC_TEST);
        intent.putExtra(MTDataSyncService.EXTRA_PARAM1, param1);
        intent.putExtra(MTDataSyncService.EXTRA_PARAM2, param2);
        intent.putExtra(MTDataSyncService.EXTRA_PARAM3, param3);
        context.startService(intent);
    }

    /**
     * Queues a profile picture upload from an image file path; only two extras are set, so PARAM3
     * is absent for this action.
     */
    public static void startActionProfilePicUpload(Context context, String path, String userCode) {
        Intent intent = new Intent(context, MTDataSyncService.class);
        intent.setAction(MTDataSyncService.ACTION_UPLOAD_USER_PROFILEPIC);
        intent.putExtra(MTDataSyncService.EXTRA_PARAM1, path);
        intent.putExtra(MTDataSyncService.EXTRA_PARAM2, userCode);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent, or an action that matches none of the five constants, falls through every
        // branch and does nothing.
        if (intent != null) {
            // Each branch reads the extras its start method wrote; an extra that was never put
            // arrives as null from getStringExtra.
            final String action = intent.getAction();
            if (ACTION_TEST_DETAIL.equals(action)) {
                final String param1 = intent.getStringExtra(EXTRA_PARAM1);
                final String param2 = intent.getStringExtra(EXTRA_PARAM2);
                final String param3 = intent.getStringExtra(EXTRA_PARAM3);
                handleActionTest(param1, param2, param3);
            } else if (ACTION_UPLOAD_USER_TEST.equals(action)) {
                final String param1 = intent.getStringExtra(EXTRA_PARAM1);
                final String param2 = intent.getStringExtra(EXTRA_PARAM2);
                final String param3 = intent.getStringExtra(EXTRA_PARAM3);
                handleActionUploadUserTest(param1, param2, param3);
            } else if (ACTION_UPLOAD_USER_DYNAMIC_TEST.equals(action)) {
                final String param1 = intent.getStringExtra(EXTRA_PARAM1);
                handleActionUploadUserDynamicTest(param1);
            } else if (ACTION_UPLOAD_USER_VNOTE.equals(action)) {
                final String param1 = intent.getStringExtra(EXTRA_PARAM1);
                final String param2 = intent.getStringExtra(EXTRA_PARAM2);
                final String param3 = intent.getStringExtra(EXTRA_PARAM3);
                handleActionVNoteUpload(param1, param2, param3);
            } else if (ACTION_UPLOAD_USER_PROFILEPIC.equals(action)) {
                final String param1 = intent.getStringExtra(EXTRA_PARAM1);
                final String param2 = intent.getStringExtra(EXTRA_PARAM2);
                handleActionProfilePicUpload(param1, param2);
            }
        }
    }

    /**
     * Encodes the image at path as JPEG then Base64 text, stores it in the student database,
     * caches it in preferences and uploads it. doInBackground returns the encoded string, or "" if
     * any step throws, and onPostExecute treats that empty string as the signal to skip the
     * preference write and the upload.
     */
    private void handleActionProfilePicUpload(final String path, final String userCOde) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {

                // Starts empty so that a throw before encoding finishes still leaves the
                // empty-string failure marker.
                String profileBlobData = "";

                try {
                    // Default options decode the whole image at full size with no sampling.
                    BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                    Bitmap bitmap = BitmapFactory.decodeFile(path, bmOptions);

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Quality 100 is the highest JPEG setting; the whole encoded image is held in
                    // memory in baos before conversion.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    byte[] b = baos.toByteArray();
                    // Base64.DEFAULT inserts line breaks into the output, and this exact string is
                    // what the database, the preference and the server all receive.
                    profileBlobData = Base64.encodeToString(b, Base64.DEFAULT);

                    // The database write happens on the background thread before the result is
                    // returned, so a failure here also yields "" and stops the upload.
                    DatabaseController.getInstance(MTDataSyncService.this.getApplicationContext()).getStudentDBManager(getResources().getString(R.string.student_db_name)).updateUserProfilePicData(userCOde, profileBlobData);

                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
                return profileBlobData;
            }

            @Override
            protected void onPostExecute(String profileBlobData) {
                super.onPostExecute(profileBlobData);

                // Only a non-empty string, meaning every background step succeeded, is cached
                // under pref_key_profile_image and sent.
                if (!TextUtils.isEmpty(profileBlobData)) {
                    MTPreferenceUtils.putString("pref_key_profile_image", profileBlobData, MTDataSyncService.this.getApplicationContext());

                    // Both listener methods are empty, so nothing local records whether the server
                    // accepted the picture.
                    ServiceContoller.getInstance(MTDataSyncService.this.getBaseContext()).
                            getServiceAdapter().sendProfilePicData(userCOde, profileBlobData, MTConstants.SERVICETYPES.USER_SEND_PROFILEPICDATA, new IServiceResponseListener() {
                        @Override
                        public void requestCompleted(IServiceResponse response) {

                        }

                        @Override
                        public void requestErrorOccured(IServiceResponse response) {

                        }
                    });

                }

            }
        }.execute(new Void[]{});
    }

    /**
     * Reads the VNotes for one product content item and user from the course database named by
     * Utility.getProductDatabaseName, then sends them all in one request along with the
     * information code. On success DoDataSavingTask marks each VNote id returned by the server as
     * synced.
     */
    private void handleActionVNoteUpload(final String informationCode, final String UserCode, final String ProductContentCode) {
        new AsyncTask<Void, Void, ArrayList<VNotesVo>>() {
            @Override
            protected ArrayList<VNotesVo> doInBackground(Void... voids) {
                String databasePrefrenceKey = Utility.getProductDatabaseName(MTDataSyncService.this.getApplicationContext());
                // getVNoteData takes the content code first and the user code second, the reverse
                // of this method's parameter order.
                return DatabaseController.getInstance(MTDataSyncService.this.getBaseContext()).getCourseDBManager(databasePrefrenceKey, false).getVNoteData(ProductContentCode, UserCode);
            }

            @Override
            protected void onPostExecute(ArrayList<VNotesVo> vNotesList) {
                super.onPostExecute(vNotesList);
                // The whole list goes in a single request, with the same service type that
                // DoDataSavingTask later switches on.
                ServiceContoller.getInstance(MTDataSyncService.this.getBaseContext()).getServiceAdapter().sendVNoteList(vNotesList, UserCode, informationCode, MTConstants.SERVICETYPES.USER_SEND_VNOTE_LIST, new IServiceResponseListener() {
                    @Override
                    public void requestCompleted(IServiceResponse response) {
                        // A new DoDataSavingTask is created per reply, since an AsyncTask instance
                        // can be executed only once; its JSON parsing and database updates run in
                        // doInBackground.
                        new DoDataSavingTask(MTConstants.SERVICETYPES.USER_SEND_VNOTE_LIST).execute(response);
                    }

                    @Override
                    public void requestErrorOccured(IServiceResponse response) {

                    }
                });
            }
        }.execute(new Void[]{});
    }

    /**
     * Uploads every stored activity detail record for one user and test, one request per record.
     * Each successful reply carries its record back, and DoDataSavingTask uses it to mark that
     * record as synced; a failed request leaves the record as it was.
     */
    private void handleActionUploadUserTest(final String testCode, final String productCode, final String usercode) {
        new AsyncTask<Void, Void, ArrayList<UserActivityTestDetailVo>>() {
            @Override
            protected ArrayList<UserActivityTestDetailVo> doInBackground(Void... voids) {
                String databasePrefrenceKey = Utility.getProductDatabaseName(MTDataSyncService.this.getApplicationContext());
                // getStudentTestDetails takes the user code before the test code.
                return DatabaseController.getInstance(MTDataSyncService.this.getBaseContext()).getCourseDBManager(databasePrefrenceKey, false).getStudentTestDetails(usercode, testCode);
            }

            @Override
            protected void onPostExecute(ArrayList<UserActivityTestDetailVo> activityTestDetailVos) {
                super.onPostExecute(activityTestDetailVos);
                // Requests are issued in a loop without waiting on earlier replies; each reply is
                // saved by its own DoDataSavingTask.
                for (UserActivityTestDetailVo activityTestDetailVo : activityTestDetailVos) {
                    ServiceContoller.getInstance(MTDataSyncService.this.getBaseContext()).getServiceAdapter().sendTestActivityDetails(activityTestDetailVo, MTConstants.SERVICETYPES.USER_SEND_TEST_DETAILS, new IServiceResponseListener() {
                        @Override
                        public void requestCompleted(IServiceResponse response) {
                            new DoDataSavingTask(MTConstants.SERVICETYPES.USER_SEND_TEST_DETAILS).execute(response);
                        }

                        @Override
                        public void requestErrorOccured(IServiceResponse response) {

                        }
                    });
                }
            }
        }.execute(new Void[]{});
    }

    /**
     * Uploads the dynamic test rows stored for one online student assignment, picking the endpoint
     * for each row from its individual record.
     */
    private void handleActionUploadUserDynamicTest(final String onlineStudentAssignmentID) {

        new AsyncTask<Void, Void, ArrayList<UserDynamicTestActivityVo>>() {

            @Override
            protected ArrayList<UserDynamicTestActivityVo> doInBackground(Void... params) {

                // Integer.parseInt throws NumberFormatException for null or non-numeric text, so
                // the extra must hold a plain integer.
                return RoboAssesDatabaseController.getInstance(getBaseContext()).
                        getRoboAssesDBManager(getResources().getString(R.string.roboasses_db_name)).getDynamicTestActivityDataForSync(Integer.parseInt(onlineStudentAssignmentID));
            }

            @Override
            protected void onPostExecute(ArrayList<UserDynamicTestActivityVo> userDynamicTestActivityVos) {
                super.onPostExecute(userDynamicTestActivityVos);

                // Each row holds one individual test record and its question list, and both are
                // sent together whichever endpoint is chosen.
                for (UserDynamicTestActivityVo activityVo : userDynamicTestActivityVos) {

                    // Rows whose test shows all questions on one page go to the OMR endpoint; all
                    // others go to the regular dynamic test endpoint.
                    if (activityVo.getmIndividualVO().getIsShowQuestionInSinglePage()) {
                        ServiceContoller.getInstance(MTDataSyncService.this.getBaseContext()).getServiceAdapter().sendOMRDynamicTestDetails(activityVo.getmIndividualVO(), activityVo.getmQuestionList(), MTConstants.SERVICETYPES.USER_SEND_OMR_DYNAMIC_TEST_DETAILS, new IServiceResponseListener() {

                            @Override
                            public void requestCompleted(IServiceResponse response) {

                                // USER_SEND_OMR_DYNAMIC_TEST_DETAILS shares a case with
                                // USER_SEND_DYNAMIC_TEST_DETAILS in DoDataSavingTask, so replies
                                // from both endpoints are saved the same way.
                                new DoDataSavingTask(MTConstants.SERVICETYPES.USER_SEND_OMR_DYNAMIC_TEST_DETAILS).execute(response);
                            }

                            @Override
                            public void requestErrorOccured(IServiceResponse response) {

                            }
                        });
                    } else {

                        ServiceContoller.getInstance(MTDataSyncService.this.getBaseContext()).getServiceAdapter().sendDynamicTestDetails(activityVo.getmIndividualVO(), activityVo.getmQuestionList(), MTConstants.SERVICETYPES.USER_SEND_DYNAMIC_TEST_DETAILS, new IServiceResponseListener() {

                            @Override
                            public void requestCompleted(IServiceResponse response) {

                                new DoDataSavingTask(MTConstants.SERVICETYPES.USER_SEND_DYNAMIC_TEST_DETAILS).execute(response);
                            }

                            @Override
                            public void requestErrorOccured(IServiceResponse response) {

                            }
                        });
                    }
                }
            }
        }.execute();
    }

    /**
     * Requests test details changed since the last stored update time.
     */
    private void handleActionTest(String testCode, String usercode, String productCode) {


        // The time is read under a key built as usercode_productCode_test, so usercode U7 and
        // productCode P2 read U7_P2_test, and "" is sent when nothing is stored yet.
        // DoDataSavingTask writes the next time under the same pattern built from the reply's user
        // and product codes, so those must match these for later requests to pick up the stored
        // time.
        ServiceContoller.getInstance(this).getServiceAdapter().getTestDetails(MTPreferenceUtils.getString(String.format("%1$s_%2$s_test", usercode, productCode), "", this), testCode, null, usercode, productCode, MTConstants.SERVICETYPES.USER_TEST_DETAILS, new IServiceResponseListener() {
            @Override
            public void requestCompleted(IServiceResponse response) {
                // The reply is parsed and written to the course database off this callback, in the
                // task's doInBackground.
                new DoDataSavingTask(MTConstants.SERVICETYPES.USER_TEST_DETAILS).execute(response);
            }

            @Override
            public void requestErrorOccured(IServiceResponse response) {

            }
        });

    }

    /**
     * Saves one successful server reply in doInBackground; the service type given to the
     * constructor picks the parser and database update. Each case casts serviceResponse[0] to a
     * fixed response class, so the type must match the response passed to execute, and only the
     * first response is read.
     */
    public class DoDataSavingTask extends AsyncTask<IServiceResponse, Void, Object> {
        /**
         * Set once in the constructor and read by both doInBackground and onPostExecute.
         */
        MTConstants.SERVICETYPES mServiecType;
        String mResponse;

        public DoDataSavingTask(MTConstants.SERVICETYPES serviceType) {
            this.mServiecType = serviceType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(IServiceResponse... serviceResponse) {
            // Resolved once per task; every course-database case below opens its manager with this
            // name.
            String databasePrefrenceKey = Utility.getProductDatabaseName(getApplicationContext());

            switch (mServiecType) {
                case USER_TEST_DETAILS:
                    // The message is a JSON object that may hold "add" and "upd" arrays of test
                    // objects, a "del" array of test codes and a "ludt" last update time; any of
                    // these may be missing.
                    ResUserTestDetails resUserTestDetails = (ResUserTestDetails) serviceResponse[0];
                    ArrayList<TestVo> mTestVolist = new ArrayList<TestVo>();
                    boolean isEmpty = true;
                    try {
                        JSONObject mainObject = new JSONObject(resUserTestDetails.getMessage());

                        // isNull is true both for a missing key and for a JSON null, so either
                        // skips this block.
                        if (!mainObject.isNull("add")) {
                            JSONArray jsonArray = mainObject.getJSONArray("add");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Each field is copied only when its key is present, leaving
                                // TestVo defaults for the rest; the boolean fields and
                                // PaperTotalDuration use typed getters that throw JSONException on
                                // values they cannot convert.
                                TestVo testVo = new TestVo();
                                if (checkKeyExists(jsonObject, "TestTypeCode"))
                                    testVo.setTestTypeCode(jsonObject.getString("TestTypeCode"));
                                if (checkKeyExists(jsonObject, "SubjectiveTestHtml"))
                                    testVo.setSubjectiveTestHtml(jsonObject.getString("SubjectiveTestHtml"));
                                if (checkKeyExists(jsonObject, "IsPPTSolution"))
                                    testVo.setPPTSolution(jsonObject.getBoolean("IsPPTSolution"));
                                if (checkKeyExists(jsonObject, "PaperQuestionCode"))
                                    testVo.setPaperQuestionCode(jsonObject.getString("PaperQuestionCode"));
                                if (checkKeyExists(jsonObject, "TestName"))
                                    testVo.setTestName(jsonObject.getString("TestName"));
                                if (checkKeyExists(jsonObject, "PaperTotalMarks"))
                                    testVo.setPaperTotalMarks(jsonObject.getString("PaperTotalMarks"));
                                if (checkKeyExists(jsonObject, "PaperName"))
                                    testVo.setPaperName(jsonObject.getString("PaperName"));
                                if (checkKeyExists(jsonObject, "TestCode"))
                                    testVo.setTestCode(jsonObject.getString("TestCode"));
                                if (checkKeyExists(jsonObject, "TestDirections"))
                                    testVo.setTestDirections(jsonObject.getString("TestDirections"));
                                if (checkKeyExists(jsonObject, "PaperTotalQuestion"))
                                    testVo.setPaperTotalQuestion(jsonObject.getString("PaperTotalQuestion"));
                                if (checkKeyExists(jsonObject, "TestTypeName"))
                                    testVo.setTestTypeName(jsonObject.getString("TestTypeName"));
                                if (checkKeyExists(jsonObject, "IsAVSolution"))
                                    testVo.setAVSolution(jsonObject.getBoolean("IsAVSolution"));
                                if (checkKeyExists(jsonObject, "IsTextSolution"))
                                    testVo.setTextSolution(jsonObject.getBoolean("IsTextSolution"));
                                if (checkKeyExists(jsonObject, "PaperTotalDuration"))
                                    testVo.setPaperTotalDuration(jsonObject.getInt("PaperTotalDuration"));
                                if (checkKeyExists(jsonObject, "Instructions"))
                                    testVo.setInstructions(jsonObject.getString("Instructions"));
                                if (checkKeyExists(jsonObject, "DifficultyLevel"))
                                    testVo.setDifficultyLevel(jsonObject.getString("DifficultyLevel"));
                                if (checkKeyExists(jsonObject, "TestCategoryCode"))
                                    testVo.setTestCategoryCode(jsonObject.getString("TestCategoryCode"));
                                if (checkKeyExists(jsonObject, "PQMarks"))
                                    testVo.setPQMarks(jsonObject.getString("PQMarks"));
                                if (checkKeyExists(jsonObject, "PaperCode"))
                                    testVo.setPaperCode(jsonObject.getString("PaperCode"));
                                mTestVolist.add(testVo);
                                // Becomes false as soon as any add entry is parsed, and it decides
                                // below whether the last update time is stored.
                                isEmpty = false;
                            }
                        }
                        // Updated tests are parsed exactly like added ones and join the same list,
                        // so manipulateTestData gets adds and updates together with no marker of
                        // which is which.
                        if (!mainObject.isNull("upd")) {
                            JSONArray jsonArray = mainObject.getJSONArray("upd");
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                TestVo testVo = new TestVo();
                                if (checkKeyExists(jsonObject, "TestTypeCode"))
                                    testVo.setTestTypeCode(jsonObject.getString("TestTypeCode"));
                                if (checkKeyExists(jsonObject, "SubjectiveTestHtml"))
                                    testVo.setSubjectiveTestHtml(jsonObject.getString("SubjectiveTestHtml"));
                                if (checkKeyExists(jsonObject, "IsPPTSolution"))
                                    testVo.setPPTSolution(jsonObject.getBoolean("IsPPTSolution"));
                                if (checkKeyExists(jsonObject, "PaperQuestionCode"))
                                    testVo.setPaperQuestionCode(jsonObject.getString("PaperQuestionCode"));
                                if (checkKeyExists(jsonObject, "TestName"))
                                    testVo.setTestName(jsonObject.getString("TestName"));
                                if (checkKeyExists(jsonObject, "PaperTotalMarks"))
                                    testVo.setPaperTotalMarks(jsonObject.getString("PaperTotalMarks"));
                                if (checkKeyExists(jsonObject, "PaperName"))
                                    testVo.setPaperName(jsonObject.getString("PaperName"));
                                if (checkKeyExists(jsonObject, "TestCode"))
                                    testVo.setTestCode(jsonObject.getString("TestCode"));
                                if (checkKeyExists(jsonObject, "TestDirections"))
                                    testVo.setTestDirections(jsonObject.getString("TestDirections"));
                                if (checkKeyExists(jsonObject, "PaperTotalQuestion"))
                                    testVo.setPaperTotalQuestion(jsonObject.getString("PaperTotalQuestion"));
                                if (checkKeyExists(jsonObject, "TestTypeName"))
                                    testVo.setTestTypeName(jsonObject.getString("TestTypeName"));
                                if (checkKeyExists(jsonObject, "IsAVSolution"))
                                    testVo.setAVSolution(jsonObject.getBoolean("IsAVSolution"));
                                if (checkKeyExists(jsonObject, "IsTextSolution"))
                                    testVo.setTextSolution(jsonObject.getBoolean("IsTextSolution"));
                                if (checkKeyExists(jsonObject, "PaperTotalDuration"))
                                    testVo.setPaperTotalDuration(jsonObject.getInt("PaperTotalDuration"));
                                if (checkKeyExists(jsonObject, "Instructions"))
                                    testVo.setInstructions(jsonObject.getString("Instructions"));
                                if (checkKeyExists(jsonObject, "DifficultyLevel"))
                                    testVo.setDifficultyLevel(jsonObject.getString("DifficultyLevel"));
                                if (checkKeyExists(jsonObject, "TestCategoryCode"))
                                    testVo.setTestCategoryCode(jsonObject.getString("TestCategoryCode"));
                                if (checkKeyExists(jsonObject, "PQMarks"))
                                    testVo.setPQMarks(jsonObject.getString("PQMarks"));
                                if (checkKeyExists(jsonObject, "PaperCode"))
                                    testVo.setPaperCode(jsonObject.getString("PaperCode"));
                                mTestVolist.add(testVo);
                                isEmpty = false;
                            }
                        }

                        // Each listed test code is deleted right away, before the combined add and
                        // update list is written after the try block.
                        if (!mainObject.isNull("del")) {
                            JSONArray jsonArray = mainObject.getJSONArray("del");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String testCode = jsonArray.getString(i);
                                DatabaseController.getInstance(MTDataSyncService.this.getBaseContext()).getCourseDBManager(databasePrefrenceKey, false).deleteTestDetails(testCode);
                            }
                        }
                        // The last update time is stored only when tests were added or updated
                        if (!mainObject.isNull("ludt")) {
                            if (!isEmpty) {
                                // For example, a reply with user code U7, product code P2, one add
                                // entry and ludt T stores T under U7_P2_test, which
                                // handleActionTest sends on the next fetch.
                                String lastUpdatedTime = mainObject.getString("ludt");
                                MTPreferenceUtils.putString(String.format("%1$s_%2$s_test", resUserTestDetails.getUserCode(), resUserTestDetails.getProductCode()), lastUpdatedTime, getBaseContext());
                            }
                        }

                    } catch (JSONException e) {
                        // A JSON error stops parsing at that point and is not rethrown; deletions
                        // already done stay done, and tests already collected are still written
                        // below.
                        e.printStackTrace();
                    }
                    // Skipping an empty list avoids a database call when the reply had no adds or
                    // updates.
                    if (mTestVolist.size() > 0) {
                        DatabaseController.getInstance(MTDataSyncService.this.getBaseContext()).getCourseDBManager(databasePrefrenceKey, false).manipulateTestData(mTestVolist);
                    }
                    break;

                case USER_SEND_TEST_DETAILS: {
                    // The reply to one record sent by handleActionUploadUserTest; that record
                    // travels back inside the response and is the one marked synced.
                    ResSendUserTestDetails resSendTest = (ResSendUserTestDetails) serviceResponse[0];
                    UserActivityTestDetailVo userActivityTestDetailVo = resSendTest.getUserActivityTestDetail();
                    try {
                        JSONObject jsonObject = new JSONObject(resSendTest.getMessage());
                        // Any non-null Success value counts as success; its content is not
                        // examined.
                        if (!jsonObject.isNull("Success")) {
                            // Stays "" when the reply has no OldSummaryID, and that empty string
                            // is passed on as is.
                            String oldSummaryId = "";
                            if (Utility.checkKeyExists(jsonObject, "OldSummaryID"))
                                oldSummaryId = jsonObject.getString("OldSummaryID");
                            DatabaseController.getInstance(MTDataSyncService.this.getBaseContext()).getCourseDBManager(databasePrefrenceKey, false).updateSyncStatusOfObjectiveTest(userActivityTestDetailVo, oldSummaryId);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case USER_SEND_DYNAMIC_TEST_DETAILS:
                case USER_SEND_OMR_DYNAMIC_TEST_DETAILS: {
                    ResSendDynamicTestDetails resdynamicTestDetails = (ResSendDynamicTestDetails) serviceResponse[0];
                    // The test record is read back from the response so the sync status and the
                    // event report refer to the assignment that was sent.
                    final DynamicTestIndividualVo testIndividualVO = resdynamicTestDetails.getmDynamicTestIndividualVo();
                    try {

                        JSONObject jsonObject = new JSONObject(resdynamicTestDetails.getMessage());
                        if (!jsonObject.isNull("Success")) {

                            // The local row is marked synced before any event status is sent, and
                            // stays marked whatever that event request returns.
                            RoboAssesDatabaseController.getInstance(getBaseContext()).getRoboAssesDBManager(getResources().getString(R.string.roboasses_db_name)).updateSyncStatus(testIndividualVO);

                            // A submitted test reports COMPLETED and has its local status set to
                            // "submitted"; an unsubmitted one reports PARTIAL_COMPLETED and its
                            // local status is left alone.
                            if (testIndividualVO.getIsTestSubmitted()) {

                                ServiceContoller.getInstance(getBaseContext()).getServiceAdapter().sendUserTestEventStatus(Utility.getUserCode(getBaseContext()), String.valueOf(testIndividualVO.getOnlineStudentAssignmentId()), "TEST", getResources().getString(R.string.custom_app_name), "COMPLETED", MTConstants.SERVICETYPES.DYNAMIC_TEST_EVENT_STATUS, new IServiceResponseListener() {

                                    @Override
                                    public void requestCompleted(IServiceResponse response) {
                                        // Set only after the COMPLETED event succeeds; for
                                        // assignment id 42 the key is
                                        // 42_pref_create_new_random_seq.
                                        MTPreferenceUtils.putBoolean(String.format("%1$s_pref_create_new_random_seq", String.valueOf(testIndividualVO.getOnlineStudentAssignmentId())), true, getBaseContext());
                                    }

                                    @Override
                                    public void requestErrorOccured(IServiceResponse response) {

                                    }
                                });

                                // Runs right after the event request is issued, without waiting
                                // for its reply, so the local status changes even if that request
                                // later fails.
                                RoboAssesDatabaseController.getInstance(getBaseContext()).getRoboAssesDBManager(getResources().getString(R.string.roboasses_db_name)).updateTestStatus("submitted", testIndividualVO.getOnlineStudentAssignmentId());
                            } else {
                                ServiceContoller.getInstance(MTDataSyncService.this.getBaseContext()).getServiceAdapter().sendUserTestEventStatus(Utility.getUserCode(MTDataSyncService.this.getBaseContext()), String.valueOf(testIndividualVO.getOnlineStudentAssignmentId()), "TEST", getResources().getString(R.string.custom_app_name), "PARTIAL_COMPLETED", MTConstants.SERVICETYPES.DYNAMIC_TEST_EVENT_STATUS, new IServiceResponseListener() {

                                    @Override
                                    public void requestCompleted(IServiceResponse response) {

                                    }

                                    @Override
                                    public void requestErrorOccured(IServiceResponse response) {

                                    }
                                });
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // Marks one row of StudentContentActivityIndividualDetails as synced by setting
                // IsSync, matching StudentContentActivityIndividualId against the request id
                // carried by the response.
                case USER_SEND_CONTENT_ACCESS_DETAILS:
                    JSONObject jsonObject = null;
                    GenericServiceResponse genericResponseLocal = (GenericServiceResponse) serviceResponse[0];
                    try {
                        jsonObject = new JSONObject(serviceResponse[0].getMessage());
                        if (!jsonObject.isNull("Success")) {
                            DatabaseController.getInstance(MTDataSyncService.this.getBaseContext()).getCourseDBManager(databasePrefrenceKey, false).updateSyncStatus("StudentContentActivityIndividualDetails", "StudentContentActivityIndividualId", serviceResponse[0].getRequestId(), "IsSync");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case USER_SEND_VNOTE_LIST:
                    // The message is expected to be an object with a VNoteIDs array; each id
                    // listed is marked synced, and ids the server leaves out keep their local
                    // state.
                    String message = serviceResponse[0].getMessage();
                    try {
                        JSONArray vNoteIdsArray = new JSONObject(message).getJSONArray("VNoteIDs");
                        if (vNoteIdsArray.length() > 0) {
                            for (int i = 0; i < vNoteIdsArray.length(); i++) {
                                String vNoteId = vNoteIdsArray.getString(i);
                                DatabaseController.getInstance(MTDataSyncService.this.getBaseContext()).getCourseDBManager(databasePrefrenceKey, false).updatevNoteSyncStatus(vNoteId);
                            }
                        }
                    } catch (Exception ex) {
                        // Any error, such as a missing VNoteIDs key or a message that is not JSON,
                        // is caught here; ids already marked stay marked and the rest are skipped.
                        ex.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
            // The result is always null, so onPostExecute gets nothing from the background work.
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            switch (mServiecType) {
                case USER_TEST_DETAILS:
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * Returns true only when the argument is a JSONObject that has the key, even when its value is
     * JSON null; any other type, including null, gives false. The USER_SEND_TEST_DETAILS case
     * calls Utility.checkKeyExists instead of this method.
     */
    private boolean checkKeyExists(Object jsonObject, String key

    ) {
        if (jsonObject instanceof JSONObject) {
            JSONObject json = (JSONObject) jsonObject;
            return (json.has(key));
        }
        return false;
    }
}
