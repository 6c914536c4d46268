/*
 * Runs a screen that shows one page per subject in a ViewPager, under four section containers:
 * course structure, chapter test, revision list and saved videos. The chosen section is kept in
 * UserController; SubjectTabLoadingTask reads the subject list off the UI thread and builds an
 * adapter whose fragment type follows that section. It also tags each subject tab with a
 * comma-joined string. setTabSelectedListener and its listener parse that tag, store the subject
 * in preferences, update the shared Sample colour, and start FetchCourseStructureTask. That task
 * loads chapters into UserController and refreshes the visible fragment. Sync-setting service
 * calls, a numbered help walkthrough and, on API 21+, a shared-element entry with a circular
 * reveal run alongside.
 */
package com.quanenia.draberen;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanenia.helper.Robohelper;
import com.quanenia.mtservicelib.controller.DatabaseController;
import com.quanenia.mtservicelib.controller.ServiceContoller;
import com.quanenia.mtservicelib.controller.UserController;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.mtservicelib.valueobjects.SubjectVo;
import com.quanenia.roboassessment.testomania.TestomaniaWelcomeActivity;
import com.quanenia.draberen.datamodels.Sample;
import com.quanenia.draberen.helper.MTExceptionHandler;
import com.quanenia.draberen.helper.MediaSharedElementCallback;
import com.quanenia.draberen.learning.fragments.CourseStructure;
import com.quanenia.draberen.learning.fragments.RevisionListFragment;
import com.quanenia.draberen.learning.fragments.SavedVideoListFragment;

import java.util.ArrayList;
import java.util.List;

import lorritra.helpscreen.INextClickListener;
import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

/**
 * Handles its own view clicks, the help overlay's next, skip and checkbox callbacks, and the
 * sync-setting service responses, so each listener passed out below is this activity.
 */
