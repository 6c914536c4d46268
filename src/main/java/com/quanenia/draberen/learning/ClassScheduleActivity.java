/*
 * Shows one scheduled lesson, records the student's attendance for it, and lists the lesson's
 * content items. Schedule details come from the launching Intent's extras, are formatted into the
 * header, and decide which attendance controls are visible and enabled. Mark-in, mark-out and
 * absence-reason actions write rows to the course database and, when online, start an upload
 * through MTDataDownlaodService. Content rows are loaded by DoListLoadingTask, and taps on them
 * route to test, answer-upload or course screens. Sync-setting requests go through
 * ServiceContoller; their responses are processed in DoDataSavingTask, which then updates the sync
 * badge or opens SynchronizeActivity.
 */
package com.quanenia.draberen.learning;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quanenia.helper.Robohelper;
import com.quanenia.mtservicelib.controller.DatabaseController;
import com.quanenia.mtservicelib.controller.ServiceContoller;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.mtservicelib.responses.ResCorrectedSubjAnswerSheet;
import com.quanenia.mtservicelib.valueobjects.ProductContentDetailVo;
import com.quanenia.mtservicelib.valueobjects.SubjectiveAnswersheetVo;
import com.quanenia.mtservicelib.valueobjects.SubjectiveTestSummaryVo;
import com.quanenia.roboassessment.test.TestDisplayActivity;
import com.quanenia.roboassessment.test.TestWelcomeScreen;
import com.quanenia.draberen.R;
import com.quanenia.draberen.SynchronizeActivity;
import com.quanenia.draberen.circularslider.FeatureSlideDialog;
import com.quanenia.draberen.helper.MTExceptionHandler;
import com.quanenia.draberen.intentservices.MTDataDownlaodService;
import com.quanenia.draberen.interfaces.IScheduleClick;
import com.quanenia.draberen.learning.adapters.ClassScheduleAdapter;
import com.quanenia.draberen.learning.subjectiveanswer.SubjectiveAnswerViewActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

/**
 * Serves as the click handler for the back button and the three attendance containers, the
 * IScheduleClick target for the content adapter, and the listener for every service request it
 * starts. Most of its state is the schedule strings taken from the extras, which the attendance
 * logic and the list loader both read.
 */
public class ClassScheduleActivity extends Activity implements View.OnClickListener, IScheduleClick, IServiceResponseListener {

