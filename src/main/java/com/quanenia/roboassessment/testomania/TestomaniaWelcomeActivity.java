/*
 * Shows a welcome screen that greets the user by first name, animates two icon views and styles
 * its texts for phone or larger screens. onCreate looks up the views, then sets up the window and
 * fonts, registers the start button, and applies the icon glyphs. Pressing start sets the
 * level-number preference to 1, opens the subject activity and finishes this one, so back
 * navigation does not return here.
 */
package com.quanenia.roboassessment.testomania;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanenia.roboassessment.R;
import com.quanenia.roboassessment.helper.MTExceptionHandler;
import com.quanenia.roboassessment.testomania.adapters.MultiSelectRecyclerViewAdapter;

import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

public class TestomaniaWelcomeActivity extends AppCompatActivity implements View.OnClickListener {

    TextView mTvTesto;
    TextView mTvTestoIcon;
    TextView mTvTestoCupIcon;
    TextView mTvHiUser;
    TextView mTvInfo;

    TextView mTvOne;
    TextView mTvOneIcon;

    TextView mTvTwo;
    TextView mTvTwoIcon;

    TextView mTvThree;
    TextView mTvThreeIcon;

    Button mBtnStart;

    /**
     * Declared but never assigned in this activity.
     */
    MultiSelectRecyclerViewAdapter mAdapter;


    /**
     * Loaded from the fade-in resource and started on the test icon view.
     */
    Animation animSlideDown;
    Animation animBounce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Installs the handler as the default for every thread in the process, but only when the
        // boolean resource enables it.
        if (getResources().getBoolean(R.bool.is_exception_handler_enabled)) {
            Thread.setDefaultUncaughtExceptionHandler(new MTExceptionHandler(this));
        }

        setContentView(R.layout.activity_testo_info);


        // Initialization must run first, because every later step uses the views it looks up.
        Initialization();
        applysettings();
        applyOpenSans();

        setListener();
        ApplyRoboTypeface();


    }

    private void Initialization() {

        mTvTesto = (TextView) findViewById(R.id.txtTesto);
        mTvTestoCupIcon = (TextView) findViewById(R.id.txtTestoCupIcon);
        mTvTestoIcon = (TextView) findViewById(R.id.txtTestoIcon);

        mTvHiUser = (TextView) findViewById(R.id.txtTestoUser);
        mTvInfo = (TextView) findViewById(R.id.txtInfo);

        mTvOne = (TextView) findViewById(R.id.txtOne);
        mTvTwo = (TextView) findViewById(R.id.txtTwo);
        mTvThree = (TextView) findViewById(R.id.txtThree);

        mTvOneIcon = (TextView) findViewById(R.id.txtIconOne);
        mTvTwoIcon = (TextView) findViewById(R.id.txtIconTwo);
        mTvThreeIcon = (TextView) findViewById(R.id.txtIconThree);

        mBtnStart = (Button) findViewById(R.id.btnLetsStart);

        // Fills the greeting's format placeholder with the first name that Utility returns.
        mTvHiUser.setText(String.format(getResources().getString(R.string.testo_hi_user), Utility.getFirstName(this)));

        animSlideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in_1000);
        animBounce = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);


        // Both animations start as soon as the views are found, once per onCreate.
        mTvTestoIcon.startAnimation(animSlideDown);

        mTvTestoCupIcon.startAnimation(animBounce);


        // On non-mobile screens, the graphic holder turns transparent and the main container gets
        // radius 8 on all eight values. The white info container gets radius 8 only in the last
        // four values.
        if (Utility.IsScreenTypeMobile(TestomaniaWelcomeActivity.this) == false) {

            findViewById(R.id.graphiccontainerholder).setBackgroundColor(Color.TRANSPARENT);

            LinearLayout mMainContainer = (LinearLayout) findViewById(R.id.testo_main_container);
            RelativeLayout mInfoContainer = (RelativeLayout) findViewById(R.id.testo_info_container);

            mMainContainer.setBackground(Utility.getRectangleBorder(Color.TRANSPARENT, new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 0, 0));

            mInfoContainer.setBackground(Utility.getRectangleBorder(Color.WHITE, new float[]{0, 0, 0, 0, 8, 8, 8, 8}, 0, Color.WHITE));

        }

        // Start button selector, built from the same colour resources as the back button on the
        // subject screen.
        Utility.setSelector(this, mBtnStart, 0, R.color.testo_back_color, R.color.testo_button_pressed_color
                , R.color.transparent_bg, R.color.transparent_bg);

    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    /**
     * Clears translucent status and enables system-bar background drawing so that
     * setStatusBarColor takes effect. That call needs Lollipop, and non-mobile screens are also
     * locked to sensor landscape.
     */
    private void applysettings() {

        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        if (Utility.IsScreenTypeMobile(this) == true) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(this.getResources().getColor(R.color.content_setting_statusbar));
            }
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(this.getResources().getColor(R.color.transparent_bg));
            }
        }
    }


    /**
     * Sets all seven text views to the same font string resource. Each numbered step icon gets a
     * circular border with a transparent fill, a black stroke and width 1.
     */
    private void applyOpenSans() {
        Utility.applyOpenSansTypface(this, mTvTesto, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(this, mTvHiUser, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(this, mTvInfo, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(this, mTvOne, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(this, mTvTwo, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(this, mTvThree, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(this, mBtnStart, getString(R.string.opensans_regular_2));


        mTvOneIcon.setBackground(Utility.getCircularBorder(Color.TRANSPARENT, Color.BLACK, 1));
        mTvTwoIcon.setBackground(Utility.getCircularBorder(Color.TRANSPARENT, Color.BLACK, 1));
        mTvThreeIcon.setBackground(Utility.getCircularBorder(Color.TRANSPARENT, Color.BLACK, 1));


    }

    /**
     * Sets the cup and test icon views to fixed glyph strings through the same utility the subject
     * screen uses for its back button.
     */
    private void ApplyRoboTypeface() {

        Utility.applyRoboTypface(this, mTvTestoCupIcon, "Ű", -1, 0, -1);
        Utility.applyRoboTypface(this, mTvTestoIcon, "ŗ", -1, 0, -1);
    }


    private void setListener() {
        mBtnStart.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        if (v == mBtnStart) {

            // The level number is set back to 1 every time the user starts, before the subject
            // screen opens.
            MTPreferenceUtils.putInt("pref_testomania_level_number", 1, TestomaniaWelcomeActivity.this);
            startActivity(new Intent(TestomaniaWelcomeActivity.this, TestomaniaSubjectActviity.class));
            // Finishing removes the welcome screen from the back stack.
            TestomaniaWelcomeActivity.this.finish();
        }
    }


}
