/*
 * Runs a chain of service calls in which each one starts from the previous one's callback.
 * requestCompleted dispatches on the request tag, and DoDataSavingTask saves each data answer off
 * the main thread before its onPostExecute sends the next request. One progress dialog spans the
 * chain, from the login tap until the course list is saved or an error is shown. Preferences carry
 * the shared state: the stored device code decides whether the device must be registered, and the
 * logout flag, user code and product database name decide where the splash leads. The single
 * Robohelper parses and stores every answer.
 */
package com.quanenia.draberen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanenia.helper.Robohelper;
import com.quanenia.mtservicelib.controller.ServiceContoller;
import com.quanenia.mtservicelib.controller.UserController;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.mtservicelib.responses.GenericServiceResponse;
import com.quanenia.mtservicelib.responses.ResDeviceRegistration;
import com.quanenia.mtservicelib.responses.ResUserAuthentication;
import com.quanenia.mtservicelib.valueobjects.DeviceInfoVo;
import com.quanenia.mtservicelib.valueobjects.UserVo;

import org.json.JSONObject;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

/**
 * The launcher: shows the splash, then sends a logged-in user on (to LandingPage when a product is
 * chosen, else to CategoryListActivity) and shows everyone else the login form. Logging in runs
 * configuration, device registration, authentication, user info, the user's products and batches
 * (stored as the sync stores them, for "My courses") and course list, then opens CategoryListActivity.
 */
public class RoboLauncherActivity extends AppCompatActivity implements View.OnClickListener, IServiceResponseListener {

    /**
     * Delay in milliseconds before the splash decides which screen comes next.
     */
    private static final long SPLASH_TIME = 1500;

