/*
 * Shows the course categories held by UserController in a vertical list and handles logout.
 * onCreate may install a crash handler, inflates the layout, then sets up views, the click
 * listener, fonts, orientation and status bar colour in that order. Tapping a row calls
 * onHeaderClick, which saves that category's code and name to preferences and opens
 * RoboCourseActivity. The on-screen back button and the system back key both run
 * performLogoutActivity. It tears down the session and restarts the app's launch activity in a
 * new, cleared task.
 */
package com.quanenia.draberen;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanenia.mtservicelib.controller.DatabaseController;
import com.quanenia.mtservicelib.controller.ServiceContoller;
import com.quanenia.mtservicelib.controller.UserController;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.mtservicelib.valueobjects.CourseCategoryVo;
import com.quanenia.draberen.helper.MTExceptionHandler;
import com.quanenia.draberen.interfaces.ICourseHeaderClickListner;
import com.quanenia.draberen.learning.RoboCourseActivity;

import java.util.HashMap;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

/**
 * Implements ICourseHeaderClickListner so the adapter can send row taps back here, and
 * View.OnClickListener for the back button.
 */
public class CategoryListActivity extends AppCompatActivity implements View.OnClickListener,ICourseHeaderClickListner {

    TextView mTitle,mTvBackButton;

    RecyclerView mRecyclerView;

    CategoryListAdapter mAdapter;

    LinearLayout  mContainer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is installed only when the is_exception_handler_enabled resource is true,
        // and it replaces the process-wide default for every thread, not just this screen.
        if (getResources().getBoolean(R.bool.is_exception_handler_enabled)) {
            Thread.UncaughtExceptionHandler handler = new MTExceptionHandler(this);
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }

