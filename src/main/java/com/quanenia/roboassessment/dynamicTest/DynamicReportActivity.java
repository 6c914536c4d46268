/*
 * Shows the score report after a test ends. It reads question counts, marks and time spent from
 * the launching intent's extras, draws the marks as a half pie, animates the stat rows, and starts
 * an upload of the results when a network is available. onCreate runs a fixed order: pick the
 * layout by portrait lock, bind views, apply fonts and icons, set orientation and status bar,
 * attach listeners, fill data, then animate. The test type stored under "pref_key_test_type"
 * decides both the upload call and where "view solution" leads. Normal tests go straight to
 * TestDisplayActivity. Dynamic tests first check a locally stored flag, and if it is unset they
 * ask a service, save its answer and then either open DynamicTestDisplayActivity or show a toast.
 */
package com.quanenia.roboassessment.dynamicTest;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.quanenia.intentservices.MTDataSyncService;
import com.quanenia.mtservicelib.controller.RoboAssesDatabaseController;
import com.quanenia.mtservicelib.controller.ServiceContoller;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.mtservicelib.valueobjects.DynamicTestVo;
import com.quanenia.roboassessment.R;
import com.quanenia.roboassessment.test.DynamicTestDisplayActivity;
import com.quanenia.roboassessment.test.TestDisplayActivity;

import java.util.ArrayList;
import java.util.Collections;

import lorritra.listners.OnAlertOkListner;
import lorritra.lorritra.CustomTypface;
import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the close and view-solution buttons, and acts as the OK listener for the
 * offline alert shown from onCreate.
 */
public class DynamicReportActivity extends AppCompatActivity implements View.OnClickListener, OnAlertOkListner
{

	/**
	 * Bound in Initialization. The Value views are filled in setData, and the Icon views get their
	 * glyph text and colour in ApplyRoboTypeface.
	 */
	TextView mTVResultMessage, mTvTestreport, mTvRptQuestions,
			mTvRptQuestionsValue, mTvRptAttempt, mTvRptAttemptValue,
			mTvRptSkipped, mTvRptSkippedValue, mTvRptTimespend,
			mTvRptTimespendValue, mTvViewreport, mTvInfo, mTvDetail,
			mTvEmail, mTvDownload, mTvQuestionsIcon, mTvAttemptIcon,
			mTvSkippedIcon, mTvTimespendIcon, mTvViewreportIcon, mTvInfoIcon,
			mTvDetailIcon, mTvEmailIcon, mTvDownloadIcon, mTvRightAnsIcon,
			mTvRightAnsValue, mTvRightAns, mTvWrongAnsIcon, mTvWrongAnsValue,
			mTvWrongAns, mTvUserName;
	Button mBtnViewSolution, mBtnCloseReport;
	PieChart mMarkPieChart;
	ScrollView mMainContainer;
	RelativeLayout mImageDivider;
	LinearLayout mDynamicRelatedContent, mBottomMainContainer,
			mButtonContainer;

	/**
	 * Slice colours in entry order: the first colours the obtained-marks slice and the second the
	 * remaining-marks slice added by setData(float, float).
	 */
	public static final int[] TEST_HALF_PIE_COLOR =
	{ ColorTemplate.rgb("#23c872"), ColorTemplate.rgb("#a9c6d7") };
	/**
	 * Boxed flags copied from the extras in setData and forwarded unchanged to the solution
	 * screens; they stay null if the intent had no extras.
	 */
	Boolean isAvSol;
	Boolean isTexttSol;
	/**
	 * Duration from the extras, passed through to the solution activities without being used here.
	 */
	int Duration;
	String mTestTypeCode, mTestCode, mSolutionStatus, mQuestionPaperCode,
			mProductContentCode;

	/**
	 * mTestType is loaded from preferences at the start of onCreate and compared
	 * case-insensitively against the NORMAL and DYNAMICTEST names.
	 */
	String mTestType, testDisplayName, mTestEndDate;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Read before anything else because syncTestData, setData and onClick all branch on it. It
		// defaults to NORMAL when the preference was never written.
		mTestType = MTPreferenceUtils.getString(
				"pref_key_test_type",
				MTConstants.SwitchToTest.NORMAL.toString(), this);

		// Both layouts must define every id looked up in Initialization. Otherwise findViewById
		// returns null and the later setup calls fail.
		if (Utility.checkIfPortraitLocked(this))
		{
			setContentView(R.layout.activity_dyn_report_normal_test_portrait);
		} else
		{
			setContentView(R.layout.activity_dyn_report_normal_test);
		}

		// Must come before the styling, listener and data steps, which all use the fields it
		// fills.
		Initialization();

		ApplyRoboTypeface();

		ApplyOpenSans();

		applysettings();

		setListeners();

		// setData must run before syncTestData, because the normal-test upload sends mTestCode,
		// which is only assigned here.
		setData();

		applyAnimation();

