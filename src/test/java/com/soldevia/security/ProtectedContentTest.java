/*
 * Tests ContentProviderImpl's refusals on a file written by contentFile(), which the licence tests
 * also use. Each test clears the SDK's cached database helpers, writes lesson.mp4 with a chosen
 * migration flag and expiry, and expects one message. refusal() returns the thrown
 * SecurityException's message and fails the test if nothing is thrown. A migrated file a day from
 * expiry meets the missing key file, while the same file a day expired gets the expiry message, so
 * expiry is checked before the key file.
 */
package com.soldevia.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import com.soldevia.security.exceptions.LicenseExpiredException;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.impl.ContentProviderImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Playing a protected video and opening a protected document, and the rules in their way. */
@RunWith(RobolectricTestRunner.class)
public class ProtectedContentTest {

    /**
     * Added to or taken from the current time to make a future or past expiry.
     */
    private static final long DAY = 86400000L;

    private final Context context = RuntimeEnvironment.getApplication();

    @org.junit.Before
    public void freshDatabases() throws Exception {
        SdkDatabases.reset();
    }

    /** A content file: a version-one header (migration flag, expiry) and an encrypted body. */
    static String contentFile(Context context, int migrated, long expiry) throws IOException {
        // Always the same name, so a second call overwrites the first file.
        File file = new File(context.getFilesDir(), "lesson.mp4");
        FileOutputStream out = new FileOutputStream(file);
        // The layout is 5 ASCII bytes, the flag as one byte (write(int) keeps the low 8 bits), 48
        // zero bytes, the expiry as 16 zero-padded digits, then 256 zero bytes: 326 in all.
        out.write("VER_1".getBytes());
        out.write(migrated);
        out.write(new byte[48]);
        out.write(String.format("%016d", expiry).getBytes());
        out.write(new byte[256]);
        out.close();
        return file.getPath();
    }

    private static String refusal(Check check) {
        try {
            check.run();
        } catch (SecurityException e) {
            return e.getMessage();
        }
        // fail() throws, so this return only satisfies the compiler.
        fail("content was served");
        return null;
    }

    interface Check {
        void run() throws SecurityException;
    }

    @Test
    public void playingAVideoStopsAtTheLicenceCheck() throws Exception {
        final String path = contentFile(context, 1, System.currentTimeMillis() + DAY);
        assertEquals("SWKey File Not Found", refusal(new Check() {
            public void run() throws SecurityException {
                new ContentProviderImpl(context).getPlayableContent(path);
            }
        }));
    }

    @Test
    public void openingADocumentStopsAtTheLicenceCheck() throws Exception {
        final String path = contentFile(context, 1, System.currentTimeMillis() + DAY);
        assertEquals("SWKey File Not Found", refusal(new Check() {
            public void run() throws SecurityException {
                new ContentProviderImpl(context).getDocumentContent(path, context);
            }
        }));
    }

    @Test
    public void expiredContentIsRefused() throws Exception {
        final String path = contentFile(context, 1, System.currentTimeMillis() - DAY);
        try {
            new ContentProviderImpl(context).getPlayableContent(path);
            fail("expired content was served");
        } catch (LicenseExpiredException e) {
            assertEquals("Content has expired.", e.getMessage());
        }
    }

    @Test
    public void unmigratedContentIsRefused() throws Exception {
        final String path = contentFile(context, 0, 0);
        assertEquals("Migration Not Completed", refusal(new Check() {
            public void run() throws SecurityException {
                new ContentProviderImpl(context).getPlayableContent(path);
            }
        }));
        // Overwrites lesson.mp4 with flag 1. With read-only support on, it still gets the
        // migration message.
        final String migratedElsewhere = contentFile(context, 1, 0);
        assertEquals("Migration Not Completed", refusal(new Check() {
            public void run() throws SecurityException {
                ContentProviderImpl provider = new ContentProviderImpl(context);
                provider.enableReadOnlySupport();
                provider.getPlayableContent(migratedElsewhere);
            }
        }));
    }
}
