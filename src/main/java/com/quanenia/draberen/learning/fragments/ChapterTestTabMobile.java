/*
 * Shows a chapter's tests in a vertical RecyclerView and sends a tapped test to the right screen.
 * The host passes the tests in through refresh. TestListAdapter calls TestClick, which chooses a
 * path from the assessment flag, the objective or subjective category and whether the test is
 * being taken or reviewed; it then starts an activity or asks the service for corrected answer
 * data. Service replies reach requestCompleted, which gives them to DoDataSavingTask to process
 * off the main thread and then open the answer viewer. onResume reloads the list from the course
 * database once after a test finishes, which a preference flag signals.
 */
package com.quanenia.draberen.learning.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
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
import java.util.List;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

/**
 * Listens to the adapter for test taps and to the service layer for request results, so the same
 * instance is passed as the callback target for both.
 */
public class ChapterTestTabMobile extends Fragment implements ITestDisplayClickListener, IServiceResponseListener, IRecycleViewItemClick {

    RecyclerView mRecyclerView;
    /**
     * Replaced in onActivityCreated and again on every non-empty refresh; onResume updates
     * whichever adapter is current at that moment.
     */
    TestListAdapter mAdapter;
    /**
     * Holds the list from the last refresh call, including null or empty lists; onResume does not
     * write to it.
     */
    ArrayList<ProductContentDetailVo> mArrTestList;
    ProgressBar mProgressBar;
    TextView mTvMainNoTestAvl;
    String mTestType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_chapter_test_tab_mobile, container, false);
        // The views must be bound here, because onActivityCreated and refresh use mRecyclerView
        // and mTvMainNoTestAvl with no null checks.
        Initialization(v);

        return v;
    }

    private void Initialization(View v) {

        mTestType = getString(R.string.module_tests);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.chapter_test_mobile_recycler);
        mRecyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        mProgressBar = (ProgressBar) v.findViewById(R.id.chapter_test_mobile_progressBar);
        // SRC_IN tints every opaque pixel of the spinner drawable red, whatever color the theme
        // gives it.
        mProgressBar.getIndeterminateDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);

        mTvMainNoTestAvl = (TextView) v.findViewById(R.id.tv_no_test);

        // The "no test" message uses the Medium text appearance on phone-sized screens and Large
        // on all others.
        if (Utility.IsScreenTypeMobile(getActivity())) {
            mTvMainNoTestAvl.setTextAppearance(getActivity(), android.R.style.TextAppearance_Medium);
        } else {
            mTvMainNoTestAvl.setTextAppearance(getActivity(), android.R.style.TextAppearance_Large);
        }
    }

    /**
     * Skipped when the fragment is not attached, because getActivity() would be null and the views
     * may not be ready. A non-empty list shows the recycler; null or an empty list (size 0) hides
     * the recycler and shows the "no test" message instead.
     */
    public void refresh(ArrayList<ProductContentDetailVo> arrTests) {

        if (getActivity() != null && isAdded()) {

            this.mArrTestList = arrTests;
            if (mArrTestList != null && mArrTestList.size() > 0) {

                mRecyclerView.setVisibility(View.VISIBLE);
                mTvMainNoTestAvl.setVisibility(View.GONE);

                // A new adapter is built each time rather than reusing the empty one from
                // onActivityCreated, so scroll position and any adapter state start fresh.
                mAdapter = new TestListAdapter(getActivity(), this);
                mAdapter.setData(arrTests);
                mRecyclerView.setAdapter(mAdapter);

            } else {
                mRecyclerView.setVisibility(View.GONE);
                mTvMainNoTestAvl.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Gives the recycler an empty adapter and a layout manager so it can lay out before the first
     * refresh supplies data.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mAdapter = new TestListAdapter(getActivity(), this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void requestCompleted(IServiceResponse iResponse) {
        // The request tag names the service type, and the task uses it to choose how to process
        // the response on a background thread.
        new DoDataSavingTask(iResponse.getRequestTagName()).execute(iResponse);
    }

    @Override
    public void requestErrorOccured(IServiceResponse iResponse) {
        // Closes any progress dialog that TestClick opened before the request, then shows the
        // server's message in a short centered toast.
        Utility.dismissDialog();
        Utility.showToast(getActivity(), iResponse.getMessage(), Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    /**
     * Both callbacks below are required by the implemented interfaces and are left empty, so
     * question taps and page-link taps do nothing here.
     */
    @Override
    public void QuestionClick(int position, int questionUniqueId) {

    }

    @Override
    public void onClick(String pageUrl, String selectEmailId) {

    }

    /**
     * Routes a tapped test. If the assessment flag is "1" or "true" (case-insensitive), the test
     * is treated as objective or subjective. Anything else is treated as a module entry and opens
     * the course structure screen. isTestBool says whether the user is starting the test (true) or
     * reviewing it (false).
     */
    @Override
    public void TestClick(ProductContentDetailVo productContentDetailVo, Boolean isTestBool, LinearLayout testContainerLayout) {

        Intent testIntent = null;

        // Stores the NORMAL test mode before any branch runs, so it is saved even on paths that
        // start no activity.
        MTPreferenceUtils.putString("pref_key_test_type", MTConstants.SwitchToTest.NORMAL.toString(), getActivity());

        String uniqueProductDatabaseName = Utility.getProductDatabaseName(getActivity());

        if (productContentDetailVo.getIsAssessment().equalsIgnoreCase("1") || productContentDetailVo.getIsAssessment().equalsIgnoreCase("True")) {

            // Only the exact category "Objective" (any case) takes this branch; every other
            // category follows the subjective upload and correction flow.
            if (productContentDetailVo.getTestCategoryName().equalsIgnoreCase("Objective")) {

                // When the test is being taken, the welcome screen opens with the item's metadata.
                // When it is being reviewed, the question paper code is looked up locally and
                // TestDisplayActivity opens directly.
                if (isTestBool) {

                    if (productContentDetailVo != null) {
                        testIntent = new Intent(getActivity(), TestWelcomeScreen.class);

                        // The question count comes from the item's second dimension value and the
                        // duration from its third.
                        testIntent.putExtra("NoofQuestion", productContentDetailVo.getDimension2Value());
                        testIntent.putExtra("TestCategory", productContentDetailVo.getTestCategoryName());
                        testIntent.putExtra("ChapterCode", productContentDetailVo.getChapterCode());
                        testIntent.putExtra("testDisplayName", productContentDetailVo.getProductContentDisplayName());
                        testIntent.putExtra("ContentTypeCode", productContentDetailVo.getContentTypeCode());
                        testIntent.putExtra("TestCode", productContentDetailVo.getTestCode());
                        testIntent.putExtra("ProductContentCode", productContentDetailVo.getProductConentCode());
                        // Integer.parseInt throws NumberFormatException unless dimension3 is a
                        // decimal integer: "30" gives 30, but "" or "30 min" ends the tap with an
                        // exception.
                        testIntent.putExtra("Duration", Integer.parseInt(productContentDetailVo.getDimension3Value()));
                        testIntent.putExtra("isTest", isTestBool);
                        testIntent.putExtra("testTypeCode", productContentDetailVo.getContentTypeCode());
                        testIntent.putExtra("solutionStatus", productContentDetailVo.getSolutionStatus());
                        testIntent.putExtra("isquestionChanged", productContentDetailVo.IsQuestionUpdated());

                        // The shared-element transition only animates if the target screen has a
                        // view whose transition name is "testcontainer".
                        Pair<View, String> pair = Pair.create((View) testContainerLayout, "testcontainer");
                        ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), pair);
                        startActivity(testIntent, activityOptionsCompat.toBundle());


                    }

                } else {

                    // If the local database has no test for this code, the result is null and the
                    // tap does nothing.
                    TestVo modelTestVo = DatabaseController.getInstance(getActivity()).getCourseDBManager(uniqueProductDatabaseName, false).getTestCodeWiseTestList(productContentDetailVo.getTestCode());
                    if (modelTestVo != null) {
                        String paperQuestionCode = modelTestVo.getPaperQuestionCode();

                        testIntent = new Intent(getActivity(), TestDisplayActivity.class);
                        testIntent.putExtra("QuestionCode", paperQuestionCode);
                        testIntent.putExtra("Duration", Integer.parseInt(productContentDetailVo.getDimension3Value()));
                        testIntent.putExtra("TestCode", productContentDetailVo.getTestCode());
                        testIntent.putExtra("ProductContentCode", productContentDetailVo.getProductConentCode());
                        testIntent.putExtra("isTest", isTestBool);
                        testIntent.putExtra("testDisplayName", productContentDetailVo.getProductContentDisplayName());
                        testIntent.putExtra("testTypeCode", productContentDetailVo.getContentTypeCode());
                        testIntent.putExtra("isAvSolution", modelTestVo.IsAVSolution());
                        testIntent.putExtra("isTextSolution", modelTestVo.IsTextSolution());
                        testIntent.putExtra("solutionStatus", productContentDetailVo.getSolutionStatus());

                        startActivity(testIntent);
                    }
                }
            } else {

                // This is the subjective path. It checks the local database for whether this
                // user's answers to this test were already uploaded.
                if (DatabaseController.getInstance(getActivity()).getCourseDBManager(uniqueProductDatabaseName, false).isSubjectiveTestUploaded(productContentDetailVo.getTestCode(), Utility.getUserCode(getActivity()))) {

                    // If answers are uploaded and the user is reviewing, the corrected result is
                    // shown. If answers are uploaded and the user is starting the test, the upload
                    // screen reopens marked as uploaded.
                    if (!isTestBool) {

                        // The summary is used without a null check. The list item's display name
                        // is copied onto it so the viewer and the service request carry the test
                        // name.
                        SubjectiveTestSummaryVo subjectiveTestSummaryVo = DatabaseController.getInstance(getActivity()).getCourseDBManager(uniqueProductDatabaseName, false).getSubjectiveAnswerSummeryVo(productContentDetailVo.getTestCode(), Utility.getUserCode(getActivity()));
                        subjectiveTestSummaryVo.setProductContantName(productContentDetailVo.getProductContentDisplayName());
                        List<SubjectiveAnswersheetVo> subjectiveAnswersheetList = DatabaseController.getInstance(getActivity()).getCourseDBManager(uniqueProductDatabaseName, false).getSubjectiveAnswersheetList(subjectiveTestSummaryVo.getTestTypeCode(), subjectiveTestSummaryVo.getTestCode(), Utility.getUserCode(getActivity()));
                        boolean isFound = false;
                        // Stops at the first answer sheet that has non-empty correction details;
                        // an empty sheet list leaves isFound false.
                        for (SubjectiveAnswersheetVo subjectiveAnswersheetVo : subjectiveAnswersheetList) {
                            if (!TextUtils.isEmpty(subjectiveAnswersheetVo.getCorrectionDetails())) {
                                isFound = true;
                                break;
                            }
                        }

                        // When corrections exist locally and the device is online, fresh
                        // correction data is fetched behind a progress dialog. When offline, the
                        // viewer opens at once from the local summary.
                        if (isFound) {
                            if (Utility.isNetworkConnectionAvailable(getActivity())) {
                                Utility.showProgressDialog(getResources().getString(R.string.please_wait), getActivity());
                                ServiceContoller.getInstance(getActivity()).getServiceAdapter().getCorrectedAnswerDetails(subjectiveTestSummaryVo, null, MTConstants.SERVICETYPES.USER_GET_SUBJECTIVE_TEST_CORRECTIONDATA, this);
                            } else {
                                Intent annotationIntent = new Intent(getActivity(), SubjectiveAnswerViewActivity.class);
                                annotationIntent.putExtra("TestName", subjectiveTestSummaryVo.getProductContantName());
                                // Marks are shown as scored/total, for example 18 scored of 25
                                // gives "18/25".
                                annotationIntent.putExtra("Marks", subjectiveTestSummaryVo.getTotalMarksScored() + "/" + subjectiveTestSummaryVo.getTotalPaperMark());
                                annotationIntent.putExtra("TestCode", subjectiveTestSummaryVo.getTestCode());
                                annotationIntent.putExtra("testTypeCode", subjectiveTestSummaryVo.getTestTypeCode());
                                annotationIntent.putExtra("correctionData", "");
                                annotationIntent.putExtra("showAnnotation", true);

                                startActivity(annotationIntent);
                            }
                        } else {
                            // When no local sheet has corrections, the service is asked directly,
                            // with no connectivity check and no progress dialog. The reply still
                            // arrives through requestCompleted or requestErrorOccured.
                            ServiceContoller.getInstance(getActivity()).getServiceAdapter().getCorrectedAnswerDetails(subjectiveTestSummaryVo, null, MTConstants.SERVICETYPES.USER_GET_SUBJECTIVE_TEST_CORRECTIONDATA, this);
                        }

                    } else {
                        testIntent = new Intent(getActivity(), AnswerUploadActivity.class);
                        testIntent.putExtra("TestName", productContentDetailVo.getProductContentDisplayName());
                        testIntent.putExtra("TestCode", productContentDetailVo.getTestCode());
                        testIntent.putExtra("testTypeCode", productContentDetailVo.getContentTypeCode());
                        testIntent.putExtra("ProductContentCode", productContentDetailVo.getProductConentCode());
                        testIntent.putExtra("testTotalMarks", productContentDetailVo.getTotalMarks());
                        testIntent.putExtra("isTestUploaded", true);

                        startActivity(testIntent);
                    }

                } else {
                    // If nothing is uploaded yet, the upload screen opens with isTestUploaded
                    // false, whether or not isTestBool is set.
                    testIntent = new Intent(getActivity(), AnswerUploadActivity.class);
                    testIntent.putExtra("TestName", productContentDetailVo.getProductContentDisplayName());
                    testIntent.putExtra("TestCode", productContentDetailVo.getTestCode());
                    testIntent.putExtra("testTypeCode", productContentDetailVo.getContentTypeCode());
                    testIntent.putExtra("ProductContentCode", productContentDetailVo.getProductConentCode());
                    testIntent.putExtra("testTotalMarks", productContentDetailVo.getTotalMarks());
                    testIntent.putExtra("isTestUploaded", false);

                    startActivity(testIntent);
                }
            }

        } else {
            // For entries that are not assessments, the module code is saved under the
            // selected-module preference before the course structure screen starts.
            MTPreferenceUtils.putString("pref_key_selected_module_code", productContentDetailVo.getModuleCode(), getActivity());
            testIntent = new Intent(getActivity(), CourseStructureTabMobileActivity.class);
            startActivity(testIntent);
        }
    }

    /**
     * This is an inner class, so it uses the enclosing fragment's getActivity() and startActivity.
     * Only USER_GET_SUBJECTIVE_TEST_CORRECTIONDATA is handled; for any other type, doInBackground
     * returns null and onPostExecute does nothing.
     */
    public class DoDataSavingTask extends AsyncTask<IServiceResponse, Void, IServiceResponse> {

        public DoDataSavingTask(MTConstants.SERVICETYPES serviceType) {
            this.mServiecType = serviceType;
        }

        MTConstants.SERVICETYPES mServiecType;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected IServiceResponse doInBackground(IServiceResponse... params) {
            IServiceResponse iServiceResponse = null;
            Robohelper helper = new Robohelper();
            // A null service type throws NullPointerException here, because Java's switch on an
            // enum dereferences it.
            switch (mServiecType) {

                case USER_GET_SUBJECTIVE_TEST_CORRECTIONDATA:
                    ResCorrectedSubjAnswerSheet resCorrectedSubjAnswerSheet = ((ResCorrectedSubjAnswerSheet) params[0]);
                    // Runs on the worker thread. The response's data and message go through
                    // Robohelper with the flag true, and the returned object replaces the
                    // response's data before it reaches the UI thread.
                    resCorrectedSubjAnswerSheet.setData(helper.setUserCorrectedSubjAnswerSheetDetails(resCorrectedSubjAnswerSheet.getData(), resCorrectedSubjAnswerSheet.getMessage(), true, getActivity()));
                    iServiceResponse = resCorrectedSubjAnswerSheet;
                    break;
            }

            return iServiceResponse;
        }

        @Override
        protected void onPostExecute(IServiceResponse iServiceResponse) {
            switch (mServiecType) {
                case USER_GET_SUBJECTIVE_TEST_CORRECTIONDATA:

                    // Dismissed before the result check, so a progress dialog shown by TestClick
                    // closes on success and on failure alike.
                    Utility.dismissDialog();
                    if (iServiceResponse != null) {
                        ResCorrectedSubjAnswerSheet resCorrectedSubjAnswerSheet = ((ResCorrectedSubjAnswerSheet) iServiceResponse);

                        Intent annotationIntent = new Intent(getActivity(), SubjectiveAnswerViewActivity.class);
                        annotationIntent.putExtra("TestName", resCorrectedSubjAnswerSheet.getData().getProductContantName());
                        // Builds the same scored/total string as the offline path, but from the
                        // processed server data rather than the local summary.
                        annotationIntent.putExtra("Marks", resCorrectedSubjAnswerSheet.getData().getTotalMarksScored() + "/" + resCorrectedSubjAnswerSheet.getData().getTotalPaperMark());
                        annotationIntent.putExtra("TestCode", resCorrectedSubjAnswerSheet.getData().getTestCode());
                        annotationIntent.putExtra("testTypeCode", resCorrectedSubjAnswerSheet.getData().getTestTypeCode());
                        annotationIntent.putExtra("correctionData", "");
                        annotationIntent.putExtra("showAnnotation", true);
                        startActivity(annotationIntent);

                    } else {
                        // A null result shows a fixed English toast instead of opening the viewer.
                        Utility.showToast(getActivity(), "Paper correction data not available.", Toast.LENGTH_SHORT, Gravity.CENTER);
                    }
                    break;
            }
        }
    }

    /**
     * Reloads only when a finished test has set pref_key_test_done. The flag is cleared at once,
     * so each finished test causes one reload and later resumes do nothing.
     */
    @Override
    public void onResume() {
        super.onResume();

        String uniqueProductDatabaseName = Utility.getProductDatabaseName(getActivity());
        Boolean testResumed = MTPreferenceUtils.getBoolean("pref_key_test_done", false, getActivity());
        if (testResumed) {
            MTPreferenceUtils.putBoolean("pref_key_test_done", false, getActivity());
            String testTypeDone = MTPreferenceUtils.getString("pref_key_test_type_done", "", getActivity());
            // Maps the finished test type to the type string passed to the query. "02" stays "02",
            // "04" becomes "'04'", and "05" or "06" both become "'05','06'". An empty value or any
            // other value keeps the default "02".
            String testTypeCode = "02";
            String batchCode = "0";
            String centerCode = "0";

            if (!testTypeDone.isEmpty()) {

                if (testTypeDone.equals("02")) {
                    testTypeCode = "02";
                } else if (testTypeDone.equals("04")) {
                    testTypeCode = "'04'";
                } else if (testTypeDone.equals("06") || testTypeDone.equals("05")) {
                    testTypeCode = "'05','06'";
                }
            }

            // Batch and center codes default to "0". A non-empty saved user batch code overrides
            // the product batch code. Any exception is swallowed, printed only when
            // is_debug_enabled is set, and the values read so far are kept.
            try {
                batchCode = MTPreferenceUtils.getString("pref_uservo_productvo_batchcode", "0", getActivity());
                centerCode = MTPreferenceUtils.getString("pref_uservo_productvo_centercode", "0", getActivity());
                String savedBatchCode = MTPreferenceUtils.getString("pref_user_batch_code", "", getActivity());
                if (!TextUtils.isEmpty(savedBatchCode)) {
                    batchCode = savedBatchCode;
                }
            } catch (Exception e) {
                if (getResources().getBoolean(R.bool.is_debug_enabled)) {
                    e.printStackTrace();
                }
            }

            // An unset chapter preference gives "", which is passed to the query unchanged.
            String chapterCode = MTPreferenceUtils.getString("pref_key_selected_chapter_code", "", getActivity());
            ArrayList<ProductContentDetailVo> arrTests = DatabaseController.getInstance(getActivity()).getCourseDBManager(uniqueProductDatabaseName, false).getContentChapterWiseTestList(chapterCode, testTypeCode, Utility.getProductCode(getActivity()), Utility.getUserCode(getActivity()), centerCode, batchCode);
            // A null or empty result leaves the list on screen as it was. Otherwise the current
            // adapter gets the new list and redraws all rows through notifyDataSetChanged.
            if (arrTests != null && arrTests.size() > 0) {
                mAdapter.setData(arrTests);
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
