/*
 * Shows the page named by the "web_url" argument in a WebView made in code, with a mobile view
 * flag added to its query string and JavaScript on. The host activity's loading indicator stays on
 * until a page finishes.
 */
package com.meldedex.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meldedex.activities.BaseActivity;

/**
 * The view content fragment displays any page in a webview.
 */
public class ViewWebContentFragment extends BaseFragment {

    public ViewWebContentFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final String url = getArguments().getString("web_url");
        // Adds to an existing query string or starts one, e.g. "a?x=1" becomes
        // "a?x=1&view_source=mobile" and "a" becomes "a?view_source=mobile".
        String urlQuery = url.contains("?") ? "&" : "?";
        String viewSource = "view_source=mobile";
        String finalURL = url + urlQuery + viewSource;
        WebView browser = new WebView(getActivity());
        browser.getSettings().setJavaScriptEnabled(true);
        // The host activity must be a BaseActivity, or the cast fails.
        final BaseActivity baseActivity = (BaseActivity) getActivity();
        baseActivity.showLoading(true);
        browser.setWebViewClient(new WebViewClient() {
            // Links the user follows load inside this same WebView.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                // Runs after each finished page, so the indicator is hidden again after every
                // navigation.
                baseActivity.showLoading(false);
            }
        });
        browser.loadUrl(finalURL);
        return browser;
    }

}
