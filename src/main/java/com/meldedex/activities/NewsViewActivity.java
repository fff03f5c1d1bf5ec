/*
 * Shows one blog post fetched as HTML from the portal API in a JavaScript-enabled WebView.
 * NewsJsBridge lets the page open comments or another web page. Loading mirrors the event viewer:
 * it reads the id from "param_1", shows a progress dialog, fetches the post, and then loads the
 * HTML or shows a toast.
 */
package com.meldedex.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

import com.meldedex.cbt.R;
import com.meldedex.helpers.APIResponse;
import com.meldedex.api.ApiRequestHandler;
import com.meldedex.api.DeviceIdHelper;
import com.meldedex.api.LoggingHttpClient;
import com.meldedex.services.UserSession;

import cz.msebera.android.httpclient.Header;

public class NewsViewActivity extends BaseActivity {
    public WebView webView;
    public int postId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_view);
        // Without the extra, the method returns before the WebView is set up, so the bridge is
        // never bound.
        if (!getIntent().hasExtra("param_1")) return;
        postId = getIntent().getIntExtra("param_1", 0);
        webView = (WebView) findViewById(R.id.contentWebView);
        // The bridge is bound under the name "Android" before any content loads, so the fetched
        // page can call it.
        webView.addJavascriptInterface(new NewsJsBridge(this), "Android");
        webView.getSettings().setJavaScriptEnabled(true);

        if(postId > 0) loadPostHtml();
    }

    // Called from the page's JavaScript through the "Android" interface
    public class NewsJsBridge {
        public NewsViewActivity activity;

        public NewsJsBridge(NewsViewActivity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void comment(String type, int entityId) {
            Intent intent = new Intent(activity, CommentActivity.class);
            intent.putExtra("comment_type", type);
            intent.putExtra("comment_post_id", entityId);
            activity.startActivity(intent);
        }

        @JavascriptInterface
        public void view_post(String postUrl) {
            Intent intent = new Intent(activity, ViewWebContentActivity.class);
            if (isPortalUrl(postUrl)) {
                String deviceId = DeviceIdHelper.getDeviceId2(activity);
                postUrl += String.format(
                        "?user_id=%d&device_id=%s",
                        UserSession.getInstance().getUser().id,
                        deviceId
                );
            }
            intent.putExtra("web_url", postUrl);
            startActivity(intent);
        }

        /**
         * Matches the host exactly, ignoring case, so subdomains do not count. A null or hostless
         * string returns false.
         */
        private boolean isPortalUrl(String url) {
            if (url == null) return false;
            Uri uri = Uri.parse(url);
            return "cbt-portal.example".equalsIgnoreCase(uri.getHost());
        }
    }

    public final void loadPostHtml() {
        // Same request pattern as the event viewer, but against the blog post endpoint.
        final String url = String.format("https://cbt-portal.example/api/blog/post_html/%d", postId);
        final ProgressDialog progressDialog = ProgressDialog.show(this, "Loading", "Please wait...", true);
        LoggingHttpClient requestClient = new LoggingHttpClient();
        requestClient.get(url, ApiRequestHandler.defaultParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                progressDialog.dismiss();

                APIResponse result = ApiRequestHandler.parseResponse(new String(response));
                if (result != null) {
                    String html = result.getData().getAsJsonObject().get("html").getAsString();
                    webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                } else {
                    Toast.makeText(
                            NewsViewActivity.this,
                            "Could not parse API output.",
                            Toast.LENGTH_LONG
                    ).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable throwable) {
                progressDialog.dismiss();
                ApiRequestHandler.onRequestFailure(NewsViewActivity.this, statusCode, headers, errorResponse);
            }
        });
    }
}
