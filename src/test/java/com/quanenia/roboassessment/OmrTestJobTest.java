package com.quanenia.roboassessment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.artifex.mupdfdemo.MuPDFReaderView;
import com.quanenia.mtservicelib.controller.RoboAssesDatabaseController;
import com.quanenia.mtservicelib.valueobjects.DynamicTestQuestionDeatilVo;
import com.quanenia.roboassessment.dynamicTest.DashboardActivity;
import com.quanenia.roboassessment.dynamicTest.DynamicReportActivity;
import com.quanenia.roboassessment.dynamicTest.DynamicTestListActivity;
import com.quanenia.roboassessment.test.DynamicTestOMRActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lorritra.lorritra.MTPreferenceUtils;
import standin.server.StandInServer;

import static com.quanenia.roboassessment.AssessFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The OMR test of a test series: question paper and answer sheet, submitted, scored by the server, reported. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {OmrTestJobTest.PdfEngine.class, OmrTestJobTest.PdfPage.class})
public class OmrTestJobTest {
    // Kept after the OMR activity opens so that a test can pause and resume the list to reload it.
    ActivityController<DynamicTestListActivity> list;
    // tests is reassigned inside waitFor conditions each time the list's recycler is looked up
    // again; sheet is the answer sheet shown in the drawer.
    RecyclerView tests, sheet;
    DynamicTestOMRActivity omr;

    @Test
    public void bubblesMarkedOnTheSheetAreScoredAndReported() throws Exception {
        openOmrTest(false);
        mark(0, R.id.radio_B, "1/6"); // right
        mark(1, R.id.radio_A, "2/6"); // wrong; the rest stay blank
        // Ending the test asks for confirmation first, and the submitted dialog appears only once
        // the answers are saved.
        omr.findViewById(R.id.btnendtwst).performClick();
        Screens.confirm(R.id.btnYes);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && omr.getString(R.string.test_submitted_msg)
                .equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> omr.isFinishing());

        // The server's copy of the attempt holds one OTSAPD entry per question and the score in
        // OTSAP.
        JSONObject sent = new JSONObject(serverGet("dyn_test_get_attempted_test_data/" + USER + "/2/false"));
        JSONArray answers = sent.getJSONArray("OTSAPD");
        String marked = "";
        // Each answer is wrapped in brackets so that blank answers still show; B was sent as "2",
        // A as "1", and the four unmarked questions as empty.
        for (int i = 0; i < answers.length(); i++)
            marked += "[" + answers.getJSONObject(i).getString("StudentAnswer") + "]";
        assertEquals("[2][1][][][][]", marked);
        assertEquals(3.0, sent.getJSONArray("OTSAP").getJSONObject(0).getDouble("MarksObtained"), 0);

