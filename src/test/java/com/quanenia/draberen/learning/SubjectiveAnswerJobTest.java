package com.quanenia.draberen.learning;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.quanenia.draberen.R;
import com.quanenia.draberen.learning.subjectiveanswer.SubjectiveAnswerViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import standin.server.StandInServer;

import static com.quanenia.draberen.learning.LearnFixture.ctx;
import static com.quanenia.draberen.learning.LearnFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J18: an answer sheet photographed for a written test is compressed, listed, uploaded to the server, then viewed with its marks. */
@RunWith(RobolectricTestRunner.class)
public class SubjectiveAnswerJobTest {

    @Before
    public void signIn() throws Exception {
        LearnFixture.signIn();
    }

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void photographedSheetIsUploaded() throws Exception {
        Intent open = new Intent(ctx(), AnswerUploadActivity.class).putExtra("TestName", "Acids chapter test").putExtra("TestCode", "TS-CHE1")
                .putExtra("testTypeCode", "05").putExtra("ProductContentCode", "PC202").putExtra("testTotalMarks", "8").putExtra("isTestUploaded", false);
        shadowOf((Application) ctx()).grantPermissions(Manifest.permission.CAMERA);
        final AnswerUploadActivity upload = Robolectric.buildActivity(AnswerUploadActivity.class, open).setup().get();
        LearnFixture.settle();
        upload.findViewById(R.id.txtCallCamera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

        // the camera writes its photograph where the media store says
        File photo = new File(ctx().getExternalFilesDir(null), "photo.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(1200, 1600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        final String path = photo.getPath();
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

            public void close() {
            }
        });
        shadowOf(upload).receiveResult(camera.intent, android.app.Activity.RESULT_OK, new Intent());

        final RecyclerView sheets = upload.findViewById(R.id.recyclerView);
        waitFor(() -> sheets.getAdapter() != null && sheets.getAdapter().getItemCount() == 1);
        upload.findViewById(R.id.submit_container).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Answer sheet uploaded successfully.".equals(LearnFixture.toast()));

        // the sheet then shows with the marks, as the tests tab opens it
        Intent view = new Intent(ctx(), SubjectiveAnswerViewActivity.class).putExtra("TestName", "Acids chapter test").putExtra("Marks", "6/8")
                .putExtra("TestCode", "TS-CHE1").putExtra("testTypeCode", "05").putExtra("correctionData", "").putExtra("showAnnotation", true);
        SubjectiveAnswerViewActivity marks = Robolectric.buildActivity(SubjectiveAnswerViewActivity.class, view).setup().get();
        assertEquals(1, ((ViewPager) marks.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals("Marks Obtained: 6/8", ((TextView) marks.findViewById(R.id.marksobtained)).getText().toString());
    }
}
