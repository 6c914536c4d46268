/*
 * Runs one sitting of a dynamic test as an OMR answer sheet, with section tabs, a progress bar and
 * a submit button that shows the answered count. onActivityCreated loads the sections and the
 * shared question list from the local database in the background, marks the test started and
 * counts the questions already answered. Each answer change starts AsyncAnswerSelected, which
 * recounts answers, turns them into stored option strings, charges elapsed time to that question
 * and saves its detail row. Submitting stops the host's timer, records totals, marks the test
 * finished and then sends each pending activity record to the server before the activity closes.
 * setUp must supply the ids and drawer this code reads, and the host must implement
 * OnFragmentInteractionListener.
 */
package com.quanenia.roboassessment.dynamicTest.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanenia.mtservicelib.MTGlobalDataManager;
import com.quanenia.mtservicelib.controller.RoboAssesDatabaseController;
import com.quanenia.mtservicelib.controller.ServiceContoller;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.mtservicelib.responses.ResSendDynamicTestDetails;
import com.quanenia.mtservicelib.valueobjects.DynamicTestIndividualVo;
import com.quanenia.mtservicelib.valueobjects.DynamicTestQuestionDeatilVo;
import com.quanenia.mtservicelib.valueobjects.QuestionVo;
import com.quanenia.mtservicelib.valueobjects.UserDynamicTestActivityVo;
import com.quanenia.roboassessment.R;
import com.quanenia.roboassessment.dynamicTest.adaptors.OMRAdapter;
import com.quanenia.roboassessment.dynamicTest.adaptors.SectionTabAdapter;
import com.quanenia.roboassessment.interfaces.IAnswerStateChangeListner;
import com.quanenia.roboassessment.interfaces.ISectionHeaderClickListner;
import com.nshmura.snappysmoothscroller.LinearLayoutScrollVectorDetector;
import com.nshmura.snappysmoothscroller.SnapType;
import com.nshmura.snappysmoothscroller.SnappySmoothScroller;
import com.turingtechnologies.materialscrollbar.CustomIndicator;
import com.turingtechnologies.materialscrollbar.DragScrollBar;
import com.turingtechnologies.materialscrollbar.FastScrollerUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lorritra.helpscreen.INextClickListener;
import lorritra.listners.OnAlertOkListner;
import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for section tab clicks, answer changes, help overlay steps, the submit button and OK
 * alerts, all routed back into this fragment.
 */
public class DynamicTestOMRFragement extends Fragment implements ISectionHeaderClickListner, IAnswerStateChangeListner, INextClickListener, View.OnClickListener, OnAlertOkListner {

    /**
     * Host activity, set in onAttach and cleared in onDetach; it starts and stops the test timer
     * and is told when the drawer starts settling.
     */
    private OnFragmentInteractionListener mListener;
    private RecyclerView mOMRList;
    /**
     * Created only when the loaded question list is non-empty; it reads the shared question list
     * and reports answers through onAnswerSelected.
     */
    private OMRAdapter mOMRAdapter;
    /**
     * When false, the load task fetches only sections, leaves the shared question list as it was
     * and reports zero answered.
     */
    private boolean isTest;
    LinearLayoutManager layoutManager_section;
    /**
     * onStop saves pending answers only while this is true and the test is not yet submitted.
     */
    private boolean mIsShowOMR;
    String mTestCode;
    protected SectionTabAdapter mAdapter_tab;
    DragScrollBar mDragScrollBar;
    /**
     * Key for the section list, the test status updates and the records collected for sync.
     */
    int mOnlineAssignmentId;
    String mDeviceUniqueId;
    String mTestStudentAssignemntPaperID;
    /**
     * If setUp passes null for the question count, the submit dialog fills it from the size of the
     * shared question list.
     */
    String mNoofQuestion, mTestDisplayName;
    /**
     * Time from earlier sittings; at submit the timer's stopped value is added to it, e.g. 300
     * plus "45" gives 345.
     */
    int mLapsedTime, mTestDuration;
    int mAttempts;
    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;
    private ActionBarDrawerToggle mDrawerToggle;
    RecyclerView mRecyclerSectionTab;
    ProgressBar mProgressTestStarter;
    Button mBtnSubmit;
    /**
     * Start of the current timing interval in milliseconds; the answer task charges the time since
     * this mark to the answered question and then moves the mark to now.
     */
    long mCurrentTime = System.currentTimeMillis();
    /**
     * Latest answer task; a new answer cancels it before starting another, so only the newest one
     * updates the progress views.
     */
    AsyncAnswerSelected mtaskAnswerSelected;
    /**
     * Position of the last answered question, 0 until an answer arrives; onStop saves with it.
     */
    int mLastAnsweredPosition;
    View mOptionHelpContainer;
    /**
     * Current step of the help overlay, counted from 1 and compared with the HELP_ step numbers.
     */
    int mHelpPosition = 1;
    /**
     * Step numbers assigned by setHelpPosition; HELP_SECTIONS is left untouched when the tabs are
     * hidden, and while it is 0 no step matches it because steps start at 1.
     */
    private int HELP_OPTIONS, HELP_SECTIONS, HELP_SUBMIT;
    /**
     * Set once submission starts so onStop no longer runs the answer task.
     */
    boolean mIsTestSubmitted = false;
    /**
     * Called by OK alerts that name this fragment as listener; only alerts raised with mBtnSubmit
     * as source, the no-internet alerts, mark the test done and close the activity.
     */
    @Override
    public void onOKButtonClick(Object source) {
        if (source == mBtnSubmit) {
            MTPreferenceUtils.putBoolean("pref_key_test_done", true, getActivity());
            getActivity().finish();
        }
    }

