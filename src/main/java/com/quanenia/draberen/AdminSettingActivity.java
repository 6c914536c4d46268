/*
 * Runs an admin screen that can initialize the device, extend a license, clear or pull the product
 * database and unlock content, with every tap routed through onClick. Initialization is a chain.
 * InitializationTask, the vault activity's result or an existing key file each lead into
 * MigrationTask. Either task can open a token dialog, which stores the token under
 * "pref_key_initialisation_token" and runs the task again. That preference is the state the steps
 * share, and success or an invalid-token code clears it. Background work runs in AsyncTasks that
 * show the shared Utility progress dialog before they start and dismiss it when they finish.
 */
package com.quanenia.draberen;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldevia.security.activities.VaultReceiverActivity;
import com.lanvizo.videosdk.Application.VideoSDK;
import com.lanvizo.videosdk.Listener.PlayerAsyncListener;
import com.quanenia.draberen.datamodels.ErrorInfo;
import com.quanenia.draberen.helper.AdminActivitiesHelper;
import com.quanenia.draberen.helper.MTExceptionHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;

import lorritra.listners.OnAlertOkListner;
import lorritra.listners.OnAlertYesNoListner;
import lorritra.lorritra.DataBaseCopy;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

/**
 * The activity is the listener for its own views, for the yes/no unlock alert, for OK alerts and
 * for VideoSDK callbacks. The view fields are filled in Initialization, and most of them are used
 * again in setListeners, ApplyRoboTypeface and onClick.
 */
public class AdminSettingActivity extends AppCompatActivity implements View.OnClickListener,OnAlertYesNoListner,OnAlertOkListner,PlayerAsyncListener {
    TextView mBackButton;
    TextView mInitializeIcon;
    TextView mExtendLicenceIcon;
    TextView mSettingIcon;
    TextView mUnlockIcon;
    RelativeLayout mInitializeContainer;
    RelativeLayout mExtendLicenseContainer;
    RelativeLayout mSettingContainer;
    TextView mTitle;
    TextView mInitialization;
    TextView mInitializeDesc;
    TextView mTvExtendLicense;
    TextView mSettingTitle;
    TextView mSubtitle;
    Button btnClear;
    LinearLayout mUnlockContainer;
    TextView mTvSubExtendLIcense;
    TextView mDatabase;
    TextView mUnlock;
    TextView mUnloackContent;

