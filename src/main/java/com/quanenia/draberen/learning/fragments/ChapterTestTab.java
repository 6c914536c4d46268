/*
 * Shows the tests of the selected chapter in three horizontal lists, one for content type "02",
 * one for "04" and one for "05" and "06". Each list is filled by its own AsyncTask, which queries
 * the course database off the main thread and then shows or hides that section's header,
 * container, divider and progress bar. onActivityCreated reads the batch and center codes that
 * every loader uses and then starts all three loaders. onPause cancels unfinished loaders and
 * remembers them so that onResume can restart them, and onResume also reloads sections after a
 * test has been finished. Tapping a card goes through TestClick, which picks the next screen from
 * the assessment flag, the test category and the upload state. A subjective correction request
 * comes back through requestCompleted, whose DoDataSavingTask processes the response in the
 * background and then opens the answer viewer.
 */
package com.quanenia.draberen.learning.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.quanenia.mtservicelib.valueobjects.TestVo;
import com.quanenia.roboassessment.interfaces.ITestDisplayClickListener;
import com.quanenia.roboassessment.test.TestDisplayActivity;
import com.quanenia.roboassessment.test.TestWelcomeScreen;
import com.quanenia.roboassessment.test.adapters.TestListAdapter;
import com.quanenia.draberen.R;
import com.quanenia.draberen.interfaces.IRecycleViewItemClick;
import com.quanenia.draberen.learning.AnswerUploadActivity;
import com.quanenia.draberen.learning.CourseStructureTabMobileActivity;
import com.quanenia.draberen.learning.subjectiveanswer.SubjectiveAnswerViewActivity;

import java.util.ArrayList;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

/**
 * Acts as the click listener for all three TestListAdapter instances and as the service listener
 * for correction-data requests, so every card tap and every network reply for this tab lands in
 * this class.
 */
public class ChapterTestTab extends Fragment implements ITestDisplayClickListener, IServiceResponseListener, IRecycleViewItemClick {
    public static final String ARG_PAGE = "ARG_PAGE";
    /**
     * Views of the three sections; mTvMainNoTestAvl is shown only when the chapter loader finds no
     * tests and the module and lecture adapters are also empty.
     */
    TextView mTvModuleHeader, mTvLectureHeader,mTVChapterHeader,mTvMainNoTestAvl;

    RelativeLayout mModuleContainer,mLectureContainer,mChapterContainer;
    ScrollView mMainContainer;

    RecyclerView mRecyclerViewModule, mRecyclerViewLecture,mRecyclerViewChapter;
    TestListAdapter mAdapterModule,mAdapterLecture,mAdapterChapter;

    ProgressBar mModuleProgressBar,mLectureProgressBar,mChapterProgressBar;
    View mLectureDivider,mChapterDivider;
    /**
     * Handles of the running loaders; each is set to null by its cancel helper, so null means no
     * loader is tracked for that section.
     */
    ModuleTestLoadingTask mModuleTestLoadingTask;
    LectureTestLoadingTask mLectureTestLoadingTask;
    ChapterTestLoadingTask mChapterTestLoadingTask;
    /**
     * Set in onPause when a loader had not finished, and read and cleared in onResume to restart
     * that loader.
     */
    boolean isModulePending, isLecturePending, isChapterPending;

    boolean isTestAvl = false;

    /**
     * Batch and center codes passed to every loader query; they keep "0" unless onActivityCreated
     * reads stored values before the loaders start.
     */
    String strBatchCode="0";
    String strCenterCode="0";

    public ChapterTestTab() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view =  inflater.inflate(R.layout.fragment_chapter_test_tab, container, false);

