/*
 * Shows an encrypted PDF question paper full screen, with a right-side drawer fragment for the
 * answer sheet and a countdown clock in the header. onCreate picks a layout, applies window
 * settings and reads the intent extras: it derives the PDF password from the test code, sets the
 * timer length and configures the drawer fragment. It then wires the click handlers and opens the
 * document from the intent's data URI. After the page view is built, the help tour starts, or the
 * timer starts at once if help is switched off. The fragment calls back to start and stop the
 * timer and to report the drawer state. The timer field, the remaining milliseconds and the help
 * step counter are shared across these paths.
 */
package com.quanenia.roboassessment.test;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.artifex.mupdfdemo.FilePicker;
import com.artifex.mupdfdemo.Hit;
import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.MuPDFPageAdapter;
import com.artifex.mupdfdemo.MuPDFReaderView;
import com.artifex.mupdfdemo.OutlineActivityData;
import com.artifex.mupdfdemo.SearchTaskResult;
import com.quanenia.mtbookshelf.helper.MTExceptionHandler;
import com.quanenia.mtservicelib.MTGlobalDataManager;
import com.quanenia.roboassessment.R;
import com.quanenia.roboassessment.dynamicTest.fragments.DynamicTestOMRFragement;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import lorritra.helpscreen.INextClickListener;
import lorritra.listners.OnAlertOkListner;
import lorritra.lorritra.Base64;
import lorritra.lorritra.EncryptionManager;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

/**
 * Acts as the drawer fragment's callback target, the click listener for the header views, the
 * file-picker host the page adapter needs, and the listener for the help overlay's buttons.
 */
public class DynamicTestOMRActivity extends AppCompatActivity implements DynamicTestOMRFragement.OnFragmentInteractionListener, View.OnClickListener, FilePicker.FilePickerSupport, INextClickListener {
    private DrawerLayout mDrawer;
    private DynamicTestOMRFragement mNavFragment;
    // Declaring Your View and Variables
    private TextView mTvShowTime,mTvDrawerIcon,mTvTestName,mTvHelp,mTvBack;
    /**
     * Stays null until startTimer runs. startTimerCall and onSkipClick test it to avoid a second
     * timer, and it is not reset after cancel.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set by setTimer from the Duration extra, then overwritten with the remaining time on every
     * tick.
     */
    private long totalTimeCountInMilliseconds;
    /**
     * Below this many remaining milliseconds the clock starts blinking.
     */
    private long timeBlinkInMilliseconds;
    /**
     * Flipped on each tick inside the blink window, so the clock alternates between visible and
     * invisible.
     */
    private boolean blink;
    /**
     * Read as seconds when formatted: minutes are mTestDuration / 60 and seconds are mTestDuration
     * % 60.
     */
    int mTestDuration;
    int mLapsedTime;
    int mOnlineAssignmentId;
    /**
     * Base64 text of the encrypted test code; used only to unlock a password-protected document.
     */
    private String mPassword;
    /**
     * isShowOMR decides whether the drawer icon, help button, help tour and auto-started timer are
     * used at all.
     */
    private boolean isTest,isShowOMR;
    FrameLayout mPdfContainer;

    private MuPDFCore core;
    private AlertDialog.Builder mAlertBuilder;
    private MuPDFReaderView mDocView;
    private String mFileName;
    /**
     * Target view highlighted by the first help step.
     */
    private View mPaperHelpContainer;

    //helpmessages
   int mHelpPosition=1;
    private final int HELP_QUESTION_PAPER=1;
    private final int HELP_TIMER=2;
    private final int HELP_DRAWER_ICON=3;
    /**
     * Index of the final help step: 3 when the drawer icon is shown, 2 otherwise.
     */
    int mLastPostion;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //If Exception Handler is available, Attach Exception Handler to this activity
        if (getResources().getBoolean(R.bool.is_exception_handler_enabled))
            Thread.setDefaultUncaughtExceptionHandler(new MTExceptionHandler(this));
        // The mobile and tablet layouts must both contain every view id looked up in
        // initialisation.
        if (Utility.IsScreenTypeMobile(this))
        {
            setContentView(R.layout.activity_dynamic_test_omr_mobile);
        }
        else
        {
            setContentView(R.layout.activity_dynamic_test_omr);
        }