    /**
     * These codes are compared with ErrorInfo codes. In InitializationTask, 304 reopens token
     * entry. In MigrationTask, 305 and 308 clear the stored token.
     */
    private final int INIT_TOKEN_NULL_ERROR = 304;
    private final int ENROLL_TOKEN_INVALID = 308;
    private final int INITIALIZE_TOKEN_INVALID = 305;
    /**
     * If this file exists in the app-private files directory, isSWKeyFileAvailable reports the
     * device as initialized, and the vault activity step is skipped.
     */
    private static final String SOFTWARE_KEY_FILE_NAME = "SWKey.key";
    Button btnPull;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is installed before any layout or view work, so failures later in onCreate
        // reach it. It is installed only when the resource flag is true.
        if (getResources().getBoolean(R.bool.is_exception_handler_enabled)) {
            Thread.setDefaultUncaughtExceptionHandler(new MTExceptionHandler(
                    this));
        }
        // Phones, and tablets locked to portrait, get the mobile layout. Other tablets get the
        // landscape one. applysettings repeats the same test to choose the orientation, so the two
        // checks must stay in step.
        if (Utility.IsScreenTypeMobile(this)) {
            setContentView(R.layout.activity_admin_setting_mobile);
        } else {
            if (Utility.checkIfPortraitLocked(this)) {
                setContentView(R.layout.activity_admin_setting_mobile);

            } else {
                setContentView(R.layout.activity_admin_setting);

            }
        }
        // Initialization has to run first, because setListeners and ApplyRoboTypeface use the view
        // fields it assigns.
        Initialization();
        setListeners();
        ApplyRoboTypeface();
        applysettings();
        // The thread policy built here permits everything, so disk and file work done on the main
        // thread later, as in onClick, is not reported by StrictMode.
        enableStrictMode();
    }

    private void enableStrictMode() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    private void Initialization() {
        // The extras and the "ActivityName" string are read without a null check, so the starting
        // intent must carry that string.
        Bundle bundle = getIntent().getExtras();
        mBackButton = (TextView) findViewById(R.id.backbutton);
        mInitializeIcon = (TextView) findViewById(R.id.txtInitializeIcone);
        mExtendLicenceIcon = (TextView) findViewById(R.id.txtextendlicence_icon);
        mSettingIcon = (TextView) findViewById(R.id.txtSettingIcon);
        mUnlockIcon = (TextView) findViewById(R.id.txtUnlock);

        mInitializeContainer = (RelativeLayout) findViewById(R.id.rltInitialize);
        mExtendLicenseContainer = (RelativeLayout) findViewById(R.id.rlt_extend_licence);
        mSettingContainer = (RelativeLayout) findViewById(R.id.rltsettingContainer);
        btnClear = (Button) findViewById(R.id.btnClear);
        btnPull = findViewById(R.id.btnPull);
        Utility.applyOpenSansTypface(AdminSettingActivity.this, btnClear, getString(R.string.opensans_regular_2));
        Utility.applyOpenSansTypface(AdminSettingActivity.this, btnClear, getString(R.string.opensans_regular_2));
        mUnlockContainer = (LinearLayout) findViewById(R.id.lnrUnlock);
        mTitle = (TextView) findViewById(R.id.title);
        mInitialization = (TextView) findViewById(R.id.txtInitialize);
        mInitializeDesc = (TextView) findViewById(R.id.txtInitializeDesc);
        mTvExtendLicense = (TextView) findViewById(R.id.txtextendlicence);
        mTvSubExtendLIcense = (TextView) findViewById(R.id.txt_sub_extend_licence);
        mSettingTitle = (TextView) findViewById(R.id.txtSettingTitle);
        mSubtitle = (TextView) findViewById(R.id.txtSubtitle);
        mDatabase = (TextView) findViewById(R.id.txtdatabase);
        mUnlock = (TextView) findViewById(R.id.txtUnlock);
        mUnloackContent = (TextView) findViewById(R.id.txtUnloackContent);
        // The match ignores case. INVISIBLE hides the database, unlock and settings controls but
        // keeps their layout space, so the remaining rows do not shift.
        if (bundle.getString("ActivityName").equalsIgnoreCase("LandingPage")) {
            mDatabase.setVisibility(View.INVISIBLE);
            btnClear.setVisibility(View.INVISIBLE);
            btnPull.setVisibility(View.INVISIBLE);
            mUnlockContainer.setVisibility(View.INVISIBLE);
            mSettingContainer.setVisibility(View.INVISIBLE);
        } else {
            mDatabase.setVisibility(View.VISIBLE);
            btnClear.setVisibility(View.VISIBLE);
            btnPull.setVisibility(View.VISIBLE);
            mUnlockContainer.setVisibility(View.VISIBLE);
            mSettingContainer.setVisibility(View.VISIBLE);
        }

        // VideoSDK is attached, and its base URL is set, before any click uses it. The URL comes
        // from the "pref_video_enc_url" preference and falls back to the string resource.
        // getInstance is called here with empty arguments only to reach the instance for
        // SetBaseUrl.
        VideoSDK.attach(this);
        String baseUrl = MTPreferenceUtils.getString("pref_video_enc_url", getResources().getString(R.string.service_url_video_encryption), AdminSettingActivity.this);
        VideoSDK.getInstance(this,"","","","").SetBaseUrl(baseUrl);
        // On API 23 and above, READ_PHONE_STATE is requested with request code 1002 if it is not
        // granted yet. The return is already the last step of the method, so it changes nothing
        // that follows.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                this.requestPermissions(
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        1002);
                return;
            }
        }
    }

    private void setListeners() {
        mBackButton.setOnClickListener(this);
        mInitializeContainer.setOnClickListener(this);
        mExtendLicenseContainer.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        btnPull.setOnClickListener(this);
        mUnlockContainer.setOnClickListener(this);
    }

    /**
     * Each icon view gets a single glyph through Utility.applyRoboTypface. The back button passes
     * -1 where the other icons pass Color.BLACK.
     */
    private void ApplyRoboTypeface() {
        Utility.applyRoboTypface(AdminSettingActivity.this, mBackButton,
                "~", -1, 0, -1.0f);
        Utility.applyRoboTypface(AdminSettingActivity.this, mInitializeIcon,
                "\u00e5", Color.BLACK, 0, -1.0f);
        Utility.applyRoboTypface(AdminSettingActivity.this, mExtendLicenceIcon,
                "\u013b", Color.BLACK, 0, -1.0f);
        Utility.applyRoboTypface(AdminSettingActivity.this, mSettingIcon,
                "\u00e3", Color.BLACK, 0, -1.0f);
        Utility.applyRoboTypface(AdminSettingActivity.this, mUnlockIcon,
                "u", Color.BLACK, 0, -1.0f);

    }

    /**
     * The lint rule is suppressed because the orientation is fixed in code. The branch matches the
     * layout choice in onCreate: sensor portrait for phones or portrait-locked tablets, sensor
     * landscape otherwise.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private void applysettings() {
        if (Utility.IsScreenTypeMobile(AdminSettingActivity.this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            if (Utility.checkIfPortraitLocked(this)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        // setStatusBarColor only takes effect once the translucent status flag is cleared and the
        // window draws system bar backgrounds, so the flag changes must come before the color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(this.getResources().getColor(R.color.content_setting_statusbar));
        }

    }

    /**
     * Views are matched by identity against the fields set in Initialization. Only the views
     * registered in setListeners can reach this method.
     */
    @Override
    public void onClick(View v) {
        if (v == mBackButton) {
            finish();
        } else if (v == mInitializeContainer) {
            try {
                // The content path is the stored storage location, then the product code, then the
                // course name. The registration file is <course>.rp inside that folder. For
                // example, location "/mnt/sd", product "P1" and course "C1" give
                // "/mnt/sd/P1/C1/C1.rp". If that file exists, the product is registered through
                // VideoSDK. If not, the device is initialized instead.
                String contentPath = MTPreferenceUtils.getString("pref_key_sdcard_location", "", AdminSettingActivity.this)
                        + File.separator + Utility.getProductCode(AdminSettingActivity.this) + File.separator + Utility.getCourseName(AdminSettingActivity.this);
                File file = new File(contentPath + File.separator + Utility.getCourseName(AdminSettingActivity.this) + ".rp");
                if (file.exists()) {
                    // A product that is already registered only gets a toast. Otherwise
                    // RegisterProduct is called with 2 and an empty string, and its messages come
                    // back through onSuccess or onError if VideoSDK reports them.
                    if (VideoSDK.getInstance(AdminSettingActivity.this, contentPath, Utility.getProductCode(AdminSettingActivity.this), Utility.getUserProductCode(AdminSettingActivity.this), Utility.getAppPackageName(AdminSettingActivity.this)).IsProductRegistered()) {
                        Utility.showToast(AdminSettingActivity.this, " Product is already registered.", Toast.LENGTH_SHORT, Gravity.CENTER);
                    } else {
                        VideoSDK.getInstance(AdminSettingActivity.this, contentPath, Utility.getProductCode(AdminSettingActivity.this), Utility.getUserProductCode(AdminSettingActivity.this), Utility.getAppPackageName(AdminSettingActivity.this)).RegisterProduct(2, "");
                    }
                } else {
                    // If the launcher package named here is installed, initialization goes through
                    // initializeDeviceWithMDM. Otherwise InitializationTask runs straight away
                    // with whatever token is stored.
                    if (Utility.chkApplicationInstalledOrNot("com.soldevia.scms.mdm.launcher", AdminSettingActivity.this)) {
                        Utility.showToast(AdminSettingActivity.this, "Launcher App Detected !", Toast.LENGTH_SHORT, Gravity.BOTTOM);
                        initializeDeviceWithMDM();
                    } else {
                        new InitializationTask().execute();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Exceptions without a message still produce a readable toast.
                String strMsg = e.getMessage() == null ? "Unknown error" : e.getMessage();
                Utility.showToast(AdminSettingActivity.this, strMsg, Toast.LENGTH_SHORT, Gravity.CENTER);
            }
        } else if (v == mExtendLicenseContainer) {
            // This uses the same .rp check as the initialize branch. If the file is present, the
            // expiry is extended through VideoSDK with the user code. If not, a dialog asks for a
            // token, and extendLicense then runs in the background.
            String contentPath = MTPreferenceUtils.getString("pref_key_sdcard_location", "", AdminSettingActivity.this)
                    + File.separator + Utility.getProductCode(AdminSettingActivity.this) + File.separator + Utility.getCourseName(AdminSettingActivity.this);
            File file = new File(contentPath + File.separator + Utility.getCourseName(AdminSettingActivity.this) + ".rp");
            if (file.exists()) {
                VideoSDK.getInstance(AdminSettingActivity.this, contentPath, Utility.getProductCode(AdminSettingActivity.this), Utility.getUserProductCode(AdminSettingActivity.this), Utility.getAppPackageName(AdminSettingActivity.this))
                        .ExtendExpiry(Utility.getUserCode(AdminSettingActivity.this));
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(AdminSettingActivity.this);
                builder.setMessage("Extend validity token:");
                final EditText input = new EditText(AdminSettingActivity.this);
                builder.setView(input);
                // Copy and paste are turned off on the input, so the token has to be typed.
                Utility.disabledCopyPastEditText(input, AdminSettingActivity.this);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        // The token is trimmed before the empty check. An AlertDialog positive
                        // button closes the dialog in both cases, so after an empty entry the user
                        // has to tap the row again.
                        String value = input.getText().toString().trim();
                        if (value.isEmpty()) {
                            Utility.showToast(AdminSettingActivity.this, "Please enter key.", Toast.LENGTH_LONG, Gravity.CENTER);
                        } else {
                            // A null ErrorInfo means success. Any exception becomes code -1 with
                            // the exception's message, which can be null and then shows up as
                            // "null" in the toast.
                            new AsyncTask<Void, Void, ErrorInfo>() {

                                @Override
                                protected void onPreExecute() {
                                    Utility.showProgressDialog(getResources().getString(R.string.please_wait), AdminSettingActivity.this);
                                }

                                @Override
                                protected ErrorInfo doInBackground(Void... voids) {
                                    AdminActivitiesHelper adminActivitiesHelper = new AdminActivitiesHelper(AdminSettingActivity.this, getResources().getString(R.string.soldevia_tentpasscode));
                                    ErrorInfo errorInfo = null;
                                    try {
                                        // This holds the stored storage location. dbFileLocation
                                        // adds only the product code, one folder above the course
                                        // folder used for the .rp check. For example, "/mnt/sd"
                                        // and "P1" give "/mnt/sd/P1".
                                        String contentToken = MTPreferenceUtils.getString("pref_key_sdcard_location", "", AdminSettingActivity.this);
                                        String dbFileLocation = contentToken + File.separator + Utility.getProductCode(AdminSettingActivity.this);
                                        adminActivitiesHelper.extendLicense(value.toString(), dbFileLocation, true, null);
                                    } catch (com.soldevia.security.exceptions.SecurityException e) {
                                        e.printStackTrace();
                                        errorInfo = new ErrorInfo();
                                        errorInfo.setErrorCode(-1);
                                        errorInfo.setErrorMessage(e.getMessage());
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                        errorInfo = new ErrorInfo();
                                        errorInfo.setErrorCode(-1);
                                        errorInfo.setErrorMessage(e.getMessage());
                                    }
                                    return errorInfo;
                                }

                                @Override
                                protected void onPostExecute(ErrorInfo errorInfo) {
                                    Utility.dismissDialog();
                                    if (errorInfo == null) {
                                        Utility.showOkAlert(new View(AdminSettingActivity.this), AdminSettingActivity.this,
                                                getResources().getString(R.string.admin_extend_licence), getResources().getString(R.string.alert_extend_license_done),
                                                AdminSettingActivity.this);
                                        if (getResources().getBoolean(R.bool.is_debug_enabled)) {
                                            Log.d("SAN", getResources().getString(R.string.alert_migration_done));
                                        }
                                    } else {
                                        Utility.showToast(AdminSettingActivity.this, errorInfo.getErrorCode() + " " +
                                                errorInfo.getErrorMessage(), Toast.LENGTH_SHORT, Gravity.CENTER);
                                    }
                                }
                            }.execute();
                        }
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        // Do nothing.
                    }
                });
                builder.show();
            }
        } else if (v == btnClear) {
            // The product database is deleted from the app's database directory. The per-user,
            // per-product preferences are reset only if that delete returned true.
            File file;
            try {
                String databaseName = Utility.getProductDatabaseName(AdminSettingActivity.this);
                file = this.getDatabasePath(databaseName);
                boolean bFileDeleted = false;
                if (file.exists()) {
                    bFileDeleted = file.delete();
                }
                if (bFileDeleted) {
                    // Keys follow "<userCode>_<productCode>_<suffix>". For example, user "U7" and
                    // product "P1" give "U7_P1_content_structure".
                    MTPreferenceUtils.putString(String.format("%1$s_%2$s_content_structure", Utility.getUserCode(AdminSettingActivity.this),
                            Utility.getProductCode(AdminSettingActivity.this)), "", AdminSettingActivity.this);

                    MTPreferenceUtils.putString(String.format("%1$s_%2$s_lecture_schedule", Utility.getUserCode(AdminSettingActivity.this),
                            Utility.getProductCode(AdminSettingActivity.this)), "", AdminSettingActivity.this);


                    MTPreferenceUtils.putString(String.format("%1$s_%2$s_test", Utility.getUserCode(AdminSettingActivity.this),
                            Utility.getProductCode(AdminSettingActivity.this)), "", AdminSettingActivity.this);

                    MTPreferenceUtils.putString(String.format("%1$s_%2$s_content_structure", Utility.getUserCode(AdminSettingActivity.this),
                            Utility.getProductCode(AdminSettingActivity.this)), "", AdminSettingActivity.this);

                    MTPreferenceUtils.putString(String.format("%1$s_%2$s_test_activation", Utility.getUserCode(AdminSettingActivity.this),
                            Utility.getProductCode(AdminSettingActivity.this)), "", AdminSettingActivity.this);

                    // Setting this flag to false locks content again. onPositiveButtonClick sets
                    // the same key to true.
                    MTPreferenceUtils.putBoolean(String.format("%1$s_%2$s_unlock_content", Utility.getUserCode(AdminSettingActivity.this),
                            Utility.getProductCode(AdminSettingActivity.this)), false, AdminSettingActivity.this);

                    MTPreferenceUtils.putString(String.format("%1$s_%2$s_content_restore", Utility.getUserCode(AdminSettingActivity.this),
                            Utility.getProductCode(AdminSettingActivity.this)), "", AdminSettingActivity.this);

                    MTPreferenceUtils.putString(String.format("%1$s_%2$s_test_eom_restore", Utility.getUserCode(AdminSettingActivity.this),
                            Utility.getProductCode(AdminSettingActivity.this)), "", AdminSettingActivity.this);

                    MTPreferenceUtils.putString(String.format("%1$s_%2$s_test_eol_restore", Utility.getUserCode(AdminSettingActivity.this),
                            Utility.getProductCode(AdminSettingActivity.this)), "", AdminSettingActivity.this);

                    MTPreferenceUtils.putString(String.format("%1$s_%2$s_test_eoc_restore", Utility.getUserCode(AdminSettingActivity.this),
                            Utility.getProductCode(AdminSettingActivity.this)), "", AdminSettingActivity.this);

                    MTPreferenceUtils.putString(String.format("%1$s_%2$s_attendance_restore", Utility.getUserCode(AdminSettingActivity.this),
                            Utility.getProductCode(AdminSettingActivity.this)), "", AdminSettingActivity.this);

                }
                // The copy task runs whether or not the delete happened, and it ends by finishing
                // this activity and relaunching the app.
                new DatabaseCopyTask().execute();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (v == btnPull) {
            // Pulling copies the internal database out to app-specific external storage. On
            // success, the app is relaunched.
            new DatabasePullTask().execute();
        } else if (v == mUnlockContainer) {
            // The activity passes itself as the listener, so a Yes answer arrives in
            // onPositiveButtonClick and a No answer in onNegativeButtonClick.
            Utility.showYesNoAlert(mUnlockContainer, AdminSettingActivity.this,
                    "UnLock Content", "Are you sure want to unlock the content?", AdminSettingActivity.this);
        }
    }

    /**
     * Without the key file, VaultReceiverActivity is started for request 101. The progress dialog
     * shown here stays up until onActivityResult dismisses it. With the key file, the flow goes
     * straight to MigrationTask.
     */
    private void initializeDeviceWithMDM() {
        if (!(isSWKeyFileAvailable())) {
            Log.i("SAN", "Initializing Device");
            Utility.showProgressDialog(getResources().getString(R.string.al_please_wait), AdminSettingActivity.this);
            Intent intent = new Intent(AdminSettingActivity.this, VaultReceiverActivity.class);
            startActivityForResult(intent, 101);
        } else {
            Log.i("SAN", "Device Already Initialized");
            new MigrationTask().execute();
        }
    }

    /**
     * The check works by trying to open the file from app-private storage. Only a
     * FileNotFoundException gives false. A stream that opens is closed at once, and a failure to
     * close is only logged, so the method still returns true.
     */
    private boolean isSWKeyFileAvailable() {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = openFileInput(SOFTWARE_KEY_FILE_NAME);
        } catch (FileNotFoundException fileNotFoundException) {
            return false;
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    android.util.Log.e("SAN", e.getMessage(), e);
                }
            }
        }
        return true;
    }

    /**
     * The dialog can only be closed through its buttons. Cancel dismisses it and runs nothing. Ok
     * with an empty trimmed token shows a toast and keeps the dialog open. Ok with a non-empty
     * token saves it as the initialization token, then reruns InitializationTask when the flag is
     * true, or MigrationTask when it is false.
     */
    private void showContentTokenEntryScreen(final boolean isInitialisationProcess) {

        final Dialog dialog = new Dialog(AdminSettingActivity.this, R.style.CustomDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_content_token);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // Adjust-resize keeps the token field visible above the soft keyboard.
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);// android:windowSoftInputMode="adjustResize"
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(android.R.color.transparent)));


        Button btnCancel = dialog
                .findViewById(R.id.btnCancel);
        Button btnOk = dialog.findViewById(R.id.btnOk);
        final EditText edtContentToken = dialog.findViewById(R.id.edtcontenttoken);
        Utility.disabledCopyPastEditText(edtContentToken, this);
        Utility.applyOpenSansTypface(AdminSettingActivity.this, btnCancel, getString(R.string.opensans_bold_3));
        Utility.applyOpenSansTypface(AdminSettingActivity.this, btnOk, getString(R.string.opensans_bold_3));
        dialog.show();
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = edtContentToken.getText().toString().trim();
                if (token.isEmpty()) {
                    Utility.showToast(
                            AdminSettingActivity.this,
                            getResources().getString(
                                    R.string.alert_content_token_empty),
                            Toast.LENGTH_SHORT, Gravity.CENTER);
                } else {
                    dialog.dismiss();
                    MTPreferenceUtils.putString("pref_key_initialisation_token", token, AdminSettingActivity.this);
                    if (isInitialisationProcess) {
                        new InitializationTask().execute();
                    } else {
                        new MigrationTask().execute();
                    }
                }
            }
        });
    }

    /**
     * Reads the stored token and passes it to initializeDevice. Success chains into MigrationTask.
     * Code 304 reopens token entry for initialization. Any other error clears the stored token and
     * shows the message.
     */
    public class InitializationTask extends AsyncTask<Void, Void, ErrorInfo> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utility.showProgressDialog(getResources().getString(R.string.al_please_wait), AdminSettingActivity.this);
        }

        @Override
        protected ErrorInfo doInBackground(Void... voids) {
            AdminActivitiesHelper adminActivitiesHelper = new AdminActivitiesHelper(AdminSettingActivity.this,
                    getResources().getString(R.string.soldevia_tentpasscode));
            ErrorInfo errorInfo = null;
            try {

                String initToken = MTPreferenceUtils.getString("pref_key_initialisation_token", "", AdminSettingActivity.this);
                adminActivitiesHelper.initializeDevice(initToken);
            } catch (com.soldevia.security.exceptions.SecurityException e) {
                e.printStackTrace();
                errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMessage(e.getMessage());
            } catch (com.soldevia.security.init.exceptions.SecurityException e) {
                e.printStackTrace();
                errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(e.getErrorCode());
                errorInfo.setErrorMessage(e.getMessage());
            } catch (Throwable e) {
                e.printStackTrace();
                errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMessage(e.getMessage());
            }
            return errorInfo;
        }

        @Override
        protected void onPostExecute(ErrorInfo errorInfo) {
            super.onPostExecute(errorInfo);
            Utility.dismissDialog();
            if (errorInfo == null) {
                // The dialog is dismissed first, and MigrationTask then shows its own progress
                // dialog in its onPreExecute.
                new MigrationTask().execute();
            } else {
                if (errorInfo.getErrorCode() == INIT_TOKEN_NULL_ERROR) {
                    if (getResources().getBoolean(R.bool.is_debug_enabled)) {
                        Log.d("SAN", errorInfo.getErrorCode() + " " + errorInfo.getErrorMessage());
                    }
                    showContentTokenEntryScreen(true);
                } else {
                    // Clearing the token means the next run starts from an empty value and does
                    // not resend the token that just failed.
                    MTPreferenceUtils.putString("pref_key_initialisation_token", "", AdminSettingActivity.this);
                    if (getResources().getBoolean(R.bool.is_debug_enabled)) {
                        Log.d("SAN", errorInfo.getErrorMessage());
                    }


                    Utility.showToast(AdminSettingActivity.this, errorInfo.getErrorMessage(), Toast.LENGTH_SHORT, Gravity.CENTER);
                }
            }
        }
    }

    /**
     * Migrates content from the storage location plus product code, using the stored token as the
     * enroll token. A false result from migrateContent becomes code -1 with "Migration Failed",
     * and exceptions keep their own code and message.
     */
    private class MigrationTask extends AsyncTask<Void, Void, ErrorInfo> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utility.showProgressDialog(getResources().getString(R.string.al_please_wait), AdminSettingActivity.this);
        }

        @Override
        protected ErrorInfo doInBackground(Void... voids) {
            AdminActivitiesHelper adminActivitiesHelper = new AdminActivitiesHelper(AdminSettingActivity.this,
                    getResources().getString(R.string.soldevia_tentpasscode));
            ErrorInfo errorInfo = null;
            try {
                String contentToken = MTPreferenceUtils.getString("pref_key_sdcard_location", "", AdminSettingActivity.this);
                String dbFileLocation = contentToken + File.separator + Utility.getProductCode(AdminSettingActivity.this);
                // The same preference that InitializationTask reads as the initialization token is
                // passed here as the enroll token.
                String enrollToken = MTPreferenceUtils.getString("pref_key_initialisation_token", "", AdminSettingActivity.this);
                boolean isSuccess = adminActivitiesHelper.migrateContent(dbFileLocation, null, enrollToken, true);
                if (!isSuccess) {
                    errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(-1);
                    errorInfo.setErrorMessage("Migration Failed");
                }
            } catch (com.soldevia.security.exceptions.SecurityException e) {
                errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(e.getErrorCode());
                errorInfo.setErrorMessage(e.getMessage());
            } catch (Throwable e) {
                errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMessage(e.getMessage());
            }
            return errorInfo;
        }

        @Override
        protected void onPostExecute(ErrorInfo errorInfo) {
            super.onPostExecute(errorInfo);
            Utility.dismissDialog();
            if (errorInfo == null) {
                // After a successful migration the token is cleared, so later runs have to supply
                // a new one.
                MTPreferenceUtils.putString("pref_key_initialisation_token", "", AdminSettingActivity.this);
                Utility.showOkAlert(new View(AdminSettingActivity.this), AdminSettingActivity.this,
                        getResources().getString(R.string.admin_Migrate), getResources().getString(R.string.alert_migration_done),
                        AdminSettingActivity.this);
                if (getResources().getBoolean(R.bool.is_debug_enabled)) {
                    Log.d("SAN", getResources().getString(R.string.alert_migration_done));
                }
            } else {
                // 307: a content token has to be entered before migrating
                if (errorInfo.getErrorCode() == 307) {
                    if (getResources().getBoolean(R.bool.is_debug_enabled)) {
                        Log.d("SAN", errorInfo.getErrorCode() + " " + errorInfo.getErrorMessage());
                    }
                    showContentTokenEntryScreen(false);
                } else {
                    Utility.showToast(AdminSettingActivity.this, errorInfo.getErrorCode() + " " + errorInfo.getErrorMessage(), Toast.LENGTH_SHORT, Gravity.CENTER);
                    // An invalid token is recognized either by its code or by an exact match on
                    // the full message text. For example, code 305 or the complete "Initialize
                    // token is invalid" message both clear the stored token. The toast has already
                    // been shown by this point.
                    if (errorInfo.getErrorCode() == INITIALIZE_TOKEN_INVALID || "com.soldevia.security.exceptions.SecurityException: Initialize token is invalid".equals(errorInfo.getErrorMessage())) {
                        if (getResources().getBoolean(R.bool.is_debug_enabled)) {
                            Log.d("SAN", errorInfo.getErrorCode() + " " + errorInfo.getErrorMessage());
                        }
                        MTPreferenceUtils.putString("pref_key_initialisation_token", "", AdminSettingActivity.this);
                    } else if (errorInfo.getErrorCode() == ENROLL_TOKEN_INVALID || "com.soldevia.security.exceptions.SecurityException: Enroll token is invalid".equals(errorInfo.getErrorMessage())) {
                        if (getResources().getBoolean(R.bool.is_debug_enabled)) {
                            Log.d("SAN", errorInfo.getErrorCode() + " " + errorInfo.getErrorMessage());
                        }
                        MTPreferenceUtils.putString("pref_key_initialisation_token", "", AdminSettingActivity.this);
                    }
                }
            }
        }
    }

    @Override
    public void onNegativeButtonClick(Object object) {

    }

    /**
     * The only yes/no alert this activity opens is the unlock confirmation, so Yes sets the unlock
     * flag for the current user and product and confirms it with a toast.
     */
    @Override
    public void onPositiveButtonClick(Object object) {
        MTPreferenceUtils.putBoolean(String.format("%1$s_%2$s_unlock_content", Utility.getUserCode(AdminSettingActivity.this),
                Utility.getProductCode(AdminSettingActivity.this)), true, AdminSettingActivity.this);
        Utility.showToast(AdminSettingActivity.this, getResources().getString(R.string.al_content_unlock_msg), Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    @Override
    public void onOKButtonClick(Object object) {

    }

    /**
     * VideoSDK callbacks are shown as centered short toasts, whether the message reports success
     * or failure.
     */
    @Override
    public void onError(String message) {
        Utility.showToast(this, message, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    @Override
    public void onSuccess(String message) {
        Utility.showToast(this, message, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    @Override
    public void playVideoFile(String s) {

    }

    /**
     * Request 101 is the launch of VaultReceiverActivity from initializeDeviceWithMDM. The
     * progress dialog shown there stays up until this callback dismisses it. A canceled result
     * without extras only closes the dialog. One with extras is expected to carry an Integer
     * "errorCode" extra and a String "errorMessage" extra. Without them, the unboxing here throws.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                Utility.dismissDialog();
                new MigrationTask().execute();
            } else if (resultCode == RESULT_CANCELED) {
                Utility.dismissDialog();
                if (data == null || data.getExtras() == null) {
                    return;
                }
                Bundle bundle = data.getExtras();
                Utility.showToast(AdminSettingActivity.this,
                        "Initialization failed. Error Code : "
                                + ((Integer) bundle.get("errorCode")).intValue()
                                + " Error Message : "
                                + (String) bundle.get("errorMessage"), Toast.LENGTH_SHORT, Gravity.CENTER);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The shared progress dialog is dismissed before the activity is torn down, so a task
        // still running does not leave its dialog attached to a window that is going away.
        Utility.dismissDialog();
        super.onDestroy();
    }

    /**
     * Calls decryptDB with the database file name, the course folder on storage, the app's
     * database directory and the database password resource. It returns the path of the database
     * file inside the course folder, and onPostExecute then reads that file's modification time.
     */
    public class DatabaseCopyTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utility.showProgressDialog(getResources().getString(R.string.al_please_wait), AdminSettingActivity.this);
        }

        @Override
        protected String doInBackground(Void... voids) {
            DataBaseCopy dataBaseCopy;
            String filePath = "";
            File file;
            String databaseName = Utility.getProductDatabaseName(AdminSettingActivity.this);
            file = getDatabasePath(databaseName);
            dataBaseCopy = new DataBaseCopy(AdminSettingActivity.this);
            String DatabaseSDCardLocation = MTPreferenceUtils.getString("pref_key_sdcard_location", "", AdminSettingActivity.this)
                    + File.separator + Utility.getProductCode(AdminSettingActivity.this) + File.separator + Utility.getCourseName(AdminSettingActivity.this) + File.separator;
            if (!DatabaseSDCardLocation.equalsIgnoreCase("")) {
                filePath = file.getAbsolutePath();
                // Keeps the directory part, including the trailing slash. For example,
                // ".../databases/x.db" becomes ".../databases/".
                filePath = filePath.substring(0, filePath.lastIndexOf("/") + 1);
                dataBaseCopy.decryptDB(file.getName(), DatabaseSDCardLocation, filePath, getResources().getString(R.string.database_password));

            }
            return DatabaseSDCardLocation + file.getName();
        }

        @Override
        protected void onPostExecute(String filePath) {
            super.onPostExecute(filePath);
            Utility.dismissDialog();
            // The activity finishes before the preferences are written. The content_structure and
            // test keys are then set to the source file's modification time as "yyyy-MM-dd
            // HH:mm:ss", and the app is relaunched.
            finish();
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                // A missing file gives 0L from lastModified, which formats as the epoch instant in
                // the device's time zone.
                String lastModified = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(file.lastModified());
                if (lastModified != null && !lastModified.isEmpty()) {
                    MTPreferenceUtils.putString(String.format("%1$s_%2$s_content_structure", Utility.getUserCode(AdminSettingActivity.this),
                            Utility.getProductCode(AdminSettingActivity.this)), lastModified, AdminSettingActivity.this);

                    MTPreferenceUtils.putString(String.format("%1$s_%2$s_test", Utility.getUserCode(AdminSettingActivity.this),
                            Utility.getProductCode(AdminSettingActivity.this)), lastModified, AdminSettingActivity.this);
                }
                Utility.showToast(AdminSettingActivity.this, "User Product data cleared Successfully !", Toast.LENGTH_SHORT, Gravity.CENTER);
                exitApp();
            }


        }

    }

    /**
     * Copies the internal product database to an "internalDB" folder under the app's external
     * files directory. The result is false when the database does not exist, when the copy helper
     * reports failure, or when an exception is thrown. On false, only the dialog is dismissed.
     */
    private class DatabasePullTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utility.showProgressDialog(getResources().getString(R.string.al_please_wait), AdminSettingActivity.this);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            boolean isSuccess = false;
            String internalDbPath = Utility.getProductDatabaseName(AdminSettingActivity.this);
            File internalDbFile = AdminSettingActivity.this.getApplicationContext().getDatabasePath(internalDbPath);
            if (internalDbFile.exists()) {
                try {
                    File destFolder = new File(getExternalFilesDir(null), "internalDB");
                    if (!destFolder.exists()) {
                        // mkdir creates a single folder level, which works because
                        // getExternalFilesDir has already provided the parent.
                        destFolder.mkdir();
                    }
                    String destDbPath = destFolder.getAbsolutePath() + File.separator + internalDbPath;
                    isSuccess = Utility.copyFileFromSourceToDestn(internalDbFile.getAbsolutePath(), destDbPath, false);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return isSuccess;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);
            Utility.dismissDialog();
            if (isSuccess) {
                Utility.showToast(AdminSettingActivity.this, getResources().getString(R.string.al_db_pull_success), Toast.LENGTH_SHORT, Gravity.CENTER);
                exitApp();
            }


        }
    }

    /**
     * Starts the app's launch activity in a new task with the old task cleared, which removes this
     * activity. The "isExit" extra is set to true for that launch activity to read.
     */
    private void exitApp(){
        Intent mtStartActivity = getPackageManager().getLaunchIntentForPackage(getPackageName());
        mtStartActivity.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        mtStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mtStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mtStartActivity.putExtra("isExit",true);
        startActivity(mtStartActivity);
    }


}
