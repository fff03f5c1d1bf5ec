package com.meldedex.api;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.l;
import com.loopj.android.http.n;
import com.loopj.android.http.p;
import com.meldedex.services.AppSettingsManager;

import cz.msebera.android.httpclient.client.c.j;
import cz.msebera.android.httpclient.impl.client.k;

public class LoggingHttpClient extends com.loopj.android.http.a {

    public LoggingHttpClient() {

        this.a(l.b());
    }

    @Override
    protected n b(k client, cz.msebera.android.httpclient.i.e httpContext, j request, String contentType, p responseHandler, Context context) {


        try {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(AppSettingsManager.getInstance().getContext());
            Bundle attributes = new Bundle();
            attributes.putString("value", request.j().getPath());
            mFirebaseAnalytics.logEvent("api_call_event", attributes);
        }catch (Exception ex){
            Log.e("MyAsyncHttpClient", ex.getMessage());
        }

        return super.b(client, httpContext, request, contentType, responseHandler, context);
    }
}
