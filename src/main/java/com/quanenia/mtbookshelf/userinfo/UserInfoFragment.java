/*
 * Shows the signed-in user's profile details and lets the user change their password. onCreateView
 * inflates the layout and Initialization looks up every view. onActivityCreated then fills those
 * views from stored preferences and Utility lookups, styles them and attaches listeners, so the
 * lookups must run first. Rows whose stored value is empty are hidden rather than shown blank. The
 * change-password button opens a dialog that checks the three inputs locally, sends the old and
 * new passwords to the service layer, and finishes the hosting activity whatever the service
 * answers.
 */
package com.quanenia.mtbookshelf.userinfo;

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

import com.quanenia.mtbookshelf.R;
import com.quanenia.mtservicelib.controller.ServiceContoller;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;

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
 * This is user Profile Fragment
 */
public class UserInfoFragment extends Fragment implements View.OnTouchListener, View.OnClickListener {

    Button mChangePassword;

    TextView mSetting;
    /**
     * Number of ACTION_DOWN touches on the settings icon inside the current three-second window.
     * onTouch resets it to 1 whenever a new window starts.
     */
    private int mCount = 0;
    /**
     * Time in milliseconds of the first touch in the current window. 0 means no window has started
     * yet.
     */
    private long mStartMills = 0;
    /**
     * Each container wraps a label and value row, so setData hides the whole row with GONE when
     * its value is empty.
     */
    LinearLayout mEmailContainer, mMobileContainer, mPhoneContainer, mSPICodeContainer;

    /**
     * Label views, which get the same font as the value views in ApplyOpenSans.
     */
    TextView mTitle, mUserIDTitle, mEmailidTitle, mMobileNoTitle, mPhoneNoTitle, mProductNoTitle,
            mDateodAdmissionTitle, mJoiningCenterTitle, mBatchIdTitle, mTabletEMInoTitle, mDeviceDetailsTitle;

    TextView mUserID, mEmailid, mMobileNo, mPhoneNo, mProductNo, mDateodAdmission, mJoiningCenter, mBatchId, mTabletEMIno;

