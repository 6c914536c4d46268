/*
 * Shows the signed-in user's stored profile in a fragment: user code, device number, batch,
 * centre, admission date, product and contact details. Any row whose stored value is empty or
 * cannot be parsed is hidden. onCreateView inflates the layout and Initialization binds every view
 * into a field. onActivityCreated then fills, styles and wires those fields, so binding must come
 * first. Five touches on the settings icon within a three-second window open a login dialog that
 * leads to AdminSettingActivity. The change-password button opens a dialog that checks its input,
 * sends the request through ServiceContoller and finishes the host activity once the service
 * answers.
 */
package com.quanenia.draberen;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

/**
 * The fragment is its own touch listener (settings icon) and click listener (change-password
 * button), so both callbacks are implemented here rather than in anonymous classes.
 */
public class UserInfoFragment extends Fragment implements View.OnTouchListener, View.OnClickListener {
    /**
     * The fields ending in Title are the row labels and only get a typeface; the rest receive
     * values in setData. All of them are null until Initialization runs.
     */
    TextView mSetting, mBatchIdTitle, mDateodAdmissionTitle,
            mUserIDTitle, mEmailidTitle, mMobileNoTitle,
            mPhoneNoTitle, mProductNoTitle, mJoiningCenterTitle,
            mDeviceDetailsTitle, mTabletEMInoTitle, mTitle,
            mUserID, mEmailid, mMobileNo, mPhoneNo, mProductNo,
            mDateodAdmission, mJoiningCenter, mBatchId, mTabletEMIno;
    Button mChangePassword;
    /**
     * Touch counter for the hidden admin gesture; reset to 1 whenever a new three-second window
     * starts.
     */
    private int mCount = 0;
    /**
     * Time of the first touch in the current window; 0 means no window has started yet.
     */
    private long mStartMills = 0;
    LinearLayout mEmailContainer, mMobileContainer, mPhoneContainer, mSPICodeContainer, mDOAContainer;
    /**
     * Display format for the admission date: two-digit day, English month abbreviation, four-digit
     * year. Locale.ENGLISH keeps the month text the same whatever the device language is.
     */
    final SimpleDateFormat mFormatddMMMyyyy = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
    /**
     * Parse format for the stored admission date, with a literal T between date and time. parse
     * reads from the start of the string, so extra text after the seconds is ignored, but text
     * that doesn't fit the pattern throws ParseException.
     */
    SimpleDateFormat mFormateYYYYMMDDHHMMSS = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

    /**
     * Root of the inflated layout, set in onCreateView; Initialization looks up every view through
     * it.
     */
    View mView = null;

    public UserInfoFragment() {
        // Required empty public constructor
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself. Initialization runs here so the fields exist before onActivityCreated reads them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_user_info, container, false);

