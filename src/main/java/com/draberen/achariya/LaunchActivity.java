/*
 * Picks a phone or tablet splash layout and window background, then starts RoboLauncherActivity at
 * once and finishes itself, so this activity does not stay on the back stack.
 */
package com.draberen.achariya;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.quanenia.draberen.RoboLauncherActivity;

import lorritra.lorritra.Utility;

public class LaunchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);

        // The phone layout is used when either the mobile-screen check or the portrait-lock check
        // is true, and the tablet layout otherwise; either call replaces the layout set just
        // above.
        if (Utility.IsScreenTypeMobile(LaunchActivity.this) || Utility.checkIfPortraitLocked(LaunchActivity.this)) {
            setContentView(R.layout.activity_robo_launcher_mobile);
            getWindow().setBackgroundDrawableResource(R.drawable.splash_mob);
        } else {
            setContentView(R.layout.activity_robo_launcher);
            getWindow().setBackgroundDrawableResource(R.drawable.splash_tab);
        }

        startActivity(new Intent(this, RoboLauncherActivity.class));
        finish();

    }
}