public class CourseStructureFragmentContainer extends AppCompatActivity
        implements View.OnClickListener, INextClickListener, IServiceResponseListener {

    /**
     * Index of the subject tab to select after loading; SubjectTabLoadingTask sets it only when
     * the stored subject code matches a subject, so with no match it keeps its last value (0 on
     * first load).
     */
    private int mSelectedSubjectTabPosition = 0;

    TextView mBackIcon, mTvCourseStructure, mTvAllTest, mTvRevision, mTvCourseStructureTitle,
            mTvAllTestTitle, mTvRevisionTitle, mTvTitle, mTvHelp, mTvSavedVideos, mTvSavedVideosTitle,
            mTvAnimatedIcon;

    /**
     * Current help step, counted from 1; onHelpNextClick advances it and the help icon click
     * resets it to 1.
     */
    int mHelpPosition = 1;
    /**
     * Help steps in walkthrough order; setHelpBuilder maps each value to the view it highlights.
     */
    private int HELP_SYNC = 1, HELP_SUBJECTS = 2, HELP_COURSE_STRUCTURE = 3, HELP_TEST = 4,
            HELP_REVISION_LIST = 5, HELP_SAVEDVIDEO_LIST = 6;

    Button mTestomaniaButton;

    private TabLayout mTabLayoutSubject;
    private ViewPager mViewPager;
    LinearLayout mCourseContainer, mChapterTestContainer, mRevisionContainer, mTabMainContainer, mSavedVideoContainer;

    TextView mTvSync, mTvSyncCount;
    RelativeLayout mSyncContainer, mHeaderContainer, mRevealTopContainer;
    private Dialog mDialog;
    /**
     * Request code for SynchronizeActivity; its return triggers a new sync-setting call in
     * onActivityResult.
     */
    private static final int SYNC_ACTIVITY_RESULT = 1001;

    /**
     * Text colour field of the selected subject's tab tag, passed to CourseStructure.refresh and
     * copied into sample.
     */
    private String mSubjectProgressColor;

    /**
     * Percentage field parsed from the selected tab tag with Float.parseFloat, passed to
     * CourseStructure.refresh.
     */
    private float mSubjectPercentage;
    /**
     * The latest chapter-loading task; each subject change cancels a running one and replaces it,
     * so only the newest load updates the screen.
     */
    private FetchCourseStructureTask mTask;
    /**
     * Filled on the background thread of SubjectTabLoadingTask and then read on the UI thread in
     * its onPostExecute, which is safe because AsyncTask orders the two.
     */
    ArrayList<SubjectVo> mSubjectsList;
    LinearLayout mRevealShowContainer;
    /**
     * Deserialised from the launching Intent's "sample" extra; its colour string drives the
     * reveal, top container and status bar colours, and tab selection overwrites its colour and
     * name.
     */
    Sample sample;
    /**
     * Created only on API 21+ in setupWindowAnimations; selectTab uses it only inside its own API
     * 21 branch.
     */
    MediaSharedElementCallback mSharedElementCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the resource flag is on, the default uncaught-exception handler is replaced for
        // every thread in the process, not just this screen.
        if (getResources().getBoolean(R.bool.is_exception_handler_enabled)) {
            Thread.setDefaultUncaughtExceptionHandler(new MTExceptionHandler(this));
        }
        // initialisation must run before applysettings, because applysettings reads sample for the
        // status bar colour and sample is set in initialisation.
        setContentView(R.layout.course_structure_fragment_container);
        initialisation();

        // Window transitions need API 21, so older devices skip them and initialisation shows the
        // content directly.
        if (Build.VERSION.SDK_INT >= 21) {
            setupWindowAnimations();
        }

        applysettings();
        setListners();
        // Subject loading is delayed and asynchronous, so the adapter is still null right after
        // onCreate; onResume checks for that.
        setupViewPager();
        ApplyOpenSans();
        // Runs last so that mTvSyncCount is already bound when the offline branch sets the badge.
        callSyncSettingService();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setupWindowAnimations() {
        // The callback is registered as the enter shared-element callback; selectTab later passes
        // it the animated icon view.
        mSharedElementCallback = new MediaSharedElementCallback();
        setEnterSharedElementCallback(mSharedElementCallback);

        if (Build.VERSION.SDK_INT >= 19) {

            setupEnterAnimations();
            setupExitAnimations();
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void setupEnterAnimations() {
        // The inflated transition is used for the shared-element entry, and its end starts the
        // reveal.
        Transition transition = TransitionInflater.from(this).inflateTransition(R.transition.changebounds_with_arcmotion);
        if (Build.VERSION.SDK_INT >= 21)
            getWindow().setSharedElementEnterTransition(transition);

        transition.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {
            }

            @TargetApi(21)
            @Override
            public void onTransitionEnd(Transition transition) {
                // The listener removes itself, so the hide-and-reveal sequence runs only on the
                // first time the entry transition ends.
                transition.removeListener(this);
                // The flying icon is hidden once it has landed, and the coloured reveal takes its
                // place.
                hideTarget();
                animateRevealShow();
            }

            @Override
            public void onTransitionCancel(Transition transition) {
            }

            @Override
            public void onTransitionPause(Transition transition) {
            }

            @Override
            public void onTransitionResume(Transition transition) {
            }
        });

    }

    /**
     * Uses GONE, not INVISIBLE, so the icon also stops taking layout space.
     */
    private void hideTarget() {
        mTvAnimatedIcon.setVisibility(View.GONE);
    }

    /**
     * Grows a circle from the centre of the reveal_show layout, with a radius from 0 up to the
     * larger of its width and height. For example, left 0, right 1080, top 0 and bottom 600 give
     * cx 540, cy 300 and a final radius of 1080.
     */
    @TargetApi(21)
    private void animateRevealShow() {
        LinearLayout viewRoot = (LinearLayout)findViewById(R.id.reveal_show);
        int cx = (viewRoot.getLeft() + viewRoot.getRight()) / 2;
        int cy = (viewRoot.getTop() + viewRoot.getBottom()) / 2;
        float finalRadius = Math.max(viewRoot.getWidth(), viewRoot.getHeight());
        Animator anim = ViewAnimationUtils.createCircularReveal(viewRoot,cx,cy,0,finalRadius);
        try {
            // Whitespace is removed before parsing; a null colour or an unparseable string throws,
            // and the catch uses the fixed fallback colour instead.
            viewRoot.setBackgroundColor(Color.parseColor("" + sample.getColor().replaceAll("\\s", "")));
        } catch (Exception e) {
            viewRoot.setBackgroundColor(Color.parseColor("#478fcc"));
        }

        // Duration and interpolator are set before start; the listener is attached right after
        // start, while its end callback is still pending.
        anim.setDuration(getResources().getInteger(R.integer.anim_duration_long));
        anim.setInterpolator(new AccelerateInterpolator());
        anim.start();
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Tab content appears only when the reveal finishes; on pre-21 devices
                // initialisation and selectTab make it visible at once.
                mTabMainContainer.setVisibility(View.VISIBLE);

                try {
                    // The top container gets the same colour as the reveal, with the same fallback
                    // on a bad colour.
                    mRevealTopContainer.setBackgroundColor(Color.parseColor("" + sample.getColor().replaceAll("\\s", "")));
                } catch (Exception e) {
                    mRevealTopContainer.setBackgroundColor(Color.parseColor("#478fcc"));
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void setupExitAnimations() {
        // A Fade serves as the window return transition; its start delay equals its duration, so
        // it waits one medium duration and then fades over another.
        Fade returnTransition = new Fade();
        if (Build.VERSION.SDK_INT >= 21)
            getWindow().setReturnTransition(returnTransition);

        returnTransition.setDuration(getResources().getInteger(R.integer.anim_duration_medium));
        returnTransition.setStartDelay(getResources().getInteger(R.integer.anim_duration_medium));

        returnTransition.addListener(new Transition.TransitionListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onTransitionStart(Transition transition) {
                // Removes itself on first start, so the empty listener is no longer called after
                // that.
                transition.removeListener(this);
            }

            @Override
            public void onTransitionEnd(Transition transition) {

            }

            @Override
            public void onTransitionCancel(Transition transition) {

            }

            @Override
            public void onTransitionPause(Transition transition) {

            }

            @Override
            public void onTransitionResume(Transition transition) {

            }
        });

    }

    /**
     * First records upload status, then refreshes sync settings from the server if online, or else
     * updates the pending-sync badge from the local count.
     */
    private void callSyncSettingService() {
        Robohelper helper = new Robohelper();
        ArrayList<Boolean> studentData = helper.getStudentActivityDataUploadStatus(this);
        // The list needs at least four entries because indexes 0 to 3 are read; a shorter list
        // skips every preference write.
        if (studentData.size() > 3) {
            boolean isactivityUploaded = studentData.get(0);
            boolean isTestScoreUploaded = studentData.get(1);
            boolean isLectureUploaded = studentData.get(2);
            boolean isUploadActivityAgain = studentData.get(3);

            if (isactivityUploaded) {
                // Keys are scoped by user and product; user code "U1" and product "P1" give
                // "U1_P1_pref_key_activity_upload_diff", set to 1.
                MTPreferenceUtils.putInt(String.format("%1$s_%2$s_pref_key_activity_upload_diff", Utility.getUserCode(this), Utility.getProductCode(this)), 1, this);
            }
            if (isTestScoreUploaded) {
                MTPreferenceUtils.putInt(String.format("%1$s_%2$s_pref_key_test_score_upload_diff", Utility.getUserCode(this), Utility.getProductCode(this)), 1, this);
            }
            if (isLectureUploaded) {
                MTPreferenceUtils.putInt(String.format("%1$s_%2$s_pref_key_lecture_upload_diff", Utility.getUserCode(this), Utility.getProductCode(this)), 1, this);
            }
            if (isUploadActivityAgain) {
                MTPreferenceUtils.putInt(String.format("%1$s_%2$s_pref_key_activity_upload_diff", Utility.getUserCode(this), Utility.getProductCode(this)), 1, this);
            }
        }

        if (Utility.isNetworkConnectionAvailable(this)) {
            // The API root comes from the stored preference and falls back to the resource URL;
            // the user and product codes are formatted into the sync-config path.
            String url = MTPreferenceUtils.getString("pref_api_root_url", getResources().getString(R.string.service_url_root), this) + String.format(getResources().getString(R.string.service_url_user_sync_config), Utility.getUserCode(this), Utility.getProductCode(this));
            // The response returns through requestCompleted with USER_GET_SYNC_SETTING, which
            // stores the settings and then updates the badge.
            ServiceContoller.getInstance(this).getServiceAdapter().getServiceData(url, MTConstants.SERVICETYPES.USER_GET_SYNC_SETTING, this);
        } else {
            // The badge shows only for a positive count; zero or a negative count hides it.
            if (Utility.getSyncCount(this) > 0) {
                mTvSyncCount.setVisibility(View.VISIBLE);
                mTvSyncCount.setText(String.valueOf(Utility.getSyncCount(this)));
            } else {
                mTvSyncCount.setVisibility(View.GONE);
            }
        }
    }

    private void initialisation() {
        // Every launch starts in the course-structure section, whatever section was chosen before.
        UserController.getInstance(this).setSelectedTab(MTConstants.RoboCurriuculumSelectedTab.COURSE_STRUCTURE);
        mBackIcon = (TextView) findViewById(R.id.backbutton);
        // The string passed to applyRoboTypface is drawn as an icon glyph in the Robo typeface,
        // with default colour arguments.
        Utility.applyRoboTypface(this, mBackIcon, "~", -1, 0, -1);
        mTvCourseStructure = (TextView) findViewById(R.id.txtCourse);
        mTvAllTest = (TextView) findViewById(R.id.txtTest);
        mTabMainContainer = (LinearLayout) findViewById(R.id.rltTabContainer);
        mTvRevision = (TextView) findViewById(R.id.txtRevision);
        mViewPager = (ViewPager) findViewById(R.id.viewpager_performance);
        mTabLayoutSubject = (TabLayout) findViewById(R.id.tabs_subjects_performance);
        mTestomaniaButton = (Button) findViewById(R.id.btndynamictest);
        mTvTitle = (TextView) findViewById(R.id.txtTypeTitle);
        mTvHelp = (TextView) findViewById(R.id.txt_help);

        mCourseContainer = (LinearLayout) findViewById(R.id.course_container);
        mChapterTestContainer = (LinearLayout) findViewById(R.id.chapter_test_container);
        mRevisionContainer = (LinearLayout) findViewById(R.id.revision_container);

        mTvCourseStructureTitle = (TextView) findViewById(R.id.txtCourseTitle);
        mTvAllTestTitle = (TextView) findViewById(R.id.txtChapterTestTitle);
        mTvRevisionTitle = (TextView) findViewById(R.id.txtRevisionTitle);



        mTvSavedVideos = (TextView) findViewById(R.id.tv_icon_savedvideo);
        mTvSavedVideosTitle = (TextView) findViewById(R.id.tv_title_savedvideo);
        mSavedVideoContainer = (LinearLayout) findViewById(R.id.savedvideo_container);

        // Tab_Selected and Tab_UnSelected match these container tags against section label
        // resources, so the layout tags must equal those labels.
        Tab_Selected(mCourseContainer.getTag().toString());
        Tab_UnSelected(mChapterTestContainer.getTag().toString());
        Tab_UnSelected(mRevisionContainer.getTag().toString());
        Tab_UnSelected(mSavedVideoContainer.getTag().toString());

        mTvSync = (TextView) findViewById(R.id.txt_sync);
        Utility.applyRoboTypface(this, mTvSync, "S", -1, 0, -1);
        Utility.applyRoboTypface(this, mTvHelp, "\u0169", -1, 0, -1);

        // Help starts automatically unless a previous skip or checkbox turned the preference off;
        // it defaults to on.
        boolean showHelp = MTPreferenceUtils.getBoolean("pref_key_is_help_show_curriculum", true, this);
        if (showHelp) {
            setHelpBuilder();
        }

        mTvSyncCount = (TextView) findViewById(R.id.txt_sync_count);
        mSyncContainer = (RelativeLayout) findViewById(R.id.sync_container);
        mTvSyncCount.setBackground(Utility.getCircularBorder(getResources().getColor(R.color.performance_header_color), 0, 0));
        // The action-bar sync shows a progress dialog and uses the ACTIONBAR service type. A
        // success then opens SynchronizeActivity, and an error only dismisses the dialog.
        mSyncContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.isNetworkConnectionAvailable(CourseStructureFragmentContainer.this)) {
                    Utility.showProgressDialog(getString(R.string.please_wait), CourseStructureFragmentContainer.this);
                    String url = MTPreferenceUtils.getString("pref_api_root_url", getResources().getString(R.string.service_url_root), CourseStructureFragmentContainer.this) + String.format(getResources().getString(R.string.service_url_user_sync_config), Utility.getUserCode(CourseStructureFragmentContainer.this), Utility.getProductCode(CourseStructureFragmentContainer.this));
                    ServiceContoller.getInstance(CourseStructureFragmentContainer.this).getServiceAdapter().getServiceData(url, MTConstants.SERVICETYPES.USER_GET_SYNC_SETTING_ACTIONBAR, CourseStructureFragmentContainer.this);
                } else {
                    Utility.showToast(CourseStructureFragmentContainer.this, getResources().getString(R.string.al_no_internet_msg), Toast.LENGTH_LONG, Gravity.CENTER);
                }
            }
        });

        mHeaderContainer = (RelativeLayout) findViewById(R.id.header_container);
        mTvAnimatedIcon = (TextView) findViewById(R.id.txtAnimationIcon);

        mRevealTopContainer = (RelativeLayout) findViewById(R.id.revealShowContainer);
        mRevealShowContainer = (LinearLayout) findViewById(R.id.reveal_show);

        // getExtras must not be null here, so the launching Intent has to carry the "sample"
        // extra.
        sample = (Sample) getIntent().getExtras().getSerializable("sample");
        if (Build.VERSION.SDK_INT >= 21) {
            // The animated icon's transition name is the stored subject code, the same naming used
            // for the subject tab views.
            String subjectCode = MTPreferenceUtils.getString("pref_key_course_structure_subject_code", "", this);
            mTvAnimatedIcon.setTransitionName("" + subjectCode);
            try {
                // The icon shows sample's name as a glyph, coloured with sample's colour or the
                // fallback colour when parsing fails.
                Utility.applyRoboTypface(this, mTvAnimatedIcon, sample.getName(), Color.parseColor("" + sample.getColor().replaceAll("\\s", "")), 0, -1);
            } catch (Exception e) {
                Utility.applyRoboTypface(this, mTvAnimatedIcon, sample.getName(), Color.parseColor("#478fcc"), 0, -1);

            }
        } else {
            // Without transitions, the tab content shows at once, the reveal layer is set to
            // colour 0 (fully transparent), and only the top container takes the subject colour.
            mTabMainContainer.setVisibility(View.VISIBLE);
            mRevealShowContainer.setBackgroundColor(0);
            try {
                mRevealTopContainer.setBackgroundColor(Color.parseColor("" + sample.getColor().replaceAll("\\s", "")));
            } catch (Exception e) {
                mRevealTopContainer.setBackgroundColor(Color.parseColor("#478fcc"));
            }


        }


    }

    private void ApplyOpenSans() {
        Utility.applyOpenSansTypface(this, mTestomaniaButton, getString(R.string.opensans_regular_2));
    }

    /**
     * Called on create and on every section switch; each call builds a fresh adapter and fragments
     * after a 600 ms delay posted on the header view.
     */
    private void setupViewPager() {
        mHeaderContainer.postDelayed(new Runnable() {
            @Override
            public void run() {

                new SubjectTabLoadingTask().execute();

            }
        }, 600);

    }

    /**
     * Maps mHelpPosition to the highlighted view, title and description; every step except sync
     * uses shape 1. A position outside 1 to 6 passes a null view and empty strings.
     */
    private void setHelpBuilder() {
        boolean showHelp = MTPreferenceUtils.getBoolean("pref_key_is_help_show_curriculum", true, CourseStructureFragmentContainer.this);

        View view = null;
        String content = "", title = "";
        String btnText = "Next";
        int shape = 0;
        boolean isRoundRect = false;

        if (mHelpPosition == HELP_SYNC) {
            view = mTvSync;
            title = getResources().getString(R.string.sync);
            content = getResources().getString(R.string.sync_desc);
        } else if(mHelpPosition == HELP_SUBJECTS) {
            view = mTabLayoutSubject;
            title = getResources().getString(R.string.subjects);
            content = getResources().getString(R.string.subjects_desc);
            shape = 1;
        } else if (mHelpPosition == HELP_COURSE_STRUCTURE) {
            view = mCourseContainer;
            title = getResources().getString(R.string.course_structure);
            content = getResources().getString(R.string.course_structure_desc);
            shape = 1;
        } else if (mHelpPosition == HELP_TEST) {
            view = mChapterTestContainer;
            title = getResources().getString(R.string.test);
            content = getResources().getString(R.string.test_desc);
            shape = 1;
        } else if (mHelpPosition == HELP_REVISION_LIST) {
            view = mRevisionContainer;
            title = getResources().getString(R.string.revision_list);
            content = getResources().getString(R.string.revision_list_desc);
            shape = 1;
        } else if (mHelpPosition == HELP_SAVEDVIDEO_LIST) {
            view = mSavedVideoContainer;
            title = getResources().getString(R.string.help_saved_lecture_title);
            content = getResources().getString(R.string.help_saved_lecture_desc);
            shape = 1;
        }
        // The help builder reports back through this activity's INextClickListener methods and
        // also receives the stored skip-all flag.
        Utility.setHelpBuilder(CourseStructureFragmentContainer.this, view, title, btnText, content, isRoundRect, showHelp, shape, CourseStructureFragmentContainer.this, MTPreferenceUtils.getBoolean("pref_key_is_help_skip_show_curriculum", false, this));
    }

    @Override
    public void onHelpNextClick(boolean isAllSkip) {
        // Skip-all stores the skip flag and turns the curriculum help preference off, so help will
        // not start again on later launches.
        if (isAllSkip) {
            MTPreferenceUtils.putBoolean("pref_key_is_help_skip_show_curriculum", true, CourseStructureFragmentContainer.this);
            boolean showHelp = MTPreferenceUtils.getBoolean("pref_key_is_help_show_curriculum", true, CourseStructureFragmentContainer.this);
            if (showHelp) {
                MTPreferenceUtils.putBoolean("pref_key_is_help_show_curriculum", false, CourseStructureFragmentContainer.this);
            }
        }
        mHelpPosition += 1;
        // Offline products stop at the revision-list step, and online products also show the
        // saved-video step.
        if (!Utility.isProductOnline(CourseStructureFragmentContainer.this)){
            if (mHelpPosition != 0) {
                if (mHelpPosition <= HELP_REVISION_LIST){
                    setHelpBuilder();
                }
            }

            // After the last activity step, the walkthrough moves to the current page's own help,
            // but only if that page is a CourseStructure.
            if (mHelpPosition == HELP_REVISION_LIST + 1) {
                // The instanceof check is needed because revision and saved-video sections fill
                // the adapter with other fragment types.
                if (((CourseStructureFragmentContainer.ViewPagerAdapter) mViewPager.getAdapter()).getItem(mTabLayoutSubject.getSelectedTabPosition()) instanceof CourseStructure) {
                    ((CourseStructure) ((CourseStructureFragmentContainer.ViewPagerAdapter) mViewPager.getAdapter()).getItem(mTabLayoutSubject.getSelectedTabPosition())).setHelpBuilder();
                }
            }
        }else{
            if (mHelpPosition != 0) {
                if (mHelpPosition <= HELP_SAVEDVIDEO_LIST){
                    setHelpBuilder();
                }
            }

            // Online example: at step 6, next makes the position 7, which has no step of its own
            // here, so the help moves to the CourseStructure page.
            if (mHelpPosition == HELP_SAVEDVIDEO_LIST + 1) {
                if (((CourseStructureFragmentContainer.ViewPagerAdapter) mViewPager.getAdapter()).getItem(mTabLayoutSubject.getSelectedTabPosition()) instanceof CourseStructure) {
                    ((CourseStructure) ((CourseStructureFragmentContainer.ViewPagerAdapter) mViewPager.getAdapter()).getItem(mTabLayoutSubject.getSelectedTabPosition())).setHelpBuilder();
                }
            }
        }

    }

    @Override
    public void onCheckBoxCheckChange(boolean check) {
        // A checked box means the user does not want the help again, so the show preference is
        // stored as the inverse of the checkbox.
        if (check) {
            MTPreferenceUtils.putBoolean("pref_key_is_help_show_curriculum", false, CourseStructureFragmentContainer.this);
        } else {
            MTPreferenceUtils.putBoolean("pref_key_is_help_show_curriculum", true, CourseStructureFragmentContainer.this);
        }
    }

    @Override
    public void onSkipClick() {
        // Skipping turns off automatic help but does not set the skip-all flag.
        MTPreferenceUtils.putBoolean("pref_key_is_help_show_curriculum", false, CourseStructureFragmentContainer.this);
    }

    @Override
    public void requestCompleted(IServiceResponse response) {
        MTConstants.SERVICETYPES tag = response.getRequestTagName();
        // Both sync variants save the response message the same way; other tags are ignored.
        switch (tag) {
            case USER_GET_SYNC_SETTING:
            case USER_GET_SYNC_SETTING_ACTIONBAR:
                new DoDataSavingTask(tag).execute(response.getMessage());
                break;
        }
    }

    @Override
    public void requestErrorOccured(IServiceResponse response) {
        MTConstants.SERVICETYPES tag = response.getRequestTagName();
        switch (tag) {
            // Only the action-bar variant opened a progress dialog, so only that variant needs to
            // dismiss it.
            case USER_GET_SYNC_SETTING_ACTIONBAR:
                Utility.dismissDialog();
                break;
        }
    }

    /**
     * Saves the sync-setting response through Robohelper on a background thread, then updates the
     * UI according to which request produced it.
     */
    public class DoDataSavingTask extends AsyncTask<String, Void, Object> {
        MTConstants.SERVICETYPES mServiecType;

        public DoDataSavingTask(MTConstants.SERVICETYPES type) {
            mServiecType = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(String... params) {
            Robohelper helper = new Robohelper();
            switch (mServiecType) {
                case USER_GET_SYNC_SETTING:
                case USER_GET_SYNC_SETTING_ACTIONBAR:
                    // params[0] is the service response message passed in by requestCompleted.
                    helper.setSyncSetting(params[0], CourseStructureFragmentContainer.this);
                    break;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object obj) {
            switch (mServiecType) {
                case USER_GET_SYNC_SETTING:
                    // The automatic sync only refreshes the badge, shown for a positive count and
                    // hidden otherwise.
                    if (Utility.getSyncCount(CourseStructureFragmentContainer.this) > 0) {
                        mTvSyncCount.setVisibility(View.VISIBLE);
                        mTvSyncCount.setText(String.valueOf(Utility.getSyncCount(CourseStructureFragmentContainer.this)));
                    } else {
                        mTvSyncCount.setVisibility(View.GONE);
                    }
                    break;
                case USER_GET_SYNC_SETTING_ACTIONBAR:
                    // The manual sync closes its dialog and opens SynchronizeActivity for a
                    // result, which onActivityResult uses to run the sync call again.
                    Utility.dismissDialog();
                    Intent synIntent = new Intent(CourseStructureFragmentContainer.this, SynchronizeActivity.class);
                    startActivityForResult(synIntent, SYNC_ACTIVITY_RESULT);
                    break;
            }
        }
    }

    /**
     * The pager adapter keeps the fragment instances it was given in parallel lists, so the
     * activity can cast getItem results and call methods on the fragments directly.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Index i of the fragment list and the title list always belong to the same page, because
         * addFragment appends to both.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            // Underscores in titles become spaces; callers already do the same, so applying it
            // twice changes nothing.
            if (title.contains("_")) {
                title = title.replace("_", " ");
            }
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

    }

    /**
     * Loads the product's subject list in the background, finds the stored subject, then builds
     * the pager, subject tabs and tab tags on the UI thread.
     */
    public class SubjectTabLoadingTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The stored subject XML defaults to an empty string when missing and is passed as-is
            // to the course database query.
            String subjectXmlItemList = MTPreferenceUtils.getString("pref_uservo_productvo_subjectList", "", CourseStructureFragmentContainer.this);

            mSubjectsList = DatabaseController.getInstance(CourseStructureFragmentContainer.this).getCourseDBManager(Utility.getProductDatabaseName(CourseStructureFragmentContainer.this), false).getSubjectList(subjectXmlItemList, Utility.getUserCode(CourseStructureFragmentContainer.this), false);
            int count = 0;
            String selectedSubjectCode = MTPreferenceUtils.getString("pref_key_course_structure_subject_code", "", CourseStructureFragmentContainer.this);
            // The first subject whose code equals the stored code wins; with no match,
            // mSelectedSubjectTabPosition keeps its earlier value.
            for (int k = 0; k < mSubjectsList.size(); k++) {
                if (selectedSubjectCode.equals(mSubjectsList.get(k).getSubjectCode())) {
                    count = k;
                    mSelectedSubjectTabPosition = count;
                    break;
                }
            }
            return count;
        }

        @Override
        protected void onPostExecute(Integer count) {
            ViewPagerAdapter adapter = new ViewPagerAdapter(getFragmentManager());
            // Course structure and chapter test both use CourseStructure pages; each subject gets
            // a new fragment, with its display name as the tab title.
            if (UserController.getInstance(CourseStructureFragmentContainer.this).getSelectedTab() == MTConstants.RoboCurriuculumSelectedTab.COURSE_STRUCTURE ||
                    UserController.getInstance(CourseStructureFragmentContainer.this).getSelectedTab() == MTConstants.RoboCurriuculumSelectedTab.CHAPTER_TEST) {
                for (int i = 0; i < mSubjectsList.size(); i++) {
                    TextView textView = new TextView(CourseStructureFragmentContainer.this);
                    if (Build.VERSION.SDK_INT >= 21) {
                        textView.setTransitionName("" + mSubjectsList.get(i).getSubjectCode());
                    }
                    String subTitle = mSubjectsList.get(i).getSubjectDisplayName();
                    if(mSubjectsList.get(i).getSubjectDisplayName().contains("_")){
                        subTitle = mSubjectsList.get(i).getSubjectDisplayName().replace("_", " ");
                    }
                    adapter.addFragment(new CourseStructure(), subTitle);
                }
            } else if (UserController.getInstance(CourseStructureFragmentContainer.this).getSelectedTab() == MTConstants.RoboCurriuculumSelectedTab.REVISION_LIST) {
                for (int i = 0; i < mSubjectsList.size(); i++) {
                    String subTitle = mSubjectsList.get(i).getSubjectDisplayName();
                    if(mSubjectsList.get(i).getSubjectDisplayName().contains("_")){
                        subTitle = mSubjectsList.get(i).getSubjectDisplayName().replace("_", " ");
                    }
                    adapter.addFragment(new RevisionListFragment(), subTitle);
                }
            } else if (UserController.getInstance(CourseStructureFragmentContainer.this).getSelectedTab() == MTConstants.RoboCurriuculumSelectedTab.SAVEDVIDEO_LIST) {
                for (int i = 0; i < mSubjectsList.size(); i++) {
                    String subTitle = mSubjectsList.get(i).getSubjectDisplayName();
                    if(mSubjectsList.get(i).getSubjectDisplayName().contains("_")){
                        subTitle = mSubjectsList.get(i).getSubjectDisplayName().replace("_", " ");
                    }
                    adapter.addFragment(new SavedVideoListFragment(), subTitle);
                }
            }

            mViewPager.setAdapter(adapter);
            // setupWithViewPager builds one tab per adapter page in order, so tab i corresponds to
            // mSubjectsList entry i.
            mTabLayoutSubject.setupWithViewPager(mViewPager);

            String mSubIcon = "";
            for (int i = 0; i < mSubjectsList.size(); i++) {
                // A subject without icon text falls back to a fixed glyph, so the fifth tag field
                // is never empty.
                if (TextUtils.isEmpty(mSubjectsList.get(i).getmSubjectIconText())) {
                    mSubIcon = "\u00b1";
                } else {
                    mSubIcon = mSubjectsList.get(i).getmSubjectIconText();
                }
                // Tag format is code,textColor,name,percentage,icon, for example
                // "S1,#336699,Physics,42.5,P". The parsers split on commas and read by index, so
                // no field may contain a comma.
                mTabLayoutSubject.getTabAt(i).setTag(mSubjectsList.get(i).getSubjectCode() + "," + mSubjectsList.get(i).getSubjectTextColor() + "," + mSubjectsList.get(i).getSubjectName() + "," + mSubjectsList.get(i).getPercentageCovered() + "," + mSubIcon);
            }
            // The TabLayout's first child is the strip of tab views; the typeface is applied to it
            // here with no tab highlighted.
            ViewGroup vg = (ViewGroup) mTabLayoutSubject.getChildAt(0);
            if (vg != null)
                Utility.setTabsTypface(CourseStructureFragmentContainer.this, vg, false, 0);

            // Selection and the first chapter load run only after the tabs and their tags exist.
            setTabSelectedListener();
        }
    }

    /**
     * Selects the stored subject tab, loads its course structure and listens for subject tab changes.
     */
    private void setTabSelectedListener() {

        // With no subjects there are no tabs, so nothing is selected and no chapter load starts.
        if (mTabLayoutSubject != null && mTabLayoutSubject.getTabCount() > 0) {
            TabLayout.Tab tab = mTabLayoutSubject.getTabAt(mSelectedSubjectTabPosition);
            // On the first load, this activity's tab listener is not attached yet, so this select
            // does not trigger selectTab; the load below is started explicitly.
            tab.select();
            ViewGroup vg = (ViewGroup) mTabLayoutSubject.getChildAt(0);
            if (vg != null)
                Utility.setTabsTypface(CourseStructureFragmentContainer.this, vg, true, mSelectedSubjectTabPosition);
            // The percentage field must be numeric, or Float.parseFloat throws
            // NumberFormatException.
            String[] tagArray = tab.getTag().toString().split(",");
            final String subjectCode = tagArray[0];
            mSubjectProgressColor = tagArray[1];
            final String subjectName = tagArray[2];
            mSubjectPercentage = Float.parseFloat(tagArray[3]);

            // Copying the subject colour and icon into sample makes later reveals and colour
            // fallbacks use the selected subject.
            sample.setColor(mSubjectProgressColor);
            sample.setName(tagArray[4]);
            // A non-null task means an earlier load ran, as on a section switch. The subject
            // preferences are rewritten before the new task reads the subject code, and on first
            // load they already hold the matched subject.
            if (mTask != null) {
                String subjectDisplayName = tab.getText().toString();
                MTPreferenceUtils.putString("pref_key_course_structure_subject_name", subjectName, this);
                MTPreferenceUtils.putString("pref_key_course_structure_subject_code", subjectCode, this);
                MTPreferenceUtils.putString("pref_key_course_structure_subject_color", mSubjectProgressColor, this);
                MTPreferenceUtils.putString("pref_key_course_structure_subject_display_name", subjectDisplayName, this);

                // cancel(true) stops a running load from reaching onPostExecute, so its dialog is
                // dismissed here instead.
                if (mTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                    mTask.cancel(true);
                    Utility.dismissDialog();
                }
                mTask = null;
            }

            // FetchCourseStructureTask reads the stored subject code, so it must start after the
            // preference writes above.
            mTask = new FetchCourseStructureTask();
            mTask.execute();

            mTabLayoutSubject.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    selectTab(tab);
                }

                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                private void selectTab(TabLayout.Tab tab) {
                    // Untagged tabs are ignored; tags are set for each subject tab in
                    // SubjectTabLoadingTask.onPostExecute.
                    if (tab.getTag() != null) {
                        // Remembering the position lets the highlight follow the newly selected
                        // tab.
                        mSelectedSubjectTabPosition = tab.getPosition();
                        ViewGroup vg = (ViewGroup) mTabLayoutSubject.getChildAt(0);
                        if (vg != null)
                            Utility.setTabsTypface(CourseStructureFragmentContainer.this, vg, true, mSelectedSubjectTabPosition);
                        String[] tagArray = tab.getTag().toString().split(",");
                        String subjectCode = tagArray[0];
                        mSubjectProgressColor = tagArray[1];
                        String subjectName = tagArray[2];
                        mSubjectPercentage = Float.parseFloat(tagArray[3]);
                        String subjectDisplayName = tab.getText().toString();
                        // All four subject preferences are stored before the new load starts,
                        // because the load reads the subject code from preferences.
                        MTPreferenceUtils.putString("pref_key_course_structure_subject_name", subjectName, CourseStructureFragmentContainer.this);
                        MTPreferenceUtils.putString("pref_key_course_structure_subject_code", subjectCode, CourseStructureFragmentContainer.this);
                        MTPreferenceUtils.putString("pref_key_course_structure_subject_color", mSubjectProgressColor, CourseStructureFragmentContainer.this);
                        MTPreferenceUtils.putString("pref_key_course_structure_subject_display_name", subjectDisplayName, CourseStructureFragmentContainer.this);

                        // sample is updated first because the icon, reveal and status bar below
                        // all read its colour and name.
                        sample.setColor(mSubjectProgressColor);
                        sample.setName(tagArray[4]);

                        if (Build.VERSION.SDK_INT >= 21) {

                            mTvAnimatedIcon.setTransitionName("" + subjectCode);
                            try {
                                Utility.applyRoboTypface(CourseStructureFragmentContainer.this, mTvAnimatedIcon, sample.getName(), Color.parseColor("" + sample.getColor().replaceAll("\\s", "")), 0, -1);
                            } catch (Exception e) {
                                Utility.applyRoboTypface(CourseStructureFragmentContainer.this, mTvAnimatedIcon, sample.getName(), Color.parseColor("#478fcc"), 0, -1);

                            }

                            // The shared-element callback is given the re-themed icon view, and
                            // then the reveal plays again in the new subject colour.
                            mSharedElementCallback.setSharedElementViews(mTvAnimatedIcon);

                            animateRevealShow();
                            Window window = getWindow();
                            try {
                                // The status bar follows the subject colour, or the fallback
                                // colour when parsing fails.
                                window.setStatusBarColor(Color.parseColor("" + sample.getColor().replaceAll("\\s", "")));
                            } catch (Exception e) {
                                window.setStatusBarColor(Color.parseColor("#478fcc"));
                            }
                        } else {

                            // Pre-21 devices get the same recolouring without the reveal
                            // animation.
                            mTabMainContainer.setVisibility(View.VISIBLE);
                            mRevealShowContainer.setBackgroundColor(0);

                            try {
                                mRevealTopContainer.setBackgroundColor(Color.parseColor("" + sample.getColor().replaceAll("\\s", "")));
                            } catch (Exception e) {
                                mRevealTopContainer.setBackgroundColor(Color.parseColor("#478fcc"));
                            }

                        }

                        //Cancelling prev task if any and creating new one
                        if (mTask != null) {
                            if (mTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                                mTask.cancel(true);
                                Utility.dismissDialog();
                            }
                            mTask = null;
                        }

                        mTask = new FetchCourseStructureTask();
                        mTask.execute();
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                public void onTabReselected(TabLayout.Tab tab) {
                    // Only reselecting position 0 loads it, after which the listener is replaced
                    // by one that ignores reselection, so later reselections do nothing.
                    if (tab.getPosition() == 0) {
                        selectTab(tab);
                        mTabLayoutSubject.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                            @Override
                            public void onTabSelected(TabLayout.Tab tab) {
                                selectTab(tab);
                            }

                            @Override
                            public void onTabUnselected(TabLayout.Tab tab) {

                            }

                            @Override
                            public void onTabReselected(TabLayout.Tab tab) {

                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Shows a progress dialog, loads the chapter list for the stored subject into UserController
     * in the background, then re-highlights the current section and refreshes the visible page.
     */
    private class FetchCourseStructureTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is dismissed in onPostExecute, or by the code that cancels this task,
            // because a cancelled task never reaches onPostExecute.
            Utility.showProgressDialog(getResources()
                    .getString(R.string.al_please_wait), CourseStructureFragmentContainer.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // An empty stored subject code is passed unchanged to the chapter query.
            String productDBName = Utility.getProductDatabaseName(CourseStructureFragmentContainer.this);
            UserController
                    .getInstance(CourseStructureFragmentContainer.this)
                    .setChapterList(
                            DatabaseController
                                    .getInstance(
                                            CourseStructureFragmentContainer.this)
                                    .getCourseDBManager(productDBName, false)
                                    .getChapterList(
                                            Utility.getUserCode(CourseStructureFragmentContainer.this),
                                            MTPreferenceUtils.getString(
                                                    "pref_key_course_structure_subject_code",
                                                    "", CourseStructureFragmentContainer.this)));

            return null;
        }

        @Override
        protected void onPostExecute(Void avoid) {
            super.onPostExecute(avoid);
            // The dialog closes before the fragment refresh, so a refresh that throws does not
            // leave it open.
            Utility.dismissDialog();

            if (UserController.getInstance(CourseStructureFragmentContainer.this).getSelectedTab() == MTConstants.RoboCurriuculumSelectedTab.REVISION_LIST) {
                UserController.getInstance(CourseStructureFragmentContainer.this).setSelectedTab(MTConstants.RoboCurriuculumSelectedTab.REVISION_LIST);
                Tab_UnSelected(mCourseContainer.getTag().toString());
                Tab_UnSelected(mChapterTestContainer.getTag().toString());
                Tab_UnSelected(mSavedVideoContainer.getTag().toString());
                Tab_Selected(mRevisionContainer.getTag().toString());
                // The refresh runs only if the selected page really is a RevisionListFragment,
                // which guards against an adapter built for another section.
                if (((ViewPagerAdapter) mViewPager.getAdapter()).getItem(mTabLayoutSubject.getSelectedTabPosition()) instanceof RevisionListFragment) {
                    ((RevisionListFragment) ((ViewPagerAdapter) mViewPager.getAdapter()).getItem(mTabLayoutSubject.getSelectedTabPosition())).refresh(true, false, 0);
                }
            }else if (UserController.getInstance(CourseStructureFragmentContainer.this).getSelectedTab() == MTConstants.RoboCurriuculumSelectedTab.SAVEDVIDEO_LIST) {
                UserController.getInstance(CourseStructureFragmentContainer.this).setSelectedTab(MTConstants.RoboCurriuculumSelectedTab.SAVEDVIDEO_LIST);
                Tab_UnSelected(mCourseContainer.getTag().toString());
                Tab_UnSelected(mChapterTestContainer.getTag().toString());
                Tab_UnSelected(mRevisionContainer.getTag().toString());
                Tab_Selected(mSavedVideoContainer.getTag().toString());
                // Saved-video pages are refreshed the same way, with only the instanceof guard.
                if (((ViewPagerAdapter) mViewPager.getAdapter()).getItem(mTabLayoutSubject.getSelectedTabPosition()) instanceof SavedVideoListFragment) {
                    ((SavedVideoListFragment) ((ViewPagerAdapter) mViewPager.getAdapter()).getItem(mTabLayoutSubject.getSelectedTabPosition())).refresh(false,0);
                }
            }else {
                if (UserController.getInstance(CourseStructureFragmentContainer.this).getSelectedTab() == MTConstants.RoboCurriuculumSelectedTab.COURSE_STRUCTURE) {
                    // Returning to course structure clears the stored module code before the page
                    // refreshes.
                    MTPreferenceUtils.putString("pref_key_selected_module_code", "", CourseStructureFragmentContainer.this);
                    UserController.getInstance(CourseStructureFragmentContainer.this).setSelectedTab(MTConstants.RoboCurriuculumSelectedTab.COURSE_STRUCTURE);
                    Tab_Selected(mCourseContainer.getTag().toString());
                    Tab_UnSelected(mChapterTestContainer.getTag().toString());
                    Tab_UnSelected(mRevisionContainer.getTag().toString());
                    Tab_UnSelected(mSavedVideoContainer.getTag().toString());
                } else if (UserController.getInstance(CourseStructureFragmentContainer.this).getSelectedTab() == MTConstants.RoboCurriuculumSelectedTab.CHAPTER_TEST) {
                    UserController.getInstance(CourseStructureFragmentContainer.this).setSelectedTab(MTConstants.RoboCurriuculumSelectedTab.CHAPTER_TEST);
                    Tab_UnSelected(mCourseContainer.getTag().toString());
                    Tab_Selected(mChapterTestContainer.getTag().toString());
                    Tab_UnSelected(mRevisionContainer.getTag().toString());
                    Tab_UnSelected(mSavedVideoContainer.getTag().toString());
                }
                // Course-structure and chapter-test pages refresh with the subject colour and
                // percentage parsed from the selected tab tag.
                if (((CourseStructureFragmentContainer.ViewPagerAdapter) mViewPager.getAdapter()).getItem(mTabLayoutSubject.getSelectedTabPosition()) instanceof CourseStructure) {
                    ((CourseStructure) ((CourseStructureFragmentContainer.ViewPagerAdapter) mViewPager.getAdapter()).getItem(mTabLayoutSubject.getSelectedTabPosition())).refresh(false, "", mSubjectProgressColor, mSubjectPercentage);
                }
            }

        }
    }

    /**
     * Compares the given label case-insensitively with the four section label resources. The
     * matching section gets its selected colours and icon, and its label becomes the header title;
     * an unmatched label does nothing.
     */
    private void Tab_Selected(String state) {
        if (state.equalsIgnoreCase(getResources().getString(
                R.string.course_structure))) {
            Utility.applyRoboTypface(this, mTvCourseStructure, "\u0106", getResources().getColor(R.color.curriculum_tab_selected_text_color), 0, -1);
            mCourseContainer.setBackgroundColor(getResources().getColor(R.color.curriculum_tab_selected));
            mTvTitle.setText(mCourseContainer.getTag().toString());
            mTvCourseStructureTitle.setTextColor(getResources().getColor(R.color.curriculum_tab_selected_text_color));
        } else if (state
                .equalsIgnoreCase(getResources().getString(R.string.all_test))) {
            Utility.applyRoboTypface(this, mTvAllTest, "A", getResources().getColor(R.color.curriculum_tab_selected_text_color), 0, -1);
            mChapterTestContainer.setBackgroundColor(getResources().getColor(R.color.curriculum_tab_selected));
            mTvTitle.setText(mChapterTestContainer.getTag().toString());
            mTvAllTestTitle.setTextColor(getResources().getColor(R.color.curriculum_tab_selected_text_color));
        } else if (state.equalsIgnoreCase(getResources().getString(R.string.my_revision_list))) {
            Utility.applyRoboTypface(this, mTvRevision, "\u017c", getResources().getColor(R.color.curriculum_tab_selected_text_color), 0, -1);
            mRevisionContainer.setBackgroundColor(getResources().getColor(R.color.curriculum_tab_selected));
            mTvTitle.setText(mRevisionContainer.getTag().toString());
            mTvRevisionTitle.setTextColor(getResources().getColor(R.color.curriculum_tab_selected_text_color));
        } else if (state.equalsIgnoreCase(getResources().getString(R.string.help_saved_lecture_title))) {
            Utility.applyRoboTypface(this, mTvSavedVideos, "\u01a0", getResources().getColor(R.color.curriculum_tab_selected_text_color), 0, -1);
            mSavedVideoContainer.setBackgroundColor(getResources().getColor(R.color.curriculum_tab_selected));
            mTvTitle.setText(mSavedVideoContainer.getTag().toString());
            mTvSavedVideosTitle.setTextColor(getResources().getColor(R.color.curriculum_tab_selected_text_color));
        }
    }

    /**
     * The counterpart of Tab_Selected: the matching section's icon and title get the unselected
     * colour and its background turns transparent, while the header title stays unchanged.
     */
    private void Tab_UnSelected(String state) {
        if (state.equalsIgnoreCase(getResources().getString(
                R.string.course_structure))) {
            Utility.applyRoboTypface(this, mTvCourseStructure, "\u0106", getResources().getColor(R.color.curriculum_tab_non_selected), 0, -1);
            mCourseContainer.setBackgroundColor(getResources().getColor(R.color.transparent_bg));
            mTvCourseStructureTitle.setTextColor(getResources().getColor(R.color.curriculum_tab_non_selected));

        } else if (state.equalsIgnoreCase(getResources().getString(
                R.string.all_test))) {
            Utility.applyRoboTypface(this, mTvAllTest, "A", getResources().getColor(R.color.curriculum_tab_non_selected), 0, -1);
            mChapterTestContainer.setBackgroundColor(getResources().getColor(R.color.transparent_bg));
            mTvAllTestTitle.setTextColor(getResources().getColor(R.color.curriculum_tab_non_selected));

        } else if (state.equalsIgnoreCase(getResources().getString(R.string.my_revision_list))) {
            Utility.applyRoboTypface(this, mTvRevision, "\u017c", getResources().getColor(R.color.curriculum_tab_non_selected), 0, -1);
            mRevisionContainer.setBackgroundColor(getResources().getColor(R.color.transparent_bg));
            mTvRevisionTitle.setTextColor(getResources().getColor(R.color.curriculum_tab_non_selected));
        } else if (state.equalsIgnoreCase(getResources().getString(R.string.help_saved_lecture_title))) {
            Utility.applyRoboTypface(this, mTvSavedVideos, "\u01a0", getResources().getColor(R.color.curriculum_tab_non_selected), 0, -1);
            mSavedVideoContainer.setBackgroundColor(getResources().getColor(R.color.transparent_bg));
            mTvSavedVideosTitle.setTextColor(getResources().getColor(R.color.curriculum_tab_non_selected));
        }
    }


    /**
     * Section containers, back, test and help all use this activity's onClick; the sync container
     * has its own listener set in initialisation.
     */
    private void setListners() {
        mBackIcon.setOnClickListener(this);
        mCourseContainer.setOnClickListener(this);
        mChapterTestContainer.setOnClickListener(this);
        mTestomaniaButton.setOnClickListener(this);
        mRevisionContainer.setOnClickListener(this);
        mTvHelp.setOnClickListener(this);
        mSavedVideoContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == mBackIcon) {
            onBackPressed();

        } else if (view == mCourseContainer) {
            if (UserController.getInstance(this).getSelectedTab() != MTConstants.RoboCurriuculumSelectedTab.COURSE_STRUCTURE) {
                // Entering course structure clears the stored module code, as
                // FetchCourseStructureTask also does for that section.
                MTPreferenceUtils.putString("pref_key_selected_module_code", "", this);
                UserController.getInstance(this).setSelectedTab(MTConstants.RoboCurriuculumSelectedTab.COURSE_STRUCTURE);
                Tab_Selected(mCourseContainer.getTag().toString());
                Tab_UnSelected(mChapterTestContainer.getTag().toString());
                Tab_UnSelected(mRevisionContainer.getTag().toString());
                Tab_UnSelected(mSavedVideoContainer.getTag().toString());
                setupViewPager();
            }

        } else if (view == mChapterTestContainer) {
            if (UserController.getInstance(this).getSelectedTab() != MTConstants.RoboCurriuculumSelectedTab.CHAPTER_TEST) {
                UserController.getInstance(this).setSelectedTab(MTConstants.RoboCurriuculumSelectedTab.CHAPTER_TEST);
                Tab_UnSelected(mCourseContainer.getTag().toString());
                Tab_Selected(mChapterTestContainer.getTag().toString());
                Tab_UnSelected(mRevisionContainer.getTag().toString());
                Tab_UnSelected(mSavedVideoContainer.getTag().toString());
                setupViewPager();
            }

        } else if (view == mRevisionContainer) {
            if (UserController.getInstance(this).getSelectedTab() != MTConstants.RoboCurriuculumSelectedTab.REVISION_LIST) {
                UserController.getInstance(this).setSelectedTab(MTConstants.RoboCurriuculumSelectedTab.REVISION_LIST);
                Tab_Selected(mRevisionContainer.getTag().toString());
                Tab_UnSelected(mCourseContainer.getTag().toString());
                Tab_UnSelected(mChapterTestContainer.getTag().toString());
                Tab_UnSelected(mSavedVideoContainer.getTag().toString());
                setupViewPager();
            }

        } else if (view == mSavedVideoContainer) {
            if (UserController.getInstance(this).getSelectedTab() != MTConstants.RoboCurriuculumSelectedTab.SAVEDVIDEO_LIST) {
                UserController.getInstance(this).setSelectedTab(MTConstants.RoboCurriuculumSelectedTab.SAVEDVIDEO_LIST);
                Tab_Selected(mSavedVideoContainer.getTag().toString());
                Tab_UnSelected(mCourseContainer.getTag().toString());
                Tab_UnSelected(mChapterTestContainer.getTag().toString());
                Tab_UnSelected(mRevisionContainer.getTag().toString());
                setupViewPager();
            }

        } else if (view == mTestomaniaButton) {
            // The test type preference is written before launching, so TestomaniaWelcomeActivity
            // can read it on start.
            MTPreferenceUtils.putString("pref_key_test_type", MTConstants.SwitchToTest.TESTOMANIA.toString(), this);
            startActivity(new Intent(this, TestomaniaWelcomeActivity.class));
        } else if (view == mTvHelp) {
            // The help icon turns help back on and restarts the walkthrough from the sync step.
            MTPreferenceUtils.putBoolean("pref_key_is_help_show_curriculum", true, CourseStructureFragmentContainer.this);
            mHelpPosition = 1;
            setHelpBuilder();
        }

    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity, or the caller
        // would not receive the page position.
        setResult();
        super.onBackPressed();
    }

    private void applysettings() {
        // Phones are fixed to sensor portrait; tablets use portrait when a portrait lock is set
        // and landscape otherwise.
        if (Utility.IsScreenTypeMobile(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            if (Utility.checkIfPortraitLocked(this)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }

        Window window = getWindow();
        if (!this.getResources().getBoolean(R.bool.is_debug_enabled)) {
            // FLAG_SECURE is applied unless the debug flag is set, and it blocks screenshots and
            // screen recording of this window.
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Drawing system bar backgrounds is required for setStatusBarColor to apply, so
        // translucency is cleared first.
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            try {
                window.setStatusBarColor(Color.parseColor("" + sample.getColor().replaceAll("\\s", "")));
            } catch (Exception e) {
                window.setStatusBarColor(Color.parseColor("#478fcc"));
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mViewPager.getAdapter() == null) {
            return;
        }
        // The first three branches cast the current page to CourseStructure, so they expect the
        // course-structure or chapter-test section.
        if (MTPreferenceUtils.getBoolean("pref_key_video_completed", false, this)) {
            MTPreferenceUtils.putBoolean("pref_key_video_completed", false, this);
            ((CourseStructure) ((ViewPagerAdapter) mViewPager.getAdapter()).getItem(mTabLayoutSubject.getSelectedTabPosition())).updateList(MTPreferenceUtils.getString("pref_key_selected_module_code", "", this));
        } else if (MTPreferenceUtils.getBoolean("pref_key_video_state_changed", false, this)) {
            MTPreferenceUtils.putBoolean("pref_key_video_state_changed", false, this);
            String moduleCode = MTPreferenceUtils.getString("pref_key_selected_module_code", "", this);
            if (!moduleCode.isEmpty()) {
                // The per-module video state key is "<moduleCode>_pref_key_video_state" and
                // defaults to -1; an empty module code skips the update.
                int state = MTPreferenceUtils.getInt(String.format("%1$s_pref_key_video_state", moduleCode), -1, this);
                ((CourseStructure) ((ViewPagerAdapter) mViewPager.getAdapter()).getItem(mTabLayoutSubject.getSelectedTabPosition())).updateList(state, moduleCode);
            }
        } else if (MTPreferenceUtils.getBoolean("pref_key_refresh_chapter", false, this)) {
            MTPreferenceUtils.putBoolean("pref_key_refresh_chapter", false, this);
            ((CourseStructure) ((ViewPagerAdapter) mViewPager.getAdapter()).getItem(mTabLayoutSubject.getSelectedTabPosition())).updateList("");
        }
        else if (MTPreferenceUtils.getBoolean("pref_key_refresh_screen", false, this)) {
            // A full refresh syncs again and restarts the chapter load, replacing any running task
            // as tab selection does.
            MTPreferenceUtils.putBoolean("pref_key_refresh_screen", false, this);
            callSyncSettingService();
            if (mTask != null) {
                if (mTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                    mTask.cancel(true);
                    Utility.dismissDialog();
                }
                mTask = null;
            }

            mTask = new FetchCourseStructureTask();
            mTask.execute();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1887) {
            if (resultCode == RESULT_OK) {
                long totalDuration = data.getExtras().getLong("totalDuration");
                if (UserController.getInstance(this).getSelectedTab() == MTConstants.RoboCurriuculumSelectedTab.REVISION_LIST) {
                    ((RevisionListFragment) ((ViewPagerAdapter) mViewPager.getAdapter()).getItem(mTabLayoutSubject.getSelectedTabPosition())).refresh(true, true, totalDuration);
                } else if (UserController.getInstance(this).getSelectedTab() == MTConstants.RoboCurriuculumSelectedTab.SAVEDVIDEO_LIST) {
                    ((SavedVideoListFragment) ((ViewPagerAdapter) mViewPager.getAdapter()).getItem(mTabLayoutSubject.getSelectedTabPosition())).refresh(true, totalDuration);
                }
            }
        }else if (requestCode == SYNC_ACTIVITY_RESULT) {
            // Returning from SynchronizeActivity fetches sync settings again, which updates the
            // badge when online.
            callSyncSettingService();
        }
    }

    @Override
    protected void onDestroy() {
        // Any progress dialog shown by a task or by the manual sync is dismissed before the
        // activity is destroyed.
        Utility.dismissDialog();
        super.onDestroy();
    }

    @Override
    public void finishAfterTransition() {
        // The shared-element exit reports the same result as the back button.
        setResult();
        super.finishAfterTransition();
    }

    private void setResult() {
        // Reports the pager's current page index to the caller under the "position" extra.
        int pos = mViewPager.getCurrentItem();
        if (this.getResources().getBoolean(R.bool.is_debug_enabled))
            Log.d("SAN", "position2-->" + pos);
        Intent resultIntent = new Intent();
        resultIntent.putExtra("position", pos);
        setResult(RESULT_OK, resultIntent);
    }
}
