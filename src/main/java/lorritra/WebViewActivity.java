/*
 * Shows one web page whose address, header title, loader, status bar style and back behaviour come
 * from the starting intent's extras. The page can call back into the app through an object it sees
 * as the global "Android". onCreate reads the extras, then initialisation wires the views,
 * configures the WebView, records the start address and loads it, and applysettings then fixes
 * orientation and status bar colour. Each navigation updates mPageUrl, and most bridge methods act
 * only while that page shares the start address's scheme, host and port. Bridge calls arrive on a
 * WebView background thread, so UI work from them is posted to the UI thread.
 */
package lorritra;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanenia.mtservicelib.R;

import java.util.HashMap;

import lorritra.lorritra.Utility;

public class WebViewActivity extends AppCompatActivity {

    WebView mWebView;
    LinearLayout mBackContainer;
    TextView mTvBackButton,mTitle;
    String mStatusBarType,mStrTitle;
    /**
     * mIsBackEnabled gates the hardware back key, and mIsShowHome is handed back to the caller in
     * the result set by onBackClick.
     */
    boolean mIsBackEnabled,mIsLoaderShow,mIsShowHome = false;
    // The address the activity was started with and the page shown now: the bridge acts only
    // while the page shown is on the origin of the first.
    String mStartUrl;
    /**
     * Volatile because onPageStarted writes it on the UI thread while the bridge methods read it
     * on the WebView's JavaScript thread.
     */
    volatile String mPageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Stays empty when there are no extras, so initialisation shows the no-URL toast instead
        // of loading.
        String mLink="";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            // getString gives null for a missing key, and TextUtils.isEmpty treats that null like
            // an empty string further on.
            mLink = bundle.getString("url");
            mIsBackEnabled = bundle.getBoolean("isbackEnabled");
            mStatusBarType = bundle.getString("statusbartype");
            mIsShowHome = bundle.getBoolean("showHome");
            mIsLoaderShow = bundle.getBoolean("showLoader");
            mStrTitle = bundle.getString("showHeader");
        }
        // initialisation must run before applysettings because applysettings reads the progress
        // bar state and mStatusBarType already set.
        initialisation(mLink);
        applysettings();

    }

    private void initialisation(String mLink)
    {
        mWebView = (WebView) findViewById(R.id.mainwebview);
        mBackContainer = (LinearLayout) findViewById(R.id.lnrWebBack);
        mTvBackButton = (TextView) findViewById(R.id.webBackbutton);
        Utility.applyRoboTypface(this, mTvBackButton, "~", -1, 0, -1);
        mTitle = (TextView) findViewById(R.id.webTitle);
        Utility.applyOpenSansTypface(this,mTitle,getResources().getString(R.string.opensans_regular_2));
        // The header bar appears only for a non-empty showHeader extra; tapping it finishes
        // without setting a result.
        if(TextUtils.isEmpty(mStrTitle))
        {
            mBackContainer.setVisibility(View.GONE);
        }
        else
        {
            mBackContainer.setVisibility(View.VISIBLE);
            mTitle.setText(mStrTitle);
        }
        mBackContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mProgressBar = (ProgressBar) findViewById(R.id.contentProgressbar);
        // Same phone or portrait-locked test that applysettings uses to choose portrait
        // orientation.
        if (Utility.IsScreenTypeMobile(this) || Utility.checkIfPortraitLocked(this))
        {
            // The getDrawable overload taking a theme exists only from API 21, hence the split.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                mProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.preloader_bg_mobile, null));
                mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.preloader_bg_mobile, null));
            }
            else
            {
                mProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.preloader_bg_mobile));
                mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.preloader_bg_mobile));
            }
        }
        if(mIsLoaderShow)
        {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        else
        {
            mProgressBar.setVisibility(View.GONE);
        }
        // Settings and the bridge must be in place before loadUrl so the first page can already
        // call "Android".
        setProperties();
        // Both start equal so the bridge works on the first page even before any onPageStarted
        // callback.
        mStartUrl = mPageUrl = mLink;
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Runs for every navigation, including redirects and followed links, so leaving
                // the start host for another host makes isOnStartOrigin false from then on.
                mPageUrl = url;
            }
        });
        if (TextUtils.isEmpty(mLink))
        {
            Utility.showToast(this, getResources().getString(R.string.al_no_url_found), 0, Gravity.CENTER);
        }
        else
        {
            try
            {
                mWebView.loadUrl(mLink);
            } catch (Exception e)
            {
                // A failed load is only logged; the activity stays open with an empty view.
                e.printStackTrace();
            }
        }

    }

    private void applysettings() {
        // Phones and portrait-locked devices get sensor portrait; everything else gets sensor
        // landscape.
        if(Utility.IsScreenTypeMobile(this))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        else if(Utility.checkIfPortraitLocked(this))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        else
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        Window window=getWindow();
        if(Build.VERSION.SDK_INT >= 21)
        {
            // With no type the bar is black; the flag changes let setStatusBarColor take effect.
            // Types "D", "SG" and "ST" match case-insensitively, and any other value leaves the
            // bar as it was.
            if(TextUtils.isEmpty(mStatusBarType))
            {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.BLACK);
            }
            else
            {
                if(mStatusBarType.equalsIgnoreCase("D"))
                {
                    window.setStatusBarColor(getResources().getColor(R.color.test_list_status_bar));
                }
                else if(mStatusBarType.equalsIgnoreCase("SG"))
                {
                    window.setStatusBarColor(getResources().getColor(R.color.study_group_statusbar));
                }
                else if(mStatusBarType.equalsIgnoreCase("ST"))
                {
                    window.setStatusBarColor(getResources().getColor(R.color.store_statusbar));
                }
            }
        }
    }

    @SuppressLint("JavascriptInterface")
    private void setProperties() {
        WebSettings webSettings = mWebView.getSettings();

        // Needed for the page to run its scripts and reach the object registered under "Android".
        webSettings.setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(new IUserInterface(this), "Android");

        webSettings.setLoadWithOverviewMode(true);
        mWebView.setFocusable(true);
        mWebView.setFocusableInTouchMode(true);

        // Disallow cross domain file access (that is, file access from a page loaded through the file scheme)
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        // Enable ContentProvider access
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true); // Load files from the local filesystem
        webSettings.setPluginState(WebSettings.PluginState.ON); // Enable plugins
        webSettings.getJavaScriptCanOpenWindowsAutomatically();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setScrollbarFadingEnabled(false);
        webSettings.setDefaultTextEncodingName("utf-8");
    }

    /**
     * Cleared after the first dismissal, so later calls to dismissDialog do nothing.
     */
    private ProgressBar mProgressBar;
    /**
     * Hides the loader if visible and drops the reference; it touches a view, so it must run on
     * the UI thread.
     */
    public void dismissDialog() {
        if (mProgressBar != null && mProgressBar.isShown()) {
            mProgressBar.setVisibility(View.GONE);
        }
        mProgressBar = null;
    }

    @Override
    protected void onDestroy() {
        dismissDialog();
        super.onDestroy();
    }

    /**
     * Each method marked JavascriptInterface is callable from page script, such as
     * Android.onBackClick().
     */
    public class IUserInterface{

        Context mContext;
        /** Instantiate the interface and set the context */
        IUserInterface(Context c) {
            mContext = c;
        }

        /** Whether the page shown is on the scheme, host and port the activity was started with. */
        private boolean isOnStartOrigin() {
            // String.valueOf turns a null address into "null", which parses to a Uri with no host,
            // so a missing start address makes the check fail rather than throw.
            Uri start = Uri.parse(String.valueOf(mStartUrl)), page = Uri.parse(String.valueOf(mPageUrl));
            // getPort is -1 when no port is written, so an address naming port 443 and one naming
            // none count as different origins.
            return start.getHost() != null && TextUtils.equals(start.getScheme(), page.getScheme())
                    && TextUtils.equals(start.getHost(), page.getHost()) && start.getPort() == page.getPort();
        }

        @JavascriptInterface
        public void onBackClick()
        {
            // Returns RESULT_OK with isFromNotification set from the showHome extra, then closes
            // the activity.
            if (!isOnStartOrigin()) return;
            Intent returnIntent = new Intent();
            returnIntent.putExtra("isFromNotification", mIsShowHome);
            setResult(RESULT_OK,returnIntent);
            finish();
        }

        @JavascriptInterface
        public void onPageLoadComplete()
        {
            // Runs whatever page is shown, without the origin check, and posts to the UI thread
            // because the call arrives on the bridge thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    dismissDialog();
                }
            });
        }

        @JavascriptInterface
        public void openExternalLink(String strLink) {
            if (!isOnStartOrigin()) return;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The link is parsed as given; if no installed app handles it, startActivity throws
            // ActivityNotFoundException on the bridge thread.
            intent.setData(Uri.parse(strLink));
            mContext.startActivity(intent);
        }

        @JavascriptInterface
        public void sendCleverTapEvent(String strScreenVisited, String strProductCateory, String strProductPackage, String strTransationStatus, String strProductFlavour, boolean isAddedToCart, String strNoOfMonths, boolean IsInAppForClick, boolean isProductDetailChecked, String strUserAction)
        {
            if (!isOnStartOrigin()) return;
            // Payment method and sale type are always recorded as "card" and the activation code
            // as empty; strUserAction is passed to Utility alongside the map rather than stored in
            // it.
            HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
            prodViewedAction.put("Screen_visited", strScreenVisited);
            prodViewedAction.put("Product_Category", strProductCateory);
            prodViewedAction.put("Product_Package", strProductPackage);
            prodViewedAction.put("Payment_Method", "card");
            prodViewedAction.put("COD_Activation_Code","");
            prodViewedAction.put("Transaction_status", strTransationStatus);
            prodViewedAction.put("Product_flavour", strProductFlavour);
            prodViewedAction.put("Product_Added_to_cart", isAddedToCart);
            prodViewedAction.put("No_of_months", strNoOfMonths);
            prodViewedAction.put("Sale_Type", "card");
            prodViewedAction.put("In_App_call", IsInAppForClick);
            prodViewedAction.put("Cheked_product_more_details", isProductDetailChecked);

            Utility.sendCleverTapEvents(WebViewActivity.this, prodViewedAction, strUserAction);
        }
    }

    @Override
    public void onBackPressed() {
        // Without a true isbackEnabled extra the back key is ignored, and the page must close the
        // activity itself through onBackClick.
        if(mIsBackEnabled)
        {
            super.onBackPressed();
        }
    }
}
