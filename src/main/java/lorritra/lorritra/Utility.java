/*
 * Gathers static helpers for an Android app. They build view backgrounds, selectors and fonts, and
 * show alerts, a progress dialog and a stat dialog. They also parse and compare date strings in
 * several fixed patterns, download, copy, unzip and locate files, and read user and product
 * settings through MTPreferenceUtils. The three dialogs live in static fields, so each kind exists
 * once at a time: a new alert replaces the old one, while new progress and stat dialog calls are
 * ignored until the current one is dismissed. Many preference keys embed the stored user code and
 * product code, so those must be saved before the keyed getters return anything but defaults.
 * loadData builds question HTML for web views and adds MathJax and extra fonts only when the text
 * needs them.
 */
package lorritra.lorritra;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.quanenia.mtservicelib.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lorritra.helpscreen.INextClickListener;
import lorritra.helpscreen.MaterialShowcaseView;
import lorritra.listners.OnAlertOkListner;
import lorritra.listners.OnAlertYesNoListner;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utility {


    /**
     * Progress dialog shared by showProgressDialog, setProgressMessage and dismissDialog. While it
     * is non-null, showProgressDialog does nothing, so dismissDialog must run and null it before
     * another progress dialog can appear.
     */
    public static Dialog mDialog;

    /**
     * Single alert slot shared by showYesNoAlert, showCustomAlert and showOkAlert. Each call
     * dismisses whatever alert is held and replaces it, and the button handlers dismiss whatever
     * dialog the field holds at click time.
     */
    public static Dialog mAlertPopUp;
    /**
     * Stat dialog built by getDialogBox. Its dismiss listener sets it back to null, which is what
     * lets the next getDialogBox call build a fresh one.
     */
    private static Dialog mStatDialog;


    /**
     * Shape codes read by setHelpBuilder; any other value leaves the showcase builder's own
     * default shape.
     */
    public static final int CIRCLE_SHAPE = 0;
    public static final int RECTANGLE_SHAPE = 1;

    /**
     * pRadius goes straight to setCornerRadii, which expects eight values: an x and a y radius for
     * each of the four corners. setSelector passes all zeros for square corners, and
     * setSelectorRoundedCorner repeats one radius eight times. Both colors here are resolved ARGB
     * ints, not resource IDs.
     */
    public static GradientDrawable getRectangleBorder(int pBgcolor, float[] pRadius, int pBorderWidth, int pBorderColor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(pBgcolor);
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadii(pRadius);
        shape.setStroke(pBorderWidth, pBorderColor);

        return shape;
    }

    /**
     * OVAL fills the view's bounds, so the shape is a true circle only when the view is square;
     * otherwise it is drawn as an ellipse.
     */
    public static GradientDrawable  getCircularBorder(int pBgcolor, int pBorderColor, int pBorderWidth) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(pBgcolor);
        shape.setShape(GradientDrawable.OVAL);
        shape.setStroke(pBorderWidth, pBorderColor);

        return shape;
    }


    /**
     * Creates a WebView and checks whether its default user agent contains "Mobile"; if it does,
     * the device is treated as a phone, otherwise as a tablet. If creating the WebView or reading
     * the agent throws, the starting value true is kept. Each call builds a new WebView, and
     * setTabsTypface and showProgressDialog both call this.
     */
    public static boolean IsScreenTypeMobile(Context pContext) {
        boolean isMobile = true;
        try {
            WebView mWebView = new WebView(pContext);
            String userAgent = mWebView.getSettings().getUserAgentString();
            if (userAgent.contains("Mobile")) {
                isMobile = true;
            } else {
                isMobile = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isMobile;
    }

    /**
     * The stored preference wins; the boolean resource is only the default used when that
     * preference has never been written.
     */
    public static boolean checkIfPortraitLocked(Context pContext) {
        return MTPreferenceUtils.getBoolean("pref_portrait_mode_enabled", pContext.getResources().getBoolean(R.bool.is_portrait_mode_enable), pContext);
    }

    /**
     * Raw pixel height from the resources' current display metrics, not density-independent units;
     * getDeviceWidth below works the same way.
     */
    public static int getDeviceHeight(Context pContext) {
        return pContext.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getDeviceWidth(Context pContext) {
        return pContext.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Inflates a custom toast layout and styles its text with the regular font named in resources.
     * The gravity y offset of 50 pixels moves the toast away from the edge the gravity picks.
     */
    public static void showToast(Context pContext, String pMsg, int pDuration, int pGravity) {
        LayoutInflater inflater = (LayoutInflater) pContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View toastView = inflater.inflate(R.layout.toast, null);
        TextView toastTV = (TextView) toastView.findViewById(R.id.text);
        Utility.applyOpenSansTypface(pContext, toastTV, pContext.getResources().getString(R.string.opensans_regular_2));
        toastTV.setText(pMsg);
        Toast toast = new Toast(pContext);
        toast.setDuration(pDuration);
        toast.setGravity(pGravity, 0, 50);
        toast.setView(toastView);
        toast.show();
    }

    /**
     * Current instant as text in UTC with millisecond precision. This is the same pattern and zone
     * that getDateInLocalFormat parses, so its output can be fed back there to show local time.
     */
    public static String getDateTime() {
        Calendar oCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        Date CurrentDateTime = oCalendar.getTime();
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        ft.setTimeZone(TimeZone.getTimeZone("UTC"));
        return ft.format(CurrentDateTime).toString();
    }

    /**
     * Reads pdate as a UTC timestamp in "yyyy-MM-dd HH:mm:ss.SSS" and rewrites it in the device's
     * default zone. It uses pformat when given, or the same full pattern otherwise. For example,
     * 10:00:00.000 UTC shown in a zone at UTC+05:30 becomes 15:30:00.000, after which
     * getDateFormat adjusts am/pm case on one API level.
     */
    public static String getDateInLocalFormat(String pdate, String pformat) {
        SimpleDateFormat df;
        if (TextUtils.isEmpty(pformat)) {
            df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            df.setTimeZone(TimeZone.getDefault());
        } else {
            df = new SimpleDateFormat(pformat);
            df.setTimeZone(TimeZone.getDefault());
        }
        SimpleDateFormat dfu = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        dfu.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // If parse throws, pdate keeps its original text and is still returned through
            // getDateFormat rather than an error being raised.
            Date date = dfu.parse(pdate);
            pdate = df.format(date);
        } catch (ParseException e) {
        }
        return getDateFormat(pdate);
    }

    /**
     * Both strings must use the full millisecond pattern. They are read in the same default zone,
     * so the zone cancels out in the difference. Division truncates toward zero, so 1,999 ms gives
     * 1 and -1,500 ms gives -1. A parse failure or a null argument lands in the catch and returns
     * 0.
     */
    public static long getTimeSpentInSecond(String pstrtDate, String pendDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

        try {
            Date startDate = format.parse(pstrtDate);
            Date endDate = format.parse(pendDate);

            //milliseconds
            long different = endDate.getTime() - startDate.getTime();

            long secondsInMilli = 1000;

            return different / secondsInMilli;
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * On API 21 exactly, lower-case "am" and "pm" are upper-cased, so "3:05 pm" becomes "3:05 PM";
     * every other API level returns the input unchanged. Because replace works on any substring,
     * "am" inside a word also changes on that level.
     */
    public static String getDateFormat(String inPutDate) {
        String strFormattedDate = inPutDate;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            strFormattedDate = inPutDate.replace("am", "AM").replace("pm", "PM");
        }
        return strFormattedDate;
    }

    /**
     * Counts calendar months inclusively from the start month to the end month, ignoring the day.
     * Each date becomes year*12+month, the difference is taken and one is added. A January start
     * and a March end in the same year give 3, and two dates in the same month give 1. getYear
     * counts from 1900, which cancels in the subtraction; both strings must be "dd-MM-yyyy".
     */
    public static final int getMonthsDifference(String strtDate, String endDate) {
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        Date start = null;
        Date end = null;

        try {
            start = df.parse(strtDate);
            end = df.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return ((((end.getYear() * 12) + end.getMonth())) - (((start.getYear() * 12) + start.getMonth()))) + 1;
    }

    /***
     * This method will show the alert
     *
     * @param pTitle   : Title of message
     * @param pMessage : Message
     */


    public static void showYesNoAlert(final Object pData, final Context pContext, final String pTitle, final String pMessage, final OnAlertYesNoListner pListner) {
        // Any alert already held is dismissed first, so these alerts never stack on screen; the
        // field is then cleared before the new one is built.
        if (mAlertPopUp != null) {
            if (mAlertPopUp.isShowing()) {
                mAlertPopUp.dismiss();
            }
            mAlertPopUp = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
        builder.setTitle(pTitle).setMessage(pMessage);
        // The button labels come from string resources here, unlike showCustomAlert. The handler
        // dismisses through the static field rather than the dialog argument, so it closes
        // whatever alert the field holds when the click happens.
        builder.setPositiveButton(R.string.yes_button_text, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (pListner != null) {
                    mAlertPopUp.dismiss();
                    pListner.onPositiveButtonClick(pData);
                }
            }
        });

        // pData is handed back unchanged to whichever callback fires, so one listener can tell
        // apart several alerts it has opened.
        builder.setNegativeButton(R.string.no_button_text, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (pListner != null) {
                    mAlertPopUp.dismiss();
                    pListner.onNegativeButtonClick(pData);
                }
            }
        });

        mAlertPopUp = builder.create();
        // Not cancelable, so back presses and outside touches don't close it. The user must pick a
        // button, which means one of the listener callbacks runs whenever a listener was given.
        mAlertPopUp.setCancelable(false);
        mAlertPopUp.show();
    }

    /***
     * This method will show the alert
     *
     * @param pTitle   : Title of message
     * @param pMessage : Message
     */


    public static void showCustomAlert(final Object pData, final Context pContext, final String pTitle, final String pMessage,
                                       String pBtnRight, String pBtnLeft, final OnAlertYesNoListner pListner) {
        // Same replace-then-show sequence as showYesNoAlert; only the button labels differ, taken
        // from the caller as plain strings.
        if (mAlertPopUp != null) {
            if (mAlertPopUp.isShowing()) {
                mAlertPopUp.dismiss();
            }
            mAlertPopUp = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
        builder.setTitle(pTitle).setMessage(pMessage);
        // pBtnRight labels the positive button, so its click reaches onPositiveButtonClick;
        // pBtnLeft labels the negative one and reaches onNegativeButtonClick.
        builder.setPositiveButton(pBtnRight, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (pListner != null) {
                    mAlertPopUp.dismiss();
                    pListner.onPositiveButtonClick(pData);
                }
            }
        });

        builder.setNegativeButton(pBtnLeft, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (pListner != null) {
                    mAlertPopUp.dismiss();
                    pListner.onNegativeButtonClick(pData);
                }
            }
        });

        mAlertPopUp = builder.create();
        mAlertPopUp.setCancelable(false);
        mAlertPopUp.show();
    }

    /***
     * This method will show the alert
     *
     * @param pTitle   : Title of message
     * @param pMessage : Message
     */


    public static void showOkAlert(final Object pData, final Context pContext, final String pTitle, final String pMessage, final OnAlertOkListner pListner) {
        // Same single-slot replacement as the other two alerts, so opening this closes any yes/no
        // or custom alert still showing.
        if (mAlertPopUp != null) {
            if (mAlertPopUp.isShowing()) {
                mAlertPopUp.dismiss();
            }
            mAlertPopUp = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
        builder.setTitle(pTitle).setMessage(pMessage);
        // The only button is positive, labelled from resources. Since the alert is not cancelable,
        // this button is the only way out, and onOKButtonClick runs when a listener is given.
        builder.setPositiveButton(pContext.getResources().getString(R.string.btn_key_ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (pListner != null) {
                    mAlertPopUp.dismiss();
                    pListner.onOKButtonClick(pData);
                }
            }
        });

        mAlertPopUp = builder.create();
        mAlertPopUp.setCancelable(false);
        mAlertPopUp.show();
    }

    /**
     * This method will apply the Typeface ROBO.TTF ont the given text
     *
     * @param pContext
     * @param pView
     * @param pText
     */
    public static void applyRoboTypface(Context pContext, View pView, String pText, int pTextColor, int pbackgroundColor, float pFontSize) {
        // Loads the font from the bundled asset path through CustomTypface every time the method
        // is called.
        Typeface face = CustomTypface.getTypface(pContext, "fonts/Robo.ttf");
        // Views that are not TextViews are left untouched, so no text, color, background or size
        // is applied to them.
        if (pView instanceof TextView) {
            TextView tv = ((TextView) pView);
            // -1 means keep the current size. Any other value is cast to int first, so 14.5
            // becomes 14, and setTextSize reads it in scaled pixels.
            if (pFontSize != -1) {
                tv.setTextSize((int) pFontSize);
            }
            ((TextView) pView).setTypeface(face);
            ((TextView) pView).setText(pText);
            ((TextView) pView).setTextColor(pTextColor);
            ((TextView) pView).setBackgroundColor(pbackgroundColor);
        }
    }

    public static void setFontSizeNormal(Context pContext) {
        // Forces the font scale to 1, so text ignores the user's system font-size setting.
        // scaledDensity is then recomputed as fontScale times density, making sp sizes equal dp
        // sizes. pContext must be an Activity because it is cast to reach the window manager, and
        // the change is written into the shared Resources object in place.
        Configuration configuration = pContext.getResources().getConfiguration();
        configuration.fontScale = (float) 1; //0.85 small size, 1 normal size, 1,15 bigger etc
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) pContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        pContext.getResources().updateConfiguration(configuration, metrics);
    }

    public static void sendCleverTapEvents(Context pContext, HashMap<String, Object> pMap, String pEventName) {
        // Both switches are stored per user and product and default to true when never written.
        // The first gates every report; the second controls only the extra AppsFlyer copy.
        boolean isMarketingAnalyticsEnbled = MTPreferenceUtils.getBoolean(String.format("%1$s_%2$s_pref_marketing_analytics_enabled", Utility.getUserCode(pContext), Utility.getProductCode(pContext)), true, pContext);
        boolean isMarketingEnabled = MTPreferenceUtils.getBoolean(String.format("%1$s_%2$s_pref_marketing_analytics_appsflyer_enabled", Utility.getUserCode(pContext), Utility.getProductCode(pContext)), true, pContext);
        if (isMarketingAnalyticsEnbled) {
            // When offline, nothing is sent, queued or retried; the event is simply dropped.
            if (Utility.isNetworkConnectionAvailable(pContext)) {
                try {
                    // These identity fields are written into the caller's map, so the map passed
                    // in is changed and any existing keys with these names are overwritten.
                    pMap.put("UniqueID", Utility.getDeviceID(pContext));
                    pMap.put("UserName", Utility.getFirstName(pContext) + " " + Utility.getLastName(pContext));
                    pMap.put("UserEmail", Utility.getUserEmail(pContext));
                    pMap.put("DeviceType", "ANDROID");
                    pMap.put("AppName", pContext.getResources().getString(R.string.custom_app_name));
                    pMap.put("AppId", pContext.getResources().getString(R.string.app_id));

                    CleverTapAPI cTapApi = CleverTapAPI.getInstance(pContext);
                    // The extra CleverTap logging level is set only when the debug resource flag
                    // is on.
                    if (pContext.getResources().getBoolean(R.bool.is_debug_enabled)) {
                        CleverTapAPI.setDebugLevel(1277182231);
                    }
                    cTapApi.enableDeviceNetworkInfoReporting(true);
                    // The same enriched map goes out as the event properties to CleverTap and,
                    // when enabled, to AppsFlyer under the same event name.
                    cTapApi.event.push(pEventName, pMap);
                    if (isMarketingEnabled) {
                        AppsFlyerLib.getInstance().trackEvent(pContext, pEventName, pMap);
                    }

                } catch (CleverTapMetaDataNotFoundException e) {
                    // Missing metadata or permissions mean the event is silently skipped; the
                    // stack trace is printed only in debug builds.
                    if (pContext.getResources().getBoolean(R.bool.is_debug_enabled)) {
                        e.printStackTrace();
                    }
                } catch (CleverTapPermissionsNotSatisfied e) {
                    if (pContext.getResources().getBoolean(R.bool.is_debug_enabled)) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * This method will apply the Typeface of the given font family on the given view
     *
     * @param pResource   : Context
     * @param pView       : View
     * @param pFontFamily : FontFamily
     */
    public static void applyOpenSansTypface(Context pResource, View pView, String pFontFamily) {
        // pFontFamily is an asset path resolved by CustomTypface. Views that match none of the
        // listed widget types keep their current typeface.
        Typeface face = CustomTypface.getTypface(pResource, pFontFamily);
        if (pView instanceof TextView) {
            ((TextView) pView).setTypeface(face);
        } else if (pView instanceof EditText) {
            ((EditText) pView).setTypeface(face);
        } else if (pView instanceof Button) {
            ((Button) pView).setTypeface(face);
        } else if (pView instanceof CheckBox) {
            ((CheckBox) pView).setTypeface(face);
        }
    }

    /**
     * This method will set selector with colors according to the resource Id
     *
     * @param pResource         : Resource
     * @param pView             : View
     * @param pStrokeWidth      :    stroke width
     * @param pBgColor          : back ground color
     * @param pPressedColor     : pressed color
     * @param pBorderColor      : border color
     * @param pPressedLineColor : pressed line color
     */
    public static void setSelector(Context pResource, View pView, int pStrokeWidth, int pBgColor, int pPressedColor, int pBorderColor, int pPressedLineColor) {
        // StateListDrawable uses the first entry whose states match, and the empty state array
        // matches everything. The pressed entry therefore has to be added first; reversed, the
        // pressed look would never show. Color arguments here are resource IDs resolved through
        // getColor, unlike getRectangleBorder, which takes resolved colors.
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed},
                getRectangleBorder(pResource.getResources().getColor(pPressedColor), new float[]{0, 0, 0, 0, 0, 0, 0, 0}, pStrokeWidth, pResource.getResources().getColor(pPressedLineColor)));
        states.addState(new int[]{},
                getRectangleBorder(pResource.getResources().getColor(pBgColor), new float[]{0, 0, 0, 0, 0, 0, 0, 0}, pStrokeWidth, pResource.getResources().getColor(pBorderColor)));
        pView.setBackgroundDrawable(states);


    }


    /**
     * This method will set selector with colors according to the resource Id
     *
     * @param pResource         : Resource
     * @param pView             : View
     * @param pStrokeWidth      :    stroke width
     * @param pBgColor          : back ground color
     * @param pPressedColor     : pressed color
     * @param pBorderColor      : border color
     * @param pPressedLineColor : pressed line color
     */
    public static void setSelectorRoundedCorner(Context pResource, View pView, int pStrokeWidth, int pBgColor, int pPressedColor, int pBorderColor, int pPressedLineColor, int pRadius) {
        // Same pressed-first ordering as setSelector. pRadius is copied into all eight corner
        // radius slots, giving equal rounding on all four corners in both states.
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed},
                getRectangleBorder(pResource.getResources().getColor(pPressedColor), new float[]{pRadius, pRadius, pRadius, pRadius, pRadius, pRadius, pRadius, pRadius}, pStrokeWidth, pResource.getResources().getColor(pPressedLineColor)));
        states.addState(new int[]{},
                getRectangleBorder(pResource.getResources().getColor(pBgColor), new float[]{pRadius, pRadius, pRadius, pRadius, pRadius, pRadius, pRadius, pRadius}, pStrokeWidth, pResource.getResources().getColor(pBorderColor)));
        pView.setBackgroundDrawable(states);
    }

    /**
     * This function will return The Device Id
     *
     * @param pContext
     * @return
     */
    public static String getDeviceID(Context pContext) {
        // Returns ANDROID_ID from secure settings; sendCleverTapEvents sends this same value as
        // UniqueID.
        return Settings.Secure.getString(pContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * This function will return The device model
     *
     * @return
     */
    public static String getDevicetModel() {
        return Build.MODEL;
    }

    /**
     * this function will return the manufacturer name
     *
     * @return
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * This function will return the serial number from the Build.SERIAL property.
     *
     * @return the serial number
     */
    public static String getSerialNumber() {
        String serialnumber = "";
            serialnumber = android.os.Build.SERIAL;
        return serialnumber;
    }

    /**
     * This function will return the OS Version
     *
     * @return
     */
    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /***
     * THis method will return the IMEI no
     *
     * @param pContext : Context
     * @return
     */
    public static String getDeviceImeiNo(Context pContext) {
        String lstrImeiNo = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) pContext.getSystemService(Context.TELEPHONY_SERVICE);
            // Without READ_PHONE_STATE the method returns "" instead of calling getDeviceId, so
            // callers get an empty string rather than an exception.
            if (ActivityCompat.checkSelfPermission(pContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return lstrImeiNo;
            }

            lstrImeiNo = telephonyManager.getDeviceId();

            // Null and empty results are both normalised to "", and any exception also leaves "",
            // so the result is never null.
            if (TextUtils.isEmpty(lstrImeiNo)) {
                lstrImeiNo = "";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return lstrImeiNo;
    }

    /***
     * This method will give us the current app version
     *
     * @param pContext : Context
     * @return
     */
    public static String getAppVersion(Context pContext) {
        // Reads this app's own package info with no extra flags; versionName is the version string
        // declared in the manifest.
        PackageManager manager = pContext.getPackageManager();
        PackageInfo pInfo = null;

        try {
            pInfo = manager.getPackageInfo(pContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return pInfo.versionName;
    }

    /***
     * This method will give us the current app version code
     *
     * @param pContext : Context
     * @return
     */
    public static String getAppVersionCode(Context pContext) {
        PackageManager manager = pContext.getPackageManager();
        PackageInfo pInfo = null;

        try {
            pInfo = manager.getPackageInfo(pContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // versionCode is an int in PackageInfo, so it is joined with "" to return it as text: 42
        // becomes "42".
        return "" + pInfo.versionCode;
    }

    /***
     * This method will give us the current package name
     *
     * @param pContext : Context
     * @return package name
     */
    public static String getAppPackageName(Context pContext) {
        // Returns the package name read back from PackageInfo, which is the same name passed in
        // through getPackageName.
        PackageManager manager = pContext.getPackageManager();
        PackageInfo pInfo = null;

        try {
            pInfo = manager.getPackageInfo(pContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return pInfo.packageName;
    }


    /***
     * THis method will return the Mobile no
     *
     * @param pContext : Context
     * @return Mobile No
     */
    public static String getMobileNumber(Context pContext) {
        String lstrMobileNo = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) pContext.getSystemService(Context.TELEPHONY_SERVICE);
            // The early return happens only when both permissions are missing. Holding either one
            // is enough to attempt getLine1Number, and if the system then refuses, the exception
            // lands in the catch and yields "".
            if (ActivityCompat.checkSelfPermission(pContext, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(pContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return lstrMobileNo;
            }
            lstrMobileNo = telephonyManager.getLine1Number();

            // A null or empty number becomes "", matching the other device getters, so callers
            // never receive null.
            if (TextUtils.isEmpty(lstrMobileNo)) {
                lstrMobileNo = "";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return lstrMobileNo;
    }

    /***
     * THis method will return the mac address of the device
     *
     * @param pContext : Context
     * @return Mac Address
     */
    public static String getDeviceWifiMacAddress(Context pContext) {
        String lstrMacAddress = "";
        try {
            // Reads the Wi-Fi service's current connection info. Null or empty addresses become
            // "", and any exception, such as a missing service, also yields "".
            WifiManager manager = (WifiManager) pContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = manager.getConnectionInfo();
            lstrMacAddress = info.getMacAddress();

            if (TextUtils.isEmpty(lstrMacAddress)) {
                lstrMacAddress = "";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return lstrMacAddress;
    }

    /***
     * This method will write log
     *
     * @param pConetxt : Context
     * @param pTag     : Tag
     * @param pMsg     : Message
     */
    public static void writeLog(Context pConetxt, String pTag, String pMsg) {
        // Logging happens only when the debug resource flag is true. The message then goes both to
        // Logger, which takes the context, and to logcat under pTag.
        if (pConetxt.getResources().getBoolean(R.bool.is_debug_enabled)) {
            Logger.writeLog(pMsg, pConetxt);
            Log.d(pTag, pMsg);
        }
    }

    /***
     * This method will set the SD card path
     *
     * @param externalMounts : list of external mounts
     */
    public static void setExternalStoragePath(ArrayList<String> externalMounts, final Context pContext) {
        // Picks the storage root in this order: the first mount in externalMounts that already
        // contains the app's root folder, else the location saved earlier, else the app's own
        // external files directory. The choice is saved back under the same key, so later calls
        // start from it. With mounts "/a" and "/b", where only "/b/<root>" exists, the result is
        // "/b/<root>".
        String mStrExternalMount = "";
        mStrExternalMount = MTPreferenceUtils.getString("pref_key_sdcard_location", "", pContext);
        String mStrDefaultPath = pContext.getExternalFilesDir(null).getAbsolutePath();
        if (mStrExternalMount.isEmpty()) {
            mStrExternalMount = mStrDefaultPath;
        }
        for (String mount : externalMounts) {
            // Each mount is trimmed and the root folder name from resources is appended before the
            // existence test, so a mount counts only if that folder is already present on it.
            mount = mount.trim() + File.separator + pContext.getString(R.string.root_folder_name);
            if (new File(mount).exists()) {
                mStrExternalMount = mount;
                break;
            }
        }
        if (pContext.getResources().getBoolean(R.bool.is_debug_enabled)) {
            Log.d("SAN", mStrExternalMount);
        }
        MTPreferenceUtils.putString("pref_key_sdcard_location", mStrExternalMount, pContext);
    }


    /***
     * This method will compare the input date with today
     *
     * @return -1 : input date is in the past 0 : input date is today 1 : input
     * date is in the future
     */
    public static int compareDate(String istrDate) {
        // Both today and the input are reduced to "yyyy-MM-dd", so time of day is ignored:
        // formatting now and parsing it back drops the hours. Date.compareTo then gives -1, 0 or 1
        // for past, today or future. A parse failure returns 0, the same answer as today.
        Calendar oCalendar = Calendar.getInstance();
        Date mCurrentDate = oCalendar.getTime();
        String lstrCurrentDate = null;
        SimpleDateFormat oDataFormat = new SimpleDateFormat("yyyy-MM-dd",
                Locale.ENGLISH);
        lstrCurrentDate = oDataFormat.format(mCurrentDate);

        try {
            Date mCurDate = oDataFormat.parse(lstrCurrentDate);
            Date mInpDate = oDataFormat.parse(istrDate);
            int lCompResult = mInpDate.compareTo(mCurDate);
            return lCompResult;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /***
     * This method will return where the current time is in between two input date or not
     *
     * @param pStartDate : Start Date
     * @param pEndDate   : End Date
     * @return TRUE or FALSE
     */
    public static boolean checkCurrentTimeInBetweenTwoDate(String pStartDate, String pEndDate) {
        // All three values are cut to whole minutes in "yyyy-MM-dd HH:mm", the current time by
        // formatting and reparsing it. Both checks are strict, so the start and end minutes count
        // as outside. With a start of 09:00 and an end of 10:00, 09:00 and 10:00 return false
        // while 09:01 returns true.
        SimpleDateFormat oDataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        Calendar oCalendar = Calendar.getInstance();
        Date mCurrentDate = null;
        Date mStartDate = null;
        Date mEndDate = null;


        try {
            String strCurrentDate = oDataFormat.format(oCalendar.getTime());
            mCurrentDate = oDataFormat.parse(strCurrentDate);

            // Setting the Calendar and reading it back returns the same instant, so the parsed
            // Date is used as it is.
            oCalendar.setTime(oDataFormat.parse(pStartDate));
            mStartDate = oCalendar.getTime();

            oCalendar.setTime(oDataFormat.parse(pEndDate));
            mEndDate = oCalendar.getTime();


        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (mCurrentDate.after(mStartDate) && mCurrentDate.before(mEndDate)) {
            return true;
        } else {
            return false;
        }

    }

    /***
     * This method will return whether the current time is after the input end date
     *
     * @param pEndDate   : End Date
     * @return TRUE or FALSE
     */
    public static boolean isTimeOver(String pEndDate) {
        // The current time, cut to the minute, is compared strictly with the end. During the end
        // minute itself this still returns false; only the following minute returns true.
        SimpleDateFormat oDataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        Calendar oCalendar = Calendar.getInstance();
        Date mCurrentDate = null;
        Date mEndDate = null;

        try {
            String strCurrentDate = oDataFormat.format(oCalendar.getTime());
            mCurrentDate = oDataFormat.parse(strCurrentDate);
            oCalendar.setTime(oDataFormat.parse(pEndDate));
            mEndDate = oCalendar.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (mCurrentDate.after(mEndDate)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * This method will return the different in day between two Dates
     *
     * @param pEndDate
     * @return different in the day
     */
    public static long getDateDiff(String pEndDate) {
        // Returns the absolute number of whole days between now, cut to the minute, and pEndDate
        // in "yyyy-MM-dd HH:mm". Division truncates toward zero before the sign is dropped. An end
        // 36 hours ahead or 36 hours behind both give 1, and anything under 24 hours either way
        // gives 0.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        Calendar oCalendar = Calendar.getInstance();
        Date mCurrentDate = null;
        Date mEndDate = null;

        try {
            String strCurrentDate = simpleDateFormat.format(oCalendar.getTime());
            mCurrentDate = simpleDateFormat.parse(strCurrentDate);
            oCalendar.setTime(simpleDateFormat.parse(pEndDate));
            mEndDate = oCalendar.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long different = mEndDate.getTime() - mCurrentDate.getTime();

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        long elapsedDays = different / daysInMilli;
        // Negative counts are flipped to positive, so a past end date and a future one at the same
        // distance give the same result.
        if (elapsedDays > 0) {
            return elapsedDays;
        } else {
            return elapsedDays * -1;
        }
    }

    /**
     * This method will return the difference between two days
     *
     * @param pStartDate   :   start date
     * @param pEndDate     :   end day
     * @param pDateFormat: Date Format
     */
    public static long getDateDiff(String pStartDate, String pEndDate, String pDateFormat) {
        // Signed day count from pStartDate to pEndDate, both read with the caller's pattern in the
        // default zone. The quotient truncates toward zero: 47 hours gives 1 and -47 hours gives
        // -1.
        long elapsedDays = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pDateFormat, Locale.ENGLISH);
        Calendar oCalendar = Calendar.getInstance();
        Date mStartDate = null;
        Date mNextDate = null;

        try {
            oCalendar.setTime(simpleDateFormat.parse(pStartDate));
            mStartDate = oCalendar.getTime();

            oCalendar.setTime(simpleDateFormat.parse(pEndDate));
            mNextDate = oCalendar.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long different = mNextDate.getTime() - mStartDate.getTime();

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        elapsedDays = different / daysInMilli;

        return elapsedDays;
    }

    /**
     * This method will return the difference between two dates in milliseconds
     *
     * @param pStartDate   :   start date
     * @param pEndDate     :   end day
     * @param pDateFormat: Date Format
     */
    public static long getDateTimeDiff(String pStartDate, String pEndDate, String pDateFormat) {
        // Same parsing as the three-argument getDateDiff, but returns the raw signed millisecond
        // gap; an end one and a half minutes after the start gives 90000.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pDateFormat, Locale.ENGLISH);
        Calendar oCalendar = Calendar.getInstance();
        Date mStartDate = null;
        Date mNextDate = null;

        try {
            oCalendar.setTime(simpleDateFormat.parse(pStartDate));
            mStartDate = oCalendar.getTime();

            oCalendar.setTime(simpleDateFormat.parse(pEndDate));
            mNextDate = oCalendar.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long different = mNextDate.getTime() - mStartDate.getTime();
        return different;
    }


    /**
     * This method will give the all dates between two sepecified dates
     *
     * @param pStartDate : Start Date
     * @param pEndDate   : end Date
     * @return list of all the dates between start and end date, both included
     */
    public static List<String> getDates(String pStartDate, String pEndDate) {
        // Builds an inclusive list of days in "yyyy-MM-dd": a start on the 1st and an end on the
        // 3rd of a month yields three strings. If the start is after the end, the loop never runs
        // and the list is empty.
        ArrayList<String> dates = new ArrayList<String>();
        DateFormat formatter;

        formatter = new SimpleDateFormat("yyyy-MM-dd");

        Date startDate = null;
        Date endDate = null;

        try {
            startDate = formatter.parse(pStartDate);
            endDate = formatter.parse(pEndDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar startTime = Calendar.getInstance();
        startTime.setTime(startDate);
        Calendar endTime = Calendar.getInstance();
        endTime.setTime(endDate);

        while (!startTime.after(endTime)) {
            dates.add(formatter.format(startTime.getTime()));
            // Calendar.add rolls over months and years, so stepping past the last day of a month
            // lands on the 1st of the next.
            startTime.add(Calendar.DATE, 1);
        }
        return dates;

    }

    /**
     * THis method will return true if network connection is available
     *
     * @param pContext : Context
     * @return TRUE yes network connection is available
     * FALSE NO network connection is available
     */
    public static boolean isNetworkConnectionAvailable(Context pContext) {
        // Checks only the active network's state, and CONNECTING counts as available, so a request
        // sent right after a true result may still fail while the link comes up. No active network
        // returns false.
        ConnectivityManager cm = (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }

        NetworkInfo.State network = info.getState();

        if (network == NetworkInfo.State.CONNECTED || network == NetworkInfo.State.CONNECTING) {
            return true;
        }

        return false;
    }

    /***
     * This method will return the value of count like
     *
     * @param pCount :  Count
     * @return count in integer data type
     */
    public static int Donullcheck(String pCount) {
        // Turns a count string into an int. Null or empty gives 0 and "12" gives 12. Text that is
        // not a whole number, such as "1.5" or "abc", also gives 0 because the exception is
        // swallowed.
        int lintValue = 0;
        try {
            if (TextUtils.isEmpty(pCount)) {
                lintValue = 0;
            } else {
                lintValue = Integer.parseInt(pCount);
            }
        } catch (Exception e) {

        }
        return lintValue;
    }

    /**
     * Builds product, user and epoch milliseconds joined by hyphens: product "P1" and user "U9"
     * give "P1-U9-" followed by the current time in milliseconds.
     */
    public static String getUniqueID(String puserCode, String pProdCode) {
        return pProdCode + "-" + puserCode + "-" + new java.util.Date().getTime();
    }

    /**
     * Same idea with the topic id first: topic, uniqueNo, user code, then epoch milliseconds,
     * joined by hyphens.
     */
    public static String getUniqueQuestionIDs(String puserCode, String uniqueNo, String pTopicId) {
        return pTopicId + "-" + uniqueNo + "-" + puserCode + "-" + new java.util.Date().getTime();
    }

    /**
     * Local time cut to the minute, in the same "yyyy-MM-dd HH:mm" pattern that
     * checkCurrentTimeInBetweenTwoDate, isTimeOver and the one-argument getDateDiff parse.
     */
    public static String getCurrentDateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(new java.util.Date());
    }

    /**
     * The bitmap is compressed to JPEG at quality 100 into memory before any file work, so any
     * transparency is lost. Returns the file's absolute path, or "" if the directory can't be made
     * or writing throws. An existing file with the same name is overwritten: createNewFile leaves
     * it in place and the output stream truncates it.
     */
    public static String saveBitmap(Bitmap bitmapImage, String pDirectoryPath, String pFileName) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        try {
            boolean isDirCreated = createDirIfNotExists(pDirectoryPath);
            if (isDirCreated) {
                File file = new File(pDirectoryPath + File.separator + pFileName);
                file.createNewFile();
                FileOutputStream fo = new FileOutputStream(file);
                fo.write(stream.toByteArray());
                fo.close();
                return file.getAbsolutePath();
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Returns true when the path already exists, whatever kind of entry it is, or when mkdirs
     * creates it together with any missing parents. It returns false only when that creation
     * fails.
     */
    public static boolean createDirIfNotExists(String path) {
        boolean ret = true;
        File file = new File(path);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                ret = false;
            }
        }
        return ret;
    }

    //"00:02:25"
    public static int getDurationInSec(String pVideoDuration) {
        // Expects exactly hours, minutes and seconds separated by colons: "01:00:05" gives 5 + 0 +
        // 3600 = 3605. A null string, fewer than three parts or non-digits fall into the catch and
        // return 0.
        int lintVideoDuration = 0;
        try {
            String[] arr = pVideoDuration.split(":");
            int hour = Integer.parseInt(arr[0]);
            int min = Integer.parseInt(arr[1]);
            int sec = Integer.parseInt(arr[2]);
            lintVideoDuration = sec + (min * 60) + (hour * 3600);
        } catch (Exception e) {

        }
        return lintVideoDuration;
    }

    public static long getDurationInMilliSec(String pVideoDuration) {
        // Same "HH:MM:SS" parse as getDurationInSec but in milliseconds: "00:01:30" gives 30000 +
        // 60000 = 90000. Null or empty input returns 0 without parsing, and malformed text also
        // gives 0.
        long lintVideoDuration = 0;
        if (!TextUtils.isEmpty(pVideoDuration)) {
            try {
                String[] arr = pVideoDuration.split(":");
                int hour = Integer.parseInt(arr[0]);
                int min = Integer.parseInt(arr[1]);
                int sec = Integer.parseInt(arr[2]);
                lintVideoDuration = (sec * 1000) + (min * 60000) +
                        (hour * 3600000);
            } catch (Exception e) {

            }
        }
        return lintVideoDuration;
    }

    /**
     * Downloads pUrlPath into pParentDir, naming the file with everything after the URL's last
     * slash, including any query text. Returns "fail" when an IOException occurs or the folder
     * can't be made. On success it returns pParentDir and the name joined with no separator added,
     * so pParentDir must end with a separator for the result to be a usable path.
     */
    public static String downloadFile(String pUrlPath, String pParentDir) {
        String mfileName = "fail";
        try {
            URL url = new URL(pUrlPath); // Create Download URl
            URLConnection c = url.openConnection(); // Open Url Connection
            c.connect(); // Connect URL to server

            boolean isDirCreated = createDirIfNotExists(pParentDir);
            if (isDirCreated) {
                String PATH = pParentDir;
                String fileName = pUrlPath.substring(pUrlPath.lastIndexOf("/") + 1);
                File file = new File(new File(PATH), fileName); // Create New file
                FileOutputStream fos = new FileOutputStream(file); // Open fill Output Stream

                // The bytes are read from url.openStream() rather than from the connection c
                // opened above. They pass through an 8 KB buffered stream and are copied 1 KB at a
                // time until read returns -1.
                InputStream is = new BufferedInputStream(url.openStream(), 8192);// Open Input Stream
                byte[] buffer = new byte[1024]; // Buffer for download
                int len1 = 0;

                while ((len1 = is.read(buffer)) != -1) { // While there is data to read write data in buffer
                    fos.write(buffer, 0, len1);
                }
                fos.flush();
                fos.close(); // Close Output Stream
                is.close(); // Close Input Stream
                mfileName = pParentDir + fileName;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mfileName;
    }

    /**
     * Works like the two-argument downloadFile, except the file name is given, any existing file
     * is deleted first, and a non-empty pAuthToken is sent as a Bearer Authorization header. The
     * data is read from the same connection c, so the header applies to the transfer. Any
     * exception returns "fail", and success returns pDirectoryURL + pFileName, so the directory
     * needs a trailing separator.
     */
    public static String downloadFile(String fileUrl, String pFileName, String pDirectoryURL, String pAuthToken) {
        String mfileName = "fail";
        try {
            URL url = new URL(fileUrl); // Create Download URl
            URLConnection c = (URLConnection) url.openConnection(); // Open Url Connection
            // Request headers must be set before connect; once the connection is open,
            // setRequestProperty no longer accepts them.
            if (!pAuthToken.isEmpty()) {
                c.setRequestProperty("Authorization", "Bearer " + pAuthToken);
            }

            c.connect(); // Connect URL to server

            boolean isDirCreated = createDirIfNotExists(pDirectoryURL);
            if (isDirCreated) {
                File file = new File(new File(pDirectoryURL), pFileName); // Create New file
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file); // Open fill Output Stream

                InputStream is = new BufferedInputStream(c.getInputStream(), 8192);// Open Input Stream
                byte[] buffer = new byte[1024]; // Buffer for download
                int len1 = 0;

                while ((len1 = is.read(buffer)) != -1) { // While there is data to read write data in buffer
                    fos.write(buffer, 0, len1);
                }
                fos.flush();
                fos.close(); // Close Output Stream
                is.close(); // Close Input Stream
                mfileName = pDirectoryURL + pFileName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mfileName;
    }

    /**
     * Same download as the four-argument downloadFile without a header, but both streams are
     * closed in finally even after a failure. The return value is pDirectoryURL + pFileName in
     * every case, including when the download throws or the directory can't be made, so the result
     * alone doesn't show whether a file was written.
     */
    public static String downloadBinary(String fileURL, String pFileName, String pDirectoryURL) {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(fileURL); // Create Download URl
            HttpURLConnection c = (HttpURLConnection) url.openConnection(); // Open Url Connection
            c.connect(); // Connect URL to server

            boolean isDirCreated = createDirIfNotExists(pDirectoryURL);
            if (isDirCreated) {
                File file = new File(new File(pDirectoryURL), pFileName); // Create New file
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                fos = new FileOutputStream(file); // Open fill Output Stream

                is = new BufferedInputStream(c.getInputStream(), 8192);// Open Input Stream
                byte[] buffer = new byte[1024]; // Buffer for download
                int len1 = 0;

                while ((len1 = is.read(buffer)) != -1) { // While there is data to read write data in buffer
                    fos.write(buffer, 0, len1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }

                if (is != null) {
                    is.close(); // Close Input Stream
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return pDirectoryURL + pFileName;
    }


    /**
     * Extracts pFile into pDestination with zip4j, but only after every entry has been checked.
     * The archive file is deleted whether extraction succeeds or fails.
     */
    public static boolean unZipFile(File pFile, String pDestination) {
        boolean success = false;
        File destFle = new File(pDestination);

        try {
            ZipFile zipFile = new ZipFile(pFile);
            List fileHeaderList = zipFile.getFileHeaders();

            // Each entry's path is resolved against the destination and made canonical, which
            // collapses ".." segments and symbolic links. An entry such as "../x" resolves outside
            // the destination and throws before anything is deleted or written; a path equal to
            // the destination itself is allowed.
            String destCanonicalPath = destFle.getCanonicalPath();
            for (int i = 0; i < fileHeaderList.size(); i++) {
                FileHeader fileHeader = (FileHeader) fileHeaderList.get(i);
                String entryPath = new File(destFle, fileHeader.getFileName()).getCanonicalPath();
                if (!entryPath.equals(destCanonicalPath) && !entryPath.startsWith(destCanonicalPath + File.separator)) {
                    throw new IOException("Entry is outside of the target dir: " + fileHeader.getFileName());
                }
            }

            // The destination is wiped and recreated only after all entries pass the check, so old
            // contents never mix with the newly extracted ones.
            if (destFle.exists()) {
                deleteDir(destFle);
            }

            if (!destFle.exists()) {
                destFle.mkdirs();
            }

            // Loop through all the files and folders
            for (int i = 0; i < fileHeaderList.size(); i++) {
                zipFile.extractFile((FileHeader) fileHeaderList.get(i), destFle.getAbsolutePath());
            }
            // On success the archive is removed, so the same zip can't be extracted a second time.
            pFile.delete();
            success = true;
        } catch (Exception e) {

            // On any failure the archive is also deleted. destFle.delete() removes the destination
            // only when it is empty or a plain file, so any partly extracted files stay on disk.
            pFile.delete();
            destFle.delete();
            e.printStackTrace();
            success = false;
        }

        return success;
    }


    /**
     * Deletes recursively, children first, because File.delete refuses a non-empty directory. Only
     * the result for path itself is returned, and failures on children show up only through that
     * final delete failing. A path that doesn't exist returns false.
     */
    public static boolean deleteDir(File path) {
        boolean ret = false;
        if (path.isDirectory()) {
            String[] children = path.list();
            for (int i = 0; i < children.length; i++) {
                deleteDir(new File(path, children[i]));
            }
            ret = path.delete();
        } else if (path.exists()) {
            // Plain-file deletions are logged here whether they succeed or not, regardless of the
            // debug flag.
            ret = path.delete();
            if (ret) {
                Log.d("SAN", "file Deleted :" + path.getAbsolutePath());
            } else {
                Log.d("SAN", "file note Deleted :" + path.getAbsolutePath());
            }
        }
        return ret;
    }

    /**
     * Copies pSourcePath's bytes to pDestnPath, the full destination file path. mkdirs first
     * creates that whole path as a directory if it is missing. delete then removes that empty
     * directory, or an old file, so createNewFile can place the file there; the net effect is that
     * missing parent folders get made. Returns true once the copy is written, even if deleting the
     * source later fails.
     */
    public static boolean copyFileFromSourceToDestn(String pSourcePath, String pDestnPath, boolean isDeleteSrcPath) {
        boolean isfileCopy = false;
        InputStream in = null;
        OutputStream out = null;
        try {

            in = new FileInputStream(new File(pSourcePath));
            //create output directory if it doesn't exist
            File dir = new File(pDestnPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File file = new File(pDestnPath);
            file.delete();
            if (!file.exists()) {
                file.createNewFile();
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[1000];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.close();
            isfileCopy = true;
            // delete the original file
            if (isDeleteSrcPath) {
                // With isDeleteSrcPath set, the source goes through deleteDir, so a directory
                // source would be removed recursively; the result of that delete is ignored.
                File srcDir = new File(pSourcePath);
                Utility.deleteDir(srcDir);
            }

        } catch (Exception e) {
            e.printStackTrace();
            isfileCopy = false;
        }

        return isfileCopy;
    }


    /**
     * Writes the bitmap as PNG only if nothing exists yet at pfullPath. An existing file is left
     * untouched and reported as success, so a changed bitmap is never saved over an old one.
     * Parent folders must already exist; otherwise opening the stream fails and false is returned.
     */
    public static boolean copyBitmapToDestn(Bitmap pBitMap, String pfullPath) {
        boolean isFileCopy = false;
        File file = new File(pfullPath);

        if (file.exists()) {
            isFileCopy = true;
        } else {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(pfullPath);
                pBitMap.compress(Bitmap.CompressFormat.PNG, 100, out);
                isFileCopy = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failing close turns an earlier success into false.
                    isFileCopy = false;
                }
            }
        }
        return isFileCopy;
    }

    /**
     * Returns the frame that getFrameAtTime picks with no time argument. Any failure is rethrown
     * as a plain Throwable carrying the original message, and the retriever is released on every
     * path. API 14 and later use the overload that takes a header map, passed an empty one.
     */
    public static Bitmap retriveVideoFrameFromVideo(String videoPath) throws Throwable {
        Bitmap bitmap = null;
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            if (Build.VERSION.SDK_INT >= 14) {
                mediaMetadataRetriever.setDataSource(videoPath, new HashMap<String, String>());
            } else {
                mediaMetadataRetriever.setDataSource(videoPath);
            }
            bitmap = mediaMetadataRetriever.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
            throw new Throwable("Exception in retriveVideoFrameFromVideo(String videoPath)" + e.getMessage());
        } finally {
            if (mediaMetadataRetriever != null) {
                mediaMetadataRetriever.release();
            }
        }
        return bitmap;
    }

    /**
     * Writes pHtmlText to TEST/<pFileName> under the app's external files directory. The full file
     * path goes to createDirIfNotExists, so mkdirs creates the parents plus a directory named like
     * the file. The exists/delete step then removes that empty directory and createNewFile puts
     * the file in its place. Returns false only on an exception; a failed mkdirs skips writing but
     * still returns true.
     */
    public static boolean createTestHtmlFile(Context pContext, String pHtmlText, String pFileName) {
        boolean result = true;

        String mDir = pContext.getExternalFilesDir(null) + File.separator + "TEST" + File.separator + pFileName;
        try {
            boolean isDirCreated = createDirIfNotExists(mDir);
            if (isDirCreated) {
                File file = new File(mDir);
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();

                // Append mode on a freshly created empty file, so the file ends up holding exactly
                // pHtmlText.
                BufferedWriter out = new BufferedWriter(new FileWriter(file, true));
                out.append(pHtmlText);
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Uses the same mkdirs-then-delete sequence as createTestHtmlFile, applied to pFileDest. The
     * text is written only when isFileDelete is true. With false, nothing is created or written
     * and the method still returns true; exceptions return false.
     */
    public static boolean saveFileDestination(String pHtmlText, String pFileDest, boolean isFileDelete) {
        boolean result = true;
        try {
            boolean isDirCreated = createDirIfNotExists(pFileDest);
            if (isDirCreated) {
                File file = new File(pFileDest);
                if (isFileDelete) {
                    if (file.exists()) {
                        file.delete();
                    }

                    file.createNewFile();

                    BufferedWriter out = new BufferedWriter(new FileWriter(file, true));
                    out.append(pHtmlText);
                    out.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * A null view is ignored. Otherwise the keyboard is hidden for the window that holds v, so v
     * must be attached to have a window token.
     */
    public static void hideKeyboard(Context ctx, View v) {
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Each getter from here reads a value saved through MTPreferenceUtils and returns "" when the
     * key was never written, unless a different default appears in its call.
     */
    public static String getProductDatabaseName(Context pContext) {
        return MTPreferenceUtils.getString("pref_uservo_productvo_dbname", "", pContext);
    }

    public static String getUserCode(Context pContext) {
        return MTPreferenceUtils.getString("pref_uservo_usercode", "", pContext);
    }

    public static String getFirstName(Context pContext) {
        return MTPreferenceUtils.getString("pref_uservo_firstname", "", pContext);
    }

    public static String getLastName(Context pContext) {
        return MTPreferenceUtils.getString("pref_uservo_lastname", "", pContext);
    }

    public static String getUserEmailId(Context pContext) {
        return MTPreferenceUtils.getString("pref_uservo_emailid", "", pContext);
    }

    public static String getUserAddress(Context pContext) {
        return MTPreferenceUtils.getString("pref_uservo_address", "", pContext);
    }

    public static String getUserLandmark(Context pContext) {
        return MTPreferenceUtils.getString("pref_uservo_landmark", "", pContext);
    }

    public static String getUserCountry(Context pContext) {
        return MTPreferenceUtils.getString("pref_uservo_country", "", pContext);
    }
    public static String getUserPinCode(Context pContext) {
        return MTPreferenceUtils.getString("pref_uservo_pincode", "", pContext);
    }

    public static String getUserContact(Context pContext) {
        return MTPreferenceUtils.getString("pref_uservo_contact1", "", pContext);
    }

    public static String getUserContact2(Context pContext) {
        return MTPreferenceUtils.getString("pref_uservo_contact2", "", pContext);
    }

    /**
     * Reads the same key as getUserEmailId, so both always return the same value;
     * sendCleverTapEvents uses this one.
     */
    public static String getUserEmail(Context pContext) {
        return MTPreferenceUtils.getString("pref_uservo_emailid", "", pContext);
    }

    public static String getUserSPICode(Context pContext) {
        return MTPreferenceUtils.getString("pref_key_user_spicode", "", pContext);
    }

    public static String getChildUserCode(Context pContext) {
        return MTPreferenceUtils.getString("pref_key_user_child_usercode", "", pContext);
    }

    public static String getChildSPID(Context pContext) {
        return MTPreferenceUtils.getString("pref_key_user_child_spicode", "", pContext);
    }

    public static String getChildSbEntryCode(Context pContext) {
        return MTPreferenceUtils.getString("pref_key_user_child_sb_entry_code", "", pContext);
    }

    public static String getChildFirstName(Context pContext) {
        return MTPreferenceUtils.getString("pref_key_user_child_firstname", "", pContext);
    }

    public static String getChildLastName(Context pContext) {
        return MTPreferenceUtils.getString("pref_key_user_child_lastname", "", pContext);
    }

    /**
     * The key is the literal text "%1$s_pref_child_product_code", never formatted. It matches the
     * key getUserChildProductDetails writes, so the two stay paired only while both use the
     * identical literal.
     */
    public static String getChildProductCode(Context pContext) {
        return MTPreferenceUtils.getString("%1$s_pref_child_product_code", "", pContext);
    }

    /**
     * Same unformatted literal key as the product name written by getUserChildProductDetails.
     */
    public static String getChildProductName(Context pContext) {
        return MTPreferenceUtils.getString("%1$s_pref_child_product_name", "", pContext);
    }

    /**
     * Holds the BatchName saved by getUserChildProductDetails.
     */
    public static String getChildProductBatches(Context pContext) {
        return MTPreferenceUtils.getString("pref_child_product_batches", "", pContext);
    }

    public static String getChildPaymentList(Context pContext) {
        return MTPreferenceUtils.getString("pref_key_user_child_payment_list", "", pContext);
    }


    /**
     * The key embeds the current user code, so the user code must be stored first. With no user
     * code stored, the key becomes "_pref_uservo_productvo_productcode", and a product saved under
     * a user's key is not found.
     */
    public static String getProductCode(Context pContext) {
        return MTPreferenceUtils.getString(String.format("%1$s_pref_uservo_productvo_productcode", Utility.getUserCode(pContext)), "", pContext);
    }

    /**
     * Uses a per-user key like getProductCode; when the debug flag is on, the value is also
     * logged.
     */
    public static String getUserProductCode(Context pContext) {
        String lstrUSerProdCode = MTPreferenceUtils.getString(String.format("%1$s_pref_uservo_productvo_userproductcode", Utility.getUserCode(pContext)), "", pContext);
        if (pContext.getResources().getBoolean(R.bool.is_debug_enabled)) {
            Log.d("SAN", "userProductCode-->" + lstrUSerProdCode);
        }
        return lstrUSerProdCode;
    }

    /**
     * Keyed by both the user code and the product code, so both must be saved before this returns
     * anything but "".
     */
    public static String getUserProductDBVersion(Context pContext) {
        return MTPreferenceUtils.getString(String.format("%1$s_%2$s_pref_user_product_dbversion", Utility.getUserCode(pContext), Utility.getProductCode(pContext)), "", pContext);
    }

    /**
     * Defaults to "1.0" when no version has been stored.
     */
    public static String getProductDBVersion(Context pContext) {
        return MTPreferenceUtils.getString("pref_product_dbversion", "1.0", pContext);
    }

    /**
     * Defaults to true when never stored.
     */
    public static Boolean getIsUat(Context pContext) {
        return MTPreferenceUtils.getBoolean("pref_uservo_isuat", true, pContext);
    }

    public static String getProductName(Context pContext) {
        return MTPreferenceUtils.getString(String.format("%1$s_pref_uservo_productvo_productname", Utility.getUserCode(pContext)), "", pContext);
    }


    /**
     * Falls back to the PRIMIUM constant's text, so an unset subscription reads as premium;
     * getSubscriptionType turns such values into display text.
     */
    public static String getProductSubscriptionType(Context pContext) {
        return MTPreferenceUtils.getString("pref_uservo_productvo_subscriptiontype", MTConstants.SubScriptionType.PRIMIUM.toString(), pContext);
    }

    /**
     * Per-user int key; returns 0 when unset.
     */
    public static int getInstitutionId(Context pContext) {
        return MTPreferenceUtils.getInt(String.format("%1$s_user_institution_id", Utility.getUserCode(pContext)), 0, pContext);
    }

    /**
     * Defaults to online when never stored.
     */
    public static boolean isProductOnline(Context pContext) {
        return MTPreferenceUtils.getBoolean("pref_uservo_productvo_isonline", true, pContext);
    }


    /**
     * Defaults to false when never stored.
     */
    public static boolean isProductMonthlySubscribe(Context pContext) {
        return MTPreferenceUtils.getBoolean("pref_productvo_monthly_subscription", false, pContext);
    }


    public static String getCourseCode(Context pContext) {
        return MTPreferenceUtils.getString("pref_uservo_productvo_coursecode", "", pContext);
    }

    public static String getCourseDisplayName(Context pContext) {
        return MTPreferenceUtils.getString("pref_uservo_productvo_coursedisplayname", "", pContext);
    }

    public static String getCourseName(Context pContext) {
        return MTPreferenceUtils.getString("pref_uservo_productvo_coursename", "", pContext);
    }

    public static String getUserCenterCode(Context pContext) {
        return MTPreferenceUtils.getString("pref_uservo_productvo_centercode", "", pContext);
    }

    public static String getUserCenterName(Context pContext) {
        return MTPreferenceUtils.getString("pref_uservo_productvo_centername", "", pContext);
    }

    public static String getUserbatchName(Context pContext) {
        return MTPreferenceUtils.getString("pref_uservo_productvo_batchname", "", pContext);
    }


    /**
     * Unlike most getters here, the user and product codes are passed in rather than read from
     * preferences; an unset flag gives false.
     */
    public static Boolean getIsShareShow(Context pContext, String pUserCode, String pProductCode) {
        return MTPreferenceUtils.getBoolean(String.format("%1$s_%2$s_pref_config_is_share_show", pUserCode, pProductCode), false, pContext);
    }

    public static Boolean getIsVideoSlowLoadingShow(Context pContext, String pUserCode, String pProductCode) {
        return MTPreferenceUtils.getBoolean(String.format("%1$s_%2$s_pref_config_is_videoslowloading_show", pUserCode, pProductCode), false, pContext);
    }

    /**
     * Returns true only when the argument is a JSONObject that has the key; null, a JSONArray or
     * any other type gives false. has() is also true for a key whose value is JSON null.
     */
    public static boolean checkKeyExists(Object mJsonObject, String pKeyval) {
        boolean retValue = false;
        JSONObject jsonObject = null;
        if (mJsonObject instanceof JSONObject) {
            jsonObject = (JSONObject) mJsonObject;
            if (jsonObject.has(pKeyval)) {
                retValue = true;
            } else {
                retValue = false;
            }
        } else {
            retValue = false;
        }

        return retValue;
    }

    /**
     * Maps a stored subscription code to its display string. Anything that matches none of the
     * three constants, including "", shows as premium. pSubscriptionType must not be null, since
     * equals is called on it.
     */
    public static String getSubscriptionType(String pSubscriptionType, Context pContext) {
        String mSubscriptionType = pContext.getResources().getString(R.string.user_subscription_type_premium);
        if (pSubscriptionType.equals(MTConstants.SubScriptionType.MTCLASSROOM.toString())) {
            mSubscriptionType = pContext.getResources().getString(R.string.user_subscription_type_classroom);
        } else if (pSubscriptionType.equals(MTConstants.SubScriptionType.PRIMIUM.toString())) {
            mSubscriptionType = pContext.getResources().getString(R.string.user_subscription_type_premium);
        } else if (pSubscriptionType.equals(MTConstants.SubScriptionType.PRIMIUMPLUS.toString())) {
            mSubscriptionType = pContext.getResources().getString(R.string.user_subscription_type_premiumplus);
        }
        return mSubscriptionType;
    }

    /**
     * 62 characters: the ten digits, then the upper-case and lower-case Latin letters.
     */
    static final String AB = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    /**
     * One SecureRandom shared by every getRandomString call.
     */
    static SecureRandom rnd = new SecureRandom();

    /**
     * Each position draws an independent index from 0 to 61, so every character is equally likely.
     * A length of 0 returns "", and a negative length throws from the StringBuilder constructor.
     */
    public static String getRandomString(int pLenth) {
        StringBuilder sb = new StringBuilder(pLenth);
        for (int i = 0; i < pLenth; i++) {
            sb.append(AB.charAt(rnd.nextInt(AB.length())));
        }
        return sb.toString();
    }

    /**
     * Finds the dialing code for the SIM's country. Each entry of the CountryCodes array has the
     * form "code,ISO", and the first entry whose second part equals the SIM's upper-cased ISO code
     * supplies its first part. If no entry matches, "" is returned.
     */
    public static String getCountryZipCode(Context pContext) {
        String CountryZipCode = "";

        //get the country iso using the PHONE CONTEXT, If this is available the return
        TelephonyManager manager = (TelephonyManager) pContext.getSystemService(Context.TELEPHONY_SERVICE);
        String CountryID = manager.getSimCountryIso().toUpperCase();

        String[] rl = pContext.getResources().getStringArray(R.array.CountryCodes);
        for (int i = 0; i < rl.length; i++) {
            String[] g = rl[i].split(",");
            // Only the ISO side is trimmed before comparing; the returned code part is used as
            // stored.
            if (g[1].trim().equals(CountryID.trim())) {
                CountryZipCode = g[0];
                break;
            }
        }
        return CountryZipCode;
    }

    /**
     * Accepts a local part made of letters, digits, underscores and hyphens in dot-separated
     * groups, then "@", then domain labels of letters and digits only, ending in a label of at
     * least two letters. A domain label with a hyphen, or a local part with "+", is rejected. The
     * pattern is recompiled on every call, and a null email throws from the matcher.
     */
    public static boolean emailValidator(String email) {
        boolean isValid = false;

        String expression = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        CharSequence inputStr = email;
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isValid = true;
        } else {
            isValid = false;
        }
        return isValid;

    }

    /**
     * Any installed package with that name counts. GET_ACTIVITIES only adds activity data to a
     * result that is thrown away; only NameNotFoundException means not installed.
     */
    public static boolean chkApplicationInstalledOrNot(String pAppName, Context pContext) {
        boolean isAppInstalled = false;
        PackageManager mPackageManager = pContext.getPackageManager();
        try {
            mPackageManager.getPackageInfo(pAppName, PackageManager.GET_ACTIVITIES);
            isAppInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isAppInstalled = false;
        }

        return isAppInstalled;
    }

    /**
     * For each child of mTabs, only the first TextView inside it is styled, then the inner loop
     * breaks. The tab at pCurrentTabPosition gets the bold font, keeping its size, only when
     * isFromSubjectiveFragment is true. Every other tab gets the regular font and a pixel size
     * from the small dimension on phones or the medium one on tablets. Each child of mTabs must be
     * a ViewGroup, or the cast throws.
     */
    @SuppressLint("NewApi")
    public static void setTabsTypface(Context pContext, ViewGroup mTabs, boolean isFromSubjectiveFragment, int pCurrentTabPosition) {
        for (int j = 0; j < mTabs.getChildCount(); j++) {             //if in a linear layout
            ViewGroup tabGroup = (ViewGroup) mTabs.getChildAt(j);        //get the tabGroup
            for (int k = 0; k < tabGroup.getChildCount(); k++) {         //look for the first TextView of the tabGroup
                View v = tabGroup.getChildAt(k);
                if (v instanceof TextView) {
                    if (j == pCurrentTabPosition && isFromSubjectiveFragment) {
                        applyOpenSansTypface(pContext, v, pContext.getResources().getString(R.string.opensans_bold_3));
                    } else {
                        applyOpenSansTypface(pContext, v, pContext.getResources().getString(R.string.opensans_regular_2));
                        if (Utility.IsScreenTypeMobile(pContext)) {
                            ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, pContext.getResources().getDimension(R.dimen.text_appearence_small));
                        } else {
                            ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, pContext.getResources().getDimension(R.dimen.text_appearence_medium));
                        }
                    }
                    break;
                }

            }
        }
    }

    /**
     * pUrl is parsed into a content URI, and the DATA column of its first row is returned. The URI
     * must resolve to at least one row, because the cursor is read without checks.
     */
    public static String getPathToPhoto(Context context, final String pUrl) {
        Uri originalUri = Uri.parse(pUrl);
        String[] mmMediaStoreImages = {MediaStore.Images.Media.DATA};

        Cursor cursor = context.getContentResolver().query(originalUri,
                mmMediaStoreImages, null, null, null);
        cursor.moveToFirst();

        String imageFilePath = cursor.getString(cursor
                .getColumnIndex(mmMediaStoreImages[0]));

        cursor.close();

        return imageFilePath;
    }

    /**
     * Same DATA lookup on an already-built URI, with the cursor closed in finally.
     * getColumnIndexOrThrow fails immediately if the provider doesn't offer that column.
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(uri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Chooses a strategy by URI kind. Document URIs on KitKat and later go to
     * getRealPathFromURI_API19. Other content URIs are queried for the DATA column and give null
     * when no row matches. File URIs return their path, and anything else returns null. In the
     * content branch, exceptions are printed and the method falls through to null.
     */
    public static String getFilePath(final Context context,
                                     final Uri pUri) throws URISyntaxException {

        // DocumentProvider
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && DocumentsContract.isDocumentUri(
                context.getApplicationContext(), pUri)) {
            return getRealPathFromURI_API19(context, pUri);
        }// MediaStore (and general)
        else if ("content".equalsIgnoreCase(pUri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};

            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(pUri, projection,
                        null, null, null);
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                } else {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("file".equalsIgnoreCase(pUri.getScheme())) {
            return pUri.getPath();
        }
        return null;
    }

    /**
     * Handles document URIs only; anything else returns null. External-storage documents have ids
     * like "primary:Download/a.pdf", which maps to the external storage directory plus
     * "/Download/a.pdf"; "primary" is matched ignoring case.
     */
    @SuppressLint({"SdCardPath", "NewApi"})
    public static String getRealPathFromURI_API19(Context context, Uri uri) {
        String filePath = "";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {

            // ExternalStorageProvider
            if (isExternalStorageDocument(uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                String[] split = docId.split(":");
                String type = split[0];
                if ("primary".equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                } else {

                    // For a secondary volume on API 21 and later, the second external media dir is
                    // cut just before its "Android" segment and the relative part appended. A
                    // media dir "/storage/VOL/Android/media/pkg" with id "VOL:DCIM/x.jpg" gives
                    // "/storage/VOL/DCIM/x.jpg". With fewer than two media dirs, "" is returned.
                    // Before API 21 the volume id is placed under "/storage/".
                    if (Build.VERSION.SDK_INT > 20) {
                        //getExternalMediaDirs() added in API 21
                        File extenal[] = context.getExternalMediaDirs();
                        if (extenal.length > 1) {
                            filePath = extenal[1].getAbsolutePath();
                            filePath = filePath.substring(0, filePath.indexOf("Android")) + split[1];
                        }
                    } else {
                        filePath = "/storage/" + type + "/" + split[1];
                    }
                    return filePath;
                }
            } else if (isDownloadsDocument(uri)) {
                // The downloads document id is parsed as a long and appended to the public
                // downloads URI, so a non-numeric id throws from Long.valueOf. The "_data" column
                // of that row is returned, or null when nothing matches.
                final String id = DocumentsContract.getDocumentId(uri);
                final Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));

                Cursor cursor = null;
                final String column = "_data";
                final String[] projection = {
                        column
                };

                try {
                    cursor = context.getContentResolver().query(contentUri, projection, null, null,
                            null);
                    if (cursor != null && cursor.moveToFirst()) {
                        final int column_index = cursor.getColumnIndexOrThrow(column);
                        return cursor.getString(column_index);
                    }
                } finally {
                    if (cursor != null)
                        cursor.close();
                }
                return null;
            } // MediaProvider
            else if (DocumentsContract.isDocumentUri(context, uri)) {
                // Media document ids look like "image:42". The part before the colon picks the
                // images, video or audio table, and the part after it is matched against _ID. An
                // id without a colon uses the whole id as both type and id.
                String docId = DocumentsContract.getDocumentId(uri);
                String[] split = docId.split(":");
                String type;
                String id;
                if (split.length > 1) {
                    id = split[1];
                    type = split[0];
                } else {
                    id = split[0];
                    type = split[0];
                }
                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                String[] selectionArgs = new String[]{id};
                String[] proj = {MediaStore.Images.Media.DATA};
                // The variable projection here holds the selection clause "_id=?", whose
                // placeholder is filled from selectionArgs.
                String projection = MediaStore.Images.Media._ID + "=?";
                Cursor cursor = context.getContentResolver().query(contentUri, proj, projection, selectionArgs, null);
                // A null cursor or no matching row leaves filePath as "", which is then returned.
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndex(proj[0]);
                    if (cursor.moveToFirst()) filePath = cursor.getString(columnIndex);
                    cursor.close();
                }
            } else {
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
                if (cursor != null) {
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    if (cursor.moveToFirst()) {
                        filePath = cursor.getString(column_index);
                    }
                    cursor.close();
                }
            }
            return filePath;
        } else {
            return null;
        }

    }

    /**
     * Authority checks for the system document providers; the external-storage and downloads
     * checks pick the branches in getRealPathFromURI_API19.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Reads an asset file as UTF-8 and joins its lines with no separator, so line breaks are
     * dropped; that is fine for JSON whose strings don't span lines. On IOException, whatever was
     * read so far, possibly "", is returned.
     */
    public static String getJsonDataFromFile(Context pContext, String pFileName) {

        String json = "";
        StringBuilder sBuilder = new StringBuilder();
        try {
            InputStream is = pContext.getAssets().open(pFileName);
            BufferedReader bReader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

            String mLine = null;
            while ((mLine = bReader.readLine()) != null) {
                sBuilder.append(mLine);
            }
            bReader.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        json = sBuilder.toString();
        return json;
    }


    /**
     * Builds the MathJax setup. Inline math is marked by pDelimeter on both sides or by \( and \),
     * using the STIX web font with the math menu hidden, and the library is then loaded from the
     * app's assets with the TeX-AMS_HTML-full config. loadData adds this only when the question
     * contains the delimiter.
     */
    public static String getMathJaxData(String pDelimeter) {
        String lstrFileData;
        lstrFileData = "<script type=\"text/x-mathjax-config\">\n" +
                "            MathJax.Hub.Config({\n" +
                "        tex2jax: {inlineMath: [[\"" + pDelimeter + "\",\"" + pDelimeter + "\"],[\"\\\\(\",\"\\\\)\"]]},\n" +
                "        webFont: \"STIX-Web\",\n" +
                "                imageFont: null,\n" +
                "                MathMenu: { showRenderer: false },\n" +
                "        showMathMenu: false\n" +
                "    });\n    </script>";
        lstrFileData += "<script type=\"text/javascript\" src=\"file:///android_asset/MathJax/MathJax.js?config=TeX-AMS_HTML-full\"></script>";
        return lstrFileData;
    }

    /**
     * Below API 23 the overload that takes a context is used, since the single-argument one isn't
     * available there.
     */
    public static void setTextAppearance(Context context, TextView textView, int resId) {
        if (Build.VERSION.SDK_INT < 23) {
            textView.setTextAppearance(context, resId);
        } else {
            textView.setTextAppearance(resId);
        }
    }

    /**
     * Compares the device clock with the server clock: the gap is client minus server, split into
     * whole days and the leftover hours. It returns true when the client is at least one full day
     * ahead, or when the leftover hours exceed 2 either way. Client 3 hours ahead gives 0 days and
     * 3 hours, so true; 2 h 59 min ahead gives 2 hours, so false. Client 26 hours behind gives -1
     * day and -2 hours, so false; 30 hours behind gives -6 hours, so true.
     */
    public static boolean isDeviceDateDiffer(Date pServerDate, Date pClientDate) {
        long different = pClientDate.getTime() - pServerDate.getTime();

        // Prints to standard output on every call, regardless of the debug flag.
        System.out.println("startDate : " + pServerDate);
        System.out.println("endDate : " + pClientDate);
        System.out.println("different : " + different);

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        long elapsedDays = different / daysInMilli;
        // Java's % keeps the sign of the left operand, so a negative gap leaves negative
        // remainders; that is why the hours are compared through Math.abs.
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;

        if (elapsedDays > 0 || Math.abs(elapsedHours) > 2) {
            return true;
        } else {
            return false;
        }
    }

    public static void setHelpBuilder(Context pContext, View pSetAtView,
                                      String pTitle, String pBtnTitle, String pText,
                                      boolean pIsEnabledCheckBox,
                                      boolean pIsEnabledSkip,
                                      int pShape,
                                      INextClickListener pListener,
                                      boolean pDimBackground) {

        // pContext must be an Activity, because the builder is given it through a cast. resetAll
        // runs before each build and singleUse receives an empty id; the checkbox and skip
        // settings below are fixed values.
        MaterialShowcaseView.resetAll(pContext);

        MaterialShowcaseView.Builder materialShowcaseViewBuilder = new MaterialShowcaseView.Builder((Activity) pContext);
        materialShowcaseViewBuilder.setDelay(0);
        materialShowcaseViewBuilder.singleUse("");
        materialShowcaseViewBuilder.setNextClickListener(pListener);
        // CIRCLE_SHAPE and RECTANGLE_SHAPE pick the highlight shape; any other value leaves the
        // builder's default.
        if (pShape == CIRCLE_SHAPE) {
            materialShowcaseViewBuilder.withCircleShape();
        } else if (pShape == RECTANGLE_SHAPE) {
            materialShowcaseViewBuilder.withRectangleShape();
        }

        materialShowcaseViewBuilder.setTarget(pSetAtView);
        materialShowcaseViewBuilder.setTitleText(pTitle);
        materialShowcaseViewBuilder.setDismissText(pBtnTitle);
        materialShowcaseViewBuilder.setIsShowCheckbox(true, false);
        materialShowcaseViewBuilder.setContentText(pText);
        materialShowcaseViewBuilder.setIsShowSkip(true, true);
        materialShowcaseViewBuilder.show();
    }

    /**
     * Zero-pads to at least three digits: 7 gives "007", 42 gives "042", and 1234 stays "1234".
     */
    public static String getFormatedQuestionNum(int pQnNo) {
        return String.format("%03d", pQnNo);
    }

    /**
     * Message view inside the current progress dialog, kept so setProgressMessage can change its
     * text; dismissDialog clears it together with mDialog.
     */
    private static TextView mProgresDetailMsg;

    /***
     * This method will show the progress dialog
     *
     * @param pMessage        : Message
     * @param pContextRefence : Context
     */

    public static void showProgressDialog(String pMessage, Context pContextRefence) {
        // When mDialog is already set, the call returns without showing anything or changing the
        // message; callers update text through setProgressMessage instead. The phone or tablet
        // layout is chosen by IsScreenTypeMobile. The window background is made transparent so
        // only the layout's own shape shows, and a back press can't cancel the dialog.
        if (mDialog == null) {
            LayoutInflater mLayouinflater = LayoutInflater.from(pContextRefence);
            View oView = null;
            if (IsScreenTypeMobile(pContextRefence)) {
                oView = mLayouinflater.inflate(R.layout.dialogfragment_mobile, null, false);
            } else {

                oView = mLayouinflater.inflate(R.layout.dialogfragment, null, false);
            }
            mProgresDetailMsg = (TextView) oView.findViewById(R.id.tvmessage);
            mProgresDetailMsg.setText(pMessage);

            mDialog = new Dialog(pContextRefence);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(oView);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialog.setCancelable(false);

            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    /**
     * This method update the progress messsage
     *
     * @param pMessage : pMessae
     */
    public static void setProgressMessage(String pMessage) {
        try {
            // Changes the text only while the dialog is showing; otherwise the new message is
            // dropped.
            if (mDialog != null && mDialog.isShowing()) {
                if (mProgresDetailMsg != null) {
                    mProgresDetailMsg.setText(pMessage);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /***
     * This method will dismiss the dialog
     */
    public static void dismissDialog() {

        try {
            // Both static references are cleared even when the dialog was not showing, so the next
            // showProgressDialog always builds a fresh dialog.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
            mProgresDetailMsg = null;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Makes the view visible, then slides it over 500 ms from one view height below up to its
     * place, and setFillAfter keeps the end state drawn. If the view hasn't been laid out yet,
     * getHeight is 0 and it appears without moving.
     */
    public static void slideUp(View view) {
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animate = new TranslateAnimation(0, 0, view.getHeight(), 0);
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    // slide the view from its current position to below itself
    public static void slideDown(View view) {
        // Moves the drawn view down by its own height over 500 ms and keeps it there. Visibility
        // is not changed, and the view's layout position and touch area stay where they were.
        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, view.getHeight());
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }


    /**
     * Splits seconds into hours, minutes and seconds, each padded to at least two digits: 3725
     * gives "01:02:05". Hours are not capped, so 360000 seconds gives "100:00:00".
     */
    public static String formatSeconds(int timeInSeconds) {
        int secondsLeft = timeInSeconds % 3600;
        int seconds = secondsLeft % 60;
        int minutes = (int) Math.floor(secondsLeft / 60);

        String minuteString = minutes < 10 ? "0" + String.valueOf(minutes)
                : String.valueOf(minutes);
        String secondsString = seconds < 10 ? "0" + String.valueOf(seconds)
                : String.valueOf(seconds);
        int hours = (int) Math.floor(timeInSeconds / 3600);
        String hourString = hours < 10 ? "0" + String.valueOf(hours)
                : String.valueOf(hours);
        return hourString + ":" + minuteString + ":" + secondsString;

    }

    public static void openFile(String pFilePath, Context pContext) {
        File file = new File(pFilePath);
        MimeTypeMap map = MimeTypeMap.getSingleton();
        String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = map.getMimeTypeFromExtension(ext);
        if (ext.equalsIgnoreCase("png")) {
            type = "image/jpeg";
        } else if (type == null) {
            type = "*/*";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Uri data = Uri.fromFile(file);
        intent.setDataAndType(data, type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        pContext.startActivity(intent);

    }


    /**
     * Sums eight stored counters for the current user and product. For the five download counters,
     * -1 counts as 0; the three upload counters are added as stored. With structure -1, tests 3,
     * activity uploads 2 and all others 0, the total is 0 + 3 + 2 = 5.
     */
    public static int getSyncCount(Context pContext) {
        int mlintSyncCount = 0;
        int lintSyncDiff = MTPreferenceUtils.getInt(String.format("%1$s_%2$s_pref_key_content_structure_download_diff", Utility.getUserCode(pContext), Utility.getProductCode(pContext)), 0, pContext);
        mlintSyncCount += (lintSyncDiff == -1) ? 0 : lintSyncDiff;

        lintSyncDiff = MTPreferenceUtils.getInt(String.format("%1$s_%2$s_pref_key_test_download_diff", Utility.getUserCode(pContext), Utility.getProductCode(pContext)), 0, pContext);
        mlintSyncCount += (lintSyncDiff == -1) ? 0 : lintSyncDiff;

        lintSyncDiff = MTPreferenceUtils.getInt(String.format("%1$s_%2$s_pref_key_lecture_schedule_download_diff", Utility.getUserCode(pContext), Utility.getProductCode(pContext)), 0, pContext);
        mlintSyncCount += (lintSyncDiff == -1) ? 0 : lintSyncDiff;

        lintSyncDiff = MTPreferenceUtils.getInt(String.format("%1$s_%2$s_pref_key_test_activation_download_diff", Utility.getUserCode(pContext), Utility.getProductCode(pContext)), 0, pContext);
        mlintSyncCount += (lintSyncDiff == -1) ? 0 : lintSyncDiff;

        lintSyncDiff = MTPreferenceUtils.getInt(String.format("%1$s_%2$s_pref_key_chapter_activation_download_diff", Utility.getUserCode(pContext), Utility.getProductCode(pContext)), 0, pContext);
        mlintSyncCount += (lintSyncDiff == -1) ? 0 : lintSyncDiff;

        lintSyncDiff = MTPreferenceUtils.getInt(String.format("%1$s_%2$s_pref_key_activity_upload_diff", Utility.getUserCode(pContext), Utility.getProductCode(pContext)), 0, pContext);
        mlintSyncCount += lintSyncDiff;

        lintSyncDiff = MTPreferenceUtils.getInt(String.format("%1$s_%2$s_pref_key_test_score_upload_diff", Utility.getUserCode(pContext), Utility.getProductCode(pContext)), 0, pContext);
        mlintSyncCount += lintSyncDiff;

        lintSyncDiff = MTPreferenceUtils.getInt(String.format("%1$s_%2$s_pref_key_lecture_upload_diff", Utility.getUserCode(pContext), Utility.getProductCode(pContext)), 0, pContext);
        mlintSyncCount += lintSyncDiff;

        if (pContext.getResources().getBoolean(R.bool.is_debug_enabled)) {
            Log.d("SAN", "syncCount-->" + mlintSyncCount);
        }
        return mlintSyncCount;
    }

    public static void setProgressAnimate(ProgressBar pb, int progressTo, final TextView pTextView, final Float pProgressPercent) {

        // A 0–10000 scale turns a percent in progressTo into progressTo*100, so 45 becomes 4500,
        // which leaves room for fine animation steps.
        pb.setMax(10000);

        // Animates from the bar's current progress for 750 ms, slowing toward the end. The label
        // is hidden while the animation runs and shown with pProgressPercent and "%" when it ends,
        // so a Float of 45.5 reads "45.5%".
        ObjectAnimator animation = ObjectAnimator.ofInt(pb, "progress", pb.getProgress(), progressTo * 100);

        if (pTextView != null) {
            pTextView.setVisibility(View.INVISIBLE);
            pTextView.setText(pProgressPercent + "%");
        }

        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                if (pTextView != null) {
                    pTextView.setVisibility(View.VISIBLE);
                    pTextView.setText(pProgressPercent + "%");
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        animation.setDuration(750);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
    }


    /**
     * Same animation as setProgressAnimate but with an int percent; -1 shows "NA" in the label
     * instead of a number, both before and after the animation.
     */
    public static void setPerformanceProgressAnimate(ProgressBar pb, int progressTo, final TextView pTextView, final int pProgressPercent) {

        pb.setMax(10000);

        ObjectAnimator animation = ObjectAnimator.ofInt(pb, "progress", pb.getProgress(), progressTo * 100);

        if (pTextView != null) {
            pTextView.setVisibility(View.INVISIBLE);

            if (pProgressPercent == -1) {
                pTextView.setText("NA");
            } else {
                pTextView.setText(pProgressPercent + "%");
            }

        }

        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                if (pTextView != null) {
                    pTextView.setVisibility(View.VISIBLE);
                    if (pProgressPercent == -1) {
                        pTextView.setText("NA");
                    } else {
                        pTextView.setText(pProgressPercent + "%");
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        animation.setDuration(750);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
    }


    /**
     * When the copy-paste resource flag is false, returning false from onCreateActionMode stops
     * the text-selection menu from opening. Long presses are also consumed and long-click
     * disabled, so no paste popup appears. When the flag is true, the field is left unchanged.
     */
    public static void disabledCopyPastEditText(EditText pEditText, Context pContext) {
        if (!pContext.getResources().getBoolean(R.bool.is_copy_paste_enabled)) {
            pEditText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                public void onDestroyActionMode(ActionMode mode) {
                }

                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }
            });

            pEditText.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    return true;
                }
            });

            pEditText.setLongClickable(false);
        }

    }


    /**
     * Reads the product at index pPosition of a JSON array and saves each field that is present.
     * An index out of range or malformed JSON throws JSONException, which is printed, and fields
     * saved before the error stay saved. Keys are literal strings whose "%1$s" is not formatted,
     * matching what getChildProductCode and getChildProductName read.
     */
    public static void getUserChildProductDetails(String pJsonData, int pPosition, Context pContext) {
        if (!TextUtils.isEmpty(pJsonData)) {
            try {
                JSONArray records = new JSONArray(pJsonData);
                JSONObject productItem = records.getJSONObject(pPosition);
                String pProductCode = "";

                if (Utility.checkKeyExists(productItem, "ProductCode")) {
                    pProductCode = productItem.getString("ProductCode");
                    MTPreferenceUtils.putString("%1$s_pref_child_product_code", pProductCode, pContext);
                }

                if (Utility.checkKeyExists(productItem, "ProductName")) {
                    MTPreferenceUtils.putString("%1$s_pref_child_product_name", productItem.getString("ProductName"), pContext);
                }

                if (Utility.checkKeyExists(productItem, "Type")) {
                    MTPreferenceUtils.putString("%1$s_pref_child_product_type", productItem.getString("Type"), pContext);
                }

                if (Utility.checkKeyExists(productItem, "ValidityEndDate")) {
                    MTPreferenceUtils.putString("%1$s_pref_child_product_validity", productItem.getString("ValidityEndDate"), pContext);
                }

                if (Utility.checkKeyExists(productItem, "is_schedule_visible")) {
                    MTPreferenceUtils.putBoolean("%1$s_pref_child_product_is_schedule", productItem.getBoolean("is_schedule_visible"), pContext);
                }
                if (Utility.checkKeyExists(productItem, "is_attendance_visible")) {
                    MTPreferenceUtils.putBoolean("%1$s_pref_child_product_is_attendance", productItem.getBoolean("is_attendance_visible"), pContext);
                }

                if (Utility.checkKeyExists(productItem, "SubscriptionType")) {
                    // SubscriptionType is saved as an int. A value that can't be read as a number
                    // throws here and stops BatchName from being saved.
                    MTPreferenceUtils.putInt("%1$s_pref_child_product_subscription_type", productItem.getInt("SubscriptionType"), pContext);
                }

                if (Utility.checkKeyExists(productItem, "BatchName")) {
                    MTPreferenceUtils.putString("pref_child_product_batches", productItem.getString("BatchName"), pContext);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * This method will return the selector of text color
     *
     * @param pNormalColor    : Normal color
     * @param pSelectedColor  : Pressed and selected color
     * @return
     */
    public static ColorStateList selectorText(Context pContext, int pNormalColor, int pSelectedColor) {
        // A ColorStateList uses the first state row that matches. Pressed or checked picks
        // pSelectedColor, and the empty row, placed last, gives pNormalColor in every other state;
        // colors are resolved ints.
        int[][] states = new int[][]{new int[]{android.R.attr.state_pressed}, // pressed
                new int[]{android.R.attr.state_checked}, // selected
                new int[]{}  // default
        };

        int[] colors = new int[]{
                pSelectedColor,
                pSelectedColor,
                pNormalColor
        };

        return new ColorStateList(states, colors);
    }


    /**
     * This method will show the stat dialog
     *
     * @param pResId      : Layout resource of the dialog
     * @param pParentView : View dimmed behind the dialog
     */
    public static Dialog getDialogBox(final Context pContext, int pResId, final ViewGroup pParentView) {
        // If mStatDialog is already set, the existing dialog is returned unchanged and pResId is
        // ignored. On API 18 and later, a colored drawable sized to pParentView is added to the
        // parent's overlay to dim it. Older versions use a different theme with a transparent
        // window background.
        if (mStatDialog == null) {


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mStatDialog = new Dialog(pContext, R.style.MyCustomTheme);
                Drawable mCDrawable = new ColorDrawable(pContext.getResources().getColor(R.color.dim_container_color));
                // The bounds come from the parent's size at call time; if the parent is resized
                // while the dialog is up, the dim layer keeps the old size.
                mCDrawable.setBounds(0, 0, pParentView.getWidth(), pParentView.getHeight());
                mCDrawable.setAlpha(255);

                pParentView.getOverlay().add(mCDrawable);
            } else {
                mStatDialog = new Dialog(pContext, R.style.CustomDialogTheme);
                mStatDialog.getWindow().setBackgroundDrawable(new ColorDrawable(pContext.getResources().getColor(android.R.color.transparent)));
            }

            mStatDialog.setContentView(pResId);
            mStatDialog.setCanceledOnTouchOutside(true);
            Window window = mStatDialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.TOP;
            // Places the window at the top of the screen, pushed down by the stat_dialog_y_value
            // dimension.
            wlp.y = (int) pContext.getResources().getDimension(R.dimen.stat_dialog_y_value);
            // The window's own dimming is turned off; on API 18 and later the overlay drawable
            // does the dimming instead.
            wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(wlp);

            mStatDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        // Clearing the overlay removes the dim layer, along with any other
                        // drawables that were in that overlay.
                        pParentView.getOverlay().clear();
                    }
                    // Nulling the field here is what lets the next getDialogBox call build a new
                    // dialog.
                    if (mStatDialog != null) {
                        mStatDialog = null;
                    }
                }
            });
            if (!mStatDialog.isShowing()) {
                mStatDialog.show();
            }
        }
        return mStatDialog;
    }


    /**
     * Wraps question HTML in a full page whose assets all come from the app: CSS for phone or
     * tablet, then the base stylesheet. Font rules are added when the text names either special
     * font family (case-insensitive), and MathJax only when the question contains the stored
     * delimiter. jQuery follows, then the question body. Question must not be null.
     */
    public static String loadData(String Question, boolean pIsMobile, Context pContext) {
        StringBuilder mStringBuilder = new StringBuilder();

        mStringBuilder.append("<!DOCTYPE html>");
        mStringBuilder.append("<html>");
        mStringBuilder.append("<head>");
        mStringBuilder.append("<meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">");

        if (pIsMobile) {
            mStringBuilder.append("<link rel=\"stylesheet\" href=\"file:///android_asset/mt_template.css\" type=\"text/css\" />");
        } else {
            mStringBuilder.append("<link rel=\"stylesheet\" href=\"file:///android_asset/mt_template_tablet.css\" type=\"text/css\" />");
        }
        mStringBuilder.append("<link rel=\"stylesheet\" href=\"file:///android_asset/style.css\" type=\"text/css\" />");

        if (Question.toLowerCase().contains("akrutidevnatraj") || Question.toLowerCase().contains("akruti_marathi")) {
            mStringBuilder.append("<style type=\"text/css\">\n@font-face {font-family:\"Akruti\";\nsrc: url(\"file:///android_asset/fonts/AakritiRegular.ttf\");}\n" +
                    "@font-face {font-family:\"Akruti_Marathi\";\nsrc: url(\"file:///android_asset/fonts/AKRUTI_L.ttf\");}\n" +
                    "@font-face {font-family:\"akrutidevnatraj\";src: url(\"file:///android_asset/fonts/akrutidevnatrajnormal.ttf\");}\n");
            mStringBuilder.append(applySymbolFont());
            mStringBuilder.append("\n");
            mStringBuilder.append("p {\n" +
                    "    margin: 0 0 10px;\n}\n");

            mStringBuilder.append("#questionTemplateQuestion > table > tbody > tr:first-child > td:first-child {\n" +
                    "            min-width: 30px;\n" +
                    "        #questionTemplateQuestion > table > tbody > tr > td:last-child {\n" +
                    "            min-width: 15px;\n" +
                    "            text-align: left !important;\n" +
                    "        }");
            mStringBuilder.append("</style>");
        }

        // The delimiter comes from preferences, with a resource default. The same value is passed
        // to getMathJaxData, so the configured inline delimiter matches the one that triggered
        // inclusion.
        String delimiter = MTPreferenceUtils.getString("pref_product_delimeter", pContext.getResources().getString(R.string.mathjax_default_dbdelimeter), pContext);
        if (Question.contains(delimiter)) {
            mStringBuilder.append(Utility.getMathJaxData(delimiter));
        }
        mStringBuilder.append("<script src=\"file:///android_asset/appjs/jquery-2.2.0.min.js\"></script>");
        mStringBuilder.append("</head>");
        mStringBuilder.append("<body>");
        mStringBuilder.append(Question);
        mStringBuilder.append("</body></html>");
        return mStringBuilder.toString();
    }

    private static String applySymbolFont() {
        String lstrfontSource = "";
        lstrfontSource = "@font-face {font-family:\"symbol\";src: url(\"file:///android_asset/fonts/symbol.ttf\");}\n" +
                "@font-face {font-family:\"Renfrew\";src:url(\"file:///android_asset/fonts/RENFREWN.ttf\");}\n" +
                "@font-face {font-family:\"Rupee Foradian\";src: url(\"file:///android_asset/fonts/Rupee_Foradian_0.ttf\");}";

        return lstrfontSource;
    }

    /**
     * Only 1 gives true; 0 and every other value give false.
     */
    public static boolean getBoolValueOfInteger(int pChoice) {
        return pChoice == 1 ? true : false;
    }

    /**
     * 1 gives "True" and 0 gives "False"; any other value gives "".
     */
    public static String getBooleanSelectedOption(int pChoice) {
        String lstrSelectedOption = "";

        switch (pChoice) {
            case 1:
                lstrSelectedOption = "True";
                break;
            case 0:
                lstrSelectedOption = "False";
                break;
        }

        return lstrSelectedOption;
    }


    /**
     * Returns "" for every input; neither argument is read.
     */
    public static String getRealPathFromURIForDocs(Context context, Uri contentUri) {
        return "";
    }

    /**
     * Maps 1 through 10 to A through J; 0, negatives and values above 10 give "".
     */
    public static String getSelectedOptionInABC(int pChoice) {
        String lstrSelectedOption = "";
        switch (pChoice) {
            case 1:
                lstrSelectedOption = "A";
                break;
            case 2:
                lstrSelectedOption = "B";
                break;
            case 3:
                lstrSelectedOption = "C";
                break;
            case 4:
                lstrSelectedOption = "D";
                break;
            case 5:
                lstrSelectedOption = "E";
                break;
            case 6:
                lstrSelectedOption = "F";
                break;
            case 7:
                lstrSelectedOption = "G";
                break;
            case 8:
                lstrSelectedOption = "H";
                break;
            case 9:
                lstrSelectedOption = "I";
                break;
            case 10:
                lstrSelectedOption = "J";
                break;
        }
        return lstrSelectedOption;
    }

    /**
     * Maps 1 through 10 to P through Y; out-of-range values give "".
     */
    public static String getSelectedOptionInPQR(int pChoice) {
        String lstrSelectedOption = "";
        switch (pChoice) {
            case 1:
                lstrSelectedOption = "P";
                break;
            case 2:
                lstrSelectedOption = "Q";
                break;
            case 3:
                lstrSelectedOption = "R";
                break;
            case 4:
                lstrSelectedOption = "S";
                break;
            case 5:
                lstrSelectedOption = "T";
                break;
            case 6:
                lstrSelectedOption = "U";
                break;
            case 7:
                lstrSelectedOption = "V";
                break;
            case 8:
                lstrSelectedOption = "W";
                break;
            case 9:
                lstrSelectedOption = "X";
                break;
            case 10:
                lstrSelectedOption = "Y";
                break;
        }

        return lstrSelectedOption;
    }
}