        setContentView(R.layout.activity_category_list);
        // Initialization must run first because setListener, applyOpenSans and applysettings all
        // use the view fields it fills; calling them earlier would throw NullPointerException.
        Initialization();
        setListener();
        applyOpenSans();
        applysettings();
    }

    /**
     * Phones are always held in portrait. On other screens portrait is used only when
     * Utility.checkIfPortraitLocked says so, otherwise landscape, and the background drawable is
     * chosen to match the orientation.
     */
    private void applysettings() {

        if (Utility.IsScreenTypeMobile(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            mContainer.setBackground(getResources().getDrawable(R.drawable.category_back_portrait));

        } else {

            if (Utility.checkIfPortraitLocked(this)) {

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                mContainer.setBackground(getResources().getDrawable(R.drawable.category_back_portrait));

            } else {

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                mContainer.setBackground(getResources().getDrawable(R.drawable.sciencebackground));

            }
        }

        // setStatusBarColor exists only from API 21; the translucent flag is cleared and the
        // draw-backgrounds flag added so the colour is actually painted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = CategoryListActivity.this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(CategoryListActivity.this.getResources().getColor(R.color.homepage_statusbar));
        }

    }

    private void Initialization() {

        mTitle = (TextView) findViewById(R.id.txtTitle);

        mRecyclerView=(RecyclerView)findViewById(R.id.recyclerView);

        mContainer=(LinearLayout) findViewById(R.id.mainContainer);

        mTvBackButton = (TextView) findViewById(R.id.backbutton);
        Utility.applyRoboTypface(this, mTvBackButton, "~", -1, Typeface.NORMAL, -1.0F);


        // The list's size does not depend on its contents, so RecyclerView can skip a full
        // re-layout when the adapter changes.
        mRecyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager=new LinearLayoutManager(this);

        mRecyclerView.setLayoutManager(layoutManager);

        // The activity is passed twice, once as the Context and once as the header click listener
        // that receives onHeaderClick.
        mAdapter=new CategoryListAdapter(this,this);

        mRecyclerView.setAdapter(mAdapter);



    }

    private void applyOpenSans() {

        Utility.applyOpenSansTypface(this, mTitle, getString(R.string.opensans_regular_2));

    }

    private void setListener() {

        mTvBackButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Only the back-button view triggers logout; any other view routed here is ignored.
        if (view == mTvBackButton) {
            performLogoutActivity();

        }
    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed runs first, finishing this activity by default, and logout still
        // runs afterwards, so leaving with the back key always logs the user out.
        super.onBackPressed();
        performLogoutActivity();
    }

    /**
     * Logs the user out locally, whatever the server replies. It closes the product database,
     * resets preferences, records an analytics event and relaunches the app.
     */
    private void performLogoutActivity() {

        // The server logout is sent only when a network is available. Both callbacks are empty, so
        // the result and any error are ignored and the local logout goes ahead without waiting.
        if (Utility.isNetworkConnectionAvailable(CategoryListActivity.this)) {

            ServiceContoller.getInstance(CategoryListActivity.this).getServiceAdapter().sendUserLogoutRequest(MTConstants.SERVICETYPES.USER_LOG_OUT, new IServiceResponseListener() {
                @Override
                public void requestCompleted(IServiceResponse serviceResponse) {

                }

                @Override
                public void requestErrorOccured(IServiceResponse serviceResponse) {


                }
            });
        }

        String databaseName = Utility.getProductDatabaseName(CategoryListActivity.this);

        // An empty name means there is no product database open to close.
        if (!databaseName.isEmpty()) {
            DatabaseController.getInstance(CategoryListActivity.this).getCourseDBManager(databaseName, false).closeCurrentDatabase();
        }

        //Set process id 0 when exit from launcher.
        MTPreferenceUtils.putInt("pref_app_process_id",0,CategoryListActivity.this);

        // Report the logout action to CleverTap
        HashMap<String, Object> logoutActionMap = new HashMap<>();
        // Utility.sendCleverTapEvents receives the event name General_Action and a map with one
        // key, Action_performed = log_out.
        logoutActionMap.put("Action_performed", "log_out");
        Utility.sendCleverTapEvents(CategoryListActivity.this,logoutActionMap,"General_Action");

        // Set logout pressed status in preference to handle login when session expired.
        MTPreferenceUtils.putBoolean("pref_key_user_logout", true, CategoryListActivity.this);

        // Profile fields are cleared after the logout flag is set, so both are in place before the
        // launch activity starts.
        clearUserInformationInPreference();

        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // NEW_TASK together with CLEAR_TASK removes every activity in the existing task, so back
        // cannot return to screens of the logged-out user.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The isLogOut extra tells the launch activity that it was started by a logout rather than
        // a normal launch.
        intent.putExtra("isLogOut",true);
        startActivity(intent);
        finish();
    }
    /**
     * Clear earlier signed in user information from the preference
     */
    private void clearUserInformationInPreference() {

        // Each value is overwritten with an empty string (or false) rather than removed, so later
        // reads get empty values, not the reader's defaults.
        MTPreferenceUtils.putString("pref_uservo_usercode", "", CategoryListActivity.this);
        MTPreferenceUtils.putString("pref_key_user_spicode", "", CategoryListActivity.this);
        MTPreferenceUtils.putString("pref_uservo_firstname", "", CategoryListActivity.this);
        MTPreferenceUtils.putString("pref_uservo_lastname", "", CategoryListActivity.this);
        MTPreferenceUtils.putString("pref_uservo_doa", "", CategoryListActivity.this);
        MTPreferenceUtils.putString("pref_uservo_contact1", "", CategoryListActivity.this);
        MTPreferenceUtils.putString("pref_uservo_contact2", "", CategoryListActivity.this);
        MTPreferenceUtils.putString("pref_uservo_emailid", "", CategoryListActivity.this);
        MTPreferenceUtils.putString("pref_uservo_address", "", CategoryListActivity.this);
        MTPreferenceUtils.putString("pref_uservo_pincode", "", CategoryListActivity.this);
        MTPreferenceUtils.putString("pref_uservo_country", "", CategoryListActivity.this);
        MTPreferenceUtils.putBoolean("pref_uservo_isuat", false, CategoryListActivity.this);
        MTPreferenceUtils.putString("pref_key_profile_image", "", CategoryListActivity.this);

    }

    @Override
    public void onHeaderClick(View view, int position) {

        // position indexes the same UserController list the adapter binds from, so row 2 stores
        // the code and name of the third category.
        MTPreferenceUtils.putString("pref_key_user_course_category_code", ((CourseCategoryVo) UserController.getInstance(CategoryListActivity.this).getCourseCategoryVo().get(position)).getCategoryCode(), CategoryListActivity.this);
        MTPreferenceUtils.putString("pref_key_user_course_category_name", ((CourseCategoryVo) UserController.getInstance(CategoryListActivity.this).getCourseCategoryVo().get(position)).getCategoryName(), CategoryListActivity.this);
        startActivity(new Intent(CategoryListActivity.this, RoboCourseActivity.class));

        Utility.IsScreenTypeMobile(this);
    }
}
