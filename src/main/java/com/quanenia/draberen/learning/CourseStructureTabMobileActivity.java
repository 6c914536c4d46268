/*
 * Hosts the course structure fragment in an activity derived from YouTubeBaseActivity and sets up
 * its window. applysettings fixes the orientation, keeps the screen on, applies FLAG_SECURE unless
 * the debug flag is set, and colors the status bar on API 21 and later. When a viewer started with
 * request code 1887 returns RESULT_OK, the playback state in its extras goes to the existing
 * CourseStructureTab through reloadPlayList. If the container holds no such fragment, a fresh one
 * is placed there instead. Both video listener callbacks do nothing here.
 */
package com.quanenia.draberen.learning;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.quanenia.draberen.R;
import com.quanenia.draberen.helper.MTExceptionHandler;
import com.quanenia.draberen.learning.fragments.CourseStructureTab;

import java.util.ArrayList;

import lorritra.lorritra.Utility;

public class CourseStructureTabMobileActivity extends YouTubeBaseActivity implements
        CourseStructureTab.IVideoCompletedListner {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getResources().getBoolean(R.bool.is_exception_handler_enabled))
            Thread.setDefaultUncaughtExceptionHandler(new MTExceptionHandler(
                    this));
        setContentView(R.layout.activity_course_structure_tab_mobile);
        applysettings();
    }

    private void applysettings() {
        // Phones always get sensor portrait, and other screens use portrait only when portrait is
        // locked, otherwise sensor landscape.
        if (Utility.IsScreenTypeMobile(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            if (Utility.checkIfPortraitLocked(this)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }

        Window window = getWindow();
        // Keeps the display from sleeping while this window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays, and it is
        // skipped when is_debug_enabled is true.
        if (!getResources().getBoolean(R.bool.is_debug_enabled)) {
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        // setStatusBarColor needs API 21, and clearing translucent status while enabling system
        // bar backgrounds lets the color show.
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(
                    R.color.course_video_statusbar));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onVideoComplete(String videoCode) {

    }

    @Override
    public void onVideoDownloadStateChanged(int downloadState, String course_content_code) {

    }

    //------------------------------------------------------------------------------
    // getting result after viewer return
    //------------------------------------------------------------------------------
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1887
                && resultCode == RESULT_OK) {
            // Expects the result intent to carry extras, and a missing key reads as false, 0 or
            // null.
            Bundle bundle = data.getExtras();
            boolean mIsResumeVideo = bundle.getBoolean("isResumeVideo");
            long mResumePosition = bundle.getLong("resumePosition");
            int mResumeWindow = bundle.getInt("resumeWindow");
            String url = bundle.getString("url");
            boolean isRevisionAdded = bundle.getBoolean("isRevisionAdded");
            ArrayList vNoteData = data.getExtras().getParcelableArrayList("vnotedata");
            long currentStatus = bundle.getLong("currentStatus");
            long totalDuration = bundle.getLong("totalDuration");
            boolean isOnline = bundle.getBoolean("isOnline");
            String videospeed = bundle.getString("videospeed");
            String subtitlepath = bundle.getString("subtitlepath");

            FragmentManager fragmentManager = getFragmentManager();

            FragmentTransaction usual = fragmentManager.beginTransaction();

            Fragment courseFragment = fragmentManager.findFragmentById(R.id.course_structure_fragment);
            // An existing fragment keeps its state and only reloads its playlist with the returned
            // position, notes, progress and playback settings.
            if (courseFragment != null && courseFragment instanceof CourseStructureTab) {
                ((CourseStructureTab) courseFragment).reloadPlayList(url, mIsResumeVideo, mResumePosition, mResumeWindow, vNoteData, isRevisionAdded, currentStatus, totalDuration, isOnline, videospeed, subtitlepath);
            } else {
                // The new fragment replaces the container content without receiving the returned
                // extras, and the transaction begun above is committed only on this path.
                CourseStructureTab fragment = new CourseStructureTab();
                usual.replace(R.id.course_structure_fragment, fragment);
                usual.commit();
            }
        }
    }

}
