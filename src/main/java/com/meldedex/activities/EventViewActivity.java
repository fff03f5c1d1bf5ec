/*
 * Shows one event post: it reads the post id from the "param_1" extra, fetches the post's HTML
 * from the portal API and loads it into a JavaScript-enabled WebView. A progress dialog covers the
 * request and is dismissed in both the success and failure callbacks.
 */
package com.meldedex.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpResponseHandler;

import com.meldedex.cbt.R;
import com.meldedex.helpers.APIResponse;
import com.meldedex.api.ApiRequestHandler;
import com.meldedex.api.LoggingHttpClient;

import cz.msebera.android.httpclient.Header;

public class EventViewActivity extends AppCompatActivity {
    public WebView webView;
    public int postId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_view);
        // Without the extra, the method returns before webView is looked up, so nothing is loaded.
        if (!getIntent().hasExtra("param_1")) return;
        postId = getIntent().getIntExtra("param_1", 0);
        webView = (WebView) findViewById(R.id.contentWebView);
        webView.getSettings().setJavaScriptEnabled(true);

        // Ids of 0 or below, including the default 0, skip the request.
        if(postId > 0) loadPostHtml();
    }

    public final void loadPostHtml() {
        // Builds the endpoint URL from the post id. For example, id 42 gives
        // ".../api/events/post_html/42".
        final String url = String.format("https://cbt-portal.example/api/events/post_html/%d", postId);
        final ProgressDialog progressDialog = ProgressDialog.show(this, "Loading", "Please wait...", true);
        LoggingHttpClient requestClient = new LoggingHttpClient();
        requestClient.get(url, ApiRequestHandler.defaultParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                progressDialog.dismiss();

                // parseResponse returning null is treated as unparseable output and reported with
                // a toast instead of loading anything.
                APIResponse result = ApiRequestHandler.parseResponse(new String(response));
                if (result != null) {
                    // Expects the response data to be a JSON object with a string "html" field.
                    String html = result.getData().getAsJsonObject().get("html").getAsString();
                    // With a null base URL, the HTML is loaded as given rather than URL-encoded,
                    // so characters such as "%" and "#" stay literal.
                    webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                } else {
                    Toast.makeText(
                            EventViewActivity.this,
                            "Could not parse API output.",
                            Toast.LENGTH_LONG
                    ).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable throwable) {
                progressDialog.dismiss();
                ApiRequestHandler.onRequestFailure(EventViewActivity.this, statusCode, headers, errorResponse);
            }
        });
    }
}
