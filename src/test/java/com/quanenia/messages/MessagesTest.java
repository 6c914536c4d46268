/*
 * Drives the messages screens end to end. ravi (U2001) opens the compose screen from the message
 * list, picks a recipient in the picker dialog, attaches a PDF written to the cache and sends.
 * Then asha (U1001) signs in and opens that message from her list to see its text and single
 * attachment. Two further tests send with no recipient, once never picked and once picked then
 * cancelled, and expect the select-recipient toast with the screen left open. openCompose and
 * pickFirstRecipient share the steps up to a chosen recipient, and layOut gives recycler views a
 * size so their rows exist to tap.
 */
package com.quanenia.messages;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.draberen.achariya.Screens;
import com.quanenia.draberen.HomeFixture;
import com.quanenia.mtservicelib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import lorritra.lorritra.Utility;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages: compose to a recipient with an attachment, then the recipient's list and the message itself. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    private ComposeMessageActivity openCompose() throws Exception {
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        list.findViewById(R.id.msg_list_compose).performClick();
        // The list's click only records the intent; Screens.launch's result is cast to the compose
        // screen that the rest of the test drives.
        final ComposeMessageActivity compose = (ComposeMessageActivity) Screens.launch(shadowOf(list).getNextStartedActivity());
        final TextView type = compose.findViewById(R.id.txt_messagetype_name);
        // Waiting for the type label to read Doubt keeps later taps from running before the screen
        // has filled it in.
        HomeFixture.waitFor(() -> "Doubt".equals(type.getText().toString()));
        return compose;
    }

    @Test
    public void aMessageWithAnAttachmentReachesTheRecipientsList() throws Exception {
        HomeFixture.signIn("ravi", "ravi123", "U2001");
        final ComposeMessageActivity compose = openCompose();

        Dialog dialog = pickFirstRecipient(compose);
        // btnSelect confirms the tapped row and puts the recipient on the compose screen;
        // aRecipientPickedThenCancelledIsNotSentTo takes the cancel path instead.
        dialog.findViewById(R.id.btnSelect).performClick();
        assertTrue(((TextView) compose.findViewById(R.id.txt_recipient_name)).getText().toString().startsWith("Asha"));

        ((EditText) compose.findViewById(R.id.edt_enter_subject)).setText("Lab report");
        ((EditText) compose.findViewById(R.id.edt_enter_message)).setText("Please see the attached report.");
        // The attachment is a real file in the cache directory, so the file Uri handed back to the
        // screen points at readable bytes.
        File pdf = new File(compose.getCacheDir(), "report.pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write("%PDF-1.4 report".getBytes("UTF-8"));
        }
        compose.findViewById(R.id.tv_attachment_icon).performClick();
        assertTrue(Screens.tapText(compose, compose.getString(R.string.attach_document)));
        // Tapping the attach option starts a picker for a result; the test answers it with
        // RESULT_OK and the PDF's Uri, as a document picker would.
        Intent picker = shadowOf(compose).getNextStartedActivityForResult().intent;
        shadowOf(compose).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        compose.findViewById(R.id.txt_msg_send).performClick();
        // Sending ends with the compose screen finishing, and waiting on that comes before the
        // second user's list is opened.
        HomeFixture.waitFor(compose::isFinishing);

        // the recipient signs in and finds it, with its attachment, among the messages
        HomeFixture.signIn("asha", "asha123", "U1001");
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        final RecyclerView messages = list.findViewById(R.id.message_recycler_list);
        // Two rows are expected: the new Lab report and a Welcome message already in asha's list.
        HomeFixture.waitFor(() -> messages.getAdapter().getItemCount() == 2);
        // Without a measured size the RecyclerView has no laid-out rows, so visibleTexts and
        // findViewHolderForAdapterPosition would find nothing.
        layOut(messages);
        List<String> texts = Screens.visibleTexts(messages, false);
        assertTrue(texts.toString(), texts.contains("Lab report"));

        // Visible texts follow the on-screen order, so whichever subject comes first sits at
        // position 0; if Lab report appears before Welcome the row is 0, otherwise 1.
        int row = texts.indexOf("Lab report") < texts.indexOf("Welcome") ? 0 : 1;
        assertTrue(Screens.tap(messages.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.msg_subtitle)));
        View detail;
        // Phones and portrait-locked screens open the detail as its own activity; otherwise the
        // detail fills a pane inside the list once the main looper has been idled.
        if (Utility.IsScreenTypeMobile(list) || Utility.checkIfPortraitLocked(list)) {
            detail = Screens.launch(shadowOf(list).getNextStartedActivity()).getWindow().getDecorView();
        } else {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            detail = list.findViewById(R.id.message_detail_container);
        }
        assertEquals("Please see the attached report.", ((TextView) detail.findViewById(R.id.msg_detail_content)).getText().toString());
        RecyclerView attachments = detail.findViewById(R.id.message_assignment_list);
        assertEquals(1, attachments.getAdapter().getItemCount());
    }

    @Test
    public void sendingWithoutARecipientIsRefused() throws Exception {
        HomeFixture.signIn("ravi", "ravi123", "U2001");
        ComposeMessageActivity compose = openCompose();
        ((EditText) compose.findViewById(R.id.edt_enter_message)).setText("Hello");
        compose.findViewById(R.id.txt_msg_send).performClick();
        assertEquals(compose.getString(R.string.select_recipient_msg), Screens.latestToastText());
        // The refusal leaves the compose screen open, so the user can still pick a recipient.
        assertTrue(!compose.isFinishing());
    }

    @Test
    public void aRecipientPickedThenCancelledIsNotSentTo() throws Exception {
        HomeFixture.signIn("ravi", "ravi123", "U2001");
        ComposeMessageActivity compose = openCompose();
        Dialog dialog = pickFirstRecipient(compose);
        // Cancelling the picker after a row was tapped must drop that pick, so sending is refused
        // just as with no recipient at all.
        assertTrue(Screens.touch(dialog.findViewById(R.id.btncancel)));
        ((EditText) compose.findViewById(R.id.edt_enter_message)).setText("Hello");
        compose.findViewById(R.id.txt_msg_send).performClick();
        assertEquals(compose.getString(R.string.select_recipient_msg), Screens.latestToastText());
    }

    /** Opens the recipient picker and picks its first recipient; the picker stays open. */
    private static Dialog pickFirstRecipient(ComposeMessageActivity compose) throws Exception {
        assertTrue(Screens.tapText(compose, compose.getString(R.string.select_recipient)));
        // The wait covers both the dialog appearing and its recipient_list view being present,
        // since either may lag the tap.
        HomeFixture.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.recipient_list) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView recipients = dialog.findViewById(R.id.recipient_list);
        layOut(recipients);
        // Only the first row is tapped; the picker stays open, leaving the caller to press Select
        // or Cancel.
        assertTrue(Screens.tap(recipients.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recipient_name)));
        return dialog;
    }

    private static void layOut(View view) {
        // Exactly 1000 by 2000 pixels gives the list room for the rows these tests tap; measure
        // must come before layout for the children to get positions.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 2000);
    }
}
