/*
 * Activity that shows a web link in a WebView, on a dimmed window with a Done button bar above the
 * page. onCreate reads the extras "path", "streamType" and "isOriantationLocked", loads the path
 * unless the stream type is "Client Secured" (then only the progress bar is shown), and lays out
 * the page below the bar. Done, back, and a configuration change while orientation is locked each
 * clear GlobalDataManager's popup-visible flag before the activity closes.
 */
package bookreader.views.link;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bookreader.notifier.GlobalDataManager;

import com.quanenia.mtbookshelf.R;

@SuppressLint("SetJavaScriptEnabled")
public class LinkWebViewPlayer extends Activity implements View.OnClickListener {
    WebView mWebView;
    RelativeLayout mTopButtonContainer, mWebViewContainer;
    Button mDoneBtn;
    String mIsSecureUrlType;
    ProgressBar mProgressBar;
    /**
     * When true, any configuration change reaching onConfigurationChanged closes the activity
     * instead of laying the page out again.
     */
    boolean mIsOriantationLocked = false;

    private TextView mTvMessage;

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mreceivedBundle = this.getIntent().getExtras();
        setContentView(R.layout.webviewplayer);
        // With FLAG_DIM_BEHIND, a dimAmount of 0.75 dims whatever lies behind this window to a
        // quarter of its brightness.
        getWindow().getAttributes().dimAmount = 0.75f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Must run before the settings below, because it looks up mWebView.
        initialization();
        setListner();


        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);

        mWebView.setFocusable(true);
        mWebView.setFocusableInTouchMode(true);
        // Pages loaded from file URLs may not read other file URLs or other origins, while
        // setAllowFileAccess below still lets the WebView open file URLs itself.
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        mWebView.getSettings().setAllowContentAccess(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().getJavaScriptCanOpenWindowsAutomatically();
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // LOAD_NO_CACHE makes each load fetch from the network rather than reuse cached responses.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setLoadsImagesAutomatically(true);

        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true);

        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setScrollbarFadingEnabled(false);


        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());


        // Without extras, nothing loads and the layout keeps its XML defaults.
        if (mreceivedBundle != null) {
            // getBoolean returns false when the key is missing, so orientation counts as unlocked
            // by default.
            mIsOriantationLocked = mreceivedBundle.getBoolean("isOriantationLocked");
            String path = mreceivedBundle.getString("path");
            mIsSecureUrlType = mreceivedBundle.getString("streamType");
            playContent(path);
            resizeWebView();

        }
    }

    private void initialization() {
        mWebView = (WebView) findViewById(R.id.linkwebviewID);
        mTopButtonContainer = (RelativeLayout) findViewById(R.id.buttonContainerID);
        mDoneBtn = (Button) findViewById(R.id.webviewdonebtnID);
        mWebViewContainer = (RelativeLayout) findViewById(R.id.webViewContainerID);
        mProgressBar = (ProgressBar) findViewById(R.id.webVIewProgressBar);
        mTvMessage = (TextView) findViewById(R.id.tv_webview_message);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebView.removeAllViews();
        // Passing true also deletes the cache's disk files, not only the in-memory cache.
        mWebView.clearCache(true);
        mWebView = null;
    }

    /**
     * toString returns the display text that playContent compares with the "streamType" extra,
     * ignoring case, so "client secured" also matches.
     */
    public enum SecureUrlType {
        SECURE_URL_TYPE_NONE("none"),
        SECURE_URL_TYPE_CLIENT_SECURE("Client Secured");

        private String text;

        SecureUrlType(String value) {
            this.text = value;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    private void setListner() {
        mDoneBtn.setOnClickListener(this);
    }

    private void playContent(String path) {
        // A null or unmatched stream type loads the path directly; a "Client Secured" stream type
        // only shows the progress bar and loads nothing here.
        if (mIsSecureUrlType != null &&
                mIsSecureUrlType.equalsIgnoreCase(SecureUrlType.SECURE_URL_TYPE_CLIENT_SECURE.toString())) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            Log.d("TEST", "Path: " + path);
            mWebView.loadUrl(path);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mIsOriantationLocked) {
            GlobalDataManager.getInstance().setAnyPopupVisible(false);
            finish();
        } else {
            resizeWebView();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.webviewdonebtnID) {
            GlobalDataManager.getInstance().setAnyPopupVisible(false);
            finish();
        }
    }


    /**
     * Sizes the container to fill the parent below the button bar, with zero margins and padding
     * and a transparent background.
     */
    public void resizeWebView() {
        RelativeLayout.LayoutParams lprm = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mTopButtonContainer.setVisibility(View.VISIBLE);
        lprm.setMargins(0, 0, 0, 0);
        lprm.addRule(RelativeLayout.BELOW, R.id.buttonContainerID);
        mWebViewContainer.setPadding(0, 0, 0, 0);
        mWebViewContainer.setLayoutParams(lprm);
        mWebViewContainer.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onBackPressed() {
        GlobalDataManager.getInstance().setAnyPopupVisible(false);
        super.onBackPressed();
    }

    /**
     * Replaces the progress bar with the loading-error text, shown in black.
     */
    private void setErrorLayout() {
        mProgressBar.setVisibility(View.GONE);
        mTvMessage.setVisibility(View.VISIBLE);
        mTvMessage.setTextColor(Color.BLACK);
        mTvMessage.setText(getResources().getString(R.string.alert_webView_loading_error));

    }


}
