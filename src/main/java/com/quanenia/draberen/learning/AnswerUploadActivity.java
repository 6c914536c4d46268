/*
 * Shows a subjective test paper in a WebView and lets the student photograph answer sheets, then
 * uploads them to the server in stages. At creation a TestDisplayTask reads the test HTML and any
 * stored sheets from the product database. If the HTML is missing and a network is present, it
 * fetches the details and runs itself again. Each camera result is compressed, copied into a
 * per-user, per-test folder, recorded as a summary row and a sheet row, and added to mAnswerSheet
 * for the adapter. Submitting sends every summary; each reply starts a DoDataSavingTask that sends
 * that summary's images and counts the replies, and the final reply triggers the "uploadcompleted"
 * status.
 */
package com.quanenia.draberen.learning;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanenia.helper.Robohelper;
import com.quanenia.mtservicelib.controller.DatabaseController;
import com.quanenia.mtservicelib.controller.ServiceContoller;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.mtservicelib.responses.ResSendSubjectivePaperImageDetails;
import com.quanenia.mtservicelib.responses.ResSendSubjectiveTestDetails;
import com.quanenia.mtservicelib.valueobjects.SubjectiveAnswersheetVo;
import com.quanenia.mtservicelib.valueobjects.SubjectiveTestDeleteSummaryVo;
import com.quanenia.mtservicelib.valueobjects.SubjectiveTestSummaryVo;
import com.quanenia.draberen.R;
import com.quanenia.draberen.helper.MTExceptionHandler;
import com.quanenia.draberen.interfaces.IDialogBackClicked;
import com.quanenia.draberen.interfaces.ISubjectiveAnswerSheetClick;
import com.quanenia.draberen.learning.adapters.SubAnswersheetAdapter;
import com.quanenia.draberen.learning.subjectiveanswer.SubjectiveAnswerViewActivity;
import com.quanenia.draberen.learning.views.SubjectivePaperDeleteDialog;
import com.nshmura.snappysmoothscroller.LinearLayoutScrollVectorDetector;
import com.nshmura.snappysmoothscroller.SnapType;
import com.nshmura.snappysmoothscroller.SnappySmoothScroller;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import lorritra.listners.OnAlertOkListner;
import lorritra.listners.OnAlertYesNoListner;
import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

/**
 * The activity is its own listener for clicks, service replies, sheet taps, alert buttons and the
 * delete dialog's back action. Each callback below is therefore reached through the object it was
 * registered with, such as Utility.showYesNoAlert, ServiceContoller requests or
 * SubjectivePaperDeleteDialog.setListner.
 */
public class AnswerUploadActivity extends AppCompatActivity implements View.OnClickListener, IServiceResponseListener, ISubjectiveAnswerSheetClick, OnAlertOkListner, OnAlertYesNoListner, IDialogBackClicked {
    /**
     * Request code for the runtime CAMERA permission. onRequestPermissionsResult matches it to
     * start the capture once the user grants access.
     */
    private final int MT_PERMISSIONS_REQUEST_CAMERA = 1002;
    /**
     * Summary id returned by the helper while an image reply is saved on a background thread. It
     * is read later to load the summary for the completion status and to mark that summary row
     * synced.
     */
    private String ServerSummaryId;
    /**
     * Dialog listing tests whose stored sheets can be deleted. It is rebuilt on each checkMemory
     * run and reports back through onBackClicked.
     */
    private SubjectivePaperDeleteDialog mClearMemoryDialog;

    TextView mUploadIcon, mUpload, mTvIconCancel, mTvCancel, mTvSubmit, mCallCamera, mTvBackButton, mTvClearMemory;
    LinearLayout PDFListContainer;
    RelativeLayout mUploadContainer, mBottomAnswerSheetContainer;
    RecyclerView mRecyclerView;
    SubAnswersheetAdapter mAdapter;
    /**
     * Sheets of the current test. TestDisplayTask and onResume replace the whole list from the
     * database, and each capture task appends one entry before handing the list to mAdapter.
     */
    ArrayList<SubjectiveAnswersheetVo> mAnswerSheet;
    /**
     * Request codes matched in onActivityResult. CAMERA_PIC_REQUEST reads the picture from the
     * returned intent, while PICTURE_RESULT reads it from imageUri, which is set before the camera
     * starts.
     */
    int CAMERA_PIC_REQUEST = 1888;
    int PICTURE_RESULT = 1889;
    /**
     * True while the bottom sheet strip is visible. Initialization sets it to true and tapping the
     * upload container flips it.
     */
    boolean mIsContainerOpen = false;
    WebView webView;
    private TextView mProgresDetailMsg;
    String mTestCode, mProductContentCode, mTestTypeCode, mTestTotalMarks;
    /**
     * mListSizeVariable counts image replies still outstanding, and mTotalListSizeFixed is the
     * size of the current batch. The two together build the "x of y" progress text.
     */
    private int mListSizeVariable = 0, mTotalListSizeFixed = 0;
    /**
     * Largest sheet sequence number and name number seen so far. Each capture adds one to both, so
     * a test whose stored sheets reach 3 gets sheet 4 next.
     */
    int mMaxSequenceNo = 0, mMaxSequenceName = 0;
    /**
     * MediaStore row the camera writes into. It is saved in onSaveInstanceState and restored in
     * onCreate so the PICTURE_RESULT branch can still find it if the activity is recreated while
     * the camera runs.
     */
    private Uri imageUri;
    /**
     * mIsTestUploaded comes from the launching extras and disables submit and cancel.
     * mIsAlreadySubmitted is set by TestDisplayTask when any stored sheet has IsSynced equal to 1.
     */
    boolean mIsTestUploaded, mIsAlreadySubmitted = false;
    TextView mTvTitle, mTvAlreadyUploaded;
    RelativeLayout mCancelContainer, mSubmitContainer;
    /**
     * Starts true and is cleared when any stored sheet is unsynced or no sheets exist.
     * settingForAlreadyUploadStarts uses it to choose between the completed and the in-progress
     * message.
     */
    boolean mIsCompleteSubmiteed = true;
    TextView mTvTotalAvlSpace;
    /**
     * Helper whose methods receive service replies, both the fetched test details in
     * TestDisplayTask and the server ids in DoDataSavingTask.
     */
    private Robohelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved capture URI is restored before Initialization starts any work, so a camera
        // result arriving after recreation can still be processed.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }

        // The custom uncaught exception handler is installed only when the resource flag enables
        // it.
        if (getResources().getBoolean(R.bool.is_exception_handler_enabled)) {
            Thread.setDefaultUncaughtExceptionHandler(new MTExceptionHandler(this));
        }

