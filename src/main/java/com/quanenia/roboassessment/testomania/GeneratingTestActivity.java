/*
 * Shows a progress screen while it asks the server to build a test from the chapters chosen in
 * ChapterSelectionFragment, then forwards to BestOfLuckActivity. onCreate sets the content view,
 * looks up views, adjusts the window and orientation, applies fonts, and only then calls setData
 * to send the request. The error path hides the mProgressBar found in Initialization, so that
 * lookup must come first. setData reads the chapter list from the SelectedChapterList extra, joins
 * the chapter codes, builds the URL from preferences and a format resource, and sends it through
 * ServiceContoller. On success, the server message and the chapter list go to BestOfLuckActivity;
 * on error, a toast may show. Either way, this activity finishes.
 */
package com.quanenia.roboassessment.testomania;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quanenia.mtservicelib.controller.ServiceContoller;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.mtservicelib.valueobjects.ChapterVo;
import com.quanenia.roboassessment.R;
import com.quanenia.roboassessment.helper.MTExceptionHandler;
import com.quanenia.roboassessment.helper.RoboAssesHelper;

import java.util.ArrayList;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

public class GeneratingTestActivity extends Activity {

    RoboAssesHelper mHelper;
    TextView mTvGenerateIcon;
    TextView mTvGenerateText;
    ProgressBar mProgressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A resource flag decides whether uncaught exceptions go to MTExceptionHandler, which
        // replaces the default handler for every thread in the process.
        if (getResources().getBoolean(R.bool.is_exception_handler_enabled)) {
            Thread.setDefaultUncaughtExceptionHandler(new MTExceptionHandler(this));
        }
        // Must come before Initialization, whose findViewById calls need the inflated layout.
        setContentView(R.layout.activity_testo_generating_test);
        Initialization();
        applysettings();
        applyOpenSans();
        ApplyRoboTypeface();
        setData();
    }

    private void Initialization() {
        mHelper=new RoboAssesHelper();
        mTvGenerateIcon=(TextView)findViewById(R.id.txtGeneratingTextIcon);
        mTvGenerateText=(TextView)findViewById(R.id.txtGeneratingText);
        mProgressBar= (ProgressBar)findViewById(R.id.contentProgressbar);
        // The two-argument getDrawable with a null theme exists only from API 21, so older phones
        // use the one-argument form for the same drawable.
        if (Utility.IsScreenTypeMobile(GeneratingTestActivity.this)) {
            if (Build.VERSION.SDK_INT >= 21) {
                mProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.preloader_bg_mobile, null));
                mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.preloader_bg_mobile, null));
            } else {
                mProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.preloader_bg_mobile));
                mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.preloader_bg_mobile));
            }
        }

        // Non-mobile screens draw the root layout with a background from
        // Utility.getRectangleBorder in testo_back_color instead.
        if (!Utility.IsScreenTypeMobile(GeneratingTestActivity.this)) {
            LinearLayout requestErrorLayout = (LinearLayout) findViewById(R.id.activity_generating_test);
            requestErrorLayout.setBackground(Utility.getRectangleBorder(getResources().getColor(R.color.testo_back_color), new float[]{8, 8, 8, 8, 8, 8, 8, 8},0,0));
        }

    }

    private void applysettings() {
        Window window = getWindow();
        // Clearing the translucent status flag and asking to draw system bar backgrounds is what
        // lets setStatusBarColor below take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        if (Utility.IsScreenTypeMobile(GeneratingTestActivity.this)) {
            // setStatusBarColor exists only from API 21, hence this guard.
            if (Build.VERSION.SDK_INT >= 21)
                window.setStatusBarColor(getResources().getColor(R.color.content_setting_statusbar));
        } else {
            // Larger screens are locked to landscape, and the sensor picks between the two
            // landscape directions.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

            if (Build.VERSION.SDK_INT >= 21)
                window.setStatusBarColor(getResources().getColor(R.color.transparent_bg));
        }

    }

    private void applyOpenSans() {
        Utility.applyOpenSansTypface(GeneratingTestActivity.this, mTvGenerateText, getString(R.string.opensans_regular_2));
    }

    private void ApplyRoboTypeface() {
        Utility.applyRoboTypface(GeneratingTestActivity.this, mTvGenerateIcon, "\u013d", Color.parseColor("#1caa7f"), 0, -1.0F);
    }

    private void setData() {
        String courseCode = MTPreferenceUtils.getString("pref_key_course_structure_subject_code", "", GeneratingTestActivity.this);
        // The extra must be present; when the intent has no extras, getExtras returns null and
        // this line throws.
        ArrayList<ChapterVo> chapterList = (ArrayList<ChapterVo>) getIntent().getExtras().get("SelectedChapterList");
        String selectedsubjectCodeList = "";
        // Joins the codes with commas and no trailing comma: codes A, B and C give "A,B,C", and an
        // empty list gives an empty string.
        for (int i = 0; i < chapterList.size(); i++) {
            if (i == chapterList.size() - 1) {
                selectedsubjectCodeList += chapterList.get(i).getChapterCode();
            }
            else {
                selectedsubjectCodeList += chapterList.get(i).getChapterCode() + ",";
            }
        }

        String deviceCode = MTPreferenceUtils.getString("pref_key_device_code", "", GeneratingTestActivity.this);

        // A root URL stored in preferences overrides the built-in service_url_root resource, which
        // serves only as the fallback.
        String ROOT_URL = MTPreferenceUtils.getString("pref_api_root_url", getResources().getString(R.string.service_url_root), GeneratingTestActivity.this);

        String strURL = "";
        // The format resource receives four arguments in this order: user code, course code,
        // joined chapter codes and device code.
        strURL = ROOT_URL + String.format(getResources().getString(R.string.service_url_testomania_addchapterlist), Utility.getUserCode(GeneratingTestActivity.this), courseCode, selectedsubjectCodeList, deviceCode);

        // Results arrive only through this listener, and both branches call finish, so this screen
        // does not stay open after a reply.
        ServiceContoller.getInstance(this).getServiceAdapter().getServiceData(strURL, MTConstants.SERVICETYPES.USER_TESTOMANIA_ADD_CHAPTER, new IServiceResponseListener() {
            @Override
            public void requestCompleted(IServiceResponse serviceResponse) {
                // The server's message is passed on unchanged as the test details string.
                String strTestDetails = serviceResponse.getMessage();
                Intent intent = new Intent(GeneratingTestActivity.this, BestOfLuckActivity.class);
                // The chapter list is read again from this activity's own intent and forwarded
                // under the same key.
                intent.putExtra("SelectedChapterList", (ArrayList<ChapterVo>) getIntent().getExtras().get("SelectedChapterList"));
                intent.putExtra("strTestDetails",strTestDetails);
                startActivity(intent);
                // Finishing keeps back navigation from returning to the progress screen.
                finish();
            }

            @Override
            public void requestErrorOccured(IServiceResponse serviceResponse) {
                mProgressBar.setVisibility(View.GONE);
                // Only a non-null, non-empty message is shown; otherwise the activity closes
                // without a toast.
                if (serviceResponse != null && serviceResponse.getMessage() != null && !serviceResponse.getMessage().equals("")) {
                    Utility.showToast(GeneratingTestActivity.this, serviceResponse.getMessage(), Toast.LENGTH_SHORT, Gravity.CENTER);
                }
                finish();
            }
        });
    }

}