        // Back on the list, the reloaded row opens the report of the attempt.
        list.pause().resume();
        // The reloaded second row must show an attempt count of 1/3 before its menu is opened.
        waitFor(() -> (tests = (RecyclerView) list.get().findViewById(R.id.dynamic_test_recycler)) != null && tests.getAdapter() != null
                && tests.getAdapter().getItemCount() > 1 && "1/3".equals(text(Screens.row(tests, 1), R.id.txtAttemptValue)));
        Screens.row(tests, 1).findViewById(R.id.txt_menuIcon).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Menu item 1 is the one that opens the attempt's report.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(1));
        DynamicReportActivity report = next(list.get(), DynamicReportActivity.class);
        assertEquals("3.0", report.getIntent().getStringExtra("obtained_marks"));
        assertEquals("1", text(report.getWindow().getDecorView(), R.id.txt_rpt_rightansValue));
    }

    /** A bubble changed on the sheet sends the last one, a cleared one sends nothing, and both keep their history. */
    @Test
    public void aChangedBubbleSendsTheLastAndAClearedOneNothing() throws Exception {
        openOmrTest(false);
        mark(0, R.id.radio_A, "1/6");
        mark(0, R.id.radio_C, "1/6");
        // Choosing A and then C sends only C's "3"; waiting on it makes sure both taps were saved
        // before the sheet changes further.
        waitFor(() -> "3".equals(toSend().get(0).getStudentAnswer()));
        mark(2, R.id.radio_D, "2/6");
        Screens.row(sheet, 2).findViewById(R.id.clear_container).performClick();
        // After the clear the counter goes back to one answered question, which shows that the
        // clear took effect.
        waitFor(() -> ((TextView) omr.findViewById(R.id.btnendtwst)).getText().toString().startsWith("1/6"));

        // AnswerSelected keeps every choice in order, A then C, while StudentAnswer holds only the
        // last.
        assertEquals("1,3", toSend().get(0).getAnswerSelected());
        assertEquals("", toSend().get(2).getStudentAnswer());
        assertEquals("", toSend().get(2).getAnswerSelected());
    }

    /** Ticks of a multi-choice question go out in option order; a number goes out a digit a column, -1 for a blank column. */
    @Test
    public void ticksGoOutInOrderAndANumberADigitAColumn() throws Exception {
        openOmrTest(false);
        mark(4, R.id.checkBox_C, "1/6");
        mark(4, R.id.checkBox_A, "1/6");
        // C was ticked before A, yet the answer goes out as "1,3".
        waitFor(() -> "1,3".equals(toSend().get(4).getStudentAnswer()));
        // Tapping the seventh child of question 5's second group gives "-1,6": the untouched first
        // column goes out as -1.
        tap(((ViewGroup) Screens.row(sheet, 5).findViewById(R.id.rbGroup2)).getChildAt(6), "2/6");
        assertEquals("-1,6", toSend().get(5).getStudentAnswer());
    }

    /** With the help shown first and skipped, the first bubble is charged the seconds spent on it, not the whole clock. */
    @Test
    public void afterTheSkippedHelpTheFirstMarkIsChargedItsSeconds() throws Exception {
        openOmrTest(true);
        mark(0, R.id.radio_B, "1/6");
        waitFor(() -> "2".equals(toSend().get(0).getStudentAnswer()));
        // Anything under a minute counts as the seconds spent on the question rather than the time
        // the whole clock has run.
        assertTrue("charged " + toSend().get(0).getTimeSpent() + " s", toSend().get(0).getTimeSpent() < 60);
    }

    /** Leaving the app while the help is still shown charges the first question seconds at most, not the whole clock. */
    @Test
    public void leavingDuringTheHelpChargesNoMoreThanItsSeconds() throws Exception {
        openPaper(true);
        // Waiting 1.5 s makes sure some time has passed to charge to the first question.
        Thread.sleep(1500);
        android.app.Instrumentation system = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // Pausing and stopping the activity directly stands for the student leaving the app while
        // the help is still shown.
        system.callActivityOnPause(omr);
        system.callActivityOnStop(omr);
        waitFor(() -> toSend().size() > 0 && toSend().get(0).getTimeSpent() > 0);
        assertTrue("charged " + toSend().get(0).getTimeSpent() + " s", toSend().get(0).getTimeSpent() < 60);
    }

    /** Leaving the app after marking the first bubble charges the time since to the first question, not the second. */
    @Test
    public void leavingTheAppChargesTheQuestionLastMarked() throws Exception {
        openOmrTest(false);
        mark(0, R.id.radio_B, "1/6");
        waitFor(() -> "2".equals(toSend().get(0).getStudentAnswer()));
        // The first question's saved seconds before leaving, so that any new charge to it can be
        // seen.
        int before = toSend().get(0).getTimeSpent();
        Thread.sleep(1500);
        android.app.Instrumentation system = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(omr);
        system.callActivityOnStop(omr);
        // Waits for either question to be charged, then requires that none of the time went to the
        // second.
        waitFor(() -> toSend().get(0).getTimeSpent() > before || toSend().get(1).getTimeSpent() > 0);
        assertEquals("second question's seconds", 0, toSend().get(1).getTimeSpent());
    }

    /** The answers the attempt's upload will send, as saved on the device. */
    static ArrayList<DynamicTestQuestionDeatilVo> toSend() {
        // Reads the pending sync data for 2 from the assessment database and takes its first
        // entry's question list.
        return RoboAssesDatabaseController.getInstance(ctx()).getRoboAssesDBManager(ctx().getString(R.string.roboasses_db_name))
                .getDynamicTestActivityDataForSync(2).get(0).getmQuestionList();
    }

    /** From the bought series' list, the OMR test opens on its question paper (its help skipped if shown) with the sheet in the drawer. */
    void openOmrTest(boolean help) throws Exception {
        openPaper(help);
        if (help) { // the student skips the help shown over the paper
            // Retried until the skip text is found and tapped, since the help may not be shown
            // yet.
            waitFor(() -> com.draberen.achariya.Screens.tapText(omr, omr.getString(R.string.skip)));
        }

        MuPDFReaderView paper = (MuPDFReaderView) ((FrameLayout) omr.findViewById(R.id.pdf_container)).getChildAt(0);
        // The shadow engine reports the paper's page count, which must be 1.
        assertEquals(1, paper.getAdapter().getCount());
        // ISO-8859-1 maps each byte to one character, so the raw PDF text can be searched for the
        // question.
        assertTrue(new String(PdfEngine.read(new FileInputStream(omr.getIntent().getData().getPath())), "ISO-8859-1").contains("Which gas do plants take in"));
        omr.findViewById(R.id.drawer_toggle_icon).performClick();
        sheet = (RecyclerView) omr.findViewById(R.id.omr_list);
        // The sheet must list all six questions before any bubble is marked.
        waitFor(() -> sheet.getAdapter() != null && sheet.getAdapter().getItemCount() == 6);
    }

    /** Opens the OMR test's paper from the bought series' list, its help shown first or not. */
    void openPaper(boolean help) throws Exception {
        signIn();
        // The help preference is written before the dashboard starts, so the OMR activity reads it
        // when it opens.
        MTPreferenceUtils.putBoolean("pref_key_is_help_show_omr", help, ctx());
        StandInServer.markPaid(USER, "TSJEE");
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        Intent[] started = new Intent[1];
        // The dashboard starts the test list itself, and that intent is captured to build the list
        // activity.
        waitFor(() -> (started[0] = shadowOf(dashboard).getNextStartedActivity()) != null);
        list = Robolectric.buildActivity(DynamicTestListActivity.class, started[0]).setup();
        waitFor(() -> (tests = (RecyclerView) list.get().findViewById(R.id.dynamic_test_recycler)) != null && tests.getAdapter() != null && tests.getAdapter().getItemCount() > 1);
        assertEquals("OMR mock test 1", text(Screens.row(tests, 1), R.id.txtTestName));
        Screens.row(tests, 1).findViewById(R.id.txtPlay).performClick();
        // Playing the second row must start the OMR activity.
        omr = next(list.get(), DynamicTestOMRActivity.class);
    }

    /** The student taps a bubble; the sheet saves it and counts the answered questions. */
    void mark(int question, int bubble, String answered) throws Exception {
        tap(Screens.row(sheet, question).findViewById(bubble), answered);
    }

    void tap(View b, String answered) throws Exception {
        // The pressed state is set around the click so the bubble behaves as if it were touched.
        b.setPressed(true);
        b.performClick();
        b.setPressed(false);
        // The counter's prefix, such as "2/6", confirms the tap was counted before the test moves
        // on.
        waitFor(() -> ((TextView) omr.findViewById(R.id.btnendtwst)).getText().toString().startsWith(answered));
    }

    static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    /** The device's PDF engine, which Robolectric lacks: it reads the page count and page size of a document. */
    @Implements(PdfRenderer.class)
    public static class PdfEngine {
        @RealObject PdfRenderer real;
        int pages;
        int[] size = {612, 792};

        static byte[] read(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies the stream in 8 KB blocks until read returns no more bytes, then returns
            // everything read.
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
            return out.toByteArray();
        }

        @Implementation
        protected void __constructor__(ParcelFileDescriptor fd) throws IOException {
            // The file behind the descriptor is read whole as text; anything not starting with
            // "%PDF-" is refused as a real renderer would refuse it.
            String doc = new String(read(new FileInputStream(fd.getFileDescriptor())), "ISO-8859-1");
            if (!doc.startsWith("%PDF-"))
                throw new IOException("not a PDF document");
            // Without DOTALL, "." stops at a line break, so the Pages object and its /Count must
            // be on one line; if none is found the page count is 0.
            Matcher count = Pattern.compile("/Type /Pages .*?/Count (\\d+)").matcher(doc);
            Matcher box = Pattern.compile("/MediaBox \\[0 0 (\\d+) (\\d+)\\]").matcher(doc);
            pages = count.find() ? Integer.parseInt(count.group(1)) : 0;
            // Only the first MediaBox counts: "/MediaBox [0 0 595 842]" gives 595 × 842, and with
            // none the size stays 612 × 792.
            if (box.find())
                size = new int[]{Integer.parseInt(box.group(1)), Integer.parseInt(box.group(2))};
        }

        @Implementation
        protected int getPageCount() {
            return pages;
        }

        @Implementation
        protected PdfRenderer.Page openPage(int index) {
            // A real Page is built through its constructor, so PdfPage's constructor shadow runs
            // and takes the document's size.
            return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                    ReflectionHelpers.ClassParameter.from(PdfRenderer.class, real), ReflectionHelpers.ClassParameter.from(int.class, index));
        }

        @Implementation
        protected void close() {
        }
    }

    @Implements(PdfRenderer.Page.class)
    public static class PdfPage {
        int[] size;

        @Implementation
        protected void __constructor__(PdfRenderer document, int index) {
            // Every page gets the owning document's single size, so all pages report the same
            // width and height.
            size = ((PdfEngine) org.robolectric.shadow.api.Shadow.extract(document)).size;
        }

        @Implementation
        protected int getWidth() {
            return size[0];
        }

        @Implementation
        protected int getHeight() {
            return size[1];
        }

        @Implementation
        protected void render(Bitmap bitmap, Rect clip, Matrix transform, int mode) {
        }

        @Implementation
        protected void close() {
        }
    }
}
