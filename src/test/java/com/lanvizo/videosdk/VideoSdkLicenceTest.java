/*
 * Exercises the video SDK's licensing against a LicenceServer on this machine. The setup fixes the
 * device's ANDROID_ID, lays out a course folder holding an empty licence database and points the
 * SDK at the server, while the test itself receives the SDK's callbacks as its
 * PlayerAsyncListener. Server refusals land in serverError, other failures in errors and play
 * requests in played. Each test then asserts on these and on how many requests the server saw, and
 * both servers are stopped after every test.
 */
package com.lanvizo.videosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.draberen.achariya.R;
import com.draberen.achariya.Screens;
import com.lanvizo.videosdk.Application.IVideoSDKInterface;
import com.lanvizo.videosdk.Application.VideoSDK;
import com.lanvizo.videosdk.Listener.PlayerAsyncListener;
import com.quanenia.draberen.AdminSettingActivity;
import com.quanenia.draberen.HomeFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;
import standin.licence.LicenceServer;
import standin.server.StandInServer;

/** The video SDK's register, extend and play, as the admin and learning screens call them. */
@RunWith(RobolectricTestRunner.class)
public class VideoSdkLicenceTest implements PlayerAsyncListener {

    /**
     * Errors other than server refusals and ERRPKG notices, in the order reported.
     */
    private final List<String> errors = new ArrayList<String>();
    /**
     * The latest ERRSERV message; registerAndWait stops polling once it is set.
     */
    private String serverError;
    /**
     * URLs the SDK asked this listener to play; empty when play is refused.
     */
    private final List<String> played = new ArrayList<String>();
    private LicenceServer server;
    /**
     * Folder of course C1 of product P1 under the app's files; sdk() passes it as the content
     * path.
     */
    private String contentPath;

    public void onError(String message) {
        if (message.startsWith("ERRSERV")) {
            serverError = message;
        } else if (!message.startsWith("ERRPKG")) {
            // ERRPKG: this test's device has no /data/data folder for the app, so the SDK keeps its data on external storage
            errors.add(message);
        }
    }

    public void onSuccess(String message) {
    }

    public void playVideoFile(String url) {
        played.add(url);
    }

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The device id is fixed before the SDK is created, so every run presents the same device.
        android.provider.Settings.Secure.putString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        server = new LicenceServer(0);
        File course = new File(context.getFilesDir(), "P1/C1");
        course.mkdirs();
        // The course's licence database as shipped on the media: no device registered in it.
        SQLiteDatabase.openOrCreateDatabase(new File(course, "C1.rp"), null).close();
        contentPath = course.getPath();
        VideoSDK.attach(this);
        // This first getInstance takes empty arguments only to set the base URL to the licence
        // server's port; sdk() asks again with the course's details.
        VideoSDK.getInstance(context, "", "", "", "").SetBaseUrl("http://127.0.0.1:" + server.getPort() + "/video/");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        StandInServer.stop();
    }

    private IVideoSDKInterface sdk() {
        // Called anew for each SDK call, with the course path, product P1 and user product code
        // UPC1 that match what setUp laid out.
        return VideoSDK.getInstance(RuntimeEnvironment.getApplication(), contentPath, "P1", "UPC1",
                RuntimeEnvironment.getApplication().getPackageName());
    }

    private void registerAndWait() throws InterruptedException {
        sdk().RegisterProduct(2, "");
        // Polls at most 100 times at 50 ms each, about 5 s, idling the main looper every round so
        // callbacks posted to it reach onError.
        for (int i = 0; i < 100 && serverError == null; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void registeringTheProductIsRefusedByTheLicenceServer() throws Exception {
        assertFalse(sdk().IsProductRegistered());
        registerAndWait();
        // Exactly one request shows the register reached the server once.
        assertEquals(1, server.getRequestCount());
        assertEquals("ERRSERV PRODUCTREGISTER " + LicenceServer.MESSAGE, serverError);
    }

    /**
     * The product picked from "My courses" (its details stored as the sync stores them) gives the
     * admin screen's register its user product code, so the call reaches the licence server, which
     * refuses it.
     */
    @Test
    public void adminScreensRegisterOfThePickedProductIsRefusedByTheLicenceServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HomeFixture.signIn("asha", "asha123", "U1001");
        Activity courses = Robolectric.buildActivity(com.quanenia.draberen.learning.RoboCourseActivity.class).setup().get();
        final RecyclerView mine = courses.findViewById(R.id.recyclerView_product);
        HomeFixture.waitFor(() -> mine.getAdapter().getItemCount() == 1);
        // Without measure and layout the recycler view has no row views, and the view holder
        // lookup below would return null.
        mine.measure(1000, 1000);
        mine.layout(0, 0, 1000, 1000);
        mine.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.course_header_container).performClick();
        // Waits only until the row starts an activity; that activity is never launched, since only
        // the product details stored by the pick are needed afterwards.
        HomeFixture.waitFor(() -> Shadows.shadowOf(courses).peekNextStartedActivity() != null);

        // the product's card holds the video SDK's licence database; the SDK's server is this machine's licence stand-in
        File card = new File(context.getExternalFilesDir(null), "card");
        // The folder is named from the stored product code and course name, and its database takes
        // the course name plus ".rp".
        File course = new File(card, Utility.getProductCode(context) + "/" + Utility.getCourseName(context));
        course.mkdirs();
        SQLiteDatabase.openOrCreateDatabase(new File(course, Utility.getCourseName(context) + ".rp"), null).close();
        MTPreferenceUtils.putString("pref_key_sdcard_location", card.getPath(), context);
        MTPreferenceUtils.putString("pref_video_enc_url", "http://127.0.0.1:" + server.getPort() + "/video/", context);
        Activity admin = Robolectric.buildActivity(AdminSettingActivity.class,
                new Intent(context, AdminSettingActivity.class).putExtra("ActivityName", "LandingPage")).setup().get();
        // Clicking rltInitialize must send one request to the server and end in an ERRSERV toast.
        admin.findViewById(R.id.rltInitialize).performClick();
        // String.valueOf turns a missing toast into "null", so the check stays false instead of
        // throwing while no toast has shown.
        HomeFixture.waitFor(() -> server.getRequestCount() == 1 && String.valueOf(Screens.latestToastText()).startsWith("ERRSERV"));
        assertEquals("ERRSERV PRODUCTREGISTER " + LicenceServer.MESSAGE, Screens.latestToastText());
    }

    @Test
    public void playingAndExtendingStopAtRegistration() throws Exception {
        registerAndWait();
        try {
            // PlayContent may report its failure through onError or by throwing; a thrown message
            // is added to errors, so both paths meet the same assertion.
            sdk().PlayContent(contentPath + "/lesson1.mp4");
        } catch (Exception e) {
            errors.add(e.getMessage());
        }
        sdk().ExtendExpiry("USER1");
        assertTrue(played.isEmpty());
        // The count staying at 1 shows the extension sent no request after the refused register.
        assertEquals(1, server.getRequestCount());
        // The device has no registration row, so play fails as the code reports it, and extension sends nothing.
        assertEquals("[ECMP001:Failed to play content. Try again.]", errors.toString());
    }
}
