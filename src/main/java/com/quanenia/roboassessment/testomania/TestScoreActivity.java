/*
 * Shows a student's result for a test level. onCreate binds the views, reads the total marks and a
 * property id from the intent extras, asks the service controller for the result, and styles the
 * window, fonts and icons. The listener hands the response text to setData(String). That method
 * fills in the counts, the pass or fail banner, the time spent and the half-pie chart from the
 * StudentMarks object, then reveals the content and pulses the banner. When the pulse ends, the
 * stat rows slide in one after another. isSuccess is shared between the banner code and the chart
 * code, and every button simply closes the screen.
 */
package com.quanenia.roboassessment.testomania;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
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
import com.quanenia.mtservicelib.controller.ServiceContoller;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.roboassessment.R;
import com.quanenia.roboassessment.helper.MTExceptionHandler;

import java.util.ArrayList;
import java.util.Collections;

import lorritra.lorritra.CustomTypface;
import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

import org.json.JSONObject;

/**
 * Registers itself as the click listener for its three buttons, so onClick tells them apart by
 * comparing view references.
 */
public class TestScoreActivity extends AppCompatActivity implements View.OnClickListener {
    RelativeLayout mCupContainer;
    LinearLayout mMainContainer, mAwesomeContainer;
    TextView mBackButton, mTvHeader, mTvRptQuestions, mTvRptQuestionsValue, mTvRptSkipped, mTvRptSkippedValue, mTvQuestionsIcon,
            mTvSkippedIcon, mTvTimespendIcon, mTvRightAnsIcon, mTvRightAnsValue, mTvRightAns, mTvWrongAnsIcon, mTvWrongAnsValue,
            mTvWrongAns, mTvRptTimespend, mTvRptTimespendValue, mTvLevel, mTvEligibilityMsg, mTvAwesomeText, mTvAwesomeIcon,
            mTvLevelCup;
    /**
     * Level number read from preferences in Initialization, defaulting to 1 when none is stored.
     */
    int mLevel;
    /**
     * Both values come from intent extras as strings. mTotalMarks is parsed as a float when the
     * chart is built, and mTestomaniaPropertyID is formatted into the result URL.
     */
    String mTotalMarks, mTestomaniaPropertyID;
    Button mBtnCancel, mBtnStartNextLevel;
    PieChart mMarkPieChart;
    RatingBar mRatingBar;
    private RelativeLayout mProgressBarContainer;
    private ScrollView mScrollContainer;
    /**
     * Stays false until IsLevelCompleted is read; it picks both the banner styling and the pie
     * colours.
     */
    boolean isSuccess;

    /**
     * Index 0 colours the obtained slice and index 1 the remaining slice; only the obtained colour
     * differs between success and failure.
     */
    public static final int[] TEST_HALF_PIE_COLOR_SUCCESS = {
            ColorTemplate.rgb("#23c872"), ColorTemplate.rgb("#a9c6d7")
    };
    public static final int[] TEST_HALF_PIE_COLOR_FAIL = {
            ColorTemplate.rgb("#e53349"), ColorTemplate.rgb("#a9c6d7")
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom uncaught-exception handler is installed only when the boolean resource
        // enables it.
        if (getResources().getBoolean(R.bool.is_exception_handler_enabled)) {
            Thread.setDefaultUncaughtExceptionHandler(new MTExceptionHandler(this));
        }
        setContentView(R.layout.activity_testo_test_score);
        // Initialization must run first, because getData's callbacks and every later styling step
        // use the view fields it assigns.
        Initialization();
        getData();
        applysettings();
        applyOpenSans();
        setListener();
        ApplyRoboTypeface();
    }