    private LinearLayout mBackButton;
    private TextView mBackIcon;
    private TextView mDate, mSubject, mLocation, mTime, mTeacher, mAttendence, mInIcon, mOutIcon, mUnableIcon, mInTime, mOutTime, mTitle, mLessonPlanName;
    private LinearLayout mInContainer, mOutContainer, mUnableContainer;
    RelativeLayout mAttendenceContainer;
    /**
     * Both hold "yyyy-MM-dd HH:mm" strings, which mFormateYYYYMMDDHHMMSS parses. mStopDate is also
     * written as the out time when a student marks in, and is later compared with the stored out
     * time.
     */
    private String mStartDate, mStopDate;
    /**
     * Stop time formatted with "hh:mm a", which zero-pads the hour and uses the default locale, so
     * a stop of 14:05 becomes "02:05 PM". It stays null if the stop date fails to parse. It is
     * shown as the out time once the lesson is over.
     */
    private String mEndTime;
    private String mStrOutTime;
    /**
     * Passed unchanged to getLectureProductDetails on every list load.
     */
    ArrayList<ProductContentDetailVo> mCustomLessonList;
    /**
     * mContentTypeCode chooses the content location in DoListLoadingTask. mLectureCode keys every
     * attendance insert, update and upload. mLessonPlanCode selects the colour scheme and the
     * lesson content.
     */
    String mContentTypeCode, mLectureCode, mLessonPlanCode;
    /**
     * Parses every schedule and attendance timestamp in this class. It has a fixed English locale,
     * so digits and month parsing do not depend on the device language.
     */
    SimpleDateFormat mFormateYYYYMMDDHHMMSS = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH); //database format
    final SimpleDateFormat mFormatddMMMyyyy = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH); // data format
    final SimpleDateFormat mFormateKMMA = new SimpleDateFormat("h:mm a", Locale.ENGLISH);   //format for time in hr:minute AM/PM
    /**
     * Formats the current moment stored with each attendance row. It has no explicit locale, so
     * the output follows the device default.
     */
    final SimpleDateFormat mFormatYYYYMMDD = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    RecyclerView mRecyclerView;
    ClassScheduleAdapter mAdapter;
    Spinner mSpnReason;
    LinearLayout mInfoContainer;
    RelativeLayout mHeaderContainer, mSyncContainer;
    private TextView mTvSync;
    private TextView mTvSyncCount;

    /**
     * Request code used to start SynchronizeActivity. onActivityResult matches it to refresh the
     * sync badge.
     */
    private static final int SYNC_ACTIVITY_RESULT = 1001;


    /**
     * Steps run in a fixed order: the layout must be set before Initialization looks up views, and
     * Initialization must set mLessonPlanCode before applysettings reads it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //******************************start mtuexception code
        if (getResources().getBoolean(R.bool.is_exception_handler_enabled)) {
            // Setup handler for uncaught exceptions.
            Thread.setDefaultUncaughtExceptionHandler(new MTExceptionHandler(this));
        }
        //******************************end mtuexception code
        if (Utility.IsScreenTypeMobile(this)) {
            // Mobile screens and portrait-locked tablets share the mobile layout. Only unlocked
            // tablets get the landscape layout, matching the orientation chosen in applysettings
            // and the list direction chosen in Initialization.
            setContentView(R.layout.activity_class_schedule_mobile);
        } else {
            if (Utility.checkIfPortraitLocked(this)) {
                setContentView(R.layout.activity_class_schedule_mobile);
            } else {
                setContentView(R.layout.activity_class_schedule);
            }
        }
        Initialization();
        setListeners();
        applysettings();
        ApplyOpenSans();
        // Runs last, so the sync badge it may update has already been found.
        callSyncSettingService();
    }


    /**
     * Expects extras to be present with non-null lessonPlanCode, type and date strings, because
     * they are dereferenced without checks. It fills the header, works out the attendance state,
     * prepares the absence-reason spinner, and finally starts the first list load.
     */
    private void Initialization() {
        mCustomLessonList = new ArrayList<ProductContentDetailVo>();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        mLessonPlanCode = bundle.getString("lessonPlanCode");
        mContentTypeCode = bundle.getString("ContentTypeCode");
        mLectureCode = bundle.getString("LectureCode");

        String type = bundle.getString("type");
        String title = bundle.getString("title");
        String subject = bundle.getString("subject");
        String teacher = bundle.getString("teacher");
        mStartDate = bundle.getString("startdate");
        mStopDate = bundle.getString("stopdate");
        String location = bundle.getString("location");
        String inTime = bundle.getString("StudentInTime");
        String outTime = bundle.getString("StudentOutTime");
        String feedBack = bundle.getString("StudentFeedBack");
        // Replaces the empty list created above. If the extra is absent, getSerializable returns
        // null and the field becomes null.
        mCustomLessonList = ((ArrayList<ProductContentDetailVo>) bundle.getSerializable("CustomLessonPlan"));

        mInTime = (TextView) findViewById(R.id.txtInTime);
        mOutTime = (TextView) findViewById(R.id.txtOutTime);
        mBackIcon = (TextView) findViewById(R.id.classchedulebackbtn);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mSpnReason = (Spinner) findViewById(R.id.spn_reason);
        mBackButton = (LinearLayout) findViewById(R.id.lnrBack);
        mTitle = (TextView) findViewById(R.id.title);
        mLessonPlanName = (TextView) findViewById(R.id.txtTitle);
        mInIcon = (TextView) findViewById(R.id.txtInIcon);
        mOutIcon = (TextView) findViewById(R.id.txtOutIcon);
        mUnableIcon = (TextView) findViewById(R.id.txtUnableIcon);
        mInContainer = (LinearLayout) findViewById(R.id.InContainer);
        mOutContainer = (LinearLayout) findViewById(R.id.OutContainer);
        mUnableContainer = (LinearLayout) findViewById(R.id.UnableContainer);
        mAttendenceContainer = (RelativeLayout) findViewById(R.id.attendence_container);
        // Both time labels start hidden and mark-out starts disabled. The attendance branches
        // below reveal and enable them only for the states that need them.
        mInTime.setVisibility(View.GONE);
        mOutTime.setVisibility(View.GONE);
        mOutContainer.setEnabled(false);

        mInfoContainer = (LinearLayout) findViewById(R.id.cs_info_container);
        mHeaderContainer = (RelativeLayout) findViewById(R.id.cs_header_container);
        // A lesson plan code containing "LPC" gets the standard card colour; any other code gets
        // the custom schedule colour. applysettings applies the same test to the status bar.
        if (mLessonPlanCode.contains("LPC")) {
            mInfoContainer.setBackgroundColor(getResources().getColor(R.color.mlanding_card_color));
            mHeaderContainer.setBackgroundColor(getResources().getColor(R.color.mlanding_card_color));
        } else {
            mInfoContainer.setBackgroundColor(getResources().getColor(R.color.custom_schedule_card_color));
            mHeaderContainer.setBackgroundColor(getResources().getColor(R.color.custom_schedule_card_color));
        }

        mTvSync = (TextView) findViewById(R.id.txt_sync);
        Utility.applyRoboTypface(this, mTvSync, "S", Color.BLACK, 0, -1f);

        mTvSyncCount = (TextView) findViewById(R.id.txt_sync_count);
        mSyncContainer = (RelativeLayout) findViewById(R.id.sync_container);
        mTvSyncCount.setBackground(Utility.getCircularBorder(getResources().getColor(R.color.performance_header_color), 0, 0));
        Utility.setSelector(this, mSyncContainer, 0,
                R.color.transparent_bg, R.color.back_button_pressed_blue, R.color.transparent_bg, R.color.transparent_bg);
        // Sends the same sync-setting request as callSyncSettingService, but tagged
        // USER_GET_SYNC_SETTING_ACTIONBAR. On success the progress dialog shown here is dismissed
        // in DoDataSavingTask and SynchronizeActivity opens; on error requestErrorOccured
        // dismisses it.
        mSyncContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.isNetworkConnectionAvailable(ClassScheduleActivity.this)) {
                    Utility.showProgressDialog(getString(R.string.please_wait), ClassScheduleActivity.this);
                    // The URL is the root from preferences, falling back to the resource default,
                    // followed by the sync-config path formatted with the user code and product
                    // code.
                    String url = MTPreferenceUtils.getString("pref_api_root_url",
                            getResources().getString(R.string.service_url_root),
                            ClassScheduleActivity.this) + String.format(getResources().getString(R.string.service_url_user_sync_config),
                            Utility.getUserCode(ClassScheduleActivity.this),
                            Utility.getProductCode(ClassScheduleActivity.this));

                    ServiceContoller.getInstance(ClassScheduleActivity.this)
                            .getServiceAdapter()
                            .getServiceData(url,
                                    MTConstants.SERVICETYPES.USER_GET_SYNC_SETTING_ACTIONBAR,
                                    ClassScheduleActivity.this);
                } else {
                    Utility.showToast(ClassScheduleActivity.this, getResources().getString(R.string.al_no_internet_msg), Toast.LENGTH_LONG, Gravity.CENTER);
                }
            }
        });

        // These labels show icon glyphs drawn by Utility.applyRoboTypface. The in, out and unable
        // icons all start with the same glyph, and the attendance logic swaps individual ones to
        // "ô".
        Utility.applyRoboTypface(this, mBackIcon, "~", getResources().getColor(R.color.mlanding_card_title), 0, -1f);
        Utility.applyRoboTypface(this, mInIcon, "õ", Color.BLACK, 0, -1f);
        Utility.applyRoboTypface(this, mOutIcon, "õ", Color.BLACK, 0, -1f);
        Utility.applyRoboTypface(this, mUnableIcon, "õ", Color.BLACK, 0, -1f);

        // The RecyclerView's own size does not depend on its adapter contents. For mobile and
        // portrait-locked screens, onPostExecute sets the height explicitly instead.
        mRecyclerView.setHasFixedSize(true);

        // Orientation follows the same screen test as the layout choice: vertical for mobile or
        // portrait-locked screens, horizontal for landscape tablets.
        RecyclerView.LayoutManager mLayoutManager = null;
        if (Utility.IsScreenTypeMobile(this)) {
            mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        } else if (Utility.checkIfPortraitLocked(this)) {
            mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        } else {
            mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        }
        mRecyclerView.setLayoutManager(mLayoutManager);

        mDate = (TextView) findViewById(R.id.txtDate);
        mSubject = (TextView) findViewById(R.id.txtSubject);
        mLocation = (TextView) findViewById(R.id.txtLocation);
        mTime = (TextView) findViewById(R.id.txtTime);
        mTeacher = (TextView) findViewById(R.id.txtTeacher);
        mAttendence = (TextView) findViewById(R.id.txtattendence);
        mAttendence.setText("Attendance : ");
        mTitle.setText(type + " Schedule");
        mLessonPlanName.setText(title);
        // With a start of 09:30 and a stop of 10:45, the date label gets "dd MMM yyyy" and the
        // time label gets "9:30 AM - 10:45 AM". If either string fails to parse, the later
        // assignments in the block are skipped, so the labels keep their layout text and mEndTime
        // stays null.
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(mFormateYYYYMMDDHHMMSS.parse(mStartDate));
            Date dateStart = calendar.getTime();

            calendar.setTime(mFormateYYYYMMDDHHMMSS.parse(mStopDate));
            Date dateStop = calendar.getTime();

            mDate.setText(mFormatddMMMyyyy.format(dateStart).toString());
            mTime.setText(mFormateKMMA.format(dateStart).toString() + " - " + mFormateKMMA.format(dateStop).toString());

            mEndTime = new SimpleDateFormat("hh:mm a").format(dateStop).toString();
            mStrOutTime = mFormateKMMA.format(dateStop).toString();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        mSubject.setText(subject);
        mLocation.setText(location);
        mTeacher.setText(teacher);

        // Attendance state is chosen by priority. Home lessons hide the whole attendance area.
        // Otherwise a stored feedback (absence) wins over a stored in time, and with neither, the
        // current time relative to the lesson window decides.
        if (type.equalsIgnoreCase("Home")) {
            mTeacher.setVisibility(View.INVISIBLE);
            mLocation.setVisibility(View.INVISIBLE);
            mTime.setVisibility(View.INVISIBLE);
            mAttendenceContainer.setVisibility(View.GONE);
        } else {
            mTeacher.setVisibility(View.VISIBLE);
            mLocation.setVisibility(View.VISIBLE);
            mTime.setVisibility(View.VISIBLE);
            mAttendenceContainer.setVisibility(View.VISIBLE);
            // A non-empty feedback means an absence was recorded. All three buttons are hidden and
            // the reason is shown in the attendance label, the same way the spinner handler does
            // after recording one.
            if (!TextUtils.isEmpty(feedBack)) {
                mInContainer.setVisibility(View.GONE);
                mOutContainer.setVisibility(View.GONE);
                mUnableContainer.setVisibility(View.GONE);
                mAttendence.setText("Attendance : Absent" + " (" + feedBack + ")");
            } else if (!TextUtils.isEmpty(inTime)) {
                mUnableContainer.setVisibility(View.GONE);
                mAttendence.setText("Attendance : ");
                mInContainer.setVisibility(View.VISIBLE);
                mOutContainer.setVisibility(View.VISIBLE);
                mInContainer.setEnabled(false);
                mInContainer.setAlpha(.5f);
                Utility.applyRoboTypface(ClassScheduleActivity.this, mInIcon, "ô", Color.BLACK, 0, -1f);
                mInTime.setVisibility(View.VISIBLE);
                mInTime.setText("In Time: " + getTimeInFormatKMMA(inTime));

                mOutTime.setVisibility(View.VISIBLE);
                // Once the lesson's stop time has passed, mark-out is locked. The label shows the
                // scheduled stop time from mEndTime rather than the stored out time.
                if (Utility.isTimeOver(mStopDate)) {
                    mOutContainer.setEnabled(false);
                    mOutContainer.setAlpha(.5f);

                    mOutTime.setText("Out Time: " + mEndTime);
                    Utility.applyRoboTypface(ClassScheduleActivity.this, mOutIcon, "ô", Color.BLACK, 0, -1f);
                } else {
                    // An out time equal to mStopDate is treated as not yet marked: the label is
                    // cleared and the out glyph reset. Either way the out button stays enabled so
                    // the student can check out before the stop time.
                    if (mStopDate.equalsIgnoreCase(outTime)) {
                        // Mark-in stores mStopDate as the initial out time, so this equality means
                        // no explicit mark-out has happened yet.
                        mOutTime.setText("");
                        Utility.applyRoboTypface(ClassScheduleActivity.this, mOutIcon, "õ", Color.BLACK, 0, -1f);
                        mOutContainer.setEnabled(true);
                        mOutContainer.setAlpha(1f);
                    } else {
                        mOutTime.setText("Out Time: " + getTimeInFormatKMMA(outTime));
                        Utility.applyRoboTypface(ClassScheduleActivity.this, mOutIcon, "ô", Color.BLACK, 0, -1f);
                        mOutContainer.setEnabled(true);
                        mOutContainer.setAlpha(1f);

                    }
                }
            } else {
                // With no record yet, a current time inside the start-stop window shows all three
                // buttons in their default enabled state.
                if (Utility.checkCurrentTimeInBetweenTwoDate(mStartDate, mStopDate)) {
                    mInContainer.setVisibility(View.VISIBLE);
                    mOutContainer.setVisibility(View.VISIBLE);
                    mUnableContainer.setVisibility(View.VISIBLE);
                } else {
                    // The preference overrides the resource default for how many days back
                    // attendance may still be handled.
                    int days = MTPreferenceUtils.getInt("pref_no_of_days_attendance_allowed", getResources().getInteger(R.integer.no_of_days_attendance_allowed), ClassScheduleActivity.this);
                    // If getDateDiff returns 1 for the start date and the allowed count is 3, then
                    // 1 < 3: in and out are locked but the unable button stays active so a reason
                    // can still be given. At 3 or more, all three are locked.
                    int days_difference = (int) Utility.getDateDiff(mStartDate);
                    if (days_difference < days) {
                        mInContainer.setEnabled(false);
                        mOutContainer.setEnabled(false);
                        mInContainer.setAlpha(.5f);
                        mOutContainer.setAlpha(.5f);
                    } else {
                        mInContainer.setEnabled(false);
                        mOutContainer.setEnabled(false);
                        mUnableContainer.setEnabled(false);
                        mInContainer.setAlpha(.5f);
                        mOutContainer.setAlpha(.5f);
                        mUnableContainer.setAlpha(.5f);
                    }
                }
            }
        }

        final String dbName = Utility.getProductDatabaseName(this);
        // Each row holds the reason code in column 0 and the display text in column 1.
        // arrReasonList copies column 1 in the same order, so one spinner position indexes both
        // arrays.
        final String[][] strLectureAbsentReason = DatabaseController.getInstance(ClassScheduleActivity.this).getStudentDBManager(getResources().getString(R.string.student_db_name)).getStudentLectureAbsentReason();
        final String arrReasonList[] = new String[strLectureAbsentReason.length];
        for (int i = 0; i < strLectureAbsentReason.length; i++) {
            arrReasonList[i] = strLectureAbsentReason[i][1];
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.list_item_reason,
                arrReasonList);
        mSpnReason.setAdapter(adapter);

        // Acts on the first entry, the last entry, and everything between. Android's Spinner also
        // reports its initial selection, which lands on position 0, and the first entry is
        // deliberately a no-op. Entries are matched by text ignoring case, so a middle entry with
        // the same text as the first or last behaves like that entry.
        mSpnReason.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView,
                                       final View selectedItemView, final int position, long id) {

                String absentReason = arrReasonList[position];
                if (absentReason.equalsIgnoreCase(arrReasonList[0])) {
                    // don't do anything..
                } else if (absentReason.equalsIgnoreCase(arrReasonList[arrReasonList.length - 1])) {
                    // The last entry asks for free text. The dialog cannot be cancelled by back or
                    // by touching outside, so only its two buttons close it.
                    final Dialog dialog = new Dialog(ClassScheduleActivity.this, R.style.CustomDialogTheme);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.custom_content_token);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

                    TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
                    tvTitle.setText("Enter Reason");
                    Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
                    Button btnOkay = (Button) dialog.findViewById(R.id.btnOk);
                    final EditText edtContentToken = (EditText) dialog.findViewById(R.id.edtcontenttoken);
                    Utility.disabledCopyPastEditText(edtContentToken, ClassScheduleActivity.this);
                    edtContentToken.setHint("Please Enter Valid Reason");
                    // Typed reasons are capped at 50 characters, and copy/paste is disabled on the
                    // field.
                    edtContentToken.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});

                    Utility.applyOpenSansTypface(ClassScheduleActivity.this, btnCancel, getString(R.string.opensans_bold_3));
                    Utility.applyOpenSansTypface(ClassScheduleActivity.this, btnOkay, getString(R.string.opensans_bold_3));
                    dialog.show();

                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    // ok button saves the typed reason as absence.
                    btnOkay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // The "0" defaults survive only if a preference read throws. Otherwise
                            // the reads return their "" default. A non-empty user batch code takes
                            // precedence over the product batch code.
                            String strCentercode = "0";
                            String strBatchcode = "0";
                            try {
                                strBatchcode = MTPreferenceUtils.getString("pref_uservo_productvo_batchcode", "", ClassScheduleActivity.this);
                                strCentercode = MTPreferenceUtils.getString("pref_uservo_productvo_centercode", "", ClassScheduleActivity.this);
                                String userBatchCode = MTPreferenceUtils.getString("pref_user_batch_code", "", ClassScheduleActivity.this);
                                if (!TextUtils.isEmpty(userBatchCode)) {
                                    strBatchcode = userBatchCode;
                                }
                            } catch (Exception e) {
                                if (getResources().getBoolean(R.bool.is_debug_enabled))
                                    e.printStackTrace();
                            }

                            // An absence row has status "AB", empty in and out times, the reason
                            // code from column 0 of the selected row, the typed text, and the
                            // current time in mFormatYYYYMMDD.
                            DatabaseController.getInstance(ClassScheduleActivity.this).getCourseDBManager(dbName, false).insertStudentLectureAttendenceDetails(
                                    Utility.getUniqueID(Utility.getUserCode(ClassScheduleActivity.this), "ACT-ATTENDENCE-ID"),
                                    Utility.getUserCode(ClassScheduleActivity.this),
                                    mLectureCode,
                                    "AB",
                                    "",
                                    "",
                                    strLectureAbsentReason[position][0],
                                    edtContentToken.getText().toString(),
                                    mFormatYYYYMMDD.format(new Date()),
                                    strCentercode,
                                    strBatchcode,
                                    0);
                            // Hides every attendance control, including the spinner, leaving the
                            // same absent label Initialization shows when feedback already exists.
                            mInContainer.setVisibility(View.GONE);
                            mOutContainer.setVisibility(View.GONE);
                            mUnableContainer.setVisibility(View.GONE);
                            mSpnReason.setVisibility(View.GONE);
                            mAttendence.setText("Attendance : Absent" + " (" + edtContentToken.getText().toString() + ")");
                            // The upload starts only when online and a user code exists. Otherwise
                            // the row stays in the local database.
                            if (Utility.isNetworkConnectionAvailable(ClassScheduleActivity.this)
                                    && !(Utility.getUserCode(ClassScheduleActivity.this).isEmpty())) {
                                MTDataDownlaodService.startActionStudentLectureUpload(ClassScheduleActivity.this,
                                        mLectureCode, Utility.getProductCode(ClassScheduleActivity.this),
                                        Utility.getUserCode(ClassScheduleActivity.this));
                            }

                        }
                    });
                } else {
                    // A predefined reason is recorded at once, with no dialog. The same batch and
                    // center lookup applies as for a typed reason.
                    String strCentercode = "0";
                    String strBatchcode = "0";
                    try {
                        strBatchcode = MTPreferenceUtils.getString("pref_uservo_productvo_batchcode", "", ClassScheduleActivity.this);
                        strCentercode = MTPreferenceUtils.getString("pref_uservo_productvo_centercode", "", ClassScheduleActivity.this);
                        String userBatchCode = MTPreferenceUtils.getString("pref_user_batch_code", "", ClassScheduleActivity.this);
                        if (!TextUtils.isEmpty(userBatchCode)) {
                            strBatchcode = userBatchCode;
                        }
                    } catch (Exception e) {
                        if (getResources().getBoolean(R.bool.is_debug_enabled))
                            e.printStackTrace();
                    }
                    // The reason text comes from the adapter item at the selected position, which
                    // is the same string as arrReasonList[position].
                    DatabaseController.getInstance(ClassScheduleActivity.this).getCourseDBManager(dbName, false).insertStudentLectureAttendenceDetails(Utility.getUniqueID(Utility.getUserCode(ClassScheduleActivity.this), "ACT-ATTENDENCE-ID")
                            , Utility.getUserCode(ClassScheduleActivity.this)
                            , mLectureCode, "AB", "", "",
                            strLectureAbsentReason[position][0],
                            parentView.getItemAtPosition(position).toString(),
                            mFormatYYYYMMDD.format(new Date()),
                            strCentercode,
                            strBatchcode,
                            0);
                    mInContainer.setVisibility(View.GONE);
                    mOutContainer.setVisibility(View.GONE);
                    mUnableContainer.setVisibility(View.GONE);
                    mSpnReason.setVisibility(View.GONE);
                    mAttendence.setText("Attendance : Absent" + " (" + parentView.getItemAtPosition(position).toString() + ")");
                    if (Utility.isNetworkConnectionAvailable(ClassScheduleActivity.this)
                            && !(Utility.getUserCode(ClassScheduleActivity.this).isEmpty())) {
                        MTDataDownlaodService.startActionStudentLectureUpload(ClassScheduleActivity.this,
                                mLectureCode, Utility.getProductCode(ClassScheduleActivity.this),
                                Utility.getUserCode(ClassScheduleActivity.this));
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                // nothing to do..
            }
        });

        // The content list loads off the main thread, after all attendance controls are ready.
        DoListLoadingTask task = new DoListLoadingTask();
        task.execute();

    }


    /**
     * Method to get time in KMMM hrs:minute am/pm from yyyy-MM-dd HHmm
     */
    private String getTimeInFormatKMMA(String strInOutTime) {

        // Converts a "yyyy-MM-dd HH:mm" string to "h:mm a", so a time part of 13:07 becomes "1:07
        // PM". Both null input and unparseable input return an empty string.
        String strTime = "";
        if (strInOutTime == null)
            return strTime;
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(mFormateYYYYMMDDHHMMSS.parse(strInOutTime));
            Date dateLocal = calendar.getTime();
            strTime = mFormateKMMA.format(dateLocal).toString();
            return strTime;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Applies one regular font to every header label. It runs after Initialization has found the
     * views.
     */
    private void ApplyOpenSans() {
        Utility.applyOpenSansTypface(this, mTitle, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(this, mDate, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(this, mSubject, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(this, mLocation, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(this, mTime, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(this, mTeacher, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(this, mAttendence, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(this, mLessonPlanName, getString(R.string.opensans_regular_2));

    }


    /**
     * All four views share onClick, which tells them apart by identity. The sync container has its
     * own listener set in Initialization.
     */
    private void setListeners() {
        mBackButton.setOnClickListener(this);
        mInContainer.setOnClickListener(this);
        mOutContainer.setOnClickListener(this);
        mUnableContainer.setOnClickListener(this);
    }

    /**
     * Locks orientation to match the layout chosen in onCreate. The status-bar colour uses the
     * same "LPC" test as the card colour and is applied only from API 21, where
     * Window.setStatusBarColor exists.
     */
    private void applysettings() {
        if (Utility.IsScreenTypeMobile(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            if (Utility.checkIfPortraitLocked(this)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (mLessonPlanCode.contains("LPC")) {
                window.setStatusBarColor(getResources().getColor(R.color.schedule_statusbar));
            } else {
                window.setStatusBarColor(getResources().getColor(R.color.custom_schedule_statusbar));
            }
        }

    }


    /**
     * Reads the pending-upload flags and, for each true flag, writes 1 under a key built from user
     * and product codes. For user "U1" and product "P1", the lecture key is
     * "U1_P1_pref_key_lecture_upload_diff". Flags are read only when the list has at least four
     * entries, taken in a fixed order.
     */
    private void callSyncSettingService() {
        Robohelper robohelper = new Robohelper();
        ArrayList<Boolean> value = robohelper.getStudentActivityDataUploadStatus(this);
        if (value.size() > 3) {
            boolean mActivityDataUpload = value.get(0);
            boolean mTestScoreDataUpload = value.get(1);
            boolean mLectureDataUpload = value.get(2);
            boolean mAnswersheetUpload = value.get(3);
            if (mActivityDataUpload) {
                MTPreferenceUtils.putInt(String.format("%1$s_%2$s_pref_key_activity_upload_diff",
                        Utility.getUserCode(this),
                        Utility.getProductCode(ClassScheduleActivity.this)), 1, ClassScheduleActivity.this);
            }
            if (mTestScoreDataUpload) {
                MTPreferenceUtils.putInt(String.format("%1$s_%2$s_pref_key_test_score_upload_diff",
                        Utility.getUserCode(this),
                        Utility.getProductCode(ClassScheduleActivity.this)), 1, ClassScheduleActivity.this);
            }
            if (mLectureDataUpload) {
                MTPreferenceUtils.putInt(String.format("%1$s_%2$s_pref_key_lecture_upload_diff",
                        Utility.getUserCode(this),
                        Utility.getProductCode(ClassScheduleActivity.this)), 1, ClassScheduleActivity.this);
            }
            if (mAnswersheetUpload) {
                MTPreferenceUtils.putInt(String.format("%1$s_%2$s_pref_key_activity_upload_diff",
                        Utility.getUserCode(this),
                        Utility.getProductCode(ClassScheduleActivity.this)), 1, ClassScheduleActivity.this);
            }
        }

        // When online, the badge is refreshed after the response is stored in DoDataSavingTask.
        // When offline, it is drawn at once from the locally stored count, hidden at zero.
        if (Utility.isNetworkConnectionAvailable(ClassScheduleActivity.this)) {
            String url = MTPreferenceUtils.getString("pref_api_root_url",
                    getResources().getString(R.string.service_url_root),
                    ClassScheduleActivity.this) + String.format(getResources().getString(R.string.service_url_user_sync_config),
                    Utility.getUserCode(ClassScheduleActivity.this),
                    Utility.getProductCode(ClassScheduleActivity.this));

            ServiceContoller.getInstance(ClassScheduleActivity.this)
                    .getServiceAdapter()
                    .getServiceData(url,
                            MTConstants.SERVICETYPES.USER_GET_SYNC_SETTING,
                            ClassScheduleActivity.this);
        } else {
            if (Utility.getSyncCount(ClassScheduleActivity.this) > 0) {
                mTvSyncCount.setVisibility(View.VISIBLE);
                mTvSyncCount.setText(String.valueOf(Utility.getSyncCount(ClassScheduleActivity.this)));
            } else {
                mTvSyncCount.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Fresh formatters are created on each click. formateKMMA has no explicit locale and shows
     * labels like "02:05 PM", while formateYYYYMMDDHHMM produces the stored timestamp format.
     */
    @Override
    public void onClick(View view) {
        SimpleDateFormat formateYYYYMMDDHHMM = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        SimpleDateFormat formateKMMA = new SimpleDateFormat("hh:mm a");
        String strCurrentDBName = Utility.getProductDatabaseName(this);
        String strCentercode = "0";
        String strBatchcode = "0";
        if (view == mBackButton) {
            onBackPressed();
        } else if (view == mInContainer) {
            // Marking in swaps the in icon to "ô", shows the current time, enables mark-out, hides
            // the unable option and locks mark-in so it cannot be inserted twice from this screen.
            Utility.applyRoboTypface(ClassScheduleActivity.this, mInIcon, "ô", Color.BLACK, 0, -1f);
            Utility.applyRoboTypface(ClassScheduleActivity.this, mOutIcon, "õ", Color.BLACK, 0, -1f);
            Utility.applyRoboTypface(ClassScheduleActivity.this, mUnableIcon, "õ", Color.BLACK, 0, -1f);

            mSpnReason.setVisibility(View.INVISIBLE);
            mInTime.setVisibility(View.VISIBLE);
            mInTime.setText("In Time: " + formateKMMA.format(new Date()));
            mOutContainer.setEnabled(true);
            mUnableContainer.setVisibility(View.GONE);
            mInContainer.setEnabled(false);
            mInContainer.setAlpha(.5f);
            Date dateStop = null;
            try {
                dateStop = mFormateYYYYMMDDHHMMSS.parse(mStopDate);
                formateKMMA.format(dateStop);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // insert in attendance table.
            try {
                strBatchcode = MTPreferenceUtils.getString("pref_uservo_productvo_batchcode", "", ClassScheduleActivity.this);
                strCentercode = MTPreferenceUtils.getString("pref_uservo_productvo_centercode", "", ClassScheduleActivity.this);
                String userBatchCode = MTPreferenceUtils.getString("pref_user_batch_code", "", ClassScheduleActivity.this);
                if (!TextUtils.isEmpty(userBatchCode)) {
                    strBatchcode = userBatchCode;
                }
            } catch (Exception e) {
                if (getResources().getBoolean(R.bool.is_debug_enabled))
                    e.printStackTrace();
            }

            // A present row has status "P", the current time as in time, and mStopDate as the
            // initial out time, which is why Initialization treats an out time equal to mStopDate
            // as not marked out. No upload is started here; mark-out and absences start it.
            DatabaseController.getInstance(ClassScheduleActivity.this).getCourseDBManager(strCurrentDBName, false).insertStudentLectureAttendenceDetails(Utility.getUniqueID(Utility.getUserCode(this), "ACT-ATTENDENCE-ID")
                    , Utility.getUserCode(this)
                    , mLectureCode
                    , "P"
                    , formateYYYYMMDDHHMM.format(new Date())
                    , mStopDate
                    , ""
                    , ""
                    , mFormatYYYYMMDD.format(new Date()),
                    strCentercode,
                    strBatchcode,
                    0);
        } else if (view == mOutContainer) {
            // Mark-out acts only when the in-time label has text, which the mark-in branch and the
            // stored-in-time path in Initialization set.
            if (!TextUtils.isEmpty(mInTime.getText().toString())) {
                Utility.applyRoboTypface(ClassScheduleActivity.this, mInIcon, "ô", Color.BLACK, 0, -1f);
                Utility.applyRoboTypface(ClassScheduleActivity.this, mOutIcon, "ô", Color.BLACK, 0, -1f);
                Utility.applyRoboTypface(ClassScheduleActivity.this, mUnableIcon, "õ", Color.BLACK, 0, -1f);

                mSpnReason.setVisibility(View.INVISIBLE);
                mInTime.setVisibility(View.VISIBLE);
                mOutTime.setVisibility(View.VISIBLE);
                mOutTime.setText("Out Time: " + formateKMMA.format(new Date()));
                // Before the stop time, the button stays enabled, so each tap updates the out time
                // again. After the stop time, it locks.
                if (Utility.isTimeOver(mStopDate)) {
                    mOutContainer.setEnabled(false);
                    mOutContainer.setAlpha(.5f);
                }
                // Updates the existing row for this lecture and user with the current time as out
                // time, then uploads it when online with a user code.
                DatabaseController.getInstance(ClassScheduleActivity.this).getCourseDBManager(strCurrentDBName, false).updateStudentLectureAttendenceDetails(mLectureCode, formateYYYYMMDDHHMM.format(new Date()), Utility.getUserCode(ClassScheduleActivity.this));
                if (Utility.isNetworkConnectionAvailable(ClassScheduleActivity.this) && !(Utility.getUserCode(ClassScheduleActivity.this).isEmpty())) {
                    MTDataDownlaodService.startActionStudentLectureUpload(ClassScheduleActivity.this,
                            mLectureCode, Utility.getProductCode(ClassScheduleActivity.this),
                            Utility.getUserCode(ClassScheduleActivity.this));
                }
            }

        } else if (view == mUnableContainer) {
            // Choosing "unable" reveals the reason spinner and locks mark-out. The reason is
            // recorded only when a spinner entry other than the first is chosen.
            Utility.applyRoboTypface(ClassScheduleActivity.this, mInIcon, "õ", Color.BLACK, 0, -1f);
            Utility.applyRoboTypface(ClassScheduleActivity.this, mOutIcon, "õ", Color.BLACK, 0, -1f);
            Utility.applyRoboTypface(ClassScheduleActivity.this, mUnableIcon, "ô", Color.BLACK, 0, -1f);

            mSpnReason.setVisibility(View.VISIBLE);
            mOutContainer.setEnabled(false);
            mOutContainer.setAlpha(.5f);

        }
    }

    /**
     * Routes a tapped content item. Assessments open a test or answer screen depending on
     * category, upload state and isTest. Other items open the course structure for the item's
     * module. Premium subscriptions get the feature dialog instead of any assessment. An
     * assessment with an empty category name does nothing beyond resetting the test type.
     */
    @Override
    public void onScheduleClickListener(ProductContentDetailVo productContentDetailVo, Boolean isTest) {
        MTPreferenceUtils.putString("pref_key_test_type", MTConstants.SwitchToTest.NORMAL.toString(), ClassScheduleActivity.this);
        String strCurrentDBName = Utility.getProductDatabaseName(this);

        if (productContentDetailVo.getIsAssessment().equalsIgnoreCase("1")
                || productContentDetailVo.getIsAssessment().equalsIgnoreCase("True")) {

            //check for primium product
            if (Utility.getProductSubscriptionType(ClassScheduleActivity.this).equalsIgnoreCase(MTConstants.SubScriptionType.PRIMIUM.toString())) {
                String strMessage[] = getResources().getStringArray(R.array.feature_list_messages);
                FeatureSlideDialog dialog = new FeatureSlideDialog(ClassScheduleActivity.this, R.style.CustomDialogTheme);
                dialog.setData(strMessage, 5);
                dialog.show();
            } else if (!TextUtils.isEmpty(productContentDetailVo.getTestCategoryName())) {

                if (productContentDetailVo.getTestCategoryName().equalsIgnoreCase("Objective")) {
                    if (isTest) {
                        //test
                        Intent intentTestWelcomeScreen = new Intent(ClassScheduleActivity.this, TestWelcomeScreen.class);
                        intentTestWelcomeScreen.putExtra("NoofQuestion", productContentDetailVo.getDimension2Value());
                        intentTestWelcomeScreen.putExtra("TestCategory", productContentDetailVo.getTestCategoryName());
                        intentTestWelcomeScreen.putExtra("ChapterCode", productContentDetailVo.getChapterCode());
                        intentTestWelcomeScreen.putExtra("testDisplayName", productContentDetailVo.getProductContentDisplayName());
                        intentTestWelcomeScreen.putExtra("ContentTypeCode", productContentDetailVo.getContentTypeCode());
                        intentTestWelcomeScreen.putExtra("TestCode", productContentDetailVo.getTestCode());
                        intentTestWelcomeScreen.putExtra("ProductContentCode", productContentDetailVo.getProductConentCode());
                        // Integer.parseInt throws NumberFormatException if the duration field is
                        // not an integer string. The same applies on the branch below.
                        intentTestWelcomeScreen.putExtra("Duration", Integer.parseInt(productContentDetailVo.getDimension3Value()));
                        intentTestWelcomeScreen.putExtra("isTest", isTest);
                        intentTestWelcomeScreen.putExtra("testTypeCode", productContentDetailVo.getContentTypeCode());
                        intentTestWelcomeScreen.putExtra("solutionStatus", productContentDetailVo.getSolutionStatus());
                        intentTestWelcomeScreen.putExtra("isAvSolution", productContentDetailVo.getIsAvSolution());
                        intentTestWelcomeScreen.putExtra("isTextSolution", productContentDetailVo.IsTextSolution());
                        intentTestWelcomeScreen.putExtra("isquestionChanged", productContentDetailVo.IsQuestionUpdated());
                        startActivity(intentTestWelcomeScreen);
                        overridePendingTransition(R.anim.push_up_in, R.anim.scale_up);
                    } else {
                        //av
                        String strPaperQuestion = DatabaseController.getInstance(ClassScheduleActivity.this).getCourseDBManager(strCurrentDBName, false).getTestCodeWiseTestList(productContentDetailVo.getTestCode()).getPaperQuestionCode();
                        Intent intentTestWelcomeScreen = new Intent(this, TestDisplayActivity.class);
                        intentTestWelcomeScreen.putExtra("QuestionCode", strPaperQuestion);
                        intentTestWelcomeScreen.putExtra("Duration", Integer.parseInt(productContentDetailVo.getDimension3Value()));
                        intentTestWelcomeScreen.putExtra("TestCode", productContentDetailVo.getTestCode());
                        intentTestWelcomeScreen.putExtra("ProductContentCode", productContentDetailVo.getProductConentCode());
                        intentTestWelcomeScreen.putExtra("isTest", isTest);
                        intentTestWelcomeScreen.putExtra("testDisplayName", productContentDetailVo.getProductContentDisplayName());
                        intentTestWelcomeScreen.putExtra("testTypeCode", productContentDetailVo.getContentTypeCode());
                        intentTestWelcomeScreen.putExtra("solutionStatus", productContentDetailVo.getSolutionStatus());
                        intentTestWelcomeScreen.putExtra("isAvSolution", productContentDetailVo.getIsAvSolution());
                        intentTestWelcomeScreen.putExtra("isTextSolution", productContentDetailVo.IsTextSolution());
                        startActivity(intentTestWelcomeScreen);
                    }
                } else if (DatabaseController.getInstance(ClassScheduleActivity.this).getCourseDBManager(strCurrentDBName, false).isSubjectiveTestUploaded(productContentDetailVo.getTestCode(), Utility.getUserCode(ClassScheduleActivity.this))) {
                    if (isTest) {
                        Intent intent = new Intent(ClassScheduleActivity.this, AnswerUploadActivity.class);
                        intent.putExtra("TestName", productContentDetailVo.getProductContentDisplayName());
                        intent.putExtra("TestCode", productContentDetailVo.getTestCode());
                        intent.putExtra("testTypeCode", productContentDetailVo.getContentTypeCode());
                        intent.putExtra("ProductContentCode", productContentDetailVo.getProductConentCode());
                        intent.putExtra("testTotalMarks", productContentDetailVo.getTotalMarks());
                        intent.putExtra("isTestUploaded", true);
                        startActivity(intent);
                    } else {
                        // For an uploaded subjective test viewed as results, the summary and
                        // answer sheets are read locally. If any sheet already has correction
                        // details, the viewer opens at once. Otherwise the corrections are
                        // fetched, and the response reaches the viewer through requestCompleted
                        // and DoDataSavingTask.
                        SubjectiveTestSummaryVo summaryVo = DatabaseController.getInstance(ClassScheduleActivity.this).getCourseDBManager(strCurrentDBName, false).getSubjectiveAnswerSummeryVo(productContentDetailVo.getTestCode(), Utility.getUserCode(ClassScheduleActivity.this));
                        summaryVo.setProductContantName(productContentDetailVo.getProductContentDisplayName());
                        ArrayList<SubjectiveAnswersheetVo> lstSubjectiveAnswersheetVos = DatabaseController.getInstance(ClassScheduleActivity.this).getCourseDBManager(strCurrentDBName, false).getSubjectiveAnswersheetList(summaryVo.getTestTypeCode(), summaryVo.getTestCode(), Utility.getUserCode(ClassScheduleActivity.this));
                        boolean isCorrectionUploaded = false;
                        for (SubjectiveAnswersheetVo subjectiveAnswersheetVo : lstSubjectiveAnswersheetVos) {
                            if (!TextUtils.isEmpty(subjectiveAnswersheetVo.getCorrectionDetails())) {
                                isCorrectionUploaded = true;
                                break;
                            }
                        }
                        if (isCorrectionUploaded) {
                            Intent intent = new Intent(ClassScheduleActivity.this, SubjectiveAnswerViewActivity.class);
                            intent.putExtra("TestName", summaryVo.getProductContantName());
                            // Marks are passed as "scored/total"; 18 scored out of 25 becomes
                            // "18/25".
                            intent.putExtra("Marks", summaryVo.getTotalMarksScored() + "/" + summaryVo.getTotalPaperMark());
                            intent.putExtra("TestCode", summaryVo.getTestCode());
                            intent.putExtra("testTypeCode", summaryVo.getTestTypeCode());
                            intent.putExtra("correctionData", "");
                            intent.putExtra("showAnnotation", true);
                            startActivity(intent);
                            return;
                        }
                        ServiceContoller.getInstance(ClassScheduleActivity.this).getServiceAdapter().getCorrectedAnswerDetails(summaryVo, null, MTConstants.SERVICETYPES.USER_GET_SUBJECTIVE_TEST_CORRECTIONDATA, ClassScheduleActivity.this);
                    }
                } else {
                    Intent intent = new Intent(ClassScheduleActivity.this, AnswerUploadActivity.class);
                    intent.putExtra("TestName", productContentDetailVo.getProductContentDisplayName());
                    intent.putExtra("TestCode", productContentDetailVo.getTestCode());
                    intent.putExtra("testTypeCode", productContentDetailVo.getContentTypeCode());
                    intent.putExtra("ProductContentCode", productContentDetailVo.getProductConentCode());
                    intent.putExtra("testTotalMarks", productContentDetailVo.getTotalMarks());
                    intent.putExtra("isTestUploaded", false);
                    startActivity(intent);
                }

            }

        } else {
            // Stores the module code in preferences before opening the course structure screen,
            // rather than passing it as an extra.
            MTPreferenceUtils.putString("pref_key_selected_module_code", productContentDetailVo.getModuleCode(), ClassScheduleActivity.this);
            Intent intent = new Intent(ClassScheduleActivity.this, CourseStructureTabMobileActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Both handled response types are passed to DoDataSavingTask so storing the data happens off
     * the main thread. Any other tag is ignored.
     */
    @Override
    public void requestCompleted(IServiceResponse serviceResponse) {
        MTConstants.SERVICETYPES serviceType = serviceResponse.getRequestTagName();
        switch (serviceType) {
            case USER_GET_SUBJECTIVE_TEST_CORRECTIONDATA:
                DoDataSavingTask task = new DoDataSavingTask(serviceType);
                task.

                        execute(serviceResponse);
                break;
            case USER_GET_SYNC_SETTING:
            case USER_GET_SYNC_SETTING_ACTIONBAR:
                task = new DoDataSavingTask(serviceType);
                task.

                        execute(serviceResponse);
                break;
        }
    }

    /**
     * Only the action-bar sync request showed a progress dialog, so only it dismisses one. Any
     * non-empty error message is shown as a short centred toast.
     */
    @Override
    public void requestErrorOccured(IServiceResponse serviceResponse) {
        MTConstants.SERVICETYPES serviceType = serviceResponse.getRequestTagName();
        switch (serviceType) {
            case USER_GET_SYNC_SETTING_ACTIONBAR:
                Utility.dismissDialog();
                break;
        }

        if (serviceResponse != null && serviceResponse.getMessage() != null && !serviceResponse.getMessage().
                equals("")) {
            Utility.showToast(this, serviceResponse.getMessage(), Toast.LENGTH_SHORT, Gravity.CENTER);
        }
    }

    /**
     * Each flag is reset to false before acting on it, so one setting of a flag causes exactly one
     * refresh. A finished test reloads the list; a settings change refreshes the sync badge and
     * reloads the list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        boolean isTestDone = MTPreferenceUtils.getBoolean("pref_key_test_done", false, ClassScheduleActivity.this);
        if (isTestDone) {
            MTPreferenceUtils.putBoolean("pref_key_test_done", false, ClassScheduleActivity.this);
            ClassScheduleActivity.DoListLoadingTask task = new ClassScheduleActivity.DoListLoadingTask();
            task.execute();
        }

        boolean isSettingChanged = MTPreferenceUtils.getBoolean("pref_key_refresh_screen", false, ClassScheduleActivity.this);
        if (isSettingChanged) {
            MTPreferenceUtils.putBoolean("pref_key_refresh_screen", false, ClassScheduleActivity.this);
            callSyncSettingService();
            DoListLoadingTask task = new DoListLoadingTask();
            task.execute();
        }

    }

    /**
     * Any return from SynchronizeActivity, whatever its result code, refreshes the sync settings
     * and badge.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SYNC_ACTIVITY_RESULT) {
            callSyncSettingService();
        }
    }


    /**
     * Loads the lesson's content rows from the course database in the background, then binds them
     * to the RecyclerView. Content type "CLOC01" reads home-location content; every other code
     * reads class-location content.
     */
    public class DoListLoadingTask extends AsyncTask<String, Void, ArrayList<ProductContentDetailVo>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<ProductContentDetailVo> doInBackground(String... strings) {
            ArrayList<ProductContentDetailVo> lstLectureDetail = new ArrayList<>();
            String strCurrentDBName = Utility.getProductDatabaseName(ClassScheduleActivity.this);
            if (mContentTypeCode.equals("CLOC01")) {
                lstLectureDetail = DatabaseController.getInstance(ClassScheduleActivity.this).getCourseDBManager(strCurrentDBName, false).
                        getLectureProductDetails(mLessonPlanCode, MTConstants.ContentLocation.HOME,
                                Utility.getProductCode(ClassScheduleActivity.this), mStartDate, Utility.getProductSubscriptionType(ClassScheduleActivity.this), mCustomLessonList);
            } else {
                lstLectureDetail = DatabaseController.getInstance(ClassScheduleActivity.this).getCourseDBManager(strCurrentDBName, false).
                        getLectureProductDetails(mLessonPlanCode, MTConstants.ContentLocation.CLASS,
                                Utility.getProductCode(ClassScheduleActivity.this), mStartDate, Utility.getProductSubscriptionType(ClassScheduleActivity.this), mCustomLessonList);
            }
            // Subjective tests already uploaded by this user get solution status "R" and attempt
            // count "1" on the returned items before they reach the adapter.
            if (lstLectureDetail != null && lstLectureDetail.size() > 0) {
                for (ProductContentDetailVo item :
                        lstLectureDetail) {
                    if (item.getTestCategoryName() != null && item.getTestCategoryName().equalsIgnoreCase("subjective")) {
                        if (DatabaseController.getInstance(ClassScheduleActivity.this).getCourseDBManager(strCurrentDBName, false).isSubjectiveTestUploaded(item.getTestCode(), Utility.getUserCode(ClassScheduleActivity.this))) {
                            item.setmSolutionStatus("R");
                            item.setTestAttemptCount("1");
                        }
                    }
                }
            }
            return lstLectureDetail;
        }

        @Override
        protected void onPostExecute(ArrayList<ProductContentDetailVo> productContentDetailVos) {
            // Later loads, from onResume, reuse the adapter and only replace its data. The
            // explicit height below is computed only on the first load.
            if (mAdapter != null) {
                mAdapter.setData(productContentDetailVos);
                mAdapter.notifyDataSetChanged();
            } else {
                mAdapter = new ClassScheduleAdapter(ClassScheduleActivity.this, ClassScheduleActivity.this);
                mAdapter.setData(productContentDetailVos);
                mRecyclerView.setAdapter(mAdapter);

                // On mobile or portrait-locked screens the list is sized to fit every row so it
                // scrolls with the page. With 2 assessments and 1 other item, and dimensions of
                // 100 and 80 pixels, the height is 2×(100+10) + (80+15) = 315. getDimension
                // returns pixels, truncated here to int.
                if (Utility.IsScreenTypeMobile(ClassScheduleActivity.this)) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
                    int height = 0;
                    for (int i = 0; i < productContentDetailVos.size(); i++) {
                        if (productContentDetailVos.get(i).getIsAssessment().equalsIgnoreCase("1")
                                || productContentDetailVos.get(i).getIsAssessment().equalsIgnoreCase("True")) {
                            height += (int) getResources().getDimension(R.dimen.test_list_Height) + 10;
                        } else {
                            height += (int) getResources().getDimension(R.dimen.test_av_list_Height) + 15;
                        }
                    }
                    params.height = height;
                    params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    params.setMargins(0, 10, 0, 10);
                    mRecyclerView.setLayoutParams(params);
                    mRecyclerView.setNestedScrollingEnabled(false);
                } else {
                    if (Utility.checkIfPortraitLocked(ClassScheduleActivity.this)) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
                        int height = 0;
                        for (int i = 0; i < productContentDetailVos.size(); i++) {
                            if (productContentDetailVos.get(i).getIsAssessment().equalsIgnoreCase("1")
                                    || productContentDetailVos.get(i).getIsAssessment().equalsIgnoreCase("True")) {
                                height += (int) getResources().getDimension(R.dimen.test_list_Height) + 10;
                            } else {
                                height += (int) getResources().getDimension(R.dimen.test_av_list_Height) + 15;
                            }
                        }
                        params.height = height;
                        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                        params.setMargins(0, 10, 0, 10);
                        mRecyclerView.setLayoutParams(params);
                        mRecyclerView.setNestedScrollingEnabled(false);
                    }
                }
            }
        }
    }

    /**
     * Processes a service response in the background according to the tag it was created with,
     * then finishes on the main thread. Sync tags store the settings and return null. The
     * correction tag merges the sheet data and returns the response for the viewer.
     */
    public class DoDataSavingTask extends AsyncTask<IServiceResponse, Void, IServiceResponse> {
        MTConstants.SERVICETYPES mServiecType;

        public DoDataSavingTask(MTConstants.SERVICETYPES serviecType) {
            mServiecType = serviecType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected IServiceResponse doInBackground(IServiceResponse... serviceResponses) {
            IServiceResponse serviceResponse = null;
            switch (mServiecType) {
                case USER_GET_SYNC_SETTING:
                case USER_GET_SYNC_SETTING_ACTIONBAR:
                    Robohelper robohelper = new Robohelper();
                    // The response message string is handed to Robohelper as the sync-setting
                    // payload.
                    robohelper.setSyncSetting(serviceResponses[0].getMessage(), ClassScheduleActivity.this);
                    break;
                case USER_GET_SUBJECTIVE_TEST_CORRECTIONDATA:
                    serviceResponse = serviceResponses[0];
                    Robohelper mRoboHelper = new Robohelper();
                    ResCorrectedSubjAnswerSheet correctedAnswerSheet = (ResCorrectedSubjAnswerSheet) serviceResponse;
                    // The merged sheet data replaces the response's data, so onPostExecute reads
                    // the name, marks and codes from the merged result.
                    correctedAnswerSheet.setData(mRoboHelper.setUserCorrectedSubjAnswerSheetDetails(correctedAnswerSheet.getData(), correctedAnswerSheet.getMessage(), true, ClassScheduleActivity.this));
                    serviceResponse = correctedAnswerSheet;
                    break;
            }
            return serviceResponse;
        }

        @Override
        protected void onPostExecute(IServiceResponse serviceResponse) {
            switch (mServiecType) {
                case USER_GET_SYNC_SETTING:
                    // The badge shows the stored sync count when it is above zero and is hidden
                    // otherwise, the same rule as the offline path in callSyncSettingService.
                    if (Utility.getSyncCount(ClassScheduleActivity.this) > 0) {
                        mTvSyncCount.setVisibility(View.VISIBLE);
                        mTvSyncCount.setText(String.valueOf(Utility.getSyncCount(ClassScheduleActivity.this)));
                    } else {
                        mTvSyncCount.setVisibility(View.GONE);
                    }
                    break;
                case USER_GET_SYNC_SETTING_ACTIONBAR:
                    // Closes the progress dialog opened by the sync-container click, then opens
                    // synchronisation for a result, so onActivityResult refreshes the badge on
                    // return.
                    Utility.dismissDialog();
                    Intent intent = new Intent(ClassScheduleActivity.this, SynchronizeActivity.class);
                    startActivityForResult(intent, SYNC_ACTIVITY_RESULT);
                    break;
                case USER_GET_SUBJECTIVE_TEST_CORRECTIONDATA:
                    // A null result shows a short toast instead of opening the viewer.
                    if (serviceResponse != null) {
                        ResCorrectedSubjAnswerSheet correctedAnswerSheet = (ResCorrectedSubjAnswerSheet) serviceResponse;
                        Intent intentSubjectiveViewer = new Intent(ClassScheduleActivity.this, SubjectiveAnswerViewActivity.class);
                        intentSubjectiveViewer.putExtra("TestName", correctedAnswerSheet.getData().getProductContantName());
                        intentSubjectiveViewer.putExtra("Marks", correctedAnswerSheet.getData().getTotalMarksScored() + "/" + correctedAnswerSheet.getData().getTotalPaperMark());
                        intentSubjectiveViewer.putExtra("TestCode", correctedAnswerSheet.getData().getTestCode());
                        intentSubjectiveViewer.putExtra("testTypeCode", correctedAnswerSheet.getData().getTestTypeCode());
                        intentSubjectiveViewer.putExtra("correctionData", "");
                        intentSubjectiveViewer.putExtra("showAnnotation", true);
                        startActivity(intentSubjectiveViewer);
                    } else {
                        Utility.showToast(ClassScheduleActivity.this, "Paper correction data not available.", Toast.LENGTH_SHORT, Gravity.CENTER);
                    }
                    break;
            }
        }
    }

}
