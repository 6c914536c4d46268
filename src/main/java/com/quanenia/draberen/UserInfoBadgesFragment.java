/*
 * Shows a reward-point web page inside a WebView that is set up each time the fragment's view is
 * created. initialization enables JavaScript, DOM storage, database and app cache, and turns file
 * access off. It then loads a page addressed by the user and product codes, keeping navigation
 * inside the view.
 */
package com.quanenia.draberen;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import lorritra.lorritra.Utility;

public class UserInfoBadgesFragment extends Fragment {
    View mView = null;

    WebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_user_badges, container, false);
        initialization(mView);
        return mView;
    }

    private void initialization(View view) {
        WebView webView = view.findViewById(R.id.webview);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);


        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(false);


        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.getJavaScriptCanOpenWindowsAutomatically();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webSettings.setLoadsImagesAutomatically(true);

        // Enable HTML5 Local Storage API
        webSettings.setDomStorageEnabled(true);

        //Enable HTML5 database access
        webSettings.setDatabaseEnabled(true);

        //Enable Application cache
        webSettings.setAppCacheEnabled(true);

        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);
        webSettings.setDefaultTextEncodingName("utf-8");

        // A plain WebViewClient makes link navigation load inside this WebView instead of being
        // handed to a browser app.
        webView.setWebViewClient(new WebViewClient());
        // The address carries the user code and product code from Utility as query parameters,
        // plus a fixed type parameter.
        String url = "http://assessment-portal.example/Student/RewardPoint?uc=" + Utility.getUserCode(getActivity()) + "&pd=" + Utility.getProductCode(getActivity()) + "&type=m";

        Log.d("san", "Loading reward point page");

        // Any exception from loadUrl is only logged, leaving the WebView empty.
        try {
            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


}
