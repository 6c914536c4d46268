/*
 * Drives the curriculum screen for one subject: a horizontal subject strip, five tabs and a header
 * that opens with a circular reveal in the subject colour. onCreate binds the views, then a
 * delayed background load picks the stored subject and starts FetchCourseStructureTask, which puts
 * the chapter list into the shared UserController and calls the registered
 * FragmentRefreshListener. The selected tab lives in UserController, while subject, chapter and
 * tab-lock state live in preferences, and the fragments read both. Player results and video
 * callbacks update the in-memory chapter tree or refresh the tab's fragment, and sync settings
 * flow through DoDataSavingTask.
 */
package com.quanenia.draberen.learning;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.quanenia.helper.Robohelper;
import com.quanenia.mtservicelib.controller.DatabaseController;
import com.quanenia.mtservicelib.controller.ServiceContoller;
import com.quanenia.mtservicelib.controller.UserController;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.mtservicelib.valueobjects.ChapterVo;
import com.quanenia.mtservicelib.valueobjects.ModuleVo;
import com.quanenia.mtservicelib.valueobjects.ProductContentDetailVo;
import com.quanenia.mtservicelib.valueobjects.SubTopicVo;
import com.quanenia.mtservicelib.valueobjects.SubjectVo;
import com.quanenia.mtservicelib.valueobjects.TopicVo;
import com.quanenia.roboassessment.testomania.TestomaniaWelcomeActivity;
import com.quanenia.draberen.R;
import com.quanenia.draberen.SynchronizeActivity;
import com.quanenia.draberen.circularslider.FeatureSlideDialog;
import com.quanenia.draberen.datamodels.Sample;
import com.quanenia.draberen.helper.MTExceptionHandler;
import com.quanenia.draberen.helper.MediaSharedElementCallback;
import com.quanenia.draberen.interfaces.ISubjectHeaderClickListner;
import com.quanenia.draberen.learning.adapters.SubjectHeaderTabAdapter;
import com.quanenia.draberen.learning.fragments.ChapterTestTab;
import com.quanenia.draberen.learning.fragments.CourseStructure;
import com.quanenia.draberen.learning.fragments.CourseStructureTab;
import com.quanenia.draberen.learning.fragments.RevisionListFragment;
import com.quanenia.draberen.learning.fragments.SavedVideoListFragment;
import com.quanenia.draberen.learning.fragments.Subjectwise_Study_Notes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import lorritra.WebViewActivity;
import lorritra.helpscreen.INextClickListener;
import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;
import lorritra.sparkButton.SparkButton;

/**
 * RoboCurriculumActivity contains the curriculum list
 * Helps the user to go to any activity
 */

