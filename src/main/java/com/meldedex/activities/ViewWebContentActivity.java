/*
 * Opens the URL passed in the web_url extra inside a WebView. A view_source=mobile query parameter
 * is added before any fragment. Cookies and cache are cleared first, and a loading indicator stays
 * up until a page finishes.
 */
package com.meldedex.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meldedex.cbt.R;
import com.meldedex.helpers.AppUtils;

public class ViewWebContentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_web_content);

        WebView webview = (WebView) findViewById(R.id.webview);

        // The web_url extra is required; a missing value makes the split below throw.
        String url = getIntent().getStringExtra("web_url");

        // Example: "page?x=1#top" gives "page?x=1&view_source=mobile#top", and "page" gives
        // "page?view_source=mobile".
        String[] urlParts = url.split("#");
        String mainPart = urlParts[0];
        String fragment = urlParts.length > 1 ? urlParts[1] : "";

        String fullPath = mainPart + (mainPart.contains("?")? "&" : "?") + "view_source=mobile";
        if(!TextUtils.isEmpty(fragment)){
            fullPath += ("#"+fragment);
        }

        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webview.setWebViewClient(new WebViewClient());

        showLoading(true);

        webview.setWebViewClient(new WebViewClient() {
            // Followed links load inside this WebView rather than being handed to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                // Hides the loading indicator after each finished page load.
                showLoading(false);
            }
        });

        // Cookies and cache are cleared before loading, so the page starts without stored session
        // data.
        AppUtils.clearCookies();
        webview.clearCache(true);
        webview.loadUrl(fullPath);
    }
}
