/*
 * Turns each incoming push message into a system notification whose tap opens a screen chosen from
 * the message's data payload, and saves each refreshed push token to shared preferences.
 * onMessageReceived picks the target activity from the "dest" and "url" data keys and wraps it in
 * a one-shot pending intent. It then posts the notification on the "Default" channel, creating
 * that channel first on Android O and later. onNewToken writes the token together with a sync flag
 * set to false.
 */
package com.meldedex;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.meldedex.activities.ViewWebContentActivity;
import com.meldedex.activities.WelcomeActivity;
import com.meldedex.activities.pm.InboxActivity;
import com.meldedex.cbt.R;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Log.d("FCM Service", "From: " + remoteMessage.getFrom());
        // A data-only message has no notification part: its notification shows no title or text.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        Log.d("FCM Service", "Notification Message Body: " + (notification != null ? notification.getBody() : null));

        Map<String, String> data = remoteMessage.getData();

        // Default target, kept when the data has neither dest "inbox" nor a "url" key.
        Intent intent = new Intent(this, WelcomeActivity.class);

        String dest = "";
        if(data != null){
            if (data.containsKey("dest")){
                dest = data.get("dest");
            }
            // "inbox" takes priority over a url: a message with dest "inbox" and a url opens
            // InboxActivity and the url is dropped. Any other dest that comes with a url opens
            // ViewWebContentActivity with the url as "web_url".
            if (dest.equals("inbox")) {
                intent = new Intent(this, InboxActivity.class);
            } else if (data.containsKey("url")) {
                String url = data.get("url");
                intent = new Intent(this, ViewWebContentActivity.class);
                intent.putExtra("web_url", url);
            }
        }

        // dest is forwarded whichever activity was chosen, including WelcomeActivity when dest is
        // not "inbox" and no url came.
        if (!TextUtils.isEmpty(dest)) {
            intent.putExtra("dest", dest);
        }

        // If the target activity is already in the task, the activities above it are closed rather
        // than a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Every message uses request code 0. FLAG_ONE_SHOT lets the intent be sent only once, and
        // FLAG_UPDATE_CURRENT gives a pending intent not yet sent this message's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "Default")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(notification != null ? notification.getTitle() : null)
                .setContentText(notification != null ? notification.getBody() : null)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O. Creating a channel whose id already
        // exists leaves the existing channel in place, so doing this on every message is harmless.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("Default",
                    "Default channel", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id 0 makes each new notification replace the previous one, so only the latest
        // message is shown.
        notificationManager.notify(0, notificationBuilder.build());
    }

    // Stores the refreshed FCM token and marks it as not yet synced.
    @Override
    public void onNewToken(String token) {
        Log.d("FCM Service", "Refreshed token: " + token);

        SharedPreferences sharedPreferences = getSharedPreferences("fcm_token_pref",
                MODE_PRIVATE);

        SharedPreferences.Editor preferenceEditor = sharedPreferences.edit();
        preferenceEditor.putString("fcm_token", token);
        preferenceEditor.putBoolean("fcm_is_token_sync", false);

        // commit writes synchronously, so the token and the false flag land together before the
        // method returns.
        preferenceEditor.commit();
    }
}
