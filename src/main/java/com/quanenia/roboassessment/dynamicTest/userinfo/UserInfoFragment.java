/*
 * Shows the signed-in user's profile, read from stored preferences through Utility and
 * MTPreferenceUtils, and offers two dialogs: changing the password and a hidden admin login. The
 * view is inflated and its widgets bound in onCreateView; onActivityCreated then fills in the
 * data, applies fonts and attaches listeners, in that order. Pressing the settings icon five times
 * opens the admin login. Valid admin credentials start a background copy of the app database to
 * external app storage, and the app is then relaunched. A password change is sent through
 * ServiceContoller, and the hosting activity is finished whatever the result.
 */
package com.quanenia.roboassessment.dynamicTest.userinfo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanenia.mtservicelib.controller.ServiceContoller;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.roboassessment.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

/**
 * Handles both its own touch events (the settings icon) and click events (the change-password
 * button), which is why it implements both listener interfaces.
 */
public class UserInfoFragment extends Fragment implements View.OnTouchListener, View.OnClickListener {
    View mView = null;
    TextView mUserID, mEmailid, mMobileNo, mPhoneNo, mProductNo, mDateodAdmission, mJoiningCenter, mBatchId, mTabletEMIno;

    Button mChangePassword;

    TextView mTitle, mUserIDTitle, mEmailidTitle, mMobileNoTitle, mPhoneNoTitle, mProductNoTitle, mDateodAdmissionTitle, mJoiningCenterTitle, mBatchIdTitle, mDeviceDetailsTitle, mTabletEMInoTitle;
    LinearLayout mEmailContainer, mMobileContainer, mPhoneContainer, mSPICodeContainer;

    private Dialog mDialog;
    /**
     * Number of ACTION_DOWN events counted in the current three-second window; it is reset to 1
     * whenever a new window starts.
     */
    private int mCount = 0;
    /**
     * Time in milliseconds of the first press in the current tap window; 0 means no window has
     * started yet.
     */
    private long mStartMills = 0;
    /**
     * Locale.ENGLISH keeps the month abbreviation in English whatever the device language; this is
     * the display format for the admission date.
     */
    final SimpleDateFormat mFormatddMMMyyyy = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
    /**
     * Format of the stored admission date: date and time joined by a literal T, with no zone part.
     */
    SimpleDateFormat mFormateYYYYMMDDHHMMSS = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