        Initialization();

        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Every later step calls getActivity() or getString(), which need the fragment attached,
        // so all of them are skipped when it isn't.
        if (getActivity() != null && isAdded()) {
            setData();

            ApplyOpenSans();

            ApplyRoboTypeface();

            setListeners();
        }
    }

    /**
     * Must run after mView is assigned. An ID missing from the layout leaves its field null, which
     * only fails later when setData, styling or setListeners touch it.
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
        mDOAContainer = (LinearLayout) mView.findViewById(R.id.doa_container);
        mSetting = (TextView) mView.findViewById(R.id.txtSettingIcon);
    }

    /**
     * Gives the title, labels and values the same regular OpenSans face. It also gives the
     * change-password button a rounded selector background, then sets its gray text colour
     * explicitly.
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
        Utility.setSelectorRoundedCorner(getActivity(), mChangePassword, 1, R.color.transparent_bg,
                R.color.otp_blue_color_disable, R.color.gray, R.color.gray, 10);
        mChangePassword.setTextColor(getResources().getColor(R.color.gray));
        Utility.applyOpenSansTypface(getActivity(), mChangePassword, getString(R.string.opensans_regular_2));
    }

    /**
     * The settings icon uses a touch listener rather than a click listener because onTouch counts
     * raw ACTION_DOWN events for the admin gesture.
     */
    private void setListeners() {
        mSetting.setOnTouchListener(this);
        mChangePassword.setOnClickListener(this);
    }

    /**
     * Sets the settings icon's glyph and colour, plus a selector that shows the pressed colour
     * while it is being touched.
     */
    private void ApplyRoboTypeface() {
        Utility.applyRoboTypface(getActivity(), mSetting, "\u00e2", Color.BLACK, 0, -1.0F);
        Utility.setSelector(getActivity(), mSetting, 0, R.color.transparent_bg,
                R.color.setting_button_pressed, R.color.transparent_bg, R.color.transparent_bg);
    }

    /**
     * Each row is either filled or set to GONE, which removes it from the layout rather than
     * leaving an empty gap. The user code, product name and each contact preference are read
     * twice: once to test and once to display.
     */
    private void setData() {
        if (!Utility.getUserSPICode(getActivity()).isEmpty()) {
            mUserID.setText(Utility.getUserSPICode(getActivity()));
        } else {
            mSPICodeContainer.setVisibility(View.GONE);
        }

        // Device number, batch and centre are set unconditionally, so their rows stay visible even
        // when the values are empty.
        mTabletEMIno.setText(Utility.getDeviceImeiNo(getActivity()));

        String batch = Utility.getUserbatchName(getActivity());
        String center = Utility.getUserCenterName(getActivity());

        mBatchId.setText(batch);
        mJoiningCenter.setText(center);

        // The admission date preference defaults to an empty string, so a missing value takes the
        // else branch and hides the row.
        String registrationDate = MTPreferenceUtils.getString("pref_uservo_doa", "", getActivity());
        if (!TextUtils.isEmpty(registrationDate)) {
            Calendar calDate = Calendar.getInstance();

            try {
                // The Calendar round trip returns the same Date that parse produced. Any
                // ParseException skips the setText and hides the row instead of showing raw text.
                calDate.setTime(mFormateYYYYMMDDHHMMSS.parse(registrationDate));
                Date date = calDate.getTime();
                String formateDate = mFormatddMMMyyyy.format(date).toString();
                mDateodAdmission.setText(formateDate);
            } catch (ParseException e) {
                e.printStackTrace();
                mDOAContainer.setVisibility(View.GONE);// If Parsing Error Comes We Will Hide That Container.
            }

        } else {
            mDOAContainer.setVisibility(View.GONE);
        }

        // An empty product name leaves the row visible with whatever text the layout supplies. A
        // non-empty one has every underscore turned into a space, e.g. "BASIC_PLAN_A" becomes
        // "BASIC PLAN A".
        if (!Utility.getProductName(getActivity()).isEmpty()) {
            String strProductName = Utility.getProductName(getActivity());
            strProductName = strProductName.replace("_", " ");
            mProductNo.setText(strProductName);
        }

        // contact1 fills the mobile row, emailid the email row and contact2 the phone row; an
        // empty or missing preference hides the matching container.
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

    /**
     * Only delegates to the superclass; the fragment keeps no per-attachment state.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Only ACTION_DOWN is counted, and returning true claims the gesture, so moves and the release
     * are not counted again. The window runs from the first touch, not the latest: touches at 0,
     * 500, 1000, 2000 and 2900 ms give count 5 and open the dialog, but a touch at 3100 ms starts
     * over at 1. Further touches inside the same window push the count to 6 and beyond without
     * reopening the dialog.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            // Five taps within three seconds open the admin login dialog
            long stopMills = System.currentTimeMillis();
            if (mStartMills == 0 || (stopMills - mStartMills) > 3 * 1000) {
                mStartMills = stopMills;
                mCount = 1;
            } else {
                mCount++;
            }
            if (mCount == 5) {
                // A new dialog is built on every fifth touch. Touches outside it don't close it,
                // ADJUST_RESIZE keeps the fields above the soft keyboard, and the transparent
                // window background lets the custom layout's own shape show.
                final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_dialog_login);
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
                Button cancel = (Button) dialog.findViewById(R.id.btnCancel);
                Button ok = (Button) dialog.findViewById(R.id.btnOk);

                final EditText EdtUserName = (EditText) dialog.findViewById(R.id.edtUserName);
                final EditText EdtPassword = (EditText) dialog.findViewById(R.id.edtPassword);

                // When the debug flag resource is true, both fields are prefilled with the
                // expected credentials, so OK succeeds without typing.
                if (getResources().getBoolean(R.bool.is_debug_enabled)) {
                    EdtUserName.setText(getResources().getString(R.string.admin_username));
                    EdtPassword.setText(getResources().getString(R.string.admin_password));
                }

                Utility.setSelector(getActivity(), ok, 0, R.color.register_button_primary, R.color.register_button_pressed, R.color.transparent_bg, R.color.transparent_bg);
                Utility.setSelector(getActivity(), cancel, 0, R.color.transparent_bg, R.color.cancel_button_pressed, R.color.transparent_bg, R.color.transparent_bg);

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Both inputs are trimmed before checking, so surrounding spaces never
                        // cause a mismatch. Checks run in order: blank name, blank password, then
                        // a match against the two string resources. Every failure shows a toast
                        // and leaves the dialog open for another try.
                        String userName = EdtUserName.getText().toString().trim();
                        String password = EdtPassword.getText().toString().trim();

                        if (userName.isEmpty()) {
                            Utility.showToast(getActivity(), getResources().getString(R.string.alert_admin_userName_blank), Toast.LENGTH_SHORT, Gravity.CENTER);
                        } else if (password.isEmpty()) {
                            Utility.showToast(getActivity(), getResources().getString(R.string.alert_admin_password_blank), Toast.LENGTH_SHORT, Gravity.CENTER);
                        } else if (userName.equals(getResources().getString(R.string.admin_username)) &&
                                password.equals(getResources().getString(R.string.admin_password))) {
                            // The dialog is dismissed before the new activity starts, so it is
                            // gone when the user returns to this screen.
                            dialog.dismiss();
                            Intent intent = new Intent(getActivity(), AdminSettingActivity.class);
                            intent.putExtra("ActivityName", "UserInfoActivity");
                            startActivity(intent);
                        } else {
                            Utility.showToast(getActivity(), getResources().getString(R.string.alert_invalid_password), Toast.LENGTH_SHORT, Gravity.CENTER);
                        }
                    }
                });
                dialog.show();
            }
            return true;
        }
        return false;
    }

    /**
     * Only the change-password button is handled; clicks from any other view that gets this
     * listener are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v == mChangePassword) {

            final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_change_password);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
            // The dialog is shown before its children are looked up; this works because
            // setContentView above has already built the views findViewById searches.
            dialog.show();

            final EditText edtOldPassword = (EditText) dialog.findViewById(R.id.edtOldPassword);
            final EditText edtNewPassword = (EditText) dialog.findViewById(R.id.edtNewPassword);
            final EditText edtConfirmPassword = (EditText) dialog.findViewById(R.id.edtConfirmPassword);
            // Copy and paste are blocked on all three password fields.
            Utility.disabledCopyPastEditText(edtConfirmPassword, getActivity());
            Utility.disabledCopyPastEditText(edtNewPassword, getActivity());
            Utility.disabledCopyPastEditText(edtOldPassword, getActivity());

            // The header and both buttons use the bold face and the input fields the regular one.
            Utility.applyOpenSansTypface(getActivity(), dialog.findViewById(R.id.txtChangePS), getString(R.string.opensans_bold_3));
            Utility.applyOpenSansTypface(getActivity(), edtOldPassword, getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(getActivity(), edtNewPassword, getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(getActivity(), edtConfirmPassword, getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(getActivity(), dialog.findViewById(R.id.txtChangePS), getString(R.string.opensans_bold_3));
            Utility.applyOpenSansTypface(getActivity(), dialog.findViewById(R.id.btnCancel), getString(R.string.opensans_bold_3));
            Utility.applyOpenSansTypface(getActivity(), dialog.findViewById(R.id.btnChange), getString(R.string.opensans_bold_3));

            Utility.setSelector(getActivity(), dialog.findViewById(R.id.btnChange), 0, R.color.register_button_primary,
                    R.color.register_button_pressed, R.color.transparent_bg, R.color.transparent_bg);
            Utility.setSelector(getActivity(), dialog.findViewById(R.id.btnCancel), 0, R.color.transparent_bg,
                    R.color.cancel_button_pressed, R.color.transparent_bg, R.color.transparent_bg);

            // Cancel only dismisses the dialog; nothing is sent.
            dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.findViewById(R.id.btnChange).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All three inputs are trimmed, so leading or trailing spaces in the new
                    // password are never sent.
                    final String strNewPassword = edtNewPassword.getText().toString().trim();
                    String strOldPassword = edtOldPassword.getText().toString().trim();
                    String strConfirmPassword = edtConfirmPassword.getText().toString().trim();
                    final String extraPasscodeCharacter = getString(R.string.password_allowed_special_characters);
                    String strNewPass = strNewPassword.replace("\\s", "");

                    // Any empty field stops the request with one shared toast. The old password is
                    // not checked locally; only the service judges it.
                    if (TextUtils.isEmpty(strNewPassword) || TextUtils.isEmpty(strOldPassword) || TextUtils.isEmpty(strConfirmPassword)) {
                        Utility.showToast(getActivity(), getResources().getString(R.string.alert_mandatory_filed), Toast.LENGTH_SHORT, Gravity.CENTER);
                    } else {
                        // A mismatch shows a toast and keeps the dialog open, so the user can
                        // correct the fields without retyping the others.
                        if (!strNewPassword.equals(strConfirmPassword)) {
                            Utility.showToast(getActivity(), getResources().getString(R.string.alert_password_mismatch_filed), Toast.LENGTH_SHORT, Gravity.CENTER);
                        } else {
                            // The input dialog closes and a progress dialog takes its place until
                            // one of the callbacks below dismisses it.
                            dialog.dismiss();
                            Utility.showProgressDialog(getResources().getString(R.string.al_please_wait), getActivity());

                            // The request runs asynchronously and answers through one of two
                            // callbacks. Both close the progress dialog and finish the host
                            // activity, so the user leaves this screen whether or not the change
                            // succeeded.
                            ServiceContoller.getInstance(getActivity()).getServiceAdapter().changePassword(strOldPassword, strNewPassword, MTConstants.SERVICETYPES.USER_CHANGE_PASSWORD, new IServiceResponseListener() {
                                @Override
                                public void requestCompleted(IServiceResponse response) {
                                    Utility.dismissDialog();

                                    // On success the service's own message is shown as the toast
                                    // text.
                                    Utility.showToast(getActivity(), response.getMessage(), Toast.LENGTH_SHORT, Gravity.CENTER);
                                    getActivity().finish();
                                }


                                @Override
                                public void requestErrorOccured(IServiceResponse response) {
                                    Utility.dismissDialog();
                                    // Falls back to the generic error text when there is no
                                    // response, no message or an empty message, so the toast is
                                    // never blank.
                                    if (response != null && response.getMessage() != null && !response.getMessage().equals("")) {
                                        Utility.showToast(getActivity(), response.getMessage(), Toast.LENGTH_SHORT, Gravity.CENTER);
                                    } else {
                                        Utility.showToast(getActivity(), getResources().getString(R.string.generic_error), Toast.LENGTH_SHORT, Gravity.CENTER);
                                    }
                                    getActivity().finish();
                                }
                            });
                        }
                    }
                }
            });
        }

    }
}
