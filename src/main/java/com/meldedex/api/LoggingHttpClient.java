/*
 * Async HTTP client that records an analytics event with the request path and then hands each
 * request to the library's normal dispatch. In AsyncHttpClient every verb reaches this protected
 * sendRequest, so get and post are both logged. The three-argument overload is a shorthand that
 * sends RequestParams as a POST.
 */
package com.meldedex.api;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.MySSLSocketFactory;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.meldedex.services.AppSettingsManager;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.HttpContext;

public class LoggingHttpClient extends AsyncHttpClient {

    public LoggingHttpClient() {

        this.setSSLSocketFactory(MySSLSocketFactory.getFixedSocketFactory());
    }

    @Override
    protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest request, String contentType, ResponseHandlerInterface responseHandler, Context context) {


        try {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(AppSettingsManager.getInstance().getContext());
            Bundle attributes = new Bundle();
            // getPath leaves out the host and query string, so only the path goes into the event.
            attributes.putString("value", request.getURI().getPath());
            mFirebaseAnalytics.logEvent("api_call_event", attributes);
        }catch (Exception ex){
            // Analytics failures are logged and swallowed so the request is still dispatched.
            Log.e("MyAsyncHttpClient", ex.getMessage());
        }

        return super.sendRequest(client, httpContext, request, contentType, responseHandler, context);
    }

    /**
     * Despite the name, this always issues a POST, with params form-encoded by the library.
     */
    public RequestHandle sendRequest(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        return post(url, params, responseHandler);
    }
}
