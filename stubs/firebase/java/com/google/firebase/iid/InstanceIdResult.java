/*
 * STAND-IN for com.google.firebase.iid.InstanceIdResult (see FirebaseInstanceId). Only the member the app calls.
 */
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
