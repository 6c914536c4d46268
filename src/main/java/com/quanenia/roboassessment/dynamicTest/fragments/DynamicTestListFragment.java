/*
 * The host supplies the list through refresh, and the adapter calls back into the
 * IDynamicTestClicks methods. A tap on a test goes through onTestClick. If the database says the
 * questions are already stored, the test opens at once. Otherwise the questions are fetched from
 * the service, stored by Robohelper on a background thread, and openTest is called. openTest, also
 * off the main thread, resumes or creates the attempt row, downloads the OMR paper when a URL came
 * back, and builds the Intent for the test screen. The report, instructions and submit actions all
 * read the DynamicTestVo the adapter passes back.
 */
package com.quanenia.roboassessment.dynamicTest.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.quanenia.helper.Robohelper;
import com.quanenia.intentservices.MTDataSyncService;
import com.quanenia.mtservicelib.controller.RoboAssesDatabaseController;
import com.quanenia.mtservicelib.controller.ServiceContoller;
import com.quanenia.mtservicelib.interfaces.IRoboAssesDb;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.mtservicelib.valueobjects.DynamicTestIndividualVo;
import com.quanenia.mtservicelib.valueobjects.DynamicTestQuestionDeatilVo;
import com.quanenia.mtservicelib.valueobjects.DynamicTestSummaryVo;
import com.quanenia.mtservicelib.valueobjects.DynamicTestVo;
import com.quanenia.roboassessment.R;
import com.quanenia.roboassessment.dynamicTest.DynamicReportActivity;
import com.quanenia.roboassessment.dynamicTest.adaptors.DynamicTestListAdapter;
import com.quanenia.roboassessment.interfaces.IDynamicTestClicks;
import com.quanenia.roboassessment.test.DynamicTestDisplayActivity;
import com.quanenia.roboassessment.test.DynamicTestOMRActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

/**
 * One subject's tests in the test-series list. A tap on a test resumes its unsubmitted attempt or
 * starts the next one: the questions (and, for a single-page test, the question paper) are
 * fetched once, then the sectioned test or the OMR test opens.
 */
public class DynamicTestListFragment extends Fragment implements IDynamicTestClicks {