    private void setData(String dataString) {
        try {
            JSONObject jsonObject = new JSONObject(dataString);
            // Every field update and the animation happen only when StudentMarks is present and
            // not JSON null; otherwise the content is revealed without values.
            if (!jsonObject.isNull("StudentMarks")) {
                jsonObject = jsonObject.getJSONObject("StudentMarks");

                // Each key is optional: a missing key leaves that view as the layout defined it.
                if (Utility.checkKeyExists(jsonObject, "TotalQuestion"))
                    mTvRptQuestionsValue.setText(jsonObject.getString("TotalQuestion"));


                if (Utility.checkKeyExists(jsonObject, "IsLevelCompleted")) {
                    // Boolean.valueOf yields true only for "true" in any letter case; any other
                    // text, including "1", takes the failure branch.
                    isSuccess = Boolean.valueOf(jsonObject.getString("IsLevelCompleted"));
                    if (isSuccess) {
                        // The eight radii are x and y pairs for the four corners, giving every
                        // corner a radius of 18.
                        mAwesomeContainer.setBackground(Utility.getRectangleBorder(getResources().getColor(R.color.testo_back_color), new float[]{18, 18, 18, 18, 18, 18, 18, 18}, 0, 0));
                        mTvAwesomeText.setText(getResources().getString(R.string.testo_awesome));
                        mTvEligibilityMsg.setText(getResources().getString(R.string.testo_eligible_msg));
                        mBtnStartNextLevel.setText(getResources().getString(R.string.testo_next_level));
                        Utility.applyRoboTypface(this, mTvAwesomeIcon, "\u0128", -1, Color.TRANSPARENT, -1);
                    } else {
                        mAwesomeContainer.setBackground(Utility.getRectangleBorder(getResources().getColor(R.color.testo_level_failed_color), new float[]{18, 18, 18, 18, 18, 18, 18, 18}, 0, 0));
                        mTvAwesomeText.setText(getResources().getString(R.string.testo_fails));
                        mTvEligibilityMsg.setText(getResources().getString(R.string.testo_non_eligible_msg));
                        mBtnStartNextLevel.setText(getResources().getString(R.string.testo_same_level));
                        Utility.applyRoboTypface(this, mTvAwesomeIcon, "\u011e", -1, Color.TRANSPARENT, -1);
                    }
                }

                // Runs after IsLevelCompleted so that setData(float, float) already sees the right
                // isSuccess. For total "20" and MarkObtained "14.5", the chart gets 14.5 obtained,
                // 5.5 remaining and 20 total. A null mTotalMarks or non-numeric text throws, and
                // the catch below reveals whatever was filled so far.
                if (Utility.checkKeyExists(jsonObject, "MarkObtained"))
                    setProgressPieChart(
                            Float.parseFloat(jsonObject.getString("MarkObtained"))   //mark obtain
                            , Float.parseFloat(mTotalMarks) - Float.parseFloat(jsonObject.getString("MarkObtained"))//mark remaining
                            , Float.parseFloat(mTotalMarks));   //total Marks
                if (Utility.checkKeyExists(jsonObject, "SkipQuestionCount"))
                    mTvRptSkippedValue.setText(jsonObject.getString("SkipQuestionCount"));

                if (Utility.checkKeyExists(jsonObject, "RightAnswerCount"))
                    mTvRightAnsValue.setText(jsonObject.getString("RightAnswerCount"));

                if (Utility.checkKeyExists(jsonObject, "WrongAnswerCount"))
                    mTvWrongAnsValue.setText(jsonObject.getString("WrongAnswerCount"));

                if (Utility.checkKeyExists(jsonObject, "TotalTimeConsume")) {
                    // TotalTimeConsume is in seconds. For 3725 this gives 1 h, 2 min and 5 s,
                    // shown as "01:02:05"; hours above 99 simply print more digits.
                    long timeInSeconds = Long.parseLong(jsonObject.getString("TotalTimeConsume"));
                    long hours = timeInSeconds / 3600;
                    long minutes = (timeInSeconds % 3600) / 60;
                    long seconds = timeInSeconds % 60;
                    String time = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                    mTvRptTimespendValue.setText(time);
                }
                // The content is revealed before the animation starts, because the animation acts
                // on visible views.
                mProgressBarContainer.setVisibility(View.GONE);
                mScrollContainer.setVisibility(View.VISIBLE);

                applyMainAnimation();
            } else {
                // StudentMarks is missing or JSON null, so the content is shown without values and
                // without animation.
                mProgressBarContainer.setVisibility(View.GONE);
                mScrollContainer.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            // Any failure, including a response that is not JSON, still swaps the spinner for the
            // content so the screen never stays on the progress view.
            mProgressBarContainer.setVisibility(View.GONE);
            mScrollContainer.setVisibility(View.VISIBLE);
            ex.printStackTrace();
        }
    }

    /**
     * Trims a numeric string for display. "14.0" becomes "14", "14.5" becomes "14.50", and text
     * without a dot is returned unchanged.
     */
    private String getDecimalFormattedString(String value) {
        String temp = value;
        if (temp.contains(".")) {
            float vTest = Float.parseFloat(temp);
            if (vTest % 1 == 0) {
                // Removes everything from the dot onward; for "14.0" the substring ".0" is
                // dropped, leaving "14".
                temp = temp.replace(temp.substring(temp.indexOf("."), temp.length()), "");
            } else {
                temp = String.format("%.2f", (Float.parseFloat(temp)));
            }
        }
        return temp;
    }

    private void Initialization() {
        mTvHeader = (TextView) findViewById(R.id.txtscoreheader);
        mTvLevelCup = (TextView) findViewById(R.id.txtCupIcon);
        mTvLevel = (TextView) findViewById(R.id.txtlevelnumber);
        mCupContainer = (RelativeLayout) findViewById(R.id.middle_cup_container);
        mTvEligibilityMsg = (TextView) findViewById(R.id.txteligible);
        mBtnCancel = (Button) findViewById(R.id.btnCancel);
        mBtnStartNextLevel = (Button) findViewById(R.id.btnStartNextLevel);
        mBackButton = (TextView) findViewById(R.id.testo_backbutton);
        mRatingBar = (RatingBar) findViewById(R.id.ratingBar);
        // The rating bar is display-only; disabling it stops the user from changing the stars.
        mRatingBar.setEnabled(false);
        mProgressBarContainer = (RelativeLayout) findViewById(R.id.progresscontainer);
        mScrollContainer = (ScrollView) findViewById(R.id.testScore_scroll_container);
        mLevel = MTPreferenceUtils.getInt("pref_testomania_level_number", 1, this);
        mMainContainer = (LinearLayout) findViewById(R.id.main_container);
        mAwesomeContainer = (LinearLayout) findViewById(R.id.awesome_container);
        // Raises the banner above its siblings in the same parent so overlapping views do not
        // cover it.
        mAwesomeContainer.bringToFront();
        mTvRptQuestions = (TextView) findViewById(R.id.txt_rpt_Questions);
        mTvRptQuestionsValue = (TextView) findViewById(R.id.txt_rpt_QuestionsValue);
        mTvRptSkipped = (TextView) findViewById(R.id.txt_rpt_skipped);
        mTvRptSkippedValue = (TextView) findViewById(R.id.txt_rpt_skippedValue);
        mTvRptTimespend = (TextView) findViewById(R.id.txt_rpt_timespend);
        mTvRptTimespendValue = (TextView) findViewById(R.id.txt_rpt_timespendValue);
        mTvQuestionsIcon = (TextView) findViewById(R.id.txt_rpt_Questions_icon);
        mTvSkippedIcon = (TextView) findViewById(R.id.txt_rpt_skipped_icon);
        mTvTimespendIcon = (TextView) findViewById(R.id.txt_rpt_timespend_icon);
        mMarkPieChart = (PieChart) findViewById(R.id.arc_progress_chart);
        mTvRightAnsIcon = (TextView) findViewById(R.id.txt_rpt_rightans_icon);
        mTvRightAnsValue = (TextView) findViewById(R.id.txt_rpt_rightansValue);
        mTvRightAns = (TextView) findViewById(R.id.txt_rpt_rightans);
        mTvWrongAnsIcon = (TextView) findViewById(R.id.txt_rpt_wrongAns_icon);
        mTvWrongAnsValue = (TextView) findViewById(R.id.txt_rpt_wrongAnsValue);
        mTvWrongAns = (TextView) findViewById(R.id.txt_rpt_wrongAns);
        mTvAwesomeText = (TextView) findViewById(R.id.awesome_txt);
        mTvAwesomeIcon = (TextView) findViewById(R.id.awesome_icon);

        // Only non-mobile screens get the rounded card background, with a corner radius of 8.
        if (!Utility.IsScreenTypeMobile(this)) {
            findViewById(R.id.testo_score_main_container).setBackground(Utility.getRectangleBorder(getResources().getColor(R.color.testo_score_back_color), new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 0, 0));
        }

    }

    private void getData() {

        Bundle extras = getIntent().getExtras();
        // Without extras both fields stay null and the request is still sent.
        if (extras != null) {
            mTotalMarks = extras.getString("totalMarks");
            mTestomaniaPropertyID = extras.getString("testomaniaPropertyId");
        }

        String serviceURLSuffix = String.format(getResources().getString(R.string.service_url_testomania_show_result), mTestomaniaPropertyID);
        // The root URL comes from the "pref_api_root_url" preference, falling back to the resource
        // default, and the formatted suffix is appended to it.
        String URL = MTPreferenceUtils.getString("pref_api_root_url", getResources().getString(R.string.service_url_root), this) + serviceURLSuffix;
        ServiceContoller.getInstance(this).getServiceAdapter().getServiceData(URL, MTConstants.SERVICETYPES.USER_TESTOMANIA_SHOW_RESULT, new IServiceResponseListener() {
            @Override
            public void requestCompleted(IServiceResponse iServiceResponse) {
                // The response message is the raw JSON text that setData(String) parses.
                setData(iServiceResponse.getMessage());
            }

            @Override
            public void requestErrorOccured(IServiceResponse iServiceResponse) {
                // The content is revealed on any error. The activity closes, after a centred
                // toast, only when the error carries a non-empty message; otherwise it stays open
                // with empty values.
                mProgressBarContainer.setVisibility(View.GONE);
                mScrollContainer.setVisibility(View.VISIBLE);
                if (iServiceResponse != null && iServiceResponse.getMessage() != null && !iServiceResponse.getMessage().equals("")) {
                    Utility.showToast(TestScoreActivity.this, iServiceResponse.getMessage(), Toast.LENGTH_SHORT, Gravity.CENTER);
                    finish();
                }
            }
        });
    }

    private void applysettings() {
        Window window = getWindow();
        // setStatusBarColor only takes effect when translucent status is cleared and the window
        // draws the system bar backgrounds.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        if (Utility.IsScreenTypeMobile(this)) {
            // setStatusBarColor exists only from API 21, so older devices keep their default
            // status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(getResources().getColor(R.color.testo_bestluck_text_color));
            }
        } else {
            // Non-mobile screens are locked to landscape, with the sensor choosing between the two
            // landscape directions.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(getResources().getColor(R.color.transparent_bg));
            }
        }
    }

    private void applyOpenSans() {
        Utility.applyOpenSansTypface(this, mTvHeader, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(this, mBtnCancel, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(this, mBtnStartNextLevel, getString(R.string.opensans_regular_2));
    }

    private void ApplyRoboTypeface() {
        // The glyph strings are rendered with the custom icon typeface through
        // Utility.applyRoboTypface and are used exactly as written.
        Utility.applyRoboTypface(this, mBackButton, "~", Color.BLACK, getResources().getColor(R.color.transparent_bg), -1);
        Utility.applyRoboTypface(this, mTvLevelCup, "č", getResources().getColor(R.color.testo_cup_circle_color), Color.TRANSPARENT, getResources().getDimension(R.dimen.testo_cup_icon_size_normal_5));
        mCupContainer.setBackground(Utility.getCircularBorder(getResources().getColor(R.color.white), getResources().getColor(R.color.testo_border_color), 3));
        // Reads the same preference key and default as mLevel and shows the number inside the cup
        // circle.
        int lvl = MTPreferenceUtils.getInt("pref_testomania_level_number", 1, this);
        mTvLevel.setText(String.valueOf(lvl));
        Utility.applyRoboTypface(this, mTvQuestionsIcon, "Ƃ", Color.parseColor("#a9c7d8"), Color.TRANSPARENT, getResources().getDimension(R.dimen.dynamic_tst_icon_size_normal_test));
        Utility.applyRoboTypface(this, mTvSkippedIcon, "ƅ", Color.parseColor("#afb0b0"), Color.TRANSPARENT, getResources().getDimension(R.dimen.dynamic_tst_icon_size_normal_test));
        Utility.applyRoboTypface(this, mTvTimespendIcon, "Ɖ", Color.parseColor("#f5cc6e"), Color.TRANSPARENT, getResources().getDimension(R.dimen.dynamic_tst_icon_size_normal_test));
        Utility.applyRoboTypface(this, mTvRightAnsIcon, "ķ", Color.parseColor("#23c872"), Color.TRANSPARENT, getResources().getDimension(R.dimen.dynamic_tst_icon_size_normal_test));
        Utility.applyRoboTypface(this, mTvWrongAnsIcon, "ĸ", Color.parseColor("#ed4a4a"), Color.TRANSPARENT, getResources().getDimension(R.dimen.dynamic_tst_icon_size_normal_test));
        // Both buttons get state backgrounds that Utility.setSelector builds from the listed
        // colour resources.
        Utility.setSelector(this, mBtnCancel, 2, R.color.transparent_bg, R.color.light_grey, R.color.testo_cup_circle_color, R.color.testo_cup_circle_color);
        Utility.setSelector(this, mBtnStartNextLevel, 0, R.color.testo_cup_circle_color, R.color.testo_orange_pressed_color, R.color.transparent_bg, R.color.transparent_bg);

        // The banner starts in the pass colour; setData(String) switches it to the failure colour
        // when IsLevelCompleted is false.
        mAwesomeContainer.setBackground(Utility.getRectangleBorder(getResources().getColor(R.color.testo_back_color), new float[]{18, 18, 18, 18, 18, 18, 18, 18}, 0, 0));
    }

    private void applyMainAnimation() {
        // The pulse lasts 500 ms each way; the stat rows start only when it ends.
        apply_ZoomIn_ZoomOut_Animation_graph_icon(mAwesomeContainer, 500);
    }

    /**
     * Each animator scales from the view's current scale to 1.2. REVERSE with one repeat plays it
     * back to the start, so with time 500 the pulse takes 1000 ms.
     */
    private void apply_ZoomIn_ZoomOut_Animation_graph_icon(final View v, int time) {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(v, "scaleX", 1.2f);
        animatorX.setRepeatMode(ObjectAnimator.REVERSE);
        animatorX.setRepeatCount(1);
        animatorX.setDuration(time);

        ObjectAnimator animatorY = ObjectAnimator.ofFloat(v, "scaleY", 1.2f);
        animatorY.setRepeatMode(ObjectAnimator.REVERSE);
        animatorY.setRepeatCount(1);
        animatorY.setDuration(time);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animatorX, animatorY);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Chains the stat-row slide-ins after the pulse. An AnimatorSet also calls
                // onAnimationEnd when it is cancelled, so the rows still appear in that case.
                applyAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        set.start();
    }

    private void applyAnimation() {
        // There are five candidate offsets, but only indices 1 to 4 are read, by the right, wrong,
        // skipped and time rows; the questions row uses a fixed 300 ms. For a shuffle of [900,
        // 450, 1150, 600, 750], the right row starts at 450 ms, wrong at 1150, skipped at 600 and
        // time at 750.
        ArrayList<Integer> list = new ArrayList<>(5);
        list.add(450);
        list.add(750);
        list.add(600);
        list.add(900);
        list.add(1150);
        Collections.shuffle(list);
        //for questions
        Animation slide = AnimationUtils.loadAnimation(this, R.anim.overshoot);
        slide.setStartOffset(300);
        // setFillAfter keeps each row at the animation's end state instead of snapping back.
        slide.setFillAfter(true);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The row is made visible only when its animation actually starts, after its
                // offset, so each row appears at its own moment.
                findViewById(R.id.lnr_rpt_question).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        findViewById(R.id.lnr_rpt_question).startAnimation(slide);
        //for right Ans
        slide = AnimationUtils.loadAnimation(this, R.anim.overshoot);
        slide.setStartOffset(list.get(1));
        slide.setFillAfter(true);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                findViewById(R.id.lnr_rpt_right_ans).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        findViewById(R.id.lnr_rpt_right_ans).startAnimation(slide);
        //for wrong Ans
        slide = AnimationUtils.loadAnimation(this, R.anim.overshoot);
        slide.setStartOffset(list.get(2));
        slide.setFillAfter(true);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                findViewById(R.id.lnr_rpt_wrongAns).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        findViewById(R.id.lnr_rpt_wrongAns).startAnimation(slide);
        //for skipped
        slide = AnimationUtils.loadAnimation(this, R.anim.overshoot);
        slide.setStartOffset(list.get(3));
        slide.setFillAfter(true);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                findViewById(R.id.lnr_rpt_skipped).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        findViewById(R.id.lnr_rpt_skipped).startAnimation(slide);
        //for Timespend
        slide = AnimationUtils.loadAnimation(this, R.anim.overshoot);
        slide.setStartOffset(list.get(4));
        slide.setFillAfter(true);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                findViewById(R.id.lnr_rpt_timespend).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        findViewById(R.id.lnr_rpt_timespend).startAnimation(slide);

    }

    /**
     * it's to set data to pie Chart
     *
     * @param markObtained  it contains how much marks has obtained
     * @param markRemaining it contains marks remaining to get
     * @param total         it consist of total marks
     */
    private void setProgressPieChart(float markObtained, float markRemaining, float total) {
        //custom font
        Typeface customTypeface = lorritra.lorritra.CustomTypface.getTypface(this, getString(R.string.opensans_regular_2));


        // Builds the half-pie score chart, sets its centre text, starts its animation and sizes
        // its hole.
        mMarkPieChart.setBackgroundColor(Color.TRANSPARENT);
        //to move pie Chart off screen animate offset
        moveOffScreen();
        // Slice values become percentages of the total, although their text is drawn transparent
        // in setData(float, float).
        mMarkPieChart.setUsePercentValues(true);
        mMarkPieChart.getDescription().setEnabled(false);

        // For 14.0 out of 20.0 the centre reads "Marks", then "14/20" on the next line.
        String midle_Chart_Text = "Marks" + "\n" + getDecimalFormattedString(String.valueOf(markObtained)) + "/" + getDecimalFormattedString(String.valueOf(total));
        mMarkPieChart.setCenterTextTypeface(customTypeface);
        mMarkPieChart.setCenterText(midle_Chart_Text);
        mMarkPieChart.setCenterTextSize(18);

        // center hole styling
        mMarkPieChart.setDrawHoleEnabled(true);
        mMarkPieChart.setHoleColor(Color.WHITE);
        mMarkPieChart.setTransparentCircleColor(Color.WHITE);
        mMarkPieChart.setTransparentCircleAlpha(110);
        // The hole fills 78 percent of the radius, so the slices form a thin arc.
        mMarkPieChart.setHoleRadius(78f);
        mMarkPieChart.setTransparentCircleRadius(41f);
        mMarkPieChart.setDrawCenterText(true);
        mMarkPieChart.setRotationEnabled(false);
        mMarkPieChart.setHighlightPerTapEnabled(true);
        /**
         * because pie is half pie so we can maintain here
         */
        mMarkPieChart.setMaxAngle(180f); // HALF CHART
        mMarkPieChart.setRotationAngle(180f);
        // centerText.y to adjust center Text upside and downside
        mMarkPieChart.setCenterTextOffset(0f, -20f);

        // Uses the float overload, not the JSON one, to attach the two slices before animating.
        setData(markObtained, markRemaining);
        // Both axes animate together over 1400 ms.
        mMarkPieChart.animateX(1400, Easing.EasingOption.EaseInOutExpo);
        mMarkPieChart.animateY(1400, Easing.EasingOption.EaseInOutExpo);
        Legend l = mMarkPieChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
        // The legend is configured but then hidden.
        l.setEnabled(false);
        // entry label styling
        mMarkPieChart.setEntryLabelColor(Color.WHITE);
        mMarkPieChart.setEntryLabelTypeface(customTypeface);
        mMarkPieChart.setEntryLabelTextSize(12f);
    }

    /**
     * Attaches the obtained and remaining slices to the chart in colour order, using the pass or
     * fail colours.
     */
    private void setData(float markObtained, float markRemaining) {
        Typeface customTypeface = lorritra.lorritra.CustomTypface.getTypface(this, getString(R.string.opensans_regular_2));
        ArrayList<PieEntry> entries = new ArrayList<>();
        // The labels are empty, so no entry label text appears. Order matters: the first entry
        // takes colour index 0.
        entries.add(new PieEntry(markObtained, ""));
        entries.add(new PieEntry(markRemaining, ""));

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(1f);
        dataSet.setSelectionShift(3f);
        int[] colors;
        if (isSuccess)
            colors = TEST_HALF_PIE_COLOR_SUCCESS;
        else
            colors = TEST_HALF_PIE_COLOR_FAIL;
        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        // Percent-formatted values use transparent text, so no value labels are visible on the
        // slices.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.TRANSPARENT);
        data.setValueTypeface(customTypeface);
        mMarkPieChart.setData(data);
        // Forces a redraw with the new data.
        mMarkPieChart.invalidate();
    }

    /**
     * Sets the chart's bottom margin to minus 65 percent of the display height; for a 1920 px
     * screen that is -1248 px.
     */
    private void moveOffScreen() {
        Display display = getWindowManager().getDefaultDisplay();
        int height=display.getHeight();
        int offset = (int) (height * 0.65);
        // The cast requires the chart's parent to be a RelativeLayout; any other parent makes it
        // throw ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMarkPieChart.getLayoutParams();
        params.setMargins(0, 0, 0, -offset);
        mMarkPieChart.setLayoutParams(params);
    }

    private void setListener() {
        mBtnStartNextLevel.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mBackButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All three buttons only close the activity and return no result.
        if (v == mBackButton) {
            finish();
        } else if (v == mBtnCancel) {
            finish();
        } else if (v == mBtnStartNextLevel) {
            finish();
        }
    }
}
