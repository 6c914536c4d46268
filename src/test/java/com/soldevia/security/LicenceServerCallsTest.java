/*
 * Tests AdminActivitiesHelper's initialisation, licence extension and content migration calls
 * against a LicenceServer started before and stopped after each test. Setup clears the SDK's
 * cached database helpers, grants READ_PHONE_STATE and points the licence server URL preference at
 * the new server's port. Each call must throw with the server's message, and getRequestCount()
 * shows whether the server was reached. The last test follows a cancelled result through
 * VaultReceiverActivity.
 */
package com.soldevia.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quanenia.draberen.helper.AdminActivitiesHelper;
import com.soldevia.security.activities.VaultReceiverActivity;
import com.soldevia.security.exceptions.SecurityException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import lorritra.lorritra.MTPreferenceUtils;
import standin.licence.LicenceServer;

/** Initialisation, migration and licence extension from the admin screen, against the refusing licence server. */
@RunWith(RobolectricTestRunner.class)
public class LicenceServerCallsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private LicenceServer server;
    private AdminActivitiesHelper helper;

    @Before
    public void pointAtTheStandIn() throws Exception {
        SdkDatabases.reset();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Port 0 lets the server take a free port, which getPort() reads back for the URL.
        server = new LicenceServer(0);
        MTPreferenceUtils.putString("pref_licence_server_url",
                "http://127.0.0.1:" + server.getPort() + "/scms-ws/services/scms.wsdl", context);
        helper = new AdminActivitiesHelper(context, "0a1b2c3d");
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    /** A content folder as shipped: an encrypted file and the folder's index. */
    private String contentFolder() throws Exception {
        // Writes lesson.mp4 with flag 0 and a 32-byte index file beside it. The directory holding
        // both is the folder given to migrateContent.
        ProtectedContentTest.contentFile(context, 0, 0);
        FileOutputStream index = new FileOutputStream(new File(context.getFilesDir(), "CLE_file_index.cl"));
        index.write(new byte[32]);
        index.close();
        return context.getFilesDir().getPath();
    }

    @Test
    public void initialisingTheDeviceIsRefused() throws Exception {
        try {
            helper.initializeDevice("init-token");
            fail("device initialised");
        } catch (com.soldevia.security.init.exceptions.SecurityException e) {
            assertEquals(LicenceServer.MESSAGE, e.getMessage());
            assertEquals(LicenceServer.REFUSED, e.getErrorCode());
        }
        // Only one request is made, and no SWKey.key is left in the files directory after the
        // refusal.
        assertEquals(1, server.getRequestCount());
        assertTrue(!new File(context.getFilesDir(), "SWKey.key").exists());
    }

    @Test
    public void extendingTheLicenceIsRefused() throws Exception {
        try {
            helper.extendLicense("AAAA-BBBB-CCCC", context.getFilesDir().getPath(), true, null);
            fail("licence extended");
        } catch (SecurityException e) {
            assertEquals(LicenceServer.MESSAGE, e.getMessage());
        }
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void migratingContentNeedsAnInitialisedDevice() throws Exception {
        try {
            helper.migrateContent(contentFolder(), null, "enroll-token", true);
            fail("content migrated");
        } catch (SecurityException e) {
            // No key file exists yet, so this message comes from the key-file check. The request
            // count is not asserted here.
            assertEquals("SWKey File Not Found", e.getMessage());
        }
    }

    @Test
    public void migratingWithAKeyFileThatDoesNotOpenIsRefusedByTheServer() throws Exception {
        // openFileOutput writes into the files directory that the other tests check for SWKey.key.
        // Migration therefore gets past the missing-file check and reaches the server.
        FileOutputStream junk = context.openFileOutput("SWKey.key", Context.MODE_PRIVATE);
        junk.write(new byte[64]);
        junk.close();
        try {
            helper.migrateContent(contentFolder(), null, "enroll-token", true);
            fail("content migrated");
        } catch (SecurityException e) {
            assertEquals(LicenceServer.MESSAGE, e.getMessage());
        }
        // Requires at least one request, without fixing how many the migration makes.
        assertTrue(server.getRequestCount() > 0);
    }

    @Test
    public void backingOutOfTheDeviceManagementAppReportsAFailedInitialisation() throws Exception {
        VaultReceiverActivity receiver = Robolectric.setupActivity(VaultReceiverActivity.class);
        ShadowActivity shadow = Shadows.shadowOf(receiver);
        // Setup has left a started-for-result request. Answering it with RESULT_CANCELED must make
        // the receiver finish with RESULT_CANCELED as its own result.
        Intent toVault = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(toVault, Activity.RESULT_CANCELED, null);
        assertTrue(receiver.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
    }
}
