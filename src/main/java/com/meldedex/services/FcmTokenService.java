/*
 * Keeps this device's FCM push token registered with the backend for the logged-in user.
 * syncFcmToken reads the stored token, a synced flag and the id of the user it was synced for from
 * private preferences. With no stored token it requests one from Firebase and subscribes to the
 * "general" topic, both in the background. A token received that way is only stored, because
 * pushToken was read before the request, so a later syncFcmToken call uploads it. Upload happens
 * when a token exists, a user is logged in, and the token is unsynced or was synced for another
 * user. uploadToken uses the prefs field set by syncFcmToken and, on success, marks the token
 * synced for the current user.
 */
package com.meldedex.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.meldedex.api.ApiRequestHandler;
import com.meldedex.api.DeviceIdHelper;
import com.meldedex.api.LoggingHttpClient;
import com.meldedex.helpers.APIResponse;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

public class FcmTokenService
{
    private Context context;
    /**
     * Assigned in syncFcmToken; uploadToken's success handler writes through it.
     */
    private SharedPreferences prefs;

    public FcmTokenService(Context context) {
        this.context = context;
    }

    public void syncFcmToken() {
        // Fetch an FCM token if none is stored yet, and upload a stored token
        // when it hasn't been synced for the current user

        prefs = context.getSharedPreferences("fcm_token_pref", context.MODE_PRIVATE);
        final String PREF_KEY = "fcm_token";
        String pushToken = prefs.getString(PREF_KEY, "");
        boolean is_token_sync = prefs.getBoolean("fcm_is_token_sync", false);
        // 0 means no owner recorded, which also matches the id UserSession reports when no user is
        // logged in.
        int ownerId = prefs.getInt("fcm_token_owner_id", 0);

        // Only an empty stored token triggers registration; an existing token is never refreshed
        // here.
        if (TextUtils.isEmpty(pushToken)) {
            // Try to register for FCM
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(Task<InstanceIdResult> task) {
                    // On failure nothing is stored, so the next sync tries again.
                    if (!task.isSuccessful()) {
                        Log.w("FirebaseService", "getInstanceId failed", task.getException());
                        return;
                    }

                    // Get new Instance ID token
                    InstanceIdResult token = task.getResult();
                    String refreshedToken = token.getToken();

                    // Save it to preferences
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString(PREF_KEY, refreshedToken);
                    // A new token always starts unsynced so that it gets uploaded later.
                    editor.putBoolean("fcm_is_token_sync", false);
                    editor.commit();

                    // Log without exposing the token
                    Log.d("FirebaseService", "FCM token received");
                }
            });

            // Register for the "general" topic
            FirebaseMessaging.getInstance().subscribeToTopic("general")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        String msg = "Topic registration was successful";
                        if (!task.isSuccessful()) {
                            msg = "Topic registration failed";
                        }
                        Log.d("FirebaseService", msg);
                    }
                });
        }

        // For example, a token synced for user 12 is uploaded again when user 15 logs in, because
        // the owner id 12 differs from 15.
        if (!TextUtils.isEmpty(pushToken)
                && UserSession.getInstance().hasUser()
                && (
                        !is_token_sync
                        || UserSession.getInstance().getUserId() != ownerId
                   ))
        {
            // Upload the token
            uploadToken(pushToken);
        }
    }

    private void uploadToken(String token) {
        // Upload the token together with the user and device IDs
        String deviceId = DeviceIdHelper.getDeviceId2(context);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("user_id", UserSession.getInstance().getUserId());
        params.put("token", token);
        params.put("device_id", deviceId);

        // Submit the results via API
        String url = "https://portal.example/api/app/push_notification_registration";
        LoggingHttpClient client = new LoggingHttpClient();
        // The values go as query parameters of a GET request.
        client.get(url, ApiRequestHandler.buildParams(params), new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int i, Header[] headerObjects, byte[] bytes) {
                String response = new String(bytes);

                // Now parse the results
                APIResponse apiResponse = ApiRequestHandler.parseResponse(response);
                if (apiResponse != null)
                {
                    // A failed, unparsable or false-status response leaves the flag unset, so the
                    // next sync retries the upload.
                    if (apiResponse.get_status()) {
                        // Set the preference flag to "true" to indicate that we've already
                        // synced the token
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("fcm_is_token_sync", true);
                        editor.putInt("fcm_token_owner_id"
                                , UserSession.getInstance().getUserId());
                        editor.commit();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headerObjects, byte[] bytes, Throwable throwable) {

            }
        });
    }
}