public class RoboCurriculumActivity extends YouTubeBaseActivity implements View.OnClickListener,
        CourseStructure.OnCourseStudyNotesFragmentInteraction, CourseStructureTab.IVideoCompletedListner, ISubjectHeaderClickListner, INextClickListener {

    /**
     * Receives one analytics entry in onCreate, keyed by the page name, whose value is a label
     * with a formatted timestamp.
     */
    Map<String, Object> eventValue = new HashMap<>();
    TextView mBackIcon, mTvSpnDropDown, mTvCourseStructure, mTvNotes, mTvAllTest, mTvRevision, mTvDownloads, mTvSync, mTvSyncCount, mTvHelp;
    TextView mTitle, mTvAnimatedIcon;
    Button mDynamicTestButton;
    LinearLayout mTabMainContainer;
    Sample sample;
    /**
     * Step ids for the help tour. onHelpNextClick walks them in numeric order: sync, course
     * structure, test, revision list, saved lectures, then subjects. Step 7 is not listed here;
     * reaching it hands the tour to the CourseStructure fragment.
     */
    private final int HELP_SYNC = 1, HELP_COURSE_STRUCTURE = 2, HELP_TEST = 3, HELP_REVISION_LIST = 4, HELP_SAVED_LECTURES = 5, HELP_SUBJECTS = 6;
    /**
     * The help step currently shown. It starts at HELP_SYNC, only grows in onHelpNextClick, and
     * the help icon sets it back to HELP_SYNC.
     */
    int mHelpPosition = 1;
    LinearLayout mCurriculumFragmentContainer, mRevisionFragmentContainer, mSavedVideoFragmentContainer;
    LinearLayout mLnrCourseStructureContainer, mLnrAllTestContainer, mLnrRevisionContainer, mLnrNOtesContainer, mLnrDownloadContainer;
    RelativeLayout mRevealTopContainer, mHeaderContainer;
    protected RecyclerView mRecyclerView_Tab;
    protected SubjectHeaderTabAdapter mAdapter_tab;
    LinearLayout mRevealShowContainer;
    /**
     * Request code used when SynchronizeActivity is opened from DoDataSavingTask. When that screen
     * returns, onActivityResult calls callSyncSettingService again so the sync badge reflects the
     * new state.
     */
    private final int SYNC_ACTIVITY_RESULT = 0;
    /**
     * Holds the most recently started chapter-list load. It is reassigned on every reload: after
     * the subject list loads, on a subject tab click, and in onResume when a refresh is flagged.
     */
    private FetchCourseStructureTask mTask;
    /**
     * Text colour string of the selected subject, taken from SubjectVo. Whitespace is stripped
     * before parsing. It stays null until the delayed subject load finds a match, and every parse
     * is wrapped so a null or bad value falls back to a fixed colour.
     */
    private String mSubjectColor;
    /**
     * Coverage percentage of the selected subject. It is 0 until a match is found and is passed
     * with the colour to FragmentRefreshListener.onTabSelected.
     */
    private float mPercentage;
    /**
     * Set by a fragment through the setter below. onClick and FetchCourseStructureTask call it
     * without a null check, so a listener must be registered before a course, test or notes tab
     * switch or a chapter load completes for those tabs.
     */
    private FragmentRefreshListener fragmentRefreshListener;
    /**
     * Static, so the latest created activity instance overwrites it. It is assigned in
     * initialisation and its clicks open the reward dialog through onClick.
     */
    public static SparkButton mCoinContainer;
    /*
    * container for sync
    * */
    RelativeLayout mSyncContainer;

    /**
     * Subjects in strip order. It is filled on a background thread inside the delayed task in
     * initialisation, and onTabClick later indexes it by the adapter position the user clicked.
     */
    ArrayList<SubjectVo> mSubjectsList;

    public FragmentRefreshListener getFragmentRefreshListener() {
        return fragmentRefreshListener;
    }

    /**
     * The fragment that shows the course or test content is expected to register itself here so
     * tab switches can tell it the subject colour and percentage.
     */
    public void setFragmentRefreshListener(FragmentRefreshListener fragmentRefreshListener) {
        this.fragmentRefreshListener = fragmentRefreshListener;
    }

    /**
     * Created only on API 21 and later in setupWindowAnimations. onTabClick reuses it to point the
     * shared element at the re-themed icon view.
     */
    private MediaSharedElementCallback mSharedElementCallback;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        // The calls below run in a fixed order. The layout must be set before initialisation finds
        // views, setListners needs those views, and callSyncSettingService comes last because its
        // offline branch writes to mTvSyncCount, which initialisation binds.
        super.onCreate(savedInstanceState);

        // Replaces the process-wide default handler when the resource flag is on. It is installed
        // before any other setup so that crashes during initialisation also reach
        // MTExceptionHandler.
        if (getResources().getBoolean(R.bool.is_exception_handler_enabled))
            Thread.setDefaultUncaughtExceptionHandler(new MTExceptionHandler(RoboCurriculumActivity.this));

        setContentView(R.layout.activity_robo_curriculum);

        initialisation();
        applysettings();
        setListners();
        ApplyOpenSans();
        callSyncSettingService();

        /*
        * For Analytics
        * At Creating
        * */
        String date = new SimpleDateFormat("dd-MM-yyy hh:mm aa").format(new Date());
        // Stores a single view event with the formatted creation time in eventValue.
        eventValue.put("RoboCurriculam", "View RoboCurriculam Page from - " + date);


        // Shared-element and reveal animations exist only from API 21. Older devices get the
        // static header set up in the else branch of initialisation.
        if (Build.VERSION.SDK_INT >= 21) {
            setupWindowAnimations();
        }
    }

    /**
     * Responsible for reveal animation
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setupWindowAnimations() {

        // Registered as the enter shared-element callback so onTabClick can later change which
        // view it reports as the shared element.
        mSharedElementCallback = new MediaSharedElementCallback();
        setEnterSharedElementCallback(mSharedElementCallback);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) setupEnterAnimations();
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setupEnterAnimations() {

        // The change-bounds transition inflated from resources becomes the window's shared-element
        // enter transition. The header reveal is chained to its end below.
        Transition enterTransition = TransitionInflater.from(this).inflateTransition(R.transition.changebounds_with_arcmotion);

        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setSharedElementEnterTransition(enterTransition);
        }

        // When the shared element lands, the listener detaches itself so later runs of the same
        // transition do not replay the reveal. It then hides the flying icon and starts the
        // circular reveal, so the reveal always follows the icon move.
        enterTransition.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionEnd(Transition transition) {
                transition.removeListener(this);
                hideTarget();
                animateRevealShow();
            }

            @Override
            public void onTransitionStart(Transition transition) {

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
     * Hides the icon that acted as the shared element, so only the revealed header remains once it
     * has served the transition.
     */
    private void hideTarget() {
        mTvAnimatedIcon.setVisibility(View.GONE);
    }

    /**
     * Animates reveal of the circluar form
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void animateRevealShow() {
        // The reveal is centred on the view's layout bounds. For example, left 0, right 1080, top
        // 0 and bottom 600 give cx 540, cy 300 and a final radius of max(1080, 600) = 1080, which
        // is more than the 617-pixel half-diagonal and so reaches every corner.
        LinearLayout viewRoot = (LinearLayout) findViewById(R.id.reveal_show);
        int cx = (viewRoot.getLeft() + viewRoot.getRight()) / 2;
        int cy = (viewRoot.getTop() + viewRoot.getBottom()) / 2;

        float finalRadius = Math.max(viewRoot.getWidth(), viewRoot.getHeight());
        Animator anim = ViewAnimationUtils.createCircularReveal(viewRoot, cx, cy, 0, finalRadius);

        // The header is made visible before the animation starts so it appears as the circle grows
        // instead of after it.
        mHeaderContainer.setVisibility(View.VISIBLE);

        // The subject colour comes from sample with whitespace removed. A null colour or an
        // unparsable string throws, and the catch applies the fixed fallback colour.
        try {
            viewRoot.setBackgroundColor(Color.parseColor(sample.getColor().replaceAll("\\s", "")));
        } catch (Exception e) {
            viewRoot.setBackgroundColor(Color.parseColor("#478fcc"));
        }

        // The duration comes from an integer resource, so it can be tuned without code changes.
        anim.setDuration(getResources().getInteger(R.integer.anim_duration_long));

        /**
         * This gives smooth animation
         */
        anim.setInterpolator(new AccelerateInterpolator());
        // The listener is attached after start(). Only the end callback does work, and it still
        // fires because the animation finishes later on the UI thread.
        anim.start();
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                try {
                    // Once the circle covers the view, the top container is painted the same
                    // colour so the header keeps it after the reveal view is reused.
                    mRevealTopContainer.setBackgroundColor(Color.parseColor(sample.getColor().replaceAll("\\s", "")));
                } catch (Exception e) {
                    mRevealTopContainer.setBackgroundColor(Color.parseColor("#478fcc"));
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Builds a fade return transition whose start delay equals its duration. With a 300 ms medium
     * duration, for example, the fade runs from 300 ms to 600 ms after exit starts. Its listener
     * detaches itself as soon as the transition starts.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setupExitAnimations() {
        Fade returnFade = new Fade();

        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setReturnTransition(returnFade);
        }
        returnFade.setDuration(getResources().getInteger(R.integer.anim_duration_medium));
        returnFade.setStartDelay(getResources().getInteger(R.integer.anim_duration_medium));
        returnFade.addListener(new Transition.TransitionListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onTransitionStart(Transition transition) {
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
     * Reverse of the reveal: the circle shrinks from the view's width down to 0 around its centre.
     * The view is set INVISIBLE only when the animation ends, so it keeps its layout space.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void animateRevealHide(final View viewRoot) {
        int cx = (viewRoot.getLeft() + viewRoot.getRight()) / 2;
        int cy = (viewRoot.getTop() + viewRoot.getBottom()) / 2;

        float initialRadius = viewRoot.getWidth();
        Animator anim = ViewAnimationUtils.createCircularReveal(viewRoot, cx, cy, initialRadius, 0);

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                viewRoot.setVisibility(View.INVISIBLE);

            }
        });
        anim.setDuration(getResources().getInteger(R.integer.anim_duration_medium));
        anim.start();
    }

    /**
     * UDF that will automatically call the sevice to fetch sync setting
     */
    private void callSyncSettingService() {
        // The upload-status list must hold at least four flags, otherwise the preference writes
        // are skipped. Each true flag stores 1 under a key built from user and product code; with
        // user "U1" and product "P9" the second flag writes
        // "U1_P9_pref_key_test_score_upload_diff".
        ArrayList<Boolean> list = new Robohelper().getStudentActivityDataUploadStatus(RoboCurriculumActivity.this);
        if (list.size() > 3) {
            boolean StudentActivityViewSavingStatus = list.get(0);
            boolean TestScoreSavingStatus = list.get(1);
            boolean ContentPlayStatus = list.get(2);
            boolean ExtraActivityDataSavingStatus = list.get(3);
            if (StudentActivityViewSavingStatus)
                MTPreferenceUtils.putInt(String.format("%1$s_%2$s_pref_key_activity_upload_diff", Utility.getUserCode(RoboCurriculumActivity.this), Utility.getProductCode(RoboCurriculumActivity.this)), 1, RoboCurriculumActivity.this);
            if (TestScoreSavingStatus)
                MTPreferenceUtils.putInt(String.format("%1$s_%2$s_pref_key_test_score_upload_diff", Utility.getUserCode(RoboCurriculumActivity.this), Utility.getProductCode(RoboCurriculumActivity.this)), 1, RoboCurriculumActivity.this);
            if (ContentPlayStatus)
                MTPreferenceUtils.putInt(String.format("%1$s_%2$s_pref_key_lecture_upload_diff", Utility.getUserCode(RoboCurriculumActivity.this), Utility.getProductCode(RoboCurriculumActivity.this)), 1, RoboCurriculumActivity.this);
            if (ExtraActivityDataSavingStatus)
                MTPreferenceUtils.putInt(String.format("%1$s_%2$s_pref_key_activity_upload_diff", Utility.getUserCode(RoboCurriculumActivity.this), Utility.getProductCode(RoboCurriculumActivity.this)), 1, RoboCurriculumActivity.this);
        }
        // Online, the badge is updated only after the fetched settings are saved in
        // DoDataSavingTask, and an error leaves it unchanged. Offline, the badge is drawn straight
        // from the stored sync count.
        if (Utility.isNetworkConnectionAvailable(RoboCurriculumActivity.this)) {
            String apiRootUrl = MTPreferenceUtils.getString("pref_api_root_url", getResources().getString(R.string.service_url_root), RoboCurriculumActivity.this);
            // The root address can be overridden through the "pref_api_root_url" preference,
            // otherwise the resource default applies. The path resource is formatted with the user
            // code and then the product code.
            String serviceUrl = apiRootUrl + String.format(getResources().getString(R.string.service_url_user_sync_config), Utility.getUserCode(RoboCurriculumActivity.this), Utility.getProductCode(RoboCurriculumActivity.this));
            ServiceContoller.getInstance(RoboCurriculumActivity.this).getServiceAdapter().getServiceData(serviceUrl, MTConstants.SERVICETYPES.USER_GET_SYNC_SETTING, new IServiceResponseListener() {
                @Override
                public void requestCompleted(IServiceResponse response) {
                    // Saving the response runs in an AsyncTask so that parsing and storage stay
                    // off the UI thread. The badge is refreshed in its onPostExecute.
                    DoDataSavingTask saveTask = new DoDataSavingTask(MTConstants.SERVICETYPES.USER_GET_SYNC_SETTING);
                    saveTask.execute(response.getMessage());
                }

                @Override
                public void requestErrorOccured(IServiceResponse response) {
                }
            });
        } else {
            // The badge is shown only for a positive count. Zero hides it and takes no space.
            if (Utility.getSyncCount(RoboCurriculumActivity.this) > 0) {
                mTvSyncCount.setVisibility(View.VISIBLE);
                mTvSyncCount.setText(String.valueOf(Utility.getSyncCount(RoboCurriculumActivity.this)));
            } else {
                mTvSyncCount.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The result is set before finishing so the caller receives the selected subject position. On
     * API 21 and later, finishAfterTransition is overridden and sets it again, and the fragment
     * cleanup runs after the finish request.
     */
    @Override
    public void onBackPressed() {
        setResult();
        if (Build.VERSION.SDK_INT >= 21) {
            finishAfterTransition();
        } else {
            finish();
        }
        removeAllFragment();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initialisation() {

        // Every launch resets the shared selected tab to course structure. The tab styling and
        // container visibility further down assume this value.
        UserController.getInstance(RoboCurriculumActivity.this).setSelectedTab(MTConstants.RoboCurriuculumSelectedTab.COURSE_STRUCTURE);
        mBackIcon = (TextView) findViewById(R.id.robo_curriculum_tv_backbutton);
        mDynamicTestButton = (Button) findViewById(R.id.btndynamictest);
        mTitle = (TextView) findViewById(R.id.title);
        mTvSpnDropDown = (TextView) findViewById(R.id.robo_curriculum_tv_subjects_dropdown);
        mTabMainContainer = (LinearLayout) findViewById(R.id.rltTabContainer);

        mTvHelp = (TextView) findViewById(R.id.txt_help);
        // The help, back and dropdown icons are glyphs drawn in the robo icon typeface through
        // Utility.applyRoboTypface.
        Utility.applyRoboTypface(RoboCurriculumActivity.this, mTvHelp, "\u0169", -1, Typeface.NORMAL, -1);
        mCoinContainer = (SparkButton) findViewById(R.id.img_coin_container);

        Utility.applyRoboTypface(RoboCurriculumActivity.this, mBackIcon, "~", -1, Typeface.NORMAL, -1);

        Utility.applyRoboTypface(RoboCurriculumActivity.this, mTvSpnDropDown, "\u00bf", -1, Typeface.NORMAL, -1);

        //Initialized tabs of the activity
        mTvCourseStructure = (TextView) findViewById(R.id.txtCourse);
        mTvAllTest = (TextView) findViewById(R.id.txtTest);
        mTvNotes = (TextView) findViewById(R.id.txtNotes);
        mTvRevision = (TextView) findViewById(R.id.txtRevision);
        mTvDownloads = (TextView) findViewById(R.id.txtDownloads);

        mLnrCourseStructureContainer = (LinearLayout) findViewById(R.id.lnrTabCourse);
        mLnrAllTestContainer = (LinearLayout) findViewById(R.id.lnrTabTest);
        mLnrNOtesContainer = (LinearLayout) findViewById(R.id.lnrTabNotes);
        mLnrRevisionContainer = (LinearLayout) findViewById(R.id.lnrTabRevision);
        mLnrDownloadContainer = (LinearLayout) findViewById(R.id.lnrTabDownloads);

        mHeaderContainer = (RelativeLayout) findViewById(R.id.header_container);
        mTvAnimatedIcon = (TextView) findViewById(R.id.txtAnimationIcon);
        mRevealTopContainer = (RelativeLayout) findViewById(R.id.revealShowContainer);
        mRevealShowContainer = (LinearLayout) findViewById(R.id.reveal_show);
        // The launching intent must carry a serialized Sample under "sample". Missing extras throw
        // here, and a null sample makes every later colour parse fall back.
        sample = (Sample) getIntent().getExtras().getSerializable("sample");
        // On API 21 and later the icon's transition name is set to the stored subject code so it
        // pairs with the shared element of the previous screen. Older devices skip the animation
        // and show the coloured header directly over a transparent reveal container.
        if (Build.VERSION.SDK_INT >= 21) {

            /**
             * setting transitionname for the sample
             * this is responsible for transition between two view
             */
            String subjectCode = MTPreferenceUtils.getString("pref_key_course_structure_subject_code", "", RoboCurriculumActivity.this);
            mTvAnimatedIcon.setTransitionName(subjectCode);
            try {
                // The icon text is the sample's name drawn in the icon typeface and tinted with
                // the subject colour. A bad or missing colour is caught and the fixed fallback
                // tint is used.
                Utility.applyRoboTypface(RoboCurriculumActivity.this, mTvAnimatedIcon, sample.getName(), Color.parseColor(sample.getColor().replaceAll("\\s", "")), Typeface.NORMAL, -1);
            } catch (Exception e) {
                Utility.applyRoboTypface(RoboCurriculumActivity.this, mTvAnimatedIcon, sample.getName(), Color.parseColor("#478fcc"), Typeface.NORMAL, -1);
            }
        } else {
            try {
                mRevealTopContainer.setBackgroundColor(Color.parseColor(sample.getColor().replaceAll("\\s", "")));
            } catch (Exception e) {
                mRevealTopContainer.setBackgroundColor(Color.parseColor("#478fcc"));
            }
            mTvAnimatedIcon.setVisibility(View.GONE);
            mHeaderContainer.setVisibility(View.VISIBLE);
            mRevealShowContainer.setBackgroundColor(Color.TRANSPARENT);
        }
        //Render fragments of different tabs in different container
        mCurriculumFragmentContainer = (LinearLayout) findViewById(R.id.curriculum_fragments_container);
        mRevisionFragmentContainer = (LinearLayout) findViewById(R.id.revision_fragment_container);
        mSavedVideoFragmentContainer = (LinearLayout) findViewById(R.id.savedvideo_fragment_container);
        mCurriculumFragmentContainer.setVisibility(View.VISIBLE);
        mRevisionFragmentContainer.setVisibility(View.GONE);
        mSavedVideoFragmentContainer.setVisibility(View.GONE);

        // The initial styling matches the COURSE_STRUCTURE tab stored in UserController above.
        Tab_Selected(mTvCourseStructure);
        Tab_UnSelected(mTvAllTest);
        Tab_UnSelected(mTvNotes);
        Tab_UnSelected(mTvRevision);
        Tab_UnSelected(mTvDownloads);

        // Online products never show the notes tab. Offline ones hide it only when the subject has
        // neither notes nor question sets.
        if (!Utility.isProductOnline(RoboCurriculumActivity.this))
            Check_Study_notes_tab_visibilty();
        else
            mLnrNOtesContainer.setVisibility(View.GONE);

        /*
        * Initialization of recyclerview for subject tab
        * with horizontal movement
        * */
        mRecyclerView_Tab = (RecyclerView) findViewById(R.id.recyclerView_subject_tab);
        // The strip scrolls horizontally. The adapter gets this activity both as context and as
        // its ISubjectHeaderClickListner, so subject taps arrive in onTabClick.
        mRecyclerView_Tab.setHasFixedSize(true);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(RoboCurriculumActivity.this, LinearLayout.HORIZONTAL, false);
        mRecyclerView_Tab.setLayoutManager(layoutManager);
        mAdapter_tab = new SubjectHeaderTabAdapter(RoboCurriculumActivity.this, RoboCurriculumActivity.this);

        mTvSync = (TextView) findViewById(R.id.txt_sync);
        Utility.applyRoboTypface(RoboCurriculumActivity.this, mTvSync, "S", getResources().getColor(R.color.white), Typeface.NORMAL, -1);

        // The posted runnable runs 600 ms later on the main thread and starts a background load.
        // The strip's data and the chapter fetch therefore always arrive after onCreate returns.
        mHeaderContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                new AsyncTask<Void, Void, Integer>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected Integer doInBackground(Void... params) {
                        // Position stays 0 when the stored subject code matches nothing, including
                        // an empty list. In that case the first tab is highlighted, but
                        // mSubjectColor stays null and mPercentage stays 0.
                        int position = 0;
                        String subjectListJson = MTPreferenceUtils.getString("pref_uservo_productvo_subjectList", "", RoboCurriculumActivity.this);
                        // The subject list is built from JSON cached in preferences through the
                        // product database manager, and it is assigned to the field so onTabClick
                        // can index it later.
                        mSubjectsList = DatabaseController.getInstance(RoboCurriculumActivity.this).getCourseDBManager(Utility.getProductDatabaseName(RoboCurriculumActivity.this), false).getSubjectList(subjectListJson, Utility.getUserCode(RoboCurriculumActivity.this), false);
                        String subjectCode = MTPreferenceUtils.getString("pref_key_course_structure_subject_code", "", RoboCurriculumActivity.this);
                        for (int i = 0; i < mSubjectsList.size(); i++) {
                            if (subjectCode.equals(mSubjectsList.get(i).getSubjectCode())) {
                                position = i;
                                mSubjectColor = mSubjectsList.get(i).getSubjectTextColor();
                                mPercentage = mSubjectsList.get(i).getPercentageCovered();
                                break;
                            }
                        }
                        return position;
                    }

                    @Override
                    protected void onPostExecute(Integer position) {
                        super.onPostExecute(position);
                        // Back on the UI thread the adapter gets its data and selection before it
                        // is attached, and then the strip scrolls to the selected subject.
                        mAdapter_tab.setData(mSubjectsList);
                        mAdapter_tab.setSelectedPosition(position);
                        mRecyclerView_Tab.setAdapter(mAdapter_tab);
                        mRecyclerView_Tab.smoothScrollToPosition(position);

                        // Chapters are loaded only after the subject scan, so mSubjectColor and
                        // mPercentage are set before FetchCourseStructureTask passes them to the
                        // listener.
                        mTask = new FetchCourseStructureTask();
                        mTask.execute();

                        // The help tour starts automatically while the show-help preference is
                        // true, which is its default before the user dismisses or skips it.
                        if (MTPreferenceUtils.getBoolean("pref_key_is_help_show_curriculum", true, RoboCurriculumActivity.this))
                            setHelpBuilder();
                    }
                }.execute();
            }
        }, 600);

        // The badge is bound here, before the posted runnable can run, and before onCreate calls
        // callSyncSettingService, which writes to it.
        mTvSyncCount = (TextView) findViewById(R.id.txt_sync_count);
        mSyncContainer = (RelativeLayout) findViewById(R.id.sync_container);
        mTvSyncCount.setBackground(Utility.getCircularBorder(getResources().getColor(R.color.performance_header_color), 0, 0));

        // A tap on the sync icon shows a progress dialog and fetches settings with the action-bar
        // service type. On success DoDataSavingTask closes the dialog and opens
        // SynchronizeActivity, and on error the dialog is just dismissed. Offline, the tap only
        // shows a toast.
        mSyncContainer.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                if (Utility.isNetworkConnectionAvailable(RoboCurriculumActivity.this)) {
                    Utility.showProgressDialog(getString(R.string.please_wait), RoboCurriculumActivity.this);
                    String apiRootUrl = MTPreferenceUtils.getString("pref_api_root_url", getResources().getString(R.string.service_url_root), RoboCurriculumActivity.this);
                    String serviceUrl = apiRootUrl + String.format(getResources().getString(R.string.service_url_user_sync_config), Utility.getUserCode(RoboCurriculumActivity.this), Utility.getProductCode(RoboCurriculumActivity.this));
                    ServiceContoller.getInstance(RoboCurriculumActivity.this).getServiceAdapter().getServiceData(serviceUrl, MTConstants.SERVICETYPES.USER_GET_SYNC_SETTING_ACTIONBAR, new IServiceResponseListener() {
                        @Override
                        public void requestCompleted(IServiceResponse response) {
                            DoDataSavingTask saveTask = new DoDataSavingTask(MTConstants.SERVICETYPES.USER_GET_SYNC_SETTING_ACTIONBAR);
                            saveTask.execute(response.getMessage());
                        }

                        @Override
                        public void requestErrorOccured(IServiceResponse response) {
                            Utility.dismissDialog();
                        }
                    });
                } else
                    Utility.showToast(RoboCurriculumActivity.this, getResources().getString(R.string.al_no_internet_msg), Toast.LENGTH_LONG, Gravity.CENTER);
            }
        });
    }

    /**
     * Maps mHelpPosition to the view to highlight, its title and description, and a direction
     * flag: 0 for the sync step and 1 for the rest. A position outside 1–6 passes a null view and
     * empty strings. Both help preferences are read fresh on every call.
     */
    private void setHelpBuilder() {
        boolean is_help_show = MTPreferenceUtils.getBoolean("pref_key_is_help_show_curriculum", true, RoboCurriculumActivity.this);
        View view = null;
        String title = "";
        String description = "";
        int direction = 0;
        String next = getResources().getString(R.string.next);
        if (mHelpPosition == HELP_SYNC) {
            view = mTvSync;
            title = getResources().getString(R.string.sync);
            description = getResources().getString(R.string.sync_desc);
        } else if (mHelpPosition == HELP_SUBJECTS) {
            view = mRecyclerView_Tab;
            title = getResources().getString(R.string.subjects);
            description = getResources().getString(R.string.subjects_desc);
            direction = 1;
        } else if (mHelpPosition == HELP_COURSE_STRUCTURE) {
            view = mLnrCourseStructureContainer;
            title = getResources().getString(R.string.course_structure);
            description = getResources().getString(R.string.course_structure_desc);
            direction = 1;
        } else if (mHelpPosition == HELP_TEST) {
            view = mLnrAllTestContainer;
            title = getResources().getString(R.string.test);
            description = getResources().getString(R.string.test_desc);
            direction = 1;
        } else if (mHelpPosition == HELP_REVISION_LIST) {
            view = mLnrRevisionContainer;
            title = getResources().getString(R.string.revision_list);
            description = getResources().getString(R.string.revision_list_desc);
            direction = 1;
        } else if (mHelpPosition == HELP_SAVED_LECTURES) {
            view = mLnrDownloadContainer;
            title = getResources().getString(R.string.help_saved_lecture_title);
            description = getResources().getString(R.string.help_saved_lecture_desc);
            direction = 1;
        }
        boolean is_skip_help_show = MTPreferenceUtils.getBoolean("pref_key_is_help_skip_show_curriculum", false, RoboCurriculumActivity.this);
        Utility.setHelpBuilder(RoboCurriculumActivity.this, view, title, next, description, false, is_help_show, direction, this, is_skip_help_show);
    }

    /**
     * When skip is ticked, the skip preference is set and the show preference cleared, and the
     * step still advances. Online products go 4, 5, 6, 7. Offline products jump from 4 to 6,
     * skipping the saved-lectures step. Steps 1–6 are shown here, and 7 asks the CourseStructure
     * fragment to continue its own tour.
     */
    @Override
    public void onHelpNextClick(boolean isSkipChecked) {
        /*
        * Implemented for Help
        * to move the highlight to the next component based on the semantics of the screen
        * */
        if (isSkipChecked) {
            MTPreferenceUtils.putBoolean("pref_key_is_help_skip_show_curriculum", true, RoboCurriculumActivity.this);
            if (MTPreferenceUtils.getBoolean("pref_key_is_help_show_curriculum", true, RoboCurriculumActivity.this))
                MTPreferenceUtils.putBoolean("pref_key_is_help_show_curriculum", false, RoboCurriculumActivity.this);
        }
        if (mHelpPosition == HELP_REVISION_LIST && !Utility.isProductOnline(RoboCurriculumActivity.this)) {
            mHelpPosition = mHelpPosition + 2;
        } else
            mHelpPosition++;

        if (mHelpPosition != 0 && mHelpPosition <= 6)
            setHelpBuilder();
        if (mHelpPosition == 7) {
            Fragment curriculumFragment = getFragmentManager().findFragmentById(R.id.course_structure_fragment);
            if (curriculumFragment != null && curriculumFragment instanceof CourseStructure) {
                ((CourseStructure) curriculumFragment).setHelpBuilder();
            }
        }
    }

    /**
     * The checkbox is "do not show again": checked turns automatic help off, unchecked turns it
     * back on.
     */
    @Override
    public void onCheckBoxCheckChange(boolean chk) {
        if (chk)
            MTPreferenceUtils.putBoolean("pref_key_is_help_show_curriculum", false, RoboCurriculumActivity.this);
        else
            MTPreferenceUtils.putBoolean("pref_key_is_help_show_curriculum", true, RoboCurriculumActivity.this);
    }

    /**
     * Skipping only turns off the automatic tour. The help icon can still restart it.
     */
    @Override
    public void onSkipClick() {
        MTPreferenceUtils.putBoolean("pref_key_is_help_show_curriculum", false, RoboCurriculumActivity.this);
    }

    /**
     * Both lookups use the stored subject code, and a null or empty result counts as nothing
     * available. This only ever hides the notes tab and is run once from initialisation.
     */
    private void Check_Study_notes_tab_visibilty() {
        String dbPath = Utility.getProductDatabaseName(RoboCurriculumActivity.this);
        ArrayList<ProductContentDetailVo> subjectWiseNotes = DatabaseController.getInstance(RoboCurriculumActivity.this).getCourseDBManager(dbPath, false).getSubjectWiseNotes(MTPreferenceUtils.getString("pref_key_course_structure_subject_code", "", RoboCurriculumActivity.this));
        ArrayList<ProductContentDetailVo> subjectWiseQuestionSets = DatabaseController.getInstance(RoboCurriculumActivity.this).getCourseDBManager(dbPath, false).getSubjectWiseQuestionSets(MTPreferenceUtils.getString("pref_key_course_structure_subject_code", "", RoboCurriculumActivity.this));
        boolean isNotesAvailable = subjectWiseNotes != null && subjectWiseNotes.size() > 0;
        boolean isPapersetsAvailable = subjectWiseQuestionSets != null && subjectWiseQuestionSets.size() > 0;
        if (!isNotesAvailable && !isPapersetsAvailable) {
            mLnrNOtesContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Besides the colour and bold face, this clears the "isVideoAccessServiceCalled" preference
     * every time any tab is styled as selected.
     */
    private void Tab_Selected(TextView textView) {
        textView.setTextColor(getResources().getColor(R.color.robo_cur_subject_tab_selected_color));
        Utility.applyOpenSansTypface(RoboCurriculumActivity.this, textView, getResources().getString(R.string.opensans_bold_3));
        MTPreferenceUtils.putBoolean("isVideoAccessServiceCalled", false, RoboCurriculumActivity.this);

    }

    /**
     * Non-selected tabs get the plain colour and regular face.
     */
    private void Tab_UnSelected(TextView textView) {
        textView.setTextColor(getResources().getColor(R.color.robo_cur_tab_non_selected_text_color));
        Utility.applyOpenSansTypface(RoboCurriculumActivity.this, textView, getResources().getString(R.string.opensans_regular_2));
    }

    /**
     * Runs after initialisation, so it sets the course tab, which Tab_Selected made bold, back to
     * the regular face. Bold returns when FetchCourseStructureTask restyles the tabs. The revision
     * and downloads labels are not touched here.
     */
    private void ApplyOpenSans() {
        Utility.applyOpenSansTypface(RoboCurriculumActivity.this, mTitle, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(RoboCurriculumActivity.this, mDynamicTestButton, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(RoboCurriculumActivity.this, mTvCourseStructure, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(RoboCurriculumActivity.this, mTvAllTest, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(RoboCurriculumActivity.this, mTvNotes, getString(R.string.opensans_regular_2));
    }

    /**
     * Phones are locked to sensor portrait. Tablets follow the portrait-lock setting from Utility
     * and otherwise use sensor landscape.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void applysettings() {

        if (Utility.IsScreenTypeMobile(RoboCurriculumActivity.this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            if (Utility.checkIfPortraitLocked(RoboCurriculumActivity.this)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }

        Window window = getWindow();
        window.setFormat(PixelFormat.TRANSLUCENT);

        // Outside debug builds FLAG_SECURE is set, which blocks screenshots and display on
        // non-secure screens.
        if (!getResources().getBoolean(R.bool.is_debug_enabled)) {
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        // Keeps the screen awake while this activity is in front.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        // The status bar starts in the fixed default colour. Subject selection and
        // callCourseStructureFragment later repaint it with the subject colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window1 = getWindow();
            window1.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window1.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window1.setStatusBarColor(Color.parseColor("#478fcc"));
        }

    }

    /**
     * All of these route into onClick below. The sync container has its own listener set in
     * initialisation.
     */
    private void setListners() {
        mBackIcon.setOnClickListener(this);
        mDynamicTestButton.setOnClickListener(this);
        mLnrCourseStructureContainer.setOnClickListener(this);
        mLnrAllTestContainer.setOnClickListener(this);
        mLnrNOtesContainer.setOnClickListener(this);
        mLnrRevisionContainer.setOnClickListener(this);
        mLnrDownloadContainer.setOnClickListener(this);
        mTvHelp.setOnClickListener(this);
        mCoinContainer.setOnClickListener(this);
    }

    /**
     * Each tab branch compares against the shared selected tab first, so tapping the tab already
     * selected does nothing beyond setting the strip visibility. Course, test and notes notify
     * FragmentRefreshListener, while revision and saved videos build their own fragments in
     * separate containers.
     */
    @Override
    public void onClick(View v) {
        if (v == mBackIcon) {
            onBackPressed();
        } else if (v == mLnrCourseStructureContainer) {
            mRecyclerView_Tab.setVisibility(View.VISIBLE);

            if (UserController.getInstance(RoboCurriculumActivity.this).getSelectedTab() != MTConstants.RoboCurriuculumSelectedTab.COURSE_STRUCTURE) {

                // Going back to course structure clears the stored module code, so no module is
                // preselected when the course list rebuilds.
                MTPreferenceUtils.putString("pref_key_selected_module_code", "", RoboCurriculumActivity.this);
                UserController.getInstance(RoboCurriculumActivity.this).setSelectedTab(MTConstants.RoboCurriuculumSelectedTab.COURSE_STRUCTURE);
                removeAllFragment();
                getFragmentRefreshListener().onTabSelected(mSubjectColor, mPercentage);
                Tab_Selected(mTvCourseStructure);
                Tab_UnSelected(mTvAllTest);
                Tab_UnSelected(mTvNotes);
                Tab_UnSelected(mTvRevision);
                Tab_UnSelected(mTvDownloads);
                mCurriculumFragmentContainer.setVisibility(View.VISIBLE);
                mRevisionFragmentContainer.setVisibility(View.GONE);
                mSavedVideoFragmentContainer.setVisibility(View.GONE);
            }
        } else if (v == mLnrAllTestContainer) {
            mRecyclerView_Tab.setVisibility(View.VISIBLE);

            if (UserController.getInstance(RoboCurriculumActivity.this).getSelectedTab() != MTConstants.RoboCurriuculumSelectedTab.CHAPTER_TEST) {
                UserController.getInstance(RoboCurriculumActivity.this).setSelectedTab(MTConstants.RoboCurriuculumSelectedTab.CHAPTER_TEST);
                removeAllFragment();
                getFragmentRefreshListener().onTabSelected(mSubjectColor, mPercentage);
                Tab_UnSelected(mTvCourseStructure);
                Tab_Selected(mTvAllTest);
                Tab_UnSelected(mTvNotes);
                Tab_UnSelected(mTvRevision);
                Tab_UnSelected(mTvDownloads);
                mCurriculumFragmentContainer.setVisibility(View.VISIBLE);
                mRevisionFragmentContainer.setVisibility(View.GONE);
                mSavedVideoFragmentContainer.setVisibility(View.GONE);
            }
        } else if (v == mLnrRevisionContainer) {
            mRecyclerView_Tab.setVisibility(View.VISIBLE);

            if (UserController.getInstance(RoboCurriculumActivity.this).getSelectedTab() != MTConstants.RoboCurriuculumSelectedTab.REVISION_LIST) {
                UserController.getInstance(RoboCurriculumActivity.this).setSelectedTab(MTConstants.RoboCurriuculumSelectedTab.REVISION_LIST);
                removeAllFragment();
                Tab_Selected(mTvRevision);
                Tab_UnSelected(mTvCourseStructure);
                Tab_UnSelected(mTvAllTest);
                Tab_UnSelected(mTvNotes);
                Tab_UnSelected(mTvDownloads);
                callRevisionFragment();
                mCurriculumFragmentContainer.setVisibility(View.GONE);
                mRevisionFragmentContainer.setVisibility(View.VISIBLE);
                mSavedVideoFragmentContainer.setVisibility(View.GONE);
            }
        } else if (v == mLnrNOtesContainer) {
            // The notes tab hides the subject strip and resets the "bookOpen" preference. Every
            // other tab makes the strip visible again.
            mRecyclerView_Tab.setVisibility(View.GONE);
            MTPreferenceUtils.putBoolean("bookOpen", false, RoboCurriculumActivity.this);

            if (UserController.getInstance(RoboCurriculumActivity.this).getSelectedTab() != MTConstants.RoboCurriuculumSelectedTab.NOTES_PAPER_SETS) {
                UserController.getInstance(RoboCurriculumActivity.this).setSelectedTab(MTConstants.RoboCurriuculumSelectedTab.NOTES_PAPER_SETS);
                removeAllFragment();
                getFragmentRefreshListener().onTabSelected(mSubjectColor, mPercentage);
                Tab_UnSelected(mTvCourseStructure);
                Tab_UnSelected(mTvAllTest);
                Tab_UnSelected(mTvRevision);
                Tab_Selected(mTvNotes);
                Tab_UnSelected(mTvDownloads);
                callStudyNotesFragment();
                mCurriculumFragmentContainer.setVisibility(View.VISIBLE);
                mRevisionFragmentContainer.setVisibility(View.GONE);
                mSavedVideoFragmentContainer.setVisibility(View.GONE);
            }
        } else if (v == mLnrDownloadContainer) {
            mRecyclerView_Tab.setVisibility(View.VISIBLE);

            if (UserController.getInstance(RoboCurriculumActivity.this).getSelectedTab() != MTConstants.RoboCurriuculumSelectedTab.SAVEDVIDEO_LIST) {
                UserController.getInstance(RoboCurriculumActivity.this).setSelectedTab(MTConstants.RoboCurriuculumSelectedTab.SAVEDVIDEO_LIST);
                removeAllFragment();
                Tab_Selected(mTvDownloads);
                Tab_UnSelected(mTvCourseStructure);
                Tab_UnSelected(mTvAllTest);
                Tab_UnSelected(mTvNotes);
                Tab_UnSelected(mTvRevision);
                callSavedVideoFragment();
                mCurriculumFragmentContainer.setVisibility(View.GONE);
                mRevisionFragmentContainer.setVisibility(View.GONE);
                mSavedVideoFragmentContainer.setVisibility(View.VISIBLE);
            }
        } else if (v == mDynamicTestButton) {
            // Debug builds open the local test welcome screen and record the TESTOMANIA test type.
            // Other builds record NORMAL and open a web test after re-authenticating with the
            // stored user name and password.
            if (getResources().getBoolean(R.bool.is_debug_enabled)) {
                Intent intent = new Intent(RoboCurriculumActivity.this, TestomaniaWelcomeActivity.class);
                startActivity(intent);
                MTPreferenceUtils.putString("pref_key_test_type", MTConstants.SwitchToTest.TESTOMANIA.toString(), RoboCurriculumActivity.this);
            } else {
                MTPreferenceUtils.putString("pref_key_test_type", MTConstants.SwitchToTest.NORMAL.toString(), RoboCurriculumActivity.this);
                if (Utility.isNetworkConnectionAvailable(this)) {
                    String username = MTPreferenceUtils.getString("pref_key_user_name", "", RoboCurriculumActivity.this);
                    String password = MTPreferenceUtils.getString("pref_key_user_password", "", RoboCurriculumActivity.this);
                    ServiceContoller.getInstance(RoboCurriculumActivity.this).getServiceAdapter().autheticateUser(username, password, MTConstants.SERVICETYPES.USER_AUTHENTICATION_TOKEN_GENERATION, new IServiceResponseListener() {
                        @Override
                        public void requestCompleted(IServiceResponse response) {
                            Intent intent = new Intent(RoboCurriculumActivity.this, WebViewActivity.class);
                            String token = MTPreferenceUtils.getString("pref_key_user_token", "", RoboCurriculumActivity.this);
                            // Empty course or product codes become "0" before formatting. With
                            // course "" and product "P9", the template receives the token, "0" and
                            // "P9".
                            String coursecode = Utility.getCourseCode(RoboCurriculumActivity.this).isEmpty() ? "0" : Utility.getCourseCode(RoboCurriculumActivity.this);
                            String productcode = Utility.getProductCode(RoboCurriculumActivity.this).isEmpty() ? "0" : Utility.getProductCode(RoboCurriculumActivity.this);
                            // The URL template can be overridden through the
                            // "pref_dynamic_test_url" preference. The token is read after
                            // authentication completes, so it is the value that call stored.
                            String url = String.format(MTPreferenceUtils.getString("pref_dynamic_test_url", RoboCurriculumActivity.this.getResources().getString(R.string.dynamic_test_url), RoboCurriculumActivity.this), token, coursecode, productcode);
                            intent.putExtra("url", url);
                            intent.putExtra("isbackEnabled", false);
                            intent.putExtra("statusbartype", "D");
                            intent.putExtra("showLoader", true);
                            intent.putExtra("showHeader", "");
                            startActivity(intent);
                        }

                        @Override
                        public void requestErrorOccured(IServiceResponse response) {
                            // An error toast appears only when the response carries a non-empty
                            // message, so silent failures show nothing.
                            if (response != null && response.getMessage() != null && !response.getMessage().equals("")) {
                                Utility.showToast(RoboCurriculumActivity.this, response.getMessage(), Toast.LENGTH_SHORT, Gravity.CENTER);
                            }
                        }
                    });
                } else {
                    Utility.showToast(this, getResources().getString(R.string.al_no_internet_msg), Toast.LENGTH_LONG, Gravity.CENTER);
                }
            }
        } else if (v == mTvHelp) {
            // Restarts the tour at the first step. Whether it appears still depends on the
            // show-help preference passed on by setHelpBuilder.
            mHelpPosition = HELP_SYNC;
            setHelpBuilder();
        } else if (v == mCoinContainer) {
            gamificationDialog();
        }
    }

    private void gamificationDialog() {
        // The dialog is built on the decor root view and pinned to the top, offset by the
        // dimension resources.
        ViewGroup root = (ViewGroup) RoboCurriculumActivity.this.getWindow().getDecorView().getRootView();
        final Dialog dialog = Utility.getDialogBox(RoboCurriculumActivity.this, R.layout.gamification_popup, root);
        Window window = dialog.getWindow();

        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.TOP;

        wlp.x = (int) getResources().getDimension(R.dimen.stat_dialog_x_value);
        wlp.y = (int) getResources().getDimension(R.dimen.stat_dialog_y_value);
        window.setAttributes(wlp);

        RelativeLayout container = (RelativeLayout) dialog.findViewById(R.id.gamification_pop_container);
        // A white background with eight equal corner values is drawn around the popup content.
        container.setBackground(Utility.getRectangleBorder(Color.WHITE, new float[]{12, 12, 12, 12, 12, 12, 12, 12}, 1, Color.WHITE));

        WebView webview = (WebView) dialog.findViewById(R.id.webview);
        WebSettings settings = webview.getSettings();

        // JavaScript and DOM storage are turned on for the page, while file access from and
        // through file URLs stays off.
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        webview.setFocusable(true);
        webview.setFocusableInTouchMode(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(false);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.getJavaScriptCanOpenWindowsAutomatically();
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLoadsImagesAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webview.setScrollbarFadingEnabled(false);
        settings.setDefaultTextEncodingName("utf-8");
        // Setting a plain WebViewClient keeps links loading inside this WebView rather than
        // handing them to an external browser.
        webview.setWebViewClient(new WebViewClient());

        // The query carries the user code, the product code and a fixed type value.
        String URL = "http://assessment.example/Student/RewardPoint?uc=" + Utility.getUserCode(RoboCurriculumActivity.this) + "&pd=" + Utility.getProductCode(RoboCurriculumActivity.this) + "&type=m";
        Log.d("san", "loading reward points page");
        // Any exception from loadUrl is only printed, and the dialog stays as it is.
        try {
            webview.loadUrl(URL);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // For request 1002 the loop acts only on the last index. The feature slides therefore open
        // exactly once whenever at least one permission comes back, whether or not it was granted.
        // Any other code goes to the superclass.
        switch (requestCode) {
            case 1002:
                if (permissions != null && permissions.length > 0)
                    for (int i = 0; i < permissions.length; i++) {
                        if (i == (permissions.length - 1)){
                            String[] feature_message = getResources().getStringArray(R.array.feature_list_messages);
                            FeatureSlideDialog dialog = new FeatureSlideDialog(RoboCurriculumActivity.this, R.style.CustomDialogTheme);
                            dialog.setData(feature_message,5);
                            dialog.show();
                        }
                    }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Fragments ask the activity to swap the content pane for a given tab type.
     */
    @Override
    public void onCourseStudyNotesFragmentInteraction(MTConstants.RoboCurriuculumSelectedTab type) {
        callCourseStructureFragment(type);
    }

    /**
     * An existing notes fragment is removed and a new one put in the same transaction, so the
     * notes content is always rebuilt from scratch.
     */
    private void callStudyNotesFragment() {

        FragmentManager fragmentManager = getFragmentManager();
        Fragment fragment_study_notes = fragmentManager.findFragmentById(R.id.fragment2);
        FragmentTransaction fragmentTransaction_study_notes = fragmentManager.beginTransaction();

        if (fragment_study_notes != null && fragment_study_notes instanceof Subjectwise_Study_Notes) {
            fragmentTransaction_study_notes.remove(fragment_study_notes);
        }

        Subjectwise_Study_Notes fragment = new Subjectwise_Study_Notes();
        fragmentTransaction_study_notes.replace(R.id.fragment2, fragment);

        fragmentTransaction_study_notes.commit();
    }

    /**
     * Both preference flags are one-shot: each is cleared before it is acted on. A screen refresh
     * reloads all chapters. A chapter refresh only asks the CourseStructure fragment to redraw,
     * with an empty module code.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (MTPreferenceUtils.getBoolean("pref_key_refresh_screen", false, RoboCurriculumActivity.this)) {
            MTPreferenceUtils.putBoolean("pref_key_refresh_screen", false, RoboCurriculumActivity.this);
            mTask = new FetchCourseStructureTask();
            mTask.execute();
        } else {
            boolean need_refresh = MTPreferenceUtils.getBoolean("pref_key_refresh_chapter", false, RoboCurriculumActivity.this);
            if (need_refresh) {
                MTPreferenceUtils.putBoolean("pref_key_refresh_chapter", false, RoboCurriculumActivity.this);
                CourseStructure fragment = (CourseStructure) getFragmentManager().findFragmentById(R.id.course_structure_fragment);
                if (fragment != null)
                    fragment.updateList("");
            }
        }
    }

    /**
     * Two transactions on the same manager: one puts a fresh RevisionListFragment in the revision
     * container, the other removes a CourseStructureTab from the shared content pane. They commit
     * in that order, and both take effect asynchronously.
     */
    private void callRevisionFragment() {
        FragmentManager fragmentManager_recent = getFragmentManager();
        Fragment fragment_recent = fragmentManager_recent.findFragmentById(R.id.revision_fragment);
        FragmentTransaction fragmentTransaction_recent = fragmentManager_recent.beginTransaction();

        FragmentManager fragmentManager_coursestucture = getFragmentManager();
        FragmentTransaction fragmentTransaction_coursestucture = fragmentManager_coursestucture.beginTransaction();
        Fragment fragment_coursestucture = fragmentManager_coursestucture.findFragmentById(R.id.fragment2);

        if (fragment_recent != null && fragment_recent instanceof RevisionListFragment) {
            fragmentTransaction_recent.remove(fragment_recent);
        }
        if (fragment_coursestucture != null && fragment_coursestucture instanceof CourseStructureTab) {
            fragmentTransaction_coursestucture.remove(fragment_coursestucture);
        }
        if (fragment_recent != null && fragment_recent instanceof SavedVideoListFragment) {
            fragmentTransaction_recent.remove(fragment_recent);
        }
        if (fragment_recent != null && fragment_recent instanceof ChapterTestTab) {
            fragmentTransaction_recent.remove(fragment_recent);
        }
        RevisionListFragment fragment = new RevisionListFragment();
        fragmentTransaction_recent.replace(R.id.revision_fragment, fragment);
        fragmentTransaction_recent.commit();
        fragmentTransaction_coursestucture.commit();
    }

    /**
     * Whichever known fragment sits in the content pane is removed, and a new
     * SavedVideoListFragment goes into its own container in the same transaction.
     */
    private void callSavedVideoFragment() {
        FragmentManager fragmentManager_recent = getFragmentManager();
        FragmentTransaction fragmentTransaction_recent = fragmentManager_recent.beginTransaction();
        Fragment fragment_coursestucture = fragmentManager_recent.findFragmentById(R.id.fragment2);
        if (fragment_coursestucture != null && fragment_coursestucture instanceof RevisionListFragment) {
            fragmentTransaction_recent.remove(fragment_coursestucture);
        }
        if (fragment_coursestucture != null && fragment_coursestucture instanceof CourseStructureTab) {
            fragmentTransaction_recent.remove(fragment_coursestucture);
        }
        if (fragment_coursestucture != null && fragment_coursestucture instanceof SavedVideoListFragment) {
            fragmentTransaction_recent.remove(fragment_coursestucture);
        }
        if (fragment_coursestucture != null && fragment_coursestucture instanceof ChapterTestTab) {
            fragmentTransaction_recent.remove(fragment_coursestucture);
        }
        SavedVideoListFragment fragment = new SavedVideoListFragment();
        fragmentTransaction_recent.replace(R.id.saved_video_fragment, fragment);

        fragmentTransaction_recent.commit();
    }

    /**
     * A null mSubjectColor throws inside the try and falls back to the fixed status bar colour.
     * CHAPTER_TEST gets ChapterTestTab, and every other type, notes included, gets
     * CourseStructureTab.
     */
    private void callCourseStructureFragment(MTConstants.RoboCurriuculumSelectedTab type) {
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                getWindow().setStatusBarColor(Color.parseColor(mSubjectColor.replaceAll("\\s", "")));
            } catch (Exception e) {
                getWindow().setStatusBarColor(Color.parseColor("#478fcc"));
            }
        }
        // The content pane is cleared of any of the four known fragment types before the new one
        // replaces it.
        FragmentManager fragmentManager_recent = getFragmentManager();
        FragmentTransaction fragmentTransaction_recent = fragmentManager_recent.beginTransaction();
        Fragment fragment_coursestucture = fragmentManager_recent.findFragmentById(R.id.fragment2);
        if (fragment_coursestucture != null && fragment_coursestucture instanceof RevisionListFragment) {
            fragmentTransaction_recent.remove(fragment_coursestucture);
        }
        if (fragment_coursestucture != null && fragment_coursestucture instanceof CourseStructureTab) {
            fragmentTransaction_recent.remove(fragment_coursestucture);
        }
        if (fragment_coursestucture != null && fragment_coursestucture instanceof SavedVideoListFragment) {
            fragmentTransaction_recent.remove(fragment_coursestucture);
        }
        if (fragment_coursestucture != null && fragment_coursestucture instanceof ChapterTestTab) {
            fragmentTransaction_recent.remove(fragment_coursestucture);
        }
        if (type == MTConstants.RoboCurriuculumSelectedTab.CHAPTER_TEST) {
            ChapterTestTab fragment = new ChapterTestTab();
            fragmentTransaction_recent.replace(R.id.fragment2, fragment);
        } else {
            CourseStructureTab fragment = new CourseStructureTab();
            fragmentTransaction_recent.replace(R.id.fragment2, fragment);
        }

        fragmentTransaction_recent.commit();
    }

    /**
     * Clears only the shared content pane. The revision and saved-video containers keep their
     * fragments. The commit is asynchronous, which is why onBackPressed can call this after
     * requesting finish.
     */
    public void removeAllFragment() {
        FragmentManager fragmentManager_recent = getFragmentManager();
        FragmentTransaction fragmentTransaction_recent = fragmentManager_recent.beginTransaction();
        Fragment fragment_coursestucture = fragmentManager_recent.findFragmentById(R.id.fragment2);
        if (fragment_coursestucture != null && fragment_coursestucture instanceof RevisionListFragment) {
            fragmentTransaction_recent.remove(fragment_coursestucture);

        }
        if (fragment_coursestucture != null && fragment_coursestucture instanceof CourseStructureTab) {
            fragmentTransaction_recent.remove(fragment_coursestucture);
        }
        if (fragment_coursestucture != null && fragment_coursestucture instanceof SavedVideoListFragment) {
            fragmentTransaction_recent.remove(fragment_coursestucture);
        }
        if (fragment_coursestucture != null && fragment_coursestucture instanceof ChapterTestTab) {
            fragmentTransaction_recent.remove(fragment_coursestucture);
        }
        fragmentTransaction_recent.commit();
    }

    /**
     * Marks a module completed in the shared chapter list on a background thread. It first finds
     * the chapter whose code matches the stored chapter code, ignoring case. Modules are searched
     * under subtopics, under a topic without subtopics, or directly under a chapter without
     * topics. An empty chapter code changes nothing.
     */
    @Override
    public void onVideoComplete(final String moduleCode) {
        /*
       * Async for marking
       * as module completed in memory list
       * */
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Integer doInBackground(Void... params) {
                boolean isCompletedMarked = false;
                String chapterCode = MTPreferenceUtils.getString("pref_key_selected_chapter_code", "", RoboCurriculumActivity.this);
                if (!TextUtils.isEmpty(chapterCode)) {
                    // The list is taken from UserController on every pass, so it is whatever
                    // FetchCourseStructureTask last stored.
                    for (int i = 0; i < UserController.getInstance(RoboCurriculumActivity.this).getChapterList().size(); i++) {
                        ChapterVo chapterVo = (ChapterVo) UserController.getInstance(RoboCurriculumActivity.this).getChapterList().get(i);
                        if (chapterVo.getChapterCode().equalsIgnoreCase(chapterCode)) {
                            if (chapterVo != null && chapterVo.getTopicVo() != null && chapterVo.getTopicVo().size() > 0) {
                                for (TopicVo topicVo : chapterVo.getTopicVo()) {
                                    if (topicVo.getSubTopicVo() != null && topicVo.getSubTopicVo().size() > 0) {
                                        for (SubTopicVo subTopicVo : topicVo.getSubTopicVo()) {
                                            if (subTopicVo.getModuleVo() != null && subTopicVo.getModuleVo().size() > 0) {
                                                for (ModuleVo moduleVo : subTopicVo.getModuleVo()) {
                                                    // Only the first module whose code matches, ignoring
                                                    // case, is marked. Each enclosing loop checks
                                                    // isCompletedMarked so the search stops at every
                                                    // level.
                                                    if (moduleVo.getModuleCode().equalsIgnoreCase(moduleCode)) {
                                                        isCompletedMarked = true;
                                                        moduleVo.setIsCompleted(true);
                                                        break;
                                                    }
                                                }
                                            }
                                            if (isCompletedMarked)
                                                break;
                                        }
                                    } else {
                                        if (topicVo.getModuleVo() != null && topicVo.getModuleVo().size() > 0) {
                                            for (ModuleVo moduleVo : topicVo.getModuleVo()) {
                                                if (moduleVo.getModuleCode().equalsIgnoreCase(moduleCode)) {
                                                    isCompletedMarked = true;
                                                    moduleVo.setIsCompleted(true);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    if (isCompletedMarked)
                                        break;
                                }
                            } else {
                                if (chapterVo != null && chapterVo.getModuleVo() != null && chapterVo.getModuleVo().size() > 0) {
                                    for (ModuleVo moduleVo : chapterVo.getModuleVo()) {
                                        if (moduleVo.getModuleCode().equalsIgnoreCase(moduleCode)) {
                                            isCompletedMarked = true;
                                            moduleVo.setIsCompleted(true);
                                            break;
                                        }
                                    }
                                }
                            }
                            if (isCompletedMarked)
                                break;
                        }
                    }
                }
                // The return value is not meaningful. onPostExecute only uses the captured
                // moduleCode.
                return null;
            }

            @Override
            protected void onPostExecute(Integer position) {
                super.onPostExecute(position);

                // Back on the UI thread, the CourseStructure fragment redraws with the changed
                // module code. If that fragment is absent, only the in-memory flag changes.
                CourseStructure fragment = (CourseStructure) getFragmentManager().findFragmentById(R.id.course_structure_fragment);
                if (fragment != null)
                    fragment.updateList(moduleCode);
            }
        }.execute();


    }

    /**
     * Uses the same chapter, topic, subtopic and module search as onVideoComplete, but stores the
     * new download state on the first matching module. The fragment then receives both the state
     * and the code.
     */
    @Override
    public void onVideoDownloadStateChanged(final int state, final String moduleCode) {
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Integer doInBackground(Void... params) {
                boolean isCompletedMarked = false;
                String chapterCode = MTPreferenceUtils.getString("pref_key_selected_chapter_code", "", RoboCurriculumActivity.this);
                if (!TextUtils.isEmpty(chapterCode)) {
                    for (int i = 0; i < UserController.getInstance(RoboCurriculumActivity.this).getChapterList().size(); i++) {
                        ChapterVo chapterVo = (ChapterVo) UserController.getInstance(RoboCurriculumActivity.this).getChapterList().get(i);
                        if (chapterVo.getChapterCode().equalsIgnoreCase(chapterCode)) {
                            if (chapterVo != null && chapterVo.getTopicVo() != null && chapterVo.getTopicVo().size() > 0) {
                                for (TopicVo topicVo : chapterVo.getTopicVo()) {
                                    if (topicVo.getSubTopicVo() != null && topicVo.getSubTopicVo().size() > 0) {
                                        for (SubTopicVo subTopicVo : topicVo.getSubTopicVo()) {
                                            if (subTopicVo.getModuleVo() != null && subTopicVo.getModuleVo().size() > 0) {
                                                for (ModuleVo moduleVo : subTopicVo.getModuleVo()) {
                                                    if (moduleVo.getModuleCode().equalsIgnoreCase(moduleCode)) {
                                                        isCompletedMarked = true;
                                                        moduleVo.setVideoDownloadState(state);
                                                        break;
                                                    }
                                                }
                                            }
                                            if (isCompletedMarked)
                                                break;
                                        }
                                    } else {
                                        if (topicVo.getModuleVo() != null && topicVo.getModuleVo().size() > 0) {
                                            for (ModuleVo moduleVo : topicVo.getModuleVo()) {
                                                if (moduleVo.getModuleCode().equalsIgnoreCase(moduleCode)) {
                                                    isCompletedMarked = true;
                                                    moduleVo.setVideoDownloadState(state);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    if (isCompletedMarked)
                                        break;
                                }
                            } else {
                                if (chapterVo != null && chapterVo.getModuleVo() != null && chapterVo.getModuleVo().size() > 0) {
                                    for (ModuleVo moduleVo : chapterVo.getModuleVo()) {
                                        if (moduleVo.getModuleCode().equalsIgnoreCase(moduleCode)) {
                                            isCompletedMarked = true;
                                            moduleVo.setVideoDownloadState(state);
                                            break;
                                        }
                                    }
                                }
                            }
                            if (isCompletedMarked)
                                break;
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Integer position) {
                super.onPostExecute(position);

                CourseStructure fragment = (CourseStructure) getFragmentManager().findFragmentById(R.id.course_structure_fragment);
                if (fragment != null)
                    fragment.updateList(state, moduleCode);
            }
        }.execute();
    }

    @Override
    protected void onDestroy() {
        // Closes any progress dialog still open, for example when the activity ends while a
        // chapter load or sync fetch is running.
        Utility.dismissDialog();
        super.onDestroy();
    }

    /**
     * While "pref_key_subject_tab_click" is true, further subject taps are ignored. Within this
     * class it is cleared only in the revision and saved-video branches of
     * FetchCourseStructureTask.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onTabClick(View view, int position) {
/*
* Restricting user to click again
* until the course structure of the clicked subject is loaded
* */
        if (!MTPreferenceUtils.getBoolean("pref_key_subject_tab_click", false, RoboCurriculumActivity.this)) {
            MTPreferenceUtils.putBoolean("pref_key_subject_tab_click", true, RoboCurriculumActivity.this);
            // The chapter code is cleared and the content pane emptied, so nothing from the
            // previous subject stays selected while its chapters reload.
            MTPreferenceUtils.putString("pref_key_selected_chapter_code", "", RoboCurriculumActivity.this);
            removeAllFragment();
            mAdapter_tab.setSelectedPosition(position);
            mRecyclerView_Tab.smoothScrollToPosition(position);
            // The clicked subject's colour is copied into sample, so the reveal and status bar
            // below, and later reveals, use the new subject's colour.
            mSubjectColor = mSubjectsList.get(position).getSubjectTextColor();
            mPercentage = mSubjectsList.get(position).getPercentageCovered();
            sample.setColor(mSubjectColor);

            /**
             * setting animation icon or transition name
             * for any click on tab
             * because first we've the first subject
             * so to display next subject we're doing this
             */
            if (Build.VERSION.SDK_INT >= 21) {

                // The icon is re-themed with the new subject's code as transition name and its
                // icon text. A bad colour falls back to a fixed glyph and the fixed tint.
                mTvAnimatedIcon.setTransitionName(mSubjectsList.get(position).getSubjectCode());
                try {
                    Utility.applyRoboTypface(RoboCurriculumActivity.this, mTvAnimatedIcon, mSubjectsList.get(position).getmSubjectIconText(), Color.parseColor(sample.getColor().replaceAll("\\s", "")), Typeface.NORMAL, -1);
                } catch (Exception e) {
                    Utility.applyRoboTypface(RoboCurriculumActivity.this, mTvAnimatedIcon, "\u00b1", Color.parseColor("#478fcc"), Typeface.NORMAL, -1);
                }

                // Points the shared-element callback at the re-themed icon and replays the header
                // reveal in the new colour.
                mSharedElementCallback.setSharedElementViews(mTvAnimatedIcon);
                animateRevealShow();
                Window window = getWindow();

                try {
                    window.setStatusBarColor(Color.parseColor(sample.getColor().replaceAll("\\s", "")));
                } catch (Exception e) {
                    window.setStatusBarColor(Color.parseColor("#478fcc"));
                }
            } else {
                try {
                    mRevealTopContainer.setBackgroundColor(Color.parseColor(sample.getColor().replaceAll("\\s", "")));
                } catch (Exception e) {
                    mRevealTopContainer.setBackgroundColor(Color.parseColor("#478fcc"));
                }
                mTvAnimatedIcon.setVisibility(View.GONE);
                mHeaderContainer.setVisibility(View.VISIBLE);
                mRevealShowContainer.setBackgroundColor(Color.TRANSPARENT);
            }
            // Reloads chapters for the newly stored subject. Its onPostExecute restyles the tabs
            // and notifies the listener.
            mTask = new FetchCourseStructureTask();
            mTask.execute();
        }
    }

    /**
     * Told the current subject colour and coverage percentage whenever course, test or notes
     * content must be rebuilt.
     */
    public interface FragmentRefreshListener {
        void onTabSelected(String color, float percentage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On RESULT_OK the player's extras must be present. The "url" extra is used as the module
        // code, and the other extras describe resume position, notes, revision state, duration,
        // speed and subtitles.
        if (requestCode == 1887) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                boolean isResume = bundle.getBoolean("isResumeVideo");
                long position = bundle.getLong("resumePosition");
                int window = bundle.getInt("resumeWindow");
                String moduleCode = bundle.getString("url");
                boolean isRevisionAdded = bundle.getBoolean("isRevisionAdded");
                ArrayList vNotesBundle = data.getExtras().getParcelableArrayList("vnotedata");
                long curStatus = bundle.getLong("currentStatus");
                long totalDuration = bundle.getLong("totalDuration");
                boolean isOnline = bundle.getBoolean("isOnline");
                String videoSpeed = bundle.getString("videospeed");
                String subtitlepath = bundle.getString("subtitlepath");
                // On the course tab an existing CourseStructureTab receives the full playback
                // state. Otherwise a fresh one is put in the content pane, and the transaction is
                // committed in both cases.
                if (UserController.getInstance(RoboCurriculumActivity.this).getSelectedTab() == MTConstants.RoboCurriuculumSelectedTab.COURSE_STRUCTURE) {
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    Fragment fragment_coursestucture = fragmentManager.findFragmentById(R.id.fragment2);
                    if (fragment_coursestucture != null && fragment_coursestucture instanceof CourseStructureTab) {
                        CourseStructureTab fragment = (CourseStructureTab) fragment_coursestucture;
                        fragment.reloadPlayList(moduleCode, isResume, position, window, vNotesBundle, isRevisionAdded, curStatus, totalDuration, isOnline, videoSpeed, subtitlepath);
                    } else {
                        CourseStructureTab fragment = new CourseStructureTab();
                        transaction.replace(R.id.fragment2, fragment);
                    }
                    transaction.commit();
                } else if (UserController.getInstance(RoboCurriculumActivity.this).getSelectedTab() == MTConstants.RoboCurriuculumSelectedTab.REVISION_LIST) {
                    FragmentManager fragmentManager_recent = getFragmentManager();
                    FragmentTransaction fragmentTransaction_recent = fragmentManager_recent.beginTransaction();
                    Fragment fragment_coursestucture = fragmentManager_recent.findFragmentById(R.id.revision_fragment);
                    if (fragment_coursestucture != null && fragment_coursestucture instanceof RevisionListFragment) {
                        RevisionListFragment fragment = (RevisionListFragment) fragment_coursestucture;
                        // The revision list refreshes with both flags true and the reported total
                        // duration. A missing fragment is recreated instead.
                        fragment.refresh(true, true, totalDuration);
                    } else {
                        RevisionListFragment fragment = new RevisionListFragment();
                        fragmentTransaction_recent.replace(R.id.revision_fragment, fragment);
                    }

                    fragmentTransaction_recent.commit();
                } else if (UserController.getInstance(RoboCurriculumActivity.this).getSelectedTab() == MTConstants.RoboCurriuculumSelectedTab.SAVEDVIDEO_LIST) {
                    FragmentManager fragmentManager_recent = getFragmentManager();
                    FragmentTransaction fragmentTransaction_recent = fragmentManager_recent.beginTransaction();
                    Fragment fragment_coursestucture = fragmentManager_recent.findFragmentById(R.id.saved_video_fragment);
                    if (fragment_coursestucture != null && fragment_coursestucture instanceof SavedVideoListFragment) {
                        SavedVideoListFragment fragment = (SavedVideoListFragment) fragment_coursestucture;
                        fragment.refresh(true, totalDuration);
                    } else {
                        SavedVideoListFragment fragment = new SavedVideoListFragment();
                        fragmentTransaction_recent.replace(R.id.saved_video_fragment, fragment);
                    }

                    fragmentTransaction_recent.commit();
                }
            } else if (resultCode == RESULT_CANCELED) {
                // On cancel only the revision and saved-video lists refresh, with a zero duration.
                // The course tab does nothing.
                if (UserController.getInstance(RoboCurriculumActivity.this).getSelectedTab() == MTConstants.RoboCurriuculumSelectedTab.REVISION_LIST) {

                    FragmentManager fragmentManager_recent = getFragmentManager();
                    FragmentTransaction fragmentTransaction_recent = fragmentManager_recent.beginTransaction();
                    Fragment fragment_coursestucture = fragmentManager_recent.findFragmentById(R.id.revision_fragment);
                    if (fragment_coursestucture != null && fragment_coursestucture instanceof RevisionListFragment) {
                        RevisionListFragment fragment = (RevisionListFragment) fragment_coursestucture;
                        fragment.refresh(true, false, 0);
                    } else {
                        RevisionListFragment fragment = new RevisionListFragment();
                        fragmentTransaction_recent.replace(R.id.revision_fragment, fragment);
                    }

                    fragmentTransaction_recent.commit();
                } else if (UserController.getInstance(RoboCurriculumActivity.this).getSelectedTab() == MTConstants.RoboCurriuculumSelectedTab.SAVEDVIDEO_LIST) {
                    FragmentManager fragmentManager_recent = getFragmentManager();
                    FragmentTransaction fragmentTransaction_recent = fragmentManager_recent.beginTransaction();
                    Fragment fragment_coursestucture = fragmentManager_recent.findFragmentById(R.id.saved_video_fragment);
                    if (fragment_coursestucture != null && fragment_coursestucture instanceof SavedVideoListFragment) {
                        SavedVideoListFragment fragment = (SavedVideoListFragment) fragment_coursestucture;
                        fragment.refresh(false, 0);
                    } else {
                        SavedVideoListFragment fragment = new SavedVideoListFragment();
                        fragmentTransaction_recent.replace(R.id.saved_video_fragment, fragment);
                    }

                    fragmentTransaction_recent.commit();
                }
            }
        } else if (requestCode == SYNC_ACTIVITY_RESULT) {
            callSyncSettingService();
        }
    }

    /**
     * Async task that is responsible to get chapter list from local db
     * and populate it
     */
    private class FetchCourseStructureTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utility.showProgressDialog(getResources().getString(R.string.al_please_wait), RoboCurriculumActivity.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            String dbPath = Utility.getProductDatabaseName(RoboCurriculumActivity.this);
            UserController.getInstance(RoboCurriculumActivity.this).setChapterList(DatabaseController.getInstance(RoboCurriculumActivity.this).getCourseDBManager(dbPath, false).getChapterList(Utility.getUserCode(RoboCurriculumActivity.this), MTPreferenceUtils.getString("pref_key_course_structure_subject_code", "", RoboCurriculumActivity.this)));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Utility.dismissDialog();

            // For revision and saved videos the subject-tap lock is released and the existing list
            // fragment refreshes with its default arguments.
            if (UserController.getInstance(RoboCurriculumActivity.this).getSelectedTab() == MTConstants.RoboCurriuculumSelectedTab.REVISION_LIST) {
                MTPreferenceUtils.putBoolean("pref_key_subject_tab_click", false, RoboCurriculumActivity.this);
                Tab_UnSelected(mTvCourseStructure);
                Tab_UnSelected(mTvAllTest);
                Tab_UnSelected(mTvNotes);
                Tab_UnSelected(mTvDownloads);
                Tab_Selected(mTvRevision);
                RevisionListFragment fragment = (RevisionListFragment) getFragmentManager().findFragmentById(R.id.revision_fragment);
                if (fragment != null)
                    fragment.refresh(true, false, 0);
            } else if (UserController.getInstance(RoboCurriculumActivity.this).getSelectedTab() == MTConstants.RoboCurriuculumSelectedTab.SAVEDVIDEO_LIST) {
                MTPreferenceUtils.putBoolean("pref_key_subject_tab_click", false, RoboCurriculumActivity.this);
                Tab_Selected(mTvDownloads);
                Tab_UnSelected(mTvCourseStructure);
                Tab_UnSelected(mTvAllTest);
                Tab_UnSelected(mTvNotes);
                Tab_UnSelected(mTvRevision);
                SavedVideoListFragment fragment = (SavedVideoListFragment) getFragmentManager().findFragmentById(R.id.saved_video_fragment);
                if (fragment != null)
                    fragment.refresh(true, 0);
            } else {
                // The course tab also clears the stored module code. Any other selected tab styles
                // the chapter-test label as selected.
                if (UserController.getInstance(RoboCurriculumActivity.this).getSelectedTab() == MTConstants.RoboCurriuculumSelectedTab.COURSE_STRUCTURE) {
                    Tab_Selected(mTvCourseStructure);
                    Tab_UnSelected(mTvAllTest);
                    Tab_UnSelected(mTvNotes);
                    Tab_UnSelected(mTvRevision);
                    Tab_UnSelected(mTvDownloads);
                    MTPreferenceUtils.putString("pref_key_selected_module_code", "", RoboCurriculumActivity.this);
                } else {
                    Tab_UnSelected(mTvCourseStructure);
                    Tab_Selected(mTvAllTest);
                    Tab_UnSelected(mTvNotes);
                    Tab_UnSelected(mTvRevision);
                    Tab_UnSelected(mTvDownloads);
                }
                // Notifies the registered listener with the current subject colour and percentage,
                // and clears the video-access flag again.
                getFragmentRefreshListener().onTabSelected(mSubjectColor, mPercentage);
                MTPreferenceUtils.putBoolean("isVideoAccessServiceCalled", false, RoboCurriculumActivity.this);
            }
        }
    }

    /**
     * Sets the result on this path too, so a finish that goes through the transition also returns
     * the selected subject position.
     */
    @Override
    public void finishAfterTransition() {
        setResult();
        super.finishAfterTransition();
    }

    /**
     * Returns the strip's selected position under "position" with RESULT_OK. mAdapter_tab is
     * created in initialisation, so it exists once onCreate has run.
     */
    private void setResult() {
        int position = mAdapter_tab.getSelectedPosition();
        if (getResources().getBoolean(R.bool.is_debug_enabled))
            Log.d("SAN", "position2-->" + position);

        Intent returnIntent = new Intent();
        returnIntent.putExtra("position", position);
        setResult(RESULT_OK, returnIntent);
    }


    /**
     * Stores a sync-settings response off the UI thread, then reacts by service type. The plain
     * type refreshes the badge. The action-bar type closes the progress dialog and opens
     * SynchronizeActivity, whose return triggers another plain fetch.
     */
    public class DoDataSavingTask extends AsyncTask<String, Void, Object> {
        MTConstants.SERVICETYPES mServiecType;

        public DoDataSavingTask(MTConstants.SERVICETYPES serviceType) {
            mServiecType = serviceType;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }


        @Override
        protected Object doInBackground(String... params) {
            // Both types save the raw response string in params[0] the same way. Only
            // onPostExecute tells them apart.
            switch (mServiecType) {
                case USER_GET_SYNC_SETTING:
                    new Robohelper().setSyncSetting(params[0], RoboCurriculumActivity.this);
                    break;
                case USER_GET_SYNC_SETTING_ACTIONBAR:
                    new Robohelper().setSyncSetting(params[0], RoboCurriculumActivity.this);
                    break;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object response) {
            switch (mServiecType) {
                case USER_GET_SYNC_SETTING:
                    if (Utility.getSyncCount(RoboCurriculumActivity.this) > 0) {
                        mTvSyncCount.setVisibility(View.VISIBLE);
                        mTvSyncCount.setText(String.valueOf(Utility.getSyncCount(RoboCurriculumActivity.this)));
                    } else {
                        mTvSyncCount.setVisibility(View.GONE);
                    }
                    break;
                case USER_GET_SYNC_SETTING_ACTIONBAR:
                    Utility.dismissDialog();
                    Intent intent = new Intent(RoboCurriculumActivity.this, SynchronizeActivity.class);
                    startActivityForResult(intent, SYNC_ACTIVITY_RESULT);
                    break;
            }
        }
    }
}