    private DynamicTestListAdapter mAdapter;
    private ArrayList<DynamicTestVo> mTestList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dynamic_test_list, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.dynamic_test_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new DynamicTestListAdapter(getActivity(), this);
        recyclerView.setAdapter(mAdapter);
        if (mTestList != null)
            mAdapter.setData(mTestList);
        return view;
    }

    /**
     * Shows the tests loaded for the selected subject; a refresh that comes before the view keeps
     * the list until the view is made.
     */
    public void refresh(ArrayList list) {
        mTestList = list;
        if (mAdapter != null)
            mAdapter.setData(mTestList);
    }

    /**
     * Looks the manager up again on every call, through the controller and the database name
     * resource, so the fragment holds no reference to it.
     */
    private IRoboAssesDb getDb() {
        return RoboAssesDatabaseController.getInstance(getActivity()).getRoboAssesDBManager(getString(R.string.roboasses_db_name));
    }

    @Override
    public void onTestClick(Object testObject) {
        final DynamicTestVo testVo = (DynamicTestVo) testObject;
        // A true flag means the questions for this assignment were stored earlier, so no network
        // call is made and openTest gets no paper URL; for a single-page test the PDF saved before
        // is then reused.
        if (getDb().getIsDownloadQuestions(testVo.getmOnlineStudentAssignmentID())) {
            openTest(testVo, null);
            return;
        }
        // The connection is checked only after the stored case, because only a fresh fetch needs
        // the network.
        if (!Utility.isNetworkConnectionAvailable(getActivity())) {
            Utility.showToast(getActivity(), getString(R.string.al_no_internet_msg), Toast.LENGTH_LONG, Gravity.CENTER);
            return;
        }
        // The dialog stays up through both the service call and the storing step; the success path
        // closes it in onPostExecute and the error path closes it directly.
        Utility.showProgressDialog(getString(R.string.al_please_wait), getActivity());
        IServiceResponseListener listener = new IServiceResponseListener() {
            @Override
            public void requestCompleted(final IServiceResponse response) {
                // Parsing and storing the response runs off the main thread. Robohelper receives
                // the message, the test's code, assignment id and random flag, and the response's
                // tag, and returns the paper URL, which may be empty.
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... params) {
                        String paperUrl = new Robohelper().setUserTestQuestionData(response.getMessage(), testVo.getTestCode(),
                                testVo.getmOnlineStudentAssignmentID(), response.getRequestTagName(), testVo.IsRandom(), getActivity());
                        // For a single-page test with a paper URL, the flag stays unset here;
                        // openTest sets it only after the PDF is saved, so a failed download makes
                        // the next tap fetch again. Sectioned test: flag set now. OMR test with
                        // empty URL: flag set now. OMR test with URL: flag waits for the download.
                        if (!testVo.isShowQuestionInSinglePage() || TextUtils.isEmpty(paperUrl))
                            getDb().updateIsDownloadQuestionState(testVo.getmOnlineStudentAssignmentID());
                        return paperUrl;
                    }

                    @Override
                    protected void onPostExecute(String paperUrl) {
                        Utility.dismissDialog();
                        openTest(testVo, paperUrl);
                    }
                }.execute();
            }

            @Override
            public void requestErrorOccured(IServiceResponse response) {
                Utility.dismissDialog();
                if (response != null && !TextUtils.isEmpty(response.getMessage()))
                    Utility.showToast(getActivity(), response.getMessage(), Toast.LENGTH_LONG, Gravity.CENTER);
            }
        };
        // The adapter takes the user, the test code and the assignment the questions are stored under.
        String assignmentId = String.valueOf(testVo.getmOnlineStudentAssignmentID());
        // The single-page flag picks the OMR or the sectioned details call, each with its own
        // SERVICETYPES value; after that, both follow the same listener path.
        if (testVo.isShowQuestionInSinglePage())
            ServiceContoller.getInstance(getActivity()).getServiceAdapter().getDynamicTestOMRQuestionDetails(Utility.getUserCode(getActivity()),
                    testVo.getTestCode(), assignmentId, MTConstants.SERVICETYPES.DYNAMIC_TEST_QUESTION_DETAILS_OMR, listener);
        else
            ServiceContoller.getInstance(getActivity()).getServiceAdapter().getDynamicTestQuestionDetails(Utility.getUserCode(getActivity()),
                    testVo.getTestCode(), assignmentId, MTConstants.SERVICETYPES.DYNAMIC_TEST_QUESTION_DETAILS, listener);
    }

    /**
     * Resumes the attempt that is not yet submitted, else records the next attempt, then opens the
     * test with the time that is left.
     */
    private void openTest(final DynamicTestVo testVo, final String paperUrl) {
        // Database work and any file download run in doInBackground. A null Intent returned from
        // there means the download failed, and onPostExecute then shows a generic error instead of
        // opening the test.
        new AsyncTask<Void, Void, Intent>() {
            @Override
            protected Intent doInBackground(Void... params) {
                int assignmentId = testVo.getmOnlineStudentAssignmentID();
                int attemptNumber = testVo.getmLastAttemptNumber();
                int lapsedTime = 0;
                // A non-empty id means an attempt of this assignment was started and is resumed
                // with the same id and attempt number; an empty id starts a new attempt.
                String deviceUniqueId = getDb().checkAnyStartedTest(assignmentId);
                if (TextUtils.isEmpty(deviceUniqueId)) {
                    attemptNumber++;
                    // The new id joins the stored device code, the assignment and the next attempt
                    // number. For example, device code D, assignment 42 and last attempt 2 give
                    // D_42_3. The same string is used as both the device id and the paper id.
                    deviceUniqueId = MTPreferenceUtils.getString("pref_key_device_code", "", getActivity()) + "_" + assignmentId + "_" + attemptNumber;
                    DynamicTestIndividualVo attemptVo = new DynamicTestIndividualVo();
                    attemptVo.setDeviceUniqueID(deviceUniqueId);
                    attemptVo.setmOnlineStudentAssignmentPaperID(deviceUniqueId);
                    attemptVo.setOnlineStudentAssignmentId(assignmentId);
                    attemptVo.setTestPaperId(testVo.getmTestPaperID());
                    attemptVo.setAttemptNumber(attemptNumber);
                    // The tile carries the paper's marks and question count.
                    if (!TextUtils.isEmpty(testVo.getPaperTotalMarks()))
                        attemptVo.setTotalMarks(Float.parseFloat(testVo.getPaperTotalMarks()));
                    if (!TextUtils.isEmpty(testVo.getPaperTotalQuestion()))
                        attemptVo.setTotalQuestion(Integer.parseInt(testVo.getPaperTotalQuestion()));
                    // The paper duration is multiplied by 60 here and again for the Duration extra
                    // below, so the stored test time and the remaining time use one unit; a
                    // duration of 30 gives 1800.
                    attemptVo.setTestTime(testVo.getPaperTotalDuration() * 60);
                    attemptVo.setIsShowQuestionInSinglePage(testVo.isShowQuestionInSinglePage());
                    attemptVo.setRandomSequence("");
                    ArrayList<DynamicTestIndividualVo> attempts = new ArrayList<>();
                    attempts.add(attemptVo);
                    // The attempt row is written before the test opens, with an empty summary and
                    // an empty question list; only the attempt fields set above carry data.
                    getDb().insertDynamicTestData(new DynamicTestSummaryVo(), attempts, new ArrayList<DynamicTestQuestionDeatilVo>());
                } else {
                    // When resuming, the lapsed time is the part of the stored question properties
                    // before the first underscore, so "300_..." gives 300; it is subtracted from
                    // the full time below.
                    lapsedTime = Integer.parseInt(getDb().getQuestionProperties(deviceUniqueId).split("_")[0]);
                }

                // The same single-page flag that chose the service call picks the OMR screen or
                // the sectioned display.
                Intent intent = new Intent(getActivity(), testVo.isShowQuestionInSinglePage() ? DynamicTestOMRActivity.class : DynamicTestDisplayActivity.class);
                if (testVo.isShowQuestionInSinglePage()) {
                    // The PDF is kept in app-private storage under a name built from the
                    // assignment, for example omr_42.pdf, so an OMR test opened without a new URL
                    // reads the file saved earlier.
                    File paper = new File(getActivity().getFilesDir(), "omr_" + assignmentId + ".pdf");
                    if (!TextUtils.isEmpty(paperUrl)) {
                        // A failed download stops the start and leaves the downloaded flag unset,
                        // so the questions are fetched again on the next tap.
                        if (!download(paperUrl, paper))
                            return null;
                        getDb().updateIsDownloadQuestionState(assignmentId);
                    }
                    intent.setData(Uri.fromFile(paper));
                    intent.putExtra("IsShowOMR", testVo.isShowEOMR());
                }
                intent.putExtra("isTest", true);
                intent.putExtra("QuestionCode", testVo.getPaperCode());
                intent.putExtra("TestCode", testVo.getTestCode());
                // Remaining time is the full duration times 60 minus the lapsed time: duration 30
                // with 300 lapsed gives 1800 - 300 = 1500. A new attempt has 0 lapsed and gets the
                // full 1800.
                intent.putExtra("Duration", testVo.getPaperTotalDuration() * 60 - lapsedTime);
                intent.putExtra("lapsedTime", lapsedTime);
                intent.putExtra("NoofQuestion", testVo.getPaperTotalQuestion());
                intent.putExtra("TotalMarks", testVo.getPaperTotalMarks());
                intent.putExtra("testTypeCode", testVo.getTestTypeCode());
                intent.putExtra("testDisplayName", testVo.getTestName());
                intent.putExtra("isAvSolution", testVo.IsAVSolution());
                intent.putExtra("isTextSolution", testVo.IsTextSolution());
                // Both started-id extras carry the attempt id built or found above, matching how
                // the attempt row was created.
                intent.putExtra("testStartedDeviceID", deviceUniqueId);
                intent.putExtra("testStartedPaperID", deviceUniqueId);
                intent.putExtra("onlineAssignmentId", assignmentId);
                // For a resumed test this is the last attempt number; for a new one it is that
                // number plus one.
                intent.putExtra("noofattempts", attemptNumber);
                intent.putExtra("isRandom", testVo.IsRandom());
                // True only when the stored template value is exactly 1.
                intent.putExtra("AppliedTemplate", testVo.getmAppliedTemplate() == 1);
                return intent;
            }

            @Override
            protected void onPostExecute(Intent intent) {
                if (intent == null)
                    Utility.showToast(getActivity(), getString(R.string.generic_error), Toast.LENGTH_LONG, Gravity.CENTER);
                else
                    startActivity(intent);
            }
        }.execute();
    }

    /**
     * Copies the URL's body into the file in 8192-byte chunks, replacing any existing file of that
     * name. Any exception is printed and returned as false, which openTest treats as a failed
     * start.
     */
    private boolean download(String url, File file) {
        try {
            InputStream in = new URL(url).openStream();
            FileOutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
            out.close();
            in.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The keys are the glyphs of the tablet row's icons: start, instructions and the report of the
     * last attempt. The subjective-paper icons have no screen in this app.
     */
    @Override
    public void onTabletIconClick(Object testObject, String iconType) {
        // Keys are compared exactly, so the adapter must pass these same single characters; any
        // other key is ignored.
        if (iconType.equals("Đ"))
            onTestClick(testObject);
        else if (iconType.equals("ũ"))
            showInstructions((DynamicTestVo) testObject);
        else if (iconType.equals("Š"))
            openReport((DynamicTestVo) testObject);
    }

    @Override
    public void onViewMenuClick(Object testObject, final Object productDetailVo) {
        // testObject is the view the menu is anchored to, and productDetailVo is the DynamicTestVo
        // the items act on.
        PopupMenu popupMenu = new PopupMenu(getActivity(), (View) testObject);
        popupMenu.getMenu().add(0, 0, 0, R.string.dyn_menu_instructions);
        popupMenu.getMenu().add(0, 1, 1, R.string.dyn_menu_report);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Item id 0 is instructions and 1 is the report, matching the ids given to add
                // above; returning true marks the click as handled.
                if (item.getItemId() == 0)
                    showInstructions((DynamicTestVo) productDetailVo);
                else
                    openReport((DynamicTestVo) productDetailVo);
                return true;
            }
        });
        popupMenu.show();
    }

    private void showInstructions(DynamicTestVo testVo) {
        // Instructions are rendered as HTML through Html.fromHtml; missing text gives an empty
        // message, so the dialog still opens with just the title and OK.
        new AlertDialog.Builder(getActivity()).setTitle(testVo.getTestName())
                .setMessage(TextUtils.isEmpty(testVo.getInstructions()) ? "" : Html.fromHtml(testVo.getInstructions()))
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * The report needs a finished attempt; before one there is nothing to show.
     */
    private void openReport(DynamicTestVo testVo) {
        if (testVo.getmLastAttemptNumber() < 1) {
            Utility.showToast(getActivity(), getString(R.string.dyn_no_attempt_yet), Toast.LENGTH_LONG, Gravity.CENTER);
            return;
        }
        int assignmentId = testVo.getmOnlineStudentAssignmentID();
        // The completed last attempt's device id, and its paper id further down, are looked up by
        // attempt number and assignment, so the report opens on that attempt.
        String deviceUniqueId = getDb().getCompletedTestuniqueID(testVo.getmLastAttemptNumber(), assignmentId);
        Intent intent = new Intent(getActivity(), DynamicReportActivity.class);
        intent.putExtra("total_marks", testVo.getPaperTotalMarks());
        intent.putExtra("obtained_marks", String.valueOf(testVo.getObtainedMarks()));
        intent.putExtra("no_of_question", testVo.getPaperTotalQuestion());
        intent.putExtra("no_of_attempts", String.valueOf(testVo.getmLastAttemptNumber()));
        // The counts are cast to int before being turned into strings, so a count of 3.0 is passed
        // as "3", not "3.0".
        intent.putExtra("skipped", String.valueOf((int) testVo.getSkipQuestionCount()));
        intent.putExtra("time_spend", testVo.getTestAttemptDuration());
        intent.putExtra("right_ans_count", String.valueOf((int) testVo.getRightAnswerCount()));
        intent.putExtra("wrong_ans_count", String.valueOf((int) testVo.getWrongAnswerCount()));
        intent.putExtra("testTypeCode", testVo.getTestTypeCode());
        intent.putExtra("testCode", testVo.getTestCode());
        intent.putExtra("QuestionPaperCode", testVo.getPaperCode());
        // Unlike openTest, the report gets the full duration times 60 with no lapsed time
        // subtracted.
        intent.putExtra("Duration", testVo.getPaperTotalDuration() * 60);
        intent.putExtra("testDisplayName", testVo.getTestName());
        intent.putExtra("isAvSolution", testVo.IsAVSolution());
        intent.putExtra("isTextSolution", testVo.IsTextSolution());
        intent.putExtra("AppliedTemplate", testVo.getmAppliedTemplate() == 1);
        intent.putExtra("testStartedDeviceID", deviceUniqueId);
        intent.putExtra("testStartedPaperID", getDb().getCompletedTestAssignmentPaperID(testVo.getmLastAttemptNumber(), assignmentId));
        intent.putExtra("onlineAssignmentId", assignmentId);
        intent.putExtra("isRandom", testVo.IsRandom());
        startActivity(intent);
    }

    /**
     * A finished attempt that was not sent yet is handed to the upload service.
     */
    @Override
    public void onSubmitNowClicked(Object productDetailVo) {
        DynamicTestVo testVo = (DynamicTestVo) productDetailVo;
        if (!Utility.isNetworkConnectionAvailable(getActivity())) {
            Utility.showToast(getActivity(), getString(R.string.al_no_internet_msg), Toast.LENGTH_LONG, Gravity.CENTER);
            return;
        }
        // The service receives the assignment id as a string along with the product and user
        // codes; the upload runs there, and this fragment does not wait for it.
        MTDataSyncService.startActionStudentDynamicTestUpload(getActivity(), String.valueOf(testVo.getmOnlineStudentAssignmentID()),
                Utility.getProductCode(getActivity()), Utility.getUserCode(getActivity()));
    }
}
