package com.lanvizo.videosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.lanvizo.videosdk.Application.IVideoSDKInterface;
import com.lanvizo.videosdk.Application.VideoSDK;
import com.lanvizo.videosdk.Listener.PlayerAsyncListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.licence.LicenceServer;

/** The video SDK's register, extend and play, as the admin and learning screens call them. */
@RunWith(RobolectricTestRunner.class)
public class VideoSdkLicenceTest implements PlayerAsyncListener {

    private final List<String> errors = new ArrayList<String>();
    private String serverError;
    private final List<String> played = new ArrayList<String>();
    private LicenceServer server;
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
        android.provider.Settings.Secure.putString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        server = new LicenceServer(0);
        File course = new File(context.getFilesDir(), "P1/C1");
        course.mkdirs();
        // The course's licence database as shipped on the media: no device registered in it.
        SQLiteDatabase.openOrCreateDatabase(new File(course, "C1.rp"), null).close();
        contentPath = course.getPath();
        VideoSDK.attach(this);
        VideoSDK.getInstance(context, "", "", "", "").SetBaseUrl("http://127.0.0.1:" + server.getPort() + "/video/");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private IVideoSDKInterface sdk() {
        return VideoSDK.getInstance(RuntimeEnvironment.getApplication(), contentPath, "P1", "UPC1",
                RuntimeEnvironment.getApplication().getPackageName());
    }

    private void registerAndWait() throws InterruptedException {
        sdk().RegisterProduct(2, "");
        for (int i = 0; i < 100 && serverError == null; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void registeringTheProductIsRefusedByTheLicenceServer() throws Exception {
        assertFalse(sdk().IsProductRegistered());
        registerAndWait();
        assertEquals(1, server.getRequestCount());
        assertEquals("ERRSERV PRODUCTREGISTER " + LicenceServer.MESSAGE, serverError);
    }

    @Test
    public void playingAndExtendingStopAtRegistration() throws Exception {
        registerAndWait();
        try {
            sdk().PlayContent(contentPath + "/lesson1.mp4");
        } catch (Exception e) {
            errors.add(e.getMessage());
        }
        sdk().ExtendExpiry("USER1");
        assertTrue(played.isEmpty());
        assertEquals(1, server.getRequestCount());
        // The device has no registration row, so play fails as the code reports it, and extension sends nothing.
        assertEquals("[ECMP001:Failed to play content. Try again.]", errors.toString());
    }
}
