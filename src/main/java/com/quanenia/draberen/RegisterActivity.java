/*
 * Runs a sign-up screen that collects name, email, password, mobile number and an optional promo
 * code, checks the mobile number by one-time password (OTP), then registers and signs in the user.
 * Submit first registers the device, then authenticates by the returned device code, then requests
 * an OTP. The OTP is typed into a dialog or delivered through the OTP listener before the
 * registration request goes out. Each service reply reaches requestCompleted or
 * requestErrorOccured, which switch on the request tag and start the next call: registration,
 * authentication, user info, course list, then the category screen. A deep-link URI in the
 * launching intent can also open a video, a store page or a notification carousel.
 */
package com.quanenia.draberen;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.firebase.iid.FirebaseInstanceId;
import com.quanenia.helper.Robohelper;
import com.quanenia.mtservicelib.controller.ServiceContoller;
import com.quanenia.mtservicelib.controller.UserController;
import com.quanenia.mtservicelib.interfaces.IOTPRecevedListner;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.mtservicelib.responses.ResUserAuthentication;
import com.quanenia.mtservicelib.responses.ResUserRegistration;
import com.quanenia.mtservicelib.valueobjects.DeviceInfoVo;
import com.quanenia.mtservicelib.valueobjects.UserVo;
import com.quanenia.draberen.broadcastreceivers.SMSReceiver;
import com.quanenia.draberen.circularslider.NotificationSlideDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lorritra.WebViewActivity;
import lorritra.listners.OnAlertOkListner;
import lorritra.lorritra.EditTextDrawable;
import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.MTVideoPlayer;
import lorritra.lorritra.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click, service-response, alert and OTP-received callbacks itself. Every button,
 * every service request made with this as listener and every OTP delivery therefore lands in this
 * one object, and the request tag tells the callbacks which step just finished.
 */
public class RegisterActivity extends AppCompatActivity implements View.OnClickListener, IServiceResponseListener, OnAlertOkListner, IOTPRecevedListner
{
    EditText mFirstName;
    EditText mLastName;
    EditText mEmail;
    EditText mPassword;
    EditText mMobile;
    EditText mFullName;
    EditText mPromoCode;
    Button mSubmitBtn;
    TextView mTvBottomText;
    TextView mTvAlreadyRegister;
    TextView mTvPoweredBy;
    TextView mTvHeader;
    TextView mTvVersionName;
    TextView mTvTapToPromocode;
    RelativeLayout mMainContainer;
    TextInputLayout mInputLayoutMobile;
    ImageView mHeaderLogo;
    /**
     * Parses user-info and course JSON inside DoDataSavingTask, on its background thread.
     */
    private Robohelper mLandingPageHelper;

    //OTP
    private boolean mToggleEditText = true;
    /**
     * Null whenever no OTP dialog is on screen. USER_GENERATE_OTP builds the dialog only when this
     * is null, so a resend reuses the open dialog and only restarts the countdown.
     */
    private Dialog mOTPDialog = null;
    /**
     * Empty until an OTP is verified; it then holds the code from the verify reply's request id or
     * from the OTP listener. applysettings sets it to "0" when the country code is not 91. Submit
     * registers directly only when it is neither empty nor "0", and the tracking events report
     * OTP_verified as Yes whenever it is non-empty.
     */
    private String mOTPNumber = "";
    /**
     * Either "91" or empty after applysettings. It is prefixed to the typed mobile number both for
     * the OTP request and for the registration contact number.
     */
    private String mCountryCode;
    private TextView mTvClose;
    private Button mBtnGenerateOTP;
    private EditText mEdtVeifyOTP;
    private Button mBtnVerifyOTP;
    private Button mBtnReSendOTP;
    private TextView mTvShowTime;
    private TextView mTvResendHelpText;
    LinearLayout mDataContainerPop;
    /**
     * Countdown shown in the OTP dialog. startTimer creates it and cancelTimer clears it when the
     * dialog is closed.
     */
    CountDownTimer cTimer = null;
    IntentFilter intentFilter;
    /**
     * SMS receiver registered when the OTP dialog is first built. It is unregistered and nulled on
     * close, after verification and in onDestroy, and the null check in each of those places keeps
     * it from being unregistered twice.
     */
    SMSReceiver mReceiver;

    /**
     * Email pre-filled from preferences in initialisation; the tracking events compare the current
     * email field against it.
     */
    String strPreDefinedEmail = "";
    /**
     * Set by Span when the terms link is tapped; reported as Terms_clicked in the sign-up tracking
     * events.
     */
    private boolean mIsTermsClicked = false;

