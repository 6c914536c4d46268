package com.quanenia.mtservicelib;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Looper;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.quanenia.draberen.HomeFixture;
import com.quanenia.helper.Robohelper;
import com.quanenia.mtservicelib.adapter.MTServiceAdapter;
import com.quanenia.mtservicelib.controller.DatabaseController;
import com.quanenia.mtservicelib.exception.VolleyErrorHelper;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.mtservicelib.interfaces.VolleyResponseListener;
import com.quanenia.mtservicelib.manager.CourseDBManager;
import com.quanenia.mtservicelib.manager.VolleyReqManager;
import com.quanenia.mtservicelib.responses.GenericServiceResponse;
import com.quanenia.mtservicelib.responses.ResGetCourseDBPath;
import com.quanenia.mtservicelib.responses.ResVideoDownload;
import com.quanenia.mtservicelib.utility.ServiceUtility;
import com.quanenia.mtservicelib.valueobjects.GamificationVo;
import com.quanenia.mtservicelib.valueobjects.QuestionVo;
import com.quanenia.mtservicelib.valueobjects.SubjectiveAnswersheetVo;
import com.quanenia.mtservicelib.valueobjects.SubjectiveTestSummaryVo;
import com.quanenia.mtservicelib.valueobjects.UserActivityTestDetailVo;
import com.quanenia.mtservicelib.valueobjects.UserMessageVo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.Consumer;

