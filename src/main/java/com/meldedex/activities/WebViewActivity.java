package com.meldedex.activities;

import android.os.Bundle;
import android.webkit.WebView;

import com.meldedex.cbt.R;

public class WebViewActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_view);

        WebView webView = (WebView) findViewById(R.id.contentWebView);

        webView.getSettings().setJavaScriptEnabled(true);
        // With a base URL the page is read as it is, so "%" and "#" in the content stay text.
        webView.loadDataWithBaseURL(null, String.format(
                "<h1>%s</h1>%s",
                getIntent().getStringExtra("title_param"),
                getIntent().getStringExtra("content_param")
        ), "text/html", "utf-8", null);
    }
}
