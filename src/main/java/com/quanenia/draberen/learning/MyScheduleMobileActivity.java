/*
 * Shows the schedule screen from its layout, with a title and two action bar icons. onCreate finds
 * and styles the views, attaches click handling, then sets the orientation and the status bar
 * color. The back icon finishes the activity.
 */
package com.quanenia.draberen.learning;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quanenia.draberen.R;
import com.quanenia.draberen.helper.MTExceptionHandler;

import lorritra.lorritra.Utility;

public class MyScheduleMobileActivity extends AppCompatActivity implements View.OnClickListener {
    TextView mBack, mSearch, mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getResources().getBoolean(R.bool.is_exception_handler_enabled))
            Thread.setDefaultUncaughtExceptionHandler(new MTExceptionHandler(this));
        setContentView(R.layout.activity_my_schedule_mobile);
        // Runs after setContentView and before setListeners, which uses the views found here.
        Initialization();
        setListeners();
        applysettings();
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
        // The status bar color needs API 21, and clearing translucent status while enabling bar
        // backgrounds lets it take effect.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.calender_statusbar));
        }
    }

    private void Initialization() {
        mBack = (TextView) findViewById(R.id.back);
        mSearch = (TextView) findViewById(R.id.txtSearch);
        mTitle = (TextView) findViewById(R.id.title);
        Utility.applyOpenSansTypface(this, mTitle, getString(R.string.opensans_regular_2));
        // Both icons are drawn as white glyph text through applyRoboTypface.
        Utility.applyRoboTypface(this, mBack, "~", Color.WHITE, Typeface.NORMAL, -1);
        Utility.applyRoboTypface(this, mSearch, "s", Color.WHITE, Typeface.NORMAL, -1);
        // Gives the icon a background built from these colors, with action_bar_button_pressed as
        // the only non-transparent one.
        Utility.setSelector(this, mBack, 0,
                R.color.transparent_bg,
                R.color.action_bar_button_pressed,
                R.color.transparent_bg,
                R.color.transparent_bg);

        Utility.setSelector(this, mSearch, 0,
                R.color.transparent_bg,
                R.color.action_bar_button_pressed,
                R.color.transparent_bg,
                R.color.transparent_bg);
    }

    private void setListeners() {
        mBack.setOnClickListener(this);
        mSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == mBack) {
            finish();
        } else if (view == mSearch) {

        }
    }
}