    TextView mSetting;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container, because the fragment
        // manager adds the returned view. Initialization must run here, because every later step
        // reads the fields it sets.
        mView = inflater.inflate(R.layout.fragment_user_info, container, false);
        Initialization();
        return mView;


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Data loading and styling use getActivity() for preferences and resources, so they are
        // skipped if the fragment is no longer attached.
        if (getActivity() != null && isAdded()) {
            setData();
            ApplyOpenSans();
            ApplyRoboTypeface();
            setListeners();
        }


    }

    /**
     * Only looks up and stores view references from mView; nothing is read or styled here, so it
     * is safe to call before the activity exists.
     */
    private void Initialization() {
        mUserID = (TextView) mView.findViewById(R.id.txtUserID);
        mEmailid = (TextView) mView.findViewById(R.id.txtEmailID);
        mMobileNo = (TextView) mView.findViewById(R.id.txtMobileNo);
        mPhoneNo = (TextView) mView.findViewById(R.id.txtPhoneNo);
        mProductNo = (TextView) mView.findViewById(R.id.txtProductNo);
        mDateodAdmission = (TextView) mView.findViewById(R.id.txtDateofAdm);
        mJoiningCenter = (TextView) mView.findViewById(R.id.txtJoiningCenter);
        mBatchId = (TextView) mView.findViewById(R.id.txtBatchID);
        mTabletEMIno = (TextView) mView.findViewById(R.id.txtTabletIEMINo);
        mChangePassword = (Button) mView.findViewById(R.id.btnChangePassword);

        mTitle = (TextView) mView.findViewById(R.id.title);

        mUserIDTitle = (TextView) mView.findViewById(R.id.txtUserID1);
        mEmailidTitle = (TextView) mView.findViewById(R.id.txtEmailID1);
        mMobileNoTitle = (TextView) mView.findViewById(R.id.txtMobileNo1);
        mPhoneNoTitle = (TextView) mView.findViewById(R.id.txtPhoneNo1);
        mProductNoTitle = (TextView) mView.findViewById(R.id.txtProductNo1);
        mDateodAdmissionTitle = (TextView) mView.findViewById(R.id.txtDateofAdm1);
        mJoiningCenterTitle = (TextView) mView.findViewById(R.id.txtJoiningCenter1);
        mBatchIdTitle = (TextView) mView.findViewById(R.id.txtBatchID1);
        mDeviceDetailsTitle = (TextView) mView.findViewById(R.id.txtDeviceDetails);
        mTabletEMInoTitle = (TextView) mView.findViewById(R.id.txtTabletIEMINo1);

        mEmailContainer = (LinearLayout) mView.findViewById(R.id.user_profile_email_container);
        mMobileContainer = (LinearLayout) mView.findViewById(R.id.user_profile_mobile_container);
        mPhoneContainer = (LinearLayout) mView.findViewById(R.id.user_profile_phone_container);
        mSPICodeContainer = (LinearLayout) mView.findViewById(R.id.userspicode_container);
        mSetting = (TextView) mView.findViewById(R.id.txtSettingIcon);


    }

    /**
     * Applies the same regular font to the title, every label and every value, then styles the
     * change-password button.
     */
    private void ApplyOpenSans() {
        Utility.applyOpenSansTypface(getActivity(), mTitle, getString(R.string.opensans_regular_2));

        Utility.applyOpenSansTypface(getActivity(), mUserIDTitle, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(getActivity(), mEmailidTitle, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(getActivity(), mMobileNoTitle, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(getActivity(), mPhoneNoTitle, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(getActivity(), mProductNoTitle, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(getActivity(), mDateodAdmissionTitle, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(getActivity(), mJoiningCenterTitle, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(getActivity(), mBatchIdTitle, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(getActivity(), mDeviceDetailsTitle, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(getActivity(), mTabletEMInoTitle, getString(R.string.opensans_regular_2));

        Utility.applyOpenSansTypface(getActivity(), mUserID, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(getActivity(), mEmailid, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(getActivity(), mMobileNo, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(getActivity(), mPhoneNo, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(getActivity(), mProductNo, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(getActivity(), mDateodAdmission, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(getActivity(), mJoiningCenter, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(getActivity(), mBatchId, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(getActivity(), mTabletEMIno, getString(R.string.opensans_regular_2));

        // Gives the change-password button a rounded, transparent-background selector with gray
        // colors, and sets its text gray to match.
        Utility.setSelectorRoundedCorner(getActivity(), mChangePassword, 1, R.color.transparent_bg, R.color.otp_blue_color_disable, R.color.gray, R.color.gray, 10);
        mChangePassword.setTextColor(getResources().getColor(R.color.gray));
        Utility.applyOpenSansTypface(getActivity(), mChangePassword, getString(R.string.opensans_regular_2));
    }

    /**
     * The settings icon uses a touch listener rather than a click listener, because onTouch counts
     * raw ACTION_DOWN events to detect the five-press gesture.
     */
    private void setListeners() {
        mSetting.setOnTouchListener(this);
        mChangePassword.setOnClickListener(this);
    }

    /**
     * Renders the settings icon as a single glyph in black through Utility.applyRoboTypface, then
     * adds a background that changes while it is pressed.
     */
    private void ApplyRoboTypeface() {
        Utility.applyRoboTypface(getActivity(), mSetting, "\u00e2", Color.BLACK, 0, -1.0F);
        Utility.setSelector(getActivity(), mSetting, 0, R.color.transparent_bg, R.color.setting_button_pressed, R.color.transparent_bg, R.color.transparent_bg);
    }

    /**
     * Each optional profile row is either filled or hidden: an empty stored value sets its
     * container to GONE, so no blank row is left on screen. Batch, center and device number are
     * always set, even when empty.
     */
    private void setData() {
        // The code is fetched twice, once to test and once to display, so both reads must return
        // the same stored value.
        if (!Utility.getUserSPICode(getActivity()).isEmpty()) {
            mUserID.setText(Utility.getUserSPICode(getActivity()));
        } else {
            mSPICodeContainer.setVisibility(View.GONE);
        }

        mTabletEMIno.setText(Utility.getDeviceImeiNo(getActivity()));
        String batchName = Utility.getUserbatchName(getActivity());
        String centerName = Utility.getUserCenterName(getActivity());
        mBatchId.setText(batchName);
        mJoiningCenter.setText(centerName);
        // The admission date is kept as a string under this preference key; an empty default means
        // "not set", and the row then keeps its layout text.
        String doa = MTPreferenceUtils.getString("pref_uservo_doa", "", getActivity());
        if (!TextUtils.isEmpty(doa)) {
            String adminssionDate = "";
            Calendar c = Calendar.getInstance();

            // If parsing fails, the exception is only printed and c keeps the current time from
            // Calendar.getInstance(), so today's date is what gets formatted below.
            try {
                c.setTime(mFormateYYYYMMDDHHMMSS.parse(doa));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Date startlog = c.getTime();
            // The result is the day, a three-letter English month and a four-digit year, separated
            // by spaces; the time of day is dropped.
            adminssionDate = mFormatddMMMyyyy.format(startlog).toString();
            mDateodAdmission.setText(adminssionDate);
        }


        if (!Utility.getProductName(getActivity()).isEmpty()) {
            // Underscores in the stored product name become spaces for display, so "A_B_C" is
            // shown as "A B C".
            String packageName = Utility.getProductName(getActivity()).replace("_", " ");
            mProductNo.setText(packageName);
        }
        // contact1 fills the mobile row and contact2 fills the phone row; each is read again for
        // display after the empty check.
        if (TextUtils.isEmpty(MTPreferenceUtils.getString("pref_uservo_contact1", "", getActivity()))) {
            mMobileContainer.setVisibility(View.GONE);
        } else {
            mMobileNo.setText(MTPreferenceUtils.getString("pref_uservo_contact1", "", getActivity()));
        }

        if (TextUtils.isEmpty(MTPreferenceUtils.getString("pref_uservo_emailid", "", getActivity()))) {
            mEmailContainer.setVisibility(View.GONE);
        } else {
            mEmailid.setText(MTPreferenceUtils.getString("pref_uservo_emailid", "", getActivity()));
        }

        if (TextUtils.isEmpty(MTPreferenceUtils.getString("pref_uservo_contact2", "", getActivity()))) {
            mPhoneContainer.setVisibility(View.GONE);
        } else {
            mPhoneNo.setText(MTPreferenceUtils.getString("pref_uservo_contact2", "", getActivity()));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Five taps within three seconds open the admin login for the database pull
            long mCurrentTime = System.currentTimeMillis();
            // The window is measured from its first press, not from the last one. Presses at 0,
            // 500, 1000, 1500 and 2000 ms reach a count of 5, but a press at 3100 ms starts over
            // at 1. A sixth quick press makes the count 6, so no second dialog opens until a new
            // window starts.
            if (mStartMills == 0 || (mCurrentTime - mStartMills > 3000)) {
                mStartMills = mCurrentTime;
                mCount = 1;
            } else {
                mCount++;
            }
            // The count is not reset after the dialog opens, so exactly the fifth press of a
            // window triggers it.
            if (mCount == 5) {
                final Dialog loginDialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
                loginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                loginDialog.setContentView(R.layout.custom_dialog_login);
                // Outside taps do not close the login; only Cancel or a successful login dismisses
                // it.
                loginDialog.setCanceledOnTouchOutside(false);
                loginDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                loginDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

                Button buttonCancel = (Button) loginDialog.findViewById(R.id.btnCancel);
                Button buttonOk = (Button) loginDialog.findViewById(R.id.btnOk);
                final EditText EdtUserName = (EditText) loginDialog.findViewById(R.id.edtUserName);
                final EditText EdtPassword = (EditText) loginDialog.findViewById(R.id.edtPassword);
                // When the is_debug_enabled resource is true, both fields are pre-filled with the
                // same admin_username and admin_password resources that the OK handler compares
                // against.
                if(getResources().getBoolean(R.bool.is_debug_enabled)) {
                    EdtUserName.setText(getResources().getString(R.string.admin_username));
                    EdtPassword.setText(getResources().getString(R.string.admin_password));

                }
                Utility.setSelector(getActivity(), buttonOk, 0, R.color.register_button_primary, R.color.register_button_pressed, R.color.transparent_bg, R.color.transparent_bg);
                Utility.setSelector(getActivity(), buttonCancel, 0, R.color.transparent_bg, R.color.cancel_button_pressed, R.color.transparent_bg, R.color.transparent_bg);


                buttonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loginDialog.dismiss();
                    }
                });

                buttonOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String userName = EdtUserName.getText().toString().trim();
                        String password = EdtPassword.getText().toString().trim();
                        if (userName.isEmpty()) {
                            Utility.showToast(getActivity(), getResources().getString(R.string.alert_admin_userName_blank), Toast.LENGTH_SHORT, Gravity.CENTER);
                        } else if (password.isEmpty()) {
                            Utility.showToast(getActivity(), getResources().getString(R.string.alert_admin_password_blank), Toast.LENGTH_SHORT, Gravity.CENTER);
                        } else if (userName.equals(getResources().getString(R.string.admin_username)) && password.equals(getResources().getString(R.string.admin_password))) {
                            loginDialog.dismiss();
                            // The dialog is closed before the copy starts; the task reports back
                            // only through its onPostExecute.
                            new DatabasePullTask().execute();

                        } else {
                            Utility.showToast(getActivity(), getResources().getString(R.string.alert_invalid_password), Toast.LENGTH_SHORT, Gravity.CENTER);
                        }

                    }
                });
                loginDialog.show();
            } else {
                // Presses before the fifth are consumed so that later presses keep coming to this
                // listener.
                return true;
            }

        } else {
            // Actions other than ACTION_DOWN are not consumed, so the view's own handling of them
            // still runs.
            return false;
        }
        // Reached only on the fifth ACTION_DOWN, after the dialog has been shown.
        return true;
    }


    @Override
    public void onClick(View v) {
        if (v == mChangePassword) {
            final Dialog loginDialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
            loginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loginDialog.setContentView(R.layout.custom_change_password);
            loginDialog.setCanceledOnTouchOutside(false);
            loginDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            loginDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
            loginDialog.show();
            final EditText edtOldPassword = (EditText) loginDialog.findViewById(R.id.edtOldPassword);
            final EditText edtNewPassword = (EditText) loginDialog.findViewById(R.id.edtNewPassword);
            final EditText edtConfirmPassword = (EditText) loginDialog.findViewById(R.id.edtConfirmPassword);

            // Each of the three password fields is passed to Utility.disabledCopyPastEditText
            // before the dialog is styled.
            Utility.disabledCopyPastEditText(edtConfirmPassword, getActivity());
            Utility.disabledCopyPastEditText(edtNewPassword, getActivity());
            Utility.disabledCopyPastEditText(edtOldPassword, getActivity());

            Utility.applyOpenSansTypface(getActivity(), loginDialog.findViewById(R.id.txtChangePS), getString(R.string.opensans_bold_3));
            Utility.applyOpenSansTypface(getActivity(), edtOldPassword, getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(getActivity(), edtNewPassword, getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(getActivity(), edtConfirmPassword, getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(getActivity(), loginDialog.findViewById(R.id.txtChangePS), getString(R.string.opensans_bold_3));
            Utility.applyOpenSansTypface(getActivity(), loginDialog.findViewById(R.id.btnCancel), getString(R.string.opensans_bold_3));
            Utility.applyOpenSansTypface(getActivity(), loginDialog.findViewById(R.id.btnChange), getString(R.string.opensans_bold_3));

            Utility.setSelector(getActivity(), loginDialog.findViewById(R.id.btnChange), 0, R.color.register_button_primary, R.color.register_button_pressed, R.color.transparent_bg, R.color.transparent_bg);
            Utility.setSelector(getActivity(), loginDialog.findViewById(R.id.btnCancel), 0, R.color.transparent_bg, R.color.cancel_button_pressed, R.color.transparent_bg, R.color.transparent_bg);


            loginDialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loginDialog.dismiss();
                }
            });

            loginDialog.findViewById(R.id.btnChange).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String newPassword = edtNewPassword.getText().toString().trim();
                    String oldPassword = edtOldPassword.getText().toString().trim();
                    String confirmPassword = edtConfirmPassword.getText().toString().trim();
                    newPassword.replace("\\s", "");

                    // The checks run in order: all three fields must be non-empty, then the new
                    // password must equal the confirmation. The old password is not checked here
                    // and is sent as typed, after trimming.
                    if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(confirmPassword)) {
                        Utility.showToast(getActivity(), getResources().getString(R.string.alert_mandatory_filed), Toast.LENGTH_SHORT, Gravity.CENTER);
                    } else if (!newPassword.equals(confirmPassword)) {
                        Utility.showToast(getActivity(), getResources().getString(R.string.alert_password_mismatch_filed), Toast.LENGTH_SHORT, Gravity.CENTER);

                    } else {
                        // The input dialog is dismissed before the progress dialog opens, so only
                        // one dialog is visible while the request runs.
                        loginDialog.dismiss();
                        Utility.showProgressDialog(getResources().getString(R.string.al_please_wait), getActivity());
                        // The request is identified by the USER_CHANGE_PASSWORD service type; the
                        // listener callbacks below are its only outcome path.
                        ServiceContoller.getInstance(getActivity()).getServiceAdapter().changePassword(oldPassword, newPassword, MTConstants.SERVICETYPES.USER_CHANGE_PASSWORD, new IServiceResponseListener() {
                            @Override
                            public void requestCompleted(IServiceResponse iServiceResponse) {
                                Utility.dismissDialog();
                                Utility.showToast(getActivity(), iServiceResponse.getMessage(), Toast.LENGTH_SHORT, Gravity.CENTER);
                                // On success the server's message is shown and the hosting
                                // activity is finished.
                                getActivity().finish();
                            }

                            @Override
                            public void requestErrorOccured(IServiceResponse iServiceResponse) {
                                Utility.dismissDialog();
                                // Falls back to the generic_error string when the response, or its
                                // message, is null or empty. Either way the activity is finished
                                // after the toast.
                                if (iServiceResponse != null && iServiceResponse.getMessage() != null && !iServiceResponse.getMessage().equals("")) {
                                    Utility.showToast(getActivity(), iServiceResponse.getMessage(), Toast.LENGTH_SHORT, Gravity.CENTER);

                                } else
                                    Utility.showToast(getActivity(), getResources().getString(R.string.generic_error), Toast.LENGTH_SHORT, Gravity.CENTER);

                                getActivity().finish();
                            }
                        });
                    }

                }
            });

        }
    }


    /**
     * Copies the app database file into external app storage in the background and relaunches the
     * app when the copy succeeds.
     */
    private class DatabasePullTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean result = false;
            // The result stays false if the database file does not exist, and then nothing is
            // copied.
            File file = getActivity().getDatabasePath("roboasses.db");

            if (file.exists()) {
                try {
                    // The copy goes into a folder named internalDB inside the app's external files
                    // directory; mkdir creates only that last folder.
                    File sdcard = new File(getActivity().getExternalFilesDir(null), "internalDB");
                    if (!sdcard.exists()) {
                        sdcard.mkdir();
                    }
                    String finaldbPath = sdcard.getAbsolutePath() + File.separator + "roboasses.db";
                    // The final boolean argument is passed straight to
                    // Utility.copyFileFromSourceToDestn. Any exception is printed and leaves the
                    // result false.
                    result = Utility.copyFileFromSourceToDestn(file.getAbsolutePath(), finaldbPath, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Only a successful copy gives feedback and a relaunch; a failed or skipped copy ends
            // silently.
            if (aBoolean) {
                Utility.showToast(getActivity(), getResources().getString(R.string.al_db_pull_success), Toast.LENGTH_SHORT, Gravity.CENTER);
                exitApp();
            }

        }
    }


    /**
     * Restarts the app at its launcher activity. CLEAR_TASK combined with NEW_TASK removes the
     * current task's activities before that activity starts again.
     */
    private void exitApp() {

        Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The launcher activity receives isExit set to true.
        intent.putExtra("isExit", true);
        startActivity(intent);
    }

}