    /**
     * Phones and portrait-locked tablets get the mobile layout, and other tablets get the wide
     * layout. This matches the orientation that applysettings requests with the same two tests.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Set layout of the screen regarding values.xml for tablet.
        if (Utility.IsScreenTypeMobile(RegisterActivity.this))
        {
            setContentView(R.layout.activity_register_mobile);
        } else
        {
            if (Utility.checkIfPortraitLocked(this))
            {
                setContentView(R.layout.activity_register_mobile);
            } else
            {
                setContentView(R.layout.activity_register);
            }
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // The order matters. applysettings fixes mCountryCode and mOTPNumber, which initialisation
        // reads to draw the mobile field and country code label. The animation, listener, font and
        // selector steps all need the views that initialisation looks up.
        applysettings();
        initialisation();
        applyAnimation();
        setListners();
        OpenSansFont();
        AddSelectors();
        // Registers this activity for OTP deliveries; onOTPReceived removes the registration again
        // once a code arrives.
        UserController.getInstance(this).addOTPReceivedListner(this);
        //Runtime Permission
        askNecessaryUserPermission();
        // Runs last so the form is fully set up before a deep link opens a player, a web page or a
        // carousel dialog over this screen.
        takeActionAccordingToNotificationData();
    }

    /*
     * check If permissions not granted, it will ask for Runtime permission. If appropriate
     * permission is not granted, Functional behavior may get crash since there are dependancy of few features
     * in terms of permissions, therefore need permission at runtime time.
     */
    private void askNecessaryUserPermission()
    {
        int readExternalPermissionCheck = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int readPhoneStatePermissionCheck = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        int locationPermissionCheckFine = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int locationPermissionCheckCoarse = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int cameraPermissionCheck = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        // Only permissions not yet granted are collected, so an empty list means no request is
        // made.
        List<String> permissionsNeeded = new ArrayList<>();

        if (readExternalPermissionCheck != PackageManager.PERMISSION_GRANTED)
        {
            permissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (readPhoneStatePermissionCheck != PackageManager.PERMISSION_GRANTED)
        {
            permissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (locationPermissionCheckFine != PackageManager.PERMISSION_GRANTED)
        {
            permissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (locationPermissionCheckCoarse != PackageManager.PERMISSION_GRANTED)
        {
            permissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (cameraPermissionCheck != PackageManager.PERMISSION_GRANTED)
        {
            permissionsNeeded.add(Manifest.permission.CAMERA);
        }

        if (!permissionsNeeded.isEmpty())
        {
            // All missing permissions go out in one request under
            // REQUEST_CODE_FEATURES_PERMISSIONS. onRequestPermissionsResult consumes results for
            // that code without passing them to the superclass.
            ActivityCompat.requestPermissions(this, permissionsNeeded.toArray(new String[permissionsNeeded.size()])
                    , MTConstants.REQUEST_CODE_FEATURES_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Results of the necessary-permission request are not acted upon.
        if (requestCode != MTConstants.REQUEST_CODE_FEATURES_PERMISSIONS)
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * Dismisses the shared progress dialog so it does not outlive the activity, then unregisters
     * the SMS receiver if the OTP flow left it registered.
     */
    @Override
    protected void onDestroy()
    {
        Utility.dismissDialog();
        super.onDestroy();

        if (mReceiver != null)
        {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * Takes action according to received notification data.
     * -This method is provisioned to handle following feature in notification.
     * <p>
     * FEATURE_TYPE = 1 - Video Content
     * FEATURE_TYPE = 4 - Store View
     * FEATURE_TYPE = 5 - CourseCard View
     * FEATURE_TYPE = 6 - Video with authentication
     * FEATURE_TYPE = 7 - Bundle notification
     */
    private void takeActionAccordingToNotificationData()
    {
        Uri data = this.getIntent().getData();
        if (data != null)
        {
            try
            {
                // The payload is the JSON text in the "data" query parameter of the launching URI.
                // A missing parameter or malformed JSON throws, lands in the catch below and
                // leaves the screen unchanged.
                String payloadURI = data.getQueryParameter("data");
                JSONObject payloadJson = new JSONObject(payloadURI);
                // Missing keys fall back to feature 0 and empty strings. A payload without Feature
                // therefore reaches the default branch and does nothing.
                int featureType = Utility.checkKeyExists(payloadJson, "Feature") ? payloadJson.getInt("Feature") : 0;
                String URL = Utility.checkKeyExists(payloadJson, "URL") ? payloadJson.getString("URL") : "";
                String courseCode = Utility.checkKeyExists(payloadJson, "CourseCode") ? payloadJson.getString("CourseCode") : "";
                String productCode = Utility.checkKeyExists(payloadJson, "ProductCode") ? payloadJson.getString("ProductCode") : "";

                switch (featureType)
                {
                    case 1:// for video type
                        // Plays the URL directly as an online stream; case 6 differs by first
                        // exchanging the URL for one returned by the content-access service.
                        Intent intentVideoPlayer = new Intent(RegisterActivity.this, MTVideoPlayer.class);
                        Bundle bundle1 = new Bundle();
                        bundle1.putBoolean("isOriantationLocked", false);
                        bundle1.putString("videopath", URL);
                        bundle1.putBoolean("isPlaying", true);
                        bundle1.putBoolean("isOnline", true); //to Set the video mode as Online your Bundle key("isOnline") should be True.
                        intentVideoPlayer.putExtras(bundle1);
                        // FLAG_ACTIVITY_SINGLE_TOP reuses a player already on top of the task
                        // instead of stacking a second one.
                        intentVideoPlayer.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intentVideoPlayer);
                        break;
                    // Both store features share one handler. Inside it, only feature 4 opens a
                    // page, while feature 5 only sends a tracking event after the store courses
                    // are fetched.
                    case 5:// for CourseCardView
                    case 4://To open Store CardView
                        handleInAppDeepLinkNotification(featureType, URL, courseCode, productCode);
                        break;
                    case 6: // for video with auth
                        handleVideoAuthNotification(URL);
                        break;

                    case 7: // Bundle Notification with a image under carousel way.
                        // The whole payload string, not one key, is parsed again by
                        // getNotificationData. A null result, meaning no messages or a parse
                        // failure before sizing, shows no dialog.
                        if (!payloadURI.isEmpty())
                        {
                            String notificationDataArray[] = getNotificationData(payloadURI);
                            if (notificationDataArray != null)
                            {
                                // The dialog receives the "Text@Image@Link" strings built by
                                // getNotificationData and can be cancelled with back.
                                NotificationSlideDialog showDialog = new NotificationSlideDialog(RegisterActivity.this, R.style.CustomDialogTheme);
                                showDialog.setData(notificationDataArray);
                                showDialog.setCancelable(true);
                                showDialog.show();
                            }
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e)
            {
                // Any failure in parsing or dispatch is swallowed; the stack trace is printed only
                // when the debug flag is set.
                if (getResources().getBoolean(R.bool.is_debug_enabled))
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Return notification data.
     *
     * @param message notification payload
     * @return one entry per message, or null
     */
    private String[] getNotificationData(String message)
    {
        // Stays null when the message array is empty or when parsing fails before the array is
        // sized.
        String notificationMessageArray[] = null;
        try
        {
            JSONObject jsonObject = new JSONObject(message);
            // Expects the shape {"MessageList":{"Message":[...]}}. A missing key throws
            // JSONException, which is caught below.
            JSONObject messageList = jsonObject.getJSONObject("MessageList");

            JSONArray messageArray = messageList.getJSONArray("Message");

            if (messageArray != null && messageArray.length() > 0)
            {
                notificationMessageArray = new String[messageArray.length()];
                for (int i = 0; i < messageArray.length(); i++)
                {
                    JSONObject messageObject = messageArray.getJSONObject(i);
                    // Absent keys become "NA", so a message {"Text":"Hi"} yields "Hi@NA@NA". A
                    // receiver splitting on '@' will also split any '@' inside the text or the
                    // URLs.
                    String strNotificationText = "NA";
                    String strNotificationImageURL = "NA";
                    String strNotificationURL = "NA";

                    if (messageObject.has("Text"))
                    {
                        strNotificationText = messageObject.getString("Text");
                    }

                    if (messageObject.has("Image"))
                    {
                        strNotificationImageURL = messageObject.getString("Image");
                    }
                    if (messageObject.has("Link"))
                    {
                        strNotificationURL = messageObject.getString("Link");
                    }
                    // store notification data in the array separating the each parameter with '@' symbol from one index.
                    notificationMessageArray[i] = strNotificationText + "@" + strNotificationImageURL + "@" + strNotificationURL;
                }
            }

        } catch (JSONException e)
        {
            // A failure part-way through the loop still returns the sized array, with null entries
            // from the failing index onward.
            e.printStackTrace();
        }

        return notificationMessageArray;
    }


    /**
     * Handle the Clevertap InApp deeplink Notification
     *
     * @param feature        Feature number which is sent in notification.
     * @param strURL         URL of the page which need to be display.
     * @param strCourseCode  Course code.
     * @param strProductCode product code.
     */
    private void handleInAppDeepLinkNotification(final int feature, final String strURL
            , final String strCourseCode, final String strProductCode)
    {
        // Without a network connection the method returns at once: no progress dialog, toast or
        // event.
        if (Utility.isNetworkConnectionAvailable(RegisterActivity.this))
        {
            // Uses the credentials saved after the last registration or login, and empty strings
            // if none were saved.
            String userName = MTPreferenceUtils.getString("pref_key_user_name", "", RegisterActivity.this);
            String password = MTPreferenceUtils.getString("pref_key_user_password", "", RegisterActivity.this);
            Utility.showProgressDialog(getResources().getString(R.string.please_wait), RegisterActivity.this);
            // Token-generation authentication must succeed first, because the store request is
            // made only from its success callback.
            ServiceContoller.getInstance(RegisterActivity.this).getServiceAdapter()
                    .autheticateUser(userName
                            , password
                            , MTConstants.SERVICETYPES.USER_AUTHENTICATION_TOKEN_GENERATION
                            , new IServiceResponseListener()
                            {
                                @Override
                                public void requestCompleted(IServiceResponse response)
                                {
                                    //Get the Store CourseCard List.
                                    ServiceContoller.getInstance(RegisterActivity.this).getServiceAdapter()
                                            .getAppStoreBoardCourse(MTPreferenceUtils.getString("pref_uservo_productvo_coursecode", "", RegisterActivity.this)
                                                    , "Android", MTConstants.SERVICETYPES.APP_STORE_BOARD_COURSES_LIST, new IServiceResponseListener()
                                            {
                                                @Override
                                                public void requestCompleted(IServiceResponse response)
                                                {
                                                    //Save store board courses into preference.
                                                    MTPreferenceUtils.putString("pref_key_store_borads", response.getMessage(), RegisterActivity.this);
                                                    // The store board reply is saved to preferences
                                                    // before branching, so both features leave the same
                                                    // cached data behind.
                                                    Utility.dismissDialog();

                                                    if (feature == 4)
                                                    {
                                                        //Send CleverTap event.
                                                        HashMap<String, Object> prop = new HashMap<String, Object>();
                                                        prop.put("Action_performed", "online_store_notification");
                                                        Utility.sendCleverTapEvents(RegisterActivity.this, prop, "General_Action");

                                                        Intent intentStore = new Intent(RegisterActivity.this, WebViewActivity.class);
                                                        String token = MTPreferenceUtils.getString("pref_key_user_token", "", RegisterActivity.this);
                                                        String appId = getResources().getString(R.string.app_id);
                                                        String dynamicURL = MTPreferenceUtils.getString("pref_dynamic_test_url", getResources().getString(R.string.dynamic_test_url), RegisterActivity.this);
                                                        // The saved or default URL template receives token,
                                                        // course code, product code and app id as its four
                                                        // positional arguments, in that order. Changing the
                                                        // template means keeping that argument order.
                                                        String formatDynamicUrl = String.format(dynamicURL, token, strCourseCode, strProductCode, appId);
                                                        intentStore.putExtra("url", formatDynamicUrl);
                                                        intentStore.putExtra("isbackEnabled", false);
                                                        intentStore.putExtra("statusbartype", "D");
                                                        intentStore.putExtra("showHome", false);
                                                        intentStore.putExtra("showLoader", true);
                                                        intentStore.putExtra("showHeader", "");
                                                        startActivity(intentStore);

                                                        //Log URL, with the user token masked.
                                                        if (getResources().getBoolean(R.bool.is_debug_enabled))
                                                        {
                                                            // The same template is logged with *** in place of
                                                            // the token, so this log line carries no token.
                                                            Log.d("StoreUrl", String.format(dynamicURL, "***", strCourseCode, strProductCode, appId));
                                                        }
                                                    } else
                                                    {
                                                        //Send CleverTap event.
                                                        HashMap<String, Object> prop = new HashMap<String, Object>();
                                                        prop.put("Action_performed", "native_store_notification");
                                                        Utility.sendCleverTapEvents(RegisterActivity.this, prop, "General_Action");
                                                    }
                                                }

                                                @Override
                                                public void requestErrorOccured(IServiceResponse response)
                                                {
                                                    // Either failing step dismisses the progress dialog
                                                    // and shows the generic error toast; nothing is
                                                    // opened.
                                                    Utility.dismissDialog();
                                                    Utility.showToast(RegisterActivity.this, getResources().getString(R.string.generic_error), Toast.LENGTH_SHORT, Gravity.CENTER);
                                                }
                                            });
                                }

                                @Override
                                public void requestErrorOccured(IServiceResponse response)
                                {
                                    Utility.dismissDialog();
                                    Utility.showToast(RegisterActivity.this, getResources().getString(R.string.generic_error), Toast.LENGTH_SHORT, Gravity.CENTER);
                                }
                            });
        }
    }

    /**
     * Handle the Clevertap video with AUth Notification
     *
     * @param strURL URL of the content.
     */
    private void handleVideoAuthNotification(final String strURL)
    {
        // As in handleInAppDeepLinkNotification, nothing happens offline. Online, it authenticates
        // with the saved credentials, then asks the service for an access URL for strURL.
        if (Utility.isNetworkConnectionAvailable(RegisterActivity.this))
        {
            String userName = MTPreferenceUtils.getString("pref_key_user_name", "", RegisterActivity.this);
            String password = MTPreferenceUtils.getString("pref_key_user_password", "", RegisterActivity.this);
            Utility.showProgressDialog(getResources().getString(R.string.please_wait), RegisterActivity.this);
            ServiceContoller.getInstance(RegisterActivity.this).getServiceAdapter()
                    .autheticateUser(userName, password, MTConstants.SERVICETYPES.USER_AUTHENTICATION_TOKEN_GENERATION
                            , new IServiceResponseListener()
                            {
                                @Override
                                public void requestCompleted(IServiceResponse response)
                                {
                                    //Get the content access url.
                                    ServiceContoller.getInstance(RegisterActivity.this).getServiceAdapter()
                                            .getContentAccessUrl(strURL, "", MTConstants.SERVICETYPES.USER_ACCESS_CONTENT_URL_EXTERNAL
                                                    , new IServiceResponseListener()
                                                    {
                                                        @Override
                                                        public void requestCompleted(IServiceResponse response)
                                                        {
                                                            Utility.dismissDialog();
                                                            // The reply's message is the playable URL handed to
                                                            // the player in place of the original one.
                                                            String authURL = response.getMessage();
                                                            Intent intentVideoPlayer = new Intent(RegisterActivity.this, MTVideoPlayer.class);
                                                            Bundle bundle = new Bundle();
                                                            bundle.putBoolean("isOriantationLocked", false);
                                                            bundle.putString("videopath", authURL);
                                                            bundle.putBoolean("isPlaying", true);
                                                            bundle.putBoolean("isOnline", true); //to Set the video mode as Online your Bundle key("isOnline") should be True.
                                                            intentVideoPlayer.putExtras(bundle);
                                                            intentVideoPlayer.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                            startActivity(intentVideoPlayer);
                                                        }

                                                        @Override
                                                        public void requestErrorOccured(IServiceResponse response)
                                                        {
                                                            Utility.dismissDialog();
                                                            Utility.showToast(RegisterActivity.this, getResources().getString(R.string.generic_error), Toast.LENGTH_SHORT, Gravity.CENTER);
                                                        }
                                                    });
                                }

                                @Override
                                public void requestErrorOccured(IServiceResponse response)
                                {
                                    Utility.dismissDialog();
                                    Utility.showToast(RegisterActivity.this, getResources().getString(R.string.generic_error), Toast.LENGTH_SHORT, Gravity.CENTER);
                                }
                            });
        }
    }

    @Override
    public void onBackPressed()
    {
        // The superclass call finishes the screen first. The event below still reads the form
        // fields, because the views stay alive until the activity is destroyed.
        super.onBackPressed();
        if (Utility.isNetworkConnectionAvailable(RegisterActivity.this))
        {

            try
            {
                // Records the abandoned sign-up as Signup_Success with Progress set to dropout,
                // the same event name that the success and fail paths use. The event carries the
                // form contents and the OTP and terms flags.
                CleverTapAPI clevertap = CleverTapAPI.getInstance(getApplicationContext());
                if (getResources().getBoolean(com.quanenia.mtservicelib.R.bool.is_debug_enabled))
                    CleverTapAPI.setDebugLevel(1277182231);
                clevertap.enableDeviceNetworkInfoReporting(true);
                HashMap<String, Object> prop = new HashMap<String, Object>();
                prop.put("UniqueID", Utility.getDeviceID(RegisterActivity.this));
                prop.put("DeviceType", "ANDROID");
                prop.put("First_Name", mFullName.getText().toString().trim());
                prop.put("Last_Name", mLastName.getText().toString().trim());
                prop.put("Email_id", mEmail.getText().toString().trim());

                if (strPreDefinedEmail.equals(mEmail.getText().toString().trim()))
                {
                    prop.put("Email_id_modified", false);
                } else
                {
                    prop.put("Email_id_modified", false);
                }
                prop.put("Country_Code", mCountryCode);
                prop.put("Mobile_no", mMobile.getText().toString().trim());
                prop.put("Promo_code", mPromoCode.getText().toString().trim());
                // An empty mOTPNumber reports No. The "0" set for a country other than 91 reports
                // Yes.
                if (mOTPNumber.isEmpty())
                {
                    prop.put("OTP_verified", "No");
                } else
                {
                    prop.put("OTP_verified", "Yes");
                }
                if (!mIsTermsClicked)
                {
                    prop.put("Terms_clicked", "No");
                } else
                {
                    prop.put("Terms_clicked", "Yes");
                }
                prop.put("Progress ", "dropout");
                prop.put("AppName", getResources().getString(R.string.app_name));
                clevertap.event.push("Signup_Success", prop);

                // The same property map is sent to AppsFlyer under the registration event name
                // taken from resources.
                AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), getResources().getString(R.string.apps_flyer_registration), prop);
            } catch (CleverTapMetaDataNotFoundException | CleverTapPermissionsNotSatisfied e)
            {
                // thrown if you haven't specified your CleverTap Account ID or Token in your AndroidManifest.xml
            }
        }
    }

    /**
     * AddSelectors  for layout.
     */
    private void AddSelectors()
    {
        Utility.setSelectorRoundedCorner(this, mSubmitBtn, 1, R.color.transparent_bg, R.color.register_button_pressed_color
                , R.color.register_button_color, R.color.register_button_color, 10);

        mDataContainerPop.setBackground(Utility.getRectangleBorder(Color.WHITE, new float[]{12f, 12f, 12f, 12f, 12f, 12f, 12f, 12f}, 1, Color.WHITE));
    }

    /**
     * Sets the screen orientation regarding screen dimensions, the country code and the status bar color.
     */
    private void applysettings()
    {
        // Uses the same phone and portrait-lock tests as onCreate, so the requested orientation
        // matches the layout that was inflated.
        if (Utility.IsScreenTypeMobile(RegisterActivity.this))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else
        {
            if (Utility.checkIfPortraitLocked(this))
            {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else
            {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        // Any country code other than 91 clears mCountryCode and sets mOTPNumber to "0".
        // initialisation reads these to show a plain Mobile hint without a code prefix.
        mCountryCode = Utility.getCountryZipCode(RegisterActivity.this);
        if (!mCountryCode.equalsIgnoreCase("91"))
        {
            mCountryCode = "";
            mOTPNumber = "0";
        }
        // Check for status bar color according to API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // Set status bar color if device API level is greater than or equal to API 21.
            Window window = getWindow();
            // Clearing translucency and enabling system bar drawing is needed for
            // setStatusBarColor to take effect on API 21 and above.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.splash_statusbar));
        }
    }

    /**
     * set open sans  fonts for  textviews , Editedit and Buttons.
     */
    private void OpenSansFont()
    {
        // Runs after initialisation because every view passed here must already be looked up. The
        // submit and verify-mobile buttons get the bold face and the rest the regular one.
        Utility.applyOpenSansTypface(RegisterActivity.this, mTvHeader, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(RegisterActivity.this, mFirstName, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(RegisterActivity.this, mLastName, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(RegisterActivity.this, mEmail, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(RegisterActivity.this, mPassword, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(RegisterActivity.this, mMobile, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(RegisterActivity.this, mTvBottomText, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(RegisterActivity.this, mTvTapToPromocode, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(RegisterActivity.this, mSubmitBtn, getString(R.string.opensans_bold_3));
        Utility.applyOpenSansTypface(RegisterActivity.this, mBtnGenerateOTP, getString(R.string.opensans_bold_3));
    }

    /**
     * To intialise the layout objects from layout.
     */
    private void initialisation()
    {
        mLandingPageHelper = new Robohelper();
        mMainContainer = (RelativeLayout) findViewById(R.id.mainContainer);
        mFirstName = (EditText) findViewById(R.id.edtFirstName);
        mLastName = (EditText) findViewById(R.id.edtLastName);
        mEmail = (EditText) findViewById(R.id.edtEmailId);
        mHeaderLogo = (ImageView) findViewById(R.id.img_registerrobologo);
        // The default email and mobile from preferences pre-fill the form. The saved email is also
        // kept in a field for the tracking comparison.
        strPreDefinedEmail = MTPreferenceUtils.getString("pref_key_udefault_email_id", "", RegisterActivity.this);
        mEmail.setText(strPreDefinedEmail);
        mPassword = (EditText) findViewById(R.id.edtPassword);
        mMobile = (EditText) findViewById(R.id.edtMobileNo);
        mInputLayoutMobile = (TextInputLayout) findViewById(R.id.mobilenolayout);
        mFullName = (EditText) findViewById(R.id.edtFullName);
        mMobile.setText(MTPreferenceUtils.getString("pref_key_udefault_mobile_id", "", RegisterActivity.this));
        mPromoCode = (EditText) findViewById(R.id.edtPromoCode);
        mSubmitBtn = (Button) findViewById(R.id.btnsubmit);
        mTvBottomText = (TextView) findViewById(R.id.txtBottom);
        mTvVersionName = (TextView) findViewById(R.id.reg_version_name);
        mTvVersionName.setText("Version: " + Utility.getAppVersion(RegisterActivity.this));
        mTvAlreadyRegister = (TextView) findViewById(R.id.txt_already_register);
        // Wrapping the text in u tags renders the already-registered link underlined.
        mTvAlreadyRegister.setText(Html.fromHtml("<u>" + getResources().getString(R.string.reg_already_register) + "</u>"));
        // LinkMovementMethod is what makes the ClickableSpan below respond to taps.
        mTvBottomText.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString link = new SpannableString(getResources().getString(R.string.reg_bottom_note));
        // Characters 56 to 76 of the bottom note become the terms link. The range is fixed, so
        // changing the note text means moving these offsets, and a note shorter than 76 characters
        // makes setSpan throw.
        link.setSpan(new Span(getResources().getString(R.string.reg_bottom_note)), 56, 76, 0);

        mTvBottomText.setText(link);
        mBtnGenerateOTP = (Button) findViewById(R.id.verify_mobile_no_btn);
        TextView tvCountryCode = (TextView) findViewById(R.id.country_code);
        // Shows "+91", or only "+" when mCountryCode was cleared for another country.
        tvCountryCode.setText("+" + mCountryCode);
        Utility.applyOpenSansTypface(RegisterActivity.this, tvCountryCode, getString(R.string.opensans_bold_3));
        mTvPoweredBy = (TextView) findViewById(R.id.txtPoweredBy);
        Utility.applyRoboTypface(this, mTvPoweredBy, "\u01a8", getResources().getColor(R.color.white), Typeface.NORMAL, -1.0f);
        mTvHeader = (TextView) findViewById(R.id.txtHeader);
        mTvHeader.setText(String.format(getResources().getString(R.string.reg_header_note), getResources().getString(R.string.custom_app_name)));
        mTvTapToPromocode = (TextView) findViewById(R.id.txt_tap_to_promocode);

        mDataContainerPop = (LinearLayout) findViewById(R.id.reg_data_container);
        // mOTPNumber is "0" here only when applysettings found a country other than 91.
        if (mOTPNumber.equalsIgnoreCase("0"))
        {
            mInputLayoutMobile.setHint("Mobile");
        } else
        {
            mInputLayoutMobile.setHint("");
            String strCountryCodeWithPluse = "+" + mCountryCode;
            // Otherwise the country code is drawn inside the mobile field as a leading drawable.
            mMobile.setCompoundDrawablesWithIntrinsicBounds(new EditTextDrawable(strCountryCodeWithPluse), null, null, null);
            //Need to apply padding to prevent overlapping text and drawable
            mMobile.setCompoundDrawablePadding(strCountryCodeWithPluse.length() * 20);
            mMobile.setHint("Mobile");
        }
        /// Disabled paste the text in editttext.
        Utility.disabledCopyPastEditText(mFirstName, RegisterActivity.this);
        Utility.disabledCopyPastEditText(mLastName, RegisterActivity.this);
        Utility.disabledCopyPastEditText(mEmail, RegisterActivity.this);
        Utility.disabledCopyPastEditText(mPassword, RegisterActivity.this);
        Utility.disabledCopyPastEditText(mMobile, RegisterActivity.this);
        Utility.disabledCopyPastEditText(mPromoCode, RegisterActivity.this);
        Utility.disabledCopyPastEditText(mFullName, RegisterActivity.this);
    }

    /**
     * Sets click listeners on the buttons and text views.
     */
    private void setListners()
    {
        // The OTP dialog's own buttons are wired later, when USER_GENERATE_OTP builds the dialog.
        mSubmitBtn.setOnClickListener(this);
        mBtnGenerateOTP.setOnClickListener(this);
        mTvTapToPromocode.setOnClickListener(this);
        mTvAlreadyRegister.setOnClickListener(this);
    }

    /**
     * Loads the Zoom-In animation and makes mMainContainer visible when it starts.
     */
    private void applyAnimation()
    {
        Animation anim_in = AnimationUtils.loadAnimation(RegisterActivity.this, R.anim.zoom_in);
        anim_in.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
                mMainContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });
    }

    /**
     * perform  event   handling on click of view
     */
    @Override
    public void onClick(View v)
    {
        // The already-registered link sends a dropout event when online, then closes this screen
        // with a slide transition whether or not the event was sent.
        if (v == mTvAlreadyRegister)
        {
            if (Utility.isNetworkConnectionAvailable(RegisterActivity.this))
            {

                try
                {
                    CleverTapAPI clevertap = CleverTapAPI.getInstance(getApplicationContext());
                    if (getResources().getBoolean(com.quanenia.mtservicelib.R.bool.is_debug_enabled))
                        CleverTapAPI.setDebugLevel(1277182231);
                    clevertap.enableDeviceNetworkInfoReporting(true);
                    HashMap<String, Object> prop = new HashMap<String, Object>();
                    prop.put("UniqueID", Utility.getDeviceID(RegisterActivity.this));
                    prop.put("DeviceType", "ANDROID");
                    prop.put("First_Name", mFullName.getText().toString().trim());
                    prop.put("Last_Name", mLastName.getText().toString().trim());
                    prop.put("Email_id", mEmail.getText().toString().trim());

                    if (strPreDefinedEmail.equals(mEmail.getText().toString().trim()))
                    {
                        prop.put("Email_id_modified", false);
                    } else
                    {
                        prop.put("Email_id_modified", false);
                    }
                    prop.put("Country_Code", mCountryCode);
                    prop.put("Mobile_no", mMobile.getText().toString().trim());
                    prop.put("Promo_code", mPromoCode.getText().toString().trim());
                    if (mOTPNumber.isEmpty())
                    {
                        prop.put("OTP_verified", "No");
                    } else
                    {
                        prop.put("OTP_verified", "Yes");
                    }
                    if (!mIsTermsClicked)
                    {
                        prop.put("Terms_clicked", "No");
                    } else
                    {
                        prop.put("Terms_clicked", "Yes");
                    }
                    prop.put("Progress ", "dropout");
                    prop.put("AppName", getResources().getString(R.string.app_name));
                    clevertap.event.push("Signup_Success", prop);

                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), getResources().getString(R.string.apps_flyer_registration), prop);
                } catch (CleverTapMetaDataNotFoundException | CleverTapPermissionsNotSatisfied e)
                {
                    // thrown if you haven't specified your CleverTap Account ID or Token in your AndroidManifest.xml
                }
            }
            finish();
            overridePendingTransition(R.anim.out_to_left, R.anim.out_to_right);
        } else if (v == mSubmitBtn)
        {
            // A verified OTP, neither empty nor "0", means the number is confirmed. Registration
            // is then sent straight away, without form validation or the device and OTP chain.
            if (!mOTPNumber.isEmpty() && !mOTPNumber.equals("0"))
            {
                startUserRegistrationService();
            } else
            {
                // Otherwise the form is validated and the device-registration chain starts, ending
                // in an OTP request. This path also runs when mOTPNumber is "0" for countries
                // other than 91.
                if (checkValidData())
                {

                    if (Utility.isNetworkConnectionAvailable(RegisterActivity.this))
                    {

                        try
                        {
                            CleverTapAPI clevertap = CleverTapAPI.getInstance(getApplicationContext());
                            if (getResources().getBoolean(com.quanenia.mtservicelib.R.bool.is_debug_enabled))
                                CleverTapAPI.setDebugLevel(1277182231);
                            clevertap.enableDeviceNetworkInfoReporting(true);
                            HashMap<String, Object> prop = new HashMap<String, Object>();
                            prop.put("UniqueID", Utility.getDeviceID(RegisterActivity.this));
                            prop.put("DeviceType", "ANDROID");
                            prop.put("First_Name", mFullName.getText().toString().trim());
                            prop.put("Last_Name", mLastName.getText().toString().trim());
                            prop.put("Email_id", mEmail.getText().toString().trim());
                            if (strPreDefinedEmail.equals(mEmail.getText().toString().trim()))
                            {
                                prop.put("Email_id_modified", false);
                            } else
                            {
                                prop.put("Email_id_modified", false);
                            }
                            prop.put("Country_Code", mCountryCode);
                            prop.put("Mobile_no", mMobile.getText().toString().trim());
                            prop.put("Promo_code", mPromoCode.getText().toString().trim());
                            prop.put("AppName", getResources().getString(com.quanenia.roboassessment.R.string.app_name));
                            // Signup_Mobile_Initiated marks the start of number verification; it
                            // carries no OTP or terms flags.
                            clevertap.event.push("Signup_Mobile_Initiated", prop);

                            AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), getResources().getString(R.string.apps_flyer_registration), prop);

                        } catch (CleverTapMetaDataNotFoundException | CleverTapPermissionsNotSatisfied e)
                        {
                            // thrown if you haven't specified your CleverTap Account ID or Token in your AndroidManifest.xml
                        }
                        // Starts the chain of device registration, then device-key authentication,
                        // then OTP generation, each step triggered from requestCompleted.
                        registerInBackground();
                    } else
                    {
                        Utility.showOkAlert(mBtnVerifyOTP, RegisterActivity.this, getResources().getString(R.string.al_no_internet_title), getResources().getString(R.string.al_no_internet_msg), RegisterActivity.this);
                    }
                }
            }
        } else if (v == mBtnGenerateOTP)
        {
            // The verify-mobile button runs the same chain and event as submit, but without
            // validating the form first.
            if (Utility.isNetworkConnectionAvailable(RegisterActivity.this))
            {
                try
                {
                    CleverTapAPI clevertap = CleverTapAPI.getInstance(getApplicationContext());
                    if (getResources().getBoolean(com.quanenia.mtservicelib.R.bool.is_debug_enabled))
                        CleverTapAPI.setDebugLevel(1277182231);
                    clevertap.enableDeviceNetworkInfoReporting(true);
                    HashMap<String, Object> prop = new HashMap<String, Object>();
                    prop.put("UniqueID", Utility.getDeviceID(RegisterActivity.this));
                    prop.put("DeviceType", "ANDROID");
                    prop.put("First_Name", mFullName.getText().toString().trim());
                    prop.put("Last_Name", mLastName.getText().toString().trim());
                    prop.put("Email_id", mEmail.getText().toString().trim());
                    if (strPreDefinedEmail.equals(mEmail.getText().toString().trim()))
                    {
                        prop.put("Email_id_modified", false);
                    } else
                    {
                        prop.put("Email_id_modified", false);
                    }
                    prop.put("Country_Code", mCountryCode);
                    prop.put("Mobile_no", mMobile.getText().toString().trim());
                    prop.put("Promo_code", mPromoCode.getText().toString().trim());
                    prop.put("AppName", getResources().getString(com.quanenia.roboassessment.R.string.app_name));
                    clevertap.event.push("Signup_Mobile_Initiated", prop);

                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), getResources().getString(R.string.apps_flyer_registration), prop);

                } catch (CleverTapMetaDataNotFoundException | CleverTapPermissionsNotSatisfied e)
                {
                    // thrown if you haven't specified your CleverTap Account ID or Token in your AndroidManifest.xml
                }
                registerInBackground();
            } else
            {
                Utility.showOkAlert(mBtnVerifyOTP, RegisterActivity.this
                        , getResources().getString(R.string.al_no_internet_title)
                        , getResources().getString(R.string.al_no_internet_msg)
                        , RegisterActivity.this);
            }
        } else if (v == mBtnReSendOTP)
        {
            // Resend repeats the whole chain. Because mOTPDialog is still set, the
            // USER_GENERATE_OTP reply only restarts the timer and button states.
            if (Utility.isNetworkConnectionAvailable(RegisterActivity.this))
            {
                registerInBackground();
            } else
            {
                Utility.showOkAlert(mBtnVerifyOTP, RegisterActivity.this
                        , getResources().getString(R.string.al_no_internet_title)
                        , getResources().getString(R.string.al_no_internet_msg)
                        , RegisterActivity.this);
            }
        } else if (v == mTvClose)
        {
            // Closing discards the dialog, stops listening for SMS and stops the countdown, so the
            // next OTP request builds a fresh dialog and receiver.
            if (mOTPDialog != null)
            {
                mOTPDialog.dismiss();
                mOTPDialog = null;
                if (mReceiver != null)
                {
                    unregisterReceiver(mReceiver);
                    mReceiver = null;
                }
                cancelTimer();
            }
        } else if (v == mBtnVerifyOTP)
        {
            // Sends the typed code with the device code saved at device registration. Success
            // arrives as USER_VERIFY_OTP in requestCompleted.
            Utility.showProgressDialog(getResources().getString(R.string.al_please_wait), RegisterActivity.this);
            String strDeviceCode = MTPreferenceUtils.getString("pref_key_device_code", "", RegisterActivity.this);
            ServiceContoller.getInstance(RegisterActivity.this).getServiceAdapter().verifyOTP(mEdtVeifyOTP.getText().toString().trim()
                    , strDeviceCode, MTConstants.SERVICETYPES.USER_VERIFY_OTP, RegisterActivity.this);

        } else if (v == mTvTapToPromocode)
        {
            // Reveals the promo field in place of its prompt. A non-empty promo code later changes
            // what happens after registration.
            mTvTapToPromocode.setVisibility(View.GONE);
            mPromoCode.setVisibility(View.VISIBLE);
            mPromoCode.setFocusable(true);
        }
    }

    /**
     * perform background  registration with device.
     */
    private void registerInBackground()
    {
        // The push token and the advertising id are fetched off the main thread.
        new AsyncTask<Void, Void, String[]>()
        {
            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
                Utility.showProgressDialog(getResources().getString(R.string.al_please_wait), RegisterActivity.this);
            }

            @Override
            protected String[] doInBackground(Void... params)
            {
                // Both slots default to empty, so a missing token or a failed advertising-id
                // lookup still leaves usable strings.
                String idArray[] = new String[]{"", ""};
                // getToken can return null before a token exists, and TextUtils.isEmpty covers
                // that case.
                String GCMTokenid = FirebaseInstanceId.getInstance().getToken();
                if (!TextUtils.isEmpty(GCMTokenid))
                {
                    idArray[0] = GCMTokenid;
                }
                //Get GoogleAdvertisingID for users unique identification.
                try
                {
                    // The advertising-id lookup blocks and may not run on the main thread, which
                    // is why it is done here in doInBackground.
                    idArray[1] = AdvertisingIdClient.getAdvertisingIdInfo(RegisterActivity.this).getId();
                } catch (IOException e)
                {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e)
                {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e)
                {
                    e.printStackTrace();
                }
                return idArray;
            }

            @Override
            protected void onPostExecute(String[] idArray)
            {
                // The token is saved, then every setter writes into the one shared DeviceInfoVo
                // that setDeviceRegistration receives below.
                MTPreferenceUtils.putString("pref_key_gcm_id", idArray[0], RegisterActivity.this);
                DeviceInfo().setDeviceID(Utility.getDeviceID(RegisterActivity.this));
                DeviceInfo().setDeviceImeiNo(Utility.getDeviceImeiNo(RegisterActivity.this));
                DeviceInfo().setGcmID(idArray[0]);
                DeviceInfo().setManufaturer(Utility.getManufacturer());
                DeviceInfo().setModel(Utility.getDevicetModel());
                DeviceInfo().setVersion(Utility.getAppVersion(RegisterActivity.this));
                DeviceInfo().setWifiMacID(Utility.getDeviceWifiMacAddress(RegisterActivity.this));
                DeviceInfo().setDeviceSerialNo(Utility.getSerialNumber());
                DeviceInfo().setDeviceOS(Utility.getOSVersion());
                DeviceInfo().setmGoogleAdvertisingID(idArray[1]);
                // The reply arrives as USER_DEVICE_REGISTRATION in requestCompleted, or as a 601
                // error that requestErrorOccured handles the same way.
                ServiceContoller.getInstance(RegisterActivity.this).getServiceAdapter().setDeviceRegistration("", "", UserController.getInstance(RegisterActivity.this).getDeviceInfo()
                        , MTConstants.SERVICETYPES.USER_DEVICE_REGISTRATION, RegisterActivity.this);
            }
        }.execute();
    }

    /**
     * Returns the UserController singleton's device-info object, so repeated calls all modify one
     * instance.
     */
    private DeviceInfoVo DeviceInfo()
    {
        return UserController.getInstance(RegisterActivity.this).getDeviceInfo();
    }

    /**
     * to check  valid data  for particular editText field .
     *
     * @return boolean value according to data filled .
     */
    private boolean checkValidData()
    {
        // Checks run in form order and stop at the first failure, which shows a toast and focuses
        // that field. Last name and promo code are not checked.
        String strName = mFullName.getText().toString();
        String strEmail = mEmail.getText().toString().trim();
        String strPassword = mPassword.getText().toString().trim();
        String strMobile = mMobile.getText().toString().trim();

        if (strName.equals(""))
        {
            Utility.showToast(RegisterActivity.this, getResources().getString(R.string.alert_full_name_blank_fields), Toast.LENGTH_SHORT, Gravity.CENTER);
            mFullName.requestFocus();
            return false;
        }
        if (strEmail.equals(""))
        {
            Utility.showToast(RegisterActivity.this, getResources().getString(R.string.alert_emailid_blank_fields), Toast.LENGTH_SHORT, Gravity.CENTER);
            mEmail.requestFocus();
            return false;
        }
        // Format is checked only after the blank check, so an empty email gets the blank message
        // rather than the invalid one.
        if (!Utility.emailValidator(strEmail))
        {
            Utility.showToast(RegisterActivity.this, getResources().getString(R.string.alert_emailid_invalid_fields), Toast.LENGTH_SHORT, Gravity.CENTER);
            mEmail.requestFocus();
            return false;
        }
        if (strPassword.equals(""))
        {
            Utility.showToast(RegisterActivity.this, getResources().getString(R.string.alert_password_blank_fields), Toast.LENGTH_SHORT, Gravity.CENTER);
            mPassword.requestFocus();
            return false;
        }
        if (strMobile.equals(""))
        {
            Utility.showToast(RegisterActivity.this, getResources().getString(R.string.alert_mobile_fields), Toast.LENGTH_SHORT, Gravity.CENTER);
            mMobile.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Advances the sign-up chain by the tag of the finished request. Each case either starts the
     * next request with this as listener or hands the reply to DoDataSavingTask.
     */
    @Override
    public void requestCompleted(IServiceResponse response)
    {
        switch (response.getRequestTagName())
        {
            case USER_REGISTRATION:
                ResUserRegistration objResponseUserRegistration = (ResUserRegistration) response;
                // The credentials returned by registration are saved; the deep-link handlers read
                // these same keys to authenticate later.
                MTPreferenceUtils.putString("pref_key_user_name", objResponseUserRegistration.getmUserName(), this);
                MTPreferenceUtils.putString("pref_key_user_password", objResponseUserRegistration.getmPassword(), this);
                Utility.showToast(RegisterActivity.this, response.getMessage(), Toast.LENGTH_SHORT, Gravity.CENTER);
                if (Utility.isNetworkConnectionAvailable(this))
                {

                    try
                    {
                        CleverTapAPI clevertap = CleverTapAPI.getInstance(getApplicationContext());
                        if (getResources().getBoolean(com.quanenia.mtservicelib.R.bool.is_debug_enabled))
                            CleverTapAPI.setDebugLevel(1277182231);
                        clevertap.enableDeviceNetworkInfoReporting(true);
                        HashMap<String, Object> prop = new HashMap<String, Object>();
                        prop.put("UniqueID", Utility.getDeviceID(RegisterActivity.this));
                        prop.put("DeviceType", "ANDROID");
                        prop.put("First_Name", mFullName.getText().toString().trim());
                        prop.put("Last_Name", mLastName.getText().toString().trim());
                        prop.put("Email_id", mEmail.getText().toString().trim());
                        if (strPreDefinedEmail.equals(mEmail.getText().toString().trim()))
                        {
                            prop.put("Email_id_modified", false);
                        } else
                        {
                            prop.put("Email_id_modified", false);
                        }
                        prop.put("Country_Code", mCountryCode);
                        prop.put("Mobile_no", mMobile.getText().toString().trim());
                        prop.put("Promo_code", mPromoCode.getText().toString().trim());
                        if (mOTPNumber.isEmpty())
                        {
                            prop.put("OTP_verified", "No");
                        } else
                        {
                            prop.put("OTP_verified", "Yes");
                        }
                        if (!mIsTermsClicked)
                        {
                            prop.put("Terms_clicked", "No");
                        } else
                        {
                            prop.put("Terms_clicked", "Yes");
                        }
                        // Same event name as the dropout and fail paths, told apart by Progress
                        // set to success.
                        prop.put("Progress ", "success");
                        prop.put("AppName", getResources().getString(com.quanenia.roboassessment.R.string.app_name));
                        clevertap.event.push("Signup_Success", prop);

                        AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), getResources().getString(R.string.apps_flyer_registration), prop);

                    } catch (CleverTapMetaDataNotFoundException | CleverTapPermissionsNotSatisfied e)
                    {
                        // thrown if you haven't specified your CleverTap Account ID or Token in your AndroidManifest.xml
                    }
                }
                // Without a promo code the user is signed in and led on to the course list. With
                // one, the screen simply closes after registration.
                if (TextUtils.isEmpty(mPromoCode.getText().toString()))
                {
                    ServiceContoller.getInstance(this).getServiceAdapter().autheticateUser
                            (objResponseUserRegistration.getmUserName(), objResponseUserRegistration.getmPassword()
                                    , MTConstants.SERVICETYPES.USER_AUTHENTICATION_USERNAME_PASSWORD, this);
                } else
                {
                    Utility.dismissDialog();
                    finish();
                }
                break;
            // Saves the credentials returned by authentication, replacing those stored after
            // registration, before asking for user info.
            case USER_AUTHENTICATION_USERNAME_PASSWORD:
                ResUserAuthentication objResponseUserAuthentication = (ResUserAuthentication) response;
                MTPreferenceUtils.putString("pref_key_user_name", objResponseUserAuthentication.getmUserName(), this);
                MTPreferenceUtils.putString("pref_key_user_password", objResponseUserAuthentication.getmPassword(), this);
                // User info is fetched next; its DoDataSavingTask then requests the course list.
                ServiceContoller.getInstance(this).getServiceAdapter().getUserInfo("", null, MTConstants.SERVICETYPES.USER_INFO, this);
                break;
            case USER_COURSE_LIST:
                // The course list is stored in the background, and the category screen is opened
                // in onPostExecute.
                new DoDataSavingTask(MTConstants.SERVICETYPES.USER_COURSE_LIST).execute(response.getMessage());
                break;
            case USER_INFO:
                new DoDataSavingTask(MTConstants.SERVICETYPES.USER_INFO).execute(response.getMessage());
                break;
            case USER_DEVICE_REGISTRATION:
                // The reply message is the device code, saved for the later OTP generate and
                // verify calls.
                MTPreferenceUtils.putString("pref_key_device_code", response.getMessage(), RegisterActivity.this);
                ServiceContoller.getInstance(RegisterActivity.this).getServiceAdapter().authenticateUserByUniqueDeviceID("", response.getMessage(), MTConstants.SERVICETYPES.USER_AUTHENTICATION_UNIQUE_DEVICE_KEY, RegisterActivity.this);
                break;
            case USER_AUTHENTICATION_UNIQUE_DEVICE_KEY:
                String strDeviceCode = MTPreferenceUtils.getString("pref_key_device_code", "", RegisterActivity.this);
                // The OTP is requested for country code plus mobile. mCountryCode is empty for
                // countries other than 91, so only the typed digits are sent.
                ServiceContoller.getInstance(this).getServiceAdapter().getOTPDetails(mCountryCode
                                + mMobile.getText().toString().trim()
                        , strDeviceCode, MTConstants.SERVICETYPES.USER_GENERATE_OTP, this);
                break;
            case USER_VERIFY_OTP:
                // The verified OTP comes back as the request id. Storing it makes any later submit
                // skip verification.
                mOTPNumber = response.getRequestId();
                Utility.dismissDialog();
                mOTPDialog.dismiss();
                mOTPDialog = null;
                // Locks the mobile field and sends registration after a short delay.
                performTaskAfterOTPVarified();
                break;
            case USER_GENERATE_OTP:
                Utility.dismissDialog();
                // The dialog and SMS receiver are built only when no dialog exists. A resend while
                // the dialog is open reaches only the timer and button reset below.
                if (mOTPDialog == null)
                {
                    mOTPDialog = new Dialog(RegisterActivity.this, R.style.CustomDialogTheme);
                    mOTPDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    if (Utility.IsScreenTypeMobile(RegisterActivity.this))
                    {
                        mOTPDialog.setContentView(R.layout.mobile_otp_validation_mobile);
                    } else
                    {
                        mOTPDialog.setContentView(R.layout.mobile_otp_validation);
                    }

                    // The dialog is not cancelable, so the only way out is the close control,
                    // which stays disabled until the countdown drops below 30 seconds.
                    mOTPDialog.setCancelable(false);
                    mOTPDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    mOTPDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
                    TextView lblTitle = (TextView) mOTPDialog.findViewById(R.id.tv_otp_title);
                    TextView lblHeader1 = (TextView) mOTPDialog.findViewById(R.id.tv_otp_header1);
                    TextView lblHeader2 = (TextView) mOTPDialog.findViewById(R.id.lbl_header2);
                    TextView lblTime = (TextView) mOTPDialog.findViewById(R.id.lbl_time);
                    Utility.applyOpenSansTypface(RegisterActivity.this, lblTitle, getString(R.string.opensans_regular_2));
                    Utility.applyOpenSansTypface(RegisterActivity.this, lblHeader1, getString(R.string.opensans_regular_2));
                    Utility.applyOpenSansTypface(RegisterActivity.this, lblHeader2, getString(R.string.opensans_regular_2));
                    Utility.applyOpenSansTypface(RegisterActivity.this, lblTime, getString(R.string.opensans_regular_2));
                    mEdtVeifyOTP = (EditText) mOTPDialog.findViewById(R.id.edt_otp);
                    Utility.disabledCopyPastEditText(mEdtVeifyOTP, RegisterActivity.this);
                    mEdtVeifyOTP.addTextChangedListener(new TextWatcher()
                    {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
                        {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
                        {
                            // The verify button is enabled from four characters on. For example,
                            // "123" keeps it at half opacity and "1234" enables it.
                            if (charSequence.length() > 3)
                            {
                                mBtnVerifyOTP.setEnabled(true);
                                mBtnVerifyOTP.setAlpha(1.0f);
                            } else
                            {
                                mBtnVerifyOTP.setEnabled(false);
                                mBtnVerifyOTP.setAlpha(0.5f);
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable editable)
                        {

                        }
                    });
                    // Dialog views are kept in fields because onClick, the countdown and
                    // onOTPReceived all use them.
                    mTvShowTime = (TextView) mOTPDialog.findViewById(R.id.tv_show_timer);
                    mTvClose = (TextView) mOTPDialog.findViewById(R.id.tv_close);
                    Utility.applyRoboTypface(RegisterActivity.this, mTvClose
                            , "\u0140"
                            , Color.GRAY, Typeface.NORMAL, (float) RegisterActivity.this.getResources().getDimension(R.dimen.OTP_dialog_close_button_size));
                    // The close control routes to onClick, which tears down the dialog, the
                    // receiver and the timer.
                    mTvClose.setOnClickListener(RegisterActivity.this);

                    mBtnReSendOTP = (Button) mOTPDialog.findViewById(R.id.resent_otp);
                    mTvResendHelpText = (TextView) mOTPDialog.findViewById(R.id.lbl_resend_otp);
                    mBtnVerifyOTP = (Button) mOTPDialog.findViewById(R.id.verify_otp_btn);
                    Utility.applyOpenSansTypface(RegisterActivity.this, mEdtVeifyOTP, getString(R.string.opensans_regular_2));
                    Utility.applyOpenSansTypface(RegisterActivity.this, mTvShowTime, getString(R.string.opensans_regular_2));
                    Utility.applyOpenSansTypface(RegisterActivity.this, mTvResendHelpText, getString(R.string.opensans_regular_2));
                    Utility.applyOpenSansTypface(RegisterActivity.this, mBtnReSendOTP, getString(R.string.opensans_regular_2));
                    Utility.applyOpenSansTypface(RegisterActivity.this, mBtnVerifyOTP, getString(R.string.opensans_regular_2));
                    Utility.setSelectorRoundedCorner(RegisterActivity.this, mBtnReSendOTP, 0, R.color.otp_blue_color_enable, R.color.otp_blue_color_disable, R.color.otp_blue_color_enable, R.color.otp_blue_color_disable, 10);
                    Utility.setSelectorRoundedCorner(RegisterActivity.this, mBtnVerifyOTP, 0, R.color.otp_blue_color_enable, R.color.otp_blue_color_disable, R.color.otp_blue_color_enable, R.color.otp_blue_color_disable, 10);
                    // Resend and verify also route through onClick, which matches them by
                    // reference against these fields.
                    mBtnReSendOTP.setOnClickListener(RegisterActivity.this);
                    mBtnVerifyOTP.setOnClickListener(RegisterActivity.this);
                    mOTPDialog.show();
                    // Listens for incoming SMS while the dialog is open.
                    intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
                    mReceiver = new SMSReceiver();
                    registerReceiver(mReceiver, intentFilter);
                }
                // Every OTP reply, first or resend, restarts the countdown and disables resend,
                // verify and close. The countdown re-enables close and resend, and typing four
                // characters re-enables verify.
                startTimer();
                mBtnReSendOTP.setEnabled(false);
                mBtnReSendOTP.setAlpha(0.5f);
                mBtnVerifyOTP.setEnabled(false);
                mBtnVerifyOTP.setAlpha(0.5f);
                mTvClose.setEnabled(false);
                mTvClose.setAlpha(0.5f);
                break;
            default:
                break;
        }
    }

    /**
     * overiden method of service response listner .
     *
     * @param response contain response of service .
     */
    @Override
    public void requestErrorOccured(IServiceResponse response)
    {
        // Server messages are shown when present, otherwise the generic error text.
        if (response != null && response.getMessage() != null && !response.getMessage().equals(""))
        {
            if (response.getCode() == 601)
            {

                // A 601 error on device registration carries a device code. It is handled like a
                // successful registration and continues to device-key authentication with the
                // progress dialog still showing.
                if (response.getRequestTagName() == MTConstants.SERVICETYPES.USER_DEVICE_REGISTRATION)
                {
                    MTPreferenceUtils.putString("pref_key_device_code", response.getMessage(), RegisterActivity.this);
                    ServiceContoller.getInstance(RegisterActivity.this).getServiceAdapter().authenticateUserByUniqueDeviceID("", response.getMessage(), MTConstants.SERVICETYPES.USER_AUTHENTICATION_UNIQUE_DEVICE_KEY, RegisterActivity.this);
                } else
                {
                    Utility.dismissDialog();
                    Utility.showToast(RegisterActivity.this, response.getMessage(), Toast.LENGTH_SHORT, Gravity.CENTER);
                }
            } else
            {
                Utility.dismissDialog();
                Utility.showToast(RegisterActivity.this, response.getMessage(), Toast.LENGTH_SHORT, Gravity.CENTER);
            }
        } else
        {
            Utility.dismissDialog();
            Utility.showToast(RegisterActivity.this, getResources().getString(R.string.generic_error), Toast.LENGTH_SHORT, Gravity.CENTER);
        }

        // Apart from the toasts above, only a failed registration gets extra handling: a
        // Signup_Success event with Progress set to fail.
        switch (response.getRequestTagName())
        {
            case USER_REGISTRATION:
                if (Utility.isNetworkConnectionAvailable(this))
                {
                    try
                    {
                        CleverTapAPI clevertap = CleverTapAPI.getInstance(getApplicationContext());
                        if (getResources().getBoolean(com.quanenia.mtservicelib.R.bool.is_debug_enabled))
                            CleverTapAPI.setDebugLevel(1277182231);
                        clevertap.enableDeviceNetworkInfoReporting(true);
                        HashMap<String, Object> prop = new HashMap<String, Object>();
                        prop.put("UniqueID", Utility.getDeviceID(RegisterActivity.this));
                        prop.put("DeviceType", "ANDROID");
                        prop.put("First_Name", mFullName.getText().toString().trim());
                        prop.put("Last_Name", mLastName.getText().toString().trim());
                        prop.put("Email_id", mEmail.getText().toString().trim());
                        if (strPreDefinedEmail.equals(mEmail.getText().toString().trim()))
                        {
                            prop.put("Email_id_modified", false);
                        } else
                        {
                            prop.put("Email_id_modified", false);
                        }
                        prop.put("Country_Code", mCountryCode);
                        prop.put("Mobile_no", mMobile.getText().toString().trim());
                        prop.put("Promo_code", mPromoCode.getText().toString().trim());
                        if (mOTPNumber.isEmpty())
                        {
                            prop.put("OTP_verified", "No");
                        } else
                        {
                            prop.put("OTP_verified", "Yes");
                        }
                        if (!mIsTermsClicked)
                        {
                            prop.put("Terms_clicked", "No");
                        } else
                        {
                            prop.put("Terms_clicked", "Yes");
                        }
                        prop.put("Progress ", "fail");
                        prop.put("AppName", getResources().getString(R.string.app_name));
                        clevertap.event.push("Signup_Success", prop);

                        AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), getResources().getString(R.string.apps_flyer_registration), prop);

                    } catch (CleverTapMetaDataNotFoundException | CleverTapPermissionsNotSatisfied e)
                    {
                        // thrown if you haven't specified your CleverTap Account ID or Token in your AndroidManifest.xml
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Confirming an alert needs no follow-up on this screen.
     */
    @Override
    public void onOKButtonClick(Object data)
    {

    }

    /**
     * Parses and stores a service reply off the main thread, then continues the sign-up chain on
     * the main thread according to the service type it was built with.
     */
    public class DoDataSavingTask extends AsyncTask<String, Void, Object>
    {
        /**
         * Selects both the parsing branch in doInBackground and the follow-up step in
         * onPostExecute.
         */
        MTConstants.SERVICETYPES mServiecType;

        public DoDataSavingTask(MTConstants.SERVICETYPES serversType)
        {
            this.mServiecType = serversType;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

        }

        @Override
        protected Object doInBackground(String... params)
        {
            switch (mServiecType)
            {
                case USER_COURSE_LIST:
                    mLandingPageHelper.setCourseData(params[0], RegisterActivity.this);

                    break;
                case USER_INFO:
                    // When parsing gives null, the preference writes are skipped, but
                    // onPostExecute still requests the course list.
                    UserVo objUserVo = mLandingPageHelper.setUserInfoData(params[0], RegisterActivity.this);
                    if (objUserVo != null)
                    {
                        fillUserInformationInPreference(objUserVo);
                    }
                    break;


            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o)
        {
            // Runs on the main thread, which is why the activity start and the next request are
            // made here.
            switch (mServiecType)
            {
                // The course list is the final step: the progress dialog is dismissed and the
                // category screen opened. This screen is not finished, so it stays below the
                // category screen in the back stack.
                case USER_COURSE_LIST:
                    Utility.dismissDialog();
                    Intent intentDashBoard = new Intent(RegisterActivity.this, CategoryListActivity.class);
                    startActivity(intentDashBoard);
                    break;

                case USER_INFO:
                    ServiceContoller.getInstance(RegisterActivity.this).getServiceAdapter().getCourseList("", MTConstants.SERVICETYPES.USER_COURSE_LIST, RegisterActivity.this);
                    break;
            }
        }
    }

    /**
     * Makes the terms range of the bottom note clickable. A tap records mIsTermsClicked and opens
     * the terms URL with ACTION_VIEW.
     */
    class Span extends ClickableSpan
    {
        String clicked = "";

        public Span(String value)
        {
            this.clicked = value;
        }

        @Override
        public void onClick(View view)
        {
            mIsTermsClicked = true;
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_terms_condition_draberen)));
            startActivity(browserIntent);
        }
    }

    /**
     * Called through UserController when an OTP is detected. It fills and locks the OTP field,
     * restyles the verify button, stops further deliveries and then continues exactly as after a
     * verify reply.
     */
    @Override
    public void onOTPReceived(String OTP)
    {
        mEdtVeifyOTP.setText(OTP);
        mEdtVeifyOTP.setFocusable(false);
        mEdtVeifyOTP.setFocusableInTouchMode(false);
        mBtnVerifyOTP.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        Utility.applyRoboTypface(RegisterActivity.this, mBtnVerifyOTP, "\u013e"
                , RegisterActivity.this.getResources().getColor(R.color.otp_done_color)
                , Typeface.NORMAL, (float) RegisterActivity.this.getResources().getDimension(R.dimen.OTP_dialog_close_button_size));
        mBtnGenerateOTP.setEnabled(false);
        UserController.getInstance(RegisterActivity.this).removeOTPReceivedListner();
        // Storing the code here means a later submit registers directly without another OTP round.
        mOTPNumber = OTP;
        performTaskAfterOTPVarified();
    }

    /**
     * Waits 500 ms on the main thread, then unregisters the SMS receiver and marks the
     * verify-mobile button as done. It also locks the mobile field against edits and sends
     * registration. Both the OTP listener and the verify reply lead here.
     */
    private void performTaskAfterOTPVarified()
    {
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (mReceiver != null)
                {
                    unregisterReceiver(mReceiver);
                    mReceiver = null;
                }
                Utility.showToast(RegisterActivity.this, getString(R.string.al_mobile_no_verified), Toast.LENGTH_LONG, Gravity.CENTER);
                Utility.applyRoboTypface(RegisterActivity.this, mBtnGenerateOTP, "\u013e", RegisterActivity.this.getResources().getColor(R.color.otp_done_color), Typeface.NORMAL, (float) RegisterActivity.this.getResources().getDimension(R.dimen.OTP_dialog_close_button_size));
                Animation anim = AnimationUtils.loadAnimation(RegisterActivity.this, R.anim.fade_in_1500);
                mBtnGenerateOTP.startAnimation(anim);
                mBtnGenerateOTP.setEnabled(false);
                mMobile.addTextChangedListener(null);
                mMobile.setEnabled(false);
                mMobile.setFocusableInTouchMode(false);
                mMobile.setFocusable(false);
                mMobile.setCursorVisible(false);
                startUserRegistrationService();
            }
        }, 500);
    }

    /**
     * Builds the registration payload from the trimmed form fields and mOTPNumber, closes any open
     * OTP dialog, shows progress and sends the request. The reply arrives as USER_REGISTRATION.
     */
    private void startUserRegistrationService()
    {
        UserVo objuserVO = new UserVo();
        objuserVO.setFName(mFullName.getText().toString().trim());
        objuserVO.setLName(mLastName.getText().toString().trim());
        objuserVO.setEmailId(mEmail.getText().toString().trim());
        objuserVO.setPassword(mPassword.getText().toString().trim());
        // The contact number is country code plus mobile; for example "91" and "9876543210" give
        // "919876543210".
        objuserVO.setContactNo1(mCountryCode + mMobile.getText().toString().trim());
        objuserVO.setPromoCode(mPromoCode.getText().toString().trim());
        objuserVO.setmStrOTP(mOTPNumber);
        if (mOTPDialog != null && mOTPDialog.isShowing())
        {
            mOTPDialog.dismiss();
            mOTPDialog = null;
        }
        Utility.showProgressDialog("Please wait. Registering user.", RegisterActivity.this);
        ServiceContoller.getInstance(this).getServiceAdapter().registerUser(objuserVO, MTConstants.SERVICETYPES.USER_REGISTRATION, this);
    }

    private void startTimer()
    {
        // The duration in milliseconds comes from preferences, with the otp_waiting_time resource
        // as default; ticks arrive every 500 ms.
        long OTP_WATING_TIME = MTPreferenceUtils.getInt("pref_otp_waiting_time", getResources().getInteger(R.integer.otp_waiting_time), RegisterActivity.this);
        cTimer = new CountDownTimer(OTP_WATING_TIME, 500)
        {
            public void onTick(long millisUntilFinished)
            {
                // For example, 95000 ms left gives second 95, which is shown as "01:35".
                long second = millisUntilFinished / 1000;
                mTvShowTime.setTextAppearance(RegisterActivity.this.getApplicationContext(), R.style.boldText);
                mTvShowTime.setText(String.format("%02d", (second / 60)) + ":" + String.format("%02d", (second % 60)));
                // While 30 seconds or more remain, the field stays locked and the hint alternates
                // by second. An odd second such as 95 shows "Reading OTP..", and an even one such
                // as 94 shows "Reading OTP.".
                if (millisUntilFinished >= 30000)
                {
                    if (mToggleEditText)
                    {
                        mToggleEditText = false;
                        mEdtVeifyOTP.setFocusable(false);
                        mEdtVeifyOTP.setFocusableInTouchMode(false);
                        mEdtVeifyOTP.setEnabled(false);
                    }
                    if (second % 2 == 0)
                    {
                        mEdtVeifyOTP.setHint("Reading OTP.");
                        mEdtVeifyOTP.setHintTextColor(getResources().getColor(R.color.otp_blue_color_enable));
                    } else
                    {
                        mEdtVeifyOTP.setHint("Reading OTP..");
                        mEdtVeifyOTP.setHintTextColor(getResources().getColor(R.color.otp_blue_color_enable));
                    }
                } else
                {
                    // Below 30 seconds manual entry opens: the field becomes editable and focused,
                    // and the close control is enabled.
                    mToggleEditText = true;
                    if (mToggleEditText)
                    {
                        mToggleEditText = false;
                        mEdtVeifyOTP.setHint("Enter OTP");
                        mEdtVeifyOTP.setHintTextColor(Color.GRAY);
                        mEdtVeifyOTP.setFocusable(true);
                        mEdtVeifyOTP.setCursorVisible(true);
                        mEdtVeifyOTP.setFocusableInTouchMode(true);
                        mEdtVeifyOTP.setEnabled(true);
                        mEdtVeifyOTP.requestFocus();
                        mTvClose.setEnabled(true);
                        mTvClose.setAlpha(1.0f);
                    }
                }
            }

            // Only when the countdown ends can the user request a resend.
            public void onFinish()
            {
                mTvResendHelpText.setTextColor(Color.BLACK);
                mBtnReSendOTP.setEnabled(true);
                mBtnReSendOTP.setAlpha(1.0f);
            }
        };
        cTimer.start();
    }

    /**
     * When no timer exists this only clears the field.
     */
    private void cancelTimer()
    {
        if (cTimer != null)
            cTimer.cancel();
        cTimer = null;
    }

    /**
     * Runs on DoDataSavingTask's background thread. It stores the profile fields from the parsed
     * user and resets every product, course, batch, center and referral preference to an empty or
     * "0" default.
     */
    private void fillUserInformationInPreference(UserVo objUserVo)
    {
        MTPreferenceUtils.putString("pref_uservo_usercode", objUserVo.getUserCode(), this);
        MTPreferenceUtils.putString("pref_key_user_spicode", objUserVo.getStudentCode(), this);
        MTPreferenceUtils.putString("pref_uservo_firstname", objUserVo.getFName(), this);
        MTPreferenceUtils.putString("pref_uservo_lastname", objUserVo.getLName(), this);
        MTPreferenceUtils.putString("pref_uservo_doa", objUserVo.getDateOfAdmission(), this);
        MTPreferenceUtils.putString("pref_uservo_contact1", objUserVo.getContactNo1(), this);
        MTPreferenceUtils.putString("pref_uservo_contact2", objUserVo.getContactNo2(), this);
        MTPreferenceUtils.putString("pref_uservo_emailid", objUserVo.getEmailId(), this);
        MTPreferenceUtils.putString("pref_key_profile_image", objUserVo.getProfilePicUrl(), this);
        MTPreferenceUtils.putString("pref_uservo_productvo_validitystartdate", "", this);
        MTPreferenceUtils.putString("pref_uservo_productvo_validityenddate", "", this);
        // These three keys are prefixed with the value from Utility.getUserCode, which is called
        // after pref_uservo_usercode has been written above.
        MTPreferenceUtils.putString(String.format("%1$s_pref_uservo_productvo_productcode", Utility.getUserCode(this)), "", this);
        MTPreferenceUtils.putString(String.format("%1$s_pref_uservo_productvo_userproductcode", Utility.getUserCode(this)), "", this);
        MTPreferenceUtils.putString(String.format("%1$s_pref_uservo_productvo_productname", Utility.getUserCode(this)), "", this);
        MTPreferenceUtils.putString("pref_uservo_productvo_coursecode", "", this);
        MTPreferenceUtils.putString("pref_uservo_productvo_coursename", "", this);
        MTPreferenceUtils.putString("pref_uservo_productvo_coursedisplayname", "", this);
        MTPreferenceUtils.putBoolean("pref_uservo_productvo_isonline", true, this);
        MTPreferenceUtils.putString("pref_uservo_productvo_subscriptiontype", "", this);
        MTPreferenceUtils.putString("pref_uservo_productvo_subjectList", "", this);
        MTPreferenceUtils.putBoolean("pref_productvo_monthly_subscription", false, this);
        MTPreferenceUtils.putString("pref_uservo_productvo_batchname", "", this);
        MTPreferenceUtils.putString("pref_uservo_productvo_batchcode", "0", this);
        MTPreferenceUtils.putString("pref_uservo_productvo_centercode", "0", this);
        MTPreferenceUtils.putString("pref_uservo_productvo_centername", "", this);
        MTPreferenceUtils.putString("pref_uservo_productvo_dbname", "", this);
        //Referal Code
        MTPreferenceUtils.putString("pref_key_referal_count", "", this);
        MTPreferenceUtils.putString("pref_key_referal_code", "", this);
    }
}
