package com.meldedex.api;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.meldedex.services.AppSettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TmpAsyncTest {
    @Test
    public void updateDialog() throws Exception {
        StubServer.start();
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        AppSettingsManager.getInstance().init(activity);
        StubServer.store().object("app_version").addProperty("version", "1.0.1");
        AppSettingsManager.getInstance().checkForUpdate(activity);
        Dialog d = null;
        for (int i = 0; i < 100 && (d = ShadowDialog.getLatestDialog()) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull(d);
        System.out.println("DIALOG " + d.isShowing());
        final String[] got = new String[1];
        java.util.Map<String,Object> m = new java.util.HashMap<>(); m.put("user_id", 1); m.put("token", "tok x&y"); m.put("device_id", "dev1");
        new LoggingHttpClient().sendRequest("https://portal.example/api/app/push_notification_registration/", ApiRequestHandler.buildParams(m), new com.loopj.android.http.AsyncHttpResponseHandler() {
            public void onSuccess(int c, cz.msebera.android.httpclient.Header[] h, byte[] b) { got[0] = new String(b); }
            public void onFailure(int c, cz.msebera.android.httpclient.Header[] h, byte[] b, Throwable t) { got[0] = "FAIL " + t; }
        });
        for (int i = 0; i < 100 && got[0] == null; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); }
        System.out.println("POST " + got[0]);
    }
}
