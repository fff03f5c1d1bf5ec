/*
 * Signs a user in while a blocking progress dialog is shown. The credentials and a device id go to
 * the login call off the UI thread. On a status of "1", the reply's user object becomes a
 * UserModel that replaces stored users and is put into the session. The FCM token is then synced,
 * any custom settings are applied, and the dashboard opens in a fresh task. A null reply, any
 * other status and a parse error each end in a toast.
 */
package com.meldedex.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.meldedex.activities.DashboardActivity;
import com.meldedex.api.ApiService;
import com.meldedex.api.DeviceIdHelper;
import com.meldedex.dataModels.UserModel;
import com.meldedex.models.CustomSettings;
import com.meldedex.services.CustomSettingsManager;
import com.meldedex.services.FcmTokenService;
import com.meldedex.services.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginTask extends AsyncTask<Void, Void, JSONObject> {
    final String tag = "UserLoginTask";
    Context context;
    private ProgressDialog progressDialog;
    /**
     * Credentials from the caller, sent unchanged in doInBackground.
     */
    String username, password;

    // user json name
    private static String userIdKey = "user_id";
    private static String firstNameKey = "first_name";
    private static String lastNameKey = "last_name";
    private static String displayNameKey = "display_name";
    private static String emailKey = "email";
    private static String phoneKey = "phone";
    private static String genderKey = "gender";
    private static String usernameKey = "username";
    private static String createdOnKey = "created_on";
    private static String deptKey = "dept";
    private static String commIdKey = "comm_id";
    private static String schoolingStatusKey = "schooling_status";
    private static String isActivatedKey = "is_activated";

    public UserLoginTask(android.content.Context _context, String username, String password) {
        this.context = _context;
        this.username = username;
        this.password = password;
    }

    @Override
    protected void onPreExecute() {
        String message = "Signing in...Please wait";
        // The dialog is indeterminate and not cancelable, so the user stays on it until
        // onPostExecute closes it on every path.
        progressDialog = ProgressDialog.show(context, "", message, true, false);
        super.onPreExecute();
    }

    @Override
    protected JSONObject doInBackground(Void... unused) {
        Log.d(tag, "About connecting to remote server.");
        // The device id accompanies the credentials to the login call.
        String uuid = DeviceIdHelper.getDeviceId2(context);
        ApiService apiService = new ApiService();
        // A null return is read in onPostExecute as no connection.
        return apiService.login(username, password, uuid);
    }

    @Override
    protected void onPostExecute(JSONObject jsonObj) {
        Log.d(tag, "Done with remote connection.");

        if(jsonObj == null) {
            // This path returns early and skips the dismiss at the end, so the dialog is closed
            // here instead.
            progressDialog.cancel();
            Toast toast = Toast.makeText(context, "No internet connection.", Toast.LENGTH_LONG);
            toast.show();

            return;
        }

        try {
            // org.json's getString throws JSONException when status is missing, and that lands in
            // the catch below.
            if(jsonObj.getString("status") != null) {

                String status = jsonObj.getString("status");

                if("1".equals(status)) {
                    JSONObject dataObj = jsonObj.getJSONObject("data");
                    JSONObject userObj = dataObj.getJSONObject("user");
                    UserModel user = new UserModel();
                    // A missing user key throws before anything is stored, so a partial reply
                    // leaves saved data and the session untouched.
                    user.id = userObj.getInt(userIdKey);
                    user.first_name = userObj.getString(firstNameKey);
                    user.last_name = userObj.getString(lastNameKey);
                    user.display_name = userObj.getString(displayNameKey);
                    user.email = userObj.getString(emailKey);
                    user.phone = userObj.getString(phoneKey);
                    user.gender = userObj.getString(genderKey);
                    user.username = userObj.getString(usernameKey);
                    user.created_on = userObj.getString(createdOnKey);
                    user.comm_id = userObj.getInt(commIdKey);
                    user.schooling_status = userObj.getString(schoolingStatusKey);
                    user.department = userObj.getString(deptKey);
                    // The boolean activation flag is kept as 1 or 0.
                    user.account_status = userObj.getBoolean(isActivatedKey) ? 1 : 0;

                    //Wipe out older users
                    ApiService apiService = new ApiService();
                    // This call runs before user.save(), so clearing stored users cannot remove
                    // the account saved next.
                    apiService.clearUserModels();

                    user.save();

                    UserSession loginSession = UserSession.getInstance();
                    loginSession.setUser(user);

                    // sync fcm token
                    FcmTokenService fcmTokenService = new FcmTokenService(this.context);
                    fcmTokenService.syncFcmToken();

                    // custom_settings is optional; without it the settings manager keeps what it
                    // had.
                    if(dataObj.has("custom_settings")) {

                        //Get custom settings
                        JSONObject settingsJson = dataObj.getJSONObject("custom_settings");
                        CustomSettings customSettings = CustomSettings.getModel(settingsJson);
                        CustomSettingsManager customSettingsManager = CustomSettingsManager.getInstance();
                        customSettingsManager.setSettings(customSettings);
                    }

                    //Start Dashboard Activity
                    Intent intent = new Intent(context, DashboardActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // setFlags replaces every flag, so the intent ends with NEW_TASK and
                    // CLEAR_TASK: the dashboard starts a fresh task, and the back button cannot
                    // return to the login screens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                } else {
                    // Any status other than "1" is shown as bad credentials; the server's own
                    // message is not read.
                    Toast toast = Toast.makeText(context, "Invalid login credentials.", Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        } catch(JSONException ex) {
            ex.printStackTrace();
            // Any parse failure, including a missing status or user field, gives this toast, and
            // the dialog is still dismissed below.
            Toast.makeText(context, "Could not parse API output.", Toast.LENGTH_LONG).show();
        }

        progressDialog.dismiss();
    }


}
