/*
 * Shows a test's stored answer-sheet images in a swipeable pager and lets the user delete, crop or
 * rotate the page on screen. At creation it reads the test code, test type, start page and
 * annotation flag from the intent extras, loads the sheets for the current user from the course
 * database, records a solution view, and wires the pager to a SubjectiveTestSolutionAdapter and a
 * circle indicator. Each edit changes a record in arrSubAns, writes that record back through the
 * course database manager, sets the "pref_key_answer_sheet_reaaranged" preference, and builds a
 * new adapter so the pages match the list. Crop and rotate both hand the image to UCrop, and the
 * edited file comes back through onActivityResult.
 */
package com.quanenia.draberen.learning.subjectiveanswer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.quanenia.mtservicelib.controller.DatabaseController;
import com.quanenia.mtservicelib.valueobjects.SubjectiveAnswersheetVo;
import com.quanenia.draberen.R;
import com.quanenia.draberen.circularslider.CirclePageIndicator;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import lorritra.listners.OnAlertYesNoListner;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

public class SubjectiveAnswerViewActivity extends AppCompatActivity implements View.OnClickListener, OnAlertYesNoListner {
    /**
     * Filled once in initialisation. The same list instance is passed to every adapter built here,
     * so removing or editing items changes what the pager shows once the adapter is rebuilt.
     */
    private ArrayList<SubjectiveAnswersheetVo> arrSubAns;
    TeacherAnnotationPager mViewPager;
    SubjectiveTestSolutionAdapter mViewPagerAdapter;
    CirclePageIndicator mIndicator;
    private TextView mTvBackButton, mTvTitle,mTvMarksObtained;
    TextView mTvRotate, mTvDelete, mTvCrop;
    /**
     * Comes from the "showAnnotation" extra. When true, marks are shown and the delete, rotate and
     * crop buttons are hidden; when false, the reverse. The value is also passed to every adapter.
     */
    boolean mIsShowAnnotation=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjective_answer_view);
        // initialisation must run first because setListner and applyFonts use the text views that
        // it looks up.
        initialisation();
        setListner();
        applyFonts();
    }

    private void initialisation() {
        // Extras are read with no null check, so the launching intent must carry a bundle.
        Bundle bundle = getIntent().getExtras();
        String testCode = bundle.getString("TestCode");
        String testTypeCode = bundle.getString("testTypeCode");
        int position = bundle.getInt("position");
        mIsShowAnnotation=bundle.getBoolean("showAnnotation");
        String productCode = Utility.getProductDatabaseName(SubjectiveAnswerViewActivity.this);
        // Loads the sheets for this test type and test code, owned by the current user, from the
        // product database that Utility names.
        arrSubAns = DatabaseController.getInstance(this).getCourseDBManager(productCode, false).getSubjectiveAnswersheetList(testTypeCode,testCode, Utility.getUserCode(this));
        // Passes the user code, the test code and the string "Subjective" to the course database
        // to record that the solutions were opened.
        DatabaseController.getInstance(this)
                .getCourseDBManager(productCode, false)
                .updateSolutionViwedCount(Utility.getUserCode(this),
                        testCode, "Subjective");
         mViewPagerAdapter = new SubjectiveTestSolutionAdapter(this, arrSubAns,mIsShowAnnotation);

        mViewPager = (TeacherAnnotationPager) findViewById(R.id.viewpager);
        mViewPager.setAdapter(mViewPagerAdapter);
        // Called after setAdapter so the requested start page exists in the pager.
        mViewPager.setCurrentItem(position);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        mIndicator.setRadius(7.5f);
        mIndicator.setFillColor(getResources().getColor(R.color.feature_indicator_selected));
        mIndicator.setPageColor(getResources().getColor(R.color.feature_indicator_unselected));
        mIndicator.setViewPager(mViewPager);
        mTvBackButton=(TextView) findViewById(R.id.backbutton);
        mTvTitle=(TextView) findViewById(R.id.title);
        mTvMarksObtained=(TextView) findViewById(R.id.marksobtained);
        mTvRotate=(TextView) findViewById(R.id.rotatebutton);
        mTvDelete=(TextView) findViewById(R.id.deletebutton);
        mTvCrop=(TextView) findViewById(R.id.cropbutton);
        // The title is replaced only when a non-empty TestName is supplied; otherwise the layout's
        // own text stays.
        if(!TextUtils.isEmpty(bundle.getString("TestName")))
        {
            mTvTitle.setText(bundle.getString("TestName"));
        }
        // For example, Marks "18" shows "Marks Obtained: 18"; a missing or empty value clears the
        // label.
        if(!TextUtils.isEmpty(bundle.getString("Marks")))
        {
            mTvMarksObtained.setText("Marks Obtained: "+bundle.getString("Marks"));
        }
        else
        {
            mTvMarksObtained.setText("");
        }
        // Viewing annotations is read-only here: marks are visible and editing is hidden. Without
        // annotations the marks label is hidden and the three edit buttons are shown.
        if(mIsShowAnnotation)
        {
            mTvMarksObtained.setVisibility(View.VISIBLE);
            mTvDelete.setVisibility(View.GONE);
            mTvRotate.setVisibility(View.GONE);
            mTvCrop.setVisibility(View.GONE);
        }
        else
        {
            mTvMarksObtained.setVisibility(View.GONE);
            mTvDelete.setVisibility(View.VISIBLE);
            mTvRotate.setVisibility(View.VISIBLE);
            mTvCrop.setVisibility(View.VISIBLE);
        }
    }
    private void setListner() {
        mTvBackButton.setOnClickListener(this);
        mTvRotate.setOnClickListener(this);
        mTvCrop.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);
    }
    private void applyFonts(){
        // Each button gets a single-character label, drawn in black in normal style with the
        // typeface that Utility applies.
        Utility.applyRoboTypface(this, mTvBackButton, "<", Color.BLACK, Typeface.NORMAL, -1);
        Utility.applyRoboTypface(this, mTvCrop, "Ƈ", Color.BLACK, Typeface.NORMAL, -1);
        Utility.applyRoboTypface(this, mTvRotate, "Ƅ", Color.BLACK, Typeface.NORMAL, -1);
        Utility.applyRoboTypface(this, mTvDelete, "Ù", Color.BLACK, Typeface.NORMAL, -1);
    }
    @Override
    public void onClick(View v) {
        // Views are matched by reference against the fields set up in initialisation.
        if(v==mTvBackButton){
            finish();
        }
        else if(v==mTvDelete){
            // Deleting only opens a yes/no dialog; the record changes in onPositiveButtonClick,
            // and a negative answer does nothing.
            if(arrSubAns.size()>0)
            {
                Utility.showYesNoAlert(mTvDelete, SubjectiveAnswerViewActivity.this, getResources().getString(R.string.delete_answercopy_title), getResources().getString(R.string.delete_answercopy_title), this);
            }
            else
            {
                Utility.showToast(this,getResources().getString(R.string.alert_no_image),0,Gravity.CENTER);
            }
        }
        else if(v==mTvRotate){
            // Rotate and crop differ only in the flag given to callCrop. Both use the sheet at the
            // pager's current page and need at least one sheet, or a toast is shown instead.
            if(arrSubAns.size()>0) {
                int position = mViewPager.getCurrentItem();
                SubjectiveAnswersheetVo temp = arrSubAns.get(position);
                File file = new File(temp.getAnswersheetImagePath());
                Uri picUri = Uri.fromFile(file);
                callCrop(picUri, false);
            }
            else
            {
                Utility.showToast(this,getResources().getString(R.string.alert_no_image),0,Gravity.CENTER);
            }
        }
        else if(v==mTvCrop){
            if(arrSubAns.size()>0) {
                int position = mViewPager.getCurrentItem();
                SubjectiveAnswersheetVo temp = arrSubAns.get(position);
                File file = new File(temp.getAnswersheetImagePath());
                Uri picUri = Uri.fromFile(file);
                callCrop(picUri, true);
            }
            else
            {
                Utility.showToast(this,getResources().getString(R.string.alert_no_image),0,Gravity.CENTER);
            }
        }
    }
    private void callCrop(Uri picUri, boolean isCrop) {
        // The output goes to a new file under the app's external files directory, in a folder
        // named by the user code. This leaves the source image in place until handleCropResult
        // deletes it.
        String destinationFilePath = getExternalFilesDir(null) + File.separator + Utility.getUserCode(this) + File.separator + getImageName();
        UCrop.Options options = new UCrop.Options();
        // The output is compressed as WEBP at quality 100.
        options.setCompressionFormat(Bitmap.CompressFormat.WEBP);
        options.setCompressionQuality(100);
        // Crop mode locks free-style cropping and shows a grid. Rotate mode allows free-style
        // cropping, shows the frame and keeps the source image's aspect ratio.
        if(isCrop) {
            options.setFreeStyleCropEnabled(false);
            options.setShowCropGrid(true);
            options.setToolbarTitle("Crop Photo");
        }
        else
        {
            options.setFreeStyleCropEnabled(true);
            options.setShowCropGrid(false);
            options.setShowCropFrame(true);
            options.setToolbarTitle("Rotate Photo");
            options.useSourceImageAspectRatio();
        }

        // The result is capped at 612 by 816 pixels. UCrop starts its screen for a result with
        // UCrop.REQUEST_CROP, which onActivityResult checks for.
        UCrop.of(picUri, Uri.fromFile(new File(destinationFilePath)))
                .withOptions(options)
                .withMaxResultSize(612, 816)
                .start(this);

    }
    private String getImageName() {
        // Utility builds the unique id from the user code and the "ACT-SUBJ-ID" key, and ".jpeg"
        // is appended to it.
        return Utility.getUniqueID(Utility.getUserCode(this), "ACT-SUBJ-ID") + ".jpeg";
    }

    @Override
    public void onPositiveButtonClick(Object data) {
        // The page is read when the user confirms, so it must still be the page that was on screen
        // when delete was pressed.
        int position = mViewPager.getCurrentItem();
        SubjectiveAnswersheetVo temp = arrSubAns.get(position);
        if (temp != null) {
            // The record is marked deleted and stamped with the current minute and user, not
            // erased. It is written to the database before being removed from the in-memory list.
            temp.setIsDeleted(1);
            temp.setModifiedOn(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            temp.setModifiedBy(Utility.getUserCode(this));

            String productCode = Utility.getProductDatabaseName(SubjectiveAnswerViewActivity.this);
            DatabaseController.getInstance(SubjectiveAnswerViewActivity.this).getCourseDBManager(productCode, false).manipulateIndSubjectiveAnswersheetPaper(temp);
            arrSubAns.remove(position);
            // Sets a shared preference flag that code reading "pref_key_answer_sheet_reaaranged"
            // can check to see that the sheets changed.
            MTPreferenceUtils.putBoolean("pref_key_answer_sheet_reaaranged", true, this);
            // A new adapter is built over the shortened list. When no sheets remain, the pager and
            // indicator are hidden and the tv_no_image view is shown instead.
            if (arrSubAns.size() > 0) {
                mViewPagerAdapter = new SubjectiveTestSolutionAdapter(this, arrSubAns,mIsShowAnnotation);
                mViewPager.setAdapter(mViewPagerAdapter);
            } else {
                mViewPager.setVisibility(View.GONE);
                mIndicator.setVisibility(View.GONE);
                findViewById(R.id.tv_no_image).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onNegativeButtonClick(Object data) {

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for UCrop.REQUEST_CROP is handled; a cancelled crop leaves the
        // sheet and its file unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == UCrop.REQUEST_CROP) {
                handleCropResult(data);
            }
        }
    }

    private void handleCropResult(@NonNull Intent result) {
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            // Uses the pager's current page, assuming it is still the page whose image was sent to
            // UCrop.
            int position = mViewPager.getCurrentItem();
            // The old image file is removed before the record is pointed at UCrop's output, so
            // each sheet keeps a single file on disk.
            File fileDelete = new File(arrSubAns.get(position).getAnswersheetImagePath());
            if (fileDelete.exists()) {
                fileDelete.delete();
            }

            File file = new File(resultUri.getPath());
            arrSubAns.get(position).setAnswersheetImagePath(file.getAbsolutePath());
            arrSubAns.get(position).setModifiedOn(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            arrSubAns.get(position).setModifiedBy(Utility.getUserCode(this));


            String productCode = Utility.getProductDatabaseName(this);
            // The updated path, modified time and user are saved to the database before the pager
            // is rebuilt.
            DatabaseController.getInstance(this).getCourseDBManager(productCode, false).manipulateIndSubjectiveAnswersheetPaper(arrSubAns.get(position));

            // A fresh adapter makes every page decode its image again, picking up the new file.
            // The current page is restored after setAdapter so the view stays on the edited sheet.
            mViewPagerAdapter = new SubjectiveTestSolutionAdapter(this, arrSubAns,mIsShowAnnotation);
            mViewPager.setAdapter(mViewPagerAdapter);
            mViewPager.setCurrentItem(position);
            MTPreferenceUtils.putBoolean("pref_key_answer_sheet_reaaranged", true, this);
        }
    }
}
