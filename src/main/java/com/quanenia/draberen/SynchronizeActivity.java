/*
 * Drives a synchronisation screen that moves student data between the local course database and
 * the server. It uploads pending content activity, test scores, lecture attendance and vNotes, and
 * it downloads course structure, schedules, test activations, chapter unlocks and user records. It
 * can also restore a user's history through a chain of requests and store a picked SD card path.
 * Row state comes from per-user, per-product preference counters read by setDownloadIcons and
 * setUploadIcons. Replies to the requests started in onClick arrive in requestCompleted or
 * requestErrorOccured, which pass most payloads to DoDataSavingTask; batched sends share
 * mListSizeVariable and mTotalListSizeFixed as one countdown.
 */
package com.quanenia.draberen;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanenia.helper.Robohelper;
import com.quanenia.mtservicelib.controller.DatabaseController;
import com.quanenia.mtservicelib.controller.ServiceContoller;
import com.quanenia.mtservicelib.interfaces.IServiceInterFaceAdapter;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.mtservicelib.responses.ResGetCourseDBPath;
import com.quanenia.mtservicelib.responses.ResSendUserTestDetails;
import com.quanenia.mtservicelib.utility.ServiceUtility;
import com.quanenia.mtservicelib.valueobjects.TestVo;
import com.quanenia.mtservicelib.valueobjects.UserActivityContentDetailVo;
import com.quanenia.mtservicelib.valueobjects.UserActivityLectureDetailVo;
import com.quanenia.mtservicelib.valueobjects.UserActivityTestDetailVo;
import com.quanenia.draberen.helper.MTExceptionHandler;
import com.nononsenseapps.filepicker.FilePickerActivity;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;
import lorritra.valueobjects.VNotesVo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SynchronizeActivity extends AppCompatActivity implements
        View.OnClickListener, IServiceResponseListener {

    /**
     * Request code passed to startActivityForResult when the file picker opens. onActivityResult
     * acts only on results that carry this same value, so a result for any other request code is
     * ignored there.
     */
    private static final int REQUEST_CHOOSER = 1234;
    /**
     * Rows of the screen. onClick tells them apart by reference equality, so each field must hold
     * the exact view instance that had the listener attached. The upload rows (mUpdContentDetails,
     * mUpdTestDetails, mSendLectureContainer) get listeners only through the initialize methods;
     * the other rows get theirs in setListner.
     */
    RelativeLayout mUpdContentDetails, mUpdTestDetails, mDlContentDetails,
            mDlLectureDetails, mDlTestDetails, mDlActivateTest, mSendLectureContainer,
            mChapterLockingContainer, mDlSDCardlocationContainer, mDlRestoreDataContainer;
    TextView mTvSendLecture, mTvSendLectureMsg, mTvChapterActivation;
    TextView mTvChapterActivationMsg;
    TextView mUploadActivitySubMsg, mTvUploadChapMsg, mTvDownloadSubMsg,
            mDownloadSubPath, mDownloadSubLecture, mDownloadSubNewTest, mDownloadSubActivateTest;
    TextView mBackButton;
    TextView mTvRestoreActivity, mTvRestoreActivityMsg, mTvRestoreTest,
            mTvRestoreTestMsg, mTvRestoreLecture, mTvRestoreLectureMsg;
    TextView mTvTestUpdate, mTvTestDelete;
    /**
     * Icon text views drawn with Utility.applyRoboTypface. Each one gets one glyph string while
     * its row is idle and another while its row has work, together with a matching colour, so the
     * glyph and the enabled state of a row are always changed together.
     */
    TextView mUploadActIcon, mUploadTestScoreIcon, mDownloadContentStructureIcon,
            mDownloadLectureIcon, mDownloadNewTestIcon, mDownloadActivateTestIcon,
            mUploadLectureIcon;
    TextView mUploadChap, mUploadAct, mDownloadPath, mDownloadLecture,
            mDownloadNewTest, mDownloadActivateTest, mTvSdCardIcon,
            mTvRestoreIcon, mTvRestoreActivityIcon, mTvRestoreChapterTestIcon,
            mTvRestoreLectureSchIcon, mTvMainUploadIcon, mTvDownloadIcon,
            mTvDownloadBatchIcon, mTvDownloadUserProdcutIcon, mTvDownloadUserDetailIcon,
            mTvDownloadChapterActivationIcon;
    LinearLayout mLnrUploadContainer, mLnrDownloadContainer, mLnrBrowseSdCardContainer,
            mLnrRestoreDataContainer, mLnrUserDataDownloadContainer;
    RelativeLayout mUserDetailContainer, mUserProductDetailContainer, mUserBatchDetailContainer;
    RelativeLayout mContentRatingContainer;

    /**
     * Pending uploads read by FetchActivityData, FetchTestData and FetchLectureAttendanceData.
     * Each list stays null until its task's onPostExecute runs. onClick treats null as nothing to
     * send yet: it opens the progress dialog and dismisses it at once.
     */
    private ArrayList<UserActivityContentDetailVo> mContentActivityList;
    private ArrayList<UserActivityTestDetailVo> mTestList;
    ArrayList<UserActivityLectureDetailVo> mLectureList;

    /**
     * A single helper shared by the fetch tasks, DoDataSavingTask and the version-update parser,
     * so it is called both from background threads and from the main thread.
     */
    Robohelper mHelper;
    /**
     * Countdown for a batch of per-item requests. Both fields are set to the batch size when the
     * batch starts, and each counted reply lowers mListSizeVariable by one. Progress is shown as
     * (fixed - variable) of fixed: with 5 items and 2 replies in, variable is 3 and the text reads
     * "2 of 5 data uploaded.". Every batch reuses the same pair, so the values describe only the
     * batch started most recently.
     */
    private int mListSizeVariable = 0;
    private int mTotalListSizeFixed = 0;

    //Upgrade DB Version
    private Dialog mUpdateVersionDialog;
    /**
     * Views of the version-update popup, looked up in showDownloadPopup. They are set only after
     * that popup has been built, which is why the completion code checks mUpdateVersionDialog
     * before touching them. The OK button stays disabled until the last test reply has been
     * counted.
     */
    Button mBtnUpdateVersionOk;
    TextView mTvDilogSuccess, mTvNewContentDownload, mTvNewContentDownloadIcon;
    ProgressBar mProgressBar;
    /**
     * Database version taken from the thirteenth comma-separated value of the popup's parsed
     * response. It is written to both the course and the student database, but only after every
     * test listed in that response has been counted.
     */
    String mUpdatedDBVersion;

    /**
     * Display format for the "Last Update" labels. Stored sync times are parsed with sdfParser
     * below and printed again with this format. Both formatters are used only from onCreate and
     * onPostExecute code, which run on the main thread.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
    /**
     * Parses the sync times kept in the content structure, lecture schedule, test activation, test
     * and chapter activation preferences. A stored value in any other layout throws
     * ParseException; the callers log it and leave the label as it was.
     */
    SimpleDateFormat sdfParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Sets an Exception Handler and necessary controls for SynchronizeActivity
     * to manage data.
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps run in a fixed order. The layout must be set before Initialization looks up
        // views, and listeners need those fields filled. The three fetch tasks start last, so
        // their onPostExecute can attach click listeners to views that already exist.
        super.onCreate(savedInstanceState);


        // The crash handler is installed as the default for every thread, and only when the
        // resource flag is on. It is set first so that failures in the rest of setup also reach
        // it.
        if (getResources().getBoolean(R.bool.is_exception_handler_enabled)) {
            Thread.setDefaultUncaughtExceptionHandler(new MTExceptionHandler(this));
        }

        setContentView(R.layout.activity_synchronize);

        Initialization();

        applysettings();

        setListner();

        // The three reads run as separate AsyncTasks, and their results can arrive in any order
        // after onCreate returns. Until each result arrives, its list field stays null and the
        // matching upload row is tappable only if its stored counter is nonzero.
        new FetchActivityData().execute();
        new FetchTestData().execute();
        new FetchLectureAttendanceData().execute();


    }

    /**
     * Lock the layout orientation and sets the statusbar
     * color of SynchronizeActivity.
     */

    private void applysettings() {
        // Phones are locked to portrait. Larger screens follow the portrait lock setting and
        // otherwise use landscape. The sensor variants still allow the reversed form of the chosen
        // orientation.
        if (Utility.IsScreenTypeMobile(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            if (Utility.checkIfPortraitLocked(this)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }

        // setStatusBarColor exists only from API 21. It takes effect only when the
        // translucent-status flag is cleared and the window may draw the system bar background,
        // which is why the two flag calls come first.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.homepage_statusbar));
        }
    }

    /**
     * This method is used to initialize the views used in the SynchronizeActivity.
     */

    private void Initialization() {
        // Views must be looked up before any helper below touches them, because setDownloadIcons,
        // setUploadIcons and setIconAndBackgrounds all dereference these fields.
        mHelper = new Robohelper();
        mBackButton = (TextView) findViewById(R.id.backbutton);
        mUploadAct = (TextView) findViewById(R.id.txtActivity);
        mUploadActivitySubMsg = (TextView) findViewById(R.id.txtActivityMsg);
        mUploadActIcon = (TextView) findViewById(R.id.txtActUpload);
        mUploadChap = (TextView) findViewById(R.id.txtChapterTest);
        mTvUploadChapMsg = (TextView) findViewById(R.id.txtChapterTestMsg);
        mUploadTestScoreIcon = (TextView) findViewById(R.id.txtChapTestUpload);
        mTvDownloadSubMsg = (TextView) findViewById(R.id.txtDownloadMsg);

        mDownloadPath = (TextView) findViewById(R.id.txtPath);
        mDownloadSubPath = (TextView) findViewById(R.id.txtSubPath);
        mDownloadContentStructureIcon = (TextView) findViewById(R.id.txtActPathDownload);

        mDownloadLecture = (TextView) findViewById(R.id.txtLecture);
        mDownloadSubLecture = (TextView) findViewById(R.id.txtSubLecture);
        mDownloadLectureIcon = (TextView) findViewById(R.id.txtLectureDownload);

        mDownloadNewTest = (TextView) findViewById(R.id.txtNewTest);
        mDownloadSubNewTest = (TextView) findViewById(R.id.txtSubNewTest);
        mDownloadNewTestIcon = (TextView) findViewById(R.id.txtNewTestDownload);

        mDownloadActivateTest = (TextView) findViewById(R.id.txtActivateTest);
        mDownloadSubActivateTest = (TextView) findViewById(R.id.txtSubActivateTest);
        mDownloadActivateTestIcon = (TextView) findViewById(R.id.txtActivateTestDownload);

        mTvSendLecture = (TextView) findViewById(R.id.txtsendLectureDetails);
        mTvSendLectureMsg = (TextView) findViewById(R.id.txtSendLectureMsg);
        mUploadLectureIcon = (TextView) findViewById(R.id.iconsendLecture);

        mTvChapterActivation = (TextView) findViewById(R.id.txt_chapterlocking_details);
        mTvChapterActivationMsg = (TextView) findViewById(R.id.txt_chapterlocking_details_msg);

        // The back button is a text view whose content is a glyph drawn in the app typeface, not
        // an image.
        Utility.applyRoboTypface(this, mBackButton, "~", -1, 0, -1);
        mUpdContentDetails = (RelativeLayout) findViewById(R.id.ActivityContainer);
        mUpdTestDetails = (RelativeLayout) findViewById(R.id.ChapterTestContainer);
        mDlContentDetails = (RelativeLayout) findViewById(R.id.PathContainer);
        mDlLectureDetails = (RelativeLayout) findViewById(R.id.LectureContainer);
        mDlTestDetails = (RelativeLayout) findViewById(R.id.NewTestContainer);
        mDlActivateTest = (RelativeLayout) findViewById(R.id.ActivateTestContainer);
        mSendLectureContainer = (RelativeLayout) findViewById(R.id.sendLectureContainer);
        mChapterLockingContainer = (RelativeLayout) findViewById(R.id.ChapterLockingContainer);
        mDlSDCardlocationContainer = (RelativeLayout) findViewById(R.id.updatesdcardContainer);
        // The SD card row is made visible here whatever the layout default is. freemiumSetting may
        // still hide the browse SD card container further down.
        mDlSDCardlocationContainer.setVisibility(View.VISIBLE);
        mDlRestoreDataContainer = (RelativeLayout) findViewById(R.id.restore_student_data_container);
        mTvRestoreActivity = (TextView) findViewById(R.id.txtRestoreActivity);
        mTvRestoreActivityMsg = (TextView) findViewById(R.id.txtRestoreActivityMsg);
        mTvRestoreTest = (TextView) findViewById(R.id.txtRestoreChapterTest);
        mTvRestoreTestMsg = (TextView) findViewById(R.id.txtRestoreChapterTestMsg);
        mTvRestoreLecture = (TextView) findViewById(R.id.txtRestoreSendLecture);
        mTvRestoreLectureMsg = (TextView) findViewById(R.id.txtRestoreSendLectureMsg);

        mLnrUploadContainer = (LinearLayout) findViewById(R.id.upload_main_container);
        mTvMainUploadIcon = (TextView) findViewById(R.id.txtUploadIcon);
        mLnrDownloadContainer = (LinearLayout) findViewById(R.id.download_main_container);
        mTvDownloadIcon = (TextView) findViewById(R.id.txtDownloadIcon);
        mLnrBrowseSdCardContainer = (LinearLayout) findViewById(R.id.browse_sdcard_main_container);
        mLnrUserDataDownloadContainer = (LinearLayout) findViewById(R.id.user_main_container);

        mTvSdCardIcon = (TextView) findViewById(R.id.iconupdatesdcard);
        mLnrRestoreDataContainer = (LinearLayout) findViewById(R.id.restore_data_main_container);
        mTvRestoreIcon = (TextView) findViewById(R.id.txt_restore_data_download);
        mTvRestoreActivityIcon = (TextView) findViewById(R.id.txtRestoreActivityIcon);
        mTvRestoreChapterTestIcon = (TextView) findViewById(R.id.txtRestoreChapterTestIcon);
        mTvRestoreLectureSchIcon = (TextView) findViewById(R.id.txtRestoreSendLectureIcon);

        mTvDownloadBatchIcon = (TextView) findViewById(R.id.iconUserBatchDetailDownLoad);
        mTvDownloadUserProdcutIcon = (TextView) findViewById(R.id.iconUserProductDetailDownLoad);
        mTvDownloadUserDetailIcon = (TextView) findViewById(R.id.iconUserDetailDownLoad);
        mUserBatchDetailContainer = (RelativeLayout) findViewById(R.id.userBatchDetailContainer);
        mUserProductDetailContainer = (RelativeLayout) findViewById(R.id.userProductDetailContainer);
        mUserDetailContainer = (RelativeLayout) findViewById(R.id.userDetailContainer);

        mTvDownloadChapterActivationIcon = (TextView) findViewById(R.id.icon_chapter_lock);
        mChapterLockingContainer = (RelativeLayout) findViewById(R.id.ChapterLockingContainer);

        // Every tappable row gets the same press selector, built from the list-item background and
        // the selection colour, so all rows share one look whether or not they are currently
        // active.
        Utility.setSelector(this, mUpdContentDetails, 0, R.color.synchronized_list_item_background,
                R.color.all_selection_color,
                R.color.transparent_bg,
                R.color.transparent_bg);

        Utility.setSelector(this, mUpdTestDetails, 0, R.color.synchronized_list_item_background,
                R.color.all_selection_color,
                R.color.transparent_bg,
                R.color.transparent_bg);

        Utility.setSelector(this, mDlContentDetails, 0, R.color.synchronized_list_item_background,
                R.color.all_selection_color,
                R.color.transparent_bg,
                R.color.transparent_bg);

        Utility.setSelector(this, mDlLectureDetails, 0, R.color.synchronized_list_item_background,
                R.color.all_selection_color,
                R.color.transparent_bg,
                R.color.transparent_bg);

        Utility.setSelector(this, mDlTestDetails, 0, R.color.synchronized_list_item_background,
                R.color.all_selection_color,
                R.color.transparent_bg,
                R.color.transparent_bg);

        Utility.setSelector(this, mDlActivateTest, 0, R.color.synchronized_list_item_background,
                R.color.all_selection_color,
                R.color.transparent_bg,
                R.color.transparent_bg);

        Utility.setSelector(this, mSendLectureContainer, 0, R.color.synchronized_list_item_background,
                R.color.all_selection_color,
                R.color.transparent_bg,
                R.color.transparent_bg);

        Utility.setSelector(this, mChapterLockingContainer, 0, R.color.synchronized_list_item_background,
                R.color.all_selection_color,
                R.color.transparent_bg,
                R.color.transparent_bg);

        Utility.setSelector(this, mDlRestoreDataContainer, 0, R.color.synchronized_list_item_background,
                R.color.all_selection_color,
                R.color.transparent_bg,
                R.color.transparent_bg);

        Utility.setSelector(this, mDlSDCardlocationContainer, 0, R.color.synchronized_list_item_background,
                R.color.all_selection_color,
                R.color.transparent_bg,
                R.color.transparent_bg);

        Utility.setSelector(this, mUserDetailContainer, 0, R.color.synchronized_list_item_background,
                R.color.all_selection_color,
                R.color.transparent_bg,
                R.color.transparent_bg);

        Utility.setSelector(this, mUserProductDetailContainer, 0, R.color.synchronized_list_item_background,
                R.color.all_selection_color,
                R.color.transparent_bg,
                R.color.transparent_bg);

        Utility.setSelector(this, mUserBatchDetailContainer, 0, R.color.synchronized_list_item_background,
                R.color.all_selection_color,
                R.color.transparent_bg,
                R.color.transparent_bg);

        // These three run before freemiumSetting, so rows that end up hidden are still styled, and
        // they run before setListner in onCreate. setUploadIcons can already attach upload-row
        // listeners here when a stored upload counter is nonzero.
        setDownloadIcons();
        setUploadIcons();
        setIconAndBackgrounds();

        freemiumSetting(); //Freemium app setting here

        // Each block below reads a stored sync time under a key of the form user_product_suffix.
        // For user "U1" and product "P1", this block's key is "U1_P1_content_structure". An empty
        // value means no sync has happened yet, so the layout text stays. A value in another
        // layout throws ParseException, which is logged, and the label stays unchanged.
        try {
            String mCSDate = MTPreferenceUtils.getString(String.format("%1$s_%2$s_content_structure", Utility.getUserCode(this), Utility.getProductCode(this)), "", this);
            if (!TextUtils.isEmpty(mCSDate)) {
                mDownloadSubPath.setText("Last Update " + sdf.format(sdfParser.parse(mCSDate)));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            String mULDate = MTPreferenceUtils.getString(String.format("%1$s_%2$s_lecture_schedule", Utility.getUserCode(this), Utility.getProductCode(this)), "", this);
            if (!TextUtils.isEmpty(mULDate)) {
                mDownloadSubLecture.setText("Last Update " + sdf.format(sdfParser.parse(mULDate)));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            String mUTDate = MTPreferenceUtils.getString(String.format("%1$s_%2$s_test_activation", Utility.getUserCode(this), Utility.getProductCode(this)), "", this);
            if (!TextUtils.isEmpty(mUTDate)) {
                mDownloadSubActivateTest.setText("Last Update " + sdf.format(sdfParser.parse(mUTDate)));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            String mTestDate = MTPreferenceUtils.getString(String.format("%1$s_%2$s_test", Utility.getUserCode(this), Utility.getProductCode(this)), "", this);
            if (!TextUtils.isEmpty(mTestDate)) {
                mDownloadSubNewTest.setText("Last Update " + sdf.format(sdfParser.parse(mTestDate)));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            // The chapter-activation time is stored under its own
            // pref_last_chapter_activation_date suffix and is shown on the message line of the
            // chapter locking row.
            String mTestDate = MTPreferenceUtils.getString(String.format("%1$s_%2$s_pref_last_chapter_activation_date", Utility.getUserCode(this), Utility.getProductCode(this)), "", this);
            if (!TextUtils.isEmpty(mTestDate)) {
                mTvChapterActivationMsg.setText("Last Update " + sdf.format(sdfParser.parse(mTestDate)));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Outside UAT the separate new-test download row is hidden. In that mode tests come in
        // through the version-update popup that the content row opens.
        if (!Utility.getIsUat(this)) {
            mDlTestDetails.setVisibility(View.GONE);
        }
    }

    /**
     * Restore sub-rows and their headers are drawn in the inactive colour, because only the
     * restore container itself takes clicks and the whole restore chain runs from that one tap.
     */
    private void setIconAndBackgrounds() {
        Utility.applyRoboTypface(this, mTvSdCardIcon, "\u0111", -1, 0, -1);
        Utility.applyRoboTypface(this, mTvRestoreIcon, "D", -1, 0, -1);
        Utility.applyRoboTypface(this, mTvRestoreActivityIcon, "D", getResources().getColor(R.color.sync_item_non_active_color), 0, -1);
        Utility.applyRoboTypface(this, mTvRestoreChapterTestIcon, "D", getResources().getColor(R.color.sync_item_non_active_color), 0, -1);
        Utility.applyRoboTypface(this, mTvRestoreLectureSchIcon, "D", getResources().getColor(R.color.sync_item_non_active_color), 0, -1);

        Utility.applyRoboTypface(this, mTvDownloadBatchIcon, "D", getResources().getColor(R.color.sychronize_icon_back_color), 0, -1);
        Utility.applyRoboTypface(this, mTvDownloadUserProdcutIcon, "D", getResources().getColor(R.color.sychronize_icon_back_color), 0, -1);
        Utility.applyRoboTypface(this, mTvDownloadUserDetailIcon, "D", getResources().getColor(R.color.sychronize_icon_back_color), 0, -1);

        // Phones get larger rounding values than tablets: 12 for the white containers and 8 for
        // the icon tiles, against 8 and 6 on other screens.
        if (Utility.IsScreenTypeMobile(this)) {
            mLnrUploadContainer.setBackground(Utility.getRectangleBorder(Color.WHITE, new float[]{12, 12, 12, 12, 12, 12, 12, 12}, 0, -1));
            mLnrDownloadContainer.setBackground(Utility.getRectangleBorder(Color.WHITE, new float[]{12, 12, 12, 12, 12, 12, 12, 12}, 0, -1));
            mLnrUserDataDownloadContainer.setBackground(Utility.getRectangleBorder(Color.WHITE, new float[]{12, 12, 12, 12, 12, 12, 12, 12}, 0, -1));
            mLnrBrowseSdCardContainer.setBackground(Utility.getRectangleBorder(Color.WHITE, new float[]{12, 12, 12, 12, 12, 12, 12, 12}, 0, -1));
            mLnrRestoreDataContainer.setBackground(Utility.getRectangleBorder(Color.WHITE, new float[]{12, 12, 12, 12, 12, 12, 12, 12}, 0, -1));

            mTvMainUploadIcon.setBackground(Utility.getRectangleBorder(getResources().getColor(R.color.sychronize_icon_back_color), new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 0, -1));
            mTvDownloadIcon.setBackground(Utility.getRectangleBorder(getResources().getColor(R.color.sychronize_icon_back_color), new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 0, -1));
            mTvRestoreIcon.setBackground(Utility.getRectangleBorder(getResources().getColor(R.color.sychronize_icon_back_color), new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 0, -1));
            mTvSdCardIcon.setBackground(Utility.getRectangleBorder(getResources().getColor(R.color.sychronize_icon_back_color), new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 0, -1));
        } else {
            mLnrUploadContainer.setBackground(Utility.getRectangleBorder(Color.WHITE, new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 0, -1));
            mLnrDownloadContainer.setBackground(Utility.getRectangleBorder(Color.WHITE, new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 0, -1));
            mLnrUserDataDownloadContainer.setBackground(Utility.getRectangleBorder(Color.WHITE, new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 0, -1));
            mLnrBrowseSdCardContainer.setBackground(Utility.getRectangleBorder(Color.WHITE, new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 0, -1));
            mLnrRestoreDataContainer.setBackground(Utility.getRectangleBorder(Color.WHITE, new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 0, -1));

            mTvMainUploadIcon.setBackground(Utility.getRectangleBorder(getResources().getColor(R.color.sychronize_icon_back_color), new float[]{6, 6, 6, 6, 6, 6, 6, 6}, 0, -1));
            mTvDownloadIcon.setBackground(Utility.getRectangleBorder(getResources().getColor(R.color.sychronize_icon_back_color), new float[]{6, 6, 6, 6, 6, 6, 6, 6}, 0, -1));
            mTvRestoreIcon.setBackground(Utility.getRectangleBorder(getResources().getColor(R.color.sychronize_icon_back_color), new float[]{6, 6, 6, 6, 6, 6, 6, 6}, 0, -1));
            mTvSdCardIcon.setBackground(Utility.getRectangleBorder(getResources().getColor(R.color.sychronize_icon_back_color), new float[]{6, 6, 6, 6, 6, 6, 6, 6}, 0, -1));
        }
        // The restore sub-row headers and messages stay in the inactive colours for the life of
        // the screen; nothing below switches them to active.
        setHeaderTextColor(mTvRestoreActivity, false);
        setSubHeaderTextColor(mTvRestoreActivityMsg, false);
        setHeaderTextColor(mTvRestoreTest, false);
        setSubHeaderTextColor(mTvRestoreTestMsg, false);
        setHeaderTextColor(mTvRestoreLecture, false);
        setSubHeaderTextColor(mTvRestoreLectureMsg, false);
    }

    /**
     * Sets the download icons according to the process being uploaded.
     */

    private void setDownloadIcons() {

        // A download row is idle when its counter is zero or below, except that -1 keeps it
        // active. With the default 0 the row is idle, 3 makes it active, and -1 also makes it
        // active. Idle rows are disabled and their icon is hidden. A disabled view does not report
        // taps, so the listener set in setListner stays silent until the counter changes and this
        // method runs again.
        if ((MTPreferenceUtils.getInt(String.format("%1$s_%2$s_pref_key_content_structure_download_diff", Utility.getUserCode(this), Utility.getProductCode(this)), 0, this) <= 0) && MTPreferenceUtils.getInt(String.format("%1$s_%2$s_pref_key_content_structure_download_diff", Utility.getUserCode(this), Utility.getProductCode(this)), 0, this) != -1) {
            Utility.applyRoboTypface(this, mDownloadContentStructureIcon, "8", getResources().getColor(R.color.sync_item_non_active_color), 0, -1);
            mDlContentDetails.setEnabled(false);
            setHeaderTextColor(mDownloadPath, false);
            setSubHeaderTextColor(mDownloadSubPath, false);
            mDownloadContentStructureIcon.setVisibility(View.GONE);
        } else {
            Utility.applyRoboTypface(this, mDownloadContentStructureIcon, "D", getResources().getColor(R.color.sychronize_icon_back_color), 0, -1);
            mDlContentDetails.setEnabled(true);
            setHeaderTextColor(mDownloadPath, true);
            setSubHeaderTextColor(mDownloadSubPath, true);
            mDownloadContentStructureIcon.setVisibility(View.VISIBLE);
        }

        // Same rule for the test download counter, applied to the new-test row.
        if ((MTPreferenceUtils.getInt(String.format("%1$s_%2$s_pref_key_test_download_diff", Utility.getUserCode(this), Utility.getProductCode(this)), 0, this) <= 0) && MTPreferenceUtils.getInt(String.format("%1$s_%2$s_pref_key_test_download_diff", Utility.getUserCode(this), Utility.getProductCode(this)), 0, this) != -1) {
            Utility.applyRoboTypface(this, mDownloadNewTestIcon, "8", getResources().getColor(R.color.sync_item_non_active_color), 0, -1);
            mDlTestDetails.setEnabled(false);
            setHeaderTextColor(mDownloadNewTest, false);
            setSubHeaderTextColor(mDownloadSubNewTest, false);
            mDownloadNewTestIcon.setVisibility(View.GONE);
        } else {
            Utility.applyRoboTypface(this, mDownloadNewTestIcon, "D", getResources().getColor(R.color.sychronize_icon_back_color), 0, -1);
            mDlTestDetails.setEnabled(true);
            setHeaderTextColor(mDownloadNewTest, true);
            setSubHeaderTextColor(mDownloadSubNewTest, true);
            mDownloadNewTestIcon.setVisibility(View.VISIBLE);
        }

        // Same rule for the lecture schedule counter, applied to the lecture download row.
        if ((MTPreferenceUtils.getInt(String.format("%1$s_%2$s_pref_key_lecture_schedule_download_diff", Utility.getUserCode(this), Utility.getProductCode(this)), 0, this) <= 0) && MTPreferenceUtils.getInt(String.format("%1$s_%2$s_pref_key_lecture_schedule_download_diff", Utility.getUserCode(this), Utility.getProductCode(this)), 0, this) != -1) {
            Utility.applyRoboTypface(this, mDownloadLectureIcon, "8", getResources().getColor(R.color.sync_item_non_active_color), 0, -1);
            mDlLectureDetails.setEnabled(false);
            setHeaderTextColor(mDownloadLecture, false);
            setSubHeaderTextColor(mDownloadSubLecture, false);
            mDownloadLectureIcon.setVisibility(View.GONE);
        } else {
            Utility.applyRoboTypface(this, mDownloadLectureIcon, "D", getResources().getColor(R.color.sychronize_icon_back_color), 0, -1);
            mDlLectureDetails.setEnabled(true);
            setHeaderTextColor(mDownloadLecture, true);
            setSubHeaderTextColor(mDownloadSubLecture, true);
            mDownloadLectureIcon.setVisibility(View.VISIBLE);
        }

        // Same rule for the test activation counter, applied to the activate-test row.
        if ((MTPreferenceUtils.getInt(String.format("%1$s_%2$s_pref_key_test_activation_download_diff", Utility.getUserCode(this), Utility.getProductCode(this)), 0, this) <= 0) && MTPreferenceUtils.getInt(String.format("%1$s_%2$s_pref_key_test_activation_download_diff", Utility.getUserCode(this), Utility.getProductCode(this)), 0, this) != -1) {
            Utility.applyRoboTypface(this, mDownloadActivateTestIcon, "8", getResources().getColor(R.color.sync_item_non_active_color), 0, -1);
            mDlActivateTest.setEnabled(false);
            setHeaderTextColor(mDownloadActivateTest, false);
            setSubHeaderTextColor(mDownloadSubActivateTest, false);
            mDownloadActivateTestIcon.setVisibility(View.GONE);
        } else {
            Utility.applyRoboTypface(this, mDownloadActivateTestIcon, "D", getResources().getColor(R.color.sychronize_icon_back_color), 0, -1);
            mDlActivateTest.setEnabled(true);
            setHeaderTextColor(mDownloadActivateTest, true);
            setSubHeaderTextColor(mDownloadSubActivateTest, true);
            mDownloadActivateTestIcon.setVisibility(View.VISIBLE);
        }

        // Same rule for the chapter activation counter, applied to the chapter locking row.
        if ((MTPreferenceUtils.getInt(String.format("%1$s_%2$s_pref_key_chapter_activation_download_diff", Utility.getUserCode(this), Utility.getProductCode(this)), 0, this) <= 0) && MTPreferenceUtils.getInt(String.format("%1$s_%2$s_pref_key_chapter_activation_download_diff", Utility.getUserCode(this), Utility.getProductCode(this)), 0, this) != -1) {
            Utility.applyRoboTypface(this, mTvDownloadChapterActivationIcon, "8", getResources().getColor(R.color.sync_item_non_active_color), 0, -1);
            mChapterLockingContainer.setEnabled(false);
            setHeaderTextColor(mTvChapterActivation, false);
            setSubHeaderTextColor(mTvChapterActivationMsg, false);
            mTvDownloadChapterActivationIcon.setVisibility(View.GONE);
        } else {
            Utility.applyRoboTypface(this, mTvDownloadChapterActivationIcon, "D", getResources().getColor(R.color.sychronize_icon_back_color), 0, -1);
            mChapterLockingContainer.setEnabled(true);
            setHeaderTextColor(mTvChapterActivation, true);
            setSubHeaderTextColor(mTvChapterActivationMsg, true);
            mTvDownloadChapterActivationIcon.setVisibility(View.VISIBLE);
        }


        // The header text and icon report nothing to download only when all five counters are zero
        // or below. In this check, -1 counts as nothing pending.
        if ((MTPreferenceUtils.getInt(String.format("%1$s_%2$s_pref_key_content_structure_download_diff", Utility.getUserCode(this), Utility.getProductCode(this)), 0, this) <= 0) && (MTPreferenceUtils.getInt(String.format("%1$s_%2$s_pref_key_test_download_diff", Utility.getUserCode(this), Utility.getProductCode(this)), 0, this) <= 0) && (MTPreferenceUtils.getInt(String.format("%1$s_%2$s_pref_key_lecture_schedule_download_diff", Utility.getUserCode(this), Utility.getProductCode(this)), 0, this) <= 0) && (MTPreferenceUtils.getInt(String.format("%1$s_%2$s_pref_key_test_activation_download_diff", Utility.getUserCode(this), Utility.getProductCode(this)), 0, this) <= 0) && (MTPreferenceUtils.getInt(String.format("%1$s_%2$s_pref_key_chapter_activation_download_diff", Utility.getUserCode(this), Utility.getProductCode(this)), 0, this) <= 0)) {
            mTvDownloadSubMsg.setText(getResources().getString(R.string.sync_no_data_to_download));
            Utility.applyRoboTypface(this, mTvDownloadIcon, "8", Color.WHITE, 0, -1);
        } else {
            Utility.applyRoboTypface(this, mTvDownloadIcon, "D", Color.WHITE, 0, -1);
            mTvDownloadSubMsg.setText(getResources().getString(R.string.sync_download_all_data_desc));
        }

        // The header icon's rounded background is set again each time this method runs, including
        // after each download finishes, using the phone or tablet size.
        if (Utility.IsScreenTypeMobile(this)) {
            mTvDownloadIcon.setBackground(Utility.getRectangleBorder(getResources().getColor(R.color.sychronize_icon_back_color), new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 0, -1));
        } else {
            mTvDownloadIcon.setBackground(Utility.getRectangleBorder(getResources().getColor(R.color.sychronize_icon_back_color), new float[]{6, 6, 6, 6, 6, 6, 6, 6}, 0, -1));
        }
    }


    /**
     * This method is used to initialize the container View on click of the button.
     */

    void initializeActivityContainer() {
        // Makes the activity upload row tappable. It is called when FetchActivityData finds
        // pending rows and when the stored activity counter is nonzero, so either condition is
        // enough.
        mUpdContentDetails.setOnClickListener(this);
    }

    /**
     * This method is used to initialize the container View on click of the button.
     */

    void initializeTestContainer() {
        // Called from FetchTestData when scores are pending and from setUploadIcons when the test
        // score counter is nonzero.
        mUpdTestDetails.setOnClickListener(this);
    }

    /**
     * This method is used to initialize the container View on click of the button.
     */

    void initializeLectureContainer() {
        // Called from FetchLectureAttendanceData when attendance is pending and from
        // setUploadIcons when the lecture counter is nonzero.
        mSendLectureContainer.setOnClickListener(this);
    }

    /**
     * This method is used to uninitialize the container View on click of the button.
     */

    void unInitializeTestContainer() {
        // The counter is zeroed before setUploadIcons runs. If the old nonzero value were still
        // stored, setUploadIcons would call initializeTestContainer and attach the listener that
        // was just removed.
        MTPreferenceUtils.putInt(String.format("%1$s_%2$s_pref_key_test_score_upload_diff", Utility.getUserCode(this), Utility.getProductCode(this)), 0, this);
        mUpdTestDetails.setOnClickListener(null);
        setUploadIcons();
    }

    /**
     * This method is used to uninitialize the container View on click of the button.
     */

    void unInitializeActivityContainer() {
        // Same order for the activity row: zero the counter, detach the listener, then redraw.
        MTPreferenceUtils.putInt(String.format("%1$s_%2$s_pref_key_activity_upload_diff", Utility.getUserCode(this), Utility.getProductCode(this)), 0, this);
        mUpdContentDetails.setOnClickListener(null);
        setUploadIcons();
    }

    /**
     * This method is used to uninitialize the container View on click of the button.
     */

    void unInitializeLectureContainer() {
        // Same order for the lecture attendance row.
        MTPreferenceUtils.putInt(String.format("%1$s_%2$s_pref_key_lecture_upload_diff", Utility.getUserCode(this), Utility.getProductCode(this)), 0, this);
        mSendLectureContainer.setOnClickListener(null);
        setUploadIcons();
    }

    /**
     * Sets the upload icons according to the process being uploaded.
     */

    private void setUploadIcons() {
        // Unlike the download rows, an upload row is idle only when its counter is exactly 0,
        // which is also the default for a key never written. Any other value, negative included,
        // marks the row active and attaches its click listener. Idle rows also have their message
        // replaced with the uploaded text.
        if (MTPreferenceUtils.getInt(String.format("%1$s_%2$s_pref_key_activity_upload_diff", Utility.getUserCode(this), Utility.getProductCode(this)), 0, this) == 0) {
            Utility.applyRoboTypface(this, mUploadActIcon, "8", getResources().getColor(R.color.sync_item_non_active_color), 0, -1);
            setHeaderTextColor(mUploadAct, false);
            setSubHeaderTextColor(mUploadActivitySubMsg, false);
            mUploadActivitySubMsg.setText(getResources().getString(R.string.synchronize_uploaded_activity_desc));
            mUploadActIcon.setVisibility(View.GONE);
        } else {
            Utility.applyRoboTypface(this, mUploadActIcon, "U", getResources().getColor(R.color.sychronize_icon_back_color), 0, -1);
            setHeaderTextColor(mUploadAct, true);
            setSubHeaderTextColor(mUploadActivitySubMsg, true);
            mUploadActIcon.setVisibility(View.VISIBLE);
            initializeActivityContainer();
        }

        if (MTPreferenceUtils.getInt(String.format("%1$s_%2$s_pref_key_test_score_upload_diff", Utility.getUserCode(this), Utility.getProductCode(this)), 0, this) == 0) {
            Utility.applyRoboTypface(this, mUploadTestScoreIcon, "8", getResources().getColor(R.color.sync_item_non_active_color), 0, -1);
            setHeaderTextColor(mUploadChap, false);
            setSubHeaderTextColor(mTvUploadChapMsg, false);
            mTvUploadChapMsg.setText(getResources().getString(R.string.synchronize_uploaded_activity_desc));
            mUploadTestScoreIcon.setVisibility(View.GONE);
        } else {
            Utility.applyRoboTypface(this, mUploadTestScoreIcon, "U", getResources().getColor(R.color.sychronize_icon_back_color), 0, -1);
            setHeaderTextColor(mUploadChap, true);
            setSubHeaderTextColor(mTvUploadChapMsg, true);
            mUploadTestScoreIcon.setVisibility(View.VISIBLE);
            initializeTestContainer();
        }

        if (MTPreferenceUtils.getInt(String.format("%1$s_%2$s_pref_key_lecture_upload_diff", Utility.getUserCode(this), Utility.getProductCode(this)), 0, this) == 0) {
            Utility.applyRoboTypface(this, mUploadLectureIcon, "8", getResources().getColor(R.color.sync_item_non_active_color), 0, -1);
            setHeaderTextColor(mTvSendLecture, false);
            setSubHeaderTextColor(mTvSendLectureMsg, false);
            mTvSendLectureMsg.setText(getResources().getString(R.string.synchronize_uploaded_activity_desc));
            mUploadLectureIcon.setVisibility(View.GONE);
        } else {
            Utility.applyRoboTypface(this, mUploadLectureIcon, "U", getResources().getColor(R.color.sychronize_icon_back_color), 0, -1);
            setHeaderTextColor(mTvSendLecture, true);
            setSubHeaderTextColor(mTvSendLectureMsg, true);
            mUploadLectureIcon.setVisibility(View.VISIBLE);
            initializeLectureContainer();
        }

        // The main upload icon gets the active glyph only when all three counters are nonzero. One
        // zero counter is enough for the idle glyph.
        if ((MTPreferenceUtils.getInt(String.format("%1$s_%2$s_pref_key_activity_upload_diff", Utility.getUserCode(this), Utility.getProductCode(this)), 0, this) != 0) && (MTPreferenceUtils.getInt(String.format("%1$s_%2$s_pref_key_test_score_upload_diff", Utility.getUserCode(this), Utility.getProductCode(this)), 0, this) != 0) && (MTPreferenceUtils.getInt(String.format("%1$s_%2$s_pref_key_lecture_upload_diff", Utility.getUserCode(this), Utility.getProductCode(this)), 0, this) != 0)) {
            Utility.applyRoboTypface(this, mTvMainUploadIcon, "U", Color.WHITE, 0, -1);
        } else {
            Utility.applyRoboTypface(this, mTvMainUploadIcon, "8", Color.WHITE, 0, -1);
        }
    }

    /**
     * This method is used to set the Color of the Header Text
     * according to the process being uploaded and downloaded.
     */

    private void setHeaderTextColor(TextView textView, boolean flag) {
        // true selects the active header colour and false the inactive one. The colour is read
        // from resources on each call.
        if (flag) {
            textView.setTextColor(getResources().getColor(R.color.sync_item_active_color));
        } else {
            textView.setTextColor(getResources().getColor(R.color.sync_item_non_active_color));
        }
    }

    /**
     * This method is used to set the Color of the SubHeader Text
     * according to the process being uploaded and downloaded.
     */

    private void setSubHeaderTextColor(TextView textView, boolean flag) {
        if (flag) {
            textView.setTextColor(getResources().getColor(R.color.sync_sub_item_active_color));
        } else {
            textView.setTextColor(getResources().getColor(R.color.sync_sub_item_non_active_color));
        }
    }

    /**
     * Hides the items not offered for the premium subscription types and
     * for products whose course code equals the product code.
     */

    private void freemiumSetting() {

        // Both premium tiers hide the lecture upload, batch details, lecture download, test
        // activation and lecture restore rows. The tier names are compared ignoring case.
        if (Utility.getProductSubscriptionType(this).equalsIgnoreCase(MTConstants.SubScriptionType.PRIMIUMPLUS.toString()) ||
                Utility.getProductSubscriptionType(this).equalsIgnoreCase(MTConstants.SubScriptionType.PRIMIUM.toString())) {
            mSendLectureContainer.setVisibility(View.GONE);
            mUserBatchDetailContainer.setVisibility(View.GONE);
            mDlLectureDetails.setVisibility(View.GONE);
            mDlActivateTest.setVisibility(View.GONE);
            findViewById(R.id.restoreSendLectureContainer).setVisibility(View.GONE);
        }
        // Only the plain PRIMIUM tier also hides the browse SD card container.
        if (Utility.getProductSubscriptionType(this).equalsIgnoreCase(MTConstants.SubScriptionType.PRIMIUM.toString())) {
            mLnrBrowseSdCardContainer.setVisibility(View.GONE);
        }
        // When the course code and product code match, ignoring case, the chapter locking row and
        // the user product row are hidden.
        if (Utility.getCourseCode(this).equalsIgnoreCase(Utility.getProductCode(this))) {
            mChapterLockingContainer.setVisibility(View.GONE);
            mUserProductDetailContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the listener on the views to receive click. Click listeners are
     * applied on buttons and on views which are clickable.
     */

    private void setListner() {
        // Upload rows are not attached here. They get listeners only through
        // initializeActivityContainer, initializeTestContainer and initializeLectureContainer, so
        // an upload row with nothing pending ignores taps.
        mBackButton.setOnClickListener(this);
        mDlContentDetails.setOnClickListener(this);
        mDlLectureDetails.setOnClickListener(this);
        mDlTestDetails.setOnClickListener(this);
        mDlActivateTest.setOnClickListener(this);
        mUserBatchDetailContainer.setOnClickListener(this);
        mUserProductDetailContainer.setOnClickListener(this);
        mUserDetailContainer.setOnClickListener(this);
        mChapterLockingContainer.setOnClickListener(this);
        mDlSDCardlocationContainer.setOnClickListener(this);
        mDlRestoreDataContainer.setOnClickListener(this);
    }

    /**
     * Implementation of OnClickListener interface, this method is used to set
     * click events on the views and buttons. When View or button clicked this
     * method get fired and respective method get called.
     */

    @Override
    public void onClick(View v) {

        // Network availability is checked before any branch. Offline, only the back button and the
        // SD card picker act; every other click that reaches this method shows the no-internet
        // toast.
        if (Utility.isNetworkConnectionAvailable(this)) {

            if (v == mBackButton) {
                onBackPressed();
            } else if (v == mDlContentDetails) {
                // The refresh flag is set on each download and restore tap, before any request is
                // sent. Nothing in this class sets it back to false.
                MTPreferenceUtils.putBoolean("pref_key_refresh_screen", true, this);
                // In UAT, a stored content-structure time asks the server only for changes since
                // then. With no stored time, the whole course database is requested instead and
                // handled under USER_DOWNLOAD_COURSE_DB. Outside UAT the version popup opens with
                // the product's database version, which the popup sends to the version service.
                if (Utility.getIsUat(this)) {
                    Utility.showProgressDialog(getResources().getString(
                            R.string.progress_sync_message), this);
                    String mCFromDate = MTPreferenceUtils.getString(String.format("%1$s_%2$s_content_structure", Utility.getUserCode(this), Utility.getProductCode(this)), "", this);
                    if (!mCFromDate.isEmpty()) {
                        ServiceContoller.getInstance(this).getServiceAdapter().getContentStructure(mCFromDate, Utility.getCourseCode(this), Utility.getProductCode(this), null, MTConstants.SERVICETYPES.USER_CONTENT_STRUCTURE, this);
                    } else {
                        ServiceContoller.getInstance(this).getServiceAdapter().getCouseDatabasePath(Utility.getProductCode(this), MTConstants.SERVICETYPES.USER_DOWNLOAD_COURSE_DB, this);
                    }
                } else {
                    showDownloadPopup(Utility.getProductDBVersion(this));
                }
            } else if (v == mDlRestoreDataContainer) {
                // Starts the restore chain with user content activity. The base URL comes from the
                // pref_api_root_url preference and falls back to the string resource. When a
                // previous restore time is stored, it is encoded and the dated URL variant
                // replaces the plain one.
                Utility.showProgressDialog(getResources().getString(
                        R.string.progress_sync_message), this);
                MTPreferenceUtils.putBoolean("pref_key_refresh_screen", true, this);
                String userCode = Utility.getUserCode(this);
                String productCode = Utility.getProductCode(this);
                String mCFromDate = MTPreferenceUtils.getString(String.format("%1$s_%2$s_content_restore", userCode, productCode), "", this);
                String URLWithOutData = MTPreferenceUtils.getString("pref_api_root_url", getResources().getString(R.string.service_url_root), this) + String.format(getResources().getString(R.string.service_url_get_contentaccessdetails), userCode, productCode);
                if (!mCFromDate.isEmpty()) {
                    String dateEnc = ServiceUtility.encodeString(mCFromDate);
                    URLWithOutData = MTPreferenceUtils.getString("pref_api_root_url", getResources().getString(R.string.service_url_root), this) + String.format(getResources().getString(R.string.service_url_get_contentaccessdetails_with_date), userCode, productCode, dateEnc);
                }
                ServiceContoller.getInstance(this).getServiceAdapter()
                        .getServiceData(URLWithOutData, MTConstants.SERVICETYPES.USER_ACTIVITY_CONTENT_RESTORE, this);
            } else if (v == mUserBatchDetailContainer) {
                Utility.showProgressDialog(getResources().getString(
                        R.string.al_please_wait), this);
                // ServiceAdapter() is shorthand for the same adapter the other branches fetch
                // directly. The empty string and null are passed through as given.
                ServiceAdapter().getUserBatchDetails(Utility.getUserCode(this), "", null, MTConstants.SERVICETYPES.USER_BATCH_DETAILS, this);
            } else if (v == mUserProductDetailContainer) {
                Utility.showProgressDialog(getResources().getString(
                        R.string.al_please_wait), this);
                ServiceAdapter().getUserProductDetails(Utility.getUserCode(this), null, MTConstants.SERVICETYPES.USER_PRODUCT_DETAILS, this);
            } else if (v == mUserDetailContainer) {
                Utility.showProgressDialog(getResources().getString(
                        R.string.al_please_wait), this);
                ServiceContoller.getInstance(this).getServiceAdapter()
                        .getUserInfo("", null, MTConstants.SERVICETYPES.USER_INFO, this);
            } else if (v == mDlLectureDetails) {
                MTPreferenceUtils.putBoolean("pref_key_refresh_screen", true, this);
                Utility.showProgressDialog(getResources().getString(
                        R.string.al_please_wait), this);
                // The stored lecture-schedule time, or an empty string when there is none, is sent
                // as the first argument, so the reply covers what changed since the last sync.
                ServiceContoller.getInstance(this).getServiceAdapter()
                        .getUserLectureScheduleDetails(MTPreferenceUtils.getString(String.format("%1$s_%2$s_lecture_schedule", Utility.getUserCode(this), Utility.getProductCode(this)), "", this), Utility.getUserCode(this),
                                Utility.getCourseCode(this), null, MTConstants.SERVICETYPES.USER_LECTURE_SCHEDULE_DETAILS, this);
            } else if (v == mDlActivateTest) {
                MTPreferenceUtils.putBoolean("pref_key_refresh_screen", true, this);
                Utility.showProgressDialog(getResources().getString(
                        R.string.al_please_wait), this);
                // Same pattern, using the stored test-activation time and the course code.
                ServiceContoller.getInstance(this).getServiceAdapter()
                        .getTestActivation(MTPreferenceUtils.getString(String.format("%1$s_%2$s_test_activation", Utility.getUserCode(this), Utility.getProductCode(this)), "", this), Utility.getUserCode(this), Utility.getCourseCode(this), null, MTConstants.SERVICETYPES.USER_TEST_ACTIVATION_DETAILS, this);
            } else if (v == mDlTestDetails) {
                MTPreferenceUtils.putBoolean("pref_key_refresh_screen", true, this);
                Utility.showProgressDialog(getResources().getString(
                        R.string.al_please_wait), this);
                // The stored _test value is sent as the first argument. In UAT the reply lists
                // tests whose questions DoDataSavingTask then fetches one by one.
                ServiceContoller.getInstance(this).getServiceAdapter()
                        .getTestDetails(MTPreferenceUtils.getString(String.format("%1$s_%2$s_test", Utility.getUserCode(this), Utility.getProductCode(this)), "", this), Utility.getCourseCode(this), null, "", "", MTConstants.SERVICETYPES.USER_TEST_DETAILS, this);
            } else if (v == mUpdContentDetails) {
                Utility.showProgressDialog(getResources().getString(
                        R.string.al_please_wait), this);
                // A null list means FetchActivityData has not finished, so the dialog is dismissed
                // and nothing is sent. A non-empty list sends one request per row and sets the
                // countdown, and the vNotes follow once all replies are in. An empty list goes
                // straight to the vNotes.
                if (mContentActivityList == null) {
                    Utility.dismissDialog();
                } else if (mContentActivityList.size() > 0) {

                    if (getResources().getBoolean(R.bool.is_debug_enabled)) {
                        Log.d("SAN", "Activity Count : " + String.valueOf(mContentActivityList.size()));
                    }
                    mListSizeVariable = mContentActivityList.size();
                    mTotalListSizeFixed = mContentActivityList.size();
                    // All requests are queued in one loop without waiting for replies. The code
                    // assumes no order of completion; only the count matters.
                    for (int i = 0; i < mContentActivityList.size(); i++) {
                        ServiceContoller.getInstance(this).getServiceAdapter().sendContentAccessDetails(mContentActivityList.get(i), MTConstants.SERVICETYPES.USER_SEND_CONTENT_ACCESS_DETAILS, this);
                    }

                } else {
                    String mDatabaseName = Utility.getProductDatabaseName(getApplicationContext());
                    // vNotes are read from the course database synchronously on the click
                    // handler's thread, with an empty first argument.
                    final ArrayList<VNotesVo> mvNotesList = DatabaseController.getInstance(getBaseContext()).getCourseDBManager(mDatabaseName, false).getVNoteData("", Utility.getUserCode(this));
                    if (mvNotesList.size() > 0) {
                        if (getResources().getBoolean(R.bool.is_debug_enabled)) {
                            Log.d("SAN", "V Note Count : " + String.valueOf(mvNotesList.size()));
                        }
                        ServiceContoller.getInstance(getBaseContext()).getServiceAdapter().sendVNoteList(mvNotesList, Utility.getUserCode(this), Utility.getCourseCode(this), MTConstants.SERVICETYPES.USER_SEND_VNOTE_LIST, this);
                    } else {
                        if (getResources().getBoolean(R.bool.is_debug_enabled)) {
                            Log.d("SAN", "V Note Count : " + String.valueOf(mvNotesList.size()) + "  / Activity Count : " + String.valueOf(mContentActivityList.size()));
                        }
                        // With no pending rows and no vNotes, the row is switched to idle at once.
                        unInitializeActivityContainer();
                        Utility.dismissDialog();
                    }
                }
            } else if (v == mUpdTestDetails) {
                Utility.showProgressDialog(getResources().getString(
                        R.string.al_please_wait), this);
                // Same three cases for test scores. Null waits for FetchTestData, a non-empty list
                // sends one request per test, and an empty list idles the row.
                if (mTestList == null) {
                    Utility.dismissDialog();
                } else if (mTestList.size() > 0) {
                    mListSizeVariable = mTestList.size();
                    mTotalListSizeFixed = mTestList.size();
                    for (int i = 0; i < mTestList.size(); i++) {
                        ServiceContoller.getInstance(this).getServiceAdapter().sendTestActivityDetails(mTestList.get(i), MTConstants.SERVICETYPES.USER_SEND_TEST_DETAILS, this);
                    }
                } else {
                    Utility.dismissDialog();
                    unInitializeTestContainer();
                    setUploadIcons();
                }
            } else if (v == mSendLectureContainer) {
                Utility.showProgressDialog(getResources().getString(
                        R.string.al_please_wait), this);
                // Same three cases for lecture attendance, with an empty string as the second
                // argument of each send.
                if (mLectureList == null) {
                    Utility.dismissDialog();
                } else if (mLectureList.size() > 0) {
                    mListSizeVariable = mLectureList.size();
                    mTotalListSizeFixed = mLectureList.size();
                    for (int i = 0; i < mLectureList.size(); i++) {
                        ServiceContoller.getInstance(this).getServiceAdapter().sendStudentLectureActivityDetails(mLectureList.get(i), "",
                                MTConstants.SERVICETYPES.USER_SEND_LECTURE_ATTENDANCE_DETAILS, this);
                    }
                } else {
                    Utility.dismissDialog();
                    unInitializeLectureContainer();
                    setUploadIcons();
                }
            } else if (v == mChapterLockingContainer) {
                MTPreferenceUtils.putBoolean("pref_key_refresh_screen", true, this);
                Utility.showProgressDialog(getResources().getString(
                        R.string.al_please_wait), this);
                // An empty stored chapter-activation time is sent as it is. The reply is saved
                // under CHAPTER_ACTIVATION, which also zeroes the chapter counter and idles the
                // row.
                String mCFromDate = MTPreferenceUtils.getString(String.format("%1$s_%2$s_pref_last_chapter_activation_date", Utility.getUserCode(this), Utility.getProductCode(this)), "", this);
                ServiceContoller.getInstance(this).getServiceAdapter()
                        .getChapterActivation(Utility.getUserCode(this), Utility.getProductCode(this), mCFromDate, null, MTConstants.SERVICETYPES.CHAPTER_ACTIVATION, this);
            } else if (v == mDlSDCardlocationContainer) {
                // The picker allows one existing file and no new folders, and it opens in the
                // app's external files directory. Only a file can come back, and onActivityResult
                // takes the card path from that file's folder.
                Intent i = new Intent(this, FilePickerActivity.class);
                i.putExtra(FilePickerActivity.EXTRA_ALLOW_MULTIPLE, false);
                i.putExtra(FilePickerActivity.EXTRA_ALLOW_CREATE_DIR, false);
                i.putExtra(FilePickerActivity.EXTRA_MODE, FilePickerActivity.MODE_FILE);
                i.putExtra(FilePickerActivity.EXTRA_START_PATH, getExternalFilesDir(null).getPath());
                startActivityForResult(i, REQUEST_CHOOSER);
            }
        } else {

            // This branch repeats the two actions that need no network.
            if (v == mBackButton) {
                onBackPressed();
            } else if (v == mDlSDCardlocationContainer) {
                Intent i = new Intent(this, FilePickerActivity.class);
                i.putExtra(FilePickerActivity.EXTRA_ALLOW_MULTIPLE, false);
                i.putExtra(FilePickerActivity.EXTRA_ALLOW_CREATE_DIR, false);
                i.putExtra(FilePickerActivity.EXTRA_MODE, FilePickerActivity.MODE_FILE);
                i.putExtra(FilePickerActivity.EXTRA_START_PATH, getExternalFilesDir(null).getPath());
                startActivityForResult(i, REQUEST_CHOOSER);
            } else {
                Utility.showToast(this, getResources().getString(
                        R.string.al_no_internet_msg), 0, Gravity.CENTER);
            }
        }
    }

    /**
     * Stores the SD card location picked in the file chooser.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picked file must lie under a path that contains the external_sdcard_loc_name text.
        // The stored location is the file's folder plus the root folder name: for a matching
        // "/a/b/c.txt", "/a/b" + separator + root_folder_name is stored. A non-matching path
        // stores nothing and shows no toast.
        if ((requestCode == REQUEST_CHOOSER) && (resultCode == RESULT_OK)) {
            Uri uri = data.getData();
            if (uri != null) {
                String webSDCardPath = new File(uri.getPath()).getAbsolutePath();
                if (!TextUtils.isEmpty(webSDCardPath)) {
                    if (webSDCardPath.contains(getResources().getString(R.string.external_sdcard_loc_name))) {
                        MTPreferenceUtils.putString("pref_key_sdcard_location", webSDCardPath.substring(0, webSDCardPath.lastIndexOf("/")).trim() + File.separator + getString(R.string.root_folder_name), this);
                        Utility.showToast(this, "Your SD card path has been successfully updated.", Toast.LENGTH_SHORT, Gravity.CENTER);
                    }
                } else {
                    Utility.showToast(this, "Unable to find sdcard location.", Toast.LENGTH_LONG, Gravity.CENTER);
                }
            } else {
                Utility.showToast(this, "Unable to find sdcard location.", Toast.LENGTH_LONG, Gravity.CENTER);
            }
        }
    }

    /**
     * It is used to return object of the IServiceInterFaceAdapter class using
     * this object of the created class, call back methods of this class can be
     * controlled.
     *
     * @return It returns Object of the IServiceInterFaceAdapter class
     */
    private IServiceInterFaceAdapter ServiceAdapter() {
        // Returns the adapter from the ServiceContoller instance for this context, the same call
        // the other branches make inline.
        return ServiceContoller.getInstance(this).getServiceAdapter();
    }

    /**
     * Routes successful replies by their request tag. A null response or an empty message only
     * closes the dialog. Most data tags go to a new DoDataSavingTask, and the course database
     * download is handled inline. Tags not listed in the switch, such as the version update that
     * has its own listener, get no action here.
     */
    @Override
    public void requestCompleted(IServiceResponse response) {
        if (response != null && response.getMessage() != null && !response.getMessage().equals("")) {
            MTConstants.SERVICETYPES requestTagName = response.getRequestTagName();
            switch (requestTagName) {
                // An expired token closes the dialog and shows the expiry toast. The request is
                // not retried here.
                case USER_AUTHENTICATION_TOKEN_GENERATION:
                    Utility.dismissDialog();
                    Utility.showToast(this, getResources().getString(R.string.token_expiry_msg), 0, Gravity.CENTER);
                    break;
                case USER_INFO:
                case USER_BATCH_DETAILS:
                case USER_PRODUCT_DETAILS:
                case USER_LECTURE_SCHEDULE_DETAILS:
                case USER_LECTURE_SCHEDULE_RESTORE:
                case USER_TEST_ACTIVATION_DETAILS:
                case USER_TEST_ACTIVATION_RESTORE:
                case USER_TEST_DETAILS:
                case USER_TEST_QUESTION_DETAILS:
                case USER_CONTENT_STRUCTURE:
                case USER_SEND_CONTENT_ACCESS_DETAILS:
                case USER_SEND_VNOTE_LIST:
                case USER_SEND_TEST_DETAILS:
                case USER_SEND_LECTURE_ATTENDANCE_DETAILS:
                case USER_ACTIVITY_CONTENT_RESTORE:
                case USER_TEST_EOM_CONTENT_RESTORE:
                case USER_TEST_EOL_CONTENT_RESTORE:
                case USER_TEST_EOC_CONTENT_RESTORE:
                case USER_ATTENDANCE_CONTENT_RESTORE:
                case CHAPTER_ACTIVATION:
                case CHAPTER_ACTIVATION_RESTORE:
                case USER_VNOTE_RESTORE:
                    // Each reply gets its own task bound to its tag, so replies from one batch are
                    // saved by separate tasks.
                    new DoDataSavingTask(requestTagName).execute(response);
                    break;
                case USER_DOWNLOAD_COURSE_DB:
                    final ResGetCourseDBPath resCourseDB = (ResGetCourseDBPath) response;
                    // With no database path, the dialog is simply closed, with no toast and no
                    // stored time.
                    if (TextUtils.isEmpty(resCourseDB.getCourseDbPath())) {
                        Utility.dismissDialog();
                    } else {
                        AsyncTask<Void, Void, Boolean> asyncTask = new AsyncTask<Void, Void, Boolean>() {
                            @Override
                            protected void onPreExecute() {
                            }

                            @Override
                            protected Boolean doInBackground(Void... params) {
                                // Utility.downloadFile reports failure as the text "fail", which
                                // is checked below. The file goes into a temp folder under the
                                // app's external files directory.
                                String DownloadedFilePath = Utility.downloadFile(resCourseDB.getCourseDbPath(), getExternalFilesDir(null) + File.separator + "temp" + File.separator);
                                if (!DownloadedFilePath.equals("fail")) {
                                    try {
                                        // Any downloaded path that contains "db" anywhere takes
                                        // the direct-copy branch, to the student course database
                                        // name formatted with the course code. Every other path is
                                        // treated as a zip archive.
                                        if (DownloadedFilePath.contains("db")) {
                                            return Utility.copyFileFromSourceToDestn(DownloadedFilePath, getDatabasePath(String.format(getResources().getString(R.string.student_course_db), resCourseDB.getCourseCode())).getAbsolutePath(), true);
                                        } else {

                                            File zipFile = new File(DownloadedFilePath);
                                            // The archive is unpacked into an unziptemp folder.
                                            // The file to copy is named after the last segment of
                                            // the server path, with "zip" replaced by "db":
                                            // ".../C1.zip" gives "C1.db". That file is read from
                                            // unziptemp/<course code>/C1.db and copied to the
                                            // student course database path.
                                            String targetDirectory = getExternalFilesDir(null) + File.separator + "unziptemp" + File.separator;
                                            if (Utility.unZipFile(zipFile, targetDirectory)) {
                                                String dbName = resCourseDB.getCourseDbPath().substring(resCourseDB.getCourseDbPath().lastIndexOf("/") + 1).replace("zip", "db");
                                                String mDatabaseName = String.format(getResources().getString(R.string.student_course_db), resCourseDB.getCourseCode());
                                                File db = getDatabasePath(mDatabaseName);
                                                String dbPath = db.getAbsolutePath();
                                                // This rebuilds the same absolute path from the
                                                // parent directory and the file name.
                                                dbPath = dbPath.substring(0, dbPath.lastIndexOf("/") + 1) + db.getName();
                                                String sourcePath = targetDirectory + resCourseDB.getCourseCode() + File.separator + dbName;
                                                return Utility.copyFileFromSourceToDestn(sourcePath, dbPath, true);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        return false;
                                    }
                                }
                                // Reached when the download reported "fail" or unzipping failed.
                                // Both count as failure in onPostExecute.
                                return false;
                            }

                            @Override
                            protected void onPostExecute(Boolean aBoolean) {
                                // Only a successful copy records the server's last-update time.
                                // The dialog is closed either way, and the success toast is shown
                                // only after a successful copy.
                                if (aBoolean) {
                                    MTPreferenceUtils.putString(String.format("%1$s_%2$s_content_structure", Utility.getUserCode(SynchronizeActivity.this), Utility.getProductCode(SynchronizeActivity.this)), resCourseDB.getLastUpateTime(), SynchronizeActivity.this);
                                }
                                Utility.dismissDialog();
                                if (aBoolean) {
                                    Utility.showToast(SynchronizeActivity.this, "Your data has been successfully updated.", Toast.LENGTH_SHORT, Gravity.CENTER);
                                } else {
                                    Utility.showToast(SynchronizeActivity.this, getResources().getString(R.string.generic_error), Toast.LENGTH_SHORT, Gravity.CENTER);
                                }
                            }
                        };
                        asyncTask.execute();
                    }
                    break;
            }
        } else {
            Utility.dismissDialog();
        }
    }

    /**
     * Routes error replies by tag. Batch tags still count down, so a batch finishes even when
     * items fail. Restore tags keep the chain moving. A null response or an empty message closes
     * the dialog with the generic error toast.
     */
    @Override
    public void requestErrorOccured(IServiceResponse response) {
        if (response != null && response.getMessage() != null && !response.getMessage().equals("")) {
            // A response code of 600 only closes the dialog. This check runs before any tag check,
            // so such a reply is not counted toward any batch.
            if (response.getCode() == 600) {
                Utility.dismissDialog();
            } else if (response.getRequestTagName() == MTConstants.SERVICETYPES.USER_TEST_QUESTION_DETAILS) {
                // A failed question download counts as done. When the last one is in, the success
                // toast is shown, but unlike the success path the _test time and the test counter
                // are left as they were.
                mListSizeVariable = mListSizeVariable - 1;
                String mProgressMsg = (mTotalListSizeFixed - mListSizeVariable) + " of " + mTotalListSizeFixed + " tests loaded";
                Utility.setProgressMessage(mProgressMsg);
                if ((mListSizeVariable <= 0)) {
                    Utility.dismissDialog();
                    Utility.showToast(this, "Your data has been successfully updated.", Toast.LENGTH_SHORT, Gravity.CENTER);
                }
            } else if ((response.getRequestTagName() == MTConstants.SERVICETYPES.USER_SEND_LECTURE_ATTENDANCE_DETAILS) || (response.getRequestTagName() == MTConstants.SERVICETYPES.USER_SEND_CONTENT_ACCESS_DETAILS) || (response.getRequestTagName() == MTConstants.SERVICETYPES.USER_SEND_TEST_DETAILS) || (response.getRequestTagName() == MTConstants.SERVICETYPES.USER_TEST_DETAILS)) {
                // Failed sends count as done, but they do not mark rows synced or zero the row's
                // counter, so the row stays active for another try.
                mListSizeVariable = mListSizeVariable - 1;
                String mProgressMsg = (mTotalListSizeFixed - mListSizeVariable) + " of " + mTotalListSizeFixed + " data uploaded.";
                Utility.setProgressMessage(mProgressMsg);
                if ((mListSizeVariable <= 0)) {
                    // In UAT, and for uploads, the server message of the last item is shown.
                    // Outside UAT the last test-details item closes out the version-update popup,
                    // if one is open.
                    if (Utility.getIsUat(this) || response.getRequestTagName() != MTConstants.SERVICETYPES.USER_TEST_DETAILS) {
                        Utility.dismissDialog();
                        Utility.showToast(this, response.getMessage(), Toast.LENGTH_SHORT, Gravity.CENTER);
                    } else {
                        // This mirrors the USER_TEST_DETAILS branch of
                        // DoDataSavingTask.onPostExecute. Failed tests still count toward
                        // finishing the popup and writing the new version to both databases.
                        if (mUpdateVersionDialog != null) {
                            // Shows how many tests are done so far, failed ones included.
                            mTvTestUpdate.setText(String.valueOf(mTotalListSizeFixed - mListSizeVariable));
                            mTvTestUpdate.setTextColor(getResources().getColor(R.color.test_list_back_top));
                            if ((mListSizeVariable <= 0)) {
                                String mDatabaseName = Utility.getProductDatabaseName(this);
                                DatabaseController.getInstance(this).getCourseDBManager(mDatabaseName, false).updateDatabaseVersion(mUpdatedDBVersion);
                                DatabaseController.getInstance(this).getStudentDBManager(getResources().getString(R.string.student_db_name)).updateDatabaseVersion(mUpdatedDBVersion, Utility.getUserCode(this), Utility.getProductCode(this));
                                mTvDilogSuccess.setVisibility(View.VISIBLE);
                                mTvNewContentDownloadIcon.setVisibility(View.VISIBLE);
                                mProgressBar.setVisibility(View.GONE);
                                // The new-content icon switches to the done glyph inside a
                                // circular outline of the same colour.
                                Utility.applyRoboTypface(this, mTvNewContentDownloadIcon, "8", Color.parseColor("#04B4AE"), 0, -1);
                                mTvNewContentDownloadIcon.setBackground(Utility.getCircularBorder(0, Color.parseColor("#04B4AE"), 1));
                                mTvNewContentDownload.setVisibility(View.GONE);
                                mBtnUpdateVersionOk.setEnabled(true);
                                mBtnUpdateVersionOk.setAlpha(1.0f);
                                mBtnUpdateVersionOk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mUpdateVersionDialog.dismiss();
                                    }
                                });

                            }
                        }
                    }
                }
            } else if (response.getRequestTagName() == MTConstants.SERVICETYPES.USER_LECTURE_SCHEDULE_DETAILS) {
                Utility.dismissDialog();
                // A schedule error still zeroes the schedule counter and idles the row, but the
                // last-update label is not changed.
                MTPreferenceUtils.putInt(String.format("%1$s_%2$s_pref_key_lecture_schedule_download_diff", Utility.getUserCode(this), Utility.getProductCode(this)), 0, this);
                setDownloadIcons();
            } else if (response.getRequestTagName() == MTConstants.SERVICETYPES.USER_SEND_VNOTE_LIST) {
                // The activity row stays active so the vNotes can be sent again.
                Utility.dismissDialog();
                Utility.showToast(this, getResources().getString(
                        R.string.generic_error), Toast.LENGTH_SHORT, Gravity.CENTER);
            } else if (response.getRequestTagName() == MTConstants.SERVICETYPES.USER_ACTIVITY_CONTENT_RESTORE || response.getRequestTagName() == MTConstants.SERVICETYPES.USER_TEST_EOM_CONTENT_RESTORE
                    || response.getRequestTagName() == MTConstants.SERVICETYPES.USER_TEST_EOL_CONTENT_RESTORE || response.getRequestTagName() == MTConstants.SERVICETYPES.USER_TEST_EOC_CONTENT_RESTORE
                    || response.getRequestTagName() == MTConstants.SERVICETYPES.USER_ATTENDANCE_CONTENT_RESTORE || response.getRequestTagName() == MTConstants.SERVICETYPES.USER_LECTURE_SCHEDULE_RESTORE
                    || response.getRequestTagName() == MTConstants.SERVICETYPES.USER_TEST_ACTIVATION_RESTORE || response.getRequestTagName() == MTConstants.SERVICETYPES.CHAPTER_ACTIVATION_RESTORE || response.getRequestTagName() == MTConstants.SERVICETYPES.USER_VNOTE_RESTORE) {
                // Error replies in the restore chain still go through
                // DoDataSavingTask. The chain therefore keeps going with whatever the helper makes
                // of the error body.
                new DoDataSavingTask(response.getRequestTagName()).execute(response);
            } else {
                // Any other error tag closes the dialog without a toast.
                Utility.dismissDialog();
            }
        } else {

            Utility.dismissDialog();
            Utility.showToast(this, getResources().getString(
                    R.string.generic_error), Toast.LENGTH_SHORT, Gravity.CENTER);
        }
    }

    /**
     * Dismisses any open progress dialog before the activity is destroyed.
     */

    protected void onDestroy() {
        // The progress dialog is held by Utility rather than by this activity, so it is closed
        // here before the activity goes away.
        Utility.dismissDialog();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Delegates unchanged. The back-button branches of onClick call this.
        super.onBackPressed();
    }

    /**
     * Builds the version popup, then asks the version service using the given value and the
     * product code. The reply is parsed off the main thread and its counts fill the popup. Each
     * listed test id triggers a USER_TEST_DETAILS request answered through this activity's own
     * listener methods, and the last such reply writes the new version and enables OK. An empty
     * parse result or a version error dismisses the popup.
     */
    private void showDownloadPopup(String url) {
        mUpdateVersionDialog = new Dialog(this, R.style.CustomDialogTheme);
        mUpdateVersionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mUpdateVersionDialog.setContentView(R.layout.download_content_popup);
        // Taps outside do not close the popup. The OK button, disabled below, is the normal way
        // out once the update completes.
        mUpdateVersionDialog.setCanceledOnTouchOutside(false);
        mUpdateVersionDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mUpdateVersionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        mUpdateVersionDialog.show();
        LinearLayout mlLayoutUpdateVersionContainer = (LinearLayout) mUpdateVersionDialog.findViewById(R.id.download_content_container);
        mProgressBar = (ProgressBar) mUpdateVersionDialog.findViewById(R.id.progressbar);
        // Only phones swap in the preloader drawable. From API 21 the two-argument getDrawable is
        // used with no theme; older versions use the one-argument form.
        if (Utility.IsScreenTypeMobile(this)) {
            if (Build.VERSION.SDK_INT >= 21) {
                mProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.preloader_bg_mobile, null));
                mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.preloader_bg_mobile, null));
            } else {
                mProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.preloader_bg_mobile));
                mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.preloader_bg_mobile));
            }
        }
        final TextView mTvSubjNmUpdate = (TextView) mUpdateVersionDialog.findViewById(R.id.txt_subject_update);
        final TextView mTvSubjNmDelete = (TextView) mUpdateVersionDialog.findViewById(R.id.txt_subject_delete);
        final TextView mTvChapNmUpdate = (TextView) mUpdateVersionDialog.findViewById(R.id.txt_chapter_update);
        final TextView mTvChapNmDelete = (TextView) mUpdateVersionDialog.findViewById(R.id.txt_chapter_delete);
        final TextView mTvTopicNmUpdate = (TextView) mUpdateVersionDialog.findViewById(R.id.txt_topic_update);
        final TextView mTvTopicNmDelete = (TextView) mUpdateVersionDialog.findViewById(R.id.txt_topic_delete);
        final TextView mTvSubTopicNmUpdate = (TextView) mUpdateVersionDialog.findViewById(R.id.txt_subtopic_update);
        final TextView mTvSubTopicNmDelete = (TextView) mUpdateVersionDialog.findViewById(R.id.txt_subtopic_delete);
        final TextView mTvModuleNmUpdate = (TextView) mUpdateVersionDialog.findViewById(R.id.txt_module_update);
        final TextView mTvModuleNmDelete = (TextView) mUpdateVersionDialog.findViewById(R.id.txt_module_delete);
        final TextView mTvLessonNmUpdate = (TextView) mUpdateVersionDialog.findViewById(R.id.txt_lessonPlan_update);
        final TextView mTvLessonNmDelete = (TextView) mUpdateVersionDialog.findViewById(R.id.txt_LessonPlan_delete);
        mTvNewContentDownload = (TextView) mUpdateVersionDialog.findViewById((R.id.txt_new_content));
        mTvNewContentDownloadIcon = (TextView) mUpdateVersionDialog.findViewById((R.id.txt_new_content_download));
        mTvDilogSuccess = (TextView) mUpdateVersionDialog.findViewById(R.id.txt_success_msg);
        mTvTestUpdate = (TextView) mUpdateVersionDialog.findViewById(R.id.txt_test_update);
        mTvTestDelete = (TextView) mUpdateVersionDialog.findViewById(R.id.txt_test_delete);
        mBtnUpdateVersionOk = (Button) mUpdateVersionDialog.findViewById(R.id.btnDBDownloadOK);
        // OK stays disabled and half transparent until the test countdown reaches zero.
        mBtnUpdateVersionOk.setEnabled(false);
        mBtnUpdateVersionOk.setAlpha(0.5f);

        mBtnUpdateVersionOk.setBackground(Utility.getRectangleBorder(0, new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 1, Color.parseColor("#04B4AE")));
        // The done icon appears only when the update completes.
        mTvNewContentDownloadIcon.setVisibility(View.GONE);

        mlLayoutUpdateVersionContainer.setBackground(Utility.getRectangleBorder(Color.WHITE, new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 1, Color.GRAY));
        ServiceContoller.getInstance(this)
                .getServiceAdapter()
                .getVersionUpdate(url, Utility.getProductCode(this), MTConstants.SERVICETYPES.DATABASE_VERSION_UPDATE,
                        new IServiceResponseListener() {
                            @Override
                            public void requestCompleted(final IServiceResponse response) {
                                new AsyncTask<String, Void, String>() {
                                    @Override
                                    protected void onPreExecute() {
                                        super.onPreExecute();
                                    }

                                    @Override
                                    protected String doInBackground(String... params) {

                                        // setCourseStructure saves the structure on a background
                                        // thread. Its returned summary is parsed on the main
                                        // thread in onPostExecute.
                                        return mHelper.setCourseStructure(response.getMessage(), SynchronizeActivity.this);
                                    }

                                    @Override
                                    protected void onPostExecute(String response) {
                                        super.onPostExecute(response);
                                        if (!TextUtils.isEmpty(response)) {
                                            // Example: "[T1, T2]#1,0,2,0,3,0,4,0,0,0,1,0,7" gives
                                            // test ids T1 and T2 and twelve update/delete counts.
                                            // The counts are ordered subject, chapter, topic,
                                            // subtopic, module, lesson plan, and the version is
                                            // "7".
                                            String[] parts = response.split("#");
                                            // When the counts part is empty, the popup counts stay
                                            // blank and mUpdatedDBVersion keeps its earlier value.
                                            if (parts[1] != null && parts[1].length() > 0) {
                                                String[] value = parts[1].split(",");
                                                mTvSubjNmUpdate.setText(value[0]);
                                                mTvSubjNmDelete.setText(value[1]);
                                                mTvChapNmUpdate.setText(value[2]);
                                                mTvChapNmDelete.setText(value[3]);
                                                mTvTopicNmUpdate.setText(value[4]);
                                                mTvTopicNmDelete.setText(value[5]);
                                                mTvSubTopicNmUpdate.setText(value[6]);
                                                mTvSubTopicNmDelete.setText(value[7]);
                                                mTvModuleNmUpdate.setText(value[8]);
                                                mTvModuleNmDelete.setText(value[9]);
                                                mTvLessonNmUpdate.setText(value[10]);
                                                mTvLessonNmDelete.setText(value[11]);
                                                mUpdatedDBVersion = value[12];
                                            }
                                            // "[T1, T2]" splits into "[T1" and " T2]"; trimming
                                            // and stripping the brackets below gives "T1" and
                                            // "T2".
                                            String[] testId = parts[0].split(",");
                                            if (testId != null && testId.length > 0) {
                                                // Both counters are set to the number of ids before
                                                // any request goes out, so the replies count down
                                                // from the full total.
                                                mTotalListSizeFixed = mListSizeVariable = testId.length;
                                                for (int i = 0; i < testId.length; i++) {
                                                    String id = testId[i].trim();
                                                    if (id.contains("[")) {
                                                        id = id.replace("[", "");
                                                    }
                                                    if (id.contains("]")) {
                                                        id = id.replace("]", "");
                                                    }
                                                    // Each id fills the dynamic test paper URL. Replies
                                                    // carry the USER_TEST_DETAILS tag and go to this
                                                    // activity's requestCompleted or
                                                    // requestErrorOccured, not to this anonymous
                                                    // listener.
                                                    final String URLWithOutData = MTPreferenceUtils.getString("pref_api_root_url", getResources().getString(R.string.service_url_root), SynchronizeActivity.this) + String.format(getResources().getString(R.string.service_url_dynamic_test_subject_paper_details), id);
                                                    ServiceContoller.getInstance(SynchronizeActivity.this).getServiceAdapter().getServiceData(URLWithOutData, MTConstants.SERVICETYPES.USER_TEST_DETAILS, SynchronizeActivity.this);
                                                }
                                            } else {
                                                mUpdateVersionDialog.dismiss();
                                            }
                                        } else {
                                            mUpdateVersionDialog.dismiss();
                                        }
                                    }
                                }.execute();
                            }

                            @Override
                            public void requestErrorOccured(IServiceResponse aErrorResponse) {
                                // A version-service error closes the popup without a toast.
                                mUpdateVersionDialog.dismiss();
                            }

                        });
    }

    /**
     * Saves one reply in doInBackground and runs the follow-up on the main thread in
     * onPostExecute. The tag given to the constructor selects both branches. The result is a
     * Boolean for the restore steps, a list of TestVo for test details in UAT, and otherwise null
     * or whatever the helper returns.
     */
    public class DoDataSavingTask extends AsyncTask<IServiceResponse, Void, Object> {

        String mResponse;
        MTConstants.SERVICETYPES mServiecType;

        public DoDataSavingTask(MTConstants.SERVICETYPES aServiecType) {
            mServiecType = aServiecType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(IServiceResponse... params) {
            // Resolved once per task, because several send branches need the course database name.
            String mDatabaseName = Utility.getProductDatabaseName(SynchronizeActivity.this);
            switch (mServiecType) {
                case USER_INFO:
                    mHelper.setUserInfoData(params[0].getMessage(), SynchronizeActivity.this);
                    return null;
                case USER_BATCH_DETAILS:
                    mHelper.setUserBatchDetails(params[0].getMessage(), Utility.getUserCode(SynchronizeActivity.this), SynchronizeActivity.this);
                    return null;
                case USER_PRODUCT_DETAILS:
                    mHelper.setUserProductDetails(params[0].getMessage(), SynchronizeActivity.this);
                    return null;
                case USER_LECTURE_SCHEDULE_DETAILS:
                case USER_LECTURE_SCHEDULE_RESTORE:
                    // Normal and restore replies for the lecture schedule share one parser; only
                    // onPostExecute tells them apart.
                    return mHelper.setUserLectureDetails(params[0].getMessage(), SynchronizeActivity.this);
                case USER_TEST_ACTIVATION_DETAILS:
                case USER_TEST_ACTIVATION_RESTORE:
                    return mHelper.setUserTestActivationDetails(params[0].getMessage(), SynchronizeActivity.this);
                case USER_TEST_DETAILS:
                    // Outside UAT the reply belongs to the version popup: the test details are
                    // saved after the database update, and the same message is also passed to the
                    // test activation parser. In UAT, setUserTestDetails returns the list of tests
                    // whose questions are fetched next.
                    if (!Utility.getIsUat(SynchronizeActivity.this)) {
                        mHelper.setTestDetailAfterDbUpdate(params[0].getMessage(), SynchronizeActivity.this);
                        return mHelper.setUserTestActivationDetails(params[0].getMessage(), SynchronizeActivity.this);
                    } else {
                        return mHelper.setUserTestDetails(params[0].getMessage(), SynchronizeActivity.this);
                    }
                case USER_TEST_QUESTION_DETAILS:
                    // Question data is saved by a new Robohelper instance, with an empty string, 0
                    // and false passed as given.
                    new Robohelper().setUserTestQuestionData(params[0].getMessage(), "", 0, MTConstants.SERVICETYPES.USER_TEST_QUESTION_DETAILS, false, SynchronizeActivity.this);
                    return null;
                case USER_CONTENT_STRUCTURE:
                    return mHelper.setCourseStructure(params[0].getMessage(), SynchronizeActivity.this);
                case USER_SEND_CONTENT_ACCESS_DETAILS:
                    try {
                        // A row is marked synced only when the reply holds a non-null Success key;
                        // isNull is also true for a missing key. The row is found by the reply's
                        // request id. Malformed JSON is logged, and the row stays unsynced.
                        JSONObject reader = new JSONObject(params[0].getMessage());
                        if (!reader.isNull("Success")) {
                            String mTableName = "StudentContentActivityIndividualDetails";
                            String mWhereClause = "StudentContentActivityIndividualId";
                            DatabaseController.getInstance(SynchronizeActivity.this).getCourseDBManager(mDatabaseName, false).updateSyncStatus(mTableName, mWhereClause, params[0].getRequestId(), "IsSync");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case USER_SEND_VNOTE_LIST:
                    String mResult = params[0].getMessage();
                    try {
                        // Each id in the VNoteIDs array is marked synced in turn. An exception
                        // stops the loop: ids already handled stay marked and the rest do not.
                        JSONArray mArray = new JSONObject(mResult).getJSONArray("VNoteIDs");
                        if (mArray.length() > 0) {
                            for (int i = 0; i < mArray.length(); i++) {
                                String mVNoteID = mArray.getString(i);
                                DatabaseController.getInstance(getBaseContext()).getCourseDBManager(mDatabaseName, false).updatevNoteSyncStatus(mVNoteID);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case USER_SEND_TEST_DETAILS:
                    // The reply is cast to ResSendUserTestDetails to recover the test record that
                    // was sent.
                    ResSendUserTestDetails mResponse = (ResSendUserTestDetails) params[0];
                    UserActivityTestDetailVo mUserTestVo = mResponse.getUserActivityTestDetail();
                    try {
                        JSONObject reader = new JSONObject(mResponse.getMessage());
                        if (!reader.isNull("Success")) {
                            // OldSummaryID is optional; when it is absent, an empty key is passed
                            // along with the record.
                            String mPrimaryKey = Utility.checkKeyExists(reader, "OldSummaryID") ? reader.getString("OldSummaryID") : "";
                            DatabaseController.getInstance(SynchronizeActivity.this).getCourseDBManager(mDatabaseName, false).updateSyncStatusOfObjectiveTest(mUserTestVo, mPrimaryKey);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case USER_SEND_LECTURE_ATTENDANCE_DETAILS:
                    try {
                        // Same check as the content access branch, for attendance rows keyed by
                        // StudentLectureAttendanceDetailsId.
                        JSONObject reader = new JSONObject(params[0].getMessage());
                        if (!reader.isNull("Success")) {
                            String mTableName = "StudentLectureAttendanceDetails";
                            String mWhereClause = "StudentLectureAttendanceDetailsId";
                            DatabaseController.getInstance(SynchronizeActivity.this).getCourseDBManager(mDatabaseName, false).updateSyncStatus(mTableName, mWhereClause, params[0].getRequestId(), "IsSync");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case USER_ACTIVITY_CONTENT_RESTORE:
                    return mHelper.setUserActivityContentData(params[0].getMessage(), SynchronizeActivity.this);
                case USER_TEST_EOM_CONTENT_RESTORE:
                case USER_TEST_EOL_CONTENT_RESTORE:
                case USER_TEST_EOC_CONTENT_RESTORE:
                    return mHelper.setUserTestData(params[0].getMessage(), mServiecType, SynchronizeActivity.this);
                case USER_ATTENDANCE_CONTENT_RESTORE:
                    return mHelper.setUserAttendanceData(params[0].getMessage(), SynchronizeActivity.this);
                case CHAPTER_ACTIVATION:
                case CHAPTER_ACTIVATION_RESTORE:
                    mHelper.setChapterActivation(params[0].getMessage(), SynchronizeActivity.this);
                    return null;
                case USER_VNOTE_RESTORE:
                    return mHelper.setUserVNoteData(params[0].getMessage(), SynchronizeActivity.this);
            }
            // The send branches break out to here; their onPostExecute branches do not read the
            // result.
            return null;
        }


        @Override
        protected void onPostExecute(Object result) {
            // Runs on the main thread for the same tag. The user info, batch and product branches
            // store today's date under pref_key_check_date_for_service_call in dd-MM-yyyy form and
            // switch their icon to the done glyph.
            switch (mServiecType) {
                case USER_INFO:
                    Utility.dismissDialog();
                    MTPreferenceUtils.putString("pref_key_check_date_for_service_call", new SimpleDateFormat("dd-MM-yyyy").format(new Date()), SynchronizeActivity.this);
                    Utility.showToast(SynchronizeActivity.this, "Your data has been successfully updated.", Toast.LENGTH_SHORT, Gravity.CENTER);
                    Utility.applyRoboTypface(SynchronizeActivity.this, mTvDownloadUserDetailIcon, "8", getResources().getColor(R.color.sychronize_icon_back_color), 0, -1);
                    break;
                case USER_BATCH_DETAILS:
                    Utility.dismissDialog();
                    MTPreferenceUtils.putString("pref_key_check_date_for_service_call", new SimpleDateFormat("dd-MM-yyyy").format(new Date()), SynchronizeActivity.this);
                    Utility.showToast(SynchronizeActivity.this, "Your data has been successfully updated.", Toast.LENGTH_SHORT, Gravity.CENTER);
                    Utility.applyRoboTypface(SynchronizeActivity.this, mTvDownloadBatchIcon, "8", getResources().getColor(R.color.sychronize_icon_back_color), 0, -1);
                    break;
                case USER_PRODUCT_DETAILS:
                    Utility.dismissDialog();
                    MTPreferenceUtils.putString("pref_key_check_date_for_service_call", new SimpleDateFormat("dd-MM-yyyy").format(new Date()), SynchronizeActivity.this);
                    Utility.showToast(SynchronizeActivity.this, "Your data has been successfully updated.", Toast.LENGTH_SHORT, Gravity.CENTER);
                    Utility.applyRoboTypface(SynchronizeActivity.this, mTvDownloadUserProdcutIcon, "8", getResources().getColor(R.color.sychronize_icon_back_color), 0, -1);
                    break;
                case USER_LECTURE_SCHEDULE_DETAILS:
                    // After saving, the label is read again from the stored schedule time. Then
                    // the counter is zeroed and the row idled.
                    Utility.dismissDialog();
                    try {
                        String mLSDate = MTPreferenceUtils.getString(String.format("%1$s_%2$s_lecture_schedule", Utility.getUserCode(SynchronizeActivity.this), Utility.getProductCode(SynchronizeActivity.this)), "", SynchronizeActivity.this);
                        if (!TextUtils.isEmpty(mLSDate)) {
                            mDownloadSubLecture.setText("Last Update " + sdf.format(sdfParser.parse(mLSDate)));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    MTPreferenceUtils.putInt(String.format("%1$s_%2$s_pref_key_lecture_schedule_download_diff", Utility.getUserCode(SynchronizeActivity.this), Utility.getProductCode(SynchronizeActivity.this)), 0, SynchronizeActivity.this);
                    setDownloadIcons();
                    Utility.showToast(SynchronizeActivity.this, "Your data has been successfully updated.", Toast.LENGTH_SHORT, Gravity.CENTER);
                    break;
                case USER_TEST_ACTIVATION_DETAILS:
                    Utility.dismissDialog();
                    try {
                        String mTADate = MTPreferenceUtils.getString(String.format("%1$s_%2$s_test_activation", Utility.getUserCode(SynchronizeActivity.this), Utility.getProductCode(SynchronizeActivity.this)), "", SynchronizeActivity.this);
                        if (!TextUtils.isEmpty(mTADate)) {
                            mDownloadSubActivateTest.setText("Last Update " + sdf.format(sdfParser.parse(mTADate)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    MTPreferenceUtils.putInt(String.format("%1$s_%2$s_pref_key_test_activation_download_diff", Utility.getUserCode(SynchronizeActivity.this), Utility.getProductCode(SynchronizeActivity.this)), 0, SynchronizeActivity.this);
                    setDownloadIcons();
                    Utility.showToast(SynchronizeActivity.this, "Your data has been successfully updated.", Toast.LENGTH_SHORT, Gravity.CENTER);
                    break;
                case USER_TEST_DETAILS:
                    if (!Utility.getIsUat(SynchronizeActivity.this)) {
                        // Outside UAT each test reply lowers the countdown, and the popup shows
                        // how many tests are done. With 3 tests the first reply shows "1"; the
                        // third reaches zero, writes mUpdatedDBVersion to both databases and
                        // enables OK.
                        mListSizeVariable = mListSizeVariable - 1;
                        String mProgressMsg = (mTotalListSizeFixed - mListSizeVariable) + " of " + mTotalListSizeFixed + " tests loaded.";
                        if (mUpdateVersionDialog != null) {
                            mTvTestUpdate.setText(String.valueOf(mTotalListSizeFixed - mListSizeVariable));
                            mTvTestUpdate.setTextColor(getResources().getColor(R.color.test_list_back_top));
                            if ((mListSizeVariable <= 0)) {
                                String mDatabaseName = Utility.getProductDatabaseName(SynchronizeActivity.this);
                                DatabaseController.getInstance(SynchronizeActivity.this).getCourseDBManager(mDatabaseName, false).updateDatabaseVersion(mUpdatedDBVersion);
                                DatabaseController.getInstance(SynchronizeActivity.this).getStudentDBManager(getResources().getString(R.string.student_db_name)).updateDatabaseVersion(mUpdatedDBVersion, Utility.getUserCode(SynchronizeActivity.this), Utility.getProductCode(SynchronizeActivity.this));
                                mTvDilogSuccess.setVisibility(View.VISIBLE);
                                mTvNewContentDownloadIcon.setVisibility(View.VISIBLE);
                                mProgressBar.setVisibility(View.GONE);
                                Utility.applyRoboTypface(SynchronizeActivity.this, mTvNewContentDownloadIcon, "8", Color.parseColor("#04B4AE"), 0, -1);
                                mTvNewContentDownloadIcon.setBackground(Utility.getCircularBorder(0, Color.parseColor("#04B4AE"), 1));
                                mTvNewContentDownload.setVisibility(View.GONE);
                                mBtnUpdateVersionOk.setEnabled(true);
                                mBtnUpdateVersionOk.setAlpha(1.0f);
                                mBtnUpdateVersionOk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // OK only closes the popup; the new version was already
                                        // written before the button was enabled.
                                        mUpdateVersionDialog.dismiss();
                                    }
                                });

                            }
                        }
                    } else {
                        // In UAT with an offline product, each returned test gets its own question
                        // request and the countdown is set; progress continues in
                        // USER_TEST_QUESTION_DETAILS. With no tests, or for an online product, the
                        // run finishes at once.
                        if (!Utility.isProductOnline(SynchronizeActivity.this)) {
                            ArrayList<TestVo> mTempTestList = (ArrayList<TestVo>) result;
                            if (mTempTestList.size() > 0) {
                                mTotalListSizeFixed = mListSizeVariable = mTempTestList.size();
                                for (int i = 0; i < mTempTestList.size(); i++) {
                                    // The first argument is a progress text such as "Downloading
                                    // Test  2 of 5", with the index counted from 1.
                                    ServiceContoller.getInstance(SynchronizeActivity.this).getServiceAdapter().getTestQuestionDetails("Downloading Test  " + (i + 1) + " of " + mTempTestList.size(), mTempTestList.get(i).getTestCode(), MTConstants.SERVICETYPES.USER_TEST_QUESTION_DETAILS, SynchronizeActivity.this);
                                }
                            } else {
                                // A pending _temp_test value is copied to _test, so the label
                                // shows it and the next test download starts from it. The test
                                // counter is then zeroed.
                                String mTempCriteria = MTPreferenceUtils.getString(String.format("%1$s_%2$s_temp_test", Utility.getUserCode(SynchronizeActivity.this), Utility.getProductCode(SynchronizeActivity.this)), "", SynchronizeActivity.this);
                                if (!mTempCriteria.isEmpty()) {
                                    MTPreferenceUtils.putString(String.format("%1$s_%2$s_test", Utility.getUserCode(SynchronizeActivity.this), Utility.getProductCode(SynchronizeActivity.this)), mTempCriteria, SynchronizeActivity.this);
                                    try {
                                        String mTDate = MTPreferenceUtils.getString(String.format("%1$s_%2$s_test", Utility.getUserCode(SynchronizeActivity.this), Utility.getProductCode(SynchronizeActivity.this)), "", SynchronizeActivity.this);
                                        if (!TextUtils.isEmpty(mTDate)) {
                                            mDownloadSubNewTest.setText("Last Update " + sdf.format(sdfParser.parse(mTDate)));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                MTPreferenceUtils.putInt(String.format("%1$s_%2$s_pref_key_test_download_diff", Utility.getUserCode(SynchronizeActivity.this), Utility.getProductCode(SynchronizeActivity.this)), 0, SynchronizeActivity.this);
                                setDownloadIcons();
                                Utility.dismissDialog();
                            }
                        } else {
                            String mTempCriteria = MTPreferenceUtils.getString(String.format("%1$s_%2$s_temp_test", Utility.getUserCode(SynchronizeActivity.this), Utility.getProductCode(SynchronizeActivity.this)), "", SynchronizeActivity.this);
                            if (!mTempCriteria.isEmpty()) {
                                MTPreferenceUtils.putString(String.format("%1$s_%2$s_test", Utility.getUserCode(SynchronizeActivity.this), Utility.getProductCode(SynchronizeActivity.this)), mTempCriteria, SynchronizeActivity.this);
                                try {
                                    String mTDate = MTPreferenceUtils.getString(String.format("%1$s_%2$s_test", Utility.getUserCode(SynchronizeActivity.this), Utility.getProductCode(SynchronizeActivity.this)), "", SynchronizeActivity.this);
                                    if (!TextUtils.isEmpty(mTDate)) {
                                        mDownloadSubNewTest.setText("Last Update " + sdf.format(sdfParser.parse(mTDate)));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            MTPreferenceUtils.putInt(String.format("%1$s_%2$s_pref_key_test_download_diff", Utility.getUserCode(SynchronizeActivity.this), Utility.getProductCode(SynchronizeActivity.this)), 0, SynchronizeActivity.this);
                            setDownloadIcons();
                            Utility.dismissDialog();
                        }
                    }
                    break;
                case USER_TEST_QUESTION_DETAILS:
                    // When the last question reply is in, _temp_test is copied to _test as above,
                    // and then the counter is zeroed and the row idled.
                    mListSizeVariable = mListSizeVariable - 1;
                    String mProgressMsg = (mTotalListSizeFixed - mListSizeVariable) + " of " + mTotalListSizeFixed + " tests loaded.";
                    Utility.setProgressMessage(mProgressMsg);
                    if ((mListSizeVariable <= 0)) {
                        Utility.dismissDialog();
                        String mTempCriteria = MTPreferenceUtils.getString(String.format("%1$s_%2$s_temp_test", Utility.getUserCode(SynchronizeActivity.this), Utility.getProductCode(SynchronizeActivity.this)), "", SynchronizeActivity.this);
                        if (!mTempCriteria.isEmpty()) {
                            MTPreferenceUtils.putString(String.format("%1$s_%2$s_test", Utility.getUserCode(SynchronizeActivity.this), Utility.getProductCode(SynchronizeActivity.this)), mTempCriteria, SynchronizeActivity.this);
                            try {
                                String mTDate = MTPreferenceUtils.getString(String.format("%1$s_%2$s_test", Utility.getUserCode(SynchronizeActivity.this), Utility.getProductCode(SynchronizeActivity.this)), "", SynchronizeActivity.this);
                                if (!TextUtils.isEmpty(mTDate)) {
                                    mDownloadSubNewTest.setText("Last Update " + sdf.format(sdfParser.parse(mTDate)));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        MTPreferenceUtils.putInt(String.format("%1$s_%2$s_pref_key_test_download_diff", Utility.getUserCode(SynchronizeActivity.this), Utility.getProductCode(SynchronizeActivity.this)), 0, SynchronizeActivity.this);
                        setDownloadIcons();
                        Utility.showToast(SynchronizeActivity.this, "Your data has been successfully updated.", Toast.LENGTH_SHORT, Gravity.CENTER);
                    }
                    break;
                case USER_CONTENT_STRUCTURE:
                    Utility.dismissDialog();
                    try {
                        String mCSDate = MTPreferenceUtils.getString(String.format("%1$s_%2$s_content_structure", Utility.getUserCode(SynchronizeActivity.this), Utility.getProductCode(SynchronizeActivity.this)), "", SynchronizeActivity.this);
                        if (!TextUtils.isEmpty(mCSDate)) {
                            mDownloadSubPath.setText("Last Update " + sdf.format(sdfParser.parse(mCSDate)));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Utility.showToast(SynchronizeActivity.this, "Your data has been successfully updated.", Toast.LENGTH_SHORT, Gravity.CENTER);
                    MTPreferenceUtils.putInt(String.format("%1$s_%2$s_pref_key_content_structure_download_diff", Utility.getUserCode(SynchronizeActivity.this), Utility.getProductCode(SynchronizeActivity.this)), 0, SynchronizeActivity.this);
                    setDownloadIcons();
                    break;
                case USER_SEND_CONTENT_ACCESS_DETAILS:
                    // When the last activity reply is in, the vNotes follow. If there are none,
                    // the row is idled now; otherwise USER_SEND_VNOTE_LIST idles it on success.
                    mListSizeVariable = mListSizeVariable - 1;
                    String mProgressMessage = (mTotalListSizeFixed - mListSizeVariable) + " of " + mTotalListSizeFixed + " data uploaded.";
                    Utility.setProgressMessage(mProgressMessage);
                    if ((mListSizeVariable <= 0)) {
                        final String mDatabaseName = Utility.getProductDatabaseName(getApplicationContext());
                        final ArrayList<VNotesVo> mvNotesList = DatabaseController.getInstance(getBaseContext()).getCourseDBManager(mDatabaseName, false).getVNoteData("", Utility.getUserCode(SynchronizeActivity.this));
                        if (mvNotesList.size() > 0) {
                            ServiceContoller.getInstance(getBaseContext()).getServiceAdapter().sendVNoteList(mvNotesList, Utility.getUserCode(SynchronizeActivity.this), Utility.getCourseCode(SynchronizeActivity.this), MTConstants.SERVICETYPES.USER_SEND_VNOTE_LIST, SynchronizeActivity.this);
                        } else {
                            unInitializeActivityContainer();
                            Utility.dismissDialog();
                            Utility.showToast(SynchronizeActivity.this, "Your data has been successfully uploaded.", Toast.LENGTH_LONG, Gravity.CENTER);
                        }
                    }
                    break;
                case USER_SEND_VNOTE_LIST:
                    // This is reached on success, so the activity row is zeroed.
                    unInitializeActivityContainer();
                    Utility.dismissDialog();
                    Utility.showToast(SynchronizeActivity.this, "Your data has been successfully uploaded.", Toast.LENGTH_LONG, Gravity.CENTER);
                    break;
                case USER_SEND_TEST_DETAILS:
                    // The test score row is idled only after the last reply of the batch.
                    mListSizeVariable = mListSizeVariable - 1;
                    String mMessage = (mTotalListSizeFixed - mListSizeVariable) + " of " + mTotalListSizeFixed + " data uploaded.";
                    Utility.setProgressMessage(mMessage);
                    if ((mListSizeVariable <= 0)) {
                        unInitializeTestContainer();
                        Utility.dismissDialog();
                        Utility.showToast(SynchronizeActivity.this, "Your data has been successfully uploaded.", Toast.LENGTH_LONG, Gravity.CENTER);
                    }
                    break;
                case USER_SEND_LECTURE_ATTENDANCE_DETAILS:
                    // The attendance row is idled only after the last reply of the batch.
                    mListSizeVariable = mListSizeVariable - 1;
                    String mMsg = (mTotalListSizeFixed - mListSizeVariable) + " of " + mTotalListSizeFixed + " data uploaded.";
                    Utility.setProgressMessage(mMsg);
                    if ((mListSizeVariable <= 0)) {
                        unInitializeLectureContainer();
                        Utility.dismissDialog();
                        Utility.showToast(SynchronizeActivity.this, "Your data has been successfully uploaded.", Toast.LENGTH_SHORT, Gravity.CENTER);
                    }
                    break;
                // Restore chain, one step per tag: content activity, module test (EOM), lecture
                // test (EOL), chapter test (EOC), attendance, lecture schedule, test activation,
                // chapter activation, vNotes. For the first five steps, true sends the next
                // request and false sends the same request again, with no retry count kept. Where
                // a step builds its own URL, it uses the dated variant when a restore time for
                // that step is stored.
                case USER_ACTIVITY_CONTENT_RESTORE:
                    Boolean isSuccess = (Boolean) result;
                    String userCode = Utility.getUserCode(SynchronizeActivity.this);
                    String productCode = Utility.getProductCode(SynchronizeActivity.this);
                    if (isSuccess) {
                        Utility.setProgressMessage("Downloading... Module Test.");
                        String mCFromDate = MTPreferenceUtils.getString(String.format("%1$s_%2$s_test_eom_restore", userCode, productCode), "", SynchronizeActivity.this);
                        String URLWithOutData = MTPreferenceUtils.getString("pref_api_root_url", getResources().getString(R.string.service_url_root), SynchronizeActivity.this) + String.format(getResources().getString(R.string.service_url_get_testdetails), "EOM", userCode, productCode);
                        if (!mCFromDate.isEmpty()) {

                            String dateEnc = ServiceUtility.encodeString(mCFromDate);
                            URLWithOutData = MTPreferenceUtils.getString("pref_api_root_url", getResources().getString(R.string.service_url_root), SynchronizeActivity.this) + String.format(getResources().getString(R.string.service_url_get_testdetails_with_date), "EOM", userCode, productCode, dateEnc);
                        }
                        ServiceContoller.getInstance(SynchronizeActivity.this).getServiceAdapter().getServiceData(URLWithOutData, MTConstants.SERVICETYPES.USER_TEST_EOM_CONTENT_RESTORE, SynchronizeActivity.this);

                    } else {
                        Utility.setProgressMessage("Downloading... user content Activity data.");
                        String mCFromDate = MTPreferenceUtils.getString(String.format("%1$s_%2$s_content_restore", userCode, productCode), "", SynchronizeActivity.this);
                        String URLWithOutData = MTPreferenceUtils.getString("pref_api_root_url", getResources().getString(R.string.service_url_root), SynchronizeActivity.this) + String.format(getResources().getString(R.string.service_url_get_contentaccessdetails), userCode, productCode);
                        if (!mCFromDate.isEmpty()) {

                            String dateEnc = ServiceUtility.encodeString(mCFromDate);
                            URLWithOutData = MTPreferenceUtils.getString("pref_api_root_url", getResources().getString(R.string.service_url_root), SynchronizeActivity.this) + String.format(getResources().getString(R.string.service_url_get_contentaccessdetails_with_date), userCode, productCode, dateEnc);
                        }
                        ServiceContoller.getInstance(SynchronizeActivity.this).getServiceAdapter()
                                .getServiceData(URLWithOutData, MTConstants.SERVICETYPES.USER_ACTIVITY_CONTENT_RESTORE, SynchronizeActivity.this);
                    }
                    break;
                // False here repeats the EOM request; true moves on to EOL.
                case USER_TEST_EOM_CONTENT_RESTORE:
                    isSuccess = (Boolean) result;
                    userCode = Utility.getUserCode(SynchronizeActivity.this);
                    productCode = Utility.getProductCode(SynchronizeActivity.this);
                    if (isSuccess) {
                        Utility.setProgressMessage("Downloading... Lecture Test.");
                        String mCFromDate = MTPreferenceUtils.getString(String.format("%1$s_%2$s_test_eol_restore", userCode, productCode), "", SynchronizeActivity.this);
                        String URLWithOutData = MTPreferenceUtils.getString("pref_api_root_url", getResources().getString(R.string.service_url_root), SynchronizeActivity.this) + String.format(getResources().getString(R.string.service_url_get_testdetails), "EOL", userCode, productCode);
                        if (!mCFromDate.isEmpty()) {

                            String dateEnc = ServiceUtility.encodeString(mCFromDate);
                            URLWithOutData = MTPreferenceUtils.getString("pref_api_root_url", getResources().getString(R.string.service_url_root), SynchronizeActivity.this) + String.format(getResources().getString(R.string.service_url_get_testdetails_with_date), "EOL", userCode, productCode, dateEnc);
                        }
                        ServiceContoller.getInstance(SynchronizeActivity.this).getServiceAdapter().getServiceData(URLWithOutData, MTConstants.SERVICETYPES.USER_TEST_EOL_CONTENT_RESTORE, SynchronizeActivity.this);
                    } else {

                        Utility.setProgressMessage("Downloading... Module Test.");
                        String mCFromDate = MTPreferenceUtils.getString(String.format("%1$s_%2$s_test_eom_restore", userCode, productCode), "", SynchronizeActivity.this);
                        String URLWithOutData = MTPreferenceUtils.getString("pref_api_root_url", getResources().getString(R.string.service_url_root), SynchronizeActivity.this) + String.format(getResources().getString(R.string.service_url_get_testdetails), "EOM", userCode, productCode);
                        if (!mCFromDate.isEmpty()) {

                            String dateEnc = ServiceUtility.encodeString(mCFromDate);
                            URLWithOutData = MTPreferenceUtils.getString("pref_api_root_url", getResources().getString(R.string.service_url_root), SynchronizeActivity.this) + String.format(getResources().getString(R.string.service_url_get_testdetails_with_date), "EOM", userCode, productCode, dateEnc);
                        }
                        ServiceContoller.getInstance(SynchronizeActivity.this).getServiceAdapter().getServiceData(URLWithOutData, MTConstants.SERVICETYPES.USER_TEST_EOM_CONTENT_RESTORE, SynchronizeActivity.this);
                    }
                    break;
                // False repeats the EOL request; true moves on to EOC.
                case USER_TEST_EOL_CONTENT_RESTORE:
                    isSuccess = (Boolean) result;
                    userCode = Utility.getUserCode(SynchronizeActivity.this);
                    productCode = Utility.getProductCode(SynchronizeActivity.this);
                    if (isSuccess) {
                        Utility.setProgressMessage("Downloading... Chapter Test.");
                        String mCFromDate = MTPreferenceUtils.getString(String.format("%1$s_%2$s_test_eoc_restore", userCode, productCode), "", SynchronizeActivity.this);
                        String URLWithOutData = MTPreferenceUtils.getString("pref_api_root_url", getResources().getString(R.string.service_url_root), SynchronizeActivity.this) + String.format(getResources().getString(R.string.service_url_get_testdetails), "EOC", userCode, productCode);
                        if (!mCFromDate.isEmpty()) {

                            String dateEnc = ServiceUtility.encodeString(mCFromDate);
                            URLWithOutData = MTPreferenceUtils.getString("pref_api_root_url", getResources().getString(R.string.service_url_root), SynchronizeActivity.this) + String.format(getResources().getString(R.string.service_url_get_testdetails_with_date), "EOC", userCode, productCode, dateEnc);
                        }
                        ServiceContoller.getInstance(SynchronizeActivity.this).getServiceAdapter().getServiceData(URLWithOutData, MTConstants.SERVICETYPES.USER_TEST_EOC_CONTENT_RESTORE, SynchronizeActivity.this);
                    } else {
                        Utility.setProgressMessage("Downloading... Lecture Test.");
                        String mCFromDate = MTPreferenceUtils.getString(String.format("%1$s_%2$s_test_eol_restore", userCode, productCode), "", SynchronizeActivity.this);
                        String URLWithOutData = MTPreferenceUtils.getString("pref_api_root_url", getResources().getString(R.string.service_url_root), SynchronizeActivity.this) + String.format(getResources().getString(R.string.service_url_get_testdetails), "EOL", userCode, productCode);
                        if (!mCFromDate.isEmpty()) {

                            String dateEnc = ServiceUtility.encodeString(mCFromDate);
                            URLWithOutData = MTPreferenceUtils.getString("pref_api_root_url", getResources().getString(R.string.service_url_root), SynchronizeActivity.this) + String.format(getResources().getString(R.string.service_url_get_testdetails_with_date), "EOL", userCode, productCode, dateEnc);
                        }
                        ServiceContoller.getInstance(SynchronizeActivity.this).getServiceAdapter().getServiceData(URLWithOutData, MTConstants.SERVICETYPES.USER_TEST_EOL_CONTENT_RESTORE, SynchronizeActivity.this);
                    }
                    break;
                // After a successful EOC step comes attendance; false repeats EOC.
                case USER_TEST_EOC_CONTENT_RESTORE:
                    isSuccess = (Boolean) result;
                    userCode = Utility.getUserCode(SynchronizeActivity.this);
                    productCode = Utility.getProductCode(SynchronizeActivity.this);
                    if (isSuccess) {
                        Utility.setProgressMessage("Downloading... user attendance Activity data.");
                        String mCFromDate = MTPreferenceUtils.getString(String.format("%1$s_%2$s_attendance_restore", userCode, productCode), "", SynchronizeActivity.this);
                        String URLWithOutData = MTPreferenceUtils.getString("pref_api_root_url", getResources().getString(R.string.service_url_root), SynchronizeActivity.this) + String.format(getResources().getString(R.string.service_url_get_attendancedetails), userCode, productCode);
                        if (!mCFromDate.isEmpty()) {

                            String dateEnc = ServiceUtility.encodeString(mCFromDate);
                            URLWithOutData = MTPreferenceUtils.getString("pref_api_root_url", getResources().getString(R.string.service_url_root), SynchronizeActivity.this) + String.format(getResources().getString(R.string.service_url_get_attendancedetails_with_date), userCode, productCode, dateEnc);
                        }
                        ServiceContoller.getInstance(SynchronizeActivity.this).getServiceAdapter()
                                .getServiceData(URLWithOutData, MTConstants.SERVICETYPES.USER_ATTENDANCE_CONTENT_RESTORE, SynchronizeActivity.this);
                    } else {
                        Utility.setProgressMessage("Downloading... Chapter Test.");
                        String mCFromDate = MTPreferenceUtils.getString(String.format("%1$s_%2$s_test_eoc_restore", userCode, productCode), "", SynchronizeActivity.this);
                        String URLWithOutData = MTPreferenceUtils.getString("pref_api_root_url", getResources().getString(R.string.service_url_root), SynchronizeActivity.this) + String.format(getResources().getString(R.string.service_url_get_testdetails), "EOC", userCode, productCode);
                        if (!mCFromDate.isEmpty()) {

                            String dateEnc = ServiceUtility.encodeString(mCFromDate);
                            URLWithOutData = MTPreferenceUtils.getString("pref_api_root_url", getResources().getString(R.string.service_url_root), SynchronizeActivity.this) + String.format(getResources().getString(R.string.service_url_get_testdetails_with_date), "EOC", userCode, productCode, dateEnc);
                        }
                        ServiceContoller.getInstance(SynchronizeActivity.this).getServiceAdapter().getServiceData(URLWithOutData, MTConstants.SERVICETYPES.USER_TEST_EOC_CONTENT_RESTORE, SynchronizeActivity.this);
                    }
                    break;
                // A successful attendance step requests the lecture schedule under the restore
                // tag, so the reply comes back through this switch and not through the plain
                // schedule branch.
                case USER_ATTENDANCE_CONTENT_RESTORE:
                    isSuccess = (Boolean) result;
                    userCode = Utility.getUserCode(SynchronizeActivity.this);
                    productCode = Utility.getProductCode(SynchronizeActivity.this);
                    if (isSuccess) {
                        Utility.setProgressMessage("Downloading... user lecture schedule data.");
                        ServiceContoller.getInstance(SynchronizeActivity.this).getServiceAdapter()
                                .getUserLectureScheduleDetails(MTPreferenceUtils.getString(String.format("%1$s_%2$s_lecture_schedule", Utility.getUserCode(SynchronizeActivity.this), Utility.getProductCode(SynchronizeActivity.this)), "", SynchronizeActivity.this), Utility.getUserCode(SynchronizeActivity.this),
                                        Utility.getCourseCode(SynchronizeActivity.this), null, MTConstants.SERVICETYPES.USER_LECTURE_SCHEDULE_RESTORE, SynchronizeActivity.this);
                    } else {
                        Utility.setProgressMessage("Downloading... user attendance Activity data.");
                        String mCFromDate = MTPreferenceUtils.getString(String.format("%1$s_%2$s_attendance_restore", userCode, productCode), "", SynchronizeActivity.this);
                        String URLWithOutData = MTPreferenceUtils.getString("pref_api_root_url", getResources().getString(R.string.service_url_root), SynchronizeActivity.this) + String.format(getResources().getString(R.string.service_url_get_attendancedetails), userCode, productCode);
                        if (!mCFromDate.isEmpty()) {

                            String dateEnc = ServiceUtility.encodeString(mCFromDate);
                            URLWithOutData = MTPreferenceUtils.getString("pref_api_root_url", getResources().getString(R.string.service_url_root), SynchronizeActivity.this) + String.format(getResources().getString(R.string.service_url_get_attendancedetails_with_date), userCode, productCode, dateEnc);
                        }
                        ServiceContoller.getInstance(SynchronizeActivity.this).getServiceAdapter()
                                .getServiceData(URLWithOutData, MTConstants.SERVICETYPES.USER_ATTENDANCE_CONTENT_RESTORE, SynchronizeActivity.this);
                    }
                    break;
                // The schedule restore step ignores the result and always continues to test
                // activation. The schedule download counter is left untouched here.
                case USER_LECTURE_SCHEDULE_RESTORE:
                    try {
                        String mCFromDate = MTPreferenceUtils.getString(String.format("%1$s_%2$s_lecture_schedule", Utility.getUserCode(SynchronizeActivity.this), Utility.getProductCode(SynchronizeActivity.this)), "", SynchronizeActivity.this);
                        if (!TextUtils.isEmpty(mCFromDate)) {
                            mDownloadSubLecture.setText("Last Update " + sdf.format(sdfParser.parse(mCFromDate)));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Utility.setProgressMessage("Downloading... user test activation data.");
                    ServiceContoller.getInstance(SynchronizeActivity.this).getServiceAdapter()
                            .getTestActivation(MTPreferenceUtils.getString(String.format("%1$s_%2$s_test_activation", Utility.getUserCode(SynchronizeActivity.this), Utility.getProductCode(SynchronizeActivity.this)), "", SynchronizeActivity.this), Utility.getUserCode(SynchronizeActivity.this),
                                    Utility.getCourseCode(SynchronizeActivity.this), null, MTConstants.SERVICETYPES.USER_TEST_ACTIVATION_RESTORE, SynchronizeActivity.this);
                    break;
                // Test activation also ignores the result and continues to chapter activation
                // under its restore tag.
                case USER_TEST_ACTIVATION_RESTORE:
                    try {
                        String mCFromDate = MTPreferenceUtils.getString(String.format("%1$s_%2$s_test_activation", Utility.getUserCode(SynchronizeActivity.this), Utility.getProductCode(SynchronizeActivity.this)), "", SynchronizeActivity.this);
                        if (!TextUtils.isEmpty(mCFromDate)) {
                            mDownloadSubActivateTest.setText("Last Update " + sdf.format(sdfParser.parse(mCFromDate)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Utility.setProgressMessage("Downloading... user chapter unlocking  data.");
                    String mUTDate2 = MTPreferenceUtils.getString(String.format("%1$s_%2$s_pref_last_chapter_activation_date", Utility.getUserCode(SynchronizeActivity.this), Utility.getProductCode(SynchronizeActivity.this)), "", SynchronizeActivity.this);
                    ServiceContoller.getInstance(SynchronizeActivity.this).getServiceAdapter()
                            .getChapterActivation(Utility.getUserCode(SynchronizeActivity.this), Utility.getProductCode(SynchronizeActivity.this), mUTDate2, null, MTConstants.SERVICETYPES.CHAPTER_ACTIVATION_RESTORE, SynchronizeActivity.this);
                    break;
                // A plain chapter activation download ends here, with the counter zeroed and the
                // row idled.
                case CHAPTER_ACTIVATION:
                    Utility.dismissDialog();
                    MTPreferenceUtils.putString("pref_key_check_date_for_service_call", new SimpleDateFormat("dd-MM-yyyy").format(new Date()), SynchronizeActivity.this);
                    Utility.showToast(SynchronizeActivity.this, "Your data has been successfully updated.", Toast.LENGTH_SHORT, Gravity.CENTER);
                    MTPreferenceUtils.putInt(String.format("%1$s_%2$s_pref_key_chapter_activation_download_diff", Utility.getUserCode(SynchronizeActivity.this), Utility.getProductCode(SynchronizeActivity.this)), 0, SynchronizeActivity.this);
                    setDownloadIcons();
                    break;
                // The last request of the chain. Its vNote URL uses the course code, not the
                // product code.
                case CHAPTER_ACTIVATION_RESTORE:
                    Utility.setProgressMessage("Downloading... user vNote data.");
                    String mCFromDate3 = MTPreferenceUtils.getString(String.format("%1$s_%2$s_vnote_restore", Utility.getUserCode(SynchronizeActivity.this), Utility.getProductCode(SynchronizeActivity.this)), "", SynchronizeActivity.this);
                    String URLWithOutData = MTPreferenceUtils.getString("pref_api_root_url", getResources().getString(R.string.service_url_root), SynchronizeActivity.this) + String.format(getResources().getString(R.string.service_url_user_vNote_detail), Utility.getUserCode(SynchronizeActivity.this), Utility.getCourseCode(SynchronizeActivity.this));
                    if (!mCFromDate3.isEmpty()) {

                        String dateEnc = ServiceUtility.encodeString(mCFromDate3);
                        URLWithOutData = MTPreferenceUtils.getString("pref_api_root_url", getResources().getString(R.string.service_url_root), SynchronizeActivity.this) + String.format(getResources().getString(R.string.service_url_user_vNote_detail_with_date), Utility.getUserCode(SynchronizeActivity.this), Utility.getCourseCode(SynchronizeActivity.this), dateEnc);
                    }
                    ServiceContoller.getInstance(SynchronizeActivity.this).getServiceAdapter()
                            .getServiceData(URLWithOutData, MTConstants.SERVICETYPES.USER_VNOTE_RESTORE, SynchronizeActivity.this);
                    break;
                case USER_VNOTE_RESTORE:
                    // Only a true vNote result closes the dialog and marks the restore icon done;
                    // false requests the vNotes again.
                    Boolean isDataInserted = (Boolean) result;
                    if (isDataInserted) {
                        Utility.dismissDialog();
                        Utility.showToast(SynchronizeActivity.this, "Your data has been successfully updated.", Toast.LENGTH_SHORT, Gravity.CENTER);
                        Utility.applyRoboTypface(SynchronizeActivity.this, mTvRestoreIcon, "8", Color.WHITE, 0, -1);
                        if (Utility.IsScreenTypeMobile(SynchronizeActivity.this)) {
                            mTvRestoreIcon.setBackground(Utility.getRectangleBorder(getResources().getColor(R.color.sychronize_icon_back_color), new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 0, -1));
                        } else {
                            mTvRestoreIcon.setBackground(Utility.getRectangleBorder(getResources().getColor(R.color.sychronize_icon_back_color), new float[]{6, 6, 6, 6, 6, 6, 6, 6}, 0, -1));
                        }
                    } else {
                        String mCFromDate1 = MTPreferenceUtils.getString(String.format("%1$s_%2$s_vnote_restore", Utility.getUserCode(SynchronizeActivity.this), Utility.getProductCode(SynchronizeActivity.this)), "", SynchronizeActivity.this);
                        String URLWithOutData1 = MTPreferenceUtils.getString("pref_api_root_url", getResources().getString(R.string.service_url_root), SynchronizeActivity.this) + String.format(getResources().getString(R.string.service_url_user_vNote_detail), Utility.getUserCode(SynchronizeActivity.this), Utility.getCourseCode(SynchronizeActivity.this));
                        if (!mCFromDate1.isEmpty()) {

                            String dateEnc = ServiceUtility.encodeString(mCFromDate1);
                            URLWithOutData1 = MTPreferenceUtils.getString("pref_api_root_url", getResources().getString(R.string.service_url_root), SynchronizeActivity.this) + String.format(getResources().getString(R.string.service_url_user_vNote_detail_with_date), Utility.getUserCode(SynchronizeActivity.this), Utility.getCourseCode(SynchronizeActivity.this), dateEnc);
                        }
                        ServiceContoller.getInstance(SynchronizeActivity.this).getServiceAdapter()
                                .getServiceData(URLWithOutData1, MTConstants.SERVICETYPES.USER_VNOTE_RESTORE, SynchronizeActivity.this);
                    }
                    break;
            }
        }
    }

    /**
     * Reads pending content activities with the helper on a background thread. onPostExecute
     * stores the list and makes the upload row tappable when the list is non-empty.
     */
    class FetchActivityData extends AsyncTask<Void, Void, ArrayList<UserActivityContentDetailVo>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<UserActivityContentDetailVo> doInBackground(Void... params) {
            return mHelper.getStudentActivityDetails(SynchronizeActivity.this);
        }

        @Override
        protected void onPostExecute(ArrayList<UserActivityContentDetailVo> userActivityContentDetailVos) {
            super.onPostExecute(userActivityContentDetailVos);
            mContentActivityList = userActivityContentDetailVos;
            if (!mContentActivityList.isEmpty()) {
                initializeActivityContainer();
            }
        }
    }

    /**
     * Reads pending test scores the same way, and makes the test score row tappable when any are
     * found.
     */
    class FetchTestData extends AsyncTask<Void, Void, ArrayList<UserActivityTestDetailVo>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<UserActivityTestDetailVo> doInBackground(Void... params) {
            return mHelper.getStudentTestDetails(SynchronizeActivity.this);
        }

        @Override
        protected void onPostExecute(ArrayList<UserActivityTestDetailVo> userActivityTestDetailVos) {
            super.onPostExecute(userActivityTestDetailVos);
            mTestList = userActivityTestDetailVos;
            if (!mTestList.isEmpty()) {
                initializeTestContainer();
            }
        }
    }

    /**
     * Reads lecture attendance directly from the course database for the current student code,
     * with an empty second argument. The row becomes tappable when any records come back.
     */
    class FetchLectureAttendanceData extends AsyncTask<Void, Void, ArrayList<UserActivityLectureDetailVo>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<UserActivityLectureDetailVo> doInBackground(Void... params) {
            String mDatabaseName = Utility.getProductDatabaseName(SynchronizeActivity.this);
            String mStudentCode = Utility.getUserCode(SynchronizeActivity.this);
            return DatabaseController.getInstance(SynchronizeActivity.this).getCourseDBManager(mDatabaseName, false).getLectureDetails(mStudentCode, "");
        }

        @Override
        protected void onPostExecute(ArrayList<UserActivityLectureDetailVo> userActivityLectureDetailVos) {
            super.onPostExecute(userActivityLectureDetailVos);
            mLectureList = userActivityLectureDetailVos;
            if (!mLectureList.isEmpty()) {
                initializeLectureContainer();
            }
        }
    }
}
