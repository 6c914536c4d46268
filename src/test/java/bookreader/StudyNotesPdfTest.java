/*
 * Checks that the document viewer, given a file whose content is not a valid document, shows an
 * alert titled with the cannot-open message and finishes once the alert's positive button is
 * clicked.
 */
package bookreader;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.artifex.mupdfdemo.MuPDFActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A study-notes document the viewer cannot read is reported, and dismissing the report closes the viewer. */
@RunWith(RobolectricTestRunner.class)
public class StudyNotesPdfTest {
    @Test
    public void anUnreadableDocumentIsReportedAndClosed() throws Exception {
        // Plain text saved under a .pdf name, so the file name looks like a document but the
        // content cannot be parsed.
        File notes = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.pdf");
        FileOutputStream out = new FileOutputStream(notes);
        out.write("not a document".getBytes());
        out.close();
        // as the study-notes list opens a document
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MuPDFActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.fromFile(notes));
        // setup runs the activity through to resumed, and the alert must already exist then,
        // because it is fetched right after.
        MuPDFActivity viewer = Robolectric.buildActivity(MuPDFActivity.class, intent).setup().get();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(viewer.getString(com.quanenia.mtbookshelf.R.string.cannot_open_document),
                shadowOf(alert).getTitle().toString());
        // Clicking the positive button and then idling the looper lets the finish triggered by the
        // dismissal run before isFinishing is checked.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(viewer.isFinishing());
    }
}
