/*
 * Checks the security SDK's usage-event queue and event database with Robolectric. The first test
 * opens content, expects one unsent AppUsage event plus a broadcast that wakes the update service,
 * then runs that service on the broadcast and expects the event to stay queued. The second builds
 * an older database whose upgrade step fails and requires that opening it on a worker thread still
 * yields version 4. Each test starts with SdkDatabases.reset().
 */
package com.soldevia.security.provider.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.soldevia.security.database.EventDetailsDbHandler;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.impl.ContentProviderImpl;
import com.soldevia.security.SdkDatabases;
import com.soldevia.security.model.Document2;
import com.soldevia.security.receivers.EventUpdateReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Opening content queues a usage event and wakes the update service, which keeps it until the device can send it. */
@RunWith(RobolectricTestRunner.class)
public class UsageEventsTest {

    @Test
    public void openingContentQueuesAUsageEventForTheServer() throws Exception {
        SdkDatabases.reset();
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getFilesDir(), "notes.pdf");
        FileOutputStream out = new FileOutputStream(file);
        // 100 zero bytes named .pdf are enough to make the provider record that the content was
        // opened.
        out.write(new byte[100]);
        out.close();
        try {
            new ContentProviderImpl(context).getDocumentContent(file.getPath(), context);
        } catch (SecurityException expected) {
            // the document itself is refused; the usage is still recorded
        }
        EventDetailsDbHandler events = EventDetailsDbHandler.getInstance(context, "scms.db", null, 4);
        // Exactly one event with status 0 must be waiting, and its title must be AppUsage.
        List queued = events.queryByServerUpdateStatus(0, 10);
        assertEquals(1, queued.size());
        assertEquals("AppUsage", ((Document2) queued.get(0)).getTitle());

        List<Intent> broadcasts = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The newest broadcast must be addressed to EventUpdateReceiver; the same intent is then
        // handed to the service.
        Intent wake = broadcasts.get(broadcasts.size() - 1);
        assertEquals(EventUpdateReceiver.class.getName(), wake.getComponent().getClassName());

        // Without initialisation the device holds no tenant pass code, so nothing is sent and the event stays queued.
        EventUpdateService service = Robolectric.buildService(EventUpdateService.class, wake).create().get();
        // Called directly, so the service's work runs on the test thread before the check below.
        service.onHandleIntent(wake);
        assertTrue(events.queryByServerUpdateStatus(0, 10).size() == 1);
    }

    @Test
    public void anOlderDatabaseWhoseUpgradeStepFailsStillOpensOffTheMainThread() throws Exception {
        SdkDatabases.reset();
        final Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = context.openOrCreateDatabase("scms.db", Context.MODE_PRIVATE, null);
        // Creating this table ahead of time makes the upgrade step fail.
        old.execSQL("CREATE TABLE fileDownloadDetails(id INTEGER PRIMARY KEY)"); // the step from version 3 fails
        old.setVersion(3);
        old.close();
        final int[] version = new int[1];
        Thread opening = new Thread(new Runnable() {
            public void run() {
                // Opening happens on a separate thread, and join waits for it before the version
                // is checked.
                version[0] = EventDetailsDbHandler.getInstance(context, "scms.db", null, 4).getWritableDatabase().getVersion();
            }
        });
        opening.start();
        opening.join();
        assertEquals(4, version[0]);
    }
}