        Initialization(view);
        return view;
    }

    /**
     * Looks up the section views and builds three adapters with this fragment as their click
     * listener, so each adapter exists before any loader runs. Each RecyclerView gets its own
     * LinearLayoutManager because a layout manager can be attached to only one RecyclerView at a
     * time.
     */
    private void Initialization(View view) {

        mTvModuleHeader = (TextView) view.findViewById((R.id.eom_header_tv));
        mTvLectureHeader = (TextView) view.findViewById((R.id.eol_header_tv));
        mTVChapterHeader = (TextView) view.findViewById(R.id.eoc_class_header_tv);

        mModuleContainer = (RelativeLayout) view.findViewById(R.id.eom_container);
        mLectureContainer = (RelativeLayout) view.findViewById(R.id.eol_container);
        mChapterContainer = (RelativeLayout) view.findViewById(R.id.eoc_class_container);

        mLectureDivider = (View) view.findViewById((R.id.eol_divider));
        mChapterDivider = (View) view.findViewById((R.id.eoc_class_divider));



        mAdapterModule = new TestListAdapter(getActivity(), this);
        mAdapterLecture = new TestListAdapter(getActivity(), this);
        mAdapterChapter = new TestListAdapter(getActivity(), this);

        mRecyclerViewModule = (RecyclerView) view.findViewById(R.id.recyclerView1);
        mRecyclerViewModule.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerViewModule.setLayoutManager(linearLayoutManager);

        mRecyclerViewLecture = (RecyclerView) view.findViewById(R.id.recyclerView2);
        mRecyclerViewLecture.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerViewLecture.setLayoutManager(linearLayoutManager1);


        mRecyclerViewChapter = (RecyclerView) view.findViewById(R.id.recyclerView3);
        mRecyclerViewChapter.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerViewChapter.setLayoutManager(linearLayoutManager2);

        mModuleProgressBar = (ProgressBar) view.findViewById(R.id.eom_progressBar);
        mLectureProgressBar = (ProgressBar) view.findViewById(R.id.eol_progressBar);
        mChapterProgressBar = (ProgressBar) view.findViewById(R.id.eocc_progressBar);

        // SRC_IN keeps the shape of the spinner drawable and replaces its colour with red.
        mModuleProgressBar.getIndeterminateDrawable().setColorFilter(Color.RED, android.graphics.PorterDuff.Mode.SRC_IN);
        mLectureProgressBar.getIndeterminateDrawable().setColorFilter(Color.RED, android.graphics.PorterDuff.Mode.SRC_IN);
        mChapterProgressBar.getIndeterminateDrawable().setColorFilter(Color.RED, android.graphics.PorterDuff.Mode.SRC_IN);
        mMainContainer = (ScrollView)view.findViewById(R.id.main_test_container);

        mTvMainNoTestAvl = (TextView) view.findViewById(R.id.tv_no_test);
        Utility.applyOpenSansTypface(getActivity(), mTvMainNoTestAvl, getString(R.string.opensans_regular_2));

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Question clicks from the adapters need no action in this tab.
     */
    @Override
    public void QuestionClick(int positionListItem, int positionScrollView) {

    }

    @Override
    public void TestClick(ProductContentDetailVo product_id, Boolean isTest, LinearLayout cardView) {
        MTPreferenceUtils.putString("pref_key_test_type", MTConstants.SwitchToTest.NORMAL.toString(), getActivity());
        String databaseName = Utility.getProductDatabaseName(getActivity());
        if ((product_id.getIsAssessment().equalsIgnoreCase("1")) || (product_id.getIsAssessment().equalsIgnoreCase("True"))) {
            if (product_id.getTestCategoryName().equalsIgnoreCase("Objective")) {
                // For objective tests, isTest true opens the welcome screen before the attempt,
                // and false opens the test display directly.
                if (isTest) {
                    if (product_id != null) {
                        Intent intent = new Intent(getActivity(), TestWelcomeScreen.class);
                        intent.putExtra("NoofQuestion", product_id.getDimension2Value());
                        intent.putExtra("TestCategory", product_id.getTestCategoryName());
                        intent.putExtra("ChapterCode", product_id.getChapterCode());
                        intent.putExtra("testDisplayName", product_id.getProductContentDisplayName());
                        intent.putExtra("ContentTypeCode", product_id.getContentTypeCode());
                        intent.putExtra("TestCode", product_id.getTestCode());
                        intent.putExtra("ProductContentCode", product_id.getProductConentCode());
                        // The dimension 3 value must hold a decimal integer, because
                        // Integer.parseInt throws NumberFormatException on anything else, such as
                        // an empty string.
                        intent.putExtra("Duration", Integer.parseInt(product_id.getDimension3Value()));
                        intent.putExtra("isTest", isTest);
                        intent.putExtra("testTypeCode", product_id.getContentTypeCode());
                        intent.putExtra("solutionStatus", product_id.getSolutionStatus());
                        intent.putExtra("isquestionChanged", product_id.IsQuestionUpdated());


                        // The tapped card is shared with the welcome screen under the transition
                        // name "testcontainer", so the card animates into that screen's matching
                        // view.
                        Pair<View, String> p1 = Pair.create(cardView, "testcontainer");
                        ActivityOptionsCompat options = ActivityOptionsCompat.
                                makeSceneTransitionAnimation(getActivity(), p1);

                        startActivity(intent, options.toBundle());

                    }
                } else {
                    TestVo nTestVo = null;
                    // The paper question code comes from the local TestVo for this test code; if
                    // no row is found, nTestVo is null and the tap does nothing.
                    nTestVo = DatabaseController.getInstance(getActivity()).getCourseDBManager(databaseName, false).getTestCodeWiseTestList(product_id.getTestCode());
                    if (nTestVo != null) {
                        String paperQuestionCode = nTestVo.getPaperQuestionCode();

                        Intent nTestDisplayActivity = new Intent(getActivity(), TestDisplayActivity.class);
                        nTestDisplayActivity.putExtra("QuestionCode", paperQuestionCode);
                        nTestDisplayActivity.putExtra("Duration", Integer.parseInt(product_id.getDimension3Value()));
                        nTestDisplayActivity.putExtra("TestCode", product_id.getTestCode());
                        nTestDisplayActivity.putExtra("ProductContentCode", product_id.getProductConentCode());
                        nTestDisplayActivity.putExtra("isTest", isTest);
                        nTestDisplayActivity.putExtra("testDisplayName", product_id.getProductContentDisplayName());
                        nTestDisplayActivity.putExtra("testTypeCode", product_id.getContentTypeCode());

                        nTestDisplayActivity.putExtra("isAvSolution", nTestVo.IsAVSolution());
                        nTestDisplayActivity.putExtra("isTextSolution", nTestVo.IsTextSolution());

                        nTestDisplayActivity.putExtra("solutionStatus", product_id.getSolutionStatus());
                        startActivity(nTestDisplayActivity);
                    }
                }
            }else {

                // Subjective tests branch first on whether this user has already uploaded answers
                // for the test code. If nothing was uploaded, the upload screen opens with
                // isTestUploaded false.
                boolean isSubjectiveTestUploded = DatabaseController.getInstance(getActivity()).getCourseDBManager(databaseName, false).
                        isSubjectiveTestUploaded(product_id.getTestCode(), Utility.getUserCode(getActivity()));

                if(isSubjectiveTestUploded){
                    // For an uploaded test, isTest false opens the corrected answers, and isTest
                    // true reopens the upload screen with isTestUploaded true.
                    if(!isTest) {
                        SubjectiveTestSummaryVo subjectiveTestSummaryVo = DatabaseController.getInstance(getActivity()).getCourseDBManager(databaseName, false).
                                getSubjectiveAnswerSummeryVo(product_id.getTestCode(), Utility.getUserCode(getActivity()));
                        subjectiveTestSummaryVo.setProductContantName(product_id.getProductContentDisplayName());
                        ArrayList<SubjectiveAnswersheetVo> subjectiveAnswersheetVoArrayList = DatabaseController.getInstance(getActivity()).getCourseDBManager(databaseName, false).
                                getSubjectiveAnswersheetList(subjectiveTestSummaryVo.getTestTypeCode(), subjectiveTestSummaryVo.getTestCode(), Utility.getUserCode(getActivity()));

                        // The paper counts as corrected as soon as any stored answer sheet has
                        // non-empty correction details. The loop stops at the first such sheet,
                        // and an empty sheet list leaves the flag false.
                        boolean isPaperCorrected = false;

                        for (SubjectiveAnswersheetVo subjectiveAnswersheetVo : subjectiveAnswersheetVoArrayList) {
                            if (!TextUtils.isEmpty(subjectiveAnswersheetVo.getCorrectionDetails())) {
                                isPaperCorrected = true;
                                break;
                            }
                        }

                        if (isPaperCorrected) {

                            // When the device is online, a progress dialog is shown and correction
                            // data is requested. The reply reaches requestCompleted or
                            // requestErrorOccured, and both of these dismiss the dialog.
                            if (Utility.isNetworkConnectionAvailable(getActivity())) {
                                Utility.showProgressDialog(getResources().getString(R.string.please_wait), getActivity());
                                ServiceContoller.getInstance(getActivity()).getServiceAdapter().getCorrectedAnswerDetails(subjectiveTestSummaryVo, null, MTConstants.SERVICETYPES.USER_GET_SUBJECTIVE_TEST_CORRECTIONDATA, this);
                            } else {
                                // When the device is offline, the viewer opens at once from the
                                // local summary, with an empty correctionData extra. The Marks
                                // extra joins scored and total marks, so 18 of 25 becomes "18/25".
                                Intent nSubjectiveAnswerViewActivity = new Intent(getActivity(), SubjectiveAnswerViewActivity.class);
                                nSubjectiveAnswerViewActivity.putExtra("TestName", subjectiveTestSummaryVo.getProductContantName());
                                nSubjectiveAnswerViewActivity.putExtra("Marks", subjectiveTestSummaryVo.getTotalMarksScored() + "/" + subjectiveTestSummaryVo.getTotalPaperMark());
                                nSubjectiveAnswerViewActivity.putExtra("TestCode", subjectiveTestSummaryVo.getTestCode());
                                nSubjectiveAnswerViewActivity.putExtra("testTypeCode", subjectiveTestSummaryVo.getTestTypeCode());
                                nSubjectiveAnswerViewActivity.putExtra("correctionData", "");
                                nSubjectiveAnswerViewActivity.putExtra("showAnnotation", true);
                                startActivity(nSubjectiveAnswerViewActivity);
                            }
                        }else{
                            // A paper with no correction details on any sheet still requests
                            // correction data from the service, and opens no progress dialog
                            // first.
                            ServiceContoller.getInstance(getActivity()).getServiceAdapter().getCorrectedAnswerDetails(subjectiveTestSummaryVo, null, MTConstants.SERVICETYPES.USER_GET_SUBJECTIVE_TEST_CORRECTIONDATA, this);
                        }
                    }else{
                        Intent nUploadAnswerActivity = new Intent(getActivity(), AnswerUploadActivity.class);
                        nUploadAnswerActivity.putExtra("TestName", product_id.getProductContentDisplayName());
                        nUploadAnswerActivity.putExtra("TestCode", product_id.getTestCode());
                        nUploadAnswerActivity.putExtra("testTypeCode", product_id.getContentTypeCode());
                        nUploadAnswerActivity.putExtra("ProductContentCode", product_id.getProductConentCode());
                        nUploadAnswerActivity.putExtra("testTotalMarks", product_id.getTotalMarks());
                        nUploadAnswerActivity.putExtra("isTestUploaded", true);
                        startActivity(nUploadAnswerActivity);
                    }

                }else{
                    Intent nUploadAnswerActivity = new Intent(getActivity(), AnswerUploadActivity.class);
                        nUploadAnswerActivity.putExtra("TestName", product_id.getProductContentDisplayName());
                        nUploadAnswerActivity.putExtra("TestCode", product_id.getTestCode());
                        nUploadAnswerActivity.putExtra("testTypeCode", product_id.getContentTypeCode());
                        nUploadAnswerActivity.putExtra("ProductContentCode", product_id.getProductConentCode());
                        nUploadAnswerActivity.putExtra("testTotalMarks", product_id.getTotalMarks());
                        nUploadAnswerActivity.putExtra("isTestUploaded", false);
                        startActivity(nUploadAnswerActivity);
                }
            }
        } else {
            // The module code of the tapped card is stored in preferences for the course structure
            // screen to read.
            MTPreferenceUtils.putString("pref_key_selected_module_code", product_id.getModuleCode(), getActivity());
            Intent nCourseStructureTabMobileActivity = new Intent(getActivity(), CourseStructureTabMobileActivity.class);
            startActivity(nCourseStructureTabMobileActivity);
        }
    }

    /**
     * Value selections from the click interface need no action in this tab.
     */
    @Override
    public void onClick(String code, String selectedValue) {

    }

    @Override
    public void requestCompleted(IServiceResponse serviceResponse) {

        DoDataSavingTask doDataSavingTask = new DoDataSavingTask(serviceResponse.getRequestTagName());
        doDataSavingTask.execute(serviceResponse);
    }

    @Override
    public void requestErrorOccured(IServiceResponse serviceResponse) {

        Utility.dismissDialog();
        Utility.showToast(getActivity(), serviceResponse.getMessage(), Toast.LENGTH_SHORT, Gravity.CENTER);
    }


    @Override
    public void onActivityCreated( Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        cancelModuleRunningTask();
        cancelLectureRunningTask();
        cancelChapterRunningTask();
        isTestAvl = false;

        try{
            // Both codes default to "0". A non-empty user batch code replaces the product batch
            // code, while the center code always comes from the product preference.
            strBatchCode = MTPreferenceUtils.getString("pref_uservo_productvo_batchcode", "0", getActivity());
            strCenterCode = MTPreferenceUtils.getString("pref_uservo_productvo_centercode", "0", getActivity());

            String userModuleBatchCode = MTPreferenceUtils.getString("pref_user_batch_code", "", getActivity());
            if (!TextUtils.isEmpty(userModuleBatchCode)) {
                strBatchCode = userModuleBatchCode;
            }

        }catch (Exception ex)
        {
            // A failure while reading preferences is swallowed, so the codes keep whatever they
            // held before the failure. The stack trace is printed only when the debug flag
            // resource is true.
            if (getResources().getBoolean(R.bool.is_debug_enabled))
                ex.printStackTrace();
        }


        // Each loader reads strBatchCode and strCenterCode in doInBackground, so they must be
        // started after the codes are set. AsyncTask.execute queues the three on one serial
        // background executor, in this order.
        mModuleTestLoadingTask = new ModuleTestLoadingTask();
         mModuleTestLoadingTask.execute();

        mLectureTestLoadingTask = new LectureTestLoadingTask();
        mLectureTestLoadingTask.execute();


        mChapterTestLoadingTask = new ChapterTestLoadingTask();
        mChapterTestLoadingTask.execute();



    }


    @Override
    public void onPause() {
        super.onPause();
        isModulePending = mModuleTestLoadingTask != null && mModuleTestLoadingTask.getStatus() != AsyncTask.Status.FINISHED;
        isLecturePending = mLectureTestLoadingTask != null && mLectureTestLoadingTask.getStatus() != AsyncTask.Status.FINISHED;
        isChapterPending = mChapterTestLoadingTask != null && mChapterTestLoadingTask.getStatus() != AsyncTask.Status.FINISHED;
        // cancel(false) lets a running query complete, but a cancelled AsyncTask calls onCancelled
        // instead of onPostExecute, so no view is touched after the pause.
        cancelModuleRunningTask();
        cancelLectureRunningTask();
        cancelChapterRunningTask();

        isTestAvl = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only loaders that were still unfinished at pause are restarted. A fresh AsyncTask is
        // created each time because an AsyncTask instance can be executed only once.
        if (isModulePending) {
            isModulePending = false;
            mModuleTestLoadingTask = new ModuleTestLoadingTask();
            mModuleTestLoadingTask.execute();
        }
        if (isLecturePending) {
            isLecturePending = false;
            mLectureTestLoadingTask = new LectureTestLoadingTask();
            mLectureTestLoadingTask.execute();
        }
        if (isChapterPending) {
            isChapterPending = false;
            mChapterTestLoadingTask = new ChapterTestLoadingTask();
            mChapterTestLoadingTask.execute();
        }

        // The test-done flag is cleared before reloading, so a later resume does not reload again
        // for the same finished test.
        boolean isTestDone = MTPreferenceUtils.getBoolean("pref_key_test_done", false, getActivity());
        if (isTestDone) {
            MTPreferenceUtils.putBoolean("pref_key_test_done", false, getActivity());

            String testTypeDone = MTPreferenceUtils.getString("pref_key_test_type_done", "", getActivity());

            if (!testTypeDone.isEmpty()) {
                // The finished type code picks the section to reload: "02" reloads the module
                // list, "04" the lecture list, and "05" or "06" the chapter list.
                if (testTypeDone.equals("02")) {
                    // A non-null adapter on the RecyclerView means that section showed tests
                    // before, because each loader attaches its adapter only for a non-empty
                    // result.
                    if(mRecyclerViewModule.getAdapter() != null) {
                        cancelModuleRunningTask();
                        mModuleTestLoadingTask = new ModuleTestLoadingTask();
                        mModuleTestLoadingTask.execute();
                    }
                } else if (testTypeDone.equals("04")) {
                    if(mRecyclerViewLecture.getAdapter() != null) {
                        cancelLectureRunningTask();
                        mLectureTestLoadingTask = new LectureTestLoadingTask();
                        mLectureTestLoadingTask.execute();
                    }
                } else if ((testTypeDone.equals("06") || testTypeDone.equals("05"))) {
                    if(mRecyclerViewChapter.getAdapter() != null) {
                        cancelChapterRunningTask();
                        mChapterTestLoadingTask = new ChapterTestLoadingTask();
                        mChapterTestLoadingTask.execute();
                    }
                }
            }


            // After the type-specific reload, the chapter list is also reloaded by its background
            // task. This happens for any finished test type.
            if(mRecyclerViewChapter.getAdapter() != null) {
                cancelChapterRunningTask();
                mChapterTestLoadingTask = new ChapterTestLoadingTask();
                mChapterTestLoadingTask.execute();
            }
        }
    }

    /**
     * Cancels the module loader if it has not finished, and clears the field either way, so it is
     * safe to call when nothing is running.
     */
    private void cancelModuleRunningTask() {
        if (mModuleTestLoadingTask != null &&
                mModuleTestLoadingTask.getStatus() != AsyncTask.Status.FINISHED) {
            mModuleTestLoadingTask.cancel(false);
        }
        mModuleTestLoadingTask = null;
    }

    /**
     * Same contract as the module helper, for the lecture loader.
     */
    private void cancelLectureRunningTask() {
        if (mLectureTestLoadingTask != null &&
                mLectureTestLoadingTask.getStatus() != AsyncTask.Status.FINISHED) {
            mLectureTestLoadingTask.cancel(false);
        }
        mLectureTestLoadingTask = null;
    }

    /**
     * Same contract as the module helper, for the chapter loader.
     */
    private void cancelChapterRunningTask() {
        if (mChapterTestLoadingTask != null &&
                mChapterTestLoadingTask.getStatus() != AsyncTask.Status.FINISHED) {
            mChapterTestLoadingTask.cancel(false);
        }
        mChapterTestLoadingTask = null;
    }

    /**
     * Loads the tests of type "02" for the selected chapter, product, user, center and batch, then
     * fills the module section.
     */
    private class ModuleTestLoadingTask extends AsyncTask<Void, Void, ArrayList<ProductContentDetailVo>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner and the container are shown before the query, so the section reserves
            // its place while loading.
            mModuleProgressBar.setVisibility(View.VISIBLE);
            mModuleContainer.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<ProductContentDetailVo> doInBackground(Void... voids) {
            String databaseName = Utility.getProductDatabaseName(getActivity());

            ArrayList<ProductContentDetailVo> moduleList = DatabaseController.getInstance(getActivity()).getCourseDBManager(databaseName, false).getContentChapterWiseTestList
                    (MTPreferenceUtils.getString("pref_key_selected_chapter_code", "", getActivity())
                            , "02", Utility.getProductCode(getActivity()),
                            Utility.getUserCode(getActivity()), strCenterCode, strBatchCode);
            return moduleList;
        }

        @Override
        protected void onPostExecute(ArrayList<ProductContentDetailVo> productContentDetailVos) {
            super.onPostExecute(productContentDetailVos);
            mModuleProgressBar.setVisibility(View.GONE);
            // An empty result hides the module header and container. A non-empty result gets a
            // fresh adapter, which replaces the field that the chapter loader later counts.
            if (productContentDetailVos.size() <= 0) {
                mTvModuleHeader.setVisibility(View.GONE);
                mModuleContainer.setVisibility(View.GONE);
            } else {
                isTestAvl = true;
                mTvModuleHeader.setVisibility(View.VISIBLE);
                mModuleContainer.setVisibility(View.VISIBLE);
                mAdapterModule = new TestListAdapter(getActivity(), ChapterTestTab.this);
                mAdapterModule.setData(productContentDetailVos);
                mRecyclerViewModule.setAdapter(mAdapterModule);
            }
        }
    }

    /**
     * Loads the tests of type "04" for the selected chapter and marks subjective lectures that
     * already have answer sheets as attempted.
     */
    private class LectureTestLoadingTask extends AsyncTask<Void, Void, ArrayList<ProductContentDetailVo>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The divider and header are shown while loading, and hidden again only when the
            // result is empty.
            mLectureDivider.setVisibility(View.VISIBLE);
            mTvLectureHeader.setVisibility(View.VISIBLE);
            mLectureContainer.setVisibility(View.VISIBLE);
            mLectureProgressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected ArrayList<ProductContentDetailVo> doInBackground(Void... voids) {
            String databaseName = Utility.getProductDatabaseName(getActivity());
            ArrayList<ProductContentDetailVo> allLecturesList = DatabaseController.getInstance(getActivity()).getCourseDBManager(databaseName, false).getContentChapterWiseTestList
                    (MTPreferenceUtils.getString("pref_key_selected_chapter_code", "", getActivity())
                            , "'04'", Utility.getProductCode(getActivity()),
                            Utility.getUserCode(getActivity()), strCenterCode, strBatchCode);

            // For each entry whose category is "subjective" in any case, the stored answer sheets
            // are looked up by content type, test code and user. For example, one or more sheets
            // set the attempt count to "1". Entries with a null category are skipped.
            if(allLecturesList != null){
                if(allLecturesList.size() > 0){
                    for (int i = 0; i < allLecturesList.size(); i++) {
                        ProductContentDetailVo productContentDetailVo = allLecturesList.get(i);
                        if (productContentDetailVo.getTestCategoryName() != null)
                            if (productContentDetailVo.getTestCategoryName().equalsIgnoreCase("subjective")) {
                                ArrayList<SubjectiveAnswersheetVo> subjectiveAnswersheetArrayList =
                                        DatabaseController.getInstance(getActivity()).getCourseDBManager(databaseName, false).
                                                getSubjectiveAnswersheetList(productContentDetailVo.getContentTypeCode(), productContentDetailVo.getTestCode(), Utility.getUserCode(getActivity()));

                                if (subjectiveAnswersheetArrayList != null) {
                                    if (subjectiveAnswersheetArrayList.size() > 0) {
                                        productContentDetailVo.setTestAttemptCount("1");
                                    }
                                }
                            }
                    }
                }
            }

            return allLecturesList;
        }

        @Override
        protected void onPostExecute(ArrayList<ProductContentDetailVo> productContentDetailVos) {
            super.onPostExecute(productContentDetailVos);
            mLectureProgressBar.setVisibility(View.GONE);
            // Unlike the module loader, this one fills the adapter created in Initialization
            // rather than building a new one.
            if (productContentDetailVos.size() <= 0) {
                mTvLectureHeader.setVisibility(View.GONE);
                mLectureContainer.setVisibility(View.GONE);
                mLectureDivider.setVisibility(View.GONE);
            } else {
                isTestAvl = true;
                mTvLectureHeader.setVisibility(View.VISIBLE);
                mLectureContainer.setVisibility(View.VISIBLE);
                mAdapterLecture.setData(productContentDetailVos);
                mRecyclerViewLecture.setAdapter(mAdapterLecture);

            }
        }
    }

    /**
     * Loads the tests of types "05" and "06" for the selected chapter, marks subjective ones that
     * the user has already answered, and decides whether the whole tab has no tests.
     */
    private class ChapterTestLoadingTask extends AsyncTask<Void, Void, ArrayList<ProductContentDetailVo>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mChapterProgressBar.setVisibility(View.VISIBLE);
            mChapterDivider.setVisibility(View.VISIBLE);
            mTVChapterHeader.setVisibility(View.VISIBLE);
            mChapterContainer.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<ProductContentDetailVo> doInBackground(Void... voids) {
            String databaseName = Utility.getProductDatabaseName(getActivity());
            ArrayList<ProductContentDetailVo> allTestList = DatabaseController.getInstance(getActivity()).getCourseDBManager(databaseName, false).getContentChapterWiseTestList
                    (MTPreferenceUtils.getString("pref_key_selected_chapter_code", "", getActivity())
                            , "'05','06'", Utility.getProductCode(getActivity()),
                            Utility.getUserCode(getActivity()), strCenterCode, strBatchCode);

            if(allTestList != null){
                if(allTestList.size() > 0){
                    // A subjective "06" test counts as answered when it has stored answer sheets.
                    // A subjective "05" test counts as answered when the database reports its
                    // upload for this user. Either case sets solution status "R" and attempt count
                    // "1", and other content type codes are left unchanged.
                    for(ProductContentDetailVo productContentDetailVo : allTestList){
                        if(productContentDetailVo.getTestCategoryName() != null)
                            if (productContentDetailVo.getTestCategoryName().equalsIgnoreCase("subjective")) {
                                if(productContentDetailVo.getContentTypeCode().equals("06")){

                                    ArrayList<SubjectiveAnswersheetVo> subjectiveAnswersheetArrayList =
                                            DatabaseController.getInstance(getActivity()).getCourseDBManager(databaseName, false).
                                                    getSubjectiveAnswersheetList(productContentDetailVo.getContentTypeCode(), productContentDetailVo.getTestCode(), Utility.getUserCode(getActivity()));

                                    if (subjectiveAnswersheetArrayList != null) {
                                        if (subjectiveAnswersheetArrayList.size() > 0) {
                                            productContentDetailVo.setmSolutionStatus("R");
                                            productContentDetailVo.setTestAttemptCount("1");
                                        }
                                    }

                                }else if(productContentDetailVo.getContentTypeCode().equals("05")){

                                    boolean isSubjectiveTestUploded = DatabaseController.getInstance(getActivity()).getCourseDBManager(databaseName, false).
                                            isSubjectiveTestUploaded(productContentDetailVo.getTestCode(), Utility.getUserCode(getActivity()));

                                    if(isSubjectiveTestUploded){
                                        productContentDetailVo.setmSolutionStatus("R");
                                        productContentDetailVo.setTestAttemptCount("1");
                                    }

                                }
                            }
                    }
                }
            }

            return allTestList;
        }

        @Override
        protected void onPostExecute(ArrayList<ProductContentDetailVo> productContentDetailVos) {
            super.onPostExecute(productContentDetailVos);
            mChapterProgressBar.setVisibility(View.GONE);
            // With no chapter tests, the no-test message appears only if both the module and
            // lecture adapters hold no items. It therefore depends on those loaders having
            // delivered their results before this one.
            if (productContentDetailVos.size() <= 0) {
                mTVChapterHeader.setVisibility(View.GONE);
                mChapterContainer.setVisibility(View.GONE);
                mChapterDivider.setVisibility(View.GONE);

                boolean isModuleAvl = false, isLectureAvl = false;

                // The adapter fields are created in Initialization, so the null checks pass there.
                // The item count reflects only data given through setData.
                if (mAdapterModule != null) {
                    if (mAdapterModule.getItemCount() >= 1) {
                        isModuleAvl = true;
                    }
                }

                if (mAdapterLecture != null) {
                    if (mAdapterLecture.getItemCount() >= 1) {
                        isLectureAvl = true;
                    }
                }

                if (!isModuleAvl && !isLectureAvl) {
                    mTvMainNoTestAvl.setVisibility(View.VISIBLE);
                }
            } else {
                isTestAvl = true;
                mTVChapterHeader.setVisibility(View.VISIBLE);
                mChapterContainer.setVisibility(View.VISIBLE);
                mAdapterChapter = new TestListAdapter(getActivity(), ChapterTestTab.this);
                mAdapterChapter.setData(productContentDetailVos);
                mRecyclerViewChapter.setAdapter(mAdapterChapter);

            }
        }
    }


    /**
     * Processes a service response in the background, chosen by the service type taken from its
     * request tag, and then acts on it on the main thread.
     */
    public class DoDataSavingTask extends AsyncTask<IServiceResponse, Void, IServiceResponse> {
        MTConstants.SERVICETYPES mServiecType;

        public DoDataSavingTask(MTConstants.SERVICETYPES serviceType) {
            this.mServiecType = serviceType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected IServiceResponse doInBackground(IServiceResponse... serviceResponse) {
            // Only the subjective correction type is handled. Its data is passed with its message
            // through Robohelper, and the returned value replaces the response data. Every other
            // type returns null.
            switch (mServiecType) {

                case USER_GET_SUBJECTIVE_TEST_CORRECTIONDATA:
                    ResCorrectedSubjAnswerSheet mResCorrectedSubjAnswerSheet = (ResCorrectedSubjAnswerSheet) serviceResponse[0];
                    mResCorrectedSubjAnswerSheet.setData(new Robohelper().setUserCorrectedSubjAnswerSheetDetails(mResCorrectedSubjAnswerSheet.getData(),
                            mResCorrectedSubjAnswerSheet.getMessage(), true, getActivity()));
                    return mResCorrectedSubjAnswerSheet;
            }

            return null;
        }

        @Override
        protected void onPostExecute(IServiceResponse serviceResponse) {

            switch (mServiecType) {

                case USER_GET_SUBJECTIVE_TEST_CORRECTIONDATA:
                    // Dismisses the dialog opened in TestClick before opening the viewer or
                    // showing the toast.
                    Utility.dismissDialog();
                    if (serviceResponse != null) {
                        ResCorrectedSubjAnswerSheet mResCorrectedSubjAnswerSheet = (ResCorrectedSubjAnswerSheet) serviceResponse;

                        Intent nSubjectiveAnswerViewActivity = new Intent(getActivity(), SubjectiveAnswerViewActivity.class);
                        // The viewer gets the test name, the "scored/total" marks string, the test
                        // code and the test type code from the processed data. correctionData is
                        // sent as an empty string, as in the offline path of TestClick.
                        nSubjectiveAnswerViewActivity.putExtra("TestName", mResCorrectedSubjAnswerSheet.getData().getProductContantName());
                        nSubjectiveAnswerViewActivity.putExtra("Marks", mResCorrectedSubjAnswerSheet.getData().getTotalMarksScored() + "/" + mResCorrectedSubjAnswerSheet.getData().getTotalPaperMark());
                        nSubjectiveAnswerViewActivity.putExtra("TestCode", mResCorrectedSubjAnswerSheet.getData().getTestCode());
                        nSubjectiveAnswerViewActivity.putExtra("testTypeCode", mResCorrectedSubjAnswerSheet.getData().getTestTypeCode());
                        nSubjectiveAnswerViewActivity.putExtra("correctionData", "");
                        nSubjectiveAnswerViewActivity.putExtra("showAnnotation", true);
                        startActivity(nSubjectiveAnswerViewActivity);

                    } else {
                        // A null result leads only to this toast, and no screen is opened.
                        Utility.showToast(getActivity(), "Paper correction data not available.", Toast.LENGTH_SHORT, Gravity.CENTER);
                    }
                    break;
            }
        }
    }
}