		// When offline, the only response is an alert anchored on the user-name view asking the
		// user to reconnect. No upload is queued or retried in this activity.
		if (Utility.isNetworkConnectionAvailable(this))
		{
			syncTestData();
		} else
		{
			Utility.showOkAlert(
					mTvUserName,
					this,
					"Internet",
					"It seems you not connected to internet. Please connect to internet and logout and login again to auto-sync your test details.",
					this);
		}
	}

	/**
	 * Checks the network again before uploading. Normal tests upload by test code, and only when a
	 * user code exists. Every other type uploads by the "onlineAssignmentId" extra; getInt gives 0
	 * when that key is absent.
	 */
	private void syncTestData()
	{

		if (Utility.isNetworkConnectionAvailable(this))
		{
			if (mTestType
					.equalsIgnoreCase(MTConstants.SwitchToTest.NORMAL
							.toString()))
			{
				if (!Utility.getUserCode(this).isEmpty())
				{
					MTDataSyncService.startActionStudentTestUpload(this,
							mTestCode, Utility.getProductCode(this),
							Utility.getUserCode(this));
				}
			} else
			{
				// Appending an empty string turns the int assignment id into the String the upload
				// method takes.
				MTDataSyncService.startActionStudentDynamicTestUpload(this,
						getIntent().getExtras().getInt("onlineAssignmentId")
								+ "", Utility.getProductCode(this),
						Utility.getUserCode(this));
			}
		}
	}

	private void Initialization()
	{
		mTvUserName = (TextView) findViewById(R.id.dyn_username);
		// Fills the greeting by formatting the user's first name into the testo_hi_user string
		// resource.
		mTvUserName.setText(String.format(
				getResources().getString(R.string.testo_hi_user),
				Utility.getFirstName(this)));
		mTVResultMessage = (TextView) findViewById(R.id.dyn_result_message);
		mTvRptQuestions = (TextView) findViewById(R.id.txt_rpt_Questions);
		mTvRptQuestionsValue = (TextView) findViewById(R.id.txt_rpt_QuestionsValue);
		mTvRptAttempt = (TextView) findViewById(R.id.txt_rpt_Attempt);
		mTvRptAttemptValue = (TextView) findViewById(R.id.txt_rpt_AttemptValue);
		mTvRptSkipped = (TextView) findViewById(R.id.txt_rpt_skipped);
		mTvRptSkippedValue = (TextView) findViewById(R.id.txt_rpt_skippedValue);
		mTvRptTimespend = (TextView) findViewById(R.id.txt_rpt_timespend);
		mTvRptTimespendValue = (TextView) findViewById(R.id.txt_rpt_timespendValue);
		mTvViewreport = (TextView) findViewById(R.id.txt_viewreport);
		mTvTestreport = (TextView) findViewById(R.id.txt_testreport);
		mTvInfo = (TextView) findViewById(R.id.txt_dyn_info);
		mTvDetail = (TextView) findViewById(R.id.txt_detail);
		mTvEmail = (TextView) findViewById(R.id.txt_email);
		mTvDownload = (TextView) findViewById(R.id.txt_download);
		mTvQuestionsIcon = (TextView) findViewById(R.id.txt_rpt_Questions_icon);
		mTvAttemptIcon = (TextView) findViewById(R.id.txt_rpt_Attempt_icon);
		mTvSkippedIcon = (TextView) findViewById(R.id.txt_rpt_skipped_icon);
		mTvTimespendIcon = (TextView) findViewById(R.id.txt_rpt_timespend_icon);
		mTvViewreportIcon = (TextView) findViewById(R.id.txt_viewreport_icon);
		mTvInfoIcon = (TextView) findViewById(R.id.txt_dyn_info_icon);
		mTvDetailIcon = (TextView) findViewById(R.id.txt_detail_icon);
		mTvEmailIcon = (TextView) findViewById(R.id.txt_email_icon);
		mTvDownloadIcon = (TextView) findViewById(R.id.txt_download_icon);
		mBtnCloseReport = (Button) findViewById(R.id.btnCloseReport);
		mBtnViewSolution = (Button) findViewById(R.id.btnViewSolution);
		mMarkPieChart = (PieChart) findViewById(R.id.arc_progress_chart);
		mMainContainer = (ScrollView) findViewById(R.id.report_main_container);
		mImageDivider = (RelativeLayout) findViewById(R.id.image_divider);
		mDynamicRelatedContent = (LinearLayout) findViewById(R.id.dynamic_related_content);
		mBottomMainContainer = (LinearLayout) findViewById(R.id.bottom_container);
		mButtonContainer = (LinearLayout) findViewById(R.id.button_container);
		mTvRightAnsIcon = (TextView) findViewById(R.id.txt_rpt_rightans_icon);
		mTvRightAnsValue = (TextView) findViewById(R.id.txt_rpt_rightansValue);
		mTvRightAns = (TextView) findViewById(R.id.txt_rpt_rightans);
		mTvWrongAnsIcon = (TextView) findViewById(R.id.txt_rpt_wrongAns_icon);
		mTvWrongAnsValue = (TextView) findViewById(R.id.txt_rpt_wrongAnsValue);
		mTvWrongAns = (TextView) findViewById(R.id.txt_rpt_wrongAns);

	}

	/**
	 * Gives each icon view its glyph string, colour and size. The six stat icons use the
	 * normal-test icon size, and the five action icons use dynamic_tst_icon_size.
	 */
	private void ApplyRoboTypeface()
	{

		Utility.applyRoboTypface(
				DynamicReportActivity.this,
				mTvQuestionsIcon,
				"\u0182",
				Color.parseColor("#a9c7d8"),
				0,
				getResources().getDimension(
						R.dimen.dynamic_tst_icon_size_normal_test));

		Utility.applyRoboTypface(
				DynamicReportActivity.this,
				mTvAttemptIcon,
				"\u0186",
				Color.parseColor("#aad297"),
				0,
				getResources().getDimension(
						R.dimen.dynamic_tst_icon_size_normal_test));

		Utility.applyRoboTypface(
				DynamicReportActivity.this,
				mTvSkippedIcon,
				"\u0185",
				Color.parseColor("#afb0b0"),
				0,
				getResources().getDimension(
						R.dimen.dynamic_tst_icon_size_normal_test));

		Utility.applyRoboTypface(
				DynamicReportActivity.this,
				mTvTimespendIcon,
				"\u0189",
				Color.parseColor("#f5cc6e"),
				0,
				getResources().getDimension(
						R.dimen.dynamic_tst_icon_size_normal_test));

		Utility.applyRoboTypface(
				DynamicReportActivity.this,
				mTvRightAnsIcon,
				"\u0137",
				Color.parseColor("#23c872"),
				0,
				getResources().getDimension(
						R.dimen.dynamic_tst_icon_size_normal_test));

		Utility.applyRoboTypface(
				DynamicReportActivity.this,
				mTvWrongAnsIcon,
				"\u0138",
				Color.parseColor("#ed4a4a"),
				0,
				getResources().getDimension(
						R.dimen.dynamic_tst_icon_size_normal_test));

		Utility.applyRoboTypface(
				DynamicReportActivity.this,
				mTvViewreportIcon,
				"p",
				getResources().getColor(R.color.dyn_view_report),
				0,
				getResources()
						.getDimension(R.dimen.dynamic_tst_icon_size));

		Utility.applyRoboTypface(DynamicReportActivity.this, mTvInfoIcon,
				"\u0169",
				getResources().getColor(R.color.dyn_question_text), 0,
				getResources()
						.getDimension(R.dimen.dynamic_tst_icon_size));

		Utility.applyRoboTypface(DynamicReportActivity.this, mTvDetailIcon,
				"p",
				getResources().getColor(R.color.dyn_view_report), 0,
				getResources()
						.getDimension(R.dimen.dynamic_tst_icon_size));

		Utility.applyRoboTypface(DynamicReportActivity.this, mTvEmailIcon,
				"\u0154",
				getResources().getColor(R.color.dyn_view_report), 0,
				getResources()
						.getDimension(R.dimen.dynamic_tst_icon_size));

		Utility.applyRoboTypface(DynamicReportActivity.this, mTvDownloadIcon,
				"D",
				getResources().getColor(R.color.dyn_view_report), 0,
				getResources()
						.getDimension(R.dimen.dynamic_tst_icon_size));

		// Installs state selectors on the two buttons with different integer modes and colour
		// resources, so close and view-solution show distinct pressed and normal looks.
		Utility.setSelector(
				DynamicReportActivity.this,
				mBtnCloseReport,
				1,
				R.color.transparent_bg,
				R.color.all_selection_color,
				R.color.dyn_view_report,
				R.color.dyn_view_report);

		Utility.setSelector(DynamicReportActivity.this, mBtnViewSolution, 0,
				R.color.test_display_header_color,
				R.color.test_display_header_color, R.color.transparent_bg,
				R.color.transparent_bg);

	}

	/**
	 * Applies the same OpenSans font resource to every label, value and button text, so a font
	 * change needs only the one string resource.
	 */
	private void ApplyOpenSans()
	{

		Utility.applyOpenSansTypface(this, mTVResultMessage,
				getString(R.string.opensans_regular_2));

		Utility.applyOpenSansTypface(this, mTvRptQuestions,
				getString(R.string.opensans_regular_2));

		Utility.applyOpenSansTypface(this, mTvRptQuestionsValue,
				getString(R.string.opensans_regular_2));

		Utility.applyOpenSansTypface(this, mTvRptAttempt,
				getString(R.string.opensans_regular_2));

		Utility.applyOpenSansTypface(this, mTvRptAttemptValue,
				getString(R.string.opensans_regular_2));

		Utility.applyOpenSansTypface(this, mTvRptSkipped,
				getString(R.string.opensans_regular_2));

		Utility.applyOpenSansTypface(this, mTvRptSkippedValue,
				getString(R.string.opensans_regular_2));

		Utility.applyOpenSansTypface(this, mTvRptTimespend,
				getString(R.string.opensans_regular_2));

		Utility.applyOpenSansTypface(this, mTvRptTimespendValue,
				getString(R.string.opensans_regular_2));

		Utility.applyOpenSansTypface(this, mTvViewreport,
				getString(R.string.opensans_regular_2));

		Utility.applyOpenSansTypface(this, mTvTestreport,
				getString(R.string.opensans_regular_2));

		Utility.applyOpenSansTypface(this, mTvInfo,
				getString(R.string.opensans_regular_2));

		Utility.applyOpenSansTypface(this, mTvDetail,
				getString(R.string.opensans_regular_2));

		Utility.applyOpenSansTypface(this, mTvEmail,
				getString(R.string.opensans_regular_2));

		Utility.applyOpenSansTypface(this, mTvDownload,
				getString(R.string.opensans_regular_2));

		Utility.applyOpenSansTypface(this, mBtnCloseReport,
				getString(R.string.opensans_regular_2));

		Utility.applyOpenSansTypface(this, mBtnViewSolution,
				getString(R.string.opensans_regular_2));

	}

	/**
	 * Both buttons share one listener; onClick tells them apart by comparing the view reference.
	 */
	private void setListeners()
	{

		mBtnCloseReport.setOnClickListener(this);

		mBtnViewSolution.setOnClickListener(this);

	}

	/**
	 * Phones always get sensor portrait. Larger screens follow the portrait-lock setting, the same
	 * check onCreate uses to choose the layout.
	 */
	private void applysettings()
	{
		if (Utility.IsScreenTypeMobile(DynamicReportActivity.this))
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		} else
		{
			if (Utility.checkIfPortraitLocked(this))
			{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

			} else
			{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}
		}

		// Change status bar color :
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			// On Lollipop and later, the translucent flag must be cleared and
			// system-bar-background drawing enabled, or setStatusBarColor has no visible effect.
			Window window = this.getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.black));
		}
	}

	@Override
	public void onClick(View v)
	{

		// Close only finishes this activity; it starts nothing and the upload already started is
		// not touched.
		if (v == mBtnCloseReport)
		{
			finish();

		} else if (v == mBtnViewSolution)
		{

			// Dynamic tests need the server's permission to show solutions. Any other type, NORMAL
			// included, takes the else branch.
			if (mTestType
					.equalsIgnoreCase(MTConstants.SwitchToTest.DYNAMICTEST
							.toString()))
			{

				int assignmentId = getIntent().getExtras().getInt(
						"onlineAssignmentId");

				RoboAssesDatabaseController roboAssesDatabaseController = RoboAssesDatabaseController
						.getInstance(this);

				// Asks the local database whether viewing solutions is allowed for this assignment
				// under the "viewsolution" key.
				boolean isSolutionEnable = roboAssesDatabaseController
						.getRoboAssesDBManager(getResources().getString(
								R.string.roboasses_db_name))
						.getIsReportSolutionView(assignmentId, "viewsolution");

				// If allowed, opens the solution screen at once with an empty message. Otherwise
				// the flag and message are fetched from the service, which also stores them
				// locally.
				if (isSolutionEnable)
				{
					openSolution(true, "");
				} else
				{

					setIsSolutionViewFromService(assignmentId);

				}
			} else
			{

				// Non-dynamic path: forwards the fields captured in setData with isTest false.
				// Note the renamed keys, for example the "QuestionPaperCode" extra goes out as
				// "QuestionCode" and "testCode" as "TestCode". finish drops the report from the
				// back stack.
				Intent testDisplayIntent = new Intent(DynamicReportActivity.this,
						TestDisplayActivity.class);
				testDisplayIntent
						.putExtra("isRandom", getIntent().getExtras().getBoolean(
								"isRandom"));
				testDisplayIntent.putExtra("isTest", false);
				testDisplayIntent.putExtra("QuestionCode", mQuestionPaperCode);
				testDisplayIntent.putExtra("TestCode", mTestCode);
				testDisplayIntent.putExtra("testTypeCode", mTestTypeCode);
				testDisplayIntent.putExtra("solutionStatus", mSolutionStatus);
				testDisplayIntent.putExtra("Duration", Duration);
				testDisplayIntent
						.putExtra("ProductContentCode", mProductContentCode);
				testDisplayIntent.putExtra("isAvSolution", isAvSol);
				testDisplayIntent.putExtra("isTextSolution", isTexttSol);
				testDisplayIntent.putExtra("testDisplayName", testDisplayName);
				startActivity(testDisplayIntent);
				finish();
			}

		}
	}

	/**
	 * Sends an asynchronous request for the assignment's report and solution flags. The response
	 * message is parsed as a JSON object, and each flag is copied into a DynamicTestVo only when
	 * its key is present, so absent keys leave the object's defaults. The result is written to the
	 * database and then decides openSolution.
	 */
	private void setIsSolutionViewFromService(final int studentAssigmentId)
	{
		ServiceContoller.getInstance(this).getServiceAdapter()
				.getDynamicTestInfo(Utility.getUserCode(this),
						studentAssigmentId + "",
						MTConstants.SERVICETYPES.DYNAMIC_TEST_REPORT_INFO,
						new IServiceResponseListener()
						{

							@Override
							public void requestCompleted(IServiceResponse response)
							{
								// The message must be a JSON object string. Anything else raises
								// JSONException, which is only printed, so the user sees no
								// navigation or toast.
								String studentAssesmentData = response.getMessage();
								DynamicTestVo dynamicTestVo = new DynamicTestVo();
								// Sets the assignment id on the value object so the database
								// update applies to this assignment.
								dynamicTestVo
										.setmOnlineStudentAssignmentID(studentAssigmentId);
								try
								{
									JSONObject jsonObject = new JSONObject(
											studentAssesmentData);

									if (jsonObject.has("IsViewSolution"))
									{
										dynamicTestVo
												.setIsViewSolution(jsonObject
														.getBoolean("IsViewSolution"));
									}
									if (jsonObject.has("ViewSolution"))
									{
										dynamicTestVo.setViewSolution(jsonObject
												.getString("ViewSolution"));
									}

									if (jsonObject.has("IsViewReport"))
									{
										dynamicTestVo
												.setIsViewReport(jsonObject
														.getBoolean("IsViewReport"));
									}
									if (jsonObject.has("ViewReport"))
									{
										dynamicTestVo.setViewReport(jsonObject
												.getString("ViewReport"));
									}

									if (jsonObject.has("IsViewDiagnostic"))
									{
										dynamicTestVo
												.setIsViewDiagnostic(jsonObject
														.getBoolean("IsViewDiagnostic"));
									}
									if (jsonObject.has("ViewDiagnostic"))
									{
										dynamicTestVo
												.setViewDiagnostic(jsonObject
														.getString("ViewDiagnostic"));
									}

									// The server's email and download diagnostic keys map onto the
									// ViewEmail and ViewDownload setters.
									if (jsonObject.has("IsEmailDiagnostic"))
									{
										dynamicTestVo.setIsViewEmail(jsonObject
												.getBoolean("IsEmailDiagnostic"));
									}
									if (jsonObject.has("EmailDiagnostic"))
									{
										dynamicTestVo.setViewEmail(jsonObject
												.getString("EmailDiagnostic"));
									}

									if (jsonObject.has("IsDownloadDiagnostic"))
									{
										dynamicTestVo
												.setIsViewDownload(jsonObject
														.getBoolean("IsDownloadDiagnostic"));
									}
									if (jsonObject.has("DownloadDiagnostic"))
									{
										dynamicTestVo
												.setViewDownload(jsonObject
														.getString("DownloadDiagnostic"));
									}
									// Saves the fetched flags before navigating, because
									// openSolution may finish this activity.
									RoboAssesDatabaseController controller = RoboAssesDatabaseController
											.getInstance(DynamicReportActivity.this);

									controller
											.getRoboAssesDBManager(DynamicReportActivity.this
													.getResources().getString(
															R.string.roboasses_db_name))
											.updateReportSolutionViewStatus(dynamicTestVo);

									boolean isSolutionView = dynamicTestVo
											.isViewSolution();

									String solutionMessage = dynamicTestVo
											.getViewSolution();

									openSolution(isSolutionView, solutionMessage);
								} catch (JSONException e)
								{
									e.printStackTrace();
								}

							}

							// On a service error the callback body is empty, so the tap leads to
							// no navigation and no message.
							@Override
							public void requestErrorOccured(IServiceResponse response)
							{

							}
						});

	}

	/**
	 * With permission, copies the assignment and device extras from the incoming intent plus the
	 * setData fields into DynamicTestDisplayActivity, then finishes. Without permission it shows a
	 * long centred toast: the server's message, or the al_solution_comman_msg string when that
	 * message is null or empty.
	 */
	private void openSolution(boolean isSolutionView, String solutionMessage)
	{
		if (isSolutionView == true)
		{
			Intent dynamicSolutionIntent = new Intent(
					DynamicReportActivity.this,
					DynamicTestDisplayActivity.class);
			dynamicSolutionIntent.putExtra("AppliedTemplate", getIntent()
					.getExtras().getBoolean("AppliedTemplate"));
			dynamicSolutionIntent.putExtra("testStartedDeviceID", getIntent()
					.getExtras().getString("testStartedDeviceID"));
			dynamicSolutionIntent.putExtra("testStartedPaperID", getIntent()
					.getExtras().getString("testStartedPaperID"));
			dynamicSolutionIntent.putExtra("onlineAssignmentId", getIntent()
					.getExtras().getInt("onlineAssignmentId"));
			dynamicSolutionIntent.putExtra("isRandom", getIntent().getExtras()
					.getBoolean("isRandom"));
			dynamicSolutionIntent.putExtra("isTest", false);
			dynamicSolutionIntent.putExtra("QuestionCode", mQuestionPaperCode);
			dynamicSolutionIntent.putExtra("TestCode", mTestCode);
			dynamicSolutionIntent.putExtra("testTypeCode", mTestTypeCode);
			dynamicSolutionIntent.putExtra("solutionStatus", mSolutionStatus);
			dynamicSolutionIntent.putExtra("Duration", Duration);
			dynamicSolutionIntent.putExtra("ProductContentCode",
					mProductContentCode);
			dynamicSolutionIntent.putExtra("isAvSolution", isAvSol);
			dynamicSolutionIntent.putExtra("isTextSolution", isTexttSol);
			dynamicSolutionIntent.putExtra("testDisplayName", testDisplayName);
			startActivity(dynamicSolutionIntent);
			finish();
		} else
		{
			if (TextUtils.isEmpty(solutionMessage))
			{
				Utility.showToast(
						DynamicReportActivity.this,
						getResources().getString(
								R.string.al_solution_comman_msg),
						Toast.LENGTH_LONG, Gravity.CENTER);
			} else
			{
				Utility.showToast(DynamicReportActivity.this, solutionMessage,
						Toast.LENGTH_LONG, Gravity.CENTER);
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void setData()
	{
		// With no extras, every field keeps its default and the report views keep their layout
		// text; the button's enabled state is left as the layout set it.
		Bundle mDemoStarterVO = getIntent().getExtras();
		if (mDemoStarterVO != null)
		{

			mTestTypeCode = mDemoStarterVO.getString("testTypeCode");
			mTestCode = mDemoStarterVO.getString("testCode");
			mSolutionStatus = mDemoStarterVO.getString("solutionStatus");
			mQuestionPaperCode = mDemoStarterVO.getString("QuestionPaperCode");
			Duration = mDemoStarterVO.getInt("Duration");
			mProductContentCode = mDemoStarterVO.getString("ProductContentCode");
			isAvSol = mDemoStarterVO.getBoolean("isAvSolution");
			isTexttSol = mDemoStarterVO.getBoolean("isTextSolution");
			testDisplayName = mDemoStarterVO.getString("testDisplayName");

			mTvRptQuestionsValue.setText(mDemoStarterVO
					.getString("no_of_question"));

			mTvRptAttemptValue.setText(mDemoStarterVO
					.getString("no_of_attempts"));

			mTvRptSkippedValue.setText(mDemoStarterVO.getString("skipped"));

			// Passes obtained marks, the remainder (total minus obtained) and the total. For
			// example "42" and "60" give slices 42 and 18 and the centre text "Marks 42/60". A
			// missing or non-numeric mark string throws here and aborts onCreate.
			setProgressPieChart(Float.parseFloat(mDemoStarterVO
					.getString("obtained_marks")),
					Float.parseFloat(mDemoStarterVO.getString("total_marks"))
							- Float.parseFloat(mDemoStarterVO
									.getString("obtained_marks")),
					Float.parseFloat(mDemoStarterVO.getString("total_marks")));

			mTvRightAnsValue.setText(mDemoStarterVO
					.getString("right_ans_count"));

			mTvWrongAnsValue.setText(mDemoStarterVO
					.getString("wrong_ans_count"));

			// The value is treated as whole seconds. For example 3725 gives 1 hour, 125 % 60...
			// more precisely 3725 % 3600 = 125, and 125 / 60 = 2 minutes, with 5 seconds, shown as
			// "01:02:05". Hours are not wrapped, so 90000 shows "25:00:00".
			long totalTimeSpentOnOneQuestion = Long.parseLong(mDemoStarterVO
					.getString("time_spend"));

			final long hours = totalTimeSpentOnOneQuestion / 3600;
			final long minutes = totalTimeSpentOnOneQuestion % 3600 / 60;
			final long seconds = totalTimeSpentOnOneQuestion % 60;

			String time = String.format("%02d:%02d:%02d", hours, minutes,
					seconds);

			mTvRptTimespendValue.setText(time);

			// Only applies to normal tests whose content is not unlocked for this user and
			// product; the preference key is built as "<userCode>_<productCode>_unlock_content".
			// Type code "02" or solution status "R" enables the button. Otherwise only the premium
			// and premium-plus subscriptions enable it, and every other subscription disables it.
			if (mTestType
					.equalsIgnoreCase(MTConstants.SwitchToTest.NORMAL.toString())
					&& !MTPreferenceUtils
							.getBoolean(
									String.format("%1$s_%2$s_unlock_content",
											Utility.getUserCode(this),
											Utility.getProductCode(this)),
									false, this))
			{
				if (mTestTypeCode.equalsIgnoreCase("02"))
				{
					mBtnViewSolution.setEnabled(true);
				}

				else if (mSolutionStatus != null
						&& mSolutionStatus.equalsIgnoreCase("R"))
				{
					mBtnViewSolution.setEnabled(true);
				} else
				{
					if (Utility
							.getProductSubscriptionType(this)
							.equalsIgnoreCase(
									MTConstants.SubScriptionType.PRIMIUMPLUS
											.toString())
							|| Utility
									.getProductSubscriptionType(this)
									.equalsIgnoreCase(
											MTConstants.SubScriptionType.PRIMIUM
													.toString()))
					{
						mBtnViewSolution.setEnabled(true);
					} else
					{
						mBtnViewSolution.setEnabled(false);
					}
				}
			}
		}

	}

	/**
	 * The question row always starts after 400 ms. The five delays are shuffled so the other rows
	 * appear in a random order each time. For example [1200, 400, 900, 750, 1000] starts Attempt
	 * at 1200 and right answers at 400. Because 400 is among the shuffled values, one row always
	 * shares the question row's start time.
	 */
	private void applyAnimation()
	{
		ArrayList<Integer> noyIds = new ArrayList<>(5);
		noyIds.add(400);
		noyIds.add(750);
		noyIds.add(900);
		noyIds.add(1000);
		noyIds.add(1200);
		Collections.shuffle(noyIds);

		// A fresh Animation is loaded for each row because each needs its own start offset.
		Animation RightAnimZoomin2 = AnimationUtils.loadAnimation(this,
				R.anim.overshoot);
		RightAnimZoomin2.setStartOffset(400);

		findViewById(R.id.lnr_rpt_question).startAnimation(RightAnimZoomin2);

		Animation RightAnimZoomin3 = AnimationUtils.loadAnimation(this,
				R.anim.overshoot);
		RightAnimZoomin3.setStartOffset(noyIds.get(0));

		findViewById(R.id.lnr_rpt_Attempt).startAnimation(RightAnimZoomin3);

		Animation ans_right_anim = AnimationUtils.loadAnimation(this,
				R.anim.overshoot);
		ans_right_anim.setStartOffset(noyIds.get(1));

		findViewById(R.id.lnr_rpt_right_ans).startAnimation(ans_right_anim);

		Animation ans_wrong_anim = AnimationUtils.loadAnimation(this,
				R.anim.overshoot);
		ans_wrong_anim.setStartOffset(noyIds.get(2));
		findViewById(R.id.lnr_rpt_wrongAns).startAnimation(ans_wrong_anim);

		Animation RightAnimZoomin4 = AnimationUtils.loadAnimation(this,
				R.anim.overshoot);
		RightAnimZoomin4.setStartOffset(noyIds.get(3));

		findViewById(R.id.lnr_rpt_skipped).startAnimation(RightAnimZoomin4);

		Animation RightAnimZoomin5 = AnimationUtils.loadAnimation(this,
				R.anim.overshoot);
		RightAnimZoomin5.setStartOffset(noyIds.get(4));

		findViewById(R.id.lnr_rpt_timespend).startAnimation(RightAnimZoomin5);
	}

	/**
	 * Sets up the chart as a semicircle. setMaxAngle(180) limits the sweep to half a circle, and
	 * rotation 180 starts the slices at the left edge. moveOffScreen hides the empty lower half
	 * below the screen.
	 */
	private void setProgressPieChart(final float obtainedMarks,
			final float lbsMarks, final float totalMark)
	{
		Typeface roboticFont = CustomTypface.getTypface(this,
				getString(R.string.opensans_regular_2));
		mMarkPieChart.setBackgroundColor(Color.TRANSPARENT);

		moveOffScreen();
		// Percent mode scales the two slices by their share of the sum: 42 and 18 fill 70% and 30%
		// of the half circle.
		mMarkPieChart.setUsePercentValues(true);
		mMarkPieChart.getDescription().setEnabled(false);
		mMarkPieChart.setDrawHoleEnabled(true);
		mMarkPieChart.setHoleColor(Color.WHITE);
		mMarkPieChart.setTransparentCircleColor(Color.WHITE);
		mMarkPieChart.setTransparentCircleAlpha(110);
		mMarkPieChart.setHoleRadius(78f);
		mMarkPieChart.setTransparentCircleRadius(41f);
		mMarkPieChart.setDrawCenterText(true);
		mMarkPieChart.setRotationEnabled(false);
		mMarkPieChart.setHighlightPerTapEnabled(true);
		mMarkPieChart.setMaxAngle(180f);// set max angle to 180
		mMarkPieChart.setRotationAngle(180);// change the rotation y position
											// so pie chart looks half between
											// x-axis
		mMarkPieChart.setCenterTextOffset(0.0f, -20.0f);
		// Calls the two-float setData overload that builds the pie entries, not the no-argument
		// setData that reads the extras.
		setData(obtainedMarks, lbsMarks);
		mMarkPieChart
				.animateX(1400, Easing.EasingOption.EaseInOutExpo);
		mMarkPieChart
				.animateY(1400, Easing.EasingOption.EaseInOutExpo);
		Legend l = mMarkPieChart.getLegend();
		l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
		l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
		l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
		l.setDrawInside(false);
		l.setXEntrySpace(7f);
		l.setYEntrySpace(0f);
		l.setYOffset(0f);
		// The legend is configured but then turned off, so only the slices and centre text show.
		l.setEnabled(false);

		// Example: obtained 42.5 and total 60 give "Marks", then "42.50/60" on the next line,
		// after getDecimalFormattedString trims the whole number.
		String centerText = "Marks" + "\n"
				+ getDecimalFormattedString(String.valueOf(obtainedMarks)) + "/"
				+ getDecimalFormattedString(String.valueOf(totalMark));

		mMarkPieChart.setCenterTextTypeface(roboticFont);
		mMarkPieChart.setCenterText(centerText);
		mMarkPieChart.setCenterTextSize(25);
	}

	/**
	 * @param val
	 * @return val remove last dot zero if value like 1.00
	 */
	private String getDecimalFormattedString(String val)
	{
		if (val.contains("."))
		{
			float remainder = Float.parseFloat(val) % 1;
			if (remainder == 0.0)
			{
				val = val.replace(val.substring(val.indexOf("."), val.length()),
						"");
			} else
			{
				val = String.format("%.2f", Float.parseFloat(val));
			}
		}
		return val;
	}

	/**
	 * Sets pie chart bottom half visible on ui
	 * 
	 * @param obtainMark
	 * @param lbsMarkPercentile
	 */
	private void setData(final float obtainMark, final float lbsMarkPercentile)
	{
		Typeface roboticFont = CustomTypface.getTypface(this,
				getString(R.string.opensans_regular_2));
		ArrayList<PieEntry> entries = new ArrayList<>();
		entries.add(new PieEntry((float) (obtainMark), ""));
		entries.add(new PieEntry((float) (lbsMarkPercentile), ""));
		PieDataSet dataSet = new PieDataSet(entries, "");
		dataSet.setSliceSpace(1f);
		dataSet.setSelectionShift(3f);
		dataSet.setColors(TEST_HALF_PIE_COLOR);

		PieData data = new PieData(dataSet);
		data.setValueFormatter(new PercentFormatter());
		data.setValueTextSize(11f);
		data.setValueTextColor(Color.TRANSPARENT);
		data.setValueTypeface(roboticFont);
		mMarkPieChart.setData(data);
		// invalidate forces a redraw with the new data before the X and Y animations begin.
		mMarkPieChart.invalidate();
	}

	/**
	 * Builds a fixed two-line text that does not depend on the test data.
	 */
	private SpannableString generateCenterSpannableText()
	{
		SpannableString s = new SpannableString("Mark" + "\n" + "30" + "/" + "100");
		return s;
	}

	/**
	 * Shifts pie chart off screen to display bottom part logical outcome ui
	 */
	private void moveOffScreen()
	{
		int displayHeight = (int) (getWindowManager().getDefaultDisplay()
				.getHeight() * 0.65);

		RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) mMarkPieChart
				.getLayoutParams();
		relativeParams.setMargins(0, 0, 0, -displayHeight);
		mMarkPieChart.setLayoutParams(relativeParams);
	}

	/**
	 * Reads the test-type preference again rather than using mTestType. Normal tests get a white
	 * background, hidden divider and dynamic content, and a centred button row with only a top
	 * margin. Other types show that content and align the button row right, adding a right margin.
	 */
	private void TestSwitchSetting()
	{
		if (MTPreferenceUtils.getString(
				"pref_key_test_type",
				MTConstants.SwitchToTest.NORMAL.toString(), this)
				.equalsIgnoreCase(MTConstants.SwitchToTest.NORMAL.toString()))
		{

			mMainContainer.setBackgroundColor(getResources().getColor(
					R.color.white));
			mImageDivider.setVisibility(View.GONE);
			mDynamicRelatedContent.setVisibility(View.GONE);

			mBottomMainContainer.setBackgroundColor(getResources().getColor(
					R.color.transparent_bg));

			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mButtonContainer
					.getLayoutParams();
			lp.setMargins(0, (int) getResources().getDimension(
					R.dimen.dyn_report_info_margin_left), 0, 0);
			lp.gravity = Gravity.CENTER;
			mButtonContainer.setLayoutParams(lp);

		} else
		{

			mMainContainer.setBackgroundColor(getResources().getColor(
					R.color.dyn_report_back_color));
			mImageDivider.setVisibility(View.VISIBLE);
			mDynamicRelatedContent.setVisibility(View.VISIBLE);
			mBottomMainContainer.setBackgroundColor(getResources().getColor(
					R.color.white));
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mButtonContainer
					.getLayoutParams();
			lp.setMargins(
					0,
					(int) getResources().getDimension(
							R.dimen.dyn_report_info_margin_left),
					(int) getResources().getDimension(
							R.dimen.dyn_report_view_sol_margin_right), 0);
			lp.gravity = Gravity.RIGHT;
			mButtonContainer.setLayoutParams(lp);

		}
	}

	/**
	 * Dismissing the offline alert triggers nothing further here; the callback body is empty.
	 */
	@Override
	public void onOKButtonClick(Object tag)
	{

	}
}