        setContentView(R.layout.activity_answer_upload);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        // Initialization must run before setListener and applyFonts, because both use the views it
        // looks up. It also starts the background load of the test.
        Initialization();
        setListener();
        applyFonts();
        // Upload controls stay visible only in one case: the product is not online, the preference
        // keyed by user and product code is true (its default comes from the resource flag), the
        // test is not uploaded yet, and the subscription type equals MTCLASSROOM ignoring case.
        // That case also shows the instruction popup; every other case hides both containers.
        if (!Utility.isProductOnline(AnswerUploadActivity.this)) {
            if (MTPreferenceUtils.getBoolean(String.format("%1$s_%2$s_pref_config_subjective_paper_upload_show", Utility.getUserCode(AnswerUploadActivity.this), Utility.getProductCode(this)), getResources().getBoolean(R.bool.is_subjective_paper_upload_enabled), AnswerUploadActivity.this)) {
                if (!mIsTestUploaded && Utility.getProductSubscriptionType(AnswerUploadActivity.this).equalsIgnoreCase(MTConstants.SubScriptionType.MTCLASSROOM.toString())) {
                    showPopup();
                } else {
                    mUploadContainer.setVisibility(View.GONE);
                    mBottomAnswerSheetContainer.setVisibility(View.GONE);
                }
            } else {
                mUploadContainer.setVisibility(View.GONE);
                mBottomAnswerSheetContainer.setVisibility(View.GONE);
            }
        } else {
            mUploadContainer.setVisibility(View.GONE);
            mBottomAnswerSheetContainer.setVisibility(View.GONE);
        }

    }


    /**
     * Expects the launching intent to carry extras. It reads the test code, type code, content
     * code, total marks and uploaded flag from them, and these values key every database query and
     * folder path below.
     */
    private void Initialization() {
        mHelper = new Robohelper();
        Bundle mBundle = getIntent().getExtras();
        mTestCode = mBundle.getString("TestCode");
        mTestTypeCode = mBundle.getString("testTypeCode");
        mProductContentCode = mBundle.getString("ProductContentCode");
        mTestTotalMarks = mBundle.getString("testTotalMarks");
        mIsTestUploaded = mBundle.getBoolean("isTestUploaded");


        mUploadContainer = (RelativeLayout) findViewById(R.id.lnrUploadContainer);
        PDFListContainer = (LinearLayout) findViewById(R.id.lnrPDFListContainer);

        mUploadIcon = (TextView) findViewById(R.id.txtUploadIcon);
        mUpload = (TextView) findViewById(R.id.txtUpload);
        mCallCamera = (TextView) findViewById(R.id.txtCallCamera);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mTvSubmit = (TextView) findViewById(R.id.tvSubmit);
        mTvCancel = (TextView) findViewById(R.id.tvCancel);
        mTvIconCancel = (TextView) findViewById(R.id.tvIconCancel);
        mTvBackButton = (TextView) findViewById(R.id.backbutton);
        mTvTitle = (TextView) findViewById(R.id.title);

        mTvAlreadyUploaded = (TextView) findViewById(R.id.txt_already_upload_start);

        mBottomAnswerSheetContainer = (RelativeLayout) findViewById(R.id.answersheet_bottom_container);

        // The title is replaced only when the TestName extra is non-empty; otherwise the layout's
        // own text stays.
        if (!TextUtils.isEmpty(mBundle.getString("TestName")))
            mTvTitle.setText(mBundle.getString("TestName"));
        webView = (WebView) findViewById(R.id.webView);
        setProperties(webView);
        mRecyclerView.setHasFixedSize(true);
        // Horizontal layout manager whose smooth scrolls use SnappySmoothScroller with
        // SnapType.END, so the target sheet settles against the trailing edge.
        LinearLayoutManager layoutManager = new LinearLayoutManager(AnswerUploadActivity.this, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                SnappySmoothScroller.Builder builder = new SnappySmoothScroller.Builder()
                        .setPosition(position)
                        .setSnapType(SnapType.END)
                        .setScrollVectorDetector(new LinearLayoutScrollVectorDetector(this));
                startSmoothScroll(builder.build(recyclerView.getContext()));
            }
        };

        mRecyclerView.setLayoutManager(layoutManager);

        mCancelContainer = (RelativeLayout) findViewById(R.id.cancel_container);
        mSubmitContainer = (RelativeLayout) findViewById(R.id.submit_container);


        mTvClearMemory = (TextView) findViewById(R.id.txt_clear_memory);
        mTvTotalAvlSpace = (TextView) findViewById(R.id.tv_total_avl_memory);


        // The strip starts open to match mIsContainerOpen, so the first tap on the upload
        // container hides it.
        mIsContainerOpen = true;
        mBottomAnswerSheetContainer.setVisibility(View.VISIBLE);

        // Mobile screens get small button text and no upload icon. Larger screens get medium text
        // with the icon shown.
        if (Utility.IsScreenTypeMobile(AnswerUploadActivity.this)) {
            Utility.setTextAppearance(AnswerUploadActivity.this, mTvCancel, android.R.style.TextAppearance_Small);
            Utility.setTextAppearance(AnswerUploadActivity.this, mTvSubmit, android.R.style.TextAppearance_Small);
            mUploadIcon.setVisibility(View.GONE);
        } else {
            Utility.setTextAppearance(AnswerUploadActivity.this, mTvCancel, android.R.style.TextAppearance_Medium);
            Utility.setTextAppearance(AnswerUploadActivity.this, mTvSubmit, android.R.style.TextAppearance_Medium);
            mUploadIcon.setVisibility(View.VISIBLE);
        }
        mTvSubmit.setTextColor(Color.WHITE);
        boolean screenTypeMobile = Utility.IsScreenTypeMobile(AnswerUploadActivity.this);
        // The screen type is read on the UI thread and passed in. The true flag allows a service
        // fetch when the database has no HTML for this test.
        new TestDisplayTask(true, screenTypeMobile).execute();
    }

    /**
     * Configures the WebView for the test HTML. JavaScript, DOM storage, database and app cache
     * are on, file and content access are allowed while file-URL cross access is off, no HTTP
     * cache is used, and pinch zoom works without on-screen buttons.
     */
    @SuppressLint("JavascriptInterface")
    private void setProperties(WebView mWebView) {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        mWebView.setFocusable(true);
        mWebView.setFocusableInTouchMode(true);

        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.getJavaScriptCanOpenWindowsAutomatically();

        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLoadsImagesAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        mWebView.setWebChromeClient(new WebChromeClient());
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }


    /**
     * Shows the instruction dialog once per onCreate when upload is allowed. It has no title,
     * ignores outside touches and has a transparent window background, and its single button only
     * dismisses it.
     */
    private void showPopup() {

        final Dialog dialogAlert = new Dialog(AnswerUploadActivity.this, R.style.CustomDialogTheme);
        dialogAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogAlert.setContentView(R.layout.upload_assessment_paper_popup);
        dialogAlert.setCanceledOnTouchOutside(false);
        dialogAlert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialogAlert.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        dialogAlert.show();

        LinearLayout mainContainer = (LinearLayout) dialogAlert.findViewById(R.id.asses_main_container);
        TextView firstBody = (TextView) dialogAlert.findViewById(R.id.txtFirstBody);
        TextView firstBodyIcon = (TextView) dialogAlert.findViewById(R.id.txtFirstBodyIcon);
        TextView secondBody = (TextView) dialogAlert.findViewById(R.id.txtSecondBody);
        TextView secondBodyIcon = (TextView) dialogAlert.findViewById(R.id.txtSecondBodyIcon);
        TextView thirdBody = (TextView) dialogAlert.findViewById(R.id.txtThirdBody);
        TextView thirdBodyIcon = (TextView) dialogAlert.findViewById(R.id.txtThirdBodyIcon);
        TextView fourthBody = (TextView) dialogAlert.findViewById(R.id.txtFourthBody);
        TextView fourthBodyIcon = (TextView) dialogAlert.findViewById(R.id.txtFourthBodyIcon);
        TextView fifthBody = (TextView) dialogAlert.findViewById(R.id.txtFifthBody);
        TextView fifthBodyIcon = (TextView) dialogAlert.findViewById(R.id.txtFifthBodyIcon);
        Button button = (Button) dialogAlert.findViewById(R.id.btnGotIt);

        Utility.applyOpenSansTypface(AnswerUploadActivity.this, firstBody, getString(R.string.opensans_regular));
        Utility.applyOpenSansTypface(AnswerUploadActivity.this, secondBody, getString(R.string.opensans_regular));
        Utility.applyOpenSansTypface(AnswerUploadActivity.this, thirdBody, getString(R.string.opensans_regular));
        Utility.applyOpenSansTypface(AnswerUploadActivity.this, fourthBody, getString(R.string.opensans_regular));
        Utility.applyOpenSansTypface(AnswerUploadActivity.this, fifthBody, getString(R.string.opensans_regular));
        Utility.applyOpenSansTypface(AnswerUploadActivity.this, button, getString(R.string.opensans_regular));

        firstBodyIcon.setBackground(Utility.getCircularBorder(Color.WHITE, 0, 0));
        secondBodyIcon.setBackground(Utility.getCircularBorder(Color.WHITE, 0, 0));
        thirdBodyIcon.setBackground(Utility.getCircularBorder(Color.WHITE, 0, 0));
        fourthBodyIcon.setBackground(Utility.getCircularBorder(Color.WHITE, 0, 0));
        fifthBodyIcon.setBackground(Utility.getCircularBorder(Color.WHITE, 0, 0));

        // Each icon view gets its glyph from the icon typeface in white, drawn over the white
        // circular border set above.
        Utility.applyRoboTypface(AnswerUploadActivity.this, firstBodyIcon, "\\", Color.WHITE, 0, -1);
        Utility.applyRoboTypface(AnswerUploadActivity.this, secondBodyIcon, "ý", Color.WHITE, 0, -1);
        Utility.applyRoboTypface(AnswerUploadActivity.this, thirdBodyIcon, "à", Color.WHITE, 0, -1);
        Utility.applyRoboTypface(AnswerUploadActivity.this, fourthBodyIcon, "ł", Color.WHITE, 0, -1);
        Utility.applyRoboTypface(AnswerUploadActivity.this, fifthBodyIcon, "Ö", Color.WHITE, 0, -1);

        // On mobile the dialog's main container is stretched to fill both dimensions.
        if (Utility.IsScreenTypeMobile(AnswerUploadActivity.this)) {
            mainContainer.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
            mainContainer.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAlert.dismiss();
            }
        });
    }

    /**
     * Shown when internal free space is under 50 MB at capture time. OK starts the clear-memory
     * flow through checkMemory and then dismisses; Cancel only dismisses.
     */
    private void showLowMemoryPopup() {

        final Dialog dialogAlert = new Dialog(AnswerUploadActivity.this, R.style.CustomDialogTheme);
        dialogAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogAlert.setContentView(R.layout.low_memory_popup);
        dialogAlert.setCanceledOnTouchOutside(false);
        dialogAlert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialogAlert.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        dialogAlert.show();


        Button cancel = (Button) dialogAlert.findViewById(R.id.btn_cancel_low_memory);
        Button ok = (Button) dialogAlert.findViewById(R.id.btn_ok_low_memroy);

        Utility.applyOpenSansTypface(AnswerUploadActivity.this, cancel, getString(R.string.opensans_regular));
        Utility.applyOpenSansTypface(AnswerUploadActivity.this, ok, getString(R.string.opensans_regular));

        Utility.setSelector(AnswerUploadActivity.this, cancel, 1, R.color.transparent_bg, R.color.all_selection_color, R.color.gray, R.color.gray);
        Utility.setSelector(AnswerUploadActivity.this, ok, 1, R.color.transparent_bg, R.color.all_selection_color, R.color.gray, R.color.gray);


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAlert.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkMemory();
                dialogAlert.dismiss();
            }
        });
    }

    /**
     * Draws the back, cancel, upload and clear-memory icons from the icon typeface, gives the
     * camera button a light green border and the submit button a solid green rectangle.
     */
    private void applyFonts() {
        Utility.applyRoboTypface(AnswerUploadActivity.this, mUploadIcon, "U", Color.parseColor("#878787"), 0, -1);
        Utility.applyRoboTypface(AnswerUploadActivity.this, mTvBackButton, "~", Color.parseColor("#878787"), 0, -1);
        Utility.applyRoboTypface(AnswerUploadActivity.this, mTvIconCancel, "ł", Color.parseColor("#878787"), 0, -1);
        Utility.applyRoboTypface(AnswerUploadActivity.this, mCallCamera, "ƛ", Color.WHITE, 0, -1);
        mCallCamera.setBackground(Utility.getRectangleBorder(0, new float[]{0, 0, 0, 0, 0, 0, 0, 0}, 1, getResources().getColor(R.color.light_green)));

        Utility.applyOpenSansTypface(AnswerUploadActivity.this, mUpload, getString(R.string.opensans_regular));

        Utility.applyOpenSansTypface(AnswerUploadActivity.this, mTvSubmit, getString(R.string.opensans_regular));
        Utility.applyOpenSansTypface(AnswerUploadActivity.this, mTvCancel, getString(R.string.opensans_regular));


        mTvSubmit.setBackground(Utility.getRectangleBorder(Color.parseColor("#61a53d"), new float[]{0, 0, 0, 0, 0, 0, 0, 0}, 0, Color.parseColor("#61a53d")));
        Utility.applyRoboTypface(AnswerUploadActivity.this, mTvClearMemory, "ã", Color.BLACK, 0, -1);


        Utility.setSelector(AnswerUploadActivity.this, mTvClearMemory, 0, R.color.transparent_bg, R.color.all_selection_color, R.color.transparent_bg, R.color.transparent_bg);

    }


    /**
     * For an already uploaded test, submit and cancel are disabled, dimmed to 40% and given no
     * listener. Otherwise both route to onClick like the other controls.
     */
    private void setListener() {
        mUploadContainer.setOnClickListener(this);
        mCallCamera.setOnClickListener(this);
        if (mIsTestUploaded) {
            mSubmitContainer.setEnabled(false);
            mSubmitContainer.setAlpha(0.4f);
            mCancelContainer.setEnabled(false);
            mCancelContainer.setAlpha(0.4f);
        } else {
            mSubmitContainer.setOnClickListener(this);
            mCancelContainer.setOnClickListener(this);
        }
        mTvBackButton.setOnClickListener(this);
        mTvClearMemory.setOnClickListener(this);
    }


    /**
     * Dispatches by comparing the clicked view's identity with the stored view fields.
     */
    @Override
    public void onClick(View v) {
        // Toggles the sheet strip and keeps mIsContainerOpen in step with its visibility.
        if (v == mUploadContainer) {
            if (mIsContainerOpen) {
                mIsContainerOpen = false;
                mBottomAnswerSheetContainer.setVisibility(View.GONE);
            } else {
                mIsContainerOpen = true;
                mBottomAnswerSheetContainer.setVisibility(View.VISIBLE);
            }
        } else if (v == mCallCamera) {
            // Free bytes of the internal files directory are turned into whole MB by two integer
            // divisions. For example, 73,400,320 bytes gives 71,680 and then 70, which passes the
            // 50 MB check, while 52,428,799 bytes gives 49 and opens the low-memory popup.
            File file = new File(getFilesDir().getAbsoluteFile().toString()); // it will be internal memory

            long freeSpace = file.getFreeSpace();
            long freeSpaceInMB = freeSpace / 1024;
            freeSpaceInMB = freeSpaceInMB / 1024;
            if (freeSpaceInMB >= 50) {


                // On API 23 and later, capture starts only if CAMERA is already granted. Otherwise
                // permission is requested and capture resumes in onRequestPermissionsResult. Older
                // versions grant it at install, so capture starts directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

                        // An empty MediaStore image row is created and its URI passed as
                        // EXTRA_OUTPUT, so the camera writes the full-size picture there. The URI
                        // stays in imageUri for the PICTURE_RESULT branch.
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.TITLE, "New Picture");
                        values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                        imageUri = getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                        Intent intent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(intent, PICTURE_RESULT);
                    } else {
                        requestPermissions(new String[]{
                                Manifest.permission.CAMERA
                        }, MT_PERMISSIONS_REQUEST_CAMERA);
                    }
                } else {

                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "New Picture");
                    values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                    imageUri = getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, PICTURE_RESULT);
                }
            } else {
                showLowMemoryPopup();
            }
        } else if (v == mCancelContainer) {
            // The rearrange screen opens only when the adapter has at least one sheet. Its changes
            // come back through the preference flag that onResume reads.
            if (mAdapter != null && mAdapter.getItemCount() > 0) {
                Intent intent = new Intent(AnswerUploadActivity.this, AnswerUploadGridActivity.class);
                intent.putExtra("TestCode", mTestCode);
                intent.putExtra("testTypeCode", mTestTypeCode);
                intent.putExtra("ProductContentCode", mProductContentCode);
                startActivity(intent);
            } else {
                Utility.showToast(AnswerUploadActivity.this, getResources().getString(R.string.add_answersheet_to_rearrange), 1, Gravity.CENTER);
            }
        } else if (v == mSubmitContainer) {
            // Submitting needs at least one sheet. A yes on the confirmation alert arrives in
            // onPositiveButtonClick.
            if (mAdapter != null && mAdapter.getItemCount() > 0) {
                Utility.showYesNoAlert(mSubmitContainer, AnswerUploadActivity.this, getResources().getString(R.string.submit_answer), getResources().getString(R.string.submit_answer_msg), AnswerUploadActivity.this);
            } else {
                Utility.showToast(AnswerUploadActivity.this, getResources().getString(R.string.add_answersheet_to_upload), 1, Gravity.CENTER);
            }
        } else if (v == mTvBackButton) {
            finish();
        } else if (v == mTvClearMemory) {
            checkMemory();
        }
    }

    /**
     * Collects the tests whose sheets can be deleted on a background thread behind a progress
     * dialog. It totals the on-disk size of each test's images and then shows the delete dialog,
     * or a toast when nothing is found.
     */
    private void checkMemory() {
        AsyncTask<Void, Void, ArrayList<SubjectiveTestDeleteSummaryVo>> subjectiveTestDeleteDetails = new AsyncTask<Void, Void, ArrayList<SubjectiveTestDeleteSummaryVo>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                Utility.showProgressDialog(getResources().getString(R.string.al_please_wait), AnswerUploadActivity.this);
            }

            @Override
            protected ArrayList<SubjectiveTestDeleteSummaryVo> doInBackground(Void... params) {
                String mProductName = Utility.getProductDatabaseName(AnswerUploadActivity.this);
                ArrayList<SubjectiveTestDeleteSummaryVo> subjectiveTestDeleteSummaryDetails = DatabaseController.getInstance(AnswerUploadActivity.this).getCourseDBManager(mProductName, false).getSubjectiveTestDeleteSummaryDetails(Utility.getUserCode(AnswerUploadActivity.this));

                // Only existing files with non-empty paths add to a test's size. For example,
                // files of 1,200,000 and 800,000 bytes give 2,000,000, formatted by
                // formatShortFileSize, while a test with no files on disk shows "-".
                if (subjectiveTestDeleteSummaryDetails.size() > 0) {
                    long answersheetSize = 0;
                    ArrayList<SubjectiveAnswersheetVo> subjectivePaperImageDetails = null;
                    for (SubjectiveTestDeleteSummaryVo deleteSummaryVo : subjectiveTestDeleteSummaryDetails) {
                        subjectivePaperImageDetails = DatabaseController.getInstance(AnswerUploadActivity.this).getCourseDBManager(mProductName, false).getSubjectivePaperImageDetails(deleteSummaryVo.getTestTypeCode(), deleteSummaryVo.getSubjPaperCorrectionSummaryId());

                        deleteSummaryVo.setAnswersheetList(subjectivePaperImageDetails);
                        // The total is reset for each test so one test's bytes do not carry into
                        // the next.
                        answersheetSize = 0;
                        for (SubjectiveAnswersheetVo SubsheetVo : subjectivePaperImageDetails) {
                            if (!TextUtils.isEmpty(SubsheetVo.getAnswersheetImagePath())) {
                                File file = new File(SubsheetVo.getAnswersheetImagePath());
                                if (file.exists()) {
                                    answersheetSize = answersheetSize + file.length();
                                }
                            }
                        }
                        if (answersheetSize == 0) {
                            deleteSummaryVo.setSize("-");
                        } else {
                            deleteSummaryVo.setSize(Formatter.formatShortFileSize(AnswerUploadActivity.this, answersheetSize));
                        }
                    }
                }
                return subjectiveTestDeleteSummaryDetails;
            }

            @Override
            protected void onPostExecute(ArrayList<SubjectiveTestDeleteSummaryVo> subjectiveTestDeleteSummaryVos) {
                Utility.dismissDialog();
                // A null or empty list closes the progress dialog and only shows a toast.
                if (subjectiveTestDeleteSummaryVos != null && subjectiveTestDeleteSummaryVos.size() > 0) {
                    mClearMemoryDialog = new SubjectivePaperDeleteDialog(AnswerUploadActivity.this);
                    mClearMemoryDialog.setData(subjectiveTestDeleteSummaryVos);
                    mClearMemoryDialog.setListner(AnswerUploadActivity.this);
                    mClearMemoryDialog.showDialog();
                } else {
                    Utility.showToast(AnswerUploadActivity.this, "No Test found for deletion.", 1, Gravity.CENTER);
                }
            }
        };
        subjectiveTestDeleteDetails.execute();
    }

    /**
     * A granted CAMERA request repeats the capture steps from onClick. A denial or an empty result
     * array does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MT_PERMISSIONS_REQUEST_CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "New Picture");
                    values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                    imageUri = getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, PICTURE_RESULT);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Only RESULT_OK is handled. Both branches do file work and database inserts on a background
     * thread, then refresh the adapter on the UI thread.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            Log.d("AnswerUpload", "Result ok");
            if (requestCode == CAMERA_PIC_REQUEST) {
                Log.d("AnswerUpload", "go to CAMERA_PIC_REQUEST");
                new AsyncTask<Void, Void, Uri>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected Uri doInBackground(Void... params) {
                        // Expects a non-null intent. When it has no data URI, the bitmap in its
                        // "data" extra is stored in MediaStore and that URI is used. A failed
                        // insert yields a null URI, so nothing is saved.
                        Uri selectedImage = data.getData();

                        Uri imageUri = null;
                        if (selectedImage == null) {
                            Bitmap photo = (Bitmap) data.getExtras().get("data");
                            String path = MediaStore.Images.Media.insertImage(getContentResolver(), photo, "Title", null);
                            imageUri = path == null ? null : Uri.parse(path);
                        } else {
                            imageUri = data.getData();
                        }
                        String path = "";
                        if (imageUri != null)
                            path = Utility.getRealPathFromURI(AnswerUploadActivity.this, imageUri);
                        // Work continues only when the URI resolves to a real file path; otherwise
                        // no sheet is added and the post-execute step just refreshes the unchanged
                        // list.
                        if (!TextUtils.isEmpty(path)) {
                            String name = getImageName();

                            File actualImage = new File(path);
                            // The picture is compressed to JPEG at quality 100 into the public
                            // Pictures folder, then copied to the per-test folder under a new
                            // unique name. The original is deleted only when that copy reports
                            // success.
                            File compressedImage = new Compressor.Builder(AnswerUploadActivity.this)
                                    .setQuality(100)
                                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                    .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                            Environment.DIRECTORY_PICTURES).getAbsolutePath())
                                    .build()
                                    .compressToFile(actualImage);
                            if (Utility.copyFileFromSourceToDestn(compressedImage.getPath(), getDestinationFile(name), true)) {
                                // use this for deleting the original image
                                File photoImage = new File(path);
                                if (photoImage.exists()) {
                                    if (photoImage.delete()) {
                                        Log.d("AnswerFiles", "file Deleted :" + path);
                                    } else {
                                        Log.d("AnswerFiles", "file note Deleted :" + path);
                                    }
                                }
                            }

                            String ProductDbName = Utility.getProductDatabaseName(AnswerUploadActivity.this);
                            SubjectiveTestSummaryVo subjectiveTestSummaryVo = new SubjectiveTestSummaryVo();
                            subjectiveTestSummaryVo.setStudentUserCode(Utility.getUserCode(AnswerUploadActivity.this));

                            // Centre and batch start as "0", but the preference reads default to
                            // an empty string, so a missing preference leaves "" rather than "0".
                            // The user batch code wins over the product batch code whenever it is
                            // non-empty. An exception keeps whatever was assigned before it.
                            String centerCode = "0";
                            String batchCode = "0";
                            try {
                                String productBatchCode = MTPreferenceUtils.getString("pref_uservo_productvo_batchcode", "", AnswerUploadActivity.this);
                                batchCode = productBatchCode;
                                centerCode = MTPreferenceUtils.getString("pref_uservo_productvo_centercode", "", AnswerUploadActivity.this);
                                batchCode = MTPreferenceUtils.getString("pref_user_batch_code", "", AnswerUploadActivity.this);
                                if (TextUtils.isEmpty(batchCode)) {
                                    batchCode = productBatchCode;
                                }
                            } catch (Exception e) {
                                if (getResources().getBoolean(R.bool.is_debug_enabled))
                                    e.printStackTrace();
                            }

                            subjectiveTestSummaryVo.setCenterCode(centerCode);
                            subjectiveTestSummaryVo.setBatchCode(batchCode);
                            subjectiveTestSummaryVo.setProductCode(Utility.getProductCode(AnswerUploadActivity.this));
                            subjectiveTestSummaryVo.setProductContentCode(mProductContentCode);
                            subjectiveTestSummaryVo.setTestCode(mTestCode);
                            subjectiveTestSummaryVo.setTestTypeCode(mTestTypeCode);
                            subjectiveTestSummaryVo.setTotalPaperMark(mTestTotalMarks);
                            // Dates are stored as "yyyy-MM-dd HH:mm" in the device's default
                            // locale and time zone.
                            subjectiveTestSummaryVo.setSubmissionDate(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                            subjectiveTestSummaryVo.setCreatedOn(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                            subjectiveTestSummaryVo.setCreatedBy(Utility.getUserCode(AnswerUploadActivity.this));
                            // Inserts or updates the test summary and returns its id, which links
                            // the new sheet row to that summary.
                            String SubjPaperCorrectionSummaryId = DatabaseController.getInstance(AnswerUploadActivity.this).getCourseDBManager(ProductDbName, false).manipulateSubjectiveTestSummaryDetails(subjectiveTestSummaryVo);

                            SubjectiveAnswersheetVo subjectiveAnswersheetVo = new SubjectiveAnswersheetVo();
                            subjectiveAnswersheetVo.setSubjPaperCorrectionSummaryId(SubjPaperCorrectionSummaryId);
                            subjectiveAnswersheetVo.setTestTypeCode(mTestTypeCode);
                            subjectiveAnswersheetVo.setTestCode(mTestCode);

                            // Both counters rise together on the background thread. With a stored
                            // maximum of 3, the new sheet gets sequence 4 and the image name
                            // "Sheet_4".
                            mMaxSequenceNo = mMaxSequenceNo + 1;
                            mMaxSequenceName = mMaxSequenceName + 1;

                            subjectiveAnswersheetVo.setSheetSequenceNo(mMaxSequenceNo);
                            subjectiveAnswersheetVo.setSheetSequenceName(mMaxSequenceName);

                            subjectiveAnswersheetVo.setAnswersheetImagePath(getDestinationFile(name));
                            subjectiveAnswersheetVo.setAnswersheetImageName("Sheet_" + subjectiveAnswersheetVo.getSheetSequenceName());
                            subjectiveAnswersheetVo.setCreatedOn(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                            subjectiveAnswersheetVo.setCreatedBy(Utility.getUserCode(AnswerUploadActivity.this));

                            long answersheetRowId = DatabaseController.getInstance(AnswerUploadActivity.this).getCourseDBManager(ProductDbName, false).manipulateIndSubjectiveAnswersheetPaper(subjectiveAnswersheetVo);
                            // A row id of -1 leaves the sheet's id unset, but the sheet is still
                            // added to the list shown.
                            if (answersheetRowId != -1) {
                                subjectiveAnswersheetVo.setAnswersheetId(String.valueOf(answersheetRowId));
                            }
                            mAnswerSheet.add(subjectiveAnswersheetVo);
                        }
                        return imageUri;
                    }

                    @Override
                    protected void onPostExecute(Uri s) {
                        // Removes the MediaStore entry returned by the camera now that its content
                        // lives in the per-test folder.
                        if (data.getData() != null) {
                            getContentResolver().delete(data.getData(), null, null);
                        }
                        // Rebinds the grown list and jumps to the last item so the newest sheet is
                        // visible.
                        mAdapter.setData(mAnswerSheet);
                        mAdapter.notifyDataSetChanged();

                        if (mAnswerSheet != null && mAnswerSheet.size() > 0) {
                            mRecyclerView.scrollToPosition(mAnswerSheet.size() - 1);
                        }
                        Log.d("AnswerUpload", "post execute of CAMERA_PIC_REQUEST");
                    }
                }.execute();

            } else if (requestCode == PICTURE_RESULT) {
                // Reads the picture from the imageUri field set before launch. Compression is
                // bounded to 1024 high by 768 wide and uses WEBP, although getImageName still
                // gives the copy a ".jpeg" name.
                Log.d("AnswerUpload", "go to PICTURE_RESULT");
                new AsyncTask<Void, Void, Uri>() {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected Uri doInBackground(Void... params) {
                        // Copies the field into a local before the null check and returns it to
                        // onPostExecute.
                        Uri imageUri = AnswerUploadActivity.this.imageUri;
                        String path = null;
                        if (imageUri != null)
                            path = Utility.getRealPathFromURI(AnswerUploadActivity.this, imageUri);
                        if (!TextUtils.isEmpty(path)) {
                            String name = getImageName();
                            File actualImage = new File(path);
                            File compressedImage = new Compressor.Builder(AnswerUploadActivity.this)
                                    .setMaxHeight(1024)
                                    .setMaxWidth(768)
                                    .setQuality(100)
                                    .setCompressFormat(Bitmap.CompressFormat.WEBP)
                                    .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                            Environment.DIRECTORY_PICTURES).getAbsolutePath())
                                    .build()
                                    .compressToFile(actualImage);


                            if (Utility.copyFileFromSourceToDestn(compressedImage.getPath(), getDestinationFile(name), true)) {
                                // use this for deleting the original image
                                File photoImage = new File(path);
                                if (photoImage.exists()) {
                                    if (photoImage.delete()) {
                                        Log.d("AnswerFiles", "file Deleted :" + path);
                                    } else {
                                        Log.d("AnswerFiles", "file note Deleted :" + path);
                                    }
                                }
                            }

                            String ProductDbName = Utility.getProductDatabaseName(AnswerUploadActivity.this);
                            SubjectiveTestSummaryVo subjectiveTestSummaryVo = new SubjectiveTestSummaryVo();
                            subjectiveTestSummaryVo.setStudentUserCode(Utility.getUserCode(AnswerUploadActivity.this));
                            String centerCode = "0";
                            String batchCode = "0";
                            try {
                                String productBatchCode = MTPreferenceUtils.getString("pref_uservo_productvo_batchcode", "", AnswerUploadActivity.this);
                                batchCode = productBatchCode;
                                centerCode = MTPreferenceUtils.getString("pref_uservo_productvo_centercode", "", AnswerUploadActivity.this);
                                batchCode = MTPreferenceUtils.getString("pref_user_batch_code", "", AnswerUploadActivity.this);
                                if (TextUtils.isEmpty(batchCode)) {
                                    batchCode = productBatchCode;
                                }
                            } catch (Exception e) {
                                if (getResources().getBoolean(R.bool.is_debug_enabled))
                                    e.printStackTrace();
                            }
                            subjectiveTestSummaryVo.setCenterCode(centerCode);
                            subjectiveTestSummaryVo.setBatchCode(batchCode);
                            subjectiveTestSummaryVo.setProductCode(Utility.getProductCode(AnswerUploadActivity.this));
                            subjectiveTestSummaryVo.setProductContentCode(mProductContentCode);
                            subjectiveTestSummaryVo.setTestCode(mTestCode);
                            subjectiveTestSummaryVo.setTestTypeCode(mTestTypeCode);
                            subjectiveTestSummaryVo.setTotalPaperMark(mTestTotalMarks);
                            subjectiveTestSummaryVo.setSubmissionDate(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                            subjectiveTestSummaryVo.setCreatedOn(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                            subjectiveTestSummaryVo.setCreatedBy(Utility.getUserCode(AnswerUploadActivity.this));
                            String SubjPaperCorrectionSummaryId = DatabaseController.getInstance(AnswerUploadActivity.this).getCourseDBManager(ProductDbName, false).manipulateSubjectiveTestSummaryDetails(subjectiveTestSummaryVo);

                            SubjectiveAnswersheetVo subjectiveAnswersheetVo = new SubjectiveAnswersheetVo();
                            subjectiveAnswersheetVo.setSubjPaperCorrectionSummaryId(SubjPaperCorrectionSummaryId);
                            subjectiveAnswersheetVo.setTestTypeCode(mTestTypeCode);
                            subjectiveAnswersheetVo.setTestCode(mTestCode);
                            mMaxSequenceNo = mMaxSequenceNo + 1;
                            mMaxSequenceName = mMaxSequenceName + 1;

                            subjectiveAnswersheetVo.setSheetSequenceNo(mMaxSequenceNo);
                            subjectiveAnswersheetVo.setSheetSequenceName(mMaxSequenceName);
                            subjectiveAnswersheetVo.setAnswersheetImagePath(getDestinationFile(name));
                            subjectiveAnswersheetVo.setAnswersheetImageName("Sheet_" + subjectiveAnswersheetVo.getSheetSequenceName());
                            subjectiveAnswersheetVo.setCreatedOn(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                            subjectiveAnswersheetVo.setCreatedBy(Utility.getUserCode(AnswerUploadActivity.this));

                            long answersheetRowId = DatabaseController.getInstance(AnswerUploadActivity.this).getCourseDBManager(ProductDbName, false).manipulateIndSubjectiveAnswersheetPaper(subjectiveAnswersheetVo);
                            if (answersheetRowId != -1) {
                                subjectiveAnswersheetVo.setAnswersheetId(String.valueOf(answersheetRowId));
                            }
                            mAnswerSheet.add(subjectiveAnswersheetVo);
                        }
                        return imageUri;
                    }

                    @Override
                    protected void onPostExecute(Uri s) {
                        // data is checked for null here because a camera writing to EXTRA_OUTPUT
                        // may return no intent.
                        if (data != null && data.getData() != null) {
                            getContentResolver().delete(data.getData(), null, null);
                        }
                        mAdapter.setData(mAnswerSheet);
                        mAdapter.notifyDataSetChanged();


                        if (mAnswerSheet != null && mAnswerSheet.size() > 0) {
                            mRecyclerView.scrollToPosition(mAnswerSheet.size() - 1);
                        }
                        Log.d("AnswerUpload", "post execute of CAMERA_PIC_REQUEST");
                    }
                }.execute();
            }
        }
    }

    /**
     * Builds the path external-files/<user code>/<test code>/<filename>, creating the folders and
     * a ".nomedia" file the first time. If creating that file throws, it returns null. For user
     * U1, test T9 and x.jpeg the result ends in U1/T9/x.jpeg.
     */
    private String getDestinationFile(String filename) {
        File rootDirecyory = new File(getExternalFilesDir(null), Utility.getUserCode(this));
        File fileDirectory = new File(rootDirecyory, mTestCode);

        if (!fileDirectory.exists()) {
            fileDirectory.mkdirs();
            try {
                // A ".nomedia" file stops media scanners from listing the sheet images in
                // galleries.
                File nomedia = new File(fileDirectory, ".nomedia");
                nomedia.createNewFile();
            } catch (Exception ex) {
                Log.i("AnswerFiles", "Can't create \".nomedia\" file in application external cache directory");
                return null;
            }
        }
        return fileDirectory + File.separator + filename;
    }

    /**
     * Reloads after the rearrange screen. The preference flag is cleared first so it is consumed
     * once. The reload happens only when the adapter exists, the max counters only grow from the
     * reloaded rows, and the list scrolls to its end.
     */
    @Override
    protected void onResume() {
        super.onResume();

        Log.d("AnswerUpload", "onResume");
        boolean isReaaranged = MTPreferenceUtils.getBoolean("pref_key_answer_sheet_reaaranged", false, AnswerUploadActivity.this);
        if (isReaaranged) {
            MTPreferenceUtils.putBoolean("pref_key_answer_sheet_reaaranged", false, AnswerUploadActivity.this);
            if (mAdapter != null) {
                String mProductName = Utility.getProductDatabaseName(AnswerUploadActivity.this);
                mAnswerSheet = DatabaseController.getInstance(AnswerUploadActivity.this).getCourseDBManager(mProductName, false).getSubjectiveAnswersheetList(mTestTypeCode, mTestCode, Utility.getUserCode(AnswerUploadActivity.this));
                if (mAnswerSheet.size() > 0) {
                    for (SubjectiveAnswersheetVo SubsheetVo : mAnswerSheet) {
                        if (mMaxSequenceNo < SubsheetVo.getSheetSequenceNo()) {
                            mMaxSequenceNo = SubsheetVo.getSheetSequenceNo();
                        }
                        if (mMaxSequenceName < SubsheetVo.getSheetSequenceName()) {
                            mMaxSequenceName = SubsheetVo.getSheetSequenceName();
                        }
                    }
                }
                mAdapter.setData(mAnswerSheet);
                mAdapter.notifyDataSetChanged();

                if (mAnswerSheet != null && mAnswerSheet.size() > 0) {
                    mRecyclerView.scrollToPosition(mAnswerSheet.size() - 1);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Keeps the pending capture URI across recreation; onCreate reads it back under the same key.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
    }

    /**
     * Closes any progress dialog still showing so it does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        Utility.dismissDialog();
        super.onDestroy();
    }

    /**
     * Builds a unique name from the user code and the "ACT-SUBJ-ID" tag plus ".jpeg". The same
     * name serves both as the copy destination and as the stored sheet path.
     */
    private String getImageName() {

        return Utility.getUniqueID(Utility.getUserCode(this), "ACT-SUBJ-ID") + ".jpeg";
    }

    /**
     * Routes service replies by request tag. Replies with a null or empty message are ignored.
     */
    @Override
    public void requestCompleted(IServiceResponse response) {

        MTConstants.SERVICETYPES requestTagName = response.getRequestTagName();

        if (response != null && response.getMessage() != null && !response.getMessage().equals("")) {
            switch (requestTagName) {
                // A summary reply is saved in the background, and its task then sends that
                // summary's images.
                case USER_SEND_SUBJECTIVE_TEST_DETAILS:
                    new DoDataSavingTask(MTConstants.SERVICETYPES.USER_SEND_SUBJECTIVE_TEST_DETAILS).execute(response);
                    break;

                case USER_SEND_SUBJECTIVE_PAPER_IMAGE_DETAILS:
                    // The counter drops before the text is built. With a batch of 4, the first
                    // reply leaves 3 outstanding and shows "1 of 4 Answersheet uploaded."
                    mListSizeVariable--;
                    Utility.setProgressMessage(mTotalListSizeFixed - mListSizeVariable + " of " + mTotalListSizeFixed + " Answersheet uploaded.");
                    new DoDataSavingTask(MTConstants.SERVICETYPES.USER_SEND_SUBJECTIVE_PAPER_IMAGE_DETAILS).execute(response);
                    break;
                // The completion-status reply closes the progress dialog, marks the summary synced
                // using ServerSummaryId, and disables and dims submit and cancel.
                case USER_SEND_SUBJECTIVE_TEST_CORRECTION_STATUS:
                    Utility.dismissDialog();
                    String mProductName = Utility.getProductDatabaseName(AnswerUploadActivity.this);
                    DatabaseController.getInstance(AnswerUploadActivity.this).getCourseDBManager(mProductName, false).updateSyncStatus("SubjectiveTestScoreSummaryDetails", "SubjPaperCorrectionSummaryId", ServerSummaryId, "IsSynced");
                    Utility.showToast(AnswerUploadActivity.this, "Answer sheet uploaded successfully.", 1, Gravity.CENTER);
                    mSubmitContainer.setEnabled(false);
                    mSubmitContainer.setAlpha(0.4f);
                    mCancelContainer.setEnabled(false);
                    mCancelContainer.setAlpha(0.4f);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onLongClick(String mTestTypeCode, String mTestCode) {

    }

    @Override
    public void onNegativeButtonClick(Object ojb) {

    }

    /**
     * Error code 600 only closes the progress dialog. Other errors with a message count a failed
     * image request as answered, close the dialog and show the server message. Errors without a
     * message show the generic text.
     */
    @Override
    public void requestErrorOccured(IServiceResponse response) {

        if (response != null && response.getMessage() != null && !response.getMessage().equals("")) {
            if (response.getCode() == 600) {
                Utility.dismissDialog();
            } else {
                if (response.getRequestTagName() == MTConstants.SERVICETYPES.USER_SEND_SUBJECTIVE_PAPER_IMAGE_DETAILS)
                    mListSizeVariable--;
                Utility.dismissDialog();
                Utility.showToast(AnswerUploadActivity.this, response.getMessage(), 0, Gravity.CENTER);
            }
        } else {
            Utility.dismissDialog();
            Utility.showToast(AnswerUploadActivity.this, getResources().getString(R.string.generic_error), 0, Gravity.CENTER);
        }

    }

    /**
     * The OK alerts raised when the paper details cannot be loaded close the activity.
     */
    @Override
    public void onOKButtonClick(Object obj) {
        finish();
    }

    /**
     * Runs after the submit confirmation and needs a network. Every summary for this user and
     * content code is sent, and each reply continues in requestCompleted. The progress dialog
     * stays open until the completion status or an error.
     */
    @Override
    public void onPositiveButtonClick(Object obj) {
        if (Utility.isNetworkConnectionAvailable(this)) {
            Utility.showProgressDialog(getResources().getString(R.string.al_please_wait), this);
            String mProductName = Utility.getProductDatabaseName(AnswerUploadActivity.this);
            ArrayList<SubjectiveTestSummaryVo> subjectiveTestSummaryVos = DatabaseController.getInstance(AnswerUploadActivity.this).getCourseDBManager(mProductName, false).getSubjectiveTestSummaryDetails(Utility.getUserCode(this), mProductContentCode);
            if (subjectiveTestSummaryVos.size() > 0) {

                for (int i = 0; i < subjectiveTestSummaryVos.size(); i++) {
                    Utility.setProgressMessage(getString(R.string.submit_answer_progress_msg));
                    ServiceContoller.getInstance(AnswerUploadActivity.this).getServiceAdapter().sendSubjectiveTestDetails(subjectiveTestSummaryVos.get(i), MTConstants.SERVICETYPES.USER_SEND_SUBJECTIVE_TEST_DETAILS, this);
                }
            } else {
                Utility.dismissDialog();
                Utility.showToast(AnswerUploadActivity.this, getResources().getString(R.string.add_answersheet_to_upload), 1, Gravity.CENTER);
            }
        } else {
            Utility.showToast(AnswerUploadActivity.this, getResources().getString(R.string.al_no_internet_msg), 1, Gravity.CENTER);
        }

    }

    /**
     * Called back from the delete dialog. It refreshes the storage text in the same layout as
     * TestDisplayTask: a line break on mobile and a slash otherwise.
     */
    @Override
    public void onBackClicked() {
        File file = new File(getFilesDir().getAbsoluteFile().toString()); // it will be internal memory
        long totalMemory = file.getTotalSpace();

        long freeSpace = file.getFreeSpace();

        String stringTotalSpace = Formatter.formatShortFileSize(AnswerUploadActivity.this, totalMemory);
        String stringFreeSpace = Formatter.formatShortFileSize(AnswerUploadActivity.this, freeSpace);
        if (Utility.IsScreenTypeMobile(AnswerUploadActivity.this)) {
            mTvTotalAvlSpace.setText("Total Usable Space: " + stringTotalSpace + "\nFree Space: " + stringFreeSpace);
        } else {
            mTvTotalAvlSpace.setText("Total Usable Space: " + stringTotalSpace + " / Free Space: " + stringFreeSpace);
        }
    }

    /**
     * Sheet taps open the preview with the tapped position only while nothing has been submitted.
     * After submission taps do nothing.
     */
    @Override
    public void onClick(int position, SubjectiveAnswersheetVo answersheetVo) {
        if (!mIsAlreadySubmitted) {
            Intent intent = new Intent(AnswerUploadActivity.this, SubjectiveAnswerViewActivity.class);
            intent.putExtra("TestName", "Preview");
            intent.putExtra("TestCode", answersheetVo.getTestCode());
            intent.putExtra("testTypeCode", answersheetVo.getTestTypeCode());
            intent.putExtra("position", position);
            intent.putExtra("showAnnotation", false);
            startActivity(intent);
        }
    }


    /**
     * Once any sheet is synced, capture and rearrange are blocked, the completed or in-progress
     * message is shown, and submit is relabelled as resume.
     */
    private void settingForAlreadyUploadStarts() {
        if (mIsAlreadySubmitted) {
            mCancelContainer.setEnabled(false);
            mCancelContainer.setAlpha(.5f);
            mCallCamera.setEnabled(false);
            mCallCamera.setAlpha(.5f);
            mRecyclerView.setEnabled(false);
            mTvAlreadyUploaded.setVisibility(View.VISIBLE);
            if (mIsCompleteSubmiteed) {
                mTvAlreadyUploaded.setText(getResources().getString(R.string.subjective_paper_upload_completed_msg));
            } else {
                mTvAlreadyUploaded.setText(getResources().getString(R.string.already_upload_start_msg));
            }
            mTvSubmit.setText(getResources().getString(R.string.resume_upload));
        }
    }

    /**
     * Loads the paper off the UI thread. The result holds the HTML in slot 0, total space in slot
     * 1 and free space in slot 2. It also refills mAnswerSheet and the submission flags.
     */
    private class TestDisplayTask extends AsyncTask<Void, Void, String[]> {
        boolean mIsServiceCall;
        boolean screenTypeMobile;

        public TestDisplayTask(boolean isServiceCall, boolean screenTypeMobile) {
            mIsServiceCall = isServiceCall;
            this.screenTypeMobile = screenTypeMobile;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utility.showProgressDialog(getResources().getString(R.string.please_wait), AnswerUploadActivity.this);
        }

        @Override
        protected String[] doInBackground(Void... voids) {
            Log.d("AnswerUpload", "TestDisplayTask call");
            String[] Finalstring = new String[3];
            String productDatabaseName = Utility.getProductDatabaseName(AnswerUploadActivity.this);
            // HTML is built only when the database holds this test's details; otherwise slot 0
            // stays null and onPostExecute takes the fetch path.
            String mTestDetail = DatabaseController.getInstance(AnswerUploadActivity.this).getCourseDBManager(productDatabaseName, false).getSubjectiveTest(mTestCode);
            if (!TextUtils.isEmpty(mTestDetail)) {
                Finalstring[0] = Utility.loadData(mTestDetail, screenTypeMobile, AnswerUploadActivity.this);
            }
            // Replaces the shared list from the background thread. The loop below derives the max
            // counters and the submission flags from the same rows.
            mAnswerSheet = DatabaseController.getInstance(AnswerUploadActivity.this).getCourseDBManager(productDatabaseName, false).getSubjectiveAnswersheetList(mTestTypeCode, mTestCode, Utility.getUserCode(AnswerUploadActivity.this));
            if (mAnswerSheet.size() > 0) {
                for (SubjectiveAnswersheetVo SubsheetVo : mAnswerSheet) {
                    if (mMaxSequenceNo < SubsheetVo.getSheetSequenceNo()) {
                        mMaxSequenceNo = SubsheetVo.getSheetSequenceNo();
                    }
                    if (mMaxSequenceName < SubsheetVo.getSheetSequenceName()) {
                        mMaxSequenceName = SubsheetVo.getSheetSequenceName();
                    }

                    // A single synced sheet marks the test as submitted, and a single unsynced
                    // sheet clears completeness. An empty list also clears completeness.
                    if (SubsheetVo.getIsSynced() == 1) {
                        mIsAlreadySubmitted = true;
                    }
                    if (SubsheetVo.getIsSynced() == 0) {
                        mIsCompleteSubmiteed = false;
                    }
                }
            } else {
                mIsCompleteSubmiteed = false;
            }
            // HTML file Creation
            Utility.createTestHtmlFile(AnswerUploadActivity.this, Finalstring[0], getResources().getString(R.string.test_html_file_name));
            // Total and free internal storage are formatted here so onPostExecute only sets text.
            File file = new File(getFilesDir().getAbsoluteFile().toString()); // it will be internal memory
            long totalMemory = file.getTotalSpace();

            long freeSpace = file.getFreeSpace();
            String stringTotalSpace = Formatter.formatShortFileSize(AnswerUploadActivity.this, totalMemory);
            String stringFreeSpace = Formatter.formatShortFileSize(AnswerUploadActivity.this, freeSpace);
            Finalstring[1] = stringTotalSpace;
            Finalstring[2] = stringFreeSpace;

            return Finalstring;
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);

            if (Utility.IsScreenTypeMobile(AnswerUploadActivity.this)) {
                mTvTotalAvlSpace.setText("Total Usable Space: " + result[1] + "\nFree Space: " + result[2]);
            } else {
                mTvTotalAvlSpace.setText("Total Usable Space: " + result[1] + " / Free Space: " + result[2]);
            }

            // Without HTML, if the network is up and fetching is allowed, the details are
            // requested, and a non-empty reply reruns this task. All other outcomes show an OK
            // alert whose button closes the activity.
            if (TextUtils.isEmpty(result[0])) {
                if (Utility.isNetworkConnectionAvailable(AnswerUploadActivity.this)) {
                    if (mIsServiceCall) {
                        String serviceUrl = MTPreferenceUtils.getString("pref_api_root_url", getResources().getString(R.string.service_url_root), AnswerUploadActivity.this) + String.format(getResources().getString(R.string.service_url_dynamic_test_subject_paper_details), mTestCode);
                        ServiceContoller.getInstance(AnswerUploadActivity.this).getServiceAdapter().getServiceData(serviceUrl, MTConstants.SERVICETYPES.USER_TEST_DETAILS, new IServiceResponseListener() {
                            @Override
                            public void requestCompleted(IServiceResponse response) {
                                Utility.dismissDialog();

                                mHelper.setTestDetailAfterDbUpdate(response.getMessage(), AnswerUploadActivity.this);
                                if (!TextUtils.isEmpty(response.getMessage())) {
                                    Log.d("AnswerUpload", "TestDisplayTask call again");
                                    new AnswerUploadActivity.TestDisplayTask(true,screenTypeMobile).execute();
                                }
                            }

                            @Override
                            public void requestErrorOccured(IServiceResponse response) {
                                Utility.dismissDialog();
                                Utility.showOkAlert(new View(AnswerUploadActivity.this), AnswerUploadActivity.this, getResources().getString(R.string.al_no_internet_title), "Subjective paper details not available.", AnswerUploadActivity.this);
                            }
                        });
                    } else {
                        Utility.dismissDialog();
                        Utility.showOkAlert(new View(AnswerUploadActivity.this), AnswerUploadActivity.this, getResources().getString(R.string.al_no_internet_title), "Subjective paper details not available.", AnswerUploadActivity.this);
                    }
                } else {
                    Utility.dismissDialog();
                    Utility.showOkAlert(new View(AnswerUploadActivity.this), AnswerUploadActivity.this, getResources().getString(R.string.al_no_internet_title), getResources().getString(R.string.al_no_internet_msg), AnswerUploadActivity.this);
                }
            } else {
                Utility.dismissDialog();
                // Below API 23 the WebView loads the HTML file written in the background. From 23
                // on, the HTML is built again and loaded directly with a null base URL.
                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    webView.loadUrl("file:///" + getExternalFilesDir(null) + File.separator + "TEST" + File.separator + getResources().getString(R.string.test_html_file_name));
                } else {
                    webView.loadDataWithBaseURL(null, Utility.loadData(result[0], screenTypeMobile, AnswerUploadActivity.this), "text/html", "UTF-8", null);
                }
                // The adapter is created only on this path. onResume skips its reload until it
                // exists.
                mAdapter = new SubAnswersheetAdapter(AnswerUploadActivity.this, AnswerUploadActivity.this);
                mAdapter.setData(mAnswerSheet);
                mRecyclerView.setAdapter(mAdapter);

                if (mAnswerSheet != null && mAnswerSheet.size() > 0) {
                    mRecyclerView.scrollToPosition(mAnswerSheet.size() - 1);
                }

                // Submitted-state controls are applied after the list is bound, and then the
                // attempt status is reported.
                settingForAlreadyUploadStarts();
                sendTestAttemptStatusToServer();
            }
        }

    }

    /**
     * Runs only with network and the "validityfilter" preference equal to "v" ignoring case
     * (default "D"). Success and failure both lower the stored per-user, per-product test count by
     * one, and only while it is positive: 3 becomes 2, and 0 stays 0.
     */
    private void sendTestAttemptStatusToServer() {
        if (Utility.isNetworkConnectionAvailable(AnswerUploadActivity.this) && MTPreferenceUtils.getString("validityfilter", "D", AnswerUploadActivity.this).equalsIgnoreCase("v")) {
            ServiceContoller.getInstance(AnswerUploadActivity.this).getServiceAdapter().sendVideoAccessCountDetails(Utility.getUserCode(AnswerUploadActivity.this), Utility.getProductCode(AnswerUploadActivity.this), false, MTConstants.SERVICETYPES.PREMIUM_USER_VIDEO_ACCESS_COUNT, new IServiceResponseListener() {
                @Override
                public void requestCompleted(IServiceResponse response) {
                    int testCount = MTPreferenceUtils.getInt(String.format("%1$s_%2$s_key_user_test_count", Utility.getUserCode(AnswerUploadActivity.this), Utility.getProductCode(AnswerUploadActivity.this)), 0, AnswerUploadActivity.this);
                    if (testCount > 0) {
                        MTPreferenceUtils.putInt(String.format("%1$s_%2$s_key_user_test_count", Utility.getUserCode(AnswerUploadActivity.this), Utility.getProductCode(AnswerUploadActivity.this)), testCount - 1, AnswerUploadActivity.this);
                    }
                }

                @Override
                public void requestErrorOccured(IServiceResponse response) {
                    int testCount = MTPreferenceUtils.getInt(String.format("%1$s_%2$s_key_user_test_count", Utility.getUserCode(AnswerUploadActivity.this), Utility.getProductCode(AnswerUploadActivity.this)), 0, AnswerUploadActivity.this);
                    if (testCount > 0) {
                        MTPreferenceUtils.putInt(String.format("%1$s_%2$s_key_user_test_count", Utility.getUserCode(AnswerUploadActivity.this), Utility.getProductCode(AnswerUploadActivity.this)), testCount - 1, AnswerUploadActivity.this);
                    }
                }
            });
        }
    }


    /**
     * Saves one service reply on a background thread, then issues the follow-up requests on the UI
     * thread. One task is created per reply, and the service type chooses both steps.
     */
    public class DoDataSavingTask extends AsyncTask<IServiceResponse, Void, Boolean> {
        MTConstants.SERVICETYPES mServiecType;
        String mTaskSummaryId, mTaskTestTypeCode;

        public DoDataSavingTask(MTConstants.SERVICETYPES mServiecType) {
            this.mServiecType = mServiecType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(IServiceResponse... objs) {
            switch (mServiecType) {
                case USER_SEND_SUBJECTIVE_TEST_DETAILS:
                    ResSendSubjectiveTestDetails resSendSubjectiveTestDetails = (ResSendSubjectiveTestDetails) objs[0];
                    // The summary id and test type code are kept per task. onPostExecute reads
                    // them to pick which images to send.
                    mTaskSummaryId = mHelper.setSummaryIdToPaperAnswersheet(resSendSubjectiveTestDetails.getMessage(), resSendSubjectiveTestDetails.getTestCode(), resSendSubjectiveTestDetails.getTestCodeType(), AnswerUploadActivity.this);
                    mTaskTestTypeCode = resSendSubjectiveTestDetails.getTestCodeType();
                    break;
                case USER_SEND_SUBJECTIVE_PAPER_IMAGE_DETAILS:
                    ResSendSubjectivePaperImageDetails resSendSubjectivePaperImageDetails = (ResSendSubjectivePaperImageDetails) objs[0];
                    // Stores the answersheet's server id and puts the returned summary id into the
                    // shared ServerSummaryId.
                    ServerSummaryId = mHelper.setServerAnswersheetIdToPaper(resSendSubjectivePaperImageDetails.getSummaryId(), resSendSubjectivePaperImageDetails.getAnswersheetId(), resSendSubjectivePaperImageDetails.getAnswersheetServerId(), resSendSubjectivePaperImageDetails.getTestTypeCode(), AnswerUploadActivity.this);
                    // Only once no image replies remain does it ask the database whether the whole
                    // test upload is complete.
                    if (mListSizeVariable <= 0) {
                        String mProductName = Utility.getProductDatabaseName(AnswerUploadActivity.this);
                        return DatabaseController.getInstance(AnswerUploadActivity.this).getCourseDBManager(mProductName, false).isSubjectiveTestUploadComplete(ServerSummaryId, resSendSubjectivePaperImageDetails.getTestTypeCode());
                    }
                    break;
                default:
                    break;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Boolean bool) {
            String mProductName = Utility.getProductDatabaseName(AnswerUploadActivity.this);
            switch (mServiecType) {
                case USER_SEND_SUBJECTIVE_TEST_DETAILS:
                    // Loads the images of the summary this task saved, using the task's own id and
                    // type code rather than shared fields.
                    ArrayList<SubjectiveAnswersheetVo> subjectivePaperImageDetails = DatabaseController.getInstance(AnswerUploadActivity.this).getCourseDBManager(mProductName, false).getSubjectivePaperImageDetails(mTaskTestTypeCode, mTaskSummaryId);
                    if (subjectivePaperImageDetails.size() > 0) {
                        // Both counters are raised by the number of images before any image
                        // request is sent, and start from zero when nothing is outstanding. For 4
                        // images the first reply shows "1 of 4", and the fourth brings the
                        // variable to 0.
                        if (mListSizeVariable <= 0) {
                            mListSizeVariable = 0;
                            mTotalListSizeFixed = 0;
                        }
                        mTotalListSizeFixed += subjectivePaperImageDetails.size();
                        mListSizeVariable += subjectivePaperImageDetails.size();
                        // Sends one request per image; each reply comes back to requestCompleted
                        // and lowers mListSizeVariable.
                        for (int i = 0; i < subjectivePaperImageDetails.size(); i++) {
                            ServiceContoller.getInstance(AnswerUploadActivity.this).getServiceAdapter().sendSubjectivePaperImageDetails(subjectivePaperImageDetails.get(i), MTConstants.SERVICETYPES.USER_SEND_SUBJECTIVE_PAPER_IMAGE_DETAILS, AnswerUploadActivity.this);
                        }
                    }
                    break;
                case USER_SEND_SUBJECTIVE_PAPER_IMAGE_DETAILS:
                    // When no image replies remain, the summary for ServerSummaryId is marked
                    // "uploadcompleted" and sent. Its reply reaches the correction-status case in
                    // requestCompleted.
                    if (mListSizeVariable <= 0) {
                        SubjectiveTestSummaryVo subjectiveTestSummaryVo = DatabaseController.getInstance(AnswerUploadActivity.this).getCourseDBManager(mProductName, false).getSummaryIdWiseSubjectiveTestSummaryDetails(ServerSummaryId);
                        subjectiveTestSummaryVo.setCorrectionStatus("uploadcompleted");
                        Utility.setProgressMessage("Paper upload completed.");
                        ServiceContoller.getInstance(AnswerUploadActivity.this).getServiceAdapter().sendSubjectiveTestSummeryStatusDetails(subjectiveTestSummaryVo, MTConstants.SERVICETYPES.USER_SEND_SUBJECTIVE_TEST_CORRECTION_STATUS, AnswerUploadActivity.this);
                    }
                    break;
                default:
                    break;
            }
        }
    }


}