    /**
     * Display format for the admission date, for example "05 Mar 2019". Locale.ENGLISH keeps month
     * abbreviations in English whatever the device locale is.
     */
    final SimpleDateFormat mFormatddMMMyyyy = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);

    /**
     * Parses the stored admission date, for example "2019-03-05T10:30:00". The pattern has no
     * zone, so the value is read in the device's default time zone.
     */
    SimpleDateFormat mFormateYYYYMMDDHHMMSS = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
            Locale.ENGLISH);

    /**
     * The framework re-creates fragments through a public no-argument constructor, so this one
     * must stay.
     */
    public UserInfoFragment() {

    }

    /**
     * Set in onCreateView, then read by Initialization for every findViewById call.
     */
    View mView = null;
    private Dialog mDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_user_info, container, false);
        Initialization();
        return mView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Every step below needs a live Activity for context and resources, so nothing runs if the
        // fragment is not attached.
        if (getActivity() != null && isAdded()) {
            // Data is filled first and listeners are attached last, so no touch or click can reach
            // a view before it has been set up.
            setData();
            ApplyOpenSans();
            ApplyRoboTypeface();
            setListeners();
        }

    }

    /**
     * initialization of the all Fragment Layout Control
     */
    private void Initialization() {

        // Needs mView to be inflated already. Every later method reads these fields, so this must
        // run before setData, the styling methods and setListeners.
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

        // Containers whose rows setData may hide.
        mEmailContainer = (LinearLayout) mView.findViewById(R.id.user_profile_email_container);
        mMobileContainer = (LinearLayout) mView.findViewById(R.id.user_profile_mobile_container);
        mPhoneContainer = (LinearLayout) mView.findViewById(R.id.user_profile_phone_container);
        mSPICodeContainer = (LinearLayout) mView.findViewById(R.id.userspicode_container);

        mSetting = (TextView) mView.findViewById(R.id.txtSettingIcon);

    }


    /**
     * apply opensans to the Each Control
     */
    private void ApplyOpenSans() {

        // The font is named by the string resource value that is passed to Utility.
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

        // The change-password button also gets a rounded selector background and gray text, on top
        // of the shared font.
        Utility.setSelectorRoundedCorner(getActivity(), mChangePassword, 1, R.color.transparent_bg, R.color.otp_blue_color_disable, R.color.gray, R.color.gray, 10);
        mChangePassword.setTextColor(getResources().getColor(R.color.gray));
        Utility.applyOpenSansTypface(getActivity(), mChangePassword, getString(R.string.opensans_regular_2));
    }

    /**
     * Set Listner to the the Each Controls
     */
    private void setListeners() {

        // The settings icon takes raw touches so onTouch can count quick taps. The button uses an
        // ordinary click.
        mSetting.setOnTouchListener(this);
        mChangePassword.setOnClickListener(this);
    }

    /**
     * apply Robotypeface to the Each Control
     */
    private void ApplyRoboTypeface() {

        // The settings icon is drawn as a single character in the typeface that applyRoboTypface
        // sets, in black. setSelector then gives it a pressed-state color.
        Utility.applyRoboTypface(getActivity(), mSetting, "\u00e2", Color.BLACK, 0, -1.0F);
        Utility.setSelector(getActivity(), mSetting, 0, R.color.transparent_bg, R.color.setting_button_pressed, R.color.transparent_bg, R.color.transparent_bg);

    }

    /**
     * set data to the User Profile Given Controls
     */
    private void setData() {

        // When there is no SPI code, the whole user-ID row is hidden instead of showing an empty
        // value.
        if (!Utility.getUserSPICode(getActivity()).isEmpty()) {
            mUserID.setText(Utility.getUserSPICode(getActivity()));
        } else {
            mSPICodeContainer.setVisibility(View.GONE);
        }

        // The device IMEI is shown as returned, with no empty check, so this row is never hidden.
        mTabletEMIno.setText(Utility.getDeviceImeiNo(getActivity()));

        String userBatchName = Utility.getUserbatchName(getActivity());
        String UserCenterName = Utility.getUserCenterName(getActivity());

        mBatchId.setText(userBatchName);
        mJoiningCenter.setText(UserCenterName);

        // Empty string is the default, so a missing preference skips the date block below and the
        // layout's default text stays.
        String dateofadmission = MTPreferenceUtils.getString("pref_uservo_doa", "", getActivity());

        if (!TextUtils.isEmpty(dateofadmission)) {
            Calendar cal = Calendar.getInstance();
            // If parsing throws ParseException, the calendar still holds Calendar.getInstance()'s
            // current time. In that case today's date is what gets displayed.
            try {
                cal.setTime(mFormateYYYYMMDDHHMMSS.parse(dateofadmission));

            } catch (ParseException e) {
                e.printStackTrace();
            }
            Date date = cal.getTime();
            String formated = mFormatddMMMyyyy.format(date).toString();
            mDateodAdmission.setText(formated);
        }

        // Underscores in the product name become spaces, so "ABC_PLUS_2" is shown as "ABC PLUS 2".
        // An empty name leaves the view unchanged and the row visible.
        if (!Utility.getProductName(getActivity()).isEmpty()) {
            String prodName = (Utility.getProductName(getActivity()));
            prodName = prodName.replace("_", " ");
            mProductNo.setText(prodName);
        }

        // contact1 fills the mobile row, emailid fills the email row and contact2 fills the phone
        // row. Each row is hidden when its preference is empty.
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


    /**
     * Counts ACTION_DOWN touches within three seconds of the first one. Taps at 0 s, 1 s and 2.5 s
     * give counts 1, 2 and 3. A tap at 4 s is 4000 ms after the first, which is over 3000, so a
     * new window starts with count 1. Reaching 5 returns true like any other down event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The listener returns true only for ACTION_DOWN. Every other action returns false and
        // goes to the view's own handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            long dTime = System.currentTimeMillis();
            // The window is measured from the first tap, not from the previous one, so five taps
            // must all fall within three seconds of the first.
            if (mStartMills == 0 || ((dTime - mStartMills) > 3 * 1000)) {
                mStartMills = dTime;
                mCount = 1;
            } else {
                mCount++;
            }
            if (mCount == 5) {

                return true;
            }
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // This fragment is the click listener only for mChangePassword, but the identity check
        // keeps other views from opening the dialog.
        if (v == mChangePassword) {
            final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_change_password);
            // Only the Cancel button or a successful submit closes the dialog. Touches outside it
            // are ignored.
            dialog.setCanceledOnTouchOutside(false);

            // ADJUST_RESIZE shrinks the dialog window when the keyboard opens, so the password
            // fields stay visible.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

            dialog.show();

            final EditText edtOldPassword = (EditText) dialog.findViewById(R.id.edtOldPassword);
            final EditText edtNewPassword = (EditText) dialog.findViewById(R.id.edtNewPassword);
            final EditText edtConfirmPassword = (EditText) dialog.findViewById(R.id.edtConfirmPassword);

            // Copy and paste are turned off on all three password fields.
            Utility.disabledCopyPastEditText(edtConfirmPassword, getActivity());
            Utility.disabledCopyPastEditText(edtNewPassword, getActivity());
            Utility.disabledCopyPastEditText(edtOldPassword, getActivity());

            Utility.applyOpenSansTypface(getActivity(), dialog.findViewById(R.id.txtChangePS), getString(R.string.opensans_bold_3));
            Utility.applyOpenSansTypface(getActivity(), (edtOldPassword), getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(getActivity(), (edtNewPassword), getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(getActivity(), (edtConfirmPassword), getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(getActivity(), dialog.findViewById(R.id.txtChangePS), getString(R.string.opensans_bold_3));
            Utility.applyOpenSansTypface(getActivity(), dialog.findViewById(R.id.btnCancel), getString(R.string.opensans_bold_3));
            Utility.applyOpenSansTypface(getActivity(), dialog.findViewById(R.id.btnChange), getString(R.string.opensans_bold_3));

            Utility.setSelector(getActivity(), dialog.findViewById(R.id.btnChange), 0, R.color.register_button_primary,
                    R.color.register_button_pressed, R.color.transparent_bg,
                    R.color.transparent_bg);

            Utility.setSelector(getActivity(), dialog.findViewById(R.id.btnCancel), 0,
                    R.color.transparent_bg,
                    R.color.cancel_button_pressed, R.color.transparent_bg,
                    R.color.transparent_bg);

            dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.btnChange).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Each field is trimmed, so "  abc1 " becomes "abc1" before the checks and the
                    // service call.
                    String newPassword = edtNewPassword.getText().toString().trim();
                    String oldPassword = edtOldPassword.getText().toString().trim();
                    String confirmPassword = edtConfirmPassword.getText().toString().trim();

                    newPassword.replace("\\s", "");

                    // All three fields must be non-empty and the new password must equal the
                    // confirmation. On either failure a toast is shown and the dialog stays open
                    // so the user can correct the input.
                    if (!(TextUtils.isEmpty(newPassword)) && !(TextUtils.isEmpty(oldPassword)) && !(TextUtils.isEmpty(confirmPassword))) {
                        if (newPassword.equals(confirmPassword)) {

                            // The input dialog closes before the request starts, and a progress
                            // dialog covers the wait until a callback dismisses it.
                            dialog.dismiss();
                            Utility.showProgressDialog(getResources().getString(R.string.al_please_wait), getActivity());
                            // The old and new passwords go to the shared service adapter, tagged
                            // with the USER_CHANGE_PASSWORD service type. The result comes back
                            // through one of the two listener callbacks.
                            ServiceContoller.getInstance(getActivity()).getServiceAdapter().changePassword(oldPassword, newPassword, MTConstants.SERVICETYPES.USER_CHANGE_PASSWORD, new IServiceResponseListener() {
                                @Override
                                public void requestCompleted(IServiceResponse serviceApiResponse) {
                                    // On success the server's message is shown and the hosting
                                    // activity is finished.
                                    Utility.dismissDialog();
                                    Utility.showToast(getActivity(), serviceApiResponse.getMessage(), Toast.LENGTH_SHORT, Gravity.CENTER);
                                    getActivity().finish();
                                }

                                @Override
                                public void requestErrorOccured(IServiceResponse serviceApiResponse) {
                                    Utility.dismissDialog();

                                    // The server's message is used only when the response and its
                                    // message are non-null and non-empty. Otherwise the generic
                                    // error text is shown. In both cases the hosting activity is
                                    // finished.
                                    if (serviceApiResponse != null && serviceApiResponse.getMessage() != null && !serviceApiResponse.getMessage().equals("")) {
                                        Utility.showToast(getActivity(), serviceApiResponse.getMessage(), Toast.LENGTH_SHORT, Gravity.CENTER);
                                    } else {
                                        Utility.showToast(getActivity(), getResources().getString(R.string.generic_error), Toast.LENGTH_SHORT, Gravity.CENTER);
                                    }
                                    getActivity().finish();
                                }
                            });

                        } else {
                            Utility.showToast(getActivity(), getResources().getString(R.string.alert_password_mismatch_filed), Toast.LENGTH_SHORT, Gravity.CENTER);
                        }
                    } else {
                        Utility.showToast(getActivity(), getResources().getString(R.string.alert_mandatory_filed), Toast.LENGTH_SHORT, Gravity.CENTER);
                    }

                }
            });
        }
    }

    private void exitApp() {
        // Starts the app's own launch activity in a new, cleared task with no history, and passes
        // an isExit extra set to true for the launched activity to read.
        Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("isExit", true);
        startActivity(intent);
    }

    /**
     * Copies the app's local "roboasses.db" database into app-specific external storage. On
     * success it shows a toast and relaunches through exitApp.
     */
    private class DatabasePullTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            // The source database path comes from the activity's private database directory.
            File dbFile = getActivity().getDatabasePath("roboasses.db");

            if (dbFile.exists()) {
                try {
                    // The target folder "internalDB" sits under getExternalFilesDir(null) and is
                    // created with mkdir if it does not exist yet.
                    File mediaFolder = new File(getActivity().getExternalFilesDir(null), "internalDB");

                    if (!mediaFolder.exists()) {
                        mediaFolder.mkdir();
                    }
                    String internalDBPath = mediaFolder.getAbsolutePath() + File.separator + "roboasses.db";

                    // The task's result is whatever Utility.copyFileFromSourceToDestn returns for
                    // the source and destination paths.
                    return Utility.copyFileFromSourceToDestn(dbFile.getAbsolutePath(), internalDBPath, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Reached when the database file does not exist or the copy throws. onPostExecute then
            // does nothing.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Only a successful copy shows the toast and relaunches the app. A failed copy gives
            // no feedback.
            if (aBoolean) {
                Utility.showToast(getActivity(), getResources().getString(R.string.al_db_pull_success), Toast.LENGTH_SHORT, Gravity.CENTER);
                exitApp();
            }
        }
    }


}
