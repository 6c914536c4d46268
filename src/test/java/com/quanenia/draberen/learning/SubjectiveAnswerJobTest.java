/*
 * Robolectric tests that drive the written-test answer-sheet flow on one chemistry test: its
 * upload screen, a faked camera, the rearranging grid, the preview and cropper, the upload, and
 * the view of the teacher's marks. The static helpers are meant to be chained as openUpload, then
 * photograph one or more times, then submit, because each step expects the screen state the
 * previous one leaves. Most checks read the local database through LearnFixture.db() with the test
 * code, type code and user that openUpload passes in, or read the correction reply fetched from
 * the server. Each test starts from a cleared static alert field and a fresh sign-in, and the
 * server is stopped after every test.
 */
package com.quanenia.draberen.learning;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.quanenia.draberen.R;
import com.quanenia.draberen.learning.subjectiveanswer.AnnotationLayout;
import com.quanenia.draberen.learning.subjectiveanswer.AnnotationLinkView;
import com.quanenia.draberen.learning.subjectiveanswer.SubjectiveAnswerViewActivity;
import com.quanenia.helper.Robohelper;
import com.quanenia.mtservicelib.responses.ResCorrectedSubjAnswerSheet;
import com.quanenia.mtservicelib.valueobjects.SubjectiveAnswersheetVo;
import com.quanenia.mtservicelib.valueobjects.SubjectiveTestSummaryVo;
import com.yalantis.ucrop.UCrop;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import lorritra.lorritra.MTConstants.SERVICETYPES;
import lorritra.lorritra.MTPreferenceUtils;
import standin.server.StandInServer;

import static com.quanenia.draberen.learning.LearnFixture.ctx;
import static com.quanenia.draberen.HomeFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18: answer sheets photographed for a written test are compressed, listed, reordered, cropped, uploaded, then viewed with the teacher's marks. */
@RunWith(RobolectricTestRunner.class)
public class SubjectiveAnswerJobTest {

    @Before
    public void signIn() throws Exception {
        // the shared yes/no alert of an earlier test's app would be dismissed by the next one
        java.lang.reflect.Field alert = lorritra.lorritra.Utility.class.getDeclaredField("mAlertPopUp");
        // setAccessible lifts any access check on the field; passing null as the target works only
        // because the field is static.
        alert.setAccessible(true);
        alert.set(null, null);
        LearnFixture.signIn();
    }

    @After
    public void stopServer() {
        // @After runs even when a test fails, so a running server never carries state into the
        // next test.
        StandInServer.stop();
    }

