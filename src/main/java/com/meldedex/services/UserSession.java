/*
 * Holds the logged-in user for the whole app in one lazily created instance. The constructor loads
 * the first UserModel row from the DBFlow table, so a login survives restarts, while setUser
 * changes only the in-memory user. The accessors return "" or 0 when no user is held. logout
 * deletes the stored user, clears three preference files and the custom settings, and starts
 * WelcomeActivity in a fresh task.
 */
package com.meldedex.services;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.meldedex.activities.WelcomeActivity;
import com.meldedex.dataModels.UserModel;
import com.meldedex.models.CustomSettings;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;

public class UserSession {

    private static UserSession instance;
    private UserModel user;

    private UserSession()
    {
        // Initialize any member
        user = SQLite.select().from(UserModel.class).querySingle();
    }

    public static UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    public UserModel getUser() {
        return user;
    }

    public String getFullName() {
        return user != null ? user.first_name + " " + user.last_name : "";
    }

    public String getFirstName() {
        return user != null ? user.first_name : "";
    }

    public int getUserId() {
        // 0 stands for "no user"; FcmTokenService compares this id with the stored token owner.
        return user != null ? user.id : 0;
    }

    public String getActivationStatus() {
        return isActivated() ? "Activated" : "Not Activated";
    }

    public boolean isActivated() {
        // An account_status of 1 is the only value treated as activated.
        return user != null && user.account_status == 1;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public boolean hasUser() {
        return user != null;
    }

    public void logout(Context ctx) {
        // Deletes every UserModel row, so the next UserSession construction finds no user.
        Delete.table(UserModel.class);
        this.user = null;

        // clear the preferences
        final String[] prefsArray = new String[] {
                "synchronization_pref",
                "order_code_pref",
                "custom_settings_pref"
        };

        SharedPreferences prefs;
        for (String prefName: prefsArray) {
            prefs = ctx.getSharedPreferences(prefName, ctx.MODE_PRIVATE);
            prefs.edit().clear().commit();
        }

        // Reset custom settings
        CustomSettingsManager.getInstance().setSettings(null);

        // Switch to the Welcome Activity
        Intent intent = new Intent(ctx, WelcomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // setFlags replaces the CLEAR_TOP flag added above, leaving NEW_TASK with CLEAR_TASK,
        // which removes the old back stack and also allows starting from a non-Activity Context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
        ctx.startActivity(intent);
    }

    public void activateAccount() {
        // Requires a current user; save writes the new status to the database so it holds after a
        // restart.
        this.user.account_status = 1;
        this.user.save();
    }
}
