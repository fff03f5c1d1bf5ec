/*
 * Registers a new account while a non-cancelable progress dialog is shown. The caller's UserModel
 * and password go to the register call off the UI thread. On a status of "1", the reply's id and
 * creation date are copied into that same model, stored users are cleared, the model is saved and
 * set in the session, and the dashboard opens. Otherwise the server's message is shown; a null
 * reply shows a no-connection toast.
 */
package com.meldedex.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.meldedex.activities.DashboardActivity;
import com.meldedex.api.ApiService;
import com.meldedex.dataModels.UserModel;
import com.meldedex.services.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegisterTask extends AsyncTask<Void, Void, JSONObject> {
    private Context context;
    /**
     * The caller's model, which is filled with the server id and creation date on success and then
     * saved.
     */
    UserModel user;
    String password;
    private ProgressDialog progressDialog;

    public UserRegisterTask(android.content.Context _context, UserModel userModel, String _password) {
        context = _context;
        this.user = userModel;
        this.password = _password;
    }

    @Override
    protected void onPreExecute() {
        String message = "Please wait...";
        String title = "Register";
        progressDialog = ProgressDialog.show(context, title, message, true);
        // show() builds a cancelable dialog, so this call locks it for the length of the request.
        progressDialog.setCancelable(false);
        super.onPreExecute();
    }

    @Override
    protected JSONObject doInBackground(Void... unused) {
        ApiService apiService = new ApiService();
        return apiService.register(user, password);
    }

    @Override
    protected void onPostExecute(JSONObject jsonObj) {

        if(jsonObj == null) {
            // The early return skips the final dismiss, so the dialog is closed here.
            progressDialog.cancel();
            Toast toast = Toast.makeText(context, "No internet connection.", Toast.LENGTH_LONG);
            toast.show();

            return;
        }

        try {
            if(jsonObj.getString("status") != null) {

                String status = jsonObj.getString("status");

                if("1".equals(status)) {
                    JSONObject dataObj = jsonObj.getJSONObject("data");
                    int userId = dataObj.getInt("user_id");
                    String dateCreated = dataObj.getString("created_on");

                    // Only id and created_on come from the server; every other field stays as the
                    // caller set it.
                    user.id = userId;
                    user.created_on = dateCreated;

                    //Wipe out older users
                    ApiService apiService = new ApiService();
                    // Clearing runs before save, so it cannot remove the model saved next.
                    apiService.clearUserModels();

                    user.save();
                    UserSession.getInstance().setUser(user);
                    //Start Dashboard Activity
                    Intent intent = new Intent(context, DashboardActivity.class);
                    // Only CLEAR_TOP is set, so, unlike login, the rest of the task's back stack
                    // is kept.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                } else {
                    // A failure reply without a message key throws into the catch, and no toast is
                    // shown.
                    String message = jsonObj.getString("message");
                    Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        } catch(JSONException ex) {
            // Parse errors are only printed; the user sees no message, though the dialog is
            // dismissed.
            ex.printStackTrace();
        }

        progressDialog.dismiss();
    }
}
