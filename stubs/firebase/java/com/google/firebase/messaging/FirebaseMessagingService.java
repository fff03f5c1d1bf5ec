/*
 * STAND-IN for com.google.firebase.messaging.FirebaseMessagingService: the push service base class. Here
 * nothing delivers messages or tokens on its own; a caller hands them to onMessageReceived / onNewToken.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