    /**
     * Hidden until openNextScreen finds no logged-in user.
     */
    LinearLayout mLoginContainer;
    EditText mEdtUserName, mEdtPassword;
    Button mBtnLogin;
    TextView mTvForgotPassword, mTvRegister;
    /**
     * One helper, used by every step, parses and stores configuration, user, product, batch and
     * course data.
     */
    Robohelper mRoboHelper = new Robohelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones and portrait-locked devices get the mobile layout and splash, others the tablet
        // one. Both layouts need the view ids that initialization looks up, because it sets
        // listeners on each view it finds.
        if (Utility.IsScreenTypeMobile(this) || Utility.checkIfPortraitLocked(this)) {
            setContentView(R.layout.activity_robo_launcher_mobile);
            getWindow().setBackgroundDrawableResource(R.drawable.splash_mob);
        } else {
            setContentView(R.layout.activity_robo_launcher);
            getWindow().setBackgroundDrawableResource(R.drawable.splash_tab);
        }
        initialization();
        // A Handler made with no arguments runs on the main thread's looper, so the runnable runs
        // there after the delay. The isFinishing check skips it if the user left during the
        // splash.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    openNextScreen();
                }
            }
        }, SPLASH_TIME);
    }

    private void initialization() {
        mLoginContainer = (LinearLayout) findViewById(R.id.robo_launcher_login_container);
        mEdtUserName = (EditText) findViewById(R.id.robo_launcher_edt_user_name);
        mEdtPassword = (EditText) findViewById(R.id.robo_launcher_edt_password);
        mBtnLogin = (Button) findViewById(R.id.robo_launcher_btn_login);
        mTvForgotPassword = (TextView) findViewById(R.id.robo_launcher_txt_forgot_password);
        mTvRegister = (TextView) findViewById(R.id.robo_launcher_txt_register);
        mBtnLogin.setOnClickListener(this);
        mTvForgotPassword.setOnClickListener(this);
        mTvRegister.setOnClickListener(this);
    }

    /**
     * A user who logged in and has not logged out goes on; anyone else gets the login form.
     */
    private void openNextScreen() {
        // The logout flag is true when unset, so a fresh install counts as logged out. A user goes
        // on only when the flag is false and the user code is not empty.
        if (!MTPreferenceUtils.getBoolean("pref_key_user_logout", true, this) && !Utility.getUserCode(this).isEmpty()) {
            // Both the product database name and the product code must be set to go straight to
            // the home screen.
            if (!Utility.getProductDatabaseName(this).isEmpty() && !Utility.getProductCode(this).isEmpty()) {
                startActivity(new Intent(this, LandingPage.class));
            } else {
                // CategoryListActivity lists the categories of the course list saved at login.
                mRoboHelper.setCourseData(MTPreferenceUtils.getString("pref_key_user_course_data", "", this), this);
                startActivity(new Intent(this, CategoryListActivity.class));
            }
            // Finished in both cases, so back from the next screen does not return to the splash.
            finish();
        } else {
            // Prefills the form with the name and password saved after the last successful
            // authentication.
            mEdtUserName.setText(MTPreferenceUtils.getString("pref_key_user_name", "", this));
            mEdtPassword.setText(MTPreferenceUtils.getString("pref_key_user_password", "", this));
            mLoginContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == mBtnLogin) {
            performLogin();
        } else if (view == mTvForgotPassword) {
            showForgotPasswordDialog();
        } else if (view == mTvRegister) {
            startActivity(new Intent(this, RegisterActivity.class));
        }
    }

    /**
     * Trims both fields and stops with a toast when either is empty or there is no network.
     * Otherwise the dialog appears and the configuration request starts the chain with the typed
     * credentials.
     */
    private void performLogin() {
        String userName = mEdtUserName.getText().toString().trim();
        String password = mEdtPassword.getText().toString().trim();
        if (userName.isEmpty() || password.isEmpty()) {
            Utility.showToast(this, getString(R.string.alert_invalid_username_password), Toast.LENGTH_SHORT, Gravity.CENTER);
            return;
        }
        if (!Utility.isNetworkConnectionAvailable(this)) {
            Utility.showToast(this, getString(R.string.al_no_internet_msg), Toast.LENGTH_SHORT, Gravity.CENTER);
            return;
        }
        Utility.showProgressDialog(getString(R.string.al_please_wait), this);
        // The configuration answer hands the credentials back, and requestCompleted passes them to
        // the next step.
        ServiceContoller.getInstance(this).getServiceAdapter().getConfiguration(userName, password,
                MTConstants.SERVICETYPES.CONFIGURATION_LOGIN, this);
    }

    /**
     * Fills the user controller's device-info object with this device's ids, push id, maker,
     * model, app version, serial number and OS version, then sends it with the credentials. The
     * device code comes back either in the success message or in a 601 error.
     */
    private void registerDevice(String userName, String password) {
        DeviceInfoVo deviceInfo = UserController.getInstance(this).getDeviceInfo();
        deviceInfo.setDeviceID(Utility.getDeviceID(this));
        deviceInfo.setDeviceImeiNo(Utility.getDeviceImeiNo(this));
        // An empty push id is sent when none has been stored.
        deviceInfo.setGcmID(MTPreferenceUtils.getString("pref_key_gcm_id", "", this));
        deviceInfo.setManufaturer(Utility.getManufacturer());
        deviceInfo.setModel(Utility.getDevicetModel());
        deviceInfo.setVersion(Utility.getAppVersion(this));
        deviceInfo.setWifiMacID(Utility.getDeviceWifiMacAddress(this));
        deviceInfo.setDeviceSerialNo(Utility.getSerialNumber());
        deviceInfo.setDeviceOS(Utility.getOSVersion());
        ServiceContoller.getInstance(this).getServiceAdapter().setDeviceRegistration(userName, password, deviceInfo,
                MTConstants.SERVICETYPES.USER_DEVICE_REGISTRATION_LOGIN, this);
    }

    /**
     * The device code is stored before authentication, so the next login finds it and skips
     * registration.
     */
    private void authenticate(String deviceCode, String userName, String password) {
        MTPreferenceUtils.putString("pref_key_device_code", deviceCode, this);
        ServiceContoller.getInstance(this).getServiceAdapter().autheticateUser(userName, password,
                MTConstants.SERVICETYPES.USER_AUTHENTICATION_USERNAME_PASSWORD, this);
    }

    /**
     * Builds the two-field form in code, with the email field prefilled from the typed user name;
     * either field alone is enough to send.
     */
    private void showForgotPasswordDialog() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText edtEmail = new EditText(this);
        edtEmail.setHint(R.string.robo_launcher_forgot_email);
        edtEmail.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        edtEmail.setText(mEdtUserName.getText());
        final EditText edtMobile = new EditText(this);
        edtMobile.setHint(R.string.robo_launcher_forgot_mobile);
        edtMobile.setInputType(InputType.TYPE_CLASS_PHONE);
        layout.addView(edtEmail);
        layout.addView(edtMobile);
        new AlertDialog.Builder(this)
                .setTitle(R.string.robo_launcher_forgot_title)
                .setView(layout)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.robo_launcher_forgot_send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String email = edtEmail.getText().toString().trim();
                        String mobile = edtMobile.getText().toString().trim();
                        // A positive button always dismisses an AlertDialog, so with both fields
                        // blank the dialog closes after the toast and the user must open it again.
                        if (email.isEmpty() && mobile.isEmpty()) {
                            Utility.showToast(RoboLauncherActivity.this, getString(R.string.alert_emailid_blank_fields), Toast.LENGTH_SHORT, Gravity.CENTER);
                        } else if (!Utility.isNetworkConnectionAvailable(RoboLauncherActivity.this)) {
                            Utility.showToast(RoboLauncherActivity.this, getString(R.string.al_no_internet_msg), Toast.LENGTH_SHORT, Gravity.CENTER);
                        } else {
                            Utility.showProgressDialog(getString(R.string.al_please_wait), RoboLauncherActivity.this);
                            // The answer comes back tagged USER_FORGET_PASSWORD in
                            // requestCompleted, which also closes the progress dialog.
                            ServiceContoller.getInstance(RoboLauncherActivity.this).getServiceAdapter().getPassword(email, mobile,
                                    MTConstants.SERVICETYPES.USER_FORGET_PASSWORD, RoboLauncherActivity.this);
                        }
                    }
                }).show();
    }

    @Override
    public void requestCompleted(IServiceResponse response) {
        // Each case handles the answer to the request the previous case started, in order:
        // configuration, registration when needed, authentication, user info, products, batches
        // and the course list.
        switch (response.getRequestTagName()) {
            case CONFIGURATION_LOGIN:
                GenericServiceResponse configResponse = (GenericServiceResponse) response;
                mRoboHelper.setConfiguration(response.getMessage(), this);
                String deviceCode = MTPreferenceUtils.getString("pref_key_device_code", "", this);
                // With no stored device code the device is registered first; with one, the chain
                // goes straight to authentication.
                if (deviceCode.isEmpty()) {
                    // The configuration answer's message types one and two are passed on as the
                    // user name and the password.
                    registerDevice(configResponse.getResponseMessageTypeOne(), configResponse.geResponseMessageTypeTwo());
                } else {
                    authenticate(deviceCode, configResponse.getResponseMessageTypeOne(), configResponse.geResponseMessageTypeTwo());
                }
                break;
            case USER_DEVICE_REGISTRATION_LOGIN:
                ResDeviceRegistration deviceResponse = (ResDeviceRegistration) response;
                // The registration message is the new device code, which authenticate stores.
                authenticate(response.getMessage(), deviceResponse.getUserName(), deviceResponse.getPassword());
                break;
            case USER_AUTHENTICATION_USERNAME_PASSWORD:
                ResUserAuthentication authResponse = (ResUserAuthentication) response;
                // Kept so that the login form is prefilled next time.
                MTPreferenceUtils.putString("pref_key_user_name", authResponse.getmUserName(), this);
                MTPreferenceUtils.putString("pref_key_user_password", authResponse.getmPassword(), this);
                // The user-info answer continues the chain through DoDataSavingTask.
                ServiceContoller.getInstance(this).getServiceAdapter().getUserInfo("", null, MTConstants.SERVICETYPES.USER_INFO, this);
                break;
            case USER_INFO:
            case USER_PRODUCT_DETAILS:
            case USER_BATCH_DETAILS:
            case USER_COURSE_LIST:
                // All four data answers go to a saving task tagged with their type. The task
                // stores the data off the main thread and then asks for the next item.
                new DoDataSavingTask(response.getRequestTagName()).execute(response.getMessage());
                break;
            case USER_FORGET_PASSWORD:
                Utility.dismissDialog();
                String message = response.getMessage();
                try {
                    // A JSON body's Success value is shown when present; a body that is not JSON,
                    // or lacks that key, is shown as it came.
                    message = new JSONObject(message).optString("Success", message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Utility.showToast(this, message, Toast.LENGTH_LONG, Gravity.CENTER);
                break;
            default:
                break;
        }
    }

    @Override
    public void requestErrorOccured(IServiceResponse response) {
        // 601 on device registration: the device is registered already, and the message is its code.
        if (response.getCode() == 601 && response.getRequestTagName() == MTConstants.SERVICETYPES.USER_DEVICE_REGISTRATION_LOGIN) {
            ResDeviceRegistration deviceResponse = (ResDeviceRegistration) response;
            authenticate(response.getMessage(), deviceResponse.getUserName(), deviceResponse.getPassword());
            return;
        }
        // Any other error ends the chain: the dialog closes and the server's message, or the
        // generic one, is shown, and the user can tap login again.
        Utility.dismissDialog();
        String message = TextUtils.isEmpty(response.getMessage()) ? getString(R.string.generic_error) : response.getMessage();
        Utility.showToast(this, message, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    @Override
    protected void onDestroy() {
        // Dismissed here as well, so a dialog that is still showing does not outlive the activity.
        Utility.dismissDialog();
        super.onDestroy();
    }

    /**
     * Stores the user information, the user's products and batches and the course list off the
     * main thread, then asks for the next of them or opens the category list.
     */
    public class DoDataSavingTask extends AsyncTask<String, Void, Object> {
        /**
         * Decides both which save runs in the background and which request follows it.
         */
        MTConstants.SERVICETYPES mServiceType;

        public DoDataSavingTask(MTConstants.SERVICETYPES serviceType) {
            this.mServiceType = serviceType;
        }

        @Override
        protected Object doInBackground(String... params) {
            switch (mServiceType) {
                case USER_COURSE_LIST:
                    // Saves the course list that CategoryListActivity reads.
                    mRoboHelper.setCourseData(params[0], RoboLauncherActivity.this);
                    break;
                case USER_INFO:
                    // A null parse result skips the preference writes, but the chain still goes on
                    // to product details.
                    UserVo objUserVo = mRoboHelper.setUserInfoData(params[0], RoboLauncherActivity.this);
                    if (objUserVo != null) {
                        fillUserInformationInPreference(objUserVo);
                    }
                    break;
                case USER_PRODUCT_DETAILS:
                    mRoboHelper.setUserProductDetails(params[0], RoboLauncherActivity.this);
                    break;
                case USER_BATCH_DETAILS:
                    // Batch details are stored under the current user code.
                    mRoboHelper.setUserBatchDetails(params[0], Utility.getUserCode(RoboLauncherActivity.this), RoboLauncherActivity.this);
                    break;
                default:
                    break;
            }
            // Nothing is returned; onPostExecute uses only the service type.
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            switch (mServiceType) {
                case USER_COURSE_LIST:
                    // Last step: the dialog that has shown since the login tap closes, and the
                    // category list replaces the launcher.
                    Utility.dismissDialog();
                    startActivity(new Intent(RoboLauncherActivity.this, CategoryListActivity.class));
                    finish();
                    break;
                case USER_INFO:
                    // Each request is sent only after the previous save has finished, so later
                    // steps find the earlier data already stored.
                    ServiceContoller.getInstance(RoboLauncherActivity.this).getServiceAdapter().getUserProductDetails(Utility.getUserCode(RoboLauncherActivity.this),
                            null, MTConstants.SERVICETYPES.USER_PRODUCT_DETAILS, RoboLauncherActivity.this);
                    break;
                case USER_PRODUCT_DETAILS:
                    ServiceContoller.getInstance(RoboLauncherActivity.this).getServiceAdapter().getUserBatchDetails(Utility.getUserCode(RoboLauncherActivity.this), "", null, MTConstants.SERVICETYPES.USER_BATCH_DETAILS, RoboLauncherActivity.this);
                    break;
                case USER_BATCH_DETAILS:
                    ServiceContoller.getInstance(RoboLauncherActivity.this).getServiceAdapter().getCourseList("", MTConstants.SERVICETYPES.USER_COURSE_LIST, RoboLauncherActivity.this);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The signed-in user's details; product choices of an earlier user are cleared.
     */
    private void fillUserInformationInPreference(UserVo objUserVo) {
        MTPreferenceUtils.putString("pref_uservo_usercode", objUserVo.getUserCode(), this);
        MTPreferenceUtils.putString("pref_key_user_spicode", objUserVo.getStudentCode(), this);
        MTPreferenceUtils.putString("pref_uservo_firstname", objUserVo.getFName(), this);
        MTPreferenceUtils.putString("pref_uservo_lastname", objUserVo.getLName(), this);
        MTPreferenceUtils.putString("pref_uservo_doa", objUserVo.getDateOfAdmission(), this);
        MTPreferenceUtils.putString("pref_uservo_contact1", objUserVo.getContactNo1(), this);
        MTPreferenceUtils.putString("pref_uservo_contact2", objUserVo.getContactNo2(), this);
        MTPreferenceUtils.putString("pref_uservo_emailid", objUserVo.getEmailId(), this);
        MTPreferenceUtils.putString("pref_key_profile_image", objUserVo.getProfilePicUrl(), this);
        MTPreferenceUtils.putString(String.format("%1$s_pref_uservo_productvo_productcode", Utility.getUserCode(this)), "", this);
        MTPreferenceUtils.putString(String.format("%1$s_pref_uservo_productvo_userproductcode", Utility.getUserCode(this)), "", this);
        MTPreferenceUtils.putString(String.format("%1$s_pref_uservo_productvo_productname", Utility.getUserCode(this)), "", this);
        // The course and database keys have no user part, so they are cleared whichever user signs
        // in, not only for this one.
        MTPreferenceUtils.putString("pref_uservo_productvo_coursecode", "", this);
        MTPreferenceUtils.putString("pref_uservo_productvo_coursename", "", this);
        MTPreferenceUtils.putString("pref_uservo_productvo_dbname", "", this);
    }
}