        applysettings(); //used to apply basic settings of app like orientation, statusbar Colors etc.

        // The order matters: initialisation finds the views that setListners uses, and
        // initialisePDF comes last because createUI needs mPdfContainer, mNavFragment and
        // isShowOMR.
        initialisation();
        setListners();
        initialisePDF(savedInstanceState);


    }

    private void setListners() {
        mTvDrawerIcon.setOnClickListener(this);
        mTvHelp.setOnClickListener(this);
        mTvBack.setOnClickListener(this);
    }

    private void initialisation() {
        // initialize Views with R. variable which is located in root layout
        Intent intent = getIntent();
        // The extras must be present with a non-null TestCode, or the lines below throw.
        Bundle mBundle = intent.getExtras();
        String mTestCode = mBundle.getString("TestCode");
        byte[] data = mTestCode.toString().getBytes();
        byte[] digest = new byte[0];
        // The test code is both the input and the key material. A failure is only printed, and
        // startup carries on with whatever digest holds.
        try {
            digest = EncryptionManager.encrypt(data, mTestCode, mTestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mPassword = Base64.encodeBytes(digest);
        mTestDuration = mBundle.getInt("Duration");
        setTimer(mTestDuration); // duration in seconds
        mLapsedTime = mBundle.getInt("lapsedTime");
        isTest =  mBundle.getBoolean("isTest");
        isShowOMR = mBundle.getBoolean("IsShowOMR");
        String noofquestion =  mBundle.getString("NoofQuestion");
        String testStartedDeviceID =  mBundle.getString("testStartedDeviceID");
        String testStartedPaperID =  mBundle.getString("testStartedPaperID");
        String testDisplayName =  mBundle.getString("testDisplayName");
        mOnlineAssignmentId =  mBundle.getInt("onlineAssignmentId");
        int noofattempts = mBundle.getInt("noofattempts");

        // Declare the Nav Fragment using Declared varibale in Fragment
        mNavFragment = (DynamicTestOMRFragement)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer_dynamictest_omr_template);
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout_assess);

        mNavFragment.setUp(R.id.navigation_drawer_dynamictest_omr_template, mDrawer,mTestCode
                ,mTestDuration,mLapsedTime,isTest,testStartedDeviceID,testStartedPaperID,mOnlineAssignmentId,noofquestion,testDisplayName,noofattempts,isShowOMR

        );

        mPdfContainer = (FrameLayout) findViewById(R.id.pdf_container);

        mTvDrawerIcon = (TextView) findViewById(R.id.drawer_toggle_icon);
        mTvShowTime = (TextView) findViewById(R.id.txtTime);
        mTvTestName = (TextView) findViewById(R.id.title);
        mTvTestName.setText(mBundle.getString("testDisplayName"));

        // Before the timer starts, the clock shows the full duration; for example, a Duration of
        // 90 gives "01:30" on one line and "min" on the next.
        mTvShowTime.setText(String.format("%02d",mTestDuration/60) + ":" + String.format("%02d",mTestDuration% 60)
                + " \n" + "min");

        mTvHelp = (TextView) findViewById(R.id.txt_omr_help);

        mPaperHelpContainer = findViewById(R.id.container_paper_help);
        mTvBack= (TextView) findViewById(R.id.backbutton);

        //fonts
        Utility.applyRoboTypface(this, mTvBack, "~", getResources().getColor(R.color.test_display_text_color), Typeface.NORMAL, -1);
        Utility.applyRoboTypface(this, mTvDrawerIcon, "è", -1, Typeface.NORMAL, -1);
        Utility.applyRoboTypface(this, mTvHelp, "ũ", -1, Typeface.NORMAL, -1);
        //without the OMR sheet, hide the drawer icon and help and show the back button
        if (isShowOMR) {
            mTvDrawerIcon.setVisibility(View.VISIBLE);
            mLastPostion = 3;
        } else {
            mTvDrawerIcon.setVisibility(View.GONE);
            mLastPostion = 2;
            mTvHelp.setVisibility(View.GONE);
            mTvBack.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Builds the overlay for the step in mHelpPosition: target view, title, description, button
     * text and flags. A position outside 1 to 3 gives a null view and empty texts.
     */
    private void setHelpBuilder()
    {
        // isSkip starts from the stored show-help preference; the final step turns it off.
        boolean isSkip = MTPreferenceUtils.getBoolean("pref_key_is_help_show_omr",true,this),isLastHelpStep=false,ishalf_round;
        String mDesc = "", mNextButtonText = getResources().getString(R.string.next);
        String mTitle = "";
        View mView = null;

        if (mHelpPosition==HELP_QUESTION_PAPER){
            mView=mPaperHelpContainer;
            mTitle=getResources().getString(R.string.help_question_paper);
            mDesc=getResources().getString(R.string.help_question_paper_desc);
            ishalf_round=true;
        }else if (mHelpPosition==HELP_TIMER){
            mView=mTvShowTime;
            mTitle=getResources().getString(R.string.timer);
            mDesc=getResources().getString(R.string.timer_desc);
            ishalf_round=true;
            // Step 2 ends the tour only when mLastPostion is 2 (no answer sheet). It then becomes
            // the last step with the "got it" button.
            if (mHelpPosition==mLastPostion)
            {
                isLastHelpStep=true;
                mNextButtonText=getResources().getString(R.string.gotit);
                isSkip =false;
            }
        }else if (mHelpPosition==HELP_DRAWER_ICON){
            mView=mTvDrawerIcon;
            mTitle=getResources().getString(R.string.help_drawer_icon);
            mDesc=getResources().getString(R.string.help_drawer_icon_desc);
            ishalf_round=false;
        }else{
            ishalf_round = false;
        }

        // Passing this as the listener routes the overlay's next, skip and checkbox events back to
        // this activity. The last argument is the skip preference, read fresh on each step.
        Utility.setHelpBuilder(this,mView,mTitle,mNextButtonText,mDesc,isLastHelpStep,isSkip,ishalf_round?1:0, this, MTPreferenceUtils.getBoolean("pref_key_is_help_skip_show_omr",false,this));
    }
    @Override
    public void onHelpNextClick(boolean showAgain) {

        // The three calls leave the show-help preference false: it is written true, read back as
        // true, then written false.
        if (showAgain)
        {
            MTPreferenceUtils.putBoolean("pref_key_is_help_show_omr",true,this);
            if (MTPreferenceUtils.getBoolean("pref_key_is_help_show_omr",true,this)){
                MTPreferenceUtils.putBoolean("pref_key_is_help_show_omr",false,this);
            }
        }
        // Moves to the next step. For example, with the answer sheet, a click on step 3 makes the
        // position 4, which is past mLastPostion, so the drawer opens instead of another overlay.
        mHelpPosition++;
        if (mHelpPosition!=0) {
            if (mHelpPosition<=mLastPostion){
                setHelpBuilder();
            }
        }
        if (mHelpPosition > mLastPostion) {
            if (isShowOMR) {
                mDrawer.openDrawer(Gravity.RIGHT);
            }
        }
    }

    @Override
    public void startTimerCall() {
        if(countDownTimer==null)
            startTimer();
    }

    @Override
    public String stopTimerCall(){
        String mRemainingTime="";
        if(countDownTimer!=null)
        {
            countDownTimer.cancel();
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

            String totalTime=String.format("%02d",mTestDuration/60) + ":" + String.format("%02d",mTestDuration% 60);
            String finishTime = mTvShowTime.getText().toString();
            Date startDate ;
            try {
                // DateFormat.parse reads from the start of the text and ignores trailing
                // characters, so the " min" suffix on the clock does not stop the parse.
                startDate = sdf.parse(totalTime);
                Date endDate = sdf.parse(finishTime);
                long difference = startDate.getTime() - endDate.getTime();


                long diffMinutes = difference / (60 * 1000);
                mRemainingTime=diffMinutes+"";
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return mRemainingTime;
    }
    @Override
    public void onCheckBoxCheckChange(boolean isNotShowAgain) {
        if (isNotShowAgain) {
            MTPreferenceUtils.putBoolean("pref_key_is_help_show_omr", false, this);
        } else {
            MTPreferenceUtils.putBoolean("pref_key_is_help_show_omr", true, this);
        }
    }

    @Override
    public void onSkipClick() {
        //Start Timer
        if(countDownTimer==null) {
            startTimer();
            mNavFragment.setCurrentTime();
        }
        MTPreferenceUtils.putBoolean("pref_key_is_help_show_omr",false,this);
    }

    private void applysettings() {
        // Both branches request sensor portrait, so the screen stays portrait on every device
        // type.
        if (Utility.IsScreenTypeMobile(this))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.course_test_statusbar));
        }
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    private void setTimer(int mMinutes){
        // The argument is multiplied by 1000, so it is treated as seconds: a Duration of 1800
        // gives 1,800,000 ms, a 30-minute countdown.
        totalTimeCountInMilliseconds = mMinutes * 1000;
        timeBlinkInMilliseconds = 30 * 1000L; // blink during the last 30 seconds
    }

    // method start the timer
    private void startTimer() {

        // Ticks every 500 ms, starting from the stored remaining time.
        countDownTimer = new CountDownTimer(totalTimeCountInMilliseconds, 500) {

            // 500 means, onTick function will be called at every 500
            // milliseconds

            long TotalSeconds = totalTimeCountInMilliseconds / 1000;

            float progressFactor = ((float) 1 / (float) (totalTimeCountInMilliseconds / 1000));

            @Override
            public void onTick(long leftTimeInMilliseconds) {

                // Saving the remaining time on every tick means a timer built later starts from
                // where this one stopped.
                totalTimeCountInMilliseconds = leftTimeInMilliseconds;
                // While the pause preference is set, the first tick cancels the timer.
                // countDownTimer is not cleared, so startTimerCall will not create a new one.
                if(MTPreferenceUtils.getBoolean("pref_pause_test_notification",false,DynamicTestOMRActivity.this))
                {
                    if (countDownTimer !=null)
                    countDownTimer.cancel();
                }
                else
                {

                    long seconds = leftTimeInMilliseconds / 1000;

                    mTvShowTime.setTextAppearance(getApplicationContext(), R.style.boldText);

                    // In the last 30 seconds, visibility flips on every 500 ms tick, so the clock
                    // flashes once per second.
                    if (leftTimeInMilliseconds < timeBlinkInMilliseconds) {

                        mTvShowTime.setTextAppearance(getApplicationContext(), R.style.boldText);

                        if (blink) {
                            mTvShowTime.setVisibility(View.VISIBLE);
                        } else {
                            mTvShowTime.setVisibility(View.INVISIBLE);
                        }
                        blink = !blink; // toggle the value of blink
                    }

                    // For example, 95,400 ms left gives 95 seconds, shown as "01:35 min".
                    mTvShowTime.setText(String.format("%02d",((seconds / 60))) + ":" + String.format("%02d", (seconds % 60)) + " min");
                }
            }



            @Override
            public void onFinish() {
                if(isShowOMR){
                    mNavFragment.showTestComplettionScreen(false);
                }else{
                    Utility.showOkAlert(this, DynamicTestOMRActivity.this, getResources().getString(R.string.test_confirmation), getResources().getString(R.string.test_timer_over_msg), new OnAlertOkListner() {
                        @Override
                        public void onOKButtonClick(Object reference) {
                            MTPreferenceUtils.putBoolean("pref_key_test_done", true, DynamicTestOMRActivity.this);
                            finish();
                        }
                    });
                }
                // Blinking may have left the clock invisible, so it is made visible again at the
                // end.
                mTvShowTime.setVisibility(View.VISIBLE);
            }
        }.start(); // Counter started

    }
    private void initialisePDF(Bundle savedInstanceState)
    {

        mAlertBuilder = new AlertDialog.Builder(this);

        // A core kept from an earlier instance of the activity is reused; only when there is none
        // is the document loaded again.
        core = (MuPDFCore)getLastNonConfigurationInstance();

        // The saved file name restores the key used for the last-viewed page preference.
        if (savedInstanceState != null && savedInstanceState.containsKey("FileName")) {
            mFileName = savedInstanceState.getString("FileName");
        }
        if (core == null) {
            Intent intent = getIntent();
            byte buffer[] = null;
            // The intent must carry a data URI; a null URI throws on the next line.
            Uri docUri = intent.getData();
            System.out.println("URI to open is: " + docUri);
            // Content URIs are read fully into memory in 8 KB chunks. Other URIs are opened
            // directly by path further down.
            if (docUri.toString().startsWith("content://")) {
                String reason = null;
                try {
                    InputStream is = getContentResolver().openInputStream(docUri);
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    byte[] chunk = new byte[8192];
                    int len;
                    while ((len = is.read(chunk)) != -1) {
                        bos.write(chunk, 0, len);
                    }
                    buffer = bos.toByteArray();
                    is.close();
                }
                catch (java.lang.OutOfMemoryError e) {
                    System.out.println("Out of memory during buffer reading");
                    reason = e.toString();
                } catch (Exception e) {
                    System.out.println("Exception reading from stream: " + e);
                    // Handle view requests from the Transformer Prime's file manager
                    // Hopefully other file managers will use this same scheme, if not
                    // using explicit paths.
                    try {
                        // If the stream cannot be read, the _data column is queried for a file
                        // path. When one is found, docUri is replaced so the document opens as a
                        // file below. A null path sets a reason instead.
                        Cursor cursor = getContentResolver().query(docUri, new String[]{"_data"}, null, null, null);
                        if (cursor.moveToFirst()) {
                            String str = cursor.getString(0);
                            if (str == null) {
                                reason = "Couldn't parse data in intent";
                            }
                            else {
                                docUri = Uri.parse(str);
                            }
                        }
                    }
                    catch (Exception e2) {
                        System.out.println("Exception in Transformer Prime file manager code: " + e2);
                        reason = e2.toString();
                    }
                }
                // Any recorded reason shows a dialog whose button finishes the activity; returning
                // here skips building the UI.
                if (reason != null) {
                    Resources res = getResources();
                    AlertDialog alert = mAlertBuilder.create();
                    alert.setTitle(String.format(res.getString(com.quanenia.mtbookshelf.R.string.cannot_open_document_Reason), reason));
                    alert.setButton(AlertDialog.BUTTON_POSITIVE, getString(com.quanenia.mtbookshelf.R.string.dismiss),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                    alert.show();
                    return;
                }
            }
            if (buffer != null) {
                // In-memory data is opened with the intent's MIME type as the format hint.
                // Otherwise the decoded URI path is used as a file path.
                core = openBuffer(buffer, intent.getType());
            } else {
                core = openFile(Uri.decode(docUri.getEncodedPath()));
            }
            // Clears search results left over from a previous document.
            SearchTaskResult.set(null);

            // Uses the password derived from the test code in initialisation.
            if (core != null && core.needsPassword()) {
                core.authenticatePassword(mPassword);
            }
            // A document with no pages is treated like a failed open.
            if (core != null && core.countPages() == 0)
            {
                core = null;
            }
        }
        // A null core here means loading failed; both the dismiss button and cancelling the dialog
        // close the activity.
        if (core == null)
        {
            AlertDialog alert = mAlertBuilder.create();
            alert.setTitle(com.quanenia.mtbookshelf.R.string.cannot_open_document);
            alert.setButton(AlertDialog.BUTTON_POSITIVE, getString(com.quanenia.mtbookshelf.R.string.dismiss),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
            alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            alert.show();
            return;
        }

        createUI(savedInstanceState);
    }
    /**
     * Builds the page view, restores the last page, then starts either the help tour or the timer.
     */
    public void createUI(Bundle savedInstanceState) {
        if (core == null)
            return;
        // Now create the UI.
        // First create the document view

        mDocView = new MuPDFReaderView(this) {
            // Page moves are ignored once the core is gone.
            @Override
            protected void onMoveToChild(int i) {
                if (core == null)
                    return;
                super.onMoveToChild(i);
            }

            // The empty overrides turn off the base view's handling of taps, motion and search
            // hits.
            @Override
            protected void onTapMainDocArea() {
            }

            @Override
            protected void onDocMotion() {
            }

            @Override
            protected void onHit(Hit item) {
            }
        };
        mDocView.setAdapter(new MuPDFPageAdapter(this, this, core));

        // The last page is stored per file name in this activity's private preferences, defaulting
        // to page 0. When opened from memory, mFileName is null and the key becomes "pagenull".
        SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
        int page = preferences.getInt("page"+mFileName, 0);
        mDocView.setDisplayedViewIndex(page);

        mPdfContainer.addView(mDocView);
        // The show-help preference defaults to true, so the first visit runs the tour. Once it is
        // off, the timer starts at once. Without the answer sheet, neither happens here.
        if (MTPreferenceUtils.getBoolean("pref_key_is_help_show_omr", true, this)) {
            if (isShowOMR) setHelpBuilder();
        } else {
            if (isShowOMR) {
                startTimer();
                mNavFragment.setCurrentTime();
            }

        }
    }
    @Override
    public void onFragmentInteraction(Uri uri) {

    }
    @Override
    public void onStateChanged(boolean isOpened) {
        if(isOpened)
        {
            mTvDrawerIcon.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_45));
            Utility.applyRoboTypface(this,mTvDrawerIcon,"é",-1,Typeface.NORMAL,-1);
        }
        else
        {
            mTvDrawerIcon.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_45_reverse));
            Utility.applyRoboTypface(this,mTvDrawerIcon,"è",-1,Typeface.NORMAL,-1);

        }

    }
    @Override
    public void onClick(View view) {
        if (view==mTvDrawerIcon)
        {
            // Tapping the drawer icon also turns off the help tour for later visits.
            MTPreferenceUtils.putBoolean("pref_key_is_help_show_omr",false,this);
            if(mDrawer.isDrawerOpen(Gravity.RIGHT))
            {
                mDrawer.closeDrawer(Gravity.RIGHT);
                Utility.applyRoboTypface(this,mTvDrawerIcon,"è",-1,Typeface.NORMAL,-1);
                mTvDrawerIcon.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_45_reverse));
            }
            else
            {
                mDrawer.openDrawer(Gravity.RIGHT);
                Utility.applyRoboTypface(this,mTvDrawerIcon,"é",-1,Typeface.NORMAL,-1);
                mTvDrawerIcon.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_45));
            }
        }else if (view==mTvHelp)
        {
            // Restarts the tour at step 1 and closes the drawer so the highlighted views are not
            // covered.
            mHelpPosition=1;
            setHelpBuilder();
            if(mDrawer.isDrawerOpen(Gravity.RIGHT))
            {
                mDrawer.closeDrawer(Gravity.RIGHT);
                Utility.applyRoboTypface(this,mTvDrawerIcon,"è",-1,Typeface.NORMAL,-1);
                mTvDrawerIcon.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_45_reverse));
            }
        }
        else if (view == mTvBack){
            finish();
        }
    }

    @Override
    public void performPickFor(FilePicker picker) {

    }

    private MuPDFCore openFile(String path) {
        // Keeps the last path segment as the file name; for example, "/a/b/t1.pdf" gives "t1.pdf",
        // and a path with no slash is kept whole.
        int lastSlashPos = path.lastIndexOf('/');
        mFileName = lastSlashPos == -1
                ? path
                : path.substring(lastSlashPos + 1);
        System.out.println("Trying to open " + path);
        try {
            // Sets the core field as well as returning it. If construction throws, null is
            // returned and the outline data is left as it was.
            core = new MuPDFCore(this, path);
            // New file: drop the old outline data
            OutlineActivityData.set(null);
        } catch (Exception e) {
            System.out.println(e);
            return null;
        }
        return core;
    }

    private MuPDFCore openBuffer(byte buffer[], String magic) {
        System.out.println("Trying to open byte buffer");
        try {
            // Same as openFile but works on in-memory data and leaves mFileName unchanged.
            core = new MuPDFCore(this, buffer, magic);
            // New file: drop the old outline data
            OutlineActivityData.set(null);
        } catch (Exception e) {
            System.out.println(e);
            return null;
        }
        return core;
    }

    @Override
    public void onBackPressed() {
        // Back is ignored during a test that shows the answer sheet.
        if (isTest && isShowOMR)
            return;

        super.onBackPressed();
        // After leaving, the shared question list is emptied and released so the next screen does
        // not see old questions.
        if (MTGlobalDataManager.getInstance().getQuestionList() != null) {
            MTGlobalDataManager.getInstance().getQuestionList().clear();
            MTGlobalDataManager.getInstance().setQuestionList(null);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from updating views after the activity is destroyed.
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onDestroy();
    }

}
