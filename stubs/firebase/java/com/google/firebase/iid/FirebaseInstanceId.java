/*
 * STAND-IN for com.google.firebase.iid.FirebaseInstanceId (a push token needs Google's servers). It answers
 * a token made on this device, one per process, through the real play-services-tasks Task.
 */
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = "local-" + UUID.randomUUID();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(() -> token);
    }
}
