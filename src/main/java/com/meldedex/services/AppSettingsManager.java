/*
 * Holds app-wide settings and version details in a single shared instance that must be set up by
 * init before other calls. init stores the Context, parses the installed version name into
 * currentVersion, and restores AppSettings from JSON in private preferences or falls back to
 * defaults. checkForUpdate asks the server for the latest version in the background and compares
 * it with currentVersion. When the server version is newer, it shows a dialog that either opens
 * the store listing or turns off further checks for this instance. getContactInfo takes phones and
 * emails from CustomSettingsManager when custom settings exist, and otherwise builds them from
 * AppDataStore items.
 */
package com.meldedex.services;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.meldedex.api.ApiRequestHandler;
import com.meldedex.api.LoggingHttpClient;
import com.meldedex.helpers.APIResponse;
import com.meldedex.helpers.AppData;
import com.meldedex.helpers.AppUtils;
import com.meldedex.models.AppSettings;
import com.meldedex.models.AppVersion;
import com.meldedex.models.ContactInfo;
import com.meldedex.models.CustomSettings;

import cz.msebera.android.httpclient.Header;

public class AppSettingsManager {
    private static AppSettingsManager instance = new AppSettingsManager();
    private AppSettings settings;
    private SharedPreferences prefs;
    private AppVersion currentVersion;
    private AppVersion latestVersion;
    /**
     * The Context from init; checkForUpdate uses the Context passed to it instead of this one for
     * dialogs and intents.
     */
    private Context context;
    /**
     * Set to false only by the dialog's "Later" button; it lives only in memory, so checks resume
     * after the process restarts.
     */
    private boolean checkEnabled = true;

    private AppSettingsManager() {

    }

    public static AppSettingsManager getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void init(Context context) {
        this.context = context;
        try {
            String curVer = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // If the package lookup fails, currentVersion stays null.
            this.currentVersion = AppVersion.parse(curVer);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        prefs = context.getSharedPreferences("app_settings_pref", context.MODE_PRIVATE);
        Gson gson = new Gson();
        String stringValue  = prefs.getString("app_settings", "");

        if (!TextUtils.isEmpty(stringValue)) {
            // A stored JSON string replaces the defaults entirely, so fields it lacks keep
            // whatever AppSettings' own field initializers give.
            this.settings = gson.fromJson(stringValue, AppSettings.class);
        } else {
            // Use default values
            this.settings = new AppSettings();
        }
    }

    public void checkForUpdate(final Context context) {
        if (!checkEnabled) {
            return;
        }

        String url = "https://portal.example/api/app/app_details";
        LoggingHttpClient client = new LoggingHttpClient();
        // Handlers run when the request completes; onFailure is empty, so network errors end with
        // no message to the user.
        client.get(url, ApiRequestHandler.defaultParams(), new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int i, Header[] headerObjects, byte[] bytes) {
                // Decodes the body with the platform default charset.
                String response = new String(bytes);

                // Now parse the results
                APIResponse apiResponse = ApiRequestHandler.parseResponse(response);
                if (apiResponse != null)
                {
                    // A false status shows the server's message in a dialog instead of comparing
                    // versions.
                    if (apiResponse.get_status()) {
                        JsonObject data = apiResponse.getData().getAsJsonObject();
                        String version = data.get("version").getAsString();
                        String downloadUrl = data.get("download_url").getAsString();
                        //  Compare with latest version
                        latestVersion = AppVersion.parse(version);
                        latestVersion.setDownloadUrl(downloadUrl);
                        // The server version counts as newer if its major is higher, or its major
                        // is not lower and its minor is higher, or its major and minor are not
                        // lower and its build is higher. For current 1.4.2, latest 1.5.0 matches
                        // the second case, latest 2.0.3 matches the third, and latest 1.4.2
                        // matches none, so no dialog appears.
                        if (
                                // The current verion is an older version
                                (
                                        latestVersion.getMajor() >= currentVersion.getMajor() &&
                                                latestVersion.getMinor() >= currentVersion.getMinor() &&
                                                latestVersion.getBuild() > currentVersion.getBuild()
                                )
                                        ||
                                        (
                                                latestVersion.getMajor() >= currentVersion.getMajor() &&
                                                        latestVersion.getMinor() > currentVersion.getMinor())
                                        ||
                                        (latestVersion.getMajor() > currentVersion.getMajor())
                        ) {

                        // show the update dialog
                        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The same listener serves both buttons, and the "which" code
                                // tells them apart.
                                switch (which){
                                    case DialogInterface.BUTTON_POSITIVE:
                                        //Yes button clicked
                                        String appPackageName = context.getPackageName();
                                        try {
                                            // Tries the store app through the market scheme first;
                                            // when no activity handles that, it opens the store's
                                            // web page instead.
                                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                        } catch (ActivityNotFoundException anfe) {
                                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                        }

                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        //No button clicked
                                        checkEnabled = false;
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        };
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        // Shown with the Context given to checkForUpdate, so that Context must be
                        // able to host a dialog.
                        builder.setMessage("A new update for this app is now available. \nDo you want to download version " + latestVersion.toString() + " of this app now?")
                                .setTitle("New App Update").setPositiveButton("Download", onClickListener)
                                .setNegativeButton("Later", onClickListener).show();
                    }


                    } else {
                        // Handle error response
                        AppUtils.showMessageDialog(context, "Error", apiResponse.getMessage());
                    }
                } else {
                    // Show a notification
                    Toast.makeText(context, "Could not parse API output.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int i, Header[] headerObjects, byte[] bytes, Throwable throwable) {

            }
        });
    }

    public AppVersion getCurrentVersion() {
        return currentVersion;
    }

    /**
     * Builds a new ContactInfo on each call. With custom settings, its lists are the very same
     * list objects held by the custom settings, so changing them changes those settings.
     */
    public ContactInfo getContactInfo() {
        ContactInfo contactInfo = new ContactInfo();
        // Check the CustomSettingsManager
        CustomSettings customSettings = CustomSettingsManager.getInstance().getSettings();
        if (customSettings != null) {
            contactInfo.phones = customSettings.phones;
            contactInfo.emails = customSettings.emails;
        }
        else {
            // Fall back to the support email (item 7) and phone numbers (item 6)
            contactInfo.emails.add(AppDataStore
                    .getInstance().getString(AppData.CONTACT_EMAIL));

            // getArray returns an empty array for a missing or empty item, so the loop then adds
            // no phones.
            JsonArray phoneNumbers = AppDataStore
                    .getInstance().getArray(AppData.CONTACT_PHONE_NUMBERS);
            for (int i = 0; i < phoneNumbers.size(); i++) {
                contactInfo.phones.add(phoneNumbers.get(i).getAsString());
            }
        }
        return contactInfo;
    }
}
