/*
 * Holds per-account custom settings in memory and persists them as JSON in private preferences.
 * init restores them and must run before setSettings is given a non-null value, because it sets
 * the preferences handle. Storing non-null settings writes them at once and, when a logo URL is
 * present, starts a background BitmapLoadTask whose callback saves the image to a file. A null
 * argument clears only the in-memory copy. getSettings returning null means "no custom settings",
 * which AppSettingsManager.getContactInfo uses to choose its fallback.
 */
package com.meldedex.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meldedex.helpers.AppUtils;
import com.meldedex.models.CustomSettings;
import com.meldedex.tasks.BitmapLoadTask;

public class CustomSettingsManager implements BitmapLoadTask.Callback
{
    private static CustomSettingsManager instance = new CustomSettingsManager();
    private CustomSettings settings;
    /**
     * Set in init; setSettings with a non-null value needs it.
     */
    SharedPreferences prefs;
    private Context context;

    public static CustomSettingsManager getInstance() {
        return instance;
    }

    private CustomSettingsManager() { }

    public void init(Context context) {

        this.context = context;

        prefs = context.getSharedPreferences("custom_settings_pref", context.MODE_PRIVATE);
        Gson gson = new Gson();
        String stringValue  = prefs.getString("custom_settings", "");
        // An empty or missing entry leaves settings null.
        if (!TextUtils.isEmpty(stringValue)) {
            this.settings = gson.fromJson(stringValue, CustomSettings.class);
        }
    }

    public void setSettings(CustomSettings settings) {

        if (settings == null) {
            // The preferences entry stays as it is; UserSession.logout clears that preferences
            // file itself before calling this.
            this.settings = null;
        }
        else {
            //  Save it so that we retrieve it next time.
            SharedPreferences.Editor editor = prefs.edit();
            Gson gson = new Gson();
            editor.putString("custom_settings", gson.toJson(settings));
            // commit writes synchronously, so the JSON is on disk before the logo download starts.
            editor.commit();

            if (!TextUtils.isEmpty(settings.app_logo)) {

                // Runs in the background and reports back through onBitmapLoaded on this instance.
                BitmapLoadTask bitmapLoadTask = new BitmapLoadTask(this, settings.app_logo);
                bitmapLoadTask.execute();
            }

            this.settings = settings;
        }
    }

    public CustomSettings getSettings() {
        return settings;
    }

    @Override
    public void onBitmapLoaded(Bitmap resource) {
        // Writes the downloaded logo under a fixed folder and file name, so each new logo replaces
        // the previous file.
        AppUtils.saveBitmap(context, resource, "agent_img", "agent_app_logo.png");
    }
}