    /**
     * Restarts the timing interval so time before this call is not charged to the next answered
     * question.
     */
    public void setCurrentTime() {
        mCurrentTime = System.currentTimeMillis();
    }
    /**
     * Callback type with one method for starting a timer.
     */
    public interface TimerStartEvent {
        void startTimerCall();
    }
    public DynamicTestOMRFragement() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds and wires the views only; the data load starts later in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dynamic_test_omr, container, false);
        Initialization(view);
        setListener();
        return view;
    }
    /**
     * Finds the views, sets a horizontal tab strip for sections and a vertical answer list whose
     * smooth scrolls snap the target row to the top.
     */
    private void Initialization(View view) {
        mOMRList = (RecyclerView) view.findViewById(R.id.omr_list);
        mDragScrollBar = (DragScrollBar) view.findViewById(R.id.dragScrollBar);
        FastScrollerUtil.initHeaderScroller(mOMRList);

        mRecyclerSectionTab = (RecyclerView) view.findViewById(R.id.recyclerView_subject_tab);
        // Passing this fragment makes tab clicks come back through onHeaderClick.
        mAdapter_tab = new SectionTabAdapter(getActivity(), this, true);
        mRecyclerSectionTab.setHasFixedSize(true);
        layoutManager_section = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerSectionTab.setLayoutManager(layoutManager_section);
        mRecyclerSectionTab.setAdapter(mAdapter_tab);
        mBtnSubmit = (Button)view.findViewById(R.id.btnendtwst);
        mProgressTestStarter = (ProgressBar)view.findViewById(R.id.progressbar_test_end);
        // Placeholder progress that stays until the load task sets the real answered percentage;
        // if no questions load it is never replaced.
        mProgressTestStarter.setProgress(20);

        mOMRList.setHasFixedSize(true);
        mOptionHelpContainer = (View)view.findViewById(R.id.option_help_container);
        // Overrides smoothScrollToPosition so any smooth scroll on the answer list uses the
        // snapping scroller and ends with the target item aligned at the start; plain
        // scrollToPosition calls still jump directly.
        LinearLayoutManager attachedLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                SnappySmoothScroller smoothScroller = new SnappySmoothScroller.Builder()
                        .setPosition(position)
                        .setSnapType(SnapType.START)
                        .setScrollVectorDetector(new LinearLayoutScrollVectorDetector(this))
                        .build(recyclerView.getContext());
                startSmoothScroll(smoothScroller);
            }
        };
        mOMRList.setLayoutManager(attachedLayoutManager);
    }
    private void setListener() {
        mBtnSubmit.setOnClickListener(this);
    }

    /**
     * The submit button always takes the confirmation path.
     */
    @Override
    public void onClick(View view) {
        if (view == mBtnSubmit) {
            showTestComplettionScreen(true);
        }
    }

    /**
     * With true, asks for confirmation in a dialog that lists unfinished fill-in-the-blank
     * questions and does the writes in the background after Yes; with false, does the same writes
     * at once on the calling thread and goes straight to sync.
     */
    public void showTestComplettionScreen(boolean mIsCalledFromSubmit) {
        // Completion stamps are written to minute precision using the device's default locale and
        // time zone.
        SimpleDateFormat mFormatYYYYMMDD = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        if (mIsCalledFromSubmit) {
            // Outside touches cannot close the dialog, so the user must choose Yes or No.
            final Dialog Alert = new Dialog(getActivity(), R.style.CustomDialogTheme);
            Alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Alert.setContentView(R.layout.test_result_alert_dialog);
            Alert.setCanceledOnTouchOutside(false);
            Alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            Alert.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
            Alert.show();
            TextView testAlertTitle = (TextView) Alert.findViewById(R.id.testAlertTitle);
            final TextView testAlertSubtitle = (TextView) Alert.findViewById(R.id.testAlertSubtitle);
            Button btnNo = (Button) Alert.findViewById(R.id.btnNo);
            Button btnYes = (Button) Alert.findViewById(R.id.btnYes);
            LinearLayout parentDialogBox = (LinearLayout) Alert.findViewById(R.id.test_result_alert_dialog);

            parentDialogBox.setBackground(Utility.getRectangleBorder(Color.parseColor("#ffffff"),
                    new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 2, Color.parseColor("#ffffff")));


            Utility.applyOpenSansTypface(getActivity(), testAlertSubtitle, getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(getActivity(), btnNo, getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(getActivity(), btnYes, getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(getActivity(), Alert.findViewById(R.id.testAlertTitle), getString(R.string.opensans_regular_2));

            // Collect the numbers of fill-in-the-blank questions that are not fully answered
            StringBuilder builder = new StringBuilder();
            // One-based number of the first unfinished question; 0 means none found yet, so only
            // the first match is kept, e.g. unfinished questions 3 and 7 give "3,7," and 3.
            int firstQuestion = 0;
            for (int i = 0; i < MTGlobalDataManager.getInstance().getQuestionList().size(); i++) {
                QuestionVo questionVo = MTGlobalDataManager.getInstance().getQuestionList().get(i);
                if (questionVo.getQuestionType().equals(MTConstants.QUESTIONTYPE.FIB.toString())) {
                    HashMap<Integer, Integer> mHashFIB = questionVo.getHashMapFIBValues();
                    // A fill-in-the-blank question with no value map is not listed at all.
                    if (mHashFIB != null) {
                        // Fewer map entries than blanks means some blank was never touched, e.g.
                        // three blanks and a map {0=2}; otherwise a value of -1 marks a blank that
                        // was cleared.
                        if (questionVo.getOptionCount() > mHashFIB.size()) {
                            builder.append(((i + 1) + ","));
                            if (firstQuestion == 0)
                                firstQuestion = i + 1;
                        } else {
                            if (mHashFIB.containsValue(-1)) {
                                builder.append(((i + 1) + ","));
                                if (firstQuestion == 0)
                                    firstQuestion = i + 1;
                            }
                        }
                    }
                }
            }

            // Final copy so the No button's listener can capture the first unfinished number.
            final int finalFirstQuestion = firstQuestion;
            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Alert.dismiss();
                    // Scrolls only when unfinished questions were listed; numbers are one-based
                    // and adapter positions zero-based, so question 3 goes to position 2.
                    if (testAlertSubtitle.getVisibility() == View.VISIBLE)
                        mOMRList.scrollToPosition(finalFirstQuestion - 1);
                }
            });
            if (mNoofQuestion == null)
                mNoofQuestion = String.valueOf(MTGlobalDataManager.getInstance().getQuestionList().size());
            testAlertTitle.setText(getResources().getString(R.string.test_submit_prompt));
            if (builder.length() > 0) {
                // Drops the trailing comma, turning "3,7," into "3,7" for the message.
                final String notAnswerdQuestion = builder.toString().substring(0, builder.length() - 1);
                testAlertSubtitle.setVisibility(View.VISIBLE);
                testAlertSubtitle.setText(String.format(getResources().getString(R.string.test_partial_submit_msg), notAnswerdQuestion));
                // The No button is relabelled only when there is a partial list to return to.
                btnNo.setText(getResources().getString(R.string.go_back));

            } else {
                testAlertSubtitle.setVisibility(View.GONE);
            }
            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Set before any writes so a stop during the save does not run the answer task
                    // again.
                    mIsTestSubmitted = true;
                    // The timer value must be a decimal integer string for parseInt; it is added
                    // to the earlier sittings' time, e.g. 120 plus "60" gives 180.
                    final String stopTimeString = mListener.stopTimerCall();
                    int totalAttemptedTime = mLapsedTime + Integer.parseInt(stopTimeString);

                    // Runs the database writes off the main thread behind a progress dialog;
                    // syncData's reply handlers later dismiss that dialog.
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected void onPreExecute() {
                            Utility.showProgressDialog(getResources().getString(R.string.al_please_wait), getActivity());
                        }

                        @Override
                        protected Void doInBackground(Void... params) {

                            // Writes zeroed score fields with the total attempted time and
                            // completion stamp; the last argument is false here and true on the
                            // direct path.
                            RoboAssesDatabaseController.getInstance(getActivity()).getRoboAssesDBManager(getResources().getString(R.string.roboasses_db_name)).updateDynamicTestData(0, 0,
                                    0.0f, 0, mTestCode,
                                    mOnlineAssignmentId,
                                    mDeviceUniqueId,"0",
                                    mAttempts,
                                    String.valueOf(totalAttemptedTime),
                                    mFormatYYYYMMDD.format(new Date()), false);
                            // Marks the test "finished"; it becomes "submitted" only after the
                            // server confirms the record.
                            RoboAssesDatabaseController.getInstance(getActivity()).getRoboAssesDBManager(getResources().getString(R.string.roboasses_db_name)).updateTestStatus("finished", mOnlineAssignmentId);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            // Marks the test done locally before any network work, so the flag is
                            // set whether or not the upload happens.
                            MTPreferenceUtils.putBoolean("pref_key_test_done", true, getActivity());
                            Alert.dismiss();
                            if (Utility.isNetworkConnectionAvailable(getActivity())) {
                                syncData();
                            } else {
                                // Passes mBtnSubmit as source so onOKButtonClick closes the
                                // activity once the offline alert is acknowledged.
                                Utility.showOkAlert(mBtnSubmit, getActivity(),"Internet", "It seems you not connected to internet. Please connect to internet and sync your test details.", DynamicTestOMRFragement.this);
                            }
                        }
                    }.execute();
                }
            });
        } else {
            // Direct path with no dialog: the same flags, timer stop and writes as the Yes branch,
            // run immediately and then synced.
            mIsTestSubmitted = true;
            MTPreferenceUtils.putBoolean("pref_key_test_done", true, getActivity());
            final String stopTimeString = mListener.stopTimerCall();
            int totalAttemptedTime = mLapsedTime + Integer.parseInt(stopTimeString);
            RoboAssesDatabaseController.getInstance(getActivity()).getRoboAssesDBManager(getResources().getString(R.string.roboasses_db_name)).updateDynamicTestData(0, 0,
                    0.0f,0, mTestCode,
                    mOnlineAssignmentId,
                    mDeviceUniqueId,"0",
                    mAttempts,
                    String.valueOf(totalAttemptedTime),
                    mFormatYYYYMMDD.format(new Date()), true);
            RoboAssesDatabaseController.getInstance(getActivity()).getRoboAssesDBManager(getResources().getString(R.string.roboasses_db_name)).updateTestStatus("finished", mOnlineAssignmentId);
            syncData();
        }
    }

    /**
     * Loads the assignment's records still waiting for sync and sends each one, marked submitted
     * with a fresh completion stamp, to the server; each successful reply marks that record synced
     * and, if submitted, sets the test status to "submitted". When no records come back, nothing
     * is sent and no alert is shown.
     */
    private void syncData() {
        List<UserDynamicTestActivityVo> newActivityList = new ArrayList<UserDynamicTestActivityVo>();
        final List<UserDynamicTestActivityVo> finalActivityList = RoboAssesDatabaseController.getInstance(getActivity()).getRoboAssesDBManager(getResources().getString(R.string.roboasses_db_name)).getDynamicTestActivityDataForSync(mOnlineAssignmentId);
        if (finalActivityList.size() > 0) {
            // Checked again here because the direct submit path reaches this method without a
            // network check.
            if (Utility.isNetworkConnectionAvailable(getActivity())) {
                for (int i = 0; i < finalActivityList.size(); i++) {
                    finalActivityList.get(i).getmIndividualVO().setIsTestSubmitted(true);
                    SimpleDateFormat mFormatYYYYMMDD = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    finalActivityList.get(i).getmIndividualVO().setCompletedDate(mFormatYYYYMMDD.format(new Date()));

                    // Final copy of the index so the reply handler knows whether it belongs to the
                    // last record sent.
                    final int finalI = i;
                    ServiceContoller.getInstance(getActivity()).getServiceAdapter().sendOMRDynamicTestDetails(finalActivityList.get(i).getmIndividualVO(), finalActivityList.get(i).getmQuestionList(), MTConstants.SERVICETYPES.USER_SEND_OMR_DYNAMIC_TEST_DETAILS, new IServiceResponseListener() {
                        @Override
                        public void requestCompleted(IServiceResponse source) {
                            ResSendDynamicTestDetails resStudentChannelVideoUrl = (ResSendDynamicTestDetails) source;
                            DynamicTestIndividualVo mDynamicTestIndividualVo = resStudentChannelVideoUrl.getmDynamicTestIndividualVo();
                            try {
                                JSONObject jsonObject = new JSONObject(resStudentChannelVideoUrl.getMessage());
                                // isNull is true when "Success" is missing or JSON null, so the
                                // record is marked synced only when that key holds a value.
                                if (!jsonObject.isNull("Success")) {
                                    RoboAssesDatabaseController.getInstance(getActivity()).getRoboAssesDBManager(getResources().getString(R.string.roboasses_db_name)).updateSyncStatus(mDynamicTestIndividualVo);
                                    if (mDynamicTestIndividualVo.getIsTestSubmitted()) {
                                        RoboAssesDatabaseController.getInstance(getActivity()).getRoboAssesDBManager(getResources().getString(R.string.roboasses_db_name)).updateTestStatus("submitted",mDynamicTestIndividualVo.getOnlineStudentAssignmentId());
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The closing alert is tied to the reply for the last record sent
                            // (index size - 1), whatever order the replies arrive in.
                            if (finalI == (finalActivityList.size() - 1)) {
                                Utility.dismissDialog();
                                Utility.showOkAlert(getActivity(), getActivity(), getResources().getString(R.string.test_confirmation), getResources().getString(R.string.test_submitted_msg), new OnAlertOkListner() {
                                    @Override
                                    public void onOKButtonClick(Object source) {
                                        MTPreferenceUtils.putBoolean("pref_key_test_done", true, getActivity());
                                        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                                            mDrawerLayout.closeDrawer(Gravity.RIGHT);
                                        }
                                        getActivity().finish();
                                    }
                                });
                            }
                        }

                        @Override
                        public void requestErrorOccured(IServiceResponse source) {
                            Utility.dismissDialog();
                            String errorMessage = getResources().getString(R.string.server_unknown_error);
                            if (source != null && source.getMessage() != null) {
                                errorMessage = source.getMessage();
                            }
                            Utility.showOkAlert(getActivity(), getActivity(), getResources().getString(R.string.test_confirmation), errorMessage, new OnAlertOkListner() {
                                @Override
                                public void onOKButtonClick(Object source) {
                                    MTPreferenceUtils.putBoolean("pref_key_test_done", true, getActivity());
                                    if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                                        mDrawerLayout.closeDrawer(Gravity.RIGHT);
                                    }
                                    getActivity().finish();
                                }
                            });
                        }
                    });
                }
            } else {
                // Offline alert with mBtnSubmit as source, so acknowledging it closes the activity
                // without sending anything.
                Utility.showOkAlert(mBtnSubmit,getActivity(),"Internet", "It seems you not connected to internet. Please connect to internet and logout and login again to auto-sync your test details.", this);
            }
        }
    }

    /**
     * Restarts help at step 1 and numbers the steps by whether section tabs are showing: sections
     * 1, options 2, submit 3 when visible; options 1, submit 2 when hidden.
     */
    private void setHelpPosition() {
        mHelpPosition = 1;
        if (mRecyclerSectionTab.getVisibility() == View.VISIBLE) {
            HELP_SECTIONS = 1;
            HELP_OPTIONS = 2;
            HELP_SUBMIT = 3;
        } else {
            HELP_OPTIONS = 1;
            HELP_SUBMIT = 2;
        }
    }

    /**
     * Builds the overlay for the current step; the submit step is the last one, so it uses the
     * "got it" label, turns off the top overlay and sets the drawer-move flag. If no step matches,
     * a null target is passed on.
     */
    private void setHelpBuilder() {
        boolean isTopOverlay = MTPreferenceUtils.getBoolean("pref_key_is_help_show_omr", true, getActivity());
        boolean isDrawerMove = false;
        int helpType = 0;
        View targerView = null;
        String helpString = "";
        String helpDesc = "";
        String btnTxt = getResources().getString(R.string.next);
        if (mHelpPosition == HELP_SECTIONS) {
            targerView = mRecyclerSectionTab;
            helpType = 1;
            helpString = getResources().getString(R.string.help_section);
            helpDesc = getResources().getString(R.string.help_section_desc);
        } else if (mHelpPosition == HELP_OPTIONS) {
            targerView = mOptionHelpContainer;
            helpString = getResources().getString(R.string.help_options);
            helpDesc = getResources().getString(R.string.help_option_desc);
            helpType = 1;
        } else if (mHelpPosition == HELP_SUBMIT) {
            targerView = mBtnSubmit;
            helpString = getResources().getString(R.string.submit);
            helpDesc = getResources().getString(R.string.submit_desc);
            helpType = 1;
            btnTxt = getResources().getString(R.string.gotit);
            isTopOverlay = false;
            isDrawerMove = true;

        }
        // The skip control appears only after the user has skipped help once, since
        // onHelpNextClick sets this pref on skip.
        boolean isSkipVisible = MTPreferenceUtils.getBoolean("pref_key_is_help_skip_show_omr", false, getActivity());
        Utility.setHelpBuilder(getActivity(), targerView, helpString, btnTxt, helpDesc, isDrawerMove, isTopOverlay, helpType, this, isSkipVisible);
    }

    /**
     * Advances help one step; a skip also records that skip was used and turns help off for later
     * openings. Moving past the submit step ends help, e.g. with tabs hidden the second click
     * makes the position 3, above HELP_SUBMIT of 2.
     */
    @Override
    public void onHelpNextClick(boolean isSkip) {
        if (isSkip) {
            MTPreferenceUtils.putBoolean("pref_key_is_help_skip_show_omr", true, getActivity());
            if(MTPreferenceUtils.getBoolean("pref_key_is_help_show_omr",true,getActivity())){
                MTPreferenceUtils.putBoolean("pref_key_is_help_show_omr", false, getActivity());
            }
        }
        mHelpPosition++;
        if (mHelpPosition != 0 && mHelpPosition <= HELP_SUBMIT) {
            setHelpBuilder();
        }

        // Ending help resets the interval mark before starting the host timer, so time spent
        // reading help is not charged to any question.
        if (mHelpPosition > HELP_SUBMIT) {
            mCurrentTime = System.currentTimeMillis();
            mListener.startTimerCall();
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        }
    }

    /**
     * A ticked box turns off the help overlay for later drawer openings; unticking turns it back
     * on.
     */
    @Override
    public void onCheckBoxCheckChange(boolean isCheckBox) {
        if (isCheckBox) {
            MTPreferenceUtils.putBoolean("pref_key_is_help_show_omr", false, getActivity());
        } else {
            MTPreferenceUtils.putBoolean("pref_key_is_help_show_omr", true, getActivity());
        }
    }

    /**
     * Ends help at once: restarts the interval mark, starts the timer, closes the drawer and turns
     * help off.
     */
    @Override
    public void onSkipClick() {
        mCurrentTime = System.currentTimeMillis();
        mListener.startTimerCall();
        mDrawerLayout.closeDrawer(Gravity.RIGHT);
        MTPreferenceUtils.putBoolean("pref_key_is_help_show_omr", false, getActivity());
    }

    /**
     * Loads sections and questions in the background behind a progress dialog, then fills the tab
     * strip and answer list and sets the progress from the answered count.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isAdded()) {
            new AsyncTask<Void, Void, Integer>() {
                ArrayList<QuestionVo> sectionList;
                @Override
                protected void onPreExecute() {
                    Utility.showProgressDialog(getResources().getString(R.string.al_please_wait), getActivity());
                }

                @Override
                protected Integer doInBackground(Void... params) {
                    // Sections are fetched whether or not this is a test sitting.
                    sectionList = RoboAssesDatabaseController.getInstance(getActivity()).getRoboAssesDBManager(getResources().getString(R.string.roboasses_db_name)).getDynamicSectionList(mOnlineAssignmentId, true);
                    int count = 0;
                    if (isTest) {
                        MTGlobalDataManager
                                .getInstance()
                                .setQuestionList(RoboAssesDatabaseController.getInstance(getActivity()).getRoboAssesDBManager(getResources().getString(R.string.roboasses_db_name)).getDynamicQuestionList(String.valueOf(mTestCode),
                                        mTestStudentAssignemntPaperID,
                                        mOnlineAssignmentId,
                                        true,
                                        false,getActivity()));
                        ArrayList<QuestionVo> mListQuestion = MTGlobalDataManager.getInstance().getQuestionList();
                        // Called with the freshly loaded questions before the status is set to
                        // "started".
                        RoboAssesDatabaseController.getInstance(getActivity()).getRoboAssesDBManager(getResources().getString(R.string.roboasses_db_name)).insertDynTestDetailIfRecordNotExists(mListQuestion, mDeviceUniqueId,
                                mTestStudentAssignemntPaperID,
                                false);
                        RoboAssesDatabaseController.getInstance(getActivity()).getRoboAssesDBManager(getResources().getString(R.string.roboasses_db_name)).updateTestStatus("started", mOnlineAssignmentId);
                        // Count the questions that already have an answer
                        for (QuestionVo questionVo : MTGlobalDataManager.getInstance().getQuestionList()) {
                            if (questionVo.getQuestionType().equals(MTConstants.QUESTIONTYPE.SINGLECHOICE.toString()) || questionVo.getQuestionType().equals(MTConstants.QUESTIONTYPE.BOOLEANCHOICE.toString())) {
                                if (!TextUtils.isEmpty(questionVo.getSelectedOptionNo()) && !questionVo.getSelectedOptionNo().equalsIgnoreCase("-1")) {
                                    count++;
                                }
                            } else if (questionVo.getQuestionType().equals(MTConstants.QUESTIONTYPE.MULTICHOICE.toString())) {
                                ArrayList mListSelectedOption = questionVo.getMultipleSelectedOption();
                                if (mListSelectedOption != null) {
                                    if (mListSelectedOption.size() > 0) {
                                        count++;
                                    }
                                }
                            } else if (questionVo.getQuestionType().equals(MTConstants.QUESTIONTYPE.FIB.toString())) {
                                HashMap<Integer, Integer> mHashFIB = questionVo.getHashMapFIBValues();
                                if (mHashFIB != null) {
                                    for (Map.Entry<Integer, Integer> entry : mHashFIB.entrySet()) {
                                        if (entry.getValue() != -1) {
                                            count++;
                                            break;
                                        }
                                    }
                                }
                            } else if (questionVo.getQuestionType().equals(MTConstants.QUESTIONTYPE.MATCHCOLUMN.toString())) {
                                HashMap<Integer, ArrayList<String>> mHashMatch = questionVo.getHashMapMatchColumnValues();
                                if (mHashMatch != null) {
                                    if (mHashMatch.size() > 0) {
                                        for (Map.Entry<Integer, ArrayList<String>> entry : mHashMatch.entrySet()) {
                                            ArrayList<String> mTempList = entry.getValue();
                                            if (mTempList != null) {
                                                if (mTempList.size() > 0) {
                                                    count++;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    return count;

                }

                @Override
                protected void onPostExecute(Integer aVoid) {
                    super.onPostExecute(aVoid);
                    Utility.dismissDialog();
                    // The tab strip is shown only when sections exist; otherwise it is hidden,
                    // which also changes the help step numbers.
                    if (sectionList != null && sectionList.size() > 0) {
                        mRecyclerSectionTab.setVisibility(View.VISIBLE);
                        mAdapter_tab.setData(sectionList);
                        mAdapter_tab.notifyDataSetChanged();
                    } else {
                        mRecyclerSectionTab.setVisibility(View.GONE);
                    }
                    // With no questions, no adapter is set and the progress and button label keep
                    // their starting values.
                    if (MTGlobalDataManager.getInstance().getQuestionList() != null
                            && MTGlobalDataManager.getInstance().getQuestionList().size() > 0) {
                        mOMRAdapter = new OMRAdapter(getActivity(), DynamicTestOMRFragement.this);
                        mOMRList.setAdapter(mOMRAdapter);
                        mDragScrollBar.setIndicator(new CustomIndicator(getActivity()), true);
                        // Section sequence is one-based, with 0 meaning no section, so sequence 2
                        // selects tab 1.
                        if (MTGlobalDataManager.getInstance().getQuestionList().get(0).getSectionSequence() != 0) {
                            mAdapter_tab.setSelectedPosition(MTGlobalDataManager.getInstance().getQuestionList().get(0).getSectionSequence() - 1);
                            mRecyclerSectionTab.smoothScrollToPosition(0);
                        }
                        int totalQuestionCount = MTGlobalDataManager.getInstance().getQuestionList().size();
                        // Divides as double to avoid integer division, e.g. 4 answered of 10 gives
                        // 40.
                        mProgressTestStarter.setProgress((int) ((aVoid / (double) totalQuestionCount) * 100));
                        // The label reads answered over total, e.g. "4/10  Submit".
                        mBtnSubmit.setText(aVoid + "/" + totalQuestionCount + "  Submit");
                    }
                }
            }.execute();
        }
    }

    /**
     * The host must implement OnFragmentInteractionListener; any other context makes attach fail
     * with a RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Drops the host reference so the fragment does not hold the activity after detach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Selects the clicked tab at once and, after 200 ms on a Handler for the calling thread's
     * looper, jumps the answer list to the question carried in obj; question number 11 lands on
     * position 10.
     */
    @Override
    public void onHeaderClick(final Object obj, int type) {
        mAdapter_tab.setSelectedPosition(type);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                QuestionVo mQuestionVo = (QuestionVo) obj;
                Log.d("SAN", "vo.getQuestionNo()-->" + mQuestionVo.getQuestionNo());
                mOMRList.scrollToPosition(mQuestionVo.getQuestionNo() - 1);
            }
        }, 200);

    }

    /**
     * Takes the answered question's position as its only parameter; in the background it recounts
     * answers, rewrites the stored option strings, adds elapsed time to that question and saves
     * its row, then shows the new count on the main thread.
     */
    public class AsyncAnswerSelected extends AsyncTask<Integer, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Integer doInBackground(Integer... params) {
            // Count the answered questions and store each answer as its selected-option string
            int counter = 0;
            // Goes over the whole shared question list on a background thread, changing the
            // QuestionVo objects that the adapter also reads.
            for (QuestionVo questionVo : MTGlobalDataManager.getInstance().getQuestionList()) {
                if (questionVo.getQuestionType().equals(MTConstants.QUESTIONTYPE.SINGLECHOICE.toString()) || questionVo.getQuestionType().equals(MTConstants.QUESTIONTYPE.BOOLEANCHOICE.toString())) {
                    if (!TextUtils.isEmpty(questionVo.getSelectedOptionNo()) && !questionVo.getSelectedOptionNo().equalsIgnoreCase("-1")) {
                        counter++;
                    }
                } else if (questionVo.getQuestionType().equals(MTConstants.QUESTIONTYPE.MULTICHOICE.toString())) {
                    ArrayList mListSelectedOption = questionVo.getMultipleSelectedOption();
                    if (mListSelectedOption != null && mListSelectedOption.size() > 0) {
                        counter++;
                        // Sorting makes the string independent of selection order, e.g. picks [3,
                        // 1] become "1,3"; a single pick becomes "2".
                        Collections.sort(mListSelectedOption);
                        if (mListSelectedOption.size() > 1) {
                            String mOption = "";
                            for (int i = 0; i < mListSelectedOption.size(); i++) {
                                if (i == mListSelectedOption.size() - 1) {
                                    mOption = mOption + mListSelectedOption.get(i);
                                } else {
                                    mOption = mOption + mListSelectedOption.get(i) + ",";
                                }
                            }
                            questionVo.setSelectedOptionNo(mOption.trim());
                        } else {
                            questionVo.setSelectedOptionNo("" + mListSelectedOption.get(0));
                        }
                    } else {
                        // An empty or missing multiple-choice list clears the stored answer.
                        questionVo.setSelectedOptionNo("");
                    }
                } else if (questionVo.getQuestionType().equals(MTConstants.QUESTIONTYPE.FIB.toString())) {
                    HashMap<Integer, Integer> mHashFIB = questionVo.getHashMapFIBValues();
                    if (mHashFIB != null) {
                        // A blank counts as answered when its value is anything other than -1.
                        boolean isAnswer = false;
                        if (mHashFIB.size() > 0) {
                            for (Map.Entry<Integer, Integer> entry : mHashFIB.entrySet()) {
                                if (entry.getValue() != -1) {
                                    isAnswer = true;
                                    counter++;
                                    break;
                                }
                            }
                        }
                        // With no answered blank, the stored string is left as it was.
                        if (isAnswer) {
                            StringBuilder builder = new StringBuilder();
                            // Writes one value per blank in key order, using -1 for blanks with no
                            // entry; only keys 0 to 5 are written, e.g. three blanks and map {0=2,
                            // 2=-1} give "2,-1,-1".
                            if (questionVo.getOptionCount() > 0) {
                                if (mHashFIB.containsKey(0)) {
                                    builder.append(mHashFIB.get(0) + ",");
                                } else {
                                    builder.append("-1,");
                                }
                            }
                            if (1 < questionVo.getOptionCount()) {
                                if (mHashFIB.containsKey(1)) {
                                    builder.append(mHashFIB.get(1) + ",");
                                } else {
                                    builder.append("-1,");
                                }
                            }
                            if (2 < questionVo.getOptionCount()) {
                                if (mHashFIB.containsKey(2)) {
                                    builder.append(mHashFIB.get(2) + ",");
                                } else {
                                    builder.append("-1,");
                                }
                            }
                            if (3 < questionVo.getOptionCount()) {
                                if (mHashFIB.containsKey(3)) {
                                    builder.append(mHashFIB.get(3) + ",");
                                } else {
                                    builder.append("-1,");
                                }
                            }
                            if (4 < questionVo.getOptionCount()) {
                                if (mHashFIB.containsKey(4)) {
                                    builder.append(mHashFIB.get(4) + ",");
                                } else {
                                    builder.append("-1,");
                                }
                            }
                            if (5 < questionVo.getOptionCount()) {
                                if (mHashFIB.containsKey(5)) {
                                    builder.append(mHashFIB.get(5) + ",");
                                } else {
                                    builder.append("-1,");
                                }
                            }
                            if (builder.length() > 0) {
                                // Drops the trailing comma; the length check covers a question
                                // with zero blanks.
                                questionVo.setSelectedOptionNo(builder.toString().substring(0, builder.length() - 1));
                            }
                        }
                    }
                } else if (questionVo.getQuestionType().equals(MTConstants.QUESTIONTYPE.MATCHCOLUMN.toString())) {
                    HashMap<Integer, ArrayList<String>> mHashMatch = questionVo.getHashMapMatchColumnValues();
                    if (mHashMatch != null) {
                        if (mHashMatch.size() > 0) {
                            boolean isAnswerAvailable = false;
                            for (Map.Entry<Integer, ArrayList<String>> entry : mHashMatch.entrySet()) {
                                ArrayList<String> mTempList = entry.getValue();
                                if (mTempList != null) {
                                    if (mTempList.size() > 0) {
                                        isAnswerAvailable = true;
                                        counter++;
                                        break;
                                    }
                                }
                            }
                            // Joins columns 1 to 6 with commas and each column's sorted picks with
                            // colons; a comma follows column k only when the column A count
                            // exceeds k, e.g. count 3 and map {1=[b,a], 3=[c]} give "a:b,,c".
                            if (isAnswerAvailable) {
                                StringBuilder builder = new StringBuilder();
                                if (mHashMatch.containsKey(1)) {
                                    ArrayList<String> mTempList = mHashMatch.get(1);
                                    if (mTempList != null) {
                                        if (mTempList.size() > 0) {
                                            Collections.sort(mTempList);
                                            if (mTempList.size() > 1) {
                                                for (int i = 0; i < mTempList.size(); i++) {
                                                    if (i == mTempList.size() - 1) {
                                                        builder.append(mTempList.get(i));
                                                    } else {
                                                        builder.append(mTempList.get(i) + ":");
                                                    }
                                                }
                                            } else {
                                                builder.append(mTempList.get(0));
                                            }
                                        }
                                    }
                                }
                                if (questionVo.getColumnACount() > 1) {
                                    builder.append(",");
                                }
                                if (mHashMatch.containsKey(2)) {
                                    ArrayList<String> mTempList = mHashMatch.get(2);
                                    if (mTempList != null) {
                                        if (mTempList.size() > 0) {
                                            Collections.sort(mTempList);
                                            if (mTempList.size() > 1) {
                                                for (int i = 0; i < mTempList.size(); i++) {
                                                    if (i == mTempList.size() - 1) {
                                                        builder.append(mTempList.get(i));
                                                    } else {
                                                        builder.append(mTempList.get(i) + ":");
                                                    }
                                                }
                                            } else {
                                                builder.append(mTempList.get(0));
                                            }
                                        }
                                    }
                                }
                                if (questionVo.getColumnACount() > 2) {
                                    builder.append(",");
                                }
                                if (mHashMatch.containsKey(3)) {
                                    ArrayList<String> mTempList = mHashMatch.get(3);
                                    if (mTempList != null) {
                                        if (mTempList.size() > 0) {
                                            Collections.sort(mTempList);
                                            if (mTempList.size() > 1) {
                                                for (int i = 0; i < mTempList.size(); i++) {
                                                    if (i == mTempList.size() - 1) {
                                                        builder.append(mTempList.get(i));
                                                    } else {
                                                        builder.append(mTempList.get(i) + ":");
                                                    }
                                                }
                                            } else {
                                                builder.append(mTempList.get(0));
                                            }
                                        }
                                    }
                                }
                                if (questionVo.getColumnACount() > 3) {
                                    builder.append(",");
                                }
                                if (mHashMatch.containsKey(4)) {
                                    ArrayList<String> mTempList = mHashMatch.get(4);
                                    if (mTempList != null) {
                                        if (mTempList.size() > 0) {
                                            Collections.sort(mTempList);
                                            if (mTempList.size() > 1) {
                                                for (int i = 0; i < mTempList.size(); i++) {
                                                    if (i == mTempList.size() - 1) {
                                                        builder.append(mTempList.get(i));
                                                    } else {
                                                        builder.append(mTempList.get(i) + ":");
                                                    }
                                                }
                                            } else {
                                                builder.append(mTempList.get(0));
                                            }
                                        }
                                    }
                                }
                                if (questionVo.getColumnACount() > 4) {
                                    builder.append(",");
                                }
                                if (mHashMatch.containsKey(5)) {
                                    ArrayList<String> mTempList = mHashMatch.get(5);
                                    if (mTempList != null) {
                                        if (mTempList.size() > 0) {
                                            Collections.sort(mTempList);
                                            if (mTempList.size() > 1) {
                                                for (int i = 0; i < mTempList.size(); i++) {
                                                    if (i == mTempList.size() - 1) {
                                                        builder.append(mTempList.get(i));
                                                    } else {
                                                        builder.append(mTempList.get(i) + ":");
                                                    }
                                                }
                                            } else {
                                                builder.append(mTempList.get(0));
                                            }
                                        }
                                    }
                                }
                                if (questionVo.getColumnACount() > 5) {
                                    builder.append(",");
                                }
                                if (mHashMatch.containsKey(6)) {
                                    ArrayList<String> mTempList = mHashMatch.get(6);
                                    if (mTempList != null) {
                                        if (mTempList.size() > 0) {
                                            Collections.sort(mTempList);
                                            if (mTempList.size() > 1) {
                                                for (int i = 0; i < mTempList.size(); i++) {
                                                    if (i == mTempList.size() - 1) {
                                                        builder.append(mTempList.get(i));
                                                    } else {
                                                        builder.append(mTempList.get(i) + ":");
                                                    }
                                                }
                                            } else {
                                                builder.append(mTempList.get(0));
                                            }
                                        }
                                    }
                                }
                                questionVo.setSelectedOptionNo(builder.toString());
                            }else{
                                // Any map whose lists are all empty clears the answer; a null or
                                // empty map leaves it unchanged.
                                questionVo.setSelectedOptionNo("");
                            }
                        }
                    }
                }
            }
            // Adds the whole seconds since the interval mark to the question's earlier time,
            // truncating, e.g. 30 plus 12500 ms gives 42.
            int currentSpendTime = MTGlobalDataManager.getInstance().getQuestionList().get(params[0]).getQuestionDuration();
            if (currentSpendTime == 0) {
                currentSpendTime = 0;
            } else {
                currentSpendTime = MTGlobalDataManager.getInstance().getQuestionList().get(params[0]).getQuestionDuration();
            }
            long mNow = System.currentTimeMillis();
            long mDefaultSpendTime = mNow - mCurrentTime;
            // Resetting the clock here, even for a cancelled task, makes the next answer's time
            // start from this save, so each interval is charged only once.
            mCurrentTime = mNow;
            final int finalSpendTime = currentSpendTime + (int) (mDefaultSpendTime / 1000);
            MTGlobalDataManager.getInstance().getQuestionList().get(params[0]).setQuestionDuration(finalSpendTime);
            // Saved after the duration update so the stored row has the new time.
            updateQuestionDetailData(params[0]);
            return counter;
        }

        /**
         * AsyncTask calls this only for a task that was not cancelled, so a task replaced by a
         * newer answer does not change the views.
         */
        @Override
        protected void onPostExecute(Integer counter) {
            int totalQuestionCount = MTGlobalDataManager.getInstance().getQuestionList().size();
            mProgressTestStarter.setProgress((int) ((counter / (double) totalQuestionCount) * 100));
            mBtnSubmit.setText(counter + "/" + totalQuestionCount + "  Submit");
        }
    }
    /**
     * cancel(false) does not stop a running background step; it only keeps that task's
     * onPostExecute from running. Tasks started with execute run one at a time, so their saves do
     * not overlap.
     */
    @Override
    public void onAnswerSelected(int position) {
        if (mtaskAnswerSelected != null) {
            if (mtaskAnswerSelected.getStatus() != AsyncTask.Status.FINISHED) {
                mtaskAnswerSelected.cancel(false);
            }
        }
        mLastAnsweredPosition = position;
        mtaskAnswerSelected = null;
        mtaskAnswerSelected = new AsyncAnswerSelected();
        mtaskAnswerSelected.execute(position);
    }
    /**
     * This interface must be implemented by activities that contain this
     * fragment; it receives drawer state changes and controls the test timer.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
        /**
         * Called when the drawer starts settling: true while isDrawerOpen reports false, false
         * otherwise.
         */
        void onStateChanged(boolean b);
        void startTimerCall();
        /**
         * Returns the timer's value as a decimal integer string, which submit adds to mLapsedTime.
         */
        String stopTimerCall();
    }

    /**
     * Stores the test ids and timing the rest of the fragment reads, then attaches a drawer
     * toggle; it calls getActivity, so the fragment must already be attached.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, final String mTestReferancePaperID,
                      int mTestDurationParam,
                      int mLapsedTimeParam,
                      boolean isTestParam,
                      String mDeviceUniqueIdParam,
                      String mTestStudentAssignemntPaperIDParam,
                      int mOnlineAssignmentIdParam,
                      String mNoofQuestionParam,
                      String mTestDisplayNameParam,
                      int mAttemptsParam, boolean mIsShowOMRParam) {
        this.mTestCode = mTestReferancePaperID;
        this.isTest = isTestParam;
        this.mIsShowOMR = mIsShowOMRParam;
        this.mOnlineAssignmentId = mOnlineAssignmentIdParam;
        this.mDeviceUniqueId = mDeviceUniqueIdParam;
        this.mTestStudentAssignemntPaperID = mTestStudentAssignemntPaperIDParam;
        this.mNoofQuestion = mNoofQuestionParam;
        this.mLapsedTime = mLapsedTimeParam;
        this.mTestDuration = mTestDurationParam;
        this.mTestDisplayName = mTestDisplayNameParam;
        this.mAttempts = mAttemptsParam;
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        // Locked closed, the drawer cannot be opened or closed by user gestures, so it changes
        // only through code.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Close callbacks can arrive after the fragment leaves its activity, so they are
                // ignored then.
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                getActivity().supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Opening the drawer starts the help overlay from step 1 while the help pref,
                // default true, is on.
                if ((MTPreferenceUtils.getBoolean("pref_key_is_help_show_omr",true,getActivity()) && MTPreferenceUtils.getBoolean("pref_key_is_help_show_omr",true,getActivity()))) {
                        setHelpPosition();
                        setHelpBuilder();
                }

            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // 2 is DrawerLayout.STATE_SETTLING, so the host hears about a change once per
                // settle, not on every drag step.
                if (newState == 2) {
                    if (!isDrawerOpen()) {
                        if (mListener != null) {
                            mListener.onStateChanged(true);
                        }
                    } else if (mListener != null) {
                        mListener.onStateChanged(false);
                    }
                    getActivity().supportInvalidateOptionsMenu();
                }
            }
        };
        // Posting delays syncState until the drawer layout has run its queued work.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    /**
     * False until setUp has supplied both the drawer and the container view.
     */
    public boolean isDrawerOpen() {
        return mDrawerLayout != null && mFragmentContainerView != null
                && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    /**
     * Copies the answer, order, skip, submit, review, time and mark fields of one question into a
     * detail record and writes it with the paper id. A true/false answer is normalised: "1" stays
     * "1", any other non-empty value becomes "0", and empty stays empty. getRightAns must hold
     * numeric text for parseFloat.
     */
    private void updateQuestionDetailData(int position) {
        DynamicTestQuestionDeatilVo mDynamicTestQuestionDeatilVo = new DynamicTestQuestionDeatilVo();
        if (MTGlobalDataManager.getInstance().getQuestionList().get(position).getQuestionType().equals(MTConstants.QUESTIONTYPE.BOOLEANCHOICE.toString())) {
            String student_answer = MTGlobalDataManager.getInstance().getQuestionList().get(position).getSelectedOptionNo();
            if (!TextUtils.isEmpty(student_answer)) {
                if (student_answer.equals("1"))
                    mDynamicTestQuestionDeatilVo.setStudentAnswer("1");
                else
                    mDynamicTestQuestionDeatilVo.setStudentAnswer("0");
            } else
                mDynamicTestQuestionDeatilVo.setStudentAnswer("");
        } else {
            mDynamicTestQuestionDeatilVo.setStudentAnswer(MTGlobalDataManager.getInstance().getQuestionList().get(position).getSelectedOptionNo());
        }
        mDynamicTestQuestionDeatilVo.setAnswerSelected(MTGlobalDataManager.getInstance().getQuestionList().get(position).getUserAnswerOrder());
        mDynamicTestQuestionDeatilVo.setIsQuestionSkipped(MTGlobalDataManager.getInstance().getQuestionList().get(position).IsSkip());
        mDynamicTestQuestionDeatilVo.setIsQuestonSubmitted(MTGlobalDataManager.getInstance().getQuestionList().get(position).IsSubmit());
        mDynamicTestQuestionDeatilVo.setTimeSpent(MTGlobalDataManager.getInstance().getQuestionList().get(position).getQuestionDuration());
        mDynamicTestQuestionDeatilVo.setQuestionMarks(Float.parseFloat(MTGlobalDataManager.getInstance().getQuestionList().get(position).getRightAns()));
        mDynamicTestQuestionDeatilVo.setMarkforReview(MTGlobalDataManager.getInstance().getQuestionList().get(position).isMarkForReview());
        mDynamicTestQuestionDeatilVo.setDeviceUniqueID(mDeviceUniqueId);
        mDynamicTestQuestionDeatilVo.setmOnlineStudentAssignmentPaperID(mTestStudentAssignemntPaperID);
        mDynamicTestQuestionDeatilVo.setPaperQuestionId(MTGlobalDataManager.getInstance().getQuestionList().get(position).getPaperQuestionId());
        mDynamicTestQuestionDeatilVo.setQuestionId(MTGlobalDataManager.getInstance().getQuestionList().get(position).getQuestionId());
        RoboAssesDatabaseController.getInstance(getActivity()).getRoboAssesDBManager(getResources().getString(R.string.roboasses_db_name)).upadteDynamicTestQuestionDetails(mDynamicTestQuestionDeatilVo, mTestStudentAssignemntPaperID, true);
    }

    /**
     * Runs whenever the host stops, including when the app only goes to the background.
     */
    @Override
    public void onStop() {
        Log.d("SAN", "DynamicTestOMRFragement-->onStop");
        if(!mIsTestSubmitted && mIsShowOMR){
            // When the fragment stops before submission, this saves answers and time by running
            // the answer task for the question answered last, or the first question if none is.
            onAnswerSelected(mLastAnsweredPosition);
        }
        super.onStop();
    }
}
