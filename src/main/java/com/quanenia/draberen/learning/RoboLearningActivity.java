/*
 * Hosts the learning schedule screen and keeps its CourseLessonPlanDetails fragment in step with
 * the calendar. Fragments call setDimValue to dim the main container's foreground, and
 * onDateChange to refresh the lesson plan fragment or create it. onResume runs the same refresh
 * once whenever the pref_key_refresh_screen flag is set, then clears the flag. A sync icon is set
 * up but hidden, and its click opens SynchronizeActivity only when a network is available.
 */
package com.quanenia.draberen.learning;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanenia.draberen.R;
import com.quanenia.draberen.SynchronizeActivity;
import com.quanenia.draberen.helper.MTExceptionHandler;
import com.quanenia.draberen.learning.fragments.CourseLessonPlanDetails;
import com.quanenia.draberen.learning.fragments.CustomCalendarFragment;

import listners.OnFragmentInteractionListener;

import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

public class RoboLearningActivity extends AppCompatActivity implements OnFragmentInteractionListener, View.OnClickListener, CustomCalendarFragment.OnDateChangeListener {
    FrameLayout mContainer;
    LinearLayout mBackButton;
    TextView mBackIcon, mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getResources().getBoolean(R.bool.is_exception_handler_enabled))
            Thread.setDefaultUncaughtExceptionHandler(new MTExceptionHandler(this));
        setContentView(R.layout.activity_robo_learning);
        // initialisation must come before setListners, which attaches to the mBackButton found
        // here.
        initialisation();
        applysettings();
        setListners();
        ApplyOpenSans();

    }

    private void initialisation() {
        mBackIcon = (TextView) findViewById(R.id.backbutton);
        mContainer = (FrameLayout) findViewById(R.id.robo_learning_main_container);
        mTitle = (TextView) findViewById(R.id.title);
        // Starts fully undimmed, and the layout must give this FrameLayout a foreground drawable,
        // or getForeground returns null here.
        mContainer.getForeground().setAlpha(0);
        mBackButton = (LinearLayout) findViewById(R.id.lnrBack);
        Utility.applyRoboTypface(this, mBackIcon, "~", Color.WHITE, Typeface.NORMAL, -1);
        TextView refreshScreen = (TextView) findViewById(R.id.txt_sync);
        Utility.applyRoboTypface(this, refreshScreen, "S", Color.WHITE, Typeface.NORMAL, -1);
        Utility.setSelector(this, refreshScreen, 0,
                R.color.transparent_bg,
                R.color.action_bar_button_pressed,
                R.color.transparent_bg,
                R.color.transparent_bg);
        refreshScreen.setVisibility(View.GONE);
        refreshScreen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a network, only a long centered toast is shown and sync is not started.
                if (Utility.isNetworkConnectionAvailable(RoboLearningActivity.this)) {
                    Intent syncIntent = new Intent(RoboLearningActivity.this, SynchronizeActivity.class);
                    startActivity(syncIntent);
                } else {
                    Utility.showToast(RoboLearningActivity.this, getResources().getString(R.string.al_no_internet_msg), Toast.LENGTH_LONG, Gravity.CENTER);
                }
            }
        });
    }

    private void applysettings() {
        // Phones are always sensor portrait, while other screens follow the portrait lock and
        // otherwise use sensor landscape.
        if (Utility.IsScreenTypeMobile(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            if (Utility.checkIfPortraitLocked(this)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        // The status bar color needs API 21, so older devices keep their default bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.landing_page_mylearning_color));
        }
    }

    private void ApplyOpenSans() {
        Utility.applyOpenSansTypface(this, mTitle, getString(R.string.opensans_regular_2));
    }

    private void setListners() {
        mBackButton.setOnClickListener(this);
    }

    @Override
    public void setDimValue(int value) {
        // Drawable alpha runs from 0 to 255, so 0 hides the foreground, 128 shows it at half
        // strength and 255 shows it fully opaque.
        mContainer.getForeground().setAlpha(value);
    }


    @Override
    public void onClick(View v) {
        if (v == mBackButton) {
            finish();
        }

    }

    @Override
    public void onDateChange() {
        callCourseLessonPlanFragment();
    }

    private void callCourseLessonPlanFragment() {
        // Looks up the fragment in my_schedule_fragment, and the cast assumes anything found there
        // is a CourseLessonPlanDetails.
        CourseLessonPlanDetails fragment = (CourseLessonPlanDetails) getSupportFragmentManager()
                .findFragmentById(R.id.my_schedule_fragment);
        if (fragment != null) {
            // An existing fragment refreshes itself in place, so no transaction or back stack
            // entry is added.
            fragment.onDateChange();
        } else {
            fragment = new CourseLessonPlanDetails();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.my_schedule_fragment, fragment);
            // The back stack entry lets back remove this fragment before closing the activity,
            // through the plain super call in onBackPressed.
            transaction.addToBackStack(null);
            transaction.commit();

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();

        boolean isRefreshScreen = MTPreferenceUtils.getBoolean("pref_key_refresh_screen", false, RoboLearningActivity.this);
        if (isRefreshScreen) {
            // The flag is cleared before the refresh, so one set causes one refresh, and a missing
            // key reads as false.
            MTPreferenceUtils.putBoolean("pref_key_refresh_screen", false, RoboLearningActivity.this);
            callCourseLessonPlanFragment();
        }
    }
}
