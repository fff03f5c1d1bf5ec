/*
 * Shows a web page in a WebView built in code, taking the address from the "web_url" argument and
 * adding a view_source=mobile parameter. The host BaseActivity's loading indicator is switched on
 * before the load and off in onPageFinished. Cookies and the WebView cache are cleared before
 * loadUrl.
 */
package com.meldedex.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meldedex.activities.BaseActivity;
import com.meldedex.helpers.AppUtils;

public class WebFragment extends BaseFragment {


    public WebFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The "web_url" argument must be set. Without it url is null and the contains check below
        // throws.
        String url = getArguments().getString("web_url");
        // Picks the separator so the new parameter joins any existing query. For example, "a/b"
        // becomes "a/b?view_source=mobile" and "a/b?x=1" becomes "a/b?x=1&view_source=mobile".
        url += (url.contains("?") ? "&" : "?");
        url += "view_source=mobile";


        WebView webview = new WebView(getActivity());

        webview.getSettings().setJavaScriptEnabled(true);

        // The host must be a BaseActivity, or this cast throws.
        final BaseActivity activity = (BaseActivity) getActivity();
        activity.showLoading(true);

        webview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(final WebView webView, String url){
                // Loading each followed link in this same WebView and returning true keeps
                // navigation inside the fragment.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                activity.showLoading(false);
            }
        });
        AppUtils.clearCookies();
        webview.clearCache(true);
        webview.loadUrl(url);

        return webview;
    }

}