    /** The upload screen of the chemistry chapter test, as the tests tab opens it, on a classroom (offline) product, where sheets are collected. */
    static ActivityController<AnswerUploadActivity> openUpload() throws Exception {
        // Both preferences are written before buildActivity below, so they are already in place
        // when the activity is created and set up.
        MTPreferenceUtils.putBoolean("pref_uservo_productvo_isonline", false, ctx());
        MTPreferenceUtils.putString("pref_uservo_productvo_subscriptiontype", "0", ctx());
        // TS-CHE1 and type 05 are the same keys the tests later use to query the database, and
        // isTestUploaded false opens the screen in its editable state.
        Intent open = new Intent(ctx(), AnswerUploadActivity.class).putExtra("TestName", "Acids chapter test").putExtra("TestCode", "TS-CHE1")
                .putExtra("testTypeCode", "05").putExtra("ProductContentCode", "PC202").putExtra("testTotalMarks", "8").putExtra("isTestUploaded", false);
        // Granted up front so that no runtime permission request stands between the camera tap and
        // the capture intent that photograph expects.
        shadowOf((Application) ctx()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<AnswerUploadActivity> upload = Robolectric.buildActivity(AnswerUploadActivity.class, open).setup();
        LearnFixture.settle();
        // the instructions' steps have a dialog's room beside their icons, and a touch on Got it, on the screen, closes them
        for (android.app.Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(R.id.btnGotIt) != null) {
                // The width is checked against 320 dp converted to pixels, e.g. 320 px at density
                // 1.0 or 640 px at density 2.0.
                assertTrue(d.findViewById(R.id.asses_main_container).getWidth() >= 320 * ctx().getResources().getDisplayMetrics().density);
                assertTrue(com.draberen.achariya.Screens.touch(d.findViewById(R.id.btnGotIt)));
                assertFalse(d.isShowing());
            }
        // isShown also requires every ancestor to be visible, so this holds only once nothing
        // hides the camera button.
        assertTrue(upload.get().findViewById(R.id.txtCallCamera).isShown());
        // The controller, not just the activity, is returned so tests can pause and resume the
        // screen to make it reload.
        return upload;
    }

    /**
     * The strip's adapter item count is the number of sheets the upload screen currently lists.
     */
    private static RecyclerView.Adapter<?> strip(AnswerUploadActivity upload) {
        return ((RecyclerView) upload.findViewById(R.id.recyclerView)).getAdapter();
    }

    /** Taps the camera button; the camera writes a photograph where the media store says and returns. */
    static void photograph(final AnswerUploadActivity upload) throws Exception {
        // The count before the shot names the photo file and gives the target count to wait for.
        final int before = strip(upload).getItemCount();
        upload.findViewById(R.id.txtCallCamera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Naming by the current count keeps files apart, e.g. photo0.jpg for the first shot and
        // photo2.jpg for the third.
        File photo = new File(ctx().getExternalFilesDir(null), "photo" + before + ".jpg");
        FileOutputStream out = new FileOutputStream(photo);
        // A blank 1200 by 1600 bitmap saved as JPEG at quality 90 is enough to act as the
        // photographed page.
        Bitmap.createBitmap(1200, 1600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        final String path = photo.getPath();
        // The fake cursor is registered for exactly the output URI the activity put in the capture
        // intent; every column maps to index 0, moveToFirst succeeds and every string read returns
        // the file path, so a query on that URI resolves to the written file.
        shadowOf(ctx().getContentResolver()).setCursor((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), new BaseCursor() {
            public int getColumnIndexOrThrow(String column) {
                return 0;
            }

            public boolean moveToFirst() {
                return true;
            }

            public String getString(int column) {
                return path;
            }

            // An empty close lets the activity close the cursor without error.
            public void close() {
            }
        });
        // RESULT_OK comes with an empty intent, so the activity has to find the photo through the
        // output URI it chose, not through the returned data.
        shadowOf(upload).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        // Waiting for a bound view holder as well as the count means callers can click the new row
        // at position before right away.
        waitFor(() -> strip(upload).getItemCount() == before + 1
                && ((RecyclerView) upload.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(before) != null);
    }

    /** Submit, confirm, and wait until the summary, every image and the final status are sent. */
    static void submit(AnswerUploadActivity upload) throws Exception {
        // The submit button only asks for confirmation; the positive button of that dialog starts
        // the upload.
        upload.findViewById(R.id.submit_container).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Only the success toast ends the wait, so a failed upload never lets the test continue as
        // if it had passed.
        waitFor(() -> "Answer sheet uploaded successfully.".equals(LearnFixture.toast()));
    }

    /** Fetches the corrected paper and stores its marks, as the tests tab does for an uploaded test. */
    private static ResCorrectedSubjAnswerSheet corrected() throws Exception {
        // The summary is looked up by the same test code and user that openUpload used.
        SubjectiveTestSummaryVo paper = LearnFixture.db().getSubjectiveAnswerSummeryVo("TS-CHE1", LearnFixture.USER);
        // HomeFixture.call turns the callback-style request into a returned reply for the
        // correction-data service type.
        ResCorrectedSubjAnswerSheet reply = (ResCorrectedSubjAnswerSheet) com.quanenia.draberen.HomeFixture.call(l -> LearnFixture.api().getCorrectedAnswerDetails(paper, null, SERVICETYPES.USER_GET_SUBJECTIVE_TEST_CORRECTIONDATA, l));
        // Only the data is replaced by the processed form; the raw message stays, which is what
        // the reorder test parses for PaperData.
        reply.setData(new Robohelper().setUserCorrectedSubjAnswerSheetDetails(reply.getData(), reply.getMessage(), true, ctx()));
        return reply;
    }

    /**
     * Keeps list order, so comparing the joined names checks order as well as content.
     */
    private static List<String> names(List<SubjectiveAnswersheetVo> sheets) {
        List<String> out = new ArrayList<>();
        for (SubjectiveAnswersheetVo s : sheets) out.add(s.getAnswersheetImageName());
        return out;
    }

    @Test
    public void photographedSheetIsUploaded() throws Exception {
        AnswerUploadActivity upload = openUpload().get();
        photograph(upload);
        submit(upload);
        // Success is checked both in the database flag and in the submit button being disabled
        // afterwards.
        assertTrue(LearnFixture.db().isSubjectiveTestUploaded("TS-CHE1", LearnFixture.USER));
        assertFalse(upload.findViewById(R.id.submit_container).isEnabled());
    }

    @Test
    public void reorderedSheetsAreSentInTheNewOrder() throws Exception {
        ActivityController<AnswerUploadActivity> controller = openUpload();
        AnswerUploadActivity upload = controller.get();
        // Three shots are stored as Sheet_1, Sheet_2 and Sheet_3 in that order.
        for (int i = 0; i < 3; i++) photograph(upload);

        // The cancel container opens the rearranging grid, which is started as a new activity and
        // built from that intent.
        upload.findViewById(R.id.cancel_container).performClick();
        AnswerUploadGridActivity grid = Robolectric.buildActivity(AnswerUploadGridActivity.class, shadowOf(upload).getNextStartedActivity()).setup().get();
        GridView cells = grid.findViewById(R.id.dynamic_grid);
        // Idling the main looper lets the grid lay out its cells, so getChildAt returns views with
        // real positions.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // a long press on the third sheet, then a drag over the second onto the first
        cells.getOnItemLongClickListener().onItemLongClick(cells, cells.getChildAt(2), 2, 2);
        // One timestamp serves every event, so the gesture reads as one continuous touch.
        long t = SystemClock.uptimeMillis();
        int[] path = {2, 1, 0};
        for (int i = 0; i < path.length; i++) {
            View cell = cells.getChildAt(path[i]);
            // Step 0 is a DOWN at the centre of the third cell and the next steps are MOVEs over
            // the second and then the first cell.
            cells.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f, 0));
        }
        // The UP ends the drag; its coordinates are not used for the drop.
        cells.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        // Submitting the grid saves the new order and finishes the grid.
        grid.findViewById(R.id.submit_container).performClick();
        assertTrue(grid.isFinishing());

        // Pausing and resuming the upload screen makes it reload the list from the database.
        controller.pause().resume();
        // Trace: the dragged third sheet lands first and the other two shift down, so 1,2,3
        // becomes 3,1,2.
        assertEquals("[Sheet_3, Sheet_1, Sheet_2]", names(LearnFixture.db().getSubjectiveAnswersheetList("05", "TS-CHE1", LearnFixture.USER)).toString());
        RecyclerView strip = upload.findViewById(R.id.recyclerView);
        // After scrolling, the looper is idled so position 0 has a bound holder to read.
        strip.scrollToPosition(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Sheet_3", ((TextView) strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtSubAnsName)).getText().toString());
        submit(upload);

        // the server keeps the paper's pages in the order the student gave them
        List<String> local = new ArrayList<>();
        // The local ids are read in the stored order, which is the reordered order.
        for (SubjectiveAnswersheetVo s : LearnFixture.db().getSubjectiveAnswersheetList("05", "TS-CHE1", LearnFixture.USER)) local.add(s.getAnswersheetId());
        // PaperData is read from the raw message kept by corrected, not from the processed data.
        JSONArray pages = new org.json.JSONObject(corrected().getMessage()).getJSONArray("PaperData");
        List<String> served = new ArrayList<>();
        for (int i = 0; i < pages.length(); i++) served.add(pages.getJSONObject(i).getString("SubjectivePaperCorrectionAnswerSheetId"));
        assertEquals(local, served);
    }

    @Test
    public void croppedSheetReplacesThePhotograph() throws Exception {
        AnswerUploadActivity upload = openUpload().get();
        photograph(upload);
        // The photographed path is kept to check that the crop deletes it and replaces it.
        String photographed = LearnFixture.db().getSubjectiveAnswersheetList("05", "TS-CHE1", LearnFixture.USER).get(0).getAnswersheetImagePath();

        // tapping the sheet in the strip previews it; its crop button opens the cropper on that file
        ((RecyclerView) upload.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.subj_list_answersheet_container).performClick();
        // The preview is built from the intent the strip tap started.
        SubjectiveAnswerViewActivity preview = Robolectric.buildActivity(SubjectiveAnswerViewActivity.class, shadowOf(upload).getNextStartedActivity()).setup().get();
        preview.findViewById(R.id.cropbutton).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        // The cropper's input must be the sheet's own file.
        assertEquals(Uri.fromFile(new File(photographed)), crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));

        // the cropper (a served library screen) writes the cut sheet where it is told and answers with its output
        Uri output = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The cropper is told to cap the result width at 612 pixels.
        assertEquals(612, crop.intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0));
        FileOutputStream out = new FileOutputStream(output.getPath());
        // Writing a 600 by 700 WEBP at the output path plays the cropper's part, since no cropper
        // screen runs here.
        Bitmap.createBitmap(600, 700, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.WEBP, 100, out);
        out.close();
        shadowOf(preview).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        String cropped = LearnFixture.db().getSubjectiveAnswersheetList("05", "TS-CHE1", LearnFixture.USER).get(0).getAnswersheetImagePath();
        // After a successful crop the old file is gone and the database row points at the cropped
        // file.
        assertFalse(new File(photographed).exists());
        assertEquals(output.getPath(), cropped);
        // The pager still holds one page, so the crop replaced the sheet instead of adding one.
        assertEquals(1, ((ViewPager) preview.findViewById(R.id.viewpager)).getAdapter().getCount());
    }

    @Test
    public void teacherMarksShowAfterCorrection() throws Exception {
        AnswerUploadActivity upload = openUpload().get();
        photograph(upload);
        submit(upload);
        SubjectiveTestSummaryVo paper = corrected().getData();

        // The marks extra is built as scored/total, e.g. 3 scored of 8 gives "3/8"; showAnnotation
        // true asks for the marks view.
        Intent view = new Intent(ctx(), SubjectiveAnswerViewActivity.class).putExtra("TestName", "Acids chapter test").putExtra("Marks", paper.getTotalMarksScored() + "/" + paper.getTotalPaperMark())
                .putExtra("TestCode", "TS-CHE1").putExtra("testTypeCode", "05").putExtra("correctionData", "").putExtra("showAnnotation", true);
        SubjectiveAnswerViewActivity marks = Robolectric.buildActivity(SubjectiveAnswerViewActivity.class, view).setup().get();
        assertEquals("Marks Obtained: 3/8", ((TextView) marks.findViewById(R.id.marksobtained)).getText().toString());
        assertTrue(marks.findViewById(R.id.marksobtained).isShown());
        // The crop button is hidden when viewing marks.
        assertEquals(View.GONE, marks.findViewById(R.id.cropbutton).getVisibility());

        // the teacher's rectangle lies over the page, scaled with the sheet, and a tap on it tells the comment
        final ViewGroup page = (ViewGroup) ((ViewPager) marks.findViewById(R.id.viewpager)).getChildAt(0);
        final AnnotationLayout layer = page.findViewById(R.id.annotationLayout);
        // Annotation views are added after the page is shown, so the test waits for the first one.
        waitFor(() -> layer.getChildCount() > 0);
        AnnotationLinkView mark = (AnnotationLinkView) layer.getChildAt(0);
        assertEquals("rectangle", mark.getData().getType());
        android.widget.ImageView sheet = page.findViewById(R.id.imagelayout);
        // The layer must sit exactly over the sheet image, with the same left, top and width.
        assertEquals(sheet.getLeft() + "," + sheet.getTop() + " " + sheet.getWidth(), layer.getLeft() + "," + layer.getTop() + " " + layer.getWidth());
        String path = LearnFixture.db().getSubjectiveAnswersheetList("05", "TS-CHE1", LearnFixture.USER).get(0).getAnswersheetImagePath();
        // The scale is the shown width over the stored file's width, e.g. a 600 px view of a 1200
        // px file gives 0.5, so x 40 becomes 20 and width 240 becomes 120.
        float scale = (float) sheet.getWidth() / BitmapFactory.decodeFile(path).getWidth();
        assertEquals(Math.round(40 * scale) + " " + Math.round(240 * scale), mark.getLeft() + " " + mark.getWidth());
        mark.performClick();
        // Tapping the mark shows its comment as a toast.
        assertEquals("Show the units", LearnFixture.toast());
    }

    @Test
    public void emptyStripRefusesAndUploadedTestIsReadOnly() throws Exception {
        AnswerUploadActivity upload = openUpload().get();
        upload.findViewById(R.id.cancel_container).performClick();
        // With no sheets the rearrange tap only shows a toast and starts no activity.
        assertEquals("Photograph answer sheets before rearranging them.", LearnFixture.toast());
        assertEquals(null, shadowOf(upload).getNextStartedActivity());
        upload.findViewById(R.id.submit_container).performClick();
        // Submitting with no sheets is refused the same way.
        assertEquals("Photograph answer sheets before submitting them.", LearnFixture.toast());
        photograph(upload);
        submit(upload);

        // reopened, the synced paper can no longer be photographed, rearranged or previewed
        AnswerUploadActivity again = openUpload().get();
        // Reopened after upload, the camera and rearrange buttons are disabled and the uploaded
        // notice is shown.
        assertFalse(again.findViewById(R.id.txtCallCamera).isEnabled());
        assertFalse(again.findViewById(R.id.cancel_container).isEnabled());
        assertEquals("Your answer sheets are uploaded.", ((TextView) again.findViewById(R.id.txt_already_upload_start)).getText().toString());
        while (shadowOf(again).getNextStartedActivity() != null) ;
        ((RecyclerView) again.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.subj_list_answersheet_container).performClick();
        // The drain loop above clears intents queued during setup, so null here means the tap
        // itself started no preview.
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void deletingTheLastSheetEmptiesThePreview() throws Exception {
        ActivityController<AnswerUploadActivity> controller = openUpload();
        AnswerUploadActivity upload = controller.get();
        photograph(upload);
        ((RecyclerView) upload.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.subj_list_answersheet_container).performClick();
        SubjectiveAnswerViewActivity preview = Robolectric.buildActivity(SubjectiveAnswerViewActivity.class, shadowOf(upload).getNextStartedActivity()).setup().get();
        // Deleting asks for confirmation, and the positive button carries the deletion out.
        preview.findViewById(R.id.deletebutton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the preview update after the last sheet is removed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // With no sheets left the preview shows its no-image placeholder.
        assertTrue(preview.findViewById(R.id.tv_no_image).isShown());
        assertEquals(0, LearnFixture.db().getSubjectiveAnswersheetList("05", "TS-CHE1", LearnFixture.USER).size());
        // Resuming makes the upload screen reload, so its strip reflects the deletion too.
        controller.pause().resume();
        assertEquals(0, strip(upload).getItemCount());
    }

    @Test
    public void annotationItemsAreReadOneByOne() throws Exception {
        // A null attribute set builds the layer in code, with no layout inflation.
        final AnnotationLayout layer = new AnnotationLayout(ctx(), null);
        // a line with a comment, a pencil stroke with no points (dropped), a pencil stroke, a rectangle with both key forms
        layer.setAnnotationData("[{\"Type\":\"line\",\"MouseX\":100,\"MouseY\":50,\"StartX\":30,\"StartY\":40,\"Comment\":\"Label it\"},"
                + "{\"Type\":\"pencil\"},{\"Type\":\"pencil\",\"Mouse\":[{\"MouseX\":10,\"MouseY\":10},{\"MouseX\":20,\"MouseY\":30}]},"
                + "{\"Type\":\"rectangle\",\"RMouseX\":5,\"MouseX\":7,\"MouseY\":8,\"Width\":10,\"Height\":10}]", 2f);
        // Four items give four views: the line adds itself and a Comment marker, and the pencil
        // with no points adds none.
        waitFor(() -> layer.getChildCount() == 4);
        List<String> kinds = new ArrayList<>();
        for (int i = 0; i < 4; i++) kinds.add(((AnnotationLinkView) layer.getChildAt(i)).getData().getType());
        assertEquals("[line, Comment, pencil, rectangle]", kinds.toString());
        // Half the marker icon size in pixels, truncated to an int.
        int half = (int) (ctx().getResources().getDimension(R.dimen.markup_icon_size) / 2);
        // The marker's x is StartX 30 minus half the icon, not doubled by the scale of 2, e.g. a
        // 24 px icon gives 18.
        assertEquals(30 - half, ((AnnotationLinkView) layer.getChildAt(1)).getData().getDimension().getX(), 0);
        assertEquals("Label it", ((AnnotationLinkView) layer.getChildAt(1)).getData().getmComment());

        // An exact 400 by 400 measure and layout position every child so its bounds can be read.
        layer.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        layer.layout(0, 0, 400, 400);
        // the stroke's points are scaled once when read, every other shape when laid out
        View stroke = layer.getChildAt(2), box = layer.getChildAt(3);
        // The stroke's first point 10,10 times the scale 2 gives 20,20.
        assertEquals("20,20", stroke.getLeft() + "," + stroke.getTop());
        // The box uses MouseX and MouseY, not RMouseX: 7 and 8 times 2 give 14,16, and width 10
        // times 2 gives 20.
        assertEquals("14,16 20", box.getLeft() + "," + box.getTop() + " " + box.getWidth());
    }
}