import lorritra.lorritra.MTConstants.SERVICETYPES;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The service layer against the server stand-in, one family of calls a test, and its rules. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceStandInTest {
    Context ctx;
    MTServiceAdapter adapter;

    @Before
    public void setUp() throws Exception {
        // Each test's app is a new process: the singletons that keep the first Context start empty.
        for (Class<?> k : new Class<?>[]{DatabaseController.class, VolleyReqManager.class}) {
            // Only a field whose type is its own class is cleared, meaning the held instance;
            // setting it with a null target works only because such a field is static.
            for (java.lang.reflect.Field f : k.getDeclaredFields()) {
                if (f.getType() == k) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // The server starts after the singletons are cleared and before the adapter exists, so the
        // adapter's first request already finds it running.
        StandInServer.start();
        ctx = RuntimeEnvironment.getApplication();
        adapter = new MTServiceAdapter(ctx);
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    /** Runs one adapter call and waits (idling the main looper, where Volley delivers) for its answer. */
    IServiceResponse call(Consumer<IServiceResponseListener> request, boolean expectError) {
        // One-element arrays let the anonymous listener write results the waiting loop can read;
        // got[0] staying null means no callback has fired yet.
        final IServiceResponse[] got = new IServiceResponse[1];
        final boolean[] failed = new boolean[1];
        request.accept(new IServiceResponseListener() {
            @Override
            public void requestCompleted(IServiceResponse response) {
                got[0] = response;
            }

            @Override
            public void requestErrorOccured(IServiceResponse response) {
                got[0] = response;
                failed[0] = true;
            }
        });
        // Twenty seconds is the limit; past it the loop stops and the assertion below reports "no
        // answer".
        long end = System.currentTimeMillis() + 20000;
        while (got[0] == null && System.currentTimeMillis() < end) {
            // Idling runs the tasks Volley posted to the main looper, and the short sleep lets its
            // network thread make progress between rounds.
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        assertTrue("no answer", got[0] != null);
        // Fails when the wrong callback fired, for example a success where expectError is true,
        // and shows the server's message in the failure text.
        assertEquals("error: " + got[0].getMessage(), expectError, failed[0]);
        return got[0];
    }

    void logIn(String user, String code, String password) {
        // User name, password and code are stored in preferences before authenticating; the tests
        // that later expire tokens rely on the session surviving that.
        MTPreferenceUtils.putString("pref_key_user_name", user, ctx);
        MTPreferenceUtils.putString("pref_key_user_password", password, ctx);
        MTPreferenceUtils.putString("pref_uservo_usercode", code, ctx);
        IServiceResponse r = call(l -> adapter.autheticateUser(user, password, SERVICETYPES.USER_AUTHENTICATION_USERNAME_PASSWORD, l), false);
        // A successful login must both answer 200 and leave a non-empty token in preferences.
        assertEquals(200, r.getCode());
        assertFalse(MTPreferenceUtils.getString("pref_key_user_token", "", ctx).isEmpty());
    }

    @Test
    public void wrongPasswordReachesTheErrorHandlerWithTheServersMessage() {
        // A bad password must arrive through requestErrorOccured, carrying the server's own text
        // rather than a generic message.
        IServiceResponse r = call(l -> adapter.autheticateUser("asha", "nope", SERVICETYPES.USER_AUTHENTICATION_USERNAME_PASSWORD, l), true);
        assertEquals("Invalid user name or password", r.getMessage());
    }

    @Test
    public void aNotFoundReplyShowsTheServersErrorText() {
        // No server is involved here: a 404 is built by hand with a JSON body, and the helper must
        // return the body's "error" value.
        NetworkResponse notFound = new NetworkResponse(404, "{\"error\":\"No such test\"}".getBytes(), false, 0, new ArrayList<>());
        assertEquals("No such test", VolleyErrorHelper.getMessage(new ServerError(notFound), ctx));
    }

    @Test
    public void anExpiredTokenLogsInAgainAndRetriesTheCall() throws Exception {
        logIn("asha", "U1001", "asha123");
        // Once tokens are invalidated on the server, getUserInfo can still succeed with U1001's
        // record only if the adapter signs in again and repeats the request.
        StandInServer.expireTokens();
        IServiceResponse r = call(l -> adapter.getUserInfo("", null, SERVICETYPES.USER_INFO, l), false);
        assertEquals("U1001", new JSONObject(r.getMessage()).getString("UserCode"));
    }

    @Test
    public void aPostedStringRequestCarriesItsBody() throws Exception {
        // The URL and the AppId header are built from resources, the same way the adapter builds
        // them.
        String url = ctx.getString(R.string.service_url_root) + ctx.getString(R.string.service_url_device_crash_log);
        HashMap<String, String> header = new HashMap<>();
        header.put("AppId", ctx.getString(R.string.app_id));
        // The adapter is bypassed and a raw ServiceUtility string request is queued instead; its
        // Volley callbacks are forwarded to call's listener as empty responses, because only which
        // callback fires is checked.
        call(l -> VolleyReqManager.getInstance(ctx).addToRequestQueue(ServiceUtility.getStringRequest(false, ctx, Request.Method.POST, url, header,
                SERVICETYPES.DEVICE_CRASHLOG, "{\"LogDetails\":\"stopped at start\"}", new VolleyResponseListener() {
                    @Override
                    public void onError(VolleyError error) {
                        l.requestErrorOccured(new GenericServiceResponse());
                    }

                    @Override
                    public void onResponse(Object response) {
                        l.requestCompleted(new GenericServiceResponse());
                    }
                }, 60000), "crash"), false);
        // The JSON body must reach the server's crashLogs rows, which shows the POST carried its
        // body.
        assertTrue(HomeFixture.standInRows("crashLogs").toString().contains("stopped at start"));
    }

    @Test
    public void contentStructureFillsTheCourseDatabase() throws Exception {
        logIn("asha", "U1001", "asha123");
        // The course database name must be in preferences before Robohelper writes the structure
        // into it.
        MTPreferenceUtils.putString("pref_uservo_productvo_dbname", "course_SCI10.db", ctx);
        IServiceResponse r = call(l -> adapter.getContentStructure("", "SCI10", "SCI10", null, SERVICETYPES.USER_CONTENT_STRUCTURE, l), false);
        String counts = new Robohelper().setCourseStructure(r.getMessage(), ctx);
        // The summary string returned by setCourseStructure is matched against the expected
        // counts, and the whole string is printed on failure.
        assertTrue(counts, counts.contains("#2,0,2,0,2,0,2,0,2,0,1,0,1"));
        assertTrue(CourseDBManager.getInstance(ctx, "course_SCI10.db", false).isContentStructureAvailable("SCI10"));
    }

    @Test
    public void aContentUpdateRepeatedAfterANewLoginAsksFromTheSameTime() throws Exception {
        logIn("asha", "U1001", "asha123");
        StandInServer.expireTokens();
        // A since-time is passed after the token was expired; the retried request must still
        // return additions under add.contentstructure.
        IServiceResponse r = call(l -> adapter.getContentStructure("2026-12-01 08:00:00", "SCI10", "SCI10", null, SERVICETYPES.USER_CONTENT_STRUCTURE, l), false);
        assertTrue(new JSONObject(r.getMessage()).getJSONObject("add").getJSONArray("contentstructure").length() > 0);
    }

    @Test
    public void theDownloadedCourseDatabaseCountsTheUsersTestAttempts() throws Exception {
        logIn("asha", "U1001", "asha123");
        // The response carries the path of a zipped course database, which is downloaded into
        // files/dl and unpacked into files/unzip.
        ResGetCourseDBPath r = (ResGetCourseDBPath) call(l -> adapter.getCouseDatabasePath("SCI10", SERVICETYPES.USER_DOWNLOAD_COURSE_DB, l), false);
        File dir = new File(ctx.getFilesDir(), "dl/");
        String zip = Utility.downloadFile(r.getCourseDbPath(), dir.getAbsolutePath() + File.separator);
        File unzipped = new File(ctx.getFilesDir(), "unzip");
        assertTrue(Utility.unZipFile(new File(zip), unzipped.getAbsolutePath() + File.separator));
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(unzipped, "SCI10/SCI10.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // One attempt row for TS-PHY1 is written so the join below has a count to return.
        db.execSQL("insert into TestScoreSummaryDetails (TestCode, TestTypeCode, TestAttemptedCount) values ('TS-PHY1', '02', '2')");
        // Only rows of content type '02' that have a matching Test row are read; the first must be
        // PC102 with an attempt count of 2.
        try (Cursor c = db.rawQuery("select cs.ProductContentCode, eom.TestAttemptedCount from ContentStructure cs inner join Test t on cs.TestCode = t.TestCode"
                + " left join EOmTestScoreSummaryDetails eom on eom.TestCode = cs.TestCode where cs.ContentTypeCode = '02'", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("PC102", c.getString(0));
            assertEquals(2, c.getInt(1));
        }
        db.close();
    }

    @Test
    public void aContentDownloadArrivesAsRawBytes() throws Exception {
        logIn("asha", "U1001", "asha123");
        // The first call resolves the content path to an access URL, and that URL is passed as the
        // message of the download call.
        IServiceResponse url = call(l -> adapter.getContentAccessUrl("phy/inertia.m3u8", "PC101", SERVICETYPES.USER_ACCESS_CONTENT_URL_EXTERNAL, l), false);
        ResVideoDownload r = (ResVideoDownload) call(l -> adapter.getVidDownloadData(url.getMessage(), "", "SCI10/PHY/PC101",
                SERVICETYPES.APP_DOWNLOAD_MANIFEST, l), false);
        // The file name is set from the manifest request, and the body is kept as bytes, so it is
        // decoded here to check the playlist header.
        assertEquals("manifest(format=m3u8-aapl)", r.getFileName());
        assertTrue(new String(r.getDownloadMessage(), "UTF-8").startsWith("#EXTM3U"));
    }

    @Test
    public void aSentTestResultComesBackEncryptedBodyAndAllInTheTestDetails() throws Exception {
        logIn("asha", "U1001", "asha123");
        // The first entry of "add" in the test details must be TS-PHY1 before a result for it is
        // sent.
        IServiceResponse tests = call(l -> adapter.getTestDetails("U1001", "", null, "SCI10", "SCI10", SERVICETYPES.USER_TEST_DETAILS, l), false);
        assertEquals("TS-PHY1", new JSONObject(tests.getMessage()).getJSONArray("add").getJSONObject(0).getString("TestCode"));
        UserActivityTestDetailVo vo = new UserActivityTestDetailVo();
        vo.setTestType("02");
        vo.setUserCode("U1001");
        vo.setProductCode("SCI10");
        vo.setTestCode("TS-PHY1");
        vo.setMarksObtained("7");
        vo.setSkipQuestionCount("0");
        vo.setRightAnswerCount("2");
        vo.setWrongAnswerCount("1");
        vo.setQuestionList(new ArrayList<QuestionVo>());
        vo.setTestSummeryDetailID("S77");
        // The server returns the summary id that was sent, S77, as OldSummaryID.
        IServiceResponse saved = call(l -> adapter.sendTestActivityDetails(vo, SERVICETYPES.USER_SEND_TEST_DETAILS, l), false);
        assertEquals("S77", new JSONObject(saved.getMessage()).getString("OldSummaryID"));
        // The URL root comes from preferences and falls back to the resource root; it is formatted
        // with the EOM type, the user and the product.
        String url = MTPreferenceUtils.getString("pref_api_root_url", ctx.getString(R.string.service_url_root), ctx)
                + String.format(ctx.getString(R.string.service_url_get_testdetails), "EOM", "U1001", "SCI10");
        IServiceResponse back = call(l -> adapter.getServiceData(url, SERVICETYPES.USER_TEST_EOM_CONTENT_RESTORE, l), false);
        // The stored result is read back: MarksObtained as the string "7", and RightAnswerCount,
        // sent as "2", read as an int.
        JSONObject result = new JSONObject(back.getMessage()).getJSONArray("TestData").getJSONObject(0);
        assertEquals("7", result.getString("MarksObtained"));
        assertEquals(2, result.getInt("RightAnswerCount"));
    }

    @Test
    public void aSentGamificationEventComesBackWithItsSession() {
        logIn("asha", "U1001", "asha123");
        GamificationVo event = new GamificationVo();
        event.setSessionID("T1_1700000000000");
        event.setEventSeq(3);
        // The server's reply echoes the event: the session id comes back in the first message
        // field and the sequence 3, as the string "3", in the second.
        GenericServiceResponse r = (GenericServiceResponse) call(l -> adapter.uploadUserGamificationData(event, SERVICETYPES.UPLOAD_GAMIFICTAION_DATA, l), false);
        assertEquals("T1_1700000000000", r.getResponseMessageTypeOne());
        assertEquals("3", r.geResponseMessageTypeTwo());
    }

    @Test
    public void aSentMessageShowsInTheRecipientsList() throws Exception {
        logIn("ravi", "U2001", "ravi123");
        // Logged in as ravi, the first recipient offered must be U1001, the user the message is
        // then addressed to.
        IServiceResponse recipients = call(l -> adapter.getRecipientList("U2001", "", SERVICETYPES.USER_GET_RECIPIENT_LIST, l), false);
        assertEquals("U1001", new JSONObject(recipients.getMessage()).getJSONArray("RecipientData").getJSONObject(0).getString("UserCode"));
        UserMessageVo m = new UserMessageVo();
        m.setMessageId("");
        m.setTitle("Me");
        m.setSubTitle("Homework");
        m.setContent("Read chapter 2");
        m.setDate(Utility.getDateTime());
        m.setMessageUserId("U1001");
        call(l -> adapter.sendMessage(m, SERVICETYPES.USER_SEND_MESSAGE, l), false);
        // Signing in as the recipient switches the session, so the list below is asha's.
        logIn("asha", "U1001", "asha123");
        java.util.Calendar now = java.util.Calendar.getInstance();
        // Calendar.MONTH counts from zero, so one is added to ask for the current month's
        // messages.
        IServiceResponse list = call(l -> adapter.getMessageList("U1001", String.valueOf(now.get(java.util.Calendar.MONTH) + 1),
                String.valueOf(now.get(java.util.Calendar.YEAR)), "", SERVICETYPES.USER_GET_MESSAGE_LIST, l), false);
        JSONArray got = new JSONObject(list.getMessage()).getJSONArray("MessageList");
        // The newest message is taken to be the last in the list; its Title is the sender's name,
        // Ravi Kumar, not the "Me" set on the message.
        JSONObject sent = got.getJSONObject(got.length() - 1);
        assertEquals("Read chapter 2", sent.getString("Content"));
        assertEquals("Ravi Kumar", sent.getString("Title"));
    }

    @Test
    public void anUploadedAnswerSheetComesBackInTheCorrectedPaper() throws Exception {
        logIn("asha", "U1001", "asha123");
        SubjectiveTestSummaryVo paper = new SubjectiveTestSummaryVo();
        paper.setStudentUserCode("U1001");
        paper.setProductCode("SCI10");
        paper.setTestCode("TS-CHE1");
        paper.setTotalPaperMark("20");
        paper.setTotalMarksScored("0");
        // The summary upload answers with its new correction summary id, which both the paper and
        // the answer sheet must carry.
        IServiceResponse sent = call(l -> adapter.sendSubjectiveTestDetails(paper, SERVICETYPES.USER_SEND_SUBJECTIVE_TEST_DETAILS, l), false);
        paper.setSubjPaperCorrectionSummaryId(sent.getMessage());
        File image = new File(ctx.getFilesDir(), "sheet.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A 4×4 PNG is enough to give the upload a real image file.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SubjectiveAnswersheetVo sheet = new SubjectiveAnswersheetVo();
        sheet.setSubjPaperCorrectionSummaryId(sent.getMessage());
        sheet.setAnswersheetImagePath(image.getPath());
        sheet.setCorrectionDetails("page 1");
        IServiceResponse up = call(l -> adapter.sendSubjectivePaperImageDetails(sheet, SERVICETYPES.USER_SEND_SUBJECTIVE_PAPER_IMAGE_DETAILS, l), false);
        IServiceResponse corrected = call(l -> adapter.getCorrectedAnswerDetails(paper, null, SERVICETYPES.USER_GET_SUBJECTIVE_TEST_CORRECTIONDATA, l), false);
        JSONObject sheetBack = new JSONObject(corrected.getMessage()).getJSONArray("PaperData").getJSONObject(0);
        // The id the image upload returned must match the first answer sheet of the corrected
        // paper, along with its correction details.
        assertEquals(up.getMessage(), sheetBack.getString("SubjectivePaperCorrectionAnswerSheetId"));
        assertEquals("page 1", sheetBack.getString("CorrectionDetails"));
    }
}
